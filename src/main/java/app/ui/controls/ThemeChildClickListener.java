/*
 * Applies a clicked color choice to the ThemeActivity's preview theme. The clicked child is a
 * tab-separated string whose third field is passed to Color.parseColor. The parsed color is stored
 * at the activity's selectedIndex and then passed to applyColor.
 */
package app.ui.controls;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;

import net.welvitia.hotashhobenna.ThemeActivity;

/**
 * ExpandableList child click listener for ThemeActivity.
 */

public final class ThemeChildClickListener implements ExpandableListView.OnChildClickListener {
	public final ThemeActivity themeActivity;

	public ThemeChildClickListener(ThemeActivity themeActivity) {
		this.themeActivity = themeActivity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		final String selected = themeActivity.groupChildren.get(
				themeActivity.groupNames.get(groupPosition)).get(childPosition);
		final String[] colorSet = selected.split("\t");
		final int color = Color.parseColor(colorSet[2]);
		themeActivity.previewTheme.colors[themeActivity.selectedIndex] = color;
		// When slot 3 changes, slot 5 is set as well: white if the entry's fourth field is "1",
		// black otherwise. Such an entry needs at least four fields, or indexing colorSet[3]
		// throws.
		if(themeActivity.selectedIndex == 3) {
			if (colorSet[3].equals("1")) {
				themeActivity.previewTheme.colors[5] = Color.WHITE;
			} else {
				themeActivity.previewTheme.colors[5] = Color.BLACK;
			}
		}
		themeActivity.applyColor(themeActivity.selectedIndex, color);
		// Returning false reports the click as not handled by this listener.
		return false;
	}
}
