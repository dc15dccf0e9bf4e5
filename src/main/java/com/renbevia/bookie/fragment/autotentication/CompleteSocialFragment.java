/*
 * Collects a username and email to finish a Google or Facebook sign-in and sends them to the
 * server. initViews reads the social user, login source, auth token and social id from the
 * fragment arguments and prefills the email. Tapping confirm runs sendSignInData, which validates
 * both fields, copies them into that user and calls sendGoogleData or sendFacebookData. Each
 * sender posts the body built by CallModels, and on an OK status stores the parsed user in
 * DataController and calls startApp, which records the provider and replaces the host with the
 * lobby. The host must be a MainActivity, since the loader calls cast to it.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class CompleteSocialFragment extends Fragment implements View.OnClickListener {

    private static final int RC_SIGN_IN = 1101;

    private EditText usernameEditText;
    private EditText emailEditText;
    private TextInputLayout usernameInputLayout;
    private TextInputLayout emailInputLayout;

    /**
     * Social profile taken from the arguments; sendSignInData overwrites its username and email
     * with the entered values before it is sent.
     */
    private User user;
    /**
     * Chooses both the title text and which endpoint sendSignInData calls; it stays false
     * (Facebook) when the argument is absent.
     */
    private boolean isGoogleLogin = false;
    private String authToken;
    private String socialId;


    public CompleteSocialFragment(){}

    /**
     * The bundle starts empty, so the keys initViews reads (user, isFromGoogle, authToken,
     * socialId) are absent unless added before the view is created; isGoogleLogin then falls back
     * to false.
     */
    public static CompleteSocialFragment newInstance() {
        Bundle args = new Bundle();
        CompleteSocialFragment fragment = new CompleteSocialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_social, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        usernameEditText = view.findViewById(R.id.username_edit_text);
        emailEditText = view.findViewById(R.id.email_edit_text);
        Bundle data = getArguments();
        if (data != null) {
            user = (User) data.getSerializable("user");
            String requestedEmail;
            if (user != null) {
                requestedEmail = user.getEmail();
            } else {
                requestedEmail = "";
            }

            // Prefill only when the social profile carried an email, so an empty or missing one
            // leaves the field for the user to type.
            if (!TextUtils.isEmpty(requestedEmail)) {

                emailEditText.setText(requestedEmail);
            }

            isGoogleLogin = data.getBoolean("isFromGoogle", false);
            TextView title = view.findViewById(R.id.confirm_title);
            title.setText(isGoogleLogin ? R.string.google_login : R.string.facebook_login);
            authToken = data.getString("authToken");
            socialId = data.getString("socialId");

        }

        usernameInputLayout = view.findViewById(R.id.username_input_layout);
        emailInputLayout = view.findViewById(R.id.email_input_layout);

        view.findViewById(R.id.btn_confirm_email).setOnClickListener(this);

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error set by sendSignInData as soon as the user edits the field, so a
                // stale message doesn't stay under corrected text.
                if (usernameInputLayout.isErrorEnabled()) {
                    usernameInputLayout.setError(null);
                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clearing for the email error.
                if (emailInputLayout.isErrorEnabled()) {
                    emailInputLayout.setError(null);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the confirm button registers this listener, so any other id falls through with no
        // action.
        switch (view.getId()) {
            case R.id.btn_confirm_email:
                sendSignInData();
                break;
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    private void sendSignInData() {
        // Fields are checked in order and only the first failure is reported: empty username, then
        // username characters, then email.
        String userName = usernameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        if (userName.length() == 0) {
            usernameInputLayout.setError(getString(R.string.username_error));
            usernameEditText.requestFocus();
        } else if (!Pattern.compile("[A-Za-z\\-._]+$", Pattern.CASE_INSENSITIVE).matcher(userName).matches()) {
            usernameInputLayout.setError(getString(R.string.username_invalid_character_message));
            usernameEditText.requestFocus();
        } else if (!isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.email_invalid_character_message));
            emailInputLayout.requestFocus();
        } else {
            // Reached only when both fields are valid; the loader stays up until a response
            // handler calls endLoader.
            user.setUserName(userName);
            user.setEmail(email);
            showLoader();
            if (isGoogleLogin) {
                sendGoogleData(user, authToken);
            } else {
                sendFacebookData(user, authToken);
            }
        }
    }

    private void signInAndSaveUserInfo(JSONObject response) {
        DataController.getInstance().setUser(JsonParser.parseUser(response));
        PreferencesUtils.putString(getActivity(), Constants.USERNAME_TAG, usernameEditText.getText().toString().trim());
        PreferencesUtils.putString(getActivity(), Constants.PASSWORD_TAG, emailEditText.getText().toString().trim());
    }

    private void showLoader() {
        ((MainActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((MainActivity) getActivity()).endLoader();
    }

    private void sendGoogleData(User user, String authToken) {
        showLoader();
        StringEntity googleObject = CallModels.getGoogleObject(authToken, user,socialId);

        // On an OK status the parsed user becomes the session user; a DEFAULT status shows the
        // validator's message and title, which are read after validateResponseCodeInfo has set
        // them; other codes take no branch here.
        WebServiceManager.sendGoogleData(getActivity(), googleObject, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("google response " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    DataController.getInstance().setUser(JsonParser.parseUser(response));
                    startApp(true);
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(),
                            ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void sendFacebookData(User user, String authToken) {
        showLoader();
        StringEntity facebookObject = CallModels.getFacebookObject(authToken, user,socialId);
        // Same response handling as the Google path, except that startApp records the Facebook
        // provider.
        WebServiceManager.sendFbData(getActivity(), facebookObject, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getFbObject response " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    DataController.getInstance().setUser(JsonParser.parseUser(response));
                    startApp(false);
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(),
                            ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void startApp(boolean isFromGoogle) {
        // The provider is stored as the string "google" or "facebook"; finishing the host
        // afterwards takes it off the back stack, so back from the lobby doesn't return to this
        // form.
        PreferencesUtils.putString(getActivity(), Constants.SOCIAL_SIGN_IN, isFromGoogle ? "google" : "facebook");
        startActivity(new Intent(getActivity(), LobbyActivity.class));
        getActivity().finish();

    }


}
