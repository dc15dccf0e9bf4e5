/*
 * Collects a user name, e-mail and password and checks them in order, showing an error only on the
 * first field that fails. It then sends the registration data. On an OK status it opens code
 * verification with all three values, and otherwise shows the server's message in an error dialog.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;

import org.json.JSONObject;

import java.util.regex.Pattern;

import cz.msebera.android.httpclient.Header;

/**
 * A new account: user name, e-mail and password; the server then mails a code to verify.
 */
public class CreateAccountFragment extends Fragment implements View.OnClickListener {
    private EditText usernameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextInputLayout usernameInputLayout;
    private TextInputLayout emailInputLayout;
    private TextInputLayout passwordInputLayout;

    public static CreateAccountFragment newInstance() {
        Bundle args = new Bundle();
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account, container, false);
        usernameEditText = view.findViewById(R.id.username_edit_text);
        emailEditText = view.findViewById(R.id.email_edit_text);
        passwordEditText = view.findViewById(R.id.password_edit_text);
        usernameInputLayout = view.findViewById(R.id.username_input_layout);
        emailInputLayout = view.findViewById(R.id.email_input_layout);
        passwordInputLayout = view.findViewById(R.id.password_input_layout);
        view.findViewById(R.id.create_account_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // User name and e-mail are trimmed, but the password is kept exactly as typed, spaces
        // included.
        final String userName = usernameEditText.getText().toString().trim();
        final String email = emailEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (userName.length() == 0) {
            usernameInputLayout.setError(getString(R.string.username_error));
        } else if (!Pattern.compile("[A-Za-z\\-._]+$", Pattern.CASE_INSENSITIVE).matcher(userName).matches()) {
            usernameInputLayout.setError(getString(R.string.username_invalid_character_message));
        } else if (!CompleteSocialFragment.isValidEmail(email)) {
            emailInputLayout.setError(getString(R.string.email_invalid_character_message));
        } else if (password.isEmpty()) {
            passwordInputLayout.setError(getString(R.string.password_error));
        } else {
            final MainActivity activity = (MainActivity) getActivity();
            activity.showLoader();
            // The loader started just above is ended inside onSuccess, before the status is
            // checked.
            WebServiceManager.sendRegistrationData(activity, CallModels.getRegistrationObject(userName, email, password), new BookieResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    activity.endLoader();
                    // The numeric status from the validator is compared with OK (0); the status
                    // and title messages read afterwards come from that same validation.
                    if (ResponseCodeValidator.validateResponseCodeInfo(activity, response) == StatusCodeType.OK.getStatusCode()) {
                        // Pushed onto the back stack, so back from verification returns to this
                        // form.
                        activity.pushFragment(CodeVerificationFragment.newInstance(userName, password, email), true);
                    } else {
                        DialogUtils.showErrorDialog(activity, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                    }
                }
            });
        }
    }
}
