package com.renbevia.bookie.thirdviews.Model;

import java.util.List;

/**
 * Describes the relationship between a parent and its
 * list of children. The hierarchy is
 * <p/>
 * Parent -> Children -> Child
 */

public interface ParentListItem {
    /**
     * Returns the list of children that are associated with this parent
     *
     * @return List of children of this parent
     */
    List<?> getChildItemList();

    /**
     * Returns whether or not this parent should start expanded
     */
    boolean isInitiallyExpanded();

    /**
     * Whether this item is shown as a header row.
     */
    boolean isHeader();

    /**
     * Whether this item is shown as a footer row.
     */
    boolean isFooter();

}
