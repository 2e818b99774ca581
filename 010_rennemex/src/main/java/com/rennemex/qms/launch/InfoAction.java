/*
 * Swing menu action labelled "Display <Type> Information" that opens an information dialog for a
 * diagram object. The dialog depends on whether the object is a topology Switch, Device or
 * Adapter. For devices and adapters, the object is first matched against the host's real HBA
 * adapter and device lists, and the matching HBA record is what the dialog shows.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.AdapterInformationDialog;
import com.rennemex.qms.hba.ui.DeviceInformationDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class InfoAction extends AbstractAction
{

    public InfoAction(Host host, String Type, Object obj)
    {
        super((new StringBuffer()).append("Display ").append(Type).append(" Information").toString());
        m_Obj = null;
        portName = null;
        m_Host = null;
        m_Obj = obj;
        m_Host = host;
    }

    public InfoAction(Host host, String Type, Object obj, String WWPortName)
    {
        super((new StringBuffer()).append("Display ").append(Type).append(" Information").toString());
        m_Obj = null;
        portName = null;
        m_Host = null;
        m_Obj = obj;
        portName = WWPortName;
        m_Host = host;
    }

    /**
     * Dispatch is on the type of m_Obj itself. Types other than Switch, Device or Adapter only log
     * a warning.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = null;
        System.out.println((new StringBuffer()).append("Got object:  ").append(m_Obj).append(".").toString());
        if(m_Obj instanceof LxAbstractGroup)
            obj = ((BeaconSupport)m_Obj).getObject();
        if(m_Obj instanceof Switch)
        {
            Switch confSwitch = (Switch)m_Obj;
            SwitchInfoDialog dlg = new SwitchInfoDialog(MainFrame.instance(), HBAConstants.getString("Switch_Information_"), true, m_Host, confSwitch);
            dlg.setLocationRelativeTo(MainFrame.instance());
        } else
        if(m_Obj instanceof Device)
        {
            // Scans every real adapter of the host, and within each adapter every real device. A
            // device matches only when both its node name equals the topology WWNN and its port
            // name equals the WWPN, ignoring case.
            boolean bFound = false;
            Device device = (Device)m_Obj;
            com.rennemex.qms.hba.Device checkDevice = null;
            Vector adapterVector = m_Host.getRealAdapterList();
            for(int i = 0; i < adapterVector.size(); i++)
            {
                com.rennemex.qms.hba.Adapter checkAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(i);
                Vector deviceVector = checkAdapter.getRealDeviceList();
                for(int j = 0; j < deviceVector.size(); j++)
                {
                    checkDevice = (com.rennemex.qms.hba.Device)deviceVector.elementAt(j);
                    if(!checkDevice.getNodeName().equalsIgnoreCase(device.getDeviceWWNN()) || !checkDevice.getPortName().equalsIgnoreCase(device.getDeviceWWPN()))
                        continue;
                    bFound = true;
                    break;
                }

                // Stops the outer scan at the first match. For example, if the first device of the
                // second adapter matches, the remaining adapters are skipped and checkDevice holds
                // that device.
                if(bFound)
                    break;
            }

            // With no match, no dialog opens and nothing is logged.
            if(bFound)
            {
                DeviceInformationDialog dlg = new DeviceInformationDialog(MainFrame.instance(), HBAConstants.getString("Device_Information"), true, checkDevice);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            }
        } else
        if(m_Obj instanceof Adapter)
        {
            // Finds the first real adapter whose serial number equals the topology adapter's,
            // ignoring case. If none matches, no dialog is shown.
            boolean bFound = false;
            Adapter adapter = (Adapter)m_Obj;
            com.rennemex.qms.hba.Adapter checkAdapter = null;
            Vector adapterVector = m_Host.getRealAdapterList();
            for(int i = 0; i < adapterVector.size(); i++)
            {
                checkAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(i);
                if(!checkAdapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()))
                    continue;
                bFound = true;
                break;
            }

            if(bFound)
            {
                AdapterInformationDialog dlg = new AdapterInformationDialog(MainFrame.instance(), HBAConstants.getString("Adapter_Port_Information"), true, m_Host, checkAdapter);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            }
        } else
        {
            Trace.warn("Invalid Info Component Type Selected.");
        }
    }

    Object m_Obj;
    String portName;
    Host m_Host;
}
