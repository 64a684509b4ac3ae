/*
 * Deletes the bookmark chosen from the viewer's context menu, both from the in-memory list and
 * from the stored "bookmarks" preference, which holds entries joined by "!". It then keeps
 * bookmarkLines in step with what was saved.
 */
package app.ui.controls;

import android.content.DialogInterface;
import android.view.View;

import net.welvitia.hotashhobenna.BookmarkViewer;

public final class BookmarkDeleteListener implements DialogInterface.OnClickListener {

	public final BookmarkViewer viewer;

	public BookmarkDeleteListener (BookmarkViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Delete single bookmark
		viewer.bookmarks.remove(viewer.bookmarks.get(viewer.contextMenuInfo.position));
		viewer.adapter.notifyDataSetChanged();
		viewer.bookmarkList.setAdapter(viewer.adapter);
		viewer.editor = viewer.settings.edit();
		StringBuilder bookmarkStr = new StringBuilder();
		// Rebuilds the stored string from bookmarkLines, skipping the deleted position and adding
		// "!" after each kept entry. With lines [a, b, c] and position 1 this gives "a!c!". The
		// same position indexes both bookmarks and bookmarkLines, so the two must hold matching
		// entries in the same order.
		for(int i=0; i<viewer.bookmarkLines.length; i++) {
			if(i != viewer.contextMenuInfo.position) {
				bookmarkStr.append(viewer.bookmarkLines[i]).append("!");
			}
		}
		// Remove last "!"
		if(viewer.bookmarks.size() > 0) {
			// Trims the trailing "!", so "a!c!" becomes "a!c". When no bookmarks are left, the
			// builder stays empty and nothing is trimmed.
			bookmarkStr = new StringBuilder(bookmarkStr.substring(0, bookmarkStr.length()-1));
		}
		else {
			viewer.emptyView.setVisibility(View.VISIBLE);
		}
		viewer.editor.putString("bookmarks", bookmarkStr.toString());
		// The next deletion indexes the lines as they are stored now.
		viewer.bookmarkLines = bookmarkStr.toString().split("!");
		viewer.editor.apply();
		dialog.dismiss();
	}
}
