/*
 * Fills list rows with a user image, user, market and event names, and a "C"-prefixed amount for
 * each TotalBet. The adapter reads its own totalBetList field for the count and the items, rather
 * than the list held by ArrayAdapter. setTotalBetList only swaps that reference, so the caller
 * must notify the adapter for rows to refresh. Views are recycled through a ViewHolder stored in
 * each row's tag.
 */
package com.renbevia.bookie.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.models.TotalBet;

import java.util.List;

public class TotalBetsListAdapter extends ArrayAdapter<TotalBet> {
    private Activity context;
    private List<TotalBet> totalBetList;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call. It only holds the holder of the row currently being built.
     */
    private ViewHolder vHolder;

    public TotalBetsListAdapter(List<TotalBet> totalBetList, Activity context) {
        super(context, R.layout.fragment_total_bets, totalBetList);
        this.context = context;
        this.totalBetList = totalBetList;
        this.inflater = context.getLayoutInflater();
    }

    /**
     * Does not call notifyDataSetChanged. After this call, ArrayAdapter's own list and this field
     * can differ.
     */
    public void setTotalBetList(List<TotalBet> totalBetList) {
        this.totalBetList = totalBetList;

    }

    @Override
    public int getCount() {
        return totalBetList.size();
    }

    @Override
    public TotalBet getItem(int position) {
        return totalBetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        final TotalBet currentItem = getItem(position);
        // Inflation and findViewById run only for a new row. Recycled rows fetch their holder back
        // from the tag.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_view_total_bet, null);
            vHolder.bookieNameTextView = convertView.findViewById(R.id.user_name_text_view);
            vHolder.userImageView = convertView.findViewById(R.id.image_view);
            vHolder.marketNameTextView = convertView.findViewById(R.id.market_name_text_view);
            vHolder.eventNameTextView = convertView.findViewById(R.id.even_name);
            vHolder.betAmount = convertView.findViewById(R.id.bet_amount);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // The image name is lowercased to match drawable names, so "Men3" looks up "men3". A
        // missing item or name falls back to the "men0" drawable.
        if (currentItem != null && currentItem.getImageName() != null) {
            vHolder.userImageView.setImageResource(getStringResourceByName(currentItem.getImageName().toLowerCase()));
        } else {
            vHolder.userImageView.setImageResource(getStringResourceByName("men0"));
        }
        // With a null item, the text views keep whatever a recycled row showed before.
        if (currentItem != null) {
            vHolder.bookieNameTextView.setText(currentItem.getUserName());
            vHolder.marketNameTextView.setText(currentItem.getMarketName());
            vHolder.eventNameTextView.setText(currentItem.getEventName());
            // Result takes priority over bet amount. When both are null, the amount view is
            // emptied.
            if (currentItem.getResult() != null) {
                String betAmount = "C" + currentItem.getResult();
               vHolder.betAmount.setText(betAmount);
            } else if(currentItem.getBetAmount() !=null){
                String betAmount = "C" + currentItem.getBetAmount();
                vHolder.betAmount.setText(betAmount);

            } else {
                vHolder.betAmount.setText("");
            }

        }
        return convertView;
    }

    class ViewHolder {

        private TextView bookieNameTextView;
        private ImageView userImageView;
        private TextView marketNameTextView;
        private TextView eventNameTextView;
        private TextView betAmount;

    }

    /**
     * Despite the name, this looks up a drawable id in the app's package and returns 0 when none
     * matches.
     */
    private int getStringResourceByName(String bookieImageName) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(bookieImageName, "drawable", packageName);

    }
}
