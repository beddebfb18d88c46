/*
 * Drives RemoteClient against the in-memory MeasurementService held by the RemoteCore singleton
 * and checks the values read back. Before each test the singleton is cleared and rebuilt by
 * RemoteClient.create, and the tests treat the core from getInstance as that fresh one, whose api
 * they inspect or replace. The second test swaps the api for a proxy that throws on every call.
 */
package app.remote.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import app.remote.client.RemoteClient;
import app.remote.service.MeasurementService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    RemoteCore core;
    RemoteClient client;

    @Before
    public void create() throws Exception {
        Field instance = RemoteCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // each test has an application of its own
        client = RemoteClient.create(RuntimeEnvironment.getApplication(), "app-1", "instance-1", "key-1", null);
        core = RemoteCore.getInstance(null, null, null, null, null);
    }

    @Test
    public void clientReadsBackWhatItSetThroughTheService() {
        Bundle b = new Bundle();
        b.putString("value", "on");
        client.setDefaultEventParameters(b);
        client.logEvent("app", "match_viewed", null);
        client.endEvent("match_viewed");
        client.setUserProperty("app", "team", "Sevilla FC");
        client.setUserProperty("app", "_first_open", 1L);
        client.setUserProperty("fcm", "topic", "news");
        b.putString("extra", "x");
        client.setConditionalUserProperty("app", "alerts", b);
        client.setCurrentScreen(null, "Table", "LeagueTableFragment");

        long last = client.getLastEventTime(); // after every task before it
        Bundle event = ((MeasurementService) core.api).events.get(0);
        // The logged event must carry the same timestamp that getLastEventTime gives, the value
        // key from the default parameters set before it, and a _duration added by endEvent.
        assertEquals(last + " on true", event.getLong("_timestamp") + " " + event.getString("value") + " " + event.containsKey("_duration"));
        assertEquals("{team=Sevilla FC} 2", client.getUserProperties("app", null, false) + " " + client.getUserProperties("app", null, true).size());
        // The prefix al selects alerts; the expected null for extra means the key put on b is not
        // read back.
        Bundle alerts = client.getConditionalUserProperties("app", "al").get(0);
        assertEquals("alerts on null", alerts.getString("name") + " " + alerts.getString("value") + " " + alerts.getString("extra"));
        // 25 is the user-property limit the service starts with.
        assertEquals("Table LeagueTableFragment app-1 instance-1 key-1 25", client.getCurrentScreenName() + " " + client.getCurrentScreenClass() + " "
                + client.getAppId() + " " + client.getAppInstanceId() + " " + client.getGmpAppId() + " " + client.getMaxUserProperties("app"));

        client.clearConditionalUserProperty(alerts);
        client.unregister("team");
        // Setting up an Activity is expected to report a screen view, which changes the screen
        // class from LeagueTableFragment to android.app.Activity.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("[] {} android.app.Activity", client.getConditionalUserProperties("app", null) + " "
                + client.getUserProperties("app", null, false) + " " + client.getCurrentScreenClass());
    }

    @Test
    public void failingServiceGivesNullOrEmptyAtOnce() {
        core.api = (RemoteApi) Proxy.newProxyInstance(RemoteApi.class.getClassLoader(), new Class<?>[]{RemoteApi.class}, (proxy, method, args) -> {
            throw new IllegalStateException("service down");
        });
        long start = System.currentTimeMillis();
        client.setUserProperty("app", "team", "Sevilla FC");
        assertEquals("null {} 0", client.getAppId() + " " + client.getUserProperties("app", null, true) + " " + client.getLastEventTime());
        // Staying under four seconds means the failures must come back at once rather than after a
        // wait for the service.
        assertTrue(System.currentTimeMillis() - start < 4000);
    }
}
