package com.renbevia.bookie.thirdviews.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder used to represent a header view inside of a
 * {@link RecyclerView}
 */
public class HeaderViewHolderParent extends RecyclerView.ViewHolder {
    /**
     * Default constructor.
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public HeaderViewHolderParent(View itemView) {
        super(itemView);
    }

    /**
     * No content is bound here, so the header shows its view as it was inflated.
     */
    public void bind(String headerMessage){

    }
}
