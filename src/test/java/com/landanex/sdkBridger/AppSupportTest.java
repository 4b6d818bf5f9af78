/*
 * Robolectric tests that call AppSupport's static methods and check what reaches the stubs and the
 * Android shadows: Unity messages, analytics events, toasts, dialogs, the share chooser and the
 * vibrator. Each test starts from a fresh activity, AppSupport.init, a billing user who does not
 * pay and an empty Unity message list.
 */
package com.landanex.sdkBridger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.entdream.candymerge.UnityPlayerActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppSupportTest {
    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // setup runs onCreate, which stores the static instance that every kit reads through
        // UnityPlayerActivity.getInstance.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AppSupport.init();
        BillingClient.setPaying(false);
        // Cleared so that assertAnswer, which reads only the last message, sees this test's
        // answers and no earlier ones.
        UnityPlayer.messages.clear();
    }

    private void assertAnswer(String method, String productId, String isSuccess) {
        String message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // The pattern fixes productID as the first key and isSuccess as the last, with anything
        // between, and ".*" for either accepts any value; e.g. ("ExchangeCB", "ingot0001",
        // "false") matches SdkBridger ExchangeCB
        // {"productID":"ingot0001",...,"isSuccess":"false"}.
        String json = "\\{\"productID\":\"" + productId + "\",.*\"isSuccess\":\"" + isSuccess + "\"}";
        assertTrue(message, message.matches("SdkBridger " + method + " " + json));
    }

    private boolean owns(String skuType) {
        return !BillingClient.newBuilder(activity).build().queryPurchases(skuType).getPurchasesList().isEmpty();
    }

    @Test
    public void unpaidOrUnknownPurchaseFails() {
        // Paying is off from startGame, so the stub answers USER_CANCELED; for the unknown id only
        // the false result is pinned, and its product id may be anything.
        AppSupport.exchange("ingot0001");
        assertEquals("canceled", ShadowToast.getTextOfLatestToast());
        assertAnswer("ExchangeCB", "ingot0001", "false");

        AppSupport.exchange("nosuch");
        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        assertAnswer("ExchangeCB", ".*", "false");
    }

    @Test
    public void paidConsumableIsConsumedAndSubscriptionKept() {
        BillingClient.setPaying(true);
        AppSupport.exchange("ingot0002");
        assertAnswer("ExchangeCB", "ingot0002", "true");
        // No INAPP purchase left means the consumable was consumed after it was answered.
        assertFalse(owns(BillingClient.SkuType.INAPP));

        AppSupport.exchange("vip0001");
        assertAnswer("ExchangeCB", "vip0001", "true");
        // Buying the subscription a second time is expected to come back through
        // RestoreExchangeCB, with its id in upper case.
        AppSupport.exchange("vip0001");
        assertAnswer("RestoreExchangeCB", "VIP0001", "true");
    }

    @Test
    public void restoreExchangeHandsOnOwnedPurchases() {
        // A purchase made outside the game, which restoreExchange is expected to hand on and
        // consume.
        BillingClient.addPurchase("ingot0003", BillingClient.SkuType.INAPP);
        AppSupport.restoreExchange();
        assertAnswer("ExchangeCB", ".*", ".*");
        assertFalse(owns(BillingClient.SkuType.INAPP));
    }

    @Test
    public void adsAnswerTheirCallbacks() {
        // The ads stub finishes every placement COMPLETED inside show, so both callbacks answer
        // true in call order.
        AppSupport.showVideo("OnVideoDone");
        AppSupport.showInter("OnInterDone");
        assertEquals(Arrays.asList("SdkBridger OnVideoDone true", "SdkBridger OnInterDone true"), UnityPlayer.messages);
    }

    @Test
    public void designEventReachesAnalytics() {
        AppSupport.postDesignEvent("level_end", "level", "3");
        // The analytics stub records the name plus the Bundle's toString, so one parameter reads
        // Bundle[{level=3}].
        assertEquals(Arrays.asList("level_end Bundle[{level=3}]"), FirebaseAnalytics.events);
    }

    @Test
    public void dialogsShowAndClose() {
        AppSupport.showToast("title", "content");
        assertEquals("title-content", ShadowToast.getTextOfLatestToast());

        AppSupport.showWaiting("Wait", "Loading");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertFalse(shadowOf(waiting).isCancelable());
        AppSupport.hideWaiting();
        assertFalse(waiting.isShowing());

        AppSupport.showAlert("Oops", "No network", "OK");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops", shadowOf(alert).getTitle());
        assertEquals("No network", shadowOf(alert).getMessage());
        Button cancel = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("OK", cancel.getText());
        cancel.performClick();
        // Clicking posts the dismissal to the main looper, so idle runs it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }

    /**
     * getNextStartedActivity removes what it returns, so each call sees the next share; the
     * chooser wraps the share Intent in EXTRA_INTENT.
     */
    private Intent shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareStartsTheChooser() {
        // An empty file path is expected to give a text-only share.
        AppSupport.share("text/plain", "Hello", "Subject", "", "text/plain");
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT));

        AppSupport.share("image/png", "Look", "Subject", "/sdcard/shot.png", "shot.png");
        Intent file = shared();
        assertEquals("image/png", file.getType());
        assertEquals("Subject", file.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("file:///sdcard/shot.png"), file.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void vibrateStartsAndCancels() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        AppSupport.vibrateStart(1);
        // The shadow records the last length; type 7 is outside 0 to 2, so it must fall back to
        // the same medium length, which is 40 ms in AppDevice.
        long medium = vibrator.getMilliseconds();
        AppSupport.vibrateStart(7);
        assertTrue(vibrator.isVibrating());
        assertEquals(medium, vibrator.getMilliseconds());

        AppSupport.virateCancel();
        assertFalse(vibrator.isVibrating());
    }
}
