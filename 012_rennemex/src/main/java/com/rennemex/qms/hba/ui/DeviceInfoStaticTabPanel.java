/*
 * Shows one target device of a host adapter as read-only text fields under an adapter header, with
 * an optional skin image and, when allowed, an editor for the device's maximum target link rate.
 * jbInit builds the widgets and registers the panel for rate notices unless the host is a
 * ProtoHost. It then calls updateInformation to fill the fields from the Host, Adapter and Device
 * given to the constructor. Save turns the combo position into a link value, posts request 62 on
 * the host's COM thread and disables the editor; response then stores or reverts the rate and
 * enables it again. iiDMAChanged keeps the combo in step with rate changes the host reports for
 * the same node and port.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.DataRateSpeedMapper;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.iiDMAListener;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse so posted requests call back into response, and iiDMAListener so the host
 * can push rate changes. The Host, Adapter and Device are read again by most methods after
 * construction, so they must stay non-null.
 */
public class DeviceInfoStaticTabPanel extends JPanel implements ComResponse, iiDMAListener
{
	/**
	 * Skin key for the background color of the graphic panel and its image label, read with
	 * SkinConstants.DEFAULT_COLOR passed as the fallback argument.
	 */
	private final static String ADAPTER_BACKGROUND_KEY = "adapter.background.color";
    private BorderLayout m_MainLayout = new BorderLayout();
    private BorderLayout m_GraphicLayout = new BorderLayout();
    private Host m_Host = null;
    private Adapter m_Adapter = null;
    private Device m_Device = null;

    /**
     * mainjPanel holds infojPanel in its center and, when the rate editor is allowed, iiDMAjPanel
     * at its south; mainjPanel itself fills the center of this panel.
     */
    JPanel mainjPanel = new JPanel();
    JPanel infojPanel = new JPanel();
    JPanel iiDMAjPanel = new JPanel();
    
    GridBagLayout gridBagLayout = new GridBagLayout(); 
    BorderLayout mainBorderLayout = new BorderLayout();
    JPanel graphicjPanel = new JPanel();
    AdapterInfoTopPanel m_HeaderPanel = null;
    JLabel m_ImageLabel = new JLabel();
    
    // general information
    JLabel m_ProductVendorLabel = null;
    JLabel m_ProductIDLabel = null;
    JLabel m_ProductRevisionLabel = null;
    JLabel m_NodeNameLabel = null;
    JLabel m_PortNameLabel = null;
    /**
     * The serial label built here is kept and only gets its text in jbInit, while the serial text
     * field built here is replaced by a new one in jbInit.
     */
    JLabel m_SerialNumberLabel = new JLabel();
    JLabel m_PortIDLabel = null;
    JTextField m_ProductVendorTextField = null;
    JTextField m_ProductIDTextField = null;
    JTextField m_ProductRevisionTextField = null;
    JTextField m_NodeNameTextField = null;
    JTextField m_PortNameTextField = null;
    JTextField m_PortIDTextField = null;
    JTextField m_SerialNumberTextField = new JTextField();
    
    /**
     * True by default and with the three-argument constructor, so jbInit adds the skin image panel
     * at the bottom; false leaves it out.
     */
    boolean m_bCreate = true;
    
    
    JPanel savejPanel = new JPanel();
    JButton savejButton = new JButton();
    
    // iiDMA
    GridBagLayout m_MainiiDMAgridBagLayout = new GridBagLayout();
    JLabel dataRatejLabel = new JLabel();
    JComboBox dataRatejComboBox = new JComboBox();
    /**
     * m_iiDMAMainjPanel holds the rate label and combo side by side, and m_ButtonjPanel holds the
     * Save button below them inside iiDMAjPanel.
     */
    JPanel m_iiDMAMainjPanel = new JPanel();
    JPanel m_ButtonjPanel = new JPanel();
    BorderLayout m_iiDMABorderLayout = new BorderLayout();
    JButton m_SavejButton = new JButton();
    /**
     * Subsystem ID table consulted twice: once to decide whether the rate editor is shown, and
     * again on Save to decide whether the request is posted.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    /**
     * Constructor
     *
     * @param host
     * @param adapter
     * @param device
     */
    public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in DeviceInfoStaticTabPanel");
        
        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;

        try 
        {
            // Any exception from jbInit is only printed, so a caller can receive a partly built
            // panel, for example with empty fields or no rate editor.
            jbInit();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
        Trace.traceAt(Trace.LEVEL_MEM, "out DeviceInfoStaticTabPanel created");
    }
    
    /**
     * Constructor
     *
     * @param host
     * @param adapter
     * @param device
     * @param bCreate whether the graphic panel is added
     */
    public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device, boolean bCreate)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in DeviceInfoStaticTabPanel");
        
        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;
        // Must be set before jbInit, which reads it to decide whether the graphic panel is added.
        m_bCreate = bCreate;

        try 
        {
            jbInit();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
        Trace.traceAt(Trace.LEVEL_MEM, "out DeviceInfoStaticTabPanel created");
    }

    /**
     * The adapter argument is not read; the device is matched only by node and port name, ignoring
     * case.
     */
    public void iiDMAChanged(int adapter, String node, String port, int link)
	{
	    if ( m_Device.getNodeName().equalsIgnoreCase( node ) &&
	         m_Device.getPortName().equalsIgnoreCase( port ) )
	    {
	        // Nothing happens when the combo already shows the position for link, so a repeated
	        // notice is harmless. When it differs, the combo and Save are also enabled, which
	        // makes a device whose rate was unknown at build time (-1) editable and ends the
	        // disabled state left by a pending Save.
	        if ( dataRatejComboBox.getSelectedIndex() != DataRateSpeedMapper.getValueLocation( link ) )
	        {
	            dataRatejComboBox.setSelectedIndex( DataRateSpeedMapper.getValueLocation( link ) );
	            dataRatejComboBox.setEnabled( true );
	            m_SavejButton.setEnabled( true );
	            validate();
	        }
	    }
	}
    
    /**
     * finalize
     *
     * @throws Throwable
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in DeviceInfoStaticTabPanel.finalize()");

        // The host is unregistered first because m_Host is set to null below.
        m_Host.removeiiDMAListener( this );

        m_MainLayout = null;
        m_GraphicLayout = null;
        m_Host = null;
        mainjPanel = null;
        infojPanel = null;
        iiDMAjPanel = null;
        gridBagLayout = null;
        graphicjPanel = null;
        m_HeaderPanel = null;
        m_ProductVendorLabel = null; 
        m_ProductIDLabel = null;
        m_ProductRevisionLabel = null;
        m_NodeNameLabel = null;
        m_PortNameLabel = null;
        m_PortIDLabel = null;
        m_SerialNumberLabel = null;
        m_ProductVendorTextField = null;
        m_ProductIDTextField = null;
        m_ProductRevisionTextField = null;
        m_NodeNameTextField = null;
        m_PortNameTextField = null;
        m_PortIDTextField = null;
        m_SerialNumberTextField = null;
        dataRatejComboBox = null;
        dataRatejLabel = null;
        
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "out DeviceInfoStaticTabPanel.finalize()");
    }

    /**
     * Called back for requests this panel posts through the host's ComThread; request 62 is the
     * only one handled.
     */
    public void response(Com com)
	{
		// Only a zero error code with output data goes to the switch. Otherwise the reply is
		// traced, and the controls disabled by the save click are enabled again.
		if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
		{
			switch (com.getRequest())
			{
				// set remote target port link speed
				case 62:
					{
						// The output of request 62 is read as a pointer wrapper whose value field
						// carries the status and the link used below.
						final PREMOTE_TARGET_PORT_LINK_SPEED entry = (PREMOTE_TARGET_PORT_LINK_SPEED)com.getOutputObject();
						// On a good status the device takes the link from the reply, not the
						// combo's choice, and the combo moves to that link's position, so the
						// display follows what the reply reports.
						if( ComUtil.isGoodStatus( entry.value.status ) )
						{
						    m_Device.setiiDMA( entry.value.iLink, false );
                            m_Device.applyiiDMA();
						    dataRatejComboBox.setSelectedIndex( DataRateSpeedMapper.getValueLocation( entry.value.iLink ) );
						}
						else
						{
							// authentication failure
							if ( entry.value.status.iStatus == -3 )
							{
								// Status -3 is handled as an authentication failure: clearing the
								// host's security context makes the next Save open the password
								// dialog instead of reusing the rejected context.
								m_Host.setSecurityContext( null );
								JOptionPane.showMessageDialog( this, HBAConstants.getString("fibre_iidma_unable_to_save_password"),
										                       HBAConstants.getString("iiDMA_Modification"), JOptionPane.ERROR_MESSAGE );
								Trace.warn( "Com request " + com.getRequest() + " Failed." );
								// Both failure paths put the combo back on the rate the device
								// still holds, since setiiDMA was not called for this reply.
								dataRatejComboBox.setSelectedIndex( DataRateSpeedMapper.getValueLocation( m_Device.getiiDMA() ) );
							}
							else
							{
	    						JOptionPane.showMessageDialog( this, HBAConstants.getString("fibre_iidma_unable_to_save"),
			                                                   HBAConstants.getString("iiDMA_Modification"), JOptionPane.ERROR_MESSAGE );
								Trace.warn( "Com request " + com.getRequest() + " Failed." );
								dataRatejComboBox.setSelectedIndex( DataRateSpeedMapper.getValueLocation( m_Device.getiiDMA() ) );
							}
						}
						
						// Enabled again for every outcome of request 62, undoing the disable done
						// when Save was pressed.
						dataRatejComboBox.setEnabled( true );
						m_SavejButton.setEnabled( true );
	                    validate();
					}
					break;
					
				default:
					Trace.warn("Got Unhandled COM response!");
					break;
			}  
		}
		else
		{
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
			// Error replies and empty replies also enable the editor again; here the combo keeps
			// the user's last choice rather than reverting.
			dataRatejComboBox.setEnabled( true );
			m_SavejButton.setEnabled( true );
			validate();
		}
	}
    
    /**
     * Builds everything in a fixed order: combo items before any setSelectedIndex, and the header
     * panel before updateInformation, which writes into it.
     */
    private void jbInit() throws Exception
    {
        // setup the data rate combo box
        dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_0_data_rate" ) );
        // Three rate entries are always present and a fourth only for 8G adapters.
        // DataRateSpeedMapper converts between these positions and link values, so its positions
        // must match this order; setSelectedIndex throws IllegalArgumentException for a position
        // past the last item, for example position 3 when only three items exist.
        dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_1_data_rate" ) );
        dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_3_data_rate" ) );
        if ( AdapterSubSystemIDUtils.is8GAdapter(m_Adapter) )
        {
            dataRatejComboBox.addItem( HBAConstants.getString( "fibre_nvram_4_data_rate" ) );
        }
        
        // A ProtoHost gets no listener, so this panel receives no iiDMAChanged calls from it.
        if( !(m_Host instanceof ProtoHost) )
        {
            m_Host.addiiDMAListener( this );
        }
        
        this.setLayout(m_MainLayout);
        // Both titled borders get a 5-pixel inner margin by wrapping an EmptyBorder in a
        // CompoundBorder.
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle,spaceBorder);
        
        // iiDMA Border
        TitledBorder iiDMATitle = new TitledBorder(HBAConstants.getString("iiDMA_Settings"));
        EmptyBorder iiSpaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder iiDMABorder = new CompoundBorder(iiDMATitle,iiSpaceBorder);

        // general information
        m_ProductVendorLabel = new JLabel();
        m_ProductIDLabel = new JLabel();
        m_ProductRevisionLabel = new JLabel();
        m_NodeNameLabel = new JLabel();
        m_PortNameLabel = new JLabel();
        m_PortIDLabel = new JLabel();

        m_ProductVendorLabel.setText(HBAConstants.getString("vendor_"));
        m_ProductIDLabel.setText(HBAConstants.getString("prod_id_"));
        m_ProductRevisionLabel.setText(HBAConstants.getString("prod_rev_"));
        m_NodeNameLabel.setText(HBAConstants.getString("Device_Node_Name_"));
        m_PortNameLabel.setText(HBAConstants.getString("Device_Port_Name_"));
        m_PortIDLabel.setText(HBAConstants.getString("Device_Port_ID_"));
        m_SerialNumberLabel.setText(HBAConstants.getString("Serial_Number_"));
        
        m_ProductVendorTextField = new JTextField();
        m_ProductIDTextField = new JTextField();
        m_ProductRevisionTextField = new JTextField();
        m_NodeNameTextField = new JTextField();
        m_PortNameTextField = new JTextField();
        m_PortIDTextField = new JTextField();
        m_SerialNumberTextField = new JTextField();
        
        // Read-only, borderless fields painted in the panel background look like labels while
        // still letting the user select the text.
        m_ProductVendorTextField.setEditable(false);
        m_ProductIDTextField.setEditable(false);
        m_ProductRevisionTextField.setEditable(false);
        m_NodeNameTextField.setEditable(false);
        m_PortNameTextField.setEditable(false);
        m_PortIDTextField.setEditable(false);
        m_SerialNumberTextField.setEditable(false);
        
        m_ProductVendorTextField.setBorder(null);
        m_ProductIDTextField.setBorder(null);
        m_ProductRevisionTextField.setBorder(null);
        m_NodeNameTextField.setBorder(null);
        m_PortNameTextField.setBorder(null);
        m_PortIDTextField.setBorder(null);
        m_SerialNumberTextField.setBorder(null);
        
        // Column counts set preferred widths in characters; the serial field is widest because it
        // spans three grid columns.
        m_ProductVendorTextField.setColumns(10);
        m_ProductIDTextField.setColumns(20);
        m_ProductRevisionTextField.setColumns(10);
        m_NodeNameTextField.setColumns(20);
        m_PortNameTextField.setColumns(20);
        m_PortIDTextField.setColumns(10);
        m_SerialNumberTextField.setColumns(50);
        
        m_ProductVendorTextField.setBackground(this.getBackground());
        m_ProductIDTextField.setBackground(this.getBackground());
        m_ProductRevisionTextField.setBackground(this.getBackground());
        m_NodeNameTextField.setBackground(this.getBackground());
        m_PortNameTextField.setBackground(this.getBackground());
        m_PortIDTextField.setBackground(this.getBackground());
        m_SerialNumberTextField.setBackground(this.getBackground());
      
        mainjPanel.setLayout(mainBorderLayout);
        infojPanel.setLayout(gridBagLayout);
        
        // One constraints object is reused for every cell, so each value stays in force until
        // changed: after the vendor field, weightx remains 1.0 for every later label and field,
        // and weighty 1.0, WEST anchor and NONE fill apply to all of them.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        // iiDMA
        iiDMAjPanel.setLayout( m_iiDMABorderLayout );
        dataRatejLabel.setText("Max Target Link Rate:  " );
        // A value of -1 means no rate is known for the device, so the combo and Save stay disabled
        // until iiDMAChanged reports one; otherwise the combo shows the stored link's position.
        if ( m_Device.getiiDMA() != -1 )
        {
            dataRatejComboBox.setEnabled( true );
            m_SavejButton.setEnabled( true );
            dataRatejComboBox.setSelectedIndex( DataRateSpeedMapper.getValueLocation( m_Device.getiiDMA() ) );
        }
        else
        {
            dataRatejComboBox.setEnabled( false );
            m_SavejButton.setEnabled( false );
        }

        m_iiDMAMainjPanel.setLayout( m_MainiiDMAgridBagLayout );
        m_SavejButton.setText( HBAConstants.getString( "Save" ) );
        m_SavejButton.addActionListener(new DeviceInfoStaticTabPanel_m_SavejButton_actionAdapter(this));
        
        // add a spacer at row 0
        infojPanel.add( new JPanel(), gbc );
        
        // ProductVendorLabel
        gbc.gridx = 1;
        // Labels sit in columns 1 and 3 and fields in columns 2 and 4, on rows 0, 2, 3 and 4;
        // GridBagLayout gives the empty row 1 no height, and column 0 holds only the spacer.
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        infojPanel.add(m_ProductVendorLabel, gbc);
        // ProductVendorTextField
        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_ProductVendorTextField, gbc);
        // ProductIDLabel;
        gbc.gridx = 3;
        infojPanel.add(m_ProductIDLabel, gbc);
        // ProductIDTextField;
        gbc.gridx = 4;
        gbc.weightx = 1.0;
        infojPanel.add(m_ProductIDTextField, gbc);
        // ProductRevisionLabel;
        gbc.gridx = 1;
        gbc.gridy = 2;
        infojPanel.add(m_ProductRevisionLabel, gbc);
        // ProductRevisionTextField;
        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_ProductRevisionTextField, gbc);
        // NodeNameLabel;
        gbc.gridx = 3;
        infojPanel.add(m_NodeNameLabel, gbc);
        // NodeNameTextField;
        gbc.gridx = 4;
        gbc.weightx = 1.0;
        infojPanel.add(m_NodeNameTextField, gbc);
        // PortIDLabel;
        gbc.gridx = 1;
        gbc.gridy = 3;
        infojPanel.add(m_PortIDLabel, gbc);
        // PortIDTextField;
        gbc.gridx = 2;
        infojPanel.add(m_PortIDTextField, gbc);
        // PortNameLabel;
        gbc.gridx = 3;
        infojPanel.add(m_PortNameLabel, gbc);
        // PortNameTextField;
        gbc.gridx = 4;
        gbc.weightx = 1.0;
        infojPanel.add(m_PortNameTextField, gbc);
        // SerialNumberLabel;
        gbc.gridx = 1;
        gbc.gridy = 4;
        infojPanel.add(m_SerialNumberLabel, gbc);
        // SerialNumberTextField;
        gbc.gridx = 2;
        gbc.weightx = 1.0;
        // The serial field spans columns 2 to 4; gridwidth is set last so no other cell inherits
        // it.
        gbc.gridwidth = 3;
        infojPanel.add(m_SerialNumberTextField, gbc);

        // m_Adapter must be a FibreAdapter, because this cast and those in updateInformation and
        // the editor check run whatever isSCSIAdapter returns.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());

        iiDMAjPanel.setBorder(iiDMABorder);
        infojPanel.setBorder(settingsBorder);

        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        Color color = SkinConstants.getColor(ADAPTER_BACKGROUND_KEY, SkinConstants.DEFAULT_COLOR);
        // An unset or empty skin location puts the image in the center of the graphic panel; any
        // other value is used as the BorderLayout constraint.
        String location = SkinConstants.getString("adapter.app.image.location");
        if (location == null || location.equalsIgnoreCase(""))
        	location = BorderLayout.CENTER;

        graphicjPanel.setBackground(color);
        graphicjPanel.setLayout(m_GraphicLayout);
        graphicjPanel.add(m_ImageLabel, location);
        m_ImageLabel.setBackground(color);

        // add the panels to their parents
        mainjPanel.add(infojPanel,BorderLayout.CENTER);
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		// The rate editor is added only when the property named by key node_config_iidma_enabled
		// reads true in any case, the subsystem ID is known, the adapter is a 4G or 8G HBA that is
		// not FibreLite, the host's agent version supports target link speed, and the adapter is
		// not virtual. The two OR branches differ only in the 4G or 8G test.
		if (Utilities.getProperty(HBAConstants.getString("node_config_iidma_enabled")).equalsIgnoreCase("true") && ((adapterSubSystemID != null && adapterSubSystemID.is4GHBA() && !adapterSubSystemID.isFibreLiteAdapter() && SupportedAgentVersions.checkTargetLinkSpeedVersion(m_Host) && !((FibreAdapter)m_Adapter).isVirtualAdapter()) || (adapterSubSystemID != null && adapterSubSystemID.is8GHBA() && !adapterSubSystemID.isFibreLiteAdapter() && SupportedAgentVersions.checkTargetLinkSpeedVersion(m_Host) && !((FibreAdapter)m_Adapter).isVirtualAdapter())))
			mainjPanel.add(iiDMAjPanel,BorderLayout.SOUTH);
        
        this.add(mainjPanel, BorderLayout.CENTER);
        if (m_bCreate)
            this.add(graphicjPanel, BorderLayout.SOUTH);
        this.add(m_HeaderPanel, BorderLayout.NORTH);
        // Called only after m_HeaderPanel exists and all fields are built, since it writes into
        // both.
        updateInformation();

        // set up the iiDMA panel
        m_iiDMAMainjPanel.add(
                dataRatejComboBox,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // gridx places the label in column 0, left of the combo in column 1, although the label is
        // added second.
        m_iiDMAMainjPanel.add(
                dataRatejLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        iiDMAjPanel.add(m_ButtonjPanel,BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_SavejButton, null);
        iiDMAjPanel.add( m_iiDMAMainjPanel, BorderLayout.CENTER );
    }
    
    /**
     * Colors with col each field whose value differs from otherDevice, ignoring case; a null on
     * otherDevice counts as different. Matching fields keep their current color, so nothing from
     * an earlier comparison is reset. This device's values must be non-null, since
     * equalsIgnoreCase is called on them.
     */
    public void compareDeviceInfo(Device otherDevice, Color col)
    {
        if (!m_Device.getNodeName().equalsIgnoreCase(otherDevice.getNodeName()))
            m_NodeNameTextField.setForeground(col);
        
        if (!m_Device.getPortName().equalsIgnoreCase(otherDevice.getPortName()))
            m_PortNameTextField.setForeground(col);
        
        if (!m_Device.getProductId().equalsIgnoreCase(otherDevice.getProductId()))
            m_ProductIDTextField.setForeground(col);
        
        if (!m_Device.getVendorId().equalsIgnoreCase(otherDevice.getVendorId()))
            m_ProductVendorTextField.setForeground(col);
        
        if (!m_Device.getProductRevision().equalsIgnoreCase(otherDevice.getProductRevision()))
            m_ProductRevisionTextField.setForeground(col);

        if (!m_Device.getPortID().equalsIgnoreCase(otherDevice.getPortID()))
            m_PortIDTextField.setForeground(col);
        
        if (!m_Device.getSerialNumber().equalsIgnoreCase(otherDevice.getSerialNumber()))
            m_SerialNumberTextField.setForeground(col);
    }
    
    /**
     * Rewrites the header and all text fields from the current Host, Adapter and Device, so it can
     * be called again to show new values once jbInit has run.
     */
    public void updateInformation()
    {
        m_HeaderPanel.setHostName(m_Host.getHostName());

        // SCSI adapters get only the name and port in the header; other adapters also get the
        // FibreAdapter's port name, node name and port ID.
        if ( m_Adapter.isSCSIAdapter() )
        {
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
        }
        else
        {
            m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
            m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
        }

        m_ProductVendorTextField.setText(m_Device.getVendorId());
        m_ProductIDTextField.setText(m_Device.getProductId());
        m_ProductRevisionTextField.setText(m_Device.getProductRevision());
        m_NodeNameTextField.setText(m_Device.getNodeName());
        m_PortNameTextField.setText(m_Device.getPortName());
        m_PortIDTextField.setText(m_Device.getPortID());
        m_SerialNumberTextField.setText(m_Device.getSerialNumber());
    }

    /**
     * m_SavejButton_actionPerformed
     *
     * @param e
     */
    void m_SavejButton_actionPerformed( ActionEvent e )
    {
        // Converts the combo position back into a link value, the inverse of the getValueLocation
        // calls used when showing a rate, so sending and displaying use one mapping.
        int iDataRate = DataRateSpeedMapper.getLocationValue( dataRatejComboBox.getSelectedIndex() );
        // May be null; the request is posted only when a COM thread exists.
        ComThread comThread = m_Host.getCOM();

        REMOTE_TARGET_PORT_LINK_SPEED linkRequest = new REMOTE_TARGET_PORT_LINK_SPEED();
        linkRequest.iAdapter = m_Adapter.getAdapterNumber();
        linkRequest.iLink = iDataRate;
        // Exactly 8 bytes of each raw name are copied, so both raw arrays and both request arrays
        // must hold at least 8 bytes or arraycopy throws.
        System.arraycopy( m_Device.getRawNodeName(), 0, linkRequest.acNodeName, 0, 8 );
        System.arraycopy( m_Device.getRawPortName(), 0, linkRequest.acPortName, 0, 8 );

        // request 62: set remote target port link speed
        Com com = new Com(this, 62, 1, linkRequest);
        // The request is posted only for a known 4G or 8G subsystem that is not FibreLite, with a
        // COM thread and an agent version that supports target link speed; && binds tighter than
        // ||, so each branch carries its own copy of these checks.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        if ((adapterSubSystemID != null) && (comThread != null) && SupportedAgentVersions.checkTargetLinkSpeedVersion(m_Host) && adapterSubSystemID.is4GHBA() && !adapterSubSystemID.isFibreLiteAdapter() || (adapterSubSystemID != null) && (comThread != null) && SupportedAgentVersions.checkTargetLinkSpeedVersion(m_Host) && adapterSubSystemID.is8GHBA() && !adapterSubSystemID.isFibreLiteAdapter()
        		)
        {
            PasswordDialog dlg = null;
            // With no stored security context the password dialog is shown with the request's
            // security field; otherwise the host's stored context is placed in the request.
            // response clears that context on status -3, which routes the next Save through the
            // dialog.
            if ( m_Host.getSecurityContext() == null )
            {
                dlg = new PasswordDialog( m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, linkRequest.security );
                dlg.setLocationRelativeTo( MainFrame.instance() );
                dlg.setVisible( true );
            }
            else
            {
                linkRequest.security = m_Host.getSecurityContext();
            }
            
            // The reply arrives later through response, which re-enables the controls disabled
            // below.
            comThread.postRequest( com );
        }

        // Disabled whether or not the request was posted; only response or iiDMAChanged enable
        // them again.
        dataRatejComboBox.setEnabled( false );
        m_SavejButton.setEnabled( false );
    }
}
