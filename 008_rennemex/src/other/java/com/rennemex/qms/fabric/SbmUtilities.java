package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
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

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * A collection of miscellaneous static methods.
 * @See AbstractFaceplate
 */
public class SbmUtilities {
	

	/** Define a toolkit for access to sun java windows toolkit */
    public static final Toolkit appToolkit = Toolkit.getDefaultToolkit();

	
	/**
	 * Given the name of a gif, it loads the image from the
	 * "/Images/" resources, using a new JButton as the
	 * holder for the resource lookup and the media tracker.
	 * Falls back to loading it as a file name.
	 */
	public static Image getImage(String gifName)
	{
		// Stays null only if the resource lookup fails; once the toolkit call runs, a later load
		// error leaves the image set and skips the file fallback.
		Image image = null;

		// Create a JButton so we can use getResource.
		JButton button = new JButton();
		// The same prefixed name is reused by the file fallback, where it becomes an absolute path
		// on the file system.
		String postName = "/Images/" + gifName;
		// The leading slash makes the lookup start at the classpath root rather than in the
		// JButton package.
		URL imageURL = button.getClass().getResource(postName);

		// If we got a match...
		if (imageURL != null)
		{
			try
			{
				// Assign the image and wait until it is loaded.
				MediaTracker tracker = new MediaTracker(button);
				image = appToolkit.getImage(imageURL);

				// Tracker ID 0 holds this single image, and waitForAll blocks until it has loaded,
				// so callers can use its size at once.
				tracker.addImage(image, 0);
				tracker.waitForAll();
			}
			catch (Exception e)
			{
				// Load errors and interruption are only printed; the image already assigned is
				// still returned.
				e.printStackTrace();
			}
		}

		// If we didn't get the image...
		if (image == null)
		{
			// Try the name as a file name.
			image = appToolkit.getImage(postName);
		}

		return image;
	}

/**
 * Convert a list of resource keys into a slash separated string
 * of their resource texts.
 */
public static String reasonToString( List reasonList ) {
	String returnValue = null;
	// An empty list gives the single Status.unknown text and a null list fails here. Each element
	// must be a String resource key; keys for texts A and B give "A/B".
	if ( reasonList.size() == 0 )
		returnValue = (String) FabricTreeControl.getResource("Status.unknown");
	else {
		// The capacity guesses ten characters per reason; the buffer grows if more are needed.
		StringBuffer sb = new StringBuffer(reasonList.size() * 10);
		Iterator items = reasonList.iterator();
		String current;
		while ( items.hasNext() ) {
			current = (String) items.next();
			current = FabricTreeControl.getResource( current );
			sb.append(current);
			sb.append("/");
			}
		// Drops the trailing slash; the list is non-empty here, so at least one slash exists.
		sb.deleteCharAt( sb.length() - 1 );
		returnValue = sb.toString();
	}
	return returnValue;
}
/**
 * Apply the common button style properties to a button.
 */
public static void setButtonParameters( JButton button ) {
	// Text sits below the icon, and both are centered horizontally.
	button.setVerticalTextPosition( SwingConstants.BOTTOM );
	button.setHorizontalTextPosition( SwingConstants.CENTER );
	button.setHorizontalAlignment( SwingConstants.CENTER );
	button.setMargin(new Insets( 2,2,2,2 ));
	button.setAlignmentY( JButton.CENTER_ALIGNMENT );
	// Clicking the button does not move keyboard focus to it.
	button.setRequestFocusEnabled( false );
	// Each call adds another RolloverListener, so apply this once per button.
	button.addMouseListener( new RolloverListener( button ) );
}


/**
 * Reurns the JFrame that is the top level ancestor for the 
 * passed in component.
 */
public static JFrame getFrame(Container currentComponent) {
    // Walks getParent() upward and returns the first JFrame, or null if the chain ends without
    // one. A JFrame passed in is returned as is.
    JFrame frame = null;
	if ( currentComponent == null ) return null;
    boolean nonJFrame = true;
    while ( nonJFrame ) {
    	if ( currentComponent instanceof JFrame ) {
    		frame = (JFrame)currentComponent;
    		nonJFrame = false;
    	}
    	else {
			// The identity check stops the walk if a container reports itself as its own parent.
			Container oldComponent = currentComponent; 
    		currentComponent = currentComponent.getParent(); //here we go up the chain
    		// Dead end out of luck
    		if ( oldComponent == currentComponent )
    			break;
    		if ( currentComponent == null )
    			break;
    	}
    }
    return frame;
}

/**
 * Export the extracted string data into a user-specified file.
 */
public static void export(JFrame frame, String title, String outData) {

    // Local variables.
    int exportReturn;
    File excelFile;
    FileOutputStream outStream;
    EolBufferedOutputStream eolStream;
    // The chooser opens in the saved working directory.
    String curDir = UserPreferences.getInstance().getWorkingDirectory();

    // Instantiate a file chooser instance.
    QFileChooser chooser = new QFileChooser(curDir);

    // Show the "save" dialog.
    exportReturn = chooser.showSaveDialog(frame);

    // If the user really wants to export this file...
    if(exportReturn == JFileChooser.APPROVE_OPTION)
    {
        // Try to do something that may fail....
        try
        {
            // Get the currently selected file object.
            excelFile = chooser.getSelectedFile();

            // If the file exists, check to overwrite it.
            if(excelFile.exists() == true)
            {
                // Show a confirm dialog.
                exportReturn = JOptionPane.showConfirmDialog(frame,
                    "The file " + chooser.getSelectedFile().toString() +
                    " currently exists. Do you wish to overwrite it?",
                    title + " - Export", JOptionPane.YES_NO_OPTION);

                // If the user wants to export, continue.
                if(exportReturn == JOptionPane.YES_OPTION)
                {
                }
                // Else, if the user doesn't want to overwrite, just exit.
                else
                {
                    // Declining the overwrite returns with no message and leaves the file
                    // untouched.
                    return;
                }
            }

            // Else, the file doesn't already exists, so we have to create
            // a new one.
            else
            {
                // Only reached for a new file; an existing file is opened and truncated by
                // FileOutputStream below.
                excelFile.createNewFile();
            }

            // Create an output stream to this file.
            outStream = new FileOutputStream(excelFile);

                // Wrap it in an end-of-line converting stream.
                eolStream = new EolBufferedOutputStream(outStream);

            try
            {
                // Write out the buffer.
                eolStream.write(outData.getBytes());
                // getBytes uses the platform default charset. Closing flushes the buffered stream, so
                // the success dialog appears only after the data is written.
                eolStream.close();
            }
            finally
            {
                outStream.close();
            }

            // Show a success message.
            JOptionPane.showMessageDialog(frame, "Data exported",
               title + " - " + "Export", JOptionPane.INFORMATION_MESSAGE);
       }

        // Else, catch an error writing the file.
        catch(IOException e)
        {
            // Show the failure message.
            JOptionPane.showMessageDialog(frame, "Error saving zoning \n" +
               e.toString(), title + " - " + "Export",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
/**
 * Convert the configured port type to a string.
 */
public static String getPortConfigModeString(PortStates portState) {

	String portConfigModeString = "";
	// A null state gives the literal "unknown" rather than the localized text; config types
	// outside 0 to 9 give an empty string.
	if (portState == null)
		return "unknown";
	
    switch(portState.getConfigPortType())
    {
	case 0:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.unknown");
	    break;
	case 1:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.fPort");
	    break;
	case 2:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.flPort");
	    break;
	case 3:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.tPort");
	    break;
	case 4:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.slPort");
	    break;
	case 5:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
	    break;
	case 6:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
	    break;
	case 7:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.ePort");
	    break;
	case 8:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.gPort");
	    break;
	case 9:
	    portConfigModeString = FabricTreeControl.getResource("AbstractFaceplate.glPort");
		break;
    }

	return portConfigModeString;

}
/**
 * Converts port state to string.
 */
public static String getPortStateString(int state) {

	// Only states 1 to 5 have their own text; any other value shows the unknown text.
	switch ( state )
	{
	case 1:
		return FabricTreeControl.getResource( "FCPort.portOnline" );
	case 2:
		return FabricTreeControl.getResource( "FCPort.portOffline" );
	case 3:
		return FabricTreeControl.getResource( "FCPort.portTesting" );
	case 4:
		return FabricTreeControl.getResource( "FCPort.portFailed" );
	case 5:
		return FabricTreeControl.getResource( "FCPort.portNotInstalled" );
	default:
		return FabricTreeControl.getResource( "AbstractFaceplate.unknown" );
	}
	
}
/**
 * Maps node type 1 to the N port long name and 2 to the NL port long name; any other value gives
 * the unknown long name.
 */
public static String getNodeTypeLongNameString( int nodeType ) {

	String nodeTypeString = new String();
    switch( nodeType ) {
	case 1:
	    nodeTypeString = FabricTreeControl.getResource("FCNode.nPortLongName");
	    break;
	case 2:
	    nodeTypeString = FabricTreeControl.getResource("FCNode.nlPortLongName");
	    break;
	default:
	    nodeTypeString = FabricTreeControl.getResource("FCPort.unknownLongName");
	    break;
	}

    return nodeTypeString;

}
/**
 * Type 0 gives the unknown long name, but any value outside 0 to 9 gives the inactive long name.
 */
public static String getPortTypeLongNameString( int portType ) {

	String portTypeString = new String();
    switch( portType )
    {
	case 0:
	    portTypeString = FabricTreeControl.getResource("FCPort.unknownLongName");
	    break;
	case 1:
	    portTypeString = FabricTreeControl.getResource("FCPort.fPortLongName");
	    break;
	case 2:
	    portTypeString = FabricTreeControl.getResource("FCPort.flPortLongName");
	    break;
	case 3:
	    portTypeString = FabricTreeControl.getResource("FCPort.tPortLongName");
	    break;
	case 4:
	    portTypeString = FabricTreeControl.getResource("FCPort.slPortLongName");
	    break;
	case 5:
	    portTypeString = FabricTreeControl.getResource("FCPort.tlPortLongName");
	    break;
	case 6:
	    portTypeString = FabricTreeControl.getResource("FCPort.donorPortLongName");
	    break;
	case 7:
	    portTypeString = FabricTreeControl.getResource("FCPort.ePortLongName");
	    break;
	case 8:
	    portTypeString = FabricTreeControl.getResource("FCPort.gPortLongName");
	    break;
	case 9:
	    portTypeString = FabricTreeControl.getResource("FCPort.glPortLongName");
	    break;
	default:
	    portTypeString = FabricTreeControl.getResource("FCPort.inactivePortLongName");
	    break;
    }

    return portTypeString;

}
/**
 * gets the port mode string from gbic type
 */
static public String getGbicModeString( FCPort fcPort ) {
    // Codes with no case below, such as 10 or negative values, keep this unknown text. A null port
    // fails at the switch.
    String gbicModeText = FabricTreeControl.getResource("AbstractFaceplate.unknown");

    switch(fcPort.getGbicType())
    {
	case 0:
	case 1:
	case 2:
	case 4:
	    gbicModeText = FabricTreeControl.getResource("FCPort.optical");
	    break;
	case 3:
	case 5:
	    gbicModeText = FabricTreeControl.getResource("FCPort.copper");
	    break;
	case 6:
	    gbicModeText = FabricTreeControl.getResource("FCPort.serial");
	    break;
	case 7:
	// Code 99 shares the inactive text with 7.
	case 99:
	    gbicModeText = FabricTreeControl.getResource("FCPort.inactivePort");
	    break;
	case 8:
	case 9:
	    gbicModeText = FabricTreeControl.getResource("FCPort.hardwiredPort");
	    break;
    }

    return gbicModeText;

}

/**
 * Returns the E PortConnecting State as a string
 */
public static String getEPortConnString( FCPort fcPort ) {
    String text = "";
    // E-port connection states 0 to 3 have their own text; anything else shows the unknown E-port
    // text.
    switch( fcPort.getEPortConnState() ) {
    case 0:
	text = FabricTreeControl.getResource("FCPort.ePortNone");
	break;
    case 1:
	text = FabricTreeControl.getResource("FCPort.ePortConnecting");
	break;
    case 2:
	text = FabricTreeControl.getResource("FCPort.ePortConnected");
	break;
    case 3:
	text = FabricTreeControl.getResource("FCPort.ePortIsolated");
	break;
    default:
	text = FabricTreeControl.getResource("FCPort.ePortUnknown");
	break;
    }
    return text;
}

}
