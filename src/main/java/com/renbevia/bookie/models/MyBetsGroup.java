/*
 * Models a parent row of an expandable list: either a named group holding its bet rows, or a
 * header or footer marker made with the flag constructor. Every instance reports itself initially
 * expanded, so its children show without a tap.
 */
package com.renbevia.bookie.models;

import com.renbevia.bookie.thirdviews.Model.ParentListItem;

import java.util.List;

/**
 * A titled group of my bets, or the header or footer row of the list, which have no children.
 */
public class MyBetsGroup implements ParentListItem {
    private String name;
    private List<MyBetsChild> children;
    private boolean isHeader;
    private boolean isFooter;

    public MyBetsGroup(String name, List<MyBetsChild> children) {
        this.name = name;
        this.children = children;
    }

    /**
     * Name and children stay null here, so getChildItemList returns null for header and footer
     * rows.
     */
    public MyBetsGroup(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }

    public String getName() {
        return name;
    }

    @Override
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public boolean isFooter() {
        return isFooter;
    }
}
