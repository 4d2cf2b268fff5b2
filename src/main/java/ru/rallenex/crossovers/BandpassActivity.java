/*
 * Computes component values for a passive band-pass filter of order 1 to 4 from a load resistance
 * and two band-edge frequencies, and shows them next to a matching schematic. onCreate restores
 * the inputs through readprefs, fills the input fields and radio buttons, looks up the output
 * views and runs calculate once. It then attaches listeners that update the shared fields resist,
 * freq1, freq2 and filterNum and call calculate again after each change. onPause writes those four
 * fields to a private preferences file that readprefs loads back, while theme and screen settings
 * come from the default preferences and are rechecked in onResume.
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

public class BandpassActivity extends AppCompatActivity {
    /**
     * Keys for the four inputs inside the CROSS_PREF file; resistance and filter order are stored
     * as strings, the two frequencies as ints.
     */
    public static final String PREF_BPRESIST = "bpresist";
    public static final String PREF_BPFREQ1 = "bpfreq1";
    public static final String PREF_BPFREQ2 = "bpfreq2";

    public static final String PREF_BPFILTERNUM = "bpfilternum";
    /**
     * Name of the private preferences file holding the inputs, kept apart from the default
     * preferences that hold the "btheme" and "screenon" settings.
     */
    public static final String CROSS_PREF = "crosssettings";

    /**
     * Default preferences, read for "btheme" and "screenon" in onCreate and again in onResume.
     */
    private SharedPreferences prefs;
    /**
     * blackTheme mirrors the current preference value; isBlack records whether onCreate actually
     * applied the dark theme, so onResume can detect a preference change made while this activity
     * was in the background.
     */
    private Boolean blackTheme, isBlack = false;
    private SharedPreferences mPreferences;
    /**
     * Current inputs shared by readprefs, calculate, the listeners and onPause; filterNum holds
     * the order as a string "1" to "4", and any other value makes calculate change nothing.
     */
    private Double resist;
    private Integer freq1, freq2;
    private String filterNum;

    private ImageView mSchemeImageView;
    /**
     * Label views for rows 2 to 4, hidden or shown together with their value views according to
     * the order; row 1 has only value views, which stay visible.
     */
    private TextView mOutputC2TextView, mOutputL2TextView, mOutputC3TextView, mOutputL3TextView, mOutputC4TextView, mOutputL4TextView;            //  для отображения цифровых значений расчетов
    private TextView mOutputC1, mOutputL1, mOutputC2, mOutputL2, mOutputC3, mOutputL3, mOutputC4, mOutputL4;

    /**
     * Loads each input from CROSS_PREF, falling back to 4.0, 500, 5000 and "2" when a key is
     * absent. The resistance goes through a string because SharedPreferences has no double type:
     * onPause writes it with String.valueOf, e.g. "4.0", and Double.valueOf parses it back.
     */
    private void readprefs() {                                                          //  чтение настроек
        if (mPreferences.contains(PREF_BPRESIST)) {
            String s = mPreferences.getString(PREF_BPRESIST, "4.0");
            resist = s != null ? Double.valueOf(s) : 4.0;
        } else    resist = 4.0;
        if (mPreferences.contains(PREF_BPFREQ1))
            freq1 = mPreferences.getInt(PREF_BPFREQ1, 500);
        else freq1 = 500;
        if (mPreferences.contains(PREF_BPFREQ2))
            freq2 = mPreferences.getInt(PREF_BPFREQ2, 5000);
        else freq2 = 5000;
        if (mPreferences.contains(PREF_BPFILTERNUM))
            filterNum = mPreferences.getString(PREF_BPFILTERNUM, "2");
        else filterNum = "2";

    }

    /**
     * Fills the output views from the current fields. Every order follows one pattern: one element
     * of each L–C pair is sized from resist and the bandwidth freq2 - freq1, and its partner is
     * derived from it through freq1 * freq2. As a result, each pair's product depends only on the
     * band edges. The method then picks the schematic for the current theme and shows exactly as
     * many rows as the order needs.
     */
    private void calculate() {                                                            //  производим расчеты
        double L1 = 0, L2, L3, L4, C1 = 0, C2, C3, C4;
        //  коэффициенты для расчета номиналов
        final double lOrder1 = 159.15, cPair = 25330, c2Order2 = 79577, lOrder2 = 318.31, c2Order3 = 212206, l1Order3 = 238.73, l3Order3 = 79.577, l1Order4 = 300.11, c2Order4 = 253214, l3Order4 = 150.05, c4Order4 = 56269, lPair = 25.33;
        boolean check;
        // Bitwise & evaluates all three tests; requiring freq2 > freq1 keeps the bandwidth divisor
        // used below positive and never zero.
        check = (resist > 0) & (freq1 > 0) & (freq2 > freq1);
        if (check) {
            switch (filterNum) {
                case "1":                                                 //  для фильтра 1 порядка
                    if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bband1);
                    else mSchemeImageView.setImageResource(R.drawable.band1);
                    // Order 1 with resist 4, freq1 500, freq2 5000: L1 = 159.15 * 4 / 4500 ≈
                    // 0.1415, then C1 = 25330 / (500 * 5000 * 0.1415 / 1000) = 25330 / 353.7 ≈
                    // 71.62. The float cast rounds each value to float precision.
                    L1 = (float) (lOrder1 * resist / (freq2 - freq1));                        //  расчитываем катушку
                    // Casting freq1 to double before multiplying keeps freq1 * freq2 out of int
                    // arithmetic, where 50000 * 50000 = 2.5e9 would overflow.
                    C1 = (float) (cPair / ((double) freq1 * freq2 * L1 / 1.e3));

                    // String.format uses the default locale, so the decimal separator may be a
                    // comma; three decimals are shown, followed by a unit label from the string
                    // resources.
                    String c1text = String.format("%.3f", C1) + " " + getResources().getString(R.string.outputCDimTextViewString);            //  преобразуем в строки
                    String l1text = String.format("%.3f", L1) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    mOutputC1.setText(c1text);
                    mOutputL1.setText(l1text);

                    // INVISIBLE hides rows 2 to 4 but, unlike GONE, keeps their space in the
                    // layout.
                    mOutputC2TextView.setVisibility(View.INVISIBLE);
                    mOutputC2.setVisibility(View.INVISIBLE);
                    mOutputL2TextView.setVisibility(View.INVISIBLE);
                    mOutputL2.setVisibility(View.INVISIBLE);
                    mOutputC3TextView.setVisibility(View.INVISIBLE);
                    mOutputC3.setVisibility(View.INVISIBLE);
                    mOutputL3TextView.setVisibility(View.INVISIBLE);
                    mOutputL3.setVisibility(View.INVISIBLE);
                    mOutputC4TextView.setVisibility(View.INVISIBLE);
                    mOutputC4.setVisibility(View.INVISIBLE);
                    mOutputL4TextView.setVisibility(View.INVISIBLE);
                    mOutputL4.setVisibility(View.INVISIBLE);
                    break;
                case "2":                                                 //  для фильтра 2 порядка
                    if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bband2);
                    else mSchemeImageView.setImageResource(R.drawable.band2);
                    // Order 2 with the defaults 4, 500 and 5000: L1 = 4 * 318.31 / 4500 ≈ 0.2829,
                    // C1 = 25330 / (2500000 * 0.2829 / 1000) ≈ 35.81; C2 = 79577 / (4 * 4500) ≈
                    // 4.421, L2 = 25.33 / (2500000 * 4.421 / 1e6) ≈ 2.292.
                    L1 = (float) (resist * lOrder2 / (freq2 - freq1));                        //  расчитываем катушку
                    C1 = (float) (cPair / ((double) freq1 * freq2 * L1 / 1.e3));

                    // In the second pair the capacitor is the bandwidth-based element, falling as
                    // resist rises, and the inductor is derived from it: the reverse of the first
                    // pair.
                    C2 = (float) (c2Order2 / (resist * (freq2 - freq1)));
                    L2 = (float) (lPair / ((double) freq1 * freq2 * C2 / 1.e6));

                    String c1Text = String.format("%.3f", C1) + " " + getResources().getString(R.string.outputCDimTextViewString);            //  преобразуем в строки
                    String l1Text = String.format("%.3f", L1) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    String c2Text = String.format("%.3f", C2) + " " + getResources().getString(R.string.outputCDimTextViewString);            //  преобразуем в строки
                    String l2Text = String.format("%.3f", L2) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    mOutputC1.setText(c1Text);
                    mOutputL1.setText(l1Text);
                    mOutputC2.setText(c2Text);
                    mOutputL2.setText(l2Text);

                    mOutputC2TextView.setVisibility(View.VISIBLE);
                    mOutputC2.setVisibility(View.VISIBLE);
                    mOutputL2TextView.setVisibility(View.VISIBLE);
                    mOutputL2.setVisibility(View.VISIBLE);
                    mOutputC3TextView.setVisibility(View.INVISIBLE);
                    mOutputC3.setVisibility(View.INVISIBLE);
                    mOutputL3TextView.setVisibility(View.INVISIBLE);
                    mOutputL3.setVisibility(View.INVISIBLE);
                    mOutputC4TextView.setVisibility(View.INVISIBLE);
                    mOutputC4.setVisibility(View.INVISIBLE);
                    mOutputL4TextView.setVisibility(View.INVISIBLE);
                    mOutputL4.setVisibility(View.INVISIBLE);
                    break;
                case "3":                                                 //  для фильтра 3 порядка
                    if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bband3);
                    else mSchemeImageView.setImageResource(R.drawable.band3);
                    // Third order repeats the two pairs with its own factors and adds a third pair
                    // that, like the first, starts from the inductor.
                    L1 = (float) (resist * l1Order3 / (freq2 - freq1));                        //  расчитываем катушку
                    C1 = (float) (cPair / ((double) freq1 * freq2 * L1 / 1.e3));

                    C2 = (float) (c2Order3 / (resist * (freq2 - freq1)));
                    L2 = (float) (lPair / ((double) freq1 * freq2 * C2 / 1.e6));

                    L3 = (float) (resist * l3Order3 / (freq2 - freq1));
                    C3 = (float) (cPair / ((double) freq1 * freq2 * L3 / 1.e3));

                    // These assignments reuse the String variables declared in case "2", because
                    // all cases of a switch share one block scope.
                    c1Text = String.format("%.3f", C1) + " " + getResources().getString(R.string.outputCDimTextViewString);            //  преобразуем в строки
                    l1Text = String.format("%.3f", L1) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    c2Text = String.format("%.3f", C2) + " " + getResources().getString(R.string.outputCDimTextViewString);
                    l2Text = String.format("%.3f", L2) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    String c3Text = String.format("%.3f", C3) + " " + getResources().getString(R.string.outputCDimTextViewString);
                    String l3Text = String.format("%.3f", L3) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    mOutputC1.setText(c1Text);
                    mOutputL1.setText(l1Text);
                    mOutputC2.setText(c2Text);
                    mOutputL2.setText(l2Text);
                    mOutputC3.setText(c3Text);
                    mOutputL3.setText(l3Text);

                    mOutputC2TextView.setVisibility(View.VISIBLE);
                    mOutputC2.setVisibility(View.VISIBLE);
                    mOutputL2TextView.setVisibility(View.VISIBLE);
                    mOutputL2.setVisibility(View.VISIBLE);
                    mOutputC3TextView.setVisibility(View.VISIBLE);
                    mOutputC3.setVisibility(View.VISIBLE);
                    mOutputL3TextView.setVisibility(View.VISIBLE);
                    mOutputL3.setVisibility(View.VISIBLE);
                    mOutputC4TextView.setVisibility(View.INVISIBLE);
                    mOutputC4.setVisibility(View.INVISIBLE);
                    mOutputL4TextView.setVisibility(View.INVISIBLE);
                    mOutputL4.setVisibility(View.INVISIBLE);
                    break;
                case "4":                                                 //  для фильтра 4 порядка
                    if (blackTheme) mSchemeImageView.setImageResource(R.drawable.bband4);
                    else mSchemeImageView.setImageResource(R.drawable.band4);
                    // Fourth order alternates the pairs: pairs 1 and 3 start from the inductor,
                    // pairs 2 and 4 from the capacitor.
                    L1 = (float) (resist * l1Order4 / (freq2 - freq1));                        //  расчитываем катушку 1
                    C1 = (float) (cPair / ((double) freq1 * freq2 * L1 / 1.e3));

                    C2 = (float) (c2Order4 / (resist * (freq2 - freq1)));                        //  расчитываем конденсатор 2
                    L2 = (float) (lPair / ((double) freq1 * freq2 * C2 / 1.e6));

                    L3 = (float) (resist * l3Order4 / (freq2 - freq1));                        //  расчитываем катушку 3
                    C3 = (float) (cPair / ((double) freq1 * freq2 * L3 / 1.e3));

                    C4 = (float) (c4Order4 / (resist * (freq2 - freq1)));                        //  расчитываем конденсатор 4
                    L4 = (float) (lPair / ((double) freq1 * freq2 * C4 / 1.e6));

                    c1Text = String.format("%.3f", C1) + " " + getResources().getString(R.string.outputCDimTextViewString);            //  преобразуем в строки
                    l1Text = String.format("%.3f", L1) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    c2Text = String.format("%.3f", C2) + " " + getResources().getString(R.string.outputCDimTextViewString);
                    l2Text = String.format("%.3f", L2) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    c3Text = String.format("%.3f", C3) + " " + getResources().getString(R.string.outputCDimTextViewString);
                    l3Text = String.format("%.3f", L3) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    String c4Text = String.format("%.3f", C4) + " " + getResources().getString(R.string.outputCDimTextViewString);
                    String l4Text = String.format("%.3f", L4) + " " + getResources().getString(R.string.outputLDimTextViewString);
                    mOutputC1.setText(c1Text);
                    mOutputL1.setText(l1Text);
                    mOutputC2.setText(c2Text);
                    mOutputL2.setText(l2Text);
                    mOutputC3.setText(c3Text);
                    mOutputL3.setText(l3Text);
                    mOutputC4.setText(c4Text);
                    mOutputL4.setText(l4Text);

                    mOutputC2TextView.setVisibility(View.VISIBLE);
                    mOutputC2.setVisibility(View.VISIBLE);
                    mOutputL2TextView.setVisibility(View.VISIBLE);
                    mOutputL2.setVisibility(View.VISIBLE);
                    mOutputC3TextView.setVisibility(View.VISIBLE);
                    mOutputC3.setVisibility(View.VISIBLE);
                    mOutputL3TextView.setVisibility(View.VISIBLE);
                    mOutputL3.setVisibility(View.VISIBLE);
                    mOutputC4TextView.setVisibility(View.VISIBLE);
                    mOutputC4.setVisibility(View.VISIBLE);
                    mOutputL4TextView.setVisibility(View.VISIBLE);
                    mOutputL4.setVisibility(View.VISIBLE);
                    break;
                // Any other filterNum leaves every view exactly as it was.
                default:
                    break;
            }
        } else {
            // Invalid inputs show dashes in all eight value views but keep the schematic and row
            // visibility from the last valid result, so rows hidden for a lower order stay hidden.
            mOutputC1.setText("-");
            mOutputL1.setText("-");
            mOutputC2.setText("-");
            mOutputL2.setText("-");
            mOutputC3.setText("-");
            mOutputL3.setText("-");
            mOutputC4.setText("-");
            mOutputL4.setText("-");
        }
    }

    /**
     * Persists the current inputs. The listeners ignore unparsable text, so what is saved is the
     * last value that parsed, not necessarily the field's literal content. apply writes in the
     * background.
     */
    @Override
    protected void onPause() {                                               //  сохраняем данные при свертывании
        super.onPause();
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(PREF_BPRESIST, String.valueOf(resist));
        editor.putInt(PREF_BPFREQ1, freq1);
        editor.putInt(PREF_BPFREQ2, freq2);
        editor.putString(PREF_BPFILTERNUM, filterNum);
        editor.apply();
    }

    /**
     * Re-reads the display settings each time the activity returns, for example from
     * CrossPreferenceActivity. Here the keep-screen-on flag is both added and cleared, whereas
     * onCreate only adds it.
     */
    @Override
    protected void onResume() {                                              //  читаем настройки показа экрана при возобновлении
        super.onResume();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // True when the preference and the applied theme differ. The activity is then finished and
        // started anew, so that onCreate applies the other theme, because the theme is set only
        // there.
        if ((blackTheme & !isBlack) | (!blackTheme & isBlack)) {
            Intent intent = new Intent(this, this.getClass());
            this.finish();
            this.startActivity(intent);
        }
        // Runs even when a restart was just requested; the values are the ones onPause saved, and
        // the input fields are not refreshed here.
        readprefs();
    }

    /**
     * Order matters: setTheme must come before super.onCreate and setContentView to take effect,
     * and isBlack is set only here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        blackTheme = prefs.getBoolean("btheme", false);
        if (blackTheme) {
            setTheme(R.style.AppThemeBlack);
            isBlack = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bandpass);

        // Fixing portrait orientation avoids the activity being recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);              //  блокируем смену ориентации

        // mPreferences must be assigned before readprefs, which reads from it.
        mPreferences = getSharedPreferences(CROSS_PREF, MODE_PRIVATE);
        readprefs();                                                                         //  читаем сохраненные настройки

        if (prefs.getBoolean("screenon", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Initializes the ads SDK with an empty completion callback, then requests an ad for the
        // banner view in the layout.
        MobileAds.initialize(this, initializationStatus -> {
        });
        final AdView adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final EditText mResistEditText = findViewById(R.id.inputREditText);
        final EditText mFreq1EditText = findViewById(R.id.inputF1EditText);
        final EditText mFreq2EditText = findViewById(R.id.inputF2EditText);
        final RadioButton inputO1RadioButton = findViewById(R.id.inputO1RadioButton);
        final RadioButton inputO2RadioButton = findViewById(R.id.inputO2RadioButton);
        final RadioButton inputO3RadioButton = findViewById(R.id.inputO3RadioButton);
        final RadioButton inputO4RadioButton = findViewById(R.id.inputO4RadioButton);

        // The fields are filled before the TextWatchers are attached near the end of onCreate, so
        // these setText calls do not trigger calculate; it runs once explicitly instead. The
        // resistance shows in String.valueOf form, e.g. "4.0".
        mResistEditText.setText(String.valueOf(resist));
        mFreq1EditText.setText(String.valueOf(freq1));
        mFreq2EditText.setText(String.valueOf(freq2));

        // Checks the button for the stored order and unchecks the other three; an unexpected value
        // leaves the buttons as the layout defines them.
        switch (filterNum) {
            case "1":
                inputO1RadioButton.setChecked(true);
                inputO2RadioButton.setChecked(false);
                inputO3RadioButton.setChecked(false);
                inputO4RadioButton.setChecked(false);
                break;
            case "2":
                inputO2RadioButton.setChecked(true);
                inputO1RadioButton.setChecked(false);
                inputO3RadioButton.setChecked(false);
                inputO4RadioButton.setChecked(false);
                break;
            case "3":
                inputO3RadioButton.setChecked(true);
                inputO1RadioButton.setChecked(false);
                inputO2RadioButton.setChecked(false);
                inputO4RadioButton.setChecked(false);
                break;
            case "4":
                inputO4RadioButton.setChecked(true);
                inputO1RadioButton.setChecked(false);
                inputO2RadioButton.setChecked(false);
                inputO3RadioButton.setChecked(false);
                break;
            default:
                break;
        }

        // The output views must be found before the first calculate call, which writes to them.
        mSchemeImageView = findViewById(R.id.schemeImageView);                      //  для отображения рисунков с компонентами

        mOutputC2TextView = findViewById(R.id.outputC2TextView);
        mOutputL2TextView = findViewById(R.id.outputL2TextView);
        mOutputC3TextView = findViewById(R.id.outputC3TextView);
        mOutputL3TextView = findViewById(R.id.outputL3TextView);
        mOutputC4TextView = findViewById(R.id.outputC4TextView);
        mOutputL4TextView = findViewById(R.id.outputL4TextView);
        mOutputC1 = findViewById(R.id.outputC1);
        mOutputL1 = findViewById(R.id.outputL1);
        mOutputC2 = findViewById(R.id.outputC2);
        mOutputL2 = findViewById(R.id.outputL2);
        mOutputC3 = findViewById(R.id.outputC3);
        mOutputL3 = findViewById(R.id.outputL3);
        mOutputC4 = findViewById(R.id.outputC4);
        mOutputL4 = findViewById(R.id.outputL4);

        ImageView grafImageView = findViewById(R.id.grafImageView);                   //  чтобы изображалась картинка графика

        // The response-graph image depends only on the theme and is set once here.
        if (blackTheme) {
            grafImageView.setImageResource(R.drawable.bbandgraf);
        } else grafImageView.setImageResource(R.drawable.bandgraf);

        // Shows the result for the restored inputs before any edit.
        calculate();                                                                                    //  производим расчеты

        TextWatcher resistTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Parses the whole text on every edit. On failure, such as an empty field, a lone "-"
            // or a second dot, the previous resist stays and nothing is recalculated. Zero or
            // negative values do parse, and then make calculate show dashes.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    resist = Double.parseDouble(s.toString());
                    calculate();
                } catch (NumberFormatException e) {
                    //  нечисловой ввод игнорируем
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        TextWatcher freq1TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The same rule applies, but the frequency is parsed as a whole number, so
                    // "500.5" is ignored and freq1 keeps its last value.
                    freq1 = Integer.parseInt(s.toString());
                    calculate();
                } catch (NumberFormatException e) {
                    //  нечисловой ввод игнорируем
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        TextWatcher freq2TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // freq2 must end up above freq1, otherwise calculate shows dashes; typing "50"
                    // on the way to "5000" briefly shows them with the default freq1 of 500.
                    freq2 = Integer.parseInt(s.toString());
                    calculate();
                } catch (NumberFormatException e) {
                    //  нечисловой ввод игнорируем
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // Attached only after the initial setText calls and the first calculate, so later edits
        // alone trigger recalculation.
        mResistEditText.addTextChangedListener(resistTextWatcher);
        mFreq1EditText.addTextChangedListener(freq1TextWatcher);
        mFreq2EditText.addTextChangedListener(freq2TextWatcher);

        // Maps the clicked button's id to the order string and recalculates; an id not listed
        // leaves filterNum unchanged but still recalculates.
        View.OnClickListener filterOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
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
                    default:
                        break;
                }
                calculate();
            }
        };
        // One shared listener serves all four buttons and tells them apart by view id.
        inputO1RadioButton.setOnClickListener(filterOnClickListener);
        inputO2RadioButton.setOnClickListener(filterOnClickListener);
        inputO3RadioButton.setOnClickListener(filterOnClickListener);
        inputO4RadioButton.setOnClickListener(filterOnClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Each handled item opens another activity on top of this one and returns true to mark the
     * selection consumed; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {                                        //  при выборе того или иного пункта меню
        switch (item.getItemId()) {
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
