/*
 * Builds a Swing panel that shows one iSCSI target's details, and for iSCSI presented targets lets
 * the user change the CHAP enable flag and secret. Each constructor stores the bridge, port and
 * target, then jbInit lays out the labels and read-only fields and calls updateInformation to fill
 * them from the target and its first LUN. The Save button path in actionPerformed checks whether
 * the CHAP controls differ from the target, builds a QAPI_LIST_OF_PRESENTED_TARGETS request, shows
 * a modal password dialog, and posts a Com request with this panel as its handler. response later
 * receives the result: on success it updates the bridge sequence number and the target's CHAP
 * values; on a failed call it restores the controls through cancelChanges.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_PRESENTED_TARGETS;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class IscsiTargetInfoPanel extends JPanel implements ActionListener,
		ComResponse {

	
	
	/**
	 * Label texts are looked up once per class load, and the second argument is the text used when
	 * the key has no entry.
	 */
	private static final String HBA_ISCSI_NAME_LABEL = BridgeConstants
			.getString("label.iscsi_name", "iSCSI Name:");
	private static final String IP_ADDRESS_LABEL = BridgeConstants.getString(
			"label.ip_addr", "IP Address:");
	private static final String ISCSI_ALIAS_LABEL = BridgeConstants.getString(
			"label.iscsi_alias", "iSCSI Alias:");

	/**
	 * Skin key for the background colour of the image panel that jbInit adds below the information
	 * panel.
	 */
	private static final String ADAPTER_BACKGROUND_KEY = "adapter.background.color";
	/*******************************************************************************
	 * 
	 * Member Variables
	 * 
	 *******************************************************************************/

	private BorderLayout m_MainLayout = new BorderLayout();
            /**
             * Layout of the image panel; the image label is added to it at a location read from
             * the skin.
             */
            private BorderLayout m_GraphicLayout = new BorderLayout();
            private Bridge m_Bridge = null;
            private IscsiPort m_Port = null;
            /**
             * Target whose values fill the fields and whose CHAP state Save compares against;
             * response writes the saved CHAP values back into it.
             */
            private IscsiTarget m_Target = null;
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
			JPanel graphicjPanel = new JPanel();
			JLabel m_ImageLabel = new JLabel();
            JLabel m_ProductVendorLabel = null;
            JLabel m_ProductIDLabel = null;
            JLabel m_ProductRevisionLabel = null;
            JLabel m_AliasNameLabel = null;
            JLabel m_IPAddrNameLabel = null;
            JLabel m_IscsiNameLabel = null;
            JLabel m_PortLabel = null;
            JLabel m_ChapSecretLabel = null;

            JTextField m_ProductVendorTextField = null;
            JTextField m_ProductIDTextField = null;
            JTextField m_ProductRevisionTextField = null;
            JTextField m_AliasTextField = null;
            JTextField m_IpAddrTextField = null;
            JTextField m_IscsiNameField = null;
            JTextField m_PortTextField = null;
            JPasswordField m_ChapSecretTextField = null;
            JCheckBox m_ChapEnabledCheckBox = null;
            /**
             * Read by jbInit: when false, neither the Save button panel nor the image panel is
             * added to the bottom of the panel.
             */
            boolean m_bCreate = true;
            
            /**
             * Its clicks reach actionPerformed because jbInit registers this panel as its
             * listener.
             */
            JButton m_SavejButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();
	/*******************************************************************************
	 * 
	 * Construction and initialization
	 * 
	 * @param bridge the bridge owning the target
	 * @param port the iSCSI port
	 * @param target the iSCSI target to display
	 * 
	 *            The constructor. Build the gui panel and the details for the
	 *            target.
	 * 
	 *******************************************************************************/
	public IscsiTargetInfoPanel(Bridge bridge,IscsiPort port,IscsiTarget target) {
		// Any exception from jbInit is printed and swallowed, so a failure leaves a partly built
		// panel rather than failing construction.
		Trace.traceAt(Trace.LEVEL_MEM, "in IscsiTargetInfoPanel");
		m_Bridge = bridge;
		m_Port = port;
		m_Target = target;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out IscsiTargetInfoPanel created");
	}

	/*******************************************************************************
	 * 
	 * Construction and initialization
	 * 
	 * @param bridge the bridge owning the target
	 * @param port the iSCSI port
	 * @param target the iSCSI target to display
	 * @param bCreate whether to add the save button or the graphic panel
	 * 
	 *            The constructor. Build the gui panel and the details for the
	 *            target.
	 * 
	 *******************************************************************************/
	public IscsiTargetInfoPanel(Bridge bridge,IscsiPort port,IscsiTarget target,boolean bCreate) {
		// Same as the three-argument constructor, but it lets the caller choose whether the bottom
		// area is built.
		Trace.traceAt(Trace.LEVEL_MEM, "in IscsiTargetInfoPanel");
		m_Bridge = bridge;
		m_Port = port;
		m_Target = target;
		// Must be set before jbInit runs, because jbInit decides from it what to add to the bottom
		// of the panel.
		m_bCreate = bCreate;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out IscsiTargetInfoPanel created");
	}

	
	/*******************************************************************************
	 * 
	 * finalize
	 * 
	 * The destructor
	 * 
	 *******************************************************************************/
	 protected void finalize() throws Throwable {
	        // Drops references to the layouts, bridge, panels, labels and fields before calling
	        // the superclass finalizer; m_Port and m_Target are left as they are.
	        Trace.traceAt(Trace.LEVEL_MEM, "in IscsiTargetInfoPanel.finalize()");
	        m_MainLayout = null;
	        m_GraphicLayout = null;
	        m_Bridge = null;
	        infojPanel = null;
	        gridBagLayout = null;
	        graphicjPanel = null;
            m_ProductVendorLabel = null;
            m_ProductIDLabel = null;
            m_ProductRevisionLabel = null;
            m_AliasNameLabel = null;
            m_IPAddrNameLabel = null;
            m_IscsiNameLabel = null;
            m_PortLabel = null;
            m_ChapSecretLabel = null;

            m_ProductVendorTextField = null;
            m_ProductIDTextField = null;
            m_ProductRevisionTextField = null;
            m_AliasTextField = null;
            m_IpAddrTextField = null;
            m_IscsiNameField = null;
            m_PortTextField = null;
            m_ChapSecretTextField = null;
            m_ChapEnabledCheckBox = null;
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "out IscsiTargetInfoPanel.finalize()");
    }
	
	/*******************************************************************************
	 * 
	 * actionPerformed
	 * 
	 * This method is called to perform an action on the user interface.
	 *              
	 * 
	 *******************************************************************************/
	public void actionPerformed(ActionEvent e) {
		  // One listener serves both the CHAP check box and the Save button, so the source is
		  // matched by identity against each of them.
		  Object src = e.getSource();
		  
		  //Check box has changed
		  if( src == m_ChapEnabledCheckBox )
		  {
			  // Toggling the box enables the secret field to match, and reloads the stored secret,
			  // which discards anything typed into it before.
			  m_ChapSecretTextField.setEnabled(m_ChapEnabledCheckBox.isSelected());
			  m_ChapSecretTextField.setText(m_Target.getChapSecret());
		  }
		  else if( src == m_SavejButton)
		  {
			//Parse to see if a setting has been change
      		boolean bChanged = false;
      		// A change counts if either the enable flag or the secret text differs; for example, a
      		// target with CHAP off, the box newly checked and the secret untouched still gives
      		// bChanged true.
      		if( m_Target.isChapEnabled() != m_ChapEnabledCheckBox.isSelected())
      			bChanged = true;
      		// getPassword returns a char array, so it is wrapped in a String before it is compared
      		// with the target's stored secret.
      		if( !(m_Target.getChapSecret()).equals(new String (m_ChapSecretTextField.getPassword())))
      			bChanged = true;
            
      		if( bChanged )
      		{
	              // Holds the header and both target descriptions that are sent as the input
	              // object of the Com request.
	              QAPI_LIST_OF_PRESENTED_TARGETS targets = new QAPI_LIST_OF_PRESENTED_TARGETS();
	              // The presented target's discovered counterpart is cast to an FC target; its
	              // WWNs and port number fill the FC half of the request.
	              FCBridgeTarget fcTarget = (FCBridgeTarget)m_Target.getDiscoveredTargetReference();
		                      	
	              //Build the request structures
		          if( m_Target.isISCSITarget() )
		          { 
		            //Build iSCSI target request, Save secure dialog for auth
		        	QAPI_IS_PRESENTED_TARGET_INFO pFromIsTarget =  new QAPI_IS_PRESENTED_TARGET_INFO();
		        	// The secret has to fit the fixed CHAP buffer; if it is longer, an error
		        	// dialog is shown and nothing is sent.
		        	if( (m_ChapSecretTextField.getPassword()).length > pFromIsTarget.sChap.acChapSecret.length )
		        	{
		        		JOptionPane.showMessageDialog(this, BridgeConstants.getString("Unable_to_save_iscsi_pres_target"), BridgeConstants.getString("iSCSI_Presented_Target_Settings"), JOptionPane.ERROR_MESSAGE);
		        		return;
		        	}
	                // The dialog is modal, so setVisible below blocks until it closes; it is
	                // handed the request header, and the sequence number is written into that
	                // header only afterwards.
	                BridgePasswordDialog dlg = new BridgePasswordDialog (MainFrame.instance(), BridgeConstants.getString("secure_check_title"), true, targets.sHeader );
	              	dlg.setLocationRelativeTo(this);
	    			dlg.setVisible(true);	
	    			
	    			//Set the add parms
		            char[] ipCharArray = FormatUtils.shortArray2CharArray(m_Target.getIpAddr().getAddress(null), 4);
		            // Each System.arraycopy copies only the source length, so buffer elements past
		            // a shorter value keep their initial contents.
		            System.arraycopy(ipCharArray, 0, pFromIsTarget.acIpAddr, 0, ipCharArray.length);
		            System.arraycopy((m_Target.getIscsiName().toCharArray()), 0, pFromIsTarget.acIscsiName,0, ((m_Target.getIscsiName().toCharArray()).length));
		            System.arraycopy((m_ChapSecretTextField.getPassword()), 0, pFromIsTarget.sChap.acChapSecret,0, (m_ChapSecretTextField.getPassword()).length);
		            // The enable flag is sent as -1 when the box is checked and 0 when not;
		            // response later passes this same int to setChapEnabled.
		            if( m_ChapEnabledCheckBox.isSelected())
		            	pFromIsTarget.sChap.iChapEnable = -1;
		            else
		            	pFromIsTarget.sChap.iChapEnable = 0;
		        	// LUN count and portal are copied from the target as they are, so the request
		        	// keeps the target's current values.
		        	pFromIsTarget.iLunCount = m_Target.getLunCount();
		        	pFromIsTarget.iPortal = m_Target.getPortNumber();
		        	
		        	//Build fc target request
		        	QAPI_FC_PRESENTED_TARGET_INFO pToFcTarget = new QAPI_FC_PRESENTED_TARGET_INFO();
		            // Exactly 8 elements of the node and port WWNs are copied into the FC request
		            // fields.
		            System.arraycopy(fcTarget.getRawNodeWWN(), 0, pToFcTarget.acWwnn, 0, 8);
		            System.arraycopy(fcTarget.getRawPortWWN(), 0, pToFcTarget.acWwpn, 0, 8);
		            // The FC half uses the discovered target's own port number, not the presented
		            // target's.
		            pToFcTarget.iPortal = fcTarget.getPortNumber();
		            
		            //Set the target list data
		            targets.pFcTargetList = pToFcTarget;
		            targets.pIsTargetList = pFromIsTarget;
		        	targets.iTargetNodeDomain = 1;
		          }

		          //Set the bridge sequence number
		          targets.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
		          
		          //Create com request
		          Com iSCSiTargetCom = new Com(this,52,2,targets);
		          // Posting returns without the result, which arrives later in response; no UI
		          // state is changed here.
		          m_Bridge.getCOM().postRequest(iSCSiTargetCom);

      		}
      		else
      		{
      		    //Cancel and inform user they never modified the data
      		    JOptionPane.showMessageDialog(this,BridgeConstants.getString("No_Setting_s_to"), BridgeConstants.getString("Chap_iSCSI_Target_Save"), JOptionPane.INFORMATION_MESSAGE);
      		}
		  }
	}

	/**
	 * Builds the whole panel in this order: Save button, borders, labels and fields, grid
	 * placement, the optional CHAP row, the image panel, the bottom area, then the data fill and
	 * the minimum size. updateInformation must come after every field exists, because it writes
	 * into all of them.
	 */
	private void jbInit() throws Exception {
		// Set the main layout
		this.setLayout(m_MainLayout);
        
		//Build button
		m_SavejButton.setToolTipText("");
        // The button is always built, but jbInit adds it to the panel only for iSCSI presented
        // targets.
        m_SavejButton.setText("Save");
        m_SavejButton.addActionListener(this);
        m_ButtonjPanel.add(m_SavejButton);
        
		// Establish the border title for the device details
		TitledBorder settingsTitle = new TitledBorder(BridgeConstants.getString("General_Information"));

		// Establish the internal border to allow a space to show where the
		// outside border
		// title is displayed. Also space has been included for the settings.
		// boolean top, left, bottom, right space
		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);

		// Now make a compound border to combine the two settings
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,
				spaceBorder);

		//Set the labels for the iSCSI Target information
		m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_AliasNameLabel = new JLabel();
		m_IPAddrNameLabel = new JLabel();
		m_IscsiNameLabel = new JLabel();
		m_PortLabel = new JLabel();
		m_ChapSecretLabel = new JLabel();

		//Set the information to be displayed for the labels
		m_ProductVendorLabel.setText(BridgeConstants.getString("vendor_"));
		m_ProductIDLabel.setText(BridgeConstants.getString("prod_id_"));
		m_ProductRevisionLabel.setText(BridgeConstants.getString("prod_rev_"));
		m_AliasNameLabel.setText(ISCSI_ALIAS_LABEL);
		m_IPAddrNameLabel.setText(IP_ADDRESS_LABEL);
		m_IscsiNameLabel.setText(HBA_ISCSI_NAME_LABEL);
		m_PortLabel.setText(BridgeConstants.getString("Device_Port_"));
		m_ChapSecretLabel.setText(BridgeConstants.getString("Chap_Secret"));

		//Initialize text fields for the iSCSI Target information
		m_ProductVendorTextField = new JTextField();
		m_ProductIDTextField = new JTextField();
		m_ProductRevisionTextField = new JTextField();
		m_AliasTextField = new JTextField();
		m_IpAddrTextField = new JTextField();
		m_IscsiNameField = new JTextField();
		m_PortTextField = new JTextField();
		m_ChapSecretTextField = new JPasswordField();
		// The check box reports to actionPerformed so the secret field can be enabled or disabled
		// at once.
		m_ChapEnabledCheckBox = new JCheckBox(BridgeConstants.getString("Enable_Chap"));
		m_ChapEnabledCheckBox.addActionListener(this);
		
		//Initialize read only to the values
		m_ProductVendorTextField.setEditable(false);
		m_ProductIDTextField.setEditable(false);
		m_ProductRevisionTextField.setEditable(false);
		m_AliasTextField.setEditable(false);
		m_IpAddrTextField.setEditable(false);
		m_IscsiNameField.setEditable(false);
		m_PortTextField.setEditable(false);


		//Initialize border to values
		m_ProductVendorTextField.setBorder(null);
		m_ProductIDTextField.setBorder(null);
		m_ProductRevisionTextField.setBorder(null);
		m_AliasTextField.setBorder(null);
		m_IpAddrTextField.setBorder(null);
		m_IscsiNameField.setBorder(null);
		m_PortTextField.setBorder(null);
		
		//Set column sizes.
		m_ProductVendorTextField.setColumns(10);
		m_ProductIDTextField.setColumns(15);
		m_ProductRevisionTextField.setColumns(10);
		m_AliasTextField.setColumns(20);
		m_IpAddrTextField.setColumns(20);
		m_IscsiNameField.setColumns(35);
		m_PortTextField.setColumns(10);
		m_ChapSecretTextField.setColumns(35);
		
		//Set background
	    m_ProductVendorTextField.setBackground(this.getBackground());
	    m_ProductIDTextField.setBackground(this.getBackground());
	    m_ProductRevisionTextField.setBackground(this.getBackground());
	    m_AliasTextField.setBackground(this.getBackground());
	    m_IpAddrTextField.setBackground(this.getBackground());
	    m_IscsiNameField.setBackground(this.getBackground());
	    m_PortTextField.setBackground(this.getBackground());

		// Create layout to grid bag layout
		infojPanel.setLayout(gridBagLayout);

		//Define locations for the members
		GridBagConstraints gbc = new GridBagConstraints();
		// An empty panel in column 0 with weight 1.0 takes a share of spare width, so the labels
		// and values do not stretch to the left edge.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets.right =5;
		gbc.insets.left=5;
		infojPanel.add(new JPanel(), gbc);
		
		//Add fields to grid bag 
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		// weighty stays 1.0 for every later cell, so spare height is spread across all rows.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		infojPanel.add(m_ProductVendorLabel, gbc);
		// The constraints object is reused, so weightx 1.0 set for a value field carries over to
		// the label placed after it in the same row.
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		infojPanel.add(m_ProductVendorTextField, gbc);
		gbc.gridx = 3;
		infojPanel.add(m_ProductIDLabel, gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add(m_ProductIDTextField, gbc);
		gbc.gridx = 1;
		// Rows run 0, 2, 3, 4, 5 and 6; row 1 holds no component, so GridBagLayout gives it no
		// height.
		gbc.gridy = 2;
		infojPanel.add(m_ProductRevisionLabel, gbc);
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		infojPanel.add(m_ProductRevisionTextField, gbc);
		gbc.gridx = 3;
		infojPanel.add(m_IPAddrNameLabel, gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add(m_IpAddrTextField, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		infojPanel.add(m_AliasNameLabel, gbc);
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		// The alias field spans three columns, and gridwidth is set back to 1 straight after so
		// the next label takes one cell.
		gbc.gridwidth = 3;
		infojPanel.add(m_AliasTextField, gbc);
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 4;
		infojPanel.add(m_IscsiNameLabel, gbc);
		gbc.gridx = 2;
		// gridwidth is not reset after this, so the port label, the port field and the CHAP row
		// widgets are all placed with a width of 4.
		gbc.gridwidth = 4;
		infojPanel.add(m_IscsiNameField, gbc);
		gbc.gridy = 5;
		gbc.gridx = 1;
		infojPanel.add(m_PortLabel, gbc);
		gbc.gridx = 2;
		infojPanel.add(m_PortTextField, gbc);
		// The CHAP row is shown only for a target that is both iSCSI and presented;
		// updateInformation and the Save button use the same test.
		if( m_Target.isISCSITarget() && m_Target.isPresentedTarget())
		{
			gbc.gridy = 6;
			gbc.gridx = 1;
			infojPanel.add(m_ChapEnabledCheckBox, gbc);
			gbc.gridx = 2;
			infojPanel.add(m_ChapSecretLabel, gbc);
			gbc.gridx = 3;
			infojPanel.add(m_ChapSecretTextField, gbc);
		}
			
		// Set a border on the panel
		infojPanel.setBorder(settingsBorder);
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
        Color color = SkinConstants.getColor( ADAPTER_BACKGROUND_KEY, SkinConstants.DEFAULT_COLOR);
        String location  = SkinConstants.getString( "adapter.app.image.location");
        // A missing or empty skin location falls back to BorderLayout.CENTER for the image.
        if( location  == null 
                || location.equalsIgnoreCase( "" ))
        {
            location  = BorderLayout.CENTER;
        }
		graphicjPanel.setBackground( color);
		graphicjPanel.setLayout(m_GraphicLayout);
		graphicjPanel.add(m_ImageLabel, location);
		m_ImageLabel.setBackground( color);

		// Add the panel for the iSCSI PResented information to the display
		add(infojPanel, BorderLayout.CENTER);
		
		//Check if we should add save button for the chap
		if( m_bCreate && m_Target.isPresentedTarget() && m_Target.isISCSITarget())
			add(m_ButtonjPanel, BorderLayout.SOUTH);
		
		// Add the graphical image to the display
		else if( m_bCreate)
			add(graphicjPanel, BorderLayout.SOUTH);

		// Establish the information to the panel
		updateInformation();

		// Limit the size of the panel
		setMinimumSize(this.getPreferredSize());

	}

	 /**
	 * 
	 * 
	 * compareDeviceInfo
	 * 
	 * This method is called to compare this target with another and highlight
	 * the fields that differ.
	 * 
	 * @param target the target to compare with
	 * @param color the color used for differing fields
	 * 
	 *******************************************************************************/
	public void compareDeviceInfo(IscsiTarget target,Color color)
	{
		// Sets the text colour of each field whose value differs from the other target: alias and
		// IP address are compared ignoring case, the iSCSI name exactly. Colours are never reset
		// here, and the product fields and port are not compared.
		String Alias = m_Target.getIscsiAlias();
        if (!Alias.equalsIgnoreCase(target.getIscsiAlias()) )
        {
        	m_AliasTextField.setForeground(color);
        }
        String address = m_Target.getIpAddr().toString();
        if( !address.equalsIgnoreCase(target.getIpAddr().toString()))
        {
        	m_IpAddrTextField.setForeground(color);
        }
        String iscsiName = m_Target.getIscsiName();
        if( !iscsiName.equals(target.getIscsiName()))
        {
        	m_IscsiNameField.setForeground(color);
        }
	}
	
	 /**
	 * cancelChanges 
	 * 
	 * Cancel Chap changes
	 *              
	 * 
	 *******************************************************************************/
	public void cancelChanges()
	{
	  // Restores the CHAP controls to the target's stored state: the box follows isChapEnabled,
	  // the secret field is enabled only when CHAP is on, and the stored secret is reloaded in
	  // both cases.
	  m_ChapEnabledCheckBox.setSelected(m_Target.isChapEnabled());
      if (m_Target.isChapEnabled() )
      {
    	  m_ChapSecretTextField.setEnabled(true);
    	  m_ChapSecretTextField.setText(m_Target.getChapSecret());
      }
      else
      {
    	  m_ChapSecretTextField.setEnabled(false);
    	  m_ChapSecretTextField.setText(m_Target.getChapSecret());
      }
	}
	   /**
	    * 
	    * response
	    * 
	    * This method is called by Com layer with result
	    *  
	    * @param com
	    * 
	    */
	   public void response(Com com)
	   {
	      // The reply is decoded only when the call reports error code 0 and returned an output
	      // object; every other case goes to the recovery branch below.
	      if (com.getErrorCode() == 0 &&
	          com.getOutputObject() != null)
	      {
	         switch(com.getRequest())
	         {        	    
	            //Response: Setting CHAP values for iSCSI
	            case 52:
	               // The output is the bridge status, and the input object is the same request
	               // actionPerformed posted, so the saved CHAP values are read back from it.
	               pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
	               QAPI_LIST_OF_PRESENTED_TARGETS chapSetting = (QAPI_LIST_OF_PRESENTED_TARGETS)com.getInputObject();
	              
	               // Logged at warning level so the status fields of every CHAP save appear in the
	               // trace.
	               Trace.traceAt(Trace.LEVEL_WARN, "Set bridge iSCSI Presented Target CHAP Settings from Bridge:  " + m_Bridge.getBridgeName()+ "\n"
	                       + "Presented Target Port #: " +  m_Target.getPortNumber() + ", IP=" + m_Target.getIpAddr() +"."+ "\n" 
	                       + "response.value.acStatus:" + response.value.acStatus + "\n"
	                       + "response.value.iStatus:" + response.value.iStatus + "\n"
	                       + "response.value.iSequenceNumber:" + response.value.iSequenceNumber + "\n"
	                       + "response.value.iValidSize:" + response.value.iValidSize
	               );
	              
	               // A status of 0 means success; only then are the bridge and target updated.
	               if( response.value.iStatus == 0 )
	               {
	            	 // The bridge adopts the sequence number returned in the reply, so the next
	            	 // request carries the current value.
	            	 m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);
	            	 
	            	 //Set the values on the local iSCSI Target passed in the response
	            	 m_Target.setChapEnabled(chapSetting.pIsTargetList.sChap.iChapEnable);
	            	 // The secret buffer has a fixed length; trim removes trailing characters at
	            	 // or below U+0020, including zero chars, so a buffer holding "abc" followed
	            	 // by zero chars gives "abc".
	            	 m_Target.setChapSecret(new String(chapSetting.pIsTargetList.sChap.acChapSecret).trim());
	            	 
	                 // Dialogs are queued with invokeLater so they open on the Swing event thread,
	                 // whichever thread delivers the response.
	                 SwingUtilities.invokeLater(new Runnable() 
	                 {
	                    public void run() {
	                    	//Inform the user that the operation was successful
	                       JOptionPane.showMessageDialog(MainFrame.instance(), BridgeConstants.getString("iscsi_pres_target_settings_save_complete"), BridgeConstants.getString("iSCSI_Presented_Target_Settings"), JOptionPane.INFORMATION_MESSAGE);
	                    }
	                 });
 
	               }
	               else
	               {
	               	   // 13: invalid password
	               	   if( response.value.iStatus == 13)
	               	   {
		                 // On a non-zero status only a message is shown; the target keeps its old
		                 // CHAP values and the controls keep what the user entered.
		                 SwingUtilities.invokeLater(new Runnable() 
		                 {
		                    public void run() {
		                       JOptionPane.showMessageDialog(MainFrame.instance(), BridgeConstants.getString("iscsi_pres_target_fail_invalid_pwd"),BridgeConstants.getString("iSCSI_Presented_Target_Settings"), JOptionPane.ERROR_MESSAGE);
		                    }
		                 });
	               	   }
	               	   // 8: invalid sequence number
	               	   else if( response.value.iStatus == 8)
	               	   {
			                 SwingUtilities.invokeLater(new Runnable() 
			                 {
			                    public void run() {
			                       JOptionPane.showMessageDialog(MainFrame.instance(), BridgeConstants.getString("iscsi_pres_target_fail_invalid_seq"),BridgeConstants.getString("iSCSI_Presented_Target_Settings"), JOptionPane.ERROR_MESSAGE);
			                    }
			                 });
	               	   }
	               	   else
	               	   {
		                 // Any status other than 0, 13 or 8 gets the general save-failure message.
		                 SwingUtilities.invokeLater(new Runnable() 
		                 {
		                    public void run() {
		                       JOptionPane.showMessageDialog(MainFrame.instance(), BridgeConstants.getString("Unable_to_save_iscsi_pres_target"),BridgeConstants.getString("iSCSI_Presented_Target_Settings"), JOptionPane.ERROR_MESSAGE);
		                    }
		                 });

	               	   }
	               }
	               
	               break;
	            // Only request 52 is posted by this panel; any other code just logs a warning.
	            default: Trace.warn("Unhandled Com Response in IscsiTargetInfoPanel!");
	         }
	      }
	      else
	      {
	         // The two checks are separate, so a call that fails with no output runs cancelChanges
	         // twice, which leaves the same result.
	         if( com.getErrorCode() != 0)
	         {
	            //Issue on why comm failed, set the panel values back to what they were
	            Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
	            // Puts the CHAP controls back to the target's stored state after a failed call,
	            // since the target was not changed.
	            cancelChanges();
	         }
		     if( com.getOutputObject() == null  )
		     {
                 Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
                 cancelChanges();
		     }
	      }
	   }
	   
	
	/*******************************************************************************
	 * 
	 * updateInformation
	 * 
	 * This routine displays the devices information
	 * 
	 * 
	 *******************************************************************************/
	public void updateInformation() {

		//Set the alias
		m_AliasTextField.setText(m_Target.getIscsiAlias());
		 
		//Set the IP Address
		m_IpAddrTextField.setText(m_Target.getIpAddr().toString());

		//Set the iSCSI Name
		m_IscsiNameField.setText(m_Target.getIscsiName());
		// The name field is at least 35 columns wide and grows to the name's length: a
		// 50-character name gives 50 columns, a 20-character one stays at 35.
		int iIscsiNameWidth = m_Target.getIscsiName().length();
		int colWidth = (iIscsiNameWidth > 35 ? iIscsiNameWidth : 35);
		m_IscsiNameField.setColumns(colWidth);
		
		//Set the port
		m_PortTextField.setText(m_Target.getPortNumberDisplayString());

		//If its an iSCSI presented target get other data
		if( m_Target.isISCSITarget() && m_Target.isPresentedTarget())
		{
			// CHAP controls are loaded only for iSCSI presented targets, the same case in which
			// jbInit places them.
			m_ChapEnabledCheckBox.setSelected(m_Target.isChapEnabled());
            if (m_Target.isChapEnabled() )
            {
        	  m_ChapSecretTextField.setEnabled(true);
        	  m_ChapSecretTextField.setText(m_Target.getChapSecret());
            }
            else
            {
        	  m_ChapSecretTextField.setEnabled(false);
        	  m_ChapSecretTextField.setText(m_Target.getChapSecret());
            }
		}

		//Get the first available lun for additional data
		 BridgeLUN[] luns = m_Target.getLUNList();
		 BridgeLUN lun = null;
		 if(luns != null )
		 {
			lun = luns[0];
			
			//Set the formatted specifics about the lun
			m_ProductVendorTextField.setText(lun.getVendorID());
			m_ProductIDTextField.setText(lun.getProductID());
			m_ProductRevisionTextField.setText(lun.getRevisionLevel());
         } 
		 else 
		 {
			// "N/A" is the default text used when the "n_a" key has no entry.
			m_ProductVendorTextField.setText(BridgeConstants.getString("n_a", "N/A"));
			m_ProductIDTextField.setText(BridgeConstants.getString("n_a", "N/A"));
			m_ProductRevisionTextField.setText(BridgeConstants.getString("n_a", "N/A"));
		 }

		
	}
}
