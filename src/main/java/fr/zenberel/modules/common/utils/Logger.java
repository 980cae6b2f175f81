package fr.zenberel.modules.common.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Zenberel";

    private Logger() {
    }

    /**
     * The message is a format only when arguments follow it.
     */
    public static void debug(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void warn(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}
