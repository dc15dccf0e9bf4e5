/*
 * Connects the socket library to the app as its data receiver and sender. initNetworkController
 * runs once with a context and creates the connection checker, the SocketResponseHandler and the
 * socket for the host in resources. Incoming messages go to the response handler. callId 200 is
 * the exception: it starts a session request using the user's login token, or closes the socket
 * when no user is set. sendData sends only after a connection check and shows an error dialog
 * otherwise.
 */
package com.renbevia.bookie.controllers;

import android.content.Context;

import com.renbevia.bookie.R;
import com.renbevia.bookie.network.CallCreator;
import com.renbevia.bookie.network.RIdValues;
import com.renbevia.bookie.network.SocketResponseHandler;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.networker.MainConnectionHandler;
import com.renbevia.networker.utils.ConnectionChecker;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.interfaces.DataSender;
import com.renbevia.networker.utils.socket.SocketController;

public class NetworkController implements DataReceiver, DataSender {
    private static NetworkController networkController;
    private static ConnectionChecker connectionChecker;
    /**
     * Holds the last result of the instance isConnected check.
     */
    public static boolean isConnected;
    private Context context;
    private boolean isFirstTime = true;
    private SocketResponseHandler responseHandler;
    private SocketController swarmSocketController;
    private CallCreator callCreator = new CallCreator();
    private DataController dataController = DataController.getInstance();

    private NetworkController() {

    }

    public static NetworkController getNetworkController() {
        if (networkController == null) {
            networkController = new NetworkController();
        }
        return networkController;
    }

    /**
     * Creates the checker on demand and stores the result in the static field. The check needs the
     * context set by initNetworkController.
     */
    public boolean isConnected(boolean showDialog) {
        if (connectionChecker == null) {
            connectionChecker = new ConnectionChecker();
        }
        isConnected = connectionChecker.isConnectionExist(context);

        return isConnected;
    }


    public void initNetworkController(Context context) {
        // Only the first call takes effect. Later contexts are ignored.
        if (this.context == null) {
            this.context = context;
            connectionChecker = new ConnectionChecker();
            responseHandler = new SocketResponseHandler(context);
            initSocketController();
        }
    }

    public void initSocketController() {
        String socketHost = context.getString(R.string.socket_url);

        swarmSocketController = new MainConnectionHandler().initSocketController(context, socketHost, this);
    }

    /**
     * Relies on a checker already created by initNetworkController or the instance check.
     */
    public static boolean isConnected(Context applicationContext) {
        return connectionChecker.isConnectionExist(applicationContext);
    }

    @Override
    public void onMessage(String data, int callId) {
        System.out.println("onMessage swarm: " + data);
        // callId 200 triggers a session request with id 1 instead of parsing the data. That needs
        // a user holding a login token: with none, after a log out, the socket closes again.
        if (callId == 200) {
            if (DataController.getInstance().getUser() == null) {
                disconnectToSocket();
            } else {
                swarmRequestSession(RIdValues.USER_AUTH_RID);
            }
        } else {
            responseHandler.parseOnMessage(data);
        }
    }

    public void swarmRequestSession(int requestId) {
        // Needs a non-null user, which onMessage checks before calling.
        String token = DataController.getInstance().getUser().getLoginToken();
        swarmSocketController.sendData(callCreator.getRequestSession(token, requestId));
    }

    @Override
    public void onError(String data, int callId) {
        responseHandler.parseOnError(data, callId);
    }

    @Override
    public void sendData(String data) {
        try {
            // && binds before ||, so the dialog shows when there is a context but no checker, or
            // when the checker reports no connection. A null context together with a null checker
            // reaches the second test, and the NullPointerException it raises is caught below.
            if (context != null && connectionChecker == null || !connectionChecker.isConnectionExist(context)) {
                DialogUtils.showErrorDialog(context, context.getString(R.string.check_internet_connection), "Error");
            } else {
                System.out.println("NetworkController  request= " + data);
                swarmSocketController.sendData(data);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void reconnectToSocket() {
        // Acts only when the whole chain of socket objects exists. Otherwise it silently does
        // nothing.
        if (swarmSocketController != null && swarmSocketController.getSocketClient() != null && swarmSocketController.getSocketClient().getClient() != null) {
            swarmSocketController.getSocketClient().getClient().reconnect();
        }
    }

    public void disconnectToSocket() {
        // Guarded the same way as reconnectToSocket.
        if (swarmSocketController != null && swarmSocketController.getSocketClient() != null && swarmSocketController.getSocketClient().getClient() != null) {
            swarmSocketController.getSocketClient().getClient().disconnect();
        }
    }

}
