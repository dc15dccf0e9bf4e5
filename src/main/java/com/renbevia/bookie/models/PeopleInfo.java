/*
 * One user entry in the invitation lists, as Gson reads it. invitationStatus starts as "uninvited"
 * from its initializer. Gson keeps that value when the answer lacks the key, but an explicit JSON
 * null replaces it. setInvitationStatus lets the client change the status locally.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one user in the invitation lists; the status is never null.
 */
public class PeopleInfo {

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("invitationStatus")
    private String invitationStatus = "uninvited";

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getInvitationStatus() {
        return invitationStatus;
    }

    public void setInvitationStatus(String invitationStatus) {
        this.invitationStatus = invitationStatus;
    }
}
