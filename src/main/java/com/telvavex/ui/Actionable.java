package com.telvavex.ui;

public interface Actionable {

	public boolean isValid();

	public void onSubmit();

	public void onCancel();
}
