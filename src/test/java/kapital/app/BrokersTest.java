/*
 * Robolectric checks of the broker list, the broker screen and the demo screen. The first test
 * follows a broker row's links, opens the broker at that row, and steps with Next to the last
 * broker. The second test checks the demo page's HTML and that its web link leaves the app. Both
 * tests depend on the broker and demo string resources the app ships.
 */
package kapital.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kapital.app.ui.BrokerItemActivity;
import kapital.app.ui.BrokersActivity;
import kapital.app.ui.DemoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrokersTest {

    @Test
    public void reviewLinkOpensThatBrokerAndNextMovesThroughAll() {
        BrokersActivity brokers = Robolectric.setupActivity(BrokersActivity.class);
        RecyclerView list = brokers.findViewById(R.id.recyclerView);
        // Row 1 is the second broker, and each row is itself a WebView holding that broker's
        // description.
        WebView row = (WebView) list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shadowOf(row).getLastLoadDataWithBaseURL().data.contains("<h2>Beta Markets</h2>"));
        WebViewClient client = shadowOf(row).getWebViewClient();

        // A web link is claimed by the client and turned into an outside ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(row, "https://beta.example"));
        Intent outside = shadowOf(brokers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://beta.example", outside.getDataString());
        // A file URL is left to the WebView, so no activity starts and the next assert sees null.
        assertFalse(client.shouldOverrideUrlLoading(row, "file:///android_asset/a.html"));
        assertNull(shadowOf(brokers).getNextStartedActivity());

        // The review link instead opens the broker screen for the row it sits in, here position 1.
        assertTrue(client.shouldOverrideUrlLoading(row, "http://review/"));
        Intent review = shadowOf(brokers).getNextStartedActivity();
        assertEquals(BrokerItemActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("position", -1));

        // Building the activity from the captured intent runs it with exactly the list and
        // position that the row handed on.
        BrokerItemActivity broker = Robolectric.buildActivity(BrokerItemActivity.class, review).setup().get();
        assertEquals("Beta Markets", broker.getSupportActionBar().getTitle().toString());
        WebView page = broker.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Плечо до 1:200"));
        // Next from position 1 reaches position 2, the last broker, where the Next button must be
        // gone.
        broker.findViewById(R.id.btnNext).performClick();
        BrokerItemActivity last = Robolectric.buildActivity(BrokerItemActivity.class,
                shadowOf(broker).getNextStartedActivity()).setup().get();
        assertEquals("Gamma Trade", last.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, last.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void demoScreenShowsItsTextAndOpensItsLinkOutside() {
        DemoActivity demo = Robolectric.setupActivity(DemoActivity.class);
        WebView page = demo.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
                .contains("<a href=\"https://broker.example/demo\">Открыть демо-счёт</a>"));
        // The demo link is claimed, and the started intent carries its address.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://broker.example/demo"));
        assertEquals("https://broker.example/demo", shadowOf(demo).getNextStartedActivity().getDataString());
    }
}
