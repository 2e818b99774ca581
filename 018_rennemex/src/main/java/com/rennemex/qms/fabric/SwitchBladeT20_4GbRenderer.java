package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBladeT20_4Gb;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wrapper class fot FcSwitch rendering.
 */
public class SwitchBladeT20_4GbRenderer extends FcSwitchRenderer
{
  /**
   * Image icons of the switch blade T 20 4Gb switch, fully licensed and with fewer ports.
   */
  private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBladeT20_4Gb.gif"));
  private static Icon icon10p = new ImageIcon(ImageLoader.getImage("SwitchBladeT20_4Gb_10p.gif"));
  
  protected Icon getSwitchIcon()
  {
      // The full image is used only when port 17 is licensed, otherwise the 10-port image. sw must
      // be a SwitchBladeT20_4Gb, or the cast throws.
      if(((SwitchBladeT20_4Gb)sw).getPort(17).isLicensed())
          return icon;
      return icon10p;
  }
  
  public Dimension getPortDimension()
  {
      return portDim;
  }
  
  /**
   * Port 0 is at (6,11). Ports 15 and up step 7 px down: port 15 at (6,18), port 16 at (6,25).
   * Ports 1 to 14 get null.
   */
  public Point getPortPoint(int index)
  {
      if(index==0) {
          // port 0 on top
          return new Point( 6, 11);
      } else if ( index >= 15 ) {
      // ports 15 and up below it in one column
          return new Point(6, 11 + ((index - 14) * 7) );
      } else {
          return null;
      }
  }
  
}
