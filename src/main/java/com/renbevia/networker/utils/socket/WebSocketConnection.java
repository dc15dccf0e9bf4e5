package com.renbevia.networker.utils.socket;

import com.renbevia.networker.utils.interfaces.DataReceiver;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The WebSocket connection. Its frames and state go to the receiver; reconnect and disconnect run
 * off the socket's own threads, so a receiver may call them from a callback. A reconnect leaves an
 * open connection as it is.
 */
public class WebSocketConnection extends WebSocketClient {
    private static final long RECONNECT_DELAY_MS = 2000;
    private final DataReceiver receiver;
    private volatile boolean closing;

    public WebSocketConnection(URI serverUri, DataReceiver receiver) {
        super(serverUri);
        this.receiver = receiver;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        receiver.onMessage(handshake.getHttpStatusMessage(), 200);
    }

    @Override
    public void onMessage(String message) {
        receiver.onMessage(message, 0);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        receiver.onError(reason, closing ? 1 : 2);
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void reconnect() {
        closing = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // One reconnect at a time, each waiting for its outcome, so a second request does
                // not reset a connection that the first is still opening.
                synchronized (WebSocketConnection.this) {
                    if (!closing && !isOpen()) {
                        try {
                            reconnectBlocking();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        }).start();
    }

    public void disconnect() {
        closing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }).start();
    }
}
