package com.melrafen.fastpay;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the gateway and returns the reply body.
 */
class HttpClient {
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Fields with a null value are left out. A reply outside 2xx counts as an IOException.
	 */
	static String send(String url, Map<String, String> params, int connectTimeoutMs, int readTimeoutMs)
			throws IOException {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				form.add(e.getKey(), e.getValue());
			}
		}
		OkHttpClient timed = client.newBuilder()
				.connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
				.readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS).build();
		try (Response response = timed.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " from " + url);
			}
			return response.body().string();
		}
	}
}
