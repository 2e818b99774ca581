package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Tab panel that reads, saves and restores a fibre adapter's NVRAM through asynchronous Com
 * requests. Results are handled in response().
 */
public class FibreNVRAMTabPanel extends JPanel implements ComResponse, UpdateFibreNVRAM, ConfigurationListener, ComponentUpdated {

  /**
   * Holds the last NVRAM received from a good request-14 response, or null before the first one.
   */
  FibreNVRAM m_NVRAM = null;

  // Lock object that serializes the handling of the option ROM get response.
  protected ComAccess m_tCurrentActiveGetComWrapper = new ComAccess();

  private boolean bOther = false;

  private Adapter m_Adapter;

  private Host m_Host;

  void initialjButton_actionPerformed(ActionEvent e) {
    // Standard FibreNVRAM Get Request
    NVRAMRequest tNVRAMRequest = new NVRAMRequest();

    tNVRAMRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
    // Initial settings
    tNVRAMRequest.iMode = 0;

    // Request 14 is answered in case 14 of response(). The panel stays disabled until that reply
    // is handled.
    Com tCom = new Com(this, 14, 1, tNVRAMRequest);

    enablePanel(false);

    m_Host.getCOM().postRequest(tCom);
  }

  void currentjButton_actionPerformed(ActionEvent e) {
    // Standard FibreNVRAM Get Request
    NVRAMRequest tNVRAMRequest = new NVRAMRequest();

    tNVRAMRequest.iAdapterNumber = m_Adapter.getAdapterNumber();
    // Current settings
    tNVRAMRequest.iMode = 1;

    Com tCom = new Com(this, 14, 1, tNVRAMRequest);

    enablePanel(false);

    m_Host.getCOM().postRequest(tCom);
  }

  /**
   * Writes 512 bytes of NVRAM data to the adapter as request 50. bDefaults marks the write as a
   * restore of defaults through iReserved.
   */
  void updateNVRAMjButtonEx(byte[] nvramDefaults, boolean bDefaults) {
    // Get feedback from the user as to what should be done with the NVRAM.
    boolean bContinue = true;

    // With warnings turned off, the update goes ahead without asking the user.
    if (Options.isDisplayWarningsEnabled()) {
      String title = new StringBuffer().append(HBAConstants.getString("Update_NVRAM_Title")).append(m_Host.getHostName()).toString();
      FibreNVRAMConfirmDialog dlg = new FibreNVRAMConfirmDialog(MainFrame.instance(), title, true, m_Host);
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
        String tempString = HBAConstants.getString("node_option_adapter_type_check");

        if (Utilities.getProperty(tempString).equalsIgnoreCase("true")) {
          bAdapterTypeCheck = true;
        }

        byte[] dataByteBuffer = nvramDefaults;

        if (dataByteBuffer == null) {
          JOptionPane.showMessageDialog(this, nVRAMFileToByte.GetErrMsg(), HBAConstants.getString("nvram_data_null_title"),
              JOptionPane.ERROR_MESSAGE);
        } else {
          // Copy the defaults into the request buffer
          System.arraycopy(dataByteBuffer, 0, rawNVRAMEx.data, 0, dataByteBuffer.length);

          nVRAMFileToByte.DumpByteBuffer(rawNVRAMEx.data, 512);

          rawNVRAMEx.iAdapterNumber = m_Adapter.getAdapterNumber();
          // The write carries the adapter's last known sequence number. Cases 15 and 50 replace
          // that number after each good write so later updates can use it.
          rawNVRAMEx.iSequenceNumber = ((FibreAdapter) m_Adapter).getNVRAM().iSequenceNumber;

          // The size is always 512, whatever the length of the source array.
          rawNVRAMEx.iSize = 512;

          if (bDefaults) {
            rawNVRAMEx.iReserved = 1;
          }

          Com tCom = new Com(this, 50, 2, rawNVRAMEx, 3);

          // With no stored security context, the password dialog is shown before the request is
          // posted. Otherwise the stored context is attached.
          if (m_Host.getSecurityContext() == null) {
            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true,
                rawNVRAMEx.security);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
          } else {
            rawNVRAMEx.security = m_Host.getSecurityContext();
          }

          enablePanel(false);
          m_Host.getCOM().postRequest(tCom);
        }
      } catch (Exception ex) {
        Trace.warn(new StringBuffer().append("Got Exception ").append(ex.toString()).append(".").toString());

        enablePanel(true);
      }
    } else {
      // The user declined. Re-enable the panel that the option ROM request disabled.
      enablePanel(true);
    }
  }

  // ComResponse
  public void response(Com com) {

    // Failures are dealt with here before the switch, so every case below can cast the output
    // object without a null check.
    if (com.getErrorCode() != 0 || com.getOutputObject() == null) {
      enablePanel(true);

      // The error dialog is posted to the event thread rather than shown inline.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_complete_NVRAM"),
              HBAConstants.getString("NVRAM_Operation"), JOptionPane.ERROR_MESSAGE);
        }
      });

      if (com.getErrorCode() != 0) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with error code:  ")
            .append(com.getErrorCode()).append(".").toString());
      }

      if (com.getOutputObject() == null) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      }

      return;
    }

    switch (com.getRequest()) {
    case 14:

      PFibreNVRAM pDF = (PFibreNVRAM) com.getOutputObject();

      if (pDF.value == null) {
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(pDF.value.status)) {
          Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
        } else {
          // Keep only a NVRAM that returned a good status. Failed reads leave the previous value
          // in place.
          m_NVRAM = pDF.value;

          update(m_NVRAM);
        }
      }
      break;
    case 15:
      PNVRAMSequence pNVRAMSequence = (PNVRAMSequence) com.getOutputObject();

      if (pNVRAMSequence.value == null) {
        enablePanel(true);
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(pNVRAMSequence.value.status)) {
          // Status -3 clears the stored security context, so the next save asks for a password
          // again.
          if (pNVRAMSequence.value.status.iStatus == -3) {
            m_Host.setSecurityContext(null);
            enablePanel(true);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("fibre_nvram_unable_to_save"),
                    HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              }
            });
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
          } else {
            enablePanel(true);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_save_NVRAM_"),
                    HBAConstants.getString("NVRAM_Save"), JOptionPane.ERROR_MESSAGE);
              }
            });
            Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed.").toString());
          }
        } else {
          FibreNVRAM tNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();

          // Keep the adapter's sequence number in step with the card after a good save.
          tNVRAM.iSequenceNumber = pNVRAMSequence.value.iSequenceNumber;

          enablePanel(true);

          // When bOther is false, the user always sees the dynamic-save message and no
          // configuration change is fired.
          if (bOther) {
            // Special handling for Solaris hosts.
            if ((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1 || m_Host.getOSType().indexOf(
                HBAConstants.getString("Solaris_Name")) != -1)
                && ComUtil.isReservedGoodStatus(pNVRAMSequence.value.status)) {
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(),
                      HBAConstants.getString("fibre_nvram_dynamic_save_complete"), HBAConstants.getString("NVRAM_Save"),
                      JOptionPane.INFORMATION_MESSAGE);
                }
              });
            } else {
              // All other hosts get the plain completion message.
              SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("fibre_nvrame_save_complete"),
                      HBAConstants.getString("NVRAM_Save"), JOptionPane.INFORMATION_MESSAGE);
                }
              });
            }

            // Fired after the completion message has been queued, so listeners are notified on the
            // event thread after the message.
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                m_Host.fireConfigurationChange();
              }
            });
          } else {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("fibre_nvram_dynamic_save_complete"), HBAConstants.getString("NVRAM_Save"),
                    JOptionPane.INFORMATION_MESSAGE);
              }
            });
          }
        }
      }
      break;
    case 45: {
      // Only one option ROM response is processed at a time, and the defaults request is built
      // inside the lock.
      synchronized (m_tCurrentActiveGetComWrapper) {
        POptionROMResponse dbf = (POptionROMResponse) com.getOutputObject();

        if (dbf.value != null && ComUtil.isGoodStatus(dbf.value.status)) {
          // The buffer holds 0x40000 (262144) bytes. Any part the segments do not fill stays zero,
          // so the signature search never reads data from an earlier response.
          byte[] bootCode = new byte[0x40000];

          byte[] tDefaultCfg = new byte[512];

          OptionROMData romData = dbf.value.OptionROMData;

          if (romData != null) {
            int iOffset = 0;

            // At most four chained ROM segments are joined end to end. A segment with null data or
            // a size of zero or less adds nothing. Each copy is clamped to the space still free,
            // so two 0x30000-byte segments fill 0x30000 and then only 0x10000.
            for (int i = 0; i < 4 && romData != null; ++i) {
              int iCopySize = romData.data == null ? 0 : Math.min(romData.iSize, romData.data.length);
              iCopySize = Math.min(iCopySize, bootCode.length - iOffset);

              if (iCopySize > 0) {
                System.arraycopy(romData.data, 0, bootCode, iOffset, iCopySize);

                iOffset += iCopySize;
              }

              romData = romData.next;
            }
          }

          int offsetOri = 0;
          boolean found = false;

          // Here we search the boot code memory space for the MEISP signature.
          for (int i = 0; i < 0x40000 - 6; ++i) {
            if (bootCode[i] == 0x4D && bootCode[i + 1] == 0x45 && bootCode[i + 2] == 0x49 && bootCode[i + 3] == 0x53
                && bootCode[i + 4] == 0x50 && bootCode[i + 5] == 0x20) {
              // The defaults start two bytes into the signature. For example, a match at 0x1000
              // copies bootCode[0x1002] through bootCode[0x1201] into tDefaultCfg.
              offsetOri = i + 2;
              found = true;
              break;
            }
          }

          // The signature can sit too close to the end to leave 512 bytes after it. In that case
          // the user gets the "unable to find defaults" error instead of an out-of-range copy.
          if (found == true && offsetOri + tDefaultCfg.length <= bootCode.length) {
            for (int i = 0; i < 512; ++i) {
              tDefaultCfg[i] = bootCode[offsetOri + i];
            }

            // Send the recovered defaults as a raw update with bDefaults set. The reply comes back
            // through case 50.
            updateNVRAMjButtonEx(tDefaultCfg, true);
          } else {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("nvram_update_fail_unable_to_find_defaults"), HBAConstants.getString("NVRAM_Update"),
                    JOptionPane.ERROR_MESSAGE);
              }
            });
          }
        } else {
          enablePanel(true);
        }
      }
    }
      break;
    case 50:

      PNVRAMSequence tNVRAMSequence = (PNVRAMSequence) com.getOutputObject();

      if (tNVRAMSequence.value == null) {
        enablePanel(true);
        Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.")
            .toString());
      } else {
        if (!ComUtil.isGoodStatus(tNVRAMSequence.value.status)) {
          // Invalid password: clear the security context so it is asked for again.
          if (tNVRAMSequence.value.status.iStatus == -3) {
            m_Host.setSecurityContext(null);
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("nvram_update_fail_invalid_pwd"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.ERROR_MESSAGE);
              }
            });
          } else {
            SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                enablePanel(true);
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_update_NVRAM_"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.ERROR_MESSAGE);
              }
            });
          }
        } else {
          enablePanel(true);

          // Got a good
          FibreNVRAM tNVRAM = ((FibreAdapter) m_Adapter).getNVRAM();
          // Update the sequence number to the card for future updates.
          tNVRAM.iSequenceNumber = tNVRAMSequence.value.iSequenceNumber;

          // Tell the user what happened.
          SwingUtilities.invokeLater(new Runnable() {
            // This runs later on the event thread. The OS check and reserved-status check decide
            // which completion text is shown.
            public void run() {
              // Special handling for Solaris hosts.
              if ((m_Host.getOSType().indexOf(HBAConstants.getString("SunOS_Name")) != -1 || m_Host.getOSType().indexOf(
                  HBAConstants.getString("Solaris_Name")) != -1)
                  && ComUtil.isReservedGoodStatus(tNVRAMSequence.value.status)) {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("fibre_nvram_dynamic_restore_defaults_complete"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);

              } else {
                // All other hosts get the plain completion message.
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("NVRAM_restore_defaults_complete"),
                    HBAConstants.getString("NVRAM_Update"), JOptionPane.INFORMATION_MESSAGE);
              }
            }
          });
        }
      }
      break;
    default:
      enablePanel(true);
      Trace.warn(HBAConstants.getString("Unhandled_Com"));
    }
  }
}
