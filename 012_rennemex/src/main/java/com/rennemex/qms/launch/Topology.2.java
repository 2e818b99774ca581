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
import com.rennemex.qms.hba.HostDemo;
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
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel that draws the fabric as seen from each host into one JLoox graph. Switch, device, adapter
 * and link images are cached in the maps below, keyed by WWN strings, and kept between calls. A
 * later host that sees the same fabric therefore reuses the images instead of drawing new ones,
 * and a remote HBA drawn for one host can become a local adapter when its own host is drawn.
 */
public class Topology extends JPanel
{
	REMOTE_CT_INTERCONNECT_ELEMENT_LIST [] masterListArray = null;
	REMOTE_CT_INTERCONNECT_ELEMENT_LIST [] previousMasterListArray = null;
	
	LxGraph _graph;
	ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	LxAlignLayout hAlignLayout;
	LxAlignLayout vAlignLayout;
	LxSpringLayout springLayout;
	
	/**
	 * Local adapters keyed by port WWPN, host images keyed by host address, and the two background
	 * groups keyed by host address plus a fixed suffix.
	 */
	HashMap adapterHashMap = new HashMap();	
	HashMap adapterInfoHashMap = new HashMap();
	HashMap adapterSerialHashMap = new HashMap();
	/**
	 * Switch, device, loop and RAID images. Keys are switch WWNs, device node and port WWNs, and,
	 * for RAID arrays, the switch port WWPN they hang from.
	 */
	HashMap imageHashMap = new HashMap();
	/**
	 * Links, keyed by switch port WWPN; links to host images use the WWPN plus hostImagePortKey; E
	 * port links are also stored under the far port's WWPN.
	 */
	HashMap linkHashMap = new HashMap();	
	HashMap adapterBackgroundGroupHashMap = new HashMap();
	HashMap previousMasterListHashMap = new HashMap();
	HashMap currentPortCombinationHashMapHashMap = new HashMap();
	HashMap previousPortCombinationHashMapHashMap = new HashMap();
	HashMap oneBeforePreviousPortCombinationHashMapHashMap = new HashMap();
	HashMap switchPointHashMap = new HashMap();
	HashMap deviceLoopOffsetPointHashMap = new HashMap();
	HashMap raidArrayOffsetPointHashMap = new HashMap();
	
	/**
	 * Images and links of HBAs drawn as remote, kept so that the call for the owning host can
	 * adopt them.
	 */
	Map remoteHBAHashMap = new HashMap();
	Map remoteAdapterSerialHashMap = new HashMap();
	Map remoteAdapterSerialWWPNHashMap = new HashMap();
	Map remoteAdapterLinkHashMap = new HashMap();
	Map remoteAdapterSerialLinkHashMap = new HashMap();
	Map remoteAdapterSerialLinkWWPNHashMap = new HashMap();
	Map linksBelongToHostHashMap = new HashMap();
	
	/**
	 * One LxLayers instance is reused for every component, so both flags are set right before each
	 * setLayers call. The combinations used are: host image and switch-to-host links on layer 0
	 * only, local HBAs and their links on layer 1 only, everything else on both layers.
	 */
	LxLayers layers = new LxLayers();
	
	/**
	 * Placement cursors in graph coordinates. They advance as images are placed and keep their
	 * values between calls.
	 */
	double adapterLocX = 50.0;
	double adapterLocY = 150.0;
	double localAdapterLocX = 50.0;
	double localAdapterLocY = 50.0;
	double switchLocX = 300.0;
	double switchLocY = 300.0;
	double deviceLoopXOffset = 200;
	double deviceLoopYOffset = 30.0;
	
	double raidArrayXOffset = 50.0;
	double raidArrayYOffset = 50.0;
	double hostLocX = 100.0;
	double hostLocY = 20.0;
	double localHBABackgroundLocX = 30;
	double localHBABackgroundLocY = 35.0;
	
	String hostImagePortKey = "HOSTKEY";
	String adapterBackgroundRectName = "Local Host (HBA)";
	String adapterBackgroundNoLinkRectName = "Local Host No Link";
	
	GraphicComponents _graphicComps = null;
	
	Color lineColor;
	float lineThickness;
	
	Color ePortLineColor;
	float ePortLineThickness;
	
	LinkStatusThread linkStatusThread = null;
	
	boolean bIsLinkStatusEnabled = true;
	boolean bIsLaunchEnabled = true;
	boolean bIsDemoVersion = false;
	
	/**
	 * Draws one host's view of the fabric from masterListArray into the shared graph. Images and
	 * links cached by earlier calls are reused. At the end the method saves this host's port
	 * pairs, element lists and layout offsets under its address, and starts link status polling.
	 */
	public void drawTopology (Host host)
	{
		try
		{
			System.out.println ("*********************drawTopology() is called.********************");
			System.out.println ("************************ Host IP is: " + host.getAddress ().getHostAddress ());

			System.out.println (" ........ File system root (END) ........ ");
			Vector adapterVector = host.getRealAdapterList ();
			if (adapterVector.isEmpty ())
			{
				System.out.println ("adapterVector is empty.");
			}
			else
			{
				System.out.println ("adapterVector: firstElement" + ((FibreAdapter)adapterVector.firstElement ()).getPortName ());
				System.out.println ("adapterVector: lastElement" + ((FibreAdapter)adapterVector.lastElement ()).getPortName ());
			}

			for (int i = 0; i < adapterVector.size (); i++)
			{
				if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (i)).isFibreAdapter ())
				{
					FibreAdapter fibreAdapter = (FibreAdapter)adapterVector.elementAt (i);
					// Only fibre adapters are indexed here, by WWPN. Later lookups by attached
					// port name depend on this map.
					adapterInfoHashMap.put (fibreAdapter.getPortName (), fibreAdapter);

					System.out.println ("^^^^^^^^^^^ WWPN in Fibre Adapter: " + i + " " + fibreAdapter.getPortName ());
					System.out.println ("fibreAdapter: getSubSystemDeviceID(): " + fibreAdapter.getSubSystemDeviceID ());
					System.out.println ("Adapter: getDeviceList() -- ");
					com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
					for (int j = 0; j < aDevices.length; j++)
					{
						System.out.println ("Adapter: getLoopId():" + j + ":" + aDevices [j].getLoopId ());
					}

					System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

					// Entries here were drawn as remote HBAs, with no serial, by an earlier call
					// for another host. When this host owns that port, the group and its link move
					// to the serial-keyed maps. The F port pass then turns them into this host's
					// local adapter image instead of drawing a second one.
					if (!remoteHBAHashMap.isEmpty () && !remoteHBAHashMap.isEmpty () && remoteHBAHashMap.containsKey (fibreAdapter.getPortName ()))
					{
						LxAbstractGroup remoteAdapterGroup = (LxAbstractGroup)remoteHBAHashMap.get (fibreAdapter.getPortName ());
						remoteHBAHashMap.remove (fibreAdapter.getPortName ());
						// The first port seen for a serial takes the serial-keyed slot. Further
						// ports of the same card go to the WWPN-keyed map. Those groups are later
						// dropped from the graph, and their links are moved onto ports of the
						// merged adapter image.
						if (remoteAdapterSerialHashMap.containsKey (fibreAdapter.getSerialNumber ()))
						{
							remoteAdapterSerialWWPNHashMap.put (fibreAdapter.getPortName (), remoteAdapterGroup);
						}
						else
						{
							remoteAdapterSerialHashMap.put (fibreAdapter.getSerialNumber (), remoteAdapterGroup);
						}

						// The link is filed by the same rule as the group, so that a port's group
						// and link are found through maps of the same kind.
						LxAbstractLink remoteLink = (LxAbstractLink)remoteAdapterLinkHashMap.get (fibreAdapter.getPortName ());
						remoteAdapterLinkHashMap.remove (fibreAdapter.getPortName ());
						if (remoteAdapterSerialLinkHashMap.containsKey (fibreAdapter.getSerialNumber ()))
						{
							remoteAdapterSerialLinkWWPNHashMap.put (fibreAdapter.getPortName (), remoteLink);
						}
						else
						{
							remoteAdapterSerialLinkHashMap.put (fibreAdapter.getSerialNumber (), remoteLink);
						}

						if (remoteLink != null)
						{
							System.out.println ("******************** remoteLink is not null.");
						}
						else if (remoteLink == null)
						{
							System.out.println ("******************** remoteLink is null.");
						}

						System.out.println ("***********^^^^^^^^^^^ found WWPN is: " + fibreAdapter.getPortName ());
					}
				}
			}

			String hostIP = "";
			// In demo mode the host must be a HostDemo. Its dummy address replaces the real one as
			// the key for every per-host map.
			if (bIsDemoVersion)
			{
				hostIP = ((HostDemo)host).getDummyAddress ();
			}
			else
			{
				hostIP = host.getAddress ().getHostAddress ();
			}

			LxGroup adapterBackgroundRectGroup = new LxGroup ();
			// One background group per host collects this host's local adapters and their links
			// during the pass.
			adapterBackgroundGroupHashMap.put (hostIP, adapterBackgroundRectGroup);
			LxAbstractGroup noLinkAdapterBackground = null;

			HashMap currentPortCombinationHashMap = new HashMap ();
			HashMap previousPortCombinationHashMap = new HashMap ();
			HashMap oneBeforePreviousPortCombinationHashMap = new HashMap ();
					
			JOptionPane deviceLoopInfoMsg = null;
			Vector linksBelongToHost = new Vector ();
			
			// This host's switches start at the column held in switchLocX. New switches move locY
			// down, and devices are placed relative to it.
			double locX = switchLocX;
			double locY = switchLocY;
			// The loop offset restarts for every host, while the RAID offsets carry over from
			// earlier calls.
			deviceLoopYOffset = 30.0;
			REMOTE_CT_INTERCONNECT_ELEMENT ie = null;
			REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
			REMOTE_CT_PORT_DESCRIPTOR pd = null;
			REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
			
			// masterListArray must be set before the call. Null entries are skipped. The index i
			// is passed on to drawStrayHBA and drawHBALocal.
			for (int i = 0; i < masterListArray.length; i++)
			{
				REMOTE_CT_INTERCONNECT_ELEMENT_LIST list = masterListArray [i];
				
				System.out.println ("*********************The List is:  " + list + "********************");
				if (list != null)
				{
					ie = list.Elements;
					System.out.println ("*********************The Element is:  " + ie + "********************");
					while (ie != null)
					{
						boolean isStrayHBA = false;
						
						// element type 99 is an HBA; it is stray when none of its N/L ports is attached
						if (ie.iType == 99)
						{
							// A port of type 5 or 6 with nothing attached keeps the HBA marked
							// stray. The first port of any other type, or the first port with
							// something attached, ends the scan with stray false. An HBA with no
							// ports at all is therefore not stray and goes to drawHBALocal.
							pd = ie.Ports;
							System.out.println ("*********************The Port is:  " + pd + "********************");
							while (pd != null)
							{
								apd = pd.AttachedPorts;
								
								System.out.println ("*********************The Attached Port is:  " + apd + "********************");
								if ((pd.iPortType == 5) || (pd.iPortType == 6))
								{
									if (apd == null)
									{
										isStrayHBA = true;
									}
									else
									{
										isStrayHBA = false;
										break;
									}
								}
								else
								{
									isStrayHBA = false;
									break;
								}
								
								pd = pd.next;
							}
						}
						
						if (isStrayHBA)
						{
							System.out.println ("***************** drawStrayHBA is called.");
							drawStrayHBA (host, i, adapterLocX, adapterLocY, ie);
						}
						else
						{
							if ((ie != null) && (ie.iType == 99) && (isStrayHBA == false))
							{
								System.out.println ("^^^^^^^^^^^^^^^^^^^ drawHBALocal() is called. 'i' is: " + i);
								// Port pairs drawn by drawHBALocal are merged into this pass's
								// record, so they are saved with the others at the end.
								HashMap localPortCombinationHashMap = drawHBALocal (host, i, adapterLocX, adapterLocY);
								previousPortCombinationHashMap.putAll (localPortCombinationHashMap);
							}
							else
							{
								// Elements with an empty name are skipped. Every other element
								// that is not an HBA is drawn as a switch.
								if ((ie != null) && (ie.Name.length > 0))
								{
									int switchPortNum = ie.NumberPorts;
									ma = ie.ManagementAddressNames;
									String ip = null;
				
									if (ma != null)
									{
										String acName = new String (ma.acName);
										String ipAddress = null;
										String httpNotation = "http://";
										if (acName != null)
										{										
											if (acName.startsWith (httpNotation))
											{
												ipAddress = acName.substring (httpNotation.length ());
											}
										}
										
										ip = ipAddress;
									}				
						
									String elementName = LaunchTreeControl.getWWNString (ie.Name);
									LxAbstractGroup node = null;
									
									// Switch images are cached by WWN across calls. A switch
									// already drawn for an earlier host, or reached through a
									// neighbour's E port, is reused and only added again to the
									// graph and layouts. Only a new switch moves locY, by 100:
									// from 300, the first three new switches sit at y 300, 400 and
									// 500.
									if (imageHashMap.get (elementName) == null)
									{
										node = new SwitchLxGroup (_graphicComps, 
																host,
																locX, 
																locY, 
																new Switch (switchPortNum, 
																			elementName, 
																			ie.iBeaconControlFlags,
																			ma,
																			ie.iDomainID),
																bIsLaunchEnabled);
										new SwitchOperations (host, (SwitchLxGroup)node, ie.Name, ma);
										
										_graph.add (node);
										hAlignLayout.add (node);
										vAlignLayout.add (node);
										springLayout.add (node);
										layers.setLayer (0, true);
										layers.setLayer (1, true);
										node.setLayers (layers);
										
										imageHashMap.put (elementName, node);									
										
										locY += 100.0;
									}
									else
									{
										node = (LxAbstractGroup)imageHashMap.get (elementName);
										_graph.add (node);
										hAlignLayout.add (node);
										vAlignLayout.add (node);
										springLayout.add (node);
									}				
									
									pd = ie.Ports;
									// Switch ports are read from component 1 onward in descriptor
									// order. portPosition advances once per descriptor, whether or
									// not that port is drawn, so descriptor order must match
									// component order.
									int portPosition = 1;
									while (pd != null)
									{
										int switchPortKind = pd.iPortType;
										
										String switchWWPN = LaunchTreeControl.getWWNString (pd.acPortName);
										
										// port kinds 130 and 33 are loop (FL) ports, handled in the else branch
										if ((switchPortKind != 130) && (switchPortKind != 33))
										{
											// F port
											if (switchPortKind == 129)
											{
												boolean isLocalHBA = false;
												REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
												System.out.println ("ie name is:  " + ie.Name + ".");
												System.out.println ("attachedPort is:  " + attachedPort + ".");
												if (attachedPort != null)
												{											
													String attachedPortName = LaunchTreeControl.getWWNString (attachedPort.acPortName);
													String attachedNodeName = LaunchTreeControl.getWWNString (attachedPort.acNodeName);
													String attachedPortProductName = new String (attachedPort.Product).trim ();
													String attachedVendorProductName = new String (attachedPort.Vendor).trim ();
													String attachedVersionProductName = new String (attachedPort.Version).trim ();
													LxComponent [] currentSwitchPorts = node.getComponents ();
													// This path indexes the component without a bounds
													// check, so the switch image must hold a component
													// for every reported port. The FL path checks this
													// and stops instead.
													LxHandle switchPortHandle = currentSwitchPorts [portPosition].getHandle (0);
													((LxRectangle)(currentSwitchPorts [portPosition])).setPaint (Color.orange);

													if (attachedPort.iType == 99)
													{					
														LxAbstractGroup adapterGroup = null;
														LxAbstractGroup remoteAdapterGroup = null;
														LxHandle hostHandle = null;
														
														String attachedHBASerialNum = new String (attachedPort.Serial).trim ();
														
														int portBeaconStatus = attachedPort.iBeaconControlFlags;
														FibreAdapter adapterInfo = null;
														// A port already in adapterHashMap is a local
														// adapter drawn by this call or an earlier one. Only
														// ports not yet present go through creation below.
														if (adapterHashMap.get (attachedPortName) == null)
														{	
															// A non-empty serial means the port belongs to this
															// host's adapter list. The port name must therefore
															// be in adapterInfoHashMap, which is filled at the
															// top of this call. The fabric's serial is replaced
															// by the adapter's own serial, so all ports of one
															// card share one key.
															if (!attachedHBASerialNum.equals (""))
															{
																adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																attachedHBASerialNum = adapterInfo.getSerialNumber ();
																
																// adapterSerialHashMap keeps all ports of one
																// physical adapter in one image. The first port
																// creates the image; later ports only add a port to
																// it.
																if (adapterSerialHashMap.get (attachedHBASerialNum) == null)
																{
																	if (remoteAdapterSerialHashMap.get (attachedHBASerialNum) == null)
																	{
																		System.out.println ("F port: AdapterLxGroup created: adapterInfo.getHardwareType() is: " + adapterInfo.getHardwareType ());

																		// Local adapters are placed left to right in steps
																		// of 250 from localAdapterLocX. Starting from 50,
																		// the first three sit at x 50, 300 and 550.
																		adapterGroup = new AdapterLxGroup (host,
																											localAdapterLocX, 
																											localAdapterLocY, 
																											new Adapter (attachedPortName, 
																														 attachedHBASerialNum,
																														 attachedPort.iBeaconControlFlags,
																														 adapterInfo.getHardwareType ()),
																											bIsLaunchEnabled);
																																						
																		localAdapterLocX += 250;
																		adapterSerialHashMap.put (attachedHBASerialNum, adapterGroup);
																	}
																	else
																	{
																		// An image drawn earlier as a remote HBA for another
																		// host is adopted as this host's local adapter. It
																		// is moved onto the local row, relabelled, and moved
																		// from the remote serial map into
																		// adapterSerialHashMap, so it is adopted only once.
																		adapterGroup = (LxAbstractGroup)remoteAdapterSerialHashMap.get (attachedHBASerialNum);

																		adapterGroup.setY (localAdapterLocY);
																		adapterGroup.setX (localAdapterLocX);
																		
																		localAdapterLocX += 250;

																		adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																		((AdapterLxGroup)adapterGroup).setLocalHBAName (attachedHBASerialNum, adapterInfo.getHardwareType ());
																		
																		remoteAdapterSerialHashMap.remove (attachedHBASerialNum);
																		adapterSerialHashMap.put (attachedHBASerialNum, adapterGroup);

																		if (((AdapterLxGroup)adapterGroup).isPortExist (attachedPortName) == false)
																		{
																			((AdapterLxGroup)adapterGroup).addAdapterPort (adapterGroup.getX (), 
																															adapterGroup.getY (), 
																															attachedPortName,
																															portBeaconStatus);															

																			if (remoteAdapterSerialWWPNHashMap.get (attachedPortName) != null)
																			{
																				// The separate remote image for another port of this
																				// card is removed from the graph. Its link keeps the
																				// switch end, is attached to the matching port of
																				// the merged image, and moves into this host's
																				// background group.
																				LxAbstractGroup remoteMultiPortAdapterGroup = (LxAbstractGroup)remoteAdapterSerialWWPNHashMap.get (attachedPortName);
																				remoteAdapterSerialWWPNHashMap.remove (attachedPortName);
																				_graph.remove (remoteMultiPortAdapterGroup);
																						
																				int compNum = ((AdapterLxGroup)adapterGroup).getPortCompIndex (attachedPortName);
																				LxHandle newPortHandle = adapterGroup.getComponent (compNum).getHandle (0);
																				
																				if (remoteAdapterSerialLinkWWPNHashMap.get (attachedPortName) != null)
																				{
																					LxAbstractLink remoteLink = (LxAbstractLink)remoteAdapterSerialLinkWWPNHashMap.get (attachedPortName);
																					remoteAdapterSerialLinkWWPNHashMap.remove (attachedPortName);
																					
																					// handle1 is kept, so only the adapter end of the
																					// link moves.
																					remoteLink.setHandles (remoteLink.getHandle1 (), newPortHandle);
																					if ((adapterInfo != null) && (remoteLink instanceof ExtLxLink))
																					{
																						((ExtLxLink)remoteLink).getCurrentLinkStatus (adapterInfo.getAdapterNumber ());
																					}
																					adapterBackgroundRectGroup.add (remoteLink);
																					linkHashMap.put (switchWWPN, remoteLink);
																				}
																			}
																		}
																	}
																}
																else
																{
																	adapterGroup = (LxAbstractGroup)adapterSerialHashMap.get (attachedHBASerialNum);
																	if (((AdapterLxGroup)adapterGroup).isPortExist (attachedPortName) == false)
																	{
																		((AdapterLxGroup)adapterGroup).addAdapterPort (adapterGroup.getX (), 
																														adapterGroup.getY (), 
																														attachedPortName,
																														portBeaconStatus);															
																		
																		if (remoteAdapterSerialWWPNHashMap.get (attachedPortName) != null)
																		{
																			LxAbstractGroup remoteMultiPortAdapterGroup = (LxAbstractGroup)remoteAdapterSerialWWPNHashMap.get (attachedPortName);
																			remoteAdapterSerialWWPNHashMap.remove (attachedPortName);
																			_graph.remove (remoteMultiPortAdapterGroup);
																					
																			int compNum = ((AdapterLxGroup)adapterGroup).getPortCompIndex (attachedPortName);
																			LxHandle newPortHandle = adapterGroup.getComponent (compNum).getHandle (0);
																			
																			if (remoteAdapterSerialLinkWWPNHashMap.get (attachedPortName) != null)
																			{
																				LxAbstractLink remoteLink = (LxAbstractLink)remoteAdapterSerialLinkWWPNHashMap.get (attachedPortName);
																				remoteAdapterSerialLinkWWPNHashMap.remove (attachedPortName);
																				
																				remoteLink.setHandles (remoteLink.getHandle1 (), newPortHandle);
																				adapterBackgroundRectGroup.add (remoteLink);
																				linkHashMap.put (switchWWPN, remoteLink);
																			}
																		}
																	}											
																}														
															}
															else if (remoteHBAHashMap.get (attachedPortName) == null)
															{
																adapterGroup = new AdapterLxGroup (host,
																									adapterLocX, 
																									adapterLocY, 
																									new Adapter (attachedPortName,
																												 attachedHBASerialNum,
																												 attachedPort.iBeaconControlFlags,
																												 "HBA"),
																									bIsLaunchEnabled);
				
																adapterLocX += 250;
																remoteAdapterGroup = adapterGroup;
															}
															else
															{
																adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get (attachedPortName);
																remoteAdapterGroup = adapterGroup;
															}
															
															System.out.println ("************ attachedHBASerialNum is: " + attachedHBASerialNum + ".");
															// The serial decides visibility. Remote HBAs show on
															// both layers. Local ones show on layer 1 only and
															// are marked isLocalHBA.
															if (attachedHBASerialNum.equals (""))
															{
																layers.setLayer (0, true);
																layers.setLayer (1, true);
																adapterGroup.setLayers (layers);
																System.out.println ("*************** serial number is null.");
															}
															else
															{
																layers.setLayer (0, false);
																layers.setLayer (1, true);
																adapterGroup.setLayers (layers);
																isLocalHBA = true;
															} 
															
															if (adapterGroup.getLayer (0))
															{
																System.out.println ("%%%%%%%%%%% created layer 0");
															}
															if (adapterGroup.getLayer (1))
															{
																System.out.println ("%%%%%%%%%%% created layer 1");
															}	  														
															_graph.add (adapterGroup);	  														
															
															// Remote HBAs join the alignment layouts. Local ones
															// are registered in adapterHashMap by port name
															// instead, since they are placed inside this host's
															// background group.
															if (attachedHBASerialNum.equals (""))
															{
																hAlignLayout.add (adapterGroup);
																vAlignLayout.add (adapterGroup);
																springLayout.add (adapterGroup);			  													
															}
															else
															{
																adapterHashMap.put (attachedPortName, adapterGroup);
															}
															
															LxAbstractGroup hostGroup = null;							
															// The host image is built once per host and cached
															// in adapterHashMap under hostIP. It is linked only
															// from switch ports that reach one of this host's
															// own adapters.
															if (!attachedHBASerialNum.equals (""))
															{	
																if (adapterHashMap.get (hostIP) == null)
																{
																	hostGroup = new HostLxGroup (_graphicComps,
																								 hostLocX, 
																								 hostLocY,
																								 host);
																	layers.setLayer (0, true);
																	layers.setLayer (1, false);
																	hostGroup.setLayers (layers);
																	_graph.add (hostGroup);
			
																	hAlignLayout.add (hostGroup);
																	vAlignLayout.add (hostGroup);
																	springLayout.add (hostGroup);
																	
																	LxLayers adapterLayers = layers;
																}												    							  			
																else if (adapterHashMap.get (hostIP) != null)
																{
																	hostGroup = (LxAbstractGroup)adapterHashMap.get (hostIP);
																}
																			
																int compIndex = _graph.getComponentIndex (hostGroup);
																hostGroup = (LxAbstractGroup)_graph.getComponent (compIndex);
																
																hostHandle = hostGroup.getComponent (1).getHandle (4);
																adapterHashMap.put (hostIP, hostGroup);
																
																LxAbstractLink switchPortAndHostPortLink = null;
																// Host links use the switch port WWPN plus
																// hostImagePortKey as their key, so they never
																// collide with the switch-to-HBA link stored under
																// the bare WWPN. For a switch port "P" the key is
																// "PHOSTKEY".
																if (linkHashMap.get (switchWWPN + hostImagePortKey) == null)
																{	
																	LinkGetStatus lgs = null;
																	if (bIsLinkStatusEnabled)
																	{
																		lgs = new LinkGetStatus (host);
																	}
																	switchPortAndHostPortLink = new ExtLxLink (switchPortHandle, hostHandle, lgs);
																	((ExtLxLink)switchPortAndHostPortLink).setSwitchWWPN (switchWWPN);
																	((ExtLxLink)switchPortAndHostPortLink).setAttachedWWPN (attachedPortName);
			
																	switchPortAndHostPortLink.setLineColor (lineColor);
																	switchPortAndHostPortLink.setLineThickness (lineThickness);
																	switchPortAndHostPortLink.setSelectable (false);
																	
																	if (adapterInfo == null)
																	{
																		System.out.println ("********************** adapterInfo null (Host Section) ******** with link ****************");
																		System.out.println ("********************** Get adapterInfo ? (Host Section) ******** with link ****************");
																		adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																		
																		if (adapterInfo == null)
																		{
																			System.out.println ("********************** adapterInfo still Null... (2) (Host Section) ******** with link ****************");
																		}
																	}

																	if (adapterInfo != null)
																	{
																		((ExtLxLink)switchPortAndHostPortLink).getCurrentLinkStatus (adapterInfo.getAdapterNumber ());
																	}	    															
																	_graph.add (switchPortAndHostPortLink);
																}
																else
																{
																	switchPortAndHostPortLink = (ExtLxLink)linkHashMap.get (switchWWPN + hostImagePortKey);
																}
																linkHashMap.put (switchWWPN + hostImagePortKey, switchPortAndHostPortLink);
																linksBelongToHost.add (switchPortAndHostPortLink);
																layers.setLayer (0, true);
																layers.setLayer (1, false);
																switchPortAndHostPortLink.setLayers (layers);

																// If this card was also reached through another
																// switch port, whose remote link was adopted at the
																// top, the host image is linked to that switch port
																// as well. The host image then shows every switch
																// port the card is cabled to. This extra line is a
																// plain LxLink with no status.
																if (remoteAdapterSerialLinkHashMap.get (attachedHBASerialNum) != null)
																{
																	ExtLxLink remoteLink = (ExtLxLink)remoteAdapterSerialLinkHashMap.get (attachedHBASerialNum);
																	String sharedHBASwitchWWPN = remoteLink.getSwitchWWPN ();
																	LxHandle sharedHBASwitchHandle = remoteLink.getHandle1 ();
																	
																	LxAbstractLink sharedHBASwitchPortAndHostPortLink = null;
																	if (linkHashMap.get (sharedHBASwitchWWPN + hostImagePortKey) == null)
																	{	
																		sharedHBASwitchPortAndHostPortLink = new LxLink (sharedHBASwitchHandle, hostHandle);
																		sharedHBASwitchPortAndHostPortLink.setLineColor (lineColor);
																		sharedHBASwitchPortAndHostPortLink.setLineThickness (lineThickness);
																		sharedHBASwitchPortAndHostPortLink.setSelectable (false);
																		
																		_graph.add (sharedHBASwitchPortAndHostPortLink);
																	}
																	else
																	{
																		sharedHBASwitchPortAndHostPortLink = (ExtLxLink)linkHashMap.get (sharedHBASwitchWWPN + hostImagePortKey);
																	}

																	linkHashMap.put (sharedHBASwitchWWPN + hostImagePortKey, sharedHBASwitchPortAndHostPortLink);
																																										
																	layers.setLayer (0, true);
																	layers.setLayer (1, false);
																	sharedHBASwitchPortAndHostPortLink.setLayers (layers);
																}
															}
														}
														else
														{
															adapterGroup = (LxAbstractGroup)adapterHashMap.get (attachedPortName);
															if (attachedHBASerialNum.equals (""))
															{
																hAlignLayout.add (adapterGroup);
																vAlignLayout.add (adapterGroup);
																springLayout.add (adapterGroup);
																adapterGroup = null;
															}
															else
															{												
																_graph.add (adapterGroup);
															}
															
															if (!attachedHBASerialNum.equals (""))
															{
																isLocalHBA = true;
															}
														}
														
														if (adapterGroup != null)
														{
															int compIndex = _graph.getComponentIndex (adapterGroup);
															adapterGroup = (LxAbstractGroup)_graph.getComponent (compIndex);
															
															int portIndex = ((AdapterLxGroup)adapterGroup).getPortCompIndex (attachedPortName);
															LxHandle adapterHandle = adapterGroup.getComponent (portIndex).getHandle (0);
															((LxRectangle)(adapterGroup.getComponent (portIndex))).setPaint (Color.orange);
																					
															LxAbstractLink switchPortAndHBAPortLink = null;
															// Links are keyed by switch port WWPN, one per port
															// across all calls. A port that already has a link
															// reuses it, and no new line is built.
															if (linkHashMap.get (switchWWPN) == null)
															{
																LinkGetStatus lgs = null;
																if (bIsLinkStatusEnabled)
																{
																	lgs = new LinkGetStatus (host);
																}
																switchPortAndHBAPortLink = new ExtLxLink (switchPortHandle, adapterHandle, lgs);
																((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN (switchWWPN);
																((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN (attachedPortName);

																switchPortAndHBAPortLink.setLineColor (lineColor);
																switchPortAndHBAPortLink.setLineThickness (lineThickness);
																switchPortAndHBAPortLink.setSelectable (false);
																
																if (adapterInfo == null)
																{
																	System.out.println ("********************** adapterInfo null ******** with link ****************");
																	System.out.println ("********************** Get adapterInfo ? ******** with link ****************");
																	adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																	
																	if (adapterInfo == null)
																	{
																		System.out.println ("********************** adapterInfo still Null... (2) ******** with link ****************");
																	}
																}
																
																if (adapterInfo != null)
																{
																	((ExtLxLink)switchPortAndHBAPortLink).getCurrentLinkStatus (adapterInfo.getAdapterNumber ());	
																}
																
																// A new link to a remote HBA is recorded in
																// remoteAdapterLinkHashMap by HBA port, so that a
																// later call for the owning host can find and adopt
																// it.
																if (attachedHBASerialNum.equals ("") && (remoteHBAHashMap.get (attachedPortName) == null))
																{
																	layers.setLayer (0, true);
																	layers.setLayer (1, true);
																	switchPortAndHBAPortLink.setLayers (layers);

																	((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN (switchWWPN);
																	((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN (attachedPortName);
																	
																	remoteAdapterLinkHashMap.put (attachedPortName, switchPortAndHBAPortLink);
																}
																else
																{
																	if (!attachedHBASerialNum.equals (""))
																	{
																		layers.setLayer (0, false);
																		layers.setLayer (1, true);
																		switchPortAndHBAPortLink.setLayers (layers);
																	}
																}
															}
															else
															{
																switchPortAndHBAPortLink = (LxAbstractLink)linkHashMap.get (switchWWPN);
															}
																
															if (isLocalHBA)
															{
																// A link built in this pass is not yet in
																// linkHashMap, so null here means it is new. It goes
																// into the background group rather than straight
																// into the graph.
																if (linkHashMap.get (switchWWPN) == null)
																{	
																	adapterBackgroundRectGroup.add (switchPortAndHBAPortLink);
																	linkHashMap.put (switchWWPN, switchPortAndHBAPortLink);
																	linksBelongToHost.add (switchPortAndHBAPortLink);
																}
																else if (remoteAdapterSerialLinkHashMap.get (attachedHBASerialNum) != null)
																{
																	LxAbstractLink remoteSwitchPortAndHBAPortLink = (LxAbstractLink)remoteAdapterSerialLinkHashMap.get (attachedHBASerialNum);																																
																	
																	remoteSwitchPortAndHBAPortLink.setLayer (0, false);
																	remoteSwitchPortAndHBAPortLink.setLayer (1, true);
																	adapterBackgroundRectGroup.add (remoteSwitchPortAndHBAPortLink);

																	if (remoteSwitchPortAndHBAPortLink instanceof ExtLxLink)
																	{
																		String linkSwitchWWPN = ((ExtLxLink)remoteSwitchPortAndHBAPortLink).getSwitchWWPN ();
																		String linkAttachedWWPN = ((ExtLxLink)remoteSwitchPortAndHBAPortLink).getAttachedWWPN ();
																		linkHashMap.put (linkSwitchWWPN, remoteSwitchPortAndHBAPortLink);																			
																	}
																	else
																	{
																		linkHashMap.put (switchWWPN, remoteSwitchPortAndHBAPortLink);																			
																	}
																}
																
																// getComponentIndex returns -1 when the adapter is
																// not in the group. The check keeps an adapter that
																// has several ports from being added to the
																// background group more than once.
																if (adapterBackgroundRectGroup.getComponentIndex (adapterGroup) == -1)
																{
																	adapterBackgroundRectGroup.add (adapterGroup);																	
																}
															
																if (adapterGroup != null)
																{
																	System.out.println ("adapterGroup (F_port) is not null.");
																}
																System.out.println ("adapter added to bkgd (F_port)");
																System.out.println ("rectCount is: " + adapterBackgroundRectGroup.getComponentCount ());
															}																

															// Links to remote HBAs go into the graph directly.
															// Links to local HBAs are held by the background
															// group instead.
															if ((isLocalHBA == false) && (linkHashMap.get (switchWWPN) == null))
															{
																_graph.add (switchPortAndHBAPortLink);
																linkHashMap.put (switchWWPN, switchPortAndHBAPortLink);
															}
															previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
															System.out.println ("drawTopology(): F port: prevPortComb: switchWWPN is: " + switchWWPN + " attachedPortName is: " + attachedPortName);
														}

														// Remote images are remembered by port name, so that
														// the call for the owning host can adopt them.
														if (remoteAdapterGroup != null)
														{
															remoteHBAHashMap.put (attachedPortName, remoteAdapterGroup);
														}
	
														// Every HBA port pair, local or remote, is recorded
														// for this host, even when no new link was drawn.
														previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
														System.out.println ("drawTopology(): F port: prevPortComb(out): switchWWPN is: " + switchWWPN + " attachedPortName is: " + attachedPortName);
													}										
													else if (attachedPort.iType == 1)
													{	
														String vendorName = new String (attachedPort.Vendor).trim ();
														String portProductName = LaunchTreeControl.getWWNString (attachedPort.acPortName);
														String tapeVersion = LaunchTreeControl.getWWNString (attachedPort.acPortName);
														LxAbstractGroup tapeDeviceGroup = null;
														
														String deviceName = new String (attachedPort.Vendor).trim ();
														
														if (imageHashMap.get (attachedPortName) == null)
														{		
															// Tapes are placed 250 left of the current switch
															// slot and 30 below it.
															tapeDeviceGroup = new TapeLxGroup (host, 
																							   locX - 250, 
																							   locY + 30, 
																							   hostIP,
																							   new Tape (vendorName, attachedNodeName, attachedPortName, portProductName, tapeVersion),
																							   bIsLaunchEnabled);
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															tapeDeviceGroup.setLayers (layers);
															
															_graph.add (tapeDeviceGroup);														
															hAlignLayout.add (tapeDeviceGroup);
															vAlignLayout.add (tapeDeviceGroup);
															springLayout.add (tapeDeviceGroup);
															
															imageHashMap.put (attachedPortName, tapeDeviceGroup);
														}
														else
														{
															tapeDeviceGroup = (LxAbstractGroup)imageHashMap.get (attachedPortName);
															_graph.add (tapeDeviceGroup);
															hAlignLayout.add (tapeDeviceGroup);
															vAlignLayout.add (tapeDeviceGroup);
															springLayout.add (tapeDeviceGroup);
														}
														
														int compIndex = _graph.getComponentIndex (tapeDeviceGroup);
														tapeDeviceGroup = (LxAbstractGroup)_graph.getComponent (compIndex);
														
														LxHandle tapeDeviceHandle = tapeDeviceGroup.getComponent (0).getHandle (8);
														LxAbstractLink switchPortAndDeviceTopLink = null;
														if (linkHashMap.get (switchWWPN) == null)
														{	
															int deviceLoopID = 0;
															int HBAIndex = 0;
															FibreAdapter fibreAdapter = null;
															
															String deviceWWPN = attachedPortName;
															// Finds which host adapter lists this device WWPN,
															// so link status can be queried by adapter number
															// and loop ID. Both values stay 0 when no adapter
															// lists it. The break leaves only the device loop,
															// so a match on a later adapter overrides an earlier
															// one. fibreAdapter is non-null whenever the host
															// has any fibre adapter.
															for (int index = 0; index < adapterVector.size (); index++)
															{
																if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (index)).isFibreAdapter ())
																{
																	fibreAdapter = (FibreAdapter)adapterVector.elementAt (index);
																	com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
																	for (int j = 0; j < aDevices.length; j++)
																	{
																		if (aDevices [j].getPortName ().compareTo (deviceWWPN) == 0)
																		{
																			System.out.println ("same deviceWWPN");
																			deviceLoopID = aDevices [j].getLoopId ();
																			HBAIndex = fibreAdapter.getAdapterNumber ();
																			break;
																		}
																	}
																	
																	System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");				    											
																}
															}				    											
																	
															LinkGetStatus lgs = null;
															if (bIsLinkStatusEnabled)
															{
																lgs = new LinkGetStatus (host);
															}
															switchPortAndDeviceTopLink = new ExtLxLink (switchPortHandle, tapeDeviceHandle, lgs);
																								
															((ExtLxLink)switchPortAndDeviceTopLink).setSwitchWWPN (switchWWPN);
															((ExtLxLink)switchPortAndDeviceTopLink).setAttachedWWPN (attachedPortName);

															switchPortAndDeviceTopLink.setLineColor (lineColor);
															switchPortAndDeviceTopLink.setLineThickness (lineThickness);
															switchPortAndDeviceTopLink.setSelectable (false);

															if (fibreAdapter != null)
															{
																((ExtLxLink)switchPortAndDeviceTopLink).getCurrentLinkStatus (HBAIndex, deviceLoopID);
															}
															
															_graph.add (switchPortAndDeviceTopLink);
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															switchPortAndDeviceTopLink.setLayers (layers);

															previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
															linkHashMap.put (switchWWPN, switchPortAndDeviceTopLink);
															linksBelongToHost.add (switchPortAndDeviceTopLink);
														}																											
													}
													else
													{
														boolean bOtherRaidPort = false;
														LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get (attachedNodeName);
																
														if (group != null)
														{
															if ((group instanceof RaidArrayLxGroup) || (group instanceof DeviceLxGroup))
															{
																bOtherRaidPort = true;
															}
														}
														
														// A port is drawn as a single device unless it has
														// qualifier 1, type 12 or a positive type modifier,
														// or its node already has a device or RAID image.
														// Those cases go to the RAID branch, so a second
														// port of a known node turns that node into one
														// multi-port image. Types 1 and 8 always take the
														// single-device branch.
														if (((attachedPort.iTypeQual != 1) && 
															(attachedPort.iType != 12) && 
															(attachedPort.iTypeMod <= 0) &&
															(!bOtherRaidPort)) ||
															(attachedPort.iType == 1) ||
															(attachedPort.iType == 8))
														{
															LxAbstractGroup deviceGroup = null;
															String deviceName = new String (attachedPort.Vendor).trim ();
												
															if (imageHashMap.get (attachedPortName) == null)
															{		
																deviceGroup = new DeviceLxGroup (host, 
																								 locX - 250, 
																								 locY + 30, 
																								 new Device (deviceName, attachedNodeName, attachedPortName),
																								 bIsLaunchEnabled);
																layers.setLayer (0, true);
																layers.setLayer (1, true);
																deviceGroup.setLayers (layers);
															
																_graph.add (deviceGroup);										
															
																hAlignLayout.add (deviceGroup);
																vAlignLayout.add (deviceGroup);
																springLayout.add (deviceGroup);
																						  
																// The image is stored under both node and port name.
																// The node key lets a second port of the same node
																// be seen as bOtherRaidPort. The port key lets a
																// redraw reuse this image.
																imageHashMap.put (attachedNodeName, deviceGroup);
																imageHashMap.put (attachedPortName, deviceGroup);
															}
															else
															{
																deviceGroup = (LxAbstractGroup)imageHashMap.get (attachedPortName);

																if (deviceGroup instanceof DeviceLxGroup)
																{
																	// A placeholder name, "Device" or empty, is replaced
																	// once a vendor string is known. Any other name is
																	// kept.
																	if ((((DeviceLxGroup)deviceGroup).getDevice ().getDeviceName ().equalsIgnoreCase ("Device")) ||
																		(((DeviceLxGroup)deviceGroup).getDevice ().getDeviceName ().equalsIgnoreCase ("")))
																	{
																		((DeviceLxGroup)deviceGroup).setDeviceName (deviceName, 0);
																	}
																}

																_graph.add (deviceGroup);
																hAlignLayout.add (deviceGroup);
																vAlignLayout.add (deviceGroup);
																springLayout.add (deviceGroup);
															}
																	
															int compIndex = _graph.getComponentIndex (deviceGroup);
															deviceGroup = (LxAbstractGroup)_graph.getComponent (compIndex);
															LxHandle deviceHandle = deviceGroup.getComponent (0).getHandle (8);
															LxAbstractLink switchPortAndDeviceTopLink = null;
															if (linkHashMap.get (switchWWPN) == null)
															{	
																int deviceLoopID = 0;
																int HBAIndex = 0;
																FibreAdapter fibreAdapter = null;
													
																String deviceWWPN = attachedPortName;
																for (int index = 0; index < adapterVector.size (); index++)
																{
																	if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (index)).isFibreAdapter ())
																	{
																		fibreAdapter = (FibreAdapter)adapterVector.elementAt (index);
																		com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
																		for (int j = 0; j < aDevices.length; j++)
																		{
																			System.out.println ("Device: getLoopId():" + j + ":" + aDevices [j].getLoopId ());
																			System.out.println ("Device: getPortName():" + j + ":" + aDevices [j].getPortName ());
																			System.out.println ("Device: getTypeString():" + aDevices [j].getTypeString ());
																	
																			if (aDevices [j].getPortName ().compareTo (deviceWWPN) == 0)
																			{
																				System.out.println ("same deviceWWPN");
																				deviceLoopID = aDevices [j].getLoopId ();
																				HBAIndex = fibreAdapter.getAdapterNumber ();
																				break;
																			}
																		}
															
																		System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");				    											
																	}
																}				    											
						
																LinkGetStatus lgs = null;
																if (bIsLinkStatusEnabled)
																{
																	lgs = new LinkGetStatus (host);
																}
																switchPortAndDeviceTopLink = new ExtLxLink (switchPortHandle, deviceHandle, lgs);
																								
																((ExtLxLink)switchPortAndDeviceTopLink).setSwitchWWPN (switchWWPN);
																((ExtLxLink)switchPortAndDeviceTopLink).setAttachedWWPN (attachedPortName);
												
																switchPortAndDeviceTopLink.setLineColor (lineColor);
																switchPortAndDeviceTopLink.setLineThickness (lineThickness);
																switchPortAndDeviceTopLink.setSelectable (false);
																_graph.add (switchPortAndDeviceTopLink);
			
																if ((fibreAdapter != null) && (bIsLinkStatusEnabled))
																{
																	((ExtLxLink)switchPortAndDeviceTopLink).getCurrentLinkStatus (HBAIndex, deviceLoopID);
																}

																layers.setLayer (0, true);
																layers.setLayer (1, true);
																switchPortAndDeviceTopLink.setLayers (layers);

																previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
																linkHashMap.put (switchWWPN, switchPortAndDeviceTopLink);
																linksBelongToHost.add (switchPortAndDeviceTopLink);
															}										
														}
														else
														{
															LxAbstractGroup raidArrayGroup = null;
															// RAID images are looked up by switch port first,
															// then by node name, then by port name. A new one is
															// built only when none of these matches. New arrays
															// sit at x = 100 + raidArrayXOffset. Each pushes the
															// next one down by its height plus 50: with offset
															// 50 and height 80, the next offset is 180.
															if (imageHashMap.get (switchWWPN) == null)
															{	
																if ((imageHashMap.get (attachedNodeName) == null) && (imageHashMap.get (attachedPortName) == null))
																{
																	raidArrayGroup = new RaidArrayLxGroup (host,
																										   100 + raidArrayXOffset, 
																										   locY + raidArrayYOffset,
																										   attachedNodeName,
																										   attachedPortName,
																										   attachedPortProductName,
																										   attachedVendorProductName,
																										   attachedVersionProductName,
																										   bIsLaunchEnabled);
		
																	imageHashMap.put (switchWWPN, raidArrayGroup);
																	imageHashMap.put (attachedNodeName, raidArrayGroup);
									
																	raidArrayYOffset += raidArrayGroup.getHeight () + 50.0;
																}
																else
																{
																	raidArrayGroup = (LxAbstractGroup)imageHashMap.get (attachedNodeName);
																	if (raidArrayGroup == null)
																	{
																		raidArrayGroup = (LxAbstractGroup)imageHashMap.get (attachedPortName);
																	}
																}
															}
															else
															{
																raidArrayGroup = (LxAbstractGroup)imageHashMap.get (switchWWPN);
															}

															DeviceLxGroup oldDeviceLxGroup = null;
															String oldWWNN = null;
															String oldWWPN = null;
															ExtLxLink oldLink = null;

															// a single-port device image is replaced by a RAID array image
															if (raidArrayGroup instanceof DeviceLxGroup)
															{
																// The old device image and its port key are dropped.
																// The link found below is rebuilt from the same
																// switch handle to the RAID image's port for the old
																// WWPN.
																oldDeviceLxGroup = (DeviceLxGroup)raidArrayGroup;
																oldWWNN = oldDeviceLxGroup.getDevice ().getDeviceWWNN ();
																oldWWPN = oldDeviceLxGroup.getDevice ().getDeviceWWPN ();
																String oldSwitchWWPN = null;
													
																_graph.remove (raidArrayGroup);
																imageHashMap.remove (oldWWPN);

																// The first ExtLxLink that is either attached to the
																// old device WWPN or leaves this switch port is
																// taken as the link to replace. If none matches, the
																// new image is keyed under this switch port.
																Collection allLinks = linkHashMap.values ();
																Iterator iter = allLinks.iterator ();
																while (iter.hasNext ())
																{
																	Object lnkObj = iter.next ();
																	if (!(lnkObj instanceof ExtLxLink))
																	{
																		continue;
																	}

																	ExtLxLink link = (ExtLxLink)lnkObj;

																	if (((link != null) && (link.getAttachedWWPN () != null) && (link.getAttachedWWPN ().equalsIgnoreCase (oldWWPN))) ||
																		(link != null) && (link.getSwitchWWPN () != null) && (link.getSwitchWWPN ().equalsIgnoreCase (switchWWPN)))
																	{																						
																		oldLink = link;

																		linkHashMap.remove (link);
																		linksBelongToHost.remove (link);

																		oldSwitchWWPN = link.getSwitchWWPN ();
																		break;
																	}
																}

																if (oldSwitchWWPN == null)
																{
																	oldSwitchWWPN = switchWWPN;
																}

																raidArrayGroup = new RaidArrayLxGroup (host,
																									   100 + raidArrayXOffset, 
																									   locY + raidArrayYOffset,
																									   oldWWNN,
																									   oldWWPN,
																									   attachedPortProductName,
																									   attachedVendorProductName,
																									   attachedVersionProductName,
																									   bIsLaunchEnabled);
																// When the inquiry gave no product, vendor or
																// version, the name of the replaced device is
																// carried over.
																if ((attachedPortProductName.equalsIgnoreCase ("")) &&
																	(attachedVendorProductName.equalsIgnoreCase ("")) &&
																	(attachedVersionProductName.equalsIgnoreCase ("")))
																{
																	((RaidArrayLxGroup)raidArrayGroup).setDeviceName (oldDeviceLxGroup.getDevice ().getDeviceName ());
																}
																imageHashMap.put (oldSwitchWWPN, raidArrayGroup);
																imageHashMap.put (attachedNodeName, raidArrayGroup);
														
																int portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex (oldWWPN);
																((LxRectangle)(raidArrayGroup.getComponent (portIndex))).setPaint (Color.orange);
																LxHandle raidArrayPortHandle = raidArrayGroup.getComponent (portIndex).getHandle (0);
															
																LinkGetStatus lgs = null;
																if (bIsLinkStatusEnabled)
																{
																	lgs = new LinkGetStatus (host);
																}

																if (oldLink != null)
																{
																	LxAbstractLink raidArrayLink = new ExtLxLink (oldLink.getHandle1 (), raidArrayPortHandle, lgs);
																	((ExtLxLink)raidArrayLink).setSwitchWWPN (oldSwitchWWPN);
																	((ExtLxLink)raidArrayLink).setAttachedWWPN (oldWWPN);
																	
																	raidArrayLink.setLineColor (lineColor);
																	raidArrayLink.setLineThickness (lineThickness);
																	raidArrayLink.setSelectable (false);
																	_graph.add (raidArrayLink);

																	layers.setLayer (0, true);
																	layers.setLayer (1, true);
																	raidArrayLink.setLayers (layers);

																	linkHashMap.put (oldSwitchWWPN, raidArrayLink);
																	linksBelongToHost.add (raidArrayLink);
																}
														
																raidArrayYOffset += raidArrayGroup.getHeight () + 50.0;
															}

															_graph.add (raidArrayGroup);
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															raidArrayGroup.setLayers (layers);

															LxHandle raidArrayPortHandle = null;
															int portIndex = 0;

															// A group found by node name need not be a RAID
															// image. In that case portIndex stays 0 and the link
															// attaches to component 0.
															if (raidArrayGroup instanceof RaidArrayLxGroup)
															{
																// Each port WWPN new to the array gets its own port
																// component. Storing the image again under the
																// switch port and node keeps later lookups on this
																// image.
																if (((RaidArrayLxGroup)raidArrayGroup).isPortExist (attachedPortName) == false)
																{
																	((RaidArrayLxGroup)raidArrayGroup).addRaidArrayPort (raidArrayGroup.getX (), 
																														 raidArrayGroup.getY (), 
																														 attachedPortName);
																	imageHashMap.put (switchWWPN, raidArrayGroup);
																	imageHashMap.put (attachedNodeName, raidArrayGroup);
																}

																portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex (attachedPortName);
																((LxRectangle)(raidArrayGroup.getComponent (portIndex))).setPaint (Color.orange);										
															}
														
															raidArrayPortHandle = raidArrayGroup.getComponent (portIndex).getHandle (0);
															
															if (linkHashMap.get (switchWWPN) == null)
															{																											
																int deviceLoopID = 0;
																int HBAIndex = 0;
																FibreAdapter fibreAdapter = null;
															
																String deviceWWPN = attachedPortName;
																for (int index = 0; index < adapterVector.size (); index++)
																{
																	if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (index)).isFibreAdapter ())
																	{
																		fibreAdapter = (FibreAdapter)adapterVector.elementAt (index);
																		com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
																		for (int j = 0; j < aDevices.length; j++)
																		{
																			if (aDevices [j].getPortName ().compareTo (deviceWWPN) == 0)
																			{
																				System.out.println ("same deviceWWPN");
																				deviceLoopID = aDevices [j].getLoopId ();
																				HBAIndex = fibreAdapter.getAdapterNumber ();
																				break;																					
																			}
																		}

																		System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
																	}
																}
																			
																LinkGetStatus lgs = null;
																if (bIsLinkStatusEnabled)
																{
																	lgs = new LinkGetStatus (host);
																}
																LxAbstractLink raidArrayLink = new ExtLxLink (switchPortHandle, raidArrayPortHandle, lgs);

																((ExtLxLink)raidArrayLink).setSwitchWWPN (switchWWPN);
																((ExtLxLink)raidArrayLink).setAttachedWWPN (attachedPortName);
												
																raidArrayLink.setLineColor (lineColor);
																raidArrayLink.setLineThickness (lineThickness);
																raidArrayLink.setSelectable (false);
												
																if (fibreAdapter != null)
																{
																	((ExtLxLink)raidArrayLink).getCurrentLinkStatus (HBAIndex, deviceLoopID);
																}
												
																_graph.add (raidArrayLink);
																layers.setLayer (0, true);
																layers.setLayer (1, true);
																raidArrayLink.setLayers (layers);

																linkHashMap.put (switchWWPN, raidArrayLink);
																linksBelongToHost.add (raidArrayLink);
															}
																	
															previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
														}
													}													
												}
											}
											// E port: link to the matching port of the neighbouring switch
											else if (switchPortKind == 132)
											{
												LxComponent [] currentSwitchPorts = node.getComponents ();
												LxHandle h1 = currentSwitchPorts [portPosition].getHandle (0);
												((LxRectangle)(currentSwitchPorts [portPosition])).setPaint (Color.orange);
												REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
												if (apdOfThisPort != null)
												{
													String attachedE_portName = LaunchTreeControl.getWWNString (apdOfThisPort.acPortName);
													// searchMatchingE_port returns, in order: switch
													// name, port number, management address, beacon
													// flags, domain ID and port count.
													Object [] switchWithFoundE_portName = searchMatchingE_port (attachedE_portName, list);
													String foundSwitchName = (String)switchWithFoundE_portName [0];
													int foundPortNum = ((Integer)switchWithFoundE_portName [1]).intValue ();
													int foundBeaconFlags = ((Integer)switchWithFoundE_portName [3]).intValue ();
													int foundDomainID = ((Integer)switchWithFoundE_portName [4]).intValue ();
													int foundPortCount = ((Integer)switchWithFoundE_portName [5]).intValue ();
													REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS foundMgmtAddress = (REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS)switchWithFoundE_portName [2];
													LxAbstractGroup switchGroup = null;
													if (imageHashMap.get (foundSwitchName) == null)
													{
														switchGroup = new SwitchLxGroup (_graphicComps,
																						 host,
																						 locX,
																						 locY,
																						 new Switch (foundPortCount,
																									 foundSwitchName,
																									 foundBeaconFlags,
																									 foundMgmtAddress,
																									 foundDomainID),
																						 bIsLaunchEnabled);
														// The neighbour's name comes back as a WWN string,
														// so it is packed back into chars for
														// SwitchOperations. The local switch passes ie.Name
														// as it is.
														char [] sName = FibreAdapter.getPackedWWN (foundSwitchName);
														new SwitchOperations (host, (SwitchLxGroup)switchGroup, sName, foundMgmtAddress);
														_graph.add (switchGroup);
														hAlignLayout.add (switchGroup);
														vAlignLayout.add (switchGroup);
														springLayout.add (switchGroup);
														layers.setLayer (0, true);
														layers.setLayer (1, true);
														switchGroup.setLayers (layers);
														imageHashMap.put (foundSwitchName, switchGroup);
														locY += 100.0;
													}
													else
													{
														switchGroup = (LxAbstractGroup)imageHashMap.get (foundSwitchName);
														_graph.add (switchGroup);
														hAlignLayout.add (switchGroup);
														vAlignLayout.add (switchGroup);
														springLayout.add (switchGroup);
													}

													// Port number n of the neighbour is component n + 1,
													// capped at the port count. With 8 ports, port 7
													// maps to component 8, and port 8 is clamped to
													// component 8 as well.
													int switchPortIndex = foundPortNum + 1;
													if (switchPortIndex > foundPortCount)
													{
														switchPortIndex = foundPortCount;
													}
													LxHandle h2 = switchGroup.getComponent (switchPortIndex).getHandle (0);
													LxLink e_portLink = null;
													// The link is stored under its own switch port WWPN
													// and under the neighbour's port WWPN. When the
													// neighbour switch's E port comes up later, its
													// lookup finds this link, so only one line is drawn
													// between the pair.
													if (linkHashMap.get (switchWWPN) == null)
													{
														e_portLink = new LxLink (h1, h2);
														e_portLink.setLineColor (ePortLineColor);
														e_portLink.setLineThickness (ePortLineThickness);
														e_portLink.setSelectable (false);
														layers.setLayer (0, true);
														layers.setLayer (1, true);
														e_portLink.setLayers (layers);
														_graph.add (e_portLink);
														linkHashMap.put (switchWWPN, e_portLink);
														linkHashMap.put (attachedE_portName, e_portLink);
													}
													else
													{
														e_portLink = (LxLink)linkHashMap.get (switchWWPN);
													}
													// The E port pair is recorded with the neighbour's
													// port WWPN as the attached end.
													previousPortCombinationHashMap.put (switchWWPN, attachedE_portName);
												}
											}
										}
										else
										{
											System.out.println ("FL_port call");
											
											boolean isLocalHBA = false;
											LxAbstractGroup adapterGroup = null;
											LxAbstractGroup remoteAdapterGroup = null;
											
											LxComponent [] currentSwitchPorts = node.getComponents ();
											// A switch image with fewer components than reported
											// ports ends the scan of this switch here. The
											// remaining ports of this switch are not drawn and
											// portPosition is not advanced.
											if (portPosition >= currentSwitchPorts.length)
											{
												break;
											}

											LxHandle h1 = currentSwitchPorts [portPosition].getHandle (0);
										
											REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;
											REMOTE_CT_ATTACHED_PORT_DESCRIPTOR tempAttachedPortListLoop = attachedPortListLoop;
											if (attachedPortListLoop != null)
											{
												boolean bDevicePresent = false;
												((LxRectangle)(currentSwitchPorts [portPosition])).setPaint (Color.orange);										

												String firstNodeName = LaunchTreeControl.getWWNString (attachedPortListLoop.acNodeName);
												String firstPortName = LaunchTreeControl.getWWNString (attachedPortListLoop.acPortName);
												String vendorName = new String (attachedPortListLoop.Vendor).trim ();
												String portProductNumber = new String (attachedPortListLoop.Product).trim ();
												String versionNumber = new String (attachedPortListLoop.Version).trim ();

												// bDevicePresent is set when any member of the loop
												// is not an HBA. Only a loop made of HBAs alone is
												// drawn as an HBA connection, and only its first
												// member is used.
												while (tempAttachedPortListLoop != null)
												{
													if (tempAttachedPortListLoop.iType != 99)
													{
														bDevicePresent = true;
													}

													tempAttachedPortListLoop = tempAttachedPortListLoop.next;
												}

												if ((attachedPortListLoop.iType == 99) && (!bDevicePresent))	
												{
													REMOTE_CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
													String attachedPortName = LaunchTreeControl.getWWNString (attachedPort.acPortName);
													
													System.out.println ("%%% FL_port: attached port (node) name is : " + attachedPortName);
													currentSwitchPorts = node.getComponents ();
													LxHandle switchPortHandle = currentSwitchPorts [portPosition].getHandle (0);
													((LxRectangle)(currentSwitchPorts [portPosition])).setPaint (Color.orange);

													String attachedHBASerialNum = new String (attachedPort.Serial).trim ();
													
													int portBeaconStatus = attachedPort.iBeaconControlFlags;
													FibreAdapter adapterInfo = null;

													// HBA handling on a loop port follows the F port
													// case. It does not adopt images drawn as remote
													// HBAs by the serial maps, and it links each adapter
													// port once.
													if (adapterHashMap.get (attachedPortName) == null)
													{	
														if (!attachedHBASerialNum.equals (""))
														{
															adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
															attachedHBASerialNum = adapterInfo.getSerialNumber ();
															
															if (adapterSerialHashMap.get (attachedHBASerialNum) == null)
															{	
																adapterGroup = new AdapterLxGroup (host,
																									localAdapterLocX, 
																									localAdapterLocY,
																									new Adapter (attachedPortName,
																												 attachedHBASerialNum,
																												 attachedPort.iBeaconControlFlags,
																												 adapterInfo.getHardwareType ()), 
																									bIsLaunchEnabled);
																localAdapterLocX += 250;
																
																adapterSerialHashMap.put (attachedHBASerialNum, adapterGroup);
															}
															else
															{
																adapterGroup = (LxAbstractGroup)adapterSerialHashMap.get (attachedHBASerialNum);

																if (!((AdapterLxGroup)adapterGroup).isPortExist (attachedPortName))
																{
																	((AdapterLxGroup)adapterGroup).addAdapterPort (adapterGroup.getX (),
																												   adapterGroup.getY (),
																												   attachedPortName,
																												   portBeaconStatus);
																}
															}
														}
														else if (remoteHBAHashMap.get (attachedPortName) == null)
														{
															adapterGroup = new AdapterLxGroup (host,
																								adapterLocX, 
																								adapterLocY, 
																								new Adapter (attachedPortName,
																											 attachedHBASerialNum,
																											 attachedPort.iBeaconControlFlags,
																											 "HBA"), 
																								bIsLaunchEnabled);

															adapterLocX += 250;
															remoteAdapterGroup = adapterGroup;
														}
														else
														{
															adapterGroup = (LxAbstractGroup)remoteHBAHashMap.get (attachedPortName);
															remoteAdapterGroup = adapterGroup;																	
														}

														if (attachedHBASerialNum.equals ("") && (remoteHBAHashMap.get (attachedPortName) == null))
														{
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															adapterGroup.setLayers (layers);
														}
														else if ((!attachedHBASerialNum.equals ("")) && (adapterGroup != null))
														{
															layers.setLayer (0, false);
															layers.setLayer (1, true);
															adapterGroup.setLayers (layers);
															isLocalHBA = true;
														}
														
														if (adapterGroup != null)
														{
															_graph.add (adapterGroup);												    	
	
															hAlignLayout.add (adapterGroup);
															vAlignLayout.add (adapterGroup);
															springLayout.add (adapterGroup);													
															
															if (isLocalHBA == true)
															{
																adapterHashMap.put (attachedPortName, adapterGroup);
															}
														}
													}
													else
													{
														adapterGroup = (LxAbstractGroup)adapterHashMap.get (attachedPortName);	
	
														hAlignLayout.add (adapterGroup);
														vAlignLayout.add (adapterGroup);
														springLayout.add (adapterGroup);
	
														if ((!attachedHBASerialNum.equals ("")) && (adapterGroup != null))
														{												
															isLocalHBA = true;																												
														}
													}

													if (adapterGroup != null)
													{
														int compNum = ((AdapterLxGroup)adapterGroup).getPortCompIndex (attachedPortName);
														LxHandle adapterHandle = adapterGroup.getComponent (compNum).getHandle (0);
														((LxRectangle)(adapterGroup.getComponent (compNum))).setPaint (Color.orange);
														
														LxAbstractLink switchPortAndHBAPortLink = null;
														if (linkHashMap.get (switchWWPN) == null)
														{
															LinkGetStatus lgs = null;	
															if (bIsLinkStatusEnabled)
															{
																lgs = new LinkGetStatus (host);
															}
															switchPortAndHBAPortLink = new ExtLxLink (switchPortHandle, adapterHandle, lgs);
															((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN (switchWWPN);
															((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN (attachedPortName);

															switchPortAndHBAPortLink.setLineColor (lineColor);
															switchPortAndHBAPortLink.setLineThickness (lineThickness);
															switchPortAndHBAPortLink.setSelectable (false);
															
															if (adapterInfo == null)
															{
																System.out.println ("********************** adapterInfo null (FL)******** with link ****************");
																System.out.println ("********************** Get adapterInfo ? (FL)******** with link ****************");
																adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																
																if (adapterInfo == null)
																{
																	System.out.println ("********************** adapterInfo still Null... (2) (FL) ******** with link ****************");
																}
															}
														
															if ((adapterInfo != null) && (isLocalHBA))
															{
																((ExtLxLink)switchPortAndHBAPortLink).getCurrentLinkStatus (adapterInfo.getAdapterNumber ());	
															}
															
															if (attachedHBASerialNum.equals ("") && (remoteHBAHashMap.get (attachedPortName) == null))
															{
																layers.setLayer (0, true);
																layers.setLayer (1, true);
																switchPortAndHBAPortLink.setLayers (layers);
																
																((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN (switchWWPN);
																((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN (attachedPortName);
															}
															else if (!attachedHBASerialNum.equals (""))
															{
																layers.setLayer (0, false);
																layers.setLayer (1, true);
																switchPortAndHBAPortLink.setLayers (layers);
															} 
															
															_graph.add (switchPortAndHBAPortLink);
														
															if (attachedHBASerialNum.equals ("") && (remoteHBAHashMap.get (attachedPortName) == null))
															{
																remoteAdapterLinkHashMap.put (attachedPortName, switchPortAndHBAPortLink);
															}
														}
														else
														{
															switchPortAndHBAPortLink = (ExtLxLink)linkHashMap.get (switchWWPN);
														}
														
														previousPortCombinationHashMap.put (switchWWPN, attachedPortName);
														// Here only local HBA links are kept in linkHashMap.
														// New remote ones are tracked in
														// remoteAdapterLinkHashMap instead.
														if (!attachedHBASerialNum.equals (""))
														{
															linkHashMap.put (switchWWPN, switchPortAndHBAPortLink);
														}
														
														if (isLocalHBA)
														{
															adapterBackgroundRectGroup.add (adapterGroup);
															adapterBackgroundRectGroup.add (switchPortAndHBAPortLink);														
														}												    
														
														LxAbstractGroup hostGroup = null;							
														if (!attachedHBASerialNum.equals (""))
														{	
															if (adapterHashMap.get (hostIP) == null)
															{														
																hostGroup = new HostLxGroup (_graphicComps,
																							 hostLocX, 
																							 hostLocY,
																							 host);
																layers.setLayer (0, true);
																layers.setLayer (1, false);
																hostGroup.setLayers (layers);
															
																_graph.add (hostGroup);
															
																hAlignLayout.add (hostGroup);
																vAlignLayout.add (hostGroup);
																springLayout.add (hostGroup);														    		
																
																LxLayers adapterLayers = layers;
															}												    							  			
															else if (adapterHashMap.get (hostIP) != null)
															{
																hostGroup = (LxAbstractGroup)adapterHashMap.get (hostIP);
															}
															
															int compIndex = _graph.getComponentIndex (hostGroup);
															hostGroup = (LxAbstractGroup)_graph.getComponent (compIndex);
															LxHandle hostHandle = hostGroup.getComponent (1).getHandle (4);
															adapterHashMap.put (hostIP, hostGroup);
															
															if (linkHashMap.get (switchWWPN + hostImagePortKey) == null)
															{	
																LinkGetStatus lgs = null;	
																if (bIsLinkStatusEnabled)
																{
																	lgs = new LinkGetStatus (host);
																}
																LxAbstractLink switchPortAndHostPortLink = new ExtLxLink (switchPortHandle, hostHandle, lgs);
																((ExtLxLink)switchPortAndHBAPortLink).setSwitchWWPN (switchWWPN);
																((ExtLxLink)switchPortAndHBAPortLink).setAttachedWWPN (attachedPortName);
															
																switchPortAndHostPortLink.setLineColor (lineColor);
																switchPortAndHostPortLink.setLineThickness (lineThickness);
																switchPortAndHostPortLink.setSelectable (false);
															
																if (adapterInfo == null)
																{
																	System.out.println ("********************** adapterInfo null (FL - Host)******** with link ****************");
																	System.out.println ("********************** Get adapterInfo ? (FL - Host)******** with link ****************");
																	adapterInfo = (FibreAdapter)adapterInfoHashMap.get (attachedPortName);
																	
																	if (adapterInfo == null)
																	{
																		System.out.println ("********************** adapterInfo still Null... (2) (FL - Host) ******** with link ****************");
																	}
																}
																	
																if (adapterInfo != null)
																{
																	((ExtLxLink)switchPortAndHostPortLink).getCurrentLinkStatus (adapterInfo.getAdapterNumber ());
																}	    															
																_graph.add (switchPortAndHostPortLink);
	
																linkHashMap.put (switchWWPN + hostImagePortKey, switchPortAndHostPortLink);

																layers.setLayer (0, true);
																layers.setLayer (1, false);
																switchPortAndHostPortLink.setLayers (layers);
															}
														}
													}												
													
													if (remoteAdapterGroup != null)
													{
														remoteHBAHashMap.put (attachedPortName, remoteAdapterGroup);
													}																	
												}
												else if ((attachedPortListLoop.iType != 99) || (bDevicePresent))
												{												
													boolean bOtherRaidPort = false;
													
													LxAbstractGroup group = (LxAbstractGroup)imageHashMap.get (firstNodeName);
															
													if (group != null)
													{
														if ((group instanceof RaidArrayLxGroup) || (group instanceof DeviceLxGroup))
														{
															bOtherRaidPort = true;
														}
													}
													
													if (((attachedPortListLoop.iTypeQual != 1) && 
														(attachedPortListLoop.iType != 12) && 
														(attachedPortListLoop.iTypeMod <= 0) &&
														(!bOtherRaidPort)) ||
														(attachedPortListLoop.iType == 1) ||
														(attachedPortListLoop.iType == 8))													
													{
														Vector deviceWWNNVector = new Vector ();
														Vector deviceWWPNVector = new Vector ();
														Vector deviceTypeVector = new Vector ();
														Vector deviceNames = new Vector ();
														// Every loop member is collected in order. The four
														// vectors stay parallel, so index j always describes
														// the same device.
														while (attachedPortListLoop != null)
														{
															deviceWWNNVector.add (LaunchTreeControl.getWWNString (attachedPortListLoop.acNodeName));
															deviceWWPNVector.add (LaunchTreeControl.getWWNString (attachedPortListLoop.acPortName));
															deviceTypeVector.add (new Integer (attachedPortListLoop.iType));
															deviceNames.add (new String (attachedPortListLoop.Vendor).trim ());
															
															attachedPortListLoop = attachedPortListLoop.next;
														}
														
														LxAbstractGroup deviceLoopGroup = null;
														int numberOfDevicePort = 1;
														boolean deviceLoopGroupImageExist = false;
														boolean inquiryFailed = false;
														
														// A WWNN of all zeros marks a failed inquiry and is
														// never matched against existing images. The first
														// member whose WWNN already has an image selects
														// that image. Its node and port names become the
														// ones used for the link and the recorded pair.
														for (int j = 0; j < deviceWWNNVector.size (); j++)
														{
															if (((String)deviceWWNNVector.elementAt (j)).equalsIgnoreCase ("00-00-00-00-00-00-00-00"))
															{
																inquiryFailed = true;
															}
															else
															{
																if (imageHashMap.get (deviceWWNNVector.elementAt (j)) != null)
																{
																	deviceLoopGroupImageExist = true;

																	firstNodeName = (String)deviceWWNNVector.elementAt (j);
																	firstPortName = (String)deviceWWPNVector.elementAt (j);
																	break;
																}															
															}	
														}													
														
														if (!deviceLoopGroupImageExist)
														{
															// New loops sit 200 to the right of the switch
															// column. deviceLoopYOffset starts at 30 on each
															// call and grows by each new loop's height plus 50.
															deviceLoopGroup = new DeviceLoopLxGroup (_graphicComps, 
																									 host,
																									 locX + deviceLoopXOffset, 
																									 locY + deviceLoopYOffset, 
																									 deviceWWNNVector.size (),
																									 deviceNames,
																									 deviceWWNNVector,
																									 deviceWWPNVector, 
																									 deviceTypeVector,
																									 bIsLaunchEnabled);
															_graph.add (deviceLoopGroup);
											
															hAlignLayout.add (deviceLoopGroup);
															vAlignLayout.add (deviceLoopGroup);
															springLayout.add (deviceLoopGroup);									
											
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															deviceLoopGroup.setLayers (layers);

															deviceLoopYOffset += deviceLoopGroup.getHeight () + 50.0;
														}
														else if (deviceLoopGroupImageExist)
														{												
															deviceLoopGroup = (LxAbstractGroup)imageHashMap.get (firstNodeName);
															((DeviceLoopLxGroup)deviceLoopGroup).setDeviceNames (deviceNames);
															
															// Loop members already drawn as multi-port devices
															// get an extra port only when the chosen port is new
															// to that device. numberOfDevicePort then takes that
															// device's port count.
															DeviceLxGroup [] subDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup).getExistingMultiplePortDeviceGroupArray (deviceWWNNVector, 
																																											   deviceWWPNVector, 
																																											   vendorName);		
															if (subDeviceGroup != null)
															{
																LxAbstractGroup oneDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup).getDeviceGroup (firstNodeName);
																oneDeviceGroup = ((DeviceLoopLxGroup)deviceLoopGroup).getDeviceGroup (firstNodeName);

																Device device = null;
															
																if (oneDeviceGroup instanceof DeviceLxGroup)
																{
																	device = ((DeviceLxGroup)oneDeviceGroup).getDevice ();
															
																	if (device != null)
																	{
																		if (device.isWWPNExist (firstPortName) == false)
																		{
																			((DeviceLoopLxGroup)deviceLoopGroup).addDevicePort (deviceWWPNVector, subDeviceGroup);
																			
																			numberOfDevicePort = device.getNumberOfDevicePort ();
																			
																			layers.setLayer (0, true);
																			layers.setLayer (1, true);
																			deviceLoopGroup.setLayers (layers);
																		}
																	}
																}
																else if (oneDeviceGroup instanceof TapeLxGroup)
																{																	
																}										
															
																_graph.add (deviceLoopGroup);
																hAlignLayout.add (deviceLoopGroup);
																vAlignLayout.add (deviceLoopGroup);
																springLayout.add (deviceLoopGroup);											
															}
														}
														else
														{
															if (deviceLoopInfoMsg == null)
															{
																deviceLoopInfoMsg = new JOptionPane ();
															}

															((LxRectangle)(currentSwitchPorts [portPosition])).setPaint (Color.white);
															Trace.warn ("drawTopology(): FL: inquiry failed.  WWNN is zero.");															
														}

														// Every member WWNN points at the loop image, so a
														// member reached through another switch port finds
														// the same image.
														for (int j = 0; j < deviceWWNNVector.size (); j++)
														{
															imageHashMap.put ((String)deviceWWNNVector.elementAt (j), deviceLoopGroup);
														}
	
														int deviceComponentCount = deviceLoopGroup.getComponentCount ();
														// Handle 8 is used for an odd port count and handle
														// 4 for an even one: 1 or 3 ports give 8, 2 ports
														// give 4. The handle is taken on the group's last
														// component.
														int deviceLoopHandlePosition = 8;
														if (numberOfDevicePort % 2 == 0)
														{
															deviceLoopHandlePosition = 4;
														}
														
														LxHandle h2 = deviceLoopGroup.getComponent (deviceComponentCount - 1).getHandle (deviceLoopHandlePosition);
														
														if (linkHashMap.get (switchWWPN) == null)
														{	
															int deviceLoopID = 0;
															int HBAIndex = 0;
															FibreAdapter fibreAdapter = null;
														
															// The same lookup runs for each loop member. The
															// last member that matches decides the adapter
															// number and loop ID used for status.
															for (int k = 0; k < deviceWWPNVector.size (); k++)
															{
																String deviceWWPN = (String)deviceWWPNVector.elementAt (k);
																for (int index = 0; index < adapterVector.size (); index++)
																{
																	if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (index)).isFibreAdapter ())
																	{
																		fibreAdapter = (FibreAdapter)adapterVector.elementAt (index);
																		com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
																		for (int j = 0; j < aDevices.length; j++)
																		{
																			if (aDevices [j].getPortName ().compareTo (deviceWWPN) == 0)
																			{
																				System.out.println ("same deviceWWPN");
																				deviceLoopID = aDevices [j].getLoopId ();
																				HBAIndex = fibreAdapter.getAdapterNumber ();
																				break;
																			}
																		}
																		
																		System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");				    											
																	}
																}	
															}

															LinkGetStatus lgs = null;
															if (bIsLinkStatusEnabled)
															{
																lgs = new LinkGetStatus (host);
															}
															LxAbstractLink deviceLink = new ExtLxLink (h1, h2, lgs);

															((ExtLxLink)deviceLink).setSwitchWWPN (switchWWPN);
															((ExtLxLink)deviceLink).setAttachedWWPN (firstPortName);
	
															deviceLink.setLineColor (lineColor);
															deviceLink.setLineThickness (lineThickness);
															deviceLink.setSelectable (false);
	
															if (fibreAdapter != null)
															{
																((ExtLxLink)deviceLink).getCurrentLinkStatus (HBAIndex, deviceLoopID);
															}
	
															((DeviceLoopLxGroup)deviceLoopGroup).incrementNumberOfConnectedLinkToLoop ();
														
															_graph.add (deviceLink);
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															deviceLink.setLayers (layers);
															linkHashMap.put (switchWWPN, deviceLink);
															linksBelongToHost.add (deviceLink);
														}
														
														previousPortCombinationHashMap.put (switchWWPN, firstPortName);																									
													}
													else
													{
														LxAbstractGroup raidArrayGroup = null;
														if (imageHashMap.get (switchWWPN) == null)
														{															
															if ((imageHashMap.get (firstNodeName) == null) && (imageHashMap.get (firstPortName) == null))
															{
																raidArrayGroup = new RaidArrayLxGroup (host,
																									   100 + raidArrayXOffset, 
																									   locY + raidArrayYOffset, 
																									   firstNodeName,
																									   firstPortName,
																									   portProductNumber,
																									   vendorName,
																									   versionNumber,
																									   bIsLaunchEnabled);
																imageHashMap.put (switchWWPN, raidArrayGroup);
																imageHashMap.put (firstNodeName, raidArrayGroup);
						
																// Demo mode lines RAID arrays up side by side;
																// otherwise they are stacked vertically.
																if (bIsDemoVersion)
																{
																	raidArrayXOffset += raidArrayGroup.getWidth () + 50.0;
																}
																else
																{															
																	raidArrayYOffset += raidArrayGroup.getHeight () + 50.0;
																}
															}
															else
															{
																raidArrayGroup = (LxAbstractGroup)imageHashMap.get (firstNodeName);
																if (raidArrayGroup == null)
																{
																	raidArrayGroup = (LxAbstractGroup)imageHashMap.get (firstPortName);
																}
															}
														}
														else
														{
															raidArrayGroup = (LxAbstractGroup)imageHashMap.get (switchWWPN);
														}
														
														DeviceLxGroup oldDeviceLxGroup = null;
														String oldWWNN = null;
														String oldWWPN = null;
														ExtLxLink oldLink = null;

														// a single-port device image is replaced by a RAID array image
														if (raidArrayGroup instanceof DeviceLxGroup)
														{
															oldDeviceLxGroup = (DeviceLxGroup)raidArrayGroup;
															oldWWNN = oldDeviceLxGroup.getDevice ().getDeviceWWNN ();
															oldWWPN = oldDeviceLxGroup.getDevice ().getDeviceWWPN ();
															String oldSwitchWWPN = null;
												
															_graph.remove (raidArrayGroup);
															imageHashMap.remove (oldWWPN);

															Collection allLinks = linkHashMap.values ();
															Iterator iter = allLinks.iterator ();
															while (iter.hasNext ())
															{
																Object lnkObj = iter.next ();
																if (!(lnkObj instanceof ExtLxLink))
																{
																	continue;
																}

																ExtLxLink link = (ExtLxLink)lnkObj;

																if (((link != null) && (link.getAttachedWWPN () != null) && (link.getAttachedWWPN ().equalsIgnoreCase (oldWWPN))) ||
																	(link != null) && (link.getSwitchWWPN () != null) && (link.getSwitchWWPN ().equalsIgnoreCase (switchWWPN)))
																{																						
																	oldLink = link;

																	linkHashMap.remove (link);
																	linksBelongToHost.remove (link);

																	oldSwitchWWPN = link.getSwitchWWPN ();
																	break;
																}
															}

															if (oldSwitchWWPN == null)
															{
																oldSwitchWWPN = switchWWPN;
															}

															// Unlike the F port case, the replacement is built
															// with the loop's chosen node and port names rather
															// than the old device's names.
															raidArrayGroup = new RaidArrayLxGroup (host,
																								   100 + raidArrayXOffset, 
																								   locY + raidArrayYOffset,
																								   firstNodeName,
																								   firstPortName,
																								   portProductNumber,
																								   vendorName,
																								   versionNumber,
																								   bIsLaunchEnabled);

															if ((portProductNumber.equalsIgnoreCase ("")) &&
																(vendorName.equalsIgnoreCase ("")) &&
																(versionNumber.equalsIgnoreCase ("")))
															{
																((RaidArrayLxGroup)raidArrayGroup).setDeviceName (oldDeviceLxGroup.getDevice ().getDeviceName ());
															}

															imageHashMap.put (oldSwitchWWPN, raidArrayGroup);
															imageHashMap.put (firstNodeName, raidArrayGroup);
												
															int portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex (oldWWPN);
															((LxRectangle)(raidArrayGroup.getComponent (portIndex))).setPaint (Color.orange);
															LxHandle raidArrayPortHandle = raidArrayGroup.getComponent (portIndex).getHandle (0);

															LinkGetStatus lgs = null;
															if (bIsLinkStatusEnabled)
															{
																lgs = new LinkGetStatus (host);
															}

															if (oldLink != null)
															{
																LxAbstractLink raidArrayLink = new ExtLxLink (oldLink.getHandle1 (), raidArrayPortHandle, lgs);
																((ExtLxLink)raidArrayLink).setSwitchWWPN (oldSwitchWWPN);
																((ExtLxLink)raidArrayLink).setAttachedWWPN (oldWWPN);
																
																raidArrayLink.setLineColor (lineColor);
																raidArrayLink.setLineThickness (lineThickness);
																raidArrayLink.setSelectable (false);
																_graph.add (raidArrayLink);

																layers.setLayer (0, true);
																layers.setLayer (1, true);
																raidArrayLink.setLayers (layers);

																linkHashMap.put (oldSwitchWWPN, raidArrayLink);
																linksBelongToHost.add (raidArrayLink);
															}
												
															raidArrayYOffset += raidArrayGroup.getHeight () + 50.0;
														}

														_graph.add (raidArrayGroup);
														layers.setLayer (0, true);
														layers.setLayer (1, true);
														raidArrayGroup.setLayers (layers);

														LxHandle raidArrayPortHandle = null;
														int portIndex = 0;

														if (raidArrayGroup instanceof RaidArrayLxGroup)
														{
															if (((RaidArrayLxGroup)raidArrayGroup).isPortExist (firstPortName) == false)
															{
																((RaidArrayLxGroup)raidArrayGroup).addRaidArrayPort (raidArrayGroup.getX (), 
																													 raidArrayGroup.getY (), 
																													 firstPortName);
															}

															portIndex = ((RaidArrayLxGroup)raidArrayGroup).getPortCompIndex (firstPortName);
															((LxRectangle)(raidArrayGroup.getComponent (portIndex))).setPaint (Color.orange);										
														}
														
														raidArrayPortHandle = raidArrayGroup.getComponent (portIndex).getHandle (0);
														
														if (linkHashMap.get (switchWWPN) == null)
														{																										
															int deviceLoopID = 0;
															int HBAIndex = 0;
															FibreAdapter fibreAdapter = null;
														
															String deviceWWPN = firstPortName;
															for (int index = 0; index < adapterVector.size (); index++)
															{
																if (((com.rennemex.qms.hba.Adapter)adapterVector.elementAt (index)).isFibreAdapter ())
																{
																	fibreAdapter = (FibreAdapter)adapterVector.elementAt (index);
																	com.rennemex.qms.hba.Device [] aDevices = fibreAdapter.getDeviceList ();
																	for (int j = 0; j < aDevices.length; j++)
																	{
																		if (aDevices [j].getPortName ().compareTo (deviceWWPN) == 0)
																		{
																			System.out.println ("same deviceWWPN");
																			deviceLoopID = aDevices [j].getLoopId ();
																			HBAIndex = fibreAdapter.getAdapterNumber ();
																			break;																				
																		}
																	}
	
																	System.out.println ("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
																}
															}
																		
															LinkGetStatus lgs = null;
															if (bIsLinkStatusEnabled)
															{
																lgs = new LinkGetStatus (host);
															}
															LxAbstractLink raidArrayLink = new ExtLxLink (h1, raidArrayPortHandle, lgs);

															((ExtLxLink)raidArrayLink).setSwitchWWPN (switchWWPN);
															((ExtLxLink)raidArrayLink).setAttachedWWPN (firstPortName);
															
															raidArrayLink.setLineColor (lineColor);
															raidArrayLink.setLineThickness (lineThickness);
															raidArrayLink.setSelectable (false);
																		
															if (fibreAdapter != null)
															{
																((ExtLxLink)raidArrayLink).getCurrentLinkStatus (HBAIndex, deviceLoopID);
															}
																		
															_graph.add (raidArrayLink);
															layers.setLayer (0, true);
															layers.setLayer (1, true);
															raidArrayLink.setLayers (layers);
																		
															linkHashMap.put (switchWWPN, raidArrayLink);
															linksBelongToHost.add (raidArrayLink);													
														}
															
														previousPortCombinationHashMap.put (switchWWPN, firstPortName);
													}		
												}											
											}		
										}

										pd = pd.next;
										portPosition++;
									}
								}
							}
						}

						ie = ie.next;
					}
				}				
			}
			
			// The background is drawn only when this host added at least one local adapter or
			// link. Its size comes from the number of members that are not links.
			if (adapterBackgroundRectGroup.getComponentCount () > 0)
			{
				System.out.println ("adapterBackgroundRectGroup component count is: " + adapterBackgroundRectGroup.getComponentCount ());
				LxComponent [] bgComponents = adapterBackgroundRectGroup.getComponents ();
				int adapterCount = 0;
				int linkCount = 0;
				for (int i = 0; i < bgComponents.length; i++)
				{
					if (!(bgComponents[i] instanceof LxAbstractLink))
					{
						adapterCount++;
					}
					else if (bgComponents[i] instanceof LxAbstractLink)
					{
						linkCount++;
					}
				}
				System.out.println ("adapterCount is: " + adapterCount);
				System.out.println ("linkCount is: " + linkCount);
				LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup (host,
																					  localHBABackgroundLocX,
																					  localHBABackgroundLocY,
																					  adapterCount,
																					  _graph,
																					  _view,
																					  _viewSub,
																					  _viewInner,
																					  layers,
																					  adapterHashMap,
																					  bIsLaunchEnabled);
				// Keyed by host address plus a fixed suffix: a host key "H" gives "HLocal Host
				// (HBA)".
				adapterHashMap.put (hostIP + adapterBackgroundRectName, adapterBackgroundRect);
				
				_graph.add (adapterBackgroundRect);
				adapterBackgroundRectGroup.add (adapterBackgroundRect);
				// lower puts the background behind the adapters and links of the group.
				adapterBackgroundRectGroup.lower (adapterBackgroundRect);
				
				adapterBackgroundRectGroup.setLayer (0, false);
				adapterBackgroundRectGroup.setLayer (1, true);
 
				noLinkAdapterBackground = new AdapterNoLinkBackgroundLxGroup (_graphicComps, host, adapterBackgroundRectGroup, bIsLaunchEnabled);
				// The variant without links sits 20 to the right of the background.
				noLinkAdapterBackground.setLocation (localHBABackgroundLocX + 20.0, localHBABackgroundLocY);
				noLinkAdapterBackground.setLayer (0, false);
				noLinkAdapterBackground.setLayer (1, true);
				_graph.add (noLinkAdapterBackground);
				hAlignLayout.add (noLinkAdapterBackground);
				vAlignLayout.add (noLinkAdapterBackground);
				springLayout.add (noLinkAdapterBackground);
				
				adapterHashMap.put (hostIP + adapterBackgroundNoLinkRectName, noLinkAdapterBackground);
				// The next host's background starts to the right of this one.
				localHBABackgroundLocX += adapterBackgroundRect.getWidth ();
			}
			
			if (deviceLoopInfoMsg != null)
			{
				deviceLoopInfoMsg.showMessageDialog (null, host.getHostName () + ": Some device may not be displayed"); 
			}

			// The status thread reads this per-host list. It holds only links created or rebuilt
			// in this call; links reused from earlier calls are not added.
			linksBelongToHostHashMap.put (host, linksBelongToHost);

			// A new thread is started on every call and replaces the reference in the field.
			linkStatusThread = new LinkStatusThread (this);
			linkStatusThread.start ();
			
			// After a draw the current and previous port pairs are equal, and the
			// one-before-previous map is stored empty. All three are keyed by host address.
			currentPortCombinationHashMap.putAll (previousPortCombinationHashMap);
			
			oneBeforePreviousPortCombinationHashMapHashMap.put (hostIP, oneBeforePreviousPortCombinationHashMap);
			previousPortCombinationHashMapHashMap.put (hostIP, previousPortCombinationHashMap);
			currentPortCombinationHashMapHashMap.put (hostIP, currentPortCombinationHashMap);
			// clone copies only the array; the element lists are shared with masterListArray.
			previousMasterListArray = (REMOTE_CT_INTERCONNECT_ELEMENT_LIST [])masterListArray.clone ();
			previousMasterListHashMap.put (hostIP, previousMasterListArray);
			
			_graphicComps.validateAll ();
			validate ();
			
			hostLocX += 500.0;
			// Starting points are saved before switchLocX advances, so the map holds where this
			// host's switches began. Hosts get switch columns 300, 800, 1300 and so on.
			// java.awt.Point rounds the double coordinates to int.
			Point switchPoints = new Point ();
			switchPoints.setLocation (switchLocX, switchLocY);
			switchPointHashMap.put (hostIP, switchPoints);
			switchLocX += 500.0;
			Point deviceOffsetPoints = new Point ();
			deviceOffsetPoints.setLocation (deviceLoopXOffset, deviceLoopYOffset);
			deviceLoopOffsetPointHashMap.put (hostIP, deviceOffsetPoints);
			
			Point raidArrayOffsetPoints = new Point ();
			raidArrayOffsetPoints.setLocation (raidArrayXOffset, raidArrayYOffset);
			raidArrayOffsetPointHashMap.put (hostIP, raidArrayOffsetPoints);
			
			// Leaves a gap of 20 between the local adapters of consecutive hosts, on top of the
			// 250 step per adapter.
			localAdapterLocX += 20;
			
			Graphics2D graphics = (Graphics2D)_view.getGraphics ();
			_graphicComps.validateAll ();
			validate ();
			System.out.println ("####################### END of drawTopology():Host Name is: " + host.getHostName ());
		}
		catch (Throwable thrown)
		{
			throw rethrow$ (thrown);
		}
	}
}
