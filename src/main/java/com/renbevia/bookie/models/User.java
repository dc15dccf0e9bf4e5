/*
 * The signed-in user as Gson reads it, including the login token that CallModels adds to every
 * request body while a user is held by DataController. It is Serializable, so it can be written
 * whole, the token included. Only the name and the email have setters; the social sign-in bodies
 * in CallModels read exactly these two from a User.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson model of the signed-in user, filled from the result object of a sign-in.
 */
public class User implements Serializable {

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("imageName")
    private String imageName;

    @Expose
    @SerializedName("loginToken")
    private String loginToken;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageName() {
        return imageName;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
