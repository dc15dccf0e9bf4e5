/*
 * Bet statuses, each holding the lowercase text that toString returns instead of the constant
 * name, so WIN prints as "win".
 */
package com.renbevia.bookie.enums;

public enum BetStatusType {
    ACCEPTED("accepted"),
    DENIED("denied"),
    PENDING("pending"),
    RETURNED("returned"),
    LOSE("lose"),
    WIN("win");
    private final String stringValue;

    BetStatusType(String statusType) {
        stringValue = statusType;
    }

    @Override
    public String toString() {
        return this.stringValue;
    }
}
