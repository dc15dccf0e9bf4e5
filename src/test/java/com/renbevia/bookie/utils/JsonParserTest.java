/*
 * Checks that JsonParser returns an empty list, not an error, both when the result object has no
 * list and when its list array is empty.
 */
package com.renbevia.bookie.utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void aMissingOrEmptyGameListIsAnEmptyList() throws Exception {
        assertTrue(JsonParser.parseLobbyGameList(new JSONObject("{\"code\":0,\"result\":{}}")).isEmpty());
        assertTrue(JsonParser.getLanguageList(new JSONObject("{\"code\":0,\"result\":{\"list\":[]}}")).isEmpty());
    }
}
