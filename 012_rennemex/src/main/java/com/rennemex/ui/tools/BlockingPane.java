package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;

/**
 * Glass pane of a dialog that, while shown, takes the mouse and keys away
 * from the dialog and shows the wait cursor, e.g. while a request to a host
 * is on its way.
 */
public class BlockingPane extends JComponent {
	private Component m_Owner;

	public BlockingPane(Component owner) {
		m_Owner = owner;
		setOpaque(false);
		addMouseListener(new MouseAdapter() {});
		addMouseMotionListener(new MouseAdapter() {});
		addKeyListener(new KeyAdapter() {});
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Blocks the dialog when true, and gives it back when false.
	 */
	public void updateDisplay(boolean block) {
		setVisible(block);
		if (block) {
			requestFocusInWindow();
		}
		m_Owner.setCursor(Cursor.getPredefinedCursor(block ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
