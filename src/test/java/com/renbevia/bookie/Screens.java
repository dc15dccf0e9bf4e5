package com.renbevia.bookie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.renbevia.bookie.network.BookieHttpClient;
import com.renbevia.bookie.R;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * What a person does on a screen: type, tap, wait for a view, read a dialog; and accounts made on
 * the local server the way the app makes them.
 */
public class Screens {

    public static View waitForView(final Activity activity, final int id) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = activity.findViewById(id);
                return view != null && view.isShown() && view.getWidth() > 0;
            }
        });
        return activity.findViewById(id);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) waitForView(activity, id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        waitForView(activity, id).performClick();
    }

    /**
     * Waits until the view shows the text, and fails with what it shows when it never does.
     */
    public static void assertShows(final Activity activity, final int id, final String expected) {
        try {
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View view = activity.findViewById(id);
                    return view != null && view.isShown() && expected.equals(((TextView) view).getText().toString());
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("expected \"" + expected + "\" but the screen shows \""
                    + ((TextView) activity.findViewById(id)).getText() + "\"");
        }
    }

    /**
     * The message of the newest dialog, once one is showing.
     */
    public static String dialogMessage() {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void tapDialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the field and returns the list of the dialog it opens, once more than minRows rows
     * show.
     */
    public static RecyclerView dialogList(Activity activity, int field, final int minRows) {
        final Dialog before = ShadowDialog.getLatestDialog();
        tap(activity, field);
        final RecyclerView[] list = new RecyclerView[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                list[0] = dialog == null || dialog == before ? null : (RecyclerView) dialog.findViewById(R.id.recycle_view);
                return list[0] != null && list[0].getChildCount() > minRows;
            }
        });
        return list[0];
    }

    /**
     * Taps the row at the position in the list dialog that the tap on the field opens.
     */
    public static void pickRow(Activity activity, int field, int position) {
        dialogList(activity, field, position).getChildAt(position).findViewById(R.id.category_layout).performClick();
    }

    /**
     * The 5-character key dialog, once it shows.
     */
    public static Dialog keyDialog() {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.set_action) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types the key, a character a field, and taps Set; the five fields show side by side, of equal
     * width.
     */
    public static void typeKey(Dialog dialog, String key) {
        int[] fields = {R.id.verificationCode1, R.id.verificationCode2, R.id.verificationCode3, R.id.verificationCode4, R.id.verificationCode5};
        int width = dialog.findViewById(fields[0]).getWidth();
        for (int i = 0; i < fields.length; i++) {
            TextView field = (TextView) dialog.findViewById(fields[i]);
            if (width == 0 || Math.abs(field.getWidth() - width) > 1) {
                throw new AssertionError("key field " + (i + 1) + " is " + field.getWidth() + " px wide, the first " + width);
            }
            field.setText(key.substring(i, i + 1));
        }
        dialog.findViewById(R.id.set_action).performClick();
    }

    /**
     * Drags the row from its right edge to its left one, as a finger swipes it open, then taps the
     * strip it uncovers at its right edge, where its delete button shows.
     */
    public static void swipeOpenAndTapDelete(View row) {
        long now = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, row.getWidth() - 150, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 150, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 300, now + 300, android.view.MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 300, now + 350, android.view.MotionEvent.ACTION_UP, row.getWidth() - 10, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The shown list whose adapter is of the given class, once it has rows.
     */
    public static RecyclerView list(final Activity activity, final Class<?> adapterClass) {
        final RecyclerView[] found = new RecyclerView[1];
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(activity.getWindow().getDecorView(), adapterClass);
                return found[0] != null && found[0].getChildCount() > 0;
            }
        });
        return found[0];
    }

    private static RecyclerView find(View view, Class<?> adapterClass) {
        if (view instanceof RecyclerView && view.isShown() && adapterClass.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapterClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the activity starts the given screen.
     */
    public static void waitForStarted(final Activity activity, final Class<? extends Activity> screen) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
                return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName());
            }
        });
    }

    /**
     * Runs the action with the server out of reach, and returns the message of the dialog that
     * the failed request shows, once no loader of the activity spins any more.
     */
    public static String messageWhenUnreachable(final Activity activity, Runnable action) throws Exception {
        serverUnreachable(true);
        try {
            action.run();
            String message = dialogMessage();
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !loaderShown(activity.getWindow().getDecorView());
                }
            });
            return message;
        } finally {
            serverUnreachable(false);
        }
    }

    private static boolean loaderShown(View view) {
        if (view instanceof com.renbevia.bookie.views.Loader && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loaderShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Points the app's requests at a closed port of this machine, tried once, or back at the
     * server.
     */
    private static void serverUnreachable(boolean unreachable) throws Exception {
        java.lang.reflect.Field url = BookieHttpClient.class.getDeclaredField("serverUrl");
        url.setAccessible(true);
        url.set(null, unreachable ? "http://localhost:1/api" : null);
        java.lang.reflect.Field client = BookieHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).setMaxRetriesAndTimeout(unreachable ? 0 : AsyncHttpClient.DEFAULT_MAX_RETRIES,
                AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
    }

    public static String send(String body) {
        return TestServer.get().answer(JsonParser.parseString(body)).toString();
    }

    /**
     * A request of the signed-in user; its answer.
     */
    public static JSONObject sendAs(User user, String command, String params) {
        try {
            return new JSONObject(send("{\"command\":\"" + command + "\",\"token\":\"" + user.getLoginToken() + "\",\"params\":" + params + "}"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A game of the user's (football unless a sport is given), an hour from now, with a Winner market (two events) and a
     * Match result market (three events); private when a key is given. Its id.
     */
    public static String newGame(User creator, String name, String secretKey) {
        return newGame(creator, name, secretKey, 1);
    }

    public static String newGame(User creator, String name, String secretKey, int sportId) {
        return newGame(creator, name, secretKey, sportId, 3600);
    }

    /**
     * A game that started a minute ago.
     */
    public static String liveGame(User creator, String name) {
        return newGame(creator, name, null, 1, -60);
    }

    private static String newGame(User creator, String name, String secretKey, int sportId, long startsIn) {
        long when = System.currentTimeMillis() / 1000 + startsIn;
        String gameId = sendAs(creator, "createOrUpdateGame", "{\"gameName\":\"" + name + "\",\"sportId\":" + sportId + ",\"when\":" + when
                + ",\"where\":\"Home\",\"participants\":[\"Reds\",\"Blues\"]" + (secretKey == null ? "" : ",\"secretKey\":\"" + secretKey + "\"")
                + "}").optJSONObject("result").optString("id");
        sendAs(creator, "createEvent", "{\"gameId\":\"" + gameId + "\",\"markets\":{"
                + "\"3\":[{\"id\":\"1\",\"title\":\"Reds\",\"odd\":\"1.5\",\"value\":\"\"},{\"id\":\"2\",\"title\":\"Blues\",\"odd\":\"2.5\",\"value\":\"\"}],"
                + "\"4\":[{\"id\":\"1\",\"title\":\"Reds\",\"odd\":\"2\",\"value\":\"\"},{\"id\":\"2\",\"title\":\"Draw\",\"odd\":\"3\",\"value\":\"\"},"
                + "{\"id\":\"3\",\"title\":\"Blues\",\"odd\":\"4\",\"value\":\"\"}]}}");
        return gameId;
    }

    /**
     * A bet of the user on the event at the index in the game's first market; the bet's id.
     */
    public static String bet(User bettor, User creator, String gameId, int event, long amount) throws JSONException {
        String eventId = sendAs(creator, "getGameList", "{\"gameId\":\"" + gameId + "\"}").getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getJSONArray("markets").getJSONObject(0).getJSONArray("events").getJSONObject(event).getString("eventId");
        sendAs(bettor, "doBet", "{\"eventId\":" + eventId + ",\"amount\":" + amount + "}");
        return sendAs(bettor, "getMyBets", "{}").getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("id");
    }

    /**
     * The code of the newest mail the server sent.
     */
    public static String lastCode() {
        List<String> mails = TestServer.get().store().mails();
        String mail = mails.get(mails.size() - 1);
        return mail.substring(mail.length() - 4);
    }

    /**
     * A verified account, signed in as the app signs in: its user is the app's user.
     */
    public static User signedIn(String userName) {
        verifiedUser(userName, "secret");
        try {
            User user = com.renbevia.bookie.utils.JsonParser.parseUser(new JSONObject(send("{\"command\":\"signIn\",\"params\":{\"userName\":\""
                    + userName + "\",\"password\":\"secret\"}}")));
            DataController.getInstance().setUser(user);
            return user;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A verified account, made through the server's registration and verification.
     */
    public static void verifiedUser(String userName, String password) {
        send("{\"command\":\"registration\",\"params\":{\"userName\":\"" + userName + "\",\"email\":\"" + userName
                + "@example.com\",\"password\":\"" + password + "\"}}");
        send("{\"command\":\"setVerified\",\"params\":{\"userName\":\"" + userName + "\",\"password\":\"" + password
                + "\",\"code\":\"" + lastCode() + "\"}}");
    }
}
