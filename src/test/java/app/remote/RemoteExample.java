/*
 * Creates a RemoteClient under Robolectric's application, sets one user property, logs one event
 * and prints what the client reads back; it asserts nothing, so the run fails only if a call
 * throws.
 */
package app.remote;

import android.os.Bundle;

import app.remote.client.RemoteClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's example: mvn -q test -Dtest=RemoteExample
@RunWith(RobolectricTestRunner.class)
public class RemoteExample {
    @Test
    public void example() {
        RemoteClient client = RemoteClient.create(RuntimeEnvironment.getApplication(), "app-1", "instance-1", "key-1", new Bundle());
        client.setUserProperty("app", "team", "Sevilla FC");
        client.logEvent("app", "match_viewed", new Bundle());
        System.out.println("user properties: " + client.getUserProperties("app", null, false));
        System.out.println("last event time: " + client.getLastEventTime());
        System.out.println("app id: " + client.getAppId());
    }
}
