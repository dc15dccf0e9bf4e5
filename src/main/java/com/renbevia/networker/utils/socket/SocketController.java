package com.renbevia.networker.utils.socket;

import com.renbevia.networker.utils.interfaces.DataReceiver;

import java.net.URI;

/**
 * Owns the socket client; a frame sent while the socket is not open is dropped.
 */
public class SocketController {
    private final SocketClient socketClient;

    public SocketController(String socketHost, DataReceiver receiver) {
        socketClient = new SocketClient(new WebSocketConnection(URI.create(socketHost), receiver));
        socketClient.getClient().connect();
    }

    public SocketClient getSocketClient() {
        return socketClient;
    }

    public void sendData(String data) {
        if (socketClient.getClient().isOpen()) {
            socketClient.getClient().send(data);
        }
    }
}
