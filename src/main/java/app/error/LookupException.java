/*
 * Unchecked exception type that can be thrown with or without a message.
 */
package app.error;

public final class LookupException extends RuntimeException {

    public LookupException() {
    }

    public LookupException(String message) {
        super(message);
    }
}
