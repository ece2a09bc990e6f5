package com.synevia.calbetec;

/**
 * These fields are IDs, not the integers themselves. For example, psd_min_len is 0x7f0c0021; read
 * its value with Resources.getInteger.
 */
public final class R$integer {
    public static final int name_max_len_default = 0x7f0c001e;
    public static final int name_max_len_store_sche = 0x7f0c001f;
    public static final int psd_max_len = 0x7f0c0020;
    public static final int psd_min_len = 0x7f0c0021;
    public static final int seek_max_bright = 0x7f0c0022;
    public static final int seek_min_bright = 0x7f0c0023;
    public static final int seek_min_bright_value = 0x7f0c0024;
    public static final int time_ani_dialog = 0x7f0c0027;
    public static final int time_ani_normalwin = 0x7f0c0028;

    private R$integer() {
    }
}
