/*
 * Robolectric test that opens About Us from the main screen's menu and, once the stub server's
 * reply has loaded, checks the version, company, email, website and contact text and the HTML
 * description with its bundled font.
 */
package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.StubServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvitia.samajevent.activity.AboutUsActivity;
import com.fenvitia.samajevent.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void menuOpensAboutUsWithTheServersDetails() throws Exception {
        // Starts the stub and points samajevent.server at it, so the activity's requests reach the
        // stub.
        StubServerSupport.startServer();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_about_us);
        // Under Robolectric the click does not launch anything; the started intent is recorded and
        // read back here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

        // Builds About Us from that same intent, so it starts as it would from the menu.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        TextView version = about.findViewById(R.id.about_us_txt_version);
        // The text comes from a network reply that arrives later, so the test polls until the
        // version is filled before reading any field.
        waitFor(() -> version.getText().length() > 0);
        assertEquals("1.0", version.getText().toString());
        assertEquals("Samaj Seva Trust", ((TextView) about.findViewById(R.id.about_us_txt_company)).getText().toString());
        assertEquals("info@samaj.example", ((TextView) about.findViewById(R.id.about_us_txt_email)).getText().toString());
        assertEquals("www.samaj.example", ((TextView) about.findViewById(R.id.about_us_txt_website)).getText().toString());
        assertEquals("+91 98250 00000", ((TextView) about.findViewById(R.id.about_us_txt_contact)).getText().toString());

        WebView description = about.findViewById(R.id.about_us_web_view);
        // The description is loaded with loadDataWithBaseURL, so the shadow's last recorded call
        // holds the HTML.
        String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<body><p>The <b>Samaj Event</b> directory lists the members"));
        assertTrue(html.contains("file:///android_asset/fonts/philosopher.ttf"));
    }
}
