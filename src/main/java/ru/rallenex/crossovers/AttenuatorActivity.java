/*
 * Computes the two resistor values of an attenuator from a resistance and an attenuation entered
 * by the user, and redisplays them as either field is edited. The inputs live in resist and num:
 * readprefs loads them from the private crosssettings store, the text watchers overwrite them with
 * each parseable entry, and onPause writes them back. Theme and keep-screen-on settings come from
 * the default shared preferences instead, and onResume restarts the activity when the theme no
 * longer matches the one applied in onCreate.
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AttenuatorActivity extends AppCompatActivity{
	public static final String CROSS_PREF = "crosssettings";
	public static final String PREF_ATRESIST = "atresist";
	public static final String PREF_ATNUM = "atnum";
	/**
	 * True only when onCreate applied the dark theme; onResume compares it with the current
	 * preference.
	 */
	private Boolean isBlack = false;
	private SharedPreferences prefs;
	private SharedPreferences mPreferences;
	/**
	 * Last valid resistance and attenuation; they keep their old value while a text field holds
	 * something unparseable.
	 */
	private Double resist,num;
	private Boolean blackTheme;
	private TextView mOutputR1;
	private TextView mOutputR2;

	// считываем данные, которые были введены пользователем, из SharedPreferences
	private void readprefs(){
		// Missing keys fall back to 4 for the resistance and 6 for the attenuation; values are the
		// strings written by onPause.
		if( mPreferences.contains( PREF_ATRESIST ) ){
			String val = mPreferences.getString( PREF_ATRESIST, "4.0" );
			if( val != null ) resist = Double.valueOf( val );
			else resist = 4.0;
		} else resist = 4.0;

		if( mPreferences.contains( PREF_ATNUM ) ){
			String val = mPreferences.getString( PREF_ATNUM, "6.0" );
			if( val != null ) num = Double.valueOf( val );
			else num = 6.0;
		} else num = 6.0;
	} // readprefs

	// расчет параметров аттенюатора
	private void calculate(){
		String zerostr = "-";
		// Both inputs must be positive, otherwise both outputs show a dash. With 10^(num*-0.05),
		// the voltage ratio for num decibels, resist 4 and num 6 give a ratio of about 0.5012, so
		// R1 = 4*(1-0.5012) ≈ 1.995 and R2 = 4*0.5012/0.4988 ≈ 4.019, each shown with three
		// decimals and the unit string.
		if( resist > 0 & num > 0 ){
			// расчет резисторов Р1
			double R1dim = resist * (1.0 - Math.pow( 10.0, num * (-0.05) ));
			// расчет резисторов Р2
			double R2dim = (float) (resist * Math.pow( 10.0, num * (-0.05) ) / (1.0 - Math.pow( 10.0, num * (-0.05) )));
			String outputR1DimValueStr = String.format( "%.3f", R1dim ) + " " + getResources().getString( R.string.outputRDimTextViewString );
			String outputR2DimValueStr = String.format( "%.3f", R2dim ) + " " + getResources().getString( R.string.outputRDimTextViewString );
			mOutputR1.setText( outputR1DimValueStr );
			mOutputR2.setText( outputR2DimValueStr );
		} else{
			mOutputR1.setText( zerostr );
			mOutputR2.setText( zerostr );
		}
	} // calculate

	@Override
	protected void onPause(){
		super.onPause();
		// Saves the current values so the next readprefs, in onResume or a new onCreate, restores
		// them; apply writes asynchronously.
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString( PREF_ATRESIST, String.valueOf( resist ) );
		editor.putString( PREF_ATNUM, String.valueOf( num ) );
		editor.apply();
	}

	@Override
	protected void onResume(){
		super.onResume();
		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		blackTheme = prefs.getBoolean( "btheme", false );
		// Adding or clearing the flag here lets a change made in the settings screen take effect
		// on return.
		if( prefs.getBoolean( "screenon", true ) ){
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		} else {
			getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
		// True when the saved theme preference and the theme applied at creation differ, for
		// example dark chosen in settings while isBlack is false; the activity is then recreated
		// so onCreate applies the new theme.
		if( blackTheme & !isBlack | !blackTheme & isBlack ){
			Intent intent = new Intent( this, getClass() );
			finish(); // закрываем текущую активность
			startActivity( intent ); // перезапускаем эту же активность, чтобы применить выбранную тему
		}

		readprefs();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ){
		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		// The assignment stores the preference in blackTheme and tests it in one step.
		if( blackTheme = prefs.getBoolean( "btheme", false ) ){
			setTheme( R.style.AppThemeBlack );
			isBlack = true;
		}
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_attenuator );
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

		// mPreferences has to be assigned before readprefs, which reads from it, and readprefs
		// must run before the edit fields are filled below.
		mPreferences = getSharedPreferences( CROSS_PREF, MODE_PRIVATE );
		readprefs();
		if( prefs.getBoolean( "screenon", true ) ){
			getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}

		// /-------------------------------------- AdMob --------------------------------------
		MobileAds.initialize( this, new OnInitializationCompleteListener(){
			@Override
			public void onInitializationComplete( InitializationStatus initializationStatus ){
			}
		} );
		AdView adView = findViewById( R.id.adView );
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd( adRequest );
		// /-------------------------------------------------------------------------------------

		EditText inputREditText = findViewById( R.id.inputREditText );
		EditText inputNEditText = findViewById( R.id.inputNEditText );
		// The texts are set before the watchers are attached, so they trigger no calculation; the
		// explicit calculate call below fills the outputs instead.
		inputREditText.setText( String.valueOf( resist ) );
		inputNEditText.setText( String.valueOf( num ) );

		// Поля для вывода рассчитанных значений
		mOutputR1 = findViewById( R.id.outputR1 );
		mOutputR2 = findViewById( R.id.outputR2 );
		ImageView schemeImageView = findViewById( R.id.schemeImageView );

		// темная или светлая тема? И соответствующая картинка
		if( blackTheme ){
			schemeImageView.setImageResource( R.drawable.battenuator );
		} else{
			schemeImageView.setImageResource( R.drawable.attenuator );
		}

		// вначале нужно расчитать и заполнить поля вывода
		calculate();

		// Обработчик изменения текста в поле сопротивления
		final TextWatcher inputRWatcher = new TextWatcher(){
			public void beforeTextChanged( CharSequence s, int start, int count, int after ){
			}

			public void onTextChanged( CharSequence s, int start, int before, int count ){
				try{
					// Empty or partial input, such as a lone minus sign, fails to parse and is
					// ignored, leaving resist and the shown results unchanged.
					resist = Double.parseDouble( s.toString() );
					calculate();
				} catch( NumberFormatException ignored ){
				}
			}

			public void afterTextChanged( Editable s ){
			}
		};

		// Обработчик изменения текста в поле ослабления
		final TextWatcher inputNWatcher = new TextWatcher(){
			public void beforeTextChanged( CharSequence s, int start, int count, int after ){
			}

			public void onTextChanged( CharSequence s, int start, int before, int count ){
				try{
					// Only parseable text updates num and recalculates.
					num = Double.parseDouble( s.toString() );
					calculate();
				} catch( NumberFormatException ignored ){
				}
			}

			public void afterTextChanged( Editable s ){
			}
		};

		inputREditText.addTextChangedListener( inputRWatcher );
		inputNEditText.addTextChangedListener( inputNWatcher );
	} // onCreate

	@Override
	public boolean onCreateOptionsMenu( Menu menu ){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.menu_main, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ){
		// Each known item opens its screen and reports the event as handled; any other item goes
		// to the default handling.
		switch( item.getItemId() ){
			case R.id.menuPreferences:
				Intent settings = new Intent( this, CrossPreferenceActivity.class );
				startActivity( settings );
				return true;
			case R.id.menuHelp:
				Intent help = new Intent( this, HelpActivity.class );
				startActivity( help );
				return true;

			case R.id.menuAbout:
				Intent about = new Intent( this, AboutActivity.class );
				startActivity( about );
				return true;

		}
		return super.onOptionsItemSelected( item );
	}
}
