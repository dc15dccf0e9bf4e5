/*
 * Drives LobbyActivity under Robolectric against the shared TestServer. Each test seeds users,
 * games, invites or bets through the Screens helpers, then opens the lobby as a separate reader.
 * It checks what the game list, sport filters, search, key dialog, pull to refresh, detail screen,
 * bet slip and creator profile show. openLobby must run before shownGameIds or card, because both
 * read the list field it sets. Tests that rebuild a screen with controller.recreate reassign
 * activity afterwards. Where the screen alone cannot prove an outcome, the test asks the server
 * directly through sendAs and compares.
 */
package com.renbevia.bookie.fragment.lobby;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.BookmakerGameAdapter;
import com.renbevia.bookie.adapters.LobbyGamesAdapter;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.User;
import com.renbevia.bookie.views.MarketTextView;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.dialogMessage;
import static com.renbevia.bookie.Screens.newGame;
import static com.renbevia.bookie.Screens.sendAs;
import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.tapDialogOk;
import static com.renbevia.bookie.Screens.type;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * Kept so a test can rebuild the same activity with recreate and then check that the rebuilt
     * screen keeps its content.
     */
    private ActivityController<LobbyActivity> controller;
    private LobbyActivity activity;
    private RecyclerView list;

    /**
     * Runs once for the class, so the server is up before any test signs users in or creates
     * games.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * The user is signed in before the activity is built, so the lobby loads as them. setup takes
     * the activity through create, start and resume, and the final wait holds until the first page
     * has produced rows.
     */
    private void openLobby(String userName) {
        signedIn(userName);
        controller = Robolectric.buildActivity(LobbyActivity.class).setup();
        activity = controller.get();
        list = (RecyclerView) waitForView(activity, R.id.recycle_view);
        waitFor(() -> list.getChildCount() > 0);
    }

    /**
     * Reads ids from the adapter's backing list, including rows not laid out. A null item is
     * recorded as null, so waits can tell an unfilled row from a loaded one.
     */
    private List<String> shownGameIds() {
        List<String> ids = new ArrayList<>();
        for (LobbyGameItem item : ((LobbyGamesAdapter) list.getAdapter()).getAdapterList()) {
            ids.add(item == null ? null : item.getGameId());
        }
        return ids;
    }

    /**
     * The card of the game, scrolled into view.
     */
    private View card(final String gameId) {
        // indexOf gives -1 for an unlisted id, and the assert turns that into a readable failure
        // instead of a bad scroll.
        final int position = shownGameIds().indexOf(gameId);
        assertTrue("game " + gameId + " is not listed", position >= 0);
        list.scrollToPosition(position);
        // A view holder exists only once the scroll has been laid out, so the wait must come
        // before the lookup.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theLobbyListsGamesAndPagesWithoutSkippingOrRepeating() throws Exception {
        User creator = signedIn("pager");
        // 21 games plus Derby make 22, more than the 20 the server query below returns, so the
        // list must hold more than one page's worth.
        for (int i = 0; i < 21; i++) {
            newGame(creator, "Page game " + i, null);
        }
        String newest = newGame(creator, "Derby", null);
        openLobby("pagereader");
        View card = card(newest);
        assertEquals("pager", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Football", ((TextView) card.findViewById(R.id.sport_name)).getText().toString());
        assertEquals("Derby", ((TextView) card.findViewById(R.id.game_name)).getText().toString());
        assertEquals("Winner", ((TextView) card.findViewById(R.id.tv_team_names)).getText().toString());
        // The card of a game made with the default arguments shows two event rows under its Winner
        // market.
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.ll_events)).getChildCount());

        // The server's own first 20 ids, in order, are the reference the list must match.
        JSONArray all = sendAs(creator, "getGameList", "{\"start\":0,\"limit\":20}").getJSONObject("result").getJSONArray("list");
        list.scrollToPosition(9);
        // After scrolling to position 9, the wait holds until at least 20 rows are present and
        // none of them is a null placeholder.
        waitFor(() -> list.getAdapter().getItemCount() >= 20 && !shownGameIds().contains(null));
        // Matching each of the 20 positions proves that no game was skipped or repeated.
        for (int i = 0; i < 20; i++) {
            assertEquals(all.getJSONObject(i).getString("gameId"), shownGameIds().get(i));
        }
    }

    @Test
    public void aSportFilterShowsOnlyItsGamesAndAllEventsShowsEveryGame() {
        User creator = signedIn("filterer");
        // The last argument picks the sport; the checks below expect 2 to list as Basketball and 1
        // as Football.
        newGame(creator, "Hoops", null, 2);
        final String football = newGame(creator, "Kickoff", null, 1);
        openLobby("filterreader");
        final RecyclerView filters = (RecyclerView) activity.findViewById(R.id.filter_recycle);
        // Filter row 1 must be laid out before its image can be clicked.
        waitFor(() -> filters.getChildCount() > 1);
        filters.getChildAt(1).findViewById(R.id.category_image).performClick();
        // The football game leaving the list shows that the filter applied; every remaining item
        // must then be Basketball.
        waitFor(() -> !shownGameIds().contains(football));
        for (LobbyGameItem item : ((LobbyGamesAdapter) list.getAdapter()).getAdapterList()) {
            assertEquals("Basketball", item.getSportName());
        }
        // The all-events control is found by its visibility rather than its position, so whichever
        // filter row shows it is the one clicked.
        for (int i = 0; i < filters.getChildCount(); i++) {
            View allEvents = filters.getChildAt(i).findViewById(R.id.no_filter_text);
            if (allEvents.getVisibility() == View.VISIBLE) {
                allEvents.performClick();
            }
        }
        waitFor(() -> shownGameIds().contains(football));
    }

    @Test
    public void aSearchedIdShowsThatGameAndClosingTheSearchShowsAll() {
        User creator = signedIn("searcher");
        final String sought = newGame(creator, "Sought", null);
        final String other = newGame(creator, "Other", null);
        openLobby("searchreader");
        final SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        // The search view is expanded before the query is set, and true submits the query at once.
        searchView.setIconified(false);
        searchView.setQuery(sought, true);
        waitFor(() -> shownGameIds().size() == 1 && shownGameIds().contains(sought));
        // Clearing the text without submitting, then pressing close, brings every game back.
        searchView.setQuery("", false);
        searchView.findViewById(R.id.search_close_btn).performClick();
        waitFor(() -> shownGameIds().contains(other));
    }

    @Test
    public void aPrivateGameOpensWithItsKeyOnly() {
        User creator = signedIn("keeper");
        String secret = newGame(creator, "Secret match", "ABCDE");
        openLobby("keyreader");
        // A game made with a key stays out of the public list.
        assertTrue(!shownGameIds().contains(secret));
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        searchView.setIconified(false);
        // Searching for its id opens the key dialog instead of the game.
        searchView.setQuery(secret, true);
        final Dialog dialog = Screens.keyDialog();
        // Snapshot of the list, used to prove that neither a wrong key nor going back changes it.
        List<String> before = shownGameIds();
        Screens.typeKey(dialog, "WRONG");
        final EditText first = (EditText) dialog.findViewById(R.id.verificationCode1);
        // A wrong key switches the first box to the error background, and the drawable's resource
        // id is what the wait checks.
        waitFor(() -> Shadows.shadowOf(first.getBackground()).getCreatedFromResId() == R.drawable.ic_verification_edit_text_bg_error);
        assertEquals(before, shownGameIds());
        Screens.typeKey(dialog, "ABCDE");
        // The right key opens the game's detail screen.
        assertShows(activity, R.id.game_name, "Secret match");
        // Going back returns to the lobby, whose list must still equal the snapshot.
        activity.onBackPressed();
        waitForView(activity, R.id.recycle_view);
        assertEquals(before, shownGameIds());
    }

    @Test
    public void pullingToRefreshShowsNewGames() throws Exception {
        User creator = signedIn("refresher");
        openLobby("refreshreader");
        // The game is created after the lobby has loaded, so only a refresh can bring it in.
        final String fresh = newGame(creator, "Fresh", null);
        assertTrue(!shownGameIds().contains(fresh));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // The listener the lobby registered is held in a private field of SwipeRefreshLayout, so
        // it is read by reflection and called directly. setRefreshing(true) comes first, putting
        // the view in the state a real pull would leave.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> shownGameIds().contains(fresh));
    }

    @Test
    public void gameDetailsShowTheGameAndTheCreatorSeesWhoIsInvited() {
        User creator = signedIn("detailer");
        User guest = signedIn("detailguest");
        String gameId = newGame(creator, "Details", null);
        // The guest is invited before the lobby opens, so the creator's own detail screen has
        // someone to list later.
        sendAs(creator, "inviteToGame", "{\"gameId\":\"" + gameId + "\",\"userIds\":[\"" + guest.getUserId() + "\"]}");
        openLobby("detailreader");
        // detailreader did not create this game, so the invite section must stay hidden below.
        card(gameId).findViewById(R.id.lobby_item).performClick();
        assertShows(activity, R.id.game_name, "Details");
        assertShows(activity, R.id.tv_team_names, "Reds - Blues");
        // A newer game exists before the rebuild, so the rebuilt screen must still show Details
        // rather than the newest game.
        newGame(creator, "Later", null);
        // the screen that the system builds again shows the same game
        activity = controller.recreate().get();
        assertShows(activity, R.id.tv_team_names, "Reds - Blues");
        assertShows(activity, R.id.game_name, "Details");
        assertShows(activity, R.id.location, "Home");
        LinearLayout events = (LinearLayout) activity.findViewById(R.id.ll_ev_events);
        // The layout has seven children: index 0 is the Winner market header and index 2 carries
        // the 2.50 odd.
        waitFor(() -> events.getChildCount() == 7);
        assertEquals("Winner", ((MarketTextView) events.getChildAt(0)).getText().toString());
        assertEquals("2.50", ((TextView) events.getChildAt(2).findViewById(R.id.tv_odd)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_invite_friends).getVisibility());

        // A second creator opens the details of their own game, where the invited list must show
        // at least the guest.
        signedIn("detailer2");
        // The game and the invite are made as whichever user DataController holds after detailer2
        // signs in.
        String own = newGame(com.renbevia.bookie.controllers.DataController.getInstance().getUser(), "Mine", null);
        sendAs(com.renbevia.bookie.controllers.DataController.getInstance().getUser(), "inviteToGame",
                "{\"gameId\":\"" + own + "\",\"userIds\":[\"" + guest.getUserId() + "\"]}");
        // The detail fragment is pushed straight onto the activity rather than reached through the
        // lobby list.
        activity.pushFragment(EventInfoFragment.newInstance(own), true);
        final RecyclerView invited = (RecyclerView) waitForView(activity, R.id.rv_invite_people);
        waitFor(() -> invited.getAdapter() != null && invited.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aBetOnAnEventWaitsForTheCreator() throws Exception {
        User creator = signedIn("bookmaker");
        String gameId = newGame(creator, "Bet on me", null);
        openLobby("punter");
        ((LinearLayout) card(gameId).findViewById(R.id.ll_events)).getChildAt(0).findViewById(R.id.rl_row_view).performClick();
        // Tapping the first event row of the card opens the bet slip, whose 50 preset is waited
        // for.
        waitForView(activity, R.id.tv_def_50);
        // the slip that the system builds again bets on the same event
        activity = controller.recreate().get();
        tap(activity, R.id.tv_def_50);
        // The 50 preset at a 1.50 odd gives the possible return of 75.
        assertShows(activity, R.id.tv_possible_return, "75");
        // The bottom navigation is hidden while the slip is open and must reappear once the bet is
        // placed.
        assertEquals(View.GONE, activity.findViewById(R.id.bnv).getVisibility());
        // Stakes of 0 and 100000001 both get the same low-amount message; the later stake of 20 is
        // accepted.
        type(activity, R.id.et_value, "0");
        tap(activity, R.id.tv_place_bet);
        assertEquals(activity.getString(R.string.low_amount_text), dialogMessage());
        tapDialogOk();
        type(activity, R.id.et_value, "100000001");
        tap(activity, R.id.tv_place_bet);
        assertEquals(activity.getString(R.string.low_amount_text), dialogMessage());
        tapDialogOk();
        type(activity, R.id.et_value, "20");
        // While the server is unreachable, placing the bet shows a refused message. The same tap
        // then succeeds, so a failed send leaves the slip usable.
        assertTrue(Screens.messageWhenUnreachable(activity, () -> tap(activity, R.id.tv_place_bet)).contains("refused"));
        tapDialogOk();
        tap(activity, R.id.tv_place_bet);
        assertEquals(activity.getString(R.string.betslip_dialog_text), dialogMessage());
        tapDialogOk();
        waitFor(() -> activity.findViewById(R.id.bnv).getVisibility() == View.VISIBLE);

        // Seen from the creator's side, the bet waits as pending with its amount of 20.
        JSONArray open = sendAs(creator, "getOpenBets", "{}").getJSONObject("result").getJSONArray("list");
        assertEquals("pending", open.getJSONObject(0).getJSONArray("bets").getJSONObject(0).getString("betStatus"));
        assertEquals("20", open.getJSONObject(0).getJSONArray("bets").getJSONObject(0).getString("amount"));
    }

    @Test
    public void aCreatorsProfileShowsTheirBetsAndGames() {
        User creator = signedIn("profiled");
        User other = signedIn("profiledother");
        String theirs = newGame(other, "Their game", null);
        // The id of the first event in the first market of the other user's game, on which the
        // creator bets 5.
        String eventId = sendAs(other, "getGameList", "{\"gameId\":\"" + theirs + "\"}").optJSONObject("result").optJSONArray("list")
                .optJSONObject(0).optJSONArray("markets").optJSONObject(0).optJSONArray("events").optJSONObject(0).optString("eventId");
        sendAs(creator, "doBet", "{\"eventId\":" + eventId + ",\"amount\":5}");
        String mine = newGame(creator, "Profiled game", null);
        openLobby("profilereader");
        // Tapping the avatar opens the creator's profile, whose first page lists their bets.
        card(mine).findViewById(R.id.avatar_layout).performClick();
        assertShows(activity, R.id.user_name, "profiled");
        RecyclerView bets = Screens.list(activity, BookmakerGameAdapter.class);
        assertEquals("Their game", ((TextView) bets.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 lists the creator's games; list is repointed here so that shownGameIds and card
        // read this list.
        list = Screens.list(activity, LobbyGamesAdapter.class);
        waitFor(() -> shownGameIds().contains(mine));
        card(mine).findViewById(R.id.lobby_item).performClick();
        assertShows(activity, R.id.game_name, "Profiled game");
    }

}
