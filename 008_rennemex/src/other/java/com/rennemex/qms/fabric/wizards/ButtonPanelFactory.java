/*
 * Builds the button strips shown along the bottom of wizard pages, with one static method per
 * combination of Back, Next, Finish, Help, Cancel and Close buttons. Each method creates its
 * buttons with labels looked up through FabricTreeControl.getResource. It groups them into a
 * left-hand and a right-hand GridBagLayout sub-panel, places those side by side in a new
 * ButtonPanel, and then stores each button in the matching ButtonPanel field so callers can attach
 * listeners and change enabled state. Fields for buttons a method does not create are not assigned
 * here, and the navigator in this package null-checks each field before adding a listener. The
 * label text is used twice: for display, and by the navigator, which identifies the pressed button
 * by comparing its text with the same resource strings.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A factory of the different types of button panels that will be
 * used within the wizard.
 */

public class ButtonPanelFactory
{

	/**
	 * Factory method for the creation of the default button panel.
	 */
	protected static ButtonPanel createDefaultButtonPanel()
	{
		// Produces Back and Next in the left group and Cancel in the right group; helpButton,
		// finishButton and closeButton are not assigned.
		JButton backButton, nextButton, cancelButton;
		JPanel panel1, panel2;
		ImageIcon arrow;
		GridBagConstraints buttonPanelConstraints;

		// ImageIcon(String) treats its argument as a file path resolved against the process's
		// working directory, not the classpath, so the arrow only appears when the GIF is found
		// there; the button carries its text label either way.
		arrow = new ImageIcon("WestArrow.gif");
		// The label doubles as the action key: HotSwapNavigator.actionPerformed compares getText()
		// with this same resource string, so changing the key here, or setting different text
		// later, means a click on Back no longer reaches prev().
		backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), arrow);
		// Margins are top 1, left 5, bottom 1, right 10 pixels, and the fixed 75 by 22 preferred
		// size gives every button in the strip the same width whatever its label; a label too long
		// for that width is shown truncated by Swing.
		backButton.setMargin(new Insets(1, 5, 1, 10)); 
		backButton.setPreferredSize(new Dimension(75, 22));

		// The local is reused for the second icon; the back button already holds the first
		// ImageIcon, so reassigning the variable does not change it.
		arrow = new ImageIcon("EastArrow.gif"); 
		nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), arrow);
		nextButton.setMargin(new Insets(1, 5, 1, 10));
		nextButton.setPreferredSize(new Dimension(75, 22));

		// Cancel gets no icon, so only its text is shown, next to buttons that also carry an
		// arrow.
		cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel")); 
		cancelButton.setMargin(new Insets(1, 5, 1, 10)); 
		cancelButton.setPreferredSize(new Dimension(75, 22)); 
	
		// panel1 is the left group. Its weightx 2.0 and gridheight 2 act only inside this
		// sub-panel, and because panel1 is later added to the outer panel with fill NONE, it is
		// normally laid out at its preferred size, leaving no spare space for these weights to
		// share out.
		panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 2;
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel1.add(backButton, buttonPanelConstraints);
		// Only gridx changes, so Next takes the cell to the right of Back with every other setting
		// equal. Reusing the object is fine because GridBagLayout keeps its own copy of the
		// constraints on each add.
		buttonPanelConstraints.gridx = 1;
		panel1.add(nextButton, buttonPanelConstraints);

		// panel2 is the right group and holds only Cancel here; a fresh GridBagConstraints starts
		// from the library defaults, which is why every field used is set again explicitly.
		panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 2;
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel2.add(cancelButton, buttonPanelConstraints);

		// The outer ButtonPanel has two cells in one row with weightx 1.0 each, so spare width is
		// split evenly. panel1, anchored WEST, hugs the left edge of its half and panel2, anchored
		// EAST, hugs the right edge of its half, which pushes the two groups to opposite sides of
		// the strip.
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());

		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(panel1, buttonPanelConstraints);

		// Only anchor and gridx matter for the second cell; fill is set to the value it already
		// has.
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.gridx = 1;
		buttonPanel.add(panel2, buttonPanelConstraints);

		// The nested JPanels are not kept anywhere, so these fields are the only handles callers
		// get to the buttons inside this panel.
		buttonPanel.backButton = backButton;
		buttonPanel.nextButton = nextButton;
		buttonPanel.cancelButton = cancelButton;

		return buttonPanel;
	}

	/**
	 * Factory method for the creation of a confirmation button panel.
	 */
	protected static ButtonPanel createConfirmationButtonPanel()
	{
		// Back and Finish form the left group and Cancel and Help the right group; nextButton and
		// closeButton are not assigned.
		GridBagConstraints buttonPanelConstraints;
		JButton backButton, finishButton, helpButton, cancelButton;
		JPanel panel1, panel2;
		ImageIcon arrow;

		/*
		 * Create the buttons
		 */
		arrow = new ImageIcon("WestArrow.gif");
		backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), arrow);
		backButton.setMargin(new Insets(1, 5, 1, 10));
		backButton.setPreferredSize(new Dimension(75, 22));

		// Cancel precedes Help here, so in the right group Cancel is the inner button and Help
		// sits at the far right.
		cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
		cancelButton.setMargin(new Insets(1, 5, 1, 10));
		cancelButton.setPreferredSize(new Dimension(75, 22));

		helpButton = new JButton(FabricTreeControl.getResource("Wizard.help"));
		helpButton.setMargin(new Insets(1, 5, 1, 10));
		helpButton.setPreferredSize(new Dimension(75, 22));

		// Finish has no arrow icon; HotSwapNavigator matches it by its text and only closes the
		// wizard, without releasing it as Close does.
		finishButton = new JButton(FabricTreeControl.getResource("Wizard.finish"));
		finishButton.setMargin(new Insets(1, 5, 1, 10));
		finishButton.setPreferredSize(new Dimension(75, 22));

		/*
		 * Create panel1 (for back and finish buttons).
		 */
		panel1 = new JPanel();
		// Unlike the default panel, both groups here use gridheight 1 and weightx 1.0; with the
		// sub-panels at preferred size, the visible result is the same single row of buttons.
		panel1.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel1.add(backButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		// Finish takes the cell to the right of Back, the position Next holds in the default
		// panel.
		panel1.add(finishButton, buttonPanelConstraints);

		/*
		 * Create panel2 (for cancel and help buttons).
		 */
		panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel2.add(cancelButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		panel2.add(helpButton, buttonPanelConstraints);

		/*
		 * Create and initialize buttonPanel to return.
		 */
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(0, 0, 0, 0);
		// The outer cell arrangement matches the default panel, with two equal-weight halves
		// anchored WEST and EAST.
		buttonPanel.add(panel1, buttonPanelConstraints);
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.gridx = 1;
		buttonPanel.add(panel2, buttonPanelConstraints);

		/*
		 * Assign buttons to buttonPanel.
		 */
		buttonPanel.backButton = backButton;
		buttonPanel.finishButton = finishButton;
		buttonPanel.helpButton = helpButton;
		buttonPanel.cancelButton = cancelButton;

		/*
		 * Return buttonPanel
		 */
		return(buttonPanel);
	}

	/**
	 * Factory method for the creation of a progress button panel.
	 */
	protected static ButtonPanel createProgressButtonPanel()
	{
		// Back and Next on the left, Cancel and Help on the right: the confirmation layout, with
		// Next in place of Finish.
		GridBagConstraints buttonPanelConstraints;
		JButton backButton, nextButton, helpButton, cancelButton;
		JPanel panel1, panel2;
		ImageIcon arrow;

		/*
		 * Create the buttons
		 */
		arrow = new ImageIcon("WestArrow.gif");
		backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), arrow);
		backButton.setMargin(new Insets(1, 5, 1, 10));
		backButton.setPreferredSize(new Dimension(75, 22));

		arrow = new ImageIcon("EastArrow.gif");
		nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), arrow);
		nextButton.setMargin(new Insets(1, 5, 1, 10));
		nextButton.setPreferredSize(new Dimension(75, 22));

		cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
		cancelButton.setMargin(new Insets(1, 5, 1, 10));
		cancelButton.setPreferredSize(new Dimension(75, 22));

		helpButton = new JButton(FabricTreeControl.getResource("Wizard.help"));
		helpButton.setMargin(new Insets(1, 5, 1, 10));
		helpButton.setPreferredSize(new Dimension(75, 22));

		/*
		 * Create panel1 for the back and next buttons.
		 */
		panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		// fill BOTH would stretch each button to its cell, but the cells only grow beyond the
		// buttons' sizes if panel1 receives more than its preferred size, and the outer fill NONE
		// does not give it more.
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel1.add(backButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		panel1.add(nextButton, buttonPanelConstraints);
		// Back and Next start disabled, and a disabled JButton fires no action events. The
		// navigator's prev() and next() therefore cannot be reached from this panel until some
		// caller re-enables the buttons through the stored fields.
		backButton.setEnabled(false);
		nextButton.setEnabled(false);

		/*
		 * Create panel2 for the cancel and help buttons.
		 */
		panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		// weightx 2.0 is the same for both cells of panel2, so any spare width would be split
		// equally between Cancel and Help.
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel2.add(cancelButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		panel2.add(helpButton, buttonPanelConstraints);

		/*
		 * Create and initialize buttonPanel to return.
		 */
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(panel1, buttonPanelConstraints);
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.gridx = 1;
		buttonPanel.add(panel2, buttonPanelConstraints);

		/*
		 * Assign buttons to buttonPanel.
		 */
		buttonPanel.backButton = backButton;
		buttonPanel.nextButton = nextButton;
		buttonPanel.helpButton = helpButton;
		buttonPanel.cancelButton = cancelButton;

		/*
		 * Return buttonPanel.
		 */
		return(buttonPanel);
	}

	/**
	 * Factory method for the creation of a summary button panel.
	 */
	protected static ButtonPanel createSummaryButtonPanel()
	{
		// Only a Close button and no sub-panels. The single cell has weightx 1.0 and an EAST
		// anchor, so the button sits at the right edge however wide the panel becomes, and every
		// other button field is left unassigned.
		GridBagConstraints buttonPanelConstraints;
		JButton closeButton;

		/*
		 * Create the close button.
		 */
		closeButton = new JButton(FabricTreeControl.getResource("Wizard.close"));
		closeButton.setMargin(new Insets(1, 5, 1, 10));
		closeButton.setPreferredSize(new Dimension(75, 22));

		/*
		 * Create and initialize the button panel.
		 */
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		buttonPanel.add(closeButton, buttonPanelConstraints);

		// HotSwapNavigator matches Close by its text, releases the wizard and then closes it.
		buttonPanel.closeButton = closeButton;

		return(buttonPanel);
	}

	/** 
	 * Factory method for the creation of close cancel continue button panel.
	 */
	protected static ButtonPanel createCloseCancelContinueButtonPanel()
	{
		// Combines moving with leaving: Back and Next on the left, Close and Cancel on the right.
		// helpButton and finishButton are not assigned, and unlike the progress panel, Back and
		// Next stay enabled.
		GridBagConstraints buttonPanelConstraints;
		JButton backButton, nextButton, closeButton, cancelButton;
		JPanel panel1, panel2;
		ImageIcon arrow;

		/*
		 * Create the buttons
		 */
		arrow = new ImageIcon("WestArrow.gif");
		backButton = new JButton(FabricTreeControl.getResource("Wizard.back"), arrow);
		backButton.setMargin(new Insets(1, 5, 1, 10));
		backButton.setPreferredSize(new Dimension(75, 22));

		arrow = new ImageIcon("EastArrow.gif");
		nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), arrow);
		nextButton.setMargin(new Insets(1, 5, 1, 10));
		nextButton.setPreferredSize(new Dimension(75, 22));

		closeButton = new JButton(FabricTreeControl.getResource("Wizard.close"));
		closeButton.setMargin(new Insets(1, 5, 1, 10));
		closeButton.setPreferredSize(new Dimension(75, 22));

		cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
		cancelButton.setMargin(new Insets(1, 5, 1, 10));
		cancelButton.setPreferredSize(new Dimension(75, 22));

		/*
		 * Create panel1 for the back and next buttons.
		 */
		panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel1.add(backButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		panel1.add(nextButton, buttonPanelConstraints);

		/*
		 * Create panel2 for the close and cancel buttons.
		 */
		panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.BOTH;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		// Close is placed before Cancel, so Cancel ends up at the far right of the strip.
		panel2.add(closeButton, buttonPanelConstraints);
		buttonPanelConstraints.gridx = 1;
		panel2.add(cancelButton, buttonPanelConstraints);

		/*
		 * Create and initialize buttonPanel to return.
		 */
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(panel1, buttonPanelConstraints);
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.gridx = 1;
		buttonPanel.add(panel2, buttonPanelConstraints);

		/*
		 * Assign buttons to buttonPanel.
		 */
		buttonPanel.closeButton = closeButton;
		buttonPanel.cancelButton = cancelButton;
		buttonPanel.backButton = backButton;
		buttonPanel.nextButton = nextButton;

		return(buttonPanel);
	}

	/**
	 * Factory method for the creation of a button panel without a back button.
	 */
	protected static ButtonPanel createNoEscapeButtonPanel()
	{
		// Next alone on the left and Cancel on the right. backButton is left unassigned, so this
		// panel offers no way back to an earlier page.
		GridBagConstraints buttonPanelConstraints;
		JButton nextButton, cancelButton;
		JPanel panel1, panel2;
		ImageIcon arrow;

		arrow = new ImageIcon("EastArrow.gif");
		nextButton = new JButton(FabricTreeControl.getResource("Wizard.next"), arrow);
		nextButton.setMargin(new Insets(1, 5, 1, 10));
		nextButton.setPreferredSize(new Dimension(75, 22));

		cancelButton = new JButton(FabricTreeControl.getResource("Wizard.cancel"));
		cancelButton.setMargin(new Insets(1, 5, 1, 10));
		cancelButton.setPreferredSize(new Dimension(75, 22));

		// With one button, panel1's grid has a single cell; its WEST anchor and insets of 2 match
		// the default panel, so Next stands where Back does there.
		panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 2;
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel1.add(nextButton, buttonPanelConstraints);

		panel2 = new JPanel();
		panel2.setLayout(new GridBagLayout());
		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 2;
		buttonPanelConstraints.weightx = 2.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
		panel2.add(cancelButton, buttonPanelConstraints);

		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setLayout(new GridBagLayout());

		buttonPanelConstraints = new GridBagConstraints();
		buttonPanelConstraints.gridx = 0;
		buttonPanelConstraints.gridy = 0;
		buttonPanelConstraints.gridwidth = 1;
		buttonPanelConstraints.gridheight = 1;
		buttonPanelConstraints.weightx = 1.0;
		buttonPanelConstraints.weighty = 1.0;
		buttonPanelConstraints.anchor = GridBagConstraints.WEST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.insets = new Insets(0, 0, 0, 0);
		buttonPanel.add(panel1, buttonPanelConstraints);

		buttonPanelConstraints.anchor = GridBagConstraints.EAST;
		buttonPanelConstraints.fill = GridBagConstraints.NONE;
		buttonPanelConstraints.gridx = 1;
		buttonPanel.add(panel2, buttonPanelConstraints);

		// Only these two fields are set, so a listener loop that null-checks each button field
		// attaches to Next and Cancel alone.
		buttonPanel.nextButton = nextButton;
		buttonPanel.cancelButton = cancelButton;

		return buttonPanel;
	}

}
