/*
 * Checks the theme editor. A spinner picks which colour to change, an expandable list of colour
 * groups supplies the colour, and a progress bar sets the text size, all shown in the preview.
 * Leaving the screen stores the theme as one string of name, colours and size, which the other
 * screens then apply. Menu item 0 returns to the theme the screen opened with, and item 1 resets
 * to the default theme.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    static final int RED = Color.parseColor("#F44336"), DARK_GREEN = Color.parseColor("#1B5E20"),
            BLUE = Color.parseColor("#2196F3"), DARK_GREY = Color.parseColor("#424242");

    static ActivityController<ThemeActivity> open(MainActivity main) {
        App.menu(main, R.id.action_theme);
        return App.next(main, ThemeActivity.class);
    }

    /** Picks which colour to change in the spinner, then a colour of the list. */
    static void pick(ThemeActivity theme, int target, int group, int child) {
        theme.themeSpinner.setSelection(target);
        App.idle(0);
        theme.groupList.expandGroup(group);
        App.idle(0);
        // The list's click position is the flat row, counting expanded children, so the group and
        // child are packed and converted first.
        theme.groupList.performItemClick(null, theme.groupList.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(group, child)), 0);
        App.idle(0);
    }

    static int background(Activity activity) {
        // Themes colour the window's root view, read here as a plain colour drawable.
        return ((ColorDrawable) activity.getWindow().getDecorView().getRootView().getBackground()).getColor();
    }

    static float size(TextView view) {
        // Converts pixels back to sp, so sizes compare with the values the theme stores.
        return view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void pickedColoursAndSizeShowInThePreview() {
        ThemeActivity theme = open(App.main()).get();
        // As the checks below show, target 0 is the screen background, 2 the status bar, 3 the
        // highlight background and 4 the text colour.
        pick(theme, 0, 0, 1);
        assertEquals(RED, ((ColorDrawable) theme.mainView.getBackground()).getColor());
        pick(theme, 2, 2, 1);
        assertEquals(BLUE, theme.getWindow().getStatusBarColor());
        pick(theme, 3, 1, 2);
        assertEquals(DARK_GREEN, ((ColorDrawable) theme.highlightView.getBackground()).getColor());
        // Highlight text follows the chosen highlight colour: white on dark green, and black for
        // group 1, child 0.
        assertEquals(Color.WHITE, theme.highlightView.getCurrentTextColor());
        pick(theme, 3, 1, 0);
        assertEquals(Color.BLACK, theme.highlightView.getCurrentTextColor());
        pick(theme, 4, 3, 2);
        // Text size is progress plus 8: progress 12 gives 20 sp, the default 16 is progress 8, and
        // progress 4 gives 12.
        theme.progressBar.setProgress(12);
        App.idle(0);
        TextView label = theme.groupList.getChildAt(0).findViewById(R.id.lblListHeader);
        assertEquals(DARK_GREY, label.getCurrentTextColor());
        assertEquals(20, size(label), 0.01);
        // The header swatch sits 40 dp from the row's left edge, compared in pixels within half a
        // pixel.
        assertEquals(40 * label.getResources().getDisplayMetrics().density,
                theme.groupList.getChildAt(0).findViewById(R.id.ivColorPreviewHeader).getLeft(), 0.5);
    }

    @Test
    public void discardBringsBackTheSavedThemeAndResetTheDefault() {
        MainActivity main = App.main();
        ActivityController<ThemeActivity> controller = open(main);
        pick(controller.get(), 0, 0, 1);
        // The first visit saves a red background when it is destroyed.
        controller.pause().stop().destroy();
        controller = open(main);
        ThemeActivity theme = controller.get();
        pick(theme, 0, 2, 1);
        pick(theme, 3, 1, 2);
        theme.progressBar.setProgress(12);
        // Background, highlight and size are changed on the second visit, before item 0 discards
        // them.
        controller.pause().resume();
        App.menu(theme, 0);
        controller.pause().resume();
        String stored = main.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE).getString("currentTheme", null);
        // "Default Theme, " is 15 characters, so the first separator found from index 15 ends the
        // first colour.
        assertEquals("Default Theme, " + RED, stored.substring(0, stored.indexOf(", ", 15)));
        assertEquals(", 16", stored.substring(stored.lastIndexOf(", ")));
        assertEquals(RED, ((ColorDrawable) theme.mainView.getBackground()).getColor());
        assertEquals(theme.getColor(R.color.colorHighlight), ((ColorDrawable) theme.highlightView.getBackground()).getColor());
        assertEquals(theme.getColor(R.color.colorHighlightText), theme.highlightView.getCurrentTextColor());
        assertEquals(8, theme.progressBar.getProgress());
        App.menu(theme, 1);
        assertEquals(theme.getColor(R.color.colorBack), ((ColorDrawable) theme.mainView.getBackground()).getColor());
        // Item 1 previews the default, and its fields joined as name, colours and size must equal
        // the string buildDefaultTheme gives.
        assertEquals(ThemeActivity.buildDefaultTheme(theme), theme.previewTheme.name + ", "
                + String.join(", ", java.util.Arrays.stream(theme.previewTheme.colors)
                .mapToObj(String::valueOf).toArray(String[]::new)) + ", " + theme.previewTheme.textSize);
    }

    @Test
    public void leavingStoresTheThemeThatEveryScreenShows() {
        MainActivity main = App.main();
        ActivityController<ThemeActivity> controller = open(main);
        pick(controller.get(), 0, 2, 0);
        pick(controller.get(), 2, 0, 2);
        pick(controller.get(), 4, 3, 2);
        controller.get().progressBar.setProgress(4);
        controller.pause();
        String stored = main.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE).getString("currentTheme", null);
        // The background from group 2, child 0, the status bar from group 0, child 2, dark grey
        // text and size 12 are all stored on pause.
        assertEquals("Default Theme, " + Color.parseColor("#90CAF9"), stored.substring(0, stored.indexOf(", ", 15)));
        assertEquals(", 12", stored.substring(stored.lastIndexOf(", ")));
        main = App.main();
        TextView row = (TextView) main.listView.getChildAt(0);
        assertEquals(DARK_GREY, row.getCurrentTextColor());
        assertEquals(12, size(row), 0.01);
        StoryViewer reader = App.story(main, 0).get();
        // The main, reader, bookmark and settings screens all share the stored background and
        // status bar colour.
        Activity[] screens = {main, reader, App.bookmarks(main).get(), SettingsActivityTest.open(main)};
        for (Activity screen : screens) {
            assertEquals(screen.toString(), Color.parseColor("#90CAF9"), background(screen));
            assertEquals(screen.toString(), Color.parseColor("#B71C1C"), screen.getWindow().getStatusBarColor());
        }
        App.drawer(main, R.id.nav_about);
        assertEquals(Color.parseColor("#90CAF9"), background(App.next(main, AboutBook.class).get()));
    }
}
