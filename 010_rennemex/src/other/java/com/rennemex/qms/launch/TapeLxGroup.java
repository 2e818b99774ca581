/*
 * Graphic group that draws a tape device as an icon with its name below it, and launches an
 * external management program when double-clicked. On construction, init builds the default
 * executable path from LaunchTreeControl.VDSpathValue and keeps it only if the file exists. The
 * popup handler creates the info and edit-launch actions lazily and copies any non-empty path from
 * the edit action into originalPath. The double-click handler reads that path again, quotes it,
 * appends "-h" and the host for the HBA manager executable, and runs the result. Pressing and
 * releasing dims the group's elements and then restores them.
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

public class TapeLxGroup extends LxAbstractGroup
{
    private Host m_Host;
	private Tape m_Tape;
	String hostName;
	
	//Action Instance to hold names of Host, Device,	Object
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	
	final String HBAManagerFileName = "SANsurfer.exe";
	final String VDSManagerFileName = "RenneMexVDSApp.exe";		//VDS Manager executable name
	/**
	 * This value is read once, when the instance is created, so later changes to the static field
	 * do not reach it.
	 */
	String defaultPath = LaunchTreeControl.VDSpathValue;		//VDS Manager path
	String originalPath = null;
	
	//Flag to enable / disable launch
	boolean m_bIsLaunchEnabled = true;
	
	public  TapeLxGroup(Host host, double locX, double locY, String hostIP, Tape  tape,
            boolean bLaunch)
    {
        // When false, double-click launching is skipped and the edit-launch item is left out of
        // the popup.
        m_bIsLaunchEnabled = bLaunch;
        init(host, locX,locY,hostIP,tape);
    }

	public  TapeLxGroup(Host host, double locX, double locY, String hostIP, Tape  tape)
    {
        init(host, locX,locY,hostIP,tape);
    }

	public void init(Host host, double locX, double locY, String hostIP, Tape  tape)
    {
        m_Host = host;
        m_Tape = tape;     
			
		hostName = hostIP;
	
		//to check if the defaultPath has \  at the end for appending	file path
		if (defaultPath !=null)
		{
		// The Java literal "\\" is a single backslash, so both C:\Tools and C:\Tools\ become
		// C:\Tools\RenneMexVDSApp.exe.
		defaultPath = defaultPath+(defaultPath.endsWith("\\") ? VDSManagerFileName : "\\"+VDSManagerFileName);
		// A missing file leaves the path null, which on double-click leads to the not-found
		// warning.
		if (! new File(defaultPath).exists())
			defaultPath = null;
		}
		//Assigned the same value as defaultPath
		originalPath=defaultPath;
		
		//Sets an icon for Tape
        LxImage tapeImage = new LxImage((
                (ImageIcon) SkinConstants.TOPO_TAPE_ICON).getImage());
        tapeImage.setLocation(locX, locY);
        add(tapeImage);
				
		//Sets a text below the tape icon
        LxText tapeTypeText = new LxText();
        tapeTypeText.setText(tape.getTapeName    ());
        // The name label sits 60 units below the icon's origin.
        tapeTypeText.setLocation(locX, locY + 60 );
        tapeTypeText.setFont(
                new Font("Arial",
                        Font.PLAIN,
                        12));
				add(tapeTypeText);
				setName (tape.getTapeName());
		
				// Hiding the handles keeps resize handles from showing when the group is selected.
				LxHandle[] groupHandles = getHandles();
				for (int index = 0; index < groupHandles.length; index ++) {
					groupHandles[index].setVisible(false);
					} 					
		
				//Adds Mouse Listener to use for double click
        addMouseListener(new LxMouseAdapter()
        {
            public void  mouseDoubleClicked(LxMouseEvent e)
            {
			boolean isWarningDisplayed = false;
			if( m_bIsLaunchEnabled ) {
			// The edit action exists only after the popup has been shown once, so before that the
			// path from init is used.
			if(edtLnchActn != null){
						if(!edtLnchActn.getAbsolutePathFileName().equals(""))
							originalPath=edtLnchActn.getAbsolutePathFileName();
					// An empty path from the action keeps the current originalPath; the flag stops
					// the second warning below from also showing.
					if("".equals(originalPath)){
					JOptionPane.showMessageDialog(MainFrame.instance(), 
								"Specified SANsurfer application could not be found.", 
								"Application Not Found", JOptionPane.WARNING_MESSAGE);
					
					isWarningDisplayed = true;
				}
			}
			    
			    System.out.println("@@@@@@@@ tapeLxGroup: mouseDblClick: originalPath is: "+originalPath);
					
					// A null or empty path skips the launch and shows the second warning unless
					// the first one was already shown.
					if((originalPath != null && !originalPath.equals("")))
					{
						String cmdPath = Utilities.removePathSeperator(originalPath);
						
						// For example, a path ending in SANsurfer.exe with hostName host1 gives
						// the command "…SANsurfer.exe" -h host1; any other executable gets only
						// the quoted path.
						if( cmdPath.endsWith(HBAManagerFileName) ) {
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" -h "
								+hostName;
						}
						else
							cmdPath = "\"" + Utilities.addPathSeperator(cmdPath) + "\" ";
										
						Utilities.run(cmdPath);
					}
					else if(!isWarningDisplayed)
						JOptionPane.showMessageDialog(MainFrame.instance(), 
								"SANsurfer Express could not be found.", 
								"Application Not Found", JOptionPane.WARNING_MESSAGE);
			}
			
		}
            
            public void mousePopup(LxMouseEvent e)
            {
                handlePopup(e.getLxComponent(), e.getX(), e.getY());
            }
            public void mousePressed(LxMouseEvent e)
            {
                // The cast assumes the listener's component is this group and that every child is
                // an LxElement.
                LxAbstractGroup tapeGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent[] groupedComps = tapeGroup.getComponents();
                for (int j = 0; j < groupedComps.length; j++)
                {
                    LxElement groupedElement = (LxElement)groupedComps[j];
                    groupedElement.setTransparency(0.8f);
                }
            }
            public void mouseReleased(LxMouseEvent e)
            {
                // Deselecting on release keeps the group from staying selected after a click.
                e.getLxComponent().setSelected(false);
                LxAbstractGroup tapeGroup = (LxAbstractGroup)e.getLxComponent();
                LxComponent[] groupedComps = tapeGroup.getComponents();
                for (int j = 0; j < groupedComps.length; j++)
                {
                    LxElement groupedElement = (LxElement)groupedComps[j];
                    groupedElement.setTransparency(1f);
                }
            }
        });
    }

    public void handlePopup(LxComponent comp, int iX, int iY)
    {
        // The component must be a TapeLxGroup, since its getObject supplies the tape for the
        // actions.
        Tape tape = (Tape)((TapeLxGroup)comp).getObject();
        JPopupMenu popup = new JPopupMenu();
        
        // Both actions are created once and reused on later popups.
        if(infoActn == null)
			infoActn = new InfoAction(m_Host, "Tape Device", tape);
            
                popup.add(infoActn);
            
		if(edtLnchActn == null){
						System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: EditLaunchAction created.");
						edtLnchActn = new EditLaunchAction();
						// The tape is bound to the edit action only when the action is first
						// created.
						edtLnchActn.setComponent(tape);
		}
			
    	if(m_bIsLaunchEnabled)
    	    popup.add(edtLnchActn);
			
		System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: "+ 
					edtLnchActn.getAbsolutePathFileName());
			// Each popup copies a non-empty user-edited path into originalPath; an empty one keeps
			// the current path.
			if(!edtLnchActn.getAbsolutePathFileName().equals(""))
					originalPath = edtLnchActn.getAbsolutePathFileName();
		
			System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: originalPath is: "+originalPath);
        
        // A new menu is attached on every popup, replacing the previous one.
        comp.setPopupMenu(popup);
    }

	/**
	 * Returns the tape passed to init; handlePopup uses it as the device for the actions.
	 */
	public Object getObject() {
		return m_Tape; 
	}
}
