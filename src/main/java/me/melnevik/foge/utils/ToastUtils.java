/*
 * Keeps one shared Toast and context so each new message reuses the same toast instead of stacking
 * new ones. init and destroy cancel and clear it, and show rebuilds it lazily after a reset.
 */
package me.melnevik.foge.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import me.melnevik.foge.application.MusicApplication;

public class ToastUtils {
    private static Toast sToast;
    private static Context sContext;
    public static void init(Context context) {
	try {
	    if (sToast != null)
		sToast.cancel();
	} catch (Exception e) {
	} finally {
	    sToast = null;
	    sContext = null;
	}
	sContext = MusicApplication.getContextObject();
    }

    public static void destroy() {
	try {
	    if (sToast != null)
		sToast.cancel();
	} catch (Exception e) {
	} finally {
	    sContext = null;
	    sToast = null;
	}

    }

    /**
     * Resolves the text through the application context and hands it to show(String); a bad id
     * throws and is swallowed, so nothing appears.
     */
    public static void show(int resId) {
	try {
	    String text = MusicApplication.getContextObject().getString(resId);
	    show(text);
	} catch (Exception e) {
	}
    }

    public static void show(String text) {
	try {
	    // After destroy the context is null, so it is fetched again and the old toast is dropped.
	    if (sContext == null) {
		sContext = MusicApplication.getContextObject();
		sToast = null;
	    }
	    if (sToast == null)
		sToast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
	    else {
		// From Android P on, a toast still on screen (or with no view) is cancelled before its
		// text is replaced and it is shown again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		    if (sToast.getView() == null || sToast.getView().isShown()) {
			sToast.cancel();
		    }
		}
		sToast.setText(text);
	    }
	    sToast.show();
	} catch (Exception e) {
	}
    }

}
