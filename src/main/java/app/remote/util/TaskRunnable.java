/*
 * Applies the dispatcher's continuation to a task and settles the dispatcher's completion exactly
 * once. The completion is canceled if the task was canceled; otherwise it gets the continuation's
 * result or its exception.
 */
package app.remote.util;

final class TaskRunnable implements Runnable {
    private final ContinuationDispatcher dispatcher;
    private final Task task;

    TaskRunnable(ContinuationDispatcher dispatcher, Task task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.isCanceled()) {
            dispatcher.completion.cancel();
            return;
        }
        Object result;
        try {
            result = dispatcher.continuation.apply(task);
        } catch (WrappedTaskException wrapped) {
            // Unwrapping gives the completion the original exception. A cause that is not an
            // Exception, such as an Error or null, keeps the wrapper instead.
            if (wrapped.getCause() instanceof Exception) {
                dispatcher.completion.setException((Exception) wrapped.getCause());
                return;
            }
            dispatcher.completion.setException(wrapped);
            return;
        } catch (Exception e) {
            dispatcher.completion.setException(e);
            return;
        }
        dispatcher.completion.setResult(result);
    }
}
