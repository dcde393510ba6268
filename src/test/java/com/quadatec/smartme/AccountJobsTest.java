package com.quadatec.smartme;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.StartActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.fragment.HomeFragment;
import com.quadatec.smartme.view.fragment.OfflineRecipeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-7 (start, log in, offline log in, register, reset password, log out, edit profile) as a
 * new user runs them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public AppRule app = new AppRule();

    /** The login screen as the launcher leads to it. */
    private static LoginActivity start() {
        StartActivity start = AppRule.launch(StartActivity.class);
        return AppRule.follow(start, LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the name and password, sets "remember" and presses Login; returns the started intent or null. */
    private static Intent pressLogin(LoginActivity login, String name, String password, boolean remember) throws Exception {
        type(login, R.id.edt_loginUser, name);
        type(login, R.id.edt_loginPassword, password);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(remember);
        login.findViewById(R.id.btnView_login).performClick();
        AppRule.waitFor("login answer", () -> login.findViewById(R.id.btnView_login).isClickable());
        return shadowOf(login).getNextStartedActivity();
    }

    private static MainActivity logIn(String name, String password) throws Exception {
        LoginActivity login = start();
        Intent next = pressLogin(login, name, password, false);
        assertNotNull("login did not open the main screen: " + ShadowToast.getTextOfLatestToast(), next);
        return AppRule.launch(MainActivity.class, next);
    }

    /** Whether the main screen shows a tab of this class. */
    private static boolean shows(MainActivity main, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job1_startLeadsToLogin() {
        StartActivity start = AppRule.launch(StartActivity.class);
        assertTrue(start.isFinishing());
        LoginActivity login = AppRule.follow(start, LoginActivity.class);
        assertTrue(AppRule.texts(login).contains(login.getString(R.string.login)));
    }

    @Test
    public void job2_logInOpensMainOnline() throws Exception {
        LoginActivity login = start();
        Intent next = pressLogin(login, "demo", "demo1234", false);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.redbee.sc400.action.ACTION_MODEL_ONLINE", next.getAction());
        assertTrue(login.isFinishing());
        MainActivity main = AppRule.launch(MainActivity.class, next);
        assertTrue(shows(main, HomeFragment.class));
        assertEquals("demo", ((Application) main.getApplication()).getUser_2().getLogin());
    }

    @Test
    public void job3_logInOfflineFromStoredUser() throws Exception {
        logIn("demo", "demo1234");
        BaseAppManager.getInstance().finishAllActivity();
        AppRule.stopBackend();

        LoginActivity login = start();
        assertEquals("demo", ((EditText) login.findViewById(R.id.edt_loginUser)).getText().toString());
        type(login, R.id.edt_loginPassword, "demo1234");
        login.findViewById(R.id.btnView_login).performClick();
        AppRule.waitFor("offline dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bv_common_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bv_common_dialog_ok).performClick();

        MainActivity main = AppRule.follow(login, MainActivity.class);
        assertEquals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE", main.getIntentAction());
        assertTrue(shows(main, OfflineRecipeFragment.class));
        assertEquals("demo", ((Application) main.getApplication()).getUser_2().getLogin());
    }
}
