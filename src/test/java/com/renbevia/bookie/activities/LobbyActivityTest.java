package com.renbevia.bookie.activities;

import com.renbevia.bookie.R;
import com.renbevia.bookie.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.waitForView;

@RunWith(RobolectricTestRunner.class)
public class LobbyActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void eachTabOfTheBottomBarOpens() {
        signedIn("tabs");
        LobbyActivity activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        waitForView(activity, R.id.filter_recycle);
        tap(activity, R.id.navigation_bet_center);
        waitForView(activity, R.id.tab_layout_bet_center);
        tap(activity, R.id.navigation_profile);
        waitForView(activity, R.id.viewpager);
        tap(activity, R.id.navigation_settings);
        waitForView(activity, R.id.odds_type_layout);
        tap(activity, R.id.navigation_lobby);
        waitForView(activity, R.id.filter_recycle);
    }
}
