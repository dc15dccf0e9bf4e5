/*
 * Paged list of lobby games. A scroll listener added in the constructor calls onLoadMore when the
 * last visible row comes within visibleThreshold of the end, then sets loading so the call does
 * not repeat. A null entry added by addEmptyItem is drawn as a progress row. addItemsForLoadMore
 * removes the last entry, appends the new page and clears loading. Game rows show the game's date,
 * name and sport, plus one EventView for each event of the first market.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnLobbyItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.views.EventView;

import java.util.ArrayList;
import java.util.List;

public class BookmakerBookmakerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LobbyGameItem> lobbyGames;
    /**
     * Refreshed on every scroll event from the LinearLayoutManager, and read only inside that
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load is triggered and cleared only by addItemsForLoadMore, so no further
     * onLoadMore calls happen until a page arrives.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnLobbyItemClickListener onLobbyItemClickListener;
    private Context context;
    /**
     * A non-null list entry maps to VIEW_ITEM and a null placeholder maps to VIEW_LOADING.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;

    /**
     * With 20 items and the last visible position at 18, 20 <= 18 + 2 holds and the load fires. At
     * position 17 it does not.
     */
    private int visibleThreshold = 2;

    public BookmakerBookmakerAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        // With any other layout manager no scroll listener is added, so onLoadMore never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // loading is set even when no listener is registered, so a listener added
                    // afterwards stays silent until addItemsForLoadMore runs.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }


    /**
     * The list must be mutable, because addEmptyItem, addItemsForLoadMore and clear all change it
     * in place.
     */
    public void addItems(List<LobbyGameItem> lobbyGamesItems) {
        this.lobbyGames = lobbyGamesItems;
        notifyDataSetChanged();
    }

    /**
     * Removes whatever entry is last, which should be the placeholder. With 11 entries, index 10
     * is removed and notifyItemRemoved(10) uses the new size. Each appended item is then reported
     * at its own index.
     */
    public void addItemsForLoadMore(List<LobbyGameItem> loadedGameItems) {
        lobbyGames.remove(lobbyGames.size() - 1);
        notifyItemRemoved(lobbyGames.size());

        for (int i = 0; i < loadedGameItems.size(); i++) {
            lobbyGames.add(loadedGameItems.get(i));
            notifyItemInserted(lobbyGames.size() - 1);
        }
        loading = false;
    }

    /**
     * Needs addItems to have been called first; otherwise lobbyGames is null and this throws.
     */
    public void addEmptyItem() {
        lobbyGames.add(null);
        notifyItemInserted(lobbyGames.size() - 1);
    }


    /**
     * Empties the old list in place, which also empties the caller's list, then switches to a new
     * ArrayList. Nothing happens when no list was ever set.
     */
    public void clear() {
        if (lobbyGames != null) {
            lobbyGames.clear();
            lobbyGames = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return lobbyGames.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bookmaker_bookmaker, parent, false);

            vh = new TextViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_mora_layout, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookmakerBookmakerAdapter.TextViewHolder) {
            ((TextViewHolder) holder).sportDate.setText(String.valueOf(DateUtils.getDateFromMilliseconds(lobbyGames.get(position).getWhen())));
            ((TextViewHolder) holder).gameName.setText(lobbyGames.get(position).getGameName());
            ((TextViewHolder) holder).sportName.setText(lobbyGames.get(position).getSportName());
            ((TextViewHolder) holder).llEvents.removeAllViews();
            // Called on the class rather than on a view, so the mode is not tied to this row.
            EventView.setMode(EventView.BET_MODE);
            // Only the first market is shown. Its name is written inside the loop, so it changes
            // only when that market has at least one event.
            if (lobbyGames.get(position).getMarkets() != null && lobbyGames.get(position).getMarkets().size() > 0) {
                for (int i = 0; i < lobbyGames.get(position).getMarkets().get(0).getEvents().size(); i++) {
                    ((TextViewHolder) holder).marketName.setText(lobbyGames.get(position).getMarkets().get(0).getName());
                    Event event = lobbyGames.get(position).getMarkets().get(0).getEvents().get(i);
                    EventView marketViewItem = new EventView(context);
                    marketViewItem.setEvent(event);
                    marketViewItem.setOnEventClickListener(new EventView.onEventClickListener() {
                        @Override
                        public void onEventClick(View view, Event event, int mode, boolean isEventIsClicked) {
                        }
                    });
                    ((TextViewHolder) holder).llEvents.addView(marketViewItem);
                }
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return lobbyGames == null ? 0 : lobbyGames.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnLobbyItemClickListener onLobbyItemClickListener) {
        this.onLobbyItemClickListener = onLobbyItemClickListener;
    }

    /**
     * Inner class so it can read the adapter's click listener and list.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sportName;
        private TextView sportDate;
        private TextView gameName;
        private TextView title;
        private LinearLayout marketLayout;
        private TextView marketName;
        private RelativeLayout[] events;
        private TextView[] eventsTitle;
        private RelativeLayout event1;
        private TextView event1Title;
        private RelativeLayout event2;
        private TextView event2Title;
        private RelativeLayout event3;
        private TextView event3Title;
        private LinearLayout lobbyItem;
        private LinearLayout llEvents;

        TextViewHolder(View v) {
            super(v);

            sportName = v.findViewById(R.id.sport_name);
            sportDate = v.findViewById(R.id.sport_date);
            gameName = v.findViewById(R.id.game_name);
            marketLayout = v.findViewById(R.id.markets_layout);
            marketName = v.findViewById(R.id.market_name);
            lobbyItem = v.findViewById(R.id.lobby_item);
            title = v.findViewById(R.id.title);


            // The listener is checked when the holder is created, so setOnItemClickListener must
            // be called before rows are built or they stay unclickable.
            if (onLobbyItemClickListener != null) {
                lobbyItem.setOnClickListener(this);
                v.findViewById(R.id.bookmaker_profile_layout).setOnClickListener(this);
            }
            events = new RelativeLayout[]{event1, event2, event3};
            eventsTitle = new TextView[]{event1Title, event2Title, event3Title};
            llEvents = v.findViewById(R.id.ll_events);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lobby_item:
                    // The whole-row click gets the view and position, while the profile click gets
                    // the LobbyGameItem itself.
                    onLobbyItemClickListener.onItemClick(v, getLayoutPosition());
                    break;
                case R.id.bookmaker_profile_layout:
                    onLobbyItemClickListener.onProfileClick(lobbyGames.get(getLayoutPosition()));
                    break;
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
