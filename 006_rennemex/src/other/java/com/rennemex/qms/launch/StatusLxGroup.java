/*
 * Shows one traffic-light image and label for the worst status among all adapters found under a
 * tree root. The constructor registers the group with AlarmServer for adapter status changes and
 * with ConnectionManager for host connects and disconnects. Every such event rescans the whole
 * tree breadth-first and redraws the light. finalize removes both registrations and clears the
 * root, after which events are ignored. Double-clicking opens the adapter event action.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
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
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * This class maintains the status of all the host
 * adapters in attached hosts.
 */
 
public class StatusLxGroup extends LxAbstractGroup
    implements StatusListener, ConnectionListener
{
    private Host m_Host;
	LxImage			    m_StatusImage = null;
	LxText				m_StatusTypeText = new LxText();
	StatusLxGroup		m_StatusLxGroup = this;
    /**
     * Null means no tree to scan; all three listener methods return early on it.
     */
    QMSTreeNode         m_Root = null;
    Event_HBAAction     m_EventHBAAction = null;
    private JMenuItem           m_EventHBAItem = null;
    /**
     * Fetched once, so finalize removes the listener from the same manager the constructor added
     * it to.
     */
    private ConnectionManager   m_Connections = ConnectionManager.instance();

    /** Constructor, receives a pointer to the QMSTreeNode root element */
    public StatusLxGroup(QMSTreeNode root, double locX, double locY)
    {
        m_Root = root;
        AlarmServer.instance().addStatusListener(this);
        m_Connections.addConnectionListener(this);
        
		init(locX, locY);
    }
    
    /**
     * Process each node in the tree and return the lowest (worst) status
     * (0 = bad, 1 = warning, 2 = good, 3 = unknown)
     */
    private int renderWorstStatus(QMSTreeNode node)
    {
        // Lower codes are worse and win: adapters reporting 2, 1 and 2 give 1, the warning light.
        // A tree with no adapters yields 2.
        int iWorst = 2;
        // Breadth-first covers the root and all descendants; non-adapter nodes are skipped.
        Enumeration enumerator = node.breadthFirstEnumeration();
        while (enumerator.hasMoreElements())
        {
            QMSTreeNode checkNode = (QMSTreeNode) enumerator.nextElement();
            if (checkNode.getObject() instanceof com.rennemex.qms.hba.Adapter)
            {
                com.rennemex.qms.hba.Adapter adapter = (com.rennemex.qms.hba.Adapter) checkNode.getObject();
                switch (adapter.getStatus())
                {
                    case 0:
                        if (iWorst >= 0)
                            iWorst = 0;
                        break;
                        
                    case 1:
                        if (iWorst >= 1)
                            iWorst = 1;
                        break;
                            
                    case 2:
                        if (iWorst >= 2)
                            iWorst = 2;
                        break;

                    // Any code other than 0, 1 or 2 marks that adapter's own tree node with the
                    // unknown icon as a side effect of the scan.
                    default:
                        // Sets the unknown icon on the adapter's own node.
                        checkNode.setIcon(QMSTreeNode.ADAP_UNKNOWN_ICON);
                        if (iWorst >= 3)
                            iWorst = 3;
                        break;
                }
            }
        }
        
        return iWorst;
    }

    /** renders the worst status in the global picture */
    private void renderSANStatus(int iStatus)
    {

        // Each branch also sets 65 by 65, the size init uses, so the light keeps one size
        // whichever image is shown.
        switch (iStatus)
        {
            case 0:
                m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_BAD_IMAGE).getImage());
                m_StatusTypeText.setText(HBAConstants.getString("Bad"));
				m_StatusImage.setSize(65, 65);
                break;
                
            case 1:
                m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_WARN_IMAGE).getImage());
                m_StatusTypeText.setText(HBAConstants.getString("Warning"));
				m_StatusImage.setSize(65, 65);
                break;
                
            case 2:
                m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_GOOD_IMAGE).getImage());
                m_StatusTypeText.setText(HBAConstants.getString("Good"));
				m_StatusImage.setSize(65, 65);
                break;
                
            default:
                m_StatusImage.setImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_UNKNOWN_IMAGE).getImage());
                m_StatusTypeText.setText(HBAConstants.getString("Unknown"));
				m_StatusImage.setSize(65, 65);
                break;
        }
    }

    /** Make sure to unregister listener before finalize is called */
    protected void finalize() throws Throwable
    {
        // Both listeners are removed so the servers stop calling back into this group.
        AlarmServer.instance().removeStatusListener(this);
        m_Connections.removeConnectionListener(this);
        
        m_Root = null;
        super.finalize();
    }
        

    /** Update SAN status image when status of adapter changes */
    public void statusChanged(com.rennemex.qms.hba.Adapter adapter)
    {
        // The adapter argument is not used; the whole tree is rescanned, since one change can
        // alter the overall worst status.
        if (m_Root == null)
            return;

        int iStatus = renderWorstStatus(m_Root);
        renderSANStatus(iStatus);           
    }
    
    /** recompute status when host is connected */
    public void hostConnected(Host host)
    {
        // The host argument is ignored and the full rescan runs, as in statusChanged.
        if (m_Root == null)
            return;

        int iStatus = renderWorstStatus(m_Root);
        renderSANStatus(iStatus);           
    }
    
    /** recompute status when host is disconnected */
    public void hostDisconnected(Host host)
    {
        if (m_Root == null)
            return;

        int iStatus = renderWorstStatus(m_Root);
        renderSANStatus(iStatus);           
    }

	public void init(double locX, double locY)
	{
	    // Starts on the good image and text until the first event triggers a real scan.
	    m_StatusImage = new LxImage(((ImageIcon)SkinConstants.TRAFFIC_LIGHT_GOOD_IMAGE).getImage());
		m_StatusImage.setLocation(locX, locY);
		m_StatusImage.setSize(65,65);
	    
	    m_StatusTypeText.setLocation(locX + 20, locY + 55);
        m_StatusTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        m_StatusTypeText.setText(HBAConstants.getString("Good"));
        
	    add(m_StatusImage);
	    add(m_StatusTypeText);
	    
		addMouseListener(new LxMouseAdapter()
			{
			// Left empty, so a popup request on the status light shows no menu.
			public void mousePopup(LxMouseEvent e)
				{
				}
			
			public void mouseDoubleClicked(LxMouseEvent e)
				{
				// A new action is made on every double-click and run directly with a null event;
				// consuming the event keeps it from going further.
				m_EventHBAAction = new Event_HBAAction(null);
	            m_EventHBAAction.actionPerformed(null);
				e.consume();
				}
			});
	}


	
}
