/*
 * Hosts one port's performance graph in a resizable, closable, maximizable and iconifiable
 * internal frame. The constructor aligns a Sanbox2's monitoring interval with the one held by
 * PerfFabricTreeControl. It then builds a Grapher, puts its graph panel in the centre and its
 * legend below, and starts graphing. The scale, threshold and colour methods pass straight through
 * to pgPanel.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JInternalFrame;

public class GraphInternalFrame
  extends JInternalFrame
{
  PortGraphPanel pgPanel = null;
  
  private Chassis fcSwitch = null;
  private FCPort fcPort = null;
  private Grapher grapher;
  /**
   * Last counter value seen by addValue; -1 means none yet.
   */
  int previousValue = -1;
  static final int xOffset = 30;
  static final int yOffset = 30;
  private Point defaultLocation;
  
  public GraphInternalFrame(String title, Chassis fcSwitch, FCPort fcPort, Point frmPos, Vector graphOptions, Color gridColor, Color graphBorderColor, boolean grid)
  {
    super(title, true, true, true, true);
    
    this.fcSwitch = fcSwitch;
    this.fcPort = fcPort;
    this.defaultLocation = frmPos;
    
    setSize(290, 290);
    setMinimumSize(new Dimension(220, 220));
    setLocation(this.defaultLocation);
    if ((this.fcSwitch instanceof Sanbox2)) {
      Sanbox2 sbx = (Sanbox2)this.fcSwitch;
      PerfFabricTreeControl pftc = PerfFabricTreeControl.instance();
      int sbxPollingInterval = sbx.getPerfMonInterval();
      int pollingInterval = pftc.getPerfMonPollingInterval();
      // The interval is pushed to the device only when it differs from the tree control's setting.
      if (sbxPollingInterval != pollingInterval) {
        sbx.applyPerfMonInterval(pftc.getPerfMonPollingInterval());
      }
    }
    // The cast throws ClassCastException unless fcSwitch is a Sanbox2.
    this.grapher = new Grapher(this, (Sanbox2)this.fcSwitch, this.fcPort, graphOptions, gridColor, graphBorderColor, grid);
    getContentPane().add(this.grapher.getGraphPanel(), "Center");
    getContentPane().add(this.grapher.getLegendPanel(), "South");
    this.grapher.startGraphing();
  }
  
  public Chassis getChassis()
  {
    return this.fcSwitch;
  }
  
  public FCPort getPort()
  {
    return this.fcPort;
  }
  
  private void createTitle() {}
  
  public Point getDefaultLocation()
  {
    return this.defaultLocation;
  }
  
  public Grapher getGrapher()
  {
    return this.grapher;
  }
  
  public int getXScale()
  {
    return this.pgPanel.getXScale();
  }
  
  public int getYScale()
  {
    return this.pgPanel.getYScale();
  }
  
  public void setThresholds(int low, int high)
  {
    this.pgPanel.setThresholds(low, high);
  }
  
  public void setAlarmColor(Color color)
  {
    this.pgPanel.setAlarmColor(color);
  }
  
  public void setNormalColor(Color color)
  {
    this.pgPanel.setNormalColor(color);
  }
  
  public void setGridColor(Color color)
  {
    this.pgPanel.setGridColor(color);
  }
  
  public void setColors(Color alarmColor, Color normalColor, Color gridColor)
  {
    this.pgPanel.setColors(alarmColor, normalColor, gridColor);
  }
  
  public void addValue(int currentValue)
  {
    // Turns a running counter into per-call deltas: the first value only sets the reference, then
    // each call adds the change, e.g. 100 then 130 adds 30.
    if (this.previousValue >= 0) {
      this.pgPanel.addValue(currentValue - this.previousValue);
    }
    this.previousValue = currentValue;
  }
}
