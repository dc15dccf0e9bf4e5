package com.renbevia.bookie.thirdviews.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A ViewHolder used to represent a footer view inside of a
 * {@link RecyclerView}
 */
public class FooterViewHolderParent extends RecyclerView.ViewHolder {
    /**
     * Default constructor.
     *
     * @param itemView The {@link View} being hosted in this ViewHolder
     */
    public FooterViewHolderParent(View itemView) {
        super(itemView);
    }

    /**
     * No content is bound here, so the footer shows its view as it was inflated.
     */
    public void bind(){

    }
}
