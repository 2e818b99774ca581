/*
 * Draws a Fibre Channel fabric on a shared jloox graph and keeps it current: switches, their
 * ports, attached adapters, devices, device loops and one local host, joined by links.
 * drawTopology builds the first picture from masterListArray, then clones that array into
 * previousMasterListArray and seeds currentPortCombinationHashMap. updateTopology runs an ADD pass
 * over the current lists and a DELETE pass over the previous ones, so drawTopology must run first.
 * Both passes share name-keyed maps of images and links, plus three generations of
 * switch-port-to-partner combinations. They tell changes apart by comparing these maps and by
 * reading back the paint of port rectangles: green for new, red for a changed partner, black or
 * orange once settled, blue and blinking for gone, white or gray once cleared.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxGraphic;
import com.loox.jloox.LxGroup;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxView;
import com.loox.jloox.layout.LxCircularLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.loox.jloox.layout.LxTierLayout;
import com.loox.jloox.layout.LxTreeLayout;
import com.rennemex.qms.hba.jnifabric.CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.jnifabric.CT_PORT_DESCRIPTOR;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

public class Topology extends JPanel{

	/**
	 * One CT_INTERCONNECT_ELEMENT_LIST per index, and an index may hold null, which every pass
	 * skips. The constructor stores the caller's array itself, while setListArray stores a shallow
	 * clone, so the list objects are shared with the caller either way.
	 */
	CT_INTERCONNECT_ELEMENT_LIST[] masterListArray = null;
	/**
	 * Snapshot of masterListArray taken at the end of drawTopology and at the end of each
	 * updateTopology. The DELETE pass walks it to find what was on screen last time. Being a
	 * shallow array clone, it refers to the same list objects that masterListArray did.
	 */
	CT_INTERCONNECT_ELEMENT_LIST[] previousMasterListArray = null;
	CT_INTERCONNECT_ELEMENT_LIST ctl = null;
	CT_INTERCONNECT_ELEMENT_LIST ctl2 = null;
	/**
	 * The one graph that every switch, adapter, host, device, loop, background and link is added
	 * to; the maps below only index objects that live in it.
	 */
	final LxGraph _graph;
	/**
	 * Main view, wrapped in the scroll pane and returned by getMainView; _viewSub and _viewInner
	 * get the same tooltip and drag-scroll listeners in the constructor.
	 */
	final ExtLxView _view;
	private final LxView _viewSub;
	private final LxView _viewInner;


	private LxRectangle[] switchPortArray;
	final int HOST_TYPE = 1;
	final int ADAPTER_TYPE = 2;
	final int SWITCH_TYPE = 3;
	final int DEVICE_TYPE = 4;
	final int LUN_TYPE = 5;

	LxTreeLayout treeLayout;
	/**
	 * Each switch element gets a fresh LxSpringLayout over the square at (300, 300) with side 400,
	 * so it only ever holds that switch plus any E_port partner switch created while walking its
	 * ports.
	 */
	LxSpringLayout springLayout;
	LxTierLayout tierLayout;
	LxCircularLayout circularLayout;


    /**
     * Adapter port WWPN to the port rectangle on that adapter's image, filled by drawHBALocal and
     * updateHBALocal with one entry per port descriptor.
     */
    HashMap portHashMap = new HashMap();
	/**
	 * Mixed index: adapters by port or node name, the host group under hostName, the two
	 * background groups under adapterBackgroundRectName and adapterBackgroundNoLinkRectName, and
	 * device loops made by drawHBALocal. A name found here means the image already exists, so the
	 * draw code reuses it instead of building another.
	 */
	HashMap adapterHashMap = new HashMap();
	/**
	 * Switches by element name, and devices and device loops by attached node name. No shown code
	 * removes entries, so an image once drawn is found and reused by every later update.
	 */
	HashMap imageHashMap = new HashMap();
	/**
	 * Images met during updates, keyed like imageHashMap plus adapter names and hostName. The
	 * DELETE pass looks here before imageHashMap, and the F_port ADD case checks it so an adapter
	 * first seen earlier in the same pass is not built again.
	 */
	HashMap currentImageHashMap = new HashMap();
	/**
	 * Images treated as disconnected: adapters whose first port has no attached ports, and devices
	 * or loops whose link the DELETE pass turned blue. The ADD pass takes presence here as a sign
	 * that the item is back and removes it, adapters only after the DELETE pass via
	 * strayAdapterAttachedPortList.
	 */
	HashMap strayImageHashMap = new HashMap();
	/**
	 * Blinking links of a disconnected adapter, keyed by adapter name, or by adapter name plus
	 * hostImagePortKey for the host link; updateStrayHBA removes them from the graph and from this
	 * map.
	 */
	HashMap strayImageLinkHashMap = new HashMap();
	/**
	 * Where a disconnected adapter was attached, as a Switch holding switch name, switch port WWPN
	 * and port position, keyed like strayImageLinkHashMap; updateStrayHBA uses it to clear the
	 * switch end.
	 */
	HashMap strayImagePortCombinationHashMap = new HashMap();
	/**
	 * Switch port WWPN to the single link tracked from that port, so updates recolor a link
	 * instead of drawing a second; the link from the same port to the host image is kept under the
	 * WWPN with hostImagePortKey appended.
	 */
	HashMap linkHashMap = new HashMap();
    /**
     * Switch port WWPN, or adapter port WWPN in the HBA helpers, to the name of what is attached
     * now. drawTopology seeds it from the baseline, the ADD pass adds to it and its UNKNOWN_port
     * branch removes from it; it is not cleared between updates, so entries carry over.
     */
    HashMap currentPortCombinationHashMap = new HashMap();
	/**
	 * Combinations as of the last finished draw or update, the baseline both passes compare
	 * against when choosing colors; at the end of updateTopology it is replaced by a copy of
	 * currentPortCombinationHashMap.
	 */
	HashMap previousPortCombinationHashMap = new HashMap();
	/**
	 * Combinations from one update further back. Example: a device is attached at draw; in update
	 * 1 its port reports kind 0, so the DELETE pass turns it blue; in update 2 the DELETE pass
	 * walks update 1's lists, sees kind 0 on a blue port and reads the old partner from here,
	 * since the baseline lost it.
	 */
	HashMap oneBeforePreviousPortCombinationHashMap = new HashMap();

	/**
	 * One LxLayers object reused for every setLayers call, and each use sets both flags first. The
	 * code's messages call layer 0 the host layer and layer 1 the HBA layer: remote HBAs,
	 * switches, devices and loops go on both, local HBAs and their links on layer 1 only, the host
	 * and its links on layer 0 only.
	 */
	LxLayers layers = new LxLayers();

	private final int deviceNum = 3;
	Device[] deviceList = new Device[deviceNum];

	/**
	 * Names of stray adapters that the F_port ADD case found attached again; they stay in
	 * strayImageHashMap through the DELETE pass and are removed from it only after that pass, when
	 * this list is also cleared.
	 */
	LinkedList strayAdapterAttachedPortList = new LinkedList();

	private final int portNum = 10;

	/**
	 * Next position for an HBA with an empty serial: a row at y = 150 from x = 50, advanced by 180
	 * per new adapter, so the third such adapter lands at x = 410. Nothing resets it between
	 * updates.
	 */
	double adapterLocX = 50.0;
	double adapterLocY = 150.0;
	/**
	 * Next position for an HBA with a non-empty serial, treated as local: a row at y = 50 from x =
	 * 50, advanced by 180 in the same way.
	 */
	double localAdapterLocX = 50.0;
	double localAdapterLocY = 50.0;
	double hbaLocX = 50.0;
	double hbaLocY = 50.0;
	/**
	 * Fixed spot for the host image, which is created the first time a local HBA needs it.
	 */
	double hostLocX = 100.0;
	double hostLocY = 20.0;

	/**
	 * Origin passed to every AdapterBackgroundLxGroup built behind the local adapters.
	 */
	double localHBABackgroundLocX = 30.0;
	double localHBABackgroundLocY = 35.0;
	/**
	 * Serves both as the Host label and as the key of the host group in adapterHashMap and
	 * currentImageHashMap.
	 */
	String hostName = new String("Local Host");
	/**
	 * hostImagePortName is stored as a combination when the ADD pass creates a host link;
	 * hostImagePortKey is appended to a switch WWPN or adapter name so host links are kept apart
	 * from the item links under the bare name.
	 */
	String hostImagePortName = new String("Host-Port");
	String hostImagePortKey = new String("HOSTKEY");
	/**
	 * Keys of the two background groups in adapterHashMap, used by updateTopology to find and
	 * replace the old backgrounds.
	 */
	String adapterBackgroundRectName = new String("Local Host (HBA)");
	String adapterBackgroundNoLinkRectName = new String("Local Host No Link");

	String originalPath = new String("C:\\Program Files\\Example Vendor\\FabricSuite\\FabricSuite");
	String fabricViewPath = new String("C:\\Program Files\\Example Vendor\\FabricSuite\\FabricSuite_Performance_Viewer");

	/**
	 * Set by a drag in any of the three views and cleared on press and on release, so a release
	 * scrolls only when a drag came between press and release. The flag is shared by all three
	 * views.
	 */
	boolean mouseDragged = false;

	/**
	 * Scroll pane around _view with a preferred size of 750 by 600.
	 */
	JScrollPane scroller = new  JScrollPane();

	/**
	 * Gathers local adapters, their switch links and finally the background rectangle, so they
	 * form one block; the number of its non-link members sizes the background.
	 */
	LxGroup adapterBackgroundRectGroup = new LxGroup();
	/**
	 * No-link wrapper rebuilt from adapterBackgroundRectGroup after each background rebuild; the
	 * old one is found through adapterHashMap and removed from the graph before the new one is
	 * added.
	 */
	LxAbstractGroup noLinkAdapterBackground = null;
	Container contentPaneSub;

	int dragPressedPosX=0;
	int dragPressedPosY=0;


	 GraphicComponentsSingleton _graphicComps;

	Topology(CT_INTERCONNECT_ELEMENT_LIST[] ctrlList){

	    // The graph and the three views are taken from GraphicComponentsSingleton.instance()
	    // rather than created here, and the same holder is passed to each LinkMouseReactor.
	    _graphicComps = GraphicComponentsSingleton.instance();

        // Stores the caller's array itself; setListArray is the path that copies it.
        masterListArray = ctrlList;
        _graph = _graphicComps.getGraph();
        _view = _graphicComps.getView();
        _viewSub = _graphicComps.getViewSub();
        _viewInner = _graphicComps.getViewInner();
        scroller.setPreferredSize(new Dimension(750,600));
        scroller.setViewportView(_view);
        add(scroller,BorderLayout.CENTER);


        // Hovering over an image makes its name its tooltip; hovering over a link, a rectangle or
        // empty space changes nothing.
        _view.addMouseMotionListener(new MouseMotionListener(){
            public void mouseMoved(MouseEvent e)
            {
                LxGraphic g = _view.getGraphicAt(e.getX(), e.getY());
                if(g instanceof LxImage)
                {
                    ((LxImage)g).setToolTipText(g.getName());
                }
            }
            public void mouseDragged(MouseEvent e)
            {
                mouseDragged = true;
            }
        });

        // A release after a drag moves the viewport so its corner is at the release point in view
        // coordinates, then refreshes the view by update, an off-and-on setActive toggle and a
        // repaint; a release with no drag only resets the flag.
        _view.addMouseListener(new MouseListener(){

                public void mouseReleased(MouseEvent e)
                {
                    if(mouseDragged){

                        mouseDragged = false;

                        //to get mouse position...
                        Point pointOfBorderOrPointInner = e.getPoint();

                        _view.getViewport().setViewPosition(pointOfBorderOrPointInner);
                        _view.update(_view.getGraphics());
                        _view.setActive(false);
                        _view.setActive(true);
                        _view.repaint();
                    }
                    else{
                        mouseDragged = false;
                    }
                }

                // Clearing the flag here makes a plain click skip the scroll in mouseReleased.
                public void mousePressed(MouseEvent e){
                    mouseDragged = false;
                }
                public void mouseEntered(MouseEvent e){}
                public void mouseExited(MouseEvent e){}
                public void mouseClicked(MouseEvent e){}

            }
        );


        //for _viewSub

        _viewSub.addMouseMotionListener(new MouseMotionListener(){
                    public void mouseDragged(MouseEvent e)
                    {

                        mouseDragged = true;
                    }
                    // Same tooltip behaviour as the main view, and the name under the pointer is
                    // also printed to standard output.
                    public void mouseMoved(MouseEvent e)
                    {
                        LxGraphic g = _viewSub.getGraphicAt(e.getX(), e.getY());
                        if(g instanceof LxImage){

                        System.out.println("NAME IS: "+g.getName());
                        ((LxImage)g).setToolTipText(g.getName());
                        }
                    }
                }
        );

        _viewSub.addMouseListener(new MouseListener(){

                // Same drag-end scroll as the main view, applied to _viewSub, with a trace line on
                // every release.
                public void mouseReleased(MouseEvent e)
                {

                    System.out.println("mouseReleased: _viewSub");

                    //scroll

                    if(mouseDragged){

                        mouseDragged = false;

                        //to get mouse position...
                        Point pointOfBorderOrPointSub = e.getPoint();

                        _viewSub.getViewport().setViewPosition(pointOfBorderOrPointSub);
                        _viewSub.update(_viewSub.getGraphics());

                        _viewSub.setActive(false);
                        _viewSub.setActive(true);
                        _viewSub.repaint();

                    }else{
                        mouseDragged = false;
                    }
                }



                public void mousePressed(MouseEvent e){

                    mouseDragged = false;

                }
                public void mouseEntered(MouseEvent e){
                }

                public void mouseExited(MouseEvent e){
                }
                public void mouseClicked(MouseEvent e){
                }
            }

        );

        //for _viewInner

        _viewInner.addMouseMotionListener(new MouseMotionListener(){
                    public void mouseDragged(MouseEvent e)
                    {

                        mouseDragged = true;
                    }
                    // Same tooltip and trace output as _viewSub, applied to _viewInner.
                    public void mouseMoved(MouseEvent e)
                    {
                        LxGraphic g = _viewInner.getGraphicAt(e.getX(), e.getY());
                        if(g instanceof LxImage)
                        {
                            System.out.println("NAME IS: "+g.getName());

                            ((LxImage)g).setToolTipText(g.getName());

                        }
                    }
                }
        );

        _viewInner.addMouseListener(new MouseListener(){

                // Same drag-end scroll as the other two views, applied to _viewInner.
                public void mouseReleased(MouseEvent e)
                {

                    //scroll

                    if(mouseDragged){
                        mouseDragged = false;

                        //to get mouse position...
                        Point pointOfBorderOrPointInner = e.getPoint();

                        _viewInner.getViewport().setViewPosition(pointOfBorderOrPointInner);
                        _viewInner.update(_viewInner.getGraphics());

                        _viewInner.setActive(false);
                        _viewInner.setActive(true);
                        _viewInner.repaint();

                    }else{

                    mouseDragged = false;

                    }

                }

                public void mousePressed(MouseEvent e){

                    mouseDragged = false;
                }

                public void mouseEntered(MouseEvent e){

                }
                public void mouseExited(MouseEvent e){

                }
                public void mouseClicked(MouseEvent e){

                }
            }
        );
    }


	/**
	 * An array clone is shallow: the new array refers to the same list objects, so changes to a
	 * list the caller still holds show through. The next updateTopology compares this array
	 * against previousMasterListArray.
	 */
	public void setListArray(CT_INTERCONNECT_ELEMENT_LIST[] ctrlList){

		masterListArray = ctrlList.clone();

	}

	public ExtLxView getMainView(){

	    return _view;

	}

    /**
     * Builds a new tab pane on every call; nothing is cached.
     */
    public JComponent getInformationPanel(){

        JComponent inComp = createInformationTabs();

        return inComp;
    }

	// for initial topology drawing
	public void drawTopology(){

        // Builds the first picture and must run before updateTopology, because only this method
        // and updateTopology set previousMasterListArray, which the DELETE pass reads.
        System.out.println("*********************drawTopology() is called.********************");

		// Switch placement: x stays 300 and y grows by 100 per switch element, across all lists,
		// after that switch is placed. So the first new switch sits at (300, 300), and items
		// attached under it are placed from y = 400; the next switch sits at (300, 400).
		double locX = 300.0;
		double locY = 300.0;

		CT_INTERCONNECT_ELEMENT ie = null;
		CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
		CT_PORT_DESCRIPTOR pd = null;
		CT_ATTACHED_PORT_DESCRIPTOR apd = null;

		for(int i=0; i < masterListArray.length; i++){

			CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[i];

			if( list != null){
				ie = list.Elements;
				boolean hbaLocalDrawn = false;
				//loop for element (Fabric)
				for(; ie != null; ie = ie.next){

					// An iType 99 element counts as stray only when it has at least one port and
					// every port has iPortType 5: ports [5, 5] give true, [5, 6] break out with
					// false, and no ports leave it false.
					boolean isStrayHBA = false;

					if(ie.iType == 99){
						pd = ie.Ports;
						for(; pd != null; pd = pd.next){
							if(pd.iPortType != 5){
								isStrayHBA = false;
								break;
							}else{
								isStrayHBA = true;
							}
						}
					}
					// Stray HBAs are drawn one element at a time, other iType 99 elements go to
					// drawHBALocal, and any other element with a non-empty Name is drawn as a
					// switch.
					if(isStrayHBA){
						System.out.println("***************** drawStrayHBA is called.");
						drawStrayHBA(i, adapterLocX, adapterLocY, ie);
					}else if(ie != null && ie.iType == 99
							&& isStrayHBA == false){

						// drawHBALocal walks every HBA element of list i, not only ie, so it runs
						// once per list.
						if(!hbaLocalDrawn){
							drawHBALocal(i, adapterLocX, adapterLocY);
							hbaLocalDrawn = true;
						}

					}else if(ie != null && ie.Name.length > 0){

						// A fresh spring layout for this switch and any E_port partner created
						// while walking its ports.
						springLayout = new LxSpringLayout(new Rectangle2D.Double(300.0,300.0,400.0,400.0));

						int numPort = ie.NumberPorts;

						ma = ie.ManagementAddressNames;

						// When the management address starts with httpNotation, the rest is kept
						// as ipAddress, otherwise it stays null; the value is only printed and
						// nothing below depends on it.
						if(ma != null){

							String acName = new String(ma.acName);

							String ipAddress = null;
							String httpNotation = "http://";

							if((acName != null) && acName.startsWith(httpNotation)){

								ipAddress = acName.substring(httpNotation.length());

							}

							System.out.println("ipAddres is: " + ipAddress);

							String ip = ipAddress;

						}

						LxAbstractGroup node;

						// This name string keys the switch in imageHashMap and is the name
						// searchMatchingE_port returns when another switch's E_port leads here.
						String elementName = new String(LaunchTreeControl.getWWNString(ie.Name));

						// A switch already in imageHashMap is reused and re-added to the graph; a
						// new one is placed at (locX, locY) on both layers and recorded.
						if(imageHashMap.get(elementName) == null){

							node = new SwitchLxGroup(locX, locY, new Switch(numPort, elementName, ie.iBeaconControlFlags));
							_graph.add(node);
							layers.setLayer(0, true);
							layers.setLayer(1, true);
							node.setLayers(layers);
							(imageHashMap).put(elementName, node);

						}else{

							node = (LxAbstractGroup)(imageHashMap.get(elementName));
							_graph.add(node);

						}

						springLayout.add(node);

						//  set information for each port
						locY = locY + 100.0;

						pd = ie.Ports;

						// Descriptors are numbered from 1 because component i of the switch group
						// is taken as the rectangle of the i-th port in the list: the first
						// descriptor uses component 1 and the tenth uses component 10.
						int portPosition = 1;

						for(; pd != null; pd = pd.next, portPosition++){

							int switchPortKind = pd.iPortType;
							// The switch port WWPN string keys linkHashMap and the port
							// combination maps for this port.
							String switchWWPN = new String(LaunchTreeControl.getWWNString(pd.acPortName));

							if(switchPortKind == 0xFF82){ //FL_port

								System.out.println("FL_port call");

								boolean isLocalHBA = false;

								// Handle 0 of this switch port is the switch end of any device
								// loop link drawn below, and the rectangle turns orange to mark
								// the port attached.
								LxComponent[] currentSwitchPorts = node.getComponents();
								LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

								((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);

								apd = pd.AttachedPorts;

								// The first attached port's node name keys the loop image, and its
								// trimmed Vendor becomes the loop's label.
								String firstPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));
								String vendorName = new String(apd.Vendor).trim();

								// An iType 99 attachment is an HBA on the loop: it gets the same
								// adapter image and switch link as in the F_port case, but no host
								// handling.
								if(apd.iType == 99){

									CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;

									String attachedPortName = new String(LaunchTreeControl.getWWNString(attachedPort.acNodeName));

									System.out.println("%%% FL_port: attached port (node) name is : "+attachedPortName);

									currentSwitchPorts = node.getComponents();
									LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
									((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);

									LxAbstractGroup adapterGroup = null;

									// A non-empty serial marks the HBA as local: it goes in the
									// localAdapterLocX row on layer 1 only and later into the
									// background group. An empty serial puts it in the adapterLocX
									// row on both layers.
									String attachedHBASerialNum = new String(attachedPort.Serial).trim();

									if(adapterHashMap.get(attachedPortName) == null){

										if(!attachedHBASerialNum.equals("")){
											adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, new Adapter(attachedPortName, attachedPort.iBeaconControlFlags));
											localAdapterLocX = localAdapterLocX + 180.0f;
										}else{
											adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(attachedPortName, attachedPort.iBeaconControlFlags));
											adapterLocX = adapterLocX + 180.0f;
										}//end of else

										if(attachedHBASerialNum.equals("")){
											layers.setLayer(0, true);
											layers.setLayer(1, true);
											adapterGroup.setLayers(layers);
										}else{
											layers.setLayer(0, false);
											layers.setLayer(1, true);
											adapterGroup.setLayers(layers);
											isLocalHBA = true;
										}

										_graph.add(adapterGroup);

										adapterHashMap.put(attachedPortName, adapterGroup);

									}else{
										adapterGroup = (LxAbstractGroup)(adapterHashMap.get(attachedPortName));
										_graph.add(adapterGroup);
									}

									// The group is fetched back from the graph by its index, so
									// the handle taken below comes from the instance the graph
									// holds at that position.
									int compIndex = _graph.getComponentIndex(adapterGroup);
									adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

									// Component 1 of an adapter group is its port rectangle, and
									// its handle 0 is the adapter end of the switch link.
									LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
									((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

									LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);

									_graph.add(switchPortAndHBAPortLink);

									// The link takes the same layers as its adapter, so a local
									// HBA's link shows only with layer 1.
									if(attachedHBASerialNum.equals("")){
										layers.setLayer(0, true);
										layers.setLayer(1, true);
										switchPortAndHBAPortLink.setLayers(layers);
									}else{
										layers.setLayer(0, false);
										layers.setLayer(1, true);
										switchPortAndHBAPortLink.setLayers(layers);
									}

									//for setting combination of switch port and adapter port
									previousPortCombinationHashMap.put(switchWWPN, attachedPortName);
									// The attachment becomes this port's baseline for the first
									// update, and the link is tracked so later updates recolor it
									// instead of drawing another.
									linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);

									// Local HBAs and their links join the background group so the
									// background can be drawn behind them.
									if(isLocalHBA){
										adapterBackgroundRectGroup.add((LxComponent) adapterGroup);
										adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);

									}//end of if

									//end of FL_port and Adapter connection

								}else if(vendorName != null){

									// trim() on a new String never returns null, so every
									// attachment that is not iType 99 reaches this branch. Every
									// descriptor in the chain is counted, so a chain of three
									// gives a loop image sized for three devices, and apd is null
									// afterwards.
									int deviceNumber = 0;

									//have to count #of devices on this FC-AL loop

									while(apd != null){
										++deviceNumber;
										apd = apd.next;
									}

									LxAbstractGroup deviceLoopGroup = null;

									// The loop is keyed by the first attached node name. An
									// existing loop is reused and re-added to the graph; a new one
									// sits 200 right of the switch x and 30 below the current y,
									// (500, 430) for the first switch.
									if(imageHashMap.get(firstPortName) == null){

										deviceLoopGroup = new DeviceLoopLxGroup(locX+200, locY+30, deviceNumber, vendorName);
										_graph.add(deviceLoopGroup);

										layers.setLayer(0, true);
										layers.setLayer(1, true);
										deviceLoopGroup.setLayers(layers);

									}else{

										deviceLoopGroup = (LxAbstractGroup)(imageHashMap.get(firstPortName));

										_graph.add(deviceLoopGroup);
									}

									imageHashMap.put(firstPortName, deviceLoopGroup);

									// The loop's last component, at handle 8, is where the switch
									// link ends.
									int deviceComponentCount = deviceLoopGroup.getComponentCount();

									LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

									//for connection to DEVICE GROUP

									if(linkHashMap.get(switchWWPN) == null){

										LxLink deviceLink = new LxLink(h1, h2);

										_graph.add(deviceLink);

										layers.setLayer(0, true);
										layers.setLayer(1, true);

										deviceLink.setLayers(layers);

										linkHashMap.put(switchWWPN, deviceLink);

									}

									//for setting combination of switch port and device loop
									previousPortCombinationHashMap.put(switchWWPN, firstPortName);

								}//end of vendorName != null

							}else if(switchPortKind == 0xFF81){ //F_port

								// Only pass pd.AttachedPorts itself is read for an F_port, and a
								// null attachment leaves the port untouched.
								boolean isLocalHBA = false;

								apd = pd.AttachedPorts;

								System.out.println("ie name is:  " + ie.Name + "." );
								System.out.println("attachedPort is:  " + apd + "." );

								if(apd != null){

									String attachedPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));

									LxComponent[] currentSwitchPorts = node.getComponents();
									LxHandle switchPortHandle = currentSwitchPorts[portPosition ].getHandle(0);
									((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);

									if(apd.iType == 99){ //adapter and host

										LxAbstractGroup adapterGroup = null;
										LxHandle hostHandle = null;

										// The trimmed serial decides local versus remote exactly
										// as in the FL_port case.
										String attachedHBASerialNum = new String(apd.Serial).trim();

										// A new adapter is built only when its node name is not in
										// adapterHashMap. An existing one is re-added to the graph
										// and, with a serial, still counts as local so it joins
										// the background group below.
										if(adapterHashMap.get(attachedPortName) == null){

											if(!attachedHBASerialNum.equals("")){
												adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, new Adapter(attachedPortName, apd.iBeaconControlFlags));
												localAdapterLocX = localAdapterLocX + 180.0f;
											}//end of if
											else{
												adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(attachedPortName, apd.iBeaconControlFlags));
												adapterLocX = adapterLocX + 180.0f;
											}//end of else

											System.out.println("************ attachedHBASerialNum is: "+attachedHBASerialNum+".");

											if(attachedHBASerialNum.equals("")){
												layers.setLayer(0, true);
												layers.setLayer(1, true);
												adapterGroup.setLayers(layers);
												System.out.println("*************** serial number is null.");
											}else{
												layers.setLayer(0, false);
												layers.setLayer(1, true);
												adapterGroup.setLayers(layers);

												isLocalHBA = true;

											}

											if(adapterGroup.getLayer(0)){
												System.out.println("%%%%%%%%%%% created layer 0");
											}

											if(adapterGroup.getLayer(1)){
												System.out.println("%%%%%%%%%%% created layer 1");
											}

											_graph.add(adapterGroup);

											adapterHashMap.put(attachedPortName, adapterGroup);

											LxAbstractGroup hostGroup = null;

											// Only a new local HBA brings in the host. The host
											// group is made once and then reused from
											// adapterHashMap under hostName, and a link on layer 0
											// only runs from the switch port to handle 4 of the
											// host's component 1.
											if(!attachedHBASerialNum.equals("")){

												if(adapterHashMap.get(hostName) == null){

													hostGroup = new HostLxGroup(hostLocX, hostLocY, new Host(hostName));

													layers.setLayer(0, true);
													layers.setLayer(1, false);
													hostGroup.setLayers(layers);

													_graph.add(hostGroup);

													LxLayers adapterLayers = layers;

												}else if(adapterHashMap.get(hostName) != null){

													hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));

												}

												int compIndex = _graph.getComponentIndex(hostGroup);

												hostGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

												hostHandle = hostGroup.getComponent(1).getHandle(4);

												adapterHashMap.put(hostName, hostGroup);

												LxLink switchPortAndHostPortLink = new LxLink(switchPortHandle, hostHandle);

												_graph.add(switchPortAndHostPortLink);

												// Stored under the WWPN plus hostImagePortKey so it
												// does not replace the adapter link kept under the
												// bare WWPN.
												linkHashMap.put(switchWWPN + hostImagePortKey, switchPortAndHostPortLink);

												layers.setLayer(0, true);
												layers.setLayer(1, false);
												switchPortAndHostPortLink.setLayers(layers);

											}//end of if(!attachedHBASerialNum.equals(""))

										}else{

											adapterGroup = (LxAbstractGroup)(adapterHashMap.get(attachedPortName));
											_graph.add(adapterGroup);

											if(!attachedHBASerialNum.equals("")){
												isLocalHBA = true;
											}

										}

										int compIndex = _graph.getComponentIndex(adapterGroup);

										adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

										LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
										((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

										//blink the port of a local HBA whose beacon is on
										if(apd.iType == 99 && !(new String(apd.Serial).equals(""))
												&& apd.iBeaconControlFlags == 1){
											((LxRectangle)(adapterGroup.getComponent(1))).setBlinkingEnabled(true);
										}

										// The switch-to-adapter link is always new here, and its
										// layers follow the same serial rule as the adapter.
										LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);

										_graph.add(switchPortAndHBAPortLink);

										if(attachedHBASerialNum.equals("")){
											layers.setLayer(0, true);
											layers.setLayer(1, true);
											switchPortAndHBAPortLink.setLayers(layers);
										}else{
											layers.setLayer(0, false);
											layers.setLayer(1, true);
											switchPortAndHBAPortLink.setLayers(layers);
										}

										//for mouse reactor
										switchPortAndHBAPortLink.addMouseListener(new MouseAdapter()
										{
											// Each click hands this link and the shared graphic
											// components to a new LinkMouseReactor.
											public void mouseClicked(MouseEvent ev)
											{
												new LinkMouseReactor(switchPortAndHBAPortLink, _graphicComps);
												System.out.println("****** click for the link B.");
											}
										}
										);

										previousPortCombinationHashMap.put(switchWWPN, attachedPortName);
										linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);

										// The getComponentIndex checks stop an adapter reached
										// through several ports from joining the background group
										// twice, which matters because the background's size comes
										// from counting the group's non-link members.
										if(isLocalHBA){

											if(adapterBackgroundRectGroup.getComponentIndex(adapterGroup) == -1){
												adapterBackgroundRectGroup.add((LxComponent) adapterGroup);
											}
											if(adapterBackgroundRectGroup.getComponentIndex(switchPortAndHBAPortLink) == -1){
												adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);
											}

											if(adapterGroup != null){
												System.out.println("adapterGroup (F_port) is not null.");
											}

											System.out.println("adapter added to bkgd (F_port)");
											System.out.println("rectCount is: "+adapterBackgroundRectGroup.getComponentCount());
										}

									}else{ //device or LUN

										// Any F_port attachment that is not iType 99 is drawn as a
										// single device, labelled by its trimmed vendor and keyed
										// by node name, 250 left of the switch x and 30 below the
										// current y: with locX 300 and locY 400 that is (50, 430).
										LxAbstractGroup deviceGroup = null;

										String deviceName = new String(apd.Vendor).trim();

										if(imageHashMap.get(attachedPortName) == null){

											deviceGroup = new DeviceLxGroup(locX-250.0, locY+30.0, new Device(deviceName));

											layers.setLayer(0, true);
											layers.setLayer(1, true);
											deviceGroup.setLayers(layers);

											_graph.add(deviceGroup);
											imageHashMap.put(attachedPortName, deviceGroup);

										}else{

											deviceGroup = (LxAbstractGroup)(imageHashMap.get(attachedPortName));

											_graph.add(deviceGroup);
										}
										int compIndex = _graph.getComponentIndex(deviceGroup);

										deviceGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

										// Handle 8 of device component 0 is the device end of the
										// switch link.
										LxHandle deviceHandle = deviceGroup.getComponent(0).getHandle(8);

										// for connection to DEVICE
										LxLink switchPortAndDeviceTopLink = new LxLink(switchPortHandle, deviceHandle);

										_graph.add(switchPortAndDeviceTopLink);

										layers.setLayer(0, true);
										layers.setLayer(1, true);

										switchPortAndDeviceTopLink.setLayers(layers);

										switchPortAndDeviceTopLink.addMouseListener(new MouseAdapter()
										{
											public void mouseClicked(MouseEvent ev)
											{
												new LinkMouseReactor(switchPortAndDeviceTopLink, _graphicComps);
												System.out.println("****** click for the link C.");
											}
										}
										);

										//for setting combination of switch port and device port
										previousPortCombinationHashMap.put(switchWWPN, attachedPortName);
										// Unlike the FL_port loop case, this device link is made
										// and stored even when linkHashMap already tracks one for
										// the port.
										linkHashMap.put(switchWWPN, switchPortAndDeviceTopLink);

									}//end of apd
								}//end of apd

							}else if(switchPortKind == 0xFF84){ //E_port

								// An inter-switch link runs from handle 0 of this port to handle 0
								// of the partner port that searchMatchingE_port finds in the same
								// list.
								LxComponent[] currentSwitchPorts = node.getComponents();

								LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

								((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);

								CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;

								if(apdOfThisPort != null){

									String attachedE_portName = new String(LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName));

									//seek E_port's pair E_port.
									Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName ,list);

									// The partner comes back as switch name and physical port
									// number; with no match the name is null and the number 0.
									String foundSwitchName = (String)switchWithFoundE_portName[0];
									int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();

									LxAbstractGroup switchGroup = null;

									// A partner switch not yet drawn is created at the current
									// (locX, locY) with this element's port count and beacon
									// flags, and joins this element's spring layout.
									if(imageHashMap.get(foundSwitchName) == null){

										switchGroup = new SwitchLxGroup(locX, locY, new Switch(numPort, foundSwitchName, ie.iBeaconControlFlags));

										_graph.add(switchGroup);

										layers.setLayer(0, true);
										layers.setLayer(1, true);
										switchGroup.setLayers(layers);

										springLayout.add(switchGroup);

										(imageHashMap).put(foundSwitchName, switchGroup);

									}else{

										switchGroup = (LxAbstractGroup)(imageHashMap.get(foundSwitchName));

										_graph.add(switchGroup);
									}

									// Physical port numbers are shifted by one to index the
									// partner group's components: physical port 3 selects
									// component 4.
									int switchPortIndex = foundPortNum + 1 ;
									LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

									LxLink e_portLink = null;

									// An existing link under this port's WWPN is reused; otherwise
									// a new one on both layers is stored under it.
									if(linkHashMap.get(switchWWPN) == null){

										e_portLink = new LxLink(h1, h2);

										layers.setLayer(0, true);
										layers.setLayer(1, true);
										e_portLink.setLayers(layers);

										_graph.add(e_portLink);

										linkHashMap.put(switchWWPN, e_portLink);

									}else{

										e_portLink = (LxLink)(linkHashMap.get(switchWWPN));

									}

									System.out.println("putting prevPortComb: swWWPN: "+ switchWWPN+"atE_prt: "+attachedE_portName);

									// The partner's port name becomes the baseline that both
									// update passes compare against for E_ports.
									previousPortCombinationHashMap.put(switchWWPN, attachedE_portName);

								}//end of if

							}//end of switchPortKind

						}//end of for(pd)
					}
				}//end of for(ie)
			}
		}//end of for(list)

        // Only built when some local HBA was collected. Non-link members count as adapters and the
        // link count is only printed: two local adapters with one link each give adapterCount 2.
        if(adapterBackgroundRectGroup.getComponentCount() > 0){
            System.out.println("adapterBackgroundRectGroup component count is: "+adapterBackgroundRectGroup.getComponentCount());

            LxComponent[] bgComponents = adapterBackgroundRectGroup.getComponents();

            int adapterCount = 0;
            int linkCount = 0;

            for(int i=0; i< bgComponents.length; i++){
                if(!(bgComponents[i] instanceof LxLink)){

                            adapterCount ++;

                }else if(bgComponents[i] instanceof LxLink){

                        linkCount ++;

                }
            }

        System.out.println("adapterCount is: "+adapterCount);
        System.out.println("linkCount is: "+linkCount);

        // The background gets the adapter count, the graph, views, layers and adapterHashMap; it
        // is added to the graph, joined to the group and lowered inside it so it sits behind the
        // adapters.
        LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(localHBABackgroundLocX, localHBABackgroundLocY, adapterCount,_graph, _view,_viewSub, _viewInner, layers, adapterHashMap);

        adapterHashMap.put(adapterBackgroundRectName,adapterBackgroundRect);

        _graph.add(adapterBackgroundRect);

        adapterBackgroundRectGroup.add((LxComponent) adapterBackgroundRect);

        adapterBackgroundRectGroup.lower(adapterBackgroundRect);

        // The whole local block is then shown on layer 1 only.
        adapterBackgroundRectGroup.setLayer(0, false);
        adapterBackgroundRectGroup.setLayer(1, true);

        // A no-link variant is built from the finished group and tracked in adapterHashMap so that
        // updateTopology can remove it later.
        noLinkAdapterBackground = new AdapterNoLinkBackgroundLxGroup(adapterBackgroundRectGroup);

        _graph.add(noLinkAdapterBackground);

        adapterHashMap.put(adapterBackgroundNoLinkRectName,noLinkAdapterBackground);

        }

        // Seeds the current combinations with the baseline, so an update that sees no change
        // leaves the two maps equal.
        currentPortCombinationHashMap.putAll(previousPortCombinationHashMap);

        // The next update's DELETE pass walks this copy.
        previousMasterListArray = (CT_INTERCONNECT_ELEMENT_LIST[])(masterListArray.clone());

        // The panel is validated, the view is drawn straight away through update on its own
        // Graphics, and then the panel is validated again.
        validate();

        Graphics2D graphics = (Graphics2D)_view.getGraphics();

        _view.update(graphics);

        validate();

	}//draw

    /**
     * Brings the picture in line with the current masterListArray. The ADD pass walks the current
     * lists and marks new or changed attachments; the DELETE pass walks previousMasterListArray
     * and marks what is gone. Both read previousPortCombinationHashMap as the last state and
     * currentPortCombinationHashMap as the new one, and only at the end are the generations
     * rotated.
     */
    public void updateTopology(){

        Trace.warn( "updateTopology() is called.");

		// Placement restarts at (300, 300) on every update, so a switch created now lands where
		// the first switch of drawTopology did.
		double locX = 300.0;
		double locY = 300.0;

		CT_INTERCONNECT_ELEMENT ie = null;
		CT_PORT_DESCRIPTOR pd = null;
		CT_ATTACHED_PORT_DESCRIPTOR apd = null;

		boolean deviceAdded = false;
		// Set only when the ADD pass creates a new local HBA; only then is the background rebuilt
		// after the pass.
		boolean isLocalHBAAdded = false;

		for(int i=0; i < masterListArray.length; i++){

			CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[i];

			if( list != null){
				ie = list.Elements;

				System.out.println("**************** i is: "+i);
				System.out.println("**************** masterListArray.length (ADD)"+masterListArray.length);

				System.out.println("updateTopology() ADD");

				//loop for element (Fabric)
				for(; ie != null; ie = ie.next){

					boolean isStrayHBA = false;

					// Same stray test as in drawTopology: at least one port, and every port of
					// iPortType 5.
					if(ie.iType == 99){
						pd = ie.Ports;
						for(; pd != null; pd = pd.next){
							if(pd.iPortType != 5){
								isStrayHBA = false;
								break;
							}else{
								isStrayHBA = true;
							}
						}
					}
					if(isStrayHBA){
						System.out.println("***************** updateStrayHBA() is called.");
						updateStrayHBA(i, adapterLocX, adapterLocY, ie);
					}else if(ie != null && ie.iType == 99
							&& isStrayHBA == false){

						// Non-stray HBA elements are skipped in updates, and their images stay as
						// drawTopology left them.
						System.out.println("***************** updateHBALocal() is called.  (disabled)");

					}else if(ie != null && ie.Name.length > 0){

						springLayout = new LxSpringLayout(new Rectangle2D.Double(300.0,300.0,400.0,400.0));

						int numPort = ie.NumberPorts;

						LxAbstractGroup node = null;

						String elementName = new String(LaunchTreeControl.getWWNString(ie.Name));

						System.out.println("*********************elementName is: "+elementName);

						// A new switch is created as in drawTopology, but an existing one is not
						// re-added to the graph here. Either way it is recorded in
						// currentImageHashMap so the DELETE pass finds it.
						if(imageHashMap.get(elementName) == null){

							node = new SwitchLxGroup(locX, locY, new Switch(numPort, elementName, ie.iBeaconControlFlags));
							_graph.add(node);
							layers.setLayer(0, true);
							layers.setLayer(1, true);
							node.setLayers(layers);

							(imageHashMap).put(elementName, node);

						}else{
							node = (LxAbstractGroup)(imageHashMap.get(elementName));
						}

						(currentImageHashMap).put(elementName, node);

						//  set information for each port
						locY = locY + 100.0;

						pd = ie.Ports;

						int portPosition = 1;

						for(; pd != null; pd = pd.next, portPosition++){

							int switchPortKind = pd.iPortType;

							String switchWWPN = new String(LaunchTreeControl.getWWNString(pd.acPortName));

							System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
							System.out.println("update [switchWWPN is: ] "+switchWWPN);
							System.out.println("its type is: "+switchPortKind);
							System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

							// In the ADD pass an FL_port attachment that is not iType 99 is
							// handled as a device loop, and an iType 99 one as an adapter.
							if(switchPortKind == 0xFF82){ //FL_port

								LxComponent[] currentSwitchPorts = node.getComponents();
								LxHandle h1 = currentSwitchPorts[portPosition ].getHandle(0);

								apd = pd.AttachedPorts;
								String firstPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));

								String vendorName = new String(apd.Vendor).trim();

								// vendorName cannot be null after trim, so the iType test alone
								// decides this branch.
								if(vendorName != null && apd.iType != 99){

									int deviceNumber = 0;

									//have to count #of devices on this FC-AL loop

									while(apd != null){
										++deviceNumber;
										apd = apd.next;
									}

									LxAbstractGroup deviceLoopGroup = null;

									Color statusColor = Color.green;

									//*** getting previous combination from previousPortCombination Map ***
									String prevSecondEndPort=null;

									// The baseline partner decides the color: none, or the same
									// name, keeps green, while a different name turns a new link
									// red.
									prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

									// A loop missing from imageHashMap is new, so its switch port
									// turns green and a new link is drawn. Example: the baseline
									// says this port led to node A and it now leads to a new loop
									// B, so the link is red.
									if(imageHashMap.get(firstPortName) == null){

										deviceLoopGroup = new DeviceLoopLxGroup(locX+200, locY+30, deviceNumber, vendorName);
										_graph.add(deviceLoopGroup);

										layers.setLayer(0, true);
										layers.setLayer(1, true);
										deviceLoopGroup.setLayers(layers);

										if (prevSecondEndPort != null && prevSecondEndPort.equals(firstPortName) == false){
											statusColor = Color.red;
										}

										((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.green);

										int deviceComponentCount = deviceLoopGroup.getComponentCount();

										LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

										//for connection to DEVICE GROUP

										LxLink deviceLink = new LxLink(h1, h2);

										deviceLink.setLineColor(statusColor);

										deviceLink.setLayer(0, true);
										deviceLink.setLayer(1, true);

										_graph.add(deviceLink);

										currentPortCombinationHashMap.put(switchWWPN, firstPortName);
										linkHashMap.put(switchWWPN, deviceLink);

									}else {
										deviceLoopGroup = (LxAbstractGroup)(imageHashMap.get(firstPortName));
										System.out.println("ADD: deviceLoopGroup exists in imageHash");

										// A loop that the DELETE pass had marked stray is back:
										// the port turns green, the tracked link or a new one
										// turns green and stops blinking, and the loop leaves
										// strayImageHashMap.
										if( strayImageHashMap.get(firstPortName) != null){

											System.out.println("ADD: deviceLoopGroup exists in strayImageHashMap.");

											((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(statusColor);

											int deviceComponentCount = deviceLoopGroup.getComponentCount();

											LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

											//for connection to DEVICE GROUP

											LxLink deviceLink = null;

											if(linkHashMap.get(switchWWPN) == null){

												deviceLink = new LxLink(h1, h2);
												deviceLink.setLineColor(statusColor);

												deviceLink.setLayer(0, true);
												deviceLink.setLayer(1, true);

												_graph.add(deviceLink);

											}else{

												deviceLink = (LxLink)(linkHashMap.get(switchWWPN));
												deviceLink.setLineColor(statusColor);
												if(deviceLink.isBlinkingEnabled() == true) deviceLink.setBlinkingEnabled(false);

											}

											strayImageHashMap.remove(firstPortName);
											linkHashMap.put(switchWWPN, deviceLink);

											deviceAdded = true;

										}else if(prevSecondEndPort != null &&
												prevSecondEndPort.equals(firstPortName)){

											//green colored line to black colored line

											System.out.println("FL port:ADD:device: Green to black color link change.");

											System.out.println("FL port:ADD:device: prevSecondEndPort is: "+prevSecondEndPort);

											// Same partner as the baseline on an existing loop:
											// the link drawn green in an earlier update turns
											// black and the port orange. The link is read from
											// linkHashMap and not created here.
											statusColor = Color.black;

											((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.orange);

											int deviceComponentCount = deviceLoopGroup.getComponentCount();

											LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

											LxLink deviceLink = (LxLink)(linkHashMap.get(switchWWPN));

											deviceLink.setLineColor(statusColor);
											deviceLink.setLayer(0, true);
											deviceLink.setLayer(1, true);

										}

									}//end of else (imageHashMapDeviceLoop exists)

									// Whichever branch ran, the loop is recorded as present in
									// this update under its first node name.
									imageHashMap.put(firstPortName, deviceLoopGroup);

									currentPortCombinationHashMap.put(switchWWPN, firstPortName);

									(currentImageHashMap).put(firstPortName, deviceLoopGroup);
									System.out.println("ADD: firstPortName is "+firstPortName);
									System.out.println("ADD: put to currentImageHashMap");

									if(deviceLoopGroup != null){
										System.out.println("ADD: deviceLoopGroup not null.");
									}

								}else if(apd.iType == 99){ //adapter and host

									// An HBA on an FL_port. A new adapter is drawn in the
									// adapterLocX row with a link that is green, or red when the
									// baseline names a different partner.
									CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;

									String attachedPortName = new String(LaunchTreeControl.getWWNString(attachedPort.acNodeName));

									currentSwitchPorts = node.getComponents();
									LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);

									LxAbstractGroup adapterGroup = null;

									if(adapterHashMap.get(attachedPortName) == null){

										adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(attachedPortName, attachedPort.iBeaconControlFlags));

										System.out.println("***************************************");
										System.out.println("drawAdapter is called in FL_port (99)");
										System.out.println("attachedPortName is: "+attachedPortName);
										System.out.println("***************************************");

										_graph.add(adapterGroup);

										(currentImageHashMap).put(attachedPortName, adapterGroup);

										String prevSecondEndPort=null;

										prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

										Color statusColor = Color.green;

										if (prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName) == false){
											statusColor = Color.red;
										}

										int compIndex = _graph.getComponentIndex(adapterGroup);

										adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

										LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
										((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

										LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);

										switchPortAndHBAPortLink.setLineColor(statusColor);

										_graph.add(switchPortAndHBAPortLink);

										// adapterLocX advances only after the link is drawn, so
										// the next new adapter sits 180 further right.
										adapterLocX = adapterLocX + 180.0;

									}else{
										adapterGroup = (LxAbstractGroup)(adapterHashMap.get(attachedPortName));
									}

									String prevSecondEndPort=null;

									prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

									Color statusColor = Color.green;

									// With the same baseline partner, the adapter port's current
									// paint shows how far it has got: green (new last time) turns
									// orange with a new black link; blue (gone last time) turns
									// white with a new white link.
									if(prevSecondEndPort != null){

										if (prevSecondEndPort != null
												&& prevSecondEndPort.equals(attachedPortName)){

											System.out.println("names are same (ADD) FL_port!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

											int compIndex = _graph.getComponentIndex(adapterGroup);

											adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

											LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);

											if( adapterPort.getPaint().equals(Color.green)){

												LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.orange);
												((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

												statusColor = Color.black;

												LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
												adapterAndSwitchLink.setLineColor(statusColor);

												_graph.add(adapterAndSwitchLink);

											}

											if( adapterPort.getPaint() == Color.blue){

												LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.white);
												((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.white);

												statusColor = Color.white;

												LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
												adapterAndSwitchLink.setLineColor(statusColor);

												_graph.add(adapterAndSwitchLink);

											}
										}else{

											statusColor = Color.red;

										}

									}

									// The current attachment is recorded whatever the colors were.
									currentPortCombinationHashMap.put(switchWWPN, attachedPortName);

								}//end of if apd iType == 99

							}else if(switchPortKind == 0xFF81){ //F_port

								boolean isAdded = false;

								boolean isLocalHBA = false;

								System.out.println(" *********************** updateTopology (ADD): F_port case");

								apd = pd.AttachedPorts;

								if(apd != null){

									String attachedPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));

									// For an HBA the adapter may be new to both adapterHashMap and
									// currentImageHashMap, stray and attached again, already seen
									// in this update, or drawn earlier, and each case picks the
									// group differently.
									if(apd.iType == 99){

										String attachedHBASerialNum = new String(apd.Serial).trim();

										System.out.println("%%% attached port name is : "+attachedPortName);
										System.out.println("%%% switchWWPN is: "+switchWWPN);

										LxComponent[] currentSwitchPorts = node.getComponents();
										LxHandle switchPortHandle = currentSwitchPorts[portPosition ].getHandle(0);

										LxAbstractGroup adapterGroup = null;
										LxAbstractGroup hostGroup = null;
										boolean isDisconnectedHBA = false;

										// Both maps are checked so that an adapter created earlier
										// in this update, for example through another port, is not
										// built twice.
										if( adapterHashMap.get(attachedPortName) == null &&
												currentImageHashMap.get(attachedPortName) == null){

											// With a serial the adapter is local: it goes in the
											// localAdapterLocX row on layer 1 only and into the
											// background group, and isLocalHBAAdded makes the
											// background be rebuilt after the pass.
											if(!attachedHBASerialNum.equals("")){
												adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, new Adapter(attachedPortName,apd.iBeaconControlFlags));
												localAdapterLocX = localAdapterLocX + 180.0f;
												isLocalHBA = true;
											}//end of if
											else{
												adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(attachedPortName,apd.iBeaconControlFlags));
												adapterLocX = adapterLocX + 180.0f;
											}//end of else

											if(attachedHBASerialNum.equals("")){
												layers.setLayer(0, true);
												layers.setLayer(1, true);
												adapterGroup.setLayers(layers);
											}else{
												layers.setLayer(0, false);
												layers.setLayer(1, true);
												adapterGroup.setLayers(layers);
											}

											System.out.println("F port:ADD:HBA:New adapterGroup is created.");

											_graph.add(adapterGroup);

											if(isLocalHBA){

												adapterBackgroundRectGroup.add((LxComponent) adapterGroup);

												isLocalHBAAdded = true;
											}

											int compIndex = _graph.getComponentIndex(adapterGroup);

											adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

											// A new local adapter also makes sure a host image
											// exists; a host created here is kept in hostGroup and
											// recorded in currentImageHashMap at the end of this
											// case.
											if(	!attachedHBASerialNum.equals("")){

												if(adapterHashMap.get(hostName) == null &&
														currentImageHashMap.get(hostName) == null){

													hostGroup = new HostLxGroup(hostLocX, hostLocY, new Host(hostName));

													layers.setLayer(0, true);
													layers.setLayer(1, false);
													hostGroup.setLayers(layers);

													_graph.add(hostGroup);
												}//end of if

											}

										}else{

											System.out.println("F port:ADD:HBA:ELSE part - adapterGroupImage exists.");
											System.out.println("                           attachedPortName(WWNN) is: "+attachedPortName);

											// An adapter in strayImageHashMap had lost its
											// attachment. It is taken from there, flagged so the
											// baseline comparison below is skipped, and queued for
											// removal from the stray map after the DELETE pass.
											if( strayImageHashMap.get(attachedPortName) != null){

												System.out.println("F port:ADD:HBA: adapterGroupImage exists in strayImageHashMap.");

												adapterGroup = (LxAbstractGroup)(strayImageHashMap.get(attachedPortName));

												isDisconnectedHBA = true;

												strayAdapterAttachedPortList.add(attachedPortName);

											}else if(currentImageHashMap.get(attachedPortName) != null){

												adapterGroup = (LxAbstractGroup)(currentImageHashMap.get(attachedPortName));
											}else{
												adapterGroup = (LxAbstractGroup)(adapterHashMap.get(attachedPortName));
											}

											// For a local HBA the existing host image is looked
											// up, adapterHashMap first, so host links can be
											// recolored below.
											if( !attachedHBASerialNum.equals("")){

												if( adapterHashMap.get(hostName) != null ||
														currentImageHashMap.get(hostName) != null){

													if( adapterHashMap.get(hostName) != null){

														hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));

													}else if(currentImageHashMap.get(hostName) != null){

														hostGroup = (LxAbstractGroup)(currentImageHashMap.get(hostName));

													}

												}//end of if(hostImage exists)

											} //end of if(HBA serial is not "")

										}//end of else (adapterGroupImage exists)

										String prevSecondEndPort=null;

										prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

										Color statusColor = Color.green;

										// With a baseline partner and an adapter that was not
										// stray, two checks follow: same partner and a green
										// adapter port settles to black and orange, and a
										// different partner redraws the link in green.
										if(prevSecondEndPort != null && isDisconnectedHBA == false){

											if (prevSecondEndPort != null
													&& prevSecondEndPort.equals(attachedPortName)){

												System.out.println("F port:ADD:HBA:Port combination is same.");

												LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);

												LxLink oldAdapterAndSwitchLink = (LxLink)(linkHashMap.get(switchWWPN));

												// A green adapter port means the link was drawn new
												// in an earlier update, so with the partner
												// unchanged it turns black and both ports orange.
												// The host link under the WWPN plus hostImagePortKey
												// is recolored the same way, or created on layer 0
												// only.
												if( adapterPort.getPaint().equals(Color.green) &&
														isAdded == false &&
														strayImageHashMap.get(attachedPortName) == null){

													//if combination is not changed but color of hba is green (drawn)
													//make the HBAlink black

													System.out.println("F port:ADD:HBA: Green to black link case.");

													LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

													((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.orange);
													((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

													statusColor = Color.black;

													if(oldAdapterAndSwitchLink != null){

														System.out.println("F port:ADD:HBA: Existing link (HBA-switch) not null.");

														oldAdapterAndSwitchLink.setLineColor(statusColor);

													}else{

														System.out.println("F port:ADD:HBA: Creates new (black colored)link (HBA-switch).");

														LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);

														adapterAndSwitchLink.setLineColor(statusColor);

														adapterAndSwitchLink.setLayer(0, false);
														adapterAndSwitchLink.setLayer(1, true);

														_graph.add(adapterAndSwitchLink);

														linkHashMap.put(switchWWPN, adapterAndSwitchLink);

													}//end of if(adapter-switch link exists)

													if(hostGroup != null){

														LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

														LxLink hostAndSwitchLink = (LxLink)(linkHashMap.get(switchWWPN + hostImagePortKey));

														if(hostAndSwitchLink != null){
															System.out.println("F port:ADD:HBA: hostAndSwitchLink color is: "+hostAndSwitchLink.getLineColor());
															hostAndSwitchLink.setLineColor(statusColor);
														}else{
															hostAndSwitchLink = new LxLink(hostHandle, switchPortHandle);
															hostAndSwitchLink.setLineColor(statusColor);

															hostAndSwitchLink.setLayer(0, true);
															hostAndSwitchLink.setLayer(1, false);

															_graph.add(hostAndSwitchLink);

															linkHashMap.put(switchWWPN + hostImagePortKey, hostAndSwitchLink);

														}//end of if(existing host link is null)

													}//end of if(hostImage exists)

												}

											}

											// A partner other than the baseline: the old tracked
											// link leaves the graph, both ports turn green and a
											// new green link takes its key, with layer 0 copied
											// from the adapter so a local HBA's link stays off the
											// host layer.
											if(!prevSecondEndPort.equals(attachedPortName)){

												LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.green);
												((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.green);

												LxLink oldSwitchLink = (LxLink)(linkHashMap.get(switchWWPN));
												if(oldSwitchLink != null){
													_graph.remove(oldSwitchLink);
												}

												LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
												adapterAndSwitchLink.setLineColor(statusColor);
												adapterAndSwitchLink.setLayer(0, adapterGroup.getLayer(0));
												adapterAndSwitchLink.setLayer(1, true);

												_graph.add(adapterAndSwitchLink);

												if(isLocalHBA){
													adapterBackgroundRectGroup.add(adapterAndSwitchLink);
												}

												linkHashMap.put(switchWWPN, adapterAndSwitchLink);
											}

										}else{ //no previous combination or disconnected HBA

											// No baseline partner, or an adapter back from stray:
											// both ports take statusColor, green here. The tracked
											// link, if any, is made visible, stops blinking and
											// turns green; otherwise a new link copies the
											// adapter's layer 0, and a local HBA's new link joins
											// the background group.
											if(prevSecondEndPort == null){
												System.out.println("************** prevSecondEndPort is null.");
											}

											if(isDisconnectedHBA){
												System.out.println("************** isDisconnectedHBA is true.");
											}

											LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

											((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(statusColor);
											((LxRectangle)(adapterGroup.getComponent(1))).setPaint(statusColor);

											LxLink switchPortAndHBAPortLink = null;

											switchPortAndHBAPortLink = (LxLink)(linkHashMap.get(switchWWPN));

											if(switchPortAndHBAPortLink == null ){

												switchPortAndHBAPortLink = new LxLink(adapterHandle, switchPortHandle);
												switchPortAndHBAPortLink.setLineColor(statusColor);

												if(adapterGroup.getLayer(0)){
													switchPortAndHBAPortLink.setLayer(0, true);
													System.out.println("F port:ADD:HBA: HBA-link: on host layer.");
												}else{
													switchPortAndHBAPortLink.setLayer(0, false);
													System.out.println("F port:ADD:HBA: HBA-link: NOT on host layer. (non-local)");
												}

												switchPortAndHBAPortLink.setLayer(1, true);

												_graph.add(switchPortAndHBAPortLink);

												if(isLocalHBA){
													adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);
												}

												linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);

												isAdded = true;

											}else{

												if(switchPortAndHBAPortLink.isBlinkingEnabled() == true){
													switchPortAndHBAPortLink.setBlinkingEnabled(false);
												}
												if(switchPortAndHBAPortLink.isVisible() == false){
													switchPortAndHBAPortLink.setVisible(true);
												}
												switchPortAndHBAPortLink.setLineColor(statusColor);

											}//end of if(link exists)

											// The host link follows the same reuse-or-create rule
											// under the WWPN plus hostImagePortKey, and a new one
											// is placed on layer 0 only.
											if(hostGroup != null){

												System.out.println("F port:ADD:HBA: host");
												LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

												LxLink switchPortAndHostLink = null;

												switchPortAndHostLink = (LxLink)(linkHashMap.get(switchWWPN + hostImagePortKey));

												if(switchPortAndHostLink == null){

													System.out.println("F port:ADD:HBA: host link is null.");

													switchPortAndHostLink = new LxLink(hostHandle, switchPortHandle);

													switchPortAndHostLink.setLineColor(statusColor);

													switchPortAndHostLink.setLayer(0, true);
													switchPortAndHostLink.setLayer(1, false);

													_graph.add(switchPortAndHostLink);
													currentPortCombinationHashMap.put(switchWWPN, hostImagePortName);

													linkHashMap.put(switchWWPN + hostImagePortKey, switchPortAndHostLink);

												}else{

													System.out.println("F port:ADD:HBA: host link is NOT null.");

													if(switchPortAndHostLink.isBlinkingEnabled() == true){
														switchPortAndHostLink.setBlinkingEnabled(false);
													}
													if( switchPortAndHostLink.isVisible() == false){
														switchPortAndHostLink.setVisible(true);
													}
													switchPortAndHostLink.setLineColor(statusColor);

												}//end of if(host link exists)

											}//end of if(hostGroup exists)

										}//end of else (no previous port combination)

										//key: switch WWPN, value: attached HBA WWNN
										currentPortCombinationHashMap.put(switchWWPN, attachedPortName);

										//add adapter group to current list, include stray adapterGroup
										(currentImageHashMap).put(attachedPortName, adapterGroup);
										// The host is marked present as well, so the DELETE pass
										// and later updates find it in currentImageHashMap.
										if(hostGroup != null) (currentImageHashMap).put(hostName, hostGroup);

										System.out.println("F port:ADD:HBA: End of HBA case.");


									}else{

										//here, Device case of F_port case.
										System.out.println("F port:ADD:device: Device case.");

										// A device on an F_port, keyed by its attached node name.
										// The color rules are those of the FL_port loop case, but
										// the link ends at handle 8 of component 0 of a single
										// device image.
										LxComponent[] currentSwitchPorts = node.getComponents();
										LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

										System.out.println("F port:ADD:device: Current switch port position is: "+portPosition);

										CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;
										String devicePortName = new String(LaunchTreeControl.getWWNString(attachedPortList.acNodeName));

										String vendorName = new String(attachedPortList.Vendor).trim();

										if(vendorName != null){

											LxAbstractGroup deviceGroup = null;

											Color statusColor = Color.green;

											String prevSecondEndPort=null;

											prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

											if(imageHashMap.get(devicePortName) == null){

												deviceGroup = new DeviceLxGroup(locX - 250.0, locY+30.0, new Device(vendorName));

												_graph.add(deviceGroup);

												layers.setLayer(0, true);
												layers.setLayer(1, true);
												deviceGroup.setLayers(layers);

												// A different baseline partner makes the new
												// device's link red; no baseline or the same name
												// keeps it green.
												if ( prevSecondEndPort != null && prevSecondEndPort.equals(devicePortName) == false ){
													statusColor = Color.red;
												}

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.green);

												LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);

												LxLink deviceLink = new LxLink(h1, h2);
												deviceLink.setLineColor(statusColor);
												deviceLink.setLayer(0, true);
												deviceLink.setLayer(1, true);

												_graph.add(deviceLink);

												currentPortCombinationHashMap.put(switchWWPN, devicePortName);
												linkHashMap.put(switchWWPN, deviceLink);

											}else {

												deviceGroup = (LxAbstractGroup)(imageHashMap.get(devicePortName));

												System.out.println("F port:ADD:device: DeviceLxGroup exists in imageHash.");

												// A device back from stray is relinked in green,
												// shown again if it was hidden, and dropped from
												// strayImageHashMap.
												if( strayImageHashMap.get(devicePortName) != null){

													System.out.println("F port:ADD:device: DeviceLxGroup exists in strayImageHashMap.");

													((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(statusColor);

													LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);

													//for connection to DEVICE GROUP

													LxLink deviceLink = null;

													if(linkHashMap.get(switchWWPN) == null){

														deviceLink = new LxLink(h1, h2);
														deviceLink.setLineColor(statusColor);

														deviceLink.setLayer(0, true);
														deviceLink.setLayer(1, true);

														_graph.add(deviceLink);

													}else{
														deviceLink = (LxLink)(linkHashMap.get(switchWWPN));

														deviceLink.setLineColor(statusColor);
														if(deviceLink.isBlinkingEnabled() == true) deviceLink.setBlinkingEnabled(false);
														if(deviceLink.isVisible() == false) deviceLink.setVisible(true);
													}

													strayImageHashMap.remove(devicePortName);
													linkHashMap.put(switchWWPN, deviceLink);

													deviceAdded = true;

												}else if(prevSecondEndPort != null && prevSecondEndPort.equals(devicePortName)){

													//green colored line to black colored line

													System.out.println("F port:ADD:device: Green colored to black colored link case.");

													// Same partner as the baseline: the earlier green
													// link turns black and the switch port orange.
													statusColor = Color.black;

													((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.orange);

													LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);

													LxLink deviceLink = (LxLink)(linkHashMap.get(switchWWPN));

													deviceLink.setLineColor(statusColor);
													deviceLink.setLayer(0, true);
													deviceLink.setLayer(1, true);

												}//end of if-else

											}//end of else device image exists in image

											// The device is recorded as present whichever branch
											// ran.
											imageHashMap.put(devicePortName, deviceGroup);

											currentPortCombinationHashMap.put(switchWWPN, devicePortName);

											(currentImageHashMap).put(devicePortName, deviceGroup);

											System.out.println("F port:ADD:device: devicePortName is "+devicePortName);
											System.out.println("F port:ADD:device: Put deviceGroup to currentImageHashMap.");

											if(deviceGroup != null){
												System.out.println("F port:ADD:device: deviceLxGroup not null.");
											}

										}//end of vendorName != null

									}//end of else device case

								}//end of if(apd != null)

							}else if(switchPortKind == 0xFF84){ //E_port

								// to update the link between 2 switches

								LxComponent[] currentSwitchPorts = node.getComponents();

								// An E_port in the ADD pass. The partner is found as in
								// drawTopology, and a partner switch not yet drawn is created and
								// marked present in currentImageHashMap.
								LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

								//to seek the pair E_port.
								CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;

								if(apdOfThisPort != null){

									String attachedE_portName = new String(LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName));

									Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);

									String foundSwitchName = (String)switchWithFoundE_portName[0];
									int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();

									//if not found in image map, create LxGroup

									LxAbstractGroup switchGroup = null;

									if(imageHashMap.get(foundSwitchName) == null){

										switchGroup = new SwitchLxGroup(locX, locY, new Switch(numPort, foundSwitchName,ie.iBeaconControlFlags));

										_graph.add(switchGroup);

										layers.setLayer(0, true);
										layers.setLayer(1, true);
										switchGroup.setLayers(layers);

										springLayout.add(switchGroup);
										(imageHashMap).put(foundSwitchName, switchGroup);
										(currentImageHashMap).put(foundSwitchName, switchGroup);

									}else{

										switchGroup = (LxAbstractGroup)(imageHashMap.get(foundSwitchName));

									}

									String prevSecondEndPort=null;

									prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

									Color statusColor = Color.green;

									int switchPortIndex = foundPortNum + 1 ;

									// No baseline partner: both ports turn green, and any tracked
									// link is replaced by a new green one, so an older link keeps
									// neither its color nor its blinking.
									if ( prevSecondEndPort == null ){

										LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

										((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.green);
										((LxRectangle)(switchGroup.getComponent(switchPortIndex))).setPaint(Color.green);

										LxLink e_portLink = null;

										if(linkHashMap.get(switchWWPN) == null){

											System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null.");
											e_portLink = new LxLink(h1, h2);
											e_portLink.setLineColor(statusColor);
											e_portLink.setLayer(0, true);
											e_portLink.setLayer(1, true);

											_graph.add(e_portLink);

											linkHashMap.put(switchWWPN, e_portLink);

										}else{

											System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null.");
											e_portLink = (LxLink)(linkHashMap.get(switchWWPN));
											if(e_portLink.isBlinkingEnabled() == true){
												e_portLink.setBlinkingEnabled(false);
											}
											if(e_portLink.isVisible() == false){
												e_portLink.setVisible(true);
											}

											//replace the old link with a new one
											_graph.remove(e_portLink);
											linkHashMap.remove(switchWWPN);

											e_portLink = new LxLink(h1, h2);
											e_portLink.setLineColor(statusColor);
											e_portLink.setLayer(0, true);
											e_portLink.setLayer(1, true);

											_graph.add(e_portLink);

											linkHashMap.put(switchWWPN, e_portLink);
										}

									}else if(prevSecondEndPort != null &&
											prevSecondEndPort.equals(attachedE_portName)){

										System.out.println("E_port: ADD: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!!");

										LxRectangle foundSwitchPort = (LxRectangle)(switchGroup.getComponent(switchPortIndex));

										// Same partner, with a partner port still green (new last
										// time) or blue (gone last time): the partner port turns
										// orange and the link black, a new one being made if none
										// is tracked.
										if( foundSwitchPort.getPaint().equals(Color.green) || foundSwitchPort.getPaint().equals(Color.blue) ){

											LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

											((LxRectangle)(switchGroup.getComponent(switchPortIndex))).setPaint(Color.orange);

											statusColor = Color.black;

											LxLink e_portLink = null;

											//seek existing link

											if(linkHashMap.get(switchWWPN) == null){

												System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null -- new LxLink(black line)");

												e_portLink = new LxLink(h1, h2);
												e_portLink.setLineColor(statusColor);
												e_portLink.setLayer(0, true);
												e_portLink.setLayer(1, true);

												_graph.add(e_portLink);

												linkHashMap.put(switchWWPN, e_portLink);

											}else{

												System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null -- setLineColor(black line)");

												e_portLink = (LxLink)(linkHashMap.get(switchWWPN));
												e_portLink.setLineColor(statusColor);

											}

										}

									}

									// The partner name is recorded even when neither branch above
									// changed anything.
									currentPortCombinationHashMap.put(switchWWPN, attachedE_portName);

									System.out.println("ppppppppppppppppppppppppp");
									System.out.println("E port:ADD: switchWWPN: "+switchWWPN);
									System.out.println("E port:ADD: attachedE_portName"+attachedE_portName);
									System.out.println("ppppppppppppppppppppppppp");

								}//end of if

							}else if(switchPortKind == 0){ //UNKNOWN_port

								// A port now reported with kind 0 loses its current combination,
								// which is what lets the DELETE pass see its earlier attachment as
								// gone.
								if(currentPortCombinationHashMap.get(switchWWPN) != null){

									System.out.println("updateTopology(): ADD: UNKNOWN: currentPortCombinationHashMap.get(switchWWPN) is: "+currentPortCombinationHashMap.get(switchWWPN));

									currentPortCombinationHashMap.remove(switchWWPN);

								}

							}//end of UNKNOWN_port

						}//end of for(pd)
					}
				}//end of for(ie)
				System.out.println("**************************** end of ADD");
			}
		}//end of for(list)

		// The background is rebuilt only when this update created a new local HBA.
		if(adapterBackgroundRectGroup.getComponentCount() > 0 &&
		        isLocalHBAAdded == true){

            System.out.println("adapterBackgroundRectGroup comp count is (ADD): "+adapterBackgroundRectGroup.getComponentCount());

            LxComponent[] bgComponents = adapterBackgroundRectGroup.getComponents();

            int adapterCount = 0;
            int linkCount = 0;

            for(int i=0; i< bgComponents.length; i++){
                if(!(bgComponents[i] instanceof LxLink)){
                    adapterCount ++;
                }else if(bgComponents[i] instanceof LxLink){
                    linkCount ++;
                }
            }

        System.out.println("adapterCount is (ADD): "+adapterCount);
        System.out.println("linkCount is (ADD): "+linkCount);

       	// When no background exists yet, one is built as in drawTopology. Otherwise the old
       	// background leaves the group and the map, a new one sized by the fresh count takes its
       	// place, and the old no-link wrapper is removed from the graph before its replacement is
       	// added.
       	if(adapterHashMap.get(adapterBackgroundRectName) == null){
            LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(localHBABackgroundLocX, localHBABackgroundLocY, adapterCount, _graph, _view,_viewSub, _viewInner, layers, adapterHashMap);
            adapterHashMap.put(adapterBackgroundRectName,adapterBackgroundRect);
            _graph.add(adapterBackgroundRect);
            adapterBackgroundRectGroup.add((LxComponent) adapterBackgroundRect);
            adapterBackgroundRectGroup.lower(adapterBackgroundRect);

            adapterBackgroundRectGroup.setLayer(0, false);
            adapterBackgroundRectGroup.setLayer(1, true);

            noLinkAdapterBackground = new AdapterNoLinkBackgroundLxGroup(adapterBackgroundRectGroup);
            _graph.add(noLinkAdapterBackground);

            adapterHashMap.put(adapterBackgroundNoLinkRectName,noLinkAdapterBackground);
       	}else{
       	    LxAbstractGroup oldAdapterBackgroundRect = (LxAbstractGroup)(adapterHashMap.get(adapterBackgroundRectName));
       	    adapterBackgroundRectGroup.remove(oldAdapterBackgroundRect);
       	    adapterHashMap.remove(adapterBackgroundRectName);

            LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(localHBABackgroundLocX, localHBABackgroundLocY, adapterCount, _graph, _view,_viewSub, _viewInner, layers, adapterHashMap);
            adapterHashMap.put(adapterBackgroundRectName,adapterBackgroundRect);
            _graph.add(adapterBackgroundRect);
            adapterBackgroundRectGroup.add((LxComponent) adapterBackgroundRect);
            adapterBackgroundRectGroup.lower(adapterBackgroundRect);
            noLinkAdapterBackground = new AdapterNoLinkBackgroundLxGroup(adapterBackgroundRectGroup);

            LxAbstractGroup oldNoLinkAdapterBackground = (LxAbstractGroup)(adapterHashMap.get(adapterBackgroundNoLinkRectName));

            _graph.remove(oldNoLinkAdapterBackground);
            adapterHashMap.remove(adapterBackgroundNoLinkRectName);

            _graph.add(noLinkAdapterBackground);
            adapterHashMap.put(adapterBackgroundNoLinkRectName,noLinkAdapterBackground);
       	}//end of else(adapter bkgd exists)

        }//end of if(adapterBkgdGroup >0)

		//       to delete objects ..

		System.out.println("--------------------------- updateTopology() : Beginning (DELETE).");

		// Start of the DELETE pass: placement restarts at (300, 300) and blue is the status color
		// for anything that has gone.
		locX = 300.0;
		locY = 300.0;

		pd = null;
		apd = null;

		for(int i=0; i < previousMasterListArray.length; i++){

			CT_INTERCONNECT_ELEMENT_LIST list = previousMasterListArray[i];

			if( list != null){

				ie = list.Elements;

				// A list whose first element is iType 99 is skipped as a whole.
				if(ie != null && ie.iType == 99){
					System.out.println("F port:DELETE:HBA: element.iType is 99 (previously disconnected HBA).");
					continue;
				}

				//loop for element (Fabric)

				for(; ie != null; ie = ie.next){

					springLayout = new LxSpringLayout(new Rectangle2D.Double(300.0,300.0,400.0,400.0));

					int numPort = ie.NumberPorts;

					LxAbstractGroup node = null;

					String elementName = new String(LaunchTreeControl.getWWNString(ie.Name));

					// The switch is looked for in currentImageHashMap, then in imageHashMap, and
					// created only if neither holds it.
					if(currentImageHashMap.get(elementName) == null &&
							imageHashMap.get(elementName) == null){

						node = new SwitchLxGroup(locX, locY, new Switch(numPort, elementName, ie.iBeaconControlFlags));

						System.out.println("DELETE: drawing switch (SwitchLxGroup).");

						_graph.add(node);
						layers.setLayer(0, true);
						layers.setLayer(1, true);
						node.setLayers(layers);

						(imageHashMap).put(elementName, node);
						(currentImageHashMap).put(elementName, node);

					}else if(currentImageHashMap.get(elementName) != null){

						node = (LxAbstractGroup)(currentImageHashMap.get(elementName));

					}else if(imageHashMap.get(elementName) != null){

						node = (LxAbstractGroup)(imageHashMap.get(elementName));

					}

					locY = locY + 100.0;

					pd = ie.Ports;

					int portPosition = 1;

					for(; pd != null; pd = pd.next, portPosition++){

						int switchPortKind = pd.iPortType;

						String switchWWPN = new String(LaunchTreeControl.getWWNString(pd.acPortName));

						System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
						System.out.println("DELETE: update [switchWWPN is: ] "+switchWWPN);
						System.out.println("DELETE: its type is: "+switchPortKind);
						System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

						// An FL_port in the previous lists, handled as a device loop keyed by its
						// first attached node name.
						if(switchPortKind == 0xFF82){ //FL_port

							System.out.println(" *****************************  FL_port call");

							LxComponent[] currentSwitchPorts = node.getComponents();

							LxHandle h1 = currentSwitchPorts[portPosition ].getHandle(0);

							apd = pd.AttachedPorts;

							String firstPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));

							String vendorName = new String(apd.Vendor).trim();

							if(vendorName != null){

								int deviceNumber = 0;
								//have to count #of devices on this FC-AL loop

								while(apd != null){
									++deviceNumber;
									apd = apd.next;
								}

								LxAbstractGroup deviceLoopGroup = null;

								if(currentImageHashMap.get(firstPortName) == null &&
										imageHashMap.get(firstPortName) == null){

									System.out.println("FL_port: DELETE: currentImageHashMap device loop img does not exist.");

									String prevSecondEndPort=null;

									prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

									Color statusColor = Color.blue;

									if (prevSecondEndPort != null && prevSecondEndPort.equals(firstPortName) == false){
										statusColor = Color.red;
									}

									if(imageHashMap.get(firstPortName) != null){
										deviceLoopGroup = (LxAbstractGroup)(imageHashMap.get(firstPortName));
									}
									//for connection to DEVICE GROUP

									int deviceComponentCount = deviceLoopGroup.getComponentCount();

									LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

									LxLink switchPortAndDeviceLoopPortLink = new LxLink(h1, h2);

									switchPortAndDeviceLoopPortLink.setLineColor(statusColor);

									_graph.add(switchPortAndDeviceLoopPortLink);

									switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);

									switchPortAndDeviceLoopPortLink.setLayer(0, true);
									switchPortAndDeviceLoopPortLink.setLayer(1, true);

									strayImageHashMap.put(firstPortName, deviceLoopGroup);

								}else {

									System.out.println("FL_port: DELETE: currentImageHashMap device loop img does exist.");

									// The loop image is taken from currentImageHashMap first, then
									// from imageHashMap.
									if(currentImageHashMap.get(firstPortName) != null){
										deviceLoopGroup = (LxAbstractGroup)(currentImageHashMap.get(firstPortName));
									}else if(imageHashMap.get(firstPortName) != null){
										deviceLoopGroup = (LxAbstractGroup)(imageHashMap.get(firstPortName));
									}

									String prevSecondEndPort=null;

									String currSecondEndPort=null;

									// Before the rotation, previousPortCombinationHashMap still
									// holds the last state and currentPortCombinationHashMap the
									// state after the ADD pass, so comparing the two shows what
									// changed at this port.
									prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
									currSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

									System.out.println("FL_port: DELETE: prevSecondEndPort is: "+prevSecondEndPort);
									System.out.println("FL_port: DELETE: currentPortCombinationHashMap.get(switchWWPN) is: "+currentPortCombinationHashMap.get(switchWWPN));

									// No baseline partner: the port turns blue, a white link and a
									// blinking blue link are drawn over the same two handles, and
									// the loop becomes stray.
									if(prevSecondEndPort == null){

										//refresh deviceGroup

										int compIndex = _graph.getComponentIndex(deviceLoopGroup);

										deviceLoopGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

										int deviceComponentCount = deviceLoopGroup.getComponentCount();

										LxHandle deviceHandle = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

										((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.blue);

										LxLink whiteLink = new LxLink(h1, deviceHandle);
										whiteLink.setLineColor(Color.white);
										_graph.add(whiteLink);

										LxLink switchPortAndDeviceLoopPortLink = new LxLink(h1, deviceHandle);
										switchPortAndDeviceLoopPortLink.setLineColor(Color.blue);

										_graph.add(switchPortAndDeviceLoopPortLink);
										switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);

										strayImageHashMap.put(firstPortName, deviceLoopGroup);

									}else if(prevSecondEndPort != null &&
											currentPortCombinationHashMap.get(switchWWPN) == null){

										//{previous port combination exists} && {current port combination does not exist}

										System.out.println("FL_port (target): DELETE: device_loop -> disconnected");

										// Every baseline entry was also in the current map once
										// the previous update ended, so a baseline partner with no
										// current one means the ADD pass's UNKNOWN_port branch
										// just removed it. The tracked link turns blue and blinks,
										// the port turns blue, and the loop becomes stray so the
										// ADD pass can bring it back.
										int deviceComponentCount = deviceLoopGroup.getComponentCount();

										LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

										((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.blue);

										LxLink switchPortAndDeviceLoopPortLink = (LxLink)(linkHashMap.get(switchWWPN));

										switchPortAndDeviceLoopPortLink.setLineColor(Color.blue);

										switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);

										strayImageHashMap.put(firstPortName, deviceLoopGroup);

									}else if(prevSecondEndPort != null &&
											currSecondEndPort != null &&
											currSecondEndPort.equals(prevSecondEndPort)){

										// Partner unchanged: the port is orange and the tracked
										// link black, the settled state.
										int deviceComponentCount = deviceLoopGroup.getComponentCount();

										LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

										((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.orange);

										LxLink switchPortAndDeviceLoopPortLink = (LxLink)(linkHashMap.get(switchWWPN));

										switchPortAndDeviceLoopPortLink.setLineColor(Color.black);

									}//end of prevSecondEndPort
								}//end of if

							}else if(apd.iType == 99){

								System.out.println("FL_port (99) DELETE case");

								//here, Adapter case of FL_port

								CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;

								String attachedPortName = new String(LaunchTreeControl.getWWNString(attachedPort.acNodeName));

								currentSwitchPorts = node.getComponents();
								LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);

								LxAbstractGroup adapterGroup = null;

								if(currentImageHashMap.get(attachedPortName) == null){

									adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(attachedPortName, attachedPort.iBeaconControlFlags));

									System.out.println("drawAdapter is called in FL_port (99) DELETE");
									System.out.println("currentImageHashMap is null: FL_port (99) DELETE");

									_graph.add(adapterGroup);

									String prevSecondEndPort=null;

									prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

									Color statusColor = Color.blue;

									if (prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName) == false){
										statusColor = Color.red;
									}

									int compIndex = _graph.getComponentIndex(adapterGroup);
									adapterGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

									LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
									((LxRectangle)(adapterGroup.getComponent(1))).setPaint(Color.orange);

									LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);

									switchPortAndHBAPortLink.setLineColor(statusColor);

									_graph.add(switchPortAndHBAPortLink);

									adapterLocX = adapterLocX + 180.0;

								}else{

									adapterGroup = (LxAbstractGroup)(currentImageHashMap.get(attachedPortName));

									System.out.println("ELSE: currentImageHashMap is not null: FL_port (99) DELETE");
								}

							}

						}else if(switchPortKind == 0xFF81){ //F_port(including devices and adapters)

							boolean isLineDeleted = false;

							System.out.println("F port:DELETE:HBA: Start");

							apd = pd.AttachedPorts;

							if(apd != null){

								String attachedPortName = new String(LaunchTreeControl.getWWNString(apd.acNodeName));

								System.out.println("F port:DELETE:HBA: attached port name(WWNN) is : "+attachedPortName);

								LxComponent[] currentSwitchPorts = node.getComponents();
								LxHandle switchPortHandle = currentSwitchPorts[portPosition ].getHandle(0);

								// For an HBA the DELETE pass acts only when the adapter is known
								// and sits in strayImageHashMap, meaning its first port was found
								// with no attached ports; other adapters keep what the ADD pass
								// gave them.
								if(apd.iType == 99){

									LxAbstractGroup adapterGroup = null;

									Color statusColor = Color.blue;

									if( currentImageHashMap.get(attachedPortName) != null ||
											adapterHashMap.get(attachedPortName) != null){

										System.out.println("F port:DELETE:HBA: adapterGroup image exists in currentImageHashMap.");

										if( strayImageHashMap.get(attachedPortName) != null){

											System.out.println("F port:DELETE:HBA: strayImageHashMap.get() is NOT null.");

											adapterGroup = (LxAbstractGroup)(strayImageHashMap.get(attachedPortName));

											LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

											((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(statusColor);
											((LxRectangle)(adapterGroup.getComponent(1))).setPaint(statusColor);

											// The tracked switch link, or a new one whose layer 0
											// follows the adapter, turns blue and blinks. That
											// link, together with a Switch record of element name,
											// port WWPN and position, is stored under the adapter
											// name so updateStrayHBA can undo them.
											LxLink switchPortAndHBAPortLink = (LxLink)(linkHashMap.get(switchWWPN));

											if(switchPortAndHBAPortLink == null ){

												System.out.println("F port:DELETE:HBA: Link does not exist in linkHashMap.");

												switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
												switchPortAndHBAPortLink.setLineColor(statusColor);
												if(adapterGroup.getLayer(0)){
													switchPortAndHBAPortLink.setLayer(0, true);
													System.out.println("F port:DELETE:HBA: HBA-link: on host layer.");
												}else{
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

											}else{

												switchPortAndHBAPortLink.setLineColor(statusColor);
												switchPortAndHBAPortLink.setBlinkingEnabled(true);

												isLineDeleted = true;

												strayImageLinkHashMap.put(attachedPortName, switchPortAndHBAPortLink);
												strayImagePortCombinationHashMap.put(attachedPortName, new Switch(elementName, switchWWPN, portPosition));

											}//end of if(switch-HBA link exists)

											LxAbstractGroup hostGroup = null;

											LxLink hostImagePortAndSwitchPortLink = null;

											// When a host image exists, the host link under the
											// WWPN plus hostImagePortKey is treated the same way
											// and recorded under the adapter name plus
											// hostImagePortKey.
											if(adapterHashMap.get(hostName) != null){

												hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));

												LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

												if(linkHashMap.get(switchWWPN + hostImagePortKey) != null){

													System.out.println("F port:DELETE:HBA: linkHashMap hostlink obtained.");

													hostImagePortAndSwitchPortLink = (LxLink)(linkHashMap.get(switchWWPN + hostImagePortKey));

													hostImagePortAndSwitchPortLink.setLineColor(statusColor);
													hostImagePortAndSwitchPortLink.setBlinkingEnabled(true);

													if(hostImagePortAndSwitchPortLink.getLayer(0) == true){
														System.out.println("###########################################");
														System.out.println("F port:DELETE:HBA: host-link: on host layer.");
													}
													if(hostImagePortAndSwitchPortLink.getLayer(1) == true){
														System.out.println("###########################################");
														System.out.println("F port:DELETE:HBA: host-link on HBA layer.");
													}

													strayImagePortCombinationHashMap.put(attachedPortName + hostImagePortKey,
															new Switch(elementName, switchWWPN, portPosition));

													strayImageLinkHashMap.put(attachedPortName + hostImagePortKey, hostImagePortAndSwitchPortLink);

												}else if(linkHashMap.get(switchWWPN + hostImagePortKey) == null){

													System.out.println("F port:DELETE:HBA: host-link does NOT exist in linkHashMap.");

													hostImagePortAndSwitchPortLink = new LxLink(switchPortHandle, hostHandle);
													hostImagePortAndSwitchPortLink.setLineColor(statusColor);
													hostImagePortAndSwitchPortLink.setBlinkingEnabled(true);

													hostImagePortAndSwitchPortLink.setLayer(0, true);

													_graph.add(hostImagePortAndSwitchPortLink);

													linkHashMap.put(switchWWPN + hostImagePortKey, hostImagePortAndSwitchPortLink);

													strayImagePortCombinationHashMap.put(attachedPortName + hostImagePortKey,
															new Switch(elementName, switchWWPN, portPosition));

													strayImageLinkHashMap.put(attachedPortName + hostImagePortKey, hostImagePortAndSwitchPortLink);

												}//end of if(host link exists in link hash map)

											}//end of if(host image exists)

										}//end of if(stray image exists)

									}//end of if(adapter image exists)

								}else{ //else of if(apd.iType == 99)->device

									// A device on an F_port: the same states as the FL_port loop
									// case, but using component 0 of a single device image and
									// with no settled case.
									System.out.println("F port:DELETE:device: start");

									String prevSecondEndPort=null;

									LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);

									System.out.println("F port:DELETE:device: Current switch port position is: "+portPosition);

									CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;
									String devicePortName = new String(LaunchTreeControl.getWWNString(attachedPortList.acNodeName));

									String vendorName = new String(attachedPortList.Vendor).trim();

									if(vendorName != null){

										LxAbstractGroup deviceGroup = null;

										if(currentImageHashMap.get(devicePortName) == null &&
												imageHashMap.get(devicePortName) == null){

											System.out.println("F port:DELETE:device: currentImageHashMap device img does NOT exist.");

											prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

											Color statusColor = Color.blue;

											if (prevSecondEndPort != null && prevSecondEndPort.equals(devicePortName) == false){
												statusColor = Color.red;
											}

											if( imageHashMap.get(devicePortName) != null){
												deviceGroup = (LxAbstractGroup)(imageHashMap.get(devicePortName));
											}

											//for connection to DEVICE GROUP
											LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);

											LxLink switchPortAndDevicePortLink = new LxLink(h1, h2);

											switchPortAndDevicePortLink.setLineColor(statusColor);

											_graph.add(switchPortAndDevicePortLink);

											switchPortAndDevicePortLink.setBlinkingEnabled(true);

											switchPortAndDevicePortLink.setLayer(0, true);
											switchPortAndDevicePortLink.setLayer(1, true);

											strayImageHashMap.put(devicePortName, deviceGroup);

										}else{//device img exists in currentImageHashMap or imageHashMap
											System.out.println("F port:DELETE:device: currentImageHashMap device img does exist.");

											if( currentImageHashMap.get(devicePortName) != null){
												deviceGroup = (LxAbstractGroup)(currentImageHashMap.get(devicePortName));
											}else if(imageHashMap.get(devicePortName) != null){
												deviceGroup = (LxAbstractGroup)(imageHashMap.get(devicePortName));
											}

											prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);

											System.out.println("F port:DELETE:device: prevSecondEndPort is: "+prevSecondEndPort);
											System.out.println("F port:DELETE:device: currentPortCombinationHashMap.get(switchWWPN) is: "+currentPortCombinationHashMap.get(switchWWPN));

											// No baseline partner: the port turns blue, a white
											// link and a blinking blue link are drawn, and the
											// device becomes stray.
											if(prevSecondEndPort == null){

												//refresh deviceGroup

												int compIndex = _graph.getComponentIndex(deviceGroup);
												deviceGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

												LxHandle deviceHandle = deviceGroup.getComponent(0).getHandle(8);

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.blue);

												LxLink whiteLink = new LxLink(h1, deviceHandle);
												whiteLink.setLineColor(Color.white);
												_graph.add(whiteLink);

												LxLink switchPortAndDevicePortLink = new LxLink(h1, deviceHandle);
												switchPortAndDevicePortLink.setLineColor(Color.blue);

												_graph.add(switchPortAndDevicePortLink);
												switchPortAndDevicePortLink.setBlinkingEnabled(true);

												strayImageHashMap.put(devicePortName, deviceGroup);

											}else if(prevSecondEndPort != null &&
													currentPortCombinationHashMap.get(switchWWPN) == null){

												//{previous port combination exists} && {current port combination does not exist}

												System.out.println("F port:DELETE:device: device previously connected -> currently disconnected");

												// A baseline partner with no current one, that is, a
												// port the ADD pass saw as kind 0: the tracked link
												// turns blue and blinks, the port turns blue, and
												// the device becomes stray.
												LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);

												((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.blue);

												LxLink switchPortAndDevicePortLink = (LxLink)(linkHashMap.get(switchWWPN));

												switchPortAndDevicePortLink.setLineColor(Color.blue);
												switchPortAndDevicePortLink.setBlinkingEnabled(true);

												strayImageHashMap.put(devicePortName, deviceGroup);

											}

										}//end of else (device image exists)

									}//end of vendorName != null

								}//end of else: device/adapter

								System.out.println("F port:DELETE:device: End of F port");

							}

						}else if(switchPortKind == 0xFF84){ //E_port

							// An E_port in the DELETE pass. Unlike the loop and device cases, the
							// check reads currentPortCombinationHashMap, so the blue state follows
							// whenever this port has no current partner.
							System.out.println(" *****************************  E_port call");

							LxComponent[] currentSwitchPorts = node.getComponents();
							LxHandle h1 = currentSwitchPorts[portPosition ].getHandle(0);

							CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;

							if(apdOfThisPort != null){

								String attachedE_portName = new String(LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName));

								Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);

								String foundSwitchName = (String)switchWithFoundE_portName[0];
								int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();

								//if not found in image map, create LxGroup
								LxAbstractGroup switchGroup = null;

								if(currentImageHashMap.get(foundSwitchName) == null &&
										imageHashMap.get(foundSwitchName) == null){

									switchGroup = new SwitchLxGroup(locX, locY, new Switch(numPort, foundSwitchName,ie.iBeaconControlFlags));
									_graph.add(switchGroup);

									layers.setLayer(0, true);
									layers.setLayer(1, true);
									switchGroup.setLayers(layers);

									springLayout.add(switchGroup);

									(imageHashMap).put(foundSwitchName, switchGroup);
									(currentImageHashMap).put(foundSwitchName, switchGroup);

								}else if(currentImageHashMap.get(foundSwitchName) != null){

									switchGroup = (LxAbstractGroup)(currentImageHashMap.get(foundSwitchName));

								}else if(imageHashMap.get(foundSwitchName) != null){

									switchGroup = (LxAbstractGroup)(imageHashMap.get(foundSwitchName));

								}

								String prevSecondEndPort=null;

								prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);

								System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
								System.out.println("DELETE:switchWWPN is: "+switchWWPN+"***************************************");
								System.out.println("DELETE:prevSecondEndPort is: "+prevSecondEndPort+"*************************");
								System.out.println("DELETE:attachedE_portName is: "+attachedE_portName+"*************************");
								System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");

								Color statusColor = Color.blue;

								int switchPortIndex = foundPortNum + 1 ;

								// No current partner: both ports turn blue and the link, the
								// tracked one when there is one, turns blue and blinks.
								if ( prevSecondEndPort == null){

									LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

									((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.blue);
									((LxRectangle)(switchGroup.getComponent(switchPortIndex))).setPaint(Color.blue);

									LxLink e_portLink = null;

									if(linkHashMap.get(switchWWPN) == null){

										e_portLink = new LxLink(h1, h2);
										e_portLink.setLineColor(statusColor);
										e_portLink.setBlinkingEnabled(true);

										_graph.add(e_portLink);

									}else{

										e_portLink = (LxLink)(linkHashMap.get(switchWWPN));
										e_portLink.setLineColor(statusColor);
										e_portLink.setBlinkingEnabled(true);

									}

								}else if(prevSecondEndPort != null &&
										prevSecondEndPort.equals(attachedE_portName)){

									// Current partner matches: a partner port left green or blue
									// turns orange and the link black.
									System.out.println("E_port: DELETE: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!");

									LxRectangle foundSwitchPort = (LxRectangle)(switchGroup.getComponent(switchPortIndex));

									if( foundSwitchPort.getPaint().equals(Color.green) || foundSwitchPort.getPaint().equals(Color.blue) ){

										System.out.println("E_port: DELETE: Color.green or blue (prev) -- new LxLink(Color.black)");

										LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);

										((LxRectangle)(switchGroup.getComponent(switchPortIndex))).setPaint(Color.orange);

										statusColor = Color.black;

										LxLink e_portLink = null;

										//seek existing link

										if(linkHashMap.get(switchWWPN) == null){

											System.out.println("E port:DELETE: Created black link.");

											e_portLink = new LxLink(h1, h2);
											e_portLink.setLineColor(statusColor);

											_graph.add(e_portLink);

										}else{

											System.out.println("E port:DELETE: Set link color to black.");

											e_portLink = (LxLink)(linkHashMap.get(switchWWPN));
											e_portLink.setLineColor(statusColor);

										}
									}
								}

							}

						}else if(switchPortKind == 0){ //UNKNOWN_port

							// A port of kind 0 in the previous lists is cleared only if it is
							// still blue, that is, if an earlier DELETE pass marked its partner
							// gone; other kind 0 ports are left alone.
							System.out.println(" *****************************  UNKNOWN_port call");

							LxComponent[] currentSwitchPorts = node.getComponents();

							if( ((LxRectangle)(currentSwitchPorts[portPosition])).getPaint().equals(Color.blue) ==  true){

								System.out.println("UNKNOWN port: DELETE: Switch port is blue.");

								((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.white);

								// The tracked link is turned white, removed from the graph and
								// dropped from linkHashMap, so the port can take a fresh link
								// later.
								LxLink switchToItem = (LxLink)(linkHashMap.get(switchWWPN));

								if(switchToItem != null){

									System.out.println("UNKNOWN port: DELETE: switchToItem link exist (not null).");

									switchToItem.setLineColor(Color.white);
									_graph.remove(switchToItem);
									linkHashMap.remove(switchWWPN);

									// The partner from two updates back is read because the
									// baseline no longer holds it once the port reported kind 0;
									// if that partner is an adapter, its port rectangle turns
									// gray.
									String previouslyAttachedPortName = (String)oneBeforePreviousPortCombinationHashMap.get(switchWWPN);

									System.out.println("UNKNOWN port: DELETE: previouslyAttachedPortName is: "+previouslyAttachedPortName);

									LxAbstractGroup previouslyAttachedImageGroup = null;

									if(imageHashMap.get(previouslyAttachedPortName) != null ||
											currentImageHashMap.get(previouslyAttachedPortName) != null){

										System.out.println("UNKNOWN port: DELETE: image exists with previouslyAttachedPortName.");

										if(imageHashMap.get(previouslyAttachedPortName) != null){

											System.out.println("UNKNOWN port: DELETE: image exists in imageHashMap.");

											previouslyAttachedImageGroup = (LxAbstractGroup)(imageHashMap.get(previouslyAttachedPortName));
										}else if(currentImageHashMap.get(previouslyAttachedPortName) != null){

											System.out.println("UNKNOWN port: DELETE: image exists in currentImageHashMap.");

											previouslyAttachedImageGroup = (LxAbstractGroup)(currentImageHashMap.get(previouslyAttachedPortName));
										}

										if(previouslyAttachedImageGroup instanceof AdapterLxGroup){

											System.out.println("UNKNOWN port: DELETE: image is AdapterLxGroup (port color change).");

											LxRectangle adapterPort = (LxRectangle)previouslyAttachedImageGroup.getComponent(1);
											adapterPort.setPaint(Color.gray);

										}

									}
								}

								// Any host link from this port is removed the same way.
								LxLink switchToItemOnHostLayer = (LxLink)(linkHashMap.get(switchWWPN + hostImagePortKey));

								if(switchToItemOnHostLayer != null){

									System.out.println("UNKNOWN port: DELETE: switchToItemOnHostLayer link exist (not null).");

									switchToItemOnHostLayer.setLineColor(Color.white);
									_graph.remove(switchToItemOnHostLayer);
									linkHashMap.remove(switchWWPN + hostImagePortKey);

								}

							}
						}//end of UNKNOWN_port

					}//end of for(pd)
				}//end of for(ie)
			}
		}//end of for(list)

		// Stray adapters that the ADD pass found attached again leave strayImageHashMap only now,
		// after the DELETE pass, and the queue is emptied for the next update.
		Iterator strayAdapterPortList = strayAdapterAttachedPortList.iterator();

        while(strayAdapterPortList.hasNext() == true){
            String strayAdapterAttachedPortName = (String)(strayAdapterPortList.next());
            strayImageHashMap.remove(strayAdapterAttachedPortName);
        }

        strayAdapterAttachedPortList.clear();

	    // Rotation: the old baseline moves one generation back, the baseline becomes a copy of the
	    // current map, and the current map is kept. Example: baseline {p: A} and current {p: B}
	    // become one-before {p: A}, baseline {p: B}, current {p: B}.
	    oneBeforePreviousPortCombinationHashMap.clear();

	    oneBeforePreviousPortCombinationHashMap.putAll(previousPortCombinationHashMap);
        previousPortCombinationHashMap.clear();
		previousPortCombinationHashMap.putAll(currentPortCombinationHashMap);

        // The lists just drawn become the previous lists that the next DELETE pass walks.
        previousMasterListArray = (CT_INTERCONNECT_ELEMENT_LIST[])(masterListArray.clone());

        Graphics2D graphics = (Graphics2D)_view.getGraphics();

        _view.update(graphics);

        validate();

        System.out.println("----------------- End of updateTopology (DELETE).");

        System.out.println("--------------------- End of updateTopology.");

    }//end of update


        /**
         * Scans every port of every element in one list for a port name equal to
         * seekingE_portName, ignoring case, and returns {switch element name, Integer physical
         * port number}. The scan goes on after a match, so the last match wins, and with no match
         * it returns {null, 0}. Example: a port found on switch S as physical port 3 gives {S, 3}.
         */
        private Object[] searchMatchingE_port(String seekingE_portName, CT_INTERCONNECT_ELEMENT_LIST list){

		String foundSwitchName = null;
		String currentSwitchName = null;
		int foundPortNum = 0;
		int returnItemNum = 2;

		Object[] foundSwitchNameAndPortNum = new Object[returnItemNum];

		for(CT_INTERCONNECT_ELEMENT ie = list.Elements; ie != null; ie = ie.next){
				currentSwitchName = (LaunchTreeControl.getWWNString(ie.Name));

			for(CT_PORT_DESCRIPTOR pd = ie.Ports; pd != null; pd = pd.next){

			    String currentPortName = LaunchTreeControl.getWWNString(pd.acPortName);

			    if(seekingE_portName.equalsIgnoreCase(currentPortName)){
			            foundPortNum = pd.iPhyscalPortNumber;
			            foundSwitchName = currentSwitchName;

			    }// end of if

			}// end of for(pd)

		}// end of switch list level

		foundSwitchNameAndPortNum[0] = foundSwitchName;
		foundSwitchNameAndPortNum[1] = new Integer(foundPortNum);

		return foundSwitchNameAndPortNum;

	}//searchMatchingE_port


	/**
	 * Draws one stray HBA element as an adapter, by the serial rule of the switch branches. With a
	 * serial it is local: on layer 1 only, in the localAdapterLocX row, with the host image
	 * ensured, and it joins the background group. Without a serial it goes in the adapterLocX row
	 * on both layers.
	 */
	private void drawStrayHBA(int index, double hbalocX, double hbalocY, CT_INTERCONNECT_ELEMENT element){

		LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0.0,0.0,200.0,200.0));
		treeLayout.setOrientation(1);

		double locX = hbalocX;
		double locY = hbalocY;

		boolean isLocalHBA = false;

		//element has only one port.
		LxHandle adapterHandle = null;
		LxAbstractGroup adapterGroup = null;

		CT_PORT_DESCRIPTOR pd = element.Ports;

		// Only the first port descriptor is read, and its port name is the adapter's key.
		String elementName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

		String attachedHBASerialNum = new String(element.Serial).trim();

		//check if elementName or adapter GROUP already exists.
		//if exists, return the adapter group.
		if(adapterHashMap.get(elementName) == null){ //create adapter Group

			if(!attachedHBASerialNum.equals("")){
				adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, new Adapter(elementName, element.iBeaconControlFlags));
				localAdapterLocX = localAdapterLocX + 180.0f;

			}//end of if
			else{
				adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(elementName, element.iBeaconControlFlags));
				adapterLocX = adapterLocX + 180.0f;
			}//end of else

			_graph.add(adapterGroup);

			if(attachedHBASerialNum.equals("")){
				layers.setLayer(0, true);
				layers.setLayer(1, true);
				adapterGroup.setLayers(layers);
			}else{
				layers.setLayer(0, false);
				layers.setLayer(1, true);
				adapterGroup.setLayers(layers);

				isLocalHBA = true;

			}

			adapterHashMap.put(elementName, adapterGroup);

			LxAbstractGroup hostGroup = null;

			if(!attachedHBASerialNum.equals("")){

				if(adapterHashMap.get(hostName) == null){

					hostGroup = new HostLxGroup(hostLocX, hostLocY, new Host(hostName));
					_graph.add(hostGroup);

					layers.setLayer(0, true);
					layers.setLayer(1, false);
					hostGroup.setLayers(layers);

				}else if(adapterHashMap.get(hostName) != null){
					hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));
				}

				// The host group is fetched again by graph index and kept under hostName in
				// adapterHashMap; no link to it is drawn here.
				int compIndex = _graph.getComponentIndex(hostGroup);

				hostGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

				LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

				adapterHashMap.put(hostName, hostGroup);

			}//end of if(!attachedHBASerialNum.equals(""))

			// An adapter whose first port has no attached ports is registered as stray, which the
			// F_port branches later read to spot a reconnection.
			if(strayImageHashMap.get(elementName) == null &&
					pd.AttachedPorts == null){

				System.out.println("******************strayImageHash: "+ elementName);

				strayImageHashMap.put(elementName, adapterGroup);

			}

		}else{ //if adapter group exists (stray HBA and adapter)

			// An existing adapter is re-added to the graph, and it still counts as local when it
			// has a serial.
			adapterGroup = (LxAbstractGroup)(adapterHashMap.get(elementName));
			_graph.add(adapterGroup);

			if(!attachedHBASerialNum.equals("")){
				isLocalHBA = true;
			}

		}//end of else

		// The adapter joins the background group whether it was new or existing.
		if(isLocalHBA){
			adapterBackgroundRectGroup.add(adapterGroup);
			System.out.println("drawStrayHBA: adapterGroup added to bkgd.");

		}//end of if

	}//end of drawStrayHBA

	/**
	 * Update-time version of drawStrayHBA. A new adapter is drawn the same way and marked present.
	 * An existing one is marked present, registered as stray when its first port has no
	 * attachments, and any blinking links the DELETE pass left for it are removed, clearing the
	 * switch end.
	 */
	private void updateStrayHBA(int index, double strayHBALocX, double strayHBALocY, CT_INTERCONNECT_ELEMENT element){

		LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0.0,0.0,200.0,200.0));
		treeLayout.setOrientation(1);

		System.out.println("********************** updateStrayHBA() is called.");

		boolean isStrayHBA = false;

		boolean isLocalHBA = false;

		//element has only one port.
		LxHandle adapterHandle = null;
		LxAbstractGroup adapterGroup = null;

		CT_PORT_DESCRIPTOR pd = element.Ports;

		String elementName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

		String attachedHBASerialNum = new String(element.Serial).trim();

		//check if elementName or adapter GROUP already exists.
		//if exists, return the adapter group.
		if(adapterHashMap.get(elementName) == null){ //create adapter Group

			if(!attachedHBASerialNum.equals("")){
				adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, new Adapter(elementName, element.iBeaconControlFlags));
				localAdapterLocX = localAdapterLocX + 180.0f;

			}//end of if
			else{
				adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(elementName, element.iBeaconControlFlags));
				adapterLocX = adapterLocX + 180.0f;
			}//end of else

			_graph.add(adapterGroup);

			if(attachedHBASerialNum.equals("")){
				layers.setLayer(0, true);
				layers.setLayer(1, true);
				adapterGroup.setLayers(layers);
			}else{
				layers.setLayer(0, false);
				layers.setLayer(1, true);
				adapterGroup.setLayers(layers);

				isLocalHBA = true;

			}

			adapterHashMap.put(elementName, adapterGroup);

			LxAbstractGroup hostGroup = null;

			if(!attachedHBASerialNum.equals("")){

				if(adapterHashMap.get(hostName) == null){

					hostGroup = new HostLxGroup(hostLocX, hostLocY, new Host(hostName));
					_graph.add(hostGroup);

					layers.setLayer(0, true);
					layers.setLayer(1, false);
					hostGroup.setLayers(layers);

				}else{
					hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));
				}

				adapterHashMap.put(hostName, hostGroup);

			}//end of if(!attachedHBASerialNum.equals(""))

			if(strayImageHashMap.get(elementName) == null &&
					pd.AttachedPorts == null){

				System.out.println("******************strayImageHash: "+ elementName);

				strayImageHashMap.put(elementName, adapterGroup);

			}

			// Marks the new adapter present so the DELETE pass and the F_port ADD case find it.
			currentImageHashMap.put(elementName, adapterGroup);

		}else if(adapterHashMap.get(elementName) != null){

			adapterGroup = (LxAbstractGroup)(adapterHashMap.get(elementName));

			if(strayImageHashMap.get(elementName) == null &&
					pd.AttachedPorts == null){

				System.out.println("** updateStrayHBA: strayImageHashMap.put(elementName): " + elementName);
				strayImageHashMap.put(elementName, adapterGroup);
			}

			System.out.println("** updateStrayHBA: currentImageHashMap.put(elementName): " + elementName);
			currentImageHashMap.put(elementName, adapterGroup);

			// Undoes what the F_port DELETE case recorded: the blinking adapter link leaves the
			// graph and the map, and the adapter port turns gray.
			if(strayImageLinkHashMap.get(elementName) != null){ //deleted Stray HBA exists in strayImageLinkHashMap

				System.out.println("** updateStrayHBA: deleted HBA link exists in strayImageLinkHashMap." + elementName);

				LxLink deletedHBAAndSwitchLink = (LxLink)(strayImageLinkHashMap.get(elementName));
				_graph.remove(deletedHBAAndSwitchLink);
				strayImageLinkHashMap.remove(elementName);

				LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);
				adapterPort.setPaint(Color.gray);

				//for host-port link if exists
				if(strayImageLinkHashMap.get(elementName + hostImagePortKey) != null){

					System.out.println("** updateStrayHBA: deleted host link exists in strayImageLinkHashMap." + elementName + hostImagePortKey);

					LxLink deletedHostHBAAndSwitchLink = (LxLink)(strayImageLinkHashMap.get(elementName + hostImagePortKey));
					_graph.remove(deletedHostHBAAndSwitchLink);
					strayImageLinkHashMap.remove(elementName + hostImagePortKey);

				}

				//to delete deleted HBA combination from LinkHashMap
				Switch disconnectedSwitch = (Switch)(strayImagePortCombinationHashMap.get(elementName));

				// The Switch record says which switch port the adapter hung from. The link tracked
				// under that WWPN, and its host link, are removed, and the switch port, found by
				// position among the switch image's components, turns white.
				if(disconnectedSwitch != null){

					String switchName = disconnectedSwitch.getSwitchName();
					String switchWWPN = disconnectedSwitch.getSwitchWWPN();
					int portPosition = disconnectedSwitch.getSwitchPortIndex();

					if(switchWWPN != null){
						System.out.println("** updateStrayHBA: deleted HBA link deleted from linkHashMap." + switchWWPN);

						LxLink existingHBAAndSwitchLink = (LxLink)(linkHashMap.get(switchWWPN));
						_graph.remove(existingHBAAndSwitchLink);
						linkHashMap.remove(switchWWPN);

						//to delete deleted host link from linkHashMap
						LxLink existingHostHBAAndSwitchLink = (LxLink)(linkHashMap.get(switchWWPN + hostImagePortKey));
						if(existingHostHBAAndSwitchLink != null){
							System.out.println("** updateStrayHBA: deleted host link deleted from linkHashMap." + switchWWPN + hostImagePortKey);

							_graph.remove(existingHostHBAAndSwitchLink);
							linkHashMap.remove(switchWWPN + hostImagePortKey);
						}
					}//end of if


					if(imageHashMap.get(switchName) != null){

						LxAbstractGroup switchImageGroup = (LxAbstractGroup)(imageHashMap.get(switchName));

						LxComponent[] currentSwitchPorts = switchImageGroup.getComponents();

						((LxRectangle)(currentSwitchPorts[portPosition])).setPaint(Color.white);

					}
				}

			}//end of if(strayImageLinkHashMap.get(elementName) != null)

		}//end of else (adapter exists)

	}//updateStrayHBA

	/**
	 * Draws every HBA element with ports in masterListArray[index] as an adapter on layer 1 only, in the
	 * adapterLocY row whatever its serial number, each sharing the one host group. Each adapter
	 * gets an invisible link from its handle 0 to its port handle, and an entry in portHashMap
	 * from port WWPN to port rectangle. Ports of iPortType 6 are linked to a device loop built
	 * from their whole attached chain.
	 */
	private void drawHBALocal(int index, double hbalocX, double hbalocY){

		LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0.0,0.0,200.0,200.0));
		treeLayout.setOrientation(1);

		double locX = hbalocX;
		double locY = hbalocY;

		// Reads masterListArray[index] directly, so index must name a non-null list; drawTopology
		// passes the index of the list it is walking.
		CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[index];

		for(CT_INTERCONNECT_ELEMENT ie = list.Elements; ie != null; ie = ie.next){

			// Elements that are not iType 99, or that have no ports, are skipped, so in a list
			// mixing switches and HBAs only the HBAs are drawn here.
			if(ie.iType != 99 || ie.Ports == null){
				continue;
			}

			LxHandle adapterHandle = null;
			LxAbstractGroup adapterGroup = null;

			CT_PORT_DESCRIPTOR pd = ie.Ports;

			String elementName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

			//check if elementName or adapter GROUP already exists.
			//if exists, return the adapter group.
			if(adapterHashMap.get(elementName) == null){ //create adapter Group

				// New adapters advance adapterLocX by 180 like the switch branches, so they share
				// that row with adapters drawn there.
				adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(elementName, ie.iBeaconControlFlags));

				adapterLocX = adapterLocX + 180.0f;

				_graph.add(adapterGroup);

				layers.setLayer(0, false);
				layers.setLayer(1, true);
				adapterGroup.setLayers(layers);

				adapterHashMap.put(elementName, adapterGroup);

				String attachedHBASerialNum = new String(ie.Serial).trim();

				LxAbstractGroup hostGroup = null;

				// The host is created once on layer 0 only and kept under hostName; no link to it
				// is drawn here.
				if(adapterHashMap.get(hostName) == null){

					hostGroup = new HostLxGroup(hostLocX, hostLocY, new Host(hostName));

					_graph.add(hostGroup);

					layers.setLayer(0, true);
					layers.setLayer(1, false);
					hostGroup.setLayers(layers);

				}else if(adapterHashMap.get(hostName) != null){

					hostGroup = (LxAbstractGroup)(adapterHashMap.get(hostName));

				}

				int compIndex = _graph.getComponentIndex(hostGroup);

				hostGroup = (LxAbstractGroup)(_graph.getComponent(compIndex));

				LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);

				adapterHashMap.put(hostName, hostGroup);

				// An adapter whose first port has no attached ports is registered as stray.
				if(strayImageHashMap.get(elementName) == null &&
						pd.AttachedPorts == null){

					strayImageHashMap.put(elementName, adapterGroup);

				}

			}else{ //if adapter group exists (stray HBA and adapter)

				adapterGroup = (LxAbstractGroup)(adapterHashMap.get(elementName));

				_graph.add(adapterGroup);
			}//end of else

			int compIndex = _graph.getComponentIndex(adapterGroup);
			adapterHandle = _graph.getComponent(compIndex).getHandle(0);

			//Adapter port
			//loop for PORT_DESCRIPTOR

			for(pd = ie.Ports; pd != null; pd = pd.next){

				LxHandle portHandle = null;
				// portIndex is 1 on every pass, so every port descriptor of this element uses
				// component 1, the same port rectangle.
				int portIndex = 1;

				//get HBA port component (rectangle)

				LxAbstractGroup adapterGroupOnGraph = (LxAbstractGroup)(_graph.getComponent(compIndex));
				LxRectangle portOnAdapter = (LxRectangle)adapterGroupOnGraph.getComponent(portIndex);
				portHandle = portOnAdapter.getHandle(0);

				LxLink adapterAndPortLink = new LxLink(adapterHandle, portHandle);

				adapterAndPortLink.setVisible(false);

				String adapterPortName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

                portHashMap.put(adapterPortName, portOnAdapter);

				_graph.add(adapterAndPortLink);

				//loop for ATTACHED_PORT_DESCRIPTOR
				CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts;

				// The chain is walked to find a port of iPortType 6 with a vendor. For such a port
				// the loop is drawn once, sized by the whole chain, and apd is then set to null;
				// for other ports the chain is walked without drawing.
				while(apd != null){

					// Unlike the switch branches, the loop is keyed by the attached port name
					// rather than the node name, and it is kept in adapterHashMap.
					String firstPortName = new String(LaunchTreeControl.getWWNString(apd.acPortName));

					String vendorName = new String(apd.Vendor).trim();

					if(vendorName != null &&
							pd.iPortType == 6){

						int deviceNumber = 0;

						//have to count #of devices on this FC-AL loop

						CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;

						while(attachedPortList != null){
							++deviceNumber;
							attachedPortList = attachedPortList.next;
						}

						LxAbstractGroup deviceLoopGroup = null;

						// A new loop sits 200 right of and 30 below the position passed in, with
						// all its handles hidden; with hbalocX 50 and hbalocY 150 that is (250,
						// 180).
						if(adapterHashMap.get(firstPortName) == null){

                            deviceLoopGroup = new DeviceLoopLxGroup(locX+200, locY+30, deviceNumber, vendorName);
							adapterHashMap.put(firstPortName, deviceLoopGroup);

							LxHandle[] groupHandles = deviceLoopGroup.getHandles();

							for(int handleIndex = 0; handleIndex < groupHandles.length; handleIndex++)
							{
								groupHandles[handleIndex].setVisible(false);
							}

						}else{
							deviceLoopGroup = (LxAbstractGroup)(adapterHashMap.get(firstPortName));

						}//end of else

                        _graph.add(deviceLoopGroup);

						int deviceComponentCount = deviceLoopGroup.getComponentCount();

						LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

						//for connection to DEVICE GROUP
						LxLink deviceLink = new LxLink(portHandle, h2);

						// The adapter port WWPN to loop port name pair is then recorded in the
						// baseline, like a switch port combination.
						_graph.add(deviceLink);

						//for setting combination of adapter port and device loop
						previousPortCombinationHashMap.put(adapterPortName, firstPortName);

					}//end of vendorName != null

					if(vendorName != null && pd.iPortType == 6){
						apd = null;
					}else{
						apd = apd.next;
					}
				}//end of apd
			}//end of pd

		}//end of ie

	}//end of drawHBALocal

	/**
	 * Update-time counterpart of drawHBALocal for one list index, reading previousMasterListArray
	 * instead when isPrevList is true. Every element of the list is handled as an adapter keyed by
	 * its first port's name, so each needs at least one port. New adapters get no layers here, and
	 * loop links are drawn green and recorded in currentPortCombinationHashMap.
	 */
	private void updateHBALocal(int index, double hbaLocX, double hbaLocY, boolean isPrevList){
		LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0.0,0.0,200.0,200.0));
		treeLayout.setOrientation(1);

		System.out.println("updateHBALocal() is called.");

		boolean isStrayHBA = false;

		CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[index];
		if(isPrevList) list = previousMasterListArray[index];

		for(CT_INTERCONNECT_ELEMENT ie = list.Elements; ie != null; ie = ie.next){

 			System.out.println("element is not null (updateHBALocal())");

			LxHandle adapterHandle = null;
			LxAbstractGroup adapterGroup = null;

			CT_PORT_DESCRIPTOR pd = ie.Ports;

			String elementName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

			//check if elementName or adapter GROUP already exists.
			//if exists, return the adapter group.
			if(adapterHashMap.get(elementName) == null){ //create adapter Group

				adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, new Adapter(elementName, ie.iBeaconControlFlags));

				adapterLocX = adapterLocX + 180.0f;
				System.out.println("########################################");
				System.out.println("updateLocalHBA(): adapter.get() is null.");
				System.out.println("elementName (WWPN) is: "+elementName);
				System.out.println("########################################");

				_graph.add(adapterGroup);

				adapterHashMap.put(elementName, adapterGroup);

			}else{//if stray HBA
				System.out.println("??????????????????????????????????");
				// An existing adapter whose first port has no attachments, and that has not been
				// seen in this update, is registered both as stray and as present.
				if(strayImageHashMap.get(elementName) == null &&
						pd.AttachedPorts == null){

					System.out.println("In updateHBALocal(): strayImageHash is null, its attachports is null");
					System.out.println("strayImageHashMap.put(): elementName is: " +elementName);
					System.out.println("currentImageHashMap.put(): elementName is: " +elementName);

					if(currentImageHashMap.get(elementName) == null){
						System.out.println("updateHBALocal(): currentImageHashMap.get(elementName) is null");

						LxAbstractGroup existingAdapterGroup = (LxAbstractGroup)(adapterHashMap.get(elementName));

						strayImageHashMap.put(elementName, existingAdapterGroup);

						(currentImageHashMap).put(elementName, existingAdapterGroup);
					}
				}
				System.out.println("??????????????????????????????????");

				adapterGroup = (LxAbstractGroup)(adapterHashMap.get(elementName));
			}//end of else
			int compIndex = _graph.getComponentIndex(adapterGroup);
			adapterHandle = _graph.getComponent(compIndex).getHandle(0);

			//Adapter port
			//loop for PORT_DESCRIPTOR

			for(pd = ie.Ports; pd != null; pd = pd.next){

				LxHandle portHandle = null;
				int portIndex = 1;

				//get HBA port component (rectangle)

				LxAbstractGroup adapterGroupOnGraph = (LxAbstractGroup)(_graph.getComponent(compIndex));
				LxRectangle portOnAdapter = (LxRectangle)adapterGroupOnGraph.getComponent(portIndex);
				portHandle = portOnAdapter.getHandle(0);

				LxLink adapterAndPortLink = new LxLink(adapterHandle, portHandle);

				adapterAndPortLink.setVisible(false);

				String adapterPortName = new String(LaunchTreeControl.getWWNString(pd.acPortName));

                portHashMap.put(adapterPortName, portOnAdapter);
				_graph.add(adapterAndPortLink);

				//loop for ATTACHED_PORT_DESCRIPTOR
				CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts;

				while(apd != null){

					String firstPortName = new String(LaunchTreeControl.getWWNString(apd.acPortName));

					String vendorName = new String(apd.Vendor).trim();

					if(vendorName != null &&
							pd.iPortType == 6){

						int deviceNumber = 0;

						//have to count #of devices on this FC-AL loop

						CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;

						while(attachedPortList != null){
							++deviceNumber;
							attachedPortList = attachedPortList.next;
						}

						LxAbstractGroup deviceLoopGroup = null;


						// Loops here are placed from the hbaLocX and hbaLocY parameters, and their
						// handles stay visible.
						if(adapterHashMap.get(firstPortName) == null){
                            deviceLoopGroup = new DeviceLoopLxGroup(hbaLocX+200, hbaLocY+30, deviceNumber, vendorName);
							adapterHashMap.put(firstPortName, deviceLoopGroup);
						}else{
							deviceLoopGroup = (LxAbstractGroup)(adapterHashMap.get(firstPortName));
						}//end of else

                        _graph.add(deviceLoopGroup);

						int deviceComponentCount = deviceLoopGroup.getComponentCount();

						LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount - 1).getHandle(8);

						//for connection to DEVICE GROUP
						LxLink deviceLink = new LxLink(portHandle, h2);

						// Green marks the link as newly drawn, as in the ADD pass.
						deviceLink.setLineColor(Color.green);

						_graph.add(deviceLink);

						//for setting combination of adapter port and device loop

						currentPortCombinationHashMap.put(adapterPortName, firstPortName);

					}//end of vendorName != null

					if(vendorName != null &&
							pd.iPortType == 6){
						apd = null;
					}else{
						apd = apd.next;
					}
				}//end of apd
			}//end of pd

		}//end of ie

	}//end of updateHBALocal

    /**
     * Builds a tab pane with its tabs along the bottom, holding four empty text panes.
     */
    public JComponent createInformationTabs()
    {

        JTabbedPane aTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        JComponent firstPane = new JTextPane();
        JComponent secondPane = new JTextPane();
        JComponent thirdPane = new JTextPane();
        JComponent fourthPane = new JTextPane();

        // ImageIcon's file-name constructor reads miniHost.gif as a path relative to the working
        // directory, so the icon depends on where the program is started.
        aTabbedPane.addTab("first", new ImageIcon("miniHost.gif"), firstPane, "firstTip");
        aTabbedPane.addTab("second", new ImageIcon("miniHost.gif"), secondPane, "secondTip");
        aTabbedPane.addTab("third", new ImageIcon("miniHost.gif"), thirdPane, "thirdTip");
        aTabbedPane.addTab("fourth", new ImageIcon("miniHost.gif"), fourthPane, "fourthTip");

        return aTabbedPane;
    }


}//end of class Topology
