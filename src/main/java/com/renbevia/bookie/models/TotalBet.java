/*
 * One bet of a game's totals as Gson reads it: the bettor's name and image, the market and event,
 * the result and the amount. Every field, the amount included, is kept as a string, so any
 * arithmetic needs parsing first. There are only getters, so the client never changes an item.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one bet in a game's totals.
 */
public class TotalBet {

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("marketName")
    private String marketName;

    @Expose
    @SerializedName("eventName")
    private String eventName;

    @Expose
    @SerializedName("result")
    private String result;

    @Expose
    @SerializedName("betAmount")
    private String betAmount;

    public String getImageName() {
        return imageName;
    }

    public String getUserName() {
        return userName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getEventName() {
        return eventName;
    }

    public String getResult() {
        return result;
    }

    public String getBetAmount() {
        return betAmount;
    }
}
