package com.renbevia.networker.utils.interfaces;

/**
 * Receives the socket's frames and state. onMessage with callId 200: the connection is open;
 * any other callId: a text frame. onError with callId 1: closed on request; 2: lost.
 */
public interface DataReceiver {
    void onMessage(String data, int callId);

    void onError(String data, int callId);
}
