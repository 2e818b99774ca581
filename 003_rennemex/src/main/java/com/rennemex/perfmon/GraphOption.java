/*
 * Holds a mutable pairing of an integer graph item with an AWT Color, exposed through plain
 * getters and setters.
 */
package com.rennemex.perfmon;

import java.awt.Color;

public class GraphOption
{
  private int graphItem;
  private Color graphColor;
  
  public GraphOption(int graphItem, Color graphColor)
  {
    this.graphItem = graphItem;
    this.graphColor = graphColor;
  }
  
  public int getGraphItem()
  {
    return this.graphItem;
  }
  
  public void setGraphItem(int graphItem)
  {
    this.graphItem = graphItem;
  }
  
  public Color getGraphColor()
  {
    return this.graphColor;
  }
  
  public void setGraphColor(Color graphColor)
  {
    this.graphColor = graphColor;
  }
  
  /**
   * The Color is added through string concatenation, so it shows its own toString text, or the
   * word null when no color is set.
   */
  public String toString()
  {
    return "GraphOption: graphItem=" + this.graphItem + " graphColor=" + this.graphColor;
  }
}
