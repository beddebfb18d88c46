package app.remote.tasks;

import android.os.Bundle;

import app.remote.wrapper.Wrapper;

// The measurement service that the tasks call (in real life another process)
public interface RemoteApi {
    void logEvent(String name, String origin, Bundle params, boolean fromApp, boolean withCallbacks, long timestamp);
    void endEvent(String name, long timeMillis);
    void setUserProperty(String name, String origin, Wrapper value, boolean persist, long timeMillis);
    void reportScreenView(Wrapper activity, long elapsedMillis);
    // Keeps value (a String or Bundle; null drops it) as name, in the store (null: at the top)
    void put(String store, String name, Object value);
    void registerCallback(String name, ResultCallback callback);
}
