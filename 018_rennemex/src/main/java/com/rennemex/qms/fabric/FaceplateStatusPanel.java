/*
 * Shows a chassis's name, a status icon, the status reason in a colored label, and an alert label
 * for the last known state or read-only access. The panel registers itself as a chassis event
 * listener. On status events it re-renders through setSwStatus, and on name events through
 * setSwName, both queued on the Swing event thread. setSwitch moves that registration from the old
 * chassis to the new one. The inStack flag picks the layout: stacked panels show the status text
 * with the alert on its own row, and other panels show only the alert next to the icon.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.User;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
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
import javax.swing.border.EmptyBorder;

public class FaceplateStatusPanel extends JPanel
    implements SwingConstants, ChassisEventListener 
{
    /**
     * Loaded once per class and shared by every panel.
     */
    private static final ImageIcon UNREACHABLE_ICON = new ImageIcon(ImageLoader.getImage("Status/Unknown.png"));
    private static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader.getImage("Status/Warning.png"));
    private static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Critical.png"));
    private static final ImageIcon FAULT_ICON = new ImageIcon(ImageLoader.getImage("Status/Fault.png"));
    private static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader.getImage("Status/Normal.png"));
    private static String LAST_KNOWN_STATE = FabricTreeControl.getResource("FaceplateStatusPanel.LastKnownState");
    private static String READ_ONLY_ACCESS = FabricTreeControl.getResource("FaceplateStatusPanel.ReadOnlyAccess");
	private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");

    private JLabel alertLabel = new JLabel();
	private JTextField nameField = new JTextField();
	private JLabel statusLabel = new JLabel();
	private JLabel statusIcon = new JLabel();

	private Chassis fcSwitch;
	
	/**
	 * Read only by addComponents, so it must be set before the constructor lays out components.
	 */
	private boolean inStack = false;
	public static final boolean IN_STACK = true;
	
    public FaceplateStatusPanel(Chassis fcSwitch)
    {
    	// The one-argument form uses the non-stacked layout, since !IN_STACK is false.
    	this(fcSwitch, !IN_STACK);
    }

	public FaceplateStatusPanel(Chassis fcSwitch, boolean inStack)
	{
		super();
		// Registers the listener and queues the deferred updates. The lines below then fill the
		// same fields at once, so the panel shows values before the queued runnables execute. A
		// null chassis fails with a NullPointerException at the first dereference below.
		setSwitch(fcSwitch);		// Calls ...Name() and ...Status().
		this.inStack = inStack;

		nameField.setEditable(false);
		nameField.setBorder(new EmptyBorder(0,0,0,0));
		// A ForeignSwitch gets the unknown name here, until the setSwName runnable queued above
		// replaces it with its real name.
		nameField.setText(fcSwitch instanceof Sanbox2?((Sanbox2)fcSwitch).toString():unknownName);

		int status = fcSwitch.getOverallStatus();
		// A status outside 0 to 4 makes getStatusIcon throw, so construction fails.
		ImageIcon statusImage = getStatusIcon(status);
		String statusMessage = fcSwitch.getReasonForStatus();
		
		statusIcon.setIcon(statusImage);
		statusLabel.setText(statusMessage);

		// 0 = normal, 4 = likely unreachable
		if (status != 0)
		{
			// Status 4 gets white text and every other nonzero status gets black text, both on the
			// Status color. Status 0 leaves the label transparent.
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

		// Only a Sanbox2 sets the alert label; the unreachable message takes priority over
		// read-only access. A single space, rather than empty text, keeps the label's text height
		// in the layout.
		if ( fcSwitch instanceof Sanbox2)
		{
			Sanbox2 sbox2 = (Sanbox2) fcSwitch;
			User info = sbox2.getLoginInfo();
			if (status == 4)
			{
				alertLabel.setText(LAST_KNOWN_STATE);
				alertLabel.setBorder(BorderFactory.createEtchedBorder());
			}
			else if (info.hasReadOnlyAccess())
			{
				alertLabel.setText(READ_ONLY_ACCESS);
				alertLabel.setBorder(BorderFactory.createEtchedBorder());
			}
			else
			{
				alertLabel.setText(" ");
				alertLabel.setBorder(BorderFactory.createEmptyBorder());
			}
		}
		addComponents();
	}
	
	/**
	 * Keeps the panel listening to at most one chassis. Passing null detaches the panel without
	 * clearing the labels.
	 */
	public void setSwitch(Chassis fcSwitch)
	{
		if (this.fcSwitch != null)
		{
			this.fcSwitch.removeChassisEventListener(this);
		}

		this.fcSwitch = fcSwitch;
		
		if (this.fcSwitch != null)
		{
			this.fcSwitch.addChassisEventListener(this);

			setSwName();
			setSwStatus();
		}
		repaint();
	}
	
	/**
	 * Row 0 holds the name across both columns. When the panel is not stacked, statusLabel is
	 * never added, so only its icon and the alert appear.
	 */
	private void addComponents()	
	{
		setLayout(new GridBagLayout());
		add(nameField, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 4, 0, 0), 0, 0));
		add(statusIcon, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(2, 4, 0, 0), 0, 0));
		if (inStack)
		{
			add(statusLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 4, 0, 0), 0, 0));
			add(alertLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 4, 0, 0), 0, 0));
		}
		else
		{
			add(alertLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 4, 0, 0), 0, 0));
		}
	}
	
	/**
	 * Reads the field when the runnable runs, so it renders whatever chassis is current then, and
	 * it skips if that is null. validate is needed because text and border changes alter label
	 * sizes.
	 */
	public void setSwStatus()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Chassis fcSwitch = FaceplateStatusPanel.this.fcSwitch;
				if (fcSwitch == null)
					return;
				int status = fcSwitch.getOverallStatus();
				ImageIcon icon = getStatusIcon(status);
				statusLabel.setText(fcSwitch.getReasonForStatus());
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

				if (fcSwitch instanceof Sanbox2)
				{
					Sanbox2 sbox2 = (Sanbox2) fcSwitch;
					User info = sbox2.getLoginInfo();
					if (status == 4)
					{
						alertLabel.setText(LAST_KNOWN_STATE);
						alertLabel.setBorder(BorderFactory.createEtchedBorder());
					}
					else if (info.hasReadOnlyAccess())
					{
						alertLabel.setText(READ_ONLY_ACCESS);
						alertLabel.setBorder(BorderFactory.createEtchedBorder());
					}
					else
					{
						alertLabel.setText(" ");
						alertLabel.setBorder(BorderFactory.createEmptyBorder());
					}
				}
				validate();
				repaint();
			}
		});
	}  // setSwStatus
	

	public void setSwName()
	{
		// The name is computed on the calling thread and copied into a final local for the
		// Swing-thread runnable.
		String temp = fcSwitch instanceof Sanbox2?((Sanbox2)fcSwitch).toString():
                ( (fcSwitch instanceof ForeignSwitch)?((ForeignSwitch)fcSwitch).toString():unknownName);

        final String name  = temp; 
		
        SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				nameField.setText(name);
			}
		});
	}  // setSwName
	
	
	public void receiveEvent(ChassisEvent ce)
	{
		// Ignores failed events, events for other chassis and any event type not listed.
		if (!ce.isSuccessful())
			return;
		if (!(ce.getChassis()).equals(fcSwitch))
			return;
		switch (ce.getEventType())
		{
		// Status changed.
		case 200:
		case 208:
		case 230:
			setSwStatus();
			break;
		// Switch name might have changed.
		case 253:
			setSwName();
			break;
		}
	}
	
    /**
     * Maps 0 to normal, 1 to warning, 2 to critical, 3 to fault and 4 to unreachable, and rejects
     * any other value.
     */
    private ImageIcon getStatusIcon(int chassisStatus){
		switch(chassisStatus){
		case 2: 
			return CRITICAL_ICON;
		case 1: 
			return WARNING_ICON;
		case 0 :
			return NORMAL_ICON; 
		case 3: 
			return FAULT_ICON; 
		case 4:
			return UNREACHABLE_ICON;
		default :
			throw new IllegalArgumentException("status = "+chassisStatus); 
		}
	}
}  // class FaceplateStatusPanel
