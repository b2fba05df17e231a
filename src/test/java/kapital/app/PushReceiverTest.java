package kapital.app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kapital.app.ui.FeedArticleItemActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes against the stand-in feed server (stubs/feed), whose data holds articles 1..3. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private static Process feedServer;
    private static String feedUrl;

    @BeforeClass
    public static void startFeedServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        feedServer = new ProcessBuilder(java, "stubs/feed/FeedServer.java", "0", "stubs/feed/articles.tsv")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(feedServer.getInputStream())).readLine();
        feedUrl = line.substring(line.indexOf("http://"));
    }

    @AfterClass
    public static void stopFeedServer() {
        feedServer.destroy();
    }

    /** Sends the push as the system would and waits until its feed response is handled. */
    private NotificationManager push(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.pref_feed_url), feedUrl).commit();
        app.sendBroadcast(intent);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("myLogs").stream()
                .noneMatch(log -> log.msg.startsWith("Articles Response")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return manager;
    }

    private List<Integer> storedIds() {
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id_article FROM ArticlesTable ORDER BY _id", null);
        List<Integer> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
        }
        c.close();
        return ids;
    }

    @Test
    public void pushStoresTheNewArticlesAndItsNotificationOpensTheNewest() throws Exception {
        NotificationManager manager = push(new Intent("pushy.me")
                .putExtra("message", "new articles").putExtra("id_article", "2"));

        assertEquals(Arrays.asList(2, 3), storedIds());
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Центробанк сохранил ставку", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FeedArticleItemActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(0, tap.getIntExtra("position", -1));
        assertEquals(1, tap.getBundleExtra("extra").getParcelableArrayList("list").size());
        assertEquals("click", tap.getStringExtra("notification"));
        FeedArticleItemActivity article = Robolectric.buildActivity(FeedArticleItemActivity.class, tap).setup().get();
        assertEquals("Центробанк сохранил ставку", article.getSupportActionBar().getTitle().toString());
        WebView webView = article.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Ставка осталась <i>прежней</i>"));
    }

    @Test
    public void pushWithoutMessageFetchesEveryArticle() throws Exception {
        push(new Intent("pushy.me"));

        assertEquals(Arrays.asList(1, 2, 3), storedIds());
    }

    @Test
    public void pushAboveEveryArticleStoresNothingAndPostsNoNotification() throws Exception {
        NotificationManager manager = push(new Intent("pushy.me")
                .putExtra("message", "new articles").putExtra("id_article", "4"));

        assertTrue(storedIds().isEmpty());
        assertEquals(0, shadowOf(manager).size());
    }
}
