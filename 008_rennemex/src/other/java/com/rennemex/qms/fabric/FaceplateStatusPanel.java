/*
 * Builds a bordered panel that shows a chassis's name, a status icon, a coloured reason label and
 * an alert badge. The constructor fills these from a Chassis and lays them out once. setSwStatus
 * and setSwName later recompute values on the calling thread and push them to the same four
 * widgets through SwingUtilities.invokeLater. Status codes 0 to 3 choose the icon, the label
 * colours and the badge text, and any other code falls back to the unreachable icon.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.User;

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

public class FaceplateStatusPanel extends JPanel implements SwingConstants
{

	/**
	 * Icons are loaded once per class and shared by every panel; getStatusIcon returns only one of
	 * these four.
	 */
	private static final ImageIcon UNREACHABLE_ICON = new ImageIcon(SbmUtilities.getImage("StatusUnknown.gif"));
	private static final ImageIcon WARNING_ICON = new ImageIcon(SbmUtilities.getImage("StatusWarning.gif"));
	private static final ImageIcon CRITICAL_ICON = new ImageIcon(SbmUtilities.getImage("StatusCritical.gif"));
	private static final ImageIcon NORMAL_ICON = new ImageIcon(SbmUtilities.getImage("StatusNormal.gif"));

	/**
	 * Badge texts; when status is 3 and the login is also read-only, the status 3 text wins.
	 */
	private static String LAST_KNOWN_STATE = FabricTreeControl.getResource("FaceplateStatusPanel.LastKnownState");
	private static String READ_ONLY_ACCESS = FabricTreeControl.getResource("FaceplateStatusPanel.ReadOnlyAccess");

	/**
	 * Fallback name shown for any chassis that is not a SanboxChassis.
	 */
	private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");

	public FaceplateStatusPanel(Chassis sw)
	{
		// Starts hidden and is shown only by the non-foreign branch below, so a ForeignSwitch
		// never shows the badge.
		alertLabel.setVisible(false);
		nameField.setEditable(false);
		nameField.setBorder(new EmptyBorder(0, 0, 0, 0));
		String swName = unknownName;
		if (sw instanceof SanboxChassis)
			swName = ((SanboxChassis)sw).toString();
		nameField.setText(swName);

		int status = sw.getOverallStatus();

		ImageIcon icon = getStatusIcon(status);
		
		String newStatus = SbmUtilities.reasonToString(sw.getReasonForStatus());
		statusIcon.setIcon(icon);
		statusLabel.setText(newStatus);

		// Status 0 leaves the label transparent with black text, while any other status paints its
		// background with Status.getColor; for example, status 2 gives black text on that colour
		// and status 3 gives white text.
		if (status != 0)
		{
			if (status == 3)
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
		
		// Non-foreign switches are cast to SanboxChassis to read login info. The badge shows for
		// status 3 or a read-only login; when neither holds, it is hidden and keeps whatever text
		// it had.
		if (! (sw instanceof ForeignSwitch) )
		{
			User loginInfo = ((SanboxChassis)sw).getLoginInfo();
			if (status == 3)
				alertLabel.setText(LAST_KNOWN_STATE);
			else if (loginInfo.hasReadOnlyAccess())
				alertLabel.setText(READ_ONLY_ACCESS);

			boolean show = ((status == 3) || 
			loginInfo.hasReadOnlyAccess());
			alertLabel.setVisible(show);
		}

		// Components are added only after their contents are set; later updates change contents,
		// not layout.
		layoutPanel();

		doLayout();
		validate();
	}

	private void layoutPanel()
	{
		// Row 0 holds the name in columns 0 to 1, stretching sideways, and the badge from column 2
		// on the east. Row 1 holds the icon in column 0 and the status label from column 1, which
		// takes extra width.
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		add(nameField,
			new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
									   ,GridBagConstraints.WEST,
									   GridBagConstraints.HORIZONTAL,
									   new Insets(4, 8, 0, 0), 0, 0));

		// The badge gets 4 pixels of extra inner width and its own lowered bevel, so it reads as a
		// separate tag.
		add(alertLabel,
			new GridBagConstraints(2, 0, 8, 1, 0.0, 0.0
									   ,GridBagConstraints.EAST,
									   GridBagConstraints.NONE,
									   new Insets(4, 8, 0, 8), 4, 0));

		alertLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		alertLabel.setHorizontalAlignment(SwingConstants.CENTER);

		add(statusIcon,
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
									   ,GridBagConstraints.WEST,
									   GridBagConstraints.NONE,
									   new Insets(4, 8, 0, 0), 0, 0));

		add(statusLabel,
			new GridBagConstraints(1, 1, 9, 1, 1.0, 0.0
									   ,GridBagConstraints.WEST,
									   GridBagConstraints.NONE,
									   new Insets(4, 8, 0, 0), 0, 0));

	}

	/**
	 * Values are computed on the caller's thread and copied into final locals for the Runnable.
	 * The widget updates then run on the event dispatch thread, repeating the constructor's colour
	 * and badge rules.
	 */
	public void setSwStatus(Chassis sw)
	{
		int status = sw.getOverallStatus();
		final String newStatus = SbmUtilities.reasonToString(sw.getReasonForStatus());
		final ImageIcon icon = getStatusIcon(status);
		final int fStatus = status;
		final Chassis fSw = sw;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(newStatus);
				statusIcon.setIcon(icon);

				if (fStatus != 0)
				{
					if (fStatus == 3)
						statusLabel.setForeground(Color.white);
					else
						statusLabel.setForeground(Color.black);
					statusLabel.setBackground(Status.getColor(fStatus));
					statusLabel.setOpaque(true);
				}
				else
				{
					statusLabel.setForeground(Color.black);
					statusLabel.setOpaque(false);
				}
				
				if (! (fSw instanceof ForeignSwitch) )
				{
					User loginInfo = ((SanboxChassis)fSw).getLoginInfo();
					if (fStatus == 3)
					{
						alertLabel.setText(LAST_KNOWN_STATE);
					}
					else if (loginInfo.hasReadOnlyAccess())
					{
						alertLabel.setText(READ_ONLY_ACCESS);
					}

					boolean show = ((fStatus == 3) || 
								loginInfo.hasReadOnlyAccess());
					alertLabel.setVisible(show);
				}
			}
		});
	}

	/**
	 * Resolves the display name on the caller's thread, then sets the field on the event dispatch
	 * thread.
	 */
	public void setSwName(final Chassis fSw)
	{
		final String swName;
		if (fSw instanceof SanboxChassis)
			swName = ((SanboxChassis)fSw).toString();
		else
			swName = unknownName;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				nameField.setText(swName);
			}
		});
	}

	/**
	 * Maps 0 to normal, 1 to warning and 2 to critical; 3 and any other value, such as -1 or 4,
	 * yield the unreachable icon.
	 */
	private ImageIcon getStatusIcon(int status)
	{
		switch (status)
		{
		case 0: return NORMAL_ICON;
		case 1: return WARNING_ICON;
		case 2: return CRITICAL_ICON;
		case 3: return UNREACHABLE_ICON;
		default: return UNREACHABLE_ICON;
		}
	}

	private JLabel alertLabel = new JLabel();
	/**
	 * The 48 columns set the preferred width; the constructor makes the field read-only and
	 * borderless, so it looks like a label.
	 */
	private JTextField nameField = new JTextField(48);
	private JLabel statusLabel = new JLabel();
	private JLabel statusIcon = new JLabel();
}
