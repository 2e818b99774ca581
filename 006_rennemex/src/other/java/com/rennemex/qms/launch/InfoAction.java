/*
 * Swing action that opens an information dialog for the object it was built with. actionPerformed
 * branches on that object's type: a Switch gets a switch dialog, and a Device or Tape is matched
 * against the hba-package devices on the host's adapters by node and port name. An Adapter is
 * matched by serial number, and a Host shows the host dialog. Dialogs are placed relative to
 * MainFrame.instance(); an object with no match opens nothing.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.AdapterInformationDialog;
import com.rennemex.qms.hba.ui.DeviceInformationDialog;
import com.rennemex.qms.hba.ui.HostInformationDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class InfoAction extends AbstractAction {

	Object m_Obj = null;
	Host m_Host = null;
	/**
	 * Set only by the four-argument constructor; null otherwise.
	 */
	String portName;


	/**
	 * The action's name becomes "Display " + Type + " Information", so Type "Device" gives
	 * "Display Device Information".
	 */
	public InfoAction( Host host, String Type, Object obj )
	{
		super("Display "+Type+" Information");
		m_Obj = obj;
		m_Host = host;
	}
	public InfoAction( Host host, String Type, Object obj, String WWPortName )
	{
		super("Display "+Type+" Information");
		m_Obj = obj;
		portName = WWPortName;
		m_Host = host;
	}


	public void actionPerformed(ActionEvent e)
	{
		Object obj=null;
		com.rennemex.qms.hba.Device device = null;
		System.out.println( "Got object:  "+ m_Obj +"." );
		// A group object is cast to BeaconSupport, so any LxAbstractGroup passed in must also
		// implement it, or a ClassCastException is thrown.
		if( m_Obj instanceof LxAbstractGroup )
		{
			obj=((BeaconSupport)m_Obj).getObject();
		}
		// Unqualified Switch, Device, Tape and Adapter are launch-package types; the hba-package
		// Device and Adapter are written out in full to keep them apart.
		if( m_Obj instanceof Switch )
		{
			Switch confSwitch = (Switch)m_Obj;
			SwitchInfoDialog dlg = new SwitchInfoDialog( MainFrame.instance(),
				HBAConstants.getString("Switch_Information_"),
				true,
				m_Host,
				confSwitch );
			dlg.setLocationRelativeTo(MainFrame.instance());
		}
		else if( m_Obj instanceof Device )
		{
			// Searches every device on every real adapter of m_Host for one whose node and port
			// names equal this device's WWNN and WWPN, ignoring case; the inner break plus the
			// bFound check stop both loops, so device keeps the match.
			boolean bFound = false;
			Device device2 = (Device)m_Obj;
			com.rennemex.qms.hba.Adapter checkAdapter = null;
			Vector adapterVector = m_Host.getRealAdapterList();
			for ( int i = 0; i < adapterVector.size(); i++ )
			{
				checkAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(i);

				Vector deviceVector = checkAdapter.getRealDeviceList();
				for( int j=0; j < deviceVector.size(); j++ )
				{
					device = (com.rennemex.qms.hba.Device)deviceVector.elementAt(j);
					if( device.getNodeName().equalsIgnoreCase(device2.getDeviceWWNN()) &&
						device.getPortName().equalsIgnoreCase(device2.getDeviceWWPN()) )
					{
						bFound = true;
						break;
					}
				}
				if( bFound==true )break;
			}
			// If no device matches, no dialog is shown and nothing is reported.
			if( bFound )
			{
				DeviceInformationDialog dlg = new DeviceInformationDialog( MainFrame.instance(),
					HBAConstants.getString("Device_Information"),
					true,
					device );
				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.setVisible(true);
			}
		}
		else if( m_Obj instanceof Tape )
		{
			// Same two-level search as for devices, matching the tape's WWNN and WWPN; tape2 holds
			// the match.
			boolean bFound = false;
			Tape tape = (Tape)m_Obj;
			com.rennemex.qms.hba.Device tape2 = null;
			com.rennemex.qms.hba.Adapter checkAdapter = null;
			Vector adapterVector = m_Host.getRealAdapterList();
			for ( int i = 0; i < adapterVector.size(); i++ )
			{
				checkAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(i);

				Vector tapeVector = checkAdapter.getRealDeviceList();
				for( int j=0; j < tapeVector.size(); j++ )
				{
					tape2 = (com.rennemex.qms.hba.Device)tapeVector.elementAt(j);
					if( tape2.getNodeName().equalsIgnoreCase(tape.getTapeWWNN()) &&
						tape2.getPortName().equalsIgnoreCase(tape.getTapeWWPN()) )
					{
						bFound = true;
						break;
					}
				}
				if( bFound==true )break;
			}
			if( bFound )
			{
				DeviceInformationDialog dlg = new DeviceInformationDialog( MainFrame.instance(),
					HBAConstants.getString("Device_Information"),
					true,
					tape2 );
				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.setVisible(true);
			}
		}
		else if( m_Obj instanceof Adapter )
		{
			// Adapters are matched by serial number only, ignoring case; after the break
			// checkAdapter is the match handed to the dialog.
			boolean bFound = false;
			Adapter adapter2 = (Adapter)m_Obj;
			com.rennemex.qms.hba.Adapter checkAdapter = null;
			Vector adapterVector = m_Host.getRealAdapterList();
			for ( int i = 0; i < adapterVector.size(); i++ )
			{
				checkAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(i);
				if( checkAdapter.getSerialNumber().equalsIgnoreCase(adapter2.getSerialNumber()) )
				{
					bFound = true;
					break;
				}

			}
			if( bFound )
			{
				AdapterInformationDialog dlg = new AdapterInformationDialog( MainFrame.instance(),
					HBAConstants.getString("Adapter_Port_Information"),
					true,
					m_Host,
					checkAdapter,
					true );
				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.setVisible(true);
			}
		}
		else if( m_Obj instanceof Host )
		{
			System.out.println("In InfoAction for Host..." );
			// The dialog shows m_Host, the host given to the constructor, rather than the object
			// itself.
			HostInformationDialog dlg = new HostInformationDialog( MainFrame.instance(),
							       "Host Information",
							       true,
							       m_Host );
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		else
		{
			// Any other type only logs a warning.
			Trace.warn("Invalid Info Component Type Selected.");
		}
	}

}
