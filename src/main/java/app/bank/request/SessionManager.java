/*
 * Keeps login state in static fields shared by the whole app: loggedIn, the current instance and
 * the listener list. login stores the url and headers and sends one login request on its own
 * ExchangeClient; LoginResponseHandler creates the instance and sets loggedIn when that request
 * succeeds. Later requests go through enqueueRequest on that instance. Its first call creates the
 * queue, a SendWorker and a connection bound to ResponseErrorHandler.
 */
package app.bank.request;

import app.payment.AuthSettings;
import app.payment.AuthType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionManager {

    static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SessionManager.class);

    private static String serverUrl;
    private static Hashtable headers;
    static boolean loggedIn = false;
    static SessionManager instance = null;
    static ArrayList listeners = new ArrayList();
    String username;
    Date loginTime;
    Queue requestQueue = null;
    ExchangeClient connection = null;
    private SendWorker sendWorker = null;

    private SessionManager() {
    }

    SessionManager(byte b) {
        this();
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public static void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    /**
     * Try to login.
     */
    public static synchronized void login(String url, String username, String password, SessionListener sessionListener, Hashtable hashtable) {
        // loggedIn is set only when the reply arrives, so a second call before then sends a second
        // login request.
        if (!loggedIn) {
            serverUrl = url;
            headers = hashtable;
            if (listeners == null) {
                listeners = new ArrayList();
            }

            // Unlike addListener, login adds its listener only once.
            if (!listeners.contains(sessionListener)) {
                listeners.add(sessionListener);
            }
            AuthSettings s = new AuthSettings();
            s.setUsername(username);
            s.setPassword(password);
            s.setAuthType(AuthType.UsernamePassword);
            new ExchangeClient(serverUrl, new LoginResponseHandler(), headers).processAsync(RequestFactory.loginRequest(s));
        }
    }

    public static void removeListener(SessionListener listener) {
        listeners.remove(listener);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Removes every listener, so listeners added with addListener must be added again after the
     * next login.
     */
    public static void logout() {
        if (listeners != null) {
            listeners.clear();
        }
        instance = null;
        loggedIn = false;
    }

    public synchronized void enqueueRequest(PendingExchange exchange) {
        if (exchange != null) {
            if (requestQueue == null) {
                requestQueue = new ConcurrentLinkedQueue();
            }
            requestQueue.add(exchange);

            if (sendWorker == null) {
                sendWorker = new SendWorker(this, (byte) 0);
                // The connection uses the url and headers from the last login call; the worker and
                // connection are made once per instance.
                connection = new ExchangeClient(serverUrl, new ResponseErrorHandler(this, (byte) 0), headers);
            }

            sendWorker.start();
        }
    }

    public final String getUsername() {
        return this.username;
    }

    public final Date getLoginTime() {
        return this.loginTime;
    }
}
