package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.FCBridgeTarget;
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

/** Static info panel, this panel will be used
 * to display information about an FC target.
 */
public class FCTargetInfoStaticTabPanel extends JPanel {
	
    // Skin Constants
    /** Skin key for the background color of the graphic panel.
     */
    private static final String ADAPTER_BACKGROUND_KEY = "adapter.background.color"; 
	/** The main BorderLayout for this class
	 */
    private BorderLayout m_MainLayout = new BorderLayout();
	/** The layout of the graphic panel
	 */
	private BorderLayout m_GraphicLayout = new BorderLayout();
	/** The bridge that will be used by this panel
	 */
    private Bridge m_Bridge = null;
	/** The Port that will be used by this panel
	 */
	private FCBridgePort m_Port = null;
	/** The Target that will be used by this panel
	 */
	private FCBridgeTarget m_Target = null;
	
	// Gui component for the static panel
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel graphicjPanel = new JPanel();
	JLabel m_ImageLabel = new JLabel();
	
	JLabel m_ProductVendorLabel = null;
	JLabel m_ProductIDLabel = null;
	JLabel m_ProductRevisionLabel = null;
	JLabel m_NodeNameLabel = null;
	JLabel m_PortNameLabel = null;
	JLabel m_PortIDLabel = null;
	JLabel m_PortLabel = null;
	
	JTextField m_ProductVendorTextField = null;
	JTextField m_ProductIDTextField = null;
	JTextField m_ProductRevisionTextField = null;
	JTextField m_NodeNameTextField = null;
	JTextField m_PortNameTextField = null;
	JTextField m_PortIDTextField = null;
	JTextField m_PortTextField = null;
	
	/**
	 * Defaults to true, so the three-argument constructor always shows the graphic panel.
	 */
	boolean m_bCreate = true;
    
    /** Creates the panel for the given bridge, port and target, including
     * the graphic panel.
     */
    public FCTargetInfoStaticTabPanel(Bridge bridge, 
		FCBridgePort port, 
		FCBridgeTarget target )
	{
        Trace.traceAt(Trace.LEVEL_MEM,"in FCTargetInfoStaticTabPanel");
        m_Bridge = bridge;
		m_Port = port;
		m_Target = target;
        // Exceptions from jbInit are only printed. The panel can then be left partly built, and
        // construction still returns normally.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM,"out FCTargetInfoStaticTabPanel created");
    }
	
    /** Creates the panel for the given bridge, port and target.
     * bCreate tells whether the graphic panel is added.
     */
    public FCTargetInfoStaticTabPanel( Bridge bridge, 
		FCBridgePort port, 
		FCBridgeTarget target,
		boolean bCreate )
	{
        Trace.traceAt(Trace.LEVEL_MEM,"in FCTargetInfoStaticTabPanel");
        m_Bridge = bridge;
		m_Port = port;
		m_Target = target;
		// Must be set before jbInit, because jbInit reads it to decide whether to add the graphic
		// panel.
		m_bCreate = bCreate;
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM,"out FCTargetInfoStaticTabPanel created");
    }

    /** Releases the references held by this panel.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM,"in FCTargetInfoStaticTabPanel.finalize()");
        m_MainLayout = null;
		m_GraphicLayout = null;
        m_Bridge = null;
		infojPanel = null;
		gridBagLayout = null;
		graphicjPanel = null;
		m_ProductVendorLabel = null;
		m_ProductIDLabel = null;
		m_ProductRevisionLabel = null;
		m_NodeNameLabel = null;
		m_PortNameLabel = null;
		m_PortIDLabel = null;
		m_PortLabel = null;
		m_ProductVendorTextField = null;
		m_ProductIDTextField = null;
		m_ProductRevisionTextField = null;
		m_NodeNameTextField = null;
		m_PortNameTextField = null;
		m_PortIDTextField = null;
		m_PortTextField = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM,"out FCTargetInfoStaticTabPanel.finalize()");
    } 
	
    /** This method will initialize all of the components and place them on to
     * the panel.
     * @exception java.lang.Exception If the components cannot be set up.
     */
	private void jbInit() throws Exception {
        // Creates the captions and read-only fields, lays them out, adds the skin image, and
        // finally fills in the values.
        this.setLayout(m_MainLayout);
        
        TitledBorder settingsTitle = 
			new TitledBorder(BridgeConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder settingsBorder = 
			new CompoundBorder(settingsTitle,spaceBorder);

        m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_NodeNameLabel = new JLabel();
		m_PortNameLabel = new JLabel();	
		m_PortIDLabel = new JLabel();
		m_PortLabel = new JLabel();
		
		m_ProductVendorLabel.setText( BridgeConstants.getString("vendor_"));
		m_ProductIDLabel.setText( BridgeConstants.getString("prod_id_"));
		m_ProductRevisionLabel.setText( BridgeConstants.getString("prod_rev_"));
		m_NodeNameLabel.setText( BridgeConstants.getString("Device_Node_Name_"));
		m_PortNameLabel.setText( BridgeConstants.getString("Device_Port_Name_"));	
		m_PortIDLabel.setText( BridgeConstants.getString("Device_Port_ID_"));
		m_PortLabel.setText( BridgeConstants.getString("Device_Port_"));
		
		m_ProductVendorTextField = new JTextField();
		m_ProductIDTextField = new JTextField();
		m_ProductRevisionTextField = new JTextField();
		m_NodeNameTextField = new JTextField();
		m_PortNameTextField = new JTextField();
		m_PortIDTextField = new JTextField();
		m_PortTextField = new JTextField();
		
		m_ProductVendorTextField.setEditable( false );
		m_ProductIDTextField.setEditable( false );
		m_ProductRevisionTextField.setEditable( false );
		m_NodeNameTextField.setEditable( false );
		m_PortNameTextField.setEditable( false );
		m_PortIDTextField.setEditable( false );
		m_PortTextField.setEditable( false );
		
		// With no border and the panel's background, the read-only fields look like labels, but
		// their text can still be selected and copied.
		m_ProductVendorTextField.setBorder(null);
		m_ProductIDTextField.setBorder(null);
		m_ProductRevisionTextField.setBorder(null);
		m_NodeNameTextField.setBorder(null);
		m_PortNameTextField.setBorder(null);
		m_PortIDTextField.setBorder(null);
		m_PortTextField.setBorder(null);
		
		m_ProductVendorTextField.setColumns( 10 );
		m_ProductIDTextField.setColumns( 20 );
		m_ProductRevisionTextField.setColumns( 10 );
		m_NodeNameTextField.setColumns( 20 );
		m_PortNameTextField.setColumns( 20 );
		m_PortIDTextField.setColumns( 10 );
		m_PortTextField.setColumns( 10 );
		
		// The panel background is read once, at this point. A later change to the panel background
		// does not reach these fields.
		m_ProductVendorTextField.setBackground( getBackground() );
		m_ProductIDTextField.setBackground( getBackground() );
		m_ProductRevisionTextField.setBackground( getBackground() );
		m_NodeNameTextField.setBackground( getBackground() );
		m_PortNameTextField.setBackground( getBackground() );
		m_PortIDTextField.setBackground( getBackground() );
		m_PortTextField.setBackground( getBackground() );

		// Set the layout
		infojPanel.setLayout( gridBagLayout );		
		GridBagConstraints gbc = new GridBagConstraints();
		// Reserving space for the left hand side
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		infojPanel.add( new JPanel(), gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		// weighty stays 1.0 for every cell, so spare height is spread across the rows.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		infojPanel.add( m_ProductVendorLabel, gbc);
		gbc.gridx = 2;
		// weightx is never reset after this, so every later caption and field also gets weight
		// 1.0.
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductVendorTextField, gbc);
		gbc.gridx = 3;
		infojPanel.add( m_ProductIDLabel, gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductIDTextField, gbc);		
		gbc.gridx = 1;
		// Row 1 is never used. GridBagLayout gives an empty row no height, so no gap appears.
		gbc.gridy = 2;
		infojPanel.add( m_ProductRevisionLabel, gbc);
		gbc.gridx = 2;
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductRevisionTextField, gbc);
		gbc.gridx = 3;
		infojPanel.add( m_NodeNameLabel, gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add( m_NodeNameTextField, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		infojPanel.add( m_PortIDLabel, gbc);
		gbc.gridx = 2;
		infojPanel.add( m_PortIDTextField, gbc);
		gbc.gridx = 3;
		infojPanel.add( m_PortNameLabel, gbc);
		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add( m_PortNameTextField, gbc);
		gbc.gridy = 4;
		gbc.gridx = 1;
		infojPanel.add( m_PortLabel, gbc);
		gbc.gridx = 2;
		infojPanel.add( m_PortTextField, gbc);

        infojPanel.setBorder( settingsBorder );
        	
        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        // Setup the Background color for the panel
        Color color = SkinConstants.getColor(
           ADAPTER_BACKGROUND_KEY, SkinConstants.DEFAULT_COLOR);
      
           
        // setup the location for the image
        String location = SkinConstants.getString("adapter.app.image.location");
        // A null or blank skin value falls back to CENTER. Any other value is passed straight to
        // BorderLayout and must be one of its position names, or add throws
        // IllegalArgumentException.
        if ((location == null) || location.equalsIgnoreCase("")) {
           location = BorderLayout.CENTER;
        }
        graphicjPanel.setBackground(color);
        graphicjPanel.setLayout(m_GraphicLayout);
        
        graphicjPanel.add(m_ImageLabel,location);
        m_ImageLabel.setBackground(color);
                   
        add(infojPanel,BorderLayout.CENTER);
		if ( m_bCreate )
		{
			add(graphicjPanel,BorderLayout.SOUTH);
		};
        // Must run last, because it writes into the text fields created above.
        updateInformation();
    }
	
	/**
	 * Colors each field whose value differs from the given target. The node name, port name and
	 * port ID are compared ignoring case, and the port number numerically. Fields that match keep
	 * their current color, so a highlight from an earlier call is never cleared. The product
	 * fields are not compared. The values of this panel's target must be non-null; a null value in
	 * the other target counts as a difference.
	 */
	public void compareDeviceInfo( FCBridgeTarget target, Color color )
	{
		// compare the node name
		if ( !m_Target.getNodeWWN().
			equalsIgnoreCase( target.getNodeWWN() )
		)
		{
			m_NodeNameTextField.setForeground( color );
		};
		// compare the port name
		if ( !m_Target.getPortWWN().
			equalsIgnoreCase( target.getPortWWN() )
		)
		{
			m_PortNameTextField.setForeground( color );
		};
		// Compare the Port ID
		if ( !m_Target.getPortID().
			equalsIgnoreCase( target.getPortID() )
		)
		{
			m_PortIDTextField.setForeground( color );
		};
		// compare the Port Instance #
		if ( m_Target.getPortNumber() != target.getPortNumber() )
		{
			m_PortTextField.setForeground( color );
		};				 
	}
	 /** Use to update the FC Target Information.
     */	
	 
	public void updateInformation( )
	{
			// Get the node name
		m_NodeNameTextField.setText( 
			m_Target.getNodeWWN() 
		);
		// Get Port Name
		m_PortNameTextField.setText(
			m_Target.getPortWWN()
		);
		// This is actually the ID
		m_PortIDTextField.setText(
			m_Target.getPortID()
		);
		// Get the Port Instance (Port #)
		m_PortTextField.setText(
			m_Target.getPortNumberDisplayString()
		);
		// Get all information that is about a LUN
		BridgeLUN[] luns = m_Target.getLUNList();
		BridgeLUN lun = null;
		if ( luns != null && luns.length > 0 ) 
		{
			lun = luns[0];
			m_ProductVendorTextField.setText( 
				lun.getVendorID()
			);
			m_ProductIDTextField.setText( 
				lun.getProductID() 
			);
			m_ProductRevisionTextField.setText(
				lun.getRevisionLevel()
			);
		}
		else
		{
			m_ProductVendorTextField.setText( 
				BridgeConstants.getString("n_a", "N/A") 
			);
			m_ProductIDTextField.setText( 
				BridgeConstants.getString("n_a", "N/A") 
			);
			m_ProductRevisionTextField.setText(
				BridgeConstants.getString("n_a", "N/A") 
			);
		};
		
	};
    	
}
