/*
 * Forwards every action event it receives to the savejButton_actionPerformed method of the panel
 * given at construction, so the panel can react to that button without implementing ActionListener
 * itself.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class P3PCNADCBXParametersTabPanel_m_SavejButton_actionAdapter
implements ActionListener{

	P3PCNADCBXParametersTabPanel adaptee;
	
	P3PCNADCBXParametersTabPanel_m_SavejButton_actionAdapter( P3PCNADCBXParametersTabPanel adaptee ){
		this.adaptee = adaptee;
	}
	
	public void actionPerformed( ActionEvent e ){
		adaptee.savejButton_actionPerformed( e );
	}
}
