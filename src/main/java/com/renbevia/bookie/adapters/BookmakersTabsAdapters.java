/*
 * Supplies a tab pager with fragments for one lobby game, and both fragments are built from the
 * same LobbyGameItem given to the constructor. The tab count comes from the caller, not from the
 * cases in getItem.
 */
package com.renbevia.bookie.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbevia.bookie.fragment.lobby.bookmaker.BookmakerBookmakerFragment;
import com.renbevia.bookie.fragment.lobby.bookmaker.BookmakerGameFragment;
import com.renbevia.bookie.models.LobbyGameItem;

public class BookmakersTabsAdapters extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    private LobbyGameItem lobbyGameItem;

    public BookmakersTabsAdapters(FragmentManager fm, int NumOfTabs, LobbyGameItem lobbyGameItem) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.lobbyGameItem = lobbyGameItem;
    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 gives the game fragment and position 1 the bookmaker fragment; any other
        // position returns null.
        switch (position) {
            case 0:
                return BookmakerGameFragment.newInstance(lobbyGameItem);
            case 1:
                return BookmakerBookmakerFragment.newInstance(lobbyGameItem);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
