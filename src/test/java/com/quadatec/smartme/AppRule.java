package com.quadatec.smartme;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.base.BaseAppManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.machine.Machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Runs each test against the stand-ins: one backend for the whole run (the app keeps its first
 * URL), a fresh machine in range, and no activity or preferences left from an earlier test.
 */
public class AppRule extends ExternalResource {
    private static BackendServer backend;
    private static boolean backendStopped;
    private static HttpServer nullBackend;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Each test meets the backend with its starting data, at the address the app keeps.
        if (backend == null) {
            // Port 0 takes any free port. Every later start reuses it.
            backend = BackendServer.start(0);
            System.setProperty("backend.url", backend.url());
            // the privacy page's and the flags' hosts are the stand-in too
            System.setProperty("site.url", backend.url());
            System.setProperty("flags.url", backend.url());
        } else {
            // A server answering null bodies holds the backend's port; it has to stop before the
            // backend can bind there again.
            if (nullBackend != null) {
                nullBackend.stop(0);
                nullBackend = null;
            }
            // A test that called stopBackend has already stopped it.
            if (!backendStopped) {
                backend.stop();
            }
            // The backend restarts on the first run's port, so the URL the app already holds still
            // reaches it.
            backend = BackendServer.start(java.net.URI.create(System.getProperty("backend.url")).getPort());
        }
        backendStopped = false;
        // This runs before every test, but only the first call can change which platform Retrofit
        // chose.
        deliverNetworkAnswersOnMainLooper();
        Machine.reset();
        resetBleLink();
        // No offline recipes on the phone yet (the app fixed their folder when the run began).
        com.quadatec.smartme.common.CommonUtils.deleteDir(com.quadatec.smartme.common.SC400CodeList.RECIPE_LOCAL_ROOT_DIR);
        // ButterKnife's debouncer stays off from a tap until a posted reset runs. If a test ended
        // between the two, every tap in the next test would be dropped, so it is switched back on
        // here.
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        // The next use builds this singleton anew.
        resetStatic(com.quadatec.smartme.common.SharedPreferencesUtil.class, "sInstance");
    }

    @Override
    protected void after() {
        BaseAppManager.getInstance().finishAllActivity();
        // Destroyed activities leave no window behind to be laid out while the next test starts.
        for (ActivityController<?> controller : launched) {
            // Each step can throw for an activity the app has already finished. That one is
            // skipped, and the others are still torn down.
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity already torn down by the app
            }
        }
        launched.clear();
    }

    static void resetStatic(Class<?> cls, String name) {
        setStatic(cls, name, null);
    }

    static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The controller is kept so that after() can destroy the activity.
        launched.add(controller);
        return controller.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Getting the intent consumes it, so a second follow from the same activity sees the next
        // one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** Logs the user in through the login screen and opens the main screen it starts. */
    public static MainActivity logIn(String user, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginUser)).setText(user);
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText(password);
        login.findViewById(R.id.btnView_login).performClick();
        waitFor("login", () -> started(login));
        return follow(login, MainActivity.class);
    }

    /** Confirms the offline dialog that a login with no network shows, and opens the main screen it starts. */
    public static MainActivity confirmOffline(LoginActivity login) throws Exception {
        waitFor("offline dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bv_common_dialog_ok) != null);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bv_common_dialog_ok).performClick();
        return follow(login, MainActivity.class);
    }

    /** Whether the activity has started one of the app's screens (the system's permission screen is none). */
    public static boolean started(Activity activity) {
        // Peeking leaves the intent in place for follow.
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent() != null;
    }

    /** Runs the main looper, letting network threads answer, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 500 turns of at least 20 ms each: about 10 s before the test fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The sleep gives network threads time to post their answers.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Advances the main looper's clock, as time passing on the phone. */
    public static void pass(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible text views on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of all views with this id under root, visible or not (e.g. rows added by code), in layout order. */
    public static List<String> textsOf(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast, plain or with the app's own view; null when none was shown. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        // This is null for a toast with its own view; the text is then read from that view's
        // message.
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null) {
            return plain;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * On a phone Retrofit hands every answer to the main looper; on the JVM it would call back on
     * OkHttp's threads. Retrofit picks its platform once, from java.vm.name: let it see Android's
     * (OkHttp keeps the JVM's, chosen first).
     */
    private static void deliverNetworkAnswersOnMainLooper() {
        String vm = System.getProperty("java.vm.name");
        // OkHttp is created first, so it settles on the JVM's platform before the name changes.
        new okhttp3.OkHttpClient();
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            // The real name comes back even if the builder throws, so only Retrofit ever saw the
            // changed one.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Takes the backend away, as a phone without network; the next test finds it again. */
    public static void stopBackend() {
        backend.stop();
        backendStopped = true;
    }

    /**
     * Takes the backend away and answers every request at its address with HTTP 200 and the JSON
     * body null, which the app reads as no body; the next test finds the backend again.
     */
    public static void serveNullBodies() throws IOException {
        stopBackend();
        // It binds the backend's own port, so requests from the app's kept URL land here. This
        // works only because stopBackend has freed the port.
        nullBackend = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                URI.create(System.getProperty("backend.url")).getPort()), 0);
        nullBackend.createContext("/", exchange -> {
            byte[] body = "null".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The declared length matches the four bytes written, so the client reads exactly the
            // body null.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        nullBackend.start();
    }

    /** Runs the main looper until the app has no request left unanswered and has handled every answer. */
    public static void waitForAnswers() throws Exception {
        Field field = com.quadatec.smartme.retrofit.RetrofitHelper.class.getDeclaredField("mRetrofit");
        field.setAccessible(true);
        Object helper = com.quadatec.smartme.retrofit.RetrofitHelper.getInstance(RuntimeEnvironment.getApplication(),
                com.quadatec.smartme.retrofit.RetrofitAPI.BASE_URL);
        // This is the app's own client, so its dispatcher counts exactly the app's requests.
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) field.get(helper)).callFactory()).dispatcher();
        // Queued calls count too. Answers that have finished still wait on the main looper, hence
        // the idle afterwards.
        waitFor("answers", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /** The app's Bluetooth link as a new process has it: not connected, no listeners (SC400BleManager is a singleton). */
    static void resetBleLink() {
        try {
            Object manager = com.quadatec.smartme.ble.SC400BleManager.getInstance();
            // Renaming any of these fields fails every test with an AssertionError.
            for (String name : new String[]{"isConnected", "bleDevice", "bleStatusListenerList", "bleNotifyListeners"}) {
                Field field = manager.getClass().getDeclaredField(name);
                field.setAccessible(true);
                // Lists are emptied in place rather than replaced. Other fields go to false when
                // boolean, otherwise to null.
                if (field.getType() == List.class) {
                    ((List<?>) field.get(manager)).clear();
                } else {
                    field.set(manager, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
