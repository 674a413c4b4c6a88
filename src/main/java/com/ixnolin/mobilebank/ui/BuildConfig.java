package com.ixnolin.mobilebank.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
