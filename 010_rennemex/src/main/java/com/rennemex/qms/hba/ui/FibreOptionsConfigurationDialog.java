/*
 * Edits two sharing-check policies held by the ConfigPolicy singleton: devices in the north panel
 * and LUNs in the centre. Each panel has a checkbox that enables or disables four mutually
 * exclusive radio buttons. A radio button's position in a fixed four-element array is the policy's
 * check type index. The constructor reads the enabled flags and types from ConfigPolicy; OK writes
 * them back, and Cancel closes without writing. Every registered event arrives at the single
 * actionPerformed, which dispatches on the event source.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigPolicy;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class FibreOptionsConfigurationDialog extends JDialog implements ActionListener
{
	/**
	 * Both panels use GridBagLayout with one component per row. The checkbox sits at row 0 with a
	 * 5-pixel left inset, and the radio buttons fill rows 1 to 4, indented to 20.
	 */
	public FibreOptionsConfigurationDialog(Frame frame, String title, boolean modal) 
	{
		super(frame, title, modal);
		
		JPanel lunToHostjPanel = null;
		JPanel deviceToHostjPanel = null;
		JPanel buttonjPanel = new JPanel();
		GridBagConstraints gbc = null;

		deviceToHostjPanel = new JPanel(new GridBagLayout());
		lunToHostjPanel = new JPanel(new GridBagLayout());
	
		TitledBorder titleBorder  = null;
		EmptyBorder emptyBorder  = null;
		CompoundBorder compoundBorder  = null;


		emptyBorder = new EmptyBorder(1,1,1,1);
						
		// The first titled border is captured in deviceHostBorder before titleBorder is reused for
		// the LUN panel. Both compound borders share one 1-pixel empty inset.
		titleBorder = new TitledBorder(HBAConstants.getString("Options_for_sharing"));
		CompoundBorder deviceHostBorder = new CompoundBorder(titleBorder, emptyBorder);
		
		titleBorder = new TitledBorder(HBAConstants.getString("Options_for_sharing1"));
		compoundBorder = new CompoundBorder(titleBorder, emptyBorder);

		okjButton.addActionListener(this);
		canceljButton.addActionListener(this);	
		m_LunShareCheckBox.addActionListener(this);
		deviceCheckCheckBox.addActionListener(this);
			
		// These three buttons are created without text, and each gets a label joined from two
		// resource strings.
		LUNConfigureWarnRadioButton.setText(HBAConstants.getString("Enable_the_selected")+HBAConstants.getString("enabled_on_another"));
		deviceNoShareRadioButton.setText(HBAConstants.getString("Do_not_allow_selected1")+HBAConstants.getString("allowed_"));
		deviceConfigureWarnRadioButton.setText(HBAConstants.getString("Configure_the")+HBAConstants.getString("is_already_configured"));
		

		lunToHostjPanel.setBorder(compoundBorder);		
		deviceToHostjPanel.setBorder(deviceHostBorder);
		

		getContentPane().add(buttonjPanel, "South");
		
		buttonjPanel.add(okjButton);
		buttonjPanel.add(canceljButton);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.insets.left = 5;
		gbc.anchor = gbc.WEST;
		
		deviceToHostjPanel.add(deviceCheckCheckBox, gbc);
		// One constraints object is reused, with only gridy and the inset changing. Each add
		// copies the constraints at that moment, so later changes do not move earlier rows.
		gbc.gridy = 1;
		gbc.insets.left = 20;		
		deviceToHostjPanel.add(deviceNoShareRadioButton, gbc);
		gbc.gridy = 2;		
		deviceToHostjPanel.add(deviceUnconfigureRadioButton, gbc);
		gbc.gridy = 3;	
		deviceToHostjPanel.add(deviceConfigureWarnRadioButton, gbc);
		gbc.gridy = 4;
		deviceToHostjPanel.add(deviceChoiceRadioButton, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets.left = 5;
		gbc.weightx = 1;
		gbc.anchor = gbc.WEST;
		lunToHostjPanel.add(m_LunShareCheckBox, gbc);
		gbc.gridy = 1;
		gbc.insets.left = 20;
		lunToHostjPanel.add(LUNNoShareRadioButton, gbc);
		gbc.gridy = 2;		
		lunToHostjPanel.add(LUNUnconfigureRadioButton, gbc);
		gbc.gridy = 3;	
		lunToHostjPanel.add(LUNConfigureWarnRadioButton, gbc);
		gbc.gridy = 4;
		lunToHostjPanel.add(LUNChoiceRadioButton, gbc);
		
		getContentPane().add(deviceToHostjPanel, "North");
		getContentPane().add(lunToHostjPanel,"Center");
		
		Dimension size = null;
		
		// Gives OK and Cancel one size, using the larger width and larger height of the two. For
		// example, OK at 60x25 and Cancel at 75x26 both become 75x26.
		size = okjButton.getPreferredSize();
		
		size.width = Math.max(size.width, canceljButton.getPreferredSize().width);
		size.height = Math.max(size.height, canceljButton.getPreferredSize().height);
		
		okjButton.setPreferredSize(size);
		canceljButton.setPreferredSize(size);
		
		// Radio buttons start enabled only when their policy check is on, the same rule the
		// checkbox handlers apply later.
		boolean bDeviceCheckEnabled = ConfigPolicy.instance().isCheckingSharedDevices();
		boolean bLUNCheckEnabled = ConfigPolicy.instance().isCheckingSharedLuns();
		
		deviceCheckCheckBox.setSelected(bDeviceCheckEnabled);
		deviceNoShareRadioButton.setEnabled(bDeviceCheckEnabled);
		deviceUnconfigureRadioButton.setEnabled(bDeviceCheckEnabled);
		deviceConfigureWarnRadioButton.setEnabled(bDeviceCheckEnabled);
		deviceChoiceRadioButton.setEnabled(bDeviceCheckEnabled);
		
		m_LunShareCheckBox.setSelected(bLUNCheckEnabled);
		LUNNoShareRadioButton.setEnabled(bLUNCheckEnabled);
		LUNUnconfigureRadioButton.setEnabled(bLUNCheckEnabled);
		LUNConfigureWarnRadioButton.setEnabled(bLUNCheckEnabled);
		LUNChoiceRadioButton.setEnabled(bLUNCheckEnabled);
		
		// Grouping keeps at most one radio button selected per panel.
		ButtonGroup deviceGroup = new ButtonGroup();
		deviceGroup.add(deviceNoShareRadioButton);
		deviceGroup.add(deviceUnconfigureRadioButton);
		deviceGroup.add(deviceConfigureWarnRadioButton);
		deviceGroup.add(deviceChoiceRadioButton);
		
		ButtonGroup lunGroup = new ButtonGroup();
		lunGroup.add(LUNNoShareRadioButton);					
		lunGroup.add(LUNUnconfigureRadioButton);
		lunGroup.add(LUNConfigureWarnRadioButton);
		lunGroup.add(LUNChoiceRadioButton);
							
		// This array order must match okPressed, since index 0 to 3 is the stored check type.
		JRadioButton[] LUNButtons = {LUNNoShareRadioButton,
							  LUNUnconfigureRadioButton,
							  LUNConfigureWarnRadioButton,
							  LUNChoiceRadioButton};

		// The stored type is used directly as an array index, so a value outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException from the constructor.
		selectType(LUNButtons, ConfigPolicy.instance().getLunCheckType());
			
		JRadioButton[] deviceButtons = {deviceNoShareRadioButton,
								 deviceUnconfigureRadioButton,
								 deviceConfigureWarnRadioButton,
								 deviceChoiceRadioButton};

		selectType(deviceButtons, ConfigPolicy.instance().getDeviceCheckType());

		pack();						
	}
	
	/**
	 * Clears the component references before delegating to the superclass finalizer.
	 */
	protected void finalize() throws Throwable 
	{
		okjButton = null;
		canceljButton = null;
		m_LunShareCheckBox = null;
		LUNNoShareRadioButton = null;
		LUNUnconfigureRadioButton = null;
		LUNConfigureWarnRadioButton = null;
		LUNChoiceRadioButton = null;
		deviceCheckCheckBox = null;
		deviceNoShareRadioButton = null;
		deviceUnconfigureRadioButton = null;
		deviceConfigureWarnRadioButton = null;
		deviceChoiceRadioButton = null;
				
		super.finalize();
	}
	
	/**
	 * Selecting one button of a ButtonGroup deselects the others in that group.
	 */
	private void selectType(JRadioButton[] buttons, int iType)
	{
		JRadioButton button = buttons[iType];
		button.setSelected(true);
	}

	/**
	 * Returns the index of the first selected button, or 0 when none is selected. For example, a
	 * selected third button yields 2.
	 */
	private int getSelectType(JRadioButton[] buttons)
	{
		int iSelectedIndex = 0;
		JRadioButton button = null;
		for (int i = 0; i < buttons.length; ++i)
		{
			button = buttons[i];
			if (true == button.isSelected())
			{
				iSelectedIndex = i;
				break;
			}
		}
		
		return iSelectedIndex;
	}
	
	/**
	 * Writes nothing to ConfigPolicy, so any edits made in the dialog are discarded.
	 */
	private void cancelPressed()
	{
		setVisible(false);
		dispose();
	}
	
	/**
	 * Saves the radio selection even when its checkbox is off, because a disabled radio button
	 * keeps its selected state. The enabled flags and the types are written independently.
	 */
	private void okPressed()
	{
		ConfigPolicy.instance().enableCheckingSharedDevices(deviceCheckCheckBox.isSelected());
		
		ConfigPolicy.instance().enableCheckingSharedLuns(m_LunShareCheckBox.isSelected());
		
		JRadioButton [] deviceButtons = new JRadioButton[] {
			deviceNoShareRadioButton, 
			deviceUnconfigureRadioButton,
			deviceConfigureWarnRadioButton,
			deviceChoiceRadioButton };

		JRadioButton [] LUNButtons = new JRadioButton[] {
			LUNNoShareRadioButton, 
			LUNUnconfigureRadioButton,
			LUNConfigureWarnRadioButton,
			LUNChoiceRadioButton };
			
		ConfigPolicy.instance().setDeviceCheckType(getSelectType(deviceButtons));		
		
		ConfigPolicy.instance().setLunCheckType(getSelectType(LUNButtons));		

		setVisible(false);
		dispose();
		
	}
	
	/**
	 * Runs after the checkbox has already toggled itself, so setting the same state again changes
	 * nothing. The four radio buttons then follow that state.
	 */
	private void deviceCheckSelected()
	{
		boolean deviceCheckSelected = deviceCheckCheckBox.isSelected();
		
		deviceCheckCheckBox.setSelected(deviceCheckSelected);
		deviceNoShareRadioButton.setEnabled(deviceCheckSelected);
		deviceUnconfigureRadioButton.setEnabled(deviceCheckSelected);
		deviceConfigureWarnRadioButton.setEnabled(deviceCheckSelected);
		deviceChoiceRadioButton.setEnabled(deviceCheckSelected);
	}

	/**
	 * Applies the same rule as deviceCheckSelected to the LUN panel.
	 */
	private void lunCheckSelected()
	{
		boolean lunCheckSelected = m_LunShareCheckBox.isSelected();
		
		m_LunShareCheckBox.setSelected(lunCheckSelected);
		LUNNoShareRadioButton.setEnabled(lunCheckSelected);
		LUNUnconfigureRadioButton.setEnabled(lunCheckSelected);
		LUNConfigureWarnRadioButton.setEnabled(lunCheckSelected);
		LUNChoiceRadioButton.setEnabled(lunCheckSelected);
}
	/**
	 * Radio buttons have no listener here, so only the two checkboxes and the two buttons reach
	 * this method; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		

		if(src == deviceCheckCheckBox)
		{
			deviceCheckSelected();
		}
		else if(src == m_LunShareCheckBox)
		{
			lunCheckSelected();
		}
		else if(src == canceljButton)
		{
			cancelPressed();
		}
		else if(src == okjButton)
		{
			okPressed();
		}
	}

	/**
	 * Component fields are package-private and built at field initialization, before the
	 * constructor body lays them out.
	 */
	JButton okjButton = new JButton(HBAConstants.getString("OK"));
	JButton canceljButton = new JButton(HBAConstants.getString("Cancel"));
	JCheckBox m_LunShareCheckBox = new JCheckBox(HBAConstants.getString("Check_for_shared"));
	JRadioButton LUNNoShareRadioButton = new JRadioButton(HBAConstants.getString("Do_not_allow_selected"));
	JRadioButton LUNUnconfigureRadioButton = new JRadioButton(HBAConstants.getString("policy_unconfig_lun"));
	JRadioButton LUNConfigureWarnRadioButton = new JRadioButton();
	JRadioButton LUNChoiceRadioButton = new JRadioButton(HBAConstants.getString("Ask_these_options"));
	
	JCheckBox deviceCheckCheckBox = new JCheckBox(HBAConstants.getString("Check_for_shared1"));
	JRadioButton deviceNoShareRadioButton = new JRadioButton();
	JRadioButton deviceUnconfigureRadioButton = new JRadioButton(HBAConstants.getString("policy_unconfig_device"));
	JRadioButton deviceConfigureWarnRadioButton = new JRadioButton();
	JRadioButton deviceChoiceRadioButton = new JRadioButton(HBAConstants.getString("Ask_these_options1"));
}
