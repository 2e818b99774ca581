/*
 * Draws the icon for one Ethernet port of a Sanbox2 switch, picking an image by the port's current
 * Ethernet status and a facing direction. The static table enetIcons is indexed first by status,
 * then by direction. paintIcon looks the status up again from fcSwitch on every paint, so the
 * picture follows status changes. The size queries report whichever image was picked last.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class EnetRenderer implements Icon {

	Sanbox2 fcSwitch;
	int index;
	/**
	 * Second index into enetIcons; the image names give the order N, E, S, W as 0 to 3.
	 */
	int direction;
	public int x; public int y;
	Icon enetIcon;

	public EnetRenderer(Sanbox2 fcSwitch, int index, int x, int y, int direction) {
		this.fcSwitch = fcSwitch;
		this.index = index;
		this.direction = direction;
		this.x = x;
		this.y = y;
	}

	protected void prepareRenderer(Sanbox2 fcSwitch, int index, int direction) {
		enetIcon = getEnetIcon(fcSwitch.getEthernetStatus(index), direction);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		// Reads enetIcon, so prepareRenderer or paintIcon must have set it first; the size is that
		// of the last status looked up.
		return enetIcon.getIconHeight();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return enetIcon.getIconWidth();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
	 * int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Status is re-read on each paint; for the NOT PRESENT row the image is null and nothing
		// is drawn.
		enetIcon = getEnetIcon(fcSwitch.getEthernetStatus(index), direction);
		if (enetIcon != null)
			enetIcon.paintIcon(c, g, x, y);
	}


	/**
	 * Row order gives the status codes: 0 green, 1 amber, 2 red, 3 black, 4 gray, 5 white, 6 not
	 * present; e.g. status 1 with direction 2 picks Enet_Amber_S.gif.
	 */
	private static ImageIcon[][] enetIcons = {
			{ // GREEN
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Green_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Green_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Green_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Green_W.gif"))
			},
			{ // AMBER
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Amber_W.gif"))
			},
			{ // RED
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_W.gif"))
			},
			{ // BLACK
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Red_W.gif"))
			},
			{ // GRAY
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_W.gif"))
			},
			{ // WHITE
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_N.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_E.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_S.gif")),
					new ImageIcon(ImageLoader.getImage("Enet/Enet_Gray_W.gif"))
			},
			{ // NOT PRESENT
					null,
					null,
					null,
					null
			}
	};

	public static ImageIcon getEnetIcon(int status, int direction) {
		return enetIcons[status][direction];
	}

	public static int getEnetIconWidth(int status, int direction) {
		return getEnetIcon(status, direction).getIconWidth();
	}

	public static int getEnetIconHeight(int status, int direction) {
		return getEnetIcon(status, direction).getIconHeight();
	}

	public boolean equals(Object o) {
		// Two renderers are equal when they draw the same port index of the same switch; position
		// and direction are not compared.
		return o instanceof EnetRenderer && fcSwitch.equals(((EnetRenderer)o).fcSwitch) && index==((EnetRenderer)o).index;
	}

	public int hashCode() {
		// Example: index 2 adds 14 to 41 plus thirteen times the hash of the switch's WW name.
		return 41 + fcSwitch.getWWName().hashCode()*13 + index*7 ;
	}

}
