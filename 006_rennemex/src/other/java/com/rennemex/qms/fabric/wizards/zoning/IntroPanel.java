/*
 * Shows the first page of the zoning wizard: a title and read-only introduction text, with nothing
 * to enter. saveData always accepts and fillDataControls does nothing, so the page keeps no state
 * beyond its button panel, whose Back button is disabled.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class IntroPanel extends JPanel implements ZoningPanel {
	ButtonPanel buttonPanel;

	/**
	 * A Throwable from jbInit is printed and swallowed rather than stopping construction.
	 */
	public IntroPanel() {
		try {
			jbInit();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public boolean saveData() {
		return true;
	}
	public void fillDataControls() {
	}
	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		buttonPanel.backButton.setEnabled(false);
		this.setLayout(new BorderLayout());
		add(
			new JLabel(FabricTreeControl.getResource("IntroPanel.title")),
			BorderLayout.NORTH);
		JTextPane textPane = new JTextPane();
		Document d = textPane.getDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		SimpleAttributeSet boldAttrs = new SimpleAttributeSet();
		boldAttrs.addAttribute(StyleConstants.Bold, new Boolean(true));
		// The text goes in plain and the note in bold, each appended at the document's current end
		// so they appear in that order.
		try {
			String text = FabricTreeControl.getResource("IntroPanel.introText");
			d.insertString(d.getLength(), text, attrs);
			String note =
				FabricTreeControl.getResource("IntroPanel.introNote");
			d.insertString(d.getLength(), note, boldAttrs);
		} catch (BadLocationException e) {
			// If inserting fails, the pane instead shows one unstyled string built from the CfgWiz
			// resources.
			String text = FabricTreeControl.getResource("CfgWiz.introText");
			StringBuffer sb =
				new StringBuffer()
					.append(text)
					.append(FabricTreeControl.getResource("CfgWiz.introNote"));
			textPane.setText(sb.toString());
		}
		// Matching the panel background and turning off editing makes the pane read as fixed text.
		textPane.setBackground(getBackground());
		textPane.setEditable(false);
		JScrollPane textScroller =
			new JScrollPane(
				textPane,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScroller.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		add(textScroller, BorderLayout.CENTER);
	}
}
