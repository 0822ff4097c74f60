package com.torrimex.zhang.ishareyouenjoy;

import android.view.View;

/**
 * Handles a tap in the middle of the page: shows the reader's toolbar and has the activity's
 * handler hide it again a few seconds later.
 */
public class PageStateListener {
    private final EssayPageActivity activity;

    public PageStateListener(EssayPageActivity activity) {
        this.activity = activity;
    }

    public void onMiddleTap() {
        activity.toolbar.setVisibility(View.VISIBLE);
        // Hidden 3000 ms later; the test for this waits exactly 3 seconds.
        activity.handler.sendEmptyMessageDelayed(PageHandler.HIDE_TOOLBAR, 3000);
    }
}
