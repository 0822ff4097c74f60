/*
 * Runs a full settings round trip. It opens MoreActivity from the main toolbar, moves every
 * control and returns to main. It then relaunches to check what was stored and how MoreActivity
 * restores it. main's pause and resume are called by hand around the settings screen, because
 * follow only builds the new activity.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.app.Instrumentation;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrimex.zhang.luxunqj.MainActivity;
import com.torrimex.zhang.luxunqj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings changed in MoreActivity show on the main screen and survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    @Test
    public void settingsShowOnReturnAndSurviveRestart() {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        MainActivity main = Launch.main();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        instrumentation.callActivityOnPause(main);
        MoreActivity more = Launch.follow(main, MoreActivity.class);
        ((SeekBar) more.findViewById(R.id.fontSizeSeekBar)).setProgress(20);
        ((SeekBar) more.findViewById(R.id.lineSpaceSeekBar)).setProgress(20);
        // Child 2 of each group selects font index 2, background index 2 and the third conversion
        // type.
        for (int id : new int[] {R.id.fontTypeGroup, R.id.backgroundGroup, R.id.conversionGroup}) {
            ((RadioGroup) more.findViewById(id)).getChildAt(2).performClick();
        }
        more.finish();
        instrumentation.callActivityOnResume(main);

        // The returning main screen must colour its list with backgroundColors[2], the choice made
        // above.
        assertEquals(AppState.backgroundColors[2],
                ((ColorDrawable) main.findViewById(R.id.essayNameListView).getBackground()).getColor());
        TextView name = (TextView) main.findViewById(R.id.appCompleteNameTextView);
        // With conversion index 2 the name keeps this form, and font index 2 gives a typeface
        // other than the default.
        assertEquals("鲁迅全集", name.getText().toString());
        assertNotEquals(Typeface.DEFAULT, name.getTypeface());

        // The relaunch reloads AppState from storage, so these values must have been written when
        // main paused.
        instrumentation.callActivityOnPause(main);
        main = Launch.main();
        // A single string compares all five reloaded settings at once, so any mismatch shows them
        // all.
        assertEquals("30 25 2 2 NNC", AppState.fontSize + " " + AppState.lineSpace + " " + AppState.fontType
                + " " + AppState.backgroundIndex + " " + AppState.conversionType);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        more = Launch.follow(main, MoreActivity.class);
        assertEquals("行距：25", ((TextView) more.findViewById(R.id.lineSpaceTextView)).getText().toString());
        RadioGroup conversions = (RadioGroup) more.findViewById(R.id.conversionGroup);
        assertEquals(2, conversions.indexOfChild(conversions.findViewById(conversions.getCheckedRadioButtonId())));
    }
}
