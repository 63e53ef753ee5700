/*
 * Carries a result that either succeeded, built with no argument, or failed with the given
 * exception; hasException tells the two apart.
 */
package dlux.com.evos.taximeter.model;

/**
 * Holds an optional exception of a result.
 */
public class ExceptionWrapper {
    private Exception exception;

    public ExceptionWrapper() {
    }

    public ExceptionWrapper(Exception exception) {
        this.exception = exception;
    }

    public boolean hasException() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }
}
