package com.torrimex.zhang.ishareyouenjoy;

import android.app.Activity;
import android.content.Intent;

import com.torrimex.zhang.luxunqj.MainActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and follows the intents that its screens start. */
public class Launch {
    /** Empties the lists that the splash appends to; they are static and outlive each test. */
    public static void clearLists() {
        // The splash only appends, so without this a second launch in the same test run would give
        // each list 58 entries.
        AppState.essayIndexes.clear();
        AppState.readingPercents.clear();
        AppState.essayFiles.clear();
        AppState.essayTitles.clear();
        AppState.chapterTitles.clear();
        AppState.chapterCounts.clear();
        AppState.chapterIndexes.clear();
    }

    /** The splash, created and resumed, then opened on as its timer does. */
    public static MainActivity main() {
        clearLists();
        // setup creates, starts and resumes the splash, which loads the lists; its timer is not
        // waited for.
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        // Called directly, so tests do not depend on the timer's real delay.
        splash.gotoMain();
        return follow(splash, MainActivity.class);
    }

    /** The activity that {@code from} started last, created and resumed from that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call takes the next started intent off the queue; calling again returns a later
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here with the class names rather than later at the cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
