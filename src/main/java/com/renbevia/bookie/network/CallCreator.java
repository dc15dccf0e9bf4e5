package com.renbevia.bookie.network;

/**
 * This call Creater is used for generating socket call strings
 */
public class CallCreator {

    /**
     * used to generating authentication call string
     * @param token
     * @param requestId
     * @return call string
     */
    public String getRequestSession(String token, int requestId) {
        // The token is inserted verbatim, so it must be JSON-safe text with no quotes or
        // backslashes.
        return "{\"event\":\"auth\",\"data\":{\"token\":\"" + token + "\"}, \"cid\": " + requestId + "}";
    }
}
