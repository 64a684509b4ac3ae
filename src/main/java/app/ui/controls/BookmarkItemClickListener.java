package app.ui.controls;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.welvitia.hotashhobenna.BookmarkViewer;
import net.welvitia.hotashhobenna.StoryViewer;

public final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

	public final BookmarkViewer viewer;

	public BookmarkItemClickListener (BookmarkViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is used directly as an index into bookmarks.
		Bookmark book = viewer.bookmarks.get(position);
		// Open StoryViewer Activity with selected bookmark item
		Intent bookIntent = new Intent(viewer, StoryViewer.class);
		bookIntent.putExtra("lastPosition", book);
		// storyIndex is parsed as an int and must be a valid index into stories, or this
		// throws.
		bookIntent.putExtra("storyItem", viewer.stories.get(Integer.parseInt(book.storyIndex)));
		bookIntent.putExtra("resume", true);
		viewer.startActivity(bookIntent);
	}
}
