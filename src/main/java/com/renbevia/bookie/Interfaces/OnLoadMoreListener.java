/*
 * Declares one no-argument callback, onLoadMore, for paging-style list consumers.
 */
package com.renbevia.bookie.Interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
