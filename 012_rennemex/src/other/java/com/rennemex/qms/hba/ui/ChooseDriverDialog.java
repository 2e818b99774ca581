/*
 * Shows a modal dialog that lets the user update one adapter's driver on a host, either from the
 * network or from a local driver file. Both routes hand this dialog to DriverUpdate as the
 * callback, then show a progress box that has no visible button and ignores the close box, so only
 * code can take it down. When a response carries a driver version, response() packs the host's
 * driver directory into a zip, asks the user to confirm the version change, gets a security
 * context and posts the upload to the host's Com queue. The reply to that upload comes back to
 * response() as request 40, which closes the progress box and reports the outcome. The dialog also
 * hides itself when its host disconnects.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.ProxySettingsDialog;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/** This class allows the user to choose from different installation options for the adapter driver.
 */

class ChooseDriverDialog extends JDialog implements DriverUpdateStatus, ComResponse, ConnectionListener {
  /**
   * The two radio buttons share one ButtonGroup, so exactly one is selected at a time;
   * option3Button (local file) starts selected.
   */
  private JRadioButton option2Button          = null;
  private JRadioButton option3Button          = null;
  private JCheckBox    proxySettingsCheckBox  = null;
  private JButton      fileChooserButton      = null;
  private JButton      continueButton         = null;
  private JButton      cancelButton           = null;
  private ButtonGroup  buttonGroup            = null;
  private JOptionPane  popUpDialog            = null;
  private ProxySettingsDialog proxySettingsDialog = null;
  private boolean      m_keepRunning          = true;
  private int          m_driverUpdateStatus;
  private File         m_file                 = null;
  /**
   * Adapter and host the dialog was opened for; they are read in every listener and in response(),
   * and they are never reassigned after the constructor.
   */
  private Adapter      m_Adapter              = null;
  private Host         m_Host                 = null;
  /**
   * Lookup table used in the constructor to decide from the adapter's subsystem device and vendor
   * IDs whether the network option is offered.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  String m_adapterDriverVersion            = null;
  String               m_adapterSeriesName = null;
  String               m_adapterDriverIdentificationString = null;
  String               m_adapterDriverUrl  = null;
  /**
   * Progress box shown after an install request starts; m_DialogBox is the modal dialog built from
   * it, and every later path (success, error, refusal, exception) hides it through this field.
   */
  JOptionPane          m_MessageBox        = null;
  JDialog              m_DialogBox         = null;
  /**
   * Shared DriverUpdate instance that starts both kinds of install and later calls back into
   * response().
   */
  DriverUpdate         driverUpdate        = DriverUpdate.getInstance();
  /**
   * Holds this dialog so the anonymous listeners, in which this means the listener, can pass the
   * dialog as the callback.
   */
  ChooseDriverDialog   m_Instance          = null;
  private ConnectionManager m_Connections = ConnectionManager.instance();

  public ChooseDriverDialog(Host host, Adapter adapter) {
      super(MainFrame.instance());

      // Registration lets hostDisconnected() close the dialog when the host goes away.
      m_Connections.addConnectionListener(this);
      m_Instance = this;

      // Use static getString() to get 18N String
      setSize(300, 250);
      m_Host = host;
      m_Adapter = adapter;
      // Modal, so the caller's setVisible(true) blocks until the dialog is hidden.
      setModal(true);
      setResizable(false);
      setTitle(HBAConstants.getString("select_driver"));

      Box bv = Box.createVerticalBox();
      buttonGroup = new ButtonGroup();
      option2Button = new JRadioButton(HBAConstants.getString("from_rennemex_website"));
      option3Button = new JRadioButton(HBAConstants.getString("browse"));
      option3Button.setSelected(true);

      proxySettingsCheckBox = new JCheckBox(HBAConstants.getString("specify_proxy_settings"));
      // The proxy option only has meaning for the network route, so it starts disabled and the two
      // radio listeners below toggle it.
      proxySettingsCheckBox.setEnabled(false);
      option2Button.setToolTipText(HBAConstants.getString("internet_driver_ttip"));
      option3Button.setToolTipText(HBAConstants.getString("local_driver_ttip"));
      proxySettingsCheckBox.setToolTipText(HBAConstants.getString("specify_proxy_settings_ttip"));
      
      // Choosing the network route disables the file button and enables the proxy box; the
      // listener below reverses both, so the two controls are never enabled together.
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
	// get the adapter series type ...  if its not a 8gig, 4gig, 23xx, 200 series, or 210 series disable the option for the web update ...
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
      // The network option is enabled only when the subsystem ID is known and the adapter is an 8G
      // or 4G part, or its hardware type string contains one of the 23xx, 200 or 210 type strings;
      // an unknown subsystem ID always disables it.
      if (adapterSubSystemID != null) {
	      if (adapterSubSystemID.is8GHBA() || adapterSubSystemID.is4GHBA() ||
		  m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1 ||
		  m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1 ||
		  m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1) {
			option2Button.setEnabled(true);
		      } else {
			option2Button.setEnabled(false);
		      }
      } else
	    option2Button.setEnabled(false);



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

      // The browse button itself starts the local install, so Continue is not needed on that
      // route.
      fileChooserButton = new JButton(HBAConstants.getString("[...]"));
      fileChooserButton.setEnabled(true);
      bh3.add(fileChooserButton);
      bh3.add(Box.createGlue());

      buttonGroup.add(option2Button);
      buttonGroup.add(option3Button);

      bv.add(Box.createGlue());
      bv.add(bh1);
      bv.add(bh2);
      bv.add(bh2a);
      bv.add(bh3);
      bv.add(Box.createGlue());
      // Option rows are stacked in a vertical box in the centre, and the Continue and Cancel
      // buttons sit in a panel along the bottom.
      getContentPane().add(bv, BorderLayout.CENTER);

      JPanel p2 = new JPanel();
      continueButton = new JButton(HBAConstants.getString("continue"));
      cancelButton = new JButton(HBAConstants.getString("cancel"));
      p2.add(continueButton);
      p2.add(cancelButton);
      getContentPane().add(p2, BorderLayout.SOUTH);

      // Cancel only hides the dialog, which returns control to whoever showed it.
      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          setVisible(false);
        }
      });
      
      continueButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // With the local option selected, Continue only warns, because the install is started
          // from the file chooser button instead.
          if (option3Button.isSelected()) {
            JOptionPane.showMessageDialog(null, HBAConstants.getString("please_select_file_before_continuing"), HBAConstants.getString("select_file"), JOptionPane.WARNING_MESSAGE);
          } else if (option2Button.isSelected()) {
            int iStatus;
            // With the proxy box ticked, this dialog is hidden and a ProxySettingsDialog is given
            // a DriverUpdateRunnable that carries the host and adapter; otherwise the network
            // install starts at once with this dialog as its callback.
            if (proxySettingsCheckBox.isSelected()) {
              setVisible(false);
              // now from RenneMex
              DriverUpdateRunnable runnable = new DriverUpdateRunnable(m_Host, m_Adapter);
              ProxySettingsDialog dlg = new ProxySettingsDialog(runnable);
              dlg.setLocationRelativeTo(MainFrame.instance());
              dlg.setVisible(true);
            } else {

              // update from the internet ...
              iStatus = driverUpdate.installNetworkHBADriver(m_Instance, m_Host, m_Adapter, false);
              // Status 0 means the request went out and a reply will come to response(); -4 shows
              // nothing; any other value shows an error and hides this dialog.
              if (iStatus == 0) {
                // The progress box gets a single invisible button so it shows no OK button,
                // leaving the user no way to dismiss it.
                JButton button = new JButton("");
                Object[] option = {button};
                button.setVisible(false);
                m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
                m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                m_DialogBox.setModal(true);
                m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                // This call blocks the listener until response() or another path hides
                // m_DialogBox.
                m_DialogBox.setVisible(true);
              } else if (iStatus != -4) {
                JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
                setVisible(false);
              }
            }
          }
        }
      });
      // Opens a chooser in the user's home directory, and on approval starts a local install
      // straight away with the chosen file.
      fileChooserButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
          // The default filters, including the accept-all one, are removed so only FilterFileClass
          // decides which files are listed.
          FileFilter[] fileFilters = chooser.getChoosableFileFilters();

           // remove the default accepted file types
           for (int i = 0; i < fileFilters.length; i++) {
             chooser.removeChoosableFileFilter(fileFilters[i]);
           }
           // add our file filter to limit the selections by the user.
           chooser.setFileFilter(new FilterFileClass());
           chooser.setMultiSelectionEnabled(false);
           // A null parent centres the chooser on the screen instead of on this dialog.
           int result = chooser.showOpenDialog(null);
           if (result == JFileChooser.APPROVE_OPTION) {
             int iStatus;
             m_file = chooser.getSelectedFile();
             if (m_file != null) {
               // Passes the dialog as the callback so the version reply reaches response().
               iStatus = driverUpdate.installHbaDriver(m_Instance, m_Host, m_Adapter, m_file, false);
               // Same status rules as the network route: 0 shows the blocking progress box and -4
               // shows nothing, but here an error leaves this dialog open so the user can pick
               // another file.
               if (iStatus == 0) {
                 JButton button = new JButton("");
                 Object[] option = {button};
                 button.setVisible(false);
                 m_MessageBox = new JOptionPane(HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
                 m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("driver_update"));
                 m_DialogBox.setModal(true);
                 m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                 m_DialogBox.setVisible(true);
               } else if (iStatus != -4) {
                 JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to update driver.\n", "Update Driver", JOptionPane.ERROR_MESSAGE);
               }
             } else {
               // Reached only if the chooser reports approval without a selected file.
               JOptionPane.showMessageDialog(null, HBAConstants.getString("error_installing_driver"), HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
             }
           }
        }
      });
  }

   public void hostConnected(Host host) {
   }
   /**
    * Host names are compared case-insensitively; a disconnect of any other host is ignored.
    */
   public void hostDisconnected(Host host) {
       if (host.getHostName().equalsIgnoreCase(m_Host.getHostName()))
	   setVisible(false);
   }


  /**
   * response method of ComResponse interface
   * this method will be called for receiving all the asynch responses
   * gets the POutPutObject, and get the driver version, compress the driver,
   * and send the driver compressed file to update
   */

  /** Handles responses from the HBA API.  Specifically in this case the call to get the driver's version.
   *
   *  @param com1  The object that represents the communications exchange between the client (jQLahbacmd) and the server (hbad)
   */
  public void response(Com com1) {
    // The progress box is hidden for every request 40 reply before the error code is looked at, so
    // a failed reply cannot leave the box stuck on screen.
    if (com1.getRequest()==40) {
       m_DialogBox.setVisible(false);
    }

   // Both a zero error code and a non-null output object are needed to reach the switch; anything
   // else goes to the logging branch at the end.
   if (com1.getErrorCode() == 0 && com1.getOutputObject() != null) {
    switch (com1.getRequest())
    {
       case 40: {
         // The reply to the upload posted further down carries a PStatus whose value holds the
         // status text.
         PStatus status = (PStatus) com1.getOutputObject();

         if (status.value != null) {
           String responseString = new String(status.value.acStatus);
           // On success a message box appears only when the text contains "reboot not needed",
           // "reboot needed" or "check console"; any other success text is only traced.
           if (ComUtil.isGoodStatus(status.value)) {
             Trace.traceAt(500, "Driver Update Complete, message:  " + responseString.trim() + ".");

             if ((responseString.indexOf("reboot not needed") != -1) || (responseString.indexOf("reboot needed") != -1) || (responseString.indexOf("check console") != -1)) {
               // The message box and the hiding of this dialog run on the event dispatch thread
               // through invokeLater.
               SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                   JOptionPane.showMessageDialog(MainFrame.instance(), responseString.trim(), "Update Driver", JOptionPane.INFORMATION_MESSAGE);
                   setVisible(false);
                 }
               });
             }
           } else {
             // Status -3 clears the host's security context, so the next upload finds none and
             // prompts for the password again.
             if (status.value.iStatus == -3)
               m_Host.setSecurityContext(null);
             SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                 JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver") + responseString.trim(), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
               }
             });
             Trace.warn("Com request " + com1.getRequest() + " Failed.");
           }
         } else {
           // A PStatus with a null value is only logged; no message reaches the user.
           Trace.warn("Com request " + com1.getRequest() + " Failed with no data returned.");
         }
         break;
       }
       // Replies to requests 44 and 60 carry a PStatus whose acStatus holds the version of the new
       // driver, which may be empty.
       case 44:
       case 60: {
         // Captured because inside the Runnable below this would mean the Runnable, while the Com
         // request needs the dialog as its response target.
         final ChooseDriverDialog chooseDriverDialog = this;
         /*
          * now that we have the drivers version go ahead and load it to the server (hbad) so it can load the
          * the driver ...
          */
         final String curVerString = m_Adapter.getDeviceDriverVersion();

         // Trimmed, so a reply holding only spaces counts as empty and falls through to reading
         // the inf files.
         String fileVersion = new String(((PStatus)com1.getOutputObject()).value.acStatus).trim();

         boolean b22xx = false;
         boolean b21xx = false;
         boolean b23xx = false;
         // The directory and zip names are built from the raw host name and the adapter family;
         // for raw host name srv1 and a 22xx hardware type this yields directory
         // <separator>driver_srv1_2200 under user.dir and zip driver_srv1_2200.zip.
         String driverPath = System.getProperty("file.separator") + "driver_" + m_Host.getRawHostName() + "_";
         String driverZIPName = "driver_" + m_Host.getRawHostName() + "_";
         // Any hardware type that matches neither the 22xx nor the 21xx full type string is
         // treated as the 2300 family.
         if (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
              b22xx = true;
              driverPath += "2200";
              driverZIPName += "2200.zip";
         }
         else if (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
              b21xx = true;
              driverPath += "2100";
              driverZIPName += "2100.zip";
        } else {
               b23xx = true;
              driverPath += "2300";
              driverZIPName += "2300.zip";
        }
         // QLA2300/2340 uses the ql2x00.inf as well - but internal to the driver it is qla2300.inf.
        // Thus we'll copy the ql2x00.inf to oemsetup.inf and use this file as establish on the QLA2200/2100 install.
        // We do this so that we can read the download driver version ...
         File newInfFile = new File(System.getProperty("user.dir") + driverPath + System.getProperty("file.separator")+ "ql2x00.inf");
         // The copy runs before the version lookup below, so oemsetup.inf holds the ql2x00.inf
         // contents whenever that file exists.
         File oldInfFile = new File(System.getProperty("user.dir") +  driverPath + System.getProperty("file.separator") + "oemsetup.inf");
         if (newInfFile.exists()) {
             if (! copyFile(newInfFile, oldInfFile))
                 Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");
         }
         // Without a version in the reply, the DriverVer value is read from oemsetup.inf and then,
         // if that gives null, from ql2x00.inf; verString may still end up null, which the
         // Runnable reports as an error.
         if (fileVersion == null || fileVersion.length() == 0) {
             Trace.warn("Getting oemsetup file from path:  " + System.getProperty("user.dir") + driverPath + System.getProperty("file.separator") + "oemsetup.inf" + ".");
             fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + System.getProperty("file.separator") +  "oemsetup.inf",  "DriverVer");
             if (fileVersion == null) {
                fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + System.getProperty("file.separator") +  "ql2x00.inf",  "DriverVer");
             }
             Trace.warn("Got Version:  " + fileVersion + ".");

         }

        // Copied into a final local so the Runnable below can read it.
        final String verString = fileVersion;
         boolean compressOk = true;

         Trace.warn("The driver name is:  " + driverZIPName + ".");
         Trace.warn("The path is:  " + System.getProperty("user.dir") + driverPath + ".");


         // The whole driver directory is packed into the zip named above before anything is sent.
         compressOk = Utilities.compress_files(driverZIPName, System.getProperty("user.dir") + driverPath, false);

         // A failed compress closes the progress box, tells the user and leaves the switch without
         // posting any request.
         if (! compressOk) {
           m_DialogBox.setVisible(false);
           JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_archive_compress_failure"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
           break;
         }
         // now that we've compressed this into a zip file, lets send it to the remote host.
         try {
             // The zip is opened by its bare name, so it resolves against the working directory.
             File file = new File(driverZIPName);
             FileInputStream stream = new FileInputStream(file);
             int iReadSize = 0;
             DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
             try {

             // The file name is copied char by char into acDriverName; any exception here or in
             // the read below, such as a name longer than that array, goes to the catch at the end
             // and is shown as a failed update.
             for (int i = 0; i < (file.getName().toCharArray()).length; i++) {
               driverUpdateRequest.acDriverName[i] = (file.getName().toCharArray())[i];
             }

             // Reads up to the file's length into driverData, and iSize records the count actually
             // returned rather than the file length.
             iReadSize = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());
             } finally {
               stream.close();
             }
             // iControl is set to 0 for every upload posted from this dialog.
             driverUpdateRequest.iSize = iReadSize;
             driverUpdateRequest.iControl = 0;
             System.out.println("ZIP Read " + iReadSize + " bytes.");


             // The version dialogs, the password prompt and the post all run later on the event
             // dispatch thread, using the values captured above.
             SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                   String intVerString = verString;
                   String intCurVerString = curVerString;
                   String OriIntVerString = intVerString;
                   String OriIntCurVerString = intCurVerString;
                   boolean bNewStor = false;
                   boolean bOldStor = false;

                   // A null version cannot be checked, so the else branch closes the progress box
                   // and reports it instead.
                   if (intVerString != null) {
                         intVerString = intVerString.trim();

                         // for windows based host systems, we'll indicate which type of drivers they are selecting ...
                         if (m_Host.isWindowsHost()) {
                             // On Windows hosts each version gets a STORport or SCSIport prefix
                             // for display, and bNewStor/bOldStor record the driver kind; on other
                             // hosts both flags stay false and the strings stay unprefixed.
                             if (SupportedVersions.isStorPortDriverVersion(true, m_Adapter.getHardwareType(), intVerString)) {
                                 intVerString = HBAConstants.getString("STORport_Name") + intVerString;
                                 bNewStor = true;
                             } else
                             intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;

                             // The installed version is classified with the same test as the new
                             // one, so the two flags can be compared below.
                             if (SupportedVersions.isStorPortDriverVersion(true, m_Adapter.getHardwareType(), curVerString)) {
                                 intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
                                 bOldStor = true;
                             } else
                                 intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;

                             // on a Windows 2000 host, notify the user when they are trying to install a STORport driver.
                             if ( ( (DriverUpdate.getInstance().getOSNamePrefix(m_Host, null)).equalsIgnoreCase("w2k") ) &&
                                  ( (SupportedVersions.isStorPortDriverVersion(true, m_Adapter.getHardwareType(), verString)) ) ){
                                   // When the OS name prefix is w2k and the new driver is a
                                   // STORport one, the progress box is hidden and an error is
                                   // shown; execution then continues to the confirmation below.
                                   m_DialogBox.setVisible(false);
                                   JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_stor_w2k"), HBAConstants.getString("driver_version_check_title"), JOptionPane.ERROR_MESSAGE);
                             }
                         }


                         // given the driver type update ask the user if they are certain that they want to proceed with the update.
                         int option;
                         // The wording depends on two tests: a differing driver kind adds the type
                         // change warning, and isDriverVersionNewer returning true for the current
                         // and new versions adds the older version warning, which gives four
                         // variants.
                         if (bNewStor != bOldStor) {
                           // remeber that the original or absolute int names do NOT contain any type indications as per a windows host we'll indicate that here.
                           if (SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString))
                             option = JOptionPane.showConfirmDialog(MainFrame.instance(), new StringBuffer().append(HBAConstants.getString("driver_version_check_message_1")).append(intVerString).append(".\n").append(HBAConstants.getString("driver_version_check_message_2")).append(intCurVerString).append(".\n\n").append(HBAConstants.getString("driver_version_check_message_3")).append("\n").append(HBAConstants.getString("driver_type_change_warning")).append("\n").append(HBAConstants.getString("driver_version_older_warning")).append("\n").toString(), HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                           else
                             option = JOptionPane.showConfirmDialog(MainFrame.instance(), new StringBuffer().append(HBAConstants.getString("driver_version_check_message_1")).append(intVerString).append(".\n").append(HBAConstants.getString("driver_version_check_message_2")).append(intCurVerString).append(".\n\n").append(HBAConstants.getString("driver_version_check_message_3")).append("\n").append(HBAConstants.getString("driver_type_change_warning")).append("\n").toString(), HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                         } else {

                             // Both versions are passed without the display prefixes, since the
                             // flags already carry the driver kind.
                             if (SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString))
                                 option = JOptionPane.showConfirmDialog(MainFrame.instance(), new StringBuffer().append(HBAConstants.getString("driver_version_check_message_1")).append(intVerString).append(".\n").append(HBAConstants.getString("driver_version_check_message_2")).append(intCurVerString).append(".\n\n").append(HBAConstants.getString("driver_version_check_message_3")).append("\n").append(HBAConstants.getString("driver_version_older_warning")).toString(), HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                             else
                                 option = JOptionPane.showConfirmDialog(MainFrame.instance(), new StringBuffer().append(HBAConstants.getString("driver_version_check_message_1")).append(intVerString).append(".\n").append(HBAConstants.getString("driver_version_check_message_2")).append(intCurVerString).append(".\n\n").append(HBAConstants.getString("driver_version_check_message_3")).toString(), HBAConstants.getString("driver_version_check_title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                         }

                         // Only a Yes answer posts the upload; No, Cancel or closing the dialog
                         // hides the progress box and stops here.
                         if ( (option == JOptionPane.NO_OPTION) || (option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.CLOSED_OPTION) ) {
                             m_DialogBox.setVisible(false);
                         } else {
                               // Request 40 carries the upload, and its reply comes back to the
                               // top of response() with this dialog as the target.
                               Com com = new Com(chooseDriverDialog, 40, 3, driverUpdateRequest, 0);
                               PasswordDialog dlg = null;

                               // if the security context has already been established for this host, go with that, don't prompt the user.
                               if (m_Host.getSecurityContext() == null) {
                                 // With no stored security context the user is prompted through a
                                 // modal PasswordDialog that is handed
                                 // driverUpdateRequest.security; otherwise the host's stored
                                 // context is reused with no prompt.
                                 dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, driverUpdateRequest.security);
                                 dlg.setLocationRelativeTo(MainFrame.instance());
                                 dlg.setVisible(true);
                               } else {
                                 driverUpdateRequest.security = m_Host.getSecurityContext();
                               }

                             // request the update on the ChooseDriverDialog class ...
                             m_Host.getCOM().postRequest(com);

                         }
                   } else {
                     // Reached when no version string could be found in the reply or in either inf
                     // file.
                     m_DialogBox.setVisible(false);
                     JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_sys_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                   }
               } // end of run()
             }); // end of invokeLater
       } catch (Exception ex) {
          // Any exception while building or reading the upload closes the progress box and shows a
          // generic failure; nothing is posted.
          m_DialogBox.setVisible(false);
          JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
       }


         break;
       }
       // Any request code other than 40, 44 and 60 is only logged.
       default: {
        Trace.warn("Unhandled Com Response!");
        break;
       }
    }
  } else {
     // For 44 or 60 the progress box must be hidden here, since no reply will follow; for 40 the
     // box was already hidden at the top.
     if (com1.getRequest() == 44 || com1.getRequest() == 60)
         m_DialogBox.setVisible(false);
     if (com1.getErrorCode() != 0)
         Trace.warn("Com request " + com1.getRequest() + " Failed with error code:  " + com1.getErrorCode() + ".");
     if (com1.getOutputObject() == null) {
         Trace.warn("Com request " + com1.getRequest() + " Failed with no data returned.");
     }
  }
  }



    /** copies one file (SRC) into another (DEST), overwriting the the DEST and resetting the last modified date to that of
      * the source file.
      *
      * @param source  The source file to copy
      * @param dest    Where ASRC is copied to
      *
      * @return boolean indicating success or failure
      */

    public boolean copyFile(File source, File dest) {
        // Starts true and is only returned false from the unwritable and exception paths below.
        boolean bStatus = true;

        System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");

        // The copy is attempted only for a readable source that exists and is not a directory.
        if ( source.exists() && source.canRead() && (! source.isDirectory()) ) {
            try {
                System.out.println("Copying new file no matter what.");
                // createNewFile does nothing when dest already exists, and the FileOutputStream
                // below truncates it, so an existing file is overwritten.
                dest.createNewFile();
                // A dest that is not writable goes to the else branch, which tries to clear its
                // read-only attribute before giving up.
                if (dest.canWrite()) {

                   FileInputStream fis = new FileInputStream(source);
                   FileOutputStream fos = new FileOutputStream(dest);
                   BufferedInputStream bis = new BufferedInputStream(fis);
                   BufferedOutputStream bos = new BufferedOutputStream(fos);
                   // The copy moves at most 512 bytes per pass; for a 1300-byte file with
                   // available() counting down, the passes move 512, 512 and then 276 bytes.
                   byte buffer[] = new byte[512];
                   int iSize = 0;
                   int iLocation = 0;

                   // The loop runs while available() reports bytes, and iLocation only tracks the
                   // offset for the trace output.
                   while (bis.available() > 0) {
                        iSize = bis.available();
                        if (iSize > 512)
                          iSize = 512;
                        System.out.println("The read and write buffer size is:  " + iSize + ".");
                        System.out.println("The file location is:  " + iLocation + ".");

                        // The chunk size comes from available() rather than from the value read
                        // returns.
                        bis.read(buffer, 0, iSize);
                        bos.write(buffer, 0, iSize);

			iLocation += iSize;
                   }

                   // fix the last modification date ...
                   if (! dest.setLastModified(source.lastModified())) {
                       // A failure to copy the timestamp is only printed and does not change the
                       // returned status.
                       System.out.println("Unable to modify last modified date on file:  " + dest + ".");
                   }

                   // be sure to close the streams
                   bis.close();
                   bos.close();
                   fos.close();
                   fis.close();
                } else {
                   // Runs the attrib -r command on the absolute path to clear the read-only flag,
                   // then checks writability again.
                   System.out.println("trying to make file:  " + dest + " writable.");
                   Utilities.run("attrib -r " + dest.getAbsoluteFile());
                   // Still not writable after attrib means the copy is abandoned and false is
                   // returned.
                   if (! dest.canWrite()) {
                        System.out.println("The destination file:  " + dest + " is not writable.");
                        return false;
                   } else {
                       // Same 512-byte chunked copy as above, now into the file made writable.
                       FileInputStream fis = new FileInputStream(source);
                       FileOutputStream fos = new FileOutputStream(dest);
                       BufferedInputStream bis = new BufferedInputStream(fis);
                       BufferedOutputStream bos = new BufferedOutputStream(fos);
                       byte buffer[] = new byte[512];
                       int iSize = 0;
		       int iLocation = 0;

                       while (bis.available() > 0) {
                           iSize = bis.available();
                           if (iSize > 512)
                               iSize = 512;
                           System.out.println("The read and write buffer size is:  " + iSize + ".");
                           System.out.println("The file location is:  " + iLocation + ".");

                           bis.read(buffer, 0, iSize);
                           bos.write(buffer, 0, iSize);
 			   iLocation += iSize;
                       }

                       // fix the last modification date ...
                       dest.setLastModified(source.lastModified());

                       // be sure to close the streams
                       bis.close();
                       bos.close();
                       fos.close();
                       fis.close();
                   }
                }
            }
            catch (Exception ex) {
                // Any IO failure, including one from createNewFile, is printed and reported as
                // false.
                System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                return false;
            }
        } else
            System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");

        // A source that is missing, unreadable or a directory also reaches this line with bStatus
        // still true.
        System.out.println("Returning status:  " + bStatus + " from CopyFile.");
        return bStatus;
    }



    /** loads in the file found at 'path' and looks for the id string at 'look' and then returns the data at
      * the position following the string at 'look'.
      *
      * @param path         Path to the file being searched
      * @param look         The string being searched for
      *
      * @return the retrieved string
      */
    public String fileGrep(final String path, final String look) {
        // Stays null unless the key is found and a value token follows it.
        String valueString = null;
        FileInputStream fs = null;
        BufferedInputStream bfs = null;
        int iSize;
        int iLocation = 0;
        byte [] buffer;


        // A missing or unreadable file returns null from the last line without any trace.
        File file= new File(path);
        if (file.exists() && file.canRead()) {
            try {
                fs = new FileInputStream(file);
                bfs = new BufferedInputStream(fs);
                iSize = 0;
                iLocation = 0;
                // The whole file is read into one buffer sized from its length, so the search runs
                // over the full text at once.
                buffer = new byte[(int)file.length()];

                // Reads whatever available() reports at each pass, placing each chunk after the
                // previous one.
                while ( (iSize = bfs.available()) > 0) {
                    bfs.read(buffer, iLocation, iSize);
                    iLocation += iSize;
                }

                // close everything down and look out for NULLS.
                if (bfs != null)
                    bfs.close();
                if (fs != null)
                    fs.close();
                // Nulling the streams keeps the catch block from closing them a second time.
                bfs = null;
                fs = null;
                int iIndex;
               // The bytes are decoded with the platform default charset.
               String search = new String(buffer);        // now search the bugger ...

                // "look=" is tried first and "look = " only if it is absent; an index from the
                // second form is used only when the first fails.
                if( ( (iIndex = search.indexOf(look + "=")) != -1) || ( (iIndex = search.indexOf(look + " = ")) != -1)) {
                    // the value taken is the token following the first ',' after the id string ...

                    String delims = ",\n";
                    // The text from the key onward is split on commas and newlines, so for
                    // DriverVer=x,1.2.3 the first token is DriverVer=x and the second is 1.2.3.
                    String versionString = search.substring(iIndex);
                    String token = null;
                    StringTokenizer tokenizer = new StringTokenizer(versionString, delims);
                    // The first token is the key and whatever precedes the first comma, and it is
                    // discarded.
                    token = tokenizer.nextToken(delims);
                    token = tokenizer.nextToken(delims);

                    // With the key last in the file and no comma after it, the second nextToken
                    // throws NoSuchElementException, and the catch returns null.
                    valueString = token;

                } else {
                    // The trace includes the whole file text.
                    Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + ".");
                    return null;
                }

            } catch (Exception ex) {
                // Any read or tokenizing exception is traced, the streams are closed if still
                // open, and null is returned.
                Trace.warn("Unable to process file:  " + file + ".  Exception:  " + ex.toString() + ".");
                try  {
                    if (bfs != null)
                        bfs.close();
                    if (fs != null)
                        fs.close();
                    bfs = null;
                    fs = null;
                } catch (Exception exc) {
                    Trace.warn("Unable to close input streams.  Exception:  " + exc.toString() + ".");
                    bfs = null;
                    fs = null;
                }

                return null;
            }

            // Only the token after the key's first comma or newline is returned, and it is not
            // trimmed here.
            return valueString;
        }
        return null;
    }

}
