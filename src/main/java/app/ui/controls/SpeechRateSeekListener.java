/*
 * Keeps the settings activity's speechRate in step with its seek bar and saves every change to the
 * "speechRate" preference right away.
 */
package app.ui.controls;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import net.welvitia.hotashhobenna.SettingsActivity;

/**
 * Seek bar change listener for SpeechRate SeekBar
 */

public class SpeechRateSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final SettingsActivity activity;
	public SpeechRateSeekListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The fromUser flag is ignored, so a setProgress call made from code, as in the reset
		// listener, also saves the value again. Progress 9 stores a rate of 10.
		activity.speechRate = progress + 1;
		final SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putInt("speechRate", activity.speechRate);
		editor.apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
