/*
 * Checks the main screen: the story list read from the asset, the search box that filters it, and
 * taps that open the reader. It also covers the options menu and drawer that lead to other
 * screens, back handling, the webURL extra and the broadcast receiver. Every test launches through
 * App, so the activity is set up and its looper idled before assertions run. The shown helper
 * reads titles from the list adapter, which holds only the rows the current search keeps.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.controls.Bookmark;
import app.ui.controls.StoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The four titles in the order the asset lists them; the search and position tests index into
     * this array.
     */
    static final String[] TITLES = {"নদীর ধারে ছোট গ্রাম", "বৃষ্টির দিনে", "বুড়ো বটগাছ", "ছোট্ট Robot"};

    static List<String> shown(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.listView.getAdapter().getCount(); i++) {
            titles.add(((StoryItem) main.listView.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void launchListsTheStoriesOfTheAsset() {
        MainActivity main = App.main();
        System.out.println("MainActivity lists: " + shown(main));
        assertEquals(List.of(TITLES), shown(main));
        TextView row = (TextView) main.listView.getChildAt(1);
        assertEquals(TITLES[1], row.getText().toString());
        // Rows use the theme's text colour entry and its default size of 16 sp, compared in pixels
        // through scaledDensity.
        assertEquals(main.theme.colors[4], row.getCurrentTextColor());
        assertEquals(16 * main.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
    }

    @Test
    public void searchKeepsTitlesHoldingEveryWord() {
        MainActivity main = App.main();
        EditText box = main.findViewById(R.id.et_search);
        ImageButton clear = main.findViewById(R.id.ib_clear);
        assertEquals(View.GONE, clear.getVisibility());
        // Matching ignores surrounding spaces and letter case, so the padded upper-case word still
        // finds ছোট্ট Robot.
        box.setText("  ROBOT ");
        assertEquals(List.of(TITLES[3]), shown(main));
        assertEquals(View.VISIBLE, clear.getVisibility());
        box.setText("বটগাছ");
        assertEquals(List.of(TITLES[2]), shown(main));
        // A word also matches inside a longer one, so ছোট is found in ছোট্ট as well as in title 0.
        box.setText("ছোট");
        assertEquals(List.of(TITLES[0], TITLES[3]), shown(main));
        // Every word must appear, in any order: both words are in title 0, and গ্রাম is missing
        // from title 3.
        box.setText("গ্রাম ছোট");
        assertEquals(List.of(TITLES[0]), shown(main));
        box.setText("জাহাজ");
        assertEquals(List.of(), shown(main));
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(List.of(TITLES), shown(main));
    }

    @Test
    public void tappingAStoryOpensItInTheReader() {
        MainActivity main = App.main();
        ((EditText) main.findViewById(R.id.et_search)).setText("বটগাছ");
        StoryViewer viewer = App.story(main, 0).get();
        Bookmark position = viewer.getIntent().getParcelableExtra("lastPosition");
        assertEquals(List.of(TITLES[2], "hhn", "2", "0"),
                List.of(position.title, position.group, position.storyIndex, position.lineNumber));
        StoryItem story = viewer.getIntent().getParcelableExtra("storyItem");
        assertEquals(TITLES[2], story.title);
        assertEquals(14, viewer.listView.getAdapter().getCount());
        // A held ad that fails to show is dropped, and the story opens all the same.
        main.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                // The failure is reported as soon as the main screen sets the callback.
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        };
        App.story(main, 0);
        assertNull(main.interstitialAd);
    }

    @Test
    public void optionsMenuOpensSettingsAndTheme() {
        MainActivity main = App.main();
        App.menu(main, R.id.action_settings);
        // Each menu item must start exactly its screen, since App.next fails on any other class.
        App.next(main, SettingsActivity.class);
        App.menu(main, R.id.action_theme);
        App.next(main, ThemeActivity.class);
    }

    static DrawerLayout openDrawer(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton among the toolbar's children, then lets the drawer slide
            // before checking that it is open.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        App.slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        return drawer;
    }

    @Test
    public void drawerOpensBookmarksAndAbout() {
        MainActivity main = App.main();
        DrawerLayout drawer = openDrawer(main);
        App.drawer(main, R.id.nav_bookmark);
        // The drawer closes and the item starts its screen; both are checked after the slide.
        App.slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        App.next(main, BookmarkViewer.class);
        openDrawer(main);
        App.drawer(main, R.id.nav_about);
        App.slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        App.next(main, AboutBook.class);
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        MainActivity main = App.main();
        DrawerLayout drawer = openDrawer(main);
        // The first back only closes an open drawer; the exit question comes on the next one.
        main.onBackPressed();
        App.slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        assertEquals("Are you sure to EXIT?", App.dialogMessage());
        App.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        App.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // isFinishing shows that finish was called, so the positive button ends the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void floatingButtonShowsTheSnackbar() {
        MainActivity main = App.main();
        main.findViewById(R.id.fab).performClick();
        App.idle(0);
        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", message.getText().toString());
        // The snackbar carries no action, so its action view stays hidden.
        assertEquals(View.GONE, main.findViewById(com.google.android.material.R.id.snackbar_action).getVisibility());
    }

    @Test
    public void webUrlOpensOnlyWebAddressesInABrowser() {
        // A webURL extra on the launch intent starts a browsable VIEW intent for that address.
        MainActivity main = App.launch(new Intent().putExtra("webURL", "https://example.org/news")).get();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://example.org/news"), browser.getData());
        // A file address starts no activity at all.
        main = App.launch(new Intent().putExtra("webURL", "file:///sdcard/a.html")).get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void receiverListensOnlyWhileResumed() {
        // The manager is one per process; a fresh one holds no receiver of an earlier test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Started by an intent with no action, which the received broadcasts must not be confused with.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        // sendBroadcast returns whether any receiver matched, so true means the main screen is
        // registered for that action.
        assertTrue(broadcasts.sendBroadcast(new Intent("pushNotification")));
        assertTrue(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        controller.pause();
        // Pausing must unregister both actions.
        assertFalse(broadcasts.sendBroadcast(new Intent("pushNotification")));
        assertFalse(broadcasts.sendBroadcast(new Intent("registrationComplete")));
        controller.resume();
        assertTrue(broadcasts.sendBroadcast(new Intent("pushNotification")));
        // Delivers the queued broadcast, so the receiver's handling runs before the test ends.
        App.idle(0);
    }
}
