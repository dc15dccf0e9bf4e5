/*
 * Shows a two-page pager, "Bookie" and "My bets", whose tab headers carry count badges read from
 * the shared DataController bet counter. initTabs builds the tabs and the pager adapter, links
 * tabs and pages both ways, and calls markAsUsed whenever a tab is selected. On an OK reply,
 * markAsUsed zeroes the matching counter field and, 200 ms later, reruns setupTabIcons, which
 * redraws each tab's count and pushes the total to the LobbyActivity badge. initTabs must run
 * before setupTabIcons because it assigns tabLayout.
 */
package com.renbevia.bookie.fragment.bet_center;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.adapters.BetCenterTabsAdapter;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.StatusCodeType;
import com.renbevia.bookie.models.BetCounter;
import com.renbevia.bookie.network.BookieResponseHandler;
import com.renbevia.bookie.network.CallModels;
import com.renbevia.bookie.network.WebServiceManager;
import com.renbevia.bookie.network.validators.ResponseCodeValidator;
import com.renbevia.bookie.utils.DialogUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class BetCenterTabFragment extends Fragment {

    /**
     * Titles for the custom tab views; their order must match the tabs added in initTabs, because
     * index 0 and 1 also select the open-bet and my-bet counts.
     */
    final String tabTitle[] = { "Bookie", "My bets"};
    private TabLayout tabLayout;

    public static BetCenterTabFragment newInstance() {
        Bundle args = new Bundle();
        BetCenterTabFragment fragment = new BetCenterTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_without_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs(view);
        // A failure while drawing the tab badges is only printed, so the pager still works without
        // custom tab views.
        try{
            setupTabIcons();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initTabs(View rootView){
         tabLayout = rootView.findViewById(R.id.tab_layout_bet_center);
        tabLayout.addTab(tabLayout.newTab().setText("Bookie"));
        tabLayout.addTab(tabLayout.newTab().setText("My bets"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = rootView.findViewById(R.id.viewpager);

        // The page count comes from the tab count, so both tabs must be added before the adapter
        // is built; here that gives 2 pages.
        final BetCenterTabsAdapter adapter = new BetCenterTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping to a page selects its tab, which in turn runs the listener below, so a swipe
        // also marks counters as used.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Selecting "My bets" clears both counters, "Bookie" only the open bets one
                if(tab.getPosition() == 0){
                    markAsUsed(0);
                }else if(tab.getPosition() == 1){
                    markAsUsed(0);
                    markAsUsed(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The Bookie tab shows on opening, so it is marked seen as a tap on it would be.
        markAsUsed(0);
    }

    /**
     * Refreshes a tab view that already exists, treating a missing BetCounter as zero counts. For
     * example, openBet 3 and myBet 0 show "3+" on tab 0, hide the count on tab 1, and set the
     * badge to 3.
     */
    private void changeExistingTab(View tabView, int pos){
        int betCount[] = { 0, 0};
        betCount[0] = DataController.getInstance().getBetCounter() != null ? DataController.getInstance().getBetCounter().getOpenBet() : 0;
        betCount[1] = DataController.getInstance().getBetCounter() != null ? DataController.getInstance().getBetCounter().getMyBet() : 0;

        TextView tv_count = tabView.findViewById(R.id.tv_count);
        if(betCount[pos] > 0) {
            tv_count.setVisibility(View.VISIBLE);
            String count = betCount[pos]  + "+";
            tv_count.setText(count);
        }else {
            tv_count.setVisibility(View.GONE);
        }
        // The badge always gets the sum of both counts, whatever pos is, so each refresh sets it
        // once per tab with the same value.
        setTabBadge(getActivity(), betCount[0] + betCount[1]);
    }

    private View prepareTabView(int pos) {
        Activity activity = getActivity();
        // Inflated with no parent because the TabLayout takes the view as the tab's custom view.
        View view = activity.getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_count = view.findViewById(R.id.tv_count);
        tv_title.setText(tabTitle[pos]);

        int betCount[] = { 0, 0};
        betCount[0] = DataController.getInstance().getBetCounter() != null ? DataController.getInstance().getBetCounter().getOpenBet() : 0;
        betCount[1] = DataController.getInstance().getBetCounter() != null ? DataController.getInstance().getBetCounter().getMyBet() : 0;

        if(betCount[pos] > 0) {
            tv_count.setVisibility(View.VISIBLE);
            String count = betCount[pos]  + "+";
            tv_count.setText(count);
        }else {
            tv_count.setVisibility(View.GONE);
        }
        setTabBadge(activity, betCount[0] + betCount[1]);
        return view;
    }

    /**
     * Only a LobbyActivity host shows the total. Any other host, or a null activity, leaves the
     * badge unchanged.
     */
    private void setTabBadge(Activity activity, int bedCount){
        if(activity instanceof LobbyActivity) {
            ((LobbyActivity) activity).setupBadge(bedCount);
        }
    }

    /**
     * On the first pass this creates the custom views; later passes reuse them through
     * changeExistingTab. Tabs that getTabAt cannot find are skipped.
     */
    private void setupTabIcons() {
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                if (tab.getCustomView() != null) {
                    changeExistingTab(tab.getCustomView(), i);
                } else {
                    tab.setCustomView(prepareTabView(i));
                }
            }
        }
    }

    /**
     * Both public setters only redraw from DataController, so callers must update the BetCounter
     * first.
     */
    public void setOpenBetCount(){
       setupTabIcons();
    }

    public void setMyBetsCount(){
        setupTabIcons();
    }

    /**
     * The request body is the same for either tab. tabIndex only chooses which local counter is
     * zeroed once the server answers OK.
     */
    private void markAsUsed(final int tabIndex){
        StringEntity entity = CallModels.markAsUsed();
        WebServiceManager.markAsUsed(getActivity(), entity, new BookieResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int responseStatusCode = ResponseCodeValidator.validateResponseCodeInfo(getActivity(), response);
                if(responseStatusCode == StatusCodeType.OK.getStatusCode()){
                    System.out.println("RESULT clear myBetsCount: " + response);
                    BetCounter betCounter = DataController.getInstance().getBetCounter();
                    if(betCounter != null) {

                        if(tabIndex == 0){
                            betCounter.setOpenBet(0);
                        }else if(tabIndex == 1){
                            betCounter.setMyBet(0);
                        }

                    }
                    // The redraw runs 200 ms after the counter is cleared, through a Handler made
                    // on the thread running this callback.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            setupTabIcons();
                        }
                    }, 200L);
                }else if(responseStatusCode == StatusCodeType.DEFAULT.getStatusCode()){
                    // Only the DEFAULT status shows an error dialog; any other non-OK code is
                    // ignored.
                    DialogUtils.showErrorDialog(getActivity(),
                            ResponseCodeValidator.getStatusMessage(),
                            ResponseCodeValidator.getTitleMessage());
                }
            }
        });
    }
}
