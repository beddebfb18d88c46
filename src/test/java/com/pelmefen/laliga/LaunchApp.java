/*
 * Reads what the app shows: shown waits for the progress view to go, then walks the container view
 * and returns the text of each visible TextView, one per line. AppTest uses both helpers. launch
 * starts the local server with the given or default match file, then prints each screen after
 * clicking table, refresh, fixtures and clubs in turn.
 */
package com.pelmefen.laliga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.sun.net.httpserver.HttpServer;

import org.footballdata.FootballDataServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start (mvn -q test -Dtest=LaunchApp [-Dmatches=FILE]): the host's part, then the app as a person uses it
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    static String shown(Activity activity) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about five seconds, idling the main looper each time
        // so that background results posted to it are shown.
        for (int i = 0; i < 200 && activity.findViewById(R.id.progress_view).getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder text = new StringBuilder();
        collect(activity.findViewById(R.id.container), text);
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        // Checked before ViewGroup because a list is also a ViewGroup; asking the adapter covers
        // every item, not only the child views the list has made.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) collect(list.getAdapter().getView(i, null, list), text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void launch() throws Exception {
        // Sends log output to the console alongside the printed screens.
        ShadowLog.stream = System.out;
        HttpServer server = FootballDataServer.start(System.getProperty("matches", "stubs/matches.txt"));
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.pelmefen.laliga.lifecycle-process");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int control : new int[]{R.id.table, R.id.refresh, R.id.fixtures, R.id.clubs}) {
            activity.findViewById(control).performClick();
            System.out.println("== " + ((TextView) activity.findViewById(control)).getText() + " ==\n" + shown(activity));
        }
        server.stop(0);
    }
}
