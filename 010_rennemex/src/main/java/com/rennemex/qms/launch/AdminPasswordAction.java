/*
 * Swing menu action for setting a switch's admin password, labelled "Set <Type> Admin Password".
 * When fired, it takes the model object behind the stored graphic group. If that object is a
 * Switch, it opens a modal password dialog for it, tied to the stored host and centred on the main
 * frame. Any other selection only logs a warning.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
   This action opens the dialog to set the Admin 
   password of a switch.

   @see LaunchTreeControl
*/
public class AdminPasswordAction extends AbstractAction
{

	Object m_Obj = null;
	String portName;
	Host   m_Host   = null;

	/**
	 * Leaves portName null; the second constructor also records a port name.
	 */
	public AdminPasswordAction(Host host, String Type, Object obj)
	{
		super("Set " + Type +" Admin Password");
		m_Obj = obj;
		this.m_Host = host;
	}

	public AdminPasswordAction(Host host, String Type, Object obj, String WWPortName)
	{
		super("Set " + Type +" Admin Password");
    	m_Obj = obj;
    	portName = WWPortName;
    	this.m_Host = host;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object  obj = null;
	   	System.out.println("Got object:  "+ m_Obj +".");
		// If it is a graphic group, get its model object
	   	if(m_Obj instanceof LxAbstractGroup)
	   	{
	   		// Only a graphic group yields a model object; for anything else obj stays null, fails
	   		// the Switch test below and ends in the warning branch.
	   		obj  = ((BeaconSupport)m_Obj).getObject();
	   	}
		if(obj instanceof Switch)
		{
			Switch confSwitch = (Switch)obj;
			SwitchSetPasswordDialog dlg = new SwitchSetPasswordDialog(MainFrame.instance(),
                                                                   "Set Switch Admin Password", 
                                                                   true,
                                                                   this.m_Host,
                                                                   confSwitch);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		else{
			Trace.warn("Invalid Switch Admin Password Component Type Selected.");
		}
	}

}
