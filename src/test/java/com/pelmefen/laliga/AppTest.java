/*
 * Runs the whole app under Robolectric against a local football-data server that serves a per-test
 * temporary copy of stubs/matches.txt, then compares the text on screen. The helpers start an
 * activity, click a control and wait for its content through LaunchApp.shown, or send the app to
 * the background and back to catch an app-open ad dialog. Tests run in name order, which puts
 * adShowsWhenTheAppComesBack first because S sorts before T.
 */
package com.pelmefen.laliga;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.footballdata.FootballDataServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

// ProcessLifecycleOwner is one per JVM (reuseForks=false): the ad test runs first, before other apps' AppOpenManagers
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppTest {
    /**
     * The first line of the table as the app shows it for the served data.
     */
    static final String TOP = "1. Getafe CF  P 1  W 1  D 0  L 0  GD 3  Pts 3\n";
    static final String NEXT = "Sat May 22, 2021\nReal Valladolid CF  16:00  Club Atlético de Madrid\nReal Madrid CF  16:00  Villarreal CF\n";
    File matches;
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh copy for each test lets the refresh test rewrite it without changing the shared
        // stubs file for later tests.
        matches = File.createTempFile("matches", ".txt");
        matches.deleteOnExit();
        Files.write(matches.toPath(), Files.readAllBytes(Paths.get("stubs/matches.txt")));
        server = FootballDataServer.start(matches.getPath());
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String show(MainActivity activity, int control) throws Exception {
        activity.findViewById(control).performClick();
        return LaunchApp.shown(activity);
    }

    static Dialog comeBack(ActivityController<MainActivity> app) {
        app.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.restart().resume();
        // The ad stub shows its ad as a Dialog, so the latest dialog is the ad, if one was shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void adShowsWhenTheAppComesBack() {
        // Sets up ProcessLifecycleOwner so the app sees whole-process start and stop events.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.pelmefen.laliga.lifecycle-process");
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        // Runs the load callback that the ad stub posted, so an ad is ready before the app goes to
        // the background.
        shadowOf(getMainLooper()).idle();
        Dialog ad = comeBack(app);
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(getMainLooper()).idle();
        Dialog next = comeBack(app);
        // After an ad is dismissed, returning again must show a new dialog, not the old one.
        assertNotSame(ad, next);
        assertTrue(next.isShowing());
    }

    @Test
    public void adThatFailsToLoadIsNotShown() throws Exception {
        Field adUnitId = AppOpenManager.class.getDeclaredField("adUnitId");
        adUnitId.setAccessible(true);
        // An empty ad unit id makes the ad stub fail the load.
        adUnitId.set(null, "");
        AppOpenManager manager = new AppOpenManager((MyApplication) RuntimeEnvironment.getApplication());
        manager.loadAd();
        shadowOf(getMainLooper()).idle();
        manager.showAdIfAvailable();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").toString().contains("error in loading"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushIsLoggedAndOpensTheApp() throws Exception {
        assertEquals("Accounting", OneSignal.tags.get("Accounting"));
        OneSignal.push(new JSONObject().put("customkey", "derby"), false, null);
        OneSignal.push(new JSONObject(), true, "tickets");
        String logs = ShadowLog.getLogsForTag("OneSignalExample").toString();
        assertTrue(logs.contains("customkey set with value: derby") && logs.contains("Button pressed with id: tickets"));
        // Opening a notification is expected to start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tableShowsTheServedTable() throws Exception {
        String table = LaunchApp.shown(start());
        assertTrue(table.startsWith(TOP));
        assertEquals(8, table.split("\n").length);
    }

    @Test
    public void fixturesExpandTheUpcomingDay() throws Exception {
        // Only the upcoming day, Sat May 22, lists its matches; earlier days show just their
        // headings.
        assertEquals("Sat May 15, 2021\nSun May 16, 2021\n" + NEXT + "SD Eibar  16:00  FC Barcelona\n", show(start(), R.id.fixtures));
    }

    @Test
    public void clubsListTheLeague() throws Exception {
        String clubs = show(start(), R.id.clubs);
        assertTrue(clubs.contains("Real Madrid CF (Real Madrid, RMA)\nEstadio Alfredo Di Stéfano, founded 1902\nMadrid\nrealmadrid.com\n"));
        assertEquals(80, clubs.split("\n").length);
    }

    @Test
    public void refreshShowsWhatTheApiServesNow() throws Exception {
        MainActivity activity = start();
        show(activity, R.id.fixtures);
        // Turns the scheduled Real Madrid v Villarreal line into a finished 2-1 result, so the
        // server serves that from then on.
        Files.write(matches.toPath(), new String(Files.readAllBytes(matches.toPath()), "UTF-8")
                .replace("TIMED\t38\tReal Madrid CF\tVillarreal CF", "FINISHED\t38\tReal Madrid CF\tVillarreal CF\t2\t1").getBytes("UTF-8"));
        assertTrue(show(activity, R.id.refresh).contains("Real Madrid CF  2 - 1  Villarreal CF\n"));
        // Switching to the table still shows the saved standings; only the refresh after it shows
        // standings that count the new result, with Real Madrid on 6 points.
        assertTrue(show(activity, R.id.table).startsWith(TOP));
        assertTrue(show(activity, R.id.refresh).startsWith("1. Real Madrid CF  P 2  W 2  D 0  L 0  GD 2  Pts 6\n"));
    }

    @Test
    public void serverDownShowsNoConnection() throws Exception {
        // With nothing saved yet and the server stopped, both screens show the no-connection
        // message.
        server.stop(0);
        MainActivity activity = start();
        assertEquals("No Internet Connection!\n", LaunchApp.shown(activity));
        assertEquals("No Internet Connection!\n", show(activity, R.id.fixtures));
    }

    @Test
    public void secondStartShowsWhatWasSaved() throws Exception {
        // This start saves the standings and fixtures, which the second start shows while the
        // server is stopped.
        show(start(), R.id.fixtures);
        server.stop(0);
        MainActivity activity = start();
        assertTrue(LaunchApp.shown(activity).startsWith(TOP));
        assertTrue(show(activity, R.id.fixtures).contains(NEXT));
    }
}
