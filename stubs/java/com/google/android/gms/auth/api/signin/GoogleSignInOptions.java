package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google sign-in, which is not rebuilt here: the options are only collected.
 */
public class GoogleSignInOptions {
    public static final String DEFAULT_SIGN_IN = "default_sign_in";

    public static class Builder {

        public Builder(String signInType) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
