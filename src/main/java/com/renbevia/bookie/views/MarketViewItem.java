/*
 * Read-only market row that shows an outcome name beside its odd.
 */
package com.renbevia.bookie.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;

public class MarketViewItem extends RelativeLayout {

    private TextView eventOdd;
    private TextView eventName;

    public MarketViewItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_market_view, this, true);
        eventName = v.findViewById(R.id.market_event_name);
        eventOdd = v.findViewById(R.id.market_event_odd);
    }

    public void addFields(String name, double odd) {
        eventName.setText(name);
        // The odd is printed as Java prints a double, so 1.5 reads 1.5 and 2 reads 2.0, with no
        // format-specific conversion.
        eventOdd.setText(String.valueOf(odd));


    }
}
