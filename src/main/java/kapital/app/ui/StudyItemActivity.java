/*
 * Shows one study entry from a list passed in by intent, with the entry's HTML body rendered in a
 * WebView under a fixed stylesheet. onCreate first applies the saved language to the resources and
 * then logs a screen event. It then starts loading an interstitial ad that shows itself once
 * loaded, and finally builds the page. The list travels as a parcelable array in a bundle extra,
 * along with a position. Next sends the same list with the position plus one to a new instance of
 * this activity and finishes the current one.
 */
package kapital.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import kapital.app.R;
import kapital.app.model.Study;

public class StudyItemActivity extends AppCompatActivity {
	private Toolbar mToolbar;
	private Button btnNext;
	private Button btnBrokers;
	private WebView webView;
	private String mTitle = "";
	private String mContent = "";
	private int mPosition = 0;
	private LinearLayout linDemoBill;
	private FirebaseAnalytics mFirebaseAnalytics;
	String mLanguageValue = "";
	/**
	 * Created in onCreate, where its listener is attached before requestNewInterstitial starts the
	 * load.
	 */
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);




		// The locale is applied before setContentView so the inflated layout and later getString
		// calls resolve in the chosen language. When no "pref_language" is stored, the default
		// string resource supplies the code.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mLanguageValue = sharedPrefs.getString("pref_language", this.getString(R.string.pref_default_language));
		Locale locale = new Locale(mLanguageValue);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getResources().updateConfiguration(config,this.getResources().getDisplayMetrics());

		setContentView(R.layout.activity_item_study);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Each creation, including each Next tap, logs one "show_screen" event with category
		// "screen" and name "education_item".
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"education_item");
		this.mFirebaseAnalytics.logEvent("show_screen",bundle);
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The ad is shown as soon as loading completes, so it can appear over the page at any
		// moment after onCreate.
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
		Intent i = getIntent();
		// The caller must put a "list" of Study objects inside an "extra" bundle. "position"
		// defaults to 0 and must be a valid index, since objects.get(mPosition) is used directly.
		Bundle b = getIntent().getBundleExtra("extra");
		final ArrayList<Study> objects = b.getParcelableArrayList("list");
		mPosition = i.getIntExtra("position", 0);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Titles may carry HTML markup, so Html.fromHtml turns them into styled text for the
		// action bar.
		getSupportActionBar().setTitle(Html.fromHtml(objects.get(mPosition).getTitle()));


		mContent = objects.get(mPosition).getContent();

		btnNext = findViewById(R.id.btnNext);
		btnBrokers = findViewById(R.id.btnBrokers);
		webView = findViewById(R.id.webView);
		linDemoBill = findViewById(R.id.linDemoBill);


		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("myLogs", "Url: " + url);
				boolean result = false;
				// Web links open in an external browser
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					result = true;
				}
				return result;
			}
		});

		// The page is a head holding a web font link and a stylesheet, followed by the entry
		// content as the body. mContent is inserted unchanged, so it must already be HTML.
		String text = "";
		text += "<HTML><HEAD>\n";
		text += ""
				+ "<link href=\"https://fonts.googleapis.com/css?family=Roboto+Condensed:400,700&amp;subset=cyrillic-ext\" rel=\"stylesheet\">\n<style>body{\n" +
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
				".img-responsive{display:block;max-width:100%;height:auto}\n" +
				".videoWrapper {\n" +
				"    position: relative;\n" +
				"    padding-bottom: 56.25%;  16:9 \n" +
				"    padding-top: 25px;\n" +
				"    height: 0;\n" +
				"}\n" +
				".videoWrapper iframe {\n" +
				"    position: absolute;\n" +
				"    top: 0;\n" +
				"    left: 0;\n" +
				"    width: 100%;\n" +
				"    height: 100%;\n" +
				"}</style>";
		text += "</HEAD>" + "<body>" + mContent + "</body></HTML>";

		// The font stylesheet is referenced by an absolute https URL, so it does not depend on the
		// empty base URL passed here.
		webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");


		// On the last entry the Next button is hidden, for example position 4 in a list of 5. As a
		// result, the click handler never moves mPosition past the end.
		if (mPosition == objects.size() - 1) {
			btnNext.setVisibility(View.GONE);
		}
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The same list goes out again with the incremented index. Calling finish()
				// removes this screen, so Back from the new entry skips the previous entries.
				mPosition = mPosition + 1;
				Bundle extra = new Bundle();
				extra.putParcelableArrayList("list", objects);

				Intent i = new Intent(StudyItemActivity.this, StudyItemActivity.class);
				i.putExtra("extra", extra);
				i.putExtra("position", mPosition);
				startActivity(i);
				finish();
			}
		});

		// The brokers and demo shortcuts open their screens on top of this one without finishing
		// it.
		btnBrokers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(StudyItemActivity.this, BrokersActivity.class);
				startActivity(i);
			}
		});
		linDemoBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(StudyItemActivity.this, DemoActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Builds a request with one registered test device and starts loading it. Showing is left to
	 * the listener set in onCreate, so this must run after that listener is attached.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like Back. The home item starts MainActivity with NEW_TASK and
		// CLEAR_TASK, which clears the task so the main screen stands alone. Unhandled items go to
		// the superclass, and handled ones return true.
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.itemHome:
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
