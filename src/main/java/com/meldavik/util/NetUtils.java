/*
 * Reports an authorization event to a remote server and keeps its reply. getSendData builds the
 * JSON text. authByHttpPost encrypts that text with JavaAESCryptor, Base64-encodes it and posts it
 * as the reqJson form field. It then stores the status and the URL-decoded body, which callers
 * read back through getHttpStatus and getResponse after each post.
 */
package com.meldavik.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    private static final String TAG = NetUtils.class.getSimpleName();
    private static final String AUTH_URL = "http://203.0.113.10:6199/hrs/authorizelog/authorize";

    private String mAppId   = "YOUR_APP_ID";
    /**
     * Holds the server's status code, or -1 when the connection or I/O failed.
     */
    private int    mHttpStatus;
    /**
     * Set only on HTTP 200; other statuses and I/O errors leave the earlier value in place.
     */
    private String mResponse;

    public int getHttpStatus() {
        return mHttpStatus;
    }

    public String getResponse() {
        return mResponse;
    }

    public void authByHttpPost(String data) {
        URL url;
        HttpURLConnection httpURLConnection;

        try {
            // 生成URL，可用系统属性 meldavik.auth.url 指定服务器
            url                = new URL(System.getProperty("meldavik.auth.url", AUTH_URL));
            // 打开链接
            httpURLConnection  = (HttpURLConnection) url.openConnection();
            // 设置连接时间
            httpURLConnection.setConnectTimeout(5000);
            // 设置读取时间
            httpURLConnection.setReadTimeout(10000);
            // 写入参数
            httpURLConnection.setDoOutput(true);
            // 使用POST方式请求
            httpURLConnection.setRequestMethod("POST");
            // 设置请求内容类型
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 写入请求参数
            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
            // data must not be null: getBytes would throw NullPointerException, which the
            // IOException handler below does not catch.
            byte[] encryptResult = JavaAESCryptor.encrypt(data.getBytes("UTF-8"));
            String sendBase64 = Base64.encodeToString(encryptResult, Base64.DEFAULT);
            out.print("reqJson=" + sendBase64);
            out.flush();
            out.close();
            // The form body is flushed and closed before getResponseCode, which sends the request
            // and waits for the reply.
            mHttpStatus = httpURLConnection.getResponseCode();
            if (mHttpStatus == HttpURLConnection.HTTP_OK) {
                InputStream is = httpURLConnection.getInputStream();
                mResponse = URLDecoder.decode(readInStream(is), "utf-8");
                is.close();
            } else {
                Logs.e(TAG, "通信错误：" + mHttpStatus);
            }
        } catch (IOException e) {
            Logs.e(TAG, e.getMessage());
            mHttpStatus = -1;
        }
    }

    /**
     * Values go under fixed keys; the method returns null only if JSONObject.put throws
     * JSONException, after printing the stack trace.
     */
    public String getSendData(String appId, int type, String returnCode, String version, String deviceName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("type", type);
            jsonObject.put("code", returnCode);
            jsonObject.put("version", version);
            jsonObject.put("deviceName", deviceName);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    //读取InputStream的数据
    private String readInStream(InputStream in) throws IOException {
        // Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n", and an empty
        // stream gives an empty string.
        String resultData = "";
        InputStreamReader ins = new InputStreamReader(in);
        BufferedReader buffer=new BufferedReader(ins);
        String inputLine=null;
        while((inputLine=buffer.readLine())!=null){
            resultData+=inputLine+"\n";
        }
        return resultData;
    }
}
