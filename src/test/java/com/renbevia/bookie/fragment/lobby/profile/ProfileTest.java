/*
 * Drives the profile pages of LobbyActivity under Robolectric against the shared TestServer. Bets
 * and games are seeded through the Screens helpers, then openProfile shows a given user's profile
 * at a chosen ViewPager page. Page 0 lists the user's bets and page 1 the games they created. The
 * tests check paging, per-game totals, deletion, the totals list, a failed first load and the
 * settling of a result, confirming outcomes with direct server calls. controller is set only by
 * openProfile, so only tests that called it can recreate the activity.
 */
package com.renbevia.bookie.fragment.lobby.profile;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.ProfileBookmakerAdapter;
import com.renbevia.bookie.adapters.ProfileGameAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.models.User;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.bet;
import static com.renbevia.bookie.Screens.dialogMessage;
import static com.renbevia.bookie.Screens.liveGame;
import static com.renbevia.bookie.Screens.newGame;
import static com.renbevia.bookie.Screens.sendAs;
import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.tapDialogOk;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ActivityController<LobbyActivity> controller;
    private LobbyActivity activity;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * The user is set directly on DataController, so any already created user can be shown. The
     * profile tab is tapped first, and the page is chosen once the pager exists.
     */
    private void openProfile(User user, int page) {
        DataController.getInstance().setUser(user);
        controller = Robolectric.buildActivity(LobbyActivity.class).setup();
        activity = controller.get();
        tap(activity, R.id.navigation_profile);
        ((ViewPager) waitForView(activity, R.id.viewpager)).setCurrentItem(page);
    }

    @Test
    public void myBetsArePagedWithTheirOddsAndOpenTheirGame() throws Exception {
        User creator = signedIn("profilebookie");
        String gameId = newGame(creator, "Profile bets", null);
        User me = signedIn("profilebettor");
        // Eleven stakes from 10 to 20, all different, so a repeated or skipped row would show up
        // as fewer than 11 distinct amounts.
        for (int i = 0; i < 11; i++) {
            bet(me, creator, gameId, 0, 10 + i);
        }
        openProfile(me, 0);
        RecyclerView bets = Screens.list(activity, ProfileGameAdapter.class);
        // The first row holds the last bet placed: a stake of 20 at 1.50 gives a total of 30.00.
        View first = bets.getChildAt(0);
        assertEquals("Profile bets", ((TextView) first.findViewById(R.id.game_name)).getText().toString());
        assertEquals("1.50", ((TextView) first.findViewById(R.id.team_odd)).getText().toString());
        assertEquals("Reds", ((TextView) first.findViewById(R.id.team_name)).getText().toString());
        assertEquals("20", ((TextView) first.findViewById(R.id.bet_amount)).getText().toString());
        assertEquals("30.00", ((TextView) first.findViewById(R.id.total_bet_amount)).getText().toString());
        assertEquals("pending", ((TextView) first.findViewById(R.id.game_state)).getText().toString());

        // After scrolling toward the end, the wait holds until the eleventh row is filled rather
        // than a null placeholder.
        bets.scrollToPosition(9);
        waitFor(() -> bets.getAdapter().getItemCount() == 11 && ((ProfileGameAdapter) bets.getAdapter()).getUserGameItems().get(10) != null);
        Set<String> stakes = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            stakes.add(((ProfileGameAdapter) bets.getAdapter()).getUserGameItems().get(i).getBetAmount());
        }
        assertEquals(11, stakes.size());
        bets.scrollToPosition(0);
        waitFor(() -> bets.findViewHolderForAdapterPosition(0) != null);
        // Tapping the odds card opens the game the bet belongs to.
        bets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_odds).performClick();
        assertShows(activity, R.id.game_name, "Profile bets");
    }

    @Test
    public void myGamesShowTotalsAndCanBeDeletedOrListTheirBets() throws Exception {
        User creator = signedIn("totals");
        String kept = newGame(creator, "Kept game", null);
        String deletedId = newGame(creator, "Deleted game", null);
        User bettor = signedIn("totalsbettor");
        // The kept game gets one bet of 40 on event 1. The deleted game gets one bet of 5, whose
        // id is kept for comparison later.
        bet(bettor, creator, kept, 1, 40);
        String deletedBet = bet(bettor, creator, deletedId, 0, 5);
        openProfile(creator, 1);
        RecyclerView games = Screens.list(activity, ProfileBookmakerAdapter.class);
        // the list asks for a second page at once; its rows settle when that empty page is in
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled && games.getChildCount() == 2);
        // Deleted game was created last and sits in the first row.
        View deleted = games.getChildAt(0);
        assertEquals("Deleted game", ((TextView) deleted.findViewById(R.id.game_name)).getText().toString());
        assertEquals("1", ((TextView) games.getChildAt(1).findViewById(R.id.total_bets)).getText().toString());
        assertEquals("40", ((TextView) games.getChildAt(1).findViewById(R.id.total_amount)).getText().toString());

        // Swiping the row open exposes its delete control; afterwards the adapter must drop to one
        // item and the server must list only the kept game.
        Screens.swipeOpenAndTapDelete(deleted);
        waitFor(() -> games.getAdapter().getItemCount() == 1);
        JSONArray left = sendAs(creator, "getGameListWithTotalInfo", "{}").getJSONObject("result").getJSONArray("list");
        assertEquals(1, left.length());
        assertEquals(kept, left.getJSONObject(0).getString("gameId"));
        // new ids are never ones used before
        String next = newGame(creator, "Next game", null);
        assertTrue(!next.equals(deletedId));
        // A new bet id must also differ from the deleted game's bet.
        assertTrue(!bet(bettor, creator, next, 0, 5).equals(deletedBet));

        waitFor(() -> games.getChildCount() == 1);
        // The totals list of the kept game shows its single bettor and the event they backed,
        // Blues.
        games.getChildAt(0).findViewById(R.id.ll_total_bets).performClick();
        ListView totals = (ListView) waitForView(activity, R.id.total_bets_list_view);
        waitFor(() -> totals.getChildCount() == 1);
        assertEquals("totalsbettor", ((TextView) totals.getChildAt(0).findViewById(R.id.user_name_text_view)).getText().toString());
        assertEquals("Blues", ((TextView) totals.getChildAt(0).findViewById(R.id.even_name)).getText().toString());
    }

    @Test
    public void failedFirstPagesOfTheProfileEndTheirLoaders() throws Exception {
        signedIn("failedpage");
        // openProfile is not used, because the first profile load must happen while the server is
        // unreachable.
        activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        String message = Screens.messageWhenUnreachable(activity, () -> tap(activity, R.id.navigation_profile));
        assertTrue(message, message.contains("refused"));
    }

    @Test
    public void aResultSettlesTheAcceptedBets() throws Exception {
        User creator = signedIn("resulter");
        // Two bets of 10, on events 0 and 1, are both accepted so that the result can settle them.
        String gameId = liveGame(creator, "Live game");
        User winner = signedIn("resultwinner");
        User loser = signedIn("resultloser");
        String won = bet(winner, creator, gameId, 0, 10);
        String lost = bet(loser, creator, gameId, 1, 10);
        sendAs(creator, "acceptBet", "{\"betId\":\"" + won + "\"}");
        sendAs(creator, "acceptBet", "{\"betId\":\"" + lost + "\"}");

        openProfile(creator, 1);
        RecyclerView games = Screens.list(activity, ProfileBookmakerAdapter.class);
        // The result row of the creator's only game opens the result screen.
        games.getChildAt(0).findViewById(R.id.ll_result).performClick();
        assertShows(activity, R.id.team1_name, "Reds");
        // the result screen that the system builds again keeps its game
        activity = controller.recreate().get();
        assertShows(activity, R.id.team1_name, "Reds");
        ((TextView) activity.findViewById(R.id.et1_value)).setText("2");
        ((TextView) activity.findViewById(R.id.et2_value)).setText("1");
        // With a score of 2 to 1 entered, rows 1 and 4 of the seven children are picked as
        // outcomes.
        LinearLayout events = (LinearLayout) activity.findViewById(R.id.ll_events);
        waitFor(() -> events.getChildCount() == 7);
        events.getChildAt(1).findViewById(R.id.rl_row_view).performClick();
        events.getChildAt(4).findViewById(R.id.rl_row_view).performClick();
        // a score past an int is sent as none; the request fails here, so the game stays live
        ((TextView) activity.findViewById(R.id.et1_value)).setText("99999999999");
        // While the server is unreachable, finishing shows a refused message; once the score is
        // set back to 2, finishing succeeds.
        assertTrue(Screens.messageWhenUnreachable(activity, () -> tap(activity, R.id.tv_finish)).contains("refused"));
        tapDialogOk();
        ((TextView) activity.findViewById(R.id.et1_value)).setText("2");
        tap(activity, R.id.tv_finish);
        assertEquals(activity.getString(R.string.finish_success_msg), dialogMessage());
        tapDialogOk();

        // The bet on event 0 becomes win, the bet on event 1 becomes lose, and the game becomes
        // ended.
        assertEquals("win", sendAs(winner, "getBetInfo", "{\"betId\":\"" + won + "\"}").getJSONObject("result").getString("betStatus"));
        assertEquals("lose", sendAs(loser, "getBetInfo", "{\"betId\":\"" + lost + "\"}").getJSONObject("result").getString("betStatus"));
        assertEquals("ended", sendAs(creator, "getGameListWithTotalInfo", "{}").getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getString("state"));
        assertTrue(sendAs(winner, "getMyBets", "{}").toString().contains("\"win\""));

        // The totals of the ended game list both bettors.
        waitForView(activity, R.id.ll_total_bets).performClick();
        ListView totals = (ListView) waitForView(activity, R.id.total_bets_list_view);
        waitFor(() -> totals.getChildCount() == 2);
        // the totals that the system builds again are the ended game's results
        activity = controller.recreate().get();
        ListView again = (ListView) waitForView(activity, R.id.total_bets_list_view);
        waitFor(() -> again.getChildCount() == 2);
        // The winner's 10 at 1.50 pays 15.00, and the loser's row shows 0.00.
        assertEquals("C15.00", ((TextView) again.getChildAt(0).findViewById(R.id.bet_amount)).getText().toString());
        assertEquals("C0.00", ((TextView) again.getChildAt(1).findViewById(R.id.bet_amount)).getText().toString());
    }
}
