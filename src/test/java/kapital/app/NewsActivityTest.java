/*
 * Robolectric check of the news list and the article screen, seeded through the app's own database
 * helper. It writes three articles and expects them listed newest first with their HTML decoded.
 * It then taps the middle row with a real touch sequence and follows the opened article's buttons
 * and menu items to brokers, demo, home and back.
 */
package kapital.app;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kapital.app.ui.BrokersActivity;
import kapital.app.ui.DemoActivity;
import kapital.app.ui.FeedArticleItemActivity;
import kapital.app.ui.MainActivity;
import kapital.app.ui.NewsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    private static void tap(View view, float x, float y) {
        // A down and an up 50 ms apart at the same point form a single tap for GestureDetector,
        // well short of a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listShowsStoredArticlesNewestFirstAndOpensTheTappedOne() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int id = 1; id <= 3; id++) {
            ContentValues cv = new ContentValues();
            // Ids 10, 20 and 30 are stored with titles ending in 1, 2 and 3, so newest first means
            // row 0 shows 3.
            cv.put("id_article", id * 10);
            cv.put("title", "Title &amp; " + id);
            cv.put("content", "<p>Body " + id + "</p>");
            db.insert("ArticlesTable", null, cv);
        }

        NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) {
            TextView row = (TextView) list.getChildAt(i);
            // For i = 0 the expected text is "Title & 3", because the &amp; entity has been
            // decoded on binding.
            assertEquals("Title & " + (3 - i), row.getText().toString());
        }
        View second = list.getChildAt(1);
        // Aiming 10 px in from the left edge and at the row's vertical middle keeps the tap inside
        // row 1.
        tap(list, second.getX() + 10, second.getY() + second.getHeight() / 2f);
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(FeedArticleItemActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped article is sent alone, as a one-item list at position 0, with the
        // notification extra set to noclick.
        assertEquals(0, opened.getIntExtra("position", -1));
        assertEquals(1, opened.getBundleExtra("extra").getParcelableArrayList("list").size());
        assertEquals("noclick", opened.getStringExtra("notification"));

        FeedArticleItemActivity article = Robolectric.buildActivity(FeedArticleItemActivity.class, opened).setup().get();
        assertEquals("Title & 2", article.getSupportActionBar().getTitle().toString());
        WebView webView = article.findViewById(R.id.webView);
        // The content must appear wrapped in body tags, the same wrapping that
        // DemoActivity.showPage applies.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<body><p>Body 2</p></body>"));

        article.findViewById(R.id.btnBrokers).performClick();
        assertEquals(BrokersActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        article.findViewById(R.id.linDemoBill).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        shadowOf(article).clickMenuItem(R.id.itemHome);
        Intent home = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must restart MainActivity in a cleared task, with both flags set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        shadowOf(article).clickMenuItem(android.R.id.home);
        // The Up item behaves like Back and finishes the article screen.
        assertTrue(article.isFinishing());
    }
}
