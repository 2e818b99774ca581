/*
 * Runs a stand-alone port diagnostic: it reads ip, port, username and password from system
 * properties, adds a fabric to the shared FabricList and then blocks on that list's monitor.
 * Fabric-list events register this object on the current fabric. When the fabric's connection
 * switch is a SanboxChassis, the code waits for two chassis events and then opens the port test
 * dialog for the requested port. If the 20-second timer fires first, or a ForeignSwitch found by
 * IP address is reported, the fabric is dropped and a login dialog asks again. Event callbacks and
 * Swing runnables share the fields user, password, ip, fab, timer and events.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Port diagnostic utility
 */
public class DiagPort extends Thread implements FabricListEventListener, 
		FabricEventListener, ChassisEventListener, ActionListener {

	FabricList		list;
	Fabric			fab;
	
	String			ip;
	String			port;
	String			user;
	String			password;
	/**
	 * Countdown of awaited chassis events; set to 2 for a SanboxChassis connection switch, so the
	 * dialog opens on the second event of type 225 or 269.
	 */
	int				events;
	LoginFabricDialog newFabricDialog;
	JFrame 			frame = new JFrame();
	Timer			timer;
	
	public static void main(String argv[]) {
		// run() is called directly rather than via start(), so the main thread does the setup and
		// then blocks in list.wait().
		new DiagPort().run();
	}
	
	public void actionPerformed(ActionEvent e) {
		// The timer fires only if cancelTimer did not stop it within 20 seconds; with a current
		// fabric the login dialog reopens, and with none the program exits with -1.
		if (e.getSource() == timer) {
			timer.stop();
			timer = null;
			
			// try again to get the user info
			if (fab != null) {
				list.removeFabric(fab);
				fab = null;
				SwingUtilities.invokeLater(new NewFabDialog(frame, list));
			} else {
				System.exit(-1);
			}
		}
	}
	
	public void run() {
		list = FabricList.getInstance();
		list.addEventListener(this);
		
		ip = System.getProperty("ip");
		port = System.getProperty("port");
		user = System.getProperty("username");
		// Missing credentials become empty strings, so addFabric and the dialog fields get
		// non-null values.
		if (user == null)
			user = "";
		password = System.getProperty("password");
		if (password == null)
			password = "";
		
		if (ip != null) {
			try {
				Fabric bfab = list.addFabric(InetAddress.getByName(ip), user, password, null);
				bfab.start();
				
				// if we can't connect to the fabric, cancel and let the user try again.
				timer = new Timer(20000, this);
				// Started after bfab.start(), so the 20-second limit covers connecting and
				// topology discovery.
				timer.start();
			} catch (UnknownHostException e) {
				System.out.println("Bad ip address " + ip);
				SwingUtilities.invokeLater(new NewFabDialog(frame, list));
			}
		} else
			SwingUtilities.invokeLater(new NewFabDialog(frame, list));
		
		// wait for things to happen
		synchronized (list) {
			try {
				list.wait();
			} catch (InterruptedException ex) {}
		}
	}
	
	public void receiveEvent(ChassisEvent ce) {
		switch (ce.getEventType()) {
		case 225:
		case 269:
			events--;
			// Removing the listener at zero stops later chassis events from counting below zero
			// and opening a second dialog.
			if (events == 0) {
				ce.getChassis().removeChassisEventListener(this);
				cancelTimer();
				doDialog((SanboxChassis) ce.getChassis());
			}
			break;

		default:
			break;
		}
	}
	
	public void receiveEvent(FabricEvent evt) {

		switch (evt.getEventType()) {

		// a switch was reported in the fabric topology
		case 2002:
			Chassis sw = (Chassis)evt.getValue();
			Fabric bf = evt.getFabric();
			
			// check the switch is an agent.  If it is then the ip address must be wrong.
			// we should remove the fabric and let the user try again.
			if (sw.getDiscoveredByIpAddress() && sw instanceof ForeignSwitch) {
				
				evt.getFabric().removeEventListener(this);
				list.removeFabric(evt.getFabric());
				cancelTimer();
				SwingUtilities.invokeLater(new NewFabDialog(frame, list));
				return;
			}
			
			// Only the switch the fabric connected through is watched; other switches in the
			// topology are ignored.
			if (bf.getConnectionSwitch() == sw) {
				if (sw instanceof SanboxChassis) {
					// wait a bit for ports and blades to be added
					events = 2;
					sw.addChassisEventListener(this);
				}
			}
			break;
		}
	}
	
	public void cancelTimer() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
	
	public class NewFabDialog implements Runnable
	{
		JFrame frame;
		FabricList list;

		public NewFabDialog(JFrame f, FabricList l) {
			frame = f;
			list = l;
		}

		public void run() {
			// Allows one login dialog at a time; the field is cleared only after a non-cancelled
			// close.
			if (newFabricDialog == null) {
				newFabricDialog = new LoginFabricDialog(frame, list);
				newFabricDialog.setUserNameField(user);
				newFabricDialog.setPasswordField(password);
				newFabricDialog.setIpAddressField(ip);
				newFabricDialog.setModal(true);
				// The dialog is modal, so this call blocks until it closes, and the reads below
				// see the final field values.
				newFabricDialog.setVisible(true);
				if (newFabricDialog.getCancelled()) {
					System.exit(0);
				} else {
					user = newFabricDialog.getUserName();
					password = newFabricDialog.getPassword();
					InetAddress addr = newFabricDialog.getInetAddress();
					// A null address keeps the previous ip value.
					if (addr != null)
						ip = addr.getHostAddress();
					newFabricDialog = null;
				}
			}
		}
	}

	private void doDialog(SanboxChassis sb) {
		SwingUtilities.invokeLater(new DoDialogClass(sb));
	}

	public class DoDialogClass implements Runnable
	{
		SanboxChassis sb;

		public DoDialogClass(SanboxChassis sb) {
			this.sb = sb;
		}

		public void run() {
			Vector ports = new Vector();

			if (port != null) {
				// The port property should be an integer. With no port, a non-integer port,
				// or no such port on the chassis, the dialog gets an empty vector.
				try {
					int index = Integer.parseInt(port);
					FCPort p = sb.getPort(index);
					if (p != null)
						ports.add(p);
				} catch (NumberFormatException e) {
					System.out.println("Bad port " + port);
				}
			}
			AbstractFaceplate.doPortTestDialog(frame, sb, ports, true);
			// Exits once the test dialog returns, which also releases the thread waiting on the
			// list.
			System.exit(0);
		}
	}

	/**
	 * Handles FabricList events.
	 */
	public void receiveEvent(FabricListEvent flEvent) {
		// Event 5001 makes the event's fabric the current one and subscribes to it; event 5002
		// unsubscribes from the event's fabric and clears the current one.
		if (flEvent.getEventType() == 5001) {
			fab = (Fabric) flEvent.getValue();
			fab.addEventListener(this);
		}
		if (flEvent.getEventType() == 5002) {
			fab = (Fabric) flEvent.getValue();
			fab.removeEventListener(this);
			fab = null;
		}
	}

}
