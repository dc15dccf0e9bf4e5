/*
 * Lists market types, showing a check mark on checked ones. Tapping a row first reports to the
 * item listener, then flips the item's checked flag and rebinds that row. Rows of market type 1
 * can be swiped to reveal a delete control, whose taps go to a separate listener. setMarketItems
 * installs the backing list, and insert, add, addAll and removeItem change it in place with a
 * notification for each row.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnDeleteItemClickListener;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.models.MarketItem;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class SelectMarketTypeAdapter extends RecyclerView.Adapter<SelectMarketTypeAdapter.MyViewHolder> {
    private Context context;
    private Resources resources;
    private List<MarketItem> marketItems;
    private OnItemClickListener recyclerClickListener;
    private OnDeleteItemClickListener onDeleteItemClickListener;

    /**
     * Non-static so its handlers can read the adapter's listeners and toggle items in its list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView marketCheck;
        private TextView marketName;
        private TextView deleteItem;
        private SwipeLayout swipeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            marketCheck = itemView.findViewById(R.id.item_check);
            marketName = itemView.findViewById(R.id.market_name);
            deleteItem = itemView.findViewById(R.id.delete_item);
            swipeLayout = (SwipeLayout) itemView;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("Bottom2"));
            // The item listener is read when each holder is built, so it must be set before rows
            // are created. A holder built earlier gets no tap handler, and tapping it neither
            // reports nor toggles the check.
            if (recyclerClickListener != null) {
                swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getLayoutPosition();
                        recyclerClickListener.onItemClick(view, position);
                        // Runs after the listener call, so the listener still sees the item's old
                        // checked state.
                        setMarketItemCheck(position);
                    }
                });
            }

            deleteItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at tap time, so a delete listener set after the rows were built
                    // still receives taps.
                    if (onDeleteItemClickListener != null) {
                        onDeleteItemClickListener.onDeleteItemClick(view, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public SelectMarketTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and resources are taken from the parent each time a holder is created.
        context = parent.getContext();
        resources = context.getResources();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_market_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectMarketTypeAdapter.MyViewHolder holder, int position) {
        final MarketItem item = marketItems.get(position);
        holder.marketName.setText(item.getMarketName());
        // Both branches set visibility, so a recycled row never keeps the previous item's check
        // mark.
        if (item.isChecked()) {
            holder.marketCheck.setVisibility(View.VISIBLE);
        } else {
            holder.marketCheck.setVisibility(View.GONE);
        }

        // Only custom markets (type 1) can be swiped; a recycled row is set again either way.
        holder.swipeLayout.setSwipeEnabled(item.getMarketTypeId() == 1);
    }

    /**
     * @param marketItem item appended to the end of the list
     */
    public void insert(MarketItem marketItem){
        // Appends at the end and announces only the new last index; the list must already be set.
        marketItems.add(marketItem);
        notifyItemInserted(marketItems.size() - 1);

    }

    public int getItemCount() {
        return marketItems == null ? 0 : marketItems.size();
    }

    /**
     * Appends each item to the existing list and announces each one at its new last index;
     * setMarketItems must have been called first.
     */
    public void addAll(List<MarketItem> marketItems){
        for (MarketItem marketItem : marketItems) {
            this.marketItems.add(marketItem);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Does the same as insert: appends and announces the new last row.
     */
    public void add(MarketItem marketItem){
        marketItems.add(marketItem);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The position must be in range; the rows after it shift up with animation.
     */
    public void removeItem(int position) {
        marketItems.remove(position);
        notifyItemRemoved(position);
    }

    private void setMarketItemCheck(int position) {
        MarketItem item = marketItems.get(position);
        // Flips the stored flag, for example from unchecked to checked; notifyItemChanged then
        // rebinds the row to show or hide the mark.
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    public void setMarketItems(List<MarketItem> marketItems) {
        // Keeps the caller's list as the backing list, so later add calls change that same list.
        this.marketItems = marketItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener recyclerClickListener) {
        this.recyclerClickListener = recyclerClickListener;
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    public MarketItem getItem(int position){
        // Returns the entry at that adapter position; it throws if the position is out of range.
        return marketItems.get(position);
    }
}
