/*
 * Supplies ThemeActivity's expandable list. Group headers come from groups, and each header's
 * children come from the children map, keyed by that same header string. Headers and children are
 * tab-separated strings whose third field is a color for the swatch image; a header shows its
 * first field and a child its second. Text in every row uses the theme's colors[4] and textSize.
 */
package app.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.welvitia.hotashhobenna.R;

/**
 * ExpandableListAdapter for ThemeActivity
 */

public class ThemeExpandableAdapter extends BaseExpandableListAdapter {

	public final Context context;
	public final List<String> groups; // list of headers
	public final HashMap<String, List<String>> children; // list of items under each header
	public final Theme theme;

	public ThemeExpandableAdapter(Context context, List<String> groups,
	              HashMap<String, List<String>> children, Theme theme) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.theme = theme;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the group's header string, then the child at that position in the header's
		// list. A header with no entry in the map makes HashMap.get return null, and this call
		// then throws NullPointerException.
		return this.children.get(this.groups.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions. Since hasStableIds returns false, the list does not expect an
		// id to stay with the same item.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout parameters on the row's root element are not
			// applied. A recycled row is reused as it is.
			convertView = infalInflater.inflate(R.layout.list_item, null);
		}

		// For a child "x\tBlue\t#0000FF", set[1] "Blue" becomes the label and set[2] colors the
		// swatch. A string with fewer than three fields throws ArrayIndexOutOfBoundsException, and
		// an unparseable color makes parseColor throw.
		final String[] set = childText.split("\t");
		final ImageView preview = (ImageView) convertView.findViewById(R.id.ivColorPreviewChild);
		preview.setBackgroundColor(Color.parseColor(set[2]));
		final TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		txtListChild.setText(set[1]);
		txtListChild.setTextColor(theme.colors[4]);
		txtListChild.setTextSize(theme.textSize);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Size of the header's child list, with the same null lookup rule as getChild.
		return this.children.get(this.groups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		// A header "Blues\tx\t#0000FF" shows "Blues" and a swatch colored by its third field. The
		// same three-field rule holds here as for children.
		final String[] set = headerTitle.split("\t");
		final ImageView preview = (ImageView) convertView.findViewById(R.id.ivColorPreviewHeader);
		preview.setBackgroundColor(Color.parseColor(set[2]));
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);

		lblListHeader.setText(set[0]);
		lblListHeader.setTextColor(theme.colors[4]);
		lblListHeader.setTextSize(theme.textSize);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False means item ids may change between data updates, so the list view does not rely on
		// them.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the child click listener.
		return true;
	}
}
