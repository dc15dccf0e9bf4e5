/*
 * A RecyclerView adapter for bet groups on the lobby screen. For each group it builds
 * BookieBetsBadIcon views and registers itself as their OnReloadAdapterItem, so reloadItem can
 * move a child from pendingList to answeredList and rebind that one row. The constructor ties
 * scroll direction to LobbyActivity's floating button. The "more" texts call OnShowMoreItemsClick
 * with the row's group. That listener must be set before any holder is created, because each
 * holder wires its clicks only once, in its constructor.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnReloadAdapterItem;
import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.enums.BetStatusType;
import com.renbevia.bookie.models.OpenBetsGroup;
import com.renbevia.bookie.utils.DateUtils;
import com.renbevia.bookie.views.BookieBetsBadIcon;

import java.util.List;

/**
 * Lists bet groups per game: up to two pending bets from pendingList shown as icons, plus the first of
 * answeredList, with counts of the rest.
 */
public class BookieBetsAdapter extends RecyclerView.Adapter<BookieBetsAdapter.MyViewHolder>
        implements OnReloadAdapterItem {

    /**
     * Assigned wholesale by addItems and null until then, which getItemCount treats as empty.
     * reloadItem mutates the lists inside these groups in place.
     */
    private List<OpenBetsGroup> bookieBets;
    /**
     * Starts as the constructor's context and is overwritten by each onCreateViewHolder with the
     * parent's context; that value is used for strings and icon views.
     */
    private Context context;
    /**
     * Read only when a holder is constructed, so setting it after holders exist leaves those
     * holders' texts without click listeners.
     */
    private OnShowMoreItemsClick onMoreChooseClick;

    public BookieBetsAdapter(RecyclerView recyclerView, final Context context) {
        this.context = context;
        // The scroll hookup happens only for a LinearLayoutManager (or a subclass). The cast below
        // uses the constructor's context argument, which must then be a LobbyActivity.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy hides the button; any other dy, including 0, shows it again.
                    if (dy > 0) {
                        ((LobbyActivity) context).hideFab();
                    } else {
                        ((LobbyActivity) context).showFab();
                    }
                }

            });

        }
    }

    public void addItems(List<OpenBetsGroup> list) {
        // The list is kept by reference, so reloadItem's changes are visible to whoever passed it
        // in.
        bookieBets = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookie_bets, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        holder.sportName.setText(bookieBets.get(i).getSportName());
        holder.sportDate.setText(DateUtils.getDateFromMilliseconds(bookieBets.get(i).getWhen()));
        holder.gameName.setText(bookieBets.get(i).getGameName());
        // The game id is appended straight after the id label string, with no separator added
        // here.
        String text = (context.getResources().getString(R.string.id) + bookieBets.get(i).getGameId());
        holder.gameId.setText(text);

        // Holders are reused, so icons and counts from the previous binding must be cleared before
        // new ones are added.
        holder.chooseLayout.removeAllViews();
        holder.notChooseLayout.removeAllViews();
        holder.chooseText.setVisibility(View.GONE);
        holder.noChooseText.setVisibility(View.GONE);

        if (bookieBets.get(i).getPendingList() != null && bookieBets.get(i).getPendingList().size() > 0) {
            // Only the first one or two entries of pendingList are considered; non-pending ones among
            // them get no icon.
            int position;
            // For example, 5 pending bets give position 2; the loop checks j = 0 and 1 and shows
            // the text "3 more...".
            if (bookieBets.get(i).getPendingList().size() >= 2) {
                position = 2;
            } else {
                position = 1;
            }
            for (int j = 0; j < position; j++) {
                if (bookieBets.get(i).getPendingList().get(j).getBetStatus().equals(BetStatusType.PENDING.toString())) {
                    BookieBetsBadIcon bookieBetsBadIcon =
                            new BookieBetsBadIcon(context, bookieBets.get(i).getPendingList().get(j), i, j);
                    bookieBetsBadIcon.setOnReloadAdapterItem(this);
                    bookieBetsBadIcon.addViewItems();
                    holder.chooseLayout.addView(bookieBetsBadIcon);
                }

                // This runs on every loop pass but yields the same result each time. It counts
                // pending bets beyond the first two, so a size of 3 gives "1 more...".
                if (bookieBets.get(i).getPendingList().size() > 2) {
                    holder.chooseText.setVisibility(View.VISIBLE);
                    String more = (bookieBets.get(i).getPendingList().size() - 2)
                            + " " + context.getResources().getString(R.string.more_bets_text);
                    holder.chooseText.setText(more);
                } else {
                    holder.chooseText.setVisibility(View.GONE);
                }
            }
        }

        // Only the first answeredList entry gets an icon; for example, four entries give "3 more...".
        if (bookieBets.get(i).getAnsweredList() != null && bookieBets.get(i).getAnsweredList().size() > 0) {
            BookieBetsBadIcon bookieBetsBadIcon =
                    new BookieBetsBadIcon(context, bookieBets.get(i).getAnsweredList().get(0), i, 1);
            bookieBetsBadIcon.setOnReloadAdapterItem(this);
            bookieBetsBadIcon.addViewItems();
            holder.notChooseLayout.addView(bookieBetsBadIcon);

            // A count of exactly one leaves the text hidden, because the single entry already has
            // its icon.
            if (bookieBets.get(i).getAnsweredList().size() > 1) {
                holder.noChooseText.setVisibility(View.VISIBLE);
                String more = bookieBets.get(i).getAnsweredList().size() - 1
                        + " " + context.getResources().getString(R.string.more_bets_text);
                holder.noChooseText.setText(more);
            } else {
                holder.noChooseText.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before addItems is called and otherwise one row per group.
        return bookieBets == null ? 0 : bookieBets.size();
    }

    /**
     * Moves one child from pendingList to the end of answeredList after stamping it ACCEPTED or DENIED. It
     * must be added before removal, since both steps read it by childPosition. Later children in
     * pendingList shift down one index.
     */
    @Override
    public void reloadItem(int itemPosition, boolean isAccept, int childPosition) {

        // For example, with pendingList [A, B, C], childPosition 0 and isAccept true, A is stamped
        // ACCEPTED and appended to answeredList, leaving pendingList as [B, C]. The decline branch
        // differs only in the status string.
        if (isAccept) {
            bookieBets.get(itemPosition)
                    .getPendingList()
                    .get(childPosition)
                    .setBetStatus(BetStatusType.ACCEPTED.toString());
            bookieBets.get(itemPosition)
                    .getAnsweredList()
                    .add(bookieBets
                            .get(itemPosition)
                            .getPendingList()
                            .get(childPosition));
            bookieBets.get(itemPosition)
                    .getPendingList()
                    .remove(childPosition);
        } else {
            bookieBets.get(itemPosition)
                    .getPendingList()
                    .get(childPosition)
                    .setBetStatus(BetStatusType.DENIED.toString());

            bookieBets.get(itemPosition)
                    .getAnsweredList()
                    .add(bookieBets
                            .get(itemPosition)
                            .getPendingList()
                            .get(childPosition));

            bookieBets.get(itemPosition)
                    .getPendingList()
                    .remove(childPosition);
        }
        // Only this row is rebound, so onBindViewHolder rebuilds its icons and counts from the
        // updated lists.
        notifyItemChanged(itemPosition);
    }

    public void setOnMoreChooseClick(OnShowMoreItemsClick onMoreChooseClick) {
        this.onMoreChooseClick = onMoreChooseClick;
    }

    public interface OnShowMoreItemsClick {
        void onMoreChooseClick(OpenBetsGroup openBetsGroup);

        void onMoreNotChooseClick(OpenBetsGroup openBetsGroup);
    }

    /**
     * Not static, so each holder reads the adapter's current onMoreChooseClick and bookieBets.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView sportName;
        private TextView sportDate;
        private TextView gameName;
        private TextView gameId;
        private TextView chooseText;
        private TextView noChooseText;
        private LinearLayout chooseLayout;
        private LinearLayout notChooseLayout;
        private LinearLayout test;

        public MyViewHolder(View itemView) {
            super(itemView);
            sportName = itemView.findViewById(R.id.sport_name);
            sportDate = itemView.findViewById(R.id.sport_date);
            gameName = itemView.findViewById(R.id.game_name);
            gameId = itemView.findViewById(R.id.game_id);
            chooseText = itemView.findViewById(R.id.choose_text);
            noChooseText = itemView.findViewById(R.id.no_choose_text);
            chooseLayout = itemView.findViewById(R.id.choose_layout);
            notChooseLayout = itemView.findViewById(R.id.not_choose_layout);
            test = itemView.findViewById(R.id.test);
            // This check runs once per holder. A holder created while the listener was null keeps
            // unclickable texts even after setOnMoreChooseClick is called.
            if (onMoreChooseClick != null) {
                chooseText.setOnClickListener(this);
                noChooseText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.choose_text:
                    // getLayoutPosition maps the clicked holder to the group it currently shows.
                    onMoreChooseClick.onMoreChooseClick(bookieBets.get(getLayoutPosition()));
                    break;
                case R.id.no_choose_text:
                    onMoreChooseClick.onMoreNotChooseClick(bookieBets.get(getLayoutPosition()));
                    break;
            }
        }
    }
}
