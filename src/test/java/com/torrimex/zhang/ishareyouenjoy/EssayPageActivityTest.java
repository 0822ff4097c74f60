/*
 * Reaches the reader the way a user does, through the splash, the main screen and a click on the
 * first essay. It then checks where the reader opens, what a page draws, flips, the seek bar, the
 * toolbar timer, the share and mail intents, and leaving. Each test builds a fresh chain through
 * open, and Launch clears AppState's static lists before the splash refills them.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.torrimex.zhang.luxunqj.MainActivity;
import com.torrimex.zhang.luxunqj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader, opened from a click on the first essay of the first book in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EssayPageActivityTest {
    /** Records the text drawn on it and the text size it was drawn at. */
    static class TextCanvas extends Canvas {
        /**
         * texts and sizes stay parallel, with one entry each per drawText call.
         */
        final List<String> texts = new ArrayList<String>();
        final List<Float> sizes = new ArrayList<Float>();

        TextCanvas() {
            // The 1×1 bitmap only backs the canvas. drawText is overridden, so nothing is painted.
            super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            sizes.add(paint.getTextSize());
        }
    }

    private static EssayPageActivity open() {
        MainActivity main = Launch.main();
        ((ListView) main.findViewById(R.id.essayNameListView)).performItemClick(null, 0, 0);
        return Launch.follow(main, EssayPageActivity.class);
    }

    private static void touch(View view, float xFraction) {
        float x = view.getWidth() * xFraction;
        // CurlView acts on ACTION_DOWN alone, and the UP completes the gesture for views such as
        // the seek bar. Only x matters.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static Intent chosen(EssayPageActivity reader, int menuItem) {
        // The menu item must start a chooser wrapping a SEND intent, and that inner intent is
        // returned.
        shadowOf(reader).clickMenuItem(menuItem);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void opensAtSavedPercentAndDrawsLinesWithConvertedFooter() {
        // The stored 0.5 reaches the reader only if the clicked essay is the book's last read,
        // because the click listener resets the percent otherwise.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putFloat("v01ReadingPercent", 0.5f).commit();
        EssayPageActivity reader = open();
        // The expected page is the percent times pageCount, rounded. For example, a pageCount of 7
        // gives 3.5, which rounds to 4. pageCount is the last page's index, as the footer's total
        // of pageCount + 1 shows.
        int page = Math.round(reader.pageCount * 0.5f);
        assertTrue(page > 0 && page < reader.pageCount);
        assertEquals(page, reader.curlView.index);
        assertEquals(page, ((SeekBar) reader.findViewById(R.id.essayPageSeekBar)).getProgress());

        // Drawn again after other pages, the body keeps the size its lines were wrapped for.
        TextCanvas canvas = new TextCanvas();
        // Zero line height and zero lines per page are passed, yet the assertions expect the
        // reader's own linesPerPage lines from pageLines.
        reader.drawPage(canvas, null, reader.pageLines, 0, 0, page);
        int n = reader.linesPerPage;
        assertEquals(Arrays.asList(reader.pageLines).subList(page * n, page * n + n), canvas.texts.subList(0, n));
        assertEquals("---第" + (page + 1) + "/" + (reader.pageCount + 1) + "頁---", canvas.texts.get(n));
        // The expected size is fontSize in dp converted to pixels and truncated to an int. At
        // density 1, 20 dp gives 20.
        float body = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppState.fontSize,
                reader.getResources().getDisplayMetrics());
        assertEquals(Collections.nCopies(n, body), canvas.sizes.subList(0, n));
    }

    @Test
    public void flipsForwardAndBackMovingSeekBarAndPercent() {
        EssayPageActivity reader = open();
        SeekBar seekBar = reader.findViewById(R.id.essayPageSeekBar);
        // Two taps in the right third move from page 0 to page 2. The percent is the index over
        // pageCount, compared exactly.
        touch(reader.curlView, 0.9f);
        touch(reader.curlView, 0.9f);
        assertEquals(2, seekBar.getProgress());
        assertEquals(2f / reader.pageCount, AppState.readingPercents.get(0), 0f);
        touch(reader.curlView, 0.1f);
        assertEquals(1, reader.curlView.index);
        assertEquals(1, seekBar.getProgress());
        assertEquals(1f / reader.pageCount, AppState.readingPercents.get(0), 0f);
    }

    @Test
    public void seekBarDragShowsThatPage() {
        EssayPageActivity reader = open();
        SeekBar seekBar = reader.findViewById(R.id.essayPageSeekBar);
        // A tap halfway along the bar jumps its progress, and the reader must follow to that page.
        touch(seekBar, 0.5f);
        int page = seekBar.getProgress();
        assertTrue(page > 0);
        assertEquals(page, reader.curlView.index);
        assertEquals((float) page / reader.pageCount, AppState.readingPercents.get(0), 0f);
    }

    @Test
    public void middleTapShowsToolbarThenHidesIt() {
        EssayPageActivity reader = open();
        View toolbar = reader.findViewById(R.id.essayPageActivityToolbar);
        touch(reader.curlView, 0.5f);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Idling the looper for 3 s delivers the hide message that the middle tap posted with a
        // 3000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void sharesEssayCutAt2048CharactersWithFooter() {
        EssayPageActivity reader = open();
        String text = reader.currentText;
        String shared = chosen(reader, R.id.action_share).getStringExtra(Intent.EXTRA_TEXT);
        // A short essay is shared whole, followed by "\n\r\n" and the footer.
        assertTrue(shared.startsWith(text + "\n\r\n") && shared.endsWith("com.example.reader"));
        // Four copies make the text long enough to be cut, so only its first 2048 characters are
        // shared, followed by "..." and "\r\n".
        reader.currentText = text + text + text + text;
        shared = chosen(reader, R.id.action_share).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith(reader.currentText.substring(0, 2048) + "...\r\n"));
        assertTrue(shared.endsWith("com.example.reader"));
    }

    @Test
    public void feedbackMailGoesToFeedbackAddress() {
        Intent send = chosen(open(), R.id.action_correct);
        assertArrayEquals(new String[]{"feedback@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void backKeyOrUpLeavesTheReader() {
        EssayPageActivity reader = open();
        // Back must finish the reader with the left_right_in enter animation. The home item must
        // finish it too, so a second chain is opened for that check.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
        assertEquals(R.anim.left_right_in, shadowOf(reader).getPendingTransitionEnterAnimationResourceId());
        reader = open();
        shadowOf(reader).clickMenuItem(android.R.id.home);
        assertTrue(reader.isFinishing());
    }
}
