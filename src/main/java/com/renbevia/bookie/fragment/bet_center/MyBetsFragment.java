/*
 * Shows the user's bet invitations and their own bets as two expandable groups in one list.
 * onCreateView clears the shared group list and calls getInvitedGames. On an OK response, that
 * method appends an invites group and only then calls getMyBetsList, which appends the bets group,
 * hands the groups to betShop and calls drawMyBetsList to build the adapter. A DEFAULT code at
 * either step shows an error dialog and ends the chain, so nothing is drawn. Row taps come back
 * through onViewEvent, which opens a new fragment on the hosting LobbyActivity.
 */
package com.renbevia.bookie.fragment.bet_center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.MyBetsListAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.lobby.EventInfoFragment;
import com.renbevia.bookie.models.MyBetsChild;
import com.renbevia.bookie.models.MyBetsGroup;
import com.renbevia.bookie.models.OpenBets;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.Loader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyBetsFragment extends Fragment implements MyBetsListAdapter.OnViewEventClickListener {

    /**
     * Groups in display order: the invites group first when one was parsed, then the user's bets
     * group.
     */
    private List<MyBetsGroup> myBetsGroupList = new ArrayList<>();
    private Loader loader;
    private MyBetsListAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<MyBetsChild> invitedGameList;
    private List<MyBetsChild> myBetsList;
    /**
     * Holds the finished group list for drawMyBetsList; the same object is also given to the
     * adapter.
     */
    private OpenBets betShop = new OpenBets();

    /**
     * The arguments bundle is empty, and this fragment reads no arguments.
     */
    public static MyBetsFragment newInstance() {
        Bundle args = new Bundle();
        MyBetsFragment fragment = new MyBetsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bets, container, false);
        recyclerView = view.findViewById(R.id.bet_shops_list);
        loader = view.findViewById(R.id.loader);
        // Starts the request chain each time the view is created. The invites request must finish
        // before the bets request runs. Both requests append to this list, so it starts empty.
        myBetsGroupList.clear();
        getInvitedGames();
        return view;
    }

    private void getInvitedGames() {
        // The loader is started only here and is not restarted for the bets request that follows.
        loader.start();
        StringEntity stringEntity = CallModels.getInvitedGames();
        WebServiceManager.getInvitedGames(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // Hides the loader before the code is checked, so it also stops on error codes.
                loader.end();
                // Only an OK code continues to the bets request; a DEFAULT code shows a dialog;
                // any other code does nothing further.
                if (code == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("RESULT getInvitedGames : " + response);
                    invitedGameList = JsonParser.getMyBetsList(response);
                    if (invitedGameList != null) {
                        // Reverses the order the invites were parsed in, so [a, b, c] is shown as
                        // [c, b, a].
                        Collections.reverse(invitedGameList);
                        // The group title is the localized label followed by the count, for
                        // example the label plus "(3)" for three invites.
                        String title = getContext().getResources().getString(R.string.bet_invites_count_title) + "(" + invitedGameList.size() + ")";
                        ;
                        myBetsGroupList.add(new MyBetsGroup(title, invitedGameList));
                    }
                    // Runs even when no invite list was parsed, so the bets group still loads
                    // without an invites group.
                    getMyBetsList();

                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void getMyBetsList() {
        StringEntity stringEntity = CallModels.getMyBets();
        WebServiceManager.getMyBets(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (code == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("RESULT MY BETS: " + response);
                    myBetsList = JsonParser.getMyBetsList(response);
                    // Builds the bets group title the same way as the invites title, with the
                    // number of parsed bets in brackets.
                    String title = getContext().getResources().getString(R.string.your_bet_count_title) + "(" + myBetsList.size() + ")";
                    myBetsGroupList.add(new MyBetsGroup(title, myBetsList));
                    // The stored groups now hold the invites group, if there is one, followed by
                    // the bets group.
                    betShop.setBetsGroups(myBetsGroupList);
                    drawMyBetsList();

                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    public void drawMyBetsList() {
        // With no groups, the list keeps whatever it showed before. Otherwise a new adapter
        // replaces any earlier one.
        if (betShop.getBetsGroups() != null && betShop.getBetsGroups().size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mAdapter = new MyBetsListAdapter(getContext(), betShop.getBetsGroups(), betShop, recyclerView);
            mAdapter.setOnViewEventClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Opens every group so that all invites and bets are visible without tapping the
            // headers.
            mAdapter.expandAllParents();
        }
    }

    @Override
    public void onViewEvent(String eventId, int gameId) {
        // A non-null eventId opens bet details and gameId is ignored. Otherwise gameId, as text,
        // opens event info. The host activity must be a LobbyActivity or the cast fails.
        if (eventId != null) {
            ((LobbyActivity) getActivity()).pushFragment(
                    BetDetailFragment.newInstance(eventId), true);
        } else {
            ((LobbyActivity) getActivity()).pushFragment(
                    EventInfoFragment.newInstance(String.valueOf(gameId)), true);
        }
    }
}
