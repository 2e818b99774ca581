package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.PRawFCodeReply;
import com.rennemex.qms.hba.rpc.PRawFlashReply;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFlashReply;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class AdapterUtilitiesTabPanel extends JPanel
    implements      ComResponse,
                    WaitListener,
                    UpdateFibreNVRAM
{
  private Adapter  m_Adapter = null;
  private Host                          m_Host;
  protected ComAccess         m_tCurrentActiveGetComWrapper = new ComAccess();
  protected WaitForGetJDialog           m_WaitForGetJDialog = null;
  boolean                               m_bValidBIOSFileName = true;

  void updateFWOptionROMjButton_actionPerformed(ActionEvent e)
  {
    FW tFW = null;
    /*
      Here are the steps to updating the FW/OPtionROM
      (1) Present the user with a file chooser.
      (2) open input file.
      (3) read input data.
      (4) close input file.
      (5) validate the input data
      (6) Issue com call to the agent to have it updated.
    */

    boolean bContinue = true;

    if (bContinue)
    {
      // Enables a user to select a FW file to update the Opition ROM of existing FW.
      OptionROMRequest tOptionROMRequest = new OptionROMRequest();

      JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

      // The file filters offered by the chooser.
      FileFilter filter [] = null;

      // m_Adapter must be a FibreAdapter. This cast sits outside the try, so any other adapter
      // type throws out of the handler.
      Trace.warn("The adapter is SBus:  " + ((FibreAdapter) m_Adapter).isSBus() + ".");

      // Only the binary FW file filter is offered.
      filter = new FileFilter [] {
        new ExtensionFilter(HBAConstants.getString("Rennemex_FW_OptionROM_File_BIN"),
                            new String [] {HBAConstants.getString("_bin"),
                            HBAConstants.getString("upper_bin")})
      };

      chooser.resetChoosableFileFilters();

      // Adds all the newly created filters.
      for (int i = 0 ; i < filter.length ;i++)
      {
        chooser.addChoosableFileFilter(filter[i]);
      }

      // Sets the file chooser to use a default filter.
      chooser.setFileFilter(filter[0]);

      // Ensures that multiselection of files is not allowed.
      chooser.setMultiSelectionEnabled(false);

      int returnVal = chooser.showOpenDialog(this);

      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        // Now open the selected file.
        File selectedFile = null;
        try
        {
          selectedFile = chooser.getSelectedFile();

          // The maximum size of the FW should not be greater than 512k.
          int iSize = 524288; // 0x80000.

          // The limit is 524288 bytes (512 KiB). A file of exactly that size is accepted.
          if (selectedFile.length() > iSize)
          {
            Trace.warn(" Error: File "
                               + selectedFile.getName()
                               + " is incorrect size should not be greater than "
                               + iSize
                               + " bytes");

            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("invalid_fw_flash_file_size_part_one")
               + selectedFile.getName()
               + HBAConstants.getString("invalid_fw_flash_file_size_part_two"),
               HBAConstants.getString("invalid_fw_flash_file_size_part_title")
               + m_Adapter.getHardwareType(),
               JOptionPane.ERROR_MESSAGE);
            return;
          }

          // Ensures the file is readable.
          if (!selectedFile.canRead())
          {
            Trace.warn(" Error: File "
                               + selectedFile.getName()
                               + " is unreadable.");

            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_file_name_part_one")
              + selectedFile.getName()
              + HBAConstants.getString("invalid_fw_flash_file_name_part_two"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);
            return;
          }

          FileInputStream fis = new FileInputStream(selectedFile);
          int iReadSize = 0;                  // The size of the data read.
          // This cast cannot overflow, because the size was capped at 524288 above.
          byte completeBuffer [] =            // The complete request buffer.
            new byte[(int)selectedFile.length()];
          int iPosition = 0;                  // Offet in the completeBuffer array.
          int iChecked = 0;                   // The result of the FW validation.
          boolean bChecked = true;            // A boolean used to send the request or not.
          // This is the number of 64 KiB blocks, rounded up. A 200000-byte file gives 3 full
          // blocks (196608 bytes) plus a 3392-byte block, so 4 blocks.
          int iBuffers =
            (int) selectedFile.length() / 65536;

          if (((int) selectedFile.length() % 65536) != 0)
          {
            iBuffers++;
          }

          tOptionROMRequest.OptionROMData = new OptionROMData();
          OptionROMData tTmp = null;
          OptionROMData tOptionROMData = tOptionROMRequest.OptionROMData;

          // Each block is read into a node of the request's OptionROMData chain and also appended
          // to completeBuffer. completeBuffer is what FW validates.
          for (int j = 0 ; j < iBuffers ; j++)
          {
            tOptionROMData.iType = 1;
            iReadSize = fis.read(tOptionROMData.data,
                                 0,
                                 65536);

            System.out.println("Read " + iReadSize + " FW data.");

            tOptionROMData.iSize = iReadSize;

            System.arraycopy(
                  tOptionROMData.data,
                  0,
                  completeBuffer,
                  iPosition,
                  iReadSize);

            iPosition = iPosition + iReadSize;

            // Only in the even thata this is not the last block is another new created.
            if ((j + 1) != iBuffers)
            {
              tOptionROMData.next = new OptionROMData();
              tOptionROMData.next.iType = 1;
              tTmp = tOptionROMData;
              tOptionROMData = tTmp.next;
            } // endif
          } // for

          //  Close the input stream.
          fis.close();

          // Creates the FW object.
          tFW = new FW(
                      m_Adapter,
                      completeBuffer);

          // Calls the validate method, to check the FW.
          iChecked = tFW.validate();

          // Checks to see if the subsystem device ID is correct.
          if (iChecked == 100)
          {
            JOptionPane.showMessageDialog(
              MainFrame.instance(),
              HBAConstants.getString("invalid_fw_flash_subsystem_device_id"),
              HBAConstants.getString("invalid_fw_flash_file_name_part_title")
              + m_Adapter.getHardwareType(),
              JOptionPane.ERROR_MESSAGE);

            bChecked = false;
          }
          else            // Check to see if the check sum is invalid.
          {
            if (iChecked == 102)
            {
              JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_fw_flash_cheksum"),
                HBAConstants.getString("invalid_fw_flash_file_name_part_title") + m_Adapter.getHardwareType(),
                JOptionPane.ERROR_MESSAGE);

              bChecked = false;
            }
          }

          Com tCOM = null;
          tOptionROMRequest.iAdapter = m_Adapter.getAdapterNumber();

          // The request carries the adapter's current flash sequence number along with its adapter
          // number.
          tOptionROMRequest.iSequenceNumber =
            ((FibreAdapter) m_Adapter).getFlashSequenceNumber();

          // The request is built even when validation failed. It is only posted when bChecked is
          // still true.
          tCOM = new Com(
                      this,
                      46,
                      2,
                      tOptionROMRequest,
                      3);

          if (bChecked == true)
          {
            PasswordDialog tPasswordDialog = null;

            // The password dialog is only shown when the host has no security context. Otherwise
            // the existing context is copied into the request.
            if (m_Host.getSecurityContext() == null)
            {
              tPasswordDialog = new PasswordDialog(
                                      m_Host,
                                      MainFrame.instance(),
                                      HBAConstants.getString("secure_check_title"),
                                      true,
                                      tOptionROMRequest.security);
              tPasswordDialog.setLocationRelativeTo(this);
              tPasswordDialog.setVisible(true);      // The login security.
            } //  endif
            else
            {
              tOptionROMRequest.security = m_Host.getSecurityContext();
            } //  else

            // The panel stays disabled until the reply handler re-enables it.
            enablePanel(false); // Requires the panel to be disabled.

            /*
              Here we set the timeout.
            */
            FibreNVRAM tFibreNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();

            // Worked example: with a retry count of 2 this gives 60000 + 2 * ((5 + 40) * 1000) =
            // 150000 ms. The longer client timeout lets the update outlive the normal reply wait.
            int timeout = 60000 + 
                          2 * 
                          ((5 + tFibreNVRAM.risc.iRetryCount * 20) * 1000);

            Trace.warn("Setting the timeout to:  " + timeout + ".");

            m_Host.getCOM().setClientTimeout(timeout);

            // Now send the request to the server.
            m_Host.getCOM().postRequest(tCOM);
          } //  endif
        }
        catch (Exception ex)
        {
          Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");

          JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("invalid_flash_file_open_part_one")
               + selectedFile.getName()
               + HBAConstants.getString("invalid_flash_file_open_part_two"),
               HBAConstants.getString("invalid_flash_file_open_part_title")
               + m_Adapter.getHardwareType(),
               JOptionPane.ERROR_MESSAGE);

          return;
        } //  endcatch
      } //  endif
    } //  endif
  } // updateFWOptionROMjButton_actionPerformed

  void saveFlashjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(900, "in saveFlashjButton_actionPerformed()");

    boolean bContinue = true;
    // The confirmation is only asked when warnings are enabled. The dialog is disposed once its
    // answer has been read.
    if (Options.isDisplayWarningsEnabled())
    {
      FibreOptionRomConfirmDialog FibreOptionRomConfirmDialog =
        new FibreOptionRomConfirmDialog(  MainFrame.instance(),
                                "Save Flash - " + m_Host.getHostName(),
                                true, m_Host);
      FibreOptionRomConfirmDialog.setLocationRelativeTo(this);;
      FibreOptionRomConfirmDialog.setVisible(true);
      bContinue = FibreOptionRomConfirmDialog.shouldContinue();
      FibreOptionRomConfirmDialog.dispose();
    }

    // A BIOS version equal to either marker string means no FCode is on the adapter, so the user
    // must confirm. Closing the dialog returns neither NO nor CANCEL, so it continues.
    if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() &&
        m_Adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version")))
    {
      int option = JOptionPane.showConfirmDialog(
                                         MainFrame.instance(),
                                         HBAConstants.getString("fcode_missing_on_adapter"),
                                         HBAConstants.getString("fcode_missing_on_adapter_title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE);
      // return if NO or CANCEL is selected, else continue.
      if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION)
      {
        bContinue = false;
      }
    } 
    else
    if (bContinue && m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost() && 
        m_Adapter.getBIOSVersion().equalsIgnoreCase( HBAConstants.getString("invalid_bios_fcode_version_double")))
    {
      int option = JOptionPane.showConfirmDialog(
                                         MainFrame.instance(),
                                         HBAConstants.getString("fcode_missing_on_adapter"),
                                         HBAConstants.getString("fcode_missing_on_adapter_title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE);
      // return if NO or CANCEL is selected, else continue.
      if (option == JOptionPane.NO_OPTION || option == JOptionPane.CANCEL_OPTION)
      {
        bContinue = false;
      }
    } 
    if (bContinue)
    {
      // The wrapper holds the one outstanding get request. Reply handlers compare it with the
      // incoming reply, so it must be set before posting.
      synchronized (m_tCurrentActiveGetComWrapper)
      {
        // Send the get flash request to the agent.
        RawAdapterRequest tRequest = new RawAdapterRequest();

        tRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
        int iRequestFunction = 0;

        // Solaris (SPARC and x86), Linux PPC and Mac OS X hosts use function 37. All other hosts
        // use 38. The reply handler reads the output object as an FCode reply for the Solaris x86
        // case to match.
        if (!m_Host.isSolarisHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost())
          iRequestFunction =  38;
        else
          iRequestFunction = 37;

        m_tCurrentActiveGetComWrapper.com = 
          new Com(this,
                  iRequestFunction,
                  2,
                  tRequest,
                  2);

        m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

        // Disable the panel.
        enablePanel(false);

        // Show the dialog that will wait for all the get requests to be resolved.
        m_WaitForGetJDialog.setVisible(true);
      } // synchronized
    } // bContinue
  }

  void saveOptionROMjButton_actionPerformed(ActionEvent e)
  {
    Trace.traceAt(900, "in saveOptionROMjButton_actionPerformed()");
    boolean bContinue = true;
    if (bContinue)
    {
      synchronized (m_tCurrentActiveGetComWrapper)
      {
        // Send the get option ROM request to the agent.
        OptionROMRequest tRequest = new OptionROMRequest();

        tRequest.iAdapter = m_Adapter.getAdapterNumber();
        int iRequestFunction = 0;

       // Function 45 reads the option ROM. The update path posts 46.
       iRequestFunction = 45;

        m_tCurrentActiveGetComWrapper.com =
          new Com(this,
                  iRequestFunction,
                  2,
                  tRequest,
                  2);

        m_Host.getCOM().postRequest(m_tCurrentActiveGetComWrapper.com);

        // Disable the panel.
        enablePanel(false);

        // Show the dialog that will wait for all the get requests to be resolved.
        m_WaitForGetJDialog.setVisible(true);
      } // synchronized
    } // bContinue
  }



  void handleSaveRawFlashReply(Com tReplyCom)
  {
    boolean         bContinue = true;
    // This is reset on every reply. If it is false after a failed save, the generic failure
    // message is not shown.
    m_bValidBIOSFileName = true;

    // The wait dialog is hidden before the reply is matched, so even an unmatched reply closes it.
    m_WaitForGetJDialog.setVisible(false);
    m_WaitForGetJDialog.dispose();

    // Only the reply to the request this panel posted is handled. Other replies leave the panel
    // disabled.
    if (m_tCurrentActiveGetComWrapper.com != null &&
        m_tCurrentActiveGetComWrapper.com.equals(tReplyCom) )
    {
      // Get Binary BIOS or Fcode here and write it to file.
      if (bContinue)
      {
        // Before writing the file, ensure the
        // BIOS or Fcode is of correct type.
        try
        {
          // Each do/while(false) body runs exactly once and serves as the branch body. Non-SPARC,
          // non-PPC, non-Mac hosts validate the data as BIOS, and the rest validate it as FCode.
          if (!m_Host.isSolarisSparcHost() && !m_Host.isLinuxPPCHost() && !m_Host.isMacOSXHost()) do {
            PRawFlashReply tPBIOS = null;
            if (m_Host.isSolarisx86Host())
            {
              // On Solaris x86 the reply is an FCode reply. Its first 131072 bytes (128 KiB),
              // sequence number and adapter number are copied into a flash reply so it can be
              // checked as BIOS.
              PRawFCodeReply tPFCode = (PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.getOutputObject();
              tPBIOS = new PRawFlashReply();
              tPBIOS.value = new RawFlashReply();
              System.arraycopy(tPFCode.value.data, 0, tPBIOS.value.data, 0, 131072);
              tPBIOS.value.iSequenceNumber = tPFCode.value.iSequenceNumber;
              tPBIOS.value.iAdapterNumber = tPFCode.value.iAdapterNumber;
            }
            else
            {
              tPBIOS = (PRawFlashReply) m_tCurrentActiveGetComWrapper.com.getOutputObject();
            }
            BIOS tBIOS = new BIOS( m_Adapter, 
                                   tPBIOS.value.data);
            // A non-zero validation result stops the save before anything is written to disk.
            if (tBIOS.validate() != 0)
            {
              bContinue = false;
            }
          } while (false);
          else do {
            FCode tFCode = new FCode( m_Adapter, 
                                      ((PRawFCodeReply)m_tCurrentActiveGetComWrapper.com.getOutputObject()).value.data);
            if (tFCode.validate() != 0)
            {
              bContinue = false;
            }
          } while (false);
        } // try
        catch (Exception e)
        {
          Trace.warn("saveFlashjButton_actionPerformed() failed to extract"
            + "reply from message  , exception: " + e + e.toString() + ".");
          e.printStackTrace();
          bContinue = false;
        }
      } // bContinue
      if (bContinue)
      {
        // Write the flash contents to a file.
        bContinue = writeFlashFCodeToFile(m_tCurrentActiveGetComWrapper.com.getOutputObject());
      }

      if (bContinue)
      {
        // Okay just tell the user everything went okay
        JOptionPane.showMessageDialog(  
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"), 
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
      } // bContinue
      else if (m_bValidBIOSFileName)
      {
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileFailError"),
          HBAConstants.getString("SaveFileFailTitle"),
          JOptionPane.ERROR_MESSAGE);
      }
      // The panel is re-enabled here, and only for the matching reply, whatever the outcome.
      enablePanel(true);
      Trace.traceAt(900, "out saveFlashjButton_actionPerformed()");
    } // endif
  }

  void handleSaveOptionROMExReply(Com tReplyCom)
  {
    boolean         bContinue = true;
    m_bValidBIOSFileName = true;

    m_WaitForGetJDialog.setVisible(false);
    m_WaitForGetJDialog.dispose();

    if (m_tCurrentActiveGetComWrapper.com != null &&
        m_tCurrentActiveGetComWrapper.com.equals(tReplyCom) )
    {
      // Get Option ROM here and write it to file.
      if (bContinue)
      {
        // Before writing the file, ensure the
        // Option ROM reply holds data.
        try
        {
          // This reads the same object that is written below, since the matching check makes
          // tReplyCom equal to the stored request.
          POptionROMResponse tOptionROMResponse = (POptionROMResponse)tReplyCom.getOutputObject();
          OptionROMData tOptionROMData = tOptionROMResponse.value.OptionROMData;

          // An empty chain means the agent returned nothing to save. No file is written and the
          // failure message follows.
          if (tOptionROMData == null)
          {
            Trace.warn("saveOptionROMExjButton_actionPerformed() "
            + "no data to extract" + "reply from message.");
            bContinue = false;
          }

          if (bContinue)
          {
            // Write the option ROM contents to a file.
            bContinue = writeOptionROMToFile(m_tCurrentActiveGetComWrapper.com.getOutputObject());
          }
        } // try
        catch (Exception e)
        {
          Trace.warn("saveOptionROMExjButton_actionPerformed() failed to extract"
            + "reply from message  , exception: " + e + e.toString() + ".");
          e.printStackTrace();
          bContinue = false;
        }
      } // bContinue

      if (bContinue)
      {
        // Okay just tell the user everything went okay
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileSuccess"),
          HBAConstants.getString("SaveFileSuccessTitle"),
          JOptionPane.INFORMATION_MESSAGE);
      } // bContinue
      else if (m_bValidBIOSFileName)
      {
        JOptionPane.showMessageDialog(
          MainFrame.instance(),
          HBAConstants.getString("SaveFileFailError"),
          HBAConstants.getString("SaveFileFailTitle"),
          JOptionPane.ERROR_MESSAGE);
      }
      enablePanel(true);
      Trace.traceAt(900, "out saveOptionROMExjButton_actionPerformed()");
    } // endif
  }

}
