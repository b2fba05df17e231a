/*
 * Builds the broker list from two parallel string-array resources and shows it in a RecyclerView
 * through ListBrokersAdapter. It reuses the fragment_tab_news layout for its toolbar and list.
 */
package kapital.app.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;

import kapital.app.R;
import kapital.app.adapter.ListBrokersAdapter;
import kapital.app.model.Broker;

/**
 * Lists the brokers; a review link in a row opens that broker in BrokerItemActivity.
 */
public class BrokersActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout and the string arrays below load in the saved
        // language.
        MainActivity.applyLanguage(this);
        setContentView(R.layout.fragment_tab_news);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.nav_brokers));

        // Titles and descriptions are paired by index, so both arrays must list the brokers in the
        // same order; a shorter descriptions array throws inside the loop.
        String[] titles = getResources().getStringArray(R.array.broker_titles);
        String[] descriptions = getResources().getStringArray(R.array.broker_descriptions);
        ArrayList<Broker> brokers = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            brokers.add(new Broker(titles[i], descriptions[i]));
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListBrokersAdapter(this, brokers));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back.
        onBackPressed();
        return true;
    }
}
