package com.renbevia.bookie.network;

/**
 * Mechanics works as when you getting callback from server you have to know what number of request it is.
 * You can use one of this static int as identifiers.
 */
public class RIdValues {

    /**
     * Matched against the rid of a successful response in MessageReceiver.
     */
    public final static int USER_AUTH_RID = 1;
}
