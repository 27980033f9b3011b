/*
 * Stand-in for the Highway server's fastlane endpoint, which can't be had here: a small program on
 * the JDK's HttpServer. It prints each body posted to it as one line and answers with the status it
 * was started with.
 *
 * Run: java stubs/FastlaneServer.java PORT STATUS
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FastlaneServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        int status = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/fastlane", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(body.replace("\n", " "));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.err.println("fastlane stand-in on port " + port + ", answering " + status);
    }
}
