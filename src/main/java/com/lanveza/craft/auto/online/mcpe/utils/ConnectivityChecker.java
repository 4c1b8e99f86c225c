package com.lanveza.craft.auto.online.mcpe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Tells whether the device is online, and whether its link is fast enough for the config fetch.
 */
public class ConnectivityChecker {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both callers check for it.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Wi-Fi and Ethernet are fast; mobile is fast unless it is a 2G link (GPRS, EDGE, CDMA, 1xRTT,
     * IDEN).
     */
    public static boolean isConnectionFast(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting counts as offline.
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    // EDGE gives false, LTE gives true; the splash test relies on both.
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return false;
                    default:
                        return true;
                }
            // Any other type, such as Bluetooth, counts as not fast.
            default:
                return false;
        }
    }
}
