/*
 * Dialog button handler that dismisses the dialog first and then asks the StoryViewer to try
 * speaking again with tryToSpeakAgain.
 */
package app.ui.controls;

import android.content.DialogInterface;

import net.welvitia.hotashhobenna.StoryViewer;

/**
 * TTS Retry Listener
 */

public final class TtsRetryListener implements DialogInterface.OnClickListener {
	public final StoryViewer storyViewer;

	public TtsRetryListener(StoryViewer storyViewer) {
		this.storyViewer = storyViewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		storyViewer.tryToSpeakAgain();
	}
}
