/*
 * Runs the app inside Robolectric and prints what it shows, for manual inspection; nothing is
 * asserted. start resolves the launcher activity through the package manager, drives it through
 * setup, then walks its view tree. boot sends a boot broadcast and lists the notifications posted
 * in response.
 */
package galnelia.weightcontrol;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android would, and prints what it shows. Not part of
 * the test suite: run it with `mvn -q test -Dtest=Launcher#start` (the app's start) or
 * `mvn -q test -Dtest=Launcher#boot` (a BOOT_COMPLETED broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the entry activity only by class name, so the class is loaded
        // and checked to be an Activity before Robolectric can build it.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes its window visible,
        // so the printed views are laid out as on screen.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    @Test
    public void boot() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        // Idling the main looper lets the receivers run and post their notifications before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // FLAG_ONGOING_EVENT marks notifications the user cannot swipe away; they are labelled
            // separately in the output.
            boolean ongoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            System.out.println("Notification" + (ongoing ? " (ongoing): " : ": ") + shadowOf(notification).getContentTitle()
                    + " - " + shadowOf(notification).getContentText());
        }
    }

    /**
     * Depth-first walk that prints each visible non-empty TextView, buttons and edit fields
     * included. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
