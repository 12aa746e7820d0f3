package com.melrafen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library melrafen_crypto_tool (libmelrafen_crypto_tool.so) behind
 * CryptoTool's native methods, which cannot be had. Robolectric answers those methods here
 * (robolectric.properties: shadows=com.melrafen.ShadowCryptoTool) and makes CryptoTool's
 * System.loadLibrary a no-op. It decodes nothing: the key strings (CryptoTool.hexBlobOne and
 * hexBlobTwo) are not read, and each value comes back as it went in, so a value encrypted with
 * one blob and decrypted with the other stays the same, as PayTask and CardTypeQueryTask need.
 */
@Implements(CryptoTool.class)
public class ShadowCryptoTool {

    @Implementation
    protected static String aesEncryptStringWithBase64(String input, String key, byte[] iv) {
        return input;
    }

    @Implementation
    protected static String aesDecryptStringWithBase64(String base64, String key, byte[] iv) {
        return base64;
    }
}
