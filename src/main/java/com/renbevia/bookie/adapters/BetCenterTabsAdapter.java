/*
 * A pager adapter for the bet center tabs. Position 0 builds BookieBetsFragment and position 1
 * builds MyBetsFragment. The page count is whatever the constructor received. Positions other than
 * 0 and 1 produce no fragment, so a NumOfTabs above 2 has no pages to show past the second.
 */
package com.renbevia.bookie.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbevia.bookie.fragment.bet_center.BookieBetsFragment;
import com.renbevia.bookie.fragment.bet_center.MyBetsFragment;

public class BetCenterTabsAdapter extends FragmentStatePagerAdapter {

    final int mNumOfTabs;

    public BetCenterTabsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call creates a new fragment instance; FragmentStatePagerAdapter decides when to ask
        // for one.
        switch (position) {
            case 0:
                return BookieBetsFragment.newInstance();
            case 1:
                return MyBetsFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
