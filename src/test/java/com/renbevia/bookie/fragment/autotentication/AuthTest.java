/*
 * Runs the sign-in, sign-up, password reset, account details, and Google and Facebook sign-in
 * flows of MainActivity end to end against the test server, through Screens helpers that type, tap
 * and wait for views and dialogs. Each test starts from a new MainActivity on the sign-in form.
 * Most tests first register a random name with verifiedUser, so tests do not share accounts. Codes
 * sent to the user are read back with lastCode, and the details tests sign in with a raw signIn
 * command before they open the details screen.
 */
package com.renbevia.bookie.fragment.autotentication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.support.design.widget.TextInputLayout;

import com.facebook.login.LoginManager;
import com.renbevia.bookie.R;
import com.renbevia.bookie.TestServer;
import com.renbevia.bookie.activities.LobbyActivity;
import com.renbevia.bookie.Screens;
import com.renbevia.bookie.activities.MainActivity;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.fragment.WelcomeFragment;
import com.renbevia.bookie.utils.JsonParser;
import com.renbevia.bookie.utils.Constants;
import com.renbevia.bookie.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;
import java.util.concurrent.Callable;

import static com.renbevia.bookie.Screens.dialogMessage;
import static com.renbevia.bookie.Screens.lastCode;
import static com.renbevia.bookie.Screens.tap;
import static com.renbevia.bookie.Screens.tapDialogOk;
import static com.renbevia.bookie.Screens.assertShows;
import static com.renbevia.bookie.Screens.type;
import static com.renbevia.bookie.Screens.verifiedUser;
import static com.renbevia.bookie.Screens.waitForStarted;
import static com.renbevia.bookie.Screens.waitForView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    private MainActivity activity;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * A user name of letters only, as the forms allow, new on every call.
     */
    private static String newName() {
        // The name is "user" followed by eight letters from a to z, for example userqwertyui; with
        // 26^8 endings, two calls almost never give the same name.
        StringBuilder name = new StringBuilder("user");
        Random random = new Random();
        for (int i = 0; i < 8; i++) {
            name.append((char) ('a' + random.nextInt(26)));
        }
        return name.toString();
    }

    @Before
    public void openSignIn() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and tapped; the sign-in form is then opened, and every test starts from it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(activity, R.id.sign_in);
    }

    private void enterCode(String code) {
        // Waits first because the code screen appears only after the request that sends the code
        // is answered; each of the four fields takes one character, so the code must have at least
        // four.
        waitForView(activity, R.id.verificationCode1);
        type(activity, R.id.verificationCode1, code.substring(0, 1));
        type(activity, R.id.verificationCode2, code.substring(1, 2));
        type(activity, R.id.verificationCode3, code.substring(2, 3));
        type(activity, R.id.verificationCode4, code.substring(3, 4));
        tap(activity, R.id.next_button);
    }

    @Test
    public void signInWithUserNameAndPassword() {
        String name = newName();
        verifiedUser(name, "secret");
        type(activity, R.id.username_edit_text, name);
        type(activity, R.id.password_edit_text, "wrong");
        // A wrong password must bring this dialog and leave the form in place; the dialog's OK is
        // tapped before the right password is tried.
        tap(activity, R.id.sign_in_button);
        assertEquals("Wrong user name or password", dialogMessage());
        tapDialogOk();

        type(activity, R.id.password_edit_text, "secret");
        tap(activity, R.id.sign_in_button);
        // The right password opens the lobby and stores the user name in preferences under
        // USERNAME_TAG.
        waitForStarted(activity, LobbyActivity.class);
        assertEquals(name, PreferencesUtils.getString(activity, Constants.USERNAME_TAG, null));
    }

    @Test
    public void createAnAccount() {
        String name = newName();
        tap(activity, R.id.create_account);
        tap(activity, R.id.accept_button);
        type(activity, R.id.username_edit_text, name);
        type(activity, R.id.email_edit_text, name + "@example.com");
        type(activity, R.id.password_edit_text, "secret");
        tap(activity, R.id.create_account_button);

        waitForView(activity, R.id.verificationCode1);
        // The wrong code is one that cannot equal the last code sent: 1111 when that code is 0000,
        // and 0000 otherwise.
        enterCode(lastCode().equals("0000") ? "1111" : "0000");
        assertShows(activity, R.id.description_text, activity.getString(R.string.not_match));
        // Sending again must announce a new code; the code entered next is the latest one, read
        // after this resend.
        tap(activity, R.id.send_again_button);
        assertEquals("A new code was sent to your e-mail", dialogMessage());
        tapDialogOk();
        enterCode(lastCode());

        // After the right code, skip leads to the welcome title, and from there the button leads
        // to the lobby.
        tap(activity, R.id.skip);
        assertShows(activity, R.id.congratulation_title, "Welcome!");
        tap(activity, R.id.go_to_lobby_button);
        waitForStarted(activity, LobbyActivity.class);
    }

    @Test
    public void forgotPasswordGivesANewOne() {
        String name = newName();
        verifiedUser(name, "old");
        // The reset starts with the account's e-mail in the user name field; after the code and a
        // new password, signing in with the user name and the new password must reach the lobby.
        type(activity, R.id.username_edit_text, name + "@example.com");
        tap(activity, R.id.forgot_password);
        waitForView(activity, R.id.verificationCode1);
        enterCode(lastCode());
        type(activity, R.id.password_edit_text, "new");
        tap(activity, R.id.confirm_button);
        assertEquals("Your password is changed", dialogMessage());
        tapDialogOk();

        type(activity, R.id.username_edit_text, name);
        type(activity, R.id.password_edit_text, "new");
        tap(activity, R.id.sign_in_button);
        waitForStarted(activity, LobbyActivity.class);
    }

    /**
     * The details screen of a new, signed-in account; its user name.
     */
    private String openDetails() throws Exception {
        String name = newName();
        verifiedUser(name, "secret");
        // The account is signed in by a raw signIn command rather than the form, and the parsed
        // user and the credentials are stored before the details fragment is pushed.
        JSONObject signIn = new JSONObject(Screens.send("{\"command\":\"signIn\",\"params\":{\"userName\":\"" + name + "\",\"password\":\"secret\"}}"));
        DataController.getInstance().setUser(JsonParser.parseUser(signIn));
        PreferencesUtils.putString(activity, Constants.USERNAME_TAG, name);
        PreferencesUtils.putString(activity, Constants.PASSWORD_TAG, "secret");
        activity.pushFragment(CreateAccountDetailsFragment.newInstance(), false);
        return name;
    }

    private void fillDetails() {
        type(activity, R.id.username_edit_text, "Ann");
        // The date dialog is accepted with its positive button, so whatever date it opened on is
        // kept.
        tap(activity, R.id.when_edit_text);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 0 of each picker is taken; the next test expects the server to store the country
        // from that row.
        Screens.pickRow(activity, R.id.gender_edit_text, 0);
        Screens.pickRow(activity, R.id.country_edit_text, 0);
    }

    @Test
    public void theDetailsOfANewAccountKeepTheFirstCountry() throws Exception {
        String name = openDetails();
        fillDetails();
        tap(activity, R.id.confirm_button);
        assertShows(activity, R.id.congratulation_title, "Welcome!");
        // The server's stored record for the account must hold Armenia, the first country in the
        // picker.
        assertEquals("Armenia", TestServer.get().store().userByLogin(name).countryName);
    }

    @Test
    public void detailsLeftOutAreMarkedAndAFailedSendingSaysWhy() throws Exception {
        openDetails();
        // Fields are checked in order: with nothing typed, only the user name error is expected;
        // after a name, the date error; and the welcome screen is never reached.
        tap(activity, R.id.confirm_button);
        assertEquals(activity.getString(R.string.username_error),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.username_input_layout)).getError()));
        type(activity, R.id.username_edit_text, "Ann");
        tap(activity, R.id.confirm_button);
        assertEquals(activity.getString(R.string.date_error),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.when_input_layout)).getError()));
        assertNull(activity.findViewById(R.id.congratulation_title));

        fillDetails();
        // With every field filled, confirm is tapped while the server cannot be reached, and the
        // dialog must say the connection was refused.
        String message = Screens.messageWhenUnreachable(activity, () -> tap(activity, R.id.confirm_button));
        assertTrue(message, message.contains("refused"));
    }

    @Test
    public void anAnswerAfterTheScreenIsLeftEndsItsLoaderOnly() throws Exception {
        final String name = openDetails();
        fillDetails();
        // The details are confirmed and another screen is pushed at once;
        // executePendingTransactions completes that switch now rather than later on the main
        // looper.
        tap(activity, R.id.confirm_button);
        activity.pushFragment(WelcomeFragment.newInstance(), false);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Passes once the server holds the country and the loader of the welcome screen now shown
        // is gone.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Armenia".equals(TestServer.get().store().userByLogin(name).countryName)
                        && activity.findViewById(R.id.welcome_loader).getVisibility() == View.GONE;
            }
        });
    }

    private void returnSocialAccount(Intent data) {
        // Takes the intent the activity last started for a result and hands it back as RESULT_OK
        // with the given extras, as if the sign-in screen had returned.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void googleAndFacebookAccountsCompleteTheirProfile() {
        String name = newName();
        tap(activity, R.id.google_sign_in);
        // The returned extras carry the id, e-mail and server auth code; the e-mail must come
        // prefilled, and only a user name has to be added before confirming.
        returnSocialAccount(new Intent().putExtra("id", name).putExtra("email", name + "@example.com").putExtra("serverAuthCode", "code"));
        assertEquals(name + "@example.com", ((EditText) waitForView(activity, R.id.email_edit_text)).getText().toString());
        type(activity, R.id.username_edit_text, name);
        tap(activity, R.id.btn_confirm_email);
        waitForStarted(activity, LobbyActivity.class);
        assertEquals("google", PreferencesUtils.getString(activity, Constants.SOCIAL_SIGN_IN, null));

        // A new MainActivity on the sign-in form is opened before the Facebook half.
        openSignIn();
        String other = newName();
        tap(activity, R.id.facebook_sign_in);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        // The Facebook login must be started with LoginManager's request code, and its result
        // carries the userId and token extras.
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        shadow.receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("userId", other).putExtra("token", "t"));
        waitForView(activity, R.id.btn_confirm_email);
        type(activity, R.id.username_edit_text, other);
        // An e-mail without the right form is refused with the invalid character message, and the
        // valid one typed next is accepted.
        type(activity, R.id.email_edit_text, "not an e-mail");
        tap(activity, R.id.btn_confirm_email);
        assertEquals(activity.getString(R.string.email_invalid_character_message),
                ((android.support.design.widget.TextInputLayout) activity.findViewById(R.id.email_input_layout)).getError().toString());
        type(activity, R.id.email_edit_text, other + "@example.com");
        tap(activity, R.id.btn_confirm_email);
        waitForStarted(activity, LobbyActivity.class);
        // Each social route records its provider under SOCIAL_SIGN_IN.
        assertEquals("facebook", PreferencesUtils.getString(activity, Constants.SOCIAL_SIGN_IN, null));
    }
}
