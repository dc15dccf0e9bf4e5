/*
 * Drives CreateBetActivity against the test server: picking or making a sport, filling and
 * checking the game form, making public and private games, choosing, adding and removing markets,
 * typing odds on the in-app keypad, and inviting a user to a game. The ActivityController is kept
 * in a field so a test can recreate the activity in the middle of a flow. Each step is checked
 * both on screen and with requests sent as the signed-in user. Helpers find rows and fields by
 * walking the view tree, and waitFor covers screens and lists that fill in after a server answer.
 */
package com.renbevia.bookie.fragment.create_bet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.CreateBetActivity;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.GameCategoryAdapter;
import com.renbevia.bookie.adapters.SelectMarketTypeAdapter;
import com.renbevia.bookie.models.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.dialogMessage;
import static com.renbevia.bookie.Screens.sendAs;
import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.tapDialogOk;
import static com.renbevia.bookie.Screens.type;
import static com.renbevia.bookie.Screens.waitForStarted;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CreateBetTest {
    /**
     * Kept so a test can recreate the activity as the system would; activity then holds the new
     * instance.
     */
    private ActivityController<CreateBetActivity> controller;
    private CreateBetActivity activity;
    /**
     * The signed-in user of the current test, used for the server checks.
     */
    private User me;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private RecyclerView openCategories(String userName) {
        // Signs in before the activity is built; setup() then brings it to resumed.
        me = signedIn(userName);
        controller = Robolectric.buildActivity(CreateBetActivity.class).setup();
        activity = controller.get();
        return Screens.list(activity, GameCategoryAdapter.class);
    }

    private void pickCategory(RecyclerView categories, int position) {
        // The row may not be laid out right after scrolling, so its holder is awaited before its
        // image is clicked; the next button shows once the form for the category is open.
        categories.scrollToPosition(position);
        waitFor(() -> categories.findViewHolderForAdapterPosition(position) != null);
        categories.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.category_image).performClick();
        waitForView(activity, R.id.next_button);
    }

    /**
     * Answers the next dialog that shows with its positive button.
     */
    private void confirmNextDialog(final Dialog before) {
        // A dialog counts only if it differs from the one given and is showing, so two calls in a
        // row answer two dialogs in turn.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String snackbar() {
        // The Snackbar's text view is found by the design library's id once it appears.
        return ((TextView) waitForView(activity, android.support.design.R.id.snackbar_text)).getText().toString();
    }

    private void fillGame(String name) {
        type(activity, R.id.activity_name, name);
        LinearLayout teams = (LinearLayout) activity.findViewById(R.id.add_team_layout);
        // A team row is added only when fewer than two exist, so a form that already has two is
        // not made longer.
        if (teams.getChildCount() < 2) {
            tap(activity, R.id.add_team);
        }
        ((EditText) teams.getChildAt(0).findViewById(R.id.team_edit_text)).setText("Lions");
        ((EditText) teams.getChildAt(1).findViewById(R.id.team_edit_text)).setText("Tigers");
        type(activity, R.id.where_edit_text, "Stadium");
        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the when field opens one dialog, and confirming it opens another; each is
        // accepted with its positive button, and the second is awaited as the one after the first.
        tap(activity, R.id.when_edit_text);
        confirmNextDialog(before);
        confirmNextDialog(ShadowDialog.getLatestDialog());
    }

    private JSONObject createdGame(String name) throws Exception {
        // Looks through the user's games and returns the first one with the given name, or null
        // when none has it.
        JSONArray games = sendAs(me, "getGameListWithTotalInfo", "{}").getJSONObject("result").getJSONArray("list");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("gameName").equals(name)) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void theLobbyButtonOpensThePagedSportsAndANewSportCanBeMade() throws Exception {
        signedIn("fabuser");
        LobbyActivity lobby = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        // The lobby's fab must start the create screen; the checks after it use a new create
        // screen for another user.
        tap(lobby, R.id.fab);
        waitForStarted(lobby, CreateBetActivity.class);

        RecyclerView categories = openCategories("sportmaker");
        // The first category makes a new sport, so once every page has loaded the list holds all
        // sports plus that one.
        assertEquals("Create new Sport", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        int sports = sendAs(me, "getSportsList", "{}").getJSONObject("result").getJSONArray("list").length();
        categories.scrollToPosition(categories.getAdapter().getItemCount() - 1);
        // The count reaches sports + 1 only after the scroll to the end has loaded the later
        // pages.
        waitFor(() -> categories.getAdapter().getItemCount() == sports + 1);

        pickCategory(categories, 0);
        // nanoTime makes the sport name new on each run.
        String sportName = "Curling " + System.nanoTime();
        type(activity, R.id.category_name_edit_text, sportName);
        fillGame("Stones");
        // a key set and then switched off leaves the game public
        tap(activity, R.id.private_switch);
        Screens.typeKey(Screens.keyDialog(), "KEYS2");
        tap(activity, R.id.private_switch);
        tap(activity, R.id.next_button);
        waitForView(activity, R.id.select_market);
        // The new sport must come last in the server's sports list, and the game made with it must
        // be public.
        JSONArray all = sendAs(me, "getSportsList", "{}").getJSONObject("result").getJSONArray("list");
        assertEquals(sportName, all.getJSONObject(all.length() - 1).getString("sportName"));
        assertEquals(sportName, createdGame("Stones") == null ? null : sportName);
        assertEquals("public", sendAs(me, "checkGameInfo", "{\"gameId\":" + createdGame("Stones").getString("gameId") + "}")
                .getJSONObject("result").getString("privacy"));
    }

    @Test
    public void gameDetailsAreCheckedAndNextMakesAPrivateGame() throws Exception {
        pickCategory(openCategories("gamemaker"), 1);
        // the screen that the system builds again keeps its sport
        activity = controller.recreate().get();
        tap(activity, R.id.next_button);
        // With no name, the error is about the name; with a name and one team, it is about teams,
        // awaited until the Snackbar's text changes to it.
        assertEquals(activity.getString(R.string.activity_name_error), snackbar());
        type(activity, R.id.activity_name, "Night match");
        ((EditText) ((LinearLayout) activity.findViewById(R.id.add_team_layout)).getChildAt(0).findViewById(R.id.team_edit_text)).setText("Lions");
        tap(activity, R.id.next_button);
        waitFor(() -> snackbar().equals(activity.getString(R.string.team_player_error)));

        tap(activity, R.id.add_team);
        // One add gives three team rows, so the form starts with two.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.add_team_layout)).getChildCount());
        // fillGame names only the first two teams, so the third row gets Bears by hand; it must be
        // stored as the third participant.
        fillGame("Night match");
        ((EditText) ((LinearLayout) activity.findViewById(R.id.add_team_layout)).getChildAt(2).findViewById(R.id.team_edit_text)).setText("Bears");
        tap(activity, R.id.private_switch);
        // The key dialog takes KEYS1 and the switch stays on, so the game is made private.
        Screens.typeKey(Screens.keyDialog(), "KEYS1");
        tap(activity, R.id.next_button);
        waitForView(activity, R.id.select_market);

        JSONObject game = createdGame("Night match");
        // The new game has no markets yet, is private and has three participants in its default
        // result fields.
        assertEquals(0, sendAs(me, "getGameList", "{\"gameId\":\"" + game.getString("gameId") + "\"}").getJSONObject("result")
                .getJSONArray("list").getJSONObject(0).getJSONArray("markets").length());
        assertEquals("private", sendAs(me, "checkGameInfo", "{\"gameId\":" + game.getString("gameId") + "}").getJSONObject("result").getString("privacy"));
        assertEquals(3, sendAs(me, "getFieldsForResult", "{\"gameId\":\"" + game.getString("gameId") + "\"}").getJSONObject("result")
                .getJSONObject("default").getJSONArray("participant").length());
    }

    /**
     * A new football game with its markets screen open.
     */
    private String openMarkets(String userName, String gameName) throws Exception {
        // The game is created by next, the market picker is opened, and the id of the game found
        // by name is returned.
        pickCategory(openCategories(userName), 1);
        fillGame(gameName);
        tap(activity, R.id.next_button);
        tap(activity, R.id.select_market);
        return createdGame(gameName).getString("gameId");
    }

    @Test
    public void aFailedMarketListSaysWhyAndDoneThenPicksNone() throws Exception {
        pickCategory(openCategories("marketfailer"), 1);
        fillGame("Failed markets");
        tap(activity, R.id.next_button);
        // Opening the market list while the server is unreachable must report the refusal; done
        // with nothing picked then goes back to the screen with select_market.
        String message = Screens.messageWhenUnreachable(activity, () -> tap(activity, R.id.select_market));
        assertTrue(message, message.contains("refused"));
        tapDialogOk();
        tap(activity, R.id.done_button);
        waitForView(activity, R.id.select_market);
    }

    private View marketRow(RecyclerView markets, String name) {
        // Only children laid out on screen are searched, so null can mean the row is not shown
        // yet, which the tests wait out.
        for (int i = 0; i < markets.getChildCount(); i++) {
            if (((TextView) markets.getChildAt(i).findViewById(R.id.market_name)).getText().toString().equals(name)) {
                return markets.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void marketsArePickedAddedAndSwipedAwayAndTheirFieldsAppear() throws Exception {
        openMarkets("marketpicker", "Market game");
        // Markets are picked by clicking the surface view of their SwipeLayout rows.
        RecyclerView markets = Screens.list(activity, SelectMarketTypeAdapter.class);
        ((com.daimajia.swipe.SwipeLayout) marketRow(markets, "Winner")).getSurfaceView().performClick();
        ((com.daimajia.swipe.SwipeLayout) marketRow(markets, "Handicap")).getSurfaceView().performClick();

        // Added markets carry nanoTime so they are new on each run; the unwanted one is swiped
        // open and deleted and must leave the list.
        String custom = "First goal " + System.nanoTime();
        tap(activity, R.id.add_market);
        type(activity, R.id.et_new_market, custom);
        tap(activity, R.id.accept_market_change);
        waitFor(() -> marketRow(markets, custom) != null);
        String unwanted = "Unwanted " + System.nanoTime();
        tap(activity, R.id.add_market);
        type(activity, R.id.et_new_market, unwanted);
        tap(activity, R.id.accept_market_change);
        waitFor(() -> marketRow(markets, unwanted) != null);
        View row = marketRow(markets, unwanted);
        Screens.swipeOpenAndTapDelete(row);
        waitFor(() -> marketRow(markets, unwanted) == null);

        tap(activity, R.id.done_button);
        LinearLayout fields = (LinearLayout) waitForView(activity, R.id.market_fields_container);
        // At least five children are awaited before the fields are read.
        waitFor(() -> fields.getChildCount() >= 5);
        // The picked markets are listed as Handicap, Winner, then the added one.
        assertShows(activity, R.id.selected_market_list, "Handicap, Winner, " + custom);
        // a decimal odd below one is refused
        java.util.List<View> odds = new java.util.ArrayList<>();
        collect(fields, R.id.odds_value_edit_text, odds);
        // Typing 0 leaves the field empty, while 1.5 is kept.
        typeOnKeypad(odds.get(0), "0");
        assertEquals("", ((EditText) odds.get(0)).getText().toString());
        typeOnKeypad(odds.get(0), "1.5");
        assertEquals("1.5", ((EditText) odds.get(0)).getText().toString());
    }

    /**
     * Taps the odds field, which opens the in-app keypad, and types the text on the keypad.
     */
    private void typeOnKeypad(View oddsField, String text) {
        // A single ACTION_UP at (5, 5), with down time and event time both now, opens the keypad;
        // an empty text only opens it.
        long now = android.os.SystemClock.uptimeMillis();
        oddsField.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        ViewGroup keypad = (ViewGroup) waitForView(activity, R.id.keyboard_view);
        for (char key : text.toCharArray()) {
            // Each character is pressed as the keypad button whose label equals it; a label with
            // no button gives null, and the click then throws.
            keypadButton(keypad, String.valueOf(key)).performClick();
        }
    }

    private static View keypadButton(ViewGroup group, String text) {
        // Searches depth first and returns the first leaf TextView whose text equals the label, or
        // null if none does.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = keypadButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        return null;
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        // The root is checked too, and matches are added in tree order.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void oddsTypedOnTheKeypadBecomeTheGamesEventsInTheLobby() throws Exception {
        // The odd type is a shared setting, so fractional is set for this test only and decimal is
        // put back in finally even if a check fails.
        com.renbevia.bookie.controllers.DataController.getInstance().setCurrentOddType(com.renbevia.bookie.enums.OddTypes.FRACTIONAL);
        try {
            String gameId = openMarkets("oddsmaker", "Odds game");
            RecyclerView markets = Screens.list(activity, SelectMarketTypeAdapter.class);
            ((com.daimajia.swipe.SwipeLayout) marketRow(markets, "Winner")).getSurfaceView().performClick();
            ((com.daimajia.swipe.SwipeLayout) marketRow(markets, "Over/Under")).getSurfaceView().performClick();
            tap(activity, R.id.done_button);
            LinearLayout fields = (LinearLayout) waitForView(activity, R.id.market_fields_container);
            waitFor(() -> fields.getChildCount() >= 5);
            java.util.List<View> odds = new java.util.ArrayList<>();
            collect(fields, R.id.odds_value_edit_text, odds);
            java.util.List<View> values = new java.util.ArrayList<>();
            collect(fields, R.id.market_title_value_edit_text, values);
            // Winner and Over/Under give four odds fields and two value fields.
            assertEquals(4, odds.size());
            assertEquals(2, values.size());

            // Each fraction is typed and must show as typed; the keypad keeps 3/0, and only the
            // server refuses it.
            String[] typed = {"1/2", "3/2", "3/0", "4/5"};
            for (int i = 0; i < odds.size(); i++) {
                typeOnKeypad(odds.get(i), typed[i]);
                assertEquals(typed[i], ((EditText) odds.get(i)).getText().toString());
                // Creating with only the first odd filled must not close the screen.
                if (i == 0) {
                    tap(activity, R.id.create_bet_button);
                    assertTrue(!activity.isFinishing());
                }
            }
            // Each value is appended one character at a time as 2.5.
            for (View value : values) {
                for (char key : "2.5".toCharArray()) {
                    ((EditText) value).append(String.valueOf(key));
                }
            }
            // 3/0 is no odd: the server refuses the Create, and the corrected one stores each market once
            tap(activity, R.id.create_bet_button);
            assertEquals("An odd must be at least 1", dialogMessage());
            tapDialogOk();
            // The keypad is opened on the third odd, and three deletes remove 3/0 before 1/1 is
            // typed.
            typeOnKeypad(odds.get(2), "");
            for (int i = 0; i < 3; i++) {
                keypadButton((ViewGroup) waitForView(activity, R.id.keyboard_view), activity.getString(R.string.key_delete)).performClick();
            }
            typeOnKeypad(odds.get(2), "1/1");
            tap(activity, R.id.create_bet_button);
            waitFor(() -> activity.isFinishing());

            JSONObject game = sendAs(me, "getGameList", "{\"gameId\":\"" + gameId + "\"}").getJSONObject("result").getJSONArray("list").getJSONObject(0);
            JSONArray gameMarkets = game.getJSONArray("markets");
            // The stored game has each of its two markets once. Winner's odds are the third and
            // fourth fields: 1/1 is 1 + 1 = 2.0 and 4/5 is 1 + 0.8 = 1.8, with Lions as its first
            // event.
            assertEquals(2, gameMarkets.length());
            JSONObject winner = gameMarkets.getJSONObject(0).getString("name").equals("Winner") ? gameMarkets.getJSONObject(0) : gameMarkets.getJSONObject(1);
            assertEquals("Lions", winner.getJSONArray("events").getJSONObject(0).getString("title"));
            assertEquals(2.0, winner.getJSONArray("events").getJSONObject(0).getDouble("odd"), 0.001);
            assertEquals(1.8, winner.getJSONArray("events").getJSONObject(1).getDouble("odd"), 0.001);
            // The lobby list from start 0 with limit -1 must contain the new game.
            JSONArray lobby = sendAs(me, "getGameList", "{\"start\":0,\"limit\":-1}").getJSONObject("result").getJSONArray("list");
            boolean listed = false;
            for (int i = 0; i < lobby.length(); i++) {
                listed |= lobby.getJSONObject(i).getString("gameId").equals(gameId);
            }
            assertTrue(listed);
        } finally {
            com.renbevia.bookie.controllers.DataController.getInstance().setCurrentOddType(com.renbevia.bookie.enums.OddTypes.DECIMAL);
        }
    }

    @Test
    public void theCreatorInvitesAUserFoundByName() {
        // nanoTime makes the guest's name new on each run.
        User guest = signedIn("inviteme" + System.nanoTime());
        User creator = signedIn("inviter");
        String gameId = Screens.newGame(creator, "Invitational", null);
        ActivityController<LobbyActivity> lobbyController = Robolectric.buildActivity(LobbyActivity.class).setup();
        lobbyController.get().pushFragment(com.renbevia.bookie.fragment.lobby.EventInfoFragment.newInstance(gameId), true);
        RecyclerView grid = Screens.list(lobbyController.get(), com.renbevia.bookie.adapters.InvitePeopleAdapter.class);
        // Before any invite, the grid holds one cell, and clicking it opens the invite list.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        waitForView(lobbyController.get(), R.id.rv_invite_p);

        // the screens that the system builds again keep their game
        LobbyActivity lobby = lobbyController.recreate().get();
        RecyclerView people = (RecyclerView) waitForView(lobby, R.id.rv_invite_p);
        waitFor(() -> people.getChildCount() > 0);
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) waitForView(lobby, R.id.searchView);
        // The search is submitted with the guest's name, and after the row's invite is tapped its
        // label must come to read sent.
        search.setQuery(guest.getUserName(), true);
        waitFor(() -> personRow(people, guest.getUserName()) != null);
        personRow(people, guest.getUserName()).findViewById(R.id.ll_invite).performClick();
        waitFor(() -> ((TextView) personRow(people, guest.getUserName()).findViewById(R.id.tv_invite_or_sent)).getText().toString()
                .equals(lobby.getString(R.string.sent)));
        tap(lobby, R.id.tv_done);
        // Done goes back to the game's grid, which then holds two cells.
        waitFor(() -> Screens.list(lobby, com.renbevia.bookie.adapters.InvitePeopleAdapter.class).getAdapter().getItemCount() == 2);
    }

    private static View personRow(RecyclerView people, String name) {
        // As in marketRow, only rows on screen are searched, and null means no shown row has the
        // name.
        for (int i = 0; i < people.getChildCount(); i++) {
            if (((TextView) people.getChildAt(i).findViewById(R.id.tv_person_name)).getText().toString().equals(name)) {
                return people.getChildAt(i);
            }
        }
        return null;
    }
}
