package com.rennemex.ui;

import com.rennemex.QConstants;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an event's time stamp in the log's date format.
 */
public class EventDateRenderer extends DefaultTableCellRenderer
{
	protected void setValue(Object value)
	{
		setText(value instanceof Date ? QConstants.DATE_FORMAT.format((Date) value) : "");
	}
}
