/*
 * Builds the confirmation step of an adapter configuration wizard. The outer dialog holds the
 * host, the adapter and the fibre NVRAM settings, and a nested panel turns them into a plain-text
 * summary shown in a read-only scrolling area. The panel's constructor fills a header with the
 * adapter's identity, then composes the summary from the adapter type and the NVRAM
 * connection-option and data-rate codes. The save button runs savePressed, which asks
 * getFileFromUser for a path, passes it through validateOutputFile to add the text suffix and
 * confirm any overwrite, then writes the summary. getFileFromUser and savePressed share the
 * dialog's file-selected flag, so savePressed can tell whether a null file was cancelled or
 * rejected.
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
import com.rennemex.ui.ExtensionFilter;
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
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class ConfigWizardDialog extends JDialog implements ConnectionListener { 
     
    /**
     * Host, adapter and NVRAM settings that the confirmation panel reads through its dialog
     * reference; the panel expects them to be set before it is built, since its constructor
     * dereferences them right away.
     */
    Host   m_Host      = null;
    Adapter m_Adapter    = null;
    FibreNVRAM m_FibreNVRAM = null;

    /**
     * When true, the summary takes the branch that adds a data-rate line, even for adapters that
     * would otherwise leave it out.
     */
    boolean m_bFibreLite = false;
    
    /*
     * Confirmation step: builds a summary of the adapter and connection
     * settings, shows it, and lets the user save it to a text file.
     */
    public static class ConfigWizardConfirmationPanel extends WizardPanel implements
        ComponentListener
    {
        private final String CLASS_NAME="ConfigWizardConfirmationPanel";
    private AdapterInfoTopPanel m_HeaderPanel = null;  
    private JTextArea m_Area = null;
    private JTextArea m_ConfirmArea = null;
    private String  m_ConfirmString = null;
    private JButton m_SaveButton = null;
    /**
     * Owning dialog, kept so savePressed and getFileFromUser can read and set its file-selected
     * flag.
     */
    private final ConfigWizardDialog dialog;
        
        public ConfigWizardConfirmationPanel(ConfigWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"), null);
            this.dialog = dialog;
            
            // The adapter is cast to FibreAdapter here regardless of type, to learn whether the
            // header should show a virtual port.
            m_HeaderPanel = new AdapterInfoTopPanel(dialog.m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setHostName(dialog.m_Host.getHostName());
            // SCSI adapters get only the port number and hardware type; other adapters also get
            // port name, node name and port ID in the header.
            if(dialog.m_Adapter.isSCSIAdapter()){
            	m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber()+"", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            } else {
            m_HeaderPanel.setAdapterName(dialog.m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(dialog.m_Adapter.getRealPortNumber()+"", ((FibreAdapter)dialog.m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setPortName(((FibreAdapter)dialog.m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)dialog.m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)dialog.m_Adapter).getPortID());
            }
                      
            JPanel p = new JPanel();
            p.setBorder(new BevelBorder(BevelBorder.RAISED,Color.darkGray,Color.lightGray,Color.white,Color.white));            
            p.add(m_HeaderPanel);
            
            // Fixed explanatory text. The background of this area and of the summary area is set
            // to the panel's so they read like labels rather than input boxes.
            m_Area = new JTextArea(HBAConstants.getString( "ConfigWizardConfirmText" ));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            m_Area.setBackground(this.getBackground());
            
            m_ConfirmArea = new JTextArea("");
            m_ConfirmArea.setEditable(false);
            m_ConfirmArea.setBorder(null);
            m_ConfirmArea.setBackground(this.getBackground());
            
            JScrollPane area = new JScrollPane(m_ConfirmArea);
            
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());

            JPanel test = new JPanel();
            // Two equal rows stack the bordered header above the explanatory text; the summary
            // fills the centre and the save button sits at the bottom right.
            test.setLayout(new GridLayout(2, 1));
            
            JPanel saveButtonPanel = new JPanel();
            saveButtonPanel.setLayout(new BorderLayout());
            m_SaveButton = new JButton("Save Configuration to File");
            m_SaveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    savePressed();
                }
            });
            saveButtonPanel.add(m_SaveButton, BorderLayout.EAST);

            test.add(p);
            test.add(m_Area);
            panel.add(test, BorderLayout.NORTH);
            panel.add(area, BorderLayout.CENTER);
            panel.add(saveButtonPanel, BorderLayout.SOUTH);

                      
            this.add(BorderLayout.CENTER,panel);

            // Display strings for the connection-option codes (iP2P 0 to 3) and data-rate codes
            // (iDataRate 0 to 4), looked up once and used by every branch below.
            String fibre_nvram_ext_p2p_point_string = HBAConstants.getString("fibre_nvram_0_loop");
            String fibre_nvram_ext_p2p_loop_string = HBAConstants.getString("fibre_nvram_1_point");
            String fibre_nvram_ext_p2p_loop_point_string = HBAConstants.getString("fibre_nvram_2_loop");
            String fibre_nvram_ext_p2p_special_point_string = HBAConstants.getString("fibre_nvram_3_point");

            String fibre_nvram_ext_data_rate_string_0 = HBAConstants.getString("fibre_nvram_0_data_rate");
            String fibre_nvram_ext_data_rate_string_1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            String fibre_nvram_ext_data_rate_string_2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            String fibre_nvram_ext_data_rate_string_3 = HBAConstants.getString("fibre_nvram_3_data_rate");
            String fibre_nvram_ext_data_rate_string_4 = HBAConstants.getString("fibre_nvram_4_data_rate");

            // The summary always starts with the adapter name line; the sections after it depend
            // on the adapter type and the NVRAM values.
            m_ConfirmString = "HBA Port\n----\n" + "HBA:  " + dialog.m_Adapter.getAdapterNameString() + "\n";
            
            if(dialog.m_Adapter instanceof FibreAdapter)
            {
                // Taken only when the hardware type does not contain the 23xx key string, the
                // adapter is neither 4G nor 8G, and the dialog is not in FibreLite mode; this
                // branch leaves out the data-rate line, while the else branch adds it.
                if(dialog.m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx"))== -1 && !AdapterSubSystemIDUtils.is4GAdapter(dialog.m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(dialog.m_Adapter) && !(dialog.m_bFibreLite == true) )
                {
                    m_ConfirmString += "Node Name:  " + ((FibreAdapter)dialog.m_Adapter).getNodeName() + "\n" +
                                       "Port Name:  " + ((FibreAdapter)dialog.m_Adapter).getPortName() + "\n" + "\n";
                    
                    m_ConfirmString += "Connection Options Settings\n" + "----------------------------\n";
                    
                    m_ConfirmString += "Connection Options:  ";
                    // Codes 0 to 3 each pick their own string, and any other code falls back to
                    // the string used for 0; for example iP2P 7 prints the same text as iP2P 0.
                    if( dialog.m_FibreNVRAM.ext.iP2P == 0)
                        m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
                    else
                        if( dialog.m_FibreNVRAM.ext.iP2P == 1)
                            m_ConfirmString += fibre_nvram_ext_p2p_loop_string + "\n";
                        else
                            if( dialog.m_FibreNVRAM.ext.iP2P == 2)
                                    m_ConfirmString += fibre_nvram_ext_p2p_loop_point_string + "\n";
                                else
                                    if( dialog.m_FibreNVRAM.ext.iP2P == 3)
                                        m_ConfirmString += fibre_nvram_ext_p2p_special_point_string + "\n";
                                    else
                                        m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
                }
                else
                {
                    m_ConfirmString += "Node Name:  " + ((FibreAdapter)dialog.m_Adapter).getNodeName() + "\n" +
                                       "Port Name:  " + ((FibreAdapter)dialog.m_Adapter).getPortName() + "\n" + "\n";
                    
                    m_ConfirmString += "Connection Options Settings\n" + "----------------------------\n";
                    
                    m_ConfirmString += "Connection Options:  ";
                    if( dialog.m_FibreNVRAM.ext.iP2P == 0)
                        m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
                    else
                        if( dialog.m_FibreNVRAM.ext.iP2P == 1)
                            m_ConfirmString += fibre_nvram_ext_p2p_loop_string + "\n";
                        else
                            if( dialog.m_FibreNVRAM.ext.iP2P == 2)
                                    m_ConfirmString += fibre_nvram_ext_p2p_loop_point_string + "\n";
                                else
                                    if( dialog.m_FibreNVRAM.ext.iP2P == 3)
                                        m_ConfirmString += fibre_nvram_ext_p2p_special_point_string + "\n";
                                    else
                                        m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
                    
                    m_ConfirmString += "Data Rate:  ";
                    // Codes 0 to 3 map one-to-one, codes 4 through 8 all print the code-4 string,
                    // and anything else prints the code-0 string; for example iDataRate 6 shows
                    // the same text as 4, and -1 shows the same as 0.
                    if( dialog.m_FibreNVRAM.ext.iDataRate == 0)
                        m_ConfirmString += fibre_nvram_ext_data_rate_string_0 + "\n";
                    else
                        if (dialog.m_FibreNVRAM.ext.iDataRate == 1)
                            m_ConfirmString += fibre_nvram_ext_data_rate_string_1 + "\n";
                        else
                            if (dialog.m_FibreNVRAM.ext.iDataRate == 2)
                                m_ConfirmString += fibre_nvram_ext_data_rate_string_2 + "\n";
                            else
                                if (dialog.m_FibreNVRAM.ext.iDataRate == 3)
                                    m_ConfirmString += fibre_nvram_ext_data_rate_string_3 + "\n";
                                else
                                    if (dialog.m_FibreNVRAM.ext.iDataRate == 4)
                                        m_ConfirmString += fibre_nvram_ext_data_rate_string_4 + "\n";
                                    else
                                        if (dialog.m_FibreNVRAM.ext.iDataRate == 5)         
                                            m_ConfirmString += fibre_nvram_ext_data_rate_string_4 + "\n";
                                    else
                                        if (dialog.m_FibreNVRAM.ext.iDataRate == 6)
                                            m_ConfirmString += fibre_nvram_ext_data_rate_string_4 + "\n";
                                    else
                                        if (dialog.m_FibreNVRAM.ext.iDataRate == 7)
                                            m_ConfirmString += fibre_nvram_ext_data_rate_string_4 + "\n";
                                    else
                                        if (dialog.m_FibreNVRAM.ext.iDataRate == 8)
                                            m_ConfirmString += fibre_nvram_ext_data_rate_string_4 + "\n";
                                    else
                                        m_ConfirmString += fibre_nvram_ext_data_rate_string_0 + "\n";
                }
            }
            else
            {
                // Not a fibre adapter: no node or port name to show.
                m_ConfirmString += "Node Name:  " + "N/A" + "\n" +
                                   "Port Name:  " + "N/A" + "\n" + "\n";
                
                m_ConfirmString += "Connection Options Settings\n" + "----------------------------\n";
                
                m_ConfirmString += "Connection Options:  ";
                // The connection-options line is still read from the NVRAM here, with the same
                // mapping as the fibre branches.
                if( dialog.m_FibreNVRAM.ext.iP2P == 0)
                    m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
                else
                    if( dialog.m_FibreNVRAM.ext.iP2P == 1)
                        m_ConfirmString += fibre_nvram_ext_p2p_loop_string + "\n";
                    else
                        if( dialog.m_FibreNVRAM.ext.iP2P == 2)
                                m_ConfirmString += fibre_nvram_ext_p2p_loop_point_string + "\n";
                            else
                                if( dialog.m_FibreNVRAM.ext.iP2P == 3)
                                    m_ConfirmString += fibre_nvram_ext_p2p_special_point_string + "\n";
                                else
                                    m_ConfirmString += fibre_nvram_ext_p2p_point_string + "\n";
            }
            // The text shown is exactly the saved text: savePressed reads it back from this area
            // rather than from m_ConfirmString.
            m_ConfirmArea.setText(m_ConfirmString);
            
            // Sets the inherited canMoveForward flag as soon as the summary is built; nothing on
            // this panel clears it again.
            canMoveForward = true;
            // The panel listens to resize, move and hide events on its content panel, but the
            // handlers shown do nothing.
            panel.addComponentListener(this);
                        
            // setText can leave the caret at the end, which would scroll the view to the bottom;
            // resetting it to 0 keeps the summary's first line visible.
            m_ConfirmArea.setCaretPosition(0);
        }
      
        public void componentHidden(ComponentEvent e) 
        {
        }

        public void componentMoved(ComponentEvent e) 
        {
        }

        public void componentResized(ComponentEvent e) 
        {
        }
        
        /**
         * Runs on the save button. It writes only when a file was chosen and accepted; a cancelled
         * chooser closes silently, and a rejected pick shows an error.
         */
        final void savePressed()
        {            
            boolean bContinue = true;
            
            // get a file from the User
            File tFileToWrite = null;
            tFileToWrite = getFileFromUser();
            if(tFileToWrite != null) 
            {
                // Adds the text suffix if it is missing and asks before overwriting; a null result
                // means the user declined, so nothing is written.
                tFileToWrite = validateOutputFile(tFileToWrite, HBAConstants.getString("_txt"));
                if(tFileToWrite == null) 
                    bContinue = false;
            } 
            else 
            {
                // getFileFromUser sets this flag only after an approved choice, so a null result
                // with the flag true means the chosen path was refused (a directory, unwritable,
                // or an exception), not cancelled.
                if(dialog.m_bFileSelected == true) 
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("config_invalid_file_selected"), HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
                bContinue = false;
            }
               
            if(bContinue == true) 
            {
                FileOutputStream fos = null;
                try
                {
                    String txtString = null;
                    String sLineSep = null;
                    StringBuffer buffer = new StringBuffer("");
                    txtString = m_ConfirmArea.getText();
                    sLineSep = System.getProperty("line.separator");
                    // Each newline in the summary is replaced by the platform line separator, so
                    // on a system whose separator is two characters, a three-line summary gains
                    // two extra characters.
                    for(int i=0; i < txtString.length(); i++) 
                    {
                        char c=txtString.charAt(i);
                        if(c=='\n') 
                            buffer.append(sLineSep);
                        else 
                            buffer.append(c);
                    }
                    fos = new FileOutputStream(tFileToWrite);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    // getBytes uses the platform default charset, so the bytes written depend on
                    // the machine running the tool.
                    bos.write(buffer.toString().getBytes());
                    bos.flush();
                    fos.flush();
                    bos.close();
                    fos.close();
                }
                catch(Exception ex)
                {
                    // Any failure while opening or writing the file is reported in one generic
                    // error dialog; the partial file, if any, is left in place.
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("config_file_write_failed"), HBAConstants.getString("Config_Changes_Save"), JOptionPane.ERROR_MESSAGE);
                }
                finally
                {
                    // Closes the underlying stream again in case an exception skipped the close
                    // calls above; errors from this close are ignored.
                    try { if (fos != null) fos.close(); } catch (Exception ce) { }
                }
            }
        }
            
        // This routine validates that the file is OK with the User.
        // If the file exists, then asks User if the file should be replaced       
        File validateOutputFile( File outputFile, String reqSuffix ) 
        {
          // Returns null for null input, null when the user declines to overwrite, and otherwise
          // the file, possibly renamed to carry the suffix.
          if( outputFile == null ) 
              return( null );
          // Ensure the filename ends with the requested suffix:
          if( reqSuffix != null && reqSuffix.length() > 0 ) 
          {
            String fileSuffix = outputFile.getName();
            // Case-insensitive check that the suffix occurs at the very end of the name. With a
            // four-character suffix and a ten-character name, the last match must start at index
            // 6; a match anywhere else, or none, makes the code append the suffix to the full
            // path.
            if( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) == -1 ||
                fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase() ) != 
                fileSuffix.length() - reqSuffix.length() )
                outputFile = new File( outputFile.getPath() + reqSuffix );
          }
          if( outputFile == null ) 
              return( null );

          // get confirmation of replace:
          if( outputFile.exists() ) 
          {
            // Starts at 1 so that if the confirm dialog throws, the reply counts as not-yes and
            // the file is refused.
            int reply = 1;
            String messageString= new String( HBAConstants.getString( "would_you_like_to_replace" ) );
            messageString = messageString.concat( outputFile.getName() );
            messageString = messageString.concat( " ?" );
            try 
            {
                reply = JOptionPane.showConfirmDialog( null, messageString, HBAConstants.getString( "file_exists" ), JOptionPane.YES_NO_OPTION );
            } 
            catch( Exception e ) {}
            // YES_OPTION is 0, so only an explicit yes lets an existing file be replaced; no or
            // closing the dialog returns null.
            if( reply != 0 ) 
                return( null );      
          }
          return( outputFile );      
        }// end of method validateOutputFile
      
        // This routine gets the File of choice from the user.            
        File getFileFromUser() 
        {
          File f ;
          // A single filter listing both the lower- and upper-case text extensions, made the
          // default so text files show first.
          FileFilter[] filters = new FileFilter[1];
      
          // The chooser opens in the user's home directory and allows one selection only.
          JFileChooser  chooser = new JFileChooser(System.getProperty("user.home"));
      
          filters[0] = new ExtensionFilter( "Text File (*.TXT)", 
                                                                   new String[] { 
                                                                      HBAConstants.getString("_txt"),
                                                                      HBAConstants.getString("upper_txt") }
                                                                   );
      
          // Need to add some filtering to choosen files/exts->
          chooser.resetChoosableFileFilters();
          for ( int i = 0; i < filters.length; i++ ) 
          {
            chooser.addChoosableFileFilter( filters[i] );
          } 
      
          chooser.setFileFilter(filters[0]);
          chooser.setMultiSelectionEnabled( false );
      
          int result = 0;
          // Cleared before the chooser opens so a cancel leaves it false; savePressed reads it to
          // choose between silence and an error message.
          dialog.m_bFileSelected = false;
      
          result = chooser.showSaveDialog( this );
          // Only an approved selection yields a file:
          if( result == JFileChooser.APPROVE_OPTION ) 
          { 
            dialog.m_bFileSelected = true;
            f = chooser.getSelectedFile();
      
            // Trace calls log the chosen file at the levels given; they do not affect the result.
            Trace.traceAt ( 900, "getSelectedFile returns "+ f);
            
            try 
            {
              Trace.traceAt( 400, "The File Name is: " + f.getName() );
              // If the file exists, check to see that it is both a file and writable:
              if ( f.exists()) 
              {
                // A path that already exists must be a regular, writable file; a path that does
                // not exist yet passes, since the write will create it.
                if (( f.isFile() == false ) || ( f.canWrite() == false)) 
                {
                  Trace.warn(" Error: Invalid file " + f.getName());
                  return( null );
                }
              }
            } 
            catch(Exception ex) 
            {
              // Any exception while checking the file is logged and treated as a refused
              // selection.
              Trace.warn("Got Exception "+ex.toString()+".");
              Trace.warn("Unable to open selected file '"+ chooser.getSelectedFile()+ "'.");
              return( null );
            }
            return( f );
          }
          else 
          { 
            return( null);
          }
        }// end of method getFileFromUser
    }

}
