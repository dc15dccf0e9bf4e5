/*
 * Tests the bet center of LobbyActivity against the test server: a bookie answering pending bets
 * on their game, a bettor's list of invitations and bets, and the counters of new bets. Accounts,
 * games and bets are made with Screens helpers, DataController's user is set to whoever the screen
 * is opened for, and server state is checked with requests sent as the right user.
 */
package com.renbevia.bookie.fragment.bet_center;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.BookieBetsAdapter;
import com.renbevia.bookie.adapters.BookieBetsItemsAdapter;
import com.renbevia.bookie.adapters.MyBetsListAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.bookie.network.SocketResponseHandler;
import com.renbevia.bookie.models.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.bet;
import static com.renbevia.bookie.Screens.newGame;
import static com.renbevia.bookie.Screens.sendAs;
import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BetCenterTest {
    private LobbyActivity activity;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Asks the server for a bet's status as its bettor and reads it from result.betStatus.
     */
    private static String status(User bettor, String betId) throws Exception {
        return sendAs(bettor, "getBetInfo", "{\"betId\":\"" + betId + "\"}").getJSONObject("result").getString("betStatus");
    }

    private void openBetCenter(User user) {
        // Sets the user first and builds a new lobby each time, then switches to the bet center
        // tab.
        DataController.getInstance().setUser(user);
        activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        tap(activity, R.id.navigation_bet_center);
    }

    @Test
    public void theBookieAnswersPendingBetsOnTheirGames() throws Exception {
        User creator = signedIn("bookie");
        String gameId = newGame(creator, "Answered game", null);
        User[] bettors = new User[4];
        String[] bets = new String[4];
        // Four bettors place bets of 10 to 13 on the creator's game, leaving four pending bets.
        for (int i = 0; i < 4; i++) {
            bettors[i] = signedIn("answered" + i);
            bets[i] = bet(bettors[i], creator, gameId, 0, 10 + i);
        }
        openBetCenter(creator);
        RecyclerView games = Screens.list(activity, BookieBetsAdapter.class);
        View row = games.getChildAt(0);
        assertEquals("Answered game", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
        LinearLayout pending = (LinearLayout) row.findViewById(R.id.choose_layout);
        // Of the four pending bets, two are shown in the row and the other two are counted in the
        // more text.
        assertEquals(2, pending.getChildCount());
        assertEquals("2 " + activity.getString(R.string.more_bets_text), ((TextView) row.findViewById(R.id.choose_text)).getText().toString());

        // Accepting the first shown bet must make it accepted on the server and move it to the
        // answered layout, which then holds one row.
        pending.getChildAt(0).findViewById(R.id.accept).performClick();
        waitFor(() -> status(bettors[0], bets[0]).equals("accepted"));
        waitFor(() -> ((LinearLayout) games.getChildAt(0).findViewById(R.id.not_choose_layout)).getChildCount() == 1);

        tap(activity, R.id.choose_text);
        RecyclerView more = Screens.list(activity, BookieBetsItemsAdapter.class);
        // The more list holds the three bets still pending.
        assertEquals(3, more.getAdapter().getItemCount());
        // An accept made while the server is unreachable must report the refusal and leave all
        // three bets in the list.
        assertTrue(Screens.messageWhenUnreachable(activity, () -> more.getChildAt(0).findViewById(R.id.accept).performClick()).contains("refused"));
        Screens.tapDialogOk();
        assertEquals(3, more.getAdapter().getItemCount());
        more.getChildAt(0).findViewById(R.id.decline).performClick();
        // Declining one is stored as denied.
        waitFor(() -> status(bettors[1], bets[1]).equals("denied"));

        activity.onBackPressed();
        // After going back, a new bet center loads from the server again; its answered list holds
        // the accepted bet and the denied one.
        openBetCenter(creator);
        View reloaded = Screens.list(activity, BookieBetsAdapter.class).getChildAt(0);
        ((TextView) reloaded.findViewById(R.id.no_choose_text)).performClick();
        RecyclerView answered = Screens.list(activity, BookieBetsItemsAdapter.class);
        assertEquals(2, answered.getAdapter().getItemCount());
    }

    @Test
    public void myBetsShowInvitationsAndBetsWithTheirDetails() throws Exception {
        User creator = signedIn("inviting");
        // The user is invited to one game and has a bet accepted on another, so both kinds of item
        // appear.
        String invitedTo = newGame(creator, "Invited game", null);
        String betOn = newGame(creator, "Bet game", null);
        User me = signedIn("mybetsuser");
        sendAs(creator, "inviteToGame", "{\"gameId\":\"" + invitedTo + "\",\"userIds\":[\"" + me.getUserId() + "\"]}");
        String betId = bet(me, creator, betOn, 0, 25);
        sendAs(creator, "acceptBet", "{\"betId\":\"" + betId + "\"}");

        // Page 1 of the pager is the my bets list.
        openBetCenter(me);
        ((ViewPager) waitForView(activity, R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = Screens.list(activity, MyBetsListAdapter.class);
        // Six rows are awaited; the checks read the invites header at 1, the invitation at 2 and
        // the accepted bet at 4.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals(activity.getString(R.string.bet_invites_count_title) + "(1)",
                ((TextView) list.getChildAt(1).findViewById(R.id.recipe_textview)).getText().toString());
        // The invitation text has two spaces where the bet's row below has its status.
        assertEquals("inviting  " + activity.getString(R.string.bet_invitation_text),
                ((TextView) list.getChildAt(2).findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("inviting accepted " + activity.getString(R.string.your_bet_on_text),
                ((TextView) list.getChildAt(4).findViewById(R.id.user_name_text_view)).getText().toString());
        String date = ((TextView) list.getChildAt(4).findViewById(R.id.date_text_view)).getText().toString();
        // The date is shown on a 12-hour clock and ends in AM or PM.
        assertTrue(date, date.endsWith(" AM") || date.endsWith(" PM"));

        // View opens the bet's details with its stake and game; after going back, the invitation's
        // View opens the invited game.
        list.getChildAt(4).findViewById(R.id.view_text).performClick();
        assertShows(activity, R.id.stake, "25");
        assertShows(activity, R.id.game_name, "Bet game");
        activity.onBackPressed();
        Screens.list(activity, MyBetsListAdapter.class).getChildAt(2).findViewById(R.id.view_text).performClick();
        assertShows(activity, R.id.game_name, "Invited game");
    }

    @Test
    public void liveCountersRiseWithNewBetsOnEveryTabAndClearWhenSeen() throws Exception {
        User creator = signedIn("counted");
        String gameId = newGame(creator, "Counted game", null);
        // A bet by another account gives the creator one new bet; the creator is made the current
        // user again after each bettor signs in.
        bet(signedIn("counter"), creator, gameId, 0, 5);
        DataController.getInstance().setUser(creator);
        activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        // a session for this user on the socket an earlier test opened, as its opening asks for one
        NetworkController.getNetworkController().swarmRequestSession(1);
        final TextView badge = (TextView) activity.findViewById(R.id.badge);
        // an update that holds no result changes nothing
        new SocketResponseHandler(activity).parseOnMessage("{\"code\":1,\"isUpdate\":true}");
        // The badge rises to 1, and on the profile tab to 2 after a second bet.
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("1"));
        tap(activity, R.id.navigation_profile);
        bet(signedIn("counter2"), creator, gameId, 0, 5);
        DataController.getInstance().setUser(creator);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("2"));

        // Opening the bet center clears the badge; a bet made while it is open shows 1 on the
        // badge and 1+ in tv_count.
        tap(activity, R.id.navigation_bet_center);
        waitFor(() -> badge.getVisibility() == View.GONE);
        bet(signedIn("counter3"), creator, gameId, 0, 5);
        DataController.getInstance().setUser(creator);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("1"));
        assertShows(activity, R.id.tv_count, "1+");
        // Leaving for the lobby and coming back clears the badge again.
        tap(activity, R.id.navigation_lobby);
        tap(activity, R.id.navigation_bet_center);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }
}
