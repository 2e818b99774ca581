package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * When a <code>com.rennemex.ui.tools.SortControl</code> object is
 * installed on a <code>javax.swing.JTable</code>, the user can make
 * the <code>JTable</code> re-sort by clicking on the header.  In the
 * case of a <code>com.rennemex.util.FilteredDeviceEntries</code>
 * and/or <code>com.rennemex.util.FilteredAppEntries</code> model, the
 * reset can be applied to the <code>Vector</code> containing the
 * table entries.
 *
 * @see com.rennemex.ui.tools.SortableDeviceTableModel
 * @see com.rennemex.ui.tools.SortableAppTableModel
 */

public class SortControl extends MouseAdapter implements ActionListener, MouseMotionListener {

    private JPopupMenu m_Menu = null;
    private JMenuItem m_AscendMenu = null;
    private JMenuItem m_DescendMenu = null;

    private JTable m_Table = null;
    private SortModelAdapter m_SortModel = null;
    private SortHeaderRenderer m_Renderer = null;
    /**
     * Model index of the column currently sorted; starts at 0.
     */
    private int m_SortColumn = 0;
    /**
     * Becomes 1 when the mouse moves with a button held after the last press. A release that ends
     * a drag, such as a column move or resize, never sorts and never opens the popup.
     */
    private int m_iDragged = 0;

    private boolean m_bEnablePopup = false;

    private boolean sortedColumnAscending = true;
    private int m_PopupColumn = -1;
    /**
     * View column under the last left press. A left release sorts only when it lands on this same
     * column.
     */
    private int vColStart = 0;

    /**
     * Constructor for the <code>SortControl</code>.
     */
    public SortControl() {
        m_Menu = new JPopupMenu();
        m_AscendMenu = new JMenuItem(QConstants.getString("sort_ascend"));
        m_DescendMenu = new JMenuItem(QConstants.getString("sort_descend"));

        m_Menu.add(m_AscendMenu);
        m_Menu.add(m_DescendMenu);

        // Both items share this listener, and actionPerformed tells them apart by event source.
        m_AscendMenu.addActionListener(this);
        m_DescendMenu.addActionListener(this);
    }

    /**
     * Finalizing method for the <code>SortControl</code> object,
     * used for garbage collection.
     *
     * @exception Throwable            throw a generic error.
     */
    protected void finalize() throws Throwable {
        m_Menu = null;
        m_AscendMenu = null;
        m_DescendMenu = null;
        m_Table = null;
        m_SortModel = null;
        m_Renderer = null;
        super.finalize();
    }

    /**
     * Install the <code>JTable</code> with this
     * <code>SorControl</code>.
     *
     * @param a_Table            the <code>JTable</code> to install with
     * this <code>SortControl</code>.
     * @param a_bEnablePopup            whether the popup window for manual
     * sorting is enabled.
     */
    public void install(JTable a_Table, boolean a_bEnablePopup) {
        // setSortableModel must be called before install, because the initial sort runs here. A
        // null table installs nothing.
        if (a_Table != null) {
            m_bEnablePopup = a_bEnablePopup;
            a_Table.getTableHeader().addMouseListener(this);
            a_Table.getTableHeader().addMouseMotionListener(this);
            m_Table = a_Table;
            m_Renderer = new SortHeaderRenderer();
            // The initial direction is ascending only when the property equals the "true" resource
            // string, ignoring case. Any other value sorts descending.
            if(Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true")))
            {
                m_SortModel.sort(0, true);
                m_Renderer.setSortColumn(0, true);
                sortedColumnAscending = true;
            }
            else
            {
                m_SortModel.sort(0, false);
                m_Renderer.setSortColumn(0, false);
                sortedColumnAscending = false;
            }

            Enumeration enumer = a_Table.getColumnModel().getColumns();
            TableColumn tc = null;

            while (enumer.hasMoreElements()) {
                tc = (TableColumn) enumer.nextElement();
                // Every existing column gets the sort renderer; columns added later keep their own
                // renderer.
                tc.setHeaderRenderer(m_Renderer);
            }
        }
    }

    /**
     * Install the <code>JTable</code> with this
     * <code>SorControl</code>.
     *
     * @param a_Table            the <code>JTable</code> to install with
     * this <code>SortControl</code>.
     */
    public void install(JTable a_Table) {
        this.install(a_Table, true);
    }


  public void install(JTable a_Table, int iColumn, boolean a_bEnablePopup) {
        if (a_Table != null) {
            vColStart = iColumn;
            m_SortColumn = iColumn;
            m_bEnablePopup = a_bEnablePopup;
            a_Table.getTableHeader().addMouseListener(this);
            a_Table.getTableHeader().addMouseMotionListener(this);
            m_Table = a_Table;
            m_Renderer = new SortHeaderRenderer();
            // Unlike install(JTable, boolean), this also sets the header's default renderer, so
            // columns without a renderer of their own use the sort renderer too.
            a_Table.getTableHeader().setDefaultRenderer(m_Renderer);
            if(Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true")))
            {
                m_SortModel.sort(iColumn, true);
                m_Renderer.setSortColumn(iColumn, true);
                sortedColumnAscending = true;
            }
            else
            {
                m_SortModel.sort(iColumn, false);
                m_Renderer.setSortColumn(iColumn, false);
                sortedColumnAscending = false;
            }

            Enumeration enumer = a_Table.getColumnModel().getColumns();
            TableColumn tc = null;

            while (enumer.hasMoreElements()) {
                tc = (TableColumn) enumer.nextElement();
                tc.setHeaderRenderer(m_Renderer);
            }
        }
    }

    public void install(JTable a_Table, int iColumn) {
        this.install(a_Table, iColumn, true);
    }
    /**
     * Uninstall the <code>JTable</code> with this
     * <code>SorControl</code>.
     *
     * @param a_Table            the <code>JTable</code> to uninstall
     * with this <code>SortControl</code>.
     */
    public void uninstall(JTable a_Table) {
        if (a_Table != null) {
            a_Table.getTableHeader().removeMouseListener(this);
            a_Table.getTableHeader().removeMouseMotionListener(this);
        }
    }


    /**
     * Set the <code>SortModelAdapter</code> associated with this
     * <code>SortControl</code>.
     *
     * @param a_SMA            the <code>SortModelAdapter</code> to
     * associate with this <code>SortControl</code>.
     */
    public void setSortableModel(SortModelAdapter a_SMA) {
        m_SortModel = a_SMA;
    }


    /**
     * Returns the <code>SortHeaderRenderer</code> associated with
     * this <code>SortControl</code>.
     *
     * @return            the <code>SortHeaderRenderer</code> of this
     * <code>SortControl</code>.
     */
    public SortHeaderRenderer getRenderer() {
        return m_Renderer;
    }


    /**
     * <code>actionPerformed</code> receives notification of an action
     * from this <code>SortControl</code> to sort the table contents.
     *
     * @param a_Event            an action event occurring from this action.
     * @see QAction
     */
    public void actionPerformed(ActionEvent a_Event) {
        Object obj = a_Event.getSource();
        boolean ascend = (obj == m_AscendMenu);
        // Sorts the column under the release that opened the popup, not the column sorted before.
        m_SortColumn = m_PopupColumn;
        sortedColumnAscending = ascend;
        m_SortModel.sort(m_SortColumn, ascend);
        m_Renderer.setSortColumn(m_SortColumn, ascend);
        m_Table.getTableHeader().repaint();
    }


    public void mouseDragged(MouseEvent e) {
        m_iDragged = 1;
    }

    /**
     * Required by MouseMotionListener; moving without a button leaves the drag flag alone.
     */
    public void mouseMoved(MouseEvent e) {
    }


    public void mouseReleased(MouseEvent a_Event) {
        int iModifier = MouseEvent.BUTTON3_MASK;

        // On Mac OS X a Ctrl+left click also opens the popup; the right button is accepted on
        // every system.
        if (System.getProperty("os.name").startsWith("Mac OS X"))
        {
           iModifier = InputEvent.CTRL_MASK | MouseEvent.BUTTON1_MASK;
        }

        // The modifiers must equal the left-button mask exactly, so a left click with Shift or
        // Ctrl held does not sort.
        if ((a_Event.getModifiers() == MouseEvent.BUTTON1_MASK) && (m_iDragged == 0)) {
            int vCol = m_Table.columnAtPoint(a_Event.getPoint());
            if (vCol != vColStart)
                return;
            // Sorting uses the model index, so it stays on the same data after columns are
            // reordered in the view.
            m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);
            // Clicking the sorted column again flips the direction; a different column starts
            // ascending.
            if (m_SortColumn == m_PopupColumn) {
                sortedColumnAscending = !sortedColumnAscending;
            } else {
                sortedColumnAscending = true;
            }
            m_SortColumn = m_PopupColumn;
            m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending);
            m_Table.getTableHeader().repaint();
            m_SortModel.sort(m_SortColumn, sortedColumnAscending);
            m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending);
            m_Table.getTableHeader().repaint();
        } else {
            if (((a_Event.getModifiers() == iModifier) || (a_Event.getModifiers() == MouseEvent.BUTTON3_MASK)) && m_bEnablePopup && (m_iDragged == 0)) {

                int vCol = m_Table.columnAtPoint(a_Event.getPoint());
                // columnAtPoint returns -1 outside any column, and convertColumnIndexToModel
                // passes negative indices through unchanged.
                m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);
                m_Menu.show(a_Event.getComponent(), a_Event.getX(), a_Event.getY());
            }
        }
    }

    public void mousePressed(MouseEvent a_Event) {
        // Every press clears the drag flag; only a left press records the start column.
        m_iDragged = 0;
        if (a_Event.getModifiers() == MouseEvent.BUTTON1_MASK) {
            int vCol = m_Table.columnAtPoint(a_Event.getPoint());
            vColStart = vCol;
        }
    }
}
