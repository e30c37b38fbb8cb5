/*
 * Test helper that creates users over plain HttpURLConnection and returns the id and token from
 * the server's rctoken endpoint. newUser makes four calls in a fixed order, each needing the one
 * before it: register, verify with the code the server last issued, password login, then the token
 * request with the login's access token as a Bearer header. call does the HTTP work and JSON
 * parsing for all of them.
 */
package com.obrenia.taoquanzi.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrenia.taoquanzi.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Registers users on the backend stand-in and fetches the chat token it issues them. */
class ChatAccounts {

    private final BackendServer server;

    ChatAccounts(BackendServer server) {
        this.server = server;
    }

    /** {user id, chat token} of a new user. */
    String[] newUser(String mobile) throws IOException {
        // The password is fixed, and the login below must send the same one.
        call("POST", "/register", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"secret1\"}");
        call("POST", "/register/verify", null,
                "{\"mobile\":\"" + mobile + "\",\"verify_code\":\"" + server.lastVerifyCode(mobile) + "\"}");
        // The mobile is put into the query unencoded, so it is expected to be plain digits.
        JsonObject login = call("GET", "/oauth/access_token?grant_type=password&username=" + mobile + "&password=secret1", null, null);
        String access = login.getAsJsonObject("data").get("access_token").getAsString();
        JsonObject rc = call("GET", "/users/rctoken", "Bearer " + access, null).getAsJsonObject("data");
        // Both values come from the rctoken reply's data object, not from the login reply.
        return new String[]{rc.get("user_id").getAsString(), rc.get("access_token").getAsString()};
    }

    /**
     * Any status of 300 or above throws an IOException naming the method, path and code. A reply
     * that does not start with "{" after trimming, including an empty one, yields an empty
     * JsonObject instead of a parse error.
     */
    private JsonObject call(String method, String path, String authorization, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The body is written and its stream closed before getResponseCode is read below.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() >= 300) {
            throw new IOException(method + " " + path + ": " + c.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }
}
