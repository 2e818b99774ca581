/*
 * Fills a FlexTable row by row from a flat Vector of cell values. Each cell shows a String as is,
 * a Label's text, or "UNKNOWN" for any other type. Row style classes are applied as the cells are
 * written. If the Vector's size does not match rows times columns, the table stays empty and gets
 * no width or style.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;

import java.util.Iterator;
import java.util.Vector;

public class sansurferFlexTable extends FlexTable {
    public sansurferFlexTable(int numOfRow, int numOfCol, Vector tableText) {
        super();

        int vSize = tableText.size();

        // For example, 3 rows by 2 columns needs exactly 6 entries; 5 or 7 entries return an empty
        // table.
        if (vSize != (numOfRow * numOfCol)) {
            return;
        }

        int row = 0;
        int col = 0;

        setWidth("98%");
        setStyleName("tableViewBrowse");

        Iterator iter = tableText.iterator();

        for (row = 0; row < numOfRow; row++) {
            for (col = 0; col < numOfCol; col++) {
                if (iter.hasNext()) {
                    Object obj = iter.next();

                    // A null entry leaves its cell unset and skips the row styling for that cell.
                    if (obj != null) {
                        if (obj instanceof String) {
                            setText(row, col, (String) obj);
                        } else if (obj instanceof Label) {
                            setText(row, col, ((Label) obj).getText());
                        } else {
                            setText(row, col, "UNKNOWN");
                        }

                        // Row 0 gets the header style, even rows such as 2 and 4 the even style,
                        // and odd rows the plain row style; it is reapplied for each cell with the
                        // same result.
                        if (row == 0) {
                            getRowFormatter().setStyleName(row,
                                    "tableViewBrowseHeaders");
                        } else if ((row % 2) == 0) {
                            getRowFormatter().setStyleName(row,
                                    "tableViewBrowseRowEven");
                        } else {
                            getRowFormatter().setStyleName(row,
                                    "tableViewBrowseRow");
                        }
                    }
                }
            }
        }
    }
}
