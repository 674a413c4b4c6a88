package com.ixnolin.mobilebank;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
