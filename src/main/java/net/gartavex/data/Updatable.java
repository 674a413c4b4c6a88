package net.gartavex.data;

/**
 * Sources that can refresh their data and report whether an exchange is running.
 */
public interface Updatable {

	/* Updates the data. */
	void update();

    boolean isExchangeInProgress();
}
