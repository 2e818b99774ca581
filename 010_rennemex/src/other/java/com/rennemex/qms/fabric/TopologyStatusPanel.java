/*
 * Shows a fabric's name in a read-only text field and its overall status as an icon plus a reason
 * label, and keeps both current by listening to the fabric's events. setFabric moves the listener
 * registration from the old fabric to the new one and refreshes both name and status. Status is
 * refreshed again whenever receiveEvent gets a successful type 2001 event for the same fabric.
 * Fabric values are read on the calling thread and applied to the Swing components later through
 * SwingUtilities.invokeLater.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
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

@SuppressWarnings("serial")
public class TopologyStatusPanel extends JPanel 
                                 implements SwingConstants, 
                                            FabricEventListener {

	// Direct reference to Icons
	private static final ImageIcon UNREACHABLE_ICON = new ImageIcon(ImageLoader
			.getImage("StatusUnknown.gif"));
	/**
	 * These icons are loaded once per class and shared by every panel; getStatusIcon picks among
	 * them.
	 */
	private static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader
			.getImage("StatusWarning.gif"));
	private static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader
			.getImage("StatusCritical.gif"));
	private static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader
			.getImage("StatusNormal.gif"));

	private static String LAST_KNOWN_STATE = FabricTreeControl
			.getResource("FaceplateStatusPanel.LastKnownState");
	private static String READ_ONLY_ACCESS = FabricTreeControl
			.getResource("FaceplateStatusPanel.ReadOnlyAccess");
	
	private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");
	private JTextField nameField = new JTextField();
	private JLabel statusLabel = new JLabel();
	private JLabel statusIcon = new JLabel();
	/**
	 * setFabricStatus and setFabricName read from this directly, so they may only be called once a
	 * non-null fabric is set.
	 */
	private Fabric fabric;
	
	/**
	 * Builds only the layout; a panel made this way shows no name or status until setFabric is
	 * given a fabric.
	 */
	public TopologyStatusPanel() {
		super();
		// Instead of a label we use a non editable text field.
		nameField.setEditable(false);
		nameField.setBorder(new EmptyBorder(0,0,0,0));
		layoutPanel();
		doLayout();
		validate();
	}
	
	public TopologyStatusPanel(Fabric fabric) {
		this();
		setFabric(fabric);
	}
	
	/**
	 * Removing the listener from the previous fabric first stops that fabric's events from
	 * reaching the panel. Passing null only detaches, so the last name and status stay on screen.
	 */
	public void setFabric(Fabric fabric) {
		if (this.fabric != null) {
			this.fabric.removeEventListener(this);
		}
		this.fabric = fabric;
		if (this.fabric != null) {
			this.fabric.addEventListener(this);
			setFabricName();
			setFabricStatus();
		}
	}

	/**
	 * Responsible for the original set up of the visual components.
	 */
	private void layoutPanel() {
		this.setLayout(new GridBagLayout());
		
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// The name spans both columns of row 0 and stretches horizontally; row 1 holds the icon in
		// column 0 and the reason label, spanning nine columns, beside it.
		this.add(nameField, new GridBagConstraints(0, 0, 2, 1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 8, 0, 0), 0, 0));
		
		this.add(statusIcon, new GridBagConstraints(0, 1, 1,1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 8, 4, 0), 0, 0));
		this.add(statusLabel, new GridBagConstraints(1, 1, 9,1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(4, 8, 4, 0), 0, 0));
	}

	public void setFabricStatus() {
		// Gather the state values before starting. Otherwise they may be
		// updated again before the runnable actually runs.
		final int status = fabric.getOverallStatus();
		// The reason code is turned into message text here on the caller's thread, so the runnable
		// only sets component properties.
		final String reason = FabricUtilities.reasonToMsg(fabric.getReasonForStatus());
		final ImageIcon icon = getStatusIcon(status);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				statusLabel.setText(reason);
				statusIcon.setIcon(icon);
				// Any nonzero status gets an opaque background from Status.getColor, with white
				// text for status 3 and black otherwise. Status 0 turns opacity off so the panel
				// background shows through.
				if (status != 0) {
					if (status == 3) {
						statusLabel.setForeground(Color.white);
					} else {
						statusLabel.setForeground(Color.black);
					}
					statusLabel.setBackground(Status.getColor(status));
					statusLabel.setOpaque(true);
				} else {
					statusLabel.setForeground(Color.black);
					statusLabel.setOpaque(false);
				}
			}
		});
	}
	public void setFabricName() {
		// Gather the name fields before starting. Otherwise they may be
		// updated again before the runnable actually runs.
		final String name = fabric.toString();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameField.setText(name);
			}
		});
	}

	/**
	 * Failed events and events for any other fabric are ignored; equals is called on the event's
	 * fabric, so it must not be null.
	 */
	public void receiveEvent(FabricEvent fe) {
        if (!fe.isSuccessful()) {
            return;
        }
        if (!fe.getFabric().equals(fabric)) {
            return;
        }
        
		// Only type 2001 refreshes the status and repaints; every other type falls to default and
		// skips the repaint.
		boolean doRepaint = true;
        switch (fe.getEventType()) {
		case 2001:
			setFabricStatus();
			break;
		default:
        	doRepaint = false;
			break;
        }
        if (doRepaint) {
    		repaint();
        }
    }
	
	/**
	 * This method will handle the display of the Icon for the status of the
	 * fabric as a whole.
	 * @param status - The overall status of the fabric.
	 * @return the icon for the given status.
	 */
	private ImageIcon getStatusIcon(int status) {
		// Status 3 and any unlisted value both map to the unreachable icon.
		switch (status) {
		case 0:
			return NORMAL_ICON;
		case 1:
			return WARNING_ICON;
		case 2:
			return CRITICAL_ICON;
		case 3:
			return UNREACHABLE_ICON;
		default:
			return UNREACHABLE_ICON;
		}
	}
}
