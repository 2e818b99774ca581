/*
 * A JTable that reports whether a row equals its stored row, which starts at -1.
 */
package com.rennemex.qms.iscsi.ui;

import javax.swing.JTable;

public class SelectableTable extends JTable
{
    int m_SelectedRow = -1;


    public boolean isThisRowSelected(int row)
    {
        if (row == m_SelectedRow)
        {
            return true;
        }
        return false;
    }
}
