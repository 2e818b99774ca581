/*
 * Builds one LxGraph with three views on it: a main ExtLxView and two more views, sub and inner,
 * that the graph adds itself. The constructor runs init, which sets double-click handling, zoom,
 * edit mode, antialiasing and blinking. Getters expose the graph and the views, and validateAll
 * revalidates all three. A property lookup decides whether the view backgrounds are tinted.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.Lx;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;

public class GraphicComponents
{
	
	private ExtLxView _view;
	private LxGraph   _graph;
	private LxView    _viewSub;
	private LxView	  _viewInner;
	boolean bIsDemoVersion = false;
	
	public GraphicComponents()
	{
		init();
	}

	public void init()
	{
	
		Lx.setDefaultDoubleClickActionActive(false) ;	
		
		_graph = new LxGraph();
		_graph.setDefaultDoubleClickActionActive(false) ;
		_view  = new ExtLxView(true);
		_view.setGraph(_graph);
		// A zoom factor of 0.8 draws the main view at 80 percent scale; the sub and inner views
		// keep their default zoom.
		_view.setZoomFactor(0.8);
		
		
		//for sub
		_viewSub = _graph.addView();
		//for inner view
		_viewInner = _graph.addView();
		
		// Any exception while reading or comparing the property is logged and leaves the demo flag
		// false, so the default backgrounds stay in place.
		try
		{
		        String strDemoVersion = Utilities.getProperty(HBAConstants.getString("node_demo_enable"));
				if (strDemoVersion.equalsIgnoreCase(HBAConstants.getString("true")))
				        bIsDemoVersion = true;
		} catch (Exception e) { Trace.warn ("Unable to create demo version : " + e.getMessage()); bIsDemoVersion = false;}
		
		if (bIsDemoVersion)
		{
				_view.setBackground(new Color(250, 250, 245));
				_viewSub.setBackground(new Color(250, 250, 245));
				_viewInner.setBackground(new Color(250, 250, 245));
		}
		
		_view.setEditMode(2);
		_viewSub.setEditMode(2);
		_viewInner.setEditMode(2);
		
		_view.setDoubleBuffered( true );
	    _view.setAntialiasingActivated( true );
	    _viewSub.setAntialiasingActivated( true );
	    _viewInner.setAntialiasingActivated( true );
		_view.setHandlesVisibleOnDrag(false);		
	// Change the blinking period
		_graph.setBlinkingPeriod(300);

	// Blink the blinkable element
		_graph.setBlinking(true);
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
	
}
