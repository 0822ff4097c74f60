// Stand-in for the ConversionType enum of the opencc Android library.
package com.zqc.opencc.android.lib;

/**
 * The conversions offered: simplified to Taiwan or Hong Kong traditional, or none.
 */
public enum ConversionType {
    S2TW, S2HK, NNC
}
