/*
 * Plots sampled numeric series as a live line or bar chart in a Swing component, with one series
 * per graph item number. The constructor and resetGraph use the option list to decide which items
 * are drawn. plotPoint appends a raw value to that item's point list, converts it to a pixel row
 * for the current vertical scale, raises the scale when a value exceeds it, and repaints once
 * every drawn line has received a sample. Every scale change goes through setScale, which
 * recomputes the pixel row of each stored point. paintComponent draws the grid or the axis labels
 * and then the series, and that drawing pass records the largest visible value, which rescaleGraph
 * later uses to pick a smaller or larger scale.
 */
package com.rennemex.perfmon;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

public class GraphCanvas extends JComponent {

	/**
	 * Ladder of vertical scale maxima, from 5 up to 900,000. The selected step is the value shown
	 * on the top grid line.
	 */
	public static final long YSCALE_5 = 5;
	public static final long YSCALE_10 = 10;
	public static final long YSCALE_15 = 15;
	public static final long YSCALE_20 = 20;
	public static final long YSCALE_25 = 25;
	public static final long YSCALE_50 = 50;
	public static final long YSCALE_100 = 100;
	public static final long YSCALE_250 = 250;
	public static final long YSCALE_500 = 500;
	public static final long YSCALE_750 = 750;
	public static final long YSCALE_1K = 1000;
	public static final long YSCALE_2K = 2000;
	public static final long YSCALE_3K = 3000;
	public static final long YSCALE_4K = 4000;
	public static final long YSCALE_5K = 5000;
	public static final long YSCALE_6K = 6000;
	public static final long YSCALE_7K = 7000;
	public static final long YSCALE_8K = 8000;
	public static final long YSCALE_9K = 9000;
	public static final long YSCALE_10K = 10000;
	public static final long YSCALE_15K = 15000;
	public static final long YSCALE_20K = 20000;
	public static final long YSCALE_25K = 25000;
	public static final long YSCALE_50K = 50000;
	public static final long YSCALE_75K = 75000;
	public static final long YSCALE_100K = 100000;
	public static final long YSCALE_125K = 125000;
	public static final long YSCALE_150K = 150000;
	public static final long YSCALE_175K = 175000;
	public static final long YSCALE_200K = 200000;
	public static final long YSCALE_225K = 225000;
	public static final long YSCALE_250K = 250000;
	public static final long YSCALE_300K = 300000;
	public static final long YSCALE_400K = 400000;
	public static final long YSCALE_500K = 500000;
	public static final long YSCALE_600K = 600000;
	public static final long YSCALE_700K = 700000;
	public static final long YSCALE_800K = 800000;
	public static final long YSCALE_900K = 900000;
	/**
	 * Full ascending scale ladder built by initYScale: the 39 fixed steps followed by 91 steps
	 * from 1,000,000 to 10,000,000. plotPoint and rescaleGraph both search it from the start and
	 * take the first step that is at least the value to show.
	 */
	private long[] yScaleOptions;
	/**
	 * Fixed lower part of the ladder. It must stay in ascending order, because the searches stop
	 * at the first entry that fits.
	 */
	private long[] yScaleOptions_startingScale = {YSCALE_5,
		YSCALE_10, YSCALE_15, YSCALE_20, YSCALE_25, YSCALE_50, 
		YSCALE_100, YSCALE_250, YSCALE_500, YSCALE_750, YSCALE_1K, YSCALE_2K,
		YSCALE_3K, YSCALE_4K, YSCALE_5K, YSCALE_6K, YSCALE_7K, 
		YSCALE_8K, YSCALE_9K, YSCALE_10K, YSCALE_15K, YSCALE_20K,
		YSCALE_25K, YSCALE_50K, YSCALE_75K, YSCALE_100K, YSCALE_125K, 
		YSCALE_150K, YSCALE_175K, YSCALE_200K, YSCALE_225K, YSCALE_250K,
		YSCALE_300K, YSCALE_400K, YSCALE_500K, YSCALE_600K, YSCALE_700K, 
		YSCALE_800K, YSCALE_900K};

	/**
	 * Y Scale increment (with y-scale greater than 1 million)
	 */
	private static final long YSCALE_INCREMENT = 100000;

	private Font labelFont = new Font("Dialog", Font.BOLD, 9);
	private Font failedMsgFont = new Font("Dialog", Font.BOLD, 14);
	private String failedMsg = 
		PerfFabricTreeControl.
		getResource("GraphCanvas.waitingForRegistration");

	/**
	 * Horizontal scale. Every call in this class sets it to XSCALE_180SEC.
	 */
	private long xScale;
	/**
	 * Value mapped to the top of the plot area. A point of this value lands on row
	 * TOP_RIGHT_MARGIN, and larger values are clamped there.
	 */
	private long yScale;
	/**
	 * Maps an Integer graph item number to its GraphTableEntry. Entries are created only in the
	 * constructor, so plotPoint ignores item numbers that were not in the original option list.
	 */
	private Hashtable graphingTable = new Hashtable();
	/**
	 * Samples received for drawn lines since the last repaint. plotPoint resets it to zero once it
	 * reaches graphLineCount.
	 */
	int newGraphLinesRecorded;
	/**
	 * Number of entries currently drawn, so that one repaint happens per full round of samples.
	 */
	int graphLineCount;
	private boolean grid = true;
	private int time;
	boolean showLineGraph = true;
	int debugGrid = 0;
	private Color gridColor = null;
	private boolean bytesSelected = false;
	private boolean framesSelected = false;
	/**
	 * Component height at the last plotPoint call. rescaleGraph copies it into highestPoint.
	 */
	private int currentHeight;
	private Grapher grapher;
	/**
	 * Largest raw value seen in the last drawing pass. Both draw methods reset it and raise it,
	 * and rescaleGraph uses it to choose the scale.
	 */
	private long highestPointVisible = 0;
	/**
	 * Smallest pixel row reached by a drawn line segment, which is the highest point on screen. It
	 * starts at Integer.MAX_VALUE, is lowered by drawLineGraph, is reset to the component height
	 * by rescaleGraph, and is passed to the desktop pane's isObscured check.
	 */
	private int highestPoint = Integer.MAX_VALUE;

	// left margin (for y-axis labels)
	public static final int LEFT_MARGIN = 35;
	public static final int BOTTOM_MARGIN = 20;
	public static final int TOP_RIGHT_MARGIN = 5;
	public static final int END_OF_GRAPH_SPACING = 15;
	public static final int Y_SCALE_LABEL_MARGIN = 5;
	public static final int X_SCALE_LABEL_MARGIN = 5;
	public static final int VERTICAL_GRID_LINE_SPACING = 60;
	public static final int HORIZONTAL_GRID_LINE_COUNT = 6;
	/**
	 * Six spaces that set the fixed width of right-justified y-axis labels.
	 */
	private static final String Y_AXIS_PAD = "      ";
	private static final int Y_AXIS_PAD_LEN = Y_AXIS_PAD.length();
	public static final int LABEL_OFFSET = 5;
	public static final int KEY_SPACING = 20;
	public static final long XSCALE_180SEC = 180;
	/**
	 * Cap on stored history. Each point list keeps at most one more point than this value.
	 */
	public static final long XSCALE_MAX = 900;

	/**
	 * Builds one table entry per option, whether or not it is drawn, and counts the drawn ones
	 * into graphLineCount. The canvas starts at the smallest vertical scale, so the first sample
	 * larger than 5 triggers a rescale in plotPoint.
	 */
	public GraphCanvas(Vector options, Color gridColor, boolean gridSelected,
					   boolean bytesSelected, boolean framesSelected, Grapher grapher) {
		this.grapher = grapher;
		xScale = XSCALE_180SEC;
		yScale = YSCALE_5;
		time = 0;
		initYScale();

		this.gridColor = gridColor;
		this.grid = gridSelected;
		this.bytesSelected = bytesSelected;
		this.framesSelected = framesSelected;
		this.graphLineCount = 0;

		for (int x=0;x<options.size();x++) {
			GraphOption option = (GraphOption)options.elementAt(x);
			GraphTableEntry graphEntry = new GraphTableEntry(option);
			if (option.getGraphItemSelected()) {
				// items 1-3 are byte counts, items 4-6 are frame counts
				if (option.getGraphItem() == 1 ||
					option.getGraphItem() == 2 ||
					option.getGraphItem() == 3) {
					graphEntry.setIsGraphing(this.bytesSelected);
				}
				else if (option.getGraphItem() == 4 ||
					option.getGraphItem() == 5 ||
					option.getGraphItem() == 6) {
					graphEntry.setIsGraphing(this.framesSelected);
				}
				else {
					// Item numbers outside 1 to 6 are drawn whenever their option is selected,
					// whatever the byte and frame flags are.
					graphEntry.setIsGraphing(true);
				}
			}
			else {
				graphEntry.setIsGraphing(false);
			}

			if (graphEntry.getIsGraphing()) {
				this.graphLineCount++;
			}
			// Keyed by item number, so a later option with the same number replaces the earlier
			// entry.
			graphingTable.put(new Integer(option.getGraphItem()), graphEntry);
		}
	}

	/**
	 * Stored pixel rows depend on getHeight(). After a height change they stay as they were until
	 * this method or another setScale call recomputes them; this method also repaints.
	 */
	public void recalculateScale() {
		setScale(xScale, yScale);
		repaint();
	}
	
	/**
	 * The array holds the 39 fixed steps plus 91, which is exactly the number of values from
	 * 1,000,000 to 10,000,000 in steps of 100,000, so the second loop fills it with no gap.
	 * Changing that range or the increment means changing 91 as well.
	 */
	public void initYScale() {
		yScaleOptions = new long[yScaleOptions_startingScale.length + 91];
		int ix = 0;
		for (ix=0; ix < yScaleOptions_startingScale.length; ix++)
		{
			yScaleOptions[ix] = yScaleOptions_startingScale[ix];
		}
		long value;
		// ix carries on from the end of the fixed steps. The last value stored is 10,000,000, the
		// largest scale possible.
		for (value = 1000000; value <= 10000000; value += YSCALE_INCREMENT)
		{
			yScaleOptions[ix++] = value;
		}
	}
	
	/**
	 * Chooses the smallest ladder step that is at least the biggest value seen in the last drawing
	 * pass, so the scale can shrink as well as grow. For example, highestPointVisible 620 skips
	 * 500 and selects 750. If the value is above 10,000,000, no step matches and the scale is left
	 * unchanged.
	 */
	public void rescaleGraph()
	{
		for (int ix=0; ix < yScaleOptions.length; ix++) {
			if (highestPointVisible <= yScaleOptions[ix])
			{
				setScale(XSCALE_180SEC, yScaleOptions[ix]);
				// Resets the tracked top row so that the next line drawing pass measures it again.
				highestPoint = currentHeight;
				break;
			}
		}
	}
	
	/**
	 * Records one sample for a graph item and ignores unknown item numbers. Samples are stored
	 * even for entries that are not drawn, but only drawn entries count toward the repaint batch
	 * and can raise the scale.
	 */
	public void plotPoint(int graphItem, long y) {
		GraphTableEntry graphEntry = (GraphTableEntry)graphingTable.get(new Integer(graphItem));
		if (graphEntry == null) {
			return;
		}

		if (graphEntry.getIsGraphing()) {
			newGraphLinesRecorded++;
		}

		ArrayList graphPoints = graphEntry.getGraphPoints();

		// The first sample for an item is preceded by a zero point on the baseline row, so the
		// line starts from zero. From then on the list is never empty, and drawBarGraph relies on
		// that when it reads the last element.
		if (graphPoints == null) {
			graphPoints = new ArrayList();
			graphEntry.setGraphPoints(graphPoints);

			// create first point at y value = 0
			int ySpace = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN;
			int extraSpace = ySpace % Y_SCALE_LABEL_MARGIN;
			graphPoints.add(
				new GraphPoint(0, yScale, getHeight() - BOTTOM_MARGIN - extraSpace));
		}

		// This step only grows the scale, picking the first ladder step that holds y. For example,
		// y 130 at scale 100 moves the scale to 250. Nothing happens once the scale is already the
		// top step.
		if (graphEntry.getIsGraphing() && 
			y > yScale) {
			if (yScale != yScaleOptions[yScaleOptions.length-1])
			{
				int ix = 0;
				for (ix=0; ix < yScaleOptions.length; ix++) {
					if (y <= yScaleOptions[ix])
					{
						setScale(XSCALE_180SEC, yScaleOptions[ix]);
						break;
					}
				}
				// No step holds y (y is above 10,000,000), so the top step is used and y is
				// clamped to the top row.
				if (ix == yScaleOptions.length)
					setScale(XSCALE_180SEC, yScaleOptions[ix-1]);
			}
		}

		// The oldest point is removed before the new one is added, so a list settles at XSCALE_MAX
		// + 1 points.
		if (graphPoints.size() > XSCALE_MAX) {
			graphPoints.remove(0);
		}

		// Converts y to a pixel row with the same formula as GraphPoint.refactor. Example with
		// height 200 and scale 100: graphHeight 175, yScaler 1.75, baseHeight 180. Then y 50 gives
		// 87 and row 93, y 0 gives row 180, and y 100 gives 175 and is lifted to row 5. Rows never
		// go above Y_SCALE_LABEL_MARGIN.
		int graphHeight = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN; 
		float yScaler = (float)graphHeight / (float)yScale;
		int baseHeight = getHeight() - BOTTOM_MARGIN - (graphHeight % Y_SCALE_LABEL_MARGIN); // we want whole y-values, not something that ends in .333333
		int nextPoint = (int)(yScaler * y);
		if (nextPoint > baseHeight) nextPoint = baseHeight;
		nextPoint = baseHeight - nextPoint;
		if (nextPoint <= Y_SCALE_LABEL_MARGIN) nextPoint = Y_SCALE_LABEL_MARGIN;

		graphPoints.add(
			new GraphPoint(y, yScale, nextPoint));

		// The peak is tracked for every entry, drawn or not, and is never lowered here.
		if (y > graphEntry.getPeakValue()) {
			graphEntry.setPeakValue(y);
		}

		// Repaints once per round, after graphLineCount samples from drawn lines. With no drawn
		// lines the count is zero, so the test passes on every call. The repaint is skipped while
		// the parent frame's visible rectangle is empty.
		if (newGraphLinesRecorded >= graphLineCount) {
			newGraphLinesRecorded = 0;
			if (!grapher.parentFrame.getVisibleRect().isEmpty()) {
				repaint();
			}
		}

		currentHeight = getHeight();
	}

	/**
	 * Applies the same byte and frame grouping as the constructor but ignores whether the option
	 * itself is selected. Numbers outside 1 to 6 are always active.
	 */
	public boolean isOptionActive(int optionNumber) {
		boolean active = true;
		if (optionNumber == 1 ||
			optionNumber == 2 ||
			optionNumber == 3) {
			active = bytesSelected;
		}
		else if (optionNumber == 4 ||
			optionNumber == 5 ||
			optionNumber == 6) {
			active = framesSelected;
		}
		return(active);
	}

	/**
	 * Changing yScale moves every stored point, in every entry including those not drawn, to a new
	 * row computed from its raw value and the current component height. It does not repaint, so
	 * callers that need the change on screen must repaint themselves.
	 */
	public void setScale(long xScale, long yScale) {
		this.xScale = xScale;
		this.yScale = yScale;
		Enumeration e = graphingTable.elements();
		while (e.hasMoreElements()) {
			GraphTableEntry graphEntry = (GraphTableEntry)e.nextElement();
			ArrayList graphPoints = graphEntry.getGraphPoints();

			if (graphPoints == null) continue;

			for (int ii=0; ii < graphPoints.size(); ii++) {
				GraphPoint graphPoint = (GraphPoint)graphPoints.get(ii);
				graphPoint.refactor(this.yScale, getHeight());
			}
		}
	}

	/**
	 * Applies a new option list to the existing entries. Each entry takes the option with the same
	 * item number and recomputes whether it is drawn. Options whose item number has no entry are
	 * not added, and stored points are kept. The drawn count is rebuilt, then the scale is chosen
	 * again from the values seen in the last drawing pass.
	 */
	public void resetGraph(Vector options, Color gridColor, boolean gridSelected, 
						   boolean bytesSelected, boolean framesSelected) {
		GraphTableEntry graphEntry;
		GraphOption graphOption, option;
		Enumeration e = graphingTable.elements();
		int optionCount = options.size();
		int graphingLines = 0;

		this.grid = gridSelected;
		this.gridColor = gridColor;
		this.bytesSelected = bytesSelected;
		this.framesSelected = framesSelected;
		
		while (e.hasMoreElements()) {
			graphEntry = (GraphTableEntry)e.nextElement();
			graphOption = graphEntry.getGraphOption();

			for (int jx=0; jx < optionCount; jx++) {
				option = (GraphOption)options.elementAt(jx);
				if (graphOption.getGraphItem() == option.getGraphItem()) {
					graphEntry.setGraphOption(option);
					if (option.getGraphItemSelected()) {
						if (option.getGraphItem() == 1 ||
							option.getGraphItem() == 2 ||
							option.getGraphItem() == 3) {
							graphEntry.setIsGraphing(this.bytesSelected);
						}
						else if (option.getGraphItem() == 4 ||
							option.getGraphItem() == 5 ||
							option.getGraphItem() == 6) {
							graphEntry.setIsGraphing(this.framesSelected);
						}
						else {
							graphEntry.setIsGraphing(true);
						}
					}
					else {
						graphEntry.setIsGraphing(false);
					}
					if (graphEntry.getIsGraphing()) {
						graphingLines++;
					}
				}
			}
		}

		graphLineCount = graphingLines;
		rescaleGraph();
	}

	public void setGridFlag(boolean showGrid) {
		this.grid = showGrid;
	}

	/**
	 * Returns the entry's own point list rather than a copy, or null when the item number is
	 * unknown or has had no samples. Callers see later additions and removals.
	 */
	public ArrayList getGraphData(int requestedLine) { //see GraphOption fields for graph number
		ArrayList graphData = null;
		GraphTableEntry graphEntry;

		if (graphingTable != null) {
			graphEntry = (GraphTableEntry)graphingTable.get(new Integer(requestedLine));
			if (graphEntry != null) {
				graphData = graphEntry.getGraphPoints();
			}
		}

		return graphData;
	}

	/**
	 * Reads the raw, unscaled value at position, counting from the oldest stored point. Index 0 is
	 * the added zero point until trimming removes it. A position out of range throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public long getGraphValue(ArrayList graphData, int position) {
		GraphPoint graphPoint;
		long value = 0;

		graphPoint = (GraphPoint)graphData.get(position);
		value = graphPoint.getRawY();

		return value;
	}

	public boolean getShowLineGraph() {
		return showLineGraph;
	}

	public void setShowLineGraph(boolean show) {
		showLineGraph = show;
	}

	public void drawLineGraph(Graphics g) {
		int x, x2, y, y2, graphLength, valueIndex, startPosition, recordRange;
		ArrayList graphPoints;
		Enumeration e;
		GraphTableEntry graphEntry;
		GraphOption option;
		Shape oldClip;
		long graphValue;
		GraphPoint[] points;
		GraphPoint gp;
		
		// Skips the whole pass when the desktop pane reports the frame as obscured over the region
		// given by the margins and highestPoint. In that case highestPointVisible keeps its
		// previous value.
		boolean obscured = ((MDIDesktopPane)grapher.parentFrame.getDesktopPane()).
			isObscured(grapher.parentFrame, LEFT_MARGIN, BOTTOM_MARGIN, highestPoint);
		if (obscured) {
			return;
		}
		// Reset before drawing, so the pass records the largest value among the points it actually
		// draws.
		highestPointVisible = 0;
		e = graphingTable.elements();
		// One pixel column per stored point. When getGraphWidth returns only LEFT_MARGIN, this
		// length is negative and nothing is drawn.
		graphLength = getGraphWidth() - LEFT_MARGIN - TOP_RIGHT_MARGIN;
		oldClip = g.getClip();
		if (graphLength <= 0) {
			return;
		}

		while (e.hasMoreElements()) {
			graphEntry = (GraphTableEntry)e.nextElement();
			graphPoints = graphEntry.getGraphPoints();
			option = graphEntry.getGraphOption();
			if (graphPoints == null || !graphEntry.getIsGraphing()) continue;

			valueIndex = graphPoints.size();
			// Draws only the newest points that fit. With 901 points stored and a length of 300,
			// recordRange is 300 and drawing starts at index 601.
			recordRange = valueIndex > graphLength ? graphLength : valueIndex;
			startPosition = valueIndex - recordRange;
			g.setColor(option.getGraphColor());
			points = (GraphPoint[])graphPoints.toArray(new GraphPoint[valueIndex]);
			x = LEFT_MARGIN;
			y = ((GraphPoint)graphPoints.get(startPosition)).getY(); // grab very first one
			
			int ix = 0;
			// Each point advances x by one pixel. A change in row gives a one-pixel segment, and
			// equal consecutive rows merge into one horizontal segment. Example: rows 10, 10, 10,
			// 20 starting at x 35 give one line from 35 to 38 at row 10, then a line from (38, 10)
			// to (39, 20).
			while (ix < recordRange) {
				x2 = x;
				gp = points[startPosition];
				y2 = gp.getY();
				// extend a flat run of equal points into a single segment
				while (true) {
					x2++;
					ix++;
					startPosition++;
					if (y2 != y || ix >= recordRange) {
						break;
					}
					int y3 = points[startPosition].getY();
					if (y3 != y2) {
						break;
					}
					gp = points[startPosition];
					y2 = y3;
				}
				// A smaller row means higher on screen.
				if (y2 < highestPoint) {
					highestPoint = y2;
				}
				// Only the point that ends each segment is checked. Points inside a flat run share
				// its row, but their raw values are not compared.
				graphValue = gp.getRawY();
				if (graphValue > highestPointVisible) {
					highestPointVisible = graphValue;
				}
				// Skips segments whose bounding box lies outside the clip area of this paint call.
				if (oldClip.intersects(x, Math.min(y, y2), x2 - x + 1, Math.abs(y2 - y) + 1)) {
					g.drawLine(x, y, x2, y2);
				}
				
				y = y2;
				x = x2;
			}
		}
	}

	/**
	 * Draws one 20-pixel-wide bar per drawn entry, in the Hashtable's enumeration order, placed 40
	 * pixels apart from LEFT_MARGIN. Each bar is as tall as that entry's newest point.
	 */
	public void drawBarGraph(Graphics g) {
		int xx, yy, lastIndex, valueIndex;
		int barWidth, barHeight, numBars;
		ArrayList graphPoints;
		GraphTableEntry graphEntry;
		Enumeration e;
		GraphOption option;
		GraphPoint currentPoint;

		// calculate the y scaler for the graph and the base height

		int graphHeight = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN; 
		float yScaler = (float)graphHeight / (float)yScale;
		numBars = 0;
		highestPointVisible = 0;
		e = graphingTable.elements();
		while (e.hasMoreElements()) {
			graphEntry = (GraphTableEntry)e.nextElement();
			graphPoints = graphEntry.getGraphPoints();
			option = graphEntry.getGraphOption();
			if (graphPoints == null || !graphEntry.getIsGraphing()) continue;
		
			valueIndex = graphPoints.size();
			int baseHeight = getHeight() - BOTTOM_MARGIN - (graphHeight % Y_SCALE_LABEL_MARGIN); // we want whole y-values, not something that ends in .333333
			// Row of the value zero, which is baseHeight unless that is at or above row 5. Bars
			// stretch from here up to the point's row.
			int nextY = (int)(yScaler * 0);
			if (nextY > baseHeight) nextY = baseHeight;
			nextY = baseHeight - nextY;
			if (nextY <= Y_SCALE_LABEL_MARGIN) nextY = Y_SCALE_LABEL_MARGIN;
		
			xx = LEFT_MARGIN + (numBars * 40);
			lastIndex = valueIndex - 1; // always grab the last one
			barWidth = (xx + 20) - xx;
		
			// A list is non-null only after plotPoint has added the zero point and one sample, so
			// the last index is valid.
			currentPoint = (GraphPoint)graphPoints.get(lastIndex);
			yy = currentPoint.getY();

			highestPointVisible = Math.max(highestPointVisible, currentPoint.getRawY());

			g.setColor(option.getGraphColor());
			// A row equal to the zero row means the newest value maps to zero pixels, so it is
			// drawn as a flat line instead of a bar.
			if (yy < nextY) {
				barHeight = nextY - yy;
		
				g.draw3DRect(xx, yy, barWidth, barHeight, true);
				g.fill3DRect(xx, yy, barWidth, barHeight, true);
			}
			else if (yy == nextY) {
				// just draw a line b/c we have a value of 0
				g.drawLine(xx, nextY, xx+barWidth, nextY);
			}
			numBars++;
		}
	}

	/**
	 * paintComponent
	 * @param g - screen graphics
	 */
	@Override
    public void paintComponent(Graphics g) {
		// Draws nothing while the parent frame's visible rectangle is empty. Otherwise the grid
		// with labels, or the labels alone, are drawn first, and the series are painted over them.
		if (grapher.parentFrame.getVisibleRect().isEmpty()) {
			return; // nothing to draw on
		}
		// status 2: show the waiting message instead of the graph
		if (grapher.getStatus()
			   == 2) {
			drawFailedDisplay(g);
		}
		else {
			Font f = labelFont;
					g.setFont(f);
					if (grid) {
						drawGrid(g);
					}
					else {
						drawScaleLabels(g);
					}
					if (!showLineGraph) {
						drawBarGraph(g);
					}
					else {
						drawLineGraph(g);
					}
		}

	}

	/**
	 * getGraphWidth: returns the part of the canvas width which accomodates
	 *			      the graph
	 */
	public int getGraphWidth() {
		// Right edge x of the plot area. Example: width 301 gives xMax 261, linespaces 5, 261 % 4
		// = 1, and a result of 295. When xMax is 60 or less, the result equals LEFT_MARGIN,
		// leaving an empty plot.
		int graphWidth = 0,
		    xMax = getWidth() - LEFT_MARGIN - TOP_RIGHT_MARGIN,
			linespaces = 1;

		if (xMax > VERTICAL_GRID_LINE_SPACING) {
			linespaces = (xMax / VERTICAL_GRID_LINE_SPACING) + 1;
		}

		int unusedWidth = xMax;
		if (linespaces > 1) unusedWidth = xMax % (linespaces - 1); // ensure we leave enough space at end of graph
		graphWidth = getWidth() - TOP_RIGHT_MARGIN - unusedWidth;
		return graphWidth;
	}
	
	/**
	 * Left-pads the label with spaces to six characters, so 50K gets three leading spaces. Labels
	 * of six or more characters are returned unchanged.
	 */
	private String rightJustifyString(String label)
	{
		int len = label.length();
		if (len >= Y_AXIS_PAD_LEN)
		{
			return label;
		}
		StringBuffer buf = new StringBuffer(Y_AXIS_PAD);
		buf.replace(Y_AXIS_PAD_LEN-len, Y_AXIS_PAD_LEN, label);
		return buf.toString();
	}

	/**
	 * draws the grid portion of the graph.
	 *
	 * @param g Graphics
	 */
	public void drawGrid(Graphics g) {
		int xx, yy, xMax, yMax, graphWidth,
			yLine, extraSpace, unusedWidth,
			lineSpaces = 1;
		float yLineIncr;

		g.setColor(gridColor);
		xMax = getWidth() - LEFT_MARGIN - TOP_RIGHT_MARGIN;
		yMax = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN;

		if (xMax > VERTICAL_GRID_LINE_SPACING) {
			lineSpaces = (xMax / VERTICAL_GRID_LINE_SPACING) + 1;
		}

		// Integer division before the float conversion keeps grid rows on whole pixels. Example
		// height 203: yMax 178, step 35, extraSpace 3, rows 5, 40, 75, 110, 145 and 180. Row 180
		// is also the baseline used by plotPoint and refactor, so the bottom grid line coincides
		// with value zero.
		yLineIncr = yMax / (HORIZONTAL_GRID_LINE_COUNT - 1);

		extraSpace = yMax % (HORIZONTAL_GRID_LINE_COUNT - 1);
		unusedWidth = xMax;
		if (lineSpaces > 1) unusedWidth = xMax % (lineSpaces - 1); // ensure we leave enough space at end of graph
		yLine = TOP_RIGHT_MARGIN;
		graphWidth = getWidth() - TOP_RIGHT_MARGIN - unusedWidth;
		long xScaler = 0, yScalerIncr = 0;
		String xScaleLabel = "";
		// Labels the five upper lines with yScale/5 times 5, 4, 3, 2 and 1, and leaves the bottom
		// line, value zero, unlabeled. Because of integer division, scale 15 gives 15, 12, 9, 6
		// and 3.
		for (int lx=0;lx<HORIZONTAL_GRID_LINE_COUNT;lx++) {
			if (lx < HORIZONTAL_GRID_LINE_COUNT-1) {
				yScalerIncr = (yScale / (HORIZONTAL_GRID_LINE_COUNT - 1)) * (HORIZONTAL_GRID_LINE_COUNT - lx - 1);
				// With bytes selected, each suffix is one step higher than in the plain case. For
				// example, 900 shows as 900K and 1,500 shows as 1.5M.
				if (this.bytesSelected) {
					if (yScalerIncr < 1000) {
						xScaleLabel = String.valueOf(yScalerIncr) + "K";
					}
					else if (yScalerIncr < 1000000) {
						// Only the hundreds digit is kept as the decimal, so 1,050 shows as 1.0
						// and 1,999 shows as 1.9, each followed by the suffix.
						long temp = yScalerIncr % 1000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100);
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "." + decimal + "M";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "M";
						}
					}
					else {
						long temp = yScalerIncr % 1000000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100000);
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "." + decimal + "G";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "G";
						}
					}
				}
				else {
					if (yScalerIncr < 1000) {
						xScaleLabel = String.valueOf(yScalerIncr);
					}
					else if (yScalerIncr < 1000000) {
						long temp = yScalerIncr % 1000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100);
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "." + decimal + "K";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "K";
						}
					}
					else {
						long temp = yScalerIncr % 1000000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100000);
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "." + decimal + "M";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "M";
						}
					}
				}
				g.drawString(rightJustifyString(xScaleLabel), X_SCALE_LABEL_MARGIN, yLine + Y_SCALE_LABEL_MARGIN);
			}
			g.drawLine(LEFT_MARGIN, yLine, graphWidth, yLine);
			yLine = (int)(yLine + yLineIncr);
		}

		// draw vertical lines
		xx = LEFT_MARGIN;
		yy = TOP_RIGHT_MARGIN;
		// Vertical lines run down to the same baseline row as the lowest horizontal line.
		yMax = getHeight() - BOTTOM_MARGIN - extraSpace;
		// Example width 300: lines at 35, 95, 155, 215 and 275, then the closing line at
		// graphWidth 295.
		for (int lx=0;lx<lineSpaces;lx++) {
			g.drawLine(xx, yy, xx, yMax);
			xx += VERTICAL_GRID_LINE_SPACING;
		}
		g.drawLine(graphWidth, TOP_RIGHT_MARGIN, graphWidth, yMax);
	}

	/**
	 * drawScaleLabels: if user has not selected to click on the Graph Grid,
	 * draws the number values on the vertical axis margin for the associated
	 * horizontal grid lines
	 */
	public void drawScaleLabels(Graphics g) {
		// Produces the same labels and spacing as drawGrid, but draws no lines.
		int yMax,
		    yLine;
		long yScalerIncr;
		float yLineIncr;

		g.setColor(gridColor);
		yMax = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN;

		yLineIncr = yMax / (HORIZONTAL_GRID_LINE_COUNT - 1);

		yLine = TOP_RIGHT_MARGIN;
		yScalerIncr = 0;
		String xScaleLabel = "";

		for (int lx=0;lx<HORIZONTAL_GRID_LINE_COUNT;lx++) {
			// This guard always holds, so all six rows are labeled, including 0 at the bottom.
			if (lx < HORIZONTAL_GRID_LINE_COUNT) {
				yScalerIncr = (yScale / (HORIZONTAL_GRID_LINE_COUNT - 1)) * (HORIZONTAL_GRID_LINE_COUNT - lx - 1);
				if (this.bytesSelected) {
					if (yScalerIncr < 1000) {
						xScaleLabel = String.valueOf(yScalerIncr) + "K";
					}
					else if (yScalerIncr < 1000000) {
						long temp = yScalerIncr % 1000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100);
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "." + decimal + "M";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "M";
						}
					}
					else {
						long temp = yScalerIncr % 1000000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100000);
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "." + decimal + "G";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "G";
						}
					}
				}
				else {
					if (yScalerIncr < 1000) {
						xScaleLabel = String.valueOf(yScalerIncr);
					}
					else if (yScalerIncr < 1000000) {
						long temp = yScalerIncr % 1000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100);
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "." + decimal + "K";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000) + "K";
						}
					}
					else {
						long temp = yScalerIncr % 1000000;
						if (temp > 0) {
							String decimal = String.valueOf(temp / 100000);
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "." + decimal + "M";
						}
						else {
							xScaleLabel = String.valueOf(yScalerIncr / 1000000) + "M";
						}
					}
				}
				g.drawString(rightJustifyString(xScaleLabel), X_SCALE_LABEL_MARGIN, yLine + Y_SCALE_LABEL_MARGIN);
			}
			yLine = (int)(yLine + yLineIncr);
		}
	}

	/**
	 * Draws the waiting-for-registration message in place of the graph.
	 */
	public void drawFailedDisplay(Graphics g) {
		// Draws the waiting message in the larger font at the vertical middle of the plot area.
		// The message is padded only if it is shorter than six characters.
		int yMax;

		g.setColor(gridColor);
		g.setFont(failedMsgFont);
		yMax = getHeight() - BOTTOM_MARGIN - TOP_RIGHT_MARGIN;

		g.drawString(rightJustifyString(failedMsg), X_SCALE_LABEL_MARGIN, (int)(yMax*.5) + TOP_RIGHT_MARGIN);
	}

	/**
	 * GraphTableEntry: this structure holds the collection of points for
	 *                  one graph line
	 */
	static class GraphTableEntry {
		GraphOption	graphOption = null;
		/**
		 * Stays null until the first plotPoint for the item. The draw and scale methods treat null
		 * as no data.
		 */
		ArrayList 	graphPoints = null;
        /**
         * Whether the line is drawn, set from the option and the byte and frame flags.
         */
        boolean 	isGraphing = false;
		/**
		 * Largest raw value plotted for this item, starting at 0.
		 */
		long		peakGraphValue = 0;
		
		public GraphTableEntry(GraphOption option) {
			graphOption = option;
		}

		public GraphOption getGraphOption() {
			return graphOption;
		}

		public void setGraphOption(GraphOption option) {
			graphOption = option;
		}

		public ArrayList getGraphPoints() {
			return graphPoints;
		}

		public void setGraphPoints(ArrayList gp) {
			graphPoints = gp;
		}

		public boolean getIsGraphing() {
			return isGraphing;
		}

		public void setIsGraphing(boolean ig) {
			isGraphing = ig;
		}

		public long getPeakValue() {
			return peakGraphValue;
		}

		public void setPeakValue(long p) {
			peakGraphValue = p;
		}
	}

	/**
	 * GraphKey defines a key of the graph legend
	 * and the color the key is associated with.
	 */
	static class GraphKey {
		/**
		 * Legend label paired with its color.
		 */
		String key;
		Color color;

		public GraphKey(String k, Color c) {
			key = k;
			color = c;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String k) {
			key = k;
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color c) {
			color = c;
		}
	}

	/**
	 * GraphPoint defines one point on the graph line.
	 */
	static class GraphPoint {
		/**
		 * Sample value as passed to plotPoint.
		 */
		long	rawY;
		/**
		 * Scale that the pixel row was computed for.
		 */
		long 	yScale;
		/**
		 * Pixel row in component coordinates, where smaller means higher.
		 */
		int		y;

		public GraphPoint(long raw, long s, int intY) {
			rawY = raw;
			yScale = s;
			y = intY;
		}

		/**
       	 * getRawY: returns the y value of the graph point prior to scaling
         */
		public long getRawY() {
			return rawY;
		}

		public long getYScale() {
			return yScale;
		}

		public void setYScale(long scale) {
			yScale = scale;
		}

		public int getY() {
			return y;
		}

		public void setY(int newY) {
			y = newY;
		}

		/**
		 * Refactor()
		 * Called if the graph is re-scaled. Recalculates the graph y
		 * value based on the new scale.
		 */
		public void refactor(long newScale, int graphHeight) {
			int baseHeight;
			float yScaler;
			int nextY;
			
			// graphHeight is the full component height, as passed by setScale. Margins are
			// subtracted here just as in plotPoint, so a refactored point gets the row it would
			// have had if plotted at the new scale. Example: height 225 and new scale 100 give
			// yScaler 2 and baseHeight 205, so raw 50 gives row 105.
			int bigHeight = graphHeight - BOTTOM_MARGIN - TOP_RIGHT_MARGIN; 
			yScaler = (float)bigHeight / (float)newScale;
			baseHeight = graphHeight - BOTTOM_MARGIN - (bigHeight % Y_SCALE_LABEL_MARGIN); // we want whole y-values, not something that ends in .333333
			nextY = (int)(yScaler * rawY);
			if (nextY > baseHeight) nextY = baseHeight;
			nextY = baseHeight - nextY;
			if (nextY <= Y_SCALE_LABEL_MARGIN) nextY = Y_SCALE_LABEL_MARGIN;
		
			yScale = newScale;
			y = nextY;
		}
	}
}
