/*
 * An installer panel that lets the user choose the boot port and boot LUN for one adapter, then
 * saves them into that adapter's NVRAM parameters. setupUI picks the adapter from the installer
 * variable $RUNNING_HBA_INDEX_NEXT$, builds the layout and fills both combo boxes, while
 * setUpDoneFlag keeps item events from acting during the fill. Every port name is shown as eight
 * dash-separated two-digit hex bytes, and the all-zero name stands for "no boot device". Clicking
 * Save fills tFLAdapterNVRAMParams, starts a DriverInstallThread with a progress dialog, and then
 * reports m_bootParameterUpdateStatus. okToContinue advances the running index so the next pass
 * over this panel shows the next adapter.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLAdapterNVRAMParams;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Panel for selecting the boot port and boot LUN of an HBA and saving them
 * into the adapter's NVRAM parameters.
 */
public class CustomDisplayBootDeviceSelectPanel extends CustomCodePanel
		implements ActionListener, ItemListener {

	/**
	 * Number of bytes in a node or port name. Each byte becomes two hex digits, so a formatted
	 * name is 8 pairs joined by 7 dashes, 23 characters long.
	 */
	static final int PORT_NAME_LENGTH = 8;

	private CustomCodePanelProxy ip = null;
	private GUIAccess m_gui = null;
	private JTextArea textArea;
	private JLabel bootPortLabel;
	private JComboBox bootPortComboBox;
	private JLabel bootLunIDLabel;
	private JComboBox bootLunIDComboBox;
	private JButton saveButton;

	/**
	 * Index into adapters, read from $RUNNING_HBA_INDEX_NEXT$ in setupUI. Every other method works
	 * on adapters[hbaIndex].
	 */
	private int hbaIndex;
	OSServer osserver;
	private AdapterEntry[] adapters;	
	private String hbaPortName;
	/**
	 * Stays false while setupUI fills the combo boxes, so the item events raised by addItem and
	 * setSelectedItem are ignored by itemStateChanged and actionPerformed.
	 */
	private boolean setUpDoneFlag;
	boolean m_keepRunning = true;
	CustomInstallDriverPanel.PopUpDialog popUpDialog = null;
	/**
	 * Refetched from OSServer by setUIElements, updateBootLunIDComboBox and the Save handler. The
	 * Save handler changes the fetched object in place before it starts DriverInstallThread with
	 * this panel.
	 */
	FLAdapterNVRAMParams tFLAdapterNVRAMParams = null;
	/**
	 * Starts at -1. After the progress dialog returns, the Save handler reports success only when
	 * this value is 0.
	 */
	int m_bootParameterUpdateStatus = -1;
	

	/**
	 * Setup the UI
	 * 
	 * @param CustomCodePanelProxy
	 *            Proxy handle
	 */
	public boolean setupUI(CustomCodePanelProxy pippin) {
		ip = pippin;
		// The GUIAccess Class object is looked up once and cached in guiAccessClass. classForName
		// turns a missing class into a NoClassDefFoundError.
		m_gui = (GUIAccess) ip.getService(guiAccessClass == null
				? guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")
					: guiAccessClass );
		// Removes the components left by an earlier setupUI call, so showing the panel again for
		// the next adapter does not stack a second layout.
		removeAll();

		textArea = new JTextArea();
		bootPortLabel = new JLabel(FLWConstants
				.getString("boot_port_name_label"));
		bootPortComboBox = new JComboBox();
		bootLunIDLabel = new JLabel(FLWConstants.getString("boot_lun_id_"));
		bootLunIDComboBox = new JComboBox();
		saveButton = new JButton(FLWConstants.getString("save"));
		osserver = OSServer.getInstance();
		adapters = osserver.getAdapters();
		// Cleared before the listeners are attached, so the combo fills below do not trigger
		// updateBootLunIDComboBox through itemStateChanged.
		setUpDoneFlag = false;

		bootPortComboBox.addItemListener(this);
		saveButton.addActionListener(this);

		// Both installer variables must hold Integer values; the casts throw otherwise.
		Object fixedHbaCountValue = ip.getVariable("$FIXED_HBA_COUNT$");
		int hbaCount = ((Integer) fixedHbaCountValue).intValue();
		Object runningIndexValue = ip.getVariable("$RUNNING_HBA_INDEX_NEXT$");
		int runningHBAIndex = ((Integer) runningIndexValue).intValue();
		// okToContinue can leave the index equal to the count after the last adapter, so it is
		// stepped back to the last valid index. For example, with a count of 2 an index of 2
		// becomes 1 and is stored back.
		if (runningHBAIndex == hbaCount) {
			runningHBAIndex = runningHBAIndex - 1;
			Integer runningHBACount = new Integer(runningHBAIndex);
			ip.setVariable("$RUNNING_HBA_INDEX_NEXT$", runningHBACount);
		}
		System.out
				.println("Value of RUNNING_HBA_INDEX_NEXT (when entered)- "
						+ ip.getVariable("$RUNNING_HBA_INDEX_NEXT$"));

		runningIndexValue = ip.getVariable("$RUNNING_HBA_INDEX_NEXT$");
		hbaIndex = ((Integer) runningIndexValue).intValue();

		if (adapters != null) {

			String[] pidArr = new String[PORT_NAME_LENGTH];
			for (int idx = 0; idx < PORT_NAME_LENGTH; idx++) {
				// Masking with 0xff keeps only the low byte of the char, and single digits are
				// padded. For example, a byte of 0x0a gives "a", which becomes "0a".
				pidArr[idx] = Integer
						.toHexString((int) (adapters[hbaIndex].acPortName[idx]) & 0xff);
				if (pidArr[idx].length() == 1)
					pidArr[idx] = "0" + pidArr[idx];
			}

			// Joins the pairs with dashes, for example 21-00-00-00-00-00-00-0a. When adapters is
			// null, hbaPortName keeps its previous value, and that value is used in the text and
			// the title.
			hbaPortName = new String(pidArr[0]);
			for (int idx = 1; idx < PORT_NAME_LENGTH; idx++)
				hbaPortName += "-" + pidArr[idx];
			System.out.println("Port name for HBA# " + hbaIndex + hbaPortName);
		} else
			System.out.println("Adapter entries are NULL!!");
		setLayout(new BorderLayout());

		String textAreaString = FLWConstants
				.getString("boot_parameters_change_part1")
				+ hbaPortName + FLWConstants.getString("boot_parameters_change_part2");
		textArea.setText(textAreaString);
		textArea.setEditable(false);
		textArea.setBackground(getBackground());
		textArea.setBorder(null);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		add(textArea, BorderLayout.NORTH);

		Box bv = Box.createVerticalBox();

		Box bh1 = Box.createHorizontalBox();
		bh1.add(Box.createGlue());
		bh1.add(bootPortLabel);
		bh1.add(Box.createHorizontalStrut(5));
		bh1.add(bootPortComboBox);
		bh1.add(Box.createGlue());

		Box bh2 = Box.createHorizontalBox();
		bh2.add(Box.createGlue());
		bh2.add(bootLunIDLabel);
		bh2.add(Box.createHorizontalStrut(5));
		bh2.add(bootLunIDComboBox);
		bh2.add(Box.createGlue());

		bv.add(Box.createVerticalStrut(20));
		bv.add(bh1);
		bv.add(Box.createVerticalStrut(5));
		bv.add(bh2);
		bv.add(Box.createGlue());
		add(bv, BorderLayout.CENTER);

		// populateUIElements must run first, because setUIElements selects the stored port by
		// searching the combo's items. The flag is set only after both run, so their item events
		// are ignored; setUIElements refreshes the LUN list itself.
		populateUIElements();
		setUIElements();

		setUpDoneFlag = true;
		Box bh3 = Box.createHorizontalBox();
		bh3.add(Box.createGlue());
		bh3.add(saveButton);
		add(bh3, BorderLayout.SOUTH);
		return true;
	} // end of setupUI()

	/**
	 * Handle the action
	 * 
	 * @param ActionEvent
	 *            Action to be checked
	 */
	public void actionPerformed(ActionEvent e) {
		// Clicks that arrive before setupUI finishes are ignored and fall through to the log line.
		if (e.getSource() == saveButton && setUpDoneFlag) {
				// Starts from the adapter's stored settings, so the ones this panel does not show
				// are written back unchanged.
				tFLAdapterNVRAMParams = osserver.getFLAdapterNVRAMParams(adapters[hbaIndex].iAdapterNumber);

				String deviceNodeName = null;
				String devicePortName = null;

				char acPrimaryBootDeviceSelectedWWNN[] = null;
				char acPrimaryBootDeviceSelectedWWPN[] = null;

				// Extract full name of the primary boot device selected;
				// compare it with port names of all the devices available; but
				// if the boot device is selected to be 00-00-00-00-00-00-00-00
				// meaning bios is to be disabled, no need to get the mapped LUN
				// id
				String primaryBootDeviceSelectedString = bootPortComboBox
						.getSelectedItem().toString();
				System.out
						.println("The boot port name selected is - "
								+ primaryBootDeviceSelectedString);
				DeviceEntry selectedBootDevice = null;

				// Rebuilds each device's port name in the same format populateUIElements used, so
				// the selected combo text can be matched by string. The first match wins.
				for (DeviceEntry devices = adapters[hbaIndex].DeviceList; devices != null; devices = devices.next) {
					String[] pidArr = new String[PORT_NAME_LENGTH];
					for (int idx = 0; idx < PORT_NAME_LENGTH; idx++) {
						pidArr[idx] = Integer
								.toHexString((int) (devices.acPortName[idx]) & 0xff);
						if (pidArr[idx].length() == 1)
							pidArr[idx] = "0" + pidArr[idx];
					}
					devicePortName = new String(pidArr[0]);
					for (int idx = 1; idx < PORT_NAME_LENGTH; idx++)
						devicePortName += "-" + pidArr[idx];
					System.out
							.println("The device port name built is - "
									+ devicePortName);

					if (devicePortName
							.equalsIgnoreCase(primaryBootDeviceSelectedString)) {
						System.out.println("The port names match, "
								+ devicePortName + " and "
								+ primaryBootDeviceSelectedString);
						selectedBootDevice = devices;
						break;
					}
				}

				// A matching device supplies the 8 node-name and 8 port-name bytes. The LUN is
				// parsed from the LUN combo, whose items are decimal strings, and the BIOS stays
				// enabled.
				if (selectedBootDevice != null) {
					tFLAdapterNVRAMParams.acBootNodeName[0] = selectedBootDevice.acNodeName[0];
					tFLAdapterNVRAMParams.acBootNodeName[1] = selectedBootDevice.acNodeName[1];
					tFLAdapterNVRAMParams.acBootNodeName[2] = selectedBootDevice.acNodeName[2];
					tFLAdapterNVRAMParams.acBootNodeName[3] = selectedBootDevice.acNodeName[3];
					tFLAdapterNVRAMParams.acBootNodeName[4] = selectedBootDevice.acNodeName[4];
					tFLAdapterNVRAMParams.acBootNodeName[5] = selectedBootDevice.acNodeName[5];
					tFLAdapterNVRAMParams.acBootNodeName[6] = selectedBootDevice.acNodeName[6];
					tFLAdapterNVRAMParams.acBootNodeName[7] = selectedBootDevice.acNodeName[7];
					tFLAdapterNVRAMParams.acBootPortName[0] = selectedBootDevice.acPortName[0];
					tFLAdapterNVRAMParams.acBootPortName[1] = selectedBootDevice.acPortName[1];
					tFLAdapterNVRAMParams.acBootPortName[2] = selectedBootDevice.acPortName[2];
					tFLAdapterNVRAMParams.acBootPortName[3] = selectedBootDevice.acPortName[3];
					tFLAdapterNVRAMParams.acBootPortName[4] = selectedBootDevice.acPortName[4];
					tFLAdapterNVRAMParams.acBootPortName[5] = selectedBootDevice.acPortName[5];
					tFLAdapterNVRAMParams.acBootPortName[6] = selectedBootDevice.acPortName[6];
					tFLAdapterNVRAMParams.acBootPortName[7] = selectedBootDevice.acPortName[7];
					tFLAdapterNVRAMParams.iBootLunNumber = ((new Integer(
							bootLunIDComboBox.getSelectedItem().toString()))
							.intValue());
					tFLAdapterNVRAMParams.iDisableBios = 0;
					tFLAdapterNVRAMParams.iAdapterNumber = adapters[hbaIndex].iAdapterNumber;
				} else {
					tFLAdapterNVRAMParams.acBootNodeName[0] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[1] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[2] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[3] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[4] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[5] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[6] = 0;
					tFLAdapterNVRAMParams.acBootNodeName[7] = 0;
					tFLAdapterNVRAMParams.acBootPortName[0] = 0;
					tFLAdapterNVRAMParams.acBootPortName[1] = 0;
					tFLAdapterNVRAMParams.acBootPortName[2] = 0;
					tFLAdapterNVRAMParams.acBootPortName[3] = 0;
					tFLAdapterNVRAMParams.acBootPortName[4] = 0;
					tFLAdapterNVRAMParams.acBootPortName[5] = 0;
					tFLAdapterNVRAMParams.acBootPortName[6] = 0;
					tFLAdapterNVRAMParams.acBootPortName[7] = 0;
					tFLAdapterNVRAMParams.iBootLunNumber = 0;
					tFLAdapterNVRAMParams.iDisableBios = 1;
					tFLAdapterNVRAMParams.iAdapterNumber = adapters[hbaIndex].iAdapterNumber;
				}

				// The thread is given this panel and started before the dialog is shown. The
				// status check below runs only after popUpDialog.show() returns.
				Thread driverInstallThread = new DriverInstallThread(this);
				popUpDialog = new CustomInstallDriverPanel.PopUpDialog(m_gui
						.getFrame());
				popUpDialog.setTitle(FLWConstants
						.getString("boot_parameters_update"));
				popUpDialog
						.setDialogMessage(FLWConstants
								.getString("boot_paramters_update_in_progress"));
				driverInstallThread.start();
				popUpDialog.show();

				if (m_bootParameterUpdateStatus == 0) {
					JOptionPane
							.showMessageDialog(
									null,
									FLWConstants
											.getString("boot_parametes_updated_successfully"),
									FLWConstants.getString("update_status"),
									JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(null, FLWConstants
							.getString("boot_parameters_update_failed"),
							FLWConstants.getString("update_status"),
							JOptionPane.ERROR_MESSAGE);
				}
				// Returns here so the log line below runs only for events that were ignored.
				return;
		}
		System.out.println("Returning from actionPerformed...");

	} // end of actionPerformed()

	/**
	 * when the boot port is changed, update the LUN ID items.
	 */
	public void itemStateChanged(ItemEvent event) {
		// Skips the item events that fire while setupUI fills and preselects the port combo.
		if (!setUpDoneFlag) {
			System.out.println("setUpDoneFlag is false, returning...");
			return;
		}
		System.out
				.println("setUpDoneFlag is true, calling updateBootLunIDComboBox...");
		updateBootLunIDComboBox();
	}

	/**
	 * get the packed WWN from string to packed
	 */
	public static char[] getBootDevicePackedWWN(String WWNString) {
		// Splits on dashes and parses the first eight tokens as hex, one char per byte. For
		// example, "21-00-00-00-00-00-00-0a" gives chars 0x21, 0, 0, 0, 0, 0, 0, 0x0a. Fewer than
		// eight tokens throws NoSuchElementException, and a non-hex token throws
		// NumberFormatException.
		char[] packedWWN = new char[8];
		String delims = "-";
		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
		String digit = null;
		for (int i = 0; i < 8; i++) {
			digit = tokenizer.nextToken(delims);
			packedWWN[i] = (char) Integer.parseInt(digit, 16);
		}
		return packedWWN;
	} // end of getBootDevicePackedWWN()

	/**
	 * Populate UI elements
	 */
	public void populateUIElements() {
		bootPortComboBox.setEditable(false);
		bootPortComboBox.removeAllItems();
		// Index 0 is always the all-zero name. The Save handler finds no device for it and
		// disables the BIOS, and updateBootLunIDComboBox offers only LUN "0" for it. Because this
		// is the first item added, the combo selects it by default.
		bootPortComboBox.addItem(new String("00-00-00-00-00-00-00-00"));

		for (DeviceEntry devices = adapters[hbaIndex].DeviceList; devices != null; devices = devices.next) {
			String[] pidArr = new String[PORT_NAME_LENGTH];
			for (int idx = 0; idx < PORT_NAME_LENGTH; idx++) {
				pidArr[idx] = Integer
						.toHexString((int) (devices.acPortName[idx]) & 0xff);
				if (pidArr[idx].length() == 1)
					pidArr[idx] = "0" + pidArr[idx];
			}
			String devicePortName = new String(pidArr[0]);
			for (int idx = 1; idx < PORT_NAME_LENGTH; idx++)
				devicePortName += "-" + pidArr[idx];
			bootPortComboBox.addItem(devicePortName);
		}

	} // end of populateUIElements()

	/**
	 * setup the UI elements according to adapter parameters get from the QMS.
	 */
	public void setUIElements() {
		// Reads the stored boot port from the adapter's NVRAM parameters and formats it the same
		// way as the combo items, so the two can be compared as strings.
		int adapterInstance = adapters[hbaIndex].iAdapterNumber;
		tFLAdapterNVRAMParams = OSServer.getInstance()
				.getFLAdapterNVRAMParams(adapterInstance);

		// Extract acBootWWPN and see if it matches any one of the port name's,
		// if entry is found, select it in the panel

		String[] pidArr = new String[PORT_NAME_LENGTH];
		for (int idx = 0; idx < PORT_NAME_LENGTH; idx++) {
			pidArr[idx] = Integer
					.toHexString((int) (tFLAdapterNVRAMParams.acBootPortName[idx]) & 0xff);
			if (pidArr[idx].length() == 1)
				pidArr[idx] = "0" + pidArr[idx];
		}

		String bootPortName = new String(pidArr[0]);
		for (int idx = 1; idx < PORT_NAME_LENGTH; idx++)
			bootPortName += "-" + pidArr[idx];

		System.out.println("Boot Port Name - " + bootPortName);

		// If no item matches, the selection stays on the first item, the all-zero entry.
		for (int idx = 0; idx < bootPortComboBox.getItemCount(); idx++) {
			String tempStr = (String) bootPortComboBox.getItemAt(idx);
			if (bootPortName.equalsIgnoreCase(tempStr)) {
				System.out.println("Match found, idx= " + idx + "(of "
						+ bootPortComboBox.getItemCount() + "), item = "
						+ tempStr);
				bootPortComboBox.setSelectedItem(bootPortComboBox.getItemAt(idx));
				break;
			}
		}
		// Called directly because setUpDoneFlag is still false here, so the item events raised by
		// the selection above were ignored.
		updateBootLunIDComboBox();

	} // end of setUIElements()

	/**
	 * update the LUN ID items according to boot port changed
	 */
	public void updateBootLunIDComboBox() {
		System.out.println("Inside updateBootLunIDComboBox()...");
		// Cleared first so a port change replaces the LUN list rather than adding to it.
		bootLunIDComboBox.removeAllItems();
		if (!(bootPortComboBox.getSelectedItem().toString())
				.equalsIgnoreCase("00-00-00-00-00-00-00-00")) {
			int adapterInstance = adapters[hbaIndex].iAdapterNumber;
			// Fetched again so the stored iBootLunNumber can be preselected in the rebuilt list.
			tFLAdapterNVRAMParams = OSServer.getInstance()
					.getFLAdapterNVRAMParams(adapterInstance);

			DeviceEntry devices = adapters[hbaIndex].DeviceList;
			while (devices != null) {
				String[] pidArr2 = new String[PORT_NAME_LENGTH];
				for (int idx = 0; idx < PORT_NAME_LENGTH; idx++) {
					pidArr2[idx] = Integer
							.toHexString((int) (devices.acPortName[idx]) & 0xff);
					if (pidArr2[idx].length() == 1)
						pidArr2[idx] = "0" + pidArr2[idx];
				}

				String devicePortName = new String(pidArr2[0]);
				for (int idx = 1; idx < PORT_NAME_LENGTH; idx++)
					devicePortName += "-" + pidArr2[idx];

				// Advances only while names differ. On the first match, that device's LUNs are
				// added in list order and the loop ends.
				if (!devicePortName
						.equalsIgnoreCase((String) bootPortComboBox
								.getSelectedItem()))
					devices = devices.next;
				else {
					for (LUNEntry luns = devices.LUNList; luns != null; luns = luns.next) {
						bootLunIDComboBox
								.addItem(new Integer(luns.iLun).toString());
					}
					break;
				}
			}

			// Update LUN ID combo box with available LUN entries; select the
			// LUN item which matches with iBootLunNumber
			String bootLunString = (new Integer(
					tFLAdapterNVRAMParams.iBootLunNumber)).toString();
			for (int idx = 0; idx < bootLunIDComboBox.getItemCount(); idx++)
				if (bootLunIDComboBox.getItemAt(idx).toString()
						.equalsIgnoreCase(bootLunString)) {
					bootLunIDComboBox
							.setSelectedItem(bootLunIDComboBox.getItemAt(idx));
					break;
				}
		} else {
			// For the all-zero port, the only choice is "0", which matches the zero LUN the Save
			// handler writes in that case.
			bootLunIDComboBox.addItem("0");
		}
	} // end of updateBootLunIDComboBox()

	/**
	 * when OK button to do the next panel, check if we are done with all the
	 * iterations for HBA, accordingly increment the HBA index (for storing it
	 * in the installer variables).
	 */
	public boolean okToContinue() {
		// Increments the running index while it is below the count. For example, with a count of 2
		// it goes 0, 1, 2 and then stays at 2, which setupUI clamps back to 1.
		Object fixedHbaCountValue = ip.getVariable("$FIXED_HBA_COUNT$");
		int hbaCount = ((Integer) fixedHbaCountValue).intValue();

		// During the next iteration, the adapter index has to be updated,
		// so that accordingly, the appropriate
		// adapter (parameters) is displayed, if available

		Object runningIndexValue = ip.getVariable("$RUNNING_HBA_INDEX_NEXT$");
		int runningHBAIndex = ((Integer) runningIndexValue).intValue();

		if (runningHBAIndex < hbaCount) {
			runningHBAIndex = runningHBAIndex + 1;
			Integer runningHBACount = new Integer(runningHBAIndex);

			ip.setVariable("$RUNNING_HBA_INDEX_NEXT$", runningHBACount);

			System.out.println("After update value of RUNNING_HBA_INDEX_NEXT - "
					+ ip.getVariable("$RUNNING_HBA_INDEX_NEXT$"));
		}
		return true;
	}

	/**
	 * Runs the command, echoes each line of its standard output and waits for it to end. Returns
	 * the exit code, or -1 if starting or waiting throws. A read error is printed, and the method
	 * still waits for the exit code.
	 */
	public static int run(String commandLineString) {
		Process process = null;
		Runtime rt = Runtime.getRuntime();
		int iExitCode = 0;
		try {
			process = rt.exec(commandLineString);
			BufferedReader pOut = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String sOutLine = null;
			try {
				sOutLine = pOut.readLine();
				while (sOutLine != null) {
					System.out.println(sOutLine);
					sOutLine = pOut.readLine();
				}
			} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			}
			iExitCode = process.waitFor();
		} catch (Exception e) {
			System.out.println(e.toString());
			iExitCode = -1;
		}
		return iExitCode;
	}

	/**
	 * The title shows the port name that setupUI formatted for the current adapter.
	 */
	public String getTitle() {
		return FLWConstants.getString("boot_parameters_for_hba") + hbaPortName;
	}
	
	
	
	static Class guiAccessClass;
	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, so the lazy lookup in setupUI
	 * needs no checked-exception handling.
	 */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch( ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
