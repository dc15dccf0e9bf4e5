/*
 * Sets a new password for the e-mail and code that newInstance stores in the arguments. The
 * password is only checked for being non-empty before it is sent. On an OK status a success dialog
 * leads back to sign-in, and otherwise an error dialog shows the server's message.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * A new password for the account of the e-mail, with the code that the server mailed; then back
 * to sign-in.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onClick, so both must use the same
     * constants.
     */
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_CODE = "code";
    private EditText passwordEditText;
    private TextInputLayout passwordInputLayout;

    public static ForgotPasswordFragment newInstance(String email, String code) {
        Bundle args = new Bundle();
        args.putString(EXTRA_EMAIL, email);
        args.putString(EXTRA_CODE, code);
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        passwordEditText = view.findViewById(R.id.password_edit_text);
        passwordInputLayout = view.findViewById(R.id.password_input_layout);
        view.findViewById(R.id.confirm_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        String password = passwordEditText.getText().toString();
        if (password.isEmpty()) {
            passwordInputLayout.setError(getString(R.string.password_error));
            // Returns early, so nothing is sent while the field is empty.
            return;
        }
        final MainActivity activity = (MainActivity) getActivity();
        activity.showLoader();
        // E-mail and code come from the arguments bundle, which the fragment manager keeps across
        // recreation.
        WebServiceManager.forgotPassword(activity, CallModels.getForgotPasswordObject(getArguments().getString(EXTRA_EMAIL),
                getArguments().getString(EXTRA_CODE), password), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                activity.endLoader();
                if (ResponseCodeValidator.validateResponseCodeInfo(activity, response) == StatusCodeType.OK.getStatusCode()) {
                    DialogUtils.showSuccessDialog(activity, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage(), new OnPositiveButtonClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // Clears the whole back stack, verification and this screen included,
                            // before sign-in is pushed. For example, sign-in, then verification,
                            // then this screen becomes just one sign-in entry.
                            activity.backToHomeScreen();
                            activity.pushFragment(SocialSignInFragment.newInstance(), true);
                        }
                    });
                } else {
                    // An error leaves the user on this screen with the typed password, so they can
                    // try again.
                    DialogUtils.showErrorDialog(activity, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }
}
