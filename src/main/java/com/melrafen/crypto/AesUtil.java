package com.melrafen.crypto;

import com.melrafen.fastpay.DebugLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests and opens the gateway's replies.
 */
public class AesUtil {

    /**
     * A reply is {"encryptkey", "data"}: encryptkey is the reply's own key, AES-encrypted with the
     * merchant secret, and data is the JSON, AES-encrypted with that key (see SymmetricUtil).
     * Returns the JSON, or null when the reply cannot be opened with this secret.
     */
    public static String decrypt(String data, String encryptkey, String secret) {
        try {
            return SymmetricUtil.decrypt(data, SymmetricUtil.decrypt(encryptkey, secret));
        } catch (Exception e) {
            DebugLog.log("AesUtil decrypt() " + e);
            return null;
        }
    }

    /**
     * MD5, as lower-case hex, of "k1=v1&k2=v2&...&key=" + key over the parameters sorted by name,
     * leaving out null values and sign and sign_type themselves (sign_type names this algorithm:
     * AgreementConfig.signType).
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getValue() != null && !"sign".equals(e.getKey()) && !"sign_type".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
