/*
 * Shows a user's bookmaker games in a RecyclerView that grows page by page. The constructor adds a
 * scroll listener. When the last visible row nears the end, the listener calls the
 * OnLoadMoreListener and sets a loading flag so it asks only once. The caller then appends a null
 * placeholder with addEmptyItem, which binds as a spinner row. Later it calls addItemsForLoadMore,
 * which drops that placeholder, appends the new page and clears the flag. Real rows show sport,
 * dates, totals and a coloured game state inside a swipe layout whose delete icon goes to its own
 * listener.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnDeleteItemClickListener;
import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.BookmakerGameState;
import com.renbevia.bookie.models.UserGameTotalInfo;
import com.renbevia.bookie.utils.DateUtils;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public class ProfileBookmakerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every instance of this adapter shares one listener, and the latest
     * setOnItemClickListener call applies to all of them.
     */
    private static OnItemClickListener onItemClickListener;
    private List<UserGameTotalInfo> userGameItems;
    private Context context;

    /**
     * View type codes; getItemViewType maps a non-null entry to 1 and a null placeholder to 0.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 0;

    /**
     * How close the last visible row may come to the end, counted in rows, before more data is
     * requested.
     */
    private int visibleThreshold = 2;
    /**
     * Refreshed from the layout manager on every scroll event.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until addItemsForLoadMore runs; while it is true,
     * scrolling requests nothing more.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnDeleteItemClickListener onDeleteItemClickListener;


    public ProfileBookmakerAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        // Paging needs a LinearLayoutManager; with any other layout manager no scroll listener is
        // added and onLoadMore is never called.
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
                            // With 10 rows and row 8 as the last visible one, 10 <= 8 + 2 holds
                            // and a load is requested; with row 7 last visible, 10 > 9 and nothing
                            // happens.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so no further request
                                // goes out until addItemsForLoadMore resets it.
                                loading = true;
                            }
                        }
                    });
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        ProfileBookmakerAdapter.onItemClickListener = onItemClickListener;
    }


    /**
     * Keeps the caller's list itself as the backing list and redraws every row; a null list makes
     * the adapter show zero rows.
     */
    public void addItems(List<UserGameTotalInfo> userGameItems) {
        this.userGameItems = userGameItems;
        notifyDataSetChanged();
    }

    /**
     * Removes by adapter position and animates only that row; the position must be within the list
     * or List.remove throws.
     */
    public void remove(int position) {
        userGameItems.remove(position);
        notifyItemRemoved(position);
    }

    public UserGameTotalInfo getItem(int position) {
        return userGameItems.get(position);
    }

    /**
     * Removes the last entry without checking it, so the last entry must be the null placeholder
     * from addEmptyItem. Example: 10 rows plus the placeholder is 11 entries; index 10 is removed,
     * size drops to 10, and notifyItemRemoved(10) points at the old placeholder slot.
     */
    public void addItemsForLoadMore(List<UserGameTotalInfo> loadedGameItems) {
        userGameItems.remove(userGameItems.size() - 1);
        notifyItemRemoved(userGameItems.size());

        for (int i = 0; i < loadedGameItems.size(); i++) {
            userGameItems.add(loadedGameItems.get(i));
            // Each new row is announced at its own final index, so rows animate in one by one
            // after the existing ones.
            notifyItemInserted(userGameItems.size() - 1);
        }

        // Re-arms the scroll listener so the next approach to the end can request another page.
        loading = false;
    }

    /**
     * Appends the null entry that shows as a spinner row; addItems must have set a list first. The
     * whole list is redrawn rather than only the new row.
     */
    public void addEmptyItem(){
        userGameItems.add(null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder, so it gets the spinner view type.
        return userGameItems.get(position) != null ? VIEW_ITEM
                : VIEW_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Both branches inflate with attachToRoot false, so the RecyclerView attaches the row
        // itself.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_bookmakers, parent, false);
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
        // The holder class, fixed by the view type chosen at creation, tells a data row from the
        // spinner row.
        if (holder instanceof TextViewHolder) {

            // Not null here, because only non-null entries get the TextViewHolder view type.
            UserGameTotalInfo userGameTotalInfo = userGameItems.get(position);

            ((TextViewHolder) holder).sportName.setText(userGameTotalInfo.getSportName());
            ((TextViewHolder) holder).sportDate.setText(DateUtils.getDateFromMilliseconds(userGameTotalInfo.getWhen()));
            ((TextViewHolder) holder).gameName.setText(userGameTotalInfo.getGameName());
            ((TextViewHolder) holder).totalBets.setText(userGameTotalInfo.getTotalBets());
            ((TextViewHolder) holder).totalAmount.setText(userGameTotalInfo.getTotalAmount());

            //check game state
            if (userGameTotalInfo.getState().equals(BookmakerGameState.NOT_STARTED.toString())) {
                ((TextViewHolder) holder).gameState.setText(context.getString(R.string.not_started).toUpperCase());
                ((TextViewHolder) holder).gameState.setTextColor(
                        ContextCompat.getColor(context,R.color.default_text_color));
            } else if (userGameTotalInfo.getState().equals(BookmakerGameState.LIVE.toString())) {
                ((TextViewHolder) holder).gameState.setText(context.getString(R.string.live).toUpperCase());
                ((TextViewHolder) holder).gameState.setTextColor(
                        ContextCompat.getColor(context,R.color.bet_slip_green));
            } else if (userGameTotalInfo.getState().equals(BookmakerGameState.ENDED.toString())) {
                ((TextViewHolder) holder).gameState.setText(context.getString(R.string.ended).toUpperCase());
                ((TextViewHolder) holder).gameState.setTextColor(
                        ContextCompat.getColor(context,R.color.colorAccent));
            }

            // With a null creation date, the view is emptied.
            if(userGameTotalInfo.getCreationDate() != null) {
                ((TextViewHolder) holder).creationDate.setText(DateUtils.getDateFromMilliseconds(userGameTotalInfo.getCreationDate()));
            } else {
                ((TextViewHolder) holder).creationDate.setText("");
            }

            // The localized id label is joined directly to the game id, with no separator added
            // here.
            String text = context.getResources().getString(R.string.id) + userGameTotalInfo.getGameId();
            ((TextViewHolder) holder).gameId.setText(text);

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Holds the progress bar of the placeholder row; binding only sets it to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Non-static so its click handler can reach this adapter's delete listener; all other
     * clickable views go to the shared static item listener.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sportName;
        private TextView sportDate;
        private TextView gameName;
        private TextView totalBets;
        private TextView totalAmount;
        private TextView gameState;
        private TextView creationDate;
        private TextView gameId;
        private ImageView deleteBet;
        private CardView cardBookmakers;
        private LinearLayout llResult;
        private LinearLayout llTotalBets;
        private SwipeLayout swipeLayout;

        TextViewHolder(View v) {
            super(v);
            sportName = v.findViewById(R.id.sport_name);
            sportDate = v.findViewById(R.id.sport_date);
            gameName = v.findViewById(R.id.game_name);
            totalBets = v.findViewById(R.id.total_bets);
            totalAmount = v.findViewById(R.id.total_amount);
            gameState = v.findViewById(R.id.game_state);
            creationDate = v.findViewById(R.id.creation_date);
            gameId = v.findViewById(R.id.game_id);
            deleteBet = v.findViewById(R.id.delete_bet);
            cardBookmakers = v.findViewById(R.id.card_bookmakers);
            llResult = v.findViewById(R.id.ll_result);
            llTotalBets = v.findViewById(R.id.ll_total_bets);
            // The card, result and total-bets areas all report to the item listener with the same
            // row position; only the delete icon is routed separately.
            cardBookmakers.setOnClickListener(this);
            llResult.setOnClickListener(this);
            llTotalBets.setOnClickListener(this);
            deleteBet.setOnClickListener(this);

            // The row's root view must be a SwipeLayout for this cast. Dragging from the right
            // edge reveals the child tagged Bottom2, which lies beneath the surface.
            swipeLayout = (SwipeLayout) v;
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewWithTag("Bottom2"));
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.delete_bet:
                    if (onDeleteItemClickListener != null) {
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // matches what the user tapped.
                        onDeleteItemClickListener.onDeleteItemClick(view, getLayoutPosition());
                    }
                    break;
                default:
                    onItemClickListener.onItemClick(view, getLayoutPosition());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before addItems runs.
        return userGameItems == null ? 0 : userGameItems.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
        this.onDeleteItemClickListener = onDeleteItemClickListener;
    }

    /**
     * Returns the backing list itself, so a change made through it shows on screen only after a
     * notify call.
     */
    public List<UserGameTotalInfo> getAdapterList() {
        return userGameItems;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
