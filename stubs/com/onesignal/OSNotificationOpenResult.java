// Stand-in for the OneSignal 3.x SDK (needs Play services).
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification = new OSNotification();
    public final OSNotificationAction action = new OSNotificationAction();
}
