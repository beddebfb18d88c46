/*
 * Logs one event through the core's api: the constructor captures every argument, and execute
 * later forwards them to api.logEvent together with a single timestamp.
 */
package app.remote.tasks;

import android.os.Bundle;
import android.os.RemoteException;

final class LogEventWithParamsTask extends RemoteCore.RemoteTask {
    private final RemoteCore service;
    private final Long timestamp;
    private final String name;
    private final String origin;
    private final Bundle params;
    private final boolean fromApp;
    private final boolean withCallbacks;

    LogEventWithParamsTask(RemoteCore service, Long timestamp, String name, String origin, Bundle params, boolean fromApp, boolean withCallbacks) {
        service.super();
        this.service = service;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.fromApp = fromApp;
        this.withCallbacks = withCallbacks;
    }

    @Override
    final void execute() throws RemoteException {
        // A timestamp given by the caller wins. When it is null, the task uses timeMillis
        // inherited from RemoteTask. For example, a timestamp of 5000 is sent as 5000 whatever
        // timeMillis holds.
        long timestamp = this.timestamp == null ? this.timeMillis : this.timestamp;
        this.service.api.logEvent(this.name, this.origin, this.params, this.fromApp, this.withCallbacks, timestamp);
    }
}
