/*
 * Loads a named properties file from the app's assets.
 */
package com.landanex.sdkBridger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppUtils {
    private static String TAG = "KOKO-Utils:";

    /**
     * Reads name plus ".properties"; when the asset is missing or unreadable, the error is logged
     * and an empty or partly filled Properties is returned, never null.
     */
    static Properties loadProperties(Context context, String name) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(name + ".properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "读取配置失败:" + name, e);
        }
        return properties;
    }
}
