package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;

import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * This class creates LxGroup(group of components) which produces device image
 * group of components.
 */
public class DeviceLxGroup extends LxAbstractGroup {
	EditLaunchAction edtLnchActn = null;
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	/**
	 * Per-instance copy; the executable name is appended below.
	 */
	String defaultPath = LaunchTreeControl.VDSpathValue;
	String originalPath = null;
	private Device m_Device;
	boolean m_bIsLaunchEnabled = true;
	/**
	 * Creates a DeviceLxGroup object with the specified parameters. This groups creates
	 * LxImage object and LxText object with device name. This group does not have capability
	 * of adding devicePort to this.
	 * @param locX double x-axis of Lx group.
	 * @param locY double y-axis of Lx group.
	 * @param device specifies Device object.
	 * @param bLaunch whether the launch action is offered in the popup menu.
	 */
	public DeviceLxGroup(double locX, double locY, Device device, boolean bLaunch)
	{
		m_bIsLaunchEnabled = bLaunch;
		init(locX, locY, device);
	}
	/**
	 * Leaves the launch action enabled.
	 */
	public DeviceLxGroup(double locX, double locY, Device device)
	{
		init(locX, locY, device);
	}
	public void init(double locX, double locY, Device device) {
		m_Device = device;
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
		// Null when the executable was not found; passed to the mouse handler.
		originalPath = defaultPath;
		LxImage deviceImage = new LxImage(((ImageIcon)SkinConstants.TOPO_DEVICE_ICON).getImage());
	
		deviceImage.setLocation(locX, locY);
		LxText deviceTypeText = new LxText();
		String deviceName = m_Device.getDeviceName();
		// The fallback applies only to the label; setName below uses the raw name.
		if (deviceName.length() == 0)
			deviceName = "Device";
		deviceTypeText.setText(deviceName);
	
		// Label sits 47 units below the image's top.
		deviceTypeText.setLocation(locX, locY + 47);
		deviceTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
		
		// The image is component 0, which DeviceLoopLxGroup checks when linking.
		add(deviceImage);
		add(deviceTypeText);
		
		LxHandle handles[] = getHandles();
	
		int index = 0;
		/** Make group handles invisible - these only appear in 'Edit' mode.*/
		while (index < handles.length) {
			handles[index++].setVisible(false);
		} 
		
		setName(m_Device.getDeviceName());
		
        
		addMouseListener (
			new TopologyHandler(originalPath){
				
			});
	}
	
	public Device getDevice() {
		return m_Device;
	}
	
	/**
	 * An event handler for the popup menu.
	 * @param comp DeviceLxGroup on which event takes place.
	 * @param iX x-coordinate of mouse where event takes place.
	 * @param iY y-cordinate of mouse where event takes place.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
	 	 JPopupMenu popup = new JPopupMenu();
		// Created once, bound to the device at the first popup, and reused afterwards.
		if(edtLnchActn == null){
			System.out.println("@@@@@@@@ DeviceLxGroup: handlePopup: EditLaunchAction created.");
			Device device = ((DeviceLxGroup)comp).getDevice();
			edtLnchActn = new EditLaunchAction();
			edtLnchActn.setComponent(device);
		}
		if(m_bIsLaunchEnabled)
		{
			popup.add(edtLnchActn);
		}
		comp.setPopupMenu(popup);
	}

}
