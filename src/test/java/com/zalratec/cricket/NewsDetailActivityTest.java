/*
 * Opens NewsDetailActivity directly with a "news_ID" extra against CricketServer, and checks what
 * it shows. Id 1 fills the heading and loads HTML content whose images are given a width cap,
 * while id 99 leaves both views untouched. The tests also cover the WhatsApp line's three outcomes
 * and the up arrow.
 */
package com.zalratec.cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalratec.cricket.util.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.CricketServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void startServer() throws Exception {
        CricketServer.start();
        // The WhatsApp line is built from Global, which is static, so each test sets the number it
        // expects.
        Global.whatsapp_number = "+919876543210";
    }

    private NewsDetailActivity open(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("news_ID", id);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsHeadingAndContentWithImagesCapped() throws Exception {
        final NewsDetailActivity detail = open("1");
        final TextView heading = detail.findViewById(R.id.news_heading_textview);
        // The heading is filled only when the detail request answers, so its length is the signal
        // to proceed.
        Launcher.waitFor(() -> heading.length() > 0);

        assertEquals("India name squad for the ODI series", heading.getText().toString());
        String content = shadowOf((WebView) detail.findViewById(R.id.news_detail_textview)).getLastLoadDataWithBaseURL().data;
        // The WebView's content is read back from the last loadDataWithBaseURL call. The check
        // shows an img tag rewritten with a max-width of 100% and an absolute source on the local
        // server.
        assertTrue(content, content.contains("90% of the side that won at home. #INDvAUS</p><img style=\"max-width:100%;height:auto;\"   src=\"http://localhost:"));
    }

    @Test
    public void unknownIdShowsNothing() throws Exception {
        NewsDetailActivity detail = open("99");
        // A condition that never holds makes waitFor run its full 5 s, so any late answer would
        // have arrived before the checks.
        Launcher.waitFor(() -> false);

        assertEquals("", ((TextView) detail.findViewById(R.id.news_heading_textview)).getText().toString());
        // Null means loadDataWithBaseURL was never called for this id.
        assertNull(shadowOf((WebView) detail.findViewById(R.id.news_detail_textview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void whatsAppLineOpensTheChatOrSaysItIsMissing() {
        NewsDetailActivity detail = open("1");
        TextView whatsApp = detail.findViewById(R.id.text_whatsapp);
        assertEquals("WhatsApp: +919876543210", whatsApp.getText().toString());

        whatsApp.performClick();
        assertEquals("whatsapp://send?phone=+919876543210", shadowOf(detail).getNextStartedActivity().getDataString());

        // checkActivities(true) makes starting an activity fail when nothing resolves the intent.
        // In that case the screen shows a toast instead.
        shadowOf(detail.getApplication()).checkActivities(true);
        whatsApp.performClick();
        assertEquals("WhatsApp not installed.", ShadowToast.getTextOfLatestToast());

        // With the number "98765", a tap starts nothing.
        Global.whatsapp_number = "98765";
        whatsApp.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void upArrowGoesBack() {
        NewsDetailActivity detail = open("1");
        // The home item stands for the action bar's up arrow; pressing it must finish the
        // activity.
        shadowOf(detail).clickMenuItem(android.R.id.home);

        assertTrue(detail.isFinishing());
    }
}
