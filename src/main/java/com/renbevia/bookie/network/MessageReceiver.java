package com.renbevia.bookie.network;

import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.bookie.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for paring and used received data from server.
 * This class is singleton and has onReceiveGameResponse a callback whenever server sends a response.
 */
public class MessageReceiver{
    /**
     * Created when the class loads, so the three lookups in the constructor run at that point.
     */
    private static MessageReceiver messageReceiver = new MessageReceiver();

    private ResponseParser responseParser;

    private DataController dataController;
    private NetworkController networkController;

    private MessageReceiver() {

        responseParser = ResponseParser.getInstance();
        dataController = DataController.getInstance();
        networkController = NetworkController.getNetworkController();
    }

    /**
     * This method is used for getting link to method
     * @return MessageReceiver
     */

    public static MessageReceiver getInstance() {
        return messageReceiver;
    }

    /**
     *This method is used for getting and parsing callback from server
     * @param dataAll received data from server
     * @param rID received request id of response
     * @throws JSONException if accure
     */
    public void onReceiveGameResponse(String dataAll, int rID) throws JSONException {
        // Only USER_AUTH_RID is handled; a successful response with any other request id is
        // ignored.
        switch (rID) {
            case RIdValues.USER_AUTH_RID:
                // Update compares incoming channel names against this value; a missing key stores
                // null, and then no update matches.
                Update.BETS_UPDATE_CHANNEL_NAME = getChannelName(dataAll);
                DataController.getInstance().setBetCounter(JsonParser.parseBetsCount(dataAll));
                break;
        }
    }

    /**
     * This method reads the channel name from a response
     * @param data response coming from server
     * @return channel name or null
     * @throws JSONException if data is not a JSON object
     */

    public String getChannelName(String data) throws JSONException {
                // optString with a null fallback returns null when the key is absent instead of
                // throwing.
                String channelName = new JSONObject(data).optString("channelName", null);
        return channelName;
    }
}
