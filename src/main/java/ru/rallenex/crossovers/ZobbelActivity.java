/*
 * Computes a resistance and capacitance pair from a resistance and an inductance the user enters.
 * The resistance is shown as entered, and the capacitance is 1000*L/R². readprefs loads both
 * values from the shared "crosssettings" file. Two text watchers store each parsed value and call
 * calculate, and onPause writes both back as strings. onResume reloads them and restarts the
 * screen when the theme preference no longer matches the theme applied in onCreate.
 */
package ru.rallenex.crossovers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ZobbelActivity extends AppCompatActivity {
	/**
	 * RejectActivity uses the same preference file; the zb keys keep these values separate.
	 */
	public static final String CROSS_PREF = "crosssettings"; // имя файла настроек
	private SharedPreferences mPreferences; // настройки программы
	public static final String PREF_ZBRESISTE = "zbresiste"; // свойства настроек
	public static final String PREF_ZBINDUCT = "zbinduct";
	private Double resiste; // значение сопротивления
	private Double induct; // значение индуктивности
	private TextView mOutputR1, mOutputC1; // Output
	private Boolean blackTheme; // чёрная тема
	private Boolean isBlack = false;
	private SharedPreferences prefs;

	/**
	 * The defaults 4.0 and 1.5 apply when a key is absent. Both values are read as strings, as
	 * onPause writes them.
	 */
	private void readprefs() { // функция чтения из Preferences
		resiste = 4.0;
		if (mPreferences.contains(PREF_ZBRESISTE)) {
			final String res = mPreferences.getString(PREF_ZBRESISTE, "4.0");
			if (res!=null) {
				resiste = Double.valueOf(res);
			}
		}
		induct = 1.5;
		if (mPreferences.contains(PREF_ZBINDUCT)) {
			final String res = mPreferences.getString(PREF_ZBINDUCT, "1.500");
			if (res!=null) {
				induct = Double.valueOf(res);
			} else {
				induct = 1.5;
			}
		}
	}

	private void calculate() {
		// Only the resistance is checked, since it is the divisor. The inductance is used as
		// entered, so zero gives a capacitance of 0.000.
		if (resiste > 0) {
			// The resistance output simply repeats the input, formatted to three decimals.
			final double r = resiste;
			// With the defaults: 1000*1.5/(4*4) = 93.75. The float cast rounds the result to float
			// precision.
			final double C = (float) (1000 * induct / (resiste * resiste));

			final String outputString1 = String.format("%.3f", r)+ " "+getResources().getString
					(R.string.outputRDimTextViewString);
			final String outputString2 = String.format("%.3f", C)+ " "+getResources().getString
					(R.string.outputCDimTextViewString);
			mOutputR1.setText(outputString1);
			mOutputC1.setText(outputString2);
		} else {
			mOutputR1.setText("-");
			mOutputC1.setText("-");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores both values as strings, including any the watchers parsed since the last load.
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(PREF_ZBRESISTE, String.valueOf(resiste));
		editor.putString(PREF_ZBINDUCT, String.valueOf(induct));
		editor.apply();
	}

	@Override
	protected void onResume() {
		super.onResume();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// A mismatch between the theme preference and the theme onCreate applied finishes this
		// copy and starts a fresh one.
		if (blackTheme & !isBlack | !blackTheme & isBlack) {
			final Intent intent = new Intent(this, getClass());
			finish();
			startActivity(intent);
		}
		// Reloads the values onPause just saved. The edit fields and outputs are not refreshed
		// here.
		readprefs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (blackTheme) {
			setTheme(R.style.AppThemeBlack);
			isBlack = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zobbel);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The file has to be opened before readprefs reads from it.
		mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
		readprefs();
		if (prefs.getBoolean("screenon", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		MobileAds.initialize(this, initializationStatus -> {
		});
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		final EditText editTextR = findViewById(R.id.inputREditText);
		final EditText editTextL = findViewById(R.id.inputLEditText);
		// The fields are filled before the watchers are attached, so no parse runs here; calculate
		// is called once explicitly below.
		editTextR.setText(String.valueOf(resiste));
		editTextL.setText(String.valueOf(induct));
		mOutputR1 = findViewById(R.id.outputR1);
		mOutputC1 = findViewById(R.id.outputC1);
		final ImageView schemeImageView = findViewById(R.id.schemeImageView);
		if (blackTheme) {
			schemeImageView.setImageResource(R.drawable.bzobel);
		} else {
			schemeImageView.setImageResource(R.drawable.zobel);
		}
		calculate();
		final TextWatcher textWatcherR = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or non-numeric text is ignored: the value keeps its last good reading and
				// the outputs stay unchanged.
				try {
					resiste = Double.parseDouble(s.toString());
					calculate();
				} catch (NumberFormatException e) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		final TextWatcher textWatcherL = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// A changed inductance always reaches calculate, which still checks only the
					// resistance.
					induct = Double.parseDouble(s.toString());
					calculate();
				} catch (NumberFormatException e) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		editTextR.addTextChangedListener(textWatcherR);
		editTextL.addTextChangedListener(textWatcherL);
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
