/*
 * Holds state for the whole process in one eagerly created instance: the signed-in user, odds
 * types and the current one, language data, app config, and bet counters. Sign-in status is read
 * from saved preferences. The bet counters tie together the registered BetCenterTabFragment, whose
 * tabs show the separate counts, and the LobbyActivity, whose badge shows their sum. Every badge
 * refresh runs on the lobby's UI thread. initLanguage starts an asynchronous language fetch and
 * reads the saved language right away.
 */
package com.renbevia.bookie.controllers;

import android.content.Context;

import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.fragment.bet_center.BetCenterTabFragment;
import com.renbevia.bookie.models.BetCounter;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.models.app_config.AppConfig;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataController {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataController ourInstance = new DataController();
    private User user;
    private OddTypes[] oddTypes;
    /**
     * setMyBetUnreadCount and setOpenBetUnreadCount call into this without a null check, so it
     * must be registered first.
     */
    private BetCenterTabFragment betCenterActivity;
    private LobbyActivity lobbyActivity;
    private BetCounter betCounter;
    private AppConfig appConfig;
    private List<Language> languages;
    /**
     * Defaults to DECIMAL, so coefficients format before any choice is made.
     */
    private OddTypes currentOddType = OddTypes.DECIMAL;
    private String currentLanguage;

    public static DataController getInstance() {
        return ourInstance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private DataController() {
    }

    public boolean isSignIn(Context context) {
        String userName = PreferencesUtils.getString(context, Constants.USERNAME_TAG, null);
        String pass = PreferencesUtils.getString(context, Constants.PASSWORD_TAG, null);
        String social = PreferencesUtils.getString(context, Constants.SOCIAL_SIGN_IN, null);
        // Signed in means a saved username and password together, or a social marker. A username
        // alone gives false.
        return ((userName != null) && (pass != null)) || (social != null);

    }

    public void clearUserData(Context context) {
        // Clears the in-memory user and all three keys that isSignIn reads, so isSignIn then
        // returns false.
        getInstance().setUser(null);
        PreferencesUtils.removePreferences(context, Constants.PASSWORD_TAG);
        PreferencesUtils.removePreferences(context, Constants.USERNAME_TAG);
        PreferencesUtils.removePreferences(context, Constants.SOCIAL_SIGN_IN);

    }

    public void initSettingsTypes() {
        // getOddTypes returns null until this runs or setOddTypes is called.
        oddTypes = new OddTypes[]{OddTypes.DECIMAL, OddTypes.FRACTIONAL, OddTypes.AMERICAN, OddTypes.HONG_KONG, OddTypes.MALAY, OddTypes.INDO};
    }

    public OddTypes getCurrentOddType() {
        return currentOddType;
    }

    public void setCurrentOddType(OddTypes currentOddType) {
        this.currentOddType = currentOddType;
    }

    public OddTypes[] getOddTypes() {
        return oddTypes;
    }

    public void setOddTypes(OddTypes[] oddTypes) {
        this.oddTypes = oddTypes;
    }

    public void setBetCenterActivity(BetCenterTabFragment betCenterActivity) {
        this.betCenterActivity = betCenterActivity;
    }

    public void setMyBetUnreadCount() {
        betCenterActivity.setMyBetsCount();
    }

    public void setOpenBetUnreadCount() {
        betCenterActivity.setOpenBetCount();
    }

    public void setBetCounter(BetCounter betCounter) {
        this.betCounter = betCounter;
        // Each new counter refreshes the badge at once.
        showBetCounterBadge();
    }

    /**
     * The open lobby's badge shows the sum of both counts, from now on and on every change.
     */
    public void setLobbyActivity(LobbyActivity lobbyActivity) {
        this.lobbyActivity = lobbyActivity;
        showBetCounterBadge();
    }

    private void showBetCounterBadge() {
        // The runnable uses the lobby captured here, even if the field changes before it runs.
        final LobbyActivity activity = lobbyActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (betCounter != null) {
                        // betCounter is read when the runnable runs, not when it is queued. For
                        // example, 3 my bets and 2 open bets show a badge of 5.
                        activity.setupBadge(betCounter.getMyBet() + betCounter.getOpenBet());
                    }
                }
            });
        }
    }

    public BetCounter getBetCounter() {
        return betCounter;
    }


    /**
     * betCounter must already be set. Each count that changed is copied and its tab refreshed;
     * while the registered fragment is not on screen the counts are only copied, and its tabs read
     * them when they open. The lobby's badge shows the new sum either way.
     */
    public void updateBetCounter(final BetCounter updatedCounter) {
        if (betCenterActivity != null && betCenterActivity.getActivity() != null) {
            betCenterActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a changed count is copied and its tab refreshed.
                    if (betCounter.getMyBet() != updatedCounter.getMyBet()) {
                        betCounter.setMyBet(updatedCounter.getMyBet());
                        setMyBetUnreadCount();
                    }
                    if (betCounter.getOpenBet() != updatedCounter.getOpenBet()) {
                        betCounter.setOpenBet(updatedCounter.getOpenBet());
                        setOpenBetUnreadCount();
                    }
                }
            });
        } else if (betCounter != null) {
            betCounter.setMyBet(updatedCounter.getMyBet());
            betCounter.setOpenBet(updatedCounter.getOpenBet());
        }
        // Both runnables go to the one Android main thread in order, so the badge reads the counts
        // after they are copied.
        showBetCounterBadge();
    }

    public void initLanguage(Context context) {
        // The list arrives later. Until then getLanguages returns null or the previous list.
        WebServiceManager.getLanguagesData(context, CallModels.getLanguagesObject(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("Get Languages " + response);
                languages = new ArrayList<>(JsonParser.getLanguageList(response));
            }
        });
        // Read immediately, without waiting for the request. It is an empty string when nothing is
        // saved.
        String language = PreferencesUtils.getString(context, Constants.LANGUAGE_TAG, "");
        currentLanguage = language;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        // The list is copied. A null argument throws NullPointerException.
        this.languages = new ArrayList<>(languages);
    }
}
