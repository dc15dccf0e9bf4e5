/*
 * Carries one lobby game as the server sends it: its creator, names, sport, time and place, state,
 * teams and markets. It is Serializable, so it can be written whole with Java serialization.
 * Participant and Market are Serializable as well, which writing the lists needs. secretKey is
 * transient, so neither Java serialization nor Gson's default settings carry it. A copy rebuilt
 * from bytes therefore has it null until the client sets it again.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one game of the lobby. secretKey is client state: the key a private game was opened with.
 */
public class LobbyGameItem implements Serializable {

    @Expose
    @SerializedName("gameId")
    private String gameId;

    @Expose
    @SerializedName("creatorId")
    private String creatorId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("gameName")
    private String gameName;

    @Expose
    @SerializedName("sportName")
    private String sportName;

    @Expose
    @SerializedName("when")
    private String when;

    @Expose
    @SerializedName("where")
    private String where;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("participants")
    private List<Participant> participants;

    @Expose
    @SerializedName("markets")
    private List<Market> markets;

    /**
     * Gson skips transient fields when reading and writing, and Java serialization drops them, so
     * this is never filled from an answer.
     */
    private transient String secretKey;

    public String getGameId() {
        return gameId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getSportName() {
        return sportName;
    }

    public String getWhen() {
        return when;
    }

    public String getWhere() {
        return where;
    }

    public String getState() {
        return state;
    }

    public List<Participant> getParticipants() {
        return participants;
    }

    public List<Market> getMarkets() {
        return markets;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * The only way this field gets a value, since deserialization leaves it null.
     */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
