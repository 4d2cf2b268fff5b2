package ru.rallenex.crossovers;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences. BandpassActivity re-checks the theme in onResume.
 */
public class CrossPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
    }
}
