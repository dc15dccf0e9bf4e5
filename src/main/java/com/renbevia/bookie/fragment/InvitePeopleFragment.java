/*
 * Lists the users who can be invited to one game and sends an invitation when an uninvited row is
 * tapped. People come from the server ten at a time, requested by game id, offset and the current
 * search name. Offset 0 clears the adapter first, and the adapter's load-more callback asks for
 * the next page starting at its item count. Submitting a search stores the query and reloads from
 * offset 0, and closing the search clears the name and reloads. An accepted invite marks that row
 * as invited in place. The done button goes back and then calls an optional callback, and onStop
 * ends the loader and cancels requests through BookieHttpClient.
 */
package com.renbevia.bookie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnFragmentCallBack;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.InvitePeopleAdapter;
import com.renbevia.bookie.enums.InvitationStatus;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.PeopleInfo;
import com.renbevia.bookie.network.BookieHttpClient;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvitePeopleFragment extends Fragment implements OnItemClickListener,
        View.OnClickListener, OnLoadMoreListener {

    /**
     * Optional. It is set through setOnFragmentCallBack and called only after the done button goes
     * back.
     */
    private OnFragmentCallBack onFragmentCallBack;
    private RecyclerView rvInvitePeople;
    private TextView tvDone;
    private InvitePeopleAdapter adapter;
    private String gameId;
    /**
     * Holds only the most recently parsed page. Rows and clicks use the adapter's own list.
     */
    private List<PeopleInfo> peopleInfosData;
    private SearchView searchView;
    private List<PeopleInfo> searchedPeopleInfoData = new ArrayList<>();

    /**
     * The search name sent with every page request. A submitted query sets it, and closing the
     * search resets it.
     */
    private String userName = "";

    /**
     * gameId travels in the arguments, so a fragment that the system builds again has it too.
     */
    public static InvitePeopleFragment newInstance(String param) {
        InvitePeopleFragment fragment = new InvitePeopleFragment();
        Bundle args = new Bundle();
        args.putString("gameId", param);
        fragment.gameId = param;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_people, container, false);
        // Read back from the arguments, replacing the value newInstance put on the field.
        gameId = getArguments().getString("gameId");
        init(view);
        initAdapter();
        initListeners();
        // The first load must follow initAdapter, because getAllPeopleForInvitation calls
        // adapter.clear() for offset 0.
        getAllPeopleForInvitation(false, 0);
        return view;
    }

    private void init(View view) {
        rvInvitePeople = view.findViewById(R.id.rv_invite_p);
        tvDone = view.findViewById(R.id.tv_done);
        searchView = view.findViewById(R.id.searchView);
        // Reaches into the SearchView's inner text field to set its text color.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.default_text_color));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String newText) {
                // Typing alone sends no request. Only a submitted query reloads the list.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Stores the query so that every later page, including load-more pages, is
                // filtered by it.
                userName = query;
                UIUtil.hideKeyboard(getActivity());
                getAllPeopleForInvitation(false, 0);
                // Returning false lets the SearchView carry out its default submit action as well.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Resets the name so that the reload and any later pages are requested with an
                // empty search name.
                userName = "";
                UIUtil.hideKeyboard(getActivity());
                getAllPeopleForInvitation(false, 0);
                // Returning false leaves the SearchView's default close behavior of clearing and
                // dismissing in place.
                return false;
            }
        });
    }

    private void initListeners() {
        tvDone.setOnClickListener(this);
    }

    private void getAllPeopleForInvitation(final boolean isLoadMore, final int offset) {
        // Offset 0 starts a fresh list, so old rows are dropped before the request. Later offsets
        // append to the list.
        if (offset == 0) {
            adapter.clear();
        }
        // Load-more pages skip the full-screen loader. First loads and searches show it.
        if (!isLoadMore) {
            showLoader();
        }
        JsonHttpResponseHandler asyncHttpResponse = new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                System.out.println("getUserListForInvitation Response " + response);
                if (code == StatusCodeType.OK.getStatusCode()) {
                    // Each OK page is appended to the adapter's list, and the loader is ended only
                    // on this branch.
                    peopleInfosData = JsonParser.getAllPeopleForInvitation(response);
                    adapter.addItems(peopleInfosData);
                    endLoader();
                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        };
        // The page size is fixed at 10. With 25 people loaded, the next load-more asks for offset
        // 25 with the same game id and name.
        StringEntity stringEntity = CallModels.getUserListForInvitation(gameId, offset, 10, userName);
        WebServiceManager.getUserListForInvitation(getActivity(), stringEntity, asyncHttpResponse);
    }

    private void initAdapter() {
        rvInvitePeople.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InvitePeopleAdapter(rvInvitePeople, getActivity());
        adapter.setOnLoadMoreListener(this);
        // Rows are shown in the adapter's row layout, and taps reach onItemClick through the
        // listener set next.
        adapter.setViewType(InvitePeopleAdapter.VIEW_TYPE_ROW);
        adapter.setOnItemClickListener(this);
        rvInvitePeople.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showLoader() {
        ((LobbyActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((LobbyActivity) getActivity()).endLoader();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the row's invite view count. A person is invited only if their status
        // string equals the UNINVITED text, so invited rows ignore taps.
        if (view.getId() == R.id.ll_invite) {
            PeopleInfo currPeopleInfo = adapter.getPeopleList().get(position);

            if (currPeopleInfo.getInvitationStatus().equals(InvitationStatus.UNINVITED.toString())) {
                sendInviteRequest(currPeopleInfo.getUserId(), position);
            }
        }
    }

    /**
     * Sends the game id with a one-element JSON array holding the player id.
     */
    private void sendInviteRequest(String playerId, final int position) {
        showLoader();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(playerId);
        StringEntity stringEntity = CallModels.inviteToGame(gameId, jsonArray);
        JsonHttpResponseHandler asyncHttpResponse = new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("inviteToGame Response " + response);
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                // On an OK code, the person at the tapped position is marked with the INVITED text
                // and only that row is redrawn. Other codes change nothing here.
                if (code == StatusCodeType.OK.getStatusCode()) {
                    adapter.getPeopleList().get(position).setInvitationStatus(InvitationStatus.INVITED.toString());
                    adapter.notifyItemChanged(position);
                    endLoader();
                }
            }
        };
        WebServiceManager.inviteToGame(getActivity(), stringEntity, asyncHttpResponse);
    }

    @Override
    public void onClick(View view) {
        // Goes back first, then notifies the callback if one was set.
        if (view.getId() == R.id.tv_done) {
            goBack();
            if (onFragmentCallBack != null) {
                onFragmentCallBack.onCallBack();
            }
        }
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    public void setOnFragmentCallBack(OnFragmentCallBack onFragmentCallBack) {
        this.onFragmentCallBack = onFragmentCallBack;
    }

    @Override
    public void onLoadMore() {
        // Passing true skips the loader, and the offset is the number of people loaded.
        getAllPeopleForInvitation(true, adapter.getItemCount());
    }

    @Override
    public void onStop() {
        // Leaving the screen ends the loader, even if a request is still open, and calls
        // BookieHttpClient.cancelAllRequest.
        super.onStop();
        endLoader();
        BookieHttpClient.cancelAllRequest();
    }
}
