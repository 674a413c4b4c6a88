/*
 * Carries the exception behind a login or session failure to SessionListener.onError.
 */
package app.bank.request;

public final class SessionError {
    private Exception cause;

    public SessionError(Exception cause) {
        this.cause = cause;
    }

    public final Exception getCause() {
        return this.cause;
    }
}
