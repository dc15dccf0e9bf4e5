/*
 * Shows a two-page tab screen in the lobby: onCreateView only inflates the layout, and
 * onViewCreated wires it. The pager gets an adapter built for two pages on the child fragment
 * manager, and the tab strip is linked to that pager. The tabs are labelled last, because
 * setupWithViewPager creates the tabs from the adapter's pages and would otherwise replace any
 * text set earlier.
 */
package com.renbevia.bookie.fragment.lobby.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.ProfileTabsAdapter;

/**
 * The profile tab: my bets and my games, one page each.
 */
public class ProfileFragment extends Fragment {

    public static ProfileFragment newInstance() {
        Bundle args = new Bundle();
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        viewPager.setAdapter(new ProfileTabsAdapter(getChildFragmentManager(), 2));
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index past the tab count, so these two lines need the
        // adapter to report at least two pages.
        tabLayout.getTabAt(0).setText(R.string.my_bets);
        tabLayout.getTabAt(1).setText(R.string.my_games);
    }
}
