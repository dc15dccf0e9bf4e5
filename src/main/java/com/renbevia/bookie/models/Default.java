package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the score part of a result form: the game's teams.
 */
public class Default {

    @Expose
    @SerializedName("participant")
    private List<Participant> participant;

    public List<Participant> getParticipant() {
        return participant;
    }
}
