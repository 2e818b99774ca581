/*
 * Draws a storage-fabric topology from arrays of interconnect-element lists onto a graph shared by
 * three views, then recolours it as later snapshots arrive. drawTopology must run first: it places
 * switches, adapters, device loops and links, fills the name-keyed maps of images and links, and
 * records each switch port's partner as the baseline. updateTopology then makes an ADD pass over
 * the new lists in masterListArray, painting new links green, turning green links black when the
 * same partner is seen again and marking changed partners red. It follows with a DELETE pass over
 * the lists from the previous call, which turns lost links blue and blinking and later removes
 * them in white. The port-partner maps are rotated at the end of each update so the next call
 * compares against this one, and host images can be dragged in any of the three views.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxGroup;
import com.loox.jloox.LxHandle;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A JPanel that holds a scroll pane around the main view and, after drawTopology, a small panel
 * with the inner view and a Detach button. All graph objects live in the one _graph, so the three
 * views show the same components and differ only in which layers they display. As drawTopology
 * places them, layer 0 holds the host image and host links, layer 1 holds the local-HBA adapters
 * and their links, and switches, device loops and remote adapters sit on both. The inner and
 * overview views are set to show layer 0 only.
 */
public class Topology extends JPanel 
{
    // Fabric lists of the current draw/update
    CT_INTERCONNECT_ELEMENT_LIST[] masterListArray = null;
    
    // Fabric lists of the previous draw/update
    CT_INTERCONNECT_ELEMENT_LIST[] previousMasterListArray = null;
    
	CT_INTERCONNECT_ELEMENT_LIST ctl = null;
	CT_INTERCONNECT_ELEMENT_LIST ctl2 = null;
	/**
	 * The graph and the three views are taken from GraphicComponentsSingleton in the constructor.
	 * The drag handlers, drawTopology and updateTopology all work on this one graph, so a
	 * component added for one view shows in the others whenever its layers match.
	 */
	final LxGraph _graph;
	final LxView _view;
	private final LxView _viewSub;
	private final LxView _viewInner;
	private LxRectangle[] switchPortArray;

	final int HOST_TYPE = 1;
	final int ADAPTER_TYPE = 2;
	final int SWITCH_TYPE = 3;
	final int DEVICE_TYPE = 4;
	final int LUN_TYPE = 5;
	
	LxTreeLayout treeLayout;
	LxSpringLayout springLayout;
	LxTierLayout tierLayout;
	LxCircularLayout circularLayout;
	
	/**
	 * Maps an adapter port's WWN string to the LxRectangle drawn for that port. Only drawHBALocal
	 * and updateHBALocal fill it.
	 */
	HashMap portHashMap = new HashMap();
	/**
	 * Holds several kinds of image despite its name. Adapters found behind switch ports are keyed
	 * by their attached node name, and HBA elements by their first port's name. The host image is
	 * stored under hostName, the local-HBA background under adapterBackgroundRectName, and device
	 * loops behind HBA ports under the attached port name. A null lookup is what triggers
	 * creation, so each key gets one image.
	 */
	HashMap adapterHashMap = new HashMap();
	/**
	 * Holds switch images keyed by switch name and device-loop images keyed by the node name of
	 * the loop's first attached port. drawTopology reuses an entry instead of drawing a second
	 * image, including a switch first drawn as some E_port's neighbour.
	 */
	HashMap imageHashMap = new HashMap();
	/**
	 * Records images met during updateTopology's ADD pass and by updateStrayHBA; the DELETE pass
	 * looks here first. updateTopology adds entries but removes none, so the map holds every image
	 * seen by any update so far.
	 */
	HashMap currentImageHashMap = new HashMap();
	/**
	 * Holds images whose connection is currently lost: HBAs whose ports show no attached port, and
	 * device loops marked blue by the DELETE pass. The ADD pass removes an entry when the image
	 * shows up again behind a switch port, which is how a reconnection is told apart from a
	 * brand-new link.
	 */
	HashMap strayImageHashMap = new HashMap();
	/**
	 * Stores one link per switch port, keyed by the port's WWPN. The duplicate link drawn to the
	 * host image for the same port uses the key WWPN + hostImagePortKey. A present key stops
	 * drawTopology from drawing a second link on the same port.
	 */
	HashMap linkHashMap = new HashMap();
	/**
	 * Maps a switch port WWPN to the name of what hangs off it: an adapter node name, a device
	 * loop's first node name, a neighbour E_port name, or hostImagePortName. The ADD pass writes
	 * the new pairings here and the DELETE pass compares against them. The map is not cleared
	 * between updates; only a port reported with kind 0 loses its entry.
	 */
	HashMap currentPortCombinationHashMap = new HashMap();
	/**
	 * drawTopology writes its pairings here. The ADD pass compares each new pairing with this map
	 * to pick a colour: no earlier partner gives green, the same partner lets a green port turn
	 * black, and a different partner gives red.
	 */
	HashMap previousPortCombinationHashMap = new HashMap();
	/**
	 * Holds the pairings from two calls back. It is read only when a blue, disconnected port
	 * finally turns white, because by then the port's entry has already left both current and
	 * previous.
	 */
	HashMap oneBeforePreviousPortCombinationHashMap = new HashMap();
	
	/**
	 * A single LxLayers object is reconfigured before each setLayers call. Every such call first
	 * sets both layer 0 and layer 1, so the object's earlier state does not decide the outcome.
	 */
	LxLayers layers = new LxLayers();

	private final int deviceNum = 3;
	Device[] deviceList = new Device[deviceNum];
	private final int portNum = 10;

	/**
	 * Next free slot in the row for remote adapters, those with a blank serial. Each new adapter
	 * takes the slot and moves x right by 180, so the first three land at x 50, 230 and 410 on y
	 * 150.
	 */
	double adapterLocX = 50;
	double adapterLocY = 150;
	/**
	 * Next free slot in the row for local HBAs, those with a non-blank serial. The row sits at y
	 * 50, above the remote row, and also advances by 180 per adapter.
	 */
	double localAdapterLocX = 50;
	double localAdapterLocY = 50;
	double hbaLocX = 50;
	double hbaLocY = 50;
	/**
	 * Fixed spot for the single host image. The image is created on first need and stored in
	 * adapterHashMap under hostName.
	 */
	double hostLocX = 100;
	double hostLocY = 20;
	/**
	 * Top-left corner of the background placed behind the local HBAs, just above and to the left
	 * of the local adapter row at (50, 50).
	 */
	double localHBABackgroundLocX = 30;
	double localHBABackgroundLocY = 35;
	/**
	 * Key of the host image in adapterHashMap; the same string is also passed to the Host object.
	 */
	String hostName = "Local Host";
	String hostImagePortName = new String("Host-Port");   // host image port for dup link
	/**
	 * Suffix added to a switch port WWPN to key the host-layer link in linkHashMap. Without it,
	 * that link would overwrite the adapter link stored for the same port.
	 */
	String hostImagePortKey = new String("HOSTKEY");
	/**
	 * Key under which drawTopology stores the local-HBA background group in adapterHashMap.
	 */
	String adapterBackgroundRectName = new String("Local Host (HBA)");
	String originalPath = new String("C:\\Program Files\\Example Vendor\\SANsurfer\\SANsurfer");
    String fabricViewPath = 
            new String("C:\\Program Files\\Example Vendor\\SANsurfer\\SANsurfer_Performance_Viewer");
	
	/**
	 * Shared by the handlers of all three views. It is set while a host image is being dragged and
	 * cleared on mouse release in any view.
	 */
	boolean mouseDragged = false;
	
	JScrollPane scroller = new JScrollPane();	
	/**
	 * Overview window. drawTopology builds it and hides it, the Detach button shows it, and its
	 * Add to Main button hides it again.
	 */
	JDialog dialog = new JDialog();
	final JPanel panelSub = new JPanel();
	final JScrollPane scrollerSub = new JScrollPane();
	
	/**
	 * Collects the local-HBA adapters and their switch links during drawTopology. If the group
	 * ends up non-empty, it gets a background image and is wrapped before being added to the
	 * graph.
	 */
	LxGroup adapterBackgroundRectGroup = new LxGroup();
	/**
	 * Set only by drawTopology when local HBAs were found, and stays null otherwise.
	 */
	LxAbstractGroup noLinkAdapterBackground = null;
	Container contentPaneSub;
	
	/**
	 * Holds the inner view and the Detach button, and is added to this panel by drawTopology.
	 */
	final JPanel panelSubInner2 = new JPanel();
	JScrollPane scrollerSubInner2 = new JScrollPane();
	int dragPressedPosX = 0;
	int dragPressedPosY = 0;
	
	/**
	 * Supplies the shared graph and views, and is also handed to the popup window opened from a
	 * link.
	 */
	GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();	

	/**
	 * Keeps the caller's array itself, whereas setListArray stores a copy. Puts the main view in a
	 * 650×500 scroll pane and installs the drag and release handlers on the three views. Nothing
	 * is drawn until drawTopology is called.
	 */
	Topology(CT_INTERCONNECT_ELEMENT_LIST[] listArray)
	{
		super();
		masterListArray = listArray;

		_graph = _graphicComps.getGraph();
		_view = _graphicComps.getView();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();
		
		scroller.setPreferredSize(new Dimension(650, 500));
		scroller.setViewportView(_view);
		add(scroller, BorderLayout.CENTER);
		
		// Each drag event looks for components in a 4×4 square centred on the pointer, using the
		// view's event coordinates as graph coordinates. Only HostLxGroup hits are moved, by
		// placing their handle 1 at the pointer; every other component under the pointer is
		// ignored. Example: a drag at (120, 40) tests the square from (118, 38) to (122, 42).
		_view.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e)
			{
				// Moves a host image dragged in the main view
				double x = e.getX();
			    double y = e.getY();
			    LxComponent[] draggedComponent;
			    Rectangle2D rect1 = new Rectangle2D.Double(x - 2, y - 2,
			    		4,
			    		4);
			    if(_view != null)
			    {
			    	draggedComponent = _graph.findIntersecting(rect1);

			    	for(int componentIndex = 0;componentIndex < draggedComponent.length;componentIndex++)
			    	{
			    		if(draggedComponent[componentIndex] != null)
			    		{
			    			if(draggedComponent[componentIndex] instanceof HostLxGroup)
				    		{
			    				LxHandle droppedHandle = draggedComponent[componentIndex].getHandle(1);
			    				droppedHandle.setLocation(x, y);
			    				mouseDragged = true;
				    		}
			    		}
			    	}
			    }
			}  // end of mouseDragged
			
		});  // end of view mouseMotionAdapter
		
		// Release only clears the drag flag. The host image keeps the position the last drag event
		// gave it.
		_view.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				// Ends a drag started on a host image
				if(mouseDragged)
				{
	                mouseDragged = false;						
				} 
			}
		}); // end of view mouseListener
		
		// Same drag handling as the main view, for the overview window's view. The hit test still
		// runs on the shared graph.
		_viewSub.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e)
			{
				// Moves a host image dragged in the overview window
				double x = e.getX();
			    double y = e.getY();
			    LxComponent[] draggedComponent;
			    Rectangle2D rect1 = new Rectangle2D.Double(x - 2, y - 2,
			    		4,
			    		4);
			    if(_viewSub != null)
			    {
			    	draggedComponent = _graph.findIntersecting(rect1);
			    	for(int componentIndex = 0;componentIndex < draggedComponent.length;componentIndex++)
			    	{
			    		if(draggedComponent[componentIndex] != null)
			    		{
			    			if(draggedComponent[componentIndex] instanceof HostLxGroup)
				    		{
			    				LxHandle droppedHandle = draggedComponent[componentIndex].getHandle(1);
			    				droppedHandle.setLocation(x, y);
			    				mouseDragged = true;
				    		}
			    		}
			    	}
			    }
			}  // end of mouseDragged
			
		});  // end of viewSub mouseMotionAdapter
		
		// Same release handling as the main view: it only clears the shared flag.
		_viewSub.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				// Ends a drag started on a host image
				if(mouseDragged)
				{
	                mouseDragged = false;						
				} 
			}
		}); // end of viewSub mouseListener
		
		// Same drag handling again, for the inner view shown inside this panel.
		_viewInner.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseDragged(MouseEvent e)
			{
				// Moves a host image dragged in the inner view
				double x = e.getX();
			    double y = e.getY();
			    LxComponent[] draggedComponent;
			    Rectangle2D rect1 = new Rectangle2D.Double(x - 2, y - 2,
			    		4,
			    		4);
			    if(_viewInner != null)
			    {
			    	draggedComponent = _graph.findIntersecting(rect1);
			    	for(int componentIndex = 0;componentIndex < draggedComponent.length;componentIndex++)
			    	{
			    		if(draggedComponent[componentIndex] != null)
			    		{
			    			if(draggedComponent[componentIndex] instanceof HostLxGroup)
				    		{
			    				LxHandle droppedHandle = draggedComponent[componentIndex].getHandle(1);
			    				droppedHandle.setLocation(x, y);
			    				mouseDragged = true;
			    		    }
			    		}
			    	}
			    } 
			} // end of mouseDragged 
		}); // end of viewInner mouseMotionAdapter
		
		// Clears the shared drag flag on release in the inner view.
		_viewInner.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e)
			{
				// Ends a drag started on a host image
				if(mouseDragged)
				{
	                mouseDragged = false;						
				} 
			}
		}); // end of viewInner mouseListener
	
	} // end of constructor
	
    /**
     * Stores a shallow copy of the array. Later changes to the caller's array slots are not seen,
     * but the list objects themselves are shared. Call this before updateTopology so the ADD pass
     * sees the new snapshot while previousMasterListArray still holds the last one. A null
     * argument throws NullPointerException.
     */
    public void setListArray(CT_INTERCONNECT_ELEMENT_LIST[] listArray)
    {
        masterListArray = (CT_INTERCONNECT_ELEMENT_LIST[]) listArray.clone();
    }
    
	/**
	 * Builds the whole picture from masterListArray and must run before updateTopology, which
	 * needs the previousMasterListArray set here. Each element of each list is drawn as a stray
	 * HBA, as part of a list's HBAs, or as a switch whose ports are then walked. After all lists,
	 * the local HBAs get a shared background, the port pairings become the baseline for updates,
	 * and the inner view and overview dialog are set up.
	 */
	public void drawTopology()
	{   
	    System.out.println("*********************drawTopology() is called.********************");
	    
		// Column for switch images. Every switch element advances locY by 100, so switches land at
		// (300, 300), (300, 400) and so on across all lists. Device loops and new E_port
		// neighbours are placed relative to the current locY.
		double locX = 300;
		double locY = 300;
		CT_INTERCONNECT_ELEMENT ie = null;
		CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
		CT_PORT_DESCRIPTOR pd = null;
		CT_ATTACHED_PORT_DESCRIPTOR apd = null;
		
		// Lists are drawn in order, and the maps are shared across them, so an image met in an
		// earlier list is reused by a later one.
		for(int i=0; i<masterListArray.length;i++)
		{
		    CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[i];
		    boolean hbaLocalDrawn = false;
			for (CT_INTERCONNECT_ELEMENT element = list.Elements; element != null; element = element.next) 
			{
			    boolean isStrayHBA = false;
			    
			    // An HBA is stray when none of its ports has an attached port
                if(element.iType == 99)
                {
                    // isStrayHBA ends true only when the element has at least one port and none of
                    // its ports has an attached port; the first attached port found resets it and
                    // stops the loop. An HBA with no ports at all stays non-stray and takes the
                    // branch below.
                    for (pd = element.Ports; pd != null; pd = pd.next) {
                        apd = pd.AttachedPorts;
                        if(apd != null)
                        {
                            isStrayHBA = false;
                            break;
                        }
                        isStrayHBA = true;
                    }
                }
                
			    if(isStrayHBA)
			    {
			        System.out.println("***************** drawStrayHBA is called.");
			        // Stray HBAs are drawn one element at a time. drawStrayHBA also registers a
			        // new image in strayImageHashMap so a later update can tell when the HBA
			        // reconnects.
			        drawStrayHBA(i, adapterLocX, adapterLocY, element);
			    }
			    else if(element.iType == 99)
			    {
			        // drawHBALocal walks every HBA element of list i, not just this one, so it
			        // runs once per list. Adapters already in adapterHashMap are reused.
			        if(!hbaLocalDrawn)
			        {
			            drawHBALocal(i, adapterLocX, adapterLocY);
			            hbaLocalDrawn = true;
			        }
			    }
			    else
			    {
				// A new spring layout is made for each switch element. The switch, and any E_port
				// neighbour created while its ports are walked, are added to it.
				springLayout = new LxSpringLayout(new Rectangle2D.Double(300, 300, 400, 400));
				// Port count used for this switch image, and also the fallback count for an E_port
				// neighbour that findSwitchPortCount cannot find in the list.
				int switchPortNum = element.NumberPorts;
				ma = element.ManagementAddressNames;
				String acName = new String(ma.acName);
				
		    String ipAddress = null;
		    String httpNotation = "http://";
		    if(acName!=null)
		    {
		       if(acName.startsWith(httpNotation))
		       {
		          ipAddress = acName.substring(httpNotation.length());
		       }
		    }
		    	System.out.println("ipAddres is: "+ipAddress);
				String ip = ipAddress;
				// The switch name string keys the switch image in imageHashMap. An image created
				// earlier, for example as an E_port's neighbour, is reused and re-added to the
				// graph instead of being drawn twice.
				String elementName = LaunchTreeControl.getWWNString(element.Name);
				
				LxAbstractGroup node = null;
				if(imageHashMap.get(elementName) == null)
				{
					// A new switch takes the current column slot on both layers, with this
					// element's port count and beacon flags.
					node = new SwitchLxGroup(locX, locY, (new Switch(switchPortNum, elementName, element.iBeaconControlFlags)));
					_graph.add(node);
					layers.setLayer(0, true);
					layers.setLayer(1, true);
					node.setLayers(layers);
					imageHashMap.put(elementName, node);

				}
				else
				{
				    node = (LxAbstractGroup) imageHashMap.get(elementName);
				    _graph.add(node);
				}
				springLayout.add(node);
				// locY moves before the ports are drawn, so device loops and new E_port neighbours
				// of this switch use the next slot. For the first switch at y 300, a device loop
				// lands at (500, 430).
				locY = locY + 100;
				pd = element.Ports;
                // Port descriptors map to switch-group components in order, starting at component
                // 1, so the third descriptor uses component 3. The group must have a component for
                // every descriptor the element lists.
                int portPosition = 1;
				while (pd != null) 
				{
					int switchPortKind = pd.iPortType;
	                String switchWWPN = LaunchTreeControl.getWWNString(pd.acPortName);

       			// The switch port is painted orange, and only the first attached port decides the
       			// branch: iType 99 draws an adapter, anything else a device loop. The port must
       			// have an attached port; reading a null AttachedPorts throws NullPointerException.
       			if(switchPortKind == 65410)   // FL_port
					{
	                    System.out.println("FL_port call");
						boolean isLocalHBA = false;
						LxComponent[] currentSwitchPorts = node.getComponents();
                        // h1 is the switch port's handle 0; it becomes the switch end of the
                        // device-loop link drawn below.
                        LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
						CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;
						String firstPortName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
						String vendorName = new String(attachedPortListLoop.Vendor).trim();
                        
                        if(attachedPortListLoop.iType == 99)  //  Adapter
                        {
                            CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                            String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
                            System.out.println("%%% FL_port: attached port (node) name is : "+attachedPortName);
                            currentSwitchPorts = node.getComponents();
                            LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                            LxAbstractGroup adapterGroup = null;
                            // A non-blank serial marks a local HBA: it goes in the upper local
                            // row, on layer 1 only, and joins the background group. A blank serial
                            // puts the adapter in the remote row on both layers. Example: the
                            // first local HBA lands at (50, 50) and the first remote one at (50,
                            // 150).
                            String attachedHBASerialNum = new String(attachedPort.Serial).trim();
                            if(adapterHashMap.get(attachedPortName) == null)
                            {
                                if(!attachedHBASerialNum.equals(""))
                                {
                                    adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, 
                                            (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                    localAdapterLocX += 180;
                                }
                                else
                                {
                                    adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, 
                                            (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                    adapterLocX += 180;
                                }
                                
                                if(attachedHBASerialNum.equals(""))
                                {
                                    layers.setLayer(0, true);
                                    layers.setLayer(1, true);
                                    adapterGroup.setLayers(layers);
                                }
                                else
                                {
                                    layers.setLayer(0, false);
                                    layers.setLayer(1, true);
                                    adapterGroup.setLayers(layers);
                                    isLocalHBA = true;
                                }
                                
                                _graph.add(adapterGroup);
                                adapterHashMap.put(attachedPortName, adapterGroup);
                            }
                            else
                            {
                                // An adapter drawn earlier, for example from another port, is
                                // reused and re-added to the graph. isLocalHBA stays false on this
                                // path, so the adapter is not added to the background group again
                                // here.
                                adapterGroup = (LxAbstractGroup) adapterHashMap.get(attachedPortName);
                                _graph.add(adapterGroup);
                            }

                            
                            // The adapter is fetched back from the graph by index before its
                            // handle is read. The link joins the switch port's handle 0 to handle
                            // 0 of the adapter's component 1, which is painted orange.
                            int compIndex = _graph.getComponentIndex(adapterGroup);
                            adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                            LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                            ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                            LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                            _graph.add(switchPortAndHBAPortLink);
                            // add the link to the appropriate layer 
                            if(attachedHBASerialNum.equals(""))
                            {
                                layers.setLayer(0, true);
                                layers.setLayer(1, true);
                                switchPortAndHBAPortLink.setLayers(layers);
                            }
                            else
                            {
                                layers.setLayer(0, false);
                                layers.setLayer(1, true);
                                switchPortAndHBAPortLink.setLayers(layers);
                            }
                            
                            // The pairing recorded here is the baseline that updateTopology
                            // compares against. The link is stored under the switch port's WWPN,
                            // replacing any earlier entry for it.
                            previousPortCombinationHashMap.put(switchWWPN, attachedPortName); 
                            linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                            
                            // The local adapter and its link go into the group that later receives
                            // the background image.
                            if(isLocalHBA)
                            {
                                adapterBackgroundRectGroup.add(adapterGroup);
                                adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);
                            }
                        }
						else if(vendorName != null)     //device loop
						{
							// vendorName comes from trim() and cannot be null, so every FL_port
							// whose first attached port is not an adapter is drawn as a device
							// loop. deviceNumber counts the whole attached-port chain; three
							// attached ports give a loop of three devices.
							int deviceNumber = 0;
							attachedPortListLoop = pd.AttachedPorts;
							while(attachedPortListLoop != null)
							{
								deviceNumber++;
								attachedPortListLoop = attachedPortListLoop.next;
							}
							LxAbstractGroup deviceLoopGroup = null;
							// The loop image is keyed by its first attached node name, so two
							// FL_ports reaching the same first device share one image. A new loop
							// is placed to the right of the switch column at (locX + 200, locY +
							// 30).
							if(imageHashMap.get(firstPortName) == null)
							{
								deviceLoopGroup = new DeviceLoopLxGroup((locX+200), (locY+30), deviceNumber, vendorName);
								_graph.add(deviceLoopGroup);
								layers.setLayer(0, true);
								layers.setLayer(1, true);
								deviceLoopGroup.setLayers(layers);
							} else {
							    deviceLoopGroup = (LxAbstractGroup) imageHashMap.get(firstPortName);
							    _graph.add(deviceLoopGroup);
							}
							
							imageHashMap.put(firstPortName, deviceLoopGroup);
                            int deviceComponentCount = deviceLoopGroup.getComponentCount();
                            // h2 is handle 8 of the loop group's last component, and the link
                            // joins it to the switch port's h1.
                            LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                            
                            // Avoid duplicate links
    						if(linkHashMap.get(switchWWPN) == null) 
    						{
    						    LxLink deviceLink = new LxLink(h1, h2);
    						    _graph.add(deviceLink);
    						    layers.setLayer(0, true);
    						    layers.setLayer(1, true);
    						    deviceLink.setLayers(layers);
    						    linkHashMap.put(switchWWPN, deviceLink);
    						}
    						
							// The pairing is recorded even when a link for the port already
							// existed and no new one was drawn.
							previousPortCombinationHashMap.put(switchWWPN, firstPortName);
			            }
	            } 
	                
       			else if (switchPortKind == 65409)	//If it is F_port(65409)
	                {
	                    // Only the first attached port of an F_port is read, and it is drawn as an
	                    // adapter whatever its iType. Unlike the FL_port path, a reused adapter
	                    // with a non-blank serial still counts as local.
	                    boolean isLocalHBA = false;
	                        
                        CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                        String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
	                        
                        LxComponent[] currentSwitchPorts = node.getComponents();
                        LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                        LxAbstractGroup adapterGroup = null;
                        LxHandle hostHandle = null;
                        String attachedHBASerialNum = new String(attachedPort.Serial).trim();

                        if(adapterHashMap.get(attachedPortName) == null)
                        {
                            if(!attachedHBASerialNum.equals(""))
                            {
                                adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, 
                                        (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                localAdapterLocX += 180;
                            }
                            else
                            {
                                adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, 
                                        (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                adapterLocX += 180;
                            }
                            
                            System.out.println("************ attachedHBASerialNum is: "+attachedHBASerialNum+".");
                            if(attachedHBASerialNum.equals(""))
                            {
                                layers.setLayer(0, true);
                                layers.setLayer(1, true);
                                adapterGroup.setLayers(layers);
                                System.out.println("*************** serial number is null.");
                            }
                            else
                            {
                                layers.setLayer(0, false);
                                layers.setLayer(1, true);
                                adapterGroup.setLayers(layers);
                                
                                isLocalHBA = true;
                            }
                            
                            _graph.add(adapterGroup);
                            
                            adapterHashMap.put(attachedPortName, adapterGroup);

                            // A local HBA also gets a host image and a link on the host layer
                            LxAbstractGroup hostGroup = null;
                            if(!attachedHBASerialNum.equals(""))
                            {
                                // The host image is made once and then shared: later local HBAs
                                // find it in adapterHashMap under hostName. It sits on layer 0
                                // only, so it shows in the inner and overview views, while the
                                // local adapters on layer 1 do not.
                                if(adapterHashMap.get(hostName) == null)
                                {
                                    hostGroup = new HostLxGroup(hostLocX, hostLocY, (new Host(hostName)));
                                    layers.setLayer(0, true);
                                    layers.setLayer(1, false);
                                    hostGroup.setLayers(layers);
                                    _graph.add(hostGroup);
                                    LxLayers adapterLayers = layers;
                                }
                                else if(adapterHashMap.get(hostName) != null)
                                {
                                    hostGroup = (LxAbstractGroup) adapterHashMap.get(hostName);
                                }
                                
                                // hostHandle is handle 4 of the host's component 1. The
                                // switch-to-host link, on layer 0 only, mirrors the layer-1
                                // adapter link. It is keyed by WWPN + hostImagePortKey so both
                                // links can sit in linkHashMap at once.
                                int compIndex = _graph.getComponentIndex(hostGroup);
                                hostGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                hostHandle = hostGroup.getComponent(1).getHandle(4);
                                adapterHashMap.put(hostName, hostGroup);
                                LxLink switchPortAndHostPortLink = new LxLink(switchPortHandle, hostHandle);
                                _graph.add(switchPortAndHostPortLink);
                                linkHashMap.put(switchWWPN+hostImagePortKey, switchPortAndHostPortLink);
                                layers.setLayer(0, true);
                                layers.setLayer(1, false);
                                switchPortAndHostPortLink.setLayers(layers);
                            }
                        }
                        else
                        {
                            // Reusing an existing adapter skips the host link. Only the first
                            // sighting of a local HBA on this path links it to the host image.
                            adapterGroup = (LxAbstractGroup) adapterHashMap.get(attachedPortName);
                            _graph.add(adapterGroup);
                            
                            if(!attachedHBASerialNum.equals(""))
                            {
                                isLocalHBA = true;
                            }
                        }
                        
                        int compIndex = _graph.getComponentIndex(adapterGroup);   
                        adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);   
                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                        
                        // Blinking needs all three conditions: iType 99, a Serial that is
                        // non-empty before trimming, and beacon flags equal to 1. A serial made
                        // only of spaces passes this test even though it counted as blank above.
                        if(attachedPort.iType == 99 && !new String(attachedPort.Serial).equals("") && 
                                                attachedPort.iBeaconControlFlags == 1)
                        {
                            // Turn blinking on for the adapter port
                            ((LxRectangle)adapterGroup.getComponent(1)).setBlinkingEnabled(true);
                        }
                        
                        // Declared final so the right-click handler below can refer to it.
                        final LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                        _graph.add(switchPortAndHBAPortLink);
                                     
                        // add the link to the appropriate layer 
                        if(attachedHBASerialNum.equals(""))
                        {
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            switchPortAndHBAPortLink.setLayers(layers);
                        }
                        else
                        {
                            layers.setLayer(0, false);
                            layers.setLayer(1, true); 
                            switchPortAndHBAPortLink.setLayers(layers);
                       }

                        // A right-click on the link opens a 200×200 LaunchMainWindow built for
                        // this link and the main view, then builds and shows its popup menu.
                        // Clicks with other buttons are ignored.
                        switchPortAndHBAPortLink.addMouseListener(new MouseAdapter(){
                            public void mouseClicked(MouseEvent e)
                            {

                                if(SwingUtilities.isRightMouseButton(e))
                                {
                                    System.out.println("right mouse selected.");
                                    LaunchMainWindow lmw;
                                    lmw = new LaunchMainWindow(null, "testWindow",
                                                true, switchPortAndHBAPortLink, _graphicComps.getView(), true);
                                    lmw.setSize(200, 200);
                                    lmw.setTitle("Right Mouse Click Pop Up Menu");
                                    lmw.buildPopupMenu();
                                    lmw.show();

                                }

                            }
                        });

                        // The link stored here replaces any earlier entry for the same WWPN in
                        // linkHashMap.
                        previousPortCombinationHashMap.put(switchWWPN, attachedPortName);
                        linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);

                        // Membership is checked first, so a local adapter reached from several
                        // F_ports joins the background group only once.
                        if(isLocalHBA)
                        {
                            if(adapterBackgroundRectGroup.getComponentIndex(adapterGroup) == -1)
                                    adapterBackgroundRectGroup.add(adapterGroup);
                            if(adapterBackgroundRectGroup.getComponentIndex(switchPortAndHBAPortLink) == -1)
                                    adapterBackgroundRectGroup.add(switchPortAndHBAPortLink);
                            if(adapterGroup != null)
                            {
                                System.out.println("adapterGroup (F_port) is not null.");
                            }
                            System.out.println("adapter added to bkgd (F_port)");
                            System.out.println("rectCount is: "+adapterBackgroundRectGroup.getComponentCount()); 
                        }
	                }  // end of FPort
       			else if(switchPortKind == 65412)	//If it is E_port(65412)
		            {
		               LxComponent[] currentSwitchPorts = node.getComponents();
		               LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
		               ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
		               // The neighbour switch and port are found by name in the same list. A
		               // neighbour switch not yet drawn is created with its own port count and
		               // this element's beacon flags at the next slot in the column. When its own element
		               // comes up, it finds this image in imageHashMap.
		               CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
		               String attachedE_portName = LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName);
		               // searchMatchingE_port scans the whole list for a port whose name equals
		               // this attached node name. It returns the owning switch name and that
		               // port's physical number, or null and 0 when nothing matches.
		               Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);
		               String foundSwitchName = (String) switchWithFoundE_portName[0];
		               int foundPortNum = ((Integer)switchWithFoundE_portName[1]).intValue();
		               LxAbstractGroup switchGroup = null;
		               if(imageHashMap.get(foundSwitchName) == null)
		               {
		                   switchGroup = new SwitchLxGroup(locX, locY, (new Switch(findSwitchPortCount(foundSwitchName, list, switchPortNum), foundSwitchName, element.iBeaconControlFlags)));
		                   _graph.add(switchGroup);
		                   layers.setLayer(0, true);
		                   layers.setLayer(1, true);
		                   switchGroup.setLayers(layers);
		                   springLayout.add(switchGroup);
		                   imageHashMap.put(foundSwitchName, switchGroup); //switchGroup stores images of Switch
		               }               
		               else
		               { 
		                   switchGroup	= (LxAbstractGroup) imageHashMap.get(foundSwitchName);
		                   _graph.add(switchGroup);
		               }
		               // Physical port numbers become component indexes by adding 1, in step with
		               // portPosition starting at 1. Physical port 0 is component 1, and port 5 is
		               // component 6.
		               int switchPortIndex = foundPortNum + 1;
		               LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
		               LxLink e_portLink = null;
		              
		               // Avoid duplicate links
					if(linkHashMap.get(switchWWPN) == null) 
					{
			            e_portLink = new LxLink(h1, h2);
			            layers.setLayer(0, true);
			            layers.setLayer(1, true);
			            e_portLink.setLayers(layers);
				        _graph.add(e_portLink);
				        linkHashMap.put(switchWWPN, e_portLink);
					} else {
				        e_portLink = (LxLink) linkHashMap.get(switchWWPN);
					}
                   System.out.println("putting prevPortComb: swWWPN: "+switchWWPN+"atE_prt: "
                           +attachedE_portName);
		           // The partner recorded for an E_port is the attached node name read from the
		           // descriptor, which is what updateTopology later compares against.
		           previousPortCombinationHashMap.put(switchWWPN, attachedE_portName); 
		           }
	                // portPosition advances with pd even for port kinds that draw nothing, which
	                // keeps each descriptor matched to its component.
	                pd = pd.next;
	                portPosition++;
				}
			    }  // end of switch element
			} // end of interconnectElement
		}
		
			// Runs once after all lists, and only if drawTopology met at least one local HBA.
			if(adapterBackgroundRectGroup.getComponentCount() > 0)
			{
			    System.out.println("adapterBackgroundRectGroup component count is: "+adapterBackgroundRectGroup.getComponentCount());
			    LxComponent[] bgComponents = adapterBackgroundRectGroup.getComponents();
			    // Both counts are logged, but only adapterCount reaches the background image.
			    // Example: two local adapters with one link each give adapterCount 2 and linkCount
			    // 2.
			    int adapterCount = 0;
			    int linkCount = 0;
			    for(int i=0; i<bgComponents.length;i++)
			    {
			        if(!(bgComponents[i] instanceof LxLink))
			            adapterCount++;
			        else if(bgComponents[i] instanceof LxLink)
			        {
			            linkCount++;
			        }
			    }
			    System.out.println("adapterCount is: "+adapterCount);
			    System.out.println("linkCount is: "+linkCount);
			    
			    // The background receives the shared graph, the three views, the layers object in
			    // its current state and adapterHashMap. It is stored under
			    // adapterBackgroundRectName so updates can find it.
			    LxAbstractGroup adapterBackgroundRect = new AdapterBackgroundLxGroup(localHBABackgroundLocX, localHBABackgroundLocY, adapterCount, 
			            _graph, _view, _viewSub, _viewInner, layers, adapterHashMap);
			    
		        adapterHashMap.put(adapterBackgroundRectName, adapterBackgroundRect);
			    _graph.add(adapterBackgroundRect);
			    
		        adapterBackgroundRectGroup.add(adapterBackgroundRect);
		        // The background is added to the group last and then lowered relative to its
		        // siblings.
		        adapterBackgroundRectGroup.lower(adapterBackgroundRect);
			    // The whole group is set to layer 1 only, the same as the local adapters it holds,
			    // so the inner and overview views leave it out.
			    adapterBackgroundRectGroup.setLayer(0, false);
			    adapterBackgroundRectGroup.setLayer(1, true);
			    // The group is wrapped in AdapterNoLinkBackgroundLxGroup, and the wrapper, not the
			    // group itself, is added to the graph.
			    noLinkAdapterBackground = new AdapterNoLinkBackgroundLxGroup(adapterBackgroundRectGroup);
			    _graph.add(noLinkAdapterBackground);
			
			}  // end of getComponentCount() > 0
			
			// Seeds current with drawTopology's pairings, so the first update's DELETE pass, which
			// reads current, starts from the drawn state.
			currentPortCombinationHashMap.putAll(previousPortCombinationHashMap);
			// Shallow copy of the array. updateTopology's DELETE pass walks it as the previous
			// snapshot.
			previousMasterListArray = (CT_INTERCONNECT_ELEMENT_LIST[]) masterListArray.clone();
			validate();
		
			//Adding the component into inner view
	
			_viewInner.setLayer(0,true);
			_viewInner.setLayer(1,false);
			_viewInner.fitToGraph(20, 20);
			_viewInner.setZoomFactor(.3);
			
			//Adding the component into sub view
			scrollerSub.setViewportView(_viewSub);
			panelSub.setLayout(new BorderLayout());
			panelSub.add(BorderLayout.CENTER, scrollerSub);
			
			_viewSub.setLayer(0,true);
			_viewSub.setLayer(1,false);
			_viewSub.fitToGraph(20, 20);
			_viewSub.setZoomFactor(.3);
			
			// The overview dialog is 300×200 and starts hidden; its Add to Main button only hides
			// it again.
			dialog.setSize(300, 200);
			dialog.setTitle("Launcher Overview Window");
			dialog.getContentPane().setLayout(new BorderLayout());
			final JButton integrateDialogButton = new JButton("Add to Main");
			dialog.getContentPane().add(integrateDialogButton, BorderLayout.SOUTH);
			dialog.getContentPane().add(panelSub, BorderLayout.CENTER);
			dialog.hide();
			// The inner-view panel sits inside this panel. Its Detach button hides that panel and
			// shows the overview dialog.
			JButton detachJButton = new JButton("Detach");
			scrollerSubInner2.setViewportView(_viewInner);
			panelSubInner2.add(BorderLayout.CENTER, scrollerSubInner2);
			panelSubInner2.add(detachJButton, BorderLayout.SOUTH);
			panelSubInner2.setSize(300,200);
			panelSubInner2.setVisible(true);
			add(panelSubInner2);
			
			validate();
			// dg and jp are final copies so the anonymous handlers below can use them.
			final JDialog dg = dialog;
			
			integrateDialogButton.addMouseListener(new MouseAdapter()
			{
			    public void mouseClicked(MouseEvent e)
			    {
			        dg.hide();
			    }
			});
			
			final JPanel jp = panelSubInner2;
			detachJButton.addMouseListener(new MouseAdapter()
			{
			    public void mouseClicked(MouseEvent e)
			    {
			        jp.hide();
			        dg.show();
			    }
			});
		    
			validate();			
	}  // end of drawTopology()
	
    // Incremental change
    public void updateTopology()
    {
        // Needs drawTopology, or an earlier update, to have set previousMasterListArray, and
        // masterListArray to hold the new snapshot. The ADD pass walks the new lists and colours
        // each port by comparing its partner with previousPortCombinationHashMap. No earlier
        // partner gives green, the same partner turns a green port orange with a black link, and a
        // different partner gives red. The DELETE pass then walks the old lists against what ADD
        // recorded in currentPortCombinationHashMap. It marks lost partners blue and blinking, and
        // turns ports that were already blue and now have nothing attached white.
        System.out.println("updateTopology() is called.");
        // locX and locY restart at the top of the same column drawTopology used, so a switch first
        // seen here is placed by its position among this call's switch elements.
        double locX = 300;
        double locY = 300;
        CT_INTERCONNECT_ELEMENT ie = null;
        CT_PORT_DESCRIPTOR pd = null;
        CT_ATTACHED_PORT_DESCRIPTOR apd = null;
        boolean deviceAdded = false;
        
        ////////////////////////////  UPDATE ADD  ////////////////////////////
        for (int i = 0; i < masterListArray.length; i++) {
            CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[i];
            CT_INTERCONNECT_ELEMENT element = list.Elements;
            System.out.println("**************** i is: "+i);
            System.out.println("**************** masterListArray.length (ADD)"+masterListArray.length);
            System.out.println("updateTopology() ADD");
            for (; element != null; element = element.next) {
                boolean isStrayHBA = false;
                
                // An HBA is stray when none of its ports has an attached port
                if(element.iType == 99)
                {
                    // Same stray test as in drawTopology: true only when every port, and at least
                    // one, has no attached port.
                    for (pd = element.Ports; pd != null; pd = pd.next) {
                        apd = pd.AttachedPorts;
                        if(apd != null)
                        {
                            isStrayHBA = false;
                            break;
                        }
                        isStrayHBA = true;
                    }
                }
                
                // Stray HBAs are refreshed. Other HBA elements are skipped in this pass, so a
                // local HBA's adapter ports are not redrawn here.
                if(isStrayHBA)
                {
                    System.out.println("***************** updateStrayHBA() is called.");
                    updateStrayHBA(i, adapterLocX, adapterLocY, element);
                }
                else if(element.iType == 99)
                {
                    System.out.println("***************** updateHBALocal() is called.  (disabled)");
                }
                else 
                {
                        springLayout = new LxSpringLayout(new Rectangle2D.Double(300, 300, 400, 400));
                        int switchPortNum = element.NumberPorts;
                        LxAbstractGroup node = null;
                        
                        String elementName = LaunchTreeControl.getWWNString(element.Name);
                        System.out.println("*********************elementName is: "+elementName);
                        // Unlike in drawTopology, a switch already in imageHashMap is not re-added
                        // to the graph. Either way it is recorded in currentImageHashMap so the
                        // DELETE pass finds it.
                        if(imageHashMap.get(elementName) == null)
                        {
                            node = new SwitchLxGroup(locX, locY, (new Switch(switchPortNum, elementName, element.iBeaconControlFlags)));
                            _graph.add(node);
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            node.setLayers(layers);
                            imageHashMap.put(elementName, node);
                        }               
                        else
                        {   //switchImage
                            node = (LxAbstractGroup) imageHashMap.get(elementName);
                        }
                        // regardless
                        currentImageHashMap.put(elementName, node);
                        
                        locY = locY + 100;
                        pd = element.Ports;
                        int portPosition = 1;
                        while (pd != null) {
                            int switchPortKind = pd.iPortType;
                            String switchWWPN = LaunchTreeControl.getWWNString(pd.acPortName);
                            
                            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                            System.out.println("update [switchWWPN is: ] "+switchWWPN);
                            System.out.println("its type is: "+switchPortKind);
                            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                            
                            // Uses the same first-attached-port test as drawTopology, but the
                            // device-loop branch also requires an iType other than 99, so adapters
                            // fall through to the second branch.
                            if (switchPortKind == 65410) { // FL_port
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                                CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;
                                String firstPortName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
                                String vendorName = new String(attachedPortListLoop.Vendor).trim();
                                
                                
                                if (vendorName != null && attachedPortListLoop.iType != 99)     //device loop
                                {
                                    
                                    int deviceNumber = 0;
                                    attachedPortListLoop = pd.AttachedPorts;
                                    while (attachedPortListLoop != null) {
                                        deviceNumber++;
                                        attachedPortListLoop = attachedPortListLoop.next;
                                    }                            
                                    LxAbstractGroup deviceLoopGroup = null;
                                    
                                    Color statusColor = Color.green;
                                    
                                    // prevSecondEndPort is the partner this switch port had after
                                    // the last draw or update; null means it had none.
                                    String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                    // A loop never seen before is drawn with a green switch port
                                    // and a new link. The link is green when the previous partner
                                    // was null or the same first port, and red when the port
                                    // previously led to another name.
                                    if(imageHashMap.get(firstPortName) == null) {   // device_loop img
                                        
                                        
                                        if(prevSecondEndPort!=null)
                                        {
                                            if(prevSecondEndPort != null && prevSecondEndPort.equals(firstPortName));
                                            else statusColor = Color.red;
                                        }
                                        deviceLoopGroup = new DeviceLoopLxGroup((locX + 200), (locY + 30), deviceNumber, vendorName);
                                        _graph.add(deviceLoopGroup);
                                        layers.setLayer(0, true);
                                        layers.setLayer(1, true);
                                        deviceLoopGroup.setLayers(layers);
                                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.green);
                                        
                                        int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                        LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                                        LxLink deviceLink = new LxLink(h1, h2);
                                        deviceLink.setLineColor(statusColor);
                                        deviceLink.setLayer(0, true);
                                        deviceLink.setLayer(1, true);
                                        _graph.add(deviceLink);
                                        
                                        currentPortCombinationHashMap.put(switchWWPN, firstPortName);
                                        linkHashMap.put(switchWWPN, deviceLink);
                                    } 
                                    else
                                    {   // imageHashMap.get(firstPortName) != null
                                        deviceLoopGroup = (LxAbstractGroup) imageHashMap.get(firstPortName);
                                        System.out.println("ADD: deviceLoopGroup exists in imageHash");
                                        
                                        // The loop is in strayImageHashMap when an earlier DELETE
                                        // pass marked it disconnected, and seeing it here
                                        // reconnects it. The stored link, or a new one, turns
                                        // green and stops blinking, and the stray entry is
                                        // removed.
                                        if (strayImageHashMap.get(firstPortName) != null) {
                                            System.out.println("ADD: deviceLoopGroup exists in strayImageHashMap.");
                                        
                                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                            
                                            int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                            LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
    
                                            LxLink deviceLink = null; 
    
                                            if(linkHashMap.get(switchWWPN) == null)
                                            {
                                                    deviceLink = new LxLink(h1, h2);
                                                    deviceLink.setLineColor(statusColor);        
                                                    deviceLink.setLayer(0, true);
                                                    deviceLink.setLayer(1, true);
                                                    _graph.add(deviceLink);
                                            }
                                            else
                                            {
                                                    deviceLink = (LxLink)linkHashMap.get(switchWWPN);
                                                    deviceLink.setLineColor(statusColor);
                                                    if(deviceLink.isBlinkingEnabled())
                                                       deviceLink.setBlinkingEnabled(false);
                                            }
                                            
                                            strayImageHashMap.remove(firstPortName);
                                            linkHashMap.put(switchWWPN, deviceLink);
                                            deviceAdded = true;
                                        }
                                        else if(prevSecondEndPort != null && prevSecondEndPort.equals(firstPortName))
                                        {
                                                statusColor = Color.black;
                                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                                int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                                LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                                                LxLink deviceLink = (LxLink)linkHashMap.get(switchWWPN);
                                                deviceLink.setLineColor(statusColor);
                                                deviceLink.setLayer(0, true);
                                                deviceLink.setLayer(1, true);
                                        }
                                    }
    
                                    // The image, the pairing and the current-image entry are
                                    // written whichever branch ran above.
                                    imageHashMap.put(firstPortName, deviceLoopGroup);        // regardless
                                    currentPortCombinationHashMap.put(switchWWPN, firstPortName);
                                    currentImageHashMap.put(firstPortName, deviceLoopGroup);

                                    System.out.println("ADD: firstPortName is "+firstPortName);
                                    System.out.println("ADD: put to currentImageHashMap");
                                    
                                    if(deviceLoopGroup!=null)
                                        System.out.println("ADD: deviceLoopGroup not null.");
                                }
                                
                                //////// NODE
                                else if (attachedPortListLoop.iType == 99) {
                                    // An adapter first seen behind an FL_port is drawn in the
                                    // remote row with an orange port and a green or red link,
                                    // chosen as for device loops. It is recorded in
                                    // currentImageHashMap but not in adapterHashMap or
                                    // linkHashMap.
                                    CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                                    String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
                                    currentSwitchPorts = node.getComponents();
                                    LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                                    LxAbstractGroup adapterGroup = null;
                                    
                                    if (adapterHashMap.get(attachedPortName) == null)
                                    {
                                        adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                        System.out.println("***************************************");
                                        System.out.println("drawAdapter is called in FL_port (99)");
                                        System.out.println("attachedPortName is: "+attachedPortName);
                                        System.out.println("***************************************");
                                        _graph.add(adapterGroup);
                                        currentImageHashMap.put(attachedPortName, adapterGroup);
                                        
                                        String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                        Color statusColor = Color.green;
                                        if(prevSecondEndPort !=null)
                                        {
                                            if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName));
                                            else statusColor = Color.red;
                                        }
                                        
                                        int compIndex = _graph.getComponentIndex(adapterGroup);   
                                        adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                                        LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                                        switchPortAndHBAPortLink.setLineColor(statusColor);
                                        _graph.add(switchPortAndHBAPortLink);
                                        adapterLocX += 180;
                                    } // end of adapter==null
                                    else
                                    {
                                        adapterGroup	= (LxAbstractGroup) adapterHashMap.get(attachedPortName);
                                    }
                                    
                                    // Second comparison against the previous partner. With the
                                    // same partner, a green adapter port turns the switch port and
                                    // adapter port orange and adds a black link. A blue adapter
                                    // port turns both ports white and adds a white link.
                                    String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                    Color statusColor = Color.green;
                                    if(prevSecondEndPort !=null)
                                    {
                                        if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName))
                                        {
                                            System.out.println("names are same (ADD) FL_port!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                            // Either green or blue case
                                            int compIndex = _graph.getComponentIndex(adapterGroup);   
                                            adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                            LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);
                                            if(adapterPort.getPaint().equals(Color.green))
                                            {
                                                    LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                    
                                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                                    ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                                                    statusColor = Color.black;
                                                    LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                                    adapterAndSwitchLink.setLineColor(statusColor);
                                                    _graph.add(adapterAndSwitchLink);
                                            }
                                            if(adapterPort.getPaint() == Color.blue)
                                            {
                                                    LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.white);
                                                    ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.white);
                                                    statusColor = Color.white;
                                                    LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                                    adapterAndSwitchLink.setLineColor(statusColor);
                                                    _graph.add(adapterAndSwitchLink);
                                            }
                                        }
                                        else statusColor = Color.red;
                                    }
                                    // The attached adapter becomes this port's partner for the
                                    // DELETE pass and the next update.
                                    currentPortCombinationHashMap.put(switchWWPN, attachedPortName);
                                }
                            } 
                            
                            //////// F_PORT ADD
                            
                            else if (switchPortKind == 65409) { //If it is F_port(65409) 
                                System.out.println(" *********************** updateTopology (ADD): F_port case");
                       
                                CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                            
                                String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
                                String attachedHBASerialNum = new String(attachedPort.Serial).trim();

                                System.out.println("%%% attached port name is : "+attachedPortName);
                                System.out.println("%%% switchWWPN is: "+switchWWPN);

                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                                LxAbstractGroup adapterGroup = null;
                                LxAbstractGroup hostGroup = null;

                                
                                // A new adapter here always goes in the remote row, whatever its
                                // serial. Its port is painted green, and the link stored for the
                                // switch port, if any, is reused with blinking off and turned
                                // green.
                                if(adapterHashMap.get(attachedPortName) == null)
                                {
                                    adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                    System.out.println("drawAdapter is called in F_port");
                                    _graph.add(adapterGroup);
                                    adapterHashMap.put(attachedPortName, adapterGroup);
                                        
                                        Color statusColor = Color.green;
                                        int compIndex = _graph.getComponentIndex(adapterGroup);   
                                        adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(statusColor);

                                        LxLink switchPortAndHBAPortLink = (LxLink)linkHashMap.get(switchWWPN);
                                        if(switchPortAndHBAPortLink == null)
                                        {
                                                switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                                _graph.add(switchPortAndHBAPortLink);
                                                linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                                        }
                                        else
                                        {
                                                if(switchPortAndHBAPortLink.isBlinkingEnabled())
                                                   switchPortAndHBAPortLink.setBlinkingEnabled(false);
                                                switchPortAndHBAPortLink.setLineColor(statusColor);
                                        }
                                        adapterLocX += 180;
                                }
                                else    // adapter already exists
                                {
                                    System.out.println("************** (F_port:ADD) ELSE"+attachedPortName);
                                    
                                    // For an adapter seen before, the stray copy is preferred and
                                    // its stray entry dropped, which marks the reconnection. A
                                    // local HBA with a non-blank serial also picks up the host
                                    // image, if one exists, so the host-layer link can be
                                    // refreshed.
                                    if(strayImageHashMap.get(attachedPortName)!=null)
                                    {   
                                        System.out.println("************ strayImageHashMap.get() (F_port:ADD)");
                                        adapterGroup = (LxAbstractGroup) strayImageHashMap.get(attachedPortName);
                                        strayImageHashMap.remove(attachedPortName);
                                    }
                                    else
                                    {
                                        adapterGroup = (LxAbstractGroup) adapterHashMap.get(attachedPortName);
                                    }
                                    if(!attachedHBASerialNum.equals("") && adapterHashMap.get(hostName)!=null)
                                    {
                                        hostGroup = (LxAbstractGroup) adapterHashMap.get(hostName);
                                    }
                                    
                                }

                                String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                Color statusColor = Color.green;
                                
                                // No partner last time: both ports turn green. The port's link is
                                // created on layer 1 only, or, if one is already stored,
                                // recoloured green with blinking stopped.
                                if(prevSecondEndPort == null)   // new link
                                {        
                                    System.out.println("************** prevSecondEndPort is null.");
                                    LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);

                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                    
                                    ((LxRectangle)adapterGroup.getComponent(1)).setPaint(statusColor);
                                    
                                    LxLink switchPortAndHBAPortLink = null;
                                    switchPortAndHBAPortLink = (LxLink)linkHashMap.get(switchWWPN);
                                    if(switchPortAndHBAPortLink == null)
                                    {       
                                        switchPortAndHBAPortLink = new LxLink(adapterHandle, switchPortHandle);
                                        switchPortAndHBAPortLink.setLineColor(statusColor);
                                        switchPortAndHBAPortLink.setLayer(0, false);
                                        switchPortAndHBAPortLink.setLayer(1, true);
                                        _graph.add(switchPortAndHBAPortLink);
                                        linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                                        currentPortCombinationHashMap.put(switchWWPN, attachedPortName);
                                    }
                                    else
                                    {
                                        if(switchPortAndHBAPortLink.isBlinkingEnabled())
                                           switchPortAndHBAPortLink.setBlinkingEnabled(false);
                                        switchPortAndHBAPortLink.setLineColor(statusColor);
                                    }
                                    if(linkHashMap.get(switchWWPN)==null)
                                    {   
                                        System.out.println("############################ ADD LINK STORED");
                                        linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                                    }
                                    
                                    // hostGroup is set only in the existing-adapter branch above,
                                    // so an adapter first drawn in this call gets no host-layer
                                    // link here.
                                    if(hostGroup!=null)         // Duplicate link on the host layer
                                    {
                                        LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                                        LxLink switchPortAndHostLink = null;
                                        switchPortAndHostLink = (LxLink)linkHashMap.get(switchWWPN+hostImagePortKey);
                                        if(switchPortAndHostLink == null)
                                        {
                                            switchPortAndHostLink = new LxLink(hostHandle, switchPortHandle);    
                                            switchPortAndHostLink.setLineColor(statusColor);
                                            switchPortAndHostLink.setLayer(0, true);
                                            switchPortAndHostLink.setLayer(1, false);
                                            _graph.add(switchPortAndHostLink);
                                            // This pairing is overwritten with the adapter's name
                                            // when the F_port branch ends.
                                            currentPortCombinationHashMap.put(switchWWPN, hostImagePortName);
                                            linkHashMap.put(switchWWPN+hostImagePortKey, switchPortAndHostLink);
                                        }
                                        else
                                        {
                                            if(switchPortAndHostLink.isBlinkingEnabled())
                                               switchPortAndHostLink.setBlinkingEnabled(false);
                                            switchPortAndHostLink.setLineColor(statusColor);
                                        }
                                    }
                                }
                                else if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName))
                                {
                                    
                                    // Same partner as last time: the adapter port's paint decides
                                    // the change. Green, meaning new last time, becomes orange
                                    // ports and a black link. Blue becomes a white switch port, a
                                    // gray adapter port and a white link. The green branch
                                    // repaints the port orange, so the blue test after it cannot
                                    // also match.
                                    System.out.println("names are same (ADD) F_port!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                    
                                    // Either green or blue case
                                    System.out.println("************************* before get adapterPort");
                                    LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);
                                    System.out.println("************************* before Color check");
                                    
                                    if(adapterPort.getPaint().equals(Color.green))
                                    {   System.out.println("F_port: ADD: green to black case");
                                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                
                                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                                        statusColor = Color.black;
                                        
                                        // The old link leaves both the graph and the map, and a
                                        // new black link on layer 1 only replaces it. The
                                        // host-layer link is replaced the same way, on layer 0
                                        // only.
                                        LxLink oldAdapterAndSwitchLink = (LxLink)linkHashMap.get(switchWWPN);
                                        if(oldAdapterAndSwitchLink != null) {
                                        	System.out.println("******************** obj not null ************");
                                            System.out.println("linkColor is: (B4)"+oldAdapterAndSwitchLink.getLineColor());
                                            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$");
                                        	_graph.remove(oldAdapterAndSwitchLink);
                                            linkHashMap.remove(switchWWPN);
                                        }
                                        
                                        System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$");
                                        
                                        LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                        adapterAndSwitchLink.setLineColor(statusColor);
                                        adapterAndSwitchLink.setLayer(0, false);
                                        adapterAndSwitchLink.setLayer(1, true);
                                        _graph.add(adapterAndSwitchLink);
                                        linkHashMap.put(switchWWPN, adapterAndSwitchLink);
                                        
                                        // Host duplicate link part
                                        if(hostGroup!=null)
                                        {
                                            LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                                            LxLink hostAndSwitchLink = (LxLink)linkHashMap.get(switchWWPN+hostImagePortKey);
                                            if(hostAndSwitchLink != null)
                                            {
                                                System.out.println("F_port: ADD: hostAndSwitchLink color: "+hostAndSwitchLink.getLineColor());
                                                _graph.remove(hostAndSwitchLink);
                                                linkHashMap.remove(switchWWPN+hostImagePortKey);
                                            }
                                            hostAndSwitchLink = new LxLink(hostHandle, switchPortHandle);    
                                            hostAndSwitchLink.setLineColor(statusColor);
                                            hostAndSwitchLink.setLayer(0, true);
                                            hostAndSwitchLink.setLayer(1, false);
                                            _graph.add(hostAndSwitchLink);
                                            linkHashMap.put(switchWWPN+hostImagePortKey, hostAndSwitchLink);
                                        } 
                                    }
                                   
                                    if(adapterPort.getPaint().equals(Color.blue))
                                    {   System.out.println("F_port: ADD: blue to white case");
                                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.white);
                                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.gray);
                        
                                        statusColor = Color.white;
                                        // The old blue link stops blinking and leaves the graph,
                                        // and the white replacement is stored under the same WWPN.
                                        LxLink oldBlueLink = (LxLink)linkHashMap.get(switchWWPN);
                                        if(oldBlueLink != null)
                                        {
                                            oldBlueLink.setBlinkingEnabled(false);
                                            _graph.remove(oldBlueLink);
                                        }
                                        LxLink adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                        adapterAndSwitchLink.setLineColor(statusColor);
                                        _graph.add(adapterAndSwitchLink);
                                        linkHashMap.put(switchWWPN, adapterAndSwitchLink);
                                    }
                                }
                                System.out.println("**********************F_port: ADD: out of color conv.");
                                
                                // The pairing and the current image are recorded whatever the
                                // colour outcome above.
                                currentPortCombinationHashMap.put(switchWWPN, attachedPortName);
                                currentImageHashMap.put(attachedPortName, adapterGroup);
                                System.out.println("**************** end of F_port (ADD).");

                            } // F_PORT Else if part.
                            
                            //////////E_Port
                            
                            else if (switchPortKind == 65412) {//If it is E_port(65412)
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                                CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
                                String attachedE_portName = LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName);
                                // Neighbour lookup works as in drawTopology. A neighbour created
                                // here is recorded in currentImageHashMap; an existing one is
                                // recorded only when its own switch element is walked.
                                Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);
                                String foundSwitchName = (String) switchWithFoundE_portName[0];
                                int foundPortNum = ((Integer) switchWithFoundE_portName[1]).intValue();
                                LxAbstractGroup switchGroup = null;
                                if (imageHashMap.get(foundSwitchName) == null) {
                                    switchGroup = new SwitchLxGroup(locX, locY, (new Switch(findSwitchPortCount(foundSwitchName, list, switchPortNum), foundSwitchName, element.iBeaconControlFlags)));
                                    _graph.add(switchGroup);
                                    layers.setLayer(0, true);
                                    layers.setLayer(1, true);
                                    switchGroup.setLayers(layers);
                                    springLayout.add(switchGroup);
                                    imageHashMap.put(foundSwitchName, switchGroup); //switchGroup stores images of Switch
                                    
                                    currentImageHashMap.put(foundSwitchName, switchGroup);
                                    
                                } 
                                else {
                                    switchGroup = (LxAbstractGroup) imageHashMap.get(foundSwitchName);
                                }
                                
                                String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                Color statusColor = Color.green;
                                
                                int switchPortIndex = foundPortNum + 1;  // naive assumption
                                // No partner last time: both ends turn green, and any stored link
                                // is removed and replaced by a new green link on both layers, so a
                                // blinking blue link does not remain.
                                if(prevSecondEndPort == null) // new item.
                                {        
                                    LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.green);
                                    ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.green);
                                    LxLink e_portLink = null;
                                    if(linkHashMap.get(switchWWPN) == null) 
                                    {
                                        System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null.");
                                        e_portLink = new LxLink(h1, h2);
                                        e_portLink.setLineColor(statusColor);
                                        e_portLink.setLayer(0, true);
                                        e_portLink.setLayer(1, true);
                                        _graph.add(e_portLink);
                                        linkHashMap.put(switchWWPN, e_portLink);
                                    }
                                    else
                                    {
                                        System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null.");
                                        e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                                        if(e_portLink.isBlinkingEnabled())
                                           e_portLink.setBlinkingEnabled(false);
                                        _graph.remove(e_portLink);
                                        linkHashMap.remove(switchWWPN);
                                        
                                        e_portLink = new LxLink(h1, h2);
                                        e_portLink.setLineColor(statusColor);
                                        e_portLink.setLayer(0, true);
                                        e_portLink.setLayer(1, true);
                                        _graph.add(e_portLink);
                                        linkHashMap.put(switchWWPN, e_portLink);
                                    }
                                } 
                                else if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedE_portName)) // may be black link
                                {
                                    // Same partner: if the neighbour's port is still green or
                                    // blue, both ends turn orange and the link is rebuilt in
                                    // black. A neighbour port that is already orange is left as it
                                    // is.
                                    System.out.println("E_port: ADD: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                    LxRectangle foundSwitchPort = (LxRectangle)switchGroup.getComponent(switchPortIndex);
                                    if(foundSwitchPort.getPaint().equals(Color.green) || foundSwitchPort.getPaint().equals(Color.blue))
                                    {
                                        LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                        ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.orange);
                                        statusColor = Color.black;
                                        LxLink e_portLink = null;
                                        if(linkHashMap.get(switchWWPN) == null)
                                        {
                                            System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) == null -- new LxLink(black line)");
                                            e_portLink = new LxLink(h1, h2);
                                            e_portLink.setLineColor(statusColor);
                                            e_portLink.setLayer(0, true);
                                            e_portLink.setLayer(1, true);
                                            _graph.add(e_portLink);
                                            linkHashMap.put(switchWWPN, e_portLink);
                                        }
                                        else
                                        {
                                            System.out.println("E_port: ADD: linkHashMap.get(switchWWPN) != null -- setLineColor(black line)");
                                                e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                                                _graph.remove(e_portLink);
                                                linkHashMap.remove(e_portLink);
                                                e_portLink = new LxLink(h1, h2);
                                                e_portLink.setLineColor(statusColor);
                                                e_portLink.setLayer(0, true);
                                                e_portLink.setLayer(1, true);
                                                _graph.add(e_portLink);
                                                linkHashMap.put(switchWWPN, e_portLink);
                                        }
                                    }
                                    
                                }
                                
                                // The partner is recorded whatever the colour outcome, including
                                // when it differs from last time.
                                currentPortCombinationHashMap.put(switchWWPN, attachedE_portName);
                                System.out.println("ppppppppppppppppppppppppp");
                                System.out.println("ADD: switchWWPN: "+switchWWPN);
                                System.out.println("ADD: attachedE_portName"+attachedE_portName);
                                System.out.println("ppppppppppppppppppppppppp");
                                
                            } else if(switchPortKind==0 && currentPortCombinationHashMap.get(switchWWPN)!=null){
                                // Unknown port: nothing is attached any more
                                System.out.println("updateTopology(): ADD: UNKNOWN: currentPortCombinationHashMap.get(switchWWPN) is: "+currentPortCombinationHashMap.get(switchWWPN));
                                // Dropping the entry is what the DELETE pass later reads as a lost
                                // partner, because it compares against current.
                                currentPortCombinationHashMap.remove(switchWWPN);  
                            }
                            // portPosition stays in step with the descriptor chain for every port
                            // kind.
                            pd = pd.next;
                            portPosition++;
                        }  // end of port loop
                } // end of switch element
            } // end of interconnectElement
            
            System.out.println("**************************** end of ADD");
        }
 
                
            //////////////////////////////////////   UPDATE DELETE   ///////////////////////////////// 
            
            System.out.println("--------------------------- updateTopology() : Beginning (DELETE).");
            // The DELETE pass walks the previous snapshot, so it sees ports and partners as they
            // were before this update and checks them against what the ADD pass recorded.
            locX = 300;
            locY = 300;
            ie = null;
            pd = null;
            apd = null;
            
            for (int i = 0; i < previousMasterListArray.length; i++) {
                CT_INTERCONNECT_ELEMENT_LIST list = previousMasterListArray[i];
                CT_INTERCONNECT_ELEMENT element = list.Elements;
                // Only the first element decides. A list whose first element has iType 99 is
                // skipped entirely, and so is a list with no elements. Once the
                // first element passes, every element of the list is handled as a switch.
                if(element != null && element.iType != 99)
                {
                    for (; element != null; element = element.next) {
                        springLayout = new LxSpringLayout(new Rectangle2D.Double(300, 300, 400, 400));
                        int switchPortNum = element.NumberPorts;
                        LxAbstractGroup node = null;
                        
                        String elementName = LaunchTreeControl.getWWNString(element.Name);
                        // Switch images are looked up in currentImageHashMap. A switch missing
                        // there gets a new image at the column slot, recorded in both image maps.
                        if(currentImageHashMap.get(elementName) == null)
                        {
                            node = new SwitchLxGroup(locX, locY, (new Switch(switchPortNum, elementName, element.iBeaconControlFlags)));
                            _graph.add(node);
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            node.setLayers(layers);
                            imageHashMap.put(elementName, node);
                            
                            currentImageHashMap.put(elementName, node);  
                            
                        }               
                        else
                        {   //switchImage
                            node = (LxAbstractGroup) currentImageHashMap.get(elementName);
                        }
                        
                        locY = locY + 100;
                        pd = element.Ports;
                        int portPosition = 1;
                        while (pd != null) {
                            int switchPortKind = pd.iPortType;
                            String switchWWPN = LaunchTreeControl.getWWNString(pd.acPortName);
                            
                            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                            System.out.println("DELETE: update [switchWWPN is: ] "+switchWWPN);
                            System.out.println("DELETE: its type is: "+switchPortKind);
                            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                            
                            if (switchPortKind == 65410) { // FL_port
                                System.out.println(" *****************************  FL_port call");
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                                CT_ATTACHED_PORT_DESCRIPTOR attachedPortListLoop = pd.AttachedPorts;
                                String firstPortName = LaunchTreeControl.getWWNString(attachedPortListLoop.acNodeName);
                                String vendorName = new String(attachedPortListLoop.Vendor).trim();
                                
                                // Same device-loop test as in the ADD pass: any first attached
                                // port whose iType is not 99.
                                if (vendorName != null && attachedPortListLoop.iType != 99)     //device loop
                                {
                                    
                                    int deviceNumber = 0;
                                    attachedPortListLoop = pd.AttachedPorts;
                                    while (attachedPortListLoop != null) {
                                        deviceNumber++;
                                        attachedPortListLoop = attachedPortListLoop.next;
                                    }                            
                                    
                                    LxAbstractGroup deviceLoopGroup = null;
                                    
                                    // A loop image in neither map is drawn with a blinking link,
                                    // marked stray and stored in imageHashMap. The link is blue,
                                    // or red when the port's current partner is a different name.
                                    if(currentImageHashMap.get(firstPortName) == null && imageHashMap.get(firstPortName) == null )  
                                    {   
                                        System.out.println("FL_port: DELETE: currentImageHashMap device loop img does not exist.");
                                        String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                                        Color statusColor = Color.blue; // disconnection
                                        if(prevSecondEndPort !=null)
                                        {
                                            if(prevSecondEndPort != null && prevSecondEndPort.equals(firstPortName));
                                            else statusColor = Color.red;
                                        }
                                        
                                        if(imageHashMap.get(firstPortName) != null)
                                        {
                                            deviceLoopGroup = (LxAbstractGroup) imageHashMap.get(firstPortName);       
                                        }
                                        else
                                        {
                                            deviceLoopGroup = new DeviceLoopLxGroup((locX + 200), (locY + 30), deviceNumber, vendorName);
                                            _graph.add(deviceLoopGroup);
                                            layers.setLayer(0, true);
                                            layers.setLayer(1, true);
                                            deviceLoopGroup.setLayers(layers);
                                            imageHashMap.put(firstPortName, deviceLoopGroup);
                                        }
                                        int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                        LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);    
                                        LxLink switchPortAndDeviceLoopPortLink = new LxLink(h1, h2);
                                        switchPortAndDeviceLoopPortLink.setLineColor(statusColor);
                                        _graph.add(switchPortAndDeviceLoopPortLink);
                                        switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);
                                        switchPortAndDeviceLoopPortLink.setLayer(0, true);
                                        switchPortAndDeviceLoopPortLink.setLayer(1, true);
                                        
                                        strayImageHashMap.put(firstPortName, deviceLoopGroup);        // for tracking for incremental change
                                    }
                                    else    // device loop image exists
                                    {
                                        System.out.println("FL_port: DELETE: currentImageHashMap device loop img does exist.");
                                        if(currentImageHashMap.get(firstPortName) != null)
                                        {
                                            deviceLoopGroup = (LxAbstractGroup) currentImageHashMap.get(firstPortName);
                                        }
                                        else if(imageHashMap.get(firstPortName) != null)
                                        {
                                            deviceLoopGroup = (LxAbstractGroup) imageHashMap.get(firstPortName);
                                        }
                                        
                                        // Here the partner before this update decides, read from
                                        // previousPortCombinationHashMap, which has not been
                                        // rotated yet.
                                        String prevSecondEndPort = (String)previousPortCombinationHashMap.get(switchWWPN);
                                        System.out.println("FL_port: DELETE: prevSecondEndPort is: "+prevSecondEndPort);
                                        System.out.println("FL_port: DELETE: currentPortCombinationHashMap.get(switchWWPN) is: "+currentPortCombinationHashMap.get(switchWWPN));
                                        // No earlier partner: the switch port turns blue and two
                                        // links are added to the loop, a white one and a blinking
                                        // blue one. The loop is then marked stray.
                                        if(prevSecondEndPort == null)
                                        {
                                            int compIndex = _graph.getComponentIndex(deviceLoopGroup);
                                            deviceLoopGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                            int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                            LxHandle deviceHandle = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                                            
                                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.blue);

                                            LxLink whiteLink = new LxLink(h1, deviceHandle);
                                            whiteLink.setLineColor(Color.white);
                                            _graph.add(whiteLink);
                                            LxLink switchPortAndDeviceLoopPortLink = new LxLink(h1, deviceHandle);
                                            switchPortAndDeviceLoopPortLink.setLineColor(Color.blue);
                                            _graph.add(switchPortAndDeviceLoopPortLink);
                                            switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);
                                            
                                            // To track for incremental change
                                            strayImageHashMap.put(firstPortName, deviceLoopGroup);        
                                        }
                                        else if(prevSecondEndPort != null && currentPortCombinationHashMap.get(switchWWPN) == null) {
                                            // The partner was known before but the ADD pass
                                            // removed it from current, because the port came back
                                            // with kind 0. The stored link turns blue and blinks,
                                            // the switch port turns blue, and the loop becomes
                                            // stray so the ADD pass can reconnect it. This path
                                            // expects a link to be stored for the port.
                                            System.out.println("FL_port (target): DELETE: device_loop -> disconnected");
                                            int deviceComponentCount = deviceLoopGroup.getComponentCount();
                                            LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
    
                                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.blue);
                                            LxLink switchPortAndDeviceLoopPortLink = (LxLink)linkHashMap.get(switchWWPN);  // Blue link
                                            switchPortAndDeviceLoopPortLink.setLineColor(Color.blue);
                                            switchPortAndDeviceLoopPortLink.setBlinkingEnabled(true);
                                            
                                            // To track for incremental change
                                            strayImageHashMap.put(firstPortName, deviceLoopGroup);        
                                        }
                                    } // end else
                                    
                                
                                }
                                
                                //////// NODE DELETE
                                else if (attachedPortListLoop.iType == 99) {
                                    // An adapter behind an FL_port that is missing from
                                    // currentImageHashMap is drawn again with a link that is blue,
                                    // or red when the current partner differs. An adapter already
                                    // there is only looked up.
                                    System.out.println("FL_port (99) DELETE case");
                                    
                                    CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                                    String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
                                    currentSwitchPorts = node.getComponents();
                                    LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                                    LxAbstractGroup adapterGroup = null;
                                    if (currentImageHashMap.get(attachedPortName) == null)
                                    {
                                        adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(attachedPortName, attachedPort.iBeaconControlFlags)));
                                        System.out.println("drawAdapter is called in FL_port (99) DELETE");
                                        System.out.println("currentImageHashMap is null: FL_port (99) DELETE");
                                        _graph.add(adapterGroup);
                                        
                                        String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                                        Color statusColor = Color.blue;
                                        if(prevSecondEndPort !=null)
                                        {
                                            if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName));
                                            else statusColor = Color.red;
                                        }
                                        int compIndex = _graph.getComponentIndex(adapterGroup);   
                                        adapterGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                                        LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                        ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                                        
                                        LxLink switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle);
                                        switchPortAndHBAPortLink.setLineColor(statusColor);
                                        _graph.add(switchPortAndHBAPortLink);
                                        adapterLocX += 180;
                                    }
                                    else
                                    {
                            adapterGroup	= (LxAbstractGroup) currentImageHashMap.get(attachedPortName);
                                        System.out.println("ELSE: currentImageHashMap is not null: FL_port (99) DELETE");
                                    }
                                }
                            } 
                            
                            //// F_PORT DELETE
                            
                            else if (switchPortKind == 65409) {  //If it is F_port(65409) 
                                System.out.println(" ***************************** F_port case (DELETE)");                            
                                CT_ATTACHED_PORT_DESCRIPTOR attachedPort = pd.AttachedPorts;
                                String attachedPortName = LaunchTreeControl.getWWNString(attachedPort.acNodeName);
                                
                                System.out.println("%% F_port %%attached port name is : "+attachedPortName);
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle switchPortHandle = currentSwitchPorts[portPosition].getHandle(0);
                                LxAbstractGroup adapterGroup = null;
                                Color statusColor = Color.blue; //disconnection
                                boolean isLineDeleted = false;
                                
                                // Nothing is done for an adapter known to neither map. A stray
                                // adapter turns the switch and adapter ports blue, its link blue
                                // and blinking, and the host-layer link blue and blinking too.
                                // isLineDeleted records that this happened in this call.
                                if(currentImageHashMap.get(attachedPortName) == null && adapterHashMap.get(attachedPortName)==null)
                                {
                                    System.out.println("*** currentImageHashMap.get(attachedPortName) is null.");
                                }
                                else
                                {
                                        System.out.println("ELSE: image exists in currentImageHashMap (DELETE)");
                                        
                                        if(strayImageHashMap.get(attachedPortName)!=null)
                                        {   
                                            System.out.println("strayImageHashMap.get() (DELETE) is NOT null");
                                            adapterGroup = (LxAbstractGroup) strayImageHashMap.get(attachedPortName);
                                            LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
                                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                            ((LxRectangle)adapterGroup.getComponent(1)).setPaint(statusColor);
                
                                            isLineDeleted = true;
                                            LxLink switchPortAndHBAPortLink = (LxLink)linkHashMap.get(switchWWPN);
                                            if(switchPortAndHBAPortLink == null)
                                            {
                                                    System.out.println("DELETE: F_port: blue line does not exist in linkHashMap.");
                                                    switchPortAndHBAPortLink = new LxLink(switchPortHandle, adapterHandle); 
                                                    switchPortAndHBAPortLink.setLineColor(statusColor);
                                                    // A link created here is put on each layer the
                                                    // adapter is on, so a local adapter's link stays off
                                                    // layer 0.
                                                    if(adapterGroup.getLayer(0))
                                                    {
                                                            switchPortAndHBAPortLink.setLayer(0, true);
                                                    }
                                                    if(adapterGroup.getLayer(1))
                                                    {
                                                            switchPortAndHBAPortLink.setLayer(1, true);
                                                    }
                                                    _graph.add(switchPortAndHBAPortLink);
                                                    switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                                    linkHashMap.put(switchWWPN, switchPortAndHBAPortLink);
                                            }
                                            else
                                            {
                                                    switchPortAndHBAPortLink.setLineColor(statusColor);
                                                    switchPortAndHBAPortLink.setBlinkingEnabled(true);
                                            }
                                            
                                            LxAbstractGroup hostGroup = null;
                                            LxLink hostImagePortAndSwitchPortLink = null;
                                            if(linkHashMap.get(switchWWPN+hostImagePortKey)!=null)
                                            {
                                                System.out.println("** updateTopology(): DELETE: F_port: linkHashMap hostlink obtained.");
                                                hostImagePortAndSwitchPortLink = (LxLink)linkHashMap.get(switchWWPN+hostImagePortKey);
                                                hostImagePortAndSwitchPortLink.setLineColor(statusColor);
                                                hostImagePortAndSwitchPortLink.setBlinkingEnabled(true);
                                            }
                                        }
                                        else
                                        {
                                                System.out.println("in else: strayImageHashMap.get() is null.  (DELETE)");
                                                // Otherwise the adapter image is fetched from
                                                // currentImageHashMap, then adapterHashMap, then
                                                // imageHashMap; the first hit wins.
                                                if(currentImageHashMap.get(attachedPortName)!=null)
                                                {    System.out.println("currentImageHashMap.get is not null.");
                                                    adapterGroup = (LxAbstractGroup) currentImageHashMap.get(attachedPortName);
                                                }
                                                else if(adapterHashMap.get(attachedPortName)!=null)
                                                {   
                                                    adapterGroup = (LxAbstractGroup) adapterHashMap.get(attachedPortName);
                                                }
                                                else
                                                {
                                                    System.out.println("imageHashMap.get is not null");
                                                    adapterGroup = (LxAbstractGroup) imageHashMap.get(attachedPortName);
                                                }
                                        }
                                }
                                // Despite its name, this reads the partner recorded by this
                                // update's ADD pass.
                                String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                                if(prevSecondEndPort == null)
                                {
                                        System.out.println("F_port (DELETE): prevSecondEndPort == null");
                                        LxLink switchToAdapterLink = null;
                                        // A port that went blue in an earlier call and has no
                                        // partner now is finished off: its link is whitened and
                                        // removed from the graph and the map. isLineDeleted keeps
                                        // a port turned blue in this very call from being removed
                                        // at once. This path expects a stored link.
                                        if(((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.blue) && isLineDeleted == false)
                                        {
                                                System.out.println("F_port (DELETE): switch port color is blue.");
                                                switchToAdapterLink = (LxLink)linkHashMap.get(switchWWPN);
                                                if(switchToAdapterLink != null)
                                                    System.out.println("F_port (DELETE): blue link exists in hash ...");
                                                switchToAdapterLink.setLineColor(Color.white);
                                                _graph.remove(switchToAdapterLink);
                                                linkHashMap.remove(switchWWPN);
                                        }
                                }
                                else if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedPortName) && strayImageHashMap.get(attachedPortName) == null )
                                {
                                        // Same partner and not stray: a green adapter port, new
                                        // last time, turns both ports orange and the link black;
                                        // the link is created on layer 1 only if none is stored.
                                        // An orange port is left alone.
                                        System.out.println("else if (DELETE F_port): blue green second refresh");
                                        LxRectangle adapterPort = (LxRectangle)adapterGroup.getComponent(1);
                                        System.out.println("*** adapterPort.getPaint() is: "+adapterPort.getPaint());
                                                
                                        if(adapterPort.getPaint().equals(Color.green))
                                        {
                                            LxHandle adapterHandle = adapterGroup.getComponent(1).getHandle(0);
    
                                            ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                            ((LxRectangle)adapterGroup.getComponent(1)).setPaint(Color.orange);
                                            statusColor = Color.black;
                                            LxLink adapterAndSwitchLink = (LxLink)linkHashMap.get(switchWWPN);
                                            if(adapterAndSwitchLink ==  null){
                                               adapterAndSwitchLink = new LxLink(adapterHandle, switchPortHandle);
                                               adapterAndSwitchLink.setLineColor(statusColor);
                                               adapterAndSwitchLink.setLayer(0, false);
                                               adapterAndSwitchLink.setLayer(1, true);
                                               _graph.add(adapterAndSwitchLink);
                                               linkHashMap.put(switchWWPN, adapterAndSwitchLink);
                                               
                                            }
                                            else{
                                                adapterAndSwitchLink.setLineColor(statusColor);
                                            }
                                        }
                                        else if(adapterPort.getPaint().equals(Color.orange))
                                        {
                                        }
                                }
                            
                            System.out.println("F_port: DELETE: end of color conv.");
                            } 
                            
                            //////////E_Port
                            
                            else if (switchPortKind == 65412) {
                            //If it is E_port(65412)
                                System.out.println(" *****************************  E_port call");
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                LxHandle h1 = currentSwitchPorts[portPosition].getHandle(0);
                                CT_ATTACHED_PORT_DESCRIPTOR apdOfThisPort = pd.AttachedPorts;
                                String attachedE_portName = LaunchTreeControl.getWWNString(apdOfThisPort.acNodeName);
                                Object[] switchWithFoundE_portName = searchMatchingE_port(attachedE_portName, list);
                                String foundSwitchName = (String) switchWithFoundE_portName[0];
                                int foundPortNum = ((Integer) switchWithFoundE_portName[1]).intValue();
                                LxAbstractGroup switchGroup = null;
                                // The neighbour is taken from currentImageHashMap, or else drawn
                                // anew and recorded in both image maps.
                                if (currentImageHashMap.get(foundSwitchName) == null) {
                                    switchGroup = new SwitchLxGroup(locX, locY, (new Switch(findSwitchPortCount(foundSwitchName, list, switchPortNum), foundSwitchName, element.iBeaconControlFlags)));
                                    _graph.add(switchGroup);
                                    layers.setLayer(0, true);
                                    layers.setLayer(1, true);
                                    switchGroup.setLayers(layers);
                                    springLayout.add(switchGroup);
                                    imageHashMap.put(foundSwitchName, switchGroup); //switchGroup stores images of Switch
                                    currentImageHashMap.put(foundSwitchName, switchGroup);
                                } 
                                else {
                                    switchGroup = (LxAbstractGroup) currentImageHashMap.get(foundSwitchName);
                                }
                                // Compared with the partner the ADD pass recorded. When none was
                                // recorded, both ends turn blue with a blinking blue link; a link
                                // newly created for this is not stored in linkHashMap.
                                String prevSecondEndPort = (String)currentPortCombinationHashMap.get(switchWWPN);
                                System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                                System.out.println("DELETE:switchWWPN is: "+switchWWPN+"***************************************");
                                System.out.println("DELETE:prevSecondEndPort is: "+prevSecondEndPort+"*************************");
                                System.out.println("DELETE:attachedE_portName is: "+attachedE_portName+"*************************");
                                System.out.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                                Color statusColor = Color.blue;
                                
                                int switchPortIndex = foundPortNum + 1;  // naive assumption
                                if(prevSecondEndPort == null) 
                                {        
                                    LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                    ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.blue);
                                    LxLink e_portLink = null;
                                    if(linkHashMap.get(switchWWPN) == null)
                                    {   
                                        e_portLink = new LxLink(h1, h2);
                                        e_portLink.setLineColor(statusColor);
                                        e_portLink.setBlinkingEnabled(true);
                                        _graph.add(e_portLink);
                                    }
                                    else
                                    {
                                        e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                                        e_portLink.setLineColor(statusColor);
                                        e_portLink.setBlinkingEnabled(true);
                                    }
                                } 
                                else if(prevSecondEndPort != null && prevSecondEndPort.equals(attachedE_portName)) // may be black link
                                {
                                    // Same partner: a green or blue neighbour port turns both ends
                                    // orange and the link black, reusing the stored link or adding
                                    // a new one that is not stored.
                                    System.out.println("E_port: DELETE: names are same !!!!!!!!!!!!!!!!!!!!!!!!!!");
                                    LxRectangle foundSwitchPort = (LxRectangle)switchGroup.getComponent(switchPortIndex);
                                    if(foundSwitchPort.getPaint().equals(Color.green) || foundSwitchPort.getPaint().equals(Color.blue))
                                    {
                                        System.out.println("E_port: DELETE: Color.green or blue (prev) -- new LxLink(Color.black)");
                                        LxHandle h2 = switchGroup.getComponent(switchPortIndex).getHandle(0);
                                        ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.orange);
                                        ((LxRectangle)switchGroup.getComponent(switchPortIndex)).setPaint(Color.orange);
                                        statusColor = Color.black;
                                        LxLink e_portLink = null;
                                        
                                        if(linkHashMap.get(switchWWPN) == null)
                                        {
                                            e_portLink = new LxLink(h1, h2);
                                            e_portLink.setLineColor(statusColor);
                                            _graph.add(e_portLink);
                                        }
                                        else
                                        {
                                            e_portLink = (LxLink)linkHashMap.get(switchWWPN);
                                            e_portLink.setLineColor(statusColor);
                                        }
                                    } 
                                }
                            } 
                            
                            // Unknown port: remove the links of a disconnected (blue) port
                            else if(switchPortKind==0){
                                System.out.println(" *****************************  UNKNOWN_port call");
                                LxComponent[] currentSwitchPorts = node.getComponents();
                                // Only a port already blue, lost in an earlier call, is cleared:
                                // it turns white, and its stored link and host-layer link are
                                // whitened and removed. A kind-0 port that was never blue is left
                                // as it is.
                                if(((LxRectangle)currentSwitchPorts[portPosition]).getPaint().equals(Color.blue))
                                {
                                    System.out.println("UNKNOWN port: DELETE: Switch port is blue.");
                                    
                                    ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(Color.white);
                                    LxLink switchToItem = (LxLink)linkHashMap.get(switchWWPN);
                                    if(switchToItem!=null)
                                    {   System.out.println("UNKNOWN port: DELETE: switchToItem link exist (not null).");
                                        switchToItem.setLineColor(Color.white);
                                        _graph.remove(switchToItem);
                                        linkHashMap.remove(switchWWPN);
                                        
                                        // Gray out the adapter that was attached before
                                        String previouslyAttachedPortName = 
                                              (String)oneBeforePreviousPortCombinationHashMap.get(switchWWPN);
                                        System.out.println("UNKNOWN port: DELETE: previouslyAttachedPortName is: "+previouslyAttachedPortName);
                                        LxAbstractGroup previouslyAttachedImageGroup=null;
                                        // The partner from two calls back is used because the
                                        // port's entry left current in the call that turned the
                                        // port blue, and left previous at that call's rotation.
                                        // Example: call 1 records P to A. In call 2, P has kind 0,
                                        // so ADD drops it and DELETE turns it blue. Call 3 then
                                        // finds A only in oneBeforePreviousPortCombinationHashMap
                                        // and grays A's port.
                                        if(   imageHashMap.get(previouslyAttachedPortName) != null 
                                           || currentImageHashMap.get(previouslyAttachedPortName) != null )
                                        {
                                                System.out.println("UNKNOWN port: DELETE: image exists with previouslyAttachedPortName.");
                                                if(imageHashMap.get(previouslyAttachedPortName) != null)
                                                {
                                                    System.out.println("UNKNOWN port: DELETE: image exists in imageHashMap.");
                                                    previouslyAttachedImageGroup = (LxAbstractGroup) imageHashMap.get(previouslyAttachedPortName);                                       
                                                }
                                                else if(currentImageHashMap.get(previouslyAttachedPortName) != null)
                                                {
                                                    System.out.println("UNKNOWN port: DELETE: image exists in currentImageHashMap.");
                                                    previouslyAttachedImageGroup = (LxAbstractGroup) currentImageHashMap.get(previouslyAttachedPortName); 
                                                }
                                                
                                                // Only adapter images get the gray port; a device
                                                // loop found under that name keeps its look.
                                                if(previouslyAttachedImageGroup instanceof AdapterLxGroup)
                                                {
                                                        System.out.println("UNKNOWN port: DELETE: image is AdapterLxGroup (port color change).");
                                                        LxRectangle adapterPort = 
                                                            (LxRectangle)previouslyAttachedImageGroup.getComponent(1);
                                                        adapterPort.setPaint(Color.gray);
                                                }
                                        } 
                                    }
                                    LxLink switchToItemOnHostLayer = (LxLink)linkHashMap.get(switchWWPN+hostImagePortKey);
                                    if(switchToItemOnHostLayer!=null)
                                    {   System.out.println("UNKNOWN port: DELETE: switchToItemOnHostLayer link exist (not null).");
                                        switchToItemOnHostLayer.setLineColor(Color.white);
                                        _graph.remove(switchToItemOnHostLayer);
                                        linkHashMap.remove(switchWWPN+hostImagePortKey);
                                    }
                                }
                            }
                            
                            pd = pd.next;
                            portPosition++;
                        }  // end of port loop
                    } // end of interconnectElement
                }
            }
            
            // Rotation: previous becomes oneBefore, and current becomes previous. Current itself
            // is kept, so the next ADD pass starts from this call's pairings, and only kind-0
            // ports remove entries.
            oneBeforePreviousPortCombinationHashMap.clear();
            oneBeforePreviousPortCombinationHashMap.putAll(previousPortCombinationHashMap);
            previousPortCombinationHashMap.clear();
            
            previousPortCombinationHashMap.putAll(currentPortCombinationHashMap);
            
            // The new snapshot becomes the previous one for the next call.
            previousMasterListArray = (CT_INTERCONNECT_ELEMENT_LIST[]) masterListArray.clone();
            // The main view is repainted right away through its own Graphics object rather than by
            // a queued repaint.
            Graphics2D graphics = (Graphics2D) _view.getGraphics();
            
            _view.update(graphics);  
            
            validate();
            System.out.println("----------------- End of updateTopology (DELETE).");
            
            System.out.println("--------------------- End of updateTopology.");
    }

	/**
	 * Scans every port of every element in list, comparing port names with seekingE_portName while
	 * ignoring case. The scan does not stop at a hit, so the last matching port wins. Returns a
	 * two-slot array: the owning switch name, null when nothing matches, and that port's
	 * iPhyscalPortNumber as an Integer, 0 when nothing matches. Example: a match on physical port
	 * 7 of the second switch returns that switch's name and 7.
	 */
	private Object[] searchMatchingE_port(String seekingE_portName, CT_INTERCONNECT_ELEMENT_LIST list)
	{
	    String foundSwitchName = null;
	    String currentSwitchName = null;
	    int foundPortNum = 0;
	    int returnItemNum = 2;
	    Object[] foundSwitchNameAndPortNum = new Object[returnItemNum];  //array size is 2

	    for (CT_INTERCONNECT_ELEMENT ie = list.Elements; ie != null;) 
	    {
	        currentSwitchName = LaunchTreeControl.getWWNString(ie.Name);
	        for (CT_PORT_DESCRIPTOR pd = ie.Ports; pd != null;) 
	        {
	            String currentPortName = LaunchTreeControl.getWWNString(pd.acPortName);
	            if(seekingE_portName.equalsIgnoreCase(currentPortName)==true)
	            {
	                    foundPortNum = pd.iPhyscalPortNumber;
	                    foundSwitchName = currentSwitchName;
	            }
	            pd = pd.next;
	        }
	        ie = ie.next;
	    }
	    foundSwitchNameAndPortNum[0] = foundSwitchName;
	    foundSwitchNameAndPortNum[1] = new Integer(foundPortNum);

	    return foundSwitchNameAndPortNum;
	}

	/**
	 * Returns the port count of the switch named switchName in list, or defaultCount if absent.
	 */
	private int findSwitchPortCount(String switchName, CT_INTERCONNECT_ELEMENT_LIST list, int defaultCount)
	{
	    // The first match wins. A null switchName never matches, so the caller's count is
	    // returned, as it also is for an empty list.
	    for (CT_INTERCONNECT_ELEMENT ie = list.Elements; ie != null; ie = ie.next)
	    {
	        if (switchName != null && switchName.equals(LaunchTreeControl.getWWNString(ie.Name)))
	            return ie.NumberPorts;
	    }
	    return defaultCount;
	}
	/**
	 * Draws one HBA element whose ports have no attached ports; the caller ensures there is at
	 * least one port. A non-blank element serial makes it local: it goes in the upper row on layer
	 * 1 only, the host image is made sure to exist, and the adapter joins the background group. A
	 * first-time image is also put in strayImageHashMap so a later ADD pass can tell when the HBA
	 * reconnects.
	 */
	private void drawStrayHBA(int index, double hbalocX, double hbalocY, CT_INTERCONNECT_ELEMENT element)
  {
    LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0,0,200,200) );
    treeLayout.setOrientation(1);
		double locX = hbalocX;
		double locY = hbalocY;
        boolean isLocalHBA = false;
        LxHandle adapterHandle = null;
        LxAbstractGroup adapterGroup = null;
        CT_PORT_DESCRIPTOR pd = element.Ports; 
        // Keyed by the first port's name, unlike adapters found behind switch ports, which are
        // keyed by the attached node name.
        String elementName = LaunchTreeControl.getWWNString(pd.acPortName);

        String attachedHBASerialNum = new String(element.Serial).trim(); 
        if(adapterHashMap.get(elementName) == null)
        {
                if(!attachedHBASerialNum.equals("")) 
                {
                    adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                    localAdapterLocX += 180;
                }
                else
                {
                    adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                    adapterLocX += 180;
                }
                
                _graph.add(adapterGroup);
                
                if(attachedHBASerialNum.equals(""))
                {
                    layers.setLayer(0, true);
                    layers.setLayer(1, true);
                    adapterGroup.setLayers(layers);
                }
                else
                {
                    layers.setLayer(0, false);
                    layers.setLayer(1, true);
                    adapterGroup.setLayers(layers);
                    isLocalHBA = true;
                }
                
                adapterHashMap.put(elementName, adapterGroup);                
                
                LxAbstractGroup hostGroup = null;
                if(!attachedHBASerialNum.equals(""))
                {
                        // The host image is created once at (100, 20) on layer 0 only, then
                        // fetched back from the graph and stored under hostName.
                        if(adapterHashMap.get(hostName) == null)
                        {
                            hostGroup = new HostLxGroup(hostLocX, hostLocY, (new Host(hostName)));
                            _graph.add(hostGroup);
                            layers.setLayer(0, true);
                            layers.setLayer(1, false);
                            hostGroup.setLayers(layers);
                        }
                        else if(adapterHashMap.get(hostName) != null)
                        {
                            hostGroup = (LxAbstractGroup) adapterHashMap.get(hostName);
                        }
                        
                        int compIndex = _graph.getComponentIndex(hostGroup);
                        hostGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                        
                        LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                        adapterHashMap.put(hostName, hostGroup);
                }
                
                // The caller passes only HBAs whose ports have nothing attached, so a first-time
                // image becomes stray here.
                if(strayImageHashMap.get(elementName) == null && pd.AttachedPorts==null)
                {   System.out.println("******************strayImageHash: "+elementName);
                   strayImageHashMap.put(elementName, adapterGroup);
                }
                
        } // end of each HostAdapter

        else
        {
                // A known adapter is re-added to the graph, and its stray entry is left unchanged.
                adapterGroup	= (LxAbstractGroup) adapterHashMap.get(elementName);
                _graph.add(adapterGroup);
                
                if(!attachedHBASerialNum.equals(""))
                {
                    isLocalHBA = true;
                }
        }
    
        // A local HBA joins the background group on every call, whether it was drawn new or
        // reused.
        if(isLocalHBA)
        {
                adapterBackgroundRectGroup.add(adapterGroup);
                System.out.println("drawStrayHBA: adapterGroup added to bkgd.");
        } 
  }
    
    /**
     * Update-time counterpart of drawStrayHBA. A new HBA is drawn and placed the same way, and
     * both new and known ones are recorded in currentImageHashMap and marked stray when their
     * first port has nothing attached. A known adapter is not re-added to the graph, and nothing
     * joins the background group.
     */
    private void updateStrayHBA(int index, double strayHBALocX, double strayHBALocY, CT_INTERCONNECT_ELEMENT element)
    {
      LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0,0,200,200) );
      treeLayout.setOrientation(1);
            System.out.println("********************** updateStrayHBA() is called.");
        boolean isStrayHBA = false;
          boolean isLocalHBA = false;
          LxHandle adapterHandle = null;
          LxAbstractGroup adapterGroup = null;
              
              CT_PORT_DESCRIPTOR pd = element.Ports; 
              String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
                
              String attachedHBASerialNum = new String(element.Serial).trim(); 
              
              if(adapterHashMap.get(elementName) == null)
              {
                      if(!attachedHBASerialNum.equals("")) 
                      {
                              adapterGroup = new AdapterLxGroup(localAdapterLocX, localAdapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                              localAdapterLocX += 180;
                      }
                      else
                      {
                              adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                              adapterLocX += 180;
                    }
                    
                    _graph.add(adapterGroup);
                    
                    if(attachedHBASerialNum.equals(""))
                    {
                            layers.setLayer(0, true);
                            layers.setLayer(1, true);
                            adapterGroup.setLayers(layers);
                    }
                    else
                    {
                            layers.setLayer(0, false);
                            layers.setLayer(1, true);
                            adapterGroup.setLayers(layers);
                            isLocalHBA = true;
                    }
                    
                    adapterHashMap.put(elementName, adapterGroup);
                    
                    LxAbstractGroup hostGroup = null;
                    if(!attachedHBASerialNum.equals(""))
                    {
                            if(adapterHashMap.get(hostName) == null)
                            {
                                hostGroup = new HostLxGroup(hostLocX, hostLocY, (new Host(hostName)));
                                _graph.add(hostGroup);
                                layers.setLayer(0, true);
                                layers.setLayer(1, false);
                                hostGroup.setLayers(layers);
                            }
                            else
                            {
                                hostGroup = (LxAbstractGroup) adapterHashMap.get(hostName);
                            }
                            
                            // The host image is stored under hostName without a link. A local
                            // HBA's host-layer link is made later, in the F_port branch of the ADD
                            // pass, once the HBA appears behind a switch port.
                            adapterHashMap.put(hostName, hostGroup);
                    }
                    
                    if(strayImageHashMap.get(elementName) == null && pd.AttachedPorts==null)
                    {   System.out.println("******************strayImageHash: "+elementName);
                       strayImageHashMap.put(elementName, adapterGroup);
                    }
                    
                    currentImageHashMap.put(elementName, adapterGroup);
                } // end of each HostAdapter
              
              else if(adapterHashMap.get(elementName) != null)
              {
                  // A known adapter that is already stray keeps its entry. One that is newly stray
                  // is added, so the DELETE pass turns its F_port blue.
                  adapterGroup = (LxAbstractGroup) adapterHashMap.get(elementName);
                  if(strayImageHashMap.get(elementName) == null && pd.AttachedPorts==null)
                  {   System.out.println("** updateStrayHBA: strayImageHashMap.put(elementName): "+elementName);
                     strayImageHashMap.put(elementName, adapterGroup);
                  }
                  System.out.println("** updateStrayHBA: currentImageHashMap.put(elementName): "+elementName);
                  currentImageHashMap.put(elementName, adapterGroup);
              }
    }
	
	/**
	 * Draws every HBA element with at least one port in masterListArray[index], keyed by first
	 * port name. New adapters go in the remote row on layer 1 only, whatever their serial, and
	 * each one makes sure the host image exists; known ones are re-added to the graph. Every port
	 * is then linked invisibly to the adapter and registered in portHashMap. A port with iPortType
	 * 6 is also joined to a device-loop image for its first attached port; the position arguments
	 * only place those loops.
	 */
	private void drawHBALocal(int index, double hbalocX, double hbalocY)
  {
      LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0,0,200,200) );
      treeLayout.setOrientation(1);
		double locX = hbalocX;
		double locY = hbalocY;
        
        CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[index];

      for (CT_INTERCONNECT_ELEMENT element = list.Elements; element != null; element = element.next) 
      {
        // Skips switches and HBAs without ports, which is why drawTopology can pass any list.
        if(element.iType != 99 || element.Ports == null)
            continue;
        LxHandle adapterHandle = null;
        LxAbstractGroup adapterGroup = null;
        CT_PORT_DESCRIPTOR pd = element.Ports; 
        String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
        
        if(adapterHashMap.get(elementName) == null)
        {
                adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                adapterLocX += 180;
                _graph.add(adapterGroup);
                layers.setLayer(0, false);
                layers.setLayer(1, true);
                adapterGroup.setLayers(layers);
                
                adapterHashMap.put(elementName, adapterGroup);
                
                String attachedHBASerialNum = new String(element.Serial).trim();
                
                LxAbstractGroup hostGroup = null;
                if(adapterHashMap.get(hostName) == null)
                {
                        hostGroup = new HostLxGroup(hostLocX, hostLocY, (new Host(hostName)));
                        _graph.add(hostGroup);
                        layers.setLayer(0, true);
                        layers.setLayer(1, false);
                        hostGroup.setLayers(layers);
                }
                else if(adapterHashMap.get(hostName) != null)
                {
                    hostGroup = (LxAbstractGroup) adapterHashMap.get(hostName);
                }
    
                int compIndex = _graph.getComponentIndex(hostGroup);
                hostGroup = (LxAbstractGroup) _graph.getComponent(compIndex);
                LxHandle hostHandle = hostGroup.getComponent(1).getHandle(4);
                adapterHashMap.put(hostName, hostGroup);
                
                
                // An HBA whose first port has nothing attached is marked stray, as drawStrayHBA
                // does.
                if(strayImageHashMap.get(elementName) == null && pd.AttachedPorts==null)
                    strayImageHashMap.put(elementName, adapterGroup);
        } else {
                    adapterGroup	= (LxAbstractGroup) adapterHashMap.get(elementName);
                    _graph.add(adapterGroup);
        }

        // adapterHandle is handle 0 of the whole adapter group; each port's invisible link starts
        // there.
        int compIndex = _graph.getComponentIndex(adapterGroup);   
        adapterHandle = _graph.getComponent(compIndex).getHandle(0);
                
        for (pd = element.Ports; pd != null; pd = pd.next) 
        {
                LxHandle portHandle = null;
        	// portIndex is fixed at 1, so every port of the element resolves to component 1 of the
        	// adapter group, and portHashMap maps each port name to that same rectangle.
        	int portIndex = 1;
                LxAbstractGroup adapterGroupOnGraph = (LxAbstractGroup)_graph.getComponent(compIndex);
                
                LxRectangle portOnAdapter = (LxRectangle) adapterGroupOnGraph.getComponent(portIndex);
                portHandle = portOnAdapter.getHandle(0);
                LxLink adapterAndPortLink = new LxLink(adapterHandle, portHandle);
                // make link invisible for those with no link
                adapterAndPortLink.setVisible(false);
    
                String adapterPortName = LaunchTreeControl.getWWNString(pd.acPortName);
                portHashMap.put(adapterPortName, portOnAdapter);
                _graph.add(adapterAndPortLink);
                
                CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts;
                while (apd != null) 
                {
                    // Device loops here are keyed in adapterHashMap by the attached port name, not
                    // by the node name that imageHashMap uses for loops behind switch ports.
                    String firstPortName = LaunchTreeControl.getWWNString(apd.acPortName);
                    String vendorName = new String(apd.Vendor).trim(); 
                                    
                    if(vendorName != null && pd.iPortType == 6) 
                    {
                        int deviceNumber = 0;
                        CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;
        
                        while(attachedPortList != null)
                        {
                                deviceNumber++;
                                attachedPortList = attachedPortList.next;
                        }
                        LxAbstractGroup deviceLoopGroup = null;
                        if(adapterHashMap.get(firstPortName) == null)
                        {
                            // A new loop is placed at (hbalocX + 200, hbalocY + 30); with
                            // arguments (50, 150) that is (250, 180). All of its handles are
                            // hidden.
                            deviceLoopGroup = new DeviceLoopLxGroup((locX+200), (locY+30), deviceNumber, vendorName);
                            adapterHashMap.put(firstPortName, deviceLoopGroup);
                            LxHandle[] groupHandles = deviceLoopGroup.getHandles();
                            for(int index3 = 0; index3 < groupHandles.length; index3++)
                            {
                                groupHandles[index3].setVisible(false);
                            }
                        } else {
                            deviceLoopGroup = (LxAbstractGroup) adapterHashMap.get(firstPortName);
                        }
    
                        _graph.add(deviceLoopGroup);
                            
                        int deviceComponentCount = deviceLoopGroup.getComponentCount();
                        LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                        LxLink deviceLink = new LxLink(portHandle, h2);
                        _graph.add(deviceLink);
                        
                        // Adapter-side pairings go into the same previousPortCombinationHashMap as
                        // switch ports, keyed by the adapter port's name.
                        previousPortCombinationHashMap.put(adapterPortName, firstPortName);
                    } // end if
                    
                    // only the first attached port of a loop port is drawn
                    if(vendorName != null && pd.iPortType == 6)
                    {
                      // Setting apd to null ends the walk after the first attached port. For other
                      // port kinds the loop steps through the chain without drawing anything.
                      apd = null;
                    }
                    else    apd = apd.next;
                }
        }
      }
    } 

    /**
     * Update-time counterpart of drawHBALocal, reading masterListArray[index] or, with isPrevList,
     * previousMasterListArray[index]. Every element of that list is treated as an HBA and must
     * have at least one port. A new adapter is drawn in the remote row. A known one whose first
     * port has nothing attached, and that is not yet in currentImageHashMap, is marked stray and
     * current. Ports are handled as in drawHBALocal, except that device-loop links are green and
     * pairings go into currentPortCombinationHashMap.
     */
    private void updateHBALocal(int index, double hbaLocX, double hbaLocY, boolean isPrevList)
    {
        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0,0,200,200) );
        treeLayout.setOrientation(1);

        System.out.println("updateHBALocal() is called.");

        boolean isStrayHBA = false;
        
        CT_INTERCONNECT_ELEMENT_LIST list = masterListArray[index];
        if(isPrevList)list = previousMasterListArray[index];
        
        for (CT_INTERCONNECT_ELEMENT element = list.Elements; element != null; element = element.next) 
        {
            System.out.println("element is not null (updateHBALocal())");
            LxHandle adapterHandle = null;
            LxAbstractGroup adapterGroup = null;
            CT_PORT_DESCRIPTOR pd = element.Ports; 
            String elementName = LaunchTreeControl.getWWNString(pd.acPortName);
            
            if(adapterHashMap.get(elementName) == null) {
                adapterGroup = new AdapterLxGroup(adapterLocX, adapterLocY, (new Adapter(elementName, element.iBeaconControlFlags)));
                adapterLocX += 180;
               
                System.out.println("########################################");
                System.out.println("updateLocalHBA(): adapter.get() is null.");
                System.out.println("elementName (WWPN) is: "+elementName);
                System.out.println("########################################");
                
                _graph.add(adapterGroup);
                adapterHashMap.put(elementName, adapterGroup);
            }
            else {
                System.out.println("??????????????????????????????????");
                    if(strayImageHashMap.get(elementName) == null && pd.AttachedPorts==null)
                    {   
                        System.out.println("In updateHBALocal(): strayImageHash is null, its attachports is null");
                        System.out.println("strayImageHashMap.put(): elementName is: "+elementName);
                        System.out.println("currentImageHashMap.put(): elementName is: "+elementName);
                        if(currentImageHashMap.get(elementName)==null)
                        {   
                            System.out.println("updateHBALocal(): currentImageHashMap.get(elementName) is null");
                            LxAbstractGroup existingAdapterGroup = 
                                    (LxAbstractGroup)adapterHashMap.get(elementName);
                            
                            strayImageHashMap.put(elementName, existingAdapterGroup);
                            currentImageHashMap.put(elementName, existingAdapterGroup);
                        }
                    }
                System.out.println("??????????????????????????????????");
                adapterGroup = (LxAbstractGroup) adapterHashMap.get(elementName);
            }

            
            int compIndex = _graph.getComponentIndex(adapterGroup);
            adapterHandle = _graph.getComponent(compIndex).getHandle(0);

            for (pd = element.Ports; pd != null; pd = pd.next) 
            {
                LxHandle portHandle = null;

                // As in drawHBALocal, every port resolves to component 1 of the adapter group.
                int portIndex = 1;
                LxAbstractGroup adapterGroupOnGraph = (LxAbstractGroup)_graph.getComponent(compIndex);

                LxRectangle portOnAdapter = (LxRectangle) adapterGroupOnGraph.getComponent(portIndex);

                portHandle = portOnAdapter.getHandle(0);
                LxLink adapterAndPortLink = new LxLink(adapterHandle, portHandle);
                // make link invisible for those with no link
                adapterAndPortLink.setVisible(false);

                String adapterPortName = LaunchTreeControl.getWWNString(pd.acPortName);
                portHashMap.put(adapterPortName, portOnAdapter);
                _graph.add(adapterAndPortLink);

                CT_ATTACHED_PORT_DESCRIPTOR apd = pd.AttachedPorts;

                while (apd != null) 
                {
                    String firstPortName = LaunchTreeControl.getWWNString(apd.acPortName);
                    String vendorName = new String(apd.Vendor).trim(); 
                                    
                    if(vendorName != null && pd.iPortType == 6) 
                    {
                        int deviceNumber = 0;
                        CT_ATTACHED_PORT_DESCRIPTOR attachedPortList = pd.AttachedPorts;
        
                        while(attachedPortList != null)
                        {
                                deviceNumber++;
                                attachedPortList = attachedPortList.next;
                        }
                        LxAbstractGroup deviceLoopGroup = null;
                        if(adapterHashMap.get(firstPortName) == null)
                        {
                            // A new loop is placed from the arguments at (hbaLocX + 200, hbaLocY +
                            // 30).
                            deviceLoopGroup = new DeviceLoopLxGroup((hbaLocX+200), (hbaLocY+30), deviceNumber, vendorName);
                            adapterHashMap.put(firstPortName, deviceLoopGroup);                            
                        } else {
                            deviceLoopGroup = (LxAbstractGroup) adapterHashMap.get(firstPortName);
                        }
    
                        _graph.add(deviceLoopGroup);
                            
                        int deviceComponentCount = deviceLoopGroup.getComponentCount();
                        LxHandle h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(8);
                        LxLink deviceLink = new LxLink(portHandle, h2);
                        deviceLink.setLineColor(Color.green);
                        _graph.add(deviceLink);
                        
                        // The pairing is recorded in current, so the next rotation in
                        // updateTopology carries it into previous.
                        currentPortCombinationHashMap.put(adapterPortName, firstPortName);
                      } // end if
                    
                    // only the first attached port of a loop port is drawn
                    if(vendorName != null && pd.iPortType == 6)
                    {
                      // Ends the walk after the first attached port of a port with iPortType 6;
                      // other port kinds step through the whole chain.
                      apd = null;
                    }
                    else    apd = apd.next;

                }
            } //pd
        } //element
    } // updateHBALocal
    
}
