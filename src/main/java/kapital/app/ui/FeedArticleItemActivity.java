/*
 * Shows one article, picked from a parcelable list in the launching intent, by rendering its HTML
 * content in a WebView wrapped with an inline stylesheet. onCreate applies the saved language to
 * the resources first, then sets up an interstitial ad that shows itself once it loads, logs
 * analytics events and reads the chosen article into fields. It then wires the toolbar and two
 * views that open other screens. setWebView reads mContent, so it must run after the article
 * fields are filled. The options menu handles back navigation and a jump to the main screen that
 * clears the task.
 */
package kapital.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import kapital.app.R;
import kapital.app.model.FeedArticle;

public class FeedArticleItemActivity extends AppCompatActivity {

    /**
     * Read inside the AdListener callback, so it must be assigned before requestNewInterstitial
     * starts loading.
     */
    InterstitialAd mInterstitialAd;

    private String mTitle = "";
    /**
     * Filled from the selected article in onCreate; it must be non-null by the time setWebView
     * calls toString on it.
     */
    private String mContent;
    private WebView webView;
    private LinearLayout linDemoBill;
    private Button btnBrokers;
    private Toolbar mToolbar;
    private FirebaseAnalytics mFirebaseAnalytics;
    private int mArticleId;
/**
 * Index into the parcelable list, read from the "position" extra with 0 as the default.
 */
private int mPosition;
    /**
     * Language code from preferences, used only to build the Locale applied in onCreate.
     */
    String mLanguageValue = "";
    private static final String TAG = "myLogs";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is applied before setContentView so the inflated layout and later getString
        // calls resolve strings in the chosen language; Locale.setDefault also changes the
        // process-wide default.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mLanguageValue = sharedPref.getString("pref_language", getString(R.string.pref_default_language));

        Locale locale = new Locale(mLanguageValue);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        setContentView(R.layout.activity_feed_article);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The ad is shown as soon as it finishes loading, so it appears over the article without
        // any user action; the isLoaded check guards the show call.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // Called after the listener is attached so the load completion reaches onAdLoaded.
        requestNewInterstitial();

        mToolbar = findViewById(R.id.toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Intent mIntent = getIntent();
        // The launching intent must carry a bundle under "extra" holding a parcelable list under
        // "list"; without it mBundle is null and the next line cannot read the list.
        Bundle mBundle = getIntent().getBundleExtra("extra");
        ArrayList<FeedArticle> mArticleList = mBundle.getParcelableArrayList("list");
        // Must be a valid index into the list; NewsActivity sends a one-element list with position
        // 0.
        mPosition = mIntent.getIntExtra("position", 0);

        // Only the value "click" logs push_click. NewsActivity passes "noclick", so opening from
        // the list logs no push event.
        if (mIntent.hasExtra("notification")) {

            String mIntentNotification = mIntent.getStringExtra("notification");

            if (mIntentNotification.equals("click")) {
                if (mFirebaseAnalytics != null) {
                    Bundle mNewBundle = new Bundle();
                    mNewBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "push");
                    mNewBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "push_click");
                    mFirebaseAnalytics.logEvent("push_click", mNewBundle);
            }
            }
        }

        // show_screen is logged each time onCreate runs, whatever the launch source.
        Bundle mScreenBundle = new Bundle();
        mScreenBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        mScreenBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "news_item");
        mFirebaseAnalytics.logEvent("show_screen", mScreenBundle);

        // The same list element is read three times; all three fields come from the article at
        // mPosition.
        mArticleId = mArticleList.get(mPosition).getId();
        mTitle = mArticleList.get(mPosition).getTitle();
        mContent = mArticleList.get(mPosition).getContent();
        Log.d(TAG, "Id article: "+mArticleList.get(mPosition).getId());

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // Html.fromHtml turns markup or entities in the title into styled text, so they do not
        // appear as raw tags in the toolbar.
        getSupportActionBar().setTitle(Html.fromHtml(mTitle));

        btnBrokers = findViewById(R.id.btnBrokers);
        webView = findViewById(R.id.webView);
        linDemoBill = findViewById(R.id.linDemoBill);

        webView.getSettings().setJavaScriptEnabled(true);
        // The page is built from a string, so LOAD_NO_CACHE mainly affects network resources such
        // as the linked font stylesheet, which are fetched again on each load.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebView();

        // Opens the brokers screen on top of this one, keeping the article on the back stack.
        btnBrokers.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(FeedArticleItemActivity.this, BrokersActivity.class);
                startActivity(mIntent);
            }
        });

        // The whole demo row is clickable, not just a child view.
        linDemoBill.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(FeedArticleItemActivity.this, DemoActivity.class);
                startActivity(mIntent);
            }
        });
    }

    /**
     * Builds a request with a test-device entry; loadAd runs asynchronously, and its completion
     * triggers the listener set in onCreate.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Wraps the article body in a full HTML document whose head links a web font and defines rules
     * for body text, headings, links, lists, .broker blocks, button classes and .responsive
     * images.
     */
    private void setWebView() {
        String mCSS = "<link href=\"https://fonts.googleapis.com/css?family=Roboto+Condensed:400,700&amp;subset=cyrillic-ext\" rel=\"stylesheet\">\n" +

                "<style>\n" +
                "body{\n" +
                "\tfont-family: 'Roboto Condensed', sans-serif;\n" +
                "\tfont-size: 18px;\n" +
                "\tline-height: 25px;\n" +
                "\tcolor: #333;\n" +
                "}\n" +
                "h2 {\n" +
                "\tfont-size: 28px;\n" +
                "\tfont-weight: bold;\n" +
                "\tcolor: #E65C5B;\n" +
                "}\n" +
                "a {\n" +
                "\tcolor: #E65C5B;\n" +
                "}\n" +
                ".broker ul li {\n" +
                "\tborder-bottom-width: 1px;\n" +
                "\tborder-bottom-style: dotted;\n" +
                "\tborder-bottom-color: #666;\n" +
                "\tpadding: 8px;\n" +
                "\tlist-style-type: none;\n" +
                "\tborder-left-style: solid;\n" +
                "\tborder-left-width: 5px;\n" +
                "\tborder-left-color: #81AA3F;\n" +
                "\tmargin-bottom: 0px;\n" +
                "\tmargin-top: 4px;\n" +
                "}\n" +
                ".broker ul {\n" +
                "\tpadding: 0;\n" +
                "\tmargin: 0;\n" +
                "}\n" +
                "\n" +
                "ul li {\n" +
                "\tpadding: 10px;\n" +
                "\tlist-style-type: square;\n" +
                "\tlist-style-position: inside;\n" +
                "}\n" +
                "ul {\n" +
                "\tpadding: 0;\n" +
                "\tmargin: 0;\n" +
                "}\n" +
                "\n" +
                ".broker h2 a{\n" +
                "\tfont-size: 25px;\n" +
                "\tfont-weight: bold;\n" +
                "\tcolor: #E65C5B;\n" +
                "\ttext-transform: uppercase;\n" +
                "}\n" +
                ".broker {\n" +
                "\tbackground: -moz-linear-gradient(top,  #ffffff 0%, #e5e5e5 100%); \n" +
                "\tbackground: -webkit-linear-gradient(top,  #ffffff 0%,#e5e5e5 100%); \n" +
                "\tbackground: linear-gradient(to bottom,  #ffffff 0%,#e5e5e5 100%);\n" +
                "\tpadding-top: 15px;\n" +
                "\tpadding-right: 15px;\n" +
                "\tpadding-bottom: 15px;\n" +
                "\tpadding-left: 15px;\n" +
                "}\n" +
                "\n" +
                ".button5 {\n" +
                "\tfont-size: 15px;\n" +
                "\tcolor: #FFF;\n" +
                "\tbackground-color: #999;\n" +
                "\tpadding: 10px;\n" +
                "\ttext-decoration: none;\n" +
                "\tborder-top-style: none;\n" +
                "\tborder-right-style: none;\n" +
                "\tborder-bottom-style: none;\n" +
                "\tborder-left-style: none;\n" +
                "\tmargin-top: 15px;\n" +
                "\tmargin-right: 0px;\n" +
                "\tdisplay: inline-block;\n" +
                "}\n" +
                ".button3 {\n" +
                "\tfont-size: 15px;\n" +
                "\tcolor: #FFF;\n" +
                "\tpadding: 10px;\n" +
                "\ttext-decoration: none;\n" +
                "\tborder-top-style: none;\n" +
                "\tborder-right-style: none;\n" +
                "\tborder-bottom-style: none;\n" +
                "\tborder-left-style: none;\n" +
                "\tmargin-top: 15px;\n" +
                "\tmargin-right: 0px;\n" +
                "\tdisplay: inline-block;\n" +
                "\tbackground-color: #81AA3F;\n" +
                "}\n" +
                ".green {\n" +
                "\tbackground-color: #81AA3F;\n" +
                "}\n" +
                ".grey {\n" +
                "\tbackground-color: #666666;\n" +
                "}\n" +
            ".responsive {\n" +
            "width: 100%; \n" +
            "display:block; \n" +
            "height: auto;\n" +
            "max-width:600px;\n" +
            "\n" +
            "}" +

            "</style>";

        // The content is inserted unescaped, so article HTML renders as markup; for example,
        // "<p>Hi</p>" becomes "<HTML><HEAD>…styles…</HEAD><body><p>Hi</p></body></HTML>".
        String head = "<HTML><HEAD>"+mCSS+"</HEAD><body>";
        String body = mContent.toString();
        String bottom = "</body></HTML>";
        String htmlData = head+body+bottom;
        // The font link is an absolute URL, so it resolves even with an empty base URL; declaring
        // UTF-8 keeps non-Latin text in the content readable.
        webView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Adds home_menu items to the toolbar; returning true makes the menu visible.
        menuInflater.inflate(R.menu.home_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true for the items handled here; the default branch replaces it with the
        // superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the back button and returns to whichever
                // screen launched this one.
                onBackPressed();
                break;
            case R.id.itemHome:
                Intent objIntent = new Intent(this, MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
                // MainActivity becomes the only one and back then leaves the app.
                objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(objIntent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }
}
