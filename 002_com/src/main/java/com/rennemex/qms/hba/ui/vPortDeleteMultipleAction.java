/*
 * Swing action that collects each virtual port the topology reports for ids 0 through 255 into
 * display strings. If at least one is found, it opens a VPortDeleteConfigurationEditorDialog with
 * that list, the host and the adapter. With none found, it shows an information message instead.
 * The topology, host, adapter and parent component are all fixed when the action is built.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.qms.hba.vsan.VirtualTopology;
import com.rennemex.qms.hba.vsan.vPort;
import com.rennemex.ui.MainFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class vPortDeleteMultipleAction extends AbstractAction {
	Host m_Host = null;
	Adapter m_Adapter = null;
	Vector m_AdapterList = null;
	public Component m_Comp = null;
	VirtualTopology m_VirtualTopology = null;

	public vPortDeleteMultipleAction(VirtualTopology vtop, Host host, Adapter adapter, Component comp) {
		m_VirtualTopology = vtop;
		m_Host = host;
		m_Adapter = adapter;
		m_Comp = comp;

	}

	public void actionPerformed(ActionEvent e) {
		WWNList WWNList = null;
		Vector WWNListVector = new Vector();
		boolean bError = false;
		vPort vport = null;

		/** ****************************************************************** */
		/**
		 * * Now build up a vector of nodes and ports.
		 */
		for (int i = 0; i < 256; i++) {
			// findvPort returns null for ids with no port, so only ids that exist add an entry to
			// the list.
			vport = m_VirtualTopology.findvPort(i);
			if (vport != null) {

				// Each entry reads as the localized label, the virtual port number, a separator
				// and the port name, and these strings are handed to the dialog as they are.
				WWNListVector.add(new StringBuffer().append(HBAConstants.getString("vport_id"))
						.append(vport.getVirtualPort()).append(HBAConstants.getString("KEY_:_One"))
						.append(vport.getPortName()).toString());
			}
		}

		// An empty list shows a message and sets bError, which is the only thing that keeps the
		// dialog from opening.
		if (WWNListVector.size() == 0) {
			JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("No_vPorts"),
					HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
			bError = true;
		}

		/** ****************************************************************** */
		/**
		 * * At least one vPort was found. Launch the dialog for the
		 * configuration parameters.
		 */
		if (bError == false) {
			// The dialog title is built from the host name between two localized pieces, and the
			// dialog gets the same topology, host and adapter this action holds.
			VPortDeleteConfigurationEditorDialog dlg = new VPortDeleteConfigurationEditorDialog(
					MainFrame.instance(), new StringBuffer().append(HBAConstants.getString("Host_"))
							.append(m_Host.getHostName()).append(HBAConstants.getString("_Fibre_Persistent")).toString(),
					true, m_VirtualTopology, m_Host, m_Adapter, WWNListVector);
			// The position is set before setVisible so the dialog first appears placed relative to
			// the component that triggered the action.
			dlg.setLocationRelativeTo(m_Comp);
			dlg.setVisible(true);
		}
	}

}
