// Stand-in for the OneSignal 3.x SDK (needs Play services).
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    public static class Payload {
        public JSONObject additionalData;
    }

    public final Payload payload = new Payload();
}
