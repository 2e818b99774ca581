package com.rennemex.qms.hba;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.ui.BroadcastIntervalDialog;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.EmailSettingsDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.LicenseDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.WebUpdateSelectionFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

public class HBATreeControl implements TreeControl, TreeSelectionListener, ConnectionListener, StatusListener, ActionListener, CommandInterpreter, UpdateBeacon, UpdatedFeatures, WebUpdatable
{
	private JTree m_HostTree = null;
	private QMSTreeNode m_Root = null;
	private Hashtable m_NodeToTabHash = null;
	private HostBroadcast m_Broadcast = null;
	private JPopupMenu m_TreePopup = new JPopupMenu();
	/**
	 * This timer is static and shared with BroadcastIntervalDialog, and BrowseListener resets its
	 * delay.
	 */
	public static Timer m_PingTimer = null;
	private ConnectionManager m_Connections = ConnectionManager.instance();
	HBAConnectionDialog hbaConnect = null;

	public static class CloseAction extends AbstractAction
	{
		private JDialog m_Dialog;
		public CloseAction(JDialog dialog)
		{
			m_Dialog = dialog;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			m_Dialog.setVisible(false);
			// The dialog is disposed, not just hidden, so each About request builds a fresh
			// dialog.
			m_Dialog.dispose();
		}
	}
 
	private class SaveGroupAction extends AbstractAction
	{
		public SaveGroupAction()
		{
			super(HBAConstants.getString("save_group_"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Check for connected hosts.
			if (m_Connections.sizeConnected() == 0)
			{
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("no_connected_hosts"), HBAConstants.getString("Save"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
			String[] exts = new String[] { HBAConstants.getString("rennemex_host_ext1"), HBAConstants.getString("rennemex_host_ext2") };
			FileFilter[] fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("rennemex_host_file"), exts) };
			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			int result = chooser.showSaveDialog(MainFrame.instance());
			if (result == JFileChooser.APPROVE_OPTION) // user hit OK button
			{			
				File file = chooser.getSelectedFile();

				// if no extension exists on the file name
				if(file.getName().indexOf(HBAConstants.getString("Period")) < 0)
				{
					// tack on the config file extension
					StringBuffer fileBuffer = new StringBuffer(file.getAbsolutePath());
					fileBuffer.append(HBAConstants.getString("host_file_ext"));
					file = new File(fileBuffer.toString());
				}				
												
				
				Trace.traceAt(900, "getSelectedFile returns " + file);
				try
				{
					Trace.traceAt(400, "The File Name is: " + file.getName());
					
					// Confirmation is asked only for an existing, writable regular file. Any other
					// existing file goes straight to saveConnected, and a failure there is
					// reported by the inner catch.
					if ( file.exists() && file.isFile() && file.canWrite() )
					{
						int option = JOptionPane.showConfirmDialog(MainFrame.instance(),
							HBAConstants.getString("replace_host_group_file_msg"),
							HBAConstants.getString("replace_host_group_file_title"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE
						);
	
						// Any answer other than YES, including closing the confirm dialog,
						// abandons the save.
						if ((option == JOptionPane.CANCEL_OPTION) || (option == JOptionPane.NO_OPTION))
						{
							return;
						}
						else if (!(option == JOptionPane.YES_OPTION))
						{
							return;
						}
					}
					
					
					// write file
					try
					{
						// Write errors are shown to the user here. The outer catch below only
						// traces.
						m_Connections.saveConnected(file);
					}
					catch (Exception ex)
					{
						Trace.warn("File I/O exception:  " + ex.toString() + ".");

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("file_io_error"), HBAConstants.getString("Save"), JOptionPane.ERROR_MESSAGE);
					}
					
				}
				catch (Exception ex)
				{
					Trace.warn("Unable to write selected file '" + chooser.getSelectedFile() + "'.");
				}
			}
		}
	}
 
	/**
	 * This timer listener drives the flashing of tree nodes with new alarms or an active beacon.
	 */
	private class NodeAnimator implements ActionListener
	{
		private boolean m_Toggle = false;
		int iCount = 0;
		/**
		 * Each timer tick sets every flashing node to the current phase and then inverts the
		 * phase, so flashing nodes alternate on consecutive ticks. Nodes that stop flashing are
		 * forced back to false so they don't stay stuck in the highlighted state.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Walk the tree and flip the flash state of every node that has
			// new alarms or a flashing beacon.
			QMSTreeNode root = (QMSTreeNode)m_HostTree.getModel().getRoot();
			if (root != null)
			{
				Enumeration enumer = root.depthFirstEnumeration();
				while (enumer.hasMoreElements())
				{
					QMSTreeNode node = (QMSTreeNode)enumer.nextElement();
					// Node types 2 and 3 hold an Adapter, and types 4 to 7 hold a Device; the
					// casts depend on this mapping.
					if (node.getType() == 2)
					{
						Adapter adap = (Adapter)node.getObject();
				
						if (adap.newAlarmsExist() || adap.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else 
						{
							if (node.isToggle()) node.setToggle(false);
						}
					}
					if (node.getType() == 3)
					{
						Adapter adap = (Adapter)node.getObject();
				
						if (adap.newAlarmsExist() || adap.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else 
						{
							if (node.isToggle()) node.setToggle(false);
						}
					}
					if ((node.getType() == 7) || (node.getType() == 5) ||
					    (node.getType() == 6) || (node.getType() == 4) )
					{
						Device device = (Device)node.getObject();
						if (device.isBeaconFlashing())
						{
							node.setToggle(m_Toggle);
						}
						else
						{
						  if (node.isToggle()) node.setToggle(false);
						}
						
					}
					// Type 1 nodes are toggled on every tick with no condition, unlike the Adapter
					// and Device nodes above.
					if (node.getType() == 1)
					{
						node.setToggle(m_Toggle);
					}
				}
				m_HostTree.repaint();
				// The phase flips only when a root exists, and the tree is repainted once per tick
				// after the whole walk rather than per node.
				m_Toggle = !m_Toggle;
			}
		}
	}
 
	private class HostPing implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if ( m_HostTree.getModel() != null )
			{
				QMSTreeNode root = (QMSTreeNode) m_HostTree.getModel().getRoot();
				if (root != null)
				{
					Enumeration enumer = root.depthFirstEnumeration();
					while (enumer.hasMoreElements())
					{
						QMSTreeNode node = (QMSTreeNode)enumer.nextElement();
						
						if (node.getType() == 1)
						{
							Host host = (Host)node.getObject();
							// Each ping posts a Com request to the host's own communication
							// thread. A host whose thread is gone is only logged and skipped on
							// this tick.
							Com com = new Com(host, 0, 1, null);
							// Check for running com thread before adding a request.												
							if ( host.getCOM() != null )
							{
								host.getCOM().postRequest(com);
							}
							else
							{
								Trace.warn("The Host communication thread is shutdown, removing host.");
							}
						}
					}
				}
			}
		}
	}
 	
	private class TreePopupListener extends MouseAdapter
	{

		private TreePopupListener() { }
		public void mouseReleased(MouseEvent e)
		{
			// The popup needs an exact modifier match. 4 is the right button on every platform; on
			// Mac OS X, 16 + 2 (button 1 plus Ctrl) is also accepted. Holding any extra key, such
			// as Shift, gives a different value and no popup.
			int iModifier = 4;
			if (System.getProperty("os.name").startsWith("Mac OS X"))
			{
				iModifier = 16 + 2;
			}
			if ((e.getModifiers() == iModifier) || (e.getModifiers() == 4) )
			{
				// Selecting the nearest row first makes popup actions apply to the row under the
				// click, even when the click is below the last row.
				TreePath path = m_HostTree.getClosestPathForLocation(e.getX(), e.getY());
				m_HostTree.setSelectionPath(path);
				
				Dimension screenSize =  Toolkit.getDefaultToolkit().getScreenSize();
				Dimension popupSize = m_TreePopup.getSize();
				int X = e.getX();
				int Y = e.getY();
								
				// Adjust position
				int iFudge = 50;
				Point treePoint = m_HostTree.getLocationOnScreen();
				// Near the right or bottom screen edge the popup is shifted back by a 50-pixel
				// margin. X and Y are clamped so they never go below 0.
				if ( X + (int)treePoint.getX() + popupSize.getWidth() + iFudge > screenSize.getWidth() )
				{
					int iSize = (int)(treePoint.getX() + popupSize.getWidth() + iFudge - screenSize.getWidth());
					X = X - iSize;
					if (X < 0) X = 0;
				}
				if ( Y + (int)treePoint.getY() + popupSize.getHeight() + iFudge > screenSize.getHeight() )
				{
					int iSize = (int)(treePoint.getY() + popupSize.getHeight() + iFudge - screenSize.getHeight());
					Y = Y - iSize;
					if (Y < 0) Y = 0;
				}
				m_TreePopup.show(m_HostTree, X, Y );
			}
		}
	}

	// private class used for event handeling
	private class EmailMailSettingsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// display the e-mail settings dialog
			EmailSettingsDialog dlg = new EmailSettingsDialog(MainFrame.instance());
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}

	// private class used for event handeling
	private class HelpAboutListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// display the about dialog
			JDialog dialog = new JDialog(MainFrame.instance(), QConstants.getVendorString("about_box_title"), true);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			WorldInfoTabPanel worldPanel = new WorldInfoTabPanel();
            LineBorder border = new LineBorder(Color.black, 1); 
            worldPanel.setBorder(border);	
			dialog.getContentPane().setLayout(new BorderLayout());
			dialog.getContentPane().add(worldPanel, BorderLayout.CENTER);
			
			JButton okButton = new JButton();
			okButton.setAction(new CloseAction(dialog));
			okButton.setText(HBAConstants.getString("OK"));

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());
			buttonPanel.add(okButton);
			dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			dialog.pack();
			dialog.setResizable(false);
			dialog.setLocationRelativeTo(MainFrame.instance());
			dialog.show();
		}
	}
 
	// private class used for event handeling
	private class LicenseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// display the license dialog
			LicenseDialog dlg = new LicenseDialog(MainFrame.instance(),
				HBAConstants.getString("license_title"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			// we have to rebuild the tabs for the root node since they are different
			// now with the feature set change
			m_NodeToTabHash.put(m_Root, createTabPanel(m_Root));
			m_HostTree.setSelectionPath(m_HostTree.getPathForRow(0));
			setTabPanel(m_Root, false);
		}
	}

	/*
	 * Implements the action for clicking the online help button
	 */
	private class ContentsListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			QMSJHelp help = new QMSJHelp();
			if (help.isReady())
			{
				String root = null;
				// A configured root file property overrides the skin's default help topic.
				if ( (root = Utilities.getProperty(HBAConstants.getString("node_config_html_root_file"))) == null )
				{
					root = SkinConstants.getString(HBAConstants.getString("html_root_file"));
				}
				
				if (help.displayTopic(HBATreeControl.instance().getTreeName(), root) != true)
				{
					Trace.warn("Unable to display topic:  " + root + ".");

					JOptionPane.showMessageDialog(
						MainFrame.instance(), HBAConstants.getString("Topic_Not_Displayed"),
						HBAConstants.getString("Online_Help_Topic"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	private class WebUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;

		public WebUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}

		public void actionPerformed(ActionEvent e)
		{		  
		// The only option is a hidden button, so the message box shows no usable button. Close
		// operation 0 ignores the window close box. Because the dialog is non-modal, setVisible
		// returns and the check below runs while it is shown.
		JButton button = new JButton("");

		Object[] option = { button };


		button.setVisible(false);

		JOptionPane messageBox = new JOptionPane("Checking for updates...",
				  JOptionPane.INFORMATION_MESSAGE,
				  JOptionPane.DEFAULT_OPTION,
				  null,
				  option,
				  option[0]);
		  
		  JDialog dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
		  dialogBox.setModal(false);
		  dialogBox.setDefaultCloseOperation(0);
		  dialogBox.setLocationRelativeTo(MainFrame.instance());
		  dialogBox.setVisible(true);
		  
		  // check version
		  String currentVersionString = HBAConstants.getString("version_number");
		  String absolutePathString = null;
		  String [] versions = checkForUpdates(currentVersionString);
		  // A null or empty result means the server could not be queried.
		  if (versions != null && versions.length > 0)
		  {
			  String latestVersionString = versions[0];
			  // versions[0] is taken as the latest version. A compareVersion result of 1 is the
			  // only case that offers an update.
			  if (compareVersion(currentVersionString, latestVersionString) == 1)
			  {
				  dialogBox.setVisible(false);
				  JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString,null);
				  frame.setSize(new Dimension(650,475));
				  frame.setResizable(false);
				  frame.setLocationRelativeTo(MainFrame.instance());
				  frame.setVisible(true);
			  }
			  else
			  {
				  dialogBox.setVisible(false);
				  JOptionPane.showMessageDialog(MainFrame.instance(), "No updates are available at this time", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
			  }
		  }
		  else
		  {
			  dialogBox.setVisible(false);
			  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query server for updates.", "Update Error", JOptionPane.ERROR_MESSAGE);
		  }
		}
	}
	
	
	private class AppUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;

		public AppUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			ChooseApplicationUpdateDialog dlg = new ChooseApplicationUpdateDialog(HBATreeControl.instance(), HBAConstants.getString("version_number"));
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
	
	private class BrowseUpdatesListener implements ActionListener
	{
		HBATreeControl m_Control = null;

		public BrowseUpdatesListener(HBATreeControl control)
		{
			m_Control = control;
		}

		public void actionPerformed(ActionEvent e)
		{		  

			JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
			String[] exts = new String[] { HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt") };
			FileFilter[] fileFilters = new FileFilter[] { new ExtensionFilter(HBAConstants.getString("rennemex_update_lookup_file"), exts) };
			chooser.resetChoosableFileFilters();
			for (int i = 0; i < fileFilters.length; i++)
			{
				chooser.addChoosableFileFilter(fileFilters[i]);
			}
			
			chooser.setFileFilter(fileFilters[0]);
			chooser.setMultiSelectionEnabled(false);
			
			int result = chooser.showOpenDialog(MainFrame.instance());
			if (result == JFileChooser.APPROVE_OPTION) // user hit OK button
			{			
				File file = chooser.getSelectedFile();

				Trace.traceAt(900, "getSelectedFile returns " + file);
				JDialog dialogBox = null;
				try
				{
					Trace.traceAt(400, "The File Name is: " + file.getName());
					
					// Only an existing, readable regular file is checked; anything else gets the
					// invalid file message without the progress dialog.
					if ( file.exists() && file.isFile() && file.canRead() )
					{
            JButton button = new JButton("");
																
            Object[] option = { button };

            button.setVisible(false);

            JOptionPane messageBox = new JOptionPane("Checking for updates...",
            						  JOptionPane.INFORMATION_MESSAGE,
            						  JOptionPane.DEFAULT_OPTION,
            						  null,
            						  option,
            						  option[0]);
				
					dialogBox = messageBox.createDialog(MainFrame.instance(), "Update");
					dialogBox.setModal(false);
					dialogBox.setDefaultCloseOperation(0);
					dialogBox.setLocationRelativeTo(MainFrame.instance());
					dialogBox.setVisible(true);
		
					// check version
					String currentVersionString = HBAConstants.getString("version_number");
					String absolutePathString = null;
					URL fileURL = file.toURI().toURL();
					String [] versions = checkForUpdates(fileURL.toString(),currentVersionString);
					// There is no length check here. A null or empty result throws into the catch
					// below, which hides the progress dialog and reports an invalid file.
					String latestVersionString = versions[0];
					if (compareVersion(currentVersionString, latestVersionString) == 1)
					{
						dialogBox.setVisible(false);
						JFrame frame = new WebUpdateSelectionFrame("Update", m_Control, currentVersionString, file);
						frame.setSize(new Dimension(650,475));
						frame.setResizable(false);
						frame.setLocationRelativeTo(MainFrame.instance());
						frame.setVisible(true);
					}
					else
					{
					  dialogBox.setVisible(false);
					  JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query server for updates.", "Update Error", JOptionPane.ERROR_MESSAGE);
					}
					}
					else
					{
						Trace.warn(" Error: Invalid file " + file.getName());
						JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to query updates from selected file.", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
					}
				}
				catch (Exception ex)
				{
					Trace.warn(" Error: Invalid file " + file.getName() + " Exception:  " + ex + ".");
					// dialogBox is still null if the exception happened before the progress dialog
					// was created.
					if(dialogBox != null)
						dialogBox.setVisible(false);
					JOptionPane.showMessageDialog(MainFrame.instance(), "Invalid file selected, check the file and try again.", "Update Complete", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	}
 
	private class IntervalListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// show the interval dialog
			BroadcastIntervalDialog dlg = new BroadcastIntervalDialog(MainFrame.instance(),
				HBAConstants.getString("Broadcast_Interval_Title"), true, m_Broadcast, m_PingTimer);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
 
	private class BrowseListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// show the browser location dialog
			BrowserLocationDialog dlg = new BrowserLocationDialog(MainFrame.instance(),
				HBAConstants.getString("browser_location"), true);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
			
			// set the timer delay after the dialog is complete
			m_PingTimer.setDelay(m_Broadcast.getBroadcastSleep());
		}
	}
 
	private class ConnectRunnable implements Runnable
	{
		/**
		 * The dialog starts modal unless the two-argument constructor says otherwise.
		 */
		HBAConnectionDialog m_HbaConnect = null;
		boolean m_bModal = true;

		public ConnectRunnable(HBAConnectionDialog hbaConnect)
		{
	m_HbaConnect = hbaConnect;
		}

		public ConnectRunnable(HBAConnectionDialog hbaConnect, boolean bModal)
		{
			m_HbaConnect = hbaConnect;
			m_bModal = bModal;
		}
		public void run()
		{
			// make sure the the splash screen is disposed and the main UI frame is visible,
			// otherwise retry later
			if(MainFrame.instance().isVisible() && !SplashWindow.instance().isVisible())
			{
				m_HbaConnect.setLocationRelativeTo(MainFrame.instance());
				m_HbaConnect.setModal(m_bModal);
				m_HbaConnect.setVisible(true);
				m_HbaConnect.toFront();
			}
			else
			{
				// This sleep keeps the re-post loop from spinning flat out while the splash is
				// still up; the event thread is blocked for those 50 ms each time.
				try { Thread.sleep(50); } catch(Exception ex) {}
				SwingUtilities.invokeLater(new ConnectRunnable(m_HbaConnect,m_bModal));
			}
		}
	}
}
