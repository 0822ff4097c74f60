/*
 * Drives the main screen through stored preferences and the drawer. launch writes the first book's
 * last essay and percent and the conversion index, then goes through the splash. The tests check
 * book switching from the drawer, back handling, and routes into MoreActivity. They also check the
 * essay list's chapter rows, pinned header and highlight, the percent handed to the reader, and
 * the drawer's converted texts. Robolectric draws no frames, so the drawer's slide is advanced by
 * hand in settle.
 */
package com.torrimex.zhang.luxunqj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrimex.zhang.ishareyouenjoy.AppState;
import com.torrimex.zhang.ishareyouenjoy.EssayPageActivity;
import com.torrimex.zhang.ishareyouenjoy.Launch;
import com.torrimex.zhang.ishareyouenjoy.MoreActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The keys follow AppState's naming: a book's name keys its essay index and its code keys its
     * percent. Idling afterwards runs work posted during launch, such as laying out the list.
     */
    private static MainActivity launch(int lastEssay, float percent, int conversion) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefsFile", 0).edit();
        editor.putInt("第一卷EssayIndex", lastEssay).putFloat("v01ReadingPercent", percent);
        editor.putInt("chineseConversionTypeIndex", conversion).commit();
        MainActivity main = Launch.main();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawer's item view for a menu id, among those laid out. */
    private static View itemView(View view, int id) {
        // A depth-first search over the laid-out views that returns null when no item view carries
        // the id.
        if (view instanceof MenuView.ItemView && ((MenuView.ItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = itemView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the drawer's slide to its end, as frames would; Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        // Fifty 20 ms steps give one second of looper time, and computeScroll advances the slide
        // at each step. The final idle runs whatever the slide posted last.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(MainActivity main) {
        // Consumes the started intent, so each call sees the next one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerChoosesTheBookBackClosesItFirstAndSettingsOpenMore() {
        MainActivity main = launch(0, 0f, 0);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Opening without animation lays out the drawer items at once, so itemView can find them.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The second book's item must set bookIndex to 1, retitle the toolbar, reload the list,
        // check the item and close the drawer.
        itemView(nav, R.id.nav_item_1).performClick();
        settle(drawer);
        assertEquals(1, AppState.bookIndex);
        assertEquals("第二卷", main.toolbar.getTitle().toString());
        assertEquals("第二卷雜記", text(main.essayListView.getChildAt(0), R.id.essayTitleTextView));
        assertEquals(R.id.nav_item_1, nav.getCheckedItem().getItemId());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it. The next back finishes the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(main.isFinishing());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The drawer's setting entry and the toolbar's settings action must each start
        // MoreActivity.
        nav.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(MoreActivity.class.getName(), started(main));
        main.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        assertEquals(MoreActivity.class.getName(), started(main));
    }

    @Test
    public void essayListShowsChaptersPinsTheTopOneAndHighlightsTheLastRead() {
        // With essay 2 as the last read, only row 2 gets a non-zero, tinted background.
        MainActivity main = launch(2, 0f, 0);
        ListView list = main.essayListView;
        assertEquals(3, list.getChildCount());
        // A null entry marks a row with no chapter title. The titles appear as converted with
        // conversion index 0, not in the form RSplashActivityTest reads from the loaded lists.
        String[] chapters = {"上編", null, "下編"};
        String[] titles = {"門前的樹", "舊書", "長夜"};
        for (int row = 0; row < 3; row++) {
            View view = list.getChildAt(row);
            View chapter = view.findViewById(R.id.chapterTitleTextView);
            assertEquals(chapters[row] != null, chapter.getVisibility() == View.VISIBLE);
            if (chapters[row] != null) {
                assertEquals(chapters[row], text(view, R.id.chapterTitleTextView));
            }
            assertEquals(titles[row], text(view, R.id.essayTitleTextView));
            assertEquals(row == 2, ((ColorDrawable) view.getBackground()).getColor() != 0);
        }
        // The pinned header is a private field of the list. Its top row, row 0, belongs to the
        // first chapter.
        TextView header = ReflectionHelpers.getField(list, "headerView");
        assertEquals("上編", header.getText().toString());
    }

    @Test
    public void essayOpensAtItsSavedPercentOnlyWhenItIsTheLastRead() {
        // Clicking row 2, the last read, keeps its 0.5. Clicking row 0 then resets the percent to
        // 0 and records essay 0. The page handed over is 0 both times.
        MainActivity main = launch(2, 0.5f, 0);
        ListView list = main.essayListView;
        float[] percents = {0.5f, 0f};
        int[] rows = {2, 0};
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getChildAt(rows[i]), rows[i], rows[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(EssayPageActivity.class.getName(), intent.getComponent().getClassName());
            Bundle bundle = intent.getBundleExtra("bundle");
            assertEquals(rows[i], bundle.getInt("File"));
            assertEquals(0, bundle.getInt("page"));
            assertEquals(percents[i], bundle.getFloat("percent"), 0f);
            assertEquals(rows[i], (int) AppState.essayIndexes.get(0));
        }
        // The reset stays in AppState after the second click.
        assertEquals(0f, AppState.readingPercents.get(0), 0f);
    }

    @Test
    public void drawerTextsShowInTheChosenConversion() {
        // Each conversion index gives its own form of the drawer header and setting label. Indexes
        // 0 and 1 agree on the header but not on the label.
        String[] headers = {"魯迅全集", "魯迅全集", "鲁迅全集"};
        String[] settings = {"　　設定", "　　設置", "　　设置"};
        for (int conversion = 0; conversion < 3; conversion++) {
            NavigationView nav = (NavigationView) launch(0, 0f, conversion).findViewById(R.id.nav_view);
            assertEquals(headers[conversion], text(nav.getHeaderView(0), R.id.appCompleteNameTextView));
            assertEquals(settings[conversion], nav.getMenu().findItem(R.id.nav_setting).getTitle().toString());
        }
    }
}
