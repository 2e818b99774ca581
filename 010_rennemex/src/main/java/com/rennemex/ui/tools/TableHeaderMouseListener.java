/*
 * A mouse listener for a JTable's header. When the mouse enters it, it sets the hovered column's
 * header text as the tooltip of the default header renderer's component. Only mouseEntered acts,
 * and it prints trace lines to standard output.
 */
package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableHeaderMouseListener implements MouseListener  
{
	JTable m_Table;

	public TableHeaderMouseListener(JTable jtable)
	{
		m_Table = jtable;
	}

	public void mouseClicked(MouseEvent e)
	{
		
	}

 	public void mouseEntered(MouseEvent e)
	{
		System.out.print("TableHeaderMouseListener, mouseEntered()\n");
		Point point = e.getPoint();
		// columnAtPoint returns -1 when the point lies outside every column. In that case only a
		// message is printed.
		int column  =  m_Table.columnAtPoint(point);
		if ( column  < 0)
		{
			System.out.print("TableHeaderMouseListener: Bad Column\n");
			return;
		}
		
		Object hdr = m_Table.getColumnModel().getColumn(column).getHeaderValue();
		TableCellRenderer rnd = m_Table.getTableHeader().getDefaultRenderer();
		// Row -1 with no selection or focus requests the header form of the renderer. The tooltip
		// is set on whatever component that call returns.
		Component comp = rnd.getTableCellRendererComponent(m_Table, hdr, false, false, -1, column);
		if ( comp instanceof JComponent)
			((JComponent)comp).setToolTipText(hdr.toString());
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

    public void mouseReleased(MouseEvent e) {}
}
