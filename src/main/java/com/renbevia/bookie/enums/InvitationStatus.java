/*
 * Invitation states whose toString gives the lowercase text that InvitePeopleFragment compares
 * with each person's invitation status.
 */
package com.renbevia.bookie.enums;

public enum InvitationStatus {
    INVITED("invited"),
    UNINVITED("uninvited");

    private String stringValue;

    InvitationStatus(String status) {
        stringValue = status;
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
