/*
 * Shows a paged list of getBetList results, requested with 0 as the third argument, where
 * BookmakerGameFragment passes a creator id. onViewCreated runs init and then loads the first 10
 * rows. The adapter's load-more callback adds a placeholder and fetches the next 10, starting at
 * the current row count. OK responses are parsed into ProfileGameItem objects and set as the first
 * page or appended, and a DEFAULT code shows an error dialog. Tapping a row opens the event info
 * screen for its game id.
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

import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.ProfileGameAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.lobby.EventInfoFragment;
import com.renbevia.bookie.models.ProfileGameItem;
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

public class ProfileGamesFragment extends Fragment implements ProfileGameAdapter.OnLoadMoreListener, OnItemClickListener {

    private ProfileGameAdapter adapter;
    /**
     * Holds only the last parsed page until onItemClick replaces it with the adapter's full list.
     */
    private List<ProfileGameItem> profileGameItems;
    private Loader loader;

    /**
     * Takes no arguments, and the Bundle stays empty.
     */
    public static ProfileGamesFragment newInstance() {
        Bundle bundle = new Bundle();
        ProfileGamesFragment fragment = new ProfileGamesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_games, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must run first, since getGameList starts the loader and fills the adapter.
        init(view);
        getGameList(false, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * startLimit is the row offset of the page, and 10 is the fixed page size. forLoadMore picks
     * between the loader-backed addItems path and the silent addItemsForLoadMore append.
     */
    private void getGameList(final boolean forLoadMore, int startLimit) {

        if (!forLoadMore)
            loader.start();

        StringEntity profileGamesObject = CallModels.getBetListObject(startLimit, 10, 0);
        WebServiceManager.getBetList(getActivity(), profileGamesObject, new BookieResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Only OK and DEFAULT codes act here; other codes leave the loader and list
                // unchanged.
                int statusCodeType = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (statusCodeType == StatusCodeType.OK.getStatusCode()) {

                    profileGameItems = JsonParser.getProfileGameItemsList(response);

                    if (!forLoadMore) {
                        loader.end();
                        adapter.addItems(profileGameItems);
                    } else {
                        adapter.addItemsForLoadMore(profileGameItems);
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
        adapter = new ProfileGameAdapter(recyclerView, getActivity());
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadMore() {
        // Counting after the placeholder and subtracting 1 gives the real row count as the next
        // offset: 10 rows become 11 with the placeholder, so the request starts at 10.
        adapter.addEmptyItem();
        getGameList(true, adapter.getItemCount() - 1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's list covers every loaded page, so position indexes it correctly, while the
        // field alone would hold only the last page. Unlike the bookmaker screens, no EventView
        // mode is set before this push.
        profileGameItems = adapter.getUserGameItems();
        ((LobbyActivity) getActivity()).pushFragment(EventInfoFragment.newInstance(profileGameItems.get(position).getGameId()), true);
    }
}
