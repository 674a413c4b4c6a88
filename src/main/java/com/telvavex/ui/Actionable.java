package com.telvavex.ui;

public interface Actionable {

	public boolean isValid();

	public void onSubmit();

	public void onCancel();

	// The names the screens call onSubmit and onCancel by, and the pending count's reset and redraw.
	public void showLoading();

	public void startLoading();

	public void hideLoading();

	public void hideProgress();

	public void stopLoading();

	public void reset();

	public void refresh();
}
