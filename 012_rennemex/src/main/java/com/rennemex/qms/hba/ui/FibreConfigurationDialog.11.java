package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Dialog showing a device table: columns 0 to 2 name the device, and each later column holds one
 * adapter's path to it. It applies path, failover and LUN mask settings to the host.
 */
public class FibreConfigurationDialog extends JDialog implements ComResponse,
															ConfigurationListener, ConnectionListener, UpdatedFeatures
{	
	CustomMultiSpanCellTable jTable1 = null;
	JButton canceljButton = new JButton();
	Vector m_AdapterList = null;
	Host m_Host = null;
	
	int iSelectedRow = 0;
	int iSelectedColumn = 0;
	
	Device selectedDevice = null;
	Adapter selectedAdapter = null;
	
	private CombineDeviceAction m_CombineDeviceAction = null;
	private SeparateDeviceAction m_SeparateDeviceAction = null;
	private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
	boolean m_HA = false; // this means it's a HA host
	private boolean m_HostIsLive = true;	

	private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
	private SetUnconfiguredAction m_SetUnconfiguredAction = new SetUnconfiguredAction(this);
	private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
	private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);

	private JPopupMenu m_DevicePopup = new JPopupMenu();
	private JPopupMenu m_AdapterPopup = new JPopupMenu();
	
	private boolean m_FirstUpdate = true;
    
    /**
     * True means the configuration takes effect at once; false means it is only saved until the
     * host reboots.
     */
    private boolean m_bApplyWithoutReboot = true;
    
    private ConnectionManager m_Connections = ConnectionManager.instance();
    
    boolean m_bFailoverConfigEnabled = true;
    private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
	private Component m_HiddenComponent = null;

	/**
	 * Handles mouse event for the table.
	 */
	private static class TableMouseHandler extends MouseAdapter
	{	
		private Host m_HostRef = null;
        
        private final FibreConfigurationDialog dialog;
		
		public TableMouseHandler(FibreConfigurationDialog dialog,
				Host host)
		{
			this.dialog = dialog;
			m_HostRef = host;
		}
			
		public void mouseReleased( MouseEvent e )
		{		
			int iColumn = dialog.jTable1.columnAtPoint( e.getPoint() );
			int iRow = dialog.jTable1.rowAtPoint( e.getPoint() );
			
			dialog.iSelectedRow = iRow;
			dialog.iSelectedColumn = iColumn;
			
			Trace.warn("Got Mouse Released Event.");
			
			int iModifier = InputEvent.BUTTON3_MASK;
			
			// are we on mac?
			if ( System.getProperty("os.name").startsWith("Mac OS X") )
			{
				iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
			}
			
			// Modifiers are compared for equality, so a left click with Ctrl or Shift held does
			// not count as a plain left click. On Mac OS X, Ctrl+left click falls through to the
			// right-click branch.
			if (e.getModifiers() == InputEvent.BUTTON1_MASK)
			{
				// update the selected cells.
				dialog.updateDeviceSelection( iRow, iColumn );
				
				// columns from 3 on hold the adapter paths
				if (iColumn >= 3)
				{
					JTextField persistTextField = null;
					JComboBox persistComboBox = null;

					Device device = 
						(Device) dialog.jTable1.getValueAt( iRow, iColumn );
					
					dialog.selectedDevice = device;
					
					if (dialog.selectedDevice != null)
					{
						System.out.println("Got Selected Device WWNN:  " + dialog.selectedDevice.getNodeName() + ".");
						System.out.println("Got Selected Device WWPN:  " + dialog.selectedDevice.getPortName() + ".");
						System.out.println("Got Selected Device Port ID:  " + dialog.selectedDevice.getPortID() + ".");
					}
					
					if (device != null)
					{
						if (device.isVisible())
						{
							dialog.processBind(device, e, iRow, iColumn);
							dialog.processTargetUI(device, e, iRow, iColumn);
						}
					}
				}
				
				// A double click on a device name column (0 to 2) opens the LUN mask
				// configuration, but only when LUN configuration is allowed.
				if ((e.getClickCount() > 1) && (iColumn < 3))
				{
					// check whether LUN configuration is allowed first
					if(dialog.shouldEnableLunConfig())
					{
						dialog.configureMaskPressed();					
					}
				}
				
			}
			else if ( e.getModifiers() == iModifier || e.getModifiers() == InputEvent.BUTTON3_MASK ) // right click
			{
			
				// update the selected cells.
				dialog.updateDeviceSelection(iRow, iColumn);
				
				// we are on one of the device name columns
				if (iColumn < 3)
				{
					// check if there is any device configured.
					Device device = null;
					boolean bExistsConfiguredDevice = false;
					
					for (int i=3; i<dialog.jTable1.getColumnCount(); i++)
					{
						device = (Device) dialog.jTable1.getValueAt(dialog.iSelectedRow, i);
						
						if (device != null)
						{							
							if (device.isUnconfigured() == false)
							{
								bExistsConfiguredDevice=true;
								break;
							}
						}
					}
					
					dialog.jTable1.changeSelection(dialog.iSelectedRow, dialog.iSelectedColumn, e.isControlDown(), e.isShiftDown());
					Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
					
					dialog.m_DevicePopup.removeAll();
					
					dialog.m_DevicePopup.add(dialog.m_DeviceInfoAction);
					
					if(dialog.m_bFailoverConfigEnabled && 
								!dialog.isDeviceAttachedToStorPort(dialog.selectedDevice) &&
								!dialog.isDeviceAttachedToFibreLite(dialog.selectedDevice))
					{
						// update the failover config check box for the selected device
                        if(Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true") &&
                                !SupportedPlatforms.checkUnsupportedProduct(dialog.selectedDevice.getProductId()))
                        {
                        	dialog.updateDeviceEnableFailoverConfig(dialog.jTable1, dialog.selectedDevice, false);
                        }
                        if(!SupportedPlatforms.checkUnsupportedProduct(dialog.selectedDevice.getProductId()))
                        {
                        	dialog.m_DevicePopup.add(dialog.m_DeviceFailoverConfigCheckBoxMenuItem);
                        }
					}

					// Combine and Separate appear only on Windows or Linux hosts, and only when
					// the spiffi check option is set.
					if  (
							(dialog.m_Host.isWindowsHost() || dialog.m_Host.isLinuxHost())  &&
							Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true"))
						)
					{
						
						dialog.m_DevicePopup.add(dialog.m_CombineDeviceAction);
						dialog.m_DevicePopup.add(dialog.m_SeparateDeviceAction);
					}
					
					dialog.m_DevicePopup.add(dialog.m_ConfigMaskAction);						
					
					dialog.m_DevicePopup.show(e.getComponent(),
												(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20,
												(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
					
				}
				else // host connection column
				{					
					// Path actions are offered only while the host is live.
					if (dialog.m_HostIsLive )
					{
						Adapter adapter = null;
						boolean bHasVisible = false;
						boolean bHasHidden = false;
	
						Device device = 
							(Device) dialog.jTable1.getValueAt( iRow, iColumn );
						
						dialog.selectedDevice = device;
						// Adapter columns start at 3, so the adapter index is the column minus 3;
						// for example, column 5 maps to m_AdapterList element 2. This relies on
						// the column order following m_AdapterList.
						dialog.selectedAdapter = (Adapter) dialog.m_AdapterList.elementAt(dialog.iSelectedColumn-3);
						
						if (device != null)
						{
						
							// count the paths to this device over all adapters
							int iPathCount = 0;
							
							for (int i=0;i < dialog.m_AdapterList.size(); i++)
							{
								adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
								
								Device compareDevice = null;	
								Device[] devices = adapter.getDeviceList();	
								// Column 0 holds the node name and column 1 the port name of the
								// row, both as strings.
								String WWUN = (String) dialog.jTable1.getValueAt(iRow, 0);
								String WWPN = (String) dialog.jTable1.getValueAt(iRow, 1);
								
								for (int j=0; j<devices.length; j++)
								{
									compareDevice = devices[j];
													
									if (compareDevice.getNodeName().equalsIgnoreCase(WWUN) )
									{
										boolean bFound = false;
										
										// A device that is not separated matches on node name
										// alone. A separated device must also match the port name
										// in column 1, so each port counts as its own row.
										if (compareDevice.isSeparated() == false)
										{
											bFound = true;
										}
										else
										{
											if (compareDevice.getPortName().equalsIgnoreCase(WWPN) )
											{
												bFound = true;
											}
										}
										
										if (bFound)
										{
											if (compareDevice.isVisible())
											{
												bHasVisible = true;
											}
											else if (compareDevice.isHidden())
											{
												bHasHidden = true;
											}
										}
										
										iPathCount++;
									}
								}
								
							}
							
							dialog.m_SetPrimaryAction.setEnabled(!device.isVisible() && dialog.m_HostIsLive && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId()));
							dialog.m_SetUnconfiguredAction.setEnabled(!device.isUnconfigured() && dialog.m_HostIsLive && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId()));
							
							// An unconfigured path may be hidden only when some other path to the
							// same device is visible, and a visible path only when some path is
							// already hidden; any other state disables the action.
							if (device.isUnconfigured())
							{
								dialog.m_SetHiddenAction.setEnabled((dialog.m_HA && bHasVisible && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled && dialog.selectedDevice.isEnableFailoverConfig() && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId())));
							}
							else if (device.isVisible())
							{
								dialog.m_SetHiddenAction.setEnabled((dialog.m_HA && bHasHidden && dialog.m_HostIsLive && dialog.m_bFailoverConfigEnabled && dialog.selectedDevice.isEnableFailoverConfig() && !SupportedPlatforms.checkUnsupportedProduct(device.getProductId())));
							}
							else
							{
								dialog.m_SetHiddenAction.setEnabled(false);
							}
							
							// The hidden-path item is kept at index 1 of the adapter popup only
							// while failover configuration is enabled; checking its index first
							// stops it from being removed twice or inserted twice.
							if (dialog.m_bFailoverConfigEnabled==false && dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) >= 0)
							{
								dialog.m_AdapterPopup.remove(dialog.m_HiddenComponent);
							}
							else if  (dialog.m_bFailoverConfigEnabled==true && dialog.m_AdapterPopup.getComponentIndex(dialog.m_HiddenComponent) < 0)
							{
								dialog.m_AdapterPopup.add(dialog.m_HiddenComponent, 1);
							}
								
							
							dialog.jTable1.changeSelection(dialog.iSelectedRow, dialog.iSelectedColumn, e.isControlDown(), e.isShiftDown());
							Trace.warn("Selecting row:  " + dialog.iSelectedRow + ", column:  " + dialog.iSelectedColumn + ".");
							
							// On Linux hosts the adapter actions are still updated, but the popup
							// is not shown.
							if (dialog.m_Host.isLinuxHost() == false)
							{
								dialog.m_AdapterPopup.show(e.getComponent(),
															(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getX() + 20,
															(int) dialog.jTable1.getCellRect(iRow, iColumn, true).getCenterY());
							}
							
						}
						
					}					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Reports the result of an apply to the user, then commits the new settings on the local
	 * device objects. m_Dialog must be a FibreConfigurationDialog, because the reboot request
	 * casts it.
	 */
	private class ApplyCompleteRunnable implements Runnable
	{
		private JDialog m_Dialog = null;
		private PStatus m_pStatus = null;
		
		public ApplyCompleteRunnable(JDialog d, PStatus status)
		{
			m_Dialog = d;
			m_pStatus = status;
		}
		
		public void run()
		{
			if (m_bApplyWithoutReboot)
			{
				
				// On Solaris, a reserved good status shows the dynamic-apply message whether or
				// not a reboot-free apply was requested.
				if (m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(m_pStatus.value) )
				{
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
				
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_msg"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
				}
			}
			else
			{
				if (m_Host.isWindowsHost())
				{					
					int iReturn = JOptionPane.showConfirmDialog(MainFrame.instance(),  HBAConstants.getString("config_applied_save_only_msg_reboot"), HBAConstants.getString("saved_config_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					
					// 0 is JOptionPane.YES_OPTION, so the reboot happens only on an explicit Yes.
					if (0 == iReturn)
					{
						// reboot the host computer
						String rebootString = HBAConstants.getString("Refresh_Reboot_String");
						
						RefreshConfigurationParams params = new RefreshConfigurationParams();
				
						// The reboot string is copied character by character into acReserved. It
						// must not be longer than that array, or arraycopy throws.
						System.arraycopy(rebootString.toCharArray(), 0, params.acReserved, 0, rebootString.length());
													
						Com rebootCom = new Com((FibreConfigurationDialog) m_Dialog, 25, 2, params);
						
						// find the connected host with the same name
						Host[] hosts = m_Connections.getHostList();
						boolean bFound = false;
						Host host = null;
						
						for(int i=0; i<hosts.length; i++)
						{
						    host = hosts[i];
						    
						    if (host.getHostName().equalsIgnoreCase(m_Host.getHostName() ))
						    {
						        bFound = true;
						        break;
						    }
						}					
						
						if (bFound)
						{
							host.getCOM().postRequest(rebootCom);
						}
					}
				}
				else
				{
					if (m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(m_pStatus.value) )
					{
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg_solaris_dynamic"), HBAConstants.getString("config_applied_title"), JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
					
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("config_applied_save_only_msg"), HBAConstants.getString("saved_config_title"), JOptionPane.INFORMATION_MESSAGE);
					}				
				}
			}
			
			// Once the first apply succeeds, the change cannot be cancelled, so Cancel is
			// relabelled Close only that one time.
			if (m_FirstUpdate)
			{
				m_FirstUpdate = false;
				
				canceljButton.setText(HBAConstants.getString("close_text"));
			}
			
			// apply the new multipath control and LUN mask on all devices
			Adapter adapter = null;
			
			// The pending multipath control and LUN mask are committed on every real device of
			// every adapter. This runs only after the modal message above is dismissed, and after
			// any reboot request has been posted.
			for (int i=0;i < m_AdapterList.size(); i++)
			{
				adapter = (Adapter) m_AdapterList.elementAt(i);
				
				Device device = null;
				Vector deviceList = adapter.getRealDeviceList();
				
				for (int j=0; j < deviceList.size(); j++)
				{
					device = (Device) deviceList.elementAt(j);
				
				    device.applyNewMultiPathControl();
				    device.applyLUNMask();
				}
			}		
		}
		
	}
}
