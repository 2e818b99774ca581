/*
 * Keeps one shared graph and three views drawing it, built on the first call to instance() and
 * reused after that. The main view is an ExtLxView attached with setGraph and zoomed to 0.8, while
 * the sub and inner views are created by the graph itself. All three get edit mode 2 and
 * antialiasing, and the graph blinks with a period of 300. Callers reach the graph and views
 * through the getters.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.Lx;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;

public class GraphicComponentsSingleton
{

	private GraphicComponentsSingleton()
	{
		init();
	}

	/**
	 * Calling this again builds a new graph and views, so objects fetched earlier from the getters
	 * no longer belong to this instance.
	 */
	public void init()
	{
		Lx.setDefaultDoubleClickActionActive(false);
		_graph = new LxGraph();
		_graph.setDefaultDoubleClickActionActive(false);
		
		_view = new ExtLxView(true);
		_view.setGraph(_graph);
		_view.setZoomFactor(0.8D);
		_viewSub = _graph.addView();
		_viewInner = _graph.addView();
		
	
		try {
			
			// Any exception while reading or comparing the property is logged and leaves demo mode
			// off.
			if( Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase( HBAConstants.getString("true")  ) )
				bIsDemoVersion = true;
		}
		catch (Exception e) {
			Trace.warn("Unable to create demo version : "+ e.getMessage());
			bIsDemoVersion = false;		
		}
		
		
		if(bIsDemoVersion)
		{
			_view.setBackground(new Color(250,250,245));
			_viewSub.setBackground(new Color(250,250,245));
			_viewInner.setBackground(new Color(250,250,245));
		}
		
		
		_view.setEditMode(2);
		_viewSub.setEditMode(2);
		_viewInner.setEditMode(2);

		// Set double buffering for the view
		
		_view.setDoubleBuffered(true);

		_view.setAntialiasingActivated(true);
		_viewSub.setAntialiasingActivated(true);
		_viewInner.setAntialiasingActivated(true);

		_view.setHandlesVisibleOnDrag(false);

		_graph.setBlinkingPeriod(300);
		_graph.setBlinking(true);
		
		
	}

	public static GraphicComponentsSingleton instance()
	{
		// Later calls return the object built here.
		if(singleton == null)
			singleton = new GraphicComponentsSingleton();
		return singleton;
	}

	public LxGraph getGraph()
	{
		return _graph;
	}

	public ExtLxView getView()
	{
		return _view;
	}
	
	public LxView getViewInner()
	{
		return _viewInner;
	}

	public LxView getViewSub()
	{
		return _viewSub;
	}

	public void validateAll()
	{
		_viewSub.validate();
		_view.validate();
		_viewInner.validate();
	}

	static GraphicComponentsSingleton singleton = null;
	private LxGraph _graph;
	private ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	boolean bIsDemoVersion = false;

}
