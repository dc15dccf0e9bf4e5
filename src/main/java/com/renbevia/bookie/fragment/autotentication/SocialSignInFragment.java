/*
 * Offers three ways to sign in and routes each to its next screen. Password sign-in posts the data
 * and, by status, opens the lobby, opens code verification or shows an error. Google and Facebook
 * results arrive at the activity and come back through onLoginCompleted. There the request code
 * picks the provider, and a success hands a user, a token and an id to the social-profile screen.
 * The listener is registered in onCreateView and cleared in onDestroyView, so results reach only a
 * live view.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.renbevia.bookie.Interfaces.OnLoginCompletedListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.TermsAndConditionsFragment;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;

import org.json.JSONObject;

import java.util.Arrays;

import cz.msebera.android.httpclient.Header;

/**
 * Sign in with user name and password, or with Google or Facebook; the ways to a new account and
 * to a new password start here too.
 */
public class SocialSignInFragment extends Fragment implements View.OnClickListener, OnLoginCompletedListener {
    /**
     * Request code that marks a result as Google's; any other code is passed to the Facebook
     * callback manager.
     */
    private static final int RC_SIGN_IN = 1101;

    private EditText userNameEditText;
    private EditText passwordEditText;
    private TextInputLayout userNameInputLayout;
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;

    public static SocialSignInFragment newInstance() {
        Bundle args = new Bundle();
        SocialSignInFragment fragment = new SocialSignInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_sign_in, container, false);
        userNameEditText = view.findViewById(R.id.username_edit_text);
        passwordEditText = view.findViewById(R.id.password_edit_text);
        userNameInputLayout = view.findViewById(R.id.username_input_layout);
        view.findViewById(R.id.sign_in_button).setOnClickListener(this);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.findViewById(R.id.create_account).setOnClickListener(this);
        view.findViewById(R.id.google_sign_in).setOnClickListener(this);
        view.findViewById(R.id.facebook_sign_in).setOnClickListener(this);

        // Asks for e-mail and profile and a server auth code for the server's client id; that code
        // is later passed on as the token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode(getString(R.string.server_client_id))
                .build();
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        callbackManager = CallbackManager.Factory.create();
        // Facebook results reach this callback only after onLoginCompleted passes them to
        // callbackManager.onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook passes an empty user, isFromGoogle false, and the access token and user
                // id.
                completeSocialProfile(new User(), false, loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
            }
        });
        ((MainActivity) getActivity()).setLoginCompletedListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).setLoginCompletedListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                signIn(userNameEditText.getText().toString().trim(), passwordEditText.getText().toString());
                break;
            case R.id.forgot_password:
                sendForgotPasswordCode(userNameEditText.getText().toString().trim());
                break;
            case R.id.create_account:
                ((MainActivity) getActivity()).pushFragment(TermsAndConditionsFragment.newInstance(false), true);
                break;
            case R.id.google_sign_in:
                // The sign-in intent is started from the activity, so the platform delivers the
                // result to the activity's onActivityResult, not to this fragment.
                googleApiClient.connect();
                getActivity().startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
                break;
            case R.id.facebook_sign_in:
                // Requests only the public profile and e-mail read permissions.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("public_profile", "email"));
                break;
        }
    }

    @Override
    public void onLoginCompleted(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Both a RESULT_OK code and a successful result are needed; a cancel or failure does
            // nothing and leaves this screen as it was.
            if (resultCode == Activity.RESULT_OK && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                User user = new User();
                user.setEmail(account.getEmail());
                // Google passes a user with the account e-mail, isFromGoogle true, the server auth
                // code as token and the account id.
                completeSocialProfile(user, true, account.getServerAuthCode(), account.getId());
            }
        } else {
            // Every non-Google request code is routed to Facebook, whatever its value.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The social account gets its user name, and its e-mail checked, on the next screen.
     */
    private void completeSocialProfile(User user, boolean isFromGoogle, String authToken, String socialId) {
        // Values are put into the fragment's own arguments bundle under these keys, which the next
        // screen must read with the same keys.
        CompleteSocialFragment fragment = CompleteSocialFragment.newInstance();
        fragment.getArguments().putSerializable("user", user);
        fragment.getArguments().putBoolean("isFromGoogle", isFromGoogle);
        fragment.getArguments().putString("authToken", authToken);
        fragment.getArguments().putString("socialId", socialId);
        ((MainActivity) getActivity()).pushFragment(fragment, true);
    }

    private void signIn(final String userName, final String password) {
        // Only the user name is checked; an empty password is still sent.
        if (userName.isEmpty()) {
            userNameInputLayout.setError(getString(R.string.username_error));
            return;
        }
        final MainActivity activity = (MainActivity) getActivity();
        activity.showLoader();
        WebServiceManager.sendSignInData(activity, CallModels.getLogInObject(userName, password), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity.endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(activity, response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    // On OK the parsed user goes to the data controller and the name and password
                    // go into preferences under their tags. The lobby then starts and this
                    // activity finishes, so back does not return to sign-in.
                    DataController.getInstance().setUser(JsonParser.parseUser(response));
                    PreferencesUtils.putString(activity, Constants.USERNAME_TAG, userName);
                    PreferencesUtils.putString(activity, Constants.PASSWORD_TAG, password);
                    startActivity(new Intent(activity, LobbyActivity.class));
                    activity.finish();
                } else if (responseStatusCode == StatusCodeType.EMAIL_NOT_VERIFIED.getStatusCode()) {
                    activity.pushFragment(CodeVerificationFragment.newInstance(userName, password), true);
                } else {
                    DialogUtils.showErrorDialog(activity, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * The user name field takes the e-mail of the account whose password is forgotten.
     */
    private void sendForgotPasswordCode(final String email) {
        // Uses the user-name field as the e-mail source, so an invalid e-mail shows its error on
        // that field.
        if (!CompleteSocialFragment.isValidEmail(email)) {
            userNameInputLayout.setError(getString(R.string.email_invalid_character_message));
            return;
        }
        final MainActivity activity = (MainActivity) getActivity();
        activity.showLoader();
        WebServiceManager.sendForgotPasswordCode(activity, CallModels.getForgotPasswordCodeObject(email), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity.endLoader();
                if (ResponseCodeValidator.validateResponseCodeInfo(activity, response) == StatusCodeType.OK.getStatusCode()) {
                    // Verification is opened with the one-argument form, the e-mail only, unlike
                    // the name-and-password form used after sign-in.
                    activity.pushFragment(CodeVerificationFragment.newInstance(email), true);
                } else {
                    DialogUtils.showErrorDialog(activity, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }
}
