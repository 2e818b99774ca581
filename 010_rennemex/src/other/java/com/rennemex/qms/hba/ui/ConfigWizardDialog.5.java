/*
 * Builds the configuration wizard's final confirmation page, which summarises the chosen adapter's
 * connection options, and for some fibre adapters its data rate, and lets the user save that
 * summary as a text file. The nested panel reads the dialog's host, adapter, NVRAM and fibre-lite
 * fields in its constructor, so they must be set before the panel is created. The summary is built
 * once, into m_ConfirmString and the read-only text area. Saving runs getFileFromUser, then
 * validateOutputFile, then writes the text area with platform line separators. getFileFromUser
 * records whether the chooser was cancelled, which savePressed reads afterwards to decide whether
 * to show an error.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Configuration wizard dialog. Holds the nested confirmation panel, which
 * summarises the selected adapter's settings and can save that summary to
 * a text file.
 */
public class ConfigWizardDialog 
   extends JDialog 
   implements ConnectionListener
{
    /********************
     * member variables *
     ********************/
     private Host m_Host = null;
     /**
      * Package-private so the nested panel can read it. The panel calls isSCSIAdapter,
      * getHardwareType and getAdapterNumber on it during construction, so it must be non-null by
      * then.
      */
     Adapter m_Adapter = null;
     /**
      * NVRAM image whose ext.iP2P field drives the "Connection Options" line in every branch and
      * whose ext.iDataRate field drives "Data Rate". It must be non-null even for non-fibre
      * adapters.
      */
     FibreNVRAM m_FibreNVRAM = null;
     /**
      * When true, a fibre adapter takes the data-rate branch of the summary even if it is neither
      * a 23xx nor a 4G part.
      */
     boolean m_bFibreLite = false;
    

    /**
     * Confirmation panel for the Configuration wizard
     */
    public static class ConfigWizardConfirmationPanel 
        extends WizardPanel
        implements ComponentListener
    {
        /**
         * Owning dialog whose adapter, host and NVRAM fields are read directly in the constructor.
         */
        private final ConfigWizardDialog dialog;
        private final String CLASS_NAME;
        private AdapterInfoTopPanel m_HeaderPanel;
        private JTextArea  m_Area;
        private JTextArea  m_ConfirmArea;
        /**
         * Summary text built once in the constructor. Saving reads the text area's current text
         * rather than this field.
         */
        private String m_ConfirmString;
        private JButton m_SaveButton;
        /**
         * Set by getFileFromUser on every call to true for any chooser result other than approve.
         * savePressed reads it to keep a cancelled chooser silent.
         */
        private boolean m_bChooserCancelled = false;
        
        /**
         * Builds the header, the intro text, the scrolling summary and the save button, then
         * composes the summary from the dialog's adapter and NVRAM fields. Nothing is re-read
         * later, so a change to those fields after construction is not reflected.
         */
        public ConfigWizardConfirmationPanel(final ConfigWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"), null);
            this.dialog = dialog;
            
            
            CLASS_NAME = "ConfigWizardConfirmationPanel";
            
            m_HeaderPanel = null;
            m_Area = null;
            m_ConfirmArea = null;
            m_ConfirmString = null;
            m_SaveButton = null;
            
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(),
                                                    true); 
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
            
            // The non-SCSI branch casts to FibreAdapter to fetch port and node names and the port
            // ID. Any adapter that is not SCSI must therefore be a FibreAdapter instance here.
            if(dialog.m_Adapter.isSCSIAdapter())
            {
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            }
            else
            {
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(dialog.m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }
            
            JPanel north =new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED,Color.darkGray,Color.lightGray,Color.white,Color.white));
            north.add(m_HeaderPanel);
            
            m_Area = new JTextArea(HBAConstants.getString("ConfigWizardConfirmText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            // Matching the panel's background makes the read-only area look like a label rather
            // than an input box.
            m_Area.setBackground(getBackground());
            
            m_ConfirmArea = new JTextArea("");
            m_ConfirmArea.setEditable(false);
            m_ConfirmArea.setBorder(null);
            m_ConfirmArea.setBackground(getBackground());
            
            JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);
            
            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            
            JPanel combinePanel = new JPanel();
            // Two equal rows stack the bevelled header above the intro text in the NORTH slot. The
            // summary scroll pane takes the remaining CENTER space, with the save button at the
            // bottom right.
            combinePanel.setLayout(new GridLayout(2,1));
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
                        
            // Add Save Button
            
            m_SaveButton = new JButton("Save Configuration to File");
            
            // Saving runs on the event thread. The chooser and any error or overwrite dialogs are
            // modal, so the handler returns only after the write has finished or been abandoned.
            m_SaveButton.addActionListener( new ActionListener() {
                public void actionPerformed (ActionEvent e) {
                  savePressed();
                }
            } );
            
            buttonPanel.add(m_SaveButton,BorderLayout.EAST);
            
            combinePanel.add(north);
            combinePanel.add(m_Area);
            
            center.add(combinePanel, BorderLayout.NORTH);
            center.add(scrollPane,BorderLayout.CENTER);
            center.add(buttonPanel,BorderLayout.SOUTH);
                        
        
            add(BorderLayout.CENTER,center);
    
            // The localized labels are resolved once and shared by both summary branches. Index 0
            // of each set also serves as the fallback for any out-of-range NVRAM value.
            final String loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
            final String pointString1 = HBAConstants.getString("fibre_nvram_1_point");
            final String loopPointString2 = HBAConstants.getString("fibre_nvram_2_loop");
            final String specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");
            final String dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
            final String dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            final String dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            final String dataRate3 = HBAConstants.getString("fibre_nvram_3_data_rate");
                   
            // Every branch below appends to this prefix. Each line ends in '\n', which savePressed
            // later converts to the platform separator.
            m_ConfirmString = "HBA Port\n----\nHBA:  " + dialog.m_Adapter.getAdapterNameString() + "\n";
             
            // The test is instanceof FibreAdapter, not isSCSIAdapter as in the header. The else
            // branch covers any adapter that is not a FibreAdapter.
            if( dialog.m_Adapter instanceof FibreAdapter ) {
                
                /**
                 * Adapters that are neither 23xx nor 4G, with full NVRAM
                 * data, show no data rate
                 */
                if(dialog.m_Adapter.getHardwareType().indexOf( HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 &&
                        !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !dialog.m_bFibreLite) {
                    m_ConfirmString += "Node Name:  " +((FibreAdapter)dialog.m_Adapter).getNodeName() + "\n" +
                                    "Port Name:  " +((FibreAdapter)dialog.m_Adapter).getPortName() + "\n" +
                                    "\nConnection Options Settings\n" +
                                    "----------------------------\n" +
                                    "Connection Options:  ";
                
                    // Maps iP2P 0..3 to its label. Any other value, for example 7 or -1, falls
                    // through to the index 0 label rather than failing.
                    if( dialog.m_FibreNVRAM.ext.iP2P == 0 )
                        m_ConfirmString += loopString0 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 1 )
                        m_ConfirmString += pointString1 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 2 )
                        m_ConfirmString += loopPointString2 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 3 )
                        m_ConfirmString += specialPointString3 + "\n";
                    else
                        m_ConfirmString += loopString0 + "\n";
                }
                else 
                {
                    // Reached for a 23xx hardware type, a 4G adapter, or any fibre adapter when
                    // m_bFibreLite is true. It produces the same name and connection lines as
                    // above, plus a data-rate line.
                    m_ConfirmString += "Node Name:  " +((FibreAdapter)dialog.m_Adapter).getNodeName() + "\n" +
                                    "Port Name:  " +((FibreAdapter)dialog.m_Adapter).getPortName() + "\n" +
                                    "\nConnection Options Settings\n" +
                                    "----------------------------\n" +
                                    "Connection Options:  ";
                            
                    //get the P2P field from the NVRAM structure...
            
                    if( dialog.m_FibreNVRAM.ext.iP2P == 0 )
                        m_ConfirmString += loopString0 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 1 )
                        m_ConfirmString += pointString1 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 2 )
                        m_ConfirmString += loopPointString2 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iP2P == 3 )
                        m_ConfirmString += specialPointString3 + "\n";
                    else
                        m_ConfirmString += loopString0 + "\n";
        
                    // iDataRate follows the same pattern as iP2P: 0..3 pick their own label, and
                    // anything else shows the index 0 label.
                    m_ConfirmString += "Data Rate:  ";
            
                    //get the data rate field from the NVRAM structure...
            
                    if( dialog.m_FibreNVRAM.ext.iDataRate == 0 )
                        m_ConfirmString += dataRate0 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iDataRate == 1 )
                        m_ConfirmString += dataRate1 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iDataRate == 2 )
                        m_ConfirmString += dataRate2 + "\n";
                    else if( dialog.m_FibreNVRAM.ext.iDataRate == 3 )
                        m_ConfirmString += dataRate3 + "\n";
                    else
                        m_ConfirmString += dataRate0 + "\n";
                }                
            }
            else 
            {
                // Non-fibre adapters have no WWNs, so the names show as N/A. The connection option
                // is still read from the NVRAM image, and no data-rate line is added.
                m_ConfirmString += "Node Name:  N/A\n" +
                                "Port Name:  N/A\n" +
                                "\nConnection Options Settings\n" +
                                "----------------------------\n" +
                                "Connection Options:  ";
                        
                //get the P2P field from the NVRAM structure...
    
                if( dialog.m_FibreNVRAM.ext.iP2P == 0 )
                    m_ConfirmString += loopString0 + "\n";
                else if( dialog.m_FibreNVRAM.ext.iP2P == 1 )
                    m_ConfirmString += pointString1 + "\n";
                else if( dialog.m_FibreNVRAM.ext.iP2P == 2 )
                    m_ConfirmString += loopPointString2 + "\n";
                else if( dialog.m_FibreNVRAM.ext.iP2P == 3 )
                    m_ConfirmString += specialPointString3 + "\n";
                else
                    m_ConfirmString += loopString0 + "\n";        
            }
    
            m_ConfirmArea.setText(m_ConfirmString);
            
            // The summary needs no input, so the wizard may advance as soon as the page is built.
            canMoveForward = true;
            
            // Registers this panel for the center panel's component events. The hidden, moved and
            // resized handlers below do nothing.
            center.addComponentListener(this);

            // Setting the text moves the caret to the end. Resetting it to 0 keeps the scroll pane
            // showing the top of the summary.
            m_ConfirmArea.setCaretPosition(0);
        }
    
        /***************************************************
         * Action listener for save Button...
         */
        final void savePressed()
        {
            boolean bContinue = true;
            File tFileToWrite = null;
            
            // Must run before m_bChooserCancelled is read below, since that call is what sets the
            // flag for this save attempt.
            tFileToWrite = getFileFromUser();

            // getFileFromUser returns null both when the chooser is cancelled and when the chosen
            // path is unusable; only the unusable path shows the error message below.
            if( tFileToWrite != null )
            {
                // append text if the file does not have 
                // the extension defined in string messages
                
                tFileToWrite = validateOutputFile( tFileToWrite, 
                                HBAConstants.getString("_txt"));
                
                if( tFileToWrite == null )
                {
                    /** user declined to replace the existing file **/
                    
                    bContinue = false;                            
                }
            }
            else
            {
                /** no usable file has been selected,
                 * give an error message
                 */
                 
                 if( !m_bChooserCancelled )
                 javax.swing.JOptionPane.showMessageDialog(this, 
                         HBAConstants.getString("config_invalid_file_selected"),
                         HBAConstants.getString("Config_Changes_Save"),
                         javax.swing.JOptionPane.ERROR_MESSAGE);
                         
                 bContinue = false;                            
                
            }
            
            // Reached only with a non-null file that either does not exist or that the user agreed
            // to overwrite.
            if ( bContinue )
            {
                FileOutputStream fos = null;
                try
                {
                    // Rebuilds the text one character at a time, replacing each '\n' with the
                    // line.separator property. On a platform whose separator is "\r\n", "A\nB" is
                    // written as "A\r\nB". Other characters, including any existing '\r', are
                    // copied as they are.
                    StringBuffer buffer = new StringBuffer("");
                    
                    String txtString = m_ConfirmArea.getText();
                    
                    String sLineSep = System.getProperty("line.separator");
    
                    //Convert newlines to the platform line separator
                                        
                    for(int i=0;i<txtString.length();i++)
                    {
                        char c = txtString.charAt(i);
                        
                        if(c =='\n')
                            buffer.append(sLineSep);
                        else
                            buffer.append(c);
                    }
                    
                    // Creating the stream truncates an existing file, which is why
                    // validateOutputFile asks before this point.
                    fos = new FileOutputStream(tFileToWrite);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try
                    {
                    // getBytes with no argument encodes in the platform default charset, so
                    // non-ASCII label text depends on the host's encoding.
                    bos.write((buffer.toString()).getBytes());
                    
                    bos.flush();
                    fos.flush();
                    }
                    finally
                    {
                    // Closing bos flushes and closes fos through it. The later fos.close calls
                    // then act on an already closed stream, which FileOutputStream treats as
                    // having no effect.
                    bos.close();
                    fos.close();
                    }
                }
                catch(Exception ex)
                {
                    // Any failure in opening, writing or closing lands here. The user sees a
                    // generic write-failed message, and a partly written file may remain.
                    javax.swing.JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("config_file_write_failed"),
                         HBAConstants.getString("Config_Changes_Save"),
                        javax.swing.JOptionPane.ERROR_MESSAGE);
                }
                finally
                {
                    // Covers the case where an exception is thrown before the inner finally runs,
                    // for example from creating the BufferedOutputStream. The close error is
                    // ignored because a failure has already been reported or the file is already
                    // closed.
                    try { if (fos != null) fos.close(); } catch (Exception ce) { }
                }
            }
        }
        
        /**
         * Returns the file to write, with reqSuffix appended if the name does not already end with
         * it (ignoring case). Returns null when the input is null or when an existing file is not
         * approved for replacement.
         */
        File validateOutputFile( File outputFile,
                                 String reqSuffix )
        {
            if( outputFile == null )
                return null;
            
            if( reqSuffix != null &&
                reqSuffix.length() > 0 )
            {
                // The whole file name is matched, not just its extension. With a suffix such as
                // ".txt", "cfg.TXT" has its last match at 3, which equals 7 - 4, so it is kept.
                // "a.txt.bak" matches at 1, not 9 - 4 = 5, so it becomes "a.txt.bak.txt". A name
                // shorter than the suffix gives -1 and always gets the suffix.
                String fileSuffix = outputFile.getName();
                if( fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
                    fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase()) 
                     != fileSuffix.length() - reqSuffix.length() )
                {
                    // The suffix is appended to the full path, so the file stays in the chosen
                    // directory. The existence check below then applies to this new name, not the
                    // one the chooser returned.
                    outputFile = new File( outputFile.getPath() + reqSuffix );
                }
            }
            
            if(outputFile == null)
                return null;
            
            if(outputFile.exists())
            {
        
                // Starts as NO so that an exception from the dialog counts as a refusal.
                int reply = javax.swing.JOptionPane.NO_OPTION;
                String messageString = new String( HBAConstants.getString("would_you_like_to_replace") );
                
                messageString = messageString.concat(outputFile.getName());
                
                messageString = messageString.concat(" ?");
                        
                try
                {
                    // Uses a null parent, so the dialog is centred on the screen rather than over
                    // the wizard.
                    reply = javax.swing.JOptionPane.showConfirmDialog( null, 
                                messageString, 
                                HBAConstants.getString("file_exists"), 
                               javax.swing.JOptionPane.YES_NO_OPTION);
                }
                catch(Exception e)
                {}
                
                // Closing the dialog returns CLOSED_OPTION, which, like NO, also leads to null.
                // Only an explicit yes keeps the file.
                if ( reply != javax.swing.JOptionPane.YES_OPTION )
                {
                    outputFile = null;
                }
            }
            
            return( outputFile );
        }
    
    
    
        /***********************************
         * User has requested to save the
         * configuration to a file.
         */
        File getFileFromUser()
        {
            File etFileToWrite = null;
            // The chooser opens in the user's home directory and offers one text-file filter,
            // built from the lower- and upper-case suffix strings.
            javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(
                System.getProperty("user.home"));
            
            FileFilter[] fileFilters = new FileFilter[]{
                    (FileFilter) new ExtensionFilter(
                        "Text File (*.TXT)",
                        new String[] {
                            HBAConstants.getString("_txt"),
                            HBAConstants.getString("upper_txt"),
                        }
                    )
                };
            
            // Clears the chooser's default accept-all filter before adding this one, so the text
            // filter is the only choice shown.
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) 
            {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
             
            chooser.setFileFilter(fileFilters[0]);
            
            chooser.setMultiSelectionEnabled(false);
        
            int result = chooser.showSaveDialog(this);
            // Any result other than approve counts as cancelled, including the chooser's error
            // result.
            m_bChooserCancelled = (result != javax.swing.JFileChooser.APPROVE_OPTION);
            
            if (result == javax.swing.JFileChooser.APPROVE_OPTION) 
            {
                etFileToWrite = chooser.getSelectedFile();
                Trace.traceAt(
                    900,
                     "getSelectedFile returns " + 
                        etFileToWrite
                );
                try 
                {
                    Trace.traceAt( 
                        400,
                        "The File Name is: " + 
                            etFileToWrite.getName()
                     );
                     
                    // The selection is accepted when it does not exist yet, or when it is an
                    // existing regular file the process can write. A directory or a read-only file
                    // falls to the else branch and yields null.
                    if (!etFileToWrite.exists() ||
                        (etFileToWrite.isFile() && etFileToWrite.canWrite()) ) 
                    {
                        // do nothing
                    }
                    else 
                    {
                        Trace.warn(
                            " Error: Invalid file " + 
                                etFileToWrite.getName()
                        );
                        
                        etFileToWrite = null;
                    }
                }
                catch (Exception ex) 
                {
                    // Catches runtime failures such as a SecurityException from the file checks.
                    // Like the invalid-file case, this returns null with the cancelled flag false,
                    // so savePressed shows the invalid-file error.
                    Trace.warn(
                        "Got Exception " + ex.toString() + "."
                    );
                    
                    Trace.warn(
                        "Unable to open selected file '" + 
                        chooser.getSelectedFile() + "'."
                    );
                    
                    etFileToWrite = null;
                }
            }
            else
            {
                etFileToWrite = null;
            }
            // Null means cancelled, invalid, or the check failed. Callers tell these apart only
            // through m_bChooserCancelled.
            return( etFileToWrite );
        }
        
        /**
         * Required by ComponentListener. The hidden, moved and resized events are ignored.
         */
        public void componentHidden(ComponentEvent e)
        {
            
        }
        
        public void componentMoved(ComponentEvent e)
        {
            
        }
        
        public void componentResized(ComponentEvent e)
        {
            
        }
    }
}
