package com.torrimex.zhang.ishareyouenjoy;

import java.util.TimerTask;

/**
 * The splash delay: when it fires, the splash opens the main screen on the UI thread.
 */
public class SplashTimerTask extends TimerTask {
    private final RSplashActivity activity;

    public SplashTimerTask(RSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Timer runs this task on its own thread. gotoMain is posted to the UI thread because
        // views and activity starts belong there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.gotoMain();
            }
        });
    }
}
