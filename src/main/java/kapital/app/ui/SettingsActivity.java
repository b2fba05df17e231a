/*
 * Shows the preference screen defined in R.xml.preferences, after applying the stored language so
 * that its own labels match the rest of the app.
 */
package kapital.app.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import kapital.app.R;

/**
 * Settings: the language (pref_language) that every screen applies when it opens.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyLanguage(this);
        setTitle(R.string.nav_settings);
        addPreferencesFromResource(R.xml.preferences);
    }
}
