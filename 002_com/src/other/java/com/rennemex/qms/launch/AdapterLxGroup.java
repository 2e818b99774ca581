/*
 * Draws one host bus adapter as a group on a topology canvas: an icon, small grey port squares and
 * a label with hardware type and ID, and keeps each square's blinking in step with the beacon
 * state of the matching physical adapter. init builds the children in order (image, one port
 * square, label), registers for beacon events and runs update once. Physical adapters are found by
 * comparing world-wide port names, ignoring case, against the host's real adapter list.
 * addAdapterPort appends port squares later and sortImages restacks them. The popup menu offers a
 * launch-edit action when launching is enabled.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class AdapterLxGroup extends LxAbstractGroup implements BeaconSupport, UpdateBeacon{

	Host m_Host; 
	private Adapter m_Adapter;
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	
	final String HBAManagerFileName = "SANsurfer.exe";
	/**
	 * Read once, when the group is constructed; init turns it into a full executable path, or null
	 * when that file does not exist.
	 */
	String defaultPath =  LaunchTreeControl.HBApathValue;
	/**
	 * Starts as the checked install path and is replaced by any non-empty path the launch action
	 * reports when a popup is built.
	 */
	String originalPath = null;
	
	boolean m_bIsLaunchEnabled = true;
	
	/**
	 * The group's top y coordinate, kept so sortImages can restack ports at 20 plus 6 per row
	 * below it.
	 */
	double adapterPortLocYBase;

	AdapterLxGroup m_AdapterLxGroup = this;
	

	public  AdapterLxGroup(Host host,double locX, double locY, Adapter adapter, boolean bLaunch)
    {
       
        Trace.traceAt(600, "in AdapterLxGrounp");
		m_bIsLaunchEnabled = bLaunch;
		init(host, locX, locY, adapter);
        Trace.traceAt(600, "out AdapterLxGrounp Created");
        Trace.traceAt(600, "out AdapterLxGrounp");
    }
	
	/**
	 * Leaves m_bIsLaunchEnabled at its default of true, so the popup always offers the launch
	 * action.
	 */
	public  AdapterLxGroup(Host host,double locX, double locY, Adapter adapter)
	{   
	    Trace.traceAt(600, "in AdapterLxGrounp");
		init(host, locX, locY, adapter);
        Trace.traceAt(600, "out AdapterLxGrounp Created");
        Trace.traceAt(600, "out AdapterLxGrounp");
	}
	
	/**
	 * Drops the host and adapter references before the superclass finalizer runs.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in AdapterLxGrounp.finalize()");
		
		m_Host = null; 
		m_Adapter = null;
	
		super.finalize();
		
		Trace.traceAt(600, "out AdapterLxGrounp.finalize()");
	}
	public void init(Host host, double locX, double locY, Adapter adapter){

	    m_Host = host;
		m_Adapter = adapter;
		boolean bFound = false;
        // The physical adapter is matched by comparing its port name with the adapter name; bFound
        // later picks which label text is shown.
        Vector adapterVector = m_Host.getRealAdapterList();
        int j = 0;
        com.rennemex.qms.hba.Adapter realAdapter = null;
        for (j = 0; j < adapterVector.size(); j++)
        {
            realAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(j);
            
            if(realAdapter instanceof FibreAdapter)
            {
                if(((FibreAdapter)realAdapter).getPortName().equalsIgnoreCase(adapter.getAdapterName()))
                {
                    Trace.warn("Found Real with adapter:  " + realAdapter.getAdapterNameString() + ".");
                    bFound = true;
                    break;
                }
            }
        }
        
        //use HBA Manager from installation directory
		if (defaultPath != null)
		{
			// Adds a backslash only when one is missing: a base of C:\Tools becomes C:\Tools\
			// followed by the executable name.
			defaultPath += defaultPath.endsWith("\\") ? HBAManagerFileName : "\\" + HBAManagerFileName;
			
			File file = new java.io.File(defaultPath);
			if (!file.exists())
			{
				defaultPath = null;
			} 
		}

		originalPath = defaultPath;

		LxImage adapterImage = new LxImage(((ImageIcon)SkinConstants.TOPO_ADAPTER_ICON).getImage());
		adapterImage.setLocation(locX, locY);

		add(adapterImage);

		adapterPortLocYBase = locY;
		int adapterPortNum = 1;
		// Ports are 5 by 5 squares 5 units in from the icon's left edge, starting 20 below its top
		// and 6 apart; only one square is made here, and more come from addAdapterPort.
		double adapterPortLocX =locX + 5, adapterPortLocY = locY + 20;
		for (int i = 0; i < adapterPortNum; i++)
		{
			LxRectangle adapterPort = new LxRectangle();
			adapterPort.setSize(5,5);
			adapterPort.setPaint(Color.gray);
			// The square's name is the match key used by setPortBlinkingState, getPortCompIndex
			// and the sort comparator.
			adapterPort.setName(adapter.getAdapterName());
			adapterPort.setLocation(adapterPortLocX, adapterPortLocY);
			add(adapterPort);

			adapterPortLocY += 6;
		}

		LxText adapterTypeText = new LxText();		
		// With an empty serial number the label shows the adapter name; otherwise it shows an ID,
		// taking type and serial from the physical adapter when one was matched.
		if(adapter.getSerialNumber().equals("")) {
		    adapterTypeText.setText(adapter.getAdapterHardwareType() + " (" + adapter.getAdapterName() + ")");
		}
		else {
		    if(bFound)
		    {
		        adapterTypeText.setText(realAdapter.getHardwareType() + " (ID:" + realAdapter.getSerialNumber() +")");
		    }
		    else
		        adapterTypeText.setText(adapter.getAdapterHardwareType() + " (ID:" + adapter.getSerialNumber() +")");
		}
		adapterTypeText.setLocation(locX, locY + 57);
        adapterTypeText.setFont(new Font("Arial",0,12));
		add(adapterTypeText);
		
		setName(adapter.getAdapterName());

		// Hides the group's selection handles.
		LxHandle[] groupHandles = getHandles();
		for (int i = 0 ; i < groupHandles.length ; i++)
		{
			groupHandles[i].setVisible(false);
		}
	
		// Each stored port is looked up separately, so only ports whose physical adapter supports
		// beacons get this group registered as a listener.
		for (int i = 0; i < m_Adapter.getNumberOfAdapterPort(); i++)
		{
			AdapterPort port = m_Adapter.getAdapterPort(i);
			
			registerForBeaconEvents(port.getWWPortName());
		}
		
		// Syncs the squares with the current physical beacon state right after they are built.
		update(0);
		
		addMouseListener(new GenericPopupMouseListener()
		{

			public void handlePopup(LxComponent component, int x, int y)
			{
				AdapterLxGroup.this.handlePopup(component, x,y);
				
			}
			// A single left click only acts when the canvas item under the pointer is a
			// LineNoArrow, and then removes that line from the panel.
			public void mouseClicked(java.awt.event.MouseEvent e)
			{
				LxComponent comp = TopologyApp.panelGraphiclest.getView().getLxComponentAt(e.getX(), e.getY());				
				if(comp instanceof LineNoArrow)
				{				    
	                if(e.getButton() == java.awt.event.MouseEvent.BUTTON1 && e.getClickCount() == 1)
					{	
					    TopologyApp.panelGraphiclest.removeLine((LineNoArrow)comp);                      
                                }
				}
			}
		});		
	}
	
    /**
     * Does nothing when no FibreAdapter's port name equals wwpn, ignoring case, or when the
     * matched adapter lacks beacon support.
     */
    public void registerForBeaconEvents(String wwpn)
    {
        

        Vector adapterVector = m_Host.getRealAdapterList();
        int j = 0;
        com.rennemex.qms.hba.Adapter realAdapter = null;
        boolean bFound = false;
        for (j = 0; j < adapterVector.size(); j++)
        {
            realAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(j);
            if(realAdapter instanceof FibreAdapter)
            {
                if(((FibreAdapter)realAdapter).getPortName().equalsIgnoreCase(wwpn))
                {
                    // got a match, we will enable the beacons
                    Trace.warn("Found Real with adapter:  " + realAdapter.getAdapterNameString() + ".");
                    bFound = true;
                    break;
                }
            }
        }
        
                // found a match, lets register for beacons, if supported.
        if(bFound && realAdapter.isBeaconSupported())
        {
            
            realAdapter.register(this);
            Trace.warn("Registered with adapter:  " + realAdapter.getAdapterNameString() + ".");
        }
    }

    /**
     * Picks the square by counting LxRectangle children in child order: for iPort 1, iFindCount is
     * 2, so the second rectangle is used. State 1 starts blinking; any other value, such as 0 or
     * 100, stops blinking and makes the square visible again. When there are too few rectangles
     * nothing changes.
     */
    public void setBeaconStatus(int iBeaconState, int iPort)
    {
        int iCompLocation = iPort;
        int iFindCount = iPort + 1;
        int iCurrentFindCount = 0;
        boolean bFound = false;
        for(int i=0;i<getComponentCount();i++)
        {
            if(getComponent(i) instanceof LxRectangle)
            {
                iCurrentFindCount++;
                if(iCurrentFindCount == iFindCount)
                {
                    // we found the port number we want to look at.
                    iCompLocation = i;
				    bFound=true;
                    break;
                }
            }
        }
        Trace.warn("Setting component location:  " + iCompLocation + " to " + iBeaconState + ".");
        if(bFound)
        {
            if(iBeaconState == 1)
            {
                ((LxRectangle)getComponent(iCompLocation)).setBlinkingEnabled(true);
            }
            else {
                ((LxRectangle)getComponent(iCompLocation)).setBlinkingEnabled(false);
                if(!((LxRectangle)getComponent(iCompLocation)).isVisible()) {
                    ((LxRectangle)getComponent(iCompLocation)).setVisible(true);
                }
            }
        }
        
    }

    /**
     * For each stored port, finds the physical adapter with the same port name and sets the port's
     * flag: 1 when flashing, 0 when not, 100 when beacons are unsupported. The flag is then
     * applied to the square at that port's position. Ports with no physical match are left
     * untouched.
     */
    public void update(int iBeacon)
    {
        
        com.rennemex.qms.hba.Adapter realAdapter = null;
       
        for(int i=0;i < m_Adapter.getNumberOfAdapterPort();i++)
        {
            AdapterPort adapterPort = m_Adapter.getAdapterPort(i);
            adapterPort.getWWNodeName();
            String wwpnString = adapterPort.getWWPortName();
            
            Vector adapterVector = m_Host.getRealAdapterList();
            int j = 0;
            boolean bFound = false;
            for (j = 0; j < adapterVector.size(); j++)
            {
                realAdapter = (com.rennemex.qms.hba.Adapter)adapterVector.elementAt(j);
                
                if(realAdapter instanceof FibreAdapter)
                {
                    if(((FibreAdapter)realAdapter).getPortName().equalsIgnoreCase(wwpnString))
                    {
                        bFound = true;
                        break;
                    }
                }
            }
            if(bFound)
            {	// we found matching data to adapter port
    	        if(realAdapter.isBeaconSupported())
                {
    	        	if(realAdapter.isBeaconFlashing())
				        adapterPort.setPortBeaconStatusFlag(1);
                    else
					    adapterPort.setPortBeaconStatusFlag(0);
                }
                else{	//beacon not supported
                	adapterPort.setPortBeaconStatusFlag(100);
                }
			    //process flag
			    setBeaconStatus(adapterPort.getPortBeaconStatusFlag(), i);
            }
        }        
    }
    /**
     * Appends one square below those already counted: with one existing port and a group y of 100,
     * the new square sits at y 126. The new AdapterPort is stored at the next index before the
     * count grows, so the count and stored ports stay in step. Registration, update and sorting
     * run in that order after the square is added.
     */
    public void addAdapterPort(double adapterGroupPtX, double adapterGroupPtY, String WWPName, int portBeaconStatus)
    {
    	
    	LxRectangle adapterPort = new LxRectangle();
	    adapterPort.setSize(5,5);
	    adapterPort.setPaint(Color.gray);
	    adapterPort.setName(WWPName);
	    int numberOfAdapterPort = m_Adapter.getNumberOfAdapterPort();
	    double newPortLocationX = 0.0, newPortLocationY = 0.0;
	    int iOffset = 0;
	    newPortLocationX = adapterGroupPtX + 5;
	    // Uses the stored port count as the row number, before it is incremented.
	    newPortLocationY= adapterGroupPtY + 20 + ((numberOfAdapterPort) * 6);
	    adapterPort.setLocation(newPortLocationX, newPortLocationY);
	    add(adapterPort);

	    AdapterPort newAdapterPort = new AdapterPort(WWPName);		
	    m_Adapter.setAdapterPort(numberOfAdapterPort, newAdapterPort);
	    m_Adapter.setPortBeaconControlFlags(newAdapterPort.getWWPortName(),portBeaconStatus);
	    
	    numberOfAdapterPort += 1;

	    m_Adapter.setNumberOfAdapterPort(numberOfAdapterPort);
	    
	    // numberOfAdapterPort - 1 is the index of the port just added.
	    setBeaconStatus(portBeaconStatus, numberOfAdapterPort - 1);
	    
	    registerForBeaconEvents(WWPName);
	    
	    update(0);
	    
	    sortImages();
    }
    
    /**
     * Gathers the port squares into the front of an array sized to all children, sorts them with
     * the comparator built from m_Adapter, and moves the first j sorted squares to rows below
     * adapterPortLocYBase. Each square keeps its x; the third one (i = 2) with a base of 100 goes
     * to y 132.
     */
    private void sortImages()
    {
    	//adapter group
    	LxComponent comps[] = new LxComponent[getComponentCount()];
    	int j=0;
    	for(int i = 0; i < getComponentCount(); i++)
    	{
    		LxComponent comp = getComponent((int)i);
    		if(comp instanceof LxRectangle)
    		{ 
    			comps[j++] = comp; 
    		}    		
    	}
    	
    	Arrays.sort(comps, new LxRectangleAdapterPortWorldWidePortNameComparator(m_Adapter));
    	for(int i=0; i < j; i++)
    	{
    		LxComponent adapterPort = comps[i];
			
    		   double adapterGroupPtX = adapterPort.getLocation().getX();
			   double newPortLocationX= adapterGroupPtX, newPortLocationY = 0;
			   newPortLocationY = adapterPortLocYBase + (i * 6) + 20;
			   adapterPort.setLocation(newPortLocationX, newPortLocationY);			   			  
    	}

    }
       
    /**
     * Changes only the first square whose name matches, ignoring case, then stops.
     */
    public void setPortBlinkingState(String attachedWWPName, boolean blink)
    {
	    for (int i = 0 ;i  < getComponentCount(); i++) 
	    {
		    LxComponent comp = getComponent(i);
		    if(comp instanceof LxRectangle)
		    {
		    	String s = comp.getName();
			    if(s.equalsIgnoreCase(attachedWWPName))
			    {
				    if(blink == true)
					    ((LxRectangle)comp).setBlinkingEnabled(true);
				    else
					    ((LxRectangle)comp).setBlinkingEnabled(false);
			    break;
			    }
		    }
	    }
    }
    
    /**
     * With one port the result is always 1. Otherwise child 1 is checked first, then children 3
     * through the port count plus 1. The child index of the first later match is returned: with
     * three ports and a match at child 4, it returns 4. When nothing matches, 1 is returned.
     */
    public int getPortCompIndex(String attachedWWPName)
    {	
	    int portCompIndex = 1;	
	    int i = 1;
	    int numberOfAdapterPort = m_Adapter.getNumberOfAdapterPort();
	    if(numberOfAdapterPort == 1)
		    portCompIndex = 1;
	    else
	    {	
		    // A match at child 1 keeps the result at 1.
		    int portCompIndexInAdapterGroup = 1;	//skip adapter group image and text and so on
		    LxComponent port = getComponent(portCompIndexInAdapterGroup);
		    String portWWPName = port.getName();
		    if(portWWPName.equalsIgnoreCase(attachedWWPName)) 
			    portCompIndex = i;
		    i = 2;
	
		    while(i <= numberOfAdapterPort)	
			{
                portCompIndexInAdapterGroup = i + 1;	//skip adapter group image and text and so on
			    port = getComponent(portCompIndexInAdapterGroup);
			    portWWPName = port.getName();
			    if(portWWPName.equalsIgnoreCase(attachedWWPName)) 
			    {		    	
				    portCompIndex = portCompIndexInAdapterGroup;
				    break;
			    }
               
			    portCompIndexInAdapterGroup++;
			    i++;
		    }
	    }
	    return portCompIndex;
    }
    
    /**
    check if the port is already part of the ports collected from the host
    */
    public boolean isPortExist(String attachedWWPName)
    {
    	// Compares against the stored port list, ignoring case; the drawn squares are not checked.
    	int numberOfAdapter = m_Adapter.getNumberOfAdapterPort();
	    for (int i = 0; i < numberOfAdapter; i++)
        {
            AdapterPort ap = m_Adapter.getAdapterPort(i);            
            if(attachedWWPName.equalsIgnoreCase(ap.getWWPortName()))
            	return true;            
        }
	    return false;
    }

	/**
	 * The action is created once, on the first popup, and stays bound to the adapter seen then. It
	 * is built even when launching is disabled, because its path is read below either way.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY) {
		Adapter adapter = (Adapter) ((AdapterLxGroup)comp).getObject();

		adapter.getNumberOfAdapterPort();

        	JPopupMenu popup = new JPopupMenu();

			
		if(edtLnchActn == null)
		{
		    edtLnchActn = new EditLaunchAction();
		    edtLnchActn.setComponent(adapter);
		}
		if (m_bIsLaunchEnabled)
		{
		    popup.add(edtLnchActn);
		}
		
		// An empty path leaves originalPath as it was.
		if(!edtLnchActn.getAbsolutePathFileName().equals("")) {
			originalPath = edtLnchActn.getAbsolutePathFileName();
		}

		comp.setPopupMenu(popup);
	}

    public Object getObject()
	{
		return m_Adapter;
	}
	
    /**
     * Relies on the label being child 2: init adds the image, then its one port square, then the
     * label. The label is rewritten in the ID form even when the serial number is empty.
     */
    public void setLocalHBAName(String adapterSerialNumber, String adapterHardwareType)
    {
        m_Adapter.setSerialNumber(adapterSerialNumber);
        m_Adapter.setAdapterHardwareType(adapterHardwareType);
        
        LxText adapterImageGroupText = (LxText) getComponent(2);
        adapterImageGroupText.setText(m_Adapter.getAdapterHardwareType()+ " (ID:" + m_Adapter.getSerialNumber() +")");
    }
}
