package com.rennemex.ui.tools;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Lets the Enter key press a tool bar button that holds the keyboard focus,
 * as the space bar does.
 */
public class SelectListener extends KeyAdapter {
	private JButton m_Button;

	public SelectListener(JButton button) {
		m_Button = button;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && m_Button.isEnabled()) {
			m_Button.doClick();
		}
	}
}
