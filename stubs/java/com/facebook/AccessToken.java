package com.facebook;

/**
 * Plain stand-in for the Facebook login service (see login.LoginManager): the token and user id
 * of a login.
 */
public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
