/*
 * Renders a Thunder chassis as a composite icon: the chassis image with a picture for each
 * installed I/O blade on top. One ThunderChassisRenderer per renderer is pointed at the current
 * switch by prepareRenderer before every paint or port lookup. It computes port positions from
 * blade slot and port geometry, and getPortPoint falls back to the inherited lookup when it finds
 * none.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ThunderRenderer extends FcSwitchRenderer {

	private static final Dimension xpakDimension = new Dimension(3, 9);
	ThunderChassisRenderer renderer = new ThunderChassisRenderer();
	
	protected Icon getSwitchIcon() {
		renderer.prepareRenderer((Thunder) sw);
		return renderer;
	}

	public Point getPortPoint(int portNum) {
		renderer.prepareRenderer((Thunder) sw);
		Point p = renderer.getPortPoint(portNum);
		if (p == null) {
			p = super.getPortPoint(portNum);
		}
		return p;
	}
	
	/**
	 * SFP ports use the inherited portDim and XPAK ports 3x9; any other type throws, and a missing
	 * port returns null.
	 */
	public Dimension getPortDimension(int portNum) {
		SwitchPort port = ((Thunder) sw).getPort(portNum);
		if (port != null) {
			// physical type: 1 SFP, 2 XPAK
			int pt = port.getPhysicalType();
			if (pt == 1) {
				return portDim;
			} else if (pt == 2) {
				return xpakDimension;
			} else {
				throw new IllegalArgumentException(sw.toString() + " port " + portNum);
			}
		}
		return null;
	}
	
	static class ThunderChassisRenderer implements Icon {
		
		private static int FIRST_BLADE_X = 3;
		private static int BLADE_OFFSET_X = 12;
		private static int BLADE_GAP_X = 7;
		
		private static int FIRST_BLADE_Y = 2;
		
		private static int FIRST_SFP_X = 3;
		private static int FIRST_SFP_Y = 4;
		private static int SFP_OFFSET_X = 5;
		private static int SFP_OFFSET_Y = 4;
		private static int SFP_GAP_Y = 2;
		
		private static int FIRST_XPAK_X = 3;
		private static int FIRST_XPAK_Y = 10;
		private static int XPAK_OFFSET_X = 5;
		private static int XPAK_OFFSET_Y = 18;
		
		private static Icon chassisIcon = new ImageIcon(ImageLoader.getImage("Topology/Switch_128_Port_Chassis.gif"));
		
		// blade icons, indexed by the blade's operational FRU type
		private static Icon thunderBlades[] = {
			null,
			new ImageIcon(ImageLoader.getImage("Topology/ChassisBlade_16_Port_4G.gif")),
			new ImageIcon(ImageLoader.getImage("Topology/ChassisBlade_4_Port_10G.gif")),
			new ImageIcon(ImageLoader.getImage("Topology/ChassisBlade_iSCSI.gif")),
			null,
			null,
			null,
			null,
			null,
			null,
			null,
			new ImageIcon(ImageLoader.getImage("Topology/ChassisBlade_16_Port_4G.gif")),
		};
		
		/**
		 * Set by prepareRenderer; paintIcon and getPortPoint read it, so it must be set before
		 * either runs.
		 */
		Thunder thunder;
	
		public ThunderChassisRenderer() {
		}
		
		public void prepareRenderer(Thunder thunder) {
			this.thunder = thunder;
		}
		
		public int getIconHeight() {
			return chassisIcon.getIconHeight();
		}
	
		public int getIconWidth() {
			return chassisIcon.getIconWidth();
		}
	
		public void paintIcon(Component c, Graphics g, int x, int y) {
			chassisIcon.paintIcon(c, g, x, y);
			
			// Blades are placed by slot index; types whose entry is null draw nothing over the
			// chassis.
			for (int i = 0; i < thunder.getNumberOfIOBlades(); ++i) {
				ThunderBlade b = (ThunderBlade) thunder.getBlade(i);
				if (b.isInstalled()) {
					Point p = getBladeLocation(i);
					int t = b.getOperFruType();
					if (thunderBlades[t] != null) {
						thunderBlades[t].paintIcon(c, g, x + p.x, y + p.y);
					}
				}
			}
		}
		
		/**
		 * Slots sit 12 pixels apart with an extra 7-pixel gap from slot 4 on, e.g. slot 5 is at (3
		 * + 60 + 7, 2) = (70, 2).
		 */
		public Point getBladeLocation(int bladeNum) {
			int x = FIRST_BLADE_X + ((bladeNum) * BLADE_OFFSET_X);
			if (bladeNum >= 4) {
				x += BLADE_GAP_X;
			}
			int y = FIRST_BLADE_Y;
			return new Point(x, y);
		}
		
		// return the port location within the chassis icon
		public Point getPortPoint(int portNum) {
			SwitchPort p = thunder.getSwitchPort(portNum);
			if (p == null) {
				return null;
			}
			int pt = p.getPhysicalType();
			
			// Each blade covers 16 consecutive port numbers; the index within the blade picks the
			// position.
			Point bladeLoc = getBladeLocation(portNum / 16);
			
			int pnum = portNum % 16;

			switch (pt) {
			// SFP ports fill columns of 8 with a 2-pixel gap after the fourth row, e.g. port 21 on
			// blade 1 at (15, 2) has index 5: x = 15 + 3 = 18, y = 2 + 4 + 20 + 2 = 28.
			case 1:
				bladeLoc.x += FIRST_SFP_X + (SFP_OFFSET_X * (pnum / 8));
				bladeLoc.y += FIRST_SFP_Y + (SFP_OFFSET_Y * (pnum % 8));
				if ((pnum % 8) >= 4) {
					bladeLoc.y += SFP_GAP_Y;
				}
				return bladeLoc;
			// XPAK ports sit in pairs two high, e.g. index 3 adds 3 + 5 = 8 to x and 10 + 18 = 28
			// to y.
			case 2:
				bladeLoc.x += FIRST_XPAK_X + (XPAK_OFFSET_X * (pnum / 2));
				bladeLoc.y += FIRST_XPAK_Y + (XPAK_OFFSET_Y * (pnum % 2));
				return bladeLoc;
			}
			return null;
		}
	}
}
