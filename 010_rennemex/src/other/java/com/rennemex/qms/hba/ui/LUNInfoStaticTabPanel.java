/*
 * Builds a read-only Swing panel that shows the static details of one LUN, with a header
 * describing its parent device and an optional skin image below. Each constructor stores the host,
 * adapter, device and LUN references and then calls jbInit. jbInit lays out a grid of captions and
 * borderless text fields, gets the header from createDeviceInfo, places the image panel, and
 * finally calls updateInformation to fill the fields from the LUN. updateInformation can be called
 * again to refresh the text, and compareLUNInfo recolours fields that differ from a reference LUN.
 * Both public methods rely on the text fields that jbInit creates.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Rounding;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Class to display "General" Info and Graphic in Basic Settings Tab
 *            	since the information is static.
 *            
 */

public class LUNInfoStaticTabPanel extends JPanel
{

	// Layouts

	private BorderLayout m_MainLayout = new BorderLayout();
	/**
	 * Layout of graphicjPanel, where the skin image is placed at a location read from the skin
	 * settings.
	 */
	private BorderLayout m_GraphicLayout = new BorderLayout();

	// Host Reference
	
	private Host m_Host = null;
	private Adapter m_Adapter = null;
	/**
	 * Source of every value in the header built by createDeviceInfo.
	 */
	private Device m_Device = null;
	/**
	 * Source of every value in the text fields, read by updateInformation and compareLUNInfo.
	 */
	private LUN m_LUN = null;
	
	/**
	 * Holds the caption and value grid; it gets the titled "General Information" border in jbInit.
	 */
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel graphicjPanel = new JPanel();
	
	/**
	 * Reassigned in jbInit to the panel returned by createDeviceInfo.
	 */
	JPanel m_HeaderPanel = null;
	BorderLayout borderLayout = new BorderLayout();
	JLabel m_ImageLabel = new JLabel();
	
	/**
	 * All captions and text fields stay null until jbInit creates them.
	 */
	JLabel m_ProductVendorLabel = null;
	JLabel m_ProductIDLabel = null;
	JLabel m_ProductRevisionLabel = null;
	JLabel m_LUNLabel = null;
	JLabel m_WWULNLabel = null;
	JLabel m_SizeLabel = null;
	
	JTextField m_ProductVendorTextField = null;
	JTextField m_ProductIDTextField = null;
	JTextField m_ProductRevisionTextField = null;
	JTextField m_LUNTextField = null;
	JTextField m_WWULNTextField = null;
	JTextField m_SizeTextField = null;
	
	/**
	 * When false, jbInit leaves out the image panel; the four-argument constructor keeps it true.
	 */
	boolean m_bCreate = true;

	/**
	 * Constructor that creates GUI
	 */
	public LUNInfoStaticTabPanel( Host host,Adapter adapter,Device device,LUN luntosure)
	{
		Trace.traceAt(600,"in LUNInfoStaticTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = luntosure;
		try
		{
			
			// Any exception from jbInit is printed and swallowed, so the panel can end up only
			// partly built.
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		Trace.traceAt(600,"out LUNInfoStaticTabPanel created");
	}

	/**
	 * Constructor that creates GUI
	 */
	public LUNInfoStaticTabPanel(
		Host host,
		Adapter adapter,
		Device device,
		LUN luntosure,
		boolean bCreate)
	{
		Trace.traceAt(600,"in LUNInfoStaticTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = luntosure;
		// Must be set before jbInit, because jbInit reads it to decide whether to add the image
		// panel.
		m_bCreate = bCreate;
		try
		{
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		Trace.traceAt(600,"out LUNInfoStaticTabPanel created");
	}

	/**
	 * Clears the component references, then delegates to the superclass finalizer.
	 */
	protected void finalize()
		throws Throwable
	{
		Trace.traceAt(600,"in LUNInfoStaticTabPanel.finalize()");
		m_MainLayout = null;
		m_GraphicLayout = null;
		m_Host = null;
		infojPanel = null;
		gridBagLayout = null;
		graphicjPanel = null;
		m_HeaderPanel = null;
		m_ProductVendorLabel = null;
		m_ProductIDLabel = null;
		m_ProductRevisionLabel = null;
		m_LUNLabel = null;
		m_WWULNLabel = null;
		m_SizeLabel = null;
		
		m_ProductVendorTextField = null;
		m_ProductIDTextField = null;
		m_ProductRevisionTextField = null;
		m_LUNTextField = null;
		m_WWULNTextField = null;
		m_SizeTextField = null;
		
		super.finalize();
		Trace.traceAt(600,"out LUNInfoStaticTabPanel.finalize()");
	}

	private void jbInit()
		throws Exception
	{
		
		// Set Layout for Panel
		
		this.setLayout(m_MainLayout);
	
		// Border for the information panel
		
		TitledBorder settingsTitle =
			new TitledBorder( HBAConstants.getString( "General_Information" ) );
		// Adds 5 pixels of padding on every side, inside the titled border.
		EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
		CompoundBorder settingsBorder =
			new CompoundBorder( settingsTitle, spaceBorder );


		m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_LUNLabel = new JLabel();
		m_WWULNLabel = new JLabel();
		m_SizeLabel = new JLabel();
		
		m_ProductVendorLabel.setText( HBAConstants.getString( "vendor_" ) );
		m_ProductIDLabel.setText( HBAConstants.getString( "prod_id_" ) );
		m_ProductRevisionLabel.setText( HBAConstants.getString( "prod_rev_" ) );
		m_LUNLabel.setText( HBAConstants.getString( "lun__" ) );
		m_WWULNLabel.setText( HBAConstants.getString( "wwuln__" ) );
		m_SizeLabel.setText( HBAConstants.getString( "size_" )  );
		
		m_ProductVendorTextField = new JTextField();
		m_ProductIDTextField = new JTextField();
		m_ProductRevisionTextField = new JTextField();
		m_LUNTextField = new JTextField();
		m_WWULNTextField = new JTextField();
		m_SizeTextField = new JTextField();
		
		// Read-only, borderless fields with the panel's background look like plain text but can
		// still be selected and copied.
		m_ProductVendorTextField.setEditable(false);
		m_ProductIDTextField.setEditable(false);
		m_ProductRevisionTextField.setEditable(false);
		m_LUNTextField.setEditable(false);
		m_WWULNTextField.setEditable(false);
		m_SizeTextField.setEditable(false);
		
		m_ProductVendorTextField.setBorder(null);
		m_ProductIDTextField.setBorder(null);
		m_ProductRevisionTextField.setBorder(null);
		m_LUNTextField.setBorder(null);
		m_WWULNTextField.setBorder(null);
		m_SizeTextField.setBorder(null);
		
		m_ProductVendorTextField.setColumns(10);
		m_ProductIDTextField.setColumns(10);
		m_ProductRevisionTextField.setColumns(10);
		m_LUNTextField.setColumns(10);
		// The world-wide name gets 55 columns because it spans three grid columns (see gridwidth 3
		// below).
		m_WWULNTextField.setColumns(55);
		m_SizeTextField.setColumns(10);
		
		m_ProductVendorTextField.setBackground(getBackground());
		m_ProductIDTextField.setBackground(getBackground());
		m_ProductRevisionTextField.setBackground(getBackground());
		m_LUNTextField.setBackground(getBackground());
		m_WWULNTextField.setBackground(getBackground());
		m_SizeTextField.setBackground(getBackground());
		
		infojPanel.setLayout( gridBagLayout );

		
		GridBagConstraints gbc = new GridBagConstraints();
	
		// Column 0 holds an empty filler panel with weightx 1, so it shares the spare width with
		// the value columns.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		infojPanel.add(new JPanel(), gbc);
	
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		// The same constraints object is reused for every cell, so weighty 1, WEST anchor and no
		// fill carry over to all later cells.
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		infojPanel.add( m_ProductVendorLabel, gbc );
		
		gbc.gridx = 2;
		// weightx stays 1.0 from here on, so captions added later also share extra width.
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductVendorTextField, gbc );

		gbc.gridx = 3;
		infojPanel.add( m_ProductIDLabel, gbc );

		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductIDTextField, gbc );

		gbc.gridx = 1;
		// Row 1 is left empty, and the following increments place size on row 3 and the world-wide
		// name on row 4.
		gbc.gridy = 2;
		infojPanel.add( m_ProductRevisionLabel, gbc );

		gbc.gridx = 2;
		gbc.weightx = 1.0;
		infojPanel.add( m_ProductRevisionTextField, gbc );

		gbc.gridx = 3;
		infojPanel.add( m_LUNLabel, gbc );

		gbc.gridx = 4;
		gbc.weightx = 1.0;
		infojPanel.add( m_LUNTextField, gbc );

		gbc.gridx = 1;
		gbc.gridy ++;
		infojPanel.add( m_SizeLabel, gbc );

		gbc.gridx = 2;
		infojPanel.add( m_SizeTextField, gbc );

		gbc.gridx = 1;
		gbc.gridy ++;
		infojPanel.add( m_WWULNLabel, gbc );

		gbc.gridx = 2;
		// Spans columns 2 to 4, so the long name lines up under both value columns.
		gbc.gridwidth = 3;
		infojPanel.add( m_WWULNTextField, gbc );
		
		// build the device information panel for display 
		// Build Header panel
		
		m_HeaderPanel = new JPanel();
		// The panel made just above is replaced by the one from createDeviceInfo, so the header
		// uses that method's GridBagLayout.
		m_HeaderPanel.setLayout(borderLayout);
		m_HeaderPanel =
			createDeviceInfo(
				m_Device );
		infojPanel.setBorder(settingsBorder);

		// The image and colour come from the skin settings, and the colour falls back to the
		// default colour when no key is set.
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		Color color =SkinConstants.getColor(
			 "adapter.background.color",SkinConstants.DEFAULT_COLOR);
		String location =SkinConstants.getString(
			 "adapter.app.image.location");
			 System.out.println("Got Location:  "+location+".");
		// The location is used as a BorderLayout constraint. A null or empty value becomes
		// "Center", while an unknown name would make BorderLayout throw IllegalArgumentException.
		if (location ==null || location.equalsIgnoreCase("")) {
			 location = "Center" ;
		}
		m_ImageLabel.setBackground(color);
		graphicjPanel.setBackground(color);
		graphicjPanel.setLayout(m_GraphicLayout);
		graphicjPanel.add( m_ImageLabel, location  );

		// Add panels to Main Panel for display
		this.add(infojPanel, BorderLayout.CENTER);
		this.add(m_HeaderPanel, BorderLayout.NORTH);
		if ( m_bCreate ) 
			this.add( graphicjPanel, BorderLayout.SOUTH );
		
		// Fields are filled only after all components exist, because updateInformation writes to
		// the text fields.
		updateInformation();
	}
	
	/**
	 * Sets colour clr on each field whose value differs from refLUN. LUN number and size are
	 * compared as integers, and strings are compared ignoring case. Fields that match are not
	 * reset, so colours from an earlier call stay.
	 */
	public void compareLUNInfo( LUN refLUN, Color clr )
	{
		if ( m_LUN.getLun() != refLUN.getLun() )
			m_LUNTextField.setForeground(clr);
		
		if ( !m_LUN.getWorldWideUniqueLUNName().
			equalsIgnoreCase( refLUN.getWorldWideUniqueLUNName() ) )
			m_WWULNTextField.setForeground(clr);
		
		if ( !m_LUN.getProductId().
			equalsIgnoreCase( refLUN.getProductId() ) )
			m_ProductIDTextField.setForeground(clr);
		
		if ( !m_LUN.getVendorId().
			equalsIgnoreCase( refLUN.getVendorId() ) )
			m_ProductVendorTextField.setForeground(clr);
						
		if ( !m_LUN.getProductRevision().
			equalsIgnoreCase( refLUN.getProductRevision() ) )
			m_ProductRevisionTextField.setForeground(clr);
			
		if ( !m_LUN.getProductRevision().
			equalsIgnoreCase( refLUN.getProductRevision() ) )
			m_ProductRevisionTextField.setForeground(clr);
	
		if ( m_LUN.getSize() != refLUN.getSize() )
			m_SizeTextField.setForeground(clr);
	}

	public void updateInformation()
	{

		m_ProductVendorTextField.setText( m_LUN.getVendorId() );
		m_ProductIDTextField.setText( m_LUN.getProductId() );
		m_ProductRevisionTextField.setText( m_LUN.getProductRevision() );
		m_LUNTextField.setText( new Integer(m_LUN.getLun()).toString() );
		m_WWULNTextField.setText( m_LUN.getWorldWideUniqueLUNName() );
		
		new Integer( m_LUN.getSize() );
		String valueString = "";
		// The size is read as megabytes, and -1 means unknown. For example, 2048 becomes 2048 /
		// 1024.0 = 2.0, which is rounded to two places and shown in GB. 500 is shown as "500 MB".
		// Because the cut-off is 999, a size of 1000 shows as about 0.98 GB.
		int num = m_LUN.getSize();
		if ( num == -1 )
		{
			valueString = HBAConstants.getString( "Unknown" );
		}
		else
		{
			
			if ( num > 999 )
			{
				double value = num / 1024.0;
				valueString =
					(
						Rounding.toString( ( value ),
							2 )
							+ " GB" );
			}
			else
			{
				valueString = Integer.toString( num ) + " MB";
			}

		}
		m_SizeTextField.setText( valueString );
	}

	/**
	 * Builds the device header as a GridBagLayout. The first row has three caption/value pairs
	 * across columns 0 to 5. Each later row has a caption spanning columns 0 and 1 and a value
	 * starting at column 2. Captions are fixed English text rather than looked up through
	 * HBAConstants.
	 */
	private JPanel createDeviceInfo( Device device )
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		JLabel tmplabel = null;
		Font f;
		Font fb;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		// These insets belong to the shared constraints object, so every change carries over to
		// later cells until it is reassigned.
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;

		// first row

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Vendor:") ,gbc);

		tmplabel = new JLabel();
		tmplabel.setText(device.getVendorId());
		// A plain-style copy of the first value label's font is made once and reused for every
		// value label.
		f=tmplabel.getFont();
		fb = new Font(f.getName(),Font.PLAIN,f.getSize());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		gbc.gridx = 1;
		// A right inset of 15 pixels separates a value from the next caption, while captions use
		// 5.
		gbc.insets.right = 15;
		panel.add( tmplabel, gbc );
		
		gbc.gridx = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product ID:") ,gbc);
		
		tmplabel = new JLabel();
		tmplabel.setText(device.getProductId());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		gbc.gridx = 3;
		gbc.insets.right = 15;
		panel.add( tmplabel, gbc );

		gbc.gridx = 4;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Product Rev:") ,gbc);
		
		tmplabel = new JLabel();
		tmplabel.setText(device.getProductRevision());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		gbc.gridx = 5;
		gbc.insets.right = 0;
		panel.add( tmplabel, gbc );

		// second row

		gbc.gridx = 0;
		gbc.gridy++;
		// gridwidth 2 stays in effect for every remaining row, so captions always cover columns 0
		// and 1.
		gbc.gridwidth = 2;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Node Name:") ,gbc);
		
		tmplabel = new JLabel();
		tmplabel.setText(device.getNodeName());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add( tmplabel, gbc );

		// third row

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Port Name:") ,gbc);
		
		tmplabel = new JLabel();
		tmplabel.setText(device.getPortName());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		// insets.right is still 5 here, set for the caption, so this value keeps a 5-pixel right
		// gap unlike the other row-end values.
		gbc.gridx = 2;
		panel.add( tmplabel, gbc );

		// fourth row
		
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		
		gbc.gridy++;
		gbc.insets.right = 5;
		panel.add(new JLabel("Device Port ID:") ,gbc);
		
		tmplabel = new JLabel();
		tmplabel.setText(device.getPortID());
		tmplabel.setForeground(Color.black);
		tmplabel.setFont(fb);
		
		gbc.gridx = 2;
		gbc.insets.right = 0;
		panel.add( tmplabel, gbc );

		

		// The caller stores this panel as m_HeaderPanel and adds it at NORTH.
		return panel;

	}
}
