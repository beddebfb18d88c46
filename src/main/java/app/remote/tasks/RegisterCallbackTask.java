/*
 * Registers a named ResultCallback with the core's api when executed, and answers that callback
 * directly if the task fails.
 */
package app.remote.tasks;

import android.os.RemoteException;

final class RegisterCallbackTask extends RemoteCore.RemoteTask {
    private final RemoteCore service;
    private final String name;
    private final ResultCallback callback;

    RegisterCallbackTask(RemoteCore service, String name, ResultCallback callback) {
        service.super();
        this.service = service;
        this.name = name;
        this.callback = callback;
    }
    @Override
    final void execute() throws RemoteException {
        this.service.api.registerCallback(this.name, this.callback);
    }

    @Override
    protected final void onFailure() {
        // A null result is how the callback learns that registration did not happen.
        this.callback.onResult(null);
    }
}
