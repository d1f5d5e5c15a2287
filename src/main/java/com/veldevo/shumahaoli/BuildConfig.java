package com.veldevo.shumahaoli;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
