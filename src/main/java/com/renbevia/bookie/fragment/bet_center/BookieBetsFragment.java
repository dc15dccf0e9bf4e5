/*
 * Fetches the user's open bets as groups, splits each group's bets by status into pending and
 * answered lists, and shows the groups in a RecyclerView through BookieBetsAdapter. onCreateView
 * starts the request; an OK reply is parsed into openBetsGroupList, and initBookieBetsAdapter
 * sorts it and hands it to a new adapter. The fragment also serves as the adapter's show-more
 * listener, pushing a follow-up fragment onto the LobbyActivity for the tapped group.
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
import com.renbevia.bookie.adapters.BookieBetsAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.MoreBetsChooseFragment;
import com.renbevia.bookie.fragment.MoreRequestsFragment;
import com.renbevia.bookie.models.OpenBetsChild;
import com.renbevia.bookie.models.OpenBetsGroup;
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
import java.util.List;

import org.json.JSONObject;

public class BookieBetsFragment extends Fragment implements BookieBetsAdapter.OnShowMoreItemsClick{
    /**
     * Kept so the RecyclerView can be found once the asynchronous reply arrives.
     */
    private View rootView;
    private Loader loader;
    private List<OpenBetsGroup> openBetsGroupList;

    /**
     * Status strings compared with getBetStatus in sortArrays; a bet with any other status lands
     * in neither list.
     */
    private static final String WIN = "win";
    private static final String LOSE = "lose";
    private static final String PENDING = "pending";
    private static final String DENIED = "denied";
    private static final String RETURNED = "returned";
    private static final String ACCEPTED = "accepted";

    public static BookieBetsFragment newInstance() {
        Bundle args = new Bundle();
        BookieBetsFragment fragment = new BookieBetsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookie_bets, container, false);
        loader = rootView.findViewById(R.id.loader);
        // The loader is looked up before the request starts because getOpenBetsList starts it at
        // once.
        getOpenBetsList();
        return rootView;
    }

    private void getOpenBetsList(){
        loader.start();
        StringEntity entity = CallModels.getOpenBets();
        WebServiceManager.getOpenBets(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // The loader stops for every reply handled here, before the status code is
                // checked.
                loader.end();
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("RESULT Open BETS: " + response);
                    // Each OK reply replaces the whole list.
                    openBetsGroupList = JsonParser.getOpenBetsList(response);
                    initBookieBetsAdapter();

                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(),
                            ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void initBookieBetsAdapter(){
        // Sorting must come before addItems so that every group with bets already carries its
        // pending and answered lists.
        sortArrays();
        RecyclerView filterRecycleView = rootView.findViewById(R.id.recycle_view);
        filterRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is built on each load rather than updating an existing one.
        BookieBetsAdapter bookieBetsAdapter = new BookieBetsAdapter(filterRecycleView, getActivity());
        filterRecycleView.setAdapter(bookieBetsAdapter);
        bookieBetsAdapter.setOnMoreChooseClick(this);
        bookieBetsAdapter.addItems(openBetsGroupList);
    }

    // Splits each group's bets into pending ones (pendingList) and the rest (answeredList)
    private void sortArrays(){
        // For example, a group whose bets have statuses pending, win and accepted ends with one
        // pending bet and two answered bets.
        for (int i = 0; i < openBetsGroupList.size(); i++){
            List<OpenBetsChild> pendingList = new ArrayList<>();
            List<OpenBetsChild> answeredList = new ArrayList<>();
            for (int j = 0; j < openBetsGroupList.get(i).getBets().size(); j++){
                switch (openBetsGroupList.get(i).getBets().get(j).getBetStatus()) {
                    case PENDING:
                        pendingList.add(openBetsGroupList.get(i).getBets().get(j));
                        break;
                    // ACCEPTED has no statements of its own, so it falls through and is counted as
                    // answered like WIN, LOSE, RETURNED and DENIED.
                    case ACCEPTED:

                    case WIN:
                    case LOSE:
                    case RETURNED:
                    case DENIED:
                        answeredList.add(openBetsGroupList.get(i).getBets().get(j));
                        break;
                }
                // The lists are stored only on the last bet of a group. A group with no bets
                // therefore never has setPendingList or setAnsweredList called.
                if(j == openBetsGroupList.get(i).getBets().size() - 1){
                    openBetsGroupList.get(i).setPendingList(pendingList);
                    openBetsGroupList.get(i).setAnsweredList(answeredList);
                }
            }
            }
    }

    @Override
    public void onMoreChooseClick(OpenBetsGroup openBetsGroup) {
        ((LobbyActivity)getActivity()).pushFragment(MoreBetsChooseFragment.newInstance(openBetsGroup), true);
    }

    @Override
    public void onMoreNotChooseClick(OpenBetsGroup openBetsGroup) {
        ((LobbyActivity)getActivity()).pushFragment(MoreRequestsFragment.newInstance(openBetsGroup), true);
    }
}
