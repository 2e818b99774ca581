/*
 * Feeds a JClass chart three series built from host bus adapter statistics: series 0 is a rolling
 * window of one chosen counter, and series 1 and 2 are flat lines at the high and low thresholds.
 * Each PSTATEntry passed to updatedStatsChanges is handled in one pass. It shifts the window left
 * and appends the new value against the seconds elapsed since the first sample, then redraws the
 * threshold lines on the same x values. It also widens the panel's slider range, logs threshold
 * crossings and colours the panel border. updateMaxThresholdChanges and updateMinThresholdChanges
 * store the thresholds that later updates redraw. setChartControlValues saves slider, checkbox and
 * colour settings under per-port property keys, and the type code given at construction picks the
 * counter, label, sliders and key used throughout.
 */
package com.rennemex.qms.hba.ui;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.data.JCDefaultDataSource;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.util.Date;

/**
 * Registers itself with the panel when constructed and deregisters in finalize. The panel's host,
 * adapter, charts, checkboxes, sliders and borders are read directly from its fields.
 */
class StatisticsChartCurrentSource extends JCDefaultDataSource implements StatisticsUpdated, LabelledChartDataModel {
    /**
     * Type codes 1 to 6 each select one PSTATEntry counter, with the matching label, slider pair,
     * checkbox, border and property key. A code outside that range matches no branch, so
     * m_StringType stays null.
     */
    public final static int NO_GRAPH = 0;
    public final static int HBA_PORT_ERRORS = 1;
    public final static int DEVICE_ERRORS = 2;
    public final static int RESET = 3;
    public final static int IO_COUNT = 4;
    public final static int IOPS = 5;
    public final static int BPS = 6;
    /**
     * Row 0, 1 and 2 of xvalues and yvalues, and the series index passed to getSeries and
     * fireChartDataEvent, follow the order in the trailing comment.
     */
    public final static int MAX_NUMBER_OF_SERIES = 3; // 3 series:
					    // CurrentValue,MaxThreshold,MinThreshold
    private int m_nType;
    /**
     * Label of the selected counter, put first in every threshold-crossing event description.
     */
    private String m_StringType;
    /**
     * Points per series; reset() sets it to 10, and the threshold loops run this many times.
     */
    private int nPoints;
    private Thread kicker = null;
    protected boolean dead = false;
    private double pointsPerSecond;
    private int speed;
    private String pointLabels[];
    /**
     * Millisecond timestamp taken at the first update after bFirst is set; every x value is
     * measured in seconds from it.
     */
    private double m_init_time;
    private boolean paused = false;
    protected JCChart m_chart;
    protected int iCurrent = 0;
    protected Host m_Host = null;
    protected Adapter m_Adapter = null;
    StatisticsChartPanel m_Panel = null;
    /**
     * True until the first stats update takes a time origin; setbFirst(true) makes the next update
     * take a new one.
     */
    boolean bFirst = true;
    double dBaseline[] = new double[StatisticsChartCurrentSource.MAX_NUMBER_OF_SERIES];
    /**
     * High and low thresholds are 0 until the updaters store values, and each stats update redraws
     * them across the whole series.
     */
    private int m_max;
    private int m_min;
    /**
     * False until the first stats update arrives; it decides whether the threshold lines use plain
     * indices or the times of series 0.
     */
    private boolean m_StatsUpdated = false;

    public StatisticsChartCurrentSource(StatisticsChartPanel panel, JCChart c, String title, int iType) {
	super(null, null, null, null, title);
	panel.register(this);
	m_Panel = panel;
	m_Host = m_Panel.m_Host;
	m_Adapter = m_Panel.m_Adapter;
	m_chart = c;
	m_nType = iType;
	// The point count depends on the chart type of data view 0. Any other type leaves nPoints at 0
	// until reset() runs.
	if (c.getDataView(0).getChartType() == 9) {
	    nPoints = 4;
	} else if (c.getDataView(0).getChartType() == 11) {
	    nPoints = 4;
	} else if (c.getDataView(0).getChartType() == 0) {
	    nPoints = 10;
	}

	// The label is looked up through HBAConstants for the type code, so all later event text uses
	// it.
	if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
	    m_StringType = HBAConstants.getString("stat_ad_err");
	}
	else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
	    m_StringType = HBAConstants.getString("stat_dev_err");
	}
	else if (m_nType == StatisticsChartCurrentSource.RESET) {
	    m_StringType = HBAConstants.getString("stat_reset");
	}
	else if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
	    m_StringType = HBAConstants.getString("stat_ioc");
	}
	else if (m_nType == StatisticsChartCurrentSource.IOPS) {
	    m_StringType = HBAConstants.getString("stat_iops");
	}
	else if (m_nType == StatisticsChartCurrentSource.BPS) {
	    m_StringType = HBAConstants.getString("stat_bps");
	}

	// The X axis minimum is not left to default because updatedStatsChanges sets it on each update
	// to scroll the window, while the maximum stays automatic.
	m_chart.getChartArea().getXAxis(0).setAnnotationMethod(2);
	m_chart.getDataView(0).getXAxis().setMaxIsDefault(true);
	m_chart.getDataView(0).getXAxis().setMinIsDefault(false);

	// The arrays are first sized here; reset() resizes them to nPoints. The shifts and copies in
	// updatedStatsChanges work on xvalues[0].length, not on nPoints.
	xvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
	yvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
	reset();
    }

    /**
     * Replaces all three series with zeroed 10-point arrays and labels only the first point,
     * leaving the other labels null. It then fires one data event per series so the chart redraws
     * all three. It is synchronized with updatedStatsChanges, so the arrays are not swapped while
     * a shift is under way.
     */
    public synchronized void reset() {
	nPoints = 10;
	xvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
	yvalues = new double[MAX_NUMBER_OF_SERIES][nPoints];
	pointLabels = new String[nPoints];
	pointLabels[0] = HBAConstants.getString("Current");
	for (int i=0; i<MAX_NUMBER_OF_SERIES; i++)
	    for (int j=0; j<nPoints; j++) {
		xvalues[i][j] = 0;
		yvalues[i][j] = 0;
	    }
	setPointLabels(pointLabels);

	fireChartDataEvent(12, 0, 0);
	fireChartDataEvent(12, 1, 0);
	fireChartDataEvent(12, 2, 0);
    }

    /**
     * Stores the high threshold and redraws series 1 as a flat line at that value. If the checkbox
     * of the chart this source feeds is cleared, both threshold lines get line width 0 and the
     * method returns before storing, so m_max keeps its earlier value. A chart that matches none
     * of the six panel fields skips the check.
     */
    public void updateMaxThresholdChanges(int max) {
	if (m_chart == m_Panel.plot_chart_hbaporterrors) {
	    if (!m_Panel.m_hbaporterrors_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_deviceerrors) {
	    if (!m_Panel.m_deviceerrors_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_reset) {
	    if (!m_Panel.m_reset_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_iocount) {
	    if (!m_Panel.m_iocount_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_iops) {
	    if (!m_Panel.m_iops_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	}  else if (m_chart == m_Panel.plot_chart_bps) {
	    if (!m_Panel.m_bps_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	}
	m_max = max;
	// Before any stats update the x values are indices; for example, max 50 gives points (0,50),
	// (1,50) … (9,50). After an update they copy series 0's times, so the line spans the same
	// range as the data.
	for (int i=0; i<nPoints; i++) {
	    if (!m_StatsUpdated) {
		xvalues[1][i] = i;
	    }
	    else {
		System.arraycopy(xvalues[0],0,xvalues[1],0,xvalues[0].length);
	    }
	    yvalues[1][i] = max;
	}
	fireChartDataEvent(12, 1, 0);
    }
   
    /**
     * Works like updateMaxThresholdChanges but stores into m_min and series 2. A cleared checkbox
     * still hides both threshold lines.
     */
    public void updateMinThresholdChanges(int min) {
	if (m_chart == m_Panel.plot_chart_hbaporterrors) {
	    if (!m_Panel.m_hbaporterrors_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_deviceerrors) {
	    if (!m_Panel.m_deviceerrors_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_reset) {
	    if (!m_Panel.m_reset_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_iocount) {
	    if (!m_Panel.m_iocount_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_iops) {
	    if (!m_Panel.m_iops_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	} else if (m_chart == m_Panel.plot_chart_bps) {
	    if (!m_Panel.m_bps_checkbox.isSelected()) {
		m_chart.getDataView(0).getSeries(1).getStyle().setLineWidth(0);
		m_chart.getDataView(0).getSeries(2).getStyle().setLineWidth(0);
		return;
	    }
	}
	// The next stats update reads m_min again to refill the whole of series 2.
	m_min = min;
	for (int i=0; i<nPoints; i++) {
	    if (!m_StatsUpdated) {
		xvalues[2][i] = i;
	    }
	    else {
		System.arraycopy(xvalues[0],0,xvalues[2],0,xvalues[0].length);
	    }
	    yvalues[2][i] = min;
	}
	fireChartDataEvent(12, 2, 0);
    }

    /**
     * Appends one sample to series 0. The y shift happens before the x shift so both arrays drop
     * the same oldest point. The threshold rows are copied from series 0's x values only after the
     * shift, so all three series share x positions. Data events fire before the slider and border
     * updates.
     */
    public synchronized void updatedStatsChanges(PSTATEntry pStats) {
	m_StatsUpdated = true;
	// Traces all six counters at level 600, whatever the selected type.
	Trace.traceAt(600, "From updatedStatsChanges, m_nType= " + m_nType);
	Trace.traceAt(600, "HBA Port Errors: " + pStats.value.lControllerError);
	Trace.traceAt(600, "Device Errors: " + pStats.value.lDeviceError);
	Trace.traceAt(600, "Reset: " + pStats.value.lReset);
	Trace.traceAt(600, "I/O Count: " + pStats.value.lIOCount);
	Trace.traceAt(600, "I/O per sec: " + pStats.value.lIOPerSec);
	Trace.traceAt(600, "Bytes per sec: " + pStats.value.lBytesPerSec);
	// Shifts the window left by one and drops the oldest value; the last slot is overwritten
	// below. For example, [1,2,…,10] with new value 11 becomes [2,…,10,11].
	System.arraycopy(yvalues[0],1,yvalues[0],0,yvalues[0].length-1);
	if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
	    yvalues[0][yvalues[0].length-1] = pStats.value.lControllerError;
	}
	else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
	    yvalues[0][yvalues[0].length-1] = pStats.value.lDeviceError;
	}
	// These are separate ifs rather than an else chain, but the type codes are distinct, so at
	// most one of them writes the last slot.
	if (m_nType == StatisticsChartCurrentSource.RESET) {
	    yvalues[0][yvalues[0].length-1] = pStats.value.lReset;
	}
	if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
	    yvalues[0][yvalues[0].length-1] = pStats.value.lIOCount;
	}
	if (m_nType == StatisticsChartCurrentSource.IOPS) {
	    yvalues[0][yvalues[0].length-1] = pStats.value.lIOPerSec;
	}
	if (m_nType == StatisticsChartCurrentSource.BPS) {
		  // Some hosts multiply by 1048576, so 3 becomes 3145728. On Windows this happens only
		  // when both the StorPort and the newer-driver checks pass; other hosts keep the raw
		  // value.
		  long bps_value = pStats.value.lBytesPerSec;
		  // For Solaris Nodemanager, driver returns bps in MB but GUI format is in bytes.
		  if(m_Host.isSolarisHost() && !SupportedVersions.isStatFixedSolarisVersion(m_Adapter.getDeviceDriverVersion())) {
			bps_value = bps_value * 1024 * 1024;
		  }
		  else if(m_Host.isLinuxHost()) {
		     // For Linux Nodemanager, driver returns bps in MB but GUI format is in bytes.
		     bps_value = bps_value * 1024 * 1024;
	        }
	          else if(m_Host.isMacOSXHost()) {
		     // For Mac OS X Nodemanager, driver returns bps in MB but GUI format is in bytes.
		     bps_value = bps_value * 1024 * 1024;
	      }
		  else if(m_Host.isWindowsHost()) {
			if(SupportedVersions.isStorPortDriverVersion(m_Host, m_Adapter)) {
				if(SupportedVersions.isWindowsNewerDriverVersionBPSFixForStats(m_Host, m_Adapter)) {
				   bps_value = bps_value * 1024 * 1024;
				}
			}
		  }
		yvalues[0][yvalues[0].length-1] = bps_value;
	}

	double time = System.currentTimeMillis();
	// The first update fixes the time origin, so its x value is 0.
	if (bFirst) {
	    bFirst = false;
	    m_init_time = System.currentTimeMillis();
	}
	time = System.currentTimeMillis();
        int first = 0;
        int last = xvalues[0].length-1;
        // first and last are the point indices the series gives for the current axis minimum and
        // maximum. They are read before the x shift so the axis can follow the same index
        // afterwards.
        if (m_chart != null) {
            JCAxis ax = m_chart.getDataView(0).getXAxis();
	    ChartDataViewSeries series = m_chart.getDataView(0).getSeries(0);
            first = series.getX(ax.getMin());
            last = series.getX(ax.getMax());
        }
	System.arraycopy(xvalues[0],1,xvalues[0],0,xvalues[0].length-1);
	// Seconds since the origin; a sample taken 2500 ms after it gets x = 2.5.
	xvalues[0][xvalues[0].length-1] = (time - m_init_time)/1000;
        if (m_chart != null) {
            JCAxis ax = m_chart.getDataView(0).getXAxis();
            try {
                // Batching applies the axis change in one go. Any exception from the axis update
                // is dropped, and the finally block always turns batching off again.
                m_chart.setBatched(true);
                if (last == first) last = nPoints;
                // The axis minimum becomes the new x at the same index, so the visible window
                // scrolls with the data.
                ax.setMin(xvalues[0][first]);
            } catch (Exception e) {
            } finally {
                m_chart.setBatched(false);
            }
        }
	// The threshold rows take series 0's x values and are refilled from m_max and m_min on every
	// update, so a threshold set between updates appears on the next one.
	System.arraycopy(xvalues[0],0,xvalues[1],0,xvalues[0].length);
	System.arraycopy(xvalues[0],0,xvalues[2],0,xvalues[0].length);
	for (int k=0; k<nPoints; k++) {
	    yvalues[1][k] = m_max;
	    yvalues[2][k] = m_min;
	}
	// One event per series, so the data line and both threshold lines are redrawn.
	fireChartDataEvent(12, 0, 0);
	fireChartDataEvent(12, 1, 0);
	fireChartDataEvent(12, 2, 0);
	// When the newest value is above the high slider's maximum, both sliders of the pair get the
	// truncated value plus one as their maximum, e.g. 57.9 gives 58, so a threshold can be dragged
	// up to it. The maximum only grows here.
	if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider11.getMaximum()) {
		m_Panel.m_slider11.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider12.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider21.getMaximum()) {
		m_Panel.m_slider21.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider22.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	if (m_nType == StatisticsChartCurrentSource.RESET) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider31.getMaximum()) {
		m_Panel.m_slider31.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider32.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider41.getMaximum()) {
		m_Panel.m_slider41.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider42.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	if (m_nType == StatisticsChartCurrentSource.IOPS) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider51.getMaximum()) {
		m_Panel.m_slider51.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider52.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	if (m_nType == StatisticsChartCurrentSource.BPS) {
	    if (yvalues[0][yvalues[0].length-1] > m_Panel.m_slider61.getMaximum()) {
		m_Panel.m_slider61.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
		m_Panel.m_slider62.setMaximum((int)yvalues[0][yvalues[0].length-1] + 1);
	    }
	}
	// Crossing events are logged only when this type's checkbox is selected. Comparisons are
	// strict, so a value equal to a threshold logs nothing, and because high is checked first an
	// update logs at most one event.
	if (  (m_Panel.m_hbaporterrors_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) ||
	      (m_Panel.m_deviceerrors_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) ||
	      (m_Panel.m_reset_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.RESET) ||
	      (m_Panel.m_iocount_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.IO_COUNT) ||
	      (m_Panel.m_iops_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.IOPS) ||
	      (m_Panel.m_bps_checkbox.isSelected() && m_nType == StatisticsChartCurrentSource.BPS)
	    ) {
	    if (yvalues[0][yvalues[0].length-1] > yvalues[1][yvalues[0].length-1]) {
                // Built from the counter label, crossed text, "High_" text, threshold, "Current"
                // text, current value and a closing parenthesis.
                String description = new StringBuffer()
                                   .append(m_StringType)
                                   .append(HBAConstants.getString("Stats_Max_Threshold_Crossed"))
				   .append(HBAConstants.getString("High_"))
                                   .append(Double.toString(yvalues[1][yvalues[0].length-1]))
                                   .append(HBAConstants.getString("Current"))
				   .append(Double.toString(yvalues[0][yvalues[0].length-1]))
                                   .append(")")
                                   .toString();
		// The event is stamped with the time of logging and the host and adapter names taken from
		// the panel.
		Event_HBAManager.instance().addEntry(new Date(),
			m_Panel.getHost().getHostName(),
			m_Panel.getAdapter().getAdapterNameString(),
			0,
			description,
			1); 
	    }
	    else if (yvalues[0][yvalues[0].length-1] < yvalues[2][yvalues[0].length-1]) {
                String description = new StringBuffer()
                                   .append(m_StringType)
                                   .append(HBAConstants.getString("Stats_Min_Threshold_Crossed"))
				   .append(HBAConstants.getString("Low_"))
                                   .append(Double.toString(yvalues[2][yvalues[0].length-1]))
                                   .append(HBAConstants.getString("Current"))
				   .append(Double.toString(yvalues[0][yvalues[0].length-1]))
                                   .append(")")
                                   .toString();
		Event_HBAManager.instance().addEntry(new Date(),
			m_Panel.getHost().getHostName(),
			m_Panel.getAdapter().getAdapterNameString(),
			0,
			description,
			1); 
	    }
	}
	// The border turns green whenever the value lies within the low and high thresholds,
	// inclusive, whatever the checkbox says. It turns red only when the value is out of range and
	// the checkbox is selected; otherwise the border is left unchanged.
	if (!(yvalues[0][yvalues[0].length-1] > yvalues[1][yvalues[0].length-1] ||
		yvalues[0][yvalues[0].length-1] < yvalues[2][yvalues[0].length-1]) ) {
	    if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
		m_Panel.m_hbaporterrors_panel.setBorder(m_Panel.m_hbaporterrors_green_border);
	    } else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
		m_Panel.m_deviceerrors_panel.setBorder(m_Panel.m_deviceerrors_green_border);
	    } else if (m_nType == StatisticsChartCurrentSource.RESET) {
		m_Panel.m_reset_panel.setBorder(m_Panel.m_reset_green_border);
	    } else if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
		m_Panel.m_iocount_panel.setBorder(m_Panel.m_iocount_green_border);
	    } else if (m_nType == StatisticsChartCurrentSource.IOPS) {
		m_Panel.m_iops_panel.setBorder(m_Panel.m_iops_green_border);
	    }
	    else if (m_nType == StatisticsChartCurrentSource.BPS) {
		m_Panel.m_bps_panel.setBorder(m_Panel.m_bps_green_border);
	    }
	}
	else {
	    if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS && m_Panel.m_hbaporterrors_checkbox.isSelected()) {
		m_Panel.m_hbaporterrors_panel.setBorder(m_Panel.m_hbaporterrors_red_border);
	    } else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS && m_Panel.m_deviceerrors_checkbox.isSelected()) {
		m_Panel.m_deviceerrors_panel.setBorder(m_Panel.m_deviceerrors_red_border);
	    } else if (m_nType == StatisticsChartCurrentSource.RESET && m_Panel.m_reset_checkbox.isSelected()) {
		m_Panel.m_reset_panel.setBorder(m_Panel.m_reset_red_border);
	    } else if (m_nType == StatisticsChartCurrentSource.IO_COUNT && m_Panel.m_iocount_checkbox.isSelected()) {
		m_Panel.m_iocount_panel.setBorder(m_Panel.m_iocount_red_border);
	    } else if (m_nType == StatisticsChartCurrentSource.IOPS && m_Panel.m_iops_checkbox.isSelected()) {
		m_Panel.m_iops_panel.setBorder(m_Panel.m_iops_red_border);
	    }
	    else if (m_nType == StatisticsChartCurrentSource.BPS && m_Panel.m_bps_checkbox.isSelected()) {
		m_Panel.m_bps_panel.setBorder(m_Panel.m_bps_red_border);
	    }
	}
	// The stop button is enabled once any update has arrived.
	if (!m_Panel.getStopButton().isEnabled()) {
	    m_Panel.getStopButton().setEnabled(true);
	}
    }

    public void getChartControlValues() {
    }

    /**
     * Saves the high slider, low slider and checkbox state under keys shaped like
     * node.config.stats.<kind>.highvalue.<port name>. The adapter must be a FibreAdapter, or the
     * cast throws ClassCastException, and an unmatched type writes nothing.
     */
    public void setChartControlValues() {
	if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
		Utilities.setProperty("node.config.stats." + "hbaporterrors" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider11.getValue()));
		Utilities.setProperty("node.config.stats." + "hbaporterrors" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider12.getValue()));
		// The slidersactive value is the "true" or "false" string looked up through HBAConstants,
		// not a Java boolean literal.
		if (m_Panel.m_hbaporterrors_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "hbaporterrors" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "hbaporterrors" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
	else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
		Utilities.setProperty("node.config.stats." + "deviceerrors" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider21.getValue()));
		Utilities.setProperty("node.config.stats." + "deviceerrors" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider22.getValue()));
		if (m_Panel.m_deviceerrors_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "deviceerrors" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "deviceerrors" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
	else if (m_nType == StatisticsChartCurrentSource.RESET) {
		Utilities.setProperty("node.config.stats." + "reset" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider31.getValue()));
		Utilities.setProperty("node.config.stats." + "reset" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider32.getValue()));
		if (m_Panel.m_reset_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "reset" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "reset" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
	else if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
		Utilities.setProperty("node.config.stats." + "iocount" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider41.getValue()));
		Utilities.setProperty("node.config.stats." + "iocount" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider42.getValue()));
		if (m_Panel.m_iocount_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "iocount" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "iocount" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
	else if (m_nType == StatisticsChartCurrentSource.IOPS) {
		Utilities.setProperty("node.config.stats." + "iops" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider51.getValue()));
		Utilities.setProperty("node.config.stats." + "iops" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider52.getValue()));
		if (m_Panel.m_iops_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "iops" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "iops" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
	else if (m_nType == StatisticsChartCurrentSource.BPS) {
		Utilities.setProperty("node.config.stats." + "bps" + ".highvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider61.getValue()));
		Utilities.setProperty("node.config.stats." + "bps" + ".lowvalue." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(m_Panel.m_slider62.getValue()));
		if (m_Panel.m_bps_checkbox.isSelected()) {
		    Utilities.setProperty("node.config.stats." + "bps" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("true"));
		} else {
		    Utilities.setProperty("node.config.stats." + "bps" + ".slidersactive." + 
			((FibreAdapter)m_Adapter).getPortName(), HBAConstants.getString("false"));
		}
	}
    }

    /**
     * Saves the colour as the decimal form of the signed ARGB int from Color.getRGB(); opaque red,
     * for example, is stored as -65536. The key shape and the FibreAdapter cast follow
     * setChartControlValues().
     */
    public void setChartControlValues(Color c) {
	if (m_nType == StatisticsChartCurrentSource.HBA_PORT_ERRORS) {
		Utilities.setProperty("node.config.stats." + "hbaporterrors" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
	else if (m_nType == StatisticsChartCurrentSource.DEVICE_ERRORS) {
		Utilities.setProperty("node.config.stats." + "deviceerrors" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
	else if (m_nType == StatisticsChartCurrentSource.RESET) {
		Utilities.setProperty("node.config.stats." + "reset" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
	else if (m_nType == StatisticsChartCurrentSource.IO_COUNT) {
		Utilities.setProperty("node.config.stats." + "iocount" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
	else if (m_nType == StatisticsChartCurrentSource.IOPS) {
		Utilities.setProperty("node.config.stats." + "iops" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
	else if (m_nType == StatisticsChartCurrentSource.BPS) {
		Utilities.setProperty("node.config.stats." + "bps" + ".color." + 
		    ((FibreAdapter)m_Adapter).getPortName(), Integer.toString(c.getRGB()));
	}
    }

    /**
     * Undoes the panel.register call made in the constructor when the object is finalized.
     */
    protected void finalize() throws Throwable {
	super.finalize();
	m_Panel.deregister(this);
    }

    /**
     * Clears all series through reset() and restarts the time origin, so the next sample's x value
     * counts from now. The extra event for series 0 follows the three that reset() already fired.
     */
    public synchronized void setNumPoints(int nPoints) {
	this.nPoints = nPoints;
	reset();
	fireChartDataEvent(12, 0, 0);
	m_init_time = System.currentTimeMillis();
    }

    public int getType() {
	return m_nType;
    }
 
    /**
     * Passing true makes the next stats update take a new time origin.
     */
    public void setbFirst(boolean bFirst) {
	this.bFirst = bFirst;
    }   

    /**
     * Passing false makes the threshold updaters use plain index x values again until the next
     * stats update.
     */
    public void setStatsUpdated(boolean m_StatsUpdated) {
	this.m_StatsUpdated = m_StatsUpdated;
    }
}
