/*
 * The launch activity registers its loader and then chooses a route on a fresh start. If
 * DataController reports a sign-in and both a stored user name and a stored password exist, it
 * signs in again through WebServiceManager. Otherwise it shows WelcomeFragment. A successful
 * response stores the parsed user, opens LobbyActivity and finishes this activity; any other
 * response code clears user data and shows the welcome screen. Activity results go first to an
 * optional OnLoginCompletedListener and then to the base class.
 */
package com.renbevia.bookie.activities;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renbevia.bookie.Interfaces.OnLoginCompletedListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.WelcomeFragment;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.renbevia.bookie.views.Loader;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class MainActivity extends BookieBaseActivity {

    /**
     * Set through setLoginCompletedListener; while it is null, activity results reach only the
     * base class.
     */
    private OnLoginCompletedListener loginCompletedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Loader loader = findViewById(R.id.welcome_loader);
        addLoader(loader);
        String userName = PreferencesUtils.getString(this, Constants.USERNAME_TAG, null);
        String password = PreferencesUtils.getString(this, Constants.PASSWORD_TAG, null);
        // All of these must hold; a missing stored user name or password sends even a signed-in
        // user to the welcome screen. A recreated activity pushes nothing, so the fragments the
        // system restored stay.
        if (savedInstanceState == null && DataController.getInstance().isSignIn(this) && userName != null && password != null) {
            // No welcome screen meanwhile: stopping it would cancel the lobby's first requests.
            signInWithStoredCredentials(userName, password);
        } else if (savedInstanceState == null) {
            pushFragment(WelcomeFragment.newInstance(), false);
        }
    }

    /**
     * A user who signed in with a user name and password before goes straight to the lobby.
     * Google and Facebook accounts sign in again through their buttons.
     */
    private void signInWithStoredCredentials(String userName, String password) {
        showLoader();
        WebServiceManager.sendSignInData(this, CallModels.getLogInObject(userName, password), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The loader ends as soon as a JSON success callback arrives, before the response
                // code is checked, so both branches below run with it hidden.
                endLoader();
                // The validator's result is compared against StatusCodeType.OK's code; any other
                // value is treated as a failed sign-in.
                if (ResponseCodeValidator.validateResponseCodeInfo(MainActivity.this, response) == StatusCodeType.OK.getStatusCode()) {
                    DataController.getInstance().setUser(JsonParser.parseUser(response));
                    startActivity(new Intent(MainActivity.this, LobbyActivity.class));
                    // Finishing removes MainActivity from the back stack, so Back in the lobby
                    // does not return here.
                    finish();
                } else {
                    DataController.getInstance().clearUserData(MainActivity.this);
                    pushFragment(WelcomeFragment.newInstance(), false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while a listener is registered, and always before the base
        // class's own handling.
        if (loginCompletedListener != null) {
            loginCompletedListener.onLoginCompleted(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setLoginCompletedListener(OnLoginCompletedListener loginCompletedListener) {
        this.loginCompletedListener = loginCompletedListener;
    }
}
