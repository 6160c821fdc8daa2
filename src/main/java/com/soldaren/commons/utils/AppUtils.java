/*
 * Reads the app's own package facts and cache folder through the Application that DataServer
 * holds, so every method needs OperaApplication.onCreate to have run first.
 */
package com.soldaren.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldaren.commons.data.DataServer;

import java.io.File;

public class AppUtils {

    public static int getVersionCodeInManifest() {
        PackageInfo info = packageInfo();
        // When the package lookup fails the version code is 0 and no exception escapes.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionNameInManifest() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's external cache folder, or its private one when no external storage is there. */
    public static File getExternalCacheDir() {
        Context context = DataServer.getLFApplication();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    private static PackageInfo packageInfo() {
        Context context = DataServer.getLFApplication();
        try {
            // Flags 0 asks only for the basic package fields, which include versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
