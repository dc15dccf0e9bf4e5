/*
 * Shows the details of one bet whose id is passed through newInstance arguments. onViewCreated
 * starts the bet-info request, looks up the text views and wires the toolbar's back arrow. When an
 * OK reply arrives, it is parsed into a BetItem, written into the views, and the host's loader is
 * ended. The host must be a LobbyActivity, since the loader calls cast to it.
 */
package com.renbevia.bookie.fragment.bet_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.BetItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.JsonParser;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class BetDetailFragment extends Fragment {
    private TextView sportName;
    private TextView gameName;
    private TextView eventName;
    private TextView eventOdd;
    private TextView stake;
    private TextView winAmount;
    /**
     * Holds the last bet parsed from the server; it stays null until an OK reply arrives.
     */
    private BetItem betItem;
    private TextView marketName;

    /**
     * Argument key that newInstance writes and getBetInfo reads.
     */
    private static final String BET_ID = "bet_id";

    /**
     * Whatever id is passed here is stored under BET_ID and sent as the bet id in the request.
     */
    public static BetDetailFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString(BET_ID, gameId);
        BetDetailFragment fragment = new BetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bet_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getBetInfo();
        init(view);
        initToolbar(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void getBetInfo(){
        // The loader starts before the request is built, and endLoader is called after the values
        // are shown.
        showLoader();
        StringEntity entity = CallModels.getBetInfoObject(getArguments().getString(BET_ID));
        WebServiceManager.getBetInfo(getActivity(), entity, new BookieResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getGame Response " + response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if(responseStatusCode == StatusCodeType.OK.getStatusCode()){
                    betItem =  JsonParser.parseBetItem(response);
                   // initValues writes into the views that init looks up, so it relies on init
                   // having run before this response is handled.
                   initValues(betItem);
                    endLoader();
                }
            }
        });
    }

    private void init(View view){
        sportName = view.findViewById(R.id.sport_name);
        stake = view.findViewById(R.id.stake);
        winAmount = view.findViewById(R.id.win_amount);
        gameName = view.findViewById(R.id.game_name);
        marketName = view.findViewById(R.id.market_name);
        eventName = view.findViewById(R.id.event_name);
        eventOdd = view.findViewById(R.id.event_odd);
    }

    private void initValues(BetItem betItem){
        sportName.setText(betItem.getSportName());
        gameName.setText(betItem.getGameName());
        marketName.setText(betItem.getMarketName());
        eventName.setText(betItem.getTitle());
        eventOdd.setText(betItem.getOdd());
        stake.setText(betItem.getBetAmount());
        winAmount.setText(betItem.getBetResult());
    }

    /**
     * Unlike endLoader, this casts without a null check, so it needs an attached LobbyActivity
     * host.
     */
    private void showLoader(){
        ((LobbyActivity)getActivity()).showLoader();
    }

    private void endLoader(){
        // The reply can arrive after the fragment is detached, and then no activity is left to end
        // the loader on.
        if(getActivity() != null) {
            ((LobbyActivity) getActivity()).endLoader();
        }
    }

    private void initToolbar(View view){
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The toolbar's back arrow behaves exactly like the device back button.
                getActivity().onBackPressed();
            }
        });
    }
}
