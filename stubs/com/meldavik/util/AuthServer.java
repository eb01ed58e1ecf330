package com.meldavik.util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * 替身（stub）：授权服务器无法获得，这是它在 127.0.0.1 上的替身。
 * 它是许可服务器，所以总是拒绝：对 /hrs/authorizelog/authorize 的请求 reqJson=&lt;Base64&gt;
 * 解码、解密后，回答 200 和 URL 编码的 {"code":-19,"request":&lt;请求&gt;}；无法解密的请求回答 400。
 */
public class AuthServer {

    public static final String PATH = "/hrs/authorizelog/authorize";
    private static final String FIELD = "reqJson=";

    private final HttpServer mServer;

    /**
     * 在 127.0.0.1 上启动服务
     * @param port 端口，0 为任意空闲端口
     */
    public AuthServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext(PATH, this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 400;
        String reply = "";
        if (body.startsWith(FIELD)) {
            try {
                Cipher cipher = Cipher.getInstance(JavaAESCryptor.TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, JavaAESCryptor.KEY);
                byte[] encrypted = Base64.getMimeDecoder().decode(body.substring(FIELD.length()));
                String request = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
                JSONObject answer = new JSONObject()
                        .put("code", Constants.LIC_NONE)
                        .put("request", new JSONObject(request));
                reply = URLEncoder.encode(answer.toString(), "UTF-8");
                status = 200;
            } catch (IllegalArgumentException | GeneralSecurityException | JSONException e) {
                reply = String.valueOf(e.getMessage());
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
