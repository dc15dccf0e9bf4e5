/*
 * A RelativeLayout that inflates item_preview into itself when constructed and keeps references to
 * the events container and the market name text view found in that layout.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;

import org.json.JSONArray;

public class PreviewItemView extends RelativeLayout {

    private LinearLayout eventLayout;
    private TextView marketName;

    public PreviewItemView(Context context) {
        super(context);
        init();
    }

    /**
     * The inflated children are attached to this view, so v is this layout itself and both lookups
     * search inside it; the constructor calls this once.
     */
    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_preview, this, true);
        eventLayout = v.findViewById(R.id.events_layout);
        marketName = v.findViewById(R.id.market_name);
    }

    public void addEvents(JSONArray market) {
        for (int i = 0; i < market.length(); i++) {
            new PreviewSmallItem(getContext());
        }
    }
}
