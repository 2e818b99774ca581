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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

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
		   this.masterListArray = (REMOTE_CT_INTERCONNECT_ELEMENT_LIST[])listArray.clone();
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

}
