/*
 * Wraps the background shape of an adapter diagram as a single JLoox group and reacts to mouse
 * input on the HBA images it contains. At construction it takes the non-link components out of a
 * given group, moves link components into the shared graph instead, names itself after the host
 * and hides its handles. A double-click on an HBA image launches the HBA manager executable for
 * the host when launching is enabled; any other double-click resets layers 0 and 1 on the three
 * shared views. A right-click on an HBA image builds a popup with info, edit-launch and per-port
 * beacon items. The launch path in originalPath is shared state: init seeds it from the default
 * install path, and once a popup has created the edit-launch action, both handlePopup and the
 * double-click handler replace it with that action's path.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractLink;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
    This class is responsible for drawing the adapter background
    component.

    @see LaunchTreeControl
*/
public class AdapterNoLinkBackgroundLxGroup extends LxAbstractGroup 
{
	/**
	 * Host whose name, OS type and OS version form this group's name; its name is also passed to
	 * the launched manager with -h, and the host itself goes to the popup actions.
	 */
	Host    m_Host;
	/**
	 * Starts as the configured HBA directory; init turns it into the full executable path, or null
	 * if no file exists there.
	 */
	String  defaultPath          	  = LaunchTreeControl.HBApathValue; 
	/**
	 * Executable file name appended to the default directory; a launch path ending in it also gets
	 * the "-h hostname" option added.
	 */
	final String HBAManagerFileName   = "SANsurfer.exe";
	/**
	 * Path actually launched on double-click; it is replaced by the edit-launch action's path once
	 * that action exists, so a path set through the popup takes precedence over the default.
	 */
	String 	originalPath    		  = null; 
	/**
	 * The graph, views and sub-views all come from the shared GraphicComponentsSingleton, so every
	 * instance works on the same drawing.
	 */
	private LxGraph _graph;
	/**
	 * Its zoom factor scales the HBA hit test, and layers 0 and 1 are toggled on it together with
	 * the two other views.
	 */
	ExtLxView _view ;
	LxView _viewSub;
	LxView _viewInner;
	/**
	 * Looked up once per instance, when the field initializers run before the constructor body.
	 */
	GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();
	
	/**
	 * Created on the first popup only; until then a double-click launches from the default path.
	 */
	EditLaunchAction edtLnchActn 	= null;
	/**
	 * Reused across popups while they are for the same adapter object, and recreated when another
	 * adapter is right-clicked.
	 */
	InfoAction infoActn				= null;
	/**
	 * When false, double-clicks never launch and the popup omits the edit-launch item; the
	 * two-argument constructor leaves it true.
	 */
	boolean    m_bIsLaunchEnabled   =   true;
	

	/**
	 * Stores the launch flag, then lets init take over the components of the given group.
	 */
	public AdapterNoLinkBackgroundLxGroup(Host host, LxAbstractGroup adapterBackgroundRectGroup, boolean bLaunch)
	{
		this.m_bIsLaunchEnabled = bLaunch;
		this.init(host, adapterBackgroundRectGroup);
	}
	
	/**
	 * Same as the three-argument constructor with launching left enabled.
	 */
	public AdapterNoLinkBackgroundLxGroup(Host host, LxAbstractGroup adapterBackgroundRectGroup)
	{
		this.init(host, adapterBackgroundRectGroup);
	}
	
	/**
	 * Must run once per instance: every call appends the executable name to defaultPath again and
	 * moves the given group's components into this one.
	 */
	public void init(Host host, LxAbstractGroup adapterBackgroundRectGroup)
    {
		this.m_Host = host;
    	this._graph = this._graphicComps.getGraph();
    	this._view = this._graphicComps.getView();
    	this._viewSub = this._graphicComps.getViewSub();
    	this._viewInner = this._graphicComps.getViewInner();
    	// With no configured directory, defaultPath stays null, and a double-click then warns
    	// unless the edit-launch action supplies a path.
    	if (defaultPath != null)
    	{
    		// Adds a backslash only when the directory lacks one, so "dir" and "dir\" both become
    		// "dir\" followed by HBAManagerFileName.
    		defaultPath += (defaultPath.endsWith("\\")?HBAManagerFileName:("\\" + HBAManagerFileName));
    		// Dropping a path to a missing file makes the double-click show the not-found warning
    		// instead of trying to run it.
    		if (new File(defaultPath).exists() == false) {
    			defaultPath = null;
    		}
    	}
    	originalPath = defaultPath;
    	// The components are read before ungroup so that each one can be re-parented after the
    	// source group is dissolved.
    	LxComponent bgComponents[] = adapterBackgroundRectGroup.getComponents();
    	adapterBackgroundRectGroup.ungroup();
    	for (int i=0; i< bgComponents.length; i++)
        {
    		// Links are placed directly in the graph rather than in this group, so only shapes and
    		// images become children here.
    		if(!(bgComponents[i] instanceof LxAbstractLink))
            {
            	this.add(bgComponents[i]);
            } 
    		else if ( bgComponents[i] instanceof LxAbstractLink)
            {
            	this._graph.add( bgComponents[i]);
            }
        }
    	// Gives the group a name of the form "hostname:ostype:osversion".
    	this.setName(host.getHostName() + ":" + host.getOSType() + ":" + host.getOSVersion());
    	// All handles are hidden, so selecting the group shows none of them.
    	LxHandle bgHandles[] =  this.getHandles();
        for (int i=0; i<bgHandles.length; i++)
        {
        	bgHandles[i].setVisible(false);
        }
            
        this.addMouseListener(new LxMouseAdapter()
		{
			// Hit-tests each HBA image against the click point; a hit launches the manager and
			// suppresses the layer reset done for any other double-click.
			public void mouseDoubleClicked(com.loox.jloox.LxMouseEvent e)
			{
				boolean isHBAClicked = false;
				int clickedPointX = e.getX();
				int clickedPointY = e.getY();
				//
				//  Identify wich HBA was clicked.
				//
				LxComponent allComponents[] = AdapterNoLinkBackgroundLxGroup.this.getComponents();
				Rectangle  wholeBound = AdapterNoLinkBackgroundLxGroup.this.getBounds();
                                // With launching disabled, isHBAClicked stays false, so every
                                // double-click falls through to the layer reset.
                                if ( m_bIsLaunchEnabled )
                                {
                                    for (int i=0; i < allComponents.length; i++)
                                    {
                                            //
                                            //  If group contains image it
                                            //  is assumed that this is the HBA
                                            //
                                            if (allComponents[i] instanceof LxAbstractGroup  && 
                                                    ((LxAbstractGroup)allComponents[i]).getComponent(0) instanceof LxImage)
                                            {
                                                    // Only child groups whose first component is an
                                                    // LxImage reach this point; each one is treated as
                                                    // an HBA.
                                                    LxAbstractGroup imageGroup = (LxAbstractGroup)allComponents[i];
                                                    Rectangle imageBound = imageGroup.getBounds(); 
                                                    
                                                    //
                                                    // Imagebound are relative to the switchLxGroup.
                                                    // The switchLxGroup position is relative to the viewport
                                                    //
                                                    int imagePositionX = wholeBound.x + imageBound.x;
                                                    // Image bounds are added to this group's origin to
                                                    // get a position in view coordinates before zooming.
                                                    int imagePositionY = wholeBound.y + imageBound.y;
                                                    
                                                    //
                                                    // Scale the image position by the zoom factor
                                                    //
                                                    imagePositionX = (int)( imagePositionX * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor());
                                                    // Example: group x 100, image x 20 and zoom 1.5 give
                                                    // a position of 180, so with the fixed width of 60
                                                    // scaled to 90 a click hits for x strictly between
                                                    // 180 and 270.
                                                    imagePositionY = (int)( imagePositionY * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor());
                                                    //
                                                    // Check if the mouse click position is within the Image position
                                                    // The Zoom does not influenced the Image size at this time.
                                                    // In the comparison we need to take the zoom factor in account.
                                                    //
                                                    if (imagePositionX < clickedPointX && clickedPointX < (imagePositionX + 60 * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor()) &&
                                                            imagePositionY < clickedPointY && clickedPointY < (imagePositionY + imageBound.height * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor()))
                                                    {
                                                        //
                                                        // If the HBA image element is clicked then lunch the HBA Manager
                                                        //
                                                        boolean isWarningDisplayed = false;
                                                        // Once a popup has created the edit-launch action,
                                                        // its path overrides the default found by init, even
                                                        // when it is empty.
                                                        if (AdapterNoLinkBackgroundLxGroup.this.edtLnchActn != null)
                                                        {
                                                                //
                                                                // Get HBA Path from HBAEditLaunchAction Class (Definition Chain)
                                                                //
                                                                originalPath = AdapterNoLinkBackgroundLxGroup.this.edtLnchActn.getAbsolutePathFileName();
                                                                // An empty path from the action gives this warning,
                                                                // and the flag keeps the generic not-found warning
                                                                // below from appearing as well.
                                                                if (originalPath.equals(""))
                                                                {
                                                                    //
                                                                    // A warning is desplayed if the HBA Manager path was not specified.
                                                                    //
                                                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                                          "Specified SANsurfer application could not be found.",
                                                                                          "Application Not Found",
                                                                                          JOptionPane.WARNING_MESSAGE);
                                                                    isWarningDisplayed = true;
                                                                }
                                                        }
            
                                                        // Both a null path and an empty path skip the
                                                        // launch.
                                                        if ( originalPath != null && !originalPath.equals("") )
                                                        {
                                                                // The path goes through
                                                                // Utilities.removePathSeperator before the suffix
                                                                // test and through addPathSeperator when it is
                                                                // quoted into the command.
                                                                String cmdPath = Utilities.removePathSeperator(originalPath);
                                                                //
                                                                // If '-h hostname' option supported then add it onto the command line
                                                                // to launch SANsurfer with particular host connected.
                                                                //
                                                                if(cmdPath.endsWith(HBAManagerFileName))
                                                                {
                                                                    cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" -h " + AdapterNoLinkBackgroundLxGroup.this.m_Host.getHostName();
                                                                }
                                                                else
                                                                {
                                                                    cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
                                                                }
                                                                Trace.trace("AdapterNoLinkBackgroundLxGroup: Host name is " + AdapterNoLinkBackgroundLxGroup.this.m_Host.getHostName());
                                                                Utilities.run(cmdPath);
                                                        }
                                                        else
                                                        {
                                                                // At most one warning dialog is shown per
                                                                // double-click.
                                                                if (isWarningDisplayed == false)
                                                                {
                                                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                                          "SANsurfer FC HBA Manager could not be found.",
                                                                                          "Application Not Found",
                                                                                          JOptionPane.WARNING_MESSAGE);
                                                                }
                                                        }
            
                                                        // Set for any hit, including a failed launch, so
                                                        // that clicking an HBA never resets the layers.
                                                        isHBAClicked = true;
                                                    }
                                            }
                                    } 
                                } // if launch enabled
                                
                                //
                                //  Reset the layer when double clicked
                                 if ( !isHBAClicked )
                                 {
                                     // Shows layer 0 and hides layer 1 on all three views whenever
                                     // no HBA image was double-clicked.
                                     AdapterNoLinkBackgroundLxGroup.this._view.setLayer(0, true);
                                     AdapterNoLinkBackgroundLxGroup.this._view.setLayer(1, false);
                                     AdapterNoLinkBackgroundLxGroup.this._viewSub.setLayer(0, true);
                                     AdapterNoLinkBackgroundLxGroup.this._viewSub.setLayer(1, false);
                                     AdapterNoLinkBackgroundLxGroup.this._viewInner.setLayer(0, true);
                                     AdapterNoLinkBackgroundLxGroup.this._viewInner.setLayer(1, false);                                     
                                 }

			}
			
			// Hides any popup menu already attached to the clicked component, then opens this
			// group's own popup for each HBA image that contains the click point.
			public void mousePopup(com.loox.jloox.LxMouseEvent e)
	        {
	        	int clickedPointX = e.getX();
	            int clickedPointY = e.getY();
                    if (((LxComponent)e.getLxComponent()).getPopupMenu() != null)
                    {
                        JPopupMenu jpuMenu = ((LxComponent)e.getLxComponent()).getPopupMenu();
                        jpuMenu.setVisible(false);
                    }

	        	
	            //
	            //  Identify wich HBA was clicked.
	            //
	            LxComponent allComponents[] = AdapterNoLinkBackgroundLxGroup.this.getComponents();
	            Rectangle  wholeBound = AdapterNoLinkBackgroundLxGroup.this.getBounds();
	            
	            for (int i=0; i < allComponents.length; i++)
	            {
		        	// Reset for each child and set to true only on a hit, so handlePopup is always
		        	// called with true.
		        	boolean visibility = false;
	                //
	                //  If group contains image it
	                //  is assumed that this is the HBA
	                //
	                if (allComponents[i] instanceof LxAbstractGroup
	                        && ((LxAbstractGroup)allComponents[i]).getComponent(0) instanceof LxImage)
	                {
	                        LxAbstractGroup imageGroup = (LxAbstractGroup)allComponents[i];
	                        Rectangle imageBound = imageGroup.getBounds(); 
	                        
	                        //
	                        // Imagebound are relative to the switchLxGroup.
	                        // The switchLxGroup position is relative to the viewport
	                        //
	                        int imagePositionX = wholeBound.x + imageBound.x;
	                        int imagePositionY = wholeBound.y + imageBound.y;
	                        
	                        //
	                        // Scale the image position by the zoom factor
	                        //
	                        imagePositionX = (int)( imagePositionX * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor());
	                        // Uses the same zoom-scaled hit test as the double-click handler: a
	                        // width fixed at 60 units and the image group's own height.
	                        imagePositionY = (int)( imagePositionY * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor());
	                        //
	                        // Check if the mouse click position is within the Image position
	                        // The Zoom does not influenced the Image size at this time.
	                        // In the comparison we need to take the zoom factor in account.
	                        //
	                        if (imagePositionX < clickedPointX && clickedPointX < (imagePositionX + 60 * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor()) &&
	                                imagePositionY < clickedPointY && clickedPointY < (imagePositionY + imageBound.height * AdapterNoLinkBackgroundLxGroup.this._view.getZoomFactor()))
	                        {
	                        	visibility = true;
	                        	// The hit image group is passed as the sub-component; handlePopup
	                        	// casts it to AdapterLxGroup, so HBA image groups must be of that
	                        	// type.
	                        	AdapterNoLinkBackgroundLxGroup.this.handlePopup(e.getLxComponent(), e.getComponent(), (LxAbstractGroup)allComponents[i], e.getX(), e.getY(), visibility);
	                        }
	
	                }
	            }
	        }

			// While the mouse is down, each element inside a nested group with transparency 1.0
			// drops to 0.8; every nested component is cast to LxElement, so each one must be an
			// element.
			public void mousePressed(com.loox.jloox.LxMouseEvent e )
			{
                            LxAbstractGroup localHBAGroup = (LxAbstractGroup)e.getLxComponent();
                            LxComponent groupedComps[] = localHBAGroup.getComponents();
                            for (int j=0; j < groupedComps.length; j++)
                            {
                                LxComponent groupedElement = groupedComps[j];
                                if (groupedElement instanceof LxAbstractGroup)
                                {
                                        LxComponent groupedElementComps[] = ((LxAbstractGroup)groupedElement).getComponents();
                                        for (int k=0; k<groupedElementComps.length; k++)
                                        {
                                                LxElement element = (LxElement)groupedElementComps[k];
                                                if (element.getTransparency() == 1.0f)
                                                {
                                                        element.setTransparency(0.8f);
                                                }
                                        }
                                }
                            }

			}
			
			// Deselects the group, then sets every nested element back to 1.0 except those at 0.5,
			// so elements pressed to 0.8 recover while elements at 0.5 keep their value.
			public void mouseReleased(com.loox.jloox.LxMouseEvent e)
			{
                            ((LxComponent)e.getLxComponent()).setSelected(false);
                            LxAbstractGroup localHBAGroup = (LxAbstractGroup)e.getLxComponent();
                            LxComponent groupedComps[] = localHBAGroup.getComponents();
                            for (int j=0; j < groupedComps.length; j++)
                            {
                                LxComponent groupedElement = groupedComps[j];
                                if (groupedElement instanceof LxAbstractGroup)
                                {
                                        LxComponent groupedElementComps[] = ((LxAbstractGroup)groupedElement).getComponents();
                                        for (int k=0; k<groupedElementComps.length; k++)
                                        {
                                                LxElement element = (LxElement)groupedElementComps[k];
                                                if (element.getTransparency() != 0.5f)
                                                {
                                                        element.setTransparency(1.f);
                                                }
                                        }
                                }
                            }
				
			}
	    });
    	
    }
	
	 /**
	  * Builds a new popup on every call; only the info and edit-launch actions are kept between
	  * calls, and the menu is shown at (iX, iY) on the given Swing component.
	  */
	 public void handlePopup(LxComponent lxcomp, Component comp, LxComponent subcomp, int iX, int iY, boolean vis) 
	    {
		 	
		 	// The adapter model object comes from the AdapterLxGroup; its port count sets the
		 	// number of beacon items.
		 	Adapter adapter = (Adapter)((AdapterLxGroup)subcomp).getObject();
		 	int numberOfPort = adapter.getNumberOfAdapterPort();
		 	
		 	JPopupMenu popup= new JPopupMenu();
		 	
		 	// Created on the first popup and again whenever another adapter is right-clicked, so
		 	// it shows the adapter of this popup.
		 	if (this.infoActn == null || this.infoActn.m_Obj != adapter)
		 	{
                            this.infoActn = new InfoAction(this.m_Host, "HBA Port", adapter);
		 	}
		 	popup.add(this.infoActn);
		 	// Created and bound to an adapter only once, so later popups for other adapters reuse
		 	// the action bound to the first adapter.
		 	if (this.edtLnchActn == null)
		 	{
		 		this.edtLnchActn = new EditLaunchAction();
		 		this.edtLnchActn.setComponent(adapter);
		 	}
                        // The edit-launch action is created and its path read even when launching
                        // is disabled; only the menu item is left out.
                        if ( m_bIsLaunchEnabled )
                        {
                            popup.add(this.edtLnchActn);
                        }
		 	// Refreshing the path here means that the next double-click launches whatever the
		 	// edit-launch action currently holds.
		 	this.originalPath = this.edtLnchActn.getAbsolutePathFileName();
                        
                        System.out.println("@@@@@@@@@@ AdapterNoLinkBackgroundLxGroup: handlePopup(NEW): originalPath set: " + this.originalPath);
	        
	        //-------------------------------Beacon for Individual HBA Port---------------------------
		 	
		 	
            JMenu beaconPopup = new JMenu("Flash HBA Port Beacon");
            
            // One checkbox per port, for indices 0 through numberOfPort - 1; with zero ports the
            // submenu is still added, but it is empty.
            for (int i=0;i<numberOfPort; i++)
	        {
            	AdapterPort adapterPort = adapter.getAdapterPort(i);
            	String adapterPortName = adapterPort.getWWPortName();
                int adapterPortBeaconStatus = adapterPort.getPortBeaconStatusFlag();
	        	
                // Each item gets a BeaconAction built from the host, the adapter group and the
                // port's world-wide port name, which also labels the item.
                JCheckBoxMenuItem adapterPortCheckBoxItem = new JCheckBoxMenuItem(new BeaconAction(this.m_Host,"HBA Port "+adapterPortName, subcomp, adapterPortName)); 

                // Show the stored beacon state of the port in the checkbox
                if (adapterPortBeaconStatus == 1)
                {
                    adapterPortCheckBoxItem.setSelected(true);
                }
                else
                {
                    adapterPortCheckBoxItem.setSelected(false);
                }
                
                beaconPopup.add(adapterPortCheckBoxItem);
	        }
            // The beacon submenu always comes last, after the info and optional edit-launch items.
            popup.add(beaconPopup);
	              
		 	popup.show(comp, iX, iY);
	    }
}
