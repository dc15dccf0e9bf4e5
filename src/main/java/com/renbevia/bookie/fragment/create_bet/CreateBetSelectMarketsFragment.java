/*
 * Runs the market step of building a bet for a game that already exists. The user opens a market
 * picker, the server is asked for the chosen markets' field templates, and one input row per field
 * is built inside the fields container. Each row has a matching JSON object in marketsWithFields,
 * keyed by market id and indexed by the row's array position, and the text listeners write the
 * typed odds, values and titles straight into those objects. Two shared counters,
 * requiredFieldCount and currentFieldsCount, decide whether the create button looks ready and
 * whether createEvent sends anything. A new selection from the picker clears the rows, the JSON
 * and both counters before the fields are requested again.
 */
package com.renbevia.bookie.fragment.create_bet;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnBackPressedListener;
import com.renbevia.bookie.Interfaces.OnOddTextChangedListener;
import com.renbevia.bookie.Interfaces.OnValueTextChangedListener;
import com.renbevia.bookie.Interfaces.SelectMarketTypeCallBack;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.enums.MarketTypeId;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.Field;
import com.renbevia.bookie.models.GameItem;
import com.renbevia.bookie.models.MarketFieldItem;
import com.renbevia.bookie.models.MarketItem;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.views.MarketFieldsContainerView;
import com.renbevia.bookie.views.MarketFieldsView;
import com.renbevia.bookie.views.keyboard.KeyboardUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment serves as its own click handler and as the picker's result callback. It also
 * receives odd and value edits from every MarketFieldsView, takes the activity's back presses and
 * listens for the system keyboard, so most behaviour arrives through these interface methods.
 */
public class CreateBetSelectMarketsFragment extends Fragment implements View.OnClickListener,
        SelectMarketTypeCallBack, OnOddTextChangedListener, OnValueTextChangedListener, OnBackPressedListener,
        KeyboardVisibilityEventListener {

    /**
     * Both game fields are assigned directly by newInstance and are not written into the arguments
     * Bundle, so they exist only on the instance that newInstance builds.
     */
    private SportItem sportItem;
    private GameItem createdGame;

    private ImageView sportImageView;
    private TextView selectedMarketList;
    private LinearLayout marketFieldsContainer;
    /**
     * Parsed from the market-fields response. Entry i is paired with entry i of
     * marketSelectedItems to get its display name.
     */
    private List<MarketFieldItem> marketFieldsList;
    /**
     * The selection last returned by the picker. It is handed back to the picker each time the
     * picker is opened.
     */
    private ArrayList<MarketItem> marketSelectedItems;

    /**
     * Created in onViewCreated and passed to every MarketFieldsView, so all rows share one custom
     * keyboard instance.
     */
    public KeyboardUtil keyboardUtil;
    private Button createBetButton;

    /**
     * Counts the empty slots the user has filled. Text listeners raise it when a slot gets its
     * first character and lower it when a slot is cleared or a row is deleted.
     */
    private int currentFieldsCount;
    /**
     * Counts the slots that need input: one for each null value, odd or title in every field entry
     * added. Removing a row subtracts that row's slots again.
     */
    private int requiredFieldCount;
    /**
     * Maps a market id string to an array of {id, title, odd, value} objects. The array is the
     * request body for createEvent, and a row's index in it is the index its listeners write to.
     */
    private JSONObject marketsWithFields;

    private View rootView;

    public CreateBetSelectMarketsFragment() {
    }

    /**
     * The Bundle stays empty because both values are stored on the instance rather than passed as
     * arguments.
     */
    public static CreateBetSelectMarketsFragment newInstance(SportItem sportItem, GameItem createdGame) {

        Bundle args = new Bundle();
        CreateBetSelectMarketsFragment fragment = new CreateBetSelectMarketsFragment();
        fragment.sportItem = sportItem;
        fragment.createdGame = createdGame;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so the markets picked meanwhile show when the screen comes
        // back from the picker.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_create_bet_select_markets, container, false);

            sportImageView = rootView.findViewById(R.id.placeMainImg);
            // Resolves the header drawable from the sport's image name; see getSportImages for how
            // the resource name is built.
            sportImageView.setImageResource(getSportImages(sportItem.getImageName()));
            selectedMarketList = rootView.findViewById(R.id.selected_market_list);
            marketFieldsContainer = rootView.findViewById(R.id.market_fields_container);
            sportImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sportImageView.setScaleX(1440 / sportImageView.getWidth());
                }
            });
            // Must run after inflation, because initToolbar looks the toolbar up through rootView.
            initToolbar();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom keyboard must exist before any MarketFieldsView is built, because each one
        // receives keyboardUtil.
        keyboardUtil = new KeyboardUtil(getActivity(), getContext(), null);
        ((CreateBetActivity) getActivity()).setOnBackPressedListener(this);
        // Reports the system keyboard opening and closing to onVisibilityChanged, where the custom
        // keyboard is hidden if it is showing.
        KeyboardVisibilityEvent.setEventListener(getActivity(), this);
        collapsingToolbar(view);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.select_market).setOnClickListener(this);
        createBetButton = view.findViewById(R.id.create_bet_button);
        createBetButton.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The soft input mode is applied again on every resume, and again in marketTypeCallBack
        // when the picker returns.
        addFlagsForWindow();
    }

    private void addFlagsForWindow() {
        // With ADJUST_NOTHING, the system keyboard neither resizes nor pans this layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void initToolbar() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap closes the custom keyboard if it is open; only a tap while it is
                // closed leaves the screen.
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_market:

                // Focus moves to the root view so no input row keeps focus, and the system
                // keyboard is closed before the picker is pushed on top.
                if (getView() != null) {
                    getView().requestFocus();
                }
                UIUtil.hideKeyboard(getActivity());

                // The current selection is passed in, and setting this fragment as the callback
                // routes the picker's result to marketTypeCallBack.
                SelectMarketTypeFragment selectMarketTypeFragment = SelectMarketTypeFragment.newInstance(sportItem, createdGame, marketSelectedItems);
                selectMarketTypeFragment.setMarketTypeCallBack(this);
                ((CreateBetActivity) getActivity()).pushFragment(selectMarketTypeFragment, true);
                break;
            case R.id.create_bet_button:
                createEvent();
                break;
        }
    }

    /**
     * Nothing is sent unless checkAllFieldsIsWritten reports every required slot filled. On an OK
     * status the whole activity finishes. On DEFAULT an error dialog shows the validator's
     * messages, and other statuses get no handling in this method.
     */
    private void createEvent() {

        if (checkAllFieldsIsWritten()) {
            showLoader();
            // The body combines the created game's id with the whole marketsWithFields map as it
            // stands now.
            StringEntity entity = CallModels.getCreateEventObject(createdGame.getId(), marketsWithFields);
            WebServiceManager.createEvent(getActivity(), entity, new BookieResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("Create Event Response " + response);
                    endLoader();
                    int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                    if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                        getActivity().finish();
                    } else if (responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                        DialogUtils.showErrorDialog(getActivity(), ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                    }
                }
            });
        }

    }

    /**
     * Rebuilds the screen from scratch for a new selection. The counters, the JSON map and the
     * container are all reset, so values typed for earlier markets are dropped even when a market
     * stays selected.
     */
    @Override
    public void marketTypeCallBack(ArrayList<MarketItem> marketSelectedItems) {
        addFlagsForWindow();
        // The counters are zeroed before checkAllFieldsIsWritten runs, so the button shows its
        // empty style until the new fields load.
        requiredFieldCount = 0;
        currentFieldsCount = 0;
        checkAllFieldsIsWritten();
        this.marketSelectedItems = marketSelectedItems;
        JSONArray marketIds = new JSONArray();
        marketsWithFields = new JSONObject();
        marketFieldsContainer.removeAllViews();
        ArrayList<String> selectedMarketListName = new ArrayList<>();
        for (MarketItem item : marketSelectedItems) {
            marketIds.put(item.getMarketId());
            selectedMarketListName.add(item.getMarketName());
            System.out.println(item.getMarketName());
        }
        // With an empty selection no request is made, the container stays empty and
        // requiredFieldCount stays 0, so the button cannot turn ready.
        if (marketIds.length() != 0) {
            getMarketFields(marketIds);
        }
        // The list's toString gives "[Goals, Corners]", and removing the brackets shows "Goals,
        // Corners".
        selectedMarketList.setText(selectedMarketListName.toString().replace("[", "").replace("]", ""));
        setMarketSelectedItems();
    }

    /**
     * On API 21 and above, leaving the screen restores colorPrimary on the status bar and clears
     * the translucent status flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Shows the loader until the response arrives. Only an OK status fills marketFieldsList and
     * builds rows; any other status leaves the container empty.
     */
    private void getMarketFields(JSONArray marketIds) {
        showLoader();

        StringEntity entity = CallModels.getMarketFieldsObject(marketIds, createdGame.getId());
        WebServiceManager.getMarketFields(getActivity(), entity, new BookieResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Market Fields Response " + response);
                endLoader();
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if (responseStatusCode == StatusCodeType.OK.getStatusCode()) {
                    marketFieldsList = JsonParser.parseMarketFields(response);
                    updateMarketFields();
                }
            }
        });
    }

    /**
     * A null marketFieldsList adds nothing, not even the divider. Otherwise a 1dp divider with
     * 20dp vertical margins goes first, followed by one group of rows for each market in the
     * response.
     */
    private void updateMarketFields() {

        if (marketFieldsList != null) {
            View line = new View(getActivity());
            Resources res = getActivity().getResources();
            line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.market_field_color));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.dimen_1dp));
            params.setMargins(res.getDimensionPixelSize(R.dimen.fragment_margin_right), res.getDimensionPixelSize(R.dimen.dimen_20dp),
                    res.getDimensionPixelSize(R.dimen.fragment_margin_left), res.getDimensionPixelSize(R.dimen.dimen_20dp));
            line.setLayoutParams(params);

            marketFieldsContainer.addView(line);

            for (int i = 0; i < marketFieldsList.size(); i++) {
                MarketFieldItem marketFieldItem = marketFieldsList.get(i);
                // Precondition: the response lists markets in the same order as
                // marketSelectedItems and lists no more of them, because market i takes its name
                // from selected item i.
                addMarketFieldItem(marketFieldItem, marketSelectedItems.get(i).getMarketName());
            }
            System.out.println("market ??? " + marketsWithFields);

        }
    }

    /**
     * Builds one container per field template. Its layout type comes from the market type id, and
     * only the first container shows the market name, so the name heads the group. Each container
     * starts with one row that cannot be deleted. Its add button appends more rows for the same
     * field, and every row is registered in marketsWithFields.
     */
    private void addMarketFieldItem(final MarketFieldItem marketFieldItem, String marketName) {
        MarketFieldsView marketFieldsView = null;
        for (int i = 0; i < marketFieldItem.getFields().size(); i++) {
            final Field field = marketFieldItem.getFields().get(i);
            MarketFieldsContainerView marketFieldsContainerView = null;

            // MATCHRESULT3 uses the MATCHRESULT2 layout, and that layout is not editable. Other
            // unlisted types get no container, and their fields are left out.
            if (marketFieldItem.getMarketTypeId() == MarketTypeId.HANDICAP.getMarketTypeId()) {
                marketFieldsContainerView = new MarketFieldsContainerView(getActivity(), MarketTypeId.HANDICAP);
                marketFieldsContainerView.setEditable(true);
                marketFieldsContainerView.setAddText("handicap");
            } else if (marketFieldItem.getMarketTypeId() == MarketTypeId.OVERUNDER.getMarketTypeId()) {
                marketFieldsContainerView = new MarketFieldsContainerView(getActivity(), MarketTypeId.OVERUNDER);
                marketFieldsContainerView.setEditable(true);
                marketFieldsContainerView.setAddText(field.getTitle());
            } else if (marketFieldItem.getMarketTypeId() == MarketTypeId.MATCHRESULT2.getMarketTypeId()
                    || marketFieldItem.getMarketTypeId() == MarketTypeId.MATCHRESULT3.getMarketTypeId()) {
                marketFieldsContainerView = new MarketFieldsContainerView(getActivity(), MarketTypeId.MATCHRESULT2);
                marketFieldsContainerView.setEditable(false);
            } else if (marketFieldItem.getMarketTypeId() == MarketTypeId.CUSTOM.getMarketTypeId()) {
                marketFieldsContainerView = new MarketFieldsContainerView(getActivity(), MarketTypeId.CUSTOM);
                marketFieldsContainerView.setEditable(true);
            } else {
                continue;
            }

            if (marketFieldsContainerView != null) {
                // Only i == 0 shows the title, so a market with three fields shows its name once,
                // above the first container.
                marketFieldsContainerView.showTitle(i == 0);
                marketFieldsContainerView.setTitle(marketName);
                marketFieldsView = new MarketFieldsView(getActivity(), marketFieldsContainerView.getMarketTypeId(), String
                        .valueOf(marketFieldItem.getMarketId()), keyboardUtil);
                marketFieldsView.deleteTeamOrSport(false);
                marketFieldsView.setMarketTitle(field.getTitle());
                marketFieldsContainerView.addView(marketFieldsView);
                // The tag joins the field title and the market id, such as "Over_12" for title
                // "Over" in market 12, or is just "12" when the title is null. addNewMarketField
                // and its delete handler rebuild the same string to find this container.
                marketFieldsContainerView.addLayoutTag(field.getTitle() == null ? String.valueOf(marketFieldItem.getMarketId())
                        : field.getTitle() +
                        "_" + marketFieldItem.getMarketId());

                // The field and item are captured, so each added row copies this field's template,
                // including its null slots.
                marketFieldsContainerView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addNewMarketField(field, marketFieldItem);
                    }
                });
            }

            if (marketFieldsView != null) {
                marketFieldsView.setOnOddTextChangedListener(this);
                marketFieldsView.setOnValueTextChangedListener(this);
            }
            // Registering the row sets its array position and tag, and raises requiredFieldCount
            // for each null slot before the container is shown.
            addBetObjectOnArray(field, marketFieldItem, marketFieldsView);
            marketFieldsContainer.addView(marketFieldsContainerView);
        }

    }

    /**
     * Finds the field's container by the tag built in addMarketFieldItem and appends a row that
     * can be deleted. The row is registered at the next position of its market's JSON array.
     */
    private void addNewMarketField(final Field field, final MarketFieldItem marketFieldItem) {
        MarketFieldsContainerView marketFieldsContainerView = (MarketFieldsContainerView) marketFieldsContainer
                .findViewWithTag(field.getTitle() == null ? String.valueOf(marketFieldItem.getMarketId()) :
                        field.getTitle() + "_" + marketFieldItem.getMarketId());

        final MarketFieldsView marketFieldsView = new MarketFieldsView(getActivity(), marketFieldsContainerView.getMarketTypeId(), String
                .valueOf(marketFieldItem.getMarketId()), keyboardUtil);
        marketFieldsView.deleteTeamOrSport(true);
        marketFieldsView.setMarketTitle(field.getTitle());
        marketFieldsContainerView.addView(marketFieldsView);
        marketFieldsView.setOnOddTextChangedListener(this);
        marketFieldsView.setOnValueTextChangedListener(this);
        addBetObjectOnArray(field, marketFieldItem, marketFieldsView);

        // Deletion first takes back each filled slot from currentFieldsCount. It then removes the
        // row's JSON entry, which also lowers requiredFieldCount, renumbers the later rows and
        // removes the view.
        marketFieldsView.findViewById(R.id.delete_sport_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarketFieldsContainerView marketFieldsContainerView = (MarketFieldsContainerView) marketFieldsContainer
                        .findViewWithTag(field.getTitle() == null ? String.valueOf(marketFieldItem.getMarketId()) : field.getTitle
                                () + "_" + marketFieldItem.getMarketId());
                // Climbing three parents from the delete button reaches the enclosing
                // MarketFieldsView, which depends on how the row layout is nested.
                MarketFieldsView market = (MarketFieldsView) view.getParent().getParent().getParent();
                // Only non-empty slots were ever counted as filled, so only those are taken back.
                if (marketFieldsView.getOddText().length() != 0) {
                    currentFieldsCount--;
                }
                if (marketFieldsView.getTitleText().length() != 0) {
                    currentFieldsCount--;
                }
                // The row's field tag gives the array position to remove, and the field template
                // tells removeItem how many required slots to subtract.
                removeBetFromArray(market.getMarketId(), Integer.valueOf(market.getMarketFieldTag()), field);
                marketFieldsContainerView.removeMarketView(market);
            }
        });
        // The new row adds its null slots to requiredFieldCount, so the button is checked again.
        checkAllFieldsIsWritten();
    }

    /**
     * Replaces the market's array with a copy that lacks the removed entry, then shifts the tags
     * of later rows down by one so each tag again matches its array index.
     */
    private void removeBetFromArray(String marketId, int onArrayPosition, Field field) {
        try {
            marketsWithFields.put(marketId, removeItem(marketsWithFields.optJSONArray(marketId), onArrayPosition, field));
            // For example, after removing index 1 from 4 entries the length is 3, so the loop runs
            // for i = 1 and 2. The row tagged 12_2 becomes 12_1, and 12_3 becomes 12_2.
            for (int i = onArrayPosition; i < marketsWithFields.getJSONArray(marketId).length(); i++) {
                MarketFieldsView marketFieldsView = (MarketFieldsView) marketFieldsContainer
                        .findViewWithTag(marketId + "_" + String.valueOf(i + 1));
                System.out.println("index update " + onArrayPosition);
                marketFieldsView.setMarketFieldTag(marketId + "_" + i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkAllFieldsIsWritten();
        System.out.println("index " + onArrayPosition);
        System.out.println("market ??? " + marketsWithFields);
    }

    /**
     * Copies every entry except the one at position into a new array. As a side effect it lowers
     * requiredFieldCount by the field's null slots, the reverse of addBetObjectOnArray.
     */
    private JSONArray removeItem(JSONArray jsonArray, int position, Field field) {
        JSONArray list = new JSONArray();
        int len = jsonArray.length();
        for (int i = 0; i < len; ++i) {
            if (i != position) {
                list.put(jsonArray.optJSONObject(i));
            }
        }
        // Each null slot here was counted once when the row was added, so each is subtracted once.
        if (field.getValue() == null) {
            requiredFieldCount--;
        }
        if (field.getOdd() == null) {
            requiredFieldCount--;
        }
        if (field.getTitle() == null) {
            requiredFieldCount--;
        }
        return list;
    }

    /**
     * Adds one entry for the row to its market's array, starting a new array if the market has
     * none yet. The row's array position and tag are set to the index the entry will occupy.
     */
    private void addBetObjectOnArray(Field field, MarketFieldItem marketFieldItem, MarketFieldsView marketFieldsView) {
        try {
            // With org.json, putting a null value leaves the key out, so empty slots stay absent
            // from the entry until a listener writes text into them.
            JSONObject marketField = new JSONObject();
            marketField.put("id", field.getId());
            marketField.put("title", field.getTitle());
            marketField.put("odd", field.getOdd());
            marketField.put("value", field.getValue());
            // A template with title "Home" and null odd and value adds 2 to requiredFieldCount.
            if (field.getValue() == null) {
                requiredFieldCount++;
            }
            if (field.getOdd() == null) {
                requiredFieldCount++;
            }
            if (field.getTitle() == null) {
                requiredFieldCount++;
            }
            JSONArray js = new JSONArray();
            if (marketsWithFields.has(String.valueOf(marketFieldItem.getMarketId()))) {
                js = marketsWithFields.optJSONArray(String.valueOf(marketFieldItem.getMarketId()));
            }
            // If market 12 already holds 2 entries, this row gets position 2 and tag "12_2", and
            // the array grows to length 3.
            marketFieldsView.setOnArrayPosition(js.length());
            marketFieldsView.setMarketFieldTag(marketFieldItem.getMarketId() + "_" + js.length());
            System.out.println("index " + js.length());
            js.put(marketField);
            marketsWithFields.put(String.valueOf(marketFieldItem.getMarketId()), js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("market ??? " + marketsWithFields + "  " + requiredFieldCount);
    }

    /**
     * Posted so that it runs after layout, when getLineCount reflects how the names actually
     * wrapped.
     */
    private void setMarketSelectedItems() {
        selectedMarketList.post(new Runnable() {
            @Override
            public void run() {
                // Names that wrap past one line switch to the small text size; a single line uses
                // the big size.
                if (selectedMarketList.getLineCount() > 1) {
                    selectedMarketList.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                            .selected_markets_list_size_small));
                } else {
                    selectedMarketList.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                            .selected_markets_list_size_big));
                }
            }
        });
    }

    /**
     * Stores the raw typed text as the entry's odd. It then adjusts currentFieldsCount and checks
     * the button again.
     */
    @Override
    public void onOddChanged(String marketId, CharSequence s, int index, int start, int before, int count) {
        JSONObject object = marketsWithFields.optJSONArray(marketId).optJSONObject(index);
        try {
            object.put("odd", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An edit that inserts one character at position 0 and replaces nothing is counted as a
        // slot becoming filled. The count never rises above requiredFieldCount here.
        if (start == 0 && before == 0 && count == 1) {
            if (currentFieldsCount < requiredFieldCount) {
                currentFieldsCount++;
            }
        }
        // Empty text counts as a slot being cleared, and the count never drops below 0 here.
        if (s.length() == 0 && currentFieldsCount > 0) {
            currentFieldsCount--;
        }
        checkAllFieldsIsWritten();

    }

    /**
     * Called from the row views. The count is floored at 0 before the button is checked again.
     */
    @Override
    public void onFieldCountDecrement() {
        if (currentFieldsCount > 0)
            currentFieldsCount--;
        checkAllFieldsIsWritten();
    }

    /**
     * Stores the typed text in the entry at index of the market's array, then adjusts
     * currentFieldsCount with the same edit rules as onOddChanged.
     */
    @Override
    public void onValueChanged(String marketId, CharSequence s, int index, int start, int before, int count, MarketTypeId
            marketTypeId) {
        JSONObject currentItem = marketsWithFields.optJSONArray(marketId).optJSONObject(index);
        try {
            // CUSTOM markets type the outcome's name, so the text goes to title; every other
            // market type writes it to value.
            if (marketTypeId == MarketTypeId.CUSTOM) {
                currentItem.put("title", s);
            } else {
                currentItem.put("value", s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("market ??? " + marketsWithFields);
        System.out.println("market ??? " + marketsWithFields);
        // Here the count is raised and lowered without the cap and floor used in onOddChanged.
        if (start == 0 && before == 0 && count == 1) {
            currentFieldsCount++;
        }
        if (s.length() == 0) {
            currentFieldsCount--;
        }
        checkAllFieldsIsWritten();
    }

    /**
     * Restyles the create button, and its result is the only gate in createEvent.
     */
    private boolean checkAllFieldsIsWritten() {
        boolean can_create;
        // Ready means every required slot is filled, for example 3 of 3. A requiredFieldCount of
        // 0, meaning nothing is selected or every template is prefilled, never counts as ready.
        if (currentFieldsCount == requiredFieldCount && requiredFieldCount != 0) {
            createBetButton.setBackgroundResource(R.drawable.create_bet_ok_button);
            createBetButton.setTextColor(Color.WHITE);
            can_create = true;
        } else {
            createBetButton.setBackgroundResource(R.drawable.create_bet_empty_button);
            createBetButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.create_bet_empty_color));
            can_create = false;
        }
        return can_create;
    }

    /**
     * Both loader helpers cast the host to CreateBetActivity, so the fragment must be attached to
     * that activity.
     */
    private void showLoader() {
        ((CreateBetActivity) getActivity()).showLoader();
    }

    private void endLoader() {
        ((CreateBetActivity) getActivity()).endLoader();
    }

    /**
     * Looks the drawable up by name. Resources.getIdentifier returns 0 when no such drawable
     * exists.
     */
    private
    @DrawableRes
    int getSportImages(String sportImageName) {
        // An empty name gives "sport_custom_big", and " football " is trimmed to give
        // "sport_football_big".
        return getResources().getIdentifier("sport_" + (sportImageName.isEmpty() ? "custom_big" : sportImageName.trim() +
                "_big"), "drawable", getActivity().getPackageName());
    }

    /**
     * Like the toolbar's navigation button, a back press first closes the custom keyboard. Only
     * when the keyboard is closed does it pop the fragment back stack.
     */
    @Override
    public void onBackPressed() {
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Unregisters the listener so the activity stops sending back presses to this destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        ((CreateBetActivity) getActivity()).setOnBackPressedListener(null);
        super.onDestroy();
    }

    /**
     * When the system keyboard opens, the custom one is hidden so the two never show together.
     */
    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (isOpen && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        }
    }

    /**
     * The toolbar starts invisible and appears only once the app bar is fully collapsed, then
     * hides again as soon as the bar starts to expand.
     */
    private void collapsingToolbar(View view) {
        final AppBarLayout appBarLayout = view.findViewById(R.id.appbar);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read lazily on the first callback, when the layout has been
                // measured.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Full collapse gives an offset equal to minus the range, for example range 300
                // and offset -300, so the sum is 0.
                if (scrollRange + verticalOffset == 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    isShow = true;
                } else if (isShow) {
                    toolbar.setVisibility(View.GONE);
                    isShow = false;
                }
            }
        });
        // The initial state differs from the GONE used later: INVISIBLE keeps the toolbar's space
        // in the layout.
        toolbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Collapses the app bar when a row reports that a field was tapped. The null check covers
     * calls made while the fragment has no view.
     */
    @Override
    public void onFieldClicked() {

        if (getView() != null) {
            AppBarLayout appBarLayout = getView().findViewById(R.id.appbar);
            appBarLayout.setExpanded(false);
        }
    }
}
