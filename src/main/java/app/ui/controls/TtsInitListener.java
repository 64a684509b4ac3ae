/*
 * Handles TextToSpeech engine start-up for the StoryViewer. On success it marks TTS ready and
 * checks for installed voice data through an activity result with request code 0. On error it
 * marks TTS not ready and shows a long toast.
 */
package app.ui.controls;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import net.welvitia.hotashhobenna.StoryViewer;

/**
 * OnInitListener for TextToSpeech
 */

public final class TtsInitListener implements TextToSpeech.OnInitListener {
	public final StoryViewer storyViewer;

	public TtsInitListener(StoryViewer storyViewer) {
		this.storyViewer = storyViewer;
	}

	/**
	 * TextToSpeech engine initialisation method
	 * @param status  SUCCESS or not
	 */
	@Override
	public void onInit(int status) {
		// Any status other than SUCCESS or ERROR leaves ttsReady unchanged.
		if (status == TextToSpeech.SUCCESS) {
			storyViewer.ttsReady = true;
			// Check whether TTS data is installed
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			storyViewer.startActivityForResult(checkIntent, 0);
		} else if (status == TextToSpeech.ERROR) {
			storyViewer.ttsReady = false;
			Toast.makeText(storyViewer.context, "Text to speech not started", Toast.LENGTH_LONG).show();
		}
	}
}
