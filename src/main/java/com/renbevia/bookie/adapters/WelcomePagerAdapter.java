/*
 * Supplies one tutorial page fragment per BeforeLoginItem to a view pager, built from the item and
 * its position. On restore, restoreState removes every saved page fragment in a single synchronous
 * transaction, so the pager has getItem build fresh pages from the current list.
 */
package com.renbevia.bookie.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.renbevia.bookie.fragment.TutorialPagerItemFragment;
import com.renbevia.bookie.models.BeforeLoginItem;

import java.util.List;

public class WelcomePagerAdapter extends FragmentStatePagerAdapter {
    private List<BeforeLoginItem> beforeLoginList;
    /**
     * Kept so that restoreState can open its own transaction.
     */
    private FragmentManager fragmentManager;

    public WelcomePagerAdapter(FragmentManager fm, List<BeforeLoginItem> beforeLoginList) {
        super(fm);
        this.beforeLoginList = beforeLoginList;
        this.fragmentManager = fm;
    }

    /**
     * Pages restored with the pager hold no item and may be in another language, so they are
     * removed, and getItem builds each page anew from the new list.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle) state;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // FragmentStatePagerAdapter saves page fragments under keys starting with "f", so only
        // those entries are removed.
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                transaction.remove(fragmentManager.getFragment(bundle, key));
            }
        }
        // The removal runs synchronously before the pager asks for pages, and it tolerates running
        // during state restoration.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return TutorialPagerItemFragment.newInstance(beforeLoginList.get(position), position);
    }

    @Override
    public int getCount() {
        return beforeLoginList.size();
    }
}
