/*
 * Declares a final class with no fields and no methods, only a public no-argument constructor.
 */
package app.bank.request;

public final class SessionTicket {
    public SessionTicket() {
        super();
    }
}
