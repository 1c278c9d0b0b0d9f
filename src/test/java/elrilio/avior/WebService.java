package elrilio.avior;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test's own device command service on 127.0.0.1: it records each body that the app posts and
 * gives the answer that the test set. WebApi is pointed at it through the avior.webapi property.
 */
final class WebService implements AutoCloseable {
    final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer _server;
    private volatile int _status = 200;
    private volatile String _answer = "OK";

    WebService() throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/AVIOR/public_api/appcmd.php", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = _answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(_status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        _server.start();
        System.setProperty("avior.webapi", "http://127.0.0.1:" + _server.getAddress().getPort() + "/AVIOR/public_api/appcmd.php");
    }

    void answer(int status, String answer) {
        _status = status;
        _answer = answer;
    }

    @Override
    public void close() {
        System.clearProperty("avior.webapi");
        _server.stop(0);
    }
}
