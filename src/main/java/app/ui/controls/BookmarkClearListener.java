/*
 * Removes every bookmark on a dialog click. It empties the viewer's list and adapter, rebinds the
 * list, stores an empty "bookmarks" preference, shows the empty view and then dismisses the
 * dialog.
 */
package app.ui.controls;

import android.content.DialogInterface;
import android.view.View;

import net.welvitia.hotashhobenna.BookmarkViewer;

// Listener for clear bookmark option
public final class BookmarkClearListener implements DialogInterface.OnClickListener {

	public final BookmarkViewer viewer;

	public BookmarkClearListener (BookmarkViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clear all bookmarks.
		viewer.bookmarks.clear();
		viewer.adapter.clear();
		viewer.adapter.notifyDataSetChanged();
		viewer.bookmarkList.setAdapter(viewer.adapter);
		// The editor is taken from settings and kept on the viewer, and apply writes it in the
		// background.
		viewer.editor = viewer.settings.edit();
		viewer.editor.putString("bookmarks", "");
		viewer.editor.apply();
		// Show empty view
		viewer.emptyView.setVisibility(View.VISIBLE);
		dialog.dismiss();
	}
}
