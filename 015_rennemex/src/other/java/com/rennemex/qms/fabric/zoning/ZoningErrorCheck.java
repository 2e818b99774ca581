/*
 * Runs a consistency check over a fabric zoning database in a modal dialog and tells the caller
 * whether to go on and save. The Start action passes an ErrorCheck to the Invoker. It walks zone
 * sets, zones and aliases, hands each non-empty set to checkSet, and posts every status line and
 * message to the Swing event thread through SetStatus and AddMessage, so text appears in the order
 * it was produced. When the walk ends, ShowErrors relabels the buttons, and the next press of
 * either button hides the dialog with okToSave set to false for Start or true for Close; the
 * caller reads it through okToSave().
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.util.Invoker;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class ZoningErrorCheck extends JDialog
{
	/**
	 * Reset at the start of each run and raised by addErrorMessage on the checking thread, so it
	 * is already final before the queued error text reaches the text area.
	 */
	int numberOfErrors = 0;
	Invoker invoker = new Invoker();
	/**
	 * Set when a run completes; after that the Start button no longer runs a check and instead
	 * hides the dialog without permitting a save.
	 */
	boolean errorCheckRan = false;
	/**
	 * Starts false and changes only when StartAction or CloseAction hides the dialog.
	 */
	boolean okToSave = false;
	JButton startButton, closeButton;
	JTextArea resultsArea;
	JLabel statusMessage;
	Zones zones;
	ZoningConfig config;

	public ZoningErrorCheck(JDialog parent, Zones inZones, ZoningConfig inConfig)
	{
		// Modal, so the caller's setVisible(true) blocks until one of the two actions hides the
		// dialog.
		super(parent,true);

		zones = inZones;
		config = inConfig;

		// A failure while building the widgets is printed and swallowed, so the dialog may be
		// missing components.
		try
		{
			jbinit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean okToSave()
	{
		return okToSave;
	}

	private void jbinit()
	{
		setTitle(FabricTreeControl.getResource("ZoningErrorCheck.errorCheck"));

		startButton = new JButton(new StartAction(this));
		closeButton = new JButton(new CloseAction(this));
		resultsArea = new JTextArea();
		resultsArea.setEditable(false);

		// The single space gives the label the height of one text line, which is kept while its
		// width is widened to 600 to match the results pane.
		statusMessage = new JLabel(" ");
		statusMessage.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		Dimension size = statusMessage.getPreferredSize();
		statusMessage.setPreferredSize(new Dimension(600,(int)size.getHeight()));

		JScrollPane resultsPane = new JScrollPane(resultsArea);
		resultsPane.setPreferredSize(new Dimension(600,200));

		getContentPane().setLayout(new GridBagLayout());
		// The results pane and the status label each span both columns in rows 0 and 1; the two
		// buttons share row 2, Start on the left and Close on the right.
		getContentPane().add(resultsPane, new GridBagConstraints(0,0,2,1,1.0,0.0,
																 GridBagConstraints.CENTER,
																 GridBagConstraints.NONE,
																 new Insets(1,1,1,1),
																 0,0));
		getContentPane().add(statusMessage, new GridBagConstraints(0,1,2,1,1.0,0.0,
																   GridBagConstraints.CENTER,
																   GridBagConstraints.NONE,
																   new Insets(1,1,1,1),
																   0,0));
		getContentPane().add(startButton, new GridBagConstraints(0,2,1,1,1.0,0.0,
																 GridBagConstraints.CENTER,
																 GridBagConstraints.NONE,
																 new Insets(1,1,1,1),
																 0,0));
		getContentPane().add(closeButton, new GridBagConstraints(1,2,1,1,1.0,0.0,
																 GridBagConstraints.CENTER,
																 GridBagConstraints.NONE,
																 new Insets(1,1,1,1),
																 0,0));

		pack();
		validate();
		setResizable(false);

		// Centering must follow pack, because getWidth and getHeight hold real sizes only once the
		// dialog has been laid out.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2,
					(screenSize.height - getHeight()) / 2);
	}

	static class StartAction extends AbstractAction
	{
		private final ZoningErrorCheck owner;
		public StartAction(ZoningErrorCheck owner)
		{
			super(FabricTreeControl.getResource("ZoningErrorCheck.startButton"));
			this.owner = owner;
		}

		/**
		 * Before a run this starts the check. After a run it serves as Fix or Return and clears
		 * okToSave, so the caller goes back to editing instead of saving.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (owner.errorCheckRan)
			{
				owner.okToSave = false;
				owner.setVisible(false);
			}
			else
				owner.errorCheck();
		}
	}

	static class CloseAction extends AbstractAction
	{
		private final ZoningErrorCheck owner;
		public CloseAction(ZoningErrorCheck owner)
		{
			super(FabricTreeControl.getResource("ZoningErrorCheck.skipButton"));
			this.owner = owner;
		}

		/**
		 * Saving is allowed whenever this button hides the dialog, whether it reads Skip before a
		 * check or Ignore or Close after one.
		 */
		public void actionPerformed(ActionEvent e)
		{
			owner.okToSave = true;
			owner.setVisible(false);
		}
	}

	private void errorCheck()
	{
		invoker.invokeLater(new ErrorCheck());
	}

	class ErrorCheck implements Runnable
	{
		public void run()
		{
			Cursor originalCursor = getCursor();
			// The finally block restores the original cursor even if a zoning call throws part way
			// through.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			try
			{
				numberOfErrors = 0;

				ZoneSet set = zones.getFirstZoneSet();
				while (set != null)
				{
					setStatus(FabricTreeControl.getResource("ZoningErrorCheck.checking") + " " + set.getName());

					// An empty zone set is reported here and never passed to checkSet.
					if (set.getNumberOfZones() == 0)
						addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.zoneSet") + " \"" + set.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.isEmpty"));

					else
						checkSet(set);

					set = zones.getNextZoneSet(set);
				}

				Zone zone = zones.getFirstZone();
				while (zone != null)
				{
					setStatus(FabricTreeControl.getResource("ZoningErrorCheck.checking") + " " + zone.getName());

					if (zone.getMemberCount() == 0)
						addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.zone") + " \"" + zone.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.isEmpty"));

					zone = zones.getNextZone(zone);
				}

				ZoneAlias alias = zones.getFirstZoneAlias();
				while (alias != null)
				{
					setStatus(FabricTreeControl.getResource("ZoningErrorCheck.checking") + " " + alias.getName());

					if (alias.getMemberCount() == 0)
						addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.zoneAlias") + " \"" + alias.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.isEmpty"));

					alias = zones.getNextZoneAlias(alias);
				}

				// The summary is queued after every error message, so it is shown last. Exactly 1
				// error uses the singular wording; any other count, including 0, uses the plural.
				if (numberOfErrors == 1)
					addMessage("\n" + FabricTreeControl.getResource("ZoningErrorCheck.threreWas") + " " + numberOfErrors + " " + FabricTreeControl.getResource("ZoningErrorCheck.errorFound"));

				else
					addMessage("\n" + FabricTreeControl.getResource("ZoningErrorCheck.threreWere") + " " + numberOfErrors + " " + FabricTreeControl.getResource("ZoningErrorCheck.errorsFound"));

				setStatus(FabricTreeControl.getResource("ZoningErrorCheck.errorCheckComplete"));
				// Set before ShowErrors is queued, so the relabelled buttons already act in their
				// post-check role.
				errorCheckRan = true;
				SwingUtilities.invokeLater(new ShowErrors());
			}
			finally
			{
				setCursor(originalCursor);
			}
		}
	}

	class ShowErrors implements Runnable
	{
		public void run()
		{
			// With errors, the buttons become Fix and Ignore; otherwise they become Return and
			// Close. The pack call resizes the dialog for the new labels.
			if (numberOfErrors > 0)
			{
				startButton.setText(FabricTreeControl.getResource("ZoningErrorCheck.fixButton"));
				closeButton.setText(FabricTreeControl.getResource("ZoningErrorCheck.ignoreButton"));
			}
			else
			{
				startButton.setText(FabricTreeControl.getResource("ZoningErrorCheck.returnButton"));
				closeButton.setText(FabricTreeControl.getResource("ZoningErrorCheck.closeButton"));
			}
			pack();
		}
	}

	/**
	 * The first pass maps each member's storage string to the zones of this set that hold it. The
	 * second pass uses that map to judge each zone by its type. Aliases are opened one level deep:
	 * their members are checked in place of the alias, and an alias with no members is skipped.
	 */
	private void checkSet(ZoneSet set)
	{
		// Maps each member's storage string to the zones of the set that contain it
		HashMap memberToZoneMap = new HashMap();
		Zone zone = set.getFirstZone();
		while (zone != null)
		{
			setStatus(FabricTreeControl.getResource("ZoningErrorCheck.checking") + " " + zone.getName());

			ZoneAlias alias = null;
			ZoneMember member = zone.getFirstMember();
			while (member != null)
			{
				if (member instanceof ZoneAlias)
				{
					alias = (ZoneAlias) member;
					member = alias.getFirstMember();
					if (member == null)
					{
						member = zone.getNextMember(alias);
						continue;
					}
				}
				String memberAsString = member.getMemberStorageString();
				// This local vector hides the zones field inside this loop.
				Vector zones = (Vector) memberToZoneMap.get(memberAsString);
				if (zones == null)
				{
					zones = new Vector();
					memberToZoneMap.put(memberAsString,zones);
				}
				// The current zone is added first, then every other zone of the set that holds the
				// member. A member shared by zones A and B collects A, B, B, A across both visits,
				// so the vector can repeat zones.
				zones.add(zone);

				Zone otherZone = set.getFirstZone();
				while (otherZone != null)
				{
					if (otherZone != zone && otherZone.isMemberInZone(member,true))
						zones.add(otherZone);

					otherZone = set.getNextZone(otherZone);
				}

				// Inside an alias, step to the alias's next member; when the alias runs out,
				// resume with the zone member after the alias and leave alias mode.
				if (alias == null)
					member = zone.getNextMember(member);

				else
				{
					member = alias.getNextMember(member);
					if (member == null)
					{
						member = zone.getNextMember(alias);
						alias = null;
					}
				}
			}
			zone = set.getNextZone(zone);
		}

		zone = set.getFirstZone();
		while (zone != null)
		{
			setStatus(FabricTreeControl.getResource("ZoningErrorCheck.checking") + " " + zone.getName());

			ZoneAlias alias = null;
			ZoneMember member = zone.getFirstMember();

			// Type 1 zones, which the messages call hard zones, fail on any member whose type is
			// not 1, or on sharing a member with another type 1 zone.
			if (zone.getZoneType() == 1)
			{
				boolean invalidMember = false;
				boolean duplicateMembership = false;
				while (member != null)
				{
					// Scanning stops once both faults are found, since each fault is reported at
					// most once per zone.
					if (duplicateMembership && invalidMember) break;
					if (member instanceof ZoneAlias)
					{
						alias = (ZoneAlias) member;
						member = alias.getFirstMember();
						if (member == null)
						{
							member = zone.getNextMember(alias);
							continue;
						}
					}

					if (member.getType() != 1)
					{
						invalidMember = true;
					}

					// The first pass walked the same members the same way and stored a vector
					// under each storage string.
					Vector zones = (Vector) memberToZoneMap.get(member.getMemberStorageString());
					for (int i=0; i< zones.size(); i++)
					{
						if (duplicateMembership) break;
						Zone curZone = (Zone) zones.elementAt(i);
						if (curZone != zone && curZone.getZoneType() == 1)
						{
							duplicateMembership = true;
						}
					}


					if (alias == null)
						member = zone.getNextMember(member);

					else
					{
						member = alias.getNextMember(member);
						if (member == null)
						{
							member = zone.getNextMember(alias);
							alias = null;
						}
					}
				}

				if (invalidMember)
				{
					addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.inSet") + " \"" + set.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.hardZone") + " \"" + zone.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.willRevertToSoftZoneDueToInvalidMembers"));
				}
				if (duplicateMembership)
				{
					addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.inSet") + " \"" + set.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.hardZone") + " \"" + zone.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.willRevertToSoftZoneDueToOverlap"));
				}
			}

			// Types 0 and 2 share this branch. Type 2 also flags members whose type is not 1, and
			// reports them with the hard zone wording.
			if (zone.getZoneType() == 0 || zone.getZoneType() == 2)
			{
				boolean invalidMember = false;
				int memberInElevatedZone = 0;
				Vector errorZones = new Vector();
				while (member != null)
				{
					if (member instanceof ZoneAlias)
					{
						alias = (ZoneAlias) member;
						member = alias.getFirstMember();
						if (member == null)
						{
							member = zone.getNextMember(alias);
							continue;
						}
					}

					if (zone.getZoneType() == 2 &&
						member.getType() != 1)
					{
						invalidMember = true;
					}

					Vector zones = (Vector) memberToZoneMap.get(member.getMemberStorageString());
					// Remains true only if no zone holding the member has a higher type than this
					// zone; each higher-typed zone found is kept once in errorZones.
					boolean inElevatedZone = true;
					for (int i=0; i< zones.size(); i++)
					{

						Zone curZone = (Zone) zones.elementAt(i);

						if (zone.getZoneType() < curZone.getZoneType())
						{
							inElevatedZone = false;
							if (!errorZones.contains(curZone))
							{
								errorZones.add(curZone);
							}
						}

					}
					// Members of type 2 are left out of this count.
					if (inElevatedZone && member.getType() != 2)
					{
						memberInElevatedZone++;
					}

					if (alias == null)
						member = zone.getNextMember(member);

					else
					{
						member = alias.getNextMember(member);
						if (member == null)
						{
							member = zone.getNextMember(alias);
							alias = null;
						}
					}
				}

				if (invalidMember)
				{
					addErrorMessage(FabricTreeControl.getResource("ZoningErrorCheck.inSet") + " \"" + set.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.hardZone") + " \"" + zone.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.willRevertToSoftZoneDueToInvalidMembers"));
				}

				// Example: soft zone S has members a, b and c. Hard zone H holds a and b, and c is
				// in no other zone. Then errorZones is {H} and the count is 1, so the error names
				// H. If H held all three members, the count would be 0 with one zone and nothing
				// would be reported. Members split between H1 and H2 always report.
				if (memberInElevatedZone > 0 && errorZones.size() > 0 ||
					memberInElevatedZone == 0 && errorZones.size() > 1)
				{
					String message = FabricTreeControl.getResource("ZoningErrorCheck.inSet") + " \"" + set.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.softZone") + " \"" + zone.getName() + "\" " + FabricTreeControl.getResource("ZoningErrorCheck.isDividedByHardZones") + " ";
					for (int i=0; i<errorZones.size(); i++)
					{
						Zone curZone = (Zone) errorZones.elementAt(i);
						message += "\"" + curZone.getName() + "\"";
						if (i < errorZones.size()-1)
							message += ",";
					}

					addErrorMessage(message);
				}
			}

			zone = set.getNextZone(zone);
		}
	}

	private void addMessage(String message)
	{
		SwingUtilities.invokeLater(new AddMessage(message));
	}

	/**
	 * Unlike addMessage, this also counts an error. The count rises at once, while the text is
	 * added later on the event thread.
	 */
	private void addErrorMessage(String message)
	{
		SwingUtilities.invokeLater(new AddMessage(message));
		numberOfErrors++;
	}

	class AddMessage implements Runnable
	{
		String message;
		AddMessage(String message)
		{
			this.message = message;
		}

		public void run()
		{
			// Each message is appended as its own line. This runs on the event thread, in the
			// order the messages were queued.
			resultsArea.setText(resultsArea.getText() + message + "\n");
		}
	}

	private void setStatus(String message)
	{
		SwingUtilities.invokeLater(new SetStatus(message));
	}

	class SetStatus implements Runnable
	{
		String status;
		SetStatus(String status)
		{
			this.status = status;
		}

		public void run()
		{
			// Every status line gets the localized status prefix, replacing the previous text.
			statusMessage.setText(FabricTreeControl.getResource("ZoningErrorCheck.status") + " " + status);
		}
	}
}
