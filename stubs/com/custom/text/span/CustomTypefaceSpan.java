// Stand-in for the CustomTypefaceSpan text library.
package com.custom.text.span;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * Draws its text in the given typeface at the given size in sp.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final int size;

    public CustomTypefaceSpan(String family, Typeface typeface, int size) {
        this.typeface = typeface;
        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                Resources.getSystem().getDisplayMetrics()));
    }
}
