package app.ui.controls;

import android.content.SharedPreferences;
import android.view.View;

import net.welvitia.hotashhobenna.SettingsActivity;

/**
 * SettingsActivity reset button click listener
 */

public final class SettingsResetListener implements View.OnClickListener {

	public final SettingsActivity activity;

	public SettingsResetListener (SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set default settings for TTS
		activity.speechRate = 10;
		activity.pitch = 10;

		// Commit settings to system.
		final SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putInt("speechRate", activity.speechRate);
		editor.putInt("pitch", activity.pitch);
		editor.apply();

		// Show SeekBars with default setting.
		activity.speechRateBar.setProgress(activity.speechRate-1);
		activity.pitchBar.setProgress(activity.pitch-1);
	}
}
