// Stand-in for the OneSignal 3.x SDK (needs Play services). push() stands for the push service.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static final Map<String, Object> tags = new HashMap<>();
    static Builder started;

    public static class Builder {
        NotificationReceivedHandler received;
        NotificationOpenedHandler opened;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) { received = handler; return this; }
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) { opened = handler; return this; }
        /**
         * Ignores the option, unlike the SDK, where it sets how notifications show while the app
         * is in focus.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { return this; }
        public void init() { started = this; }
    }

    public static Builder startInit(Context context) { return new Builder(); }

    /**
     * Keeps tags in a local map; the SDK sends them to OneSignal.
     */
    public static void sendTags(JSONObject keyValues) {
        for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
            String key = keys.next();
            tags.put(key, keyValues.opt(key));
        }
    }

    public static void push(JSONObject additionalData, boolean opened, String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification.payload.additionalData = additionalData;
        result.action.actionID = actionId;
        result.action.type = actionId == null ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
        if (opened) started.opened.notificationOpened(result);
        else started.received.notificationReceived(result.notification);
    }
}
