/*
 * Supplies the chassis icon and the drawing offset of each port that has one: port 0, ports 17 to
 * 19 and ports 20 to 23, all at x 16; any other port gets null.
 */
package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VoldemortRenderer
  extends FcSwitchRenderer
{
  private static Icon icon = new ImageIcon(ImageLoader.getImage("VoldemortChassis.gif"));

  protected Icon getSwitchIcon()
  {
    return icon;
  }

  public Point getPortPoint(int port)
  {
    switch (port) {
      case 0 :
        return new Point(16, 6);
      case 17 :
      case 18 :
      case 19 :
        // Steps of 7 pixels from y 13: port 19 gives 13 + 7*2 = 27.
        return new Point(16, 13+7*(port-17));
      case 20 :
      case 21 :
      case 22 :
      case 23 :
        // Steps of 7 pixels from y 38: port 23 gives 38 + 7*3 = 59.
        return new Point(16, 38+7*(port-20));
      default :
        return null;
    }
  }
}
