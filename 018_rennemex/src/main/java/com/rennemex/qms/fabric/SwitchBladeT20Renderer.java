package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wrapper class fot FcSwitch rendering.
 */
public class SwitchBladeT20Renderer extends FcSwitchRenderer
{
  /**
   * An image icon of the switch blade T 20 switch.
   */
  private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBladeT20.gif"));
  
  protected Icon getSwitchIcon()
  {
      return icon;
  }
  
  public Dimension getPortDimension()
  {
      return portDim;
  }
  
  /**
   * Port 0 is at (6,6). Ports 15 and up step 7 px down: port 15 at (6,13), port 16 at (6,20).
   * Ports 1 to 14 get null.
   */
  public Point getPortPoint(int index)
  {
      if(index==0) {
          // port 0 on top
          return new Point( 6, 6);
      } else if ( index >= 15 ) {
      // ports 15 and up below it in one column
          return new Point(6, 6 + ((index - 14) * 7) );
      } else {
          return null;
      }
  }
  
}
