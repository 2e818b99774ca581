package com.rennemex.qms.bridge.ui;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.VectorTransferable;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.Hashtable;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.tools.SortControl;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Arrays;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.bridge.rpc.QAPI_FC_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_INITIATORS;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.ExtensionFilter;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.ui.ConfigWizardEnableCellRenderer;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/**
 * The dialog listens for bridge connection events so it can close itself when the bridge it works
 * on goes away.
 */
public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
    /* Strings */
    public final String WIZARD_TARGET_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Target_Selection_Step");
    /**
     * These localized step names double as the keys under which PresentationWizard registers its
     * panels, links them with setNext and looks up help topics, so the resource values must all
     * differ. WIZARD_LUN_SELECTION_PANEL is the key that holds the LUN-assignment panel.
     */
    public final String WIZARD_LUN_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Lun_Selection_Step");
    public final String WIZARD_INITIATOR_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Initiator_Selection_Step");
    public final String WIZARD_TARGET_CONFIRM_PANEL = BridgeConstants.getString("Presentation_Wizard_Confirm__Step");
    public final String WIZARD_TARGET_STATUS_PANEL = BridgeConstants.getString("Presentation_Wizard_Status_Step");
    public final String WIZARD_TARGET_FINISH_PANEL = BridgeConstants.getString("Presentation_Wizard_Finish_Step");
    /**
     * Given as the successor of the finish step in the setNext chain.
     */
    public final String WIZARD_NULL_PANEL = new String("");
    /**
     * Bridge whose ports and targets the wizard works on. Its name is compared in
     * bridgeDisconnected, and its COM object carries every request the status step posts.
     */
    Bridge m_Bridge = null;
    /**
     * The dialog's own vector holding the ports passed to the constructor. LUNListTableModel keeps
     * a reference to it.
     */
    private Vector m_PortVector = null;
    /**
     * Targets from all ports, with at most one entry per FC port WWN or iSCSI name. It supplies
     * the rows of the device table and is searched in order for the next unconfigured target.
     */
    private Vector m_TargetVector = null;
    /**
     * m_Port, m_Target, m_LUN and m_Initiator hold the wizard's current choice. Selection
     * listeners and search methods write them, and each panel reads them when it is built and
     * again when it is shown.
     */
    BridgePort m_Port = null;
    BridgeTarget m_Target = null;
    BridgeLUN m_LUN = null;
    BridgeInitiator m_Initiator = null;

    /**
     * configLUN calls setProperty through this field. Other panels call the same static method
     * through the class name.
     */
    ConfigWizardUtilities utilities;
    /**
     * Singleton connection manager. The constructor registers the dialog with it and finalize
     * removes it.
     */
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
    // COLLECTION SUPPORT
    transient Vector changeClients = new Vector();

    /**
     * Ports the target is presented on. The status step posts one target-map request per entry,
     * and the confirmation step lists one line per entry for each LUN, so an empty vector means
     * neither appears.
     */
    Vector m_PresentedPortVector = new Vector();

    /**
     * Added to the content pane by jbInit ahead of the wizard.
     */
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Created in the constructor before jbInit, because jbInit adds it to the content pane.
     */
    private PresentationWizard m_PresentationWizard = null;


    // BridgeConnectionListener
    public void bridgeConnected(Bridge inbridge) {}

    /**
     * Only a disconnect of this dialog's own bridge matters; events for other bridges fall
     * through.
     */
    public void bridgeDisconnected(Bridge inbridge) 
    {
        // Names are compared ignoring case, so a bridge named "Virtual" matches "virtual".
        if (inbridge.getBridgeName().equalsIgnoreCase(m_Bridge.getBridgeName()))
        {    
             setVisible(false);
             dispose();
        }
    }


    /**
     * Order matters here: register for disconnects, copy the ports, merge their targets, and only
     * then build the wizard, because the wizard and its panels read m_TargetVector and m_Target
     * while they are constructed. The panels dereference m_Target as they are built, so at least
     * one merged target is required.
     */
    public PresentationWizardDialog(Frame parent, String title, boolean modal, Bridge bridge,
                           Vector portvector ) 
    {
        super(parent, title, modal);

        // Registration comes first so a disconnect that arrives while the wizard is being built
        // still closes the dialog.
        m_Connections.addConnectionListener(this);
        
        m_Bridge = bridge;

        int icount;


        // Copy the port vector
        m_PortVector = new Vector();
        // Copies the element references into a new Vector, so later additions to or removals from
        // the caller's vector do not change the wizard's port list. The port objects themselves
        // stay shared.
        for (icount = 0;icount < portvector.size();icount++)
        {
            BridgePort port = (BridgePort)portvector.elementAt(icount); 
            m_PortVector.addElement(port);
        }

        // Pull together all targets from all ports and remove duplicates
        m_TargetVector = new Vector();
        // Merges targets in port order and, within a port, in list order, keeping the first
        // occurrence. For example, port A with targets X and Y and port B with y (lower case) and
        // Z give X, Y, Z, because y matches Y ignoring case.
        for (icount = 0;icount < m_PortVector.size();icount++)
        {
            BridgePort port = (BridgePort)m_PortVector.elementAt(icount);
            Vector targetvector = port.getRealTargetList();
            for (int jcount = 0;jcount < targetvector.size();jcount++)
            {
                boolean bFound = false;
                BridgeTarget target = (BridgeTarget)targetvector.elementAt(jcount); 
                for (int kcount = 0;kcount < m_TargetVector.size();kcount++)
                {
                    BridgeTarget CompareTarget = (BridgeTarget)m_TargetVector.elementAt(kcount);

                    // FC targets are matched by port WWN and iSCSI targets by iSCSI name, both
                    // ignoring case. An FC target never matches an iSCSI target, because each test
                    // needs both objects to be the same subclass.
                    if ((target instanceof FCBridgeTarget) && (CompareTarget instanceof FCBridgeTarget) )
                    {
                        if (((FCBridgeTarget)target).getPortWWN().equalsIgnoreCase(((FCBridgeTarget)CompareTarget).getPortWWN()))
                        {
                            bFound = true;
                            break;
                        }
                    }
                    if ((target instanceof IscsiTarget) && (CompareTarget instanceof IscsiTarget) )
                    {
                        if (((IscsiTarget)target).getIscsiName().equalsIgnoreCase(((IscsiTarget)CompareTarget).getIscsiName()))
                        {
                            bFound = true;
                            break;
                        }
                    }
                }
                // A target is added only after it has been compared with every target collected so
                // far.
                if (bFound == false)
                {    
                    m_TargetVector.add(target);
                }
            }
        }

        // The window size is fixed below with setBounds, so resizing is turned off.
        setResizable(false);

        // Building the wizard selects the first target that has LUNs and creates every step panel
        // from that choice, so m_TargetVector must be complete by this point.
        m_PresentationWizard = new PresentationWizard(this);


        // Any exception from layout is printed to stderr, and the dialog is still sized and
        // returned.
        try	
        {		
            jbInit();
            pack();		
        } 
        catch (Exception e) 
        {		
            e.printStackTrace();	
        }
        // Overrides the size that pack computed, so the dialog always opens at (100, 100) with a
        // size of 780 by 500.
        setBounds(100, 100, 780, 500);
    }


   /**
    * With a BorderLayout, add(String, Component) uses the string as the region name, so the
    * looked-up "Center" value must be one of BorderLayout's region names.
    */
   void jbInit() throws Exception 
   {		
        panel1.setLayout(borderLayout1);
        getContentPane().add(panel1);

        // panel1 was added without a constraint, which BorderLayout places in the centre. If the
        // wizard lands in the same region, BorderLayout lays out only the component added last
        // there.
        getContentPane().add(HBAConstants.getString("Center"), m_PresentationWizard);
    }



    /**
     * Undoes the registration made in the constructor and drops the bridge reference before the
     * normal finalization.
     */
    protected void finalize() throws Throwable 
    {
        m_Connections.removeConnectionListener(this);
        m_Bridge = null;
        super.finalize();
    }

    /**
     * Reflects the wizard's flag, which uiRequestCancel sets; it stays false until the user
     * cancels.
     */
    public boolean isCanceled() 
    {
        return (m_PresentationWizard.isCanceled());
    }

    public boolean isFinished() 
    {
        return(m_PresentationWizard.isFinished());
    }

	/**
	 * Builds a fresh header grid for one target. Row 0 shows vendor, product ID and revision taken
	 * from the target's first LUN, or the localized n/a text when the target has no LUNs. Rows 1
	 * to 3 hold type-specific values: node WWN, port WWN and port ID for FC, or IP, iSCSI name and
	 * alias for iSCSI. A port row and then a LUN row follow when those arguments are non-null.
	 * Each call returns a new panel, which is why callers remove the old header and add the new
	 * one.
	 */
	private JPanel createDeviceInfo(BridgeTarget target, BridgePort port, BridgeLUN passedlun)
    {

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		
		gbc.insets.right = 5;
		JLabel label = new JLabel(HBAConstants.getString("LUN_Wizard_Device_Vendor"));
		panel.add(label, gbc);
		
		// Vendor data always comes from LUN 0 of the target, whatever LUN is passed in as
		// passedlun.
		BridgeLUN[] lunList = target.getLUNList();
		BridgeLUN lun = null;
		if (lunList != null && lunList.length > 0)
        {
			lun = lunList[0];
		}
		String value = null;
		if (lun != null)
        {
			value = lun.getVendorID();
		}
		else
        {
			value = BridgeConstants.getString("n_a");
		}
	
		JLabel labelValue = new JLabel(value);
		Font baseFont = labelValue.getFont();
		// A plain font with the same face and size as the default label font. Every value label
		// reuses it, while the caption labels keep the default font.
		Font labelFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
		labelValue.setForeground(Color.black);
		labelValue.setFont(labelFont);
		
		// Each caption/value pair takes two columns: captions get a right inset of 5 and values
		// 15, which leaves a wider gap before the next pair. The last value gets 0.
		gbc.gridx = 1;
		gbc.insets.right = 15;
		panel.add(labelValue, gbc);
		
		gbc.gridx = 2;
		gbc.insets.right = 5;
		label = new JLabel(HBAConstants.getString("LUN_Wizard_Device_Product_ID"));
		panel.add(label, gbc);
		if (lun != null)
        {
			value = lun.getProductID();
		}
		else
        {
			value = BridgeConstants.getString("n_a");
		}
	
		labelValue = new JLabel(value);
		labelValue.setForeground(Color.black);
		labelValue.setFont(labelFont);
		
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add(labelValue, gbc);
		
		gbc.gridx = 4;
		gbc.insets.right = 5;
		label = new JLabel(HBAConstants.getString("LUN_Wizard_Device_Product_Rev"));
		panel.add(label, gbc);
		if (lun != null)
        {
			value = lun.getRevisionLevel();
		}
		else
        {
			value = BridgeConstants.getString("n_a");
		}
	
		labelValue = new JLabel(value);
		labelValue.setForeground(Color.black);
		labelValue.setFont(labelFont);
		
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add(labelValue, gbc);
		
		// From here on captions span two columns (gridwidth 2) and values start at column 2. The
		// constraint object is never reset, so the port and LUN rows below inherit that span.
		if (target instanceof FCBridgeTarget) 
		{
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_Node_Name"));
			panel.add(label, gbc);
			labelValue = new JLabel(((FCBridgeTarget)target).getNodeWWN());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			gbc.insets.right = 0;
			panel.add(labelValue, gbc);

			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_Port_Name"));
			panel.add(label, gbc);
			labelValue = new JLabel(((FCBridgeTarget)target).getPortWWN());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			panel.add(labelValue, gbc);
			gbc.insets.right = 0;

			gbc.gridx = 0;
			gbc.gridwidth = 2;
			gbc.gridy = 3;
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_Port_ID"));
			panel.add(label, gbc);
			labelValue = new JLabel(((FCBridgeTarget)target).getPortID());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			gbc.insets.right = 0;
			panel.add(labelValue, gbc);
		} 
		else if (target instanceof IscsiTarget) 
		{
			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_iSCSI_IP"));
			panel.add(label, gbc);
			
			labelValue = new JLabel(((IscsiTarget)target).getIpAddr().getIPAddress());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			gbc.insets.right = 0;
			panel.add(labelValue, gbc);
			
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_ISCSI_Name"));
			panel.add(label, gbc);
			
			labelValue = new JLabel(((IscsiTarget)target).getIscsiName());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			panel.add(labelValue, gbc);
			gbc.insets.right = 0;
	
			gbc.gridx = 0;
			gbc.gridwidth = 2;
			gbc.gridy = 3;
			gbc.insets.right = 5;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Device_ISCSI_Alias"));
			panel.add(label, gbc);
			
			labelValue = new JLabel(((IscsiTarget)target).getIscsiAlias());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			gbc.gridx = 2;
			gbc.insets.right = 0;
			panel.add(labelValue, gbc);
		}
		// gridy++ continues from the last row used. After the three type rows the port row lands
		// at gridy 4 and the LUN row at 5. For a target that is neither FC nor iSCSI they land at
		// 1 and 2.
		if (port != null)
		{
			gbc.gridy++;
			gbc.gridx = 0;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_Port_Info"));
			panel.add(label, gbc);
			gbc.gridx = 2;
			labelValue = new JLabel(port.getBridgePortNameString());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			panel.add(labelValue, gbc);			
		}		

		// The LUN is shown as number, dash, WWLUN; LUN 3 with WWLUN W reads "3-W".
		if (passedlun != null)
		{
			gbc.gridy++;
			gbc.gridx = 0;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_LUN_Info"));
			panel.add(label, gbc);
			gbc.gridx = 2;
			StringBuffer sb = new StringBuffer();
			labelValue = new JLabel(sb.append(passedlun.getLunNumber()).append("-").append(passedlun.getWWLUN()).toString());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			panel.add(labelValue, gbc);			
		}
		return panel;
	}

    /**
     * Throws away staged map edits across the whole bridge, not just the current target. It walks
     * every iSCSI port and then every FC port, each port's targets, each target's LUNs and each
     * LUN's initiators, calling cancelMapChanges on each initiator. Null port-target arrays, null
     * target entries, null LUN arrays and null LUN entries are skipped. Each LUN's initiator
     * vector is assumed to be non-null.
     */
    public void CancelConfiguration()
	{
	 BridgeTarget   discoveredTargets[] = null;
	 BridgeLUN  lunList[] = null;
			
	 BridgePort[] iPorts = m_Bridge.getIscsiPortList();
	 if (iPorts != null)
	 {
		 for (int ii=0; ii< iPorts.length; ii++)
		 {
			discoveredTargets = iPorts[ii].getTargetList();
			
			if (discoveredTargets != null )
				for (int jj=0; jj< discoveredTargets.length; jj++)
				{
					if (discoveredTargets[jj] != null)
					{						
						lunList = discoveredTargets[jj].getLUNList();
						if ( lunList != null )
							for (int mm=0; mm< lunList.length; mm++)
							{
							    if (lunList[mm] != null)
								{
									// The vector entries are cast to BridgeInitiator, so the list
									// may contain only initiators.
									Vector initvector = lunList[mm].getRealInitiatorList();			    
									for (int nn = 0; nn < initvector.size(); nn++)
									{
										((BridgeInitiator)initvector.elementAt(nn)).cancelMapChanges();										
									}			        
								}
							}
			    	}
				}
		 }
	 }

	 discoveredTargets = null;
	 lunList = null;	
	 // The FC pass repeats the iSCSI pass unchanged; only the source array differs.
	 FCBridgePort[] fcPorts = m_Bridge.getFCPortList();
	 if (fcPorts != null)
	 {
		 for (int ii=0; ii< fcPorts.length; ii++)
		 {
			discoveredTargets = fcPorts[ii].getTargetList();
			
			if (discoveredTargets != null )
				for (int jj=0; jj< discoveredTargets.length; jj++)
				{
					if (discoveredTargets[jj] != null)
					{						
						lunList = discoveredTargets[jj].getLUNList();
						if ( lunList != null )
							for (int mm=0; mm< lunList.length; mm++)
							{
							    if (lunList[mm] != null)
								{
									Vector initvector = lunList[mm].getRealInitiatorList();			    
									for (int nn = 0; nn < initvector.size(); nn++)
									{
										((BridgeInitiator)initvector.elementAt(nn)).cancelMapChanges();										
									}			        
								}
							}
			    	}
				}
		 }
	 }

	 return;
	}

	// COLLECTION SUPPORT
	public void registerForPresentationChangeUpdates( UpdatedPresentationChanges updatedpresentationchanges ) 
	{
		// Adds a client once; contains uses equals, so registering the same client again leaves
		// the list unchanged.
		if (changeClients != null && !changeClients.contains(updatedpresentationchanges)) 
		{
			changeClients.add(updatedpresentationchanges);
		}
	}

	
	public void deregisterForPresentationChangeUpdates( UpdatedPresentationChanges updatedpresentationchanges ) 
	{
		// Removing a client that is not registered does nothing.
		if (changeClients != null && changeClients.contains(updatedpresentationchanges)) 
		{
			changeClients.remove(updatedpresentationchanges);
		}
	}


	// COLLECTION SUPPORT
	public void fireUpdatedPresentationChanges(int ichange, BridgeTarget target, int ilun )
	{
		// Works on an array snapshot, so a client that registers or deregisters inside its
		// callback does not disturb this loop. Note the argument order: the clients receive
		// (bridge, target, lun, change), while this method takes (change, target, lun). The status
		// step passes 0 with no target after a target-map reply and 1 with the target and LUN
		// number after a LUN-mask reply.
		Object[] localarray = changeClients.toArray(); 

		for (int i = 0;i < localarray.length;i++) 
        {
			((UpdatedPresentationChanges)localarray[i]).updatedPresentationChanges(m_Bridge, target, ilun, ichange );
		}
    }


    /**
     * Starts the wizard on its own against a bridge named "virtual". It builds an iSCSI port with
     * its no-argument constructor and an FC port from literal values whose three WWN arguments are
     * the same eight-space array.
     */
    public static void main (String args[])
    {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension frameSize = new Dimension(630, 430);
        frame.setSize(frameSize);
        Dimension screenSize =  frame.getToolkit().getScreenSize();
        // Centres the frame. On a 1920 by 1080 screen the 630 by 430 frame is placed at (645,
        // 325).
        frame.setLocation((screenSize.width-frameSize.width)/2,
          (screenSize.height-frameSize.height)/2);

        Vector ports = new Vector();
        ports.add(new IscsiPort());
        char[] wwn = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
        ports.add(new FCBridgePort((short)0, (short)0, 0, "hwtype", "sn", "fwv", "ddv", (short)0, wwn, wwn, wwn));

        // The dialog is modal, so setVisible blocks until it closes, and the frame is disposed
        // afterwards.
        PresentationWizardDialog dlg = new PresentationWizardDialog(frame, "Create virtual circuit", true, new Bridge("virtual"), ports);
        dlg.setVisible(true);
        frame.dispose();
    }

	/**
	 * Looks up a class by name and turns a ClassNotFoundException into a NoClassDefFoundError. It
	 * is paired with the static Class fields of this file, each filled on first use and reused
	 * afterwards.
	 */
	static Class class$(String x0) {
	    try {
	        return Class.forName(x0);
	    } catch (ClassNotFoundException x1) {
	        throw new NoClassDefFoundError(x1.getMessage());
	    }
	}


  /**
   * JWizard that picks the starting target and LUN, registers the five step panels in a straight
   * chain, maps each step to a help topic, and records whether the user finished or cancelled.
   */
  private static class PresentationWizard
      extends JWizard
  {
    private final String                 CLASS_NAME;
    private final PresentationWizardDialog dialog;

    private Hashtable                    m_htWizardHelp;

    /**
     * Both flags start false and are set by the uiRequest callbacks. The dialog's isCanceled and
     * isFinished read them.
     */
    public boolean                       m_bUserCanceledOperation;
    public boolean                       m_bUserFinishedOperation;

    public PresentationWizard( PresentationWizardDialog parent )
    {
      super();
      this.dialog = parent;

      CLASS_NAME = "PresentationWizard";

      m_htWizardHelp = null;

      m_bUserCanceledOperation = false;
      m_bUserFinishedOperation = false;

      // Takes the first target that has at least one LUN, with that target's LUN 0. For example,
      // with targets A (no LUNs) and B (two LUNs), m_Target becomes B and m_LUN becomes B's first
      // LUN. If no target has LUNs, m_Target is left on the last target checked and m_LUN is null.
      boolean bFound = false;
      for (int i = 0; i < dialog.m_TargetVector.size();i++) {
        dialog.m_Target = (BridgeTarget)dialog.m_TargetVector.elementAt(i);
        if ( dialog.m_Target.getLunCount() > 0 ) {
          dialog.m_LUN = dialog.m_Target.getLUNList()[0];
          bFound = true;
          break;
        }
      }

      if (!bFound)
        dialog.m_LUN = null;


      // The side image goes in the wizard's West region, leaving the centre for the panels.
      add( HBAConstants.getString( "West" ),
           new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ) );

      // The panels are built in this order, and each constructor reads the dialog's current
      // target, so the selection made above must already be in place.
      ConfigWizardDeviceSelectionPanel selectionPanel = new ConfigWizardDeviceSelectionPanel( parent );
      addPanel(parent.WIZARD_TARGET_SELECTION_PANEL, selectionPanel);

      addPanel( parent.WIZARD_LUN_SELECTION_PANEL, new ConfigWizardLUNAssignPanel( parent ) );
      addPanel( parent.WIZARD_TARGET_CONFIRM_PANEL, new ConfigWizardConfirmationPanel( parent ) );
      addPanel( parent.WIZARD_TARGET_STATUS_PANEL, new ConfigWizardStatusPanel( parent ) );
      addPanel(parent.WIZARD_TARGET_FINISH_PANEL, new ConfigWizardFinishPanel( parent )  );
      setFirst();

      // Straight chain: target selection, LUN assignment, confirmation, status, finish, and then
      // the empty-name step.
      getManager().setNext( parent.WIZARD_TARGET_SELECTION_PANEL, parent.WIZARD_LUN_SELECTION_PANEL );
      getManager().setNext( parent.WIZARD_LUN_SELECTION_PANEL, parent.WIZARD_TARGET_CONFIRM_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_CONFIRM_PANEL, parent.WIZARD_TARGET_STATUS_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_STATUS_PANEL, parent.WIZARD_TARGET_FINISH_PANEL );
      getManager().setNext( parent.WIZARD_TARGET_FINISH_PANEL, parent.WIZARD_NULL_PANEL );
      // Every panel writes the same "deviceReplacement.info.CurrentAdapter" key when shown, so the
      // wizard model always holds the target being worked on.
      getModel().setValue( "deviceReplacement.info.CurrentAdapter", parent.m_Target );
      // This may move m_Target to the first target not yet flagged as configured and select its
      // row. The panels were built from the earlier choice, and they catch up when componentShown
      // rebuilds their headers.
      selectionPanel.findAndSelectNextUnconfig();
      m_htWizardHelp = new Hashtable();
      // No step has a page of its own: each opens the bridge help's contents.
      m_htWizardHelp.put( parent.WIZARD_TARGET_SELECTION_PANEL, "index.html" );
      m_htWizardHelp.put( parent.WIZARD_LUN_SELECTION_PANEL, "index.html" );
      m_htWizardHelp.put( parent.WIZARD_TARGET_CONFIRM_PANEL, "index.html" );
      m_htWizardHelp.put( parent.WIZARD_TARGET_STATUS_PANEL, "index.html" );
      m_htWizardHelp.put( parent.WIZARD_TARGET_FINISH_PANEL, "index.html" );
    }

    public boolean
    isCanceled()
    {
      return m_bUserCanceledOperation;
    }

    public boolean
    isFinished()
    {
      return m_bUserFinishedOperation;
    }

    /**
     * Only records completion and traces entry and exit; it does nothing else.
     */
    protected void
    uiRequestFinish()
    {
      final String strTrace = CLASS_NAME + ".uiRequestFinish";

      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );

      m_bUserFinishedOperation = true;

      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );
    }

    /**
     * Sets the flag first, then discards the staged initiator map edits on every port of the
     * bridge.
     */
    protected void
    uiRequestCancel()
    {
      final String strTrace = CLASS_NAME + ".uiRequestCancel";

      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );

      m_bUserCanceledOperation = true;
      dialog.CancelConfiguration();
      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );
    }

    /**
     * Opens help only when a QMSJHelp is ready. It shows the topic stored for the current step's
     * name under the bridge tree's help name. If the topic cannot be displayed, it logs a warning
     * and shows an error dialog. If help is not ready, nothing appears.
     */
    protected void
    uiRequestHelp()
    {
      final String strTrace = CLASS_NAME + ".uiRequestHelp";
      String       strCurrentPanel = null;
      String       strHelpTopic = null;
      QMSJHelp     help = null;

      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "IN " ).append( strTrace ).
                             append( "." ).toString() );


      help = new QMSJHelp();
      if ( help.isReady() )
      {

        //
        //  Get the name for the current wizard panel.
        //
        strCurrentPanel = getManager().getCurrent();

        //
        //  Display the help topic for this panel.
        //
        if ( !help.displayTopic( BridgeTreeControl.instance().getTreeName(),
                                 (String)m_htWizardHelp.get( strCurrentPanel ) ) )
        {

          Trace.warn( new StringBuffer().append( "Unable to display topic:  " ).
                                append( (String)m_htWizardHelp.get( strCurrentPanel ) ).
                                append( "." ).toString() );

          // The message box uses the wizard as its parent, so it is placed over the dialog.
          JOptionPane.showMessageDialog( this,
                                         HBAConstants.getString( "Topic_Not_Displayed" ),
                                         HBAConstants.getString( "Online_Help_Topic" ),
                                         JOptionPane.ERROR_MESSAGE );

        } // end if the topic was NOT displayed successfully

      } // end if a QMSHelp object exists


      Trace.traceAt( Trace.LEVEL_LOW, new StringBuffer().append( "OUT " ).append( strTrace ).
                             append( "." ).toString() );

    }

  }


  /**
   * Handles the drag side for the LUN tree and the initiator table. The current selection is
   * exported as a VectorTransferable with the LINK action. Each component applies drops itself in
   * its own DropTargetListener.drop.
   */
  private static class LUNAssignTransferHandler extends TransferHandler
  {
    private final PresentationWizardDialog dialog;
    /**
     * Last exported bundle. exportDone clears it when the drag ends.
     */
    VectorTransferable selectedItems;

    private LUNAssignTransferHandler( PresentationWizardDialog parent )
    {
      super();
      this.dialog = parent;
    }

    /* We import data if one of the offered DataFlavors
     * is supported. */
    public boolean importData( JComponent c, Transferable t)
    {
      // Returns true only when canImport accepts one of the offered flavors and the transferable
      // can also supply stringFlavor data. UnsupportedFlavorException or IOException gives false.
      if ( canImport( c, t.getTransferDataFlavors() ) )
      {
        System.out.println("importData");

        try
        {
          String str = (String)t.getTransferData(DataFlavor.stringFlavor);
          return true;
        }
        catch ( UnsupportedFlavorException ufe )
        {
          return false;
        }
        catch ( IOException ioe )
        {
          return false;
        }
      }

      return false;
    }

    protected Transferable createTransferable( JComponent c )
    {
      return exportTransfersData( c );
    }

    /**
     * From the table, it exports the initiators behind the selected rows. From the tree, it
     * exports the LUNs among the selected nodes. For any other component it returns null.
     */
    protected Transferable exportTransfersData( JComponent c )
    {
      if ( c instanceof JTable )
      {
        JTable table = (JTable)c;

        // create a list of the selected initiators to export
        int[] rows = table.getSelectedRows();

        // Selected view rows go through SortModelAdapter.mapRow before the model is read, so
        // sorting does not change which initiator is exported. For example, if view row 0 shows
        // model row 3, the initiator at model row 3 is exported.
        selectedItems = new VectorTransferable( 1 );
        for ( int ndx = 0; ndx < rows.length; ndx++ )
        {
          // adjust row position if sorting is enabled on the table
          BridgeInitiator initiator =
              ((PresentationWizardInitiatorListTableModel)(((SortModelAdapter)(table.getModel())).
                getAdapterModel())).getCurrentInitiator( ((SortModelAdapter)table.getModel()).mapRow( rows[ndx] ) );

          selectedItems.addMember( initiator );
        }

        return selectedItems;
      }

      if ( c instanceof JTree )
      {
        JTree tree = (JTree)c;

        // Get the nodes which are selected.
        TreePath[] nodes = tree.getSelectionPaths();

        // Collect the LUNs among the selected nodes.
        selectedItems = new VectorTransferable( 0 );
        for ( int ndx = 0; ndx < nodes.length; ndx++ )
        {
          // Grab the node.
          TreePath path = nodes[ndx];

          if ( path != null )
          {
            // Tree nodes are cast to BridgeTreeNode, so the tree must be built only from those
            // nodes.
            BridgeTreeNode node = (BridgeTreeNode)path.getLastPathComponent();

            // Only LUN nodes (type 8) are exported; the target root (type 5) is skipped.
            switch ( node.getType() )
            {
              case 8 :
              {
                BridgeLUN lun = (BridgeLUN)node.getObject();
                selectedItems.addMember( lun );
                break;
              }
              default :
                break;
            }
          }
        }

        return selectedItems;
      }

      return null;
    }

    /**
     * LINK must match the DnDConstants.ACTION_LINK that both drop targets were created with.
     */
    public int getSourceActions( JComponent c )
    {
        return TransferHandler.LINK;
    }

    /**
     * Empties the bundle once the drag completes, whatever action was taken.
     */
    protected void exportDone( JComponent c,
                               Transferable data,
                               int action )
    {
      selectedItems.clearData();
    }

    /**
     * Accepts a single LUN, a single initiator, or a vector of either; any one matching flavor is
     * enough.
     */
    public boolean canImport( JComponent c, DataFlavor[] flavors )
    {
      for ( int ndx = 0; ndx < flavors.length; ndx++ )
      {
        if ( BridgeLUN.LUN_FLAVOR.equals(flavors[ndx]) ||
             BridgeInitiator.INITIATOR_FLAVOR.equals(flavors[ndx]) ||
             VectorTransferable.INITIATOR_VECTOR_FLAVOR.equals(flavors[ndx]) ||
             VectorTransferable.LUN_VECTOR_FLAVOR.equals(flavors[ndx]) ) {

          return true;
        }
      }

      return false;
    }

  } // end class LUNAssignTransferHandler

  /**
   * Initiator table that starts drags through the shared transfer handler and accepts dropped
   * LUNs. Dropping LUNs on a row stages a mapping between those LUNs and that row's initiator.
   */
  static class InitAssignTable extends JTable implements DropTargetListener
  {
    private final PresentationWizardDialog dialog;
    private WizardPanel m_Parent;
    private DropTarget dropTarget;
    private LUNAssignTransferHandler transferHandler;
    /**
     * The edge band, 10 pixels on each side, inside which dragging scrolls the table.
     */
    private Insets autoscrollInsets;

    public InitAssignTable( PresentationWizardDialog parent, WizardPanel _parent )
    {
      super();
      this.dialog = parent;
      autoscrollInsets = new Insets(10,10,10,10);
      m_Parent = _parent;

      // This DropTarget is installed before setTransferHandler. Because it is not a UIResource,
      // Swing keeps it instead of putting in its own, so drops reach drop() below while drags
      // still start through the transfer handler.
      dropTarget = new DropTarget( this,
                                   DnDConstants.ACTION_LINK,
                                   this );

      transferHandler = new LUNAssignTransferHandler( parent );

      setDragEnabled( true );
      setTransferHandler( transferHandler );
    }

    //  Support for auto-scroll-on-drop  ======================================
    // DropTargetListener Methods
    public void dragEnter( DropTargetDragEvent dtde ) { }

    /**
     * Scrolls while a drag hovers near an edge of the visible area.
     */
    public void dragOver( DropTargetDragEvent dtde )
    {
      Point pt = dtde.getLocation();
      autoscroll( pt );
    }

    public void dropActionChanged( DropTargetDragEvent dtde )
    { }

    /**
     * Restores the normal cursor when a drag leaves the table.
     */
    public void dragExit( DropTargetEvent dte )
    { setCursor( Cursor.getDefaultCursor() ); }

    /**
     * Rejects anything that is not a LUN or a LUN vector. Otherwise it finds the initiator under
     * the pointer, stages the mapping, enables Next and fires a model change so the wizard sees
     * the edit. Any exception is printed, and the cursor is reset in every case.
     */
    public void drop( DropTargetDropEvent dtde )
    {
      Object obj ;
      int row;

      try
      {
        Transferable transferable = dtde.getTransferable();

        if ( !transferable.isDataFlavorSupported( BridgeLUN.LUN_FLAVOR )
             && !transferable.isDataFlavorSupported( VectorTransferable.LUN_VECTOR_FLAVOR ) )
        {
          System.err.println( "drop Rejected: DataFlavor unsupported" );

          dtde.rejectDrop();
        }
        else
        {
          // The drop is accepted with whatever action the user chose before any data is read, so
          // later failures are only printed.
          dtde.acceptDrop( dtde.getDropAction() );

          // The row under the pointer is a view index; it goes through mapRow below before it
          // reaches the initiator model.
          row = rowAtPoint( dtde.getLocation() );
          Trace.warn( new StringBuffer().append( "dropedRow:  *" ).
                            append( row ).append( "*" ).toString() );

          BridgeInitiator initiator = ( (PresentationWizardInitiatorListTableModel)( ( (SortModelAdapter)
              getModel() ).getAdapterModel() ) ).getCurrentInitiator( ( (SortModelAdapter) getModel() ).mapRow(
              row ) );
          // The data is requested with LUN_FLAVOR, and the result is then checked for being a
          // single LUN or a Vector.
          obj = (transferable.getTransferData(BridgeLUN.LUN_FLAVOR));
          // For a vector, each dropped LUN is looked at separately: every initiator in that LUN's
          // own list whose name equals the row initiator's name, ignoring case, is marked.
          // Dropping LUNs 0 and 1 on a row named "a" marks the entries named "A" in both LUNs'
          // lists.
          if (!(obj instanceof BridgeLUN)) {
             Vector lunVector = (Vector)obj;
             for (int i=0; i<lunVector.size(); i++) {
                 BridgeLUN lun = (BridgeLUN)lunVector.get(i);
                Vector v = lun.getRealInitiatorList();
                 for (int j=0; j<v.size(); j++) {
                     if(initiator.getName().equalsIgnoreCase(((BridgeInitiator)v.get(j)).getName())) {
                   ((BridgeInitiator)v.get(j)).setNewMapped(true);
                     }
                 }
             }
          }
          else {
        BridgeLUN lun = (BridgeLUN)obj;
            System.out.println("LUN - "+lun.getLunNumber());
            // For a single LUN, the row's initiator object itself is marked, and the table is
            // refreshed so its checkbox redraws.
            if ( initiator != null )
            {
             initiator.setNewMapped(true);
             ((SortModelAdapter)getModel()).fireTableDataChanged();
            }
          }
          // Next is enabled and listeners are told about the change only when the panel has a data
          // model. The model is then cast to PropertyDataModel, so it must be one.
          DataCollectionModel model = m_Parent.getDataModel();
          if ( model != null )
        {
          m_Parent.enableMoveForward(true);
          ((PropertyDataModel)model).fireChangeEvent();
          }
          m_Parent.repaint();

        }
      }
      catch ( Exception e ) { e.printStackTrace(); }

      setCursor( Cursor.getDefaultCursor() );
    }

      /**
       * Scrolls when the cursor leaves the inner rectangle, which is the visible area shrunk by
       * the insets. With a visible area of (0, 0, 300, 200) and 10-pixel insets, the inner
       * rectangle is (10, 10, 280, 180). A cursor at (150, 195) is outside it, so the rectangle
       * (140, 185, 20, 20) is scrolled into view, which moves the view down 5 pixels.
       */
      public void autoscroll( Point cursorLocation )
      {
        Insets insets = getAutoscrollInsets();
        Rectangle outer = getVisibleRect();
        Rectangle inner = new Rectangle( outer.x+insets.left, outer.y+insets.top,
                                         outer.width-(insets.left+insets.right),
                                         outer.height-(insets.top+insets.bottom) );
        if ( !inner.contains( cursorLocation ) )
        {
          Rectangle scrollRect = new Rectangle( cursorLocation.x-insets.left,
                                                cursorLocation.y-insets.top,
                                                insets.left+insets.right,
                                                insets.top+insets.bottom );

          scrollRectToVisible( scrollRect );
        }
      }

      public Insets getAutoscrollInsets()
      { return( autoscrollInsets ); }

  }

  /**
   * Tree of the current target (root) and its LUNs. It starts LUN drags and accepts dropped
   * initiators, staging a mapping onto the LUN node they land on.
   */
  private static class TargetLUNTree extends JTree implements DropTargetListener
  {
    private final PresentationWizardDialog dialog;
    private WizardPanel m_Parent;

    private LUNAssignTransferHandler transferHandler;
    private DropTarget dropTarget;

    /**
     * The tree uses a wider 20-pixel band than the table's 10 pixels.
     */
    private Insets autoscrollInsets;

    public TargetLUNTree( PresentationWizardDialog dialog, BridgeTreeNode root, WizardPanel parent )
    {
      super( root );
      this.dialog = dialog;
      this.autoscrollInsets = new Insets(20,20,20,20);
      m_Parent = parent;

      // BridgeTreeCellRenderer draws the BridgeTreeNode entries.
      setCellRenderer( new BridgeTreeCellRenderer() );

      // Draw angled connector lines between the tree nodes.
      putClientProperty( BridgeConstants.getString( "JTree_lineStyle" ),
                         BridgeConstants.getString( "Angled" ) );

      // Installed before setTransferHandler for the same reason as in InitAssignTable, so drop()
      // below receives the drops.
      dropTarget = new DropTarget( this,
                                   DnDConstants.ACTION_LINK,
                                   this );

      transferHandler = new LUNAssignTransferHandler( dialog );

      setDragEnabled( true );
      setTransferHandler( transferHandler );

    }

  //  Support for auto-scroll-on-drop  ======================================
    // DropTargetListener Methods
    public void dragEnter( DropTargetDragEvent dtde ) { }

    public void dragOver( DropTargetDragEvent dtde )
    {
      Point pt = dtde.getLocation();
      autoscroll( pt );
    }

    public void dropActionChanged( DropTargetDragEvent dtde )
    { }

    public void dragExit( DropTargetEvent dte )
    { setCursor( Cursor.getDefaultCursor() ); }

    /**
     * Rejects anything that is not an initiator or initiator vector, printing the offered flavors
     * to stdout. Otherwise it stages the mapping onto the LUN closest to the pointer, enables Next
     * and fires a model change. Exceptions are printed, and the cursor is reset at the end.
     */
    public void drop( DropTargetDropEvent dtde )
    {
      Object obj ;
      try
      {
        Transferable transferable = dtde.getTransferable();

        if ( !transferable.isDataFlavorSupported( BridgeInitiator.INITIATOR_FLAVOR )
             && !transferable.isDataFlavorSupported( VectorTransferable.INITIATOR_VECTOR_FLAVOR ) )
        {
          System.out.println( "drop Rejected: DataFlavor unsupported" );
          // Lists the flavors that were offered so a rejected drop can be diagnosed from the
          // console.
          DataFlavor[] flavors = transferable.getTransferDataFlavors();

          for (int i=0;i<flavors.length;i++) {
            System.out.println(flavors[i]);
          }

          dtde.rejectDrop();
        }
        else
        {
          dtde.acceptDrop( dtde.getDropAction() );
          // Get the location that the property is being dropped.
          Point location = dtde.getLocation();
          // getClosestPathForLocation picks the nearest row even when the pointer is below the
          // last node, so a drop in empty space goes to the last visible node.
          TreePath path = getClosestPathForLocation( location.x, location.y );
          BridgeTreeNode newParent = (BridgeTreeNode)path.getLastPathComponent();
          // Get the cargo.
          obj = (transferable.getTransferData(BridgeInitiator.INITIATOR_FLAVOR));
          // For a vector, each dropped initiator is matched by name, ignoring case, against the
          // LUN's own initiator list, and the matching entries are marked rather than the dropped
          // objects.
          if (!(obj instanceof BridgeInitiator)) {
             Vector initiatorVector = (Vector)obj;
            // The node must hold a BridgeLUN. Over the root the cast throws ClassCastException,
            // the catch prints it and nothing is marked.
            BridgeLUN lun = (BridgeLUN)newParent.getObject();
            Vector v = lun.getRealInitiatorList();
             for (int i=0; i<initiatorVector.size(); i++) {
                 BridgeInitiator init = (BridgeInitiator)initiatorVector.get(i);
                 for (int j=0; j<v.size(); j++) {
                     if ( init.getName().equalsIgnoreCase( ( (BridgeInitiator) v.get(j ) ).getName()) ) {
                   ((BridgeInitiator)v.get(j)).setNewMapped(true);
                     }
                 }
             }
          }
          else {
        BridgeInitiator initiator = (BridgeInitiator)obj;
            // A single initiator is marked itself, and only when it lands on a LUN node; over the
            // root it is ignored.
            if ( newParent.getObject() instanceof BridgeLUN )
            {
             initiator.setNewMapped(true);
            }
          }

          // Same model rule as the table: Next is enabled and the change fired only when a data
          // model exists.
          DataCollectionModel model = m_Parent.getDataModel();
          if ( model != null )
        {
          m_Parent.enableMoveForward(true);
          ((PropertyDataModel)model).fireChangeEvent();
          }
          m_Parent.repaint();
        }
      }
      catch ( Exception e ) { e.printStackTrace(); }

      setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Same edge-scroll arithmetic as the table, with 20-pixel insets.
     */
    public void autoscroll( Point cursorLocation )
    {
      Insets insets = getAutoscrollInsets();
      Rectangle outer = getVisibleRect();
      Rectangle inner = new Rectangle( outer.x+insets.left, outer.y+insets.top,
                                       outer.width-(insets.left+insets.right),
                                       outer.height-(insets.top+insets.bottom) );
      if ( !inner.contains(cursorLocation) )
      {
        Rectangle scrollRect = new Rectangle(cursorLocation.x-insets.left,
                                             cursorLocation.y-insets.top,
                                             insets.left+insets.right,
                                             insets.top+insets.bottom);
        scrollRectToVisible( scrollRect );
      }
    }

    public Insets getAutoscrollInsets()
    { return( autoscrollInsets ); }

  }
    
    
    /**
    Wizard panel for assigning target LUNs to initiators.
    */
    public static class ConfigWizardLUNAssignPanel extends WizardPanel
        implements ComponentListener, TreeSelectionListener, ActionListener
    {
        /**
         * Name used in trace messages.
         */
        private final String CLASS_NAME = "ConfigWizardLUNAssignPanel";
        private JTextArea m_Area = null;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        private TargetLUNTree tree;
        private PresentationWizardInitiatorListTableModel m_InitListModel = null;
        InitAssignTable m_InitListTable = null;
        private SortModelAdapter m_sma = null;
        private JButton assignButton;
        private JButton assignAllLUNButton;
        private JButton assignAllInitiatorButton;
        private JButton removeAllAssignButton;
        private JPanel combinePanel = new JPanel(new BorderLayout());
        private boolean m_bInit = false;
        /**
         * View index of the last selected initiator row, or -1 when the selection is cleared. It
         * is updated by the selection listener.
         */
        int selectedRow = -1;
        /**
         * Target root node. componentShown replaces it with a new root carrying the current
         * target's LUNs.
         */
        BridgeTreeNode root;
        JScrollPane leftPanel;

        private final PresentationWizardDialog dialog;
        

        /**
         * Lays out the header, the instruction text and then a three-part centre: the LUN tree, a
         * column of buttons and the initiator table. At construction the root has no LUN children;
         * componentShown fills them in each time the panel appears.
         */
        public ConfigWizardLUNAssignPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants.getString("ConfigWizardLUNAssignPanel"),
                    null);
            this.dialog = dialog;
            m_HeaderPanel = new JPanel(new BorderLayout());
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);
            m_Area = new JTextArea(
                    BridgeConstants.getString("ConfigWizardLUNAssignPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);

            m_North = new JPanel(new BorderLayout());
            m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
                    Color.darkGray, Color.lightGray, Color.white, Color.white));
            m_North.add(m_HeaderPanel, BorderLayout.NORTH);
            
            GridBagLayout gridBag = new GridBagLayout();
            JPanel center = new JPanel(gridBag);
            GridBagConstraints constraints = new GridBagConstraints();
            
            constraints.fill = GridBagConstraints.BOTH;

			// tree node type 5 is the target root
			root = new BridgeTreeNode(dialog.m_Target.getUniqueName(), 5,
				dialog.m_Target);
			// The tree gets this panel so that its drops can enable Next and fire the data model's
			// change event.
			tree = new TargetLUNTree(dialog, root, this);
			
			tree.addTreeSelectionListener(this);
	
			leftPanel = new JScrollPane(tree);
        	
            // All three regions share one constraint object with fill BOTH; each call overwrites
            // only position, span and weights.
            setupGridBagConstraints(constraints, 0, 0, 4, 4, 0.5, 0.5);
            gridBag.setConstraints(leftPanel, constraints);
            center.add(leftPanel, constraints);
            
            
            
            // Nine rows: a blank label before, between and after the four buttons. GridLayout
            // ignores the constraint object passed with each button.
            JPanel buttonPanel = new JPanel(new GridLayout(9, 1));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
            buttonPanel.add(new JLabel());
            assignButton = new JButton("Assign LUN<->Initiator");
            assignButton.addActionListener(this);
            // All four buttons stay disabled until a LUN node is selected in the tree.
            assignButton.setEnabled(false);
            buttonPanel.add(assignButton, constraints);
            buttonPanel.add(new JLabel());
            
            assignAllInitiatorButton = new JButton("Assign To All Initiators >>");
            assignAllInitiatorButton.addActionListener(this);
            assignAllInitiatorButton.setEnabled(false);
            buttonPanel.add(assignAllInitiatorButton, constraints);
            buttonPanel.add(new JLabel());
            
            assignAllLUNButton = new JButton("<< Assign To All LUN(s)");
            assignAllLUNButton.addActionListener(this);
            assignAllLUNButton.setEnabled(false);
            buttonPanel.add(assignAllLUNButton, constraints);
            buttonPanel.add(new JLabel());
            
            removeAllAssignButton = new JButton("Remove All Assign");
            removeAllAssignButton.addActionListener(this);
            removeAllAssignButton.setEnabled(false);
            buttonPanel.add(removeAllAssignButton, constraints);
            buttonPanel.add(new JLabel());

            // Horizontal weights are 0.5 for the tree, 1/16 for the buttons and 1.0 for the table.
            // Extra width is therefore split about 32%, 4% and 64%, since 0.5, 0.0625 and 1.0 out
            // of 1.5625 give 0.32, 0.04 and 0.64.
            setupGridBagConstraints(constraints, 4, 0, 1, 4, 1.0/16.0, 1.0/16.0);
            gridBag.setConstraints(buttonPanel, constraints);
            center.add(buttonPanel, constraints);
            
            m_InitListModel = new PresentationWizardInitiatorListTableModel(m_InitListTable);
            m_InitListTable = new InitAssignTable(dialog, this);
            // The table shows the sort adapter, not the model directly, so its row numbers are
            // view indexes that must pass through mapRow.
            m_sma = new SortModelAdapter(m_InitListModel);
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
            m_InitListTable.setModel(m_sma);
			sc.install(m_InitListTable, 1, false);
			// Rows are 5 pixels taller than the height reported for row 0; 16 becomes 21.
			int iHeight = m_InitListTable.getRowHeight(0);
			iHeight += 5;
			m_InitListTable.setRowHeight(iHeight);
            
            // Cells whose column class is JCheckBox draw with BridgeInitiatorEnableCellRenderer,
            // and column 0 is edited through a checkbox editor.
            m_InitListTable.setDefaultRenderer(JCheckBox.class,
                    new BridgeInitiatorEnableCellRenderer());

            m_InitListTable.getColumnModel().getColumn(0).setCellEditor(
                    new DefaultCellEditor(new JCheckBox()));
            
            // Passing null removes any renderer registered for JLabel, so such cells fall back to
            // the renderer for a superclass.
            m_InitListTable.setDefaultRenderer(JLabel.class, null);
            m_InitListTable.setBackground(java.awt.Color.white);
            // Multiple selection lets the assign buttons and drags act on several initiators at
            // once.
            m_InitListTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            ListSelectionModel rowSM = m_InitListTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    // remember the last selected initiator row
                    ConfigWizardLUNAssignPanel.this.selectedRow =
                            ConfigWizardLUNAssignPanel.this.m_InitListTable.getSelectedRow();
                }

            });

            // Column 0 is pinned to the width of the Device_Select text plus 25 pixels: a 40-pixel
            // caption gives 65 pixels for width, minimum, maximum and preferred width.
            FontMetrics metrics = getFontMetrics(getFont());
            int iSelectWidth = metrics.stringWidth(HBAConstants
                    .getString("Device_Select"));
            m_InitListTable.getColumnModel().getColumn(0).setWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setMinWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setMaxWidth(
                    iSelectWidth + 25);
            m_InitListTable.getColumnModel().getColumn(0).setPreferredWidth(
                    iSelectWidth + 25);
            
            JScrollPane rightPane = new JScrollPane(m_InitListTable);
            setupGridBagConstraints(constraints, 5, 0, 8, 4, 1.0, 1.0);
            gridBag.setConstraints(rightPane, constraints);
            center.add(rightPane, constraints);
            
            combinePanel.add(m_North, BorderLayout.NORTH);
            combinePanel.add(m_Area, BorderLayout.CENTER);
            
            // Header and instructions go north; the tree, buttons and table go in the centre.
            add(HBAConstants.getString("North"), combinePanel);
            add(HBAConstants.getString("Center"), center);
            
            setBackground(java.awt.Color.white);
            rightPane.setBackground(java.awt.Color.white);
            leftPanel.setBackground(java.awt.Color.white);
            center.setBackground(java.awt.Color.white);
            
            // The listener is on the panel itself, so componentShown runs when this panel becomes
            // visible.
            addComponentListener(this);
            
            // Row 0 is the target root and row 1 its first LUN. The root has no children at this
            // point, so this applies once componentShown has rebuilt the tree.
            if(root.getChildCount() > 0) {
                tree.setSelectionRow(1);
            }
            m_bInit = true;
        }
        

		
		/**
		 * Reacts only to LUN nodes. Selecting one makes it the dialog's m_LUN, reloads the
		 * initiator table for it when a port is chosen, and enables the four buttons. Selecting
		 * the root changes nothing.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = tree.getSelectionPath();
			BridgeTreeNode node = null; 
			if (path != null) {
				node = (BridgeTreeNode)path.getLastPathComponent();
				switch(node.getType()) {
					// tree node type 8 is a LUN
					case 8:
						dialog.m_LUN = (BridgeLUN)node.getObject();
						// The initiator list is reloaded only when m_Port is set; otherwise the
						// table keeps the rows it already had.
						if (dialog.m_Port != null) {
                			m_InitListModel.setSelectedLUN (dialog.m_Port,
                            		dialog.m_LUN);
                            
						}
						// With a LUN chosen, the buttons can pair LUNs with initiators.
						assignButton.setEnabled(true);
						assignAllInitiatorButton.setEnabled(true);
						assignAllLUNButton.setEnabled(true);
						removeAllAssignButton.setEnabled(true);
						validate();
						break;
					default:
						break;
				}
			}
		}

        
        /**
         * Stages mappings for pairs of LUNs and initiators. "Assign" pairs the selected LUNs with
         * the selected initiators. "All Initiators" pairs the selected LUNs with every initiator
         * in the model. "All LUNs" pairs every LUN of the target with the selected initiators. For
         * each pair, every entry in the LUN's own initiator list whose name equals the chosen
         * initiator's, ignoring case, is marked. "Remove All" clears the staged flag on every
         * initiator of every LUN of the target.
         */
        public void actionPerformed(ActionEvent e) {
            Object src = e.getSource();
            Vector selectedInitiators = new Vector();
            Vector selectedLuns = new Vector();
            boolean newMapped = false;
            if (src == assignButton || src == assignAllInitiatorButton ||
                    src == assignAllLUNButton) {
                // The LUN set comes from the tree selection unless the button is "All LUNs", which
                // takes the whole LUN list of the current target.
                if (src != assignAllLUNButton) {
                    TreePath[] nodes = tree.getSelectionPaths();
                    for (int ndx = 0; ndx < nodes.length; ndx++) {
                        TreePath path = nodes[ndx];
                        BridgeTreeNode node = null; 
                        if (path != null) {
                            node = (BridgeTreeNode)path.getLastPathComponent();
                            switch(node.getType()) {
                                case 8:
                                    BridgeLUN lun = (BridgeLUN)node.getObject();
                                    selectedLuns.add(lun);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // Arrays.asList on the target's LUN array; the target must therefore return a
                    // non-null list.
                    selectedLuns.addAll(Arrays.asList(dialog.m_Target.getLUNList()));
                }
                // The initiator set comes from the table selection, mapped through the sort
                // adapter, unless the button is "All Initiators".
                if (src == assignButton || src == assignAllLUNButton) {
                    int[] rows = m_InitListTable.getSelectedRows();
                    for (int ndx = 0; ndx < rows.length; ndx++) {
                        PresentationWizardInitiatorListTableModel model = (
                                PresentationWizardInitiatorListTableModel)
                                ((SortModelAdapter)m_InitListTable.getModel()).getAdapterModel();
                        BridgeInitiator initiator = model.getCurrentInitiator(
                                ((SortModelAdapter)m_InitListTable.getModel()).mapRow(rows[ndx]));
                        selectedInitiators.add(initiator);
                    }
                } else {
                    selectedInitiators.addAll(Arrays.asList(
                            m_InitListModel.getAllInitiatorObjects()));
                }
                // Worked case: LUNs 0 and 1 selected with initiator "a"; LUN 0 lists "A" and LUN 1
                // does not. Only LUN 0's "A" is marked, and newMapped becomes true.
                for (int ndx = 0; ndx < selectedLuns.size(); ndx++) {
                    BridgeLUN lun = (BridgeLUN)selectedLuns.get(ndx);
                    Vector v = lun.getRealInitiatorList();
                    for (int i = 0; i < selectedInitiators.size(); i++) {
                        BridgeInitiator initiator = 
                                (BridgeInitiator)selectedInitiators.get(i);
                        for (int j = 0; j < v.size(); j++) {
                            if (initiator.getName().equalsIgnoreCase(((
                                    BridgeInitiator)v.get(j)).getName())) {
                                ((BridgeInitiator)v.get(j)).setNewMapped(true);
                                newMapped = true;
                            }
                        }
                    }
                }
                
                DataCollectionModel model = getDataModel();
                // Next is enabled only when at least one entry was actually marked, so a pairing
                // with no name match leaves the wizard as it was.
                if (model != null && newMapped) {
                    enableMoveForward(true);
                    ((PropertyDataModel)model).fireChangeEvent();
                }

                repaint();
            } else if (src == removeAllAssignButton) {
                // The LUN array and each LUN's initiator vector are assumed to be non-null here,
                // though null initiator entries are skipped.
                BridgeLUN[] luns = dialog.m_Target.getLUNList();
                for (int i = 0; i < luns.length; i++) {
                    Vector v = luns[i].getRealInitiatorList();
                    for (int j = 0; j < v.size(); j++) {
                        BridgeInitiator initiator = (BridgeInitiator)v.get(j);
                        if (initiator != null) {
                            initiator.setNewMapped(false);
                        }
                    }
                }
                
                DataCollectionModel model = getDataModel();
                if (model != null) {
                    enableMoveForward(true);
                    ((PropertyDataModel)model).fireChangeEvent();
                }
                repaint();
            }
        }
        
        
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        /**
         * Rebuilds the header and the whole LUN tree from the current m_Target, then loads the
         * initiators for the target's first LUN. The header is removed and re-added because
         * createDeviceInfo always returns a new panel.
         */
        public void componentShown(ComponentEvent e) {
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);
            m_North.add(m_HeaderPanel);
            // Each LUN node is labelled with the localized prefix followed by its number, so LUN 3
            // appears as that prefix plus "3".
            root = new BridgeTreeNode(
                    dialog.m_Target.getUniqueName(), 5,
                    dialog.m_Target);
            BridgeLUN[] luns = dialog.m_Target.getLUNList();
            for (int i = 0; luns != null && i < luns.length; i++) {
                BridgeTreeNode lunNode = new BridgeTreeNode(
                        BridgeConstants.getString (
                        "FC_Discovered_LUN") + luns[i].getLunNumber(),
                        8, luns[i]);
                root.add(lunNode);
            }
            // Replacing the model clears the tree selection. Selecting row 1 afterwards fires
            // valueChanged, which sets m_LUN to the first LUN and enables the buttons.
            tree.setModel(new DefaultTreeModel(root));
            if (root.getChildCount() > 0) {
                tree.setSelectionRow(1);
            }
            // Unlike valueChanged, this call passes m_Port even when it is null.
            if (luns != null && luns.length > 0) {
                m_InitListModel.setSelectedLUN (dialog.m_Port, luns[0]);
            }
            validate();
        }

        /**
         * Re-lays out the panel whenever it is resized.
         */
        public void componentResized(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentResized";
    
            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
            
            validate();
            
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
        
        /**
         * Sets only position, span and weights; fill, anchor and insets keep whatever the
         * constraint object already had.
         */
        private void setupGridBagConstraints(GridBagConstraints gbc, int gridx, int gridy,
                int gridwidth, int gridheight, double weightx, double weighty) {
            gbc.gridx = gridx;
            gbc.gridy = gridy;
            gbc.gridwidth = gridwidth;
            gbc.gridheight = gridheight;
            gbc.weightx = weightx;
            gbc.weighty = weighty;
        }

    }
    
    /**
     * Last step. Its text says the work is done, and each time it is shown it offers to return to
     * target selection if another target is still not flagged as configured.
     */
    public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME = "ConfigWizardFinishPanel";

        private final PresentationWizardDialog dialog;
        private JTextArea m_Area = null;


        public ConfigWizardFinishPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants
                    .getString("ConfigWizardHBAFinishPanelHeader"),
                    "");
            this.dialog = dialog;
            m_Area = new JTextArea();
            m_Area
                    .setText(BridgeConstants
                            .getString("ConfigWizardFinishPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());

            add(HBAConstants.getString("Center"), m_Area);
            // Finish is available as soon as the panel appears.
            canMoveForward = true;
            addComponentListener(this);

        }


        /**
         * Scans m_TargetVector in order and returns true at the first target whose flag is missing
         * or reads "false", ignoring case. The key is the device key, then the node WWN for FC or
         * the iSCSI name for iSCSI, then the configured key. FC targets are keyed by node WWN here
         * while duplicates were removed by port WWN, so FC targets that share a node WWN share one
         * flag.
         */
        public boolean isAnotherUnconfigDevice() {

            int iIndex = 0;
            boolean bFound = false;
            BridgeTarget target = null;
            for (int i = 0; i < dialog.m_TargetVector.size(); i++) {
                target = ((BridgeTarget) dialog.m_TargetVector.elementAt(i));

                String searchString = null;
                String valueString = null;

                if (target instanceof FCBridgeTarget) {
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")
                            + ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
                }
                else if (target instanceof IscsiTarget) {
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")
                            + ((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                }

                valueString = ConfigWizardUtilities.getProperty(searchString);
                Trace.warn("Got the value of:  " + valueString + ".");
                if ((valueString == null) || valueString.equalsIgnoreCase(HBAConstants
                        .getString("false"))) {
                    bFound = true;
                    iIndex = i;
                    break;
                }
            }

            return bFound;

        }


        /**
         * Asks only when there are at least two targets and one is still unconfigured. OK moves
         * the wizard back to target selection; cancel leaves it on the finish step.
         */
        public void askConfigureNextDevice() {
            if (dialog.m_TargetVector.size() > 1 && isAnotherUnconfigDevice()) {
                int iStatus = JOptionPane.showConfirmDialog(this,
                        BridgeConstants.getString("LUN_Wizard_Configure_Another_Device"),
                        BridgeConstants.getString("LUN_Wizard_Configure_Status_Title"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (iStatus == JOptionPane.OK_OPTION) {
                    dialog.m_PresentationWizard.getNav().setPanel(
                            dialog.WIZARD_TARGET_SELECTION_PANEL);
                }
            }
        }


        public void componentHidden(ComponentEvent e) {
        }


        public void componentMoved(ComponentEvent e) {
        }


        /**
         * The question is asked every time the finish panel appears.
         */
        public void componentShown(ComponentEvent e) {

            askConfigureNextDevice();

        }


        public void componentResized(ComponentEvent e) {
            String strTrace = CLASS_NAME + ".componentResized";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            validate();

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
    }

    /**
     * Step that sends the staged work to the bridge when shown and reports the replies.
     * componentShown posts the requests with this panel as the reply handler, and response()
     * writes each reply into the status area, commits confirmed map changes and records progress.
     */
    public static class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener,
            ComResponse {
        private final String CLASS_NAME = "ConfigWizardStatusPanel";

        private final PresentationWizardDialog dialog;
        private JPanel m_HeaderPanel = null;
        private JTextArea m_StatusArea = null;
        private JPanel m_North = null;

        public ConfigWizardStatusPanel(PresentationWizardDialog dialog) {
            super(BridgeConstants
                    .getString("ConfigWizardDeviceStatusPanelHeader"), null);
            this.dialog = dialog;
            m_HeaderPanel = new JPanel(new BorderLayout());
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);

            // A one-cell grid that holds the bordered header box above the status text.
            JPanel cont = new JPanel(new GridLayout(1, 1));
            m_North = new JPanel();
            JPanel filer = new JPanel();
            JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
            filer.add(filerTextArea);

            cont.add(m_North);
            m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
                    Color.darkGray, Color.lightGray, Color.white, Color.white));

            m_North.add(m_HeaderPanel);

            m_StatusArea = new JTextArea("");
            m_StatusArea.setEditable(false);
            m_StatusArea.setBackground(getBackground());

            JScrollPane scrollPane = new JScrollPane(m_StatusArea);
            JPanel center = new JPanel(new BorderLayout());
            center.add(cont, BorderLayout.NORTH);
            center.add(scrollPane, BorderLayout.CENTER);

            add(HBAConstants.getString("Center"), center);

            // The component listener is attached to the centre panel rather than to this panel.
            center.addComponentListener(this);
            enableMoveForward(true);
        }

    

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentResized(ComponentEvent e)
		{

		}

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentMoved(ComponentEvent e)
		{

		}

		/**
		 * Listens for a component event on any of the components in this dialog
		 */
		public void componentHidden(ComponentEvent e)
		{

		}

		/**
		 * Reports the result of a completed request in the status area
		 */
		public void response(Com comRequest)
		{
			// Replies are handled only when the transport succeeded and returned an output object;
			// anything else goes to the failure branch below. Within a reply, status 0 means
			// success, while 13 and 8 are reported as an invalid password and an invalid sequence
			// number.
			if(comRequest.getErrorCode() == 0 && comRequest.getOutputObject() != null)
			{
				// The request code is the number each Com was created with in componentShown.
				switch(comRequest.getRequest())
				{
				// target map configuration request
				case 30:
				{
					pqapiStatus_t response = (pqapiStatus_t) comRequest.getOutputObject();
					QAPI_TARGET_MAP_PARAMS request = (QAPI_TARGET_MAP_PARAMS) comRequest.getInputObject();
					if(response.value.iStatus == 0)
					{
						// The bridge keeps the sequence number from the reply, so the next batch
						// of requests continues from it.
						dialog.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
						// domain 0: FC target, domain 1: iSCSI target
						if(request.pTargetDevice.iTargetDevDomain == 0)
						{
							m_StatusArea.append("  Target presentation request completed:  FC->iSCSI.\n");
							m_StatusArea.append("  Original Target WWNN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwnn) + ".\n");
							m_StatusArea.append("  Original Target WWPN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwpn) + ".\n");
							m_StatusArea.append("  Original Target PID:  " + FormatUtils.getPortID(request.pTargetDevice.pFcTarget.acPortId) + ".\n");
							
							// The IP address is rebuilt from the request's char array through
							// charArray2ShortArray.
							IPAddr address = new IPAddr();
							address.setAddress(FormatUtils.charArray2ShortArray(request.pTargetDevice.pIsTarget.acIpAddr));
							m_StatusArea.append("  Presented on iSCSI Port:  " + request.pTargetDevice.pIsTarget.iPortal + ".\n");
							m_StatusArea.append("  Presented on iSCSI Port IP Address:  " + address.toString() + ".\n");
							// The fixed-size name and alias buffers are trimmed, which strips any
							// leading or trailing characters at or below U+0020 left around the
							// copied text.
							m_StatusArea.append("  Presented on iSCSI Port iSCSI Name:  " + new String(request.pTargetDevice.pIsTarget.acIscsiName).trim() + ".\n");
							m_StatusArea.append("  Presented on iSCSI Port iSCSI Alias:  " + new String(request.pTargetDevice.pIsTarget.acIscsiAlias).trim() + ".\n");
						}
						else if(request.pTargetDevice.iTargetDevDomain == 1)
						{
							m_StatusArea.append("  Target presentation request completed:  iSCSI->FC.\n");
							IPAddr address = new IPAddr();
							address.setAddress(FormatUtils.charArray2ShortArray(request.pTargetDevice.pIsTarget.acIpAddr));
							m_StatusArea.append("  Original Target IP Address:  " + address.toString() + ".\n");
							m_StatusArea.append("  Original Target iSCSI Name:  " + new String(request.pTargetDevice.pIsTarget.acIscsiName).trim() + ".\n");
							m_StatusArea.append("  Original Target iSCSI Alias:  " + new String(request.pTargetDevice.pIsTarget.acIscsiAlias).trim() + ".\n");
							m_StatusArea.append("  Presented on FC Port:  " + request.pTargetDevice.pFcTarget.iPortal + ".\n");
							m_StatusArea.append("  Presented on FC Port WWNN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwnn) + ".\n");
							m_StatusArea.append("  Presented on FC Port WWPN:  " + FormatUtils.getWorldWideName(request.pTargetDevice.pFcTarget.acWwpn) + ".\n");
							m_StatusArea.append("  Presented on FC Port PID:  " + FormatUtils.getPortID(request.pTargetDevice.pFcTarget.acPortId) + ".\n");
						}
						// record that this device has been configured
						String searchString = null;
						// On success the current target is flagged as configured, using the same
						// key form that the selection and finish steps search.
						if(dialog.m_Target instanceof FCBridgeTarget)
							searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((FCBridgeTarget) dialog.m_Target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
						else if(dialog.m_Target instanceof IscsiTarget)
							searchString = BridgeConstants.getString("Device_Configured_Device_Key") + ((IscsiTarget) dialog.m_Target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
						Trace.warn("Setting key:  " + searchString + ".");
						ConfigWizardUtilities.setProperty(searchString, HBAConstants.getString("true"));

						// Clients are notified only for the reply whose request carries a context
						// object. componentShown attaches one to the last target-map request of
						// the batch.
						if(comRequest.getContextObject() != null)
							dialog.fireUpdatedPresentationChanges(0, null, 0);
					}
					else if(response.value.iStatus == 13)
					{
						m_StatusArea.append("  Target presentation request failed:  Invalid Password.\n");
					}
					else if(response.value.iStatus == 8)
					{
						m_StatusArea.append("  Target presentation request failed:  Invalid Sequence Number.\n");
					}
					else
					{
						m_StatusArea.append("  Target presentation request failed.\n");
					}
					break;
				}
				// LUN map request
				case 33:
				{
					pqapiStatus_t response = (pqapiStatus_t) comRequest.getOutputObject();
					QAPI_LUN_MASK request = (QAPI_LUN_MASK) comRequest.getInputObject();
					BridgeLUN lun = null;
					QAPI_IS_INITIATOR_INFO request_isiscsi = null;
					QAPI_FC_INITIATOR_INFO request_fc = null;
					if(response.value.iStatus == 0)
					{
						// Stops at the LUN whose number equals request.iLun. The variable lun
						// stays null only when the target has no LUNs.
						for(int i = 0; i < dialog.m_Target.getLunCount(); i++)
						{
							lun = dialog.m_Target.getLUNList()[i];
							if(lun.getLunNumber() == request.iLun)
								break;
						}

						dialog.m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
						// Domain 0 is an FC target, so the reply lists the iSCSI initiators that
						// were mapped; the other branch lists FC initiators.
						if(request.iTgtDeviceDomain == 0)
						{
							m_StatusArea.append("    FC LUN Map request completed for LUN:  " + request.iLun + ".\n");
							request_isiscsi = request.pInitiator.pIsInitiator;
							while(request_isiscsi != null)
							{
								IPAddr address = new IPAddr();
								address.setAddress(FormatUtils.charArray2ShortArray(request_isiscsi.acIpAddr));
								m_StatusArea.append("    Mapped iSCSI Initiator IP Address:  " + address.toString() + ".\n");
								m_StatusArea.append("    Mapped iSCSI Initiator iSCSI Name:  " + new String(request_isiscsi.acIscsiName).trim() + ".\n");
								m_StatusArea.append("    Mapped iSCSI Initiator Alias:  " + new String(request_isiscsi.acIscsiAlias).trim() + ".\n");
								
								// Builds an initiator from the fields echoed in the request, finds
								// the LUN's matching initiator, and commits its staged change with
								// applyMapChanges. An initiator without a match is skipped.
								if(lun != null)
								{
									IscsiInitiator i = new IscsiInitiator(request_isiscsi.iPortal, request_isiscsi.iDiscoveryMethod, request_isiscsi.iOperationalStatus, true);
									i.setIpAddr(address);
									i.setIscsiAlias(new String(request_isiscsi.acIscsiAlias).trim());
									i.setIscsiName(new String(request_isiscsi.acIscsiName).trim());
									IscsiInitiator thisInitiator = lun.findIscsiInitiatorMatch(i);
									if(thisInitiator != null)
										thisInitiator.applyMapChanges();
								}

								// Initiators form a linked list through pNext; the walk ends at
								// null.
								request_isiscsi = request_isiscsi.pNext;
							}
						}
						else
						{
							m_StatusArea.append("    iSCSI LUN Map request completed for LUN:  " + request.iLun + ".\n");
							request_fc = request.pInitiator.pfcInitiator;
							while(request_fc != null)
							{
								m_StatusArea.append("    Mapped FC Initiator WWNN:  " + FormatUtils.getWorldWideName(request_fc.acWwnn) + ".\n");
								m_StatusArea.append("    Mapped FC Initiator WWPN:  " + FormatUtils.getWorldWideName(request_fc.acWwpn) + ".\n");
								m_StatusArea.append("    Mapped FC Initiator PID:  " + FormatUtils.getPortID(request_fc.acPortId) + ".\n");
								
								if(lun != null)
								{
									FCBridgeInitiator i = new FCBridgeInitiator(request_fc.iPortal, request_fc.iDiscoveryMethod, request_fc.iOperationalStatus, true);
									i.setNodeWWN(FormatUtils.getWorldWideName(request_fc.acWwnn));
									i.setPortWWN(FormatUtils.getWorldWideName(request_fc.acWwpn));
									i.setPortID(FormatUtils.getPortID(request_fc.acPortId));
									// The FC match uses node WWN, port WWN and port ID formatted
									// the same way as the status text above.
									FCBridgeInitiator thisInitiator = lun.findFCInitiatorMatch(i);
									if(thisInitiator != null)
										thisInitiator.applyMapChanges();
								}

								request_fc = request_fc.pNext;
							}
						}

						// Change code 1 tells clients which target and LUN number changed.
						if(comRequest.getContextObject() != null)
							dialog.fireUpdatedPresentationChanges(1, dialog.m_Target, request.iLun);

					}
					else if(response.value.iStatus == 13)
					{
						m_StatusArea.append("  LUN Map request failed:  Invalid Password.\n");
					}
					else if(response.value.iStatus == 8)
					{
						m_StatusArea.append("  LUN Map request failed:  Invalid Sequence Number.\n");
					}
					else
					{
						m_StatusArea.append("  LUN Map request failed.\n");
					}
					break;
				}
				// Unknown request codes still let the wizard move on and refresh the current
				// target in the model.
				default:
				{
					canMoveForward = true;
					getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
					Trace.warn(HBAConstants.getString("Unhandled_Com"));
					break;
				}
				}
				// Every handled reply, successful or not, allows moving forward.
				canMoveForward = true;
			}
			else
			{
				// Failure path: either the transport returned an error code or no output came
				// back. Each cause is traced separately.
				canMoveForward = true;
				getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
				m_StatusArea.append(BridgeConstants.getString("LUN_Wizard_Update_Failed"));
				if(comRequest.getErrorCode() != 0)
				{
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with error code:  " + comRequest.getErrorCode() + ".");
				}
				if(comRequest.getOutputObject() == null)
				{
					Trace.warn("Com request " + comRequest.getRequest() + " Failed with no data returned.");
				}
			}
			// Next is enabled after every reply, so one failed request does not block the wizard.
			enableMoveForward(true);
		}

        /**
         * Decides what to send when the step appears. A target-map request is needed when the
         * target is not already in the bridge's presented list of the other kind. LUN-mask
         * requests are needed when any initiator of any LUN has a staged change. After a password
         * prompt it posts target maps, then LUN additions, then LUN removals, numbering them
         * consecutively from the bridge's sequence number. For example, from 40 with two presented
         * ports, adds on LUN 0 and removes on LUN 1, the requests get 40, 41, 42 and 43.
         */
        public void componentShown(ComponentEvent e)
        {
            String strTrace = "ConfigWizardStatusPanel.componentShown";
            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            // The header is rebuilt on every show so that it reflects the current dialog.m_Target.
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, null, null);

            m_North.add(m_HeaderPanel);
            boolean bNeedUpdate = false;
            boolean bNeedMapUpdate = false;
            BridgeTarget[] presList = null;
            BridgeTarget presTarget = null;
            BridgeTarget target = dialog.m_Target;
            // An FC target is looked for among the iSCSI-presented targets, and an iSCSI target
            // among the FC-presented ones.
            if (dialog.m_Target.isFibreTarget())
                presList = dialog.m_Bridge.getIscsiPresentedTargetList();
            else
                presList = dialog.m_Bridge.getFCPresentedTargetList();
            boolean bFound = false;
            if (presList != null)
            {
                for (int i = 0; i < presList.length; i++)
                {
                    presTarget = presList[i];
                    // The match compares each presented target's discovered target with m_Target
                    // through baseClassEquals.
                    if (presTarget.getDiscoveredTargetReference().baseClassEquals(dialog.m_Target, false))
                    {
                        // found target
                        bFound = true;
                        break;
                    }
                }
            }
            if (!bFound)
            {
                bNeedUpdate = true;
            }

            java.util.Vector LUNs = new java.util.Vector();
            BridgeLUN[] lunList = dialog.m_Target.getLUNList();
            if (lunList != null)
                for (int i = 0; i < lunList.length; i++)
                    LUNs.add(lunList[i]);

            // i is shared by this scan and the two request loops below. The scan stops at the
            // first initiator with a staged change, which is enough to decide that LUN-mask
            // requests are needed.
            int i = 0;

            // map changed
            for (i = 0; i < LUNs.size(); i++)
            {
                BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                Vector initList = lun.getRealInitiatorList();
                BridgeInitiator init = null;
                for (int j = 0; j < initList.size(); j++)
                {
                    init = (BridgeInitiator) initList.elementAt(j);
                    if (init.isMappedChanged())
                    {
                        bNeedMapUpdate = true;
                        break;
                    }
                }
                if (bNeedMapUpdate)
                    break;
            }
            // Cleared so that each visit to this step shows only the requests of that visit.
            m_StatusArea.setText("");
            // ask for the bridge password used by the following requests
            QAPI_TARGET_MAP_PARAMS request = new QAPI_TARGET_MAP_PARAMS();
            // The modal dialog is handed request.sHeader. This request is never posted; only the
            // password in its header is copied into every request built below.
            BridgePasswordDialog dlg = new BridgePasswordDialog( MainFrame.instance(), BridgeConstants.getString("secure_check_title"),true , request.sHeader);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // A local counter starts at the bridge's stored number and goes up by one per posted
            // request.
            int iSequenceNumber = dialog.m_Bridge.getBridgeSeqNumber();

            if (bNeedUpdate)
            {
                Com fcMapTargetCom = null;
                // One target-map request goes out per presented port. An iSCSI target needs every
                // entry in dialog.m_PresentedPortVector to be an FCBridgePort, and an FC target needs
                // IscsiPort entries, or the casts throw ClassCastException.
                for(int ndx = 0; ndx < dialog.m_PresentedPortVector.size(); ndx++) {
                    QAPI_TARGET_MAP_PARAMS targetrequest = new QAPI_TARGET_MAP_PARAMS();
                    targetrequest.pTargetDevice = new QAPI_LIST_OF_TARGETS(); 
                    // Each new request gets its own copy of the password entered above.
                    System.arraycopy(request.sHeader.acPassWord, 0,targetrequest.sHeader.acPassWord,0, request.sHeader.acPassWord.length);

                    BridgePort port = (BridgePort)dialog.m_PresentedPortVector.get(ndx);
                    if (dialog.m_Target.isISCSITarget()) {
                        QAPI_IS_TARGET_INFO pFromIsTarget = new QAPI_IS_TARGET_INFO();
                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)dialog.m_Target).getIpAddr().getAddress(null), 4);
                        System.arraycopy(ipCharArray,0,pFromIsTarget.acIpAddr , 0, ipCharArray.length);
                        // The name is copied at its full length, so it must fit in acIscsiName or
                        // arraycopy throws IndexOutOfBoundsException.
                        System.arraycopy(((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray(),0,pFromIsTarget.acIscsiName , 0, ((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray().length);
                        pFromIsTarget.iLunCount = dialog.m_Target.getLunCount();
                        pFromIsTarget.iPortal = dialog.m_Target.getPortNumber();
                        QAPI_FC_TARGET_INFO pToFcTarget = new QAPI_FC_TARGET_INFO();
                        FCBridgePort fcPort = (FCBridgePort)port;
                        // Exactly 8 characters of each WWN and 4 of the port ID are copied, so the
                        // port's raw arrays must be at least that long.
                        System.arraycopy(fcPort.getRawNodeName(),0,pToFcTarget.acWwnn , 0, 8);
                        System.arraycopy(fcPort.getRawPortName(),0,pToFcTarget.acWwpn , 0, 8);
                        System.arraycopy(fcPort.getRawPortID(),0,pToFcTarget.acPortId , 0, 4);
                        pToFcTarget.iPortal = fcPort.getPortNumber();
                        targetrequest.pTargetDevice.pFcTarget = pToFcTarget;
                        targetrequest.pTargetDevice.pIsTarget = pFromIsTarget;
                        // Domain 1 goes with an iSCSI dialog.m_Target and 0 with an FC one; the LUN mask
                        // requests below use the same values.
                        targetrequest.pTargetDevice.iTargetDevDomain = 1;
                    } else if (dialog.m_Target.isFibreTarget()) {
                        QAPI_FC_TARGET_INFO pFromFcTarget = new QAPI_FC_TARGET_INFO();
                        System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawNodeWWN(),0,pFromFcTarget.acWwnn , 0, 8);
                        System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPortWWN(),0,pFromFcTarget.acWwpn , 0, 8);
                        System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPID(),0,pFromFcTarget.acPortId , 0, 4);
                        pFromFcTarget.iPortal = dialog.m_Target.getPortNumber();
                        IscsiPort isPort = (IscsiPort)port;
                        QAPI_IS_TARGET_INFO pToIsTarget = new QAPI_IS_TARGET_INFO();
                        char[] ipCharArray = FormatUtils.shortArray2CharArray(isPort.getIpAddr().getAddress(null), 4);
                        System.arraycopy(ipCharArray,0,pToIsTarget.acIpAddr , 0, ipCharArray.length);
                        System.arraycopy(isPort.getIscsiName().toCharArray(),0,pToIsTarget.acIscsiName , 0, isPort.getIscsiName().toCharArray().length);
                        pToIsTarget.iPortal = isPort.getPortNumber();
                        pToIsTarget.iLunCount = dialog.m_Target.getLunCount();
                        targetrequest.pTargetDevice.pFcTarget = pFromFcTarget;
                        targetrequest.pTargetDevice.pIsTarget = pToIsTarget;
                        targetrequest.pTargetDevice.iTargetDevDomain = 0;

                    } 
                    targetrequest.sHeader.iSequenceNumber = iSequenceNumber;
                    // This panel is the ComResponse, so the bridge's replies arrive in response();
                    // 30 is the target-map code handled there.
                    fcMapTargetCom = new Com(this, 30, 2, targetrequest);
                    dialog.m_Bridge.getCOM().postRequest(fcMapTargetCom);
                    iSequenceNumber++;
                    m_StatusArea.append(BridgeConstants.getString("Target_Presentation_Issue_Request"));

                }
                // Only the last request of the batch carries a context object, so clients hear
                // once for the batch. With no presented ports nothing is posted and this stays
                // null.
                if(fcMapTargetCom != null)
                    fcMapTargetCom.setContextObject(new Object());
            }
            else
            {
                // With no target change the wizard may move on at once, and the target is flagged
                // as configured further down.
                m_StatusArea.append(BridgeConstants.getString("Target_Presentation_No_Changes_Detected"));
                canMoveForward = true;
                getDataModel().setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            }
            // Two passes follow: additions with operation 1, then removals with operation 0.
            if (bNeedMapUpdate)
            {
                Com lunMapRequest = null;
                // For each LUN, the first initiator with a staged change triggers one request
                // listing every initiator of that LUN that changed and is now mapped. If that list
                // is empty the search continues, so each LUN yields at most one addition request.
                for (i = 0; i < LUNs.size(); i++)
                {
                    BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                    Vector initList = lun.getRealInitiatorList();
                    BridgeInitiator init = null;
                    for (int j = 0; j < initList.size(); j++)
                    {
                        init = (BridgeInitiator) initList.elementAt(j);
                        if (init.isMappedChanged())
                        {
                            QAPI_LUN_MASK lunRequest = new QAPI_LUN_MASK();

                            QAPI_LIST_OF_INITIATORS requestInitList = new QAPI_LIST_OF_INITIATORS();                                
                            QAPI_IS_INITIATOR_INFO pIsInitiator = null;
                            QAPI_FC_INITIATOR_INFO pfcInitiator = null;
                            BridgeInitiator reqestInit = null;
                            int iRequestInitCount = 0;
                            boolean bFirstFC = true;
                            boolean bFirstIS = true;
                            for (int k = 0; k < initList.size(); k++)
                            {
                                reqestInit = (BridgeInitiator) initList.elementAt(k);
                                if (reqestInit.isMappedChanged() && reqestInit.isMapped())
                                {
                                    iRequestInitCount++;
                                    // An FC LUN takes iSCSI initiators, cast to IscsiInitiator;
                                    // any other LUN takes FCBridgeInitiator. The lists must hold
                                    // the matching type.
                                    if (lun.isFibreLun())
                                    {
                                        // The first initiator becomes the list head, and each
                                        // later one is chained through pNext of the previous one.
                                        if (bFirstIS)
                                        {
                                            bFirstIS = false;
                                            requestInitList.pIsInitiator = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = requestInitList.pIsInitiator;
                                        }
                                        else
                                        {
                                            pIsInitiator.pNext = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = pIsInitiator.pNext;
                                        }
                                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiInitiator)reqestInit).getIpAddr().getAddress(null), 4);
                                        System.arraycopy(ipCharArray,0,pIsInitiator.acIpAddr , 0, ipCharArray.length);
                                        System.arraycopy(((IscsiInitiator)reqestInit).getIscsiName().toCharArray(),0,pIsInitiator.acIscsiName , 0, ((IscsiInitiator)reqestInit).getIscsiName().toCharArray().length);
                                        pIsInitiator.iPortal = reqestInit.getPort();
                                        pIsInitiator.iDiscoveryMethod = reqestInit.getDiscoveredMethod();
                                        pIsInitiator.iOperationalStatus = reqestInit.getOperationalStatus();
                                    }
                                    else
                                    {
                                        if (bFirstFC)
                                        {
                                            bFirstFC = false;
                                            requestInitList.pfcInitiator = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = requestInitList.pfcInitiator;
                                        }
                                        else
                                        {
                                            pfcInitiator.pNext = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = pfcInitiator.pNext;
                                        }
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawNodeWWN(),0,pfcInitiator.acWwnn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPortWWN(),0,pfcInitiator.acWwpn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPID(),0,pfcInitiator.acPortId , 0, 4);
                                        pfcInitiator.iPortal = reqestInit.getPort();
                                        pfcInitiator.iDiscoveryMethod =reqestInit.getDiscoveredMethod();
                                        pfcInitiator.iOperationalStatus = reqestInit.getOperationalStatus();

                                    }
                                }
                            }
                            // The request is posted only when the list is non-empty; its count
                            // field carries the number of initiators chained above.
                            if (iRequestInitCount > 0)
                            {
                                lunRequest.pInitiator = requestInitList;
                                lunRequest.pInitiator.iInitiatorCount = iRequestInitCount;
                                lunRequest.iLun = lun.getLunNumber();
                                if (lun.isFibreLun())
                                {
                                    // Operation 1 goes with the add message below; the removal
                                    // pass uses 0.
                                    lunRequest.iOperation = 1;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 0;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 0;
                                    lunRequest.pTargetDevice.pFcTarget = new QAPI_FC_TARGET_INFO();
                                    // The target fields come from dialog.m_Target, so a Fibre LUN
                                    // requires dialog.m_Target to be an FCBridgeTarget, and any other LUN
                                    // requires an IscsiTarget.
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawNodeWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwnn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPortWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwpn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPID(),0,lunRequest.pTargetDevice.pFcTarget.acPortId , 0, 4);
                                    lunRequest.pTargetDevice.pFcTarget.iPortal = dialog.m_Target.getPortNumber();
                                }
                                else
                                {
                                    lunRequest.iOperation = 1;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 1;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 1;
                                    lunRequest.pTargetDevice.pIsTarget = new QAPI_IS_TARGET_INFO();
                                    char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)dialog.m_Target).getIpAddr().getAddress(null), 4);
                                    System.arraycopy(ipCharArray,0,lunRequest.pTargetDevice.pIsTarget.acIpAddr , 0, ipCharArray.length);
                                    System.arraycopy(((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray(),0,lunRequest.pTargetDevice.pIsTarget.acIscsiName , 0, ((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray().length);
                                    lunRequest.pTargetDevice.pIsTarget.iPortal = dialog.m_Target.getPortNumber();
                                    lunRequest.pTargetDevice.pIsTarget.iLunCount = dialog.m_Target.getLunCount();
                                }
                                // Same password copy and sequence numbering as the target-map
                                // requests.
                                System.arraycopy(request.sHeader.acPassWord, 0, lunRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length);
                                lunRequest.sHeader.iSequenceNumber = iSequenceNumber;
                                lunMapRequest = new Com(this, 33, 2, lunRequest);
                                dialog.m_Bridge.getCOM().postRequest(lunMapRequest);
                                iSequenceNumber++;
                                m_StatusArea.append(BridgeConstants.getString("LUN_map_Add_Issue_Request")+lun.getLunNumber()+".\n");
                                // Stops after one request for this LUN and moves on to the next
                                // LUN.
                                break;
                            }
                        }
                    }
                }
                // Marks the last addition request. The removal pass below reuses lunMapRequest, so
                // when both passes post something, two requests carry a context object and clients
                // are notified after each of those two replies.
                if(lunMapRequest != null)
                    lunMapRequest.setContextObject(new Object());
                // Removal pass, mirroring the additions, for initiators that changed and are now
                // unmapped.
                for (i = 0; i < LUNs.size(); i++)
                {
                    BridgeLUN lun = (BridgeLUN) LUNs.elementAt(i);
                    Vector initList = lun.getRealInitiatorList();
                    BridgeInitiator init = null;
                    for (int j = 0; j < initList.size(); j++)
                    {
                        init = (BridgeInitiator) initList.elementAt(j);
                        if (init.isMappedChanged())
                        {
                            QAPI_LUN_MASK lunRequest = new QAPI_LUN_MASK();

                            QAPI_LIST_OF_INITIATORS requestInitList = new QAPI_LIST_OF_INITIATORS();                                
                            QAPI_IS_INITIATOR_INFO pIsInitiator = null;
                            QAPI_FC_INITIATOR_INFO pfcInitiator = null;
                            BridgeInitiator reqestInit = null;
                            int iRequestInitCount = 0;
                            boolean bFirstFC = true;
                            boolean bFirstIS = true;
                            for (int k = 0; k < initList.size(); k++)
                            {
                                reqestInit = (BridgeInitiator) initList.elementAt(k);
                                if (reqestInit.isMappedChanged() && !reqestInit.isMapped())
                                {
                                    iRequestInitCount++;
                                    if (lun.isFibreLun())
                                    {
                                        if (bFirstIS)
                                        {
                                            bFirstIS = false;
                                            requestInitList.pIsInitiator = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = requestInitList.pIsInitiator;
                                        }
                                        else
                                        {
                                            pIsInitiator.pNext = new QAPI_IS_INITIATOR_INFO();
                                            pIsInitiator = pIsInitiator.pNext;
                                        }
                                        char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiInitiator)reqestInit).getIpAddr().getAddress(null), 4);
                                        System.arraycopy(ipCharArray,0,pIsInitiator.acIpAddr , 0, ipCharArray.length);
                                        System.arraycopy(((IscsiInitiator)reqestInit).getIscsiName().toCharArray(),0,pIsInitiator.acIscsiName , 0, ((IscsiInitiator)reqestInit).getIscsiName().toCharArray().length);
                                        pIsInitiator.iPortal = reqestInit.getPort();
                                        pIsInitiator.iDiscoveryMethod = reqestInit.getDiscoveredMethod();
                                        pIsInitiator.iOperationalStatus = reqestInit.getOperationalStatus();
                                    }
                                    else
                                    {
                                        if (bFirstFC)
                                        {
                                            bFirstFC = false;
                                            requestInitList.pfcInitiator = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = requestInitList.pfcInitiator;
                                        }
                                        else
                                        {
                                            pfcInitiator.pNext = new QAPI_FC_INITIATOR_INFO();
                                            pfcInitiator = pfcInitiator.pNext;
                                        }
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawNodeWWN(),0,pfcInitiator.acWwnn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPortWWN(),0,pfcInitiator.acWwpn , 0, 8);
                                        System.arraycopy(((FCBridgeInitiator)reqestInit).getRawPID(),0,pfcInitiator.acPortId , 0, 4);
                                        pfcInitiator.iPortal = reqestInit.getPort();
                                        pfcInitiator.iDiscoveryMethod =reqestInit.getDiscoveredMethod();
                                        pfcInitiator.iOperationalStatus = reqestInit.getOperationalStatus();

                                    }
                                }
                            }
                            if (iRequestInitCount > 0)
                            {
                                lunRequest.pInitiator = requestInitList;
                                lunRequest.pInitiator.iInitiatorCount = iRequestInitCount;
                                lunRequest.iLun = lun.getLunNumber();
                                if (lun.isFibreLun())
                                {
                                    // Operation 0 goes with the remove message below.
                                    lunRequest.iOperation = 0;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 0;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 0;
                                    lunRequest.pTargetDevice.pFcTarget = new QAPI_FC_TARGET_INFO();
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawNodeWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwnn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPortWWN(),0,lunRequest.pTargetDevice.pFcTarget.acWwpn , 0, 8);
                                    System.arraycopy(((FCBridgeTarget)dialog.m_Target).getRawPID(),0,lunRequest.pTargetDevice.pFcTarget.acPortId , 0, 4);
                                    lunRequest.pTargetDevice.pFcTarget.iPortal = dialog.m_Target.getPortNumber();
                                }
                                else
                                {
                                    lunRequest.iOperation = 0;
                                    lunRequest.pTargetDevice = new QAPI_LIST_OF_TARGETS();
                                    lunRequest.pTargetDevice.iTargetCount = 1;
                                    lunRequest.iTgtDeviceDomain = 1;
                                    lunRequest.pTargetDevice.iTargetDevDomain = 1;
                                    lunRequest.pTargetDevice.pIsTarget = new QAPI_IS_TARGET_INFO();
                                    char[] ipCharArray = FormatUtils.shortArray2CharArray(((IscsiTarget)dialog.m_Target).getIpAddr().getAddress(null), 4);
                                    System.arraycopy(ipCharArray,0,lunRequest.pTargetDevice.pIsTarget.acIpAddr , 0, ipCharArray.length);
                                    System.arraycopy(((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray(),0,lunRequest.pTargetDevice.pIsTarget.acIscsiName , 0, ((IscsiTarget)dialog.m_Target).getIscsiName().toCharArray().length);
                                    lunRequest.pTargetDevice.pIsTarget.iPortal = dialog.m_Target.getPortNumber();
                                    lunRequest.pTargetDevice.pIsTarget.iLunCount = dialog.m_Target.getLunCount();
                                }
                                System.arraycopy(request.sHeader.acPassWord, 0,lunRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length);
                                lunRequest.sHeader.iSequenceNumber = iSequenceNumber;
                                lunMapRequest = new Com(this, 33, 2, lunRequest);
                                dialog.m_Bridge.getCOM().postRequest(lunMapRequest);
                                iSequenceNumber++;
                                m_StatusArea.append(BridgeConstants.getString("LUN_map_Remove_Issue_Request")+lun.getLunNumber()+".\n");
                                break;
                            }
                        }
                    }
                }
                // Marks the last removal request when any was posted.
                if(lunMapRequest != null)
                    lunMapRequest.setContextObject(new Object());
            }
            else
            {
                // Shown when no initiator of any LUN has a staged change.
                m_StatusArea.append(BridgeConstants.getString("LUN_map_No_Changes_Detected"));
            }
            // When target-map requests were posted, the flag is set instead in response(), once
            // the bridge confirms success.
            if (!bNeedUpdate)
            {
                // This device's settings did not change, so go ahead and mark it as configured
                String searchString = null;
                if(target instanceof FCBridgeTarget)
                    searchString =BridgeConstants.getString("Device_Configured_Device_Key")+ ((FCBridgeTarget)target).getNodeWWN() + BridgeConstants.getString("Device_Configured_Key");
                else if(target instanceof IscsiTarget)
                    searchString = BridgeConstants.getString("Device_Configured_Device_Key")+((IscsiTarget)target).getIscsiName() + BridgeConstants.getString("Device_Configured_Key");
                Trace.warn("Setting key:  " + searchString + ".");
                ConfigWizardUtilities.setProperty(searchString, HBAConstants.getString("true"));
            }
            // Re-lays out after the header was swapped.
            validate();
            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }
}

	/**
	 * Step that shows, as fixed-width text, what will be presented: target name, presented port,
	 * LUN number and mapped initiator names. The text can be saved to a .txt file.
	 */
	public static class ConfigWizardConfirmationPanel extends WizardPanel implements
			ComponentListener {

		private final String CLASS_NAME;

		private JPanel m_HeaderPanel;

		private JTextArea m_Area;

		private JTextArea m_ConfirmArea;

		/**
		 * Rebuilt from scratch on every show; this string is what the text area displays and what
		 * savePressed writes.
		 */
		private String m_ConfirmString;

		private JButton m_SaveButton;

		private JPanel m_North;

		private final PresentationWizardDialog owner;

		public ConfigWizardConfirmationPanel(PresentationWizardDialog owner) {
			super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"),
					null);
			this.owner = owner;
			CLASS_NAME = "ConfigWizardConfirmationPanel";
			m_HeaderPanel = null;
			m_Area = null;
			m_ConfirmArea = null;
			m_ConfirmString = null;
			m_SaveButton = null;

			m_North = new JPanel();
			m_HeaderPanel = new JPanel(new BorderLayout());

			// Unlike the rebuild in componentShown, the first header here also includes m_Port.
			m_HeaderPanel = owner.createDeviceInfo(owner.m_Target, owner.m_Port, null);

			m_North = new JPanel();

			m_North.setBorder(new BevelBorder(BevelBorder.RAISED,
					Color.darkGray, Color.lightGray, Color.white, Color.white));

			m_North.add(m_HeaderPanel);

			m_Area = new JTextArea(HBAConstants
					.getString("ConfigWizardLUNConfirmText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			m_Area.setRows(4);

			m_ConfirmArea = new JTextArea("");
			m_ConfirmArea.setEditable(false);
			m_ConfirmArea.setBorder(null);
			m_ConfirmArea.setBackground(getBackground());

			JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
			JPanel Center = new JPanel(new BorderLayout());
			JPanel combinePanel = new JPanel(new BorderLayout());
			JPanel buttonPanel = new JPanel(new BorderLayout());

			m_SaveButton = new JButton(HBAConstants
					.getString("save_config_to_file"));
			// The save button runs savePressed on the event thread.
			m_SaveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					savePressed();
				}

			});
			buttonPanel.add(m_SaveButton, BorderLayout.EAST);

			combinePanel.add(m_North, BorderLayout.NORTH);
			combinePanel.add(m_Area, BorderLayout.CENTER);

			Center.add(combinePanel, BorderLayout.NORTH);
			Center.add(scrollPane, BorderLayout.CENTER);
			Center.add(buttonPanel, BorderLayout.SOUTH);

			add(HBAConstants.getString("Center"), Center); // Add to the center

			m_ConfirmString = ""; // Initialize the confirm string

			// The space padding used below lines the columns up only in a fixed-width font.
			m_ConfirmArea.setFont(new Font(
					HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			canMoveForward = true; // can move forward after panel is displayed
			Center.addComponentListener(this); // Add a component listener
		}

		// Prompt user to enter a path for the file and a file name then
		// check for overwrite. If all conditions are met, write all the
		// contents of the confirmation area to the file.
		final void savePressed() {
			boolean bContinue = true;
			File tFileToWrite = null;
			// A null result covers a cancelled chooser, an existing file that is not a regular
			// writable file, and any exception while checking it.
			tFileToWrite = getFileFromUser();
			if (tFileToWrite == null) {
				JOptionPane.showMessageDialog(this, HBAConstants
						.getString("config_invalid_file_selected"),
						HBAConstants.getString("Config_Changes_Save"),
						JOptionPane.ERROR_MESSAGE);
				bContinue = false; // Stop processing
			} else { // Add the .txt as required and check it
				// A null return here means the user declined to overwrite an existing file.
				tFileToWrite = validateOutputFile(tFileToWrite,
						HBAConstants.getString("_txt"));
				if (tFileToWrite == null) {
					bContinue = false; // Stop processing
				}
			} // Else there is a valid filename to use

			if (bContinue) {
				FileOutputStream fos = null;
				try {
					StringBuffer buffer = new StringBuffer("");
					// Each '\n' is replaced with the value of the system property named by the
					// looked-up key, and getBytes then encodes the text in the platform default
					// charset.
					String txtString = m_ConfirmArea.getText();
					String sLineSep = System.getProperty(HBAConstants
							.getString("line_separator"));
					for (int i = 0; i < txtString.length(); i++) {
						char c = txtString.charAt(i);
						if (c == '\n') {
							buffer.append(sLineSep);
						} else {
							buffer.append(c);
						}
					} // End of for all characters, i
					// Closing bos also closes fos. The finally block closes fos again so the file
					// handle is released when a write throws; closing an already closed
					// FileOutputStream has no effect.
					fos = new FileOutputStream(tFileToWrite);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					bos.write(buffer.toString().getBytes());
					bos.flush();
					fos.flush();
					bos.close();
					fos.close();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, HBAConstants
							.getString("config_file_write_failed"),
							HBAConstants.getString("Config_Changes_Save"),
							JOptionPane.ERROR_MESSAGE);
				} finally {
					try { if (fos != null) fos.close(); } catch (Exception ce) { }
				}
			} // End of bOK check
		}

		/**
		 * Appends the required suffix unless the name already ends with it, ignoring case, and
		 * asks before replacing an existing file. With suffix ".txt", "report" becomes
		 * "report.txt" and "Report.TXT" is kept. "a.txt.bak" becomes "a.txt.bak.txt", because its
		 * ".txt" is at index 1, not at 9 - 4 = 5.
		 */
		File validateOutputFile(File outputFile, String reqSuffix) {
			// Input is the object returned by the file chooser dialog.
			// The filename was entered by the user.
			if (outputFile == null) {
				return null;
			}

			if (reqSuffix != null && reqSuffix.length() > 0) {
				// Ensure the name ends with the required suffix exactly

				String fileSuffix = outputFile.getName();

				if (fileSuffix.toLowerCase().lastIndexOf(
						reqSuffix.toLowerCase()) == -1
						|| fileSuffix.toLowerCase().lastIndexOf(
								reqSuffix.toLowerCase()) != fileSuffix.length()
								- reqSuffix.length()) {
					outputFile = new File(new StringBuffer().append(
							outputFile.getPath()).append(reqSuffix)
							.toString());
				}// Else already has correct suffix
			}// Else done. Can't check

			if (outputFile == null) {
				return null;
			}

			// Any answer other than Yes returns null. That includes closing the prompt, and an
			// exception from the prompt, which leaves the preset NO_OPTION.
			if (outputFile.exists()) {
				int reply = JOptionPane.NO_OPTION;
				String messageString = new String(HBAConstants
						.getString("would_you_like_to_replace"));
				messageString = messageString.concat(outputFile.getName());
				messageString = messageString.concat(HBAConstants
						.getString("question"));

				try {
					reply = JOptionPane.showConfirmDialog(null,
							messageString, HBAConstants
									.getString("file_exists"),
							JOptionPane.YES_NO_OPTION);
				} catch (Exception e) {
					; // This just doesn't matter
				}

				if (reply != JOptionPane.YES_OPTION) {
					return null;
				}
			}

			// Return the potentially modified file (modified with the suffix)
			return outputFile;
		}

		// Put up a save file chooser restricted to text files.
		// Return the chosen file, or null if none was chosen or it is not
		// a writable file.
		File getFileFromUser() {
			File fileToReturn = null;
			// Put up a JFileChooser populated with all the filter choices
			JFileChooser chooser = new JFileChooser(System
					.getProperty(HBAConstants.getString("user_home")));
			// One filter accepts both the lower-case and the upper-case text extensions.
			String[] extensionsInFilter = new String[2];
			extensionsInFilter[0] = HBAConstants.getString("_txt");
			extensionsInFilter[1] = HBAConstants.getString("upper_txt");

			FileFilter[] fileFilters = { new ExtensionFilter(HBAConstants
					.getString("Text_File_Type"), extensionsInFilter) };

			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++) {
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			chooser.setFileFilter(fileFilters[0]);

			chooser.setMultiSelectionEnabled(false);

			// Any result other than approval returns null.
			int result = chooser.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				Trace
						.traceAt(900,
								new StringBuffer()
										.append(
												"getSelectedFile returns ")
										.append(file).toString());
				// There will be a check that the user has chosen a valid file
				try {
					Trace
							.traceAt(400, new StringBuffer().append(
									"The File Name is: ")
									.append(file.getName()).toString());

					// An existing file must be a regular file that can be written; a name that
					// does not exist yet is accepted as it is.
					if (file.exists()) { // The file exists. Is it a file that
											// can be written

						if (!file.isFile() || !file.canWrite()) {
							Trace
									.warn(new StringBuffer().append(
											" Error: Invalid file ").append(
											file.getName()).toString());
							return null;
						}
					} // A file that doesn't exist is accepted as is

					fileToReturn = file;

				} catch (Exception ex) {
					Trace
							.warn(new StringBuffer().append(
									"Got Exception ").append(ex.toString())
									.append(".").toString());
					Trace.warn(new StringBuffer().append(
							"Unable to open selected file '").append(
							chooser.getSelectedFile()).append("'.").toString());
					return null;
				}
			} else {
				return null;
			}

			return fileToReturn;
		}

		public void componentResized(ComponentEvent e) {
		}

		public void componentMoved(ComponentEvent e) {
		}

		/**
		 * Builds the confirmation text. For each LUN and each presented port there is one row:
		 * target name padded to 26 characters, port name padded to 26, LUN number padded to 15,
		 * then the first mapped initiator name. Further mapped initiators go on their own lines,
		 * indented 67 spaces. A name of 20 characters gets 6 padding spaces. A value longer than
		 * its column gets no padding, which shifts the later columns.
		 */
		@SuppressWarnings("unchecked")
		public void componentShown(ComponentEvent e) {
			String strTrace = new StringBuffer().append(CLASS_NAME).append(
					".componentShown").toString();

			Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer().append("IN ").append(
					strTrace).append(".").toString());

			// Refreshes the current target in the wizard model before anything else, as the other
			// steps do.
			getDataModel().setValue(
					new StringBuffer().append("deviceReplacement.info").append(
							".CurrentAdapter").toString(), owner.m_Target);

			m_North.remove(m_HeaderPanel);

			m_HeaderPanel = owner.createDeviceInfo(owner.m_Target, null, null);

			m_North.add(m_HeaderPanel);

			m_ConfirmString = ""; // Initialize the confirm string
			m_ConfirmString = new StringBuffer().append(m_ConfirmString)
					.append(BridgeConstants.getString("Presentation_Confirm_Title"))
					.toString();
			m_ConfirmString = new StringBuffer().append(m_ConfirmString).append(
					BridgeConstants.getString("Presentation_Confirm_Underline"))
					.toString();
			m_ConfirmString = new StringBuffer().append(m_ConfirmString)
					.append(BridgeConstants.getString("Presentation_Confirm_Headers"))
					.toString();
			BridgeLUN lun;

			Vector LUNs = new Vector();
			// LUNs are copied into a Vector; a null LUN list gives no rows, leaving only the title
			// and headers.
			BridgeLUN luns[] = owner.m_Target.getLUNList();
			if (luns != null) {
				for (int i = 0; i < luns.length; i++) {
					LUNs.add(luns[i]);
				}
			}

			lun = null;
			boolean bFirst = true;
			int i = 0;
			for (i = 0; i < LUNs.size(); i++) { // List all LUNs of the target
				lun = (BridgeLUN) LUNs.elementAt(i);
				int iNameSpaces = 0;
				int iMappedPortSpaces = 0;
				int iLUNSpaces = 0;
				String nameString = null;
				String mappedPortString = null;
				// An FC target is named by its port WWN, and any other target is cast to
				// IscsiTarget and named by its iSCSI name.
				if (owner.m_Target.isFibreTarget()) {
					nameString = ((FCBridgeTarget) owner.m_Target).getPortWWN();
					iNameSpaces = 26 - nameString.length();
				} else {
					nameString = ((IscsiTarget) owner.m_Target).getIscsiName();
					iNameSpaces = 26 - nameString.length();
				}

				for (int ndx = 0; ndx < owner.m_PresentedPortVector.size(); ndx++) {
					// This loop writes each presented port into m_Port, so after the text is built
					// m_Port holds the last port in m_PresentedPortVector.
					owner.m_Port = (BridgePort) owner.m_PresentedPortVector.get(ndx);
					mappedPortString = owner.m_Port.getBridgePortNameString();

					iMappedPortSpaces = 26 - (mappedPortString.length());
					String lunString = new Integer(lun.getLunNumber())
							.toString();
					// The LUN column is 15 wide: LUN 12 gets 13 spaces.
					iLUNSpaces = 15 - (lunString.length());

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(nameString).toString();
					for (int j = 0; j < iNameSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(mappedPortString).toString();
					for (int j = 0; j < iMappedPortSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					m_ConfirmString = new StringBuffer().append(m_ConfirmString)
							.append(lunString).toString();
					for (int j = 0; j < iLUNSpaces; j++) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append(
								BridgeConstants.getString("Space"))
								.toString();
					}

					BridgeInitiator init = null;
					bFirst = true;
					boolean bMapped = false;
					for (int j = 0; j < lun.getRealInitiatorList().size(); j++) {
						init = (BridgeInitiator) lun.getRealInitiatorList()
								.elementAt(j);

						// Only initiators for which isMapped() is true are listed.
						if (init.isMapped()) {
							bMapped = true;
							if (!bFirst) {
								// 15 + 26 + 26 = 67 spaces puts a continuation name under the
								// initiator column.
								int iBlankSpaces = 15 + 26 + 26;
								for (int k = 0; k < iBlankSpaces; k++) {
									m_ConfirmString = new StringBuffer().append(
											m_ConfirmString).append(
											BridgeConstants.getString("Space"))
											.toString();
								}
								String initInfo = init.getName();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append(initInfo)
										.toString();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append("\n")
										.toString();

							} else {
								bFirst = false;
								String initInfo = init.getName();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append(initInfo)
										.toString();
								m_ConfirmString = new StringBuffer().append(
										m_ConfirmString).append("\n")
										.toString();
							}
						}
					}
					// A LUN with no mapped initiator still ends its row with a newline.
					if (!bMapped) {
						m_ConfirmString = new StringBuffer().append(
								m_ConfirmString).append("\n").toString();
					}
				}
			}

			m_ConfirmArea.setFont(new Font(
					HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

			m_ConfirmArea.setText(m_ConfirmString);
			m_ConfirmArea.setCaretPosition(0);

			validate(); // Force a revalidation
			Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer().append("OUT ").append(strTrace)
					.append(".").toString());
		}

		public void componentHidden(ComponentEvent e) {
		}

		/**
		 * Returns true at the first LUN of the current target whose flag is missing or reads
		 * "false", ignoring case. The key is the device key, the node WWN or iSCSI name, the LUN
		 * number and the configured key. configLUN and the LUN selection panel put a further
		 * string between the name and the number.
		 */
		public boolean isAnotherUnconfigLUN() {
			int iIndex = 0;
			boolean bFound = false;
			BridgeLUN lun = null;
			BridgeLUN luns[] = owner.m_Target.getLUNList();
			Vector lunVector = new Vector();
			if (luns != null) {
				for (int i = 0; i < luns.length; i++) {
					lunVector.add(luns[i]);
				}
			}

			for (int i = 0; i < lunVector.size(); i++) { // Find the first LUN
															// not marked as configured
				lun = (BridgeLUN) lunVector.elementAt(i);

				String searchString = null;
				String valueString = null;

				// A LUN that is neither Fibre nor iSCSI leaves searchString null when it is looked
				// up.
				if (lun.isFibreLun()) {
					searchString = new StringBuffer().append(
							BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(
									((FCBridgeTarget) owner.m_Target)
											.getNodeWWN()).append(
									lun.getLunNumber()).append(
									BridgeConstants.getString("Device_Configured_Key"))
							.toString();
				} else if (lun.isISCSILun()) {
					searchString = new StringBuffer().append(
							BridgeConstants
									.getString("Device_Configured_Device_Key"))
							.append(
									((IscsiTarget) owner.m_Target)
											.getIscsiName()).append(
									lun.getLunNumber()).append(
									BridgeConstants
											.getString("Device_Configured_Key"))
							.toString();
				}

				valueString = ConfigWizardUtilities.getProperty(searchString);

				Trace.warn(new StringBuffer().append("Got the value of:  ")
						.append(valueString).append(".").toString());
				if (valueString == null
						|| valueString.equalsIgnoreCase(HBAConstants
								.getString("false"))) {
					bFound = true;
					iIndex = i;
					break;
				}
			}
			return bFound;
		}

		/**
		 * Ask if the user wants to configure another LUN. If they do, move
		 * the wizard to the LUN selection step.
		 */

		public void askConfigureNextLUN() {
			int iStatus;

			if (isAnotherUnconfigLUN()) {
				iStatus = JOptionPane
						.showConfirmDialog(
								this,
								BridgeConstants
										.getString("LUN_Wizard_Configure_Another_LUN"),
								BridgeConstants
										.getString("LUN_Wizard_Configure_LUN_Status_Title"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE);
				// 0 is JOptionPane.OK_OPTION, so OK sends the wizard back to the LUN assignment
				// step.
				if (iStatus == 0) {
					owner.m_PresentationWizard.getNav().setPanel(owner.WIZARD_LUN_SELECTION_PANEL);
				}
			}

		}
	}
	/**
	 * Class objects cached by the table setup code: each is looked up through class$ on first use
	 * and reused after that.
	 */
	static Class class$javax$swing$JCheckBox;
	static Class class$javax$swing$JLabel;

	/**
	 * Step that lists the initiators for the current LUN with a checkbox column. A right-click
	 * menu on the table header can map every initiator, unmap every one, or invert their state.
	 */
	public static class ConfigWizardInitSelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardInitSelectionPanel";
		public JTable m_InitListTable = null;
		public PresentationWizardInitiatorListTableModel m_InitListModel = null;
		public SortModelAdapter m_sma = null;
		boolean m_bInit = false;
		private JPanel m_HeaderPanel = null;
		private JPanel m_North = new JPanel();
		private JTextArea m_Area = new JTextArea();
		private JPanel combinePanel = new JPanel();
		private JPopupMenu popup = null;

		final PresentationWizardDialog dialog;

		public ConfigWizardInitSelectionPanel(PresentationWizardDialog dialog)
		{
			super(BridgeConstants.getString("ConfigWizardInitSelectionPanelHeader"),null);
			this.dialog = dialog;

			m_HeaderPanel = new JPanel();
			m_HeaderPanel.setLayout(new BorderLayout());

			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,dialog.m_Port,dialog.m_LUN);

			m_North = new JPanel();
			m_North.setBorder(new BevelBorder(
					BevelBorder.RAISED,
					Color.darkGray,
					Color.lightGray,
					Color.white,
					Color.white
					));
			m_North.add(m_HeaderPanel);

			m_Area = new JTextArea(BridgeConstants.getString("ConfigWizardInitSelectionPanelText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			m_Area.setRows(4);


			//// Init initiator list table. ////
			m_InitListTable = new JTable();

			// Header clicks are handled here so the popup menu can be offered on a right click.
			JTableHeader header = m_InitListTable.getTableHeader();
			header.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					header_mouseReleased(e);
				}

			}
			);



			// The model is created with the table so it can refer back to it.
			m_InitListModel = new PresentationWizardInitiatorListTableModel(m_InitListTable);

			m_sma = new SortModelAdapter(m_InitListModel);
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			m_InitListTable.setModel(m_sma);
			sc.install(m_InitListTable, 1, false);


			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);
			// This panel looks the Class objects up directly through class$ instead of through the
			// cached fields.
			m_InitListTable.setDefaultRenderer(class$("javax.swing.JCheckBox"), new BridgeInitiatorEnableCellRenderer());
			m_InitListTable.setDefaultRenderer(class$("javax.swing.JLabel"),null);

			//-----Paint white BKGROUND
			m_InitListTable.setBackground(Color.white);
			m_InitListTable.setPreferredScrollableViewportSize(new Dimension(500,300));
			// Single selection: the selected row is saved and restored around a model reload in
			// componentShown.
			m_InitListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 	
			m_InitListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Bridge));

		 	int iHeight = m_InitListTable.getRowHeight(0);
		 	iHeight += 5;
		 	m_InitListTable.setRowHeight(iHeight);


			ListSelectionModel rowSM = m_InitListTable.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e) 
				{
					// Row selection needs no extra handling on this page.
				}
			}
			);



			FontMetrics metrics = getFontMetrics(getFont());
			int iSelectWidth = metrics.stringWidth(HBAConstants.getString("Device_Select"));

			m_InitListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
			m_InitListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth+(25));

			// Columns 0 and 1 are both pinned to the Device_Select text width plus 25 pixels.
			m_InitListTable.getColumnModel().getColumn(1).setWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setMinWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setMaxWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setPreferredWidth(iSelectWidth+(25));

			JScrollPane scrollPane = new JScrollPane(m_InitListTable);

			combinePanel.setLayout(new BorderLayout());
			combinePanel.add(m_North, "North");
			combinePanel.add(m_Area,"Center");

			//// Main panel. ////
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());

			center.add(HBAConstants.getString("North"), combinePanel);
			center.add(HBAConstants.getString("Center"),scrollPane);

			// componentShown comes from the centre panel's events.
			center.addComponentListener(this);

			add(HBAConstants.getString("Center"), center);

			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);

			enableMoveForward(true);
			m_bInit=true;
		}

		/**
		 * Offers the popup menu only for a plain right click, or a plain control-left click on Mac
		 * OS X. The modifiers must equal one of those masks exactly, so a shift-right click is
		 * ignored.
		 */
		void header_mouseReleased(MouseEvent e) 
		{
			int iSelectedColumn = m_InitListTable.columnAtPoint(e.getPoint());
			int iSelectedRow = m_InitListTable.rowAtPoint(e.getPoint());

			if(popup != null) 
			{
				popup.setVisible(false);
			}

			int iColumn = 0;
			int iModifier = InputEvent.BUTTON3_MASK;
			if(System.getProperty("os.name").startsWith("Mac OS X"))
			{
				iModifier = InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK;
			}
			if((e.getModifiers() != iModifier) && (e.getModifiers() !=InputEvent.BUTTON3_MASK)) 
			{
				return;
			}

			boolean bEnableAll = false;
			boolean bDisableAll = false;

			// Scans every row: bEnableAll is set if any initiator is unmapped and bDisableAll if
			// any is mapped, so each menu entry appears only when it would change something.
			int rowCount = m_InitListTable.getRowCount();

			BridgeInitiator checkInit = null;
			for(int i=0; i<rowCount; i++) 
			{
				checkInit = m_InitListModel.getInitiator(i);
				if(checkInit != null) 
				{
					if(!checkInit.isMapped()) 
					{
						bEnableAll = true;
					} else {
						bDisableAll = true;
					}
				}
			}

			// With iColumn at 0, this returns only when the click is outside every column, where
			// columnAtPoint gives -1.
			if(iSelectedColumn < iColumn && iSelectedColumn != 0) 
			{
				return;
			}

			popup = new JPopupMenu();

			boolean bDisplay = false;
			// Entries are offered only over column 0; "invert" is always included there.
			if(iSelectedColumn == 0) 
			{
				if(bEnableAll) {
					JMenuItem enableAll = new JMenuItem(BridgeConstants.getString("enable_all_initiators"));
					enableAll.addMouseListener(new MouseAdapter() 
					{
						public void mouseReleased(MouseEvent e) 
						{
							enableAlljButton_mousePressed(e);
						}
					}
					);
					popup.add(enableAll);
					bDisplay = true;
				}

				if(bDisableAll) {
					JMenuItem disableAll = new JMenuItem(BridgeConstants.getString("disable_all_initiators"));
					disableAll.addMouseListener(new MouseAdapter() 
					{
						public void mouseReleased(MouseEvent e) 
						{
							disableAlljButton_mousePressed(e);
						}
					}
					);
					popup.add(disableAll);
					bDisplay = true;
				}

				JMenuItem invertState = new JMenuItem(BridgeConstants.getString("invert_state"));
				invertState.addMouseListener(new MouseAdapter() 
				{
					public void mouseReleased(MouseEvent e) 
					{
						invertStatejButton_mousePressed(e);
					}
				}
				);
				popup.add(invertState);
				bDisplay = true;
			}

			// The row selection is cleared before the menu opens.
			m_InitListTable.clearSelection();
			if(bDisplay) 
			{
				// The menu opens 20 pixels to the right of the clicked cell's left edge, at the
				// cell's vertical centre.
				popup.show(e.getComponent(), (int)m_InitListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getX()+20, (int)m_InitListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
			}
		}

		/**
		 * Stages a mapping for every initiator in the model, skipping null entries, and refreshes
		 * the table through the sort adapter.
		 */
		void enableAlljButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			// Works on every initiator in the model, not only on the rows that are visible or
			// selected.
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					inits[i].setNewMapped(true);
				}
			}

			// Firing on the sort adapter lets the sorted view redraw with the new checkbox states.
			m_sma.fireTableDataChanged();

			validate();
		}

		void disableAlljButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					inits[i].setNewMapped(false);
				}
			}

			m_sma.fireTableDataChanged();

			validate();
		}

		/**
		 * Sets each initiator's staged state to the opposite of isMapped(): a mapped initiator is
		 * staged as unmapped, and an unmapped one as mapped.
		 */
		void invertStatejButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					inits[i].setNewMapped(!inits[i].isMapped());
				}
			}

			m_sma.fireTableDataChanged();

			validate();
		}

		public void componentHidden(ComponentEvent e) {}
		public void componentMoved(ComponentEvent e) {}
		/**
		 * Flags the current m_LUN as configured. Every LUN of the target that basicEquals m_LUN
		 * gets the key made of the device key, the name, the "lun_lower" string, the LUN number
		 * and the configured key, set to "true". m_LUN must not be null.
		 */
		public void configLUN() 
		{
			int iIndex = 0;
			boolean bFound = false;
			BridgeLUN lun = null;

			BridgeLUN []lunList =  dialog.m_Target.getLUNList();
			Vector lunVector = new Vector();
			if (lunList!=null)
				for(int i=0;i<lunList.length;i++)
				{
					lunVector.add(lunList[i]);
				}

				// This loop is outside the null check above; a null LUN list leaves the vector
				// empty, so nothing is flagged.
				for (int i=0; i<lunVector.size();i++) 
				{

					lun= (BridgeLUN)lunVector.elementAt(i);

					if(dialog.m_LUN.basicEquals(lun))
					{
						String searchString = null;
						String valueString = null;
						if(lun.isFibreLun()) 
						{
							searchString = new StringBuffer()
							.append(BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(((FCBridgeTarget)dialog.m_Target).getNodeWWN())
							.append(BridgeConstants.getString("lun_lower"))
							.append(lun.getLunNumber())
							.append(BridgeConstants.getString("Device_Configured_Key"))
							.toString();
						} 
						else if(lun.isISCSILun()) 
						{
							searchString = new StringBuffer()
							.append(BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(((IscsiTarget)dialog.m_Target).getIscsiName())
							.append(BridgeConstants.getString("lun_lower"))
							.append(lun.getLunNumber())
							.append(BridgeConstants.getString("Device_Configured_Key"))
							.toString();
						}
						dialog.utilities.setProperty(searchString, HBAConstants.getString("true"));
					}
				}
		}
		public void componentShown(ComponentEvent e) 
		{
			// The current LUN is flagged as configured as soon as this step appears, before the
			// header is rebuilt.
			configLUN();
			m_North.remove(m_HeaderPanel);
			m_HeaderPanel =dialog.createDeviceInfo(dialog.m_Target,dialog.m_Port,dialog.m_LUN);
			m_North.add(m_HeaderPanel);


			// The selected row is saved before the model is reloaded for the current port and LUN,
			// then selected again afterwards.
			int iSelectedRow = m_InitListTable.getSelectedRow();
			m_InitListModel.setSelectedLUN(dialog.m_Port, dialog.m_LUN);
			m_InitListTable.getSelectionModel().setSelectionInterval(iSelectedRow, iSelectedRow);
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter",dialog.m_Target);
			validate();
		}

		public void componentResized(ComponentEvent e) 
		{
			String strTrace = "ConfigWizardInitSelectionPanel.componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");
			validate();
			Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
		}

		private static class TableMouseHandler extends MouseAdapter {
			private Bridge m_BridgeRef;
			private final ConfigWizardInitSelectionPanel panel;

			public TableMouseHandler(ConfigWizardInitSelectionPanel panel, Bridge bridge) 
			{
				super();
				this.panel = panel;
				m_BridgeRef = null;
				m_BridgeRef = bridge;
			}

			public void mouseReleased(MouseEvent e) 
			{
				int iSelectedColumn = panel.m_InitListTable.columnAtPoint(e.getPoint());
				int iSelectedRow = panel.m_InitListTable.rowAtPoint(e.getPoint());

				if(SwingUtilities.isLeftMouseButton(e)) 
				{
					if(e.getClickCount() > 1) 
					{
					}
				}
			}
		}
	}

    /**
     * Combo-box cell editor over the given items. Editing starts only on a double click.
     */
    public static class TargetIdComboBoxEditor extends DefaultCellEditor {
        public JComboBox m_Box = null;
        public Device m_Device = null;
        private final PresentationWizardDialog dialog;

        public TargetIdComboBoxEditor(PresentationWizardDialog dialogVal, String[] items) {
            super(new JComboBox(items));
            dialog = dialogVal;
            m_Box = (JComboBox) super.getComponent();
            setClickCountToStart(2);
        }
    }

    /**
     * Step that lists the current target's LUNs. Selecting a row makes that LUN the dialog's m_LUN
     * and sets the "config.wizard.DoesLunExist" flag in the wizard model.
     */
    public static class ConfigWizardLUNSelectionPanel 
        extends WizardPanel 
        implements ComponentListener {

        private final String CLASS_NAME = "ConfigWizardLUNSelectionPanel";

        public JTable m_LUNSelectionTable = null;
        public LUNListTableModel m_LUNSelectionModel = null;
        public TargetIdComboBoxEditor m_TargetIdComboBoxEditor = null;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        boolean m_bInit = false;
        private JTextArea m_Area = new JTextArea();
        private JPanel combinePanel = new JPanel();
        final PresentationWizardDialog dialog;

        String[] Items = null;

        public SortModelAdapter m_sma = null;

        public ConfigWizardLUNSelectionPanel(PresentationWizardDialog dialogVal) {
            super(BridgeConstants.getString("ConfigWizardLUNSelectionPanel"), null);
            dialog = dialogVal;

            m_Area = new JTextArea(BridgeConstants.getString(
                "ConfigWizardLUNSelectionPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);

            m_HeaderPanel = new JPanel();
            m_HeaderPanel.setLayout(new BorderLayout());

            m_North = new JPanel();
            m_North.setBorder(new BevelBorder(
                BevelBorder.RAISED, Color.darkGray, Color.lightGray,
                Color.white, Color.white));
            m_North.add(m_HeaderPanel);

            m_LUNSelectionTable = new JTable();
            // The model keeps the dialog so it can read m_Target and m_PortVector.
            m_LUNSelectionModel = new LUNListTableModel(dialog, m_LUNSelectionTable);
            m_sma = new SortModelAdapter(m_LUNSelectionModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            m_LUNSelectionTable.setModel(m_sma);
            sc.install(m_LUNSelectionTable, 1);

            JTableHeader header = m_LUNSelectionTable.getTableHeader();
            header.setReorderingAllowed(false);
            // Rows are 5 pixels taller than the reported height of row 0.
            int iHeight = m_LUNSelectionTable.getRowHeight(0);
            iHeight += 5;
            m_LUNSelectionTable.setRowHeight(iHeight);

            // class objects are looked up once and cached in the static fields
            m_LUNSelectionTable.setDefaultRenderer(
                (class$javax$swing$JCheckBox == null) ? 
                   (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : 
                       class$javax$swing$JCheckBox, new ConfigWizardEnableCellRenderer());
            m_LUNSelectionTable.setDefaultRenderer(
                (class$javax$swing$JLabel == null) ? 
                   (class$javax$swing$JLabel = class$("javax.swing.JLabel")) : 
                       class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());
            m_LUNSelectionTable.setBackground(Color.white);
            m_LUNSelectionTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
            m_LUNSelectionTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            ListSelectionModel rowSM = m_LUNSelectionTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                // Ignores adjusting events and any event before construction has finished. Column
                // 3 of the model is the BridgeLUN itself, read through the view row.
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting() == true) {
                        //ignore
                    } 
                    else {
                        //selection changed. 
                        if (m_bInit) {
                            //since the selection mode is SINGLE this is ok

                            int rowno = m_LUNSelectionTable.getSelectedRow();

                            if (rowno == -1) {
                            }
                            else {

                                BridgeLUN lun = 
                                    (BridgeLUN)m_LUNSelectionTable.getValueAt(rowno, 3);
                                dialog.m_LUN = lun;

                                getDataModel().setValue("config.wizard.DoesLunExist", new Boolean(true));
                            }
                        } else {
                            //the table is still initializing
                        }
                    }
                }
            });
            FontMetrics metrics = getFontMetrics(getFont());
            // Column 0 is pinned to the Enable text width plus 40 pixels, and column 1 to the
            // "lun_" text width plus 40.
            int iEnableWidth = metrics.stringWidth(
                HBAConstants.getString("Enable"));
            int iLUNNumberWidth = metrics.stringWidth(
                HBAConstants.getString("lun_"));
            m_LUNSelectionTable.
                getColumnModel().getColumn(0).setWidth((iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setMinWidth(
                (iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setMaxWidth(
                (iEnableWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setPreferredWidth(
                (iEnableWidth) + 40);

            m_LUNSelectionTable.getColumnModel().getColumn(1).setWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setMinWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setMaxWidth(
                (iLUNNumberWidth) + 40);
            m_LUNSelectionTable.getColumnModel().getColumn(1).setPreferredWidth(
                (iLUNNumberWidth) + 40);

            JScrollPane scrollPane = new JScrollPane(m_LUNSelectionTable);
            m_LUNSelectionTable.getColumnModel().getColumn(0).setCellEditor(
                new DefaultCellEditor(new JCheckBox()));

            combinePanel.setLayout(new BorderLayout());
            combinePanel.add(m_North, "North");
            combinePanel.add(m_Area, "Center");

            JPanel center = new JPanel();
            center.setBackground(Color.white);
            scrollPane.setBackground(Color.white);
            center.setLayout(new BorderLayout());
            center.add(HBAConstants.getString("North"), combinePanel);
            center.add(HBAConstants.getString("Center"), scrollPane);
            center.addComponentListener(this);
            setBackground(Color.white);
            add(HBAConstants.getString("Center"), center);
            center.addComponentListener(this);
            enableMoveForward(true);
            // updateLUNList must run first: updatePresentedPort walks m_LUNs, which is null until
            // updateLUNList or getRowCount has filled it.
            m_LUNSelectionModel.updateLUNList(dialog.m_Target);

            m_LUNSelectionModel.updatePresentedPort(dialog.m_Port);
            m_bInit = true;

        }

        public void componentHidden(ComponentEvent e) {}

        public void componentMoved(ComponentEvent e) {}

        /**
         * Reloads the LUNs for the current target and port, restores the earlier row, then jumps
         * to the first LUN not flagged as configured and rebuilds the header.
         */
        public void componentShown(ComponentEvent e) {
            Trace.warn("Got the following Target selected:  " + dialog.m_Target + ".");
            Trace.warn("Got the following Port selected:  " + dialog.m_Port + ".");
            int iSelectedRow = m_LUNSelectionTable.getSelectedRow();
            m_LUNSelectionModel.updateLUNList(dialog.m_Target);
            m_LUNSelectionModel.updatePresentedPort(dialog.m_Port);
            m_LUNSelectionTable.getSelectionModel().
                setSelectionInterval(iSelectedRow, iSelectedRow);
            // This can move the selection off the row restored just above.
            findAndSelectNextUnconfig();


            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,
                                                    dialog.m_Port,                                                    
                                                    null);
            m_North.add(m_HeaderPanel);
            getDataModel().
                setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            validate();
        }

        public void componentResized(ComponentEvent e) {
            final String strTrace =
                CLASS_NAME + ".componentResized";
            Trace.traceAt(Trace.LEVEL_LOW,
                          "IN " + strTrace + ".");
            validate();
            Trace.traceAt(Trace.LEVEL_LOW,
                          "OUT " + strTrace + ".");
        }

        // Selects the first LUN of the current target that is not yet marked configured.
        public BridgeLUN findAndSelectNextUnconfig() {

            int iIndex = 0;
            boolean bFound = false;
            BridgeLUN [] lunList = null;
            BridgeLUN lun = null;
            Vector lunVector = new Vector();

            lunList = dialog.m_Target.getLUNList();
            if (lunList != null) {
                for (int i = 0; i < lunList.length; i++) {
                    lunVector.add(lunList[i]);
                }
            }
            for (int i = 0; i < lunVector.size(); i++) {
                lun = (BridgeLUN)lunVector.elementAt(i);
                String searchString = null;
                String valueString = null;
                if (lun.isFibreLun()) {
                    searchString = BridgeConstants.getString(
                        "Device_Configured_Device_Key") + 
                            ((FCBridgeTarget)dialog.m_Target).getNodeWWN() +
                        BridgeConstants.getString(
                        "presented_port_lower") + lun.getLunNumber() + BridgeConstants.getString("Device_Configured_Key");
                } else if (lun.isISCSILun()) {
                    searchString = BridgeConstants.getString(
                        "Device_Configured_Device_Key") + 
                        ((IscsiTarget)dialog.m_Target).getIscsiName() +
                        BridgeConstants.getString(
                        "presented_port_lower") + lun.getLunNumber() + BridgeConstants.getString(
                        "Device_Configured_Key");

                }

                valueString = ConfigWizardUtilities.getProperty(searchString);
                Trace.warn("Got the value of:  " + valueString + ".");
                if ((valueString == null) || (
                    valueString.equalsIgnoreCase(
                    HBAConstants.getString("false")) == true)) {
                    bFound = true;
                    iIndex = i;
                    dialog.m_LUN = lun;
                    enableMoveForward(true);
                    break;

                }
            }
            // The matching row is found by comparing column 3, the LUN object, with basicEquals,
            // so sorting does not matter.
            if (bFound) {
                bFound = false;

                for (int i = 0; i < m_LUNSelectionTable.getRowCount(); i++) {
                    BridgeLUN lunVal = (BridgeLUN)m_LUNSelectionTable.getValueAt(i, 3);

                    if (lunVal.basicEquals(dialog.m_LUN) == true) {
                        iIndex = i;
                        bFound = true;
                        break;
                    }
                }
                if (bFound) {
                    m_LUNSelectionTable.getSelectionModel().
                        setSelectionInterval(iIndex, iIndex);
                    Trace.warn("****Should be selecting Index:  " + iIndex + ".");
                    // changeSelection also scrolls the table so that the row is visible.
                    m_LUNSelectionTable.changeSelection(iIndex, 0, false, false);
                    m_LUNSelectionTable.validate();
                }

            }
            // Returns the LUN the search stopped on: the unconfigured one, or the last one checked
            // when all are flagged, or null for a target without LUNs.
            return lun;
        }
    }

    /**
     * Step that lists the bridge ports the current target could be presented on. The model
     * supplies iSCSI ports for an FC target and FC ports otherwise, with one selectable row each.
     */
    public static class ConfigWizardPortSelectionPanel 
        extends WizardPanel 
        implements ComponentListener {

        private final String CLASS_NAME = "ConfigWizardPortSelectionPanel";

        public JTable m_PortListTable = null;
        public PortListTableModel m_PortListModel = null;
        public SortModelAdapter m_sma = null;
        boolean m_bInit = false;
        private JPanel m_HeaderPanel = null;
        private JPanel m_North = new JPanel();
        private JTextArea m_Area = new JTextArea();
        private JPanel combinePanel = new JPanel();

        final PresentationWizardDialog dialog;

        public ConfigWizardPortSelectionPanel(PresentationWizardDialog dialogVal) {
            super(BridgeConstants.getString(
                "ConfigWizardPortSelectionPanelHeader"), null);
            dialog = dialogVal;

            m_HeaderPanel = new JPanel();
            m_HeaderPanel.setLayout(new BorderLayout());

            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target, 
                                       dialog.m_Port,                                        
                                       null);

            m_North = new JPanel();
            m_North.setBorder(new BevelBorder(
                BevelBorder.RAISED, Color.darkGray, Color.lightGray,
                Color.white, Color.white));
            m_North.add(m_HeaderPanel);

            m_Area = new JTextArea(BridgeConstants.getString(
                "ConfigWizardPortSelectionPanelText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(getBackground());
            m_Area.setRows(4);
            m_PortListTable = new JTable();
            m_PortListModel = new PortListTableModel(dialog,m_PortListTable);
            m_sma = new SortModelAdapter(m_PortListModel);
            SortControl sc = new SortControl();
            sc.setSortableModel(m_sma);
            m_PortListTable.setModel(m_sma);
            sc.install(m_PortListTable, 1);

            JTableHeader header = m_PortListTable.getTableHeader();
            header.setReorderingAllowed(false);
            header.setResizingAllowed(false);

            // Uses the cached Class objects, filling them through class$ on first use.
            m_PortListTable.setDefaultRenderer(
                (class$javax$swing$JCheckBox == null) ? 
                   (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : 
                       class$javax$swing$JCheckBox, new ConfigWizardSelectCellRenderer());
            m_PortListTable.setDefaultRenderer(
                (class$javax$swing$JLabel == null) ? 
                   (class$javax$swing$JLabel = class$("javax.swing.JLabel")) : 
                       class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());

            m_PortListTable.setBackground(Color.white);
            m_PortListTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
            m_PortListTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            m_PortListTable.addMouseListener(
                new TableMouseHandler(this, dialog.m_Bridge));
            int iHeight = m_PortListTable.getRowHeight(0);
            iHeight += 5;
            m_PortListTable.setRowHeight(iHeight);
            ListSelectionModel rowSM = m_PortListTable.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting() == true) {
                        //ignore
                    } 
                    else {
                        //selection changed. 
                        if (m_bInit) {
                            //since the selection mode is SINGLE this is ok

                            int rowno = m_PortListTable.getSelectedRow();

                            if (rowno == -1) {
                            }
                            else {
                                dialog.m_Target = 
                                    (BridgeTarget)m_PortListTable.getValueAt(rowno, 
                                                             1);
                                Trace.warn(
                                    "Got the following Target selected from TABLE:  " +
                                    dialog.m_Target + ".");
                                getDataModel().
                                    setValue("deviceReplacement.info.CurrentAdapter", 
                                             dialog.m_Target);
                            }
                        } else {
                            //the table is still initializing
                        }
                    }
                }
            });

            FontMetrics metrics = getFontMetrics(getFont());
            int iSelectWidth = metrics.stringWidth(
                HBAConstants.getString("Device_Select"));

            m_PortListTable.getColumnModel().getColumn(0).setWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setMinWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setMaxWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(0).setPreferredWidth(
                (iSelectWidth) + 25);

            m_PortListTable.getColumnModel().getColumn(1).setWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setMinWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setMaxWidth(
                (iSelectWidth) + 25);
            m_PortListTable.getColumnModel().getColumn(1).setPreferredWidth(
                (iSelectWidth) + 25);

            JScrollPane scrollPane = new JScrollPane(m_PortListTable);

            combinePanel.setLayout(new BorderLayout());
            combinePanel.add(m_North, "North");
            combinePanel.add(m_Area, "Center");
        
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            center.add(HBAConstants.getString("North"), combinePanel);
            center.add(HBAConstants.getString("Center"), scrollPane);
            center.addComponentListener(this);
            add(HBAConstants.getString("Center"), center);
            setBackground(Color.white);
            scrollPane.setBackground(Color.white);
            center.setBackground(Color.white);
            m_bInit = true;

        }

        public void componentHidden(ComponentEvent e) {}

        public void componentMoved(ComponentEvent e) {}

        /**
         * Rebuilds the header, reloads the port list for the current target, and selects the
         * previously selected row number again.
         */
        public void componentShown(ComponentEvent e) {
            m_North.remove(m_HeaderPanel);
            m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,
                                                    dialog.m_Port,                                                    
                                                    null);
            m_North.add(m_HeaderPanel);
            int iSelectedRow = m_PortListTable.getSelectedRow();
            // The model decides between the iSCSI and FC port lists from the target's type.
            m_PortListModel.setSelectedTarget(dialog.m_Target);
            m_PortListTable.getSelectionModel().
                setSelectionInterval(iSelectedRow, iSelectedRow);
            getDataModel().
                setValue("deviceReplacement.info.CurrentAdapter", dialog.m_Target);
            validate();
        }

        public void componentResized(ComponentEvent e) {
            final String strTrace =
                CLASS_NAME + ".componentResized";
            Trace.traceAt(Trace.LEVEL_LOW,
                          "IN " + strTrace + ".");
            validate();
            Trace.traceAt(Trace.LEVEL_LOW,
                          "OUT " + strTrace + ".");
        }

        private static class TableMouseHandler extends MouseAdapter {
            private Bridge m_BridgeRef = null;
            private final ConfigWizardPortSelectionPanel panel;

            public TableMouseHandler(ConfigWizardPortSelectionPanel panelIn, Bridge bridgeIn) {
                panel = panelIn;
                m_BridgeRef = bridgeIn;
            }

            public void mouseReleased(MouseEvent e) {
                int col = panel.m_PortListTable.columnAtPoint(e.getPoint());
                int row = panel.m_PortListTable.rowAtPoint(e.getPoint());
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1) {
                }
            }
        }


    }

	/*
	 *	This panel is for selecting a target device
	 */

	public static class ConfigWizardDeviceSelectionPanel extends WizardPanel implements ComponentListener
	{

		private final String CLASS_NAME = "ConfigWizardDeviceSelectionPanel";
		public JTable m_DeviceListTable	= null;	/* Where the device list sits */
		public SortModelAdapter m_sma		= null;	/* Sort model for the device list */
		boolean m_bInit = false;	/* Set once the panel has been initialised */

		final PresentationWizardDialog dialog;
		/**
		 * Step that lists the merged targets. Selecting a row enables Next, and a double click
		 * opens an information dialog.
		 */
		public ConfigWizardDeviceSelectionPanel(PresentationWizardDialog dialog)
		{
			/* Set up the header text */
			super(BridgeConstants.getString("ConfigWizardDeviceSelectionPanelHeader"), BridgeConstants.getString("ConfigWizardDeviceSelectionPanelText"));
			this.dialog = dialog;

			m_DeviceListTable = new JTable();
			DeviceListTableModel model = new DeviceListTableModel(dialog, m_DeviceListTable);
			m_sma = new SortModelAdapter(model);

			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			m_DeviceListTable.setModel(m_sma);
			sc.install(m_DeviceListTable, 1);
			JTableHeader header = m_DeviceListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			// JCheckBox columns draw as select boxes, and JLabel columns, such as the target
			// object in column 4, draw through the configured-state renderer.
			m_DeviceListTable.setDefaultRenderer(PresentationWizardDialog.class$javax$swing$JCheckBox == null ?
						(PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) :
						PresentationWizardDialog.class$javax$swing$JCheckBox, new ConfigWizardSelectCellRenderer());
			m_DeviceListTable.setDefaultRenderer(PresentationWizardDialog.class$javax$swing$JLabel == null ?
						(PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) :
						PresentationWizardDialog.class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());
			m_DeviceListTable.setBackground(Color.white);
			m_DeviceListTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
			m_DeviceListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_DeviceListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Bridge));

			int iHeight = m_DeviceListTable.getRowHeight(0);
			iHeight += 5;
			m_DeviceListTable.setRowHeight(iHeight);

			ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int iSelected = m_DeviceListTable.getSelectedRow();

					// Any real selection enables Next; clearing the selection does not disable it.
					if(iSelected >= 0) enableMoveForward(true);
				}
			});
			// The chosen row becomes the target, presented on the bridge's ports of the other kind.
			rowSM.addListSelectionListener(new PresentationWizardDialog$1(this));

			FontMetrics metrics		= this.getFontMetrics(this.getFont());
			// Column 2 is fixed at the width of a sample WWN string plus 15 pixels, and columns 0
			// and 1 at the Device_Select text width plus 25.
			int iWWNColumnWidth	= metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
			int iSelectWidth	= metrics.stringWidth(HBAConstants.getString("Device_Select"));

			m_DeviceListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);

			m_DeviceListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);

			m_DeviceListTable.getColumnModel().getColumn(1).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setPreferredWidth(iSelectWidth + 25);

			JScrollPane scrollPane = new JScrollPane(m_DeviceListTable);
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			this.add(HBAConstants.getString("Center"), center);
			this.setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			m_bInit = true;
		}

		private static class TableMouseHandler extends MouseAdapter
		{
			private Bridge m_BridgeRef = null;
			private final ConfigWizardDeviceSelectionPanel panel;
			public TableMouseHandler(ConfigWizardDeviceSelectionPanel panel, Bridge bridge)
			{
				this.panel = panel;
				m_BridgeRef = bridge;
			}
			public void mouseReleased(MouseEvent e)
			{
				panel.m_DeviceListTable.columnAtPoint(e.getPoint());
				panel.m_DeviceListTable.rowAtPoint(e.getPoint());

				// A double left click opens a modal dialog for the dialog's m_Target as it stands
				// when the button is released.
				if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1)
				{
					BridgeTargetInformationDialog dlg = new BridgeTargetInformationDialog(MainFrame.instance(), BridgeConstants.getString("Device_Information"), true, panel.dialog.m_Target);
					dlg.setLocationRelativeTo(MainFrame.instance());
					// Repainting before setVisible matters, because a modal setVisible blocks
					// until the information dialog closes.
					panel.repaint();
					dlg.setVisible(true);
				}
			}
		}

		public void componentHidden(ComponentEvent e) { }

		public void componentMoved(ComponentEvent e){	}

		/**
		 * Makes the first target in m_TargetVector whose flag is missing or reads "false" the
		 * dialog's m_Target, enables Next and selects its table row, found by basicEquals against
		 * column 4. It returns the target the search stopped on, which is the last one when all
		 * are flagged, or null when there are none.
		 */
		public BridgeTarget findAndSelectNextUnconfig()
		{
			int iIndex			= 0;
			boolean bFound		= false;
			BridgeTarget target = null;

			for(int i = 0; i < dialog.m_TargetVector.size(); i++)
			{
				target = (BridgeTarget) dialog.m_TargetVector.elementAt(i);

				String searchString = null;
				String valueString  = null;

				// Same key form as the finish step: node WWN for FC, iSCSI name for iSCSI.
				if(target instanceof FCBridgeTarget)
				{
					searchString = new StringBuffer().append(BridgeConstants.getString("Device_Configured_Device_Key")).append(((FCBridgeTarget)target).getNodeWWN()).append(BridgeConstants.getString("Device_Configured_Key")).toString();
				}
				else if(target instanceof IscsiTarget)
				{
					searchString = new StringBuffer().append(BridgeConstants.getString("Device_Configured_Device_Key")).append(((IscsiTarget)target).getIscsiName()).append(BridgeConstants.getString("Device_Configured_Key")).toString();
				}

				valueString = ConfigWizardUtilities.getProperty(searchString);
				Trace.warn(new StringBuffer().append("Got the value of:  ").append(valueString).append(".").toString());

				if((valueString == null) || (valueString.equalsIgnoreCase(HBAConstants.getString("false"))))
				{
					//We found an unconfigured target

					bFound			= true;
					iIndex			= i;
					dialog.m_Target	= target;
					enableMoveForward(true);
					break;
				}
			}

			if(bFound)
			{
				bFound = false;

				for(int i = 0; i < m_DeviceListTable.getRowCount(); i++)
				{
					BridgeTarget selectedDevice = (BridgeTarget)m_DeviceListTable.getValueAt(i, 4);

					if(selectedDevice.basicEquals(dialog.m_Target))
					{
						iIndex  = i;
						bFound  = true;
						break;
					}
				}

				if(bFound)
				{
					m_DeviceListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
					Trace.warn(new StringBuffer().append("****Should be selecting Index:  ").append(iIndex).append(".").toString());
					m_DeviceListTable.changeSelection(iIndex, 0, false, false);
					m_DeviceListTable.validate();
				}

				return target;
			}

			return target;
		}

		/**
		 * Each time the step appears, the first unconfigured target is selected, overriding any
		 * earlier choice.
		 */
		public void componentShown(ComponentEvent e)
		{
			findAndSelectNextUnconfig();
			validate();
		}

		public void componentResized(ComponentEvent e)
		{
			final String strTrace = "ConfigWizardDeviceSelectionPanel.componentResized";
			Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer().append("IN ").append(strTrace).append(".").toString());

			validate();

			Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer().append("OUT ").append(strTrace).append(".").toString());
		}
	}
	/**
	 * Cached Class objects for the table models' column classes, filled through class$ on first
	 * use.
	 */
	static Class class$java$lang$String;
	static Class class$java$lang$Integer;

	/**
	 * Lists the presented-port candidates. The list stays empty until setSelectedTarget picks the
	 * real iSCSI ports for an FC target, or the real FC ports otherwise.
	 */
	public static class PortListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		BridgeTarget m_SelectedTarget;
		Vector m_PresentedPortList;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;

		public PortListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			m_SelectedTarget = null;
			m_PresentedPortList = new Vector();
			// Three columns: select box, one-based port number, port name.
			columnNames = new String[] { BridgeConstants.getString("Port_Select"), BridgeConstants.getString("Port"), BridgeConstants.getString("Port_Info") };
			columnClasses = new Class[] { class$javax$swing$JCheckBox == null ? (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : class$javax$swing$JCheckBox, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String };			m_Table = table;
		}

		public void setSelectedTarget(BridgeTarget target)
		{
			m_SelectedTarget = target;

			// A target that is not Fibre gets the FC port list.
			if(m_SelectedTarget.isFibreTarget())
				m_PresentedPortList = dialog.m_Bridge.getRealiSCSIPortList();
			else
				m_PresentedPortList = dialog.m_Bridge.getRealFCPortList();

			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			int iRow = 0;

			iRow = m_PresentedPortList.size();

			return iRow;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Object getValueAt(int row, int col)
		{
			BridgePort port = (BridgePort)m_PresentedPortList.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				// The checkbox mirrors the table selection: it is true only for the row equal to
				// the table's selected row.
				case 0:
				{
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				case 1:
				{
					// Port numbers are shown one-based, so port 0 appears as "1".
					return new Integer(port.getPortNumber() + 1).toString();
				}
				case 2:
				{
					return port.getBridgePortNameString();
				}
			}

			return null;
		}
	}

	/**
	 * LUN rows of the dialog's current target, with columns for select box, LUN number, WWLUN and
	 * the BridgeLUN itself.
	 */
	public static class LUNListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		/**
		 * Refers to the dialog's port vector itself rather than a copy.
		 */
		Vector m_PortList;
		Vector m_LUNs;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;
		public LUNListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			m_PortList = this.dialog.m_PortVector;
			m_LUNs = null;
			columnNames = new String[] { BridgeConstants.getString("LUN_Select"), BridgeConstants.getString("LUN_Number"),
				BridgeConstants.getString("WWULN"), BridgeConstants.getString("LUN_Configured") };
			columnClasses = new Class[] { PresentationWizardDialog.class$javax$swing$JCheckBox == null ? (PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) : PresentationWizardDialog.class$javax$swing$JCheckBox,
				PresentationWizardDialog.class$java$lang$Integer == null ? (PresentationWizardDialog.class$java$lang$Integer = PresentationWizardDialog.class$("java.lang.Integer")) : PresentationWizardDialog.class$java$lang$Integer,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$javax$swing$JLabel == null ? (PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) : PresentationWizardDialog.class$javax$swing$JLabel };
			m_Table = table;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * Sets the given port as the presented port on every LUN in m_LUNs; m_LUNs must already
		 * have been filled.
		 */
		public void updatePresentedPort(BridgePort port)
		{
			BridgeLUN lun = null;

			for(int i = 0; i < m_LUNs.size(); i++)
			{
				lun = (BridgeLUN)m_LUNs.elementAt(i);
				lun.setPresentedPort(port);
			}

			fireTableDataChanged();
		}

		/**
		 * Loads the given target's LUNs and asks the table to reload.
		 */
		public void updateLUNList(BridgeTarget target)
		{
			BridgeLUN[] lunList = target.getLUNList();

			m_LUNs = new Vector();

			if(lunList != null)
				for(int i = 0; i < lunList.length; i++)
					m_LUNs.add(lunList[i]);

			fireTableDataChanged();
		}

		/**
		 * Rebuilds m_LUNs from the dialog's m_Target on every call and prints the count to stdout.
		 * getValueAt therefore reads m_LUNs as left by the most recent getRowCount or
		 * updateLUNList call.
		 */
		public int getRowCount()
		{
			int iRow = 0;

			BridgeLUN[] lunList = this.dialog.m_Target.getLUNList();

			m_LUNs = new Vector();

			if(lunList != null)
			{
				for(int i = 0; i < lunList.length; i++)
				{
					m_LUNs.add(lunList[i]);
				}
			}

			System.out.println(new StringBuffer().append("****Got ").append(m_LUNs.size()).append(" luns.****").toString());
			iRow = m_LUNs.size();

			return iRow;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		/**
		 * Column 3 returns the BridgeLUN object, which is what the selection listener and
		 * findAndSelectNextUnconfig read back.
		 */
		public Object getValueAt(int row, int col)
		{
			BridgeLUN lun = (BridgeLUN)m_LUNs.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				case 0:
				{
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				case 1:
				{
					return new Integer(lun.getLunNumber());
				}
				case 2:
				{
					return lun.getWWLUN();
				}
				case 3:
				{
					return lun;
				}
			}

			return null;
		}

		/**
		 * No cell is editable, so the checkbox editor installed on column 0 never opens.
		 */
		public boolean isCellEditable(int row, int column) {return false;}
	}

	/*
	 *	Table model for the device list panel
	 */
	public static class DeviceListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;

		/**
		 * Five columns: select box, one-based port number, vendor and product, WWN or iSCSI name,
		 * and the target itself.
		 */
		public DeviceListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			columnNames = new String[] { BridgeConstants.getString("Device_Select"), BridgeConstants.getString("Device_Port"), BridgeConstants.getString("Device_Info"), BridgeConstants.getString("Device_Name"), BridgeConstants.getString("Device_Configured") };
			columnClasses = new Class[] { PresentationWizardDialog.class$javax$swing$JCheckBox == null ? (PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) : PresentationWizardDialog.class$javax$swing$JCheckBox,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$javax$swing$JLabel == null ? (PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) : PresentationWizardDialog.class$javax$swing$JLabel };

			m_Table = table;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * One row per merged target.
		 */
		public int getRowCount()
		{
			int iRow = 0;
			iRow = this.dialog.m_TargetVector.size();

			return iRow;
		}

		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		public Class getColumnClass(int col)
		{
			return columnClasses[col];
		}

		public Object getValueAt(int row, int col)
		{
			BridgeTarget target = (BridgeTarget)this.dialog.m_TargetVector.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				case 0:
				{
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				// Port numbers are shown one-based.
				case 1:
				{
					return new Integer(target.getPortNumber() + 1).toString();
				}
				// Vendor and product come from the target's first LUN, joined by the localized
				// Space text; without LUNs the n/a text is shown twice.
				case 2:
				{
					BridgeLUN[] lunList = target.getLUNList();
					BridgeLUN lun = null;

					if(lunList != null && lunList.length > 0)
						lun = lunList[0];

					String targetString = null;

					if(lun != null)
					{
						targetString = new String(lun.getVendorID() + BridgeConstants.getString("Space") + lun.getProductID());
					}
					else
					{
						targetString = new String(BridgeConstants.getString("n_a") + BridgeConstants.getString("Space") + BridgeConstants.getString("n_a"));
					}

					return targetString;
				}
				// FC targets show their port WWN; any other target is cast to IscsiTarget and
				// shows its iSCSI name.
				case 3:
				{
					if(target instanceof FCBridgeTarget)
						return ((FCBridgeTarget)target).getPortWWN();
					else
						return ((IscsiTarget)target).getIscsiName();
				}
				// The target object itself, drawn by the JLabel-class renderer and compared in
				// findAndSelectNextUnconfig.
				case 4:
				{
					return target;
				}
			}

			return null;
		}
	}
}
