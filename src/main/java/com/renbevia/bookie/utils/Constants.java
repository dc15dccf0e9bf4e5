/*
 * String constants that name a preferences file and the keys for the username, password, language
 * and social sign-in entries.
 */
package com.renbevia.bookie.utils;

public class Constants {
    public static final String SOCIAL_SIGN_IN = "social_sign_in";
    public static final String PREFERENCES_TAG= "bookie_preferences";
    public static final String USERNAME_TAG = "bookie_username";
    public static final String PASSWORD_TAG = "bookie_user_password";
    public static final String LANGUAGE_TAG = "bookie_language_tag";

}
