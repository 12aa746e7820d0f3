package com.melrafen.fastpay;

import android.content.Context;
import android.util.Base64;

import com.melrafen.crypto.AesUtil;

import app.payment.AgreementConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the gateway at AgreementConfig.host.
 */
public class HttpUtil {

	/**
	 * Signs params and posts them to host + path. Returns the reply body, or the literal
	 * "error" when the gateway cannot be reached, as PayTask.postRequest does.
	 */
	public static String post(Context context, Map<String, String> params, String path) {
		try {
			return HttpClient.send(AgreementConfig.host + path, signParams(context, params, path), 10000, 10000);
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		}
	}

	/**
	 * A copy of params with "sign" added: AesUtil.sign over them with the merchant's signing key.
	 */
	public static Map<String, String> signParams(Context context, Map<String, String> params, String path) {
		Map<String, String> signed = new HashMap<String, String>(params);
		signed.put("sign", AesUtil.sign(params, AgreementConfig.signKey));
		DebugLog.log("HttpUtil signParams() " + path + " " + signed.keySet());
		return signed;
	}

	/**
	 * The public key of a Base64 DER X.509 certificate.
	 */
	public static PublicKey getPublicKey(String certificate) {
		try {
			return CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT))).getPublicKey();
		} catch (CertificateException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
