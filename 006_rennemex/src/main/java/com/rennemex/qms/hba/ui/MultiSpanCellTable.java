/*
 * Draws and hit-tests a table whose cells can be merged into rectangular blocks. The blocks come
 * from a CellSpan, which is the cell attribute of an AttributeCellAbstractTableModel. getCellRect
 * sends a hidden cell to its block's top-left cell and grows that cell's rectangle over the whole
 * block. rowAtPoint and columnAtPoint do the same for points, so a click anywhere in a block lands
 * on its top-left cell. The nested UI paints one outline and one renderer per block. Without a
 * span attribute, every method falls back to plain JTable behaviour.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table whose model's cell attribute joins cells into blocks: a block is
 * laid out, hit and painted as one cell.
 */
public class MultiSpanCellTable extends JTable {
    public MultiSpanCellTable(TableModel model) {
        super(model);
        setUI(new MultiSpanCellTableUI());
        // Spans are looked up by view column numbers, so letting the user drag columns around
        // would leave blocks over the wrong columns.
        getTableHeader().setReorderingAllowed(false);
        setCellSelectionEnabled(true);
    }

    /**
     * Gives null when the model has no cell attribute or the attribute is not a CellSpan.
     */
    private CellSpan getCellSpan() {
        TableModel model = getModel();
        if (model instanceof AttributeCellAbstractTableModel) {
            CellAttribute att = ((AttributeCellAbstractTableModel) model).getCellAttribute();
            if (att instanceof CellSpan)
                return (CellSpan) att;
        }
        return null;
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan cellSpan = getCellSpan();
        if (cellSpan == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount())
            return super.getCellRect(row, column, includeSpacing);
        // For a visible cell the span is the block's size in rows and columns. For a hidden cell
        // it is added to the position to reach the top-left cell, whose size is then read.
        // Example: a block at (2, 1) spans 2 rows and 3 columns. Cell (3, 2) has span {-1, -1}, so
        // it moves to (2, 1) and reads {2, 3}.
        int[] n = cellSpan.getSpan(row, column);
        if (!cellSpan.isVisible(row, column)) {
            row += n[CellSpan.ROW];
            column += n[CellSpan.COLUMN];
            n = cellSpan.getSpan(row, column);
        }
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        // Adds the heights of the block's further rows and the widths of its further columns. A
        // 1x1 block keeps the plain cell rectangle.
        for (int i = 1; i < n[CellSpan.ROW]; i++)
            r.height += getRowHeight(row + i);
        for (int j = 1; j < n[CellSpan.COLUMN]; j++)
            r.width += getColumnModel().getColumn(column + j).getWidth();
        return r;
    }

    /** The row of the block's top-left cell for a point inside a block. */
    public int rowAtPoint(Point point) {
        int row = super.rowAtPoint(point);
        int column = super.columnAtPoint(point);
        CellSpan cellSpan = getCellSpan();
        // A point outside the table (-1) or on a visible cell is returned unchanged. A hidden cell
        // is moved by its span offset to the block's top row.
        if (cellSpan == null || row < 0 || column < 0 || cellSpan.isVisible(row, column))
            return row;
        return row + cellSpan.getSpan(row, column)[CellSpan.ROW];
    }

    /** The column of the block's top-left cell for a point inside a block. */
    public int columnAtPoint(Point point) {
        int row = super.rowAtPoint(point);
        int column = super.columnAtPoint(point);
        CellSpan cellSpan = getCellSpan();
        if (cellSpan == null || row < 0 || column < 0 || cellSpan.isVisible(row, column))
            return column;
        return column + cellSpan.getSpan(row, column)[CellSpan.COLUMN];
    }

    /** Paints each visible block once, in its whole rectangle. */
    static class MultiSpanCellTableUI extends BasicTableUI {
        public void paint(Graphics g, JComponent c) {
            MultiSpanCellTable t = (MultiSpanCellTable) c;
            CellSpan cellSpan = t.getCellSpan();
            if (cellSpan == null) {
                super.paint(g, c);
                return;
            }
            Rectangle clip = g.getClipBounds();
            for (int row = 0; row < t.getRowCount(); row++) {
                for (int column = 0; column < t.getColumnCount(); column++) {
                    // Hidden cells are skipped, so each block is painted once from its top-left
                    // cell.
                    if (!cellSpan.isVisible(row, column))
                        continue;
                    Rectangle r = t.getCellRect(row, column, true);
                    if (clip != null && !r.intersects(clip))
                        continue;
                    g.setColor(t.getGridColor());
                    // The outline stays inside the block's rectangle. The renderer is inset one
                    // pixel on every side so that it does not cover the outline.
                    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
                    // The edited block gets the editor component stretched over it instead of a
                    // renderer image.
                    if (t.isEditing() && t.getEditingRow() == row && t.getEditingColumn() == column) {
                        Component editor = t.getEditorComponent();
                        editor.setBounds(r);
                        editor.validate();
                        continue;
                    }
                    TableCellRenderer renderer = t.getCellRenderer(row, column);
                    Component comp = t.prepareRenderer(renderer, row, column);
                    rendererPane.paintComponent(g, comp, t, r.x + 1, r.y + 1, r.width - 2, r.height - 2, true);
                }
            }
        }
    }
}
