/*
 * Sends multipart form POSTs to the server with OkHttp, always as blocking calls kept off the main
 * thread. startLoginTest hands off to postLoginRequest, which starts a plain Thread, posts a fixed
 * test login to baseUrl + loginPath, reads the body and keeps the status code. registerUser posts
 * the registration fields to baseUrl + path inside an AsyncTask. When the task finishes, it
 * reports the status code and the converted body text to a StatusCallback.
 */
package com.jalsator.market.aTest;

import android.os.AsyncTask;
import android.os.Message;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.common.utils.CurrencyUtils;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TestRequests {

    public static void startLoginTest() {
        postLoginRequest();
    }


    public static void postLoginRequest(){
        // Runs on a raw Thread, so the method returns at once and its caller gets no result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();

                OkHttpClient client = new OkHttpClient();
                RequestBody mRequestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login_name", "test_user")
                        .addFormDataPart("password", "YOUR_PASSWORD")
                        .build();
                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + ApiConfig.loginPath)
                        .post(mRequestBody)
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                Response response = null;
                try {
                    // execute() blocks until the response arrives, which is why it runs on a
                    // worker thread; on Android, a network call made on the main thread throws.
                    response = client.newCall(request).execute();
                    // string() reads the whole body and closes it, which releases the connection.
                    // The text itself is discarded and only the status code is kept.
                    response.body().string();
                    msg.arg2 = response.code();
                    System.out.println();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void registerUser(String path, String loginName,
                             String mobile, String password, String passwordAgain,
                             String verificationCode, String invitationCode,
                             final StatusCallback statusCallback) {

        new AsyncTask<Void, String, Integer>() {
            // Fields of the task: doInBackground writes them and onPostExecute reads them, so both
            // phases share the outcome.
            String message = "";
            int statusCode = 0;

            @Override
            protected Integer doInBackground(Void... voids) {
                OkHttpClient client = new OkHttpClient();
                RequestBody mRequestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login_name", loginName)
                        .addFormDataPart("mobile", mobile)
                        .addFormDataPart("invitation_code", invitationCode)
                        .addFormDataPart("verification_code", verificationCode)
                        .addFormDataPart("password", password)
                        .addFormDataPart("password_again", passwordAgain)
                        .build();
                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + path)
                        .post(mRequestBody)
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    message = CurrencyUtils.convert(response.body().string());
                    statusCode = response.code();
                } catch (IOException e) {
                    e.printStackTrace();
                    message = e.toString();
                }
                return statusCode;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // onPostExecute runs on the main thread, so the callback may update views. It
                // passes the two field values plus a fixed -1.
                statusCallback.onStatus(statusCode, message, -1);
            }
        }.execute();
    }

}
