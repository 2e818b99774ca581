/*
 * Turns periodic bridge statistics into chart data. It registers with the panel in its
 * constructor, and the panel then calls updatedStatsChanges with each new statistics snapshot. For
 * each snapshot, nType picks the interrupt, target-command or initiator-command counters of the
 * two FC and two iSCSI ports. The previous snapshot, held in dBaseline, is subtracted and the
 * difference is written into the inherited xvalues and yvalues arrays, after which a data event is
 * fired. A chart of type 0 gets a scrolling time series of the four-port total; other chart types
 * get one current delta per port.
 */
package com.rennemex.qms.bridge.ui;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.data.JCDefaultDataSource;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.rpc.pqapiBridgeStatistics_t;

import java.util.Random;

/*****
 * This class simply plots current values.
 *
 *****/

class MultiChartCurrentSource extends JCDefaultDataSource implements UpdatedStatsChanges {

    private Bridge m_Bridge;

    /**
     * Wall-clock milliseconds of the first type-0 snapshot or of the last setNumPoints call; x
     * values are seconds elapsed since it.
     */
    private double init_time;

    /**
     * Wraps from nPoints-1 back to 0 on each type-0 snapshot.
     */
    protected int iCurrent=0;

    protected JCChart chart;

    /**
     * Length of every data row; 4 for chart types 9 and 11, 100 for type 0, or whatever
     * setNumPoints is given.
     */
    private int nPoints;

    /**
     * Series labels in yvalues row order: row 0 FC 0, row 1 FC 1, row 2 iSCSI 0, row 3 iSCSI 1,
     * matching how the per-port branch fills the rows.
     */
    protected final String lbls[] = {
        "FC 0", "FC 1", "iSCSI 0", "iSCSI 1",
    };

    private Thread kicker=null;

    BridgeStatsPanel m_Panel = null;

    protected boolean dead=false;

    private double pointsPerSecond;

    private int nType;

    /**
     * Selectors for nType, numbered 0, 1 and 2. Any other value leaves the type-0 total at 0 and
     * the per-port rows unchanged.
     */
    public static final int INTERRUPT_COUNT = 0;

    public static final int TGT_CMD_COUNT = INTERRUPT_COUNT + 1;

    public static final int INIT_CMD_COUNT = TGT_CMD_COUNT + 1;


    /**
     * True until the first snapshot arrives; that snapshot only seeds dBaseline, so its plotted
     * delta is 0.
     */
    boolean bFirst = true;

    /**
     * Previous raw counter values. Type 0 uses only slot 0, holding the previous four-port sum;
     * the per-port branch uses slots 0 to 3 in lbls order.
     */
    double dBaseline[] = new double[4];

    /**
     * The plotted value is the count added since the previous call, not the running total, because
     * each snapshot is compared with the one before it.
     */
    public void updatedStatsChanges(Bridge bridge, pqapiBridgeStatistics_t sStats) {
    	// Chart type 0 plots the summed count over time; other types show one value per port
    	if (chart.getDataView(0).getChartType() == 0) {
    	    double yval = 0;
    	    double xval = 0;

//    	    Update the data points by one
    	    if (nType == INTERRUPT_COUNT) {
    	    	yval = sStats.value.sFcStats.ulFc0InterruptCount + sStats.value.sFcStats.ulFc1InterruptCount + sStats.value.sIscsiStats.ulIs0InterruptCount + sStats.value.sIscsiStats.ulIs1InterruptCount;
    	    } else if (nType == TGT_CMD_COUNT) {
    	    	yval = sStats.value.sFcStats.ulFc0TgtCmdCount + sStats.value.sFcStats.ulFc1TgtCmdCount + sStats.value.sIscsiStats.ulIs0TgtCmdCount + sStats.value.sIscsiStats.ulIs1TgtCmdCount;
    	    } else if (nType == INIT_CMD_COUNT) {
    	    	yval = sStats.value.sFcStats.ulFc0InitCmdCount + sStats.value.sFcStats.ulFc1InitCmdCount + sStats.value.sIscsiStats.ulIs0InitCmdCount + sStats.value.sIscsiStats.ulIs1InitCmdCount;
    	    }
    	    xval = System.currentTimeMillis();

    	    if (bFirst) {
    	        bFirst = false;
    	    	init_time = System.currentTimeMillis();
    	    	dBaseline[0] = yval;
    	    }
    	    // Shifts the row one slot left, dropping the oldest point, so the newest delta always
    	    // sits at the last index. Example: previous total 100 and current total 130 store 30
    	    // and make 130 the new baseline.
    	    System.arraycopy(yvalues[0],1,yvalues[0],0,yvalues[0].length-1);
    	    yvalues[0][yvalues[0].length-1] = yval - dBaseline[0];
    	    xval = System.currentTimeMillis();
    	    dBaseline[0] = yval;

    	    // A total lower than last time gives a negative delta. It is clamped to 0 and the
    	    // baseline is reset to 0, so the next snapshot plots its whole total. Example: 130
    	    // then 10 plots 0, then 25 plots 25.
    	    if (yvalues[0][yvalues[0].length-1] < 0) {
    	        yvalues[0][yvalues[0].length-1] = 0;
    	        dBaseline[0] = yval = 0;
    	    }

            int first=0;
            int last=0;
            
    	    // The default window end is the last index; first and last only matter when the axis
    	    // range was set explicitly.
    	    last = xvalues[0].length-1;

    	    iCurrent++;
    	    if (iCurrent>=nPoints) {
    	        iCurrent=0;
    	    }

    	    // With an explicit x-axis minimum, the current min and max are mapped to point indexes
    	    // before the shift. The same index window is reapplied afterwards, so the visible
    	    // range moves along with new data.
    	    if ( (chart != null) && !chart.getDataView(0).getXAxis().getMinIsDefault()) {
    	        JCAxis ax = chart.getDataView(0).getXAxis();
    	        ChartDataViewSeries s = chart.getDataView(0).getSeries(0);

    	        first = s.getX(ax.getMin());
    	        last = s.getX(ax.getMax());
    	    }

    	    // Example: a snapshot 2500 ms after init_time gets x value 2.5.
    	    System.arraycopy(xvalues[0],1,xvalues[0],0,xvalues[0].length-1);
        	xvalues[0][xvalues[0].length-1] = (xval - init_time) / 1000.0;

    	    if ( (chart != null) && !chart.getDataView(0).getXAxis().getMinIsDefault()) {
    	        JCAxis ax = chart.getDataView(0).getXAxis();

    	        try {
    	            // Batching applies the new min and max together. An exception may leave only
    	            // part of the new range applied.
    	            chart.setBatched(true);
    	            ax.setMin(xvalues[0][first]);
    	            ax.setMax(xvalues[0][last]);
    	        } catch (Exception e) {
    	            e.printStackTrace();
    	        } finally {
    	            chart.setBatched(false);
    	        }
    	    }
    	} else {
	    	    // Other chart types keep one point per series: column 0 of each row holds that
	    	    // port's change since the previous snapshot. Example: FC 1 count 300 then 345
	    	    // stores 45 in yvalues[1][0].
	    	    if (nType == MultiChartCurrentSource.INTERRUPT_COUNT) {
	    	    	if (bFirst) {
	    	    	    bFirst = false;
	    	    	    dBaseline[0] = sStats.value.sFcStats.ulFc0InterruptCount;
	    	    	    dBaseline[1] = sStats.value.sFcStats.ulFc1InterruptCount;
	    	    	    dBaseline[2] = sStats.value.sIscsiStats.ulIs0InterruptCount;
	    	    	    dBaseline[3] = sStats.value.sIscsiStats.ulIs1InterruptCount;
	    	    	}
	    	    	yvalues[0][0] = sStats.value.sFcStats.ulFc0InterruptCount - dBaseline[0];
	    	    	yvalues[1][0] = sStats.value.sFcStats.ulFc1InterruptCount - dBaseline[1];
	    	    	yvalues[2][0] = sStats.value.sIscsiStats.ulIs0InterruptCount - dBaseline[2];
	    	    	yvalues[3][0] = sStats.value.sIscsiStats.ulIs1InterruptCount - dBaseline[3];
	 
	    	    	// Baselines are updated only after the subtraction, so the next snapshot is
	    	    	// measured from this one.
	    	    	dBaseline[0] = sStats.value.sFcStats.ulFc0InterruptCount;
	    	    	dBaseline[1] = sStats.value.sFcStats.ulFc1InterruptCount;
	    	    	dBaseline[2] = sStats.value.sIscsiStats.ulIs0InterruptCount;
	    	    	dBaseline[3] = sStats.value.sIscsiStats.ulIs1InterruptCount;
	 	    } else if (nType == MultiChartCurrentSource.TGT_CMD_COUNT) {
	    	    	if (bFirst) {
	    	    	    bFirst = false;
	    	    	    dBaseline[0] = sStats.value.sFcStats.ulFc0TgtCmdCount;
	    	    	    dBaseline[1] = sStats.value.sFcStats.ulFc1TgtCmdCount;
	    	    	    dBaseline[2] = sStats.value.sIscsiStats.ulIs0TgtCmdCount;
	    	    	    dBaseline[3] = sStats.value.sIscsiStats.ulIs1TgtCmdCount;
	    	    	}
	    	    	yvalues[0][0] = sStats.value.sFcStats.ulFc0TgtCmdCount - dBaseline[0];
	    	    	yvalues[1][0] = sStats.value.sFcStats.ulFc1TgtCmdCount - dBaseline[1];
	    	    	yvalues[2][0] = sStats.value.sIscsiStats.ulIs0TgtCmdCount - dBaseline[2];
	    	    	yvalues[3][0] = sStats.value.sIscsiStats.ulIs1TgtCmdCount - dBaseline[3];
	 
	    	    	dBaseline[0] = sStats.value.sFcStats.ulFc0TgtCmdCount;
	    	    	dBaseline[1] = sStats.value.sFcStats.ulFc1TgtCmdCount;
	    	    	dBaseline[2] = sStats.value.sIscsiStats.ulIs0TgtCmdCount;
	    	    	dBaseline[3] = sStats.value.sIscsiStats.ulIs1TgtCmdCount;
	 	    } else if (nType == MultiChartCurrentSource.INIT_CMD_COUNT) {
	    	    	if (bFirst) {
	    	    	    bFirst = false;
	    	    	    dBaseline[0] = sStats.value.sFcStats.ulFc0InitCmdCount;
	    	    	    dBaseline[1] = sStats.value.sFcStats.ulFc1InitCmdCount;
	    	    	    dBaseline[2] = sStats.value.sIscsiStats.ulIs0InitCmdCount;
	    	    	    dBaseline[3] = sStats.value.sIscsiStats.ulIs1InitCmdCount;
	    	    	}
	    	    	yvalues[0][0] = sStats.value.sFcStats.ulFc0InitCmdCount - dBaseline[0];
	    	    	yvalues[1][0] = sStats.value.sFcStats.ulFc1InitCmdCount - dBaseline[1];
	    	    	yvalues[2][0] = sStats.value.sIscsiStats.ulIs0InitCmdCount - dBaseline[2];
	    	    	yvalues[3][0] = sStats.value.sIscsiStats.ulIs1InitCmdCount - dBaseline[3];
	 
	    	    	dBaseline[0] = sStats.value.sFcStats.ulFc0InitCmdCount;
	    	    	dBaseline[1] = sStats.value.sFcStats.ulFc1InitCmdCount;
	    	    	dBaseline[2] = sStats.value.sIscsiStats.ulIs0InitCmdCount;
	    	    	dBaseline[3] = sStats.value.sIscsiStats.ulIs1InitCmdCount;
	 	    }
	    	    
    	    	// Same clamp as the type-0 path, applied per port: a counter that went backwards
    	    	// plots 0, and its next delta is measured from 0.
    	    	if (yvalues[0][0] < 0) {
    	    		yvalues[0][0] = 0;
    	    		dBaseline[0] = 0;
    	    	}
    	    	if (yvalues[1][0] < 0) {
    	    		yvalues[1][0] = 0;
    	    		dBaseline[1] = 0;
    	    	}
    	    	if (yvalues[2][0] < 0) {
    	    		yvalues[2][0] = 0;
    	    		dBaseline[2] = 0;
    	    	}
    	    	if (yvalues[3][0] < 0) {
    	    		yvalues[3][0] = 0;
    	    		dBaseline[3] = 0;
    	    	}
    	}

    	// The arrays are changed in place, so listeners must be notified in both chart modes.
    	fireChartDataEvent(12,0,0);
    }
    
    private String[] pointLabels;

    /**
     * Allocates zeroed rows, one x row and four y rows of nPoints each, and labels only the first
     * point. It writes pointLabels[0], so nPoints must be at least 1. Baselines and bFirst are
     * left as they are.
     */
    private void reset() {
        iCurrent = 0;
        xvalues = new double[1][nPoints];
        yvalues = new double[ 4 ][nPoints];
        pointLabels = new String[nPoints];
        pointLabels[0] = "Current";
        seriesLabels = lbls;
        new Random();
        for(int i = 0; i < nPoints; i++) {
            xvalues[0][i] = 0;
            for (int j=0; j<4; j++) {
                yvalues[j][i] = 0;
            }
        }
        setPointLabels(pointLabels);
    }

    /**
     * Runs when the garbage collector finalizes the object; m_Panel is the panel this source
     * registered with.
     */
    protected void finalize() {
	// Deregister ourselves from callbacks
	m_Panel.deregister(this);
    }

    private boolean paused = false;

    private int speed;
    
    /**
     * Discards all plotted data, notifies the chart and restarts the x time origin. Baselines
     * survive, so the next delta is still measured from the last snapshot.
     */
    public synchronized void setNumPoints(int n) {
        nPoints = n;
        reset();
        fireChartDataEvent(12,0,0);
        init_time = System.currentTimeMillis();
    }
    
    public MultiChartCurrentSource(BridgeStatsPanel panel,
      Bridge bridge, JCChart c,
      String title, int iType) {
        super(null,null,null,null, title);

        // Register ourselves for callbacks
        panel.register(this);

        m_Panel = panel;
        m_Bridge = bridge;

        chart = c;
        nType = iType;

        // The chart type of data view 0 decides nPoints before reset sizes the arrays.
        if(c.getDataView(0).getChartType() == 9) {
            nPoints = 4;
        } else if(c.getDataView(0).getChartType() == 11) {
            nPoints = 4;
        } else  if (c.getDataView(0).getChartType() == 0) {
            nPoints = 100;
        }

        reset();    
    }
}
