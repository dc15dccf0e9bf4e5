/*
 * Shows a game creator's name and avatar from the lobby item and, below them, a two-page pager
 * bound to a tab bar. The pages come from an adapter built with the same item, using the child
 * fragment manager because they are nested in this fragment.
 */
package com.renbevia.bookie.fragment.lobby.bookmaker;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.BookmakersTabsAdapters;
import com.renbevia.bookie.models.LobbyGameItem;
import com.renbevia.bookie.utils.ImageUtils;

/**
 * A game creator's profile: name and avatar over the creator's bets and the creator's games.
 */
public class BookmakerFragment extends Fragment {
    private LobbyGameItem lobbyGameItem;

    public static BookmakerFragment newInstance(LobbyGameItem lobbyGameItem) {
        BookmakerFragment fragment = new BookmakerFragment();
        // The item is kept in a field, not in the arguments bundle.
        fragment.lobbyGameItem = lobbyGameItem;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmaker, container, false);
        view.findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((TextView) view.findViewById(R.id.user_name)).setText(lobbyGameItem.getUserName());
        ((ImageView) view.findViewById(R.id.avatar)).setImageResource(ImageUtils.getUserAvatar(getActivity(), lobbyGameItem.getImageName()));
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The page count 2 must match the two tabs labelled below; getTabAt for a missing index
        // returns null.
        viewPager.setAdapter(new BookmakersTabsAdapters(getChildFragmentManager(), 2, lobbyGameItem));
        tabLayout.setupWithViewPager(viewPager);
        // Labels are set after setupWithViewPager, because setup rebuilds the tabs from the
        // adapter and would replace any earlier text.
        tabLayout.getTabAt(0).setText(R.string.bets);
        tabLayout.getTabAt(1).setText(R.string.games);
        return view;
    }
}
