/*
 * Shows the people of a game either as a grid of avatars ending in an invite cell or as rows with
 * an invite or sent button. One viewType, set by the caller, applies to every position. Data
 * arrives through setPeopleList or addItems. The scroll-based constructor asks for more through
 * OnLoadMoreListener when the end is near and waits for addItems to re-arm it. Taps in both
 * layouts go to one OnItemClickListener with the layout position, and isGameEnded decides whether
 * the grid's invite cell is shown.
 */
package com.renbevia.bookie.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.Interfaces.OnItemClickListener;
import com.renbevia.bookie.Interfaces.OnLoadMoreListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.enums.InvitationStatus;
import com.renbevia.bookie.models.PeopleInfo;
import com.renbevia.bookie.utils.ImageUtils;
import com.renbevia.bookie.utils.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitePeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_GRID = 1;
    public static final int VIEW_TYPE_ROW = 2;
    private LayoutInflater inflater;
    private Context context;
    private List<PeopleInfo> peopleList;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set to VIEW_TYPE_GRID or VIEW_TYPE_ROW before rows are created; the default 0
     * matches no case in onCreateViewHolder or onBindViewHolder.
     */
    private int viewType;

    /**
     * Starts true, so the grid's invite cell stays hidden until setGameEnded(false) is called.
     */
    private boolean isGameEnded = true;

    private OnLoadMoreListener onLoadMoreListener;
    private int visibleThreshold = 2;
    private int lastVisibleItem, totalItemCount;
    private boolean addNewItems = true;


    /**
     * The plain constructor adds no scroll listener, so load-more is only available through the
     * other constructor.
     */
    public InvitePeopleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public InvitePeopleAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // The extra checks skip an empty list and the NO_POSITION result when nothing
                    // is laid out, which would otherwise pass the test (0 <= -1 + 2). With 20
                    // items and the last visible at 18, 20 <= 20 fires once, and addItems re-arms
                    // it.
                    if (addNewItems && totalItemCount != 0 && lastVisibleItem != RecyclerView.NO_POSITION && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                        addNewItems = false;
                    }
                }
            });
        }
    }

    public void setPeopleList(List<PeopleInfo> peopleList) {
        // Keeps the caller's list itself, so later calls to clear or addItems change that same
        // list.
        this.peopleList = peopleList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (peopleList != null) {
            // Empties the current list, which is also the caller's if it came from setPeopleList,
            // then swaps in a fresh list; nothing happens when no list was ever set.
            peopleList.clear();
            peopleList = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    public boolean isGameEnded() {
        return isGameEnded;
    }

    public void setGameEnded(boolean gameEnded) {
        isGameEnded = gameEnded;
    }

    public void addItems(List<PeopleInfo> peopleList) {
        if (this.peopleList == null) {
            this.peopleList = new ArrayList<>();
        }
        int oldSize = this.peopleList.size();
        this.peopleList.addAll(peopleList);
        // Example: with 5 existing and 3 added, positions 5 to 7 are notified; in grid mode the
        // invite cell moves from 5 to 8.
        notifyItemRangeInserted(oldSize, peopleList.size());
        addNewItems = true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // An unknown view type leaves holder null.
        switch (viewType) {
            case VIEW_TYPE_GRID:
                holder = new InvitedFriendsHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_friend_grid, parent, false));
                break;
            case VIEW_TYPE_ROW:
                holder = new InvitePeopleHolder(LayoutInflater.from(context).inflate(R.layout.item_invite_people_row, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PeopleInfo currPeopleForInvite;
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_GRID:

                InvitedFriendsHolder invitedFriendsHolder = (InvitedFriendsHolder) holder;
                PeopleInfo currPeople;
                // the last grid cell is the "invite friend" placeholder
                if (position == getItemCount() - 1) {
                    // A blank PeopleInfo is used because this position equals peopleList.size(),
                    // so get would throw; with 3 people this is position 3.
                    currPeople = new PeopleInfo();
                } else {
                    currPeople = peopleList.get(position);
                }
                invitedFriendsHolder.bind(currPeople, position);

                break;
            case VIEW_TYPE_ROW:
                InvitePeopleHolder invitePeopleHolder = (InvitePeopleHolder) holder;
                currPeopleForInvite = peopleList.get(position);
                invitePeopleHolder.bind(currPeopleForInvite);

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Grid mode counts one extra cell for the invite tile, so 3 people give 4 items; with no
        // list both modes give 0, and the invite cell is absent too.
        if (viewType == VIEW_TYPE_GRID) {
            return peopleList != null ? peopleList.size() + 1 : 0;
        } else {
            return peopleList != null ? peopleList.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so one adapter never mixes grid and row cells.
        return getViewType();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public List<PeopleInfo> getPeopleList() {
        return peopleList;
    }

    public class InvitePeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView ivPersonImage;
        private TextView tvPersonName;
        private LinearLayout llInvite;
        private ImageView ivInvitedIcon;
        private TextView tvInviteOrSent;

        public InvitePeopleHolder(View itemView) {
            super(itemView);

            init(itemView);
            initListeners();
        }

        private void init(View itemView) {
            ivPersonImage = itemView.findViewById(R.id.iv_person_image);
            tvPersonName = itemView.findViewById(R.id.tv_person_name);
            llInvite = itemView.findViewById(R.id.ll_invite);
            ivInvitedIcon = itemView.findViewById(R.id.iv_invited_icon);
            tvInviteOrSent = itemView.findViewById(R.id.tv_invite_or_sent);
        }

        private void initListeners() {
            // Only the invite button area is clickable in a row, not the whole row.
            llInvite.setOnClickListener(this);
        }

        public void bind(PeopleInfo peopleInfo) {
            ivPersonImage.setImageResource(ImageUtils.getUserAvatar(context, peopleInfo.getImageName()));
            tvPersonName.setText(peopleInfo.getUserName());
            // Status strings are compared with the enum names. A null status throws here, and any
            // other value leaves the button as a recycled holder last set it.
            if (peopleInfo.getInvitationStatus().equals(InvitationStatus.INVITED.toString())) {
                setBtnModeSent();
            } else if (peopleInfo.getInvitationStatus().equals(InvitationStatus.UNINVITED.toString())) {
                setBtnModeInvite();
            }
        }

        public void setBtnModeInvite() {
            // Below API 16 setBackground does not exist, so the older setBackgroundDrawable is
            // used; the same check is repeated in setBtnModeSent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                llInvite.setBackgroundDrawable(ShapeUtils.changeShapeStrokeColor(context, llInvite, R.color.colorAccent));
            } else {
                llInvite.setBackground(ShapeUtils.changeShapeStrokeColor(context, llInvite, R.color.colorAccent));
            }
            ivInvitedIcon.setVisibility(View.GONE);
            tvInviteOrSent.setTextColor(ContextCompat.getColor(context, R.color.default_text_color));
            tvInviteOrSent.setText(context.getString(R.string.invite));
        }

        public void setBtnModeSent() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                llInvite.setBackgroundDrawable(ShapeUtils.changeShapeStrokeColor(context, llInvite, R.color.bet_slip_green));
            } else {
                llInvite.setBackground(ShapeUtils.changeShapeStrokeColor(context, llInvite, R.color.bet_slip_green));
            }
            ivInvitedIcon.setVisibility(View.VISIBLE);
            tvInviteOrSent.setTextColor(ContextCompat.getColor(context, R.color.bet_slip_green));
            tvInviteOrSent.setText(context.getString(R.string.sent));
        }

        @Override
        public void onClick(View view) {
            // There is no null check, so onItemClickListener must be set before a tap; in row mode
            // the position indexes peopleList directly.
            onItemClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    class InvitedFriendsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivUserImage;
        private ImageView ivAdd;

        public InvitedFriendsHolder(View itemView) {
            super(itemView);

            init(itemView);
            initListeners();
        }

        private void init(View itemView) {
            ivUserImage = itemView.findViewById(R.id.iv_user_image);
            this.ivAdd = itemView.findViewById(R.id.iv_invite_friend);
        }

        private void initListeners() {
            itemView.setOnClickListener(this);
        }

        public void bind(PeopleInfo peopleInfo, int position) {
            // The last cell is the invite placeholder. It is hidden once the game has ended;
            // otherwise it shows the invite icon and the add badge. A person cell shows without it.
            itemView.setVisibility(View.VISIBLE);
            // The view and the badge are reset first because a recycled holder may have been the
            // hidden invite cell or shown the add badge.
            ivAdd.setVisibility(View.GONE);
            if (position == getItemCount() - 1) {
                if (isGameEnded) {
                    itemView.setVisibility(View.GONE);
                } else {
                    // The invite cell's image comes from ImageUtils with a fixed name rather than
                    // from a person.
                    ivUserImage.setImageResource(ImageUtils.getUserAvatar(context, "invite_friend_icon"));
                    ivAdd.setVisibility(View.VISIBLE);
                }
            } else {
                ivUserImage.setImageResource(ImageUtils.getUserAvatar(context, peopleInfo.getImageName()));
            }
        }

        @Override
        public void onClick(View view) {
            // Tapping the invite cell reports a position equal to peopleList.size(), so handlers
            // must not index the list with it.
            onItemClickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
