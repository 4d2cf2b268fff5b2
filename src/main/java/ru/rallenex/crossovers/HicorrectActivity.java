/*
 * Computes a resistance value r1 and an inductance value l1 from a resistance, a whole-number
 * frequency and a third input num, and redraws them after every valid edit on a portrait-locked
 * screen. readprefs loads the three inputs from the private crosssettings store, with defaults
 * 4.0, 1000 and 6.0. onCreate fills the text fields from those values, runs calculate once and
 * then attaches text watchers that update one input each and recompute. onPause saves the inputs
 * back. onResume reapplies the app-wide keep-screen-on and dark-theme settings, and restarts the
 * activity when the theme differs from the one it was created with.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class HicorrectActivity extends AppCompatActivity {
    /**
     * Current inputs. A watcher assigns one of these only when its text parses, so each always
     * holds the last valid entry.
     */
    private Double resist;
    private Integer freq;
    private Double num;
 	/**
 	 * Private store, shared by name with HipassActivity, that keeps this screen's inputs under the
 	 * hc keys. The prefs field below is the default store that holds the app-wide theme and screen
 	 * settings.
 	 */
 	private SharedPreferences mPreferences;
    public static final String CROSS_PREF = "crosssettings";
	public static final String PREF_HCRESIST = "hcresist";
	public static final String PREF_HCFREQ = "hcfreq";
    public static final String PREF_HCNUM = "hcnum";
    private TextView mOutputR1;
	private TextView mOutputL1;
	private Boolean blackTheme;
	private SharedPreferences prefs;
	/**
	 * Records whether this instance was created with the black theme, so that onResume can tell
	 * when the setting has changed since then.
	 */
	private Boolean isBlack=false;
	
	
	/**
	 * A missing key falls back to its default. resist and num are stored as strings by onPause and
	 * parsed back here, while freq is stored as an int.
	 */
	private void readprefs() {
		if (mPreferences.contains(PREF_HCRESIST)) {
			String v = mPreferences.getString(PREF_HCRESIST,"4.0");
			if (v!=null) resist = Double.valueOf(v); else resist = 4.0;
		}
		else resist = 4.0;
		if (mPreferences.contains(PREF_HCFREQ)) freq = mPreferences.getInt(PREF_HCFREQ,1000);
		else freq = 1000;
        if (mPreferences.contains(PREF_HCNUM)) {
            String v = mPreferences.getString(PREF_HCNUM,"6.0");
            if (v!=null) num = Double.valueOf(v); else num = 6.0;
        }
        else num = 6.0;
     }
	 private void calculate() {
	 	float r1 = 0;
	 	float l1 = 0;
		// A resistance or frequency of zero or less, or a num with 10^(num/10) not above 2 (about
		// 3.0103 or less, where the root below fails), shows dashes instead of numbers.
		boolean doCalc = (resist>0) & (freq>0) & (Math.pow(10,(num*0.1))>2);
		if (doCalc) {
			// With resist 4 and num 6, 10^0.3 is about 1.9953, so r1 = 4 × 0.9953 ≈ 3.981.
			r1 =  (float) (resist*(Math.pow(10,(num*0.05))-1));
			// Continuing the same example with freq 1000: 10^0.6 − 2 ≈ 1.981, its root is about
			// 1.4075, and l1 = 159.15 × 3.981 / (1000 × 1.4075) ≈ 0.450.
			l1 = (float) (159.15*r1/(freq*Math.sqrt(Math.pow(10,(num*0.1))-2)));
			// Each value is shown with three decimals, followed by its unit text from the string
			// resources.
			String s1 = String.format("%.3f",r1)+" "+getResources().getString(R.string.outputRDimTextViewString);
			String s2 = String.format("%.3f",l1)+" "+getResources().getString(R.string.outputLDimTextViewString);
			mOutputR1.setText(s1);
			mOutputL1.setText(s2);
		}
		else {
			mOutputR1.setText("-");
			mOutputL1.setText("-");
		}
	 }
    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current inputs so that readprefs restores them on the next onCreate or
        // onResume. apply writes the change asynchronously.
        SharedPreferences.Editor e = mPreferences.edit();
        e.putString(PREF_HCRESIST,String.valueOf(resist));
        e.putInt(PREF_HCFREQ,freq);
        e.putString(PREF_HCNUM,String.valueOf(num));
        e.apply();
    }
	@Override
	protected void onResume() {
		super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
		blackTheme = prefs.getBoolean("btheme", false);
		if (prefs.getBoolean("screenon", true)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This is true only when the saved theme setting and the theme this instance was built
		// with differ. Finishing and restarting the same class lets onCreate set the new theme
		// before super.onCreate.
		if (blackTheme & !isBlack | !blackTheme & isBlack)  {
			Intent intent = new Intent(this, this.getClass());
			finish();
			startActivity(intent);
		}
		// Reloads the inputs saved by onPause. The text fields and outputs are not refreshed here.
		readprefs();
	}
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
       prefs = PreferenceManager.getDefaultSharedPreferences(this);
	   blackTheme = prefs.getBoolean("btheme", false);
       // The theme has to be set before super.onCreate and setContentView, or the layout will not
       // use it.
       if (blackTheme) {
           setTheme(R.style.AppThemeBlack);
		   isBlack = true;
	   }
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_hicorrect);
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	   
		mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
		readprefs();
        if (prefs.getBoolean("screenon", true)) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


       MobileAds.initialize(HicorrectActivity.this, initializationStatus -> {});
       AdView mAdView = findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build();
       mAdView.loadAd(adRequest);


		EditText inputR = findViewById(R.id.inputREditText);
		EditText inputF = findViewById(R.id.inputFEditText);
        EditText inputN = findViewById(R.id.inputNEditText);
		// The fields are filled before the watchers are attached, so these setText calls trigger
		// no recalculation. That is why calculate is called once explicitly below.
		inputR.setText(String.valueOf(resist));
		inputF.setText(String.valueOf(freq));
        inputN.setText(String.valueOf(num));
		mOutputR1 = findViewById(R.id.outputR1);
		mOutputL1 = findViewById(R.id.outputL1);
		ImageView mGrafImageView = findViewById(R.id.grafImageView);
		if (blackTheme) mGrafImageView.setImageResource(R.drawable.bhicorrectgraf);
		else mGrafImageView.setImageResource(R.drawable.hicorrectgraf);
		ImageView mSchemeImageView = findViewById(R.id.schemeImageView);
		if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bhicorrect);
		else mSchemeImageView.setImageResource(R.drawable.hicorrect);
		calculate();
		TextWatcher rTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Text that does not parse, such as an empty field, leaves resist unchanged and
				// skips the recalculation, so the outputs keep the last valid result.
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
					// The frequency is parsed as an int, so a decimal entry is rejected like any
					// other unparsable text.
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
        TextWatcher nTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    num = Double.parseDouble(s.toString());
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
        inputN.addTextChangedListener(nTextWatcher);

	}
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu as HipassActivity. Each item opens its activity on top of this one.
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
