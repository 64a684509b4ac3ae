/*
 * Checks the reader: how lines are coloured, bookmarking from the line context menu, reading aloud
 * line after line and stopping. It also covers the missing speech data path, theme changes and the
 * saved last position. Speech tests make bn-BD available and answer the engine's data check
 * through App.engine before using a menu. Options item 0 starts reading, 1 stops and 2 opens the
 * theme screen. Context items are 0 add bookmark, 1 listen from this line and 2 stop.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StoryViewerTest {

    static final String VILLAGE = "নদীর ধারে ছোট গ্রাম";
    MainActivity main;
    /**
     * The preferences that hold bookmarks, the last position, and the speech rate and pitch.
     */
    SharedPreferences settings;

    @Before
    public void launch() {
        main = App.main();
        settings = main.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    static List<String> spoken(TextToSpeech tts) {
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void showsTheStoryWithHighlightedLines() {
        StoryViewer viewer = App.story(main, 0).get();
        assertEquals(VILLAGE, viewer.getTitle().toString());
        TextView plain = (TextView) viewer.listView.getChildAt(0);
        TextView highlighted = (TextView) viewer.listView.getChildAt(2);
        assertEquals("নদীর ধারে একটি ছোট গ্রাম ছিল।", plain.getText().toString());
        assertEquals(viewer.theme.colors[4], plain.getCurrentTextColor());
        assertEquals("এক সকালে নদীতে একটি রঙিন নৌকা ভেসে এল।", highlighted.getText().toString());
        assertEquals(viewer.theme.colors[3], ((ColorDrawable) highlighted.getBackground()).getColor());
        assertEquals(viewer.theme.colors[5], highlighted.getCurrentTextColor());
    }

    @Test
    public void addBookmarkStoresEachLineOnce() {
        StoryViewer viewer = App.story(main, 0).get();
        App.longPress(viewer.listView, 1, 0);
        assertEquals("Bookmark Saved Successfully", ShadowToast.getTextOfLatestToast());
        App.longPress(viewer.listView, 3, 0);
        // Entries are title, group, story index and line joined by an apostrophe and a space,
        // separated by an exclamation mark and kept in the order they were added.
        String both = VILLAGE + "' hhn' 0' 1!" + VILLAGE + "' hhn' 0' 3";
        assertEquals(both, settings.getString("bookmarks", null));
        App.longPress(viewer.listView, 1, 0);
        assertEquals("Bookmark already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(both, settings.getString("bookmarks", null));
    }

    @Test
    public void listenSpeaksLineAfterLineAtTheChosenRateAndPitch() {
        // A stored rate of 15 and pitch of 8 reach the engine as 150 and 80.
        settings.edit().putInt("speechRate", 15).putInt("pitch", 8).apply();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        StoryViewer viewer = App.story(main, 1).get();
        TextToSpeech tts = App.engine(viewer, true);
        App.menu(viewer, 0);
        // The first line is spoken at once, and the next one falls due within the second idled
        // below while the list selection follows the line being read.
        assertEquals(List.of("সারাদিন ঝমঝম বৃষ্টি পড়ছিল।"), spoken(tts));
        App.idle(1000);
        assertEquals(2, spoken(tts).size());
        assertEquals(1, viewer.listView.getSelectedItemPosition());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt("rate"));
        assertEquals(80, params.getInt("pitch"));
        App.idle(5000);
        // After five more seconds every line of this story has been read, in order and each once.
        assertEquals(viewer.storyLines, spoken(tts));
    }

    @Test
    public void listenFromHereAndStopFromEitherMenu() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        StoryViewer viewer = App.story(main, 2).get();
        TextToSpeech tts = App.engine(viewer, true);
        App.longPress(viewer.listView, 4, 1);
        App.idle(1000);
        assertEquals(viewer.storyLines.subList(4, 6), spoken(tts));
        App.longPress(viewer.listView, 5, 2);
        App.idle(5000);
        assertEquals(2, spoken(tts).size());
        App.menu(viewer, 0);
        // Stopping straight after starting leaves only the first line spoken.
        App.menu(viewer, 1);
        App.idle(5000);
        assertEquals(viewer.storyLines.get(0), spoken(tts).get(2));
        assertEquals(3, spoken(tts).size());
    }

    @Test
    public void missingSpeechDataAsksHowToGoOn() {
        StoryViewer viewer = App.story(main, 3).get();
        TextToSpeech tts = App.engine(viewer, false);
        // With the data check failed and no bn-BD available, reading only shows the language
        // toast.
        App.menu(viewer, 0);
        assertEquals(viewer.getString(R.string.language_not_available), ShadowToast.getTextOfLatestToast());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        App.menu(viewer, 0);
        assertEquals("Text to Speech Data not available", App.dialogMessage());
        // Positive asks to install speech data and reads nothing; negative reads anyway.
        App.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(viewer).getNextStartedActivity().getAction());
        assertEquals(List.of(), spoken(tts));
        App.menu(viewer, 0);
        App.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        App.idle(1000);
        assertEquals(viewer.storyLines.subList(0, 2), spoken(tts));
    }

    @Test
    public void customizedThemeShowsOnReturn() {
        ActivityController<StoryViewer> controller = App.story(main, 0);
        App.menu(controller.get(), 2);
        controller.pause();
        ActivityController<ThemeActivity> theme = App.next(controller.get(), ThemeActivity.class);
        // Target 4 with group 3, child 3 picks black text.
        ThemeActivityTest.pick(theme.get(), 4, 3, 3);
        theme.pause().stop().destroy();
        controller.resume();
        App.idle(0);
        assertEquals(Color.BLACK, ((TextView) controller.get().listView.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void reopensAtTheFirstVisibleLineAfterAPause() {
        ActivityController<StoryViewer> controller = App.story(main, 2);
        StoryViewer viewer = controller.get();
        viewer.listView.setSelection(5);
        App.idle(0);
        controller.pause();
        assertEquals("বুড়ো বটগাছ' hhn' 2' 5", settings.getString("lastPosition", null));
        viewer.listView.setSelection(0);
        controller.resume();
        App.idle(0);
        // Resume scrolls back to the saved line, overriding the selection made while paused.
        assertEquals(5, viewer.listView.getFirstVisiblePosition());
    }

    @Test
    public void backReleasesSpeechAndCloses() {
        StoryViewer viewer = App.story(main, 0).get();
        TextToSpeech tts = App.engine(viewer, true);
        viewer.onBackPressed();
        assertTrue(shadowOf(tts).isShutdown());
        assertTrue(viewer.isFinishing());
        // Closed other than by back, as on rotation: the engine is released and reading stops.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        ActivityController<StoryViewer> controller = App.story(main, 0);
        tts = App.engine(controller.get(), true);
        App.menu(controller.get(), 0);
        controller.pause().stop().destroy();
        App.idle(5000);
        assertTrue(shadowOf(tts).isShutdown());
        assertEquals(1, spoken(tts).size());
    }
}
