/*
 * Shows a wizard page of fixed text: a title, a plain paragraph and a bold note taken from the
 * NoTargetsOrInitiatorsPanel resources, with Back and Next both disabled. saveData always returns
 * false, so the page never accepts, and fillDataControls does nothing.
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

public class NoTargetsOrInitiatorsPanel
	extends JPanel
	implements ZoningPanel {
	ButtonPanel buttonPanel;

	/**
	 * A Throwable from jbInit is printed and swallowed, leaving the panel as far built as it got.
	 */
	public NoTargetsOrInitiatorsPanel() {
		try {
			jbInit();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * Always false, whatever the user has done on the page.
	 */
	public boolean saveData() {
		return false;
	}
	public void fillDataControls() {
	}
	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		// With both Back and Next off, this panel offers no way to leave through those two
		// buttons.
		buttonPanel.backButton.setEnabled(false);
		buttonPanel.nextButton.setEnabled(false);
		this.setLayout(new BorderLayout());
		add(
			new JLabel(
				FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.title")),
				BorderLayout.NORTH);
		JTextPane textPane = new JTextPane();
		Document d = textPane.getDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		SimpleAttributeSet boldAttrs = new SimpleAttributeSet();
		boldAttrs.addAttribute(StyleConstants.Bold, new Boolean(true));
		try {
			String text =
				FabricTreeControl.getResource(
					"NoTargetsOrInitiatorsPanel.text");
			d.insertString(d.getLength(), text, attrs);
			String note =
				FabricTreeControl.getResource(
					"NoTargetsOrInitiatorsPanel.note");
			d.insertString(d.getLength(), note, boldAttrs);
		} catch (BadLocationException e) {
			// If inserting fails, the pane shows one unstyled string joined from the introText and
			// introNote resources instead.
			String introText =
				FabricTreeControl.getResource(
					"NoTargetsOrInitiatorsPanel.introText");
			StringBuffer sb =
				new StringBuffer()
					.append(introText)
					.append(
						FabricTreeControl.getResource(
							"NoTargetsOrInitiatorsPanel.introNote"));
			textPane.setText(sb.toString());
		}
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
