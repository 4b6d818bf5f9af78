/*
 * Drives AppSupport from standard input. Each line names a public AppSupport method followed by
 * its arguments, all separated by "|", and the method is called by reflection. After the main
 * looper runs, the visible effects are printed: new toasts, dialogs opened or closed, started
 * activities and vibration changes. For example, "vibrateStart|2" calls vibrateStart(2).
 */
package com.landanex.sdkBridger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.entdream.candymerge.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The start: plays the Unity game's part, as the README says. */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    /**
     * Runs play through JUnitCore so a plain main can start it under the Robolectric runner; exit
     * code 0 means the run passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityGameExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric's main thread never ends by itself
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // open, toasts and vibrating remember what was already printed, so each change is printed
        // once.
        Set<Dialog> open = new HashSet<>();
        int toasts = 0;
        boolean vibrating = false;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Limit -1 keeps trailing empty fields: "showToast|hi|" gives two arguments, "hi" and
            // "".
            String[] words = line.split("\\|", -1);
            // The first public method with that name wins, whatever its parameter count; inherited
            // Object methods are listed too, and they fail on the null receiver.
            Method method = Arrays.stream(AppSupport.class.getMethods())
                .filter(candidate -> candidate.getName().equals(words[0])).findFirst().orElse(null);
            if (method == null) {
                System.out.println("> " + line + ": AppSupport has no such method");
                continue;
            }
            System.out.println("> " + line);
            try {
                Object[] arguments = new Object[words.length - 1];
                for (int i = 0; i < arguments.length; i++) {
                    // int parameters are parsed with Integer.valueOf and the rest take the raw
                    // string; a word count that does not match the parameters throws, and the
                    // error is printed as failed.
                    arguments[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(null, arguments);
                if (method.getReturnType() != void.class) {
                    System.out.println(result);
                }
            } catch (Exception e) {
                // A throw inside the method arrives wrapped in InvocationTargetException, so its
                // cause is printed when present.
                System.out.println("failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            // Runs posted work, such as dialog dismissals, before the state below is read.
            shadowOf(Looper.getMainLooper()).idle();

            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // ProgressDialog extends AlertDialog, so the waiting dialog passes this cast too.
                ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
                if (dialog.isShowing() && open.add(dialog)) {
                    System.out.println("dialog: " + shown.getTitle() + " / " + shown.getMessage() + " ["
                        + ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
                } else if (!dialog.isShowing() && open.remove(dialog)) {
                    System.out.println("dialog closed: " + shown.getTitle());
                }
            }
            // Drains every activity started since the previous line, printing a chooser's wrapped
            // Intent and its extras.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("activity started: " + started + (target == null ? "" : " over " + target + " " + target.getExtras()));
            }
            if (shadowOf(vibrator).isVibrating() != vibrating) {
                vibrating = !vibrating;
                System.out.println(vibrating ? "vibrating " + shadowOf(vibrator).getMilliseconds() + " ms" : "vibration stopped");
            }
        }
    }
}
