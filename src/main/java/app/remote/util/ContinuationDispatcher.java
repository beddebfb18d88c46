/*
 * Pairs a Continuation with its executor and the Task that continueWith hands back; onComplete
 * passes the finished task to a TaskRunnable on that executor.
 */
package app.remote.util;

import java.util.concurrent.Executor;

final class ContinuationDispatcher {
    final Continuation continuation;
    final Task completion = new Task();
    private final Executor executor;

    ContinuationDispatcher(Executor executor, Continuation continuation) {
        this.executor = executor;
        this.continuation = continuation;
    }

    void onComplete(Task task) {
        executor.execute(new TaskRunnable(this, task));
    }
}
