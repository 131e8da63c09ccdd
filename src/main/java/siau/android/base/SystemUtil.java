/*
 * Static helpers with no state. Three return fixed or Build-provided device facts, one asks the
 * PackageManager whether a package is present, and one opens a URL through an ACTION_VIEW intent.
 */
package siau.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * The device facts that requests carry, and opening a shop app's link.
 */
public class SystemUtil {
    public static String getAndroidSystem() {
        return "Android";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Gives false for a null context or when getPackageInfo throws NameNotFoundException, and true
     * for any package it can look up.
     */
    public static boolean isPkgInstalled(Context context, String pkg) {
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void gotoShop(Context context, String url) {
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
