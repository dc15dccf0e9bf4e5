/*
 * Sets up the signed-in home screen and then swaps one fragment per bottom-bar tab into the shared
 * container. On start it initialises the network controller with the application context and
 * reconnects the socket. It registers itself and the bet-center fragment with the data controller,
 * adds a badge to the bet-center tab and shows the lobby the first time. Each tab change clears
 * the back stack, replaces the fragment without adding it to the stack, and shows the create-bet
 * button again.
 */
package com.renbevia.bookie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.controllers.NetworkController;
import com.renbevia.bookie.fragment.bet_center.BetCenterTabFragment;
import com.renbevia.bookie.fragment.lobby.LobbyFragment;
import com.renbevia.bookie.fragment.lobby.profile.ProfileFragment;
import com.renbevia.bookie.fragment.lobby.settings.SettingsFragment;
import com.renbevia.bookie.views.Loader;

/**
 * The signed-in home: Lobby, Bet center, Profile and Settings on the bottom bar, and a button
 * that opens the create-bet screen. It opens the socket of the signed-in user.
 */
public class LobbyActivity extends BookieBaseActivity {
    private BottomNavigationView bottomNavigationView;
    private FloatingActionButton fab;
    private TextView badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lobby);
        Loader loader = findViewById(R.id.loader);
        addLoader(loader);

        // The controller gets the application context, which outlives this activity, and is
        // initialised before the reconnect below uses it.
        NetworkController.getNetworkController().initNetworkController(getApplicationContext());
        // After a sign-out closed it, the socket opens again for the user now signed in.
        NetworkController.getNetworkController().reconnectToSocket();

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LobbyActivity.this, CreateBetActivity.class));
            }
        });
        bottomNavigationView = findViewById(R.id.bnv);
        // A null tint list draws the menu icons in their own colours instead of one tint.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Pops the whole back stack first, so a detail screen opened under the previous
                // tab does not stay above the new tab's fragment.
                backToHomeScreen();
                switch (item.getItemId()) {
                    case R.id.navigation_bet_center:
                        BetCenterTabFragment betCenterFragment = BetCenterTabFragment.newInstance();
                        // The fragment is registered with the data controller before it is pushed,
                        // so the controller holds the instance actually shown.
                        DataController.getInstance().setBetCenterActivity(betCenterFragment);
                        // Tabs are pushed with false, so they are never added to the back stack
                        // and back does not step from tab to tab.
                        pushFragment(betCenterFragment, false);
                        break;
                    case R.id.navigation_profile:
                        pushFragment(ProfileFragment.newInstance(), false);
                        break;
                    case R.id.navigation_settings:
                        pushFragment(SettingsFragment.newInstance(), false);
                        break;
                    // Any id without a case of its own, including the lobby item, shows the lobby.
                    default:
                        pushFragment(LobbyFragment.newInstance(), false);
                        break;
                }
                // A detail screen may have hidden the button through hideFab, so every tab switch
                // shows it again.
                showFab();
                return true;
            }
        });
        // Child 0 of the navigation view is its menu view, and index 1 is the second item, the
        // bet-center tab by menu order.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        BottomNavigationItemView betCenterItem = (BottomNavigationItemView) menuView.getChildAt(1);
        // Inflated with attachToRoot false, so it gets the item's layout params and is then added
        // to the item by hand.
        badge = (TextView) LayoutInflater.from(this).inflate(R.layout.view_badge, betCenterItem, false);
        betCenterItem.addView(badge);
        DataController.getInstance().setLobbyActivity(this);
        // After a recreation, for example a language change, the fragment manager restores the
        // current fragment, so the lobby is pushed only on first creation.
        if (savedInstanceState == null) {
            pushFragment(LobbyFragment.newInstance(), false);
        }
    }

    /**
     * Unseen bets on the bet-center item; 0 or less hides the badge.
     */
    public void setupBadge(int count) {
        // For example, 3 shows "3", while 0 still sets the text "0" but the badge is gone.
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void showFab() {
        fab.show();
    }

    @Override
    public void hideFab() {
        fab.hide();
    }

    public void showBnv() {
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    /**
     * GONE, not INVISIBLE, so the bar's space is given back to the layout.
     */
    public void hideBnv() {
        bottomNavigationView.setVisibility(View.GONE);
    }
}
