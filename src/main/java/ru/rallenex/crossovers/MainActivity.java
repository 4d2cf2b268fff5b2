/*
 * Home screen of the calculator app. It applies the dark theme and the keep-screen-on option from
 * the default preferences and shows a banner ad. Each button opens one calculator screen, and the
 * options menu opens the help, about and settings screens. isBlack records which theme onCreate
 * actually applied, so onResume can compare it with the current preference and recreate the screen
 * when the two differ.
 */
package ru.rallenex.crossovers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
	private Boolean blackTheme;
	/**
	 * True only when onCreate applied the black theme. It stays fixed for this instance and is the
	 * reference for the restart check in onResume.
	 */
	private Boolean isBlack = false;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		// The theme must be set before super.onCreate and setContentView so that the inflated
		// views use it.
		if (blackTheme) {
			setTheme(R.style.AppThemeBlack);
			isBlack = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		MobileAds.initialize(this, initializationStatus -> {
		});
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		// This runs on every return to the screen, so a change made in settings takes effect here.
		// The else branch removes a flag that onCreate may have added; the option counts as on
		// when it was never saved.
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Exclusive-or of preference and applied theme. Example: dark applied (isBlack true) but
		// preference now false gives true, so this copy finishes and a fresh one is started, which
		// onCreate themes correctly.
		if (blackTheme & !isBlack | !blackTheme & isBlack) {
			final Intent intent = new Intent(this, getClass());
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Maps the pressed view's id to the calculator screen it opens. An unlisted id leaves intent
	 * null, so nothing starts.
	 */
	public void onClickButtons(View button) {
		Intent intent=null;
		switch (button.getId()) {
			case R.id.lopassButton:
				intent = new Intent(this, LopassActivity.class);
				break;
			case R.id.hipassButton:
				intent = new Intent(this, HipassActivity.class);
				break;
			case R.id.bandpassButton:
				intent = new Intent(this, BandpassActivity.class);
				break;
			case R.id.rejectButton:
				intent = new Intent(this, RejectActivity.class);
				break;
			case R.id.locorrectButton:
				intent = new Intent(this, LocorrectActivity.class);
				break;
			case R.id.hicorrectButton:
				intent = new Intent(this, HicorrectActivity.class);
				break;
			case R.id.attenuatorButton:
				intent = new Intent(this, AttenuatorActivity.class);
				break;
			case R.id.zobbelButton:
				intent = new Intent(this, ZobbelActivity.class);
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menuHelp:
				intent = new Intent(this, HelpActivity.class);
				startActivity(intent);
				return true;
			case R.id.menuAbout:
				intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				return true;
			case R.id.menuPreferences:
				intent = new Intent(this, CrossPreferenceActivity.class);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
