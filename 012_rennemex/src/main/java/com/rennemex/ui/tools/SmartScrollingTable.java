package com.rennemex.ui.tools;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

/**
 * A table that fills the width of its scroll pane, and scrolls sideways
 * at its columns' preferred widths when the pane is narrower than those.
 */
public class SmartScrollingTable extends JTable
{
	public SmartScrollingTable()
	{
		super();
	}

	public SmartScrollingTable(TableModel model)
	{
		super(model);
	}

	public boolean getScrollableTracksViewportWidth()
	{
		if (getParent() instanceof JViewport)
			return getParent().getWidth() >= getPreferredSize().width;
		return super.getScrollableTracksViewportWidth();
	}
}
