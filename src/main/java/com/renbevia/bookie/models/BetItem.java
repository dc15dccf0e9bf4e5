/*
 * Describes one bet as Gson maps it from JSON, with one field per key of the same name. Every
 * field except value is kept as text, including the amount, result and odd, so callers parse them
 * when they need numbers.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BetItem {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("betAmount")
    private String betAmount;
    @Expose
    @SerializedName("betResult")
    private String betResult;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("marketName")
    private String marketName;
    @Expose
    @SerializedName("sportName")
    private String sportName;
    @Expose
    @SerializedName("gameName")
    private String gameName;
    /**
     * calculated is text like the rest; nothing here turns it into a flag or a number.
     */
    @Expose
    @SerializedName("calculated")
    private String calculated;
    @Expose
    @SerializedName("odd")
    private String odd;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a number becomes a
     * Double, a string a String, and a JSON object a map.
     */
    @Expose
    @SerializedName("value")
    private Object value;
     @Expose
    @SerializedName("betStatus")
    private String betStatus;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(String betAmount) {
        this.betAmount = betAmount;
    }

    public String getBetResult() {
        return betResult;
    }

    public void setBetResult(String betResult) {
        this.betResult = betResult;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCalculated() {
        return calculated;
    }

    public void setCalculated(String calculated) {
        this.calculated = calculated;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getBetStatus() {
        return betStatus;
    }

    public void setBetStatus(String betStatus) {
        this.betStatus = betStatus;
    }
}
