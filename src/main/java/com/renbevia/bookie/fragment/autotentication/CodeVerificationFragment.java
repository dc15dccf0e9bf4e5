/*
 * Drives a four-box verification-code screen used in two flows. When a username or password was
 * supplied, it confirms an account code and then signs in. When both are empty, it checks a
 * forgotten-password code tied to the email. Each box's text watcher moves focus forward on input
 * and back on deletion, and re-evaluates whether all four boxes hold text; that sets isCodeEntered
 * and the border drawables. The next button sends a request only while isCodeEntered is true,
 * joining the boxes in order into one token, and server replies become dialogs, error borders or a
 * pushed fragment.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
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

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONObject;

/**
 * Implements both the click and the keyboard-visibility listener. The keyboard callback is
 * registered in initViews, but its body is empty, so keyboard state changes have no effect on this
 * screen.
 */
public class CodeVerificationFragment extends Fragment implements View.OnClickListener, KeyboardVisibilityEventListener {

    /**
     * Argument keys read back in initViews. A key that a factory did not put is read as null, and
     * that null is what selects the flow.
     */
    public static final String EXTRA_USER_USERNAME = "user_username";
    public static final String EXTRA_USER_PASSWORD = "user_password";
    public static final String EXTRA_USER_EMAIL = "user_email";
    /**
     * Four single-character boxes whose order (1 to 4) fixes the order of digits in the submitted
     * token.
     */
    private EditText verificationCode1, verificationCode2, verificationCode3, verificationCode4;
    private String userName;
    private String password;
    private String email;
    /**
     * Set to true only by activeBorders and to false by inActiveBorders and errorBorders.
     * setVerified sends nothing while it is false.
     */
    private boolean isCodeEntered = false;
    private TextView descriptionText;

    public CodeVerificationFragment() {
    }

    /**
     * Account-verification flow without an email. Email stays null, so resending uses the
     * username, while next confirms through setVerifiedCall.
     */
    public static CodeVerificationFragment newInstance(String username, String password) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_USERNAME, username);
        args.putString(EXTRA_USER_PASSWORD, password);
        CodeVerificationFragment fragment = new CodeVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forgotten-password flow. Username and password stay null, so TextUtils.isEmpty is true for
     * both and the next and send-again buttons take the forgotten-password branch.
     */
    public static CodeVerificationFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_EMAIL, email);
        CodeVerificationFragment fragment = new CodeVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Account-verification flow with an email. Because the email is non-empty, resending sends it
     * instead of the username.
     */
    public static CodeVerificationFragment newInstance(String username, String password, String email) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_USERNAME, username);
        args.putString(EXTRA_USER_PASSWORD, password);
        args.putString(EXTRA_USER_EMAIL, email);
        CodeVerificationFragment fragment = new CodeVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_code_verification, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        KeyboardVisibilityEvent.setEventListener(getActivity(), this);
        verificationCode1 = view.findViewById(R.id.verificationCode1);
        verificationCode2 = view.findViewById(R.id.verificationCode2);
        verificationCode3 = view.findViewById(R.id.verificationCode3);
        verificationCode4 = view.findViewById(R.id.verificationCode4);
        Button nextButton = view.findViewById(R.id.next_button);
        Button backButton = view.findViewById(R.id.back_button);
        Button sendVerificationCode = view.findViewById(R.id.send_again_button);
        descriptionText = view.findViewById(R.id.description_text);

        view.findViewById(R.id.close_button).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendVerificationCode.setOnClickListener(this);

        // Precondition: the fragment was built through a newInstance factory. With no arguments
        // set, getArguments returns null and these reads would throw.
        userName = getArguments().getString(EXTRA_USER_USERNAME);
        password = getArguments().getString(EXTRA_USER_PASSWORD);
        email = getArguments().getString(EXTRA_USER_EMAIL);

        // Runs after all four boxes are found, since the listeners it installs reference every
        // box.
        verificationCodeChange();

    }

    private void verificationCodeChange() {

        // A later box that is not yet focusable redirects a tap to box 1 and opens the keyboard
        // there. Each box is made focusable only once the box before it gets a character, so entry
        // always starts from the first box.
        verificationCode2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!verificationCode2.isFocusable()) {
                    verificationCode1.requestFocus();
                    UIUtil.showKeyboard(getActivity(), verificationCode1);
                }
            }
        });

        verificationCode3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!verificationCode3.isFocusable()) {
                    verificationCode1.requestFocus();
                    UIUtil.showKeyboard(getActivity(), verificationCode1);
                }
            }
        });

        verificationCode4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!verificationCode4.isFocusable()) {
                    verificationCode1.requestFocus();
                    UIUtil.showKeyboard(getActivity(), verificationCode1);
                }
            }
        });

        verificationCode1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly one character unlocks box 2 and moves focus to it. Example: typing "7"
                // gives length 1, focus jumps, then the four boxes are rechecked. Any other
                // length, such as 0 after a backspace, resets to inactive borders.
                if(editable.length()==1){
                    verificationCode2.setFocusable(true);
                    verificationCode2.setFocusableInTouchMode(true);
                    verificationCode2.requestFocus();
                    checkDigitsIsEmpty();
                } else {
                    inActiveBorders();
                }


            }
        });

        verificationCode2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                // count == 1 with after == 0 means the single existing character is about to be
                // removed with nothing replacing it, i.e. a backspace. Focus steps back to the
                // previous box before the text changes.
                if (count == 1 && after == 0) {

                    verificationCode1.requestFocus();
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


                // Box 2 advances only on exactly one character and resets only on zero. Box 3
                // below advances on any non-empty content.
                if(charSequence.length()==1){
                    verificationCode3.setFocusable(true);
                    verificationCode3.setFocusableInTouchMode(true);
                    verificationCode3.requestFocus();
                    checkDigitsIsEmpty();
                }else if (charSequence.length() ==0){
                    inActiveBorders();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        verificationCode3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                if (count == 1 && after ==0) {
                verificationCode2.requestFocus();
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any non-empty content in box 3 unlocks box 4, moves focus to it and rechecks all
                // four boxes.
                if(charSequence.length()>0){
                    verificationCode4.setFocusable(true);
                    verificationCode4.setFocusableInTouchMode(true);
                    verificationCode4.requestFocus();
                    checkDigitsIsEmpty();

                }else if (charSequence.length()==0){

                    inActiveBorders();

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        verificationCode4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Same backspace test as the other boxes, stepping focus back to box 3.
                if (count == 1 && after ==0) {

                    verificationCode3.requestFocus();


                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length()>0) {
                    // Box 4 has no box after it, so it only triggers the full check, and only once
                    // boxes 1 to 3 already hold text.
                    if (verificationCode1.getText().toString().length() > 0 &&
                            verificationCode2.getText().toString().length() > 0 &&
                            verificationCode3.getText().toString().length() > 0) {

                        checkDigitsIsEmpty();
                    }
                }else if (charSequence.length() == 0){

                    inActiveBorders();


                }



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        // Dispatches by view ID. All four buttons registered in initViews share this handler.
        switch (view.getId()){
            case R.id.close_button:
                ((MainActivity) getActivity()).backToHomeScreen();
                break;

            case R.id.back_button:
                getActivity().onBackPressed();
                break;

            case R.id.next_button:
                setVerified();
                break;

            case R.id.send_again_button:
                // Uses the same flow test as setVerified: with both username and password empty, a
                // new forgotten-password code is requested for the email instead of an account
                // code.
                if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
                    forgotPassVerifyCall();
                } else {
                    resendVerificationCode();
                }
                break;
        }

    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {

    }

    /**
     * Asks the server to send a new forgotten-password code to the stored email. An OK reply shows
     * a success dialog that closes on its positive button, a DEFAULT reply shows an error dialog,
     * and any other code gets no dialog from this handler.
     */
    private void forgotPassVerifyCall() {
       showLoader();
        StringEntity entity = CallModels.getForgotPasswordCodeObject(email);
        WebServiceManager.sendForgotPasswordCode(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The base handler runs first, before this screen inspects the response.
                super.onSuccess(statusCode, headers, response);
                System.out.println("Response " + response);
                endLoader();
                // get response and check response status code
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    DialogUtils.showSuccessDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage(), new OnPositiveButtonClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });

    }

    private void checkDigitsIsEmpty() {
        // Text is trimmed, so a box holding only a space counts as empty. One empty box makes all
        // borders inactive; four filled boxes make them active.
        if (verificationCode1.getText().toString().trim().length() == 0 ||
                verificationCode2.getText().toString().trim().length() == 0 ||
                verificationCode3.getText().toString().trim().length() == 0 ||
                verificationCode4.getText().toString().trim().length() == 0) {

            inActiveBorders();
        } else {

            activeBorders();
            // All digits are filled, the code can be submitted
        }


    }

    /**
     * Hides the keyboard once all four digits are present and marks the code as ready for
     * submission.
     */
    private void activeBorders() {
        verificationCode1.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_active);
        verificationCode2.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_active);
        verificationCode3.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_active);
        verificationCode4.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_active);
        UIUtil.hideKeyboard(getActivity());
        isCodeEntered = true;
    }

    /**
     * Also restores the normal description, so editing any box clears the mismatch message shown
     * after a rejected code.
     */
    private void inActiveBorders() {
        verificationCode1.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_inactive);
        verificationCode2.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_inactive);
        verificationCode3.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_inactive);
        verificationCode4.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_inactive);
        isCodeEntered = false;
        setNormalDescriptionText();
    }

    /**
     * Clearing the boxes fires each box's watchers, which call inActiveBorders and set inactive
     * backgrounds. Setting the error backgrounds after all four setText calls keeps those watcher
     * resets from overwriting them. Both paths reset the description, so callers set the error
     * text afterwards.
     */
    private void errorBorders() {
        verificationCode1.setText("");
        verificationCode2.setText("");
        verificationCode3.setText("");
        verificationCode4.setText("");
        verificationCode1.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_error);
        verificationCode2.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_error);
        verificationCode3.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_error);
        verificationCode4.setBackgroundResource(R.drawable.ic_verification_edit_text_bg_error);
        isCodeEntered = false;
        setNormalDescriptionText();
        verificationCode1.requestFocus();
    }

    /**
     * Requests a new account code for the email, or for the username when the email is empty.
     * Example: newInstance("ann", "pw") leaves email null, so "ann" is sent.
     */
    private void resendVerificationCode() {
        showLoader();
        StringEntity entity = CallModels.getResendVerificationCodeObject(!TextUtils.isEmpty(email)?email:userName);
        WebServiceManager.sendVerificationCode(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Runs before the status check, so any successful reply resets the flag and
                // borders while the typed digits stay in the boxes.
                inActiveBorders();
                System.out.println("Sign In response " + response);
                endLoader();
                // get response and check response status code
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {

                    DialogUtils.showSuccessDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage(), new OnPositiveButtonClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });


                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });


    }

    /**
     * Concatenates the boxes in order; boxes "1", "2", "3", "4" give "1234". A click while
     * isCodeEntered is false does nothing.
     */
    private void setVerified() {

        if (isCodeEntered){
            String registerToken = verificationCode1.getText().toString() +
                    verificationCode2.getText().toString() +
                    verificationCode3.getText().toString() +
                    verificationCode4.getText().toString();

            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
                forgetPasswordVerifiedCall(registerToken);
            } else {
                setVerifiedCall(registerToken);

            }

        }

    }

    /**
     * Default instruction text and colour. Every border reset calls it, which is why error text
     * must be applied after a reset.
     */
    private void setNormalDescriptionText() {
        descriptionText.setText(getResources().getString(R.string.enter_4_digits));
        descriptionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.digits_description));
    }

    /**
     * Mismatch message and colour. Used only after errorBorders, once the reset it triggers has
     * finished.
     */
    private void setErrorDescriptionText() {
        descriptionText.setText(getResources().getString(R.string.not_match));
        descriptionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.description_error_color));
    }

    // Send Sign In Request
    private void sendSignInData() {
        // show loader
        showLoader();
        // set params for sign in
        StringEntity entity = CallModels.getLogInObject(userName, password);
        // Reached only after setVerifiedCall gets OK. The sign-in reply is checked again: OK
        // stores the user and pushes CreateAccountDetailsFragment, and every other code shows an
        // error dialog.
        WebServiceManager.sendSignInData(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Sign In response " + response);
                // end loader after success
                endLoader();
                // get response and check response status code
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    signInAndSaveUserInfo(response, userName, password);

                    ((MainActivity) getActivity()).pushFragment(CreateAccountDetailsFragment.newInstance(), false);
                } else {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * Places the parsed user in the DataController singleton and stores the username and password
     * in preferences under the Constants keys, so later code can read them without this fragment.
     */
    private void signInAndSaveUserInfo(JSONObject response, String userName, String password) {
        // start controlling user object
        DataController.getInstance().setUser(JsonParser.parseUser(response));
        // save User info
        PreferencesUtils.putString(getActivity(), Constants.USERNAME_TAG, userName);
        // Receives the same values that were just sent in the sign-in request.
        PreferencesUtils.putString(getActivity(), Constants.PASSWORD_TAG, password);
    }

    /**
     * Confirms the account code with the username and password. OK chains straight into sign-in.
     */
    private void setVerifiedCall(String registerToken) {
        showLoader();
        StringEntity entity = CallModels.getVerifiedObject(registerToken, userName, password);
        WebServiceManager.setVerified(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("set Verified Code " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    sendSignInData();
                } else {
                    // Error borders come first because they reset the description to normal; the
                    // mismatch text is set last so it stays visible.
                    errorBorders();
                    setErrorDescriptionText();
                }
            }
        });
    }

    /**
     * The token is final because the anonymous handler below reads it when it pushes the next
     * fragment.
     */
    private void forgetPasswordVerifiedCall(final String registerToken) {
        showLoader();
        // Sends the email and the typed code together for checking.
        StringEntity entity = CallModels.getCheckForgotPasswordObject(email, registerToken);
        WebServiceManager.setCheckForgotPasswordCode(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("CheckForgotPasswordCode" + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // OK passes both the email and the checked code on to ForgotPasswordFragment. Any
                // other code clears the boxes and shows the mismatch text, in the same order as
                // setVerifiedCall.
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    ((MainActivity) getActivity()).pushFragment(ForgotPasswordFragment.newInstance(email, registerToken), false);
                } else {
                    errorBorders();
                    setErrorDescriptionText();
                }
            }
        });
    }

    // Show loader
    private void showLoader() {
        ((MainActivity) getActivity()).showLoader();
    }

    /**
     * Paired with showLoader. Each onSuccess here calls it before branching on the status code, so
     * the loader is gone before any dialog, error border or navigation.
     */
    private void endLoader() {
        ((MainActivity) getActivity()).endLoader();
    }

}
