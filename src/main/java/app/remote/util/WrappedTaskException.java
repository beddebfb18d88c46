/*
 * Unchecked carrier for a failure that TaskRunnable unwraps back to its cause.
 */
package app.remote.util;

public class WrappedTaskException extends RuntimeException {
    public WrappedTaskException(Throwable throwable) {
        super(throwable);
    }
}
