/*
 * Every count, item and row reads AppState's lists for the current bookIndex at the moment of the
 * call, so the adapter holds no copy of them. getView and configureHeader both map a row position
 * to its chapter through chapterOf. They then show the chapter and essay titles through show,
 * which applies the current typeface and conversion type at that moment.
 */
package com.torrimex.zhang.luxunqj;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sks.demo.custom_list.list.SKSCustomListView;
import com.torrimex.zhang.ishareyouenjoy.AppState;
import com.zqc.opencc.android.lib.ChineseConverter;

/**
 * One row per essay of the current book, the first row of each chapter also showing the
 * chapter's title; fills the pinned header with the chapter of the top row.
 */
public class EssayNameAdapter extends BaseAdapter implements SKSCustomListView.HeaderAdapter {
    private final MainActivity activity;
    /**
     * -1 matches no row, because positions are never negative.
     */
    private int selectedPosition = -1;

    public EssayNameAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /** Marks the row drawn highlighted, or clears the mark. */
    public void setSelectedPosition(int position, boolean selected) {
        selectedPosition = selected ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AppState.essayTitles.get(AppState.bookIndex).size();
    }

    @Override
    public Object getItem(int position) {
        return AppState.essayTitles.get(AppState.bookIndex).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_essay_name, parent, false);
        }
        int chapter = chapterOf(position);
        TextView chapterView = (TextView) convertView.findViewById(R.id.chapterTitleTextView);
        // A chapter title is shown only on the row where its chapter starts. With chapterIndexes
        // [0, 2], rows 0 and 2 show it and row 1 hides it. Recycled rows need both branches.
        chapterView.setVisibility(AppState.chapterIndexes.get(AppState.bookIndex).get(chapter) == position
                ? View.VISIBLE : View.GONE);
        show(chapterView, AppState.chapterTitles.get(AppState.bookIndex).get(chapter));
        show((TextView) convertView.findViewById(R.id.essayTitleTextView), (String) getItem(position));
        // Recycled rows are reset to transparent, so only the selected row stays tinted.
        convertView.setBackgroundColor(position == selectedPosition ? 0x40808080 : Color.TRANSPARENT);
        return convertView;
    }

    @Override
    public void configureHeader(View header, int position) {
        show((TextView) header, AppState.chapterTitles.get(AppState.bookIndex).get(chapterOf(position)));
    }

    /** The chapter whose run of rows, from its index for its count, holds the position. */
    private int chapterOf(int position) {
        int chapter = 0;
        // Walks forward while the position lies past the current chapter's last row. With indexes
        // [0, 2] and counts [2, 1], position 1 stops at chapter 0 since 1 < 0 + 2. Position 2
        // moves on, because 2 >= 2, and stops at chapter 1 since 2 < 3. The position must fall
        // inside the last chapter's run.
        while (position >= AppState.chapterIndexes.get(AppState.bookIndex).get(chapter)
                + AppState.chapterCounts.get(AppState.bookIndex).get(chapter)) {
            chapter++;
        }
        return chapter;
    }

    private void show(TextView view, String text) {
        view.setTypeface(AppState.currentTypeface);
        // Text is converted on every call, so a changed conversion type shows up at the next
        // refresh.
        view.setText(ChineseConverter.convert(text, AppState.conversionType, activity.getApplicationContext()));
    }
}
