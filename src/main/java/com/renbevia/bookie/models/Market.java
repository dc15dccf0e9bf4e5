/*
 * Describes one market of a game, with its id, name and event list, as Gson reads it. It is
 * Serializable so that a LobbyGameItem holding it can be serialized; writing succeeds only if the
 * events in the list can be serialized too.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one market of a game with its events.
 */
public class Market implements Serializable {

    @Expose
    @SerializedName("marketId")
    private String marketId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("events")
    private List<Event> events;

    public String getMarketId() {
        return marketId;
    }

    public String getName() {
        return name;
    }

    public List<Event> getEvents() {
        return events;
    }
}
