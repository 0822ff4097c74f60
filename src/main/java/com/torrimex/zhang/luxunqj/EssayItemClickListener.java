package com.torrimex.zhang.luxunqj;

import android.view.View;
import android.widget.AdapterView;

import com.torrimex.zhang.ishareyouenjoy.AppState;

/**
 * Opens the clicked essay: records it as the book's last-read one and keeps the book's reading
 * percent only when that same essay is opened again.
 */
public class EssayItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    public EssayItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int book = AppState.bookIndex;
        // This comparison must come before the position is recorded on the next line; after it,
        // the two would always be equal. Opening a different essay starts at 0.
        if (AppState.essayIndexes.get(book) != position) {
            AppState.readingPercents.set(book, 0.0f);
        }
        AppState.essayIndexes.set(book, position);
        activity.adapter.setSelectedPosition(position, true);
        // Always page 0. The percent is read after any reset, so only the last-read essay keeps
        // its place.
        activity.openEssayPage(position, 0, AppState.readingPercents.get(book));
    }
}
