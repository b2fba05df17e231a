/*
 * Robolectric checks of the launcher. The first test checks that each entry button starts its
 * matching screen; the second, that a language picked in Settings is applied by screens created
 * afterwards. The second test drives the real preference dialog, so it relies on the language row
 * being first in the preference list and English being second in its choices.
 */
package kapital.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kapital.app.ui.BrokersActivity;
import kapital.app.ui.DemoActivity;
import kapital.app.ui.MainActivity;
import kapital.app.ui.NewsActivity;
import kapital.app.ui.SettingsActivity;
import kapital.app.ui.StudyItemActivity;
import kapital.app.ui.VideoArticleItemActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The two arrays are paired by index: entry i must start screen i.
        int[] entries = {R.id.btnNews, R.id.btnStudy, R.id.btnVideo, R.id.btnBrokers, R.id.btnDemo,
                R.id.btnSettings};
        Class<?>[] screens = {NewsActivity.class, StudyItemActivity.class,
                VideoArticleItemActivity.class, BrokersActivity.class, DemoActivity.class,
                SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop turn sees only
            // the tap it just made.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void languageChosenInSettingsShowsOnTheScreensOpenedAfter() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Полезное", ((Button) main.findViewById(R.id.btnNews)).getText().toString());

        // a tap on the language row opens its list; English is the second choice
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Item 0 is the language row, and tapping it opens the choice dialog.
        shadowOf(settings.getListView()).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog finish showing before its list is tapped; after
        // the tap, it lets the choice be saved and the dialog close.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh MainActivity reruns applyLanguage, so the stored choice shows only on screens
        // created after it.
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Useful", ((Button) main.findViewById(R.id.btnNews)).getText().toString());
        NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
        assertEquals("Useful", news.getSupportActionBar().getTitle().toString());
    }
}
