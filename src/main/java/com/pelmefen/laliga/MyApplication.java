/*
 * Sets up process-wide services when the application is created. It initializes the Mobile Ads
 * SDK, creates the AppOpenManager that hooks into activity and process lifecycles, and starts
 * OneSignal with handlers for received and opened notifications before sending one tag. Both inner
 * handlers log any customkey string from a notification's additional data. The opened handler also
 * brings MainActivity forward. The remaining lifecycle overrides only call their super methods.
 */
package com.pelmefen.laliga;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application  {

    private static AppOpenManager appOpenManager;
    private static MyApplication instance;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // The completion listener is empty, so nothing waits for initialization; the manager below
        // is created as soon as this call returns.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {}
        });

        // Constructing the manager registers it for activity callbacks and process ON_START, so
        // the first attempt to show an ad comes when the app reaches the foreground.
        appOpenManager=new AppOpenManager(this);
        instance=this;


        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        JSONObject json=new JSONObject();
        try {
            // The catch satisfies JSONObject.put's checked JSONException. If put did fail, the tag
            // object would still be sent, just empty.
            json.put("Accounting","Accounting");
        } catch (Exception e) {
            Log.d("OneSignal",e.getMessage());
            e.printStackTrace();
        }
        OneSignal.sendTags(json);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }



    class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // additionalData can be null when a notification carries no extra data, hence the
            // check before reading it.
            JSONObject data = notification.payload.additionalData;
            if(data != null) {
                // optString with a null fallback returns null when the key is absent, so only
                // present values are logged.
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }

    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * This callback method triggers whenever a user taps on a notification or a button on a notification.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction action = result.action;

            OSNotificationAction.ActionType buttonPressed = action.type;

            JSONObject data = result.notification.payload.additionalData;

            // check if the notification contains a 'customkey' field in the additional data
            if(data != null) {
                String customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }

            if (buttonPressed == OSNotificationAction.ActionType.ActionTaken)
                Log.i("OneSignalExample", "Button pressed with id: " + action.actionID);

            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context rather than an activity. REORDER_TO_FRONT brings an existing MainActivity
            // forward instead of stacking a new one.
            Intent intent = new Intent(MyApplication.this.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

        }
    }


}
