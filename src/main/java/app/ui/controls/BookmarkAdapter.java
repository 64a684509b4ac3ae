/*
 * Renders each Bookmark as a row_bookmark row showing its title and line number. A row is inflated
 * only when the list offers none to reuse, and the holder kept in the row's tag saves the view
 * lookups when the row is reused later.
 */
package app.ui.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welvitia.hotashhobenna.R;

public class BookmarkAdapter extends ArrayAdapter<Bookmark> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bookmark item = getItem(position);
		BookmarkRowHolder holder;
		final View result;

		if (convertView == null) {

			holder = new BookmarkRowHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_bookmark, parent, false);

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_story_name);
			holder.lineView = (TextView) convertView.findViewById(R.id.tv_linenumber);

			result=convertView;

			convertView.setTag(holder);
		} else {
			holder = (BookmarkRowHolder) convertView.getTag();
			result=convertView;
		}

		if(item != null) {
			holder.titleView.setText(item.title);
			// The stored lineNumber is shown plus one, so "0" displays as "1" and "41" as "42". A
			// value that is not a decimal integer makes parseInt throw NumberFormatException.
			holder.lineView.setText(String.valueOf(Integer.parseInt(item.lineNumber) + 1));
		}

		return result;
	}
	private static class BookmarkRowHolder {
		TextView titleView;
		TextView lineView;
	}

	public BookmarkAdapter(List<Bookmark> bookmarks, Context context) {
		super(context, R.layout.row_bookmark, bookmarks);
	}
}
