/*
 * Shows a static help layout, applying the dark theme and keep-screen-on setting from the default
 * preferences and locking portrait orientation.
 */
package ru.rallenex.crossovers;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean blackTheme = prefs.getBoolean("btheme", false);
        // setTheme runs before super.onCreate so the layout inflates with the chosen theme; this
        // activity has no onResume recheck.
        if (blackTheme) setTheme(R.style.AppThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);              //  блокируем смену ориентации
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
