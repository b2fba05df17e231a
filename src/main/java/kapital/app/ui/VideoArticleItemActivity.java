/*
 * Plays the video of one entry from a list passed in by intent, with toolbar navigation and a Next
 * button that steps through the list. onCreate applies the saved language before inflating the
 * layout, logs a screen event and loads an interstitial ad that shows itself when ready. It then
 * reads the "extra" bundle and "position" and starts playback at once. Next relaunches this
 * activity with the same list and the position plus one, then finishes the current instance.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;

import kapital.app.R;
import kapital.app.model.VideoArticle;

public class VideoArticleItemActivity extends AppCompatActivity {
	private Toolbar mToolbar;
	private Button btnNext;
	private Button btnBrokers;

	private String mVideoUrl;
	private String mContent = "";
	private int mPosition = 0;
	private LinearLayout linDemoBill;
	private FirebaseAnalytics mFirebaseAnalytics;
	String mLanguageValue = "";
	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Done before setContentView so the layout inflates with the language stored under
		// "pref_language", or with the default resource when none is stored.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mLanguageValue = sharedPrefs.getString("pref_language", this.getString(R.string.pref_default_language));
		Locale locale = new Locale(mLanguageValue);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		this.getResources().updateConfiguration(config,this.getResources().getDisplayMetrics());

		setContentView(R.layout.activity_item_video_article);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,"screen");
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"video_item");

		this.mFirebaseAnalytics.logEvent("show_screen",bundle);
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// The ad is shown the moment it loads, so it may cover the video while it plays.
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

		btnBrokers = findViewById(R.id.btnBrokers);
		linDemoBill = findViewById(R.id.linDemoBill);
		VideoView videoView = findViewById(R.id.videoView);
		// The MediaController gives the user play, pause and seek controls for the video view.
		MediaController mediaController = new MediaController(videoView.getContext());
		videoView.setMediaController(mediaController);

		Intent i = getIntent();
		Bundle b = getIntent().getBundleExtra("extra");
		// The caller must supply a "list" of VideoArticle items in the "extra" bundle. "position"
		// defaults to 0 and must index into that list.
		final ArrayList<VideoArticle> objects = b.getParcelableArrayList("list");
		mPosition = i.getIntExtra("position", 0);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(Html.fromHtml(objects.get(mPosition).getTitle()));


		mContent = objects.get(mPosition).getContent();

		videoView.setVisibility(View.VISIBLE);
		mVideoUrl = objects.get(mPosition).getVideoUrl();
		// The stored URL is parsed unchanged, and start() requests playback right away instead of
		// waiting for a user tap.
		Uri uri = Uri.parse(mVideoUrl);
		videoView.setVideoURI(uri);

		videoView.start();

		btnNext = findViewById(R.id.btnNext);
		// Hidden on the last entry, for example position 2 in a 3-item list, so mPosition + 1
		// stays in range whenever Next is tapped.
		if (mPosition == objects.size() - 1) {
			btnNext.setVisibility(View.GONE);
		}
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mPosition = mPosition + 1;
				Bundle extra = new Bundle();
				extra.putParcelableArrayList("list", objects);

				Intent i = new Intent(VideoArticleItemActivity.this, VideoArticleItemActivity.class);
				i.putExtra("extra", extra);
				i.putExtra("position", mPosition);
				startActivity(i);
				finish();
			}
		});

		btnBrokers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(VideoArticleItemActivity.this, BrokersActivity.class);
				startActivity(i);
			}
		});
		linDemoBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(VideoArticleItemActivity.this, DemoActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Starts loading the ad with one registered test device. Display depends on the listener
	 * attached earlier in onCreate.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up acts as Back, while the home item restarts MainActivity in a cleared task. Both
		// handled cases return true.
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
