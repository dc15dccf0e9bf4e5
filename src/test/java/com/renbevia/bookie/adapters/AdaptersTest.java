/*
 * Checks that list adapters hide or empty, when a reused row is bound to a new item, what the
 * earlier item put there, and that game rows bind with no markets and take a click listener. Items
 * are built from JSON strings with one shared Gson. The adapters are driven by hand through
 * createViewHolder and bindViewHolder against the RecyclerView made in setUp. rebind copies the
 * list's own recycling by binding one holder to two items in turn.
 */
package com.renbevia.bookie.adapters;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renbevia.bookie.Interfaces.OnLobbyItemClickListener;
import com.renbevia.bookie.R;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.models.OpenBetsChild;
import com.renbevia.bookie.models.OpenBetsGroup;
import com.renbevia.bookie.models.PeopleInfo;
import com.renbevia.bookie.models.ProfileGameItem;
import com.renbevia.bookie.models.SportItem;
import com.renbevia.bookie.models.TotalBet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A row holder that the list reuses for another item shows nothing of the item it showed before.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Gson fills model fields by their JSON names, so each case can build items with exactly the
     * fields it wants present or absent, and no setters are needed.
     */
    private static final Gson GSON = new Gson();
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The activity serves only as a context and the RecyclerView only as the parent that
        // createViewHolder needs; the list is never given these adapters, so only the tests bind
        // rows.
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * The holder of the item at the first position, bound again to the item at the second.
     */
    @SuppressWarnings("unchecked")
    private View rebind(RecyclerView.Adapter adapter, int first, int second) {
        // The view type comes from the first position, so the holder is the kind the list would
        // make for that item; binding the second item to it is what a scroll does when it reuses
        // the row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, second);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static OpenBetsGroup group(int pending, int answered) {
        // The group's own fields stay fixed, and only its two child lists vary, set after parsing.
        OpenBetsGroup group = GSON.fromJson("{\"gameName\":\"Game\",\"when\":\"1700000000\",\"gameId\":\"1\",\"sportName\":\"Football\"}", OpenBetsGroup.class);
        List<OpenBetsChild> pendingList = new ArrayList<>();
        List<OpenBetsChild> answeredList = new ArrayList<>();
        // Indices below pending become pending children and the rest accepted ones, each with its
        // index as betId; group(4, 3) gives ids 0 to 3 pending and 4 to 6 accepted.
        for (int i = 0; i < pending + answered; i++) {
            (i < pending ? pendingList : answeredList).add(GSON.fromJson("{\"betId\":\"" + i + "\",\"betStatus\":\"" + (i < pending ? "pending" : "accepted")
                    + "\",\"amount\":5,\"userName\":\"u\",\"imageName\":\"men0\",\"eventName\":\"Reds\"}", OpenBetsChild.class));
        }
        group.setPendingList(pendingList);
        group.setAnsweredList(answeredList);
        return group;
    }

    @Test
    public void aReusedBetGroupRowHidesTheCountsOfTheGroupBefore() {
        BookieBetsAdapter adapter = new BookieBetsAdapter(list, activity);
        // The first group has four pending and three answered bets, so its row had counts to show;
        // the empty group bound next must hide both count texts.
        adapter.addItems(new ArrayList<>(Arrays.asList(group(4, 3), group(0, 0))));
        View row = rebind(adapter, 0, 1);
        assertEquals(View.GONE, row.findViewById(R.id.choose_text).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.no_choose_text).getVisibility());
    }

    @Test
    public void aReusedRowEmptiesADateOrAmountThatItsNewItemLacks() {
        ProfileGameAdapter games = new ProfileGameAdapter(list, activity);
        String game = "\"gameName\":\"G\",\"sportName\":\"S\",\"gameWhen\":\"1700000000\",\"odd\":\"1.5\",\"betAmount\":\"5\",\"betStatus\":\"live\"";
        games.addItems(new ArrayList<>(Arrays.asList(GSON.fromJson("{" + game + ",\"betDate\":\"1700000000\"}", ProfileGameItem.class),
                GSON.fromJson("{" + game + "}", ProfileGameItem.class))));
        // Only the first item has betDate, so an empty creation date shows that the date from the
        // first bind was wiped.
        assertEquals("", text(rebind(games, 0, 1), R.id.game_creation_date));

        TotalBetsListAdapter totals = new TotalBetsListAdapter(Arrays.asList(GSON.fromJson("{\"userName\":\"u\",\"betAmount\":\"7\"}", TotalBet.class),
                GSON.fromJson("{\"userName\":\"v\"}", TotalBet.class)), activity);
        // getView(0, null) inflates a row, and getView(1, row) is handed that row to reuse; the
        // second total has no betAmount, so its amount text must come out empty.
        assertEquals("", text(totals.getView(1, totals.getView(0, null, list), list), R.id.bet_amount));
    }

    @Test
    public void theSelectedSportRowShowsItsNameAfterTheNoFilterRow() {
        SportItem none = GSON.fromJson("{\"id\":-1,\"sportName\":\"All\"}", SportItem.class);
        SportItem football = GSON.fromJson("{\"id\":1,\"sportName\":\"Football\",\"imageName\":\"football\"}", SportItem.class);
        // The holder is made for the no-filter item at position 0 (id -1) and then bound to
        // football at position 1.
        View row = rebind(new SportFilterAdapter(Arrays.asList(none, football), 1), 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.category_name).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.no_filter_text).getVisibility());
    }

    @Test
    public void aReusedInviteCellShowsThePersonWithoutTheAddBadge() {
        InvitePeopleAdapter adapter = new InvitePeopleAdapter(activity);
        adapter.setViewType(InvitePeopleAdapter.VIEW_TYPE_GRID);
        adapter.setGameEnded(true);
        adapter.setPeopleList(new ArrayList<>(Collections.singletonList(GSON.fromJson("{\"userName\":\"u\",\"imageName\":\"men0\"}", PeopleInfo.class))));
        // With one person in the grid, the holder is made for position 1, past the person, and
        // then bound to the person at 0; with the game ended the cell must stay visible.
        View cell = rebind(adapter, 1, 0);
        assertEquals(View.VISIBLE, cell.getVisibility());
        adapter.setGameEnded(false);
        // Bound again with the game not ended, the reused cell must hide the add badge.
        cell = rebind(adapter, 1, 0);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_invite_friend).getVisibility());
    }

    @Test
    public void gameRowsBindWithoutMarketsAndTakeClicksWithAListener() {
        // The one game has an empty markets array, so the row for more events must be gone.
        LobbyGamesAdapter lobby = new LobbyGamesAdapter(list, activity);
        lobby.addItems(new ArrayList<>(Collections.singletonList(GSON.fromJson("{\"gameName\":\"G\",\"sportName\":\"S\",\"when\":\"1700000000\",\"markets\":[]}", LobbyGameItem.class))));
        assertEquals(View.GONE, rebind(lobby, 0, 0).findViewById(R.id.rl_more_events_row).getVisibility());

        BookmakerBookmakerAdapter bookmaker = new BookmakerBookmakerAdapter(list, activity);
        // The listener's methods do nothing; the check is only that a listener set before the
        // holder is made gives its row a click listener.
        bookmaker.setOnItemClickListener(new OnLobbyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onProfileClick(LobbyGameItem item) {
            }
        });
        assertEquals(true, bookmaker.createViewHolder(list, 1).itemView.hasOnClickListeners());
    }
}
