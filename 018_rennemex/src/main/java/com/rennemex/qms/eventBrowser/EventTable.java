/*
 * Displays an EventModel in a JTable whose header acts as the sort control. The constructor
 * installs SortableColumnHeaderRenderer and listens for header clicks. mouseClicked maps a click
 * to a column, and resortColumn updates the column and direction that the header renderer reads
 * back through SortableTable, asks the model to re-sort, and repaints the header. Severity is
 * drawn as an icon, the next three columns are top-aligned labels, and descriptions wrap through
 * TextAreaCellRenderer.
 */
package com.rennemex.qms.eventBrowser;

import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class EventTable extends JTable implements SortableTable, MouseListener
{
	private static Icon debugIcon = new ImageIcon(
			ImageLoader.getImage("StatusDebugSm.gif"));
	private static Icon normalIcon = new ImageIcon(
			ImageLoader.getImage("Status/Normal.png"));
	private static Icon warningIcon = new ImageIcon(
			ImageLoader.getImage("Status/Warning.png"));
	private static Icon criticalIcon = new ImageIcon(
			ImageLoader.getImage("Status/Critical.png"));
	private static Icon unfilterableIcon = new ImageIcon(
			ImageLoader.getImage("StatusUnfilterableSm.gif"));
	/**
	 * -1 means no column is marked as sorted yet, so the header shows the unsorted icon even
	 * though the model starts in timestamp order.
	 */
	private volatile int sortedColumn = -1;
	private volatile int sortDirection = 0;

	public EventTable()
	{
		this(new EventModel());
	}

	public EventTable(EventList eventList)
	{
		this(new EventModel(eventList));
	}

	public EventTable(EventModel tableModel)
	{
		super(tableModel);
		JTableHeader th = getTableHeader();
		th.setDefaultRenderer(new SortableColumnHeaderRenderer());
		th.addMouseListener(this);
		// columnAtPoint returns a view index, but sortBy reads it as a model column. If columns
		// were moved, a click would sort the wrong field.
		th.setReorderingAllowed(false); // not compatible with sortedColumn

		TableColumn column = getColumnModel().getColumn(0);
		SeverityIconRenderer severityRenderer = new SeverityIconRenderer();
		column.setCellRenderer(severityRenderer);
		// Rows are made at least as tall as the severity icon plus its padding.
		setRowHeight(Math.max(getRowHeight(), severityRenderer.getPreferredSize().height));

		column = getColumnModel().getColumn(1); // Timestamp
		// The cast to JLabel works because DefaultTableCellRenderer is a JLabel subclass.
		column.setCellRenderer(new javax.swing.table.DefaultTableCellRenderer());
		((javax.swing.JLabel) column.getCellRenderer()).setVerticalAlignment(
				JLabel.TOP);
		column.setPreferredWidth(200);

		column = getColumnModel().getColumn(2); // Source
		column.setCellRenderer(new javax.swing.table.DefaultTableCellRenderer());
		((javax.swing.JLabel) column.getCellRenderer()).setVerticalAlignment(
				JLabel.TOP);
		column.setPreferredWidth(100);

		column = getColumnModel().getColumn(3); // Type
		column.setCellRenderer(new javax.swing.table.DefaultTableCellRenderer());
		((javax.swing.JLabel) column.getCellRenderer()).setVerticalAlignment(
				JLabel.TOP);
		column.setPreferredWidth(200);

		column = getColumnModel().getColumn(4); // Description
		column.setCellRenderer(new TextAreaCellRenderer());
		column.setPreferredWidth(400);

		setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	public void add(EventEntry event)
	{
		((EventModel) getModel()).add(event);
	}

	public boolean isSortable(int column)
	{
		return true;
	}

	public int getSortedColumn()
	{
		return sortedColumn;
	}

	public int getSortDirection()
	{
		return sortDirection;
	}

	class SeverityIconRenderer extends DefaultTableCellRenderer
	{
		public SeverityIconRenderer() {
            super();
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(javax.swing.SwingConstants.TOP);
        } // constructor

		public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column)
		{
			// The value is read from the model at the view row, which matches because the table
			// has no row sorter. Severity 4 shows the unfilterable icon, 3 critical, 2 warning and
			// 1 no icon. Any other number shows the debug icon, and null shows nothing.
			Integer severityObject = (Integer) getModel().getValueAt(row, column);
            if (severityObject == null)
            { setIcon(null);
              return this;
            }
			int severity = severityObject.intValue();
			if (severity == 4) // unfilterable
				setIcon(unfilterableIcon);
			else if (severity == 3) // critical
				setIcon(criticalIcon);
			else if (severity == 2) // warning
				setIcon(warningIcon);
			else if (severity == 1) // normal
				setIcon(null);
			else
				setIcon(debugIcon);
			return this;
        } // getTableCellRendererComponent

        public Dimension getPreferredSize()
        {
        	// The size comes from the normal icon plus two pixels, although that icon is never
        	// displayed.
        	return new Dimension(normalIcon.getIconWidth() + 2,
        			normalIcon.getIconHeight() + 2);
        }
    }

    private int getColumnHeaderWidth(TableColumn tc) {
        Object value = tc.getHeaderValue();
        TableCellRenderer renderer = tc.getHeaderRenderer();

        // When a column has no header renderer of its own, its cell renderer measures the header
        // value instead.
        if (renderer == null) {
            renderer =  tc.getCellRenderer();
        }
        Component c = renderer.getTableCellRendererComponent(
                      this, value, false, false, 0, 0);
        return c.getPreferredSize().width;
    }


    private int getColumnWidth(TableColumn tc) {
        TableCellRenderer renderer;
        Component c;
        int width = 0;
        int maxw = 0;
        // The model index is also used as the view column. This works because column reordering is
        // disabled.
        int columnIndex = tc.getModelIndex();
        // An empty table gives a width of 0.
        for (int row = 0; row < getRowCount(); row++) {
            renderer = getCellRenderer(row, columnIndex);
            c = renderer.getTableCellRendererComponent(this,
                                        getValueAt(row, columnIndex),
                                        false, false,
                                        row, columnIndex);
            maxw = Math.max(c.getPreferredSize().width, maxw);
        }
        return maxw;
    }


    public int getPreferredColumnWidth(TableColumn tc) {
        // The preferred width is the wider of the header and the widest cell.
        return Math.max(getColumnHeaderWidth(tc), getColumnWidth(tc));
    }
     

    public void mouseClicked(MouseEvent mouseEvent)
    {
		int column = columnAtPoint(mouseEvent.getPoint());
		resortColumn(column);
	}
	
	public void resortColumn(int column)
	{
    	// Clicking the same column again flips the direction between 1 and -1, while clicking a
    	// different column starts at 1. The first click on the timestamp column therefore keeps
    	// ascending order.
    	if (isSortable(column))
		{	if (sortedColumn == column)
				sortDirection = -sortDirection;
			else
				sortDirection = 1;
			sortedColumn = column;
			
			((EventModel) getModel()).sortBy(column, sortDirection);
			// Repainting the header makes the renderer fetch the new sort state and redraw the
			// icons.
			getTableHeader().repaint();
		}
    }

    /**
     * Only clicks trigger sorting; the other mouse events are ignored.
     */
    public void mousePressed(MouseEvent mouseEvent)
    {
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }
}
