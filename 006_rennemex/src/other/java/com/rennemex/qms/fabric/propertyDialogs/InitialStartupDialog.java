/*
 * Shows a startup chooser made of an application-name banner coloured from vendor properties, a
 * group of radio options, a don't-show-again box, and Proceed, Cancel and help buttons. Proceed
 * stores the selected option as one of the START_UP_* codes and, if the box is ticked, first saves
 * a preference that turns the dialog off. Cancel or closing the window stores START_UP_CANCEL. In
 * every case the dialog hides itself and the caller reads the result through getStartupSelection.
 * In applet mode the wizard and view-file options are left off the panel and open-fabric is
 * preselected.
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

public class InitialStartupDialog extends QDialog
{
	/**
	 * Result codes held in startupSelection; the cancel code is stored by Cancel and by closing
	 * the window.
	 */
	public static final int START_UP_ADD_FABRIC = 0;
	public static final int START_UP_NEW_SWITCH = 1;
	public static final int START_UP_VIEW_FILE = 2;
	public static final int START_UP_DEFAULT = 3;
	public static final int START_UP_CONFIG_WIZARD = 4;
	public static final int START_UP_CANCEL = 5;

	protected JLabel selectLabel = new JLabel(FabricTreeControl
		.getResource("InitialStartupDialog.select"));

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

	protected QButton cancelButton = new QButton(FabricTreeControl
		.getResource("InitialStartupDialog.cancel"));

	protected JFrame frame = null;
	protected JPanel optionPanel = null;
	/**
	 * Holds the last stored code; its Java default of 0 equals START_UP_ADD_FABRIC until a
	 * listener sets it.
	 */
	protected int startupSelection;


	public InitialStartupDialog(JFrame f, boolean modal)
	{
		super(f, modal);
		setTitle(FabricTreeControl.getResource("InitialStartupDialog.title")
			+ " - "
			+ VendorProperties.getFrameTitle());
		frame=f;
		optionPanel=createOptionPanel();
		getContentPane().add(optionPanel);

		setResizable(false);
		pack();
		validate();
        QUIUtils.center(this);
	}


	public JPanel createOptionPanel()
	{
		JPanel optPanel = new JPanel();
		optPanel.setLayout(new GridBagLayout());

		//SBM logo panel
		JPanel sbmAppNamePanel = new JPanel();
		sbmAppNamePanel.setLayout(new GridBagLayout());
		// One constraints object serves every add in this method, and fields that are not reset
		// carry over, e.g. the weightx 2.0 and gridwidth 1 set here also apply to the radio rows
		// and the outer panels.
		GridBagConstraints c = new GridBagConstraints();

		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor=GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 100, 10, 100);
		JLabel sbmLogoLabel = new JLabel(VendorProperties
			.getResource("SBMapplication.name"));
		sbmLogoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sbmAppNamePanel.add(sbmLogoLabel, c);
		c.gridx = 0;
		c.gridy = 1;
		c.insets = new Insets(10, 50, 10, 50);
		JLabel sbmLabel = new JLabel(VendorProperties
			.getResource("SBMapplication.description"));
			sbmLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sbmAppNamePanel.add(sbmLabel, c);

		//setting the font for the application name label
	    Font big = new Font("sansserif",Font.BOLD,28);
    	sbmLogoLabel.setFont(big);

        // Integer.decode accepts decimal, "0x" or "#" hex, or a leading-zero octal value, e.g.
        // "0x336699" gives 3368601, and Color(int) takes its low 24 bits as RGB. Non-numeric text
        // throws NumberFormatException out of this method, while a missing key (null) keeps the
        // default colours.
        String sFontColor=
            com.rennemex.qms.fabric.VendorProperties.getResource("app.foregroundColor");
		if (sFontColor!=null)
		{
			int iFontColor=Integer.decode(sFontColor).intValue();
			Color fontColor=new Color(iFontColor);
            sbmLogoLabel.setForeground(fontColor);
 			sbmLabel.setForeground(fontColor);
		}
        String sBackgroundColor=
            com.rennemex.qms.fabric.VendorProperties.getResource("app.backgroundColor");
		if (sBackgroundColor!=null)
		{
			int iBackgroundColor=Integer.decode(sBackgroundColor).intValue();
			Color backgroundColor=new Color(iBackgroundColor);
            sbmAppNamePanel.setBackground(backgroundColor);
		}
		//Select Radio Buttons Panel
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new GridBagLayout());
		selectPanel.setBorder(BorderFactory.createTitledBorder(
			FabricTreeControl.getResource("InitialStartupDialog.select")));

		// The group allows only one selection; the wizard button joins it even in applet mode,
		// though it is then not placed on the panel.
		buttonGroup.add(configWizButton);
		buttonGroup.add(openFabricButton);
		if(!Utilities.isApplet())
			{
		buttonGroup.add(viewFileButton);
			}
		buttonGroup.add(justStartButton);

		// Rows outside applet mode: wizard 0, open fabric 1, view file 2, just start 3, checkbox
		// 4; in applet mode: open fabric 0, just start 1, checkbox 2. The first row gets a
		// 10-pixel top inset and the last radio a 10-pixel bottom inset.
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(10, 10, 2, 10);
		if(!Utilities.isApplet())
		{
			selectPanel.add(configWizButton, c);
			c.gridy = c.gridy + 1;
			c.insets = new Insets(2, 10, 2, 10);
		}

		selectPanel.add(openFabricButton, c);
		c.gridy = c.gridy + 1;

		if(!Utilities.isApplet())
		{
			c.insets = new Insets(2, 10, 2, 10);
			selectPanel.add(viewFileButton, c);
			c.gridy = c.gridy + 1;
		}

		c.insets = new Insets(2, 10, 10, 10);
		selectPanel.add(justStartButton, c);
		c.gridy = c.gridy +1;

		// Preselecting a button means one is always selected when the dialog appears, so Proceed
		// always maps to a code.
		if (Utilities.isApplet())
		{
			// setting default button to open fabric
			openFabricButton.setSelected(true);
		}
		else
		{
			configWizButton.setSelected(true);
		}

		// The checkbox takes the next free row, indented by a 100-pixel left inset.
		c.insets = new Insets(10, 100, 2, 10);
		c.anchor = GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.HORIZONTAL;
		selectPanel.add(dontShowAgainChBox, c);
		dontShowAgainChBox.setSelected(false);
		//Button Panel
		JPanel buttonsPanel = new JPanel();
		GridLayout gridLayout = new GridLayout();
		buttonsPanel.setLayout(gridLayout);
		proceedButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		buttonsPanel.add(proceedButton);
		// GridLayout is not a LayoutManager2, so the constraints passed here are ignored and the
		// buttons line up in add order.
		buttonsPanel.add(cancelButton, c);
		buttonsPanel.add(helpContextButton,null);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.initialStartupDialogHelp"));

		// Outer layout: banner on rows 0-2, options on rows 3-6, buttons on row 7; fill NONE plus
		// the wrapping pButtons panel keeps the buttons at their natural size.
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 3;
		c.gridwidth = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor=GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 8, 8, 8);
       	sbmAppNamePanel.setBorder(BorderFactory.createEtchedBorder());
		optPanel.add(sbmAppNamePanel, c);
 		c.gridx = 0;
		c.gridy = 3;
		c.gridheight = 4;
		c.insets = new Insets(10, 10, 10, 10);
		optPanel.add(selectPanel, c);
		c.gridx = 0;
		c.gridy = 7;
		c.gridheight = 1;
		c.weightx = 2.0;
		c.weighty = 1.0;
		c.anchor=GridBagConstraints.CENTER;
 		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 8, 8, 8);
		JPanel pButtons = new JPanel();
		pButtons.add(buttonsPanel);
		optPanel.add(pButtons, c);
		return optPanel;
	}


	/**
	 * Closing the window counts as Cancel.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if(e.getID() == WindowEvent.WINDOW_CLOSING ) {
			startupSelection= START_UP_CANCEL;
			setVisible(false);
		}
	}

	/**
	 * Maps the selected radio button to its code in the same order as Proceed; if none is
	 * selected, startupSelection keeps its earlier value.
	 */
	protected void applySelection()
	{
		if (openFabricButton.isSelected())
		{
			startupSelection = START_UP_ADD_FABRIC;
		}
		else if (newSwitchButton.isSelected())
		{
			startupSelection = START_UP_NEW_SWITCH;
		}
		else if (viewFileButton.isSelected())
		{
			startupSelection = START_UP_VIEW_FILE;
		}
		else if (justStartButton.isSelected())
		{
			startupSelection = START_UP_DEFAULT;
		}
		else if (configWizButton.isSelected())
		{
			startupSelection = START_UP_CONFIG_WIZARD;
		}
	}

	/**
	 * Meaningful once the dialog has hidden itself through Proceed, Cancel or a window close.
	 */
	public int getStartupSelection()
	{
		return startupSelection;
	}

    class ApplyButtonListener implements ActionListener
	{
		InitialStartupDialog theDialog = null;
		String theKey;

		public ApplyButtonListener(InitialStartupDialog d)
		{
			theDialog = d;

		}

		/**
		 * The preference is written before the selection is mapped; a write failure shows a popup
		 * with the file name and error text, but Proceed still records the choice and hides the
		 * dialog.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (dontShowAgainChBox.isSelected())
			{
				UserPreferences prefs = UserPreferences.getInstance();
				prefs.getUserProperties()
					.setProperty("startUpDialog", "false");
				try
				{
					prefs.write();
				}
				catch(Exception ex)
				{
					Object[] args = {
						prefs.getPropertyFilename(), ex.toString()};
					String ss = StringUtilities.formatString(FabricTreeControl
						.getResource("InitialStartupDialog.writeAttemptFailed"), args);
					PopupDialog.showDialog(theDialog, 3, ss);
				}
			}

			if (openFabricButton.isSelected())
			{
				startupSelection = START_UP_ADD_FABRIC;
			}
			else if (newSwitchButton.isSelected())
			{
				startupSelection = START_UP_NEW_SWITCH;
			}
			else if (viewFileButton.isSelected())
			{
				startupSelection = START_UP_VIEW_FILE;
			}
			else if (justStartButton.isSelected())
			{
				startupSelection = START_UP_DEFAULT;
			}
			else if (configWizButton.isSelected())
			{
				startupSelection = START_UP_CONFIG_WIZARD;
			}
			// Hiding the dialog hands control back to whoever showed it.
			theDialog.setVisible(false);
		}
	}

	class CancelButtonListener implements ActionListener
	{
		InitialStartupDialog theDialog = null;

		public CancelButtonListener(InitialStartupDialog d)
		{
			theDialog = d;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Cancel overrides whatever option is selected.
			startupSelection = START_UP_CANCEL;
			theDialog.setVisible(false);
		}
	}



}
