/*
 * Maps server JSON responses onto model objects with Gson. Most methods take the whole response
 * and read its result object, either mapping that object to one model or reading result.list as an
 * array of models. parseBetsCount and parseEventView instead take an already extracted JSON
 * string, and parseConfig maps the whole response. Each call builds its own Gson, which fills
 * model fields by matching JSON keys and leaves absent fields at their defaults.
 */
package com.renbevia.bookie.utils;

import com.renbevia.bookie.models.BeforeLoginItem;
import com.renbevia.bookie.models.BetCounter;
import com.renbevia.bookie.models.BetItem;
import com.renbevia.bookie.models.Congratulation;
import com.renbevia.bookie.models.Country;
import com.renbevia.bookie.models.Event;
import com.renbevia.bookie.models.GameItem;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.MarketFieldItem;
import com.renbevia.bookie.models.MarketItem;
import com.renbevia.bookie.models.MyBetsChild;
import com.renbevia.bookie.models.OpenBetsGroup;
import com.renbevia.bookie.models.PeopleInfo;
import com.renbevia.bookie.models.ProfileGameItem;
import com.renbevia.bookie.models.Result;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.models.TermsAndConditions;
import com.renbevia.bookie.models.TotalBet;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.models.UserGameTotalInfo;
import com.renbevia.bookie.models.app_config.AppConfig;
import com.renbevia.bookie.models.app_config.Language;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {


    /**
     * Expects result.list to be a JSON array. The TypeToken subclass keeps the element type at
     * runtime, so Gson builds Country objects rather than generic maps.
     */
    public static List<Country> parseCountryList(JSONObject response) {
        Gson mapper = new Gson();
        List<Country> countries = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<Country>>() {
        }.getType());
        return countries;
    }

    /**
     * The result object itself is the user, not a wrapper around it.
     */
    public static User parseUser(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), User.class);
    }

    /**
     * Same list shape as the country list, read into before-login items.
     */
    public static List<BeforeLoginItem> parseBeforeLoginList(JSONObject response) {
        Gson mapper = new Gson();
        List<BeforeLoginItem> countries = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<BeforeLoginItem>>() {
        }.getType());
        return countries;
    }

    public static Congratulation parseCongratulationItem(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), Congratulation.class);
    }

    public static TermsAndConditions parseTermsAndConditionsItem(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), TermsAndConditions.class);
    }

    /**
     * Returns every sport in result.list unfiltered; parseGameCategoriesWithoutCustoms is the
     * filtered variant.
     */
    public static List<SportItem> parseGameCategoriesList(JSONObject response) {
        Gson mapper = new Gson();
        List<SportItem> games = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<SportItem>>() {
        }.getType());
        return games;
    }

    public static List<SportItem> parseGameCategoriesWithoutCustoms(JSONObject response) {
        Gson mapper = new Gson();
        List<SportItem> games = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<SportItem>>() {
        }.getType());
        // Drops sports whose image name is present but empty, and keeps those whose name is null.
        // j steps back after each removal because the next item shifts into index j. For [A(""),
        // B(""), C("ball")], A is removed and j goes to -1 then 0. B is then removed the same way,
        // and only C remains.
        for (int j = 0; j < games.size(); j++) {
            if (games.get(j).getImageName() != null && games.get(j).getImageName().isEmpty()) {
                games.remove(j);
                j--;
            }
        }
        return games;
    }

    /**
     * Same result.list shape, mapped to market items.
     */
    public static List<MarketItem> parseMarketListForSport(JSONObject response) {
        Gson mapper = new Gson();
        List<MarketItem> markets = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<MarketItem>>() {
        }.getType());
        return markets;
    }

    public static GameItem parseGameItem(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), GameItem.class);
    }

    /**
     * Reads the field definitions in result.list as MarketFieldItem objects.
     */
    public static List<MarketFieldItem> parseMarketFields(JSONObject response) {
        Gson mapper = new Gson();
        List<MarketFieldItem> marketFields = mapper.fromJson(response.optJSONObject("result").optJSONArray("list").toString(), new TypeToken<List<MarketFieldItem>>() {
        }.getType());
        return marketFields;
    }

    public static ArrayList<LobbyGameItem> parseLobbyGameList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<LobbyGameItem> marketFields;
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        // A missing or empty list returns a new empty list without calling Gson, so the method
        // returns a list even when there are no games.
        if (jsonArray == null || jsonArray.length() == 0) {
            marketFields = new ArrayList<>();
        } else {
            // Gson creates an ArrayList for a List type token, which is why the result can be held
            // in an ArrayList variable.
            marketFields = mapper.fromJson(jsonArray.toString(), new TypeToken<List<LobbyGameItem>>() {
            }.getType());
        }
        return marketFields;
    }

    /**
     * Same guard as parseLobbyGameList for a missing or empty list, applied to profile game items.
     */
    public static ArrayList<ProfileGameItem> getProfileGameItemsList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<ProfileGameItem> gameItems;
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray == null || jsonArray.length() == 0) {
            gameItems = new ArrayList<>();
        } else {
            gameItems = mapper.fromJson(jsonArray.toString(), new TypeToken<List<ProfileGameItem>>() {
            }.getType());
        }
        return gameItems;
    }

    public static ArrayList<UserGameTotalInfo> parseGameListWithTotalInfo(JSONObject response) {
        Gson mapper = new Gson();
        // Starts from an empty list and replaces it only when result.list has elements, so an
        // empty array returns that empty list.
        ArrayList<UserGameTotalInfo> marketFields = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0) {
            marketFields = mapper.fromJson(jsonArray.toString(), new TypeToken<List<UserGameTotalInfo>>() {
            }.getType());
        }
        return marketFields;
    }

    /**
     * Same pattern as parseGameListWithTotalInfo: an empty array keeps the initial empty list.
     */
    public static ArrayList<MyBetsChild> getMyBetsList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<MyBetsChild> myBetsChildArrayList = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0) {
            myBetsChildArrayList = mapper.fromJson(jsonArray.toString(), new TypeToken<List<MyBetsChild>>() {
            }.getType());
        }
        return myBetsChildArrayList;
    }

    /**
     * Total bets follow the same empty-array default.
     */
    public static ArrayList<TotalBet> getTotalBetsList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<TotalBet> totalBets = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0) {
            totalBets = mapper.fromJson(jsonArray.toString(), new TypeToken<List<TotalBet>>() {
            }.getType());
        }
        return totalBets;
    }

    /**
     * Open bet groups are read the same way; each group's inner structure comes from the
     * OpenBetsGroup model.
     */
    public static ArrayList<OpenBetsGroup> getOpenBetsList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<OpenBetsGroup> openBetsChildList = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0) {
            openBetsChildList = mapper.fromJson(jsonArray.toString(), new TypeToken<List<OpenBetsGroup>>() {
            }.getType());
        }
        return openBetsChildList;
    }

    /**
     * Language entries follow the same empty-list default as the bet lists above.
     */
    public static ArrayList<Language> getLanguageList(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<Language> languageList = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0) {
            languageList = mapper.fromJson(jsonArray.toString(), new TypeToken<List<Language>>() {
            }.getType());
        }
        return languageList;
    }

    public static Result parseResult(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), Result.class);
    }

    /**
     * Takes a raw JSON string rather than a response. MessageReceiver passes it the auth data, and
     * Update passes the data field of a matching channel update.
     */
    public static BetCounter parseBetsCount(String response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response, BetCounter.class);
    }

    /**
     * Like parseBetsCount, works on a raw JSON string instead of a response object.
     */
    public static Event parseEventView(String response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response, Event.class);
    }

    /**
     * The bet is the result object itself.
     */
    public static BetItem parseBetItem(JSONObject response) {
        Gson mapper = new Gson();
        return mapper.fromJson(response.optJSONObject("result").toString(), BetItem.class);
    }

    /**
     * Users offered for invitation default to an empty list when result.list is empty.
     */
    public static ArrayList<PeopleInfo> getAllPeopleForInvitation(JSONObject response) {
        Gson mapper = new Gson();
        ArrayList<PeopleInfo> invitationList = new ArrayList<>();
        JSONArray jsonArray = response.optJSONObject("result").optJSONArray("list");
        if (jsonArray.length() != 0){
            invitationList = mapper.fromJson(jsonArray.toString(), new TypeToken<List<PeopleInfo>>() {
            }.getType());
        }
        return invitationList;
    }

    /**
     * Maps the entire response rather than its result field, so AppConfig must mirror the
     * top-level keys.
     */
    public static AppConfig parseConfig(JSONObject response){
        Gson mapper = new Gson();
        return mapper.fromJson(response.toString(), AppConfig.class);
    }
}
