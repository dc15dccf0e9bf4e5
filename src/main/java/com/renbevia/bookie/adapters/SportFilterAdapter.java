/*
 * Renders a row of sport filter chips and tracks which row is selected. onCreateViewHolder
 * captures the context and resources that getSportImages needs. onBindViewHolder picks each row's
 * look from selectedItemPos and noneFilterId. The holder's click handlers restyle the tapped row
 * at once, ask the adapter to rebind the previously selected row, move selectedItemPos, and report
 * the position to the OnFilterItemClick listener. The listener must be set through
 * setOnItemClickListener before holders are built, because each holder checks for it only in its
 * constructor.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.models.SportItem;

import java.util.List;

/**
 * Horizontal filter list with one row per SportItem. The row at selectedItemPos shows its text
 * layout. A row whose id equals noneFilterId shows the no-filter text. Every other row shows its
 * sport image.
 */
public class SportFilterAdapter extends RecyclerView.Adapter<SportFilterAdapter.MyViewHolder> {
    /**
     * Filled in onCreateViewHolder, so getSportImages only works after the first holder has been
     * created.
     */
    private Context context;
    private Resources resources;
    private OnFilterItemClick recyclerClickListener;
    /**
     * A SportItem whose id is -1 is treated as the no-filter row.
     */
    private int noneFilterId = -1;
    /**
     * Scratch state shared by binding and both click handlers. Each of them overwrites it, so it
     * only describes the row handled last.
     */
    private boolean isNoneFilter;

    public interface OnFilterItemClick {
        void onFilterItemClick(View view, int pos);
    }

    private List<SportItem> categories;
    /**
     * Starts at the constructor's default and changes only on a click. Nothing checks it against
     * the list size.
     */
    private int selectedItemPos;

    public SportFilterAdapter(List<SportItem> categories, int defaultSelectedPos) {
        this.categories = categories;
        this.selectedItemPos = defaultSelectedPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        context = parent.getContext();
        resources = context.getResources();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sport_filter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.categoryName.setText(categories.get(position).getSportName());
        // The no-filter row gets no image lookup, so its image name is never read.
        isNoneFilter = categories.get(position).getId() == noneFilterId;
        if (!isNoneFilter) {
            holder.categoryImage.setImageResource(getSportImages(categories.get(position).getImageName().trim()));
        }
        // Every branch sets all four visibilities, so a recycled holder keeps no state from its
        // previous row. For example, with selectedItemPos 2 and the item at 2 having id 5, the row
        // shows the text layout with the category name.
        if (position == selectedItemPos) {
            holder.sportImageLayout.setVisibility(View.GONE);
            holder.sportTextLayout.setVisibility(View.VISIBLE);
            holder.noFilter.setVisibility(isNoneFilter ? View.VISIBLE : View.GONE);
            holder.categoryName.setVisibility(isNoneFilter ? View.GONE : View.VISIBLE);
        } else if (isNoneFilter) {
            holder.sportImageLayout.setVisibility(View.GONE);
            holder.sportTextLayout.setVisibility(View.VISIBLE);
            holder.noFilter.setVisibility(View.VISIBLE);
            holder.categoryName.setVisibility(View.GONE);
        } else {
            holder.sportImageLayout.setVisibility(View.VISIBLE);
            holder.sportTextLayout.setVisibility(View.GONE);
            holder.noFilter.setVisibility(View.GONE);
            holder.categoryName.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return categories == null ? 0 : categories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView categoryImage;
        private TextView categoryName;
        private RelativeLayout sportImageLayout;
        private RelativeLayout sportTextLayout;
        private TextView noFilter;


        public MyViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.category_image);
            categoryName = itemView.findViewById(R.id.category_name);
            sportImageLayout = itemView.findViewById(R.id.sport_filter_images);
            sportTextLayout = itemView.findViewById(R.id.sport_filter_names);
            noFilter = itemView.findViewById(R.id.no_filter_text);
            // Holders built while the listener is still null get no click handlers and stay
            // unclickable even after a listener is set.
            if (recyclerClickListener != null) {
                categoryImage.setOnClickListener(this);
                noFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getLayoutPosition();
                        // Taps on the no-filter text act only when the row really is the no-filter
                        // item.
                        if (categories.get(pos).getId() == noneFilterId) {
                            isNoneFilter = categories.get(pos).getId() == noneFilterId;
                            sportImageLayout.setVisibility(View.GONE);
                            sportTextLayout.setVisibility(View.VISIBLE);
                            noFilter.setVisibility(View.GONE);
                            categoryName.setVisibility(View.VISIBLE);
                            // The old position is notified before selectedItemPos changes, so the
                            // previously selected row is rebound with its unselected look while
                            // this row is restyled directly. Swapping the two lines would rebind
                            // the new row instead.
                            notifyItemChanged(selectedItemPos);
                            selectedItemPos = pos;
                            recyclerClickListener.onFilterItemClick(v, pos);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            int pos = getLayoutPosition();
            // The same sequence as the no-filter handler, but taps on the sport image act for any
            // row.
            isNoneFilter = categories.get(pos).getId() == noneFilterId;
            sportImageLayout.setVisibility(View.GONE);
            sportTextLayout.setVisibility(View.VISIBLE);
            noFilter.setVisibility(View.GONE);
            categoryName.setVisibility(View.VISIBLE);
            notifyItemChanged(selectedItemPos);
            selectedItemPos = pos;
            recyclerClickListener.onFilterItemClick(v, pos);
        }


    }

    public void setOnItemClickListener(OnFilterItemClick recyclerClickListener) {
        this.recyclerClickListener = recyclerClickListener;
    }

    /**
     * Builds a drawable name: "football" becomes "filter_football", and an empty name becomes
     * "filter_custom". getIdentifier returns 0 when no drawable has that name.
     */
    private int getSportImages(String sportImageName) {
        String mDrawableName = "filter_" + (sportImageName.isEmpty() ? "custom" : sportImageName.trim());
        return resources.getIdentifier(mDrawableName, "drawable", context.getPackageName());
    }


}
