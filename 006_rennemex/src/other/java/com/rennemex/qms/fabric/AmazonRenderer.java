/*
 * Draws the small chassis icon of an Amazon switch and blanks out the port slots the switch lacks.
 * Port positions mirror the faceplate layout in miniature: 16 standard ports in one row, then four
 * 10Gb ports in two columns of two.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AmazonRenderer extends FcSwitchRenderer {
  /**
   * Loaded once when the class loads and shared by all renderers.
   */
  private static Icon icon = new ImageIcon(ImageLoader.getImage("AmazonChassis.gif"));
  
  private static Dimension portDim10Gb = new Dimension (9, 5);
  
  public AmazonRenderer() {
  }
  
  protected Icon getSwitchIcon() {
    return icon;
  }

  public Dimension getPortDimension() {
    return portDim;
  }

  public Dimension getPortDimension(int portIndex) {
    // Indexes 16 and up are the 10Gb ports and get the 9 by 5 size.
    if (portIndex < 16) {
      return portDim;
    }
    return portDim10Gb;
  }

  public Point getPortPoint(int portIndex) {
      int rowOffset = 0;
      int y = 16;
      int x;
      if (portIndex < 16) {
	// One extra pixel per group of four: port 7 gives 15 + 42 + 1 = 58 at y 16.
	x = 15 + 6 * portIndex + ((portIndex / 4) * 1);
	
      } else {
	// Port 17 gives x 117 and y 13 + 6 = 19.
	x = 117 + 10 * ((portIndex - 16) / 2);
	y = y - 3 + ((portIndex - 16) % 2) * 6;
	
      }
    return new Point(x, y);
  }
  
  public void paint(Graphics g) {
    super.paint(g);
    // Each port point is relative to the icon's origin and used as the centre of the filled
    // rectangle. A switch reporting 16 ports gets indexes 16 to 19 filled dark gray; one reporting
    // 20 or more gets none.
    int maxNumPorts = sw.getPortCount();
    // gray out the positions of ports the switch does not have
    for (int portIndex = maxNumPorts; portIndex < 20; portIndex++) {
      Point port = getPortPoint(portIndex);
      Dimension dim = getPortDimension(portIndex);
      Point pt = new Point (switchIconBounds.x, switchIconBounds.y);
      pt.x += port.x;
      pt.y += port.y;
      g.setColor(Color.DARK_GRAY);
      g.fillRect(pt.x - (dim.width/2), pt.y - (dim.height/2), dim.width, dim.height);
    }
  }
}
