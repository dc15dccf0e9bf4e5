package com.renbevia.bookie.network;

import com.google.gson.Gson;

/**
 * This class is singleton.
 */

public class ResponseParser {
    /**
     * Created when the class loads; getInstance always returns this same instance.
     */
    private static ResponseParser responseParser = new ResponseParser();
    private static int FIRST_ELEMENT = 0;
    private Gson mapper;

    /**
     * this method is used to get link to this class
     * @return ResponseParser
     */

    public static ResponseParser getInstance() {
        return responseParser;
    }


    /**
     * A private constructor keeps this the only instance.
     */
    private ResponseParser() {
        mapper = new Gson();
    }


}
