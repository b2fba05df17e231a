/*
 * Shows one broker from a list passed in the intent. The toolbar title is the broker's decoded
 * title, and the description goes into a WebView through DemoActivity.showPage. Next starts a
 * fresh copy of this screen for position + 1 with the same list and finishes the current one, so
 * the back stack never holds more than one broker screen. The options menu offers Back, plus a
 * Home that restarts MainActivity in a cleared task.
 */
package kapital.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import kapital.app.R;
import kapital.app.model.Broker;

/**
 * Shows one broker of the list that ListBrokersAdapter hands on in Bundle "extra" ("list"), at
 * "position"; Next moves on through all brokers.
 */
public class BrokerItemActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Button btnNext;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyLanguage(this);
        setContentView(R.layout.activity_broker_item);

        // The intent must carry this bundle and a list with an entry at the position; a missing
        // bundle or an out-of-range position throws here or at the get calls below.
        Bundle b = getIntent().getBundleExtra("extra");
        final ArrayList<Broker> objects = b.getParcelableArrayList("list");
        // Defaults to 0, the first broker, when no position extra is present.
        mPosition = getIntent().getIntExtra("position", 0);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Titles may hold HTML, so they are decoded before display.
        getSupportActionBar().setTitle(Html.fromHtml(objects.get(mPosition).getTitle()));

        DemoActivity.showPage(findViewById(R.id.webView), objects.get(mPosition).getDescription());

        btnNext = findViewById(R.id.btnNext);
        // Hidden on the last broker, so Next never runs past the list.
        if (mPosition == objects.size() - 1) {
            btnNext.setVisibility(View.GONE);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                // The same list is handed on unchanged and only the position moves, for example
                // from 1 to 2 in a list of three brokers.
                extra.putParcelableArrayList("list", objects);

                Intent i = new Intent(BrokerItemActivity.this, BrokerItemActivity.class);
                i.putExtra("extra", extra);
                i.putExtra("position", mPosition + 1);
                startActivity(i);
                // Because this screen finishes, Back from the next broker returns to whatever
                // opened the first broker, not to the previous broker.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back.
                onBackPressed();
                break;
            case R.id.itemHome:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK drops every screen in the task, leaving
                // MainActivity as its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
