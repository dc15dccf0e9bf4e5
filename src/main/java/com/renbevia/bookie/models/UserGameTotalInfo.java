/*
 * Summarises one game for a user: its sport, game name, creation date, start time, total stake,
 * number of bets, game id and state, all filled by Gson from the matching JSON keys and kept as
 * strings. Implementing Serializable lets instances pass through Java serialization, which every
 * field supports because each is a String.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGameTotalInfo implements Serializable {

    @SerializedName("sportName")
    @Expose
    private String sportName;
    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("when")
    @Expose
    private String when;
    /**
     * Kept as text, like totalBets, so callers must parse it before doing arithmetic; a missing
     * key leaves it null.
     */
    @SerializedName("totalAmount")
    @Expose
    private String totalAmount;
    @SerializedName("totalBets")
    @Expose
    private String totalBets;
    @SerializedName("gameId")
    @Expose
    private String gameId;

    /**
     * Read from the JSON key "state", while ProfileGameItem reads its game state from "gameState".
     */
    @SerializedName("state")
    @Expose
    private String state;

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

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalBets() {
        return totalBets;
    }

    public void setTotalBets(String totalBets) {
        this.totalBets = totalBets;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
