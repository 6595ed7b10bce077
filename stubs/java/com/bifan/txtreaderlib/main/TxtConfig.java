// Stand-in for the TxtReader library's com.bifan.txtreaderlib.main.TxtConfig: keeps the reader's page-mode choice.
package com.bifan.txtreaderlib.main;

import android.content.Context;

public class TxtConfig {
    private static final String PREFS = "txtreader_config";
    private static final String KEY_VERTICAL_PAGE_MODE = "isOnVerticalPageMode";

    public static void saveIsOnVerticalPageMode(Context context, boolean isOnVerticalPageMode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_VERTICAL_PAGE_MODE, isOnVerticalPageMode).apply();
    }
}
