/*
 * Robolectric tests that run the account screens through their real views. Each test starts from
 * the launcher, types into fields, taps buttons and follows the intents each screen starts on to
 * the next screen. It then checks what that screen shows, the user held by the Application, and
 * the stored preferences. AppRule is used for launching, following, waiting, reading the last
 * toast and controlling the server the app talks to. Where a screen hides the result, the tests
 * call the retrofit API directly. Server answers arrive asynchronously, so each step that depends
 * on one polls a condition through waitFor instead of asserting at once.
 */
package com.quadatec.smartme;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.UserEntity;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;
import com.quadatec.smartme.view.activity.ForgetPasswordActivity;

import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.NotificationActivity;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.activity.RegisterActivity;
import com.quadatec.smartme.view.activity.StartActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.fragment.HomeFragment;
import com.quadatec.smartme.view.fragment.MeFragment;
import com.quadatec.smartme.view.fragment.OfflineRecipeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.ResponseBody;

import static com.quadatec.smartme.AppRule.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens (start, log in, offline log in, register, reset password, log out, edit profile) as a
 * new user runs them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * As a JUnit rule, its setup and teardown run around each test, giving every test a fresh app
     * state.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The login screen as the launcher leads to it. */
    private static LoginActivity start() {
        // The launcher shows nothing itself; the intent it starts is what leads to the login
        // screen.
        StartActivity start = AppRule.launch(StartActivity.class);
        return AppRule.follow(start, LoginActivity.class);
    }

    /** A tap, after what is due on the main looper (ButterKnife ignores a tap in the same turn as the last). */
    private static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the name and password, sets "remember" and presses Login; returns the started intent or null. */
    private static Intent pressLogin(LoginActivity login, String name, String password, boolean remember) throws Exception {
        type(login, R.id.edt_loginUser, name);
        type(login, R.id.edt_loginPassword, password);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
        click(login.findViewById(R.id.btnView_login));
        // The wait ends once the Login button is clickable again, taken as the sign that the
        // answer is in. Only then is the started intent read, and null means no screen was opened.
        AppRule.waitFor("login answer", () -> login.findViewById(R.id.btnView_login).isClickable());
        // getNextStartedActivity removes the intent it returns, so a later call sees only screens
        // started after this one.
        return shadowOf(login).getNextStartedActivity();
    }

    private static MainActivity logIn(String name, String password) throws Exception {
        LoginActivity login = start();
        Intent next = pressLogin(login, name, password, false);
        // The last toast goes into the failure message, so a failed login reports the app's own
        // reason.
        assertNotNull("login did not open the main screen: " + toast(), next);
        return AppRule.launch(MainActivity.class, next);
    }

    /** Whether the main screen shows a tab of this class. */
    private static boolean shows(MainActivity main, Class<?> tab) {
        // Several fragments can be attached at once; only a visible instance of the class counts
        // as the tab shown.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logInOpensMainOnline() throws Exception {
        LoginActivity login = start();
        Intent next = pressLogin(login, "demo", "demo1234", false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.redbee.sc400.action.ACTION_MODEL_ONLINE", next.getAction());
        assertTrue(login.isFinishing());
        MainActivity main = AppRule.launch(MainActivity.class, next);
        assertTrue(shows(main, HomeFragment.class));
        assertEquals("demo", ((Application) main.getApplication()).getUserEntity().getLogin());
    }

    @Test
    public void logInOfflineFromStoredUser() throws Exception {
        // Logs in online first so that a user is left stored on the device. Every screen is then
        // closed and the server stopped before the second start.
        logIn("demo", "demo1234");
        BaseAppManager.getInstance().finishAllActivity();
        AppRule.stopBackend();

        LoginActivity login = start();
        // The name is filled in from the earlier login even though remember was off there.
        assertEquals("demo", ((EditText) login.findViewById(R.id.edt_loginUser)).getText().toString());
        type(login, R.id.edt_loginPassword, "demo1234");
        click(login.findViewById(R.id.btnView_login));
        // With the server stopped, the login offers the offline mode; confirmOffline accepts it
        // and yields the main screen it opens.
        MainActivity main = AppRule.confirmOffline(login);
        assertEquals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE", main.getIntentAction());
        assertTrue(shows(main, OfflineRecipeFragment.class));
        assertEquals("demo", ((Application) main.getApplication()).getUserEntity().getLogin());
    }

    @Test
    public void registerLeadsToPairingAndWarnings() throws Exception {
        LoginActivity login = start();
        click(login.findViewById(R.id.tv_signUp));
        RegisterActivity register = AppRule.follow(login, RegisterActivity.class);
        // The nanoTime suffix, e.g. newcook42137, keeps the login new from run to run. The server
        // rejects a taken login, as registerAndResetRejectMistakes shows.
        String name = "newcook" + System.nanoTime() % 100000;
        fillRegistration(register, name, name + "@example.com", "pass1234", "pass1234");
        type(register, R.id.edt_registerMobilePhone, "0301112223");
        click(register.findViewById(R.id.btnView_register));
        AppRule.waitFor("register answer", () -> AppRule.started(register));

        // Registration leads on to the notification screen. It shows the typed address, and the
        // Application holds the new user with the login and phone as typed.
        NotificationActivity notification = AppRule.follow(register, NotificationActivity.class);
        assertEquals(name + "@example.com", ((TextView) notification.findViewById(R.id.tv_notification_email)).getText().toString());
        UserEntity user = ((Application) notification.getApplication()).getUserEntity();
        assertEquals(name, user.getLogin());
        assertEquals("0301112223", user.getMobile());
        click(notification.findViewById(R.id.btnView_proceed));

        // The scan screen's dot pulses forever: let its frames come only as time passes.
        ShadowChoreographer.setPaused(true);
        PairingBTActivity pairing = AppRule.follow(notification, PairingBTActivity.class);
        assertEquals("com.redbee.sc400.action.ACTION_BLE_PAIRING_SETUP", pairing.getIntent().getAction());
        // Bluetooth and the GPS provider are switched on in the shadows before the scan is started
        // from the pairing button.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) pairing.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(pairing.findViewById(R.id.btnView_pairingBT));
        // The clock is moved on 10.5 s, then in 100 ms steps until row 0 exists. Because the
        // choreographer is paused, frames only come as time is passed.
        AppRule.pass(10_500);
        RecyclerView list = pairing.findViewById(R.id.rv_quadatecBTList);
        AppRule.waitFor("scan list", () -> {
            AppRule.pass(100);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        // Tapping the first device pairs with it, and tv_deviceName becoming visible marks the
        // pairing as done. After that, the same button leads on to the warnings in SETUP mode.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRule.waitFor("paired", () -> {
            AppRule.pass(100);
            return pairing.findViewById(R.id.tv_deviceName).getVisibility() == View.VISIBLE;
        });
        click(pairing.findViewById(R.id.btnView_pairingBT));
        WarningActivity warning = AppRule.follow(pairing, WarningActivity.class);
        assertEquals("com.redbee.sc400.action.ACTION_USER_WARNING_SETUP", warning.getIntent().getAction());
    }

    private static void fillRegistration(RegisterActivity register, String name, String email, String password, String confirm) throws Exception {
        type(register, R.id.edt_registerUserName, name);
        type(register, R.id.edt_registerEmail, email);
        type(register, R.id.edt_registerPassword, password);
        type(register, R.id.edt_confirmPassword, confirm);
        // The country list fills in later, so the picker is reopened until it has entries. An
        // empty picker is dismissed before the next try.
        AppRule.waitFor("countries", () -> {
            click(register.findViewById(R.id.cl_registerCountry));
            AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
            if (picker.getListView().getCount() > 0) {
                return true;
            }
            picker.dismiss();
            return false;
        });
        // After the country is picked, checkbox_register_3, the terms box, is ticked. Without it,
        // registration gives the not_agree toast.
        choose(ShadowAlertDialog.getLatestAlertDialog(), "Germany");
        ((CheckBox) register.findViewById(R.id.checkbox_register_3)).setChecked(true);
    }

    /** Picks the entry with this label in a picker dialog and confirms it. */
    private static void choose(AlertDialog dialog, String label) {
        // Every entry with a matching label is clicked and then OK is pressed; with no match, only
        // OK is pressed.
        ListView options = dialog.getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (label.equals(String.valueOf(options.getItemAtPosition(i)))) {
                options.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void resetPasswordShowsNotification() throws Exception {
        LoginActivity login = start();
        click(login.findViewById(R.id.tv_forgotPassword));
        ForgetPasswordActivity forget = AppRule.follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.edt_forgetPassword, "demo@example.com");
        click(forget.findViewById(R.id.btnView_forgetPassword));
        // Like registration, the reset ends on the notification screen, this time showing the
        // proceed-to-login text; proceeding closes that screen.
        AppRule.waitFor("reset answer", () -> AppRule.started(forget));
        NotificationActivity notification = AppRule.follow(forget, NotificationActivity.class);
        assertTrue(AppRule.texts(notification).contains(notification.getString(R.string.proceed_to_login)));
        click(notification.findViewById(R.id.btnView_proceed));
        assertTrue(notification.isFinishing());
    }

    @Test
    public void logOutReturnsToStart() throws Exception {
        MainActivity main = logIn("demo", "demo1234");
        click(main.findViewById(R.id.img_me));
        AppRule.waitFor("me tab", () -> shows(main, MeFragment.class));
        assertTrue(AppRule.texts(main).contains("demo"));
        // Each call removes one queued intent, so the loop empties what the main screen started
        // earlier and leaves the logout's intent for the follow below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened before: the test follows only the logout
        }
        click(main.findViewById(R.id.rl_myLogOut));
        AppRule.waitFor("logout answer", () -> AppRule.started(main));
        assertTrue(main.isFinishing());
        // Logout goes back through the launcher, which forwards to the login, and the user name
        // stays filled in.
        LoginActivity login = AppRule.follow(AppRule.follow(main, StartActivity.class), LoginActivity.class);
        assertEquals("demo", ((EditText) login.findViewById(R.id.edt_loginUser)).getText().toString());
    }

    @Test
    public void editProfileAndAvatar() throws Exception {
        MainActivity main = logIn("demo", "demo1234");
        click(main.findViewById(R.id.img_me));
        AppRule.waitFor("me tab", () -> shows(main, MeFragment.class));
        click(main.findViewById(R.id.rl_myProfile));
        RegisterActivity profile = AppRule.follow(main, RegisterActivity.class);
        TextView country = profile.findViewById(R.id.tv_registerCountry);
        // The test waits until the country shows, taken as the sign that the loaded profile is in
        // the fields.
        AppRule.waitFor("profile filled", () -> "Germany".equals(country.getText().toString()));
        assertEquals("demo", ((EditText) profile.findViewById(R.id.edt_registerUserName)).getText().toString());
        assertEquals("demo@example.com", ((EditText) profile.findViewById(R.id.edt_registerEmail)).getText().toString());

        // A real 4x4 PNG is written to the cache so the uploaded image and the later download can
        // be compared byte for byte.
        File picture = new File(profile.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile.findViewById(R.id.cImg_registerUserIcon));
        // The avatar takes two steps: a pick intent, then a crop intent on the picked URI. Both
        // results are fed back with the same file.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        type(profile, R.id.edt_registerMobilePhone, "0301234567");
        ((CheckBox) profile.findViewById(R.id.checkbox_register_3)).setChecked(true);
        click(profile.findViewById(R.id.btnView_register));
        AppRule.waitFor("profile saved", profile::isFinishing);

        UserEntity saved = ((Application) profile.getApplication()).getUserEntity();
        assertEquals("0301234567", saved.getMobile());
        assertTrue(saved.getImage().contains("/files/"));
        // The saved path is fetched through the API and must hold exactly the picked file's bytes.
        ResponseBody image = RetrofitHelper.getInstance(profile, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .downloadFile(saved.getImage()).execute().body();
        assertArrayEquals(Files.readAllBytes(picture.toPath()), image.bytes());
    }

    @Test
    public void sessionCookieIsKeptAndSentUntilSignOut() throws Exception {
        MainActivity main = logIn("demo", "demo1234");
        // The login leaves the session cookie in preferences. getUserInfo answering status 0 with
        // login=demo shows the API sends that cookie.
        String cookie = SharedPreferencesUtil.getInstance().getCookies();
        assertTrue(cookie, cookie.startsWith("SESSID="));
        RetrofitAPI api = RetrofitHelper.getInstance(main, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class);
        BaseResponse profile = api.getUserInfo().execute().body();
        assertEquals(0, profile.getStatus());
        assertTrue(String.valueOf(profile.getData()).contains("login=demo"));

        assertEquals(0, api.logout().execute().body().getStatus());
        // Logging out replaces the stored cookie, and the next profile request is refused with the
        // Access forbidden debug text.
        assertFalse(SharedPreferencesUtil.getInstance().getCookies().equals(cookie));
        assertEquals("Access forbidden", api.getUserInfo().execute().body().getDebug());
    }

    @Test
    public void rememberPasswordAndWrongPassword() throws Exception {
        LoginActivity login = start();
        // With remember on, the next start fills in both name and password and ticks the box.
        assertNotNull(pressLogin(login, "demo", "demo1234", true));
        login = start();
        assertEquals("demo", ((EditText) login.findViewById(R.id.edt_loginUser)).getText().toString());
        assertEquals("demo1234", ((EditText) login.findViewById(R.id.edt_loginPassword)).getText().toString());
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox_remember)).isChecked());

        assertNull(pressLogin(login, "chef", "wrong", true));
        assertEquals(login.getString(R.string.user_or_pwd_error), toast());
        assertFalse(login.isFinishing());

        // A later login with remember off keeps the name but clears the stored password and
        // unticks the box.
        assertNotNull(pressLogin(login, "chef", "chef1234", false));
        login = start();
        assertEquals("chef", ((EditText) login.findViewById(R.id.edt_loginUser)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.edt_loginPassword)).getText().toString());
        assertFalse(((CheckBox) login.findViewById(R.id.checkbox_remember)).isChecked());
    }

    @Test
    public void registerAndResetRejectMistakes() throws Exception {
        LoginActivity login = start();
        click(login.findViewById(R.id.tv_signUp));
        RegisterActivity register = AppRule.follow(login, RegisterActivity.class);
        // Each attempt fixes one mistake and checks the toast. An empty email and newcook@example
        // both get the email toast. The terms check comes before the password comparison: once the
        // box is unticked, the not_agree toast shows although the passwords still differ.
        fillRegistration(register, "newcook", "", "pass1234", "pass1234");
        click(register.findViewById(R.id.btnView_register));
        assertEquals(register.getString(R.string.email_empty_toast), toast());
        type(register, R.id.edt_registerEmail, "newcook@example");
        click(register.findViewById(R.id.btnView_register));
        assertEquals(register.getString(R.string.email_empty_toast), toast());
        type(register, R.id.edt_registerEmail, "newcook@example.com");
        type(register, R.id.edt_confirmPassword, "pass4321");
        click(register.findViewById(R.id.btnView_register));
        assertEquals(register.getString(R.string.password_not_the_same_toast), toast());
        ((CheckBox) register.findViewById(R.id.checkbox_register_3)).setChecked(false);
        click(register.findViewById(R.id.btnView_register));
        assertEquals(register.getString(R.string.not_agree_accept_the_terms), toast());
        // peekNextStartedActivity leaves the queue untouched, so null means none of the rejected
        // attempts started a screen.
        assertNull(shadowOf(register).peekNextStartedActivity());

        // The server's own check: a taken login comes back as its message.
        ((CheckBox) register.findViewById(R.id.checkbox_register_3)).setChecked(true);
        // With every local check passing, the taken login demo reaches the server, and its message
        // comes back as the toast.
        type(register, R.id.edt_registerUserName, "demo");
        type(register, R.id.edt_confirmPassword, "pass1234");
        click(register.findViewById(R.id.btnView_register));
        AppRule.waitFor("register answer", () -> "Login is already taken".equals(toast()));
        assertNull(shadowOf(register).peekNextStartedActivity());

        // The login screen is still open under the register screen, so its link is tapped
        // directly.
        click(login.findViewById(R.id.tv_forgotPassword));
        ForgetPasswordActivity forget = AppRule.follow(login, ForgetPasswordActivity.class);
        click(forget.findViewById(R.id.btnView_forgetPassword));
        // An empty field is rejected on the device; an unknown address goes to the server, and its
        // message is shown.
        assertEquals(forget.getString(R.string.email_or_username_cannot_null), toast());
        type(forget, R.id.edt_forgetPassword, "nobody@example.com");
        click(forget.findViewById(R.id.btnView_forgetPassword));
        AppRule.waitFor("reset answer", () -> "No account is registered with this email address".equals(toast()));
        assertNull(shadowOf(forget).peekNextStartedActivity());
    }

    @Test
    public void answersWithoutBodyShowAFailure() throws Exception {
        LoginActivity login = start();
        // From here on the server answers without bodies. The login must then fail with some toast
        // and stay open, and the reset must show the system_error text.
        AppRule.serveNullBodies();
        assertNull(pressLogin(login, "demo", "demo1234", false));
        assertNotNull(toast());
        assertFalse(login.isFinishing());

        click(login.findViewById(R.id.tv_forgotPassword));
        ForgetPasswordActivity forget = AppRule.follow(login, ForgetPasswordActivity.class);
        type(forget, R.id.edt_forgetPassword, "demo@example.com");
        click(forget.findViewById(R.id.btnView_forgetPassword));
        AppRule.waitFor("reset answer", () -> forget.getString(R.string.system_error).equals(toast()));
        assertNull(shadowOf(forget).peekNextStartedActivity());
    }
}
