/*
 * Shows the lines of one story in a list, reads them aloud with the platform text-to-speech
 * engine, and saves bookmarks and the reading position to the "settings" preferences. onCreate
 * takes the story lines and position from the launching intent and asks for a speech-data check,
 * and onActivityResult then creates the engine and records whether the check passed. Reading runs
 * as a chain: speak sets currentIndex and the speaking flag, and speakNext voices one line and
 * starts a one-second timer whose onFinish calls speakNext again, until the lines run out or
 * speaking is cleared. onPause stores the first visible line, and onResume restores it and
 * reapplies the current theme colours.
 */
package net.welvitia.hotashhobenna;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.controls.Bookmark;
import app.ui.controls.StoryItem;
import app.ui.controls.StoryLineAdapter;
import app.ui.controls.Theme;
import app.ui.controls.TtsInitListener;
import app.ui.controls.TtsInstallListener;
import app.ui.controls.TtsRetryListener;

import java.util.ArrayList;
import java.util.Locale;

public class StoryViewer extends AppCompatActivity
{
	public Context context = this;
	public ArrayList<String> storyLines;
	public boolean ttsReady;
	public TextToSpeech tts;
	/**
	 * Index of the next line speakNext will voice, so after a line is sent it is one past that
	 * line.
	 */
	public int currentIndex;
	/**
	 * Cleared by both stop menu items, so the pending timer's onFinish finds it false and the
	 * chain ends.
	 */
	public boolean speaking;
	public ListView listView;
	/**
	 * Holds story title, group, story index and line number. The group's first character picks the
	 * speech language, and all four fields form the bookmark and last-position records.
	 */
	public Bookmark lastPosition;
	public SharedPreferences prefs;
	/**
	 * Loaded in onCreate from integer preferences and scaled by a tenth in speak.
	 */
	public double speechRate = 0, pitch = 0;
	/**
	 * paused is set in onPause so onResume rereads the stored position instead of the intent's,
	 * and dataChecked is true only after a CHECK_VOICE_DATA_PASS result.
	 */
	public boolean paused = false, dataChecked;
	public static final int zeroIndex = 0;
	public CountDownTimer speechTimer;
	public AdapterView.AdapterContextMenuInfo contextMenuInfo;
	public Theme theme;

	@Override
	public void onBackPressed()
	{
		// tts stays null until the data check returns, hence the null checks before stopping and
		// releasing it.
		if(tts != null && tts.isSpeaking()) tts.stop();
		if(tts != null) tts.shutdown();
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		// Also when the screen goes other than by back: the timer chain ends and the engine is released.
		speechTimer.cancel();
		if(tts != null) tts.shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		int menuItemIndex = menuItem.getItemId();
		contextMenuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();

		if(menuItemIndex == 0)
		{
			//Saves bookmark
			int lineNumber = contextMenuInfo.position;

			// Fields are joined by an apostrophe and a space; for example title "Tale", group "3",
			// index 5 and row 12 give "Tale' 3' 5' 12", the same layout onPause writes for the
			// last position.
			String bookmark = lastPosition.title + "' "
					+ lastPosition.group + "' "
					+ lastPosition.storyIndex + "' " + lineNumber;

			// This is null before the first bookmark and empty once all are deleted, so the first
			// record is stored without a separator.
			String bookmarks = prefs.getString("bookmarks", null);
			SharedPreferences.Editor editor = prefs.edit();

			if(bookmarks != null && bookmarks.length() > 0)
			{
				boolean exists = false;

				// Records are joined with "!", so a duplicate is found only when all four fields
				// match exactly.
				for(String storedBookmark: bookmarks.split("!"))
				{
					if(storedBookmark.equals(bookmark))
					{
						exists = true;
						break;
					}
				}

				if(exists)
				{
					Toast.makeText(context, "Bookmark already exists", Toast.LENGTH_SHORT).show();
					// Returns before apply, so the stored list stays unchanged.
					return true;
				}
				else
				{
					bookmarks = bookmarks + "!" + bookmark;
					editor.putString("bookmarks", bookmarks);
				}
			}
			else
			{
				editor.putString("bookmarks", bookmark);
			}

			editor.apply();

			Toast.makeText(context, "Bookmark Saved Successfully", Toast.LENGTH_LONG).show();
		}
		else if(menuItemIndex == 1)
		{
			int lineNumber;
			String locale;

			// Groups starting with "3" are read in English and all others in Bengali; either way
			// reading starts at the long-pressed row.
			if(lastPosition.group.startsWith("3"))
			{
				lineNumber = contextMenuInfo.position;
				locale = "en";
			}
			else
			{
				lineNumber = contextMenuInfo.position;
				locale = "bn";
			}

			speak(lineNumber, locale);
		}
		else if(menuItemIndex == 2)
		{
			//Stops audio, also between two lines while the timer waits
			if(tts != null)
			{
				tts.stop();
				speaking = false;
			}
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_story_viewer);

		listView = findViewById(R.id.lvItems);
		prefs = getSharedPreferences("settings", MODE_PRIVATE);
		// Stored as ints; for example a stored 15 becomes a rate of 1.5 in speak.
		speechRate = prefs.getInt("speechRate",0);
		pitch = prefs.getInt("pitch",0);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if(bundle != null)
		{
			if(intent.hasExtra("lastPosition"))
			{
				lastPosition = bundle.getParcelable("lastPosition");
			}

			if(intent.hasExtra("storyItem"))
			{
				StoryItem storyItem = bundle.getParcelable("storyItem");

				if(storyItem != null) storyLines = storyItem.lines;
			}

			// The action bar shows the story title.
			if(lastPosition != null) setTitle(lastPosition.title);
		}

		// The result comes back to onActivityResult with request code 0, where the engine is
		// created.
		Intent checkTTSIntent = new Intent();
		checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkTTSIntent, 0);

		//Initialize Timer
		speechTimer = new CountDownTimer(1000, 500)
		{
			@Override
			public void onTick(long l)
			{

			}

			@Override
			public void onFinish()
			{
				speakNext();
			}
		};
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// These ids reuse the values of the context-menu ids but are handled separately, in
		// onOptionsItemSelected.
		menu.add(Menu.NONE, 0, 0, "Listen");
		menu.add(Menu.NONE, 1, 1, "Stop Listening");
		menu.add(Menu.NONE, 2, 2, "Customize Theme");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if(id == 0)
		{
			// Listen always starts at the first line, not at the row on screen.
			speak(0, lastPosition.group.startsWith("3") ? "en" : "bn");

			return true;
		}
		else if(id == 1)
		{
			if(tts != null)
			{
				tts.stop();
				speaking = false;
			}

			return true;
		}
		else if(id == 2)
		{
			startActivity(new Intent(context, ThemeActivity.class));

			return true;
		}
		else if(id == android.R.id.home)
		{
			// The up arrow goes through onBackPressed, so the engine is stopped and released there
			// too.
			this.onBackPressed();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		//Stores the last position to SharedPreferences
		SharedPreferences.Editor editor = prefs.edit();

		// The first visible row is stored as the line number, so a return puts that row back at
		// the top.
		editor.putString("lastPosition", lastPosition.title + "' "
				+ lastPosition.group + "' "
				+ lastPosition.storyIndex + "' "
				+ listView.getFirstVisiblePosition());

		editor.apply();

		paused = true;

		super.onPause();
	}

	@Override
	public void onResume()
	{
		// After a pause the stored record replaces the intent's position, so coming back from the
		// theme screen reopens at the line last shown.
		if(paused) lastPosition = MainActivity.readLastPosition(prefs);

		SharedPreferences themePrefs = context.getSharedPreferences("ThemeColors", MODE_PRIVATE);
		// Eight fields separated by comma and space: name, six colour ints and text size. Without
		// a stored theme the resource defaults are used, and only colours 0 to 2 are applied on
		// this screen.
		String[] parts = themePrefs.getString("currentTheme", ThemeActivity.buildDefaultTheme(context)).split(", ");

		theme = new Theme(parts[0], new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
				Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
				Integer.parseInt(parts[6])}, Integer.parseInt(parts[7]));

		View view = this.getWindow().getDecorView();
		view = view.getRootView();

		view.setBackgroundColor(theme.colors[0]);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(theme.colors[1]));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(theme.colors[2]);

		// The adapter is rebuilt on every resume, so theme edits made on the theme screen reach
		// the rows.
		StoryLineAdapter adapter = new StoryLineAdapter(storyLines, context, theme);

		listView.setAdapter(adapter);
		registerForContextMenu(listView);

		// lineNumber is a string and is parsed here, so a non-numeric value throws.
		int lineIndex = Integer.parseInt(lastPosition.lineNumber);
		int firstVisibleListIndex = 0,
				offset = 0;

		View firstView = listView.getChildAt(firstVisibleListIndex);

		// Keeps the first row's distance from the top padding; while no row is laid out the offset
		// stays 0.
		if(firstView != null) offset = firstView.getTop() - listView.getPaddingTop();

		listView.setSelectionFromTop(lineIndex, offset);

		super.onResume();
	}

	public final void speak(int index, String locale)
	{
		currentIndex = index;
		speaking = true;
		// The code becomes a Locale with no country, for example "en".
		Locale loc = new Locale(locale);

		if(ttsReady)
		{
			// Cuts off a line in progress, so speakNext finds the engine idle and starts at the
			// new index at once.
			if(tts.isSpeaking()) tts.stop();

			// Any other result ends with the toast, although currentIndex and speaking have
			// already been set.
			if(tts.isLanguageAvailable(loc) == TextToSpeech.LANG_AVAILABLE)
			{
				tts.setLanguage(loc);
				tts.setSpeechRate((float)(speechRate / 10));
				tts.setPitch((float)(pitch / 10));

				// If the check did not pass, reading waits for the user's choice in the dialog.
				if(dataChecked)
				{
					speakNext();
				}
				else
				{
					//Asks how to continue without installed speech data
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setTitle("Alert!!");
					dialog.setMessage("Text to Speech Data not available");

					//Setup download listener
					TtsInstallListener listener = new TtsInstallListener(this);

					dialog.setPositiveButton("Download language data", listener);

					//Setup fallback listener
					TtsRetryListener retryListener = new TtsRetryListener(this);

					dialog.setNegativeButton("Listen from online", retryListener);
					dialog.show();
				}
			}
			else
			{
				Toast.makeText(context, R.string.language_not_available, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//Gets an instance of tts engine
		dataChecked = false;

		if(requestCode == 0)
		{
			// The engine is created once; a later result keeps the existing one.
			if(tts == null) tts = new TextToSpeech(this, new TtsInitListener(this));
			if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) dataChecked = true;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if(v.getId() == R.id.lvItems)
		{
			menu.setHeaderTitle("Options");
			menu.add(Menu.NONE, 0, 0, "Add Bookmark");
			menu.add(Menu.NONE, 1, 1, "Listen from here");
			menu.add(Menu.NONE, 2, 2, "Stop Listening");
		}
	}

	/**
	 * Goes on speaking from currentIndex, which speak held back while the data check had not passed.
	 */
	public final void tryToSpeakAgain()
	{
		speakNext();
	}

	/**
	 * Called from speak, the timer and tryToSpeakAgain. While the engine is still voicing a line
	 * it only restarts the timer, so the next line waits for the current one, polled every second.
	 * Each line is sent with QUEUE_FLUSH, its row is selected so the list follows, and the index
	 * advances; with 3 lines, after the last line is sent currentIndex is 3 and no timer starts.
	 */
	public final void speakNext()
	{
		if(speaking)
		{
			if(!tts.isSpeaking())
			{
				// currentIndex must be a valid line here; the size check after the increment keeps
				// the chain from passing the end.
				String line = storyLines.get(currentIndex);

				//Speaking code
				tts.speak(line, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(this.hashCode()));

				listView.setSelection(currentIndex);

				currentIndex++;
			}

			//Start the timer
			if(currentIndex < storyLines.size()) speechTimer.start();
		}
	}
}
