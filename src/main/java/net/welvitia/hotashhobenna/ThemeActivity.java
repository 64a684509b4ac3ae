/*
 * Lets the user preview and adjust the colour theme and text size, and stores the result as the
 * "currentTheme" string in the "ThemeColors" preferences that StoryViewer reads when it resumes.
 * onCreate loads sample group and child text from entry "0" of an asset zip, parses the stored
 * themes, and keeps two separate copies of the current one: savedTheme as loaded and previewTheme
 * for edits. applyColor pushes one colour index to the screen, and the seek bar rebuilds the list
 * adapter so text-size changes show. The menu puts saved or default values back into previewTheme,
 * and onPause writes previewTheme to storage.
 */
package net.welvitia.hotashhobenna;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.controls.ThemeChildClickListener;
import app.ui.controls.ThemeExpandableAdapter;
import app.ui.controls.Theme;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ThemeActivity extends AppCompatActivity
{
	public Context context = this;
	public SharedPreferences prefs;
	public LinearLayout mainView;
	public SeekBar progressBar;
	public Spinner themeSpinner;
	public TextView highlightView;
	public ExpandableListView groupList;
	public List<String> groupNames;
	public HashMap<String, List<String>> groupChildren;
	public ArrayList<Theme> allThemes;
	public Theme savedTheme, previewTheme;
	/**
	 * Built from resources in onCreate and reused by the reset menu item.
	 */
	public static String defaultTheme;
	/**
	 * Spinner labels, where label i matches applyColor index i.
	 */
	public static final String[] colorLabels = {"Background Color", "Drawer Color", "Status bar Color",
			"Highlight Color", "Text Color"};
	/**
	 * Last spinner position, 0 until the user picks a label.
	 */
	public int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_theme);

		//Initialize views
		mainView = (LinearLayout)findViewById(R.id.mainView);
		progressBar = (SeekBar)findViewById(R.id.seekbar);
		themeSpinner = (Spinner)findViewById(R.id.spinner);
		highlightView = (TextView)findViewById(R.id.tvHighlightColor);
		groupList = (ExpandableListView)findViewById(R.id.list);

		defaultTheme = buildDefaultTheme(context);

		prefs = context.getSharedPreferences("ThemeColors", MODE_PRIVATE);

		//Create spinner adapter
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, colorLabels);

		themeSpinner.setAdapter(adapter);

		themeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				selectedIndex = i;
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{

			}
		});

		groupNames = new ArrayList<>();
		groupChildren = new HashMap<>();

		//Load asset archive bytes
		byte[] bytes = MainActivity.loadAssetArchive(context, "mc");

		// With no archive bytes, both group collections stay empty.
		if(bytes != null)
		{
			//Extract text
			ZipInputStream archive = new ZipInputStream(new ByteArrayInputStream(bytes));

			try
			{
				//Iterate through archive content
				ZipEntry entry;

				// Only a non-directory entry named "0" is read; all other entries are skipped.
				while((entry = archive.getNextEntry()) != null)
				{
					String fileName = entry.getName();

					if(fileName.equals("0") && !entry.isDirectory())
					{

						// The reader is left open because closing it would close the archive;
						// readLine returns null at the end of the current entry, so parsing stays
						// within entry "0".
						BufferedReader br = new BufferedReader(new InputStreamReader(archive, StandardCharsets.UTF_8));
						String line;
						List<String> childList = null;

						while ((line = br.readLine()) != null)
						{
							//Split each line into strings array
							String[] strings = line.split("\t");

							// A line whose first tab field is empty is a child of the latest
							// group, and any other line opens a new group. For example, "Title",
							// "\tA" and "\tB" give group "Title" with children "\tA" and "\tB".
							// Children before the first group are dropped, and a repeated group
							// name replaces the earlier child list in the map.
							if (strings[0].length() == 0)
							{
								//Add sublines here
								if(childList != null) childList.add(line);
							} else
							{
								//Add title here
								//Store previous child list
								if(childList != null) groupChildren.put(groupNames.get(groupNames.size() - 1), childList);

								//Store line here
								groupNames.add(line);

								childList = new ArrayList<>();
							}
						}

						//Add last list element
						if(childList != null) groupChildren.put(groupNames.get(groupNames.size() - 1), childList);
					}
				}

				archive.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}

		//Load themes here. Each item is represented by (name, background, drawer, status, highlight, text, highlight text, text size) format
		allThemes = new ArrayList<>();
		// Themes are separated by "; " and their fields by ", ", eight fields each; with nothing
		// stored the list holds only the default theme.
		String[] themes = prefs.getString("allThemes", defaultTheme).split("; ");

		for(String item: themes)
		{
			String[] parts = item.split(", ");

			allThemes.add(new Theme(parts[0], new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
					Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
					Integer.parseInt(parts[6])}, Integer.parseInt(parts[7])));
		}

		//Load current theme here
		String[] parts = prefs.getString("currentTheme", defaultTheme).split(", ");

		// Parsed twice so savedTheme and previewTheme are separate objects, and preview edits
		// leave the saved values for Discard Changes.
		savedTheme = new Theme(parts[0], new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
				Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
				Integer.parseInt(parts[6])}, Integer.parseInt(parts[7]));

		previewTheme = new Theme(parts[0], new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
				Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
				Integer.parseInt(parts[6])}, Integer.parseInt(parts[7]));

		//Apply theme colors here
		for(int index = 0; index < previewTheme.colors.length; ++index)
		{
			// Runs indices 0 to 5, but only 0 to 4 have branches in applyColor; colour 5, the
			// highlight text, is used through index 3.
			applyColor(index, previewTheme.colors[index]);
		}

		// The bar holds text size minus 8, so the default 16 sits at 8. The listener is attached
		// after this call, so no rebuild happens here.
		progressBar.setProgress(previewTheme.textSize - 8);

		//Setup selection listener
		groupList.setOnChildClickListener(new ThemeChildClickListener(this));

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			// Fires for user drags and also for the menu's setProgress calls when the value
			// changes, so previewTheme's size follows the bar.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				//Adjusts progress here
				previewTheme.textSize = progress + 8;

				//Reapply only in this case
				ThemeExpandableAdapter adapter1 = new ThemeExpandableAdapter(context, groupNames, groupChildren, previewTheme);

				groupList.setAdapter(adapter1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, 0, 0, "Discard Changes");
		menu.add(Menu.NONE, 1, 1, "Reset to Default");

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if(id == 0)
		{
			//Reset previewTheme to a copy of savedTheme first, so index 3, the index 4 adapter and onPause
			//see the saved values (the stored currentTheme may already hold the preview)
			previewTheme = new Theme(savedTheme.name, savedTheme.colors.clone(), savedTheme.textSize);

			//Discard unsaved changes
			for(int index = 0; index < savedTheme.colors.length; ++index)
			{
				applyColor(index, savedTheme.colors[index]);
			}

			// When the size differs, this fires onProgressChanged, which puts the saved size into
			// the preview.
			progressBar.setProgress(savedTheme.textSize - 8);

			return true;
		}
		else if(id == 1)
		{
			//Apply default colors but does not save
			String[] parts = defaultTheme.split(", ");

			// A new previewTheme is parsed from the default string while savedTheme is left as it
			// is; onPause still stores the preview, so leaving the screen keeps these defaults.
			previewTheme = new Theme(parts[0], new int[] {Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
					Integer.parseInt(parts[3]), Integer.parseInt(parts[4]), Integer.parseInt(parts[5]),
					Integer.parseInt(parts[6])}, Integer.parseInt(parts[7]));

			//Apply colors here
			for(int index = 0; index < previewTheme.colors.length; ++index)
			{
				applyColor(index, previewTheme.colors[index]);
			}

			// As with discard, this fires onProgressChanged when the size changes.
			progressBar.setProgress(previewTheme.textSize - 8);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		//Stores the current theme
		int[] colors = previewTheme.colors;
		// Uses the same eight-field layout that StoryViewer.onResume and this onCreate parse.
		String currentTheme = previewTheme.name + ", " + colors[0] + ", " + colors[1] + ", " + colors[2] + ", "
				+ colors[3] + ", " + colors[4] + ", " + colors[5] + ", " + previewTheme.textSize;
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("currentTheme", currentTheme);
		editor.apply();

		super.onPause();
	}

	public static String buildDefaultTheme(Context context)
	{
		// Colours are written as signed decimal ints, which Integer.parseInt reads back, and the
		// default text size is 16.
		return "Default Theme, "
			+ context.getResources().getColor(R.color.colorBack) + ", " //Main view bg
			+ context.getResources().getColor(R.color.colorPrimary) + ", "  //Drawer color
			+ context.getResources().getColor(R.color.colorPrimaryDark) + ", "	//Status bar color
			+ context.getResources().getColor(R.color.colorHighlight) + ", "	//Highlight color
			+ context.getResources().getColor(R.color.colorText) + ", "	//Text color
			+ context.getResources().getColor(R.color.colorHighlightText) + ", 16";
	}

	public final void applyColor(int index, int color)
	{
		// Indices outside 0 to 4 do nothing.
		if(index == 0)
		{
			//Apply main view color here
			mainView.setBackgroundColor(color);
		}
		else if(index == 1)
		{
			//Apply drawer color here
			this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
			this.getSupportActionBar().setDisplayShowTitleEnabled(false);
			this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
		else if(index == 2)
		{
			//Apply status bar color here
			Window window = getWindow();

			// setStatusBarColor takes effect only when the window draws system bar backgrounds and
			// the status bar is not translucent.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			window.setStatusBarColor(color);
		}
		else if(index == 3)
		{
			//Apply highlight color here
			highlightView.setBackgroundColor(color);
			// The text colour comes from previewTheme's colour 5, not from the argument, so
			// previewTheme must already hold the values being applied.
			highlightView.setTextColor(previewTheme.colors[5]);
		}
		else if(index == 4)
		{
			//Apply text color here and reapply the adapter to update color of groups/childs
			ThemeExpandableAdapter adapter = new ThemeExpandableAdapter(context, groupNames, groupChildren, previewTheme);
			// The color argument is not read here; the new adapter gets previewTheme and redraws
			// every group and child.
			groupList.setAdapter(adapter);
		}
	}
}
