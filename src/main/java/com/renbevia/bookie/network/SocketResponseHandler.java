package com.renbevia.bookie.network;

import android.content.Context;

import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.sjl.foreground.Foreground;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class for get and parsing all responseses from socket server.
 */
public class SocketResponseHandler {

    private ResponseCodeValidator validator;
    private Context context;
    private MessageReceiver receiver;
    private Update updater;

    /**
     * This constructor for getting Context and initializing receiver,updater and validator
     *
     * @param context for getting new instance of validator
     */
    public SocketResponseHandler(Context context) {
        this.context = context;
        receiver = MessageReceiver.getInstance();
        updater = Update.getUpdateParser();
        validator = ResponseCodeValidator.getInstance(context);
    }

    /**
     * This method is used to parsing received message and sending 'data' and 'rid'
     * to onReceiveGameResponse method in MessageReceiver, or passing updates to Update.
     *
     * @param response for parse it
     */
    public void parseOnMessage(String response) {
        System.out.println("on Response Game: " + response);
        try {
            JSONObject jObj = new JSONObject(response);
            // A missing code or rid becomes -1, so such a message is never treated as a success.
            final int responseStatus = jObj.optInt("code", -1);
            final int requestId = jObj.optInt("rid", -1);
            boolean isUpdate = jObj.optBoolean("isUpdate", false);

            // A success code takes precedence: a message with code 0 goes to the receiver even if
            // isUpdate is also true.
            if (responseStatus == 0) {

                // A nested object or array is passed on as its JSON text.
                final String data = jObj.optString("data", "null");

                receiver.onReceiveGameResponse(data, requestId);
            } else if (isUpdate && jObj.optJSONObject("result") != null) {
                // optJSONObject returns null when result is missing or not an object: such an
                // update holds nothing to parse.
                updater.parseData(jObj.optJSONObject("result"));
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the message is dropped.
            e.printStackTrace();
        }

    }

    /**
     * This method handles a socket error by its type while the app is in foreground.
     *
     * @param ex    for describing error type/message
     * @param rId   for making difference error type
     */
    public void parseOnError(String ex, int rId) {
        // Errors that arrive while the app is in the background are ignored.
        if (Foreground.get().isForeground()) {
            switch (rId) {
                // rId 0 reconnects and leaves isConnected unchanged.
                case 0:
                    NetworkController.getNetworkController().reconnectToSocket();
                    break;
                // rId 1 only marks the socket as disconnected and does not reconnect.
                case 1:
                    NetworkController.isConnected = false;
                    break;
                // rId 2 marks the socket as disconnected, then reconnects. Any other rId does
                // nothing.
                case 2:
                    NetworkController.isConnected = false;
                    if (Foreground.get().isForeground()) {
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                    break;
            }
        }
    }
}
