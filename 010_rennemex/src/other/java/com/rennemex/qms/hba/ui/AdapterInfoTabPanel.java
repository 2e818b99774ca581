/*
 * Builds a Swing tab panel that shows general information about one host adapter: an
 * AdapterInfoTopPanel header on top, a grid of read-only fields in the center and an optional
 * image strip at the bottom. Both constructors store the host and adapter and then call jbInit,
 * which lays out every component, creates the header panel and ends by calling updateInformation
 * to fill the fields from the Adapter and Host. The only editable field is the adapter symbolic
 * name; each key release writes it to a property keyed by the fibre node name, and jbInit reads
 * the same key back. compareAdapterInfo recolors the fields whose values differ from those of
 * another adapter. updateInformation and compareAdapterInfo both use m_HeaderPanel, which exists
 * only after jbInit has run.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SCSIAdapter;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AdapterInfoTabPanel extends JPanel
    implements NamedComponent
{
    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);
    /**
     * The adapter shown by this panel; whether it is a SCSI or a fibre adapter decides which rows
     * are visible and which casts updateInformation performs.
     */
    private Adapter m_Adapter;
    private Host m_Host;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel jLabel3 = new JLabel();
    JTextField serialNumberjTextField = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField deviceDriverjTextField = new JTextField();
    JLabel jLabel5 = new JLabel();
    JTextField firmwareVersionjTextField = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField biosVersionjTextField = new JTextField();
    JLabel busMode0jLabel = new JLabel();
    JTextField busMode0jTextField = new JTextField();
    JLabel busMode1jLabel = new JLabel();
    JTextField busMode1jTextField = new JTextField();
    JLabel m_ImageLabel = new JLabel();
    JLabel scsiIDBus0jLabel = new JLabel();
    JTextField scsiIDBus0jTextField = new JTextField();
    JLabel scsiIDBus1jLabel = new JLabel();
    JTextField scsiIDBus1jTextField = new JTextField();
    JLabel portjLabel = new JLabel();
    JTextField portjTextField = new JTextField();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Stays null until jbInit creates it, so nothing may touch the header before jbInit has run.
     */
    AdapterInfoTopPanel m_HeaderPanel = null;
    JTextField qlDirectDriverjTextField = new JTextField();
    JLabel jLabel6 = new JLabel();
    JLabel m_AdapterNamejLabel = new JLabel();
    JTextField m_AdapterNamejTextField = new JTextField();
	/**
	 * When false, graphicjPanel is not added to this panel, so the bottom image strip is left out;
	 * the image label is still placed inside graphicjPanel.
	 */
	boolean m_bCreate = true;
	/**
	 * Shared lookup table of adapter subsystem IDs, used only by is4GAdapter.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
    /**
     * Any exception thrown by jbInit is printed and swallowed, so the constructor still returns,
     * possibly with a partly built panel; m_bCreate keeps its default of true, so the image strip
     * is shown.
     */
    public AdapterInfoTabPanel(Host host, Adapter adapter)
    {
        Trace.traceAt(600, "in AdapterInfoTabPanel");

        m_Host = host;
        m_Adapter = adapter;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out AdapterInfoTabPanel created");
    }

	/**
	 * Same as the two-argument constructor, but bCreate decides whether the image strip is added;
	 * it must be stored before jbInit, which reads it.
	 */
	public AdapterInfoTabPanel(Host host, Adapter adapter, boolean bCreate)
	{
        Trace.traceAt(600, "in AdapterInfoTabPanel");

        m_Host = host;
        m_Adapter = adapter;
		this.m_bCreate = bCreate;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out AdapterInfoTabPanel created");

	}
	
    /**
     * Drops the references to the host, the adapter and most child components, then chains to the
     * superclass finalize.
     */
    protected void finalize()
      throws Throwable
    {
        Trace.traceAt(600, "in AdapterInfoTabPanel.finalize()");

        m_FormatLayout = null;
        m_UpLayout = null;
        m_Adapter = null;
        m_Host = null;

        borderLayout1 = null;
        infojPanel = null;
        graphicjPanel = null;
        gridBagLayout2 = null;
        jLabel3 = null;
        serialNumberjTextField = null;
        jLabel4 = null;
        deviceDriverjTextField = null;
        jLabel5 = null;
        firmwareVersionjTextField = null;
        jLabel7 = null;
        biosVersionjTextField = null;
        busMode0jLabel = null;
        busMode0jTextField = null;
        busMode1jLabel = null;
        busMode1jTextField = null;
        m_ImageLabel = null;
        scsiIDBus0jLabel = null;
        scsiIDBus0jTextField = null;
        scsiIDBus1jLabel = null;
        scsiIDBus1jTextField = null;
        portjLabel = null;
        portjTextField = null;
        borderLayout2 = null;
        m_HeaderPanel = null;
        qlDirectDriverjTextField = null;
        jLabel6 = null;

        super.finalize();

        Trace.traceAt(600, "out AdapterInfoTabPanel.finalize()");
    }
    /**
     * Component initialization.
     *
     * @exception java.lang.Exception
     */
    private void jbInit() throws Exception
    {

        // The main layout is a BorderLayout: the header goes NORTH, the information grid CENTER
        // and, when m_bCreate is true, the image strip SOUTH.
        this.setLayout(borderLayout1);

	    // For a fibre adapter the saved symbolic name is looked up under a key built from the node
	    // name, e.g. node name N gives "adapter.wwnn.N.name"; a missing property shows as an empty
	    // field. For other adapters the field keeps its initial text.
	    if (m_Adapter instanceof FibreAdapter)
		{
			String componentNameString = null;
			String keyString = "adapter.wwnn."+((FibreAdapter)m_Adapter).getNodeName()+".name";
			if((componentNameString = getComponentName(keyString)) != null)
			    m_AdapterNamejTextField.setText(componentNameString);
        	else
			    m_AdapterNamejTextField.setText("");
		}	
		m_AdapterNamejTextField.setToolTipText(
			HBAConstants.getString("Adapter_Symbolic_Name_Tooltip"));

        // The listener fires on every key release, so each keystroke writes the current text back
        // to the property through adapterNameField_keyReleased.
        m_AdapterNamejTextField.addKeyListener(
		    new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    adapterNameField_keyReleased(e);
                }
            });

        // Add a titled border around the Panel.
        TitledBorder settingsTitle = new TitledBorder(
		   HBAConstants.getString("General_Information"));
        // Adds 5 pixels of padding between the titled border and the grid contents.
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        // Lay out the settings panel.
        infojPanel.setLayout( gridBagLayout2 );

		jLabel3.setText(HBAConstants.getString("Serial_Number_"));
        jLabel4.setText(HBAConstants.getString("Driver_Version_"));
        jLabel5.setText(HBAConstants.getString("Firmware_Version_Info"));
        jLabel7.setText(HBAConstants.getString("BIOS_Version_"));
        busMode0jLabel.setText(HBAConstants.getString("Bus_0_Mode_"));
        busMode1jLabel.setText(HBAConstants.getString("Bus_1_Mode_"));
        jLabel6.setText(HBAConstants.getString("qldirect_version_"));

        // Set the borders for all fields to null.  We want them to be flat.
        serialNumberjTextField.setBorder(null);
        deviceDriverjTextField.setBorder(null);
        firmwareVersionjTextField.setBorder(null);
        biosVersionjTextField.setBorder(null);
        busMode0jTextField.setBorder(null);
        busMode1jTextField.setBorder(null);
        scsiIDBus0jTextField.setBorder(null);
        scsiIDBus1jTextField.setBorder(null);
        portjTextField.setBorder(null);
		portjTextField.setVisible(false);
        qlDirectDriverjTextField.setBorder(null);

        // Set background of all these components to be the background of this
        // panel.
        serialNumberjTextField.setBackground( getBackground() );
        deviceDriverjTextField.setBackground( getBackground() );
        firmwareVersionjTextField.setBackground( getBackground() );
        biosVersionjTextField.setBackground( getBackground() );
        busMode0jTextField.setBackground( getBackground() );
        busMode1jTextField.setBackground( getBackground() );
        scsiIDBus0jTextField.setBackground( getBackground() );
        scsiIDBus1jTextField.setBackground( getBackground() );
        portjTextField.setBackground( getBackground() );
        qlDirectDriverjTextField.setBackground( getBackground() );

        // The display fields are made non-editable, so the user can select their text but not
        // change it; only m_AdapterNamejTextField stays editable.
        qlDirectDriverjTextField.setEditable(false);
        qlDirectDriverjTextField.setColumns(20);

        // Set all the text fields to be uneditable, size, color, etc.
        portjTextField.setEditable(false);
        serialNumberjTextField.setEditable(false);
        serialNumberjTextField.setColumns(10);
        deviceDriverjTextField.setEditable(false);
        deviceDriverjTextField.setColumns(23);
        m_AdapterNamejTextField.setColumns(35);
        m_AdapterNamejLabel.setText(HBAConstants.getString("Adapter_Symbolic_Name"));
        firmwareVersionjTextField.setEditable(false);
        biosVersionjTextField.setEditable(false);
        busMode0jTextField.setEditable(false);
        busMode1jTextField.setEditable(false);
        graphicjPanel.setLayout(borderLayout2);
        scsiIDBus0jLabel.setText(HBAConstants.getString("Bus_0_SCSI_ID_"));
        scsiIDBus0jTextField.setEditable(false);
        scsiIDBus0jTextField.setColumns(10);
        scsiIDBus1jLabel.setText(HBAConstants.getString("Bus_1_SCSI_ID_"));
        scsiIDBus1jTextField.setEditable(false);
        scsiIDBus1jTextField.setColumns(10);
        portjLabel.setText(HBAConstants.getString("Port_Number_Info"));
		portjLabel.setVisible(false);
        portjTextField.setText("");
        infojPanel.setBorder(settingsBorder);

        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        // Get App Image and background color info;
        Color color =
            SkinConstants.getColor("adapter.background.color",SkinConstants.DEFAULT_COLOR);
        String location =
            SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  "+location+".");
        // location is used as the BorderLayout constraint for the image label inside
        // graphicjPanel; a null or empty setting falls back to "Center", the same string as
        // BorderLayout.CENTER.
        if(location == null || location.equalsIgnoreCase(""))
            location = "Center";
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);


        // Add all the panels and their locations.
        this.add(infojPanel, BorderLayout.CENTER);

        // Add all the individual elements to the GridBag which is the
        // panel layout.
        GridBagConstraints gbc = new GridBagConstraints();

        // Add the dummy indent.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // An empty panel in column 0 with weightx 1 takes up spare horizontal width at the left
        // edge of the grid.
        infojPanel.add(new JPanel(), gbc);

        // Add the adapter name label.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        infojPanel.add(m_AdapterNamejLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1;
        // A gridwidth of 6 lets the name field span columns 2 through 7 of row 0; the next block
        // resets gridwidth to 1.
        gbc.gridwidth = 6;
        infojPanel.add(m_AdapterNamejTextField, gbc);

        // Add the serial number.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        infojPanel.add(jLabel3, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1;
        infojPanel.add(serialNumberjTextField, gbc);

        // Add the driver version.
        gbc.gridx = 3;
        gbc.weightx = 0;
        infojPanel.add(jLabel4, gbc);

        // Add the QLdirect driver version.
		if(m_Host.isQLDirectPresent() && 
		   m_Host.isWindowsHost() 	  && 
		   m_Adapter.isFibreAdapter() 	  && 
		   m_Host.getQLdirectVersion()!= null && 
		   m_Host.getQLdirectVersion().length() > 0)
		{
			gbc.gridy = 3;
			infojPanel.add(jLabel6, gbc);

			qlDirectDriverjTextField.setText(m_Host.getQLdirectVersion());
			gbc.gridx = 4;
			gbc.gridy = 3;
			gbc.gridwidth = 2;
			gbc.weightx = 1;
			infojPanel.add(qlDirectDriverjTextField, gbc);
        }

        // Restores row 1 and the field sizing, because the conditional block above may have
        // changed gridy, gridwidth and weightx.
        gbc.gridy = 1;
        gbc.gridx = 4;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        infojPanel.add(deviceDriverjTextField, gbc);

        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        infojPanel.add(jLabel5, gbc);

        gbc.gridx = 4;
        infojPanel.add(firmwareVersionjTextField, gbc);

        // The BIOS row sits in columns 1 and 2 of row 2, beside the firmware row in columns 3 and
        // 4.
        gbc.gridx = 1;
        gbc.gridy = 2;

        // Only the label text depends on the host: the fcode label on Solaris SPARC, Mac OS X or
        // Linux PPC hosts, the efi label on IA64 hosts with a 4G adapter, otherwise the
        // "BIOS_Version_" text set earlier. The value always comes from updateInformation.
        if (m_Host.isSolarisSparcHost() || m_Host.isMacOSXHost()  || m_Host.isLinuxPPCHost())
        {
          jLabel7.setText( HBAConstants.getString("fcode_label") );
        }
        else if (m_Host.isIA64Host() && is4GAdapter(m_Adapter) )
        {
          jLabel7.setText( HBAConstants.getString("efi_label") );
        }
        infojPanel.add(jLabel7, gbc);

        gbc.gridx = 2;
        infojPanel.add(biosVersionjTextField, gbc);

        // Column 2
        gbc.gridx = 3;
        gbc.gridy = 3;
        infojPanel.add(busMode0jLabel, gbc);

        gbc.gridx = 4;
        gbc.gridwidth = 2;
        infojPanel.add(busMode0jTextField, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;

        // Add the space;
        gbc.gridx = 2;
        gbc.gridx = 3;
        gbc.gridy = 4;
        infojPanel.add(busMode1jLabel, gbc);

        gbc.gridx = 4;
        gbc.gridwidth = 2;
        infojPanel.add(busMode1jTextField, gbc);

        gbc.gridx = 3;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        infojPanel.add(scsiIDBus0jLabel, gbc);

        gbc.gridx = 4;
        infojPanel.add(scsiIDBus0jTextField, gbc);

        gbc.gridx = 3;
        gbc.gridy = 6;
        infojPanel.add(scsiIDBus1jLabel, gbc);

        gbc.gridx = 4;
        infojPanel.add(scsiIDBus1jTextField, gbc);


        // The port row uses columns 1 and 2 of row 4, and its label and field are added only when
        // the property named by the "node_adapter_info_pci_enable" resource equals "true",
        // ignoring case. The property is read separately for the label and for the field.
        gbc.gridy = 4;

        // Add the port number, if enabled.
        gbc.gridx = 1;
		if ("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
        	infojPanel.add(portjLabel, gbc);

        gbc.gridx = 2;

		if ("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
        	infojPanel.add(portjTextField, gbc);

        // The header is created here, after the grid and before updateInformation, which fills in
        // its host, adapter and port details.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), false);
        this.add(m_HeaderPanel, BorderLayout.NORTH);
		if(m_bCreate) {
        	this.add(graphicjPanel, BorderLayout.SOUTH);
		}
        // The image label is placed in graphicjPanel even when m_bCreate is false and that panel
        // is never shown.
        graphicjPanel.add(m_ImageLabel, location);

        // Runs last, because it writes into the text fields and the header panel created above.
        this.updateInformation();
    }

    /**
     * Finds the subsystem entry for the adapter's subsystem device ID and vendor ID. A pair
     * missing from the table (null result) counts as not 4G.
     */
    public boolean is4GAdapter(Adapter adapter)
    {
    boolean b4G = false;

    AdapterSubSystemID adapterSubSystemID =m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());


    if ( adapterSubSystemID != null)
    {
      if (adapterSubSystemID.is4GHBA() ) b4G = true;
    }
    return b4G;
    }
	
    /**
     * Sets the given foreground color on each field whose value differs, ignoring case, from the
     * same value of the given adapter. Matching fields are left alone, so a color set by an
     * earlier call stays. The node name, port name and port ID are compared only when the argument
     * is a FibreAdapter, and then m_Adapter is cast too, so it must also be a FibreAdapter. Every
     * compared getter on m_Adapter must return non-null, since equalsIgnoreCase is called on it.
     */
    public void compareAdapterInfo(Adapter adapter, Color color)
    {
        FibreAdapter fibreAdapter = null;
        SCSIAdapter scsiAdapter = null;

        if(adapter instanceof FibreAdapter)
        {
            fibreAdapter = (FibreAdapter)adapter;

            if(!(((FibreAdapter)m_Adapter).getNodeName()).equalsIgnoreCase(fibreAdapter.getNodeName()))
                m_HeaderPanel.setNodeNameColor(color);

            if(!(((FibreAdapter)m_Adapter).getPortName()).equalsIgnoreCase(fibreAdapter.getPortName()))
                m_HeaderPanel.setPortNameColor(color);
            
            if(!(((FibreAdapter)m_Adapter).getPortID()).equalsIgnoreCase(fibreAdapter.getPortID()))
                m_HeaderPanel.setPortIDColor(color);
        }
        if(!(m_Adapter.getSerialNumber()).equalsIgnoreCase(adapter.getSerialNumber()))
            serialNumberjTextField.setForeground(color);

        if(!(m_Adapter.getDeviceDriverVersion()).equalsIgnoreCase(adapter.getDeviceDriverVersion()))
            deviceDriverjTextField.setForeground(color);

        if(!(m_Adapter.getBIOSVersion()).equalsIgnoreCase(adapter.getBIOSVersion()))
            biosVersionjTextField.setForeground(color);

        if(!(m_Adapter.getFirmwareVersion()).equalsIgnoreCase(adapter.getFirmwareVersion()))
            firmwareVersionjTextField.setForeground(color);

    }

    /**
     * Fills the header and every field from m_Adapter and m_Host. Any adapter that is not SCSI is
     * cast to FibreAdapter, so adapters passed to this panel must be one or the other. It can be
     * called again to refresh the panel after the adapter's data changes.
     */
    public void updateInformation()
    {
        m_HeaderPanel.setHostName(m_Host.getHostName());

        if(m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        }
        else
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            // Appending "" turns the int adapter number into the string the header expects.
            m_HeaderPanel.setPort(((FibreAdapter)m_Adapter).getAdapterNumber()+"");
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }

        serialNumberjTextField.setText( m_Adapter.getSerialNumber() );
		// On Windows hosts the driver version gets a prefix from the STORport_Name or
		// SCSIport_Name resource, chosen by the SupportedVersions driver check; on other hosts the
		// raw version is shown.
		if(m_Host.isWindowsHost()) {
			if (SupportedVersions.isStorPortDriverVersion(m_Host, m_Adapter)) {
				deviceDriverjTextField.setText( 
							(HBAConstants.getString("STORport_Name")) + 
					m_Adapter.getDeviceDriverVersion() );
			} else {
				deviceDriverjTextField.setText( 
							(HBAConstants.getString("SCSIport_Name")) + 
					m_Adapter.getDeviceDriverVersion() );
			}
		} else {
			deviceDriverjTextField.setText( m_Adapter.getDeviceDriverVersion() );
		}

		// The value returned by hasSingleBIOSChip chooses whose BIOS version is shown: 0 or 4 uses
		// this adapter's own, 1 uses adapter number 0, and 2 uses the next instance when this
		// adapter is the lowest disabled one. Any other value leaves the field text unchanged. In
		// every branch, a version equal to either invalid marker resource is shown as the n_a
		// text.
		int iDisable = SupportedVersions.hasSingleBIOSChip(m_Adapter);

		if (iDisable == 0 || iDisable == 4)
		{
			if (!m_Adapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version")) &&
				!m_Adapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version_double"))) {
				this.biosVersionjTextField.setText( m_Adapter.getBIOSVersion());
			} else {
				this.biosVersionjTextField.setText( HBAConstants.getString("n_a"));
			}
		} else if (iDisable == 1) {
			// Use the BIOS version of adapter 0.
			Adapter tempAdapter;
			Vector adapterVector;
			// Defaults to this adapter, so if the real adapter list has no adapter number 0 its
			// own BIOS version is used.
			tempAdapter = m_Adapter;
			adapterVector = m_Host.getRealAdapterList();
			for (int index = 0; index < adapterVector.size(); index++) {
				Adapter tempAdapter2 = (Adapter)adapterVector.elementAt(index);
				if (tempAdapter2.getAdapterNumber() == 0) {
					tempAdapter = tempAdapter2;
					break;
				}
			}
			if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version")) &&
				!tempAdapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version_double"))) {
				this.biosVersionjTextField.setText(
					tempAdapter.getBIOSVersion());
			} else {
				this.biosVersionjTextField.setText(
					HBAConstants.getString("n_a"));
			}

		} else if (iDisable == 2) {
			Adapter tempAdapter = null;
			int iLowestInstance;

			// Example: if the lowest disabled instance is 2 and this adapter is number 2, the loop
			// looks for adapter number 3 and uses its BIOS version; if there is no adapter 3, this
			// adapter's own version is kept.
			iLowestInstance = SupportedVersions.findFirstDisabledInstance(m_Adapter);
			if (m_Adapter.getAdapterNumber() == iLowestInstance) {
				// Use the BIOS version of the next adapter instance.
				Vector adapterVector;
				tempAdapter = m_Adapter;
				adapterVector = m_Host.getRealAdapterList();
				for (int index = 0; index < adapterVector.size(); index++){
					Adapter tempAdapter2 = (Adapter)adapterVector.elementAt(index);
					if (tempAdapter2.getAdapterNumber() == iLowestInstance + 1){
						tempAdapter = tempAdapter2;
						break;
					}
				}
			} else {
				tempAdapter = m_Adapter;
			}
			if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version")) &&
				!tempAdapter.getBIOSVersion().equalsIgnoreCase(
				HBAConstants.getString("invalid_bios_fcode_version_double"))) {
				this.biosVersionjTextField.setText(
					tempAdapter.getBIOSVersion());
			} else {
				this.biosVersionjTextField.setText(
					HBAConstants.getString("n_a"));
			}
		}

        firmwareVersionjTextField.setText( m_Adapter.getFirmwareVersion() );

        // The bus 0 ID and port number are written for every adapter type; visibility is handled
        // separately.
        scsiIDBus0jTextField.setText( new Integer(m_Adapter.getID(0)).toString() );
        portjTextField.setText(new Integer(m_Adapter.getPortNumber()).toString() );


        if(m_Adapter.isSCSIAdapter())
        {
            // Bus mode codes map to resource texts: 4 to Single_Ended, 8 to High_Voltage, 16 to
            // Low_Voltage. Any other code is logged as a warning and the field keeps its previous
            // text.
            switch( m_Adapter.getBusMode(0) )
            {
                case 4:
                    busMode0jTextField.setText( HBAConstants.getString("Single_Ended") );
                    break;

                case 8:
                    busMode0jTextField.setText( HBAConstants.getString("High_Voltage") );
                    break;

                case 16:
                    busMode0jTextField.setText( HBAConstants.getString("Low_Voltage") );
                    break;

                default:
                    Trace.warn(HBAConstants.getString("Invalid_Bus_Mode")+m_Adapter.getBusMode(0)+".");
                    break;
            }
            // A single-bus SCSI adapter hides the bus 1 mode and ID rows; otherwise bus 1 is
            // decoded with the same code table and its ID filled in.
            if( m_Adapter.getBusCount() == 1 )
            {
                busMode1jTextField.setVisible(false);
                busMode1jLabel.setVisible(false);
                scsiIDBus1jTextField.setVisible(false);
                scsiIDBus1jLabel.setVisible(false);
            }
            else
            {
                switch( m_Adapter.getBusMode(1) )
                {
                    case 4:
                        busMode1jTextField.setText( HBAConstants.getString("Single_Ended") );
                        break;

                    case 8:
                        busMode1jTextField.setText( HBAConstants.getString("High_Voltage") );
                        break;

                    case 16:
                        busMode1jTextField.setText( HBAConstants.getString("Low_Voltage") );
                        break;

                    default:
                        Trace.warn("Invalid Bus Mode Detected:  "+m_Adapter.getBusMode(1)+".");
                }

                scsiIDBus1jTextField.setText( new Integer(m_Adapter.getID(1)).toString() );
            }
        } 
        else  
        {
            // Fibre adapters have no bus mode or SCSI ID, so all eight of those labels and fields
            // are hidden.
            busMode0jTextField.setVisible(false);
            busMode1jTextField.setVisible(false);
            busMode0jLabel.setVisible(false);
            busMode1jLabel.setVisible(false);
            scsiIDBus0jLabel.setVisible(false);
            scsiIDBus0jTextField.setVisible(false);
            scsiIDBus1jTextField.setVisible(false);
            scsiIDBus1jLabel.setVisible(false);
        }
    }



    // Reads in the adapter name property.
    public String getComponentName(String key)
    {
        // jbInit treats a null result from this lookup as an empty name.
        return Utilities.getProperty(key);
    }

    // Sets the adapter name property
    public void setComponentName(String key, String value)
    {
        // Called on each key release in the name field, so the property holds the latest typed
        // text.
        Utilities.setProperty(key,value);
    }
   
    /**
     * The key is built from the fibre node name, so this handler saves only when m_Adapter is a
     * FibreAdapter. An empty field is stored as an empty string, not removed.
     */
    void adapterNameField_keyReleased(KeyEvent e)
    {
        String strTrace = "AdapterInfoTabPanel.adapterNameField_keyPressed";

        Trace.traceAt(900, "IN "+strTrace+".");

        // Uses the same key form as jbInit, so a name saved here is shown the next time a panel is
        // built for the same node name.
        if (m_Adapter instanceof FibreAdapter)
        {
            String keyString = "adapter.wwnn."+((FibreAdapter)m_Adapter).getNodeName()+".name";
            setComponentName(keyString,m_AdapterNamejTextField.getText());
        }

        Trace.traceAt(900, "OUT "+strTrace+".");

    }

}
