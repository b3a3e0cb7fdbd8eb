package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.almeza.prokabadi.lib.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The app as a user meets it: launched through the manifest, talking to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Context context;
    /** The running activity's controller, to rotate it. */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new BackendServer(0, Paths.get("stubs/backend/data"), Paths.get("src/main/assets/schedules.json")).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopBackend() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.close();
    }

    /** A start after the intro was seen. */
    protected MainActivity launchHome() {
        Utils.saveAppIntroFlagInSP(context, true);
        return launch();
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    protected MainActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass;
        try {
            launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        controller = Robolectric.buildActivity(launcherClass, launcher).setup();
        MainActivity activity = (MainActivity) controller.get();
        drain();
        return activity;
    }

    /** Picks a drawer item, as a tap on it does, and waits for what the screen starts. */
    protected Fragment open(MainActivity activity, int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        drain();
        return screen(activity);
    }

    /** A list laid out tall enough for its cards to be there to tap. */
    protected static RecyclerView laidOut(MainActivity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        return list;
    }

    protected Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Waits until every AsyncTask the app started, and those their results start, has finished. */
    protected static void drain() {
        for (int round = 0; round < 4; round++) {
            shadowOf(getMainLooper()).idle();
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            try {
                marker.get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    protected void offline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The message of the alert on screen, or null. */
    protected static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What an earlier run's download left in filesDir/points/schedules.json. */
    protected void cacheSchedules(String json) throws Exception {
        File file = new File(context.getFilesDir(), "points/schedules.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A schedule date that Utils.compareMatchDate places the given number of days from today:
     * its year is always 2016, and the lenient date parse carries a large day into later years.
     */
    protected static String daysFromToday(int days) {
        return "June " + (1 + days + ChronoUnit.DAYS.between(LocalDate.of(2016, 6, 1), LocalDate.now())) + ", 2016";
    }
}
