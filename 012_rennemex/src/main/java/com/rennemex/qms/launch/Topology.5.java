package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxGroup;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.layout.LxAlignLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.loox.jloox.layout.LxTreeLayout;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Panel that draws hosts, their adapters, attached devices and storage, and the links between them
 * into _graph. All of the bookkeeping maps are keyed by strings: WWN strings, serial numbers or
 * host addresses.
 */
public class Topology extends JPanel {

	/**
	 * One list per host. drawHBALocal reads the entry at its index argument, so the array must be
	 * filled before drawing.
	 */
	REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] masterListArray = null;

	LxGraph _graph;

	LxAlignLayout hAlignLayout, vAlignLayout;
	LxSpringLayout springLayout;

	// maps adapter port names and host addresses to their groups.
	HashMap adapterHashMap = new HashMap();

	// maps an adapter port name to its adapter information
	HashMap adapterInfoHashMap = new HashMap();
	// maps the serial number of the adapter to a group that contains all the ports
	HashMap adapterSerialHashMap = new HashMap();
	// map of wwnn/raid image and the wwpn/raid image
	HashMap imageHashMap = new HashMap();
	HashMap strayImageHashMap = new HashMap();
	// links keyed by port name
	HashMap linkHashMap = new HashMap();
	HashMap adapterBackgroundGroupHashMap = new HashMap();
	// keep track of the remote adapter serial numbers.
	Map remoteAdapterSerialHashMap = new HashMap();
	/**
	 * One LxLayers object is shared by every setLayers call. Layers 0 and 1 are set again right
	 * before each call, so the flags from the previous call never carry over.
	 */
	LxLayers layers = new LxLayers();
	/**
	 * Each new or promoted local adapter group moves this 250 to the right. Starting at 50, the
	 * groups land at 50, 300, 550 and so on.
	 */
	double localAdapterLocX = 50;
	double localAdapterLocY = 50;
	double raidArrayXOffset = 50;
	double raidArrayYOffset = 50;
	double hostLocX = 100;
	double hostLocY = 20;
	/**
	 * Appended to an adapter port name to key host-to-storage links apart from adapter-to-device
	 * links. For example, port name P gives the key "PHOSTKEY".
	 */
	String hostImagePortKey = "HOSTKEY";
	
	GraphicComponents _graphicComps = null;

	Color lineColor;
	float lineThickness;

	boolean bIsLinkStatusEnabled = true;
	boolean bIsLaunchEnabled = true;
	boolean bIsDemoVersion = false;

	/**
	 * Draws the adapters of the given host, the devices attached to their ports and the
	 * links between them. Returns a map of each adapter port name to its attached port name.
	 */
	private HashMap drawHBALocal(Host host, int index, double hbalocX, double hbalocY) {
		
		LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0,0,200,200));
		treeLayout.setOrientation(1);
		String hostIP = "";

		// In demo mode the host must be a HostDemo, or the cast throws ClassCastException.
		if (bIsDemoVersion)
			hostIP = ((HostDemo) host).getDummyAddress();
		else 
			hostIP = host.getAddress().getHostAddress();

		// keep a map of the port combinations drawn.
		HashMap localPreviousPortCombinationHashMap = new HashMap();

		double locX = hbalocX;
		double locY = hbalocY;
		// index must be within masterListArray, and its entry must not be null.
		REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[index];
		// the elements are the adapters for each list; drawing stops at the first element without ports.
		for(REMOTE_CT_INTERCONNECT_ELEMENT element = list.Elements; element != null && element.Ports != null; element=element.next)
		{
			LxHandle adapterHandle = null;
			LxAbstractGroup adapterGroup = null;
			// get the names for each card
			REMOTE_CT_PORT_DESCRIPTOR pd = element.Ports;
			// The first port's WWN string names the adapter. It is the key into adapterHashMap,
			// adapterInfoHashMap, strayImageHashMap and linkHashMap.
			String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
			String attachedHBASerialNum = new String(element.Serial).trim();
			// Stays null when this port already had a group. In that case no host-to-storage links
			// are drawn for the element.
			LxHandle hostHandle = null; 
			FibreAdapter adapterInfo = null;
			// There are three cases. A card not seen before gets a new AdapterLxGroup. A card seen
			// only as a remote adapter has its group moved into the local row. A card already
			// drawn locally only gains a port.
			if(adapterHashMap.get(elementName) == null) // create a mapping between the adapter and the group that has all hba ports and the adapter
			{
				// If this is the first time we've seen an adapter from this card - the adapterSerialHashMap will also be null.
				if(adapterSerialHashMap.get(attachedHBASerialNum) == null)
				{
					// If we've never seen it on the local adapter
					if(remoteAdapterSerialHashMap.get(attachedHBASerialNum) == null)
					{
						// adapterInfoHashMap must already hold this port name. If it does not, the
						// next line throws NullPointerException. The serial used as a key from
						// here on comes from the adapter info, not from element.Serial.
						adapterInfo = (FibreAdapter) adapterInfoHashMap.get(elementName);
						attachedHBASerialNum = adapterInfo.getSerialNumber();
						adapterGroup = new AdapterLxGroup(host, localAdapterLocX, localAdapterLocY, new Adapter(elementName, attachedHBASerialNum, element.iBeaconControlFlags, adapterInfo.getHardwareType()), bIsLaunchEnabled);
						layers.setLayer(0, false);
						layers.setLayer(1, true);
						adapterGroup.setLayers(layers);
						localAdapterLocX += 250;
						adapterSerialHashMap.put(attachedHBASerialNum, adapterGroup);

						// add this group to the correct background group.
						LxGroup adapterBackgroundRectGroup = (LxGroup) adapterBackgroundGroupHashMap.get(hostIP);
						// A background group must already exist for hostIP. Adapter groups go into
						// that group, not straight into _graph.
						adapterBackgroundRectGroup.add(adapterGroup);
						adapterHashMap.put(elementName, adapterGroup);
					}
					else
					{
						// The remote group is reused and placed in the local row. It is removed
						// from the remote map so the card is tracked under one map only.
						adapterGroup = (LxAbstractGroup) remoteAdapterSerialHashMap.get(attachedHBASerialNum);
						adapterGroup.setY(localAdapterLocY);
						adapterGroup.setX(localAdapterLocX);
						localAdapterLocX += 250;
						remoteAdapterSerialHashMap.remove(attachedHBASerialNum);
						adapterSerialHashMap.put(attachedHBASerialNum, adapterGroup);

						if (!((AdapterLxGroup) adapterGroup).isPortExist(elementName))
						{
							((AdapterLxGroup) adapterGroup).addAdapterPort(adapterGroup.getX(), adapterGroup.getY(), elementName, element.iBeaconControlFlags);
						}
						layers.setLayer(0, false);
						layers.setLayer(1, true);
						adapterGroup.setLayers(layers);
					}
				}	
				else
				{
					adapterGroup = (LxAbstractGroup) adapterSerialHashMap.get(attachedHBASerialNum);
					// need to add another port to the launch adapter group.
					if (!((AdapterLxGroup) adapterGroup).isPortExist(elementName))
					{
						((AdapterLxGroup) adapterGroup).addAdapterPort(adapterGroup.getX(), adapterGroup.getY(), elementName, element.iBeaconControlFlags);
					}
				}

				LxAbstractGroup hostGroup = null;

				// One host group per host address, stored in adapterHashMap under the address next
				// to the port names.
				if (adapterHashMap.get(hostIP) == null)
				{
					hostGroup = new HostLxGroup(_graphicComps, hostLocX, hostLocY, host);
					_graph.add(hostGroup);
					layers.setLayer(0, true);
					layers.setLayer(1, false);
					hostGroup.setLayers(layers);
				}
				else if (adapterHashMap.get(hostIP) != null)
				{
					hostGroup = (LxAbstractGroup) adapterHashMap.get(hostIP);
				}

				// The host group must already be in _graph, or the index lookup fails. The group
				// used from here is the instance the graph holds.
				int compIndex = _graph.getComponentIndex(hostGroup);

				hostGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
				// Anchor for every host-to-storage link drawn for this element.
				hostHandle = ((LxAbstractGroup) hostGroup).getComponent(1).getHandle(4);

				adapterHashMap.put(hostIP, hostGroup);

				// Records, once per port name, adapters whose first port has no attached ports.
				if(strayImageHashMap.get(elementName) == null)
				{
					if (pd.AttachedPorts == null) // keep track of the adapters that have no attached ports.
						strayImageHashMap.put(elementName, adapterGroup);
				}
			}
			else 
			{
				adapterGroup = (LxAbstractGroup) adapterHashMap.get(elementName);
			}

			// The handle of the first port's component is used for every port in the loop below.
			int HBAPortIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex(elementName);
			adapterHandle = ((LxAbstractGroup) adapterGroup).getComponent(HBAPortIndex).getHandle(0);

			// get all the ports from the adapter
			for(pd = element.Ports; pd != null; pd=pd.next)
			{
				// All links from this element start at the first port's handle, whichever port pd
				// is.
				LxHandle portHandle = adapterHandle;
				int portIndex = 1;
				String adapterPortName = LaunchTreeControl.getWWNString(pd.acPortName);

				REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts; // the first port associated with this adapter

				// a port with attachments is drawn in a different color.
				if(apd != null)
				{
					LxAbstractGroup localAdapterGroup = (LxAbstractGroup) adapterGroup;
					((LxRectangle) ((LxAbstractGroup) localAdapterGroup).getComponent(HBAPortIndex)).setPaint(java.awt.Color.orange);
				}
				
				// for each attached port connected to ports on the adapter card:
				while(apd != null)
				{
					REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;
					// these are switches or disks for example.

					String firstNodeName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
					String firstPortName = LaunchTreeControl.getWWNString(apd.acPortName);
					String vendorName = new String (apd.Vendor).trim();

					int elementType = apd.iType;

					// For attached types 0, 1 or 8 on adapter port type 6 or 0x14, the whole
					// attached list is drawn as one loop group. Any other combination goes to the
					// per-device branch below.
					if(((elementType == 0) || (elementType == 1) || (elementType == 8)) && ((pd.iPortType == 6) || (pd.iPortType == 0x14)))
					{
						Vector deviceWWNNVector = new Vector();
						Vector deviceWWPNVector = new Vector();
						Vector deviceTypeVector = new Vector();
						Vector deviceVector = new Vector();
						Vector deviceNames = new Vector();
						String nodeName = null;
						String portName = null;

						// Collects every attached port of pd, not only apd, so the loop group
						// holds the full list.
						REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts; // iterate across the single level ports
						while(attachedPortList != null)
						{
							nodeName = LaunchTreeControl.getWWNString(attachedPortList.acNodeName);
							portName = LaunchTreeControl.getWWNString(attachedPortList.acPortName);
							deviceWWNNVector.add(nodeName);
							deviceWWPNVector.add(portName);
							deviceTypeVector.add(new Integer(attachedPortList.iType));
							deviceNames.add(new String(attachedPortList.Vendor).trim());
							Device singleDevice = new Device(new String(attachedPortList.Vendor).trim(), nodeName, portName);
							deviceVector.add(singleDevice);
							attachedPortList = attachedPortList.next;
						}
						LxAbstractGroup deviceLoopGroup = null;
						int numberOfDevicePort = 1;

						// look to see if any of the nodes already have images on the screen.
						boolean deviceLoopGroupImageExist = false;
						// The first WWNN already on screen wins. Its node and port names replace
						// the first ones so the link goes to the existing image.
						for(int j=0; j < deviceWWNNVector.size(); j++)
						{
							if(imageHashMap.get(deviceWWNNVector.elementAt(j)) != null)
							{
								deviceLoopGroupImageExist = true;
								firstNodeName = (String) deviceWWNNVector.elementAt(j);
								firstPortName = (String) deviceWWPNVector.elementAt(j);
								break;
							}
						}

						if(!deviceLoopGroupImageExist)   // if nothing in the vector has an image yet do this...
						{
							if(vendorName.equals(""))
							{
								vendorName = "Device";
							} 

							deviceLoopGroup = new DeviceLoopLxGroup(_graphicComps, host, locX + 200, locY + 30, deviceWWNNVector.size(), deviceNames, deviceWWNNVector, deviceWWPNVector, deviceTypeVector, bIsLaunchEnabled);
							layers.setLayer(0, true);
							layers.setLayer(1, true);
							deviceLoopGroup.setLayers(layers);
							hAlignLayout.add((LxAbstractGroup)deviceLoopGroup);
							vAlignLayout.add((LxAbstractGroup)deviceLoopGroup);		
							springLayout.add((LxAbstractGroup) deviceLoopGroup);

							// The new group is keyed by its first port name here and by every WWNN
							// further down, so a lookup by either kind of name finds it.
							imageHashMap.put(firstPortName, deviceLoopGroup);
							LxHandle[] groupHandles = (LxHandle[]) ((LxAbstractGroup) deviceLoopGroup).getHandles();
							// Hides the selection handles of the new loop group.
							for(int index3 = 0; index3 < groupHandles.length; index3++)
							{
								((LxHandle) groupHandles[index3]).setVisible(false);
							}
						}
						else // at this point we know something from one of the device world wide node names has an image attached to it.
						{
							// firstNodeName was taken from a key found in imageHashMap, so this
							// lookup returns a group. It may be a RaidArrayLxGroup instead of a
							// loop group.
							deviceLoopGroup = (LxAbstractGroup) imageHashMap.get(firstNodeName);
							if(deviceLoopGroup instanceof DeviceLoopLxGroup)
							{
								((DeviceLoopLxGroup) deviceLoopGroup).setDeviceNames(deviceNames);
								DeviceLxGroup[] subDeviceGroup = ((DeviceLoopLxGroup) deviceLoopGroup).getExistingMultiplePortDeviceGroupArray(deviceWWNNVector, deviceWWPNVector, vendorName);

								System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!! getDeviceGroup:firstNodeName is (03-14-E0?): " + firstNodeName);
							
								LxAbstractGroup oneDeviceGroup = ((DeviceLoopLxGroup) deviceLoopGroup).getDeviceGroup(firstNodeName);
								Device device = null;
								if(oneDeviceGroup instanceof DeviceLxGroup)
								{
									device = ((DeviceLxGroup) oneDeviceGroup).getDevice();
									if(device != null)
									{										
										if(!device.isWWPNExist(firstPortName)) // make sure the wwpn isn't part of the dev.
										{
											System.out.println("############# firstPortName (Device) " + firstPortName);
											((DeviceLoopLxGroup) deviceLoopGroup).addDevicePort(deviceWWPNVector, subDeviceGroup);
											numberOfDevicePort = device.getNumberOfDevicePort();
											layers.setLayer(0, true);
											layers.setLayer(1, true);
											deviceLoopGroup.setLayers(layers);
										}
									}
								}
								else if(oneDeviceGroup instanceof TapeLxGroup)
								{


								}
							}
							_graph.add((LxAbstractGroup) deviceLoopGroup); // should be there already.
							hAlignLayout.add((LxAbstractGroup)deviceLoopGroup);
							vAlignLayout.add((LxAbstractGroup)deviceLoopGroup);		
							springLayout.add(deviceLoopGroup);
						}
						_graph.add((LxAbstractGroup) deviceLoopGroup); 

						for(int j=0; j < deviceWWNNVector.size(); j++)
						{
							System.out.println("deviceWWNNVector[" + j + "]: " + (String) deviceWWNNVector.elementAt(j));
							imageHashMap.put((String) deviceWWNNVector.elementAt(j), deviceLoopGroup);
						}

						// draw link from adapter to device port
						int deviceComponentCount = ((LxAbstractGroup) deviceLoopGroup).getComponentCount();
						// Handle 8 is used for an odd port count and handle 4 for an even one.
						// numberOfDevicePort starts at 1, giving 8, and only changes when a port
						// was added to an existing device. If it becomes 2, handle 4 is used.
						int deviceLoopHandlePosition = 8;
						if((numberOfDevicePort % 2) == 0)
							deviceLoopHandlePosition = 4;

						LxHandle h2 = null;
						if(deviceLoopGroup instanceof DeviceLoopLxGroup)
							h2 = ((LxAbstractGroup) deviceLoopGroup).getComponent(deviceComponentCount-1).getHandle(deviceLoopHandlePosition);
						else if(deviceLoopGroup instanceof RaidArrayLxGroup)
						{
							// check to see if the source port exists on the dest.
							if (!((RaidArrayLxGroup) deviceLoopGroup).isPortExist(firstPortName))
							{
								((RaidArrayLxGroup) deviceLoopGroup).addRaidArrayPort(deviceLoopGroup.getX(), deviceLoopGroup.getY(), firstPortName);
							}
							int raidPortIndex = ((RaidArrayLxGroup)deviceLoopGroup).getPortCompIndex(firstPortName);
							LxAbstractGroup localRaidArrayGroup = (LxAbstractGroup) deviceLoopGroup;
							((LxRectangle) ((LxAbstractGroup) localRaidArrayGroup).getComponent(raidPortIndex)).setPaint(java.awt.Color.orange);

							h2 = ((LxAbstractGroup) deviceLoopGroup).getComponent(raidPortIndex).getHandle(0);
						}
							
						LinkGetStatus lgs = null;
						if (bIsLinkStatusEnabled)
							lgs = new LinkGetStatus(host);
						// h2 stays null when the group is neither a loop group nor a
						// RaidArrayLxGroup.
						LxAbstractLink deviceLink2 = new ExtLxLink(portHandle, h2, lgs);
						((ExtLxLink) deviceLink2).setSwitchWWPN(adapterPortName);
						((ExtLxLink) deviceLink2).setAttachedWWPN(firstPortName);

						deviceLink2.setSelectable(false);

						// adapterInfo is set only when a new adapter group was made. Otherwise it
						// is looked up here, and link status is queried only if it is found.
						if (adapterInfo == null)
						{
							System.out.println("********************** adapterInfo null (drawLocalHBA) ******** with link ****************");
							System.out.println("********************** Get adapterInfo ? (drawLocalHBA) ******** with link ****************");
							adapterInfo = (FibreAdapter) adapterInfoHashMap.get(elementName);
							if (adapterInfo == null)
								System.out.println("********************** adapterInfo still Null... (2) (drawLocalHBA) ******** with link ****************");
						}

						if (adapterInfo != null)
							((ExtLxLink) deviceLink2).getCurrentLinkStatus(adapterInfo.getAdapterNumber());

						layers.setLayer(0, false);
						layers.setLayer(1, true);
						deviceLink2.setLayers(layers);

						if(deviceLoopGroup instanceof DeviceLoopLxGroup)
						{
							((DeviceLoopLxGroup) deviceLoopGroup).incrementNumberOfConnectedLinkToLoop();
						}

						((LxGroup) adapterBackgroundGroupHashMap.get(hostIP)).add(deviceLink2);
						// keeping track of links for automatic drawing and
						// keeping track of links for automatic deletion
						linkHashMap.put(elementName, deviceLink2);

						// draw link from the host to the storage
						if(hostHandle != null)
						{
							LinkGetStatus lgsHost = null;
							if (bIsLinkStatusEnabled)
								lgsHost = new LinkGetStatus(host);
							LxAbstractLink deviceLinkHost = new ExtLxLink(hostHandle, h2, lgsHost);  
							((ExtLxLink) deviceLinkHost).setSwitchWWPN(adapterPortName);
							((ExtLxLink) deviceLinkHost).setAttachedWWPN(firstPortName);

							deviceLinkHost.setSelectable(false);

							if (adapterInfo == null)
							{
								System.out.println("********************** adapterInfo null (drawLocalHBA - Host) ******** with link ****************");
								System.out.println("********************** Get adapterInfo ? (drawLocalHBA - Host) ******** with link ****************");
								adapterInfo = (FibreAdapter) adapterInfoHashMap.get(elementName);
								if (adapterInfo == null)
									System.out.println("********************** adapterInfo still Null... (2) (drawLocalHBA - Host) ******** with link ****************");
							}

							if (adapterInfo != null)
								((ExtLxLink) deviceLinkHost).getCurrentLinkStatus(adapterInfo.getAdapterNumber());

							layers.setLayer(0, true);
							layers.setLayer(1, false);
							deviceLinkHost.setLayers(layers);

							_graph.add(deviceLinkHost);
						
							// The host link is kept under the port name plus hostImagePortKey so
							// it does not replace the adapter link.
							linkHashMap.put(new StringBuffer().append(elementName).append(hostImagePortKey).toString(), deviceLinkHost);
						}
					}

					// if Disk only
					else
					{	
						// The attached port is drawn as storage only for iTypeQual 1, iType 12 or
						// iTypeMod above 0.
						if(attachedPortListLoop.iTypeQual == 1 || attachedPortListLoop.iType == 12 || attachedPortListLoop.iTypeMod > 0) // types of devices
						{
							if(attachedPortListLoop.iType == 1 || attachedPortListLoop.iType == 8) // it's a switch and we don't know anything about them.
							{
								// apd must advance before continue, or the while loop never ends.
								apd = apd.next;
								continue; 
							}
							String portProductNumber = new String(attachedPortListLoop.Product).trim();

							LxAbstractGroup raidArrayGroup = null;
							String versionNumber = new String(attachedPortListLoop.Version).trim();

							// If there's no mapping - add one.
							if(imageHashMap.get(adapterPortName) == null) 
							{
								if(imageHashMap.get(firstNodeName) == null && imageHashMap.get(firstPortName) == null) 
								{
									raidArrayGroup = new RaidArrayLxGroup(host, 100 + raidArrayXOffset, locY + raidArrayYOffset, firstNodeName, firstPortName, portProductNumber, vendorName, versionNumber, bIsLaunchEnabled);
									// add the image to our reference maps
									imageHashMap.put(adapterPortName, raidArrayGroup);
									imageHashMap.put(firstNodeName, raidArrayGroup);

									// Demo mode lays storage out left to right, otherwise top to
									// bottom. A group 80 high moves the next one down by 130.
									if(bIsDemoVersion)
										raidArrayXOffset += raidArrayGroup.getWidth() + 50;
									else
										raidArrayYOffset += (raidArrayGroup.getHeight() + 50);
								}

								// the device is already on the screen: it is shared.
								else 
								{
									// find the device in question on the screen
									raidArrayGroup = (LxAbstractGroup) imageHashMap.get(firstNodeName);
									if(raidArrayGroup == null)
									{
										raidArrayGroup = (LxAbstractGroup) imageHashMap.get(firstPortName);
									}		
								}
							}
							else
							{
								// the adapter port already has an image on the screen
								raidArrayGroup = (LxAbstractGroup) imageHashMap.get(adapterPortName);
							}

							// A device or loop image for this storage is replaced by a
							// RaidArrayLxGroup. The old WWNs come from its device, or from the
							// first device of a loop.
							if((raidArrayGroup instanceof DeviceLxGroup) || (raidArrayGroup instanceof DeviceLoopLxGroup))
							{
								// remove the images so we can add a raid array group in their place.
								String oldWWNN = null;
								String oldWWPN = null;
								if(raidArrayGroup instanceof DeviceLxGroup)
								{
									DeviceLxGroup oldDeviceLxGroup = (DeviceLxGroup) raidArrayGroup;
									oldWWNN = oldDeviceLxGroup.getDevice().getDeviceWWNN();
									oldWWPN = oldDeviceLxGroup.getDevice().getDeviceWWPN();
								} 
								else
								{
									DeviceLoopLxGroup oldDeviceLxGroup = (DeviceLoopLxGroup) raidArrayGroup;
									oldWWNN = ((Device) oldDeviceLxGroup.getDevices().elementAt(0)).getDeviceWWNN();
									oldWWPN = ((Device) oldDeviceLxGroup.getDevices().elementAt(0)).getDeviceWWPN();
								}

								String oldSwitchWWPN = null;
								com.rennemex.qms.launch.ExtLxLink oldLink = null;

								// The old image leaves the graph, and its port key leaves
								// imageHashMap, before the replacement is created.
								_graph.remove(raidArrayGroup);
								imageHashMap.remove(oldWWPN);

								// we don't make assumptions as to which key/value pair appears first
								// in multiple switch implementations
								Collection allLinks = linkHashMap.values();
								Iterator iter = allLinks.iterator();
								while(iter.hasNext())
								{
									Object lnkObj = iter.next();
									if(lnkObj instanceof ExtLxLink)
									{
										ExtLxLink link = (ExtLxLink) lnkObj;
										if((link != null && link.getAttachedWWPN() != null && link.getAttachedWWPN().equalsIgnoreCase(oldWWPN)) || (link != null && link.getSwitchWWPN() != null && link.getAttachedWWPN().equalsIgnoreCase(adapterPortName)))
										{
											if(link.getHandle1() != hostHandle)
												oldLink = link;
											linkHashMap.remove(link);
											oldSwitchWWPN = link.getSwitchWWPN();
										}
									}
								}

								// If no old link names a switch port, the replacement is keyed by
								// this adapter port.
								if(oldSwitchWWPN == null)
									oldSwitchWWPN = adapterPortName;

								raidArrayGroup = new RaidArrayLxGroup(host, 100 + raidArrayXOffset, locY + raidArrayYOffset, firstNodeName, firstPortName, portProductNumber, vendorName, versionNumber, bIsLaunchEnabled);
							
								imageHashMap.put(oldSwitchWWPN, raidArrayGroup);
								imageHashMap.put(firstNodeName, raidArrayGroup);

								// check to see if the source port exists on the dest.
								if (!((RaidArrayLxGroup) raidArrayGroup).isPortExist(firstPortName))
								{
									((RaidArrayLxGroup) raidArrayGroup).addRaidArrayPort(raidArrayGroup.getX(), raidArrayGroup.getY(), oldWWPN);
								}

								int portIndex2 = ((RaidArrayLxGroup) raidArrayGroup).getPortCompIndex(oldWWPN);

								((LxRectangle) ((LxAbstractGroup) raidArrayGroup).getComponent(portIndex2)).setPaint(java.awt.Color.orange);

								LxHandle raidArrayPortHandle = ((LxAbstractGroup) raidArrayGroup).getComponent(portIndex2).getHandle(0);

								LxAbstractLink raidArrayLink;
								LinkGetStatus lgs = null;
								if (bIsLinkStatusEnabled)
									lgs = new LinkGetStatus(host);

								// The replacement link reuses the source handle of the old link
								// that was not anchored on the host. Without such a link, none is
								// drawn here.
								if(oldLink != null)
								{	
									raidArrayLink = new ExtLxLink(oldLink.getHandle1(), raidArrayPortHandle, lgs); // link to where the old one was.
									((ExtLxLink) raidArrayLink).setSwitchWWPN(oldSwitchWWPN);
									((ExtLxLink) raidArrayLink).setAttachedWWPN(oldWWPN);
   									raidArrayLink.setLineColor(lineColor);
									raidArrayLink.setLineThickness(lineThickness);									raidArrayLink.setSelectable(false);

									layers.setLayer(0, true);
									layers.setLayer(1, true);
									raidArrayLink.setLayers(layers);
	
									((LxGroup) adapterBackgroundGroupHashMap.get(hostIP)).add(raidArrayLink);

									linkHashMap.put(oldSwitchWWPN, raidArrayLink);

									// draw link from the host to the storage
									if(hostHandle != null)
									{
										LinkGetStatus lgsHost = null;
										if (bIsLinkStatusEnabled)
											lgsHost = new LinkGetStatus(host);
										LxAbstractLink deviceHostLink = new ExtLxLink(hostHandle, raidArrayPortHandle, lgsHost);  

										deviceHostLink.setSelectable(false);

										if (adapterInfo == null)
										{
											System.out.println("********************** adapterInfo null (drawLocalHBA - Host) ******** with link ****************");
											System.out.println("********************** Get adapterInfo ? (drawLocalHBA - Host) ******** with link ****************");
											adapterInfo = (FibreAdapter) adapterInfoHashMap.get(elementName);
											if (adapterInfo == null)
												System.out.println("********************** adapterInfo still Null... (2) (drawLocalHBA - Host) ******** with link ****************");
										}

										if (adapterInfo != null)
											((ExtLxLink) deviceHostLink).getCurrentLinkStatus(adapterInfo.getAdapterNumber());

										layers.setLayer(0, true);
										layers.setLayer(1, false);
										deviceHostLink.setLayers(layers);

										_graph.add(deviceHostLink);

										linkHashMap.put(new StringBuffer().append(elementName).append(hostImagePortKey).toString(), deviceHostLink);
									}
								}
								// Moves the next storage group down by this one's height plus 50.
								raidArrayYOffset += (raidArrayGroup.getHeight() + 50);
							}

							layers.setLayer(0, true);
							layers.setLayer(1, true);
							raidArrayGroup.setLayers(layers);
							_graph.add(raidArrayGroup);
							LxHandle raidArrayPortHandle = null;

							// check to see if the source port exists on the dest.
							portIndex = 0;
							if(raidArrayGroup instanceof RaidArrayLxGroup)
							{
								if (!((RaidArrayLxGroup) raidArrayGroup).isPortExist(firstPortName))
								{
									((RaidArrayLxGroup) raidArrayGroup).addRaidArrayPort(raidArrayGroup.getX(), raidArrayGroup.getY(), firstPortName);
								}

								portIndex = ((RaidArrayLxGroup) raidArrayGroup).getPortCompIndex(firstPortName);
								((LxRectangle) ((LxAbstractGroup) raidArrayGroup).getComponent(portIndex)).setPaint(java.awt.Color.orange);
							}
							raidArrayPortHandle = ((LxAbstractGroup) raidArrayGroup).getComponent(portIndex).getHandle(0); 

							// Only one adapter-to-storage link is drawn per adapter port name.
							// Later attached ports of the same port reuse the existing link.
							if(linkHashMap.get(adapterPortName) == null)
							{
								LinkGetStatus lgs = null;
								LxAbstractLink raidArrayLink;
								int deviceLoopID = 0;
								int HBAIndex = 0;
								FibreAdapter fibreAdapter = null;
								String deviceWWPN = firstPortName;
								if (bIsLinkStatusEnabled)
									lgs = new LinkGetStatus(host);
								raidArrayLink = new ExtLxLink(portHandle, raidArrayPortHandle, lgs); // portHandle is the port on the adapter.

								((ExtLxLink) raidArrayLink).setSwitchWWPN(adapterPortName);
								((ExtLxLink) raidArrayLink).setAttachedWWPN(firstPortName);
   								raidArrayLink.setLineColor(lineColor);
								raidArrayLink.setLineThickness(lineThickness);
								raidArrayLink.setSelectable(false);

								if(fibreAdapter != null)
									((ExtLxLink) raidArrayLink).getCurrentLinkStatus(HBAIndex, deviceLoopID);

								layers.setLayer(0, true);
								layers.setLayer(1, true);
								raidArrayLink.setLayers(layers);

								((LxGroup) adapterBackgroundGroupHashMap.get(hostIP)).add(raidArrayLink);		
								// keeping track of links for automatic drawing
								// keeping track of links for automatic deletion
								linkHashMap.put(adapterPortName, raidArrayLink);	

								// draw link from the host to the storage
								if(hostHandle != null)
								{
									LinkGetStatus lgsHost = null;
									if (bIsLinkStatusEnabled)
										lgsHost = new LinkGetStatus(host);
									LxAbstractLink deviceHostLink = new ExtLxLink(hostHandle, raidArrayPortHandle, lgsHost);  

									deviceHostLink.setSelectable(false);

									if (adapterInfo == null)
									{
										System.out.println("********************** adapterInfo null (drawLocalHBA - Host) ******** with link ****************");
										System.out.println("********************** Get adapterInfo ? (drawLocalHBA - Host) ******** with link ****************");
										adapterInfo = (FibreAdapter) adapterInfoHashMap.get(elementName);
										if (adapterInfo == null)
											System.out.println("********************** adapterInfo still Null... (2) (drawLocalHBA - Host) ******** with link ****************");
									}

									if (adapterInfo != null)
										((ExtLxLink) deviceHostLink).getCurrentLinkStatus(adapterInfo.getAdapterNumber());

									layers.setLayer(0, true);
									layers.setLayer(1, false);
									deviceHostLink.setLayers(layers);

									_graph.add(deviceHostLink);

									linkHashMap.put(new StringBuffer().append(elementName).append(hostImagePortKey).toString(), deviceHostLink);
								}
							}
						} 
						// Advances to the next attached port. Each one in this branch is handled
						// on its own.
						apd = apd.next;
						continue;
					}
					// The loop branch already drew the whole attached list, so only the first
					// pairing is recorded and the loop ends.
					localPreviousPortCombinationHashMap.put(adapterPortName, firstPortName);
					apd=null; // get out of the loop
				}
			}

		}
		// Holds only pairings from the loop branch. Ports linked as storage are not in it.
		return localPreviousPortCombinationHashMap;
	}


}
