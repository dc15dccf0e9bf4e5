/*
 * Reuses the pending-bets screen with isPending overridden to false, so the same group shows its
 * answered bets.
 */
package com.renbevia.bookie.fragment;

import com.renbevia.bookie.models.OpenBetsGroup;

/**
 * All the answered bets on one of my games.
 */
public class MoreRequestsFragment extends MoreBetsChooseFragment {

    public static MoreRequestsFragment newInstance(OpenBetsGroup openBetsGroup) {
        MoreRequestsFragment fragment = new MoreRequestsFragment();
        fragment.setOpenBetsGroup(openBetsGroup);
        return fragment;
    }

    @Override
    protected boolean isPending() {
        return false;
    }
}
