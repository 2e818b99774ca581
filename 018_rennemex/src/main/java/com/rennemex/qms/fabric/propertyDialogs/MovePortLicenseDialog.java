/*
 * Lets the user move a port license from one port of the chassis object `sb2` to another. The
 * source list holds licensed ports with no logged-in devices. Choosing a source fills the
 * destination list with unlicensed ports, and choosing a destination enables Move. Move locks
 * every control and calls `applyMoveLicense`. Chassis events then either refill the source list
 * (type 269) or report the move's outcome and unlock Close (type 445). The dialog registers as a
 * chassis listener in its constructor and unregisters when it closes.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MovePortLicenseDialog extends QDialog implements ChassisEventListener {
	private Sanbox2 sb2;
	private JComboBox sourceComboBox = new JComboBox();
	private JComboBox destComboBox = new JComboBox();
	QButton moveButton = new QButton(new MoveAction());
	QButton closeButton = new QButton(new CloseAction());
	FCPort portSource, portDest;

  /**
   * The listener is registered before the UI is built, and any exception thrown by `jbinit` is
   * discarded here.
   */
  public MovePortLicenseDialog(Frame owner, Sanbox2 sb2) {
    super(owner, true);
		this.sb2 = sb2;
		sb2.addChassisEventListener(this);
		try {
			jbinit();
		} catch (Exception ex) {
		}
  }
  
  public void jbinit() {
  	this.setTitle(FabricTreeControl.getResource("MovePortLicenseDialog.title"));
  	JPanel panel;
  	JLabel label;

  	// Add the Action listeners
  	destComboBox.addActionListener(new DestComboBoxListener());
  	sourceComboBox.addActionListener(new SourceComboBoxListener());
  
  	label = new JLabel(FabricTreeControl.getResource("MovePortLicenseDialog.sourcePort"));
  	JLabel destLabel = new JLabel(FabricTreeControl.getResource("MovePortLicenseDialog.destPort"));
  	panel = new JPanel();
    panel.setLayout(new GridBagLayout());
  
  	getContentPane().setLayout(new GridBagLayout());
  	int panelRow = 0;
    int panelCol = 0;
    
    // The source list is filled before `pack()` runs, so the combo box can size itself to the port
    // entries it holds.
    fillSourceComboBox();

	  JPanel topPanelContent = new JPanel();
		topPanelContent.setLayout(new GridBagLayout());
		topPanelContent.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
 													GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 2), 0, 0));
		topPanelContent.add(sourceComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
 													GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 4, 0), 0, 0));
		topPanelContent.add(destLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
 													GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 0));
		topPanelContent.add(destComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
 													GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 0, 0), 0, 0));

    panel.add(topPanelContent, new GridBagConstraints(panelCol, panelRow++, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                    new Insets(4, 4, 4, 4), 0, 0));

    getContentPane().add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                    new Insets(12, 12, 0, 11), 0, 0));
    JPanel bottomPanel = QUIUtils.createCmdBtnPanel(new QButton[] {moveButton, closeButton,helpContextButton});

    setContextHelpFile(QHelpUtilities.getResource("QDialog.movePortLicenseHelp"));

    getContentPane().add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                                                    new Insets(0, 0, 0, 0), 0, 0));
    // Close is the default button, so pressing Enter closes the dialog rather than starting a
    // move.
    getRootPane().setDefaultButton(closeButton);
    pack();

    // Set the dialog centered
    Dimension dlgSize = Toolkit.getDefaultToolkit().getScreenSize();
    // `dlgSize` holds the screen size, not the dialog size, so this centres the packed dialog on
    // the screen.
    setLocation((dlgSize.width - getWidth()) / 2, (dlgSize.height - getHeight()) / 2);
  }

  /**
   * Only event types 269 and 445 are handled; every other type is ignored.
   */
  public void receiveEvent(ChassisEvent event) {
		switch (event.getEventType()) 	{
			case 269:
				if (event.isSuccessful()) {
					FCPort port = (FCPort)sourceComboBox.getSelectedItem();
 			  	// The source list is refilled only when nothing is selected or the selected port
 			  	// is no longer licensed, so a still-valid selection survives.
 			  	if (port != null) {
 			  		if (! port.isLicensed())
 			  			fillSourceComboBox();
 			  	}
 			  	else	{
 			  		fillSourceComboBox();
 			  	}
				}
 		  	// Source selection is re-enabled whether or not the event succeeded.
 		  	sourceComboBox.setEnabled(true);
			break;
			case 445:
				if (event.isSuccessful()) {
					// `portSource` and `portDest` were stored by `MoveAction` when the move was
					// requested, so the message names the ports the user chose.
					JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("MovePortLicenseDialog.movedOK"),new Object[] {portSource.toString(), portDest.toString()}), getTitle(), JOptionPane.INFORMATION_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(this, StringUtilities.formatString(FabricTreeControl.getResource("MovePortLicenseDialog.failedToMove"),new Object[] {FabricTreeControl.translateErrorType(event.getErrorType())}), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
 		  	// Close comes back only here, so the user cannot leave while a move is waiting for its
 		  	// event.
 		  	closeButton.setEnabled(true);
			break;
		}
  }
  
  // Fill the source Combo Box with licensed ports that are not logged in
  private void fillSourceComboBox() {
  	FCPort port;

	  // Every refill resets the dialog: no source is selected, the destination list is emptied and
	  // disabled, Move is off and Close is on.
	  sourceComboBox.removeAllItems();
	  port = sb2.getFirstPort();
	  while (port != null) {
			// A port qualifies only if it is licensed and its logged-in count is exactly zero.
			if (port.isLicensed() && (port.getPortStates().getLoggedIn() == 0)) {
		  	sourceComboBox.addItem(port);
			}
		  port = sb2.getNextPort(port);
	  }
	  sourceComboBox.setSelectedIndex(-1);
	  destComboBox.removeAllItems();
	  destComboBox.setEnabled(false);
	  destComboBox.setSelectedIndex(-1);
	  moveButton.setEnabled(false);
	  closeButton.setEnabled(true);
  }

  // Fill the Destination Combo Box with unlicensed ports - the destination must be the same
  // port type unless the licensing scheme and firmware allow moving across port types
  private void fillDestComboBox() {
 		FCPort sourcePort, destPort;
	  
 		destComboBox.removeAllItems();
  	// With no source selected, the destination list stays empty and disabled.
  	if (sourceComboBox.getSelectedIndex() != -1) {
  		sourcePort = (FCPort)sourceComboBox.getSelectedItem();
  		destPort = sb2.getFirstPort();
  		while (destPort != null) {
  			if (! destPort.isLicensed()) {
  				// Same-type ports always qualify. For example, an internal source with an
  				// unlicensed external port adds that port only under license scheme 1 with
  				// firmware of at least `FwVersion.V6_0`.
  				if (sourcePort.isInternalPort() == destPort.isInternalPort())
  					destComboBox.addItem(destPort);
  				else if ((sb2.getFeatureSet().getPortLicenseScheme() == 1) && 
					    		sb2.getFirmwareVersion().ge(FwVersion.V6_0))
  					destComboBox.addItem(destPort);
  			}
		  	destPort = sb2.getNextPort(destPort);
  		}
  		destComboBox.setEnabled(true);
  	}
  	else {
  		destComboBox.setEnabled(false);
  	}
 		// No destination is preselected, so the user must pick one explicitly before Move can be
 		// enabled.
 		destComboBox.setSelectedIndex(-1);
  }

	/**
	 * Each change of source rebuilds the destination list from scratch.
	 */
	public class SourceComboBoxListener extends AbstractAction {
 		public void actionPerformed(ActionEvent e) {
 			fillDestComboBox();
  	}
	}
	
	public class DestComboBoxListener extends AbstractAction {
 		public void actionPerformed(ActionEvent e)  {
 			// Move is enabled only while a destination entry is selected.
 			moveButton.setEnabled(destComboBox.getSelectedIndex() >= 0);
  	}
	}

	public class MoveAction extends AbstractAction {
		  public MoveAction() {
		      super(FabricTreeControl.getResource("MovePortLicenseDialog.move"));
		  }

		  /**
		   * The chosen ports are kept in fields for the result message. A source in port mode 6
		   * needs the user to confirm a warning first, and cancelling leaves everything unchanged.
		   */
		  public void actionPerformed(ActionEvent e) {
		  	String message;
		  	int ret;
			portSource = (FCPort)sourceComboBox.getSelectedItem();
			portDest = (FCPort)destComboBox.getSelectedItem();
			if (portSource != null && portDest != null) {
				if (portSource.getPortMode() == 6) {
					message = FabricTreeControl.getResource("MovePortLicenseDialog.donorWarning");
		  		ret = JOptionPane.showConfirmDialog(MovePortLicenseDialog.this, StringUtilities.formatString1(message, portSource.getPortName()), getTitle(), JOptionPane.OK_CANCEL_OPTION);
					if (ret != JOptionPane.OK_OPTION)
						return;
				}
				// All controls are locked until event type 445 arrives.
				moveButton.setEnabled(false);
		  		sourceComboBox.setEnabled(false);
		  		destComboBox.setEnabled(false);
		  		closeButton.setEnabled(false);
		  		// The move is requested by port number; its outcome is shown when event type 445
		  		// reaches `receiveEvent`.
		  		sb2.applyMoveLicense(portSource.getPortNumber(), portDest.getPortNumber());
			}
		  }
	}

	public class CloseAction extends AbstractAction {
		  public CloseAction() {
		      super(FabricTreeControl.getResource("MovePortLicenseDialog.close"));
		  }

		  public void actionPerformed(ActionEvent e) {
		  	// Unregistering stops the hidden dialog from receiving further chassis events.
		  	sb2.removeChassisEventListener(MovePortLicenseDialog.this);
		    setVisible(false);
		  }
	}

  protected void processWindowEvent(WindowEvent e) {
  	// Closing the window is ignored while Close is disabled, matching the Close button's lock
  	// during a pending move.
  	if ((e.getID() == WindowEvent.WINDOW_CLOSING) && (closeButton.isEnabled())) {
		  	sb2.removeChassisEventListener(MovePortLicenseDialog.this);
		    setVisible(false);
		  }
  }
}
