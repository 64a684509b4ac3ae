/*
 * Dialog button handler that starts the platform's install TTS data activity from the StoryViewer
 * and then dismisses the dialog.
 */
package app.ui.controls;

import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import net.welvitia.hotashhobenna.StoryViewer;

/**
 * TTS Data Install Listener
 */

public final class TtsInstallListener implements DialogInterface.OnClickListener {
	public final StoryViewer storyViewer;

	public TtsInstallListener(StoryViewer storyViewer) {
		this.storyViewer = storyViewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent installIntent = new Intent();
		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		// The intent names only an action, so the system picks the activity that handles
		// installing voice data.
		storyViewer.startActivity(installIntent);
		dialog.dismiss();
	}
}
