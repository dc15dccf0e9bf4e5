/*
 * BookieBetsAdapter implements this to move one child bet between a group's lists.
 */
package com.renbevia.bookie.Interfaces;

public interface OnReloadAdapterItem {
    void reloadItem(int itemPosition, boolean isAccept, int adapterItemPos);
}
