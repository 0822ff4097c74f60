/*
 * Maps the settings screen's controls straight onto AppState values and writes each change back
 * the moment it happens. onCreate sets every seek bar and radio group from the current AppState
 * before registering this activity as its listener, so that initial setup does not write anything
 * back. The one listener serves both seek bars and all three groups, telling them apart by view
 * id. Screens pick up the new values from AppState when they resume.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrimex.zhang.luxunqj.R;
import com.zqc.opencc.android.lib.ConversionType;

/**
 * Settings screen: seek bars for font size and line spacing, radio groups for font, background
 * colour and Chinese conversion. Each change goes to AppState at once.
 */
public class MoreActivity extends Activity
        implements SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener {
    // Seek bar progress counts up from these, in dp; a line space of 0 would load as unset.
    private static final int MIN_FONT_SIZE = 10;
    private static final int MIN_LINE_SPACE = 5;
    /**
     * Index 0 is null because onCheckedChanged gives it Typeface.DEFAULT instead of loading an
     * asset. FONTS and CONVERSIONS must stay in the order of their label arrays, because a
     * button's child index is used as the array index.
     */
    private static final String[] FONTS = {null, "fonts/lanting.ttf", "fonts/songti.ttf", "fonts/simkai.ttf"};
    private static final ConversionType[] CONVERSIONS = {ConversionType.S2TW, ConversionType.S2HK, ConversionType.NNC};

    private TextView fontSizeView;
    private TextView lineSpaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        fontSizeView = (TextView) findViewById(R.id.fontSizeTextView);
        lineSpaceView = (TextView) findViewById(R.id.lineSpaceTextView);
        // Progress is the value minus its minimum. A font size of 20 shows as progress 10, and
        // progress 20 later stores a font size of 30 and a line space of 25.
        bindSeekBar(R.id.fontSizeSeekBar, AppState.fontSize - MIN_FONT_SIZE);
        bindSeekBar(R.id.lineSpaceSeekBar, AppState.lineSpace - MIN_LINE_SPACE);
        bindRadioGroup(R.id.fontTypeGroup, R.array.more_fonts, AppState.fontType);
        bindRadioGroup(R.id.backgroundGroup, R.array.more_backgrounds, AppState.backgroundIndex);
        bindRadioGroup(R.id.conversionGroup, R.array.more_conversions, AppState.chineseConversionTypeIndex);
        showValues();
    }

    private void bindSeekBar(int id, int progress) {
        SeekBar seekBar = (SeekBar) findViewById(id);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /** One radio button per label, in the order of the AppState index it sets. */
    private void bindRadioGroup(int id, int labelsId, int checked) {
        RadioGroup group = (RadioGroup) findViewById(id);
        for (String label : getResources().getStringArray(labelsId)) {
            RadioButton button = new RadioButton(this);
            button.setText(label);
            group.addView(button);
        }
        // checked is a child index, so it must be smaller than the number of labels. The listener
        // is attached after check, so restoring the choice writes nothing back.
        group.check(group.getChildAt(checked).getId());
        group.setOnCheckedChangeListener(this);
    }

    private void showValues() {
        fontSizeView.setText(getString(R.string.more_font_size, AppState.fontSize));
        lineSpaceView.setText(getString(R.string.more_line_space, AppState.lineSpace));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any seek bar other than the font size bar is taken to be the line space bar.
        if (seekBar.getId() == R.id.fontSizeSeekBar) {
            AppState.fontSize = MIN_FONT_SIZE + progress;
        } else {
            AppState.lineSpace = MIN_LINE_SPACE + progress;
        }
        // Both labels are refreshed on every change, whichever bar moved.
        showValues();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is the button's position among the group's children, which bindRadioGroup
        // added in label order.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (group.getId() == R.id.fontTypeGroup) {
            AppState.fontType = index;
            // The typeface is loaded from assets each time it is chosen, and index 0 skips FONTS'
            // null entry.
            AppState.currentTypeface = index == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), FONTS[index]);
        } else if (group.getId() == R.id.backgroundGroup) {
            AppState.backgroundIndex = index;
        } else {
            AppState.chineseConversionTypeIndex = index;
            AppState.conversionType = CONVERSIONS[index];
        }
    }
}
