/*
 * Feeds a JClass chart with a rolling window of one HBA statistic and two flat threshold lines.
 * Series 0 holds the samples, and series 1 and 2 hold the max and min thresholds drawn over the
 * same x positions. The panel registered in the constructor calls updatedStatsChanges with each
 * PSTATEntry. That call shifts in the new sample, stamps it with seconds since the first sample
 * and scrolls the x axis. It also redraws the thresholds, widens the matching sliders, logs
 * threshold crossings and recolours the panel border. The threshold setters redraw series 1 and 2
 * alone, while reset and setNumPoints clear all three series.
 */
package com.rennemex.qms.hba.ui;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.data.JCDefaultDataSource;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;

import java.util.Date;

/** 
 * Shows the data that changes in real time 
 *
 */

class StatisticsChartCurrentSource extends JCDefaultDataSource implements StatisticsUpdated, LabelledChartDataModel
{

    /**
     * Type codes held in m_nType; each one selects the PSTATEntry field, the label string, the
     * slider pair and the bordered panel used in updatedStatsChanges.
     */
    public static final int HBA_PORT_ERRORS = 0;
    public static final int DEVICE_ERRORS = 1;
    public static final int RESET = 2;
    public static final int IO_COUNT = 3;
    public static final int IOPS = 4;
    public static final int BPS = 5;

    /**
     * Series index 0 is the data, 1 the max threshold and 2 the min threshold; each row of xvalues
     * and yvalues has nPoints entries.
     */
    public static final int MAX_NUMBER_OF_SERIES = 3;

    private Thread kicker = null;
    protected boolean dead = false;
    private double pointsPerSecond;
    private int nPoints;
    private int speed;
    private String pointLabels[];
    /**
     * Time in milliseconds of the first sample (or of the last setNumPoints); x values are seconds
     * elapsed since it.
     */
    private double m_init_time;
    private boolean paused = false;
    private int m_nType;
    private String m_StringType;
    protected JCChart m_chart;
    protected int iCurrent = 0;
    StatisticsChartPanel m_Panel = null;
    /**
     * While true, the next sample restarts the time base, so that sample gets x = 0.
     */
    boolean bFirst = true;
    double dBaseline[] = new double[MAX_NUMBER_OF_SERIES];

    /**
     * Threshold values that updatedStatsChanges copies into every y slot of series 1 and 2.
     */
    private int m_max;
    private int m_min;

    /**
     * False until a sample arrives; it decides whether threshold lines use index positions or the
     * sample x values.
     */
    private boolean m_StatsUpdated = false;

    /**
     * Creates a data source for one statistic type and registers it with the panel.
     * @param panel the statistics panel that feeds this source.
     * @param c the chart showing the data.
     * @param title the source name.
     * @param iType the statistic type shown.
     */
    public StatisticsChartCurrentSource(StatisticsChartPanel panel, JCChart c, String title, int iType)
    {
        // The data arrays are left null here and are built below before reset() fills them.
        super(null, null, null, null, title);
        // Registration is how this source receives updatedStatsChanges calls; finalize undoes it.
        panel.register(this);
        m_Panel = panel;
        m_chart = c;
        m_nType = iType;

        // For chart types other than the three tested, nPoints stays 0 until reset() sets it.
        if(c.getDataView(0).getChartType()==9)
        {
            nPoints = 4;
        }
        else if(c.getDataView(0).getChartType()==11)
        {
            nPoints = 4;
        }
        else if(c.getDataView(0).getChartType()==0)
        {
            nPoints = 10;
        }

        if(m_nType == HBA_PORT_ERRORS)
            m_StringType = HBAConstants.getString("stat_ad_err");
        else if(m_nType == DEVICE_ERRORS)
            m_StringType = HBAConstants.getString("stat_dev_err");
        else if(m_nType == RESET)
            m_StringType = HBAConstants.getString("stat_reset");
        else if(m_nType == IO_COUNT)
            m_StringType = HBAConstants.getString("stat_ioc");
        else if(m_nType == IOPS)
            m_StringType = HBAConstants.getString("stat_iops");
        else if(m_nType == BPS)
            m_StringType = HBAConstants.getString("stat_bps");

        m_chart.getChartArea().getXAxis(0).setAnnotationMethod(2);
        // The maximum follows the data while the minimum is set explicitly on each sample, which
        // gives the scrolling window.
        m_chart.getDataView(0).getXAxis().setMaxIsDefault(true);
        m_chart.getDataView(0).getXAxis().setMinIsDefault(false);

        xvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
        yvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
        // reset() sets nPoints to 10 whatever the chart type chose, then resizes and zeroes every
        // series and labels point 0 with the "Current" string.
        reset();
    }

    /**
     * Always rebuilds ten points per series, whatever nPoints held before.
     */
    public synchronized void reset() 
    {
        nPoints = 10;
        xvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
        yvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];

        pointLabels = new String[nPoints];
        // Only point 0 gets a label; the other nine labels stay null.
        pointLabels[0]=HBAConstants.getString("Current");

        for(int i=0; i< MAX_NUMBER_OF_SERIES; i++)
        {
            for (int j = 0; j < nPoints; j++) 
            {
                xvalues [i][j] = 0;
                yvalues [i][j] = 0;
            }
        }

        setPointLabels(pointLabels);
        // The same event is fired once per series index so the chart redraws all three.
        fireChartDataEvent(12, 0, 0);
        fireChartDataEvent(12, 1, 0);
        fireChartDataEvent(12, 2, 0);
    }

    /**
     * Before any sample the line is placed at x = 0..nPoints-1 so it spans the empty chart;
     * afterwards it reuses series 0's x values. Example: max = 50 with ten points gives ten points
     * at y = 50.
     */
    public void updateMaxThresholdChanges(int max)
    {
        m_max = max;
        for (int i = 0; i < nPoints; i++)
        {
            if(!m_StatsUpdated)
                xvalues[1][i] = i;
            else
                System.arraycopy(xvalues[0], 0, xvalues[1], 0, xvalues[0].length);
            yvalues[1][i] = max;
        }
        fireChartDataEvent(12, 1, 0);
    }

    /**
     * Mirrors updateMaxThresholdChanges for series 2, with the same choice of x positions.
     */
    public void updateMinThresholdChanges(int min)
    {
        m_min = min;
        for (int i = 0; i < nPoints; i++)
        {
            if(!m_StatsUpdated)
                xvalues[2][i] = i;
            else
                System.arraycopy(xvalues[0], 0, xvalues[2], 0, xvalues[0].length);
            yvalues[2][i] = min;
        }

        fireChartDataEvent(12, 2, 0);
    }

    /**
     * Synchronized with reset and setNumPoints, so the arrays are not rebuilt mid-update.
     */
    public synchronized void updatedStatsChanges(PSTATEntry pStats)
    {
        m_StatsUpdated = true;
        Trace.traceAt(Trace.LEVEL_MEM, "From updatedStatsChanges, m_nType= " + m_nType);
        Trace.traceAt(Trace.LEVEL_MEM, "HBA Port Errors: " + pStats.value.lControllerError);
        Trace.traceAt(Trace.LEVEL_MEM, "Device Errors: " + pStats.value.lDeviceError);
        Trace.traceAt(Trace.LEVEL_MEM, "Reset: " + pStats.value.lReset);
        Trace.traceAt(Trace.LEVEL_MEM, "I/O Count: " + pStats.value.lIOCount);
        Trace.traceAt(Trace.LEVEL_MEM, "I/O per sec: " + pStats.value.lIOPerSec);
        Trace.traceAt(Trace.LEVEL_MEM, "Bytes per sec: " + pStats.value.lBytesPerSec);

        // Shift values.
        System.arraycopy(yvalues[0], 1, yvalues[0], 0, yvalues[0].length - 1);
        // The shift above moved every value left by one, e.g. [a,b,...,j] becomes [b,...,j,j]; the
        // branch for m_nType then overwrites the last slot with the new reading.
        if(m_nType == HBA_PORT_ERRORS)
            yvalues[0][yvalues[0].length-1] = pStats.value.lControllerError;
        else if(m_nType == DEVICE_ERRORS)
            yvalues[0][yvalues[0].length-1] = pStats.value.lDeviceError;
        if(m_nType == RESET)
            yvalues[0][yvalues[0].length-1] = pStats.value.lReset;
        if(m_nType == IO_COUNT)
            yvalues[0][yvalues[0].length-1] = pStats.value.lIOCount;
        if(m_nType == IOPS)
            yvalues[0][yvalues[0].length-1] = pStats.value.lIOPerSec;
        if(m_nType == BPS)
            yvalues[0][yvalues[0].length-1] = pStats.value.lBytesPerSec;

        // Current time.
        double time = System.currentTimeMillis();
        // Only the first sample after construction or setbFirst(true) records the start time.
        if(bFirst)
        {
            bFirst = false;
            m_init_time = System.currentTimeMillis();
        }
        time = System.currentTimeMillis();

        // Indices default to the whole array; with a chart they become the point indices at the
        // axis min and max, read before the x values shift.
        int first = 0, last = xvalues[0].length-1;
        if(m_chart != null) {
            JCAxis ax = m_chart.getDataView(0).getXAxis();
            ChartDataViewSeries series = m_chart.getDataView(0).getSeries(0);
            first = series.getX(ax.getMin());
            last = series.getX(ax.getMax());
        }

        System.arraycopy(xvalues[0], 1, xvalues[0], 0, xvalues[0].length - 1);
        // Elapsed seconds, e.g. a sample 2500 ms after the start gets x = 2.5.
        xvalues[0][xvalues[0].length - 1] = (time - m_init_time) / 1e3;

        if(m_chart != null)
        {
            JCAxis ax = m_chart.getDataView(0).getXAxis();

            try {
                // Batching groups the axis change into one redraw; the finally block ends batching
                // even when setMin throws, and the exception itself is dropped.
                m_chart.setBatched(true);
                if (last == first) last = nPoints;
                // Moving the axis minimum to the x value now at the old first index makes the
                // visible window follow the shifted data.
                ax.setMin(xvalues[0][first]);
            }
            catch(Exception e) {
            }
            finally {
                m_chart.setBatched(false);
            }
        }

        // The threshold lines take the sample x values and flat y values, so both stretch across
        // exactly the visible window.
        System.arraycopy(xvalues[0], 0, xvalues[1], 0, xvalues[0].length);
        System.arraycopy(xvalues[0], 0, xvalues[2], 0, xvalues[0].length);
        for (int k = 0; k < nPoints; k++) 
        {
            yvalues[1][k] = m_max;
            yvalues[2][k] = m_min;
        }

        fireChartDataEvent(12, 0, 0);
        fireChartDataEvent(12, 1, 0);
        fireChartDataEvent(12, 2, 0);

        // When the newest value exceeds the type's slider maximum, both sliders of that pair are
        // widened to the truncated value plus one, e.g. 120.7 against a maximum of 100 gives 121.
        if (m_nType == HBA_PORT_ERRORS)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider11.getMaximum())
            {
                m_Panel.m_slider11.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider12.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }
        else if(m_nType == DEVICE_ERRORS)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider21.getMaximum())
            {
                m_Panel.m_slider21.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider22.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }
        else if(m_nType == RESET)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider31.getMaximum())
            {
                m_Panel.m_slider31.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider32.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }
        else if(m_nType == IO_COUNT)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider41.getMaximum())
            {
                m_Panel.m_slider41.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider42.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }
        else if(m_nType == IOPS)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider51.getMaximum())
            {
                m_Panel.m_slider51.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider52.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }
        else if(m_nType == BPS)
        {
            if(yvalues[0][yvalues[0].length-1] > m_Panel.m_slider61.getMaximum())
            {
                m_Panel.m_slider61.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
                m_Panel.m_slider62.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
            }
        }

        // The newest sample is compared with the threshold values at the same index, i.e. m_max
        // and m_min; a value equal to a threshold raises no event.
        if(yvalues[0][yvalues[0].length-1] > yvalues[1][yvalues[0].length-1])
        {
            String description = m_StringType + 
            HBAConstants.getString("Stats_Max_Threshold_Crossed") + 
            HBAConstants.getString("High_") + 
            Double.toString(yvalues[1][yvalues[0].length-1]) + 
            HBAConstants.getString("Current") + 
            Double.toString(yvalues[0][yvalues[0].length-1]) + 
            ")";

            // The event text joins the statistic name, the crossing message, the threshold and the
            // current value.
            Event_HBAManager.instance().addEntry(new Date(), 
                                                                m_Panel.getHost().getHostName(),
                                                                m_Panel.getAdapter().getAdapterNameString(),
                                                                0,
                                                                description, 
                                                                1);
        }
        else if (yvalues[0][yvalues[0].length-1] < yvalues[2][yvalues[0].length-1])
        {
            String description = m_StringType + 
                                    HBAConstants.getString("Stats_Min_Threshold_Crossed") +
                                    HBAConstants.getString("Low_") + 
                                    Double.toString(yvalues[2][yvalues[0].length-1]) + 
                                    HBAConstants.getString("Current") +
                                    Double.toString(yvalues[0][yvalues[0].length-1]) +
                                    ")";
            Event_HBAManager.instance().addEntry(new Date(), 
                                                m_Panel.getHost().getHostName(),
                                                m_Panel.getAdapter().getAdapterNameString(),
                                                0,
                                                description, 
                                                1);
        }

        // Green border when the newest sample lies within [m_min, m_max] inclusive, red otherwise;
        // this uses the same comparisons as the event check above.
        if(!((yvalues[0][yvalues[0].length-1] > yvalues[1][yvalues[0].length-1]) || (yvalues[0][yvalues[0].length-1] < yvalues[2][yvalues[0].length-1])))
        {
            if(m_nType == HBA_PORT_ERRORS)
                m_Panel.m_hbaporterrors_panel.setBorder(m_Panel.m_hbaporterrors_green_border);
            else if(m_nType == DEVICE_ERRORS)
                m_Panel.m_deviceerrors_panel.setBorder(m_Panel.m_deviceerrors_green_border);
            else if(m_nType == RESET)
                m_Panel.m_reset_panel.setBorder(m_Panel.m_reset_green_border);
            else if(m_nType == IO_COUNT)
                m_Panel.m_iocount_panel.setBorder(m_Panel.m_iocount_green_border);
            else if(m_nType == IOPS)
                m_Panel.m_iops_panel.setBorder(m_Panel.m_iops_green_border);
            else if(m_nType == BPS)
                m_Panel.m_bps_panel.setBorder(m_Panel.m_bps_green_border);
        }
        else
        {
            if(m_nType == HBA_PORT_ERRORS)
                m_Panel.m_hbaporterrors_panel.setBorder(m_Panel.m_hbaporterrors_red_border);
            else if(m_nType == DEVICE_ERRORS)
                m_Panel.m_deviceerrors_panel.setBorder(m_Panel.m_deviceerrors_red_border);
            else if(m_nType == RESET)
                m_Panel.m_reset_panel.setBorder(m_Panel.m_reset_red_border);
            else if(m_nType == IO_COUNT)
                m_Panel.m_iocount_panel.setBorder(m_Panel.m_iocount_red_border);
            else if(m_nType == IOPS)
                m_Panel.m_iops_panel.setBorder(m_Panel.m_iops_red_border);
            else if(m_nType == BPS)
                m_Panel.m_bps_panel.setBorder(m_Panel.m_bps_red_border);
        }

        // Arriving data enables the stop button if it was disabled.
        if(!m_Panel.getStopButton().isEnabled())
            m_Panel.getStopButton().setEnabled(true);
    }

    /**
     * Deregistration from the panel happens only when the garbage collector runs finalize, so its
     * timing is not fixed.
     */
    protected void finalize()
    {
        m_Panel.deregister(this);
    }

    /**
     * reset() sets nPoints back to 10, so the stored value does not change the array size; the
     * time base then restarts from now.
     */
    public synchronized void setNumPoints(int nPoints) {
        this.nPoints = nPoints;
        reset();
        fireChartDataEvent(12, 0, 0);
        m_init_time = System.currentTimeMillis();
    }

    public int getType() { return m_nType; }
    /**
     * Setting this to true makes the next sample restart the time base at x = 0.
     */
    public void setbFirst(boolean b) { bFirst = b; }
    /**
     * Setting this to false makes the threshold setters place their lines at index positions
     * again.
     */
    public void setStatsUpdated(boolean b) { m_StatsUpdated = b; }
}
