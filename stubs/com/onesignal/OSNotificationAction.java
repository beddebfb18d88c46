// Stand-in for the OneSignal 3.x SDK (needs Play services).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
    public String actionID;
}
