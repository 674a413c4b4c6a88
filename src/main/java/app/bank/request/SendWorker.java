package app.bank.request;

import android.os.Handler;
import android.os.Looper;

import app.session.message.RequestMessage;

final class SendWorker implements Runnable {
    final SessionManager manager;
    private volatile boolean running;

    private SendWorker(SessionManager sessionManager) {
        this.manager = sessionManager;
    }

    SendWorker(SessionManager manager, byte b) {
        this(manager);
    }

    public final synchronized void start() {
        if (!this.running) {
            this.running = true;
            new Thread(this).start();
        }

    }

    @Override
    public final void run() {
        try {
            // the head of the queue is removed by the response handler, or here when it can not be sent
            while (!finished()) {
                if (!this.manager.connection.isRunning()) {
                    try {
                        RequestMessage message = ((PendingExchange)this.manager.requestQueue.peek()).getRequest();
                        message.getText();
                        this.manager.connection.processAsync(message);
                    } catch (final Throwable t2) {
                        // A request that can not be sent ends here with its error, told on the main
                        // thread as a failed exchange is, so the queue moves on.
                        final PendingExchange head = (PendingExchange) this.manager.requestQueue.poll();
                        if (head != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    head.getListener().onError(new ExchangeError(head.getRequest(), t2 instanceof Exception ? (Exception) t2 : new Exception(t2)));
                                }
                            });
                        }
                    }
                }
                Thread.sleep(20);
            }
        } catch (Throwable t) {
            this.running = false;
        }
    }

    /**
     * Ends the worker when the queue is empty; start() and this are one step, so a request
     * queued at that moment starts a new worker.
     */
    private synchronized boolean finished() {
        this.running = !this.manager.requestQueue.isEmpty();
        return !this.running;
    }
}
