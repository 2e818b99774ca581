/*
 * Shows an adapter's vital product data (VPD) as read-only text, with a header panel of host and
 * port details above it and, optionally, an image panel below it. Both constructors store the host
 * and adapter, then call jbInit, which builds the layout, renders the VPD bytes through PrintVpd,
 * fills the header through updateInformation and registers the panel for VPD updates. PrintVpd
 * walks the byte array as tagged records and passes each one to PrintField, which turns tags and
 * keywords into labels and appends lines to the shared text area. updatedVPD re-renders that text,
 * and finalize deregisters the panel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PortVPDTabPanel
		extends JPanel
					implements  UpdatedVPD
{
		private BorderLayout m_FormatLayout = new BorderLayout(10,0);
		private BorderLayout m_UpLayout = new BorderLayout(0,15);

	private Adapter		m_Adapter;
	private Host		m_Host;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	JPanel vpdjPanel = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	GridBagLayout optionROMGridBagLayout = new GridBagLayout();
	GridLayout mainGridLayout = new GridLayout(1, 1);
	BorderLayout borderLayout2 = new BorderLayout();
	AdapterInfoTopPanel 	m_HeaderPanel = null;
	JPanel graphicjPanel = new JPanel();
	JLabel m_ImageLabel = new JLabel();
	/**
	 * Read by jbInit to decide whether the image panel is added at SOUTH; the two-argument
	 * constructor leaves it true.
	 */
	boolean m_bCreate = true;

	private
	AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	JTextArea m_VPDTextArea = new JTextArea();

	public void updatedVPD(Host host, Adapter adapter) {

		// Only an adapter that basicEquals the displayed one triggers a redraw; PrintVpd clears
		// the text area first, so repeated updates replace the text rather than append to it.
		if ( adapter.basicEquals( m_Adapter )) {
			PrintVpd(((FibreAdapter)adapter).getVPDData());
			// Re-lays out the panel after the text area's contents change.
			validate();		
		}
	}
		/**
		 * Constructor
		 * @param host = the host for which to display the general information
		 * @param adapter = the adapter for which to display the general information
		 * @see Host
		 * @see Adapter
		 */
	public PortVPDTabPanel( Host host, Adapter adapter )
	{
		Trace.traceAt( 600, "in PortVPDTabPanel" );
		m_Host = host;
		m_Adapter = adapter;
		try
		{
			// Any exception from jbInit is printed and swallowed, so construction always returns,
			// possibly with a partly built panel.
			jbInit();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		Trace.traceAt( 600, "out PortVPDTabPanel created" );
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt( 600, "in PortVPDTabPanel.finalize()" );
		// Undoes the registration made at the end of jbInit, so the adapter stops notifying this
		// panel.
		if ( m_Adapter instanceof FibreAdapter) {
			((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
		}
		m_FormatLayout = null;
		m_UpLayout = null;

		m_Adapter = null;
		m_Host = null;

		borderLayout1 = null;
		mainjPanel = null;
		vpdjPanel = null;
		borderLayout3 = null;
		graphicjPanel = null;
		m_ImageLabel = null;
		borderLayout2 = null;

		super.finalize();
		Trace.traceAt(600, "out PortInfoTabPanel.finalize()");
	}

		/**
		 * Constructor
		 * @param host = the host for which to display the general information
		 * @param adapter = the adapter for which to display the general information
		 * @param bCreate = whether the image panel is added to this panel
		 * @see Host
		 * @see Adapter
		 */
	public PortVPDTabPanel( Host host, Adapter adapter, boolean bCreate )
	{
		Trace.traceAt( 600, "in PortInfoTabPanel" );
		m_Host = host;
		m_Adapter = adapter;
		// Must be set before jbInit runs, because jbInit reads it when adding the image panel.
		m_bCreate = bCreate;
		try
		{
			jbInit();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		Trace.traceAt( 600, "out PortInfoTabPanel created" );
	}

		/**
		 * Perform some formatting for this panel
		 * @exception Exception
		 */
	private void jbInit() throws Exception
	{

		setLayout( borderLayout1 );

		TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString( "General_Information" ) );
			EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
		CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );

		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		mainjPanel.setLayout( mainGridLayout );
		vpdjPanel.setLayout( borderLayout3 );
		Color clr = SkinConstants.getColor( "adapter.background.color",SkinConstants.DEFAULT_COLOR );
		String loc = SkinConstants.getString( "adapter.app.image.location");
		System.out.println("Got Location:  " + loc + ".");
		// A missing or empty skin setting falls back to CENTER as the image label's position in
		// its panel.
		if(( loc == null ) || ( loc.equalsIgnoreCase(""))) loc = BorderLayout.CENTER;
		graphicjPanel.setLayout( borderLayout2 );

		m_ImageLabel.setBackground(clr);
		graphicjPanel.setBackground(clr);

		m_VPDTextArea.setEditable(false);
		// The adapter must be a FibreAdapter here, since it is cast before the instanceof check
		// further down.
		PrintVpd(((FibreAdapter)m_Adapter).getVPDData());
		vpdjPanel.add( m_VPDTextArea, BorderLayout.CENTER );
		mainjPanel.add( vpdjPanel );

		m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

		this.add( mainjPanel, BorderLayout.CENTER );
		// The header must exist before updateInformation and the background copy below, both of
		// which dereference it.
		m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter() );
		this.add( m_HeaderPanel, BorderLayout.NORTH );
		graphicjPanel.add( m_ImageLabel, loc );
			if( m_bCreate ) this.add( graphicjPanel, BorderLayout.SOUTH );
		updateInformation();

		m_VPDTextArea.setBackground(m_HeaderPanel.getBackground());

		if ( m_Adapter instanceof FibreAdapter) {
			((FibreAdapter)m_Adapter).registerForVPDUpdates(this);
		}
	}

	/**
	 * Only the low byte of the tag is used; 0x82 gives the product label, the end and vendor tags
	 * give an empty string, and any other tag gives "UNKNOWN", so callers can suppress both the
	 * empty and the unknown cases.
	 */
	private String parseResourceFieldName(int resource)
	{
		String fieldname = null;

		switch (resource & 0xFF)
		{
		case 0x78: //END_RESOURCE
			fieldname = "";
			break;

		case 0x82: //PRODUCT_ID:
			fieldname = "  Product Identifier:\t\t";
			break;

		case 0x90: //VENDOR_RO
			fieldname = "";
			break;

		case 0x91: //VENDOR_RW
				fieldname = "";
				break;

		default:
			fieldname = "UNKNOWN";

		}
		return fieldname;
	}

	/**
	 * Keywords match case-insensitively; the tabs in each label line the values up into a column,
	 * YA maps to an empty label and unmatched keywords map to "UNKNOWN".
	 */
	private String parseVPDKeywordName(String name)
	{
		String keyname = null;

		if (name.equalsIgnoreCase("PN"))
			keyname = "  Part Number:\t\t\t";
		else if (name.equalsIgnoreCase("EC"))
			keyname = "  Engineering Date Code:\t\t";
		else if (name.equalsIgnoreCase("SN"))
			keyname = "  Serial Number:\t\t";
		else if (name.equalsIgnoreCase("V0"))
			keyname = "  Misc. Information:\t\t";
		else if (name.equalsIgnoreCase("V2"))
			keyname = "  Manufacturing Date Code:\t\t";
		else if (name.equalsIgnoreCase("MN"))
			keyname = "  Manufacturing Id:\t\t";
		else if (name.equalsIgnoreCase("RV"))
			keyname = "  Checksum & Reserved:\t\t\t";
		else if (name.equalsIgnoreCase("V1"))
			keyname = "  EFI Driver Version:\t\t";
		else if (name.equalsIgnoreCase("V3"))
			keyname = "  Firmware Version:\t\t";
		else if (name.equalsIgnoreCase("V4"))
			keyname = "  BIOS Version:   \t\t";
		else if (name.equalsIgnoreCase("V5"))
			keyname = "  FCode Version:\t\t";
		else if (name.equalsIgnoreCase("YA"))
			 keyname = "";
		else if (name.equalsIgnoreCase("RW"))
			keyname = "  Remaining RW Data:\t\t\t";

		else
			keyname = "UNKNOWN";

		return keyname;
	}


	/**
	 * fieldstart is the record's tag offset, valstart the first value byte and vallen the value
	 * length; a line is appended only when its label is known and non-empty.
	 */
	private void PrintField(byte[] data,int fieldstart, int valstart, int vallen )
	{
		String fieldname = null;
		String fullstring =  "";

		// Reads the two tag bytes as text with the platform charset; PrintVpd's loop guarantees
		// these two bytes exist.
		String rwvalue = new String(data, fieldstart, 2);
		// The tag byte is tested before the keyword text, so the resource tags never reach the
		// keyword lookup.
		if ((data[fieldstart] & 0xFF) == 0x82) //is resource field (product id )
		{
			fieldname = parseResourceFieldName(data[fieldstart] & 0xFF);
			String strval = new String(data,valstart, vallen);

			fullstring =  "" + fieldname+ " " + strval + "\n";

			if ( (!fieldname.equalsIgnoreCase("UNKNOWN"))&&(fieldname.length() > 0))
				m_VPDTextArea.append(fullstring);

		}

		else if (((data[fieldstart] & 0xFF) == 0x90) || ((data[fieldstart] & 0xFF) == 0x91) || ((data[fieldstart] & 0xFF) == 0x78))
		{
			// These three tags all map to an empty label, so this branch appends nothing.
			fieldname = parseResourceFieldName(data[fieldstart] & 0xFF);
			fullstring = "" + fieldname + "\n";

			if ( (!fieldname.equalsIgnoreCase("UNKNOWN"))&&(fieldname.length() > 0))
				m_VPDTextArea.append(fullstring);

		}

		else if ((rwvalue.equalsIgnoreCase("RV")) || (rwvalue.equalsIgnoreCase("RW")))
			 {
				//RV and RW fields are formatted but not displayed
				fieldname = parseVPDKeywordName(rwvalue);

				fullstring ="" + fieldname + " 0x" + Integer.toHexString(data[valstart]&0xFF)+"\n";

			}

			else //it's a ro VPD field probably
			{
				fieldname = parseVPDKeywordName(rwvalue);
				// Throws if the record's declared length runs past the end of the array; the
				// exception reaches the constructor's catch or the updatedVPD caller.
				String strval = new String(data, valstart, vallen);

				fullstring ="" + fieldname + " " + strval.trim() + "\n";
				if ( (!fieldname.equalsIgnoreCase("UNKNOWN"))&&(fieldname.length() > 0))
				m_VPDTextArea.append(fullstring);

			}




	}






	/**
	 * Each record has three header bytes and then its value, so the next record starts at offset +
	 * 3 + length. For example, 0x82 0x05 0x00 is a product ID of 5 bytes (the length is
	 * little-endian), after which offset advances by 8. P N 0x03 is a three-byte keyword, after
	 * which offset advances by 6.
	 */
	private void PrintVpd( byte[] data)
	{
		int offset = 0;
	    int data_length = 0;


		//add top border
		m_VPDTextArea.setText("");
		m_VPDTextArea.append("\n");


		// At least three bytes must remain for a tag and a length; a shorter tail is ignored.
		while ((offset + 2) < data.length)
		{
		data_length = 0;

		if ((data[offset] & 0xFF) == 0x78) //END_RESOURCE
		{
			data_length = 0;
			PrintField(data, offset, offset+3, data_length);

			// The end tag stops the walk, so any bytes after it are never shown.
			break;
		}

		else if (((data[offset] & 0xFF) == 0x90) || ((data[offset] & 0xFF) == 0x91))
			{
				//VENDOR_RO, VENDOR_RW
				data_length = 0;
				// Vendor areas are treated as zero-length, so the walk steps 3 bytes into them and
				// reads the keywords they contain as separate records.
				PrintField(data, offset, offset+3, data_length);
			}
				   else
				   {

					if ((data[offset] & 0xFF) == 0x82)
					{
						// PRODUCT_ID
						data_length = (data[offset + 1]&0xFF) + (data[offset + 2]&0xFF)*0x100;

					}
					else
					{
					//RO or RW so 2 bytes for tag and 1 byte for data length

						data_length = (data[offset + 2] & 0xFF);

					}
						PrintField(data, offset, offset+3, data_length);

				}

				offset += 2 + 1 + data_length;

		}


    }


    /**
     * Both branches set the adapter name and port, and only the non-SCSI branch adds the port
     * name, node name and port ID. Each branch casts to FibreAdapter, and the method needs
     * m_HeaderPanel to exist, so it can only run after jbInit.
     */
    public void updateInformation()
    {
		boolean bSCSI = m_Adapter.isSCSIAdapter();
		m_HeaderPanel.setHostName(m_Host.getHostName());

		if(bSCSI)
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()+"",((FibreAdapter) m_Adapter ).isVirtualAdapter());
		}
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()+"", ((FibreAdapter) m_Adapter ).isVirtualAdapter());
			m_HeaderPanel.setPortName((( FibreAdapter )m_Adapter ).getPortName());
			m_HeaderPanel.setNodeName((( FibreAdapter )m_Adapter ).getNodeName());
			m_HeaderPanel.setPortID((( FibreAdapter )m_Adapter ).getPortID());

		}

    }



}
