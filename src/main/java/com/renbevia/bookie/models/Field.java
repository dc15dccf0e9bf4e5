package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one input slot of a market; odd and value may be null.
 */
public class Field {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("odd")
    private String odd;

    @Expose
    @SerializedName("value")
    private String value;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOdd() {
        return odd;
    }

    public String getValue() {
        return value;
    }
}
