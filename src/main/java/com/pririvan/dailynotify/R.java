package com.pririvan.dailynotify;

public final class R {

    public static final class attr {
    }
    public static final class drawable {
        public static int app_icon = 2130837504;
    }
}
