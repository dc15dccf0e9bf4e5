/*
 * Pairs a chosen market's id and type number with the input slots the server returns for it, each
 * one a Field. marketTypeId is a primitive int, so Gson leaves it 0 when the answer lacks it.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the fields of one chosen market.
 */
public class MarketFieldItem {

    @Expose
    @SerializedName("marketId")
    private String marketId;

    @Expose
    @SerializedName("marketTypeId")
    private int marketTypeId;

    @Expose
    @SerializedName("fields")
    private List<Field> fields;

    public String getMarketId() {
        return marketId;
    }

    public int getMarketTypeId() {
        return marketTypeId;
    }

    public List<Field> getFields() {
        return fields;
    }
}
