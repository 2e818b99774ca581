/*
 * Plots one line per monitored item on a Swing canvas. Each item's recent samples are stored as
 * pixel-ready points in a hash table keyed by item ID, built from the GraphOption list. plotPoint
 * appends a sample and widens the shared Y scale when the sample exceeds it. Widening rescales
 * every stored point through setScale and GraphPoint.refactor, and a repaint follows once per
 * round of samples. paint draws the grid or the scale labels, then joins each item's newest points
 * one pixel apart from the left margin. The Y scale only grows through plotPoint, and clearGraph
 * empties the lines but keeps the scale.
 */
package com.rennemex.perfmon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

public class GraphCanvas
  extends JComponent
{
  public static final long YSCALE_5 = 5L;
  public static final long YSCALE_10 = 10L;
  public static final long YSCALE_15 = 15L;
  public static final long YSCALE_20 = 20L;
  public static final long YSCALE_25 = 25L;
  public static final long YSCALE_50 = 50L;
  public static final long YSCALE_100 = 100L;
  public static final long YSCALE_250 = 250L;
  public static final long YSCALE_500 = 500L;
  public static final long YSCALE_750 = 750L;
  public static final long YSCALE_1K = 1000L;
  public static final long YSCALE_2K = 2000L;
  public static final long YSCALE_3K = 3000L;
  public static final long YSCALE_4K = 4000L;
  public static final long YSCALE_5K = 5000L;
  public static final long YSCALE_6K = 6000L;
  public static final long YSCALE_7K = 7000L;
  public static final long YSCALE_8K = 8000L;
  public static final long YSCALE_9K = 9000L;
  public static final long YSCALE_10K = 10000L;
  public static final long YSCALE_15K = 15000L;
  public static final long YSCALE_20K = 20000L;
  public static final long YSCALE_25K = 25000L;
  public static final long YSCALE_50K = 50000L;
  public static final long YSCALE_75K = 75000L;
  public static final long YSCALE_100K = 100000L;
  public static final long YSCALE_125K = 125000L;
  public static final long YSCALE_150K = 150000L;
  public static final long YSCALE_175K = 175000L;
  public static final long YSCALE_200K = 200000L;
  public static final long YSCALE_225K = 225000L;
  public static final long XSCALE_180SEC = 180L;
  
  
  
  public static final long XSCALE_MAX = 900L;
  public static final int LEFT_MARGIN = 35;
  public static final int BOTTOM_MARGIN = 20;
  public static final int TOP_RIGHT_MARGIN = 5;
  public static final int END_OF_GRAPH_SPACING = 15;
  public static final int Y_SCALE_LABEL_MARGIN = 5;
  public static final int X_SCALE_LABEL_MARGIN = 5;
  public static final int VERTICAL_GRID_LINE_SPACING = 60;
  public static final int HORIZONTAL_GRID_LINE_COUNT = 6;
  public static final int Y_AXIS_LABEL_LENGTH = 6;
  public static final int LABEL_OFFSET = 5;
  public static final int KEY_SPACING = 20;
  /**
   * Ascending scale ceilings: plotPoint picks the first entry at least as large as a sample, and
   * the last entry is the cap beyond which the scale stops growing. Every entry is a multiple of
   * 5, so the five-way label split in drawGrid divides evenly.
   */
  private long[] yScaleOptions = { 5L, 10L, 15L, 20L, 25L, 50L, 100L, 250L, 500L, 750L, 1000L, 2000L, 3000L, 4000L, 5000L, 6000L, 7000L, 8000L, 9000L, 10000L, 15000L, 20000L, 25000L, 50000L, 75000L, 100000L, 125000L, 150000L, 175000L, 200000L, 225000L };
  /**
   * Style 1 is Font.BOLD, so labels are 9-point bold Dialog.
   */
  private Font labelFont = new Font("Dialog", 1, 9);
  private long xScale;
  private long yScale;
  /**
   * Maps an Integer item ID to its GraphTableEntry; samples for IDs not in the table are dropped
   * by plotPoint.
   */
  private Hashtable graphingTable = new Hashtable();
  /**
   * Counts plotPoint calls since the last repaint; with graphLineCount it gives one repaint per
   * round of samples, e.g. three items repaint on every third call.
   */
  int newGraphLinesRecorded;
  int graphLineCount;
  private boolean grid = true;
  private int time = 0;
  boolean recalculateScaleFlag;
  
  
  
  
  
  
  
  
  int debugGrid = 0;
  private Color gridColor = null;
  
  public GraphCanvas(Vector graphOptions, Color gridColor, boolean grid)
  {
    this.xScale = 180L;
    this.yScale = 5L;
    
    

    this.gridColor = gridColor;
    this.grid = grid;
    // graphLineCount counts every option, even when two share an item ID and the later one
    // replaces the earlier table entry.
    this.graphLineCount = graphOptions.size();
    for (int i = 0; i < graphOptions.size(); i++)
    {
      GraphOption graphOption = (GraphOption)graphOptions.elementAt(i);
      this.graphingTable.put(new Integer(graphOption.getGraphItem()), new GraphTableEntry(graphOption));
    }
    this.recalculateScaleFlag = true;
  }
  
  public void setSize(Dimension preferredSize)
  {
    super.setSize(preferredSize);
  }
  
  /**
   * Re-derives every stored point's pixel Y at the unchanged scale from the current height, so
   * points follow a new component size, then repaints.
   */
  public void recalculateScale()
  {
    this.recalculateScaleFlag = true;
    setScale(this.xScale, this.yScale);
    



    repaint();
  }
  
  public void plotPoint(int itemID, long pointValue)
  {
    // Counted before the lookup, so a call for an unknown item ID still advances the repaint
    // batch.
    this.newGraphLinesRecorded += 1;
    
    GraphTableEntry graphTableEntry = null;
    graphTableEntry = (GraphTableEntry)this.graphingTable.get(new Integer(itemID));
    
    if (graphTableEntry == null)
    {
      return;
    }
    ArrayList graphPoints = graphTableEntry.getGraphPoints();
    GraphOption graphOption = graphTableEntry.getGraphOption();
    
    // A first sample for an item seeds the list with a zero value at the baseline, so the drawn
    // line rises from the X axis.
    if (graphPoints == null)
    {
      graphPoints = new ArrayList();
      graphTableEntry.setGraphPoints(graphPoints);
      
      int spaceAtEnd = (getHeight() - 25) % 5;
      int graphBaseLine = getHeight() - 20 - spaceAtEnd;
      graphPoints.add(new GraphPoint(0L, this.yScale, graphBaseLine));
    }
    
    // Rescales only upward and only while below the largest option. E.g. yScale 100 and a sample
    // of 600: the loop stops at 750 and every stored point is refactored to it. This path also
    // resets xScale to 180.
    if ((pointValue > this.yScale) && (this.yScale != this.yScaleOptions[(this.yScaleOptions.length - 1)]))
    {
      int i;
      
      for (i = 0; i < this.yScaleOptions.length; i++)
      {
        if (pointValue <= this.yScaleOptions[i])
        {
          setScale(180L, this.yScaleOptions[i]);
          break;
        }
      }
      // Reached only when the sample exceeds every option; the scale is then capped at the
      // largest, 225000.
      if (i == this.yScaleOptions.length)
      {
        setScale(180L, this.yScaleOptions[(i - 1)]);
      }
    }
    long graphWidth = graphPoints.size() + 1;
    
    long pointWithScaleApplied = pointValue;
    
    // Removes the oldest point before appending, so each list holds at most 901 points.
    if (graphPoints.size() > 900L)
    {
      graphPoints.remove(0);
    }
    int graphWidthPixels = getWidth() - 40;
    int graphHeightPixels = getHeight() - 25;
    
    float scaleIncX = (float)graphWidthPixels / this.xScale;
    float scaleIncY = (float)graphHeightPixels / this.yScale;
    
    // Same baseline and pixel math as GraphPoint.refactor. E.g. height 225: plot height 200,
    // remainder 0, baseline 205; at yScale 100 each unit is 2 px, so a sample of 50 lands at y 105
    // and 0 at y 205.
    int spaceAtEnd = graphHeightPixels % 5;
    int graphBaseLine = getHeight() - 20 - spaceAtEnd;
    
    int pixelValue = (int)(scaleIncY * pointWithScaleApplied);
    
    // Clamping keeps y from going above the top margin at 5; negative samples are not clamped and
    // fall below the baseline.
    int graphPixelPosition = graphBaseLine - (pixelValue > graphBaseLine ? graphBaseLine : pixelValue);
    if (graphPixelPosition <= 5) {
      graphPixelPosition = 5;
    }
    graphPoints.add(new GraphPoint(pointValue, this.yScale, graphPixelPosition));
    
    if (this.newGraphLinesRecorded >= this.graphLineCount)
    {
      this.newGraphLinesRecorded = 0;
      repaint();
    }
  }
  
  /**
   * Stores both scales and recomputes every stored point's pixel Y from its raw value and the
   * current height; items with no samples yet are skipped.
   */
  public void setScale(long xScale, long yScale)
  {
    this.xScale = xScale;
    this.yScale = yScale;
    for (Enumeration e = this.graphingTable.elements(); e.hasMoreElements();)
    {
      GraphTableEntry graphTableEntry = (GraphTableEntry)e.nextElement();
      ArrayList graphPoints = graphTableEntry.getGraphPoints();
      if (graphPoints == null) {
        continue;
      }
      for (int i = 0; i < graphPoints.size(); i++)
      {
        GraphPoint gp = (GraphPoint)graphPoints.get(i);
        gp.refactor(this.yScale, getHeight());
      }
    }
  }
  
  /**
   * Copies the colour of each option with a matching item ID onto the GraphOption held by the
   * entry, the same object given to the constructor. Entries with no match keep their colour, and
   * when several options match the last one wins. No repaint is requested here.
   */
  public void resetColors(Vector graphOptions)
  {
    for (Enumeration e = this.graphingTable.elements(); e.hasMoreElements();)
    {
      GraphTableEntry graphTableEntry = (GraphTableEntry)e.nextElement();
      GraphOption graphTableEntryOption = graphTableEntry.getGraphOption();
      int graphOptionLength = graphOptions.size();
      for (int i = 0; i < graphOptionLength; i++)
      {
        GraphOption graphOption = (GraphOption)graphOptions.elementAt(i);
        if (graphTableEntryOption.getGraphItem() == graphOption.getGraphItem())
        {
          graphTableEntryOption.setGraphColor(graphOption.getGraphColor());
        }
      }
    }
  }
  
  /**
   * Takes effect at the next paint; no repaint is requested here.
   */
  public void setGridFlag(boolean grid)
  {
    this.grid = grid;
  }
  
  /**
   * Keeps the current scale and requests no repaint, so old lines stay on screen until the next
   * paint.
   */
  public void clearGraph()
  {
    for (Enumeration e = this.graphingTable.elements(); e.hasMoreElements();)
    {
      GraphTableEntry graphTableEntry = (GraphTableEntry)e.nextElement();
      ArrayList graphPoints = graphTableEntry.getGraphPoints();
      if (graphPoints == null) {
        continue;
      }
      // the next plotted point starts a fresh list from the baseline
      graphTableEntry.setGraphPoints(null);
    }
  }
  
  public void paint(Graphics g)
  {
    int width = getWidth() - 35;
    int height = getHeight() - 20;
    float scaleIncX = (float)width / this.xScale;
    float scaleIncY = (float)height / this.yScale;
    
    g.setFont(this.labelFont);
    
    // Grid mode draws lines and the top five labels; otherwise only the six Y labels are drawn.
    if (this.grid) {
      drawGrid(g);
    } else {
      drawScaleLabels(g);
    }
    for (Enumeration e = this.graphingTable.elements(); e.hasMoreElements();)
    {
      GraphTableEntry graphTableEntry = (GraphTableEntry)e.nextElement();
      ArrayList graphPoints = graphTableEntry.getGraphPoints();
      GraphOption graphOption = graphTableEntry.getGraphOption();
      if (graphPoints == null) {
        continue;
      }
      int graphLen = graphPoints.size();
      int graphPointsLength = graphPoints.size();
      // Caps the count to the plot width from getGraphWidth less the margins, and starts at the
      // list length minus that count so the newest points show. E.g. width 200: getGraphWidth
      // gives 195, so at most 155 points.
      int maxNumberOfPoints = getGraphWidth() - 35 - 5;
      if (graphPointsLength > maxNumberOfPoints) {
        graphPointsLength = maxNumberOfPoints;
      }
      int graphPointIndex = graphLen - graphPointsLength;
      
      GraphPoint graphPoint = null;
      int lastX = 0;
      int currYVal = 0;
      
      int lastXVal = 0;
      // The header advances graphPointIndex while i advances at the end of the body; the first
      // point only sets the start at x 35, and each later one draws a segment one pixel further
      // right in the item's colour.
      for (int i = 0; i < graphPointsLength; graphPointIndex++)
      {
        if (i == 0)
        {
          graphPoint = (GraphPoint)graphPoints.get(graphPointIndex);
          lastXVal = 35;
          currYVal = graphPoint.getY();
        }
        else
        {
          lastX = lastXVal;
          lastXVal += 1;
          int lastY = currYVal;
          graphPoint = (GraphPoint)graphPoints.get(graphPointIndex);
          currYVal = graphPoint.getY();
          
          g.setColor(graphOption.getGraphColor());
          g.drawLine(lastX, lastY, lastXVal, currYVal);
        }
        i++;
      }
    }
  }
  
  /**
   * Returns the plot's right edge: usable width is width minus 40, the line count is that over 60
   * plus one, and the width modulo (count minus 1) is trimmed off. E.g. width 300: 260 px, 5
   * lines, remainder 0, result 295. At width 100 or less the count stays 1 and the whole usable
   * width is trimmed, giving 35.
   */
  public int getGraphWidth()
  {
    int graphWidth = getWidth() - 40;
    int lineCount = 1;
    if (graphWidth > 60) {
      lineCount = graphWidth / 60 + 1;
    }
    int lineOffset = graphWidth;
    if (lineCount > 1) {
      lineOffset = graphWidth % (lineCount - 1);
    }
    return getWidth() - 5 - lineOffset;
  }
  
  /**
   * Pads with leading spaces to six characters; longer strings come back unchanged, e.g. "100"
   * becomes "   100".
   */
  public String rightJustifyString(String srcString)
  {
    int length = srcString.length();
    StringBuffer sb = new StringBuffer(srcString);
    
    while (sb.length() < 6) {
      sb.insert(0, ' ');
    }
    return sb.toString();
  }
  
  public void drawGrid(Graphics g)
  {
    g.setColor(this.gridColor);
    
    // Uses the same right-edge arithmetic as getGraphWidth and the same baseline as plotPoint, so
    // grid lines line up with plotted points.
    int graphWidth = getWidth() - 40;
    int graphHeight = getHeight() - 25;
    
    int verticalLineCount = 1;
    if (graphWidth > 60) {
      verticalLineCount = graphWidth / 60 + 1;
    }
    // Integer division: height 225 gives 200 / 5 = 40 px between the six horizontal lines.
    float verticalLineSpacing = graphHeight / 5;
    float horizontalLineSpacing = 60.0F;
    int spaceAtEnd = graphHeight % 5;
    int lineOffset = graphWidth;
    if (verticalLineCount > 1) {
      lineOffset = graphWidth % (verticalLineCount - 1);
    }
    int horizontalStartX = 35;
    int horizontalEndX = getWidth() - 5 - lineOffset;
    int verticalStartY = 5;
    int verticalEndY = getHeight() - 20 - spaceAtEnd;
    
    // The top five lines are labelled yScale/5 times 5 down to 1, and the bottom line is
    // unlabelled. E.g. yScale 100 gives 100, 80, 60, 40, 20.
    for (int i = 0; i < 6; i++)
    {
      if (i < 5)
      {
        String yAxisLabel = String.valueOf(this.yScale / 5L * (6 - i - 1));
        yAxisLabel = rightJustifyString(yAxisLabel);
        
        int y = verticalStartY + 5;
        g.drawString(yAxisLabel, 5, y);
      }
      g.drawLine(horizontalStartX, verticalStartY, horizontalEndX, verticalStartY);
      
      verticalStartY = (int)(verticalStartY + verticalLineSpacing);
    }
    // Vertical lines every 60 px from x 35, then a closing line at the trimmed right edge.
    int xStart = 35;
    for (int i = 0; i < verticalLineCount; i++)
    {
      g.drawLine(xStart, 5, xStart, verticalEndY);
      xStart += 60;
    }
    g.drawLine(horizontalEndX, 5, horizontalEndX, verticalEndY);
  }
  
  /**
   * Labels all six positions, including 0 at the bottom, at the spacing drawGrid uses.
   */
  public void drawScaleLabels(Graphics g)
  {
    g.setColor(this.gridColor);
    
    float verticalSpacing = (getHeight() - 25) / 5;
    
    int verticalStartX = 35;
    int graphWidth = getGraphWidth();
    
    int yLabel = 5;
    for (int i = 0; i < 6; i++)
    {
      if (i < 6)
      {
        String yAxisLabel = String.valueOf(this.yScale / 5L * (6 - i - 1));
        yAxisLabel = rightJustifyString(yAxisLabel);
        
        int y = yLabel + 5;
        g.drawString(yAxisLabel, 5, y);
      }
      yLabel = (int)(yLabel + verticalSpacing);
    }
  }
  
  /**
   * An item's option and point list; the list is null until the first sample and again after
   * clearGraph.
   */
  class GraphTableEntry
  {
    GraphOption graphOption;
    ArrayList graphPoints = null;
    
    public GraphTableEntry(GraphOption graphOption)
    {
      this.graphOption = graphOption;
    }
    
    public GraphOption getGraphOption()
    {
      return this.graphOption;
    }
    
    public ArrayList getGraphPoints()
    {
      return this.graphPoints;
    }
    
    public void setGraphPoints(ArrayList graphPoints)
    {
      this.graphPoints = graphPoints;
    }
  }
  
  /**
   * Keeps the raw sample beside the scale and pixel Y derived from it, so the pixel Y can be
   * recomputed when the scale or height changes.
   */
  class GraphPoint
  {
    long rawY;
    long yScale;
    int y;
    
    public GraphPoint(long rawY, long yScale, int y)
    {
      this.rawY = rawY;
      this.yScale = yScale;
      this.y = y;
    }
    
    public long getRawY()
    {
      return this.rawY;
    }
    
    public long getYScale()
    {
      return this.yScale;
    }
    
    public void setYScale(long yScale)
    {
      this.yScale = yScale;
    }
    
    public int getY()
    {
      return this.y;
    }
    
    public void setY(int y)
    {
      this.y = y;
    }
    
    /**
     * Same arithmetic as plotPoint, applied to the stored raw value with the new scale and height.
     */
    public void refactor(long yScaleNew, int screenHeight)
    {
      int graphHeightPixels = screenHeight - 25;
      
      float scaleIncY = (float)graphHeightPixels / yScaleNew;
      
      int spaceAtEnd = graphHeightPixels % 5;
      int graphBaseLine = screenHeight - 20 - spaceAtEnd;
      
      int pixelValue = (int)(scaleIncY * this.rawY);
      
      int graphPixelPosition = graphBaseLine - (pixelValue > graphBaseLine ? graphBaseLine : pixelValue);
      if (graphPixelPosition <= 5) {
        graphPixelPosition = 5;
      }
      this.yScale = yScaleNew;
      this.y = graphPixelPosition;
    }
  }
  
  /**
   * Pairs a label string with a colour.
   */
  class GraphKey
  {
    String key;
    Color color;
    
    public GraphKey(String key, Color color)
    {
      this.key = key;
      this.color = color;
    }
    
    public String getKey()
    {
      return this.key;
    }
    
    public void setKey(String key)
    {
      this.key = key;
    }
    
    public Color getColor()
    {
      return this.color;
    }
    
    public void setColor(Color color)
    {
      this.color = color;
    }
  }
}
