/*
 * Shows a single group as one row: header fields come from the OpenBetsGroup, and a nested
 * RecyclerView lists the chosen child bets through BookieBetsItemsAdapter. addItems must be called
 * before any row appears, because it sets both the group and the child list. Each holder creates
 * its own nested adapter and layout manager.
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

import com.renbevia.bookie.R;
import com.renbevia.bookie.models.OpenBetsChild;
import com.renbevia.bookie.models.OpenBetsGroup;
import com.renbevia.bookie.utils.DateUtils;

import java.util.List;

/**
 * Shows one game header with its bets in a nested list; clickable picks pendingList, otherwise
 * answeredList.
 */
public class BookieBetsForExtendedListAdapter extends RecyclerView.Adapter<BookieBetsForExtendedListAdapter.MyViewHolder> {

    /**
     * Holds the chosen child list by reference; while it is null, getItemCount reports zero rows.
     */
    List<OpenBetsChild> bookieBets;
    boolean clickable = false;
    private Context context;
    private OpenBetsGroup bookieBetsItem;

    public void addItems(OpenBetsGroup list, boolean clickable) {
        bookieBetsItem = list;
        this.clickable = clickable;
        if (clickable) {
            bookieBets = bookieBetsItem.getPendingList();
        } else {
            bookieBets = bookieBetsItem.getAnsweredList();
        }
        notifyDataSetChanged();
    }

    @Override
    public BookieBetsForExtendedListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be set before the holder is built, because the holder's constructor
        // creates the nested LinearLayoutManager with it.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookie_bets_extended, parent, false);
        return new BookieBetsForExtendedListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookieBetsForExtendedListAdapter.MyViewHolder holder, int i) {
        holder.sportName.setText(bookieBetsItem.getSportName());
        holder.sportDate.setText(DateUtils.getDateFromMilliseconds(bookieBetsItem.getWhen()));
        holder.gameName.setText(bookieBetsItem.getGameName());
        String text = (context.getResources().getString(R.string.id) + bookieBetsItem.getGameId());
        holder.gameId.setText(text);
        // Every bind passes the whole child list to the nested adapter, which handles the
        // individual bets.
        holder.bookieBetsItemsAdapter.addItems(bookieBets);
    }

    @Override
    public int getItemCount() {
        // Gives exactly one row once a list is set, even an empty one, so the header still shows.
        // If the chosen group list is null, there are no rows.
        return bookieBets == null ? 0 : 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private BookieBetsItemsAdapter bookieBetsItemsAdapter;
        private TextView sportName;
        private TextView sportDate;
        private TextView gameName;
        private TextView gameId;
        private LinearLayout test;

        public MyViewHolder(View itemView) {
            super(itemView);
            sportName = itemView.findViewById(R.id.sport_name);
            sportDate = itemView.findViewById(R.id.sport_date);
            gameName = itemView.findViewById(R.id.game_name);
            gameId = itemView.findViewById(R.id.game_id);
            test = itemView.findViewById(R.id.test);
            initBookieBetsAdapter(itemView);
        }

        /**
         * Each holder gets its own nested adapter and a vertical LinearLayoutManager, built from
         * the context that onCreateViewHolder has just set.
         */
        private void initBookieBetsAdapter(View itemView) {
            bookieBetsItemsAdapter = new BookieBetsItemsAdapter();
            recyclerView = itemView.findViewById(R.id.recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(bookieBetsItemsAdapter);
        }
    }
}
