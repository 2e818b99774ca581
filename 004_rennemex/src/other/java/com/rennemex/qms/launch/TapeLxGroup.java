/*
 * Draws a tape as a JLoox group made of an icon with its name shown beneath it. A right-click
 * popup on the group can offer an edit-launch action. init resolves a default launch path from
 * LaunchTreeControl.VDSpathValue and keeps it only if the file exists. handlePopup creates the
 * action once per group and copies any non-empty path it reports into originalPath.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxText;
import com.rennemex.SkinConstants;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class TapeLxGroup extends LxAbstractGroup 
{
	private Tape m_Tape;
	String		hostName;
	EditLaunchAction edtLnchActn = null;
	final String HBAManagerFileName 	= "SANsurfer.exe";
	final String VDSManagerFileName 	= "RenneMexVDSApp.exe";
	/**
	 * Initialised from the launch tree's configured path; init appends the file name to this field
	 * in place.
	 */
	String		defaultPath				= LaunchTreeControl.VDSpathValue;
	String		originalPath			= null;
	boolean m_bIsLaunchEnabled = true;
	
	/**
	 * bLaunch controls whether the edit-launch entry appears in the popup; the other constructor
	 * leaves it true.
	 */
	public TapeLxGroup(double locX, double locY, String hostIP, Tape tape, boolean bLaunch) {
		super();
		m_bIsLaunchEnabled = bLaunch;
		init(locX, locY, hostIP, tape);
	}

	public TapeLxGroup(double locX, double locY, String hostIP, Tape tape) {
		super();
		init(locX, locY, hostIP, tape);
	}

	/**
	 * Builds the tape image and label and resolves the default launch path.
	 */
	public void init(double locX, double locY, String hostIP, Tape tape) {
		m_Tape = tape;
		hostName = hostIP;
		if(defaultPath != null)
		{
			// Adds a separator only when one is missing, so "C:\Tools" becomes "C:\Tools\" +
			// VDSManagerFileName. Because this field is overwritten, a second call to init would
			// append the file name again.
			defaultPath = new StringBuffer()
			.append(defaultPath)
			.append(defaultPath.endsWith("\\")?  VDSManagerFileName:"\\" + VDSManagerFileName).toString();
			
			// A path to a file that does not exist is dropped, so originalPath starts as null.
			if(! new File(defaultPath).exists())
				defaultPath = null;
		}
		originalPath = defaultPath;
		LxImage tapeImage = new LxImage (((ImageIcon)SkinConstants.TOPO_TAPE_ICON).getImage());
		tapeImage.setLocation (locX, locY);
		
		this.add (tapeImage);

		LxText tapeTypeText = new LxText ();
		tapeTypeText.setText (tape.getTapeName());
		// The name label sits 60 units below the icon's location.
		tapeTypeText.setLocation(locX, locY+60);
		tapeTypeText.setFont (new Font("Arial", Font.PLAIN, 12));
		
		this.add (tapeTypeText);
		
		setName (tape.getTapeName());
		
		// Every handle of the group is hidden once both children are added.
		LxHandle[] groupHandles = getHandles();
		for (int index = 0; index < groupHandles.length; index++){
			groupHandles[index].setVisible(false);
		}			
		
		addMouseListener (new MouseAdapter() {
			public void mouseReleased (MouseEvent e) {
				// Only a release that is the platform's popup trigger opens the menu.
				if (e.isPopupTrigger() == true) {
					Object obj = e.getSource ();
					if (obj instanceof LxComponent){
						handlePopup ((LxComponent) obj, e.getX (), e.getY ());
					}
				}
			}
		} ); 		
	}

	public void handlePopup (LxComponent comp, int iX, int iY) {
		// The cast requires comp to be a TapeLxGroup; getObject returns its tape.
		Tape tape = (Tape)((TapeLxGroup) comp).getObject();
		JPopupMenu popup = new JPopupMenu ();
		// The action is created on the first popup and reused afterwards, so setComponent sees
		// only the tape from that first call.
		if(edtLnchActn == null)
		{	
			System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: EditLaunchAction created.");
			edtLnchActn = new EditLaunchAction();
			edtLnchActn.setComponent(tape);
		}
		// Edit Launch setting
		if(m_bIsLaunchEnabled)
			popup.add(edtLnchActn);
		
		// Assigning valid path value back
		System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: edtLnchActn.getAbsolutePathFileName() is: " + edtLnchActn.getAbsolutePathFileName());
		// An empty path from the action leaves originalPath as init resolved it.
		if(!edtLnchActn.getAbsolutePathFileName().equals(""))
		{	
			originalPath = edtLnchActn.getAbsolutePathFileName();
		}
		System.out.println("@@@@@@@@ tapeLxGroup: handlePopup: originalPath is: " + originalPath);
		// The menu is attached even when launching is disabled, in which case it is empty.
		comp.setPopupMenu (popup);
	}
	
	public Object getObject(){
		return m_Tape;
	}	
}
