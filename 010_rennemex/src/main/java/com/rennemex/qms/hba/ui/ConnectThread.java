/*
 * Connects to a named host off the event dispatch thread and reports problems to the user in
 * message dialogs. The name "localhost" is first replaced by the machine's own lower-cased host
 * name for the duplicate check, while HostFactory still receives the name as entered. A new host
 * is created only when ConnectionManager does not already list that name. Otherwise the user is
 * warned, with a separate message when the existing entry is a ProtoHost. Each dialog is posted
 * with invokeLater so it is shown on the event dispatch thread.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/* package */
class ConnectThread extends Thread {
    /**
     * Replaced during run by the resolved local name when the given name is the localhost alias;
     * the ProtoHost warning reads it after that change.
     */
    String m_HostNameString = null;

    public ConnectThread(String hostNameString) {
        m_HostNameString = hostNameString;
        setDaemon(true); // don't stop shutdown
    }

    public void run() {
        Host host = null;
        InetAddress localhost = null;
        String fullHostNameString = null;
        String newHostNameString = null;
        // The name as given, kept because HostFactory is called with it even after
        // m_HostNameString has been replaced.
        String saveHostNameString = m_HostNameString;
        try {
            localhost = InetAddress.getByName("");

            // check for localhost conversion
            if (m_HostNameString.equalsIgnoreCase(HBAConstants.getString("localhost"))) {
                try {
                    // getLocalHost can fail when the machine has no network; the alias itself is
                    // then used, so the check below works on it unchanged.
                    fullHostNameString = InetAddress.getLocalHost().getHostName();
                } catch (Exception ex) {
                    Trace.warn("Unable to resolve localhost, cable disconnected...");
                    fullHostNameString = HBAConstants.getString("localhost");
                }

                String delims = HBAConstants.getString("tab_delims");

                StringTokenizer tokenizer = new StringTokenizer(fullHostNameString, delims);

                if (tokenizer.hasMoreTokens()) {
                    // Only the first token is kept, lower-cased, so a local name "Build01" becomes
                    // "build01".
                    newHostNameString = tokenizer.nextToken(delims).toLowerCase();

                    // only use the first token as the host name if it is not numeric
                    try {
                        // If the token parses as an integer, as the leading part of a numeric
                        // address like "10" would, the alias is kept; only a non-numeric token
                        // replaces it.
                        new Integer(newHostNameString);
                    } catch (Exception ex) {
                        m_HostNameString = newHostNameString;
                    }
                }

                Trace.traceAt(Trace.LEVEL_COM, "Change localhost to:  " + m_HostNameString + ".");
            }

            // The duplicate check uses the possibly converted name, so "localhost" and the
            // machine's own name count as the same host.
            if (!ConnectionManager.instance().isHostAlreadyConnected(m_HostNameString)) {
                host = HostFactory.createHost(saveHostNameString);

                // A null result means no host could be created, and the same error dialog as for
                // an exception is shown.
                if (host == null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_Connect_to"), HBAConstants.getString("Connect_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
            } else {
                // A ProtoHost entry gets its own warning naming the host; any other connected
                // entry gets the generic already-connected warning.
                if (ConnectionManager.instance().existsConnectedHost(m_HostNameString) instanceof ProtoHost) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("hba_connect_file_host_msg1") + m_HostNameString + HBAConstants.getString("hba_connect_file_host_msg2"), HBAConstants.getString("hba_connect_file_host_title1") + m_HostNameString + HBAConstants.getString("hba_connect_file_host_title2"), JOptionPane.WARNING_MESSAGE);
                        }
                    });
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("ALREADY_CONNECTED_TO"), HBAConstants.getString("CANNOT_CONNECT_TO"), JOptionPane.WARNING_MESSAGE);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from resolving names, ends the attempt with the connect
            // error dialog.
            ex.printStackTrace();

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Unable_to_Connect_to"), HBAConstants.getString("Connect_Error"), JOptionPane.ERROR_MESSAGE);
                }
            });
        }
    }
}
