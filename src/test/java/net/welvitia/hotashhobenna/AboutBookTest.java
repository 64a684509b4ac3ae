/*
 * Opens the about screen from the main screen's drawer and checks its version label and
 * description text. The description must hold its expected sentence with no paragraph tags left in
 * it.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutBookTest {

    @Test
    public void showsVersionAndAboutText() {
        MainActivity main = App.main();
        App.drawer(main, R.id.nav_about);
        // App.next fails unless the drawer item started AboutBook itself.
        AboutBook about = App.next(main, AboutBook.class).get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        String text = ((TextView) about.findViewById(R.id.about_description)).getText().toString();
        assertTrue(text.contains("Short stories in Bengali."));
        assertFalse(text.contains("<p>"));
    }
}
