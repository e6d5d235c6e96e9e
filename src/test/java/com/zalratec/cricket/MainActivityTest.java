/*
 * Drives MainActivity under Robolectric, with CricketServer started before each test. The tests
 * check the menu's screen switching, the refresh after a restart, news rows opening their detail,
 * and the back-button rules. Tests that need fetched data wait through Launcher.waitFor, which
 * pumps the main looper until isLoading drops. The expected texts are those CricketServer answers
 * with.
 */
package com.zalratec.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.CricketServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that a test can drive lifecycle steps on the same activity it inspects.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startMain() throws Exception {
        CricketServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Opens a screen as a user would: tap the fab to show the menu, then tap the entry. Idling the
     * looper runs the posted work before the title is checked and the menu is expected to be
     * closed.
     */
    private void open(int entry, String title) {
        main.findViewById(R.id.fab).performClick();
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, main.getTitle().toString());
        assertFalse(main.fabMenu.isShowing());
    }

    @Test
    public void restartRefreshesTheShownPrediction() throws Exception {
        Launcher.waitFor(() -> !main.isLoading);
        ((TextView) main.findViewById(R.id.team_A_textView)).setText("Stale");

        // The stale text is replaced with "India" again only if MainActivity fetches and rewrites
        // the prediction on this pass back to resume.
        controller.pause().stop().restart().start().resume();
        Launcher.waitFor(() -> !main.isLoading);
        assertEquals("India", text(R.id.team_A_textView));
    }

    @Test
    public void menuEntriesSwitchScreens() throws Exception {
        Launcher.waitFor(() -> !main.isLoading);

        open(R.id.radio_schedule, "Schedule");
        assertEquals("Australia tour of India", text(R.id.text_series));
        open(R.id.radio_package, "Package");
        assertEquals("Series pass: Rs 1999", text(R.id.text_package2));
        assertEquals("WhatsApp: +919876543210", text(R.id.text_whatsapp));
        open(R.id.radio_disclaimer, "Disclaimer");
        // The disclaimer text is reached as the frame's first child instead of by id.
        TextView disclaimer = (TextView) ((ViewGroup) main.findViewById(R.id.frame)).getChildAt(0);
        assertEquals(main.getString(R.string.disclaimer), disclaimer.getText().toString());
        open(R.id.radio_prediction, "Prediction");
        assertEquals("India", text(R.id.team_A_textView));
    }

    @Test
    public void newsRowOpensItsDetail() throws Exception {
        open(R.id.radio_news, "News");
        final ListView list = main.findViewById(R.id.news_list);
        // The news list fills from FragmentNews's own request, so the wait is on the adapter
        // rather than on isLoading.
        Launcher.waitFor(() -> list.getAdapter() != null);
        assertEquals("Australia arrive in Mumbai", list.getAdapter().getItem(1));

        // Clicking position 1, the second row, must start the detail with id "2", which shows that
        // ids follow row order.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("news_ID"));
    }

    @Test
    public void backClosesAnOpenMenu() {
        main.findViewById(R.id.fab).performClick();
        main.onBackPressed();

        // With the menu open, back only closes the menu: the activity does not finish and no exit
        // toast appears.
        assertFalse(main.fabMenu.isShowing() || main.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        main.onBackPressed();
        assertEquals("Click again to Exit!", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press expire, so the next press again only warns. The press
        // right after it, within two seconds, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
