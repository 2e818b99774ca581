package com.rennemex.qms.launch;

import com.loox.jloox.Lx;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;

/**
 * Singleton wrapping a LxGraph and its three views. It stores references to the
 * VDS graph and views for use by various other classes.
 */
public class GraphicComponentsSingleton
{
	/**
	 * Built by the first instance() call; later calls return the same object.
	 */
	static GraphicComponentsSingleton singleton = null;

	/**
	 * The LxGraph object.
	 * 
	 */
	private LxGraph _graph;
	/** The main ExtLxView object.*/
	private ExtLxView _view;
	/** The sub LxView object.*/
	private LxView _viewSub;
	/** The inner LxView object.*/
	private LxView _viewInner;
	/**
	 * Stays false when the property lookup fails.
	 */
	boolean bIsDemoVersion = false;
	/**Creates a singleton Object.*/
	private GraphicComponentsSingleton()
	{
		init();
	}

	/**
	 * Initializes the JLOOX attributes.
	 */
	public void init()
	{
		// Default double-click actions are turned off globally and on this graph.
		Lx.setDefaultDoubleClickActionActive(false);
		_graph = new LxGraph();
		_graph.setDefaultDoubleClickActionActive(false);
		_view = new ExtLxView(true);
		_view.setGraph(_graph);
		_view.setZoomFactor(0.8);
		// Both views are added to the same graph, so all three views show the same components.
		_viewSub = (LxView) _graph.addView();
		_viewInner = (LxView) _graph.addView();
		
		try
		{
			// Any exception, including a missing property, leaves the demo look off.
			if(Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
			{
				bIsDemoVersion = true;
			}
		}
		catch(Exception e)
		{
			Trace.warn("Unable to create demo version : " + e.getMessage());
			bIsDemoVersion = false;
		}
	
		if(bIsDemoVersion)
		{
			// Demo mode gives all three views the same tinted background.
			_view.setBackground(new Color(250, 250, 245));
			_viewSub.setBackground(new Color(250, 250, 245));
			_viewInner.setBackground(new Color(250, 250, 245));
		}
		// edit mode 2 for all views
		_view.setEditMode(2);
		_viewSub.setEditMode(2);
		_viewInner.setEditMode(2);
		_view.setDoubleBuffered(true);
		_view.setAntialiasingActivated(true);
		_viewSub.setAntialiasingActivated(true);
		_viewInner.setAntialiasingActivated(true);
		// hide handles while dragging
		_view.setHandlesVisibleOnDrag(false);
		
		//enable blinking on the graph
		_graph.setBlinkingPeriod(300);
		_graph.setBlinking(true);
	}

	/**
	 * Creates a singleton instance.
	 */
	public static GraphicComponentsSingleton instance()
	{
		if (singleton == null)
			singleton = new GraphicComponentsSingleton();
		return singleton;
	}

	/**
	 * Retrieves the VDS graph.
	 */
	public LxGraph getGraph()
	{
		return _graph;
	}

	/**
	 * Retrieves the main ExtLxView.
	 */
	public ExtLxView getView()
	{
		return _view;
	}

	/**
	 * Retrieves the inner VDS view.
	 */
	public LxView getViewInner()
	{
		return _viewInner;
	}
	
	/**
	 * Retrieves the sub VDS view.
	 */
	public LxView getViewSub()
	{
		return _viewSub;
	}
}
