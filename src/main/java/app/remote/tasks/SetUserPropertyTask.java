/*
 * Sets one user property through the core's api when executed, wrapping the value first and
 * stamping the call with the task's timeMillis.
 */
package app.remote.tasks;

import android.os.RemoteException;

final class SetUserPropertyTask extends RemoteCore.RemoteTask {

    private final RemoteCore service;
    private final String name;
    private final String origin;
    private final Object value;
    private final boolean persist;

    SetUserPropertyTask(RemoteCore service, String name, String origin, Object value, boolean persist) {
        // RemoteTask is an inner class of RemoteCore, so its constructor must name the enclosing
        // core instance explicitly.
        service.super();
        this.service = service;
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.persist = persist;
    }

    @Override
    final void execute() throws RemoteException {
        this.service.api.setUserProperty(this.name, this.origin, app.remote.wrapper.Wrapper.wrap(this.value), this.persist, this.timeMillis);
    }
}
