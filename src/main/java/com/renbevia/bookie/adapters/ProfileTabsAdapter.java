/*
 * Supplies the two profile tabs to a view pager: a new games-list fragment at position 0 and a new
 * bookmaker-list fragment at position 1.
 */
package com.renbevia.bookie.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbevia.bookie.fragment.lobby.profile.ProfileBookmakerFragment;
import com.renbevia.bookie.fragment.lobby.profile.ProfileGamesFragment;

public class ProfileTabsAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;

    /**
     * The tab count comes from the caller and is returned unchanged by getCount.
     */
    public ProfileTabsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        switch (position) {
            case 0:
                fragment = ProfileGamesFragment.newInstance();
                break;
            case 1:
                fragment = ProfileBookmakerFragment.newInstance();
                break;

            // Only positions 0 and 1 have a fragment; any other position gets null.
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
