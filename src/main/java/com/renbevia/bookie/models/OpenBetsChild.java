/*
 * Describes one open bet as Gson maps it from JSON, with one field per key of the same name. Every
 * field is text, including the id, amount and when values, so callers parse or format them
 * themselves.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenBetsChild {

    @Expose
    @SerializedName("betId")
    private String betId;

    @Expose
    @SerializedName("betStatus")
    private String betStatus;

    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("eventName")
    private String eventName;

    @Expose
    @SerializedName("gameId")
    private String gameId;

    /**
     * when keeps the value of the JSON key "when" exactly as received; no time parsing happens
     * here.
     */
    @Expose
    @SerializedName("when")
    private String when;

    public String getBetId() {
        return betId;
    }

    public void setBetId(String betId) {
        this.betId = betId;
    }

    public String getBetStatus() {
        return betStatus;
    }

    public void setBetStatus(String betStatus) {
        this.betStatus = betStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

}
