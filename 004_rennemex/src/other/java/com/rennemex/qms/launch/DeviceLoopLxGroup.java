package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxCircle;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxView;
import com.rennemex.SkinConstants;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * This class creates LxGroup(group of components) which produces devices connected
 * to Loop.
 */
public class DeviceLoopLxGroup extends LxAbstractGroup {
	/**
	 * Holds the most recently created or linked device group; init and addDevicePort both
	 * overwrite it on each pass of their loops.
	 */
	LxAbstractGroup deviceImageGroup = null;
	int m_numberOfDevices;
	int m_deviceType;
	String m_vendorName;
	double m_lastLocX;
	double m_lastLocY; 
	private ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	/**
	 * Shared <code>GraphicComponentsSingleton</code> Object.
	 * @see GraphicComponentsSingleton
	 */
	GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();
	EditLaunchAction edtLnchActn = null;
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	String defaultPath = LaunchTreeControl.VDSpathValue;
	String originalPath = null;
	/**
	 * Index-aligned with deviceVector: element i is the image group for device i.
	 */
	Vector deviceLxGroupVector;
	Vector deviceVector;
	/**
	 * Maps each WWNN to its TapeLxGroup or DeviceLxGroup; a repeated WWNN keeps only the last
	 * group.
	 */
	HashMap deviceWWNNHashMap;
	/**
	 * Maps a device port index to the component index of the loop circle drawn for that port.
	 */
	HashMap deviceLoopPositionHashMap;
	/**
	 * Never goes below zero; see decrementNumberOfConnectedLinkToLoop.
	 */
	int numberOfConnectedLinkToLoop;
	boolean m_bIsLaunchEnabled = true;	
	/**
	 * Creates a DeviceLoopLxGroup object with the specified parameters.
	 * @param locX Double value which specifies x axis in graph.
	 * @param locY Double value which specifies y axis in graph.
	 * @param deviceNum Integer value which gives number of devices in loop.
	 * @param vendorName String value which specifies vendor name.
	 * @param WWNNVector Vector of strings containing a list of all WWNN's in the loop. 
	 * @param WWPNVector Vector of strings containing a list of all WWPN's in the loop.
	 * @param typeVector Vector of integers where each value specifies the type of
	 * device. i.e. 1 is for tape device, and 0 is for device is other than tape device.
	 * @param bLaunch whether the launch action is offered in the popup menu.
	 */	
	public DeviceLoopLxGroup(double locX, double locY, int deviceNum
			, String vendorName, Vector WWNNVector, Vector WWPNVector, Vector typeVector, boolean bLaunch )
	{
		m_bIsLaunchEnabled = bLaunch;
		init(locX, locY, deviceNum, vendorName, WWNNVector, WWPNVector, typeVector );
	}
	/**
	 * Creates a DeviceLoopLxGroup object with the specified parameters.
	 * @param locX Double value which specifies x axis in graph.
	 * @param locY Double value which specifies y axis in graph.
	 * @param deviceNum Integer value which gives number of devices in loop.
	 * @param vendorName String value which specifies vendor name.
	 * @param WWNNVector Vector of strings containing a list of all WWNN's in the loop. 
	 * @param WWPNVector Vector of strings containing a list of all WWPN's in the loop.
	 * @param typeVector Vector of integers where each value specifies the type of
	 * device. i.e. 1 is for tape device, and 0 is for device is other than tape device.
	 */
	public DeviceLoopLxGroup(double locX, double locY, int deviceNum
							, String vendorName, Vector WWNNVector, Vector WWPNVector, Vector typeVector)
	{
		 init(locX, locY, deviceNum, vendorName, WWNNVector, WWPNVector, typeVector );
	}

	/**
	 * Initializes the loop group with the specified parameters.
	 * @param locX Double value which specifies x axis in graph.
	 * @param locY Double value which specifies y axis in graph.
	 * @param deviceNum Integer value which gives number of devices in loop.
	 * @param vendorName String value which specifies vendor name.
	 * @param WWNNVector Vector of strings containing a list of all WWNN's in the loop. 
	 * @param WWPNVector Vector of strings containing a list of all WWPN's in the loop.
	 * @param typeVector Vector of integers where each value specifies the type of
	 * device. i.e. 1 is for tape device, and 0 is for device is other than tape device.
	 */
	public void init(double locX, double locY, int deviceNum, String vendorName, Vector WWNNVector,
			Vector WWPNVector, Vector typeVector) {
		/** Retrieves the VDS view from the graphic components singleton.*/
		_view = _graphicComps.getView();
		/** Retrieves the sub and inner VDS views from the graphic components singleton.*/
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();
		File file;
		if(defaultPath!=null){
			//get the path where VDS Launch Application resides
			defaultPath += defaultPath.endsWith("\\") ? VDSManagerFileName :  "\\" + VDSManagerFileName;
			file = new File(defaultPath);
	        
	        //if file does not exist set the path to null
	        if(!file.exists()){
	        	defaultPath = null;
	        }
		}
		// Null when no path was configured or the executable is absent; the mouse handler receives
		// this value.
		originalPath = defaultPath;
		m_numberOfDevices = deviceNum;
		m_vendorName = vendorName;
		m_lastLocX = locX;
		m_lastLocY = locY;
		LxCircle deviceCircle = new LxCircle();
		deviceCircle.setLocation(locX, locY);
		deviceImageGroup = null;
		// The circle reserves 60 units per device and is one fifth as high: 3 devices give 180 by
		// 36.
		double circleWidth = (50 * deviceNum)+(10 * deviceNum);
		double circleHeight = circleWidth/5;
		deviceCircle.setSize(circleWidth,circleHeight);
		// Fallback link target, used when a device group's first component is not an LxImage.
		LxImage deviceImage = new LxImage(((ImageIcon)SkinConstants.TOPO_DEVICE_ICON).getImage());
		deviceVector = new Vector();
		deviceLxGroupVector = new Vector();
		deviceWWNNHashMap = new HashMap();
		deviceLoopPositionHashMap = new HashMap();
		
		// deviceNum must be at least 1 and within the size of all three vectors, or elementAt
		// throws; typeVector entries must be Integers, and 1 selects Tape.
		for (int i = 0; i < deviceNum; i++) {
			//create vector of DeviceLxGroup
			if(((Integer)typeVector.elementAt(i)).intValue() == 1) {
				//tape device
				deviceVector.addElement( new Tape(vendorName+i,(String)WWNNVector.elementAt(i), (String)WWPNVector.elementAt(i),"" , ""));
				deviceImageGroup = new TapeLxGroup(locX, locY+deviceCircle.getHeight()+10, "", (Tape)deviceVector.elementAt(i));
				deviceLxGroupVector.addElement((TapeLxGroup)deviceImageGroup);
				deviceWWNNHashMap.put((String)WWNNVector.elementAt(i), (TapeLxGroup)deviceImageGroup);	
			} else {				
				deviceVector.addElement( new Device(vendorName+i,(String)WWNNVector.elementAt(i), (String)WWPNVector.elementAt(i)));
				deviceImageGroup = new DeviceLxGroup(locX, locY+deviceCircle.getHeight()+10, (Device)deviceVector.elementAt(i));
				deviceLxGroupVector.addElement((DeviceLxGroup)deviceImageGroup);
				deviceWWNNHashMap.put((String)WWNNVector.elementAt(i), (DeviceLxGroup)deviceImageGroup);
			}
			// Each following device is placed 70 units further right, in one row below the circle.
			locX = locX +70;
			LxHandle circleHandle = deviceCircle.getHandle(0);
			
			// Links end at handle 8 of the group's image; otherwise the previous image, or the
			// fallback, is reused.
			if(deviceImageGroup.getComponent(0) instanceof LxImage) {
				deviceImage = (LxImage)deviceImageGroup.getComponent(0);
			}
			LxHandle deviceHandle = deviceImage.getHandle(8);
			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);

			/** Add the device image group and loop link to this lx group.*/
			add(deviceImageGroup);
			add(deviceLink);
		}
		LxHandle handles[] = getHandles();
	
		int index = 0;
		/** Make group handles invisible - these only appear in 'Edit' mode.*/
		while (index < handles.length) {
			handles[index++].setVisible(false);
		} 
		
		// The circle is added last so getComponentCount()-1 below is its index.
		add(deviceCircle);
		DevicePort devicePort = null;
		// Only a non-tape first device registers its port, so a loop starting with a tape has no
		// entry and getDeviceLoopComponentPosition throws for it.
		if(!(deviceVector.elementAt(0) instanceof Tape)) {
			// The first WWPN must be a port of the first device, or devicePort is null.
			devicePort = ((Device)deviceVector.elementAt(0)).getDevicePort((String)WWPNVector.elementAt(0));
			int devicePortIndex = devicePort.getPortIndex();
			/**Set the deviceLoopPositionHashMap for adding link.*/
			deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount()-1));
		}
		
		setName(vendorName);
        
		addMouseListener (
			new TopologyHandler(_view, _viewSub, _viewInner, true, originalPath){
				
			});
	}
	
	/**
	 * Adds an already initialized LxGroup with device port
	 * @param deviceWWPNVector Vector of WWPN's where WWPN's belong same device.
	 * @param subDeviceGroupArray  Array of DeviceLxGroup contans number of device.
	 */
	public void addDevicePort(Vector deviceWWPNVector ,
			DeviceLxGroup[] subDeviceGroupArray) {
		/** Creates a central circle of the loop.*/ 
		LxCircle deviceCircle = new LxCircle();
		Point2D.Double subLoopPoint = null;
		int subArrayLength = 0;
		// Without an array this cast requires the loop's first device not to be a tape; with one,
		// the array must be non-empty.
		DeviceLxGroup tempDeviceGroup = subDeviceGroupArray != null ? null : (DeviceLxGroup)deviceLxGroupVector.firstElement();
		if (subDeviceGroupArray != null) {
			tempDeviceGroup = subDeviceGroupArray[0];
			// A sub loop covering every device is anchored at the group origin; otherwise it sits
			// just below the first selected device.
			if (subDeviceGroupArray.length == deviceLxGroupVector.size()) 
				subLoopPoint = new Point2D.Double(getX(), getY());
			else 
				 subLoopPoint = new Point2D.Double(getX() + tempDeviceGroup.getX(),
					getY() + tempDeviceGroup.getY() + tempDeviceGroup.getHeight());
			 subArrayLength = subDeviceGroupArray.length;	
		}
		Device firstDevice = tempDeviceGroup.getDevice();
		int devicePortNum = firstDevice.getNumberOfDevicePort();
		// Counts the port about to be added, since addPort runs later: a device with one port
		// gives 2, which places the loop in the second row.
		devicePortNum = devicePortNum + 1;
		Point2D loopLocationPoint = calculateLoopLocation(devicePortNum,subLoopPoint);
		deviceCircle.setLocation
			(loopLocationPoint.getX(),loopLocationPoint.getY());
		
		// Sized 60 per device covered: 2 of 4 devices give 120 by 24.
		double circleWidth = subDeviceGroupArray != null && subArrayLength < m_numberOfDevices ? 
				(double)(50 * subDeviceGroupArray.length)+(10 * subDeviceGroupArray.length) :
					(50 * m_numberOfDevices)+(10 * m_numberOfDevices);
		double circleHeight = circleWidth/5;
		deviceCircle.setSize(circleWidth,circleHeight);
		LxImage deviceImage = null;
		int count = deviceLxGroupVector.size();
		if (subDeviceGroupArray != null)
			count = subDeviceGroupArray.length;
		System.out.println("################deviceLxGroupVictor.size()"+deviceLxGroupVector.size());
		for(int i = 0; i < count ; i++) {
			
			if (subDeviceGroupArray != null && subDeviceGroupArray[i] == null)
				continue;
			if (subDeviceGroupArray != null )
				deviceImageGroup = subDeviceGroupArray[i];
			else
				deviceImageGroup = (DeviceLxGroup)deviceLxGroupVector.elementAt(i);
				
			Device device = ((DeviceLxGroup)deviceImageGroup).getDevice();
			System.out.println("##############device name: "+device.getDeviceName());
			// deviceWWPNVector is index-aligned with the devices linked and needs at least count
			// entries.
			device.addPort((String)deviceWWPNVector.elementAt(i));
			LxHandle circleHandle = deviceCircle.getHandle(0);
			// Chosen after addPort, so it reflects the new port count: a device going from 1 to 2
			// ports links from handle 4.
			LxHandle deviceHandle = deviceImageGroup.getHandle(selectDeviceHandlePosition(device));
			
			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);	
			add(deviceLink);
		}
		
		LxHandle handles[] = getHandles();
	
		int index = 0;
		/** Make group handles invisible - these only appear in 'Edit' mode.*/
		while (index < handles.length) {
			handles[index++].setVisible(false);
		} 
		
		// Added last so getComponentCount()-1 is the circle's index.
		add(deviceCircle);		
		DevicePort devicePort = firstDevice.getDevicePort((String)deviceWWPNVector.elementAt(0));
		int devicePortIndex = devicePort.getPortIndex();
		/**Set the deviceLoopPositionHashMap for adding link.*/
		deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount()-1));
		
	}
	
	/**
	 * Returns <code>Vector</code> containing the devices of this LxGroup.
	 * @return Vector of devices in group. 
	 */
	public Vector getDevices() {
		return deviceVector;
	}
	/**
	 * <code>DeviceLxGroup</code> of device at specified WWNN.
	 * @param deviceWWNN Unique WWNN.
	 * @return DeviceLxGroup of device.
	 */
	public DeviceLxGroup getDeviceGroup(String deviceWWNN) {
		return (DeviceLxGroup)deviceWWNNHashMap.get(deviceWWNN);
	}
	/**
	 * Component position of the loop for the specified devicePortIndex of LxGroup.
	 * @param devicePortIndex Index of the device port.
	 * @return Integer containing the component position of the loop in this lxgroup.
	 */
	public int getDeviceLoopComponentPosition(int devicePortIndex) {
		// Throws NullPointerException when no loop was recorded for devicePortIndex.
		return ((Integer)deviceLoopPositionHashMap.get(new Integer(devicePortIndex))).intValue();
	}
	/**
	 * Collects existing <code>DeviceLxGroup</code> objects for the given WWNN's and creates new ones,
	 * placed inside DeviceLoopLxGroup, for unknown WWNN's.
	 * @param deviceWWNNs Vector of WWNN's.
	 * @param deviceWWPNs Vector of WWPN's.
	 * @param vendorName Vendor name.
	 * @return <code>DeviceLxGroup[]</code> array of devices, or null if the first WWNN belongs to a tape device.
	 */
	public DeviceLxGroup[] getExistingMultiplePortDeviceGroupArray(Vector deviceWWNNs,Vector deviceWWPNs
			, String vendorName) {
		
		//Connecting existing group of device to the loop
		DeviceLxGroup[] deviceGroupArray = new DeviceLxGroup[deviceWWNNs.size()];
		// Names continue from the current device count: with 3 devices, new ones are vendorName3,
		// vendorName4.
		int index = deviceLxGroupVector.size();
		// New devices start 70 right of and 20 below the loop's first location, 70 apart.
		double locX = m_lastLocX+70;
		double locY = m_lastLocY+20;
		for(int i = 0 ;i < deviceWWNNs.size();i++)
		{
			// A WWNN belonging to a tape leaves its array slot null.
			if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) != null)
			{
				System.out.println("===================================deviceImage got from deviceWWNNHashMap.");
				if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof DeviceLxGroup)
				{
					deviceGroupArray[i] = (DeviceLxGroup)deviceWWNNHashMap.get(deviceWWNNs.elementAt(i));
				}
				else if(deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof TapeLxGroup)
				{
					//Connecting a new port to an existing tape device is not supported.
				}
			}
			else 
			{
				System.out.println("===================================deviceImage created. vendorName"+index);
	
				deviceVector.addElement(new Device(vendorName+index++,
					(String)deviceWWNNs.elementAt(i),(String)deviceWWPNs.elementAt(i)));
			
				DeviceLxGroup deviceImageGroup = new DeviceLxGroup(locX, locY,
						(Device)deviceVector.lastElement());
				locX = locX +70;
				deviceLxGroupVector.addElement(deviceImageGroup);
				deviceWWNNHashMap.put((String)deviceWWNNs.elementAt(i), deviceImageGroup);			
				// Widens later circles to include the new device.
				m_numberOfDevices++;
				deviceGroupArray[i] = deviceImageGroup;
				add(deviceImageGroup);
			}
		}
		/** Controls the sub loop.*/
		if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(0)) instanceof TapeLxGroup) {
			return null;
		} else 
			return deviceGroupArray;
	}
	/**
	 * Gets number of link connected to the loop.
	 * @return Returns the number of link connected to the loop.
	 */
	public int getNumberOfConnectedLinkToLoop() {
		return numberOfConnectedLinkToLoop;
	}
	/**
	 * Increments number of link connected to the loop.
	 */
	public void incrementNumberOfConnectedLinkToLoop() {
		numberOfConnectedLinkToLoop++;
	}
	/**
	 * Decrements number of link connected to the loop.
	 */
	public void decrementNumberOfConnectedLinkToLoop() {
		numberOfConnectedLinkToLoop = (numberOfConnectedLinkToLoop > 0) ? --numberOfConnectedLinkToLoop : 0;
	}
	/**
	 * An event handler for the popup menu.
	 * @param comp DeviceLoopLxGroup on which event takes place.
	 * @param iX x-coordinate of mouse where event takes place.
	 * @param iY y-cordinate of mouse where event takes place.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
	 	 JPopupMenu popup = new JPopupMenu();
		// Created once and bound to the first device at that time; later popups reuse it. An empty
		// device vector throws here.
		if(edtLnchActn == null){
			System.out.println("@@@@@@@@ DeviceLoopLxGroup: handlePopup: EditLaunchAction created.");
			Vector devVector = ((DeviceLoopLxGroup)comp).getDevices();
			Object device = null;
			if(devVector != null)
				device = (Object)devVector.elementAt(0);
			edtLnchActn = new EditLaunchAction();
			edtLnchActn.setComponent(device);
		}
		if(m_bIsLaunchEnabled)
		{
			popup.add(edtLnchActn);
		}
		// The popup is always set, empty when launch is disabled.
		comp.setPopupMenu(popup);
	}
	/** Selects the handle of the device image to link to, based on the device's port count.*/
	private int selectDeviceHandlePosition(Device device){
		int deviceHandlePosition = 8;
		int devicePortNumber = device.getNumberOfDevicePort();
		switch (devicePortNumber)
		{
			case 1 :
				deviceHandlePosition = 8;
				break;
			case 2 :
				deviceHandlePosition = 4;
				break;
			case 3 :
				deviceHandlePosition = 7;
				break;
			case 4 :
				deviceHandlePosition = 5;
				break;
			default:
				deviceHandlePosition = 8;
			
		}
		return deviceHandlePosition;
	}
	/** Calculates the loop location of the LxGroup.*/
	private Point2D.Double calculateLoopLocation(int devicePortNum,Point2D.Double subLoopPoint) {
		// Position priority: subLoopPoint, then the group position when both coordinates are
		// positive, then the first init location.
		double newLocX = m_lastLocX;
		double newLocY = m_lastLocY;
		if(getX() > 0 && getY() > 0)
	    {
			newLocX = getX();
			newLocY = getY();
	   	}
		if (subLoopPoint != null) {
			newLocX = subLoopPoint.getX();
			newLocY = subLoopPoint.getY();
		}
		Point2D.Double loopPoint = new Point2D.Double(newLocX,newLocY);
		// Port counts above 2 shift 50 right; even counts drop to a second row. With 4 ports and y
		// 100, height 80, no sub loop: x+50, y 200.
		if (devicePortNum > 2) 
			newLocX += 50;
		if(devicePortNum % 2 == 0) //if devicePort is even , drawloop in second row.
			if (subLoopPoint != null && subLoopPoint.getY() != getY())
				newLocY +=  20;
			else
				newLocY +=  20 + getHeight();
		
		loopPoint.setLocation(newLocX,newLocY);
		
		return loopPoint;
	}
}
