/*
 * A RelativeLayout that inflates item_small_preview into itself when constructed and keeps the
 * item name and odd text views from that layout.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;

public class PreviewSmallItem extends RelativeLayout {

    private TextView itemName;
    private TextView itemOdd;

    public PreviewSmallItem(Context context) {
        super(context);
        init();
    }

    /**
     * attachToRoot is true, so v is this view and the lookups find the children just added to it.
     */
    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_small_preview, this, true);
        itemName = v.findViewById(R.id.item_name);
        itemOdd = v.findViewById(R.id.item_odd);
    }
}
