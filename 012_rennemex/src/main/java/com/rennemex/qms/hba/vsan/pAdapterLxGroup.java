/*
 * Draws one adapter of the virtual topology as a JLoox group made of an image, a single small port
 * rectangle and a caption, in that child order. getPortCompIndex and setLocalHBAName rely on that
 * order. init also resolves a SANsurfer.exe path under LaunchTreeControl.HBApathValue and keeps it
 * only if the file exists. A right click builds a popup with vSAN create (when a property allows
 * it), vPort create, one delete entry per vPort found in the topology and, when launching is
 * enabled, the edit-launch action; a non-empty path chosen in that action replaces originalPath.
 */
package com.rennemex.qms.hba.vsan;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.launch.EditLaunchAction;
import com.rennemex.qms.launch.LaunchTreeControl;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Adapter component of the virtual topology, with a popup menu for
 * vSAN, vPort and launch actions.
 */
public class pAdapterLxGroup extends LxAbstractGroup
{

    Host m_Host;
    private Adapter m_Adapter;
    EditLaunchAction edtLnchActn = null;
    vSANCreateAction createvSANActn = null;
    vPortCreateAction createvPortActn = null;
    final String HBAManagerFileName = "SANsurfer.exe";

    /**
     * Captured when the object is built; init then appends the executable name to it.
     */
    String defaultPath = LaunchTreeControl.HBApathValue;
    String originalPath = null ;

    //to enable/disable user launch feature
    boolean m_bIsLaunchEnabled = true;
    /**
     * Top of the group, recorded as the base from which port rectangles are placed.
     */
    double adapterPortLocYBase ;


    VirtualTopology m_VirtualTopology = null;

    /**
     * Constructor: using the host, adapter<br>
     * overloaded constructor
     * 
     * @param host <code>Host</code> object
     * @param locX <code>double</code>
     * @param locY <code>double</code>
     * @param adapter <code>Adapter</code>
     * @param bLaunch <code>boolean</code>
     */
    public pAdapterLxGroup(VirtualTopology virtualTopology, Host host, double locX, double locY, Adapter adapter, boolean bLaunch) {
    	// Read only when the popup is built, where it decides whether the edit-launch action is
    	// offered.
    	m_bIsLaunchEnabled = bLaunch;
    	m_VirtualTopology = virtualTopology;
    	init(host, locX, locY, adapter);
    }


    /**
     * Constructor: using the host, adapter<br>
     * overloaded constructor
     * 
     * @param host <code>Host</code> object
     * @param locX <code>double</code>
     * @param locY <code>double</code>
     * @param adapter <code>Adapter</code>
     */
    public pAdapterLxGroup(VirtualTopology virtualTopology, Host host, double locX, double locY, Adapter adapter)
    {
    	// This constructor leaves m_bIsLaunchEnabled at its default of true.
    	m_VirtualTopology = virtualTopology;
    	init(host, locX, locY, adapter);
    } // constructor()

  /**
   *       Initialization method
   */
    public void init(Host host, double locX, double locY, Adapter adapter)
    {

      m_Host = host;
      m_Adapter = adapter;
      Adapter realAdapter = null;
      m_Host.getRealAdapterList();
      boolean bFound = false;

      realAdapter = m_Adapter;

      if (defaultPath != null) {
    			// Adds a backslash only when needed: both "C:\\HBA" and "C:\\HBA\\" become
    			// "C:\\HBA\\SANsurfer.exe"; if that file does not exist, the path becomes null.
    			defaultPath = defaultPath + ((defaultPath.endsWith("\\"))?"SANsurfer.exe":"\\SANsurfer.exe");
       			File testFile = new File(defaultPath);
       			if (!testFile.exists())
    				defaultPath = null ;
      }
      originalPath = defaultPath ;

      // adapter image
      LxImage adapterImage = new LxImage(((ImageIcon)SkinConstants.TOPO_ADAPTER_ICON).getImage());
      adapterImage.setLocation(locX, locY);
      // The image is added first, so it is child index 0 of the group.
      add(adapterImage);

      // adapter port
      adapterPortLocYBase = locY;
      int adapterPortNum = 1;
      double adapterPortLocX = locX + 5;
      double adapterPortLocY = locY + 20;
      // A single port; further ports would be stacked 6 units apart below locY + 20, leaving a
      // 1-unit gap between 5x5 squares.
      for (int i = 0; i < adapterPortNum; i ++) {

          LxRectangle adapterPort = new LxRectangle();
          adapterPort.setSize(5, 5);
          adapterPort.setPaint(Color.gray);
          adapterPort.setName(adapter.getAdapterNameString());
          adapterPort.setLocation(adapterPortLocX, adapterPortLocY);
          // The port rectangle is child index 1 and carries the adapter name.
          add(adapterPort);
          adapterPortLocY += 6;
      }

      // adapter type
      LxText adapterTypeText = new LxText();
      // With no serial number, the caption shows the hardware type and adapter name; otherwise it
      // shows the hardware type and "(ID:serial)".
      if (adapter.getSerialNumber().equals("")) {
          adapterTypeText.setText(adapter.getHardwareType() + " (" + adapter.getAdapterNameString() + ")");
      }else {
          if (bFound) {
	adapterTypeText.setText(realAdapter.getHardwareType() + " (ID:" + realAdapter.getSerialNumber() + ")");
          }else {
	adapterTypeText.setText(adapter.getHardwareType() + " (ID:" + adapter.getSerialNumber() + ")");
          }
      }
      // The caption is child index 2, which setLocalHBAName reads back by that index.
      adapterTypeText.setLocation(locX, locY + 57);
      adapterTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
      add(adapterTypeText);

      setName(adapter.getAdapterNameString());
      // Group handles are hidden so the group shows no handles.
      LxHandle[] groupHandles = getHandles();
      for (int index = 0; index < groupHandles.length; index++)
        groupHandles[index].setVisible(false);

      // Only right clicks are handled; each one rebuilds the popup for the clicked component.
      this.addMouseListener(new MouseAdapter() {

              public void mouseClicked(MouseEvent e) {

                 if (SwingUtilities.isRightMouseButton(e))
                   {
                     LxComponent comp = (LxComponent)e.getSource();
                     handlePopup(comp,e.getX(), e.getY());
                    }

             }

    });
  } // init()

    /**
     * With the port count fixed at 1, the else branch always runs and returns 1, the child index
     * of the port rectangle.
     */
    public int  getPortCompIndex( String attachedWWPName )
    {
        int portCompIndex = 1;

        int numberOfAdapterPort = 1 ;

        if (numberOfAdapterPort !=1) {

            int portCompIndexInAdapterGroup = 1 ;

            LxComponent port =  this.getComponent(portCompIndexInAdapterGroup);
            String portWWPName = port.getName();

            if(portWWPName.equalsIgnoreCase(attachedWWPName)) {
                portCompIndex = 1 ;
            }

            for (int i=2; i <= numberOfAdapterPort; i++) {
                portCompIndexInAdapterGroup = numberOfAdapterPort + 1;
                 port =  this.getComponent(portCompIndexInAdapterGroup);
                 portWWPName = port.getName();
                 if(portWWPName.equalsIgnoreCase(attachedWWPName)) {
                    portCompIndex = portCompIndexInAdapterGroup ;
                 }

            }

       }else {
             portCompIndex = 1 ;

       }/* else */

        return portCompIndex ;

    }

/**
 * Compares the name case-insensitively with the adapter's port name; m_Adapter must be a
 * FibreAdapter or the cast throws.
 */
public boolean isPortExist( String attachedWWPName ) {
        	int numberOfAdapter = 1 ;
	if (attachedWWPName.equalsIgnoreCase(((FibreAdapter)m_Adapter).getPortName()))
       	            	return true;
       	  	return false;

}

  public void handlePopup(LxComponent comp,int iX,int iY)
    {

        // The listener passes the event source, which is this group, so its adapter is the one
        // shown here.
        Adapter adapter = (Adapter)((pAdapterLxGroup)comp).getObject();
        int numberOfPort = 1 ;
        JPopupMenu popup  = new JPopupMenu();


              // The create actions are built once on the first popup and reused afterwards.
              if (createvSANActn ==null)
              createvSANActn = new vSANCreateAction(m_VirtualTopology, this.m_Host, adapter,this);

                // The vSAN item appears only when the property equals "true", ignoring case.
                if(Utilities.getProperty(
                   HBAConstants.getString("node_config_vsan_enabled"))
                   .equalsIgnoreCase("true")) {
		popup.add(createvSANActn);

                }

             if (createvPortActn == null)
                                createvPortActn = new vPortCreateAction(m_VirtualTopology,this.m_Host, adapter,this);
                                popup.add(createvPortActn);
            // each of the adapter's virtual ports is deleted from here
            for (int i = 0; i < vPortSetWWNDialog.MAX_VPORT; i++)
                if (m_VirtualTopology.findvPort(i) != null)
                    popup.add(new vPortDeleteAction(m_VirtualTopology, m_Host, adapter, m_VirtualTopology.findvPort(i), this)).setText("Delete vPort " + i);

            // Created even when launching is disabled, because its path is read below either way.
            if(edtLnchActn == null) {

                    edtLnchActn = new EditLaunchAction();
                    edtLnchActn.setComponent(adapter);

            }

            if (this.m_bIsLaunchEnabled)
                popup.add(edtLnchActn);

            // A non-empty path chosen in the launch action overrides the path resolved in init.
            if(!edtLnchActn.getAbsolutePathFileName().equals(""))
                originalPath = edtLnchActn.getAbsolutePathFileName();

          comp.setPopupMenu(popup);

     }

    /**
     * @return Adapter object
     */
    public Object getObject()
    {
      // The adapter this group was built for; handlePopup reads it back through this method.
      return m_Adapter;
    }


    public void setLocalHBAName(String adapterSerialNumber, String adapterHardwareType)
    {
        // Rewrites the caption at child index 2 in the "(ID:serial)" form from m_Adapter's
        // hardware type and serial number.
        LxText adapterImageGroupText = (LxText)this.getComponent(2);
	adapterImageGroupText.setText(m_Adapter.getHardwareType() + " (ID:" + m_Adapter.getSerialNumber() + ")");
    }

}
