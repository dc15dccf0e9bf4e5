/*
 * A single callback that hands back an ArrayList of MarketItem selections.
 */
package com.renbevia.bookie.Interfaces;

import com.renbevia.bookie.models.MarketItem;

import java.util.ArrayList;

public interface SelectMarketTypeCallBack {
    void marketTypeCallBack(ArrayList<MarketItem> statuses);
}
