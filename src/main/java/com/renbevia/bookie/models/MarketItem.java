/*
 * Describes one market a sport offers, as Gson reads it, plus a checked flag that the client uses
 * for selection. setMarketName lets the client replace the name that the server sent.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one market a sport offers; checked is client state only.
 */
public class MarketItem {

    @Expose
    @SerializedName("marketId")
    private String marketId;

    @Expose
    @SerializedName("marketName")
    private String marketName;

    @Expose
    @SerializedName("marketTypeId")
    private int marketTypeId;

    /**
     * Transient, so Gson neither reads nor writes it: every freshly parsed item starts unchecked,
     * and the flag never goes back in a serialized body.
     */
    private transient boolean checked;

    public String getMarketId() {
        return marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public int getMarketTypeId() {
        return marketTypeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
