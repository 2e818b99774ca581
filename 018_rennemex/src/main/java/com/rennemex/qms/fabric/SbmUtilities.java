package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.qms.eventBrowser.SortableColumnHeaderRenderer;
import com.rennemex.qms.fabric.propertyDialogs.WaitForStackUpdateDialog;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.qms.fabric.security.SecurityDialog;
import com.rennemex.qms.fabric.ui.StackUI;
import com.rennemex.qms.fabric.zoning.ZoningDialog;
import com.rennemex.ui.FramedApplet;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.EolBufferedOutputStream;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.QLogManager;
import com.rennemex.util.QSocketFactory;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * SbmUtilities.
 * 
 * Common utility methods for use by all fabric applications.
 * 
 */
public abstract class SbmUtilities {
	/**
	 * set button parameters.
	 * 
	 * @param button
	 *            - JButton
	 */
	public static void setButtonParameters(JButton button) {
		// get rid of the focus indicator
		button.setVerticalTextPosition(JButton.BOTTOM);
		button.setHorizontalTextPosition(JButton.CENTER);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setMargin(new Insets(2, 2, 2, 2));
		button.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		button.setRequestFocusEnabled(false);
		// Each call adds another RolloverListener, so setting up the same button twice registers
		// two listeners.
		button.addMouseListener(new RolloverListener(button));
	}

	/**
	 * Get the frame owning this component.
	 * 
	 * @param component
	 *            The target component to find its owning frame.
	 */
	public static Frame getFrame(final Component component) {
		Frame _frame = null;
		// Inside a framed applet the component is ignored and the applet's frame is always
		// returned.
		if (Utilities.isApplet() && Utilities.getApplet() instanceof FramedApplet)
			_frame = ((FramedApplet) Utilities.getApplet()).getFrame();
		else {
			final Component c = SwingUtilities.getRoot(component);
			// A root that is a Dialog, or a component not yet in a window, leaves the result null.
			if (c instanceof Frame)
				_frame = (Frame) c;
		}
		return _frame;
	}

	/**
	 * Get the frame or dialog that is the root from which this component should inherit its default icon.
	 * 
	 * @param component
	 *            The target component to find its owning frame or dialog.
	 */
	public static Window getDialogParent(final Component component) throws HeadlessException {
		// This is reached when the walk passes the top of the hierarchy or the caller passes null.
		// It falls back to the applet's frame, which may be null.
		if (component == null)
			return getFrame(component);
		if ((component instanceof Frame) || (component instanceof Dialog))
			return (Window) component;
		// Recurses one level per enclosing container until a Frame or Dialog is found.
		return getDialogParent(component.getParent());
	}

	/**
	 * export
	 * 
	 * Do the export of the string table.
	 * 
	 * @param parent
	 *            - Frame, owner of this activity.
	 * @param helpKey
	 *            - the help system key for the context sensitive help to be displayed.
	 * @param rt
	 *            - String, table as a single string
	 */
	public static void export(Frame parent, final String helpKey, final String rt) {
		final String title = FabricTreeControl.getResource("SbmUtilities.export.title");
		final String dir = UserPreferences.getInstance().getWorkingDirectory();
		// The chooser starts in the user's working directory and uses the ".csv" extension.
		final File csv = QFileUtils.getSaveFile(parent, title, new QFileChooser(dir), ".csv");
		// A null file means no file was chosen, so nothing is written and no dialog is shown.
		if (csv != null)
			export(parent, helpKey, csv, rt);
	}

	/**
	 * export
	 * 
	 * Do the export of the string table.
	 * 
	 * @param parent
	 *            - Frame, owner of this activity.
	 * @param helpKey
	 *            - the help system key for the context sensitive help to be displayed.
	 * @param csv
	 *            - File, output file
	 * @param str
	 *            - String, table as a single string
	 */
	public static void export(Frame parent, final String helpKey, final File csv, final String str) {
		final String title = FabricTreeControl.getResource("SbmUtilities.export.title");

		try {
			final FileOutputStream fo = new FileOutputStream(csv);
			final EolBufferedOutputStream os = new EolBufferedOutputStream(fo);
			// The whole table is written at once, and its bytes use the platform default charset.
			try {
				os.write(str.getBytes());
			} finally {
				os.close();
			}

			// Show success
			final String msg = FabricTreeControl.getResource("SbmUtilities.export.done");
			// This is shown only when both the write and the close finished without an
			// IOException.
			JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.INFORMATION_MESSAGE);
		} catch (final IOException e) {
			final String lMsgFormat = FabricTreeControl.getResource("SbmUtilities.export.error");
			final MessageFormat fmt = new MessageFormat(lMsgFormat);
			// In the error format, {0} is the file path and {1} is the exception message.
			Object[] lArgs = new Object[2];
			lArgs[0] = csv.toString();
			lArgs[1] = e.getMessage();
			final String msg = fmt.format(lArgs);
			JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Get the string representing the mode the port is configured for.
	 */
	public static String getPortConfigModeString(PortStates p) {
		String portModeStr = "";

		// A null p is the only case that uses the SbmUtilities unknown text. A port whose config
		// type is 0 uses the AbstractFaceplate text instead.
		if (p == null)
			// then we don't know status or type, assume they
			// don't know either and just say it's unknown
			portModeStr = FabricTreeControl.getResource("SbmUtilities.unknown");

		else {
			// Codes 10 to 12 and any other unlisted value leave the result as an empty string.
			// They are not shown as unknown, unlike getPortTypeLongNameString, which has text for
			// every code from 0 to 13.
			switch (p.getConfigPortType()) {
			case 0:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.unknown");
				break;
			case 1:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.fPort");
				break;
			case 2:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.flPort");
				break;
			case 3:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.tPort");
				break;
			case 4:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.slPort");
				break;
			case 5:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
				break;
			case 6:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
				break;
			case 7:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.ePort");
				break;
			case 8:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.gPort");
				break;
			case 9:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.glPort");
				break;
			case 13:
				portModeStr = FabricTreeControl.getResource("AbstractFaceplate.trPort");
				break;
			}
		}

		return portModeStr;
	}

	/**
	 * Get the readable string representing the state of a fabric switch port.
	 * 
	 * <p>
	 * The port state can be one of the following values:<br>
	 * <br>
	 * <code> portUnknown = 0 </code><br>
	 * <code> portOnline = 1 </code><br>
	 * <code> portOffline = 2 </code><br>
	 * <code> portTesting = 3 </code><br>
	 * <code> portDowned = 4 </code><br>
	 * <code> portNotInstalled = 5 </code><br>
	 * <code> portIsolated = 6 </code><br>
	 * <code> portPoweredOff = 7 </code><br>
	 * 
	 * @param state
	 *            the port state
	 * @return the string representing state
	 */
	public static String getPortStateString(int state) {
		// State 0 and any unlisted value both give the unknown text.
		switch (state) {
		case 1:
			return FabricTreeControl.getResource("FCPort.portOnline");
		case 2:
			return FabricTreeControl.getResource("FCPort.portOffline");
		case 3:
			return FabricTreeControl.getResource("FCPort.portTesting");
		case 4:
			return FabricTreeControl.getResource("FCPort.portDowned");
		case 5:
			return FabricTreeControl.getResource("FCPort.portNotInstalled");
		case 6:
			return FabricTreeControl.getResource("FCPort.portIsolated");
		case 7:
			return FabricTreeControl.getResource("FCPort.portPoweredOff");
		default:
			return FabricTreeControl.getResource("AbstractFaceplate.unknown");
		}
	}

	/**
	 * Get the readable string representing long name of a fabric switch Node.
	 * 
	 * <p>
	 * The Node type can be one of the following values:<br>
	 * <br>
	 * <code> portTypeUnknown= 0 </code><br>
	 * <code> portTypeNPort = 1 </code><br>
	 * <code> portTypeNlPort = 2 </code><br>
	 * 
	 * @param type
	 *            the Node type
	 * @return the string representing type
	 */
	public static String getNodeTypeLongNameString(int type) {
		// Code 0 and any other value give the unknown long name.
		switch (type) {
		case 1:
			return FabricTreeControl.getResource("FCNode.nPortLongName");
		case 2:
			return FabricTreeControl.getResource("FCNode.nlPortLongName");
		default:
			return FabricTreeControl.getResource("FCPort.unknownLongName");
		}
	}

	public static String getPortTypeLongNameString(int type) {
		String longNamePortType;

		switch (type) {
		case 0:
			longNamePortType = FabricTreeControl.getResource("FCPort.unknownLongName");
			break;

		case 1:
			longNamePortType = FabricTreeControl.getResource("FCPort.fPortLongName");
			break;

		case 2:
			longNamePortType = FabricTreeControl.getResource("FCPort.flPortLongName");
			break;

		case 3:
			longNamePortType = FabricTreeControl.getResource("FCPort.tPortLongName");
			break;

		case 4:
			longNamePortType = FabricTreeControl.getResource("FCPort.slPortLongName");
			break;

		case 5:
			longNamePortType = FabricTreeControl.getResource("FCPort.tlPortLongName");
			break;

		case 6:
			longNamePortType = FabricTreeControl.getResource("FCPort.donorPortLongName");
			break;

		case 7:
			longNamePortType = FabricTreeControl.getResource("FCPort.ePortLongName");
			break;

		case 8:
			longNamePortType = FabricTreeControl.getResource("FCPort.gPortLongName");
			break;

		case 9:
			longNamePortType = FabricTreeControl.getResource("FCPort.glPortLongName");
			break;

		case 10:
			longNamePortType = FabricTreeControl.getResource("FCPort.tfPortLongName");
			break;

		case 11:
			longNamePortType = FabricTreeControl.getResource("FCPort.thPortLongName");
			break;

		case 12:
			longNamePortType = FabricTreeControl.getResource("FCPort.tapPortLongName");
			break;

		case 13:
			longNamePortType = FabricTreeControl.getResource("FCPort.trPortLongName");
			break;

		default:
			// Any code outside 0 to 13, negative ones included, reads as inactive rather than
			// unknown. Only 0 maps to unknown.
			longNamePortType = FabricTreeControl.getResource("FCPort.inactivePortLongName");
		}

		return longNamePortType;
	}

	/**
	 * Get the speed of the GBIC installed on the given port.  We assume that the port is of type <code>FCPort</code> because only then 
	 * we are trying to determine the GBIC type.
	 * @param port the port
	 * @return the transfer rate of the GBIC
	 */
	public static String getGbicSpeed(FCPort port) {
		int start = 0;
		int stop;
		String speed;
		String res;

		final String textGbic = port.getGBICTypeStr();
		if (textGbic == null)
			return FabricTreeControl.getResource("FCPort.unknown");

		// "NotInstalled" is returned exactly as the port reports it and is not looked up as a
		// resource. The same holds in the media, transmitter and distance getters.
		if (textGbic.equals("NotInstalled"))
			return textGbic;

		// Speed is the text before the first dash. For "200-SM-LC-L" this gives "200" followed by
		// a space and the mbPerSec resource. Only one dash is needed here, while media needs two
		// and transmitter and distance need three. A short type string can therefore give a speed
		// while the other fields come back unknown.
		stop = textGbic.indexOf('-');
		if (stop < 0)
			return (FabricTreeControl.getResource("FCPort.unknown"));
		speed = textGbic.substring(start, stop);
		res = speed + " " + FabricTreeControl.getResource("FCPort.mbPerSec");
		return (res);
	}

	/**
	 * Get the media of the GBIC installed on the given port.
	 * @param port the port
	 * @return the media 
	 */
	public static String getGbicMedia(FCPort port) {
		int start;
		int stop;
		String media;

		final String textGbic = port.getGBICTypeStr();
		if (textGbic == null)
			return FabricTreeControl.getResource("FCPort.unknown");

		if (textGbic.equals("NotInstalled"))
			return textGbic;

		start = textGbic.indexOf('-');
		if (start < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		// Media is the field between the first and second dash, "SM" in "200-SM-LC-L". Two
		// adjacent dashes give an empty media string, which falls to unknown.
		stop = textGbic.indexOf('-', start + 1);
		if (stop < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		media = textGbic.substring(start + 1, stop);
		if (media.equals("SM"))
			return FabricTreeControl.getResource("FCPort.SM");
		else if (media.equals("M5"))
			return FabricTreeControl.getResource("FCPort.M5");
		else if (media.equals("M5E"))
			return FabricTreeControl.getResource("FCPort.M5E");
		else if (media.equals("M6"))
			return FabricTreeControl.getResource("FCPort.M6");
		else if (media.equals("MX"))
			return FabricTreeControl.getResource("FCPort.MX");
		else if (media.equals("SE"))
			return FabricTreeControl.getResource("FCPort.SE");
		else if (media.equals("DF"))
			return FabricTreeControl.getResource("FCPort.DF");
		else
			return FabricTreeControl.getResource("FCPort.unknown");
	}

	/**
	 * Get the transmitter type of the GBIC installed on the given port.
	 * @param port the port
	 * @return the transmitter type
	 */
	public static String getGbicTransmitter(FCPort port) {
		int start;
		int stop;
		String transmit;

		final String textGbic = port.getGBICTypeStr();
		if (textGbic == null)
			return FabricTreeControl.getResource("FCPort.unknown");

		if (textGbic.equals("NotInstalled"))
			return textGbic;

		start = textGbic.indexOf('-');
		if (start < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		stop = textGbic.indexOf('-', start + 1);
		if (stop < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		// Moving start to the second dash makes the next search find the third dash. The
		// transmitter is the field between them, "LC" in "200-SM-LC-L".
		start = stop;
		stop = textGbic.indexOf('-', start + 1);
		if (stop < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		transmit = textGbic.substring(start + 1, stop);
		if (transmit.equals("LC"))
			return FabricTreeControl.getResource("FCPort.LC");
		else if (transmit.equals("LC4"))
			return FabricTreeControl.getResource("FCPort.LC4");
		else if (transmit.equals("SN"))
			return FabricTreeControl.getResource("FCPort.SN");
		else if (transmit.equals("EL"))
			return FabricTreeControl.getResource("FCPort.EL");
		else if (transmit.equals("LL"))
			return FabricTreeControl.getResource("FCPort.LL");
		else
			return FabricTreeControl.getResource("FCPort.unknown");
	}

	/**
	 * Get the distance number of the GBIC installed on the given port.
	 * @param port the port
	 * @return the distance number
	 */
	public static String getGbicDistance(FCPort port) {
		int start;
		int stop;
		String distance;

		final String textGbic = port.getGBICTypeStr();
		if (textGbic == null)
			return FabricTreeControl.getResource("FCPort.unknown");

		if (textGbic.equals("NotInstalled"))
			return textGbic;

		start = textGbic.indexOf('-');
		if (start < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		stop = textGbic.indexOf('-', start + 1);
		if (stop < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		// This repeats the transmitter search only to find the third dash. The string must hold at
		// least three dashes before a distance is read.
		start = stop;
		stop = textGbic.indexOf('-', start + 1);
		if (stop < 0)
			return FabricTreeControl.getResource("FCPort.unknown");
		// Distance is the text after the third dash, up to the end of the string. For
		// "200-SM-LC-L" that is "L". A fourth dash stays inside the value, which then matches
		// nothing and falls through to unknown.
		distance = textGbic.substring(stop + 1);
		if (distance.equals("L"))
			return FabricTreeControl.getResource("FCPort.L");
		else if (distance.equals("I"))
			return FabricTreeControl.getResource("FCPort.I");
		else if (distance.equals("S"))
			return FabricTreeControl.getResource("FCPort.S");
		else if (distance.equals("V"))
			return FabricTreeControl.getResource("FCPort.V");
		else
			return FabricTreeControl.getResource("FCPort.unknown");
	}

	/**
	 * Get the text string representing the GBIC installed on the given port.
	 * @param port the port
	 * @return the GBIC type text
	 */
	public static String getGbicModeString(FCPort port) {		
		if(port instanceof FCPort) {
			String gbicType = port.getGBICTypeStr();
			// A port that reports no GBIC type string is shown with the unknown text.
			if (gbicType == null)
				gbicType = FabricTreeControl.getResource("FCPort.unknown");
			
			return gbicType;
		}
		
		String gbicModeStr = FabricTreeControl.getResource("FCPort.unknownLongName");

		switch (port.getGbicType()) {
		case 0:
		case 1:
		case 2:
		case 4:
			gbicModeStr = FabricTreeControl.getResource("FCPort.optical");
			break;
		case 3:
		case 5:
			gbicModeStr = FabricTreeControl.getResource("FCPort.copper");
			break;
		case 6:
			gbicModeStr = FabricTreeControl.getResource("FCPort.serial");
			break;
		case 7:
		case 99:
			gbicModeStr = FabricTreeControl.getResource("FCPort.inactivePort");
			break;
		case 8:
		case 9:
			gbicModeStr = FabricTreeControl.getResource("FCPort.hardwiredPort");
			break;
		}
		return gbicModeStr;
	}

	/**
	 * Clears static state held by each listed class. A class that holds static state but is not
	 * listed here keeps it across the reset.
	 */
	public static void resetStatics() {
		FabricList.resetStatics();
		TopologyPanel.resetStatics();
		SANsurferEventListener.resetStatics();
		SecurityDialog.clearStatics();
		ZoningDialog.clearStatics();
		StackUI.clearStatics();
		LoadFwDialog.clearStatics();
		CertChecker.clearStatics();
		UserPreferences.clearStatics();
		QHelpUtilities.clearStatics();
		QLogManager.clearStatics();
		QSocketFactory.clearStatics();
		SortableColumnHeaderRenderer.clearStatics();
        WaitForStackUpdateDialog.clearStatics();
        WaitForUpdateDialog.clearStatics();
	}

	/**
	 * Get the readable string representing the state of a fabric switch port, for use in dialogs.
	 * 
	 * @param state the port state
	 * @return the string representing state
	 */
	public static String getPortStateStringForDialog(int state) {
		// Only states 1 to 4 have dialog text. Not installed, isolated and powered off (5 to 7)
		// show as unknown here, unlike getPortStateString.
		switch (state) {
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.online");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.offline");
		case 3:
			return FabricTreeControl.getResource("SbmUtilities.test");
		case 4:
			return FabricTreeControl.getResource("SbmUtilities.downed");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	 * Get the readable string representing the type of a fabric switch port.
	 * 
	 * @param type the port type
	 * @return the string representing type
	 */
	public static String getPortTypeString(int type) {
		switch (type) {
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.fPort");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.flPort");
		case 8:
			return FabricTreeControl.getResource("SbmUtilities.gPort");
		case 9:
			return FabricTreeControl.getResource("SbmUtilities.glPort");
		case 13:
			return FabricTreeControl.getResource("SbmUtilities.trPort");
		case 6:
			return FabricTreeControl.getResource("SbmUtilities.donorPort");
		case 10:
			return FabricTreeControl.getResource("SbmUtilities.tfPort");
		case 11:
			return FabricTreeControl.getResource("SbmUtilities.thPort");
		case 12:
			return FabricTreeControl.getResource("SbmUtilities.tapPort");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	 * Get the value of the port type given the String that describes it.
	 * 
	 * @param type the string that describes the port type
	 * @return the port type, in the enumerated format
	 */
	public static int getPortType(String type) {
		// The string must be the resource text produced by getPortTypeString, and a null type
		// throws NullPointerException. The texts for codes 10, 11 and 12 are not matched here and
		// give 0, so those types do not survive a round trip.
		if (type.equals(FabricTreeControl.getResource("SbmUtilities.fPort")))
			return 1;
		else if (type.equals(FabricTreeControl.getResource("SbmUtilities.flPort")))
			return 2;
		else if (type.equals(FabricTreeControl.getResource("SbmUtilities.gPort")))
			return 8;
		else if (type.equals(FabricTreeControl.getResource("SbmUtilities.glPort")))
			return 9;
		else if (type.equals(FabricTreeControl.getResource("SbmUtilities.trPort")))
			return 13;
		else if (type.equals(FabricTreeControl.getResource("SbmUtilities.donorPort")))
			return 6;
		else
			return 0;
	}

	/**
	 * Get the readable string representing the speed of a fabric switch port.
	 * 
	 * @param speed the port speed
	 * @return the string representing port speed
	 */
	public static String getPortSpeedString(int speed) {
		// Code 4 and any unlisted value show as unknown.
		switch (speed) {
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.oneGig");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.twoGig");
		case 3:
			return FabricTreeControl.getResource("SbmUtilities.autoSense");
		case 5:
			return FabricTreeControl.getResource("SbmUtilities.tenGig");
		case 6:
			return FabricTreeControl.getResource("SbmUtilities.fourGig");
		case 7:
			return FabricTreeControl.getResource("SbmUtilities.eightGig");
		case 8:
			return FabricTreeControl.getResource("SbmUtilities.twentyGig");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	 * Get the value of the port speed given the String that describes it.
	 * 
	 * @param speed the string that describes the port speed
	 * @return the port speed, in the enumerated format
	 */
	public static int getPortSpeed(String speed) {
		// The codes are not in speed order: four gig is 6, ten gig is 5 and twenty gig is 8. These
		// values must stay in step with getPortSpeedString, or a value chosen in a dialog maps to
		// the wrong speed.
		if (speed.equals(FabricTreeControl.getResource("SbmUtilities.oneGig")))
			return 1;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.twoGig")))
			return 2;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.fourGig")))
			return 6;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.eightGig")))
			return 7;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.tenGig")))
			return 5;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.twentyGig")))
			return 8;
		else if (speed.equals(FabricTreeControl.getResource("SbmUtilities.autoSense")))
			return 3;
		else		
			return 0;
	}

	/**
	 * Get the readable string representing the I/O streaming guard (also called RSCN state) of a fabric switch port.
	 * 
	 * @param guard the I/O streaming guard state
	 * @return the string representing port guard
	 */
	public static String getIOStreamGuardString(int guard) {
		switch (guard) {
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.rscnEnable");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.rscnDisable");
		case 3:
			return FabricTreeControl.getResource("SbmUtilities.rscnAuto");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	 * Get the value of the I/O streaming guard given the String that describes it.
	 * 
	 * @param guard the string that describes the I/O streaming guard
	 * @return the port I/O guard, in the enumerated format
	 */
	public static int getIOStreamGuard(String guard) {
		// Any unmatched string, including the unknown text, gives 0.
		if (guard.equals(FabricTreeControl.getResource("SbmUtilities.rscnEnable")))
			return 1;
		else if (guard.equals(FabricTreeControl.getResource("SbmUtilities.rscnDisable")))
			return 2;
		else if (guard.equals(FabricTreeControl.getResource("SbmUtilities.rscnAuto")))
			return 3;
		else
			return 0;
	}

	/**
	 * Get the readable string representing the state of a blade.
	 * 
	 * @param bladeState the blade state
	 * @return the string representing the  blade state
	 */
	public static String getBladeStateString(int bladeState) {
		switch (bladeState) {
		case 0:
			return FabricTreeControl.getResource("SbmUtilities.online"); 
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.offline");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.test");
		case 3:
			return FabricTreeControl.getResource("SbmUtilities.downed");
		case 4:
			return FabricTreeControl.getResource("SbmUtilities.poweredOff");
		case 5:
			return FabricTreeControl.getResource("SbmUtilities.notInstalled");
		case 6:
			return FabricTreeControl.getResource("SbmUtilities.pending");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	* Get the value of the blade state given the String that describes it.
	* 
	 * @param state the string that describes the state
	 * @return the blade state, in the enumerated format
	 */
	public static int getBladeState(String state) {
		// Matching compares against the resource text of the current locale, so the string must
		// come from getBladeStateString. A null state throws NullPointerException.
		if (state.equals(FabricTreeControl.getResource("SbmUtilities.online"))) {
			return 0;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.offline"))) {
			return 1;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.test"))) {
			return 2;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.downed"))) {
			return 3;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.poweredOff"))) {
			return 4;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.notInstalled"))) {
			return 5;
		} else if (state.equals(FabricTreeControl.getResource("SbmUtilities.pending"))) {
			return 6;
		} else {
			// An unmatched string gives 7 rather than 0, because 0 means online for blades. Blade
			// states count from 0, while port states count from 1 for online.
			return 7;
		}
	}

	/**
	 * Get the readable string representing the FRU type of a blade.
	 * 
	 * @param fruType the FRU type
	 * @return the string representing the  blade FRU type
	 */
	public static String getFruTypeString(int fruType) {
		switch (fruType) {
		case 1:
			return FabricTreeControl.getResource("SbmUtilities.fc4G16");
		case 11:
			return FabricTreeControl.getResource("SbmUtilities.fc8G16");
		case 2:
			return FabricTreeControl.getResource("SbmUtilities.fc10G4");
		case 3:
			return FabricTreeControl.getResource("SbmUtilities.gw4Gi1G2");
		case 10:
			return FabricTreeControl.getResource("SbmUtilities.auto");
		default:
			return FabricTreeControl.getResource("SbmUtilities.unknown");
		}
	}

	/**
	 * Get the value of the FRU type given the String that describes it.
	 * 
	 * @param fruType the string that describes the FRU type
	 * @return the blade FRU type, in the enumerated format
	 */
	public static int getFruType(String fruType) {
		// The "auto" text that getFruTypeString shows for code 10 is not matched here and gives 0.
		if (fruType.equals(FabricTreeControl.getResource("SbmUtilities.fc4G16")))
			return 1;
		else if (fruType.equals(FabricTreeControl.getResource("SbmUtilities.fc8G16")))
			return 11;
		else if (fruType.equals(FabricTreeControl.getResource("SbmUtilities.fc10G4")))
			return 2;
		else if (fruType.equals(FabricTreeControl.getResource("SbmUtilities.gw4Gi1G2")))
			return 3;
		else
			return 0;
	}

	/**
	 * Determines if <code>fcTraceRoute</code> should be enabled, that is whether the fabric has a switch
	 * that supports <code>fcTraceRoute</code>.
	 * @param fabric the fabric
	 * @return <code>true</code> if the fabric so directs
	 */
	public static boolean allowFcTraceRoute(Fabric fabric) {
		// A null fabric, or a fabric with no trace-route switch, gives false.
		return (fabric != null) && (fabric.getFcTraceRouteSwitch() != null);
	}
}
