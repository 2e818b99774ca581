/*
 * Builds one LxGraph and three views of it: the main ExtLxView and two more views added to the
 * graph. The constructor runs init, which turns off double-click actions and sets edit mode 2 and
 * antialiasing on all three views. A demo property, when set to the configured true string, gives
 * every view the same light background. Callers get the parts through the getters and refresh the
 * views together with validateAll.
 */
package com.rennemex.qms.hba.vsan;

import com.loox.jloox.Lx;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.launch.ExtLxView;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;

/**
 * 
 * This class creates one LxGraph Component and its three
 * LxViews.
 * 
 */
public class vSANGraphicComponentsSingleton {

	private LxGraph			_graph;
	private ExtLxView		_view;
	private LxView			_viewSub;
	private LxView			_viewInner;
	
	boolean					bIsDemoVersion		= false;

	public vSANGraphicComponentsSingleton() {
		init();
	}
	
	public void init() {
		// The library-wide default is turned off before the graph is created, and the graph's own
		// setting is turned off as well.
		Lx.setDefaultDoubleClickActionActive(false);
		
		// Creation of the Graph
		_graph = new LxGraph();
		_graph.setDefaultDoubleClickActionActive(false);
		
		// Creation of the view
		_view = new ExtLxView(true);
		_view.setGraph(_graph);
		_view.setZoomFactor(0.8);
		
		// Both views come from the same graph as _view, so all three show the same content.
		_viewSub = _graph.addView();
		_viewInner = _graph.addView();
		

		
		try
		{
			// A missing property, or any exception from the lookup or the comparison, is caught
			// below and leaves the components in non-demo mode.
			if( Utilities.getProperty(HBAConstants.getString("node_demo_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
			{
				bIsDemoVersion = true;
			}
		}
		catch(Exception e)
		{
			Trace.warn("Unable to create demo version : " + e.getMessage());
			bIsDemoVersion	= false;
		}

		
		if(bIsDemoVersion )
		{
			_view.setBackground(new Color( 250, 250, 245 ));
			_viewSub.setBackground(new Color( 250, 250, 245 ));
			_viewInner.setBackground(new Color( 250, 250, 245 ));
		}
		
		_view.setEditMode(2);
		_viewSub.setEditMode(2);
		_viewInner.setEditMode(2);
		
		// Double buffering and drag handle hiding are set only on the main view; the two added
		// views get only antialiasing.
		_view.setDoubleBuffered(true);
		_view.setAntialiasingActivated(true);
		_viewSub.setAntialiasingActivated(true);
		_viewInner.setAntialiasingActivated(true);
		_view.setHandlesVisibleOnDrag(false);
		
		_graph.setBlinkingPeriod(300);
		_graph.setBlinking(true);
		

	}

	/**
	 * 
	 * @return Graph
	 */
	public LxGraph getGraph() {
		return _graph;
	}

	/**
	 * 
	 * @return View
	 */
	public ExtLxView getView() {
		return _view;
	}

	/**
	 * 
	 * @return ViewInner
	 */
	public LxView getViewInner() {
		return _viewInner;
	}
	/**
	 * 
	 * @return ViewSub
	 */
	public LxView getViewSub() {
		return _viewSub;
	}

	/**
	 * 
	 * This method invokes the validation of all three views.
	 * 
	 */

	public void validateAll() {
		_viewSub.validate();
		_view.validate();
		_viewInner.validate();
	}
}
