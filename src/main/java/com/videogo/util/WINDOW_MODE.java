package com.videogo.util;

/**
 * Layouts of the multi-window live view: rows by columns of 16:9 windows. mode is the number of
 * windows (0 for no mode chosen yet); ratio is the height of the whole grid over its width.
 */
public enum WINDOW_MODE {
    MODE_NONE(0, 1, 1),
    MODE_ONE(1, 1, 1),
    MODE_FOUR(4, 2, 2),
    MODE_NINE(9, 3, 3),
    MODE_TWELVE(12, 4, 3),
    MODE_SIXTEEN(16, 4, 4);

    public final int mode;
    public final int mRowCount;
    public final int mColumnCount;
    public float ratio;

    WINDOW_MODE(int mode, int rowCount, int columnCount) {
        this.mode = mode;
        this.mRowCount = rowCount;
        this.mColumnCount = columnCount;
        this.ratio = rowCount * 9f / (columnCount * 16f);
    }

    public int getWindowCount() {
        return mRowCount * mColumnCount;
    }
}
