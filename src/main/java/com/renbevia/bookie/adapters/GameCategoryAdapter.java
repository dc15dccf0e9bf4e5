/*
 * Shows sport categories in a RecyclerView, each row a name and a drawable looked up by image
 * name, and can ask for more rows as the user scrolls. The scroll-based constructor registers a
 * listener that calls the load-more callback once when the end is near. It then waits until
 * addItems appends data and re-arms it. The list, the addNewItems latch and the resources handle
 * set during view creation are shared by these paths.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.models.SportItem;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryAdapter extends RecyclerView.Adapter<GameCategoryAdapter.MyViewHolder> {
    private List<SportItem> categories;
    private Context context;
    private OnItemClickListener recyclerClickListener;
    private Resources resources;
    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Latch that lets only one load-more request fire at a time; it is cleared when the request
     * fires and set again by addItems.
     */
    private boolean addNewItems = true;


    public GameCategoryAdapter(Context context, List<SportItem> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Starts with no list, so getItemCount returns 0 until addItems runs. The scroll hook is only
     * installed when the layout manager is a LinearLayoutManager, which includes GridLayoutManager
     * as a subclass.
     */
    public GameCategoryAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 10 items and the last visible at position 8, 10 <= 8 + 2
                    // triggers; at position 7 it does not. Without the latch, every scroll event
                    // near the end would fire again.
                    if (addNewItems && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                        addNewItems = false;
                    }
                }
            });
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Resources are cached here and read by getSportImages, so binding relies on a holder
        // having been created first, which RecyclerView always does.
        resources = context.getResources();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_category, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        holder.categoryName.setText(categories.get(i).getSportName());
        holder.categoryImage.setImageResource(getSportImages(categories.get(i)
                .getImageName()));
        // Appending the position keeps transition names distinct when two categories share a name.
        ViewCompat.setTransitionName(holder.categoryImage, categories.get(i).getSportName() + i);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public void setOnItemClickListener(OnItemClickListener recyclerClickListener) {
        this.recyclerClickListener = recyclerClickListener;
    }

    private int getSportImages(String sportImageName) {
        // Null or empty names fall back to custom_sport_small; getIdentifier returns 0 when no
        // drawable has the name.
        return resources.getIdentifier(sportImageName != null && !sportImageName.isEmpty() ? sportImageName.trim() : "custom_sport_small", "drawable", context.getPackageName());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Appends rather than replaces, creating the list if the adapter was built without one, then
     * re-arms load-more after the refresh.
     */
    public void addItems(List<SportItem> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        this.categories.addAll(categories);
        notifyDataSetChanged();
        addNewItems = true;
    }

    public List<SportItem> getCategories() {
        return categories;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView categoryImage;
        private TextView categoryName;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.category_image);
            categoryName = itemView.findViewById(R.id.category_name);
            // The click hook is attached only if a listener was set before this holder was
            // created; setting it later leaves existing holders without clicks.
            if (recyclerClickListener != null) {
                categoryImage.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            recyclerClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
