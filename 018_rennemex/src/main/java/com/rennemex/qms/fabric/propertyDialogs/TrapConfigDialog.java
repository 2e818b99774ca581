/*
 * Modal dialog for viewing and editing the trap settings held by a Sanbox2: one global enable
 * flag, plus a rising threshold, falling threshold, sample interval and enable flag for each trap.
 * Setup checks that traps exist, marks the switch as being edited, registers the dialog for
 * chassis events and shows trap 0. Switching traps in the combo box first validates the shown trap
 * with takeTrapData and stores it into sanbox2; if that fails, the old selection is put back. OK
 * validates the current trap, disables the controls and calls applyTrapConfig. When event 275
 * arrives, ApplyDoneClass re-enables the controls and, only on success, closes the dialog through
 * shutdownDialog. Cancel also goes through shutdownDialog but never calls applyTrapConfig.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TrapConfigDialog
	extends QDialog
	implements ChassisEventListener
{
	private Sanbox2 sanbox2;

	public final static int OK_OPTION = 1;
	public final static int CANCEL_OPTION = 2;

	/**
	 * Starts as OK_OPTION and is changed only by CancelAction, so getOption reports OK unless
	 * Cancel was pressed.
	 */
	private int option = OK_OPTION;

	JPanel dataPanel;
	GridBagLayout dataLayout;

	JLabel trapsEnableLabel;
	JCheckBox trapsEnableBox;
	JLabel trapNameLabel;
	JComboBox trapNameComboBox;
	int lastTrapName = -1;
	JLabel risingLabel;
	FixedLengthTextField risingTextField;
	JLabel fallingLabel;
	FixedLengthTextField fallingTextField;
	JLabel enableLabel;
	JCheckBox enableBox;
	JLabel sampleIntervalLabel;
	FixedLengthTextField sampleIntervalTextField;

	JPanel buttonPanel;
	QButton okItemButton = new QButton(new OkItemAction());
	QButton cancelButton = new QButton(new CancelAction());

	GridBagLayout newFabricLayout;
	String nameStr;

	/**
	 * Built during field initialisation, after the QDialog constructor has run, so
	 * helpContextButton already exists; this order is the order the buttons appear in the command
	 * panel.
	 */
	QButton[] buttons = new QButton[]
	{
		okItemButton,
		cancelButton,
		helpContextButton
	};

	Frame parentFrame;

	//Constructor
	public TrapConfigDialog(Frame parentFrame, Sanbox2 sanbox2)
	{
		// Modality is set later in jbInit, and only when traps exist.
		super(parentFrame);
		this.parentFrame = parentFrame;
		this.sanbox2 = sanbox2;

		try
		{
			jbInit();
			// Centering happens after jbInit because pack() there sets the size; on jbInit's early
			// return the dialog was never packed.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * After this, takeTrapData, fillTrapData and shutdownDialog would dereference a null sanbox2,
	 * so call it only once the dialog is finished.
	 */
	public void clearReferences()
	{
		sanbox2 = null;
	}

	//Component initialization
	private void jbInit() throws Exception
	{
		// This returns before setEditingTrapConfig and addChassisEventListener, so there is
		// nothing to undo, but every component field stays null.
		if (sanbox2.getNumberOfTraps() == 0)
		{
			JOptionPane.showMessageDialog(
				this,
				FabricTreeControl.getResource("TrapConfigDialog.mustWait"));
			setVisible(false);
			return;
		}
		setTitle(FabricTreeControl.getResource("TrapConfigDialog.titleBarText"));

		// Set before listening and cleared again in shutdownDialog, which both OK-success and
		// Cancel reach.
		sanbox2.setEditingTrapConfig(true);
		sanbox2.addChassisEventListener(this);

		//Set modal
		setModal(true);

		dataPanel = new JPanel();
		dataLayout = new GridBagLayout();
		trapsEnableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.enableAll"));
		trapsEnableBox = new JCheckBox();
		trapNameLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.trap"));

		// Combo index i is the trap index passed to the sanbox2 trap getters and setters;
		// getTrapDef has names for indexes 0 to 5 only and gives null beyond that.
		Vector trapNames = new Vector();
		for (int i = 0; i < sanbox2.getNumberOfTraps(); i++)
			trapNames.add(getTrapDef(i));
		trapNameComboBox = new JComboBox(trapNames);
		trapNameComboBox.addActionListener(new MyComboBoxListener());

		risingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.risingThresh"));
		risingTextField = new FixedLengthTextField(4);
		fallingLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.fallingThresh"));
		fallingTextField = new FixedLengthTextField(4);
		enableLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.enable"));
		enableBox = new JCheckBox();
		sampleIntervalLabel = new JLabel(FabricTreeControl.getResource("TrapConfigDialog.sampleInterval"));
		sampleIntervalTextField = new FixedLengthTextField(4);

		//----------------------------------------
		//Button panel and buttons
		//----------------------------------------
		newFabricLayout = new GridBagLayout();
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		//----------------------------------------
		//Layout of the dialog
		//----------------------------------------
		getContentPane().setLayout(newFabricLayout);

		//set the preferred size so that it is the minimum possible
		//i.e. enough to fit the label
		FontMetrics fm = trapNameLabel.getFontMetrics(trapNameLabel.getFont());
		// The label's preferred width is its text width plus 36, with a floor of 160: 100 pixels
		// of text gives 136, which is raised to 160, while 150 gives 186, which is kept.
		int prefTrapLabelWidth = fm.stringWidth(trapNameLabel.getText());
		prefTrapLabelWidth += 36;
		prefTrapLabelWidth = prefTrapLabelWidth > 160 ? prefTrapLabelWidth : 160;
		trapNameLabel.setPreferredSize(new Dimension(prefTrapLabelWidth, 21));

		//set up the label panel
		dataPanel.setLayout(dataLayout);
		// Rows begin at gridy 1; grid row 0 of the data panel is left empty.
		dataPanel.add(
			trapsEnableLabel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(0, 0, 4, 4), 0, 0));
		dataPanel.add(
			trapsEnableBox,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(0, 0, 0, 0), 0, 0));
		dataPanel.add(
			trapNameLabel,
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(20, 0, 4, 4), 0, 0));
		dataPanel.add(
			trapNameComboBox,
			new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets(20, 0, 0, 0), 0, 0));
		dataPanel.add(
			enableLabel,
			new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(4, 0, 4, 4), 0, 0));
		dataPanel.add(
			enableBox,
			new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(4, 0, 0, 0), 0, 0));
		dataPanel.add(
			risingLabel,
			new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(4, 0, 4, 4), 0, 0));
		dataPanel.add(
			risingTextField,
			new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets(4, 0, 0, 0), 0, 0));
		dataPanel.add(
			fallingLabel,
			new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(4, 0, 4, 4), 0, 0));
		dataPanel.add(
			fallingTextField,
			new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets(4, 0, 0, 0), 0, 0));
		dataPanel.add(
			sampleIntervalLabel,
			new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
			, GridBagConstraints.WEST
			, GridBagConstraints.NONE
			, new Insets(4, 0, 4, 4), 0, 0));
		dataPanel.add(
			sampleIntervalTextField,
			new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets(4, 0, 0, 0), 0, 0));

		//set the label panel in the upper area of the dialog
		getContentPane().add(
			dataPanel,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			, GridBagConstraints.CENTER
			, GridBagConstraints.BOTH
			, new Insets(12, 12, 0, 11), 0, 0));
		// Add the button panel to the dialog
		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.TrapConfigDialogHelp"));
		getContentPane().add(
			buttonPanel,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			, GridBagConstraints.EAST
			, GridBagConstraints.HORIZONTAL
			, new Insets(0, 0, 0, 0), 0, 0));

		getRootPane().setDefaultButton(okItemButton);

		// Index 0 matches the combo box's initial selection and MyComboBoxListener's starting
		// lastIndex, so the fields always show the trap the listener will validate next.
		fillTrapData(0);
		trapsEnableBox.setSelected(sanbox2.getTrapsEnabled());

		pack();
		trapNameLabel.requestFocus();
	}

	private String getTrapDef(int trapIndex)
	{
		switch (trapIndex)
		{
			case 0 :
				return FabricTreeControl.getResource("TrapConfigDialog.crcErrors");
			case 1 :
				return FabricTreeControl.getResource("TrapConfigDialog.decodeErrors");
			case 2 :
				return FabricTreeControl.getResource("TrapConfigDialog.islMonitoring");
			case 3 :
				return FabricTreeControl.getResource("TrapConfigDialog.loginMonitoring");
			case 4 :
				return FabricTreeControl.getResource("TrapConfigDialog.logoutMonitoring");
			case 5 :
				return FabricTreeControl.getResource("TrapConfigDialog.losMonitoring");
			default :
				// Nothing to do
				break;
		}
		return null;
	}

	public int getOption()
	{
		return option;
	}

	/**
	 * Validates the fields on screen as the data of trap lastTrapName; it writes to sanbox2 only
	 * if all three checks pass, and returns false for a negative index. Each popup returns at
	 * once, so ok is still true when the next check starts.
	 */
	private boolean takeTrapData(int lastTrapName)
	{
		if (lastTrapName >= 0)
		{
			int rising = 0;
			boolean ok = true;
			try
			{
				// The "0" prefix turns blank text into 0 rather than an exception, and it makes a
				// minus sign unparsable: "" becomes "0", which the range check rejects, and "-5"
				// becomes "0-5", which throws.
				rising = Integer.parseInt("0" + risingTextField.getText());
			}
			catch(Exception e)
			{
				ok = false;
			}
			if ((rising < 1) || (rising > 1000))
				ok = false;
			if (!ok)
			{
				PopupDialog.showDialog(parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialog.invalidRisingThresh"));
				return false;
			}

			int falling = 0;
			try
			{
				falling = Integer.parseInt("0" + fallingTextField.getText());
			}
			catch(Exception e)
			{
				ok = false;
			}
			if ((falling < 0) || (falling > 1000))
				ok = false;
			// Falling may not exceed rising: rising 50 with falling 60 is rejected, while 50 with
			// 50 passes.
			if (falling > rising)
				ok = false;
			// Needed because a blank field becomes 0 through the "0" prefix, and 0 passes the 0 to
			// 1000 range above.
			if (fallingTextField.getText().trim().length() < 1)
				ok = false;
			if (!ok)
			{
				PopupDialog.showDialog(parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialog.invalidFallingThresh"));
				return false;
			}

			boolean enableTrap = enableBox.isSelected();
			boolean enableAll = trapsEnableBox.isSelected();

			int sampleInterval = 0;
			try
			{
				sampleInterval = Integer.parseInt("0" + sampleIntervalTextField.getText());
			}
			catch(Exception e)
			{
				ok = false;
			}
			if ((sampleInterval < 1) || (sampleInterval > 1000))
				ok = false;
			if (!ok)
			{
				PopupDialog.showDialog(parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialog.invalidSampleInterval"));
				return false;
			}

			// Update the trap flags
			sanbox2.setTrapsEnabled(enableAll);

			sanbox2.setTrapConfig(lastTrapName, rising, falling, sampleInterval, enableTrap);
			return ok;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Loads the four per-trap controls from sanbox2 for the given index; a negative index leaves
	 * them unchanged.
	 */
	private void fillTrapData(int lastTrapName)
	{
		if (lastTrapName >= 0)
		{
			// Update the trap enable
			enableBox.setSelected(sanbox2.getTrapEnable(lastTrapName));

			// Update the intervals
			sampleIntervalTextField.setText(Integer.toString(sanbox2
					.getTrapSampleInterval(lastTrapName)));

			// Update the thresholds
			risingTextField.setText(Integer.toString(sanbox2
					.getTrapRisingThreadhold(lastTrapName)));
			fallingTextField.setText(Integer.toString(sanbox2
					.getTrapFallingThreadhold(lastTrapName)));
		}
	}

	// This method gets called when an update message from the fabric is received.
	public void receiveEvent(ChassisEvent cev)
	{
		// Make sure this event is from the right fabric
		if (cev.getChassis() != sanbox2)
		{
			// An event from another chassis unregisters this dialog from that chassis' handler and
			// is otherwise ignored.
			cev.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}

		switch (cev.getEventType())
		{
			// ApplyDoneClass touches Swing components and opens message boxes, so it is queued
			// onto the event dispatch thread. Every other event type is ignored.
			case 275 :
				SwingUtilities.invokeLater(new ApplyDoneClass(cev));
				break;
			default :
		}
	}

	private void setControlsEnabled(boolean enabled)
	{
		okItemButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);
		trapNameComboBox.setEnabled(enabled);
		trapsEnableBox.setEnabled(enabled);
		risingTextField.setEnabled(enabled);
		fallingTextField.setEnabled(enabled);
		enableBox.setEnabled(enabled);
		sampleIntervalTextField.setEnabled(enabled);
	}

	class ApplyDoneClass implements Runnable
	{
		ChassisEvent evt;

		public ApplyDoneClass(ChassisEvent evt)
		{
			this.evt = evt;
		}

		public void run()
		{
			// Re-enabling comes first so that after a failure the user can correct the values and
			// press OK again.
			setControlsEnabled(true);
			if (evt.isSuccessful() == false)
			{
				String msg = StringUtilities.formatString(
					FabricTreeControl.getResource(
						"TrapConfigDialog.trapConfigureFailed"),
					new Object[] { FabricTreeControl.translateErrorType(evt.getErrorType()) });
				JOptionPane.showMessageDialog(TrapConfigDialog.this, msg);
			}
			else
			{

				JOptionPane.showMessageDialog(
					TrapConfigDialog.this,
					FabricTreeControl.getResource("TrapConfigDialog.trapConfiguredOk"));
				// Only a successful apply closes the dialog; on failure it stays open with the
				// user's values.
				shutdownDialog();
			}
		}
	}

	/**
	 * Clears the editing flag, unregisters the listener and calls updateTrapInfo on sanbox2 before
	 * hiding.
	 */
	private void shutdownDialog()
	{
		// Make sure the fabric isn't trying to send us any events
		sanbox2.setEditingTrapConfig(false);
		sanbox2.removeChassisEventListener(this);
		sanbox2.updateTrapInfo();

		setVisible(false);
	}

	/**
	 * Saves the data of the previously selected trap and shows the data
	 * of the newly selected one.
	 */
	class MyComboBoxListener implements ActionListener
	{
		/**
		 * Index of the trap whose data is on screen; it starts at 0 to match fillTrapData(0) in
		 * jbInit.
		 */
		int lastIndex = 0;

		public MyComboBoxListener()
		{}

		public void actionPerformed(ActionEvent actionEvent)
		{
			// Make sure the last data is okay too
			if (takeTrapData(lastIndex))
			{
				// Read only after the old trap's data was stored, so the fields are then reloaded
				// for the new selection.
				lastIndex = trapNameComboBox.getSelectedIndex();
				if (lastIndex >= 0)
					fillTrapData(lastIndex);
			}
			else
				trapNameComboBox.setSelectedIndex(lastIndex);
		}
	}

	class OkItemAction extends AbstractAction
	{
		public OkItemAction()
		{
			super(FabricTreeControl.getResource("TrapConfigDialog.ok"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			// ApplyLater runs after the current event has finished being handled.
			SwingUtilities.invokeLater(new ApplyLater());
		}
	}

	private class ApplyLater implements Runnable
	{
		public void run()
		{
			// Try to make sure the selection is still good
			int lastTrapName = trapNameComboBox.getSelectedIndex();
			// A negative index means nothing is selected, so there is no trap to validate against.
			if (lastTrapName < 0)
			{
				PopupDialog.showDialog(
					parentFrame,
					3,
					FabricTreeControl.getResource("TrapConfigDialog.invalidTrapSelection"));
				return;
			}

			// Save any changes to the current item
			if (takeTrapData(lastTrapName))
			{
				// All was ok

				option = OK_OPTION;

				// Controls stay disabled, Cancel included, until ApplyDoneClass re-enables them
				// when event 275 arrives.
				setControlsEnabled(false);
				// Cause the configuration to happen
				sanbox2.applyTrapConfig();
				// Wait for the apply-rsp before doing shutdownDialog()
			}
		}
	}

	class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(FabricTreeControl.getResource("TrapConfigDialog.cancel"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			// applyTrapConfig is never called here, but any trap data stored earlier through
			// setTrapConfig while switching traps stays in sanbox2.
			option = CANCEL_OPTION;

			shutdownDialog();
		}
	}
}
