/*
 * Gives a toolbar button and a menu item that both call actionPerformed, which opens a non-modal
 * "HBA Statistics" dialog. For an adapter, the dialog holds one statistics chart panel per host
 * adapter that shares its serial number. For a port, it holds a single panel. The dialog is sized
 * from the screen and centered. setContext must run before the action fires.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StatsAction implements QAction
{
	Host m_Host=null;
	Adapter m_Adapter=null;
	boolean m_isPort=false;

	public StatsAction()
	{

	}


	/**
	 * actionPerformed dereferences m_Host and, outside port mode, m_Adapter, so both need to be
	 * set here first.
	 */
	public void setContext(Host host, Adapter adapter, boolean isPort)
	{
		m_Host = host;
		m_Adapter=adapter;
		m_isPort=isPort;
	}

	public JButton createButton()
	{
		JButton b = new JButton(HBAConstants.getString("stats"));
		b.setRolloverIcon(SkinConstants.STATS_IMAGE);
		b.setIcon(SkinConstants.STATS_DISABLE_IMAGE);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment(SwingConstants.CENTER);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin(new Insets(2,2,2,2));
		b.setAlignmentY(Component.CENTER_ALIGNMENT);
		b.setRequestFocusEnabled(false);
		b.setToolTipText(HBAConstants.getString("View_Application_Stats"));
		b.addActionListener(this);
		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
		b.addMouseListener(roll);
		b.addKeyListener(select);
		return b;
	}

    public JMenuItem createMenuItem()
    {
        JMenuItem mi = new JMenuItem(QConstants.getString("Stats_"));
        mi.addActionListener(this);
        return mi;
    }
	public void actionPerformed(ActionEvent e)
	{
		PaneDialog dlg = null;
		int count=0;

		if (!m_isPort)
		{
			Vector adapterVector = m_Host.getRealAdapterList();
			count = 0;
			Adapter checkAdapter = null;
			// The first pass only counts adapters whose serial number matches, ignoring case, so
			// the grid can be sized. Every entry is cast to FibreAdapter.
			for(int iter = 0; iter <  adapterVector.size(); iter++)
			{
				checkAdapter = (Adapter) adapterVector.elementAt(iter);
				if( ((FibreAdapter) checkAdapter).getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber()))
				{
					count++;
				}
			}
			JPanel bigPanel = new JPanel();
			// One or two matches stack in a single column, e.g. count 2 gives a 2x1 grid. Three or
			// four matches fill a 2x2 grid.
			if(count > 2)
				bigPanel.setLayout(new GridLayout(2,2));
			else
				bigPanel.setLayout(new GridLayout(count,1));
				
			checkAdapter = null;
			// The second pass makes one panel for each match and passes count on to every panel.
			for(int iter = 0; iter <  adapterVector.size(); iter++)
			{
				checkAdapter = (Adapter) adapterVector.elementAt(iter);
				if( ((FibreAdapter) checkAdapter).getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber()))
				{
					StatisticsChartPanel m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, checkAdapter, count);
					bigPanel.add(m_StatisticsChartTabPanel);
				}
			}
			dlg = new PaneDialog(MainFrame.instance(), "HBA Statistics",false, m_Host, bigPanel);;  
		}
		else
		{
			StatisticsChartPanel m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, m_Adapter);
			dlg = new PaneDialog(MainFrame.instance(), "HBA Statistics",false, m_Host, m_StatisticsChartTabPanel);
		}



		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension d = tk.getScreenSize();
		int screenHeight = d.height;
		int screenWidth = d.width;
		// In port mode count stays 0, so the smaller size applies. More than two panels take the
		// whole screen. Otherwise the dialog is 200 pixels smaller each way, e.g. 1920x1080 gives
		// 1720x880.
		if(count > 2)
			dlg.setSize(screenWidth  ,screenHeight );
		else
			dlg.setSize(screenWidth  - 200,screenHeight -200 );

		Dimension dlgSize = dlg.getSize();
		// Centering offsets for the 1720x880 case are (1920-1720)/2=100 and (1080-880)/2=100.
		// Math.max keeps the corner at 0 or more when the dialog is as large as the screen.
		int x = (screenWidth - dlgSize.width)/2;
		int y = (screenHeight - dlgSize.height)/2;
		x = Math.max(0, x);
		y = Math.max(0, y);
		dlg.setLocation(x, y);
		dlg.setVisible(true);
		MainFrame.instance().repaint();
	}
}
