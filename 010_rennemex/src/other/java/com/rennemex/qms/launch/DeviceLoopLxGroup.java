/*
 * Draws a loop of devices as an ellipse sized to the device count, with one node per device in a
 * row under it, each linked to the ellipse. init builds a Device or Tape and its node for each
 * entry of parallel vectors and indexes the nodes by WWNN. When the first entry is a Device, it
 * also records, by port index, which component position holds the loop's ellipse.
 * getExistingMultiplePortDeviceGroupArray reuses nodes by WWNN or creates new ones to the right.
 * addDevicePort then draws another ellipse for an extra port and links it to those nodes, adding a
 * port to each device. Launch, popup and press dimming work as in DeviceLxGroup, applied to the
 * whole loop and to each nested node.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxCircle;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxView;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class DeviceLoopLxGroup extends LxAbstractGroup {
	private Host m_Host;
	/**
	 * Scratch reference to the node most recently built or linked by init or addDevicePort.
	 */
	LxAbstractGroup deviceImageGroup = null;
	/**
	 * Grows when getExistingMultiplePortDeviceGroupArray creates nodes; sets the default ellipse
	 * width in addDevicePort.
	 */
	int m_numberOfDevices;
	int m_deviceType;
	Vector m_vendorNames;
	/**
	 * The location passed to init; calculateLoopLocation falls back to it and new nodes are placed
	 * relative to it.
	 */
	double m_lastLocX;
	double m_lastLocY;
	private ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	GraphicComponentsSingleton _graphicComps = GraphicComponentsSingleton.instance();
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	String defaultPath= LaunchTreeControl.VDSpathValue;
	String originalPath = null;

	Vector deviceLxGroupVector;
	Vector deviceVector;

	/**
	 * WWNN to node, holding either a DeviceLxGroup or a TapeLxGroup.
	 */
	HashMap deviceWWNNHashMap;
	/**
	 * Port index (Integer) to the component position, inside this group, of the ellipse drawn for
	 * that port.
	 */
	HashMap deviceLoopPositionHashMap;

	/**
	 * Count of links attached to the loop; decrement keeps it at zero or above.
	 */
	int numberOfConnectedLinkToLoop;

	boolean m_bIsLaunchEnabled=true;
	public DeviceLoopLxGroup(Host host, double locX, double locY, int deviceNum, Vector vendorNames,
	        Vector WWNNVector, Vector WWPNVector, Vector typeVector,boolean bLaunch) {
		m_bIsLaunchEnabled=bLaunch;
		init(host, locX, locY, deviceNum, vendorNames, WWNNVector, WWPNVector, typeVector);

	}
	public DeviceLoopLxGroup(Host host, double locX, double locY, int deviceNum, Vector vendorNames,
	        Vector WWNNVector, Vector WWPNVector, Vector typeVector) {

		init(host, locX, locY, deviceNum, vendorNames, WWNNVector, WWPNVector, typeVector);

	}

	/**
	 * Needs deviceNum of at least 1 and the four vectors parallel with at least deviceNum entries,
	 * typeVector holding Integers, because element 0 is read after the loop.
	 */
	public void init(Host host, double locX, double locY, int deviceNum, Vector vendorNames,
	        Vector WWNNVector, Vector WWPNVector, Vector typeVector)

	{
		m_Host = host;
		_view = _graphicComps.getView();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();
		if (defaultPath!=null)
		{
			defaultPath=defaultPath+(defaultPath.endsWith("\\")?VDSManagerFileName:("\\"+VDSManagerFileName));

			if(!new File(defaultPath).exists())
				defaultPath = null;
		}
		originalPath = defaultPath;

		m_numberOfDevices = deviceNum;
		m_vendorNames = vendorNames;

		m_lastLocX = locX;
		m_lastLocY = locY;

		LxCircle deviceCircle = new LxCircle();
		deviceCircle.setLocation(locX, locY);

		deviceImageGroup = null;

		// 60 units per device, and height is a fifth of that: 3 devices give 180 by 36.
		double circleWidth = 50*deviceNum + 10*deviceNum;

		double circleHeight = circleWidth/5;
		deviceCircle.setSize(circleWidth, circleHeight);
		LxImage deviceImage = new LxImage(((ImageIcon)SkinConstants.TOPO_DEVICE_ICON).getImage());

		deviceVector = new Vector();
		deviceLxGroupVector = new Vector();

		deviceWWNNHashMap = new HashMap();
		deviceLoopPositionHashMap = new HashMap();

		// Each node sits 10 units below the ellipse and 70 units right of the previous one; names
		// append the index, so vendor "Disk" at i = 2 becomes "Disk2".
		for (int i = 0; i < deviceNum; i++)
		{
			// type 1 is a tape device
			if (((Integer)typeVector.elementAt(i)).intValue() == 1)
			{
				deviceVector.addElement(new Tape((String)vendorNames.elementAt(i) + i, (String)WWNNVector.elementAt(i), (String)WWPNVector.elementAt(i), "", ""));
				deviceImageGroup = new TapeLxGroup(m_Host, locX, locY + deviceCircle.getHeight() + 10, "", (Tape)deviceVector.elementAt(i));
				deviceLxGroupVector.addElement((TapeLxGroup)deviceImageGroup);
				deviceWWNNHashMap.put((String)WWNNVector.elementAt(i), (TapeLxGroup)deviceImageGroup);
			}
			else
			{
				deviceVector.addElement( new Device((String)vendorNames.elementAt(i) + i, (String)WWNNVector.elementAt(i), (String)WWPNVector.elementAt(i)));
				deviceImageGroup = new DeviceLxGroup(m_Host, locX, locY + deviceCircle.getHeight() + 10, (Device)deviceVector.elementAt(i));
				deviceLxGroupVector.addElement((DeviceLxGroup)deviceImageGroup);
				deviceWWNNHashMap.put((String)WWNNVector.elementAt(i), (DeviceLxGroup)deviceImageGroup);
			}

			locX = locX + 70;

			// Each link runs from the ellipse's handle 0, starting on its border, to handle 8 of
			// the node's image.
			LxHandle circleHandle = deviceCircle.getHandle(0);

			// If the node's first child is not an image, deviceImage keeps its previous value.
			if (deviceImageGroup.getComponent(0) instanceof LxImage)
			{
				deviceImage = (LxImage)deviceImageGroup.getComponent(0);
			}

			LxHandle deviceHandle = deviceImage.getHandle(8);

			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);

			add(deviceImageGroup);
			add(deviceLink);
		}

		// The handles are hidden before the ellipse is added, so the ellipse ends up as the last
		// component.
		LxHandle handles[] = getHandles();
		for(int index = 0; index < handles.length; index++)
			handles[index].setVisible(false);

		add(deviceCircle);

		int devicePortIndex;
		DevicePort firstDevicePort = null;

		if (!(deviceVector.elementAt(0) instanceof Tape))
		{
			firstDevicePort = ((Device)deviceVector.elementAt(0)).getDevicePort((String)WWPNVector.elementAt(0));
			devicePortIndex = firstDevicePort.getPortIndex();

			// Stores the ellipse's position: with 3 devices there are 3 nodes, 3 links and then
			// the ellipse, so the position is 6.
			deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount() - 1));
		}

		// The group takes the first vendor name without an index.
		setName((String)vendorNames.elementAt(0));
		addMouseListener(
		new LxMouseAdapter() {
			public void mouseDoubleClicked(LxMouseEvent e) {
				boolean isWarningDisplayed=false;
				// Unlike DeviceLxGroup, the whole action, including the warnings, is skipped when
				// launching is disabled.
				if (m_bIsLaunchEnabled)
				{
				if(edtLnchActn != null)
					{
						originalPath =edtLnchActn.getAbsolutePathFileName();
						if(originalPath.equals(""))
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), "Specified SANsurfer application could not be found.",  "Application Not Found", JOptionPane.WARNING_MESSAGE);
							isWarningDisplayed=true;
						}
					}

				if(originalPath != null && !originalPath.equals(""))
				{
					String cmdPath = Utilities.removePathSeperator(originalPath);
					// The command passed to Utilities.run is the quoted path.
					cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
					 Utilities.run(cmdPath);
				}
				else
				{
					if (!isWarningDisplayed)
						JOptionPane.showMessageDialog(MainFrame.instance(), "SANsurfer Express could not be found.",  "Application Not Found", JOptionPane.WARNING_MESSAGE);
				}
				}
			}
		
			
			public void mousePopup(LxMouseEvent e)
			{
				handlePopup(e.getLxComponent(),e.getX(), e.getY());
			}
			public void mousePressed(LxMouseEvent e)
			{
				LxComponent testComp = null;
				LxComponent[] groupedComps = null;

				// Nested nodes are dimmed one level down; the ellipse and links are dimmed
				// directly. mouseReleased mirrors this with 1.0.
				LxAbstractGroup deviceLoopGroup = (LxAbstractGroup)e.getLxComponent();

				groupedComps = deviceLoopGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					testComp = groupedComps[j];

					if (testComp instanceof LxAbstractGroup)
					{
						LxComponent[] groupeddeviceComps = ((LxAbstractGroup)testComp).getComponents();
						for (int k = 0; k < groupeddeviceComps.length; k++)
						{
							LxElement deviceElement = (LxElement)groupeddeviceComps[k];
							deviceElement.setTransparency(0.8f);
						}
					}
					else
					{
						LxElement groupedElement = (LxElement)groupedComps[j];
						groupedElement.setTransparency(0.8f);
					}
				}
			}
			public void mouseReleased(LxMouseEvent e)
			{
				e.getLxComponent().setSelected(false);

				LxComponent testComp = null;
				LxComponent[] groupedComps = null;
				LxAbstractGroup deviceLoopGroup = (LxAbstractGroup)e.getLxComponent();

				groupedComps = deviceLoopGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					testComp = groupedComps[j];

					if (testComp instanceof LxAbstractGroup)
					{
						LxComponent[] groupeddeviceComps = ((LxAbstractGroup)testComp).getComponents();
						for (int k = 0; k < groupeddeviceComps.length; k++)
						{
							LxElement deviceElement = (LxElement)groupeddeviceComps[k];
							deviceElement.setTransparency(1.0f);
						}
					}
					else
					{
						LxElement groupedElement = (LxElement)groupedComps[j];
						groupedElement.setTransparency(1.0f);
					}
				}
			}
		});
	}

	/**
	 * Draws one more loop ellipse for an added port. With a null array it covers every node in
	 * deviceLxGroupVector; otherwise it covers only the given nodes. deviceWWPNVector must give
	 * one WWPN per covered node, in the same order.
	 */
	public void addDevicePort(Vector deviceWWPNVector, DeviceLxGroup subDeviceGroupArray[])
	{
		LxCircle deviceCircle = new LxCircle();
		Point2D.Double subLoopPoint = null;

		int subArrayLength = 0;

		DeviceLxGroup tempDeviceGroup = (DeviceLxGroup)deviceLxGroupVector.firstElement();

		if (subDeviceGroupArray != null)
		{
			tempDeviceGroup = subDeviceGroupArray[0];

			// A subset matching the full node count anchors at the group's origin. A smaller one
			// anchors under its first node, at the group offset plus that node's position and
			// height.
			if(subDeviceGroupArray.length == deviceLxGroupVector.size())
			{
				subLoopPoint = new Point2D.Double(getX(), getY());
			}
			else
			{
				subLoopPoint = new Point2D.Double(getX() + tempDeviceGroup.getX(), getY() + tempDeviceGroup.getY()  + tempDeviceGroup.getHeight());
			}

			subArrayLength = subDeviceGroupArray.length;
		}

		Device firstDevice  = tempDeviceGroup.getDevice();

		int devicePortNum = firstDevice.getNumberOfDevicePort();
		// The new loop's port number is the first device's current port count plus one, taken
		// before addPort below raises the counts.
		devicePortNum++;

		Point2D loopLocationPoint = calculateLoopLocation(devicePortNum, subLoopPoint);
		deviceCircle.setLocation(loopLocationPoint.getX(), loopLocationPoint.getY());

		// A subset smaller than m_numberOfDevices is sized 60 per subset node, otherwise 60 per
		// device: 2 of 4 give 120 by 24.
		double circleWidth = ((subDeviceGroupArray != null && subArrayLength < m_numberOfDevices) ? (50*subDeviceGroupArray.length + 10*subDeviceGroupArray.length) :
		                      (50*(m_numberOfDevices)  + 10* (m_numberOfDevices)));

		double circleHeight = circleWidth/5;
		deviceCircle.setSize(circleWidth, circleHeight);

		LxImage deviceImage = null;

		int count = deviceLxGroupVector.size();

		if (subDeviceGroupArray!=null)
			count = subDeviceGroupArray.length;
		 System.out.println("################deviceLxGroupVictor.size()"+deviceLxGroupVector.size());
			for (int i = 0; i < count; i++)
			{
			if (subDeviceGroupArray!=null)
				deviceImageGroup = subDeviceGroupArray[i];
			else
				deviceImageGroup = (DeviceLxGroup)deviceLxGroupVector.elementAt(i);

			Device device = ((DeviceLxGroup)deviceImageGroup).getDevice();
			 System.out.println("##############device name: "+device.getDeviceName());
			// The port is added before the handle is chosen, so a device reaching its second port
			// is linked at handle 4.
			device.addPort((String)deviceWWPNVector.elementAt(i));

			LxHandle circleHandle = deviceCircle.getHandle(0);
			LxHandle deviceHandle = deviceImageGroup.getHandle(selectDeviceHandlePosition(device));

			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);

			add(deviceLink);
			
			
			}

		LxHandle handles[] = getHandles();
		for(int index = 0; index < handles.length; index++)
			handles[index].setVisible(false);

		add(deviceCircle);

		int devicePortIndex;
		// As in init, the first device's port for the first WWPN is mapped to the ellipse just
		// added as the last component.
		DevicePort firstDevicePort = firstDevice.getDevicePort((String)deviceWWPNVector.elementAt(0));
		devicePortIndex = firstDevicePort.getPortIndex();

		deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount() - 1));
	}

	public Vector getDevices()
	{
		return deviceVector;
	}

	public DeviceLxGroup getDeviceGroup(String deviceWWNN)
	{
		return (DeviceLxGroup)deviceWWNNHashMap.get(deviceWWNN);
	}

	/**
	 * The port index must have been recorded by init or addDevicePort.
	 */
	public int getDeviceLoopComponentPosition(int devicePortIndex)
	{
		return ((Integer)deviceLoopPositionHashMap.get(new Integer(devicePortIndex))).intValue();
	}

	/**
	 * Returns an array parallel to deviceWWNNs. Known WWNNs reuse their DeviceLxGroup, tape WWNNs
	 * leave a null slot, and unknown ones get new nodes added to this group. The whole result is
	 * null when the first WWNN maps to a tape.
	 */
	public DeviceLxGroup[] getExistingMultiplePortDeviceGroupArray(Vector deviceWWNNs, Vector deviceWWPNs, String vendorName)
	{
		DeviceLxGroup[] deviceGroupArray = new DeviceLxGroup[deviceWWNNs.size()];

		// Suffixes continue from the current node count: with 3 nodes, new devices are named
		// vendorName3, vendorName4, and so on.
		int	index = deviceLxGroupVector.size();

		// New nodes start 70 right of and 20 below the init location, then step 70 right each.
		double locX = m_lastLocX + 70;
		double locY = m_lastLocY + 20;

		for (int i = 0; i < deviceWWNNs.size(); i++)
		{
			if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) != null)
			{
				System.out.println("===================================deviceImage got from deviceWWNNHashMap.");

				if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof DeviceLxGroup)
				{
					deviceGroupArray[i] = ((DeviceLxGroup)deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)));
				}
				else if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof TapeLxGroup)
				{
					//Do nothing
				}
			}
			else
			{
				System.out.println("===================================deviceImage created. vendorName"+index);

				deviceVector.addElement( new Device(vendorName + index++, (String)deviceWWNNs.elementAt(i), (String)deviceWWPNs.elementAt(i)));
				DeviceLxGroup deviceImageGroup		 = new DeviceLxGroup(m_Host, locX, locY, (Device)deviceVector.lastElement());

				locX = locX + 70;

				deviceLxGroupVector.addElement((DeviceLxGroup)deviceImageGroup);
				deviceWWNNHashMap.put((String)deviceWWNNs.elementAt(i), (DeviceLxGroup)deviceImageGroup);

				// Counting the new node widens the default ellipse in addDevicePort.
				m_numberOfDevices = m_numberOfDevices + 1;

				deviceGroupArray[i] = deviceImageGroup;

				add(deviceImageGroup);
			}
		}

		// Checked after the loop, so the first WWNN may have been added there as a new device.
		if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(0)) instanceof TapeLxGroup)
			return null;

		return deviceGroupArray;
	}

	public int getNumberOfConnectedLinkToLoop()
	{
		return numberOfConnectedLinkToLoop;
	}

	public void incrementNumberOfConnectedLinkToLoop()
	{
		numberOfConnectedLinkToLoop++;
	}

	public void decrementNumberOfConnectedLinkToLoop()
	{
		numberOfConnectedLinkToLoop = (numberOfConnectedLinkToLoop > 0) ? numberOfConnectedLinkToLoop - 1 : 0;
	}

	/**
	 * Chooses which image handle a link attaches to from the port count: 1 gives 8, 2 gives 4, 3
	 * gives 7, 4 gives 5, and anything else gives 8.
	 */
	private int selectDeviceHandlePosition(Device device)
	{
		int deviceHandlePosition = 8;

		int devicePortNumber = device.getNumberOfDevicePort();

		switch(devicePortNumber)
		{
			case 1:
				deviceHandlePosition = 8; break;
			case 2:
				deviceHandlePosition = 4; break;
			case 3:
				deviceHandlePosition = 7; break;
			case 4:
				deviceHandlePosition = 5; break;
			default:
				deviceHandlePosition = 8; break;
		}

		return deviceHandlePosition;
	}

	/**
	 * Starts from the init location, switches to the group's current position when both
	 * coordinates are positive, and lets subLoopPoint override both. Ports above 2 shift right by
	 * 50. Even ports move down, by 20 when subLoopPoint's y differs from the group's y, otherwise
	 * below the whole group: port 2, group at (100, 100), height 80 gives (100, 200).
	 */
	private Point2D.Double calculateLoopLocation(int devicePortNum, Point2D.Double subLoopPoint)
	{
		double newLocX = m_lastLocX;
		double newLocY = m_lastLocY;

		if ((getX() > 0) && (getY() > 0))
		{
			newLocX = getX();
			newLocY = getY();
		}
		if (subLoopPoint != null)
		{
			newLocX =  subLoopPoint.getX();
			newLocY = subLoopPoint.getY();
		}

		Point2D.Double loopPoint = new Point2D.Double(newLocX, newLocY);

		if (devicePortNum > 2)
			newLocX = newLocX + 50;

		if (devicePortNum % 2 == 0)
		{
			if ((subLoopPoint != null) && (subLoopPoint.getY() != getY()))
				newLocY = newLocY + 20;
			else
				newLocY = newLocY + getHeight() + 20;
		}

		loopPoint.setLocation(newLocX, newLocY);

		return loopPoint;
	}
    /**
     * The info and edit actions are built once, for the loop's first device, and reused by later
     * popups.
     */
    public void handlePopup(LxComponent comp, int iX, int iY)
    {
        		Object device;
        		JPopupMenu popup = new JPopupMenu();
        		Vector devVector = ((DeviceLoopLxGroup)comp).getDevices();
        	        device = null;
        	        if (devVector != null)
        	            device = devVector.elementAt(0);



        		if(infoActn == null) {
        			infoActn = new InfoAction(m_Host, "Loop Device", device);
        		}
        		popup.add(infoActn);

        		if(edtLnchActn == null) {
        			System.out.println("@@@@@@@@ DeviceLoopLxGroup: handlePopup: EditLaunchAction created.");
        			edtLnchActn = new EditLaunchAction();
        		    edtLnchActn.setComponent(device);
        		} 		                   
        		if (m_bIsLaunchEnabled)
        		     popup.add(edtLnchActn);
        		comp.setPopupMenu(popup);
    }    
}
