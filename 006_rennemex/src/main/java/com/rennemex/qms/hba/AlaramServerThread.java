/*
 * Starts the alarm server on its own thread and hooks the tree control into it. The constructor
 * only stores the control and a server; run then fetches the shared AlarmServer instance, which
 * replaces the stored server. If that server is not registered, a warning is logged and an error
 * dialog is shown. The control is added as a status listener in both cases.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;

class AlaramServerThread extends Thread
{
	  AlarmServer m_Server=null;
      HBATreeControl m_Control=null;
	   
	public AlaramServerThread(HBATreeControl control,AlarmServer server)
	{
		m_Control = control;
		m_Server=server;
	}
    
	public void run()
	{
        startAlarmServer();
    }
    
    public void startAlarmServer()
    {
        // start alarm server here.
        m_Server=AlarmServer.instance();
        if (!m_Server.isRegistered() )
        {
            Trace.warn("Unable to register Alarm Server, check to make sure the portmapper is running!");
            JOptionPane.showMessageDialog(MainFrame.instance(),
            HBAConstants.getString("init_alarm_server_failed"),
            HBAConstants.getString("init_failed"),
            JOptionPane.ERROR_MESSAGE);
        }
        // This line runs even when registration failed, so the control is still attached to the
        // unregistered server.
        m_Server.addStatusListener(m_Control);
           
    }
    
}
