/*
 * Static helpers for the fabric user interface: they load images from the classpath, turn numeric
 * port, node, GBIC and E-port codes from the device layer into localized text through
 * FabricTreeControl.getResource, join status reasons into one string, style toolbar buttons, find
 * the enclosing JFrame of a component, and save text to a file the user picks. The methods share
 * no state apart from the default AWT toolkit, so they can be called in any order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.EolBufferedOutputStream;

import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * This class implements static utility functions used within the QMS/Fabric application.
 */

public class SbmUtilities
{
	/**
	 * Default AWT toolkit, shared by every image load in this class.
	 */
	public static final Toolkit appToolkit = Toolkit.getDefaultToolkit();

	/**
	 * Returns an Image based on a filename.
	 */

	public static Image getImage(String filename) 
	{
		JButton b = new JButton();
		// Image names are resolved under the absolute "/Images/" folder; for example "logo.gif"
		// becomes "/Images/logo.gif".
		String fullName = "/" + "Images/" + filename;
		// The lookup goes through the JButton class, so the image is found on the classpath rather
		// than next to this class.
		Class target = b.getClass();
		URL url = target.getResource(fullName);
		Image image = null;

		if (url != null)
		{
			try
			{
				// The MediaTracker blocks until the image is fully loaded, so callers get an image
				// whose size is already known; any failure is only printed.
				MediaTracker tracker = new MediaTracker(b);
				image = appToolkit.getImage(url);
				tracker.addImage(image, 0);
				tracker.waitForAll();
			}

	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
		}
	    // If the resource was not found, the same path is tried as a file name on disk.
	    if (image == null)
	    {
			image = appToolkit.getImage(fullName);
		}

    	return image;
  	}

	public static String reasonToString(List reasons)
	{
		// An empty list yields the localized "unknown" status instead of an empty string.
		if (reasons.size() == 0) {
			return Status.toString("Status.unknown");
		}

		// Capacity guesses about ten characters per reason; the buffer grows if that is too few.
		StringBuffer buf = new StringBuffer(reasons.size() * 10);

		// Each reason key is localized and followed by "/"; the last slash is cut afterwards, so
		// keys "a" and "b" give "A/B" for texts A and B.
		for (Iterator i = reasons.iterator(); i.hasNext(); ) {
			String s = Status.toString((String) i.next());

			buf.append(s);
			buf.append("/");
		}
		buf.deleteCharAt(buf.length()-1);
		return buf.toString();
	}

	/**
	 * Puts the text below the icon and centers it, keeps a 2-pixel margin, stops the button from
	 * taking focus when clicked, and adds a rollover listener.
	 */
	public static void setButtonParameters(JButton button) {
		button.setVerticalTextPosition(AbstractButton.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setHorizontalAlignment(AbstractButton.CENTER);
		button.setMargin(new Insets(2, 2, 2, 2));
		button.setAlignmentY((float)0.5);

		button.setRequestFocusEnabled(false);
		button.addMouseListener(new RolloverListener(button));
	}

	/**
	 * Walks up the parent chain from the given container and returns the first JFrame found, or
	 * null if the chain ends first.
	 */
	public static JFrame getFrame(Container parent) {
		if (parent == null)
			return null;

		boolean bFrame = false;
		while (!bFrame) {
			if (parent instanceof JFrame)
				bFrame = true;
			else {
				Container newParent = parent.getParent();
				// A container that is its own parent would loop forever, so that case also returns
				// null.
				if (newParent == parent)
					return null;
				parent = newParent;
				if (parent == null)
					return null;
			}
		}
		return (JFrame)parent;
	}

	public static void export(
		JFrame frame,
		String title,
		String contents
	) {
		QFileChooser chooser;
		// The save dialog opens in the working directory taken from the user preferences.
		String prefix = UserPreferences.getInstance().getWorkingDirectory();

		chooser = new QFileChooser(prefix);

		if (chooser.showSaveDialog(frame) ==
			JFileChooser.APPROVE_OPTION)
		{
			try
			{
				FileOutputStream out;
				File f = chooser.getSelectedFile();

				// An existing file is overwritten only if the user answers Yes; any other answer,
				// including closing the dialog, writes nothing.
				if (f.exists())
				{
					if (JOptionPane.showConfirmDialog(frame,
							"The file " + chooser.getSelectedFile().toString() + " currently exists. Do you wish to overwrite it?",
							title + " - " + "Export", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return;
					}
				} else {
					f.createNewFile();
				}

				out = new FileOutputStream(f);

				// open up a buffered stream
				EolBufferedOutputStream bos = new EolBufferedOutputStream(out);

				// write the contents out
				try {
					// The string is encoded with the platform default charset, and the finally
					// block closes the stream even if the write fails.
					bos.write(contents.getBytes());
				} finally {
					bos.close();
				}

				JOptionPane.showMessageDialog(frame, "Data exported", title + " - " + "Export", JOptionPane.INFORMATION_MESSAGE);
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog
					(frame, "Error saving zoning \n" + e.toString(), title + " - " + "Export", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public static String getPortConfigModeString(PortStates states)
	{
		String str_config_mode = "";

		// A null states object gives the plain literal "unknown", which is not localized.
		if (states == null) {
			return "unknown";
		}

		// Codes 0 to 9 map to resource keys; any other code falls through and returns an empty
		// string.
		switch (states.getConfigPortType())
		{
		case 0:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.unknown");
			break;
		case 1:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.fPort");
			break;
		case 2:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.flPort");
			break;
		case 3:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.tPort");
			break;
		case 4:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.slPort");
			break;
		case 5:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
			break;
		case 6:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
			break;
		case 7:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.ePort");
			break;
		case 8:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.gPort");
			break;
		case 9:
			str_config_mode = FabricTreeControl.getResource("AbstractFaceplate.glPort");
			break;
		default:
			break;
		};

		return str_config_mode;
	}

	public static String  getPortStateString(int state)
	{
		String str_port_state = null;
		switch (state)
		{
		case 1:
			str_port_state = FabricTreeControl.getResource("FCPort.portOnline");
			break;
		case 2:
			str_port_state = FabricTreeControl.getResource("FCPort.portOffline");
			break;
		case 3:
			str_port_state = FabricTreeControl.getResource("FCPort.portTesting");
			break;
		case 4:
			str_port_state = FabricTreeControl.getResource("FCPort.portDowned");
			break;
		case 5:
			str_port_state = FabricTreeControl.getResource("FCPort.portNotInstalled");
			break;
		case 6:
			str_port_state = FabricTreeControl.getResource("AbstractFaceplate.portIsolated");
			break;
		// Codes outside 1 to 6 show the localized "unknown" text.
		default:
			str_port_state = FabricTreeControl.getResource("AbstractFaceplate.unknown");
		}

		return str_port_state;
	}

	public static String getNodeTypeLongNameString(int type)
	{
		String str_long_name = new String();

		switch (type)
		{
		case 1:
			str_long_name = FabricTreeControl.getResource("FCNode.nPortLongName");
			break;
		case 2:
			str_long_name = FabricTreeControl.getResource("FCNode.nlPortLongName");
			break;
		// Only codes 1 and 2 have their own names; every other code gets the unknown long name.
		default:
			str_long_name = FabricTreeControl.getResource("FCPort.unknownLongName");
		}

		return str_long_name;
	}

	public static String getPortTypeLongNameString(int type)
	{
		String str_long_name = new String();

		switch (type)
		{
		case 0:
			str_long_name = FabricTreeControl.getResource("FCPort.unknownLongName");
			break;
		case 1:
			str_long_name = FabricTreeControl.getResource("FCPort.fPortLongName");
			break;
		case 2:
			str_long_name = FabricTreeControl.getResource("FCPort.flPortLongName");
			break;
		case 3:
			str_long_name = FabricTreeControl.getResource("FCPort.tPortLongName");
			break;
		case 4:
			str_long_name = FabricTreeControl.getResource("FCPort.slPortLongName");
			break;
		case 5:
			str_long_name = FabricTreeControl.getResource("FCPort.tlPortLongName");
			break;
		case 6:
			str_long_name = FabricTreeControl.getResource("FCPort.donorPortLongName");
			break;
		case 7:
			str_long_name = FabricTreeControl.getResource("FCPort.ePortLongName");
			break;
		case 8:
			str_long_name = FabricTreeControl.getResource("FCPort.gPortLongName");
			break;
		case 9:
			str_long_name = FabricTreeControl.getResource("FCPort.glPortLongName");
			break;
		// Codes outside 0 to 9 are reported with the inactive-port long name, not the unknown one.
		default:
			str_long_name = FabricTreeControl.getResource("FCPort.inactivePortLongName");
		}

		return str_long_name;
	}

	/**
	* This method examines the Port GBIC variant info
	* to determine what kind of GBIC is in the switch.
	* The string result will be displayed in a panel and
	* as a tooltip for each port.
	*/
	public static String getGbicModeString(FCPort port) {
		// The unknown text is set before the switch, so any GBIC code not listed below keeps it.
		String gbicModeString =  FabricTreeControl.getResource("AbstractFaceplate.unknown");
		switch (port.getGbicType())
		{
			case 0:
			case 1:
			case 2:
			case 4:
				gbicModeString = FabricTreeControl.getResource("FCPort.optical");
				break;
			case 3:
			case 5:
				gbicModeString = FabricTreeControl.getResource("FCPort.copper");
				break;
			case 6:
				gbicModeString = FabricTreeControl.getResource("FCPort.serial");
				break;
			case 7:
			case 99:
				gbicModeString = FabricTreeControl.getResource("FCPort.inactivePort");
				break;
			case 8:
			case 9:
				gbicModeString = FabricTreeControl.getResource("FCPort.hardwiredPort");
				break;
		} //switch
		return gbicModeString;
	}

	public static String getEPortConnString(FCPort port)
	{
		String e_port_conn_string = "";

		switch (port.getEPortConnState())
		{
		case 0:
			e_port_conn_string = FabricTreeControl.getResource("FCPort.ePortNone");
			break;
		case 1:
			e_port_conn_string = FabricTreeControl.getResource("FCPort.ePortConnecting");
			break;
		case 2:
			e_port_conn_string = FabricTreeControl.getResource("FCPort.ePortConnected");
			break;
		case 3:
			e_port_conn_string = FabricTreeControl.getResource("FCPort.ePortIsolated");
			break;
		// Codes outside 0 to 3 map to the E-port unknown text.
		default:
			e_port_conn_string = FabricTreeControl.getResource("FCPort.ePortUnknown");
			break;
		}

		return e_port_conn_string;
	}

}
