/*
 * Shows each StoryItem's title in a row_main row, styled with the Theme given at construction. A
 * row is inflated only when none is offered for reuse, and its holder is kept in the row tag.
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

public class StoryItemAdapter extends ArrayAdapter<StoryItem> {

	private static class ThemeRowHolder {
		TextView titleView;
	}

	public final Theme theme;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoryItem item = getItem(position);
		ThemeRowHolder holder;
		final View result;

		if (convertView == null) {

			holder = new ThemeRowHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_main, parent, false);

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_story_item);

			result=convertView;

			convertView.setTag(holder);
		} else {
			holder = (ThemeRowHolder) convertView.getTag();
			result=convertView;
		}

		// Text color and size are set on every bind, not only when a row is inflated, so a
		// recycled row always matches this adapter's theme. A null item leaves the row's old
		// content as it was.
		if (item != null) {
			holder.titleView.setText(item.title);
			holder.titleView.setTextColor(theme.colors[4]);
			holder.titleView.setTextSize(theme.textSize);
		}

		return result;
	}

	public StoryItemAdapter(List<StoryItem> items, Context context, Theme theme) {
		super(context, R.layout.row_main, items);
		this.theme = theme;
	}
}
