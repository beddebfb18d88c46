// Stand-in for the measurement service behind app.remote (in real life another process):
// keeps what the client sends in memory, and answers the values it keeps.
package app.remote.service;

import android.os.Bundle;

import app.remote.tasks.RemoteApi;
import app.remote.tasks.ResultCallback;
import app.remote.wrapper.Wrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeasurementService implements RemoteApi {
    private final Bundle state = new Bundle();
    public final List<Bundle> events = new ArrayList<>();

    public MeasurementService() {
        state.putInt("maxUserProperties", 25);
    }

    public void put(String store, String name, Object value) {
        if (store != null && !state.containsKey(store)) state.putBundle(store, new Bundle());
        Bundle values = store == null ? state : state.getBundle(store);
        if (value == null) values.remove(name);
        else if (value instanceof Bundle) values.putBundle(name, (Bundle) value);
        else values.putSerializable(name, (Serializable) value);
    }

    public void logEvent(String name, String origin, Bundle params, boolean fromApp, boolean withCallbacks, long timestamp) {
        Bundle event = new Bundle();
        if (state.containsKey("defaults")) event.putAll(state.getBundle("defaults"));
        if (params != null) event.putAll(params);
        event.putString("_name", name);
        event.putString("_origin", origin);
        event.putLong("_timestamp", timestamp);
        events.add(event);
        state.putLong("lastEventTime", timestamp);
    }

    public void endEvent(String name, long timeMillis) {
        for (int i = events.size() - 1; i >= 0; i--) {
            Bundle event = events.get(i);
            if (name.equals(event.getString("_name"))) {
                event.putLong("_duration", timeMillis - event.getLong("_timestamp"));
                return;
            }
        }
    }

    public void setUserProperty(String name, String origin, Wrapper value, boolean persist, long timeMillis) {
        Bundle properties = state.getBundle("userProperties"), property = new Bundle();
        if (properties != null && !properties.containsKey(name) && properties.size() >= state.getInt("maxUserProperties")) return;
        property.putString("origin", origin);
        property.putString("name", name);
        property.putSerializable("value", (Serializable) value.unwrap());
        put("userProperties", name, property);
    }

    public void reportScreenView(Wrapper activity, long elapsedMillis) {
        state.putString("screenClass", activity.unwrap().getClass().getName());
    }

    public void registerCallback(String name, ResultCallback callback) {
        Bundle answer = state.deepCopy();
        answer.keySet().retainAll(Collections.singleton(name));
        callback.onResult(answer);
    }
}
