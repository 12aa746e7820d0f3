/*
 * Prepares request payloads for two-layer encryption: a random 16-character session key encrypts
 * the data, and a public key encrypts that session key. randomString draws the session key from a
 * shared SecureRandom, and encryptData returns both ciphertexts together in one map for the caller
 * to send.
 */
package com.melrafen.fastpay;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.melrafen.crypto.RsaUtil;
import com.melrafen.crypto.SymmetricUtil;

/**
 * 请求数据加密辅助类
 */
public class EncryptionHelper {
    /**
     * One SecureRandom shared by every randomString call.
     */
    public static Random random = new SecureRandom();

    /**
     * Each position is a digit with chance 1/2, else an upper or lower case ASCII letter with
     * chance 1/4 each; a length of zero or below returns an empty string.
     */
    static public String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(2) is already 0 or 1, so the % 2 leaves it unchanged and this is a fair
            // coin.
            boolean isChar = (random.nextInt(2) % 2 == 0);
            if (isChar) {
                // 65 starts the range A to Z and 97 starts a to z; adding nextInt(26) picks one of
                // the 26 letters, so 97 + 2 gives 'c'.
                int choice = (random.nextInt(2) % 2 == 0) ? 65 : 97;
                sb.append((char) (choice + random.nextInt(26)));
            } else {
                // nextInt(10) is 0 to 9, so this appends exactly one digit character.
                sb.append(Integer.toString(random.nextInt(10)));
            }
        }
        return sb.toString();
    }

    /**
     * 用随机密钥加密数据，并用公钥加密该密钥
     */
    public static Map<String, String> encryptData(String frontData) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        DebugLog.log("Decipher encryptData() json数据 = " + frontData);
        // A fresh 16-character key is made on every call. Only its public-key encrypted form
        // leaves in "encryptkey", and "data" is frontData run through SymmetricUtil.encrypt with
        // that key. These two map keys match the fields that response parsing reads.
        PublicKey publicKey = HttpUtil.getPublicKey("MIIEOzCCAyOgAwIBAgIUHznWu9UA1D4ylWrVYDxpmGb2w5owDQYJKoZIhvcNAQEFBQAwezELMAkGA1UEBhMCQ04xEzARBgNVBAoMCmlUcnVzQ2hpbmExHDAaBgNVBAsME0NoaW5hIFRydXN0IE5ldHdvcmsxOTA3BgNVBAMMMGlUcnVzQ2hpbmEgQ2xhc3MgMiBFbnRlcnByaXNlIFN1YnNjcmliZXIgQ0EgLSBHMzAeFw0xMzEyMDMwNjUzMzBaFw0xNDEyMDMwNjUzMzBaMIGtMSAwHgYJKoZIhvcNAQkBFhFpdHJ1czAwMUB0ZXN0LmNvbTEVMBMGA1UECwwMVUlEOml0cnVzMDAxMREwDwYDVQQDDAhpdHJ1czAwMTEkMCIGA1UECwwb5oiY55Wl5ZCI5L2c5LqL5Lia6YOo5rWL6K+VMTkwNwYDVQQKDDDljJfkuqzlpKnlqIHor5rkv6HnlLXlrZDllYbliqHmnI3liqHmnInpmZDlhazlj7gwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC50XIXF8WcIK9XYaFsIcTpk6tftYb/R3RrB3MTCxr6HuFKJskk4kHpJJJUfhl382u9Zevr/VIhzsvD3GJcU8QfEd/1n23bg45MIFCa2Sim/BlvyCbCeQyJ30Q62QaWBUcNHKwxWLKlPp10K0m0InsWSAdzMwv3R9XKqUnSd1tmjrpashG6JLesSrzk/X2EVEiMjgxhZUmwmPF2Kl8LMZidt40Wu6H0R+Iucj726TUxkz+5KjyycheDY+rElkD9Kgh4LxL23tkc8lTd4iC95UOOICytl3c0VftLDROd7EaX8lnkIK+BSA6s2KXzczkH2n1HhuA3SUfbfdkQzl49OJuRAgMBAAGjgYMwgYAwCQYDVR0TBAIwADALBgNVHQ8EBAMCBaAwZgYDVR0fBF8wXTBboFmgV4ZVaHR0cDovL3RvcGNhLml0cnVzLmNvbS5jbi9wdWJsaWMvaXRydXNjcmw/Q0E9MkMxRDk3Mjg4REUxNEY4NUM2NjQwNjk4RkIyNDczOUFGNDdERkQxQTANBgkqhkiG9w0BAQUFAAOCAQEAg98dhcaki4A/eHJkyXr8eMa9YyfVtxSYP8gaZ8cuHYQUaCmRzeBNUSHAV5mt2rp80Wnc9VXQJk4kwGzoVrfrYpmn7DUH+qAUe2jcxS8tR+OT+iDcYYKofpyKzX6BLXqBspu99KeerJoz6xHJXnsURc04t+1qEYCvgRy2+FB0/Lzu6nouByPmAGQ/Hhlc4h1m4r9kUB2gxEgrD4pDbcsoKG2/2hdWPh50GyvXHnYKz+5m3hPdNYPLFIUSxq9kns8nuU2537TSEik7wXMa7kE8Dg9uxQaPj9pYeTN1E4fS/tddoplxrKVM2jl9sCrvYmjTEc3YOZWBfx94avcNYEJJGg==");
        // Every character is ASCII, so the 16 characters are also 16 bytes in any ASCII-compatible
        // encoding.
        String key = randomString(16);
        // Only this encrypted form of the session key is returned; the plain key is never stored
        // past this call.
        String encryptKey = RsaUtil.encrypt(key, publicKey);
        String encryptData = SymmetricUtil.encrypt(frontData, key);

        // Only the ciphertexts are logged, and only while DebugLog.debugEnabled is true.
        DebugLog.log("Decipher encryptData() 密文key = " + encryptKey);
        DebugLog.log("Decipher encryptData() 密文数据 = " + encryptData);

        Map<String, String> resMap = new HashMap<String, String>();
        resMap.put("data", encryptData);
        resMap.put("encryptkey", encryptKey);

        return resMap;
    }
}
