package com.renbevia.bookie.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renbevia.bookie.R;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.views.Loader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.renbevia.bookie.Screens.signedIn;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.waitForView;
import static com.renbevia.bookie.TestServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class LobbyActivityTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static boolean loading(View view) {
        if (view instanceof Loader) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits for the tab's view and for its loading to end, as a person looks at a tab before
     * leaving it.
     */
    private static void openTab(final LobbyActivity activity, int tab, int view) {
        tap(activity, tab);
        waitForView(activity, view);
        waitFor(() -> !loading(activity.getWindow().getDecorView()));
    }

    @Test
    public void eachTabOfTheBottomBarOpens() {
        signedIn("tabs");
        final LobbyActivity activity = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        final RecyclerView filters = (RecyclerView) waitForView(activity, R.id.filter_recycle);
        waitFor(() -> filters.getChildCount() > 0 && !loading(activity.getWindow().getDecorView()));
        openTab(activity, R.id.navigation_bet_center, R.id.tab_layout_bet_center);
        final RecyclerView myBets = (RecyclerView) waitForView(activity, R.id.bet_shops_list);
        waitFor(() -> myBets.getAdapter() != null);
        openTab(activity, R.id.navigation_profile, R.id.viewpager);
        openTab(activity, R.id.navigation_settings, R.id.odds_type_layout);
        openTab(activity, R.id.navigation_lobby, R.id.filter_recycle);
    }
}
