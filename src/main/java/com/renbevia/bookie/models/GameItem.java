/*
 * Holds a game's server-assigned id and its team list, as Gson fills them from the JSON answer; a
 * key missing from the answer leaves its field null.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the game made by createOrUpdateGame.
 */
public class GameItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("participants")
    private List<Participant> participants;

    public String getId() {
        return id;
    }

    public List<Participant> getParticipants() {
        return participants;
    }
}
