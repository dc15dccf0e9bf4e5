/*
 * Lists the bets placed on one game. onCreate reads the game id and finished flag from the
 * arguments and starts one of two requests: result per bet for a finished game, or bet info
 * otherwise. Both responses go through the same parser into myBetsList and the same drawing step.
 * The request starts before the view exists, and drawing needs onCreateView to have bound the list
 * view by the time the response arrives.
 */
package com.renbevia.bookie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.TotalBetsListAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.TotalBet;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import org.json.JSONObject;

public class TotalBetsFragment extends Fragment {
    private String gameId;
    private boolean isGameFinished;
    private ListView recyclerView;
    /**
     * Filled by whichever of the two requests ran, and read by drawMyBetsList.
     */
    private List<TotalBet> myBetsList;
    private ImageView backButton;
    private TotalBetsListAdapter mAdapter;

    /**
     * The game id and finished flag travel in the arguments, so a fragment that the system
     * builds again has them too.
     */
    public static TotalBetsFragment newInstance(String gameId, boolean isGameFinished) {
        Bundle args = new Bundle();
        TotalBetsFragment fragment = new TotalBetsFragment();
        args.putString("gameId", gameId);
        args.putBoolean("isGameFinished", isGameFinished);
        fragment.gameId = gameId;
        fragment.isGameFinished = isGameFinished;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The arguments, not the fields set in newInstance, are the source here, because only the
        // arguments are kept when the system builds the fragment again.
        gameId = getArguments().getString("gameId");
        isGameFinished = getArguments().getBoolean("isGameFinished");
        // The finished flag picks the endpoint: per-bet results for a finished game, bet info
        // otherwise.
        if (!isGameFinished) {
            getGameBetInfo();
        } else {
            getGameResultPerBet();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_total_bets, container, false);
        recyclerView = v.findViewById(R.id.total_bets_list_view);
        backButton = v.findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }

    private void getGameResultPerBet() {
        // getGameId returns the id read from the arguments in onCreate.
        StringEntity stringEntity = CallModels.getGameResultPerBet(getGameId());
        WebServiceManager.getGameResultPerBet(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int statusCode1 = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // An OK status parses and draws the list, DEFAULT shows the validator's error
                // dialog, and any other status draws nothing here.
                if (statusCode1 == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("RESULT getGameResultPerBet : " + response);
                    myBetsList = JsonParser.getTotalBetsList(response);
                    drawMyBetsList();
                } else if (statusCode1 == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void getGameBetInfo() {
        final StringEntity stringEntity = CallModels.getGameBetInfo(getGameId());
        WebServiceManager.getGameBetInfo(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Handled the same way as the finished-game request: OK draws, DEFAULT shows the
                // error dialog, and any other status draws nothing.
                int statusCode1 = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (statusCode1 == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("RESULT getGameBetInfo : " + response);
                    myBetsList = JsonParser.getTotalBetsList(response);
                    drawMyBetsList();
                } else if (statusCode1 == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    public void drawMyBetsList() {
        // A null or empty list leaves the list view without an adapter, so nothing is shown; each
        // non-empty response gets a new adapter.
        if (myBetsList != null && myBetsList.size() > 0) {
            mAdapter = new TotalBetsListAdapter(myBetsList, getActivity());
            recyclerView.setAdapter(mAdapter);
        }
    }

    public String getGameId() {
        return gameId;
    }

}
