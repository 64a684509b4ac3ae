package app.ui.controls;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Use this class to store a story along with its title, lines and index
 *
 * Implemented Parcelable to provide story as an Intent data
 */

public class StoryItem implements Parcelable {
	public String title;
	public ArrayList<String> lines;
	public int index;
	
	/**
	 * lines stays null and index stays 0 until the caller sets them.
	 */
	public StoryItem(String title) {
		this.title = title;
	}

	/**
	 * Read order must mirror writeToParcel: title, then lines, then index.
	 */
	public StoryItem(Parcel in) {
		title = in.readString();
		lines = in.createStringArrayList();
		index = in.readInt();
	}

	/** Describe the kinds of special objects contained in this Parcelable's
		  marshaled representation
		  @return a bitmask indicating the set of special object types marshalled by the Parcelable. */
	@Override
	public int describeContents() {
		return 0;
	}

	/** @Flatten this object in to a Parcel
	   @param dest The Parcel in which the object should be written
	   @param flags Additional flags about how the object should be written
	   May be 0 or PARCELABLE_WRITE_RETURN_VALUE*/
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeStringList(lines);
		dest.writeInt(index);
	}

	/** Interface that must be implemented and provided as a public CREATOR field 
	 * that generates instances of your Parcelable class from a Parcel. */
	public static final Parcelable.Creator<StoryItem> CREATOR = new Parcelable.Creator<StoryItem>() {
		public StoryItem createFromParcel(Parcel in) {
			return new StoryItem(in);
		}

		public StoryItem[] newArray(int size) {
			return new StoryItem[size];
		}
	};
}
