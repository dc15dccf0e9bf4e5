package com.renbevia.bookie.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbevia.bookie.fragment.TutorialPagerItemFragment;
import com.renbevia.bookie.models.BeforeLoginItem;

import java.util.List;

/**
 * One TutorialPagerItemFragment per BeforeLoginItem. FragmentStatePagerAdapter may destroy
 * off-screen pages and call getItem again to rebuild them.
 */
public class WelcomePagerAdapter extends FragmentStatePagerAdapter {
    private List<BeforeLoginItem> beforeLoginList;

    public WelcomePagerAdapter(FragmentManager fm, List<BeforeLoginItem> beforeLoginList) {
        super(fm);
        this.beforeLoginList = beforeLoginList;
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialPagerItemFragment.newInstance(beforeLoginList.get(position), position);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no pages.
        return beforeLoginList.size();
    }
}
