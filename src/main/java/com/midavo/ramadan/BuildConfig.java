package com.midavo.ramadan;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
