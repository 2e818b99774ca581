/*
 * A modal dialog that finds every Sanbox2 switch port in a fabric for which isTRPortCandidate is
 * true. It first lists those ports, and on Start it sets each one to port mode 13 inside an admin,
 * edit, save, activate and release sequence per switch. The switchesWorkingOn counter tracks
 * switches with pending changes. Chassis events are passed to the Swing event thread, where each
 * type-239 event lowers the counter. At zero the dialog reports the error count, unregisters
 * itself from the switches and re-enables Close.
 */
package com.rennemex.qms.fabric.propertyDialogs.TRMappings;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class CheckForTrCandiatesDialog extends QDialog implements ChassisEventListener
{
	Fabric fabric;
	JList statusList;
	/**
	 * Replaced with a fresh Vector on every scan, so the list shows only the current run's
	 * messages.
	 */
	Vector statusData = new Vector();
	QButton startButton;
	QButton closeButton;
	/**
	 * Switches whose changes are still pending; raised in doPortConversions and lowered only by
	 * type-239 events.
	 */
	int switchesWorkingOn = 0;
	/**
	 * Failed events in the current run; reset at the start of each doPortConversions call.
	 */
	int errors = 0;

	public CheckForTrCandiatesDialog(Frame owner, Fabric fabric)
	{
		super(owner, true);

		this.fabric = fabric;

		try
		{
			jbinit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void jbinit()
	{
		setTitle(FabricTreeControl.getResource("CheckForTrCandiatesDialog.title"));

		JPanel mainPanel = new JPanel();
		getContentPane().add(mainPanel);
		mainPanel.setLayout(new GridBagLayout());

		statusList = new JList();
		JScrollPane sbp = new JScrollPane(statusList);
		sbp.setPreferredSize(new Dimension(600, 200));
		mainPanel.add(sbp, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

		startButton = new QButton(new StartAction());
		closeButton = new QButton(new CloseAction());
		JPanel buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[]{startButton, closeButton}, true);
		mainPanel.add(buttonPanel, new GridBagConstraints(0,1,1,1, 1.0, 0.0,GridBagConstraints.SOUTH,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));

		// Runs the scan in show-only mode, so the list is filled before display without changing
		// any switch.
		showPortConversions();

		pack();
		QUIUtils.center(this);
	}

	class CloseAction extends AbstractAction
	{
		CloseAction()
		{
			super(FabricTreeControl.getResource("CheckForTrCandiatesDialog.close"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			CheckForTrCandiatesDialog.this.setVisible(false);
		}
	}

	class StartAction extends AbstractAction
	{
		StartAction()
		{
			super(FabricTreeControl.getResource("CheckForTrCandiatesDialog.start"));
		}

		public void actionPerformed(ActionEvent ae)
		{
			startButton.setEnabled(false);
			closeButton.setEnabled(false);

			// Both buttons stay disabled until ChassisEventHandler sees the counter drop to zero.
			doPortConversions(false);

			// With no switch to change, no events will arrive to end the run.
			if(switchesWorkingOn == 0)
				closeButton.setEnabled(true);
		}
	}

	private void showPortConversions()
	{
		doPortConversions(true);
	}

	private void doPortConversions(boolean showOnly)
	{
		switchesWorkingOn = 0;
		errors = 0;

		statusData = new Vector();

		for(Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw))
		{
			if(sw instanceof Sanbox2)
			{
				Sanbox2 sanbox = (Sanbox2)sw;
				boolean changesMade = false;
				for(FCPort port = sanbox.getFirstPort(); port != null; port = sanbox.getNextPort(port))
				{
					if(port.isTRPortCandidate())
					{
						if(showOnly)
						{
							statusData.add(StringUtilities.formatString(FabricTreeControl.getResource("CheckForTrCandiatesDialog.changePort"), new Object[]{new Integer(port.getPortNumber()), sanbox}));
						}
						else
						{
							// Only the first candidate port on a switch registers the listener,
							// requests admin and starts editing. Example: a switch with three
							// candidates adds one to switchesWorkingOn, not three.
							if(!changesMade)
							{
								switchesWorkingOn++;
								changesMade = true;

								//Things to handle events... We'll know when the changes are done...
								sanbox.addChassisEventListener(this);

								//Get admin for the ports...
								sanbox.requestAdmin();
								sanbox.editConfig();
							}

							sanbox.applyPortMode(port.getPortNumber(), 13);
						}
					}
				}

				// Switches without candidates are never saved, activated or released, so only
				// switches counted in switchesWorkingOn are touched.
				if(changesMade)
				{
					//Save and activate the config, then give up admin
					sanbox.saveConfig();
					sanbox.activateConfig();
					sanbox.releaseAdmin();
				}
			}
		}

		// In apply mode statusData has just been emptied but the list is not reset here; it is
		// refreshed later as events arrive.
		if(showOnly)
			statusList.setListData(statusData);
	}

	public void receiveEvent(ChassisEvent evt)
	{
		//all we really care about are the changes....
		switch(evt.getEventType())
		{
			// Other event types are ignored. Forwarded events are handled later on the Swing event
			// thread, where the counters and components are updated.
			case 235:
			case 236:
			case 237:
			case 238:
			case 239:
			case 273:
				SwingUtilities.invokeLater(new ChassisEventHandler(evt));
				break;
		}
	}

	class ChassisEventHandler implements Runnable
	{
		ChassisEvent evt;

		ChassisEventHandler(ChassisEvent evt)
		{
			this.evt = evt;
		}

		public void run()
		{
			switch(evt.getEventType())
			{
				case 239:
					// Each type-239 event counts as one switch finished, so the run ends after one
					// such event per changed switch.
					switchesWorkingOn--;
					break;
				case 273:
					statusData.add(StringUtilities.formatString(FabricTreeControl.getResource("CheckForTrCandiatesDialog.changingPort"), new Object[]{evt.getValue(),  evt.getChassis()}));
					break;
			}

			// Failure is checked for every forwarded type, so one switch can add several errors.
			if(!evt.isSuccessful())
			{
				//Report the failure
				errors++;
				statusData.add(StringUtilities.formatString(FabricTreeControl.getResource("CheckForTrCandiatesDialog.failedCommand"), new Object[]{evt.getChassis(), FabricTreeControl.translateErrorType(evt.getErrorType())}));
			}

			// Example: two switches are changed and one event fails. After both type-239 events,
			// the completion message shows 1 and Start is relabelled for a retry.
			if(switchesWorkingOn == 0)
			{
				statusData.add(StringUtilities.formatString(FabricTreeControl.getResource("CheckForTrCandiatesDialog.complete"), new Object[]{new Integer(errors)}));
				startButton.setEnabled(errors > 0);

				if(errors > 0)
					startButton.setText(FabricTreeControl.getResource("CheckForTrCandiatesDialog.tryAgain"));

				closeButton.setEnabled(true);
				// Removes the listener from every Sanbox2 in the fabric, including switches it was
				// never added to.
				for(Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw))
				{
					if(sw instanceof Sanbox2)
						((Sanbox2)sw).removeChassisEventListener(CheckForTrCandiatesDialog.this);
				}
			}

			// The list data is set again after each event because statusData is changed in place.
			statusList.setListData(statusData);
		}
	}
}
