/*
 * Draws one RAID array in a jloox topology view as a group holding an image, one small port square
 * and a text label, and launches an external program when the group is double-clicked. init builds
 * the shapes and a Device from the node and port names, then attaches one mouse listener for
 * double-click, popup, press and release. Extra ports come later through addRaidArrayPort;
 * getPortCompIndex and isPortExist then locate them. The launch path starts from a default on
 * disk. handlePopup creates the EditLaunchAction on first use, and double-click then reads the
 * path from it.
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
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class RaidArrayLxGroup extends LxAbstractGroup
{
    private Host m_Host;
    /**
     * Built once in init and holds the port list; its port count sets where addRaidArrayPort
     * places the next square and bounds the search in getPortCompIndex.
     */
    Device      raidArrayControlDevice = null;
    /**
     * Stays null until the first popup; double-click only asks it for a path once it exists.
     */
    EditLaunchAction            edtLnchActn = null;
    InfoAction                  infoActn = null;
    final String HBAManagerFileName="SANsurfer.exe";		// SANs Express UI filename
    final String VDSManagerFileName="RenneMexVDSApp.exe";
    String      defaultPath = LaunchTreeControl.VDSpathValue;          // Default VDS Path 
    /**
     * The path double-click runs; handlePopup and double-click both overwrite it from the edit
     * action.
     */
    String      originalPath = null;
    /**
     * The constructor without the flag leaves this true, so launching is enabled by default.
     */
    boolean     m_bIsLaunchEnabled = true;          // Is launch enabled
    LxText		raidArrayTypeText= null;
	/**
	 * Lets the anonymous mouse listener reach the group, since inside the listener "this" is the
	 * adapter.
	 */
	RaidArrayLxGroup		m_RaidArrayLxGroup = this;

	
	public RaidArrayLxGroup(Host host,
		                    double locX,
		                      double locY,
		                      String raidArrayPortWWNN,
		                      String raidArrayPortWWPN,
		                      String portProductName,
		                      String vendorProductName,
		                      String versionProductName,
		                      boolean	bLaunch)
	{
	    m_bIsLaunchEnabled = bLaunch;
	    init(host, locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName);
	}
			   
    public RaidArrayLxGroup(Host host,
                              double locX,
                              double locY,
                              String raidArrayPortWWNN,
                              String raidArrayPortWWPN,
                              String portProductName,
                              String vendorProductName,
                              String versionProductName)
    {
        init(host, locX, locY, raidArrayPortWWNN, raidArrayPortWWPN, portProductName, vendorProductName, versionProductName);
    }
	
	public void init(Host host,
					  double locX,
		              double locY,
		              String raidArrayPortWWNN,
		              String raidArrayPortWWPN,
		              String portProductName,
		              String vendorProductName,
		              String versionProductName)
	{
	    m_Host = host;
	     
        // Completes a directory into a full file name: "C:\\Apps" becomes "C:\\Apps\\" plus the
        // manager file name, and a path ending in a backslash gets only the name.
        if(  defaultPath!= null )  // get fully qualified filename
        {
            defaultPath += defaultPath.endsWith( "\\" ) ? VDSManagerFileName : "\\"+VDSManagerFileName;
        
            File temp = new File( defaultPath );
        
            // A default that is not on disk becomes null, so double-click shows the not-found
            // warning instead of running it.
            if( !temp.exists())
                defaultPath = null; 
        }
        
        
        originalPath = defaultPath; // Save Path
        
        LxImage raidArrayImage = new LxImage(((ImageIcon)SkinConstants.TOPO_RAIDARRAY_ICON).getImage());    

        raidArrayImage.setLocation(locX, locY);
        add(raidArrayImage);
        
        // Draw the Raid Array port
        int    raidArrayPortNum = 1;
        // The first port square sits 13 right of and 8 below the image corner; with a count of 1
        // the loop runs once, so the per-pass shifts never take effect.
        double raidArrayPortLocX = locX + 13;
        double raidArrayPortLocY = locY + 8;
        for(int i = 0; i < raidArrayPortNum; i++)
        {
            LxRectangle raidArrayPort = new LxRectangle();
             raidArrayPort.setSize(5,5);
			 raidArrayPort.setPaint(Color.gray);
			 raidArrayPort.setName("Raid Array");
			 raidArrayPort.setLocation(raidArrayPortLocX,raidArrayPortLocY);
            System.out.println("X(c'tor): "+raidArrayPortLocX+ "Y(c'tor): "+raidArrayPortLocY);
			 add(raidArrayPort);
            raidArrayPortLocX += 15;
            raidArrayPortLocY -= 3;
        }
        
        
        // Added after the port, so the children are image at 0, first port at 1, label at 2;
        // getPortCompIndex relies on this order.
        raidArrayTypeText = new LxText();
        raidArrayTypeText.setText(vendorProductName + ":" + portProductName + ":" + "Version " + versionProductName);
        raidArrayTypeText.setLocation(locX, locY + 78);
        raidArrayTypeText.setFont(new Font("Arial", Font.PLAIN, 12));
        
        add(raidArrayTypeText);
        
        setName("Raid Array");
        
        raidArrayControlDevice = new Device(raidArrayPortWWNN, raidArrayPortWWPN);
        
		// Hides the selection handles so the group shows no resize grips when clicked.
		LxHandle[] groupHandles = getHandles();
		for (int index = 0; index < groupHandles.length; index++)
			groupHandles[index].setVisible(false);
		
		addMouseListener(new LxMouseAdapter()
			{
			public void mouseDoubleClicked(LxMouseEvent e)
				{
				boolean isWarningDisplayed = false;
                
                if( m_bIsLaunchEnabled)
                {
	                // Without an edit action the default path found in init stays in use.
	                if(edtLnchActn != null)					// Don't dereference null edtLnchActn
	                {
	                    originalPath = edtLnchActn.getAbsolutePathFileName();
	
	                    // An empty path from the action warns once and sets the flag so the
	                    // general warning below is not shown as well.
	                    if( originalPath.equals(""))
	                    {
	                            JOptionPane.showMessageDialog(MainFrame.instance(), "Specified SANsurfer application could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
	                           isWarningDisplayed = true;
	                    }
	                }
	
	                System.out.println("@@@@@@@@ RaidArrayLxGroup: mouseDblClick: originalPath is: " + originalPath);
	
	                if( originalPath != null && !originalPath.equals("") )
	                {                
	                    // The path is wrapped in quotes so spaces survive; only a path ending in
	                    // the other manager file name is left without a trailing space.
	                    String cmdPath = Utilities.removePathSeperator(originalPath);
	                    
	                    // VDS Manager is launched with no parameters.
	                    if (cmdPath.endsWith(HBAManagerFileName))
	                        cmdPath="\""+Utilities.addPathSeperator(cmdPath)+"\"";    
	                    else
	                        cmdPath="\""+Utilities.addPathSeperator(cmdPath)+"\" ";
	
	                    Utilities.run( cmdPath);
	                }
	                else if( !isWarningDisplayed )
	                    JOptionPane.showMessageDialog(MainFrame.instance(), "SANsurfer Express could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
                }
				}
			
			public void mousePopup(LxMouseEvent e)
				{
				handlePopup(e.getLxComponent(), e.getX(), e.getY());
				}
			
			public void mousePressed(LxMouseEvent e)
				{
				// Fades every child to 0.8 while the button is down; each child is cast to
				// LxElement, so the group must hold only elements.
				LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
				LxComponent compList[] = adapterGroup.getComponents();
				for(int j=0;j<compList.length;j++)
					{
					LxElement lxc =(LxElement)compList[j];
					lxc.setTransparency(0.8f);
					}
				}
			
			public void mouseReleased(LxMouseEvent e)
				{
				// Clears selection and restores full opacity, undoing the press.
				e.getLxComponent().setSelected(false);
				LxAbstractGroup adapterGroup = (LxAbstractGroup)e.getLxComponent();
				LxComponent compList[] = adapterGroup.getComponents();
				for(int j=0;j<compList.length;j++)
					{
					LxElement lxc =(LxElement)compList[j];
					lxc.setTransparency(1.0f);
					}
				super.mousePressed(e);
				
				Trace.warn("Got X Location:  " + e.getX() + ".");
				Trace.warn("Got Y Location:  " + e.getY() + ".");
				// A negative group position snaps the group back to 0 on that axis, so it
				// cannot be left past the top or left edge.
				if (m_RaidArrayLxGroup.getX() < 0)
					m_RaidArrayLxGroup.setX(0);
				
				if (m_RaidArrayLxGroup.getY() < 0)
					m_RaidArrayLxGroup.setY(0);
				}
			});
	}
	
	/**
	 * The port count is read before addPort, so the first extra port lands at group X + 15 + 1×8 =
	 * X + 23 if the device starts with one port, the next at X + 31.
	 */
	public void addRaidArrayPort(double raidArrayGroupPtX, double raidArrayGroupPtY, String WWPName)
	{
		LxRectangle raidArrayPort = new LxRectangle();
		 raidArrayPort.setSize(5,5);
		 raidArrayPort.setPaint(Color.gray);
		 raidArrayPort.setName(WWPName);
		 raidArrayPort.setLayer(0, true);
         raidArrayPort.setLayer(1, true);
    	int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		double newPortLocationX = raidArrayGroupPtX + 15 + (numberOfRaidArrayPort * 8);
		double newPortLocationY = raidArrayGroupPtY + 8;
		
		
		raidArrayPort.setLocation(newPortLocationX, newPortLocationY);
        System.out.println("Raid Array Port:X(add): "+newPortLocationX);
        System.out.println("Raid Array Port:Y(add): "+newPortLocationY);
		add(raidArrayPort);
		
        raidArrayControlDevice.addPort(WWPName);
	}

	/**
	 * Port number i ≥ 2 sits at child index i + 1, after the image and label; port 1 is at index
	 * 1. The result defaults to 1 when no name matches, case ignored.
	 */
	public int getPortCompIndex(String attachedWWPName)
	{
		int portCompIndex = 1;
		int numberOfRaidArrayPort = raidArrayControlDevice.getNumberOfDevicePort();
		
		if(numberOfRaidArrayPort == 1)
			portCompIndex = 1;
		else
		{
			int portCompIndexInRaidArrayGroup = 1;
			LxComponent port = getComponent(portCompIndexInRaidArrayGroup);
			String portWWPName = port.getName();
			if(portWWPName.equalsIgnoreCase(attachedWWPName))
				portCompIndex = 1;
				
			// The last matching name wins if several ports share one.
			for(int i = 2; i <= numberOfRaidArrayPort; i++)
			{
				portCompIndexInRaidArrayGroup = i + 1;
				port = getComponent(portCompIndexInRaidArrayGroup);
				portWWPName = port.getName();
				if(portWWPName.equalsIgnoreCase(attachedWWPName))
					portCompIndex = portCompIndexInRaidArrayGroup;
			}
		}   
		return (portCompIndex);
	}

	/**
	 * An empty name becomes "Device"; the label and the group name are both replaced.
	 */
	public void setDeviceName(String deviceName)
	{
	    if(deviceName.length() == 0)
	        deviceName = "Device";
	        
		raidArrayTypeText.setText(deviceName);
		setName(deviceName);
	}

	// Check if the port exist in the raid array (exist in raidArrayControlDevice)
	public boolean isPortExist(String attachedWWPName)
	{
		// True when the device's lookup for that port name returns a port.
		return (raidArrayControlDevice.getDevicePort(attachedWWPName) != null);
	}

	/**
	 * Builds a fresh popup each time but keeps both actions across popups, so a path edited in one
	 * popup is still there for the next double-click.
	 */
	public void handlePopup(LxComponent comp, int iX, int iY)
	{
		JPopupMenu popup = new JPopupMenu();

		if (infoActn == null)
			infoActn = new InfoAction(m_Host, "Raid Array", raidArrayControlDevice);
		popup.add(infoActn);
		
		// Create the EditLaunchAction only once
		if( edtLnchActn == null )
		{
			System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: EditLaunchAction created.");
			edtLnchActn = new EditLaunchAction();
            edtLnchActn.setComponent(new Device("Raid Array", "raidArrayWWNN", "raidArrayWWPN"));
		}
        
        // The edit action exists even with launching disabled; it is just left out of the menu.
        if( m_bIsLaunchEnabled)
        {
            popup.add(edtLnchActn);
        }
        	
        System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName());
        
		// Only a non-empty path replaces originalPath, so an unset action keeps the default.
		if( !edtLnchActn.getAbsolutePathFileName().equals("") )
			originalPath = edtLnchActn.getAbsolutePathFileName();			
		
		System.out.println("@@@@@@@@ RaidArrayLxGroup: handlePopup: originalPath is: " + originalPath);
		
		comp.setPopupMenu(popup);
	}
}
