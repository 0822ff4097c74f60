/*
 * Checks what the splash loads and what survives a restart. A launch fills every per-book list,
 * and the timer eventually finishes the splash and opens the main screen. Each book's last essay
 * and reading percent, written by MainActivity.savePreferences, reload on the next launch. Stored
 * settings that are zero or out of range come back as defaults.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.os.Looper;

import com.torrimex.zhang.luxunqj.MainActivity;
import com.zqc.opencc.android.lib.ConversionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RSplashActivityTest {
    @Test
    public void launchLoadsEveryBookThenOpensTheMainScreenWhenTheTimerFires() throws Exception {
        // The lists are static and appended to, so they are emptied before this setup.
        Launch.clearLists();
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        for (int size : new int[]{AppState.essayIndexes.size(), AppState.readingPercents.size(),
                AppState.essayFiles.size(), AppState.essayTitles.size(), AppState.chapterTitles.size(),
                AppState.chapterCounts.size(), AppState.chapterIndexes.size()}) {
            // Each list holds 29 entries, one per book in bookNames.
            assertEquals(29, size);
        }
        assertEquals(Arrays.asList("门前的树", "旧书", "长夜"), AppState.essayTitles.get(0));
        // The first book has two chapters: rows 0 and 1, then row 2.
        assertEquals(Arrays.asList(2, 1), AppState.chapterCounts.get(0));
        assertEquals(Arrays.asList(0, 2), AppState.chapterIndexes.get(0));
        assertFalse(splash.isFinishing());

        // The timer runs on its own thread, so real sleeps are needed, and idling the looper then
        // runs the posted gotoMain. The loop gives up after 10 s.
        for (int waited = 0; !splash.isFinishing() && waited < 10000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        MainActivity main = Launch.follow(splash, MainActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachBooksLastEssayAndPercentSurviveARestart() {
        MainActivity main = Launch.main();
        for (int i = 0; i < 29; i++) {
            // Each book gets distinct values: essay i % 3 and percent i / 29.
            AppState.essayIndexes.set(i, i % 3);
            AppState.readingPercents.set(i, i / 29f);
        }
        main.savePreferences();

        Launch.main();
        for (int i = 0; i < 29; i++) {
            assertEquals(i % 3, (int) AppState.essayIndexes.get(i));
            // The comparison is exact because the stored float reloads unchanged.
            assertEquals(i / 29f, AppState.readingPercents.get(i), 0f);
        }
    }

    @Test
    public void storedSettingsFallBackToDefaults() {
        MainActivity main = Launch.main();
        // Index 3 lies past the three conversion types and falls back to S2TW. A zero line space
        // and font size reload as 15 and 20.
        String[] expected = {"S2TW", "S2HK", "NNC", "S2TW"};
        for (int index = 0; index < expected.length; index++) {
            AppState.chineseConversionTypeIndex = index;
            AppState.lineSpace = 0;
            AppState.fontSize = 0;
            main.savePreferences();
            Launch.main();
            assertEquals(ConversionType.valueOf(expected[index]), AppState.conversionType);
            assertEquals(15, AppState.lineSpace);
            assertEquals(20, AppState.fontSize);
        }
    }
}
