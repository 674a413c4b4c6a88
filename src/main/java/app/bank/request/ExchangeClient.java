/*
 * Runs one HTTP exchange at a time for a request message and passes its outcome on to a listener.
 * processAsync marks the client as running and hands the request to an ExchangeTask. That task
 * later calls onSuccess or onFailure and then clears running. Calling processAsync again before
 * then throws.
 */
package app.bank.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.session.message.RequestMessage;

import java.util.Hashtable;

import lombok.SneakyThrows;

public final class ExchangeClient {

	final static Logger LOG = LoggerFactory.getLogger(ExchangeClient.class);

	// Change this to true, when request is in progress...

	boolean running = false;
	/**
	 * When true, both callbacks are suppressed and processAsync refuses to start a new task.
	 */
	private boolean cancelled = false;
	private String url;
	private ExchangeListener listener;
	/**
	 * ExchangeTask reads the Version and Bank entries from this table as request header values.
	 */
	Hashtable settings;

	public ExchangeClient(String url, ExchangeListener listener,
			Hashtable settings) {

		this.url = url;
		this.listener = listener;
		this.settings = settings;

	}

	/**
	 * SneakyThrows lets the checked Exception escape without a throws clause.
	 */
	@SneakyThrows
	public final synchronized void processAsync(RequestMessage request) {

		if (cancelled) {
			throw new Exception(
					"calling processAsync after a call to cancelAsync, reset ExchangeClient first!");
		}

		if (running) {
			throw new Exception("Exchange is running!");
		}

		running = true;

		ExchangeTask t = new ExchangeTask(this, url, this);
		t.execute(new RequestMessage[] { request });
	}

	protected final void onSuccess(ExchangeSuccess exchangeSuccess) {
		if (!cancelled)
			if (listener != null)
				listener.onSuccess(exchangeSuccess);
	}

	protected final void onFailure(ExchangeFailure exchangeFailure) {
		if (!cancelled)
			if (listener != null)
				listener.onFailure(exchangeFailure);
	}

	/**
	 * Checks if a request is currently in progress.
	 * 
	 * @return true until the running task has finished
	 */
	public final synchronized boolean isRunning() {
		return running;
	}

}
