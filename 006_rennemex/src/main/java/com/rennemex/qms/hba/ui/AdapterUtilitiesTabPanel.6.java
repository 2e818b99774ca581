package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Adapter utilities panel that flashes the option ROM and the boot option ROM. It implements
 * ComResponse so the posted Com requests report back to it.
 */
public class AdapterUtilitiesTabPanel
extends JPanel
implements ComResponse, WaitListener, UpdateFibreNVRAM

{

    private Adapter m_Adapter;
    private Host m_Host;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * The Update Option ROM button has been pushed
     */
    void updateOptionROMjButton_actionPerformed(ActionEvent e) {
        boolean bContinue = true;
        //-----
        // Allow the user to select the OptionROM
        //-----
        if (bContinue) {

            // The request object collects the image chain, security, adapter number and sequence
            // number before it is posted.
            OptionROMRequest optionROM  = new OptionROMRequest();
            JFileChooser   chooser      = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter     fileFilters[]= null;

            // The SBus state is only traced. The same .bin filter is offered either way.
            Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");
                fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                                          new String[] { HBAConstants.getString("_bin"),
                                                                         HBAConstants.getString("upper_bin")
                                                                       }
                                                          )
                                               };
            //
            // Reset the filters
            //
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            // The single .bin filter is made the default, and only one file can be chosen.
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(this);
            if(result == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    //
                    // Check to make sure it is a good file
                    //
                    int  iSize   = 1024*1024;
                    // file.length() is cast to int to size the buffer. Non-Schultz adapters only
                    // continue when it equals iSize, which is 1048576 bytes.
                    byte fullBuffer[] = new byte[(int)file.length()];
                    boolean bSchultz = false;
                    // Adapters whose subsystem IDs mark them as Schultz FCoE HBAs take the CNA
                    // plus Ethernet path. If no subsystem ID is found, this method takes the plain
                    // option ROM path.
                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                    if (null != adapterSubSystemID && adapterSubSystemID.isSchultzFcOEHBA()){
                        bSchultz = true;
                    }
                    // The exact 1 MB size is enforced only for non-Schultz adapters, so a Schultz
                    // image of any size gets through to parsing.
                    if (file.length() != iSize && !bSchultz){
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes" );
                         JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_size_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_size_part_two"), 
                            HBAConstants.getString("invalid_flash_file_size_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The size check runs first. A missing file reports length 0, so on the
                    // non-Schultz path it fails there before this readability check.
                    if (file.canRead() != true) {
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_name_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_name_part_two"), 
                            HBAConstants.getString("invalid_flash_file_name_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //
                    // Read the file into a buffer
                    //
                    {
                        // Read the file in 64K chunks
                        final int iCHUNK = 64 * 1024;

                        FileInputStream stream = new FileInputStream(file);
                        int iReadSize = 0;
                        int iOffset   = 0;
                        // For example, a 100000-byte file gives 1 full chunk plus a remainder of
                        // 34464, so two reads are made: 65536 bytes, then 34464 bytes.
                        int iBuffers  = (int)file.length() / iCHUNK;
                        int iLeft     = (int)file.length() % iCHUNK;

                        // There is a portion of the file left over, account for it.
                        if (iLeft != 0 )
                            iBuffers++;

                        for (int i = 0; i < iBuffers; i++) {

                            // This means that there is leftover to read, and we are at the end of the buffers
                            if (iLeft > 0 && i == iBuffers -1)
                                iReadSize += stream.read(fullBuffer, iReadSize, iLeft);

                            // Otherwise, read the full chunk size
                            else
                                iReadSize += stream.read(fullBuffer, iReadSize, iCHUNK);

                            iOffset += iReadSize;
                        }
                        stream.close();
                    }
                    Com     com = null;
                    boolean bChecked      = true;
                    boolean bValidImage   = true;
                    boolean bValidImageEthernet = true;
                    OptionROMFile optionRom = null;
                    OptionROMFile optionRomEthernet = null;
                    // Schultz images are parsed twice from the same file contents: once as the CNA
                    // image and once as the Ethernet image.
                    if (bSchultz){
                        byte ethFullBuffer[] = new byte[(int)file.length()];
                        // The Ethernet image gets its own copy of the bytes, so the CNA and
                        // Ethernet file objects never share one array.
                        System.arraycopy(fullBuffer,0,ethFullBuffer,0,(int)file.length());
                        optionRom = new CNAOptionROMFile(m_Adapter, fullBuffer);
                        optionRomEthernet = new EthernetOptionROMFile(m_Adapter, ethFullBuffer);
                    } else {
                        optionRom                   = new OptionROMFile(m_Adapter, fullBuffer);
                    }
                    if (bSchultz){
                        // The Ethernet image is checked first. A failure shows the error here, and
                        // the combined check below can show it again.
                        bValidImageEthernet = optionRomEthernet.syncImages();
                        if (!bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } 
                    bValidImage = optionRom.syncImages();
                    bValidImage = optionRom.validateImages();
                    //
                    // Build the chained request data from the real image data
                    //
                    {
                        final int iCHUNK = 64 * 1024;

                        int               iOffset      = 0;
                        // The head of the chain is stored on the request itself, and data walks
                        // forward from it as each chunk is copied.
                        OptionROMData     data         = optionROM.OptionROMData = new OptionROMData();
                        OptionROMData     nextData     = null;
                        fullBuffer = optionRom.getRealData();
						// If getRealData returns null, no chain is built and the image is treated
						// as invalid, so no request is posted.
						if ( fullBuffer != null)
						{	
	                        // Only whole 64K chunks are chained. For example, 1 MB of real data
	                        // gives 16 nodes.
	                        int iBuffers = fullBuffer.length / iCHUNK;
	                        optionROM.OptionROMData.iType = 255;
	                        for (int i = 0; i < iBuffers; i++ ) {
	                            data.iSize = iCHUNK;
	                            System.arraycopy(fullBuffer,iOffset,data.data,0,iCHUNK);
	                            iOffset += iCHUNK;
	                            //
	                            // Set forward
	                            //
	                            if (!((i+1) == iBuffers)){
	                                // A new node is created only when another chunk follows, so
	                                // the last node is never left empty.
	                                data.next = new OptionROMData();
	                                // Every node in the chain carries the same type value as the
	                                // head node.
	                                data.next.iType = 255;
	                                data = data.next;
	                            }
	                        }
	                    }
						else /* null data returned from optionRom.getRealData() */ 
						{
							bValidImage               = false;
						}
                    }
                    if (bSchultz){
                        // On Schultz adapters both the CNA and Ethernet images must be valid
                        // before anything is flashed.
                        if (!bValidImage || !bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } else {
                        if (!bValidImage) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }

                    // Compare VPD Flash Version against the Ethernet option ROM image in cases of
                    // Schultz FC-over-Ethernet HBA and let the user confirm the update
                    if (bSchultz && bChecked) { // If we've bailed out of flash update by now, no need to do below.
                         // The version currently in flash comes from the adapter's VPD data, and
                         // the new version comes from the Ethernet image.
                         byte[] vpdData = ((FibreAdapter)m_Adapter).getVPDData();
                         VPD vpd = new VPD(vpdData);
                         byte[] newVersion = ((EthernetOptionROMFile)optionRomEthernet).getImageVersion();
                         // A result of -1 means the new image is older and 0 means it is the same;
                         // both raise the dialog to a warning. Any other value leaves it
                         // informational.
                         int iValue = vpd.CompareVpdFlashVersionNumber(newVersion);
                         String currentVersionString = vpd.ParseVpdFlashVersionNumber();
                         String newVersionString = vpd.buildVersionString(newVersion);

                         String same = HBAConstants.getString("flash_update_same_message");
                         String older = HBAConstants.getString("flash_update_older_message");
                         String question = HBAConstants.getString("flash_update_question_message");

                         // If the current version can't be parsed from VPD, the message shows the
                         // "Unknown" string instead.
                         if (currentVersionString == null) {
                             currentVersionString = HBAConstants.getString("Unknown");
                         }
                         String message = HBAConstants.getString("flash_update_message_1") +
                                          currentVersionString +
                                          HBAConstants.getString("flash_update_message_2") +
                                          newVersionString +
                                          HBAConstants.getString("flash_update_message_3") ;
                         int iMessageType = JOptionPane.INFORMATION_MESSAGE;
                         if (iValue == -1) {
                             message = message + older;
                             iMessageType = JOptionPane.WARNING_MESSAGE;
                         } else if (iValue == 0) {
                             message = message + same;
                             iMessageType = JOptionPane.WARNING_MESSAGE;
                         }
                         message = message + question;

                         int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                    message,
                                                                    HBAConstants.getString("Flash_Update"),
                                                                    JOptionPane.YES_NO_OPTION,
                                                                    iMessageType);
                         // Closing the dialog counts the same as answering no, and it cancels the
                         // whole update.
                         if ((option == JOptionPane.CANCEL_OPTION) ||
                             (option == JOptionPane.NO_OPTION) ||
                             (option == JOptionPane.CLOSED_OPTION)) {
                                bChecked = false;
                         }
                    }
                    // Only reached when every validation passed and, on Schultz adapters, the user
                    // agreed to the version prompt.
                    if (bChecked) {
                        PasswordDialog  dlg = null;
                        //
                        // Retrieve the security object, or prompt the user
                        //
                        if (m_Host.getSecurityContext() == null) {
                            dlg = new PasswordDialog(m_Host, 
                                         MainFrame.instance(), 
                                         HBAConstants.getString("secure_check_title"),
                                         true, 
                                         optionROM.security);
                             dlg.setLocationRelativeTo(this);
                            dlg.setVisible(true);
                        }
                        else {
                            // retrieve the current security settings
                            optionROM.security = m_Host.getSecurityContext();
                        }
                        //
                        // Start the actual COM request
                        //

                        // Disable the panel while the flash update is in progress.
                        enablePanel(false);

                        // get the adapter id
                        optionROM.iAdapter  = m_Adapter.getAdapterNumber();
                        // Schultz adapters are flashed in two parts: the Ethernet image through
                        // the tracker, then the FC image through this Com. Only this path writes
                        // an audit log entry.
                        if (bSchultz){
                             ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate(m_Host,
                                                                                                        m_Adapter,
                                                                                                        optionRomEthernet,
                                                                                                        optionROM.security);
                             comTracker.issueOptionROMUpdate();
                             // The Ethernet image update has already been issued through the
                             // tracker. This request's sequence number is set 3 past the adapter's
                             // current flash sequence number, while the non-Schultz path uses it
                             // unchanged.
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 3;

                             com = new Com(this, 46, 2, optionROM, 3);
                             // The tracker is attached as the next context object of this request,
                             // so its work stays tied to this Com.
                             com.setNextContextObject(comTracker);  // must be set before the postRequest

                             // record the update in the audit log
                             AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code/FW.");
                        }  else {
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
                              com = new Com(this, 46, 2, optionROM, 3);
                        }
                        //
                        // Bump up the timeout since this is going to take a long time
                        //
                        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
                        // The timeout scales with the adapter's RISC retry count. For example, a
                        // retry count of 8 gives ((8*20)+5)*1000*2 + 60000 = 390000 ms, and a
                        // count of 0 still leaves 70000 ms.
                        int iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2 + (60 * 1000);
                        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
                        // The timeout is set on the host's shared COM object before posting, so it
                        // applies to this request and to anything posted after it.
                        m_Host.getCOM().setClientTimeout(iTimeout);
                        m_Host.getCOM().postRequest(com);
                    }
                }
                catch(Exception ex) {
                    // This catch handles read errors and any exception from building or validating
                    // the images. In every case it ends with an error dialog and no request is
                    // posted.
                    Trace.warn("Unable to open selected file \'" + chooser.getSelectedFile() + "\'.  Exception ex:  " + ex.toString() + ".");
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_open_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_open_part_two"), 
                            HBAConstants.getString("invalid_flash_file_open_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    // The panel is re-enabled here because the failure may come after it was
                    // disabled for the update.
                    enablePanel(true);
                }
            }
        }
    }
	
	/**
     * The Update Boot Option ROM button has been pushed
     */
    void updateBootOptionROMjButton_actionPerformed(ActionEvent e) {
        // This follows the same steps as the full option ROM update: choose a file, check its
        // size, read it, validate it, chain 64K chunks, secure the request and post it.
        boolean bContinue = true;
        //-----
        // Allow the user to select the OptionROM
        //-----
        if (bContinue) {

            OptionROMRequest optionROM  = new OptionROMRequest();
            JFileChooser   chooser      = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            FileFilter     fileFilters[]= null;

            Trace.warn("The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + ".");
                fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("Rennemex_Boot_OptionROM_File_BIN"),
                                                          new String[] { HBAConstants.getString("_bin"),
                                                                         HBAConstants.getString("upper_bin")
                                                                       }
                                                          )
                                               };
            //
            // Reset the filters
            //
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(this);
            if(result == JFileChooser.APPROVE_OPTION) {
                File file = null;
                try {
                    file = chooser.getSelectedFile();
                    //
                    // Check to make sure it is a good file
                    //
                    int  iSize   = 256*1024;
                    // 256K is exactly 4 chunks of 64K, so a valid non-Schultz boot file needs no
                    // remainder read.
                    byte fullBuffer[] = new byte[(int)file.length()];
                    boolean bSchultz = false;

                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
                    if (null == adapterSubSystemID || adapterSubSystemID.isSchultzFcOEHBA()){
                        bSchultz = true;
                    }
                    // The exact 256K (262144 byte) size is enforced only when bSchultz is false.
                    if (file.length() != iSize && !bSchultz) {
                        Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes" );
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_one") + 
                                file.getName() + 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_two"), 
                                HBAConstants.getString("invalid_boot_flash_file_size_part_title") + 
                                m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (file.canRead() != true) {
                        Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_one") + 
                                file.getName() + 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_two"), 
                                HBAConstants.getString("invalid_boot_flash_file_name_part_title") + 
                                m_Adapter.getHardwareType(),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //
                    // Read the file into a buffer
                    //
                    {
                        // Read the file in 64K chunks
                        final int iCHUNK = 64 * 1024;

                        FileInputStream stream = new FileInputStream(file);
                        int iReadSize = 0;
                        int iOffset   = 0;
                        int iBuffers  = (int)file.length() / iCHUNK;
                        int iLeft     = (int)file.length() % iCHUNK;

                        // There is a portion of the file left over, account for it.
                        if (iLeft != 0 )
                            iBuffers++;

                        for (int i = 0; i < iBuffers; i++) {

                            // This means that there is leftover to read, and we are at the end of the buffers
                            if (iLeft > 0 && i == iBuffers -1)
                                iReadSize += stream.read(fullBuffer, iReadSize, iLeft);

                            // Otherwise, read the full chunk size
                            else
                                iReadSize += stream.read(fullBuffer, iReadSize, iCHUNK);

                            iOffset += iReadSize;
                        }
                        stream.close();
                    }
                    Com     com = null;
                    boolean bChecked      = true;
                    boolean bValidImage   = true;
                    boolean bValidImageEthernet = true;
                    OptionROMFile optionRom = null;
                    OptionROMFile optionRomEthernet = null;
                    if (bSchultz){
                        byte ethFullBuffer[] = new byte[(int)file.length()];
                        System.arraycopy(fullBuffer,0,ethFullBuffer,0,(int)file.length());
                        optionRom = new CNAOptionROMFile(m_Adapter, fullBuffer);
                        optionRomEthernet = new EthernetOptionROMFile(m_Adapter, ethFullBuffer);
                    } else {
                        optionRom                   = new OptionROMFile(m_Adapter, fullBuffer);
                    }
                    if (bSchultz){
                        bValidImageEthernet = optionRomEthernet.syncImages();
                        if (!bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("IncorrectBIOSFileError"),
                                    HBAConstants.getString("IncorrectBIOSFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }
                    bValidImage = optionRom.syncImages();
                    bValidImage = optionRom.validateImages();
                    
                    // Build the chained request data from the real image data
                    {
                        final int iCHUNK = 64 * 1024;

                        int               iOffset  = 0;
                        // The head of the boot chain is stored on the request. Every node uses
                        // type 7, where the full flash update uses 255.
                        OptionROMData     data     = optionROM.OptionROMData = new OptionROMData();
                        OptionROMData     nextData = null;
                        fullBuffer = optionRom.getRealData();
                        int iBuffers = fullBuffer.length /iCHUNK;
                        optionROM.OptionROMData.iType = 7;
                        for (int i = 0; i < iBuffers; i++ ) {
                            data.iSize = iCHUNK;
                            System.arraycopy(fullBuffer,iOffset,data.data,0,iCHUNK);
                            iOffset += iCHUNK;
                            //
                            // Set forward
                            //
                            if (!((i+1) == iBuffers)){
                                data.next = new OptionROMData();
                                data.next.iType = 7;
                                data = data.next;
                            }
                        }
                    }
                    if (bSchultz){
                        if (!bValidImage || !bValidImageEthernet) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("InvalidBootOptionROMFileError"),
                                    HBAConstants.getString("InvalidBootOptionROMFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    } else {
                        if (!bValidImage) {
                            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                    HBAConstants.getString("InvalidBootOptionROMFileError"),
                                    HBAConstants.getString("InvalidBootOptionROMFileTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }
                    }
                    if (bChecked) {
                        PasswordDialog  dlg = null;
                        //
                        // Retrieve the security object, or prompt the user
                        //
                        if (m_Host.getSecurityContext() == null) {
                            dlg = new PasswordDialog(m_Host, 
                                    MainFrame.instance(), 
                                    HBAConstants.getString("secure_check_title"),
                                    true, 
                                    optionROM.security);
                            dlg.setLocationRelativeTo(this);
                            dlg.setVisible(true);
                        }
                        else {
                            // retrieve the current security settings
                            optionROM.security = m_Host.getSecurityContext();
                        }
                        //
                        // Start the actual COM request
                        //
                        optionROM.iAdapter  = m_Adapter.getAdapterNumber();
                        // Schultz boot updates also go through the tracker first, created here
                        // with its extra true argument, and only this path writes an audit log
                        // entry.
                        if (bSchultz){
                             ComTrackerSchultzFlashUpdate comTracker = new ComTrackerSchultzFlashUpdate(m_Host,
                                             m_Adapter,
                                             optionRomEthernet,
                                             optionROM.security,
                                             true);
                             comTracker.issueOptionROMUpdate();
                             // This boot path adds 1 to the flash sequence number, not the 3 used
                             // by the full flash update. Keep each offset with its own tracker
                             // call.
                             optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 1;

                             com = new Com(this, 46, 2, optionROM, 3);
                             com.setNextContextObject(comTracker);  // must be set before the postRequest

                             // record the update in the audit log
                             AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code.");
                        } else {
                            optionROM.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
                            com = new Com(this, 46, 2, optionROM, 3);

                        }
                        // The panel is disabled after the request is built and before it is
                        // posted.
                        enablePanel(false);
                        //
                        // Bump up the timeout since this is going to take a long time
                        //
                        FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
                        // This uses the same timeout formula as the full flash update. For
                        // example, a retry count of 8 gives 390000 ms.
                        int iTimeout = ((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2 + (60 * 1000);
                        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
                        m_Host.getCOM().setClientTimeout(iTimeout);
                        m_Host.getCOM().postRequest(com);
                    }
                }
                catch(Exception ex) {
                    Trace.warn("Unable to open selected file \'" + chooser.getSelectedFile() + "\'.  Exception ex:  " + ex.toString() + ".");
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                            HBAConstants.getString("invalid_flash_file_open_part_one") + 
                            file.getName() + 
                            HBAConstants.getString("invalid_flash_file_open_part_two"), 
                            HBAConstants.getString("invalid_flash_file_open_part_title") + 
                            m_Adapter.getHardwareType(),
                            JOptionPane.ERROR_MESSAGE);
                    enablePanel(true);
                }
            }
        }
    }

}
