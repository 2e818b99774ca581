package com.rennemex.ui.tools;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * An action that gives its own tool bar button and menu item, each
 * reporting to the action; either may be null when the action has none.
 */
public interface QAction extends ActionListener
{
	public JButton createButton();

	public JMenuItem createMenuItem();
}
