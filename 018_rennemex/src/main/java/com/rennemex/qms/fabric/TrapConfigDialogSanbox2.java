/*
 * Modal dialog that edits the trap thresholds of a Sanbox2 switch one trap at a time and then
 * applies them. jbInit builds the form, marks the switch as being edited and registers for its
 * chassis events. The combo box listener checks and stores the shown trap's values through
 * takeTrapData before it loads the next trap through fillTrapData. OK stores the current trap and
 * calls applyTrapConfig with the controls disabled, and receiveEvent hands the result to
 * ApplyDoneClass on the Swing thread. Success and Cancel both end in shutdownDialog, which undoes
 * the editing flag and the listener registration.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TrapConfigDialogSanbox2 extends QDialog implements ChassisEventListener {

	private Sanbox2 sanbox2;

	public static final int OK_OPTION = 1;
	public static final int CANCEL_OPTION = 2;
	/**
	 * Starts equal to CANCEL_OPTION. It is set to OK_OPTION when an apply is sent, and to
	 * CANCEL_OPTION by Cancel.
	 */
	private int option = CANCEL_OPTION;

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
	GridLayout buttonLayout;
	JButton okItemButton;
	JButton cancelButton;
	GridBagLayout newFabricLayout;
	String nameStr;
	Frame parentFrame;

	public TrapConfigDialogSanbox2(Frame parent, Sanbox2 box) {
		super(parent);
		parentFrame = parent;
		sanbox2 = box;
		try {
			jbInit();

			// This runs after jbInit has packed the dialog, so getWidth and getHeight give its
			// laid-out size; a 1920-pixel-wide screen and a 400-pixel-wide dialog give x = (1920 -
			// 400) / 2 = 760.
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// With no traps reported there is nothing to list, so a wait message is shown and every
		// later step is skipped, including the editing flag, the listener registration and
		// building the form.
		if (sanbox2.getNumberOfTraps() == 0) {
			JOptionPane.showMessageDialog(this, FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.mustWait"));
			setVisible(false);
			return;
		}
		this.setTitle(FabricTreeControl.getResource("TrapConfigDialogSanbox2.titleBarText")
				+ " - " + VendorProperties.getFrameTitle());
		// These two calls are undone in shutdownDialog, which is reached both after a successful
		// apply and on Cancel.
		sanbox2.setEditingTrapConfig(true);
		sanbox2.addChassisEventListener(this);
		setModal(true);
		dataPanel = new JPanel();
		dataLayout = new GridBagLayout();
		trapsEnableLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialogSanbox2.enableAll"));
		trapsEnableBox = new JCheckBox();

		trapNameLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialogSanbox2.trap"));
		Vector vec = new Vector();
		// Combo box index x is trap number x, so getSelectedIndex can be passed straight to
		// takeTrapData and fillTrapData.
		for (int x = 0; x < sanbox2.getNumberOfTraps(); x++) {
			vec.add(getTrapDef(x));
		}
		trapNameComboBox = new JComboBox(vec);
		trapNameComboBox.addActionListener(new MyComboBoxListener());

		risingLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialog.risingThresh"));
		risingTextField = new FixedLengthTextField(4);

		fallingLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialog.fallingThresh"));
		fallingTextField = new FixedLengthTextField(4);

		enableLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialog.enable"));
		enableBox = new JCheckBox();

		sampleIntervalLabel = new JLabel(FabricTreeControl
				.getResource("TrapConfigDialogSanbox2.sampleInterval"));
		sampleIntervalTextField = new FixedLengthTextField(4);

		buttonPanel = new JPanel();
		buttonLayout = new GridLayout(1, 2, 8, 0);
		okItemButton = new JButton(new OkItemAction(this));
		cancelButton = new JButton(new CancelAction(this));

		getContentPane().setLayout(newFabricLayout = new GridBagLayout());
		trapNameLabel.setPreferredSize(new Dimension(160, 21));
		// dataPanel is a two-column grid: labels go in column 0 with no weight, and inputs go in
		// column 1 with weightx 1.0 so they take the spare width. Rows 1 to 6 hold the global
		// enable, the trap choice, the trap enable, rising, falling and sample interval.
		dataPanel.setLayout(dataLayout);
		//
		dataPanel.add(trapsEnableLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4),
				0, 0));
		dataPanel.add(trapsEnableBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8),
				0, 0));
		//
		dataPanel.add(trapNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 24, 4, 4),
				0, 0));
		dataPanel.add(trapNameComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(20, 0, 0, 8), 0, 0));
		//
		dataPanel.add(enableLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4),
				0, 0));
		dataPanel.add(enableBox, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8),
				0, 0));
		//
		dataPanel.add(risingLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4),
				0, 0));
		dataPanel.add(risingTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 8), 0, 0));
		//
		dataPanel.add(fallingLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4),
				0, 0));
		dataPanel.add(fallingTextField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 8), 0, 0));
		//
		dataPanel.add(sampleIntervalLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4),
				0, 0));
		dataPanel.add(sampleIntervalTextField, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 8), 0, 0));
		//
		getContentPane().add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
		//
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(okItemButton, null);
		buttonPanel.add(cancelButton, null);
		// helpContextButton is inherited and is not created in this class.
		buttonPanel.add(helpContextButton, null);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.trapConfigDialogSanbox2Help"));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(8, 8, 8, 8), 0, 0));

		// Pressing Enter in any field triggers OK, which runs the same checks as a click.
		getRootPane().setDefaultButton(okItemButton);
		// Trap 0 is loaded first, which matches the combo box's initial selection and
		// MyComboBoxListener's starting lastIndex of 0.
		fillTrapData(0);
		trapsEnableBox.setSelected(sanbox2.getTrapsEnabled());
		this.pack();

		trapNameLabel.requestFocus();

	}

	/**
	 * Display names exist for trap numbers 0 to 5; any other number returns null.
	 */
	private String getTrapDef(int num) {
		switch (num) {
		case 0:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.crcErrors");
		case 1:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.decodeErrors");
		case 2:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.islMonitoring");
		case 3:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.loginMonitoring");

		case 4:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.logoutMonitoring");
		case 5:
			return FabricTreeControl
					.getResource("TrapConfigDialogSanbox2.losMonitoring");

		}
		return null;
	}

	public int getOption() {
		return option;
	}

	/**
	 * Checks the three number fields and, only if all pass, writes them to trap num on sanbox2
	 * together with the global enable box. It shows one error popup for the first bad field and
	 * returns false. A negative num returns false with no popup and no write.
	 */
	private boolean takeTrapData(int num) {
		if (num >= 0) {
			int riseNum = 0;
			boolean okFlag = true;
			try {
				// Prefixing "0" makes blank text parse as 0, which the range check then rejects.
				// Text like "-5" becomes "0-5" and throws, so negative input also fails. "250"
				// gives 0250 = 250.
				riseNum = Integer.parseInt("0" + risingTextField.getText());
			} catch (Exception ex) {
				okFlag = false;
			}
			if ((riseNum < 1) || (riseNum > 1000)) {
				okFlag = false;
			}
			if (!okFlag) {
				PopupDialog.showDialog(parentFrame,
						3, FabricTreeControl
								.getResource("TrapConfigDialogSanbox2.invalidRisingThresh"));
				return false;
			}
			int fallNum = 0;
			try {
				fallNum = Integer.parseInt("0" + fallingTextField.getText());
			} catch (Exception ex) {
				okFlag = false;
			}
			// Falling may be 0 but must not exceed rising, so rising 100 accepts falling 0 to 100.
			// Because "0" + "" parses to 0, the trimmed-length test is what rejects a blank field.
			if ((fallNum < 0) || (fallNum > 1000) || (fallNum > riseNum)
					|| fallingTextField.getText().trim().length() < 1) {
				okFlag = false;
			}
			if (!okFlag) {
				PopupDialog.showDialog(parentFrame,
						3, FabricTreeControl
								.getResource("TrapConfigDialogSanbox2.invalidFallingThresh"));
				return false;
			}
			boolean enableFlag = enableBox.isSelected();
			boolean trapEnableFlag = trapsEnableBox.isSelected();

			int sampleNum = 0;
			try {
				sampleNum = Integer
						.parseInt("0" + sampleIntervalTextField.getText());
			} catch (Exception ex) {
				okFlag = false;
			}
			// Same inclusive 1 to 1000 rule as the rising threshold.
			if ((sampleNum < 1) || (sampleNum > 1000)) {
				okFlag = false;
			}
			if (!okFlag) {
				PopupDialog
						.showDialog(
								parentFrame,
								3,
								FabricTreeControl
										.getResource("TrapConfigDialogSanbox2.invalidSampleInterval"));
				return false;
			}
			//
			sanbox2.setTrapsEnabled(trapEnableFlag);
			sanbox2.setTrapConfig(num, riseNum, fallNum, sampleNum, enableFlag);
			return okFlag;
		}
		return false;
	}

	/**
	 * Copies trap num's stored values from sanbox2 into the form. A negative num, which
	 * getSelectedIndex gives when nothing is selected, leaves the fields unchanged.
	 */
	private void fillTrapData(int num) {
		if (num >= 0) {
			enableBox.setSelected(sanbox2.getTrapEnable(num));
			sampleIntervalTextField.setText(Integer.toString(sanbox2
					.getTrapSampleInterval(num)));
			risingTextField.setText(Integer.toString(sanbox2
					.getTrapRisingThreadhold(num)));
			fallingTextField.setText(Integer.toString(sanbox2
					.getTrapFallingThreadhold(num)));
		}
	}

	public void receiveEvent(ChassisEvent evt) {
		// An event from any other chassis unhooks this dialog from that chassis's event handler
		// and is otherwise ignored.
		if (evt.getChassis() != sanbox2) {
			evt.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		// Only event type 275 is acted on. invokeLater moves the result handling onto the Swing
		// event thread, where components may be changed.
		if (evt.getEventType() == 275) {
			SwingUtilities.invokeLater(new ApplyDoneClass(evt));
		}
	}

	/**
	 * Called with false while an apply is pending, so no trap can be edited or switched and
	 * neither button pressed until ApplyDoneClass turns the controls back on.
	 */
	private void setControlsEnabled(boolean enableFlag) {
		okItemButton.setEnabled(enableFlag);
		cancelButton.setEnabled(enableFlag);
		trapNameComboBox.setEnabled(enableFlag);
		trapsEnableBox.setEnabled(enableFlag);
		risingTextField.setEnabled(enableFlag);
		fallingTextField.setEnabled(enableFlag);
		enableBox.setEnabled(enableFlag);
		sampleIntervalTextField.setEnabled(enableFlag);
	}

	/**
	 * Carries one completion event to the Swing thread. On success it closes the dialog. On
	 * failure it reports the translated error and leaves the dialog open with its controls
	 * enabled, so the user can try again.
	 */
	class ApplyDoneClass implements Runnable {
		ChassisEvent evt;

		public ApplyDoneClass(ChassisEvent evt) {
			this.evt = evt;
		}

		public void run() {
			setControlsEnabled(true);
			if (evt.isSuccessful()) {
				JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this,
						FabricTreeControl.getResource("TrapConfigDialogSanbox2.trapConfiguredOk"));
				shutdownDialog();
			} else {
				JOptionPane.showMessageDialog(TrapConfigDialogSanbox2.this, FabricTreeControl
						.getResource("TrapConfigDialogSanbox2.trapConfigureFailed")
						+ " " + FabricTreeControl.translateErrorType(evt.getErrorType()));

			}
		}
	}

	/**
	 * Clears jbInit's editing flag, removes the listener, asks sanbox2 to update its trap info,
	 * then hides the dialog.
	 */
	private void shutdownDialog() {
		sanbox2.setEditingTrapConfig(false);
		sanbox2.removeChassisEventListener(this);
		sanbox2.updateTrapInfo();
		setVisible(false);
	}

	/**
	 * lastIndex is the trap whose values are on screen; by the time actionPerformed runs, the
	 * combo box already shows the new selection.
	 */
	class MyComboBoxListener implements ActionListener {

		int lastIndex = 0;

		public MyComboBoxListener() {
		}

		public void actionPerformed(ActionEvent evt) {
			// The outgoing trap's values are checked and stored before the new trap is loaded. On
			// failure the selection is set back, so the form and lastIndex still refer to the same
			// trap. For example, a user on trap 0 with rising 0 who picks trap 2 gets the popup
			// and returns to trap 0.
			if (takeTrapData(lastIndex)) {
				lastIndex = trapNameComboBox.getSelectedIndex();
				if (lastIndex >= 0) {
					fillTrapData(lastIndex);
				}
			} else {
				trapNameComboBox.setSelectedIndex(lastIndex);
			}
		}
	}

	static class OkItemAction extends AbstractAction {
		private final TrapConfigDialogSanbox2 dialog;

		public OkItemAction(TrapConfigDialogSanbox2 dialog) {
			super(FabricTreeControl.getResource("TrapConfigDialog.ok"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			// The apply is queued instead of run inside the button's event, and the queued
			// ApplyLater belongs to this dialog.
			SwingUtilities.invokeLater(dialog.new ApplyLater());

		}
	};
	
	private class ApplyLater implements Runnable {
		public void run() {
			int selectedIndex = trapNameComboBox.getSelectedIndex();
			if (selectedIndex < 0) {
				PopupDialog.showDialog(parentFrame,
					3, FabricTreeControl
							.getResource("TrapConfigDialogSanbox2.invalidTrapSelection"));
				return;
			}
			// Only the trap on screen is checked here; the other traps were checked as the user
			// left them through the combo box.
			if (takeTrapData(selectedIndex)) {
				option = OK_OPTION;
				setControlsEnabled(false);
				// the config is applied asynchronously; receiveEvent gets the
				// completion event and re-enables the UI.
				sanbox2.applyTrapConfig();
			}		
		}
	}
	
	

	static class CancelAction extends AbstractAction {
		private final TrapConfigDialogSanbox2 dialog;

		public CancelAction(TrapConfigDialogSanbox2 dialog) {
			super(FabricTreeControl.getResource("TrapConfigDialog.cancel"));
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			// Cancel skips all checks and goes straight to shutdownDialog.
			dialog.option = CANCEL_OPTION;
			dialog.shutdownDialog();
		}
	};
}
