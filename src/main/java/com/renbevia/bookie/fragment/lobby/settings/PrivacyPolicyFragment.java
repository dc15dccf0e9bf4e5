/*
 * Fetches the privacy policy from the server and shows it as HTML in the terms layout, with that
 * layout's accept button hidden. onCreateView shows the host activity's loader and sends the
 * request through WebServiceManager with a body from CallModels. It then returns the view at once.
 * The answer fills the text view later, and only when ResponseCodeValidator reports the OK code.
 * The close button acts as the back key.
 */
package com.renbevia.bookie.fragment.lobby.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.BookieBaseActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * The server's privacy policy, shown as the terms screen shows its text.
 */
public class PrivacyPolicyFragment extends Fragment {

    public static PrivacyPolicyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        view.findViewById(R.id.accept_button).setVisibility(View.GONE);
        view.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Final so that the anonymous handler can fill it when the answer arrives, after this
        // method has already returned.
        final TextView policyText = view.findViewById(R.id.terms_and_condition_text);
        // The host must be a BookieBaseActivity; with any other activity this cast throws
        // ClassCastException.
        final BookieBaseActivity activity = (BookieBaseActivity) getActivity();
        activity.showLoader();
        // Passing this fragment ties the answer to the screen: if the screen has left its activity
        // by then, the callback is skipped and only the loader is ended.
        WebServiceManager.getPrivacyPolicy(activity, CallModels.getPrivacyPolicyObject(), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The loader ends before the code check, so it closes on every outcome;
                // BookieResponseHandler routes network and HTTP failures here as well.
                super.onSuccess(statusCode, headers, response);
                activity.endLoader();
                if (ResponseCodeValidator.validateResponseCodeInfo(activity, response) == StatusCodeType.OK.getStatusCode()) {
                    // The policy is taken from the content field of the result object and rendered
                    // as HTML markup.
                    policyText.setText(Html.fromHtml(response.optJSONObject("result").optString("content")));
                }
            }
        });
        return view;
    }
}
