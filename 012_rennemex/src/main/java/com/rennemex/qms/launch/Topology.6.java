package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.layout.LxAlignLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.loox.jloox.layout.LxTreeLayout;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

/**
 * Panel that draws hosts, their fibre adapters and attached device loops as one graph, and
 * recolors ports and links between refresh passes.
 */
public class Topology extends JPanel {

    REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] masterListArray = null;
    REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] previousMasterListArray = null;
    LxGraph _graph;
    LxAlignLayout hAlignLayout;
    LxAlignLayout vAlignLayout;
    LxSpringLayout springLayout;

    /**
     * Keyed by WWPN for adapter and device groups, and by host IP address for host groups, so one
     * lookup serves both kinds.
     */
    HashMap adapterHashMap = new HashMap();
    HashMap adapterInfoHashMap = new HashMap();
    HashMap adapterSerialHashMap = new HashMap();
    HashMap imageHashMap = new HashMap();

    HashMap currentImageHashMap = new HashMap();

    HashMap strayImageHashMap = new HashMap();

    HashMap linkHashMap = new HashMap();
    /**
     * Per host IP, a map from adapter WWPN to the first attached port WWPN seen in the earlier
     * pass.
     */
    HashMap previousPortCombinationHashMapHashMap = new HashMap();
    LxLayers layers = new LxLayers();
    double adapterLocX = 50.0D;
    double adapterLocY = 150.0D;
    double hostLocX = 100.0D;
    double hostLocY = 20.0D;

    /**
     * Suffix added to an adapter WWPN to key its device-to-host link in linkHashMap, apart from
     * the adapter-to-device link stored under the bare WWPN.
     */
    String hostImagePortKey = "HOSTKEY";

    GraphicComponents _graphicComps = null;

    static final Color LINK_DOWN_COLOR = Color.red;

    float lineThickness;

    boolean bIsLaunchEnabled = true;

    /**
     * Walks one host's interconnect list, either the current one or the previous one when
     * isPrevList is set, adding missing groups and links and recoloring existing ones. The current
     * pass adds ports to currentPortCombinationHashMap. The previous pass reads it to spot ports
     * that are gone, so the current pass must run first with the same map. A map for this host's
     * IP must already be stored in previousPortCombinationHashMapHashMap, because it is read for
     * every target port.
     */
    private HashMap updateHBALocal(Host host, int index, double hbaLocX, double hbaLocY, HashMap currentPortCombinationHashMap, boolean isPrevList) {
        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0.0D, 0.0D, 200.0D, 200.0D));

        treeLayout.setOrientation(1);

        System.out.println("updateHBALocal() is called.");

        boolean isStrayHBA = false;
        String hostIP = host.getAddress().getHostAddress();
        HashMap previousPortCombinationHashMap = (HashMap)this.previousPortCombinationHashMapHashMap.get(hostIP);

        REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = this.masterListArray[index];
        if (isPrevList)
        {
            list = this.previousMasterListArray[index];
        }

        for (REMOTE_CT_INTERCONNECT_ELEMENT element = list.Elements; element != null; element = element.next)
        {
            System.out.println("updateHBALocal(): element is not null.");

            LxAbstractGroup adapterGroup = null;

            String elementName = null;

            REMOTE_CT_PORT_DESCRIPTOR pd = element.Ports;
            elementName = LaunchTreeControl.getWWNString(pd.acPortName);
            String serialNumber = new String(element.Serial).trim();

            // A WWPN not yet drawn may still belong to an adapter already drawn for another port,
            // so the serial number is checked next and one group is shared per adapter.
            if ((this.adapterHashMap.get(elementName) == null) && (this.currentImageHashMap.get(elementName) == null))
            {
                if (this.adapterSerialHashMap.get(serialNumber) == null)
                {
                    // adapterInfoHashMap must hold a FibreAdapter for this WWPN. Its serial number
                    // replaces the one from the element and becomes the key stored below.
                    FibreAdapter adapterInfo = (FibreAdapter)this.adapterInfoHashMap.get(elementName);
                    serialNumber = adapterInfo.getSerialNumber();

                    adapterGroup = new AdapterLxGroup(host, this.adapterLocX, this.adapterLocY, new Adapter(elementName, serialNumber, element.iBeaconControlFlags, adapterInfo.getHardwareType()), this.bIsLaunchEnabled);

                    // Each new adapter is placed 250 units right of the last, for example at 50,
                    // then 300, then 550.
                    this.adapterLocX += 250.0D;

                    System.out.println("########################################");
                    System.out.println("updateHBALocal(): ");
                    System.out.println("New HBA is created (ADD): ");
                    System.out.println("  elementName (WWPN) is: " + elementName);
                    System.out.println("  serialNumber is: " + serialNumber);
                    System.out.println("########################################");

                    this._graph.add(adapterGroup);
                    this.currentImageHashMap.put(elementName, adapterGroup);
                    this.adapterSerialHashMap.put(serialNumber, adapterGroup);
                }
                else {
                    adapterGroup = (LxAbstractGroup)this.adapterSerialHashMap.get(serialNumber);
                }
            }
            else {
                System.out.println("updateHBALocal(): HBA with elementName exists.");
                System.out.println("  elementName (WWPN) is: " + elementName);

                // A stray image takes precedence, then adapterHashMap, then currentImageHashMap.
                if (this.strayImageHashMap.get(elementName) == null) {
                    System.out.println("updateHBALocal(): strayImageHash is null.");
                    if (this.adapterHashMap.get(elementName) != null) {
                        adapterGroup = (LxAbstractGroup)this.adapterHashMap.get(elementName);
                    }
                    else if (this.currentImageHashMap.get(elementName) != null) {
                        System.out.println("updateHBALocal(): currentImageHashMap.get(elementName) is NOT null.");
                        adapterGroup = (LxAbstractGroup)this.currentImageHashMap.get(elementName);
                    }
                }
                else {
                    adapterGroup = (LxAbstractGroup)this.strayImageHashMap.get(elementName);
                }

            }

            for (pd = element.Ports; pd != null; pd = pd.next)
            {
                LxHandle portHandle = null;
                // The port rectangle is found by WWPN, and both its paint and the link anchor come
                // from it.
                int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(elementName);
                LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);

                // Only the first attached port is examined here; the whole list is collected below.
                for (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts; apd != null; apd = null)
                {
                    String firstPortName = LaunchTreeControl.getWWNString(apd.acPortName);
                    String firstNodeName = LaunchTreeControl.getWWNString(apd.acNodeName);
                    String vendorName = new String(apd.Vendor).trim();

                    // Only port type 6 leads to a device loop and links. Other port types are left
                    // unlinked.
                    if ((vendorName != null) && (pd.iPortType == 6)) {
                        System.out.println("updateHBALocal(): target case");
                        // Parallel vectors: index i in each one describes the same attached port.
                        Vector deviceWWNNVector = new Vector();
                        Vector deviceWWPNVector = new Vector();
                        Vector deviceTypeVector = new Vector();
                        Vector deviceNames = new Vector();

                        for (REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts; attachedPortList != null; attachedPortList = attachedPortList.next) {
                            deviceWWNNVector.add(LaunchTreeControl.getWWNString(attachedPortList.acNodeName));
                            deviceWWPNVector.add(LaunchTreeControl.getWWNString(attachedPortList.acPortName));
                            deviceTypeVector.add(new Integer(attachedPortList.iType));
                            deviceNames.add(new String(attachedPortList.Vendor).trim());
                        }

                        LxAbstractGroup deviceLoopGroup = null;
                        if ((this.adapterHashMap.get(firstNodeName) == null) && (this.currentImageHashMap.get(firstNodeName) == null) && (this.imageHashMap.get(firstNodeName) == null))
                        {
                            // A new loop is drawn 200 units right of and 30 units below the given
                            // HBA location.
                            deviceLoopGroup = new DeviceLoopLxGroup(this._graphicComps, host, hbaLocX + 200.0D, hbaLocY + 30.0D, deviceWWNNVector.size(), deviceNames, deviceWWNNVector, deviceWWPNVector, deviceTypeVector, this.bIsLaunchEnabled);

                            deviceLoopGroup.setLayer(0, true);
                            deviceLoopGroup.setLayer(1, true);

                            this._graph.add(deviceLoopGroup);
                            this.currentImageHashMap.put(firstPortName, deviceLoopGroup);
                        }
                        else {
                            if (this.adapterHashMap.get(firstPortName) != null)
                            {
                                deviceLoopGroup = (LxAbstractGroup)this.adapterHashMap.get(firstPortName);
                            }
                            else if (this.currentImageHashMap.get(firstPortName) != null)
                            {
                                deviceLoopGroup = (LxAbstractGroup)this.currentImageHashMap.get(firstPortName);
                            }
                            else if (this.imageHashMap.get(firstNodeName) != null)
                            {
                                deviceLoopGroup = (LxAbstractGroup)this.imageHashMap.get(firstNodeName);
                            }

                            ((DeviceLoopLxGroup)deviceLoopGroup).setDeviceNames(deviceNames);
                        }

                        int deviceComponentCount = deviceLoopGroup.getComponentCount();
                        // The loop's last component, handle 8, anchors both the adapter link and
                        // the host link.
                        LxHandle deviceLoopHandle = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

                        String prevSecondEndPort = (String)previousPortCombinationHashMap.get(elementName);
                        String currSecondEndPort = (String)currentPortCombinationHashMap.get(elementName);

                        // In the current pass, a port with no earlier partner gets a new green
                        // link. A port whose partner is unchanged goes from green to orange and
                        // black, so green marks only the first pass a link is seen.
                        if (!isPrevList)
                        {
                            if (prevSecondEndPort == null) {
                                ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(Color.green);

                                LxLink deviceLink = new LxLink(adapterHandle, deviceLoopHandle);

                                deviceLink.setSelectable(false);
                                deviceLink.setLineColor(Color.green);
                                // The adapter-to-device link sits only on layer 1, while the
                                // device-to-host link is set to layer 0 only.
                                deviceLink.setLayer(0, false);
                                deviceLink.setLayer(1, true);

                                this._graph.add(deviceLink);

                                this.linkHashMap.put(elementName, deviceLink);
                                currentPortCombinationHashMap.put(elementName, firstPortName);

                                LxAbstractGroup hostGroup = null;
                                // One host group is made per host IP, and it is registered with
                                // all three layouts so they move it together.
                                if (this.adapterHashMap.get(hostIP) == null) {
                                    hostGroup = new HostLxGroup(this._graphicComps, this.hostLocX, this.hostLocY, host);

                                    this.layers.setLayer(0, true);
                                    this.layers.setLayer(1, false);
                                    hostGroup.setLayers(this.layers);

                                    this._graph.add(hostGroup);
                                    this.adapterHashMap.put(hostIP, hostGroup);

                                    this.hAlignLayout.add(hostGroup);
                                    this.vAlignLayout.add(hostGroup);
                                    this.springLayout.add(hostGroup);
                                }
                                else if (this.adapterHashMap.get(hostIP) != null) {
                                    hostGroup = (LxAbstractGroup)this.adapterHashMap.get(hostIP);
                                }

                                // Component 1, handle 4 of the host group is the host-side anchor.
                                LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

                                LxLink devicePortAndHostPortLink = null;
                                // The host link is reused when it already exists, so repeated
                                // passes do not stack duplicate links.
                                if (this.linkHashMap.get(elementName + this.hostImagePortKey) == null)
                                {
                                    devicePortAndHostPortLink = new LxLink(deviceLoopHandle, hostHandle);
                                    devicePortAndHostPortLink.setLineColor(Color.green);
                                    devicePortAndHostPortLink.setLineThickness(this.lineThickness);
                                    devicePortAndHostPortLink.setSelectable(false);

                                    this._graph.add(devicePortAndHostPortLink);
                                }
                                else
                                {
                                    devicePortAndHostPortLink = (LxLink)this.linkHashMap.get(elementName + this.hostImagePortKey);
                                }

                                this.linkHashMap.put(elementName + this.hostImagePortKey, devicePortAndHostPortLink);
                                // The shared layers object is reset before each use because the
                                // same instance is also applied to host groups.
                                this.layers.setLayer(0, true);
                                this.layers.setLayer(1, false);
                                devicePortAndHostPortLink.setLayers(this.layers);
                            }
                            else if ((prevSecondEndPort != null) && (prevSecondEndPort.equals(firstPortName)))
                            {
                                LxAbstractLink adapterToDeviceLink = (LxAbstractLink)this.linkHashMap.get(elementName);

                                if ((adapterToDeviceLink != null) && (adapterToDeviceLink.getLineColor().equals(Color.green)))
                                {
                                    ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(Color.orange);

                                    adapterToDeviceLink.setLineColor(Color.black);
                                }

                                LxAbstractGroup hostGroup = null;
                                if (this.adapterHashMap.get(hostIP) != null) {
                                    hostGroup = (LxAbstractGroup)this.adapterHashMap.get(hostIP);
                                }
                                hostGroup.getComponent(1).getHandle(4);

                                LxAbstractLink devicePortAndHostPortLink = null;
                                if (this.linkHashMap.get(elementName + this.hostImagePortKey) != null)
                                {
                                    devicePortAndHostPortLink = (ExtLxLink)this.linkHashMap.get(elementName + this.hostImagePortKey);

                                    devicePortAndHostPortLink.setLineColor(Color.black);
                                }
                            }
                        }
                        else
                        {
                            System.out.println("updateHBALocal(): DELETE: prevSecondEndPort is: " + prevSecondEndPort);
                            System.out.println("updateHBALocal(): DELETE: currSecondEndPort is: " + currSecondEndPort);

                            // The previous pass marks a port as down when it had a partner before
                            // but got none in the current pass. Its rectangle turns red and its
                            // link blinks red.
                            if ((prevSecondEndPort != null) && (currSecondEndPort == null)) {
                                System.out.println("updateHBALocal(): DELETE: prevSecondEndPort is Not null: " + prevSecondEndPort);
                                System.out.println("updateHBALocal(): DELETE: currSecondEndPort is null: " + currSecondEndPort);

                                ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(LINK_DOWN_COLOR);

                                LxAbstractLink adapterToDeviceLink = (LxAbstractLink)this.linkHashMap.get(elementName);

                                if (adapterToDeviceLink != null)
                                {
                                    adapterToDeviceLink.setLineColor(LINK_DOWN_COLOR);

                                    adapterToDeviceLink.setBlinkingEnabled(true);
                                }
                            }

                        }

                    }

                }

            }

        }

        // Returns the same map that was passed in, now also holding WWPN to first attached WWPN
        // for each port linked in this pass.
        return currentPortCombinationHashMap;
    }

    public JComponent createInformationTabs() {
        // 3 is JTabbedPane.BOTTOM, so the tabs sit under the panes.
        JTabbedPane aTabbedPane = new JTabbedPane(3);

        JComponent firstPane = new JTextPane();
        JComponent secondPane = new JTextPane();
        JComponent thirdPane = new JTextPane();
        JComponent fourthPane = new JTextPane();

        // The icon file is resolved relative to the working directory. If the file is missing,
        // ImageIcon shows nothing rather than throwing.
        aTabbedPane.addTab("first", new ImageIcon("miniHost.gif"), firstPane, "firstTip");
        aTabbedPane.addTab("second", new ImageIcon("miniHost.gif"), secondPane, "secondTip");
        aTabbedPane.addTab("third", new ImageIcon("miniHost.gif"), thirdPane, "thirdTip");
        aTabbedPane.addTab("fourth", new ImageIcon("miniHost.gif"), fourthPane, "fourthTip");

        return aTabbedPane;
    }
}
