package com.rennemex.qms.iscsi;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.ui.ConfigWizardDialogs;
import com.rennemex.qms.iscsi.ui.ConfirmWizardDialog;
import com.rennemex.qms.iscsi.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.QAction;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.Trace;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Main GUI Window that Displays Windowing Elements for iSCSI Function
 */

public class MainWindow extends JPanel implements
                                       WindowListener,
                                       ActionListener,
                                       TreeSelectionListener,
                                       ChangeListener {

   private JTree m_HostTree;
   /**
    * Shared connection manager; the open and save group actions ask it which hosts are connected.
    */
   private iConnectionManager m_Connections = iConnectionManager.instance();

   // This class handles the General Configuration Wizard
   private class ConfigureWizardAction extends AbstractAction {
      public ConfigureWizardAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.gencfgwizard"));
      }


      /**
       * No selection, a node of type 0 and a missing host all lead to the same must_have_host
       * error.
       */
      public void actionPerformed(ActionEvent e) {
         HBA[]        adapterList = null;
         HBA[]        adapters = null;
         Host         host = null;
         boolean      bFibreAdapter = false;
         TreePath     path = m_HostTree.getSelectionPath();
         iSCSITreeNode node = null;
         int          nodeType = 0;
         boolean      nodeIsHost = false;

         if (path != null) {
            node = (iSCSITreeNode) path.getLastPathComponent();
         }

         if (node != null) {
            nodeType = node.getType();

            if (nodeType != 0) {
               // The host comes from the current selection as returned by getSelectedFullHost, not
               // from the node's own object.
               host = getSelectedFullHost().getHost();

               if (host != null) {
                  adapterList = host.getHBAList();

                  ArrayList newAdapterList = null;
                  HBA       newAdapter = null;

                  // The wizard takes a list, so the array is copied. A null or empty array leaves
                  // the list null and leads to the must_have_hbas error.
                  if ((adapterList != null) && (adapterList.length > 0)) {
                     newAdapterList = new ArrayList();

                     for (int i = 0; i < adapterList.length; i++) {
                        newAdapterList.add(adapterList[i]);
                     }
                  }

                  if ((newAdapterList != null) && (newAdapterList.size() > 0)) {
                     ConfigWizardDialogs dlg = new ConfigWizardDialogs(
                                                                       MainFrame
                                                                          .instance(),
                                                                       iSCSIConstants
                                                                          .getExtString(
                                                                                     "iscsi.config.wizard.confirm.dialog.title"),
                                                                       true, host,
                                                                       newAdapterList
                                                                      );

                     dlg.setLocationRelativeTo(MainFrame.instance());
                     dlg.setVisible(true);
                     MainFrame.instance().repaint();

                     // These steps run once setVisible returns, whatever the wizard did. Holding
                     // the Host's monitor keeps clearing both wizard flags and re-adding the full
                     // host together for other code that locks the same Host.
                     synchronized (host) {
                        FullHost fHost = host.getFullHost();

                        fHost.setWizardModeActive(false);
                        fHost.setWizardModeBlockRefresh(false);
                        FullHostRepository.getInstance().addFullHost(fHost);
                     }
                  }

                  else {
                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getExtString(
                                                         "iscsi.config.wizard.config_error.must_have_hbas"),
                                           iSCSIConstants
                                              .getExtString(
                                                         "iscsi.config.wizard.config_error.title"),
                                           JOptionPane.ERROR_MESSAGE);
                  }

               }

               else {
                  JOptionPane
                     .showMessageDialog(MainFrame
                                           .instance(), iSCSIConstants
                                        .getExtString(
                                                      "iscsi.config.wizard.config_error.must_have_host"),
                                        iSCSIConstants
                                           .getExtString(
                                                           "iscsi.config.wizard.config_error.title"),
                                           JOptionPane.ERROR_MESSAGE);
               }

            }

            else {
               JOptionPane
                  .showMessageDialog(MainFrame
                                        .instance(), iSCSIConstants
                                     .getExtString(
                                                   "iscsi.config.wizard.config_error.must_have_host"),
                                     iSCSIConstants
                                        .getExtString(
                                                      "iscsi.config.wizard.config_error.title"),
                                     JOptionPane.ERROR_MESSAGE);
            }

         }

         else {
            JOptionPane
               .showMessageDialog(MainFrame.instance(),
                                     iSCSIConstants
                       .getExtString("iscsi.config.wizard.config_error.must_have_host"),
                                  iSCSIConstants
                     .getExtString("iscsi.config.wizard.config_error.title"),
                                        JOptionPane.ERROR_MESSAGE);
         }
      }
   }


   /**
    * Asks the user to confirm, then runs the configuration wizard over only those HBAs of the host
    * not yet configured. The node's object must be a FullHost, or the cast fails.
    */
   private class AddConfigureConfirm implements Runnable {
      private iSCSITreeNode m_HostNode = null;

      public AddConfigureConfirm(iSCSITreeNode hostNode) {
         m_HostNode = hostNode;
      }

      public void run() {
         Trace.traceAt(400, "in AddConfigureConfirm.run");

         if (m_HostNode != null) {
            FullHost            fhost = (FullHost) m_HostNode.getObject();
            Host                host = null;

            if (fhost != null) {
               host = fhost.getHost();
            }

            if (host != null) {
               ConfirmWizardDialog dlg = new ConfirmWizardDialog(
                                                                 MainFrame
                                                                 .instance(),
                                                                 iSCSIConstants
                                                                 .getExtString(
                                                                               "iscsi.config.wizard.confirm.dialog.title"),
                                                                 true, host
                                                                );

               dlg.setLocationRelativeTo(MainFrame.instance());
               dlg.setVisible(true);

               // The confirm dialog is disposed, and the wizard started, only when startWizard
               // reports true; otherwise nothing more is done.
               if (dlg.startWizard()) {
                  dlg.dispose();

// Get next HBA needing configuration

                  HBA[]     hbaList = host.getHBAList();
                  ArrayList newHBAList = null;
                  ArrayList newHBA = null;

                  if ((hbaList != null) && (hbaList.length > 0)) {
                     newHBAList = new ArrayList();

                     for (int i = 0; i < hbaList.length; i++) {
                        // Configured HBAs are left out. If every HBA is configured, the list ends
                        // up empty and the "no more HBAs" message is shown.
                        if (hbaList[i].isConfigured() == false) {
                           newHBAList.add(hbaList[i]);
                        }
                     }

                  }

                  if ((newHBAList != null) && (newHBAList.size() > 0)) {
                     ConfigWizardDialogs wdlg = new ConfigWizardDialogs(
                                                                        MainFrame
                                                                           .instance(),
                                                                             "General_Configuration_Wizard_Title",
                                                                        true,
                                                                        host,
                                                                        newHBAList
                                                                       );

                     wdlg.setLocationRelativeTo(MainFrame.instance());
                     wdlg.setVisible(true);
                     MainFrame.instance().repaint();
                  }

                  else {
                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.wizard.no.more.hbas.message",
                                                         "No More HBAs Left To Configure"), iSCSIConstants.getMsgString("iscsi.wizard.no.more.hbas.title"), JOptionPane.ERROR_MESSAGE);
                  }

                  // Repaints on both outcomes, after the wizard or after the message.
                  MainFrame.instance().repaint();
               }

            }
         }

         else {
            // Only traced; no dialog is shown for a null node.
            Trace.warn("Trying to add an Invalid Host Tree Node!");
         }

         Trace.traceAt(400, "out AddConfigureConfirm.run");
      }
   }

   /** Prefix for the labels of the tree naming toggle action */
   private static final String PREFERENCE_TREE_NAMING_ACTION_PREFIX =
      iSCSIConstants.getExtString("iscsi.preference.action.prefix");

   /**
    * Button and menu item that flip the tree naming preference; both controls share this listener.
    * The label is built once from the constructor's option and a toggle does not change it.
    */
   private class ToggleNameAliasAction implements QAction {
      private String m_NameOption = null;
      private JButton        m_button = null;
      private JMenuItem m_menu = null;

      public ToggleNameAliasAction(String initialOption) {
         m_NameOption = initialOption;
      }

      public JButton createButton() {
         m_button = new JButton(new StringBuffer()
         .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
         .append(m_NameOption).toString());
         m_button.setRolloverIcon(SkinConstants.ARROW_IMAGE);
         m_button.setIcon(SkinConstants.ARROW_IMAGE);

         m_button.setVerticalTextPosition(AbstractButton.BOTTOM);
         m_button.setHorizontalAlignment(SwingConstants.CENTER);
         m_button.setHorizontalTextPosition(SwingConstants.CENTER);
         m_button.setMargin(new Insets(2, 2, 2, 2));
         m_button.setAlignmentY(JButton.CENTER_ALIGNMENT);
         // A click does not pull keyboard focus away from the tree.
         m_button.setRequestFocusEnabled(false);
         m_button.setToolTipText(new StringBuffer()
                                 .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
                                 .append(m_NameOption).toString());

         // The button reports to this action itself, so a click reaches actionPerformed below.
         m_button.addActionListener(this);

         // roll over listener
         RolloverListener roll = new RolloverListener(m_button);

         m_button.addMouseListener(roll);

         return m_button;
      }

      public JMenuItem createMenuItem() {
         m_menu = new JMenuItem(new StringBuffer()
         .append(PREFERENCE_TREE_NAMING_ACTION_PREFIX)
         .append(m_NameOption).toString());
         // Same listener as the button, so menu and toolbar act alike.
         m_menu.addActionListener(this);
         return m_menu;
      }

      /**
       * Null until createMenuItem has run; getButtonItem is likewise null until createButton has
       * run.
       */
      public JMenuItem getMenuItem() {
         return m_menu;

      }

      public JButton getButtonItem() {
         return m_button;
      }

      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed(ActionEvent e) {
         // The new value comes from the stored preference, not from m_NameOption, so repeated
         // clicks keep flipping it.
         updateTreeNaming(toggledTreePreferenceValue(Preferences.getTreeNamingPref()));
      }

   }


   /**
    * Reads a host group file and starts a host creation thread for each listed host not already
    * connected.
    */
   private class OpenGroupAction extends AbstractAction {
      public OpenGroupAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.opengroup"));
      }


      public void actionPerformed(ActionEvent e) {
         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System.getProperty(
                                                                   "user.home"));

         // Create a File Filter

         String[]     exts = new String[2];

         // Same extension keys as SaveGroupAction, so both dialogs list the same files.
         exts[0] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext1");
         exts[1] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext2");

         String descFilter = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_file");
         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(descFilter, exts);

         // Clears filters added earlier while the accept-all filter stays; the lines below make
         // the group filter the selected one.
         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);
         chooser.setDialogTitle(iSCSIConstants
            .getExtString("iscsi.main.menu.action.opengroup.title"));

         int result = chooser.showOpenDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();
            Trace.traceAt(900, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(400, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

               // A path that is missing, is a directory or can't be read is only traced; no dialog
               // is shown.
               if (file.exists() && file.isFile() && file.canRead()) {
                  try {
                     RandomAccessFile randFile = new RandomAccessFile(file, "r");

                     randFile.seek(0l);

                     // RandomAccessFile.readLine widens each byte to one char with no charset
                     // decoding, so host names are read as single-byte text.
                     String        data = randFile.readLine();
                     StringBuffer  buffer = null;

                     if (data != null) {
                        // A line of only spaces trims to empty and so ends the list as well; hosts
                        // after it are never read.
                        buffer = new StringBuffer(data.trim());
                     }
                     else {
                        buffer = new StringBuffer("");
                     }

                     // One host per line; an empty line ends the list
                     while (buffer.length() != 0) {
                        // Hosts already connected are skipped, so opening the same group twice
                        // starts no second creation thread for them.
                        boolean bFound = m_Connections
                                            .existsConnected(buffer.toString());

                        if (bFound == false) {
                           CreateHostThread createHostThread =
                              new CreateHostThread(buffer.toString());

                           createHostThread.start();

                           try {
                              // Three-second pause after each started thread, on the thread that
                              // invoked the action. For example, five new hosts hold this action
                              // for about fifteen seconds. An interrupt is swallowed and the loop
                              // goes on.
                              Thread.sleep(3000);
                           } catch (Exception e2) {
                           }
                        }

                        data = randFile.readLine();

                        if (data != null) {
                           buffer = new StringBuffer(data.trim());
                        }
                        else {
                           buffer = new StringBuffer("");
                        }
                     }

                     randFile.close();
                  }

                  catch (Exception ex) {
                     Trace.warn(new StringBuffer()
                                   .append("File I/O exception:  ")
                                   .append(ex.toString())
                                   .append(".")
                                   .toString());

                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.mainwindow.open_group.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.open_group.save"), JOptionPane.ERROR_MESSAGE);
                  }
               }

               else {
                  Trace.warn(new StringBuffer()
                                .append(" Error: Invalid file ")
                                .append(file.getName())
                                .toString());
               }
            }

            catch (Exception ex) {
               // Exceptions outside the inner I/O block are only traced; no dialog is shown.
               Trace.warn(new StringBuffer()
                             .append("Unable to open selected file '")
                             .append(chooser.getSelectedFile())
                             .append("'.")
                             .toString());
            }
         }
      }
   }

   /**
    * Writes the currently connected hosts to a group file the user picks.
    */
   private class SaveGroupAction extends AbstractAction {
      public SaveGroupAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.savegroup"));
      }


      public void actionPerformed(ActionEvent e) {
         // Returns before any chooser is shown when no host is connected.
         if (m_Connections.sizeConnected() == 0) {
            JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.no_connected_hosts"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.save"), JOptionPane.ERROR_MESSAGE);

            return;
         }

         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System.getProperty(
                                                                   "user.home"));

         // Create a File Filter

         String[]     exts = new String[2];

         exts[0] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext1");
         exts[1] = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_ext2");

         String descFilter = iSCSIConstants
            .getExtString("iscsi.mainwindow.open_group.rennemex_host_file");
         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(descFilter, exts);

         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);
         chooser.setDialogTitle(iSCSIConstants
            .getExtString("iscsi.main.menu.action.savegroup.title"));

         int result = chooser.showSaveDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();

            // Appends the group extension only when the name has no dot at all: "lab" gets the
            // extension, while "lab.v2" is kept as typed. This runs before the exists check, so
            // the replace prompt tests the final name.
            if (file.getName().indexOf(".") < 0) {
               StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());

               fileBuffer
                  .append(iSCSIConstants
                                .getExtString("iscsi.mainwindow.open_group.host_file_ext"));
               file = new File(fileBuffer.toString());
            }

            Trace.traceAt(900, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(400, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

               // Only an existing writable file brings up the replace prompt. An existing
               // read-only file falls to the else branch, where the write is tried and its failure
               // reported.
               if (file.exists() && file.isFile() && file.canWrite()) {
// Ask user if they want to replace file

                  int option = JOptionPane
                                  .showConfirmDialog(
                                                     MainFrame.instance(),
                                                     iSCSIConstants
                                                        .getMsgString(
                                                                   "iscsi.mainwindow.save_group.replace_host_group_file_msg"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.replace_host_group_file_title"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                  // The dialog has no Cancel button. Closing it returns CLOSED_OPTION, which
                  // matches neither branch, so the file is left untouched and nothing is saved.
                  if ((option == JOptionPane.CANCEL_OPTION)
                      || (option == JOptionPane.NO_OPTION)) {
                     return;
                  }

                  else if (option == JOptionPane.YES_OPTION) {
                     try {
                        m_Connections.saveConnected(file);
                     }

                     catch (Exception ex) {
                        Trace.warn(new StringBuffer()
                                      .append("File I/O exception:  ")
                                      .append(ex.toString())
                                      .append(".")
                                      .toString());

                        JOptionPane.showMessageDialog(MainFrame.instance(), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.save"), JOptionPane.ERROR_MESSAGE);
                     }
                  }

               }

               else {
                  try {
                     m_Connections.saveConnected(file);
                  }

                  catch (Exception ex) {
                     Trace.warn(new StringBuffer()
                                   .append("File I/O exception:  ")
                                   .append(ex.toString())
                                   .append(".")
                                   .toString());

                     JOptionPane
                        .showMessageDialog(MainFrame
                                              .instance(), iSCSIConstants
                                           .getMsgString(
                                                         "iscsi.mainwindow.save_group.file_io_error.file_io_error"), iSCSIConstants.getMsgString("iscsi.mainwindow.save_group.file_io_error.save"), JOptionPane.ERROR_MESSAGE);
                  }
               }
            }

            catch (Exception ex) {
               // Exceptions outside the inner save blocks are only traced; no dialog is shown.
               Trace.warn(new StringBuffer()
                             .append("Unable to write selected file '")
                             .append(chooser.getSelectedFile())
                             .append("'.")
                             .toString());
            }
         }
      }
   }

   /**
    * Action to load Host from File
    */

   private class LoadHostFromFileAction extends AbstractAction {
      public LoadHostFromFileAction() {
         super(iSCSIConstants.getExtString("iscsi.main.menu.action.loadhost"));
      }


      /**
       * The start directory is the system property whose name is held in resources. If that
       * property is unset, getProperty returns null and the chooser opens in the user's default
       * directory.
       */
      public void actionPerformed(ActionEvent e) {
         // Create a file chooser
         JFileChooser chooser = new JFileChooser(System
                                                       .getProperty(iSCSIConstants
                                                                       .getExtString(
                                                   "iscsi.hba.comparehost.filefilter.user_home")));

         chooser.setDialogTitle("Open");

         // Create a File Filter

         FileFilter   fileFilters[] = new FileFilter[1];

         fileFilters[0] = new ExtensionFilter(
                                              iSCSIConstants
                                                 .getExtString(
                                                  "iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"), new String[] {
         iSCSIConstants
            .getExtString(
                       "iscsi.hba.comparehost.filefilter.host_config_file_ext_lower"),
         iSCSIConstants
            .getExtString(
                       "iscsi.hba.comparehost.filefilter.host_config_file_ext_upper") });

         chooser.resetChoosableFileFilters();

         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);

         int result = chooser.showOpenDialog(MainFrame.instance());

         if (result == JFileChooser.APPROVE_OPTION) {
            File file;

            file = chooser.getSelectedFile();
            Trace.traceAt(900, new StringBuffer()
            .append("getSelectedFile returns ")
            .append(file)
            .toString());

            try {
               Trace.traceAt(400, new StringBuffer()
               .append("The File Name is: ")
               .append(file.getName())
               .toString());

// Does file exist and can we read it.

               if (file.exists() && file.isFile() && file.canRead()) {
// Load host data from file

                  iProtoHost fileHost = iHostFactory
                                           .createProtoHost(file, true);

                  // A null host ends the action silently, with neither the completion nor the
                  // error dialog.
                  if (fileHost == null) {
                     return;
                  }

                  // Message order: completion text, host name, re-create text, file name, then a
                  // period.
                  IscsiTreeControl.instance()
                     .showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(), new StringBuffer()
                           .append(iSCSIConstants
                                          .getMsgString(
                                                         "iscsi.hba.comparehost.loadfile.Load_From_File_Complete"))
                           .append(fileHost.getHost().getHostName())
                           .append(iSCSIConstants
                                          .getMsgString(
                                                         "iscsi.hba.comparehost.loadfile.Load_From_File_Re_Create"))
                           .append(file.getName())
                           .append(".")
                           .toString(), iSCSIConstants.getMsgString("iscsi.hba.comparehost.loadfile.Load_From_File_Complete_Title"), JOptionPane.INFORMATION_MESSAGE );
               }
               else {
                  Trace.warn(new StringBuffer()
                             .append(" Error: Invalid file ")
                             .append(file.getName())
                             .toString());
                  // Message order: invalid-file text, file name, then the no-read-access text.
                  IscsiTreeControl.instance()
                          .showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),new StringBuffer()
                             .append(iSCSIConstants
                                          .getMsgString(
                                                      "iscsi.hba.comparehost.loadfile.Load_From_File_Invalid_File"))
                             .append(file.getName())
                             .append(iSCSIConstants
                                                     .getMsgString(
                                                      "iscsi.hba.comparehost.loadfile.Load_From_File_Does_Not_Exist_Read_Access"))
                             .toString(),
                                 iSCSIConstants
                                      .getMsgString(
                                                     "iscsi.hba.comparehost.loadfile.Load_From_File_Invalid_File_Title"),
                                 JOptionPane.ERROR_MESSAGE);
                  return;
               }
            }

            catch (Exception ex) {
               // Any exception while checking or loading is only traced; the user sees no dialog.
               Trace.warn(new StringBuffer()
                           .append("General file error in file ")
                           .append(chooser.getSelectedFile())
                           .append(".")
                           .toString());
               return;
            }
         }


      }

   }

}
