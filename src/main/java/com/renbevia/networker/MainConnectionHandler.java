package com.renbevia.networker;

import android.content.Context;

import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;

/**
 * Entry point of the library: opens a socket to the host and reports to the receiver.
 */
public class MainConnectionHandler {

    public SocketController initSocketController(Context context, String socketHost, DataReceiver receiver) {
        return new SocketController(socketHost, receiver);
    }
}
