package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a game's result form: its teams under "default" and its markets with their
 * events.
 */
public class Result {

    @Expose
    @SerializedName("default")
    private Default defaultInfo;

    @Expose
    @SerializedName("markets")
    private List<Market> markets;

    public Default getDefault() {
        return defaultInfo;
    }

    public List<Market> getMarkets() {
        return markets;
    }

    @Override
    public String toString() {
        return "Result{default=" + defaultInfo + ", markets=" + markets + "}";
    }
}
