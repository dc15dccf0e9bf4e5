/*
 * Runs the lobby screen. It loads sport filter categories and a paged list of games from the web
 * service into two RecyclerViews, and supports swipe-to-refresh, load-more paging and a search box
 * that takes a numeric game id. Search submits, swipe refreshes and game taps all go through
 * isPrivate, which asks the service whether a game is private. A private game opens
 * CreateBetPasswordDialog, whose onSetClick stores secretKey and calls getPrivateGame. A public
 * game reloads the list through getGameList and, for a tap, pushes EventInfoFragment. The fields
 * gameId, sportId and secretKey are shared by each game-list request, and init must run before any
 * request because the response callbacks use adapter and loader.
 */
package com.renbevia.bookie.fragment.lobby;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.Interfaces.OnLobbyItemClickListener;
import com.renbevia.bookie.Interfaces.OnPositiveButtonClick;
import com.renbevia.bookie.Interfaces.OnSecurityDialogClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.adapters.LobbyGamesAdapter;
import com.renbevia.bookie.adapters.SportFilterAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.fragment.BetSlipFragment_;
import com.renbevia.bookie.fragment.lobby.bookmaker.BookmakerFragment;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.renbevia.bookie.views.CreateBetPasswordDialog;
import com.renbevia.bookie.views.EventView;
import com.renbevia.bookie.views.Loader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONObject;

public class LobbyFragment extends Fragment implements
        OnLoadMoreListener, OnLobbyItemClickListener,
        SportFilterAdapter.OnFilterItemClick,
        EventView.onEventClickListener, OnSecurityDialogClickListener {
    // mode, for which this class will work
    private final int modeNormal = 0;
    /**
     * modeSwipe replaces the list and stops the refresh spinner, and modeLoadMore appends a page
     * through addItemsForLoadMore; only modeNormal starts the loader.
     */
    private final int modeSwipe = 1;
    private final int modeLoadMore = 2;
    private LobbyGamesAdapter adapter;
    private Loader loader;
    private RecyclerView filterRecycleView;
    private List<LobbyGameItem> gameItems;
    private List<SportItem> sportFilterItems;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private View rootView;
    /**
     * A value of 0 means no game filter. Search submit sets it, closing the search clears it, and
     * isPrivate sets it to the checked id when that game turns out to be private.
     */
    private long gameId = 0;
    /**
     * Stays 0 until a filter chip is tapped; the inserted "All events" chip sets it to -1.
     */
    private int sportId;
    /**
     * Index where createAndAddSportItem inserted "All events"; it is also passed to
     * SportFilterAdapter and used as the first scroll position.
     */
    private int center;
    private boolean afterSwipe = false;
    /**
     * Starts as null, is set by the password dialog, and goes back to "" after a successful list
     * response or a cancel. A non-empty value makes the next list request target the private game.
     */
    private String secretKey = null;


    /**
     * Arguments are an empty Bundle, so the fragment carries no state from its creator.
     */
    public static LobbyFragment newInstance() {

        Bundle args = new Bundle();

        LobbyFragment fragment = new LobbyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is recreated (for example on return from
        // the back stack) the same view is handed back. In that case init and the two initial
        // requests do not run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lobby, container, false);
            init();
            getSportsCategoriesList();
            getGameList(modeNormal, 0);
        }

        return rootView;
    }

    private void getPrivateGame(final DialogFragment dialog){
        // Asks for the first 10 items with the current gameId, sportId and secretKey. Unlike
        // getGameList, it never starts the loader.
        StringEntity entity = CallModels.getLobbyGameObject(0, 10, gameId, sportId, "", secretKey);
        WebServiceManager.getGameList(getActivity(),entity, new BookieResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Response getLobbyGameObject " + response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);

                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    gameItems = JsonParser.parseLobbyGameList(response);
                    // With a key, the first result is opened in bet mode and the dialog is closed.
                    // An empty result leaves the dialog open and marks its borders as an error.
                    if (secretKey != null && !secretKey.equals("")) {
                        loader.end();
                        EventView.setMode(EventView.BET_MODE);
                        if (gameItems.size() > 0) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Passes false, so the search collapses without reloading the list.
                            closeSearchView(false);
                            addFragment(EventInfoFragment.newInstance(gameItems.get(0).getGameId(), secretKey));
                        } else if (dialog != null && dialog instanceof CreateBetPasswordDialog) {
                            ((CreateBetPasswordDialog) dialog).errorBorders();
                        }
                    } else {
                        // Only a request without a key replaces the lobby list.
                        afterSwipe = true;
                        adapter.clear();
                        adapter.addItems(gameItems);
                    }
                    loader.end();
                    // Cleared so later list requests go out without the key.
                    secretKey = "";
                } else {
                    if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                        DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                    }

                    // Any non-OK response also flags the dialog's borders, whether or not an error
                    // dialog was shown.
                    if (dialog != null && dialog instanceof CreateBetPasswordDialog) {
                        ((CreateBetPasswordDialog) dialog).errorBorders();
                    }
                }

            }
        });
    }

    /**
     * start is the item offset and the page size is fixed at 10. loadMode decides whether the
     * result replaces the list, appends to it, or ends a swipe.
     */
    private void getGameList(final int loadMode, int start) {
        if (loadMode == modeNormal) {
            // Only the normal mode shows the full loader; a swipe has its own spinner and load
            // more has its loading row.
            loader.start();
        }
        StringEntity entity = CallModels.getLobbyGameObject(start, 10, gameId, sportId, "", secretKey);
        WebServiceManager.getGameList(getActivity(),entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Response getLobbyGameObject " + response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);

                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    gameItems = JsonParser.parseLobbyGameList(response);
                    if (loadMode == modeNormal) {

                        // In normal mode, a stored key still opens the first result, but the list
                        // below is replaced anyway.
                        if (secretKey != null && !secretKey.equals("")) {
                            loader.end();
                            EventView.setMode(EventView.BET_MODE);
                            if (gameItems.size() > 0) {
                                addFragment(EventInfoFragment.newInstance(gameItems.get(0).getGameId(), secretKey));
                            }
                        }
                        afterSwipe = false;
                        loader.end();
                        adapter.clear();
                        adapter.addItems(gameItems);
                    } else if (loadMode == modeLoadMore) {
                        afterSwipe = false;
                        // Appends the page. The adapter is expected to drop the loading row that
                        // onLoadMore added.
                        adapter.addItemsForLoadMore(gameItems);
                    } else if (loadMode == modeSwipe) {
                        afterSwipe = true;
                        adapter.clear();
                        // Stops the spinner that started this refresh.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        adapter.addItems(gameItems);
                    }
                    // The key is spent on the first successful list response, whatever the mode.
                    secretKey = "";
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    private void init() {
        searchView = rootView.findViewById(R.id.searchView);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // Recolours the text inside SearchView's internal EditText, found by the support library's
        // view id.
        searchEditText.setTextColor(getResources().getColor(R.color.default_text_color));

        loader = rootView.findViewById(R.id.loader);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is the listener for paging, item taps and event taps, so these callbacks
        // all come back to the methods below.
        adapter = new LobbyGamesAdapter(recyclerView, getActivity());
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnEventClickListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query that is not a number becomes 0 through stringToLong. For example, "abc"
                // gives 0, so the privacy check then runs for id 0.
                gameId = stringToLong(query);
                UIUtil.hideKeyboard(getActivity());
                isPrivate();
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseListener(new android.support.v7.widget.SearchView.OnCloseListener() {


            @Override
            public boolean onClose() {
                // Closing the search clears the game filter and reloads the first page.
                gameId = 0;
                UIUtil.hideKeyboard(getActivity());
                getGameList(modeNormal, 0);
                return false;
            }
        });
        searchView.setQueryHint(Html.fromHtml("<font color = #ccccd6>Search</font>"));

    }

    private void refreshItems() {

        // A swipe goes through the privacy check. isPrivate then picks modeSwipe while the spinner
        // is still on, or stops the spinner and shows the password dialog for a private game.
        isPrivate();
    }

    @Override
    public void onLoadMore() {
        adapter.addEmptyItem();

        // The post defers the request to a later UI-thread pass, so the offset is read after
        // addEmptyItem has run; the loading row it added is not a game.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // With 20 games plus the loading row there are 21 items, so the next page starts
                // at offset 20.
                getGameList(modeLoadMore, adapter.getItemCount() - 1);
            }
        });
    }

    private void closeSearchView(boolean refreshData) {
        gameId = 0;
        if (refreshData) {
            // The reload waits 400 ms before getGameList runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGameList(modeNormal, 0);
                }
            }, 400);
        }
        // Iconifying and then collapsing returns the SearchView to its closed icon state.
        searchView.setIconified(true);
        searchView.onActionViewCollapsed();
    }

    @Override
    public void onProfileClick(LobbyGameItem lobbyGameItem) {
        // The list reload is queued before the bookmaker screen is pushed.
        closeSearchView(true);
        ((LobbyActivity) getActivity()).pushFragment(BookmakerFragment.newInstance(lobbyGameItem), true);
    }

    @Override
    public void onItemClick(View view, int position) {

        closeSearchView(true);
        // Reads the adapter's list, because after load-more gameItems may hold only the last page;
        // this way position indexes the rows on screen.
        gameItems = adapter.getAdapterList();

        if (getView() != null) {
            getView().requestFocus();
        }
        // Passing true makes isPrivate read this row's game id and open it if the game is public.
        isPrivate(true, position);
    }

    private long stringToLong(final String myStr) {
        long g_id = 0;
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text, so both
            // return 0.
            g_id = Long.parseLong(myStr);
        } catch (NumberFormatException ex) {
            Log.d("NumberFormatException", " " + ex.getMessage());
        }
        return g_id;
    }

    private void initFilterAdapter(List<SportItem> gameCategories) {

        // Receives center so the adapter knows where the "All events" chip sits.
        final SportFilterAdapter sportFilterAdapter = new SportFilterAdapter(gameCategories, center);
        filterRecycleView = rootView.findViewById(R.id.filter_recycle);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterRecycleView.setLayoutManager(layoutManager);
        filterRecycleView.setAdapter(sportFilterAdapter);
        sportFilterAdapter.setOnItemClickListener(this);

        // Scrolls so the "All events" chip starts 20 px from the left edge.
        layoutManager.scrollToPositionWithOffset(center, 20);
    }

    private void getSportsCategoriesList() {

        StringEntity entity = CallModels.getGameCategoryObject(0, -1);
        WebServiceManager.getSportList(getActivity(),entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);

                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    sportFilterItems = JsonParser.parseGameCategoriesWithoutCustoms(response);
                    // Must run before initFilterAdapter, because it sets center and inserts the
                    // chip that the adapter shows.
                    createAndAddSportItem();
                    initFilterAdapter(sportFilterItems);
                } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                } else if (responseStatusCode == StatusCodeType.EMAIL_NOT_VERIFIED.getStatusCode()) {
                    // On confirm, the current user is cleared, the stored password, username and
                    // social sign-in flag are removed, and the screen moves to MainActivity.
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage(), new OnPositiveButtonClick() {
                        @Override
                        public void onClick(Dialog dialog) {
                            DataController.getInstance().setUser(null);

                            PreferencesUtils.removePreferences(getActivity(), Constants.PASSWORD_TAG);
                            PreferencesUtils.removePreferences(getActivity(), Constants.USERNAME_TAG);
                            PreferencesUtils.removePreferences(getActivity(), Constants.SOCIAL_SIGN_IN);

                            getActivity().finish();
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onFilterItemClick(View view, int position) {
        // position counts the inserted "All events" chip, so picking it sets sportId to -1. The
        // list then reloads from offset 0.
        sportId = sportFilterItems.get(position).getId();
        getGameList(modeNormal, 0);
    }

    private void createAndAddSportItem(){
        SportItem sportItem = new SportItem();
        sportItem.setId(-1);
        sportItem.setSportName("All events");
        // Integer halving puts the chip in the middle. For example, 5 sports give center 2,
        // leaving 2 sports before it and 3 after.
        center = sportFilterItems.size() / 2;
        sportFilterItems.add(center, sportItem);
    }

    private void addFragment(Fragment fragment) {
        ((LobbyActivity) getActivity()).pushFragment(fragment, true);
    }

    @Override
    public void onEventClick(View view, Event event, int lobbyGameItemPosition, boolean openBetSlip) {
        if (openBetSlip) {
            LobbyGameItem lobbyGameItem;
            // Rows are read from the adapter so lobbyGameItemPosition lines up with the displayed
            // list.
            gameItems = adapter.getAdapterList();
            lobbyGameItem = gameItems.get(lobbyGameItemPosition);
            addFragment(BetSlipFragment_.newInstance(lobbyGameItem, event));
        }
    }
    
    @Override
    public void onSetClick(DialogFragment dialog, String secretKey) {
        // Stored before getPrivateGame, which builds its request from this field.
        this.secretKey = secretKey;
        UIUtil.hideKeyboard(getActivity());
        getPrivateGame(dialog);

    }

    @Override
    public void onCancelClick(Dialog dialog) {
        dialog.dismiss();
        UIUtil.hideKeyboard(getActivity());
        // Resets the key so the next list request is not sent as a private one.
        secretKey = "";
    }

    private void isPrivate() {
        isPrivate(false, -1);
    }

    /**
     * openIfNotPrivate and position come only from a tapped row; the one-argument overload checks
     * the search's gameId instead.
     */
    private void isPrivate(final boolean openIfNotPrivate, final int position) {
        // A tapped card checks its own game; the search's game id is cleared by then.
        final long checkedGameId = openIfNotPrivate ? stringToLong(gameItems.get(position).getGameId()) : gameId;
        StringEntity entity = CallModels.checkGameInfoObject(checkedGameId);
        WebServiceManager.checkGameInfo(getActivity(),entity, new BookieResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                System.out.println("is private response " + response);
                if(responseStatusCode == StatusCodeType.OK.getStatusCode()){
                    // Only the exact privacy value "private" opens the password dialog; any other
                    // value is treated as public.
                    if(response.optJSONObject("result").optString("privacy").equals("private")){

                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Kept so that getPrivateGame asks for this game once the password is
                        // entered.
                        gameId = checkedGameId;
                        createPrivateDialog();
                    }else {
                        // The spinner state at response time picks the mode: a refresh that is
                        // still running replaces the list as a swipe, and otherwise a normal
                        // reload runs.
                        getGameList(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing() ? modeSwipe : modeNormal, 0);
                        // The one-argument overload passes false and -1, so only item taps open a
                        // game: the one whose id was read at tap time.
                        if(openIfNotPrivate){
                            addFragment(EventInfoFragment.newInstance(String.valueOf(checkedGameId)));
                        }
                    }
                }else if(responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()){
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });

    }

    private void createPrivateDialog() {
        // The dialog's set and cancel buttons call back into onSetClick and onCancelClick on this
        // fragment.
        CreateBetPasswordDialog createBetPasswordDialog = CreateBetPasswordDialog.newInstance();
        createBetPasswordDialog.setOnSecurityDialogClickListener(this);
        createBetPasswordDialog.show(getFragmentManager(), "dialog");
    }
}
