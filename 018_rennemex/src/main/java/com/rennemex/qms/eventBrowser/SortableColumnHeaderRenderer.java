package com.rennemex.qms.eventBrowser;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * 
 * This is a header renderer for a sortable JTable.
 * 
 * It draws an icon in each column header that shows the column's current
 * sort direction.
 * 
 */
public class SortableColumnHeaderRenderer extends DefaultTableCellRenderer {

    static Icon ascendingIcon;
    static Icon unsortedIcon;
    static Icon descendingIcon;

    public SortableColumnHeaderRenderer() {
        super();
        setHorizontalAlignment(CENTER);
        setHorizontalTextPosition(LEFT);

        ascendingIcon = new SortingIcon(1);
        unsortedIcon = new SortingIcon(0);
        descendingIcon = new SortingIcon(-1);
    }

    public static void clearStatics() {
    	ascendingIcon = null;
    	unsortedIcon = null;
    	descendingIcon = null;
    }

    public Component getTableCellRendererComponent(JTable table,
    
    Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // Inherit the colors and font from the header component if there is one
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            setFont(header.getFont());
            setForeground(header.getForeground());
            setBackground(header.getBackground());
        }

        SortableTable sortTable = (SortableTable)table;
        Icon icon = unsortedIcon;
        if (column == sortTable.getSortedColumn()) {
            switch(sortTable.getSortDirection()) {
            case -1:
                icon = descendingIcon;
                break;
            case  1:
                icon = ascendingIcon;
                break;
            default:
                icon = unsortedIcon;
                break;
            }
        }
        setIcon(icon);

        if (value == null)
            setText("");
        else
            setText(value.toString());

        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    } // getTableCellRendererComponent

} // class SortableColumnHeaderRenderer
