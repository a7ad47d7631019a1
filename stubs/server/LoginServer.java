// Stand-in for the aldelin login server: POST /login with the form fields uid, userName and token
// accepts when uid and token are both non-empty, else says what is missing.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class LoginServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("login server on port " + server.getAddress().getPort());
    }

    /** Starts the server on port, or on a free one for 0. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = parseForm(exchange.getRequestBody());
                String missing = form.get("uid").isEmpty() ? "uid" : form.get("token").isEmpty() ? "token" : null;
                String answer = missing == null ? "{\"status\":true}"
                        : "{\"status\":false,\"message\":\"" + missing + " is empty\"}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A");
        Map<String, String> form = new HashMap<>();
        form.put("uid", "");
        form.put("token", "");
        for (String pair : (body.hasNext() ? body.next() : "").split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        return form;
    }
}
