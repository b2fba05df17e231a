/*
 * Acts as the launcher and holds applyLanguage, the locale step that every screen runs before
 * inflating its layout. Its six entry buttons share one click listener that switches on the view
 * id. News, Brokers, Demo and Settings just start their screens. Study and Video first build a
 * parcelable list from parallel string arrays, then open the item screen at position 0 through
 * openList, and the item screens walk that list themselves.
 */
package kapital.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import kapital.app.R;
import kapital.app.model.Study;
import kapital.app.model.VideoArticle;

/**
 * The launcher: one entry for each section of the app. Home on the other screens leads here.
 */
public class MainActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    /**
     * Applies the saved language (pref_language) to the activity's resources. Every screen calls
     * this before setContentView, so its layout and strings resolve in that language.
     */
    static void applyLanguage(Activity activity) {
        // Reads the default shared preferences that the Settings screen writes to, and falls back
        // to the pref_default_language string when nothing is stored.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        String mLanguageValue = sharedPref.getString("pref_language",
                activity.getString(R.string.pref_default_language));

        Locale locale = new Locale(mLanguageValue);
        // Setting the process default locale affects every later Locale-dependent call, not only
        // this activity.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // updateConfiguration changes the activity's Resources in place, so strings resolved after
        // this call use the chosen locale, while views inflated before it keep their old text.
        activity.getResources().updateConfiguration(config,
                activity.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; otherwise the buttons would show the labels of the
        // previous language.
        applyLanguage(this);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        View.OnClickListener entryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Resources res = getResources();
                // One listener serves all six buttons, so every case must match an id registered
                // in the loop below.
                switch (view.getId()) {
                    case R.id.btnNews:
                        startActivity(new Intent(MainActivity.this, NewsActivity.class));
                        break;
                    case R.id.btnStudy:
                        String[] studyTitles = res.getStringArray(R.array.study_titles);
                        String[] studyContents = res.getStringArray(R.array.study_contents);
                        ArrayList<Study> studies = new ArrayList<>();
                        // Titles and contents are paired by index, so both arrays must be the same
                        // length; for example, three titles and three contents give three Study
                        // entries.
                        for (int i = 0; i < studyTitles.length; i++) {
                            studies.add(new Study(studyTitles[i], studyContents[i]));
                        }
                        openList(StudyItemActivity.class, studies);
                        break;
                    case R.id.btnVideo:
                        String[] videoTitles = res.getStringArray(R.array.video_titles);
                        String[] videoContents = res.getStringArray(R.array.video_contents);
                        String[] videoUrls = res.getStringArray(R.array.video_urls);
                        ArrayList<VideoArticle> videos = new ArrayList<>();
                        // Three arrays are zipped by index, so the URL array must line up with the
                        // titles or a lesson plays the wrong video.
                        for (int i = 0; i < videoTitles.length; i++) {
                            videos.add(new VideoArticle(videoTitles[i], videoContents[i], videoUrls[i]));
                        }
                        openList(VideoArticleItemActivity.class, videos);
                        break;
                    case R.id.btnBrokers:
                        startActivity(new Intent(MainActivity.this, BrokersActivity.class));
                        break;
                    case R.id.btnDemo:
                        startActivity(new Intent(MainActivity.this, DemoActivity.class));
                        break;
                    case R.id.btnSettings:
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                        break;
                }
            }
        };
        // Adding a new entry needs its id here and a matching case in the switch.
        for (int id : new int[]{R.id.btnNews, R.id.btnStudy, R.id.btnVideo, R.id.btnBrokers,
                R.id.btnDemo, R.id.btnSettings}) {
            findViewById(id).setOnClickListener(entryListener);
        }
    }

    /** Opens an item screen on the first item of the list, handed on in Bundle "extra". */
    private void openList(Class<?> activity, ArrayList<? extends Parcelable> list) {
        // The list goes inside a nested Bundle under "extra", which is where the item screens look
        // for it.
        Bundle extra = new Bundle();
        extra.putParcelableArrayList("list", list);
        Intent intent = new Intent(this, activity);
        intent.putExtra("extra", extra);
        // Always starts on the first item; Next on the item screen moves on from there.
        intent.putExtra("position", 0);
        startActivity(intent);
    }
}
