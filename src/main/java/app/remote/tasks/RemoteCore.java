/*
 * Forwards app calls to a measurement service through one worker thread: each write becomes a task
 * on a single-thread executor, so calls reach the RemoteApi in call order. Each read queues a
 * callback task and blocks its caller for up to five seconds for the answer. One shared instance
 * is kept, and building it stores the app ids and queues a screen view task on each activity
 * resume.
 */
package app.remote.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

import app.remote.client.RemoteClient;
import app.remote.service.MeasurementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RemoteCore {
    /**
     * Only these keys survive a sanitizing processBundle, and setConditionalUserProperty then
     * overwrites origin and name.
     */
    private static final List<String> CONDITIONAL_KEYS = Arrays.asList("origin", "name", "value", "trigger_event_name", "trigger_timeout", "time_to_live");
    private static RemoteCore instance;

    /**
     * One worker runs every task in submission order, so a read's callback task runs after each
     * write queued before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final RemoteClient client = new RemoteClient(this);
    RemoteApi api = new MeasurementService();

    abstract class RemoteTask implements Runnable {
        /**
         * Both times are taken when the task is built on the caller's thread, not when the worker
         * runs it.
         */
        final long timeMillis = System.currentTimeMillis();
        final long elapsedMillis = SystemClock.elapsedRealtime();

        abstract void execute() throws RemoteException;

        protected void onFailure() { }

        @Override
        public final void run() {
            // Any exception, not only RemoteException, goes to onFailure, which does nothing
            // unless overridden, so the worker goes on to later tasks.
            try {
                execute();
            } catch (Exception e) {
                onFailure();
            }
        }
    }

    class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        final RemoteCore outer = RemoteCore.this;

        public void onActivityResumed(Activity activity) { executor.execute(new ScreenViewTask(this, activity)); }
        public void onActivityCreated(Activity activity, Bundle state) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
    }

    private RemoteCore(Context context, String appId, String instanceId, String appKey) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityCallbacks());
        // Queued, so these ids reach the service ahead of any later task.
        run(() -> {
            api.put(null, "appId", appId);
            api.put(null, "appInstanceId", instanceId);
            api.put(null, "gmpAppId", appKey);
        });
    }

    /**
     * Only the first call builds the core; later calls return it, and their arguments have no
     * effect.
     */
    public static synchronized RemoteCore getInstance(Context context, String appId, String instanceId, String appKey, Bundle bundle) {
        if (instance == null) instance = new RemoteCore(context, appId, instanceId, appKey);
        return instance;
    }

    public RemoteClient getClient() { return client; }

    private void run(Runnable call) {
        executor.execute(new RemoteTask() {
            @Override
            void execute() { call.run(); }
        });
    }

    // The service's answer for the value named name; empty when it fails or is late
    private Bundle read(String name) {
        ArrayBlockingQueue<Bundle> answer = new ArrayBlockingQueue<>(1);
        // A null answer becomes an empty Bundle, so the waiting poll still gets a value.
        executor.execute(new RegisterCallbackTask(this, name, result -> answer.offer(result == null ? new Bundle() : result)));
        try {
            // When the answer is late, poll gives null and requireNonNull throws into the catch,
            // and an interrupt lands there too. Run from a task on the worker, this always waits
            // the full five seconds, because the callback task queues behind that task.
            return Objects.requireNonNull(answer.poll(5, TimeUnit.SECONDS));
        } catch (Exception e) {
            return new Bundle();
        }
    }

    /**
     * The store arrives nested under its own name. An entry passes when its origin equals origin
     * (null matches a missing one) and, for a non-null prefix, its name starts with that prefix.
     */
    private List<Bundle> select(String store, String origin, String prefix) {
        List<Bundle> properties = new ArrayList<>();
        Bundle all = read(store).getBundle(store);
        for (String name : all == null ? new ArrayList<String>() : all.keySet())
            if (Objects.equals(origin, all.getBundle(name).getString("origin")) && (prefix == null || name.startsWith(prefix))) properties.add(all.getBundle(name));
        return properties;
    }

    public void logEvent(String origin, String name, Bundle params) {
        executor.execute(new LogEventWithParamsTask(this, null, name, origin, params, true, true));
    }

    public void endEvent(String name) {
        // Time is taken now, so queue delay does not shift the end time.
        long now = System.currentTimeMillis();
        run(() -> api.endEvent(name, now));
    }

    /**
     * An empty answer reads as 0 for numbers and null for strings, as Bundle defaults do.
     */
    public long getLastEventTime() { return read("lastEventTime").getLong("lastEventTime"); }

    public String getAppId() { return read("appId").getString("appId"); }

    public String getAppInstanceId() { return read("appInstanceId").getString("appInstanceId"); }

    public String getGmpAppId() { return read("gmpAppId").getString("gmpAppId"); }

    public String getCurrentScreenName() { return read("screenName").getString("screenName"); }

    public String getCurrentScreenClass() { return read("screenClass").getString("screenClass"); }

    public int getMaxUserProperties(String origin) { return read("maxUserProperties").getInt("maxUserProperties"); }

    public void setUserProperty(String origin, String name, Object value) {
        executor.execute(new SetUserPropertyTask(this, name, origin, value, true));
    }

    public void unregister(String name) {
        run(() -> api.put("userProperties", name, null));
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeAll) {
        Map<String, Object> properties = new HashMap<>();
        // Names starting with an underscore are left out unless includeAll is set; when two
        // entries share a name, the one iterated last wins.
        for (Bundle property : select("userProperties", origin, name))
            if (includeAll || !property.getString("name").startsWith("_")) properties.put(property.getString("name"), property.get("value"));
        return properties;
    }

    public void setConditionalUserProperty(String origin, String name, Bundle b) {
        // origin and name are set after sanitizing, so these arguments win over any in b.
        Bundle property = processBundle(b, true);
        property.putString("origin", origin);
        property.putString("name", name);
        run(() -> api.put("conditionalUserProperties", name, property));
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return select("conditionalUserProperties", origin, name);
    }

    public void clearConditionalUserProperty(Bundle b) {
        run(() -> api.put("conditionalUserProperties", b.getString("name"), null));
    }

    // A copy of b: sanitized to the conditional user property keys, or kept as the default event parameters
    public Bundle processBundle(Bundle b, boolean sanitize) {
        Bundle copy = new Bundle(b);
        // When not sanitizing, the same copy object is both returned at once and handed to the
        // queued put.
        if (sanitize) copy.keySet().retainAll(CONDITIONAL_KEYS);
        else run(() -> api.put(null, "defaults", copy));
        return copy;
    }

    public void setConsent(Bundle b) {
        run(() -> api.put(null, "consent", b));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        run(() -> {
            api.put(null, "screenName", screenName);
            api.put(null, "screenClass", screenClass);
        });
    }
}
