/*
 * Shows a paged list of lobby games for one creator, taken from the LobbyGameItem given to
 * newInstance. onViewCreated builds the RecyclerView and adapter in init, then asks for the first
 * page of 10. After that, the adapter's load-more callback appends a placeholder row and asks for
 * the next page, starting at the current row count. Each response is validated, parsed into
 * LobbyGameItem objects and either handed to the adapter as the first page or appended to it.
 * Tapping a row opens its event info, and an event tap from the bet slip opens a bet slip; both
 * look the item up in the adapter's full list and push the new screen onto LobbyActivity.
 */
package com.renbevia.bookie.fragment.lobby.bookmaker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.Interfaces.OnLobbyItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.LobbyGamesAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.BetSlipFragment_;
import com.renbevia.bookie.fragment.lobby.EventInfoFragment;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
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

public class BookmakerBookmakerFragment extends Fragment implements OnLoadMoreListener, EventView.onEventClickListener, OnLobbyItemClickListener {

    private LobbyGamesAdapter adapter;
    /**
     * After a load this holds only the last parsed page, so the click handlers reload it from the
     * adapter before indexing, since a row position counts every loaded page.
     */
    private List<LobbyGameItem> userGameTotalInfo;
    /**
     * Set only through newInstance and kept in this field, not in the argument Bundle; its creator
     * id filters the game request.
     */
    private LobbyGameItem lobbyGameItem;
    private Loader loader;
    private int userId;

    /**
     * lobbyGameItem may be null, in which case getGameList builds no request body.
     */
    public static BookmakerBookmakerFragment newInstance(LobbyGameItem lobbyGameItem) {
        Bundle bundle = new Bundle();
        BookmakerBookmakerFragment fragment = new BookmakerBookmakerFragment();
        fragment.lobbyGameItem = lobbyGameItem;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_bookmaker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must run first, because getGameList uses loader and adapter straight away.
        init(view);
        getGameList(false, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * forLoadMore false shows the full loader and sends the page to addItems; true skips the
     * loader and sends it to addItemsForLoadMore. startLimit is the offset of the first row to
     * fetch, and the page size is fixed at 10.
     */
    private void getGameList(final boolean forLoadMore, int startLimit) {

        if (!forLoadMore)
            loader.start();

        StringEntity lobbyGameObject = null;
        // Without a lobbyGameItem the body stays null and is passed to WebServiceManager as is.
        if (lobbyGameItem != null)
            lobbyGameObject = CallModels.getLobbyGameObject(startLimit, 10, 0L, 0, lobbyGameItem.getCreatorId(), "");

        WebServiceManager.getGameList(getActivity(), lobbyGameObject, new BookieResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Create Game Response " + response);
                // The validator reduces the response to a code, and only OK and DEFAULT are acted
                // on here; any other code leaves the loader and list as they are.
                int statusCodeType = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (statusCodeType == StatusCodeType.OK.getStatusCode()) {
                    userGameTotalInfo = JsonParser.parseLobbyGameList(response);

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

    private void init(View rootView) {

        loader = rootView.findViewById(R.id.loader);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LobbyGamesAdapter(recyclerView, getActivity());
        adapter.setOnEventClickListener(this);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadMore() {
        // The placeholder is appended before counting, so subtracting 1 gives the number of real
        // rows, which is the offset of the next page: with 20 rows loaded the count becomes 21 and
        // the request starts at 20.
        adapter.addEmptyItem();
        getGameList(true, adapter.getItemCount() - 1);
    }

    @Override
    public void onEventClick(View view, Event event, int lobbyGameItemPosition, boolean fromBetSlip) {

        // Only event taps that come from the bet slip do anything; other event taps are ignored
        // here.
        if (fromBetSlip) {
            userGameTotalInfo = adapter.getAdapterList();
            addFragment(BetSlipFragment_.newInstance(userGameTotalInfo.get(lobbyGameItemPosition), event));
        }
    }

    /**
     * The host activity must be a LobbyActivity, or the cast throws ClassCastException.
     */
    private void addFragment(Fragment fragment) {
        ((LobbyActivity) getActivity()).pushFragment(fragment, true);
    }

    @Override
    public void onProfileClick(LobbyGameItem lobbyGameItem) {
    }

    @Override
    public void onItemClick(View view, int position) {
        userGameTotalInfo = adapter.getAdapterList();
        // Switches EventView's class-wide mode to bet mode before the event info screen is pushed.
        EventView.setMode(EventView.BET_MODE);
        addFragment(EventInfoFragment.newInstance(userGameTotalInfo.get(position).getGameId()));
    }

}
