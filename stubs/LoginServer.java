/*
 * Stand-in for the login server (TestServletApp), which can't be had here.
 * java stubs/LoginServer.java [port] [users file]   (8080, stubs/users.properties: email=password lines)
 * POST /TestServletApp/api with the form cmd=login&email=...&password=... on 127.0.0.1 answers
 * {"status":1,"auth_key":"<new random token>"} when the password matches, else {"status":0,"error_message":"<why>"}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LoginServer {

    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        Properties users = new Properties();
        try (FileReader reader = new FileReader(args.length > 1 ? args[1] : "stubs/users.properties")) {
            users.load(reader);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/TestServletApp/api", exchange -> answer(exchange, users));
        server.start();
        System.out.println("Login server on http://127.0.0.1:" + port + "/TestServletApp/api");
    }

    private static void answer(HttpExchange exchange, Properties users) throws IOException {
        Map<String, String> form = new HashMap<>();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String email = form.getOrDefault("email", "");
        String password = form.getOrDefault("password", "");
        String error = !"login".equals(form.get("cmd")) ? "Unknown command"
                : email.isEmpty() || password.isEmpty() ? "Email and password are required"
                : !users.containsKey(email) ? "Unknown email"
                : !users.getProperty(email).equals(password) ? "Wrong password" : null;
        byte[] body = (error != null ? "{\"status\":0,\"error_message\":\"" + error + "\"}"
                : "{\"status\":1,\"auth_key\":\"" + new BigInteger(128, random).toString(16) + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
