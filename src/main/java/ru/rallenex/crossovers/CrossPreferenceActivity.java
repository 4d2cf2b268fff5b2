package ru.rallenex.crossovers;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default shared preferences. The main screen and the calculators re-check the theme
 * in onResume.
 */
public class CrossPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
    }
}
