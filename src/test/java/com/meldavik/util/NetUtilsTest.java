/*
 * Tests NetUtils against the local AuthServer. getSendData must build JSON with all five fields.
 * authByHttpPost must send a request the server can decrypt and record the status and reply, and a
 * refused connection must record status -1. Each test points NetUtils at a server through the
 * system property meldavik.auth.url, set before NetUtils is created.
 */
package com.meldavik.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private static final String URL_PROPERTY = "meldavik.auth.url";
    /**
     * The build's value is captured when the test object is made, so restoreUrl can put it back.
     */
    private final String mDefaultUrl = System.getProperty(URL_PROPERTY);

    @After
    public void restoreUrl() {
        // System.setProperty throws NullPointerException for a null value, so this requires the
        // property to be set before the tests run.
        System.setProperty(URL_PROPERTY, mDefaultUrl);
    }

    @Test
    public void getSendDataHoldsEveryField() throws Exception {
        JSONObject json = new JSONObject(new NetUtils().getSendData("app-1", 2, "0", "1.0.3", "IR-100"));
        assertEquals("app-1", json.getString("appId"));
        assertEquals(2, json.getInt("type"));
        assertEquals("0", json.getString("code"));
        assertEquals("1.0.3", json.getString("version"));
        assertEquals("IR-100", json.getString("deviceName"));
    }

    @Test
    public void authByHttpPostGetsTheServersRefusal() throws Exception {
        // Port 0 lets the system pick a free port, and getUrl reports the port it chose.
        AuthServer server = new AuthServer(0);
        try {
            System.setProperty(URL_PROPERTY, server.getUrl());
            NetUtils netUtils = new NetUtils();
            // 长一些的请求，Base64 中有换行和 '+'
            netUtils.authByHttpPost(netUtils.getSendData("app-1", 1, "0", "1.0.3", "IR-100 " + "+".repeat(200)));

            assertEquals(200, netUtils.getHttpStatus());
            JSONObject reply = new JSONObject(netUtils.getResponse());
            // The server always refuses with LIC_NONE. The reply parses as JSON only if
            // getResponse URL-decodes the body, and the echoed appId shows the server decrypted
            // the request.
            assertEquals(Constants.LIC_NONE, reply.getInt("code"));
            assertEquals("app-1", reply.getJSONObject("request").getString("appId"));
        } finally {
            // The server is stopped in finally so its thread ends even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void authByHttpPostGivesMinusOneWhenNothingListens() throws Exception {
        int port;
        // Binding to port 0 and then closing the socket yields a port that was free a moment ago
        // and now has no listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + port + AuthServer.PATH);
        NetUtils netUtils = new NetUtils();
        netUtils.authByHttpPost(netUtils.getSendData("app-1", 1, "0", "1.0.3", "IR-100"));
        assertEquals(-1, netUtils.getHttpStatus());
    }
}
