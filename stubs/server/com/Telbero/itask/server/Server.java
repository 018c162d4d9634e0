/*
 * Stand-in for iTask's backend (the server behind API), which cannot be had here.
 * It keeps its accounts in memory and answers the app's calls: form parameters in the query or
 * in a POST body, a JSON object with Status and Message back. A password or PIN counts only in
 * the body, never in the URL. ForgetPass sends no mail: it only answers that a reset was sent.
 * Alone: java stubs/server/com/Telbero/itask/server/Server.java listens on 127.0.0.1:8765, where
 * API points.
 */
package com.Telbero.itask.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class Server {

    static class Account {
        String userId, email, password, pin;
    }

    final Map<String, Account> accounts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(8765);
    }

    public static HttpServer start(int port) throws IOException {
        final Server backend = new Server();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            params.keySet().removeAll(Arrays.asList("password", "Password", "CPin"));
            Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            params.putAll(query(form.hasNext() ? form.next() : null));
            byte[] body = backend.answer(exchange.getRequestURI().getPath().substring(1), params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http;
    }

    static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    synchronized String answer(String call, Map<String, String> params) {
        Account account = accounts.get(params.get(call.equals("Login") ? "EmailID" : "Email"));
        switch (call) {
            case "Register":
                if (account != null) {
                    return reply("Error", "This e-mail is already registered", null);
                }
                account = new Account();
                account.userId = String.valueOf(accounts.size() + 1);
                account.email = params.get("Email");
                account.password = params.get("password");
                accounts.put(account.email, account);
                return reply("Success", "Registered successfully", null);
            case "Login":
                if (account == null || !account.password.equals(params.get("Password"))) {
                    return reply("Error", "Wrong e-mail or password", null);
                }
                return reply("Success", "Logged in", "\"data\":[{\"UserID\":" + quote(account.userId)
                        + ",\"UserType\":\"User\",\"Email\":" + quote(account.email) + ",\"LoginPin\":"
                        + (account.pin == null ? "null" : quote(account.pin)) + ",\"LoginStatus\":\"Active\"}]");
            case "LoginPin":
                if (account == null || account.pin == null || !account.pin.equals(params.get("CPin"))) {
                    return reply("Error", "Wrong PIN", null);
                }
                return reply("Success", "Logged in", "\"Data\":[{\"UserID\":" + quote(account.userId)
                        + ",\"Email\":" + quote(account.email) + "}]");
        }
        if (account == null) {
            return reply("Error", "No account with this e-mail", null);
        }
        switch (call) {
            case "CreatePin":
                account.pin = params.get("CPin");
                return reply("Success", "PIN created", null);
            case "ClearPin":
                account.pin = null;
                return reply("Success", "Pin Clear", null);
            case "ForgetPass":
                return reply("Success", "A password reset was sent to " + account.email, null);
            default:
                return reply("Error", "Unknown call " + call, null);
        }
    }

    static String reply(String status, String message, String data) {
        return "{\"Status\":" + quote(status) + ",\"Message\":" + quote(message) + (data == null ? "" : "," + data) + "}";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
