/*
 * Builds a JLoox group that draws a RAID array: an icon, one gray placeholder port square, and a
 * caption of vendor, product and version, with the group's handles hidden. Ports added later
 * through addRaidArrayPort are placed using the port count read from the backing Device, and the
 * new WWPN is registered with it only afterwards. getPortCompIndex maps a WWPN back to a component
 * index, which depends on the order in which init adds the children. A popup trigger builds a
 * fresh menu with an info action for the currently connected host and, when launch is enabled, a
 * single reused edit-launch action whose chosen path replaces originalPath.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * This Class provides graphic component of RaidArray. It consists of graphic image,
 * port rectangles and the RaidArray name, and provides "launch" and
 * "info" actions in its popup menu.
 */

public class RaidArrayLxGroup extends LxAbstractGroup
{
	private Host		m_Host;
	
	Device raidArrayControlDevice	=	null;
	EditLaunchAction		edtLnchActn	=	null;
	InfoAction				infoActn	=	null;
	
	final String HBAManagerFileName = "SANsurfer.exe";
	final String VDSManagerFileName = "RenneMexVDSApp.exe";
	
	/**
	 * This starts as LaunchTreeControl.VDSpathValue, read when the object is created; init turns
	 * it into the full path of VDSManagerFileName, or null if that file is absent.
	 */
	String defaultPath = LaunchTreeControl.VDSpathValue;
	String originalPath= null;  

	boolean m_bIsLaunchEnabled = true; 
	
	LxText raidArrayTypeText = null;
	
	RaidArrayLxGroup m_RaidArrayLxGroup = this;

	/**
	 * Constructor to create Raid array [Device icon, Port icon, Raid array WWNN,
	 * Raid array WWPN, and Raid array Name]
	 * @param host
	 * @param locX x co-ordinate for RaidArray Component 
	 * @param locY y co-ordinate for RaidArray Component
	 * @param portWWNN RaidArray Node WorldWideNodeName
	 * @param portWWPN RaidArray Port WorldWidePortName
	 * @param portProductName RaidArray product name
	 * @param vendorProductName RaidArray vendor name
	 * @param versionProductName RaidArray product version
	 * @param bLaunch whether the launch action is offered
	 */
	
	public RaidArrayLxGroup(Host host, double locX, double locY,
			String portWWNN, String portWWPN, String portProductName,
			String vendorProductName, String versionProductName, boolean bLaunch) {
		
		// Only this constructor sets the launch flag; the other one leaves it true.
		m_bIsLaunchEnabled = bLaunch;
		
		init(host, locX, locY, portWWNN, portWWPN, portProductName, vendorProductName,
				versionProductName);
	}

	public RaidArrayLxGroup(Host host, double locX, double locY,
			String portWWNN, String portWWPN, String portProductName,
			String vendorProductName, String versionProductName) {
		init(host, locX, locY, portWWNN, portWWPN, portProductName, vendorProductName,
				versionProductName);
		
	}

	public void init(Host host, double locX, double locY, String portWWNN,
			String portWWPN, String portProductName, String vendorProductName,
			String versionProductName) {

		m_Host = host;
		
		// Setting the defaultPath to VDS installation
		// directory, if it exists
		if (defaultPath != null) {
			// A backslash is added only when one is missing, so "C:\VDS" and "C:\VDS\" both become
			// "C:\VDS\RenneMexVDSApp.exe".
			defaultPath = defaultPath
					+ ((defaultPath.endsWith("\\")) ? VDSManagerFileName
							: ("\\" + VDSManagerFileName));

			File defaultPathFile = new File(defaultPath);
			if (!defaultPathFile.exists()) {
				// The File does not exist at the mentioned location
				defaultPath = null;
			}
		}// defaultPath != null

		// originalPath keeps the checked default until handlePopup finds a non-empty path in the
		// edit-launch action.
		originalPath = defaultPath;
		
		//Create RaidArray Image
		LxImage raidArrayImage = new LxImage(((ImageIcon) SkinConstants.TOPO_RAIDARRAY_ICON).getImage());
		raidArrayImage.setLocation(locX, locY);

		// The image is added first, so it is component 0 and the placeholder port becomes
		// component 1, as getPortCompIndex assumes.
		add(raidArrayImage);

		int raidArrayPortNum = 1;

		double raidArrayPortLocX = locX + 13;
		double raidArrayPortLocY = locY + 8;
		int i = 0;
		// raidArrayPortNum is 1, so exactly one square named "Raid Array" is placed at (locX+13,
		// locY+8); the shift of 15 right and 3 up would only affect further iterations.
		for (i = 0; i < raidArrayPortNum; i++) {
			LxRectangle raidArrayPort = new LxRectangle();
			raidArrayPort.setSize(5, 5);
			raidArrayPort.setPaint(Color.gray);
			raidArrayPort.setName("Raid Array");

			raidArrayPort.setLocation(raidArrayPortLocX, raidArrayPortLocY);

			System.out.println("X(c'tor): " + raidArrayPortLocX + "Y(c'tor): "
					+ raidArrayPortLocY);
			add(raidArrayPort);
			raidArrayPortLocX += 15;
			raidArrayPortLocY -= 3;
		}

		/*************************************************
		 * RaidArray name creation and related properties
		 ************************************************/
		raidArrayTypeText = new LxText();

		raidArrayTypeText.setText(vendorProductName+":"+portProductName+":Version "+versionProductName);
		raidArrayTypeText.setLocation(locX, locY + 78);
		raidArrayTypeText.setFont(new Font("Arial", Font.PLAIN, 12));

		// The caption is component 2, which sits between the placeholder port and every port added
		// by addRaidArrayPort.
		add(raidArrayTypeText);
		setName("Raid Array");

		raidArrayControlDevice = new Device(portWWNN, portWWPN);
		
		LxHandle[] groupHandles = getHandles();
		for (int index = 0; index < groupHandles.length; index++) {
			groupHandles[index].setVisible(false);
		}
		

		addMouseListener( new MouseAdapter()
    	{
    		public void mouseClicked( MouseEvent e )
    		{
            	if( e.isPopupTrigger() || e.isMetaDown() ) 
            	{ 
            		handlePopup( m_RaidArrayLxGroup, (int)e.getX(), (int)e.getY() );
            	}
    		}
    		public void mouseReleased( MouseEvent e )
    		{
            	if( e.isPopupTrigger() ) 
            	{ 
            		handlePopup( m_RaidArrayLxGroup, (int)e.getX(), (int)e.getY() );
            	}
    		}
    	});

	}

	public void addRaidArrayPort(double raidArrayGroupPtX,
			double raidArrayGroupPtY, String WWPName) {

		LxRectangle raidArrayPort = new LxRectangle();
		raidArrayPort.setSize(5, 5);
		raidArrayPort.setPaint(Color.gray);
		raidArrayPort.setName(WWPName);
		
		raidArrayPort.setLayer(0,true);
		raidArrayPort.setLayer(1,true);
		
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();

		// Each port already recorded moves the square 8 to the right; with 2 recorded and a group
		// point of (100, 50), it lands at (131, 58).
		double newPortLocationX = raidArrayGroupPtX+15 + (numberOfRaidArrayPort*8);
		double newPortLocationY = raidArrayGroupPtY+8;
		
		raidArrayPort.setLocation(newPortLocationX, newPortLocationY);

		System.out.println("Raid Array Port:X(add): " + newPortLocationX);
		System.out.println("Raid Array Port:Y(add): " + newPortLocationY);
		add(raidArrayPort);
		
		// The port is registered after it has been placed, so the count used above does not
		// include this port.
		raidArrayControlDevice.addPort( WWPName );
	}
	
	public int getPortCompIndex(String attachedWWPName)
	{
		// Index 1, the first port square, is the result when only one port is recorded or when no
		// name matches.
		int portCompIndex=1;
		
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		
		if(numberOfRaidArrayPort == 1)
		{
			portCompIndex = 1;
		}
		else
		{
			int portCompIndexInRaidArrayGroup = 1;
			LxComponent port =  this.getComponent(portCompIndexInRaidArrayGroup);
			String portWWPName = port.getName();
			if(portWWPName.equalsIgnoreCase(attachedWWPName))
			{
				portCompIndex=1;
			}
			
			// Added ports start at component 3 because the caption occupies index 2, so count i
			// maps to index i+1; later matches override earlier ones.
			for(int i=2;i<=numberOfRaidArrayPort;i++)
			{
				portCompIndexInRaidArrayGroup =  i+1;
				port =  this.getComponent(portCompIndexInRaidArrayGroup);
				portWWPName = port.getName();
				if(portWWPName.equalsIgnoreCase(attachedWWPName))
				{
					portCompIndex=portCompIndexInRaidArrayGroup;
				}
			}
		}
		return portCompIndex;
	}
	
	
	/**
	 * Sets the device name.
	 * @param deviceName The deviceName to set.
	 */
	public void setDeviceName(String deviceName) 
	{

		// An empty name is replaced by "Device" before it is used.
		if(deviceName.length() == 0)
			deviceName = "Device";
			// Both the caption and the group name take the new name, replacing the
			// vendor:product:version text and "Raid Array".
			raidArrayTypeText.setText(deviceName);
			setName(deviceName);
	}
	
	
	public boolean isPortExist( String attachedWWPName )
	{
		// True when the Device returns a port entry for this WWPN.
		return ( raidArrayControlDevice.getDevicePort(attachedWWPName) != null );
	}
	
	public void handlePopup( LxComponent comp, int iX, int iY )
	{
		// A new menu is built on every trigger, so the info action always uses the host looked up
		// just below.
		JPopupMenu popup = new JPopupMenu();

		// Use the currently connected host object, if there is one
		Host tempHost = ConnectionManager.instance().existsConnectedHost( m_Host.getRawHostName() );
		if( tempHost != null )
			m_Host = tempHost; 
		
		infoActn = new InfoAction(m_Host,"Raid Array",
				raidArrayControlDevice);
		
		popup.add( infoActn );

		// The edit-launch action is created only once and kept, so a path chosen in it survives
		// later popups.
		if(edtLnchActn == null)
		{
			System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: EditLaunchAction created.");
			edtLnchActn = new EditLaunchAction();	
			edtLnchActn.setComponent(new Device("Raid Array", "raidArrayWWNN", "raidArrayWWPN"));
			
		}
		
		if ( m_bIsLaunchEnabled == true )
		{
			popup.add( edtLnchActn );
		}
			
		System.out.println( "@@@@@@@@ RaidArrayLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName() );
		// A non-empty path chosen in the action replaces originalPath; an empty one keeps the
		// previous value.
		if (!((EditLaunchAction) edtLnchActn)
		.getAbsolutePathFileName().equals("")) {

			originalPath = ((EditLaunchAction) edtLnchActn)
					.getAbsolutePathFileName();
		}//if-block end
		
		System.out.println( "@@@@@@@@ RaidArrayLxGroup: handlePopup: originalPath is: " + originalPath );
		// The menu is attached to the component through setPopupMenu rather than shown directly
		// from here.
		comp.setPopupMenu(popup);
	}
	

}
