/*
 * Builds one editable market row: it picks a layout by market type, sets up the odds field for the
 * current odds format and routes taps on that field to an in-app keyboard instead of the system
 * one. Each odds edit is validated. Accepted text is converted to decimal and reported with the
 * market id and a numeric index read from the view tag, and a rejected character is stripped out
 * again after the change. Handicap, over/under and custom rows also report raw edits of their
 * title value field. The tag must be set before any text changes, since both watchers parse it.
 */
package com.renbevia.bookie.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnOddTextChangedListener;
import com.renbevia.bookie.Interfaces.OnValueTextChangedListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.MarketTypeId;
import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.utils.InputFilterMinMax;
import com.renbevia.bookie.views.keyboard.KeyboardUtil;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class MarketFieldsView extends RelativeLayout {
    private Activity activity;
    private View v;

    private CustomEditText oddsValueEditText;
    private EditText marketTitleValueEditText;
    private TextView marketTitle;
    private ImageView deleteTeam;


    private boolean isDelete;

    private MarketTypeId marketTypeId;
    private OnOddTextChangedListener onOddTextChangedListener;
    private OnValueTextChangedListener onValueTextChangedListener;
    private String marketId;
    private KeyboardUtil keyboardUtil;

    private TextWatcher textChangeListener;
    /**
     * Held for callers only; nothing in this class reads it.
     */
    private int onArrayPosition;

    /**
     * Characters barred for the current odds format; set in init and checked by filter on every
     * edit.
     */
    private String blockCharacterSet = "";
    /**
     * Set in onTextChanged when the text can't be used; afterTextChanged clears it and removes the
     * last character.
     */
    private boolean isInvalidSymbol = false;
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The whole inserted chunk is looked up as a substring of the set, so a single typed
            // barred character is dropped; returning null keeps the input unchanged.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    public MarketFieldsView(Activity activity, MarketTypeId marketTypeId, String marketId, KeyboardUtil keyboardUtil) {
        super(activity);
        this.activity = activity;
        this.marketTypeId = marketTypeId;
        this.marketId = marketId;
        this.keyboardUtil = keyboardUtil;
        init();
    }

    public MarketFieldsView(Context context) {
        super(context);
    }

    public void init() {
        // marketTypeId must be one of the listed cases, since v is only set there. Match result
        // rows have no title value field, so marketTitleValueEditText stays null for them.
        switch (marketTypeId) {
            case MATCHRESULT2:
            case MATCHRESULT3:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_fields_match_result, this, true);
                break;
            case HANDICAP:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_fields_handicap, this, true);
                marketTitleValueEditText = v.findViewById(R.id.market_title_value_edit_text);

                break;
            case OVERUNDER:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_fields, this, true);
                marketTitleValueEditText = v.findViewById(R.id.market_title_value_edit_text);
                break;
            case CUSTOM:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_fields_custom, this, true);
                marketTitleValueEditText = v.findViewById(R.id.market_title_value_edit_text);
                break;
        }

        oddsValueEditText = v.findViewById(R.id.odds_value_edit_text);
        oddsValueEditText.setDisableCursorMove(true);

        OddTypes currentOddType = DataController.getInstance().getCurrentOddType();
        // Only DECIMAL uses a numeric input type and a range filter from 1 to Float.MAX_VALUE; the
        // other formats take free text and rely on blockCharacterSet, e.g. FRACTIONAL bars '.',
        // '+' and '-' but allows '/'.
        switch (currentOddType) {
            case DECIMAL:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                oddsValueEditText.setFilters(new InputFilter[]{new InputFilterMinMax(1, Float.MAX_VALUE)});
                blockCharacterSet = "/+-";
                break;
            case FRACTIONAL:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint_fractional));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                blockCharacterSet = ".+-";
                break;
            case AMERICAN:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint_american));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                blockCharacterSet = "./";

                break;
            case HONG_KONG:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint_hong_kong));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                blockCharacterSet = "/";
                break;
            case MALAY:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint_hong_kong));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                blockCharacterSet = "/";
                break;
            case INDO:
                oddsValueEditText.setHint(getContext().getString(R.string.odds_value_hint_hong_kong));
                oddsValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                blockCharacterSet = "/";
                break;
        }

        // Stops the system soft keyboard from opening when the field gains focus, since input
        // comes through keyboardUtil.
        disableShowSoftInput(oddsValueEditText);

        oddsValueEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the field takes focus, the listener hears about the tap, any system
                // keyboard is hidden and the custom keyboard is bound to this field. Returning
                // false lets the EditText handle the touch as well.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    oddsValueEditText.requestFocus();
                    if (onOddTextChangedListener != null)
                        onOddTextChangedListener.onFieldClicked();
                    v.performClick();
                    UIUtil.hideKeyboard(activity);
                    showKeyboard();
                    keyboardUtil.setEdit(oddsValueEditText);
                }
                return false;
            }
        });
        // The character filter joins the range filter that DECIMAL set above.
        InputFilter[] filters = Arrays.copyOf(oddsValueEditText.getFilters(), oddsValueEditText.getFilters().length + 1);
        // copyOf leaves the new last slot null and the character filter fills it, so the existing
        // filters stay in place.
        filters[filters.length - 1] = filter;
        oddsValueEditText.setFilters(filters);

        marketTitle = v.findViewById(R.id.market_title);

        deleteTeam = v.findViewById(R.id.delete_sport_item);
        textChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println(start + "  " + count + " " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Float odd = null;
                // In FRACTIONAL the text is checked but not parsed: a lone '/' or a second '/' is
                // invalid, e.g. 5/2/ counts two slashes and is rejected. Empty text stays valid
                // and odd stays null.
                if (OddTypes.FRACTIONAL == DataController.getInstance().getCurrentOddType()) {
                    String ss = s.toString();
                    if (ss.length() == 1 && ss.charAt(0) == '/') {
                        isInvalidSymbol = true;
                    } else {
                        int count2 = 0;
                        for (Character character : ss.toCharArray()) {
                            if (character == '/') {
                                count2++;
                            }
                            if (count2 >= 2) {
                                isInvalidSymbol = true;
                                break;
                            }
                        }
                    }
                } else {
                    try {
                        String ss = s.toString();
                        // A lone sign or point becomes +0, -0 or .0 so that a number can begin
                        // with it. Anything unparsable, including the empty text left after the
                        // last character is deleted, sets isInvalidSymbol.
                        if (ss.length() == 1 && (ss.charAt(0) == '+' || ss.charAt(0) == '-' || ss.charAt(0) == '.')) {
                            odd = Float.valueOf(ss + "0");
                        } else {
                            odd = Float.valueOf(ss);
                        }
                    } catch (NumberFormatException e) {
                        odd = null;
                        isInvalidSymbol = true;
                    }
                }

                // Invalid text is never reported. A parsed value goes through the float converter
                // and non-empty fractional text through the string converter, e.g. 5/2 is
                // converted from its string form; empty fractional text is sent unchanged.
                if (onOddTextChangedListener != null && !isInvalidSymbol) {
                    String text = s.toString();
                    if (odd != null) {
                        text = Event.getDecimalFromCurrentType(odd.floatValue());
                    } else if (!TextUtils.isEmpty(text)) {
                        text = Event.getDecimalFromCurrentType(text);
                    }

                    // The index comes from the tag suffix, so the tag given to setMarketFieldTag
                    // must end in a number or parseInt throws.
                    onOddTextChangedListener.onOddChanged(marketId, text, Integer.parseInt(getMarketFieldTag()),
                            start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes the last character, which assumes the bad one was typed at the end, e.g.
                // in AMERICAN format 12a fails to parse and is cut back to 12. The watcher is
                // detached around the delete so the change neither re-enters onTextChanged nor
                // reaches the listener, which still holds the last valid text.
                if (isInvalidSymbol) {
                    isInvalidSymbol = false;
                    int length = s.toString().length();
                    if (length > 0) {
                        oddsValueEditText.removeTextChangedListener(textChangeListener);
                        s.delete(length - 1, length);
                        oddsValueEditText.addTextChangedListener(textChangeListener);
                    } else if (onOddTextChangedListener != null) {
                        onOddTextChangedListener.onFieldCountDecrement();
                    }
                }
            }
        };
        oddsValueEditText.addTextChangedListener(textChangeListener);

        // Only handicap, over/under and custom rows have this field; its raw text is reported
        // unconverted, along with the market type.
        if (marketTitleValueEditText != null) {
            marketTitleValueEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    System.out.println(start + "  " + count + " " + after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (onValueTextChangedListener != null)
                        onValueTextChangedListener.onValueChanged(marketId, s, Integer.parseInt(getMarketFieldTag()),
                                start, before, count, marketTypeId);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Tries both method names by reflection; a name missing on the running platform throws and is
     * ignored, so the call works if either name exists.
     */
    public void disableShowSoftInput(EditText et) {

        Class<EditText> cls = EditText.class;

        try {
            Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(et, false);
        } catch (Exception e) {
            // ignore
        }

        try {
            Method method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(et, false);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Installs no-op show and close callbacks, then binds this field and starts the show only when
     * keyboardUtil.showKeyboard() returns true.
     */
    private void showKeyboard() {

        if (keyboardUtil != null) {

            keyboardUtil.setShowListener(new KeyboardUtil.onShowCloseListener() {
                @Override
                public void show() {

                }

                @Override
                public void onPush() {

                }

                @Override
                public void close() {

                }
            });
        }

        if (keyboardUtil.showKeyboard()) {
            keyboardUtil.setEdit(oddsValueEditText);
            keyboardUtil.startShow();
        }
    }

    public String getOddText() {
        // Trimmed, so surrounding spaces never reach callers.
        return oddsValueEditText.getText().toString().trim();
    }

    public String getTitleText() {
        // Match result rows have no title field and give an empty string.
        if (marketTitleValueEditText != null)
            return marketTitleValueEditText.getText().toString().trim();
        return "";
    }

    /**
     * Only for rows that have a title value field; on match result rows the field is null.
     */
    public void setTeamText(String msg) {
        marketTitleValueEditText.setText(msg);
    }

    public void deleteTeamOrSport(boolean isDeleteTeam) {
        this.isDelete = isDeleteTeam;
        // INVISIBLE keeps the icon's space in the layout whether or not the row can be deleted.
        deleteTeam.setVisibility(isDeleteTeam ? VISIBLE : INVISIBLE);
    }

    public void setMarketTitle(String marketTitle) {
        // A null title leaves the current text in place.
        if (marketTitle != null) {
            this.marketTitle.setText(marketTitle);
        }
    }

    public MarketTypeId getMarketTypeId() {
        return marketTypeId;
    }

    public void setMarketTypeId(MarketTypeId marketTypeId) {
        this.marketTypeId = marketTypeId;
    }

    private void updateUI() {

    }

    public void setOnOddTextChangedListener(OnOddTextChangedListener onOddTextChangedListener) {
        this.onOddTextChangedListener = onOddTextChangedListener;
    }

    public void setOnValueTextChangedListener(OnValueTextChangedListener onValueTextChangedListener) {
        this.onValueTextChangedListener = onValueTextChangedListener;
    }

    public void setOnArrayPosition(int onArrayPosition) {
        this.onArrayPosition = onArrayPosition;
    }

    public void setMarketFieldTag(String marketFieldTag) {
        setTag(marketFieldTag);
    }

    /**
     * Returns the text after the first underscore, e.g. tag team_3 gives 3; a tag without an
     * underscore comes back whole because indexOf gives -1. A missing tag throws.
     */
    public String getMarketFieldTag() {
        String tag = (String) getTag();
        return tag.substring(tag.indexOf("_") + 1);
    }

    public int getOnArrayPosition() {
        return onArrayPosition;
    }

    public String getMarketId() {
        return marketId;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
