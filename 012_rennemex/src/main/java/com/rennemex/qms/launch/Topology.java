package com.rennemex.qms.launch;

import com.loox.jloox.LxGraph;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxLayoutManager;
import com.loox.jloox.LxView;
import com.loox.jloox.layout.LxAlignLayout;
import com.loox.jloox.layout.LxDeclutterLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGroup;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxRectangle;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostDemo;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import java.awt.Graphics2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JOptionPane;
import java.util.Set;
import com.loox.jloox.layout.LxTreeLayout;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

/**
 * Swing panel that shows the interconnect topology graph inside a scroll pane and lets the user
 * pan the main, sub and inner views by dragging. All three views share one drag anchor and one
 * mouseDragged flag.
 */
public class Topology extends JPanel
{  REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] masterListArray       = null;
   REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] previousMasterListArray = null;
   public static final String WWNN_ERROR = "00-00-00-00-00-00-00-00";

   LxGraph         _graph;
   ExtLxView       _view;
   private LxView	_viewSub;
   private LxView	_viewInner;
   public static final int HOLIZONTAL_ALIGN_LAYOUT_TYPE  = 1;
   public static final int VERTICAL_ALIGN_LAYOUT_TYPE    = 2;
   public static final int SPRING_LAYOUT_TYPE            = 3;

   LxAlignLayout     hAlignLayout;
   LxAlignLayout     vAlignLayout;
   LxSpringLayout    springLayout;
   LxDeclutterLayout declutter;

   HashMap           adapterHashMap           = new HashMap();
   HashMap           adapterInfoHashMap       = new HashMap();
   HashMap           adapterSerialHashMap     = new HashMap();
   HashMap           imageHashMap             = new HashMap();
   HashMap           currentImageHashMap      = new HashMap();
   HashMap 		     strayImageHashMap        = new HashMap();
   HashMap           strayCurrentImageHashMap = new HashMap();
   HashMap           strayImageLinkHashMap    = new HashMap();
   HashMap           strayImagePortCombinationHashMap    = new HashMap();
   HashMap           linkHashMap              = new HashMap();
   HashMap           adapterBackgroundGroupHashMap   = new HashMap();
   HashMap			 previousMasterListHashMap		= new HashMap();
   HashMap			 currentPortCombinationHashMapHashMap 			= new HashMap();
   HashMap			 previousPortCombinationHashMapHashMap     		= new HashMap();
   HashMap			 oneBeforePreviousPortCombinationHashMapHashMap	= new HashMap();
   HashMap			 switchPointHashMap											= new HashMap();
   HashMap			 devicePointHashMap											= new HashMap();
   HashMap           deviceLoopOffsetPointHashMap                       = new HashMap();
   HashMap           raidArrayOffsetPointHashMap                        = new HashMap();
   Map 				remoteHBAHashMap										= new HashMap();
   Map 			 	remoteAdapterSerialHashMap								= new HashMap();
   Map 			 	remoteAdapterSerialWWPNHashMap							= new HashMap();
   Map 			 	remoteAdapterLinkHashMap								= new HashMap();
   Map 			 	remoteAdapterSerialLinkHashMap							= new HashMap();
   Map 			 	remoteAdapterSerialLinkWWPNHashMap    					= new HashMap();
   Map 			 	linksBelongToHostHashMap								= new HashMap();


   LxLayers        layers          = new LxLayers();
   LinkedList      strayAdapterAttachedPortList       = new LinkedList();
   LinkedList      removedAdapterAttachedPortList     = new LinkedList();

   double 	       adapterLocX         		= 50.0;
   double 	       adapterLocY					= 150.0;

   double          localAdapterLocX         	= 50.0;
   double          localAdapterLocY         	= 50.0;
   double          hbaLocX                  	= 50.0;
   double          hbaLocY                 	= 50.0;
   double          switchLocX         			= 300.0;
   double          switchLocY         			= 300.0;
   double          deviceLoopXOffset          = 200.0;
   double          deviceLoopYOffset          = 30.0;
   double          raidArrayXOffset           = 50.0;
   double          raidArrayYOffset           = 50.0;
   double          hostLocX                 	= 100.0;
   double          hostLocY                 	= 20.0;
   double          localHBABackgroundLocX		= 30.0;
   double          localHBABackgroundLocY		= 35.0;
   String          hostImagePortName        	= "Host-Port";
   String          hostImagePortKey         	= "HOSTKEY";
   String          adapterBackgroundRectName	= "Local Host (HBA)";
   String 		   adapterBackgroundNoLinkRectName = "Local Host No Link";

   boolean         mouseDragged       		= false;
   boolean         clickCenterEnabled 		= true;
   JScrollPane     scroller           		= new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   int             dragPressedPosX    		= 0;
   int             dragPressedPosY    		= 0;
   GraphicComponents _graphicComps 			= null;

   Color           lineColor;
   static final Color    LINK_DOWN_COLOR      = Color.red;
   float           lineThickness;

   // E-Port
   Color           ePortLineColor;
   float           ePortLineThickness;

   LinkStatusThread linkStatusThread = null;

   boolean bIsLinkStatusEnabled	= true;
   boolean bIsLaunchEnabled 		= true;
   boolean bIsDemoVersion 			= false;

   private Topology m_Instance		= null;
   QMSTreeNode      m_Root			= null;

   /**
    * Leaves bIsLaunchEnabled at its default of true.
    */
   public Topology(GraphicComponents graphicComps, REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray, boolean bEnableLinkStats)
   {
	   // Must be set before init, which reads the graph and all three views from it.
	   _graphicComps = graphicComps;
	   init(listArray);
	   // Set after init, so nothing in init can see the value passed here.
	   bIsLinkStatusEnabled = bEnableLinkStats;
	   m_Instance = this;
   }

   public Topology(GraphicComponents graphicComps, REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray, boolean bEnableLinkStats, boolean bLaunch)
   {
	   _graphicComps = graphicComps;
	   init(listArray);
	   bIsLinkStatusEnabled = bEnableLinkStats;
	   bIsLaunchEnabled = bLaunch;
	   m_Instance = this;
   }

   public Topology(GraphicComponents graphicComps, REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray, boolean bEnableLinkStats, boolean bLaunch, QMSTreeNode root)
   {
	   m_Root = root;
	   _graphicComps = graphicComps;
	   init(listArray);

	   // Added only after init, because _graph is assigned there; adding it earlier would
	   // dereference a null graph.
	   StatusLxGroup statusGroup = new StatusLxGroup(m_Root, 0.0, 0.0);
       layers.setLayer(0, true);
       layers.setLayer(1, true);
       statusGroup.setLayers(layers);
	   _graph.add(statusGroup);

	   bIsLinkStatusEnabled = bEnableLinkStats;
	   bIsLaunchEnabled = bLaunch;
	   m_Instance = this;
   }

   /**
    * Link status and launch stay at their defaults of true.
    */
   public Topology(GraphicComponents graphicComps, REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray)
   {
	   _graphicComps = graphicComps;
	   init(listArray);
	   m_Instance = this;
   }

   /**
    * Stores listArray by reference, unlike setListArray, which copies the array.
    */
   public void init(REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray)
   {
	   this.masterListArray = listArray;
	   this._graph = _graphicComps.getGraph();
	   this._view  = _graphicComps.getView();
	   this._viewSub  = _graphicComps.getViewSub();
	   this._viewInner  = _graphicComps.getViewInner();
	   this.scroller.setDoubleBuffered(true);
	   this.scroller.getViewport().setDoubleBuffered(true);
	   // Backing-store scrolling repaints only the newly exposed strip while scrolling instead of
	   // the whole viewport.
	   this.scroller.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
	   this.scroller.setViewportView(_view);
	   this.setLayout(new BorderLayout());
	   this.add(scroller, "Center");

	   this.lineColor = Color.black;
	   this.lineThickness = 1.0f;

	   this.ePortLineColor = Color.black;
	   this.ePortLineThickness = 2.0f;

	   // Any exception while reading or comparing the property leaves demo mode off rather than
	   // failing construction.
	   try
	   {
		   if (Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
		   {
			   this.bIsDemoVersion = true;
		   }
	   }
	   catch (Exception e)
	   {
		   Trace.warn("Unable to create demo version : " + e.getMessage());
		   this.bIsDemoVersion = false;
	   }

	   // The two align layouts differ only in orientation; all three layouts share the same 800 by
	   // 500 bounds.
	   hAlignLayout = new LxAlignLayout(new Rectangle2D.Double(0, 0, 800, 500));
	   hAlignLayout.setOrientation(0);
	   vAlignLayout = new LxAlignLayout(new Rectangle2D.Double(0, 0, 800, 500));
	   vAlignLayout.setOrientation(1);
	   springLayout = new LxSpringLayout(new Rectangle2D.Double(0, 0, 800, 500));

	   // mouseMotion listeners for main graph view
	   this._view.addMouseMotionListener(new MouseMotionAdapter()
	   {
		 public void mouseDragged(MouseEvent e)
		 {
			 // Set on every drag, even when panning is disabled, so it records whether the pointer
			 // moved since the last press.
			 mouseDragged = true;
			 if (clickCenterEnabled)
			 {
				  // A zero anchor means no press is in progress; the mouse listener clears the
				  // anchor to zero on release.
				  if ( (dragPressedPosX != 0) && (dragPressedPosY != 0 ) )
				  {
					  // The offset is the anchor minus the pointer. For example, with a press at
					  // x=100 and a drag to x=110, the call is moveView(-10, ...).
					  _view.moveView( (double)dragPressedPosX - e.getX(), (double)dragPressedPosY -  e.getY());
					  // Moving the anchor to the current point keeps each event's move to the
					  // increment since the last event, not the total since the press.
					  dragPressedPosX = e.getX();
					  dragPressedPosY = e.getY();
				  }
			 }
		 }
	   });

	   this._view.addMouseListener(new MouseAdapter()
	   {
		 public void mousePressed(MouseEvent e)
		 {
			 // Starts each gesture undragged; only a later drag event sets it back to true.
			 mouseDragged   = false;
			 dragPressedPosX = e.getX();
			 dragPressedPosY = e.getY();
			 _view.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		 }

		 public void mouseReleased(MouseEvent e)
		 {
			 // Zeroing the anchor stops any further drag events from panning until the next press.
			 dragPressedPosX = 0;
			 dragPressedPosY = 0;
			 _view.setCursor(Cursor.getDefaultCursor());
		 }
	   });

	   // mouseMotion listeners for sub graph view
	   this._viewSub.addMouseMotionListener(new MouseMotionAdapter()
	   {
		 public void mouseDragged(MouseEvent e)
		 {
			 // Same panning rules as the main view, using the shared anchor.
			 mouseDragged = true;
			 if (clickCenterEnabled)
			 {
				  if ( (dragPressedPosX != 0) && (dragPressedPosY != 0 ) )
				  {
					  _viewSub.moveView( (double)dragPressedPosX - e.getX(), (double)dragPressedPosY -  e.getY());
					  dragPressedPosX = e.getX();
					  dragPressedPosY = e.getY();
				  }
			 }
		 }
	   });

	   this._viewSub.addMouseListener(new MouseAdapter()
	   {
		 public void mousePressed(MouseEvent e)
		 {
			 mouseDragged   = false;
			 dragPressedPosX = e.getX();
			 dragPressedPosY = e.getY();
			 _viewSub.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		 }

		 public void mouseReleased(MouseEvent e)
		 {
			 dragPressedPosX = 0;
			 dragPressedPosY = 0;
			 _viewSub.setCursor(Cursor.getDefaultCursor());
		 }
	   });

	   // mouseMotion listeners for inner graph view
	   this._viewInner.addMouseMotionListener(new MouseMotionAdapter()
	   {
		 public void mouseDragged(MouseEvent e)
		 {
			 // Same panning rules as the main view, using the shared anchor.
			 mouseDragged = true;
			 if (clickCenterEnabled)
			 {
				  if ( (dragPressedPosX != 0) && (dragPressedPosY != 0 ) )
				  {
					  _viewInner.moveView( (double)dragPressedPosX - e.getX(), (double)dragPressedPosY -  e.getY());
					  dragPressedPosX = e.getX();
					  dragPressedPosY = e.getY();
				  }
			 }
		 }
	   });

	   this._viewInner.addMouseListener(new MouseAdapter()
	   {
		 public void mousePressed(MouseEvent e)
		 {
			 mouseDragged   = false;
			 dragPressedPosX = e.getX();
			 dragPressedPosY = e.getY();
			 _viewInner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		 }

		 public void mouseReleased(MouseEvent e)
		 {
			 dragPressedPosX = 0;
			 dragPressedPosY = 0;
			 _viewInner.setCursor(Cursor.getDefaultCursor());
		 }
	   });
   }

   public void setListArray(REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray)
   {
	   try
	   {
		   // Array clone is shallow: the element objects stay shared with the caller, but later
		   // changes to the caller's array slots don't reach masterListArray. A null argument
		   // fails here.
		   this.masterListArray = listArray.clone();
	   }
	   catch (Throwable thrown)
	   {
		   throw rethrow$(thrown);
	   }
   }

   public ExtLxView getMainView()
   {
	   return this._view;
   }

   public void setMainViewportPoint(Point newPoint)
   {
	   // Scrolls the outer scroll pane, not the graph view's own moveView offset used by drag
	   // panning.
	   this.scroller.getViewport().setViewPosition(newPoint);
   }

   public Point getMainViewportPoint()
   {
       return this.scroller.getViewport().getViewPosition();
   }

   public java.util.HashMap getLinkHashMap()
   {
       return this.linkHashMap;
   }

   public void setClickCenter(boolean enablingState)
   {
      // When false, drags still set mouseDragged but no view is panned.
      this.clickCenterEnabled = enablingState;
   }

   // For layout
   public LxLayoutManager getTopologyLayout(int layoutType)
   {
      LxLayoutManager layout = null;

      // Returns the shared layout instance, so settings changed on it stay in effect for later
      // callers.
      switch (layoutType)
      {
         case HOLIZONTAL_ALIGN_LAYOUT_TYPE:
            layout = hAlignLayout;
            break;

         case VERTICAL_ALIGN_LAYOUT_TYPE:
            layout = vAlignLayout;
            break;

         case SPRING_LAYOUT_TYPE:
            layout = springLayout;
            break;

         default:
            // Unknown layout types fall back to the vertical align layout instead of returning
            // null.
            layout = vAlignLayout;
            break;
      }

      return layout;
   }

   public JComponent getInformationPanel()
   {
      return createInformationTabs();
   }

   /**
    * Docks the overview again: hides the floating window and puts the overview panel back beside
    * the information tabs of the launcher.
    */
   public void integrateDialog(JDialog dialog)
   {
      dialog.hide();
      LaunchTreeControl launch = LaunchTreeControl.instance();
      launch.m_SplitPaneSubTopology.setRightComponent(launch.panelSubInner2);
      launch.panelSubInner2.setVisible(true);
   }

   /**
    * Screen point of the main view's visible corner, where the undocked overview opens.
    */
   public Point getDialogNodePosition()
   {
      return scroller.getViewport().getLocationOnScreen();
   }

   /**
    * Bounds in main view pixels of the selected node, or of the visible part of the view when no
    * node is selected.
    */
   public Rectangle getDroppedNodeBounds()
   {
      LxComponent[] comps = _graph.getComponents();
      double zoom = _view.getZoomFactor();
      for (int i = 0; i < comps.length; i++)
      {
         if (comps[i].isSelected())
         {
            Rectangle r = comps[i].getBounds();
            return new Rectangle((int)(r.x * zoom), (int)(r.y * zoom), (int)(r.width * zoom), (int)(r.height * zoom));
         }
      }
      return _view.getVisibleRect();
   }

   private static RuntimeException rethrow$(Throwable thrown)
   {
      if (thrown instanceof Error)
         throw (Error)thrown;
      return thrown instanceof RuntimeException ? (RuntimeException)thrown : new RuntimeException(thrown);
   }


	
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
					boolean hbaLocalDrawn = false;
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
								// drawHBALocal walks every HBA element of list i, so it runs once per list.
								if (!hbaLocalDrawn)
								{
								hbaLocalDrawn = true;
								System.out.println ("^^^^^^^^^^^^^^^^^^^ drawHBALocal() is called. 'i' is: " + i);
								// Port pairs drawn by drawHBALocal are merged into this pass's
								// record, so they are saved with the others at the end.
								HashMap localPortCombinationHashMap = drawHBALocal (host, i, adapterLocX, adapterLocY);
								previousPortCombinationHashMap.putAll (localPortCombinationHashMap);
								}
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
													LxAbstractLink e_portLink = null;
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
														e_portLink = (LxAbstractLink)linkHashMap.get (switchWWPN);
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
			previousMasterListArray = masterListArray.clone ();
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
                // A refresh reconnects the host: the switch's popup and label follow the new one.
                ((SwitchLxGroup)node).setHost(host);
                new SwitchOperations(host, (SwitchLxGroup)node, element.Name, element.ManagementAddressNames);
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
                              // A tape (TapeLxGroup) keeps the name it was drawn with.
                              if (deviceGroup instanceof DeviceLxGroup
                                  && (((DeviceLxGroup)deviceGroup).getDevice().getDeviceName().equalsIgnoreCase("Device")
                                  || ((DeviceLxGroup)deviceGroup).getDevice().getDeviceName().equalsIgnoreCase("")))
                                ((DeviceLxGroup)deviceGroup).setDeviceName(vendorName, 0);

                              System.out.println("F port:ADD:device: DeviceLxGroup exists in imageHash.");

                              // A device that DELETE marked stray is reconnected. Its old link is
                              // reused when linkHashMap still holds one, blinking stops, and it
                              // leaves strayImageHashMap.
                              if (strayImageHashMap.get(devicePortName) != null) {  // stray device case
                                System.out.println("F port:ADD:device: DeviceLxGroup exists in strayImageHashMap.");
                                ((LxRectangle)currentSwitchPorts[portPosition]).setPaint(statusColor);
                                LxHandle h2 = deviceGroup.getComponent(0).getHandle(8);
                                LxAbstractLink deviceLink = null;

                                if (linkHashMap.get(switchWWPN) == null) {
                                  deviceLink = new LxLink(h1, h2);

                                  deviceLink.setLineColor(statusColor);
                                  deviceLink.setSelectable(false);

                                  deviceLink.setLayer(0, true);
                                  deviceLink.setLayer(1, true);
                                  _graph.add(deviceLink);
                                } else {
                                  deviceLink = (LxAbstractLink)linkHashMap.get(switchWWPN);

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
                                LxAbstractLink deviceLink = (LxAbstractLink)linkHashMap.get(switchWWPN);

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

                        LxAbstractLink e_portLink = null;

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
                          e_portLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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

                          LxAbstractLink e_portLink = null;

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
                            e_portLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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
                              LxAbstractLink deviceLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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

                          LxAbstractLink e_portLink = null;

                          if (linkHashMap.get(switchWWPN) == null) {
                            e_portLink = new LxLink(h1, h2);
                            e_portLink.setLineColor(statusColor);
                            e_portLink.setLineThickness(ePortLineThickness);
                            e_portLink.setSelectable(false);
                            e_portLink.setBlinkingEnabled(true);
                            _graph.add(e_portLink);
                          } else {
                            e_portLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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
                            LxAbstractLink e_portLink = null;

                            if (linkHashMap.get(switchWWPN) == null) {
                              System.out.println("E port:DELETE: Created black link.");
                              e_portLink = new LxLink(h1, h2);
                              e_portLink.setLineColor(statusColor);
                              e_portLink.setLineThickness(ePortLineThickness);
                              e_portLink.setSelectable(false);
                              _graph.add(e_portLink);
                            } else {
                              System.out.println("E port:DELETE: Set link color to black.");
                              e_portLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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
                        LxAbstractLink switchToItemOnHostLayer = (LxAbstractLink)linkHashMap.get(switchWWPN + hostImagePortKey);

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

                            LxAbstractLink switchPortAndRaidArrayPortLink = (LxAbstractLink)linkHashMap.get(switchWWPN);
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
              LxAbstractLink removedLink = (LxAbstractLink)linkHashMap.get(removedAdapterSwitchPortName + hostImagePortKey);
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
      previousMasterListArray = masterListArray.clone();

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
  }


    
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
            LxAbstractLink switchToItem = (LxAbstractLink) linkHashMap.get(switchWWPN);
            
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
            LxAbstractLink switchToItemOnHostLayer = (LxAbstractLink) linkHashMap.get(switchWWPN + hostImagePortKey);
            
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
		// the HBA elements are the adapters for each list; drawing stops at the first element without ports.
		for(REMOTE_CT_INTERCONNECT_ELEMENT element = list.Elements; element != null && element.Ports != null; element=element.next)
		{
			if (element.iType != 99)
				continue;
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
				hostHandle = hostGroup.getComponent(1).getHandle(4);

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
			adapterHandle = adapterGroup.getComponent(HBAPortIndex).getHandle(0);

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
					LxAbstractGroup localAdapterGroup = adapterGroup;
					((LxRectangle) (localAdapterGroup).getComponent(HBAPortIndex)).setPaint(java.awt.Color.orange);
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
							hAlignLayout.add(deviceLoopGroup);
							vAlignLayout.add(deviceLoopGroup);		
							springLayout.add(deviceLoopGroup);

							// The new group is keyed by its first port name here and by every WWNN
							// further down, so a lookup by either kind of name finds it.
							imageHashMap.put(firstPortName, deviceLoopGroup);
							LxHandle[] groupHandles = deviceLoopGroup.getHandles();
							// Hides the selection handles of the new loop group.
							for(int index3 = 0; index3 < groupHandles.length; index3++)
							{
								groupHandles[index3].setVisible(false);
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
							_graph.add(deviceLoopGroup); // should be there already.
							hAlignLayout.add(deviceLoopGroup);
							vAlignLayout.add(deviceLoopGroup);		
							springLayout.add(deviceLoopGroup);
						}
						_graph.add(deviceLoopGroup); 

						for(int j=0; j < deviceWWNNVector.size(); j++)
						{
							System.out.println("deviceWWNNVector[" + j + "]: " + (String) deviceWWNNVector.elementAt(j));
							imageHashMap.put((String) deviceWWNNVector.elementAt(j), deviceLoopGroup);
						}

						// draw link from adapter to device port
						int deviceComponentCount = deviceLoopGroup.getComponentCount();
						// Handle 8 is used for an odd port count and handle 4 for an even one.
						// numberOfDevicePort starts at 1, giving 8, and only changes when a port
						// was added to an existing device. If it becomes 2, handle 4 is used.
						int deviceLoopHandlePosition = 8;
						if((numberOfDevicePort % 2) == 0)
							deviceLoopHandlePosition = 4;

						LxHandle h2 = null;
						if(deviceLoopGroup instanceof DeviceLoopLxGroup)
							h2 = deviceLoopGroup.getComponent(deviceComponentCount-1).getHandle(deviceLoopHandlePosition);
						else if(deviceLoopGroup instanceof RaidArrayLxGroup)
						{
							// check to see if the source port exists on the dest.
							if (!((RaidArrayLxGroup) deviceLoopGroup).isPortExist(firstPortName))
							{
								((RaidArrayLxGroup) deviceLoopGroup).addRaidArrayPort(deviceLoopGroup.getX(), deviceLoopGroup.getY(), firstPortName);
							}
							int raidPortIndex = ((RaidArrayLxGroup)deviceLoopGroup).getPortCompIndex(firstPortName);
							LxAbstractGroup localRaidArrayGroup = deviceLoopGroup;
							((LxRectangle) (localRaidArrayGroup).getComponent(raidPortIndex)).setPaint(java.awt.Color.orange);

							h2 = deviceLoopGroup.getComponent(raidPortIndex).getHandle(0);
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

								((LxRectangle) (raidArrayGroup).getComponent(portIndex2)).setPaint(java.awt.Color.orange);

								LxHandle raidArrayPortHandle = raidArrayGroup.getComponent(portIndex2).getHandle(0);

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
								((LxRectangle) (raidArrayGroup).getComponent(portIndex)).setPaint(java.awt.Color.orange);
							}
							raidArrayPortHandle = raidArrayGroup.getComponent(portIndex).getHandle(0); 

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

                                LxAbstractLink devicePortAndHostPortLink = null;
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
                                    devicePortAndHostPortLink = (LxAbstractLink)this.linkHashMap.get(elementName + this.hostImagePortKey);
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
