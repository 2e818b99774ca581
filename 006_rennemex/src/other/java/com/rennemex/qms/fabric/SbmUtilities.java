/*
 * Static helpers for the fabric UI: button styling, finding the enclosing JFrame, exporting text
 * to a user-chosen file, and turning numeric port codes and GBIC type strings into display text
 * from FabricTreeControl.getResource. Export runs in two steps: exportChooseFile picks, creates or
 * confirms the target file, then export(frame, name, file, data) writes it and reports the outcome
 * in a dialog. The four GBIC helpers each split the same dash-separated type string and take one
 * field by position.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.EolBufferedOutputStream;
import com.rennemex.util.UserPreferences;

import java.awt.Container;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

public class SbmUtilities {
    /**
     * All members are static, so the private constructor only blocks instantiation.
     */
    private SbmUtilities() {
    }

    /**
     * Puts the text under the icon, centres it, uses 2-pixel margins, keeps the button from taking
     * focus when clicked, and adds a RolloverListener.
     */
    public static void setButtonParameters(JButton jb) {
	jb.setVerticalTextPosition(SwingConstants.BOTTOM);
	jb.setHorizontalTextPosition(SwingConstants.CENTER);
	jb.setHorizontalAlignment(SwingConstants.CENTER);
	jb.setMargin(new Insets(2, 2, 2, 2));
	jb.setAlignmentY(0.5F);
	jb.setRequestFocusEnabled(false);
	jb.addMouseListener(new RolloverListener(jb));
    }

    /**
     * Walks up the parent chain from c until it reaches a JFrame. Returns null if c is null, if
     * the top of the chain is reached without a JFrame, or if a container reports itself as its
     * own parent.
     */
    public static JFrame getFrame(Container c) {
	if (c == null)
	    return null;
	boolean found = false;
	while (!found) {
	    if (c instanceof JFrame) {
		found = true;
		break;
	    }
	    Container p = c.getParent();
	    // A component that is its own parent would otherwise loop forever.
	    if (p == c)
		return null;
	    
	    c = p;
	    if (c == null)
		return null;
	}
	return (JFrame)c;
    }

    /**
     * Writes data only when a file was confirmed; with no extension list, the chooser offers just
     * the accept-all filter.
     */
    public static void export(JFrame frame, String name, String data) {
	File file = exportChooseFile(frame, name, null);
	if (file != null) {
	    export(frame, name, file, data);
	}
    }

    /**
     * Returns the file to write, or null on cancel, on a declined overwrite, or on a creation
     * error. The save dialog opens in the user's working directory. Each given extension adds an
     * ExtFileFilter with accept-all disabled; setFileFilter also selects the filter, so the last
     * extension in the array is the one selected at first.
     */
    public static File exportChooseFile(JFrame frame, String name, String[] extensions) {
	final String dialogTitle = FabricTreeControl.getResource("SbmUtilities.export.title");
	final String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
	final QFileChooser fileChooser = new QFileChooser(workingDirectory);

	if (extensions != null) {
	    fileChooser.setAcceptAllFileFilterUsed(false);
	    for (int step = 0; step < extensions.length; step++) {
		fileChooser.setFileFilter(new ExtFileFilter(extensions[step]));
	    }
	} else {
	    fileChooser.setAcceptAllFileFilterUsed(true);
        }

	final int returnVal = fileChooser.showSaveDialog(frame);
	if (returnVal != JFileChooser.APPROVE_OPTION)
	    return null;
	
	final File theFile = fileChooser.getSelectedFile();
	File fileToCreate = theFile;
	try {
	    // The extension is appended verbatim when the path lacks it, so it must include its dot:
	    // with filter ".txt", "report" becomes "report.txt", but with "txt" it would become
	    // "reporttxt".
	    final FileFilter chosenFilter = fileChooser.getFileFilter();
	    ExtFileFilter extFileFilter = chosenFilter instanceof ExtFileFilter ? (ExtFileFilter)chosenFilter : null;
	    if (extFileFilter != null) {
		final String fileName = fileToCreate.getPath();
		if (!fileName.endsWith(extFileFilter.getExt())) {
		    fileToCreate = new File(fileToCreate.getPath() + extFileFilter.getExt());
		}
	    }
	    // A new file is created empty here, so an unwritable location fails now, with the error
	    // dialog below, rather than during the write. An existing file instead triggers an
	    // overwrite confirmation.
	    if (!fileToCreate.exists()) {
		fileToCreate.createNewFile();
	    } else {
		final String confirmStr = FabricTreeControl.getResource("SbmUtilities.export.fileExists");
		final MessageFormat messageFormat = new MessageFormat(confirmStr);
		final String confirmMsg = messageFormat.format(new Object[] { fileToCreate.toString() } );
		final QMultiLineLabel qml = new QMultiLineLabel (frame, confirmMsg,
							28);
		final JOptionPane optionPane = new JOptionPane(qml,
							       JOptionPane.QUESTION_MESSAGE,
							       JOptionPane.YES_NO_OPTION);
		final JDialog dialog = optionPane.createDialog(frame, dialogTitle);
		final JLayeredPane layeredPane = dialog.getRootPane().getLayeredPane();
		QUIUtils.setSizeOfComponents(layeredPane);
		dialog.pack();
		// The dialog from createDialog is modal, so show() blocks until the user closes it, and
		// only then is getValue read.
		dialog.show();
		final Object selectedValue = optionPane.getValue();
		// Closing the overwrite dialog without pressing a button leaves no Integer value. That
		// case counts as declining, so null is returned.
		if (selectedValue == null || !(selectedValue instanceof Integer))
		    return null;
		int n = ((Integer)selectedValue).intValue();
		// Only Yes returns the file; No returns null, so nothing is written.
		if (n == JOptionPane.YES_OPTION)
		    return fileToCreate;
		else
		    return null;
	    }
	    return fileToCreate;
	} catch (IOException ex1) {
	    final String exportErrorTemplate = FabricTreeControl.getResource("SbmUtilities.export.error");
	    final MessageFormat messageFormat = new MessageFormat(exportErrorTemplate);
	    final String errorMessage = messageFormat.format(new Object[] { fileToCreate.toString(),
									    ex1.getMessage() } );
	    JOptionPane.showMessageDialog(frame, errorMessage, dialogTitle, JOptionPane.ERROR_MESSAGE);
	    return null;
	}
    }
    
    /**
     * Shows a completion message on success. On an IOException it closes the raw stream if it was
     * opened and shows the error message with the path and exception text.
     */
    public static void export(JFrame frame, String name, File f, String data) {
	final String dialogTitle = FabricTreeControl.getResource("SbmUtilities.export.title");
	
	FileOutputStream fo = null;
	EolBufferedOutputStream fost;
	try {
	    fo = new FileOutputStream(f);
	    fost = new EolBufferedOutputStream(fo);
	    // getBytes uses the platform default charset, so the file's encoding depends on the
	    // machine running the UI.
	    fost.write(data.getBytes());
	    fost.close();
	    JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("SbmUtilities.export.done"), dialogTitle, JOptionPane.INFORMATION_MESSAGE);
	} catch (IOException ex) {
	    if (fo != null) {
		try {
		    // A failure while closing is ignored so that the dialog reports the original write
		    // error.
		    fo.close();
		} catch (IOException closeEx) {
		}
	    }
	    final String exportErrorTemplate = FabricTreeControl.getResource("SbmUtilities.export.error");
	    final MessageFormat messageFormat = new MessageFormat(exportErrorTemplate);
	    final String errorMessage = messageFormat.format(new Object[] { f.toString(),
									    ex.getMessage() } );
	    JOptionPane.showMessageDialog(frame, errorMessage, dialogTitle, JOptionPane.ERROR_MESSAGE);
	}
    }
    
    /**
     * Filter for the save dialog: accepts directories so the user can browse, plus files whose
     * names end with ext. The description shown in the chooser is the extension text itself.
     */
    public static class ExtFileFilter extends FileFilter {
	String ext;
	
	public ExtFileFilter(String ext) {
	    this.ext = ext;
	}
	
	public String getExt() {
	    return ext;
	}
	
	//Accept directories and files matching the given extension
	public boolean accept(File f) {
	    if (f.isDirectory() || f.getName().endsWith(ext)) {
		return true;
	    }
	    return false;	
	}
	
	//The description of this filter
	public String getDescription() {
	    return ext;
	}
    }

    /**
     * A null PortStates gives the SbmUtilities.unknown text. Config types 0 to 9 map to
     * AbstractFaceplate keys, and any other value returns an empty string rather than an unknown
     * label.
     */
    public static String getPortConfigModeString(PortStates ps) {
	String modeStr = "";
	if (ps == null)
	    return FabricTreeControl.getResource("SbmUtilities.unknown");
	switch (ps.getConfigPortType()) {
	case 0:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.unknown");
	    break;
	case 1:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.fPort");
	    break;
	case 2:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.flPort");
	    break;
	case 3:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.tPort");
	    break;
	case 4:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.slPort");
	    break;
	case 5:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.tlPort");
	    break;
	case 6:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.donorPort");
	    break;
	case 7:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.ePort");
	    break;
	case 8:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.gPort");
	    break;
	case 9:
	    modeStr = FabricTreeControl.getResource("AbstractFaceplate.glPort");
	    break;
	default:
	    break;
	}
	return modeStr;
    }

    /**
     * States 1 to 6 map to FCPort texts, and every other value returns the AbstractFaceplate
     * unknown text.
     */
    public static String getPortStateString(int stateIn) {
	switch (stateIn) {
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
	default:
	    return FabricTreeControl.getResource("AbstractFaceplate.unknown");
	}
    }

    /**
     * Only node types 1 and 2 have their own text; anything else gets the unknown port long name.
     */
    public static String getNodeTypeLongNameString(int nodeTypeIn) {
	switch (nodeTypeIn) {
	case 1:
	    return FabricTreeControl.getResource("FCNode.nPortLongName");
	case 2:
	    return FabricTreeControl.getResource("FCNode.nlPortLongName");
	default:
	    return FabricTreeControl.getResource("FCPort.unknownLongName");
	}
    }

    /**
     * Type 0 maps to the unknown long name, but any value outside 0 to 9 maps to the inactive-port
     * long name.
     */
    public static String getPortTypeLongNameString(int portTypeIn) {
	String longNameStr;
	switch (portTypeIn) {
	case 0:
	    longNameStr = FabricTreeControl.getResource("FCPort.unknownLongName");
	    break;
	case 1:
	    longNameStr = FabricTreeControl.getResource("FCPort.fPortLongName");
	    break;
	case 2:
	    longNameStr = FabricTreeControl.getResource("FCPort.flPortLongName");
	    break;
	case 3:
	    longNameStr = FabricTreeControl.getResource("FCPort.tPortLongName");
	    break;
	case 4:
	    longNameStr = FabricTreeControl.getResource("FCPort.slPortLongName");
	    break;
	case 5:
	    longNameStr = FabricTreeControl.getResource("FCPort.tlPortLongName");
	    break;
	case 6:
	    longNameStr = FabricTreeControl.getResource("FCPort.donorPortLongName");
	    break;
	case 7:
	    longNameStr = FabricTreeControl.getResource("FCPort.ePortLongName");
	    break;
	case 8:
	    longNameStr = FabricTreeControl.getResource("FCPort.gPortLongName");
	    break;
	case 9:
	    longNameStr = FabricTreeControl.getResource("FCPort.glPortLongName");
	    break;
	default:
	    longNameStr = FabricTreeControl.getResource("FCPort.inactivePortLongName");
	    break;
	}
	return longNameStr;
    }
 
    /**
     * The GBIC type string is read as dash-separated fields: speed, media, transmitter, distance.
     * A null string gives unknown text. "NotInstalled" is returned as-is, without resource lookup,
     * and this holds for all four GBIC helpers.
     */
    public static String getGbicSpeed(S16Port port) {
	String gbicTypeStr = port.getGBICTypeStr();
	if (gbicTypeStr == null)
	    return FabricTreeControl.getResource("S16Port.unknown");
	if (gbicTypeStr.equals("NotInstalled")) {
	    return gbicTypeStr;
	}
	int firstDash = gbicTypeStr.indexOf('-');
	if (firstDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	// The speed is whatever precedes the first dash, and it is not checked as a number:
	// "100-SM-LC-L" gives "100 " followed by the S16Port.mbPerSec text.
	String speedStr = gbicTypeStr.substring(0, firstDash);
	return speedStr + " " + FabricTreeControl.getResource("S16Port.mbPerSec");
    }

    /**
     * The media is the second field and needs at least two dashes: "100-SM-LC-L" gives the
     * S16Port.SM text, while "100-SM" has no second dash and gives unknown.
     */
    public static String getGbicMedia(S16Port port) {
	String gbicTypeStr = port.getGBICTypeStr();
	if (gbicTypeStr == null)
	    return FabricTreeControl.getResource("S16Port.unknown");
	if (gbicTypeStr.equals("NotInstalled")) {
	    return gbicTypeStr;
	}
	int firstDash = gbicTypeStr.indexOf('-');
	if (firstDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	int secondDash = gbicTypeStr.indexOf('-', firstDash + 1);
	if (secondDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	// The match is exact and case-sensitive, so "sm" or any code not listed falls through to
	// unknown.
	String mediaStr = gbicTypeStr.substring(firstDash + 1, secondDash);
	if (mediaStr.equals("SM"))
	    return FabricTreeControl.getResource("S16Port.SM");
	else if (mediaStr.equals("M5"))
	    return FabricTreeControl.getResource("S16Port.M5");
	else if (mediaStr.equals("M5E"))
	    return FabricTreeControl.getResource("S16Port.M5E");
	else if (mediaStr.equals("M6"))
	    return FabricTreeControl.getResource("S16Port.M6");
	else if (mediaStr.equals("MX"))
	    return FabricTreeControl.getResource("S16Port.MX");
	else if (mediaStr.equals("SE"))
	    return FabricTreeControl.getResource("S16Port.SE");
	else if (mediaStr.equals("DF"))
	    return FabricTreeControl.getResource("S16Port.DF");
	else
	    return FabricTreeControl.getResource("S16Port.unknown");
    }

    /**
     * The transmitter is the third field, so three dashes are needed: "100-SM-LC-L" yields "LC"
     * and the S16Port.LC text.
     */
    public static String getGbicTransmitter(S16Port port) {
	String gbicTypeStr = port.getGBICTypeStr();
	if (gbicTypeStr == null)
	    return FabricTreeControl.getResource("S16Port.unknown");
	if (gbicTypeStr.equals("NotInstalled")) {
	    return gbicTypeStr;
	}
	int firstDash = gbicTypeStr.indexOf('-');
	if (firstDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	int secondDash = gbicTypeStr.indexOf('-', firstDash + 1);
	if (secondDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	int thirdDash = gbicTypeStr.indexOf('-', secondDash + 1);
	if (thirdDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	String transmitterStr = gbicTypeStr.substring(secondDash + 1, thirdDash);
	if (transmitterStr.equals("LC"))
	    return FabricTreeControl.getResource("S16Port.LC");
	else if (transmitterStr.equals("LC4"))
	    return FabricTreeControl.getResource("S16Port.LC4");
	else if (transmitterStr.equals("SN"))
	    return FabricTreeControl.getResource("S16Port.SN");
	else if (transmitterStr.equals("EL"))
	    return FabricTreeControl.getResource("S16Port.EL");
	else if (transmitterStr.equals("LL"))
	    return FabricTreeControl.getResource("S16Port.LL");
	else
	    return FabricTreeControl.getResource("S16Port.unknown");
    }

    /**
     * The distance is everything after the third dash, including any further dashes: "100-SM-LC-L"
     * gives the S16Port.L text, but "100-SM-LC-L-X" yields "L-X" and so unknown.
     */
    public static String getGbicDistance(S16Port port) {
	String gbicTypeStr = port.getGBICTypeStr();
	if (gbicTypeStr == null)
	    return FabricTreeControl.getResource("S16Port.unknown");
	if (gbicTypeStr.equals("NotInstalled")) {
	    return gbicTypeStr;
	}
	int firstDash = gbicTypeStr.indexOf('-');
	if (firstDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	int secondDash = gbicTypeStr.indexOf('-', firstDash + 1);
	if (secondDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	int thirdDash = gbicTypeStr.indexOf('-', secondDash + 1);
	if (thirdDash < 0)
	    return FabricTreeControl.getResource("S16Port.unknown");
	String distanceStr = gbicTypeStr.substring(thirdDash + 1);
	if (distanceStr.equals("L"))
	    return FabricTreeControl.getResource("S16Port.L");
	else if (distanceStr.equals("I"))
	    return FabricTreeControl.getResource("S16Port.I");
	else if (distanceStr.equals("S"))
	    return FabricTreeControl.getResource("S16Port.S");
	else if (distanceStr.equals("V"))
	    return FabricTreeControl.getResource("S16Port.V");
	else
	    return FabricTreeControl.getResource("S16Port.unknown");
    }

    /**
     * For an S16Port the raw GBIC type string is returned without parsing, or the unknown text
     * when it is null. Other ports map their numeric GBIC type into optical, copper, serial,
     * inactive or hardwired text, with unknown for any unlisted value.
     */
    public static String getGbicModeString(FCPort port) {
	String modeStr;
	if (port instanceof S16Port) {
	    modeStr = ((S16Port)port).getGBICTypeStr();
	    if (modeStr == null)
		modeStr = FabricTreeControl.getResource("S16Port.unknown");
	    return modeStr;
	}
	switch (port.getGbicType()) {
        case 0:
	case 1:
	case 2:
        case 4:
	    modeStr = FabricTreeControl.getResource("FCPort.optical");
	    break;
        case 3:
	case 5:
	    modeStr = FabricTreeControl.getResource("FCPort.copper");
	    break;
        case 6:
	    modeStr = FabricTreeControl.getResource("FCPort.serial");
	    break;
        case 7:
        // Code 99 shares the inactive-port text with code 7.
        case 99:
	    modeStr = FabricTreeControl.getResource("FCPort.inactivePort");
	    break;
        case 8:
        case 9:
	    modeStr = FabricTreeControl.getResource("FCPort.hardwiredPort");
	    break;
	default:
	    modeStr = FabricTreeControl.getResource("FCPort.unknownLongName");
	    break;
	}
	return modeStr;
    }

    /**
     * E_Port connection states 0 to 3 map to none, connecting, connected and isolated, and any
     * other value gives the unknown text.
     */
    public static String getEPortConnString(FCPort port) {
	switch (port.getEPortConnState()) {
	case 0:
	    return FabricTreeControl.getResource("FCPort.ePortNone");
	    
	case 1:
	    return FabricTreeControl.getResource("FCPort.ePortConnecting");
	    
	case 2:
	    return FabricTreeControl.getResource("FCPort.ePortConnected");

	case 3:
	    return FabricTreeControl.getResource("FCPort.ePortIsolated");

	default:
	    return FabricTreeControl.getResource("FCPort.ePortUnknown");
	}
    }

}
