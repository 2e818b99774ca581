/*
 * Builds a diagram group for a host out of an existing background group: it ungroups that group,
 * keeps its non-link pieces, hands link pieces back to the graph, names itself after the host and
 * hides its selection handles. Both constructors call init, which reads the graph and views from
 * the GraphicComponents, so that field is set first. init also builds the launcher executable path
 * from LaunchTreeControl.HBApathValue and keeps it only if the file exists. Right-click popups go
 * to handlePopup for an adapter or handlePopupHost for the host, and both fill and show the shared
 * TopologyPopupActions popup.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;

import java.awt.Component;
import java.io.File;

public class AdapterNoLinkBackgroundLxGroup extends LxAbstractGroup {

	private LxGraph _graph;
	ExtLxView _view;
	LxView _viewSub;
	LxView _viewInner;
	Host m_Host; 
	String defaultPath =  LaunchTreeControl.HBApathValue;
	final String HBAManagerFileName = "SANsurfer.exe";
	String originalPath = null;
	GraphicComponents _graphicComps = null;
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	/**
	 * Only the four-argument constructor can set this to false; it decides whether the edit-launch
	 * action is added to the popup.
	 */
	boolean m_bIsLaunchEnabled = true;
	AdapterNoLinkBackgroundLxGroup m_AdapterNoLinkBackgroundLxGroup = this;
	
	public AdapterNoLinkBackgroundLxGroup(GraphicComponents graphicComps, Host host, LxAbstractGroup  adapterBackgroundRectGroup, boolean bLaunch){
		// Must be set before init, because init takes the graph and views from it.
		_graphicComps = graphicComps;
		
		m_bIsLaunchEnabled = bLaunch;		
		init(host, adapterBackgroundRectGroup);
	}
	
	public AdapterNoLinkBackgroundLxGroup(GraphicComponents graphicComps, Host host, LxAbstractGroup  adapterBackgroundRectGroup){
		_graphicComps = graphicComps;
		init(host, adapterBackgroundRectGroup);
	}
	
	public void init(Host host, LxAbstractGroup adapterBackgroundRectGroup){

		m_Host = host;
		_graph = _graphicComps.getGraph();
		_view = _graphicComps.getView();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();

		if (defaultPath != null)
		{
			// For example, "C:\Tools" becomes "C:\Tools\SANsurfer.exe", while "C:\Tools\" only
			// gets the file name appended.
			defaultPath += defaultPath.endsWith("\\") ? HBAManagerFileName : "\\" + HBAManagerFileName;
			
			File file = new java.io.File(defaultPath);
			// A missing executable leaves defaultPath, and so originalPath, null.
			if (!file.exists())
			{
				defaultPath = null;
			} 
		}

		originalPath = defaultPath;

		// The pieces are read before the source group is ungrouped, then split between this group
		// and the graph.
		LxComponent bgComponents[] = adapterBackgroundRectGroup.getComponents();
		adapterBackgroundRectGroup.ungroup();
		for (int i = 0; i < bgComponents.length; i++)
		{
			// links go to the graph, everything else into this group
			if(!(bgComponents[i] instanceof LxAbstractLink))
				add(bgComponents[i]);
			else if(bgComponents[i] instanceof LxAbstractLink)
			{
				_graph.add(bgComponents[i]);
			}
		}

		// The name has the form "hostName:osType:osVersion".
		setName(host.getHostName() + ":" + host.getOSType() + ":" + host.getOSVersion());
		
		LxHandle[] bgHandles = getHandles();
		for (int i = 0 ; i < bgHandles.length ; i++)
		{
			bgHandles[i].setVisible(false);
		}

		addMouseListener(new GenericPopupMouseListener()
		{
			public void handlePopup(LxComponent component, Component compl, LxComponent subcomp, int iX, int iY, boolean flag)
			{
				
			    AdapterNoLinkBackgroundLxGroup.this.handlePopup(component, compl, subcomp, iX, iY, flag);
                
				
			}
			public void handlePopupHost(LxComponent component, Component compl, LxComponent subcomp, int iX, int iY, boolean flag)
			{
				AdapterNoLinkBackgroundLxGroup.this.handlePopupHost(component, compl, subcomp, iX, iY, flag);				
			}
            
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
			} 
		});		
	}
    
	public void handlePopup(LxComponent lxcomp, Component compl, LxComponent subcomp, int iX, int iY, boolean vis) {
		// subcomp must be an AdapterLxGroup, or this cast throws ClassCastException.
		Adapter adapter = (Adapter) ((AdapterLxGroup)subcomp).getObject();

		adapter.getNumberOfAdapterPort();

		if(adapter != null)
		{
			// The action is created once per group and bound to the first adapter seen here; later
			// popups reuse it.
			if(edtLnchActn == null)
			{
			    edtLnchActn = new EditLaunchAction();
			    edtLnchActn.setComponent(adapter);
			}
			
			if(m_bIsLaunchEnabled) {
			    TopologyPopupActions.instance();
				// When launch is enabled, the action is added to the shared popup on every
				// request.
				TopologyPopupActions.m_popup.add(edtLnchActn);
            }

			originalPath = edtLnchActn.getAbsolutePathFileName();
			
			System.out.println("@@@@@@@@@@ AdapterNoLinkBackgroundLxGroup: handlePopup(NEW): originalPath set: " + originalPath);
			// The popup is shown only when a host with this raw name is currently connected; that
			// host then replaces m_Host, so later host popups use it.
			Host tempHost = ConnectionManager.instance().existsConnectedHost(m_Host.getRawHostName());
            if(tempHost != null) {
                m_Host = tempHost;
                TopologyPopupActions.instance().setHost(m_Host);
    			TopologyPopupActions.instance().setLaunchAdapter(adapter);
    			TopologyPopupActions.instance().setCompObject(subcomp);	

    			TopologyPopupActions.instance().setContextObject(adapter);	
    			TopologyPopupActions.instance().createInfoMenu(adapter);
    			TopologyPopupActions.instance().createDiagnosticMenu();
    			TopologyPopupActions.instance().createBeaconMenu();			
    			TopologyPopupActions.instance().createSetAliasMenu();

    			TopologyPopupActions.instance().addMenusToPopup();
    			TopologyPopupActions.instance().enableMenuItems();
    			TopologyPopupActions.instance();
    			TopologyPopupActions.m_popup.show(compl, iX, iY);
            }

		}
	}
	
	public void handlePopupHost(LxComponent lxcomp, Component compl, LxComponent subcomp, int iX, int iY, boolean vis)
	{
		System.out.println("Calling handlePopupHost...");
		// Clearing the launch adapter and the component object makes the shared menus refer only
		// to the host.
		TopologyPopupActions.instance().setHost(m_Host);
		TopologyPopupActions.instance().setLaunchAdapter(null);

		TopologyPopupActions.instance().setCompObject(null);	

		TopologyPopupActions.instance().setContextObject(m_Host);
		TopologyPopupActions.instance().createInfoMenu(m_Host);

		TopologyPopupActions.instance().addMenusToPopup();
		TopologyPopupActions.instance().enableMenuItems();
		TopologyPopupActions.instance();
		TopologyPopupActions.m_popup.show(compl, iX, iY);
	}
}
