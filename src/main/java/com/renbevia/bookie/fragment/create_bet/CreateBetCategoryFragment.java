/*
 * Lists sport categories in a horizontal strip, fetched in pages of ten, and lets the user pick
 * one to go on creating a bet. The view is inflated and the first page requested only once,
 * because rootView is kept and returned on later onCreateView calls. The first page gets a "Create
 * new Sport" item with id -1 inserted at the front. When the adapter asks for more, onLoadMore
 * requests the next page from an offset based on the adapter's item count. A tap pushes
 * CreateBetSelectSportFragment on the host CreateBetActivity.
 */
package com.renbevia.bookie.fragment.create_bet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.BookieBaseActivity;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.adapters.GameCategoryAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.SportItem;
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

public class CreateBetCategoryFragment extends Fragment implements OnItemClickListener, OnLoadMoreListener {

    /**
     * Kept after the first onCreateView so the inflated view, adapter and loaded items are reused
     * when the view is requested again.
     */
    private View rootView;
    private GameCategoryAdapter gameCategoryAdapter;
    private List<SportItem> gameCategoriesList;

    public static CreateBetCategoryFragment newInstance() {
        Bundle args = new Bundle();
        CreateBetCategoryFragment fragment = new CreateBetCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating, wiring the adapter and loading the first page happen only while rootView is
        // still null.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_bet_category, container, false);
            initAdapter();
            initToolbar();
            getSportsCategoriesList(false, 0);
        }
        return rootView;
    }

    /**
     * isLoadMore is false only for the first page; later pages skip the full-screen loader.
     */
    private void getSportsCategoriesList(boolean isLoadMore, int offset) {
        if (!isLoadMore) {
            showLoader();
        }
        // Requests ten categories starting at offset.
        StringEntity stringEntity = CallModels.getGameCategoryObject(offset, 10);
        WebServiceManager.getSportList(getActivity(),stringEntity, new BookieResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("getSportList " + response);
                // Ends the activity loader for every response, including load-more pages where it
                // was not started.
                endLoader();
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (code == StatusCodeType.OK.getStatusCode()) {
                    // Both branches parse the response the same way; only the first page gets the
                    // extra leading item.
                    if (isLoadMore) {
                        gameCategoriesList = JsonParser.parseGameCategoriesList(response);
                    } else {
                        gameCategoriesList = JsonParser.parseGameCategoriesList(response);
                        SportItem sportItem = new SportItem();
                        sportItem.setImageName("custom");
                        sportItem.setSportName("Create new Sport");
                        // The id -1 marks this entry as the built-in "Create new Sport" choice
                        // rather than a category returned by the server.
                        sportItem.setId(-1);
                        gameCategoriesList.add(0, sportItem);
                    }
                    // Hands the parsed batch to the adapter; gameCategoriesList holds only the
                    // latest page.
                    gameCategoryAdapter.addItems(gameCategoriesList);

                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }


    private void initAdapter() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_view);
        // The horizontal layout gives a sideways-scrolling category strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        gameCategoryAdapter = new GameCategoryAdapter(recyclerView, getActivity());
        // The adapter calls onLoadMore when it needs the next page.
        gameCategoryAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(gameCategoryAdapter);
        gameCategoryAdapter.setOnItemClickListener(this);
    }


    /**
     * Passes the tapped category, the view's transition name for the shared transition, and
     * whether position 0 was tapped, which after the first load is the "Create new Sport" item.
     */
    @Override
    public void onItemClick(View view, int position) {
        ((CreateBetActivity) getActivity()).pushFragment(CreateBetSelectSportFragment.
                newInstance(gameCategoryAdapter.getCategories().get(position), ViewCompat.getTransitionName(view),
                        position == 0), view);
    }

    private void initToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation button acts like the system back button.
                getActivity().onBackPressed();
            }
        });
    }

    private void showLoader() {
        ((BookieBaseActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((BookieBaseActivity) getActivity()).endLoader();
    }

    /**
     * Subtracts one so that the "Create new Sport" entry is not counted. For example, 11 adapter
     * items (10 categories plus that entry) request the next page at offset 10.
     */
    @Override
    public void onLoadMore() {
        getSportsCategoriesList(true, gameCategoryAdapter.getItemCount() - 1);
    }
}
