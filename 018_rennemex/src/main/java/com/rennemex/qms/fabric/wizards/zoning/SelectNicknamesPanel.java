/*
 * Wizard step that shows a nickname editor for the fabric and, on save, stores the edits and opens
 * a save dialog. jbInit builds a NicknamesPanel over the current nickname set, or over a new set
 * with limit 0 when none exists, and then calls createMissing with the fabric. saveData always
 * returns true, so this step never holds the wizard back. fillDataControls does nothing, since the
 * content is built once in jbInit.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.nicknames.NicknamesPanel;
import com.rennemex.qms.fabric.nicknames.NicknamesSaveDialog;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.ui.QDialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * @hidden
 */
public class SelectNicknamesPanel extends JPanel implements ZoningPanel {
	NicknamesPanel nicknamesPanel;
	ButtonPanel buttonPanel;
	Fabric fabric;
	QDialog parentDialog;
	
	public SelectNicknamesPanel(Fabric fabric,QDialog parentDialog) {
		this.parentDialog = parentDialog;
		this.fabric = fabric;
		try {
			jbInit();
		} catch (Throwable e) { 
			e.printStackTrace();
		}
	}
	
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}
	
	/**
	 * The panel's save(false) runs first; the dialog is then given the same parent dialog, the
	 * fabric and the panel's nickname set, and is shown. The method always returns true.
	 */
	public boolean saveData() {
		nicknamesPanel.save(false);
		NicknamesSaveDialog nnd = new NicknamesSaveDialog(parentDialog, fabric, nicknamesPanel.getNicknames());
		nnd.setVisible(true);
		return true;
	}

	public void fillDataControls() {
		
	}
	
	public void jbInit() {
		// When no current nickname set exists, a fresh Nicknames with its limit set to 0 backs the
		// panel.
		if (Nicknames.getCurrentNicknames() != null) {
			nicknamesPanel = new NicknamesPanel(parentDialog,Nicknames.getCurrentNicknames());
		} else {
			Nicknames nic = new Nicknames();
			nic.setLimit(0);
			nicknamesPanel =
				new NicknamesPanel(parentDialog, nic);
		}
		nicknamesPanel.createMissing(fabric);
		nicknamesPanel.setBorder(BorderFactory.createEmptyBorder());
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		setLayout(new BorderLayout());
		add(new JLabel(FabricTreeControl.getResource("SelectNicknamesPanel.title")),BorderLayout.NORTH);
		String desc = FabricTreeControl.getResource("SelectNicknamesPanel.text");
		// The nickname panel sits in a borderless scroll pane inside a GridBag pane padded 8
		// pixels at the top and 4 pixels elsewhere.
		JScrollPane sp = new JScrollPane(nicknamesPanel);
		sp.setBorder(BorderFactory.createEmptyBorder());
		sp.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		JPanel pane = new JPanel();
		pane.setLayout(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
		pane.add(sp, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.9, 
				GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		add(pane);
		setBackground(getBackground());
	}
}
