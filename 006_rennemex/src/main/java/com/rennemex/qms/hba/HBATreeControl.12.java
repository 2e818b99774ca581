package com.rennemex.qms.hba;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Handles the context actions of the host tree. Each action starts from the selected node and
 * walks up its parents to the node type it needs. It then maps that node to a Host, Adapter or
 * Device through m_NodeToObjectHash. Finally it changes that object, posts a request on the host's
 * Com, or shows an error dialog naming the step that failed.
 */
public class HBATreeControl implements TreeControl, TreeSelectionListener, ConnectionListener,
    StatusListener, ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures,
    WebUpdatable {
    /** Host Manager Tree. */
    private JTree m_HostTree = null;
    /** Node to Object hash table. */
    private Hashtable m_NodeToObjectHash = null;
    /** Start Flashing checkbox menu item. */
    private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem =
        new JCheckBoxMenuItem(HBAConstants.getString("Start_Flashing"));
    /** Connection manager used to look up existing host connections. */
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /** Inner class for all enablement of all of the devices. */
    private static class EnableAllAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public EnableAllAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Enable_All_Devices"));
            // The nested action classes are static, so each keeps this reference to reach the
            // tree, the node map and the checkbox of its owning control.
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Adapter adapter = null;
            if (node != null) {
                // Walk up the tree to the adapter node.
                while (node.getType() != 3) {
                    // Each parent is cast to QMSTreeNode, so every ancestor up to the root must be
                    // one. A null parent ends the walk and leads to the Enable_Must_have_Adapter
                    // message.
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null
                    && node.getType() == 3) {
                    // The hashtable links tree nodes to their model objects. A type 3 node with no
                    // entry gives the Invalid_Adapter_Node message, and no device is changed.
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // We now have the selected adapter, get the device list
                        Device[] devices = adapter.getDeviceList();
                        // Enable each of them.
                        for (int i = 0; i < devices.length; i++) {
                            // Every device in the adapter's list is marked selected. With an empty
                            // list nothing changes, but the tree is still refreshed and
                            // reselected.
                            devices[i].setSelected(true);
                        }
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        // Clearing first and then selecting the path makes a selection event fire
                        // even when that path was already selected, so selection listeners see the
                        // changed device state. The selection also moves from the clicked node to
                        // the type 3 node found by the walk.
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Adapter_Node"),
                                HBAConstants.getString("Enable_All_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Enable_Must_have_Adapter"),
                        HBAConstants.getString("Enable_All_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("Invalid_Selection_Node"),
                    HBAConstants.getString("Enable_All_Error"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /** Inner class for all disablement for the given device. */
    private static class DisableAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public DisableAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Disable_Device"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Device device = null;
            if (node != null) {
                // Walk up the tree to a device node.
                while ((node.getType() != 5)
                    && (node.getType() != 6)
                    && (node.getType() != 4)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null && ((node.getType() == 5)
                    || (node.getType() == 6)
                    || (node.getType() == 4))) {
                    // The cast relies on types 4, 5 and 6 always mapping to Device objects. A node
                    // of those types with no entry gives the Invalid_Device_Node message.
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        // Only the one device found by the walk is changed. Other devices on the
                        // same adapter keep their state.
                        device.setSelected(false);
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        // This is the same clear-then-reselect step. The selection ends on the
                        // device node found by the walk, which is not always the node that was
                        // clicked.
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Device_Node"),
                                HBAConstants.getString("Disable_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Disable_Must_have_Device"),
                        HBAConstants.getString("Disable_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("Invalid_Selection_Node"),
                    HBAConstants.getString("Disable_Error"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /** Inner class for all enablement for the given device. */
    private static class EnableAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public EnableAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Enable_Device"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Device device = null;
            if (node != null) {
                // Walk up the tree to a device node.
                while ((node.getType() != 5)
                    && (node.getType() != 6)
                    && (node.getType() != 4)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null && ((node.getType() == 5)
                    || (node.getType() == 6)
                    || (node.getType() == 4))) {
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        device.setSelected(true);
                        // Need to update our UI here.
                        outer.m_HostTree.updateUI();
                        // This is the same clear-then-reselect step as in DisableAction. The
                        // walked-up device node becomes the selection.
                        outer.m_HostTree.clearSelection();
                        outer.m_HostTree
                            .setSelectionPath(new TreePath(node.getPath()));
                    } else {
                        JOptionPane
                            .showMessageDialog(MainFrame.instance(),
                                HBAConstants
                                    .getString("Invalid_Device_Node"),
                                HBAConstants.getString("Enable_Error"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants.getString("Enable_Must_have_Device"),
                        HBAConstants.getString("Enable_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("Invalid_Selection_Node"),
                    HBAConstants.getString("Enable_Error"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Inner class for Flashing. */
    private static class FlashingAction extends AbstractAction {
        /** Control value set by check box. */
        int m_iControl;
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public FlashingAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Flash_Beacon"));
            this.outer = outer;
            // The value starts at 0, and actionPerformed overwrites it before every use.
            m_iControl = 0;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            Adapter adapter = null;
            Device device = null;
            // The on/off value is read from the Start_Flashing checkbox on every run: 1 when it is
            // checked, 0 when it is not. The field therefore only holds the value from the last
            // run.
            if (outer.m_FlashingJCheckBoxMenuItem.isSelected()) {
                m_iControl = 1;
            } else {
                m_iControl = 0;
            }
            if (node != null) {
                // Only a node that is itself of type 3 takes the adapter path. There is no upward
                // walk here, unlike the enable actions, so a child node must match one of the
                // device types below or it gets the error message.
                if (node != null && node.getType() == 3) {
                    // The lookup comes before the upward walk because the walk reuses node. After
                    // the loop, node points at the host rather than the adapter.
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            // A beacon request is built only for a FibreAdapter. Any other Adapter
                            // gets the Invalid_Adapter_Type message, and no request is posted.
                            if (adapter instanceof FibreAdapter) {
                                BeaconRequest bRequest = new BeaconRequest();
                                bRequest.iAdapterNumber = adapter.getAdapterNumber();
                                bRequest.iControl = m_iControl;
                                Com com = new Com((FibreAdapter) adapter, 35,
                                    1, bRequest, 3);
                                host.getCOM().postRequest(com);
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Invalid_Adapter_Type"),
                                    HBAConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
                                HBAConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Adapter_Node"),
                            HBAConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else if (node != null
                    && (node.getType() == 6
                    || node.getType() == 5
                    || node.getType() == 4
                    || node.getType() == 7)) {
                    // This branch accepts type 7 as well as types 4, 5 and 6, while EnableAction
                    // and DisableAction accept only 4, 5 and 6.
                    device = (Device) outer.m_NodeToObjectHash.get(node);
                    if (device != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            TargetBeaconRequest bTargetRequest = new TargetBeaconRequest();
                            // The adapter number comes from the device's own adapter, not from any
                            // adapter node in the selection.
                            bTargetRequest.iAdapter =
                                device.getAdapter().getAdapterNumber();
                            // Exactly 8 bytes are copied from the raw node name and from the raw
                            // port name into the request. System.arraycopy throws
                            // IndexOutOfBoundsException if either source array or either request
                            // array is shorter than 8, and then nothing is posted.
                            System.arraycopy(device.getRawNodeName(), 0,
                                bTargetRequest.acNodeName, 0, 8);
                            System.arraycopy(device.getRawPortName(), 0,
                                bTargetRequest.acPortName, 0, 8);
                            bTargetRequest.iControl = m_iControl;
                            System.out.println("Sending Control Value of:  "
                                + bTargetRequest.iControl + ".");
                            Com com = new Com(device, 48,
                                1, bTargetRequest,
                                3);
                            host.getCOM().postRequest(com);
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
                                HBAConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Adapter_Node"),
                            HBAConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants
                            .getString("Enable_Must_have_Adapter_Flash"),
                        HBAConstants.getString("Flash_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("Invalid_Selection_Node"),
                    HBAConstants.getString("Flash_Error"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Inner class for Stop Flashing. */
    private static class StopFlashingAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;
        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public StopFlashingAction(final HBATreeControl outer) {
            super(HBAConstants.getString("Stop_Flashing"));
            this.outer = outer;
        }
        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            Adapter adapter = null;
            if (node != null) {
                while (node.getType() != 2) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (node != null
                    && node.getType() == 2) {
                    // As in FlashingAction, the object is looked up before the walk below moves
                    // node up to the host.
                    adapter = (Adapter) outer.m_NodeToObjectHash.get(node);
                    if (adapter != null) {
                        // Walk up the tree to the host node.
                        while (node.getType() != 1) {
                            node = (QMSTreeNode) node.getParent();
                            if (node == null) {
                                break;
                            }
                        }
                        host = (Host) outer.m_NodeToObjectHash.get(node);
                        if (host != null) {
                            if (adapter instanceof FibreAdapter) {
                                BeaconRequest bRequest = new BeaconRequest();
                                bRequest.iAdapterNumber = adapter.getAdapterNumber();
                                // Stop always sends control 0, whatever the state of the
                                // Start_Flashing checkbox.
                                bRequest.iControl = 0;
                                Com com = new Com((FibreAdapter) adapter, 35,
                                    1, bRequest, 3);
                                host.getCOM().postRequest(com);
                            } else {
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                    HBAConstants.getString("Invalid_Adapter_Type"),
                                    HBAConstants.getString("Flash_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                HBAConstants.getString("Invalid_Host_Node"),
                                HBAConstants.getString("Flash_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Adapter_Node"),
                            HBAConstants.getString("Flash_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                        HBAConstants
                            .getString("Enable_Must_have_Adapter_Flash"),
                        HBAConstants.getString("Flash_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(),
                    HBAConstants.getString("Invalid_Selection_Node"),
                    HBAConstants.getString("Flash_Error"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inner class for know how to save the host's host manager tree nodes
     * to a file.
     */
    public static class SaveHostToFileAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;

        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public SaveHostToFileAction(final HBATreeControl outer) {
            super(HBAConstants.getString("save_to_file_"));
            this.outer = outer;
        }

        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            if (node != null) {
                // Walk up the tree to a local or remote host node.
                while ((node.getType() != 1)
                    && (node.getType() != 10)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                // If the walk runs past the root, node is null here, and the user gets the no-host
                // message instead of a lookup.
                if (((node != null) && (node.getType() == 1))
                    || ((node != null) && (node.getType() == 10))) {
                    host = (Host) outer.m_NodeToObjectHash.get(node);
                    if (host != null) {
                        try {
                            /* Try to save the host configuration to a file.
                             */
                            String fileNameString = host.saveToFile(true);
                            // A null file name means no confirmation is shown. Exceptions from
                            // saving are only traced and printed; no error dialog is shown for
                            // them.
                            if (fileNameString != null) {
                                // This dialog has a null parent, so it is placed without reference
                                // to the main frame, unlike the error dialogs in this action.
                                JOptionPane
                                    .showMessageDialog(
                                        null,
                                        HBAConstants
                                            .getString("host_config_save_ok_part1")
                                        + fileNameString
                                        + HBAConstants
                                            .getString("host_config_save_ok_part2"),
                                        HBAConstants
                                            .getString("host_config_save_ok_title")
                                        + host.getHostName(),
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        } catch (Exception ex) {
                            Trace.warn("Unable to write to file.\n");
                            System.out.println(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                        .getString("host_config_save_no_host_msg"), HBAConstants
                        .getString("host_config_save_no_host_title"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                    .getString("Invalid_Selection_Node"), HBAConstants
                    .getString("host_config_save_no_host_title"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Inner class for know how to save the host's host manager tree nodes
     * to a text file.
     */
    public static class SaveHostToTextFileAction extends AbstractAction {
        /** Specific surrounding class. */
        private final HBATreeControl outer;

        /**
         * Constructor.
         *
         * @param outer - Outer class.
         */
        public SaveHostToTextFileAction(final HBATreeControl outer) {
            super(HBAConstants.getString("save_to_text_file_"));
            this.outer = outer;
        }

        /**
         * Method to be performed when interfaced to the GUI.
         *
         * @param e - ActionEvent.
         */
        public void actionPerformed(final ActionEvent e) {
            QMSTreeNode node = outer.getSelectedNode();
            Host host = null;
            if (node != null) {
                // Walk up the tree to a local or remote host node.
                while ((node.getType() != 1)
                    && (node.getType() != 10)) {
                    node = (QMSTreeNode) node.getParent();
                    if (node == null) {
                        break;
                    }
                }
                if (((node != null) && (node.getType() == 1))
                    || ((node != null) && (node.getType() == 10))) {
                    host = (Host) outer.m_NodeToObjectHash.get(node);
                    if (host != null) {
                        try {
                            /* Try to save the host configuration to a text file.
                             */
                            String fileNameString = host.saveToTextFile();
                            // This works as in SaveHostToFileAction. A null file name shows no
                            // confirmation, and exceptions are only traced and printed.
                            if (fileNameString != null) {
                                JOptionPane
                                    .showMessageDialog(
                                        null,
                                        HBAConstants
                                            .getString("host_config_save_ok_part1")
                                        + fileNameString
                                        + HBAConstants
                                            .getString("host_config_save_ok_part2"),
                                        HBAConstants
                                            .getString("host_config_save_ok_title")
                                        + host.getHostName(),
                                        JOptionPane.INFORMATION_MESSAGE);
                            }
                        } catch (Exception ex) {
                            Trace.warn("Unable to write to file.\n");
                            System.out.println(ex);
                            ex.printStackTrace();
                        }
                    } else {
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                            HBAConstants.getString("Invalid_Host_Node"),
                            HBAConstants.getString("host_config_save_no_host_title"),
                            JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                        .getString("host_config_save_no_host_msg"), HBAConstants
                        .getString("host_config_save_no_host_title"),
                        JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
                    .getString("Invalid_Selection_Node"), HBAConstants
                    .getString("host_config_save_no_host_title"),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Opens a host group file and connects to each host listed in it
     *  that is not already connected. */
    private static class OpenGroupAction extends AbstractAction {
   
      private final HBATreeControl outer;
      
      public OpenGroupAction(final HBATreeControl outer) {
          super(HBAConstants.getString("open_group_"));
          this.outer = outer;
      }
       
       public void actionPerformed(ActionEvent e) {
           // Init the dialog 
           JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
           // Create the filters 
           String[] exts = {
               HBAConstants.getString("rennemex_host_ext1"),
               HBAConstants.getString("rennemex_host_ext2")
           };
           FileFilter[] fileFilters = {
               new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts)
           };
           // Add the filters to the dialog 
           chooser.resetChoosableFileFilters();
           for (int i = 0; i < fileFilters.length; i++) {
               chooser.addChoosableFileFilter(fileFilters[i]);
           } 
           // There is only one custom filter, and it is made the active one.
           // resetChoosableFileFilters keeps the accept-all filter in the list, so the user can
           // still switch to it.
           chooser.setFileFilter(fileFilters[0]);
           // With single selection, getSelectedFile returns the one file that was chosen.
           chooser.setMultiSelectionEnabled(false);
           // Any result other than APPROVE_OPTION, such as cancel or closing the dialog, returns
           // without reading a file.
           int result = chooser.showOpenDialog(MainFrame.instance());
           if (result == JFileChooser.APPROVE_OPTION) {
               File file = chooser.getSelectedFile();
               Trace.traceAt(900, "getSelectedFile returns " + file);
               try {
                   // Read the file in and notify user on bad I/O.
                   Trace.traceAt(400, "The File Name is: " + file.getName());
                   // Proceed only if the file exists, is a regular file and is readable.
                   if ((file.exists()) &&
                       (file.isFile()) &&
                       (file.canRead())) {
                       // Create hosts that were in this file if we are not already connected.
                       try {
                           // Create the new RandomAccessFile
                           RandomAccessFile randFile = new RandomAccessFile
                              (file, HBAConstants.getString("File_Operaton_Read_Write"));
                           // Reset pointer to the top
                           randFile.seek(0);
                           // Get line from file.
                           String data = randFile.readLine();
                           StringBuffer buffer = null;
                           if (data != null) {
                               // Surrounding whitespace is trimmed, so a line holding only spaces
                               // or tabs also counts as empty and stops reading.
                               buffer = new StringBuffer(data.trim());
                           } else {
                               buffer = new StringBuffer("");
                           }
                           // Loop until empty line.
                           while (buffer.length() != 0) {
                               // Names that already have a connection are skipped. Every other
                               // name gets its own CreateHostThread, which is started without
                               // waiting for it, so reading the rest of the file goes on while the
                               // hosts are created.
                               boolean bFound = outer.m_Connections.existsConnected(buffer.toString());
                               if (!bFound) {
                                   // Create a Thread to do this operation.
                                   CreateHostThread createHostThread = new CreateHostThread(buffer.toString());
                                   createHostThread.start();
                               }
                               data = randFile.readLine();
                               if (data != null) {
                                   buffer = new StringBuffer(data.trim());
                               } else {
                                   buffer = new StringBuffer("");
                               }
                           }
                           // Close file, since all done.
                           randFile.close();
                       } catch (Exception ex) {
                           // Any failure while opening or reading ends the loop at that point.
                           // Threads already started for earlier lines keep running, and the user
                           // gets the file_io_error message.
                           Trace.warn("File I/O exception:  " + ex.toString() + ".");
                           JOptionPane.showMessageDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("file_io_error"),
                           HBAConstants.getString("Save"),
                           JOptionPane.ERROR_MESSAGE
                           );
                       }              
                   } else {
                       // A file that is missing, is not a regular file or cannot be read is only
                       // traced. No dialog is shown and no host is created.
                       Trace.warn(" Error: Invalid file " + file.getName());
                   }           
               } catch (Exception ex) {
                   // This outer catch covers failures before the read loop, such as the file
                   // checks. They are only traced.
                   Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.");
               }
           }           
       }       
    }
}
