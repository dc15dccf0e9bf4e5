/*
 * Holder for a parent row that turns each tap on its item view into an expand or collapse request
 * sent to the listener. The adapter sets that listener when it creates the holder and resets the
 * expanded flag on every bind.
 */
package com.renbevia.bookie.thirdviews.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a parent row; a tap on it expands the parent, or collapses it when it is expanded.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ParentListItemExpandCollapseListener expandCollapseListener;
    private boolean expanded;

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    public ParentViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Empty hook for subclasses. Its argument is the state before the tap, so true means the row
     * was expanded and is now collapsing.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    @Override
    public void onClick(View v) {
        // Before the adapter attaches itself, taps do nothing.
        if (expandCollapseListener == null) {
            return;
        }
        if (expanded) {
            // The local flag flips before the adapter is called, so the holder's state is
            // consistent even before the rebind.
            setExpanded(false);
            onExpansionToggled(true);
            expandCollapseListener.onParentListItemCollapsed(getAdapterPosition());
        } else {
            setExpanded(true);
            onExpansionToggled(false);
            expandCollapseListener.onParentListItemExpanded(getAdapterPosition());
        }
    }
}
