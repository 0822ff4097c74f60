// Stand-in for the TitleToolbar widget library: a plain support-library Toolbar.
package com.me.kareluo.custom.toolbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * A Toolbar that layouts declare by this class name.
 */
public class TitleToolbar extends Toolbar {
    public TitleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
