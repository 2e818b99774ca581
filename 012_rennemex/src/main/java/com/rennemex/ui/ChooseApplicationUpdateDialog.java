/*
 * Shows a small modal dialog that lets the user check for an application update either online or
 * from a local lookup file chosen in a file chooser. Both paths show a button-less progress box,
 * ask the WebUpdatable for the available versions, and compare the first returned version with the
 * current one. When compareVersion returns 1 they open a WebUpdateSelectionFrame; otherwise they
 * report that no updates are available. The online path can instead hand an
 * ApplicationUpdateRunnable to a ProxySettingsDialog. Two standalone helpers copy a file in
 * 512-byte blocks and read the token that follows a key in a text file.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;

/**
 * This class will present an dialog for choosing an update path, either through
 * the web update check, or by selecting a file from a file chooser.
 */
public class ChooseApplicationUpdateDialog
    extends JDialog
	implements ApplicationUpdateStatus
{

    /**
     * Both radio buttons join buttonGroup, so selecting one clears the other; the constructor
     * preselects option3Button, the browse choice.
     */
    private JRadioButton option2Button = null;
    private JRadioButton option3Button = null;
    /**
     * Enabled only while option2Button is selected, through the radio listeners below.
     */
    private JCheckBox proxySettingsCheckBox = null;
    /**
     * Opens the file chooser; enabled only while option3Button is selected.
     */
    private JButton fileChooserButton = null;
    private JButton continueButton = null;
    private JButton cancelButton = null;
    private ButtonGroup buttonGroup = null;
    private JOptionPane popUpDialog = null;

    private boolean m_keepRunning = true;
    private int m_driverUpdateStatus;

    /**
     * Holds the last file approved in the chooser, recorded before that file is checked for
     * existence or readability.
     */
    private File m_File = null;
    String m_adapterDriverUrl = null;
    JOptionPane m_MessageBox = null;
	JDialog m_DialogBox = null;
    /**
     * Lets the anonymous listeners reach the dialog, since "this" inside a listener is the
     * listener object.
     */
    ChooseApplicationUpdateDialog m_Instance = null;
    /**
     * Source of the update checks and version comparisons for both the online and file paths.
     */
    WebUpdatable m_Update = null;
    /**
     * Current application version, passed unchanged to every check and to the selection frame.
     */
    String m_Version = null;

    /**
     * ChooseApplicationUpdateDialog Constructor.
     */
    public ChooseApplicationUpdateDialog( WebUpdatable update, String version )
    {

		// MainFrame is the owner, and the dialog is modal, so showing it blocks input to the main
		// window until it is hidden.
		super(MainFrame.instance());
        m_Instance = this;
        m_Version = version;
        m_Update = update;

        // add a dialog for update file selection
        setSize(300, 250);
        setModal(true);
        setResizable(false);
        setTitle(QConstants.getString("select_update"));

        Box bv = Box.createVerticalBox();

        buttonGroup = new ButtonGroup();

        option2Button = new JRadioButton(
        	QConstants.getString("from_rennemex_website"));
        option3Button = new JRadioButton(
        	QConstants.getString("browse"));

        // The default selection matches the initial enable states set below: the file button is
        // enabled and the proxy box is disabled.
        option3Button.setSelected(true);

        proxySettingsCheckBox = new JCheckBox(
        	QConstants.getString("specify_proxy_settings"));
        proxySettingsCheckBox.setEnabled(false);

        option2Button.setToolTipText(
        	QConstants.getString("internet_driver_ttip"));
        option3Button.setToolTipText(
        	QConstants.getString("local_driver_ttip"));
        proxySettingsCheckBox.setToolTipText(
        	QConstants.getString("specify_proxy_settings_ttip"));

        // Each radio listener enables the control that belongs to its own choice and disables the
        // other, so only the active path's control can be used.
        option2Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (option2Button.isSelected()) {
                    fileChooserButton.setEnabled(false);
                    proxySettingsCheckBox.setEnabled(true);
                }
            }
        });

        option3Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (option3Button.isSelected()) {
                    fileChooserButton.setEnabled(true);
                    proxySettingsCheckBox.setEnabled(false);
                }
            }
        });

        Box bh1 = Box.createHorizontalBox();
        bh1.add(Box.createHorizontalStrut(10));
        bh1.add(Box.createGlue());

        Box bh2 = Box.createHorizontalBox();
        bh2.add(Box.createHorizontalStrut(10));
        bh2.add(option2Button);
        bh2.add(Box.createGlue());

        Box bh2a = Box.createHorizontalBox();
        bh2a.add(Box.createHorizontalStrut(40));
        bh2a.add(proxySettingsCheckBox);
        bh2a.add(Box.createGlue());

        Box bh3 = Box.createHorizontalBox();
        bh3.add(Box.createHorizontalStrut(10));
        bh3.add(option3Button);
        bh3.add(Box.createHorizontalStrut(5));
        fileChooserButton = new JButton(
        	QConstants.getString("[...]"));
        fileChooserButton.setEnabled(true);
        bh3.add(fileChooserButton);
        bh3.add(Box.createGlue());

        // Grouping happens after both buttons exist; without it both could be selected, and
        // Continue would take the browse branch first.
        buttonGroup.add(option2Button);
        buttonGroup.add(option3Button);

        bv.add(Box.createGlue());
        bv.add(bh1);
        bv.add(bh2);
        bv.add(bh2a);
        bv.add(bh3);
        bv.add(Box.createGlue());
        getContentPane().add(bv, BorderLayout.CENTER);

        JPanel p2 = new JPanel();
        continueButton = new JButton(
        	QConstants.getString("continue"));
        cancelButton = new JButton(
        	QConstants.getString("cancel"));
        p2.add(continueButton);
        p2.add(cancelButton);
        getContentPane().add(p2, BorderLayout.SOUTH);

        // Cancel only hides the dialog; it is not disposed, so the same instance can be shown
        // again.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        // Continue handles only the online choice; with browse selected it just warns, because the
        // file check starts from the chooser button once a file is approved.
        continueButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                if ( option3Button.isSelected() ) {

                    JOptionPane.showMessageDialog(null,
                    	QConstants.getString(
                        	"please_select_file_before_continuing"),
                    	QConstants.getString("select_file"),
                    	JOptionPane.WARNING_MESSAGE);

                } else if ( option2Button.isSelected() ) {

                    if ( proxySettingsCheckBox.isSelected() ) {

                        // The selection dialog is hidden before the proxy dialog appears, so two
                        // dialogs don't compete for focus.
                        setVisible(false);

                        // The runnable gets a null third argument on this path.
                        // ProxySettingsDialog receives it and is responsible for running the check
                        // after the user enters proxy settings.
                        ApplicationUpdateRunnable runnable =
                        	new ApplicationUpdateRunnable( m_Update,m_Version,
							null );
                        ProxySettingsDialog dlg =  new ProxySettingsDialog(
                            runnable );
                        dlg.setLocationRelativeTo( MainFrame.instance() );
                        dlg.setVisible( true );

                    } else {

                        setVisible(false);

                        // The pane's only option is this hidden button, so the progress box shows
                        // no usable buttons and can only be closed from code.
                        JButton button = new JButton("");
                        Object[] option = { button };

    					button.setVisible(false);
                        // The value -1 is JOptionPane.DEFAULT_OPTION. The custom option array
                        // replaces the default OK button.
                        JOptionPane messageBox = new JOptionPane(
                            QConstants.getString("Checking_for_updates"), JOptionPane.INFORMATION_MESSAGE, -1, null, option, option[ 0 ]  );

                        JDialog dialogBox = messageBox.createDialog(MainFrame.instance(),
                        	QConstants.getString( "Update" ));
                        // The box must be non-modal, or setVisible(true) would block here and the
                        // update check would not run until someone closed it. DO_NOTHING_ON_CLOSE
                        // keeps the window close button from dismissing it.
                        dialogBox.setModal(false);
                        dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                        dialogBox.setLocationRelativeTo(MainFrame.instance());
                        dialogBox.setVisible( true );

                    String currentVersionString = m_Version ;

                   	String latestVersionString=	null;

                    String absolutePathString = null;
                    // The one-argument check is used on this online path. A null or empty result
                    // is reported as no updates.
                    String[] versions =
                        m_Update.checkForUpdates( currentVersionString );

                    if (  versions == null  || versions.length <=0 ) {

                        dialogBox.setVisible(false);

                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            QConstants.getString("No_updates"),
                            QConstants.getString("Update_Complete"),
                            JOptionPane.INFORMATION_MESSAGE);

                    } else {

                        // Only the first entry is compared. A result of exactly 1 opens the
                        // selection frame; any other value, including 0 or -1, is reported as no
                        // updates.
                        latestVersionString = versions[ 0 ];

                        // Check the version
                        if( m_Update.compareVersion( currentVersionString,
                                latestVersionString ) == 1 )
                        {
                        
        					// The progress box is closed before the larger selection frame
        					// appears.
        					dialogBox.setVisible(false);

                            JFrame frame = new WebUpdateSelectionFrame( QConstants.getString( "Update" ),
                                m_Update, currentVersionString, null );
                            frame.setSize( new Dimension( 650, 475 ) );
                            frame.setResizable(false);
                            frame.setLocationRelativeTo(MainFrame.instance());
                            // Hides this dialog through m_Instance, because setVisible here would
                            // otherwise resolve against the listener. The frame is shown
                            // afterward, on top.
                            m_Instance.setVisible(false);
							frame.setVisible(true);

                        } else {

                            dialogBox.setVisible(false);
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                QConstants.getString("No_updates"),
                                QConstants.getString("Update_Complete"),
                                JOptionPane.INFORMATION_MESSAGE);

                        }
                    }
                }
            }
        }});

        fileChooserButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // The system property key is read from the resource strings. The value becomes the
                // chooser's starting directory; a null value makes JFileChooser fall back to its
                // default directory.
                String curDirectory = System.getProperty(
                	QConstants.getString("user_home"));

                JFileChooser chooser = new JFileChooser(curDirectory);

                // Filters.
                String[] exts = { QConstants.getString("_txt"),
                    QConstants.getString("upper_txt") };

                FileFilter[] fileFilters = {
                    new ExtensionFilter(
                    	QConstants.getString("rennemex_update_lookup_file"), exts)
                };

                // Resetting returns the list to its starting state, which keeps the accept-all
                // filter. The extension filter is then added and made the active one.
                chooser.resetChoosableFileFilters();

                for (int i = 0; i < fileFilters.length; i++) {
                    chooser.addChoosableFileFilter(fileFilters[i]);
                }

                chooser.setFileFilter(fileFilters[0]); // the first filter
                chooser.setMultiSelectionEnabled(false);

                // showOpenDialog blocks until the user approves or cancels. Any result other than
                // APPROVE_OPTION leaves the dialog unchanged.
                int result = chooser.showOpenDialog(MainFrame.instance());

                if (result == JFileChooser.APPROVE_OPTION) {
                    File file = chooser.getSelectedFile();
					m_File = file;

                    Trace.traceAt(Trace.LEVEL_LOW,
                        "getSelectedFile returns " + file);

                    // Declared outside the try so the catch block can close the progress box if it
                    // was already shown.
                    JDialog dialogBox = null;

                    try {
                        Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());
                        // The file must exist, be a regular file and be readable. Otherwise the
                        // code logs a warning and shows "no updates" without opening the progress
                        // box.
                        if ( (true == file.exists() ) && (true == file.isFile()) && (true == file.canRead()) ) {

                            JButton button = new JButton("");
                            Object[] option = { button };

    						button.setVisible(false);
                            JOptionPane messageBox = new JOptionPane(
                                QConstants.getString("Checking_for_updates"),
                                    JOptionPane.INFORMATION_MESSAGE, -1, null, option, option[ 0 ]  );

        					dialogBox = messageBox.createDialog(MainFrame.instance(),
                        		QConstants.getString( "Update" ));
                            dialogBox.setModal(false);
                            dialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                            dialogBox.setLocationRelativeTo(MainFrame.instance());
                            dialogBox.setVisible( true );

                            String currentVersionString = m_Version;

                            String latestVersionString = null;

                            String absolutePathString = null;

                            // The file is turned into a URL string and passed to the two-argument
                            // checkForUpdates, which reads the versions from that location.
                            URL fileURL = file.toURI().toURL();

                            String[] versions =
                                    m_Update.checkForUpdates( fileURL.toString(), currentVersionString );

                            // If checkForUpdates returns null or an empty array, this line throws.
                            // The catch block then closes the progress box and shows the
                            // invalid-file message.
                            latestVersionString = versions[ 0 ];

                            // Check the version
                            if( m_Update.compareVersion( currentVersionString,
                                    latestVersionString ) == 1 )
                            {
                            
        						dialogBox.setVisible(false);
 
                                // Unlike the online path, the frame receives the selected file
                                // instead of null.
                                JFrame frame = new WebUpdateSelectionFrame(
                                    QConstants.getString( "Update" ), m_Update,
                                        currentVersionString, file );
                                frame.setSize( new Dimension( 650, 475 ) );
                                frame.setResizable(false);
                                frame.setLocationRelativeTo(MainFrame.instance());
		                        // Uses m_Instance for the same reason as the online path: inside
		                        // the listener, "this" is not the dialog.
		                        m_Instance.setVisible(false);

								frame.setVisible(true);

                            } else {

                                dialogBox.setVisible(false);

                                JOptionPane.showMessageDialog(
                                    MainFrame.instance(),
                                        "No updates are available at this time",
                                        "Update Complete",
                                        JOptionPane.INFORMATION_MESSAGE);

                            }
                        }else{

                                Trace.warn(" Error: Invalid file " +
                                    file.getName() );

                                JOptionPane.showMessageDialog(
                                    MainFrame.instance(),
                                        QConstants.getString("No_updates"),
                                        QConstants.getString("Update_Complete"),
                                        JOptionPane.INFORMATION_MESSAGE);

                        }
                    } catch( Exception ex) {

                        // Any failure, such as a malformed URL or an exception from the update
                        // check, is logged with the file name. The progress box is closed only if
                        // it was created.
                        Trace.warn(" Error: Invalid file " + file.getName() +
                            " Exception:  " + ex + "." );

                        if ( null != dialogBox )
                            dialogBox.setVisible(false);

                        JOptionPane.showMessageDialog( MainFrame.instance(),
                            "Invalid file selected, check the file and try again.",
                            "Update Complete", JOptionPane.INFORMATION_MESSAGE);

                    }
                }
            }
        });
    }

	/**
	 * This method will actually copy a file, in blocks of up to 512 bytes.
	 *
	 *@param		src		File - The source (input) file
	 *@param		dest	File - The destination file.
	 *@return				boolean	- true on success, false otherwise.
	 */
    public boolean copyFile( File src, File dest ) {
		// bStatus turns false when the source check fails. An exception or an unwritable
		// destination also returns false.
		boolean bStatus = true;

        // The source's toString is called before any check, so a null src or dest throws here,
        // before the try block.
        Trace.traceAt(Trace.LEVEL_LOW, "Trying to copy src file:  " + src.toString() +
            ", to dest file:  " + dest.toString() + "." );

        // The source must exist, be readable and not be a directory. Otherwise nothing is copied
        // and the method returns false.
        if( true == src.exists() && true == src.canRead() && !src.isDirectory() ) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                Trace.traceAt(Trace.LEVEL_LOW, "Copying new file no matter what.");
            	// Creates an empty destination only if none exists; an existing file is kept and
            	// later overwritten through FileOutputStream.
            	dest.createNewFile();
                // Writable destinations are copied directly. Otherwise the else branch first tries
                // to clear the read-only flag.
                if (dest.canWrite()) {
                    fis = new FileInputStream( src );
                    fos = new FileOutputStream( dest );
                    bis = new BufferedInputStream( fis );
                    bos = new BufferedOutputStream( fos );

                    int iIndex = 0;
                    byte[] buffer = new byte[512];
                    int iSize = 0;
                    int iLocation = 0;

                    // The loop copies until available() reports 0, at most 512 bytes per pass. For
                    // example, 1300 available bytes are copied as 512, 512 and 276.
                    while( bis.available() > 0 ) {
                        iSize = bis.available();

                        // Read and write values must be >
                        // 0 and <= buffer.length.
                        if( iSize > 512 ) {
                            iSize = 512;
                        }

                        Trace.traceAt(Trace.LEVEL_LOW, "The read and write buffer size " +
                            "is:  " + iSize + ".");
                        Trace.traceAt(Trace.LEVEL_LOW, "The file location is:  " + iLocation
                            + ".");


                        // Read the buffer from the src, write it to the dest.
                        bis.read( buffer, iIndex, iSize );

                        bos.write( buffer, iIndex, iSize );

                        // iLocation is only used by the trace output. Each block is written from
                        // buffer offset iIndex, which stays 0.
                        iLocation += iSize;
                    }

                    // Modify the last modified date on file copied like this one.
                    if( !dest.setLastModified( src.lastModified() ) ) {
                        Trace.warn("Unable to modify last modified date on file:  " +
                            dest + ".");
                    }

                    // Close and destroy objects.
                    bis.close();
                    // Closing the buffered output stream flushes its last block to the file; the
                    // raw streams are closed after their wrappers.
                    bos.close();
                    fos.close();
                    fis.close();

                    bis = null;
                    bos = null;
                    fis = null;
                    fos = null;
                } else {

                    Trace.traceAt(Trace.LEVEL_LOW, "trying to make file:  " + dest +
                        " writable.");
                    // Passes the Windows attrib command, which clears a file's read-only
                    // attribute, to Utilities.run. canWrite is then checked again to see whether
                    // it worked.
                    Utilities.run("attrib -r " + dest.getAbsoluteFile() );

                    // This branch repeats the same 512-byte copy loop as the writable branch.
                    if (dest.canWrite()) {

                        fis = new FileInputStream( src );
                        fos = new FileOutputStream( dest );
                        bis = new BufferedInputStream( fis );
                        bos = new BufferedOutputStream( fos );

                        int iIndex = 0;
                        byte[] buffer = new byte[512];
                        int iSize = 0;
                        int iLocation = 0;

                        while( bis.available() > 0 ) {
                            iSize = bis.available();

                            // Read and write values must be >
                            // 0 and <= buffer.length.
                            if( iSize > 512 ) {
                                iSize = 512;
                            }

                            Trace.traceAt(Trace.LEVEL_LOW, "The read and write buffer size " +
                                "is:  " + iSize + ".");
                            Trace.traceAt(Trace.LEVEL_LOW, "The file location is:  " +
                                iLocation + ".");

                            // Read the buffer from the src, write it to the dest.
                            bis.read( buffer, iIndex, iSize );
                            bos.write( buffer, iIndex, iSize );

                            iLocation += iSize;
                        }

                        // Here the result of setLastModified is ignored, unlike the first branch,
                        // which logs a warning when it fails.
                        dest.setLastModified( src.lastModified() );
                        bis.close();
                        bos.close();
                        fos.close();
                        fis.close();

                        bis = null;
                        bos = null;
                        fis = null;
                        fos = null;

                    } else {
                        Trace.warn("The destination file:  " + dest +
                            " is not writable.");
                        // The destination is still not writable after the attrib attempt, so the
                        // method returns false without copying.
                        return false;
                    }
                }
            } catch( Exception ex ) {
                Trace.warn("Unable to copy file:  " + dest + ", Exception:  " +
                    ex.toString() + "." );
                // Any I/O failure returns false immediately, skipping the status trace at the end.
                return false;
            }

        } else {
            Trace.warn("The source des not exist, or we can't read the " +
                "source, or the source is a directory.");
            // Only this source-check failure reaches the final return with false. Every success
            // path leaves bStatus true.
            bStatus = false;
        }

        Trace.traceAt(Trace.LEVEL_LOW, "Returning status:  " + bStatus + " from CopyFile.");
        return bStatus;
    }

    /**
     * Reads the whole file at path into memory, finds the first "look=" (or "look = "), and
     * returns the token that follows. It returns null if the file is unreadable, the key is absent
     * or parsing throws.
     */
    public String fileGrep( String path, String look ) {
		String valueString = null;
		FileInputStream fs = null;
		BufferedInputStream bfs = null;

        File file = new File( path );
        // A missing or unreadable file skips all parsing and falls through to the final return of
        // null.
        if( true == file.exists() && true == file.canRead() ) {

            try {
                fs = new FileInputStream( file );
                bfs = new BufferedInputStream( fs );

                int iIndex = 0;
                int iSize = 0;
                int iLocation = 0;

                // The buffer is sized to the file length, so a file larger than Integer.MAX_VALUE
                // bytes would overflow this cast.
                byte[] buffer = new byte[ (int)file.length() ];

                // Each pass reads everything currently available, starting at iLocation, and
                // advances iLocation by that amount.
                while( ( iSize = bfs.available() ) > 0 ) {

                    bfs.read( buffer, iLocation, iSize );

                    iLocation += iSize;
                }

                if( bfs != null ) {
                    bfs.close();
                }

                if( fs != null ) {
                    fs.close();
                }

                bfs = null;
                fs = null;

                // search a String.
                String key = look + "=";
                // Decodes the bytes with the platform default charset before searching.
                String search = new String( buffer );

                iIndex = 0;

                // If the compact form "look=" is absent, the spaced form "look = " is tried
                // instead; the second indexOf decides which one was found.
                if( ( iIndex = search.indexOf( key ) ) == -1 ) {
                    key = look + " = ";
                }

                if( ( iIndex = search.indexOf( key ) ) == -1 ) {
                    Trace.warn("Unable to find Sting:  " + look + " in string:  "
                        + search + ".");
                } else {
                    // Got it.  Parse the version String.
                    String delims = ",\n";
                    String versionString = search.substring( iIndex );
                    String token = null;

                    StringTokenizer tokenizer = new StringTokenizer(
                        versionString, delims );

                    // For example, with look "ver" and the text "ver=1.2,3.4\n", the first token
                    // is "ver=1.2".
                    token = tokenizer.nextToken( delims );

                    // The second token is returned, "3.4" in that example. If there is no second
                    // token, nextToken throws, and the catch block leads to a null return.
                    token = tokenizer.nextToken( delims );
					valueString = token;
                    return valueString;
                }
            } catch( Exception ex ) {
                // On failure the streams are closed quietly; a close error is logged but not
                // rethrown, and the method returns null.
                Trace.warn("Unable to process file:  " + file + ".  Exception:  "
                    + ex.toString() + "." );

                try
                {
                    if( bfs != null ) {
                        bfs.close();
                    }

                    if( fs != null ) {
                        fs.close();
                    }

                    bfs = null;
                    fs = null;

                } catch ( Exception exc ) {
                    Trace.warn("Unable to close input streams.  Exception:  " +
                        exc.toString() + "." );
                    bfs = null;
                    fs = null;
                }
            }
        }
        // Reached when the file can't be read, the key is not found or an exception occurs.
        return null;
    }

}
