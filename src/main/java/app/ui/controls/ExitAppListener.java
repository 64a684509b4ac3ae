/*
 * Dialog button handler that ends the held MainActivity by calling finish on it. It does not
 * dismiss the dialog itself.
 */
package app.ui.controls;

import android.content.DialogInterface;

import net.welvitia.hotashhobenna.MainActivity;

public final class ExitAppListener implements DialogInterface.OnClickListener {

	public final MainActivity activity;

	public ExitAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
