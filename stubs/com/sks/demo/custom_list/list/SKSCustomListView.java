// Stand-in for the SKSCustomListView pinned-header list library.
package com.sks.demo.custom_list.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that keeps a header view pinned over its top, filled by its adapter for the
 * first visible row.
 */
public class SKSCustomListView extends ListView {
    /** An adapter that fills the pinned header for a row position. */
    public interface HeaderAdapter {
        void configureHeader(View header, int position);
    }

    private View headerView;

    public SKSCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    /** Called after every layout and scroll of the rows. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headerView == null || !(getAdapter() instanceof HeaderAdapter)) {
            return;
        }
        ((HeaderAdapter) getAdapter()).configureHeader(headerView, getFirstVisiblePosition());
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
