/*
 * Shows the result entry screen for one game. On creation it fills the header from the game info
 * in the arguments, asks the server for the result fields, and then builds a two-participant score
 * row and a list of market titles with their events. Each event tap toggles that event in a
 * per-market selection map, which is turned into JSON again on every tap. Finish sends the typed
 * scores and that selection together. The host activity must be a LobbyActivity, because the
 * loader calls cast to it.
 */
package com.renbevia.bookie.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.Default;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.Market;
import com.renbevia.bookie.models.Participant;
import com.renbevia.bookie.models.Result;
import com.renbevia.bookie.models.UserGameTotalInfo;
import com.renbevia.bookie.network.BookieHttpClient;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.LogUtils;
import com.renbevia.bookie.views.EventView;
import com.renbevia.bookie.views.MarketTextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment implements View.OnClickListener, EventView.onEventClickListener {

    private TextView tvSportCategory, tvGameName, tvPrivateGameId, tvTeam1Name, tvTeam2Name, tvDate, tvFinish;
    private EditText etTeam1Value, etTeam2Value;
    private LinearLayout llParticipants, llEvents;
    private RelativeLayout rlPrivateRow;
    private ImageView ivGoBack;
    private UserGameTotalInfo userGameTotalInfo;
    /**
     * Set only when the fields response lists exactly two participants; otherwise both stay null
     * and no scores are sent.
     */
    private String participant1Id, participant2Id;
    /**
     * Null until the first event tap, then rebuilt from eventsMapForRequest on each tap; if
     * nothing was tapped, an empty object is sent in its place.
     */
    private JSONObject marketsJson;
    /**
     * Markets in the order they were drawn, so the market position stored on an event indexes into
     * this list to recover the market id.
     */
    private List<Market> mMarkets;
    /**
     * Maps a market id to the selected event ids in it; a key is removed once its list empties, so
     * no key ever maps to an empty list.
     */
    private HashMap<String, List<Integer>> eventsMapForRequest;

    /**
     * The game info travels in the arguments, so a fragment that the system builds again has it
     * too.
     */
    public static ResultFragment newInstance(UserGameTotalInfo userGameTotalInfo) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("game", userGameTotalInfo);
        // The field is also set directly, but onCreateView reads the game back from the arguments,
        // which are what survive a rebuild by the system.
        fragment.userGameTotalInfo = userGameTotalInfo;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result, container, false);
        userGameTotalInfo = (UserGameTotalInfo) getArguments().getSerializable("game");
        // Views are bound first, values and listeners next, and the request goes last, because its
        // callback writes into those bound views.
        init(view);
        initValues();
        initListeners();
        getFieldsForResult();
        return view;
    }

    private void init(View v) {
        tvSportCategory = v.findViewById(R.id.sport_name);
        tvGameName = v.findViewById(R.id.game_name);
        tvPrivateGameId = v.findViewById(R.id.game_id);
        tvTeam1Name = v.findViewById(R.id.team1_name);
        tvTeam2Name = v.findViewById(R.id.tv_team2_name);
        tvDate = v.findViewById(R.id.sport_date);
        tvFinish = v.findViewById(R.id.tv_finish);
        ivGoBack = v.findViewById(R.id.iv_go_back);
        etTeam1Value = v.findViewById(R.id.et1_value);
        etTeam2Value = v.findViewById(R.id.et2_value);
        llParticipants = v.findViewById(R.id.ll_participant);
        rlPrivateRow = v.findViewById(R.id.rl_private_row);
        llEvents = v.findViewById(R.id.ll_events);
        // Created again with each view, so a new view starts with no markets and no selections.
        mMarkets = new ArrayList<>();
        eventsMapForRequest = new HashMap<>();
    }

    private void initValues() {
        tvSportCategory.setText(userGameTotalInfo.getSportName());
        tvDate.setText(DateUtils.getDateFromMilliseconds(userGameTotalInfo.getWhen()));
        tvGameName.setText(userGameTotalInfo.getGameName());
    }

    private void initListeners() {
        tvFinish.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
    }

    private void getFieldsForResult() {
        // The loader stays up until an OK response arrives; on any other status this callback
        // leaves it up, and onStop ends it.
        showLoader();
        WebServiceManager.getFieldsForResult(getActivity(), CallModels.getFieldsForResult(userGameTotalInfo.getGameId()), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getFieldsForResultRequest " + response);
                int statusCode1 = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // Only an OK status fills the screen; the participants are set before the markets
                // are drawn.
                if (statusCode1 == StatusCodeType.OK.getStatusCode()) {
                    Result result = JsonParser.parseResult(response);
                    LogUtils.d(result.toString());
                    initValuesDependsOnResultRequest(result);
                    initMarketsDependsOnRequest(result);
                    endLoader();
                }
            }
        });
    }

    private void setPrivateRowVisibility(boolean isVisible) {
        if (isVisible) {
            tvPrivateGameId.setText("");
            rlPrivateRow.setVisibility(View.VISIBLE);
        } else {
            rlPrivateRow.setVisibility(View.GONE);

        }
    }

    private void initValuesDependsOnResultRequest(Result result) {
        Default mDefault = result.getDefault();
        if (mDefault != null) {
            List<Participant> participantList = mDefault.getParticipant();
            // Exactly two participants fill the score row, and any other count hides it; with no
            // default block, the row keeps its layout visibility.
            if (participantList != null && participantList.size() == 2) {
                tvTeam1Name.setText(participantList.get(0).getName());
                participant1Id = participantList.get(0).getId();
                tvTeam2Name.setText(participantList.get(1).getName());
                participant2Id = participantList.get(1).getId();
                setLlParticipantsVisibility(true);
            } else {
                setLlParticipantsVisibility(false);
            }
        }
    }

    private void initMarketsDependsOnRequest(Result result) {
        // A null or empty market list hides the whole events area.
        if (result.getMarkets() == null || result.getMarkets().size() <= 0) {
            llEvents.setVisibility(View.GONE);
        } else {
            // The mode is set on the EventView class rather than on each view, before any event
            // view is built.
            EventView.setMode(EventView.RESULT_MODE);
            for (int i = 0; i < result.getMarkets().size(); i++) {

                MarketTextView mMTV = new MarketTextView(getActivity());
                mMTV.setMarketTitle(result.getMarkets().get(i).getName());

                // Adding markets in loop order keeps index i of mMarkets equal to the market
                // position stored on that market's events below.
                mMarkets.add(result.getMarkets().get(i));

                llEvents.addView(mMTV);

                for (int j = 0; j < result.getMarkets().get(i).getEvents().size(); j++) {
                    EventView view = new EventView(getActivity());
                    Event event = result.getMarkets().get(i).getEvents().get(j);
                    // Stores the market index so that a later click can look up the market id; for
                    // example, every event of the second market gets position 1.
                    event.setMarketPosition(i);
                    view.setEvent(event);
                    // Every event reports its taps to onEventClick, where the selection map is
                    // updated.
                    view.setOnEventClickListener(this);
                    llEvents.addView(view);
                }
            }
        }
    }

    private void setLlParticipantsVisibility(boolean isVisible) {
        if (isVisible) {
            llParticipants.setVisibility(View.VISIBLE);
        } else {
            llParticipants.setVisibility(View.GONE);

        }
    }

    private void showLoader() {
        ((LobbyActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((LobbyActivity) getActivity()).endLoader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                sendCreateResultRequest();
                break;
            case R.id.iv_go_back:
                goBack();
                break;
        }
    }

    /**
     * Scores are included only when both fields hold whole numbers and both participant ids are
     * known; otherwise defJson goes out empty.
     */
    private void sendCreateResultRequest() {
        JSONObject defJson = new JSONObject();
        // Trimmed, so a field holding only spaces counts as empty and no scores are sent.
        String team1ValueString = etTeam1Value.getText().toString().trim();
        String team2ValueString = etTeam2Value.getText().toString().trim();
        if (!team1ValueString.isEmpty() && !team2ValueString.isEmpty()) {
            if (participant1Id != null && participant2Id != null) {
                try {
                    // Both numbers are parsed before either put, so a non-numeric field leaves
                    // defJson empty rather than half filled; for example, "3" and "x" send no
                    // scores.
                    int participant1Value = Integer.parseInt(team1ValueString);
                    int participant2Value = Integer.parseInt(team2ValueString);
                    defJson.put(participant1Id, participant1Value);
                    defJson.put(participant2Id, participant2Value);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no event tapped, the request still carries an empty markets object.
        if (marketsJson == null) {
            marketsJson = new JSONObject();
        }

        WebServiceManager.createResult(getActivity(), CallModels.createResultObject(userGameTotalInfo.getGameId(), defJson, marketsJson), new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LogUtils.d("createResult", response.toString());
                int statusCode1 = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // On success, a dialog is shown whose button dismisses it and then leaves the
                // screen; any other status shows the validator's message and title.
                if (statusCode1 == StatusCodeType.OK.getStatusCode()) {
                    String successText = getActivity().getString(R.string.success);
                    String finishSuccessMessageText = getActivity().getString(R.string.finish_success_msg);
                    DialogUtils.showSuccessDialog(getActivity(), finishSuccessMessageText, successText, new OnPositiveButtonClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            goBack();
                        }
                    });
                } else {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void goBack() {
        // Leaves through the activity's back handling, the same path as the system back key.
        getActivity().onBackPressed();
    }

    @Override
    public void onEventClick(View view, Event event, int lobbyGameItemPosition, boolean isSelected) {
        // The position and selected flag are ignored; the selection is tracked only by toggling
        // ids in the map.
        marketsJson = setMarketsJSONObjectForResult(event);
    }

    // Toggles the event id in its market's list and returns the whole selection as JSON
    private JSONObject setMarketsJSONObjectForResult(Event event) {
        String marketId = mMarkets.get(event.getMarketPosition()).getMarketId();
        // Trace for event 7 in market m: the first tap gives {"m":[7]}; the second tap removes 7,
        // the list empties, and the key is dropped, giving {}.
        if (eventsMapForRequest.containsKey(marketId)) {
            if (eventsMapForRequest.get(marketId).contains(event.getEventId())) {
                // Removes by value through Integer.valueOf; passing a plain int would call
                // List.remove(int index) instead.
                eventsMapForRequest.get(marketId).remove(Integer.valueOf(event.getEventId()));
                if (eventsMapForRequest.get(marketId).size() == 0) {
                    eventsMapForRequest.remove(marketId);
                }
            } else {
                eventsMapForRequest.get(marketId).add(event.getEventId());
            }
        } else {
            List<Integer> eventsList = new ArrayList<>();
            eventsList.add(event.getEventId());
            eventsMapForRequest.put(marketId, eventsList);
        }
        // Built from the whole map on each tap, so marketsJson always holds the selection as of
        // the last tap.
        return new JSONObject(eventsMapForRequest);
    }
    @Override
    public void onStop() {
        // Ends the loader and cancels the client's requests whenever the screen stops, including
        // when a fields request is still pending.
        super.onStop();
        endLoader();
        BookieHttpClient.cancelAllRequest();
    }
}
