/*
 * Builds a dialog that shows read-only details of one adapter on one host: port and OS instance
 * numbers, hardware type, adapter and port symbolic names, serial number, driver, firmware and
 * BIOS versions, node and port names, and device count. The main constructor stores the host and
 * adapter first, then jbInit fills the labels from the adapter, the host and property lookups,
 * then lays them out as label/value rows in a grid inside a scroll pane, and finally pack sizes
 * the window. jbInit registers listener objects for the OK button and the window, and
 * okbutton_actionPerformed and this_windowClosing both dispose the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Each detail is a pair of labels: a "Static" label holding the localized caption in column 0 and
 * a value label in column 1 of the same grid row.
 */
public class AdapterInformationDialog extends JDialog
{
	JPanel panel1 = new JPanel();

	JPanel panel2 = new JPanel();

	JButton okbutton = new JButton();

	Border border1;

	JPanel buttonjPanel = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel imagejPanel = new JPanel();

	JLabel imagejLabel = new JLabel();

	JPanel infojPanel = new JPanel();

	GridBagLayout gridBagLayout2 = new GridBagLayout();

	JLabel portStaticjLabel = new JLabel();

	JLabel portjLabel = new JLabel();

	JLabel osInstanceStaticjLabel = new JLabel();

	JLabel osInstancejLabel = new JLabel();

	JLabel typeStaticjLabel = new JLabel();

	JLabel typejLabel = new JLabel();

	JLabel aliasStaticjLabel = new JLabel();

	JLabel aliasjLabel = new JLabel();

	JLabel portAliasStaticjLabel = new JLabel();

	JLabel portAliasjLabel = new JLabel();

	JLabel driverStaticjLabel = new JLabel();

	JLabel driverjLabel = new JLabel();

	JLabel nodeNameStaticjLabel = new JLabel();

	JLabel nodeNamejLabel = new JLabel();

	JLabel portNameStaticjLabel = new JLabel();

	JLabel portNamejLabel = new JLabel();

	JLabel devicesStaticjLabel = new JLabel();

	JLabel devicesjLabel = new JLabel();

    JLabel serialNumberStaticjLabel = new JLabel();

    JLabel firmwareStaticjLabel = new JLabel();

    JLabel serialNumberjLabel = new JLabel();

    JLabel firmwarejLabel = new JLabel();

	JLabel BIOSStaticjLabel = new JLabel();

	JLabel BIOSjLabel = new JLabel();

	/**
	 * Assigned by the main constructor before jbInit runs; jbInit dereferences it without a null
	 * check, so callers must pass a non-null adapter.
	 */
	Adapter m_Adapter = null;

	/**
	 * Supplies the OS type, the platform tests and the real adapter list that decide the driver
	 * text, the BIOS caption, the BIOS source adapter and whether the OS instance row is shown.
	 */
	Host m_Host = null;

	JScrollPane infojScrollPane = new JScrollPane();

	BorderLayout borderLayout2 = new BorderLayout();

	FlowLayout flowLayout1 = new FlowLayout();
	
    /**
     * Shared lookup table of subsystem IDs, consulted only by is4GAdapter.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();


	/**
	 * Any exception from jbInit is printed and swallowed, so a failure part way leaves a partly
	 * filled dialog that is still packed and returned to the caller.
	 */
	public AdapterInformationDialog(java.awt.Frame parent, String title, boolean modal, Host host, Adapter adapter)
	{
		super(parent, title, modal);
		Trace.traceAt(600,"in AdapterInformationDialog");
		m_Adapter = adapter;
		m_Host = host;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		pack();
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}

	/**
	 * Delegates with modal set to false, so this dialog does not block its owner.
	 */
	public AdapterInformationDialog(java.awt.Frame parent, String title, Host host, Adapter adapter)
	{
		this(parent, title, false, host, adapter);
		Trace.traceAt(600,"in AdapterInformationDialog");
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}

	public AdapterInformationDialog(java.awt.Frame parent, Host host, Adapter adapter)
	{
		// Same as the previous constructor but with an empty title.
		this(parent, "", false, host, adapter);
		Trace.traceAt(600,"in AdapterInformationDialog");
		Trace.traceAt(600,"out AdapterInformationDialog created");
	}

	/**
	 * Drops the references to every component, layout and the adapter before handing over to the
	 * superclass finalizer.
	 */
	protected void finalize() throws java.lang.Throwable
	{
		Trace.traceAt(600,"in AdapterInformationDialog.finalize()");
		panel1 = null;
		panel2 = null;
		okbutton = null;
		border1 = null;
		buttonjPanel = null;
		borderLayout1 = null;
		imagejPanel = null;
		imagejLabel = null;
		infojPanel = null;
		gridBagLayout2 = null;
		portStaticjLabel = null;
		portjLabel = null;
		osInstanceStaticjLabel = null;
		osInstancejLabel = null;
		typeStaticjLabel = null;
		typejLabel = null;
		aliasStaticjLabel = null;
		aliasjLabel = null;
		portAliasStaticjLabel = null;
		portAliasjLabel = null;
		driverStaticjLabel = null;
		driverjLabel = null;
		nodeNameStaticjLabel = null;
		nodeNamejLabel = null;
		portNameStaticjLabel = null;
		portNamejLabel = null;
		devicesStaticjLabel = null;
		devicesjLabel = null;
        serialNumberStaticjLabel = null;
        firmwareStaticjLabel = null;
        serialNumberjLabel = null;
        firmwarejLabel = null;
		BIOSStaticjLabel = null;
		BIOSjLabel = null;
		m_Adapter = null;
		infojScrollPane = null;
		borderLayout2 = null;
		flowLayout1 = null;
		super.finalize();
		Trace.traceAt(600,"out AdapterInformationDialog.finalize()");
	}

  /**
   * Works in two phases: first it sets every caption and value text, then it attaches the panels
   * and places each label pair at a fixed grid position, so the add order does not decide the row
   * order.
   */
  private void jbInit() throws Exception
  {
    imagejLabel.setIcon(SkinConstants.FIBRE_ADAPTER_IMAGE);
    border1 = BorderFactory.createRaisedBevelBorder();
    buttonjPanel.setLayout(flowLayout1);
    okbutton.setText(HBAConstants.getString("OK"));
    okbutton.addActionListener(new AdapterInformationDialog_okbutton_actionAdapter(this));
    addWindowListener(new AdapterInformationDialog_this_windowAdapter(this));
    panel1.setLayout(borderLayout2);
    panel2.setLayout(borderLayout1);
    imagejPanel.setBackground(Color.white);
    infojPanel.setLayout(gridBagLayout2);
    portStaticjLabel.setText(HBAConstants.getString("Port_"));
    // The adapter number is shown as plain decimal text, for example 3 becomes "3".
    portjLabel.setText(new Integer(m_Adapter.getAdapterNumber()).toString());
    osInstanceStaticjLabel.setText(HBAConstants.getString("OS_Instance_"));
    osInstancejLabel.setText(new Integer(m_Adapter.getOSInstanceNumber()).toString());
    typeStaticjLabel.setText(HBAConstants.getString("Type_"));
    typejLabel.setText(m_Adapter.getHardwareType());
    aliasStaticjLabel.setText(HBAConstants.getString("Adapter_Symbolic_Name"));
    // The alias starts as the hardware type; for a FibreAdapter the block below replaces it with a
    // configured name or clears it.
    aliasjLabel.setText(m_Adapter.getHardwareType());
    
    if (m_Adapter instanceof FibreAdapter)
    {
      String componentNameString =  null;
      // The property key is built from the node name, so a node name N1 gives the key
      // "adapter.wwnn.N1.name".
      String keyString         = new StringBuffer().append("adapter.wwnn.")
                                .append(((FibreAdapter)m_Adapter).getNodeName())
                                .append(".name").toString();

      if ((componentNameString = Utilities.getProperty(keyString)) != null)
      {
      	aliasjLabel.setText(componentNameString);
      }
      else
      {
      	// With no property set the alias is emptied, so a fibre adapter without a configured name
      	// shows a blank alias rather than its hardware type.
      	aliasjLabel.setText("");
      }
    }	

    portAliasStaticjLabel.setText(HBAConstants.getString("Port_Symbolic_Name"));
    portAliasjLabel.setText(m_Adapter.getHardwareType());
    
    if (m_Adapter instanceof FibreAdapter)
    {
      String componentNameString =  null;
      // The port key nests the port name under the node name, so node N1 and port P1 give
      // "adapter.wwnn.N1.wwpn.P1.name".
      String keyString         = new StringBuffer().append("adapter.wwnn.")
                                .append(((FibreAdapter)m_Adapter).getNodeName())
                                .append(".wwpn.").append(((FibreAdapter)m_Adapter).getPortName())
                                .append(".name").toString();

      if ((componentNameString = Utilities.getProperty(keyString)) != null)
      {
      	portAliasjLabel.setText(componentNameString);
      }
      else
      {
      	portAliasjLabel.setText("");
      }
    }	
    
    driverStaticjLabel.setText(HBAConstants.getString("Driver_Version_"));
    // Only hosts whose OS type contains "Microsoft" get a driver-model prefix, chosen by
    // SupportedVersions; every other host shows the bare driver version.
    if (m_Host.getOSType().indexOf("Microsoft")!=-1) {
      if (SupportedVersions.isStorPortDriverVersion(m_Host, m_Adapter)) {
        this.driverjLabel.setText(HBAConstants.getString("STORport_Name")+ m_Adapter.getDeviceDriverVersion());
      } else {
        this.driverjLabel.setText(HBAConstants.getString("SCSIport_Name")+ m_Adapter.getDeviceDriverVersion());
      }
    } else {
      driverjLabel.setText(m_Adapter.getDeviceDriverVersion());
    }
    nodeNameStaticjLabel.setText(HBAConstants.getString("Node_Name_"));
    // Node and port names are read through the FibreAdapter view of the adapter.
    nodeNamejLabel.setText(((FibreAdapter)m_Adapter).getNodeName());
    portNameStaticjLabel.setText(HBAConstants.getString("Port_Name_"));
    portNamejLabel.setText(((FibreAdapter)m_Adapter).getPortName());
    devicesStaticjLabel.setText(HBAConstants.getString("Total_Number_of"));
    devicesjLabel.setText(new Integer(m_Adapter.getDeviceCount()).toString());
    serialNumberStaticjLabel.setText(HBAConstants.getString("Serial_Number_"));
    firmwareStaticjLabel.setText(HBAConstants.getString("Firmware_Version_"));
    serialNumberjLabel.setText(m_Adapter.getSerialNumber());
    firmwarejLabel.setText(m_Adapter.getFirmwareVersion());
      // Set the BIOS version label based on host vs. adapter architectures
      if (m_Host.isSolarisSparcHost() || m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost())
      {
        // The tests run in order, so a Solaris SPARC, Mac OS X or Linux PPC host always gets the
        // fcode caption even if a later test would also match.
        BIOSStaticjLabel.setText( HBAConstants.getString("fcode_label") );
      }
      // IA-64 & 4G adapter - EFI
      else if ( m_Host.isIA64Host() && is4GAdapter(m_Adapter) )
      {
        // An IA-64 host only gets the EFI caption when is4GAdapter is also true; an IA-64 host
        // with any other adapter falls through to the plain BIOS caption.
        BIOSStaticjLabel.setText( HBAConstants.getString("efi_label") );
      }
      else
      {
        BIOSStaticjLabel.setText( HBAConstants.getString("Bios_Version_") );
      }
      
		// The returned code picks where the BIOS version comes from: 0 or 4 use this adapter, 1
		// uses the adapter numbered 0, 2 uses a neighbour of the first disabled instance; any
		// other code leaves the BIOS value label without text.
		int iDisable =SupportedVersions.hasSingleBIOSChip(m_Adapter);

        if (iDisable==0 || iDisable==4) {      
    		// Either of the two localized invalid-version markers, compared without regard to
    		// case, is shown as the localized not-available text instead of the raw version.
    		if (m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) || 
					m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
    			BIOSjLabel.setText(HBAConstants.getString("n_a"));
    		} else {
	    		BIOSjLabel.setText(m_Adapter.getBIOSVersion());
    		}
        } else if (iDisable == 1) {
			// Starts from this adapter so that, if the host list holds no adapter numbered 0, the
			// dialog falls back to this adapter's own version.
			Adapter tempAdapter = m_Adapter;
            Vector adapterVector = m_Host.getRealAdapterList();

            for(int i = 0;i < adapterVector.size();i++)
            {
            	Adapter adapterNumber = ((Adapter)(adapterVector.elementAt(i)));

				if (adapterNumber.getAdapterNumber() == 0) {
					tempAdapter = adapterNumber;
					break;
				}
            }
			if (tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
				tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
				BIOSjLabel.setText(HBAConstants.getString("n_a"));
			} else {
				BIOSjLabel.setText(tempAdapter.getBIOSVersion());
			}
        } else if (iDisable == 2) {
			Adapter tempAdapter = null;
			// When this adapter is the lowest disabled instance its version is taken from the
			// adapter numbered one higher; for example with lowest instance 2 and this adapter
			// numbered 2, the loop looks for adapter 3 and keeps this adapter if none is found.
			int iLowestInstance = SupportedVersions.findFirstDisabledInstance(m_Adapter);

			if (m_Adapter.getAdapterNumber() == iLowestInstance) {
				tempAdapter = m_Adapter;
            	Vector adapterVector = m_Host.getRealAdapterList();

	            for(int i = 0;i < adapterVector.size();i++)
    	        {
        	    	Adapter adapterNumber = ((Adapter)(adapterVector.elementAt(i)));

					if (adapterNumber.getAdapterNumber() == (iLowestInstance + 1)) {
						tempAdapter = adapterNumber;
						break;
					}
            	}
			} else {
				// Any adapter other than the lowest disabled instance reports its own BIOS
				// version.
				tempAdapter = m_Adapter;
			}
			if (tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
				tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
				BIOSjLabel.setText(HBAConstants.getString("n_a"));
			} else {
				BIOSjLabel.setText(tempAdapter.getBIOSVersion());
			}
        } 
		
    imagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
    infojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED, Color.black, Color.white));
    panel1.add(buttonjPanel,   BorderLayout.SOUTH);
    buttonjPanel.add(okbutton, null);
    panel1.add(infojScrollPane, BorderLayout.CENTER);
    //Now, let's add the panel.
    infojScrollPane.getViewport().add(panel2, null);    
    panel2.add(imagejPanel,   BorderLayout.WEST);
    imagejPanel.add(imagejLabel, null);
    panel2.add(infojPanel,   BorderLayout.CENTER);
	// On Solaris hosts the OS instance pair takes row 0 and every other row moves down by one, so
	// the port row goes from 0 to 1 and the device count row from 10 to 11.
	int yOffset = 0;

	if (m_Host.isSolarisHost()) {
		yOffset=1;
	    infojPanel.add(osInstanceStaticjLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	    infojPanel.add(osInstancejLabel,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
		           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
    infojPanel.add(portStaticjLabel,   new GridBagConstraints(0, 0+yOffset, 1, 1, 0.0, 0.0
				    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(portjLabel,       new GridBagConstraints(1, 0+yOffset, 1, 1, 0.0, 0.0
				    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(typeStaticjLabel,   new GridBagConstraints(0, 1+yOffset, 1, 1, 0.0, 0.0
				    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(typejLabel,       new GridBagConstraints(1, 1+yOffset, 1, 1, 0.0, 0.0
				    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(aliasStaticjLabel,   new GridBagConstraints(0, 2+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(aliasjLabel,       new GridBagConstraints(1, 2+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(portAliasStaticjLabel,   new GridBagConstraints(0, 3+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(portAliasjLabel,       new GridBagConstraints(1, 3+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(serialNumberStaticjLabel,   new GridBagConstraints(0, 4+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(serialNumberjLabel,       new GridBagConstraints(1, 4+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The driver value is added before its caption, but both carry row 5 plus the offset, so they
    // still line up in the same row.
    infojPanel.add(driverjLabel,       new GridBagConstraints(1, 5+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(driverStaticjLabel,   new GridBagConstraints(0, 5+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(firmwareStaticjLabel,   new GridBagConstraints(0, 6+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(firmwarejLabel,       new GridBagConstraints(1, 6+yOffset, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(BIOSStaticjLabel,   new GridBagConstraints(0, 7+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(BIOSjLabel,       new GridBagConstraints(1, 7+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Node name, port name and device count come last in the grid, below the BIOS row.
    infojPanel.add(nodeNameStaticjLabel,   new GridBagConstraints(0, 8+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(nodeNamejLabel,       new GridBagConstraints(1, 8+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(portNameStaticjLabel,   new GridBagConstraints(0, 9+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(portNamejLabel,       new GridBagConstraints(1, 9+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(devicesStaticjLabel,   new GridBagConstraints(0, 10+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    infojPanel.add(devicesjLabel,       new GridBagConstraints(1, 10+yOffset, 1, 1, 0.0, 0.0
		    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // add to the main dialog
    getContentPane().add(panel1);
  }

    // 4G adapter if its subsystem ID entry is marked as 4G
  public boolean is4GAdapter( Adapter adapter )
  {
    boolean             b4G                     = false;
    AdapterSubSystemID  adapterSubSystemID      = null;
    
    // The match is by subsystem device ID and subsystem vendor ID; with no matching entry the
    // result stays false.
    adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );    
    if ( (adapterSubSystemID != null) && adapterSubSystemID.is4GHBA() )
    {
      b4G = true;
    }
    return b4G;    
  }

	/**
	 * Closes the dialog and releases its window resources; the same happens when the window is
	 * closed from its frame.
	 */
	void okbutton_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void button2_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	void this_windowClosing(WindowEvent e)
	{
		dispose();
	}
}
