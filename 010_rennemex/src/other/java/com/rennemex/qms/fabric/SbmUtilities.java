/*
 * Static helpers for a fabric management Swing UI: styling buttons, finding a component's frame,
 * writing text to a file with a result dialog, and turning numeric port, node and connection codes
 * into localized text through FabricTreeControl.getResource. The four S16Port GBIC helpers split
 * the port's GBIC type string on '-' characters. The first field is the speed, the second the
 * media, the third the transmitter, and everything after the third dash the distance. Null or
 * unmatched input gives the S16Port.unknown text, while "NotInstalled" comes back as it is. The
 * chooser form of export picks a file and hands it to the file form, and no state is kept between
 * calls.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.EolBufferedOutputStream;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.UserPreferences;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class SbmUtilities {
  
  /**
   * Sets the text below a centered icon with 2-pixel margins and adds a RolloverListener; each
   * call adds another listener, so styling the same button twice registers two.
   */
  public static void setButtonParameters(JButton button) {
    button.setVerticalTextPosition(AbstractButton.BOTTOM);
    button.setHorizontalTextPosition(AbstractButton.CENTER);
    button.setHorizontalAlignment(SwingConstants.CENTER);

    button.setMargin(new Insets(2,2,2,2));
    button.setAlignmentY(JButton.CENTER_ALIGNMENT);
    
    // Clicking the button then does not pull keyboard focus from the component that holds it.
    button.setRequestFocusEnabled(false);

    button.addMouseListener(new RolloverListener(button));
  }

  /**
   * gets the JFrame parent of this component
   *
   * @param  component the component
   *
   * @return the JFrame parent, or null
   */
  public static JFrame getFrame(java.awt.Component component) {

    // getRoot walks up the parents to the topmost window; a dialog root, or a component not yet in
    // any window, makes this method return null.
    Component root=SwingUtilities.getRoot(component);

    if (root instanceof JFrame) {
      return (JFrame) root;
    } else {
      return null;
    }
  }
  
  /**
	 * exports the text message
	 * 
	 *  @param frame the parent frame
	 *  @param name not used
	 *  @param message the contents to save
	 */
static  public void export(JFrame frame, String name, String message) {
    String title = FabricTreeControl.getResource("SbmUtilities.export.title");
    // The chooser opens in the working directory stored in the user preferences.
    String path = UserPreferences.getInstance().getWorkingDirectory();
    
    QFileChooser chooser = new QFileChooser(path);
    File file = QFileUtils.getSaveFile(frame, title, chooser, ".csv");
    
    // A null result from getSaveFile means nothing is written and no dialog is shown.
    if (file != null) {
    	export(frame, name, file, message);
    }
  }
  
	/**
	 * exports the text message
	 * 
	 *  @param frame the parent frame
	 *  @param name not used
	 *  @param file the file to save to
	 *  @param message the contents to save
	 */
static  public void export(JFrame frame, String name, File file, String message) {
    // The success dialog shows only after both the write and the close return normally; an
    // IOException from opening, writing or closing goes to the error dialog instead, and the
    // parent frame may be null.
    String title = FabricTreeControl.getResource("SbmUtilities.export.title");
    
		try {
			FileOutputStream out = new FileOutputStream(file);
			EolBufferedOutputStream bout = new EolBufferedOutputStream(out);
      try {
        // getBytes uses the platform default charset, so non-ASCII text is encoded according to
        // the machine running the UI.
        bout.write(message.getBytes());
      } finally {
        // Closing in finally releases the file even when the write throws; if close also throws,
        // its exception is the one that reaches the catch.
        bout.close();
      }

			JOptionPane.showMessageDialog(frame,
        FabricTreeControl.getResource("SbmUtilities.export.done"),
        title, JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e) {
      String pattern = FabricTreeControl.getResource("SbmUtilities.export.error");
      // The error pattern receives the file path as {0} and the exception message as {1}.
      MessageFormat message1 = new MessageFormat(pattern);
      JOptionPane.showMessageDialog(frame,
        message1.format(new Object[] { file.toString(), e.getMessage() }),
        title, JOptionPane.ERROR_MESSAGE);
		}
  }

  /**
   * A null PortStates gives SbmUtilities.unknown and code 0 gives AbstractFaceplate.unknown, while
   * codes 1 to 9 each map to their own short label. Any other code goes to the empty default
   * branch, so the method returns an empty string; for example, type 10 yields "".
   */
  public static String getPortConfigModeString(PortStates portStates) {
    String result = "";

    if (portStates == null) {
      return FabricTreeControl.getResource("SbmUtilities.unknown");
    }

    int type = portStates.getConfigPortType();

    switch (type) {
      case 1: {
        result = FabricTreeControl.getResource("AbstractFaceplate.fPort");
        break;
      }
      case 2: {
        result = FabricTreeControl.getResource("AbstractFaceplate.flPort");
        break;
      }
      case 3: {
        result = FabricTreeControl.getResource("AbstractFaceplate.tPort");
        break;
      }
      case 4: {
        result = FabricTreeControl.getResource("AbstractFaceplate.slPort");
        break;
      }
      case 5: {
        result = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
        break;
      }
      case 6: {
        result = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
        break;
      }
      case 7: {
        result = FabricTreeControl.getResource("AbstractFaceplate.ePort");
        break;
      }
      case 8: {
        result = FabricTreeControl.getResource("AbstractFaceplate.gPort");
        break;
      }
      case 9: {
        result = FabricTreeControl.getResource("AbstractFaceplate.glPort");
        break;
      }
      case 0: {
        result = FabricTreeControl.getResource("AbstractFaceplate.unknown");
        break;
      }
      default: {
        break;
      }
    }

    return result;
  }

  /**
   * Only codes 1 to 6 have their own labels; 0, negative numbers and anything above 6 give
   * AbstractFaceplate.unknown.
   */
  public static String getPortStateString(int portState) {
    String result;

    switch (portState) {
      case 1: {
        result = FabricTreeControl.getResource("FCPort.portOnline");
        break;
      }
      case 2: {
        result = FabricTreeControl.getResource("FCPort.portOffline");
        break;
      }
      case 3: {
        result = FabricTreeControl.getResource("FCPort.portTesting");
        break;
      }
      case 4: {
        result = FabricTreeControl.getResource("FCPort.portDowned");
        break;
      }
      case 5: {
        result = FabricTreeControl.getResource("FCPort.portNotInstalled");
        break;
      }
      case 6: {
        result = FabricTreeControl.getResource("FCPort.portIsolated");
        break;
      }
      default: {
        result = FabricTreeControl.getResource("AbstractFaceplate.unknown");
      }
    }

    return result;
  }



  /**
   * Only codes 1 and 2 have long names, and every other value gives FCPort.unknownLongName.
   */
  public static String getNodeTypeLongNameString(int nodeType) {
    String result;

    switch (nodeType) {
      case 1: {
        result = FabricTreeControl.getResource("FCNode.nPortLongName");
        break;
      }
      case 2: {
        result = FabricTreeControl.getResource("FCNode.nlPortLongName");
        break;
      }
      default: {
        result = FabricTreeControl.getResource("FCPort.unknownLongName");
        break;
      }
    }

    return result;
  }

  /**
   * Uses the same 0 to 9 code numbers as getPortConfigModeString but returns long names. Code 0
   * gives unknownLongName, and any value outside 0 to 9 gives inactivePortLongName instead of an
   * empty string.
   */
  public static String getPortTypeLongNameString(int portType) {
    String result;

    switch (portType) {
      case 1: {
        result = FabricTreeControl.getResource("FCPort.fPortLongName");
        break;
      }
      case 2: {
        result = FabricTreeControl.getResource("FCPort.flPortLongName");
        break;
      }
      case 3: {
        result = FabricTreeControl.getResource("FCPort.tPortLongName");
        break;
      }
      case 4: {
        result = FabricTreeControl.getResource("FCPort.slPortLongName");
        break;
      }
      case 5: {
        result = FabricTreeControl.getResource("FCPort.tlPortLongName");
        break;
      }
      case 6: {
        result = FabricTreeControl.getResource("FCPort.donorPortLongName");
        break;
      }
      case 7: {
        result = FabricTreeControl.getResource("FCPort.ePortLongName");
        break;
      }
      case 8: {
        result = FabricTreeControl.getResource("FCPort.gPortLongName");
        break;
      }
      case 9: {
        result = FabricTreeControl.getResource("FCPort.glPortLongName");
        break;
      }
      case 0: {
        result = FabricTreeControl.getResource("FCPort.unknownLongName");
        break;
      }
      default: {
        result = FabricTreeControl.getResource("FCPort.inactivePortLongName");
      }
    }

    return result;
  }


	/**
	 * gets String with speed from the sbi+ GBICStr.
	 * 
	 * @param portState
	 * @return String containing the speed.
	 */
	public static String getGbicSpeed(S16Port portState) {
		// Throws NullPointerException if portState is null, as do the other S16Port helpers.
		String gbicTypeStr = portState.getGBICTypeStr();

		if (gbicTypeStr == null) {
			return FabricTreeControl.getResource("S16Port.unknown");
		}

		// This value is passed back as raw text, not a localized resource, unlike the other
		// fallbacks.
		if (gbicTypeStr.equals("NotInstalled")) {
			return gbicTypeStr;
		}

		int firstDash = gbicTypeStr.indexOf('-');

		if (firstDash < 0) {
			return FabricTreeControl.getResource("S16Port.unknown");
		}

		// For "100-SM-LC-L" the speed is "100" and the result is "100", a space, then the mbPerSec
		// text. A string that starts with a dash gives an empty speed, so only the space and the
		// unit remain.
		String speed = gbicTypeStr.substring(0, firstDash);

		// the speed is in MB.
		String mbPerSec = FabricTreeControl.getResource("S16Port.mbPerSec");
		StringBuffer buffer = new StringBuffer();
		buffer.append(speed).append(" ").append(mbPerSec);

		return buffer.toString();
	}

	/**
	 * gets String with medium from the sbi+ GBIC type.
	 * 
	 * @param portState
	 * @return String containing the medium.
	 */
	public static String getGbicMedia(S16Port portState) {
		// Needs at least two dashes, and the media code is the text between them; for
		// "100-SM-LC-L" it is "SM", which maps to S16Port.SM.
		String gbicTypeStr = portState.getGBICTypeStr();

		if (gbicTypeStr == null) {
			return FabricTreeControl.getResource("S16Port.unknown");
		}

		if (gbicTypeStr.equals("NotInstalled")) {
			return gbicTypeStr;
		}

		// skip the first part up to the first '-' seperator
		int firstDash = gbicTypeStr.indexOf('-');

		if (firstDash >= 0) {
			int secondDash = gbicTypeStr.indexOf('-', firstDash+1);
	
			if (secondDash >= 0) {

				String media = gbicTypeStr.substring(firstDash+1, secondDash);

				// Matching is exact and case-sensitive, so "M5E" is never taken as "M5" and "sm"
				// falls through to unknown.
				if (media.equals("SM")) {
					return FabricTreeControl.getResource("S16Port.SM");
				} else if (media.equals("M5")) {
					return FabricTreeControl.getResource("S16Port.M5");
				} else if (media.equals("M5E")) {
					return FabricTreeControl.getResource("S16Port.M5E");
				} else if (media.equals("M6")) {
					return FabricTreeControl.getResource("S16Port.M6");
				} else if (media.equals("MX")) {
					return FabricTreeControl.getResource("S16Port.MX");
				} else if (media.equals("SE")) {
					return FabricTreeControl.getResource("S16Port.SE");
				} else if (media.equals("DF")) {
					return FabricTreeControl.getResource("S16Port.DF");
				} 
			}
		}
		
		return FabricTreeControl.getResource("S16Port.unknown");
	}


	/**
	 * gets String with transmitter from the sbi+ GBIC type.
	 * 
	 * @param portState
	 * @return String containing the transmitter.
	 */
	public static String getGbicTransmitter(S16Port portState) {
		// Needs at least three dashes, and the transmitter is the third field; for "100-SM-LC-L"
		// that is "LC", and "LC4" matches only its own branch.
		String gbicTypeStr = portState.getGBICTypeStr();

		if (gbicTypeStr == null) {
			return FabricTreeControl.getResource("S16Port.unknown");
		}

		if (gbicTypeStr.equals("NotInstalled")) {
			return gbicTypeStr;
		}

		// skip the first part up to the second '-' seperator
		int firstDash = gbicTypeStr.indexOf('-');

		if (firstDash >= 0) {
			int secondDash = gbicTypeStr.indexOf('-', firstDash+1);
	
			if (secondDash >= 0) {
				int thirdDash = gbicTypeStr.indexOf('-', secondDash+1);

				if (thirdDash >= 0) {
					String transmitter = gbicTypeStr.substring(secondDash+1, thirdDash);

					if (transmitter.equals("LC")) {
						return FabricTreeControl.getResource("S16Port.LC");
					} else if (transmitter.equals("LC4")) {
						return FabricTreeControl.getResource("S16Port.LC4");
					} else if (transmitter.equals("SN")) {
						return FabricTreeControl.getResource("S16Port.SN");
					} else if (transmitter.equals("EL")) {
						return FabricTreeControl.getResource("S16Port.EL");
					} else if (transmitter.equals("LL")) {
						return FabricTreeControl.getResource("S16Port.LL");
					}
				} 
			}
		}

		return FabricTreeControl.getResource("S16Port.unknown");
	}


	/**
	 * gets String with distance from the sbi+ GBIC type.
	 * 
	 * @param portState
	 * @return String containing the distance.
	 */
	public static String getGbicDistance(S16Port portState) {
		// Needs at least three dashes. The distance is the whole tail after the third dash, so
		// "100-SM-LC-L" gives "L", while a tail such as "L-X" matches nothing and gives unknown.
		String gbicTypeStr = portState.getGBICTypeStr();

		if (gbicTypeStr == null) {
			return FabricTreeControl.getResource("S16Port.unknown");
		}

		if (gbicTypeStr.equals("NotInstalled")) {
			return gbicTypeStr;
		}

		// skip the first part up to the third '-' seperator
		int firstDash = gbicTypeStr.indexOf('-');

		if (firstDash >= 0) {
			int secondDash = gbicTypeStr.indexOf('-', firstDash+1);
	
			if (secondDash >= 0) {
				int thirdDash = gbicTypeStr.indexOf('-', secondDash+1);

				if (thirdDash >= 0) {
					String distance = gbicTypeStr.substring(thirdDash+1);

					if (distance.equals("L")) {
						return FabricTreeControl.getResource("S16Port.L");
					} else if (distance.equals("I")) {
						return FabricTreeControl.getResource("S16Port.I");
					} else if (distance.equals("S")) {
						return FabricTreeControl.getResource("S16Port.S");
					} else if (distance.equals("V")) {
						return FabricTreeControl.getResource("S16Port.V");
					}
				} 
			}
		}

		return FabricTreeControl.getResource("S16Port.unknown");
	}


  /**
   * gets string mode of gbic.
   *
   * @param port the port
   *
   * @return String containing the mode
   */
  public static String getGbicModeString(FCPort port) {

	  // For an S16Port the GBIC type string is returned as it is, without splitting into fields,
	  // or S16Port.unknown if it is null. Any other port has its getGbicType code grouped as
	  // follows: 3 and 5 are copper, 6 serial, 0, 1, 2 and 4 optical, 8 and 9 hardwired, 7 and 99
	  // inactive, and anything else unknown.
	  if (port instanceof com.rennemex.device.fcfabric.S16Port) {
      String gbicTypeStr = ((com.rennemex.device.fcfabric.S16Port)port).getGBICTypeStr();

      if (gbicTypeStr == null) {
        return FabricTreeControl.getResource("S16Port.unknown");

      } else {
        return gbicTypeStr;
      }

    } else {
      // Every branch of the switch below, the default included, replaces this starting value.
      String result = FabricTreeControl.getResource("FCPort.unknownLongName");

      switch (port.getGbicType()) {

        case 3:
        case 5: {
          result = FabricTreeControl.getResource("FCPort.copper");
          break;
        }
        case 6: {
          result = FabricTreeControl.getResource("FCPort.serial");
          break;
        }
        case 0: 
        case 1: 
        case 2: 
        case 4: {
          result = FabricTreeControl.getResource("FCPort.optical");
          break;
        }
        case 8:
        case 9: {
          result = FabricTreeControl.getResource("FCPort.hardwiredPort");
          break;
        }
        case 7:
        case 99: {
          result = FabricTreeControl.getResource("FCPort.inactivePort");
          break;
        }
        default: {
          result = FabricTreeControl.getResource("FCPort.unknownLongName");
          break;
        }
      }
      return result;
	  }
  }


  /**
   * gets string state of ePort connection.
   *
   * @param port the port
   *
   * @return String containing the connection state
   */
  public static String getEPortConnString(FCPort port) {
    // Connection codes 0 to 3 map to none, connecting, connected and isolated; any other value
    // gives FCPort.ePortUnknown.
    String result;

		switch (port.getEPortConnState()) {
			case 0:
				result = FabricTreeControl.getResource("FCPort.ePortNone");
				break;
			case 1:
				result = FabricTreeControl.getResource("FCPort.ePortConnecting");
				break;
			case 2:
				result = FabricTreeControl.getResource("FCPort.ePortConnected");
				break;
			case 3:
				result = FabricTreeControl.getResource("FCPort.ePortIsolated");
				break;
			default:
				result = FabricTreeControl.getResource("FCPort.ePortUnknown");

		}

    return result;
	}
	
}
