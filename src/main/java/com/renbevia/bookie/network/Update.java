/*
 * Receives update objects from the server and refreshes the bet counter when an update is
 * addressed to the bets channel. parseData looks at the top-level keys and matches channelName
 * against BETS_UPDATE_CHANNEL_NAME, which MessageReceiver fills from the auth response, so updates
 * that arrive before auth match nothing.
 */
package com.renbevia.bookie.network;

import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.utils.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used for parsing updates coming from server.
 */
public class Update {

    private static final String TAG = "Update";
    /**
     * Stays null until the auth response is handled, and a null name never equals a parsed channel
     * name.
     */
    public static String BETS_UPDATE_CHANNEL_NAME = null;
    private static Update update = null;
    Type stringMap = new TypeToken<Map<String, Object>>() {
    }.getType();
    private Gson gson;

    private Update() {
        gson = new Gson();
    }

    public static Update getUpdateParser() {
        if (update == null) {
            update = new Update();
        }
        return update;
    }

    /**
     * This method is used for parsingg data and using it.
     *
     * @param data for parse it data
     */
    public void parseData(JSONObject data) {
        // The object becomes a map only so its top-level keys can be inspected; the counter itself
        // is parsed from the separate data field below.
        Map<String, Object> nd = gson.fromJson(data.toString(), stringMap);

        for (final Iterator<Map.Entry<String, Object>> nodeIterator = nd.entrySet().iterator(); nodeIterator.hasNext(); ) {
            final Map.Entry<String, Object> entry = nodeIterator.next();

            if (entry.getKey().equals("channelName")) {
                String channelName = entry.getValue().toString().replace("\"", "");

                if (channelName.equals(BETS_UPDATE_CHANNEL_NAME)) {
                    DataController.getInstance().updateBetCounter(JsonParser.parseBetsCount(data.optString("data")));
                }
            }

        }
    }
}
