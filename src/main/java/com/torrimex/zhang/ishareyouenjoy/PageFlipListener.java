package com.torrimex.zhang.ishareyouenjoy;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The reader's pages for the CurlView: pageCount + 1 of them, each drawn by the activity.
 */
public class PageFlipListener {
    private final EssayPageActivity activity;

    public PageFlipListener(EssayPageActivity activity) {
        this.activity = activity;
    }

    public int getPageCount() {
        // pageCount is the last page index: a pageCount of 4 gives five pages, 0 to 4.
        return activity.pageCount + 1;
    }

    /**
     * Fills the bitmap with the reading background and draws page index on it.
     */
    public void updatePage(Bitmap bitmap, int index) {
        // The background colour is filled first so that drawPage's text lands on the chosen
        // background and no earlier page shows through.
        bitmap.eraseColor(AppState.backgroundColors[AppState.backgroundIndex]);
        activity.drawPage(new Canvas(bitmap), activity.currentText, activity.pageLines, activity.lineHeight, activity.linesPerPage, index);
    }
}
