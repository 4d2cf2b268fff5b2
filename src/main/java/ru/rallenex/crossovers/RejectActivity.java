/*
 * Computes a resistance, a capacitance and an inductance from four inputs held in fields:
 * resistance, frequency, frequency band and attenuation. readprefs loads the inputs from the
 * private "crosssettings" file and onCreate shows them in edit fields. Each text watcher parses
 * its field, stores the value and calls calculate, which writes the three formatted results or
 * dashes. onPause writes the four fields back to the file, and onResume reloads them and restarts
 * the screen when the theme preference no longer matches the applied theme.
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

public class RejectActivity extends AppCompatActivity {
	/**
	 * ZobbelActivity uses the same file name; the rj keys below keep this screen's values apart.
	 */
	public static final String CROSS_PREF = "crosssettings"; // имя файла настроек
	private SharedPreferences mPreferences; // настройки программы
	public static final String PREF_RJRESIST = "rjresist"; // свойства настроек
	public static final String PREF_RJFREQ = "rjfreq";
	public static final String PREF_RJDFREQ = "rjdfreq";
	public static final String PREF_RJNUM = "rjnum";
	private Double resist; // значение сопротивления
	private Integer freq; // значение частоты
	private Integer dfreq; // значение полосы
	private Double num; // значение подавления
	private TextView mOutputR1, mOutputC1, mOutputL1; // Output
	private Boolean blackTheme; // чёрная тема
	private Boolean isBlack = false;
	private SharedPreferences prefs;

	/**
	 * Each value starts from its default and is replaced only when its key exists. Resistance and
	 * attenuation are read as strings and frequency and band as ints, matching the types onPause
	 * writes.
	 */
	private void readprefs() { // функция чтения из Preferences
		resist = 4.0;
		if (mPreferences.contains(PREF_RJRESIST)) {
			final String res = mPreferences.getString(PREF_RJRESIST, "4.0");
			if (res!=null) {
				resist = Double.valueOf(res);
			}
		}
		freq = 1000;
		if (mPreferences.contains(PREF_RJFREQ)) {
			freq = mPreferences.getInt(PREF_RJFREQ, 1000);
		}
		dfreq = 500;
		if (mPreferences.contains(PREF_RJDFREQ)) {
			dfreq = mPreferences.getInt(PREF_RJDFREQ, 500);
		}
		num = 6.0;
		if (mPreferences.contains(PREF_RJNUM)) {
			final String res = mPreferences.getString(PREF_RJNUM,"6.0");
			if (res!=null) {
				num = Double.valueOf(res);
			} else {
				num =  6.0;
			}
		}
	}

	private void calculate() {
		// Resistance, frequency and band must be positive and attenuation at least 3.0. Any
		// failure shows a dash in every output.
		if (resist > 0 & freq > 0 & dfreq > 0 & num>=3.0) {
			// num*0.05 is num/20, which turns decibels into an amplitude ratio, so r =
			// resist*(10^(num/20) - 1). With the defaults 4.0 and 6.0: 10^0.3 ≈ 1.995, so r ≈
			// 3.981. The float casts round each result to float precision before it is stored as a
			// double.
			final double r = (float) (resist*(Math.pow(10, num*0.05) - 1));
			// The cast to double comes before freq*freq, so the square is never computed in int,
			// which would overflow above 46340. The defaults give 159.15*3.981*500/1000000 ≈
			// 0.317.
			final double L = (float) (159.15 * r * dfreq /((double) freq * freq));
			// freq*L is already a double, so this product cannot overflow. The defaults give
			// 2.533E07/(1000*0.317*1000) ≈ 79.96.
			final double C = (float) (2.533E07 / (freq * L * freq));
			// %.3f uses the default locale, so the decimal separator follows the device language.
			// The unit labels come from string resources.
			final String outputString1 = String.format("%.3f", r)+ " "+getResources().getString
					(R.string.outputRDimTextViewString);
			final String outputString2 = String.format("%.3f", C)+ " "+getResources().getString
					(R.string.outputCDimTextViewString);
			final String outputString3 = String.format("%.3f", L)+ " "+getResources().getString
					(R.string.outputLDimTextViewString);
			mOutputR1.setText(outputString1);
			mOutputC1.setText(outputString2);
			mOutputL1.setText(outputString3);
		} else {
			mOutputR1.setText("-");
			mOutputC1.setText("-");
			mOutputL1.setText("-");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the current fields, including any value the watchers parsed since the last load.
		// apply writes in the background.
		final SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(PREF_RJRESIST, String.valueOf(resist));
		editor.putInt(PREF_RJFREQ, freq);
		editor.putInt(PREF_RJDFREQ, dfreq);
		editor.putString(PREF_RJNUM, String.valueOf(num));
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
		// Same theme check as the home screen: a mismatch between the preference and the applied
		// theme restarts this screen.
		if (blackTheme & !isBlack | !blackTheme & isBlack) {
			final Intent intent = new Intent(this, getClass());
			finish();
			startActivity(intent);
		}
		// Reloads the values onPause just saved. This runs after the restart check, and the edit
		// fields and outputs are not refreshed here.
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
		setContentView(R.layout.activity_reject);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The settings file has to be opened before readprefs, which reads from it.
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
		final EditText editTextF = findViewById(R.id.inputFEditText);
		final EditText editTextdF = findViewById(R.id.inputdFEditText);
		final EditText editTextN = findViewById(R.id.inputNEditText);
		// The fields are filled before any watcher is attached, so these setText calls trigger no
		// parsing; calculate is called once explicitly below.
		editTextR.setText(String.valueOf(resist));
		editTextF.setText(String.valueOf(freq));
		editTextdF.setText(String.valueOf(dfreq));
		editTextN.setText(String.valueOf(num));
		mOutputR1 = findViewById(R.id.outputR1);
		mOutputC1 = findViewById(R.id.outputC1);
		mOutputL1 = findViewById(R.id.outputL1);
		final ImageView grafImageView = findViewById(R.id.grafImageView);
		if (blackTheme) {
			grafImageView.setImageResource(R.drawable.brejectgraf);
		} else {
			grafImageView.setImageResource(R.drawable.rejectgraf);
		}
		final ImageView schemeImageView = findViewById(R.id.schemeImageView);
		if (blackTheme) {
			schemeImageView.setImageResource(R.drawable.breject);
		} else {
			schemeImageView.setImageResource(R.drawable.reject);
		}
		calculate();
		final TextWatcher textWatcherR = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the text is empty or not a number, the value keeps its last good reading
				// and the outputs are left as they were.
				try {
					resist = Double.parseDouble(s.toString());
					calculate();
				} catch (NumberFormatException e) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		final TextWatcher textWatcherF = new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Integer.parseInt rejects decimals, so "1000.5" is ignored just like an empty
					// field.
					freq = Integer.parseInt(s.toString());
					calculate();
				} catch (NumberFormatException e) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		final TextWatcher textWatcherdF = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					dfreq = Integer.parseInt(s.toString());
					calculate();
				} catch (NumberFormatException e) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		final TextWatcher textWatcherN = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					num = Double.parseDouble(s.toString());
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
		editTextF.addTextChangedListener(textWatcherF);
		editTextdF.addTextChangedListener(textWatcherdF);
		editTextN.addTextChangedListener(textWatcherN);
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
