/*
 * Shows an about screen with the HTML text from a string resource and the installed package's
 * version name prefixed with "v". It then colours the window background, action bar and status bar
 * from the saved theme string, or from the one ThemeActivity builds when none is saved. The action
 * bar's Up button returns like the back button.
 */
package net.welvitia.hotashhobenna;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutBook extends AppCompatActivity  {
    public Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_book);

        String desc = getString(R.string.about_book_content);
        TextView about_version = findViewById(R.id.about_version);
        TextView about_description = findViewById(R.id.about_description);

        // The Html.fromHtml overload that takes a flags argument exists from API 24, so older
        // devices use the single-argument form.
        if(Build.VERSION.SDK_INT >= 24){
            about_description.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            about_description.setText(Html.fromHtml(desc));
        }

        PackageManager manager = this.context.getPackageManager();
        PackageInfo info = null;
        try{
            // Flags 0 asks only for basic package info, which includes versionName; a version name
            // of 1.2 is shown as "v1.2".
            info = manager.getPackageInfo(
                    this.context.getPackageName(), 0);}
        catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        String version = String.format("v%s", info.versionName);
        about_version.setText(version);

        // Theme string: name, six colours, font
        SharedPreferences getThemePrefs = context.getSharedPreferences("ThemeColors", Context.MODE_PRIVATE);
        String themeName, currentTheme = getThemePrefs.contains("currentTheme") ?
                getThemePrefs.getString("currentTheme", ThemeActivity.defaultTheme):
                ThemeActivity.buildDefaultTheme(context);
        // Splitting on comma plus space must yield at least eight parts: part 0 is the theme name,
        // parts 1 to 6 are colour ints and part 7 is the font; fewer parts or a non-numeric part
        // throws here.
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
        // setStatusBarColor only shows when the window draws the system bar backgrounds and the
        // translucent status flag is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(selectedColors[2]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
