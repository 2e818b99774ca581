/*
 * Builds one device node for a topology diagram: an icon with a name label under it, grouped so
 * they move as one, with its handles hidden. init also works out a default launcher path, keeping
 * it only if that file exists. A double-click runs the launcher. The path comes from the
 * EditLaunchAction when that action exists and launching is enabled; otherwise the default path is
 * used. A warning is shown when neither path is usable. The popup menu creates its InfoAction and
 * EditLaunchAction once per node and reuses them, so the edit action only affects double-clicks
 * after the popup has been opened. Pressing dims the node and releasing restores it.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class DeviceLxGroup extends LxAbstractGroup {
	private Host m_Host;
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	/**
	 * Executable name that init appends to the configured directory.
	 */
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	/**
	 * Field initializer, so it reads the static LaunchTreeControl value when the object is
	 * constructed, before init runs.
	 */
	String defaultPath= LaunchTreeControl.VDSpathValue;
	String originalPath = null;

	private Device m_Device;
	
	/**
	 * When false, the popup leaves out the edit action and double-click ignores it, using only the
	 * default path.
	 */
	boolean m_bIsLaunchEnabled=true;
	
	public DeviceLxGroup(Host host, double locX, double locY, Device device,boolean bLaunch) {
	  m_bIsLaunchEnabled=bLaunch;
	  init(host,locX,locY,device);
	}

	public DeviceLxGroup(Host host, double locX, double locY,Device device) {
	  init(host,locX,locY,device);
	}

	public void init(Host host, double locX, double locY, Device device) {
		m_Host = host;
		m_Device=device;
		if (defaultPath!=null)
		{
			// Adds a backslash only when one is missing: "C:\Tools" and "C:\Tools\" both become
			// "C:\Tools\" followed by VDSManagerFileName.
			defaultPath=defaultPath+(defaultPath.endsWith("\\")?VDSManagerFileName:("\\"+VDSManagerFileName));

			// A missing file clears the path, so a double-click with no edit action shows the
			// not-found warning.
			if(!new File(defaultPath).exists())
				defaultPath = null;
		}
		originalPath = defaultPath;
		// The skin icon must be an ImageIcon for this cast to succeed.
		LxImage deviceImage = new LxImage(((ImageIcon)SkinConstants.TOPO_DEVICE_ICON).getImage());
		deviceImage.setLocation(locX, locY);

		LxText deviceTypeText = new LxText();
		String deviceName = m_Device.getDeviceName();

		// An empty name is replaced only on the label; setName below still gets the raw, possibly
		// empty, name.
		if (deviceName.length() == 0)
			deviceName = "Device";

		deviceTypeText.setText(deviceName);
		// Label sits 47 units below the image's top edge, left-aligned with it.
		deviceTypeText.setLocation(locX, locY + 47);
		deviceTypeText.setFont(new Font("Arial", Font.PLAIN, 12));

		add(deviceImage);
		add(deviceTypeText);

		// Hides the group's selection handles so the node shows no resize grips.
		LxHandle handles[] = getHandles();
		for(int index = 0; index < handles.length; index++)
			handles[index].setVisible(false);

		setName(m_Device.getDeviceName());

		addMouseListener(
		new LxMouseAdapter() {
			
			public void mouseDoubleClicked(LxMouseEvent e) {
				boolean isWarningDisplayed = false;
				// An edit action exists only after the popup has been opened once; its path then
				// replaces the default. An empty path raises the specific warning, and the flag
				// stops a second warning below.
				if (m_bIsLaunchEnabled && edtLnchActn != null)
				{
					originalPath =edtLnchActn.getAbsolutePathFileName();
						if(originalPath.equals(""))
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), "Specified SANsurfer application could not be found.",  "Application Not Found", JOptionPane.WARNING_MESSAGE);
							isWarningDisplayed = true;
						}
				}

				// Null (no usable default and no edit action) or empty paths fall through to the
				// warning branch.
				if(originalPath != null && !originalPath.equals(""))
				{
					String cmdPath = Utilities.removePathSeperator(originalPath);
					// The path is wrapped in double quotes with a trailing space before it is
					// handed to Utilities.run.
					cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
					 Utilities.run(cmdPath);
				}
				else
				{
					if (!isWarningDisplayed)
						JOptionPane.showMessageDialog(MainFrame.instance(), "SANsurfer Express could not be found.",  "Application Not Found", JOptionPane.WARNING_MESSAGE);
				}
			}
			public void mousePopup(LxMouseEvent e)
			{
				handlePopup(e.getLxComponent(),e.getX(), e.getY());
			}


			public void mousePressed(LxMouseEvent e)
			{
				LxElement groupedElement = null;

				// The event's component is this group; each child is dimmed to 0.8 while pressed,
				// and mouseReleased sets it back to 1.0.
				LxAbstractGroup deviceGroup = (LxAbstractGroup)e.getLxComponent();

				LxComponent[] groupedComps = deviceGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					groupedElement = (LxElement)groupedComps[j];
					groupedElement.setTransparency(0.8f);
				}
			}

			public void mouseReleased(LxMouseEvent e)
			{
				// Deselects on release, so a click never leaves the node selected.
				e.getLxComponent().setSelected(false);
				LxElement groupedElement = null;

				LxAbstractGroup deviceGroup = (LxAbstractGroup)e.getLxComponent();

				LxComponent[] groupedComps = deviceGroup.getComponents();

				for(int j = 0; j < groupedComps.length; j++)
				{
					groupedElement = (LxElement)groupedComps[j];
					groupedElement.setTransparency(1.0f);
				}
			}
		});
	}

	/**
	 * The label shows the name with the index appended, as in TapeLxGroup. The device and the
	 * group name get the bare name.
	 */
	public void setDeviceName(String deviceName, int iIndex)
	{
		((LxText)getComponent(1)).setText(deviceName + iIndex);
		m_Device.setDeviceName(deviceName);
		setName(deviceName);
	}

	public Device getDevice()
	{
		return m_Device;
	}
	 /**
	  * Builds a new menu on every popup, but the actions are created once and reused; comp must be
	  * a DeviceLxGroup for the casts.
	  */
	 public void handlePopup(LxComponent comp, int iX, int iY)
	    {
		 		Device device;
	    		JPopupMenu popup = new JPopupMenu();
	    	        device = null;

	    		if(infoActn == null) {
	    			Device deviceLxGroup = ((DeviceLxGroup)comp).getDevice();
	    			infoActn = new InfoAction(m_Host, "Device", deviceLxGroup);
	    		}
	    		popup.add(infoActn);

	    		if(edtLnchActn == null) {
	    			System.out.println("@@@@@@@@ DeviceLxGroup: handlePopup: EditLaunchAction created.");
	                
	    			device = ((DeviceLxGroup)comp).getDevice();
	    			edtLnchActn = new EditLaunchAction();
	    		    edtLnchActn.setComponent(device);
	    		} 		                   
	    		// The edit action is created even when launching is disabled, but it is only
	    		// offered when launching is enabled.
	    		if (m_bIsLaunchEnabled)
	    		     popup.add(edtLnchActn);
	    		comp.setPopupMenu(popup);
	    }	
}
