/*
 * One sport as Gson reads it: a numeric id, a name, an image name and the number of teams a game
 * of it has. Setters for id, name and image let the client build or edit a sport itself. teamCount
 * has no setter, so it stays 0 on an item that Gson did not fill.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one sport; a sport with an empty image name is a custom one.
 */
public class SportItem implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("sportName")
    private String sportName;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("teamCount")
    private int teamCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getTeamCount() {
        return teamCount;
    }
}
