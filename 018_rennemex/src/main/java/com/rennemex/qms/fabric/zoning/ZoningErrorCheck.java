/*
 * A modal dialog that checks a set of zoning definitions for problems, then sends them to one or
 * more switches and can activate a zone set afterwards. The check runs as an ErrorCheck runnable
 * queued on a shared Invoker. It walks the zone sets, zones and aliases, and posts each result
 * line and status text to the Swing event thread through AddMessage and SetStatus. Saving
 * registers the dialog as a chassis listener on each switch in turn and starts the apply there,
 * counting outstanding replies in applysToWaitFor under applyLock. receiveEvent counts those
 * replies down, and once all succeed it either activates the chosen set on the first switch or
 * finishes through doneSaving. While either job runs, the Close button reads Cancel, and that
 * label decides what Close and window closing do.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.propertyDialogs.SelectSetDialog;
import com.rennemex.util.Invoker;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class ZoningErrorCheck extends JDialog implements ChassisEventListener {

	/**
	 * Count of messages posted through addErrorMessage during the latest check; ErrorCheck.run
	 * resets it and errorsFound reads it.
	 */
	int numberOfErrors = 0;

	/**
	 * Static, so every dialog shares one invoker; it is created on the first check and disposed
	 * and cleared when a dialog is closed with Close.
	 */
	static Invoker invoker;

	JButton startErrorCheckButton;

	/**
	 * Set only when a check finishes without being cancelled, after which EnableButtons keeps the
	 * start button disabled.
	 */
	boolean startErrorCheckDisabled = false;

	JButton saveButton;

	JButton closeButton;

	JTextArea resultsArea;

	JLabel statusMessage;

	Zones zones;

	/**
	 * Target switches, cast to Sanbox2 on each use; element 0 alone is used for the fabric lookup,
	 * the isolation check and activation.
	 */
	Object[] sb2s;

	/**
	 * Time in milliseconds when the last save began, used by doneSaving to report the duration.
	 */
	long startSaving;

	/**
	 * Set chosen by checkToActivate; when non-null, a fully successful save is followed by
	 * activation, and the field is cleared after the activation result.
	 */
	ZoneSet zoneSetToActivate = null;

	/**
	 * Number of switches whose save result is still pending: one added per started apply, one
	 * removed per save-result event, both under applyLock.
	 */
	int applysToWaitFor = 0;

	/**
	 * Failed save results seen in the current save; startSaving resets it.
	 */
	int errors = 0;

	/**
	 * Guards applysToWaitFor and errors between startSaving and the save-result branch of
	 * receiveEvent.
	 */
	Object applyLock = new Object();

	/**
	 * True while a check runs; Cancel clears it, and every loop in ErrorCheck.run and checkSet
	 * tests it, so the check stops at its next step.
	 */
	boolean errorChecking = false;

	/**
	 * Passed to applyEPortZoning on each switch; the stack constructor forces it false.
	 */
	boolean editConfig = false;

	/**
	 * Wraps the single switch in a one-element array so the rest of the class treats one switch
	 * and a stack alike; layout exceptions are printed rather than thrown.
	 */
	public ZoningErrorCheck(JDialog owner, Zones zones, Sanbox2 sb2,
			boolean editConfig) {
		super(owner, true);
		this.editConfig = editConfig;
		this.zones = zones;
		sb2s = new Sanbox2[1];
		sb2s[0] = sb2;

		try {
			jbinit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets every switch of the stack in the order toArray returns them.
	 */
	public ZoningErrorCheck(JDialog owner, Zones zones, Stack sbStack) {
		super(owner, true);
		editConfig = false;
		this.zones = zones;
		sb2s = sbStack.toArray();

		try {
			jbinit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the zoning data and switch list; when the dialog is hidden, receiveEvent tests sb2s
	 * for null before unregistering.
	 */
	public void clearReferences() {
		zones = null;
		sb2s = null;
	}

	/**
	 * Stacks the results area, the status line and a row of three buttons in a one-column grid bag
	 * spanning three cells, then fixes the size and centres the dialog on screen.
	 */
	private void jbinit() {
		setTitle(FabricTreeControl.getResource("ZoningErrorCheck.errorCheck"));
		startErrorCheckButton = new JButton(new StartErrorCheckAction());
		saveButton = new JButton(new StartSaveAction());
		closeButton = new JButton(new CloseAction());

		resultsArea = new JTextArea();
		resultsArea.setEditable(false);
		statusMessage = new JLabel(" ");
		statusMessage.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
		// Keeps the label's natural height, taken from its single-space text, while widening it to
		// match the 600-pixel scroll pane.
		Dimension labelPref = statusMessage.getPreferredSize();
		statusMessage.setPreferredSize(new Dimension(600, (int) labelPref
				.getHeight()));

		JScrollPane scrollPane = new JScrollPane(resultsArea);
		scrollPane.setPreferredSize(new Dimension(600, 200));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 3, 8, 12));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(
				scrollPane,
				new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(1, 1, 1, 1), 0, 0));
		getContentPane().add(
			statusMessage,
			new GridBagConstraints(
				0,
				1,
				3,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(
					1,
					1,
					1,
					1),
				0,
				0));
		buttonPanel.add(startErrorCheckButton, null);
		buttonPanel.add(saveButton, null);
		buttonPanel.add(closeButton, null);
		getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(1, 1, 1, 1), 0, 0));

		// pack must run before the centring below, because getWidth and getHeight only reflect the
		// laid-out size afterwards.
		pack();
		validate();

		setResizable(false);
		// For example, a 1920-pixel-wide screen and a 620-pixel dialog give an x position of (1920
		// - 620) / 2 = 650.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2,
				(screenSize.height - getHeight()) / 2);
	}

	class StartErrorCheckAction extends AbstractAction {

		public StartErrorCheckAction() {
			super(FabricTreeControl
					.getResource("ZoningErrorCheck.startErrorCheckButton"));
		}

		/**
		 * Queues a fresh ErrorCheck on the shared invoker, creating the invoker on first use.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (invoker == null)
				invoker = new Invoker();
			invoker.invokeLater(new ErrorCheck());

		}
	}

	class StartSaveAction extends AbstractAction {

		public StartSaveAction() {
			super(FabricTreeControl
					.getResource("ZoningErrorCheck.startSaveButton"));
		}

		/**
		 * Activation is settled before saving starts, because receiveEvent reads zoneSetToActivate
		 * once every switch has reported.
		 */
		public void actionPerformed(ActionEvent ae) {
			zoneSetToActivate = checkToActivate();
			startSaving();
		}
	}

	// renames button to cancel during apply to end apply
	class CloseAction extends AbstractAction {
		public CloseAction() {
			super(FabricTreeControl.getResource("ZoningErrorCheck.closeButton"));
		}

		/**
		 * The button's label sets the mode: with the Close text it disposes the shared invoker and
		 * hides the dialog. Otherwise it cancels, either by clearing errorChecking during a check
		 * or by cancelling the save on each switch.
		 */
		public void actionPerformed(ActionEvent ae) {
			if (closeButton.getText().equals(
					FabricTreeControl
							.getResource("ZoningErrorCheck.closeButton"))) {
				if (invoker != null) {
					invoker.dispose(false);
					invoker = null;
				}
				setVisible(false);
			} else {
				if (errorChecking)
					errorChecking = false;
				else {
					for (int i = 0; i < sb2s.length; i++) // cancel all
															// switches
															// being
															// updated
						((Sanbox2) sb2s[i]).cancelEPortZoningSave();
				}
			}
		}
	}

	/**
	 * Asks if the set should be activated after saving and gets the set name
	 * from the user.
	 * 
	 * @return the set to be activated, returns null if none is to
	 *         be activated
	 */
	private ZoneSet checkToActivate() {
		// get the list of zone sets
		Vector setNames = getZoneSetNames();
		// With no sets there is nothing to offer, so the user is not asked.
		if (setNames.size() == 0) // the fabric has no zone sets
			return null;

		// asking if one should be activated
		if (JOptionPane
				.showConfirmDialog(
					this,
					FabricTreeControl
						.getResource("ZoningErrorCheck.doYouWantToActivateASet"),
    				FabricTreeControl
						.getResource("ZoningErrorCheck.askToActivate"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) // yes,
																			// activate
		{
			// get name of which set to activate
			SelectSetDialog selectDialog = new SelectSetDialog(this, setNames);
			selectDialog.setVisible(true);

			// Only an option value of 1 from the selection dialog goes on; any other result falls
			// through to return null.
			if (selectDialog.getOption() == 1) {
				// determine which set to activate
				ZoneSet activate = zones.findZoneSet(selectDialog.getZoneSet());
				// Checks go through the first switch's fabric. Declining either confirmation
				// returns null, so startSaving still runs, only without activation.
				Frame f = SbmUtilities.getFrame(this);
				// check if tr mappings exist
				if (FabricList.getFabric(
						(Sanbox2) sb2s[0]).getConnectionSwitch() != null
						&& FabricList.getFabric(
						(Sanbox2) sb2s[0]).getConnectionSwitch()
						.getTrMapList().size() > 0) {
					if (JOptionPane
						.showConfirmDialog(
							f,
							FabricTreeControl
								.getResource("ZoningDialog.activateWithTRMappings"),
							FabricTreeControl
								.getResource("ZoningDialog.activateWithTRMappingsTitle"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return null; // don't save
					}
				} // end tr mappings exist

				// check if isolation will result from activating the
				// set
				if ((FabricUtilities.willFabricIsolate(activate,
						(Sanbox2) sb2s[0])) && // isolate
						(JOptionPane
								.showConfirmDialog(
										this,
										FabricTreeControl
												.getResource("ZoningDialog.mightIsolate"),
										FabricTreeControl
												.getResource("ZoningDialog.applyingZoning"),
										JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION))
					return null; // so quit
				// The set is found by the name picked in the selection dialog.
				return activate;
			}
		}
		// Reached when the user answers No to the first question or does not confirm the
		// selection.
		return null;
	}

	/**
	 * Retrieves the list of zone sets within the zones being checked.
	 * 
	 * @return a vector containing the set names as strings
	 */
	private Vector getZoneSetNames() {
		// Follows the first/next chain of sets until null, keeping their order; the result is
		// empty when there are no sets.
		Vector setNames = new Vector();
		ZoneSet currSet = zones.getFirstZoneSet();
		while (currSet != null) {
			setNames.add(currSet.getName());
			currSet = zones.getNextZoneSet(currSet);
		}
		return setNames;
	}

	private void startSaving() {
		// Also marks the start of the duration that doneSaving reports.
		startSaving = System.currentTimeMillis();
		Fabric thisFabric = FabricList.getFabric((Sanbox2) sb2s[0]);
		if (thisFabric != null)
			thisFabric.pingOnly(true); // only ping during apply
		// Every start happens while holding applyLock, so a result handled in receiveEvent cannot
		// decrement applysToWaitFor to zero before all applies are counted.
		synchronized (applyLock) {
			errors = 0;
			// The listener is added before each apply starts, so that switch's result event
			// reaches this dialog.
			for (int i = 0; i < sb2s.length; i++) {
				((Sanbox2) sb2s[i]).getEventHandler()
						.addChassisEventListener(this);
				// If a switch refuses to start, saves already started on earlier switches are
				// cancelled; for example, a failure at i = 2 cancels switches 0 and 1, and
				// activation is dropped.
				if (!((Sanbox2) sb2s[i]).applyEPortZoning(zones, editConfig)) {
					for (int j = 0; j < i; j++)
						((Sanbox2) sb2s[j]).cancelEPortZoningSave();
					zoneSetToActivate = null;
					doneSaving(false);
					JOptionPane
						.showMessageDialog(
							this,
							FabricTreeControl
								.getResource("ZoningDialog.savingFailedToStart"),
						FabricTreeControl
							.getResource("ZoningDialog.zoningData"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				applysToWaitFor++;
			}

			setStatus(FabricTreeControl.getResource("ZoningErrorCheck.saving"));
			addMessage(
				FabricTreeControl.getResource("ZoningErrorCheck.sendingChanges"));

			// Buttons stay disabled, and Close reads Cancel, until doneSaving re-enables them.
			saveButton.setEnabled(false);
			startErrorCheckButton.setEnabled(false);
			closeButton
					.setText(FabricTreeControl
							.getResource("ZoningErrorCheck.cancelButton"));
		}
	}

	private void doneSaving(boolean successful) {

		if (successful) {
			long stopSaving = System.currentTimeMillis();
			// Integer division truncates, so 2999 ms is reported as 2 seconds.
			long time = (stopSaving - startSaving) / 1000; // seconds
			addMessage(StringUtilities.formatString(FabricTreeControl
					.getResource("ZoningErrorCheck.durationSeconds"),
					new Object[] { Long.toString(time) }));
		}
		Fabric thisFabric = FabricList.getFabric((Sanbox2) sb2s[0]);
		if (thisFabric != null)
			thisFabric.pingOnly(false);

		// Queued on the event thread; EnableButtons still leaves the start button disabled after a
		// completed check.
		SwingUtilities.invokeLater(new EnableButtons(true));

		closeButton.setText(FabricTreeControl
				.getResource("ZoningErrorCheck.closeButton"));
	}

	public void receiveEvent(ChassisEvent se) {

		// Listener removal happens lazily: the first event that arrives after the dialog is hidden
		// unregisters it from every switch and is otherwise ignored.
		if (!isVisible()) {
			if (sb2s != null) {
				for (int i = 0; i < sb2s.length; i++)
					((Sanbox2) sb2s[i]).getEventHandler()
							.removeChassisEventListener(this);
			}
			return;
		}

		switch (se.getEventType()) {
		case 242: // result of saving zoning on a switch
			synchronized (applyLock) {

				// The decrement and error count share applyLock with startSaving, so the last
				// result is recognised exactly when the counter reaches zero.
				applysToWaitFor--;
				if (se.isSuccessful()) {
					addMessage(StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.saveComplete"),
								new Object[] { se.getChassis().toString() }));
					// The dirty flag is reset on any switch's success, even if another switch
					// later fails.
					zones.resetDirtyFlag();
				} else {
					errors++;
					addMessage(StringUtilities.formatString(FabricTreeControl
							.getResource("ZoningErrorCheck.errorSaving"),

							new Object[] {
									se.getChassis(),
									FabricTreeControl
											.translateErrorType(se
													.getErrorType()) }));

				}

				// When the last result arrives, any failure ends the save without activation.
				// Otherwise activation is sent only to the first switch, and doneSaving waits for
				// its result event.
				if (applysToWaitFor <= 0) {
					// that's them all

					if (errors > 0) {
						setStatus(FabricTreeControl
								.getResource("ZoningErrorCheck.savingFailed"));
						doneSaving(false);

					} else {
						setStatus(FabricTreeControl
								.getResource("ZoningErrorCheck.saveCompleteStatus"));

						if (zoneSetToActivate != null) {

							String message = StringUtilities
									.formatString(
										FabricTreeControl
											.getResource("ZoningErrorCheck.activatingZoneSet"),
										new Object[] {
												zoneSetToActivate.getName() });
							addMessage(message);
							setStatus(message);
							((Sanbox2) sb2s[0]).applyActivateZoneSet(zoneSetToActivate);
						} else
							doneSaving(true);
					}
				}
			}
			break;
		case 247: // result of activating the zone set
			// zoneSetToActivate is read for both messages and only cleared afterwards.
			if (se.isSuccessful()) {
				String message = StringUtilities.formatString(FabricTreeControl
						.getResource("ZoningErrorCheck.zoneSetActivated"),
						new Object[] { zoneSetToActivate.getName() });
				addMessage(message);
				setStatus(message);
				doneSaving(true);
			} else {
				setStatus(FabricTreeControl
						.getResource("ZoningErrorCheck.activationFailed"));
				addMessage(StringUtilities.formatString(FabricTreeControl
						.getResource("ZoningErrorCheck.errorActivating"),
						new Object[] {
								zoneSetToActivate.getName(),
								FabricTreeControl.translateErrorType(se
										.getErrorType()) }));
				doneSaving(false);
			}
			zoneSetToActivate = null;
			break;
		case 394: // changes saved on a switch
			addMessage(StringUtilities
				.formatString(
					FabricTreeControl
						.getResource("ZoningErrorCheck.changesSaved"),
				new Object[] { se.getChassis().toString() }));
			// Close stays disabled from this event until a later doneSaving re-enables it through
			// EnableButtons.
			closeButton.setEnabled(false);
			break;
		case 363: // error reported by a switch
			// Switch-reported errors are shown between asterisks but are not added to either error
			// count.
			addMessage(
				"******"
					+ FabricTreeControl
						.translateErrorType(se.getErrorType())
					+ "******");
			break;
		}
	}

	/**
	 * Perform a <code>super.processWindowEvent()</code>; a window closing
	 * event is only processed while the close button is enabled and not
	 * acting as cancel.
	 */
	protected void processWindowEvent(WindowEvent we) {
		// Non-closing events always pass. Closing from the title bar is ignored while Close is
		// disabled or reads Cancel, so a running save or check cannot be dismissed this way.
		if (we.getID() != WindowEvent.WINDOW_CLOSING)
			super.processWindowEvent(we);

		else if (closeButton.isEnabled()
				&& closeButton.getText().equals(
						FabricTreeControl
								.getResource("ZoningErrorCheck.closeButton")))
			super.processWindowEvent(we);

	}

	/**
	 * Makes three passes over sets, zones and aliases; an empty set counts as one error, and a
	 * non-empty one goes through checkSet. Each pass stops once Cancel clears errorChecking, and a
	 * partial summary is still printed.
	 */
	class ErrorCheck implements Runnable {
		public void run() {

			errorChecking = true;
			saveButton.setEnabled(false);
			startErrorCheckButton.setEnabled(false);
			closeButton
					.setText(FabricTreeControl
							.getResource("ZoningErrorCheck.cancelButton"));
			try {

				numberOfErrors = 0;

				ZoneSet zoneSet = zones.getFirstZoneSet();
				while (zoneSet != null && errorChecking) {
					setStatus(StringUtilities.formatString(FabricTreeControl
							.getResource("ZoningErrorCheck.checking"),
							new Object[] { zoneSet.getName() }));
					if (zoneSet.getNumberOfZones() == 0) {
						addErrorMessage(StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.zoneSetIsEmpty"),
							new Object[] { zoneSet.getName() }));
					} else
						checkSet(zoneSet);
					zoneSet = zones.getNextZoneSet(zoneSet);
				}

				Zone zone = zones.getFirstZone();
				while (zone != null && errorChecking) {
					setStatus(StringUtilities.formatString(FabricTreeControl
							.getResource("ZoningErrorCheck.checking"),
							new Object[] { zone.getName() }));
					if (zone.getMemberCount() == 0) {
						addErrorMessage(StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.zoneIsEmpty"),
							new Object[] { zone.getName() }));
					}
					zone = zones.getNextZone(zone);
				}

				ZoneAlias alias = zones.getFirstZoneAlias();
				while (alias != null && errorChecking) {

					setStatus(StringUtilities.formatString(FabricTreeControl
							.getResource("ZoningErrorCheck.checking"),
							new Object[] { alias.getName() }));
					if (alias.getMemberCount() == 0) {
						addErrorMessage(StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.zoneAliasIsEmpty"),
							new Object[] { alias.getName() }));
					}

					alias = zones.getNextZoneAlias(alias);
				}

				// Exactly one error uses the singular text; any other count, including zero, uses
				// the plural one.
				if (numberOfErrors == 1) {
					String msg = StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.threreWasErrorFound"),
								new Object[] { Integer.toString(numberOfErrors) });
					addMessage("\n" + msg);
				} else {
					String msg = StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.threreWereErrorsFound"),
								new Object[] { Integer.toString(numberOfErrors) });
					addMessage("\n" + msg);
				}

				if (errorChecking) {
					setStatus(FabricTreeControl
							.getResource("ZoningErrorCheck.errorCheckComplete"));
					// Since this is the only assignment, a completed check leaves the start button
					// disabled for the rest of the dialog's life.
					startErrorCheckDisabled = true;
				} else {
					addErrorMessage(FabricTreeControl
							.getResource("ZoningErrorCheck.errorCheckCancelledMessage"));
					setStatus(FabricTreeControl
							.getResource("ZoningErrorCheck.errorCheckCancelled"));
				}

			} finally {
				// The finally restores the Close label even if the check throws part way.
				closeButton.setText(FabricTreeControl
						.getResource("ZoningErrorCheck.closeButton"));
			}

			errorChecking = false;
			SwingUtilities.invokeLater(new EnableButtons(true));

		}
	}

	/**
	 * Re-applies the enabled state of all three buttons; every call here passes true.
	 */
	private class EnableButtons implements Runnable {
		boolean flag;

		public EnableButtons(boolean flag) {
			this.flag = flag;
		}

		public void run() {
			startErrorCheckButton.setEnabled(flag
					&& !startErrorCheckDisabled);
			saveButton.setEnabled(flag);
			closeButton.setEnabled(flag);
		}

	}

	/**
	 * Phase one maps each member's storage string to the zones of this set that hold it: its own
	 * zone plus any other zone where isMemberInZone matches. Phase two uses that map to flag zones
	 * whose members are shared with higher-typed zones, and to flag invalid members in type 2
	 * zones.
	 */
	private void checkSet(ZoneSet zoneSet) {

		long totalCount = zones.getMemberCount();
		long count = 0;
		long percent = 0;
		long lastPercent = 0;

		HashMap members = new HashMap();
		Zone zone;
		ZoneAlias alias;
		ZoneMember member;
		String strMember;
		// This local shadows the zones field for the rest of the method; the total count above was
		// read from the field before this declaration.
		Vector zones;

		for (int j = 0; j < zoneSet.getNumberOfZones() && errorChecking; j++) {
			zone = zoneSet.getZone(j);
			int index = 0;
			int aliasIndex = 0;
			alias = null;
			member = zone.getFirstMember();

			while (member != null && errorChecking) {
				count++;
				// The total comes from all of zones, and status is posted only when the whole
				// percentage changes; with 200 members that is once every 2 members.
				percent = (count * 100) / totalCount;
				if (percent != lastPercent) {
					setStatus(StringUtilities.formatString(FabricTreeControl
							.getResource("ZoningErrorCheck.checkingSetZonePercent"),
							new Object[] { zoneSet.getName(), zone.getName(),
									new Long(percent) }));
					lastPercent = percent;
				}
				// Aliases are expanded one level: alias and aliasIndex track the position inside
				// the alias, while index tracks the position in the zone.
				if (member instanceof ZoneAlias) {
					alias = (ZoneAlias) member;
					aliasIndex = 0;
					member = alias.getFirstMember();
					// An empty alias adds nothing, so the walk moves to the next zone member.
					if (member == null) {
						index++;
						if (index < zone.getMemberCount()) {
							member = zone.getZoneMember(index);
						} else
							member = null;
						continue;
					}
				}

				strMember = (member).getMemberStorageString();
				zones = (Vector) members.get(strMember);
				if (zones == null) {
					zones = new Vector();
					members.put(strMember, zones);
				}
				if (!zones.contains(zone))
					zones.add(zone);

				// Checks every other zone of the set for this member, so the cost grows with zones
				// times members.
				for (int k = 0; k < zoneSet.getNumberOfZones()
						&& errorChecking; k++) {
					Zone zone2 = zoneSet.getZone(k);
					if (zone2 != zone && zone2.isMemberInZone(member, true)
							&& !zones.contains(zone2))
						zones.add(zone2);
				}
				// not inside an alias
				if (alias == null) {
					index++;
					if (index < zone.getMemberCount()) {
						member = zone.getZoneMember(index);
					} else
						member = null;
					continue;
				}

				// After an alias's last member, the walk leaves the alias and continues with the
				// next zone member.
				aliasIndex++;
				if (aliasIndex < alias.getMemberCount()) {
					member = alias.getZoneMember(aliasIndex);
				} else {
					alias = null;
					aliasIndex = 0;
					index++;
					if (index < zone.getMemberCount()) {
						member = zone.getZoneMember(index);
					} else
						member = null;
				}
			}

		}

		// Phase two walks the set's zones through the first/next chain rather than by index.
		zone = zoneSet.getFirstZone();
		while (zone != null && errorChecking) {
			setStatus(StringUtilities.formatString(FabricTreeControl
					.getResource("ZoningErrorCheck.checking"),
					new Object[] { zone.getName() }));
			alias = null;
			member = zone.getFirstMember();

			// check for unsupported zones
			if (zone.getZoneType() == 1) {
				addErrorMessage(StringUtilities
					.formatString(
						FabricTreeControl
							.getResource("ZoningErrorCheck.unsupportedZoneTypeWillBeConverted"),
					new Object[] { zone.getName() }));
			}

			// The soft and hard zone checks only run while Zone.getShowType() is true.
			if (Zone.getShowType()) {

				// soft (0) or hard (2) zones
				if ((zone.getZoneType() == 0)
						|| (zone.getZoneType() == 2)) {
					boolean invalidHardZone = false;
					int totalMembers = 0;

					// vector to hold list of zones being crossed
					Vector zonesCrossed = new Vector();
					Vector zoneList;

					while (member != null) {
						// Alias expansion here uses getNextMember on the zone and the alias
						// instead of indices.
						if (member instanceof ZoneAlias) {
							alias = (ZoneAlias) member;
							member = alias.getFirstMember();
							if (member == null) {
								member = zone.getNextMember(alias);
								continue;
							}
						}

						// In a type 2 zone, any member whose type is not 1 marks the zone once for
						// the revert message.
						if (zone.getZoneType() == 2) {
							// check for Port World Wide Name
							if (member.getType() != 1) {
								invalidHardZone = true;
							}
						}

						boolean found = true;
						// zoneList comes from phase one and includes this zone itself. Any listed
						// zone with a higher type number is recorded as crossed, and the member is
						// then not counted.
						zoneList = (Vector) members.get(member
								.getMemberStorageString());

						for (int z = 0; z < zoneList.size() && errorChecking; z++) {
							Zone checkZone = (Zone) zoneList.elementAt(z);
							if (zone.getZoneType() < checkZone.getZoneType()) {
								found = false;
								if (!zonesCrossed.contains(checkZone))
									zonesCrossed.add(checkZone);
							}
						}

						// totalMembers counts members held by no higher-typed zone whose type is
						// not 2.
						if (found
								&& member.getType() != 2) {
							totalMembers++;
						}

						if (alias == null) {
							member = zone.getNextMember(member);
						} else {
							member = alias.getNextMember(member);
							if (member == null) {
								member = zone.getNextMember(alias);
								alias = null;
							}
						}
					}

					if (invalidHardZone) {
						addErrorMessage(StringUtilities.formatString(
							FabricTreeControl
								.getResource("ZoningErrorCheck.hardZoneWillRevert"),
							new Object[] {zoneSet.getName(), zone.getName()}));
					}

					// && binds tighter than ||, so this reads (total > 0 and any crossed) or
					// (total == 0 and more than one crossed). If every member is also in one hard
					// zone, crossed is 1 and nothing is reported; members split over two hard
					// zones give crossed 2 and are reported.
					if (((totalMembers > 0) && (zonesCrossed.size() > 0))
							|| (totalMembers == 0)
							&& (zonesCrossed.size() > 1)) {
						// there is a mismatch between one of the members
						// and the rest of the group
						String zList = ""; // list of the zones being
											// crossed
						for (int n = 0; n < zonesCrossed.size(); n++) {
							Zone cz = (Zone) zonesCrossed.elementAt(n);
							zList += "\"" + cz.getName() + "\"";
							if (n < zonesCrossed.size() - 1)
								zList += ",";
						}

						addErrorMessage(StringUtilities
							.formatString(
								FabricTreeControl
									.getResource("ZoningErrorCheck.softZoneDividedByHardZones"),
							new Object[] {
									zoneSet.getName(),
									zone.getName(),
									zList }));
					}
				}
			}
			zone = zoneSet.getNextZone(zone);
		}
	}

	private void addMessage(String message) {
		// Appending is queued on the event thread, so lines appear in the order of the calls.
		SwingUtilities.invokeLater(new AddMessage(message));
	}

	private void addErrorMessage(String message) {
		SwingUtilities.invokeLater(new AddMessage(message));
		// The counter is raised on the calling thread, while the text is appended later.
		numberOfErrors++;
	}

	public boolean errorsFound() {
		// Reflects only the most recent check; it is false before any check runs.
		return numberOfErrors > 0;
	}

	class AddMessage implements Runnable {
		String str;

		AddMessage(String str) {
			this.str = str;
		}

		public void run() {
			// Replaces the whole text each time, appending the new line plus a newline.
			resultsArea.setText(resultsArea.getText() + str + "\n");
		}
	}

	private void setStatus(String text) {
		SwingUtilities.invokeLater(new SetStatus(text));
	}

	class SetStatus implements Runnable {
		String str;

		SetStatus(String str) {
			this.str = str;
		}

		public void run() {
			// Wraps the given text in the status template before showing it.
			String message = StringUtilities.formatString(FabricTreeControl
					.getResource("ZoningErrorCheck.status"),
					new Object[] { str });
			statusMessage.setText(message);
		}
	}

}
