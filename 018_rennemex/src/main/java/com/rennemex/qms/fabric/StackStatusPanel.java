package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * The StackStatusPanel component shows high-level status for a stack.  This component
 * should be displayed at the top of all management panels for a stack to provide
 * an at-a-glance view of the overall status. There are two text fields, one for the
 * display name of the stack, and one for the status of the stack. Stack status is
 * displayed as text and icon.
 */
public class StackStatusPanel extends JPanel
 implements SwingConstants
{
	/**
	 * Icons are loaded once for the class and shared by every panel instance.
	 */
	private static final ImageIcon UNREACHABLE_ICON =
		new ImageIcon(ImageLoader.getImage("Status/Unknown.png"));
	private static final ImageIcon WARNING_ICON =
		new ImageIcon(ImageLoader.getImage("Status/Warning.png"));
	private static final ImageIcon CRITICAL_ICON =
		new ImageIcon(ImageLoader.getImage("Status/Critical.png"));
	private static final ImageIcon FAULT_ICON =
		new ImageIcon(ImageLoader.getImage("Status/Fault.png"));
	private static final ImageIcon NORMAL_ICON =
		new ImageIcon(ImageLoader.getImage("Status/Normal.png"));

	private static String LAST_KNOWN_STATE =
		FabricTreeControl.getResource("StackStatusPanel.LastKnownState");
	private static String READ_ONLY_ACCESS =
		FabricTreeControl.getResource("StackStatusPanel.ReadOnlyAccess");

	private JLabel alertLabel = new JLabel();

	private JTextField nameField = new JTextField(48);
	private JLabel statusLabel = new JLabel();
	private JLabel statusIcon = new JLabel();

	private static final String unknownName = FabricTreeControl.getResource(
	 "AbstractFaceplate.unknownLongName");

	/**
	 * Constructs a StackStatusPanel.
	 *
	 * @param stack the stack.
	 */
	public StackStatusPanel(Stack stack)
	{
		// There is currently no concept of an alert, so hide this status indicator
		alertLabel.setVisible(false);
		// Read-only and borderless, so the name reads like a label but its text can still be
		// selected.
		nameField.setEditable(false);
		nameField.setBorder(new EmptyBorder(0, 0, 0, 0));
		nameField.setText(stack.toString());

		// The icon and colour rules here repeat those in setStackStatus; change both together.
		int status = stack.getOverallStatus();
		ImageIcon icon = getStatusIcon(status);
		String reason = stack.getReasonForStatus();

		statusIcon.setIcon(icon);
		statusLabel.setText(reason);

		// Status 0 leaves the label transparent so the panel background shows through; any other
		// status paints the colour from Status.getColor behind the text.
		if (status != 0)
		{
			// Status 4, which also gets the unreachable icon, is the only status drawn with white
			// text.
			if (status == 4)
				statusLabel.setForeground(Color.white);
			else
				statusLabel.setForeground(Color.black);
			statusLabel.setBackground(Status.getColor(status));
			// A JLabel is not opaque by default, so without this the background colour is never
			// painted.
			statusLabel.setOpaque(true);
		}
		else
		{
			statusLabel.setForeground(Color.black);
			statusLabel.setOpaque(false);
		}

		// The constructor sets fields on the caller's thread; the later setters instead defer
		// their changes to the event dispatch thread.
		layoutPanel();

		doLayout();
		validate();
	}

	/**
	 * Lays out the panel.
	 */
	private void layoutPanel()
	{
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Row 0 holds the name across columns 0-1 and the hidden alert cell across columns 2-9.
		// Row 1 holds the icon in column 0 and the status text across columns 1-9.
		this.add(nameField,
		 new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 0), 0, 0));
		this.add(alertLabel,
		 new GridBagConstraints(2, 0, 8, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 4, 0));
		alertLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		alertLabel.setHorizontalAlignment(CENTER);
		this.add(statusIcon,
		 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 0), 0, 0));
		this.add(statusLabel,
		 new GridBagConstraints(1, 1, 9, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 8, 4, 0), 0, 0));
	}

	/**
	 * Update the status icon and text on poll or event driven updates.
	 * @param stack the stack whose overall status is shown
	 */
	public void setStackStatus(Stack stack)
	{
		// A null stack is ignored and the previous status stays on screen.
		if (stack != null)
		{
			// Values are read on the calling thread and captured as finals; only the Swing updates
			// run later on the event dispatch thread.
			final int status = stack.getOverallStatus();
			final String reason = stack.getReasonForStatus();
			final ImageIcon icon = getStatusIcon(status);

			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						statusLabel.setText(reason);
						statusIcon.setIcon(icon);
						if (status != 0)
						{
							if (status == 4)
								statusLabel.setForeground(Color.white);
							else
								statusLabel.setForeground(Color.black);
							statusLabel.setBackground(Status.getColor(status));
							statusLabel.setOpaque(true);
						}
						else
						{
							statusLabel.setForeground(Color.black);
							statusLabel.setOpaque(false);
						}
					}
				}
			);
		}
	}

	/**
	 * Update the displayed stack name.
	 * @param stack the stack whose name is shown
	 */
	public void setStackName(Stack stack)
	{
		if (stack != null)
		{
			// The name is read now, so a later change to the stack is not picked up by this
			// update.
			final String newName = stack.toString();
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						nameField.setText(newName);
					}
				}
			);
		}
	}

	/**
	 * Converts an SBM status to an icon.
	 * @param status the SBM status to convert.
	 * @return a status icon; the unreachable icon for unrecognised values
	 */
	private ImageIcon getStatusIcon(int status)
	{
		switch (status)
		{
			case 0:
				return NORMAL_ICON;
			case 1:
				return WARNING_ICON;
			case 2:
				return CRITICAL_ICON;
			case 3:
				return FAULT_ICON;
			case 4:
				return UNREACHABLE_ICON;
			// Unknown values show the same icon as status 4.
			default:
				return UNREACHABLE_ICON;
		}
	}
}
