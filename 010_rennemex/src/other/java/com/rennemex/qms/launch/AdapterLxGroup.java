/*
 * Draws one host bus adapter as a grouped diagram figure made of an image, gray port squares and a
 * caption, and makes each square blink while the host's matching real adapter reports its beacon
 * flashing. init adds the children in a fixed order: the image at index 0, the first port square
 * at 1, the caption at 2 and any squares added later after that. setBeaconStatus, getPortCompIndex
 * and setLocalHBAName all rely on that order. registerForBeaconEvents and update look up real
 * adapters in the host's list by port WWPN, and update passes each port's flag to setBeaconStatus.
 * A double-click starts the manager program named by originalPath, and the popup's
 * EditLaunchAction can replace that path.
 */
package com.rennemex.qms.launch;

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
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class AdapterLxGroup extends LxAbstractGroup
    implements BeaconSupport, UpdateBeacon 
{
    Host m_Host;
    private Adapter m_Adapter;
    EditLaunchAction edtLnchActn = null;
    InfoAction infoActn = null;

    /**
     * File name added to the configured folder, and the name that decides whether the launch
     * passes a host name.
     */
    final String HBAManagerFileName = "SANsurfer.exe";
    /**
     * Configured folder read when the object is created; init turns it into a full file path, or
     * null when that file is missing.
     */
    String defaultPath = LaunchTreeControl.HBApathValue;
    /**
     * Path actually launched: set from defaultPath in init, then replaced by the edit action's
     * path on double-click or when the popup is built.
     */
    String originalPath = null;

    /**
     * When false, a double-click does nothing and the popup gets no edit item; the four-argument
     * constructor leaves it true.
     */
    boolean m_bIsLaunchEnabled = true;
 
    public AdapterLxGroup(Host host, double locX, double locY,
            Adapter adapter, boolean bLaunch)
    {
        m_bIsLaunchEnabled = bLaunch;
        init(host, locX, locY, adapter);
    }

    public AdapterLxGroup(Host host, double locX, double locY, Adapter adapter)
    {
        init(host, locX, locY, adapter);
    }

    public void init(Host host, double locX, double locY, Adapter adapter) {

        m_Host = host;
        m_Adapter = adapter;
        com.rennemex.qms.hba.Adapter        realAdapter = null;

        // Example: "C:\Tools" becomes "C:\Tools\SANsurfer.exe", while "C:\Tools\" only gets the
        // file name appended; a file that doesn't exist leaves null, so a double-click shows the
        // not-found warning.
        if(defaultPath != null)
        {
            defaultPath+=(defaultPath.endsWith("\\")?HBAManagerFileName:"\\" +HBAManagerFileName);
            if(!(new File(defaultPath)).exists()){
                defaultPath =null;
            }
        }
        originalPath = defaultPath;

        LxImage adapterImage;
        // Create a component that will represent the adapter
        // and add an image of an adapter
        adapterImage = new LxImage(((ImageIcon) SkinConstants.
            TOPO_ADAPTER_ICON).getImage());
        adapterImage.setLocation(locX, locY);
        this.add(adapterImage);

        LxRectangle adapterPort;
        double adapterPortLocX, adapterPortLocY;
        // Only one square is drawn here whatever the adapter's port count; addAdapterPort adds the
        // others below it at the same 8-pixel spacing.
        int adapterPortNum = 1;
        adapterPortLocX = locX + 5;
        adapterPortLocY = locY + 25;

        for (int i = 0; i < adapterPortNum; i++) {
            adapterPort = new LxRectangle();
            adapterPort.setSize(5, 5);
            adapterPort.setPaint(Color.gray);
            adapterPort.setName(adapter.getAdapterName());
            adapterPort.setLocation(adapterPortLocX,adapterPortLocY);
            this.add(adapterPort);
            adapterPortLocY += 8;
        }

        LxText adapterTypeText = new LxText();
        // With an empty serial number the caption shows the adapter name, e.g. "T (A)"; otherwise
        // it shows the serial, e.g. "T (ID:123)".
        if(adapter.getSerialNumber().equals(""))
            adapterTypeText.setText(adapter.getAdapterHardwareType() +
                " (" + adapter.getAdapterName() + ")");
        else
            adapterTypeText.setText(adapter.getAdapterHardwareType() +
                             " (ID:" + adapter.getSerialNumber() + ")");

        adapterTypeText.setLocation(locX, locY + 57);
        adapterTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        this.add(adapterTypeText);

        // The group takes the adapter name, which is also the name given to the first port square
        // above.
        this.setName(adapter.getAdapterName());

        LxHandle groupHandles[] = this.getHandles();

        // Hide all lxhandles.
        for(int index=0; index < groupHandles.length; index++)
            groupHandles[index].setVisible(false); 

        AdapterPort port;
        // Registers with the real adapter of every port the model already holds; ports with no
        // matching real adapter are skipped silently.
        for( int i=0; i< m_Adapter.getNumberOfAdapterPort(); i++)
        {
            port = m_Adapter.getAdapterPort(i);
            this.registerForBeaconEvents(port.getWWPortName());
        }

	// Sets the starting blink state of every square; update ignores its argument.
	update(0);

        // Add listener to adapter group object.
        this.addMouseListener(new LxMouseAdapter() {

            // Double click means launch HBA Manager.
            public void mouseDoubleClicked(LxMouseEvent e) {
                boolean isWarningDisplayed = false;

                if(m_bIsLaunchEnabled) {

                    // An edited path takes priority; if it is empty the warning is shown here and
                    // the flag stops the general warning below from appearing as well.
                    if(edtLnchActn != null) {
                        originalPath = edtLnchActn.getAbsolutePathFileName();
                        if(originalPath.equals("")) {
                            JOptionPane.showMessageDialog(
                            MainFrame.instance(),
                            "Specified SANsurfer application could not be found.",
                            "Application Not Found",
                            JOptionPane.WARNING_MESSAGE);
                            isWarningDisplayed= true;
                        }
                    }

                    // Null means no manager file was found under the configured folder and no path
                    // was edited.
                    if(originalPath == null || originalPath.equals("")) {
                        if(!isWarningDisplayed) {
                            JOptionPane.showMessageDialog(
                                MainFrame.instance(),
                                "SANsurfer FC HBA Manager could not be found.",
                                "Application Not Found",
                                JOptionPane.WARNING_MESSAGE);
                        }
                    } else {
						
						String cmdPath = Utilities.removePathSeperator(originalPath);

						// Example: host "srv1" gives "\"...\SANsurfer.exe\" -h srv1", so the
						// manager opens for this host; any other program is started with no
						// arguments. The quotes keep paths with spaces together.
						if(cmdPath.endsWith(HBAManagerFileName))
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" -h " + m_Host.getHostName();
						else
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
	
                        Trace.trace("AdapterLxGroup: Host name is " + m_Host.getHostName());
						Utilities.run(cmdPath);
                    }
                }
            }

            public void mousePopup(LxMouseEvent e) {

                handlePopup(e.getLxComponent(), e.getX(), e.getY());
            }

            public void mousePressed(LxMouseEvent e) {
                LxAbstractGroup adapterGroup;

                // The listener is attached to this group, so the event's component is the group;
                // each child is dimmed to 0.8 while pressed and restored to 1 on release.
                adapterGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent components[] = adapterGroup.getComponents();

                for (int j = 0; j < components.length; j++) {
                    LxElement groupedElement = (LxElement) components[j];

                    groupedElement.setTransparency(0.8f);
                }
            }

            public void mouseReleased(LxMouseEvent e) {

                // Clears the selection a click would otherwise leave on the group.
                e.getLxComponent().setSelected(false);

                LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent components[] = adapterGroup.getComponents();

                for (int j = 0; j < components.length; j++) {
                    LxElement groupedElement = (LxElement) components[j];
                    groupedElement.setTransparency(1f);
                }
            }
        });
    }

    /**
     * Scans the host's real adapters for a fibre adapter whose port name matches wwpn ignoring
     * case, stops at the first match, and registers only when that adapter supports beaconing.
     * With no match nothing happens.
     */
    public void registerForBeaconEvents(String wwpn)
    {
        com.rennemex.qms.hba.Adapter realAdapter = null;

        Vector adapterVector = m_Host.getRealAdapterList();
        boolean         bFound = false; 
        for (int j=0;j < adapterVector.size();j++)
        {
            // After a failed scan realAdapter still holds the last element, so only bFound may
            // decide whether it is used.
            realAdapter = (com.rennemex.qms.hba.Adapter)(adapterVector.elementAt(j));
            if (realAdapter instanceof FibreAdapter)
            {
               if ((((FibreAdapter)realAdapter).getPortName()).equalsIgnoreCase(wwpn))
               {
                    Trace.warn("Found Real with adapter:  " + realAdapter.getAdapterNameString() + ".");
                    bFound = true;
                    break;
               }
            }
        }

        if (bFound)
        {
            if (realAdapter.isBeaconSupported())
            {   
                // Register with the real adapter, so when update is received we get
                // called with out having to check the real object to see if need to 
                // call setBeaconStatus.
                realAdapter.register(this);
                
                Trace.warn("Registered with adapter:  " + realAdapter.getAdapterNameString() + ".");
            }  
        }
    }

    /**
     * iPort is zero-based and picks the (iPort+1)-th rectangle among the children, skipping the
     * image and caption. Example: children image, square, caption, square; iPort 1 gives
     * iFindCount 2, so child 3 is found. If there are fewer squares than that, nothing changes.
     */
    public void setBeaconStatus(int iBeaconState, int iPort)
    {
        int iCompLocation = iPort;
        int iFindCount = iPort + 1;
        int iCurrentFindCount = 0;

        boolean bFound = false;
        for (int i = 0; i < this.getComponentCount(); i++)
        {
            if (this.getComponent(i) instanceof LxRectangle)
            {
                if (++iCurrentFindCount == iFindCount)
                {
                    iCompLocation = i;
                    bFound = true;
                    break;
                }
            }
        }
        Trace.warn("Setting component location:  " + iCompLocation + " to " + iBeaconState + ".");

        // Any state other than 1, including 100 for unsupported, stops blinking and then makes
        // sure the square is left visible.
        if (bFound)
        {
            // 1 means the beacon is flashing
            if(iBeaconState == 1)
            {
                ((LxRectangle) (this.getComponent(iCompLocation))).
                    setBlinkingEnabled(true);
            }
            else
            {    
                ((LxRectangle) (this.getComponent(iCompLocation))).
                    setBlinkingEnabled(false);

                if(!((LxRectangle) (this.getComponent(iCompLocation))).isVisible())
                    ((LxRectangle) (this.getComponent(iCompLocation))).
                        setVisible(true);
            }
        }
    }
    
    /**
     * For each model port i, finds the real adapter with the same WWPN, stores 1 (flashing), 0
     * (not flashing) or 100 (beacon unsupported) in the port, then applies that flag to square i.
     * Ports with no matching real adapter keep their old flag and square state.
     */
    public void update(int iBeacon)
    {
        com.rennemex.qms.hba.Adapter realAdapter = null;
        AdapterPort         adapterPort;

        for(int i = 0; i < m_Adapter.getNumberOfAdapterPort(); i++)
        {
            adapterPort = m_Adapter.getAdapterPort(i);
            adapterPort.getWWNodeName();
            String wwpnString = adapterPort.getWWPortName();

            Vector adapterVector = m_Host.getRealAdapterList();
            boolean         bFound = false; 
            for (int j=0;j < adapterVector.size();j++)
            {
                realAdapter = (com.rennemex.qms.hba.Adapter)(adapterVector.elementAt(j));

                if (realAdapter instanceof FibreAdapter)
                {
                   if ((((FibreAdapter)realAdapter).getPortName()).equalsIgnoreCase(wwpnString))
                   {
                        bFound = true;
                        break;
                   }
                }

            }
     
            if (bFound)
            { 
                if (realAdapter.isBeaconSupported())
                {    // Check to see if beaconing or not (1 flashing, 0 not flashing).
                    if(realAdapter.isBeaconFlashing())
                        adapterPort.setPortBeaconStatusFlag(1);
                    else
                        adapterPort.setPortBeaconStatusFlag(0);
                }
                else
                {    // Not supported, so don't continue to check.
                    adapterPort.setPortBeaconStatusFlag(100);
                }
                setBeaconStatus(adapterPort.getPortBeaconStatusFlag(), i);
            }
        }
    }

    /**
     * Callers must pass the same origin used in init so the new square lines up: with n existing
     * ports it goes at Y+25+n*8, e.g. Y+33 when n is 1.
     */
    public void addAdapterPort(double adapterGroupPtX, double adapterGroupPtY, 
                            String WWPName, int portBeaconStatus) { 

        LxRectangle adapterPort = new LxRectangle();
        adapterPort.setSize(5, 5);
        adapterPort.setPaint(Color.gray);
        adapterPort.setName(WWPName);

        int numberOfAdapterPort = m_Adapter.getNumberOfAdapterPort();
        double newPortLocationX = adapterGroupPtX + 5;
        double newPortLocationY = adapterGroupPtY + 25 + (numberOfAdapterPort * 8);
        adapterPort.setLocation(newPortLocationX, newPortLocationY);
        this.add(adapterPort);

        AdapterPort newAdapterPort = new AdapterPort(WWPName);
        // The new port is stored at index n before the count is raised, so it becomes the last
        // port; its square is then set to the given status, registered for beacon events, and
        // every port is refreshed.
        m_Adapter.setAdapterPort(numberOfAdapterPort, newAdapterPort);
        m_Adapter.setPortBeaconControlFlags(newAdapterPort.getWWPortName(), portBeaconStatus);
        m_Adapter.setNumberOfAdapterPort(++numberOfAdapterPort);
        setBeaconStatus(portBeaconStatus ,numberOfAdapterPort - 1);
        registerForBeaconEvents(WWPName);
        update(0);
    }

    /**
     * Returns the child index of the square whose name matches ignoring case, or 1 when none
     * matches or there is only one port. The first square is child 1, the caption child 2, so port
     * i (from 2 to n) is child i+1. Example: with 3 ports children 1, 3 and 4 are checked, and the
     * last match wins.
     */
    public int getPortCompIndex(String attachedWWPName){
 
        int portCompIndex = 1;
        int portCompIndexInAdapterGroup;
        int numberOfAdapterPort = m_Adapter.getNumberOfAdapterPort();
        if(numberOfAdapterPort != 1) {
            portCompIndexInAdapterGroup = 1;
            LxComponent port = this.getComponent(portCompIndexInAdapterGroup);
            String portWWPName = port.getName();
            if (portWWPName.equalsIgnoreCase(attachedWWPName))
                portCompIndex = portCompIndexInAdapterGroup;

            // Added ports follow the image, the first port and the text.
            for(int i=2; i <= numberOfAdapterPort; i++) {
                portCompIndexInAdapterGroup = i + 1;
                port = this.getComponent(portCompIndexInAdapterGroup);
                portWWPName = port.getName();
                if (portWWPName.equalsIgnoreCase(attachedWWPName))
                    portCompIndex = portCompIndexInAdapterGroup;
            }

        } else {
            portCompIndex = 1;
        }

        return portCompIndex;
    }


    /**
     * Checks the model's ports, not the drawn squares, comparing WWPNs ignoring case.
     */
    public boolean isPortExist(String attachedWWPName){

        int numberOfAdapter = m_Adapter.getNumberOfAdapterPort();
        AdapterPort ap;
        for (int i=0; i < numberOfAdapter; i++) {
            ap = m_Adapter.getAdapterPort(i);
            if (attachedWWPName.equalsIgnoreCase(ap.getWWPortName())){
                return true;
            }
        }

        return false;
    }


    /**
     * comp must be this kind of group, as it is when the listener passes this group. The edit
     * action is built once, bound to the model adapter, and kept for later double-clicks.
     */
    public void handlePopup(LxComponent comp, int iX, int iY) {
        Adapter adapter = (Adapter)(((AdapterLxGroup)comp).getObject());
        adapter.getNumberOfAdapterPort();

        JPopupMenu popup = new JPopupMenu();

        if(edtLnchActn == null) {
            edtLnchActn = new EditLaunchAction();  
            edtLnchActn.setComponent(adapter);
        }

        if(m_bIsLaunchEnabled)
            popup.add(edtLnchActn);

        // A non-empty edited path replaces the launch path now, before any double-click.
        if(!(edtLnchActn.getAbsolutePathFileName()).equals(""))
            originalPath = (edtLnchActn.getAbsolutePathFileName());

        comp.setPopupMenu( popup );
    }

    /**
     * Returns the model adapter that handlePopup reads back from the event's component.
     */
    public Object getObject() {
        return m_Adapter;
    }

    /**
     * Updates the model and rewrites the caption at child 2, always in the "(ID:...)" form even
     * when the serial number is empty.
     */
    public void setLocalHBAName(String adapterSerialNumber, String adapterHardwareType) {
        m_Adapter.setSerialNumber(adapterSerialNumber);
        m_Adapter.setAdapterHardwareType(adapterHardwareType);

        LxText adapterImageGroupText = (LxText)this.getComponent(2);
        adapterImageGroupText.setText(m_Adapter.getAdapterHardwareType() +
            " (ID:" + m_Adapter.getSerialNumber() +
            ")");
    }

}
