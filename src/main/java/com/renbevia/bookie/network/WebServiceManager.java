/*
 * Gives every server call the app makes its own static entry point, and each entry does the same
 * thing: it forwards the Android context, the prepared JSON request body and the response handler,
 * unchanged, to BookieHttpClient.post. Nothing here reads or alters the body, adds headers or
 * picks a URL, so the request a method sends is decided by the entity the caller built, not by the
 * method's name. The reply reaches only the handler that was passed in. No state is kept between
 * calls, and the methods can be called in any order.
 */
package com.renbevia.bookie.network;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * One POST a call. The server method travels in the body that CallModels built, so each of these
 * only hands the body to the shared client.
 */
public final class WebServiceManager {

    /**
     * Private and empty so the class is never instantiated; every member is static.
     */
    private WebServiceManager() {
    }

    /**
     * Passing an entity built for another call here would still send that other call, because only
     * the body is forwarded; the method name records the caller's intent and nothing more.
     */
    public static void changeLanguage(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * The handler receives the server's JSON answer, which a caller can pass to
     * ResponseCodeValidator.validateResponseCodeInfo to read its code, message and title.
     */
    public static void checkGameInfo(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Returns nothing and waits for nothing here; any result, such as an identifier the server
     * assigns, can only arrive through the handler.
     */
    public static void createEvent(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void createMarket(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Whether a game is created or updated is not decided here, since the method has no branch of
     * its own; the entity alone carries that choice.
     */
    public static void createOrUpdateGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void createResult(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void createSport(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Does no confirmation or check of its own; whatever body arrives is posted as it is.
     */
    public static void deleteGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void deleteMarket(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Takes only the shared three arguments, so anything the request needs must already be inside
     * the entity when this is called.
     */
    public static void forgotPassword(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getPrivacyPolicy(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getAcceptGames(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getBetInfo(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getBetList(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getCongratulationText(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getCountryList(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getDenyGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getFieldsForResult(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getGameBetInfo(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Forwarding is identical to getGameListWithTotalInfo below; the two requests differ only in
     * the body the caller supplies.
     */
    public static void getGameList(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getGameListWithTotalInfo(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getGameResultPerBet(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getInvitedGames(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getLanguagesData(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getMarketFields(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getMarketListForSport(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getMyBets(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getOpenBets(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getSportList(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getTutorialSliderInfo(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getUserListForInvitation(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void getUsersListInvitedToGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void inviteToGame(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Like the other calls, it keeps no record that it was made, so calling it twice posts twice.
     */
    public static void markAsUsed(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Posts once for each invocation, and nothing here blocks a second post if the caller invokes
     * it twice, so any guard against repeated taps has to sit in the caller.
     */
    public static void placeBet(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * The context is handed on for the client's use and is not read in this class.
     */
    public static void sendFbData(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void sendForgotPasswordCode(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void sendGoogleData(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void sendRegistrationData(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * This method returns nothing and throws nothing of its own; the sign-in answer is visible
     * only to the handler.
     */
    public static void sendSignInData(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void sendVerificationCode(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    public static void setCheckForgotPasswordCode(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }

    /**
     * Same pass-through as every other method in the class.
     */
    public static void setVerified(Context context, StringEntity entity, JsonHttpResponseHandler responseHandler) {
        BookieHttpClient.post(context, entity, responseHandler);
    }
}
