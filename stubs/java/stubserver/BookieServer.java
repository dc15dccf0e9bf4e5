package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Local replacement of the app's backend (stubs/ in the README): one address, /api, takes every
 * request as a JSON POST {"command", "params", "token", "locale"} and answers, always with HTTP
 * 200, {"code":0,"result":{...}} or {"code":n,"message":"..."}. Everything is kept in memory and
 * computed from what was sent before; the fixed texts come from stubs/texts.json.
 */
public class BookieServer {
    public static final int HTTP_PORT = 8686;
    public static final int SOCKET_PORT = HTTP_PORT + 1;

    public interface Method {
        JsonObject call(Request request);
    }

    /**
     * A refused request: its code and message go back to the app.
     */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int ERROR = 1;
    public static final int NOT_SIGNED_IN = 2;
    public static final int EMAIL_NOT_VERIFIED = 3;

    private final Map<String, Method> methods = new HashMap<>();
    final Store store;
    Socket socket;

    public BookieServer(String textsFile) throws IOException {
        store = new Store(textsFile);
        Accounts.register(this);
        Games.register(this);
        Bets.register(this);
    }

    void add(String command, Method method) {
        methods.put(command, method);
    }

    public Store store() {
        return store;
    }

    /**
     * HTTP at httpPort, the socket at httpPort + 1.
     */
    public void start(int httpPort) throws IOException {
        socket = new Socket(store, httpPort + 1);
        socket.start();
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        httpServer.createContext("/api", exchange -> {
            String answer;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                answer = answer(JsonParser.parseReader(reader)).toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        httpServer.start();
    }

    public JsonObject answer(JsonElement body) {
        JsonObject response = new JsonObject();
        try {
            Request request;
            JsonObject result;
            // The request finds its user in the store too, so it is read under the same lock.
            synchronized (store) {
                request = new Request(store, body.getAsJsonObject());
                Method method = methods.get(request.command);
                if (method == null) {
                    throw new Refusal(ERROR, "Unknown method " + request.command);
                }
                result = method.call(request);
            }
            response.addProperty("code", 0);
            response.add("result", result == null ? new JsonObject() : result);
            if (request.message != null) {
                response.addProperty("message", request.message);
            }
        } catch (Refusal refusal) {
            response.addProperty("code", refusal.code);
            response.addProperty("message", refusal.getMessage());
        } catch (RuntimeException e) {
            response.addProperty("code", ERROR);
            response.addProperty("message", "Bad request: " + e);
        }
        System.out.println("server: " + body + " -> " + response);
        return response;
    }

    public static void main(String[] args) throws IOException {
        BookieServer server = new BookieServer(args.length > 0 ? args[0] : "stubs/texts.json");
        server.start(HTTP_PORT);
        System.out.println("server: listening on http://localhost:" + HTTP_PORT + "/api and ws://localhost:" + SOCKET_PORT + "/");
    }
}
