package com.renbevia.bookie.enums;

/**
 * Result of a server answer. OK is 0, as on the socket; every other code that has no constant of
 * its own is DEFAULT.
 */
public enum StatusCodeType {
    OK(0),
    DEFAULT(-1),
    EMAIL_NOT_VERIFIED(3);

    private final int statusCode;

    StatusCodeType(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
