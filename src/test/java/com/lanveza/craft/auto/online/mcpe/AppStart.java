package com.lanveza.craft.auto.online.mcpe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app as a phone on Wi-Fi would, with the stubs/ config server up. It opens
 * the launcher activity as the home screen does, lets the main looper run until the screen rests,
 * and prints what the screen shows. It taps nothing. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Wi-Fi counts as fast, so the splash fetches the config instead of asking to retry.
        TestSupport.onWifi();
        ConfigServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is read from the manifest, so the run follows whichever activity is
        // declared.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Five seconds of main-looper time. Posts due within that window run; later ones do not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        print(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void print(View view, StringBuilder out) {
        // Hidden views and everything under them are left out.
        if (!view.isShown()) {
            return;
        }
        // Button is checked first because a Button is also a TextView.
        if (view instanceof Button) {
            out.append("[ ").append(((Button) view).getText()).append(" ]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView) {
            out.append("(image)\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
