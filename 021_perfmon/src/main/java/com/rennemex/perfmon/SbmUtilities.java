package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.ui.tools.RolloverListener;

import java.awt.Container;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Static helpers for loading images, setting up buttons, finding the enclosing frame and turning
 * port codes into localized text.
 */
public class SbmUtilities {

    public static final Toolkit appToolkit = Toolkit.getDefaultToolkit();

    /**
     * Get and prepare an image for display inside the application.
     */
    public static Image getImage(String imagePath) {
        Image rawImage = null;
        JButton button = new JButton();
        final String JBROWSEDIR = "/Images/"; //$NON-NLS-1$
        // The leading slash makes the path absolute, so Class.getResource does not resolve it
        // relative to JButton's package.
        String imageFile = JBROWSEDIR + imagePath;
        URL imageURL = null;
        imageURL = button.getClass().getResource(imageFile);
        if (imageURL != null) {
            try {
                // MediaTracker needs a Component, and the button exists only to serve as one.
                // waitForAll blocks the caller until the image has loaded or failed. If the wait
                // is interrupted, the stack trace is printed and the image already created is
                // still returned.
                MediaTracker tracker = new MediaTracker(button);
                rawImage = appToolkit.getImage(imageURL);
                tracker.addImage(rawImage, 0);
                tracker.waitForAll();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // rawImage is null here only when the resource was not found. imageFile still holds the
        // /Images/ path, so it is now read as a file path from the filesystem root.
        if (rawImage == null) {
            // As a last resort, try to load the image directly from the drive.
            rawImage = appToolkit.getImage(imageFile);
        }
        return rawImage;
    }

    /** Convert a list of string ids into text. */
    public static String reasonToString(List reason) {
        // An empty list gives the localized "none" text, and a null list throws
        // NullPointerException.
        if (reason.size() == 0)
            return PerfFabricTreeControl.getResource("Status.none"); //$NON-NLS-1$

        // Each id is looked up and appended followed by a slash, as in "A/B". The capacity of ten
        // characters per entry only presizes the buffer.
        StringBuffer b = new StringBuffer(reason.size()*10);
        for (String str : (List<String>) reason) {
            b.append(PerfFabricTreeControl.getResource(str)).append('/');
        }

        // drop the last character
        b.deleteCharAt(b.length()-1);

        return b.toString();
    }

    /**
     * Sets the default verticalTextPosition, horizontalTextPosition,
     * horizontalAlignment, margin, alignmentY, requestFocusEnabled and
     * rollover listener of a button to the settings used in all the
     * pages.
     *
     * @param b The button to set the settings of.
     */

    public static void setButtonParameters(JButton b) {
        b.setVerticalTextPosition(AbstractButton.BOTTOM);
        b.setHorizontalTextPosition(AbstractButton.CENTER);
        b.setHorizontalAlignment(AbstractButton.CENTER);
        b.setMargin(new Insets(2, 2, 2, 2));
        b.setAlignmentY(.5f);
        b.setRequestFocusEnabled(false);
        b.addMouseListener(new RolloverListener(b));
    }

    /** Get the frame that contains this component. */
    public static JFrame getFrame(Container c) {
        if (c == null) {
            return null;
        }
        // The starting container is returned as it is when it is already a JFrame. Otherwise the
        // loop climbs parents and returns null at a root that is not a JFrame.
        boolean done = false;
        while (!done) {
            if (c instanceof JFrame) {
                done = true;
            } else {
                Container tmp = c.getParent();
                if ((tmp == c) || (tmp == null)) {
                    // Not likely, but just to prevent infinite loop.
                    return null;
                }
                c = tmp;                
            }            
        }
        return (JFrame) c;
    }

    /* Get the string for displaying the port mode of current port */
    public static String getPortConfigModeString(PortStates states) {
        // A null states returns the literal "unknown" rather than the localized text. A code
        // outside 0 to 9 returns an empty string.
        String mode = ""; //$NON-NLS-1$

        if (states == null) {
            return "unknown";
        }

        switch (states.getConfigPortType()) {
        case 0:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.unknown"); //$NON-NLS-1$
            break;
        case 1:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.fPort"); //$NON-NLS-1$
            break;
        case 2:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.flPort"); //$NON-NLS-1$
            break;
        case 3:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.tPort"); //$NON-NLS-1$
            break;
        case 4:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.slPort"); //$NON-NLS-1$
            break;
        case 5:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.tlPort"); //$NON-NLS-1$
            break;
        case 6:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.donorPort"); //$NON-NLS-1$
            break;
        case 7:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.ePort"); //$NON-NLS-1$
            break;
        case 8:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.gPort"); //$NON-NLS-1$
            break;
        case 9:
            mode = PerfFabricTreeControl.getResource(
                    "AbstractFaceplate.glPort"); //$NON-NLS-1$
            break;
        default:
            break;
        }
        return mode;
    }

    /* Get the string for displaying the port state   */
    public static String getPortStateString(int state) {
        String stateString;
        // Any code other than 1 to 4, including 0, maps to the localized unknown text.
        switch (state) {
        case 1:
            stateString = PerfFabricTreeControl.getResource(
                "FCPort.portOnline"); //$NON-NLS-1$
            break;
        case 2:
            stateString = PerfFabricTreeControl.getResource(
                "FCPort.portOffline"); //$NON-NLS-1$
            break;
        case 3:
            stateString = PerfFabricTreeControl.getResource(
                "FCPort.portTesting"); //$NON-NLS-1$
            break;
        case 4:
            stateString = PerfFabricTreeControl.getResource(
                "FCPort.portFailed"); //$NON-NLS-1$
            break;
        default:
            stateString = PerfFabricTreeControl.getResource(
                "AbstractFaceplate.unknown"); //$NON-NLS-1$
            break;
        }
        return stateString;
    }

    /* Get the string for displaying the long port type name  */
    public static String getPortTypeLongNameString(int portType) {
        String longName = new String();
        // Codes outside 0 to 9 map to the inactive-port text, unlike getPortConfigModeString,
        // which returns an empty string for them.
        switch (portType) {
        case 0:
            longName =
                PerfFabricTreeControl.getResource("FCPort.unknownLongName"); //$NON-NLS-1$
            break;
        case 1:
            longName =
                PerfFabricTreeControl.getResource("FCPort.fPortLongName"); //$NON-NLS-1$
            break;
        case 2:
            longName =
                PerfFabricTreeControl.getResource("FCPort.flPortLongName"); //$NON-NLS-1$
            break;
        case 3:
            longName =
                PerfFabricTreeControl.getResource("FCPort.tPortLongName"); //$NON-NLS-1$
            break;
        case 4:
            longName =
                PerfFabricTreeControl.getResource("FCPort.slPortLongName"); //$NON-NLS-1$
            break;
        case 5:
            longName =
                PerfFabricTreeControl.getResource("FCPort.tlPortLongName"); //$NON-NLS-1$
            break;
        case 6:
            longName =
                PerfFabricTreeControl.getResource("FCPort.donorPortLongName"); //$NON-NLS-1$
            break;
        case 7:
            longName =
                PerfFabricTreeControl.getResource("FCPort.ePortLongName"); //$NON-NLS-1$
            break;
        case 8:
            longName =
                PerfFabricTreeControl.getResource("FCPort.gPortLongName"); //$NON-NLS-1$
            break;
        case 9:
            longName =
                PerfFabricTreeControl.getResource("FCPort.glPortLongName"); //$NON-NLS-1$
            break;
        default:
            longName =
                PerfFabricTreeControl.getResource(
                    "FCPort.inactivePortLongName"); //$NON-NLS-1$
            break;
        }
        return longName;
    }
    
    /* Get the string for displaying the type of GBIC */
    public static String getGbicModeString(FCPort port) {
        String mode = PerfFabricTreeControl.getResource(
                "AbstractFaceplate.unknown"); //$NON-NLS-1$
        // Code 7 and any unlisted code keep the unknown text set above. port must not be null.
        switch (port.getGbicType()) {
        case 0:
        case 1:
        case 2:
        case 4:
            mode = PerfFabricTreeControl.getResource("FCPort.optical"); //$NON-NLS-1$
            break;
        case 3:
        case 5:
            mode = PerfFabricTreeControl.getResource("FCPort.copper"); //$NON-NLS-1$
            break;
        case 6:
            mode = PerfFabricTreeControl.getResource("FCPort.serial"); //$NON-NLS-1$
            break;
        case 8:
            mode = PerfFabricTreeControl.getResource("FCPort.hardwiredPort"); //$NON-NLS-1$
            break;
        case 99:
            mode = PerfFabricTreeControl.getResource("FCPort.inactivePort"); //$NON-NLS-1$
            break;
        default:
            break;
        }
        return mode;
    }


}
