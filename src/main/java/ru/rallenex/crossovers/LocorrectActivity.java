/*
 * Computes a resistor value R and a capacitor value C from three inputs: a resistance, a frequency
 * and a number num. The results are shown in two text views. The inputs live in fields that
 * readprefs loads from a private preferences file in onCreate and onResume and that onPause writes
 * back. Each edit that parses replaces its field, and calculate() then refreshes both outputs. The
 * default preferences decide the dark theme and whether the screen stays on, and onResume restarts
 * the activity when the theme setting no longer matches the one it was built with.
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

public class LocorrectActivity extends AppCompatActivity {

    /**
     * Name of the private preferences file for the inputs. LopassActivity uses the same name, so
     * both screens share one file and are kept apart only by their key names.
     */
    public static final String CROSS_PREF = "crosssettings";
    /**
     * Resistance and num are stored as strings of their Double value and frequency as an int.
     * readprefs and onPause must keep these types in step.
     */
    public static final String PREF_LCRESIST = "lcresist";
    public static final String PREF_LCFREQ = "lcfreq";
    public static final String PREF_LCNUM = "lcnum";

    private SharedPreferences mPreferences;

    /**
     * Current value of the "btheme" setting. onResume refreshes it before comparing it with
     * isBlack.
     */
    private Boolean blackTheme;
    private SharedPreferences prefs;
    /**
     * Set to true only in onCreate when the dark theme is applied, so it records the theme this
     * instance was built with.
     */
    private Boolean isBlack = false;

    /**
     * Inputs used by calculate. readprefs fills them, the text watchers overwrite them and onPause
     * saves them.
     */
    private Double resist;
    private Integer freq;
    private Double num;
    private TextView mOutputR1;
    private TextView mOutputC1;


    /**
     * Loads the three inputs from mPreferences. When a key is absent it falls back to 4.0, 1000
     * and 6.0; the two string values are parsed with Double.valueOf.
     */
    private void readprefs(){
        if (mPreferences.contains(PREF_LCRESIST)) {
            String val = mPreferences.getString(PREF_LCRESIST, "4.0");
            if (val != null) {
                resist = Double.valueOf(val);
            }
            else{
                resist = 4.0;
            }
        }
        else{
            resist = 4.0;
        }
        if (mPreferences.contains(PREF_LCFREQ)) {
            freq = mPreferences.getInt(PREF_LCFREQ, 1000);
        }
        else{
            freq = 1000;
        }
        if (mPreferences.contains(PREF_LCNUM)) {
            String val = mPreferences.getString(PREF_LCNUM, "6.0");
            if (val != null) {
                num = Double.valueOf(val);
            }
            else{
                num = 6.0;
            }
        }
        else{
            num = 6.0;
        }
    }

    /**
     * Writes R and C with three decimals and a unit string, or "-" in both outputs when the inputs
     * fail the check. It needs mOutputR1 and mOutputC1 already found.
     */
    private void calculate(){
        float r, c;
        String strr, strc;

        // 10^(num/10) must exceed 2 so the square root below gets a positive argument. That holds
        // only for num above about 3.01, so num = 3 shows "-", as does a zero or negative
        // resistance or frequency.
        boolean calcok = (resist > 0) & (freq > 0) & (Math.pow(10, num * 0.1) > 2);

        if (calcok)
        {
            // R = resist * (10^(num/20) - 1), and C divides by freq, R and sqrt(10^(num/10) - 2).
            // With the defaults resist = 4, freq = 1000 and num = 6: R ≈ 4 * 0.995 ≈ 3.981,
            // sqrt(3.981 - 2) ≈ 1.408, and C ≈ 159155 / (3981 * 1.408) ≈ 28.40.
            r = (float) (resist  * (Math.pow(10, num * 0.05) - 1));
            // The capacitance depends on the computed resistor value
            c = (float) (159155 / ((freq * (double) r) * Math.sqrt(Math.pow(10, num * 0.1) - 2)));

            // String.format uses the default locale, so the decimal separator may be a comma.
            strr = String.format("%.3f", r) + " " + getResources().getString(R.string.outputRDimTextViewString);
            strc = String.format("%.3f", c) + " " + getResources().getString(R.string.outputCDimTextViewString);

            mOutputR1.setText(strr);
            mOutputC1.setText(strc);

        }
        else
        {
            // Only the output texts change here; the input fields keep whatever the user typed.
            mOutputR1.setText("-");
            mOutputC1.setText("-");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current inputs so that readprefs restores them next time; apply() writes
        // asynchronously.
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putString(PREF_LCRESIST, String.valueOf(resist));
        // Stored with putInt to match getInt in readprefs. SharedPreferences throws
        // ClassCastException if a key is read back as another type.
        preferencesEditor.putInt(PREF_LCFREQ, freq);
        preferencesEditor.putString(PREF_LCNUM, String.valueOf(num));
        preferencesEditor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Reapplied on every resume because the setting may have changed in the preferences
        // screen.
        if (prefs.getBoolean("screenon", true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Restart the activity when the theme setting has changed
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)){
            // Recreating the activity lets onCreate call setTheme with the new setting before any
            // views are inflated.
            Intent intent = new Intent(this, getClass());
            finish();
            startActivity(intent);
        }

        // Reloads the fields from the values onPause just saved. The edit texts and outputs are
        // not touched here.
        readprefs();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView so that the inflated
        // views use it.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme= prefs.getBoolean("btheme", false);
        if (blackTheme){
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locorrect);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
        // The fields must be loaded before the edit texts are filled from them below.
        readprefs();
        if (prefs.getBoolean("screenon", true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Initializes the ads SDK with an empty completion callback and loads a banner into
        // adView.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final EditText resistEditText = findViewById(R.id.inputREditText);
        final EditText freqEditText = findViewById(R.id.inputFEditText);
        final EditText numEditText = findViewById(R.id.inputNEditText);
        // These texts are set before the watchers are attached, so they don't trigger calculate;
        // the explicit call further down does the first computation.
        resistEditText.setText(String.valueOf(resist));
        freqEditText.setText(String.valueOf(freq));
        numEditText.setText(String.valueOf(num));

        // Must be found before calculate() runs, because it writes to them.
        mOutputR1 = findViewById(R.id.outputR1);
        mOutputC1 = findViewById(R.id.outputC1);

        ImageView grafImageView = findViewById(R.id.grafImageView);
        if (blackTheme){
            grafImageView.setImageResource(R.drawable.blocorrectgraf);
        }
        else{
            grafImageView.setImageResource(R.drawable.locorrectgraf);
        }


        ImageView schemeImageView = findViewById(R.id.schemeImageView);
        if (blackTheme){
            schemeImageView.setImageResource(R.drawable.blocorrect);
        }
        else{
            schemeImageView.setImageResource(R.drawable.locorrect);
        }


        calculate();

        // Each watcher parses its field on every change. When parsing throws, for example on an
        // empty field or a lone minus sign, the exception is swallowed, the previous value stays
        // and nothing is recomputed.
        TextWatcher mTextWatcherRES = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    resist = Double.parseDouble(s.toString());
                    calculate();
                }catch (NumberFormatException e){
                }
            }
        };
        TextWatcher mTextWatcherHZ = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // parseInt rejects a decimal point, so typing 1000.5 leaves freq at its last
                    // whole value.
                    freq = Integer.parseInt(s.toString());
                    calculate();
                }catch (NumberFormatException e){
                }
            }
        };

        TextWatcher mTextWatcherNUM = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    num = Double.parseDouble(s.toString());
                    calculate();
                }catch (NumberFormatException e){
                }
            }
        };

        resistEditText.addTextChangedListener(mTextWatcherRES);
        freqEditText.addTextChangedListener(mTextWatcherHZ);
        numEditText.addTextChangedListener(mTextWatcherNUM);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its own activity; other ids go to the superclass.
        switch (item.getItemId()){
            case R.id.menuPreferences:
                startActivity(new Intent(this, CrossPreferenceActivity.class));
                return true;
            case R.id.menuAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.menuHelp:
                startActivity(new Intent(this, HelpActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
