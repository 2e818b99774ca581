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
import com.loox.jloox.LxView;
import com.loox.jloox.layout.LxAlignLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.util.Trace;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *  Main panel  Topology will show the network topology.
 */
public class Topology extends JPanel
{
  REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] masterListArray = null;
  REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] previousMasterListArray = null;
  LxGraph _graph;
  ExtLxView _view;
  private LxView _viewSub;
  private LxView _viewInner;
  LxAlignLayout hAlignLayout ;
  LxAlignLayout vAlignLayout;
  LxSpringLayout springLayout;

  HashMap adapterHashMap = new HashMap();
  HashMap adapterInfoHashMap = new HashMap();
  HashMap imageHashMap = new HashMap();
  HashMap currentImageHashMap = new HashMap();
  HashMap strayImageHashMap = new HashMap();
  HashMap strayCurrentImageHashMap = new HashMap();
  HashMap strayImageLinkHashMap = new HashMap();
  HashMap strayImagePortCombinationHashMap = new HashMap();
  HashMap linkHashMap = new HashMap();
  HashMap adapterBackgroundGroupHashMap = new HashMap();
  HashMap previousMasterListHashMap = new HashMap();
  HashMap currentPortCombinationHashMapHashMap = new HashMap();
  HashMap previousPortCombinationHashMapHashMap = new HashMap();
  HashMap oneBeforePreviousPortCombinationHashMapHashMap = new HashMap();
  HashMap switchPointHashMap = new HashMap();
  HashMap deviceLoopOffsetPointHashMap = new HashMap();
  Map remoteHBAHashMap = new HashMap();
  Map remoteAdapterLinkHashMap = new HashMap();
  Map linksBelongToHostHashMap = new HashMap();

  LxLayers layers = new LxLayers();

  LinkedList strayAdapterAttachedPortList = new LinkedList();
  LinkedList removedAdapterAttachedPortList = new LinkedList();

  double adapterLocX = 50;
  double adapterLocY = 150;
  double localAdapterLocX = 50;
  double localAdapterLocY = 50;
  double switchLocX = 300;
  double switchLocY = 300;
  double deviceLoopXOffset = 200;
  double deviceLoopYOffset = 30;
  double raidArrayXOffset = 50;
  double raidArrayYOffset = 50;
  double hostLocX = 100;
  double hostLocY = 20;
  double localHBABackgroundLocX = 30;
  double localHBABackgroundLocY = 35;

  String hostImagePortName = "Host-Port";
  String hostImagePortKey = "HOSTKEY";
  String adapterBackgroundRectName = "Local Host (HBA)";
  String adapterBackgroundNoLinkRectName = "Local Host No Link";

  GraphicComponents _graphicComps = null;

  Color lineColor;
  static final Color LINK_DOWN_COLOR = Color.red;
  float lineThickness;
  Color ePortLineColor;
  float ePortLineThickness;

  LinkStatusThread linkStatusThread = null;

  boolean bIsLinkStatusEnabled = true;
  boolean bIsLaunchEnabled = true;

  /**
   * Redraws one host's topology in two passes. ADD walks masterListArray and draws or recolours
   * everything it holds; DELETE walks the list saved for this host on the previous call and marks
   * what has since disappeared. The port maps then rotate (previous becomes one-before-previous,
   * current becomes previous) and are stored back under the host's IP. Before the call,
   * switchPointHashMap, deviceLoopOffsetPointHashMap and the three port-combination maps must hold
   * entries for this host's IP, and masterListArray must be non-null.
   */
  public void updateTopology(Host host) {
    try {
      Trace.warn("updateTopology() is called. Host is: " + host.getHostName());

      JOptionPane deviceLoopInfoMsg = null;

      String hostIP = (host.getAddress()).getHostAddress();
      // locX/locY is the placement cursor for new switches in this call; each new switch moves it
      // down 100. The point saved back at 2249 is built from switchLocX/switchLocY, not from this
      // cursor, so those steps do not carry into the next call.
      double locX = ((Point)switchPointHashMap.get(hostIP)).getX();
      double locY = ((Point)switchPointHashMap.get(hostIP)).getY();
      ((Point)deviceLoopOffsetPointHashMap.get(hostIP)).getX();
      ((Point)deviceLoopOffsetPointHashMap.get(hostIP)).getY();
      // These three maps are the same objects that get stored back at 2237. Entries written
      // through these locals are therefore kept for this host even before the rotation.
      HashMap currentPortCombinationHashMap = (HashMap)currentPortCombinationHashMapHashMap.get(hostIP);
      HashMap previousPortCombinationHashMap = (HashMap)previousPortCombinationHashMapHashMap.get(hostIP);
      HashMap oneBeforePreviousPortCombinationHashMap = (HashMap)oneBeforePreviousPortCombinationHashMapHashMap.get(hostIP);
      REMOTE_CT_INTERCONNECT_ELEMENT ie = null;
      REMOTE_CT_PORT_DESCRIPTOR pd = null;
      REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
      boolean deviceAdded = false;
      boolean isLocalHBAAdded = false;
      boolean isLocalHBADeleted = false;

      // ADD: draw what the current master list holds.
      for (int i = 0; i < masterListArray.length; i++) {
        REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[i];
        if (list != null) {
          REMOTE_CT_INTERCONNECT_ELEMENT element = list.Elements;
          System.out.println("**************** i is: " + i);
          System.out.println("**************** masterListArray.length (ADD)" + masterListArray.length);
          System.out.println("updateTopology() ADD");

          for (; element != null; element = element.next) {
            boolean isStrayHBA = false;
            // An HBA element is stray when none of its ports has an attached port.
            if (element.iType == (byte)99) {
              // An HBA element counts as stray only when every port is type 5 or 6 with no
              // attached port. The first port that breaks this clears the flag and ends the scan.
              // Example: ports [5 unattached, 6 unattached] is stray; [5 unattached, 5 attached]
              // is not. An HBA element with no ports stays non-stray.
              for (pd = element.Ports; pd != null; pd = pd.next) {
                apd = pd.AttachedPorts;
                if ((pd.iPortType == (byte)5 || pd.iPortType == (byte)6) && apd == null)
                  isStrayHBA = true;
                else {
                  isStrayHBA = false;
                  break;
                }
              }
            }

            if (isStrayHBA) {
              System.out.println("***************** updateStrayHBA() is called.");
              updateStrayHBA(host, i, adapterLocX, adapterLocY, element);
            } else if (element != null && element.iType == (byte)99 && !isStrayHBA) {
              // Non-stray HBA elements are drawn by updateHBALocal. It is called with false here
              // and with true from the DELETE pass (2112).
              System.out.println("updateTopology(): ADD: updateHBALocal() is called.");
              updateHBALocal(host, i, adapterLocX, adapterLocY, currentPortCombinationHashMap, false);
            } else if (element != null && element.Name.length > 0) {
              int switchPortNum = element.NumberPorts;
              LxAbstractGroup node = null;
              String elementName = LaunchTreeControl.getWWNString(element.Name);

              System.out.println("*********************elementName is: " + elementName);

              // Switch images are keyed by element WWN and never recreated once they are in
              // imageHashMap. A switch reached from several hosts or lists therefore shares one
              // image.
              if (imageHashMap.get(elementName) == null) {
                node = new SwitchLxGroup(_graphicComps, host, locX, locY,
                    new Switch(switchPortNum, elementName,
                        element.iBeaconControlFlags,
                        element.ManagementAddressNames,
                        element.iDomainID),
                    bIsLaunchEnabled);
                _graph.add(node);

                hAlignLayout.add(node);
                vAlignLayout.add(node);
                springLayout.add(node);

                // layers is one shared object. Every branch sets both bits just before setLayers,
                // so bits from an earlier branch do not carry over. Layer 0 is the host layer and
                // layer 1 is the HBA layer.
                layers.setLayer(0, true);   // for local Host
                layers.setLayer(1, true);   // to enable switch selection.
                node.setLayers(layers);

                imageHashMap.put(elementName, node);
                locY = locY + 100.0;
              } else {
                node = (LxAbstractGroup)imageHashMap.get(elementName);
              }

              currentImageHashMap.put(elementName, node);

              pd = element.Ports;
              // Component 0 of a switch group is not a port, so descriptor n of the port list maps
              // to component n. Example: the third descriptor is currentSwitchPorts[3].
              // portPosition advances for every descriptor, including skipped types, to keep this
              // one-to-one mapping.
              int portPosition = 1;  // portPosition starts from 1.

              while (pd != null) {
                int switchPortKind = pd.iPortType;
                String switchWWPN = LaunchTreeControl.getWWNString(pd.acPortName);

                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                System.out.println("update [switchWWPN is: ] " + switchWWPN);
                System.out.println("its type is: " + switchPortKind);
                System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

                // Port types 130 and 33 go to the loop-port branch at the bottom. Of the rest, 129
                // is handled as an F port, 132 as an E port and 0 as unknown. Any other type draws
                // nothing but still advances portPosition.
                if (switchPortKind != 130 && switchPortKind != 33) {
                  if (switchPortKind == 129) {  // F port
                    boolean isAdded = false;
                    boolean isLocalHBA = false;
                    System.out.println(" *********************** updateTopology (ADD): F_port case");

                    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;

                    if (attachedPort != null) {
                      String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acPortName);

                      if (attachedPort.iType == (byte)99) {
                        String attachedHBASerialNum = new String(attachedPort.Serial).trim();

                        System.out.println("%%% attached port name is : " + attachedPortName);
                        System.out.println("%%% switchWWPN is: " + switchWWPN);

                        LxComponent[] currentSwitchPorts = node.getComponents();
                        LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                        LxAbstractGroup adapterGroup = null;
                        LxAbstractGroup hostGroup = null;
                        boolean isDisconnectedHBA = false;

                        // A new adapter image is built only when neither adapterHashMap nor
                        // currentImageHashMap holds this WWPN. A non-empty serial in the attached
                        // descriptor marks a local HBA; an empty one marks a remote HBA. Both read
                        // a FibreAdapter from adapterInfoHashMap, which must hold one for this
                        // WWPN.
                        if (adapterHashMap.get(attachedPortName) == null
                            && currentImageHashMap.get(attachedPortName) == null) {
                          if (!attachedHBASerialNum.equals("")) {  // local HBA case
                            FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap.get(attachedPortName);
                            // From here on, attachedHBASerialNum holds the FibreAdapter's serial.
                            // The local/remote choice at 254, and the host test at 281, follow
                            // that value rather than the descriptor's.
                            attachedHBASerialNum = adapterInfo.getSerialNumber();  // get the HBA's serial number
                            adapterGroup = new AdapterLxGroup(host, localAdapterLocX, localAdapterLocY,
                                new Adapter(attachedPortName, attachedHBASerialNum,
                                    attachedPort.iBeaconControlFlags,
                                    adapterInfo.getHardwareType()),
                                bIsLaunchEnabled);
                            // Local adapters go in a row along localAdapterLocY and remote ones
                            // along adapterLocY, each 250 apart. Example: the third local adapter
                            // lands at x = 50 + 2*250 = 550 if nothing else moved the cursor.
                            localAdapterLocX = localAdapterLocX + 250.0;
                            isLocalHBA = true;
                          } else if (remoteHBAHashMap.get(attachedPortName) == null) {
                            FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap.get(attachedPortName);
                            attachedHBASerialNum = adapterInfo.getSerialNumber();  // get the HBA's serial number
                            adapterGroup = new AdapterLxGroup(host, adapterLocX, adapterLocY,
                                new Adapter(attachedPortName, attachedHBASerialNum,
                                    attachedPort.iBeaconControlFlags,
                                    adapterInfo.getHardwareType()),
                                bIsLaunchEnabled);
                            adapterLocX = adapterLocX + 250.0;
                            // Remote adapters are cached by WWPN so a later call or another switch
                            // port reuses the same image instead of drawing a second one.
                            remoteHBAHashMap.put(attachedPortName, adapterGroup);
                          } else {
                            adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get(attachedPortName);
                          }

                          if (attachedHBASerialNum.equals("")) {  // remote HBA
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);   // for HBA
                            adapterGroup.setLayers(layers);

                            hAlignLayout.add(adapterGroup);
                            vAlignLayout.add(adapterGroup);
                            springLayout.add(adapterGroup);
                          } else {  // local HBA
                            // A local HBA is hidden on the host layer because it sits inside the
                            // host's background group (271). A remote HBA is visible on both
                            // layers and joins the layouts.
                            layers.setLayer(0, false);  // for local host group is not displayed.
                            layers.setLayer(1, true);   // for HBA
                            adapterGroup.setLayers(layers);
                          }
                          System.out.println("F port:ADD:HBA:New adapterGroup is created.");

                          _graph.add(adapterGroup);

                          // Local adapters, and their links at 450, go into the per-host
                          // background group. isLocalHBAAdded triggers the background rebuild
                          // after the ADD pass.
                          if (isLocalHBA) {
                            LxGroup adapterBackgroundRectGroup = (LxGroup)adapterBackgroundGroupHashMap.get(hostIP);
                            adapterBackgroundRectGroup.add(adapterGroup);
                            isLocalHBAAdded = true;
                          }

                          // adapterGroup is re-read from the graph at its index, so later code
                          // works on the component the graph holds.
                          int compIndex = _graph.getComponentIndex(adapterGroup);
                          adapterGroup = (LxAbstractGroup)_graph.getComponent(compIndex);

                          // host part
                          if (!attachedHBASerialNum.equals("")      // local HBA
                              && adapterHashMap.get(hostIP) == null
                              && currentImageHashMap.get(hostIP) == null) {
                            // The host image is built once per host, only for a local HBA, and
                            // only while hostIP is in neither adapterHashMap nor
                            // currentImageHashMap. It is stored under hostIP at 512.
                            hostGroup = new HostLxGroup(_graphicComps, hostLocX, hostLocY, host);

                            layers.setLayer(0, true);   // for local host group to select link.
                            layers.setLayer(1, false);
                            hostGroup.setLayers(layers);

                            _graph.add(hostGroup);

                            hAlignLayout.add(hostGroup);
                            vAlignLayout.add(hostGroup);
                            springLayout.add(hostGroup);
                          }
                        } else {
                          System.out.println("F port:ADD:HBA:ELSE part - adapterGroupImage exists.");
                          System.out.println("                           attachedPortName(WWPN) is: " + attachedPortName);
                          // A stray image takes priority over the other maps. Its layer bits
                          // (hidden on the host layer, shown on the HBA layer) show that it was
                          // local.
                          if (strayImageHashMap.get(attachedPortName) != null) {
                            System.out.println("F port:ADD:HBA: adapterGroupImage exists in strayImageHashMap.");
                            adapterGroup = (LxAbstractGroup)strayImageHashMap.get(attachedPortName);
                            if (!adapterGroup.getLayer(0) && adapterGroup.getLayer(1))
                              isLocalHBA = true;
                            isDisconnectedHBA = true;
                            // Reconnected stray adapters are queued here and leave
                            // strayImageHashMap only after both passes (2194). Until then the
                            // DELETE pass still sees them, and this list keeps it from removing
                            // them (2096).
                            strayAdapterAttachedPortList.add(attachedPortName);
                          } else if (currentImageHashMap.get(attachedPortName) != null) {
                            adapterGroup = (LxAbstractGroup)currentImageHashMap.get(attachedPortName);
                          } else if (remoteHBAHashMap.get(attachedPortName) != null) {
                            adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get(attachedPortName);
                          } else {
                            adapterGroup = (LxAbstractGroup)adapterHashMap.get(attachedPortName);
                          }

                          // For a local HBA whose host image already exists, the host link is
                          // looked up again in adapterHashMap first and then in
                          // currentImageHashMap.
                          if (!attachedHBASerialNum.equals("")      // local HBA
                              && (adapterHashMap.get(hostIP) != null
                                  || currentImageHashMap.get(hostIP) != null)) {
                            if (adapterHashMap.get(hostIP) != null)
                              hostGroup = (LxAbstractGroup)adapterHashMap.get(hostIP);
                            else if (currentImageHashMap.get(hostIP) != null)
                              hostGroup = (LxAbstractGroup)currentImageHashMap.get(hostIP);
                          }
                        }

                        int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                        int portBeaconStatus = attachedPort.iBeaconControlFlags;

                        if (attachedPort.iType == (byte)99
                            && !new String(attachedPort.Serial).equals("")) {
                          Adapter adapter = (Adapter)((AdapterLxGroup)adapterGroup).getObject();
                          adapter.setPortBeaconControlFlags(attachedPortName, portBeaconStatus);
                        }

                        // prevSecondEndPort is what this switch port was attached to after the
                        // previous call. A match with the same HBA, not returning from stray,
                        // means the link is established: green turns to black and the ports turn
                        // orange. Anything else is treated as new or reconnected and drawn green.
                        String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                        Color statusColor = Color.green;

                        if (prevSecondEndPort != null && !isDisconnectedHBA) {
                          if (prevSecondEndPort != null
                              && prevSecondEndPort.equals(attachedPortName)) {
                            System.out.println("F port:ADD:HBA:Port combination is same.");
                            portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                            LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(portIndex);
                            LxAbstractLink oldAdapterAndSwitchLink = (LxAbstractLink)linkHashMap.get(switchWWPN);

                            // The green-to-black step runs only while the adapter port is still
                            // green, i.e. on the first call that sees the same pairing again.
                            // Later calls find it orange and skip the repaint.
                            if (adapterPort.getPaint().equals(Color.green) && !isAdded
                                && strayImageHashMap.get(attachedPortName) == null) {
                              System.out.println("F port:ADD:HBA: Green to black link case.");
                              LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);
                              ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                              ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(Color.orange);
                              statusColor = Color.black;

                              if (oldAdapterAndSwitchLink != null) {
                                System.out.println("F port:ADD:HBA: Existing link (HBA-switch) not null.");
                                oldAdapterAndSwitchLink.setLineColor(statusColor);
                              } else {
                                System.out.println("F port:ADD:HBA: Creates new (black colored)link (HBA-switch).");
                                // Remote HBA links are kept in remoteAdapterLinkHashMap under the
                                // HBA's WWPN, not under switchWWPN. That link is reused here
                                // instead of drawing a second line.
                                if (remoteAdapterLinkHashMap.get(attachedPortName) != null) {
                                  System.out.println("F port:ADD:HBA: Creates new (black colored)link (HBA-switch) - remote link exists.");
                                  LxAbstractLink switchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterLinkHashMap.get(attachedPortName);
                                  switchPortAndHBAPortLink.setLineColor(statusColor);
                                  switchPortAndHBAPortLink.setSelectable(false);
                                } else {
                                  System.out.println("F port:ADD:HBA: Creates new (black colored)link (HBA-switch) - new LxLink().");
                                  LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                  adapterAndSwitchLink.setLineColor(statusColor);
                                  adapterAndSwitchLink.setSelectable(false);
                                  adapterAndSwitchLink.setLayer(0, false);
                                  adapterAndSwitchLink.setLayer(1, true);
                                  _graph.add(adapterAndSwitchLink);
                                  linkHashMap.put(switchWWPN, adapterAndSwitchLink);
                                }
                              }

                              if (hostGroup != null) {
                                LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                                LxAbstractLink hostAndSwitchLink = (ExtLxLink)linkHashMap.get(switchWWPN + hostImagePortKey);
                                if (hostAndSwitchLink != null) {
                                  System.out.println("F port:ADD:HBA: hostAndSwitchLink color is: " + hostAndSwitchLink.getLineColor());
                                  hostAndSwitchLink.setLineColor(statusColor);
                                } else {
                                  hostAndSwitchLink = new LxLink(hostHandle, switchPortHandle);
                                  hostAndSwitchLink.setLineColor(statusColor);
                                  hostAndSwitchLink.setSelectable(false);
                                  hostAndSwitchLink.setLayer(0, true);
                                  hostAndSwitchLink.setLayer(1, false);
                                  _graph.add(hostAndSwitchLink);
                                  linkHashMap.put(switchWWPN + hostImagePortKey, hostAndSwitchLink);
                                }
                              }
                            }

                            // The host link turns black whenever the pairing repeats, whatever
                            // colour the adapter port had.
                            statusColor = Color.black;
                            if (hostGroup != null) {
                              hostGroup.getComponent(1).getHandle(4);
                              LxAbstractLink hostAndSwitchLink = (ExtLxLink)linkHashMap.get(switchWWPN + hostImagePortKey);
                              if (hostAndSwitchLink != null) {
                                System.out.println("F port:ADD:HBA: hostAndSwitchLink color is: " + hostAndSwitchLink.getLineColor());
                                hostAndSwitchLink.setLineColor(statusColor);
                              }
                            }
                          }
                        } else {
                          if (prevSecondEndPort == null)
                            System.out.println("************** prevSecondEndPort is null.");
                          if (isDisconnectedHBA)
                            System.out.println("************** isDisconnectedHBA is true.");
                          portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                          LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);
                          // Orange marks an established port. New-link green never overwrites it,
                          // so a reconnect through another path keeps the established look.
                          if (!((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.orange))
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                          if (!((LxRectangle)adapterGroup.getComponent(portIndex)).getPaint().equals(Color.orange))
                            ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(statusColor);

                          LxAbstractLink switchPortAndHBAPortLink = null;
                          switchPortAndHBAPortLink = (LxAbstractLink)linkHashMap.get(switchWWPN);

                          // Local HBA links live in linkHashMap under switchWWPN; remote ones live
                          // in remoteAdapterLinkHashMap under the HBA WWPN (457). Both maps are
                          // checked before a new link is made, so a remote HBA gets one line even
                          // when reached from several switch ports.
                          if (switchPortAndHBAPortLink == null) {
                            if (remoteAdapterLinkHashMap.get(attachedPortName) != null) {
                              switchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterLinkHashMap.get(attachedPortName);

                              // A black remote link is already established and is left untouched.
                              // Otherwise the link is recoloured, blinking stops, and it is added
                              // to the graph again, because the unknown-port teardown (1876)
                              // removes it from the graph but not from the map.
                              if (!switchPortAndHBAPortLink.getLineColor().equals(Color.black)) {
                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                if (switchPortAndHBAPortLink.isBlinkingEnabled()) {
                                  switchPortAndHBAPortLink.setBlinkingEnabled(false);

                                  if (!switchPortAndHBAPortLink.isVisible())
                                    switchPortAndHBAPortLink.setVisible(true);
                                }

                                _graph.add(switchPortAndHBAPortLink);
                              }
                            } else {
                              // ExtLxLink carries both WWPNs. The device-to-raid replacement
                              // (1105) relies on them to find this link again.
                              switchPortAndHBAPortLink = new ExtLxLink(adapterHandle, switchPortHandle);
                              ((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN(switchWWPN);
                              ((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN(attachedPortName);
                              switchPortAndHBAPortLink.setLineColor(statusColor);
                              switchPortAndHBAPortLink.setSelectable(false);

                              // The link is shown on the host layer only when its adapter is, so a
                              // hidden local adapter does not leave a visible line there.
                              if (adapterGroup.getLayer(0)) {
                                switchPortAndHBAPortLink.setLayer(0, true);   // for local Host
                                System.out.println("F port:ADD:HBA: HBA-link: on host layer.");
                              } else {
                                switchPortAndHBAPortLink.setLayer(0, false);
                                System.out.println("F port:ADD:HBA: HBA-link: NOT on host layer. (non-local)");
                              }

                              switchPortAndHBAPortLink.setLayer(1, true); // for HBA
                              _graph.add(switchPortAndHBAPortLink);

                              if (isLocalHBA) {
                                LxGroup adapterBackgroundRectGroup = (LxGroup)adapterBackgroundGroupHashMap.get(hostIP);
                                adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);

                                isLocalHBAAdded = true;
                                linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                              } else {
                                remoteAdapterLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
                              }
                              isAdded = true;
                            }
                          } else {
                            // When a remote link exists for this HBA, it takes over from the one
                            // found by switchWWPN.
                            if (remoteAdapterLinkHashMap.get(attachedPortName) != null)
                              switchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterLinkHashMap.get(attachedPortName);

                            if (switchPortAndHBAPortLink.isBlinkingEnabled())
                              switchPortAndHBAPortLink.setBlinkingEnabled(false);

                            if (!switchPortAndHBAPortLink.isVisible())
                              switchPortAndHBAPortLink.setVisible(true);

                            if (!switchPortAndHBAPortLink.getLineColor().equals(Color.black))
                              switchPortAndHBAPortLink.setLineColor(statusColor);
                          }

                          if (hostGroup != null) {
                            System.out.println("F port:ADD:HBA: host");
                            LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                            LxAbstractLink switchPortAndHostLink = null;
                            switchPortAndHostLink = (ExtLxLink)linkHashMap.get(switchWWPN + hostImagePortKey);

                            if (switchPortAndHostLink == null) {
                              System.out.println("F port:ADD:HBA: host link is null.");
                              switchPortAndHostLink = new ExtLxLink(hostHandle, switchPortHandle);
                              ((ExtLxLink)switchPortAndHostLink).setSwitchWWPN(switchWWPN);
                              ((ExtLxLink)switchPortAndHostLink).setAttachedWWPN(attachedPortName);
                              switchPortAndHostLink.setLineColor(statusColor);
                              switchPortAndHostLink.setSelectable(false);
                              switchPortAndHostLink.setLayer(0, true);
                              switchPortAndHostLink.setLayer(1, false);

                              _graph.add(switchPortAndHostLink);

                              // 509 writes the same key again with the HBA port name, so the entry
                              // left after the F-port pass names the adapter, not the host image.
                              currentPortCombinationHashMap.put(switchWWPN, hostImagePortName);
                              linkHashMap.put(switchWWPN + hostImagePortKey, switchPortAndHostLink);
                            } else {
                              System.out.println("F port:ADD:HBA: host link is NOT null.");
                              if (switchPortAndHostLink.isBlinkingEnabled())
                                switchPortAndHostLink.setBlinkingEnabled(false);

                              if (!switchPortAndHostLink.isVisible())
                                switchPortAndHostLink.setVisible(true);

                              // The host link's colour follows the HBA link: it is left alone when
                              // the HBA link is already black.
                              if (!switchPortAndHBAPortLink.getLineColor().equals(Color.black))
                                switchPortAndHostLink.setLineColor(statusColor);
                            }
                          }
                        }

                        currentPortCombinationHashMap.put(switchWWPN, attachedPortName);
                        currentImageHashMap.put(attachedPortName, adapterGroup);
                        if (hostGroup != null)
                          currentImageHashMap.put(hostIP, hostGroup);
                        System.out.println("F port:ADD:HBA: End of HBA case.");
                      } else {  // Devices case
                        System.out.println("F port:ADD:device: Device case.");
                        LxComponent[] currentSwitchPorts = node.getComponents();
                        LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                        System.out.println("F port:ADD:device: Current switch port position is: " + portPosition);

                        REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;

                        String devicePortName = LaunchTreeControl.getWWNString(attachedPortList.acPortName);
                        String deviceNodeName = LaunchTreeControl.getWWNString(attachedPortList.acNodeName);
                        String vendorName = new String(attachedPortList.Vendor).trim();
                        String attachedPortProductName = new String(attachedPort.Product).trim();
                        String attachedVendorProductName = new String(attachedPort.Vendor).trim();
                        String attachedVersionProductName = new String(attachedPort.Version).trim();

                        // green indicates that link has been added successfully.
                        Color addedLinkStatusColor = Color.green;
                        // black indicates that the link is regular status.
                        Color regularLinkStatusColor = Color.black;
                        Color inUsePortStatusColor = Color.orange;
                        // set previously connected attached port.
                        String prevAttachedPort = (String)previousPortCombinationHashMap.get(switchWWPN);

                        // bOtherRaidPort is looked up by node WWN. Device images stored by port
                        // WWPN (640) do not set it.
                        boolean bOtherRaidPort = false;
                        LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get(deviceNodeName);
                        if (group != null && (group instanceof RaidArrayLxGroup || group instanceof DeviceLxGroup))
                          bOtherRaidPort = true;

                        // A port goes to the plain-device branch when it is not qualified as a
                        // raid array (iTypeQual not 1, iType not 12, iTypeMod not positive). Its
                        // node WWN must also not be drawn yet as a raid or device group. iType 1
                        // and 8 always go to the device branch. A second port of a node already
                        // drawn goes to the raid branch, so the ports collect in one group.
                        if ((attachedPort.iTypeQual != 1
                            && attachedPort.iType != 12
                            && attachedPort.iTypeMod <= 0
                            && !bOtherRaidPort)
                            || attachedPort.iType == (byte)1
                            || attachedPort.iType == (byte)8) {
                          if (vendorName != null) {
                            LxAbstractGroup deviceGroup = null;
                            Color statusColor = Color.green;
                            String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

                            // Plain device images are keyed by port WWPN and placed 250 left of
                            // and 30 below the switch cursor.
                            if (imageHashMap.get(devicePortName) == null) { // the device image does NOT exist in image hash.
                              deviceGroup = new DeviceLxGroup(host, locX - 250, locY + 30,
                                  new Device(vendorName, deviceNodeName, devicePortName),
                                  bIsLaunchEnabled);
                              _graph.add(deviceGroup);

                              hAlignLayout.add(deviceGroup);
                              vAlignLayout.add(deviceGroup);
                              springLayout.add(deviceGroup);

                              layers.setLayer(0, true);
                              layers.setLayer(1, true);
                              deviceGroup.setLayers(layers);

                              // A red link on a new device means the switch port was attached to a
                              // different device after the previous call.
                              if (prevSecondEndPort != null
                                  && (prevSecondEndPort == null
                                      || !prevSecondEndPort.equals(devicePortName)))
                                statusColor = Color.red;

                              ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.green);

                              // Device links attach at handle 8 of the device's first component.
                              // The DELETE pass reconnects to the same handle (1640, 1663).
                              LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);
                              LxLink deviceLink = new LxLink(h1, h2);

                              deviceLink.setLineColor(statusColor);
                              deviceLink.setSelectable(false);
                              deviceLink.setLayer(0, true);
                              deviceLink.setLayer(1, true);
                              _graph.add(deviceLink);
                              currentPortCombinationHashMap.put(switchWWPN, devicePortName);
                              linkHashMap.put(switchWWPN, deviceLink);
                            } else {  // the device image does exist in image hash.
                              deviceGroup = (LxAbstractGroup)imageHashMap.get(devicePortName);
                              // A device first drawn under the placeholder name "Device", or with
                              // an empty name, takes the vendor name once it is known.
                              if (((DeviceLxGroup)deviceGroup).getDevice().getDeviceName().equalsIgnoreCase("Device")
                                  || ((DeviceLxGroup)deviceGroup).getDevice().getDeviceName().equalsIgnoreCase(""))
                                ((DeviceLxGroup)deviceGroup).setDeviceName(vendorName, 0);

                              System.out.println("F port:ADD:device: DeviceLxGroup exists in imageHash.");

                              // A device that DELETE marked stray is reconnected. Its old link is
                              // reused when linkHashMap still holds one, blinking stops, and it
                              // leaves strayImageHashMap.
                              if (strayImageHashMap.get(devicePortName) != null) {  // stray device case
                                System.out.println("F port:ADD:device: DeviceLxGroup exists in strayImageHashMap.");
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);
                                LxLink deviceLink = null;

                                if (linkHashMap.get(switchWWPN) == null) {
                                  deviceLink = new LxLink(h1, h2);

                                  deviceLink.setLineColor(statusColor);
                                  deviceLink.setSelectable(false);

                                  deviceLink.setLayer(0, true);
                                  deviceLink.setLayer(1, true);
                                  _graph.add(deviceLink);
                                } else {
                                  deviceLink = (LxLink)linkHashMap.get(switchWWPN);

                                  deviceLink.setLineColor(statusColor);

                                  if (deviceLink.isBlinkingEnabled())
                                    deviceLink.setBlinkingEnabled(false);

                                  if (!deviceLink.isVisible())
                                    deviceLink.setVisible(true);
                                }

                                strayImageHashMap.remove(devicePortName);
                                linkHashMap.put(switchWWPN, deviceLink);

                                deviceAdded = true;
                              } else if (prevSecondEndPort != null
                                  && prevSecondEndPort.equals(devicePortName)) {
                                // The same device as last time: the link turns black and the
                                // switch port orange. This expects a link already stored under
                                // switchWWPN.
                                System.out.println("F port:ADD:device: Green colored to black colored link case.");
                                statusColor = Color.black;

                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);

                                deviceGroup.getComponent(0).getHandle(8);
                                LxLink deviceLink = (LxLink)linkHashMap.get(switchWWPN);

                                deviceLink.setLineColor(statusColor);

                                deviceLink.setLayer(0, true);
                                deviceLink.setLayer(1, true);
                              }
                            }

                            imageHashMap.put(devicePortName, deviceGroup);
                            currentPortCombinationHashMap.put(switchWWPN, devicePortName);
                            currentImageHashMap.put(devicePortName, deviceGroup);
                            System.out.println("F port:ADD:device: devicePortName is " + devicePortName);
                            System.out.println("F port:ADD:device: Put deviceGroup to currentImageHashMap.");
                            if (deviceGroup != null)
                              System.out.println("F port:ADD:device: deviceLxGroup not null.");
                          }
                        } else {
                          System.out.println("F port:ADD:raid array: iTypeQual is 1 or iType is 12.");

                          LxAbstractGroup raidArrayGroup = null;
                          // Raid images are keyed under switchWWPN and the node WWN, and looked up
                          // by port WWPN as a fallback. Every port of one array then resolves to
                          // one group.
                          if (imageHashMap.get(switchWWPN) == null) {
                            if (imageHashMap.get(deviceNodeName) == null
                                && imageHashMap.get(devicePortName) == null) {
                              raidArrayGroup = new RaidArrayLxGroup(host, 100 + raidArrayXOffset, locY + raidArrayYOffset, deviceNodeName, attachedPortName,
                                  attachedPortProductName, attachedVendorProductName, attachedVersionProductName, bIsLaunchEnabled);
                              _graph.add(raidArrayGroup);
                              layers.setLayer(0, true);
                              layers.setLayer(1, true);
                              raidArrayGroup.setLayers(layers);

                              imageHashMap.put(switchWWPN, raidArrayGroup);
                              imageHashMap.put(deviceNodeName, raidArrayGroup);

                              // Each new raid array moves the next one down by its height plus 50.
                              // Example: offset 50 and a 120-high array put the next at locY +
                              // 220.
                              raidArrayYOffset = raidArrayYOffset + raidArrayGroup.getHeight() + 50.0;
                            } else {
                              raidArrayGroup = (LxAbstractGroup)imageHashMap.get(deviceNodeName);
                              if (raidArrayGroup == null)
                                raidArrayGroup = (LxAbstractGroup)imageHashMap.get(devicePortName);
                            }
                          } else {
                            raidArrayGroup = (LxAbstractGroup)imageHashMap.get(switchWWPN);
                          }

                          // portIndex stays 0 when the group found is not a RaidArrayLxGroup. The
                          // link then attaches to the group's first component.
                          int portIndex = 0;

                          if (raidArrayGroup instanceof RaidArrayLxGroup) {
                            // The port index is read only after addRaidArrayPort, since adding a
                            // port can move the children and shift their indexes.
                            if (!((RaidArrayLxGroup)raidArrayGroup).isPortExist(devicePortName)) {
                              // Note: Adding a port can cause the child components to move location.
                              ((RaidArrayLxGroup)raidArrayGroup).addRaidArrayPort(raidArrayGroup.getX(), raidArrayGroup.getY(),
                                  devicePortName);
                              imageHashMap.put(switchWWPN, raidArrayGroup);
                              imageHashMap.put(deviceNodeName, raidArrayGroup);
                            }

                            portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex(devicePortName);
                          }

                          LxAbstractLink raidArrayLink = null;
                          LxHandle raidArrayPortHandle = raidArrayGroup.getComponent(portIndex).getHandle(0);

                          // Three cases. With no link, a new green link is drawn. With a link to
                          // the same port as last time, the ports turn orange and the line black.
                          // With a link but no previous entry, it is a reconnect: green, blinking
                          // stops. A link whose previous entry names another port is left as is.
                          if (linkHashMap.get(switchWWPN) == null) {
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(addedLinkStatusColor);
                            ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(addedLinkStatusColor);
                            raidArrayLink = new LxLink(h1, raidArrayPortHandle);
                            raidArrayLink.setLineColor(addedLinkStatusColor);
                            raidArrayLink.setLineThickness(lineThickness);
                            raidArrayLink.setSelectable(false);
                            _graph.add(raidArrayLink);
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            raidArrayLink.setLayers(layers);
                            linkHashMap.put(switchWWPN, raidArrayLink);
                          } else if (linkHashMap.get(switchWWPN) != null
                              && devicePortName.equalsIgnoreCase(prevAttachedPort)) {
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(inUsePortStatusColor);
                            ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(inUsePortStatusColor);
                            raidArrayLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                            raidArrayLink.setLineColor(regularLinkStatusColor);
                          } else if (linkHashMap.get(switchWWPN) != null
                              && prevAttachedPort == null) {
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(addedLinkStatusColor);
                            ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(addedLinkStatusColor);
                            raidArrayLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                            if (raidArrayLink.isBlinkingEnabled()) {
                              raidArrayLink.setBlinkingEnabled(false);
                              raidArrayLink.setLineColor(addedLinkStatusColor);
                            }

                            if (!raidArrayLink.isVisible())
                              raidArrayLink.setVisible(true);
                          }

                          currentPortCombinationHashMap.put(switchWWPN, devicePortName);
                        }
                      }
                    } else if (attachedPort == null
                        && currentPortCombinationHashMap.get(switchWWPN) != null) {
                      System.out.println("updateTopology(): ADD: F port (No attached port): currentPortCombinationHashMap.get(switchWWPN) is: " + currentPortCombinationHashMap.get(switchWWPN));
                      currentPortCombinationHashMap.remove(switchWWPN);
                    }
                  } else if (switchPortKind == ((byte)132)) {  // E port
                    LxComponent[] currentSwitchPorts = node.getComponents();
                    LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
                    if (apdOfThisPort != null) {
                      String attachedE_portName = LaunchTreeControl.getWWNString(apdOfThisPort.acPortName);

                      // Search switch to get "PortIndex" (elementName)
                      Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);
                      String foundSwitchName = (String)switchWithFoundE_portName[0];
                      int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();
                      int foundBeaconFlags = ((Integer)switchWithFoundE_portName[3]).intValue();
                      int foundDomainID = ((Integer)switchWithFoundE_portName[4]).intValue();
                      int foundPortCount = ((Integer)switchWithFoundE_portName[5]).intValue();
                      REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS foundMgmtAddress = (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS)switchWithFoundE_portName[2];

                      // Add group for the switch of connected port (if null).
                      LxAbstractGroup switchGroup = null;
                      if (imageHashMap.get(foundSwitchName) == null) {
                        switchGroup = new SwitchLxGroup(_graphicComps, host, locX, locY,
                            new Switch(foundPortCount, foundSwitchName,
                                foundBeaconFlags, foundMgmtAddress, foundDomainID),
                            bIsLaunchEnabled);

                        _graph.add(switchGroup);
                        hAlignLayout.add(switchGroup);
                        vAlignLayout.add(switchGroup);
                        springLayout.add(switchGroup);
                        layers.setLayer(0, true);   // for local Host
                        layers.setLayer(1, true);   // to enable switch selection
                        switchGroup.setLayers(layers);
                        imageHashMap.put(foundSwitchName, switchGroup);
                        currentImageHashMap.put(foundSwitchName, switchGroup);
                      } else {
                        switchGroup = (LxAbstractGroup)imageHashMap.get(foundSwitchName);
                      }

                      String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                      Color statusColor = Color.green;
                      // index from 1 for switch ports.
                      int switchPortIndex = foundPortNum + 1;

                      // Peer port numbers are zero-based, so component foundPortNum + 1 is used.
                      // Example: peer port 0 is component 1.
                      if (prevSecondEndPort == null) {
                        LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.green);
                        ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.green);

                        LxLink e_portLink = null;

                        // E-port links are stored under both WWPNs, so the peer switch's own port
                        // finds the same line and does not draw a second one.
                        if (linkHashMap.get(switchWWPN) == null) {
                          System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null.");
                          e_portLink = new LxLink(h1, h2);
                          e_portLink.setLineColor(statusColor);
                          e_portLink.setLineThickness(ePortLineThickness);
                          e_portLink.setSelectable(false);
                          e_portLink.setLayer(0, true);
                          e_portLink.setLayer(1, true);
                          _graph.add(e_portLink);
                          linkHashMap.put(switchWWPN, e_portLink);
                          linkHashMap.put(attachedE_portName, e_portLink);
                        } else {
                          System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null.");
                          e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                          if (e_portLink.isBlinkingEnabled())
                            e_portLink.setBlinkingEnabled(false);
                          if (!e_portLink.isVisible())
                            e_portLink.setVisible(true);
                          // With no previous entry, an old link is removed and redrawn between the
                          // current handles rather than recoloured.
                          _graph.remove(e_portLink);
                          linkHashMap.remove(switchWWPN);
                          linkHashMap.remove(attachedE_portName);

                          e_portLink = new LxLink(h1, h2);
                          e_portLink.setLineColor(statusColor);
                          e_portLink.setLineThickness(ePortLineThickness);
                          e_portLink.setSelectable(false);
                          e_portLink.setLayer(0, true);
                          e_portLink.setLayer(1, true);
                          _graph.add(e_portLink);
                          linkHashMap.put(switchWWPN, e_portLink);
                          linkHashMap.put(attachedE_portName, e_portLink);
                        }
                      } else if (prevSecondEndPort != null
                          && prevSecondEndPort.equals(attachedE_portName)) {
                        System.out.println("E_port: ADD: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!!");

                        // When the peer port is green or down, it turns orange and the line takes
                        // ePortLineColor. This port keeps whatever paint it had.
                        LxRectangle foundSwitchPort = (LxRectangle)switchGroup.getComponent(switchPortIndex);
                        if (foundSwitchPort.getPaint().equals(Color.green)
                            || foundSwitchPort.getPaint().equals(LINK_DOWN_COLOR)) {
                          LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                          ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.orange);

                          statusColor = ePortLineColor;

                          LxLink e_portLink = null;

                          if (linkHashMap.get(switchWWPN) == null) {
                            System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null -- new LxLink(black line)");
                            e_portLink = new LxLink(h1, h2);
                            e_portLink.setLineColor(statusColor);
                            e_portLink.setLineThickness(ePortLineThickness);
                            e_portLink.setSelectable(false);
                            e_portLink.setLayer(0, true);
                            e_portLink.setLayer(1, true);
                            _graph.add(e_portLink);
                            linkHashMap.put(switchWWPN, e_portLink);
                            linkHashMap.put(attachedE_portName, e_portLink);
                          } else {
                            System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null -- setLineColor(black line)");
                            e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                            e_portLink.setLineColor(statusColor);
                          }
                        }
                      }
                      currentPortCombinationHashMap.put(switchWWPN, attachedE_portName);
                      System.out.println("ppppppppppppppppppppppppp");
                      System.out.println("E port:ADD: switchWWPN: " + switchWWPN);
                      System.out.println("E port:ADD: attachedE_portName" + attachedE_portName);
                      System.out.println("ppppppppppppppppppppppppp");
                    }
                  } else if (switchPortKind == 0
                      && currentPortCombinationHashMap.get(switchWWPN) != null) {
                    // A port turning type 0 loses its current entry, so after the rotation only
                    // the one-before map still names the old peer (see 1818).
                    System.out.println("updateTopology(): ADD: UNKNOWN: currentPortCombinationHashMap.get(switchWWPN) is: " + currentPortCombinationHashMap.get(switchWWPN));
                    currentPortCombinationHashMap.remove(switchWWPN);
                  }
                } else {  // loop port
                  LxComponent[] currentSwitchPorts = node.getComponents();
                  LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

                  // For loop ports the attached descriptors form a list, one per device on the
                  // loop.
                  REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;

                  if (attachedPortListLoop != null) {
                    String firstNodeName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
                    String firstPortName = LaunchTreeControl.getWWNString(attachedPortListLoop.acPortName);
                    String vendorName = new String(attachedPortListLoop.Vendor).trim();
                    String attachedPortProductName = new String(attachedPortListLoop.Product).trim();
                    String attachedVendorProductName = new String(attachedPortListLoop.Vendor).trim();
                    String attachedVersionProductName = new String(attachedPortListLoop.Version).trim();

                    Color addedLinkStatusColor = Color.green;
                    Color regularLinkStatusColor = Color.black;
                    Color inUsePortStatusColor = Color.orange;
                    String prevAttachedPort = (String)previousPortCombinationHashMap.get(switchWWPN);

                    // An HBA on a loop port goes to the type-99 branch at 1210. Everything else is
                    // sorted into loop devices or raid arrays by the same rule as 542.
                    if (attachedPortListLoop.iType != 99) {
                      boolean bOtherRaidPort = false;
                      LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get(firstNodeName);
                      if (group != null && (group instanceof RaidArrayLxGroup || group instanceof DeviceLxGroup))
                        bOtherRaidPort = true;

                      if ((attachedPortListLoop.iTypeQual != 1
                          && attachedPortListLoop.iType != 12
                          && attachedPortListLoop.iTypeMod <= 0
                          && !bOtherRaidPort)
                          || attachedPortListLoop.iType == (byte)1
                          || attachedPortListLoop.iType == (byte)8) {
                        // The four vectors run in parallel: index j holds the WWNN, WWPN, type and
                        // vendor of the same loop device.
                        Vector deviceWWNNVector = new Vector();
                        Vector deviceWWPNVector = new Vector();
                        Vector deviceTypeVector = new Vector();
                        Vector deviceNames = new Vector();
                        for (; attachedPortListLoop != null; attachedPortListLoop = attachedPortListLoop.next) {
                          deviceWWNNVector.add(LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName));
                          deviceWWPNVector.add(LaunchTreeControl.getWWNString(attachedPortListLoop.acPortName));
                          deviceTypeVector.add(new Integer(attachedPortListLoop.iType));
                          deviceNames.add(new String(attachedPortListLoop.Vendor).trim());
                        }

                        LxAbstractGroup deviceLoopGroup = null;
                        int numberOfDevicePort = 1;
                        Color statusColor = Color.green;
                        String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                        boolean deviceLoopGroupImageExist = false;
                        boolean inquiryFailed = false;

                        // Use the first device of the loop that is already drawn.
                        for (int j = 0; j < deviceWWNNVector.size(); j++) {
                          // The first loop device that already has an image supplies the node and
                          // port names used as keys. A loop seen from another switch port then
                          // reuses the same DeviceLoopLxGroup.
                          if (((String)deviceWWNNVector.elementAt(j)).equalsIgnoreCase("00-00-00-00-00-00-00-00")) {
                            inquiryFailed = true;
                          } else if (imageHashMap.get(deviceWWNNVector.elementAt(j)) != null) {
                            deviceLoopGroupImageExist = true;
                            firstNodeName = (String)deviceWWNNVector.elementAt(j);
                            firstPortName = (String)deviceWWPNVector.elementAt(j);
                            break;
                          }
                        }

                        // A new loop is placed at the switch cursor plus the loop offsets, linked
                        // at handle 8 of its last component, and counted as one connected switch
                        // port.
                        if (!deviceLoopGroupImageExist) {
                          deviceLoopGroup = new DeviceLoopLxGroup(_graphicComps, host,
                              locX + deviceLoopXOffset, locY + deviceLoopYOffset,
                              deviceWWNNVector.size(), deviceNames, deviceWWNNVector,
                              deviceWWPNVector, deviceTypeVector, bIsLaunchEnabled);
                          _graph.add(deviceLoopGroup);

                          hAlignLayout.add(deviceLoopGroup);
                          vAlignLayout.add(deviceLoopGroup);
                          springLayout.add(deviceLoopGroup);

                          layers.setLayer(0, true);
                          layers.setLayer(1, true);
                          deviceLoopGroup.setLayers(layers);

                          if (prevSecondEndPort != null
                              && (prevSecondEndPort == null
                                  || !prevSecondEndPort.equals(firstPortName)))
                            statusColor = Color.red;

                          ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.green);

                          int deviceComponentCount = deviceLoopGroup.getComponentCount();
                          LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);
                          LxLink deviceLink = new LxLink(h1, h2);
                          deviceLink.setLineColor(statusColor);
                          deviceLink.setSelectable(false);
                          ((DeviceLoopLxGroup)deviceLoopGroup).incrementNumberOfConnectedLinkToLoop();
                          deviceLink.setLayer(0, true);
                          deviceLink.setLayer(1, true);
                          _graph.add(deviceLink);
                          currentPortCombinationHashMap.put(switchWWPN, firstPortName);
                          linkHashMap.put(switchWWPN, deviceLink);
                          // deviceLoopYOffset grows by the loop's height plus 50, so the next loop
                          // lands below it.
                          deviceLoopYOffset = deviceLoopYOffset + deviceLoopGroup.getHeight() + 50.0;
                        } else if (deviceLoopGroupImageExist) {
                          deviceLoopGroup = (LxAbstractGroup)imageHashMap.get(firstNodeName);
                          ((DeviceLoopLxGroup)deviceLoopGroup).setDeviceNames(deviceNames);
                          System.out.println("ADD: deviceLoopGroup exists in imageHash");

                          // A drawn loop with no connected link that is not stray only gets the
                          // green-to-black change. A stray loop, or one already linked from
                          // another port, gets a link to the matching device port.
                          if (strayImageHashMap.get(firstNodeName) == null
                              && ((DeviceLoopLxGroup)deviceLoopGroup).getNumberOfConnectedLinkToLoop() <= 0) {
                            if (prevSecondEndPort != null
                                && prevSecondEndPort.equals(firstPortName)) {
                              System.out.println("FL port:ADD:device: Green to black color link change.");
                              System.out.println("FL port:ADD:device: prevSecondEndPort is: " + prevSecondEndPort);
                              statusColor = Color.black;
                              ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                              int deviceComponentCount = deviceLoopGroup.getComponentCount();
                              deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);
                              LxLink deviceLink = (LxLink)linkHashMap.get(switchWWPN);
                              deviceLink.setLineColor(statusColor);
                              deviceLink.setLayer(0, true);
                              deviceLink.setLayer(1, true);
                            }
                          } else {
                            System.out.println("ADD: deviceLoopGroup exists in strayImageHashMap. or connected (multi port)");
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                            int devicePortIndex = 0;
                            DeviceLxGroup[] subDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup)
                                .getExistingMultiplePortDeviceGroupArray(deviceWWNNVector, deviceWWPNVector, vendorName);
                            LxHandle h2 = null;

                            if (subDeviceGroup != null) {
                              LxAbstractGroup oneDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup).getDeviceGroup(firstNodeName);
                              Device device = null;
                              DevicePort devicePort = null;
                              if (oneDeviceGroup instanceof DeviceLxGroup) {
                                device = ((DeviceLxGroup)oneDeviceGroup).getDevice();
                                devicePort = device.getDevicePort(firstPortName);
                              } else if (oneDeviceGroup instanceof TapeLxGroup) {
                              }

                              if (device != null && !device.isWWPNExist(firstPortName)) {
                                ((DeviceLoopLxGroup)deviceLoopGroup).addDevicePort(deviceWWPNVector, subDeviceGroup);
                                layers.setLayer(0, true);
                                layers.setLayer(1, true);
                                deviceLoopGroup.setLayers(layers);
                                oneDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup).getDeviceGroup(firstNodeName);
                                if (oneDeviceGroup instanceof DeviceLxGroup) {
                                  device = ((DeviceLxGroup)oneDeviceGroup).getDevice();
                                  devicePort = device.getDevicePort(firstPortName);
                                } else if (oneDeviceGroup instanceof TapeLxGroup) {
                                }
                              }

                              if (devicePort != null)
                                devicePortIndex = devicePort.getPortIndex();

                              // odd port indexes attach on the other side of the device
                              int deviceLoopHandlePosition = 8;
                              // Even port indexes attach at handle 8 and odd ones at handle 4, on
                              // the other side. Example: port index 3 uses handle 4.
                              if (devicePortIndex % 2 != 0)
                                deviceLoopHandlePosition = 4;

                              // Device port indexes are mapped to a component of the loop group
                              // before the handle is taken. They are not used directly as
                              // component indexes.
                              int deviceLoopPosition = ((DeviceLoopLxGroup)deviceLoopGroup).getDeviceLoopComponentPosition(devicePortIndex);
                              h2 = deviceLoopGroup.getComponent(deviceLoopPosition).getHandle(deviceLoopHandlePosition);
                            } else if (subDeviceGroup == null) {
                              // With no sub-device group, only a type-1 first device gets a handle
                              // (the loop's last component). Otherwise h2 stays null.
                              attachedPortListLoop = pd.AttachedPorts;
                              if (attachedPortListLoop.iType == 1) {
                                int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);
                              }
                            }

                            LxAbstractLink deviceLink = null;
                            if (linkHashMap.get(switchWWPN) == null) {
                              deviceLink = new ExtLxLink(h1, h2);
                              ((ExtLxLink)deviceLink).setSwitchWWPN(switchWWPN);
                              ((ExtLxLink)deviceLink).setAttachedWWPN(firstPortName);
                              deviceLink.setLineColor(statusColor);
                              deviceLink.setSelectable(false);
                              deviceLink.setLayer(0, true);
                              deviceLink.setLayer(1, true);
                              _graph.add(deviceLink);
                              ((DeviceLoopLxGroup)deviceLoopGroup).incrementNumberOfConnectedLinkToLoop();
                              System.out.println("((((link created linkHashMap is null.");
                            } else {
                              // Each port that reattaches bumps the connected count, whether its
                              // link is new or reused.
                              deviceLink = (ExtLxLink)linkHashMap.get(switchWWPN);
                              if (deviceLink.isBlinkingEnabled()) {
                                deviceLink.setBlinkingEnabled(false);
                                deviceLink.setVisible(true);
                                deviceLink.setLineColor(statusColor);
                              } else if (deviceLink.getLineColor() == Color.black) {
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                              }
                              ((DeviceLoopLxGroup)deviceLoopGroup).incrementNumberOfConnectedLinkToLoop();
                              System.out.println("((((link color changed.");
                            }

                            if (strayImageHashMap.get(firstNodeName) != null)
                              strayImageHashMap.remove(firstNodeName);

                            linkHashMap.put(switchWWPN, deviceLink);
                            deviceAdded = true;
                          }
                        } else {
                          if (deviceLoopInfoMsg == null) {
                            deviceLoopInfoMsg = new JOptionPane();
                            JOptionPane pane = deviceLoopInfoMsg;
                            JOptionPane.showMessageDialog(null,
                                host.getHostName() + ": Some device may not be displayed");
                          }
                          Trace.warn("drawTopology(): FL: inquiry failed.  WWNN is zero.");
                        }

                        // These puts run for every plain-device loop outcome, so the loop is
                        // registered even when it already existed.
                        imageHashMap.put(firstNodeName, deviceLoopGroup);
                        currentPortCombinationHashMap.put(switchWWPN, firstPortName);
                        currentImageHashMap.put(firstNodeName, deviceLoopGroup);
                        System.out.println("ADD: firstPortName is " + firstPortName);
                        System.out.println("ADD: firstNodeName is " + firstNodeName);
                        System.out.println("ADD: put to currentImageHashMap");
                        if (deviceLoopGroup != null)
                          System.out.println("ADD: deviceLoopGroup not null.");
                      } else {
                        System.out.println("FL port:ADD:raid array: iTypeQual is 1 or iType is 12.");

                        LxAbstractGroup raidArrayGroup = null;
                        if (imageHashMap.get(switchWWPN) == null) {
                          if (imageHashMap.get(firstNodeName) == null
                              && imageHashMap.get(firstPortName) == null) {
                            raidArrayGroup = new RaidArrayLxGroup(host, 100 + raidArrayXOffset, locY + raidArrayYOffset, firstNodeName, firstPortName,
                                attachedPortProductName, attachedVendorProductName, attachedVersionProductName, bIsLaunchEnabled);
                            _graph.add(raidArrayGroup);
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            raidArrayGroup.setLayers(layers);
                            imageHashMap.put(switchWWPN, raidArrayGroup);
                            imageHashMap.put(firstNodeName, raidArrayGroup);
                            raidArrayYOffset = raidArrayYOffset + raidArrayGroup.getHeight() + 50.0;
                          } else {
                            raidArrayGroup = (LxAbstractGroup)imageHashMap.get(firstNodeName);
                            if (raidArrayGroup == null)
                              raidArrayGroup = (LxAbstractGroup)imageHashMap.get(firstPortName);
                          }
                        } else {
                          raidArrayGroup = (LxAbstractGroup)imageHashMap.get(switchWWPN);
                        }

                        // A device drawn earlier turns out to be a raid array: replace its image.
                        if (raidArrayGroup instanceof DeviceLxGroup) {
                          DeviceLxGroup oldDeviceLxGroup = (DeviceLxGroup)raidArrayGroup;
                          oldDeviceLxGroup.getDevice().getDeviceWWNN();
                          String oldWWPN = oldDeviceLxGroup.getDevice().getDeviceWWPN();
                          String oldSwitchWWPN = null;
                          ExtLxLink oldLink = null;
                          _graph.remove(raidArrayGroup);
                          imageHashMap.remove(oldWWPN);

                          // The old device's link is found by its attached WWPN or by this switch
                          // port. Only ExtLxLink values carry both names.
                          Collection allLinks = linkHashMap.values();
                          Iterator iter = allLinks.iterator();
                          while (iter.hasNext()) {
                            Object lnkObj = iter.next();
                            if (!(lnkObj instanceof ExtLxLink))
                              continue;
                            ExtLxLink link = (ExtLxLink)lnkObj;
                            if ((link != null && link.getAttachedWWPN() != null
                                && link.getAttachedWWPN().equalsIgnoreCase(oldWWPN))
                                || (link != null && link.getSwitchWWPN() != null
                                && link.getSwitchWWPN().equalsIgnoreCase(switchWWPN))) {
                              oldLink = link;
                              linkHashMap.remove(link);
                              oldSwitchWWPN = link.getSwitchWWPN();
                              break;
                            }
                          }

                          // When no link matched, the new array is keyed under the current switch
                          // port.
                          if (oldSwitchWWPN == null)
                            oldSwitchWWPN = switchWWPN;

                          raidArrayGroup = new RaidArrayLxGroup(host, 100 + raidArrayXOffset, locY + raidArrayYOffset, firstNodeName, firstPortName,
                              attachedPortProductName, attachedVendorProductName, attachedVersionProductName, bIsLaunchEnabled);
                          // When the inquiry strings are all empty, the new array keeps the old
                          // device's name.
                          if (attachedPortProductName.equalsIgnoreCase("")
                              && attachedVendorProductName.equalsIgnoreCase("")
                              && attachedVersionProductName.equalsIgnoreCase(""))
                            ((RaidArrayLxGroup)raidArrayGroup).setDeviceName(oldDeviceLxGroup.getDevice().getDeviceName());

                          imageHashMap.put(oldSwitchWWPN, raidArrayGroup);
                          imageHashMap.put(firstNodeName, raidArrayGroup);

                          // The old device port is relinked to its original switch handle in
                          // orange with lineColor. It is given a LinkGetStatus only while link
                          // status is enabled.
                          if (!oldWWPN.equalsIgnoreCase(firstPortName)) {
                            int portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex(oldWWPN);
                            ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(Color.orange);
                            LxHandle raidArrayPortHandle = raidArrayGroup.getComponent(portIndex).getHandle(0);
                            LinkGetStatus lgs = null;
                            if (bIsLinkStatusEnabled)
                              lgs = new LinkGetStatus(host);

                            if (oldLink != null) {
                              LxAbstractLink raidArrayLink = new ExtLxLink(oldLink.getHandle1(), raidArrayPortHandle, lgs);
                              ((ExtLxLink)raidArrayLink).setSwitchWWPN(oldSwitchWWPN);
                              ((ExtLxLink)raidArrayLink).setAttachedWWPN(oldWWPN);
                              raidArrayLink.setLineColor(lineColor);
                              raidArrayLink.setLineThickness(lineThickness);
                              raidArrayLink.setSelectable(false);
                              _graph.add(raidArrayLink);
                              layers.setLayer(0, true);
                              layers.setLayer(1, true);
                              raidArrayLink.setLayers(layers);
                              linkHashMap.put(oldSwitchWWPN, raidArrayLink);
                            }
                          }
                          raidArrayYOffset = raidArrayYOffset + raidArrayGroup.getHeight() + 50.0;
                        }

                        int portIndex = 0;
                        if (raidArrayGroup instanceof RaidArrayLxGroup) {
                          if (!((RaidArrayLxGroup)raidArrayGroup).isPortExist(firstPortName)) {
                            ((RaidArrayLxGroup)raidArrayGroup).addRaidArrayPort(raidArrayGroup.getX(), raidArrayGroup.getY(),
                                firstPortName);
                            imageHashMap.put(switchWWPN, raidArrayGroup);
                            imageHashMap.put(firstNodeName, raidArrayGroup);
                          }
                          portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex(firstPortName);
                        }

                        LxAbstractLink raidArrayLink = null;
                        LxHandle raidArrayPortHandle = raidArrayGroup.getComponent(portIndex).getHandle(0);

                        if (linkHashMap.get(switchWWPN) == null) {
                          ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(addedLinkStatusColor);
                          ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(addedLinkStatusColor);
                          raidArrayLink = new LxLink(h1, raidArrayPortHandle);
                          raidArrayLink.setLineColor(addedLinkStatusColor);
                          raidArrayLink.setLineThickness(lineThickness);
                          raidArrayLink.setSelectable(false);
                          _graph.add(raidArrayLink);
                          layers.setLayer(0, true);
                          layers.setLayer(1, true);
                          raidArrayLink.setLayers(layers);
                          linkHashMap.put(switchWWPN, raidArrayLink);
                        } else if (linkHashMap.get(switchWWPN) != null
                            && firstPortName.equalsIgnoreCase(prevAttachedPort)) {
                          ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(inUsePortStatusColor);
                          ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(inUsePortStatusColor);
                          raidArrayLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                          raidArrayLink.setLineColor(regularLinkStatusColor);
                        } else if (linkHashMap.get(switchWWPN) != null
                            && prevAttachedPort == null) {
                          ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(addedLinkStatusColor);
                          ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(addedLinkStatusColor);
                          raidArrayLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                          if (raidArrayLink.isBlinkingEnabled()) {
                            raidArrayLink.setBlinkingEnabled(false);
                            raidArrayLink.setLineColor(addedLinkStatusColor);
                          }

                          if (!raidArrayLink.isVisible())
                            raidArrayLink.setVisible(true);
                        }

                        currentPortCombinationHashMap.put(switchWWPN, firstPortName);
                      }
                    } else if (attachedPortListLoop.iType == 99) {
                      REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                      String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acPortName);
                      String attachedHBASerialNum = new String(attachedPort.Serial).trim();
                      currentSwitchPorts = node.getComponents();
                      LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                      LxAbstractGroup adapterGroup = null;

                      // For an HBA on a loop port, a non-empty descriptor serial draws a new
                      // adapter on the remote row. An empty serial reuses or caches the image
                      // through remoteHBAHashMap, as on F ports.
                      if (adapterHashMap.get(attachedPortName) == null) {
                        if (!attachedHBASerialNum.equals("")) {
                          FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap.get(attachedPortName);
                          attachedHBASerialNum = adapterInfo.getSerialNumber();
                          adapterGroup = new AdapterLxGroup(host, adapterLocX, adapterLocY,
                              new Adapter(attachedPortName, attachedHBASerialNum,
                                  attachedPort.iBeaconControlFlags,
                                  adapterInfo.getHardwareType()),
                              bIsLaunchEnabled);
                          System.out.println("***************************************");
                          System.out.println("drawAdapter is called in FL_port (99)");
                          System.out.println("attachedPortName is: " + attachedPortName);
                          System.out.println("***************************************");
                          _graph.add(adapterGroup);

                          hAlignLayout.add(adapterGroup);
                          vAlignLayout.add(adapterGroup);
                          springLayout.add(adapterGroup);

                          currentImageHashMap.put(attachedPortName, adapterGroup);
                          String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                          Color statusColor = Color.green;

                          if (prevSecondEndPort != null
                              && (prevSecondEndPort == null
                                  || !prevSecondEndPort.equals(attachedPortName)))
                            statusColor = Color.red;

                          // The link attaches to component 1 of the adapter, which is painted
                          // orange at once.
                          int compIndex = _graph.getComponentIndex(adapterGroup);
                          adapterGroup = (LxAbstractGroup)_graph.getComponent(compIndex);
                          LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                          ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                          LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                          switchPortAndHBAPortLink.setLineColor(statusColor);
                          switchPortAndHBAPortLink.setSelectable(false);
                          _graph.add(switchPortAndHBAPortLink);
                          adapterLocX = adapterLocX + 250.0;
                        } else if (remoteHBAHashMap.get(attachedPortName) == null) {
                          FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap.get(attachedPortName);
                          attachedHBASerialNum = adapterInfo.getSerialNumber();
                          adapterGroup = new AdapterLxGroup(host, adapterLocX, adapterLocY,
                              new Adapter(attachedPortName, attachedHBASerialNum,
                                  attachedPort.iBeaconControlFlags,
                                  adapterInfo.getHardwareType()),
                              bIsLaunchEnabled);
                          adapterLocX = adapterLocX + 250.0;
                          remoteHBAHashMap.put(attachedPortName, adapterGroup);
                        } else {
                          System.out.println("updateTopology():ADD:FL port: remote HBA case: remoteHBAHashMap().");
                          adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get(attachedPortName);
                        }
                      } else {
                        adapterGroup = (LxAbstractGroup)adapterHashMap.get(attachedPortName);
                      }

                      String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                      Color statusColor = Color.green;

                      if (prevSecondEndPort != null) {
                        if (prevSecondEndPort != null
                            && prevSecondEndPort.equals(attachedPortName)) {
                          System.out.println("names are same (ADD) FL_port!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                          int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                          LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(portIndex);

                          // A repeated pairing draws a black line over a green port. A port left
                          // at LINK_DOWN_COLOR gets a white line and a white switch port instead.
                          if (adapterPort.getPaint().equals(Color.green)) {
                            LxHandle adapterHandle = adapterPort.getHandle(0);
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                            ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(Color.orange);
                            statusColor = Color.black;
                            LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                            adapterAndSwitchLink.setLineColor(statusColor);
                            adapterAndSwitchLink.setSelectable(false);
                            _graph.add(adapterAndSwitchLink);
                          }

                          if (adapterPort.getPaint() == LINK_DOWN_COLOR) {
                            LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.white);
                            statusColor = Color.white;
                            LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                            adapterAndSwitchLink.setLineColor(statusColor);
                            adapterAndSwitchLink.setSelectable(false);
                            _graph.add(adapterAndSwitchLink);
                          }
                        } else {
                          statusColor = Color.red;
                        }
                      }

                      currentPortCombinationHashMap.put(switchWWPN, attachedPortName);
                    }
                  } else if (attachedPortListLoop == null
                      && currentPortCombinationHashMap.get(switchWWPN) != null) {
                    System.out.println("updateTopology(): ADD: FL port (target case: No attached port list): currentPortCombinationHashMap.get(switchWWPN) is: " + currentPortCombinationHashMap.get(switchWWPN));
                    currentPortCombinationHashMap.remove(switchWWPN);
                  }
                }

                pd = pd.next;
                portPosition++;
              }
            }
          }    // end of element loop
          System.out.println("**************************** end of ADD");
        }
      }        // end of element_list loop

      // The host's background group is rebuilt after any local adapter was added. The old
      // background rectangle and the no-link background are replaced, never updated in place.
      LxGroup adapterBackgroundRectGroup = (LxGroup)adapterBackgroundGroupHashMap.get(hostIP);

      if (adapterBackgroundRectGroup != null
          && adapterBackgroundRectGroup.getComponentCount() > 0
          && isLocalHBAAdded) {

        System.out.println("adapterBackgroundRectGroup comp count is (ADD): " + adapterBackgroundRectGroup.getComponentCount());

        LxComponent[] bgComponents = adapterBackgroundRectGroup.getComponents();
        int adapterCount = 0;
        int linkCount = 0;

        // adapterCount counts every non-link member, including a background rectangle already in
        // the group. Example: two adapters, two links and an old background give adapterCount 3,
        // linkCount 2.
        for (int i = 0; i < bgComponents.length; i++) {
          if (!(bgComponents[i] instanceof LxLink))
            adapterCount++;
          else if (bgComponents[i] instanceof LxLink)
            linkCount++;
        }

        System.out.println("adapterCount is (ADD): " + adapterCount);
        System.out.println("linkCount is (ADD): " + linkCount);

        if (adapterHashMap.get(hostIP + adapterBackgroundRectName) == null) {
          LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(host, localHBABackgroundLocX, localHBABackgroundLocY,
              adapterCount, _graph, _view, _viewSub, _viewInner, layers, adapterHashMap,
              bIsLaunchEnabled);
          adapterHashMap.put(hostIP + adapterBackgroundRectName, adapterBackgroundRect);

          _graph.add(adapterBackgroundRect);

          adapterBackgroundRectGroup.add(adapterBackgroundRect);
          // The background is lowered beneath the adapters and links so they draw on top of it.
          adapterBackgroundRectGroup.lower(adapterBackgroundRect);
          // The group is hidden on the host layer and shown on the HBA layer, like the local
          // adapters inside it.
          adapterBackgroundRectGroup.setLayer(0, false);
          adapterBackgroundRectGroup.setLayer(1, true);

          AdapterNoLinkBackgroundLxGroup noLinkAdapterBackground =
              new AdapterNoLinkBackgroundLxGroup(_graphicComps,
                  host,
                  adapterBackgroundRectGroup,
                  bIsLaunchEnabled);

          _graph.add(noLinkAdapterBackground);
          hAlignLayout.add(noLinkAdapterBackground);
          vAlignLayout.add(noLinkAdapterBackground);
          springLayout.add(noLinkAdapterBackground);
          // The no-link background is keyed by a fixed name, not by hostIP, so every host shares
          // this one entry.
          adapterHashMap.put(adapterBackgroundNoLinkRectName, noLinkAdapterBackground);
        } else {
          LxAbstractGroup oldAdapterBackgroundRect = (LxAbstractGroup)adapterHashMap.get(hostIP + adapterBackgroundRectName);
          adapterBackgroundRectGroup.remove(oldAdapterBackgroundRect);
          adapterHashMap.remove(hostIP + adapterBackgroundRectName);

          LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(host, localHBABackgroundLocX, localHBABackgroundLocY,
              adapterCount, _graph, _view, _viewSub, _viewInner, layers, adapterHashMap,
              bIsLaunchEnabled);
          adapterHashMap.put(hostIP + adapterBackgroundRectName, adapterBackgroundRect);

          _graph.add(adapterBackgroundRect);
          adapterBackgroundRectGroup.add(adapterBackgroundRect);
          adapterBackgroundRectGroup.lower(adapterBackgroundRect);

          AdapterNoLinkBackgroundLxGroup noLinkAdapterBackground =
              new AdapterNoLinkBackgroundLxGroup(_graphicComps,
                  host,
                  adapterBackgroundRectGroup,
                  bIsLaunchEnabled);

          LxAbstractGroup oldNoLinkAdapterBackground = (LxAbstractGroup)adapterHashMap.get(adapterBackgroundNoLinkRectName);
          _graph.remove(oldNoLinkAdapterBackground);
          adapterHashMap.remove(adapterBackgroundNoLinkRectName);

          _graph.add(noLinkAdapterBackground);
          hAlignLayout.add(noLinkAdapterBackground);
          vAlignLayout.add(noLinkAdapterBackground);
          springLayout.add(noLinkAdapterBackground);
          adapterHashMap.put(adapterBackgroundNoLinkRectName, noLinkAdapterBackground);
        }
      }

      // DELETE: mark what the previous master list held but the current one lost.
      System.out.println("--------------------------- updateTopology() : Beginning (DELETE).");
      // The DELETE pass starts its own switch cursor from the fixed switch origin.
      locX = switchLocX;
      locY = switchLocY;
      pd = null;
      apd = null;
      // The previous list for this host is read from the per-host map, not from the field. With no
      // entry, the whole DELETE pass is skipped.
      previousMasterListArray = (REMOTE_CT_INTERCONNECT_ELEMENT_LIST[])previousMasterListHashMap.get(hostIP);

      if (previousMasterListArray != null) {
        for (int i = 0; i < previousMasterListArray.length; i++) {
          REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = previousMasterListArray[i];
          if (list != null) {
            REMOTE_CT_INTERCONNECT_ELEMENT element = list.Elements;
            // A list whose first element is an HBA goes to the stray-HBA branch (2088), which
            // looks only at that first element. Other lists walk every element.
            if (element == null || element.iType != 99) {
              for (; element != null; element = element.next) {
                int switchPortNum = element.NumberPorts;
                LxAbstractGroup node = null;
                String elementName = LaunchTreeControl.getWWNString(element.Name);

                // A switch missing from both maps is drawn so its ports can be marked. It is not
                // added to the layouts, unlike in the ADD pass.
                if (currentImageHashMap.get(elementName) == null
                    && imageHashMap.get(elementName) == null) {
                  node = new SwitchLxGroup(_graphicComps, host, locX, locY,
                      new Switch(switchPortNum, elementName,
                          element.iBeaconControlFlags,
                          element.ManagementAddressNames,
                          element.iDomainID),
                      bIsLaunchEnabled);
                  System.out.println("DELETE: drawing switch (SwitchLxGroup).");
                  _graph.add(node);
                  layers.setLayer(0, true);
                  layers.setLayer(1, true);
                  node.setLayers(layers);
                  imageHashMap.put(elementName, node);
                  currentImageHashMap.put(elementName, node);
                  locY = locY + 100.0;
                } else if (currentImageHashMap.get(elementName) != null) {
                  node = (LxAbstractGroup)currentImageHashMap.get(elementName);
                } else if (imageHashMap.get(elementName) != null) {
                  node = (LxAbstractGroup)imageHashMap.get(elementName);
                }

                pd = element.Ports;
                int portPosition = 1;

                while (pd != null) {
                  int switchPortKind = pd.iPortType;
                  String switchWWPN = LaunchTreeControl.getWWNString(pd.acPortName);

                  System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                  System.out.println("DELETE: update [switchWWPN is: ] " + switchWWPN);
                  System.out.println("DELETE: its type is: " + switchPortKind);
                  System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

                  if (switchPortKind != 130 && switchPortKind != 33) {
                    if (switchPortKind == 129) {  // F port
                      boolean isLineDeleted = false;
                      System.out.println("F port:DELETE:HBA: Start");
                      REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;

                      if (attachedPort != null) {
                        String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acPortName);
                        new String(attachedPort.Serial).trim();
                        System.out.println("F port:DELETE:HBA: attached port name(WWNN) is : " + attachedPortName);
                        LxComponent[] currentSwitchPorts = node.getComponents();
                        LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);

                        if (attachedPort.iType == (byte)99) {
                          LxAbstractGroup adapterGroup = null;
                          Color statusColor = LINK_DOWN_COLOR;
                          // currSecondEndPort is this pass's entry. A null value means ADD found
                          // nothing attached to this switch port.
                          String currSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

                          if (currentImageHashMap.get(attachedPortName) == null
                              && adapterHashMap.get(attachedPortName) == null) {
                            // A remote HBA is marked down only when it is not stray, has a cached
                            // image and link, and nothing is attached to the port now.
                            if (currentImageHashMap.get(attachedPortName) == null
                                && adapterHashMap.get(attachedPortName) == null
                                && strayImageHashMap.get(attachedPortName) == null
                                && remoteHBAHashMap.get(attachedPortName) != null
                                && remoteAdapterLinkHashMap.get(attachedPortName) != null
                                && currSecondEndPort == null) {
                              System.out.println("F port:DELETE:HBA: currentImageHashMap.get() and adapterHashMap.get() are null.");
                              System.out.println("F port:DELETE:HBA: strayImageHashMap.get() is null.");
                              System.out.println("F port:DELETE:HBA: remoteHBAHashMap.get() is NOT null(remoteHBA case).");
                              adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get(attachedPortName);
                              int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                              adapterGroup.getComponent(portIndex).getHandle(0);
                              if (!((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.white))
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                              if (!((LxRectangle)adapterGroup.getComponent(portIndex)).getPaint().equals(Color.gray))
                                ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(statusColor);

                              // Lost links are painted LINK_DOWN_COLOR and set blinking. They are
                              // also recorded with their switch and port position in the stray
                              // maps, so a later reconnect can find them.
                              LxAbstractLink switchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterLinkHashMap.get(attachedPortName);
                              if (switchPortAndHBAPortLink != null) {
                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                isLineDeleted = true;
                                strayImageLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
                                strayImagePortCombinationHashMap.put(attachedPortName, new Switch(elementName, switchWWPN, portPosition));
                              }
                            }
                          } else {
                            System.out.println("F port:DELETE:HBA: adapterGroup image exists in currentImageHashMap.");
                            if (strayImageHashMap.get(attachedPortName) != null) {
                              System.out.println("F port:DELETE:HBA: strayImageHashMap.get() is NOT null.");
                              adapterGroup = (LxAbstractGroup)strayImageHashMap.get(attachedPortName);
                              int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                              LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);
                              // White switch ports and gray adapter ports were already torn down
                              // by the unknown-port step and keep their colour.
                              if (!((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.white))
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                              if (!((LxRectangle)adapterGroup.getComponent(portIndex)).getPaint().equals(Color.gray))
                                ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(statusColor);

                              LxAbstractLink switchPortAndHBAPortLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
                              if (switchPortAndHBAPortLink == null) {
                                System.out.println("F port:DELETE:HBA: Link does not exist in linkHashMap.");
                                switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                switchPortAndHBAPortLink.setSelectable(false);
                                if (adapterGroup.getLayer(0)) {
                                  switchPortAndHBAPortLink.setLayer(0, true);
                                  System.out.println("F port:DELETE:HBA: HBA-link: on host layer.");
                                } else {
                                  switchPortAndHBAPortLink.setLayer(0, false);
                                  System.out.println("F port:DELETE:HBA: HBA-link: NOT on host layer. (non-local)");
                                }
                                switchPortAndHBAPortLink.setLayer(1, true);
                                System.out.println("F port:DELETE:HBA: HBA-link on HBA layer.");
                                _graph.add(switchPortAndHBAPortLink);
                                switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                                isLineDeleted = true;
                                strayImageLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
                                strayImagePortCombinationHashMap.put(attachedPortName, new Switch(elementName, switchWWPN, portPosition));
                              } else {
                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                isLineDeleted = true;
                                strayImageLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
                                strayImagePortCombinationHashMap.put(attachedPortName, new Switch(elementName, switchWWPN, portPosition));
                              }

                              // When this host has an image, its link to the switch is marked lost
                              // too, under the adapter WWPN plus the host key. That keeps it apart
                              // from the adapter's own link.
                              LxAbstractGroup hostGroup = null;
                              LxAbstractLink hostImagePortAndSwitchPortLink = null;
                              if (adapterHashMap.get(hostIP) != null) {
                                hostGroup = (LxAbstractGroup)adapterHashMap.get(hostIP);
                                LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                                if (linkHashMap.get(switchWWPN + hostImagePortKey) != null) {
                                  System.out.println("F port:DELETE:HBA: linkHashMap hostlink obtained.");
                                  hostImagePortAndSwitchPortLink = (ExtLxLink)linkHashMap.get(switchWWPN + hostImagePortKey);
                                  hostImagePortAndSwitchPortLink.setLineColor(statusColor);
                                  hostImagePortAndSwitchPortLink.setBlinkingEnabled(true);
                                  if (hostImagePortAndSwitchPortLink.getLayer(0)) {
                                    System.out.println("###########################################");
                                    System.out.println("F port:DELETE:HBA: host-link: on host layer.");
                                  }
                                  if (hostImagePortAndSwitchPortLink.getLayer(1)) {
                                    System.out.println("###########################################");
                                    System.out.println("F port:DELETE:HBA: host-link on HBA layer.");
                                  }
                                  // The port is stored as Switch(elementName, switchWWPN,
                                  // portPosition), which is enough to find the same switch port
                                  // again.
                                  strayImagePortCombinationHashMap.put(attachedPortName + hostImagePortKey,
                                      new Switch(elementName, switchWWPN, portPosition));
                                  strayImageLinkHashMap.put(attachedPortName + hostImagePortKey,
                                      hostImagePortAndSwitchPortLink);
                                } else if (linkHashMap.get(switchWWPN + hostImagePortKey) == null) {
                                  System.out.println("F port:DELETE:HBA: host-link does NOT exist in linkHashMap.");
                                  hostImagePortAndSwitchPortLink = new LxLink(switchPortHandle, hostHandle);
                                  hostImagePortAndSwitchPortLink.setLineColor(statusColor);
                                  hostImagePortAndSwitchPortLink.setSelectable(false);
                                  hostImagePortAndSwitchPortLink.setBlinkingEnabled(true);
                                  hostImagePortAndSwitchPortLink.setLayer(0, true);
                                  _graph.add(hostImagePortAndSwitchPortLink);
                                  linkHashMap.put(switchWWPN + hostImagePortKey, hostImagePortAndSwitchPortLink);
                                  strayImagePortCombinationHashMap.put(attachedPortName + hostImagePortKey,
                                      new Switch(elementName, switchWWPN, portPosition));
                                  strayImageLinkHashMap.put(attachedPortName + hostImagePortKey,
                                      hostImagePortAndSwitchPortLink);
                                }
                              }
                            } else if (strayImageHashMap.get(attachedPortName) == null
                                && remoteHBAHashMap.get(attachedPortName) != null
                                && remoteAdapterLinkHashMap.get(attachedPortName) != null
                                && currSecondEndPort == null) {
                              System.out.println("F port:DELETE:HBA: strayImageHashMap.get() is null.");
                              System.out.println("F port:DELETE:HBA: remoteHBAHashMap.get() is NOT null(remoteHBA case).");
                              adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get(attachedPortName);
                              int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                              adapterGroup.getComponent(portIndex).getHandle(0);
                              if (!((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.white))
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                              if (!((LxRectangle)adapterGroup.getComponent(portIndex)).getPaint().equals(Color.gray))
                                ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(statusColor);

                              LxAbstractLink switchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterLinkHashMap.get(attachedPortName);
                              if (switchPortAndHBAPortLink == null)
                                System.out.println("F port:DELETE: link null.");

                              if (switchPortAndHBAPortLink != null) {
                                System.out.println("F port:DELETE: link exists.");
                                if (switchPortAndHBAPortLink.getGraph() == null)
                                  System.out.println("F port:DELETE: Not on graph.");
                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                isLineDeleted = true;
                                strayImageLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
                                strayImagePortCombinationHashMap.put(attachedPortName, new Switch(elementName, switchWWPN, portPosition));
                              }
                            }
                          }
                        } else {
                          System.out.println("F port:DELETE:device: start");
                          LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                          System.out.println("F port:DELETE:device: Current switch port position is: " + portPosition);

                          REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;
                          String deviceNodeName = LaunchTreeControl.getWWNString(attachedPortList.acNodeName);
                          String devicePortName = LaunchTreeControl.getWWNString(attachedPortList.acPortName);
                          String vendorName = new String(attachedPortList.Vendor).trim();

                          boolean bOtherRaidPort = false;
                          LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get(deviceNodeName);
                          if (group != null && (group instanceof RaidArrayLxGroup || group instanceof DeviceLxGroup))
                            bOtherRaidPort = true;

                          if ((attachedPort.iTypeQual != 1
                              && attachedPort.iType != 12
                              && attachedPort.iTypeMod <= 0
                              && !bOtherRaidPort)
                              || attachedPort.iType == (byte)1) {
                            if (vendorName != null) {
                              LxAbstractGroup deviceGroup = null;
                              if (currentImageHashMap.get(devicePortName) == null
                                  && imageHashMap.get(devicePortName) == null) {
                                System.out.println("F port:DELETE:device: currentImageHashMap device img does NOT exist.");
                                String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                                Color statusColor = LINK_DOWN_COLOR;
                                if (imageHashMap.get(devicePortName) != null)
                                  deviceGroup = (LxAbstractGroup)imageHashMap.get(devicePortName);

                                LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);
                                LxLink switchPortAndDevicePortLink = new LxLink(h1, h2);
                                switchPortAndDevicePortLink.setLineColor(statusColor);
                                switchPortAndDevicePortLink.setSelectable(false);
                                _graph.add(switchPortAndDevicePortLink);
                                switchPortAndDevicePortLink.setBlinkingEnabled(true);
                                switchPortAndDevicePortLink.setLayer(0, true);
                                switchPortAndDevicePortLink.setLayer(1, true);
                                strayImageHashMap.put(devicePortName, deviceGroup);
                              } else {
                                System.out.println("F port:DELETE:device: currentImageHashMap device img does exist.");
                                if (currentImageHashMap.get(devicePortName) != null)
                                  deviceGroup = (LxAbstractGroup)currentImageHashMap.get(devicePortName);
                                else if (imageHashMap.get(devicePortName) != null)
                                  deviceGroup = (LxAbstractGroup)imageHashMap.get(devicePortName);

                                // Unlike the E-port branch, this reads the previous map, so
                                // "previous" here means after the last call.
                                String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                System.out.println("F port:DELETE:device: prevSecondEndPort is: " + prevSecondEndPort);
                                System.out.println("F port:DELETE:device: currentPortCombinationHashMap.get(switchWWPN) is: " + currentPortCombinationHashMap.get(switchWWPN));

                                // With no previous entry, a white link and a blinking down link
                                // are both drawn to the device, and the device becomes stray.
                                if (prevSecondEndPort == null) {
                                  int compIndex = _graph.getComponentIndex(deviceGroup);
                                  deviceGroup = (LxAbstractGroup)_graph.getComponent(compIndex);
                                  LxHandle deviceHandle = deviceGroup.getComponent(0).getHandle(8);
                                  ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(LINK_DOWN_COLOR);
                                  LxLink whiteLink = new LxLink(h1, deviceHandle);
                                  whiteLink.setLineColor(Color.white);
                                  _graph.add(whiteLink);
                                  LxLink switchPortAndDevicePortLink = new LxLink(h1, deviceHandle);
                                  switchPortAndDevicePortLink.setLineColor(LINK_DOWN_COLOR);
                                  switchPortAndDevicePortLink.setSelectable(false);
                                  _graph.add(switchPortAndDevicePortLink);
                                  switchPortAndDevicePortLink.setBlinkingEnabled(true);
                                  strayImageHashMap.put(devicePortName, deviceGroup);
                                } else if (prevSecondEndPort != null
                                    && currentPortCombinationHashMap.get(switchWWPN) == null) {
                                  // Connected last time, nothing now: the existing link is marked
                                  // down and blinking, and the device becomes stray. The next ADD
                                  // pass reconnects it from strayImageHashMap (592).
                                  System.out.println("F port:DELETE:device: device previously connected -> currently disconnected");
                                  deviceGroup.getComponent(0).getHandle(8);
                                  ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(LINK_DOWN_COLOR);
                                  LxAbstractLink switchPortAndDevicePortLink = (ExtLxLink)linkHashMap.get(switchWWPN);
                                  switchPortAndDevicePortLink.setLineColor(LINK_DOWN_COLOR);
                                  switchPortAndDevicePortLink.setBlinkingEnabled(true);
                                  strayImageHashMap.put(devicePortName, deviceGroup);
                                }
                              }
                            }
                          } else {
                            System.out.println("F port:DELETE:raid array: iTypeQual is 1 or iType is 12.");

                            LxAbstractGroup raidArrayGroup = null;
                            if (imageHashMap.get(deviceNodeName) != null)
                              raidArrayGroup = (LxAbstractGroup)imageHashMap.get(deviceNodeName);
                            if (raidArrayGroup == null)
                              raidArrayGroup = (LxAbstractGroup)imageHashMap.get(devicePortName);

                            Color deletedLinkColor = LINK_DOWN_COLOR;
                            String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

                            // A raid port is marked down only when it had a peer last time and has
                            // none now. The link is recoloured only when linkHashMap holds one.
                            if (prevSecondEndPort != null
                                && currentPortCombinationHashMap.get(switchWWPN) == null) {
                              System.out.println("F port:DELETE:raid array: device previously connected -> currently disconnected.");

                              int portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex(devicePortName);
                              ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(deletedLinkColor);
                              ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(deletedLinkColor);

                              LxAbstractLink switchPortAndRaidArrayPortLink = (ExtLxLink)linkHashMap.get(switchWWPN);
                              if (switchPortAndRaidArrayPortLink != null) {
                                switchPortAndRaidArrayPortLink.setLineColor(LINK_DOWN_COLOR);
                                switchPortAndRaidArrayPortLink.setBlinkingEnabled(true);
                              }
                            }
                          }
                        }
                        System.out.println("F port:DELETE:device: End of F port");
                      } else if (attachedPort == null) {
                        // An F port now empty goes to updateUnusedOldSwitchPort with the
                        // one-before map, the only map that still names its old peer.
                        updateUnusedOldSwitchPort(node, portPosition, switchWWPN, oneBeforePreviousPortCombinationHashMap);
                      }
                    } else if (switchPortKind == ((byte)132)) {  // E port
                      System.out.println(" *****************************  E_port call");

                      LxComponent[] currentSwitchPorts = node.getComponents();
                      LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                      REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
                      if (apdOfThisPort != null) {
                        String attachedE_portName = LaunchTreeControl.getWWNString(apdOfThisPort.acPortName);

                        Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);
                        String foundSwitchName = (String)switchWithFoundE_portName[0];
                        int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();
                        int foundBeaconFlags = ((Integer)switchWithFoundE_portName[3]).intValue();
                        int foundDomainID = ((Integer)switchWithFoundE_portName[4]).intValue();
                        int foundPortCount = ((Integer)switchWithFoundE_portName[5]).intValue();
                        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS foundMgmtAddress = (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS)switchWithFoundE_portName[2];

                        LxAbstractGroup switchGroup = null;
                        if (currentImageHashMap.get(foundSwitchName) == null
                            && imageHashMap.get(foundSwitchName) == null) {
                          switchGroup = new SwitchLxGroup(_graphicComps, host, locX, locY,
                              new Switch(foundPortCount, foundSwitchName,
                                  foundBeaconFlags, foundMgmtAddress, foundDomainID),
                              bIsLaunchEnabled);
                          _graph.add(switchGroup);
                          layers.setLayer(0, true);
                          layers.setLayer(1, true);
                          switchGroup.setLayers(layers);
                          imageHashMap.put(foundSwitchName, switchGroup);
                          currentImageHashMap.put(foundSwitchName, switchGroup);
                        } else if (currentImageHashMap.get(foundSwitchName) != null) {
                          switchGroup = (LxAbstractGroup)currentImageHashMap.get(foundSwitchName);
                        } else if (imageHashMap.get(foundSwitchName) != null) {
                          switchGroup = (LxAbstractGroup)imageHashMap.get(foundSwitchName);
                        }

                        // Despite its name, this holds this pass's entry for the port, not the
                        // previous one.
                        String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

                        System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                        System.out.println("DELETE:switchWWPN is: " + switchWWPN + "***************************************");
                        System.out.println("DELETE:prevSecondEndPort is: " + prevSecondEndPort + "*************************");
                        System.out.println("DELETE:attachedE_portName is: " + attachedE_portName + "*************************");
                        System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");

                        Color statusColor = LINK_DOWN_COLOR;
                        int switchPortIndex = foundPortNum + 1;

                        // With no current peer, the E-port link is drawn or recoloured as down and
                        // set blinking. It is not stored in linkHashMap here.
                        if (prevSecondEndPort == null) {
                          LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                          ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(LINK_DOWN_COLOR);
                          ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(LINK_DOWN_COLOR);

                          LxLink e_portLink = null;

                          if (linkHashMap.get(switchWWPN) == null) {
                            e_portLink = new LxLink(h1, h2);
                            e_portLink.setLineColor(statusColor);
                            e_portLink.setLineThickness(ePortLineThickness);
                            e_portLink.setSelectable(false);
                            e_portLink.setBlinkingEnabled(true);
                            _graph.add(e_portLink);
                          } else {
                            e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                            e_portLink.setLineColor(statusColor);
                            e_portLink.setBlinkingEnabled(true);
                          }
                        } else if (prevSecondEndPort != null
                            && prevSecondEndPort.equals(attachedE_portName)) {
                          System.out.println("E_port: DELETE: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!");
                          LxRectangle foundSwitchPort = (LxRectangle)switchGroup.getComponent(switchPortIndex);

                          // The same peer as now: a green or down peer port turns orange and the
                          // line takes ePortLineColor, as in the ADD pass.
                          if (foundSwitchPort.getPaint().equals(Color.green)
                              || foundSwitchPort.getPaint().equals(LINK_DOWN_COLOR)) {
                            System.out.println("E_port: DELETE: Color.green or blue (prev) -- new LxLink(Color.black)");
                            LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                            ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.orange);
                            statusColor = ePortLineColor;
                            LxLink e_portLink = null;

                            if (linkHashMap.get(switchWWPN) == null) {
                              System.out.println("E port:DELETE: Created black link.");
                              e_portLink = new LxLink(h1, h2);
                              e_portLink.setLineColor(statusColor);
                              e_portLink.setLineThickness(ePortLineThickness);
                              e_portLink.setSelectable(false);
                              _graph.add(e_portLink);
                            } else {
                              System.out.println("E port:DELETE: Set link color to black.");
                              e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                              e_portLink.setLineColor(statusColor);
                            }
                          }
                        }
                      }
                    } else if (switchPortKind == 0) {  // unknown port type
                      // A port reporting type 0 after it was marked down is torn down here. The
                      // attached name comes from the one-before-previous map. When the port lost
                      // its device, ADD removed the current entry and the maps rotated, so on the
                      // following call only oneBefore still names the old peer.
                      System.out.println(" *****************************  UNKNOWN_port call");
                      LxComponent[] currentSwitchPorts = node.getComponents();
                      // This only runs when the port is still LINK_DOWN_COLOR, i.e. DELETE marked
                      // it down on an earlier call. It turns the port white and removes its links
                      // from the graph and from linkHashMap, so no later call can find them under
                      // this switchWWPN.
                      if (((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(LINK_DOWN_COLOR)) {
                        System.out.println("UNKNOWN port: DELETE: Switch port is blue.");
                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.white);
                        String previouslyAttachedPortName = (String)oneBeforePreviousPortCombinationHashMap.get(switchWWPN);
                        LxAbstractLink switchToItem = (LxAbstractLink)linkHashMap.get(switchWWPN);

                        if (switchToItem != null) {
                          System.out.println("UNKNOWN port: DELETE: switchToItem link exist (not null).");
                          switchToItem.setLineColor(Color.white);

                          // The link is removed from the graph and the map together, so the next
                          // ADD pass sees no link and draws a new one.
                          _graph.remove(switchToItem);

                          linkHashMap.remove(switchWWPN);

                          System.out.println("UNKNOWN port: DELETE: previouslyAttachedPortName is: " + previouslyAttachedPortName);
                          LxAbstractGroup previouslyAttachedImageGroup = null;
                          // The image that was attached is looked up in turn in imageHashMap,
                          // currentImageHashMap, remoteHBAHashMap, and for raid arrays under the
                          // switch WWPN. Whichever group is found has the old port painted gray.
                          // The ADD and DELETE passes leave gray ports unpainted (1490, 1511).
                          if (imageHashMap.get(previouslyAttachedPortName) == null
                              && currentImageHashMap.get(previouslyAttachedPortName) == null) {
                            if (remoteHBAHashMap.get(previouslyAttachedPortName) != null) {
                              System.out.println("UNKNOWN port: DELETE: image exists in remoteHBAHashMap.");

                              previouslyAttachedImageGroup = (LxAbstractGroup)remoteHBAHashMap.get(previouslyAttachedPortName);
                              if (previouslyAttachedImageGroup instanceof AdapterLxGroup) {
                                System.out.println("UNKNOWN port: DELETE: remote HBA image is AdapterLxGroup (port color change to grey).");
                                int portIndex = ((AdapterLxGroup)previouslyAttachedImageGroup).getPortCompIndex(previouslyAttachedPortName);
                                LxRectangle adapterPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(portIndex);
                                adapterPort.setPaint(Color.gray);
                              }
                            } else if (imageHashMap.get(switchWWPN) != null) {
                              System.out.println("UNKNOWN port: DELETE: image exists in imageHashMap (Raid Array case).");
                              previouslyAttachedImageGroup = (LxAbstractGroup)imageHashMap.get(switchWWPN);
                              if (previouslyAttachedImageGroup instanceof RaidArrayLxGroup) {
                                System.out.println("UNKNOWN port: DELETE: image is RaidArrayLxGroup (port color change).");
                                int portIndex = ((RaidArrayLxGroup)previouslyAttachedImageGroup).getPortCompIndex(previouslyAttachedPortName);
                                System.out.println("UNKNOWN port: DELETE: RaidArrayLxGroup (port color change): portIndex is: " + portIndex);
                                LxRectangle raidArrayPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(portIndex);
                                raidArrayPort.setPaint(Color.gray);
                              }
                            }
                          } else {    // remote device / HBA
                            System.out.println("UNKNOWN port: DELETE: image exists with previouslyAttachedPortName.");
                            if (imageHashMap.get(previouslyAttachedPortName) != null) {
                              System.out.println("UNKNOWN port: DELETE: image exists in imageHashMap.");
                              previouslyAttachedImageGroup = (LxAbstractGroup)imageHashMap.get(previouslyAttachedPortName);
                            } else if (currentImageHashMap.get(previouslyAttachedPortName) != null) {
                              System.out.println("UNKNOWN port: DELETE: image exists in currentImageHashMap.");
                              previouslyAttachedImageGroup = (LxAbstractGroup)currentImageHashMap.get(previouslyAttachedPortName);
                            }

                            if (previouslyAttachedImageGroup instanceof AdapterLxGroup) {
                              System.out.println("UNKNOWN port: DELETE: image is AdapterLxGroup (port color change).");
                              int portIndex = ((AdapterLxGroup)previouslyAttachedImageGroup).getPortCompIndex(previouslyAttachedPortName);
                              LxRectangle adapterPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(portIndex);

                              adapterPort.setPaint(Color.gray);
                            }
                          }
                        } else if (remoteAdapterLinkHashMap.get(previouslyAttachedPortName) != null) {
                          // A remote HBA link with no entry under switchWWPN is found by the old
                          // peer's WWPN instead. It is only removed from the graph; the map keeps
                          // it for the ADD pass to add back (430).
                          System.out.println("UNKNOWN port: DELETE: remoteAdapter link exist (not null).");

                          LxAbstractLink remoteSwitchToHBA = (LxAbstractLink)remoteAdapterLinkHashMap.get(previouslyAttachedPortName);
                          _graph.remove(remoteSwitchToHBA);

                          System.out.println("UNKNOWN port: DELETE: previouslyAttachedPortName is: " + previouslyAttachedPortName);
                          LxAbstractGroup previouslyAttachedImageGroup = null;

                          if (remoteHBAHashMap.get(previouslyAttachedPortName) != null) {
                            System.out.println("UNKNOWN port: DELETE: image exists in remoteHBAHashMap (remoteHBALink case).");

                            previouslyAttachedImageGroup = (LxAbstractGroup)remoteHBAHashMap.get(previouslyAttachedPortName);
                            if (previouslyAttachedImageGroup instanceof AdapterLxGroup) {
                              System.out.println("UNKNOWN port: DELETE: remote HBA image is AdapterLxGroup (port color change to grey) (remoteHBALink case).");
                              int portIndex = ((AdapterLxGroup)previouslyAttachedImageGroup).getPortCompIndex(previouslyAttachedPortName);
                              LxRectangle adapterPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(portIndex);
                              adapterPort.setPaint(Color.gray);
                            }
                          }
                        }

                        // The host-layer link for this port is torn down with its switch link.
                        LxLink switchToItemOnHostLayer = (LxLink)linkHashMap.get(switchWWPN + hostImagePortKey);

                        if (switchToItemOnHostLayer != null) {
                          System.out.println("UNKNOWN port: DELETE: switchToItemOnHostLayer link exist (not null).");

                          switchToItemOnHostLayer.setLineColor(Color.white);
                          _graph.remove(switchToItemOnHostLayer);

                          linkHashMap.remove(switchWWPN + hostImagePortKey);
                        }
                      }
                    }
                  } else {  // loop port
                    System.out.println(" *****************************  FL_port call");

                    LxComponent[] currentSwitchPorts = node.getComponents();
                    LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

                    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;

                    if (attachedPortListLoop != null) {
                      String firstNodeName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
                      String firstPortName = LaunchTreeControl.getWWNString(attachedPortListLoop.acPortName);
                      String vendorName = new String(attachedPortListLoop.Vendor).trim();

                      if (vendorName != null) {
                        boolean bOtherRaidPort = false;
                        LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get(firstNodeName);
                        if (group != null && (group instanceof RaidArrayLxGroup || group instanceof DeviceLxGroup))
                          bOtherRaidPort = true;

                        if ((attachedPortListLoop.iTypeQual != 1
                            && attachedPortListLoop.iType != 12
                            && attachedPortListLoop.iTypeMod <= 0
                            && !bOtherRaidPort)
                            || attachedPortListLoop.iType == (byte)1
                            || attachedPortListLoop.iType == (byte)8) {
                          // skip ports whose inquiry returned a zero WWN
                          if (!firstNodeName.equalsIgnoreCase("00-00-00-00-00-00-00-00")) {
                            // deviceNumber counts the devices on the loop.
                            int deviceNumber = 0;
                            for (; attachedPortListLoop != null; attachedPortListLoop = attachedPortListLoop.next) {
                              deviceNumber++;
                            }

                            LxAbstractGroup deviceLoopGroup = null;

                            // When the loop has no image in either map, the lookup that follows
                            // finds nothing and no link is drawn.
                            if (currentImageHashMap.get(firstNodeName) == null
                                && imageHashMap.get(firstNodeName) == null) {
                              System.out.println("FL_port: DELETE: currentImageHashMap device loop img does not exist.");

                              String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                              Color statusColor = LINK_DOWN_COLOR;

                              if (prevSecondEndPort != null
                                  && (prevSecondEndPort == null
                                      || !prevSecondEndPort.equals(firstPortName)))
                                statusColor = Color.red;

                              if (imageHashMap.get(firstNodeName) != null)
                                deviceLoopGroup = (LxAbstractGroup)imageHashMap.get(firstNodeName);

                              if (deviceLoopGroup != null) {
                                int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

                                LxLink switchPortAndDeviceLoopPortLink = new LxLink(h1, h2);
                                switchPortAndDeviceLoopPortLink.setLineColor(statusColor);
                                switchPortAndDeviceLoopPortLink.setSelectable(false);

                                _graph.add(switchPortAndDeviceLoopPortLink);

                                switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);

                                switchPortAndDeviceLoopPortLink.setLayer(0, true);
                                switchPortAndDeviceLoopPortLink.setLayer(1, true);
                                strayImageHashMap.put(firstNodeName, deviceLoopGroup);
                              }
                            } else {
                              System.out.println("FL_port: DELETE: currentImageHashMap device loop img does exist.");
                              if (currentImageHashMap.get(firstNodeName) != null)
                                deviceLoopGroup = (LxAbstractGroup)currentImageHashMap.get(firstNodeName);
                              else if (imageHashMap.get(firstNodeName) != null)
                                deviceLoopGroup = (LxAbstractGroup)imageHashMap.get(firstNodeName);

                              String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                              String currSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                              System.out.println("FL_port: DELETE: prevSecondEndPort is: " + prevSecondEndPort);
                              System.out.println("FL_port: DELETE: currentPortCombinationHashMap.get(switchWWPN) is: " + currentPortCombinationHashMap.get(switchWWPN));

                              // Connected last time, nothing now: this port's link is marked down.
                              // The loop is counted down and becomes stray only when no switch
                              // port still reaches it.
                              if (prevSecondEndPort != null
                                  && currentPortCombinationHashMap.get(switchWWPN) == null) {
                                System.out.println("FL_port (target): DELETE: device_loop -> disconnected");
                                int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(LINK_DOWN_COLOR);
                                LxAbstractLink switchPortAndDeviceLoopPortLink = (ExtLxLink)linkHashMap.get(switchWWPN);
                                switchPortAndDeviceLoopPortLink.setLineColor(Color.blue);
                                switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);
                                ((DeviceLoopLxGroup)deviceLoopGroup).decrementNumberOfConnectedLinkToLoop();
                                if (((DeviceLoopLxGroup)deviceLoopGroup).getNumberOfConnectedLinkToLoop() == 0)
                                  strayImageHashMap.put(firstNodeName, deviceLoopGroup);
                              } else if (prevSecondEndPort != null
                                  && currSecondEndPort != null
                                  && currSecondEndPort.equals(prevSecondEndPort)) {
                                // The same peer as last time: the port stays orange and the line
                                // black.
                                int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                LxAbstractLink switchPortAndDeviceLoopPortLink = (ExtLxLink)linkHashMap.get(switchWWPN);
                                switchPortAndDeviceLoopPortLink.setLineColor(Color.black);
                              }
                            }
                          }
                        } else {
                          System.out.println("FL port:DELETE:raid array: iTypeQual is 1 or iType is 12.");

                          LxAbstractGroup raidArrayGroup = null;
                          if (imageHashMap.get(firstNodeName) != null)
                            raidArrayGroup = (LxAbstractGroup)imageHashMap.get(firstNodeName);
                          if (raidArrayGroup == null)
                            raidArrayGroup = (LxAbstractGroup)imageHashMap.get(firstPortName);

                          Color deletedLinkColor = LINK_DOWN_COLOR;
                          String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

                          if (prevSecondEndPort != null
                              && currentPortCombinationHashMap.get(switchWWPN) == null) {
                            System.out.println("FL port:DELETE:raid array: device previously connected -> currently disconnected.");

                            int portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex(firstPortName);
                            ((LxRectangle)raidArrayGroup.getComponent(portIndex)).setPaint(deletedLinkColor);
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(deletedLinkColor);

                            LxLink switchPortAndRaidArrayPortLink = (LxLink)linkHashMap.get(switchWWPN);
                            if (switchPortAndRaidArrayPortLink != null) {
                              switchPortAndRaidArrayPortLink.setLineColor(LINK_DOWN_COLOR);
                              switchPortAndRaidArrayPortLink.setBlinkingEnabled(true);
                            }
                          }
                        }
                      } else if (attachedPortListLoop.iType == 99) {
                        // An HBA on a loop port that has no current image is redrawn on the remote
                        // row and linked in orange. This moves the remote cursor 250 along.
                        System.out.println("FL_port (99) DELETE case");
                        REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                        String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acPortName);
                        String attachedHBASerialNum = new String(attachedPort.Serial).trim();
                        currentSwitchPorts = node.getComponents();
                        LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                        LxAbstractGroup adapterGroup = null;

                        if (currentImageHashMap.get(attachedPortName) == null) {
                          FibreAdapter adapterInfo = (FibreAdapter)adapterInfoHashMap.get(attachedPortName);
                          attachedHBASerialNum = adapterInfo.getSerialNumber();
                          adapterGroup = new AdapterLxGroup(host, adapterLocX, adapterLocY,
                              new Adapter(attachedPortName, attachedHBASerialNum,
                                  attachedPort.iBeaconControlFlags,
                                  adapterInfo.getHardwareType()),
                              bIsLaunchEnabled);
                          System.out.println("drawAdapter is called in FL_port (99) DELETE");
                          System.out.println("currentImageHashMap is null: FL_port (99) DELETE");
                          _graph.add(adapterGroup);

                          String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                          Color statusColor = LINK_DOWN_COLOR;
                          if (prevSecondEndPort != null
                              && (prevSecondEndPort == null
                                  || !prevSecondEndPort.equals(attachedPortName)))
                            statusColor = Color.red;

                          int compIndex = _graph.getComponentIndex(adapterGroup);
                          adapterGroup = (LxAbstractGroup)_graph.getComponent(compIndex);
                          int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(attachedPortName);
                          LxHandle adapterHandle = adapterGroup.getComponent(portIndex).getHandle(0);
                          ((LxRectangle)adapterGroup.getComponent(portIndex)).setPaint(Color.orange);
                          LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                          switchPortAndHBAPortLink.setLineColor(statusColor);
                          switchPortAndHBAPortLink.setSelectable(false);
                          _graph.add(switchPortAndHBAPortLink);
                          adapterLocX = adapterLocX + 250.0;
                        } else {
                          adapterGroup = (LxAbstractGroup)currentImageHashMap.get(attachedPortName);
                          System.out.println("ELSE: currentImageHashMap is not null: FL_port (99) DELETE");
                        }
                      }
                    } else if (attachedPortListLoop == null
                        && switchPortKind == 33) {
                      updateUnusedOldSwitchPort(node, portPosition,
                          switchWWPN, oneBeforePreviousPortCombinationHashMap);
                    }
                  }

                  pd = pd.next;
                  portPosition++;
                }
              }
            } else {
              System.out.println("DELETE:Stray HBA: element.iType is 99 (previously disconnected HBA).");
              pd = element.Ports;
              // Only the first port of a previously stray HBA is checked. The element is expected
              // to have at least one port.
              apd = pd.AttachedPorts;
              if (apd == null) {
                String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
                String attachedHBASerialNum = new String(element.Serial).trim();
                // A stray adapter image is dropped only when it is still in strayImageHashMap, was
                // not seen in this call, and did not reconnect in the ADD pass.
                if (strayCurrentImageHashMap.get(elementName) == null
                    && strayImageHashMap.get(elementName) != null
                    && !strayAdapterAttachedPortList.contains(elementName)) {
                  LxAbstractGroup deletedAdapterGroup = null;
                  // A local stray adapter is not removed here; it only sets off the background
                  // rebuild below. A remote one is taken off the graph.
                  if (!attachedHBASerialNum.equals("")) {
                    deletedAdapterGroup = (LxAbstractGroup)strayImageHashMap.get(elementName);
                    if (deletedAdapterGroup != null && adapterBackgroundRectGroup != null)
                      isLocalHBADeleted = true;
                    System.out.println("WORK/Skipping:  DELETE:Stray HBA: Deleted local stray adapterGroup removed from local bkgd.");
                  } else {
                    deletedAdapterGroup = (LxAbstractGroup)strayImageHashMap.get(elementName);
                    if (deletedAdapterGroup != null)
                      _graph.remove(deletedAdapterGroup);
                    System.out.println("DELETE:Stray HBA: Deleted stray adapterGroup removed from graph.");
                  }
                }
              } else if (apd != null) {
                System.out.println("updateTopology(): DELETE: updateHBALocal() is called.");
                updateHBALocal(host, i, adapterLocX, adapterLocY, currentPortCombinationHashMap, true);
              }
            }
          }
        }
      }

      // After a local adapter is lost, the background is rebuilt for the remaining adapters. When
      // none remain, the background and the host image go with it.
      if (adapterBackgroundRectGroup != null
          && adapterBackgroundRectGroup.getComponentCount() > 0
          && isLocalHBADeleted) {
        System.out.println("adapterBackgroundRectGroup comp count is (DELETE): " + adapterBackgroundRectGroup.getComponentCount());

        LxComponent[] bgComponents = adapterBackgroundRectGroup.getComponents();
        int adapterCount = 0;
        int linkCount = 0;

        for (int i = 0; i < bgComponents.length; i++) {
          if (!(bgComponents[i] instanceof LxLink))
            adapterCount++;
          else if (bgComponents[i] instanceof LxLink)
            linkCount++;
        }

        System.out.println("adapterCount is (DELETE): " + adapterCount);
        System.out.println("linkCount is (DELETE): " + linkCount);

        if (adapterHashMap.get(hostIP + adapterBackgroundRectName) != null
            && adapterCount > 0) {
          LxAbstractGroup oldAdapterBackgroundRect = (LxAbstractGroup)adapterHashMap.get(hostIP + adapterBackgroundRectName);
          adapterBackgroundRectGroup.remove(oldAdapterBackgroundRect);
          adapterHashMap.remove(hostIP + adapterBackgroundRectName);

          LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(host, localHBABackgroundLocX, localHBABackgroundLocY,
              adapterCount, _graph, _view, _viewSub, _viewInner, layers, adapterHashMap,
              bIsLaunchEnabled);
          adapterHashMap.put(hostIP + adapterBackgroundRectName, adapterBackgroundRect);

          _graph.add(adapterBackgroundRect);
          adapterBackgroundRectGroup.add(adapterBackgroundRect);
          adapterBackgroundRectGroup.lower(adapterBackgroundRect);

          AdapterNoLinkBackgroundLxGroup noLinkAdapterBackground =
              new AdapterNoLinkBackgroundLxGroup(_graphicComps,
                  host,
                  adapterBackgroundRectGroup,
                  bIsLaunchEnabled);

          LxAbstractGroup oldNoLinkAdapterBackground = (LxAbstractGroup)adapterHashMap.get(adapterBackgroundNoLinkRectName);
          _graph.remove(oldNoLinkAdapterBackground);
          adapterHashMap.remove(adapterBackgroundNoLinkRectName);

          _graph.add(noLinkAdapterBackground);
          adapterHashMap.put(adapterBackgroundNoLinkRectName, noLinkAdapterBackground);
        } else if (adapterHashMap.get(hostIP + adapterBackgroundRectName) != null
            && adapterCount == 0) {
          // Clearing the local variable stops any later use of the group in this call. The group
          // itself stays in adapterBackgroundGroupHashMap.
          adapterBackgroundRectGroup = null;
          adapterHashMap.remove(hostIP + adapterBackgroundRectName);
          LxAbstractGroup oldNoLinkAdapterBackground = (LxAbstractGroup)adapterHashMap.get(adapterBackgroundNoLinkRectName);
          _graph.remove(oldNoLinkAdapterBackground);
          adapterHashMap.remove(adapterBackgroundNoLinkRectName);

          if (adapterHashMap.get(hostIP) != null || currentImageHashMap.get(hostIP) != null) {
            LxAbstractGroup hostGroup = null;
            if (adapterHashMap.get(hostIP) != null)
              hostGroup = (LxAbstractGroup)adapterHashMap.get(hostIP);
            else if (currentImageHashMap.get(hostIP) != null)
              hostGroup = (LxAbstractGroup)currentImageHashMap.get(hostIP);

            // With no local adapters left, the host image and the host links of removed adapters
            // are taken off the graph. The removed list is then emptied.
            _graph.remove(hostGroup);

            Iterator removedAdapterPortList = removedAdapterAttachedPortList.iterator();
            while (removedAdapterPortList.hasNext()) {
              String removedAdapterSwitchPortName = (String)removedAdapterPortList.next();
              LxLink removedLink = (LxLink)linkHashMap.get(removedAdapterSwitchPortName + hostImagePortKey);
              if (removedLink != null)
                _graph.remove(removedLink);
            }
            removedAdapterAttachedPortList.clear();
          }
        }
      }

      // Reconnected stray adapters leave the stray map only now, after DELETE has consulted the
      // list (2096).
      Iterator strayAdapterPortList = strayAdapterAttachedPortList.iterator();
      while (strayAdapterPortList.hasNext()) {
        String strayAdapterAttachedPortName = (String)strayAdapterPortList.next();
        strayImageHashMap.remove(strayAdapterAttachedPortName);
      }
      strayAdapterAttachedPortList.clear();
      // strayCurrentImageHashMap holds what was seen in this call only, so it is emptied for the
      // next one.
      strayCurrentImageHashMap.clear();

      // Point the link status of links owned by this host at the updated host object.
      String currentHostName = host.getHostName();
      // Links recorded under an older Host object are pointed at the new one when either the host
      // name or the IP matches. Their status checks then use the current host.
      Set s = linksBelongToHostHashMap.entrySet();
      Iterator i = s.iterator();
      while (i.hasNext()) {
        Host oldHostKey = (Host)((Map.Entry)i.next()).getKey();
        String oldHostName = oldHostKey.getHostName();
        String oldHostIP = oldHostKey.getAddress().getHostAddress();
        // An entry is skipped only when both its name and its IP differ from this host's.
        if (currentHostName.compareTo(oldHostName) != 0 && hostIP.compareTo(oldHostIP) != 0)
          continue;

        Vector linksWithOldHostVector = (Vector)linksBelongToHostHashMap.get(oldHostKey);
        for (int j = 0; j < linksWithOldHostVector.size(); j++) {
          ExtLxLink link = (ExtLxLink)linksWithOldHostVector.elementAt(j);
          if (link != null && link.getLinkGetStatus() != null)
            link.getLinkGetStatus().setHost(host);
        }
      }

      // A new status thread starts on every call; the field keeps only the latest.
      linkStatusThread = new LinkStatusThread(this);
      linkStatusThread.start();

      // The order matters: oneBefore must copy previous before previous is overwritten, or both
      // would end up holding the current entries. The current map is never cleared, so a switch
      // port keeps its entry across calls until a pass removes it (730, 855, 1312) or overwrites
      // it.
      oneBeforePreviousPortCombinationHashMap.clear();
      oneBeforePreviousPortCombinationHashMap.putAll(previousPortCombinationHashMap);
      previousPortCombinationHashMap.clear();
      previousPortCombinationHashMap.putAll(currentPortCombinationHashMap);
      // The array is cloned, but the element lists inside it are shared with masterListArray.
      previousMasterListArray = (REMOTE_CT_INTERCONNECT_ELEMENT_LIST[])masterListArray.clone();

      // The same map objects are stored back under this IP, so the next call for this host finds
      // them already rotated.
      if (oneBeforePreviousPortCombinationHashMapHashMap.get(hostIP) != null)
        oneBeforePreviousPortCombinationHashMapHashMap.remove(hostIP);
      if (previousPortCombinationHashMapHashMap.get(hostIP) != null)
        previousPortCombinationHashMapHashMap.remove(hostIP);
      if (currentPortCombinationHashMapHashMap.get(hostIP) != null)
        currentPortCombinationHashMapHashMap.remove(hostIP);

      oneBeforePreviousPortCombinationHashMapHashMap.put(hostIP, oneBeforePreviousPortCombinationHashMap);
      previousPortCombinationHashMapHashMap.put(hostIP, previousPortCombinationHashMap);
      currentPortCombinationHashMapHashMap.put(hostIP, currentPortCombinationHashMap);

      if (previousMasterListHashMap.get(hostIP) != null)
        previousMasterListHashMap.remove(hostIP);
      previousMasterListHashMap.put(hostIP, previousMasterListArray);

      Graphics2D graphics = (Graphics2D)_view.getGraphics();
      _graphicComps.validateAll();
      validate();

      // The saved cursor is the fixed switch origin and the current loop offsets. Loop offsets
      // therefore carry over between calls for this host, while the switch cursor does not.
      Point switchPoints = new Point();
      switchPoints.setLocation(switchLocX, switchLocY);
      switchPointHashMap.remove(hostIP);
      switchPointHashMap.put(hostIP, switchPoints);

      Point deviceOffsetPoints = new Point();
      deviceOffsetPoints.setLocation(deviceLoopXOffset, deviceLoopYOffset);
      deviceLoopOffsetPointHashMap.remove(hostIP);
      deviceLoopOffsetPointHashMap.put(hostIP, deviceOffsetPoints);

      System.out.println("----------------- End of updateTopology (DELETE).");
      System.out.println("--------------------- End of updateTopology. Host is: " + host.getHostName());
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }    // end of updateToplogy

}
