// Stand-in for ChineseConverter of the opencc Android library; hands on to opencc4j.
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhHkConverterUtil;
import com.github.houbb.opencc4j.util.ZhTwConverterUtil;

/**
 * Converts simplified Chinese text as the given ConversionType says.
 */
public class ChineseConverter {
    /**
     * Context is ignored here; the library reads its dictionaries through it.
     */
    public static String convert(String text, ConversionType type, Context context) {
        switch (type) {
            case S2TW:
                return ZhTwConverterUtil.toTraditional(text);
            case S2HK:
                return ZhHkConverterUtil.toTraditional(text);
            default:
                return text;
        }
    }
}
