/*
 * Shows two radio buttons for the driver to install and records the choice in the static
 * OSServer.bSTOR and OSServer.bSCSI flags, which other installer code can read. setupUI lays the
 * buttons out in one GridBagLayout column, selects the first one and sets bSTOR to true.
 * actionPerformed keeps the buttons exclusive by hand because they are not in a ButtonGroup.
 * panelIsDisplayed leaves the selection alone, so the choice stays when the user comes back to the
 * panel.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class CustomSelectDriverToInstallPanel extends CustomCodePanel implements ActionListener {
    CustomCodePanelProxy 	m_ip;
    GUIAccess gui = null;
	JTextPane            m_TextPane = null;
	JTextArea textArea = new JTextArea();
	

	int DRIVER_SELECTION_TYPE = 2;
	JRadioButton[] selectdrivertype = new JRadioButton[DRIVER_SELECTION_TYPE];
	
	public boolean setupUI(CustomCodePanelProxy ip) {
        m_ip = ip;
        // The GUIAccess Class object is cached in the static guiAccessClass after the first
        // lookup.
        this.gui = ((GUIAccess) ip.getService(guiAccessClass != null ? guiAccessClass : (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess"))));
		removeAll();
		m_TextPane    = FLWUtilities.createTextPane();
		m_TextPane.setPreferredSize(new Dimension(20,160));
		
        JScrollPane userpane = new JScrollPane(m_TextPane);
	    setLayout( new GridBagLayout() );

		//Radio buttons for the driver to install
		selectdrivertype[0] = new JRadioButton(FLWConstants.getString("storport_recommended"));
		selectdrivertype[1] = new JRadioButton(FLWConstants.getString("scsiport"));      

        int count = 0;
        for(count = 0; count < DRIVER_SELECTION_TYPE; count++)
        {
			// Button i is placed at column 0, row i and stretches to fill its cell.
			add(selectdrivertype[count],	new GridBagConstraints(	0, count, 
												1, 1, 
												1, 1, 
												10, GridBagConstraints.BOTH, 
												new Insets(0,0,0,0), 0, 0));
        }
        
                
        selectdrivertype[0].addActionListener(this);
		selectdrivertype[1].addActionListener(this);

        selectdrivertype[0].setSelected(true);
        //By default, selecting STOR port
        OSServer.bSTOR = true;
		
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(true);
		
		return true;
	}

	public void actionPerformed(ActionEvent evt) {
		
		// A click toggles a radio button that has no group. If the second button was deselected,
		// the else branch selects the first one, so exactly one of bSTOR and bSCSI ends up true.
		if (evt.getSource() ==  selectdrivertype[1]) {
			if (selectdrivertype[1].isSelected()) { 
				OSServer.bSCSI = true;
 				selectdrivertype[0].setSelected(false);
 				OSServer.bSTOR = false;
		   }
			else
			{
				OSServer.bSCSI = false;
				selectdrivertype[0].setSelected(true);
				OSServer.bSTOR = true;
			}
            
		}
		
		// Same rule with the roles swapped. Unchecking the first button selects the second and
		// sets bSCSI.
		if (evt.getSource() ==  selectdrivertype[0]) {
			if (selectdrivertype[0].isSelected()) {
				OSServer.bSTOR = true;
				selectdrivertype[1].setSelected(false);
				OSServer.bSCSI = false;
			}
			else
			{
				OSServer.bSTOR = false;
				selectdrivertype[1].setSelected(true);
				OSServer.bSCSI = true;
			}
		}		
	}

	public void panelIsDisplayed() {
		m_TextPane.setText("");
		gui.setNextButtonEnabled(true);
		gui.setPreviousButtonEnabled(true);
	}
	
	public String getTitle() {
		return FLWConstants.getString("select_driver_to_install");
	}
	
	 static Class guiAccessClass;
	 
	 /**
	  * Wraps ClassNotFoundException in NoClassDefFoundError so the caller need not handle a
	  * checked exception.
	  */
	 static Class classForName(String className) {
	    try {
	      return Class.forName(className); } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	 }
}
