package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Plain stand-in for the Facebook login service (see LoginManager).
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
