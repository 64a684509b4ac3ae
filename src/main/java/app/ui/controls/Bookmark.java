package app.ui.controls;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Use this class to store bookmark along with title, group and position
 *
 * Implemented Parcelable to provide bookmark as an Intent data
 */

public class Bookmark implements Parcelable {
	/**
	 * storyIndex and lineNumber are kept as text but parsed as integers elsewhere; lineNumber is
	 * shown one higher.
	 */
	public String title, group, storyIndex, lineNumber;

	public Bookmark(String title, String group, String storyIndex, String lineNumber) {
		this.title = title;
		this.group = group;
		this.storyIndex = storyIndex;
		this.lineNumber = lineNumber;
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them: title, group, storyIndex,
	 * lineNumber.
	 */
	public Bookmark(Parcel in) {
		title = in.readString();
		group = in.readString();
		storyIndex = in.readString();
		lineNumber = in.readString();
	}

	/** Describe the kinds of special objects contained in this Parcelable's
      marshaled representation
      @return a bitmask indicating the set of special object types marshalled by the Parcelable. */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are set.
		return 0;
	}

	/** @Flatten this object in to a Parcel
   @param dest The Parcel in which the object should be written
   @param flags Additional flags about how the object should be written
   May be 0 or PARCELABLE_WRITE_RETURN_VALUE*/
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(group);
		dest.writeString(storyIndex);
		dest.writeString(lineNumber);
	}

	/** Interface that must be implemented and provided as a public CREATOR field 
	 * that generates instances of your Parcelable class from a Parcel. */
	public static final Parcelable.Creator<Bookmark> CREATOR
			= new Parcelable.Creator<Bookmark>() {
		public Bookmark createFromParcel(Parcel in) {
			return new Bookmark(in);
		}

		public Bookmark[] newArray(int size) {
			return new Bookmark[size];
		}
	};
}
