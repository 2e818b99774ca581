package com.rennemex.qms.hba.ui.wizard;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.Font;

import javax.swing.JLabel;

// This class implements a general panel for displaying the results of a task.
public class ResultPanel extends WizardPanel {
	public ResultPanel(String title, String message) {
		super(title, null);
		// A results panel always lets the wizard move forward.
		canMoveForward = true;
		JLabel msg = new JLabel(message, JLabel.CENTER);
		msg.setFont(new Font(HBAConstants.getString("Font_Helvetica"), Font.PLAIN, 18));
		add(HBAConstants.getString("Center"), msg);
	}
}
