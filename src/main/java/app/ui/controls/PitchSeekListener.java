/*
 * Keeps the settings activity's pitch in step with its seek bar and saves every change to the
 * "pitch" preference right away.
 */
package app.ui.controls;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import net.welvitia.hotashhobenna.SettingsActivity;

/**
 * Seek bar change listener for Pitch SeekBar
 */

public class PitchSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final SettingsActivity activity;
	public PitchSeekListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress starts at 0 while pitch starts at 1, so progress 9 stores pitch 10.
		// SettingsResetListener turns pitch back into progress by subtracting one.
		activity.pitch = progress + 1;
		final SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putInt("pitch", activity.pitch);
		editor.apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
