/*
 * A wizard page with a title and one large centered message line that always allows forward
 * movement.
 */
package com.rennemex.qms.iscsi.ui.wizard;

import java.awt.Font;

import javax.swing.JLabel;

public class ResultPanel extends WizardPanel {
	public ResultPanel(String title, String message) {
		super(title, null);
		canMoveForward = true;
		JLabel msg = new JLabel(message, JLabel.CENTER);
		msg.setFont(new Font("Helvetica", Font.PLAIN, 18));
		add("Center", msg);
	}
}
