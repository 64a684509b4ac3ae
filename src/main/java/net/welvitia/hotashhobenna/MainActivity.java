/*
 * Shows a list of stories read from a packed zip asset, lets the user search it, and opens the
 * tapped story in StoryViewer, showing a loaded interstitial ad first when one is held. onCreate
 * fills the static stories list. filterStories builds the static filteredStories from stories and
 * the search text, then rebinds the list adapter, so list positions index filteredStories.
 * applyTheme reads the saved theme string, recolours the window and bars, then refilters. onResume
 * reapplies the theme, reloads the interstitial and registers the broadcast receiver that onPause
 * unregisters.
 */
package net.welvitia.hotashhobenna;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import app.ui.controls.ExitAppListener;
import app.ui.controls.Bookmark;
import app.ui.controls.StoryItemAdapter;
import app.ui.controls.StoryItem;
import app.ui.controls.Theme;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public Activity thisActivity = this;
    public ListView listView;
    public SharedPreferences preferences;
    /**
     * All parsed stories in file order; being static it outlives this instance and is replaced by
     * each onCreate.
     */
    public static ArrayList<StoryItem> stories;

    /**
     * The list the adapter shows: the stories list object itself when the search is empty,
     * otherwise a new list holding only the matches.
     */
    public static ArrayList<StoryItem> filteredStories;
    public EditText searchBox;
    /**
     * Rebuilt on each story tap and passed to StoryViewer.
     */
    public Bookmark lastPosition;
    public AdView adView;
    public ImageButton clearButton;
    public Theme theme;
    public BroadcastReceiver receiver;


    /**
     * Set only by the load in onResume; it is set back to null once the ad has shown or failed to
     * show, so each loaded ad is shown at most once.
     */
    public InterstitialAd interstitialAd;
    public Activity currentActivity = this;


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; only when it is closed does Back ask to confirm, and Yes
        // hands off to ExitAppListener.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {


            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setIcon(R.mipmap.ic_launcher);

            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure to EXIT?");
            builder.setPositiveButton("Yes", new ExitAppListener(MainActivity.this));
            builder.setNegativeButton("No", null);
            builder.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = (ListView) findViewById(R.id.lvItems);
        clearButton = (ImageButton) findViewById(R.id.ib_clear);
        searchBox = (EditText) findViewById(R.id.et_search);
        preferences = getSharedPreferences("settings", MODE_PRIVATE);


        adView = (AdView) findViewById(R.id.mainAdView);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();


        AdRequest adRequest = adRequestBuilder.build();


        adView.loadAd(adRequest);


        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                    }
                });
        // The banner is set visible only from onAdLoaded(), not when the request is sent.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in filteredStories, the list the current adapter was built from,
                // not in stories.
                final StoryItem selectedItem = filteredStories.get(i);
                final Intent intent = new Intent(MainActivity.this, StoryViewer.class);
                // The bookmark holds the title, the fixed tag "hhn" (also the asset name), the
                // story's index in stories as a string, and "0".
                lastPosition = new Bookmark(selectedItem.title, "hhn", String.valueOf(selectedItem.index), "0");
                intent.putExtra("lastPosition", lastPosition);
                intent.putExtra("storyItem", selectedItem);
                // With an interstitial held, the viewer starts when the ad is dismissed, or when it
                // fails to show; without one it starts at once.
                if (interstitialAd != null) {
                    interstitialAd.show(thisActivity);
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // By now onAdShowedFullScreenContent has cleared interstitialAd, so
                            // the next tap needs a fresh load from onResume.
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad could not be shown: drop it and open the story anyway.
                            interstitialAd = null;
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set the interstitial ad to null so that it can't be shown again.
                            interstitialAd = null;
                        }
                    });
                } else {
                    startActivity(intent);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the box fires onTextChanged below, which hides this button and restores
                // the full list.
                searchBox.setText("");

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible only while the box holds text, and every change
                // refilters the whole list.
                clearButton.setVisibility(searchBox.getText().length() > 0 ? View.VISIBLE : View.GONE);
                filterStories();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Collects every line of every file entry, in entry order; if reading throws, the lines
        // read before the error are kept.
        ArrayList<String> allLines = new ArrayList<>();
        byte[] archive = loadAssetArchive(thisActivity, "hhn");

        if (archive != null) {

            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(archive));
            ZipEntry ze;


            try {
                while ((ze = zis.getNextEntry()) != null) {
                    if (!ze.isDirectory()) {
                        // The reader wraps zis directly, so readLine returns null at the end of
                        // the current entry; br is left open because closing it would close zis.
                        BufferedReader br = new BufferedReader(new InputStreamReader((zis), StandardCharsets.UTF_8));

                        String line;
                        while ((line = br.readLine()) != null) {

                            allLines.add(line);

                        }
                    }
                }
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Lines without a tab start a new story; tab-prefixed lines belong to the current one
        stories = new ArrayList<>();
        // Example: lines "A", "\tx", "\ty", "B" give story A with index 0 and lines [x, y], then
        // story B with index 1 and no lines.
        StoryItem currentStory = null;
        int currentIndex = -1;
        ArrayList<String> currentLines = null;
        for (int i = 0; i < allLines.size(); i++) {
            String line = allLines.get(i);
            // A line is a title when it has no tab anywhere, not just at its start.
            if (!line.contains("\t")) {
                if (currentStory != null) {
                    // currentIndex counts titles seen minus one, so it equals the story's position
                    // in stories.
                    currentStory.index = currentIndex;
                    currentStory.lines = currentLines;
                    stories.add(currentStory);
                }
                currentStory = new StoryItem(line);
                currentLines = new ArrayList<>();
                currentIndex++;
            } else {

                // Tab lines that come before the first title are dropped, since currentLines is
                // still null.
                if (currentLines != null) {
                    // Only the first character is removed, so a body line is expected to start
                    // with its tab.
                    currentLines.add(line.substring(1));
                }


            }

        }
        // The last story has no following title to flush it, so it is added here.
        if (currentStory != null) {
            currentStory.index = currentIndex;
            currentStory.lines = currentLines;
            stories.add(currentStory);
        }
        // applyTheme must run after stories is built, because it ends by calling filterStories.
        applyTheme();

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                }
            }
        };
        Intent intent = getIntent();
        // Passing the launch intent through onNewIntent makes a webURL extra given at launch open
        // the browser, just as one delivered later would.
        onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // Unregister the receiver from the local broadcast manager
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reapplied on each return, so a theme chosen in ThemeActivity shows without restarting
        // this screen.
        applyTheme();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        AdRequest adRequest = adRequestBuilder.build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        // This is the only place interstitialAd gets a value; the story click
                        // reads it.
                        interstitialAd = interstitial;
                    }
                });
        super.onResume();
        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification"));


    }

    public final void applyTheme() {
        SharedPreferences preferences = thisActivity.getSharedPreferences("ThemeColors", MODE_PRIVATE);
        // The theme string has eight fields separated by ", ": a name, six integer colours and a
        // text size. For example "Name, 1, 2, 3, 4, 5, 6, 18" gives colours {1, 2, 3, 4, 5, 6} and
        // text size 18. A field that is not an integer throws NumberFormatException, and fewer
        // than eight fields throw ArrayIndexOutOfBoundsException.
        String currentTheme = preferences.getString("currentTheme", ThemeActivity.buildDefaultTheme(thisActivity));
        String[] themeParts = currentTheme.split(", ");
        theme = new Theme(themeParts[0],
                new int[]{
                        Integer.parseInt(themeParts[1]), Integer.parseInt(themeParts[2]),
                        Integer.parseInt(themeParts[3]), Integer.parseInt(themeParts[4]),
                        Integer.parseInt(themeParts[5]), Integer.parseInt(themeParts[6])},
                Integer.parseInt(themeParts[7]));

        // colors[0] is the window background, colors[1] is the action bar background, and
        // colors[2] is the status bar colour.
        getWindow().getDecorView().getRootView().setBackgroundColor(theme.colors[0]);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(theme.colors[1]));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(theme.colors[2]);

        // Refiltering builds a new adapter, which picks up the newly built theme.
        filterStories();
    }

    public final void filterStories() {
        // The query is trimmed, lowercased and split on runs of whitespace. A story matches only
        // if its lowercased title contains every keyword as a substring, in any order. For example
        // "rain  boy" gives [rain, boy], which matches "The Boy in the Rain" but not "Rain".
        String search = searchBox.getText().toString().trim().toLowerCase();

        filteredStories = new ArrayList<>();
        if (!search.equals("")) {
            String[] searchKeywords = search.split("\\s+");
            for (int i = 0; i < stories.size(); i++) {
                boolean matchFound = true;
                for (String keyword : searchKeywords) {
                    if (!stories.get(i).title.toLowerCase().contains(keyword))
                        matchFound = false;
                }
                if (matchFound) filteredStories.add(stories.get(i));
            }
        } else {
            filteredStories = stories;
        }
        // A new adapter is made on each call, carrying the current theme.
        ArrayAdapter<StoryItem> adapter = new StoryItemAdapter(filteredStories, this, theme);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uppercases the first letter at the start and after each whitespace character. Non-letters do
     * not clear the flag, so "3rd 'fox" becomes "3Rd 'Fox". Null or empty input is returned
     * unchanged.
     */
    public static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Rebuilds the zip archive stored in an asset: the header blocks are stored in reverse
     * order and the leading "PK" signature is stripped.
     */
    public static byte[] loadAssetArchive(Context context, String assetName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            InputStream is = context.getAssets().open(assetName);
            // The first two bytes give the number of blocks and the size of each block; both are
            // read as signed bytes.
            byte parts = (byte) is.read();
            byte cpSize = (byte) is.read();
            byte[][] data = new byte[parts][cpSize];
            for (int i = 0; i < parts; i++) {
                is.read(data[i]);
            }
            // Example: three blocks stored as C, B, A come out as "PK", A, B, C, followed by the
            // rest of the asset copied unchanged.
            baos.write("PK".getBytes());
            for (int i = 0; i < parts; i++) {
                baos.write(data[parts - i - 1]);
            }
            byte[] buffer = new byte[100 * 1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String webUrl = intent.getStringExtra("webURL");
        if (webUrl != null) {
            Uri webUri = Uri.parse(webUrl);
            String scheme = webUri.getScheme();
            // Only http and https URLs are opened, through a browsable VIEW intent; any other
            // scheme, or no extra at all, does nothing.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, webUri);
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(browserIntent);
            }
        }
    }

    /**
     * Reads the last position data from a SharedPreference instance.
     *
     * @param settings A SharedPreference instance.
     * @return The last position enclosed in a Bookmark object, or null if none is stored.
     */
    public static Bookmark readLastPosition(SharedPreferences settings) {
        Bookmark lastPosition = null;
        String lastPositionString;
        lastPositionString = settings.getString("lastPosition", null);
        if (lastPositionString != null && lastPositionString.length() > 0) {
            // The stored string has four fields, each separated by an apostrophe and a space, in
            // Bookmark constructor order. For example "Title' hhn' 3' 0" gives ("Title", "hhn",
            // "3", "0"). A string with fewer than four fields throws
            // ArrayIndexOutOfBoundsException.
            String[] lastPositionParts = lastPositionString.split("' ");
            lastPosition = new Bookmark(lastPositionParts[0], lastPositionParts[1], lastPositionParts[2], lastPositionParts[3]);
        }
        return lastPosition;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        Intent intent;
        // Only the settings and theme items start a screen here; any other item goes to the
        // superclass.
        if (item.getItemId() == R.id.action_settings) {
            intent = new Intent(thisActivity, SettingsActivity.class);
        } else if (item.getItemId() == R.id.action_theme) {
            intent = new Intent(thisActivity, ThemeActivity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer's items open the bookmarks and about screens, and the drawer closes.
        if (item.getItemId() == R.id.nav_bookmark) {
            startActivity(new Intent(thisActivity, BookmarkViewer.class));
        } else if (item.getItemId() == R.id.nav_about) {
            startActivity(new Intent(thisActivity, AboutBook.class));
        }
        // The drawer is closed for every item, including ones not matched above, and returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

}
