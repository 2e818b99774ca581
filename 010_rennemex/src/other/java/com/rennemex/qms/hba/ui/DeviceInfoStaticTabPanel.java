/*
 * Builds a read-only panel for one device, showing vendor, product ID, revision, node name, port
 * name and port ID, with an adapter header above it and, optionally, an adapter image below it.
 * Both constructors store the host, adapter and device and then run jbInit. jbInit lays out
 * captions and borderless, non-editable text fields in a grid, builds the header and image panels,
 * and ends by calling updateInformation to fill them. updateInformation can be called again to
 * refresh the text from the stored objects. compareDeviceInfo recolours the fields that differ
 * from another device.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class DeviceInfoStaticTabPanel extends JPanel
{
    private BorderLayout m_MainLayout    = new BorderLayout();
	private BorderLayout m_GraphicLayout = new BorderLayout();
    private Host m_Host = null;
    private Adapter m_Adapter = null;
    private Device m_Device = null;
    private static final String ADAPTER_BACKGROUND_KEY = "adapter.background.color";
    JPanel infojPanel = new JPanel();    
    GridBagLayout gridBagLayout = new GridBagLayout();
    JPanel graphicjPanel = new JPanel();
	/**
	 * Created in jbInit and filled by updateInformation, so it is non-null only once jbInit has
	 * reached that step.
	 */
	AdapterInfoTopPanel m_HeaderPanel = null;
	JLabel m_ImageLabel = new JLabel();
    JLabel m_ProductVendorLabel = null;
    JLabel m_ProductIDLabel = null;
    JLabel m_ProductRevisionLabel = null;
    JLabel m_NodeNameLabel = null;
    JLabel m_PortNameLabel = null;
	JLabel m_PortIDLabel = null;
    JTextField m_ProductVendorTextField = null;
    JTextField m_ProductIDTextField = null;
    JTextField m_ProductRevisionTextField = null;
    JTextField m_NodeNameTextField = null;
    JTextField m_PortNameTextField = null;  
	JTextField m_PortIDTextField = null;   
	/**
	 * When false, the adapter image panel is built but not added to this panel. The three-argument
	 * constructor leaves it true.
	 */
	boolean m_bCreate = true;

    /**
     * Any exception from jbInit is printed and swallowed, so construction still succeeds but may
     * leave a partly built panel.
     */
    public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device)
    {
        Trace.traceAt( 600, "in DeviceInfoStaticTabPanel" );
        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Trace.traceAt( 600, "out DeviceInfoStaticTabPanel created" );
   }


    /**
     * Same as the three-argument constructor, except that bCreate decides whether the adapter
     * image is shown.
     */
    public DeviceInfoStaticTabPanel(Host host, Adapter adapter, Device device, boolean bCreate)
    {
        Trace.traceAt( 600, "in DeviceInfoStaticTabPanel" );
        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;
		m_bCreate = bCreate;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Trace.traceAt( 600, "out DeviceInfoStaticTabPanel created" );
   }

    /**
     * Clears the layout and component references before delegating to JPanel's finalize. The trace
     * calls bracket the work at level 600.
     */
    protected void finalize( ) throws Throwable
    {
        Trace.traceAt( 600, "in DeviceInfoStaticTabPanel.finalize()" );
    	this.m_MainLayout    = null;
	    this.m_GraphicLayout = null;
	    this.m_Host          = null;
        this.infojPanel = null;
        this.gridBagLayout = null;
        this.graphicjPanel = null;
		this.m_HeaderPanel = null;
        this.m_ProductVendorLabel = null;
        this.m_ProductIDLabel = null;
        this.m_ProductRevisionLabel = null;
        this.m_NodeNameLabel = null;
        this.m_PortNameLabel = null;
		this.m_PortIDLabel = null;
        this.m_ProductVendorTextField = null;
        this.m_ProductIDTextField = null;
        this.m_ProductRevisionTextField = null;
        this.m_NodeNameTextField = null;
        this.m_PortNameTextField = null;  
		this.m_PortIDTextField = null;
        super.finalize( );
    	Trace.traceAt( 600, "out DeviceInfoStaticTabPanel.finalize()" );
    }

    /**
     * Order matters here: the fields and the header must exist before updateInformation is called
     * at the end.
     */
    private void jbInit() throws Exception
    {    	

        this.setLayout(this.m_MainLayout);    
       
        // create border for Settings
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder  spaceBorder   = new EmptyBorder(5,5,5,5);
        // The title is drawn outside and the 5-pixel empty border inside it, which pads the grid
        // away from the titled frame.
        CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );
        // create JLabels     
        m_ProductVendorLabel = new JLabel();
        m_ProductIDLabel = new JLabel();
        m_ProductRevisionLabel = new JLabel();
        m_NodeNameLabel = new JLabel();
        m_PortNameLabel = new JLabel();	
		m_PortIDLabel = new JLabel();
       
        m_ProductVendorLabel.setText( HBAConstants.getString("vendor_") );
        m_ProductIDLabel.setText( HBAConstants.getString("prod_id_") );
        m_ProductRevisionLabel.setText( HBAConstants.getString("prod_rev_") );
        m_NodeNameLabel.setText( HBAConstants.getString("Device_Node_Name_") );
        m_PortNameLabel.setText( HBAConstants.getString("Device_Port_Name_") );
	    m_PortIDLabel.setText( HBAConstants.getString("Device_Port_ID_") );
        
        // create JTextFields
        m_ProductVendorTextField = new JTextField();
        m_ProductIDTextField = new JTextField();
        m_ProductRevisionTextField = new JTextField();
        m_NodeNameTextField = new JTextField();
        m_PortNameTextField = new JTextField(); 
		m_PortIDTextField = new JTextField();    
       	
       	m_ProductVendorTextField.setEditable( false );
        m_ProductIDTextField.setEditable( false );
        m_ProductRevisionTextField.setEditable( false );
        m_NodeNameTextField.setEditable( false );
        m_PortNameTextField.setEditable( false );
		m_PortIDTextField.setEditable( false );
        
    	// With no border, and a background matching the panel, the fields look like plain labels
    	// while their text can still be selected.
    	m_ProductVendorTextField.setBorder( null );
        m_ProductIDTextField.setBorder( null );
        m_ProductRevisionTextField.setBorder( null );
        m_NodeNameTextField.setBorder( null );
        m_PortNameTextField.setBorder( null );
		m_PortIDTextField.setBorder( null );
        
        // Column counts set each field's preferred width in characters: 10 for short values and 20
        // for product ID, node name and port name.
        m_ProductVendorTextField.setColumns(10);
        m_ProductIDTextField.setColumns(20);
        m_ProductRevisionTextField.setColumns(10);  
        m_NodeNameTextField.setColumns(20);
        m_PortNameTextField.setColumns(20);
		m_PortIDTextField.setColumns(10);
		
		m_ProductVendorTextField.setBackground(this.getBackground());
        m_ProductIDTextField.setBackground(this.getBackground());
        m_ProductRevisionTextField.setBackground(this.getBackground());
        m_NodeNameTextField.setBackground(this.getBackground());
        m_PortNameTextField.setBackground(this.getBackground());
		m_PortIDTextField.setBackground(this.getBackground());
		
		//Create Constraints to place Info Panel
    	infojPanel.setLayout( gridBagLayout );	    	
    	// One constraints object is reused for every cell, so any setting not changed carries
    	// over. From this point weightx stays 1 for every later cell, and anchor WEST and weighty
    	// 1 apply to every cell after the vendor caption.
    	GridBagConstraints gbc = new GridBagConstraints();    	
    	
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.weightx = 1;
    	gbc.gridwidth = 1;
    	gbc.gridheight = 1;
    	
  		// An empty filler panel in column 0 with weightx 1 takes a share of the extra horizontal
  		// width.
  		infojPanel.add( new JPanel(), gbc );
    	  	
    	gbc.gridx = 1;
    	gbc.gridy = 0;
    	gbc.weightx = 0;
    	gbc.weighty = 1;
    	gbc.anchor = GridBagConstraints.WEST;
    	gbc.fill = GridBagConstraints.NONE;
    	infojPanel.add( m_ProductVendorLabel, gbc );
    	
    	gbc.gridx = 2;
    	gbc.weightx = 1;
    	infojPanel.add( m_ProductVendorTextField, gbc );
    	
    	gbc.gridx = 3;
    	infojPanel.add( m_ProductIDLabel, gbc );
    	
    	gbc.gridx = 4;
    	gbc.weightx = 1;
    	infojPanel.add( m_ProductIDTextField, gbc );
    	
    	// Grid row 1 holds no components and GridBagLayout gives it no height, so rows 0, 2 and 3
    	// appear as three consecutive rows: vendor/product ID, revision/node name, and port
    	// ID/port name.
    	gbc.gridx = 1;
    	gbc.gridy = 2;
    	infojPanel.add( m_ProductRevisionLabel, gbc );
    	
    	gbc.gridx = 2;
    	gbc.weightx = 1;
    	infojPanel.add( m_ProductRevisionTextField, gbc );
    	
    	gbc.gridx = 3;
    	infojPanel.add( m_NodeNameLabel, gbc );
    	
    	gbc.gridx = 4;
    	gbc.weightx = 1;
    	infojPanel.add( m_NodeNameTextField, gbc );
    	
	    gbc.gridx = 1;
	    gbc.gridy = 3;
	    infojPanel.add( m_PortIDLabel, gbc );
	    
	    gbc.gridx = 2;
		infojPanel.add( m_PortIDTextField, gbc );
	    
	    gbc.gridx = 3;
	    infojPanel.add( m_PortNameLabel, gbc );
	    
	    gbc.gridx = 4;
	    gbc.weightx = 1;
	    infojPanel.add( m_PortNameTextField, gbc );

		// Adapter Status Header
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true);
        infojPanel.setBorder( settingsBorder );                
        
		// Adapter Image Panel
        m_ImageLabel.setIcon( SkinConstants.ADAPTER_INFO_IMAGE);
        
		// The background colour comes from the skin under ADAPTER_BACKGROUND_KEY, falling back to
		// the skin's default colour, and is applied to both the image panel and the image label.
		Color color = SkinConstants.getColor( ADAPTER_BACKGROUND_KEY, SkinConstants.DEFAULT_COLOR);
        // The skin value is used directly as a BorderLayout constraint, so it must be one of that
        // layout's position names, such as "South".
        String sPosition = SkinConstants.getString( "adapter.app.image.location" );
        		
		if( sPosition == null || sPosition.equalsIgnoreCase( "" ) )
			sPosition = BorderLayout.CENTER; // set to center if not specified
			
		graphicjPanel.setBackground(color);
        graphicjPanel.setLayout( m_GraphicLayout );        
		graphicjPanel.add(m_ImageLabel,sPosition);
		m_ImageLabel.setBackground(color);
                
        // The info grid fills the centre, the header sits on top, and the image goes at the bottom
        // only when m_bCreate is true.
        this.add( infojPanel, BorderLayout.CENTER );
	    // Include Adapter Image only if requested
	    if (m_bCreate)
		    this.add( graphicjPanel, BorderLayout.SOUTH );  
	    
        this.add( m_HeaderPanel, BorderLayout.NORTH );
        
        updateInformation();
    }
    
    /**
     * Each of the six values is compared case-insensitively with the matching value of the given
     * device. Only differing fields get chColor as their text colour. Matching fields keep
     * whatever colour they had, so colours from earlier calls are not reset.
     */
    public void compareDeviceInfo(Device device, Color chColor)
    {
        if ( !m_Device.getNodeName().equalsIgnoreCase(device.getNodeName()) )
        m_NodeNameTextField.setForeground(chColor);
        if ( !m_Device.getPortName().equalsIgnoreCase(device.getPortName()) )
        m_PortNameTextField.setForeground(chColor);
        if ( !m_Device.getProductId().equalsIgnoreCase(device.getProductId()) )
        m_ProductIDTextField.setForeground(chColor);
        if ( !m_Device.getVendorId().equalsIgnoreCase(device.getVendorId()) )
        m_ProductVendorTextField.setForeground(chColor);
        if ( !m_Device.getProductRevision().equalsIgnoreCase(device.getProductRevision()) )
        m_ProductRevisionTextField.setForeground(chColor);
		if ( !m_Device.getPortID().equalsIgnoreCase(device.getPortID()) )
        m_PortIDTextField.setForeground(chColor);
    }
    
    /**
     * update all of the information in this frame
     */
    public void updateInformation()
    {
        // Both branches set the adapter name and the port number; the port comes from the adapter
        // number, for example 2 becomes "2". Only non-SCSI adapters also get port name, node name
        // and port ID, read by casting to FibreAdapter.
        m_HeaderPanel.setHostName( m_Host.getHostName() );
        if (m_Adapter.isSCSIAdapter())        
        {   
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            m_HeaderPanel.setPort("" + m_Adapter.getAdapterNumber() );            
		}
        else 
        {   
            // set port first
            m_HeaderPanel.setPort("" + m_Adapter.getAdapterNumber() );
     		m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );  
            m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
			m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
        }
                        
        // The text fields are reread from the stored device on every call, so they show its
        // current values rather than those from construction time.
        m_ProductVendorTextField.setText( m_Device.getVendorId() );
        m_ProductIDTextField.setText( m_Device.getProductId() );
        m_ProductRevisionTextField.setText( m_Device.getProductRevision() );
        m_NodeNameTextField.setText( m_Device.getNodeName() );
        m_PortNameTextField.setText( m_Device.getPortName() );
		m_PortIDTextField.setText( m_Device.getPortID() );                

        
    }
}
