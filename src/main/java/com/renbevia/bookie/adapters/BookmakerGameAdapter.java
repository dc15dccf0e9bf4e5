/*
 * Paged list of a profile's games, using the same load-more scheme as the lobby list. The scroll
 * listener calls onLoadMore near the end and sets loading. A null entry from addEmptyItem shows a
 * progress row, and addItemsForLoadMore replaces that last entry with the next page and clears
 * loading. Game rows show sport, game, date, formatted odd, event name, bet date and participant
 * id.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.BetSlipController;
import com.renbevia.bookie.models.ProfileGameItem;
import com.renbevia.bookie.utils.DateUtils;

import java.util.List;

public class BookmakerGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProfileGameItem> userGameItems;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;

    /**
     * Loading starts once totalItemCount <= lastVisible + 2; with 10 items it fires when position
     * 8 is the last visible.
     */
    private int visibleThreshold = 2;

    public BookmakerGameAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        // Only a LinearLayoutManager gets the scroll listener; with any other manager, paging
        // never triggers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // loading blocks repeat calls during further scrolling until
                    // addItemsForLoadMore resets it, even when no listener was set.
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


    public void addItems(List<ProfileGameItem> userGameItems) {
        this.userGameItems = userGameItems;
        notifyDataSetChanged();
    }

    /**
     * Removes the last entry, assumed to be the placeholder, and reports the removal at the new
     * size. Each appended item is reported at its own index.
     */
    public void addItemsForLoadMore(List<ProfileGameItem> loadedGameItems) {
        userGameItems.remove(userGameItems.size() - 1);
        notifyItemRemoved(userGameItems.size());

        for (int i = 0; i < loadedGameItems.size(); i++) {
            userGameItems.add(loadedGameItems.get(i));
            notifyItemInserted(userGameItems.size() - 1);
        }
        loading = false;
    }

    /**
     * Throws if addItems was never called, because userGameItems is still null.
     */
    public void addEmptyItem() {
        userGameItems.add(null);
        notifyItemInserted(userGameItems.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from whether the entry is null, so the placeholder never reaches the
        // game binding code.
        return userGameItems.get(position) != null ? VIEW_ITEM : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bookmaker_game, parent, false);

            vh = new TextViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_mora_layout, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookmakerGameAdapter.TextViewHolder) {
            // The odd is turned into a Float and formatted by the bet slip's coefficient
            // formatter, so it matches the coefficient format used there.
            ProfileGameItem profileGameItem = userGameItems.get(position);
            ((TextViewHolder) holder).sportName.setText(profileGameItem.getSportName());
            ((TextViewHolder) holder).gameName.setText(profileGameItem.getGameName());
            ((TextViewHolder) holder).sportDate.setText(DateUtils.getDateFromMilliseconds(profileGameItem.getGameWhen()));

            ((TextViewHolder) holder).odd.setText(BetSlipController.getBetSlip().getFormattedCoefficient(Float.valueOf(profileGameItem.getOdd())));
            ((TextViewHolder) holder).teamName.setText(profileGameItem.getEventName());
            // The creation date is cleared when betDate is null, so a reused holder keeps no
            // other row's date.
            if (profileGameItem.getBetDate() != null) {
                ((TextViewHolder) holder).gameCreationDate.setText(DateUtils.getDateFromMilliseconds(profileGameItem.getBetDate().toString()));
            } else {
                ((TextViewHolder) holder).gameCreationDate.setText("");
            }
            // The participant id is shown with an "ID: " prefix and is cleared when null, for the
            // same reuse reason as the date.
            if (profileGameItem.getParticipantId() != null) {
                ((TextViewHolder) holder).gameId.setText("ID: " + profileGameItem.getParticipantId());
            } else {
                ((TextViewHolder) holder).gameId.setText("");
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Static, because neither holder reads any adapter state.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return userGameItems == null ? 0 : userGameItems.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView teamName;
        private TextView odd;
        private TextView sportName;
        private TextView sportDate;
        private TextView gameId;
        private TextView gameCreationDate;
        private TextView gameName;


        TextViewHolder(View v) {
            super(v);

            sportName = v.findViewById(R.id.sport_name);
            gameName = v.findViewById(R.id.game_name);
            sportDate = v.findViewById(R.id.sport_date);
            odd = v.findViewById(R.id.team_odd);
            teamName = v.findViewById(R.id.team_name);
            sportName = v.findViewById(R.id.sport_name);
            gameCreationDate = v.findViewById(R.id.game_creation_date);
            gameId = v.findViewById(R.id.game_id);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
