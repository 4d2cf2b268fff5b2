/*
 * Shows the About screen locked to portrait, applying the dark theme and the keep-screen-on flag
 * when the default shared preferences ask for them.
 */
package ru.rallenex.crossovers;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Класс AboutActivity осуществляет отображением экрана "О программе"
 */
public class AboutActivity extends AppCompatActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState ){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );
		Boolean blackTheme = prefs.getBoolean( "btheme", false );
		// The theme has to be set before super.onCreate and setContentView, otherwise the layout
		// is inflated with the default theme.
		if( blackTheme ) setTheme( R.style.AppThemeBlack );
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_about );
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

		if( prefs.getBoolean( "screenon", true ) ){
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
	}
}
