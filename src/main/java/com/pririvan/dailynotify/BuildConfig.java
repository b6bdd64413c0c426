package com.pririvan.dailynotify;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
