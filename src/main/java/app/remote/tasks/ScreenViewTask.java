/*
 * Reports a screen view for one activity to the core's api, reaching the core through the
 * callbacks object's outer reference.
 */
package app.remote.tasks;

import android.app.Activity;
import android.os.RemoteException;

final class ScreenViewTask extends RemoteCore.RemoteTask {
    private final RemoteCore.ActivityCallbacks callbacks;
    private final Activity activity;

    ScreenViewTask(RemoteCore.ActivityCallbacks callbacks, Activity activity) {
        callbacks.outer.super();
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        // Sends elapsedMillis rather than timeMillis, and wraps the activity first.
        this.callbacks.outer.api.reportScreenView(app.remote.wrapper.Wrapper.wrap(this.activity), elapsedMillis);
    }
}
