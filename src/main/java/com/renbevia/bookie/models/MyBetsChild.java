/*
 * One row of the my-bets list as Gson reads it. gameId is numeric, while the other ids stay
 * strings. getDateFormatter turns the date text into display form by handing the parsed number to
 * ProfileGameItem.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one row of my bets: a bet, or an invitation when betStatus is null.
 */
public class MyBetsChild {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * A primitive int, unlike the string ids, so Gson leaves it 0 when the answer lacks the key.
     */
    @Expose
    @SerializedName("gameId")
    private int gameId;

    @Expose
    @SerializedName("gameName")
    private String gameName;

    @Expose
    @SerializedName("marketName")
    private String marketName;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("betStatus")
    private String betStatus;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    public String getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getDate() {
        return date;
    }

    public String getBetStatus() {
        return betStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * The date as ProfileGameItem shows it; date holds epoch seconds.
     */
    public String getDateFormatter() {
        // date must hold a plain integer. A null, or text such as "1.5", makes Long.parseLong
        // throw NumberFormatException, which reaches the caller.
        return ProfileGameItem.getDate(Long.parseLong(date));
    }
}
