/*
 * Shows the terms and conditions text fetched from the server, with a close button and an optional
 * accept button. The isGone argument hides the accept button and also calls hideFab, both when the
 * view is set up and on destroy. The loader is shown at once, and the request starts after a 500
 * ms delay posted on a Handler. The loader is ended on an OK response and again in onDestroy.
 * Accept clears the text, pops the back stack and pushes account creation. The host activity must
 * be a BookieBaseActivity.
 */
package com.renbevia.bookie.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.BookieBaseActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.autotentication.CreateAccountFragment;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class TermsAndConditionsFragment extends Fragment implements View.OnClickListener {
    private TextView termsAndConditionsText;

    /**
     * Passing isGone as true hides the accept button, so the page can only be read and closed.
     */
    public static TermsAndConditionsFragment newInstance(Boolean isGone) {
        Bundle args = new Bundle();
        args.putBoolean("isGone", isGone);
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        init(view);
        getTermsAndConditionsText();

        return view;
    }

    private void init(View v) {
        termsAndConditionsText = v.findViewById(R.id.terms_and_condition_text);
        ImageView imageView = v.findViewById(R.id.close_button);
        TextView acceptTextView = v.findViewById(R.id.accept_button);
        // The same argument controls both the accept button's visibility and the hideFab call
        // below.
        acceptTextView.setVisibility(getArguments().getBoolean("isGone") ? View.GONE : View.VISIBLE);
        if (getArguments().getBoolean("isGone")) {
            ((BookieBaseActivity) getActivity()).hideFab();
        }
        imageView.setOnClickListener(this);
        acceptTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                getActivity().onBackPressed();
                break;
            case R.id.accept_button:
                termsAndConditionsText.setText("");
                // Pops the top back stack entry before the account creation screen is pushed.
                getFragmentManager().popBackStack();
                ((BookieBaseActivity) getActivity()).pushFragment(CreateAccountFragment.newInstance(), true);
                break;
        }
    }

    private void getTermsAndConditionsText() {
        // The activity is held in a final local, so the delayed runnable and the response handler
        // use this reference instead of calling getActivity later.
        final Activity activity = getActivity();
        ((BookieBaseActivity) activity).showLoader();
        Handler handler = new Handler();
        // The request runs 500 ms later on the looper of the thread that created the Handler.
        handler.postDelayed(new Runnable() {
            public void run() {
                // The request body comes from getTermsAndConditionsObject, and it is sent through
                // the getCongratulationText call.
                WebServiceManager.getCongratulationText(activity, CallModels.getTermsAndConditionsObject(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("getCongratulationText  " + response);
                        int statusCode1 = ResponseCodeValidator.validateResponseCodeInfo(activity, response);
                        if (statusCode1 == StatusCodeType.OK.getStatusCode()) {
                            // The content field of the result object is rendered as HTML into the
                            // text view.
                            termsAndConditionsText.setText(Html.fromHtml(response.optJSONObject("result").optString("content")));
                            // The loader is ended here only if the activity is not finishing; with
                            // a non-OK status it stays up until onDestroy ends it.
                            if(!activity.isFinishing()){
                                ((BookieBaseActivity) activity).endLoader();
                            }
                        }
                    }

                });
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getArguments().getBoolean("isGone")) {
            ((BookieBaseActivity) getActivity()).hideFab();
        }
        ((BookieBaseActivity) getActivity()).endLoader();
    }
}
