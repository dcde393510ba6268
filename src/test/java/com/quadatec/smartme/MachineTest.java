/*
 * Runs the app end to end under Robolectric against a Bluetooth LE machine model, with every check
 * made both on the screens and on the Machine object's state. Most tests follow the same path:
 * login registers a serial, cookingTab pairs from Home's bar icon, and the test then works one
 * screen while advancing time only through AppRule.pass. Every assertion after a tap therefore
 * depends on the wait before it being long enough for the write and the machine's notification to
 * arrive. The last test leaves the screens and drives SC400BleManager directly, comparing the
 * bytes written and the parsed notifications.
 */
package com.quadatec.smartme;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.quadatec.smartme.ble.BleEnum;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.ble.callback.AbstractBleNotifyListener;
import com.quadatec.smartme.ble.callback.SC400BleConnectCallback;
import com.quadatec.smartme.ble.entity.BleMachineStatus;
import com.quadatec.smartme.ble.entity.BleMachineWorkStatus;
import com.quadatec.smartme.ble.entity.BleScaleResponse;
import com.quadatec.smartme.ble.entity.BleSettingResponse;
import com.quadatec.smartme.common.BleConstant;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SharedPreferencesUtil;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;
import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.activity.NewPresetActivity;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.activity.PresetFunctionActivity;
import com.quadatec.smartme.view.activity.ScaleActivity;
import com.quadatec.smartme.view.activity.ScaleCalibrationActivity;
import com.quadatec.smartme.view.activity.TemperatureActivity;
import com.quadatec.smartme.view.activity.TurboActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.quadatec.smartme.view.fragment.ManualCookingFragment;
import com.quadatec.smartme.view.fragment.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.machine.Machine;

import static com.quadatec.smartme.AppRule.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The machine over Bluetooth LE, run as a user with an SC400 serial against the
 * machine stand-in, through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineTest {
    /**
     * Provides launch, follow, waitFor, pass, texts, toast and the backend control used
     * throughout; every wait in these tests goes through it rather than real time.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Cast from the Robolectric application, so the manifest's application class must be this
     * package's Application.
     */
    private Application application;
    /**
     * The machine every test pairs with; tests set its range, lid, load and probe, and read back
     * its work state, speed, temperature level, timer and direction.
     */
    private Machine machine;

    @Before
    public void setUp() {
        application = (Application) RuntimeEnvironment.getApplication();
        // The adapter is switched on, both location permissions are granted and GPS is enabled, so
        // the scan that pair starts is not held back by Android's BLE scanning requirements.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Fetched again before each test, so each test starts from whatever Machine.getDefault
        // returns at that point.
        machine = Machine.getDefault();
    }

    /** Logs demo in, gives demo an SC400 serial as MyQuadaTec does, and opens Home. */
    private MainActivity login() throws Exception {
        LoginActivity login = AppRule.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginUser)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText("demo1234");
        login.findViewById(R.id.btnView_login).performClick();
        // Returns once AppRule.started reports that the login screen has moved on to another
        // screen.
        AppRule.waitFor("login", () -> AppRule.started(login));
        // The serial is added by calling the backend synchronously; body() is used without a
        // check, so a failed response fails here with a null pointer rather than an assertion, and
        // status 0 is taken as success.
        assertEquals(0, RetrofitHelper.getInstance(application, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .addUserSerialNumber("0709512345").execute().body().getStatus());
        // Home is reached by following the intent the login screen started, not by launching it
        // directly.
        MainActivity main = AppRule.follow(login, MainActivity.class);
        // The serial list reaches the application asynchronously, so login returns only after
        // CommonUtils finds an SC400 serial in it; screens opened later can rely on that.
        AppRule.waitFor("serials", () -> CommonUtils.haveSC400SerialNumber(application.getUserSerialNumbers()));
        return main;
    }

    /**
     * Returns the first current fragment of the requested class and throws AssertionError naming
     * the class when none is attached, so a missing tab fails the test with a clear message.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A tap, then a frame's time passes (ButterKnife takes the next click only after its post has run). */
    private static void click(View view) {
        view.performClick();
        AppRule.pass(20);
    }

    private static int icon(View view) {
        // The resource id the ImageView's drawable was created from, so tests can compare the icon
        // against R.drawable constants such as ble_connected.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The icon on the left of Home's bar, where the machine's connection shows. */
    private static int homeBarIcon(MainActivity main) {
        return icon(fragment(main, com.quadatec.smartme.view.fragment.HomeFragment.class).getView().findViewById(R.id.bar_leftImage));
    }

    private static String latestDialogMessage() {
        // Reads the common dialog's message view of the most recently shown dialog; it assumes
        // that dialog uses the common layout.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message)).getText().toString();
    }

    /** Pairs the default machine from Home's bar icon: scan, tap the row, handshake. */
    static PairingBTActivity pair(MainActivity main) throws Exception {
        // Pairs and stays on the pairing screen, which the caller gets back to inspect.
        return pair(main, false);
    }

    /** As pair, and when leave is set the person goes back from the screen before the connection answers. */
    private static PairingBTActivity pair(MainActivity main, boolean leave) throws Exception {
        // The tap on the bar icon must start the pairing screen, which is checked next against the
        // captured intent.
        fragment(main, com.quadatec.smartme.view.fragment.HomeFragment.class).getView()
                .findViewById(R.id.bar_leftImage).performClick();
        // the pairing screen's dot pulses forever, and Robolectric runs a view animation's frames
        // at once whenever the looper idles: the dot is held still so that idling ends
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PairingBTActivity.class.getName(), intent.getComponent().getClassName());
        // Built by hand from the captured intent and created before anything else, so that the
        // dot's view exists and can be stilled before start and resume let the looper idle.
        ActivityController<PairingBTActivity> controller = Robolectric.buildActivity(PairingBTActivity.class, intent).create();
        controller.get().findViewById(R.id.img_point).clearAnimation();
        PairingBTActivity pairing = controller.start().postCreate(null).resume().visible().get();
        // Choosing to add a new machine and then tapping the pairing button starts the scan.
        click(pairing.findViewById(R.id.ll_add_new));
        click(pairing.findViewById(R.id.btnView_pairingBT));
        // Ten simulated seconds cover the scan before the results are read.
        AppRule.pass(10_000);
        RecyclerView list = pairing.findViewById(R.id.rv_quadatecBTList);
        // Exactly one result is expected, the default machine, so the first child row is the one
        // to tap.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out by hand with no window; before that it has no child
        // rows and getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals(Machine.DEFAULT_NAME, ((TextView) row.findViewById(R.id.tv_scanBTName)).getText().toString());
        // The row tap starts the connection and handshake, which completes only while time passes
        // below.
        row.performClick();
        // With leave set, the back tap and the full pause, stop and destroy all happen before any
        // time passes, so the screen is gone while the connection is still pending.
        if (leave) {
            pairing.findViewById(R.id.bar_leftImage).performClick();
            controller.pause().stop().destroy();
        }
        // Two hundred milliseconds are enough for the handshake in both cases; the same wait
        // serves both paths.
        AppRule.pass(200);
        return pairing;
    }

    /**
     * Checks the bar icon before and after pairing, and that the MAC is stored both as the last
     * device and as the user's first device.
     */
    @Test
    public void pairingFindsTheMachineAndSavesIt() throws Exception {
        MainActivity main = login();
        assertEquals(R.drawable.ble_disconnected, homeBarIcon(main));
        PairingBTActivity pairing = pair(main);
        assertTrue(machine.isPaired());
        assertTrue(SC400BleManager.getInstance().getConnectStatus());
        assertTrue(AppRule.texts(pairing).contains(pairing.getString(R.string.device_name, Machine.DEFAULT_NAME)));
        assertEquals(Machine.DEFAULT_MAC, application.getLastConnectDevice().getMac());
        assertEquals(Machine.DEFAULT_MAC, application.getUserBleDevices().get(0).getMac());
        assertEquals(R.drawable.ble_connected, homeBarIcon(main));
    }

    /**
     * The connection started from a destroyed screen must still finish, pair the machine and turn
     * Home's icon to connected.
     */
    @Test
    public void leavingPairingWhileConnectingKeepsTheAppRunning() throws Exception {
        // a first pairing: the user has no machine stored yet
        MainActivity main = login();
        PairingBTActivity pairing = pair(main, true);
        assertTrue(pairing.isDestroyed());
        assertTrue(machine.isPaired());
        assertEquals(R.drawable.ble_connected, homeBarIcon(main));
    }

    /**
     * Out of range, the link drops within 100 ms; a second login then reconnects while the backend
     * is up, and a third runs with the backend stopped.
     */
    @Test
    public void homeReconnectsTheLastMachine() throws Exception {
        pair(login());
        machine.setInRange(false);
        AppRule.pass(100);
        assertTrue(!SC400BleManager.getInstance().getConnectStatus());
        machine.setInRange(true);
        // logging in again opens Home, which finds the stored machine and connects to it
        MainActivity main = login();
        AppRule.pass(10_000);
        assertTrue(machine.isPaired());
        assertEquals(R.drawable.ble_connected, homeBarIcon(main));
        // a fresh start with no network: the offline Home reconnects the machine the app stored
        machine.setInRange(false);
        AppRule.pass(100);
        machine.setInRange(true);
        // All screens are finished and the application's in-memory device fields cleared, so the
        // reconnect that follows cannot come from them.
        BaseAppManager.getInstance().finishAllActivity();
        application.setUserBleDevices(null);
        application.setLastConnectDevice(null);
        // With the backend stopped, only the password is entered and login has to go through the
        // offline confirmation.
        AppRule.stopBackend();
        LoginActivity login = AppRule.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText("demo1234");
        login.findViewById(R.id.btnView_login).performClick();
        AppRule.confirmOffline(login);
        // Ten seconds cover the offline Home's scan and connect before the manager's status is
        // checked.
        AppRule.pass(10_000);
        assertTrue(SC400BleManager.getInstance().getConnectStatus());
    }

    /** A new user's way to the cooking tab: pair, open the tab, agree to the warnings its first start shows. */
    private ManualCookingFragment cookingTab(MainActivity main) throws Exception {
        pair(main);
        click(main.findViewById(R.id.img_manualCooking));
        // The wait lets the tab's fragment become attached before fragment looks it up.
        AppRule.pass(200);
        ManualCookingFragment cooking = fragment(main, ManualCookingFragment.class);
        click(cooking.getView().findViewById(R.id.btnView_cooking));
        // The first start tap opens the warnings instead of cooking; ticking the box and
        // confirming returns to the tab with nothing started yet.
        WarningActivity warning = AppRule.follow(main, WarningActivity.class);
        ((CheckBox) warning.findViewById(R.id.checkbox_warning)).setChecked(true);
        click(warning.findViewById(R.id.btn_warning));
        return cooking;
    }

    private static void click(View root, int id, int times) {
        // Each tap is a full click with its own 20 ms pass, so repeated taps are not dropped as
        // double clicks.
        for (int i = 0; i < times; i++) click(root.findViewById(id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Three temperature taps give level 3, two speed taps give speed 2, one direction tap gives
     * counter-clockwise, and the start button works as a start and stop toggle.
     */
    @Test
    public void manualCookingRunsOnTheMachine() throws Exception {
        MainActivity main = login();
        View screen = cookingTab(main).getView();
        click(screen, R.id.img_temperatureAdd, 3);
        click(screen, R.id.img_speedAdd, 2);
        click(screen, R.id.img_ccw, 1);
        click(screen, R.id.img_timeAdd, 30);
        click(screen, R.id.btnView_cooking, 1);
        AppRule.pass(3_000);
        // Work state 1 is running; the screen's seconds field is compared with the machine's timer
        // printed with two digits, so both must count the same time.
        assertEquals(1, machine.getWorkState());
        assertEquals(3, machine.getTempLevel());
        assertEquals(2, machine.getSpeed());
        assertTrue(machine.isCcw());
        assertEquals(String.format("%02d", machine.getTimer()), text(screen, R.id.edt_cookingTimeSecond));
        assertEquals(main.getString(R.string.temperature_c, BleConstant.TEMP_LEVEL_TO_C[3]), text(screen, R.id.tv_temperature));
        // speed is limited to 4 while heating
        click(screen, R.id.img_speedAdd, 3);
        assertEquals("4", text(screen, R.id.tv_speed));
        assertEquals(main.getString(R.string.temp_set_speed_limited_to_4), latestDialogMessage());
        AppRule.pass(100);
        assertEquals(4, machine.getSpeed());
        // opening the lid stops the machine and the screen says so
        machine.setLidOpen(true);
        AppRule.pass(100);
        assertEquals(0, machine.getWorkState());
        assertEquals(main.getString(R.string.lid_is_open), latestDialogMessage());
        machine.setLidOpen(false);
        // After the lid closes, the first tap starts the machine again (state 1) and the second
        // stops it (state 0).
        click(screen, R.id.btnView_cooking, 1);
        AppRule.pass(100);
        assertEquals(1, machine.getWorkState());
        click(screen, R.id.btnView_cooking, 1);
        AppRule.pass(100);
        assertEquals(0, machine.getWorkState());
        // without a machine the start only tells so
        machine.setInRange(false);
        AppRule.pass(100);
        // With the machine out of range, the start tap sends nothing and the toast says there is
        // no connection.
        click(screen, R.id.btnView_cooking, 1);
        assertEquals(main.getString(R.string.ble_not_connected), toast());
    }

    /**
     * Starts with six listed presets, adds a two-step preset to make seven, renames it, selects it
     * and runs both steps on the machine.
     */
    @Test
    public void presetsAreListedAddedEditedAndRunStepByStep() throws Exception {
        MainActivity main = login();
        View screen = cookingTab(main).getView();
        click(screen.findViewById(R.id.img_setting));
        // The request intent is peeked before follow consumes it, because it is needed later to
        // hand the chosen preset back to Home.
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        PresetFunctionActivity presets = AppRule.follow(main, PresetFunctionActivity.class);
        RecyclerView list = presets.findViewById(R.id.rv_presetFunction);
        assertEquals(6, list.getAdapter().getItemCount());

        click(presets.findViewById(R.id.btnView_presetFunction));
        NewPresetActivity editor = AppRule.follow(presets, NewPresetActivity.class);
        ((EditText) editor.findViewById(R.id.edt_presetName)).setText("Two steps");
        click(editor.findViewById(R.id.tv_newPresetAddStep));
        // Step one is 3 s at speed 2 with no heat; step two is 2 s at speed 1 and temperature
        // level 2, in the row the add-step tap created.
        editStep(editor, 0, 3, 2, 0);
        editStep(editor, 1, 2, 1, 2);
        click(editor.findViewById(R.id.bar_rightImage));
        // Results are delivered by hand with receiveResult, since no activity result flows between
        // screens by itself here.
        shadowOf(presets).receiveResult(new Intent(presets, NewPresetActivity.class), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(7, list.getAdapter().getItemCount());

        // the row's edit menu opens the editor on that preset
        Intent edit = new Intent(presets, NewPresetActivity.class).setAction("com.redbee.sc400.action.ACTION_COOK_PRESET_EDIT")
                .putExtra("intent.extra.preset.position", 6).putExtra("intent.extra.cook.preset", SharedPreferencesUtil.getInstance().getPresetFunction(application.getUserEntity().getUser_id()).get(6));
        presets.startActivityForResult(edit, 4113);
        editor = AppRule.follow(presets, NewPresetActivity.class);
        ((EditText) editor.findViewById(R.id.edt_presetName)).setText("Two quick steps");
        click(editor.findViewById(R.id.bar_rightImage));
        shadowOf(presets).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Still seven rows after the save, so the edit replaced the preset at position 6 rather
        // than adding one.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(AppRule.texts(presets).contains("Two quick steps"));

        tapRow(list, 6, R.id.tv_functionItemName);
        shadowOf(main).receiveResult(request, shadowOf(presets).getResultCode(), shadowOf(presets).getResultIntent());
        // Home shows 03, the first step's 3 seconds, so selecting a preset loads step one without
        // starting it.
        assertEquals("03", text(screen, R.id.edt_cookingTimeSecond));
        // an idle machine's status report (the thermometer plugged in) neither advances nor starts the preset
        machine.setNtcPlugged(true);
        AppRule.pass(2_000);
        assertEquals(0, machine.getWorkState());
        assertEquals("03", text(screen, R.id.edt_cookingTimeSecond));
        // Step one runs for 3 s; at 500 ms it shows speed 2 with level 0, by 4.5 s step two shows
        // speed 1 with level 2, and by 7.5 s the preset has ended with state 0.
        click(screen.findViewById(R.id.btnView_cooking));
        AppRule.pass(500);
        assertEquals(2, machine.getSpeed());
        assertEquals(0, machine.getTempLevel());
        AppRule.pass(4_000);
        assertEquals(1, machine.getWorkState());
        assertEquals(1, machine.getSpeed());
        assertEquals(2, machine.getTempLevel());
        AppRule.pass(3_000);
        assertEquals(0, machine.getWorkState());
        assertEquals(main.getString(R.string.preset_finished, "Two quick steps"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_title)).getText().toString());
    }

    /** Taps a row of a swipe-menu list, whose row view sits inside the menu layout. */
    private static void tapRow(RecyclerView list, int position, int childId) {
        // Only rows already laid out have a view holder, which is why callers measure and lay out
        // the list first; the climb ends at the first ancestor with a click listener.
        View view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        click(view);
    }

    /** Taps the step's row and sets its seconds, speed and temperature level in the step dialog. */
    private static void editStep(NewPresetActivity editor, int row, int seconds, int speed, int temperature) {
        // The step list is laid out 2000 high so both step rows exist before one is tapped.
        RecyclerView steps = editor.findViewById(R.id.rv_newPreset);
        steps.measure(0, 0);
        steps.layout(0, 0, 1000, 2000);
        tapRow(steps, row, R.id.tv_addStepPosition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The plus buttons are tapped in the dialog the row opened, starting from that dialog's
        // current values.
        for (int i = 0; i < seconds; i++) click(dialog.findViewById(R.id.img_preset_time_add));
        for (int i = 0; i < speed; i++) click(dialog.findViewById(R.id.img_preset_speed_add));
        for (int i = 0; i < temperature; i++) click(dialog.findViewById(R.id.img_preset_temp_add));
    }

    /**
     * Sets an alarm at temperature level 3 with the stop action, starts cooking, then raises the
     * probe to that same temperature in degrees.
     */
    @Test
    public void temperatureAlarmStopsCooking() throws Exception {
        MainActivity main = login();
        View screen = cookingTab(main).getView();
        click(screen.findViewById(R.id.img_thermometer));
        Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
        TemperatureActivity alarm = AppRule.follow(main, TemperatureActivity.class);
        // The alarm screen is searched through its decor view, because its controls are not all
        // reachable from the activity's content view.
        click(alarm.getWindow().getDecorView(), R.id.img_temperatureAdd, 3);
        assertEquals(alarm.getString(R.string.temperature_c, BleConstant.TEMP_LEVEL_TO_C[3]), text(alarm.getWindow().getDecorView(), R.id.tv_temperature));
        click(alarm.findViewById(R.id.radioBtn_stop));
        // On this screen the btnView_scale id is the confirm button that sets the result read
        // next.
        click(alarm.findViewById(R.id.btnView_scale));
        shadowOf(main).receiveResult(request, shadowOf(alarm).getResultCode(), shadowOf(alarm).getResultIntent());
        assertEquals(main.getString(R.string.temperature_c, BleConstant.TEMP_LEVEL_TO_C[3]), text(screen, R.id.tv_ntc_setting_temp));

        click(screen, R.id.img_timeAdd, 60);
        click(screen.findViewById(R.id.btnView_cooking));
        AppRule.pass(4_000);
        assertEquals(1, machine.getWorkState());
        // The probe reading equals the alarm's threshold exactly, and within 4 s that stops the
        // machine and shows the overheating message.
        machine.setNtcTemperature(BleConstant.TEMP_LEVEL_TO_C[3]);
        AppRule.pass(4_000);
        assertEquals(0, machine.getWorkState());
        assertEquals(main.getString(R.string.machine_in_overheating), latestDialogMessage());
    }

    /**
     * A 500 g load is read on entry; taring sets the display to zero, so raising the load to 700 g
     * then shows 700 − 500 = 200 g.
     */
    @Test
    public void scaleShowsTheWeightAndTares() throws Exception {
        MainActivity main = login();
        View screen = cookingTab(main).getView();
        machine.setLoad(500);
        click(screen.findViewById(R.id.img_steelyard));
        ScaleActivity scale = AppRule.follow(main, ScaleActivity.class);
        AppRule.pass(200);
        // The button must be laid out 48 dp high, converted with the screen density and rounded.
        assertEquals(Math.round(48 * scale.getResources().getDisplayMetrics().density), scale.findViewById(R.id.btnView_scale).getHeight());
        assertEquals("500 g", text(scale.getWindow().getDecorView(), R.id.tv_weight));
        click(scale.findViewById(R.id.btnView_scale));
        AppRule.pass(200);
        assertEquals("0 g", text(scale.getWindow().getDecorView(), R.id.tv_weight));
        machine.setLoad(700);
        AppRule.pass(200);
        assertEquals("200 g", text(scale.getWindow().getDecorView(), R.id.tv_weight));
    }

    /**
     * Calibration is opened from the first device row in MyQuadaTec; cookingTab is called only so
     * that row's machine is paired.
     */
    @Test
    public void calibrationWalksEveryStep() throws Exception {
        MainActivity main = login();
        cookingTab(main);
        click(main.findViewById(R.id.img_me));
        click(fragment(main, MeFragment.class).getView().findViewById(R.id.rl_myQuadatec));
        MyQuadaTecActivity mine = AppRule.follow(main, MyQuadaTecActivity.class);
        RecyclerView devices = mine.findViewById(R.id.rv_my_ble_device);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        click(devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_ble_calibration));
        ScaleCalibrationActivity calibration = AppRule.follow(mine, ScaleCalibrationActivity.class);
        AppRule.pass(200);
        String[] steps = calibration.getResources().getStringArray(R.array.scale_calibration_steps);
        View root = calibration.getWindow().getDecorView();
        assertEquals(steps[0], text(root, R.id.tv_calibration));
        // Loads of 0, 1000 and 3000 g are placed before each tap, and each tap must move the text
        // to the next entry, so the steps array needs at least four entries.
        int[] loads = {0, 1000, 3000};
        for (int i = 0; i < loads.length; i++) {
            machine.setLoad(loads[i]);
            click(calibration.findViewById(R.id.btnView_scale));
            AppRule.pass(200);
            assertEquals(steps[i + 1], text(root, R.id.tv_calibration));
        }
        // The bar's right button ends calibration, and within 100 ms the screen is finishing.
        click(calibration.findViewById(R.id.bar_rightImage));
        AppRule.pass(100);
        assertTrue(calibration.isFinishing());
    }

    @Test
    public void turboReachesTheMachine() throws Exception {
        MainActivity main = login();
        View screen = cookingTab(main).getView();
        click(screen.findViewById(R.id.img_turbo));
        TurboActivity turbo = AppRule.follow(main, TurboActivity.class);
        // performClick is used instead of click, so only 30 ms pass before the machine must be in
        // state 3 at speed 10.
        turbo.findViewById(R.id.btnView_turbo).performClick();
        AppRule.pass(30);
        assertEquals(3, machine.getWorkState());
        assertEquals(10, machine.getSpeed());
        assertEquals(turbo.getString(R.string.turbo_sent), toast());
        // with the lid open the machine refuses, and the screen says only that the command went out
        machine.setLidOpen(true);
        // Three seconds pass with the lid open before the second tap; the machine must then be in
        // state 0 and the lid message shown.
        AppRule.pass(3_000);
        turbo.findViewById(R.id.btnView_turbo).performClick();
        AppRule.pass(30);
        assertEquals(0, machine.getWorkState());
        assertEquals(turbo.getString(R.string.lid_is_open), latestDialogMessage());
        // The toast must not contain the word "started", only that the command went out.
        assertFalse(toast().contains("started"));
    }

    /**
     * Four slots keep the latest notification of each kind: work status, setting result, scale
     * response and probe reading.
     */
    @Test
    public void handshakeAndFramesFollowTheProtocol() throws Exception {
        SC400BleManager ble = SC400BleManager.getInstance();
        List<String> events = new ArrayList<>();
        SC400BleConnectCallback connection = new SC400BleConnectCallback() {
            @Override public void onStartConnect() { }
            @Override public void onConnectedSuccess() { events.add("connected"); }
            @Override public void onConnectedFail(BleException e) { events.add("failed"); }
        };
        List<byte[]> written = new ArrayList<>();
        BleWriteCallback record = new BleWriteCallback() {
            @Override public void onWriteSuccess(int current, int total, byte[] justWrite) { written.add(justWrite); }
            @Override public void onWriteFailure(BleException e) { throw new AssertionError(e.getDescription()); }
        };
        Object[] last = new Object[4];
        ble.addBleNotifyLister(new AbstractBleNotifyListener() {
            @Override public void onMachineStatusNotify(BleMachineStatus status) { last[0] = status.getBleMachineWorkStatus(); }
            @Override public void onSettingNotify(BleSettingResponse response) { last[1] = response.getBleSettingResult(); }
            @Override public void onScaleNotify(BleScaleResponse response) { last[2] = response; }
            @Override public void onNtcNotify(int ntc) { last[3] = ntc; }
        });

        // no machine in range: the connection fails after its time-out
        machine.setInRange(false);
        // The first argument is the machine's MAC and the second is the phone's, which the
        // handshake uses; 11 s pass before the failure is checked.
        ble.connect(Machine.DEFAULT_MAC, "11:22:33:44:55:66", false, connection);
        AppRule.pass(11_000);
        assertEquals(Collections.singletonList("failed"), events);
        // the handshake: the phone's MAC, then the phone's MAC xor the machine's, each answered exactly
        machine.setInRange(true);
        ble.connect(Machine.DEFAULT_MAC, "11:22:33:44:55:66", false, connection);
        AppRule.pass(200);
        // The failed attempt is recorded before the successful one, and each attempt reports
        // exactly once.
        assertEquals(Arrays.asList("failed", "connected"), events);
        assertTrue(machine.isPaired() && ble.getConnectStatus());

        // Temperature 5, speed 3, 300 s, counter-clockwise: the written frame is compared byte for
        // byte, and the reported status echoes 1, 5, 3, 1, 300 with no error code.
        ble.startCooking(5, 3, 300, true, record);
        AppRule.pass(50);
        assertArrayEquals(new byte[]{8, 2, 5, 0, 0, 3, 1, 0, 0, 0, 1, 0x01, 0x2C}, written.get(0));
        assertEquals(BleEnum.BleSettingResult.SUCCESS, last[1]);
        BleMachineWorkStatus status = (BleMachineWorkStatus) last[0];
        assertEquals(Arrays.asList(1, 5, 3, 1, 300, 0), Arrays.asList(status.getWorkState(), status.getTempLevel(),
                status.getSpeedLevel(), status.getCcw(), status.getWorkTimer(), status.getErrorCode()));
        assertTrue(!status.isLidState() && status.isNtcState());

        // Stopping writes a second frame and sets work state 0; turbo writes a third and sets
        // state 3, with each write recorded in order.
        ble.stopCooking(record);
        AppRule.pass(50);
        assertArrayEquals(new byte[]{8, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, written.get(1));
        assertEquals(0, ((BleMachineWorkStatus) last[0]).getWorkState());
        ble.startTurbo(record);
        AppRule.pass(50);
        assertArrayEquals(new byte[]{8, 2, 0, 0, 0, 0, 0, 0, 0, 0x6C, (byte) 0xC6, 0, 0}, written.get(2));
        assertEquals(3, ((BleMachineWorkStatus) last[0]).getWorkState());
        // Three seconds pass before the lid opens, matching the pause the turbo test takes between
        // its two taps.
        AppRule.pass(3_000);

        // the machine's answers: lid open refuses a start, the scale's weight, the probe's temperature
        machine.setLidOpen(true);
        ble.startCooking(1, 1, 10, false, record);
        AppRule.pass(50);
        // With the lid open, the start is refused with LIB_OPEN and the status reports the lid as
        // open.
        assertEquals(BleEnum.BleSettingResult.LIB_OPEN, last[1]);
        assertTrue(((BleMachineWorkStatus) last[0]).isLidState());
        machine.setLoad(1234);
        // The scale read reports success while weighing with the full 1234 g, and the probe read
        // returns the 63 degrees set just before.
        ble.readScale(record);
        AppRule.pass(50);
        BleScaleResponse scale = (BleScaleResponse) last[2];
        assertEquals(BleEnum.BleScaleResult.SUCCESS, scale.getBleScaleResult());
        assertEquals(BleEnum.BleScaleState.IN_WEIGHTING, scale.getBleScaleState());
        assertEquals(1234, scale.getWeight());
        machine.setNtcTemperature(63);
        ble.readNTC(record);
        AppRule.pass(50);
        assertEquals(63, last[3]);
    }
}
