/*
 * Shows a startup dialog in which the user chooses how the application starts, and reports that
 * choice as one of the START_UP_ constants. The constructor builds the panel through
 * createOptionPanel, then sizes and centres the dialog. Proceed maps the selected radio button to
 * a constant, optionally turns the dialog off in the user preferences, and hides the dialog.
 * Cancel and the window's close box record START_UP_CANCEL instead. Callers read the result
 * through getStartupSelection once the dialog is hidden.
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class InitialStartupDialog extends QDialog {
	
	public static final int START_UP_ADD_FABRIC = 0;
	public static final int START_UP_NEW_SWITCH = 1;
	/**
	 * The codes run from 0 to 5: VIEW_FILE = 1 + 1 = 2, DEFAULT = 3, CONFIG_WIZARD = 4 and CANCEL
	 * = 5.
	 */
	public static final int START_UP_VIEW_FILE = START_UP_NEW_SWITCH + 1;
	public static final int START_UP_DEFAULT = START_UP_VIEW_FILE + 1;
	public static final int START_UP_CONFIG_WIZARD = START_UP_DEFAULT + 1;
	public static final int START_UP_CANCEL = START_UP_CONFIG_WIZARD + 1;

	protected JLabel selectLabel = new JLabel(FabricTreeControl.getResource("InitialStartupDialog.select"));
	protected ButtonGroup buttonGroup = new ButtonGroup();
    protected JRadioButton openFabricButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.openFabric"));
    protected JRadioButton newSwitchButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.newSwitch"));
    protected JRadioButton viewFileButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.viewFile"));
    protected JRadioButton justStartButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.justStart"));
    protected JRadioButton configWizButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.configWiz"));
    protected JCheckBox dontShowAgainChBox = new JCheckBox(FabricTreeControl.getResource("InitialStartupDialog.dontShowAgain"));

    protected QButton proceedButton = new QButton(FabricTreeControl.getResource("InitialStartupDialog.proceed"));
    protected QButton cancelButton = new QButton(FabricTreeControl.getResource("InitialStartupDialog.cancel"));

    protected JFrame frame = null;
    protected JPanel optionPanel = null;
    /**
     * Holds the last recorded choice; as an int field it starts at 0, which is
     * START_UP_ADD_FABRIC, until Proceed, Cancel, a window close or applySelection sets it.
     */
    protected int startupSelection;

    /**
     * The panel is built and added before pack so that pack can size the dialog to it.
     */
    public InitialStartupDialog(JFrame frame, boolean modal) {
    	super(frame, modal);
        this.setTitle(FabricTreeControl.getResource("InitialStartupDialog.title")
            + " - " + VendorProperties.getFrameTitle());
        this.frame = frame;
        optionPanel = createOptionPanel();
        this.getContentPane().add(optionPanel);
        this.setResizable(false);
        this.pack();
        this.validate();
        QUIUtils.center(this);
    }

    /**
     * Builds three stacked areas in one grid: the title panel in rows 0-2, the choice panel in
     * rows 3-6 and the buttons in row 7. The same GridBagConstraints object is reused throughout,
     * so each add depends on every field set before it.
     */
    public JPanel createOptionPanel() {
		JPanel internalPanel = new JPanel();
		internalPanel.setLayout(new GridBagLayout());

		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
 		c.anchor = GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.HORIZONTAL;
 		c.insets = new Insets(5,100,10,100);

        JLabel titleLabel = new JLabel(VendorProperties.getApplicationName());
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titlePanel.add(titleLabel, c);

        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(10,50,10,50);

        JLabel desLabel = new JLabel(VendorProperties.getApplicationDescription());
        desLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titlePanel.add(desLabel, c);

        titleLabel.setFont(new Font("sansserif", Font.BOLD, 28));

		// Colours come as strings read by Integer.decode, which accepts decimal, 0x or # hex; for
		// example 0x0000FF gives 255, which is blue. A null value keeps the default colour.
		String r = VendorProperties.getAppForegroundColor();

		if (r != null) {
			titleLabel.setForeground(new Color(Integer.decode(r).intValue()));
			desLabel.setForeground(new Color(Integer.decode(r).intValue()));
		}

		r = VendorProperties.getAppBackgroundColor();

		if (r != null) {
			titlePanel.setBackground(new Color(Integer.decode(r).intValue()));	
		}
		
		JPanel buttonsPanel = new JPanel();

		buttonsPanel.setLayout(new GridLayout());

		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new GridBagLayout());
		selectPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("InitialStartupDialog.select")));
		
		// The configuration wizard and file viewing are not offered in the applet.
		buttonGroup.add(configWizButton);
		buttonGroup.add(openFabricButton);
		if ( ! Utilities.isApplet() ) {
			buttonGroup.add(viewFileButton);
		}
		buttonGroup.add(justStartButton);
		
		// Rows are counted with c.gridy. Outside the applet the wizard, open-fabric, view-file and
		// just-start buttons take rows 0 to 3 and the checkbox takes row 4. In the applet,
		// open-fabric and just-start take rows 0 and 1 and the checkbox takes row 2.
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(10, 10, 2, 10);
		if( ! Utilities.isApplet() ) {
			selectPanel.add(configWizButton, c);
			c.gridy++;
			c.insets = new Insets(2, 10, 2, 10);
		}
		selectPanel.add(openFabricButton, c);
		c.gridy++;
		if( ! Utilities.isApplet() ) {
			c.insets = new Insets(2, 10, 2, 10);
			selectPanel.add(viewFileButton, c);
			c.gridy++;
		}
		c.insets = new Insets(2, 10, 10, 10);
		selectPanel.add(justStartButton, c);
		c.gridy++;
		// The preselected button is always one that is shown: open-fabric in the applet, where the
		// wizard is hidden, and the wizard otherwise.
		if( Utilities.isApplet() ) {
			openFabricButton.setSelected(true);
		} else {
			configWizButton.setSelected(true);				
		}

		// The left inset of 100 indents the checkbox under the radio buttons.
		c.insets = new Insets(10, 100, 2, 10);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
        selectPanel.add(dontShowAgainChBox, c);
        dontShowAgainChBox.setSelected(false);

        //////////////////////////////////////////////////////////////////
		//Bottoms
        //////////////////////////////////////////////////////////////////

		this.proceedButton.addActionListener(
			new ApplyButtonListener(this));

		this.cancelButton.addActionListener(
				new CancelButtonListener(this));

        buttonsPanel.add(this.proceedButton);
        buttonsPanel.add(this.cancelButton, c);
        buttonsPanel.add(helpContextButton, null);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.initialStartupDialogHelp"));

        // Build up and return a JPanel
        // a big in the center panel, and a smaller one below
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 3;
		c.weightx = 2.0;
		c.weighty = 1.0;
 		c.anchor = GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.BOTH;
 		c.insets = new Insets(2,8,8,8);

        titlePanel.setBorder(BorderFactory.createEtchedBorder());
		internalPanel.add(titlePanel, c);

		c.gridx = 0;
		c.gridy = 3;
		c.gridheight = 4;
		c.insets = new Insets(10,10,10,10);
        internalPanel.add(selectPanel, c);

		c.gridx = 0;
		c.gridy = 7;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
 		c.anchor = GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.NONE;
 		c.insets = new Insets(2,8,8,8);
        
		// Wrapping the buttons in a plain panel, with fill set to NONE, keeps them at their
		// preferred size instead of stretching them across the dialog's width.
		JPanel tmpPanel = new JPanel();
		tmpPanel.add(buttonsPanel);
		internalPanel.add(tmpPanel, c);

		return internalPanel;
	}

   	/**
   	 * The close box acts like Cancel; window events are not passed on to the superclass.
   	 */
   	protected void processWindowEvent(WindowEvent e) {
    	if(e.getID() == WindowEvent.WINDOW_CLOSING) {
    		this.startupSelection = START_UP_CANCEL;
    		this.setVisible(false);
        }
    }

   	/**
   	 * Uses the same mapping as Proceed, without the preference write or the hiding; if none of the
   	 * listed buttons is selected, the previous value is kept.
   	 */
   	protected void applySelection() {
		// Implement application of the button's selection
        if (openFabricButton.isSelected()) {
            this.startupSelection = START_UP_ADD_FABRIC;
        } else if(newSwitchButton.isSelected()) {
            this.startupSelection = START_UP_NEW_SWITCH;
        } else if(viewFileButton.isSelected()) {
            this.startupSelection = START_UP_VIEW_FILE;
        } else if(justStartButton.isSelected()) {
            this.startupSelection = START_UP_DEFAULT;
        } else if(configWizButton.isSelected()) {
        	this.startupSelection = START_UP_CONFIG_WIZARD;
        }
   	}
   	
   	/**
   	 * Meant to be read once the dialog has been hidden; for a modal dialog, that is when
   	 * setVisible(true) returns.
   	 */
   	public int getStartupSelection() {
   		return this.startupSelection;
   	}

    /**
     * Listens to Proceed and writes the choice into the enclosing dialog's startupSelection.
     */
    class ApplyButtonListener implements ActionListener {
		InitialStartupDialog theDialog = null;
    	String theKey;

    	public ApplyButtonListener(InitialStartupDialog theDialog) {
    		this.theDialog = theDialog;
    	}

    	/**
    	 * The preference is written first. A failed write only shows a popup with the property
    	 * file name and the error text, and the selection is still recorded and the dialog still
    	 * hidden.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		// If the checkbox is checked, turn the startup dialog off
            // in the user preferences
    		if (dontShowAgainChBox.isSelected()) {
                UserPreferences prefs = UserPreferences.getInstance();
                prefs.getUserProperties().setProperty("startUpDialog", "false");
                try {
                   prefs.write();
                }
                catch(Exception ex) {
                   PopupDialog.showDialog(theDialog, 3,
	                   		StringUtilities.formatString(
                   		FabricTreeControl.getResource("InitialStartupDialog.writeAttemptFailed"),
                   		 new Object[]{ prefs.getPropertyFilename(), ex.toString()}));
                }

    		}
			// Implement application of the button's selection
            if (openFabricButton.isSelected()) {
                startupSelection = START_UP_ADD_FABRIC;
            } else if(newSwitchButton.isSelected()) {
                startupSelection = START_UP_NEW_SWITCH;
            } else if(viewFileButton.isSelected()) {
                startupSelection = START_UP_VIEW_FILE;
            } else if(justStartButton.isSelected()) {
                startupSelection = START_UP_DEFAULT;
            } else if( configWizButton.isSelected() ) {
            	startupSelection = START_UP_CONFIG_WIZARD;
            }

    		theDialog.setVisible(false);
    	}
    }

    /**
     * Records START_UP_CANCEL whatever button is selected, and leaves the preferences untouched
     * even when the checkbox is ticked.
     */
    class CancelButtonListener implements ActionListener {
		InitialStartupDialog theDialog = null;

    	public CancelButtonListener(InitialStartupDialog theDialog) {
    		this.theDialog = theDialog;
    	}

    	public void actionPerformed(ActionEvent e) {
    		startupSelection = START_UP_CANCEL;
    		theDialog.setVisible(false);
    	}
    }
}
