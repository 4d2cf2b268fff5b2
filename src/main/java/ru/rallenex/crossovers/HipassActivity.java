/*
 * Computes one to four C and L values for a filter of order 1 to 4 from a resistance and a
 * whole-number frequency. For the chosen order it also shows a scheme picture and slope and phase
 * labels. readprefs loads the resistance, frequency and order from the private crosssettings
 * store, with defaults 4.0, 5000 and "2". onCreate fills the fields and radio buttons, looks up
 * the output views and runs calculate. Text watchers and one shared radio click listener each
 * change one input and then recompute. onPause saves the inputs, and onResume reapplies the
 * keep-screen-on and dark-theme settings, restarting the activity when the theme has changed.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class HipassActivity extends AppCompatActivity {
	/**
	 * Current inputs. The watchers assign only values that parse, so these hold the last valid
	 * entries.
	 */
	private Double resist;
	private Integer freq;
	/**
	 * Filter order as a string from "1" to "4", matched by the switches in calculate and onCreate.
	 * Any other value matches no case and leaves the screen as it was.
	 */
	private String filterNum;
	/**
	 * The scheme picture and the labels of the outputs that are hidden for lower orders. The C1
	 * output has no such label field because it is shown for every order.
	 */
	private ImageView mSchemeImageView;
	private TextView mOutputL1TextView;
	private TextView mOutputC2TextView;
	private TextView mOutputL2TextView;
	/**
	 * Private store shared by name with HicorrectActivity. The hp keys keep this screen's inputs
	 * apart from that screen's hc keys.
	 */
	private SharedPreferences mPreferences;
	public static final String CROSS_PREF = "crosssettings";
	public static final String PREF_HPRESIST = "hpresist";
	public static final String PREF_HPFREQ = "hpfreq";
	public static final String PREF_HPFILTERNUM = "hpfilternum";
	private TextView mOutputSpad;
	private TextView mOutputPhaze;
	private TextView mOutputC1;
	private TextView mOutputL1;
	private TextView mOutputC2;
	private TextView mOutputL2;
	private Boolean blackTheme;
	private SharedPreferences prefs;
	/**
	 * Records the theme this instance was created with, so onResume can compare it against the
	 * current setting.
	 */
	private Boolean isBlack=false;
	/**
	 * A missing key gives its default. resist is stored as a string and parsed back, freq is
	 * stored as an int, and filterNum is stored as the order string itself.
	 */
	private void readprefs() {
		if (mPreferences.contains(PREF_HPRESIST)) {
			String v = mPreferences.getString(PREF_HPRESIST,"4.0");
			if (v!=null) resist = Double.valueOf(v); else resist = 4.0;
		}
		else resist = 4.0;
		if (mPreferences.contains(PREF_HPFREQ)) freq = mPreferences.getInt(PREF_HPFREQ,5000);
		else freq = 5000;
		if (mPreferences.contains(PREF_HPFILTERNUM)) filterNum = mPreferences.getString(PREF_HPFILTERNUM,"2");
		else filterNum = "2";
	}
	/**
	 * For the chosen order this shows the slope and phase text, the scheme image for the current
	 * theme and that many values. Outputs that become hidden keep their old text.
	 */
	private void calculate() {
		float c1 = 0;
		float c2 = 0;
		float l1 = 0;
		float l2 = 0;
		// A zero or negative resistance or frequency puts dashes in all four value fields. The
		// slope, phase, image and visibility stay as they were.
		boolean doCalc = (resist>0) & (freq>0);
		if (doCalc) {
			String s1;
			String s2;
			String s3;
			String r;
			// Capacitances divide a constant by resist*freq, and inductances multiply resist by a
			// constant and divide by freq. So doubling the frequency halves every value, while
			// doubling the resistance halves each C and doubles each L.
			switch (filterNum) {
				case "1":
					if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bhi1);
					else mSchemeImageView.setImageResource(R.drawable.hi1);
                    r = "6 "+getResources().getString(R.string.outputSpadDimTextViewString);
					mOutputSpad.setText(r);
                    r = "+45 "+getResources().getString(R.string.outputPhazeDimTextViewString);
					mOutputPhaze.setText(r);
					// With the defaults resist 4 and freq 5000, resist*freq is 20000, so c1 =
					// 159155 / 20000 ≈ 7.958.
					c1 = (float) (159155.0/(resist*freq));
					s1 = String.format("%.3f",c1)+" "+getResources().getString(R.string.outputCDimTextViewString);
					mOutputC1.setText(s1);
					// INVISIBLE rather than GONE keeps the space of the hidden rows in the layout,
					// so the visible rows do not shift when the order changes.
					mOutputL1TextView.setVisibility(View.INVISIBLE);
					mOutputL1.setVisibility(View.INVISIBLE);
					mOutputC2TextView.setVisibility(View.INVISIBLE);
					mOutputC2.setVisibility(View.INVISIBLE);
					mOutputL2TextView.setVisibility(View.INVISIBLE);
					mOutputL2.setVisibility(View.INVISIBLE);
					break;
				case "2":
					if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bhi2);
					else mSchemeImageView.setImageResource(R.drawable.hi2);
                    r = "12 "+getResources().getString(R.string.outputSpadDimTextViewString);
                    mOutputSpad.setText(r);
                    r = "+90 "+getResources().getString(R.string.outputPhazeDimTextViewString);
                    mOutputPhaze.setText(r);
					// With the defaults, c1 = 79577 / 20000 ≈ 3.979 and l1 = 4 × 318.31 / 5000 ≈
					// 0.255.
					c1 = (float) (79577.0/(resist*freq));
					l1 = (float) (resist*318.31/freq);
					s1 = String.format("%.3f",c1)+" "+getResources().getString(R.string.outputCDimTextViewString);
					s2 = String.format("%.3f",l1)+" "+getResources().getString(R.string.outputLDimTextViewString);
					mOutputC1.setText(s1);
					mOutputL1.setText(s2);
					mOutputL1TextView.setVisibility(View.VISIBLE);
					mOutputL1.setVisibility(View.VISIBLE);
					mOutputC2TextView.setVisibility(View.INVISIBLE);
					mOutputC2.setVisibility(View.INVISIBLE);
					mOutputL2TextView.setVisibility(View.INVISIBLE);
					mOutputL2.setVisibility(View.INVISIBLE);
					break;
				case "3":
					if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bhi3);
					else mSchemeImageView.setImageResource(R.drawable.hi3);
                    r = "18 "+getResources().getString(R.string.outputSpadDimTextViewString);
                    mOutputSpad.setText(r);
                    r = "+135 "+getResources().getString(R.string.outputPhazeDimTextViewString);
                    mOutputPhaze.setText(r);
					// With the defaults, c1 ≈ 5.305, l1 = 4 × 119.37 / 5000 ≈ 0.0955 and c2 =
					// 318310 / 20000 ≈ 15.916.
					c1 = (float) (106103.0/(resist*freq));
					l1 = (float) (resist*119.37/freq);
					c2 = (float) (318310.0/(resist*freq));
					s1 = String.format("%.3f",c1)+" "+getResources().getString(R.string.outputCDimTextViewString);
					s2 = String.format("%.3f",l1)+" "+getResources().getString(R.string.outputLDimTextViewString);
					s3 = String.format("%.3f",c2)+" "+getResources().getString(R.string.outputCDimTextViewString);
					mOutputC1.setText(s1);
					mOutputL1.setText(s2);
					mOutputC2.setText(s3);

					mOutputL1TextView.setVisibility(View.VISIBLE);
					mOutputL1.setVisibility(View.VISIBLE);
					mOutputC2TextView.setVisibility(View.VISIBLE);
					mOutputC2.setVisibility(View.VISIBLE);
					mOutputL2TextView.setVisibility(View.INVISIBLE);
					mOutputL2.setVisibility(View.INVISIBLE);
					break;
				case "4":
					if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bhi4);
					else mSchemeImageView.setImageResource(R.drawable.hi4);
                    r = "24 "+getResources().getString(R.string.outputSpadDimTextViewString);
                    mOutputSpad.setText(r);
                    r = "+180 "+getResources().getString(R.string.outputPhazeDimTextViewString);
                    mOutputPhaze.setText(r);
					// With the defaults, c1 ≈ 4.220, l1 ≈ 0.0800, c2 ≈ 8.440 and l2 = 4 × 450.16 /
					// 5000 ≈ 0.360.
					c1 = (float) (84404.0/(resist*freq));
					l1 = (float) (resist*100.04/freq);
					c2 = (float) (168809.0/(resist*freq));
					l2 = (float) (resist*450.16/freq);
					s1 = String.format("%.3f",c1)+" "+getResources().getString(R.string.outputCDimTextViewString);
					s2 = String.format("%.3f",l1)+" "+getResources().getString(R.string.outputLDimTextViewString);
					s3 = String.format("%.3f",c2)+" "+getResources().getString(R.string.outputCDimTextViewString);
					String s4 = String.format("%.3f",l2)+" "+getResources().getString(R.string.outputLDimTextViewString);
					mOutputC1.setText(s1);
					mOutputL1.setText(s2);
					mOutputC2.setText(s3);
					mOutputL2.setText(s4);
					mOutputL1TextView.setVisibility(View.VISIBLE);
					mOutputL1.setVisibility(View.VISIBLE);
					mOutputC2TextView.setVisibility(View.VISIBLE);
					mOutputC2.setVisibility(View.VISIBLE);
					mOutputL2TextView.setVisibility(View.VISIBLE);
					mOutputL2.setVisibility(View.VISIBLE);
					break;
			}
		}
		else {
			mOutputC1.setText("-");
			mOutputL1.setText("-");
			mOutputC2.setText("-");
			mOutputL2.setText("-");
		}
	}
    @Override
    protected void onPause() {
        super.onPause();
        // Stores exactly what readprefs reads back. filterNum is saved as its string so that the
        // radio selection returns on the next start.
        SharedPreferences.Editor e = mPreferences.edit();
        e.putString(PREF_HPRESIST,String.valueOf(resist));
        e.putInt(PREF_HPFREQ,freq);
        e.putString(PREF_HPFILTERNUM,filterNum);
        e.apply();
    }
    @Override
	protected void onResume() {
		super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This is true only when the theme setting differs from the one this instance was created
		// with. The restart lets onCreate set the new theme before super.onCreate.
		if (blackTheme & !isBlack | !blackTheme & isBlack)  {
			Intent intent = new Intent(this, this.getClass());
			finish();
			startActivity(intent);
        }
        // Reloads the saved inputs. Neither the fields, the radio buttons nor the outputs are
        // refreshed here.
        readprefs();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // layout uses it.
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hipass);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
		readprefs();
        if (prefs.getBoolean("screenon", true)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        MobileAds.initialize(HipassActivity.this, initializationStatus -> {});
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		EditText inputR = findViewById(R.id.inputREditText);
		EditText inputF = findViewById(R.id.inputFEditText);
		RadioButton inputO1 = findViewById(R.id.inputO1RadioButton);
		RadioButton inputO2 = findViewById(R.id.inputO2RadioButton);
		RadioButton inputO3 = findViewById(R.id.inputO3RadioButton);
		RadioButton inputO4 = findViewById(R.id.inputO4RadioButton);
		// The fields are set before the watchers are attached, so these calls trigger no
		// recalculation.
		inputR.setText(String.valueOf(resist));
		inputF.setText(String.valueOf(freq));
		// Checks only the button matching the saved order and clears the other three. An order
		// outside "1" to "4" leaves the buttons in their layout state.
		switch (filterNum) {
			case "1":
				inputO1.setChecked(true);
				inputO2.setChecked(false);
				inputO3.setChecked(false);
				inputO4.setChecked(false);
				break;
			case "2":
				inputO2.setChecked(true);
				inputO1.setChecked(false);
				inputO3.setChecked(false);
				inputO4.setChecked(false);
				break;
			case "3":
				inputO3.setChecked(true);
				inputO1.setChecked(false);
				inputO2.setChecked(false);
				inputO4.setChecked(false);
				break;
			case "4":
				inputO4.setChecked(true);
				inputO1.setChecked(false);
				inputO2.setChecked(false);
				inputO3.setChecked(false);
				break;
		}
		// These lookups must stay before the calculate call below, which writes to every one of
		// these views and the scheme image.
		mSchemeImageView = findViewById(R.id.schemeImageView);
		mOutputL1TextView = findViewById(R.id.outputL1TextView);
		mOutputC2TextView = findViewById(R.id.outputC2TextView);
		mOutputL2TextView = findViewById(R.id.outputL2TextView);
		mOutputSpad = findViewById(R.id.outputSpad);
		mOutputPhaze = findViewById(R.id.outputPhaze);
		mOutputC1 = findViewById(R.id.outputC1);
		mOutputL1 = findViewById(R.id.outputL1);
		mOutputC2 = findViewById(R.id.outputC2);
		mOutputL2 = findViewById(R.id.outputL2);
		ImageView mGrafImageView = findViewById(R.id.grafImageView);
		if (blackTheme) mGrafImageView.setImageResource(R.drawable.bhigraf);
		else mGrafImageView.setImageResource(R.drawable.higraf);
		calculate();
		TextWatcher rTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Unparsable text, such as an empty field, leaves resist unchanged and skips the
				// recalculation, so the last valid result stays on screen.
				try {
					resist = Double.parseDouble(s.toString());
				}
				catch (NumberFormatException e) {
					return;
				}

				
				calculate();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		
		TextWatcher fTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// The frequency is parsed as an int, so a decimal frequency is ignored like
					// any other unparsable text.
					freq = Integer.parseInt(s.toString());
				}
				catch (NumberFormatException e) {
					return;
				}
				calculate();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		
		inputR.addTextChangedListener(rTextWatcher);
		inputF.addTextChangedListener(fTextWatcher);
		// обработчик для radiobutton
		View.OnClickListener radioClickListener=new View.OnClickListener() {
			// Sets the order that matches the clicked button's id and then recomputes, which also
			// swaps the scheme image and shows or hides the outputs.
			public void onClick(View v) {
				switch(v.getId()) {
					case R.id.inputO1RadioButton:
						filterNum="1";
						break;
					case R.id.inputO2RadioButton:
						filterNum="2";
						break;
					case R.id.inputO3RadioButton:
						filterNum="3";
						break;
					case R.id.inputO4RadioButton:
						filterNum="4";
						break;
				}
				calculate();
			}
		};

		// These are click listeners, and the setChecked calls made in onCreate do not fire them,
		// so restoring the saved order causes no extra recalculation.
		inputO1.setOnClickListener(radioClickListener);
		inputO2.setOnClickListener(radioClickListener);
		inputO3.setOnClickListener(radioClickListener);
		inputO4.setOnClickListener(radioClickListener);

	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu as HicorrectActivity, with items that open the preferences, help and
        // about screens.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuPreferences:
                Intent intent = new Intent(this,CrossPreferenceActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuHelp:
                intent = new Intent(this,HelpActivity.class);
                startActivity(intent);
                return true;
            case R.id.menuAbout:
                intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
