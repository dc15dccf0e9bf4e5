package com.renbevia.bookie.utils;

import com.google.gson.JsonParser;
import com.renbevia.bookie.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private JSONObject serverAnswer(String body) throws Exception {
        return new JSONObject(TestServer.get().answer(JsonParser.parseString(body)).toString());
    }

    @Test
    public void listsOfTheServersAnswersParse() throws Exception {
        assertEquals(3, com.renbevia.bookie.utils.JsonParser.parsBeforeLoginList(serverAnswer("{\"command\":\"getBeforeLoginText\"}")).size());
        assertEquals("Будьте букмекером", com.renbevia.bookie.utils.JsonParser.parsBeforeLoginList(
                serverAnswer("{\"command\":\"getBeforeLoginText\",\"locale\":\"ru_RU\"}")).get(0).getTitle());
        assertEquals("Armenia", com.renbevia.bookie.utils.JsonParser.parseCountryList(serverAnswer("{\"command\":\"getCountryList\"}")).get(0).getName());
    }

    @Test
    public void aMissingOrEmptyGameListIsAnEmptyList() throws Exception {
        assertTrue(com.renbevia.bookie.utils.JsonParser.parseLobbyGameList(new JSONObject("{\"code\":0,\"result\":{}}")).isEmpty());
        assertTrue(com.renbevia.bookie.utils.JsonParser.getLanguageList(new JSONObject("{\"code\":0,\"result\":{\"list\":[]}}")).isEmpty());
    }
}
