/*
 * Drives the app under Robolectric the way a user would: it launches the main screen, taps rows,
 * menus and drawer items, then starts whichever screen the tap asked for. Robolectric only records
 * a started activity, so next takes the recorded intent, checks its class and builds that activity
 * itself. The main looper runs only when idled, so nearly every helper ends by idling it for some
 * simulated time. That lets posted work, delayed speech and dialog clicks take effect before the
 * caller asserts.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app's screens the way a user reaches them, from MainActivity on. */
final class App {

    static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent.setAction(Intent.ACTION_MAIN)).setup();
        idle(0);
        return controller;
    }

    static MainActivity main() {
        return launch(new Intent()).get();
    }

    /** Runs what is due on the main thread after the given number of milliseconds. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets a sliding view such as the drawer finish its move; Robolectric draws no frames. */
    static void slide(View view) {
        // Runs three rounds of 500 ms, each followed by computeScroll so the view's scroller
        // catches up to the time reached. That is 1.5 s in all, then a final idle runs whatever
        // the finished move posted.
        for (int frame = 0; frame < 3; frame++) {
            idle(500);
            view.computeScroll();
        }
        idle(0);
    }

    /** Starts the screen that the given one has just asked for, after checking that it is one. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Takes the oldest recorded start off the queue, so each started screen is consumed once.
        // If none was started the intent is null and the test fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(0);
        return controller;
    }

    static ActivityController<StoryViewer> story(MainActivity main, int position) {
        // The position counts rows as the list now shows them, so after a search it is the
        // filtered row, not the story's index.
        shadowOf(main.listView).performItemClick(position);
        return next(main, StoryViewer.class);
    }

    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle(0);
    }

    static ActivityController<BookmarkViewer> bookmarks(MainActivity main) {
        drawer(main, R.id.nav_bookmark);
        return next(main, BookmarkViewer.class);
    }

    static void drawer(MainActivity main, int id) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(id, 0);
        // A second of simulated time lets delayed work from the item run before the caller looks
        // for the started screen.
        idle(1000);
    }

    /** Long-presses a row and picks an item of the context menu that shows. */
    static void longPress(ListView list, int row, int item) {
        // getChildAt counts only visible rows, so the list position is shifted by the first
        // visible one: row 5 with row 2 at the top is child 3.
        list.getChildAt(row - list.getFirstVisiblePosition()).performLongClick();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, item, item);
        idle(0);
    }

    /** The speech engine starts and its data check passes or fails, as the device reports. */
    static TextToSpeech engine(StoryViewer viewer, boolean dataInstalled) {
        int result = dataInstalled ? TextToSpeech.Engine.CHECK_VOICE_DATA_PASS
                : TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL;
        // Answers the voice data check the viewer started for a result, then reports the engine
        // ready, then answers the check that follows with the same result.
        Intent check = shadowOf(viewer).getNextStartedActivityForResult().intent;
        shadowOf(viewer).receiveResult(check, result, null);
        shadowOf(viewer.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, result, null);
        return viewer.tts;
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        idle(0);
    }

    static String text(ListView list, int row, int id) {
        // Reads a visible child with no offset for scrolling, so the row is counted from the top
        // of the screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
