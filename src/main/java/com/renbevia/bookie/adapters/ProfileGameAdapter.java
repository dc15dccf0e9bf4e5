/*
 * Shows a user's bets in a RecyclerView that grows page by page. It pages the same way as the
 * bookmaker list: a scroll listener asks the OnLoadMoreListener for more when the end is near, and
 * sets a loading flag until addItemsForLoadMore replaces the null placeholder with the new page.
 * Here addEmptyItem announces only the inserted placeholder. Each data row shows the event, the
 * odd formatted through the bet slip, the stake, the potential win, the status and dates. Only the
 * card is clickable, and taps go to a listener shared by every instance.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.BetSlipController;
import com.renbevia.bookie.models.ProfileGameItem;
import com.renbevia.bookie.utils.DateUtils;

import java.util.List;

public class ProfileGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one listener serves every ProfileGameAdapter, and the static TextViewHolder can
     * reach it.
     */
    private static OnItemClickListener onItemClickListener;
    private List<ProfileGameItem> userGameItems;
    private Context context;

    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;

    /**
     * A load is requested once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    /**
     * Blocks repeat load requests between onLoadMore and addItemsForLoadMore.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public ProfileGameAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        // Without a LinearLayoutManager no scroll listener is added, so this list never requests
        // more pages.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: 20 rows and last visible row 18 gives 20 <= 20, so a load
                            // starts; at row 17, 20 > 19 and nothing happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set whether or not a listener exists, so only one request goes
                                // out until more items arrive.
                                loading = true;
                            }
                        }
                    });
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        ProfileGameAdapter.onItemClickListener = onItemClickListener;
    }


    /**
     * Uses the caller's list as the backing list and redraws every row; null shows as zero rows.
     */
    public void addItems(List<ProfileGameItem> userGameItems) {
        this.userGameItems = userGameItems;
        notifyDataSetChanged();
    }


    /**
     * Removes the last entry unconditionally, so it must be the placeholder from addEmptyItem.
     * After the removal, size() equals the placeholder's old index, which is the index passed to
     * notifyItemRemoved.
     */
    public void addItemsForLoadMore(List<ProfileGameItem> loadedGameItems) {
        userGameItems.remove(userGameItems.size() - 1);
        notifyItemRemoved(userGameItems.size());

        for (int i = 0; i < loadedGameItems.size(); i++) {
            userGameItems.add(loadedGameItems.get(i));
            notifyItemInserted(userGameItems.size() - 1);
        }

        // Re-arms paging for the next scroll near the end.
        loading = false;
    }

    /**
     * Appends the null placeholder and announces only that one insertion, which then binds as a
     * spinner.
     */
    public void addEmptyItem(){
        userGameItems.add(null);
        notifyItemInserted(userGameItems.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are placeholders and get the loading view type.
        return userGameItems.get(position) != null ? VIEW_ITEM
                : VIEW_LOADING;
    }


    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<ProfileGameItem> getUserGameItems() {
        return userGameItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_game, parent, false);
            vh = new TextViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_mora_layout, parent, false);
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {
            // The odd must be numeric text, because Float.valueOf parses it before the bet slip
            // formats it.
            ProfileGameItem profileGameItem = userGameItems.get(position);
            ((TextViewHolder) holder).sportName.setText(profileGameItem.getSportName());
            ((TextViewHolder) holder).gameName.setText(profileGameItem.getGameName());
            ((TextViewHolder) holder).sportDate.setText(DateUtils.getDateFromMilliseconds(profileGameItem.getGameWhen()));

            ((TextViewHolder) holder).odd.setText(BetSlipController.getBetSlip()
                    .getFormattedCoefficient(Float.valueOf(profileGameItem.getOdd())));
            ((TextViewHolder) holder).teamName.setText(profileGameItem.getEventName());
            ((TextViewHolder) holder).betAmount.setText(profileGameItem.getBetAmount());
            ((TextViewHolder) holder).totalBetAmount.setText(String.valueOf(profileGameItem.getPotentialWinAmount()));
            ((TextViewHolder) holder).gameState.setText(profileGameItem.getBetStatus());
            // The comparison ignores case, so any spelling of "live" labels the amount as a
            // possible return; every other status labels it as a return.
            if (profileGameItem.getBetStatus().equalsIgnoreCase("live")){
                ((TextViewHolder) holder).possibleReturn.setText(context.getString(R.string.possible_return));
            } else {
                ((TextViewHolder) holder).possibleReturn.setText(context.getString(R.string.return_));
            }
            // The date is passed as a string via toString. A null date clears the view so a
            // recycled row keeps no old date.
            if(profileGameItem.getBetDate() != null) {
                ((TextViewHolder) holder).gameCreationDate.setText
                        (DateUtils.getDateFromMilliseconds(profileGameItem.getBetDate().toString()));
            } else {
                ((TextViewHolder) holder).gameCreationDate.setText("");
            }
            // Shows the participant id after an "ID: " prefix, or clears the field when the id is
            // null.
            if (profileGameItem.getParticipantId() != null) {
                ((TextViewHolder) holder).gameId.setText("ID: " + profileGameItem.getParticipantId());
            } else {
                ((TextViewHolder) holder).gameId.setText("");
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Static holder; it reaches only the static click listener, not per-instance adapter state.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView sportName;
        private TextView gameName;
        private TextView sportDate;
        private TextView odd;
        private TextView teamName;
        private TextView betAmount;
        private TextView totalBetAmount;
        private TextView gameState;
        private TextView gameCreationDate;
        private TextView gameId;
        private CardView cardView;
        private TextView possibleReturn;

        TextViewHolder(View v) {
            super(v);

            sportName = v.findViewById(R.id.sport_name);
            gameName = v.findViewById(R.id.game_name);
            sportDate = v.findViewById(R.id.sport_date);
            odd = v.findViewById(R.id.team_odd);
            teamName = v.findViewById(R.id.team_name);
            betAmount = v.findViewById(R.id.bet_amount);
            totalBetAmount = v.findViewById(R.id.total_bet_amount);
            gameState = v.findViewById(R.id.game_state);
            sportName = v.findViewById(R.id.sport_name);
            gameCreationDate = v.findViewById(R.id.game_creation_date);
            gameId = v.findViewById(R.id.game_id);
            cardView = v.findViewById(R.id.card_odds);
            // Only the card view reports taps, passing the tapped view and its laid-out position.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                }
            });
            possibleReturn = v.findViewById(R.id.tv_return);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return userGameItems == null ? 0 : userGameItems.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
