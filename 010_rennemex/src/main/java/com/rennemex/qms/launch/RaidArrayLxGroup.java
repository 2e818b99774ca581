/*
 * Draws a RAID array as a JLoox group made of an icon, one grey port square and a
 * vendor:product:version label, and keeps a Device that records the array's WWNN, WWPN and ports.
 * addRaidArrayPort adds a square to the group and registers its WWPN on the Device, so the group's
 * child order (image at 0, first port at 1, label at 2, added ports from 3) lines up with the port
 * count that getPortCompIndex relies on. Double-clicking runs a management executable. Its path
 * comes from the VDS path setting, or from the edit-launch action that the popup menu creates on
 * first use. Pressing dims every child and releasing restores it.
 */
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
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class RaidArrayLxGroup  
extends LxAbstractGroup 
{
	private Host m_Host;
	Device raidArrayControlDevice = null;
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	final String HBAManagerFileName = "SANsurfer.exe";
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	/**
	 * Copied from LaunchTreeControl.VDSpathValue when the object is built; init appends the
	 * executable name and sets it to null if no such file exists.
	 */
	String defaultPath = LaunchTreeControl.VDSpathValue;
	/**
	 * The path a double-click runs; both handlePopup and the double-click handler overwrite it
	 * with the edit-launch action's path.
	 */
	String originalPath = null;
    /**
     * When false, double-click does nothing and the popup leaves out the edit-launch entry.
     */
    boolean m_bIsLaunchEnabled = true;
    
    public RaidArrayLxGroup(Host host, double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN,  String portProductName, String vendorProductName, String versionProductName, boolean bLaunch)
    {
        m_bIsLaunchEnabled = bLaunch;
        init(host, locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName);
    }
    
    /**
     * Leaves launching enabled.
     */
    public RaidArrayLxGroup(Host host, double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN,  String portProductName, String vendorProductName, String versionProductName)
	{
        init(host, locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName);
	}
			
	/**
	 * Meant to run once per instance: a second call would append the executable name to
	 * defaultPath again and add a second set of shapes and a second mouse listener.
	 */
	public void init(Host host, double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN,  String portProductName, String vendorProductName, String versionProductName)
	{
		m_Host = host;
        if (defaultPath != null)
        {
        	// Adds a backslash only when one is missing, so "C:\VDS" and "C:\VDS\" both end as
        	// "C:\VDS\RenneMexVDSApp.exe".
        	defaultPath +=  (defaultPath.endsWith("\\") ? VDSManagerFileName : "\\" + VDSManagerFileName);
        
            File f = new File(defaultPath);
            // With no file, originalPath stays null and a double-click shows the not-found warning
            // unless the popup has since supplied a path.
            if(!f.exists())
                defaultPath = null;
        }
        originalPath = defaultPath;
        
		LxImage raidArrayImage = new LxImage(((ImageIcon)SkinConstants.TOPO_RAIDARRAY_ICON).getImage());
		raidArrayImage.setLocation(locX, locY);
		add(raidArrayImage);
		
		// Exactly one port is drawn here; each further pass would sit 15 right and 3 up from the
		// previous one.
		int raidArrayPortNum = 1;
		
		double raidArrayPortLocX = locX + 13.0;
		double raidArrayPortLocY = locY + 8.0;
		for (int i = 0; i < raidArrayPortNum; i++)
		{
			LxRectangle raidArrayPort = new LxRectangle();	
			raidArrayPort.setSize(5.0, 5.0);
			raidArrayPort.setPaint(Color.gray);
			raidArrayPort.setName("Raid Array");
			raidArrayPort.setLocation(raidArrayPortLocX, raidArrayPortLocY);

			System.out.println("X(c'tor): " + raidArrayPortLocX + "Y(c'tor): " + raidArrayPortLocY);
			add(raidArrayPort);
			
			raidArrayPortLocX = raidArrayPortLocX + 15.0;
			raidArrayPortLocY = raidArrayPortLocY - 3.0;
		}

		LxText raidArrayTypeText = new LxText();
		raidArrayTypeText.setText(vendorProductName + ":" + portProductName + ":" + "Version " + versionProductName);
        raidArrayTypeText.setLocation(locX, locY + 78.0);
        raidArrayTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        add(raidArrayTypeText);
        setName("Raid Array");

		// Added ports are registered on this Device and are counted by addRaidArrayPort and
		// getPortCompIndex.
		raidArrayControlDevice = new Device(raidArrayPortWWNN, raidArrayPortWWPN);


		// Hides the group's resize handles.
		LxHandle[] groupHandles = getHandles();
		for (int i = 0; i < groupHandles.length; i++)
		{
			groupHandles[i].setVisible(false);
		}

		this.addMouseListener(new LxMouseAdapter() {
			
				public void mouseDoubleClicked(LxMouseEvent e)
				{
					boolean isWarningDisplayed = false;
					if ( m_bIsLaunchEnabled )
					{
						// Once the popup has created the edit action, its path replaces
						// originalPath; an empty path warns here and sets the flag that suppresses
						// the second warning below.
						if (edtLnchActn != null) {
							originalPath = edtLnchActn.getAbsolutePathFileName();
							if (originalPath.equals(""))
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
									"Specified SANsurfer application could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
								isWarningDisplayed = true;
							}
						}
					

						System.out.println("@@@@@@@@ RaidArrayLxGroup: mouseDblClick: originalPath is: " + originalPath);
    					// The path is wrapped in quotes so spaces inside it survive; paths not
    					// ending in the SANsurfer executable also get a trailing space.
    					if (originalPath != null && !originalPath.equals(""))
    					{
                            String cmdPath = Utilities.removePathSeperator(originalPath);
                            if (cmdPath.endsWith(HBAManagerFileName))
                                cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\"";
                            else
                                cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" "; 
                                
							Utilities.run(cmdPath);
						}
                    	else if ( !isWarningDisplayed)
                       	{
                    		JOptionPane.showMessageDialog(MainFrame.instance(),
                    			"SANsurfer Express could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
                       	}
					}
				}
			
			
				public void mousePopup(LxMouseEvent e)
				{
					handlePopup(e.getLxComponent(), e.getX(), e.getY()); 
				}//popup	
			
				public void mousePressed(LxMouseEvent e)
				{
					// Casts assume the event source is this group and every child is an LxElement;
					// children are dimmed to 80% opacity while the button is held.
					LxAbstractGroup adapterGroup = (LxAbstractGroup) e.getLxComponent();
					LxComponent[] groupedComps = adapterGroup.getComponents();
					for (int j = 0; j < groupedComps.length; j++)
					{
						LxElement groupedElement = (LxElement) groupedComps[j];
						groupedElement.setTransparency(.80f);
					}
				}//mouse pressed
				
				public void mouseReleased(LxMouseEvent e)
				{
					// Deselects the group so it does not stay highlighted, then restores full
					// opacity on every child.
					e.getLxComponent().setSelected(false);
					{
						LxAbstractGroup adapterGroup = (LxAbstractGroup) e.getLxComponent();
						LxComponent[] groupedComps = adapterGroup.getComponents();
						for (int j = 0; j < groupedComps.length; j++)
						{
							LxElement groupedElement = (LxElement) groupedComps[j];
							groupedElement.setTransparency(1.0f);
						}						
					}
				}//mouse released
				
		});
	
	}
	
	/**
	 * The X offset is 15 + 8 × the port count read before this port is registered; with 2 ports
	 * and a group X of 100 the new square lands at 131. The square is added to the group before
	 * its WWPN goes onto the Device, keeping both in step.
	 */
	public void addRaidArrayPort(double raidArrayGroupPtX, double raidArrayGroupPtY, String WWPName)
	{
		LxRectangle raidArrayPort = new LxRectangle();
		
		raidArrayPort.setSize(5.0, 5.0);
		raidArrayPort.setPaint(Color.gray);
		raidArrayPort.setName(WWPName);
		raidArrayPort.setLayer(0, true);
		raidArrayPort.setLayer(1, true);

		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		
		double newPortLocationX = raidArrayGroupPtX + 15.0 + 8*numberOfRaidArrayPort;
		double newPortLocationY = raidArrayGroupPtY + 8.0;
		raidArrayPort.setLocation(newPortLocationX, newPortLocationY);
		System.out.println("Raid Array Port:X(add): " + newPortLocationX);
		System.out.println("Raid Array Port:Y(add): " + newPortLocationY);

		add(raidArrayPort);
		raidArrayControlDevice.addPort(WWPName);
	}	
	
	/**
	 * Names the array's control device, for example with the name of the device the array was
	 * first drawn as.
	 */
	public void setDeviceName(String deviceName)
	{
		raidArrayControlDevice.setDeviceName(deviceName);
	}

	/**
	 * Scans the port squares for a case-insensitive name match and returns the last matching child
	 * index, or 1 when nothing matches or there is one port. Index 2 holds the label, so the loop
	 * reads i + 1: with 3 ports it checks children 1, 3 and 4.
	 */
	public int getPortCompIndex(String attachedWWPName)
	{
		int portCompIndex = 1;
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		if (numberOfRaidArrayPort == 1)
			portCompIndex = 1;
		else
		{
			int portCompIndexInRaidArrayGroup = 1;
			LxComponent port = getComponent(portCompIndexInRaidArrayGroup);		
			String portWWPName = port.getName();
			if (portWWPName.equalsIgnoreCase(attachedWWPName))
				portCompIndex = 1;
			
			for (int i = 2; i <= numberOfRaidArrayPort; i++)
			{
				portCompIndexInRaidArrayGroup = i + 1;
				port = getComponent(portCompIndexInRaidArrayGroup);		
				portWWPName = port.getName();
				if (portWWPName.equalsIgnoreCase(attachedWWPName))
					portCompIndex = portCompIndexInRaidArrayGroup;
			}
		}
		return portCompIndex;
	}
	
	/**
	 * Asks the Device's port list, not the group's shapes.
	 */
	public boolean isPortExist(String attachedWWPName)
	{
		return ( (raidArrayControlDevice.getDevicePort(attachedWWPName) != null) );
	}

	/**
	 * Builds a fresh menu on each call but reuses the actions, which are created on first use. The
	 * edit action is bound to a Device built from fixed strings, not to this array's device. A
	 * non-empty launch path is copied into originalPath, so after the menu has been opened once a
	 * double-click uses that path.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
        JPopupMenu popup = new JPopupMenu();           	
        
                                {
                                        if (infoActn == null) {
                                    		infoActn = new InfoAction(m_Host, "Raid Array", raidArrayControlDevice);                                                
                                        }
                                                
                                        popup.add(infoActn);
                                        
                                        if (edtLnchActn == null) {
                                                System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: EditLaunchAction created.");
                                                edtLnchActn = new EditLaunchAction();
                                                edtLnchActn.setComponent(new Device("Raid Array", "raidArrayWWNN", "raidArrayWWPN"));
                                        }
                                        
                                        if ( m_bIsLaunchEnabled ) {
                                        	popup.add(edtLnchActn);
                                        }
                                        
                                        System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName());
                                        if (!edtLnchActn.getAbsolutePathFileName().equals(""))
                                                originalPath = edtLnchActn.getAbsolutePathFileName();
                                        System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: originalPath is: " + originalPath);
                                        
                                }
                
                comp.setPopupMenu(popup);       
	}	
}
