/*
 * Swing action that builds a toolbar button and a menu item, both wired back to this object as
 * their listener. When either one fires, it asks the optional filter source for the current filter
 * and opens a LogDialog for the held bridge, centred on the main frame, then repaints the frame.
 * The bridge can be swapped with setBridge, and the next click uses the new one, because every
 * created control calls back into this same instance.
 */
package com.rennemex.qms.bridge.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.ui.LogDialog;
import com.rennemex.qms.bridge.util.LogFilter;
import com.rennemex.qms.bridge.util.LogFilterSource;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public class LogAction implements QAction
{
	/**
	 * Optional; when it is null, actionPerformed passes a null filter to LogDialog.
	 */
	private LogFilterSource m_FilterSource = null;
	private Bridge m_Bridge = null;
	
	public LogAction(Bridge bridge, LogFilterSource filterSource)
	{
		m_Bridge = bridge;
		m_FilterSource = filterSource;
	}
	
	/**
	 * Changes the bridge for later clicks only; controls already built need no rebuild since they
	 * all listen to this object.
	 */
	public void setBridge (Bridge bridge)
	{
		m_Bridge = bridge;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.ui.tools.QAction#createButton()
	 */
	public JButton createButton()
	{
		JButton b = new JButton(QConstants.getString("log"));
		b.setRolloverIcon(SkinConstants.EVENT_LOG_IMAGE);
		// The EVENT_LOG_DISABLE_IMAGE icon is the one shown normally; EVENT_LOG_IMAGE replaces it
		// only while the pointer is over the button.
		b.setIcon(SkinConstants.EVENT_LOG_DISABLE_IMAGE);

		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2, 2, 2, 2));
		b.setAlignmentY(0.5f);
		// Clicking the button does not take keyboard focus away from the component that holds it.
		b.setRequestFocusEnabled(false);
		b.setToolTipText(QConstants.getString("View_Application2"));
		
		// add listener
		b.addActionListener(this);
		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
		b.addMouseListener(roll);
		b.addKeyListener(select);

		return b;
	}

	/* (non-Javadoc)
	 * @see com.rennemex.ui.tools.QAction#createMenuItem()
	 */
	public JMenuItem createMenuItem()
	{
		JMenuItem mi = new JMenuItem(QConstants.getString("Bridges_"));
		mi.addActionListener(this);
		return mi;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Read fresh on every click, so a filter changed between clicks is picked up.
		LogFilter filter = null;
		if (m_FilterSource != null)
		{
			filter = m_FilterSource.getCurrentFilter();
		}

		
		LogDialog dlg = new LogDialog(MainFrame.instance(), m_Bridge, filter);
		dlg.setLocationRelativeTo(MainFrame.instance());
		dlg.setVisible(true);
		// Repaints the main frame after the dialog is made visible.
		MainFrame.instance().repaint();
	}

}
