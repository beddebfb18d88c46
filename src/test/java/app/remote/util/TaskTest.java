/*
 * Checks that continueWith completes its new task from the first one: with the continuation's
 * value on success, with the cause wrapped in WrappedTaskException on failure, and as canceled on
 * cancel.
 */
package app.remote.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.util.concurrent.Executor;

public class TaskTest {
    final Executor direct = Runnable::run;

    @Test
    public void continuationCompletesItsTaskWithResultCauseOrCancel() {
        Task done = new Task();
        done.setResult(1);
        // The direct executor runs the continuation on this thread, so 1 has already become 2 when
        // getResult is called.
        assertEquals(2, done.continueWith(direct, task -> (Integer) task.getResult() + 1).getResult());

        Task failed = new Task();
        Task afterFailure = failed.continueWith(direct, Task::getResult);
        IOException cause = new IOException("down");
        failed.setException(cause);
        try {
            afterFailure.getResult();
            fail();
        } catch (WrappedTaskException e) {
            assertSame(cause, e.getCause());
        }

        Task canceled = new Task();
        Task afterCancel = canceled.continueWith(direct, Task::getResult);
        canceled.cancel();
        assertTrue(afterCancel.isCanceled());
    }
}
