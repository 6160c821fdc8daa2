/*
 * Static reads of the display, the build, secure settings, telephony and network interfaces. Where
 * a Context is needed it is the Application held by DataServer. The screen sizes, model and SDK
 * level are read directly with no catch, while the identifier and address reads turn their
 * failures into an empty string.
 */
package com.soldaren.commons.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.soldaren.commons.data.DataServer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Facts about this phone for request headers and layout. What the app may not read returns "".
 */
public class DeviceUtils {

    public static int getScreenWidth() {
        return DataServer.getLFApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return DataServer.getLFApplication().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Without the phone permission the call throws SecurityException, which is a RuntimeException
     * and so lands in this catch.
     */
    public static String readSimSerialNum() {
        try {
            return telephony().getSimSerialNumber();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceID() {
        String id = Settings.Secure.getString(DataServer.getLFApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        // A missing permission and a null IMEI both come back as an empty string.
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The wlan0 hardware address as aa:bb:cc:dd:ee:ff. */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x on a byte prints two hex digits even for negative values, so (byte)
                        // 0xFF gives ff and 0x0A gives 0a; the colon goes before every byte but
                        // the first.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces gives the same empty string as finding no wlan0.
            return "";
        }
        return "";
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** The CHANNEL meta-data of the manifest's application element. */
    public static String getChannelId() {
        Context context = DataServer.getLFApplication();
        try {
            // GET_META_DATA is what fills metaData; without it metaData would be null. A missing
            // CHANNEL key also yields an empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) DataServer.getLFApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
