package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/*******************************************************************************
 *
 *	The hba manager is started with "SANsurfer.exe -h hostname".
 *
 *	Because the exe file may or may not exist, the "defaultPath" is set
 *	to null if the exe file does not exist. Before calling
 *	Utilities.run(command), we check whether a path is available.
 *	If it is not, we just display a message dialog and return.
 *
 ******************************************************************************/

public class AdapterLxGroup
    extends LxAbstractGroup
    implements BeaconSupport,
        UpdateBeacon
{
    Host                m_Host;

    private Adapter m_Adapter;

    EditLaunchAction edtLnchActn = null;
    InfoAction         infoActn = null;

    final String HBAManagerFileName = "SANsurfer.exe";

    /**
     * Taken from LaunchTreeControl when the object is built, before init runs. init turns it into
     * the full path of SANsurfer.exe, or into null when that file is absent.
     */
    String defaultPath = LaunchTreeControl.HBApathValue;
    String originalPath = null;

    boolean m_bIsLaunchEnabled = true;

    /**
     * The y passed to init. sortImages places the port rectangles from this base.
     */
    double  adapterPortLocYBase;

    /**
     * Lets the mouse listener move the group itself when it snaps back.
     */
    AdapterLxGroup m_AdapterLxGroup = this;

    /***************************************************************************************
     * m_bIsLaunchEnabled , this it to tell the AdapterLxGroup weather to support
     * doubleClick for launching the SANSurfer
     */
    public AdapterLxGroup(Host host, double locX, double locY, Adapter adapter, boolean bLaunch)
    {
	m_bIsLaunchEnabled = bLaunch;
	init(host, locX, locY, adapter);
    }

    public AdapterLxGroup(Host host, double locX, double locY, Adapter adapter)
    {
	init(host, locX, locY, adapter);
    }

    public void init(Host host, double locX, double locY, Adapter adapter)
    {
	m_Host = host;
	m_Adapter = adapter;

	/********************************************************************************
	 * Find the matching adapter on the real host, used for the hardware name
	 */
	
	com.rennemex.qms.hba.Adapter              realAdapter = null;
	
	Vector adapterVector = m_Host.getRealAdapterList();

	boolean         bFound = false; 
	
	for(int j=0;j<adapterVector.size();j++)
	{
		realAdapter = (com.rennemex.qms.hba.Adapter) adapterVector.elementAt(j);
		
		/*******************************************************
		 * First find the appropriate Adapter on the Real Host
		 */
		if(!(realAdapter instanceof FibreAdapter))
			continue;
		
		if(((FibreAdapter) realAdapter).getPortName().equalsIgnoreCase(adapter.getAdapterName()))
		{
		    Trace.warn("Found Real with adapter:  " + realAdapter.getAdapterNameString() + ".");
			
			bFound = true; 
			break; 
		}
	}
	
	/**************************************************************************************
     * Support the old path but ensure it still exists
     */
    if (defaultPath != null)
       {
       // Appends the exe name and adds a backslash only when one is missing. "C:\Tools" and
       // "C:\Tools\" both become "C:\Tools\SANsurfer.exe".
       defaultPath = defaultPath + (defaultPath.endsWith("\\") ? 
		       					HBAManagerFileName : "\\" + HBAManagerFileName);
       
       // A missing exe leaves the path null. A double-click then shows the "could not be found"
       // dialog instead of running anything.
       if (!(new File(defaultPath)).exists())
           defaultPath = null;
       }
    // originalPath is what a double-click launches. The edit launch action can later replace it.
    originalPath = defaultPath;
    

	// Set the adapter Image
	LxImage adapterImage = new LxImage(((ImageIcon)SkinConstants.TOPO_ADAPTER_ICON).getImage()); 
	adapterImage.setLocation(locX, locY);

	// Component order matters here: the image is component 0, the port rectangle from the loop
	// below is 1, and the label is 2. setLocalHBAName and getPortCompIndex rely on these indexes.
	// Later ports are appended after the label, so the label stays at 2.
	add(adapterImage); 

	// Remember where we started, so we can move adapterport lxrects back to x
	// 
	adapterPortLocYBase = locY;

	// Add Adapter Ports
	int	adapterPortNum=1;

	// The first port sits 5 right and 20 below the image. Each further port goes 6 lower, so with
	// the image at y=100 the ports are at 120, 126, and so on.
	double adapterPortLocX = locX + 5, adapterPortLocY = locY + 20;
	LxRectangle adapterPort = null;

	for (int i=0; i < adapterPortNum; i++){

		adapterPort = new LxRectangle ();
		adapterPort.setSize (5, 5);
		adapterPort.setPaint(Color.gray);
		adapterPort.setName(adapter.getAdapterName());
		adapterPort.setLocation(adapterPortLocX, adapterPortLocY);

		add(adapterPort);

		adapterPortLocY += 6;
	}

	// Set the hardware name
	LxText adapterTypeText = new LxText();

	// An empty serial shows the model's hardware type and adapter name. Otherwise the label
	// prefers the matched real adapter's type and serial. bFound is needed because, without a
	// match, realAdapter still holds the last list element.
	if(adapter.getSerialNumber().equals(""))
		adapterTypeText.setText(adapter.getAdapterHardwareType() + " (" + adapter.getAdapterName() + ")");    
	else if(bFound)
		adapterTypeText.setText(realAdapter.getHardwareType() + " (ID:" + realAdapter.getSerialNumber() + ")");
	else
		adapterTypeText.setText(adapter.getAdapterHardwareType() + " (ID:" + adapter.getSerialNumber() + ")");

   	adapterTypeText.setLocation(locX, locY + 57);
	adapterTypeText.setFont(new Font("Arial",Font.PLAIN,12));
	add(adapterTypeText);
	
	// Set Name should be unique name
	setName(adapter.getAdapterName());

	LxHandle groupHandles[] = getHandles();

	for (int index = 0; index < groupHandles.length; index++){

	    groupHandles[index].setVisible(false);

	}

	// Now the beacon support
	for (int i=0; i < m_Adapter.getNumberOfAdapterPort(); i++){

	    AdapterPort adapterPort1 = m_Adapter.getAdapterPort(i);

	    String strWWPortName = adapterPort1.getWWPortName();

	    // Only ports whose WWPN matches a beacon-capable real adapter actually get registered.
	    registerForBeaconEvents(strWWPortName);

	}

	/**
	 *	Make sure we are in synch
	 */
	    update(0);

	addMouseListener (new LxMouseAdapter(){

				public void mouseDoubleClicked(LxMouseEvent e) {

				    boolean isWarningDisplayed = false;
				    
                   			// With launch disabled, a double-click does nothing at all.
                   			if (m_bIsLaunchEnabled){
                   			
					    // The edit action exists only after the first popup. Until then the path
					    // computed in init is used.
					    if (edtLnchActn != null)
						{
						    originalPath = edtLnchActn.getAbsolutePathFileName();
										    
						    if (originalPath.equals(""))
							{
							    JOptionPane.showMessageDialog(MainFrame.instance(),
												 "Specified SANsurfer application could not be found.", 
												 "Application Not Found", JOptionPane.WARNING_MESSAGE);
							    
							    // Prevents the second "could not be found" dialog below from also
							    // appearing for the same click.
							    isWarningDisplayed = true;

							}
						}
                        
                        /*********************************************************************************
                         * Launch the configured application; SANsurfer gets the host name via -h
                         */
					    if (originalPath != null && !originalPath.equals(""))
							{

							    String cmdPath = Utilities.removePathSeperator(originalPath);
							    
							    // Only SANsurfer.exe is given "-h <host name>". Any other
							    // configured application is started with no arguments. The path is
							    // quoted so spaces in it stay part of one argument.
							    if ( cmdPath.endsWith(HBAManagerFileName))
								cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" -h " + m_Host.getHostName();
							    else
								{
								    cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
								}
							    
									Trace.trace("AdapterLxGroup: Host name is " + m_Host.getHostName());

							    Utilities.run(cmdPath);

	    						}

        				   	/*********************************************************************************
         				        * if warning is already display, do not display another one
         				        */
						else if(!isWarningDisplayed)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), 
								"SANsurfer FC HBA Manager could not be found.",
								"Application Not Found", JOptionPane.WARNING_MESSAGE);
						}

							} 
				}

				public void mousePopup(LxMouseEvent e) {
				    handlePopup(e.getLxComponent(), e.getX(), e.getY());
				}

				// Dims every component while pressed. This assumes every child of the group is an
				// LxElement.
				public void mousePressed(LxMouseEvent e){

				    LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
				    LxComponent adapterComponents[] = adapterGroup.getComponents();

				    LxElement ele = null;
				    for(int j = 0;j < adapterComponents.length;j++){
					ele = (LxElement)adapterComponents[j];
					ele.setTransparency(0.8f);
				    }
				}

				// Restores full opacity and drops the selection.
				public void mouseReleased(LxMouseEvent e){
				    e.getLxComponent().setSelected(false);

				    LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
				    LxComponent adapterComponents[] = adapterGroup.getComponents();

				    LxElement ele = null;
				    for(int j = 0;j < adapterComponents.length;j++){
					ele = (LxElement)adapterComponents[j];
					ele.setTransparency(1.0f);
				    }

				    super.mousePressed(e);

				    /**
				     * Check if component is beyond View ==> snap back
				     */
					
					Trace.warn("Got X Location:  " + e.getX() + ".");
					Trace.warn("Got Y Location:  " + e.getY() + ".");
					
				    // Only an axis of the group's own location that went negative is reset to 0.
				    if(m_AdapterLxGroup.getX() < 0)
					m_AdapterLxGroup.setX(0);

				    if(m_AdapterLxGroup.getY() < 0)
					m_AdapterLxGroup.setY(0);

				}
			    });

    } // end of init()

    // BeaconSupport interface methods
    public void registerForBeaconEvents(String strWWPortName) {

	/********************************************************************************
	 * Register for beacon status with the matching real adapter,
	 * if it supports beaconing
	 */
	
	com.rennemex.qms.hba.Adapter              realAdapter = null;
	
	Vector adapterVector = m_Host.getRealAdapterList();

	boolean         bFound = false; 

	for(int j=0;j<adapterVector.size();j++)
	{
		realAdapter = (com.rennemex.qms.hba.Adapter) adapterVector.elementAt(j);
		
		/*******************************************************
		 * First find the appropriate Adapter on the Real Host
		 */
		 
		if(!(realAdapter instanceof FibreAdapter))
			continue;
		 
		// Matches the port name case-insensitively and stops at the first match.
		if(((FibreAdapter) realAdapter).getPortName().equalsIgnoreCase(strWWPortName))
		{
		    Trace.warn("Found Real with adapter:  " + realAdapter.getAdapterNameString() + ".");
			
			bFound = true; 
			break; 
		}
	}

	// Adapters without beacon support are never registered, so they send no updates to this group.
	if(bFound && realAdapter.isBeaconSupported())
	{
		realAdapter.register(this);
		Trace.warn("Registered with adapter:  " + realAdapter.getAdapterNameString() + ".");
	}
}

    /**
     * iPort counts only LxRectangle children, starting at 0, not raw component indexes. For
     * example, iPort=1 selects the second rectangle. When no such rectangle exists, nothing
     * changes apart from the trace line.
     */
    public void setBeaconStatus(int iBeaconState, int iPort) {

	/**
	 * Find the rectangle for port iPort among the group's components
	 */

	int iCompLocation = iPort,
	    iFindCount = iPort + 1,
	    iCurrentFindCount = 0;

	boolean bFound = false;

	for(int i=0;i<getComponentCount();i++)
	{
	    if(((LxAbstractGroup)this).getComponent(i) instanceof LxRectangle)
	    {
		if((++iCurrentFindCount) == iFindCount)
		{
		    iCompLocation = i;
		    bFound = true;
		    break;
		}
	    }
	}
	
	Trace.warn("Setting component location:  " + iCompLocation + " to " + iBeaconState + ".");

	if(bFound)
	{

	    // Only state 1 blinks. Any other value, including 0 and 100, stops blinking and makes the
	    // rectangle visible.
	    if(iBeaconState == 1)
	    {
		((LxRectangle)((LxAbstractGroup)this).getComponent(iCompLocation)).setBlinkingEnabled(true);
	    }
	    else
	    {
		((LxRectangle)((LxAbstractGroup)this).getComponent(iCompLocation)).setBlinkingEnabled(false);

		if(!((LxRectangle)((LxAbstractGroup)this).getComponent(iCompLocation)).isVisible())
		    ((LxRectangle)((LxAbstractGroup)this).getComponent(iCompLocation)).setVisible(true);
	    }
	}
    }

    /**
     * Callback as part of beacon support.
     */ 
    public void update(int iBeacon){

	/**
	 * Update the beacon status of all ports of this adapter
	 * from the matching real adapters
	 */
	
	com.rennemex.qms.hba.Adapter              realAdapter = null;

	for (int i=0; i < m_Adapter.getNumberOfAdapterPort(); i++){

	    AdapterPort adapterPort = m_Adapter.getAdapterPort(i);

	    String strWWNodeName = adapterPort.getWWNodeName();
	    String strWWPortName = adapterPort.getWWPortName();


	    Vector adapterVector = m_Host.getRealAdapterList();

	    boolean         bFound = false; 
	    
	    for(int j=0;j<adapterVector.size();j++)
	    {
	
		realAdapter = (com.rennemex.qms.hba.Adapter) adapterVector.elementAt(j);

		/*******************************************************
		 * First find the appropriate Adapter on the Real Host
		 */

		if(!(realAdapter instanceof FibreAdapter))
		    continue;

		if(((FibreAdapter) realAdapter).getPortName().equalsIgnoreCase(strWWPortName))
		{
		    bFound = true; 
		    break; 
		}
	    }

	    // Ports without a matching real adapter keep their previous flag and rectangle state.
	    if(bFound)
	    {
		if(realAdapter.isBeaconSupported())
		{
		    if(realAdapter.isBeaconFlashing())
		    {
			// Flag values: 1 means flashing, 0 means not flashing, and 100 means the real adapter
			// has no beacon support.
			adapterPort.setPortBeaconStatusFlag(1);
		    }else
			{
			    adapterPort.setPortBeaconStatusFlag(0);
			}
		}else
		    {
			adapterPort.setPortBeaconStatusFlag(100);
		    }

		setBeaconStatus(adapterPort.getPortBeaconStatusFlag(), i);
	    }
	}
    }

    public void addAdapterPort(double adapterGroupPtX, double adapterGroupPtY, String sWWPName, int portBeaconStatus) {

	LxRectangle adapterPort = new LxRectangle();
	adapterPort.setSize (5, 5);
	adapterPort.setPaint(Color.gray);
	adapterPort.setName(sWWPName);

	/* Let's add this new adapter port at the bottom of Adapter HBA 
	   Get valid location ( X, Y) value for the new adapter port.
	   Current location of HBA (Adapter) image may not be the base location.
	*/ 

	int numberOfAdapterPort =  m_Adapter.getNumberOfAdapterPort();

	double newPortLocationX = adapterGroupPtX + 5;
	int iOffset = 0;
	double newPortLocationY = 0;

	// Places the new port below the existing ones. With 2 ports already present, it goes at groupY
	// + 20 + 12.
	newPortLocationY = adapterGroupPtY + 20 + ((iOffset + numberOfAdapterPort) * 6);

	adapterPort.setLocation(newPortLocationX, newPortLocationY);

	add(adapterPort);

	AdapterPort newAdapterPort = new AdapterPort(sWWPName);

	// The new port takes index n, the old count, before the count is raised to n + 1.
	m_Adapter.setAdapterPort(numberOfAdapterPort, newAdapterPort);
	// Set the beacon control flags for the new port
	m_Adapter.setPortBeaconControlFlags(newAdapterPort.getWWPortName(), portBeaconStatus);

	numberOfAdapterPort +=1;
	m_Adapter.setNumberOfAdapterPort(numberOfAdapterPort);

	setBeaconStatus(portBeaconStatus, numberOfAdapterPort - 1);
	// Register for WWPN
	registerForBeaconEvents(sWWPName);

	// Refreshes every port from the real adapters after the new one is registered.
	update(0);

	sortImages();

    } // end of addAdapterPort()

    /************************************************************************
     * Sort the adapter ports (imgaes) in the current AdapterLxGroup
     ***********************************************************************/
    private void sortImages(){

	// Sized for all children, but only the first j slots hold rectangles.
	LxComponent[] comps = new LxComponent[this.getComponentCount()];
	int j=0;
	for (int i=0; i<this.getComponentCount(); i++)
	    {
		LxComponent comp = this.getComponent(i);
		
		if (comp instanceof LxRectangle) 
		    {
			comps[j] = comp;
			j++;
		    }
	    }
	
	Arrays.sort(comps, new LxRectangleAdapterPortWorldWidePortNameComparator());
	    	
	for (int i=0; i<j; i++){

	    // get the adapter port
	    LxComponent adapterPort = comps[i];
	    // set the adapter port location sorted
	    double adapterGroupPtX = adapterPort.getLocation().getX();
	    double newPortLocationX = adapterGroupPtX;
	    double newPortLocationY = 0;

	    // Keeps each rectangle's x and restacks the rectangles in comparator order, 6 apart. With
	    // a base of 100, they land at y=120, 126, 132, and so on.
	    newPortLocationY = adapterPortLocYBase + (i * 6) + 20;

	    adapterPort.setLocation(newPortLocationX, newPortLocationY);
	    
	}
    } // end of sortImages()

    /**
     * LxRectangle is not a subclass of BeaconSupport, so we will enable or disable 
     * blinking manually by port WWN
     */
    public void setPortBlinkingState(String attachedWWPName, boolean blink) {
		
          /**
           * search (find index) the LxRectangle that holds the particular adapter port
           */

	    for (int i = 0; i  < this.getComponentCount(); i++)
		{
		    
		    LxComponent comp = this.getComponent(i);
		    
		    // Matches by rectangle name, ignoring case, and changes only the first match. Every
		    // rectangle must have a name.
		    if (comp instanceof LxRectangle && comp.getName().equalsIgnoreCase(attachedWWPName))
			{
			    if (blink)
				((LxRectangle)comp).setBlinkingEnabled(true);
			    else
				((LxRectangle)comp).setBlinkingEnabled(false);
			    
			    break;
			}
		}
    }

    /******************************************************************************************
     * 
     *  The component index in the AdapterGroup does not seem to be in an 
     *  increasing consecutive order.
     *  The first thing before calling this method, is to make sure the port is in the
     *  current group, how many ports and what WWPN
     * 
     *  Although the current method can not guarantee the portCompIndex is correct from 0, 
     *  at least the index should be added by 1 for ONE port in an adapter group
     *  so the caller who calls this method can still continue on the following +=1 
     * 
	 * portCompIndex is the AdapterPort component postion in Adapter group
     */
    public int getPortCompIndex(String  attachedWWPName){

        // Returned unchanged when no port name matches.
        int portCompIndex = 1;

        int numberOfAdapterPort =  m_Adapter.getNumberOfAdapterPort();

        if( numberOfAdapterPort == 1){

	    /**
	     * No need to search at all
	     */

	    portCompIndex = 1;
	    return portCompIndex;

	}

	int portCompIndexInAdapterGroup = 1;

	// Component 1 is the port rectangle added by init, because the image is component 0.
	LxComponent port = this.getComponent(portCompIndexInAdapterGroup);
	
	String portWWPName = port.getName();

	if (portWWPName.equalsIgnoreCase(attachedWWPName))
	    portCompIndex = 1;

	    /**
	     * The first image is adapter icon, second should image is port
	     */
	for(int i = 2; i <= numberOfAdapterPort; i++){

	    portCompIndexInAdapterGroup = i + 1;
	    
	    port = this.getComponent(portCompIndexInAdapterGroup);
	    
	    portWWPName = port.getName();
	    
	    if (portWWPName.equalsIgnoreCase(attachedWWPName))
		portCompIndex = portCompIndexInAdapterGroup;
		
	}
	
	return portCompIndex;
	
    }  // end of getPortCompIndex()

    /********************************************************************************
     *  Checks whether this adapter has a port with the given WWPN
     *
     */
    public boolean isPortExist(String  attachedWWPName)
    {
	int numberOfAdapter =  m_Adapter.getNumberOfAdapterPort();

	for (int i=0; i<numberOfAdapter; i++)
	    {
		AdapterPort ap = m_Adapter.getAdapterPort(i);
		
		// Checks the adapter's port list, not the drawn rectangles.
		if (attachedWWPName.equalsIgnoreCase(ap.getWWPortName()))
		    return true;
	    }

	return false;
    }
    
    public void handlePopup(LxComponent comp, int x, int y) {
		
	Adapter adapter = (Adapter)((AdapterLxGroup)comp).getObject();

	int numAdapterPorts = adapter.getNumberOfAdapterPort();

	JPopupMenu popup = new JPopupMenu();

	// Created once and reused, so the configured path persists across popups.
	if (edtLnchActn == null){

	    edtLnchActn = new EditLaunchAction();	
	    edtLnchActn.setComponent(adapter);

	}     

		if (m_bIsLaunchEnabled) {

	    // When launch is disabled, the popup is left empty.
	    popup.add (edtLnchActn);

		}
		
		// An empty path from the action leaves the current launch path unchanged.
		if (!edtLnchActn.getAbsolutePathFileName().equals(""))
		    originalPath = edtLnchActn.getAbsolutePathFileName();

	comp.setPopupMenu(popup);

    } // end of handlePopup()
	
    public Object getObject(){

	return m_Adapter;
    }

    /**
     * Set the serial number and hardware type and update the displayed name
     */
    public void setLocalHBAName(String sAdapterSerialNumber, String sAdapterHardwareType) {

		m_Adapter.setSerialNumber(sAdapterSerialNumber);
		
    		m_Adapter.setAdapterHardwareType(sAdapterHardwareType);

		// Relies on the label being component 2.
		LxText adapterImageGroupText = (LxText)this.getComponent(2);
		// Always uses the "(ID:...)" form, even when the serial number is empty.
		adapterImageGroupText.setText(m_Adapter.getAdapterHardwareType()+
			" (ID:"+m_Adapter.getSerialNumber()+")");
    }

} // end of class AdapterLxGroup
