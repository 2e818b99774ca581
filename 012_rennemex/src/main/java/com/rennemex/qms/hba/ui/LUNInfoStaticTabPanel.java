/*
 * Builds a read-only Swing tab that shows the static details of one LUN and of the device it
 * belongs to. The constructors store the host, adapter, device and LUN, then jbInit creates labels
 * and non-editable, borderless text fields, lays them out with a GridBagLayout, adds a device
 * header built by createDeviceInfo and, optionally, an image panel. jbInit ends by calling
 * updateInformation to fill the fields. updateInformation can be called again to refresh the text
 * from the same LUN, and compareLUNInfo recolors the fields whose values differ from another
 * LUN's.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Rounding;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel uses a BorderLayout: the device header goes NORTH, the LUN field grid goes CENTER, and
 * the image panel goes SOUTH only when m_bCreate is true.
 */
public class LUNInfoStaticTabPanel extends JPanel
{
	private BorderLayout m_MainLayout = new BorderLayout();
	private BorderLayout m_GraphicLayout = new BorderLayout();
	/**
	 * The host and adapter are read only by jbInit, to decide whether the OS device name row gets
	 * its label.
	 */
	private Host m_Host = null;
	private Adapter m_Adapter = null;
	private Device m_Device = null;
	/**
	 * The LUN supplies every value shown in the text fields and is the reference side in
	 * compareLUNInfo, so it must be non-null before jbInit runs.
	 */
	private LUN m_LUN = null;
	
	/**
	 * Holds the labelled LUN fields. It is laid out by gridBagLayout and wrapped in the titled,
	 * padded border.
	 */
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout = new GridBagLayout();
	JPanel graphicjPanel = new JPanel();
	
	JPanel m_HeaderPanel = null;
	
	
	BorderLayout borderLayout = new BorderLayout();
	JLabel  m_ImageLabel = new JLabel();
	JLabel m_ProductVendorLabel = null;
	JLabel m_ProductIDLabel = null;
	JLabel m_ProductRevisionLabel = null;
	JLabel m_LUNLabel = null;
	JLabel m_WWULNLabel = null;
	JLabel m_OSDeviceNameLabel = null;
	JLabel m_SizeLabel = null;
	JLabel m_TypeLabel = null;
  	JTextField m_ProductVendorTextField = null;
	JTextField m_ProductIDTextField = null;
	JTextField m_ProductRevisionTextField = null;
	JTextField m_LUNTextField = null;
	JTextField m_WWULNTextField = null;
	JTextField m_OSDeviceNameTextField = null;
	JTextField m_SizeTextField = null;
	JTextField m_TypeTextField = null;
	/**
	 * Defaults to true, so the four-argument constructor always shows the image panel. The
	 * five-argument constructor lets the caller leave it out.
	 */
	boolean m_bCreate = true;
	
	/** 
	 * Constructor
	 * @param host the Host instance.
	 * @param adapter the Adapter instance.
	 * @param device the device instance.
	 * @param lun the lun instance representing the panel.
	 */
	public LUNInfoStaticTabPanel(Host host, Adapter adapter, Device device, LUN lun)
	{
		// The fields must be assigned before jbInit, because jbInit reads m_LUN, m_Host, m_Adapter
		// and m_Device while it builds the components.
		super();
		Trace.traceAt(Trace.LEVEL_MEM, "in LUNInfoStaticTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = lun;
		try 
		{
			jbInit();
		}
		catch(Exception e) 
		{
			// Any exception from jbInit is only printed, so the constructor still returns a panel,
			// possibly with some components missing.
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out LUNInfoStaticTabPanel created");
	}
	public LUNInfoStaticTabPanel(	Host host, Adapter adapter, Device device, LUN lun, 
									boolean bCreate)
	{
		super();
		Trace.traceAt(Trace.LEVEL_MEM, "in LUNInfoStaticTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_Device = device;
		m_LUN = lun;
		// Set before jbInit, because jbInit reads the flag to decide whether the graphic panel is
		// added.
		m_bCreate = bCreate;
		try 
		{
			jbInit();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out LUNInfoStaticTabPanel created");
	}
	
	/** 
	 * finalize
	 * 
	 */
	protected void finalize() throws Throwable
	{
		// Runs when the garbage collector reclaims the panel. It drops the component and layout
		// references, then chains to JPanel's finalize, with trace lines at LEVEL_MEM on entry and
		// exit.
		Trace.traceAt(Trace.LEVEL_MEM, "in LUNInfoStaticTabPanel.finalize()");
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
		m_OSDeviceNameLabel = null;
		m_SizeLabel = null;
		m_TypeLabel = null;
	  	m_ProductVendorTextField = null;
		m_ProductIDTextField = null;
		m_ProductRevisionTextField = null;
		m_LUNTextField = null;
		m_WWULNTextField = null;
		m_OSDeviceNameTextField = null;
		m_SizeTextField = null;
		m_TypeTextField = null;
		
		
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out LUNInfoStaticTabPanel.finalize()");
		
	}
	

	/**
	 * jbInit
	 * 
	 * Description:
	 * 
	 * Creates the visual components for the Tab panel.  
	 */
	private void jbInit() throws Exception
	{
		// The main layout must be set before the sub-panels are added with BorderLayout region
		// constraints at the end of this method.
		this.setLayout(m_MainLayout);
		// create a title border
		TitledBorder settingsTitle = new 
			TitledBorder(HBAConstants.getString("General_Information"));
			
		// create an EmptyBorder to use for padding around the interior of the main Panel 
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		
	
		// create a CompoundBorder 
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);  

		// The label texts come from HBAConstants.getString, so the captions follow whatever
		// resource strings that class resolves.
		m_ProductVendorLabel = new JLabel();
		m_ProductIDLabel = new JLabel();
		m_ProductRevisionLabel = new JLabel();
		m_LUNLabel = new JLabel();
		m_WWULNLabel = new JLabel();
		m_OSDeviceNameLabel = new JLabel();
		m_SizeLabel = new JLabel();
		m_TypeLabel = new JLabel();
		
		m_ProductVendorLabel.setText(HBAConstants.getString("vendor_"));
		m_ProductIDLabel.setText(HBAConstants.getString("prod_id_"));
		m_ProductRevisionLabel.setText(HBAConstants.getString("prod_rev_"));
		m_LUNLabel.setText(HBAConstants.getString("lun__"));
		m_WWULNLabel.setText(HBAConstants.getString("wwuln__"));
		m_OSDeviceNameLabel.setText(HBAConstants.getString("osdevicename__"));
		m_SizeLabel.setText(HBAConstants.getString("size_"));
		m_TypeLabel.setText(HBAConstants.getString("type_"));

	  	m_ProductVendorTextField = new JTextField();
		m_ProductIDTextField = new JTextField();
		m_ProductRevisionTextField = new JTextField();
		m_LUNTextField = new JTextField();
		m_WWULNTextField = new JTextField();
		m_OSDeviceNameTextField = new JTextField();
		m_SizeTextField = new JTextField();
		m_TypeTextField = new JTextField();
		
		// The fields are made non-editable and given no border, and lower down they take the
		// panel's background, so they read like plain text that can still be selected.
		m_ProductVendorTextField.setEditable(false);
		m_ProductIDTextField.setEditable(false);
		m_ProductRevisionTextField.setEditable(false);
		m_LUNTextField.setEditable(false);
		m_WWULNTextField.setEditable(false);
		m_OSDeviceNameTextField.setEditable(false);	
		m_SizeTextField.setEditable(false);
		m_TypeTextField.setEditable(false);
		
		m_ProductVendorTextField.setBorder(null);
		m_ProductIDTextField.setBorder(null);
		m_ProductRevisionTextField.setBorder(null);
		m_LUNTextField.setBorder(null);
		m_WWULNTextField.setBorder(null);
		m_OSDeviceNameTextField.setBorder(null);	
		m_SizeTextField.setBorder(null);
		m_TypeTextField.setBorder(null);
		
		// Column counts set preferred widths in average character widths. For example, 15 columns
		// makes the product ID field wider than the 10-column vendor field.
		m_ProductVendorTextField.setColumns(10);
		m_ProductIDTextField.setColumns(15);
		m_ProductRevisionTextField.setColumns(10);
		m_LUNTextField.setColumns(10);

////////////////////////////////////////////////////////////////////////////////////////
//
// Compute the width for the textfields using the font metrics which dealing with I18n.
//
//////////////////////////////////////////////////////////////////////////////////////////
		
		FontMetrics metrics = getFontMetrics(getFont());

		// Component.getSize returns a copy, so the measured string width is written back with
		// setSize. For example, a 32-character name at 7 pixels per character gives 224 pixels.
		int iWWULNWidth = metrics.stringWidth(m_LUN.getWorldWideUniqueLUNName());
		Dimension dim = m_WWULNTextField.getSize();
		dim.width = iWWULNWidth;	
		m_WWULNTextField.setSize(dim);
		
		m_SizeTextField.setColumns(10);
		
		int iTypeWidth = metrics.stringWidth(m_LUN.getDeviceTypeString());
		dim = m_WWULNTextField.getSize();
		dim.width = iTypeWidth;	
		m_TypeTextField.setSize(dim);

		m_ProductVendorTextField.setBackground(this.getBackground());
		m_ProductIDTextField.setBackground(this.getBackground());
		m_ProductRevisionTextField.setBackground(this.getBackground());
		m_LUNTextField.setBackground(this.getBackground());
		m_WWULNTextField.setBackground(this.getBackground());
		m_OSDeviceNameTextField.setBackground(this.getBackground());
		m_SizeTextField.setBackground(this.getBackground());
		m_TypeTextField.setBackground(this.getBackground());
		
		
		// set the layout for the panel
		infojPanel.setLayout(gridBagLayout);

		// add the components to the panel 
		GridBagConstraints gbc = new GridBagConstraints();

		// Column 0 holds an empty JPanel with weightx 1, and the field columns 2 and 4 also carry
		// weightx 1, so spare width is shared between the filler and the value columns. The
		// labels, with weightx 0, keep their preferred width.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.gridwidth =1;
		gbc.gridheight = 1;
		
		infojPanel.add(new JPanel(), gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 1;
		// One GridBagConstraints object is reused for every cell, so each add must reset any value
		// the cell needs. In particular, gridwidth and insets.right carry over from the previous
		// add.
		gbc.anchor=GridBagConstraints.WEST;
		gbc.fill=GridBagConstraints.NONE;
		gbc.insets.right = 5;		
		infojPanel.add( m_ProductVendorLabel, gbc);

		gbc.gridx = 2;
		gbc.weightx = 1;
		gbc.insets.right = 0;		
		infojPanel.add( m_ProductVendorTextField, gbc);

		gbc.gridx = 3;
		gbc.weightx = 0;
		gbc.insets.right = 5;		
		infojPanel.add( m_ProductIDLabel, gbc);

		gbc.gridx = 4;
		gbc.weightx = 1;
		gbc.insets.right = 0;		
		infojPanel.add( m_ProductIDTextField, gbc);

		// Rows are numbered 0, 2, 3, 4, 5 and 6, with no row 1. GridBagLayout gives an empty row
		// no height, so the gap does not show.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0;
		gbc.insets.right = 5;		
		infojPanel.add( m_ProductRevisionLabel, gbc);

		gbc.gridx = 2;
		gbc.weightx = 1;
		gbc.insets.right = 0;		
		infojPanel.add( m_ProductRevisionTextField, gbc);
		
		gbc.gridx = 3;
		gbc.weightx = 0;
		gbc.insets.right = 5;		
		infojPanel.add( m_LUNLabel,  gbc);

		gbc.gridx = 4;
		gbc.weightx = 1;
		gbc.insets.right = 0;		
		infojPanel.add( m_LUNTextField, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 0;		
		infojPanel.add( m_SizeLabel,  gbc);

		// A gridwidth of 2 lets the size, type and WWULN values span columns 2 and 3, so longer
		// values are not squeezed into the narrow label column.
		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		infojPanel.add( m_SizeTextField, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.weightx = 0;		
		infojPanel.add( m_TypeLabel,  gbc);

		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		infojPanel.add( m_TypeTextField, gbc);

		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.weightx = 0;		
		infojPanel.add( m_WWULNLabel,  gbc);

		gbc.gridx = 2;
		gbc.gridwidth = 2;
		gbc.weightx = 1;
		infojPanel.add( m_WWULNTextField, gbc);

		// the OS device name row gets its own label only on Solaris without the
		// QLC driver, or on Linux
		if(		(m_Host.isSolarisHost() && ! SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter))
			||	m_Host.isLinuxHost()
		)
		{
			gbc.gridx = 1;
			gbc.gridy = 6;
			gbc.gridwidth = 1;
			gbc.weightx = 0;		
			infojPanel.add( m_OSDeviceNameLabel,  gbc);
					
			gbc.gridx = 2;
			gbc.gridwidth = 2;
			gbc.weightx = 1;
		}
		infojPanel.add( m_OSDeviceNameTextField, gbc);

		m_HeaderPanel = new JPanel();
		m_HeaderPanel.setLayout(borderLayout);
		
		m_HeaderPanel = createDeviceInfo(m_Device);
		

		// set the border for the panel to the compound border created above
		infojPanel.setBorder(settingsBorder);
		
		//graphic panel for lun options
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		// When the skin defines no "adapter.background.color", SkinConstants.DEFAULT_COLOR is used
		// for the image area.
		Color color=SkinConstants.getColor(	"adapter.background.color",	
														SkinConstants.DEFAULT_COLOR);
		String location=SkinConstants.getString("adapter.app.image.location");
		// An empty or missing location falls back to "Center", the value of BorderLayout.CENTER,
		// so the image label always gets a valid region.
		if (location==null || location.equalsIgnoreCase("")) location="Center";
		m_ImageLabel.setBackground(color);
		graphicjPanel.setBackground(color);
		graphicjPanel.setLayout(m_GraphicLayout);
		graphicjPanel.add(m_ImageLabel, location);


		// add the sub panels to this panel
		
		this.add( infojPanel, BorderLayout.CENTER);
		this.add( m_HeaderPanel, BorderLayout.NORTH);
		if (m_bCreate)
		{
			this.add( graphicjPanel, BorderLayout.SOUTH);
		}
		
		// This must come last, because it writes to text fields that are created earlier in this
		// method.
		this.updateInformation();
	}
	/** 
	 * compareLUNInfo
	 * 
	 * @param lun the lun instance to compare against.
	 * @param color the color to highlight all fields that contain non-matching info
	 * 
	 */
	public void compareLUNInfo(LUN lun, Color color)
	{
		// The LUN number and the size are compared as numbers. The strings are compared ignoring
		// case, so "abc" and "ABC" count as matching. Fields that match keep their current color,
		// and this method never resets a color it has set.
		if (m_LUN.getLun() != lun.getLun())
		{
			m_LUNTextField.setForeground(color);
		}

		if (!m_LUN.getWorldWideUniqueLUNName().equalsIgnoreCase(lun.getWorldWideUniqueLUNName()))
		{
			m_WWULNTextField.setForeground(color);
		}
		
		// If either product ID is null, a NullPointerException is thrown before the remaining
		// fields are checked.
		if (!m_LUN.getProductId().equalsIgnoreCase(lun.getProductId()))
		{
			m_ProductIDTextField.setForeground(color);
		}
		
		if (!m_LUN.getVendorId().equalsIgnoreCase(lun.getVendorId()))
		{
			m_ProductVendorTextField.setForeground(color);
		}

		if (!m_LUN.getProductRevision().equalsIgnoreCase(lun.getProductRevision()))
		{
			m_ProductRevisionTextField.setForeground(color);
		}

		if (!m_LUN.getProductRevision().equalsIgnoreCase(lun.getProductRevision()))
		{
			m_ProductRevisionTextField.setForeground(color);
		}

		if (m_LUN.getSize() != lun.getSize())
		{
			m_SizeTextField.setForeground(color);
		}

		if (!m_LUN.getDeviceTypeString().equalsIgnoreCase(lun.getDeviceTypeString()))
		{
			m_TypeTextField.setForeground(color);
		}
	}
	
	/** 
	 * updateInformation
	 * 
	 * Description:
	 * 
	 * Fills the fields from the LUN.
	 */
	public void updateInformation()
	{
		m_ProductVendorTextField.setText(m_LUN.getVendorId());
		m_ProductIDTextField.setText(m_LUN.getProductId());
		m_ProductRevisionTextField.setText(m_LUN.getProductRevision());
		// The int LUN number is boxed and converted to text, so LUN 3 shows as "3".
		m_LUNTextField.setText(new Integer(m_LUN.getLun()).toString());
		m_WWULNTextField.setText(m_LUN.getWorldWideUniqueLUNName());
		m_OSDeviceNameTextField.setText(m_LUN.getOSDeviceName());
	
		Integer iInt = new Integer(m_LUN.getSize());
		String valueString = "";
		
		// A size of -1 marks an unknown size. Any value above 999 is divided by 1024 and given the
		// GB suffix. For example, 2048 becomes 2.0 before Rounding.toString formats it with 2
		// passed as the precision, and 1000 becomes about 0.977 in GB. Values from 0 to 999 are
		// shown whole with the MB suffix, so 999 becomes "999" followed by the MB string.
		int iVal = m_LUN.getSize();
		
		// Indicate if the LUN Size is unknown
		if ( iVal == -1 )
		{
			valueString = HBAConstants.getString( "Unknown" );
		}
		else if (iVal > 999)
		{
			// The cast to double keeps the fraction. Integer division would turn 1536 / 1024 into
			// 1 instead of 1.5.
			double dvalue = ((double)iVal / 1024.0);
			valueString = (new StringBuffer( Rounding.toString( dvalue, 2) )).append( 
			           HBAConstants.getString("LUN_Graphic_GB")
			           ).toString();
		}
		else
		{
			
			valueString = (new StringBuffer( Integer.toString( iVal ) )).append( 
						   HBAConstants.getString( "LUN_Graphic_MB" )
						   ).toString();
		}
         
		m_SizeTextField.setText( valueString );
		m_TypeTextField.setText(m_LUN.getDeviceTypeString());
	}
	/**
	* createDeviceInfo
	* @param device
	* @return JPanel
	*/
	private JPanel createDeviceInfo(Device device) 
	{
		// row is pre-incremented before each new line of the header, so the vendor and product ID
		// line is row 0, product revision is row 1, and so on down to port ID.
		int row = 0;
		// create the panel to be returned at the end
		JPanel jp = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.insets.left = 5;
		gbc.insets.top = 3;
		gbc.insets.bottom = 3;
	
		JLabel tempJLabel;

		//Vendor
		gbc.gridx = 0; gbc.gridy = row;
		gbc.insets.right = 5;
		// Each caption goes in column 0, or column 2 for product ID, with a right inset of 5. Its
		// value label goes in the next column.
		jp.add( new JLabel(HBAConstants.getString("LUN_Static_Device_Vendor"))
				, gbc );
		tempJLabel = new JLabel(device.getVendorId());
		// plain font for the value labels
		Font f = tempJLabel.getFont();
		// The plain font is derived once from the first value label and reused for all the others,
		// so every device value shares the same face and size without bold styling.
		Font f2 = new Font( f.getName(), Font.PLAIN, f.getSize() );
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		// A right inset of 15 after the vendor value separates it from the product ID caption on
		// the same row.
		gbc.insets.right = 15;
		jp.add(tempJLabel, gbc );

		//Product Id
		gbc.gridx = 2;
		gbc.insets.right = 5;
		jp.add(new JLabel(HBAConstants.getString("LUN_Static_Device_Product_ID")), gbc);
		tempJLabel = new JLabel(device.getProductId());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 3;
		gbc.insets.right = 15;
		jp.add(tempJLabel, gbc);	

		// Empty filler panels between Device Information fields
		gbc.gridx = 4;
		// Two empty panels in columns 4 and 5, each with a right inset of 20, pad the first row to
		// the right of the product ID value.
		gbc.insets.right = 20;
		jp.add( new JPanel(), gbc );

		gbc.gridx = 5;
		gbc.insets.right = 20;
		jp.add( new JPanel(), gbc );

		//Product Rev
		gbc.gridx = 0; gbc.gridy = ++row;
		gbc.insets.right = 5;
		jp.add(new JLabel(HBAConstants.getString("LUN_Static_Device_Product_Rev")), gbc);
		tempJLabel = new JLabel(device.getProductRevision());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		gbc.insets.right = 0;
		jp.add(tempJLabel, gbc );

		//Serial number
		gbc.gridx = 0; gbc.gridy = ++row;
		gbc.gridwidth = 3;
		gbc.insets.right = 5;
		jp.add(new JLabel(HBAConstants.getString("Serial_Number_")), gbc);
		// The serial number, node name, port name and port ID values are read straight from the
		// Device. A JLabel given null text shows as empty.
		tempJLabel = new JLabel(device.getSerialNumber());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		gbc.insets.right = 0;
		jp.add(tempJLabel, gbc );

		//Node Name    
		gbc.gridx = 0; gbc.gridy = ++row;
		gbc.gridwidth = 3;
		gbc.insets.right = 5;
		jp.add(new JLabel(HBAConstants.getString("LUN_Static_Device_Node_Name"))
							, gbc );
		tempJLabel = new JLabel(device.getNodeName());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		gbc.insets.right = 0;
		jp.add(tempJLabel,gbc);

		////////////////////////////////////////////////////////////////////////
		//
		// Port Field value
		//
		///////////////////////////////////////////////////////////////////////

		gbc.gridx = 0; gbc.gridy = ++row;
		gbc.insets.right = 5;
		jp.add(new JLabel(HBAConstants.getString("LUN_Static_Device_Port_Name")), gbc);
		tempJLabel = new JLabel(device.getPortName());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		jp.add(tempJLabel, gbc);

		gbc.insets.right = 0;

		//////////////////////////////////////////////////////////////////////////
		//
		// port ID
		//
		//////////////////////////////////////////////////////////////////////////
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = ++row;
		gbc.insets.right = 5;
		
		jp.add(new JLabel(HBAConstants.getString("LUN_Static_Device_Port_ID")), gbc);
		tempJLabel = new JLabel(device.getPortID());
		tempJLabel.setForeground(Color.black);
		tempJLabel.setFont(f2);

		gbc.gridx = 1;
		gbc.insets.right = 0;
		jp.add(tempJLabel, gbc);

	   // The caller stores this panel in m_HeaderPanel and adds it to the NORTH region.
	   return jp;
	}

}
