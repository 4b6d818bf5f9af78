/*
 * Opens the system share chooser for text, or for text with one file. Each public share builds an
 * Intent with its own extras, and the private one adds ACTION_SEND, the MIME type and the text,
 * then starts a chooser with no title.
 */
package com.landanex.sdkBridger;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.entdream.candymerge.UnityPlayerActivity;

import java.io.File;

public class AppShareKit {

    static AppShareKit getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AppShareKit instance = new AppShareKit();
    }

    void initSdk() {
        // 允许分享 file:// 链接 (Android 7+)
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    void share(String type, String text) {
        share(type, text, new Intent());
    }

    void share(String type, String text, String subject, String filePath) {
        share(type, text, new Intent()
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath))));
    }

    private void share(String type, String text, Intent intent) {
        intent.setAction(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text);
        UnityPlayerActivity.getInstance().startActivity(Intent.createChooser(intent, null));
    }
}
