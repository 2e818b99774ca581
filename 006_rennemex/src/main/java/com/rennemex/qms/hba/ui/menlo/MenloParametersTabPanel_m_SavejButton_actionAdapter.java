/*
 * Forwards each Save button action event to the parameters panel's savejButton_actionPerformed,
 * which has a different name from the m_SavejButton in this class name.
 */
package com.rennemex.qms.hba.ui.menlo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenloParametersTabPanel_m_SavejButton_actionAdapter
                implements ActionListener {
	MenloParametersTabPanel adaptee;

	MenloParametersTabPanel_m_SavejButton_actionAdapter(MenloParametersTabPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed( ActionEvent e ) {
		adaptee.savejButton_actionPerformed( e );
	}

}
