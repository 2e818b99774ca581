/*
 * Draws one Fibre Channel switch in the topology graph as a group holding the skin's switch icon,
 * two rows of small white port rectangles and a text label, and adds a right-click popup for
 * launching and beaconing. init builds these children in a fixed order: the image first, then the
 * ports row by row, then the label. setSwitchOpName relies on that order to find the label by its
 * index. The Switch model object is kept for the popup actions and for getObject, and
 * SwitchOperations calls setSwitchOpName once the switch's attributes arrive.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxRectangle;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Host;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class SwitchLxGroup extends LxAbstractGroup implements BeaconSupport {
    LxGraph _graph;
    Switch  m_FCSwitch=null;
    /**
     * Port count taken from the Switch; it sets how many rectangles are drawn and therefore where
     * the label sits among the children.
     */
    int		switchPortNum = 0;
	EditLaunchAction 						    edtLnchActn=null;
	final String   							    SwitchManagerFileName="SANsurfer_Performance_Viewer.exe";
	/**
	 * Starts as the configured HBA path. init turns it into the full path of the viewer
	 * executable, or null when that file does not exist, and handlePopup later replaces it with
	 * the launch action's path.
	 */
	String 										fabricViewPath =LaunchTreeControl.HBApathValue;  //default path
	GraphicComponentsSingleton 			_graphicComps = GraphicComponentsSingleton.instance(); 
	Host m_Host = null;
	boolean                                    m_bIsLaunchEnabled=true;

	public SwitchLxGroup(Host host, double locX, double locY, Switch fcswitch, boolean bLaunch ) 
	{
		m_bIsLaunchEnabled = bLaunch;
		init(host, locX, locY, fcswitch );
	}
	
	public SwitchLxGroup(Host host, double locX, double locY, Switch fcswitch ) 
	{
		init(host, locX, locY, fcswitch );
	}
	
	public void init(Host host, double locX, double locY, Switch fcswitch) 
	{
		m_Host = host;
		double locXPort = locX;
		double locYPort = locY;
		switchPortNum = fcswitch.getSwitchPort();
		
		String switchName = fcswitch.getSwitchName();
		
		fcswitch.getSwitchModel();
		fcswitch.getSwitchSymbolicName();
		fcswitch.getSwitchSerialNumber();
		
		LxImage switchImage = new LxImage(((ImageIcon)(SkinConstants.TOPO_SWITCH_ICON)).getImage());
		
		
		if (fabricViewPath != null)
		{
			// Appends the executable name and adds a backslash only when the directory lacks one.
			fabricViewPath += fabricViewPath.endsWith("\\") ? SwitchManagerFileName : ("\\" + SwitchManagerFileName );
			if (new File(fabricViewPath).exists() == false) fabricViewPath = null;
			else
			System.out.println ("***************** SANsurfer Switch Manager exe file exists.");
		}
		
		_graph = _graphicComps.getGraph();

		
		m_FCSwitch = fcswitch;
		
		//add the image to the SwitchLxGroup
    	System.out.println("switch image: locX is: " + locX);
	 	System.out.println("switch image: locY is: " + locY);    	
		switchImage.setLocation(locX, locY);
		System.out.println("switchImage.getX: " + switchImage.getX());
		System.out.println("switchImage.getY: " + switchImage.getY());
		System.out.println("switchImage.getWidth()" + switchImage.getWidth());
		
        // The image is added both to the shared graph and to this group.
        _graph.add(switchImage);
		add(switchImage);	
		
		// a switch can have multiple port, setup here later 
		int portWidth = 4;
		int portHeight = 2;
        int betweenPortSpace = 1;
		int switchRowNum = 2;  //number of row
        double switchPortOffset = 32;
        double centerOfSwitchImage = 50; //the center of the switch image
        // Half the width of one row, computed in integer arithmetic. With 16 ports, (4*16 +
        // 1*15)/2 = 39, then 39/2 = 19, so the rows start 19 units left of the centre.
        switchPortOffset = ((portWidth * switchPortNum + betweenPortSpace*(switchPortNum-1))/switchRowNum)/2;//the offset relative to the center of image
        System.out.println("switchPortOffset is: " + switchPortOffset);
		double switchInitPortLocX = locXPort + switchPortOffset;
		double switchInitPortLocY = locYPort + 20;
		double switchPortLocX = switchInitPortLocX;
		double switchPortLocY = switchInitPortLocY;
		double switchImagePortDisplayOffset = 7;  //the image is not centered, needs an offset
		// Rows are centred on x = 50 + 7 from the group's left edge, so for 16 ports the first
		// port sits at locX + 38.
		switchInitPortLocX = locXPort + centerOfSwitchImage + switchImagePortDisplayOffset - switchPortOffset;

		switchPortLocX = switchInitPortLocX;
		
		for (int i=0; i<switchRowNum; i++)
		{
			// Each row holds switchPortNum/2 ports, so an odd count rounds down; 15 ports give two
			// rows of 7 rectangles.
			for (int j=0; j < switchPortNum/2; j++)
			{
				LxRectangle switchPort = new LxRectangle();
				
				switchPort.setSize(portWidth, portHeight);
				switchPort.setPaint(Color.white);
			    switchPort.setLocation(switchPortLocX, switchPortLocY);
			    switchPort.setSelectable(false);
			    _graph.add(switchPort); 
			    
				add(switchPort);
				
				// Ports are 4 units wide with a 1-unit gap, hence the 5-unit step; each new row
				// restarts at the same x and moves down 3.
				switchPortLocX += 5;
			}
			switchPortLocX = switchInitPortLocX;
			switchPortLocY += 3;
		}
		
		LxText switchTypeText = new LxText();
		switchTypeText.setText("Switch "+"(WWN:" + switchName + ")");
		switchTypeText.setLocation(locX+35, locY+35);
		switchTypeText.setFont(new Font("Arial", 0, 12));
		
		// The label must be added after all ports, because setSwitchOpName reads it at child index
		// 2*(switchPortNum/2)+1.
		add(switchTypeText);
		
		setName(switchName);
		
		//special for this switch image group
		//by default all points of joint of this group are invisible
		LxHandle []groupHandles = getHandles();
		for (int index=0; index<groupHandles.length; index++)
		{
			groupHandles[index].setVisible(false);
		}
		
		//popup launch menu
		addMouseListener(new MouseAdapter() 
        {
                public void mouseClicked(MouseEvent e) 
                {
                	if(SwitchLxGroup.this.isSelected() )
                	{
                		// Only a third-button click on a group that is already selected opens the
                		// menu.
                		if(e.getButton() == MouseEvent.BUTTON3)
                		{
                			handlePopup(SwitchLxGroup.this, e.getX(), e.getY());
                		}
                	}
                }
	    });
		
	}
	
	public void setSwitchOpName( String switchModel, String switchSerialNumber, String switchSymbolicName )
	{
		m_FCSwitch.setSwitchModel( switchModel);
		m_FCSwitch.setSwitchSerialNumber( switchSerialNumber);
		m_FCSwitch.setSwitchSymbolicName( switchSymbolicName);
		
		
		// display the switch name aliased for NAUI display
		LxText switchImageGroupText = (LxText)getComponent( 2*(switchPortNum/2)+1);
		// An empty symbolic name or model shows the placeholder. Otherwise model X, alias Y,
		// serial Z and 16 ports read "X (Y) ID:Z Port#:16".
		if( switchSymbolicName.equals("") || switchModel.equals("") ) 
		    switchImageGroupText.setText( "SwitchModel" + "(No Alias)" );
		else
			switchImageGroupText.setText( switchModel+" (" + switchSymbolicName + ") ID:" + switchSerialNumber + " Port#:" + switchPortNum );
	}
		
	
	public void handlePopup(LxComponent comp,int iX, int iY) 
	{

        // A new menu is built on every right click, while the EditLaunchAction is created once,
        // bound to this switch, and reused. Both branches add the launch item only when launching
        // is enabled, add a beacon item for the host, attach the menu to the clicked component and
        // copy the action's path into fabricViewPath.
        JPopupMenu popup = new JPopupMenu();
        if (edtLnchActn == null)
        {
    	   edtLnchActn = new EditLaunchAction(); 	
    	   edtLnchActn.setComponent( m_FCSwitch );
	       if (m_bIsLaunchEnabled){
		      popup.add(edtLnchActn);
           }
	      
           popup.add(new BeaconAction(m_Host, "Switch",  comp));
           comp.setPopupMenu(popup); 
		
   		  fabricViewPath = edtLnchActn.getAbsolutePathFileName();       
   		  System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(NEW): fabricViewPath set: " + fabricViewPath);
      }
	  else
	  {
	       if (m_bIsLaunchEnabled){
		      popup.add(edtLnchActn);
	       }
	      
           popup.add(new BeaconAction(m_Host, "Switch", comp));
           comp.setPopupMenu(popup); 
	       fabricViewPath = edtLnchActn.getAbsolutePathFileName(); 
	       System.out.println("@@@@@@@@@@ SwitchLxGroup: handlePopup(ELSE): fabricViewPath set: " + fabricViewPath);
 	  }
	}

    /**
     * Returns the Switch model this group draws, the same object the launch action is bound to.
     */
    public Object getObject() {
        return m_FCSwitch;
    }
}//end of SwitchLxGroup class
