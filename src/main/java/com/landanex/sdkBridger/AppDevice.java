/*
 * Starts and cancels short vibrations through the activity's vibrator service.
 */
package com.landanex.sdkBridger;

import android.content.Context;
import android.os.Vibrator;

import com.entdream.candymerge.UnityPlayerActivity;

public class AppDevice {

    static void vibrateStart(int type) {
        // 0 轻 1 中 2 重
        long milliseconds = type == 0 ? 20 : type == 2 ? 80 : 40;
        getVibrator().vibrate(milliseconds);
    }

    static void vibrateCancel() {
        getVibrator().cancel();
    }

    private static Vibrator getVibrator() {
        return (Vibrator) UnityPlayerActivity.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
