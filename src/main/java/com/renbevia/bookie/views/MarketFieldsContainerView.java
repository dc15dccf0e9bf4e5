/*
 * Groups the input rows of one market type under a title, with an add control that shows only
 * while the group is editable. Rows live in an inner LinearLayout, so the add, remove and index
 * methods act on that list rather than on this layout.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.MarketTypeId;

public class MarketFieldsContainerView extends RelativeLayout {

    private TextView add;
    private TextView title;
    private LinearLayout linearContainer;
    private MarketTypeId marketTypeId;
    private boolean isEditable;

    public MarketFieldsContainerView(Context context, MarketTypeId marketTypeId) {
        super(context);
        this.marketTypeId = marketTypeId;
        init();
    }

    /**
     * Doesn't call init, so add, title and the row container stay null until init() runs.
     */
    public MarketFieldsContainerView(Context context) {
        super(context);
    }

    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_fields_container_view, this, true);
        add = v.findViewById(R.id.add);
        title = v.findViewById(R.id.title);
        linearContainer = v.findViewById(R.id.linear_container);
    }

    /**
     * Overloads ViewGroup.addView: a call whose argument is typed MarketFieldsView lands in the
     * row list, while other View arguments go to this RelativeLayout itself.
     */
    public void addView(MarketFieldsView marketFieldsView) {
        linearContainer.addView(marketFieldsView);
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        add.setVisibility(editable ? VISIBLE : GONE);
    }

    public void setAddText(String text) {
        // Joins the resource text and the argument with no separator between them.
        String concat = getContext().getResources().getString(R.string.add) + text;
        add.setText(concat);
    }

    public void addLayoutTag(String title) {
        // The title string is stored as this view's tag.
        setTag(title);
    }

    public void removeMarketView(MarketFieldsView view) {
        linearContainer.removeView(view);
    }

    public MarketTypeId getMarketTypeId() {
        return marketTypeId;
    }

    public void setMarketTypeId(MarketTypeId marketTypeId) {
        this.marketTypeId = marketTypeId;
    }

    public MarketFieldsView childAt(int index) {
        // The cast assumes only MarketFieldsView rows were added; an index past the last row gives
        // null from getChildAt.
        return (MarketFieldsView) linearContainer.getChildAt(index);
    }

    public void showTitle(boolean show) {
        title.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitle(String tit) {
        title.setText(tit);
    }
}
