/*
 * Takes a resistance, a frequency and a filter order from 1 to 4. For that order it shows up to
 * four computed values in outputs L1, C1, L2 and C2, together with a circuit image, a slope and a
 * phase. The inputs live in fields that readprefs loads from the shared private preferences file
 * in onCreate and onResume and that onPause saves. The edit-text watchers and the radio-button
 * click listener each update one field and call calculate(), which rewrites the output views. The
 * default preferences control the dark theme and keeping the screen on, and onResume restarts the
 * activity when the theme setting differs from the one it was built with.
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

public class LopassActivity extends AppCompatActivity {

    /**
     * Same file name as LocorrectActivity. The "lp" key prefix keeps this screen's values apart
     * from the other screen's.
     */
    public static final String CROSS_PREF = "crosssettings";

    public static final String PREF_LPRESIST = "lpresist";
    public static final String PREF_LPFREQ = "lpfreq";
    /**
     * The order is stored as a string from "1" to "4", the same form the switches compare against.
     */
    public static final String PREF_LPFILTERNUM = "lpfilternum";

    private SharedPreferences mPreferences;

    /**
     * Current "btheme" value. calculate reads it each time to pick light or dark circuit images.
     */
    private Boolean blackTheme;
    private SharedPreferences prefs;
    /**
     * Set to true only in onCreate when the dark theme is applied, so it records the theme this
     * instance was built with.
     */
    private Boolean isBlack = false;

    private Double resist;
    private Integer freq;
    /**
     * Filter order as a string. Both switches act only on "1" to "4", so any other value leaves
     * the views and radio buttons as they are.
     */
    private String filterNum;

    /**
     * Value views. The C1, L2 and C2 rows, with their label views, are hidden for orders that
     * don't use them.
     */
    private TextView mOutputL1;
    private TextView mOutputC1;
    private TextView mOutputL2;
    private TextView mOutputC2;
    private TextView mOutputSpad;
    private TextView mOutputPhaze;
    private ImageView mSchemeImageView;
    private TextView mOutputC1TextView;
    private TextView mOutputL2TextView;
    private TextView mOutputC2TextView;


    /**
     * Loads the inputs from mPreferences, falling back to resistance 4.0, frequency 500 and order
     * "2" when a key is absent.
     */
    private void readprefs(){
        if (mPreferences.contains(PREF_LPRESIST)) {
            String val = mPreferences.getString(PREF_LPRESIST, "4.0");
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
        if (mPreferences.contains(PREF_LPFREQ)) {
            freq = mPreferences.getInt(PREF_LPFREQ, 500);
        }
        else{
            freq = 500;
        }
        if (mPreferences.contains(PREF_LPFILTERNUM)) {
            filterNum = mPreferences.getString(PREF_LPFILTERNUM, "2");
        }
        else{
            filterNum = "2";
        }
    }

    /**
     * For a valid order, sets the circuit image for the theme, the slope text (6 per order) and
     * phase text (-45 per order), the values with three decimals, and which rows are visible. When
     * the check fails, only the four value texts become "-". Images, slope, phase and visibility
     * keep their last state.
     */
    private void calculate(){
        // Requiring both inputs to be positive keeps resist * freq above zero, so the divisions
        // below never divide by zero.
        boolean calcok = (resist > 0) & (freq > 0);

        if (calcok) {
          // filterNum is the filter order
          switch (filterNum) {
              // Order 1 has a single value, L1 = 159.155 * resist / freq. With resist = 4 and freq
              // = 500 that gives 636.62 / 500 ≈ 1.273.
              case "1":
                  if (blackTheme){
                      mSchemeImageView.setImageResource(R.drawable.blo1);
                  }
                  else{
                      mSchemeImageView.setImageResource(R.drawable.lo1);
                  }
                  String spads = "6" + " " + getResources().getString(R.string.outputSpadDimTextViewString);
                  mOutputSpad.setText(spads);
                  String phazes = "-45" + " " + getResources().getString(R.string.outputPhazeDimTextViewString);
                  mOutputPhaze.setText(phazes);

                  float tempf;
                  String temps;

                  tempf = (float) (159.155 * resist / freq);
                  temps = String.format("%.3f", tempf) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  mOutputL1.setText(temps);

                  // INVISIBLE keeps the rows' layout space. Their previous texts stay in place,
                  // only hidden.
                  mOutputC1TextView.setVisibility(View.INVISIBLE);
                  mOutputC1.setVisibility(View.INVISIBLE);
                  mOutputL2TextView.setVisibility(View.INVISIBLE);
                  mOutputL2.setVisibility(View.INVISIBLE);
                  mOutputC2TextView.setVisibility(View.INVISIBLE);
                  mOutputC2.setVisibility(View.INVISIBLE);

                  break;
              // Order 2 with resist = 4 and freq = 500: L1 = 318.31 * 4 / 500 ≈ 2.546 and C1 =
              // 79577 / 2000 ≈ 39.79.
              case "2":
                  if (blackTheme){
                      mSchemeImageView.setImageResource(R.drawable.blo2);
                  }
                  else{
                      mSchemeImageView.setImageResource(R.drawable.lo2);
                  }

                  // spads, phazes, tempf and temps were declared under case "1". The whole switch
                  // body is one scope in Java, so later cases can assign and reuse them.
                  spads = "12" + " " + getResources().getString(R.string.outputSpadDimTextViewString);
                  mOutputSpad.setText(spads);
                  phazes = "-90" + " " + getResources().getString(R.string.outputPhazeDimTextViewString);
                  mOutputPhaze.setText(phazes);

                  float tempc;

                  tempf = (float) (318.31 * resist / freq);
                  tempc = (float) (79577 / (resist * freq));
                  temps = String.format("%.3f", tempf) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  String temps1 = String.format("%.3f", tempc) + " " + getResources().getString(R.string.outputCDimTextViewString);
                  mOutputL1.setText(temps);
                  mOutputC1.setText(temps1);

                  mOutputC1TextView.setVisibility(View.VISIBLE);
                  mOutputC1.setVisibility(View.VISIBLE);
                  mOutputL2TextView.setVisibility(View.INVISIBLE);
                  mOutputL2.setVisibility(View.INVISIBLE);
                  mOutputC2TextView.setVisibility(View.INVISIBLE);
                  mOutputC2.setVisibility(View.INVISIBLE);

                  break;
              // Order 3 with resist = 4 and freq = 500: L1 = 238.73 * 4 / 500 ≈ 1.910, C1 = 212206
              // / 2000 ≈ 106.10 and L2 = 79.577 * 4 / 500 ≈ 0.637.
              case "3":
                  if (blackTheme){
                      mSchemeImageView.setImageResource(R.drawable.blo3);
                  }
                  else{
                      mSchemeImageView.setImageResource(R.drawable.lo3);
                  }

                  spads = "18" + " " + getResources().getString(R.string.outputSpadDimTextViewString);
                  mOutputSpad.setText(spads);
                  phazes = "-135" + " " + getResources().getString(R.string.outputPhazeDimTextViewString);
                  mOutputPhaze.setText(phazes);

                  float templ2;

                  tempf = (float) (238.73 * resist / freq);
                  tempc = (float) (212206 / (resist * freq));
                  templ2 = (float) (79.577 * resist / freq);
                  temps = String.format("%.3f", tempf) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  temps1 = String.format("%.3f", tempc) + " " + getResources().getString(R.string.outputCDimTextViewString);
                  String temps2 = String.format("%.3f", templ2) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  mOutputL1.setText(temps);
                  mOutputC1.setText(temps1);
                  mOutputL2.setText(temps2);

                  mOutputC1TextView.setVisibility(View.VISIBLE);
                  mOutputC1.setVisibility(View.VISIBLE);
                  mOutputL2TextView.setVisibility(View.VISIBLE);
                  mOutputL2.setVisibility(View.VISIBLE);
                  mOutputC2TextView.setVisibility(View.INVISIBLE);
                  mOutputC2.setVisibility(View.INVISIBLE);
                  break;
              // Order 4 with resist = 4 and freq = 500: L1 ≈ 2.401, C1 = 253214 / 2000 ≈ 126.61,
              // L2 ≈ 1.200 and C2 = 56269 / 2000 ≈ 28.13.
              case "4":
                  if (blackTheme){
                      mSchemeImageView.setImageResource(R.drawable.blo4);
                  }
                  else{
                      mSchemeImageView.setImageResource(R.drawable.lo4);
                  }

                  spads = "24" + " " + getResources().getString(R.string.outputSpadDimTextViewString);
                  mOutputSpad.setText(spads);
                  phazes = "-180" + " " + getResources().getString(R.string.outputPhazeDimTextViewString);
                  mOutputPhaze.setText(phazes);

                  float tempc2;
                  tempf = (float) (300.11 * resist / freq);
                  tempc = (float) (253214 / (resist * freq));
                  templ2 = (float) (150.05 * resist / freq);
                  tempc2 = (float) (56269 / (resist * freq));

                  temps = String.format("%.3f", tempf) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  temps1 = String.format("%.3f", tempc) + " " + getResources().getString(R.string.outputCDimTextViewString);
                  temps2 = String.format("%.3f", templ2) + " " + getResources().getString(R.string.outputLDimTextViewString);
                  String temps3 = String.format("%.3f", tempc2) + " " + getResources().getString(R.string.outputCDimTextViewString);
                  mOutputL1.setText(temps);
                  mOutputC1.setText(temps1);
                  mOutputL2.setText(temps2);
                  mOutputC2.setText(temps3);

                  mOutputC1TextView.setVisibility(View.VISIBLE);
                  mOutputC1.setVisibility(View.VISIBLE);
                  mOutputL2TextView.setVisibility(View.VISIBLE);
                  mOutputL2.setVisibility(View.VISIBLE);
                  mOutputC2TextView.setVisibility(View.VISIBLE);
                  mOutputC2.setVisibility(View.VISIBLE);
                  break;
          }
        }
        else
        {
            // Uses the same outputs as the valid case, so a later valid input overwrites these
            // dashes.
            mOutputL1.setText("-");
            mOutputC1.setText("-");
            mOutputL2.setText("-");
            mOutputC2.setText("-");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the inputs for readprefs on the next start; apply() writes asynchronously.
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putString(PREF_LPRESIST, String.valueOf(resist));
        // Stored with putInt to match getInt in readprefs. Reading a key back as another type
        // makes SharedPreferences throw ClassCastException.
        preferencesEditor.putInt(PREF_LPFREQ, freq);
        preferencesEditor.putString(PREF_LPFILTERNUM, filterNum);
        preferencesEditor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        // Reapplied on each resume because the setting may have changed in the preferences screen.
        if (prefs.getBoolean("screenon", true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Restart the activity when the theme setting has changed
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)){
            // Recreating the activity lets onCreate call setTheme with the new setting before
            // inflation.
            Intent intent = new Intent(this, getClass());
            finish();
            startActivity(intent);
        }

        // Reloads the fields from the values onPause just saved. The edit texts, radio buttons and
        // outputs are not refreshed here.
        readprefs();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be chosen before super.onCreate and setContentView so the inflated views
        // pick it up.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme= prefs.getBoolean("btheme", false);
        if (blackTheme){
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lopass);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
        // Must run before the edit texts and the radio switch below read resist, freq and
        // filterNum.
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
        final RadioButton radioO1 = findViewById(R.id.inputO1RadioButton);
        final RadioButton radioO2 = findViewById(R.id.inputO2RadioButton);
        final RadioButton radioO3 = findViewById(R.id.inputO3RadioButton);
        final RadioButton radioO4 = findViewById(R.id.inputO4RadioButton);

        // These texts are set before the watchers are attached, so they don't trigger calculate;
        // the explicit call below handles the first computation.
        resistEditText.setText(String.valueOf(resist));
        freqEditText.setText(String.valueOf(freq));

        // Checks the button that matches the saved order and explicitly clears the other three.
        // For a string outside "1" to "4", no button is changed.
        switch (filterNum) {
            case "1":
                radioO1.setChecked(true);
                radioO2.setChecked(false);
                radioO3.setChecked(false);
                radioO4.setChecked(false);
                break;
            case "2":
                radioO2.setChecked(true);
                radioO1.setChecked(false);
                radioO3.setChecked(false);
                radioO4.setChecked(false);
                break;
            case "3":
                radioO3.setChecked(true);
                radioO1.setChecked(false);
                radioO2.setChecked(false);
                radioO4.setChecked(false);
                break;
            case "4":
                radioO4.setChecked(true);
                radioO1.setChecked(false);
                radioO2.setChecked(false);
                radioO3.setChecked(false);
                break;
        }

        // All of these must be found before the calculate() call below, because every branch of it
        // writes to them.
        mSchemeImageView = findViewById(R.id.schemeImageView);
        mOutputC1TextView = findViewById(R.id.outputC1TextView);
        mOutputL2TextView = findViewById(R.id.outputL2TextView);
        mOutputC2TextView = findViewById(R.id.outputC2TextView);
        mOutputSpad = findViewById(R.id.outputSpad);
        mOutputPhaze = findViewById(R.id.outputPhaze);
        mOutputL1 = findViewById(R.id.outputL1);
        mOutputC1 = findViewById(R.id.outputC1);
        mOutputL2 = findViewById(R.id.outputL2);
        mOutputC2 = findViewById(R.id.outputC2);

        ImageView grafImageView = findViewById(R.id.grafImageView);
        // The graph image is chosen only here, once per theme, unlike the circuit image, which
        // calculate sets each time.
        if (blackTheme){
            grafImageView.setImageResource(R.drawable.blograf);
        }
        else{
            grafImageView.setImageResource(R.drawable.lograf);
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
                    // parseInt rejects a decimal point, so typing 500.5 leaves freq at its last
                    // whole value.
                    freq = Integer.parseInt(s.toString());
                    calculate();
                }catch (NumberFormatException e){
                }
            }
        };

        resistEditText.addTextChangedListener(mTextWatcherRES);
        freqEditText.addTextChangedListener(mTextWatcherHZ);

        // One listener serves all four buttons. It maps the clicked button's id to the order
        // string and recomputes, even when the clicked button was already checked.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.inputO1RadioButton:
                        filterNum = "1";
                        break;
                    case R.id.inputO2RadioButton:
                        filterNum = "2";
                        break;
                    case R.id.inputO3RadioButton:
                        filterNum = "3";
                        break;
                    case R.id.inputO4RadioButton:
                        filterNum = "4";
                        break;
                }
                calculate();
            }
        };

        // Click listeners fire only on user taps, so the setChecked calls above do not reach them.
        radioO1.setOnClickListener(onClickListener);
        radioO2.setOnClickListener(onClickListener);
        radioO3.setOnClickListener(onClickListener);
        radioO4.setOnClickListener(onClickListener);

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
