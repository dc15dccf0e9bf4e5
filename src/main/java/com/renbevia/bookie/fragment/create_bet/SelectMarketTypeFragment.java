/*
 * Lets the user choose which bet markets apply to a sport while creating a bet, and add or delete
 * custom markets on the server. When the view is built it fetches the sport's market list, ticks
 * the markets already chosen earlier, and hands the list to SelectMarketTypeAdapter. New market
 * names typed in the hidden input row are posted to the server, and the returned markets are
 * appended to the adapter already ticked. Delete taps remove a market on the server first, then
 * from the adapter. Done sends the ticked markets back through the registered callback and closes
 * the screen.
 */
package com.renbevia.bookie.fragment.create_bet;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.bookie.Interfaces.OnDeleteItemClickListener;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.Interfaces.SelectMarketTypeCallBack;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.adapters.SelectMarketTypeAdapter;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.GameItem;
import com.renbevia.bookie.models.MarketItem;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own row-click, row-delete and button listener, so one switch on view id in onClick
 * routes all button taps. The host activity must be a CreateBetActivity, because the toolbar setup
 * and the loader helpers cast to it.
 */
public class SelectMarketTypeFragment extends Fragment implements OnItemClickListener, View.OnClickListener, OnDeleteItemClickListener {
    private RecyclerView marketRecycler;
    private SelectMarketTypeAdapter selectMarketTypeAdapter;
    private FloatingActionButton addCustomMarket;
    private ImageView doneMarketEdits;
    private ImageView saveMarketEdits;
    private ImageView deleteNewMarketText;
    private ImageView acceptMarketChange;
    private RelativeLayout newMarketLayout;
    private EditText etNewMarket;
    private SportItem selectedSport;
    private GameItem createdGame;
    private boolean canAddNewItem = true;
    /**
     * Markets from the latest fetch for the sport, with their ticked flags; the Done handler reads
     * the selection from this list.
     */
    private List<MarketItem> marketItems = new ArrayList<>();
    /**
     * Must be set before Done is tapped, since the Done handler calls it without a null check.
     */
    private SelectMarketTypeCallBack marketTypeCallBack;
    /**
     * Markets picked on an earlier visit; they are used only to pre-tick matching rows after the
     * fetch.
     */
    private ArrayList<MarketItem> marketSelectedItems = new ArrayList<>();

    /**
     * The sport, game and earlier selections go straight into fields, and the arguments Bundle
     * stays empty. A null selection list keeps the empty list from the field initializer, so the
     * matching loop after the fetch simply ticks nothing.
     */
    public static SelectMarketTypeFragment newInstance(SportItem selectedSport, GameItem createdGame, ArrayList<MarketItem> marketSelectedItems) {
        Bundle args = new Bundle();
        SelectMarketTypeFragment fragment = new SelectMarketTypeFragment();
        fragment.selectedSport = selectedSport;
        if (marketSelectedItems != null) {
            fragment.marketSelectedItems = marketSelectedItems;
        }
        fragment.createdGame = createdGame;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar on API 21 and above and drops the translucent flag so that colour
        // shows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window's bounds go to windows behind it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_market_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before the fetch, because the response callback writes into
        // selectMarketTypeAdapter. initToolbar binds the done and accept icons that
        // changeNewMarketFieldVisibility later toggles.
        initViews(view);
        getMarketListForSport();
        initToolbar(view);
    }

    private void initViews(View view) {
        marketRecycler = view.findViewById(R.id.market_recycler);
        marketRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectMarketTypeAdapter = new SelectMarketTypeAdapter();
        newMarketLayout = view.findViewById(R.id.new_market_layout);
        addCustomMarket = view.findViewById(R.id.add_market);
        deleteNewMarketText = view.findViewById(R.id.delete_market_text_action);
        etNewMarket = view.findViewById(R.id.et_new_market);

        selectMarketTypeAdapter.setOnItemClickListener(this);
        selectMarketTypeAdapter.setOnDeleteItemClickListener(this);
        marketRecycler.setAdapter(selectMarketTypeAdapter);

        view.findViewById(R.id.done_button).setOnClickListener(this);
        addCustomMarket.setOnClickListener(this);
        deleteNewMarketText.setOnClickListener(this);
        // The label call also sets the custom IME action id to the KEYCODE_ENTER value, which is
        // why the listener below accepts that id as well as IME_ACTION_DONE.
        etNewMarket.setImeActionLabel("Done", KeyEvent.KEYCODE_ENTER);
        etNewMarket.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                    changeNewMarketFieldVisibility(false);
                    createMarket();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Needs selectedSport and createdGame to be non-null. The request carries the sport id and the
     * number of participants in the game.
     */
    private void getMarketListForSport() {
        showLoader();
        StringEntity stringEntity = CallModels.getMarketListForSportObject(selectedSport.getId(), createdGame.getParticipants().size());
        WebServiceManager.getMarketListForSport(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Market List For Sport Response " + response);
                endLoader();
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (code == StatusCodeType.OK.getStatusCode()) {
                    marketItems = JsonParser.parseMarketListForSport(response);


                    // Ticks every fetched market whose id equals the id of any earlier selection.
                    // For example, if ids 4 and 9 were picked before and the fetch returns 3, 4
                    // and 9, the rows for 4 and 9 start ticked.
                    for (MarketItem item : marketItems) {
                        for (MarketItem item2 : marketSelectedItems) {
                            if (item2.getMarketId().equals(item.getMarketId())) {
                                item.setChecked(true);
                            }
                        }
                    }

                    selectMarketTypeAdapter.setMarketItems(marketItems);
                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    public void setMarketTypeCallBack(SelectMarketTypeCallBack marketTypeCallBack) {
        this.marketTypeCallBack = marketTypeCallBack;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_market_text_action:
                etNewMarket.setText("");
                break;
            // Focuses the input and opens the keyboard, then swaps the add button for the input
            // row and the accept icon.
            case R.id.add_market:
                etNewMarket.requestFocus();
                UIUtil.showKeyboard(getActivity(), etNewMarket);
                changeNewMarketFieldVisibility(true);
                break;
            // Collects the ticked markets from marketItems, passes them to the callback, and only
            // then backs out, so the receiver has the list before the screen closes.
            case R.id.done_button:
                UIUtil.hideKeyboard(getActivity());
                ArrayList<MarketItem> checkedMarkets = new ArrayList<>();
                for (MarketItem item : marketItems) {
                    if (item.isChecked()) {
                        checkedMarkets.add(item);
                    }
                }
                marketTypeCallBack.marketTypeCallBack(checkedMarkets);
                getActivity().onBackPressed();
                break;

            // The input row is hidden before createMarket checks the name, so an empty name shows
            // its toast with the row already closed.
            case R.id.accept_market_change:
                changeNewMarketFieldVisibility(false);
                createMarket();
                break;
        }
    }

    private void addNewMarket() {
        if (canAddNewItem) {
            UIUtil.hideKeyboard(getActivity());
            MarketItem marketItem = new MarketItem();
            marketItem.setMarketName(etNewMarket.getText().toString().trim());
            selectMarketTypeAdapter.insert(marketItem);
            etNewMarket.setText("");
            canAddNewItem = true;
            newMarketLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the toolbar as the activity's action bar, with an up arrow that triggers the
     * activity's back handling.
     */
    private void initToolbar(View view) {
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        saveMarketEdits = toolbar.findViewById(R.id.save_market_edit);
        doneMarketEdits = toolbar.findViewById(R.id.done_button);
        acceptMarketChange = toolbar.findViewById(R.id.accept_market_change);
        saveMarketEdits.setOnClickListener(this);
        acceptMarketChange.setOnClickListener(this);

        toolbar.setTitle(getResources().getString(R.string.market_type_title));
        // Stored as a final local so the navigation listener below can call back on it.
        final Activity activity = getActivity();
        ((CreateBetActivity) activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((CreateBetActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on navigation icon clicked
                activity.onBackPressed();
            }
        });
    }

    /**
     * Trims the typed name first, so a name of only spaces becomes length 0 and gets the error
     * toast with no request sent.
     */
    private void createMarket() {
        String marketName = etNewMarket.getText().toString().trim();
        if (marketName.length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.market_name_error), Toast.LENGTH_SHORT).show();
        } else {
            showLoader();
            UIUtil.hideKeyboard(getActivity());
            JSONArray mMarketItems = new JSONArray();
            // The server takes a JSON array of names; here it always holds exactly one.
            mMarketItems.put(marketName);
            StringEntity stringEntity = CallModels.getCreateMarketObject(mMarketItems, selectedSport.getId());
            WebServiceManager.createMarket(getActivity(), stringEntity, new BookieResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("Create Market Response " + response);
                    endLoader();
                    int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                    if (code == StatusCodeType.OK.getStatusCode()) {
                        // The input is cleared only on OK, so after a failed create the typed name
                        // stays in the field for another try.
                        clearAddMarketField();
                        // The create response is read with the same parser as the market list, and
                        // the markets it returns are appended to the adapter already ticked.
                        addNewMarketItemsToList(JsonParser.parseMarketListForSport(response));

                    } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                        DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                    }
                }
            });
        }
    }

    /**
     * The adapter position is fixed when the row is tapped, and the row at that position is
     * removed once the server confirms.
     */
    private void deleteMarket(final int clickPosition) {
        showLoader();
        MarketItem marketItem = selectMarketTypeAdapter.getItem(clickPosition);
        JSONArray marketIds = new JSONArray();
        // The id is sent as a string inside a one-element JSON array.
        marketIds.put(String.valueOf(marketItem.getMarketId()));
        StringEntity stringEntity = CallModels.getDeleteMarketObject(marketIds);
        WebServiceManager.deleteMarket(getActivity(), stringEntity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Delete Market Response " + response);
                endLoader();
                int code = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (code == StatusCodeType.OK.getStatusCode()) {
                    // The row leaves the adapter only on OK, so a failed delete leaves the list
                    // unchanged.
                    selectMarketTypeAdapter.removeItem(clickPosition);
                } else if (code == StatusCodeType.DEFAULT.getStatusCode()) {
                    DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * Ticks each returned market, then adds them to the adapter in one call rather than through
     * marketItems.
     */
    private void addNewMarketItemsToList(List<MarketItem> newItems) {

        for (MarketItem item : newItems) {
            item.setChecked(true);
        }

        selectMarketTypeAdapter.addAll(newItems);
    }

    private void clearAddMarketField() {
        etNewMarket.setText("");
    }

    @Override
    public void onDeleteItemClick(View view, int clickPosition) {
        deleteMarket(clickPosition);
    }

    /**
     * Switches between two states: true shows the input row and accept icon and hides the add
     * button and done icon; false does the reverse.
     */
    private void changeNewMarketFieldVisibility(boolean isVisible) {
        if (isVisible) {
            addCustomMarket.hide();
            newMarketLayout.setVisibility(View.VISIBLE);
            doneMarketEdits.setVisibility(View.GONE);
            acceptMarketChange.setVisibility(View.VISIBLE);
        } else {
            // The keyboard is hidden only when the row closes, because the add-button path has
            // already opened it.
            UIUtil.hideKeyboard(getActivity());
            addCustomMarket.show();
            newMarketLayout.setVisibility(View.GONE);
            doneMarketEdits.setVisibility(View.VISIBLE);
            acceptMarketChange.setVisibility(View.GONE);
        }
    }

    /**
     * The loader lives in CreateBetActivity, so each request shows it here and its callback ends
     * it before checking the response code.
     */
    private void showLoader() {
        ((CreateBetActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((CreateBetActivity) getActivity()).endLoader();
    }
}
