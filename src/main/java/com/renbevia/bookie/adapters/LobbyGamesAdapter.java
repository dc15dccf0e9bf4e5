/*
 * Feeds a RecyclerView with lobby game cards and a trailing loading row, and asks for the next
 * page when the user scrolls near the end. The list holds LobbyGameItem entries, where a null
 * entry stands for the loading row, and getItemViewType maps that null to the progress layout. The
 * constructor installs a scroll listener that calls onLoadMore and raises the loading flag.
 * addEmptyItem appends the null, and addItemsForLoadMore removes the last entry, appends the new
 * page and lowers the flag. Each card draws at most two events of its first market as EventView
 * children and forwards their clicks to the listener set through setOnEventClickListener.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.Interfaces.OnLobbyItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.BookmakerGameState;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.utils.ImageUtils;
import com.renbevia.bookie.views.EventView;
import com.renbevia.bookie.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LobbyGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a non-null entry; getItemViewType returns it and onCreateViewHolder inflates
     * the game card for it.
     */
    private final int VIEW_ITEM = 1;

    /**
     * View type for a null entry, which gets the progress-bar row.
     */
    private final int VIEW_LOADING = 0;

    private EventView.onEventClickListener onEventClickListener;
    private List<LobbyGameItem> lobbyGames;

    /**
     * True from the moment the scroll check fires until addItemsForLoadMore runs, so further
     * scrolling in between triggers no new request.
     */
    private boolean loading;
    /**
     * How close to the end, in rows, the last visible row may come before more items are
     * requested.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;

    private Context context;
    private User myUser;
    private OnLoadMoreListener onLoadMoreListener;
    private OnLobbyItemClickListener onLobbyItemClickListener;

    public LobbyGamesAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        // The current user is read once here; onBindViewHolder compares each game's creator with
        // it to choose between view and bet mode.
        myUser = DataController.getInstance().getUser();
        // Paging is wired only for a LinearLayoutManager; with any other layout manager the
        // adapter never calls onLoadMore.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 rows and the last visible row at position 18, 20 <=
                            // 18 + 2 holds, so a request fires; at position 17 it does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem
                                    + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so the flag stays true
                                // until addItemsForLoadMore resets it.
                                loading = true;
                            }
                        }
                    });
        }
    }


    /**
     * Keeps a reference to the given list rather than copying it, so later appends and removals
     * here also change the caller's list. Any exception is swallowed.
     */
    public void addItems(List<LobbyGameItem> lobbyGamesItems) {
        try {
            this.lobbyGames = lobbyGamesItems;
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects the list's last entry to be the loading placeholder: it is removed first, then each
     * loaded item is appended with its own insert notice. If anything throws, such as an empty or
     * null list or a null page, the whole list is redrawn instead. The loading flag is cleared in
     * every case, which reopens paging.
     */
    public void addItemsForLoadMore(List<LobbyGameItem> loadedGameItems) {

        try {
            lobbyGames.remove(lobbyGames.size() - 1);
            // After the removal, size() equals the index the placeholder had, which is the
            // position reported as removed.
            notifyItemRemoved(lobbyGames.size());
            for (int i = 0; i < loadedGameItems.size(); i++) {
                lobbyGames.add(loadedGameItems.get(i));
                notifyItemInserted(lobbyGames.size() - 1);
            }
        } catch (Exception e) {
            notifyDataSetChanged();
        }
        loading = false;

    }

    /**
     * Appends the null entry that getItemViewType turns into the loading row; addItems or clear
     * must have set the list first.
     */
    public void addEmptyItem() {
        lobbyGames.add(null);
        notifyDataSetChanged();
    }

    public void clear() {
        if (lobbyGames != null) {
            lobbyGames.clear();
            // Swaps in a new list, so the list last passed to addItems is emptied and then no
            // longer used by the adapter.
            lobbyGames = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row.
        return lobbyGames.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_lobby_game, parent, false);

            vh = new TextViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_mora_layout, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder type matches the entry: game cards get TextViewHolder and the null entry gets
        // ProgressViewHolder.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).userName.setText(lobbyGames.get(position).getUserName());
            ((TextViewHolder) holder).sportDate.
                    setText(String.valueOf(DateUtils.getDateFromMilliseconds(lobbyGames.get(position).getWhen())));
            ((TextViewHolder) holder).gameName.setText(lobbyGames.get(position).getGameName());
            ((TextViewHolder) holder).sportName.setText(lobbyGames.get(position).getSportName());
            ((TextViewHolder) holder).avatar.setImageResource(ImageUtils.getUserAvatar(context, lobbyGames.get(position).getImageName()));
            if (lobbyGames.get(position).getParticipants() != null) {
                // Strips the brackets and turns commas into dashes, so a text of "[A, B]" becomes
                // "A - B". When the game has markets, the market name set below overwrites this
                // text.
                String formattedParticipants = lobbyGames.get(position).getParticipants().toString().replace("[", "").
                        replace("]", "").replace(",", " -");
                ((TextViewHolder) holder).tvTeamNames.setText(formattedParticipants);
            }

            // A game without markets shows neither the market badge nor the more-events row.
            if (lobbyGames.get(position).getMarkets() != null && lobbyGames.get(position).getMarkets().size() > 0) {
                ((TextViewHolder) holder).tvTeamNames.setVisibility(View.VISIBLE);
                ((TextViewHolder) holder).tvTeamNames.setText(lobbyGames.get(position).getMarkets().get(0).getName());
                // The badge counts the markets beyond the first one, whose name is already shown:
                // 3 markets give a count of 2.
                if (lobbyGames.get(position).getMarkets().size() > 1) {
                    ((TextViewHolder) holder).moreMarketsCount.setVisibility(View.VISIBLE);
                    ((TextViewHolder) holder).moreMarketsCount.setText(String.format(context.getResources()
                                    .getString(R.string.more_markets_count), lobbyGames.get(position).getMarkets().size() - 1));
                } else {
                    ((TextViewHolder) holder).moreMarketsCount.setVisibility(View.GONE);
                }

                // The row appears only with more than the 2 events drawn in the card. The count shown
                // is events minus those 2, so 5 events show "+3".
                if (lobbyGames.get(position).getMarkets().get(0).getEvents().size() - 2 > 0) {
                    ((TextViewHolder) holder).rlMoreEventsRow.setVisibility(View.VISIBLE);
                    ((TextViewHolder) holder).tvMoreItems.setText("+" +
                            (lobbyGames.get(position).getMarkets().get(0).getEvents().size() - 2) + " " +
                            context.getString(R.string.more_events));
                } else {
                    ((TextViewHolder) holder).rlMoreEventsRow.setVisibility(View.GONE);
                }
            } else {
                ((TextViewHolder) holder).moreMarketsCount.setVisibility(View.GONE);
                ((TextViewHolder) holder).rlMoreEventsRow.setVisibility(View.GONE);
            }

            // remove all views at position
            ((TextViewHolder) holder).llEvents.removeAllViews();

            // EventViews are rebuilt on every bind after removeAllViews; otherwise a recycled card
            // would keep the previous game's events.
            if (lobbyGames.get(position).getMarkets() != null && lobbyGames.get(position).getMarkets().size() > 0) {
                final LobbyGameItem lobbyGameItem = lobbyGames.get(position);
                for (int i = 0; i < lobbyGames.get(position).getMarkets().get(0).getEvents().size(); i++) {
                    // Only events 0 and 1 are drawn, and reaching index 2 ends the loop, which
                    // matches the more-events count computed above.
                    if (i != 2) {
                        final Event event = lobbyGames.get(position).getMarkets().get(0).getEvents().get(i);
                        EventView marketViewItem = new EventView(context);
                        marketViewItem.setEvent(event);
                        marketViewItem.setLobbyGameItemPosition(position);
                        // The game's creator, and anyone viewing an ended game, get view mode with
                        // no click listener; everyone else gets bet mode, and their clicks pass to
                        // the adapter's listener.
                        if (lobbyGameItem.getCreatorId().equals(myUser.getUserId()) ||
                                lobbyGameItem.getState().equals(BookmakerGameState.ENDED.toString())) {
                            EventView.setMode(EventView.VIEW_MODE);
                        } else {
                            EventView.setMode(EventView.BET_MODE);
                            marketViewItem.setOnEventClickListener(new EventView.onEventClickListener() {
                                @Override
                                public void onEventClick(View view, Event clickedEvent, int position, boolean status) {
                                    // Nothing happens when no listener is registered.
                                    if (onEventClickListener != null) {
                                        onEventClickListener.onEventClick(view, clickedEvent, position, status);
                                    }
                                }
                            });
                        }
                        ((TextViewHolder) holder).llEvents.addView(marketViewItem);
                    } else {
                        break;
                    }
                }
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until a list has been supplied.
        return lobbyGames == null ? 0 : lobbyGames.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnEventClickListener(EventView.onEventClickListener onEventClickListener) {
        this.onEventClickListener = onEventClickListener;
    }

    public void setOnItemClickListener(OnLobbyItemClickListener onLobbyItemClickListener) {
        this.onLobbyItemClickListener = onLobbyItemClickListener;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller bypass the adapter's
     * notifications.
     */
    public List<LobbyGameItem> getAdapterList() {
        return lobbyGames;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView userName;
        private TextView sportName;
        private TextView sportDate;
        private TextView gameName;
        private RoundedImageView avatar;
        private LinearLayout lobbyItem;
        private LinearLayout llEvents;
        private TextView tvMoreItems;
        private RelativeLayout rlMoreEventsRow;
        private TextView tvTeamNames;
        private CardView avatarLayout;
        private LinearLayout bookmakerProfileLayout;
        private TextView moreMarketsCount;

        TextViewHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.user_name);
            sportName = v.findViewById(R.id.sport_name);
            sportDate = v.findViewById(R.id.sport_date);
            gameName = v.findViewById(R.id.game_name);
            avatar = v.findViewById(R.id.avatar);
            lobbyItem = v.findViewById(R.id.lobby_item);
            llEvents = v.findViewById(R.id.ll_events);
            tvMoreItems = v.findViewById(R.id.tv_more_items);
            rlMoreEventsRow = v.findViewById(R.id.rl_more_events_row);
            tvTeamNames = v.findViewById(R.id.tv_team_names);
            avatarLayout = v.findViewById(R.id.avatar_layout);
            bookmakerProfileLayout = v.findViewById(R.id.bookmaker_profile_layout);
            moreMarketsCount = v.findViewById(R.id.more_markets_count);

            // Clicks are wired only when the holder is built, so setOnItemClickListener must be
            // called before the first cards are created; holders made earlier never react to taps.
            if (onLobbyItemClickListener != null) {
                avatarLayout.setOnClickListener(this);
                lobbyItem.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as currently drawn; a profile click passes that
            // row's game item, while a card click passes only its position.
            switch (v.getId()) {
                case R.id.lobby_item:
                    onLobbyItemClickListener.onItemClick(v, getLayoutPosition());
                    break;
                case R.id.avatar_layout:
                    onLobbyItemClickListener.onProfileClick(lobbyGames.get(getLayoutPosition()));
                    break;
            }
        }

    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

}
