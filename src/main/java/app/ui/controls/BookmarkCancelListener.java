/*
 * Dialog button handler whose one shared instance only dismisses the dialog it is attached to.
 */
package app.ui.controls;

import android.content.DialogInterface;

public final class BookmarkCancelListener implements DialogInterface.OnClickListener {

	public final static BookmarkCancelListener INSTANCE = new BookmarkCancelListener();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
