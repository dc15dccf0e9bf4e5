/*
 * Holds one game's open bets as Gson reads them from JSON: the annotated fields take the game's
 * name, time, id, sport and bet list, and two more lists are left for the app to fill and read
 * back. Nothing in the class links the three lists, so whatever splits the bets into pending and
 * answered must call those setters itself.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenBetsGroup {

    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("when")
    @Expose
    private String when;

    @SerializedName("gameId")
    @Expose
    private String gameId;

    @SerializedName("sportName")
    @Expose
    private String sportName;

    @SerializedName("bets")
    @Expose
    private List<OpenBetsChild> bets = null;

    private List<OpenBetsChild> pendingList;
    private List<OpenBetsChild> answeredList;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }


    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }


    public List<OpenBetsChild> getBets() {
        return bets;
    }

    public void setBets(List<OpenBetsChild> bets) {
        this.bets = bets;
    }

    public List<OpenBetsChild> getPendingList() {
        return pendingList;
    }

    public void setPendingList(List<OpenBetsChild> pendingList) {
        this.pendingList = pendingList;
    }

    public List<OpenBetsChild> getAnsweredList() {
        return answeredList;
    }

    public void setAnsweredList(List<OpenBetsChild> answeredList) {
        this.answeredList = answeredList;
    }
}
