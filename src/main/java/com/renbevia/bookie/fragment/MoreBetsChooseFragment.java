/*
 * Lists the bets of one game group in a recycler view. isPending tells the adapter whether it
 * shows pending or answered bets. The group comes from newInstance or, in subclasses, from
 * setOpenBetsGroup before the view is built.
 */
package com.renbevia.bookie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.R;
import com.renbevia.bookie.adapters.BookieBetsForExtendedListAdapter;
import com.renbevia.bookie.models.OpenBetsGroup;

/**
 * All the pending bets on one of my games, to accept or decline.
 */
public class MoreBetsChooseFragment extends Fragment {
    private OpenBetsGroup openBetsGroup;

    public static MoreBetsChooseFragment newInstance(OpenBetsGroup openBetsGroup) {
        MoreBetsChooseFragment fragment = new MoreBetsChooseFragment();
        // The group is stored in a field, not in the arguments bundle.
        fragment.openBetsGroup = openBetsGroup;
        return fragment;
    }

    /**
     * Whether this screen lists the pending bets; the answered ones otherwise.
     */
    protected boolean isPending() {
        return true;
    }

    /**
     * Lets a subclass factory set the group, because the field is private to this class.
     */
    protected void setOpenBetsGroup(OpenBetsGroup openBetsGroup) {
        this.openBetsGroup = openBetsGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_bets, container, false);
        view.findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back key, so it goes through the activity's
                // back handling, including any listener set there.
                getActivity().onBackPressed();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        BookieBetsForExtendedListAdapter adapter = new BookieBetsForExtendedListAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter gets the same group each time, with the subclass's answer from isPending
        // choosing which bets it lists.
        adapter.addItems(openBetsGroup, isPending());
        return view;
    }
}
