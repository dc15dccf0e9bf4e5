/*
 * Shows a paged list of games with their totals, fetched by getGameListWithTotalInfo with only an
 * offset and page size in the request body. onViewCreated sets up the adapter in init and loads
 * the first 10 rows. The adapter's load-more callback then appends a placeholder and requests the
 * next page, starting at the current row count. Taps are routed by the id of the tapped view: the
 * result, card and total-bets areas each push a different screen onto LobbyActivity. A delete tap
 * removes the game on the server and then drops its row, and getGameListForUpdate lets other code
 * rerun the first-page load.
 */
package com.renbevia.bookie.fragment.lobby.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.Interfaces.OnDeleteItemClickListener;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.ProfileBookmakerAdapter;
import com.renbevia.bookie.enums.BookmakerGameState;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.ResultFragment;
import com.renbevia.bookie.fragment.TotalBetsFragment;
import com.renbevia.bookie.fragment.lobby.EventInfoFragment;
import com.renbevia.bookie.models.UserGameTotalInfo;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.EventView;
import com.renbevia.bookie.views.Loader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileBookmakerFragment extends Fragment implements ProfileBookmakerAdapter.OnLoadMoreListener, OnItemClickListener, OnDeleteItemClickListener {

    private ProfileBookmakerAdapter adapter;
    /**
     * After a load this holds only the last parsed page; onItemClick replaces it with the
     * adapter's full list before indexing by position.
     */
    private List<UserGameTotalInfo> userGameTotalInfo;
    private Loader loader;

    /**
     * Takes no arguments, and the Bundle stays empty.
     */
    public static ProfileBookmakerFragment newInstance() {
        Bundle bundle = new Bundle();
        ProfileBookmakerFragment fragment = new ProfileBookmakerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_bookmaker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must run before getGameList, which uses loader and adapter.
        init(view);
        getGameList(false, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * forLoadMore false starts the full loader and hands the page to addItems; true relies on the
     * placeholder row and hands the page to addItemsForLoadMore. startLimit is the row offset, and
     * 10 is the fixed page size.
     */
    private void getGameList(final boolean forLoadMore, int startLimit) {

        if (!forLoadMore)
            loader.start();

        StringEntity gameListWithTotalInfoObject = CallModels.getGameListWithTotalInfoObject(startLimit, 10);
        WebServiceManager.getGameListWithTotalInfo(getActivity(), gameListWithTotalInfoObject, new BookieResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Response getGameListWithTotalInfoObject " + response);
                // Only OK and DEFAULT codes lead to action here; any other code leaves the loader
                // and list as they are.
                int statusCodeType = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (statusCodeType == StatusCodeType.OK.getStatusCode()) {
                    userGameTotalInfo = JsonParser.parseGameListWithTotalInfo(response);

                    if (!forLoadMore) {
                        loader.end();
                        adapter.addItems(userGameTotalInfo);
                    } else {
                        adapter.addItemsForLoadMore(userGameTotalInfo);
                    }
                } else if (statusCodeType == StatusCodeType.DEFAULT.getStatusCode()) {
                    // A failed first page ends the loader; a failed further page takes its
                    // loading row away.
                    loader.end();
                    if (forLoadMore) {
                        adapter.addItemsForLoadMore(new ArrayList<>());
                    }
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * All three listeners set here are this fragment, so load-more requests, row taps and delete
     * taps all come back to the methods below.
     */
    private void init(View rootView) {

        loader = rootView.findViewById(R.id.loader);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProfileBookmakerAdapter(recyclerView, getActivity());
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // The placeholder is added before counting, so the offset leaves it out: with 30 rows the
        // count becomes 31 and the next request starts at 30.
        adapter.addEmptyItem();
        getGameList(true, adapter.getItemCount() - 1);

    }

    @Override
    public void onItemClick(View view, int position) {
        // The id of the tapped child view, not the row itself, decides which screen opens.
        int id = view.getId();
        userGameTotalInfo = adapter.getAdapterList();

        // The result screen opens only after the list is checked for null and emptiness, and only
        // for a game whose state string equals LIVE's toString; other states do nothing.
        if (id == R.id.ll_result) {
            if (userGameTotalInfo != null && userGameTotalInfo.size() > 0) {
                UserGameTotalInfo currUserGameTotalInfo = userGameTotalInfo.get(position);
                if (currUserGameTotalInfo != null && currUserGameTotalInfo.getState().equals(BookmakerGameState.LIVE.toString())) {
                    // The class-wide EventView mode is set to result mode before ResultFragment is
                    // pushed.
                    EventView.setMode(EventView.RESULT_MODE);
                    ((LobbyActivity) getActivity()).pushFragment(ResultFragment.newInstance(currUserGameTotalInfo), true);
                }
            }
        } else if (id == R.id.card_bookmakers) {
            // The event info screen is opened in view mode and receives only the game id.
            EventView.setMode(EventView.VIEW_MODE);
            ((LobbyActivity) getActivity()).pushFragment(EventInfoFragment.newInstance(userGameTotalInfo.get(position).getGameId()), true);
        } else if (id == R.id.ll_total_bets) {
            // The total bets screen gets the game id plus a flag that is true only when the state
            // equals ENDED's toString.
            if (userGameTotalInfo != null && userGameTotalInfo.size() > 0) {
                UserGameTotalInfo currUserGameTotalInfo = userGameTotalInfo.get(position);
                if (currUserGameTotalInfo != null) {
                    ((LobbyActivity) getActivity())
                            .pushFragment(
                                    TotalBetsFragment.newInstance(
                                            currUserGameTotalInfo.getGameId(),
                                            currUserGameTotalInfo.getState().equals(BookmakerGameState.ENDED.toString())
                                    ), true);
                }
            }
        }
    }

    @Override
    public void onDeleteItemClick(View view, int position) {
        // The game id is read from the adapter's row at the tapped position, and that position is
        // carried into deleteGame so the same row can be removed later.
        deleteGame(adapter.getItem(position).getGameId(), position);
    }

    /**
     * position is the row index at tap time; the row at that index is removed once the server
     * answers OK.
     */
    private void deleteGame(String gameId, final int position) {

        loader.start();
        StringEntity deleteGameObject = CallModels.getDeleteGameObject(gameId);
        WebServiceManager.deleteGame(getActivity(), deleteGameObject, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println(" Response delete Game " + response);
                int statusCodeType = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // The loader is ended before the code is checked, so it stops for every answer
                // that reaches onSuccess, whatever its code.
                loader.end();
                if (statusCodeType == StatusCodeType.OK.getStatusCode()) {
                    // Only the row at the captured position is dropped, and the list is not
                    // fetched again.
                    adapter.remove(position);
                } else
                if (statusCodeType == StatusCodeType.DEFAULT.getStatusCode()) {
                    // A DEFAULT code keeps the row and shows the validator's message and title.
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * Public entry point for other code to reload from offset 0 as a first page, with the full
     * loader and addItems.
     */
    public void getGameListForUpdate() {
        getGameList(false, 0);
    }
}
