/*
 * Lists the articles stored in the local SQLite table ArticlesTable, highest _id first, and opens
 * a tapped article in FeedArticleItemActivity. onCreate applies the saved language, logs a screen
 * view, loads an interstitial that shows itself and sets up the toolbar. It then opens a writable
 * database, attaches an adapter over arrayListArticulos and calls getArticles to fill that list.
 * The database helper stays open until onDestroy closes it.
 */
package kapital.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import kapital.app.DBHelper;
import kapital.app.R;
import kapital.app.adapter.ListFeedArticlesAdapter;
import kapital.app.model.FeedArticle;
import kapital.app.view.DividerItemDecoration;
import kapital.app.view.RecyclerItemClickListener;

public class NewsActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private ContentValues cv;
    /**
     * Shared by the adapter and the click listener; rows are appended in query order, so a tapped
     * position indexes the same article the adapter shows.
     */
    ArrayList<FeedArticle> arrayListArticulos;
    private ListFeedArticlesAdapter mAdapter;
    InterstitialAd mInterstitialAd;
    private static final String TAG = "myLogs";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mLanguageValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mLanguageValue = sharedPref.getString("pref_language", getString(R.string.pref_default_language));

        // Applied before setContentView so the layout and the toolbar title use the chosen
        // language.
        Locale locale = new Locale(mLanguageValue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        setContentView(R.layout.fragment_tab_news);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle mScreenBundle = new Bundle();
        mScreenBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        mScreenBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "news");
        mFirebaseAnalytics.logEvent("show_screen", mScreenBundle);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Shows the interstitial as soon as it loads, on top of the list.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        requestNewInterstitial();

        mToolbar = findViewById(R.id.toolbar);


        setSupportActionBar(mToolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setTitle(getString(R.string.nav_useful));

        dbHelper = new DBHelper(this);

        // подключаемся к БД
        db = dbHelper.getWritableDatabase();

        cv = new ContentValues();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Item updates do not change the RecyclerView's own size, so content changes skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        arrayListArticulos = new ArrayList<>();
        mAdapter = new ListFeedArticlesAdapter(arrayListArticulos);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle mExtra = new Bundle();
                // Only the tapped article goes into the intent, at position 0, so its size does not
                // grow with the list. The list order must stay the same as the adapter order.
                mExtra.putParcelableArrayList("list", new ArrayList<>(arrayListArticulos.subList(position, position + 1)));
                Intent objIntent = new Intent(NewsActivity.this, FeedArticleItemActivity.class);
                objIntent.putExtra("extra", mExtra);
                // Position 0 selects the single article in the copied sublist; for example,
                // tapping row 3 sends subList(3, 4), and index 0 in that list is the tapped
                // article.
                objIntent.putExtra("position", 0);
                // Any value other than "click" makes the detail screen skip the push_click event.
                objIntent.putExtra("notification", "noclick");
                startActivity(objIntent);
            }
        }));

        // Runs after the adapter is attached, so its notifyDataSetChanged refreshes the visible
        // list.
        getArticles();

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void getArticles() {
        // Sorting by _id descending puts the row with the largest _id at position 0.
        String mQuery = "SELECT * FROM ArticlesTable ORDER BY _id DESC";
        Cursor c = db.rawQuery(mQuery, null);
        // An empty table makes moveToFirst return false; the list stays empty, but the adapter is
        // still notified and the cursor closed.
        if (c.moveToFirst()) {

            // определяем номера столбцов по имени в выборке
            int idColIndex = c.getColumnIndex("id_article");
            // getColumnIndex returns -1 for a missing column, so these names must match the table
            // schema.
            int titleColIndex = c.getColumnIndex("title");
            int contentColIndex = c.getColumnIndex("content");

            do {
                // получаем значения по номерам столбцов
                final int mId = c.getInt(idColIndex);
                final String mTitle = c.getString(titleColIndex);
                final String mContent = c.getString(contentColIndex);

                // Each row becomes a new FeedArticle with only id, title and content set.
                FeedArticle mArticle = new FeedArticle();

                mArticle.setId(mId);
                mArticle.setTitle(mTitle);
                mArticle.setContent(mContent);

                arrayListArticulos.add(mArticle);

                // переход на следующую строку
                // а если следующей нет (текущая - последняя), то false -
                // выходим из цикла
            } while (c.moveToNext());
        } else
            Log.d(TAG, "No result data");
        // Notifies the adapter once after all rows are added instead of once per row.
        mAdapter.notifyDataSetChanged();
        c.close();
    }

    @Override
    protected void onDestroy() {
        // Closing the helper releases the database opened in onCreate, before the superclass
        // teardown.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow returns to the previous screen, like the back button.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }
}
