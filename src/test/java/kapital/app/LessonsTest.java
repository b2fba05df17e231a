/*
 * Robolectric walks through the study and video lessons, starting from MainActivity's entries.
 * Each screen is built from the intent that the previous tap started, so the tests follow the same
 * list-and-position hand-off the app uses. The study test also checks which links leave the app,
 * and that Next finishes the current lesson and disappears on the third and last one.
 */
package kapital.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kapital.app.ui.MainActivity;
import kapital.app.ui.StudyItemActivity;
import kapital.app.ui.VideoArticleItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /** Taps the entry or button and returns the intent that it started. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity returns null when the tap started nothing, and the buildActivity
        // call that follows would then fail.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void studyLessonsWalkToTheLastAndLinksLeaveOnlyForTheWeb() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The Study entry opens position 0, so the toolbar shows the first study title.
        StudyItemActivity first = Robolectric.buildActivity(StudyItemActivity.class, click(main, R.id.btnStudy)).setup().get();
        assertEquals("Что такое рынок Форекс", first.getSupportActionBar().getTitle().toString());
        WebView webView = first.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h2>Рынок Форекс</h2>"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://learn.example/forex"));
        Intent outside = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://learn.example/forex", outside.getDataString());
        // Only http and https addresses leave the app; a file URL loads in place and starts
        // nothing.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/a.html"));
        assertNull(shadowOf(first).getNextStartedActivity());

        Intent next = click(first, R.id.btnNext);
        // Next finishes the current lesson screen rather than stacking a new one on top of it.
        assertTrue(first.isFinishing());
        StudyItemActivity second = Robolectric.buildActivity(StudyItemActivity.class, next).setup().get();
        assertEquals("Валютные пары", second.getSupportActionBar().getTitle().toString());
        StudyItemActivity last = Robolectric.buildActivity(StudyItemActivity.class, click(second, R.id.btnNext)).setup().get();
        // The third lesson is the last in the study list, so its Next button is hidden.
        assertEquals(View.GONE, last.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void videoLessonPlaysItsUrlAndNextMovesOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        VideoArticleItemActivity first = Robolectric.buildActivity(VideoArticleItemActivity.class, click(main, R.id.btnVideo)).setup().get();
        VideoView videoView = first.findViewById(R.id.videoView);
        // The first entry of the video URL array goes straight into the VideoView.
        assertEquals("https://video.example/lessons/1.mp4", shadowOf(videoView).getVideoURIString());

        VideoArticleItemActivity second = Robolectric.buildActivity(VideoArticleItemActivity.class, click(first, R.id.btnNext)).setup().get();
        // Next carries position 1, so the second title and the second URL appear.
        assertEquals("Стоп-лосс и тейк-профит", second.getSupportActionBar().getTitle().toString());
        assertEquals("https://video.example/lessons/2.mp4",
                shadowOf((VideoView) second.findViewById(R.id.videoView)).getVideoURIString());
    }
}
