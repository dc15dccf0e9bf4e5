/*
 * Shows one lobby game. On view creation it reads the game id and optional secret key from the
 * arguments and requests the game. When the reply holds at least one item, it appends market
 * titles and event rows to a linear layout and fills the header texts. If the current user created
 * the game, it also fetches the invited users into a five-column grid. Tapping a selected event
 * pushes a bet slip for it, and tapping the grid position just past the last invited user opens
 * the invite screen, whose callback fetches the invited list again.
 */
package com.renbevia.bookie.fragment.lobby;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnFragmentCallBack;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.BookieBaseActivity;
import com.renbevia.bookie.adapters.InvitePeopleAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.BookmakerGameState;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.BetSlipFragment_;
import com.renbevia.bookie.fragment.InvitePeopleFragment;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.PeopleInfo;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.EventView;
import com.renbevia.bookie.views.MarketTextView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import org.json.JSONObject;

public class EventInfoFragment extends Fragment implements EventView.onEventClickListener, View.OnClickListener, OnItemClickListener, OnFragmentCallBack {

    /**
     * Set in onResume and cleared in onPause; being static, it reflects whichever instance was
     * last resumed or paused, not any single fragment.
     */
    public static boolean isEventInfoFragmentVisible = false;

    private LinearLayout llEvents;
    private TextView tvSportType, tvSportDate, tvGameName, tvTeamNames;
    private ImageView ivBack;
    /**
     * Stays null until getGame gets a reply with at least one item; onEventClick checks for null,
     * while onCallBack and setUsersInvitedToGameAdapter use it directly.
     */
    private LobbyGameItem lobbyGameItem;
    private TextView location;
    private String gameId, secretKey;
    private User myUser;
    private RelativeLayout rlUserInvitedToGame;
    private RecyclerView rvUserInvitedToGame;
    private InvitePeopleAdapter adapter;
    /**
     * Filled by the invited-users request; onItemClick compares grid positions against its size,
     * so a grid click needs this list loaded first.
     */
    private List<PeopleInfo> usersListInvitedToGame;

    @Override
    public void onPause() {
        super.onPause();
        isEventInfoFragmentVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isEventInfoFragmentVisible = true;
    }

    /**
     * The id travels in the arguments, so a fragment that the system builds again has it too.
     */
    public static EventInfoFragment newInstance(String id) {
        Bundle args = new Bundle();
        EventInfoFragment fragment = new EventInfoFragment();
        args.putString("gameId", id);
        // The field is set here as well, but onCreateView reads the id again from the arguments,
        // which is the value actually used.
        fragment.gameId = id;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When secretKey is given, getGame sends it with the request and copies it onto the loaded
     * item.
     */
    public static EventInfoFragment newInstance(String id, String secretKey) {
        Bundle args = new Bundle();
        EventInfoFragment fragment = new EventInfoFragment();
        args.putString("gameId", id);
        args.putString("secretKey", secretKey);
        fragment.gameId = id;
        fragment.secretKey = secretKey;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_info, container, false);
        // With the one-argument factory, secretKey reads back as null here, which makes getGame
        // send the request without a key.
        gameId = getArguments().getString("gameId");
        secretKey = getArguments().getString("secretKey");
        // Both response handlers use views and myUser found in init, so they depend on the reply
        // arriving after init has run.
        getGame();
        init(view);
        initListeners();

        return view;
    }

    private void getGame() {
        showLoader();
        StringEntity stringEntity;
        if (secretKey != null) {
            stringEntity = CallModels.getGame(gameId, secretKey);
        } else {
            stringEntity = CallModels.getGame(gameId);
        }
        WebServiceManager.getGame(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getGame Response " + response);
                int result = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (result == StatusCodeType.OK.getStatusCode()) {
                    // Only the first parsed item is used; an empty list ends the loader and closes
                    // the screen through a back press.
                    if (JsonParser.parseLobbyGameList(response).size() > 0) {
                        lobbyGameItem = JsonParser.parseLobbyGameList(response).get(0);
                        // Copying the key onto the item means the item later handed to the bet
                        // slip carries the key too.
                        if (secretKey != null) {
                            lobbyGameItem.setSecretKey(secretKey);
                        }
                        createMarketsAndEvents(lobbyGameItem);
                        initValues(lobbyGameItem);
                        showUserListInvitedToGameLayout(lobbyGameItem);
                        endLoader();
                    } else {
                        endLoader();
                        getActivity().onBackPressed();
                    }

                } else {
                    // Only the DEFAULT result shows an error dialog here; any other non-OK code
                    // just ends the loader and leaves the screen empty.
                    if (result == StatusCodeType.DEFAULT.getStatusCode()) {
                        DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                    }
                    endLoader();
                }
            }
        });
    }

    //initializing layout components
    private void init(View view) {
        llEvents = view.findViewById(R.id.ll_ev_events);
        tvSportType = view.findViewById(R.id.sport_name);
        tvGameName = view.findViewById(R.id.game_name);
        tvTeamNames = view.findViewById(R.id.tv_team_names);
        tvSportDate = view.findViewById(R.id.sport_date);
        location = view.findViewById(R.id.location);
        ivBack = view.findViewById(R.id.iv_go_back);
        rlUserInvitedToGame = view.findViewById(R.id.rl_invite_friends);
        rvUserInvitedToGame = view.findViewById(R.id.rv_invite_people);
        // Read once here and used by createMarketsAndEvents to decide whether events are
        // clickable.
        myUser = DataController.getInstance().getUser();
    }

    private void createMarketsAndEvents(LobbyGameItem lobbyGameItem) {
        // The creator id is a string and is compared with the user's numeric id through
        // String.valueOf, so an id of 42 must match "42".
        String userId = lobbyGameItem.getCreatorId();
        // Each market adds a title view followed by one EventView per event, in order, so a market
        // with 3 events appends 4 views to llEvents.
        for (int i = 0; i < lobbyGameItem.getMarkets().size(); i++) {
            MarketTextView marketTextView = new MarketTextView(getActivity());
            marketTextView.setMarketTitle(lobbyGameItem.getMarkets().get(i).getName());
            llEvents.addView(marketTextView);
            for (int j = 0; j < lobbyGameItem.getMarkets().get(i).getEvents().size(); j++) {
                EventView eventView = new EventView(getActivity());
                eventView.setEvent(lobbyGameItem.getMarkets().get(i).getEvents().get(j));
                // events are clickable only for other users while the game has not ended
                if(!userId.equals(String.valueOf(myUser.getUserId())) && !lobbyGameItem.getState().equals(BookmakerGameState.ENDED.toString())) {
                    // setMode is called on the class, so BET_MODE is set for EventView as a whole,
                    // not only for this row.
                    EventView.setMode(EventView.BET_MODE);
                    eventView.setOnEventClickListener(this);
                }
                llEvents.addView(eventView);
            }
        }
    }

    private void initValues(LobbyGameItem lobbyGameItem) {
        tvGameName.setText(lobbyGameItem.getGameName());
        tvSportDate.setText(DateUtils.getDateFromMilliseconds(lobbyGameItem.getWhen()));

        if (lobbyGameItem.getParticipants() != null) {
            // If toString yields "[Team A, Team B]", stripping the brackets and turning each comma
            // into " -" gives "Team A - Team B", because the space after the comma is kept.
            String replacedNames = lobbyGameItem.getParticipants().toString().replace("[", "")
                    .replace("]", "").replace(",", " -");
            tvTeamNames.setText(replacedNames);
        }

        tvSportType.setText(lobbyGameItem.getSportName());

        if (lobbyGameItem.getWhere() != null) {
            location.setText(lobbyGameItem.getWhere().toString());
        }
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onEventClick(View view, Event event, int position, boolean isSelected) {
        // A bet slip opens only when the row reports it as selected and the game has loaded, so
        // deselecting a row does nothing.
        if (isSelected && lobbyGameItem != null) {
            ((BookieBaseActivity) getActivity()).pushFragment(BetSlipFragment_.newInstance(lobbyGameItem, event), true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_go_back) {
            goBack();
        }
    }

    /**
     * Both loader helpers cast the host, so this fragment must live in a BookieBaseActivity.
     */
    private void showLoader() {
        ((BookieBaseActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((BookieBaseActivity) getActivity()).endLoader();
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    private void showUserListInvitedToGameLayout(LobbyGameItem lobbyGameItem) {
        // The same creator check as in createMarketsAndEvents, but it reads the user from
        // DataController again rather than from myUser; only the creator gets the invited list.
        if (lobbyGameItem.getCreatorId().equals(String.valueOf(DataController.getInstance().getUser().getUserId()))) {
            getUsersListInvitedToGameRequest();
        }
    }

    private void getUsersListInvitedToGameRequest() {
        showLoader();
        StringEntity stringEntity = CallModels.getUserListInvitedToGame(gameId);
        WebServiceManager.getUsersListInvitedToGame(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getUsersListInvitedToGame Response " + response);
                // On a non-OK result the invited layout keeps its previous visibility and
                // contents; only the loader is ended.
                if (ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response) == StatusCodeType.OK.getStatusCode()) {
                    usersListInvitedToGame = JsonParser.getAllPeopleForInvitation(response);
                    setUsersInvitedToGameAdapter(usersListInvitedToGame);
                    endLoader();
                } else {
                    endLoader();
                }
            }
        });
    }

    private void setUsersInvitedToGameAdapter(List<PeopleInfo> usersList) {
        // The invited section becomes visible only after a successful fetch, and each call builds
        // a fresh adapter for the new list.
        rlUserInvitedToGame.setVisibility(View.VISIBLE);
        adapter = new InvitePeopleAdapter(getActivity());
        adapter.setViewType(InvitePeopleAdapter.VIEW_TYPE_GRID);
        adapter.setPeopleList(usersList);
        adapter.setOnItemClickListener(this);
        rvUserInvitedToGame.setAdapter(adapter);
        // The adapter is told the game has not ended only for NOT_STARTED; for any other state it
        // keeps whatever default it has.
        if (lobbyGameItem.getState().equals(BookmakerGameState.NOT_STARTED.toString())) {
            adapter.setGameEnded(false);
        }
        rvUserInvitedToGame.setLayoutManager(new GridLayoutManager(getActivity(), 5));
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position equal to the list size is one past the last user: with 4 invited users,
        // positions 0 to 3 do nothing here and position 4 opens the invite screen.
        if (position == usersListInvitedToGame.size()) {
            InvitePeopleFragment invitePeopleFragment = InvitePeopleFragment.newInstance(gameId);
            // Registering this fragment as the callback lets the invite screen trigger onCallBack,
            // which fetches the invited list again.
            invitePeopleFragment.setOnFragmentCallBack(this);
            addFragment(invitePeopleFragment);
        }
    }

    private void addFragment(Fragment fragment) {
        ((BookieBaseActivity) getActivity()).pushFragment(fragment, true);
    }

    @Override
    public void onCallBack() {
        // Repeats the creator check and the invited-users request, so the grid is rebuilt with any
        // newly invited people; it assumes lobbyGameItem was loaded, since the invite screen is
        // reachable only from that grid.
        showUserListInvitedToGameLayout(lobbyGameItem);
    }
}
