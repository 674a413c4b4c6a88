/*
 * Callbacks for login success, errors and session expiry, made by the reply handlers.
 */
package app.bank.request;

public interface SessionListener {
    void onLoggedIn();

    void onError(SessionError error);

    void onSessionExpired();
}
