/*
 * Builds the JSON body of each server call. Every public factory names a RequestMethods command
 * and passes its parameters to build as alternating keys and values. build packs these into
 * params, then adds the user's token and a locale. It reads both from DataController at the moment
 * the body is made, so a body built before a sign-in or a language change carries the old values.
 * The result is a StringEntity ready for BookieHttpClient.post.
 */
package com.renbevia.bookie.network;

import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.network.constants.RequestMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Request bodies: {"command": server method, "params": {...}, "token": the signed-in user's token,
 * "locale": the backend locale of the current language}. A null parameter is left out.
 */
public final class CallModels {

    /**
     * Private, so the class is used only through its static factories.
     */
    private CallModels() {
    }

    /**
     * keysAndValues must have an even length with a String at each even index. An odd count makes
     * keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException. For example, ("gameId", "7", "limit", 10) gives params
     * {"gameId":"7","limit":10}.
     */
    private static StringEntity build(RequestMethods method, Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // JSONObject.put removes the key when the value is null, which is how a null
                // parameter drops out. A repeated key keeps its last value.
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            body.put("command", method.toString());
            body.put("params", params);
            User user = DataController.getInstance().getUser();
            // With no signed-in user the body has no token key at all.
            if (user != null) {
                body.put("token", user.getLoginToken());
            }
            String language = DataController.getInstance().getCurrentLanguage();
            // A null current language becomes an empty string before the lookup, so the lookup
            // never receives null.
            body.put("locale", Language.getBackendLocaleByAndroidLocale(language == null ? "" : language));
        } catch (JSONException e) {
            // put throws for a null key or a non-finite double. The trace is printed, and the body
            // built so far is still returned.
            e.printStackTrace();
        }
        // ContentType.APPLICATION_JSON carries the UTF-8 charset, so the body text is encoded as
        // UTF-8.
        return new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
    }

    /**
     * This factory and the four after it send an empty params object; their bodies differ only in
     * the command.
     */
    public static StringEntity getLanguagesObject() {
        return build(RequestMethods.GetLanguages);
    }

    public static StringEntity getBeforeLoginObject() {
        return build(RequestMethods.TutorialInfo);
    }

    public static StringEntity getCountryObject() {
        return build(RequestMethods.CountryList);
    }

    public static StringEntity getCongratulationTextObject() {
        return build(RequestMethods.CongratulationText);
    }

    public static StringEntity getTermsAndConditionsObject() {
        return build(RequestMethods.GetTermsAndCondText);
    }

    public static StringEntity getLogInObject(String userName, String password) {
        return build(RequestMethods.SignIn, "userName", userName, "password", password);
    }

    public static StringEntity getRegistrationObject(String userName, String email, String password) {
        return build(RequestMethods.Registration, "userName", userName, "email", email, "password", password);
    }

    public static StringEntity getForgotPasswordObject(String email, String code, String password) {
        return build(RequestMethods.ForgotPassword, "email", email, "code", code, "password", password);
    }

    public static StringEntity getPrivacyPolicyObject() {
        return build(RequestMethods.GetPrivacyPolicyText);
    }

    public static StringEntity getVerifiedObject(String code, String userName, String password) {
        return build(RequestMethods.SetVerified, "code", code, "userName", userName, "password", password);
    }

    public static StringEntity getResendVerificationCodeObject(String login) {
        return build(RequestMethods.ResendVerificationCode, "login", login);
    }

    public static StringEntity getForgotPasswordCodeObject(String email) {
        return build(RequestMethods.SendForgotPasswordCode, "email", email);
    }

    public static StringEntity getCheckForgotPasswordObject(String email, String code) {
        return build(RequestMethods.CheckForgotPasswordCode, "email", email, "code", code);
    }

    /**
     * gender and birthDate go out as JSON numbers; the other values are strings.
     */
    public static StringEntity getDetailsObject(String userName, int gender, long birthDate, String countryName, String countryId, String imageName) {
        return build(RequestMethods.UpdateUserInfo, "userName", userName, "gender", gender, "birthDate", birthDate,
                "countryName", countryName, "countryId", countryId, "imageName", imageName);
    }

    public static StringEntity getGoogleObject(String authToken, User user, String socialId) {
        // user must not be null, since its name and email are read directly. The authToken here is
        // a params value and is separate from the login token that build adds.
        return build(RequestMethods.SignInWithGooglePlus, "authToken", authToken, "userName", user.getUserName(), "email", user.getEmail(), "socialId", socialId);
    }

    public static StringEntity getFacebookObject(String authToken, User user, String socialId) {
        return build(RequestMethods.SignInWithFb, "authToken", authToken, "userName", user.getUserName(), "email", user.getEmail(), "socialId", socialId);
    }

    public static StringEntity getGameCategoryObject(int start, int limit) {
        return build(RequestMethods.GetSportsList, "start", start, "limit", limit);
    }

    /**
     * gameId is a long here but a String in getGame, so the same key goes out as a JSON number
     * here and as a JSON string there.
     */
    public static StringEntity getLobbyGameObject(int start, int limit, long gameId, int sportId, String creatorId, String secretKey) {
        return build(RequestMethods.GetGameList, "start", start, "limit", limit, "gameId", gameId, "sportId", sportId,
                "creatorId", creatorId, "secretKey", secretKey);
    }

    public static StringEntity getGame(String gameId) {
        // Same as the two-argument form with a null secret key, so secretKey is absent from
        // params.
        return getGame(gameId, null);
    }

    public static StringEntity getGame(String gameId, String secretKey) {
        // Reuses the game-list command with start fixed at 0 and limit at -1; sportId and
        // creatorId are not sent.
        return build(RequestMethods.GetGameList, "start", 0, "limit", -1, "gameId", gameId, "secretKey", secretKey);
    }

    public static StringEntity checkGameInfoObject(long gameId) {
        // This factory and getLobbyGameObject are the only ones that send gameId as a number.
        return build(RequestMethods.CheckGameInfo, "gameId", gameId);
    }

    /**
     * userId is an int here while User keeps it as a String, so a caller has to convert it first.
     */
    public static StringEntity getBetListObject(int start, int limit, int userId) {
        return build(RequestMethods.GetBetList, "start", start, "limit", limit, "userId", userId);
    }

    public static StringEntity getGameListWithTotalInfoObject(int start, int limit) {
        return build(RequestMethods.GetGameListWIthTotalInfo, "start", start, "limit", limit);
    }

    public static StringEntity getDeleteGameObject(String gameId) {
        return build(RequestMethods.DeleteGame, "gameId", gameId);
    }

    public static StringEntity getUserListForInvitation(String gameId, int start, int limit, String userName) {
        return build(RequestMethods.GetUserListForInvitation, "gameId", gameId, "start", start, "limit", limit, "userName", userName);
    }

    /**
     * The JSONArray is kept as a value, so userIds is nested as a real array rather than as text.
     */
    public static StringEntity inviteToGame(String gameId, JSONArray userIds) {
        return build(RequestMethods.InviteToGame, "gameId", gameId, "userIds", userIds);
    }

    public static StringEntity getUserListInvitedToGame(String gameId) {
        return build(RequestMethods.GetUserListInvitedToGame, "gameId", gameId);
    }

    public static StringEntity createSportObject(String sportName, int teamCount) {
        return build(RequestMethods.CreateSport, "sportName", sportName, "teamCount", teamCount);
    }

    public static StringEntity createOrUpdateGame(String gameId, String gameName, int sportId, long when, String where, String secretKey, JSONArray participants) {
        // when goes out as a JSON number, and participants is nested as an array.
        return build(RequestMethods.CreateOrUpdateGame, "gameId", gameId, "gameName", gameName, "sportId", sportId, "when", when,
                "where", where, "secretKey", secretKey, "participants", participants);
    }

    public static StringEntity getMarketListForSportObject(int sportId, int participantCount) {
        return build(RequestMethods.GetMarketListForSport, "sportId", sportId, "participantCount", participantCount);
    }

    public static StringEntity getCreateMarketObject(JSONArray names, int sportId) {
        return build(RequestMethods.CreateMarket, "names", names, "sportId", sportId);
    }

    public static StringEntity getDeleteMarketObject(JSONArray marketIds) {
        return build(RequestMethods.DeleteMarket, "marketIds", marketIds);
    }

    public static StringEntity getMarketFieldsObject(JSONArray marketIds, String gameId) {
        // marketIds is nested as an array next to the string gameId.
        return build(RequestMethods.GetMarketFields, "marketIds", marketIds, "gameId", gameId);
    }

    public static StringEntity getCreateEventObject(String gameId, JSONObject markets) {
        // markets is nested as a JSON object inside params.
        return build(RequestMethods.CreateEvent, "gameId", gameId, "markets", markets);
    }

    public static StringEntity doBet(int eventId, long amount, String secretKey) {
        // eventId is an int and amount a long, and both are written as JSON numbers. A null
        // secretKey is left out.
        return build(RequestMethods.DoBet, "eventId", eventId, "amount", amount, "secretKey", secretKey);
    }

    public static StringEntity acceptBetObject(String betId) {
        return build(RequestMethods.AcceptBet, "betId", betId);
    }

    public static StringEntity denyBetObject(String betId) {
        return build(RequestMethods.DenyBets, "betId", betId);
    }

    public static StringEntity getOpenBets() {
        // This factory and the next three send only the command, the token and the locale.
        return build(RequestMethods.GetOpenBets);
    }

    public static StringEntity getInvitedGames() {
        return build(RequestMethods.GetInvitedGames);
    }

    public static StringEntity getMyBets() {
        return build(RequestMethods.GetMyBets);
    }

    public static StringEntity markAsUsed() {
        return build(RequestMethods.MarkAsUsed);
    }

    public static StringEntity getBetInfoObject(String betId) {
        return build(RequestMethods.GetBetInfo, "betId", betId);
    }

    public static StringEntity getGameResultPerBet(String gameId) {
        return build(RequestMethods.GetGameResultPerBet, "gameId", gameId);
    }

    public static StringEntity getGameBetInfo(String gameId) {
        return build(RequestMethods.GetGameBetInfo, "gameId", gameId);
    }

    public static StringEntity getFieldsForResult(String gameId) {
        return build(RequestMethods.GetFieldsForResult, "gameId", gameId);
    }

    public static StringEntity createResultObject(String gameId, JSONObject def, JSONObject markets) {
        // The result form goes out with its teams under the key default and its markets as a
        // nested object, the same two keys that the Result model reads.
        return build(RequestMethods.CreateResult, "gameId", gameId, "default", def, "markets", markets);
    }

    public static StringEntity changeLanguage(String locale) {
        // This locale parameter sits beside the top-level locale that build adds from
        // DataController. The two differ until the current language is updated.
        return build(RequestMethods.ChangeLanguage, "locale", locale);
    }
}
