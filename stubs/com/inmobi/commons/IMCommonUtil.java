/*
 * Plain stand-in for the InMobi SDK's common utilities: it keeps the SDK's log level and logs it.
 */
package com.inmobi.commons;

import android.util.Log;

public class IMCommonUtil {

    public enum LOG_LEVEL { NONE, DEBUG }

    private static LOG_LEVEL logLevel = LOG_LEVEL.NONE;

    public static synchronized void setLogLevel(LOG_LEVEL level) {
        logLevel = level;
        Log.i("IMCommonUtil", "log level " + logLevel);
    }
}
