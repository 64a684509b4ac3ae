package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkViewerTest {

    MainActivity main;

    @Before
    public void launch() {
        main = App.main();
    }

    /** Saves bookmarks from the reader: story, then line, for each pair. */
    void save(int... storyAndLine) {
        for (int i = 0; i < storyAndLine.length; i += 2) {
            ActivityController<StoryViewer> reader = App.story(main, storyAndLine[i]);
            // Context entry 0 on a reader line adds the bookmark. The reader is torn down so the
            // next story opens in a new one.
            App.longPress(reader.get().listView, storyAndLine[i + 1], 0);
            reader.pause().stop().destroy();
        }
    }

    static List<String> rows(BookmarkViewer viewer) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < viewer.bookmarkList.getChildCount(); i++) {
            rows.add(App.text(viewer.bookmarkList, i, R.id.tv_story_name) + " "
                    + App.text(viewer.bookmarkList, i, R.id.tv_linenumber));
        }
        return rows;
    }

    String stored() {
        // Bookmarks are kept as one string: title, group, story index and line joined by an
        // apostrophe and a space, with entries separated by an exclamation mark.
        return main.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("bookmarks", null);
    }

    BookmarkViewer delete(BookmarkViewer viewer, int row, int item, int button) {
        App.longPress(viewer.bookmarkList, row, item);
        App.dialogButton(button);
        return viewer;
    }

    @Test
    public void listsTheStoredBookmarks() {
        BookmarkViewer empty = App.bookmarks(main).get();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        save(0, 1, 3, 2);
        ActivityController<BookmarkViewer> controller = App.bookmarks(main);
        BookmarkViewer viewer = controller.get();
        assertEquals(View.GONE, viewer.emptyView.getVisibility());
        assertEquals(List.of("নদীর ধারে ছোট গ্রাম 2", "ছোট্ট Robot 3"), rows(viewer));
        // Removed from the stored settings while the screen is paused: none is left on resume.
        controller.pause();
        main.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().remove("bookmarks").apply();
        controller.resume();
        App.idle(0);
        // Resuming rereads the stored string, so the rows the screen held before the pause are
        // dropped.
        assertEquals(List.of(), rows(viewer));
        assertEquals(View.VISIBLE, viewer.emptyView.getVisibility());
        App.menu(viewer, BookmarkViewer.DELETE_ALL_ID);
        assertEquals("No Bookmark to delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingABookmarkOpensTheStoryAtItsLine() {
        save(2, 4);
        BookmarkViewer viewer = App.bookmarks(main).get();
        viewer.bookmarkList.performItemClick(viewer.bookmarkList.getChildAt(0), 0, 0);
        StoryViewer reader = App.next(viewer, StoryViewer.class).get();
        assertEquals("বুড়ো বটগাছ", reader.getTitle().toString());
        assertEquals(14, reader.storyLines.size());
        assertEquals(4, reader.listView.getFirstVisiblePosition());
    }

    @Test
    public void longPressDeletesOneOrAllAfterAsking() {
        save(0, 1, 1, 0, 3, 2);
        BookmarkViewer viewer = App.bookmarks(main).get();
        // Context item 0 deletes one bookmark and item 1 deletes all, each only after the confirm
        // dialog. The negative button leaves the list as it was.
        delete(viewer, 1, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rows(viewer).size());
        delete(viewer, 1, 0, DialogInterface.BUTTON_POSITIVE);
        App.idle(0);
        assertEquals(List.of("নদীর ধারে ছোট গ্রাম 2", "ছোট্ট Robot 3"), rows(viewer));
        assertEquals("নদীর ধারে ছোট গ্রাম' hhn' 0' 1!ছোট্ট Robot' hhn' 3' 2", stored());
        delete(viewer, 0, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(viewer).size());
        delete(viewer, 0, 1, DialogInterface.BUTTON_POSITIVE);
        App.idle(0);
        assertEquals(List.of(), rows(viewer));
        assertEquals(View.VISIBLE, viewer.emptyView.getVisibility());
        // Deleting everything writes back an empty value rather than removing the key.
        assertEquals("", stored());
    }

    @Test
    public void deleteAllFromTheMenuAsksFirst() {
        BookmarkViewer viewer = App.bookmarks(main).get();
        // With no bookmarks, delete-all only shows a toast and asks nothing.
        App.menu(viewer, BookmarkViewer.DELETE_ALL_ID);
        assertEquals("No Bookmark to delete", ShadowToast.getTextOfLatestToast());
        save(0, 1, 1, 1);
        ActivityController<BookmarkViewer> controller = App.bookmarks(main);
        viewer = controller.get();
        App.menu(viewer, BookmarkViewer.DELETE_ALL_ID);
        App.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(viewer).size());
        App.menu(viewer, BookmarkViewer.DELETE_ALL_ID);
        assertEquals("Are you sure to delete all bookmark?", App.dialogMessage());
        App.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), rows(viewer));
        assertEquals(View.VISIBLE, viewer.emptyView.getVisibility());
        assertEquals("", stored());
        // Reset so that the last assertion sees a new toast, not the one from the start of the
        // test.
        ShadowToast.reset();
        App.menu(viewer, BookmarkViewer.DELETE_ALL_ID);
        assertEquals("No Bookmark to delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedListStaysRightThroughASession() {
        save(0, 0, 0, 1, 0, 2, 0, 3);
        BookmarkViewer viewer = App.bookmarks(main).get();
        delete(viewer, 1, 0, DialogInterface.BUTTON_POSITIVE);
        delete(viewer, 1, 0, DialogInterface.BUTTON_POSITIVE);
        // A newly opened screen reads the stored string, so it matches only if every delete was
        // written back.
        assertEquals(List.of("নদীর ধারে ছোট গ্রাম 1", "নদীর ধারে ছোট গ্রাম 4"), rows(App.bookmarks(main).get()));
        delete(viewer, 0, 1, DialogInterface.BUTTON_POSITIVE);
        save(1, 2);
        viewer = App.bookmarks(main).get();
        assertEquals(List.of("বৃষ্টির দিনে 3"), rows(viewer));
        delete(viewer, 0, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(), rows(App.bookmarks(main).get()));
        assertEquals("", stored());
    }
}
