/*
 * Turns a list of parents into a flat list of rows that RecyclerView can display. The set of
 * expanded parents is the only state that changes; the rows list is always rebuilt from the parent
 * list and that set, never edited in place. A tap on a parent row reaches the adapter through
 * ParentViewHolder's listener with a row position. The adapter updates the set, rebuilds every row
 * and refreshes the whole list. When binding, view types decide which abstract create and bind
 * method a subclass must supply, and parent holders are told their current expanded state.
 */
package com.renbevia.bookie.thirdviews.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.renbevia.bookie.thirdviews.Model.ParentListItem;
import com.renbevia.bookie.thirdviews.ViewHolder.ChildViewHolder;
import com.renbevia.bookie.thirdviews.ViewHolder.FooterViewHolderParent;
import com.renbevia.bookie.thirdviews.ViewHolder.HeaderViewHolderParent;
import com.renbevia.bookie.thirdviews.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a list of parents as rows: a header parent as a header row, a footer parent as a footer
 * row, any other parent as a parent row followed, while it is expanded, by a row per child.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder, HVH extends HeaderViewHolderParent, FVH extends FooterViewHolderParent>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ParentViewHolder.ParentListItemExpandCollapseListener {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_FOOTER = 3;

    /**
     * Kept by reference and read again on every rebuild, so an item added to this list appears
     * only after the next expand, collapse or expandAllParents.
     */
    private final List<? extends ParentListItem> parentItemList;
    /**
     * Membership uses equals and hashCode, so two parents that are equal expand and collapse
     * together.
     */
    private final Set<ParentListItem> expandedParents = new HashSet<>();
    /**
     * One entry a row: the parent, or the child object.
     */
    private final List<Object> rows = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        this.parentItemList = parentItemList;
        for (ParentListItem parent : parentItemList) {
            if (parent.isInitiallyExpanded()) {
                expandedParents.add(parent);
            }
        }
        buildRows();
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    protected abstract RecyclerView.ViewHolder onCreateHeaderView(ViewGroup viewGroup);

    protected abstract RecyclerView.ViewHolder onCreateFooterView(ViewGroup viewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    public abstract void onBindHeaderViewHolder(HVH headerViewHolder, int position);

    public abstract void onBindFooterViewHolder(FVH footerViewHolder, int position);

    /**
     * Example: parents [H header, A expanded with children a1 and a2, B collapsed] give rows [H,
     * A, a1, a2, B], an item count of 5. Header and footer parents never get child rows, even when
     * they are in the expanded set.
     */
    private void buildRows() {
        rows.clear();
        for (ParentListItem parent : parentItemList) {
            rows.add(parent);
            if (!parent.isHeader() && !parent.isFooter() && expandedParents.contains(parent) && parent.getChildItemList() != null) {
                rows.addAll(parent.getChildItemList());
            }
        }
    }

    /**
     * Also adds header and footer parents to the set; this is harmless because buildRows ignores
     * their expansion.
     */
    public void expandAllParents() {
        expandedParents.addAll(parentItemList);
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public void onParentListItemExpanded(int position) {
        // The position indexes rows, not parentItemList; with rows [H, A, a1, a2, B], a tap on B
        // arrives as 4.
        expandedParents.add((ParentListItem) rows.get(position));
        buildRows();
        // A full refresh is used because adding or removing child rows shifts the position of
        // every row below.
        notifyDataSetChanged();
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        expandedParents.remove(rows.get(position));
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Any row object that is not a ParentListItem is treated as a child.
        if (!(row instanceof ParentListItem)) {
            return TYPE_CHILD;
        }
        ParentListItem parent = (ParentListItem) row;
        return parent.isHeader() ? TYPE_HEADER : parent.isFooter() ? TYPE_FOOTER : TYPE_PARENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderView(viewGroup);
            case TYPE_FOOTER:
                return onCreateFooterView(viewGroup);
            case TYPE_PARENT:
                PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
                parentViewHolder.setParentListItemExpandCollapseListener(this);
                return parentViewHolder;
            default:
                return onCreateChildViewHolder(viewGroup);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HVH) holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FVH) holder, position);
                break;
            case TYPE_PARENT:
                PVH parentViewHolder = (PVH) holder;
                // Set on each bind because holders are recycled, and a reused holder would
                // otherwise keep the expanded flag of the row it showed before.
                parentViewHolder.setExpanded(expandedParents.contains(row));
                onBindParentViewHolder(parentViewHolder, position, (ParentListItem) row);
                break;
            default:
                onBindChildViewHolder((CVH) holder, position, row);
        }
    }
}
