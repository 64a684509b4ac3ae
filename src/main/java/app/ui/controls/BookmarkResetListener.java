/*
 * Removes every bookmark on a dialog click, in the same steps as BookmarkClearListener: it empties
 * the viewer's list and adapter, rebinds the list, saves an empty "bookmarks" preference, shows
 * the empty view and then dismisses the dialog.
 */
package app.ui.controls;

import android.content.DialogInterface;
import android.view.View;

import net.welvitia.hotashhobenna.BookmarkViewer;

public final class BookmarkResetListener implements DialogInterface.OnClickListener {

	public final BookmarkViewer viewer;

	public BookmarkResetListener (BookmarkViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clear all bookmarks
		viewer.bookmarks.clear();
		viewer.adapter.clear();
		viewer.adapter.notifyDataSetChanged();
		viewer.bookmarkList.setAdapter(viewer.adapter);
		viewer.editor = viewer.settings.edit();
		viewer.editor.putString("bookmarks", "");
		viewer.editor.apply();
		viewer.emptyView.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
}
