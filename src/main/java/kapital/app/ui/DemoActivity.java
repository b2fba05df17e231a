/*
 * Shows the demo-account text from a string resource in a WebView. It also provides showPage, the
 * HTML loader that the broker screen uses too. showPage wraps the body in html and body tags,
 * sends web links to an outside app, and lets the WebView load any other URL itself.
 */
package kapital.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kapital.app.R;

/**
 * The demo-account screen that the demo banners open.
 */
public class DemoActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyLanguage(this);
        setContentView(R.layout.activity_demo);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.nav_demo));

        showPage(findViewById(R.id.webView), getString(R.string.demo_text));
    }

    /** Shows the HTML body in the WebView; http and https links open outside. */
    static void showPage(WebView webView, String body) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; false, as for a
                // file URL, lets it load in place.
                boolean result = false;
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // ACTION_VIEW hands the address to whatever app handles it, started from the
                    // WebView's own context.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    result = true;
                }
                return result;
            }
        });
        // The body is placed between the body tags as it stands, without escaping, so markup in
        // the resource strings renders as HTML.
        webView.loadDataWithBaseURL("", "<HTML><body>" + body + "</body></HTML>", "text/html", "UTF-8", "");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back.
        onBackPressed();
        return true;
    }
}
