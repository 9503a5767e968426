/*
 * Process-wide static values and helpers: addresses, app names, promoted-app lists that the
 * activities fill and read, and wrappers over one private SharedPreferences file named
 * BackgroundChanger. Each preference helper opens that file through getPreferences, so a value
 * saved by one screen is read by another; writes use apply, which updates memory at once and saves
 * to disk in the background.
 */
package iscon.dev.backgroundchanger.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import iscon.dev.backgroundchanger.modal.AppList;

import java.util.ArrayList;

public class Globals {

    // Base address of the app-list server; runs and tests point it at their own server
    public static String strURL = "http://apps.example/dj/";
    public static String APP_ID = "iscon.dev.backgroundchanger";
    public static String appLink = "https://play.google.com/store/apps/details?id=";
    public static String APP_NAME = "Background Changer";

    public static String privacyPolicy = "";
    public static String accountLink = "";
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    /**
     * Shared between screens only while the process lives; after the process is killed these
     * static fields start again as empty lists.
     */
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static boolean isRate = false;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("BackgroundChanger", Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        // A key never written gives null, which callers check with TextUtils.isEmpty.
        return getPreferences(context).getString(key, null);
    }

    public static void setPrefString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Check an active network is connected
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here.
        return networkInfo != null && networkInfo.isConnected();
    }
}
