package app.remote.tasks;

import android.app.Activity;
import android.os.RemoteException;

final class ScreenViewTask extends RemoteCore.RemoteTask {
    private final RemoteCore.ActivityCallbacks wrapper;
    private final Activity activity;

    ScreenViewTask(RemoteCore.ActivityCallbacks wrapper, Activity activity) {
        wrapper.outer.super();
        this.wrapper = wrapper;
        this.activity = activity;
    }

    @Override
    final void execute() throws RemoteException {
        this.wrapper.outer.api.reportScreenView(app.remote.wrapper.Wrapper.wrap(this.activity), elapsedMillis);
    }
}
