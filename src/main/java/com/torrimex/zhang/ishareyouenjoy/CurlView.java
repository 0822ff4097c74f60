// Stands in for an OpenGL page-curl renderer, which is not rebuilt: a plain View that shows one page at a time.
package com.torrimex.zhang.ishareyouenjoy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows page index of its PageFlipListener's pages. A touch on the right third shows the next
 * page, on the left third the previous one; a touch in the middle goes to the PageStateListener.
 */
public class CurlView extends View {
    /**
     * Not private, so it can be read directly. Taps keep it between 0 and getPageCount() - 1;
     * setCurrentIndex itself does not check the range.
     */
    int index = 0;
    private Bitmap page;
    private Bitmap pageBehind;
    private PageFlipListener flipListener;
    private PageStateListener stateListener;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageFlipListener(PageFlipListener listener) {
        flipListener = listener;
    }

    public void setPageStateListener(PageStateListener listener) {
        stateListener = listener;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
        updatePages();
    }

    /**
     * Draws page index and then the page behind it, kept ready for a flip back. drawPage's
     * bookkeeping expects this order. Nothing is drawn before the view has a size.
     */
    private void updatePages() {
        // Bitmap.createBitmap rejects a zero width or height. Before layout, setCurrentIndex only
        // records the index, and onSizeChanged draws it later.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        page = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        flipListener.updatePage(page, index);
        // Page 0 has no page before it, so no page behind is drawn there.
        if (index > 0) {
            pageBehind = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            flipListener.updatePage(pageBehind, index - 1);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page != null) {
            canvas.drawBitmap(page, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event acts on the page. Returning true for every event keeps the rest of
        // the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            // For a width of 900, a tap right of 600 goes forward and a tap left of 300 goes back.
            if (x > getWidth() * 2 / 3f) {
                // At the last page a forward tap does nothing, and at page 0 a back tap does
                // nothing.
                if (index < flipListener.getPageCount() - 1) {
                    setCurrentIndex(index + 1);
                }
            } else if (x < getWidth() / 3f) {
                if (index > 0) {
                    setCurrentIndex(index - 1);
                }
            } else {
                stateListener.onMiddleTap();
            }
        }
        return true;
    }

    public void onPause() {
        // Releases both bitmaps while paused; onResume draws them again, once the view has a size.
        page = null;
        pageBehind = null;
    }

    public void onResume() {
        updatePages();
    }
}
