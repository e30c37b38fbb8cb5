package com.obrenia.taoquanzi;

/**
 * App-wide constants.
 */
public class Constants {
    /** Debug logging (analytics debug mode, error log echo), on only in debug builds. */
    public static final boolean DEBUG_MODE = BuildConfig.DEBUG;
}
