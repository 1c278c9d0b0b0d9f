/*
 * Stand-in for the web service that the app's WebApi sends device commands to. The real service
 * commands other machines and is not rebuilt: this one only reads what the app sends and answers
 * as the app expects.
 *
 * Run: java stubs/DeviceService.java <port> <web id>...
 *
 * It serves the POST at /AVIOR/public_api/appcmd.php on 127.0.0.1, prints the body's three lines
 * (web id, application id, command) and answers 200 "OK" for a web id it was given, 404
 * "UNKNOWN DEVICE" for any other.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class DeviceService {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        List<String> knownWebIds = Arrays.asList(args).subList(1, args.length);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AVIOR/public_api/appcmd.php", exchange -> answer(exchange, knownWebIds));
        server.start();
        System.out.println("Device service stand-in on 127.0.0.1:" + port + ", web ids " + knownWebIds);
    }

    private static void answer(HttpExchange exchange, List<String> knownWebIds) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] lines = body.split("\n", 3);
        String webId = lines[0];
        System.out.println("web id: " + webId);
        System.out.println("application id: " + (lines.length > 1 ? lines[1] : ""));
        System.out.println("command: " + (lines.length > 2 ? lines[2].trim() : ""));

        boolean known = exchange.getRequestMethod().equals("POST") && knownWebIds.contains(webId);
        byte[] answer = (known ? "OK" : "UNKNOWN DEVICE").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(known ? 200 : 404, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
