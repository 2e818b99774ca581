/*
 * Shows one host's failover paths in a tree table and lets the user pick a LUN's current path. The
 * constructor drops some adapters, builds a FailoverMap from the rest, and turns it into a device
 * → LUN number → port tree under a hidden root. It wraps that tree in a FailoverModel and
 * JTreeTable, then registers this frame with the host, the connection manager, the table and its
 * own controls. A qualifying right-click on a LUN cell stores that LUN and shows a popup; choosing
 * the popup item posts an asynchronous Com request whose result comes back through response().
 * Closing the window, the Close button, a configuration change and this host's disconnect all end
 * in close().
 */
package com.rennemex.qms.hba.ui.failover;

import com.rennemex.QConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.CurrentPathListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.CurrentPath;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.tools.treetable.JTreeTable;
import com.rennemex.util.Trace;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 *  This class displays a dialog containing a JTreeTable.
 */

public class FailoverDialog extends JFrame implements WindowListener, ConfigurationListener, CurrentPathListener, ActionListener, MouseListener, ComResponse, ConnectionListener
{
    /**
     * Built once in the constructor from the filtered adapters; it is never rebuilt, which is why
     * configurationChanged() closes the frame instead.
     */
    private FailoverModel                       m_Model             = null;
    private JTreeTable                          m_Table             = null;
    private Host                                m_Host              = null;
    private JButton                             m_CloseButton       = new JButton(HBAConstants.getString("close_text"));
    private JPopupMenu                          m_Popup             = new JPopupMenu();
    /**
     * The popup's only item; actionPerformed() acts on it only after m_CurrentLun has been set.
     */
    private JMenuItem                           m_SetMenuItem       = new JMenuItem(HBAConstants.getString("set_current"));
    /**
     * Set by mouseReleased() just before the popup is shown and read when the menu item fires; it
     * is never cleared, so it holds the last LUN picked.
     */
    private LUN                                 m_CurrentLun        = null;
    /**
     * Shared connection manager; close() must remove this frame from it.
     */
    private ConnectionManager                   m_Connections       = ConnectionManager.instance();

    
    /**
     ** Constructs the Failover dialog.
     *
     *  @param  host
     *
     */
    public FailoverDialog(Host host)
    {
        // The title is the vendor application name, a dash separator and the host name, so host
        // must be non-null here.
        super(QConstants.getVendorString("HBAAppName") + HBAConstants.getString("Dash_Space") + host.getHostName());

        m_Host = host;

        // factor out bogus adapters
        Adapter[]   adapterList = host.getAdapterList();
        // Starts empty so FailoverMap gets a zero-length array when the host reports no adapters.
        Adapter[]   realAdapterList = new Adapter[ 0 ];
        // IOCTL driver version or QLC driver version is not valid adapter
    
	if (adapterList.length > 0) {
	    // Two passes: the first counts kept adapters so the array has the exact size, and the
	    // second fills it, with j ending equal to iCount.
	    int iCount = 0;
	    int j = 0;
            
	    for(int i = 0; i < adapterList.length; i++)
            {
                // An adapter is kept only when it is neither a QLC driver version nor a Linux
                // IOCTL module version. With 3 adapters and one match, the array has 2 slots. Both
                // loops must use the same test, or the second pass overruns the array or leaves
                // null slots.
                if(!SupportedVersions.isQLCDriverVersion(host, adapterList[ i ]) &&
                !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, adapterList[ i ]))
                    iCount++;
	    }
	    realAdapterList = new Adapter[ iCount ];
	    for(int i = 0; i < adapterList.length; i++)
            {
                if(!SupportedVersions.isQLCDriverVersion(host, adapterList[ i ]) &&
                    !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, adapterList[ i ])) {
                    realAdapterList[ j ] = adapterList[ i ];
                    j++;
		}
	    }
	}

        // get the failover mapping for all adapters in the system
        FailoverMap map = new FailoverMap(realAdapterList);

        // create the failover model
        String[]                deviceNames     = map.getAllDeviceNames();
        FailoverDeviceNode[]    deviceNodes     = new FailoverDeviceNode[deviceNames.length];

        // add each device
        for(int i = 0; i < deviceNodes.length; i++)
        {
            String                  deviceName  = deviceNames[i];
            FailoverDeviceNode      deviceNode  = null;
            // Each LUN number of the device becomes one child of the device node, in the order the
            // map returns them.
            int[]                   lunNumbers  = map.getLunNumbersForDevice(deviceName);
            FailoverLunNode[]       lunNodes    = new FailoverLunNode[lunNumbers.length];

            // add each lun for this device
            for(int j = 0; j < lunNodes.length; j++)
            {
                int                     lunNumber   = lunNumbers[j];
                FailoverLunNode         lunNode     = new FailoverLunNode(HBAConstants.getString("failover_lun_") + Integer.toString(lunNumber));
                // The port list depends only on the device, so every LUN node of a device gets the
                // same ports in the same order.
                String[]                ports       = map.getPortsForDevice(deviceName);
                FailoverPortNode[]      portNodes   = new FailoverPortNode[ports.length];

                // add each port for this device
                for(int k = 0; k < ports.length; k++)
                {
                    // Each port node carries the LUNs the map holds for this device, port and LUN
                    // number.
                    LUN[]                   luns        = map.getLunsForPort(deviceName, ports[k], lunNumber);
                    FailoverPortNode        portNode    = new FailoverPortNode(ports[k], luns);
                    portNodes[k] = portNode;
                }

                lunNode.setChildren(portNodes);

                lunNodes[j] = lunNode;
            }

            deviceNode = new FailoverDeviceNode(HBAConstants.getString("failover_device_") + deviceName);
            deviceNode.setChildren(lunNodes);

            deviceNodes[i] = deviceNode;
        }

        // The root is hidden, and root handles are shown, so devices appear as the top-level rows.
        FailoverNode    root    = FailoverModel.createRoot();
        root.setChildren(deviceNodes);

	// The model receives the host's full adapter list, while the map was built from the filtered
	// list.
	m_Model = new FailoverModel(root, map.getPathCount(), host.getAdapterList());
        m_Table = new JTreeTable(m_Model);
        m_Table.getTree().setRootVisible(false);
        m_Table.getTree().setShowsRootHandles(true);
        m_Table.getTree().setCellRenderer(new FailoverNodeRenderer());
        m_Table.getTableHeader().setReorderingAllowed(false);
        // Cells of class LUN get the path renderer; mouseReleased() uses the same class test to
        // decide whether a click can open the popup.
        m_Table.setDefaultRenderer(LUN.class, new FailoverPathCellRenderer());
        JScrollPane     scrollpane = new JScrollPane(m_Table);
        scrollpane.getViewport().setBackground(m_Table.getBackground());
        // pack() at the end of the constructor uses this preferred size.
        scrollpane.setPreferredSize(new Dimension(500,300));
        JPanel          panel = new JPanel();
        panel.add(m_CloseButton);
        getContentPane().add(scrollpane, "Center");
        getContentPane().add(panel, "South");
        // Closing through the window frame does nothing by itself, so windowClosing() can route
        // through close() and remove the listeners before dispose.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // initialize and add the popup menu to the failover dialog
        m_Popup.add(m_SetMenuItem);

        // expand each LUN node by default
        FailoverNode[]  deviceNodes2 = root.getChildren();
        // Expands every device → LUN path built from the same node objects, so port rows are
        // visible when the dialog first opens.
        for(int i = 0; i < deviceNodes2.length; i++)
        {
            FailoverNode[] lunNodes = deviceNodes2[i].getChildren();
            for(int j = 0; j < lunNodes.length; j++)
            {
                Object[]    objPath = new Object[] { root, deviceNodes2[i], lunNodes[j] };
                TreePath    path    = new TreePath(objPath);
                m_Table.getTree().expandPath(path);
            }
        }

        // close() removes only the host and connection-manager registrations; the others belong to
        // this frame's own components.
        addWindowListener(this);
        m_SetMenuItem.addActionListener(this);
        m_CloseButton.addActionListener(this);
        m_Table.addMouseListener(this);
        m_Host.addConfigurationListener(this);
        m_Host.addCurrentPathListener(this);
        // The first, tree column gets at least 230 pixels and every other column at least 140.
        TableColumnModel tc = m_Table.getColumnModel();
        tc.getColumn(0).setMinWidth(230);
        int count = tc.getColumnCount();
        for (int i= 1; i< count; i++) {
           tc.getColumn(i).setMinWidth(140);
        }
       
        // wait for the host to disconnect
        m_Connections.addConnectionListener(this);
        // Sizes the frame; showing it is left to the caller.
        pack();
    }

    /**
     * @see com.rennemex.qms.hba.ConnectionListener#hostConnected(com.rennemex.qms.hba.Host)
     */
    public void hostConnected(Host host)
    {
	// do nothing on connect
    }

    /**
     * @see com.rennemex.qms.hba.ConnectionListener#hostDisconnected(com.rennemex.qms.hba.Host)
     */
    public void hostDisconnected(Host host)
    {
	// The manager reports disconnects for any host, so only a case-insensitive name match with
	// this dialog's host closes it.
	String s1 = host.getHostName();
	String s2 = m_Host.getHostName();
	if(s1.equalsIgnoreCase(s2))
	    close();
    }

    /**
     ** Close this dialog properly, clean up.
     *
     */
    private void close()
    {
        // Removes the three registrations on shared objects so the host and connection manager
        // stop notifying this frame after it is disposed.
        m_Host.removeConfigurationListener(this);
        m_Host.removeCurrentPathListener(this);
        m_Connections.removeConnectionListener(this);
        dispose();
    }

    /**
     ** Update the current path for the LUN.
     *
     *  @param  lun
     *
     *  @return void
     */
    private void updateCurrentPath(LUN lun)
    {
        // Reads the LUN from m_CurrentLun; the only caller passes that same field.
        Device          dev     = m_CurrentLun.getDevice();
        Adapter         adap    = dev.getAdapter();
        // The request body holds the adapter number, the device's raw node and port names copied
        // in full into the fixed arrays, and the LUN number.
        CurrentPath     path    = new CurrentPath();
            path.iAdapterNumber = adap.getAdapterNumber();
            System.arraycopy(dev.getRawNodeName(), 0, path.acNodeName, 0, dev.getRawNodeName().length);
            System.arraycopy(dev.getRawPortName(), 0, path.acPortName, 0, dev.getRawPortName().length);
            path.iLUN           = m_CurrentLun.getLun();
        // Request code 24 is the one response() handles; this frame is passed as the object that
        // receives the answer.
        Com                 com         = new Com(this, 24, 1, path, 1);
        // Only queues the request; the outcome arrives later through response().
        m_Host.getCOM().postRequest(com);
    }

    /**
     * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
     */
    public void response(Com comResponse)
    {
	int error = comResponse.getErrorCode();
	Object result = comResponse.getOutputObject();
	// A non-zero error or missing output shows one generic error dialog, then logs each cause on
	// its own, so both warnings can appear.
	if (error != 0 || result == null) {
	    JOptionPane.showMessageDialog(this,
		HBAConstants.getString("Configuration_Error"),
		HBAConstants.getString("Configure_Change"),
		JOptionPane.ERROR_MESSAGE);
	    if (error != 0) {
	        Trace.warn("Com request " + comResponse.getRequest() + " Failed with error code: " + " " + error + ".");
	    }
	    if (result == null) {
	        Trace.warn("Com request " + comResponse.getRequest() + " Failed with no data returned.");
	    }
	} else {
	    // Dispatches on the request code that was sent.
	    switch(comResponse.getRequest()) {
	       case 24:
	           { /* case 24 */
		   // Assumes request 24 returns a PStatus. A non-null but bad status shows a dialog and
		   // logs a warning, a null value only logs, and a good status does nothing here.
		   PStatus status = (PStatus)result;
	  	   if (status.value != null) {
		       if(!ComUtil.isGoodStatus(status.value)) {
		           JOptionPane.showMessageDialog(this,
		           HBAConstants.getString("failover_path_change_failed"),
		           HBAConstants.getString("failover_change_path_title"),
		           JOptionPane.ERROR_MESSAGE);
		       Trace.warn("Com request " + comResponse.getRequest() + " Failed.");
	           }
		  } else {
		    Trace.warn("Com request " + comResponse.getRequest() + " Failed with no data returned.");
	          }
	          } /* case 24 */
	          break;

	          default:
		  // Other request codes are only logged.
		  Trace.warn("Unhandled Com Response!");
		  break;
	       }    
	}
    } /* response */
	
    /**
     * @see com.rennemex.qms.hba.CurrentPathListener#currentPathChanged(int, java.lang.String, java.lang.String, int)
     */
    public void currentPathChanged(int adapterNumber, String nodeName, String portName, int lun)
    {
        // Repaints the whole table whatever adapter or LUN changed, so every cell re-reads its
        // value from the model.
        m_Table.repaint();
    }
    /**
     * Current configuration has changed.  Need to close the property window.
     *
     */
    public void configurationChanged()
    {
        // The tree was built once from the old configuration, so the dialog closes instead of
        // showing stale rows.
        close();
    }// configurationChanged
    
    
    /**
    * Invoked when an action occurs.
    * Action events come from the Close button or the
    * set current path menu item (see constructor).
    * 
    *    @param e
    */
    public void actionPerformed(ActionEvent e)
    {
        Object  source  = e.getSource();

        // The null check keeps the menu item from acting before any LUN has been chosen.
        if(source == m_CloseButton)
            close();
        else if(source == m_SetMenuItem && m_CurrentLun != null)
            updateCurrentPath(m_CurrentLun);
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {
        // The popup trigger is a right button alone, plus button 1 with Ctrl on Mac OS X. The
        // check uses equality, so a right-click with an added modifier such as Shift gives
        // BUTTON3_MASK plus SHIFT_MASK and does not match.
        int iModifier = InputEvent.BUTTON3_MASK;
        
        if (System.getProperty("os.name").startsWith("Mac OS X")) {
            iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
        }        
        if ( (e.getModifiers() == iModifier) || (e.getModifiers() == InputEvent.BUTTON3_MASK) ) {
            Point  point  = e.getPoint();
            int column = m_Table.columnAtPoint(point);
            int row = m_Table.rowAtPoint(point);

            // Only cells in columns of class LUN can open the popup.
            if(m_Table.getColumnClass(column) == LUN.class)
            {
                LUN lun = (LUN)m_Table.getValueAt(row, column);
                Adapter adapter = null;
                if (lun != null) {
                    // The adapter is looked up only for a non-null LUN; the condition below tests
                    // lun != null first, so the version check is reached only after this lookup.
                    adapter = lun.getDevice().getAdapter();
                }

                // The popup is offered only for a LUN that is configured, not managed and not
                // already on the current path, and whose adapter's driver is not an old miniport
                // version; otherwise the click is ignored and m_CurrentLun keeps its previous
                // value.
                if(lun != null && !lun.isUnConfigured() && !lun.isManaged() && !lun.hasCurrentPath() && !SupportedVersions.isOldMiniportVersion(adapter.getDeviceDriverVersion()))
                {
                    m_CurrentLun = lun;
                    m_Popup.show(m_Table, point.x, point.y);
                }
            }
        }
    }

    /**
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e)
    {
        // With DO_NOTHING_ON_CLOSE set, this is the only way closing through the window frame
        // disposes the dialog.
        close();
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e)
    {
    }

    /**
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e)
    {
    }

}// class FailoverDialog
