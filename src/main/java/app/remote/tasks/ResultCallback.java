/*
 * Receives a service answer; RemoteCore.read turns a null one into an empty Bundle.
 */
package app.remote.tasks;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(Bundle result);
}
