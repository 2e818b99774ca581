/*
 * Shows the progress of applying the wizard's changes, one step per change. fillPanel must run
 * first: it resets the error flag, the result rows and the summary, sizes the progress bar to the
 * wizard's change count, and disables the Finish button. Each applied change calls updateStatus,
 * which logs it and queues an UpdateStatus task on the Swing event thread. That task advances the
 * bar, records a result row, and when the bar reaches its maximum posts a good or bad summary and
 * re-enables Finish. areErrors then reports whether any step failed.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The contents of the apply status panel in the Fabric Configuration wizard.
 * This panel is used to display updates to the status of applying the changes
 * the Config wizard requested to the Fabric.
 */

public class ApplyStatusPanel extends WizardPanel
{
	private String title = FabricTreeControl.getResource ("CfgWiz.applyStatusTtl");
	private static final String GOOD = FabricTreeControl.getResource ("CfgWiz.good");
	private static final String FAIL = FabricTreeControl.getResource ("CfgWiz.fail");
	// how many commands can we send at a time?
	private JLabel statMsgs[][] = new JLabel [17][2];
	/**
	 * Index of the next unused result row, reset to 0 by fillPanel.
	 */
	private int row;
	private QMultiLineLabel msg;
	private JProgressBar progress = new JProgressBar();
	/**
	 * Becomes true once any update fails and stays true until fillPanel resets it.
	 */
	private boolean errors;
	private ConfigWizard cfgWiz;

	public ApplyStatusPanel (ConfigWizard cfgWiz, Sanbox2 sanbox)
	{
		super (cfgWiz, sanbox);
		this.cfgWiz = cfgWiz;
		buildPanel ();
	}

	public void buildPanel ()
	{
		GridBagConstraints gbc = new GridBagConstraints ();

		setLayout (new GridBagLayout());
		JLabel ttl = new JLabel (title);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		add (ttl, gbc);

		String statMsg = FabricTreeControl.getResource ("CfgWiz.applyStatusMsg");
		QMultiLineLabel stat = new QMultiLineLabel (this, statMsg, false);
		stat.setBorder (BorderFactory.createEmptyBorder (8, 4, 4, 4));
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (4, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add (stat, gbc);

		progress.setStringPainted (true);
		add (progress, gbc);

		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets (8, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		for (int i = 0; i < statMsgs.length; ++i)
		{
			statMsgs [i][0] = new JLabel ();
			gbc.weightx = 1;
			gbc.gridwidth = 2;
			add (statMsgs [i][0], gbc);
			statMsgs [i][1] = new JLabel ();
			gbc.weightx = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			add (statMsgs [i][1], gbc);
			// After the first row, which gets an 8-pixel top gap, later rows use a 4-pixel gap.
			gbc.insets = new Insets (4, 0, 0, 0);
		}
		msg = new QMultiLineLabel(this, "", false);
		msg.setBorder (BorderFactory.createEmptyBorder (4, 4, 4, 4));
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets (0, 0, 0, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add (msg, gbc);

		gbc.weightx = 0;
		JPanel bigPanel = new JPanel ();
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1;
		add (bigPanel, gbc);
	}

	public void fillPanel ()
	{
		errors = false;
        cfgWiz.setArchivingFlag (false);
		Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
		page.getButtonPanel().finishButton.setEnabled(false);
		JButton finishButton = page.getButtonPanel().finishButton;
		// For an EOU switch the Finish button is relabelled as Next, with the icon placed after
		// the text (LEADING text position).
		if (! cfgWiz.isEOUSwitch())
		{
			finishButton.setText (FabricTreeControl.getResource ("Wizard.finish"));
			finishButton.setIcon (null);
		}
		else
		{
			finishButton.setText (FabricTreeControl.getResource ("Wizard.next"));
			finishButton.setIcon (ButtonPanelFactory.NEXT_ICON);
			finishButton.setHorizontalTextPosition (SwingConstants.LEADING);
		}
		// One bar step per change; the bar stays indeterminate until the first status arrives.
		progress.setMaximum (cfgWiz.getChangeCount()); 
		progress.setValue (0);
		progress.setIndeterminate (true);
		for (int i = 0; i < statMsgs.length; ++i)
		{
			statMsgs [i][0].setText ("");
			statMsgs [i][1].setText ("");
		}
		row = 0;
		msg.setText ("");
	}

	public void updateStatus (boolean success, String stat)
	{
		FabricUtilities.logMessage ("[success=" + success + ": " + stat + "]");
		// Once the bar is full, further calls are only logged. run checks again because several
		// tasks can be queued before the bar fills.
		if (progress.getPercentComplete() != 1.0)
			SwingUtilities.invokeLater(new UpdateStatus(success, stat));
	}

	public class UpdateStatus implements Runnable
	{
		boolean success;
		String stat;

		public UpdateStatus(boolean success, String stat)
		{
			this.success = success;
			this.stat = stat;
		}

		public void run ()
		{
			if (progress.getPercentComplete() == 1.0)
				return;
			// With a maximum of 5, the fifth task raises the value to 5, which equals the maximum
			// and triggers the summary below.
			int value = progress.getValue();
			value++;
			progress.setIndeterminate (false);
			progress.setValue (value);
			// In express mode only failures get a row, and successes just advance the bar.
			if (! cfgWiz.inExpressMode() || ! success)
			{
				statMsgs [row][0].setText (stat);
				statMsgs [row][1].setText (success ? GOOD : FAIL);
				++row;
			}
			errors = errors || !success;
			FabricUtilities.logMessage("errors: " + errors);
			if (value == progress.getMaximum())
			{
				String txt;
				if (errors)
					txt = FabricTreeControl.getResource ("CfgWiz.applyStatusBad");
				else
					txt = FabricTreeControl.getResource ("CfgWiz.applyStatusGood");
				FabricUtilities.logMessage ("UpdateStatus: " + txt);
				// The summary is appended to msg, which fillPanel cleared, so it appears once per
				// apply.
				msg.append (txt);
				Page page = cfgWiz.getPage(cfgWiz.getPageIndex(title));
				page.getButtonPanel().finishButton.setEnabled(true);
			}
		}
	}

	public void setInitialFocus ()
	{
		// Finds the page by its title string and puts focus on the Finish button, the control
		// enabled when applying ends.
		Page page = cfgWiz.getPage(title);
		page.getButtonPanel().finishButton.requestFocusInWindow();
	}

	/**
	 * Reports failures seen since the last fillPanel; the result is final only after the bar has
	 * reached its maximum.
	 */
	public boolean areErrors()
	{
		return errors;
	}
}
