/*
 * Builds a dialog that compares one configuration item, such as an adapter, port, device or LUN,
 * between an offline host tree and the online host tree. The constructor stores both tree nodes,
 * then calls jbInit, which picks an info panel type from the class of the object held by the
 * offline node, or by the online node if the offline one matches none. A deleted item is shown
 * alone from the offline side, and an added item alone from the online side. A changed item is
 * shown as an offline panel above an online panel in a vertical split pane, and each panel is fed
 * the other side's object to compare against. The Close button and window closing both end in
 * closePressed, which disposes the dialog.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/* ------------------------------------------------------------------
//	Dialog comparing an offline host tree node with its online counterpart.
// ------------------------------------------------------------------*/ 

public class CompareHostInfoDialog extends JDialog implements ActionListener, WindowListener
{
	/**
	 * Host objects supplied by the caller; the layout code reads only the two tree nodes below.
	 */
	private Host m_OnlineHost 						= null;
	private iProtoHost m_OfflineHost 						= null;
	/**
	 * jbInit reads the object each node holds and walks up from these nodes through getParent to
	 * find the owning target and adapter, so the constructor must set them before jbInit runs.
	 */
	private iSCSITreeNode m_OnlineTreeNode						= null;
	private iSCSITreeNode m_OfflineTreeNode     = null;
	/**
	 * Layout for the content pane: the main panel goes in the centre and the button row in the
	 * south.
	 */
	private BorderLayout m_BorderLayout 				= new BorderLayout();
	/**
	 * Layout for m_MainPanel, which holds either a single info panel or the split pane.
	 */
	private BorderLayout m_MainBorderLayout			= new BorderLayout();
	private JTabbedPane m_OfflineJTabbedPane 			= null;
	private JTabbedPane m_OnlineJTabbedPane 			= null;
	private JButton m_ClosejButton        = new JButton("Close");
	private JPanel m_ButtonPanel          = new JPanel();
	private JPanel m_MainPanel            = new JPanel();
	/**
	 * Used only when an item exists on both sides: offline panel on top, online panel below.
	 */
	private JSplitPane m_SplitPane        = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	/**
	 * Preferred and minimum size of the split pane for SuperHBA comparisons; the PORT pair below
	 * is used for HBA comparisons.
	 */
	private static final int HBA_WINDOW_WIDTH = 700;
	private static final int HBA_WINDOW_HEIGHT = 550;
	private static final int PORT_WINDOW_WIDTH = 700;
	private static final int PORT_WINDOW_HEIGHT = 675;
	
	/**
	 * InstanceString becomes the initial dialog title, but jbInit replaces it with setTitle
	 * whenever one of its branches matches.
	 */
	public CompareHostInfoDialog( Frame parent, String InstanceString, boolean modal, 
			Host MainHost, iProtoHost OneHost, iSCSITreeNode HostTreeNode, iSCSITreeNode OneHostTreeNode)
	{
		super( parent, InstanceString, modal);

		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostInfoDialog.");
		
		m_OnlineHost = MainHost;
		m_OfflineHost = OneHost;
		m_OnlineTreeNode = HostTreeNode;
		m_OfflineTreeNode = OneHostTreeNode;
		
		// jbInit runs before pack so pack can size the window from the preferred sizes it sets. If
		// jbInit throws, for example on a failed cast, the trace is printed and pack is skipped.
		try
		{
			jbInit();
			pack();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		Trace.traceAt( Trace.LEVEL_MEM, "CompareHostInfoDialog Created." );
		Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostInfoDialog.");
		
		return;
	}


/*-----------------------------------------------------------------------
// Method:      jbInit
// Description: This is where we setup the layout of the info panel.
//------------------------------------------------------------------------*/ 
	void jbInit() throws Exception
	{
		// Passed unchanged to every setData call in this method, so all panels are filled in the
		// false mode.
		boolean configStatusChangeOnly = false;
		
		Trace.traceAt(Trace.LEVEL_TRACE, "In CompareHostInfoDialog.jbInit");
		getContentPane().setLayout(m_BorderLayout);
		getContentPane().add(m_MainPanel, BorderLayout.CENTER);
		m_MainPanel.setLayout(m_MainBorderLayout);
		// A 4-pixel border in the offline node's change colour frames the main panel.
		m_MainPanel.setBorder(BorderFactory.createLineBorder(m_OfflineTreeNode.getChangeColor(), 4));
	
		Object OfflineObject = m_OfflineTreeNode.getObject();
		Object OnlineObject = m_OnlineTreeNode.getObject();
		
		// The delete status of the offline node selects between the single-panel layout and the
		// split-pane comparison in every offline branch.
		boolean bDeleted = CompareHostChangeStatus.isDelete(m_OfflineTreeNode);
		CompareHostChangeStatus.isAdd(m_OfflineTreeNode);
		CompareHostChangeStatus.isChange(m_OfflineTreeNode);
	
		// Offline object types are tested first. Only when the offline node holds none of
		// SuperHBA, HBA, Target or LUN does the chain reach the online object, which covers items
		// present only online. If neither side matches, no info panel is added and the dialog
		// shows only the Close button.
		if(OfflineObject instanceof SuperHBA)
		{
			if(bDeleted)
			{
				// Just display offline information and set the title as 'delete'
				HBAInformationPanel pHBAInformationPanelDeleted = new HBAInformationPanel( true );
				pHBAInformationPanelDeleted.setData( (SuperHBA) OfflineObject, configStatusChangeOnly);
				m_MainPanel.add(pHBAInformationPanelDeleted,BorderLayout.CENTER);
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Deleted_Adapter")).append(((SuperHBA) OfflineObject).getHBATreeName()).toString());
			}
			else
			{
				// Display online and offline in SplitPane with different titles
				HBAInformationPanel pHBAInformationPanelOffline = new HBAInformationPanel( true );
				// The non-deleted branches cast OnlineObject to the same class as OfflineObject,
				// so both nodes must hold matching types here.
				pHBAInformationPanelOffline.setData( (SuperHBA) OfflineObject, configStatusChangeOnly );
				pHBAInformationPanelOffline.compareSuperHBAInfo( (SuperHBA) OnlineObject );
	
				// The online panel is built in the mirror order: it loads the online object and
				// compares it against the offline one, so both halves are set against each other.
				HBAInformationPanel pHBAInformationPanelOnline = new HBAInformationPanel( true );
				pHBAInformationPanelOnline.setData( (SuperHBA) OnlineObject, configStatusChangeOnly );
				pHBAInformationPanelOnline.compareSuperHBAInfo( (SuperHBA) OfflineObject );
	
				m_MainPanel.add(m_SplitPane);
				
				m_SplitPane.setTopComponent(pHBAInformationPanelOffline);
				m_SplitPane.setBottomComponent(pHBAInformationPanelOnline);
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Changed_Adapter")).append(((SuperHBA) OfflineObject).getHBATreeName()).append(iSCSIConstants.getExtString("iscsi.hba.comparehost._to_Adapter")).append(((SuperHBA) OnlineObject).getHBATreeName()).toString());
				// Minimum size equals preferred size, and with setResizable(false) at the end the
				// packed window stays at 700 by 550 for the split pane.
				m_SplitPane.setPreferredSize(new Dimension(HBA_WINDOW_WIDTH, HBA_WINDOW_HEIGHT));
				m_SplitPane.setMinimumSize(new Dimension(HBA_WINDOW_WIDTH, HBA_WINDOW_HEIGHT));
				// 275 of the 550-pixel height gives each half an equal share.
				m_SplitPane.setDividerLocation(275);
				
			}
			
		}
		else if(OfflineObject instanceof HBA)
		{
			if(bDeleted)
			{
				PortInformationPanel pPortInformationPanelOffline = new PortInformationPanel(true);
				pPortInformationPanelOffline.setData((HBA) OfflineObject, configStatusChangeOnly);
				m_MainPanel.add(pPortInformationPanelOffline,BorderLayout.CENTER);
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Deleted_Adapter")).append(((HBA) OfflineObject).getTreeName(false,0)).toString());
			}
			else
			{
				PortInformationPanel pPortInformationPanelOffline = new PortInformationPanel(true);
				// A literal false is passed here, the same value that configStatusChangeOnly
				// holds.
				pPortInformationPanelOffline.setData((HBA) OfflineObject, false);
				pPortInformationPanelOffline.comparePortInfo((HBA)OnlineObject);

				PortInformationPanel pPortInformationPanelOnline = new PortInformationPanel(true);
				pPortInformationPanelOnline.setData((HBA) OnlineObject, false);
				pPortInformationPanelOnline.comparePortInfo((HBA)OfflineObject);

				m_MainPanel.add(m_SplitPane);
				
				m_SplitPane.setTopComponent(pPortInformationPanelOffline);
				m_SplitPane.setBottomComponent(pPortInformationPanelOnline);

				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Changed_Adapter")).append(((HBA) OfflineObject).getPortTreeName(false)).append(iSCSIConstants.getExtString("iscsi.hba.comparehost._to_Adapter")).append(((HBA) OnlineObject).getPortTreeName(false)).toString());
				m_SplitPane.setPreferredSize(new Dimension(PORT_WINDOW_WIDTH, PORT_WINDOW_HEIGHT));
				m_SplitPane.setMinimumSize(new Dimension(PORT_WINDOW_WIDTH, PORT_WINDOW_HEIGHT));
				// 337 is half of the 675-pixel height, with the half pixel dropped, so the two
				// port panels get roughly equal space.
				m_SplitPane.setDividerLocation(337);
			}
		}
		else if(OfflineObject instanceof Target)
		{
			Target OfflineTarget = (Target) OfflineObject;

      // A target node's parent node is expected to hold the HBA that owns the target; setData
      // needs that adapter along with the target.
      iSCSITreeNode OfflineHBANode = (iSCSITreeNode) m_OfflineTreeNode.getParent();
			HBA OfflineHBA = (HBA) OfflineHBANode.getObject();

			if(bDeleted)
			{

				TargetInformationPanel pTargetInformationPanelOffline = new TargetInformationPanel(true /* this is the compare host dialog */ );
				m_MainPanel.add(pTargetInformationPanelOffline,BorderLayout.CENTER);

				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Deleted_Device")).append(((Target) OfflineObject).getTreeName(false)).append(")").toString());
				pTargetInformationPanelOffline.setData( OfflineHBA, OfflineTarget, configStatusChangeOnly);
			}
			else
			{
        // The online adapter is looked up only in the changed case, because a deleted target has
        // no online counterpart.
        iSCSITreeNode OnlineHBANode = (iSCSITreeNode) m_OnlineTreeNode.getParent();
				HBA OnlineHBA = (HBA) OnlineHBANode.getObject();

				TargetInformationPanel pTargetInformationPanelOffline = new TargetInformationPanel(true /* this is the compare host dialog */ );
				pTargetInformationPanelOffline.setData( OfflineHBA, OfflineTarget, configStatusChangeOnly);
				// Each comparison gets the other side's target together with that target's device
				// database entry, found on the other side's adapter by its instance.
				pTargetInformationPanelOffline.compareTargetInfo((Target)OnlineObject, OnlineHBA.findDeviceDataBaseEntry(((Target)OnlineObject).getInstance()), OnlineHBA);

				TargetInformationPanel pTargetInformationPanelOnline = new TargetInformationPanel(true /* this is the compare host dialog */ );
				pTargetInformationPanelOnline.setData( OnlineHBA, (Target)OnlineObject, configStatusChangeOnly);
				pTargetInformationPanelOnline.compareTargetInfo((Target)OfflineObject, OfflineHBA.findDeviceDataBaseEntry(((Target)OfflineObject).getInstance()), OfflineHBA);

				m_MainPanel.add(m_SplitPane);
				
				m_SplitPane.setTopComponent(pTargetInformationPanelOffline);
				m_SplitPane.setBottomComponent(pTargetInformationPanelOnline);

				setTitle(iSCSIConstants.getExtString("iscsi.hba.comparehost.changed_host_compare"));
				// The final title names the offline target followed by the online target it is
				// compared to.
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Changed")).append(((Target) OfflineObject).getTreeName(false)).append(")").append(iSCSIConstants.getExtString("iscsi.hba.comparehost._to")).append(((Target) OnlineObject).getTreeName(false)).append(")").toString());
			}
		}
		else if(OfflineObject instanceof LUN)
		{

      // Look up the target and adapter that own the offline LUN
      iSCSITreeNode OfflineTargetNode = (iSCSITreeNode) m_OfflineTreeNode.getParent();
      // A LUN sits two levels below its adapter: the parent node holds the Target and the
      // grandparent holds the HBA.
      Target OfflineTarget = (Target) OfflineTargetNode.getObject();

      iSCSITreeNode OfflineHBANode = (iSCSITreeNode) OfflineTargetNode.getParent();
      HBA OfflineHBA = (HBA) OfflineHBANode.getObject();

			if(bDeleted)
			{
				LUNInformationPanel pLUNInformationPanelDeleted = new LUNInformationPanel(true);
				pLUNInformationPanelDeleted.setData( OfflineHBA, OfflineTarget, (LUN) OfflineObject, configStatusChangeOnly);
				m_MainPanel.add(pLUNInformationPanelDeleted,BorderLayout.CENTER);
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Deleted")).append(((LUN) OfflineObject).getTreeName()).toString());
			}
			else
			{
        // The same two-level walk on the online tree gives the online LUN its own target and
        // adapter for setData.
        iSCSITreeNode OnlineTargetNode = (iSCSITreeNode) m_OnlineTreeNode.getParent();
        Target OnlineTarget = (Target) OnlineTargetNode.getObject();
  
        iSCSITreeNode OnlineHBANode = (iSCSITreeNode) OnlineTargetNode.getParent();
        HBA OnlineHBA = (HBA) OnlineHBANode.getObject();

				// Display online and offline in SplitPane with different titles
				LUNInformationPanel pLUNInformationPanelOffline = new LUNInformationPanel(true);
				pLUNInformationPanelOffline.setData( OfflineHBA, OfflineTarget, (LUN) OfflineObject, configStatusChangeOnly);
				pLUNInformationPanelOffline.compareLUNInfo( (LUN) OnlineObject );

				LUNInformationPanel pLUNInformationPanelOnline = new LUNInformationPanel(true);
				pLUNInformationPanelOnline.setData( OnlineHBA, OnlineTarget, (LUN) OnlineObject, configStatusChangeOnly);
				pLUNInformationPanelOnline.compareLUNInfo( (LUN) OfflineObject );

	
				m_MainPanel.add(m_SplitPane);
				
				m_SplitPane.setTopComponent(pLUNInformationPanelOffline);
				m_SplitPane.setBottomComponent(pLUNInformationPanelOnline);
				// Both sides are named by the LUN value from their target info rather than by a
				// tree name.
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Changed")).append(((LUN) OfflineObject).getTargetInfo().getLUN()).append(iSCSIConstants.getExtString("iscsi.hba.comparehost._to")).append(((LUN) OnlineObject).getTargetInfo().getLUN()).toString());
			}
		}
		else if(OnlineObject instanceof HBA)
		{
			// Display only online and set the title as 'add'
			{
				// Reached only when the offline node holds none of the handled types; the title is
				// built from the online adapter's instance number.
				PortInformationPanel pPortInformationPanelOnline = new PortInformationPanel(true);
				pPortInformationPanelOnline.setData((HBA) OnlineObject, configStatusChangeOnly);
				m_MainPanel.add(pPortInformationPanelOnline,BorderLayout.CENTER);
				setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Added_Adapter")).append(((HBA) OnlineObject).getInstanceNumber()).toString());
			}
		}
		else if(OnlineObject instanceof Target)
		{
			// Display only online and set the title as 'add'

      iSCSITreeNode OnlineHBANode = (iSCSITreeNode) m_OnlineTreeNode.getParent();
			// As in the offline target branch, the online target's parent node supplies its HBA.
			HBA OnlineHBA = (HBA) OnlineHBANode.getObject();

			TargetInformationPanel pTargetInformationPanelOnline = new TargetInformationPanel(true /* this is the compare host dialog */ );
			pTargetInformationPanelOnline.setData( OnlineHBA, (Target)OnlineObject, configStatusChangeOnly);
			m_MainPanel.add(pTargetInformationPanelOnline,BorderLayout.CENTER);
			setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Added_Device")).append(((Target) OnlineObject).getTreeName(false)).append(")").toString());
		}
		else if(OnlineObject instanceof LUN)
		{
			// Display only online and set the title as 'add'

      iSCSITreeNode OnlineTargetNode = (iSCSITreeNode) m_OnlineTreeNode.getParent();
      // The online LUN's target and adapter come from its parent and grandparent nodes.
      Target OnlineTarget = (Target) OnlineTargetNode.getObject();

      iSCSITreeNode OnlineHBANode = (iSCSITreeNode) OnlineTargetNode.getParent();
      HBA OnlineHBA = (HBA) OnlineHBANode.getObject();

			LUNInformationPanel pLUNInformationPanelOnline = new LUNInformationPanel(true);
			pLUNInformationPanelOnline.setData( OnlineHBA, OnlineTarget, (LUN) OnlineObject, configStatusChangeOnly);
			m_MainPanel.add(pLUNInformationPanelOnline,BorderLayout.CENTER);
			setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.comparehost.Added_LUN")).append(((LUN) OnlineObject).getTargetInfo().getLUN()).toString());
		}
		
		// The Close button is wired after the panels, so every branch, including one where nothing
		// matched, ends with the same button row.
		m_ClosejButton.addActionListener(this);
		m_ButtonPanel.add(m_ClosejButton);
		getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH );
		
		// Resizing is turned off after layout, so the window keeps the size pack gives it.
		this.setResizable(false);
		Trace.traceAt(Trace.LEVEL_TRACE, "Out CompareHostInfoDialog.jbInit");

		return;
	}

	/**
	 * Closes the dialog when the Close button is pressed.
	 * 
	*/
	public void actionPerformed(ActionEvent	e)
	{
		// check if this is one of the buttons
		Object obj = e.getSource();
		// Only the Close button is handled; events from any other source fall through with no
		// effect.
		if (obj == m_ClosejButton)
		{
			closePressed();
		}		

		return;
	}

	/**
	* Method:      	closePressed
	* Description: 	Close Button Pressed
	*
	*/
	private void closePressed()
	{
		//hide the dialog
		this.dispose();
		// dispose releases the dialog's window resources; the dialog is also marked hidden.
		this.setVisible(false);
	}
	
	/**
	 * Routes a window-close event to the same path as the Close button.
	 */
	public void windowClosing( WindowEvent e )
	{
		closePressed();
		
	}
	
	/**
	 * The remaining WindowListener callbacks are required by the interface and take no action.
	 */
	public void windowOpened( WindowEvent e )
	{
		
	}

	public void windowClosed( WindowEvent e )
	{
		
	}

	public void windowActivated( WindowEvent e )
	{
		
	}

	public void windowDeactivated( WindowEvent e )
	{
		
	}

	public void windowIconified( WindowEvent e )
	{
		
	}

	public void windowDeiconified( WindowEvent e )
	{
		
	}


	/**
	 * Traces when the dialog is freed.
	 *
	*/
	protected void finalize()
		throws Throwable
	{
		// Runs only if the garbage collector reclaims the dialog, and logs entry, release and exit
		// around the superclass finalizer.
		Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostInfoDialog.finalize.");

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "CompareHostInfoDialog Freed." );
		Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostInfoDialog.finalize.");
		
		return;
	}


}	// CompareHostInfoDialog
