package com.rennemex.qms.hba.ui;

/**
 * Span of every cell of a table: each cell starts as its own 1 x 1 block.
 */
public class DefaultCellAttribute implements CellAttribute, CellSpan {
    protected int rowSize;
    protected int columnSize;
    protected int[][][] span;

    public DefaultCellAttribute(int numRows, int numColumns) {
        rowSize = numRows;
        columnSize = numColumns;
        span = new int[numRows][numColumns][2];
        for (int i = 0; i < numRows; i++)
            for (int j = 0; j < numColumns; j++)
                span[i][j][ROW] = span[i][j][COLUMN] = 1;
    }

    public int getRowCount() {
        return rowSize;
    }

    public int getColumnCount() {
        return columnSize;
    }

    public int[] getSpan(int row, int column) {
        if (row < 0 || column < 0 || row >= rowSize || column >= columnSize)
            return new int[] { 1, 1 };
        return span[row][column];
    }

    public boolean isVisible(int row, int column) {
        int[] s = getSpan(row, column);
        return s[ROW] >= 1 && s[COLUMN] >= 1;
    }

    /** Joins the block of the given rows and columns into one cell, unless part of it is already joined. */
    public void combine(int[] rows, int[] columns) {
        if (rows == null || columns == null || rows.length == 0 || columns.length == 0)
            return;
        int startRow = rows[0], startColumn = columns[0];
        for (int i = 0; i < rows.length; i++)
            for (int j = 0; j < columns.length; j++) {
                int[] s = getSpan(startRow + i, startColumn + j);
                if (s[ROW] != 1 || s[COLUMN] != 1)
                    return;
            }
        for (int i = 0, ii = 0; i < rows.length; i++, ii--)
            for (int j = 0, jj = 0; j < columns.length; j++, jj--) {
                span[startRow + i][startColumn + j][ROW] = ii;
                span[startRow + i][startColumn + j][COLUMN] = jj;
            }
        span[startRow][startColumn][ROW] = rows.length;
        span[startRow][startColumn][COLUMN] = columns.length;
    }

    /** Splits the block whose top-left cell is the given one back into single cells. */
    public void split(int row, int column) {
        int[] s = getSpan(row, column);
        int rows = s[ROW], columns = s[COLUMN];
        if (rows < 1 || columns < 1)
            return;
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < columns; j++)
                span[row + i][column + j][ROW] = span[row + i][column + j][COLUMN] = 1;
    }
}
