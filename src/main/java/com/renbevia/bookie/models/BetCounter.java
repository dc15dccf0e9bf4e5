/*
 * Holds two bet counts that Gson reads from and writes to the JSON keys myBet and openBet; both
 * fields carry @Expose, so they are kept even when Gson is set to skip unexposed fields.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BetCounter {

    @Expose
    @SerializedName("myBet")
    private int myBet;
    @Expose
    @SerializedName("openBet")
    private int openBet;

    public int getMyBet() {
        return myBet;
    }

    public void setMyBet(int myBet) {
        this.myBet = myBet;
    }

    public int getOpenBet() {
        return openBet;
    }

    public void setOpenBet(int openBet) {
        this.openBet = openBet;
    }

}
