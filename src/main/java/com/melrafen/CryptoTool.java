/*
 * Declares four native AES methods whose bodies are in the native library melrafen_crypto_tool. By
 * signature, two map byte arrays to byte arrays and two map strings to strings, and each also
 * takes a key string and an IV byte array. The library is loaded once, when the class is
 * initialized.
 */
package com.melrafen;

public class CryptoTool {
    /**
     * Both hex strings are compile-time constants, so code that reads them gets an inlined copy
     * and does not trigger the class's static library load.
     */
    public final static String hexBlobOne = "61fdab61fe7ea63070bbb414589af8ea" +
            "63c6f29183e3258254d7877038ad2dbb" +
            "140882b63c03fe2175059a1d4d5edf68" +
            "eba469e526d5ea3f2c5f09f1f79d70a8" +
            "bb02844e932581585f4f1fca404c39b6" +
            "7276e6fc9b0238842dcd07f57d3f9f1d" +
            "110cda1f178b41f5842ab61378d5c5d7" +
            "a6242caaee0e04267c495fec6a20d201" +
            "8578c801a52a8a8c80bba9d815246208" +
            "feaa30cf3f16af15daa1794506623a03" +
            "a749f55d426e8b18d859eb7f719b479a" +
            "02d48987";
    public final static String hexBlobTwo = "8b75098acf7dc46cb007b76c2fbc45d5" +
            "cd944499b208cfe5e871aac7b781d321" +
            "4d7ea512e74e568ffe251db6662f49d0" +
            "3e8e291e07a78b72a54d30cddda6c427" +
            "0d78dd1c7f97864b5685c3b2c911cd42" +
            "7e0078dd66dc15e0514e33a0aed207fa" +
            "6e293a11156434b569cc78e34f57c58b" +
            "8d8ca1601a2a07c822388ca95e50195d" +
            "76d4b5bfaf7d98b866d745d9225ae1ac" +
            "4af2c30f13f4f328a681ee6e36961542" +
            "0aa9263b591c63bfb856fbb68c57d845" +
            "2c7564e7";

    static{
    	// If the library cannot be found, this throws UnsatisfiedLinkError, class initialization
    	// fails, and every later native call on CryptoTool fails too.
    	System.loadLibrary("melrafen_crypto_tool");
    }
	public native static byte[] aesEncryptByteArr(byte[] input, String key, byte[] iv);
	public native static byte[] aesDecryptByteArr(byte[] input, String key, byte[] iv);
	public native static String aesEncryptStringWithBase64(String input, String key, byte[] iv);
	public native static String aesDecryptStringWithBase64(String base64, String key, byte[] iv);
}
