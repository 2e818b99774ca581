package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class represents the raid array image and it's port images
 * in the host, target and fabric topology window.
 * 
 */

public class RaidArrayLxGroup extends LxAbstractGroup 
{

	Device			raidArrayControlDevice=null;
	EditLaunchAction 						edtLnchActn=null;
	final String   							HBAManagerFileName="SANsurfer.exe";
	final String                            VDSManagerFileName="RenneMexVDSApp.exe";
	String                                  defaultPath=LaunchTreeControl.VDSpathValue;  // default path
	String                                  originalPath=null;
	boolean                                 m_bIsLaunchEnabled=true;

	public RaidArrayLxGroup(double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN, 
							String portProductName, String vendorProductName, String versionProductName,
							boolean bLaunch ) 
	{
		m_bIsLaunchEnabled = bLaunch;
		init(locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName );
	}

	public RaidArrayLxGroup(double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN, 
							String portProductName, String vendorProductName, String versionProductName  ) 
	{
		init(locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName );
	}
	
	public void init(double locX, double locY, String raidArrayPortWWNN, String raidArrayPortWWPN, 
						String portProductName, String vendorProductName, String versionProductName ) 
	{
		// The field initializer runs before this body, so defaultPath already holds the configured
		// folder here. The file name is added with exactly one separating backslash. If the file
		// is missing, the path becomes null. Calling init a second time would append the name
		// again.
		if (defaultPath != null)
		{
			defaultPath += defaultPath.endsWith("\\") ? VDSManagerFileName : ("\\" + VDSManagerFileName);
			
			if (new File(defaultPath).exists() == false) defaultPath = null;
		}
		originalPath = defaultPath;


		// The order of add calls fixes the component indexes: image 0, port 1, text 2.
		// getPortCompIndex relies on the port being at index 1.
		LxImage raidArrayImage = new LxImage(((ImageIcon)(SkinConstants.TOPO_RAIDARRAY_ICON)).getImage());
		raidArrayImage.setLocation(locX, locY);
		add(raidArrayImage);

		// a raid array can have multiple port, setup here later 
		int raidArrayPortNum = 1;
		// The first port sits at (+13, +8) from the image. Any further ports in this loop step by
		// +15 in x and -3 in y.
		double raidArrayPortLocX = locX+13;
		double raidArrayPortLocY = locY+8;
		for (int i=0; i<raidArrayPortNum; i++)
		{
			LxRectangle raidArrayPort = new LxRectangle();
			raidArrayPort.setSize(5, 5);
			raidArrayPort.setPaint(Color.gray);
			raidArrayPort.setName( "Raid Array" );
			raidArrayPort.setLocation(raidArrayPortLocX, raidArrayPortLocY);
			System.out.println("X(c'tor): " + raidArrayPortLocX + "Y(c'tor): " + raidArrayPortLocY);
			add(raidArrayPort);
			
			raidArrayPortLocX += 15;
			raidArrayPortLocY -= 3;
		}
		
		LxText raidArrayTypeText = new LxText();
		raidArrayTypeText.setText(vendorProductName+":"
								  +portProductName + ":Version "
								  + versionProductName );
		raidArrayTypeText.setLocation(locX, locY+78);
		raidArrayTypeText.setFont(new Font("Arial", 0, 12));
		add(raidArrayTypeText);
		
		setName("Raid Array");
		
		//create the control of the raid array device model
		raidArrayControlDevice = new Device(raidArrayPortWWNN, raidArrayPortWWPN );
	
		//by default all points of joint of this group are invisible
		LxHandle []groupHandles = getHandles();
		// Hides every handle of the group, so its joint points are not shown by default.
		for (int index=0; index<groupHandles.length; index++)
		{
			groupHandles[index].setVisible(false);
		}

		//popup launch menu
		addMouseListener(new MouseAdapter() 
            {
                public void mouseClicked(MouseEvent e) 
                {
                	// The menu is built only for a selected group and only when the click is a
                	// popup trigger or a right-button click.
                	if(RaidArrayLxGroup.this.isSelected() )
                	{
                		if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
                		{
                			handlePopup(RaidArrayLxGroup.this, e.getX(), e.getY());
                		}
                	}
                }
            });
		
	}

	/*
	 *  raidArrayGroupPtX:  the x location of this raid array group image
	 *  raidArrayGroupPtY:  the y location of this raid array group image 
	 *  WWPName: the WWPName of this port device
	 */
	public void addRaidArrayPort(double raidArrayGroupPtX,
										double raidArrayGroupPtY,
										String WWPName) 
	{
		LxRectangle raidArrayPort = new LxRectangle();
		raidArrayPort.setSize(5, 5);
		raidArrayPort.setPaint(Color.gray);
		raidArrayPort.setName( WWPName );
		raidArrayPort.setLayer(0, true);
		raidArrayPort.setLayer(1, true);
		
		//get the current number of ports of the device
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		
		//get the port location of this device port: x = raidArrayGroupPtX +15+number_of_ports*8, y = raidArrayGroupPtY +8
		double newPortLocationX = raidArrayGroupPtX +15+numberOfRaidArrayPort*8;
		double newPortLocationY = raidArrayGroupPtY +8;
		
		raidArrayPort.setLocation(newPortLocationX, newPortLocationY);
		System.out.println("Raid Array Port:X(add): " + newPortLocationX);
		System.out.println("Raid Array Port:Y(add): " + newPortLocationY);
		add(raidArrayPort);
	
		raidArrayControlDevice.addPort( WWPName );
	}
	
	public int getPortCompIndex(String attachedWWPName)
	{
		// Defaults to 1, and stays 1 when the device has a single port or no name matches. Names
		// are compared without regard to case.
		int portCompIndex=1;
		
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		if( numberOfRaidArrayPort == 1 )
		{
			portCompIndex=1;
			return portCompIndex;		
		}
		
		//otherwise search for the index of the port
		int portCompIndexInRaidArrayGroup = 1;
		Object port = getComponent( portCompIndexInRaidArrayGroup ); 
        String portWWPName = ((LxComponent)port).getName();	
        if( portWWPName.equalsIgnoreCase(attachedWWPName) )
        {
        	portCompIndex=1;
        }
        
		for( int i=2; i<=numberOfRaidArrayPort; i++)
		{
			portCompIndexInRaidArrayGroup = i+1;
			port = getComponent( portCompIndexInRaidArrayGroup ); 
	        portWWPName = ((LxComponent)port).getName();
			
	        if( portWWPName.equalsIgnoreCase(attachedWWPName) )
	        {
	        	portCompIndex=portCompIndexInRaidArrayGroup;
	        }
		}
		
		return portCompIndex;
	}
	

	public boolean isPortExist(String attachedWWPName)
	{
		// True only when the device model already holds a port with this WWPN.
		return (raidArrayControlDevice.getDevicePort( attachedWWPName ) != null);
	}
	
	public void handlePopup(LxComponent comp,int iX, int iY)
	{
    	JPopupMenu popup = new JPopupMenu();
    	
    	if (edtLnchActn == null)
    	{
    	   System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: EditLaunchAction created.");
    	   // The action is bound to a Device built from fixed literal strings, not to
    	   // raidArrayControlDevice.
    	   edtLnchActn = new EditLaunchAction(); 
    	   edtLnchActn.setComponent( new Device("Raid Array", "raidArrayWWNN", "raidArrayWWPN"));
    		
    	}
    	if (m_bIsLaunchEnabled){
    		popup.add(edtLnchActn);
    	}
		System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName());
    	// originalPath changes only when the action reports a non-empty path. An empty result
    	// keeps the earlier value, which may be null.
    	if (edtLnchActn.getAbsolutePathFileName().equals("") == false)
		   originalPath = edtLnchActn.getAbsolutePathFileName();
    
 		System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: originalPath is: " + originalPath);

    	comp.setPopupMenu(popup);
	}
	

}//end of RaidArrayLxGroup class
