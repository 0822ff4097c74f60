/*
 * Shows one essay of the selected book as flippable pages with a page seek bar. onCreate reads
 * layout values and the bundle from the intent, then layoutPages loads the essay text through
 * readEssay and splits it into screen-wide lines with wrapText. drawPage is called with a page
 * index to paint that page's lines and a page footer onto a canvas; it keeps the seek bar in step
 * and records the reading percent in AppState. The shared state is the wrapped line array, the
 * page geometry fields and the one Paint, which wrapText sizes before drawPage uses it.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.me.kareluo.custom.toolbar.TitleToolbar;
import com.torrimex.zhang.luxunqj.R;
import com.zqc.opencc.android.lib.ChineseConverter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

public class EssayPageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Shared by wrapText, which sets the body text size, and drawPage, which draws with it and
     * switches it to 14dp only for the footer.
     */
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Forward-flip state used by drawPage: 0 at start, 1 after the first forward flip, 2 after a
     * later one; backFlipState works with it on backward flips.
     */
    public int flipState = 0;
    public int backFlipState = 0;

    public int pageIndex;
    public int lastPageIndex = 0;
    /**
     * Zero-based index of the last page, so the page total is pageCount + 1.
     */
    public int pageCount;
    int pageStartLine;
    int pageEndLine;
    int fileIndex = 0;
    public float readingPercent;

    public int textLeft = 0;
    public int textTop = 0;
    public int lineHeight;
    public int linesPerPage;

    Bitmap pageBitmap;
    String[] pageLines;
    String currentText;

    int screenWidth;
    int contentHeight;

    TitleToolbar toolbar;
    SeekBar seekBar;
    CurlView curlView;
    private AdView adView;

    /**
     * Converts with the system display density and truncates; for example, 40dp at density 2.5
     * gives 100 px.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }


    /**
     * Must run after screenWidth, contentHeight and the paint typeface are set, because the line
     * width and lines per page come from them.
     */
    public void layoutPages() throws IOException {
        currentText = readEssay(fileIndex);


        if (currentText != null) {
            pageLines = null;
            pageLines = wrapText(currentText, screenWidth - dpToPx(40));
        }

        lineHeight = (int) textPaint.getTextSize() + dpToPx(AppState.lineSpace);
        // The 50dp subtracted matches textTop; for example, 1000 px of content at density 2 leaves
        // 900 px, and a 60 px line height gives 15 lines.
        linesPerPage = (contentHeight - dpToPx(50)) / lineHeight;
        // Integer division, one lower when the lines fill pages exactly: 45 lines at 20 per page
        // give 2 (pages 0 to 2), while 40 lines give 1 (pages 0 and 1).
        pageCount = pageLines.length / linesPerPage;
        if (pageLines.length % linesPerPage == 0) pageCount--;

        // The seek bar's range is 0 to pageCount, one step per page.
        seekBar.setMax(pageCount);
        seekBar.setProgress(0);
        lastPageIndex = 0;

    }

    /**
     * The page's line range and spacing come from the linesPerPage and lineHeight fields; the
     * matching parameters are not read.
     */
    public void drawPage(Canvas c, String currentText, String[] pageLines, int lineHeight, int linesPerPage, int pageIndex) {

        this.pageIndex = pageIndex;
        pageStartLine = this.pageIndex * this.linesPerPage;
        pageEndLine = (pageStartLine + this.linesPerPage);
        if (pageEndLine > pageLines.length) {
            pageEndLine = pageLines.length;
        }

        // drawText takes y as the baseline, so the first line's baseline sits at textTop and each
        // later one moves down one lineHeight.
        int dy = textTop;
        for (int i = pageStartLine; i < pageEndLine; i++) {
            try {
                c.drawText(pageLines[i], textLeft, dy, textPaint);
                dy = dy + this.lineHeight;
            } catch (Exception e) {
                this.pageIndex = this.pageIndex - 1;
            }
        }

        // The footer shows the one-based page number over pageCount + 1, converted to the chosen
        // Chinese variant.
        String pageIndicate = ChineseConverter.convert("---第" + (this.pageIndex + 1) + "/" + (pageCount + 1) + "页---", AppState.conversionType, getApplicationContext());
        float[] widths = new float[pageIndicate.length()];
        int paintSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, this.getResources().getDisplayMetrics());
        // The footer is drawn at 14dp with the shared paint; the body size is put back after it.
        float bodySize = textPaint.getTextSize();
        textPaint.setTextSize(paintSize);
        textPaint.getTextWidths(pageIndicate, widths);
        float titleLen = 0;
        for (int i = 0; i < widths.length; i++) {
            titleLen += widths[i];
        }
        // The summed glyph widths centre the footer horizontally, 4 px above the bottom of the
        // content area.
        c.drawText(pageIndicate, (screenWidth - titleLen) / 2, contentHeight - 4, textPaint);
        textPaint.setTextSize(bodySize);

        float percent = (float) (this.pageIndex) / pageCount;


        // On a forward flip, the percent (page over pageCount) is stored in AppState only while
        // flipState is 0 or 2, so after the first stored flip the next forward flip only moves the
        // state on to 2.
        if (this.pageIndex > lastPageIndex) {
            seekBar.setProgress(this.pageIndex);
            if (flipState == 0 || flipState == 2) {
                AppState.readingPercents.set(AppState.bookIndex, percent);
                if (flipState == 0) {
                    flipState = 1;
                }
            } else if (flipState == 1) {
                flipState = 2;
            }

        } else if (this.pageIndex < lastPageIndex) {
            int index = this.pageIndex + 1;
            seekBar.setProgress(index);
            float percentBack = (float) (index) / pageCount;
            if (flipState == 1) {
                if(backFlipState==0){
                    backFlipState=1;
                }else{
                    AppState.readingPercents.set(AppState.bookIndex, percentBack);
                }

            } else {
                if(backFlipState==1){
                    AppState.readingPercents.set(AppState.bookIndex, percentBack);
                }else{
                    backFlipState=0;
                }

            }
        }

        // Kept so the next call can tell whether the flip went forward or back.
        lastPageIndex = this.pageIndex;

    }

    /**
     * Splits the text into lines at each newline and wherever the measured width passes
     * canvasWidth; glyphs are measured one at a time at the body font size.
     */
    public String[] wrapText(String text, int canvasWidth) {
        int start = 0;
        int len = 0;
        int linenum;
        String[] lineArray;
        char charat;
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AppState.fontSize, this.getResources().getDisplayMetrics());

        textPaint.setTextSize(textSize);
        Vector linelist = new Vector();
        for (int index = 0; index < text.length(); index++) {
            if (text.charAt(index) == '\n') {
                linelist.addElement(text.substring(start, index));
                start = index + 1;
                len = 0;

            } else if (len > canvasWidth) {
                linelist.addElement(text.substring(start, index - 1));
                start = index - 1;
                // resume measuring at the character that starts the new line
                index = start - 1;
                len = 0;
            } else {
                charat = text.charAt(index);
                float[] widths = new float[1];
                String sb = String.valueOf(charat);
                textPaint.getTextWidths(sb, widths);
                len += widths[0];
            }
            if ((index == text.length() - 1) && (len > canvasWidth)) {
                linelist.addElement(text.substring(start, index));
                start = index;
                len = 0;
            }
        }
        // Both branches add the rest of the text from start; for empty text this adds one empty
        // line.
        if (start != text.length() - 1) {
            linelist.addElement(text.substring(start, text.length()));
        } else if (start == text.length() - 1) {
            linelist.addElement(text.substring(start));
        }
        linenum = linelist.size();
        lineArray = new String[linenum];
        for (int i = 0, max = lineArray.length; i < max; i++) {
            lineArray[i] = (String) linelist.elementAt(i);
        }

        return lineArray;
    }

    public String readEssay(int fileIndex) throws IOException {
        ArrayList<String> essayFileList = AppState.essayFiles.get(AppState.bookIndex);
        String fileString = essayFileList.get(fileIndex);
        String fileName = "book/" + AppState.bookNames[AppState.bookIndex] + "/" + fileString + ".txt";
        InputStreamReader isReader = new InputStreamReader(this.getResources().getAssets().open(fileName));
        BufferedReader reader = new BufferedReader(isReader);
        StringBuffer sb = new StringBuffer();
        String line;
        boolean isFirst = true;
        while ((line = reader.readLine()) != null) {

            line = ChineseConverter.convert(line, AppState.conversionType, getApplicationContext());

            // Both branches do the same thing: every line but the first is preceded by a newline,
            // whether or not it starts with two spaces.
            if (line.startsWith("  ")) {
                if (isFirst == true) {
                    isFirst = false;
                } else {
                    sb.append("\n");
                }
            } else {
                if (isFirst == true) {
                    isFirst = false;
                } else {
                    sb.append("\n");
                }
            }
            sb.append(line);
        }
        isReader.close();
        reader.close();
        String fileContent = sb.toString();
        return fileContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_essay_page);
        toolbar = (TitleToolbar) findViewById(R.id.essayPageActivityToolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        curlView = (CurlView) findViewById(R.id.essayPageCurlView);
        curlView.setPageFlipListener(new PageFlipListener(this));
        curlView.setPageStateListener(new PageStateListener(this));
        seekBar = (SeekBar) findViewById(R.id.essayPageSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Object data = getLastNonConfigurationInstance();
        if (data != null) {
            int index = (Integer) data;
        }

        int bgIndex = AppState.backgroundIndex;
        getWindow().getDecorView().setBackgroundColor(AppState.backgroundColors[bgIndex]);

        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("bundle");
        fileIndex = b.getInt("File");
        pageIndex = b.getInt("page");
        readingPercent = b.getFloat("percent");
        lastPageIndex = pageIndex;

        textPaint.setTypeface(AppState.currentTypeface);
        screenWidth = AppState.displayMetrics.widthPixels;

        contentHeight = AppState.displayMetrics.heightPixels;
        // The reading area is the screen height less 78dp; drawPage puts the footer near its
        // bottom.
        contentHeight = contentHeight - dpToPx(78);

        textLeft = dpToPx(25);
        textTop = dpToPx(50);

        // layoutPages must finish before the start page is worked out below, since it sets
        // pageCount and the seek bar range.
        try {
            layoutPages();
            flipState = 0;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The start page comes from the stored percent, for example round(9 × 0.5) = 5; this local
        // value, not the bundle's page, positions the curl view and seek bar.
        int pageIndex = Math.round(pageCount * readingPercent);
        curlView.setCurrentIndex(pageIndex);
        curlView.setBackgroundColor(0xFFC0C0C0);

        curlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));

        seekBar.setProgress(pageIndex);

        ArrayList<String> shortTitleListAll = AppState.essayTitles.get(AppState.bookIndex);

        toolbar.setTitle(ChineseConverter.convert(shortTitleListAll.get(fileIndex), AppState.conversionType, getApplicationContext()));

        // Fullscreen mode with the toolbar hidden.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar.setVisibility(View.GONE);

        AppState.dataLoaded = true;

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        adView = (AdView) this.findViewById(R.id.ad_view);
        AdRequest adRequest = new Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequest);
        adView.bringToFront();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.essay_page_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity with the left-right slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.left_right_in, R.anim.left_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            String shareString = "";
            // The essay is cut to its first 2048 characters, with "..." added, before the
            // promotion text is appended; the subject, text and chooser title are converted to the
            // chosen variant.
            if (currentText.length() > 2048) {
                shareString = currentText.substring(0, 2048) + "...\r\n\r\n更多精彩，请下载《鲁迅全集》APP Google Play市场链接：https://play.google.com/store/apps/details?id=com.example.reader";
            } else {
                shareString = currentText.substring(0, currentText.length()) + "\n\r\n更多精彩，请下载《鲁迅全集》APP Google Play市场链接：https://play.google.com/store/apps/details?id=com.example.reader";
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, ChineseConverter.convert("分享《鲁迅全集》安卓手机版本电子书精彩章节", AppState.conversionType, getApplicationContext()));
            intent.putExtra(Intent.EXTRA_TEXT, ChineseConverter.convert(shareString, AppState.conversionType, getApplicationContext()));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, ChineseConverter.convert("精彩章节分享给朋友", AppState.conversionType, getApplicationContext())));
        } else if (id == R.id.action_correct) {
            String[] tos = {"feedback@mail.example"};
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_SUBJECT, ChineseConverter.convert("《鲁迅全集》安卓APP意见反馈", AppState.conversionType, getApplicationContext()));
            intent.putExtra(Intent.EXTRA_TEXT, ChineseConverter.convert("请写下您的建议或者遇到的问题", AppState.conversionType, getApplicationContext()));
            startActivity(Intent.createChooser(intent, ChineseConverter.convert("意见反馈", AppState.conversionType, getApplicationContext())));
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        curlView.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            curlView.setCurrentIndex(progress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        curlView.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    Handler handler = new PageHandler(EssayPageActivity.this);


}
