/*
 * Robolectric tests of the app's first screen, run against the stub server that TestServer starts
 * once for the class. They cover the tutorial pager, the language picker and its persistence,
 * translation coverage of the string resources, and the jump to the lobby when credentials are
 * stored. Each check waits through TestServer.waitFor or the Screens helpers, which drive the main
 * looper until a condition holds. They do not assert straight away, because the screen changes
 * only after queued looper work runs.
 */
package com.renbevia.bookie;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.models.app_config.Language;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.verifiedUser;
import static com.renbevia.bookie.Screens.waitForStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() {
        // Starts the stub server before any test, so the activity's first requests get answers.
        TestServer.get();
    }

    @Test
    public void welcomeScreenShowsTheServersTutorialPages() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        // Waits until the pager has an adapter; calling getCount before that would hit a null
        // adapter.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(3, pager.getAdapter().getCount());
        assertShows(activity, R.id.tutorial_title, "Be the bookmaker");

        // Opening sign-in and then pressing back must restore the welcome screen on its first
        // page.
        Screens.tap(activity, R.id.sign_in);
        activity.onBackPressed();
        assertShows(activity, R.id.tutorial_title, "Be the bookmaker");
        // the pages belong to the welcome screen, not to the activity
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aPickedLanguageReloadsTheScreenAndStaysOnTheNextStart() {
        // The controller is kept because picking a language recreates the activity:
        // controller.get() then returns the new instance, while activity still points at the old
        // one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        assertShows(activity, R.id.txtLanguageInfo, "English");
        // With minRows 1 the list is returned only once at least two rows show, so row 1 exists.
        RecyclerView list = Screens.dialogList(activity, R.id.changeLanguageLay, 1);
        // The count comes from the adapter, which includes rows not laid out as children.
        assertEquals(14, list.getAdapter().getItemCount());
        // Tapping row 1 stores RU in the preferences, as the next assertion checks.
        list.getChildAt(1).findViewById(R.id.category_layout).performClick();
        assertEquals("RU", PreferencesUtils.getString(activity, Constants.LANGUAGE_TAG, null));
        // Polls until the controller holds the recreated instance.
        TestServer.waitFor(() -> controller.get() != activity);
        assertShows(controller.get(), R.id.sign_in, "Войти");
        assertShows(controller.get(), R.id.tutorial_title, "Будьте букмекером");
        ViewPager pager = controller.get().findViewById(R.id.tutorial_pager);
        // Child 1 of the pager is the second page, laid out next to the current one.
        assertEquals("Ставьте с друзьями", ((TextView) pager.getChildAt(1).findViewById(R.id.tutorial_title)).getText().toString());
        // the restored welcome screen, no second one, and the two pages that its own pager holds
        List<Fragment> screens = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, screens.size());
        assertEquals(2, screens.get(0).getChildFragmentManager().getFragments().size());

        // A separately built activity must read the stored language again on its own start.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShows(next, R.id.tutorial_title, "Будьте букмекером");
        assertShows(next, R.id.sign_in, "Войти");
        assertShows(next, R.id.txtLanguageInfo, "Русский");
    }

    /**
     * Each language that the picker maps to a locale holds every translatable string.
     */
    @Test
    public void everyLanguageHasEveryString() throws Exception {
        List<String> names = translatableNames("values");
        // A key whose locale is empty has no translation folder and is skipped.
        for (Language.LanguageKeys key : Language.LanguageKeys.values()) {
            String locale = Language.getLocaleByLanguageType(key.toString());
            if (!locale.isEmpty()) {
                List<String> missing = new ArrayList<>(names);
                // The folder name is the first two letters lowercased plus the rest; for example,
                // locale RU gives "ru" plus "", which is values-ru.
                missing.removeAll(translatableNames("values-" + locale.substring(0, 2).toLowerCase() + locale.substring(2)));
                // Comparing with an empty list makes a failure print every missing name.
                assertEquals(locale + " lacks", new ArrayList<String>(), missing);
            }
        }
    }

    /**
     * Collects the string names from one folder's strings.xml by running a regex over the raw
     * text, in file order.
     */
    private static List<String> translatableNames(String folder) throws Exception {
        List<String> names = new ArrayList<>();
        // Only tags whose name attribute is followed directly by the closing bracket match, so an
        // entry with any further attribute, such as translatable, is not collected.
        Matcher matcher = Pattern.compile("<string name=\"(\\w+)\">").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res", folder, "strings.xml")), StandardCharsets.UTF_8));
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    @Test
    public void aSignedInUserStartsInTheLobby() {
        // Registers and verifies the account on the stub server, then stores its credentials so
        // the app finds them at start.
        verifiedUser("starter", "secret");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constants.USERNAME_TAG, "starter");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), Constants.PASSWORD_TAG, "secret");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes only if LobbyActivity is started within the 10-second wait.
        waitForStarted(activity, LobbyActivity.class);
    }
}
