package com.rennemex.qms.hba.ui;

/**
 * Cells joined into one spanning cell. A cell's span is its row and column
 * count when it is the top-left cell of a block, and negative offsets back to
 * that cell when it is covered by a block.
 */
public interface CellSpan {
    public static final int ROW = 0;
    public static final int COLUMN = 1;

    public int[] getSpan(int row, int column);

    public boolean isVisible(int row, int column);

    public void combine(int[] rows, int[] columns);

    public void split(int row, int column);
}
