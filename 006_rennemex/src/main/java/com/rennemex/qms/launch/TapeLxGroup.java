/*
 * Draws a tape device on a JLoox canvas as a group holding an icon and a name label, and starts an
 * external management program when the group is double-clicked. init builds both elements,
 * resolves a default executable path from LaunchTreeControl.VDSpathValue and installs a mouse
 * adapter. handlePopup builds the right-click menu and creates an info action and an edit-launch
 * action on first use. Once the edit-launch action's path is non-empty it overrides originalPath,
 * which the double-click handler reads to build and run the command. Pressing dims the elements;
 * releasing restores them and clamps the group to non-negative coordinates.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxMouseAdapter;
import com.loox.jloox.LxMouseEvent;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class TapeLxGroup extends com.loox.jloox.LxAbstractGroup
{
	
    private Host	m_Host;
    private Tape	m_Tape;
	/**
	 * Holds the hostIP argument, which is passed after -h only when the launch target is the
	 * HBAManagerFileName executable.
	 */
	String hostName;
	/**
	 * Created on the first popup and reused afterwards; until then a double-click uses only the
	 * default path.
	 */
	EditLaunchAction edtLnchActn = null;
	InfoAction infoActn = null;
	
	final String HBAManagerFileName = "SANsurfer.exe";
	final String VDSManagerFileName = "RenneMexVDSApp.exe";	
	/**
	 * Read when the instance is built, so a later change to LaunchTreeControl.VDSpathValue does
	 * not reach existing groups.
	 */
	String defaultPath = LaunchTreeControl.VDSpathValue;	// set by LaunchTreeControl
	/**
	 * The path a double-click launches; null or empty means there is nothing to run.
	 */
	String originalPath = null;
	
	/**
	 * Fixed at construction; when false, the popup leaves out the edit-launch entry and a
	 * double-click does nothing.
	 */
	boolean m_bIsLaunchEnabled = true;		//read only property. With default value set to true.

	
    com.loox.jloox.LxText tapeTypeText = new com.loox.jloox.LxText();
    
    /**
     * Lets the anonymous mouse adapter reach this group, because inside the adapter this refers to
     * the adapter.
     */
    TapeLxGroup m_TapeLxGroup =  this;

	public TapeLxGroup(Host host, double locX, double locY, String hostIP, Tape tape, boolean bLaunch) 
	{
		this.m_bIsLaunchEnabled = bLaunch;
		init(host, locX, locY, hostIP, tape);
		
	}
	

	/**
	 * Leaves launching enabled through the field's default value.
	 */
	public TapeLxGroup(Host host, double locX, double locY, String hostIP, Tape tape) 
	{
		init(host, locX, locY, hostIP, tape);
	}
	
	/**
	 * Shared by both constructors; tape must be non-null because its name is read for the label
	 * and the group name.
	 */
	public void init(Host host,  double locX, double locY, String hostIP, Tape tape) 
	{
		
		m_Host = host;
        m_Tape = tape;
        hostName = hostIP;


		//Append the VDS executable name to the configured path; drop the path if that file does not exist.
		
		if (this.defaultPath != null) {
			// Adds a separator only when one is missing, so "C:\\Tools" and "C:\\Tools\\" both end
			// with a single separator before the file name.
			this.defaultPath += ((this.defaultPath.endsWith("\\"))?this.VDSManagerFileName:"\\" + this.VDSManagerFileName) ;
			File fInfo = new File(this.defaultPath);
			if (!fInfo.exists())
			{
				this.defaultPath = null;
			}
		}
		
		// Starts as the checked default path, or null when no path was configured or the file was
		// missing.
		this.originalPath = this.defaultPath;
        
	
		LxImage tapeImage = new LxImage( ((ImageIcon) SkinConstants.TOPO_TAPE_ICON).getImage() );
		
		tapeImage.setLocation(locX, locY);
		add(tapeImage);
		tapeTypeText.setText(tape.getTapeName());
		// Places the label 60 units below the icon's location.
		tapeTypeText.setLocation(locX, locY+60);
		tapeTypeText.setFont(new Font("Arial", 0, 12));
		add(tapeTypeText);

		this.setName(tape.getTapeName());
		// Hides every selection handle so the group shows no resize knobs.
		LxHandle handles[] = getHandles();
		for(int i = 0; i < handles.length; i++)
		{
			handles[i].setVisible(false);
		}
			
		addMouseListener(new LxMouseAdapter()
		{
			
			public void mouseDoubleClicked(LxMouseEvent e)
			{
				boolean isWarningDisplayed = false;
				if (m_bIsLaunchEnabled)
				{

					// Once the popup has created the edit-launch action, a path set there replaces
					// the current one; an empty path keeps it. With no path at all it warns.
					if (edtLnchActn != null) 
					{						
						if (!edtLnchActn.getAbsolutePathFileName().equals(""))
							originalPath = edtLnchActn.getAbsolutePathFileName();
						if ("".equals(originalPath)) 
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), "Specified SANsurfer application could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
							// This flag keeps the generic warning further down from appearing as a
							// second dialog.
							isWarningDisplayed = true;
						}
					}
	
					System.out.println("@@@@@@@@ tapeLxGroup: mouseDblClick: originalPath is: " + originalPath);
					if (!(originalPath == null) && !originalPath.equals("")) 
					{
						String cmdPath = Utilities.removePathSeperator(originalPath);
						String executeCmd = "";
						if (cmdPath.endsWith(HBAManagerFileName)) 
						{
							executeCmd = "\"" + Utilities.addPathSeperator(cmdPath) + "\"" + " -h " + hostName;
						} else {
							executeCmd = "\"" + Utilities.addPathSeperator(cmdPath) + "\"" + " ";
						}
						Utilities.run(executeCmd);
					}
					else if (isWarningDisplayed == false)
					{						
						JOptionPane.showMessageDialog(MainFrame.instance(), "SANsurfer Express could not be found.", "Application Not Found", JOptionPane.WARNING_MESSAGE);
					}
				}
			}

			 public void mousePopup(com.loox.jloox.LxMouseEvent mouseevent)
		     {

		     	handlePopup(mouseevent.getLxComponent(), mouseevent.getX(), mouseevent.getY());
		     		             						
		     }

			public void mousePressed(LxMouseEvent e)
			{
				// The event source is cast to a group, and each of its parts is assumed to be an
				// LxElement, such as the image and the text.
				LxAbstractGroup tapeGroup = (LxAbstractGroup)e.getLxComponent();
				LxComponent comps[] = tapeGroup.getComponents();
		    	for(int i=0; i<comps.length; i++) 
		    	{
					LxElement elem = (LxElement)comps[i];
					// Dims each element to 0.8 while the mouse is held; mouseReleased restores
					// 1.0.
					elem.setTransparency(0.8f);
				}
			}

	                public void mouseReleased(LxMouseEvent e) 
			{
				e.getLxComponent().setSelected(false);
				LxAbstractGroup tapeGroup = (LxAbstractGroup)e.getLxComponent();
				LxComponent comps[] = tapeGroup.getComponents();
		    	for(int i=0; i<comps.length; i++) 
		    	{
					LxElement elem = (LxElement)comps[i];
					elem.setTransparency(1.0f);
				}	
				super.mousePressed(e);
				Trace.warn("Got X Location:  " + e.getX() + ".");
				Trace.warn("Got Y Location:  " + e.getY() + ".");

				// Pulls a group dragged past the left or top edge back to zero.
				if (m_TapeLxGroup.getX() < 0)
				{
					m_TapeLxGroup.setX(0);
				}
				if (m_TapeLxGroup.getY() < 0)
				{
					m_TapeLxGroup.setY(0);
				}
			}

		});
	}
		
	public void setDeviceName(String deviceName, int iIndex) 
	{
		// The label shows the name with the index appended, for example "Tape" and 2 give "Tape2",
		// while the Tape object and the group name get the name without it.
		this.tapeTypeText.setText(deviceName + new Integer(iIndex).toString());
        ((Tape)this.getObject()).setTapeName(deviceName);
        this.setName(deviceName);
	}
	

	public void handlePopup(LxComponent comp, int iX, int iY) 
    {
    	// comp must be a TapeLxGroup; its tape is handed to the info action, which is created once
    	// per group.
    	Tape tape = (Tape)((TapeLxGroup)comp).getObject();
		JPopupMenu popup = new JPopupMenu();
		
		if (infoActn == null) 
		{
			infoActn = new InfoAction(m_Host, "Tape Device", tape);	
		}
		popup.add(infoActn);

		if (edtLnchActn == null) 
		{
			System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: " + "EditLaunchAction created.");
		    edtLnchActn = new EditLaunchAction();
			// The edit action is created even when launching is disabled, so the path read below
			// always has an action behind it.
			edtLnchActn.setComponent(tape);
		}

		if (m_bIsLaunchEnabled)
		{
			popup.add(edtLnchActn);
		}
		System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName());
		// An empty path from the action leaves originalPath unchanged.
		if (!edtLnchActn.getAbsolutePathFileName().equals("")) 
		{
			originalPath = edtLnchActn.getAbsolutePathFileName();
		}
		System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: originalPath is: " + originalPath);

		comp.setPopupMenu(popup);
    }
	
	public Object getObject()
	{
		return ( Object )m_Tape;
	}
}
