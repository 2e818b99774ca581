/*
 * Rear view of a Sanbox2 chassis. It marks itself as a backplate, sets the rear image, and hides
 * the port menu along with the select-all, port properties and port diagnostic popup items.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.util.Vector;

import javax.swing.ImageIcon;

public class AmazonBackplate extends AbstractFaceplate
{
	public AmazonBackplate(Sanbox2 sanbox)
	{
		super(sanbox);
		isBackplate=true;

		setFaceplateIcon(new ImageIcon(ImageLoader.getImage("Faceplate/Amazon_Backplate.gif")));
	}
	
	public Vector getMenuBarExtension()
	{
		Vector menus = super.getMenuBarExtension();
		
		// The null check lets this run when no port menu has been built.
		if (portMenu!=null)
		{
			portMenu.setVisible(false);
		}

		return menus;
	}

	protected void setupPopmenu()
	{
		super.setupPopmenu();

		selectAllPortsItem.setVisible(false);
		portPropertiesItem.setVisible(false);
		portDiagnosticItem.setVisible(false);
	}

}
