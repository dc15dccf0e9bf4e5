/*
 * Loads the getBetList results for one creator page by page; the creator id comes from the
 * LobbyGameItem given to newInstance and is parsed to an int for the request. onViewCreated builds
 * the list in init and loads the first 10 items. The adapter's load-more callback then adds a
 * placeholder row and requests the next 10, starting at the current row count. Responses that
 * validate as OK are parsed into ProfileGameItem objects and either set as the first page or
 * appended, while a DEFAULT code shows an error dialog. Rows get no click handling here.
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

import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.BookmakerGameAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.LobbyGameItem;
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

import org.json.JSONObject;

public class BookmakerGameFragment extends Fragment implements BookmakerGameAdapter.OnLoadMoreListener {

    private BookmakerGameAdapter adapter;
    /**
     * Holds only the most recently parsed page, not the whole list.
     */
    private ArrayList<ProfileGameItem> profileGameItems;
    private LobbyGameItem lobbyGameItem;
    private Loader loader;

    /**
     * The argument Bundle is left empty and the item lives only in the field; if it is null, no
     * request body is built.
     */
    public static BookmakerGameFragment newInstance(LobbyGameItem lobbyGameItem) {
        Bundle bundle = new Bundle();
        BookmakerGameFragment fragment = new BookmakerGameFragment();
        fragment.lobbyGameItem = lobbyGameItem;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_games, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must come first, because getGameList starts the loader and later feeds the adapter.
        init(view);
        getGameList(false, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * startLimit is the offset of the first row, and the page size is fixed at 10. forLoadMore
     * chooses between the full loader with addItems and a silent append with addItemsForLoadMore.
     */
    private void getGameList(final boolean forLoadMore, int startLimit) {

        if (!forLoadMore)
            loader.start();

        StringEntity profileGamesObject = null;
        if (lobbyGameItem != null) {
            // The creator id arrives as a String and must hold a plain decimal integer, or
            // stringToInt throws NumberFormatException before any request is sent.
            profileGamesObject = CallModels.getBetListObject(startLimit, 10, stringToInt(lobbyGameItem.getCreatorId()));
        }
        WebServiceManager.getBetList(getActivity(), profileGamesObject, new BookieResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // Only OK and DEFAULT codes are handled; any other code changes nothing on screen
                // here.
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
        adapter = new BookmakerGameAdapter(recyclerView, getActivity());
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onLoadMore() {
        // Subtracting the placeholder added just above gives the number of real rows, which is the
        // next offset: 10 loaded rows plus the placeholder give 11, so the request starts at 10.
        adapter.addEmptyItem();
        getGameList(true, adapter.getItemCount() - 1);
    }

    /**
     * Integer.parseInt accepts only an optional sign and decimal digits; null, empty, non-numeric
     * or out-of-int-range input throws NumberFormatException.
     */
    private int stringToInt(String myStr) {
        return Integer.parseInt(myStr);
    }
}
