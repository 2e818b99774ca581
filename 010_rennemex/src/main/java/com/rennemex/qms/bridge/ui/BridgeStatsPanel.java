/*
 * Polls a bridge for operating statistics and shows them as nine charts, three each for interrupt
 * counts, target commands and initiator commands. A Swing timer fires every second. While the
 * panel is unpaused, the inner BridgeStats handler posts a request on the bridge's communication
 * thread. When the reply arrives, it hands the statistics to every registered UpdatedStatsChanges
 * client. In each group the pie and bar charts share one MultiChartCurrentSource and the plot
 * chart has its own; the Start and Stop buttons only flip the pause flag while the timer keeps
 * running.
 */
package com.rennemex.qms.bridge.ui;

import com.klg.jclass.chart.EventTrigger;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.JCValueLabel;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.swing.JCExitFrame;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.rpc.pqapiBridgeStatistics_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Displays operating statistics for the Bridge.
 */
public class BridgeStatsPanel extends JPanel implements ActionListener,
        AncestorListener
{
    /**
     * Data source shared by the interrupt pie and bar charts; the interrupt plot chart reads from
     * the separate source on the next line.
     */
    private MultiChartCurrentSource currentInterruptData;
    private MultiChartCurrentSource currentPlotInterruptData;

    /**
     * Each command group pairs one source for its pie and bar charts with a second source for its
     * plot chart; the last constructor argument is 2 for initiator commands and 1 for target
     * commands, against 0 for interrupts.
     */
    private MultiChartCurrentSource currentInitCmdData;
    private MultiChartCurrentSource currentPlotInitCmdData;
    private MultiChartCurrentSource currentTgtCmdData;
    private MultiChartCurrentSource currentPlotTgtCmdData;
    private String[] pointLabels;
    protected final String[] lbls = { "FC 0", "FC 1", "iSCSI 0", "iSCSI 1" };

    /**
     * Static, so each newly constructed panel overwrites this reference with its own timer;
     * finalize stops whichever timer the field holds at that moment.
     */
    public static Timer m_StatsTimer = null;

    // Interrupt charts
    protected JCChart inter_bar_chart;
    protected JCChart inter_pie_chart;
    protected JCChart inter_plot_chart;

    // Target Command charts
    protected JCChart tgt_cmd_bar_chart;
    protected JCChart tgt_cmd_pie_chart;
    protected JCChart tgt_cmd_plot_chart;

    // Initiator Command charts
    protected JCChart init_cmd_bar_chart;
    protected JCChart init_cmd_pie_chart;
    protected JCChart init_cmd_plot_chart;

    protected JButton start_b = null;
    protected JButton stop_b = null;

    // Clients to be notified on refreshed stats
    transient Vector clients;

    Bridge m_Bridge = null;

    /**
     * Pause flag: 0 lets each timer tick post a request, and any other value skips it. The
     * constructor sets it to 1, so polling waits for the first Start press.
     */
    int iPause = 0;

    /**
     * Acts as both the timer listener and the ComResponse. Each request is built with this object
     * as its callback, so response() receives the reply to what actionPerformed posted.
     */
    private class BridgeStats implements ActionListener, ComResponse
    {
        public void actionPerformed(ActionEvent e)
        {
            // Runs on every 1000 ms tick but posts only while unpaused; because the timer keeps
            // ticking while paused, pressing Start resumes polling at the next tick.
            if (iPause == 0)
            {
                // Issue the stats request
                Com request = new Com(this,
                                      24,
                                      2,
                                      new Integer(0));
                // With no communication thread no request can be sent, so the panel pauses itself
                // and polling stays off until the user presses Start again.
                if (m_Bridge.getCOM() != null)
                {
                    m_Bridge.getCOM().postRequest(request);
                }
                else
                {
                    Trace.warn("The Bridge communication thread is shutdown.");
                    BridgeStatsPanel.this.pause();
                }

                // Notification done in the response

            }
        }

        /**
         * Called with the completed request. A failed or empty reply is logged and dropped without
         * notifying anyone, so clients keep whatever statistics they last received.
         */
        public void response(Com com)
        {
            // Check for errors
            if (com.getErrorCode() != 0
                || com.getOutputObject() == null)
            {
                // Both conditions can hold at once, in which case both warnings are logged for the
                // same reply.
                if (com.getErrorCode() != 0)
                {
                    Trace.warn("Com request " + com.getRequest()
                               + " Failed with error code:  "
                               + com.getErrorCode() + ".");
                }
                if (com.getOutputObject() == null)
                {
                    Trace.warn("Com request " + com.getRequest()
                               + " Failed with no data returned.");
                }
                return;
            }
            // Only request code 24, the one actionPerformed posts, is forwarded to clients; any
            // other code is logged as unhandled.
            switch (com.getRequest())
            {
            case 24:
                // Clients are notified in registration order; with no clients registered the
                // statistics are discarded and nothing is traced.
                pqapiBridgeStatistics_t stats = 
                                (pqapiBridgeStatistics_t) com.getOutputObject();
                // Send it to the clients
                for (int i = 0; i < clients.size(); i++)
                {
                    ((UpdatedStatsChanges) clients.elementAt(i))
                                    .updatedStatsChanges(m_Bridge, stats);
                    // Inside the loop, so this line is logged once per client rather than once per
                    // reply.
                    Trace.traceAt(Trace.LEVEL_LOW, "****Got new Bridge stats.****");
                }

                break;

            default:
                Trace.warn("Unhandled Com Response!");
                break;
            }
        }
    }

    /**
     * Builds the timer, the three chart groups, the layout and the buttons, then calls pause()
     * before starting the timer. The timer is therefore already running when construction returns,
     * but it posts nothing until Start is pressed.
     */
    public BridgeStatsPanel(Bridge bridge)
    {
        // Clients is the vector for the register and deregister routines
        clients = new Vector();

        // A Swing timer, so BridgeStats.actionPerformed runs on the event dispatch thread every
        // 1000 ms. That is the same thread as the button handler that changes iPause.
        m_StatsTimer = new Timer(1000, new BridgeStats());

        // Set up the graphics

        m_Bridge = bridge;

        setLayout(new BorderLayout());

        //*********************************
        //interrupts
        //********************************
        inter_pie_chart = new JCChart(11);
        inter_bar_chart = new JCChart(9);
        inter_plot_chart = new JCChart();
        // If building either source throws, the stack trace is printed and that group's charts get
        // no data source, because attaching happens after both sources are built. Construction
        // then continues with the next group.
        try
        {
            currentInterruptData = new MultiChartCurrentSource(this, m_Bridge,
                                                               inter_pie_chart,
                                                               "",
                                                               0);
            currentPlotInterruptData = new MultiChartCurrentSource(this,
                                                                   m_Bridge,
                                                                   inter_plot_chart,
                                                                   "",
                                                                   0);
            // Pie and bar are given the same source object, so both views always show the same
            // data.
            inter_pie_chart.getDataView(0).setDataSource(currentInterruptData);
            inter_bar_chart.getDataView(0).setDataSource(currentInterruptData);
            // Use the PlotChart version of the dataSource
            inter_plot_chart.getDataView(0).setDataSource(currentPlotInterruptData);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        //*********************************
        //Initiator Commands
        //********************************
        init_cmd_pie_chart = new JCChart(11);
        init_cmd_bar_chart = new JCChart(9);
        init_cmd_plot_chart = new JCChart();
        // Same pattern as the interrupt group: a failure here leaves only the initiator command
        // charts without sources.
        try
        {
            currentInitCmdData = new MultiChartCurrentSource(this, m_Bridge,
                                                             init_cmd_pie_chart,
                                                             "",
                                                             2);
            currentPlotInitCmdData = new MultiChartCurrentSource(this,
                                                                 m_Bridge,
                                                                 init_cmd_plot_chart,
                                                                 "",
                                                                 2);

            init_cmd_pie_chart.getDataView(0).setDataSource(currentInitCmdData);
            init_cmd_bar_chart.getDataView(0).setDataSource(currentInitCmdData);
            // Use the PlotChart version of the dataSource
            init_cmd_plot_chart.getDataView(0).setDataSource(currentPlotInitCmdData);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        //*********************************
        //Target Commands
        //********************************
        tgt_cmd_pie_chart = new JCChart(11);
        tgt_cmd_bar_chart = new JCChart(9);
        tgt_cmd_plot_chart = new JCChart();
        // Same pattern again for target commands; a failure is printed and construction carries
        // on.
        try
        {
            currentTgtCmdData = new MultiChartCurrentSource(this, m_Bridge,
                                                            tgt_cmd_pie_chart,
                                                            "",
                                                            1);
            currentPlotTgtCmdData = new MultiChartCurrentSource(this, m_Bridge,
                                                                tgt_cmd_plot_chart,
                                                                "",
                                                                1);

            tgt_cmd_pie_chart.getDataView(0).setDataSource(currentTgtCmdData);
            tgt_cmd_bar_chart.getDataView(0).setDataSource(currentTgtCmdData);
            // Use the PlotChart version of the dataSource
            tgt_cmd_plot_chart.getDataView(0).setDataSource(currentPlotTgtCmdData);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }

        // set the borders, titles, and other GUI parameters for all of the
        // textual items in each chart

        // TODO:  Add Getstrings to internalize 
        
        JCValueLabel[] valLbls = new JCValueLabel[2];
        // One array shared by all three bar charts as x-axis labels: value 0.0 is shown as Current
        // and 1.0 as History.
        valLbls[0] = new JCValueLabel(0.0, "Current");
        valLbls[1] = new JCValueLabel(1.0, "History");

        // A single raised bevel border instance reused as the outer border of all nine charts.
        Border rb = BorderFactory.createRaisedBevelBorder();

        //interrupts
        setPieChartAppearance(inter_pie_chart, rb, "Interrupt Counts");
        setBarChartAppearance(inter_bar_chart, rb, valLbls, "Interrupt Counts");
        setPlotChartAppearance(inter_plot_chart, rb, "Total Interrupts");
        // Every pie and bar chart gets the same EventTrigger(4, 6), followed by
        // setAllowUserChanges(false); plot charts get neither call.
        inter_bar_chart.setTrigger(0, new EventTrigger(4, 6));

        inter_bar_chart.setAllowUserChanges(false);

        inter_pie_chart.setTrigger(0, new EventTrigger(4, 6));

        inter_pie_chart.setAllowUserChanges(false);

        // initiator commands
        setPieChartAppearance(init_cmd_pie_chart, rb, "Initiator Commands");
        setBarChartAppearance(init_cmd_bar_chart, rb, valLbls,
                              "Initiator Commands");
        setPlotChartAppearance(init_cmd_plot_chart, rb,
                               "Total Initiator Commands");
        init_cmd_bar_chart.setTrigger(0, new EventTrigger(4, 6));

        init_cmd_bar_chart.setAllowUserChanges(false);

        init_cmd_pie_chart.setTrigger(0, new EventTrigger(4, 6));

        init_cmd_pie_chart.setAllowUserChanges(false);

        // target commands
        setPieChartAppearance(tgt_cmd_pie_chart, rb, "Target Commands");
        setBarChartAppearance(tgt_cmd_bar_chart, rb, valLbls, "Target Commands");
        setPlotChartAppearance(tgt_cmd_plot_chart, rb,
                               "Total Target Commands");
        tgt_cmd_bar_chart.setTrigger(0, new EventTrigger(4, 6));

        tgt_cmd_bar_chart.setAllowUserChanges(false);

        tgt_cmd_pie_chart.setTrigger(0, new EventTrigger(4, 6));

        tgt_cmd_pie_chart.setAllowUserChanges(false);

        // place the components in the window
        JPanel pAllCharts = new JPanel();
        // Three columns filled in add order, which puts interrupts on the left, target commands in
        // the middle and initiator commands on the right.
        pAllCharts.setLayout(new GridLayout(1, 3));

        // create the panel in for the interrupt charts
        JPanel pInterrCharts = new JPanel();
        // Each column has two rows: the pie and bar charts side by side on top, and the plot chart
        // below.
        pInterrCharts.setLayout(new GridLayout(2, 1));
        JPanel pInterrTop = new JPanel();
        // The no-argument GridLayout lays the pie and bar charts out in a single row of
        // equal-width cells.
        pInterrTop.setLayout(new GridLayout());
        pInterrCharts.add(pInterrTop);
        // Add several charts to the left panel
        pInterrTop.add("pie", inter_pie_chart);
        pInterrTop.add("bar", inter_bar_chart);
        pInterrCharts.add(inter_plot_chart);

        // create the panel in for the initiator command charts
        JPanel pInitCmdCharts = new JPanel();
        pInitCmdCharts.setLayout(new GridLayout(2, 1));
        JPanel pInitCmdTop = new JPanel();
        pInitCmdTop.setLayout(new GridLayout());
        pInitCmdCharts.add(pInitCmdTop);
        // Add several charts to the right panel
        pInitCmdTop.add("pie", init_cmd_pie_chart);
        pInitCmdTop.add("bar", init_cmd_bar_chart);
        pInitCmdCharts.add(init_cmd_plot_chart);

        // create the panel in for the target commandcharts
        JPanel pTgtCmdCharts = new JPanel();
        pTgtCmdCharts.setLayout(new GridLayout(2, 1));
        JPanel pTgtCmdTop = new JPanel();
        pTgtCmdTop.setLayout(new GridLayout());
        pTgtCmdCharts.add(pTgtCmdTop);
        // Add several charts to the middle panel
        pTgtCmdTop.add("pie", tgt_cmd_pie_chart);
        pTgtCmdTop.add("bar", tgt_cmd_bar_chart);
        pTgtCmdCharts.add(tgt_cmd_plot_chart);

        // create the full panel of ports
        pAllCharts.add(pInterrCharts);
        // Target commands are added before initiator commands even though they were built after
        // them, so they take the middle column.
        pAllCharts.add(pTgtCmdCharts);
        pAllCharts.add(pInitCmdCharts);

        // add the panel (BorderLayout.Center)
        add("Center", pAllCharts);

        // Bottom strip that holds only the Start and Stop buttons.
        JPanel pBottom = new JPanel();
        add("South", pBottom);
        pBottom.setLayout(new FlowLayout());

        // create the buttons for start/stop
        start_b = new JButton("Start");
        stop_b = new JButton("Stop");

        pBottom.add(start_b);
        pBottom.add(stop_b);

        // start listening for button pushes
        start_b.addActionListener(this);
        stop_b.addActionListener(this);

        // Set up a stopped condition, as it isn't up and running at this point
        pause();

        // Set the timer
        m_StatsTimer.start();
    }

    /** Add observers of data changes. <br>
     *  <br>
     */
    public void register(UpdatedStatsChanges update)
    {
        // Registering a client that is already present is ignored, so each client is called once
        // per reply; matching uses equals through Vector.contains.
        if (!clients.contains(update))
        {
            clients.add(update);
        }
    }

    /** Remove observers of data changes. <br>
     *  <br>
     */
    public void deregister(UpdatedStatsChanges update)
    {
        // Deregistering a client that was never registered does nothing.
        if (clients.contains(update))
        {
            clients.remove(update);
        }
    }

    /**
     * Stops the timer currently held in the static field, which is the one from the most recently
     * constructed panel.
     */
    protected void finalize()
    {
        if (m_StatsTimer != null)
        {
            m_StatsTimer.stop();
        }
    }

    /**
     * Only sets the flag that the next tick reads; a request already posted still has its reply
     * delivered to clients.
     */
    private void pause()
    {
        iPause = 1;
    }

    private void unpause()
    {
        iPause = 0;
    }

    /***************************************************************************
     * The following methods set various attributes for chart components
     * programmatically.
     ***************************************************************************/

    public void setupHeader(JComponent header, String caption)
    {
        // The header is cast to JLabel, so the chart header must be a JLabel or a
        // ClassCastException is thrown.
        header.setVisible(true);
        header.setFont(new Font("Helvetica", Font.BOLD, 16));
        header.setForeground(Color.black);
        ( (JLabel) header).setText(caption);
    }

    /**
     * Used only by the pie and bar appearance methods; plot charts keep their default legend.
     */
    public void setupLegend(JCLegend chartLegend, Border border, Color backcolor)
    {
        chartLegend.setVisible(true);
        chartLegend.setOpaque(true);
        chartLegend.setAnchor(32);
        chartLegend.setOrientation(0);
        chartLegend.setBorder(border);
        chartLegend.setBackground(backcolor);
    }

    /*
      * The following is a good starting point for 3D effect; it may require
      * tweaking depending on chart-specific needs. The depth defines how
      * "deep" the chart will look; rotation and elevation define the angle
      * at which the chart will be viewed.
      */

    public void setup3DEffect(JCChartArea chartArea)
    {
        // Applied to every pie and bar chart; setPlotChartAppearance does not call it.
        chartArea.setDepth(10);
        chartArea.setRotation(30);
        chartArea.setElevation(30);
    }

    /*
      * The following set up the various attributes of a chart that are
      * common across most chart types.  These provide attractive 
      * starting points for a general look and feel, but they can be
      * customized based on the chart type.
      */

    public void setPieChartAppearance(JCChart chart, Border rb, String titleString)
    {
        // PIE-specific
        chart.setBackground(new Color(238, 232, 170));
        chart.setBorder(rb);
        JCAxis xaxis = chart.getDataView(0).getXAxis();
        xaxis.setAnnotationMethod(3);
        setupHeader(chart.getHeader(), titleString);
        setupLegend(chart.getLegend(), BorderFactory.createEtchedBorder(),
                    new Color(255, 255, 128));
        setup3DEffect(chart.getChartArea());

    }

    public void setBarChartAppearance(JCChart chart, Border rb,
                                      JCValueLabel[] valLbls,
                                      String titleString)
    {
        // BAR-specific properties
        chart.setBackground(new Color(173, 216, 230));
        chart.getChartArea().setOpaque(true);
        chart.getChartArea().getPlotArea().setBackground(new Color(204, 204,
                204));
        chart.setBorder(rb);
        // Configures the primary y-axis with a grid and half range; the secondary axis built below
        // takes this axis as its originator.
        chart.getDataView(0).setInverted(true);
        JCAxis yaxis = chart.getDataView(0).getYAxis();
        yaxis.setGridVisible(true);
        yaxis.getGridStyle().getLineStyle().setPattern(5);
        yaxis.setHalfRange(true);

        // Second y-axis whose formula takes the primary y-axis as originator with multiplier 40,
        // so its scale follows the primary one times 40; for example, a primary value of 5 reads
        // as 200. It is installed as y-axis index 1 of the chart area.
        JCAxis dupy = new JCAxis();
        dupy.getFormula().setMultiplier(40.0);
        dupy.getFormula().setOriginator(yaxis);
        dupy.setPlacement(2);
        chart.getChartArea().setYAxis(1, dupy);

        JCAxis xaxis = chart.getDataView(0).getXAxis();
        // Attaches the shared Current/History labels to the x-axis of every bar chart.
        xaxis.setValueLabels(valLbls);
        xaxis.setAnnotationMethod(1);
        setupHeader(chart.getHeader(), titleString);
        setupLegend(chart.getLegend(), BorderFactory.createLoweredBevelBorder(),
                    new Color(128, 255, 255));
        setup3DEffect(chart.getChartArea());

    }

    public void setPlotChartAppearance(JCChart chart, Border rb, String titleString)
    {
        // PLOT-specific
        chart.setBackground(new Color(128, 255, 128));
        chart.setForeground(Color.blue);
        chart.setBorder(rb);
        chart.getChartArea().setBorder(BorderFactory.createLoweredBevelBorder());
        JCAxis xaxis = chart.getDataView(0).getXAxis();
        xaxis.setGridVisible(true);
        xaxis.getGridStyle().getLineStyle().setPattern(3);

        chart.getChartArea().setAxisBoundingBox(true);

        setupHeader(chart.getHeader(), titleString);

        // Styles series 0 of the data view, which the constructor has already linked to the plot
        // source before calling this method: the series line is drawn black and its symbol shape
        // is set to 0.
        chart.getDataView(0).getSeries(0).getStyle().getLineStyle().setColor(Color.black);
        chart.getDataView(0).getSeries(0).getStyle().getSymbolStyle().setShape(0);

    }

    /**
     * Both buttons only change the pause flag and never stop the timer; the two checks are
     * independent, but an event has one source, so at most one of them fires.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == start_b)
        {
            unpause();
        }
        if (evt.getSource() == stop_b)
        {
            pause();
        }
    }

    // To satisfy the Ancestor Listener interface
    public void ancestorAdded(AncestorEvent event)
    {}

    public void ancestorRemoved(AncestorEvent event)
    {}

    public void ancestorMoved(AncestorEvent event)
    {}

    /**
     * Standalone launcher that shows the panel in a frame with no bridge. The timer starts paused,
     * so no request is posted until Start is pressed.
     */
    public static void main(String[] args)
    {
        JCExitFrame f = new JCExitFrame("Test");
        BridgeStatsPanel p = new BridgeStatsPanel(null);
        f.getContentPane().add(p);
        f.pack();
        f.setVisible(true);
    }
}
