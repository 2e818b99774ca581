/*
 * Builds a Swing dialog that shows the details of one adapter port: port number, type, adapter and
 * port symbolic names, serial number, driver, firmware and boot-code versions, node and port
 * names, and a total device count. In multi-port mode, jbInit scans the host's real adapter list
 * for other adapters with the same serial number. It fills up to three extra rows each of port
 * alias, node name and port name, and adds each match's device count to the total. The labels sit
 * in a two-column GridBagLayout whose rows come from a running offset, shifted down one row on
 * Solaris hosts to make room for the OS instance. Once the layout is built, the dialog registers
 * with a FibreAdapter for VPD updates so updatedVPD can refresh the BIOS value. The OK button and
 * the window-closing handler deregister before dispose, and finalize deregisters again. Two small
 * listener classes at the end forward button and window events to the dialog's package-level
 * handlers.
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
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
 * Dialog listing one adapter port's details. It implements UpdatedVPD so the BIOS row can refresh
 * after construction: it registers at the end of jbInit and deregisters when closed (OK or the
 * window frame).
 */
public class AdapterInformationDialog extends JDialog implements UpdatedVPD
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
	JLabel portAliasStaticjLabel1 = new JLabel();
	JLabel portAliasjLabel1 = new JLabel();
	JLabel portAliasStaticjLabel2 = new JLabel();
	JLabel portAliasjLabel2 = new JLabel();
	JLabel portAliasStaticjLabel3 = new JLabel();
	JLabel portAliasjLabel3 = new JLabel();
    JLabel driverStaticjLabel = new JLabel();
	JLabel driverjLabel = new JLabel();
	JLabel nodeNameStaticjLabel = new JLabel();
	JLabel nodeNamejLabel = new JLabel();
	JLabel portNameStaticjLabel = new JLabel();
	JLabel nodeNamejLabel1 = new JLabel();
	JLabel nodeNameStaticjLabel1 = new JLabel();
	JLabel nodeNamejLabel2 = new JLabel();
	JLabel nodeNameStaticjLabel2 = new JLabel();
	JLabel nodeNamejLabel3 = new JLabel();
	JLabel nodeNameStaticjLabel3 = new JLabel();
	JLabel portNamejLabel = new JLabel();
    JLabel portNameStaticjLabel1 = new JLabel();
	JLabel portNamejLabel1 = new JLabel();
    JLabel portNameStaticjLabel2 = new JLabel();
	JLabel portNamejLabel2 = new JLabel();
    JLabel portNameStaticjLabel3 = new JLabel();
	JLabel portNamejLabel3 = new JLabel();
	JLabel devicesStaticjLabel = new JLabel();
	JLabel devicesjLabel = new JLabel();
	JLabel serialNumberStaticjLabel = new JLabel();
	JLabel firmwareStaticjLabel = new JLabel();
	JLabel serialNumberjLabel = new JLabel();
	JLabel firmwarejLabel = new JLabel();
	JLabel BIOSStaticjLabel = new JLabel();
	JLabel BIOSjLabel = new JLabel();
	/**
	 * Adapter being shown. jbInit casts it to FibreAdapter without checking in several places, so
	 * it must be a FibreAdapter. Otherwise jbInit throws, and the constructor prints the exception
	 * and packs whatever was built.
	 */
	Adapter m_Adapter = null;
	Host m_Host = null;
	JScrollPane infojScrollPane = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Shared subsystem-ID lookup table, used by is4GAdapter and is8GAdapter to classify the
	 * adapter when choosing the boot-code caption.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/**
	 * Set only by the six-argument constructor, before jbInit runs. It selects between the
	 * single-port layout (port number row, unnumbered captions) and the multi-port layout
	 * (numbered captions and sibling rows).
	 */
	boolean m_bMultiPort = false;
	/**
	 * Starts at 1 for m_Adapter itself, and jbInit adds one per sibling found, so afterwards it is
	 * 1 plus the sibling count. Before the increment it also picks which label slot (1, 2 or 3)
	 * the next sibling fills. Labels exist only for three siblings.
	 */
	int m_iNumberPorts = 1; //needed for setting the position of the Port Labels

	//Constructor
	public AdapterInformationDialog(Frame frame, String title, boolean modal, Host host, Adapter adapter)
	{
		// Fields are assigned before jbInit because jbInit reads m_Adapter and m_Host straight
		// away. Any exception from jbInit is caught and printed, so the dialog is still packed and
		// returned.
		super(frame, title, modal);
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInformationDialog");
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
		// Sizes the dialog to the preferred sizes of the components that jbInit added.
		pack();
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInformationDialog created");
	}

	public AdapterInformationDialog(Frame frame, String title, boolean modal, Host host, Adapter adapter, boolean bMultiPort)
	{
		super(frame, title, modal);
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInformationDialog");
		m_Adapter = adapter;
		m_Host = host;
		// Must be set before jbInit, which reads the flag both while scanning siblings and while
		// laying out rows.
		m_bMultiPort = bMultiPort;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		pack();
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInformationDialog created");
	}

	public AdapterInformationDialog(Frame frame, String title, Host host, Adapter adapter)
	{
		// Non-modal, single-port dialog. The delegated constructor writes its own trace pair
		// first, so the trace shows two in/out pairs for one dialog.
		this(frame, title, false, host, adapter);
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInformationDialog");
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInformationDialog created");
	}

	public AdapterInformationDialog(Frame frame, Host host, Adapter adapter)
	{
		// Non-modal, single-port dialog with an empty title.
		this(frame, "", false, host, adapter);
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInformationDialog");
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInformationDialog created");
	}


    //unregister as a listener for VPD updates for the adapter
    protected void finalize() throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInformationDialog.finalize()");		
		// Removes the registration made at the end of jbInit, for a dialog that was never closed
		// through OK or the window frame. Deregistering twice after a normal close depends on how
		// FibreAdapter handles an absent listener.
		if (m_Adapter instanceof FibreAdapter)
		{
			((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
		}
		// Clears the component and adapter references before the superclass finalizer runs.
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
		portAliasStaticjLabel1 = null;
		portAliasjLabel1 = null;
		portAliasStaticjLabel2 = null;
		portAliasjLabel2 = null;
		portAliasStaticjLabel3 = null;
		portAliasjLabel3 = null;
		driverStaticjLabel = null;
		driverjLabel = null;
		nodeNameStaticjLabel = null;
		nodeNamejLabel = null;
		nodeNameStaticjLabel1 = null;
		nodeNamejLabel1 = null;
		nodeNameStaticjLabel2 = null;
		nodeNamejLabel2 = null;
		nodeNameStaticjLabel3 = null;
		nodeNamejLabel3 = null;
		portNameStaticjLabel = null;
		portNamejLabel = null;
		portNameStaticjLabel1 = null;
		portNamejLabel1 = null;
		portNameStaticjLabel2 = null;
		portNamejLabel2 = null;
		portNameStaticjLabel3 = null;
		portNamejLabel3 = null;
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
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInformationDialog.finalize()");
	}

	//Initialize GUI
	private void jbInit() throws Exception
	{
		//calculate device count
		int iTotalDevice = m_Adapter.getDeviceCount();	
		// Multi-port only. Gathers the other ports of the same physical adapter from the host's
		// real adapter list.
		if(m_bMultiPort)
		{
			Vector adapterList = m_Host.getRealAdapterList();
			for(int i = 0; i < adapterList.size(); i++)
			{
				Adapter adapter = (Adapter)adapterList.elementAt(i);
				// A sibling shares the serial number (case-insensitive) but is not basicEquals to
				// the shown adapter, which keeps m_Adapter out of its own sibling rows. Example:
				// the shown port has serial ABC, and the list holds ABC (the shown port), ABC
				// (another port) and XYZ. Only the second ABC matches, so slot 1 is filled and
				// m_iNumberPorts becomes 2.
				if(adapter.getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber()) && !adapter.basicEquals(m_Adapter))
				{
					// m_iNumberPorts has not been incremented yet, so the first sibling goes to
					// slot 1, the second to slot 2 and the third to slot 3. Each sibling is cast
					// to FibreAdapter.
					if(m_iNumberPorts == 1)
					{
						nodeNamejLabel1.setText(((FibreAdapter)adapter).getNodeName());
						portNamejLabel1.setText(((FibreAdapter)adapter).getPortName());
						// A null port alias shows as empty text rather than being passed to
						// setText.
						if(((FibreAdapter)adapter).getPortAlias() != null)
							portAliasjLabel1.setText(((FibreAdapter)adapter).getPortAlias());
						else
							portAliasjLabel1.setText("");
					}
					else if(m_iNumberPorts == 2)
					{
						nodeNamejLabel2.setText(((FibreAdapter)adapter).getNodeName());
						portNamejLabel2.setText(((FibreAdapter)adapter).getPortName());
						// Same null handling as slot 1, for the second sibling.
						if(((FibreAdapter)adapter).getPortAlias() != null)
							portAliasjLabel2.setText(((FibreAdapter)adapter).getPortAlias());
						else
							portAliasjLabel2.setText("");
					}
					else if(m_iNumberPorts == 3)
					{
						nodeNamejLabel3.setText(((FibreAdapter)adapter).getNodeName());
						portNamejLabel3.setText(((FibreAdapter)adapter).getPortName());
						// Same null handling as slot 1, for the third sibling.
						if(((FibreAdapter)adapter).getPortAlias() != null)
							portAliasjLabel3.setText(((FibreAdapter)adapter).getPortAlias());
						else
							portAliasjLabel3.setText("");
					}
					// Every matching sibling adds to the total, including any beyond the third.
					// Example: the shown port has 3 devices and one sibling has 5, giving 8.
					iTotalDevice += adapter.getDeviceCount();
					m_iNumberPorts++;
				}
			}
		}
		// The summed count goes in the Total row. In single-port mode it is just m_Adapter's own
		// count.
		devicesjLabel.setText(new Integer(iTotalDevice).toString());

		//Set the image icon
		imagejLabel.setIcon(SkinConstants.FIBRE_ADAPTER_IMAGE);
		border1 = BorderFactory.createRaisedBevelBorder();
		buttonjPanel.setLayout(flowLayout1);
		// Caption and button texts throughout come from HBAConstants keys rather than literal
		// strings.
		okbutton.setText(HBAConstants.getString("OK"));
		// The button and window listeners call back into okbutton_actionPerformed and
		// this_windowClosing, which both deregister from VPD updates.
		okbutton.addActionListener(new AdapterInformationDialog_okbutton_actionAdapter(this));
		addWindowListener(new AdapterInformationDialog_this_windowAdapter(this));
		panel1.setLayout(borderLayout2);
		panel2.setLayout(borderLayout1);
		imagejPanel.setBackground(Color.white);
		infojPanel.setLayout(gridBagLayout2);

		//port
		String portString = null;
		// Virtual adapters get a different caption for the port row, but the number shown is the
		// real port number either way.
		if(((FibreAdapter)m_Adapter).isVirtualAdapter())
			portString = HBAConstants.getString("VirtualPort_");
		else 
			portString = HBAConstants.getString("Port_");
		portStaticjLabel.setText(portString);
		portjLabel.setText(new Integer(m_Adapter.getRealPortNumber()).toString());
		//OS instance
		osInstanceStaticjLabel.setText(HBAConstants.getString("OS_Instance_"));
		osInstancejLabel.setText(new Integer(m_Adapter.getOSInstanceNumber()).toString());
		//type
		typeStaticjLabel.setText(HBAConstants.getString("Type_"));
		typejLabel.setText(m_Adapter.getHardwareType());
		//adapter alias
		aliasStaticjLabel.setText(HBAConstants.getString("Adapter_Symbolic_Name"));
		// Starts as the hardware type, then the FibreAdapter branch below replaces it.
		aliasjLabel.setText(m_Adapter.getHardwareType());
		if (m_Adapter instanceof FibreAdapter)
		{
             // When the adapter's own alias is null or blank, the alias is taken from the first
             // sibling with the same serial number. If that sibling's alias is also null, the
             // label keeps the hardware-type text. If no sibling exists, a warning is logged and
             // the label is cleared.
             if (((FibreAdapter) m_Adapter).getHBAAlias() == null || ((FibreAdapter) m_Adapter).getHBAAlias().trim().length() == 0 )
			 {
				Vector adapterList = m_Host.getRealAdapterList();
				boolean hbaAliasFound = false;
				for(int i = 0; i < adapterList.size(); i++)
				{
					Adapter adapter = (Adapter)adapterList.elementAt(i);
					if(adapter.getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber()) && !adapter.basicEquals(m_Adapter))
					{
						if(((FibreAdapter)adapter).getHBAAlias() != null)
							aliasjLabel.setText(((FibreAdapter)adapter).getHBAAlias());
						hbaAliasFound = true;
						// Stops at the first matching sibling, so later siblings are never
						// consulted for the alias.
						break;
					}
			    }
				if (hbaAliasFound == false)
				{
					Trace.warn("The adapter alias is null!");
					aliasjLabel.setText("");
				}
			 }
			 else
			 {
				 // Echoes the alias to standard output as well as showing it.
				 System.out.println("Alias is: " + ((FibreAdapter) m_Adapter).getHBAAlias());
				 aliasjLabel.setText(((FibreAdapter) m_Adapter).getHBAAlias());
			 }
		}

		//port alias
		portAliasStaticjLabel.setText(HBAConstants.getString("Port_Symbolic_Name"));
		// Starts as the hardware type. For a FibreAdapter it becomes the port alias, or empty text
		// with a warning when the alias is null.
		portAliasjLabel.setText(m_Adapter.getHardwareType());
		if (m_Adapter instanceof FibreAdapter)
		{
			if (((FibreAdapter) m_Adapter).getPortAlias() != null)
				portAliasjLabel.setText(((FibreAdapter) m_Adapter).getPortAlias());
				else
			{
				Trace.warn("The port alias is null!");
				portAliasjLabel.setText("");
			}
        }
		//driver version
		driverStaticjLabel.setText(HBAConstants.getString("Driver_Version_"));
		// On Windows hosts the version is prefixed with the StorPort or SCSIport name, chosen by
		// SupportedVersions.isStorPortDriverVersion for this host and adapter. Other hosts show
		// the raw version.
		if(m_Host.isWindowsHost())
		{
			if(SupportedVersions.isStorPortDriverVersion(m_Host,m_Adapter)){
			driverjLabel.setText(HBAConstants.getString("STORport_Name") + m_Adapter.getDeviceDriverVersion());
			}
			else
					{
			driverjLabel.setText(HBAConstants.getString("SCSIport_Name") + m_Adapter.getDeviceDriverVersion());
					}
		}
		else
		{
			driverjLabel.setText(m_Adapter.getDeviceDriverVersion());
		}
		//node name
		nodeNamejLabel.setText(((FibreAdapter)m_Adapter).getNodeName());
		//node, port and port alias captions
		if(m_bMultiPort)
		{
			// Numbered captions are set for all four slots even when fewer siblings exist; only
			// rows for siblings actually found are added to the panel below. Single-port mode uses
			// unnumbered node and port captions and keeps the unnumbered port alias caption set
			// earlier.
			nodeNameStaticjLabel.setText(HBAConstants.getString("Node_Name_1"));
			nodeNameStaticjLabel1.setText(HBAConstants.getString("Node_Name_2"));
			nodeNameStaticjLabel2.setText(HBAConstants.getString("Node_Name_3"));
			nodeNameStaticjLabel3.setText(HBAConstants.getString("Node_Name_4"));
			portNameStaticjLabel.setText(HBAConstants.getString("Port_Name_1"));
			portNameStaticjLabel1.setText(HBAConstants.getString("Port_Name_2"));
			portNameStaticjLabel2.setText(HBAConstants.getString("Port_Name_3"));
			portNameStaticjLabel3.setText(HBAConstants.getString("Port_Name_4"));
			portAliasStaticjLabel.setText(HBAConstants.getString("Port_Symbolic_Name_1"));
			portAliasStaticjLabel1.setText(HBAConstants.getString("Port_Symbolic_Name_2"));
			portAliasStaticjLabel2.setText(HBAConstants.getString("Port_Symbolic_Name_3"));
			portAliasStaticjLabel3.setText(HBAConstants.getString("Port_Symbolic_Name_4"));
		}
		else
		{
			nodeNameStaticjLabel.setText(HBAConstants.getString("Node_Name_"));
			portNameStaticjLabel.setText(HBAConstants.getString("Port_Name_"));
		}
		portNamejLabel.setText(((FibreAdapter)m_Adapter).getPortName());
		//number of devices
		devicesStaticjLabel.setText(HBAConstants.getString("Total_Number_of"));
		//serial number
		serialNumberStaticjLabel.setText(HBAConstants.getString("Serial_Number_"));
		//firmware
		firmwareStaticjLabel.setText(HBAConstants.getString("Firmware_Version_"));
		// Serial and firmware values come straight from the adapter, with no fallback for null.
		serialNumberjLabel.setText(m_Adapter.getSerialNumber());
		firmwarejLabel.setText(m_Adapter.getFirmwareVersion());
		//BIOS/FCODE
		if(m_Host.isSolarisSparcHost() || m_Host.isMacOSXPPCHost() || m_Host.isLinuxPPCHost() )
			BIOSStaticjLabel.setText(HBAConstants.getString("fcode_label"));
		else
		if((m_Host.isIA64Host() && is4GAdapter(m_Adapter)) || (m_Host.isIA64Host() && is8GAdapter(m_Adapter)) || m_Host.isMacOSXIntelHost() )
		{
		    // EFI caption for IA64 hosts whose adapter's subsystem IDs mark it as 4G or 8G, and
		    // for Intel Mac OS X. The branch above gives the FCode caption for SPARC Solaris, PPC
		    // Mac OS X and PPC Linux hosts. All others get the BIOS caption.
		    BIOSStaticjLabel.setText(HBAConstants.getString("efi_label"));
		}
		else
		{
		    BIOSStaticjLabel.setText(HBAConstants.getString("Bios_Version_"));
		}
		// Initial value only; updatedVPD can replace it later.
		BIOSjLabel.setText(m_Adapter.getBIOSVersion());
		imagejPanel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.black, Color.white));
		infojPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED,Color.black,Color.white));
		// panel1 holds the button row at the bottom and a scroll pane in the centre. The scroll
		// pane views panel2, which puts the image on the left and the info grid in the centre.
		panel1.add(buttonjPanel, BorderLayout.SOUTH);
		buttonjPanel.add(okbutton, null);
		panel1.add(infojScrollPane, BorderLayout.CENTER);
		infojScrollPane.getViewport().add(panel2,null);
		panel2.add(imagejPanel, BorderLayout.WEST);
		imagejPanel.add(imagejLabel, null);
        panel2.add(infojPanel,BorderLayout.CENTER);
        // Extra rows pushed down ahead of the rest. On Solaris it becomes 1 because the OS
        // instance row takes grid row 0, and every later row is shifted by it.
        int yOffset = 0;
        //add the OS instance to the screen for Solaris only
        if(m_Host.isSolarisHost())
        {
            yOffset = 1;
              infojPanel.add(osInstanceStaticjLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            infojPanel.add(osInstancejLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        //hide the port labels if this is an expanded display
        boolean bNotMultiPort = !m_bMultiPort;
        // The port number row appears only in single-port mode. In multi-port mode that grid row
        // holds nothing, and GridBagLayout gives an empty row no height.
        if(bNotMultiPort)
		{
            //add the port labels to the screen
			infojPanel.add(portStaticjLabel, new GridBagConstraints(0, 0+yOffset, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			infojPanel.add(portjLabel, new GridBagConstraints(1, 0+yOffset, 1, 1, 0, 0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        infojPanel.add(typeStaticjLabel, new GridBagConstraints(0, 1+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(typejLabel, new GridBagConstraints(1, 1+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        infojPanel.add(aliasStaticjLabel, new GridBagConstraints(0, 2+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(aliasjLabel, new GridBagConstraints(1, 2+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        infojPanel.add(portAliasStaticjLabel, new GridBagConstraints(0, 3+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(portAliasjLabel, new GridBagConstraints(1, 3+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Rows 0 to 3 are fixed (port, type, adapter alias, port alias). From here each added row
		// increments this running offset, so every block lands directly below the previous one.
		int iCurrentOffset = 4;
		// Sibling port-alias rows follow the main port alias. Example with two siblings and a
		// non-Solaris host: alias rows 4 and 5, then serial at 6, driver 7, firmware 8, BIOS 9,
		// node name 10, sibling node names 11 and 12, port name 13, sibling port names 14 and 15,
		// and devices 16.
		if(m_bMultiPort && m_iNumberPorts > 1)
		{
			for(int i = 1; i < m_iNumberPorts; i++)
			{
				if(i == 1)
				{
					infojPanel.add(portAliasStaticjLabel1, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portAliasjLabel1, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 2)
				{
					infojPanel.add(portAliasStaticjLabel2, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portAliasjLabel2, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 3)
				{
					infojPanel.add(portAliasStaticjLabel3, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portAliasjLabel3, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				iCurrentOffset++;
			}
		}
        // Single-port, non-Solaris example: serial 4, driver 5, firmware 6, BIOS 7, node name 8,
        // port name 9, devices 10.
        infojPanel.add(serialNumberStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(serialNumberjLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        iCurrentOffset++;
        // Driver value and caption share one row; column 0 versus 1 decides their sides, not the
        // order of the add calls.
        infojPanel.add(driverjLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        infojPanel.add(driverStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		iCurrentOffset++;
		infojPanel.add(firmwareStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(firmwarejLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		iCurrentOffset++;
		infojPanel.add(BIOSStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(BIOSjLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        iCurrentOffset++;
        infojPanel.add(nodeNameStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(nodeNamejLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		iCurrentOffset++;
		// Sibling node-name rows come right after the main node name, in the same slot order as
		// the alias rows.
		if(m_bMultiPort && m_iNumberPorts > 1)
		{
			for(int i = 1; i < m_iNumberPorts; i++)
			{
				if(i == 1)
				{
					infojPanel.add(nodeNameStaticjLabel1, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(nodeNamejLabel1, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
	                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 2)
				{
					infojPanel.add(nodeNameStaticjLabel2, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(nodeNamejLabel2, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
	                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 3)
				{
					infojPanel.add(nodeNameStaticjLabel3, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(nodeNamejLabel3, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
	                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				iCurrentOffset++;
			}
		}
        infojPanel.add(portNameStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(portNamejLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		iCurrentOffset++;
		// Sibling port-name rows come right after the main port name, in the same slot order.
		if(m_bMultiPort && m_iNumberPorts > 1)
		{
			for(int i = 1; i < m_iNumberPorts; i++)
			{
				if(i == 1)
				{
					infojPanel.add(portNameStaticjLabel1, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portNamejLabel1, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
		                          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 2)
				{
					infojPanel.add(portNameStaticjLabel2, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portNamejLabel2, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if(i == 3)
				{
					infojPanel.add(portNameStaticjLabel3, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					infojPanel.add(portNamejLabel3, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				iCurrentOffset++;
			}
		}
		// The device total is always the last row.
		infojPanel.add(devicesStaticjLabel, new GridBagConstraints(0, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infojPanel.add(devicesjLabel, new GridBagConstraints(1, iCurrentOffset+yOffset, 1, 1, 0, 0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Registration follows only after the content pane is filled. From then on the adapter can
		// call updatedVPD on this dialog until one of the close paths deregisters.
		getContentPane().add(panel1);
		//update the BIOS/FW if necessary
		if (m_Adapter instanceof FibreAdapter)
			((FibreAdapter)m_Adapter).registerForVPDUpdates(this);
	}

	/**
	 * Callbacks for other adapters are ignored through basicEquals. For the shown adapter, only
	 * the BIOS value is refreshed, and validate re-lays out the components for the new text; the
	 * dialog is not re-packed, so its size stays the same.
	 */
	public void updatedVPD(Host host, Adapter adapter)
	{
		if(adapter.basicEquals(m_Adapter))
		{
			BIOSjLabel.setText(adapter.getBIOSVersion());
			validate();
		}
	}

	/**
	 * Looks up the adapter's subsystem device and vendor ID pair in the shared table. An unknown
	 * pair, or a known one not flagged 4G, gives false.
	 */
	public boolean is4GAdapter(Adapter adapter)
	{
		boolean b4G = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if(adapterSubSystemID != null)
		{
			if(adapterSubSystemID.is4GHBA())
				b4G = true;
		}
		return b4G;
	}

	/**
	 * Same lookup as is4GAdapter, checking the 8G flag instead.
	 */
	public boolean is8GAdapter(Adapter adapter)
	{
		boolean b8G = false;
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		if(adapterSubSystemID != null)
		{
			if(adapterSubSystemID.is8GHBA())
				b8G = true;
		}
		return b8G;
	}
	
	/**
	 * Deregisters before dispose so no VPD callback reaches this dialog after it is closed.
	 */
	void okbutton_actionPerformed(ActionEvent e)
	{
		if (m_Adapter instanceof FibreAdapter)
			((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
		dispose();
	}

	/**
	 * Disposes the dialog and leaves the VPD registration as it is.
	 */
	void button2_actionPerformed(ActionEvent e)
	{
		dispose();
	}

	/**
	 * Closing from the window frame follows the same order as OK: deregister, then dispose.
	 */
	void this_windowClosing(WindowEvent e)
	{
		if (m_Adapter instanceof FibreAdapter)
			((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
		dispose();
	}
}

/**
 * Forwards OK button actions to the dialog's package-level handler.
 */
class AdapterInformationDialog_okbutton_actionAdapter implements java.awt.event.ActionListener
{
    /**
     * Dialog that receives the forwarded events.
     */
    AdapterInformationDialog adaptee;

    AdapterInformationDialog_okbutton_actionAdapter(AdapterInformationDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.okbutton_actionPerformed(e);
    }
}

/**
 * Forwards only windowClosing to the dialog; WindowAdapter's empty defaults ignore the other
 * window events.
 */
class AdapterInformationDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
    /**
     * Dialog that receives the forwarded window-closing event.
     */
    AdapterInformationDialog adaptee;

    AdapterInformationDialog_this_windowAdapter(AdapterInformationDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
