package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade20_4Gb;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wrapper class fot FcSwitch rendering.
 */
public class SwitchBlade20_4GbRenderer extends FcSwitchRenderer
{
  /**
   * Image icons of the switch blade 20 4Gb switch, fully licensed and with fewer ports.
   */
  private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBlade20_4Gb.gif"));
  private static Icon icon10p = new ImageIcon(ImageLoader.getImage("SwitchBlade20_4Gb_10p.gif"));
  
  /**
   * The full image is used only when port 17 is licensed, otherwise the 10-port image. sw must be
   * a SwitchBlade20_4Gb, or the cast throws.
   */
  protected Icon getSwitchIcon()
  {
      if(((SwitchBlade20_4Gb)sw).getPort(17).isLicensed())
          return icon;
      return icon10p;
  }
  
  public Dimension getPortDimension()
  {
      return portDim;
  }
  
  /**
   * Same column as the SB20 but 5 px lower: port 0 is at (6,11), port 15 at (6,18), port 16 at
   * (6,25).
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
