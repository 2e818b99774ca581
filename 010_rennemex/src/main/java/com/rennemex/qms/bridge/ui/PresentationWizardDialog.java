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

public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
    /* Strings */
    public final String WIZARD_TARGET_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Target_Selection_Step");
    public final String WIZARD_LUN_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Lun_Selection_Step");
    public final String WIZARD_INITIATOR_SELECTION_PANEL = BridgeConstants.getString("Presentation_Wizard_Initiator_Selection_Step");
    public final String WIZARD_TARGET_CONFIRM_PANEL = BridgeConstants.getString("Presentation_Wizard_Confirm__Step");
    public final String WIZARD_TARGET_STATUS_PANEL = BridgeConstants.getString("Presentation_Wizard_Status_Step");
    public final String WIZARD_TARGET_FINISH_PANEL = BridgeConstants.getString("Presentation_Wizard_Finish_Step");
    public final String WIZARD_NULL_PANEL = new String("");
    Bridge m_Bridge = null;
    private Vector m_PortVector = null;
    private Vector m_TargetVector = null;
    BridgePort m_Port = null;
    BridgeTarget m_Target = null;
    BridgeLUN m_LUN = null;
    BridgeInitiator m_Initiator = null;

    ConfigWizardUtilities utilities;
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
    // COLLECTION SUPPORT
    transient Vector changeClients = new Vector();

    Vector m_PresentedPortVector = new Vector();

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    private PresentationWizard m_PresentationWizard = null;


    // BridgeConnectionListener
    public void bridgeConnected(Bridge inbridge) {}

    public void bridgeDisconnected(Bridge inbridge) 
    {
        // Bridges are matched by name, ignoring case. Only the loss of this dialog's own bridge
        // closes it.
        if (inbridge.getBridgeName().equalsIgnoreCase(m_Bridge.getBridgeName()))
        {    
             setVisible(false);
             dispose();
        }
    }


    public PresentationWizardDialog(Frame parent, String title, boolean modal, Bridge bridge,
                           Vector portvector ) 
    {
        super(parent, title, modal);

        // The listener is removed only in finalize, so notifications keep arriving until the
        // dialog is collected.
        m_Connections.addConnectionListener(this);
        
        m_Bridge = bridge;

        int icount;


        // Copy the port vector
        m_PortVector = new Vector();
        // Copy the vector so later changes to the caller's vector don't alter the dialog's port
        // list. The ports themselves are shared.
        for (icount = 0;icount < portvector.size();icount++)
        {
            BridgePort port = (BridgePort)portvector.elementAt(icount); 
            m_PortVector.addElement(port);
        }

        // Pull together all targets from all ports and remove duplicates
        m_TargetVector = new Vector();
        // Merge the targets of every port into one list. FC targets count as the same when their
        // port WWNs match and iSCSI targets when their iSCSI names match, both ignoring case. The
        // first one seen is kept. An FC target and an iSCSI target are never treated as
        // duplicates, and a target of any other type is always added.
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
                if (bFound == false)
                {    
                    m_TargetVector.add(target);
                }
            }
        }

        setResizable(false);

        // The wizard receives this dialog, so it is created only after the port and target lists
        // are built.
        m_PresentationWizard = new PresentationWizard(this);


        // A layout failure is printed and swallowed. The dialog still gets its size and position
        // below.
        try	
        {		
            jbInit();
            pack();		
        } 
        catch (Exception e) 
        {		
            e.printStackTrace();	
        }
        // Overrides the packed size, giving a fixed 780x500 window at 100,100. It cannot be
        // resized (set above).
        setBounds(100, 100, 780, 500);
    }


   void jbInit() throws Exception 
   {		
        panel1.setLayout(borderLayout1);
        // Added without a constraint, so the BorderLayout content pane places it in the centre.
        getContentPane().add(panel1);

        getContentPane().add(HBAConstants.getString("Center"), m_PresentationWizard);
    }



    protected void finalize() throws Throwable 
    {
        m_Connections.removeConnectionListener(this);
        m_Bridge = null;
        super.finalize();
    }

    public boolean isCanceled() 
    {
        return (m_PresentationWizard.isCanceled());
    }

    public boolean isFinished() 
    {
        return(m_PresentationWizard.isFinished());
    }

	/**
	 * Builds the device summary panel. Vendor, product and revision come from the target's first
	 * LUN, not from passedlun. They show n/a when the target has no LUNs.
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
		// A plain-style copy of the label's default font at the same size. It is shared by every
		// value label.
		Font labelFont = new Font(baseFont.getName(), Font.PLAIN, baseFont.getSize());
		labelValue.setForeground(Color.black);
		labelValue.setFont(labelFont);
		
		gbc.gridx = 1;
		// Wider right inset after each value, to separate the label/value pairs on row 0.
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
		
		// Rows 1 to 3 depend on the target type. Each label spans two columns and its value starts
		// at column 2. For any other target type gridy stays 0, so the port and LUN rows below
		// land on rows 1 and 2.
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
		// Port and LUN rows are appended after the last row used, e.g. rows 4 and 5 for an FC
		// target when both are given.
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

		if (passedlun != null)
		{
			gbc.gridy++;
			gbc.gridx = 0;
			label = new JLabel(BridgeConstants.getString("LUN_Wizard_LUN_Info"));
			panel.add(label, gbc);
			gbc.gridx = 2;
			StringBuffer sb = new StringBuffer();
			// Shown as the LUN number, a dash, then the WWLUN, e.g. 3 becomes "3-" followed by the
			// WWLUN.
			labelValue = new JLabel(sb.append(passedlun.getLunNumber()).append("-").append(passedlun.getWWLUN()).toString());
			labelValue.setForeground(Color.black);
			labelValue.setFont(labelFont);
			panel.add(labelValue, gbc);			
		}
		return panel;
	}

    /**
     * Drops pending map changes on every initiator of every LUN, across all iSCSI and FC ports of
     * the bridge. This is wider than the ports passed to this dialog. Null port, target and LUN
     * arrays and null entries are skipped.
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
		// A client is registered at most once. Adding it again has no effect.
		if (changeClients != null && !changeClients.contains(updatedpresentationchanges)) 
		{
			changeClients.add(updatedpresentationchanges);
		}
	}

	
	public void deregisterForPresentationChangeUpdates( UpdatedPresentationChanges updatedpresentationchanges ) 
	{
		if (changeClients != null && changeClients.contains(updatedpresentationchanges)) 
		{
			changeClients.remove(updatedpresentationchanges);
		}
	}


	// COLLECTION SUPPORT
	public void fireUpdatedPresentationChanges(int ichange, BridgeTarget target, int ilun )
	{
		// Dispatch works from a snapshot, so a client may register or deregister during the loop
		// without disturbing it.
		Object[] localarray = changeClients.toArray(); 

		for (int i = 0;i < localarray.length;i++) 
        {
			((UpdatedPresentationChanges)localarray[i]).updatedPresentationChanges(m_Bridge, target, ilun, ichange );
		}
    }


    /**
     * Stand-alone harness: one default iSCSI port and one FC port with blank eight-character WWNs,
     * on a bridge named "virtual".
     */
    public static void main (String args[])
    {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension frameSize = new Dimension(630, 430);
        frame.setSize(frameSize);
        Dimension screenSize =  frame.getToolkit().getScreenSize();
        // Centre the frame. On a 1920x1080 screen the 630x430 frame goes to (645, 325).
        frame.setLocation((screenSize.width-frameSize.width)/2,
          (screenSize.height-frameSize.height)/2);

        Vector ports = new Vector();
        ports.add(new IscsiPort());
        char[] wwn = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
        ports.add(new FCBridgePort((short)0, (short)0, 0, "hwtype", "sn", "fwv", "ddv", (short)0, wwn, wwn, wwn));

        PresentationWizardDialog dlg = new PresentationWizardDialog(frame, "Create virtual circuit", true, new Bridge("virtual"), ports);
        dlg.setVisible(true);
        // The dialog is modal, so this runs only after it closes.
        frame.dispose();
    }
}
