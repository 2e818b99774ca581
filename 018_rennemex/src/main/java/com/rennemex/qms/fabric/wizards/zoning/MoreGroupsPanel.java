/*
 * Abstract zoning-wizard page that asks a yes/no question about adding more groups, with the title
 * and two text lines supplied by subclasses. The constructor runs jbInit, which builds the
 * controls and calls getTitle and getLine. fillDataControls clears both boxes and disables Next.
 * Ticking either box enables Next through actionPerformed. saveData then records the choice, and
 * getMoreGroups reports it.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class MoreGroupsPanel extends JPanel implements ActionListener, ZoningPanel
{
	/**
	 * These initialisers run before the checkbox fields below because of declaration order, so the
	 * checkbox labels are never null.
	 */
	String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
	String noStr = FabricTreeControl.getResource("ZoningWizard.no");
	ButtonPanel buttonPanel;
	ButtonGroup bg = new ButtonGroup();
	JCheckBox moreGroupsYes = new JCheckBox(yesStr);
	JCheckBox moreGroupsNo = new JCheckBox(noStr);
	private static final int YES = 1;
	private static final int NO = 2;
	private static final int UNKNOWN = 3;
	/**
	 * Stays UNKNOWN until saveData records a choice, and fillDataControls sets it back to UNKNOWN.
	 */
	int moreGroups = UNKNOWN;


public MoreGroupsPanel()
{
	super();
	// A failure while building the controls is printed and not rethrown.
	try
	{
		jbInit();
	}
	catch (Throwable e)
	{
		e.printStackTrace();
	}
}

/**
 * Returns false for both NO and UNKNOWN, so true means a Yes was saved.
 */
public boolean getMoreGroups()
{
	return moreGroups == YES;
}

/**
 * Returns false and keeps the previous value when neither box is ticked. The button group lets at
 * most one box be ticked, so only one of the branches below applies.
 */
public boolean saveData()
{
	if ((moreGroupsYes.isSelected() == false) && (moreGroupsNo.isSelected() == false))
	{
		return false;
	}
	
	if (moreGroupsYes.isSelected())
	{
		moreGroups = YES;
	}
	if (moreGroupsNo.isSelected())
	{
		moreGroups = NO;
	}

	return true;
}

public void fillDataControls()
{
	// A grouped toggle button ignores being unselected, so both boxes leave the group before the
	// reset and rejoin it afterwards to stay mutually exclusive.
	bg.remove(moreGroupsYes);
	bg.remove(moreGroupsNo);
	moreGroups = UNKNOWN;
	moreGroupsYes.setSelected(false);
	moreGroupsNo.setSelected(false);
	buttonPanel.nextButton.setEnabled(false);
	bg.add(moreGroupsYes);
	bg.add(moreGroupsNo);
}

public ButtonPanel getButtonPanel()
{
	return buttonPanel;
}

abstract protected String getTitle();
abstract protected String getLine(int i);

public void jbInit()
{
	buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
	buttonPanel.nextButton.setEnabled(false);

	setLayout(new GridBagLayout());

	JPanel tlPortInfoPanel = new JPanel();
	tlPortInfoPanel.setLayout(new GridBagLayout());

	Box box = new Box(BoxLayout.Y_AXIS);
	box.add(new JLabel(getTitle()));
	JLabel l0 = new JLabel(getLine(0));
	JLabel l1 = new JLabel(getLine(1));

	bg.add(moreGroupsYes);
	bg.add(moreGroupsNo);
	moreGroupsYes.addActionListener(this);
	moreGroupsNo.addActionListener(this);

	// The title is in row 0 and the first line in row 1. Row 2 holds the second line with Yes and
	// No in columns 1 and 2.
	add(new JLabel(getTitle()), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 10));
	add(l0, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	add(l1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	add(moreGroupsYes, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	// Weight 1.0 on the No column takes the spare width, so the row stays on the left.
	add(moreGroupsNo, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
	// This blank filler spans all three columns and takes the spare height, which pushes the
	// content to the top.
	add(new JLabel(" "), new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

	setBorder(BorderFactory.createRaisedBevelBorder());
}

public void actionPerformed(ActionEvent e)
{
	if (e.getSource() == moreGroupsYes || e.getSource() == moreGroupsNo)
	{
		// Next stays enabled until fillDataControls disables it again.
		buttonPanel.nextButton.setEnabled(true);
	}
}

}
