/*
 * Adds click-to-sort and a popup sort menu to a JTable header. Pressing the left button records
 * the view column, and releasing over that same column sorts it. A release on a different column
 * does nothing. A right click, or Ctrl-click on Mac OS X, opens an ascending/descending menu, and
 * actionPerformed sorts the column the menu was opened on. The sorted column, the direction and
 * the popup column are shared between these handlers. Each sort is passed both to the model and to
 * the header renderer. setSortableModel must be called before install, because install sorts
 * immediately.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SortControl extends MouseAdapter implements ActionListener  {

    private JPopupMenu m_Menu = null;
    private JMenuItem m_AscendMenu = null;
    private JMenuItem m_DescendMenu = null;

    private JTable m_Table = null;
    private SortModelAdapter m_SortModel = null;
    private SortHeaderRenderer m_Renderer = null;

    /**
     * Model index of the sorted column. A left click compares against it to decide between
     * flipping the direction and starting ascending.
     */
    private int m_SortColumn = 0;
	private	boolean	m_bEnablePopup = false;
	// direction used when sorting by a left click on the header
	private	boolean	sortedColumnAscending = true;
	// keeps track of the column the popup menu was opened on
	private int m_PopupColumn = -1;
	// view column that was pressed; a left click sorts only when released over it
	private int vColStart = 0;


    /**
     * Both menu items report to this object, so actionPerformed tells them apart by event source.
     */
    public SortControl() {
	super();

	m_Menu = new JPopupMenu();
	m_AscendMenu = new JMenuItem(QConstants.getString("sort_ascend"));
	m_DescendMenu = new JMenuItem(QConstants.getString("sort_descend"));
	m_Menu.add(m_AscendMenu);
	m_Menu.add(m_DescendMenu);

	m_AscendMenu.addActionListener(this);
	m_DescendMenu.addActionListener(this);
    }
	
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
     * Sorts column 0 immediately. The direction is ascending when the logs sort property equals
     * the configured "true" string, ignoring case, and descending otherwise. A new renderer
     * replaces any earlier one on every column header.
     */
    public void install(JTable table, boolean bEnablePopup) {

	if (table != null) {
	    m_bEnablePopup = bEnablePopup;

	    table.getTableHeader().addMouseListener(this);

	    m_Table = table;
	    m_Renderer = new SortHeaderRenderer();

	    if(Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true"))){
                m_SortModel.sort(0, true);
		m_Renderer.setSortColumn(0, true);
		sortedColumnAscending = true;
            }else{
		m_SortModel.sort(0, false);
		m_Renderer.setSortColumn(0, false);
		sortedColumnAscending = false;
            }
	    
	    Enumeration enumeration = table.getColumnModel().getColumns();
	    TableColumn col = null;

	    while (enumeration.hasMoreElements()) {
		col = (TableColumn) enumeration.nextElement();
		col.setHeaderRenderer(m_Renderer);
	    }
	}
    }
	
    public void install(JTable table) {
	install(table, true);
    }

    //Same function but used when the vColStart is a different column, than the first column
    public void install(JTable table, int column, boolean bEnablePopup) {

        if (table != null) {

            vColStart = column;    
            m_SortColumn = column;
            m_bEnablePopup = bEnablePopup;

            table.getTableHeader().addMouseListener(this);

            m_Table = table;
            m_Renderer = new SortHeaderRenderer();
		
	    table.getTableHeader().setDefaultRenderer(m_Renderer);


            if(Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true"))){
                m_SortModel.sort(column, true);
		m_Renderer.setSortColumn(column, true);
		sortedColumnAscending = true;
            }else{
                m_SortModel.sort(column, false);
		m_Renderer.setSortColumn(column, false);
		sortedColumnAscending = false;
            }
		
            Enumeration enumeration = table.getColumnModel().getColumns();
            TableColumn col = null;

            while (enumeration.hasMoreElements()) {
                col = (TableColumn) enumeration.nextElement();
                col.setHeaderRenderer(m_Renderer);
            }
        }
    }

    //As above, it is overloaded 
    public void install(JTable table, int column) {
        install(table, column, true);
    }

    /**
     * Only detaches the mouse listener. The renderers and the sort order stay on the table.
     */
    public void uninstall(JTable table) {

	if (table != null) {
	    table.getTableHeader().removeMouseListener(this);
	}
    }

    public void setSortableModel(SortModelAdapter sma) {
	m_SortModel = sma;
    }

    public SortHeaderRenderer getRenderer() {
	return m_Renderer;
    }
	
    public void actionPerformed(ActionEvent e) {
	Object obj = e.getSource();

	// Any source other than the ascend item sorts descending.
	boolean ascend = (obj == m_AscendMenu);
	
	// sort the column the popup menu was opened on

		m_SortColumn = m_PopupColumn;
		sortedColumnAscending = ascend;
		m_SortModel.sort(m_SortColumn, ascend); 

	// keep the header display in step with the sort
	m_Renderer.setSortColumn(m_SortColumn, ascend);
	m_Table.getTableHeader().repaint();

    }

	public void mouseReleased(MouseEvent me) {

		int iModifier = InputEvent.BUTTON3_MASK;
		// On Mac OS X, Ctrl plus the left button also opens the menu. The right-button check below
		// still applies there.
		if ( System.getProperty("os.name").startsWith("Mac OS X")) {
			iModifier = InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK;
		}

		// Modifiers must equal the left-button mask exactly, so a left click with Shift or Ctrl
		// held does not sort.
		if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
			// Which column did this happen to?
    		int vCol = m_Table.columnAtPoint(me.getPoint());

			// Sort only when released over the column that was pressed (vColStart)
			if (vCol == vColStart) {
	    		// Converting to a model index keeps sorting correct after the user reorders
	    		// columns.
	    		m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);

				// Example: clicking a new column sorts it ascending, and clicking it again flips
				// it to descending.
				if (m_SortColumn == m_PopupColumn) sortedColumnAscending = (!sortedColumnAscending);
				else sortedColumnAscending = true;
			
				m_SortColumn = m_PopupColumn;
				m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending); 
				m_Table.getTableHeader().repaint();
				
 				// The renderer is updated before and after the model sort, so the arrow changes
 				// even while sorting is still running.
 				m_SortModel.sort(m_SortColumn, sortedColumnAscending);  
 				m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending); 
				m_Table.getTableHeader().repaint();
			}
		} // End Button1 check
		
		    else if( ( me.getModifiers() == iModifier || me.getModifiers() == InputEvent.BUTTON3_MASK) && m_bEnablePopup) {
			
			// The popup column is stored before the menu is shown, so a later menu choice sorts
			// this column.
			int vCol = m_Table.columnAtPoint(me.getPoint());
			m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);
			
			m_Menu.show(me.getComponent(), me.getX(), me.getY());
			
		    }
	}

    public void mousePressed(MouseEvent me) {


	if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
	    // Recorded only for plain left presses. mouseReleased compares the release column against
	    // it.
	    vColStart = m_Table.columnAtPoint(me.getPoint());   
	}
    }

}
