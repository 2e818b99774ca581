/*
 * Shows a TreeTableModel as a table whose rows are the tree's visible rows. A TreeRenderer, which
 * is a JTree over the same model, does two jobs: it tracks expansion for RowModel, and it paints
 * the tree column. For each cell the table asks the renderer, which records the row, and its paint
 * then shifts the whole tree so only that row falls in the cell. Expansion events refresh the
 * table, table selection is copied into the tree, and presses on the tree column open or close
 * nodes.
 */
package com.rennemex.ui.tools.treetable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose rows are the visible rows of a tree: the tree column draws
 * the tree's row (handles, icon and name), the other columns the node's
 * values. Clicking a handle, or double clicking a row, opens or closes it.
 */
public class JTreeTable extends JTable
{
    private TreeRenderer m_Tree;
    private TreeTableModel m_Model;

    public JTreeTable(TreeTableModel model)
    {
        m_Model = model;
        m_Tree = new TreeRenderer(model);
        // Must follow the creation of m_Tree, since RowModel takes its row count and paths from
        // it.
        setModel(new RowModel());
        // Registered by class, so it serves any column whose model class is TreeTableModel.class.
        setDefaultRenderer(TreeTableModel.class, m_Tree);
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // Tree and table rows must share one height, or paint's offset of row times height would
        // draw the wrong tree row into a cell.
        m_Tree.setRowHeight(getRowHeight());
        m_Tree.addTreeExpansionListener(new TreeExpansionListener() {
            // Opening or closing a node shifts every later row, so the whole table is refreshed
            // rather than single rows.
            public void treeExpanded(TreeExpansionEvent e) { ((RowModel) getModel()).fireTableDataChanged(); }
            public void treeCollapsed(TreeExpansionEvent e) { ((RowModel) getModel()).fireTableDataChanged(); }
        });
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            // Table row indices equal tree row indices because RowModel maps them one to one, so
            // the selected rows pass over unchanged.
            public void valueChanged(ListSelectionEvent e) { m_Tree.setSelectionRows(getSelectedRows()); }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { toggle(e); }
        });
    }

    public JTree getTree()
    {
        return m_Tree;
    }

    private void toggle(MouseEvent e)
    {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0 || getColumnClass(column) != TreeTableModel.class)
            return;
        TreePath path = m_Tree.getPathForRow(row);
        Rectangle node = m_Tree.getPathBounds(path);
        int x = e.getX() - getCellRect(row, column, true).x;
        // x is the press offset inside the cell. With node bounds starting at 20 and a press at x
        // 8, the press lies left of the node, in the handle area, so it toggles. A double click
        // anywhere in the cell toggles as well.
        if ((node != null && x < node.x) || e.getClickCount() == 2)
        {
            if (m_Tree.isExpanded(path))
                m_Tree.collapsePath(path);
            else
                m_Tree.expandPath(path);
        }
    }

    /** The table rows: one for each visible row of the tree. */
    private class RowModel extends AbstractTableModel
    {
        public int getRowCount() { return m_Tree.getRowCount(); }

        public int getColumnCount() { return m_Model.getColumnCount(); }

        public String getColumnName(int column) { return m_Model.getColumnName(column); }

        public Class getColumnClass(int column) { return m_Model.getColumnClass(column); }

        public Object getValueAt(int row, int column)
        {
            TreePath path = m_Tree.getPathForRow(row);
            // A row with no tree path gives null.
            return (path == null) ? null : m_Model.getValueAt(path.getLastPathComponent(), column);
        }
    }

    /** Paints the one tree row that the cell being drawn stands for. */
    private class TreeRenderer extends JTree implements TableCellRenderer
    {
        private int m_VisibleRow;

        TreeRenderer(TreeTableModel model)
        {
            super(model);
        }

        public void setBounds(int x, int y, int w, int h)
        {
            // The tree always spans the full table height from y 0, so every row it lays out can
            // be painted; only x and width follow the cell.
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g)
        {
            // Row 3 with 16-pixel rows draws from y -48, so tree row 3 lands at the cell's top.
            g.translate(0, -m_VisibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column)
        {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            // paint reads this value when the table then draws this cell.
            m_VisibleRow = row;
            return this;
        }
    }
}
