/*
 * Static helpers that send a form post, a GET, a single file upload, a form with image files, or a
 * login post to ApiConfig.baseUrl plus a relative url. Each call builds a one-shot AsyncTask. Its
 * sendRequest runs on a background thread with a new OkHttpClient and stores the converted body
 * and status code in the task's fields. onPostExecute then reads those fields on the main thread
 * and either calls back or shows a toast. Every request carries the same content-type header, and
 * the third callback argument is always -1.
 */
package com.jalsator.market.common.http;

import android.os.AsyncTask;

import com.jalsator.market.ApiConfig;
import com.jalsator.market.bean.SubmitBankOfInfoBean;
import com.jalsator.market.common.utils.CurrencyUtils;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientUtil{

    /**
     * Substitute codes for when no response arrives: an unknown host becomes 404 and a socket
     * timeout 408. A real 404 with an empty body therefore takes the same no-network branch as an
     * unreachable host.
     */
    private static int TIMEOUT_CODE =  408;
    private static int NOT_FOUND_CODE =  404;

    /**
     * Posts alternating name and value entries as multipart form fields, e.g. ["page", "1",
     * "size", "20"] sends page=1 and size=20.
     */
    public static void postForm(final String url, final List<String> data,final StatusCallback callback){
        new AsyncTask<Void,Void,Integer>(){
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // writes visible to the main-thread step.
            String result = "";
            int code = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                return sendRequest(params);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                super.onPostExecute(statusCode);
                // The body decides first: any non-empty result goes to the callback with the
                // stored code. That includes exception text from an IOException, which arrives
                // with code 0. With no result, 404 shows a network hint and calls back with (-1,
                // "", -1), and 408 shows a timeout notice and calls back with -1. Anything else
                // only shows a format-error toast, with no callback. For example, a 500 reply
                // whose converted body is non-empty reaches the callback as (500, body, -1).
                if(StringUtils2.isNotEmpty(result)) {
                    callback.onStatus(code, result,-1);
                }else if (code == NOT_FOUND_CODE){
                    ToastUtils.show("请检查网络连接");
                    callback.onStatus(-1,result,-1);
                }else if (code == TIMEOUT_CODE){
                    ToastUtils.show("连接超时！" + result);
                    callback.onStatus(-1,result,-1);
                }else{
                    ToastUtils.show("数据格式错误" + result);
                }
            }

            protected Integer sendRequest(Void[] params){
                // A new client, with default timeouts and its own pools, is built for every
                // request.
                OkHttpClient client = new OkHttpClient();

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                try {

                    // Steps by two, pairing each even index with the one after it. With an
                    // odd-length list the last index throws; the catch keeps the pairs already
                    // added, and the body is built from those.
                    for(int i = 0 ;i < data.size(); i+=2){
                        builder.addFormDataPart(data.get(i),data.get(i+1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                RequestBody formBody = builder.build();


                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + url)
                        .post(formBody)
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                // response.code() is read after the body, so if reading the body throws, code
                // stays 0 and only the exception text is kept.
                try {
                    Response response = client.newCall(request).execute();
                     result = CurrencyUtils.convert(response.body().string());
                    code = response.code();
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    code = NOT_FOUND_CODE;
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    code = TIMEOUT_CODE;
                }catch (IOException e){
                    e.printStackTrace();
                    result = e.toString();
                }
                return code;
            }
        }.execute();
    }


    /**
     * Issues a GET with the shared header and no body. Results follow postForm's rules, except
     * that a timeout only shows a toast and never reaches the callback.
     */
    public static void get(final String url,final StatusCallback callback){
        new AsyncTask<Void,Void,Integer>(){
            String result = "";
            int code = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                return sendRequest(params);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                super.onPostExecute(statusCode);
                if(StringUtils2.isNotEmpty(result)) {
                    callback.onStatus(code, result,-1);
                }else if (code == NOT_FOUND_CODE){
                    ToastUtils.show("请检查网络连接");
                    callback.onStatus(-1,result,-1);
                }else if (code == TIMEOUT_CODE){
                    ToastUtils.show("连接超时！" + result);
                }else{
                    ToastUtils.show("数据格式错误" + result);
                }
            }

            protected Integer sendRequest(Void[] params){
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + url)
                        .get()
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                     result = CurrencyUtils.convert(response.body().string());
                    code = response.code();
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    code = NOT_FOUND_CODE;
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    code = TIMEOUT_CODE;
                }catch (IOException e){
                    e.printStackTrace();
                    result = e.toString();
                }
                return code;
            }
        }.execute();
    }

    /**
     * Sends the file at path as part "file" with filename a1.jpg, whatever its real name, as the
     * given media type.
     */
    public static void uploadFile(final String url,final String path,final String mediaType,final StatusCallback callback){
        new AsyncTask<Void,Void,Integer>(){
            String result = "";
            int code = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                return sendRequest(params);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                super.onPostExecute(statusCode);
                if(StringUtils2.isNotEmpty(result)) {
                    callback.onStatus(code, result,-1);
                }else if (code == NOT_FOUND_CODE){
                    ToastUtils.show("请检查网络连接");
                    callback.onStatus(-1,result,-1);
                }else if (code == TIMEOUT_CODE){
                    ToastUtils.show("连接超时！" + result);
                }else{
                    ToastUtils.show("数据格式错误" + result);
                }
            }

            protected Integer sendRequest(Void[] params){
                OkHttpClient client = new OkHttpClient();
                // The file is read when OkHttp writes the body during execute, so a missing path
                // fails there and lands in the IOException branch, giving the callback code 0 and
                // the exception text.
                RequestBody rBody = RequestBody.create(MediaType.parse(mediaType),new File(path));
                // The uid part is read from ApiConfig.userId at send time.
                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file","a1.jpg",rBody)
                        .addFormDataPart("uid",ApiConfig.userId+"")
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + url)
                        .post(formBody)
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                     result = CurrencyUtils.convert(response.body().string());
                    code = response.code();
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    code = NOT_FOUND_CODE;
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    code = TIMEOUT_CODE;
                }catch (IOException e){
                    e.printStackTrace();
                    result = e.toString();
                }
                return code;
            }
        }.execute();
    }

    /**
     * Adds one file part per SubmitBankOfInfoBean, read from getFileUrl and named by getFileName
     * with that name plus .jpg as the filename. For a bean named idFront, the part is idFront with
     * filename idFront.jpg. The alternating name and value fields then follow, as in postForm, and
     * results follow get's rules.
     */
    public static void uploadFormWithImages(final String url, final List<String> data,final List<SubmitBankOfInfoBean> imageData, final String mediaType,final StatusCallback callback){
        new AsyncTask<Void,Void,Integer>(){
            String result = "";
            int code = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                return sendRequest(params);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                super.onPostExecute(statusCode);
                if(StringUtils2.isNotEmpty(result)) {
                    callback.onStatus(code, result,-1);
                }else if (code == NOT_FOUND_CODE){
                    ToastUtils.show("请检查网络连接");
                    callback.onStatus(-1,result,-1);
                }else if (code == TIMEOUT_CODE){
                    ToastUtils.show("连接超时！" + result);
                }else{
                    ToastUtils.show("数据格式错误" + result);
                }
            }

            protected Integer sendRequest(Void[] params){
                OkHttpClient client = new OkHttpClient();

                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Images and fields share one try, so an exception from an image entry, such as a
                // null file path, skips the remaining images and every text field; the body is
                // then built from whatever parts were added before it.
                try {
                    for(int i = 0 ;i < imageData.size();i ++) {
                        RequestBody rBody = RequestBody.create(MediaType.parse(mediaType),new File(imageData.get(i).getFileUrl()));
                        builder.addFormDataPart(imageData.get(i).getFileName(), imageData.get(i).getFileName()+".jpg", rBody);
                    }
                    for(int i = 0 ;i < data.size(); i+=2){
                        builder.addFormDataPart(data.get(i),data.get(i+1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + url)
                        .post(builder.build())
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                     result = CurrencyUtils.convert(response.body().string());
                    code = response.code();
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    code = NOT_FOUND_CODE;
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    code = TIMEOUT_CODE;
                }catch (IOException e){
                    e.printStackTrace();
                    result = e.toString();
                }
                return code;
            }
        }.execute();
    }

    /**
     * Posts login_name and password as multipart form fields; the callback follows the same rules
     * as get.
     */
    public static void postLogin(final String url, final String name,final String password ,final StatusCallback callback){
        new AsyncTask<Void,Void,Integer>(){
            String result = "";
            int code = 0;

            @Override
            protected Integer doInBackground(Void... params) {
                return sendRequest(params);
            }

            @Override
            protected void onPostExecute(Integer statusCode) {
                super.onPostExecute(statusCode);
                if(StringUtils2.isNotEmpty(result)) {
                    callback.onStatus(code, result,-1);
                }else if (code == NOT_FOUND_CODE){
                    ToastUtils.show("请检查网络连接");
                    callback.onStatus(-1,result,-1);
                }else if (code == TIMEOUT_CODE){
                    ToastUtils.show("连接超时！" + result);
                }else{
                    ToastUtils.show("数据格式错误" + result);
                }
            }

            protected Integer sendRequest(Void[] params){
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("login_name",name)
                        .addFormDataPart("password",password)
                        .build();

                Request request = new Request.Builder()
                        .url(ApiConfig.baseUrl + url)
                        .post(formBody)
                        .addHeader("content-type", "multipart/form-data;")
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    result = CurrencyUtils.convert(response.body().string());
                    code = response.code();
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    code = NOT_FOUND_CODE;
                }catch (SocketTimeoutException e){
                    e.printStackTrace();
                    code = TIMEOUT_CODE;
                }catch (IOException e){
                    e.printStackTrace();
                    result = e.toString();
                }
                return code;
            }
        }.execute();
    }
}
