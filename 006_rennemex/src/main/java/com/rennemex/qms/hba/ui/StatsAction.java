/*
 * Opens a statistics dialog for a host's adapter from a toolbar button or a menu item. setContext
 * must run first, because actionPerformed reads the stored host and adapter. For an adapter, one
 * StatisticsChartPanel is built for each port that shares the adapter's serial number, and the
 * panels are tiled in a grid; for a port, a single panel is shown. The dialog is then sized from
 * the screen and centred.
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

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class StatsAction implements QAction{

	Host m_Host = null;
	Adapter m_Adapter = null;
	boolean m_isPort = false;
	
	public void setContext(Host host, Adapter adapter, boolean isPort ) {
		m_Host = host;
		m_Adapter = adapter;
		m_isPort = isPort;
		
	}
		
	/**
	 * The button uses the disabled stats image as its normal icon and the active image on
	 * rollover, and it is registered with this action and with rollover and select listeners.
	 */
	public JButton createButton(){

	  	//create the action stats button
		JButton b = new JButton( HBAConstants.getString("stats") );
	
		b.setRolloverIcon(SkinConstants.STATS_IMAGE);

        b.setIcon(SkinConstants.STATS_DISABLE_IMAGE);

        
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalAlignment( SwingConstants.CENTER );
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setMargin( new Insets( 2, 2, 2, 2 ) );
		b.setAlignmentY( 0.5f );
		b.setRequestFocusEnabled( false );
		b.setToolTipText(HBAConstants.getString("View_Application_Stats"));
		b.addActionListener(this);
		RolloverListener roll = new RolloverListener(b);
		SelectListener select = new SelectListener(b);
        b.addMouseListener(roll);
		b.addKeyListener(select);
		return b;
	}
	
	
	public JMenuItem createMenuItem(){
		  JMenuItem mi = new JMenuItem ( QConstants.getString( "Stats_" ));
		  mi.addActionListener (this);
	      return mi;	
	}
	
	
	public void actionPerformed( ActionEvent e ) {	
		PaneDialog dlg = null;
		int count = 0;
		if( ! m_isPort){
			//count the ports sharing this adapter's serial number
			Vector adapterVector = m_Host.getRealAdapterList();
			count = 0;
			Adapter checkAdapter = null;
			// Each adapter in the host's list is cast to FibreAdapter, so the list must hold only
			// FibreAdapter objects; serial numbers are compared ignoring case.
			for( int iter = 0; iter < adapterVector.size(); iter++ )
			{
				checkAdapter = (Adapter)adapterVector.elementAt( iter );
				if( ((FibreAdapter)checkAdapter).getSerialNumber().equalsIgnoreCase( 
					m_Adapter.getSerialNumber())){
					count++;
				}
			}
			
			//make a new panel and set its layout; more than 2 ports use a 2 * 2 grid
			
			JPanel bigPanel = new JPanel();
			// Two ports give a 2 by 1 grid and four give a 2 by 2 grid; because GridLayout keeps a
			// non-zero row count, a fifth panel would widen the grid to three columns.
			if(count > 2){
				bigPanel.setLayout(new GridLayout(2,2));
			}else{
				bigPanel.setLayout(new GridLayout(count,1));
			}
			
			checkAdapter = null;
			for( int iter = 0; iter < adapterVector.size(); iter++ )
			{
				checkAdapter = (Adapter)adapterVector.elementAt( iter );
				if( ((FibreAdapter)checkAdapter).getSerialNumber().equalsIgnoreCase( 
					m_Adapter.getSerialNumber())){
					// Each port panel is told the port count and wrapped in its own scroll pane.
					StatisticsChartPanel m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, checkAdapter,count);
					JScrollPane scrollPane = new JScrollPane(m_StatisticsChartTabPanel);
					bigPanel.add(scrollPane);
				}
			}
			dlg = new PaneDialog(MainFrame.instance(), "HBA Statistics",false,m_Host,bigPanel);

		}else{
			// In port mode count stays 0, so the dialog later takes the smaller size.
			StatisticsChartPanel m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, m_Adapter);
			dlg = new PaneDialog(MainFrame.instance(), "HBA Statistics",false,m_Host,m_StatisticsChartTabPanel);

		}
        Toolkit tk=Toolkit.getDefaultToolkit();
        Dimension d=tk.getScreenSize();
        int screenHeight=d.height;
        int screenWidth=d.width;
        // More than two ports take the whole screen; otherwise the dialog is 200 pixels smaller
        // each way, for example 1720 by 880 on a 1920 by 1080 screen.
        if(count > 2 ){
        	dlg.setSize(screenWidth,screenHeight);
        }else{
        	dlg.setSize(screenWidth-200,screenHeight-200);
        }
        Dimension dlgSize = dlg.getSize();
        int x = (screenWidth-dlgSize.width)/2;
        int y = (screenHeight-dlgSize.height)/2;
        
        // In that example x and y are both 100; the clamp keeps the top-left corner on screen when
        // the dialog is larger than the screen.
        x = Math.max(0,x);
        y = Math.max(0,y);
        
		dlg.setLocation(x,y);
		dlg.setVisible(true);
	    MainFrame.instance().repaint();
	}   
}
