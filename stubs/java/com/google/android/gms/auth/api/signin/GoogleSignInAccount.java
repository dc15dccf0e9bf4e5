package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google sign-in (see Auth): the account handed back in the result intent.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String serverAuthCode;

    public GoogleSignInAccount(String id, String email, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
