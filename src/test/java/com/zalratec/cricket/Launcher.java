package com.zalratec.cricket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CricketServer;

/**
 * Plays the phone's part under Robolectric: starts the server stand-in, launches SplashActivity as
 * the launcher icon does, runs the main looper until MainActivity is up with its flags, and prints
 * the screen's title and texts. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        System.out.println("== " + main.getTitle() + " ==");
        print(main.findViewById(R.id.frame));
    }

    static MainActivity launch() throws Exception {
        CricketServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The phone starts whatever activity the splash asked for.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        final MainActivity main = (MainActivity) Robolectric.buildActivity(started, next).setup().get();
        waitFor(() -> !main.isLoading && flag(main, R.id.team_A_flag) && flag(main, R.id.team_B_flag));
        return main;
    }

    static boolean flag(MainActivity main, int id) {
        return ((ImageView) main.findViewById(id)).getDrawable() != null;
    }

    /** Runs the main looper while the network and image threads answer, for at most 5 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
