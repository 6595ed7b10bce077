/*
 * Gives static device probes: a maker code read from Build.MANUFACTURER, and a check for, and a
 * launch of, the client whose package name APAY_PACKAGE holds. The two client methods are
 * independent of each other and of the maker code. Each turns the platform's not-found exception
 * into false rather than letting it escape.
 */
package me.melnevik.foge.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class DeviceUtil {

    private static final String APAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * The phone maker: 1 Huawei/Honor, 2 Xiaomi/Redmi, 3 OPPO/realme/OnePlus, 4 vivo, 5 Meizu,
     * 0 any other.
     */
    public static int isDevice() {
        // Lower-casing lets the substring tests below match any capitalisation the maker reports;
        // the checks run in order and the first match wins.
        String maker = Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return 1;
        }
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return 2;
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return 3;
        }
        if (maker.contains("vivo")) {
            return 4;
        }
        if (maker.contains("meizu")) {
            return 5;
        }
        return 0;
    }

    public static boolean installedApayClient(Context context) {
        try {
            // Flags 0 asks for no extra package details, because only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(APAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Alipay pay page for the given payment code.
     */
    public static boolean startApayClient(Context context, String code) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "alipayqr://platformapi/startapp?saId=10000007&qrcode=https://qr.alipay.com/" + code));
            // This throws when no installed activity handles the URI's scheme, for instance when
            // the client is absent.
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
