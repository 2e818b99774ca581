/*
 * Draws live line graphs in a Swing component, one line per graph item, and keeps each item's
 * values as a bounded list of points already mapped to screen rows. A caller feeds samples through
 * plotPoint. It creates the item's list on first use, and widens the shared vertical scale from a
 * fixed ladder when a value exceeds it or the height changes. It then stores the point and
 * repaints once one sample per graphing line has arrived. setScale remaps every stored point of
 * every item, so all lines share one yScale. paint draws a grid with labels or the labels alone,
 * then the lines, or only a waiting message when the grapher reports status 2.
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

public class GraphCanvas extends JComponent {
	/**
	 * Ladder of vertical full-scale values; each is a multiple of 5, so the five label steps of
	 * yScale/5 divide exactly.
	 */
	public static final long YSCALE_5 = 5L;
    public static final long YSCALE_10=10;
    public static final long YSCALE_15=15;
    public static final long YSCALE_20=20;
    public static final long YSCALE_25=25;
    public static final long YSCALE_50=50;
    public static final long YSCALE_100=100;
    public static final long YSCALE_250=250;
    public static final long YSCALE_500=500;
    public static final long YSCALE_750=750;
    public static final long YSCALE_1K=1000;
    public static final long YSCALE_2K=2000;
    public static final long YSCALE_3K=3000;
    public static final long YSCALE_4K=4000;
    public static final long YSCALE_5K=5000;
    public static final long YSCALE_6K=6000;
    public static final long YSCALE_7K=7000;
    public static final long YSCALE_8K=8000;
    public static final long YSCALE_9K=9000;
    public static final long YSCALE_10K=10000;
    public static final long YSCALE_15K=15000;
    public static final long YSCALE_20K=20000;
    public static final long YSCALE_25K=25000;
    public static final long YSCALE_50K=50000;
    public static final long YSCALE_75K=75000;
    public static final long YSCALE_100K=100000;
    public static final long YSCALE_125K=125000;
    public static final long YSCALE_150K=150000;
    public static final long YSCALE_175K=175000;
    public static final long YSCALE_200K=200000;
    public static final long YSCALE_225K=225000;
    public static final long XSCALE_180SEC = 180L;
    public static final long XSCALE_MAX = 900L;
    /**
     * Pixel margins around the plot area; the y-axis labels are drawn inside the left and top
     * margins.
     */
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
     * Ascending order matters: plotPoint takes the first entry not below a new value and treats
     * the last entry as the ceiling.
     */
    private long[] yScaleOptions = {
    	YSCALE_5,
    	YSCALE_10,
    	YSCALE_15,
    	YSCALE_20,
    	YSCALE_25,
    	YSCALE_50,
    	YSCALE_100,
    	YSCALE_250,
    	YSCALE_500,
    	YSCALE_750,
    	YSCALE_1K,
    	YSCALE_2K, 
    	YSCALE_3K,
    	YSCALE_4K, 
    	YSCALE_5K,
    	YSCALE_6K,
    	YSCALE_7K,
    	YSCALE_8K,
    	YSCALE_9K,
    	YSCALE_10K,
    	YSCALE_15K,
    	YSCALE_20K,
    	YSCALE_25K,
    	YSCALE_50K,
    	YSCALE_75K,
    	YSCALE_100K,
    	YSCALE_125K,
    	YSCALE_150K,
    	YSCALE_175K,
    	YSCALE_200K,
    	YSCALE_225K
    };
   
    private Font labelFont = new Font("Dialog",Font.BOLD,9);
    private Font failedMsgFont = new Font("Dialog",Font.BOLD,14);
    private String failedMsg = "Waiting For Registration";
    private long xScale;
    private long yScale;
    private Grapher grapher; 
    /**
     * Maps the Integer graph item number to its GraphTableEntry; entries are created only in the
     * constructor.
     */
    private Hashtable graphingTable = new Hashtable();
    /**
     * Counts plotPoint calls since the last repaint; it is compared with graphLineCount so that
     * one repaint follows a full round of samples.
     */
    int newGraphLinesRecorded;
    /**
     * Number of entries with isGraphing set, recomputed by the constructor and resetGraph.
     */
    int graphLineCount;
    private boolean grid = true;
    private int time;
    boolean recalculateScaleFlag;
    int debugGrid = 0;
    private Color gridColor = null;
    private boolean bytesSelected = false;
    private boolean framesSelected = false;
    
    /**
     * Height seen by the last plotPoint; it starts at 0, so the first sample on a visible
     * component always triggers a rescale.
     */
    private int currentHeight; 
    
    
    /**
     * Builds one entry per option, keyed by its item number, and decides from the option's
     * selection and the bytes/frames flags whether it draws. Point lists stay null until the first
     * sample, and the scale starts at 5.
     */
    public GraphCanvas(Vector graphOptions, Color gridColor, boolean grid, boolean bytesSelected, boolean framesSelected, Grapher grapher){
	    super();
	    this.grapher = grapher;  
	    xScale = XSCALE_180SEC;
	    yScale = YSCALE_5;
	    time = 0;
	    this.gridColor = gridColor;
	    this.grid = grid;
	    this.bytesSelected = bytesSelected;
	    this.framesSelected = framesSelected;
	    graphLineCount = 0;
	    for(int i = 0; i < graphOptions.size(); i++){
	    	GraphOption go = (GraphOption)graphOptions.elementAt(i);
	    	GraphTableEntry entry = new GraphTableEntry(go);
	    	if(go.getGraphItemSelected()){
	    		//items 1-3 follow the bytes selection, items 4-6 the frames selection
	    		if(go.getGraphItem() == 1 || go.getGraphItem() == 2 || go.getGraphItem() == 3){
	    			entry.setIsGraphing(this.bytesSelected); 
	    		}else if(go.getGraphItem() == 4 || go.getGraphItem() == 5 || go.getGraphItem() == 6){
	    			entry.setIsGraphing(this.framesSelected); 
	    		}else{
	    			entry.setIsGraphing(true);  
	    		}
	    	}else{
	    		entry.setIsGraphing(false);  
	    	}
	    	if(entry.getIsGraphing())
	    		graphLineCount++; 
	    	this.graphingTable.put(new Integer(go.getGraphItem()), entry);
	    }
	    recalculateScaleFlag = true;
	} 
	    public void setSize(Dimension d) {
	    	super.setSize(d);
	    }
	    
	    /**
	     * Remaps every stored point to the current yScale at the present height, then schedules a
	     * repaint.
	     */
	    public void recalculateScale(){
	    	recalculateScaleFlag = true;
	    	setScale(xScale,yScale);
	    	repaint();
	    }
	    
	    
	    
	    /**
	     * Records one sample for plotItem. The counter is bumped before the lookup, so a sample
	     * for an unknown item still counts toward the next repaint.
	     */
	    public void plotPoint(int plotItem, long newData){	
	    	newGraphLinesRecorded++;
	    	GraphTableEntry entry = (GraphTableEntry)graphingTable.get(new Integer(plotItem));
	    	if(entry == null) return;
	    	ArrayList graphPoints = entry.getGraphPoints(); 
	    	GraphOption fromGraphOption = entry.getGraphOption(); 
	    	
	    	// A new list starts with a zero-valued point on the baseline row, so the first real
	    	// sample draws a segment up from the bottom; nobbySpacing equals graphHeight % 5,
	    	// matching zeroDotOrgY below.
	    	if(graphPoints == null){
	    		graphPoints = new ArrayList();
	    		entry.setGraphPoints(graphPoints);
	    		int nobbySpacing = (getHeight() - 25) % (HORIZONTAL_GRID_LINE_COUNT - 1); 
	    		graphPoints.add(new GraphPoint(0,yScale, (getHeight() - BOTTOM_MARGIN)-nobbySpacing));
	    	}
	    
	    	// Picks the smallest ladder value not below newData; for example, yScale 5 and newData
	    	// 120 give 250. On a height change the search runs even for small values, so the scale
	    	// can also shrink to fit the latest sample. Above 225000 the last value is kept and
	    	// the point clamps to the top.
	    	if((newData > yScale && yScale != yScaleOptions[yScaleOptions.length-1]) || getHeight() != this.currentHeight){
	    		int i;
	    		for( i = 0; i < yScaleOptions.length; i++){
	    			if(newData <= yScaleOptions[i]){
	    				setScale(XSCALE_180SEC,yScaleOptions[i]);
	    				break;
	    			}
	    		}
	    		if(i == yScaleOptions.length)
	    			setScale(XSCALE_180SEC,yScaleOptions[i-1]);
	    	} 
	    	long x = graphPoints.size()+1;
	    	long y = newData;
	    	// Once the list holds more than 900 points, the oldest is dropped before the new one
	    	// is added, so the list peaks at 901 points.
	    	if(graphPoints.size() > XSCALE_MAX)
	    		graphPoints.remove(0);	

	    	int graphWidth = getWidth() - (LEFT_MARGIN+TOP_RIGHT_MARGIN);
	    	int graphHeight = getHeight() - (BOTTOM_MARGIN+TOP_RIGHT_MARGIN);


	    	//figure out our pixels to axes scale	
	    	float xPixels = ((float)graphWidth / (float)xScale);
	    	float yPixels = ((float)graphHeight / (float)yScale);

	    	// Baseline row, matching the bottom grid line that drawGrid places with an integer
	    	// step. For height 203: graphHeight is 178, 178 % 5 = 3, so the baseline is 183 - 3 =
	    	// 180.
	    	int zeroDotOrgY = (getHeight() - BOTTOM_MARGIN)-graphHeight % (HORIZONTAL_GRID_LINE_COUNT - 1);


	    	//calculate y relative to screen but inverted since 0,0 is at top
	    	int graphPoint = (int)(y * yPixels);
	    	// Rows count up from the baseline, and a mapped height beyond the baseline is capped.
	    	// Example: height 200, yScale 100 and value 50 give yPixels 1.75, an offset of 87 and
	    	// row 93.
	    	int screenGraphPoint = (int)zeroDotOrgY - (graphPoint > zeroDotOrgY ? zeroDotOrgY : graphPoint);

	    	// Anything mapped above the plot area is pinned to the top margin row.
	    	if(screenGraphPoint <= TOP_RIGHT_MARGIN)
	    		screenGraphPoint = TOP_RIGHT_MARGIN;

	    	graphPoints.add(new GraphPoint(y,yScale, screenGraphPoint));

	    	// Repaints once every graphing line has supplied a sample; with graphLineCount 0,
	    	// every call repaints.
	    	if(newGraphLinesRecorded >= graphLineCount){
	    		newGraphLinesRecorded = 0;
	    		repaint(); 
	    	}
	    	this.currentHeight = getHeight();
	}
	
	/**
	 * Stores both scales and remaps every stored point of every item through GraphPoint.refactor
	 * at the current height; it does not repaint.
	 */
	public void setScale(long xScale, long yScale){
		this.xScale = xScale;
		this.yScale = yScale;
		Enumeration graphEntriesToAdjust = graphingTable.elements();
		while(graphEntriesToAdjust.hasMoreElements()){
			GraphTableEntry cur = (GraphTableEntry)graphEntriesToAdjust.nextElement(); 
			ArrayList graphPoints = cur.getGraphPoints(); 
	    	if(graphPoints == null) continue;
	    	for(int i = 0; i < graphPoints.size(); i++){
	    		((GraphPoint)graphPoints.get(i)).refactor(yScale, getHeight());
	    	}
		}
	} 
	
	/**
	 * Updates only entries already in the table: each takes the option with the same item number,
	 * and isGraphing is recomputed by the constructor's rules. Options for items not in the table
	 * are ignored, and point lists are kept.
	 */
	public void resetGraph(Vector graphOptions, Color gridColor, boolean grid, boolean bytesSelected, boolean framesSelected){
    	Enumeration graphs = graphingTable.elements();
    	int g = graphOptions.size();
    	this.grid = grid;
    	this.gridColor = gridColor;
    	this.bytesSelected = bytesSelected;
    	this.framesSelected = framesSelected;
    	int curGraphLineCount = 0; 
    	while(graphs.hasMoreElements()){
    		GraphTableEntry entry = (GraphTableEntry)graphs.nextElement();
    		GraphOption graphOption = entry.getGraphOption(); 
    		for(int j = 0; j < g; j++){
    			GraphOption checkOption = (GraphOption)graphOptions.elementAt(j);
    			if(graphOption.getGraphItem() == checkOption.getGraphItem()){
    				entry.setGraphOption(checkOption); 
    				if(checkOption.getGraphItemSelected()){
    		    		if(checkOption.getGraphItem() == 1 || checkOption.getGraphItem() == 2 || checkOption.getGraphItem() == 3){
    		    			entry.setIsGraphing(this.bytesSelected); 
    		    		}else if(checkOption.getGraphItem() == 4 || checkOption.getGraphItem() == 5 || checkOption.getGraphItem() == 6){
    		    			entry.setIsGraphing(this.framesSelected); 
    		    		}else{
    		    			entry.setIsGraphing(true);  
    		    		}
    		    	}else{
    		    		entry.setIsGraphing(false); 
    		    	}
    				if(entry.getIsGraphing()) curGraphLineCount++;  
    			}
    		}
    	}
    	this.graphLineCount = curGraphLineCount; 
    }
	
	public void setGridFlag(boolean grid){
		this.grid = grid;
	}

    /**
     * Empties each list but leaves it non-null, so later samples are not preceded by a new
     * baseline point. No repaint is requested.
     */
    public void clearGraph(){
	    Enumeration tables = graphingTable.elements();
	    while(tables.hasMoreElements()){
	    	GraphTableEntry entry = (GraphTableEntry)tables.nextElement();  
	    	ArrayList graphPoints = entry.getGraphPoints();
	    	if(graphPoints == null) continue; 
	    	graphPoints.clear(); 
	    }
    } 
    
    public Hashtable getGraphingTable(){
    	return this.graphingTable;
    }
    
    /**
     * Returns the entry's live list, not a copy, or null if the item is unknown or has had no
     * samples yet.
     */
    public ArrayList getGraphData(int graphedItem){
	    ArrayList dataForItem = null;
	    if(graphingTable != null){
	    	GraphTableEntry entry = (GraphTableEntry)graphingTable.get(new Integer(graphedItem));
	    	if(entry != null)
	    		dataForItem = entry.getGraphPoints();
	    }
    	return dataForItem;
	}
    
    /**
     * Returns the unscaled sample value; i must be a valid index into points.
     */
    public long getGraphValue(ArrayList points, int i){
	    long graphValue = 0;
	    GraphPoint point = (GraphPoint)points.get(i);
	    return point.getRawY();
    }
    
    /**
     * Draws each graphing item as a polyline, one pixel per stored point, starting at LEFT_MARGIN.
     * Only the newest points that fit are drawn: at width 400 the graph width is 395, leaving 355
     * pixels, so the last 355 points span x 35 to 389. Items follow Hashtable order, so which line
     * ends up on top is not fixed.
     */
    public void drawLineGraph(Graphics g){
    	
    	int gWidth=getWidth() - LEFT_MARGIN;
        int gHeight=getHeight() - BOTTOM_MARGIN;

        float xPixels=((float)gWidth / (float)xScale); 
        float yPixels=((float)gHeight / (float)yScale); 
        
        
        Enumeration tables = graphingTable.elements();
        while(tables.hasMoreElements()){
        	GraphTableEntry entry = (GraphTableEntry)tables.nextElement();  
        	ArrayList graphPoints = entry.getGraphPoints(); 
        	GraphOption graphedOption = entry.getGraphOption(); 
        	if(graphPoints == null || !entry.getIsGraphing()) continue; 
        	int graphEntries = graphPoints.size();
        
        	int gapWidth = getGraphWidth();

        	int screenRoomAvail = gapWidth - LEFT_MARGIN - TOP_RIGHT_MARGIN;

        	//we have less points to graph than available space on graph for them
        	int numPointsToGraph = (graphEntries > screenRoomAvail) ? screenRoomAvail : graphEntries;	

        	//obviously find our starting condition based upon scrolling decision from above paragraph 
        	int start = graphEntries - numPointsToGraph; 

        	ArrayList lastTickList = null;
	
        	int pointX = 0;
        	int lastPointX = 0;

        	int pointY=0;
        	int lastPointY=0;

        	for(int i = start; i < (start + numPointsToGraph); i++){
        	
        		// The first point only sets the pen position, so a list with one point draws
        		// nothing.
        		if(i == start){
        			pointY= (int)((GraphPoint)graphPoints.get(i)).getY();
        			pointX= LEFT_MARGIN;
        		}else{
        	  
        			pointX=lastPointX + 1;
        			pointY= (int)((GraphPoint)graphPoints.get(i)).getY();
        			
        			g.setColor(graphedOption.getGraphColor());
        			g.drawLine(lastPointX,lastPointY,pointX,pointY);
        		}
        		lastPointY=pointY;
        		lastPointX=pointX;
        	}
        }
    }
   
    /**
     * Status 2 shows only the message. Otherwise the grid or bare labels are drawn first, so the
     * lines paint over them.
     */
    public void paint(Graphics g){
    	
    	//status 2: failed
    	if(grapher.getStatus()==2){
    		drawFailedDisplay(g);
    			return;
    	}
    	
    	g.setFont(labelFont);
    	if(grid){
    		drawGrid(g);
    	}else{
    		drawScaleLabels(g);
    	}
   
    	drawLineGraph(g); 
   } 
   
/**
 * Returns the x of the plot's right edge, trimmed so the inner width divides evenly among the
 * vertical line gaps. Width 400: inner 360, 7 lines, 360 % 6 = 0, result 395. Width 433: inner
 * 393, 393 % 6 = 3, result 425.
 */
public int getGraphWidth(){
        int temp = getWidth()-(LEFT_MARGIN+TOP_RIGHT_MARGIN);
        int numLines = 1;
        if(temp > VERTICAL_GRID_LINE_SPACING)
        	numLines= (temp / (VERTICAL_GRID_LINE_SPACING )+1);
    	int remainder = temp;
        
    	if(numLines > 1)
    		remainder = temp % (numLines-1);
    
    	int graphWidth = getWidth() - (TOP_RIGHT_MARGIN+remainder);
	    
    return graphWidth;
}

/**
 * Pads with leading spaces to six characters so the y labels line up; longer strings come back
 * unchanged.
 */
public String rightJustifyString(String str){
	str.length();
	StringBuffer sb = new StringBuffer(str);
	while(sb.length() < Y_AXIS_LABEL_LENGTH){
		sb.insert(0,' ');
	}
	
	return sb.toString();
}

  
/**
 * Draws six horizontal lines from the top margin, spaced by the integer part of the inner height
 * over 5, and labels the upper five with yScale/5 times 5 down to 1. For yScale 100 the labels are
 * 100, 80, 60, 40 and 20, and the bottom line is unlabeled. Vertical lines start at LEFT_MARGIN
 * every 60 pixels, and a closing line sits at the same right edge that getGraphWidth computes.
 */
public void drawGrid(Graphics g){
	g.setColor(gridColor);
    
	int heightTemp=getHeight() - (BOTTOM_MARGIN+TOP_RIGHT_MARGIN);
    int widthTemp=getWidth() - (LEFT_MARGIN+TOP_RIGHT_MARGIN);

    int numLines = 1;
    if(widthTemp > VERTICAL_GRID_LINE_SPACING)
    	numLines= (widthTemp / (VERTICAL_GRID_LINE_SPACING )+1);

    float incrementH=heightTemp / (HORIZONTAL_GRID_LINE_COUNT -1);
    
    float incrementW= VERTICAL_GRID_LINE_SPACING;
    
    int remainderH = heightTemp % (HORIZONTAL_GRID_LINE_COUNT -1);
    int remainderW = widthTemp;
    
    if(numLines > 1)
    	remainderW = widthTemp % (numLines-1);
    
    int curX=LEFT_MARGIN;
    int curY=TOP_RIGHT_MARGIN;
    int x2 = getWidth() - (TOP_RIGHT_MARGIN+remainderW);
     
 
    for(int i=0; i < HORIZONTAL_GRID_LINE_COUNT; i++){
    	if(i < HORIZONTAL_GRID_LINE_COUNT -1)
    		g.drawString(rightJustifyString(String.valueOf((yScale/5) * ((HORIZONTAL_GRID_LINE_COUNT -1)-i))),TOP_RIGHT_MARGIN,curY+Y_SCALE_LABEL_MARGIN);		         
    	g.drawLine(LEFT_MARGIN,curY,x2,curY );
    	curY+=incrementH;
    }
    
    int x1=LEFT_MARGIN;
    int y1=TOP_RIGHT_MARGIN;
    // Vertical lines stop at the bottom horizontal line, which sits remainderH above the bottom
    // margin.
    int y2=(getHeight() - BOTTOM_MARGIN) - remainderH;
    
    for(int j=0; j < numLines; j++){
    	g.drawLine(x1,y1,x1,y2);	 
    	x1+=incrementW;
    }
    g.drawLine(x2,TOP_RIGHT_MARGIN,x2,y2);
    
    
}

/**
 * Uses the same labels and spacing as drawGrid but draws no lines; its condition always holds, so
 * all six rows are labeled, including 0 at the bottom.
 */
public void drawScaleLabels(Graphics g){

	int curX = LEFT_MARGIN;
	int curY = TOP_RIGHT_MARGIN;
	
	g.setColor(gridColor);
    float incrementH=(getHeight() - (BOTTOM_MARGIN+TOP_RIGHT_MARGIN)) / (HORIZONTAL_GRID_LINE_COUNT -1);

    int gWidth= getGraphWidth();
    

    for(int i=0; i < HORIZONTAL_GRID_LINE_COUNT; i++){
    	if(i < HORIZONTAL_GRID_LINE_COUNT)
    		g.drawString(rightJustifyString(String.valueOf((yScale/5) * ((HORIZONTAL_GRID_LINE_COUNT -1)-i))),TOP_RIGHT_MARGIN,curY+Y_SCALE_LABEL_MARGIN);		         
     	curY+=incrementH;
    }
    
}

/**
 * Draws failedMsg at the left edge, halfway down the plot height, in the grid color and the larger
 * font.
 */
public void drawFailedDisplay(Graphics g){
	g.setColor(gridColor);
	g.setFont(failedMsgFont);
	
	int gHeight = (getHeight() - (BOTTOM_MARGIN+TOP_RIGHT_MARGIN));
    float incrementH= gHeight / (HORIZONTAL_GRID_LINE_COUNT -1);

	int curX = LEFT_MARGIN;
	int curY = TOP_RIGHT_MARGIN;

    int gWidth= getGraphWidth();
   g.drawString(rightJustifyString(failedMsg),TOP_RIGHT_MARGIN,TOP_RIGHT_MARGIN+(int)(.5*gHeight));		         
    
    
}

		
/**
 * Inner class holding one sample: the raw value, the scale it was last mapped with, and its screen
 * row.
 */
class GraphPoint{
	long rawY;  
	long yScale; 
	int y;  
	
	public GraphPoint(long rawY, long yScale, int y){
		this.rawY = rawY; 
		this.yScale = yScale; 
		this.y = y;
	}

	public long getRawY() {
		return rawY;
	}
	
	public long getYScale() {
		return yScale;
	}
	public void setYScale(long scale){
		this.yScale = scale; 
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * Repeats plotPoint's mapping for a new scale and component height, so points stored earlier
	 * line up with new ones.
	 */
	public void refactor(long yScale, int yHeight){
		int gHeight = yHeight - (BOTTOM_MARGIN+TOP_RIGHT_MARGIN);
	    float yPixels=((float)gHeight / (float)yScale);
	    int zeroDotOrgY = (yHeight - BOTTOM_MARGIN)-gHeight % (HORIZONTAL_GRID_LINE_COUNT - 1);
	    int graphPoint = (int)(this.rawY * yPixels);
    	int screenGraphPoint = (int)zeroDotOrgY - (graphPoint > zeroDotOrgY ? zeroDotOrgY : graphPoint);
    	if(screenGraphPoint <= TOP_RIGHT_MARGIN){
    		screenGraphPoint = TOP_RIGHT_MARGIN;
    	}	    
    	this.yScale = yScale; 
    	this.y = screenGraphPoint;
	}
} 


/**
 * Pairs a text key with a color.
 */
class GraphKey{
	String key; 
	Color color;
	
	public GraphKey(String key,Color color){
		this.key = key; 
		this.color = color;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Color getColor() {
		return color;
	} 

	public void setColor(Color color) {
		this.color = color;
	}
	
} 

/**
 * Per-item state: the current option, the point list (null until plotPoint's first sample) and
 * whether the item is drawn.
 */
class GraphTableEntry{
	GraphOption graphOption; 
	ArrayList graphPoints = null; 
	boolean isGraphing = false;      

	public GraphTableEntry(GraphOption graphOption){
		this.graphOption = graphOption; 
	}

	public GraphOption getGraphOption() {
		return graphOption;
	}

	public void setGraphOption(GraphOption graphOption) {
		this.graphOption = graphOption;
	}
	
	public ArrayList getGraphPoints() {
		return graphPoints;
	}

	public void setGraphPoints(ArrayList graphPoints) {
		this.graphPoints = graphPoints;
	}
	
	public boolean getIsGraphing() {
		return isGraphing;
	} 

	public void setIsGraphing(boolean isGraphing) {
		this.isGraphing = isGraphing;
	}
} 


}
