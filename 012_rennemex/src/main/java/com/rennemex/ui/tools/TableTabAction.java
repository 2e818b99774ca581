package com.rennemex.ui.tools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Tab and Shift+Tab of a table: moves the selection to the next or the
 * previous cell, row by row, wrapping round at the ends of the table.
 */
public class TableTabAction extends AbstractAction {
	private boolean m_bMoveRight;

	public TableTabAction(boolean moveRight) {
		m_bMoveRight = moveRight;
	}

	public void actionPerformed(ActionEvent e) {
		JTable table = (JTable) e.getSource();
		int anchorRow = table.getSelectionModel().getAnchorSelectionIndex();
		int anchorCol = table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		if (table.getRowCount() == 0 || table.getColumnCount() == 0) {
			return;
		}
		if (m_bMoveRight) {
			doRight(anchorRow, anchorCol, table);
		} else {
			doLeft(anchorRow, anchorCol, table);
		}
	}

	protected void doRight(int anchorRow, int anchorCol, JTable table) {
		int cell = anchorRow * table.getColumnCount() + anchorCol + 1;
		moveTo(cell, table);
	}

	protected void doLeft(int anchorRow, int anchorCol, JTable table) {
		int cell = anchorRow * table.getColumnCount() + anchorCol - 1;
		moveTo(cell, table);
	}

	private void moveTo(int cell, JTable table) {
		int cells = table.getRowCount() * table.getColumnCount();
		cell = (cell % cells + cells) % cells;
		table.changeSelection(cell / table.getColumnCount(), cell % table.getColumnCount(), false, false);
	}
}
