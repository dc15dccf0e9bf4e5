/*
 * Shows a list of open bets, each row with the bettor's name, event, amount and avatar plus a
 * section chosen by the bet's status string. Only pending rows show the accept and decline
 * buttons, and those buttons are the only route into acceptBet and denyBet. Each of those removes
 * the row at once, sends the request through WebServiceManager, and puts the row back with an
 * error dialog when the validator reports DEFAULT. The context is captured in onCreateViewHolder,
 * so binding and the network callbacks rely on at least one holder having been created first.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnBookieListAdapterClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.OpenBetsChild;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;
import com.renbevia.bookie.utils.ImageUtils;
import com.renbevia.bookie.views.CircleImageView;
import com.renbevia.bookie.views.RoundedImageView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.List;

import org.json.JSONObject;

public class BookieBetsItemsAdapter extends RecyclerView.Adapter<BookieBetsItemsAdapter.MyViewHolder> {

    // open bet status list
    private static final String PENDING = "pending";
    private static final String ACCEPTED = "accepted";
    private static final String DENIED = "denied";
    private static final String LOSE = "lose";
    private static final String RETURNED = "returned";
    private static final String WIN = "win";

    /**
     * Holds the caller's list by reference, so the remove and add calls in acceptBet and denyBet
     * also change the list that was passed to addItems.
     */
    private List<OpenBetsChild> bookieBets;
    /**
     * Null until onCreateViewHolder copies it from the parent; read by binding, by the avatar
     * lookup and by the response handlers.
     */
    private Context context;
    private OnBookieListAdapterClickListener onBookieListAdapterClickListener;

    public BookieBetsItemsAdapter() {
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every holder is created before it is bound, so context is set by the time
        // onBindViewHolder or a click handler reads it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bookie_bets_item, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Replaces the whole list and redraws every row; passing null is allowed because getItemCount
     * then reports 0.
     */
    public void addItems(List<OpenBetsChild> bookieBets) {
        this.bookieBets = bookieBets;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i) {
        // Only reached when getItemCount is above 0, which means bookieBets is non-null here.
        OpenBetsChild bookieBetItem = bookieBets.get(i);
        holder.profileName.setText(bookieBetItem.getUserName());
        holder.eventName.setText(bookieBetItem.getEventName());
        holder.profileAmount.setText(bookieBetItem.getAmount());
        holder.profileImage.setImageResource(ImageUtils.getUserAvatar(context, bookieBetItem.getImageName()));
        // The string switch compares case-sensitively with the constants above, and a null status
        // throws a NullPointerException. Holders are reused, so each case sets the visibility of
        // all three sections. A status matching none of the six leaves the sections as the
        // holder's previous row left them.
        switch (bookieBetItem.getBetStatus()) {
            case ACCEPTED: {
                // ACCEPTED, DENIED and RETURNED all use the same status box and differ only in its
                // border drawable, text and text colour.
                holder.acceptedLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setVisibility(View.VISIBLE);
                holder.checkLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setBackgroundResource(R.drawable.bookie_accept_border);
                holder.statusViewText.setText(context.getResources().getString(R.string.accepted));
                holder.statusViewText.setTextColor(ContextCompat.getColor(context, R.color.bookie_amount_color));
            }
            break;
            case DENIED: {
                holder.acceptedLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setVisibility(View.VISIBLE);
                holder.statusViewLayout.setBackgroundResource(R.drawable.bookie_decline_border);
                holder.checkLayout.setVisibility(View.GONE);
                holder.statusViewText.setText(context.getResources().getString(R.string.declined));
                holder.statusViewText.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            break;
            // Only PENDING shows the accept and decline buttons; the status text is left alone
            // because its layout is hidden.
            case PENDING: {
                holder.acceptedLayout.setVisibility(View.VISIBLE);
                holder.statusViewLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.GONE);
            }
            break;
            case RETURNED: {
                holder.acceptedLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setVisibility(View.VISIBLE);
                holder.statusViewLayout.setBackgroundResource(R.drawable.bookie_returned_border);
                holder.checkLayout.setVisibility(View.GONE);
                holder.statusViewText.setText(context.getResources().getString(R.string.returned));
                holder.statusViewText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
            break;
            // LOSE and WIN use the check layout, which shows an icon next to the result text
            // instead of the bordered status box.
            case LOSE: {
                holder.acceptedLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.checkLayoutImage.setImageResource(R.drawable.ic_bookie_adapter_remove);
                holder.checkLayoutText.setText(context.getResources().getString(R.string.lost));
            }
            break;
            case WIN: {
                holder.acceptedLayout.setVisibility(View.GONE);
                holder.statusViewLayout.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.checkLayoutImage.setImageResource(R.drawable.ic_bookie_adapter_check);
                holder.checkLayoutText.setText(context.getResources().getString(R.string.won));
            }
            break;
        }
    }


    @Override
    public int getItemCount() {
        return (bookieBets == null) ? 0 : bookieBets.size();
    }

    /**
     * Not static, because its clicks call the adapter's acceptBet and denyBet.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView profileName;
        private RoundedImageView profileImage;
        private TextView eventName;
        private TextView profileAmount;
        private CircleImageView accept;
        private CircleImageView decline;
        private RelativeLayout acceptedLayout;
        private RelativeLayout statusViewLayout;
        private TextView statusViewText;
        private LinearLayout checkLayout;
        private ImageView checkLayoutImage;
        private TextView checkLayoutText;

        /**
         * Views are looked up once per holder; only the accept and decline buttons get this holder
         * as their click listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.avatar);
            profileName = itemView.findViewById(R.id.profile_name);
            eventName = itemView.findViewById(R.id.event_name);
            profileAmount = itemView.findViewById(R.id.profile_amount);
            statusViewText = itemView.findViewById(R.id.status_view_text);
            acceptedLayout = itemView.findViewById(R.id.accept_layout);
            checkLayout = itemView.findViewById(R.id.check_layout);
            statusViewLayout = itemView.findViewById(R.id.with_status_view);
            checkLayoutImage = itemView.findViewById(R.id.check_layout_image);
            checkLayoutText = itemView.findViewById(R.id.check_layout_text);
            accept = itemView.findViewById(R.id.accept);
            decline = itemView.findViewById(R.id.decline);
            accept.setOnClickListener(this);
            decline.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is used as the index into bookieBets for the bet being accepted
            // or declined.
            switch (v.getId()) {
                case R.id.accept:
                    acceptBet(getLayoutPosition());
                    break;
                case R.id.decline:
                    denyBet(getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * The bet id is read and the request body built before remove(pos), because after the removal
     * that index holds the next bet. The row is removed without waiting for the reply, and put
     * back with the error dialog when the validator returns DEFAULT.
     */
    private void acceptBet(final int pos) {
        StringEntity stringEntity = CallModels.acceptBetObject(bookieBets.get(pos).getBetId());
        final OpenBetsChild bet = bookieBets.remove(pos);
        notifyDataSetChanged();
        WebServiceManager.getAcceptGames(context, stringEntity, new BookieResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only OK and DEFAULT are acted on; any other code leaves the row removed and
                // shows no dialog.
                int comparedStatusCode = ResponseCodeValidator.validateResponseCodeInfo(context, response);
                if (comparedStatusCode == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("deny bet : " + response);
                } else if (comparedStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    // Math.min keeps the index valid if the list shrank while the request was
                    // running. For example, the row at 3 is removed from 4 rows, another removal
                    // leaves 2, and the bet goes back at index 2, the end of the list.
                    bookieBets.add(Math.min(pos, bookieBets.size()), bet);
                    notifyDataSetChanged();
                    DialogUtils.showErrorDialog(context, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }

    /**
     * Works the same way as acceptBet, but builds the body with denyBetObject and sends it with
     * getDenyGame. The row is removed before the reply and restored in the same way on DEFAULT.
     */
    private void denyBet(final int pos) {
        StringEntity stringEntity = CallModels.denyBetObject(bookieBets.get(pos).getBetId());
        final OpenBetsChild bet = bookieBets.remove(pos);
        notifyDataSetChanged();
        WebServiceManager.getDenyGame(context, stringEntity, new BookieResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int comparedStatusCode = ResponseCodeValidator.validateResponseCodeInfo(context, response);
                if (comparedStatusCode == StatusCodeType.OK.getStatusCode()) {
                    System.out.println("deny bet : " + response);
                } else if (comparedStatusCode == StatusCodeType.DEFAULT.getStatusCode()) {
                    bookieBets.add(Math.min(pos, bookieBets.size()), bet);
                    notifyDataSetChanged();
                    DialogUtils.showErrorDialog(context, ResponseCodeValidator.getStatusMessage(), ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }
}
