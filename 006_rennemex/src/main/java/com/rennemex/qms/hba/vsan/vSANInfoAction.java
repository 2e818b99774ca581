/*
 * Swing action that shows a message listing the vPort numbers bound to one vSAN, or a single "No
 * Bound vPorts" line when there are none. It reads the vSAN's m_BoundvPorts vector directly, so
 * the list is whatever is bound at the moment the action fires.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class vSANInfoAction extends AbstractAction
{
	Object							m_Obj			= null;
	String							portName;
	Host							m_Host			= null;
	Adapter							m_Adapter		= null;
	VirtualTopology					m_VirtualTopology	= null;
	vSAN							m_vSAN				= null;
	vSANLxGroup						m_lxGroup			= null;
	
    public vSANInfoAction(VirtualTopology virtualTopology, vSANLxGroup lxGroup, Host host, Adapter adapter, vSAN vsan, Object obj ) 
	{
		super("View VF Info");
		
		m_VirtualTopology	= virtualTopology;
		m_lxGroup			= lxGroup;
		m_Obj				= obj;
		m_Host				= host;
		m_Adapter			= adapter;
		m_vSAN				= vsan;
    }

    public void actionPerformed(ActionEvent e) 
	{
		Object	obj = null;
		
		
		System.out.println("Got object:  " + m_Obj + "." );
		
		Vector	boundVector	= m_vSAN.m_BoundvPorts;
		String	msg			= new String("");
		
		for( int i=0; i<boundVector.size(); i++ )
		{
			vPort	vport		= (vPort) boundVector.elementAt(i);
			// One line per bound vPort, in the vector's order, using the vPort's m_iVirtualPort
			// field.
			msg					= msg + new String("Bound to vPort:  " + vport.m_iVirtualPort + ".\n");
		}
		if( boundVector.size() == 0 )
		{
			msg					= msg + new String("No Bound vPorts.\n");
		}
        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(msg);

		// The dialog is parented to the topology, which must be a Component for this call, and its
		// title carries the fabric handle.
		JOptionPane.showMessageDialog(m_VirtualTopology, msg, "Bound VF " + m_vSAN.getFabricHandle() + " Map", JOptionPane.INFORMATION_MESSAGE);
	
    }
}
