/*
 * Final page of the zoning wizard, where the user names the zone set and checks a read-only
 * summary before finishing. The panel shows an instruction text with a bold note, a name field and
 * a list filled from the wizard's summary. Each key event in the name field enables Finish only
 * while the field holds text. saveData stores the typed name in configName and rejects it when it
 * fails the name syntax check or the zone set already exists; fillDataControls puts that stored
 * name back into the field.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class GenerationPanel extends JPanel implements ZoningPanel, KeyListener {
	ButtonPanel buttonPanel;
	ZoningWizard wiz;
	JList listBox;
	ZoneNameField nameTextField;
	String configName = "";

	public GenerationPanel(ZoningWizard wiz) {
		this.wiz = wiz;
		try {
			// Anything thrown while building the controls is printed rather than passed on, so
			// construction still finishes and later calls may find fields that were never set.
			jbInit();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createConfirmationButtonPanel();
		this.setLayout(new GridBagLayout());
		// Finish starts disabled because the name field is empty; the key handlers turn it on once
		// text is typed.
		buttonPanel.finishButton.setEnabled(false);
		this.setLayout(new BorderLayout());
		add(
			new JLabel(FabricTreeControl.getResource("GenerationPanel.title")),
			BorderLayout.NORTH);
		JPanel bodyPanel = new JPanel();
		bodyPanel.setLayout(new GridBagLayout());
		JTextPane textPane = new JTextPane();
		Document doc = textPane.getDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		SimpleAttributeSet boldAttrs = new SimpleAttributeSet();
		boldAttrs.addAttribute(StyleConstants.Bold, new Boolean(true));
		try {
			doc.insertString(
				doc.getLength(),
				FabricTreeControl.getResource("GenerationPanel.text"),
				attrs);
			doc.insertString(
				doc.getLength(),
				FabricTreeControl.getResource("GenerationPanel.note"),
				boldAttrs);
		} catch (BadLocationException e) {
			// If styled insertion fails, both strings are set as plain text joined by a newline,
			// so the note loses its bold style.
			textPane.setText(
				FabricTreeControl.getResource("GenerationPanel.text")
					+ "\n"
					+ FabricTreeControl.getResource("GenerationPanel.note"));
		}
		// Giving the pane the panel's background and making it read-only lets it read as a label,
		// not an input.
		textPane.setBackground(getBackground());
		textPane.setEditable(false);
		JScrollPane textScroller =
			new JScrollPane(
				textPane,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScroller.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		JLabel nameTextLabel =
			new JLabel(
				FabricTreeControl.getResource("GenerationPanel.enterName"));
		listBox = new JList();
		// The list only displays the summary, so it stays disabled.
		listBox.setEnabled(false);

		JScrollPane listBoxScroller = new JScrollPane(listBox);
		nameTextField = new ZoneNameField();
		nameTextField.addKeyListener(this);
		// Keeps the field's natural height but fixes its preferred width at 200 pixels.
		double dx1 = nameTextField.getPreferredSize().getHeight();
		nameTextField.setPreferredSize(new Dimension(200, (int) dx1));
		// Layout rows: the text spans both columns in row 0, label and field share row 1, and the
		// list spans row 2. Only the list has vertical weight, so it takes any extra height.
		bodyPanel.add(
			textScroller,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			nameTextLabel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			nameTextField,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			listBoxScroller,
			new GridBagConstraints(
				0,
				2,
				2,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1),
				0,
				0));
		add(bodyPanel, BorderLayout.CENTER);
	}

	public String getConfigName() {
		return configName;
	}

	public boolean saveData() {
		// The name is stored before it is checked, so a rejected name is still returned by
		// getConfigName and refilled by fillDataControls.
		configName = nameTextField.getText();
		if (Zones.verifyName(configName) == false) {
			JOptionPane.showMessageDialog(
				wiz,
				StringUtilities.formatString(
					FabricTreeControl.getResource(
						"GenerationPanel.nameIsNotValid"),
					new Object[] { configName }),
				FabricTreeControl.getResource(
					"GenerationPanel.invalidName"),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The existence check runs only once the syntax check passes; a failure at either step
		// shows an error and returns false.
		if (wiz.doesZoneSetExist(configName) == true) {
			JOptionPane.showMessageDialog(
				wiz,
				StringUtilities.formatString(
					FabricTreeControl.getResource(
						"GenerationPanel.theZoneSetAlreadyExists"),
					new Object[] { configName }),
				FabricTreeControl.getResource(
					"GenerationPanel.invalidName"),
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public void fillDataControls() {
		nameTextField.setText(configName);
		Vector listData = wiz.createSummary();
		listBox.setListData(listData);
	}

	/** Handle the key-typed event from the text field. */
	public void keyTyped(KeyEvent e) {
		// The field counts as filled when its length is above zero, so a name of spaces enables
		// Finish and is left to saveData to reject.
		buttonPanel.finishButton.setEnabled(
			nameTextField.getText().length() > 0);
	}

	/** Handle the key-pressed event from the text field. */
	public void keyPressed(KeyEvent e) {
		buttonPanel.finishButton.setEnabled(
			nameTextField.getText().length() > 0);
	}

	/** Handle the key-released event from the text field. */
	public void keyReleased(KeyEvent e) {
		buttonPanel.finishButton.setEnabled(
			nameTextField.getText().length() > 0);
	}
}
