/*
 * Draws one story line per row_story_viewer row. A line that begins with "$" is drawn highlighted
 * on the theme's colors[3] background; any other line is drawn as plain text with padding from a
 * dimension resource. Text size comes from the Theme on every bind, and rows are recycled through
 * a holder kept in the row tag.
 */
package app.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.welvitia.hotashhobenna.R;

public class StoryLineAdapter extends ArrayAdapter<String> {

	public final Theme theme;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = getItem(position);
		StoryLineHolder holder;
		final View result;

		if (convertView == null) {

			holder = new StoryLineHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.row_story_viewer, parent, false);

			holder.textView = (TextView) convertView.findViewById(R.id.tv_story_item);

			result=convertView;

			convertView.setTag(holder);
		} else {
			holder = (StoryLineHolder) convertView.getTag();
			result=convertView;
		}
		if(item != null) {
			// Lines starting with "$" are drawn highlighted
			if (item.startsWith("$")) {
				// replace removes every "$" in the line, not only the leading marker, so "$a$b" is
				// shown as "ab".
				item = item.replace("$", "");
				holder.textView.setBackgroundColor(theme.colors[3]);
				holder.textView.setTextColor(theme.colors[5]);
				// A highlighted row gets a fixed 5 pixel top and bottom padding and no side
				// padding.
				holder.textView.setPadding(0, 5, 0, 5);
			} else {
				// Both branches set background, text color and padding because a recycled row may
				// have been drawn highlighted before.
				holder.textView.setBackgroundColor(Color.TRANSPARENT);
				holder.textView.setTextColor(theme.colors[4]);
				// getDimensionPixelSize turns the story_line_padding resource into whole pixels
				// for this device, and that value is used on all four sides.
				int padding = getContext().getResources().getDimensionPixelSize(R.dimen.story_line_padding);
				holder.textView.setPadding(padding, padding, padding, padding);
			}
			holder.textView.setText(item);
			holder.textView.setTextSize(theme.textSize);
		}
		return result;
	}
	public StoryLineAdapter(List<String> lines, Context context, Theme theme) {
		super(context, R.layout.row_story_viewer, lines);
		this.theme = theme;
	}

	private static class StoryLineHolder {
		TextView textView;
	}
}
