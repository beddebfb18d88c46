/*
 * Work run with a completed Task; it may return a value or throw.
 */
package app.remote.util;

public interface Continuation {
    Object apply(Task task) throws Exception;
}
