/*
 * Shows a congratulation screen after sign-up and sends the user on to the lobby or straight to
 * bet creation. onCreateView binds the views and then requests the title and text from the server,
 * filling them in when the response status is OK. Both buttons finish the host activity so back
 * does not return here, and the host must be a MainActivity because of the loader casts.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.Congratulation;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.JsonParser;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CreateAccountSuccessFragment extends Fragment implements View.OnClickListener{
    private ImageView avatarImage;
    private TextView congratsTitle;
    private TextView congratsText;
    private Button createActivityButton;
    private Button goToLobbyButton;
    public CreateAccountSuccessFragment(){}

    public static CreateAccountSuccessFragment newInstance() {
        Bundle args = new Bundle();
        CreateAccountSuccessFragment fragment = new CreateAccountSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_account_success, container, false);
        initView(rootView);
        // Called after initView because the response handler writes into congratsTitle and
        // congratsText.
        getCongratulationText();
        return rootView;
    }

    private void initView(View view) {
        avatarImage = view.findViewById(R.id.avatar);
        congratsTitle = view.findViewById(R.id.congratulation_title);
        congratsText = view.findViewById(R.id.congratulation_description);
        createActivityButton = view.findViewById(R.id.create_bet_button);
        goToLobbyButton = view.findViewById(R.id.go_to_lobby_button);

        createActivityButton.setOnClickListener(this);
        goToLobbyButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.create_bet_button:
                // open the bet creation screen on top of the lobby
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(getActivity(), LobbyActivity.class);
                intents[1] = new Intent(getActivity(), CreateBetActivity.class);
                // Started as one stack with the lobby below bet creation, so pressing back from
                // bet creation lands in the lobby.
                getActivity().startActivities(intents);
                // Finishing the host removes the sign-up flow from the back stack.
                getActivity().finish();
                break;
            case R.id.go_to_lobby_button:
                startActivity(new Intent(getActivity(), LobbyActivity.class));
                getActivity().finish();
                break;
        }
    }




    private void getCongratulationText(){
        showLoader();
        WebServiceManager.getCongratulationText(getActivity(), CallModels.getCongratulationTextObject(), new BookieResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getCongratulationText  " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // Only an OK status fills the two texts; for any other status they are left
                // unchanged.
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    Congratulation congratulation = JsonParser.parseCongratulationItem(response);
                    congratsTitle.setText(congratulation.getTitle());
                    congratsText.setText(congratulation.getContent());
                }
            }
        });
    }

    /**
     * Casts the host to MainActivity, so this fragment works only inside it.
     */
    private void showLoader() {
        ((MainActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((MainActivity) getActivity()).endLoader();
    }
}
