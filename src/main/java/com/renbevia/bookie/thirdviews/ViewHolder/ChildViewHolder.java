package com.renbevia.bookie.thirdviews.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for a row shown under an expandable parent.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

/**
 * Default constructor.
 *
 * @param itemView The {@link View} being hosted in this ViewHolder
 */
public ChildViewHolder(View itemView) {
        super(itemView);
        }
}
