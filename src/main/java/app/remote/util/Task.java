/*
 * One-shot result holder: the first of setResult, setException or cancel fixes the outcome, and
 * later calls are ignored. continueWith returns a new Task owned by a ContinuationDispatcher,
 * which runs on completion, or at once if this task is already complete. getResult never waits: it
 * gives null before completion or after cancel, and after an exception it throws that exception
 * wrapped.
 */
package app.remote.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    private final List<ContinuationDispatcher> dispatchers = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private Object result;
    private Exception exception;

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized Object getResult() {
        if (exception != null) throw new WrappedTaskException(exception);
        return result;
    }

    public Task continueWith(Executor executor, Continuation continuation) {
        ContinuationDispatcher dispatcher = new ContinuationDispatcher(executor, continuation);
        synchronized (this) {
            if (!complete) {
                dispatchers.add(dispatcher);
                return dispatcher.completion;
            }
        }
        dispatcher.onComplete(this);
        return dispatcher.completion;
    }

    public void setResult(Object result) { complete(result, null, false); }

    public void setException(Exception exception) { complete(null, exception, false); }

    public void cancel() { complete(null, null, true); }

    private void complete(Object result, Exception exception, boolean canceled) {
        synchronized (this) {
            if (complete) return;
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
        }
        // This loop reads the list without the lock. Once complete is true, continueWith adds
        // nothing, so the list no longer changes.
        for (ContinuationDispatcher dispatcher : dispatchers) dispatcher.onComplete(this);
    }
}
