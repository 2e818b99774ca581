/*
 * Shows a startup dialog where the user picks one startup action and the choice is returned to the
 * caller as an int code. The constructor builds the panel through createOptionPanel, then sizes
 * and centers the window. The Proceed listener, the Cancel listener and the window-close handler
 * each write a code into startupSelection and then hide the dialog. A caller reads
 * getStartupSelection once the dialog is hidden. Ticking the don't-show-again box also saves a
 * user preference when Proceed is pressed.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class InitialStartupDialog extends QDialog {

	/**
	 * Codes stored in startupSelection: START_UP_CANCEL marks Cancel or a window close, and the
	 * others map one-to-one to the radio buttons.
	 */
	public final static int START_UP_ADD_FABRIC = 0;
	public final static int START_UP_NEW_SWITCH = 1;
	public final static int START_UP_VIEW_FILE = 2;
	public final static int START_UP_DEFAULT = 3;
	public final static int START_UP_CONFIG_WIZARD = 4;
	public final static int START_UP_CANCEL = 5;

	protected JLabel selectLabel = new JLabel(FabricTreeControl.getResource("InitialStartupDialog.select"));

	protected ButtonGroup buttonGroup = new ButtonGroup();

	protected JRadioButton openFabricButton = new JRadioButton(FabricTreeControl
		.getResource("InitialStartupDialog.openFabric"));

	protected JRadioButton newSwitchButton = new JRadioButton(FabricTreeControl
		.getResource("InitialStartupDialog.newSwitch"));

	protected JRadioButton viewFileButton = new JRadioButton(FabricTreeControl
		.getResource("InitialStartupDialog.viewFile"));

	protected JRadioButton justStartButton = new JRadioButton(FabricTreeControl
		.getResource("InitialStartupDialog.justStart"));

	protected JRadioButton configWizButton = new JRadioButton(FabricTreeControl
		.getResource("InitialStartupDialog.configWiz"));

	protected JCheckBox dontShowAgainChBox = new JCheckBox(FabricTreeControl
		.getResource("InitialStartupDialog.dontShowAgain"));

	protected QButton proceedButton = new QButton(FabricTreeControl
		.getResource("InitialStartupDialog.proceed"));

	protected QButton cancelButton = new QButton(FabricTreeControl.getResource("InitialStartupDialog.cancel"));

	protected Frame frame = null;

	protected JPanel optionPanel = null;

	/**
	 * As an int field this starts at 0, which equals START_UP_ADD_FABRIC, so reading it before any
	 * button or close event returns that code.
	 */
	protected int startupSelection;

	/**
	 * Field initializers run after the superclass constructor, so the inherited helpContextButton
	 * is read only then; the array order is the order passed to createCmdBtnPanel.
	 */
	QButton[] buttons = {
	    proceedButton,
	    cancelButton,
	    helpContextButton
	};

	public InitialStartupDialog(Frame frame, boolean modal) {
		super(frame, modal);
		setTitle(FabricTreeControl.getResource("InitialStartupDialog.title") + " - "
			+ VendorProperties.getFrameTitle());
		this.frame = frame;
		// create desired Panels
		optionPanel = createOptionPanel();
		// build QDialog
		getContentPane().add(optionPanel);
		setResizable(false);
		pack();
		validate();
		QUIUtils.center(this);
	}

	/**
	 * One GridBagConstraints object is reused throughout, so values set for an earlier component
	 * carry over unless reset: gridwidth 1, weightx 2.0 and HORIZONTAL fill still apply in
	 * selectPanel.
	 */
	public JPanel createOptionPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints;
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridBagLayout());
		/* Create the Logo Information Panel */
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 2.0d;
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 100, 10, 100);
		JLabel lblTitle = new JLabel(VendorProperties.getApplicationName());
		lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		titlePanel.add(lblTitle, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = new Insets(10, 50, 10, 50);
		JLabel lblDescription = new JLabel(VendorProperties.getApplicationDescription());
		lblDescription.setHorizontalAlignment(SwingConstants.CENTER);
		titlePanel.add(lblDescription, constraints);
		String s;
		lblTitle.setFont(new Font("sansserif", Font.BOLD, 28));
		// Integer.decode accepts hex with a 0x or # prefix, so "#FF0000" gives 16711680, which is
		// red; a string it cannot parse throws NumberFormatException out of the constructor.
		if (((s = VendorProperties.getAppForegroundColor()) != null)) {
			Color c = new Color(Integer.decode(s).intValue());
			lblTitle.setForeground(c);
			lblDescription.setForeground(c);
		}
		if (((s = VendorProperties.getAppBackgroundColor()) != null)) {
			Color c = new Color(Integer.decode(s).intValue());
			titlePanel.setBackground(c);
		}
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new GridBagLayout());
		selectPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
			.getResource("InitialStartupDialog.select")));
		buttonGroup.add(configWizButton);
		buttonGroup.add(openFabricButton);
		// In an applet the view-file button joins neither the group nor the panel; the
		// config-wizard button joins the group either way but is placed only outside an applet.
		if (!Utilities.isApplet()) buttonGroup.add(viewFileButton);
		buttonGroup.add(justStartButton);
		/* configuration wizard not supported on applet, omit button */
		constraints.gridx = 0;
		// Outside an applet the rows are wizard 0, open fabric 1, view file 2, just start 3 and
		// checkbox 4; in an applet they are open fabric 0, just start 1 and checkbox 2. The first
		// row gets a top inset of 10 and the last radio row a bottom inset of 10.
		constraints.gridy = 0;
		constraints.insets = new Insets(10, 10, 2, 10);
		if (!Utilities.isApplet()) {
			selectPanel.add(configWizButton, constraints);
			constraints.gridy++;
			constraints.insets = new Insets(2, 10, 2, 10);
		}
		selectPanel.add(openFabricButton, constraints);
		constraints.gridy++;
		/* file viewer not supported on applet, omit button */
		if (!Utilities.isApplet()) {
			constraints.insets = new Insets(2, 10, 2, 10);
			selectPanel.add(viewFileButton, constraints);
			constraints.gridy++;
		}
		constraints.insets = new Insets(2, 10, 10, 10);
		selectPanel.add(justStartButton, constraints);
		constraints.gridy++;
		// The default selection is always a button that is shown: the open-fabric button in an
		// applet, the config wizard otherwise.
		if (Utilities.isApplet()) {
			openFabricButton.setSelected(true);
		} else {
			configWizButton.setSelected(true);
		}
		// A left inset of 100 indents the checkbox under the radio buttons.
		constraints.insets = new Insets(10, 100, 2, 10);
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		selectPanel.add(dontShowAgainChBox, constraints);
		dontShowAgainChBox.setSelected(false);
		proceedButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		/*
		 * Set context help and build the Command Panel
		 */
		setContextHelpFile(QHelpUtilities.getResource("QDialog.initialStartupDialogHelp"));
		// The main panel stacks title rows 0–2, selection rows 3–6 and the command buttons in row
		// 7.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 3;
		constraints.weightx = 2.0d;
		constraints.weighty = 1.0d;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 8, 8, 8);
		titlePanel.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.add(titlePanel, constraints);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridheight = 4;
		constraints.insets = new Insets(10, 10, 10, 10);
		mainPanel.add(selectPanel, constraints);
		JPanel cmdPanel = QUIUtils.createCmdBtnPanel(buttons);
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.gridheight = 1;
		// Zero weights keep the button row at its preferred height, so extra space goes to the
		// title and selection panels.
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		mainPanel.add(cmdPanel, constraints);
		return mainPanel;
	}

	protected void processWindowEvent(WindowEvent we) {
		// Closing the window counts as Cancel.
		if (we.getID() == WindowEvent.WINDOW_CLOSING) {
			startupSelection = START_UP_CANCEL;
			setVisible(false);
		}
	}

	/**
	 * The first selected button in this chain wins; the group allows only one, and if none is
	 * selected the previous value is kept.
	 */
	protected void applySelection() {
		if (openFabricButton.isSelected()) {
			startupSelection = START_UP_ADD_FABRIC;
		} else if (newSwitchButton.isSelected()) {
			startupSelection = START_UP_NEW_SWITCH;
		} else if (viewFileButton.isSelected()) {
			startupSelection = START_UP_VIEW_FILE;
		} else if (justStartButton.isSelected()) {
			startupSelection = START_UP_DEFAULT;
		} else if (configWizButton.isSelected()) {
			startupSelection = START_UP_CONFIG_WIZARD;
		}
	}

	class ApplyButtonListener implements ActionListener{

		InitialStartupDialog theDialog = null;

		String theKey;

		public ApplyButtonListener(InitialStartupDialog theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent event) {
			// The preference is saved before the selection is recorded; a failed write shows a
			// popup with the file name and error, and the dialog still proceeds.
			if (dontShowAgainChBox.isSelected()) {
				UserPreferences preferences = UserPreferences.getInstance();
				preferences.getUserProperties().setProperty("startUpDialog", "false");
				try {
					preferences.write();
				} catch (Exception error) {
					PopupDialog.showDialog(theDialog, 3, StringUtilities
						.formatString(FabricTreeControl.getResource("InitialStartupDialog.writeAttemptFailed"),
						new Object[] {
						    preferences.getPropertyFilename(),
						    error.toString()
						}));
				}
			}
			// Same mapping as applySelection, repeated here.
			if (openFabricButton.isSelected()) {
				startupSelection = START_UP_ADD_FABRIC;
			} else if (newSwitchButton.isSelected()) {
				startupSelection = START_UP_NEW_SWITCH;
			} else if (viewFileButton.isSelected()) {
				startupSelection = START_UP_VIEW_FILE;
			} else if (justStartButton.isSelected()) {
				startupSelection = START_UP_DEFAULT;
			} else if (configWizButton.isSelected()) {
				startupSelection = START_UP_CONFIG_WIZARD;
			}
			// Hiding comes last, so a caller blocked in a modal setVisible(true) resumes only
			// after startupSelection is set.
			theDialog.setVisible(false);
		}
	}

	class CancelButtonListener implements ActionListener{

		InitialStartupDialog theDialog = null;

		public CancelButtonListener(InitialStartupDialog theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent event) {
			// The code is set before hiding so that the caller reads START_UP_CANCEL once the
			// dialog returns.
			startupSelection = START_UP_CANCEL;
			theDialog.setVisible(false);
		}
	}

	/**
	 * Meaningful after the dialog is hidden; it returns one of the START_UP_ constants.
	 */
	public int getStartupSelection() {
		return startupSelection;
	}
}
