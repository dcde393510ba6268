/*
 * Drives the Me tab of a logged-in session under Robolectric: each test logs in through AppRule,
 * taps a row, starts the activity the tap asked for, and asserts on views, toasts, stored
 * preferences and the Bluetooth manager's connection state. Every helper click is followed by
 * idling the main looper, so work the click posted runs before the next assert. Started screens
 * are read from the shadow's queue of started intents, which is cleared before a row tap. Results
 * travel back by handing a started activity's result code and data to the requester's shadow. The
 * list's ItemTouchHelper callback is read by reflection, so drags and swipes are replayed without
 * touch gestures.
 */
package com.quadatec.smartme;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.entity.SC400Ble;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.entity.MySiteEntity;
import com.quadatec.smartme.entity.UserSerials;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;
import com.quadatec.smartme.view.activity.CheckForUpdateActivity;
import com.quadatec.smartme.view.activity.LegalActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.activity.MySiteActivity;
import com.quadatec.smartme.view.activity.QuestionActivity;
import com.quadatec.smartme.view.activity.RecipeListActivity;
import com.quadatec.smartme.view.activity.SearchRecipesActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.activity.WarningLidActivity;
import com.quadatec.smartme.view.activity.WarningSpeedActivity;
import com.quadatec.smartme.view.activity.WarningSpillOfHotLiquidActivity;
import com.quadatec.smartme.view.activity.WarningTemperatureActivity;
import com.quadatec.smartme.view.activity.WarningTurboActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.machine.Machine;

import static com.quadatec.smartme.AppRule.textsOf;
import static com.quadatec.smartme.AppRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows, as a logged-in person runs them against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * JUnit applies this rule around each test, and the tests also call AppRule's static helpers
     * for logging in, launching, waiting and reading texts.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by logIn(); the row helpers tap on this activity and read the intents it started, so
     * logIn() must run before any of them.
     */
    private MainActivity main;

    /** Logs demo in through the login screen and opens the Me tab. */
    private void logIn() throws Exception {
        // Only this helper updates main; the second login in
        // sitesAreStoredPerUserAndTheDefaultsStay leaves it pointing at the earlier activity.
        main = AppRule.logIn("demo", "demo1234");
        // The Me tab has to be open for the row ids used by meRow and openRow to be found on main.
        click(main, R.id.img_me);
    }

    /** Taps a row of the Me tab and opens the screen it asks for. */
    private <T extends Activity> T meRow(int row, Class<T> expected) {
        // Drops the controller, so use openRow instead when the screen must later be closed
        // through its lifecycle.
        return openRow(row, expected).get();
    }

    private <T extends Activity> ActivityController<T> openRow(int row, Class<T> expected) {
        // Clears intents queued by earlier taps, so open() reads the one this row tap started and
        // not a leftover.
        shadowOf(main).clearNextStartedActivities();
        click(main, row);
        return open(main, expected);
    }

    /**
     * If the id is not in the activity's layout, findViewById returns null and this throws
     * NullPointerException.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the activity's last request for a result with what the started activity set. */
    private static void answer(Activity from, Activity started) {
        // The result code and data are the ones the started activity set before finishing, as
        // recorded by its shadow.
        ShadowActivity shadow = shadowOf(started);
        // The started activity's own intent tells the requester's shadow which pending request
        // this result answers.
        shadowOf(from).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        // Pops the intent the last tap started; it is used both for the class check and for
        // launching.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Robolectric keeps for-result starts in a separate queue, so that entry is popped as
        // well, or a later call would find this request still waiting there.
        shadowOf(from).getNextStartedActivityForResult();
        // Fails with both class names if another screen was started, and with NullPointerException
        // if none was.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return AppRule.launch(expected, intent);
    }

    private static void typeInDialog(String text) {
        // Acts on the most recently shown dialog, so it must run right after the step that shows
        // the input dialog and before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_common_input_dialog_content)).setText(text);
        // The text is set before OK is tapped, and the looper is idled afterwards so the list
        // updates before the caller asserts.
        dialog.findViewById(R.id.bv_common_input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- my machines

    @Test
    public void myMachinesListsAddsTypedAndScannedSerialsAndConnectsAndUnpairsTheMachine() throws Exception {
        // The manager is a process-wide singleton, so a connection left by an earlier test would
        // end the connect loop below at once and hide a failed connect.
        if (SC400BleManager.getInstance().getConnectStatus()) {
            SC400BleManager.getInstance().disconnect();    // a fresh app holds no connection
        }
        logIn();
        // a machine paired earlier, stored the way pairing stores it
        String userId = ((Application) main.getApplicationContext()).getUserEntity().getUser_id();
        List<SC400Ble> paired = new ArrayList<>(Collections.singletonList(
                new SC400Ble(Machine.DEFAULT_NAME, Machine.DEFAULT_MAC, null, null, false)));
        // The same list is set both in preferences and on the application, so the screen and a
        // later reopen see the same pairing.
        SharedPreferencesUtil.getInstance().setBleDevices(paired, userId);
        ((Application) main.getApplicationContext()).setUserBleDevices(paired);

        MyQuadaTecActivity machines = meRow(R.id.rl_myQuadatec, MyQuadaTecActivity.class);
        RecyclerView serials = machines.findViewById(R.id.rv_my_serial_number);

        // typed
        ((EditText) machines.findViewById(R.id.edt_mysupercookSN)).setText("0709512345");
        // The listing is checked by handing AppRule.waitFor a condition instead of asserting
        // straight after the click.
        click(machines, R.id.img_sn_save);
        AppRule.waitFor("typed serial listed", () -> textsOf(serials, R.id.tv_my_sn_item_sn).contains("0709512345"));

        // scanned: the camera sees a QR code
        BitMatrix matrix = new QRCodeWriter().encode("0708567890", BarcodeFormat.QR_CODE, 200, 200);
        // The matrix is drawn into a bitmap of the same 200 by 200 size it was encoded at, so
        // every get(x, y) stays in range.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // In ARGB, 0xFF000000 is opaque black and 0xFFFFFFFF opaque white, so set modules
                // come out black on a white ground.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The quality argument of 100 is ignored for PNG, which is lossless, so the decoded image
        // matches the matrix exactly.
        File png = File.createTempFile("serial", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("capture.image", png.getPath());
        // Granted before the tap, because the test expects the tap to start the capture screen
        // straight away.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(machines, R.id.img_sn_scan);
        // The capture screen is launched from the requested intent and its result goes back to the
        // machines screen, which must then put the decoded text into the serial field.
        answer(machines, followForResult(machines, CaptureActivity.class));
        assertEquals("0708567890", ((EditText) machines.findViewById(R.id.edt_mysupercookSN)).getText().toString());
        click(machines, R.id.img_sn_save);
        AppRule.waitFor("scanned serial listed", () -> textsOf(serials, R.id.tv_my_sn_item_sn).contains("0708567890"));
        // The serial typed first must still be listed after the second save.
        assertTrue(textsOf(serials, R.id.tv_my_sn_item_sn).contains("0709512345"));

        // the paired machine: listed, connected, unpaired
        RecyclerView devices = machines.findViewById(R.id.rv_my_ble_device);
        // Before connecting there is exactly one device row, the paired machine, shown as
        // disconnected.
        assertEquals(Arrays.asList(Machine.DEFAULT_NAME), textsOf(devices, R.id.tv_ble_name));
        assertEquals(machines.getString(R.string.ble_disconnected), textsOf(devices, R.id.tv_ble_state).get(0));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        devices.getChildAt(0).findViewById(R.id.tv_ble_connect).performClick();
        // Checks up to 30 times, with AppRule.pass(500) between checks, and stops as soon as the
        // manager reports a connection; if it never connects, the loop just ends and the asserts
        // below fail.
        for (int i = 0; i < 30 && !SC400BleManager.getInstance().getConnectStatus(); i++) {
            AppRule.pass(500);
        }
        // The machine side must report pairing too, not only the app's manager.
        assertTrue(Machine.getDefault().isPaired());
        assertEquals(machines.getString(R.string.ble_connected), textsOf(devices, R.id.tv_ble_state).get(0));

        // The overflow icon opens a PopupMenu; Robolectric keeps the latest one, so its item
        // listener can be called directly with the unpair item.
        devices.getChildAt(0).findViewById(R.id.img_ble_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.ble_unpaired));
        // Runs work the unpair handler posted before the state and the list are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(SC400BleManager.getInstance().getConnectStatus());
        // Unpairing disconnects and removes the only device row.
        assertTrue(textsOf(devices, R.id.tv_ble_name).isEmpty());

        // coming back: the stand-in's serials, no machine
        MyQuadaTecActivity again = meRow(R.id.rl_myQuadatec, MyQuadaTecActivity.class);
        // Read from the new activity's own list, so the serials must come back for a fresh screen
        // and not from the old one.
        RecyclerView listed = again.findViewById(R.id.rv_my_serial_number);
        AppRule.waitFor("serials listed", () -> textsOf(listed, R.id.tv_my_sn_item_sn).containsAll(Arrays.asList("0709512345", "0708567890")));
        // No machine comes back after unpairing, even on a new screen.
        assertTrue(textsOf(again.findViewById(R.id.rv_my_ble_device), R.id.tv_ble_name).isEmpty());
    }

    // ---------------------------------------------------------------- my sites

    @Test
    public void mySitesAddsFromASearchRenamesMovesDeletesAndHomeShowsIt() throws Exception {
        logIn();
        // The controller is kept so the screen can be closed later through pause, stop and
        // destroy.
        ActivityController<MySiteActivity> opened = openRow(R.id.rl_mySite, MySiteActivity.class);
        MySiteActivity sites = opened.get();
        RecyclerView rows = sites.findViewById(R.id.rv_addMySite);
        String pub = sites.getString(R.string.public_recipes);
        String mine = sites.getString(R.string.my_recipe);
        String creator = sites.getString(R.string.my_creator);
        // A user who has added nothing sees the three default sites in this order.
        assertEquals(Arrays.asList(pub, mine, creator), textsOf(rows, R.id.tv_mySiteName));

        // add: search "soup", keep the list as a site named "Soups"
        click(sites, R.id.btnView_mySite);
        // The add button starts the search for a result, and the search starts the recipe list for
        // a result, so results are answered innermost first: list to search, then search to sites.
        SearchRecipesActivity search = followForResult(sites, SearchRecipesActivity.class);
        RecyclerView groups = search.findViewById(R.id.rv_searchGroup);
        // The groups must have loaded before the search is run.
        AppRule.waitFor("groups", () -> groups.getAdapter().getItemCount() > 0);
        ((EditText) search.findViewById(R.id.edt_searchRecipe)).setText("soup");
        click(search, R.id.img_searchRecipeSearch);
        RecipeListActivity list = followForResult(search, RecipeListActivity.class);
        // The home icon sets the list's result; that result is given to the search, whose own
        // result then goes to the sites screen.
        click(list, R.id.iv_home);
        answer(search, list);
        answer(sites, search);
        // The sites screen then asks for a name; typed with spaces around it, it is listed as
        // "Soups", so the name is trimmed.
        typeInDialog("  Soups ");
        // The new site is appended after the three defaults.
        assertEquals(Arrays.asList(pub, mine, creator, "Soups"), textsOf(rows, R.id.tv_mySiteName));
        // the first row's view, bound again to it, shows its drag and edit icons
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        // Binding the first holder to position 3, the user's own site, shows the icons a user row
        // gets; default rows show no edit icon, as the last test checks.
        rows.getAdapter().onBindViewHolder(first, 3);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.img_mySiteLeft).getVisibility());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.img_mySiteEdit).getVisibility());
        // Bound back to position 0, so the view matches its real row again before the drag.
        rows.getAdapter().onBindViewHolder(first, 0);

        // move it up over "my creator", as a drag does
        ItemTouchHelper.Callback callback = touchCallback(rows);
        // Moving the holder at 3 onto the one at 2 puts the new site above "my creator", as a
        // finished drag would.
        callback.onMove(rows, rows.getChildViewHolder(rows.getChildAt(3)), rows.getChildViewHolder(rows.getChildAt(2)));
        ShadowLooper.idleMainLooper();
        // rename it where it is now, before the list is bound again
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_mySiteEdit).performClick();
        // The edit icon at position 2 renames the moved site only if the move already changed the
        // adapter's data.
        typeInDialog("Soup days");
        assertEquals(Arrays.asList(pub, mine, "Soup days", creator), textsOf(rows, R.id.tv_mySiteName));

        // Closing runs pause, stop and destroy, after which the home tab must show the renamed
        // site in its new place.
        close(opened, R.id.bar_leftImage);
        click(main, R.id.img_home);
        // Home lists the sites as recipe item titles in the same order and with the same names.
        assertEquals(Arrays.asList(pub, mine, "Soup days", creator), textsOf(main.getWindow().getDecorView(), R.id.tv_homeRecipeItemTitle));

        // delete it: swipe, confirm
        click(main, R.id.img_me);
        opened = openRow(R.id.rl_mySite, MySiteActivity.class);
        RecyclerView rows2 = opened.get().findViewById(R.id.rv_addMySite);
        // A left swipe on position 2, the user's site, asks for confirmation, and the dialog's
        // right button confirms it.
        touchCallback(rows2).onSwiped(rows2.getChildViewHolder(rows2.getChildAt(2)), ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogRight).performClick();
        ShadowLooper.idleMainLooper();
        // After deletion only the defaults remain, both here and, below, on Home.
        assertEquals(Arrays.asList(pub, mine, creator), textsOf(rows2, R.id.tv_mySiteName));
        close(opened, R.id.bar_leftImage);
        click(main, R.id.img_home);
        assertEquals(Arrays.asList(pub, mine, creator), textsOf(main.getWindow().getDecorView(), R.id.tv_homeRecipeItemTitle));
    }

    /** Starts the activity the given one asked for last, keeping its lifecycle in hand. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // A null here means the last tap started no activity, and the next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the controller holds a
        // fully shown activity.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Taps the control that finishes the activity, then ends it as the system does. */
    private static void close(ActivityController<?> opened, int control) {
        click(opened.get(), control);
        // The control must have called finish(); otherwise the test stops here instead of tearing
        // down a live screen.
        assertTrue(opened.get().isFinishing());
        // Robolectric does not end a finishing activity by itself, so the controller drives pause,
        // stop and destroy.
        opened.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The drag-and-swipe rules the list's ItemTouchHelper applies. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView rows) throws Exception {
        // An ItemTouchHelper attaches itself to its RecyclerView as an item decoration, so the
        // decorations are searched for it.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is held in the private field mCallback and read by reflection; if
                // the library renames that field, this throws NoSuchFieldException.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                return (ItemTouchHelper.Callback) field.get(rows.getItemDecorationAt(i));
            }
        }
        // Reached when the list has no ItemTouchHelper attached.
        throw new AssertionError("no ItemTouchHelper on the list");
    }

    // ---------------------------------------------------------------- legal, update

    @Test
    public void legalShowsThePrivacyPageAndUpdateOpens() throws Exception {
        logIn();
        // The version label is the version string followed by 1.0.
        assertEquals(main.getString(R.string.version) + "1.0", AppRule.text(main, R.id.tv_version));
        LegalActivity legal = meRow(R.id.rl_myLegal, LegalActivity.class);
        ViewGroup frame = legal.findViewById(R.id.web_frame);
        // The WebView is the frame's first child, and its shadow records the last URL it was asked
        // to load.
        String url = shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
        // The path holds the device locale's language code, so the expected ending changes with
        // the locale; the URL is the failure message.
        assertTrue(url, url.endsWith("/" + legal.getResources().getConfiguration().locale.getLanguage() + "/quadatec/content/privacy/"));
        // The URL is really opened, so this check needs that page's host to answer.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("Privacy policy"));
        }

        // Leaves the legal page before the update row is tapped on main.
        click(legal, R.id.bar_leftImage);
        CheckForUpdateActivity update = meRow(R.id.rl_myCheckForUpdate, CheckForUpdateActivity.class);
        assertTrue(AppRule.texts(update).contains(update.getString(R.string.check_for_updates_title)));
    }

    // ---------------------------------------------------------------- safety warnings

    @Test
    public void warningsFaqOpensThePagesAndAnswersAQuestion() throws Exception {
        logIn();
        WarningActivity warning = meRow(R.id.rl_myWarning, WarningActivity.class);
        // When opened from the row, the screen shows the right bar group and hides the left one.
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ll_warningBarRightImg).getVisibility());
        assertEquals(View.GONE, warning.findViewById(R.id.ll_warningBarLeftImg).getVisibility());

        ((EditText) warning.findViewById(R.id.ev_warningQuestion)).setText("lid");
        // The answers screen is followed only after AppRule.started reports that the warning
        // screen started something.
        click(warning, R.id.btnView_warningSend);
        AppRule.waitFor("answers", () -> AppRule.started(warning));
        QuestionActivity answers = AppRule.follow(warning, QuestionActivity.class);
        List<String> texts = AppRule.texts(answers);
        // The answers must fit the question: the lid question is listed, the unrelated password
        // question is not.
        assertTrue(texts.toString(), texts.contains("Why does the lid warning appear?"));
        assertFalse(texts.contains("I forgot my password"));

        // After this tap the left bar group is visible, and the five warning rows are tapped from
        // here.
        click(warning, R.id.img_warningBarLeft);
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ll_warningBarLeftImg).getVisibility());
        // rows and pages are parallel arrays: the row at index i must open the page at the same
        // index.
        int[] rows = {R.id.rl_warningSpeed, R.id.rl_warningTemperature, R.id.rl_warningTurbo,
                R.id.rl_warningSpillOfHotLiquid, R.id.rl_warningLid};
        Class<?>[] pages = {WarningSpeedActivity.class, WarningTemperatureActivity.class, WarningTurboActivity.class,
                WarningSpillOfHotLiquidActivity.class, WarningLidActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(warning, rows[i]);
            // asSubclass narrows each Class<?> to an Activity type for AppRule.follow and would
            // throw ClassCastException for a class that is not an activity.
            AppRule.follow(warning, pages[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void agreeingInConfirmModeIsRememberedForTheUser() throws Exception {
        logIn();
        Application application = (Application) main.getApplicationContext();
        // A freshly logged-in user has not agreed yet.
        assertFalse(application.isWarningAgree());
        // With this action the screen asks for agreement and shows its left bar group.
        Intent intent = new Intent(main, WarningActivity.class).setAction("com.redbee.sc400.action.ACTION_USER_WARNING_CONFIRM");
        WarningActivity warning = AppRule.launch(WarningActivity.class, intent);
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ll_warningBarLeftImg).getVisibility());

        // With the box unchecked the button only shows a toast and the screen stays open.
        click(warning, R.id.btn_warning);
        assertEquals(warning.getString(R.string.not_agree_accept_the_terms), toast());
        assertFalse(warning.isFinishing());

        ((CheckBox) warning.findViewById(R.id.checkbox_warning)).setChecked(true);
        click(warning, R.id.btn_warning);
        assertTrue(warning.isFinishing());
        assertTrue(application.isWarningAgree());

        // the next login finds the agreement
        application.setWarningAgree(false);
        // The flag was cleared in memory first, so a true after logging in again has to come from
        // what was stored for this user.
        logIn();
        assertTrue(application.isWarningAgree());
    }

    // ---------------------------------------------------------------- rules the screens rest on

    @Test
    public void serialsMustBeSC400Serials() throws Exception {
        logIn();
        MyQuadaTecActivity machines = meRow(R.id.rl_myQuadatec, MyQuadaTecActivity.class);
        EditText field = machines.findViewById(R.id.edt_mysupercookSN);
        // Each pair is an input and the toast it must raise: empty, one character short, and a
        // wrong prefix.
        String[][] mistakes = {{"", machines.getString(R.string.sn_not_null)},
                {"070951234", machines.getString(R.string.invalid_sc400_sn)},      // 9 characters
                {"0809512345", machines.getString(R.string.invalid_sc400_sn)}};    // not 07095/07085
        for (String[] mistake : mistakes) {
            field.setText(mistake[0]);
            click(machines, R.id.img_sn_save);
            // The toast is read after every click, so each mistake is matched against its own
            // message.
            assertEquals(mistake[1], toast());
        }
        // Time passes before the negative check, so a listing that turned up late would still fail
        // it.
        AppRule.pass(1000);
        assertFalse(textsOf(machines.findViewById(R.id.rv_my_serial_number), R.id.tv_my_sn_item_sn).contains("0809512345"));

        // a machine can be added only with an SC400 serial
        assertFalse(CommonUtils.haveSC400SerialNumber(null));
        // A list with no matching serial gives false, as null does, while one match anywhere in
        // the list gives true.
        assertFalse(CommonUtils.haveSC400SerialNumber(Collections.singletonList(serial("0809512345"))));
        assertTrue(CommonUtils.haveSC400SerialNumber(Arrays.asList(serial("0809512345"), serial("0708512345"))));
    }

    @Test
    public void answersWithoutBodyOrDataShowAFailure() throws Exception {
        logIn();
        MyQuadaTecActivity machines = meRow(R.id.rl_myQuadatec, MyQuadaTecActivity.class);
        ((EditText) machines.findViewById(R.id.edt_mysupercookSN)).setText("0709512345");
        // the session has ended on the server, whose refusal carries no data
        RetrofitHelper.getInstance(main, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class).logout().execute();
        click(machines, R.id.img_sn_save);
        // The toast must carry the refusal's own text.
        AppRule.waitFor("refusal", () -> "Access forbidden".equals(toast()));

        // From here on, answers come without a body; the save must fall back to the system error
        // toast and list nothing.
        AppRule.serveNullBodies();
        // Cleared so the wait below cannot match the earlier refusal toast.
        ShadowToast.reset();
        click(machines, R.id.img_sn_save);
        AppRule.waitFor("add answer", () -> machines.getString(R.string.system_error).equals(toast()));
        assertTrue(textsOf(machines.findViewById(R.id.rv_my_serial_number), R.id.tv_my_sn_item_sn).isEmpty());

        WarningActivity warning = meRow(R.id.rl_myWarning, WarningActivity.class);
        // Cleared again, so the wait can only match a toast raised by the question.
        ShadowToast.reset();
        ((EditText) warning.findViewById(R.id.ev_warningQuestion)).setText("lid");
        click(warning, R.id.btnView_warningSend);
        AppRule.waitFor("questions answer", () -> warning.getString(R.string.system_error).equals(toast()));
        // An answer with no body starts no answers screen.
        assertFalse(AppRule.started(warning));
    }

    private static UserSerials serial(String number) {
        // Gson fills a UserSerials from JSON holding only the serial field; the number is inserted
        // without escaping, which is fine for the digit strings passed here.
        return new Gson().fromJson("{\"serial\": \"" + number + "\"}", UserSerials.class);
    }

    @Test
    public void sitesAreStoredPerUserAndTheDefaultsStay() throws Exception {
        logIn();
        // The stored sites are keyed by this id and read back after the screen closes.
        String demo = ((Application) main.getApplicationContext()).getUserEntity().getUser_id();
        ActivityController<MySiteActivity> opened = openRow(R.id.rl_mySite, MySiteActivity.class);
        RecyclerView rows = opened.get().findViewById(R.id.rv_addMySite);
        List<String> names = textsOf(rows, R.id.tv_mySiteName);
        // None of the three defaults shows an edit icon.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.img_mySiteEdit).getVisibility());
        }
        // the public row stays first; "my creators" can't be swiped away
        ItemTouchHelper.Callback callback = touchCallback(rows);
        // Drags "my creator" at 2 onto the public row at 0; the stored order still matches the
        // first reading, so the public row keeps its place.
        callback.onMove(rows, rows.getChildViewHolder(rows.getChildAt(2)), rows.getChildViewHolder(rows.getChildAt(0)));
        // A left swipe on "my creator" is refused with the can't-be-deleted toast instead of a
        // confirmation.
        callback.onSwiped(rows.getChildViewHolder(rows.getChildAt(2)), ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper();
        assertEquals(opened.get().getString(R.string.this_can_not_be_deleted), toast());
        close(opened, R.id.bar_leftImage);
        // Reads what closing the screen stored for demo.
        List<MySiteEntity> stored = SharedPreferencesUtil.getInstance().getMySite(demo);
        assertEquals(names, Arrays.asList(stored.get(0).getMySiteName(), stored.get(1).getMySiteName(), stored.get(2).getMySiteName()));
        // The third stored site filters recipes by demo as exact creator.
        assertEquals("demo", stored.get(2).getRecipeFilter().getCreate_user_exact());

        // chef gets his own
        AppRule.logIn("chef", "chef1234");
        // main still holds demo's activity, but the application object is shared, so after the
        // second login this reads chef's id.
        String chef = ((Application) main.getApplicationContext()).getUserEntity().getUser_id();
        assertEquals("chef", SharedPreferencesUtil.getInstance().getMySite(chef).get(2).getRecipeFilter().getCreate_user_exact());
        // Chef's creator site filters by chef while demo's stored copy still filters by demo, so
        // the sites are kept apart per user id.
        assertEquals("demo", SharedPreferencesUtil.getInstance().getMySite(demo).get(2).getRecipeFilter().getCreate_user_exact());
    }
}
