/*
 * Lets the user set the text-to-speech rate and pitch, both kept in the "settings" preferences,
 * and offers buttons to speak a sample and to reset. The seek bars and the two buttons pass their
 * work to listener classes that are given this activity. The TextToSpeech engine is created in
 * onCreate, enables the speak button from onInit once the Bengali locale is accepted, and is shut
 * down in onDestroy. The window is coloured from the saved theme string in the same way as the
 * main screen.
 */
package net.welvitia.hotashhobenna;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.controls.TtsSampleListener;
import app.ui.controls.SettingsResetListener;
import app.ui.controls.SpeechRateSeekListener;
import app.ui.controls.PitchSeekListener;

import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    public TextToSpeech textToSpeech;
    public SeekBar speechRateBar;
    public SeekBar pitchBar;
    public Button speakButton;
    public Button resetButton;
    public SharedPreferences preferences;
    public int pitch = 0, speechRate = 0;
    public Context context = this;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        speechRate = preferences.getInt("speechRate", 10);
        pitch = preferences.getInt("pitch", 10);

        speechRateBar = (SeekBar) findViewById(R.id.sBSpeechRate);
        pitchBar = (SeekBar) findViewById(R.id.sBPitchRate);
        speakButton = (Button) findViewById(R.id.btnSpeak);
        resetButton = (Button) findViewById(R.id.btnReset);

        // Stored values start at 1 while seek bar progress starts at 0, so each bar shows its
        // value minus one; the default of 10 shows as progress 9.
        speechRateBar.setProgress(speechRate - 1);
        pitchBar.setProgress(pitch - 1);

        // Setup the speech rate listener
        speechRateBar.setOnSeekBarChangeListener(new SpeechRateSeekListener(this));

        // setup the pitch level listener
        pitchBar.setOnSeekBarChangeListener(new PitchSeekListener(this));

        // Setup the Speak Button listener
        speakButton.setOnClickListener(new TtsSampleListener(this));

        // Setup the Reset Button listener
        resetButton.setOnClickListener(new SettingsResetListener(this));

        // Initialize the text to speech engine

        textToSpeech = new TextToSpeech(this, this);
        SharedPreferences preferences = context.getSharedPreferences("ThemeColors", MODE_PRIVATE);

        String currentTheme;

        if (!(preferences.contains("currentTheme"))) {
            currentTheme = ThemeActivity.buildDefaultTheme(context);
        } else {
            // The getString fallback applies only when the key is missing, which contains() has
            // just ruled out.
            currentTheme = preferences.getString("currentTheme", ThemeActivity.defaultTheme);
        }

        // The string uses the same eight-field layout as MainActivity.applyTheme. Colours 0, 1 and
        // 2 colour the window background, the action bar and the status bar.
        String[] themeParts = currentTheme.split(", ");
        String currentThemeName = themeParts[0];
        int[] themeColors = new int[]{Integer.parseInt(themeParts[1]), Integer.parseInt(themeParts[2]), Integer.parseInt(themeParts[3]), Integer.parseInt(themeParts[4]), Integer.parseInt(themeParts[5]), Integer.parseInt(themeParts[6])};
        int currentTextSize = Integer.parseInt(themeParts[7]);


        getWindow().getDecorView().getRootView().setBackgroundColor(themeColors[0]);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(themeColors[1]));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(themeColors[2]);
    }


    /**
     * onDestroy
     *
     * Destroys the TTS engine if the app or activity is closed
     */
    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    /**
     * onInit
     *
     * Handles TTS engine initialization
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(new Locale("BN"));
            // If the language data is missing or the language is unsupported, the button keeps its
            // previous state; a failed init shows a toast instead.
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                speakButton.setEnabled(true);
            }
        } else {
            Toast.makeText(getBaseContext(), "TTS Engine Initilization Failed!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
