/*
 * Presents a modal dialog where the user picks how to look for a newer application version: from
 * the web site, optionally through proxy settings, or from a local lookup file chosen with a file
 * chooser. The radio listeners switch which of the file button and the proxy checkbox is enabled.
 * Continue either hands an ApplicationUpdateRunnable to ProxySettingsDialog or runs the web check
 * itself, while the file button runs the check against the chosen file as soon as it is approved.
 * Each path shows a non-modal notice during WebUpdatable.checkForUpdates and opens a
 * WebUpdateSelectionFrame when compareVersion returns 1. copyFile and fileGrep are standalone
 * helpers that read or write only the files they are given.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Container;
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
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

public class ChooseApplicationUpdateDialog extends JDialog
        implements ApplicationUpdateStatus
{
    private JRadioButton option2Button = null;  
    private JRadioButton option3Button = null;
    private JCheckBox proxySettingsCheckBox = null;
    private JButton fileChooserButton = null;
    
    private JButton continueButton = null;
    private JButton cancelButton = null;
    private ButtonGroup buttonGroup = null;

    private JOptionPane popUpDialog = null;
    
    private boolean m_keepRunning = true;
    private int m_driverUpdateStatus;
    
    /**
     * Set by the file chooser to the last approved file, whether or not that file later proves
     * readable.
     */
    private File m_File  = null;
    
    String m_adapterDriverUrl = null;
    
    JOptionPane m_MessageBox = null;
    
    JDialog m_DialogBox = null;
    
    /**
     * Holds this dialog so the anonymous listeners can hide it after the selection window opens.
     */
    ChooseApplicationUpdateDialog m_Instance = null;
    
    /**
     * The updater and current version given to the constructor; every check path passes them to
     * checkForUpdates and compareVersion.
     */
    WebUpdatable m_Update = null;
    
    String m_Version = null;

    public ChooseApplicationUpdateDialog(WebUpdatable update, String version)
    {
            super(MainFrame.instance());
            
            m_Instance = this;
            
            m_Version = version;
            
            m_Update = update;
        
            this.setSize(300, 250);
            // Because the dialog is modal, showing it blocks the caller until Cancel or one of the
            // update paths hides it.
            this.setModal(true);
            this.setResizable(false);
            this.setTitle(QConstants.getString("select_update"));

            Box bv = Box.createVerticalBox();
            
            // Set up the radio buttons.
            
            buttonGroup = new ButtonGroup();

            option2Button = new JRadioButton(
                QConstants.getString("from_rennemex_website"));
            
            option3Button = new JRadioButton(
                QConstants.getString("browse"));
            
            // Browse starts selected, so the file button starts enabled and the proxy checkbox
            // disabled; the radio listeners below swap the two whenever the choice changes.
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
            
            // create listeners for radio buttons
            option2Button.addActionListener(new ActionListener() {
                    // Choosing the web site disables the file button and enables the proxy
                    // checkbox, and the browse listener reverses this.
                    public void actionPerformed(ActionEvent evt) {
                        if (option2Button.isSelected()) {
                            fileChooserButton.setEnabled(false);
                            proxySettingsCheckBox.setEnabled(true);
                        }
                    }
                });

            option3Button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        if (option3Button.isSelected()){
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
            fileChooserButton = new JButton(QConstants.getString("[...]"));
            fileChooserButton.setEnabled(true);
            bh3.add(fileChooserButton);
           
            bh3.add(Box.createGlue());
            
            // Putting both radios in one group makes them mutually exclusive, which the Continue
            // handler relies on when it tests one and then the other.
            buttonGroup.add(option2Button);
            buttonGroup.add(option3Button);
            
            // put horizontal boxess into one vertical box
            bv.add(Box.createGlue());
            // Rows from top to bottom are a spacer, the web site option, the indented proxy
            // checkbox, and the browse option with its file button; the glue above and below
            // centres them vertically.
            bv.add(bh1);
            bv.add(bh2);
            bv.add(bh2a);
            bv.add(bh3);
	  
            bv.add(Box.createGlue());
            

            // add vertical box to dialog
            Container c = getContentPane();
            c.add(bv, BorderLayout.CENTER);   

            // Create the continue and cancel buttons.
            JPanel p2 = new JPanel();
            continueButton = new JButton(QConstants.getString("continue"));
            cancelButton = new JButton(QConstants.getString("cancel"));
            p2.add(continueButton);
            p2.add(cancelButton);
            
            // Add the button panel to the dialog. 
            c = getContentPane();
            c.add(p2, BorderLayout.SOUTH);
            
            // create listeners for buttons
            cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Cancel only hides the dialog and resets nothing, so showing the same
                        // instance again keeps the previous choices.
                        setVisible(false);
                    }
                });
            
            continueButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // With browse selected, Continue only reminds the user to pick a file,
                        // because the local-file check starts from the file button instead.
                        if (option3Button.isSelected()) {
                            JOptionPane.showMessageDialog(null, 
                                                      QConstants.getString("please_select_file_before_continuing"), 
                                                      QConstants.getString("select_file"), 
                                                      JOptionPane.WARNING_MESSAGE);
                        } else if (option2Button.isSelected()) {
                            // When proxy settings are requested, this dialog hides and the check
                            // is packaged in an ApplicationUpdateRunnable with no file, which is
                            // handed to ProxySettingsDialog instead of running here.
                            if (proxySettingsCheckBox.isSelected()) {
                                
                                //show the proxy update dialog, pass in the update class
                                setVisible(false);
                                ApplicationUpdateRunnable runner = new 
                                        ApplicationUpdateRunnable(m_Update, m_Version, null);
                                ProxySettingsDialog proxyDlg = new 
                                        ProxySettingsDialog(runner);
                                proxyDlg.setLocationRelativeTo
                                    (MainFrame.instance());
                                proxyDlg.setVisible(true);
                            
                            } else {
                                // Without proxy settings, the check runs inline inside this
                                // listener, which means on the event dispatch thread.
                                setVisible(false);
                                
                                // Builds the same buttonless, non-modal notice that
                                // ApplicationUpdateRunnable uses: the single invisible option
                                // hides the button, and non-modality lets setVisible return so the
                                // check can proceed.
                                JButton b = new JButton("");
                                Object[] NoButton = {b};
                                b.setVisible(false);
                                JOptionPane m_MessageBox = new JOptionPane(QConstants.getString("Checking_for_updates"),
                    				JOptionPane.INFORMATION_MESSAGE,
                    				JOptionPane.DEFAULT_OPTION, null,
                    				NoButton, NoButton[0]);

                                
                                JDialog m_DialogBox =
                                    m_MessageBox.createDialog(MainFrame.instance(), QConstants.getString("Update"));
                                
                                m_DialogBox.setModal( false);
                                m_DialogBox.setDefaultCloseOperation
                                    (WindowConstants.DO_NOTHING_ON_CLOSE);
                                m_DialogBox.setLocationRelativeTo
                                    (MainFrame.instance());
                                m_DialogBox.setVisible( true );
                                        
                                String currentVersionString = m_Version;
                                
                                String absolutePathString = null;
                                    
                                String[] allVersions = m_Update.checkForUpdates(currentVersionString);
                                
                                // A null or empty result gives an error message. The notice is
                                // hidden first so it does not stay on screen behind the message.
                                if (null == allVersions || allVersions.length <= 0) {
                                    m_DialogBox.setVisible(false);
                                    JOptionPane.showMessageDialog(
                                    MainFrame.instance(),
                                    QConstants.getString("No_updates_no_sever"),
                                    QConstants.getString("Update_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                
                                        String newVersionString = allVersions[0];
                                    
                                // Only allVersions[0] is compared. Exactly 1 opens the selection
                                // window with a null file, and any other result shows the
                                // no-updates message.
                                int compareStatus =  m_Update.compareVersion(currentVersionString, newVersionString);
                                
                                if (compareStatus == 1) {
                                // new updates are available
                                m_DialogBox.setVisible(false);
                                JFrame webWindow = new WebUpdateSelectionFrame(QConstants.getString("Update"), 
                                                            m_Update, currentVersionString, null);
                                webWindow.setSize(new Dimension(650,475));
                                webWindow.setResizable(false);
                                webWindow.setLocationRelativeTo(MainFrame.instance());
                                // Hides this chooser dialog again before showing the selection
                                // window; it was already hidden when Continue was handled.
                                m_Instance.setVisible(false);
                                webWindow.setVisible(true);
                                } else {
                                    m_DialogBox.setVisible(false);
                                    JOptionPane.showMessageDialog(
                                    MainFrame.instance(),
                                    QConstants.getString("No_updates"),
                                    QConstants.getString("Update_Complete"),
                                    JOptionPane.INFORMATION_MESSAGE);
                                    return;
                                }
                           
                            }
                        }
                    }
                });     

            fileChooserButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        JFileChooser qlnxprmFileChooser;
                        // Create a dialog to allow the user to choose a file.
	                
                        qlnxprmFileChooser = new JFileChooser(
                            System.getProperty(QConstants.getString("user_home")));

                        // Both extensions come from QConstants keys and feed a single
                        // ExtensionFilter, which becomes the active filter.
                        String [] prmExts = new String []{QConstants.getString("_txt"), QConstants.getString("upper_txt")};

                        FileFilter[] prmFilters = 
                            new FileFilter[] {
                            new ExtensionFilter(
                                QConstants.getString("rennemex_update_lookup_file"),
                                prmExts)
                        };

                        // Returns the chooser's filter list to its starting state before the
                        // lookup-file filter is added and selected.
                        qlnxprmFileChooser.resetChoosableFileFilters();
                        for (int i=0; i<prmFilters.length; i++) {
                            qlnxprmFileChooser.addChoosableFileFilter(prmFilters[i]);
                        }
                        qlnxprmFileChooser.setFileFilter(prmFilters[0]);

                        qlnxprmFileChooser.setMultiSelectionEnabled(false);
                        // showOpenDialog blocks until the user approves or cancels. Only approval
                        // goes on; a cancel leaves m_File as it was.
                        int returnVal = qlnxprmFileChooser.showOpenDialog(MainFrame.instance());
                        if (returnVal == JFileChooser.APPROVE_OPTION) {
                            File file = qlnxprmFileChooser.getSelectedFile();
                            // Stored before validation, so m_File records the choice even if the
                            // checks below reject the file or throw.
                            m_File = file;
                            Trace.traceAt(900, "getSelectedFile returns " + file);
                                
			    // Declared outside the try so the catch block can hide the notice when an
			    // exception occurs after it has been shown.
			    JDialog m_DialogBox = null;
			    
		            try {
		                Trace.traceAt(400, "The File Name is: " + file.getName());
		                // Only an existing, readable regular file is checked. Anything else gets
		                // the error message below without the notice ever appearing.
		                if (file.exists() && 
				          file.isFile() && 
				          file.canRead()) 
		                {
                                    JButton b = new JButton("");
                                    Object[] NoButton = {b};
                                    b.setVisible(false);
                                    JOptionPane m_MessageBox = new JOptionPane(QConstants.getString("Checking_for_updates"),
                        				JOptionPane.INFORMATION_MESSAGE,
                        				JOptionPane.DEFAULT_OPTION, null,
                        				NoButton, NoButton[0]);

                                
                                    m_DialogBox =
                                        m_MessageBox.createDialog(MainFrame.instance(), QConstants.getString("Update"));
                            
                                    m_DialogBox.setModal( false);
                                    m_DialogBox.setDefaultCloseOperation
                                        (WindowConstants.DO_NOTHING_ON_CLOSE);
                                    m_DialogBox.setLocationRelativeTo
                                        (MainFrame.instance());
                                    m_DialogBox.setVisible( true );
                                            
                                    String currentVersionString = m_Version;
                                    
                                    String absolutePathString = null;

                                    // The two-argument checkForUpdates receives the chosen file as
                                    // a URL string together with the current version.
                                    URL url = file.toURI().toURL();
                                    String[] allUpdates = m_Update.checkForUpdates(url.toString(), currentVersionString);
                                    // A null or empty result throws when indexed here. That lands
                                    // in the catch below, which hides the notice and reports an
                                    // invalid file.
                                    String newVersionString = allUpdates[0];
                                    
                                    int compareStatus =  m_Update.compareVersion(currentVersionString, newVersionString);
                                
                                    // Exactly 1 opens the selection frame and passes it the chosen
                                    // file; any other result shows the no-updates message.
                                    if (compareStatus == 1) {
                                    // new updates are available
                                    m_DialogBox.setVisible(false);
                                    JFrame webWindow = 
                                        new WebUpdateSelectionFrame(QConstants.getString("Update"), 
                                        m_Update, currentVersionString, file);
                                    webWindow.setSize(new Dimension(650,475));
                                    webWindow.setResizable(false);
                                    webWindow.setLocationRelativeTo(MainFrame.instance());
                                    m_Instance.setVisible(false);
                                    webWindow.setVisible(true);
                                    } else {
                                        m_DialogBox.setVisible(false);
                                        JOptionPane.showMessageDialog(
                                        MainFrame.instance(),
                                        "No updates are available at this time",
                                        "Update Complete",
                                        JOptionPane.INFORMATION_MESSAGE);
                                        return;
                                    }
                                    
		                } else {
		                    Trace.warn(" Error: Invalid file " + file.getName());
		                    JOptionPane.showMessageDialog(
				        MainFrame.instance(),
				        QConstants.getString("No_updates_no_file"),
				        QConstants.getString("Update Error"),
				        JOptionPane.ERROR_MESSAGE);
                                }
		            } catch (Exception e) {
		                // Catches any failure from the existence checks through the frame setup:
		                // the notice is hidden if it was shown, and a message asks the user to
		                // check the file.
		                Trace.warn(" Error: Invalid file " + file.getName() + 
				      " Exception:  " + e + ".");
				if (m_DialogBox != null) {
				    m_DialogBox.setVisible(false);
				}
				JOptionPane.showMessageDialog(
		                    MainFrame.instance(),
				    "Invalid file selected, check the file and try again.",
				    "Update Complete",
				    JOptionPane.INFORMATION_MESSAGE);
		            }
                        }
                    }
                });

            
    }
    
    // copy the source file to the destination file.
    public boolean copyFile(File src, File dest) {
        // Returns false when the source is missing, unreadable or a directory, when copying throws
        // or when the destination is still not writable after clearing read-only.
        boolean bStatus = true;
        
        Trace.traceAt(900, "Trying to copy src file:  " + src.toString() + ", to dest file:  " + dest.toString() + ".");
        
        if ((src.exists() == false) || (src.canRead() == false) ||(src.isDirectory())) {
            Trace.warn("The source des not exist, or we can't read the source, or the source is a directory.");
            bStatus = false;
        } else {
            try {
                
                    Trace.traceAt(900, "Copying new file no matter what.");
                    // createNewFile creates the destination only when it is absent and leaves an
                    // existing file untouched, so the writability test below sees either a new
                    // empty file or the old contents.
                    dest.createNewFile();         //  creates the destination file if it does not exist
                    
                    // A writable destination is overwritten directly. Otherwise "attrib -r" on the
                    // destination is passed to Utilities.run and writability is tested again.
                    if (dest.canWrite()) {
                        FileInputStream fis    = new FileInputStream(src);
                        FileOutputStream fos    = new FileOutputStream(dest);
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);

                        int BUFF_SIZE = 512;
                        byte[] buffer = new byte[BUFF_SIZE];
                        int    iSize  = 0, iActReadSize = 0, iLocation = 0;

                        // Copies in chunks of at most BUFF_SIZE, each also capped by what
                        // available() reports. For example, if available() reports 1300 the pass
                        // asks for 512, and the count that read actually returns is what gets
                        // written. The loop ends when available() reports 0, and iLocation only
                        // feeds the trace.
                        while (bis.available() > 0) {
			    iSize = bis.available();
		            if (iSize > BUFF_SIZE) {
			        iSize = BUFF_SIZE;
                            }
                            Trace.traceAt(900, "The read and write buffer size is:  " + iSize + ".");
                            Trace.traceAt(900, "The file location is:  " + iLocation + ".");

                                iActReadSize = bis.read(buffer, 0, iSize);
                                bos.write(buffer, 0, iActReadSize);
                                iLocation += iActReadSize;
                        }
    		        
                        // Gives the copy the source's modification time. A failure here is only
                        // logged and does not change the returned status.
                        if (dest.setLastModified(src.lastModified()) == false) {
    			    Trace.warn("Unable to modify last modified date on file:  " + dest + ".");
    		        }
    		    
                        // Closing bos flushes its buffered bytes to the destination; that must
                        // happen before the copy is complete.
                        bis.close();
                        bos.close();
                        fos.close();    //  finished writing the file
                        fis.close();
                    } else {
                        Trace.traceAt(900, "trying to make file:  " + dest + " writable.");
                        Utilities.run("attrib -r " + dest.getAbsoluteFile() );

                        // If the destination is still not writable, the method returns false at
                        // once and skips the closing status trace.
                        if (dest.canWrite() == false) {
                            Trace.warn("The destination file:  " + dest + " is not writable.");
                            return false;
                        } else {
                            FileInputStream fis     = new FileInputStream(src);
                            FileOutputStream fos    = new FileOutputStream(dest);
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);

                            int BUFF_SIZE = 512;
                            byte[] buffer = new byte[BUFF_SIZE];
                            int    iSize  = 0, iActReadSize = 0, iLocation = 0;

                            // Uses the same chunked copy as the writable branch, but here the
                            // result of setting the timestamp is not checked.
                            while (bis.available() > 0) {
		                iSize = bis.available();
		                if (iSize > BUFF_SIZE) {
			            iSize = BUFF_SIZE;
                                }
                                Trace.traceAt(900, "The read and write buffer size is:  " + iSize + ".");
                                Trace.traceAt(900, "The file location is:  " + iLocation + ".");

                                iActReadSize = bis.read(buffer, 0, iSize);
                                bos.write(buffer, 0, iActReadSize);
                                iLocation += iActReadSize;
                            }

                            dest.setLastModified(src.lastModified());
                            bis.close();
                            bos.close();
                            fos.close();    //  finished writing the file
                            fis.close();
                        }
                    }
            }
            catch(Exception exp) {
                // Any exception during creation, copying or closing returns false directly,
                // skipping the status trace.
                Trace.warn("Unable to copy file:  " + dest + ", Exception:  " + exp.toString() + ".");
                return false;
            }
        }

        Trace.traceAt(900, "Returning status:  " + bStatus + " from CopyFile.");
        return bStatus;
    }
    
    /**
     * Returns a value for a key in a text file. It reads the whole file, finds the first "key="
     * (or, failing that, "key = "), and returns the second token from that point on, splitting on
     * commas and newlines. For example, with contents "name=,1.5\n" and key "name", the tokens are
     * "name=" and "1.5", so "1.5" is returned. Returns null when the file is missing or
     * unreadable, the key is absent, or fewer than two tokens follow.
     */
    public String fileGrep(String filename, String data) {
	String valueString = null;
	FileInputStream fs = null;
        BufferedInputStream bfs = null;
 	
        File f = new File(filename);
	if ((f.exists() == false) || 
	   (f.canRead() == false)) 
	{
	    return null;
	}
	
	try {
 	    fs = new FileInputStream(f);
            bfs = new BufferedInputStream(fs);
                            
	    int size = 0;
	    int i=0;
            int j=0;
            	 
	    // The buffer is sized from the file length, and the loop fills it from offset i using
	    // whatever count available() reports on each pass.
	    byte[]buffer = new byte[(int)f.length()];
            	 
            while((size = bfs.available()) > 0){
               j = bfs.read(buffer, i, size);
               i += j;
            } 
             
            if (bfs != null) bfs.close();
	    if (fs != null) fs.close();
            bfs = null;
	    fs = null;
	
	    // The bytes are decoded with the platform default charset.
	    String s = new String(buffer);
	
	    int i1=0;
	    // "key=" is tried first, and "key = " only if the first form appears nowhere. The match is
	    // a plain substring search, so key "id" also matches text such as "appid=".
	    if ((i1=s.indexOf(data + "=")) == -1) {
		if ((i1=s.indexOf(data + " = ")) == -1) {
		    Trace.warn("Unable to find Sting:  " + data + " in string:  " + s + ".");
		    return null;
		}
	    }

	    String dlim = ",\n";
	    String myresult = s.substring(i1);
            String tok = null;
            StringTokenizer toker = null;
	    toker = new StringTokenizer(myresult, dlim);
	    // The first token is the key text up to the next comma or newline, and the second is the
	    // value. If no second token exists, nextToken throws and the catch returns null.
	    tok = toker.nextToken(dlim);
	    tok = toker.nextToken(dlim);
	    valueString = tok;
	} catch (Exception e) {
	    Trace.warn("Unable to process file:  " + f + ".  Exception:  " + e.toString() + ".");
	    // Closes whichever streams are still open and returns null; a failure while closing is
	    // only logged.
	    try {
                if (bfs != null) bfs.close();
                if (fs != null) fs.close();
                bfs = null;
                fs = null;
            } catch(Exception exp) {
                Trace.warn("Unable to close input streams.  Exception:  " + exp.toString() + ".");
                bfs = null;
                fs= null;
	    }
            return null;
        }
	return valueString;
    }
}
