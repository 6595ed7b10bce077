/*
 * Keeps the Application in a static field for code that has no Context of its own. ToastUtils is
 * initialised once here at startup.
 */
package me.melnevik.foge.application;

import android.app.Application;
import android.content.Context;

import me.melnevik.foge.utils.ToastUtils;

public class MusicApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ToastUtils.init(this);
    }

    public static Context getContextObject() {
        return sContext;
    }
}
