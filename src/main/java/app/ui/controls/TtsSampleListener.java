package app.ui.controls;

import android.speech.tts.TextToSpeech;
import android.view.View;

import net.welvitia.hotashhobenna.SettingsActivity;

/**
 * TTS sample button click listener
 */

public final class TtsSampleListener implements View.OnClickListener {

	public final SettingsActivity activity;

	public TtsSampleListener (SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Use TTS to speak TTS sample data
	 * @param v View
	 */
	@Override
	public void onClick(View v) {
		// pitch and speechRate are kept in tenths, so 10 gives the normal 1.0 and 15 gives 1.5.
		activity.textToSpeech.setPitch(activity.pitch / 10.0f);
		activity.textToSpeech.setSpeechRate(activity.speechRate / 10.0f);
		// QUEUE_FLUSH drops any speech still queued.
		activity.textToSpeech.speak("Demo Studio এর পক্ষ থেকে আপনাকে স্বাগতম। ভাষা পরিক্ষা করার জন্য এটা একটা উদাহরণ।", TextToSpeech.QUEUE_FLUSH, null);
	}
}
