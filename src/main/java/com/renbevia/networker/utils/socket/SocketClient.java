/*
 * Holds one WebSocketConnection, fixed at construction, and hands it out through a getter.
 */
package com.renbevia.networker.utils.socket;

public class SocketClient {
    private final WebSocketConnection client;

    public SocketClient(WebSocketConnection client) {
        this.client = client;
    }

    public WebSocketConnection getClient() {
        return client;
    }
}
