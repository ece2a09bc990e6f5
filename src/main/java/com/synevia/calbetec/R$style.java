package com.synevia.calbetec;

/**
 * Style IDs, under the same inlining rule as the string IDs. Here the type byte is 0x14 instead of
 * 0x13.
 */
public final class R$style {
    public static final int APPFULLNOSTATUS = 0x7f140000;
    public static final int MatchWidthDialog = 0x7f14010c;
    public static final int MyTabDefStyle = 0x7f140117;
    public static final int RoundStyle_10dp = 0x7f140126;
    public static final int RoundStyle_4dp = 0x7f140127;
    public static final int SmartRefreshStyle = 0x7f14014e;
    public static final int Theme_Android12 = 0x7f1401b3;
    public static final int Theme_App = 0x7f1401b4;
    /**
     * Theme_App2 (0x7f1401b7) is declared before Theme_App_Lacnher (0x7f1401b5), so field order is
     * not ID order here either.
     */
    public static final int Theme_App2 = 0x7f1401b7;
    public static final int Theme_App_Lacnher = 0x7f1401b5;
    public static final int Theme_App_Starting = 0x7f1401b6;
    public static final int Theme_Hotmoom = 0x7f1401d4;
    public static final int WheelDefault = 0x7f14023a;
    public static final int popwin_style_alph = 0x7f140309;
    public static final int popwin_style_audio = 0x7f14030a;
    public static final int popwin_style_bottom = 0x7f14030b;
    public static final int popwin_style_r2l_tran = 0x7f14030c;
    public static final int popwin_style_scale = 0x7f14030d;
    public static final int round_dev_bg = 0x7f14030e;
    public static final int selectText = 0x7f14030f;
    public static final int unSelectText = 0x7f140310;

    private R$style() {}
}
