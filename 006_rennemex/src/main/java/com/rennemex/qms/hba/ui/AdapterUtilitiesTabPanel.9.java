package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class AdapterUtilitiesTabPanel extends JPanel implements ComResponse, 
   WaitListener, UpdateFibreNVRAM
{
   private Adapter m_Adapter;
   private Host m_Host;

   /**
    * The start methods and CancelButtonPressed change com only while holding this object's lock.
    */
   protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();

   /**
    * Must be set before any start method or CancelButtonPressed runs, since each calls setVisible
    * on it.
    */
   protected WaitForGetJDialog m_WaitForGetJDialog = null;
   private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

   boolean m_bValidBIOSFileName = true;

   JButton updateNVRAMjButtonEx = new javax.swing.JButton();
   JComboBox m_TemplatejComboBox = new JComboBox();
   JCheckBox m_TemplatejCheckBox = new JCheckBox();

   /**
    * Writes a 512-byte NVRAM image built from nvramDefaults; bDefaults marks the request with
    * iReserved = 1. Every path that posts nothing re-enables the panel.
    */
   void updateNVRAMjButtonEx(byte nvramDefaults[], boolean bDefaults) {
      boolean bContinue = true;

      // warn of true intent for updating NVRAM
      if (Options.isDisplayWarningsEnabled()) {
         FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(),
            HBAConstants.getString("Update_NVRAM_Title") + m_Host.getHostName(), true, m_Host);
         dlg.setLocationRelativeTo(this);

         dlg.setVisible(true);
         bContinue = dlg.shouldContinue();
         dlg.dispose();
      }

      if (bContinue) {
         try {
            NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(m_Adapter);

            RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
            boolean bAdapterTypeCheck = false;
            // The compatibility check runs only when this property equals "true", ignoring case.
            if (Utilities.getProperty(HBAConstants.getString("node_option_adapter_type_check"))
               .equalsIgnoreCase("true")) {
               bAdapterTypeCheck = true;
            }
            byte dataByteBuffer[] = nvramDefaults;

            // if the user wants the adapter types checked for compatibilty
            if (bAdapterTypeCheck) {
               // convert the byte array to string vector
               NVRAMByteToFile tNVRAMByteToFile = new NVRAMByteToFile();
               tNVRAMByteToFile.setBuffer(dataByteBuffer);
               tNVRAMByteToFile.setDefFileAttributes(m_Adapter);
               int convertReply = tNVRAMByteToFile.convertnowrite();
               if (convertReply != 0) {
                  bContinue = false;

                  dataByteBuffer = null;

                  nVRAMFileToByte.SetErrMsg("Invalid NVRAM defaults.");
               }

               // Validation runs even when conversion failed. If both fail, this message replaces
               // the earlier one.
               int validateReply = tNVRAMByteToFile.validateAdapterToVectorStrings();
               if (validateReply != 0) {
                  bContinue = false;

                  dataByteBuffer = null;

                  nVRAMFileToByte.SetErrMsg("Invalid SSDID/SSVID for current HBA.");
               }
            }

            // The buffer is null if nvramDefaults was null or either check failed.
            if (dataByteBuffer == null) {
               JOptionPane.showMessageDialog(this, nVRAMFileToByte.GetErrMsg(), HBAConstants
                  .getString("nvram_data_null_title"), JOptionPane.ERROR_MESSAGE);
               enablePanel(true);
            }
            else {

               // The whole input array is copied, so rawNVRAMEx.data must be at least as long as
               // dataByteBuffer.
               System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);
               nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

               rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;
               rawNVRAMEx.iSize = 512;
               if (bDefaults) {
                  rawNVRAMEx.iReserved = 1;
               }

               Com com = new Com(this, 50, 2, rawNVRAMEx, 3);
               com.setContextObject(new Object());

               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAMEx.security = m_Host.getSecurityContext();
               }

               // The panel stays disabled after posting; it is not re-enabled here.
               enablePanel(false); // disable the task panel on all updates
               m_Host.getCOM().postRequest(com);
            }

         } catch (Exception ex) {
            Trace.warn("Got Exception " + ex.toString() + ".");

            enablePanel(true);
         }
      }
      else {
         enablePanel(true);
      }
   }

   /**
    * Saves a PRawFCodeReply image on Solaris SPARC/x86, Linux PPC and Mac OS X hosts, and a
    * PRawFlashReply image otherwise. Solaris x86 gets FCode data but the bin filter and suffix.
    * Returns true only after the file is written and closed.
    */
   boolean writeFlashFCodeToFile(Object oFlashFCode) {
      Trace.traceAt(600, "in writeFlashFCodeToFile");

      JFileChooser chooser;

      chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      FileFilter[] fileFilters = null;
      String tSuffix = null;
      if (m_Host.isSolarisSparcHost() || m_Host.isMacOSXHost() || m_Host.isLinuxPPCHost()) {
         fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
            .getString("Rennemex_fcode_File_PROM"), new String[] {
            HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") }) };
         tSuffix = HBAConstants.getString("_prom");
      }
      else {
         fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
            .getString("Rennemex_flash_File_BIN"), new String[] {
            HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") }) };
         tSuffix = HBAConstants.getString("_bin");
      }
      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; ++i) {
         chooser.addChoosableFileFilter(fileFilters[i]);
      }

      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      int result = JFileChooser.CANCEL_OPTION;
      boolean bFileSavedOK = false;

      // Keeps prompting until a save succeeds or the user stops approving. A null from
      // validateOutputFile (overwrite declined) reopens the chooser.
      while (!bFileSavedOK && ((result = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION)) {
         File file = chooser.getSelectedFile();

         file = this.validateOutputFile(file, tSuffix);

         if (file == null) {
            continue;
         }

         // An existing read-only file ends the loop with result still APPROVE_OPTION. The method
         // then returns false without clearing m_bValidBIOSFileName.
         if (file.exists() && !file.canWrite()) {
            break;
         }
         FileOutputStream myFileOutputStream = null;
         try {
            myFileOutputStream = new FileOutputStream(file);
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): myFileOutputStream creation failed, exception: "
               + e + e.toString() + ".");
            e.printStackTrace();

            return false;
         }
         // Exactly iSize bytes are written whatever the reply holds: 131072 (128 KiB), or 196608
         // (192 KiB) for SBus boards. A shorter data array makes write throw, which returns false.
         int iSize = 131072;
         byte[] byFData = null;
         if (m_Host.isSolarisSparcHost() || m_Host.isSolarisx86Host() || m_Host.isLinuxPPCHost()
            || m_Host.isMacOSXHost()) {
            if (((FibreAdapter) m_Adapter).isSBus()) { // larger image for SBus boards
               iSize = 196608;
            }
            else {
               iSize = 131072;
            }

            if (oFlashFCode != null && oFlashFCode instanceof PRawFCodeReply
               && ((PRawFCodeReply) oFlashFCode).value != null)
               byFData = ((PRawFCodeReply) oFlashFCode).value.data;
         }
         else {
            if (oFlashFCode != null && oFlashFCode instanceof PRawFlashReply
               && ((PRawFlashReply) oFlashFCode).value != null)
               byFData = ((PRawFlashReply) oFlashFCode).value.data;
         }
         if (byFData == null) {
            return false;
         }

         try {
            myFileOutputStream.write(byFData, 0, iSize);
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): write failed, exception: " + e + e.toString()
               + ".");
            e.printStackTrace();

            return false;
         }

         try {
            myFileOutputStream.close();
            bFileSavedOK = true;
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): close failed, exception: " + e + e.toString()
               + ".");
            e.printStackTrace();

            return false;
         }
      } // process the input to the chooser
      // Only a cancel clears this flag; nothing here sets it back to true.
      if (result != JFileChooser.APPROVE_OPTION) {
         m_bValidBIOSFileName = false; // user cancelled save
      }
      Trace.traceAt(600, "out writeFlashFCodeToFile"); 
      return bFileSavedOK;
   }

   /**
    * oOptionROM must be a POptionROMResponse. Its OptionROMData chunks form a linked list, and
    * each contributes its first iSize bytes.
    */
   boolean writeOptionROMToFile(Object oOptionROM) {
      Trace.traceAt(600, "in writeOptionROMToFile");
      POptionROMResponse response = (POptionROMResponse) oOptionROM;
      OptionROMData data = response.value.OptionROMData;

      JFileChooser chooser;

      chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      FileFilter[] fileFilters = null;
      String tSuffix = null;

      fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants
         .getString("Rennemex_Optionrom_File"), new String[] { HBAConstants.getString("_bin"),
         HBAConstants.getString("upper_bin") }) };
      tSuffix = HBAConstants.getString("_bin");

      chooser.resetChoosableFileFilters();
      for (int i = 0; i < fileFilters.length; ++i) {
         chooser.addChoosableFileFilter(fileFilters[i]);
      }

      chooser.setFileFilter(fileFilters[0]);
      chooser.setMultiSelectionEnabled(false);
      int result = JFileChooser.CANCEL_OPTION;
      boolean bFileSavedOK = false;

      while (!bFileSavedOK && ((result = chooser.showSaveDialog(this)) == JFileChooser.APPROVE_OPTION)) {
         File file = chooser.getSelectedFile();

         file = this.validateOutputFile(file, tSuffix);

         if (file == null) {
            continue;
         }

         if (file.exists() && !file.canWrite()) {
            break;
         }
         try {
            // createNewFile does nothing for an existing file; opening the FileOutputStream
            // truncates it.
            if (file.exists()) {
               file.createNewFile();
            }
            FileOutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.
               findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                  m_Adapter.getSubSystemVendorID());

            // Schultz FCoE adapters skip the first 2097152 bytes (2 MiB): a chunk is written only
            // when the bytes counted before it already reach 2 MiB. With 1 MiB chunks, the first
            // two are skipped and the third is written.
            boolean bSchultz = false;
            if ((null != adapterSubSystemID) &&
               adapterSubSystemID.isEnabled() && adapterSubSystemID.isSchultzFcOEHBA()) {
               bSchultz = true;
            }
            int iTotalSize = 0;
            while (data != null) {
               if (bSchultz) {
                  if (iTotalSize >= 2097152) {
                     bos.write(data.data, 0, data.iSize);
                  }
               }
               else {
                  bos.write(data.data, 0, data.iSize);
               }
               iTotalSize += data.iSize;
               // On 8G adapters the loop stops once the running total reaches 3145728 bytes (3
               // MiB) for Schultz or 1048576 bytes (1 MiB) otherwise. The test runs after the
               // chunk is written, so a chunk that crosses the limit is written in full. For
               // Schultz with 1 MiB chunks, only the 2–3 MiB chunk reaches the file.
               if ((null != adapterSubSystemID) &&
                  adapterSubSystemID.isEnabled() && adapterSubSystemID.is8GHBA()) {
                  if (bSchultz) {
                     if (iTotalSize >= 3145728) {
                        break;
                     }
                  }
                  else {
                     if (iTotalSize >= 1048576) {
                        break;
                     }
                  }
               }
               data = data.next;
            }
            bos.flush();
            bos.close();
            os.close();
            bFileSavedOK = true;
         } catch (Exception e) {
            Trace.warn("writeFlashFCodeToFile(): write failure failed, exception: " + e + e
               .toString() + ".");
            e.printStackTrace();

            return false;
         }
      } // process the input to the chooser
      if (result != JFileChooser.APPROVE_OPTION) {
         m_bValidBIOSFileName = false; // user cancelled save
      }
      Trace.traceAt(600, "out writeOptionROMToFile");
      return bFileSavedOK;
   }

   // this is invoked if the user cancels the COM dialog
   public void CancelButtonPressed() {
      synchronized (m_tCurrentActiveGetComWrapper) {
         // dismiss the WaitDialog
         m_WaitForGetJDialog.setVisible(false);
         // nullify the current active COM Get
         m_tCurrentActiveGetComWrapper.com = null;
         // re-enable the MainTabPanel
         enablePanel(true);
      }
   }

   // returns the fully-qualified default file name
   String getDefFileName() {
      return new String("c:\\temp\\sample.def");
   }

   // validates and creates the output file
   File validateOutputFile(File outputFile, String reqSuffix) {
      if (outputFile == null) {
         return null; // user cancelled this options
      }

      if (reqSuffix != null && reqSuffix.length() > 0) {
         String fileSuffix = outputFile.getName();

         if (fileSuffix.toLowerCase()
            .lastIndexOf(reqSuffix.toLowerCase()) == -1 ||
            fileSuffix.toLowerCase()
               .lastIndexOf(reqSuffix.toLowerCase()) != fileSuffix.length() -
            reqSuffix.length()) {
            // add the file suffix to the filename
            outputFile = new File(outputFile.getPath() + reqSuffix);
         }
      }
      if (outputFile == null) {
         return null; // user cancelled this options
      }

      if (outputFile.exists()) {
         int reply = JOptionPane.NO_OPTION;
         String messageString = new String(HBAConstants.getString("would_you_like_to_replace"));

         messageString = messageString.concat(outputFile.getName());
         messageString = messageString.concat(HBAConstants.getString("question"));

         try {
            // An exception from the dialog leaves reply at NO_OPTION, which counts as declining
            // the overwrite.
            reply = JOptionPane.showConfirmDialog(null, messageString, HBAConstants.getString(
               "file_exists"), JOptionPane.YES_NO_OPTION);
         } catch (Exception e) {
         }

         if (reply != JOptionPane.YES_OPTION) {
            return null; // user cancelled this option
         }
      }
      return outputFile;
   }

   /**
    * Posts function 51 for the selected adapter. The chosen OEM name rides along as the context
    * object so the reply can still see it. The order is post, disable the panel, then show the
    * wait dialog.
    */
   void startTemplateSaveRawNVRAMExReply() {
      String oemString = (String) m_TemplatejComboBox.getSelectedItem();
      String ispString = null;

      synchronized (m_tCurrentActiveGetComWrapper) {
         RawAdapterRequest tRequest = new RawAdapterRequest();

         tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

         int iRequestFunction = 51;

         m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2, tRequest, 2);

         // we need to hold on to the string for when we get the reply
         m_tCurrentActiveGetComWrapper.com.setContextObject(oemString);

         // post to the current task list and start the getComObject
         m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
         // disable the task panel on this update
         enablePanel(false);
         // enable the dialog
         m_WaitForGetJDialog.setVisible(true);
      }
   }

   /**
    * Same as startTemplateSaveRawNVRAMExReply but with request function 39.
    */
   void startTemplateSaveRawNVRAMReply() {
      String oemString = (String) m_TemplatejComboBox.getSelectedItem();
      String ispString = null;

      synchronized (m_tCurrentActiveGetComWrapper) {
         RawAdapterRequest tRequest = new RawAdapterRequest();

         tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();

         int iRequestFunction = 39;

         m_tCurrentActiveGetComWrapper.com = new Com(this, iRequestFunction, 2, tRequest, 2);

         // we need to hold the string for when we get the reply
         m_tCurrentActiveGetComWrapper.com.setContextObject(oemString);

         // post to the current task list and start the getComObject
         m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);
         // disable the task panel on this update
         enablePanel(false);
         // enable the dialog
         m_WaitForGetJDialog.setVisible(true);
      }
   }

   /**
    * Returns 0 when a template was applied and the write posted, -1 on any exception, -5 when the
    * entry could not be read into a buffer, and -7 when no entry matched. ispString must have at
    * least 3 characters, because the path is built before the try block.
    */
   int findTemplate(byte[] oriData, String oemString, String ispString) {
      String fileToFindString;
      boolean bFileFound = false;
      boolean b2G = false;

      // The 2G flag picks both the template applier and the write request. 2G uses RawFibreNVRAM
      // with function 16 and sets no iSize; the others use RawFibreNVRAMEx with function 50 and
      // iSize 512.
      if (ispString.indexOf("2312") != -1 || ispString.indexOf("2300") != -1 || ispString
         .indexOf("2310") != -1 || ispString.indexOf("2322") != -1) {
         b2G = true;
      }
      if (ispString.indexOf("2310") != -1) {
         ispString = "ISP2300";
      }
      if (oemString.equalsIgnoreCase("RenneMex")) {
         oemString = "QLGC";
      }

      // With ispString "ISP2312" and oemString "RenneMex" this builds
      // "templates/ISP2312/QLGC2312.dat". Any ISP string containing 2310 has already become
      // "ISP2300", giving "templates/ISP2300/QLGC2300.dat".
      fileToFindString = new StringBuffer().append("templates/").append(ispString).append("/")
         .append(oemString).append((Object) ispString.subSequence(3, ispString.length()))
         .append(".dat").toString();

      try {
         ZipFile tZipFile = new ZipFile(DEF_FILE_ZIP);

         if (tZipFile == null) {
            return -5;
         }

         Enumeration fileEnumeration = tZipFile.entries();

         ZipEntry currZipEntry = null;
         InputStream tUnzipStream = null;
         byte[] buffer = null;
         int bytesRead = 0;
         int offset = 0;

         while (!bFileFound && fileEnumeration.hasMoreElements()) {
            offset = 0;
            currZipEntry = (ZipEntry) fileEnumeration.nextElement();

            if (currZipEntry.isDirectory())
               continue;

            Trace.warn(new StringBuffer().append("Found Zip entry name:  ").append(currZipEntry
               .getName()).append(".").toString());

            Trace.warn(new StringBuffer().append("Looking for Zip entry name:  ").append(
               fileToFindString).append(".").toString());

            // Entry names are compared ignoring case. Only the first match is used, and the loop
            // ends with the break after it.
            if (currZipEntry.getName().equalsIgnoreCase(fileToFindString)) {
               tUnzipStream = tZipFile.getInputStream(currZipEntry);
               bFileFound = true;

               NVRAMFileToByte ftb = new NVRAMFileToByte(m_Adapter);
               buffer = ftb.GetByteBufferFromStream(tUnzipStream,
                  m_Adapter.getSerialNumber(), false);
               if (buffer == null) {
                  return -5;
               }
            }
            else {
               continue;
            }

            // if it is not a 2G Isp, apply the template here.
            if (!b2G) {
               // oriData is copied into the request only after applyTemplate returns.
               NVRAMTemplateUtilities.applyTemplate(oriData, buffer);

               // write the template to Chip.
               RawFibreNVRAMEx rawNVRAMEx = new RawFibreNVRAMEx();
               System.arraycopy(oriData, 0, rawNVRAMEx.data, 0, oriData.length);

               rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;
               rawNVRAMEx.iSize = 512;

               Com com = new Com(this, 50, 2, rawNVRAMEx, 3);
               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAMEx.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAMEx.security = m_Host.getSecurityContext();
               }

               enablePanel(false); // disable the task panel
               m_Host.getCOM().postRequest(com);
            }
            else { // is 2G, apply the template there.

               NVRAM2GTemplateUtilities.applyTemplate(ispString, oriData, buffer);

               // write the template to Chip.
               RawFibreNVRAM rawNVRAM = new RawFibreNVRAM();
               System.arraycopy(oriData, 0, rawNVRAM.data, 0, oriData.length);

               rawNVRAM.iAdapterNumber = m_Adapter.getAdapterNumber();
               rawNVRAM.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;

               Com com = new Com(this, 16, 2, rawNVRAM, 3);
               // check for security access
               if (m_Host.getSecurityContext() == null) {
                  PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                     HBAConstants.getString("secure_check_title"), true, rawNVRAM.security);
                  dlg.setLocationRelativeTo(this);

                  dlg.setVisible(true);
               }
               else {
                  // get the credentials for the command
                  rawNVRAM.security = m_Host.getSecurityContext();
               }

               enablePanel(false); // disable the task panel
               m_Host.getCOM().postRequest(com);
            }
            // The entry stream is closed only after the write request has been posted.
            tUnzipStream.close();

            break;
         }
         tZipFile.close();
      } catch (Exception e) {
         Trace.warn("initDefArray(): Exception in main loop" + e + e.toString() + ".");

         e.printStackTrace();
         return -1;
      }
      if (!bFileFound) {
         return -7;
      }
      return 0;
   }

   /**
    * The template list is usable only while the checkbox is selected.
    */
   void m_TemplatejCheckBox_actionPerformed(ActionEvent e) {
      if (m_TemplatejCheckBox.isSelected()) {
         m_TemplatejComboBox.setEnabled(true);
      }
      else {
         m_TemplatejComboBox.setEnabled(false);
      }
   }

   /**
    * Resolved once, when the class is initialised.
    */
   static final String DEF_FILE_ZIP = new String(HBAConstants.getString("NVRAM_DEF_File_Name"));
}
