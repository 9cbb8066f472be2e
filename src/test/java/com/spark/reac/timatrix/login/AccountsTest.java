// The account jobs on the cloud stand-in: register, log in, reset password, Google / Facebook log-in, profile and log out.
package com.spark.reac.timatrix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.spark.reac.timatrix.ChangePasswordActivity;
import com.spark.reac.timatrix.LoadingActivity;
import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.ProfileActivity;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.AllowDailog;
import com.spark.reac.timatrix.dailog.InputErrorDailog;
import com.spark.reac.timatrix.dailog.LogoutDailog;
import com.spark.reac.timatrix.dailog.ResendActivationLinDailog;
import com.spark.reac.timatrix.dailog.ThirdPartyDailog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;
import hosts.AppRun;
import hosts.Cloud;

/**
 * Each test starts from a reset Cloud, reaches LoginActivity through openLogin(), and checks the
 * outcome in three places: what Cloud recorded (users, calls, mails), what the app wrote to its
 * shared preferences, and the MainActivity held in main.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    static final String EMAIL = "amy@example.com";
    static final String PASSWORD = "secret12";

    /**
     * Set by openLogin() and again after the restart; assertLoggedIn reads its userToken, so
     * openLogin() must run first.
     */
    MainActivity main;

    @Before
    public void setUp() {
        AppRun.install();
        Cloud.start();
        // Drops the users, calls and mails of an earlier test; tests here count users and look for
        // calls.
        Cloud.reset();
    }

    /** The app from its launcher to the log-in screen: the Wi-Fi page's button, shown while logged out. */
    LoginActivity openLogin() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // 1000 ms of app time lets LoadingActivity start MainActivity, the first activity started.
        AppRun.run(1000);
        main = (MainActivity) AppRun.next();
        Activity prompt = AppRun.next();
        // An AllowDailog may follow MainActivity; declining it and passing its result back leaves
        // MainActivity in front.
        if (prompt instanceof AllowDailog) {
            prompt.findViewById(R.id.dont_allow_bt).performClick();
            AppRun.result(main, prompt);
        }
        // Opens the Wi-Fi page; while logged out, its add button starts LoginActivity.
        main.findViewById(R.id.wifi_title_ll).performClick();
        main.findViewById(R.id.add_device_bt).performClick();
        return (LoginActivity) AppRun.next();
    }

    static Activity awaitNext() {
        // Waits up to 5 s for the app to start an activity, for screens that open only after a
        // cloud reply, and fails the test if none starts.
        assertTrue(AppRun.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        return AppRun.next();
    }

    static String dialogText(Activity dialog) {
        // Every notice in these tests is an InputErrorDailog; its text is compared with the app's
        // string resources, so it does not depend on the wording.
        assertTrue(dialog instanceof InputErrorDailog);
        return ((TextView) dialog.findViewById(R.id.text_tv)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static SharedPreferences prefs() {
        // The same preference file MainActivity uses for the token, name, email and expiry.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
    }

    static boolean sent(String action) {
        // Looks at every broadcast the application sent during the test, so one sent in an earlier
        // step also matches.
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    void logIn(LoginActivity login, String email, String password) {
        login.loginEmailEt.setText(email);
        login.loginPasswordEt.setText(password);
        login.findViewById(R.id.login_bt).performClick();
    }

    /** After a log-in: the screen closes, the app tells MainActivity, which logs the socket in and gets the device list. */
    void assertLoggedIn(LoginActivity login, Cloud.User user) {
        // The checks run in order: the screen closes, the success broadcast is sent, the token and
        // name are stored, and then device_list shows MainActivity has reacted; only after that is
        // main.userToken compared.
        assertTrue(AppRun.await(login::isFinishing, 5000));
        assertTrue(sent("com.spark.reac.timatrix.login.LoginActivity.LOGIN_SUCCESS_ACTION"));
        assertEquals(user.token, prefs().getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null));
        assertEquals(user.name, prefs().getString("com.spark.reac.timatrix.PREF_USER_NAME", null));
        assertTrue(AppRun.await(() -> Cloud.calls.contains("device_list"), 5000));
        assertEquals(user.token, main.userToken);
        // the session token stays out of the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(user.token));
    }

    @Test
    public void registerByEmailOnceOnly() {
        LoginActivity login = openLogin();
        // Switches the screen to its registration form, whose four fields are filled next.
        login.findViewById(R.id.register_tv).performClick();
        login.registerNameEt.setText("Amy");
        login.registerEmailEt.setText(EMAIL);
        login.registerPasswordEt.setText(PASSWORD);
        login.registerConfirmPasswordEt.setText(PASSWORD);
        login.findViewById(R.id.register_bt).performClick();
        // The notice opens only after the cloud answers, hence awaitNext() rather than
        // AppRun.next().
        Activity dialog = awaitNext();
        assertEquals(string(R.string.An_activation_link_has_been_sent_to_your_email), dialogText(dialog));
        assertEquals("Amy", Cloud.user(EMAIL).name);
        // A new registration is stored as not activated, and one activation mail is recorded.
        assertFalse(Cloud.user(EMAIL).activated);
        assertTrue(Cloud.mails.contains("activation " + EMAIL));
        dialog.findViewById(R.id.ok_bt).performClick();
        AppRun.result(login, dialog);

        // The form still holds the same address, so a second tap is refused as already registered.
        login.findViewById(R.id.register_bt).performClick();
        assertEquals(string(R.string.Email_has_been_registered), dialogText(awaitNext()));
    }

    @Test
    public void logInByEmail() {
        // The user exists but is not activated, so the right password leads to the resend dialog,
        // not a log-in.
        Cloud.addUser(EMAIL, PASSWORD, "Amy").activated = false;
        LoginActivity login = openLogin();

        logIn(login, EMAIL, "wrong12");
        assertEquals(string(R.string.Invalid_email_or_password), dialogText(awaitNext()));

        // not yet activated: the resend dialog, whose resend asks the cloud for a new mail
        logIn(login, EMAIL, PASSWORD);
        Activity resend = awaitNext();
        assertTrue(resend instanceof ResendActivationLinDailog);
        resend.findViewById(R.id.resend_link_bt).performClick();
        assertTrue(AppRun.await(resend::isFinishing, 5000));
        assertTrue(Cloud.calls.contains("/user/sendVerificationMailAgain"));
        AppRun.result(login, resend);
        // Once the resend screen's result reaches LoginActivity, the same activation notice as
        // after registering is shown.
        assertEquals(string(R.string.An_activation_link_has_been_sent_to_your_email), dialogText(AppRun.next()));
        // its "try again" just closes it, with no error shown
        logIn(login, EMAIL, PASSWORD);
        Activity again = awaitNext();
        again.findViewById(R.id.try_again_bt).performClick();
        AppRun.result(login, again);
        assertNull(ShadowToast.getLatestToast());

        // Only after activation does the same log-in go through, storing the email and an expiry
        // time next to the token.
        Cloud.activate(EMAIL);
        logIn(login, EMAIL, PASSWORD);
        assertLoggedIn(login, Cloud.user(EMAIL));
        assertEquals(EMAIL, prefs().getString("com.spark.reac.timatrix.PREF_EMAIL", null));
        assertNotNull(prefs().getString("com.spark.reac.timatrix.PREF_USER_TOKEN_EXPIRE_AT", null));
    }

    @Test
    public void logInLastsAfterRestart() {
        Cloud.User amy = Cloud.addUser(EMAIL, PASSWORD, "Amy");
        logIn(openLogin(), EMAIL, PASSWORD);
        assertTrue(AppRun.await(() -> Cloud.calls.contains("device_list"), 5000));
        // the app's process ends, its socket with it, and the user starts the app again
        DeviceSocketApi.socket.close();
        // The socket is static and would otherwise survive into the second start; clearing
        // Cloud.calls means the device_list check below can only pass on a new request.
        DeviceSocketApi.socket = null;
        Cloud.calls.clear();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        AppRun.run(1000);
        // No log-in this time: the stored token reaches main.userToken at start.
        main = (MainActivity) AppRun.next();
        assertEquals(amy.token, main.userToken);
        assertTrue(AppRun.await(() -> Cloud.calls.contains("device_list"), 5000));
    }

    @Test
    public void resetPassword() {
        Cloud.addUser(EMAIL, PASSWORD, "Amy");
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_psw_tv).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) AppRun.next();

        reset.findViewById(R.id.send_bt).performClick();
        // An empty field gives the Empty_input notice, and no forgetPassword call reaches the
        // cloud.
        assertEquals(string(R.string.Empty_input), dialogText(AppRun.next()));
        assertFalse(Cloud.calls.contains("/user/forgetPassword"));

        reset.emailEt.setText(EMAIL);
        reset.findViewById(R.id.send_bt).performClick();
        assertEquals(string(R.string.A_reset_password_link_has_been_sent_to_your_email), dialogText(awaitNext()));
        assertTrue(Cloud.mails.contains("reset " + EMAIL));
    }

    /** ThirdPartyDailog's continue, then the sign-in screen of the given type, where the account is entered. */
    Activity signIn(LoginActivity login, int button, String name, String email) {
        // Both third-party buttons first open ThirdPartyDailog; its continue result makes
        // LoginActivity start the sign-in screen, which is filled and confirmed here.
        login.findViewById(button).performClick();
        Activity ask = AppRun.next();
        assertTrue(ask instanceof ThirdPartyDailog);
        ask.findViewById(R.id.continue_bt).performClick();
        AppRun.result(login, ask);
        SignInHubActivity screen = (SignInHubActivity) AppRun.next(); // the Facebook screen is one too
        screen.nameEdit.setText(name);
        screen.emailEdit.setText(email);
        screen.okButton.performClick();
        // The sign-in result goes back to LoginActivity, which then calls the cloud; the screen is
        // returned so callers can check its class.
        AppRun.result(login, screen);
        return screen;
    }

    @Test
    public void logInWithGoogleAndWithFacebook() {
        LoginActivity login = openLogin();
        assertTrue(signIn(login, R.id.login_google_bt, "Gina", "gina@example.com") instanceof SignInHubActivity);
        assertTrue(AppRun.await(() -> Cloud.calls.contains("/user/login/google"), 5000));
        // With the cloud reset at the start, the only user is the one the Google log-in created.
        Cloud.User gina = Cloud.users.values().iterator().next();
        assertEquals("Gina", gina.name);
        assertLoggedIn(login, gina);

        // the login lasts until the user logs out on the profile screen
        main.findViewById(R.id.profile_ib).performClick();
        ProfileActivity profile = (ProfileActivity) AppRun.next();
        profile.findViewById(R.id.logout_bt).performClick();
        Activity confirm = AppRun.next();
        confirm.findViewById(R.id.yes_bt).performClick();
        AppRun.result(profile, confirm);
        // Cleared so that assertLoggedIn's device_list check below can only match the second
        // log-in.
        Cloud.calls.clear();
        login = openLogin();
        assertTrue(signIn(login, R.id.login_facebook_bt, "Fred", "fred@example.com") instanceof FacebookActivity);
        assertTrue(AppRun.await(() -> Cloud.calls.contains("/user/login/facebook"), 5000));
        // Two users: the earlier one and a new one for the Facebook account.
        assertEquals(2, Cloud.users.size());
        Cloud.User fred = (Cloud.User) Cloud.users.values().toArray()[1];
        assertEquals("Fred", fred.name);
        assertLoggedIn(login, fred);
    }

    @Test
    public void cloudOutOfReachClosesTheLoadingDialog() {
        LoginActivity login = openLogin();
        Cloud.stop();
        logIn(login, EMAIL, PASSWORD);
        // With the cloud stopped, the failed log-in still clears LoadingDialog.current and shows
        // exactly one toast; the Google path adds a second toast, and the log-in screen stays
        // open.
        assertTrue(AppRun.await(() -> LoadingDialog.current == null, 5000));
        assertEquals(1, ShadowToast.shownToastCount());

        signIn(login, R.id.login_google_bt, "Gina", "gina@example.com");
        assertTrue(AppRun.await(() -> LoadingDialog.current == null, 5000));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void profileNamePasswordAndLogOut() {
        Cloud.User amy = Cloud.addUser(EMAIL, PASSWORD, "Amy");
        LoginActivity login = openLogin();
        logIn(login, EMAIL, PASSWORD);
        assertLoggedIn(login, amy);
        // Runs whatever work is already queued so MainActivity settles before the profile button
        // is tapped.
        AppRun.run(0);
        main.findViewById(R.id.profile_ib).performClick();
        ProfileActivity profile = (ProfileActivity) AppRun.next();
        assertEquals(EMAIL, profile.emailTextView.getText().toString());
        assertEquals("Amy", profile.nameEditText.getText().toString());

        profile.nameEditText.setText("Amy Lee");
        profile.findViewById(R.id.save_bt).performClick();
        // The new name is saved in the cloud user and in the preferences; the wait ends when the
        // stored name changes.
        assertTrue(AppRun.await(() -> "Amy Lee".equals(prefs().getString("com.spark.reac.timatrix.PREF_USER_NAME", null)), 5000));
        assertEquals("Amy Lee", amy.name);

        profile.findViewById(R.id.change_paw_ll).performClick();
        ChangePasswordActivity change = (ChangePasswordActivity) AppRun.next();
        change.oldPasswordEt.setText(PASSWORD);
        change.newPasswordEt.setText("better34");
        // better34 and better35 differ in the last digit, so this save gives the
        // Passwords_do_not_match notice.
        change.confirmPasswordEt.setText("better35");
        change.findViewById(R.id.save_bt).performClick();
        assertEquals(string(R.string.Passwords_do_not_match), dialogText(AppRun.next()));
        // A password change gives the user a new token, so the old one is kept to wait until the
        // stored token differs.
        String oldToken = amy.token;
        change.confirmPasswordEt.setText("better34");
        change.findViewById(R.id.save_bt).performClick();
        assertTrue(AppRun.await(() -> !oldToken.equals(prefs().getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null)), 5000));
        assertEquals("better34", amy.password);
        assertEquals(amy.token, prefs().getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null));

        profile.findViewById(R.id.logout_bt).performClick();
        Activity confirm = AppRun.next();
        assertTrue(confirm instanceof LogoutDailog);
        confirm.findViewById(R.id.yes_bt).performClick();
        AppRun.result(profile, confirm);
        // Log-out clears the stored token, finishes the profile screen, and clears main.userToken
        // and the socket's device list callback.
        assertNull(prefs().getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null));
        assertTrue(profile.isFinishing());
        assertNull(main.userToken);
        assertNull(DeviceSocketApi.deviceListCallback);
    }
}
