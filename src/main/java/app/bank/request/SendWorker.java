package app.bank.request;

import app.session.message.RequestMessage;

final class SendWorker implements Runnable {
    final SessionManager manager;
    private boolean running;

    private SendWorker(SessionManager sessionManager) {
        this.manager = sessionManager;
    }

    SendWorker(SessionManager manager, byte b) {
        this(manager);
    }

    public final void start() {
        if (!this.running) {
            new Thread(this).start();
        }

    }

    @Override
    public final void run() {
        this.running = true;
        try {
            // the head of the queue is removed by the response handler, not here
            while (!this.manager.requestQueue.isEmpty()) {
                if (!this.manager.connection.isRunning()) {
                    try {
                        RequestMessage message = ((PendingExchange)this.manager.requestQueue.peek()).getRequest();
                        message.getText();
                        this.manager.connection.processAsync(message);
                    } catch (Throwable t2) {
                    }
                }
            }
        } catch (Throwable t) {
        }

        this.running = false;
    }
}
