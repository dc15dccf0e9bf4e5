package com.facebook;

/**
 * Plain stand-in for the Facebook login service (see login.LoginManager).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();
}
