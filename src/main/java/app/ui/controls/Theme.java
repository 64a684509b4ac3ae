package app.ui.controls;

/**
 * Theme class.
 */

public class Theme {
	public String name;
	// colors[4] is the normal text color; colors[5] is the text color drawn on colors[3]
	public int[] colors;
	/**
	 * Passed to TextView.setTextSize, so it is in scaled pixels.
	 */
	public int textSize;
	public Theme(String name, int[] colors, int textSize) {
		this.name = name;
		this.colors = colors;
		this.textSize = textSize;
	}
}
