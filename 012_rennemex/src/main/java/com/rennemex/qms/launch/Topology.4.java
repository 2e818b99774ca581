package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxGroup;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.layout.LxTreeLayout;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JPanel;

/**
 * The Topology panel. It holds the fields that track adapters, hosts, images
 * and links, and the methods that add, update and remove stray host bus
 * adapters and their connections in the topology graph.
 */
public class Topology extends JPanel {

	LxGraph _graph;

    /**
     * Keyed by port WWN string for adapter groups, and also by host IP string for host groups.
     */
    HashMap adapterHashMap = new HashMap();

    HashMap adapterInfoHashMap = new HashMap();

    // Use HashMap to track adapter with serial number.
    HashMap adapterSerialHashMap = new HashMap();

    HashMap imageHashMap = new HashMap();

    HashMap currentImageHashMap = new HashMap();

    HashMap strayImageHashMap = new HashMap();

    
    HashMap strayCurrentImageHashMap = new HashMap();

    /**
     * Links of disconnected adapters, keyed the same way as linkHashMap: port name, plus
     * hostImagePortKey for the host-layer link.
     */
    HashMap strayImageLinkHashMap = new HashMap();

    /**
     * Maps an adapter port name to the Switch it was last connected to, used to clear that
     * switch's links and port paint.
     */
    HashMap strayImagePortCombinationHashMap = new HashMap();

    /**
     * Keyed by switch WWPN for switch-to-adapter links. The same key plus hostImagePortKey holds
     * the matching host-layer link.
     */
    HashMap linkHashMap = new HashMap();

    // Use HashMap to track grouping of a host and its
    // adapter
    HashMap adapterBackgroundGroupHashMap = new HashMap();

    // Use HashMap to keep track of remote adapter
    // with serial number
    Map remoteAdapterSerialHashMap = new HashMap();

    // Use HashMap to keep track of remote adapter link
    // with serial number
    Map remoteAdapterSerialLinkHashMap = new HashMap();

    // Use LxLayers to manipulate layer visibility
    LxLayers layers = new LxLayers();

    /**
     * Next free slot on the remote-adapter row; it advances by 180 after each remote adapter.
     */
    double adapterLocX = 50;

    double adapterLocY = 150;

    /**
     * Next free slot on the local-adapter row; it advances by 250 after each local adapter.
     */
    double localAdapterLocX = 50;

    double localAdapterLocY = 50;

    /**
     * Every newly drawn host is placed at this position.
     */
    double hostLocX = 100;

    double hostLocY = 20;
    
    /**
     * Suffix added to a link key to name the matching host-layer link.
     */
    String hostImagePortKey = "HOSTKEY";
   
    GraphicComponents _graphicComps = null;
    
    final static Color LINK_DOWN_COLOR = Color.red; 
    
    boolean bIsLaunchEnabled = true;
    
    boolean bIsDemoVersion = false;
    
    // search matching E_port in List
    private Object[] searchMatchingE_port(String seekingE_portName, REMOTE_CT_INTERCONNECT_ELEMENT_LIST list){
        String foundSwitchName = null;
        String currentSwitchName = null;
        int foundPortNum = 0;
        int foundBeacon = 0;
        int foundDomainID = 0;
        int foundPortCount = 0;
        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS foundMgmtAddress = null;
        int returnItemNum = 6;
        Object[] foundSwitchNameAndPortNum = new Object[returnItemNum];
        // Searches switch by switch, then port by port, and stops at the first port name that
        // matches case-insensitively. The result always has six entries: switch name, physical
        // port number, management address, beacon flags, domain ID and port count. With no match,
        // the name and address are null and the four numbers are 0.
        REMOTE_CT_INTERCONNECT_ELEMENT ie = list.Elements;
        
        boolean bFound = false;
        while (ie != null) {
            currentSwitchName = LaunchTreeControl.getWWNString(ie.Name);
            REMOTE_CT_PORT_DESCRIPTOR pd = ie.Ports;
            
            while (pd != null) {
                String currentPortName = LaunchTreeControl.getWWNString(pd.acPortName);
              if (seekingE_portName.equalsIgnoreCase(currentPortName)) {
                  bFound = true;
                  foundPortNum = pd.iPhyscalPortNumber;
                  foundSwitchName = currentSwitchName;
                  foundMgmtAddress = ie.ManagementAddressNames;
                  foundBeacon = ie.iBeaconControlFlags;
                  foundDomainID = ie.iDomainID;
                  foundPortCount = ie.NumberPorts;
                  break;
              } else {
                  pd = pd.next;
              }
            }
            // bFound ends the outer loop as well, because the inner break only leaves the port
            // loop.
            if (bFound) {
                break;
            } else {
                ie = ie.next;
            }
        }

        foundSwitchNameAndPortNum[0]= foundSwitchName;
        foundSwitchNameAndPortNum[1]= new Integer(foundPortNum);
        foundSwitchNameAndPortNum[2]= foundMgmtAddress;
        foundSwitchNameAndPortNum[3]= new Integer(foundBeacon);
        foundSwitchNameAndPortNum[4]= new Integer(foundDomainID);
        foundSwitchNameAndPortNum[5]= new Integer(foundPortCount);
        return foundSwitchNameAndPortNum;
    }
    
    //if the switch port still shows the link-down color, resets it to white
    //and removes the links attached to it
    private void updateUnusedOldSwitchPort(
            LxAbstractGroup node,
            int portPosition, 
            String switchWWPN,
            HashMap oneBeforePreviousPortCombinationHashMap
    ) {
        System.out.println(" ***************************** updateUnusedOldSwitchPort() call");
        LxComponent[] currentSwitchPorts = node.getComponents();
        
        // grab switch port as LxRectangle
        if (((LxRectangle) currentSwitchPorts[portPosition]).getPaint().equals(LINK_DOWN_COLOR)){
            System.out.println("updateUnusedOldSwitchPort(): DELETE: Switch port is blue.");
            ((LxRectangle) currentSwitchPorts[portPosition]).setPaint(Color.white);
            LxLink switchToItem = (LxLink) linkHashMap.get(switchWWPN);
            
            //switchToItem may be null if this was the port where the physical disconnect took place
            if (switchToItem != null) {
                System.out.println("updateUnusedOldSwitchPort(): DELETE: switchToItem link exist (not null).");
                switchToItem.setLineColor(Color.white);
                _graph.remove(switchToItem);
                linkHashMap.remove(switchWWPN);
            
                //getting image in order to set HBA member port color to gray
                String previouslyAttachedPortName = (String)oneBeforePreviousPortCombinationHashMap.get(switchWWPN);
                System.out.println("updateUnusedOldSwitchPort(): DELETE: previouslyAttachedPortName is: " 
                        + previouslyAttachedPortName);
                LxAbstractGroup previouslyAttachedImageGroup = null;
                
                
                // imageHashMap takes precedence over currentImageHashMap when both hold the port.
                // Only an AdapterLxGroup gets its port turned gray.
                if ((imageHashMap.get(previouslyAttachedPortName) != null) || (currentImageHashMap.get(previouslyAttachedPortName) != null)) {
                    System.out.println("updateUnusedOldSwitchPort(): DELETE: image exists with previouslyAttachedPortName.");
                    if (imageHashMap.get(previouslyAttachedPortName) != null) {
                        System.out.println("updateUnusedOldSwitchPort(): DELETE: image exists in imageHashMap.");
                        previouslyAttachedImageGroup = (LxAbstractGroup)imageHashMap.get(previouslyAttachedPortName);
                    } else if (currentImageHashMap.get(previouslyAttachedPortName) != null) {
                        System.out.println("updateUnusedOldSwitchPort(): DELETE: image exists in currentImageHashMap.");
                        previouslyAttachedImageGroup = (LxAbstractGroup)currentImageHashMap.get(previouslyAttachedPortName);
                    }
                    
                    if (previouslyAttachedImageGroup instanceof AdapterLxGroup) {
                        System.out.println("updateUnusedOldSwitchPort(): DELETE: image is AdapterLxGroup (port color change).");
                         // set the adapterPort to be gray. Get the port index to achieve this effect.
                         int portIndex = ((AdapterLxGroup)previouslyAttachedImageGroup).getPortCompIndex(previouslyAttachedPortName);
                         LxRectangle adapterPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(portIndex);
                         
                         adapterPort.setPaint(Color.gray);
                    }
                }
            }
            
            // Deal with the switch over to host layer if there is one
            LxLink switchToItemOnHostLayer = (LxLink) linkHashMap.get(switchWWPN + hostImagePortKey);
            
            if (switchToItemOnHostLayer != null) {
                System.out.println("updateUnusedOldSwitchPort(): DELETE: switchToItemOnHostLayer link exist (not null).");
                switchToItemOnHostLayer.setLineColor(Color.white);
                _graph.remove(switchToItemOnHostLayer);
                linkHashMap.remove(switchWWPN + hostImagePortKey);
            }
        }
       
        
    }
    
    private void drawStrayHBA(Host host, int index, double hbalocX,
            double hbalocY, REMOTE_CT_INTERCONNECT_ELEMENT element) {

        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0, 0, 200, 200));
        treeLayout.setOrientation(1);
        
        String hostIP = "";
        
        
        // In demo mode host must be a HostDemo, because the cast takes the display key from its
        // dummy address rather than a real InetAddress.
        if (bIsDemoVersion)
            hostIP = ((HostDemo)host).getDummyAddress();
        else
            hostIP = host.getAddress().getHostAddress();

        double locX = hbalocX;
        double locY = hbalocY;
        boolean isLocalHBA = false;
        LxHandle adapterHandle = null;
        LxAbstractGroup adapterGroup = null;
        REMOTE_CT_PORT_DESCRIPTOR pd = element.Ports;
        String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
        String attachedHBASerialNum = new String(element.Serial).trim();
        int portBeaconStatus = element.iBeaconControlFlags;
        
        // draw an adapter iff the name does not already exist in the HashMap
        if (adapterHashMap.get(elementName) == null) {
            
            // check to see if adapter is local
            if (!attachedHBASerialNum.equals("")) {
                
                // check adapterinfoHashMap to get VPD.serial_no
                // and VPD.hardware type
                FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap
                        .get(elementName);
                // From here attachedHBASerialNum holds the serial reported by adapterInfo, not
                // element.Serial. The local/remote layer test and the host drawing below both
                // depend on this replaced value. adapterInfoHashMap must hold an entry for
                // elementName, or this call fails with a NullPointerException.
                attachedHBASerialNum = adapterInfo.getSerialNumber();
                
                // Check to see if attachedHBASerialNum has been added before
                // or not.
                if (adapterSerialHashMap.get(attachedHBASerialNum) == null) {
                    
                    // Check to see HBA serial number exist in
                    // the remoteAdapterSerialHashMap or not
                    if (remoteAdapterSerialHashMap.get(attachedHBASerialNum) == null) {
                        
                        adapterGroup = new AdapterLxGroup(host,
                                localAdapterLocX, localAdapterLocY,
                                new Adapter(elementName, attachedHBASerialNum,
                                        element.iBeaconControlFlags,
                                        adapterInfo.getHardwareType()), this.bIsLaunchEnabled);
                        // Local adapters fill a row at y = 50, stepping 250 in x: the first goes
                        // at x = 50, then 300, then 550.
                        localAdapterLocX = localAdapterLocX + 250;
                        adapterSerialHashMap.put(attachedHBASerialNum,
                                adapterGroup);
                    } else { // Must be in the remoteAdapterSerialHashMap
                        // move it to the local position
                        adapterGroup = (LxAbstractGroup) remoteAdapterSerialHashMap
                                .get(attachedHBASerialNum);
                        adapterGroup.setY(localAdapterLocY);
                        adapterGroup.setX(localAdapterLocX);
                        localAdapterLocX = localAdapterLocX + 250;
                        
                        remoteAdapterSerialHashMap.remove(attachedHBASerialNum);
                        
                        adapterSerialHashMap.put(attachedHBASerialNum,
                                adapterGroup);
                        
                        //check to make sure new port is not already in adapterGroup
                        if (!((AdapterLxGroup)adapterGroup).isPortExist(elementName)) {
                            ((AdapterLxGroup) adapterGroup).addAdapterPort(
                                    adapterGroup.getX(), adapterGroup.getY(),
                                    elementName, portBeaconStatus);
                        }
                    }
                } else { // Must be in the adapterSerialHashMap
                    adapterGroup = (LxAbstractGroup)adapterSerialHashMap
                            .get(attachedHBASerialNum);
                    //check to make sure new port is not already in adapterGroup
                    if (!((AdapterLxGroup)adapterGroup).isPortExist(elementName)) {
                        ((AdapterLxGroup) adapterGroup).addAdapterPort(
                                adapterGroup.getX(), adapterGroup.getY(),
                                elementName, portBeaconStatus);
                    }
                }
            } else {  
                // Must be a remote adapter
                // draw a remote adapter
                FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap
                        .get(elementName);
                attachedHBASerialNum = adapterInfo.getSerialNumber();
                adapterGroup = new AdapterLxGroup(host, adapterLocX,
                        adapterLocY, new Adapter(elementName,
                                attachedHBASerialNum, element.iBeaconControlFlags,
                                adapterInfo.getHardwareType(), false),this.bIsLaunchEnabled);
                // Remote adapters fill a separate row at y = 150, stepping 180 in x: x = 50, then
                // 230, then 410. This branch does not record the serial in
                // remoteAdapterSerialHashMap.
                adapterLocX = adapterLocX + 180;
            }
            
            // draw adapterGroup once it's set up
            _graph.add(adapterGroup);
            
            // first set up layers-- then can use the layers object again
            if (attachedHBASerialNum.equals("")) {
                
                layers.setLayer(0, true);
                layers.setLayer(1, true);
                adapterGroup.setLayers(layers);
                
            } else {
                
            	// Make the adapter image on top of rack layer
                layers.setLayer(0, false); 
                layers.setLayer(1, true);
                adapterGroup.setLayers(layers);
                isLocalHBA = true;
                
            }
            
            // Recorded even when the serial map already held a group, so later calls take the
            // "already exists" branch for this port name.
            adapterHashMap.put(elementName, adapterGroup);
            LxAbstractGroup hostGroup = null;
            
            // draw a host if this is a local HBA untill it is found.
            if (!attachedHBASerialNum.equals("")) {
                // adapterHashMap is also keyed by host IP, so each host is drawn once and later
                // local adapters reuse its group.
                if (adapterHashMap.get(hostIP) == null) {
                    
                    hostGroup = new HostLxGroup(_graphicComps, hostLocX, hostLocY, host);
                    
                    _graph.add(hostGroup);
                    layers.setLayer(0, true);
                    layers.setLayer(1, false);
                    hostGroup.setLayers(layers);
                } else if (adapterHashMap.get(hostIP) != null) {
                    
                    // location of Host has already been drawn
                    hostGroup = (LxAbstractGroup) adapterHashMap.get(hostIP);
                    
                }
                int compIndex = _graph.getComponentIndex(hostGroup);
                hostGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                hostGroup.getComponent(1).getHandle(4);
                adapterHashMap.put(hostIP, hostGroup);
            }
            // Check the strayImageHashMap to see if image has existed before
            if (strayImageHashMap.get(elementName) == null) {
                
                // Only a port with no attached ports is kept as a stray image.
                if (pd.AttachedPorts == null) {
                    // Put into strayImageHashMap
                    System.out.println("******************strayImageHash: "
                            + elementName);
                    strayImageHashMap.put(elementName, adapterGroup);
                }
          }
        } else { // Already exists in the adapterHashMap
            adapterGroup = (LxAbstractGroup) adapterHashMap.get(elementName);
            
            _graph.add(adapterGroup);
            if (!attachedHBASerialNum.equals(""))
                isLocalHBA = true;
        }
        
        // adapterBackgroundGroupHashMap must already hold a group for hostIP; after removeHost
        // that lookup returns null. A remote link saved under the same serial joins the host
        // background group together with the adapter.
        if (isLocalHBA) {
            LxGroup adapterBackgroundRectGroup = (LxGroup) adapterBackgroundGroupHashMap
                    .get(hostIP);
            
            adapterBackgroundRectGroup.add(adapterGroup);
            
            if (remoteAdapterSerialLinkHashMap.get(attachedHBASerialNum) != null) {
                LxAbstractLink remoteLink = (LxAbstractLink) remoteAdapterSerialLinkHashMap
                .get(attachedHBASerialNum);
                adapterBackgroundRectGroup.add(remoteLink);
            }
        }
        
    }

    
    private void updateStrayHBA(Host host, int index, double strayHBALocX,
            double strayHBALocY, REMOTE_CT_INTERCONNECT_ELEMENT element) {
        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0, 0, 200, 200));
        treeLayout.setOrientation(1);
        boolean isStrayHBA = false;
        String hostIP = "";
        
        System.out.println("********************** updateStrayHBA() is called.");
        
        // Unlike drawStrayHBA, this always uses the real host address, with no demo branch.
        hostIP = host.getAddress().getHostAddress();

        boolean isLocalHBA = false;
        LxHandle adapterHandle = null;
        LxAbstractGroup adapterGroup = null;
        REMOTE_CT_PORT_DESCRIPTOR pd = element.Ports;
        String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
        String attachedHBASerialNum = new String(element.Serial).trim();
        
        // draw an adapter iff the name does not already exist in the HashMap
        if (adapterHashMap.get(elementName) == null) {
            
            // check to see if adapter is local
            if (!attachedHBASerialNum.equals("")) {
                
                // check adapterinfoHashMap to get VPD.serial_no
                // and VPD.hardware type
                FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap
                        .get(elementName);
                attachedHBASerialNum = adapterInfo.getSerialNumber();
                // Here every new local port gets its own group. There is no serial lookup, so
                // ports of one HBA are not merged.
                adapterGroup = new AdapterLxGroup(host, localAdapterLocX,
                        localAdapterLocY, new Adapter(elementName,
                                attachedHBASerialNum, element.iBeaconControlFlags,
                                adapterInfo.getHardwareType()),this.bIsLaunchEnabled);
                localAdapterLocX = localAdapterLocX + 250;
            } else { 
                
                // Must be a remote adapter
                // draw a remote adapter
                FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap
                        .get(elementName);
                attachedHBASerialNum = adapterInfo.getSerialNumber();
                adapterGroup = new AdapterLxGroup(host, adapterLocX,
                        adapterLocY, new Adapter(elementName,
                                attachedHBASerialNum, element.iBeaconControlFlags,
                                adapterInfo.getHardwareType()),this.bIsLaunchEnabled);
                adapterLocX = adapterLocX + 180;
            }
            
            // draw adapterGroup once it's set up
            _graph.add(adapterGroup);
            
            // first set up layers-- then can use the layers object again
            if (attachedHBASerialNum.equals("")) {
                
                layers.setLayer(0, true);
                layers.setLayer(1, true);
                adapterGroup.setLayers(layers);
            } else {
                
            	// Make the adapter image on top of rack layer                    
                layers.setLayer(0, false); 
                layers.setLayer(1, true);
                adapterGroup.setLayers(layers);
                isLocalHBA = true;
            }
            
            adapterHashMap.put(elementName, adapterGroup);
            LxAbstractGroup hostGroup = null;
            
            // draw a host if this is a local HBA untill it is found.
            if (!attachedHBASerialNum.equals("")) {
                if (adapterHashMap.get(hostIP) == null) {
                    
                    hostGroup = new HostLxGroup(_graphicComps, hostLocX, hostLocY, host);
                    
                    _graph.add(hostGroup);
                    
                    layers.setLayer(0, true);
                    layers.setLayer(1, false);
                    hostGroup.setLayers(layers);
                } else {
                    // location of Host has already been drawn
                    hostGroup = (LxAbstractGroup) adapterHashMap.get(hostIP);
                }

                adapterHashMap.put(hostIP, hostGroup);
            }
            
            // Check the strayImageHashMap to see if image has existed before
            if (strayImageHashMap.get(elementName) == null) {
                // Check the portType to determine if the port is an external port of a
                // connector.
                if ((pd.iPortType == 0x05) || (pd.iPortType == 0x06)) {
                    // Put into strayImageHashMap
                    System.out.println("******************strayImageHash: "
                            + elementName);
                    strayImageHashMap.put(elementName, adapterGroup);
                }
            }
            // Every adapter seen in this pass is recorded as current, whether it is new or already
            // drawn.
            currentImageHashMap.put(elementName, adapterGroup);
            
        } else if (adapterHashMap.get(elementName) != null) { 
            // Already exists in the adapterHashMap
            adapterGroup = (LxAbstractGroup) adapterHashMap.get(elementName);
            
            // check the external connector portType
            if ((strayImageHashMap.get(elementName) == null) && (pd.iPortType == 0x05)
                    || (strayImageHashMap.get(elementName) == null)
                    && (pd.iPortType == 0x06)) {
                System.out.println("** updateStrayHBA: strayImageHashMap.put(elementName): "
                                + elementName);
                strayImageHashMap.put(elementName, adapterGroup);
            }

            System.out.println("** updateStrayHBA: currentImageHashMap.put(elementName): "
                            + elementName);
            currentImageHashMap.put(elementName, adapterGroup);
            
            
            // A recorded stray link means this adapter was disconnected earlier. Its HBA link and
            // host-layer link are removed and its port goes gray. Then the switch it used to
            // reach, taken from strayImagePortCombinationHashMap, loses its links and gets its
            // port set back to white.
            if (strayImageLinkHashMap.get(elementName) != null) {
                System.out.println("** updateStrayHBA: deleted HBA link exists in strayImageLinkHashMap."
                                + elementName);
                //remove deleted HBA link in the graph
                LxAbstractLink deletedHBAAndSwitchLink = (LxAbstractLink)strayImageLinkHashMap.get(elementName);
                _graph.remove(deletedHBAAndSwitchLink);
                strayImageLinkHashMap.remove(elementName);
                
                // set the adapterPort to be gray. Get the port index to achieve this effect.
                int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(elementName);
                LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(portIndex);
                
                adapterPort.setPaint(Color.gray);
                
                //remove deleted host link (if any) in the graph
                if (strayImageLinkHashMap.get(elementName + hostImagePortKey) != null) {
                    System.out.println("** updateStrayHBA: deleted host link exists in strayImageLinkHashMap."
                                    + elementName + hostImagePortKey);
                    LxAbstractLink deletedHostHBAAndSwitchLink = (ExtLxLink)strayImageLinkHashMap.get(elementName + hostImagePortKey);
                    _graph.remove(deletedHostHBAAndSwitchLink);
                    strayImageLinkHashMap.remove(elementName + hostImagePortKey);
                }
                
                //retrieve switch information to get rid of previous switch link
                Switch disconnectedSwitch = (Switch)strayImagePortCombinationHashMap.get(elementName);
                if (disconnectedSwitch != null) {
                    String switchName = disconnectedSwitch.getSwitchName();
                    String switchWWPN = disconnectedSwitch.getSwitchWWPN();
                    int portPosition = disconnectedSwitch.getSwitchPortIndex();
                    
                    if (switchWWPN != null) {
                        //remove the old HBA to switch link
                        System.out.println("** updateStrayHBA: deleted HBA link deleted from linkHashMap." 
                                + switchWWPN);
                        LxAbstractLink existingHBAAndSwitchLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                        if (existingHBAAndSwitchLink != null) {
                            _graph.remove(existingHBAAndSwitchLink);
                            linkHashMap.remove(switchWWPN);
                        }
                   
                        //remove deleted host link (if any) in the graph 
                        LxAbstractLink existingHostHBAAndSwitchLink = (ExtLxLink)linkHashMap.get(switchWWPN + hostImagePortKey);
                        if (existingHostHBAAndSwitchLink != null) {
                            System.out.println("** updateStrayHBA: deleted host link deleted from linkHashMap." 
                                    + switchWWPN + hostImagePortKey);
                            _graph.remove(existingHostHBAAndSwitchLink);
                            linkHashMap.remove(switchWWPN + hostImagePortKey);
                        }
                    }
                    
                    // if the switch port used to be occupied with a now disconnected adapter,
                    // then set the port to be white, as the line is removed.
                    if (imageHashMap.get(switchName) != null) {
                        LxAbstractGroup switchImageGroup = (LxAbstractGroup)imageHashMap.get(switchName);
                        LxComponent[] currentSwitchPorts = switchImageGroup.getComponents();
                        ((LxRectangle) currentSwitchPorts[portPosition]).setPaint(Color.white);
                    }
                }
            }
        }
        
        if (isLocalHBA) {
            LxGroup adapterBackgroundRectGroup = (LxGroup) adapterBackgroundGroupHashMap
                    .get(hostIP);
            adapterBackgroundRectGroup.add(adapterGroup);

            System.out
                    .println("updateStrayHBA: New local stray adapterGroup added to bkgd.");
        }
        
        // check to see if any of the currently connected images already exist in the map
        if (strayCurrentImageHashMap.get(elementName) == null) {
            strayCurrentImageHashMap.put(elementName, adapterGroup);
        }
    }

	public boolean removeHost(Host host) {
		boolean bRemoved = false;
		String ipAddressString = host.getAddress().getHostAddress();
		// Returns true only if a background group was registered for this IP. The host and adapter
		// images stay in the graph and in adapterHashMap.
		Object obj = adapterBackgroundGroupHashMap.remove(ipAddressString);
		if (obj != null) {
			bRemoved = true;
		}
		return bRemoved;
	}

}
