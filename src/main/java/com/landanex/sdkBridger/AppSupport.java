/*
 * Static entry points that forward purchase, analytics, ad, share, dialog and vibration requests
 * to the singleton kits, and send results back to the Unity scene through eval. init must run
 * first: it loads the config, then initializes each kit in turn. Calls that show views are posted
 * to the activity's UI thread; the rest run on the caller's thread.
 */
package com.landanex.sdkBridger;

import android.util.Log;

import com.entdream.candymerge.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Properties;

public class AppSupport {

    /**
     * Resolves to this class's fully qualified name, since during static initialization stack
     * frame 1 is this class's initializer.
     */
    private static String TAG = Thread.currentThread().getStackTrace()[1].getClassName();

    private static Properties sdkConfig;

    /**
     * The config is read before the kits start, so any kit that calls getConfig during initSdk
     * finds it loaded.
     */
    public static void init() {
        Log.i(TAG, "SDK初始化=======================>");
        readConfig();
        AppStoreKit.getInstance().initSdk();
        AppAnalytics.getInstance().initSdk();
        AppAdsKit.getInstance().initSdk();
        AppShareKit.getInstance().initSdk();
    }

    private static void readConfig() {
        sdkConfig = AppUtils.loadProperties(UnityPlayerActivity.getInstance().getApplicationContext(), "sdkconfig");
    }

    /**
     * sdkConfig is null until init runs, so an earlier call throws NullPointerException; an absent
     * key returns null.
     */
    static String getConfig(String key) {
        return sdkConfig.getProperty(key);
    }

    /**
     * Delivers the string to the method of that name on the scene object named "SdkBridger".
     */
    static void eval(String method, String data) {
        UnityPlayer.UnitySendMessage("SdkBridger", method, data);
    }

    public static void postDesignEvent(String name, String key, String data) {
        AppAnalytics.getInstance().postDesignEvent(name, key, data);
    }

    public static void exchange(String skuID) {
        AppStoreKit.getInstance().exchange(skuID);
    }

    /**
     * Re-reports only in-app purchases, through getPurchases.
     */
    public static void restoreExchange() {
        AppStoreKit.getInstance().getPurchases();
    }

    /**
     * Returns true regardless of the ad kit's state.
     */
    public static boolean hasAvailableVideo() {
        return true;
    }

    public static void showVideo(String callback) {
        UnityPlayerActivity.getInstance().runOnUiThread(() -> AppAdsKit.getInstance().showVideo(callback));
    }

    public static boolean hasAvailableInter() {
        return true;
    }

    public static void showInter(String callback) {
        UnityPlayerActivity.getInstance().runOnUiThread(() -> AppAdsKit.getInstance().showInter(callback));
    }

    public static void share(String type, String text, String subject, String filePath, String fileName) {
        UnityPlayerActivity.getInstance().runOnUiThread(() -> {
            // Compares fileName with "text/plain". A match shares text only; anything else also
            // passes the subject and file path. A null fileName throws NullPointerException inside
            // the posted task.
            switch (fileName) {
                case "text/plain":
                    AppShareKit.getInstance().share(type, text);
                    break;
                default:
                    AppShareKit.getInstance().share(type, text, subject, filePath);
                    break;
            }
        });
    }

    public static void showToast(String title, String content) {
        // Joins the two strings with a hyphen, so "Error" and "Timeout" show as "Error-Timeout".
        UnityPlayerActivity.getInstance().runOnUiThread(() -> AppDialog.showToast(title.concat("-").concat(content)));
    }

    public static void showWaiting(String title, String message) {
        UnityPlayerActivity.getInstance().runOnUiThread(() -> AppDialog.showWaiting(title, message));
    }

    public static void hideWaiting() {
        UnityPlayerActivity.getInstance().runOnUiThread(AppDialog::hideWaiting);
    }

    public static void showAlert(String title, String message, String cancel) {
        UnityPlayerActivity.getInstance().runOnUiThread(() -> AppDialog.showAlert(title, message, cancel));
    }

    public static void vibrateStart(int type) {
        AppDevice.vibrateStart(type);
    }

    public static void virateCancel() {
        AppDevice.vibrateCancel();
    }

}
