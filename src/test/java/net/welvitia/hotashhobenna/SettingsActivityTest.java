/*
 * Checks the speech settings screen: two seek bars for rate and pitch saved in preferences, a
 * reset button, and a sample that can be spoken once the engine offers Bengali. Each stored value
 * is the bar's progress plus one, and the engine receives that value times ten.
 */
package net.welvitia.hotashhobenna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    static SettingsActivity open(MainActivity main) {
        App.menu(main, R.id.action_settings);
        return App.next(main, SettingsActivity.class).get();
    }

    @Test
    public void seekBarsStoreRateAndPitch() {
        MainActivity main = App.main();
        SettingsActivity settings = open(main);
        // Progress 9 is the stored default of 10, less one.
        assertEquals(9, settings.speechRateBar.getProgress());
        assertEquals(9, settings.pitchBar.getProgress());
        settings.speechRateBar.setProgress(14);
        settings.pitchBar.setProgress(4);
        SharedPreferences stored = settings.preferences;
        // Progress 14 stores 15, and progress 4 stores 5.
        assertEquals(15, stored.getInt("speechRate", 0));
        assertEquals(5, stored.getInt("pitch", 0));
        // A new screen reads the stored values back, so its bars show 14 and 4.
        settings = open(main);
        assertEquals(14, settings.speechRateBar.getProgress());
        assertEquals(4, settings.pitchBar.getProgress());
        settings.resetButton.performClick();
        assertEquals(10, stored.getInt("speechRate", 0));
        assertEquals(10, stored.getInt("pitch", 0));
        assertEquals(9, settings.speechRateBar.getProgress());
        assertEquals(9, settings.pitchBar.getProgress());
    }

    @Test
    public void sampleSpeaksOnceTheEngineHasBengali() {
        SettingsActivity settings = open(App.main());
        TextToSpeech.OnInitListener init = shadowOf(settings.textToSpeech).getOnInitListener();
        // Init succeeds, but without bn-BD available the speak button stays disabled. A later
        // init, after the locale is added, enables it.
        init.onInit(TextToSpeech.SUCCESS);
        assertFalse(settings.speakButton.isEnabled());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("bn", "BD"));
        init.onInit(TextToSpeech.SUCCESS);
        assertTrue(settings.speakButton.isEnabled());
        settings.speechRateBar.setProgress(4);
        settings.pitchBar.setProgress(11);
        settings.speakButton.performClick();
        assertEquals(1, shadowOf(settings.textToSpeech).getSpokenTextList().size());
        assertTrue(shadowOf(settings.textToSpeech).getLastSpokenText().startsWith("Demo Studio এর পক্ষ থেকে"));
        // Rate progress 4 stores 5 and pitch progress 11 stores 12; times ten, the engine's
        // parameters are 50 and 120.
        Bundle params = ReflectionHelpers.getField(settings.textToSpeech, "mParams");
        assertEquals(50, params.getInt("rate"));
        assertEquals(120, params.getInt("pitch"));
    }
}
