/*
 * Connects to a named bridge on a background daemon thread, so the user interface does not wait on
 * network lookups. When the name matches the configured "localhost" string, the real local host
 * name is looked up and its first segment is used for the duplicate check. If the bridge is
 * already connected, creation is skipped. Every error or warning dialog is posted to the Swing
 * event thread through invokeLater.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeFactory;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * As a daemon thread, it does not keep the JVM running if the application exits while a connection
 * attempt is still in progress.
 */
class ConnectThread extends Thread {

  String m_BridgeNameString = null;

  public ConnectThread(String bridgeNameString) {
      m_BridgeNameString = bridgeNameString;

      // Mark the thread as a daemon.
      this.setDaemon(true);
  }

  public void run() {
      Bridge bridge = null;
      InetAddress localhost = null;
      // The name exactly as the caller gave it is kept here, and it is the one passed to
      // BridgeFactory.createBridge. The rewritten name is used only for the already-connected
      // check.
      String saveHostNameString = m_BridgeNameString;

      try {
          localhost = InetAddress.getByName("");
          // Replace "localhost" with the local host name.
          if( m_BridgeNameString.equalsIgnoreCase(BridgeConstants.getString("localhost")) ) {
          String fullBridgeNameString = null;
          try {
              fullBridgeNameString = InetAddress.getLocalHost().getHostName();
          } catch (Exception ex){
              Trace.warn("Unable to resolve localhost, cable disconnected...");
              fullBridgeNameString = BridgeConstants.getString("localhost");
          }
          String delims = BridgeConstants.getString("tab_delims");
          StringTokenizer tokenizer = new StringTokenizer(fullBridgeNameString,delims);
          if( tokenizer.hasMoreTokens() ) {
            // Example: with delimiters that include '.', a host name of "Host1.example.org" gives
            // "host1". Tokenising uses the delimiters from the "tab_delims" resource, and the
            // first segment is lower-cased.
            String newBridgeNameString = tokenizer.nextToken(delims).toLowerCase();         /* Get the first segment */

            /* If the first segment is a number, then use the entire string as the host name. */
            try {
              // If the first segment parses as an integer, the catch is never reached and
              // m_BridgeNameString keeps its original value. Only a non-numeric segment replaces
              // it.
              new Integer(newBridgeNameString);
            } catch (Exception ex) {
              m_BridgeNameString = newBridgeNameString;
            }
          }
          Trace.traceAt(Trace.LEVEL_COM, "Change localhost to:  " + m_BridgeNameString + ".");
        }

          if(!BridgeConnectionManager.instance().isBridgeAlreadyConnected(m_BridgeNameString)){
            bridge = BridgeFactory.createBridge(saveHostNameString);

            // A null bridge from the factory is treated as a failed connection and reported with
            // the same error dialog as an exception.
            if( bridge == null ) {
              SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(),
                                                BridgeConstants.getString("Unable_to_Connect_to"),
                                                BridgeConstants.getString("Connect_Error"),
                                                JOptionPane.ERROR_MESSAGE);
                }
              });
            }
        } else {
          //Need to pop up an error if already connected to the selected bridge
       SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                  JOptionPane.showMessageDialog(MainFrame.instance(),
                                                BridgeConstants.getString("ALREADY_CONNECTED_TO"),
                                                BridgeConstants.getString("CANNOT_CONNECT_TO"),
                                                JOptionPane.WARNING_MESSAGE);
                }
          });
        }
      } catch (Exception ex) {
          ex.printStackTrace();
          SwingUtilities.invokeLater( new Runnable() {
                  public void run() {
                      JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    BridgeConstants.getString("Unable_to_Connect_to"),
                                                    BridgeConstants.getString("Connect_Error"),
                                                    JOptionPane.ERROR_MESSAGE);
                  }
          });
      }
  }
}
