package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * The server's socket: a client authenticates with {"event":"auth","data":{"token"},"cid":n} and
 * gets its channel and counters back under "rid" n; then every change of its counters is pushed.
 */
class Socket extends WebSocketServer {
    private final Store store;
    private final Map<WebSocket, Store.User> clients = new HashMap<>();

    Socket(Store store, int port) {
        super(new InetSocketAddress("localhost", port));
        this.store = store;
        setReuseAddr(true);
    }

    private JsonObject counters(Store.User user) {
        JsonObject data = new JsonObject();
        data.addProperty("channelName", "bets-" + user.userId);
        data.addProperty("myBet", Bets.myBets(store, user));
        data.addProperty("openBet", Bets.openBets(store, user));
        return data;
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("rid", request.get("cid").getAsInt());
        synchronized (store) {
            Store.User user = store.userByToken(request.getAsJsonObject("data").get("token").getAsString());
            if (user == null) {
                answer.addProperty("code", BookieServer.NOT_SIGNED_IN);
                answer.addProperty("message", "Please sign in again");
            } else {
                clients.put(connection, user);
                answer.addProperty("code", 0);
                answer.add("data", counters(user));
            }
        }
        System.out.println("server socket: " + message + " -> " + answer);
        connection.send(answer.toString());
    }

    /**
     * Sends the user's counters to each of the user's connections.
     */
    void push(Store.User user) {
        for (Map.Entry<WebSocket, Store.User> client : clients.entrySet()) {
            if (client.getValue() == user && client.getKey().isOpen()) {
                JsonObject data = counters(user);
                JsonObject result = new JsonObject();
                result.add("channelName", data.remove("channelName"));
                result.add("data", data);
                JsonObject update = new JsonObject();
                update.addProperty("isUpdate", true);
                update.add("result", result);
                client.getKey().send(update.toString());
            }
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        synchronized (store) {
            clients.remove(connection);
        }
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
