/*
 * Runs one connection attempt to a named host off the calling thread and reports every outcome
 * through dialogs queued by IscsiTreeControl. The local-host keyword is first replaced by the
 * machine's own short name. iConnectionManager is then checked so that an already connected host
 * is refused with a warning instead of being created twice. Otherwise iHostFactory creates the
 * host, and when that fails for a dotted name a second attempt uses only the first token. Any
 * exception on the way ends in one generic connect-error dialog.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Holds the dialog that parents most result dialogs and the name to connect to, which run may
 * overwrite before the duplicate check and the connect attempts.
 */
class ConnectThread extends Thread{

    JDialog     m_Dialog       = null;
    String      m_HostNameString   = null;

    /**
     * Set only when the local-host keyword was given, and passed unchanged to both createHost
     * calls.
     */
    boolean     m_localConnectMode = false;

    public ConnectThread( JDialog dialog, String hostNameString ){
        super();
        m_Dialog         = dialog;
        m_HostNameString = hostNameString;

        // As a daemon, this thread does not keep the JVM alive while a connection attempt is still
        // blocked.
        setDaemon(true);
	}

    public void run(){

        FullHost host = null;
        InetAddress m_realHost = null;
        try{

            m_realHost = InetAddress.getByName("");

            // Variable Declaration
            String  fullHostNameString = null;
            String  delims             = null;
            StringTokenizer tokenizer  = null;

            // Check for Host Name
            if (m_HostNameString.equalsIgnoreCase(IscsiConnectionDialog.LOCAL_HOST_STRING) ){
                // connecting to the local machine
                m_localConnectMode = true;

                try{
                    // If the lookup throws, the failure is traced and tokenizer stays null, so the
                    // keyword is kept as the host name.
                    fullHostNameString  = InetAddress.getLocalHost().getHostName();
                    delims              = IscsiConnectionDialog.TAB_DELIMS_STRING;
                    tokenizer           = new StringTokenizer( fullHostNameString, delims );
                }
                catch ( Exception ex2 ) {
                    Trace.traceAt( Trace.LEVEL_WARN, "Exception getting Local Hostname: " + m_HostNameString );
                    ex2.printStackTrace();
                }
                // Only the first token counts: if it parses as an integer, e.g. "192" from a
                // numeric address, the name stays the local-host keyword, otherwise the
                // lower-cased token replaces it.
                if( tokenizer != null && tokenizer.hasMoreTokens() ){
                    String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();
                    //This is for supporting IP Address to connect
                    try {
                        // The Integer is built only as a test; the exception it throws for
                        // non-numeric text is what selects the rename.
                        new Integer( newHostNameString );
                    } catch ( Exception ex ) {
                        m_HostNameString = newHostNameString;
                    }
                }
                Trace.traceAt( Trace.LEVEL_COM, "Change localhost to:  " + m_HostNameString + "." );
            }

            //first make sure it doesn't already exist in iConnectionManager
            if ( ! iConnectionManager.instance().isHostAlreadyConnected(m_HostNameString) ) {
                String errorMessage = "";
                host = iHostFactory.createHost(m_HostNameString, m_localConnectMode);
                // The error message is read right after each createHost call so that it always
                // belongs to the latest attempt.
                errorMessage = iHostFactory.getConnectErrorMessage();

                // Connect with FQDN name didn't work. Try the shorter, compound name.
                if( host == null && m_HostNameString.indexOf(".") >= 0  ){
                    delims     = IscsiConnectionDialog.TAB_DELIMS_STRING;
                    tokenizer  = new StringTokenizer( m_HostNameString, delims );
                    if( tokenizer.hasMoreTokens() ){
                        String newHostNameString = tokenizer.nextToken( delims ).toLowerCase();
                        //This is for supporting IP Address to connect
                        boolean isPartIPAddr = true;
                        try {
                            Integer.parseInt( newHostNameString );
                        } catch ( Exception numExc ) {
                            isPartIPAddr = false;
                        }

                        // A numeric first token means the name is an IP address, so its first part
                        // is not tried as a host name.
                        if( isPartIPAddr == false ){ //can only connect if not...
                            // Attempt to connect to data host using compound short name
                            Trace.warn("Now Attempting to Connect with Short DNS name \"" + newHostNameString + "\"");
                            host = iHostFactory.createHost( newHostNameString, m_localConnectMode );
                            errorMessage = iHostFactory.getConnectErrorMessage();
                        }

                    }

                }
                // Failure to connect?
                if (host == null) {
                    // A blank message throws, which the outer catch turns into the generic
                    // unable-to-connect dialog; a non-blank factory message is shown as is,
                    // parented to the main window rather than the connection dialog.
                    if ( errorMessage.trim().length() <= 0 ) {
                        throw new Exception( iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.could_not_connect_to") );
                    }
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                        IscsiTreeControl.instance().getMainWindow(),
                        errorMessage,
                        iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.connect_error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                // An existing host of type iProtoHost gets a warning built around the host name;
                // any other connected host gets the plain already-connected warning.
                if( iConnectionManager.instance().existsConnectedHost( m_HostNameString ) instanceof iProtoHost ) {
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                        m_Dialog,
                        iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.hba_connect_file_host_msg1") + m_HostNameString + iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.hba_connect_file_host_msg2"),
                        iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.hba_connect_file_host_title1") + m_HostNameString + iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.hba_connect_file_host_title2"),
                        JOptionPane.WARNING_MESSAGE);
                }
                else {
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                        m_Dialog,
                        iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.already_connected_to"),
                        iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.cannot_connect_to"),
                        JOptionPane.WARNING_MESSAGE);
                }
            }
		}
		catch ( Exception ex ) {
			// Catches failures from the address lookups, the factory and the exception thrown
			// above, all shown with the same message.
			ex.printStackTrace();
            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                m_Dialog,
                iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.unable_to_connect_to") ,
                iSCSIConstants.getMsgString("iscsi.iscsiconnectiondialog.connect_error"),
                JOptionPane.ERROR_MESSAGE);
		}
    }
}
