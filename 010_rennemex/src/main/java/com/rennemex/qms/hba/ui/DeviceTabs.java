/*
 * Builds a tabbed view of one device. The first tab is an information tab whose panel type is
 * chosen by a skin setting, and the second is a LUN list tab; each panel is wrapped in a scroll
 * pane.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class DeviceTabs extends JTabbedPane
{
	private DeviceInfoTabPanel m_DeviceInfoTab;
	private DeviceInfoStaticTabPanel m_DeviceInfoStaticTab;
	private DeviceLUNListTabPanel m_LUNListTab;
	private JScrollPane m_InfoPane;
	private JScrollPane m_LUNListPane;
	private Device m_Device;
	
	public DeviceTabs(Host host, Adapter adapter, Device device)
	{	
		m_Device = device;
		
		// Only a skin value equal, ignoring case, to the localized "false" string selects the
		// static panel built from host, adapter and device; a missing key or any other value gives
		// the graphic panel built from the device alone.
		if (SkinConstants.getString("device.use.graphic.panel") != null && 
			SkinConstants.getString("device.use.graphic.panel").equalsIgnoreCase(HBAConstants.getString("false")))
		{
			m_DeviceInfoStaticTab = new DeviceInfoStaticTabPanel(host, adapter ,device);
			m_InfoPane = new JScrollPane(m_DeviceInfoStaticTab); 
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
		else
		{
			m_DeviceInfoTab = new DeviceInfoTabPanel(m_Device);
			m_InfoPane = new JScrollPane(m_DeviceInfoTab);
			add(HBAConstants.getString("Information"), m_InfoPane);
		}
		
		m_LUNListTab = new DeviceLUNListTabPanel(m_Device);
		m_LUNListPane = new JScrollPane(m_LUNListTab);		
		add(HBAConstants.getString("LUN_List_Title"), m_LUNListPane);
	}
	
	public void removeAll()
	{
		super.removeAll();				
	}

	protected void finalize() throws Throwable
	{
		// Removes the tab components during finalization, before the fields are cleared.
		removeAll();

		m_DeviceInfoTab = null;
		m_InfoPane = null;

		m_Device = null;
		
		super.finalize();
	}
}
