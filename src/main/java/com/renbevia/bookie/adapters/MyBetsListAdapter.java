/*
 * Shows the user's bets as an expandable list of groups with bet rows under them, framed by a
 * header and a footer. The base ExpandableRecyclerAdapter asks this class to inflate and bind each
 * of the four holder kinds. Parent items must be MyBetsGroup and child items MyBetsChild, because
 * the bind methods cast to those types. The header text comes from the OpenBets object passed in
 * at construction. Each bet row sets its colour and wording from the bet status, loads its avatar
 * by drawable name, and sends taps on its View label to the listener set through
 * setOnViewEventClickListener.
 */
package com.renbevia.bookie.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.BetStatusType;
import com.renbevia.bookie.models.MyBetsChild;
import com.renbevia.bookie.models.MyBetsGroup;
import com.renbevia.bookie.models.OpenBets;
import com.renbevia.bookie.thirdviews.Adapter.ExpandableRecyclerAdapter;
import com.renbevia.bookie.thirdviews.Model.ParentListItem;
import com.renbevia.bookie.thirdviews.ViewHolder.ChildViewHolder;
import com.renbevia.bookie.thirdviews.ViewHolder.FooterViewHolderParent;
import com.renbevia.bookie.thirdviews.ViewHolder.HeaderViewHolderParent;
import com.renbevia.bookie.thirdviews.ViewHolder.ParentViewHolder;
import com.renbevia.bookie.views.RoundedImageView;

import java.util.List;

public class MyBetsListAdapter extends ExpandableRecyclerAdapter<MyBetsListAdapter.GroupViewHolder, MyBetsListAdapter.BetViewHolder, MyBetsListAdapter.HeaderViewHolder, MyBetsListAdapter.FooterViewHolder> {
    private static MyBetsChild lastSelectedBranch;
    private final OpenBets openBets;
    private LayoutInflater mInflater;
    private Context context;
    private OnViewEventClickListener onViewEventClickListener;


    /**
     * context is kept for the resources, colours and drawable lookups used by the holders;
     * parentItemList goes to the base adapter.
     */
    public MyBetsListAdapter(Context context,
                             @NonNull List<? extends ParentListItem> parentItemList,
                             OpenBets openBets,
                             RecyclerView recyclerView) {
        super(parentItemList);
        this.openBets = openBets;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterView(ViewGroup viewGroup) {
        View footerView = mInflater.inflate(R.layout.my_bets_footer_view, viewGroup, false);
        return new FooterViewHolder(footerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderView(ViewGroup viewGroup) {
        View headerView = mInflater.inflate(R.layout.my_bets_header_view, viewGroup, false);
        return new HeaderViewHolder(headerView);
    }

    @Override
    public GroupViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View recipeView = mInflater.inflate(R.layout.item_my_bet_group_view, parentViewGroup, false);
        return new GroupViewHolder(recipeView);
    }

    @Override
    public BetViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View ingredientView = mInflater.inflate(R.layout.item_my_bet_child_view, childViewGroup, false);
        return new BetViewHolder(ingredientView);
    }

    @Override
    public void onBindParentViewHolder(GroupViewHolder groupViewHolder, int position, ParentListItem parentListItem) {
        // Parent items are assumed to be MyBetsGroup; any other type fails the cast.
        MyBetsGroup recipe = (MyBetsGroup) parentListItem;
        groupViewHolder.bind(recipe);
    }

    @Override
    public void onBindChildViewHolder(BetViewHolder betViewHolder, int position, Object childListItem) {
        // Child items must be MyBetsChild, and the position is passed on to the holder's bind.
        final MyBetsChild branch = (MyBetsChild) childListItem;
        betViewHolder.bind(branch, position);
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder footerViewHolder, int position) {
        footerViewHolder.bind();
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {
        // The header text is read from openBets on each bind, so it reflects that object's current
        // state.
        headerViewHolder.bind(openBets.getHeaderText());
    }

    public void setOnViewEventClickListener(OnViewEventClickListener onViewEventClickListener) {
        this.onViewEventClickListener = onViewEventClickListener;
    }

    /**
     * Looks up a drawable, not a string, by name in this app's package; Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    private int getStringResourceByName(String aString) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(aString, "drawable", packageName);
    }

    public class FooterViewHolder extends FooterViewHolderParent {

        FooterViewHolder(View footerView) {
            super(footerView);
        }
    }

    public class HeaderViewHolder extends HeaderViewHolderParent {
        private final TextView titleText;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            titleText = itemView.findViewById(R.id.header_text_title);
        }

        @Override
        public void bind(String headerText) {
            titleText.setText(headerText);
        }
    }

    public class GroupViewHolder extends ParentViewHolder {
        private static final float INITIAL_POSITION = 0.0f;
        private static final float ROTATED_POSITION = 180f;
        private TextView mGroupNameTextView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            mGroupNameTextView = itemView.findViewById(R.id.recipe_textview);

        }

        public void bind(MyBetsGroup group) {
            mGroupNameTextView.setText(group.getName());
        }

        @SuppressLint("NewApi")
        @Override
        public void setExpanded(boolean expanded) {
            // The base class is told false whatever value is passed in.
            super.setExpanded(false);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
        }

    }

    public class BetViewHolder extends ChildViewHolder {
        private TextView userNameAndActionView;
        private TextView marketName;
        private TextView transactionDate;
        private TextView viewBet;

        /**
         * Colours are resolved once per holder when it is created, using the adapter's context.
         */
        private int redColor = ContextCompat.getColor(context, R.color.bet_item_view_red_color);
        private int greenColor = ContextCompat.getColor(context, R.color.bet_item_view_green_color);
        private int defaultColor = ContextCompat.getColor(context, R.color.default_text_color);
        private RoundedImageView imageView;

        public BetViewHolder(View itemView) {
            super(itemView);
            userNameAndActionView = itemView.findViewById(R.id.user_name_text_view);
            marketName = itemView.findViewById(R.id.market_name_text_view);
            transactionDate = itemView.findViewById(R.id.date_text_view);
            viewBet = itemView.findViewById(R.id.view_text);
            imageView = itemView.findViewById(R.id.avatar);
        }


        public void bind(final MyBetsChild betsChild, int position) {
            // Falls back to the game name when the bet has no market name.
            marketName.setText(betsChild.getMarketName() != null ? betsChild.getMarketName() : betsChild.getGameName());
            // The date text is empty when the bet has no date.
            if (betsChild.getDate() != null) {
                transactionDate.setText(betsChild.getDateFormatter());
            } else {
                transactionDate.setText("");
            }
            System.out.println("betsChild.getBetStatus() : " + betsChild.getBetStatus());
            // Denied and lost bets are shown in red, accepted and won bets in green, and any other
            // status in the default colour.
            if (betsChild.getBetStatus() != null) {
                if (betsChild.getBetStatus().equals(BetStatusType.DENIED.toString())) {
                    viewBet.setTextColor(redColor);
                    userNameAndActionView.setText(betsChild.getUserName() + " declined " + context.getResources()
                            .getString(R.string.your_bet_on_text));
                } else if (betsChild.getBetStatus().equals(BetStatusType.ACCEPTED.toString())) {
                    viewBet.setTextColor(greenColor);
                    // The accepted text places the enum constant's own text between the user name
                    // and the bet phrase.
                    userNameAndActionView.setText(betsChild.getUserName() + " " + BetStatusType.ACCEPTED.toString()
                            + " " + context.getResources().getString(R.string.your_bet_on_text));
                } else if (betsChild.getBetStatus().equals(BetStatusType.LOSE.toString())) {
                    viewBet.setTextColor(redColor);
                    userNameAndActionView.setText(context.getResources().getString(R.string.lost_bet));
                } else if (betsChild.getBetStatus().equals(BetStatusType.WIN.toString())) {
                    viewBet.setTextColor(greenColor);
                    userNameAndActionView.setText(context.getResources().getString(R.string.won_bet));
                } else {
                    // Pending and returned bets name their status, so a recycled row keeps no
                    // other row's text.
                    viewBet.setTextColor(defaultColor);
                    userNameAndActionView.setText(context.getResources().getString(R.string.your_bet_status, betsChild.getBetStatus()));
                }
            } else {
                // Without a status, the row reads as an invitation from the named user and uses
                // the default colour.
                viewBet.setTextColor(defaultColor);
                userNameAndActionView.setText(betsChild.getUserName() + "  " + context.getResources()
                        .getString(R.string.bet_invitation_text));
            }
            if (betsChild.getImageName() != null) {
                // Image names are lowercased before lookup because Android resource names are
                // lowercase; a name with no matching drawable yields id 0.
                imageView.setImageResource(getStringResourceByName(betsChild.getImageName().toLowerCase()));
            } else {
                // Without an image name, the drawable named men0 is used.
                imageView.setImageResource(getStringResourceByName("men0"));
            }
            // A fresh listener is set on every bind so that a tap reports this row's bet id and
            // game id; setOnViewEventClickListener must have been called before a tap.
            viewBet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewEventClickListener.onViewEvent(betsChild.getId(), betsChild.getGameId());
                }
            });
        }
    }

    /**
     * Receives the bet id and its game id when the View label on a bet row is tapped.
     */
    public interface OnViewEventClickListener {
        void onViewEvent(String id, int gameId);
    }
}
