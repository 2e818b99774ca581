package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostListener;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.qms.iscsi.host.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

/**
 * This class displays a connection dialog for selecting a host,
 * whose host list is refreshed whenever a host is found.
 *
 */
public class HBAConnectionDialog
  extends ConnectionDialog
implements HostListener
{
  /**
   * Kept so cancel can unregister this dialog as a host listener.
   */
  private HostBroadcast               m_Broadcast = null;
  private boolean                     m_InitialSelect = false;

  JCheckBox                           m_AutoConnectCheckBox = new JCheckBox();

  private ConnectionManager           m_Connections = 
    ConnectionManager.instance();

  /**
   * HBAConnectionDialog constructor.
   *
   * @param frame the parent frame for the connection dialog
   * @param broadcast the object that notifies
   *        this that a host entity is found.
   */
  public HBAConnectionDialog
    (Frame frame, HostBroadcast broadcast)
  {
    super
      (frame, HBAConstants.getString ("Connect_to_Host"), true);

    m_Broadcast = broadcast;

    // Only cancel removes this listener, so hostFound keeps arriving after connect hides the
    // dialog.
    broadcast.addHostListener (this);

    m_AutoConnectCheckBox.setText
      (HBAConstants.getString ("Enable_Auto_Connect"));
    // The stored auto-connect property is compared with the localized "true", ignoring case.
    boolean autoconnect = Utilities.getProperty
      (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).
      equalsIgnoreCase (HBAConstants.getString ("true"));
    m_AutoConnectCheckBox.setSelected (autoconnect);
    m_AutoConnectCheckBox.addActionListener (new ActionListener ()
      { public void actionPerformed (ActionEvent e)
          {
            m_AutoConnectCheckBox_actionPerformed (e);
          }
      });
    // The checkbox goes at the bottom of the superclass's container panel.
    m_ContainerPanel.add (m_AutoConnectCheckBox, BorderLayout.SOUTH);

    // pack runs after the checkbox is added, so the fixed size includes it.
    pack ();
    setResizable (false);
  }

  void m_AutoConnectCheckBox_actionPerformed (ActionEvent e)
  {
    if (m_AutoConnectCheckBox.isSelected ())
    {
      Utilities.setProperty
        (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
        HBAConstants.getString ("true"));
      // Turning auto-connect on also clears the connection manager's deleted host names.
      m_Connections.clearDeletedHostNames ();
    }
    else
    {
      Utilities.setProperty
        (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY,
        HBAConstants.getString ("false"));
    }
  }

  // Implementation of the HostListener interface
  /**
   * Notify this connection dialog that a host entity
   * is found.  The host list is then rebuilt from the
   * host manager entries.
   *
   * @param hostName the name of the host entity found
   */
  public void hostFound (String hostName)
  {
    // hostFound can be called off the event thread, so the combo box is rebuilt there through
    // invokeLater.
    SwingUtilities.invokeLater (new Runnable ()
    {
      public void run ()
      {
        HostManager hostManager = HostManager.instance ();
        HostEntry[] hosts = hostManager.getEntries ();
        // The typed text is saved before the items are removed and restored after reselection, so
        // the user's typing is not lost.
        Object      saveObj = getEditObj ();
        Object      localObj = HBAConstants.getString ("localhost");

        removeAllItems ();
        enableComboBoxEditing (true);
        if (hosts != null)
        {
          for (int i = 0; i < hosts.length; i++)
          {
            // Hosts already in the list are skipped, so no duplicates appear.
            if (!existsObj (hosts[i].getHost ()))
            {
              addItem (hosts[i].getHost ());
            }
          }
          sort ();
        }
        else
        if (!existsObj (localObj))
        {
          addItem (localObj);
        }
        m_InitialSelect = true;

        // Reselects the last connected host after the rebuild.
        String host = Utilities.getProperty
          (HBAConstants.LAST_CONNECTED_HOST);
        setSelectedItem (host);
        setEditObj (saveObj);

      }
    });
  }

  private void connectToHost ()
  {
    // The selected item must be a String, or the cast fails.
    String hostNameString = (String)getSelectedItem ();
    ConnectThread thread = new ConnectThread (hostNameString);
    // Stored before the thread starts, so the next show preselects this host.
    Utilities.setProperty
      (HBAConstants.LAST_CONNECTED_HOST, hostNameString);
    thread.start ();
    // Hiding is queued on the event thread, while the connection runs on its own thread.
    SwingUtilities.invokeLater (new Runnable ()
    {
      public void run ()
      {
        setVisible (false);
      }
    });
  }

  /**
   * The default action method for the OK button.
   * This starts the connection to the host typed or selected
   * in the connection dialog and hides the dialog.
   * This overrides the connect() in the ConnectionDialog class.
   */
  protected void connect ()
  {
    Trace.traceAt (900, "in ConnectionDialog.connect ()");

    connectToHost ();

    Trace.traceAt (900, "out ConnectionDialog.connect ()");
    return;
  }

  /**
   * The default action method for show.
   * This will show the connection dialog for the user
   * to type or select a host for the connection dialog.
   * This overrides the show() in the ConnectionDialog class.
   *
   */
  public void show ()
  {
    HostManager hostManager = HostManager.instance ();

    boolean autoconnect = Utilities.getProperty
      (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).
      equalsIgnoreCase (HBAConstants.getString ("true"));
    m_AutoConnectCheckBox.setSelected (autoconnect);
    removeAllItems ();
    // localhost is added to the host manager before reading its entries, so it appears among them.
    hostManager.addEntry (HBAConstants.getString ("localhost"));
    enableComboBoxEditing (true);
    HostEntry[] hosts = hostManager.getEntries ();
    if (hosts != null)
    {
      for (int i = 0; i < hosts.length; i++)
      {
        addItem (hosts[i].getHost ());
      }
      sort ();
    }
    else
    {
      addItem (HBAConstants.getString ("localhost"));
    }
      
    String host = Utilities.getProperty
      (HBAConstants.LAST_CONNECTED_HOST);
    setSelectedItem (host);
    // The list is filled before the superclass shows the modal dialog.
    super.show ();
  }

  /**
   * Removes all items of the combo box and removes all entries
   * from the host manager, except for localhost.
   * This overrides clear() in the ConnectionDialog class.
   *
   */
  protected void clear ()
  {
    HostManager hostManager = HostManager.instance ();

    // Empties the host manager, then adds localhost back, so it is the only entry left.
    hostManager.truncate ();
    removeAllItems ();
    Object localObj = HBAConstants.getString ("localhost");
    hostManager.addEntry (localObj.toString ());

    HostEntry[] hosts = hostManager.getEntries ();
    if (hosts != null)
    {
      for (int i = 0; i < hosts.length; i++)
      {
        addItem (hosts[i].getHost ());
      }
      sort ();
    }
    else
    {
      addItem (localObj);
    }
    setEditObj (localObj);
    setSelectedItem (localObj);
  }

  /**
   * The default action method for the cancel button.
   * This stops listening for hosts and hides the dialog.
   * This overrides the cancel() in the ConnectionDialog class.
   *
   */
  protected void cancel ()
  {
    // Unregisters so that later host discoveries no longer rebuild this dialog's list.
    m_Broadcast.removeHostListener(this);

    setVisible (false);
  }
} // end HBAConnectionDialog
