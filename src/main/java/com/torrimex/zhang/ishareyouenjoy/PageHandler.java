package com.torrimex.zhang.ishareyouenjoy;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The reader's handler: hides the toolbar when the delayed message from a middle tap arrives.
 */
public class PageHandler extends Handler {
    /**
     * Sent by PageStateListener.onMiddleTap; messages with any other code are ignored.
     */
    static final int HIDE_TOOLBAR = 1;
    private final EssayPageActivity activity;

    public PageHandler(EssayPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HIDE_TOOLBAR) {
            // GONE rather than INVISIBLE, so the toolbar gives up its space.
            activity.toolbar.setVisibility(View.GONE);
        }
    }
}
