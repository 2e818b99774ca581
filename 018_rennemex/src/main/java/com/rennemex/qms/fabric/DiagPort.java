package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.util.CertificateChecker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

	/**
	 *
	 *  A test application that allows users to see the same "Port Test"
	 *  dialog that is presented by qmsFabric.
	 *
	 *  User has the include the following params on the command line:-
	 *  e.g. java DiagPort -Dip=<address> -Dport=0 -Dusername=admin -Dpassword=password
	 *
	 *  When the list has been cleared you have a chance to leave that screen
	 *  and start a new session....
	 */

	public class DiagPort extends Thread
	implements FabricListEventListener, FabricEventListener, ChassisEventListener ,ActionListener {

		FabricList list;
		Fabric fab;
		String ip;
		String port;
		String user;
		String password;

		int events;

		LoginFabricDialog newFabricDialog;
		JFrame frame = new JFrame();

		/** Our timer to wait for elements of our fabric to arrive */
		Timer timer;

		/** Certificate checker handed to the login dialog */
		CertChecker certChecker = CertChecker.getInstance(frame);;


		public static void main(String argv[]) {
			new DiagPort().run();
		}

		/**
		 * Fires once, 20 seconds after the fabric is added, unless cancelTimer ran first. With a
		 * fabric present, that fabric is dropped and the login dialog is shown again; with none,
		 * the process exits with -1.
		 */
		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == timer) {
				timer.stop();
				timer = null;
				if (fab != null) {
					// try again.
					list.removeFabric(fab);
					fab = null;
					SwingUtilities.invokeLater(new NewFabDialog(frame, list,certChecker));
				} else
					System.exit(-1);
			}
		}

		/**
		 * Reads the ip, port, username and password system properties; a missing username or
		 * password becomes an empty string. The thread then waits on the list until notified, and
		 * the process normally ends through System.exit in the dialog runnables.
		 */
		public void run() {
			list = FabricList.getInstance();
			list.addEventListener(this);
			ip = System.getProperty("ip");
			port = System.getProperty("port");
			user = System.getProperty("username");
			if (user == null)
				user = "";
			password = System.getProperty("password");
			if (password == null)
				password = "";
			if (ip != null) {
				try {
					// Every address the host name resolves to is passed in, and the returned
					// object is started before the 20-second timer begins.
					list.addFabric(Arrays.asList(InetAddress.getAllByName(ip)), user, password, null).start();
					timer = new Timer(20000, this);
					timer.start();
				} catch (UnknownHostException uex) {
					System.out.println("Bad ip address "+ip);
					// An unresolvable ip falls back to the login dialog instead of exiting.
					SwingUtilities.invokeLater(new NewFabDialog(frame, list,certChecker));
				}
			} else {
				SwingUtilities.invokeLater(new NewFabDialog(frame, list,certChecker));
			}
			// block here until the list is notified
			synchronized (list) {
				try {
					list.wait();
				} catch (InterruptedException ie) {}
			}
			return;
		}

		public void receiveEvent(ChassisEvent ev) {
			switch(ev.getEventType()) {
			case 225:
			case 269:
				// events is set to 2 when the connection switch is seen, so two of these events
				// must arrive before the dialog opens.
				events--;
				if (events == 0) {
					// The listener is removed and the timer cancelled first, so no later event or
					// timer retry acts on a switch whose dialog is already scheduled.
					ev.getChassis().removeChassisEventListener(this);
					cancelTimer();
					 doDialog((Sanbox2)ev.getChassis());
				}
				break;
		}
		}

		public void receiveEvent(FabricEvent ev) {
			switch(ev.getEventType()) {
			case 2002:
				Chassis c = (Chassis)ev.getValue();
				Fabric f = ev.getFabric();
				// If we loaded by IP, and sanbox2 is not
				// detectable we want to say sorry...
				// we are not interested anyway
				if (c.getDiscoveredByIpAddress() && c instanceof ForeignSwitch) {
					ev.getFabric().removeEventListener(this);
					list.removeFabric(ev.getFabric());
					cancelTimer();
					SwingUtilities.invokeLater(new NewFabDialog(frame, list,certChecker));
					return;
				}
				// is it the Sanbox2
				if (f.getConnectionSwitch() == c && c instanceof Sanbox2) {
					events = 2;
					c.addChassisEventListener(this);
			      }
					break;
			}
		}


		/********************* NewFabDialog ************************/

		/** Runnable that shows a modal login dialog to get a management address.
		 *  This is called on the UI thread.
		 */
		public class NewFabDialog implements Runnable {

			JFrame frame;
			FabricList list;
			CertificateChecker certChecker;

			public NewFabDialog(JFrame frame, FabricList list, CertificateChecker certChecker) {
				this.frame = frame;
				this.list = list;
				this.certChecker = certChecker;
			}

			public void run() {

				// A run while the dialog is open finds newFabricDialog set and does nothing.
				if (newFabricDialog == null) {
					newFabricDialog = new LoginFabricDialog(frame, list,certChecker);
					newFabricDialog.setUserNameField(user);
					newFabricDialog.setPasswordField(password);
					newFabricDialog.setIpAddressField(ip);
					newFabricDialog.setModal(true);
					newFabricDialog.setVisible(true);

					// Cancel exits with 0; otherwise the entered user, password and first address
					// are written back to the outer fields.
					if(newFabricDialog.getCancelled() )
					{
						System.exit(0);
					} else {
						user = newFabricDialog.getUserName();
						password = newFabricDialog.getPassword();

						InetAddress inetAddress = (InetAddress)newFabricDialog.getInetAddressList().get (0);
						if (inetAddress != null) {
							ip = inetAddress.getHostAddress();
						}
						newFabricDialog = null;
					}
				}
		}
	}

	private void doDialog(Sanbox2 sb) {
		SwingUtilities.invokeLater(new DoDialogClass(sb));
	}


	public class DoDialogClass implements Runnable {

		Sanbox2 sb;

		public DoDialogClass(Sanbox2 sb) {
			this.sb = sb;
		}

		public void run() {
			Vector v = new Vector();
			// With no port property, a non-numeric one, or a port number the switch does not
			// return, the vector stays empty.
			if (port != null) {
				try {
					int i_port = Integer.parseInt(port);
					FCPort s2port = sb.getPort(i_port);
					if (s2port != null) {
						v.add(s2port);
					}
				} catch (NumberFormatException e) {
					System.out.println("Bad port "+port);
				}
			}

			// The process exits with 0 as soon as doPortTestDialog returns.
			AbstractFaceplate.doPortTestDialog(frame, sb, v, true);
			System.exit(0);
		}
	}


	/** Tracks the fabric as it is added to or cleared from the list */
	public void receiveEvent(FabricListEvent fev) {
		// Event 5001 stores the fabric and listens to it. Event 5002 stops listening and clears
		// fab, so a later timer expiry exits instead of retrying.
		if (fev.getEventType() == 5001) {
			fab = (Fabric)fev.getValue();
			fab.addEventListener(this);
		}
                   if (fev.getEventType() == 5002) {
                            fab = (Fabric)fev.getValue();
                            fab.removeEventListener(this);
                            fab = null;
                   }
	}

	/**
	 * Does nothing when no timer is pending, so it can be called from any of the event paths.
	 */
	public void cancelTimer() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
}
