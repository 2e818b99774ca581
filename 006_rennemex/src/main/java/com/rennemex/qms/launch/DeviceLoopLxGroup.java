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
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * DeviceLoopLxGroup a private group of DeviceLxGroup.
 */
public class DeviceLoopLxGroup extends LxAbstractGroup
{
	LxAbstractGroup deviceImageGroup = null;
	int m_numberOfDevices;
	int m_deviceType;
	Vector m_vendorNames;
	double m_lastLocX;
	double m_lastLocY;

	// VDS
	private ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	GraphicComponents _graphicComps = null;

	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;

	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	String defaultPath = LaunchTreeControl.VDSpathValue;
	String originalPath = null;

	// Maintain a reference to the added device
	Vector deviceLxGroupVector;
	Vector deviceVector;

	HashMap deviceWWNNHashMap;
	HashMap deviceLoopPositionHashMap;
	private Host m_Host;

	int numberOfConnectedLinkToLoop;
	boolean m_bIsLaunchEnabled = true;

	/**
	 * Lets the anonymous mouse listener move this group.
	 */
	DeviceLoopLxGroup m_DeviceLoopLxGroup = this;

	public DeviceLoopLxGroup(GraphicComponents graphicComps, Host host, double locX,
			double locY, int deviceNum, Vector vendorNames, Vector WWNNVector, Vector WWPNVector,
			Vector typeVector, boolean bLaunch)
	{
		_graphicComps = graphicComps;

		m_bIsLaunchEnabled = bLaunch;
		init(host, locX, locY, deviceNum, vendorNames, WWNNVector, WWPNVector, typeVector);
	}

	/** Constructor */
	public DeviceLoopLxGroup(GraphicComponents graphicComps, Host host, double locX,
			double locY, int deviceNum, Vector vendorNames, Vector WWNNVector, Vector WWPNVector,
			Vector typeVector)
	{
		// This constructor leaves launching enabled.
		_graphicComps = graphicComps;

		init(host, locX, locY, deviceNum, vendorNames, WWNNVector, WWPNVector, typeVector);
	}

	public void init(Host host, double locX, double locY, int deviceNum, Vector vendorNames,
			Vector WWNNVector, Vector WWPNVector, Vector typeVector)
	{
		m_Host = host;

		_view = _graphicComps.getView();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();

		if (defaultPath != null)
		{
			// Appends the executable name, adding a backslash only when the directory lacks one,
			// so "dir" and "dir\" both give "dir\QLogicVDSApp.exe". If no such file exists the
			// path becomes null.
			defaultPath = defaultPath + (defaultPath.endsWith("\\") ? VDSManagerFileName : "\\"
					+ VDSManagerFileName);

			if (!(new File(defaultPath)).exists())
			{
				defaultPath = null;
			}
		}
		originalPath = defaultPath;

		m_numberOfDevices = deviceNum;
		m_vendorNames = vendorNames;

		m_lastLocX = locX;
		m_lastLocY = locY;

		// add device loop to the LxGroup, as part of the Constructor
		LxCircle deviceCircle = new LxCircle();
		deviceCircle.setLocation(locX, locY);
		deviceImageGroup = null;

		// Make the Loop bullet wider as number of devices increases
		double circleWidth = 50 * deviceNum + 10 * deviceNum;
		double circleHeight = circleWidth / 5.0;

		deviceCircle.setSize(circleWidth, circleHeight);

		// add device image to the LxGroup, as part of the Constructor
		LxImage deviceImage = new LxImage(((ImageIcon) SkinConstants.TOPO_DEVICE_ICON).getImage());

		// add device to AD-list
		deviceVector = new Vector();

		// add device Group to Vector
		deviceLxGroupVector = new Vector();

		deviceWWNNHashMap = new HashMap();

		deviceLoopPositionHashMap = new HashMap();

		// vendorNames, WWNNVector, WWPNVector and typeVector must each hold at least deviceNum
		// entries. Type 1 builds a tape; any other value builds a disk device.
		for (int i = 0; i < deviceNum; i++)
		{
			if ((((Integer) typeVector.elementAt(i)).intValue() == 1))
			{
				// Device names are the vendor name plus the loop index, e.g. vendor "X" at index 2
				// gives "X2".
				deviceVector.addElement(new Tape((String) vendorNames.elementAt(i) + i,
						(String) WWNNVector.elementAt(i), (String) WWPNVector.elementAt(i), "", ""));

				// Each image sits 10 below the circle's bottom edge, and successive images are 70
				// apart in X.
				deviceImageGroup = new TapeLxGroup(m_Host, locX, locY + deviceCircle.getHeight() +
						10.0, "", (Tape) deviceVector.elementAt(i));

				deviceLxGroupVector.addElement((TapeLxGroup) deviceImageGroup);

				deviceWWNNHashMap.put((String) WWNNVector.elementAt(i), (TapeLxGroup) deviceImageGroup);
			} else
			{
				deviceVector.addElement(new Device((String) vendorNames.elementAt(i) + i,
						(String) WWNNVector.elementAt(i), (String) WWPNVector.elementAt(i)));

				deviceImageGroup = new DeviceLxGroup(m_Host, locX, locY + deviceCircle.getHeight() +
						10.0, (Device) deviceVector.elementAt(i));

				deviceLxGroupVector.addElement((DeviceLxGroup) deviceImageGroup);

				deviceWWNNHashMap.put((String) WWNNVector.elementAt(i), (DeviceLxGroup) deviceImageGroup);
			}

			// save last device location
			locX += 70.0;

			// Draw link between Device Loop and Loop Device
			LxHandle circleHandle = deviceCircle.getHandle(0);

			// If component 0 is not an LxImage, the image from the previous pass (or the default
			// icon) supplies the link's handle.
			if (deviceImageGroup.getComponent(0) instanceof LxImage)
			{
				deviceImage = (LxImage) deviceImageGroup.getComponent(0);
			}

			LxHandle deviceHandle = deviceImage.getHandle(8);

			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);

			// Add Devices and the Links to this Disk Group
			add(deviceImageGroup);
			add(deviceLink);
		}// for

		// Runs after the device groups and links are added but before the circle.
		LxHandle handles[] = getHandles();

		// make handles invisible
		for (int i = 0; i < handles.length; i++)
		{
			handles[i].setVisible(false);
		}

		add(deviceCircle);

		//store device Position in the Loop
		DevicePort firstDevicePort = null;

		// Needs at least one device; with deviceNum 0 this throws. The loop position is recorded
		// only when the first device is not a tape.
		if (!(deviceVector.elementAt(0) instanceof Tape))
		{
			firstDevicePort = ((Device) deviceVector.elementAt(0))
					.getDevicePort((String) WWPNVector.elementAt(0));
			int devicePortIndex = firstDevicePort.getPortIndex();
			// The circle was added last, so its index is getComponentCount() - 1; this must run
			// after add(deviceCircle).
			deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount() -
					1));
		}

		// The group takes the first vendor name.
		setName((String) vendorNames.elementAt(0));

		// Listen for mouse double clicks, in order to invoke VDS
		// application
		this.addMouseListener(new LxMouseAdapter()
		{
			@Override
			public void mouseDoubleClicked(LxMouseEvent e)
			{
				boolean isWarningDisplayed = false;

				if (m_bIsLaunchEnabled)
				{
					// edtLnchActn exists only after a popup has been shown; once it does, its path
					// replaces the default one.
					if (edtLnchActn != null)
					{
						originalPath = edtLnchActn.getAbsolutePathFileName();

						if (originalPath.equals(""))
						{
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Specified SANsurfer application could not be found.",
								"Application Not Found", JOptionPane.WARNING_MESSAGE);
							// Stops the second, generic warning below from showing as well.
							isWarningDisplayed = true;
						}
					}

					if (originalPath != null && !originalPath.equals(""))
					{
						String cmdPath = Utilities.removePathSeperator(originalPath);
						cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
						Utilities.run(cmdPath);
					} else
					{
						if (!isWarningDisplayed)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"SANsurfer Express could not be found.", "Application Not Found",
								JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}

			@Override
			public void mousePopup(LxMouseEvent e)
			{
				handlePopup(e.getLxComponent(), e.getX(), e.getY());
			}

			public void mousePressed(LxMouseEvent e)
			{
				// Dims every child to 0.8, and for nested groups each of their children, one level
				// deep. Non-group children must be LxElements.
				LxAbstractGroup deviceLoopGroup = (LxAbstractGroup) e.getLxComponent();
				// get child components
				LxComponent childComps[] = deviceLoopGroup.getComponents();
				for (int i = 0; i < childComps.length; i++)
				{
					LxComponent linkComp = childComps[i];

					if (linkComp instanceof LxAbstractGroup)
					{
						// make the child device component transparent
						// get child components
						LxComponent deviceComps[] = ((LxAbstractGroup) linkComp).getComponents();

						for (int j = 0; j < deviceComps.length; j++)
						{
							LxElement element = (LxElement) (deviceComps[j]);
							element.setTransparency(0.8f);
						}
					} else
					{
						// make the child component transparent
						LxElement element = (LxElement) (childComps[i]);
						element.setTransparency(0.8f);
					}

				}
			}

			public void mouseReleased(LxMouseEvent e)
			{
				// Undoes the dimming from mousePressed and clears the selection.
				e.getLxComponent().setSelected(false);
				LxAbstractGroup deviceLoopGroup = (LxAbstractGroup) e.getLxComponent();
				// get child components
				LxComponent childComps[] = deviceLoopGroup.getComponents();

				for (int i = 0; i < childComps.length; i++)
				{
					LxComponent linkComp = childComps[i];

					if (linkComp instanceof LxAbstractGroup)
					{
						// make the child device component opaque again
						// get child components
						LxComponent deviceComps[] = ((LxAbstractGroup) linkComp).getComponents();

						for (int j = 0; j < deviceComps.length; j++)
						{
							LxElement element = (LxElement) (deviceComps[j]);
							element.setTransparency(1f);
						}
					} else
					{
						// make the child component opaque again
						LxElement element = (LxElement) (childComps[i]);
						element.setTransparency(1f);
					}
				}

				super.mousePressed(e);

				Trace.warn("Got X Location:  " + e.getX() + ".");
				Trace.warn("Got Y Location:  " + e.getY() + ".");

				// A negative group position is clamped back to 0 on that axis.
				if (m_DeviceLoopLxGroup.getX() < 0)
				{
					m_DeviceLoopLxGroup.setX(0);
				}

				if (m_DeviceLoopLxGroup.getY() < 0)
				{
					m_DeviceLoopLxGroup.setY(0);
				}
			}
		});
	}

	/**
	 * Sets the names of the devices in the loop.
	 * 
	 * @param deviceNames
	 *            the device names, in the order of the device groups
	 */
	public void setDeviceNames(Vector deviceNames)
	{
		DeviceLxGroup deviceLxGroup = null;
		TapeLxGroup tapeLxGroup = null;
		Device device = null;

		LxAbstractGroup abstractGroup = null;
		// Iterate device names and set them to the devices
		String deviceName = null;
		// deviceLxGroupVector must hold at least as many groups as there are names. Null, empty or
		// "Device" names (any case) leave the existing name.
		for (int i = 0; i < deviceNames.size(); i++)
		{
			abstractGroup = (LxAbstractGroup) deviceLxGroupVector.elementAt(i);

			if (abstractGroup instanceof DeviceLxGroup)
			{
				deviceLxGroup = (DeviceLxGroup) deviceLxGroupVector.elementAt(i);
				deviceName = (String) deviceNames.elementAt(i);

				if (deviceName != null && deviceLxGroup != null &&
						!deviceName.equalsIgnoreCase("Device") && !deviceName.equalsIgnoreCase(""))
				{
					deviceLxGroup.setDeviceName(deviceName, i);
				}
			} else
			// Tape device, in case of there is an instance of
			// TapeLXGroup.
			if (abstractGroup instanceof TapeLxGroup)
			{
				tapeLxGroup = (TapeLxGroup) deviceLxGroupVector.elementAt(i);
				deviceName = (String) deviceNames.elementAt(i);

				if (deviceName != null && tapeLxGroup != null &&
						!deviceName.equalsIgnoreCase("Device") && !deviceName.equalsIgnoreCase(""))
				{
					tapeLxGroup.setDeviceName(deviceName, i);
				}
			}
		}

	}

	/**
	 * 
	 * @param deviceWWPNVector
	 * @param subDeviceGroupArray
	 */
	public void addDevicePort(Vector deviceWWPNVector, DeviceLxGroup[] subDeviceGroupArray)
	{

		// create Device circle
		LxCircle deviceCircle = new LxCircle();
		LxHandle deviceHandle = null;

		int subArrayLength = 0;
		Point2D.Double subLoopPoint = null;

		int devicePortNum;

		// Without a sub array, the first group must be a DeviceLxGroup, or this cast fails.
		DeviceLxGroup tempDeviceGroup = subDeviceGroupArray != null ? null : (DeviceLxGroup) deviceLxGroupVector.firstElement();

		if (subDeviceGroupArray != null)
		{
			tempDeviceGroup = subDeviceGroupArray[0];

			// If the sub array covers every device, the loop anchors at the group origin;
			// otherwise it goes just below the first sub group, offset by the group origin.
			if (subDeviceGroupArray.length == deviceLxGroupVector.size())
			{
				subLoopPoint = new Point2D.Double(this.getX(), this.getY());
			} else
			{
				subLoopPoint = new Point2D.Double(this.getX() + tempDeviceGroup.getX(), this.getY() +
						tempDeviceGroup.getY() + tempDeviceGroup.getHeight());
			}

			subArrayLength = subDeviceGroupArray.length;
		}

		Device firstDevice = tempDeviceGroup.getDevice();

		devicePortNum = firstDevice.getNumberOfDevicePort();
		// The number of the port about to be added, e.g. a device with one port gives 2.
		devicePortNum++;

		Point2D loopLocationPoint = calculateLoopLocation(devicePortNum, subLoopPoint);

		deviceCircle.setLocation(loopLocationPoint.getX(), loopLocationPoint.getY());

		// Make the Loop bullet wider as number of devices increases
		double circleWidth;
		// The width counts only the sub array's devices when it is smaller than the loop; 60 per
		// device as in init.
		if (subDeviceGroupArray != null && subArrayLength < m_numberOfDevices)
		{
			circleWidth = 50 * subDeviceGroupArray.length + 10 * subDeviceGroupArray.length;
		} else
		{
			circleWidth = 50 * m_numberOfDevices + 10 * m_numberOfDevices;
		}

		double circleHeight = circleWidth / 5.0;
		deviceCircle.setSize(circleWidth, circleHeight);

		LxImage deviceImage = null;

		// loop though to add new device ports
		int count = deviceLxGroupVector.size();

		if (subDeviceGroupArray != null)
		{
			count = subDeviceGroupArray.length;
		}

		System.out.println("################deviceLxGroupVictor.size()" +
				deviceLxGroupVector.size());

		for (int i = 0; i < count; i++)
		{
			// A tape's slot in the array is null and gets no port.
			if (subDeviceGroupArray != null && subDeviceGroupArray[i] == null)
			{
				continue;
			}
			if (subDeviceGroupArray != null)
			{
				deviceImageGroup = subDeviceGroupArray[i];
			} else
			{
				deviceImageGroup = (DeviceLxGroup) deviceLxGroupVector.elementAt(i);
			}
			Device device = ((DeviceLxGroup) deviceImageGroup).getDevice();
			System.out.println("##############device name: " + device.getDeviceName());
			// The port is added before the handle is chosen, so the handle follows the new port
			// count, e.g. 2 ports pick handle 4.
			device.addPort((String) deviceWWPNVector.elementAt(i));

			LxHandle circleHandle = deviceCircle.getHandle(0);
			deviceHandle = deviceImageGroup.getHandle(selectDeviceHandlePosition(device));
			LxLink deviceLink = new LxLink(circleHandle, deviceHandle);
			deviceLink.setStartOnBorder(true);

			add(deviceLink);
		}

		LxHandle handles[] = getHandles();

		// make handles invisible
		for (int i = 0; i < handles.length; i++)
		{
			handles[i].setVisible(false);
		}

		// Added after the links so that its index is the last one, as recorded below.
		add(deviceCircle);

		DevicePort firstDevicePort = firstDevice.getDevicePort((String) deviceWWPNVector
				.elementAt(0));
		int devicePortIndex = firstDevicePort.getPortIndex();
		deviceLoopPositionHashMap.put(new Integer(devicePortIndex), new Integer(getComponentCount() -
				1));
	}

	public Vector getDevices()
	{
		return deviceVector;
	}

	/**
	 * get device lx group for specified device wwnn
	 * 
	 * @param deviceWWNN
	 *            the WWNN of the device
	 * @return LxAbstractGroup the corresponding device lx group
	 */
	public LxAbstractGroup getDeviceGroup(String deviceWWNN)
	{
		return (LxAbstractGroup) deviceWWNNHashMap.get(deviceWWNN);
	}

	/**
	 * get the position in the group for the device lx comonent.
	 * 
	 * @param devicePortIndex
	 *            the device loop port index
	 * @return int the position of the device component in the group
	 */
	public int getDeviceLoopComponentPosition(int devicePortIndex)
	{
		// Throws if no loop was recorded for this port index, because the map returns null.
		return ((Integer) deviceLoopPositionHashMap.get(new Integer(devicePortIndex))).intValue();
	}

	/**
	 * get the existing device group array accroding to the input device wwnn
	 * vector; returns null if the device group from deviceWWNNHashMap is a
	 * TapeLxGroup
	 * 
	 * @param deviceWWNNs
	 *            the vector of the device wwnn
	 * @param deviceWWPNs
	 *            the vector of the device wwpn
	 * @param vendorName
	 *            the device vendor name
	 * @return DeviceLxGroup[] the existing Array of device lx groups
	 */
	public DeviceLxGroup[] getExistingMultiplePortDeviceGroupArray(Vector deviceWWNNs,
			Vector deviceWWPNs, String vendorName)
	{
		// Same length as the input; entries whose WWNN maps to a tape stay null.
		DeviceLxGroup[] deviceGroupArray = new DeviceLxGroup[deviceWWNNs.size()];
		// New devices are named with suffixes that continue from the current group count.
		int index = deviceLxGroupVector.size();

		// New devices start 70 right and 20 below the last loop location, then sit 70 apart.
		double locX = m_lastLocX + 70;
		double locY = m_lastLocY + 20;

		for (int i = 0; i < deviceWWNNs.size(); i++)
		{
			if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) != null)
			{
				System.out.println("===================================deviceImage got from deviceWWNNHashMap.");

				// make sure the got device is not TapeLxGroup
				if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof DeviceLxGroup)
				{
					deviceGroupArray[i] = (DeviceLxGroup) deviceWWNNHashMap.get(deviceWWNNs
							.elementAt(i));
				} else
				// A TapeLxGroup is left out of the array.
				if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(i)) instanceof TapeLxGroup)
				{
					// drawing tape as a device part is
					// not yet supported. So ignore
					// them.
				}
			} else
			{
				System.out.println("===================================deviceImage created. vendorName" +
						index);
				deviceVector.addElement(new Device(vendorName + index++,
						(String) deviceWWNNs.elementAt(i), (String) deviceWWPNs.elementAt(i)));

				DeviceLxGroup deviceImageGroup = new DeviceLxGroup(m_Host, locX, locY,
						(Device) deviceVector.lastElement());

				locX += 70;

				// add device to the LxGroup
				deviceLxGroupVector.addElement(deviceImageGroup);

				deviceWWNNHashMap.put((String) deviceWWNNs.elementAt(i), deviceImageGroup);

				// Widens later loops drawn by addDevicePort.
				m_numberOfDevices++;

				deviceGroupArray[i] = deviceImageGroup;
				add(deviceImageGroup);
			}
		}

		// If it is a TapeLxGroup, for now, return null.
		if (deviceWWNNHashMap.get(deviceWWNNs.elementAt(0)) instanceof TapeLxGroup)
		{
			return null;
			// drawing tape as a device part is not
			// supported. So for now, ignore them.
		}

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
		// The count never goes below zero.
		if (numberOfConnectedLinkToLoop > 0)
			numberOfConnectedLinkToLoop--;
		else
			numberOfConnectedLinkToLoop = 0;
	}

	// ************************************************************************
	
	/**
	 * Handles pop up menu
	 * 
	 * @param comp
	 * @param iX
	 * @param iY
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
		JPopupMenu popup = new JPopupMenu();
		// Properties action
		Vector devVector = ((DeviceLoopLxGroup) comp).getDevices();
		Object device = null;
		if (devVector != null)
		{
			device = devVector.elementAt(0);
		}
		// Both actions are created once and stay bound to the first device seen at that time.
		if (infoActn == null)
		{
			infoActn = new InfoAction(m_Host, "Loop Device", device);
		}
		popup.add(infoActn);
		// Launch action
		if (edtLnchActn == null)
		{
			System.out
					.println("@@@@@@@@ DeviceLoopLxGroup: handlePopup: EditLaunchAction created.");
			edtLnchActn = new EditLaunchAction();
			edtLnchActn.setComponent(device);
		}

		if (m_bIsLaunchEnabled)
		{
			popup.add(edtLnchActn);
		}
		comp.setPopupMenu(popup);
	}

	// -----------------------------------------------------------------------
	/**
	 * Choose a handle of the device image, according to the number of
	 * device ports
	 * 
	 * @param device
	 * @return
	 */
	private int selectDeviceHandlePosition(Device device)
	{
		int deviceHandlePosition = 8;

		int devicePortNumber = device.getNumberOfDevicePort();

		// Port counts 1 to 4 map to handles 8, 4, 7 and 5; any other count uses 8.
		switch (devicePortNumber)
		{
			case 1:
				deviceHandlePosition = 8;
				break;
			case 2:
				deviceHandlePosition = 4;
				break;
			case 3:
				deviceHandlePosition = 7;
				break;
			case 4:
				deviceHandlePosition = 5;
				break;
			default:
				deviceHandlePosition = 8;
				break;
		}

		return deviceHandlePosition;
	}

	/**
	 * Calulates location the new device loop, depending upon number of device
	 * in the loop. Basis: ideal device show upto four, additionally +20 in Y
	 * axis
	 * 
	 * @param devicePortNum
	 * @param subLoopPoint
	 * @return
	 */
	private Point2D.Double calculateLoopLocation(int devicePortNum, Point2D.Double subLoopPoint)
	{
		double newLocX = m_lastLocX;
		double newLocY = m_lastLocY;

		// The last stored location is used unless the group has a positive X and Y; a sub loop
		// point overrides both.
		if (this.getX() > 0 && this.getY() > 0)
		{
			newLocX = this.getX();
			newLocY = this.getY();
		}

		if (subLoopPoint != null)
		{
			newLocX = subLoopPoint.getX();
			newLocY = subLoopPoint.getY();
		}

		Point2D.Double loopPoint = new Point2D.Double(newLocX, newLocY);

		// Ports above 2 shift right by 50, and even ports shift down. E.g. port 3 at (100,200)
		// gives (150,200); port 2 with no sub point and height 80 gives (100,300).
		if (devicePortNum > 2)
		{
			newLocX += 50;
		}

		if (devicePortNum % 2 == 0)
		{
			// When the sub point lies below the group origin it is already under the devices, so
			// only 20 is added.
			if (subLoopPoint != null && subLoopPoint.getY() != this.getY())
			{
				newLocY += 20;
			} else
			{
				newLocY += this.getHeight() + 20;
			}
		}
		loopPoint.setLocation(newLocX, newLocY);
		return loopPoint;
	}
}
