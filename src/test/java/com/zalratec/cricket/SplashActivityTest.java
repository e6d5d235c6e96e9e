/*
 * Covers the splash screen's two paths. With the server up, the fetched prediction fills Global
 * and the saved preferences, and MainActivity then shows it with both flags loaded. With the
 * server unreachable, Global is filled from the saved preferences and MainActivity still opens.
 */
package com.zalratec.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalratec.cricket.util.Global;
import com.zalratec.cricket.util.PrefEditor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void serverUpFillsGlobalAndPreferencesThenMainShowsThePrediction() throws Exception {
        // Launcher.launch starts the server, runs the splash, follows its next intent and waits
        // until MainActivity has both flags.
        MainActivity main = Launcher.launch();

        assertEquals("India", Global.team_a);
        // The package and WhatsApp values must be saved as well as shown, so the offline path can
        // restore them later.
        assertEquals("Season pass: Rs 4999", PrefEditor.getData(main, "package_3", ""));
        assertEquals("+919876543210", PrefEditor.getData(main, "whatsapp_number", ""));

        assertEquals("Prediction", main.getTitle().toString());
        assertEquals("Australia", text(main, R.id.team_B_textView));
        // Time and stadium arrive as one view's two lines, joined by a newline.
        assertEquals("18 Dec 2026, 14:00\nWankhede Stadium, Mumbai", text(main, R.id.match_detail_text_view));
        assertEquals("Session: Australia 280+", text(main, R.id.prediction_status_text_view_2));
        assertEquals("WhatsApp: +919876543210", text(main, R.id.text_whatsapp));
        assertTrue(Launcher.flag(main, R.id.team_A_flag) && Launcher.flag(main, R.id.team_B_flag));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void serverDownFillsGlobalFromPreferencesThenOpensMain() throws Exception {
        // The saved value differs from the one in Global, so the test can tell which source the
        // splash used.
        PrefEditor.setData(RuntimeEnvironment.getApplication(), "team_a", "Saved team");
        Global.team_a = "Stale team";
        String url = Global.url_prediction_info;
        // Nothing listens on port 1, so the fetch fails and the splash must fall back to the
        // preferences.
        Global.url_prediction_info = "http://localhost:1/prediction_info";
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The splash finishes only after starting the next activity, so this wait covers the
            // failed request and the hand-over.
            Launcher.waitFor(() -> splash.isFinishing());

            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Saved team", Global.team_a);
            // Nothing was saved for caption_1 in this test, so it falls back to an empty string
            // whatever an earlier test left in Global.
            assertEquals("", Global.caption_1);
        } finally {
            // Global is static and shared by later tests in the same run, so the real URL is put
            // back even if an assertion fails.
            Global.url_prediction_info = url;
        }
    }
}
