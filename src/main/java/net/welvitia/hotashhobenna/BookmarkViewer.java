/*
 * Lists the bookmarks stored under the "bookmarks" key of the "settings" preferences and lets the
 * user open or delete them. loadBookmarks parses the stored string into Bookmark objects behind a
 * new BookmarkAdapter. It runs in both onCreate and onResume, so the list picks up changes made
 * while the screen was hidden, and with nothing saved it clears the list and shows an empty label.
 * Deleting one bookmark through the context menu, or all of them through either menu, goes through
 * a yes/no dialog whose listeners receive this activity. The window is coloured from the saved
 * theme string as in AboutBook.
 */
package net.welvitia.hotashhobenna;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.controls.Bookmark;
import app.ui.controls.BookmarkAdapter;
import app.ui.controls.BookmarkCancelListener;
import app.ui.controls.BookmarkClearListener;
import app.ui.controls.BookmarkCloseListener;
import app.ui.controls.BookmarkDeleteListener;
import app.ui.controls.BookmarkDismissListener;
import app.ui.controls.BookmarkItemClickListener;
import app.ui.controls.BookmarkResetListener;
import app.ui.controls.StoryItem;

import java.util.ArrayList;

public class BookmarkViewer extends AppCompatActivity {
    public SharedPreferences settings;
    public SharedPreferences.Editor editor;
    public ListView bookmarkList;
    public TextView emptyView;
    public Context context = this;
    public BookmarkAdapter adapter;
    /**
     * Null whenever nothing is saved, which is why the delete-all option checks for null before
     * opening its dialog.
     */
    public ArrayList<Bookmark> bookmarks;
    public ArrayList<StoryItem> stories;
    public String[] bookmarkLines;
    /**
     * Set on each context item selection, so the pressed row's menu info stays on the activity
     * after the dialog has opened.
     */
    public AdapterView.AdapterContextMenuInfo contextMenuInfo;
    /**
     * Id of the single options menu entry added in onCreateOptionsMenu; it shares the value 0 with
     * the first context menu item, but the two menus arrive through separate callbacks.
     */
    public static final int DELETE_ALL_ID = 0;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        contextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        AlertDialog.Builder builder;
        // Ids are the array indexes given in onCreateContextMenu: 0 asks to delete one bookmark, 1
        // asks to delete all, and any other id is consumed with no action.
        switch(item.getItemId()){
            case 0:

                builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert!!");
                builder.setMessage("Are you sure to delete bookmark?");
                builder.setPositiveButton("YES", new BookmarkDeleteListener(BookmarkViewer.this));
                builder.setNegativeButton("NO", BookmarkCloseListener.INSTANCE);
                builder.show();
                return true;
            case 1:
                builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert!!");
                builder.setMessage("Are you sure to delete all bookmark?");
                // Delete-all from the context menu uses the Reset and Dismiss listeners, whereas
                // the options menu uses Clear and Cancel.
                builder.setPositiveButton("YES", new BookmarkResetListener(BookmarkViewer.this));
                builder.setNegativeButton("NO", BookmarkDismissListener.INSTANCE);
                builder.show();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_viewer);

        bookmarkList = findViewById(R.id.bookmark_list);
        emptyView = findViewById(R.id.empty_bookmark);
        stories = MainActivity.stories;
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        loadBookmarks();
        bookmarkList.setOnItemClickListener(new BookmarkItemClickListener(BookmarkViewer.this));

        // Theme string: name, six colours, font
        SharedPreferences getThemePrefs = context.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE);
        // Same theme parsing as AboutBook: of the six colours only parts 1 to 3 are applied, to
        // the background, action bar and status bar.
        String themeName, currentTheme = getThemePrefs.contains("currentTheme") ?
                getThemePrefs.getString("currentTheme", ThemeActivity.defaultTheme):
                ThemeActivity.buildDefaultTheme(context);
        String[] colors = currentTheme.split(", ");
        themeName = colors[0];
        int[] selectedColors = {
                Integer.parseInt(colors[1]), Integer.parseInt(colors[2]), Integer.parseInt(colors[3]),
                Integer.parseInt(colors[4]), Integer.parseInt(colors[5]), Integer.parseInt(colors[6])
        };
        int selectedFont = Integer.parseInt(colors[7]);
        getWindow().getDecorView().getRootView().setBackgroundColor(selectedColors[0]);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(selectedColors[1]));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(selectedColors[2]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == DELETE_ALL_ID){
            // The dialog is offered only when at least one bookmark is loaded; otherwise a toast
            // reports there is nothing to delete.
            if(bookmarks != null && bookmarks.size() > 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert!!");
                builder.setMessage("Are you sure to delete all bookmark?");
                builder.setPositiveButton("YES", new BookmarkClearListener(BookmarkViewer.this));
                builder.setNegativeButton("NO", BookmarkCancelListener.INSTANCE);
                builder.show();
            }
            else{
                Toast.makeText(context, "No Bookmark to delete", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        else if(id == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if(v.getId() == R.id.bookmark_list){
            String[] menuItem = getResources().getStringArray(R.array.menu_bookmark);
            // Each entry's item id and order equal its index in R.array.menu_bookmark, and
            // onContextItemSelected switches on that index.
            for(int i=0; i<menuItem.length; i++){
                menu.add(Menu.NONE, i, i, menuItem[i]);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "Delete All Bookmark");
        return true;
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume so changes saved elsewhere show up; on the first
        // start this repeats the load already done in onCreate.
        loadBookmarks();
        super.onResume();
    }

    // Bookmarks are stored as "!"-separated entries whose fields are separated by "' "
    public final void loadBookmarks(){
        String savedBookmarks = settings.getString("bookmarks", null);
        if(savedBookmarks != null && !savedBookmarks.equals("")){
            emptyView.setVisibility(View.GONE);
            // For example, "a' b' c' d!e' f' g' h!" gives two entries, because split drops the
            // trailing empty string, and each entry becomes a Bookmark of four fields. An empty
            // entry in the middle is skipped by the length check, and an entry with fewer than
            // four fields throws.
            bookmarkLines = savedBookmarks.split("!");
            bookmarks = new ArrayList<>();
            for(String line: bookmarkLines){
                if(line.length() > 0){
                    String[] segments = line.split("' ");
                    bookmarks.add(new Bookmark(segments[0], segments[1], segments[2], segments[3]));
                }
            }
            // A new adapter is built on each load instead of the old one being updated, so the
            // list always matches the freshly parsed entries.
            adapter = new BookmarkAdapter(bookmarks, BookmarkViewer.this);
            bookmarkList.setAdapter(adapter);
            registerForContextMenu(bookmarkList);
        }
        else{
            // Bookmarks loaded before are dropped, so the list and delete all see none.
            bookmarks = null;
            bookmarkList.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
