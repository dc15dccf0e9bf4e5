/*
 * Robolectric tests that drive the lobby's settings tab against the shared TestServer, covering
 * the odds format, the language, the policy texts and log out. Each test gets a user from
 * Screens.signedIn, builds a LobbyActivity and taps the settings navigation item, in that order;
 * openSettings bundles these steps. The DataController singleton outlives a single test, so the
 * odds type is reset to decimal after each one.
 */
package com.renbevia.bookie.fragment.lobby.settings;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.adapters.LobbyGamesAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.PreferencesUtils;
import com.renbevia.bookie.utils.SaveAppSettings;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.newGame;
import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.waitForStarted;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings or by the test itself, and passed to the Screens helpers so they act on
     * this activity.
     */
    private LobbyActivity activity;

    /**
     * Calls TestServer.get() once before any test of the class; the language test calls it again
     * to read the user store.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * The odds test ends with FRACTIONAL set on the singleton, so without this reset later tests
     * would start with fractional odds.
     */
    @After
    public void backToDecimal() {
        DataController.getInstance().setCurrentOddType(OddTypes.DECIMAL);
    }

    /**
     * Signs in before building the activity, then opens the settings tab; the user is returned so
     * a caller can use its name.
     */
    private User openSettings(String userName) {
        User user = signedIn(userName);
        activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        tap(activity, R.id.navigation_settings);
        return user;
    }

    @Test
    public void theChosenOddsFormatShowsInTheLobbyAndTheSlipAndStays() {
        User creator = signedIn("oddsbookie");
        // A different user creates the game, so the reader sees it in the lobby as someone else's
        // game.
        String gameId = newGame(creator, "Odds format game", null);
        openSettings("oddsreader");
        // Row index 1 of the odds list is the one whose label is "Fractional", as the next
        // assertion checks.
        Screens.pickRow(activity, R.id.odds_type_layout, 1);
        assertShows(activity, R.id.current_odds, "Fractional");

        tap(activity, R.id.navigation_lobby);
        RecyclerView lobby = Screens.list(activity, LobbyGamesAdapter.class);
        // Linear search for the new game's row; if the game is absent, get() runs past the end and
        // throws, which fails the test.
        int position = 0;
        while (!((LobbyGamesAdapter) lobby.getAdapter()).getAdapterList().get(position).getGameId().equals(gameId)) {
            position++;
        }
        // A final copy is needed because the lambda below captures it.
        final int row = position;
        lobby.scrollToPosition(row);
        // Scrolling alone does not bind the row, so the test waits until a view holder exists at
        // that position.
        waitFor(() -> lobby.findViewHolderForAdapterPosition(row) != null);
        View event = ((LinearLayout) lobby.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_events)).getChildAt(0);
        // The same fractional text must appear both in the lobby row and, after the click, in the
        // slip's odd field.
        assertEquals("1/2", ((TextView) event.findViewById(R.id.tv_odd)).getText().toString());
        event.findViewById(R.id.rl_row_view).performClick();
        assertShows(activity, R.id.tv_event_od, "1/2");

        // Sets decimal in memory and then reloads the saved settings; getting FRACTIONAL back
        // shows the choice was stored, not only held in memory.
        DataController.getInstance().setCurrentOddType(OddTypes.DECIMAL);
        SaveAppSettings.readAppSettingsInfo(activity);
        assertEquals(OddTypes.FRACTIONAL, DataController.getInstance().getCurrentOddType());
    }

    @Test
    public void aChosenLanguageReloadsTheAppOnItsSettingsAndTellsTheServer() {
        User user = signedIn("languagereader");
        ActivityController<LobbyActivity> controller = Robolectric.buildActivity(LobbyActivity.class).setup();
        activity = controller.get();
        tap(activity, R.id.navigation_settings);
        Screens.pickRow(activity, R.id.language_layout, 1);
        // Waits until the server's record of this user has the new locale, which shows the change
        // was sent to the server.
        waitFor(() -> "ru_RU".equals(TestServer.get().store().userByLogin(user.getUserName()).locale));
        assertEquals("RU", PreferencesUtils.getString(activity, Constants.LANGUAGE_TAG, null));
        // Picking a language replaces the controller's activity, so the test waits until
        // controller.get() returns a new instance.
        waitFor(() -> controller.get() != activity);
        LobbyActivity reloaded = controller.get();
        assertShows(reloaded, R.id.current_language, "Русский");
        // Lets pending main-looper work, such as fragment transactions, run before the fragments
        // are counted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the reload the app lands on settings again: exactly one fragment, a
        // SettingsFragment, with the settings item selected.
        assertEquals(1, reloaded.getSupportFragmentManager().getFragments().size());
        assertTrue(reloaded.getSupportFragmentManager().getFragments().get(0) instanceof SettingsFragment);
        assertEquals(R.id.navigation_settings, ((BottomNavigationView) reloaded.findViewById(R.id.bnv)).getSelectedItemId());
    }

    @Test
    public void privacyPolicyAndTermsShowTheServersTexts() {
        openSettings("policyreader");
        tap(activity, R.id.privacy_policy_in_title);
        waitForView(activity, R.id.terms_and_condition_text);
        // The text arrives from the server after the screen appears, so the test waits for its
        // content as well as for the view.
        waitFor(() -> ((TextView) activity.findViewById(R.id.terms_and_condition_text)).getText().toString().startsWith("We keep your user name"));
        // Closes the policy screen so the next tap reaches the settings row.
        activity.onBackPressed();
        tap(activity, R.id.terms_and_condition_in_title);
        waitForView(activity, R.id.terms_and_condition_text);
        waitFor(() -> ((TextView) activity.findViewById(R.id.terms_and_condition_text)).getText().toString().startsWith("Bets are made between users"));
    }

    @Test
    public void logOutReturnsToTheWelcomeScreenForGood() {
        User user = openSettings("leaver");
        // Stored credentials give the next MainActivity something to sign in with if log out left
        // them behind.
        PreferencesUtils.putString(activity, Constants.USERNAME_TAG, user.getUserName());
        PreferencesUtils.putString(activity, Constants.PASSWORD_TAG, "secret");
        tap(activity, R.id.log_out_in_title);
        waitForStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertNull(DataController.getInstance().getUser());
        // the socket opening again asks for no session without a user
        NetworkController.getNetworkController().onMessage("Web Socket Protocol Handshake", 200);

        // A fresh MainActivity must show the tutorial and start nothing else, so no automatic
        // sign-in follows log out.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShows(next, R.id.tutorial_title, "Be the bookmaker");
        assertNull(Shadows.shadowOf(next).getNextStartedActivity());
    }
}
