/*
 * Draws a switch that cannot be managed: it uses a fixed unknown-chassis icon, a zero-size port
 * dimension and no status icon. Every port index maps to the centre of the switch icon's bounds.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class UnmanageableSw_Renderer extends FcSwitchRenderer
{
  private static Icon icon = new ImageIcon(SbmUtilities.getImage("UnknownChassis.gif"));
  private static Dimension cpuDim = new Dimension(0, 0);

  protected Icon getSwitchIcon ()
  {
    return icon;
  }

  public Dimension getPortDimension ()
  {
      return cpuDim;
  }

  public Point getPortPoint (int index)
  {
      int col = index / 2;
      int row = index & 1;

      // Any index, such as 0 or 7, returns this same centre point.
      return new Point (switchIconBounds.x + switchIconBounds.width / 2,
          switchIconBounds.y + switchIconBounds.height / 2);
  }

  protected Icon getStatusIcon (Chassis chassis)
  {
      return null;
  }
}
