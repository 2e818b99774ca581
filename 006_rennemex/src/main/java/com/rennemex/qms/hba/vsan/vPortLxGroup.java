package com.rennemex.qms.hba.vsan;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.launch.EditLaunchAction;
import com.rennemex.qms.launch.InfoAction;
import com.rennemex.qms.launch.LaunchTreeControl;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Topology group drawn for a vPort's adapter: an icon, one port rectangle and a type label.
 * Double-click can launch the SANsurfer application, and right-click shows the launch-edit menu.
 */
public class vPortLxGroup
    extends LxAbstractGroup
{
    Host                m_Host;
    private Adapter     m_Adapter;
    private vPort       m_vPort;

    EditLaunchAction edtLnchActn = null;
    InfoAction       infoActn = null;
    final String     HBAManagerFileName = "SANsurfer.exe";
    String           defaultPath = LaunchTreeControl.HBApathValue;
    String           originalPath = null;

    // to control whether to show "Launch application" or not
    boolean          m_bIsLaunchEnabled = true;

    /**
     * this is used in calculating the y location of an Adapter's
     * port group object.
     */
    double          adapterPortLocYBase;

    public vPortLxGroup(Host host,
                       double offsetX,
                       double offsetY,
                       vPort vport,
                       Adapter adapter,
                       boolean bLaunch)
    {
       // initial true/false for whether to show "Launch application"
       m_bIsLaunchEnabled = bLaunch;

       // The launch flag is set before init(). The other constructor leaves it true.
       init(host, offsetX, offsetY, vport, adapter);
    }
    public vPortLxGroup(Host host,
                       double offsetX,
                       double offsetY,
                       vPort vport,
                       Adapter adapter) {

       // true: default to show "Launch application"
       init(host, offsetX, offsetY, vport, adapter);
    }

    /**
     * initialization
     */
    public void init(Host host,
           double offsetX,
           double offsetY,
           vPort vport,
           Adapter adapter)
    {
 
       m_Host = host;
       m_Adapter = adapter;
       m_vPort = vport;
       Adapter realAdapter = null;
       m_Host.getRealAdapterList();
       boolean bFound = false;
       realAdapter = m_Adapter;

       // default path
       if (defaultPath != null) {
          // The file name is appended with a backslash only if one is not already there. Example:
          // "C:\Apps" and "C:\Apps\" both become "C:\Apps\SANsurfer.exe".
          defaultPath = defaultPath + ((defaultPath.endsWith("\\"))?HBAManagerFileName:"\\"+HBAManagerFileName);
          File file = new File(defaultPath);
          if (file.exists() == false) {
             // With no file on disk, originalPath is null below. A double-click then warns unless
             // the edit-launch action supplies a path.
             defaultPath = null;
          } 
       }
       originalPath = defaultPath;        

       // Load the icons.
       LxImage adapterImage = new LxImage(((ImageIcon)SkinConstants.TOPO_ADAPTER_ICON).getImage());
       adapterImage.setLocation(offsetX, offsetY);
       // Components are added in a fixed order: icon, port rectangle, type text. setLocalHBAName()
       // reads component 2 as the LxText, and getPortCompIndex() treats 1 as the port.
       add(adapterImage);

       //
       // add adapter ports
       //

       // set port # to be 1 
       int adapterPortNum = 1;
       // Each port is drawn as a 5x5 box at offsetX+5, offsetY+20. Every further port would sit 6
       // lower.
       adapterPortLocYBase = offsetY;
       double adapterPortLocX = offsetX + 5;
       double adapterPortLocY = offsetY + 20;
       for (int i = 0; i < adapterPortNum; i++) {

          LxRectangle adapterPort = new LxRectangle();
          adapterPort.setSize(5,5);
          adapterPort.setPaint(Color.gray);
          adapterPort.setName(adapter.getAdapterNameString());
          adapterPort.setLocation(adapterPortLocX, adapterPortLocY);
          add(adapterPort);

          // set position to draw the next adapter port
          adapterPortLocY += 6;
       }

       // add adapter type text; if real adapter found
       //
       LxText adapterTypeText = new LxText();
       // An empty serial number shows the adapter name instead of an ID. getSerialNumber() must
       // not return null here.
       if (adapter.getSerialNumber().equals("")) {
          adapterTypeText.setText(adapter.getHardwareType()+" ("+adapter.getAdapterNameString()+")");

       } else {
          if (bFound) {
             adapterTypeText.setText(realAdapter.getHardwareType()+" (ID:"+realAdapter.getSerialNumber()+")");
          } else {
             adapterTypeText.setText(adapter.getHardwareType()+" (ID:"+adapter.getSerialNumber()+")");
          }
       }      
       // The label sits 57 units below the top of the icon.
       adapterTypeText.setLocation(offsetX, offsetY+57);
       adapterTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
       add(adapterTypeText);

       // Set the group name to be the Adapter name.
       setName(adapter.getAdapterNameString());

       // Hide the group's handles.
       LxHandle[] groupHandles = this.getHandles();
       for (int index = 0; index < groupHandles.length; index++) {
           groupHandles[index].setVisible(false);
       }

       // Add Popup Menu support
       // Add the LxCallback for Mouse PopUp handling and mouse press/release for transparency.
       addMouseListener(new LxMouseAdapter() {
           public void mouseDoubleClicked(LxMouseEvent e) {
              boolean isWarningDisplayed = false;

                  // A double-click does nothing while launching is disabled.
                  if (m_bIsLaunchEnabled) { // only when showed "Launch application"

                     if (edtLnchActn != null) {
                        // edtLnchActn exists only after the popup has opened once. Until then, the
                        // path worked out in init() is used.
                        originalPath = edtLnchActn.getAbsolutePathFileName();

                        // need to show warning for double click
                        if (originalPath.equals("")) {
                           JOptionPane.showMessageDialog(MainFrame.instance(),
                              "Specified SANsurfer application could not be found.", "Application Not Found",
                              JOptionPane.WARNING_MESSAGE);
                           // This flag stops the second "not found" warning below from also
                           // appearing.
                           isWarningDisplayed = true;
                        }
                     }

                     // A null or empty path launches nothing.
                     if (originalPath != null && originalPath.equals("") == false) {
                        // strip any trailing path separator
                        String cmdPath = Utilities.removePathSeperator(originalPath);
                        if (cmdPath.endsWith(HBAManagerFileName)) {
                           // if originalPath include the app name, use "-h" to point to the host name
                           cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" -h "+m_Host.getHostName();
                        } else {
                           // if originalPath doesn't include the app name, we're missing the "-h", which
                           // requires a user input host name -- not good.  Just provide the app
                           cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
                        }  
                        Trace.trace("vPortLxGroup: Host name is "+m_Host.getHostName());
                        Utilities.run(cmdPath);
                     } else if (!isWarningDisplayed) {
                           JOptionPane.showMessageDialog(MainFrame.instance(),
                              "SANsurfer FC HBA Manager could not be found.", "Application Not Found",
                              JOptionPane.WARNING_MESSAGE);
                     }
                  }
           }

           public void mousePopup(LxMouseEvent e)
           {
              handlePopup(e.getLxComponent(), e.getX(), e.getY());
           }

           /**
            * on mousePressed action on event
            */
           public void mousePressed(LxMouseEvent e) {
              // Fade the grouped components on mouse press.
              LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
              LxComponent[] groupedComps = adapterGroup.getComponents();
              for (int j = 0; j < groupedComps.length; j++) {
                  LxElement groupedElement = (LxElement)groupedComps[j];
                  // Components fade to 0.8 while pressed, and mouseReleased restores them to 1.0.
                  // Every grouped component must be an LxElement, or the cast throws.
                  groupedElement.setTransparency(0.8f);
             }
          }

          /**
           * on mouseReleased event
           */     
          public void mouseReleased(LxMouseEvent e) {
             e.getLxComponent().setSelected(false);
             // Restore the grouped components on mouse release.
             LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
             LxComponent[] groupedComps = adapterGroup.getComponents();
             for (int j = 0; j < groupedComps.length; j++) {
                 LxElement groupedElement = (LxElement)groupedComps[j];
                 groupedElement.setTransparency(1.0f);
            }
         }
       });
    }

   /**
    * Returns the group index of the port whose name matches, ignoring case. With one port per
    * group, it returns 1 without reading the name.
    */
   public int getPortCompIndex(String attachedWWPName) {

      int portCompIndex = 1;

      // get the number of ports under this adapter
      int numberOfAdapterPort = 1;

      if (numberOfAdapterPort == 1) {
         return 1; // only one port LxComponent
      }

      // the port objects start with 1
      int portCompIndexInAdapterGroup = 1;

      // get the port object by its index
      LxComponent port = getComponent(portCompIndexInAdapterGroup);

      // get the wwpn name of the port
      String portWWPName = port.getName();

      // compare the parameterized name with this wwpn name
      if (portWWPName.equalsIgnoreCase(attachedWWPName)) {
         portCompIndex = portCompIndexInAdapterGroup;
      }

      for (int i = 2; i <= numberOfAdapterPort; i++) {

         portCompIndexInAdapterGroup = numberOfAdapterPort+1;

         port = getComponent(portCompIndexInAdapterGroup);
         portWWPName = port.getName();

         if (portWWPName.equalsIgnoreCase(attachedWWPName)) {
            portCompIndex = portCompIndexInAdapterGroup;
         }
      }

      return portCompIndex;

   }

   /**
    * Compares ignoring case against the adapter's port name. m_Adapter must be a FibreAdapter, or
    * the cast throws.
    */
   public boolean isPortExist(String attachedWWPName) {

      // number of ports for the Adapter
      int numberOfAdapter = 1;

      // any adapter port name matches -> true
      if (attachedWWPName.equalsIgnoreCase(((FibreAdapter)m_Adapter).getPortName())) {
         return true;
      }
      return false;
   }

    /**
     *
     */
    public void handlePopup(LxComponent comp, int iX, int iY)
    {
       vPort vport = ((vPortLxGroup)comp).m_vPort;
       
       // get the number of ports under this adapter
       int numberOfPort = 1;

       JPopupMenu popup = new JPopupMenu();

       // add actions
       if (edtLnchActn == null) {
          // The action is created once, on the first popup, and reused by later popups and
          // double-clicks.
          edtLnchActn = new EditLaunchAction();
          edtLnchActn.setComponent(m_Adapter);
       }
       if (m_bIsLaunchEnabled) {
          popup.add(edtLnchActn);          
       }

       // Only a non-empty path replaces originalPath, so an empty edit keeps the previous one.
       if (edtLnchActn.getAbsolutePathFileName().equals("") == false) {
           originalPath = edtLnchActn.getAbsolutePathFileName();
       }
       comp.setPopupMenu(popup);

    }

   /**
    * Returns the adapter this group represents.
    */
    public Object getObject() {
        // Returns the adapter, not the vPort.
        return m_Adapter;
    }

    /**
     * Resets the group's text to the adapter's type and serial number.
     */
    public void setLocalHBAName(String adapterSerialNumber, String adapterHardwareType) {
      // replace adapter serial number and type name
      LxText adapterImageGroupText = (LxText)this.getComponent(2);
      // The text is rebuilt from m_Adapter's current values. Component 2 must be the LxText added
      // in init().
      adapterImageGroupText.setText(m_Adapter.getHardwareType()+" (ID:"+
         m_Adapter.getSerialNumber()+")");

   }
}
