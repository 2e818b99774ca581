/*
 * Draws a traffic-light image with a text label showing the worst status of all adapters in a
 * tree. The constructor registers the group with the alarm server for status changes and with the
 * connection manager for host connects and disconnects. Each of these callbacks walks the whole
 * tree from m_Root, reduces it to one status code and swaps the image and label to match. finalize
 * removes both registrations.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.StatusListener;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.ui.actions.Event_HBAAction;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class StatusLxGroup extends LxAbstractGroup implements StatusListener, ConnectionListener
{
	private Host m_Host;
	LxImage        m_StatusImage = null;
	LxText         m_StatusTypeText = new LxText(); 
	StatusLxGroup  m_StatusLxGroup = this;
	QMSTreeNode    m_Root = null;
	Event_HBAAction m_EventHBAAction = null;
	private JMenuItem m_EventHBAItem = null;
    private ConnectionManager m_Connections = null;
   

	
	public StatusLxGroup(QMSTreeNode root, double locX, double locY) 
	{
		// init must create m_StatusImage, because renderSANStatus writes to it on every callback.
		m_Connections = ConnectionManager.instance();
		m_Root = root;
		AlarmServer.instance().addStatusListener( this );
		m_Connections.addConnectionListener( this );
		init(locX, locY);
	}
	
	
	
	// Status codes: 0 = bad, 1 = warning, 2 = good, 3 = unknown
	private int renderWorstStatus(QMSTreeNode node) {

		// Starts at good (2) and only ever drops, so a tree without adapters reports Good. For
		// example, statuses 2, 1 and 3 give 1, and an unknown status only changes the node's icon.
		int iWorst = 2;
		// The breadth-first walk includes the root itself and every node beneath it.
		for (Enumeration e = node.breadthFirstEnumeration() ; e.hasMoreElements() ;) {
			QMSTreeNode checkNode = (QMSTreeNode) e.nextElement();

			// Nodes whose object is not an Adapter are skipped.
			if (checkNode.getObject() instanceof com.rennemex.qms.hba.Adapter) {
				com.rennemex.qms.hba.Adapter adapter = (com.rennemex.qms.hba.Adapter) checkNode.getObject();
				switch (adapter.getStatus()) {
				
				    case 0: 
							if(iWorst >= 0) iWorst = 0;
							break;
							
					case 1: 
							if(iWorst >= 1) iWorst = 1;
							break;
							
					case 2: 
							if(iWorst >= 2) iWorst = 2;
							break;
							
					default:
							// Unknown adapters also get their tree icon changed as a side effect
							// of the scan.
							checkNode.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
							if(iWorst >= 3) iWorst = 3;
							break;
				}
				
			}
		}
	return iWorst;
}

	/**
	 * Codes 0, 1 and 2 select the bad, warning and good images and labels; any other code shows
	 * the unknown image. The size is reset after each swap so it stays at the 65x65 set in init.
	 */
	private void renderSANStatus(int iStatus)  {
		switch(iStatus) {
				case 0: 
					m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_BAD_IMAGE).getImage() );
					m_StatusTypeText.setText(HBAConstants.getString("Bad"));
					m_StatusImage.setSize(65.0,65.0);
					break;
							
				case 1: 
					m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_WARN_IMAGE).getImage() );
					m_StatusTypeText.setText(HBAConstants.getString("Warning"));
					m_StatusImage.setSize(65.0,65.0);
					break;
							
				case 2: 
					m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_GOOD_IMAGE).getImage() );
					m_StatusTypeText.setText(HBAConstants.getString("Good"));
					m_StatusImage.setSize(65.0,65.0);
					break;
							
				default:
					m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_UNKNOWN_IMAGE).getImage() );
					m_StatusTypeText.setText(HBAConstants.getString("Unknown"));
					m_StatusImage.setSize(65.0,65.0);
					break;
			}

	}
	
	/**
	 * Unregisters only if the garbage collector finalizes this object.
	 */
	protected void finalize() throws Throwable {
		AlarmServer.instance().removeStatusListener( this );
		m_Connections.removeConnectionListener( this );
		m_Root = null;
		super.finalize();
	}

	
	public void statusChanged(com.rennemex.qms.hba.Adapter adapter)
	{
		// The adapter argument is not used; the whole tree is rescanned instead.
		if(m_Root != null) {
			int iStatus = renderWorstStatus(m_Root);
			renderSANStatus(iStatus);
		}
	}
	
	public void hostConnected(Host host)
	{
		// The host argument is ignored; the status is recomputed from the tree.
		if(m_Root != null) {
			int iStatus = renderWorstStatus(m_Root);
			renderSANStatus(iStatus);
		}
	}
	
	public void hostDisconnected(Host host)
	{
		if(m_Root != null) {
			int iStatus = renderWorstStatus(m_Root);
			renderSANStatus(iStatus);
		}
	}
	
	
	public void init(double locX, double locY)
	{
		m_StatusImage   = new LxImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_GOOD_IMAGE).getImage() );
		m_StatusImage.setLocation( locX , locY );
		m_StatusImage.setSize(65.0,65.0);
		
		// The label sits 20 units right of and 55 units below the image origin, which puts it over
		// the lower part of the 65-unit-high image.
		m_StatusTypeText.setLocation(locX+20.0 , locY + 55.0 );
		m_StatusTypeText.setFont( new Font("Arial",Font.PLAIN,12));
		m_StatusTypeText.setText(HBAConstants.getString("Good"));
				
		
		add(m_StatusImage);
		add(m_StatusTypeText);
				
		// A right click continues only if it is a popup trigger and not a release. Buttons other
		// than left and right return at once.
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mE) {
				
				if(SwingUtilities.isRightMouseButton(mE) ) {
					if( ! mE.isPopupTrigger() ) {
						return;
				}
				if (mE.getID() == MouseEvent.MOUSE_RELEASED)
					return;
				} else if (! SwingUtilities.isLeftMouseButton( mE ))
					return;
				
				if (m_Root == null)
				return;
			}
		});
		
	}
	
}
