/*
 * Holds one value, null allowed, in a final field; unwrap returns what wrap received.
 */
package app.remote.wrapper;

public final class Wrapper {
    private final Object value;

    private Wrapper(Object value) {
        this.value = value;
    }

    public static Wrapper wrap(Object value) {
        return new Wrapper(value);
    }

    public Object unwrap() {
        return value;
    }
}
