package com.quadatec.smartme;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.retrofit.RetrofitAPI;
import com.quadatec.smartme.retrofit.RetrofitHelper;
import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.PairingBTActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.machine.Machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13-20: the machine over Bluetooth LE, run as a user with an SC400 serial against the
 * machine stand-in, through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineJobsTest {
    @Rule
    public AppRule app = new AppRule();

    private Application application;
    private Machine machine;

    @Before
    public void setUp() {
        AppRule.resetBleLink();
        application = (Application) RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        machine = Machine.getDefault();
    }

    /** Logs demo in, gives demo an SC400 serial as MyQuadaTec does, and opens Home. */
    private MainActivity login() throws Exception {
        LoginActivity login = AppRule.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginUser)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText("demo1234");
        login.findViewById(R.id.btnView_login).performClick();
        AppRule.waitFor("login", () -> application.getUser_2() != null);
        assertEquals(0, RetrofitHelper.getInstance(application, RetrofitAPI.BASE_URL).getRetrofitAPI(RetrofitAPI.class)
                .addUserSerialNumber("0709512345").execute().body().getStatus());
        MainActivity main = AppRule.follow(login, MainActivity.class);
        AppRule.waitFor("serials", () -> CommonUtils.haveSC400SerialNumber(application.getUserSerialNumbers()));
        return main;
    }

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
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_message)).getText().toString();
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Pairs the default machine from Home's bar icon: scan, tap the row, handshake. */
    private PairingBTActivity pair(MainActivity main) throws Exception {
        fragment(main, com.quadatec.smartme.view.fragment.HomeFragment.class).getView()
                .findViewById(R.id.bar_leftImage).performClick();
        // frames only as the clock passes while the pairing screen's dot pulses (it repeats forever)
        ShadowChoreographer.setPaused(true);
        PairingBTActivity pairing = AppRule.follow(main, PairingBTActivity.class);
        click(pairing.findViewById(R.id.ll_add_new));
        click(pairing.findViewById(R.id.btnView_pairingBT));
        AppRule.pass(10_000);
        ShadowChoreographer.setPaused(false);
        RecyclerView list = pairing.findViewById(R.id.rv_quadatecBTList);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals(Machine.DEFAULT_NAME, ((TextView) row.findViewById(R.id.tv_scanBTName)).getText().toString());
        row.performClick();
        AppRule.pass(200);
        return pairing;
    }

    @Test
    public void pairingFindsTheMachineAndSavesIt() throws Exception {
        MainActivity main = login();
        PairingBTActivity pairing = pair(main);
        assertTrue(machine.isPaired());
        assertTrue(SC400BleManager.getInstance().getConnectStatus());
        assertTrue(AppRule.texts(pairing).contains(pairing.getString(R.string.device_name, Machine.DEFAULT_NAME)));
        assertEquals(Machine.DEFAULT_MAC, application.getLastConnectDevice().getMac());
        assertEquals(Machine.DEFAULT_MAC, application.getUserBleDevices().get(0).getMac());
        assertEquals(R.drawable.ble_connected, icon(fragment(main, com.quadatec.smartme.view.fragment.HomeFragment.class)
                .getView().findViewById(R.id.bar_leftImage)));
    }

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
        assertEquals(R.drawable.ble_connected, icon(fragment(main, com.quadatec.smartme.view.fragment.HomeFragment.class)
                .getView().findViewById(R.id.bar_leftImage)));
    }
}
