/*
 * Holds the reader's settings and per-book data in static fields that every screen reads and
 * writes directly, with no copies kept elsewhere. The settings start at the defaults below until
 * stored values replace them. Each of the seven lists gains one entry per book and is appended to
 * rather than replaced, so it must be cleared before another load. Entries are indexed by a book's
 * position in bookCodes.
 */
package com.torrimex.zhang.ishareyouenjoy;

import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;

/**
 * State shared by every screen: the settings, the books and the per-book lists that
 * RSplashActivity loads, each list in book order.
 */
public class AppState {
    /**
     * Font size and line space are in dp. A stored 0 reloads as these defaults, 15 and 20.
     */
    public static int lineSpace = 15;
    public static int fontSize = 20;
    public static int fontType = 0;
    /**
     * backgroundIndex picks from backgroundColors, and fontType picks from MoreActivity's FONTS.
     * chineseConversionTypeIndex picks conversionType, and MoreActivity keeps the two in step.
     */
    public static int backgroundIndex = 0;
    public static int chineseConversionTypeIndex = 0;
    public static ConversionType conversionType = ConversionType.S2TW;
    public static Typeface currentTypeface = Typeface.DEFAULT;

    /**
     * Parallel to bookCodes, with 29 entries each, and bookIndex selects from both.
     */
    public static String[] bookNames = {"第一卷", "第二卷", "第三卷", "第四卷", "第五卷", "第六卷", "第七卷",
            "第八卷", "第九卷", "第十卷", "第十一卷", "第十二卷", "第十三卷", "第十四卷", "第十五卷", "第十六卷",
            "第十七卷", "第十八卷", "第十九卷", "第二十卷", "第二十一卷", "第二十二卷", "第二十三卷", "第二十四卷",
            "第二十五卷", "第二十六卷", "第二十七卷", "第二十八卷", "第二十九卷"};
    public static String[] bookCodes = {"v01", "v02", "v03", "v04", "v05", "v06", "v07", "v08", "v09", "v10",
            "v11", "v12", "v13", "v14", "v15", "v16", "v17", "v18", "v19", "v20", "v21", "v22", "v23", "v24",
            "v25", "v26", "v27", "v28", "v29"};
    public static int[] backgroundColors = {0xFFFFFFFF, 0xFFF5E6C8, 0xFFCCE8CF, 0xFFDDDDDD};
    public static int bookIndex = 0;

    /**
     * chapterIndexes holds each chapter's first essay row and chapterCounts its number of rows.
     * For the first book these are [0, 2] and [2, 1].
     */
    public static ArrayList<Integer> essayIndexes = new ArrayList<Integer>();
    public static ArrayList<Float> readingPercents = new ArrayList<Float>();
    public static ArrayList<ArrayList<String>> essayFiles = new ArrayList<ArrayList<String>>();
    public static ArrayList<ArrayList<String>> essayTitles = new ArrayList<ArrayList<String>>();
    public static ArrayList<ArrayList<String>> chapterTitles = new ArrayList<ArrayList<String>>();
    public static ArrayList<ArrayList<Integer>> chapterCounts = new ArrayList<ArrayList<Integer>>();
    public static ArrayList<ArrayList<Integer>> chapterIndexes = new ArrayList<ArrayList<Integer>>();

    public static DisplayMetrics displayMetrics;
    public static int thirdScreenWidth;
    public static float twoThirdsScreenWidth;
    public static boolean dataLoaded = false;
}
