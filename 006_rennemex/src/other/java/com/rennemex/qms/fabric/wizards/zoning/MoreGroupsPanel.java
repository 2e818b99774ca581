/*
 * Base for wizard pages that ask a yes-or-no question about adding more groups; subclasses only
 * supply the title, description and question text. The two check boxes sit in a button group, so
 * at most one is ticked, and ticking either one enables Next. saveData turns the selection into
 * moreGroups, which getMoreGroups reports as true only for yes. fillDataControls resets everything
 * to unknown and disables Next each time the page is filled.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

public abstract class MoreGroupsPanel
	extends JPanel
	implements ActionListener, ZoningPanel {
	String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
	String noStr = FabricTreeControl.getResource("ZoningWizard.no");
	ButtonPanel buttonPanel;
	ButtonGroup bg = new ButtonGroup();
	JCheckBox moreGroupsYes = new JCheckBox(yesStr);
	JCheckBox moreGroupsNo = new JCheckBox(noStr);
	/**
	 * There are three states: UNKNOWN until saveData sees a choice, then YES or NO. getMoreGroups
	 * treats UNKNOWN the same as NO.
	 */
	private static final int YES = 1;
	private static final int NO = 2;
	private static final int UNKNOWN = 3;
	int moreGroups = UNKNOWN;

	public MoreGroupsPanel() {
		try {
			jbInit();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public boolean getMoreGroups() {
		return moreGroups == YES;
	}

	public boolean saveData() {
		// With neither box ticked, saveData rejects the page and leaves moreGroups as it was.
		if (!moreGroupsYes.isSelected() && !moreGroupsNo.isSelected()) {
			return false;
		}

		if (moreGroupsYes.isSelected() == true) {
			moreGroups = YES;
		}
		if (moreGroupsNo.isSelected() == true) {
			moreGroups = NO;
		}
		return true;
	}

	public void fillDataControls() {
		// Both boxes leave the group before being cleared and rejoin it afterwards, since a
		// ButtonGroup does not let its selected button be switched off directly.
		bg.remove(moreGroupsYes);
		bg.remove(moreGroupsNo);
		moreGroups = UNKNOWN;
		moreGroupsYes.setSelected(false);
		moreGroupsNo.setSelected(false);
		buttonPanel.nextButton.setEnabled(false);
		bg.add(moreGroupsYes);
		bg.add(moreGroupsNo);
	}

	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * The three text getters run from jbInit during construction, before a subclass's own fields
	 * are set, so overrides must not depend on those fields.
	 */
	protected abstract String getTitle();

	protected abstract String getDesc();

	protected abstract String getQuestion();

	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		buttonPanel.nextButton.setEnabled(false);
		setLayout(new BorderLayout());
		add(new JLabel(getTitle()), BorderLayout.NORTH);
		JPanel bodyPanel = new JPanel();
		bodyPanel.setLayout(new GridBagLayout());
		ButtonGroup bg = new ButtonGroup();
		bg.add(moreGroupsYes);
		bg.add(moreGroupsNo);
		moreGroupsYes.addActionListener(this);
		moreGroupsNo.addActionListener(this);
		JTextPane textPane = new JTextPane();
		Document d = textPane.getDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		String text = getDesc();
		try {
			d.insertString(d.getLength(), text, attrs);
		} catch (BadLocationException e) {
			textPane.setText(text);
		}
		textPane.setBackground(getBackground());
		textPane.setEditable(false);
		JScrollPane textScroller =
			new JScrollPane(
				textPane,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		textScroller.setBorder(BorderFactory.createEmptyBorder());
		bodyPanel.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		// Row 0 holds the description across three columns. Row 1 puts the question, Yes and No
		// side by side, with No taking the spare width so the row stays on the left. The empty
		// label in row 2 takes all spare height to keep the content at the top.
		bodyPanel.add(
			textScroller,
			new GridBagConstraints(
				0,
				0,
				3,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			new JLabel(getQuestion()),
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(1, 5, 1, 1),
				0,
				0));
		bodyPanel.add(
			moreGroupsYes,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			moreGroupsNo,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1),
				0,
				0));
		bodyPanel.add(
			new JLabel(),
			new GridBagConstraints(
				0,
				2,
				3,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(1, 1, 1, 1),
				0,
				0));
		add(bodyPanel, BorderLayout.CENTER);
		this.setBackground(getBackground());
	}

	/**
	 * Enables the next button once one of the yes/no check boxes is chosen.
	 *
	 * @param ae ActionEvent any event regarding one of the buttons on the frame.
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only events from the two boxes count. A click on either one is enough, since the group
		// keeps at most one of them ticked.
		if (ae.getSource() == moreGroupsYes || ae.getSource() == moreGroupsNo) {
			buttonPanel.nextButton.setEnabled(true);
		}
	}
}
