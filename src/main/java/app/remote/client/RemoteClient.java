/*
 * Hands each call straight to a RemoteCore delegate and passes back whatever it returns, with no
 * checks or state of its own. A client comes from the constructor or from create, which asks
 * RemoteCore.getInstance for a core and returns that core's own client. Two methods share
 * processBundle and differ only in its flag.
 */
package app.remote.client;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.remote.tasks.RemoteCore;

import java.util.List;
import java.util.Map;

public class RemoteClient {
    /**
     * Every call goes through this field, and it is never reassigned, so a client stays bound to
     * one core.
     */
    private final RemoteCore delegate;

    public RemoteClient(RemoteCore delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns the client the core hands out rather than wrapping a new one around it, so what
     * repeated calls share is up to getInstance and getClient.
     */
    public static RemoteClient create(Context context, String appId, String instanceId, String appKey, Bundle bundle) {
        return RemoteCore.getInstance(context, appId, instanceId, appKey, bundle).getClient();
    }

    public void unregister(String name) {
        delegate.unregister(name);
    }

    public void logEvent(String origin, String name, Bundle b) {
        delegate.logEvent(origin, name, b);
    }

    public void endEvent(String name) {
        delegate.endEvent(name);
    }

    public long getLastEventTime() { return delegate.getLastEventTime(); }

    public String getAppId() { return delegate.getAppId(); }

    public String getAppInstanceId() { return delegate.getAppInstanceId(); }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return delegate.getConditionalUserProperties(origin, name);
    }

    public String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    public String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    public String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.getMaxUserProperties(origin);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeAll) {
        return delegate.getUserProperties(origin, name, includeAll);
    }

    public void setConditionalUserProperty(String origin, String name, Bundle b) {
        delegate.setConditionalUserProperty(origin, name, b);
    }

    /**
     * Runs processBundle with the flag false and drops the returned bundle, so only the core's
     * side effects remain.
     */
    public void setDefaultEventParameters(Bundle b) {
        delegate.processBundle(b, false);
    }

    /**
     * Makes the same processBundle call as setDefaultEventParameters but with the flag true, and
     * hands the resulting bundle back to the caller.
     */
    public Bundle sanitizeConditionalUserProperty(Bundle b) {
        return delegate.processBundle(b, true);
    }

    public void clearConditionalUserProperty(Bundle b) {
        delegate.clearConditionalUserProperty(b);
    }

    public void setConsent(Bundle b) {
        delegate.setConsent(b);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    public void setUserProperty(String origin, String name, Object value) {
        delegate.setUserProperty(origin, name, value);
    }
}
