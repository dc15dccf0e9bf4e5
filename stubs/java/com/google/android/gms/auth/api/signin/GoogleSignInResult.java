package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google sign-in (see Auth): a sign-in succeeded when it has an account.
 */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
