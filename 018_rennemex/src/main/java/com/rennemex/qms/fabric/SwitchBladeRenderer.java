package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wrapper class fot FcSwitch rendering.
 */
public class SwitchBladeRenderer extends FcSwitchRenderer
{
  /**
   * An image icon of the switch blade switch.
   */
  private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBlade.gif"));
  
  protected Icon getSwitchIcon()
  {
      return icon;
  }
  
  public Dimension getPortDimension()
  {
      return portDim;
  }
  
  /**
   * Only ports 0 and 15 have points: 15 at (8,13) sits 8 px above 0 at (8,21). Every other index
   * gets null.
   */
  public Point getPortPoint(int index)
  {
      if(index==0) {
          // port 0 at the bottom
          return new Point( 8, 21);
      } else if ( index == 15 ) {
      // port 15 is above port 0
          return new Point(8, 13);
      } else {
          return null;
      }
  }
  
}
