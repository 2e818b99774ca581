/*
 * Gathers diagnostic files from every connected host that is not a ProtoHost and packs them into
 * one collect.zip. actionPerformed has each such host save an XML file and a text file, recreates
 * a "collect" folder in the directory named by the system property whose key HBAConstants supplies
 * under "user_home", and copies those files into it along with the event-viewer log and the audit
 * log. It then zips the folder, queues a result dialog, and deletes the folder and the per-host
 * files. createButton and createMenuItem both register this object as their listener, so either
 * control runs the same collection. Any exception is caught and traced, so a run that fails before
 * the dialog is queued shows no dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.SelectListener;
import com.rennemex.util.EventManager;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * CollectAction is in charge of collection all of the log files and configurations from
 * all managed hosts.
 * 
 */
public class CollectAction implements QAction 
{
    /**
     * Create the actual collect button.
     * 
     * @return JButton The collect button.
     */
    public JButton createButton()
    {
        // The resting icon is the disabled-look image, and the collect image appears only as the
        // rollover icon.
        JButton b = new JButton(HBAConstants.getString("collect"));
        b.setRolloverIcon(SkinConstants.COLLECT_LOG_IMAGE);
        b.setIcon(SkinConstants.COLLECT_LOG_DISABLE_IMAGE);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setHorizontalAlignment(SwingConstants.CENTER);
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setMargin(new Insets(2,2,2,2));
        b.setAlignmentY(Component.CENTER_ALIGNMENT);
        // Clicking the button does not pull keyboard focus to it.
        b.setRequestFocusEnabled(false);
        b.setToolTipText(HBAConstants.getString("Collect_Application"));
        // A click on the button runs actionPerformed on this same object.
        b.addActionListener(this);
        
        // The rollover listener handles mouse events and the select listener handles key events,
        // and both are given the button they act on.
        RolloverListener roll = new RolloverListener(b);
        SelectListener select = new SelectListener(b);
        b.addMouseListener(roll);
        b.addKeyListener(select);

        return b;
    }    
    
    /**
     * Create the collect menu item.
     * 
     * @return JMenuItem Create the menu item
     */
    public JMenuItem createMenuItem()
    {
        // The menu item shares the button's listener, so both start the identical collection.
        JMenuItem item = new JMenuItem(HBAConstants.getString("Collect_Name"));
        item.addActionListener(this);
        return item;
    }
    
    /**
     * Perform the action, actually collect the log files and configurations.
     * 
     */
    public void actionPerformed(ActionEvent e)
    {
        String[] files = null;
        String[] textFiles = null;
        // When no ConnectionManager instance exists, the whole body is skipped: no files are
        // written and no dialog is shown.
        ConnectionManager connectionManager = ConnectionManager.instance();
        
        try
        {
            if(connectionManager != null)
            {
                Host host = null;
                String fileNameString = null;
                String fileTextNameString = null;
                // A host list of zero length still creates the folder, copies the two logs and
                // builds the zip.
                Host[] hosts = ConnectionManager.instance().getHostList();
                int iCount = hosts.length;
                
                //Allocate the file names for the xml and text files.
                files = new String[hosts.length];
                // Both arrays are index-aligned with hosts. Slots for skipped hosts stay null, and
                // the copy and cleanup loops use that null to skip them.
                textFiles = new String[hosts.length];
                
                //Get the xml and text files for all attached hosts.
                for(int i = 0; i < iCount; i++)
                {
                    host = hosts[i];
                    // ProtoHost entries are left out, so their slots in files and textFiles remain
                    // null.
                    if(host instanceof ProtoHost == false)
                    {
                        // saveToFile returns the path of the file it wrote, and that path is later
                        // copied into the folder and finally deleted.
                        fileNameString = host.saveToFile(false);
                        files[i] = fileNameString;
    
                        fileTextNameString = host.saveToTextFile(false);
                        textFiles[i] = fileTextNameString;
                    }
                }
                
                //Make the temporary directory for the collect data.
                File dir = new File(System.getProperty(HBAConstants.getString("user_home")) +
                                    System.getProperty("file.separator") +
                                    "collect");
                
                //Make the directory if we need to, otherwise empty the directory.
                if(!dir.exists())
                {
                    // A failed mkdir is only traced. The run continues, and each copy into the
                    // missing folder then fails and is traced on its own.
                    boolean result = dir.mkdir();
                    if(result == false)
                    {
                        Trace.warn("Unable to make the directory:  '" + dir + "'.");
                    }
                }
                else
                {
                    //Empty the directory.
                    DriverUpdate.deleteDirectory(dir);
                    
                    // The folder is created again after the delete call, which clears any data
                    // left from an earlier run. A false result only produces a warning.
                    boolean result = dir.mkdir();
                    if(result == false)
                    {
                        Trace.warn("Unable to remake the directory:  '" + dir + "'.");
                    }
                }
    
                File src = null;
                File dst = null;
                
                //Copy the files to the directory.
                for(int i = 0; i < iCount; i++)
                {
                    // Only files[i] is tested, so the text-file copy below assumes textFiles[i] is
                    // set whenever files[i] is.
                    if(files[i] == null) continue;
                    //copy the xml file
                    src = new File(files[i]);
                    // The copy keeps the source's base name. For example, a source at /tmp/h1.xml
                    // lands at <home>/collect/h1.xml.
                    dst = new File(System.getProperty(HBAConstants.getString("user_home")) +
                                   System.getProperty("file.separator") + "collect" +
                                   System.getProperty("file.separator") + src.getName());
                    // A failed copy is traced and the loop moves on, so the zip can hold fewer
                    // files than the number of hosts.
                    boolean result = Utilities.copyFile(src,dst);
                    if(result == false)
                    {
                        Trace.warn("Unable to copy file:  '" + src + "' to dst:  '" + dst + "'.");
                    }
                    
                    //copy the text file
                    src = new File(textFiles[i]);
                    dst = new File(System.getProperty(HBAConstants.getString("user_home")) +
                                   System.getProperty("file.separator") + "collect" +
                                   System.getProperty("file.separator") + src.getName());                                    
                    result = Utilities.copyFile(src,dst);
                    if(result == false)
                    {
                        Trace.warn("Unable to copy file:  '" + src + "' to dst:  '" + dst + "'.");
                    }                
                }
    
                //Copy event viewer log to the directory.
                src = new File(EventManager.instance().getFile());
                // The event-viewer log path comes from EventManager and is copied under its own
                // base name.
                dst = new File(System.getProperty(HBAConstants.getString("user_home")) +
                               System.getProperty("file.separator") + "collect" + 
                               System.getProperty("file.separator") + src.getName());                
                boolean result = Utilities.copyFile(src, dst);
                if(result == false)
                {
                    Trace.warn("Unable to copy file:  '" + src + "' to dst:  '" + dst + "'.");
                } 
                
                //Copy the audit log to the directory.
                src = new File(Event_HBAManager.instance().getFile());
                // The audit log path comes from Event_HBAManager and is copied the same way.
                dst = new File(System.getProperty(HBAConstants.getString("user_home")) +
                               System.getProperty("file.separator") + "collect" +
                               System.getProperty("file.separator") + src.getName());                
                result = Utilities.copyFile(src,dst);
                if(result == false)
                {
                    Trace.warn("Unable to copy file:  '" + src + "' to dst:  '" + dst + "'.");
                }                
                
                //Make file to contain the collect directory + files.
                File collectFile = new File(System.getProperty(HBAConstants.getString("user_home")) +
                                            System.getProperty("file.separator") + "collect.zip");                                   
                // This flag is passed unchanged to compress_files.
                boolean buildZipFile = false;
                
                //Remove the existing zip file.
                if(collectFile.exists())
                {
                    // Any collect.zip from an earlier run is removed first. The delete result is
                    // not checked.
                    collectFile.delete();
                }
                
                //Zip up the contents of the directory.
                boolean compressOk = Utilities.compress_files(collectFile, dir, buildZipFile);
                
                // The dialogs are posted with invokeLater, so they are queued and shown only after
                // this method returns. By then the folder and host files below have already been
                // deleted.
                if(compressOk == false)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane.showMessageDialog(
                                MainFrame.instance(),
                                HBAConstants.getString("Collect_Change"),
                                HBAConstants.getString("Collect_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            JOptionPane.showMessageDialog(
                                MainFrame.instance(),
                                HBAConstants.getString("Collect_Change_Complete") + collectFile.getAbsoluteFile().toString(),
                                HBAConstants.getString("Collect_Complete"),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                    });
                }
                
                //Cleanup the directory.
                DriverUpdate.deleteDirectory(dir);
                
                // Only the per-host files are deleted here, while collect.zip is kept. The null
                // check skips the ProtoHost slots.
                for(int i = 0, len = iCount; i < len; i++)
                {
                    if(files[i] == null) continue;
                    File file = new File(files[i]);
                    file.delete();
                    // deleteOnExit is also registered on each file, so a later deletion is
                    // attempted when the JVM exits.
                    file.deleteOnExit();
            
                    file = new File(textFiles[i]);
                    file.delete();
                    file.deleteOnExit();
                }
            }
        }
        catch(Exception ex)
        {
            //Trace the exception.
            Trace.warn("Unable to collect detailed configuration/log information.  Exception:  " + ex.toString() + ".");            
        }
    }
}
