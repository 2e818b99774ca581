package com.rennemex.qms.hba;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.ConfigWizardDialog;
import com.rennemex.qms.hba.ui.ConfirmWizardDialog;
import com.rennemex.qms.hba.ui.DevicePersistAction;
import com.rennemex.qms.hba.ui.FibreOptionsConfigurationDialog;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree controller for the host view. It adds host nodes as hosts connect, handles connection and
 * status events, and supplies the menu actions that work on the host owning the current selection.
 */
public class HBATreeControl
    implements TreeControl, TreeSelectionListener, ConnectionListener, StatusListener, ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures, WebUpdatable {


    private JTree m_HostTree = null;

    private QMSTreeNode m_Root = null;

    private DefaultTreeModel m_HostTreeModel = null;

    private Hashtable m_NodeToObjectHash = null;

    public static Timer m_PingTimer = null;

    //listens for connections and disconnections
    private ConnectionManager m_Connections = ConnectionManager.instance();

    JButton collectButton = null;

    private class AddConfigureConfirm implements Runnable {

        private QMSTreeNode m_HostNode = null;

        public AddConfigureConfirm(QMSTreeNode hostNode) {
            m_HostNode = hostNode;
        }

        public void run() {

            Trace.traceAt(400,"in AddConfigureConfirm.run");

            if (m_HostNode!=null) {

                Host host = (Host)m_HostNode.getObject();
                if(host!=null) {

                    ConfirmWizardDialog dlg = new ConfirmWizardDialog(MainFrame.instance(), HBAConstants.getString("General_Configuration_Wizard_Confirm_Title"), true, host);
                    dlg.setLocationRelativeTo(MainFrame.instance());
                    // The dialog is modal, so show() blocks and startWizard() is read only after
                    // the user has answered.
                    dlg.show();

                    //check to see if they want to configure
                    if(dlg.startWizard()) {

                        // The confirm dialog is disposed before the wizard opens, so the two
                        // dialogs are never shown together.
                        dlg.dispose();

                        Vector adapterList = host.getRealAdapterList();
                        Vector newAdapterList = null;
                        Adapter newAdapter = null;
                        // Only Novell hosts get a filtered copy of the adapter list based on
                        // hardware type. All other hosts pass the real adapter list unchanged.
                        if (host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
                          {
                            newAdapterList = new Vector();
                            for(int i = 0; i < adapterList.size(); i++)
                              {
                                newAdapter = (Adapter) adapterList.elementAt(i);

                                if (newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) == -1
                                    || newAdapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) == -1)
                                    newAdapterList.add(newAdapter);
                              }
                          }
                        else
                          {
                            newAdapterList = adapterList;
                          }

                        //Make sure they have atleast ONE card that can be Configured.
                        if (newAdapterList.size() > 0)
                          {
                            ConfigWizardDialog wdlg = new ConfigWizardDialog(MainFrame.instance(), HBAConstants.getString("General_Configuration_Wizard_Title"), true, host,newAdapterList );
                            wdlg.setLocationRelativeTo(MainFrame.instance());
                            wdlg.show();
                            MainFrame.instance().repaint();
                          }
                        else //otherwise display message.
                          JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_General"),HBAConstants.getString("Configure_Error"),JOptionPane.ERROR_MESSAGE);

                        MainFrame.instance().repaint();

                    }

                }

            } else {
                Trace.warn("Trying to add an Invalid Host Tree Node!");
            }

            Trace.traceAt(400,"out AddConfigureConfirm.run");


        }
    }



    private class AddHostRunnable implements Runnable {

        private QMSTreeNode m_HostNode = null;

        public AddHostRunnable(QMSTreeNode hostNode) {
            m_HostNode = hostNode;
        }

        public void run() {

			Host existingHost = null;
			Host insertHost = null;

			Trace.traceAt(400,"in AddHostRunnable.run");

			if (m_HostNode!=null) {

				//this will add the host node into the tree.  and does a gui repaint.
				DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_HostTreeModel.getRoot();
				int iIndex=0;

				QMSTreeNode hostNode=null;

				// Finds the insertion index that keeps the children sorted. The new host goes
				// before the first existing host that sorts equal or higher; if none does, iIndex
				// ends equal to the child count and the host is appended. Example: for children
				// "alpha" and "gamma", "beta" gives iIndex 1 and lands between them.
				for (int i=0;i<root.getChildCount();++i) {
					hostNode = (QMSTreeNode)(root.getChildAt(i));

					//get platform types for comparison...
					String hostName = hostNode.toString();
					existingHost = (Host)hostNode.getObject();
					String newHostName = m_HostNode.toString();
					insertHost = (Host)m_HostNode.getObject();

					//if sorting by OS Type
					if ((Utilities.getProperty(HBAConstants.getString("node_option_host_sort_type"))).equalsIgnoreCase("1")) {
						if (insertHost.getOSType().compareTo(existingHost.getOSType()) <= 0) {
							iIndex = i;
							break;
						}
					//otherwise sort by host name.
					} else {
						if (newHostName.compareTo(hostName)<=0) {
							iIndex = i;
							break;
						}
					}
				   // This line is reached only when the loop did not break, so iIndex stays one
				   // past the last host that sorts lower.
				   ++iIndex;
				}

				// m_PingTimer is static and must be created before this runs. A host added while
				// polling is active is flagged for pinging too.
				if(m_PingTimer.isRunning()) {
				   ((Host)m_HostNode.getObject()).setPing(true);
				}

				//place it in.
				m_HostTreeModel.insertNodeInto(m_HostNode, root, iIndex);
				TreePath path = new TreePath(m_HostNode.getPath());

				//expand the node.
				m_HostTree.expandPath(path);

				int iAdapters = m_HostNode.getChildCount();

				// Expands every adapter under the new host so its devices show at once, not just
				// the host level.
				for(int i=0;i<iAdapters;++i){
					TreeNode adapterNode = m_HostNode.getChildAt(i);
					m_HostTree.expandPath(new TreePath(((QMSTreeNode)adapterNode).getPath()));
				}

				//select the current node.

				if(MainFrame.instance().getTitle().indexOf(HBAConstants.getString("RenneMex_Management_Suite_Name")) != -1
				   || MainFrame.instance().getTitle().indexOf(HBAConstants.getString("IBM_FAStT_Name")) != -1
				   || MainFrame.instance().getTitle().indexOf(HBAConstants.getString("SAN_Name")) != -1) {

					TreePath selPath = new TreePath(m_Root.getPath());
					TreePath currentPath = m_HostTree.getSelectionPath();
					if (m_HostTree.getSelectionCount() == 0 || currentPath == null) {
					  setTabPanel( m_HostNode, false );
					  m_HostTree.setSelectionPath(path);
					  m_HostTree.scrollPathToVisible(path);
					}
				}

				// Runs for every added host, whether or not the block above changed the selection.
				restoreSelectedPath((Host)m_HostNode.getObject());


				// Hosts loaded from a file (ProtoHost) leave the collect button as it is.
				// Otherwise the button is enabled only while at least one host is connected.
				if( !(insertHost instanceof ProtoHost) ) {
				  collectButton.setEnabled(m_Connections.getConnectedHostNames().length > 0);
				}

			} else {
				Trace.warn("Trying to add an Invalid Host Tree Node!");
			}

			Trace.traceAt(400,"out AddHostRunnable.run");


        }
    }



    private class RetryAddHostRunnable implements Runnable {

        private Host m_Host = null;
        private Adapter m_Adapter = null;

        public RetryAddHostRunnable(Host host, Adapter adapter) {
            m_Host = host;
            m_Adapter = adapter;
        }

        public void run() {

            Trace.traceAt(400,"in RetryAddHostRunnable.run");

            //Refresh the NVRAM if we can
            if(m_Adapter instanceof FibreAdapter)
              ((FibreAdapter)m_Adapter).getNVRAM();

            //Are we ready yet....
            if(!m_Adapter.isReady()) {

                Trace.warn("We are going to have to disconnect the host since it is to busy at this point.");

                Runnable busyAgentRunnable = new BusyAgentRunnable(m_Host);
                // JOptionPane must run on the event dispatch thread, so the busy message runs
                // directly there and is queued from any other thread.
                if(SwingUtilities.isEventDispatchThread()) {
                    busyAgentRunnable.run();
                } else {
                    try {
                        SwingUtilities.invokeLater(busyAgentRunnable);
                    } catch( Exception ex ) {
                        Trace.warn("Skipped Host Busy Display:  "+m_Host.getHostName()+".  Exception:  "+ex.toString()+".");
                    }
                }

                return;
            }
            //add the host.. continue....
            hostConnected(m_Host);

            Trace.traceAt(400,"out RetryAddHostRunnable.run");
        }
    }


    private class InvalidAgentVersionRunnable implements Runnable {

        private Host m_Host = null;
        ConnectionManager m_Connect = ConnectionManager.instance();
        public InvalidAgentVersionRunnable(Host host) {
            m_Host = host;
        }

        /**
         * The dialog is modal, so the host is removed from the connections only after the user
         * closes the message. The same order applies in BusyAgentRunnable.
         */
        public void run() {
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_version_error_message_part1")+ m_Host.getHostName() + HBAConstants.getString("agent_version_error_message_part2"), HBAConstants.getString("agent_version_error_title"),JOptionPane.ERROR_MESSAGE);
            m_Connect.removeConnected(m_Host);
        }
    }


    private class BusyAgentRunnable implements Runnable {

        private Host m_Host = null;
        ConnectionManager m_Connect = ConnectionManager.instance();
        public BusyAgentRunnable(Host host) {
            m_Host = host;
        }

        public void run() {
            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("agent_busy_error_message_part1")+ m_Host.getHostName() + HBAConstants.getString("agent_busy_error_message_part2"), HBAConstants.getString("agent_busy_error_title"),JOptionPane.ERROR_MESSAGE);
            m_Connect.removeConnected(m_Host);
        }
    }



    private class PolicyListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            FibreOptionsConfigurationDialog focd = new FibreOptionsConfigurationDialog(MainFrame.instance(), HBAConstants.getString("Policy_Set"), true);
            focd.setLocationRelativeTo(MainFrame.instance());
            focd.show();

        }
    }




    private static class PollingAction extends AbstractAction {

        private final HBATreeControl control;

        public PollingAction(HBATreeControl control) {
            super(HBAConstants.getString("Polling_"));
            this.control                = control;
        }

        public void actionPerformed(ActionEvent e) {
            // getHostForComponent maps the selected node to its host node. When there is no such
            // node, nothing opens.
            QMSTreeNode node = control.getHostForComponent(control.getSelectedNode());
            if(node!=null) {
                Host host = (Host)node.getObject();
                PollingDialog pollD = new PollingDialog(MainFrame.instance(), host);
                pollD.setLocationRelativeTo(MainFrame.instance());
                pollD.show();
            }
        }
    }



    public static class CloseAction extends AbstractAction {

        private JDialog m_Dialog;
        private final HBATreeControl control;

        public CloseAction(HBATreeControl control, JDialog dialog) {
            this.control                = control;
            m_Dialog = dialog;
        }

        /**
         * The dialog is hidden before it is disposed, so it disappears at once and its native
         * resources are released.
         */
        public void actionPerformed(ActionEvent e) {
            m_Dialog.setVisible(false);
            m_Dialog.dispose();
        }
    }


    private static class CompareHostAction extends AbstractAction {

        private CompareHostDialog m_CompareHostDialog;
        private final HBATreeControl control;

        public CompareHostAction(HBATreeControl control) {
            this.control                = control;
            m_CompareHostDialog             = null;
        }


        public JMenuItem createMenuItem() {
            JMenuItem item = new JMenuItem(HBAConstants.getString("Compare_"));
            item.addActionListener(this);
            return item;
        }


        public void actionPerformed(ActionEvent e) {
            String offlineHostName = null;
            String onlineHostName = null;
            //Figure out which node is selected
            QMSTreeNode node = control.getSelectedNode();
            Host host = null;

            if (node == null) {
                //Error: no node selected.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("Invalid_Selection_Node"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                return;
            }

            //Find our refered to host node (node types 1 and 10; may be selected_node, may be a real child),
            while ( (node.getType() != 1) && (node.getType() != 10) ){
                node = (QMSTreeNode)node.getParent();
                //check for root.
                if(node==null) {
                  break;
                }
            }


            //Ensure only have a Host Node
            if (node == null || ( (node.getType() != 1) && (node.getType() != 10) ) ){
                //Error: no host node above the selection.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("host_config_save_no_host_msg"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                return;
            }

            //Get the actual Host of our Compare Host
            host = (Host)control.m_NodeToObjectHash.get(node);
            if (host == null) {
                //Error: Can't compare a null host.
                JOptionPane.showMessageDialog (  MainFrame.instance(),
                                                 HBAConstants.getString("Invalid_Host_Node"),
                                                 HBAConstants.getString("host_config_save_no_host_title"),
                                                 JOptionPane.ERROR_MESSAGE);
                        return;
            }

            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
            chooser.setDialogTitle(HBAConstants.getString("Open"));

            // A single filter accepts both the lower-case and upper-case forms of the
            // configuration file extension. It is also the default filter.
            FileFilter[] fileFilters = {
            new ExtensionFilter(
                HBAConstants.getString("Host_Configuration_File_Type"),
                new String[] {
                HBAConstants.getString("host_config_file_ext_lower"),
                HBAConstants.getString("host_config_file_ext_upper")
                })
            };
            chooser.resetChoosableFileFilters();
            for(int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            // Only allow single-selection
            chooser.setMultiSelectionEnabled(false);

            int result = chooser.showOpenDialog(MainFrame.instance());
            // decide what to do based on the value of result
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                Trace.traceAt(900, "getSelectedFile returns "+file);
                try {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    //All of the following are reasons not to read a file.
                    if( !file.exists() || !file.isFile() || !file.canRead() ) {
                        Trace.warn(" Error: Invalid file " + file.getName());
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      HBAConstants.getString("Host_Configuration_File_Error_1")
                                                      + file.getName()
                                                      + HBAConstants.getString("Host_Configuration_File_Error_2"),
                                                      HBAConstants.getString("Host_Configuration_File_Title"),
                                                      JOptionPane.ERROR_MESSAGE);
                    } else {
                        // A null result ends the action without any further message.
                        ProtoHost fileHost = HostFactory.createProtoHost(file, false);
                        if(fileHost == null) {
                          return;
                        }
                        offlineHostName = fileHost.getHostName();
                        onlineHostName = host.getHostName();
                        m_CompareHostDialog = new CompareHostDialog(MainFrame.instance(), HBAConstants.getString("Compare_Hosts_Title_1")+ offlineHostName + HBAConstants.getString("Compare_Hosts_Title_2") + onlineHostName, true, host, fileHost);
                        m_CompareHostDialog.setLocationRelativeTo(MainFrame.instance());
                        m_CompareHostDialog.setVisible(true);
                    }
                } catch(Exception ex) {
                    Trace.warn("General file error in file " + chooser.getSelectedFile() + ".");

                }
            }
        }
    }

    private static class PathMenuAction extends AbstractAction {

        private final HBATreeControl control;

        public PathMenuAction(HBATreeControl control) {
            super(HBAConstants.getString("current_path_"));
            this.control                = control;
        }

        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent(control.getSelectedNode());
            Host host = null;

            // The failover dialog opens only for a host node (type 1 or 10).
            if(node!=null && (node.getType() == 1 || node.getType() == 10))
            {
                host = (Host)node.getObject();
                FailoverDialog failDialog = new FailoverDialog(host);
                Dimension frame = failDialog.getSize();
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                // The dialog is centred on the screen, and negative offsets are clamped to 0 so a
                // dialog larger than the screen keeps its top-left corner visible. Example: on a
                // 1024x768 screen with a 1200x500 dialog, x = (1024-1200)/2 = -88, which becomes
                // 0, and y = 134.
                int x = (screen.width - frame.width) / 2;
                int y = (screen.height - frame.height) / 2;
                if(x < 0)
                    x = 0;
                if(y < 0)
                    y = 0;
                failDialog.setLocation(x, y);
                MainFrame.instance().repaint();
                failDialog.show();
            }
        }
    }


    private class ExitListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            MainFrame.instance().requestShutdown();
        }
    }


    private static class AdapterTreePersistAction extends AdapterPersistAction {
        Vector m_AdapterList;
        private final HBATreeControl control;

        public AdapterTreePersistAction(HBATreeControl control) {
            super(MainFrame.instance());
            this.control = control;
            m_AdapterList = null;
        }

        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent( control.getSelectedNode() );
            Host host = null;

            if( node != null && ( node.getType() == 1 || node.getType() == 10) ) {
                host = (Host)node.getObject();

                m_AdapterList = host.getRealAdapterList();

                // fireConfigurationChange follows performAction so that listeners see the host
                // state after the persist. The same order applies in DeviceTreePersistAction.
                performAction( host );
                host.fireConfigurationChange();
            }
        }
    }

    private static class DeviceTreePersistAction extends DevicePersistAction {
        Vector m_AdapterList;
        private final HBATreeControl control;

        public DeviceTreePersistAction(HBATreeControl control) {
            super(MainFrame.instance());
            this.control = control;
            m_AdapterList = null;
        }

        public void actionPerformed(ActionEvent e) {
            QMSTreeNode node = control.getHostForComponent( control.getSelectedNode() );
            Host host = null;

            if( node != null && ( node.getType() == 1 || node.getType() == 10) ) {
                host = (Host)node.getObject();

                m_AdapterList = host.getRealAdapterList();

                performAction( host );
                host.fireConfigurationChange();
            }
        }
    }

}
