/*
 * Market types, each tied to a fixed integer one above its position, from CUSTOM as 1 to
 * MATCHRESULT3 as 5.
 */
package com.renbevia.bookie.enums;

public enum MarketTypeId {
    CUSTOM(1), HANDICAP(2), OVERUNDER(3), MATCHRESULT2(4), MATCHRESULT3(5);
    private final int marketTypeId;

    MarketTypeId(int marketTypeId) {
        this.marketTypeId = marketTypeId;
    }

    public int getMarketTypeId() {
        return marketTypeId;
    }

}
