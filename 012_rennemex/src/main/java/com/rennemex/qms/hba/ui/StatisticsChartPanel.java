/*
 * Shows live adapter statistics for one host and adapter as six JClass line charts (controller
 * errors, device errors, resets, IO count, IO per second and bytes per second). Each chart has a
 * high and a low threshold driven by a pair of vertical sliders. A one-second Swing timer is
 * started at construction but stays paused until Start is pressed. While running, each tick has
 * the inner HBAStatistics post request 7 to the host's COM object. Its reply is cleaned up,
 * optionally written to a CSV file, and handed on the event thread to every registered
 * StatisticsUpdated client. The Reset button posts request 8, whose reply this panel handles by
 * resetting every client and restoring all sliders and threshold fields, and m_requestPending is
 * shared by both paths so neither posts while a poll reply is outstanding.
 */
package com.rennemex.qms.hba.ui;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.legend.JCLegend;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PSTATEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.StatisticsRequest;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.chart.SwatchIcon;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the ActionListener for every button and the log check box, and as the ComResponse for
 * reset requests only; poll replies are delivered to the inner HBAStatistics instance instead, so
 * the two response() methods each see just their own request code.
 */
public class StatisticsChartPanel extends JPanel implements
        ActionListener, AncestorListener, ComResponse {

    /* HBA Controller Error at slider 11 and 12 */
    StatisticsChartCurrentSource plot_chart_hbaporterrors_data;
    /* Device Error at slider 21 and 22 */
    StatisticsChartCurrentSource plot_chart_deviceerrors_data;
    /* HBA Reset at slider 31 and 32 */
    StatisticsChartCurrentSource plot_chart_reset_data;
    /* IO Count at slider 41 and 42 */
    StatisticsChartCurrentSource plot_chart_iocount_data;
    /* IO's/Sec at slider 51 and 52 */
    StatisticsChartCurrentSource plot_chart_iops_data;
    /* Bytes/Sec at slider 61 and 62 */
    StatisticsChartCurrentSource plot_chart_bps_data;

    private String[] pointLabels;

    /**
     * Fires an HBAStatistics instance every 1000 ms from the end of jbInit onward. Pausing is done
     * through iPause rather than by stopping the timer, and within this class only finalize stops
     * it.
     */
    public javax.swing.Timer m_StatsTimer = null;
    /**
     * In every chart, data view 0 carries three series that jbInit styles: series 0 is the live
     * trace, series 1 the max threshold and series 2 the min threshold.
     */
    protected JCChart plot_chart_hbaporterrors;
    protected JCChart plot_chart_deviceerrors;
    protected JCChart plot_chart_reset;
    protected JCChart plot_chart_iocount;
    protected JCChart plot_chart_iops;
    protected JCChart plot_chart_bps;

    /**
     * Holds either all six chart panels in a GridLayout(2, 2), which with six components lays out
     * as two rows of three, or a single enlarged panel in a GridLayout(1, 1).
     */
    JPanel m_pAllChartsPanel = null;
    public JPanel m_hbaporterrors_panel = null;
    JPanel m_deviceerrors_panel = null;
    JPanel m_reset_panel = null;
    JPanel m_iocount_panel = null;
    JPanel m_iops_panel = null;
    JPanel m_bps_panel = null;
    /**
     * Each chart owns one expand and one collapse button, and exactly one of each pair is visible:
     * expand while the grid is shown, collapse while that chart is the enlarged one.
     */
    protected JButton m_hbaporterrors_expand_button = null;
    protected JButton m_deviceerrors_expand_button = null;
    protected JButton m_reset_expand_button = null;
    protected JButton m_iocount_expand_button = null;
    protected JButton m_iops_expand_button = null;
    protected JButton m_bps_expand_button = null;
    protected JButton m_hbaporterrors_collapse_button = null;
    protected JButton m_deviceerrors_collapse_button = null;
    protected JButton m_reset_collapse_button = null;
    protected JButton m_iocount_collapse_button = null;
    protected JButton m_iops_collapse_button = null;
    protected JButton m_bps_collapse_button = null;
    /**
     * Start and Stop toggle each other's enabled state, Reset is enabled only between Start and
     * Stop, and Set_Rate is never disabled in this class.
     */
    protected JButton start_b = null;
    protected JButton stop_b = null;
    protected JButton reset_b = null;
    protected JButton timer_b = null;
    /**
     * Checking it opens a save dialog and creates m_RealTimeCSVLogger; unchecking it closes that
     * logger and drops it.
     */
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants
            .getString("stat_log"));
    /**
     * Non-null only while logging is on; the poll reply handler writes one CSV row per good reply
     * whenever this is set.
     */
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;

    /**
     * 0 lets each timer tick post a poll and 1 makes ticks do nothing; the field starts at 0 but
     * jbInit sets it to 1 before starting the timer, so nothing is polled until Start.
     */
    int iPause = 0;
    /**
     * Receivers of StatisticsUpdated calls: poll replies pass each one the new entry, and reset
     * replies reset them. The list is only walked inside invokeLater runnables, that is on the
     * Swing event thread.
     */
    transient Vector clients = new Vector();
    /**
     * True from posting a statistics request until its reply is handled.
     */
    private boolean m_requestPending = false;
    private Host m_Host = null;
    /**
     * Must be a FibreAdapter: jbInit and updateInformation cast it without checking, even on the
     * SCSI branch, so any other Adapter type throws a ClassCastException during construction.
     */
    private Adapter m_Adapter = null;
    /**
     * Created in jbInit before updateInformation runs, because updateInformation writes host,
     * adapter and port details into it.
     */
    private AdapterInfoTopPanel m_HeaderPanel = null;
    /**
     * Slider names give the chart number and then the role: a trailing 1 is the high (max)
     * threshold and a trailing 2 the low (min) threshold. These initial instances are replaced in
     * the create methods by sliders with real ranges.
     */
    public JSlider m_slider11 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider12 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider21 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider22 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider31 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider32 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider41 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider42 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider51 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider52 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider61 = new JSlider(SwingConstants.VERTICAL);
    public JSlider m_slider62 = new JSlider(SwingConstants.VERTICAL);
    /**
     * The bold "High" and "Low" captions under each slider pair; for every chart except the first
     * they are hidden together with the sliders.
     */
    JLabel m_labelh11 = null;
    JLabel m_labelh12 = null;
    JLabel m_labelh21 = null;
    JLabel m_labelh22 = null;
    JLabel m_labelh31 = null;
    JLabel m_labelh32 = null;
    JLabel m_labelh41 = null;
    JLabel m_labelh42 = null;
    JLabel m_labelh51 = null;
    JLabel m_labelh52 = null;
    JLabel m_labelh61 = null;
    JLabel m_labelh62 = null;
    /**
     * Same numbering as the sliders; each shows its slider's value as text, and edits are checked
     * by m_TextField_keyReleased, which only corrects the text of the field being typed in.
     */
    JTextField m_textfield11 = null;
    JTextField m_textfield12 = null;
    JTextField m_textfield21 = null;
    JTextField m_textfield22 = null;
    JTextField m_textfield31 = null;
    JTextField m_textfield32 = null;
    JTextField m_textfield41 = null;
    JTextField m_textfield42 = null;
    JTextField m_textfield51 = null;
    JTextField m_textfield52 = null;
    JTextField m_textfield61 = null;
    JTextField m_textfield62 = null;
    /**
     * Captions placed just before each threshold field in the chart's bottom row.
     */
    private JLabel m_label_textfield11 = null;
    private JLabel m_label_textfield12 = null;
    private JLabel m_label_textfield21 = null;
    private JLabel m_label_textfield22 = null;
    private JLabel m_label_textfield31 = null;
    private JLabel m_label_textfield32 = null;
    private JLabel m_label_textfield41 = null;
    private JLabel m_label_textfield42 = null;
    private JLabel m_label_textfield51 = null;
    private JLabel m_label_textfield52 = null;
    private JLabel m_label_textfield61 = null;
    private JLabel m_label_textfield62 = null;
    /**
     * One clickable label per chart showing a swatch of the chart's trace colour; a click opens
     * JColorChooser and recolours series 0 of that chart.
     */
    JLabel m_color_chooser_label1 = null;
    JLabel m_color_chooser_label2 = null;
    JLabel m_color_chooser_label3 = null;
    JLabel m_color_chooser_label4 = null;
    JLabel m_color_chooser_label5 = null;
    JLabel m_color_chooser_label6 = null;
    /**
     * A single one-pixel border instance shared by all six colour labels.
     */
    private EmptyBorder m_EmptyBorder = new EmptyBorder(1, 1, 1, 1);
    /**
     * Each chart panel gets its green border when it is created; the red border for the same chart
     * is built in the same create method.
     */
    public Border m_hbaporterrors_green_border = null;
    public Border m_hbaporterrors_red_border = null;
    public Border m_deviceerrors_green_border = null;
    public Border m_deviceerrors_red_border = null;
    public Border m_reset_green_border = null;
    public Border m_reset_red_border = null;
    public Border m_iocount_green_border = null;
    public Border m_iocount_red_border = null;
    public Border m_iops_green_border = null;
    public Border m_iops_red_border = null;
    public Border m_bps_green_border = null;
    public Border m_bps_red_border = null;
    /**
     * Passed as the fourth argument to AdapterInfoTopPanel; it stays 1 unless the constructor that
     * takes a count sets it.
     */
    int m_count = 1;

    /**
     * Host and adapter are stored before jbInit because jbInit reads both at once. An exception
     * thrown by jbInit is only printed, so the panel is left built up to the failing step.
     */
    public StatisticsChartPanel(Host host, Adapter adapter) {
        m_Host = host;
        m_Adapter = adapter;
        try {
            jbInit();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Same as the two-argument constructor, except that count replaces the default m_count of 1
     * before jbInit hands it to the header panel.
     */
    public StatisticsChartPanel(Host host, Adapter adapter, int count) {
        m_Host = host;
        m_Adapter = adapter;
        m_count = count;
        try {
            jbInit();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * This method builds the main window for Adapter Statistics charts
     */
    private void jbInit() throws Exception {

        // Build order matters here: the data sources must exist before the create methods push
        // initial thresholds into them, m_pAllChartsPanel must exist before those methods add
        // their panels, and the timer is started only after pause() so the first ticks post
        // nothing.
        m_StatsTimer = new javax.swing.Timer(1000, new HBAStatistics());
        setLayout(new BorderLayout());

        // The casts to FibreAdapter are evaluated here, so an adapter of another type makes jbInit
        // stop before any chart has been built.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                true, ((FibreAdapter) m_Adapter).isVirtualAdapter(), m_count);

        // Needs m_HeaderPanel, which the previous statement creates.
        updateInformation();

        // HBA Port Errors Panel
        plot_chart_hbaporterrors = new JCChart();
        try {
            // The last argument is the chart's index, 0 to 5 in the order the charts are built
            // here: port errors, device errors, resets, IO count, IO per second and bytes per
            // second. If construction throws, the exception is printed and this field stays null.
            plot_chart_hbaporterrors_data = new StatisticsChartCurrentSource(
                    this, plot_chart_hbaporterrors, "", 0);
            plot_chart_hbaporterrors.getDataView(0).setDataSource(
                    plot_chart_hbaporterrors_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        // Assign the initial color for the trace
        plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().setColor(Color.DARK_GRAY);
        // Width 2 is applied to all three series of every chart, so the trace and both threshold
        // lines are drawn at the same weight and differ only by colour.
        plot_chart_hbaporterrors.getDataView(0).getSeries(0).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Max Threshold
        plot_chart_hbaporterrors.getDataView(0).getSeries(1).getStyle()
                .getLineStyle().setColor(Color.BLACK);
        // Both threshold series get the same symbol shape setting that setPlotChartAppearance
        // later gives series 0 through its symbol style.
        plot_chart_hbaporterrors.getDataView(0).getSeries(1).getStyle()
                .setSymbolShape(0);
        plot_chart_hbaporterrors.getDataView(0).getSeries(1).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_hbaporterrors.getDataView(0).getSeries(2).getStyle()
                .getLineStyle().setColor(Color.BLACK);
        plot_chart_hbaporterrors.getDataView(0).getSeries(2).getStyle()
                .setSymbolShape(0);
        plot_chart_hbaporterrors.getDataView(0).getSeries(2).getStyle()
                .setLineWidth(2);
        // Assign the Legend Renderer
        StatisticsLegendManager hbaPortErrorsLegendManager = new StatisticsLegendManager(
                plot_chart_hbaporterrors);
        // One StatisticsLegendManager serves as both the populator and the renderer for this
        // chart's legend.
        plot_chart_hbaporterrors.getLegend().setLegendPopulator(
                hbaPortErrorsLegendManager);
        plot_chart_hbaporterrors.getLegend().setLegendRenderer(
                hbaPortErrorsLegendManager);
        // The legend is configured but left hidden; no code in this class shows it again.
        plot_chart_hbaporterrors.getLegend().setVisible(false);

        // Device Errors Panel

        plot_chart_deviceerrors = new JCChart();

        try {
            // Index 1, the device errors source; it is styled exactly like the first chart, three
            // series of width 2 with a dark grey trace and black threshold lines.
            plot_chart_deviceerrors_data = new StatisticsChartCurrentSource(
                    this, plot_chart_deviceerrors, "", 1);

            plot_chart_deviceerrors.getDataView(0).setDataSource(
                    plot_chart_deviceerrors_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        // Assign the initial color for the trace
        plot_chart_deviceerrors.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().setColor(Color.DARK_GRAY);
        plot_chart_deviceerrors.getDataView(0).getSeries(0).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Max Threshold
        plot_chart_deviceerrors.getDataView(0).getSeries(1).getStyle()
                .getLineStyle().setColor(Color.BLACK);
        plot_chart_deviceerrors.getDataView(0).getSeries(1).getStyle()
                .setSymbolShape(0);
        plot_chart_deviceerrors.getDataView(0).getSeries(1).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_deviceerrors.getDataView(0).getSeries(2).getStyle()
                .getLineStyle().setColor(Color.BLACK);
        plot_chart_deviceerrors.getDataView(0).getSeries(2).getStyle()
                .setSymbolShape(0);
        plot_chart_deviceerrors.getDataView(0).getSeries(2).getStyle()
                .setLineWidth(2);

        // Assign the Legend Renderer
        StatisticsLegendManager deviceErrorsLegendManager = new StatisticsLegendManager(
                plot_chart_deviceerrors);
        plot_chart_deviceerrors.getLegend().setLegendPopulator(
                deviceErrorsLegendManager);
        plot_chart_deviceerrors.getLegend().setLegendRenderer(
                deviceErrorsLegendManager);

        plot_chart_deviceerrors.getLegend().setVisible(false);

        // HBA Resets Panel
        plot_chart_reset = new JCChart();
        try {
            // Index 2, the resets source; the same series styling and hidden legend follow.
            plot_chart_reset_data = new StatisticsChartCurrentSource(this,
                    plot_chart_reset, "", 2);

            plot_chart_reset.getDataView(0).setDataSource(
                    plot_chart_reset_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        // Assign the initial color for the trace
        plot_chart_reset.getDataView(0).getSeries(0).getStyle().getLineStyle()
                .setColor(Color.DARK_GRAY);
        plot_chart_reset.getDataView(0).getSeries(0).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Max Threshold
        plot_chart_reset.getDataView(0).getSeries(1).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_reset.getDataView(0).getSeries(1).getStyle().setSymbolShape(
                0);
        plot_chart_reset.getDataView(0).getSeries(1).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_reset.getDataView(0).getSeries(2).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_reset.getDataView(0).getSeries(2).getStyle().setSymbolShape(
                0);
        plot_chart_reset.getDataView(0).getSeries(2).getStyle()
                .setLineWidth(2);

        // Assign the Legend Renderer
        StatisticsLegendManager resetLegendManager = new StatisticsLegendManager(
                plot_chart_reset);
        plot_chart_reset.getLegend().setLegendPopulator(resetLegendManager);
        plot_chart_reset.getLegend().setLegendRenderer(resetLegendManager);
        plot_chart_reset.getLegend().setVisible(false);

        // IO Count Panel

        plot_chart_iocount = new JCChart();
        try {
            // Index 3, the IO count source. When a reset reply arrives, clients whose getType() is
            // 3, 4 or 5 get the max thresholds 50000, 1000 and 10000, which are the slider ranges
            // of this chart and of the two built after it.
            plot_chart_iocount_data = new StatisticsChartCurrentSource(this,
                    plot_chart_iocount, "", 3);
            plot_chart_iocount.getDataView(0).setDataSource(
                    plot_chart_iocount_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        // Assign the initial color for the trace
        plot_chart_iocount.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().setColor(Color.DARK_GRAY);
        plot_chart_iocount.getDataView(0).getSeries(0).getStyle().setLineWidth(
                2);
        // Assign the initial color for the Max Threshold
        plot_chart_iocount.getDataView(0).getSeries(1).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_iocount.getDataView(0).getSeries(1).getStyle()
                .setSymbolShape(0);
        plot_chart_iocount.getDataView(0).getSeries(1).getStyle()
                .setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_iocount.getDataView(0).getSeries(2).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_iocount.getDataView(0).getSeries(2).getStyle()
                .setSymbolShape(0);
        plot_chart_iocount.getDataView(0).getSeries(2).getStyle()
                .setLineWidth(2);

        // Assign the Legend Renderer
        StatisticsLegendManager ioCountLegendManager = new StatisticsLegendManager(
                plot_chart_iocount);
        plot_chart_iocount.getLegend().setLegendPopulator(ioCountLegendManager);
        plot_chart_iocount.getLegend().setLegendRenderer(ioCountLegendManager);
        plot_chart_iocount.getLegend().setVisible(false);

        // IO/Sec Panel

        plot_chart_iops = new JCChart();
        try {
            // Index 4, the IO per second source; its slider range is 0 to 1000.
            plot_chart_iops_data = new StatisticsChartCurrentSource(this,
                    plot_chart_iops, "", 4);
            plot_chart_iops.getDataView(0).setDataSource(plot_chart_iops_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        // Assign the initial color for the trace
        plot_chart_iops.getDataView(0).getSeries(0).getStyle().getLineStyle()
                .setColor(Color.DARK_GRAY);
        plot_chart_iops.getDataView(0).getSeries(0).getStyle().setLineWidth(2);
        // Assign the initial color for the Max Threshold
        plot_chart_iops.getDataView(0).getSeries(1).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_iops.getDataView(0).getSeries(1).getStyle().setSymbolShape(
                0);
        plot_chart_iops.getDataView(0).getSeries(1).getStyle().setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_iops.getDataView(0).getSeries(2).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_iops.getDataView(0).getSeries(2).getStyle().setSymbolShape(
                0);
        plot_chart_iops.getDataView(0).getSeries(2).getStyle().setLineWidth(2);

        // Assign the Legend Renderer
        StatisticsLegendManager iopsLegendManager = new StatisticsLegendManager(
                plot_chart_iops);
        plot_chart_iops.getLegend().setLegendPopulator(iopsLegendManager);
        plot_chart_iops.getLegend().setLegendRenderer(iopsLegendManager);
        plot_chart_iops.getLegend().setVisible(false);

        // Byte/Sec Panel
        plot_chart_bps = new JCChart();
        try {
            // Index 5, the bytes per second source; its slider range is 0 to 10000.
            plot_chart_bps_data = new StatisticsChartCurrentSource(this,
                    plot_chart_bps, "", 5);
            plot_chart_bps.getDataView(0).setDataSource(plot_chart_bps_data);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        // Assign the initial color for the trace
        plot_chart_bps.getDataView(0).getSeries(0).getStyle().getLineStyle()
                .setColor(Color.DARK_GRAY);
        plot_chart_bps.getDataView(0).getSeries(0).getStyle().setLineWidth(2);
        // Assign the initial color for the Max Threshold
        plot_chart_bps.getDataView(0).getSeries(1).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_bps.getDataView(0).getSeries(1).getStyle().setSymbolShape(
                0);
        plot_chart_bps.getDataView(0).getSeries(1).getStyle().setLineWidth(2);
        // Assign the initial color for the Min Threshold
        plot_chart_bps.getDataView(0).getSeries(2).getStyle().getLineStyle()
                .setColor(Color.BLACK);
        plot_chart_bps.getDataView(0).getSeries(2).getStyle().setSymbolShape(
                0);
        plot_chart_bps.getDataView(0).getSeries(2).getStyle().setLineWidth(2);

        // Assign the Legend Renderer
        StatisticsLegendManager bpsLegendManager = new StatisticsLegendManager(
                plot_chart_bps);
        plot_chart_bps.getLegend().setLegendPopulator(bpsLegendManager);
        plot_chart_bps.getLegend().setLegendRenderer(bpsLegendManager);
        plot_chart_bps.getLegend().setVisible(false);

        // Setup for the Plot Charts
        // Style the plot
        Border raisedBevel = BorderFactory.createRaisedBevelBorder();

        // Gives every chart a white background, blue foreground, x-axis grid, bounding box and a
        // header caption taken from the localized string for its key.
        setPlotChartAppearance(plot_chart_hbaporterrors, raisedBevel, HBAConstants.getString("stat_ad_err"));
        setPlotChartAppearance(plot_chart_deviceerrors, raisedBevel, HBAConstants.getString("stat_dev_err"));
        setPlotChartAppearance(plot_chart_reset, raisedBevel, HBAConstants.getString("stat_reset"));
        setPlotChartAppearance(plot_chart_iocount, raisedBevel, HBAConstants.getString("stat_ioc"));
        setPlotChartAppearance(plot_chart_iops, raisedBevel, HBAConstants.getString("stat_iops"));
        setPlotChartAppearance(plot_chart_bps, raisedBevel, HBAConstants.getString("stat_bps"));

        // Starts as a 2 by 2 grid; after the six create methods add their panels it shows two rows
        // of three.
        m_pAllChartsPanel = new JPanel();
        m_pAllChartsPanel.setLayout(new GridLayout(2, 2));

        // Call order fixes grid order, filled left to right and then top to bottom: port errors,
        // device errors and resets on the first row, then IO count, IO per second and bytes per
        // second on the second.
        createHBAPortErrorsControls();
        createDeviceErrorsControls();
        createResetControls();
        createIOCountControls();
        createIOPSControls();
        createBPSControls();

        // The strings looked up here are passed to BorderLayout as position names, so the
        // localized values for these keys must be the layout's own position names or the header
        // and charts will not be placed.
        this.add(HBAConstants.getString("North"),m_HeaderPanel);
        this.add(HBAConstants.getString("Center"),m_pAllChartsPanel);

        // Bottom strip holding the four buttons and the log check box in a FlowLayout.
        JPanel pBottom = new JPanel();
        pBottom.setBorder(BorderFactory.createRaisedBevelBorder());
        this.add(HBAConstants.getString(HBAConstants.getString("South")), pBottom);
        pBottom.setLayout(new FlowLayout());

        // All four buttons and the check box send their events to this panel's actionPerformed,
        // which tells them apart by event source.
        start_b = new JButton(HBAConstants.getString("Start"));
        stop_b = new JButton(HBAConstants.getString("Stop"));
        reset_b = new JButton(HBAConstants.getString("Reset"));
        timer_b = new JButton(HBAConstants.getString("Set_Rate"));
        pBottom.add(start_b);
        pBottom.add(stop_b);
        pBottom.add(reset_b);
        pBottom.add(timer_b);
        pBottom.add(m_LogBox);

        // Controls
        start_b.addActionListener(this);
        stop_b.addActionListener(this);
        reset_b.addActionListener(this);
        timer_b.addActionListener(this);
        m_LogBox.addActionListener(this);

        // Stop and Reset start disabled because polling is paused until Start is pressed.
        stop_b.setEnabled(false);
        reset_b.setEnabled(false);

        // Setting iPause before starting the timer means the first tick, 1000 ms later, already
        // finds polling paused.
        pause();
        m_StatsTimer.start();

    }

    /**
     * This method updats the information to the Header Panel
     */
    private void updateInformation() {

        // Both branches fill host, adapter name and port. Only the non-SCSI branch also writes
        // port name, node name and port ID, and both branches cast to FibreAdapter for the
        // virtual-adapter flag.
        m_HeaderPanel.setHostName(m_Host.getHostName());
        if (m_Adapter.isSCSIAdapter()) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            // The port number is turned into a decimal string by concatenating it with an empty
            // string, so port 2 is shown as "2".
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()
                    + "",
                    ((FibreAdapter) m_Adapter).isVirtualAdapter());
        } else {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber()
                    + "",
                    ((FibreAdapter) m_Adapter).isVirtualAdapter());

            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());

        }

    }

    /**
     * This method is the actual HBA Controller Errors panel creation
     */

    public void createHBAPortErrorsControls() {

        // Builds the first chart panel: the two sliders and the chart in the centre, and a bottom
        // row with the captions, both threshold fields, the colour label and the expand/collapse
        // pair. It is the only create method that leaves its sliders and their captions visible.
        m_hbaporterrors_panel = new JPanel();
        // A 4-pixel line border in an HSB-derived colour marks the panel in its normal state.
        m_hbaporterrors_green_border = BorderFactory
                .createLineBorder(new Color(Color.HSBtoRGB(0.5f, 0.5f, 0.7f)),
                        4);
        m_hbaporterrors_red_border = BorderFactory.createLineBorder(
                Color.RED, 4);

        m_hbaporterrors_panel.setBorder(m_hbaporterrors_green_border);
        m_hbaporterrors_panel.setLayout(new BorderLayout());

        // Row holding high slider, low slider and the chart, with 5-pixel gaps between them.
        Box b11 = Box.createHorizontalBox();
        b11.add(Box.createHorizontalStrut(5));
        // Range 0 to 10 with the high slider starting at 10; the value is passed to the data
        // source's max threshold right away, since the slider listener would not forward it
        // without a drag.
        m_slider11 = new JSlider(SwingConstants.VERTICAL, 0, 10, 10);
        b11.add(m_slider11);
        plot_chart_hbaporterrors_data.updateMaxThresholdChanges(m_slider11
                .getValue());

        b11.add(Box.createHorizontalStrut(5));
        // The low slider starts at 0 and its value goes to the data source's min threshold, so the
        // gap of 10 between the two already meets the 2-step rule enforced below.
        m_slider12 = new JSlider(SwingConstants.VERTICAL, 0, 10, 0);
        b11.add(m_slider12);
        plot_chart_hbaporterrors_data.updateMinThresholdChanges(m_slider12
                .getValue());
        b11.add(Box.createHorizontalStrut(5));
        b11.add(plot_chart_hbaporterrors);
        m_hbaporterrors_panel.add(b11, HBAConstants.getString("Center"));

        // Caption row placed under the sliders, with a 13-pixel gap between "High" and "Low".
        Box b12 = Box.createHorizontalBox();
        b12.add(Box.createHorizontalStrut(5));
        m_labelh11 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh11.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b12.add(m_labelh11);
        b12.add(Box.createHorizontalStrut(13));
        m_labelh12 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh12.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b12.add(m_labelh12);
        b12.add(Box.createHorizontalStrut(5));

        // Keeps high at least 2 above low. With low at 4, dragging high down to 5 sets it back to
        // 6. That setValue re-enters this listener, and because a drag keeps the adjusting flag
        // set, the nested call passes 6 to the data source and the text field.
        m_slider11.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider11 value: " + m_slider11.getValue()
                        + ", Slider12 Value: " + m_slider12.getValue());

                // Only changes made while the slider is adjusting reach the data source and text
                // field; the event fired when a drag ends, and any change made with the flag
                // clear, is not forwarded.
                if (m_slider11.getValueIsAdjusting()) {
                    // set the maximum threshold value
                    plot_chart_hbaporterrors_data
                            .updateMaxThresholdChanges(m_slider11.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider11.getValue());
                    m_textfield11.setText(val.toString());
                }

                // This check runs on every change event, not only during a drag, so values set by
                // code must also respect the 2-step gap.
                if (m_slider11.getValue() < (m_slider12.getValue() + 2)) {
                    m_slider11.setValue(m_slider12.getValue() + 2);
                    m_slider11.updateUI();
                }
            }
        });

        // Mirror of the high slider's rule: with high at 7, dragging low up to 6 sets it back to
        // 5, which is high minus 2.
        m_slider12.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider11 value: " + m_slider11.getValue()
                        + ", Slider12 Value: " + m_slider12.getValue());

                if (m_slider12.getValueIsAdjusting()) {
                    // set the minimum threshold value
                    plot_chart_hbaporterrors_data
                            .updateMinThresholdChanges(m_slider12.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider12.getValue());
                    m_textfield12.setText(val.toString());
                }

                // Runs for programmatic changes too, so when the reset handler puts low back to 0
                // this test passes without any adjustment.
                if (m_slider12.getValue() > (m_slider11.getValue() - 2)) {
                    m_slider12.setValue(m_slider11.getValue() - 2);
                    m_slider12.updateUI();
                }
            }
        });

        // Captions for the two threshold fields in the bottom row.
        m_label_textfield11 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield12 = new JLabel(HBAConstants.getString("Low_"));

        // The field starts with the slider's current value, 10.
        m_textfield11 = new JTextField();
        Integer high = new Integer(m_slider11.getValue());
        m_textfield11.setText(high.toString());
        // Equal minimum and maximum sizes pin the field to 50 by 20 pixels inside the horizontal
        // Box.
        m_textfield11.setMinimumSize(new Dimension(50, 20));
        m_textfield11.setMaximumSize(new Dimension(50, 20));
        // Every key release in this field goes through m_TextField_keyReleased, which identifies
        // the field by event source.
        m_textfield11.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {

                m_TextField_keyReleased(e);
            }

        });

        // The low field starts with the low slider's value, 0, and gets the same fixed 50 by 20
        // size.
        m_textfield12 = new JTextField();
        Integer low = new Integer(m_slider12.getValue());
        m_textfield12.setText(low.toString());

        m_textfield12.setMaximumSize(new Dimension(50, 20));
        m_textfield12.setMinimumSize(new Dimension(50, 20));
        m_textfield12.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        // The swatch starts in the trace colour set in jbInit, read back from series 0 rather than
        // hard-coded.
        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_hbaporterrors.getDataView(0).getSeries(0)
                .getStyle().getLineStyle().getColor());

        m_color_chooser_label1 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);

        m_color_chooser_label1.setBorder(m_EmptyBorder);

        // Clicking the label is the only way, in this class, to change a chart's trace colour.
        m_color_chooser_label1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

                // The chooser always opens on black, not on the current trace colour.
                Color color = Color.black;
                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                // JColorChooser.showDialog returns null when the dialog is cancelled, so the trace
                // keeps its colour and the swatch is left as it was.
                if (color != null) {
                    plot_chart_hbaporterrors.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().setColor(color);
                    SwatchIcon icon2 = new SwatchIcon(10, 10);
                    icon2.setColor(plot_chart_hbaporterrors.getDataView(0)
                            .getSeries(0).getStyle().getLineStyle()
                            .getColor());
                    m_color_chooser_label1.setIcon(icon2);

                }
            }
        });

        // Expand and collapse buttons use the same image; only their visibility tells the two
        // states apart, and only the expand button gets a 20 by 20 preferred size.
        m_hbaporterrors_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_hbaporterrors_expand_button.setPreferredSize(new Dimension(20,20));
        m_hbaporterrors_expand_button.addActionListener(this);
        m_hbaporterrors_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_hbaporterrors_collapse_button.addActionListener(this);
        // Bottom row order: captions, high caption and field, low caption and field, colour label,
        // then the expand/collapse pair.
        Box b1 = Box.createHorizontalBox();

        b1.add(b12);
        b1.add(m_label_textfield11);
        b1.add(m_textfield11);
        b1.add(m_label_textfield12);
        b1.add(m_textfield12);
        b1.add(m_color_chooser_label1);
        b1.add(m_hbaporterrors_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_hbaporterrors_collapse_button);
        m_hbaporterrors_panel.add(b1, HBAConstants.getString("South"));
        // The grid view starts with expand showing and collapse hidden.
        m_hbaporterrors_expand_button.setVisible(true);
        m_hbaporterrors_collapse_button.setVisible(false);

        // A double click on the chart enlarges it the same way the expand button does.
        plot_chart_hbaporterrors.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                // Requires the left button and a click count of exactly 2, so a third click in the
                // same burst does not trigger the change again.
                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // removeAll takes every chart panel out of the grid; the panels keep
                            // their state, so the collapse handler can add all six back.
                            m_pAllChartsPanel.removeAll();
                            // A 1 by 1 grid lets the single remaining panel fill the whole chart
                            // area.
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel
                                    .add(m_hbaporterrors_panel);
                            m_hbaporterrors_expand_button.setVisible(false);
                            m_hbaporterrors_collapse_button.setVisible(true);
                            // validate lays the container out again after its children changed.
                            m_pAllChartsPanel.validate();

                        }

                    });

                }
            }

        });

        // Added first, so it takes the first grid cell.
        m_pAllChartsPanel.add(m_hbaporterrors_panel);

    }

    /**
     * This method is the actual device errors panel creation
     */

    public void createDeviceErrorsControls() {
        // Builds the device errors panel with the same layout and 0 to 10 slider range as the
        // first panel, but hides its sliders and captions afterwards so they cannot be dragged.
        m_deviceerrors_panel = new JPanel();

        m_deviceerrors_green_border = BorderFactory.createLineBorder(new Color(
                Color.HSBtoRGB(0.5f, 0.5f, 0.7f)), 4);
        m_deviceerrors_red_border = BorderFactory.createLineBorder(Color.RED,
                4);

        m_deviceerrors_panel.setBorder(m_deviceerrors_green_border);
        m_deviceerrors_panel.setLayout(new BorderLayout());

        Box b21 = Box.createHorizontalBox();
        b21.add(Box.createHorizontalStrut(5));
        // High starts at 10 and low at 0, and both values are passed to the data source at once,
        // the same as in the first panel.
        m_slider21 = new JSlider(SwingConstants.VERTICAL, 0, 10, 10);
        b21.add(m_slider21);
        plot_chart_deviceerrors_data.updateMaxThresholdChanges(m_slider21
                .getValue());

        b21.add(Box.createHorizontalStrut(5));
        m_slider22 = new JSlider(SwingConstants.VERTICAL, 0, 10, 0);
        b21.add(m_slider22);

        plot_chart_deviceerrors_data.updateMinThresholdChanges(m_slider22
                .getValue());

        b21.add(Box.createHorizontalStrut(5));

        // The chart sits to the right of the two sliders; with the sliders hidden it fills the row
        // apart from the 5-pixel struts.
        b21.add(plot_chart_deviceerrors);

        m_deviceerrors_panel.add(b21, HBAConstants.getString("Center"));

        Box b22 = Box.createHorizontalBox();
        b22.add(Box.createHorizontalStrut(5));
        m_labelh21 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh21.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b22.add(m_labelh21);
        b22.add(Box.createHorizontalStrut(13));
        m_labelh22 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh22.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b22.add(m_labelh22);
        b22.add(Box.createHorizontalStrut(5));

        // Same 2-step rule as the first chart: with low at 8, high can go no lower than 10.
        m_slider21.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider21 value: " + m_slider21.getValue()
                        + ", Slider22 Value: " + m_slider22.getValue());

                // A drag updates the data source's max threshold and mirrors the value into the
                // high field; other changes are not forwarded.
                if (m_slider21.getValueIsAdjusting()) {
                    // set the maximum threshold value
                    plot_chart_deviceerrors_data
                            .updateMaxThresholdChanges(m_slider21.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider21.getValue());
                    m_textfield21.setText(val.toString());
                }

                if (m_slider21.getValue() < (m_slider22.getValue() + 2)) {
                    m_slider21.setValue(m_slider22.getValue() + 2);
                    m_slider21.updateUI();
                }
            }
        });

        // With high at 3, dragging low to 2 sets it back to 1.
        m_slider22.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider21 value: " + m_slider21.getValue()
                        + ", Slider22 Value: " + m_slider22.getValue());

                if (m_slider22.getValueIsAdjusting()) {
                    plot_chart_deviceerrors_data
                            .updateMinThresholdChanges(m_slider22.getValue());

                    // set the text field value
                    Integer val = new Integer(m_slider22.getValue());
                    m_textfield22.setText(val.toString());
                }

                // Evaluated on every change, so a low value set by code is also pulled down to
                // high minus 2.
                if (m_slider22.getValue() > (m_slider21.getValue() - 2)) {
                    m_slider22.setValue(m_slider21.getValue() - 2);
                    m_slider22.updateUI();
                }
            }
        });

        m_label_textfield21 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield22 = new JLabel(HBAConstants.getString("Low_"));

        // High and low fields are filled from the sliders, 10 and 0, and sized 50 by 20.
        m_textfield21 = new JTextField();
        Integer high = new Integer(m_slider21.getValue());
        m_textfield21.setText(high.toString());
        m_textfield21.setMinimumSize(new Dimension(50, 20));
        m_textfield21.setMaximumSize(new Dimension(50, 20));
        m_textfield21.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        m_textfield22 = new JTextField();
        Integer low = new Integer(m_slider22.getValue());
        m_textfield22.setText(low.toString());
        m_textfield22.setMaximumSize(new Dimension(50, 20));
        m_textfield22.setMinimumSize(new Dimension(50, 20));

        m_textfield22.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_deviceerrors.getDataView(0).getSeries(0)
                .getStyle().getLineStyle().getColor());
        // Colour label for this chart, starting with the dark grey trace colour.
        m_color_chooser_label2 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);
        m_color_chooser_label2.setBorder(m_EmptyBorder);

        // A cancelled chooser returns null, so nothing changes; otherwise series 0 and the swatch
        // get the chosen colour.
        m_color_chooser_label2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Color color = Color.black;

                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                if (color != null) {
                    plot_chart_deviceerrors.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().setColor(color);
                    SwatchIcon icon = new SwatchIcon(10, 10);
                    icon.setColor(plot_chart_deviceerrors.getDataView(0)
                            .getSeries(0).getStyle().getLineStyle()
                            .getColor());
                    m_color_chooser_label2.setIcon(icon);
                }
            }

        });
        // Expand/collapse pair for this chart; both send their clicks to this panel's
        // actionPerformed.
        m_deviceerrors_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_deviceerrors_expand_button.setPreferredSize(new Dimension(20,20));
        m_deviceerrors_expand_button.addActionListener(this);
        m_deviceerrors_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_deviceerrors_collapse_button.addActionListener(this);
        Box b1 = Box.createHorizontalBox();

        b1.add(b22);
        b1.add(m_label_textfield21);
        b1.add(m_textfield21);
        b1.add(m_label_textfield22);
        b1.add(m_textfield22);
        b1.add(m_color_chooser_label2);
        b1.add(m_deviceerrors_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_deviceerrors_collapse_button);

        // Bottom row goes in the panel's south position, using the same localized position name as
        // the first panel.
        m_deviceerrors_panel.add(b1, HBAConstants.getString("South"));
        m_deviceerrors_expand_button.setVisible(true);
        m_deviceerrors_collapse_button.setVisible(false);

        // Hiding the sliders and captions leaves the threshold fields and colour label as the only
        // visible controls in this panel.
        m_slider21.setVisible(false);
        m_slider22.setVisible(false);
        m_labelh21.setVisible(false);
        m_labelh22.setVisible(false);

        // Double click enlarges this panel, with the same left-button, two-click test as the first
        // chart.
        plot_chart_deviceerrors.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Swaps the grid for this panel alone and flips its button pair so
                            // collapse is the one showing.
                            m_pAllChartsPanel.removeAll();
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel.add(m_deviceerrors_panel);

                            m_deviceerrors_expand_button.setVisible(false);
                            m_deviceerrors_collapse_button.setVisible(true);
                            m_pAllChartsPanel.validate();
                        }
                    });

                }
            }

        });

        // Second grid cell, top row.
        m_pAllChartsPanel.add(m_deviceerrors_panel);

    }

    /**
     * This method is the actual reset panel creation
     */

    public void createResetControls() {
        // Builds the resets panel: sliders 0 to 10, hidden after building, with the same field,
        // colour and expand/collapse controls as the other panels.
        m_reset_panel = new JPanel();

        m_reset_green_border = BorderFactory.createLineBorder(new Color(
                Color.HSBtoRGB(0.5f, 0.5f, 0.7f)), 4);
        m_reset_red_border = BorderFactory
                .createLineBorder(Color.RED, 4);
        m_reset_panel.setBorder(m_reset_green_border);
        m_reset_panel.setLayout(new BorderLayout());

        Box b31 = Box.createHorizontalBox();
        b31.add(Box.createHorizontalStrut(5));
        // Starts at the top of its range, 10, and that value goes straight to the data source's
        // max threshold.
        m_slider31 = new JSlider(SwingConstants.VERTICAL, 0, 10, 10);
        b31.add(m_slider31);

        plot_chart_reset_data.updateMaxThresholdChanges(m_slider31.getValue());

        b31.add(Box.createHorizontalStrut(5));
        // Low slider at 0, passed on as the min threshold.
        m_slider32 = new JSlider(SwingConstants.VERTICAL, 0, 10, 0);
        b31.add(m_slider32);
        plot_chart_reset_data.updateMinThresholdChanges(m_slider32.getValue());
        b31.add(Box.createHorizontalStrut(5));

        b31.add(plot_chart_reset);

        m_reset_panel.add(b31, HBAConstants.getString("Center"));

        Box b32 = Box.createHorizontalBox();
        b32.add(Box.createHorizontalStrut(5));
        m_labelh31 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh31.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b32.add(m_labelh31);
        b32.add(Box.createHorizontalStrut(13));

        m_labelh32 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh32.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b32.add(m_labelh32);

        b32.add(Box.createHorizontalStrut(5));

        // With low at 0, dragging high down to 1 sets it back to 2.
        m_slider31.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider31 value: " + m_slider31.getValue()
                        + ", Slider32 Value: " + m_slider32.getValue());

                if (m_slider31.getValueIsAdjusting()) {
                    plot_chart_reset_data.updateMaxThresholdChanges(m_slider31
                            .getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider31.getValue());
                    m_textfield31.setText(val.toString());
                }

                // The snap-back runs whether or not a drag is in progress.
                if (m_slider31.getValue() < (m_slider32.getValue() + 2)) {
                    m_slider31.setValue(m_slider32.getValue() + 2);
                    m_slider31.updateUI();
                }
            }
        });

        // With high at 10, dragging low to 9 sets it back to 8.
        m_slider32.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                Trace.warn("Slider31 value: " + m_slider31.getValue()
                        + ", Slider32 Value: " + m_slider32.getValue());

                if (m_slider32.getValueIsAdjusting()) {
                    plot_chart_reset_data
                            .updateMinThresholdChanges(m_slider32.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider32.getValue());
                    m_textfield32.setText(val.toString());
                }

                // Keeps low at most high minus 2 on every change event.
                if (m_slider32.getValue() > (m_slider31.getValue() - 2)) {
                    m_slider32.setValue(m_slider31.getValue() - 2);
                    m_slider32.updateUI();
                }
            }
        });

        m_label_textfield31 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield32 = new JLabel(HBAConstants.getString("Low_"));

        // Fields show 10 and 0 at first and go through the shared key-release check.
        m_textfield31 = new JTextField();
        Integer high = new Integer(m_slider31.getValue());
        m_textfield31.setText(high.toString());
        m_textfield31.setMinimumSize(new Dimension(50, 20));
        m_textfield31.setMaximumSize(new Dimension(50, 20));
        m_textfield31.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        m_textfield32 = new JTextField();
        Integer low = new Integer(m_slider32.getValue());
        m_textfield32.setText(low.toString());
        m_textfield32.setMaximumSize(new Dimension(50, 20));
        m_textfield32.setMinimumSize(new Dimension(50, 20));

        m_textfield32.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {

                m_TextField_keyReleased(e);

            }
        });

        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_reset.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().getColor());
        m_color_chooser_label3 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);
        m_color_chooser_label3.setBorder(m_EmptyBorder);

        // The chosen colour goes to series 0 first and the swatch is then read back from the
        // series, so both always show the same colour.
        m_color_chooser_label3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Color color = Color.black;

                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                if (color != null) {
                    SwatchIcon icon = new SwatchIcon(10, 10);
                    plot_chart_reset.getDataView(0).getSeries(0).getStyle()
                            .getLineStyle().setColor(color);
                    icon.setColor(plot_chart_reset.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().getColor());
                    m_color_chooser_label3.setIcon(icon);

                }
            }
        });

        // Expand/collapse pair for the resets chart.
        m_reset_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_reset_expand_button.setPreferredSize(new Dimension(20,20));
        m_reset_expand_button.addActionListener(this);
        m_reset_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_reset_collapse_button.addActionListener(this);

        Box b1 = Box.createHorizontalBox();

        b1.add(b32);
        b1.add(m_label_textfield31);
        b1.add(m_textfield31);
        b1.add(m_label_textfield32);
        b1.add(m_textfield32);
        b1.add(m_color_chooser_label3);
        b1.add(m_reset_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_reset_collapse_button);
        m_reset_panel.add(b1, HBAConstants.getString("South"));
        m_reset_expand_button.setVisible(true);
        m_reset_collapse_button.setVisible(false);

        // Sliders and captions are hidden for this chart, as in the device errors panel.
        m_slider31.setVisible(false);
        m_slider32.setVisible(false);
        m_labelh31.setVisible(false);
        m_labelh32.setVisible(false);

        // Double click with the left button enlarges the resets panel.
        plot_chart_reset.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_pAllChartsPanel.removeAll();
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel.add(m_reset_panel);

                            m_reset_expand_button.setVisible(false);
                            m_reset_collapse_button.setVisible(true);
                            m_pAllChartsPanel.validate();
                        }

                    });

                }
            }
        });

        // Third grid cell, completing the top row of three.
        m_pAllChartsPanel.add(m_reset_panel);

    }

    /**
     * This method is the actual io count panel creation
     */

    public void createIOCountControls() {
        // Builds the IO count panel with the widest slider range, 0 to 50000; its high field is
        // the one exempt from the 500000000 cap in m_TextField_keyReleased.
        m_iocount_panel = new JPanel();
        m_iocount_green_border = BorderFactory.createLineBorder(new Color(
                Color.HSBtoRGB(0.5f, 0.5f, 0.7f)), 4);
        m_iocount_red_border = BorderFactory.createLineBorder(Color.RED,
                4);

        m_iocount_panel.setBorder(m_iocount_green_border);
        m_iocount_panel.setLayout(new BorderLayout());

        Box b41 = Box.createHorizontalBox();
        b41.add(Box.createHorizontalStrut(5));
        // High starts at 50000, the range top, the same value the reset reply later restores for a
        // client of type 3.
        m_slider41 = new JSlider(SwingConstants.VERTICAL, 0, 50000, 50000);
        b41.add(m_slider41);

        plot_chart_iocount_data.updateMaxThresholdChanges(m_slider41.getValue());

        b41.add(Box.createHorizontalStrut(5));
        // Low starts at 0, which gives the maximum possible gap of 50000.
        m_slider42 = new JSlider(SwingConstants.VERTICAL, 0, 50000, 0);
        b41.add(m_slider42);
        plot_chart_iocount_data.updateMinThresholdChanges(m_slider42.getValue());
        b41.add(Box.createHorizontalStrut(5));

        b41.add(plot_chart_iocount);

        m_iocount_panel.add(b41, HBAConstants.getString("Center"));

        Box b42 = Box.createHorizontalBox();
        b42.add(Box.createHorizontalStrut(5));

        m_labelh41 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh41.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b42.add(m_labelh41);
        b42.add(Box.createHorizontalStrut(13));
        m_labelh42 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh42.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b42.add(m_labelh42);
        b42.add(Box.createHorizontalStrut(5));

        // With low at 20000, dragging high to 20001 sets it back to 20002.
        m_slider41.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider41 value: " + m_slider41.getValue()
                        + ", Slider42 Value: " + m_slider42.getValue());

                if (m_slider41.getValueIsAdjusting()) {

                    plot_chart_iocount_data
                            .updateMaxThresholdChanges(m_slider41.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider41.getValue());
                    m_textfield41.setText(val.toString());
                }

                // Programmatic values are held to the same rule, since the check runs on every
                // event.
                if (m_slider41.getValue() < (m_slider42.getValue() + 2)) {
                    m_slider41.setValue(m_slider42.getValue() + 2);
                    m_slider41.updateUI();

                }
            }
        });

        // With high at 300, dragging low to 299 sets it back to 298.
        m_slider42.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider41 value: " + m_slider41.getValue()
                        + ", Slider42 Value: " + m_slider42.getValue());

                if (m_slider42.getValueIsAdjusting()) {
                    plot_chart_iocount_data
                            .updateMinThresholdChanges(m_slider42.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider42.getValue());
                    m_textfield42.setText(val.toString());

                }

                // Keeps low at or below high minus 2 on every change.
                if (m_slider42.getValue() > (m_slider41.getValue() - 2)) {
                    m_slider42.setValue(m_slider41.getValue() - 2);
                    m_slider42.updateUI();
                }
            }
        });

        m_label_textfield41 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield42 = new JLabel(HBAConstants.getString("Low_"));

        // Fields start at 50000 and 0; the 50 by 20 size holds these five-digit values.
        m_textfield41 = new JTextField();
        Integer high = new Integer(m_slider41.getValue());
        m_textfield41.setText(high.toString());
        m_textfield41.setMinimumSize(new Dimension(50, 20));
        m_textfield41.setMaximumSize(new Dimension(50, 20));
        m_textfield41.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        m_textfield42 = new JTextField();
        Integer low = new Integer(m_slider42.getValue());
        m_textfield42.setText(low.toString());
        m_textfield42.setMaximumSize(new Dimension(50, 20));
        m_textfield42.setMinimumSize(new Dimension(50, 20));
        m_textfield42.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_iocount.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().getColor());
        m_color_chooser_label4 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);
        m_color_chooser_label4.setBorder(m_EmptyBorder);

        // Same colour-picking flow as the other charts, acting on the IO count chart's series 0.
        m_color_chooser_label4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

                Color color = Color.black;

                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                if (color != null) {
                    plot_chart_iocount.getDataView(0).getSeries(0).getStyle()
                            .getLineStyle().setColor(color);
                    SwatchIcon icon = new SwatchIcon(10, 10);
                    icon.setColor(plot_chart_iocount.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().getColor());
                    m_color_chooser_label4.setIcon(icon);

                }
            }

        });

        // Expand/collapse pair for the IO count chart.
        m_iocount_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_iocount_expand_button.setPreferredSize(new Dimension(20,20));
        m_iocount_expand_button.addActionListener(this);
        m_iocount_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_iocount_collapse_button.addActionListener(this);
        Box b1 = Box.createHorizontalBox();

        b1.add(b42);
        b1.add(m_label_textfield41);
        b1.add(m_textfield41);
        b1.add(m_label_textfield42);
        b1.add(m_textfield42);
        b1.add(m_color_chooser_label4);
        b1.add(m_iocount_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_iocount_collapse_button);
        m_iocount_panel.add(b1, HBAConstants.getString("South"));
        m_iocount_expand_button.setVisible(true);
        m_iocount_collapse_button.setVisible(false);

        // Sliders and captions are hidden here too.
        m_slider41.setVisible(false);
        m_slider42.setVisible(false);
        m_labelh41.setVisible(false);
        m_labelh42.setVisible(false);

        // Double click with the left button enlarges the IO count panel.
        plot_chart_iocount.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_pAllChartsPanel.removeAll();
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel.add(m_iocount_panel);

                            m_iocount_expand_button.setVisible(false);
                            m_iocount_collapse_button.setVisible(true);
                            m_pAllChartsPanel.validate();
                        }

                    });

                }
            }

        });

        // First cell of the second grid row.
        m_pAllChartsPanel.add(m_iocount_panel);

    }

    /**
     * This method is the actual iops panel creation
     */

    public void createIOPSControls() {

        // Builds the IO per second panel with slider range 0 to 1000 and hidden sliders, otherwise
        // the same as the other panels.
        m_iops_panel = new JPanel();

        m_iops_green_border = BorderFactory.createLineBorder(new Color(Color
                .HSBtoRGB(0.5f, 0.5f, 0.7f)), 4);
        m_iops_red_border = BorderFactory.createLineBorder(Color.RED, 4);
        m_iops_panel.setBorder(m_iops_green_border);
        m_iops_panel.setLayout(new BorderLayout());

        Box b51 = Box.createHorizontalBox();
        b51.add(Box.createHorizontalStrut(5));
        // High starts at 1000, matching the max that the reset reply gives a client of type 4.
        m_slider51 = new JSlider(SwingConstants.VERTICAL, 0, 1000, 1000);
        b51.add(m_slider51);

        plot_chart_iops_data.updateMaxThresholdChanges(m_slider51.getValue());

        b51.add(Box.createHorizontalStrut(5));
        // Low starts at 0 and is passed on as the min threshold.
        m_slider52 = new JSlider(SwingConstants.VERTICAL, 0, 1000, 0);
        b51.add(m_slider52);
        plot_chart_iops_data.updateMinThresholdChanges(m_slider52.getValue());
        b51.add(Box.createHorizontalStrut(5));
        b51.add(plot_chart_iops);

        m_iops_panel.add(b51, HBAConstants.getString("Center"));

        Box b52 = Box.createHorizontalBox();
        b52.add(Box.createHorizontalStrut(5));

        m_labelh51 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh51.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b52.add(m_labelh51);
        b52.add(Box.createHorizontalStrut(13));
        m_labelh52 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh52.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b52.add(m_labelh52);
        b52.add(Box.createHorizontalStrut(5));

        // With low at 500, dragging high to 500 sets it back to 502.
        m_slider51.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                Trace.warn("Slider51 value: " + m_slider51.getValue()
                        + ", Slider52 Value: " + m_slider52.getValue());

                if (m_slider51.getValueIsAdjusting()) {
                    plot_chart_iops_data
                            .updateMaxThresholdChanges(m_slider51.getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider51.getValue());
                    m_textfield51.setText(val.toString());

                }

                // Applied on every change event, including ones made by code.
                if (m_slider51.getValue() < (m_slider52.getValue() + 2)) {
                    m_slider51.setValue(m_slider52.getValue() + 2);
                    m_slider51.updateUI();
                }
            }
        });

        // With high at 100, dragging low to 99 sets it back to 98.
        m_slider52.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                Trace.warn("Slider51 value: " + m_slider51.getValue()
                        + ", Slider52 Value: " + m_slider52.getValue());

                if (m_slider52.getValueIsAdjusting()) {
                    plot_chart_iops_data.updateMinThresholdChanges(m_slider52
                            .getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider52.getValue());
                    m_textfield52.setText(val.toString());

                }

                // Keeps the low threshold at most high minus 2.
                if (m_slider52.getValue() > (m_slider51.getValue() - 2)) {
                    m_slider52.setValue(m_slider51.getValue() - 2);
                    m_slider52.updateUI();
                }
            }
        });

        m_label_textfield51 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield52 = new JLabel(HBAConstants.getString("Low_"));

        // Fields start at 1000 and 0, with the fixed 50 by 20 size.
        m_textfield51 = new JTextField();
        Integer high = new Integer(m_slider51.getValue());
        m_textfield51.setText(high.toString());
        m_textfield51.setMinimumSize(new Dimension(50, 20));
        m_textfield51.setMaximumSize(new Dimension(50, 20));
        m_textfield51.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        m_textfield52 = new JTextField();
        Integer low = new Integer(m_slider52.getValue());
        m_textfield52.setText(low.toString());
        m_textfield52.setMaximumSize(new Dimension(50, 20));
        m_textfield52.setMinimumSize(new Dimension(50, 20));
        m_textfield52.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_iops.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().getColor());
        m_color_chooser_label5 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);
        m_color_chooser_label5.setBorder(m_EmptyBorder);

        // Cancel leaves the colour as it is; any chosen colour is applied to series 0 and shown in
        // the swatch.
        m_color_chooser_label5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                Color color = Color.black;

                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                if (color != null) {
                    plot_chart_iops.getDataView(0).getSeries(0).getStyle()
                            .getLineStyle().setColor(color);
                    SwatchIcon icon = new SwatchIcon(10, 10);
                    icon.setColor(plot_chart_iops.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().getColor());
                    m_color_chooser_label5.setIcon(icon);
                }
            }

        });

        m_iops_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_iops_expand_button.setPreferredSize(new Dimension(20,20));
        m_iops_expand_button.addActionListener(this);
        m_iops_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_iops_collapse_button.addActionListener(this);
        Box b1 = Box.createHorizontalBox();

        b1.add(b52);
        b1.add(m_label_textfield51);
        b1.add(m_textfield51);
        b1.add(m_label_textfield52);
        b1.add(m_textfield52);
        b1.add(m_color_chooser_label5);
        b1.add(m_iops_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_iops_collapse_button);
        m_iops_panel.add(b1, HBAConstants.getString("South"));
        m_iops_expand_button.setVisible(true);
        m_iops_collapse_button.setVisible(false);
        // Both sliders and captions are hidden after the bottom row is built.
        m_slider51.setVisible(false);
        m_slider52.setVisible(false);
        m_labelh51.setVisible(false);
        m_labelh52.setVisible(false);

        // Double click with the left button enlarges the IO per second panel.
        plot_chart_iops.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            m_pAllChartsPanel.removeAll();
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel.add(m_iops_panel);

                            m_iops_expand_button.setVisible(false);
                            m_iops_collapse_button.setVisible(true);
                            m_pAllChartsPanel.validate();
                        }

                    });

                }
            }

        });

        // Second cell of the second grid row.
        m_pAllChartsPanel.add(m_iops_panel);

    }

    /**
     * This method is the actual bytes per sec panel creation
     */

    public void createBPSControls() {

        // Builds the bytes per second panel with slider range 0 to 10000 and hidden sliders.
        m_bps_panel = new JPanel();
        m_bps_green_border = BorderFactory.createLineBorder(new Color(Color
                .HSBtoRGB(0.5f, 0.5f, 0.7f)), 4);
        m_bps_red_border = BorderFactory.createLineBorder(Color.RED, 4);
        m_bps_panel.setBorder(m_bps_green_border);
        m_bps_panel.setLayout(new BorderLayout());

        Box b61 = Box.createHorizontalBox();
        b61.add(Box.createHorizontalStrut(5));
        // High starts at 10000, the value the reset reply later gives a client of type 5.
        m_slider61 = new JSlider(SwingConstants.VERTICAL, 0, 10000, 10000);
        b61.add(m_slider61);

        plot_chart_bps_data.updateMaxThresholdChanges(m_slider61.getValue());

        b61.add(Box.createHorizontalStrut(5));

        // Low starts at 0 and is passed on as the min threshold.
        m_slider62 = new JSlider(SwingConstants.VERTICAL, 0, 10000, 0);
        b61.add(m_slider62);

        plot_chart_bps_data.updateMinThresholdChanges(m_slider62.getValue());

        b61.add(Box.createHorizontalStrut(5));
        b61.add(plot_chart_bps);

        m_bps_panel.add(b61, HBAConstants.getString("Center"));

        Box b62 = Box.createHorizontalBox();
        b62.add(Box.createHorizontalStrut(5));

        m_labelh61 = new JLabel(HBAConstants.getString("High_Value"));
        m_labelh61.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b62.add(m_labelh61);
        b62.add(Box.createHorizontalStrut(13));
        m_labelh62 = new JLabel(HBAConstants.getString("Low_Value"));
        m_labelh62.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        b62.add(m_labelh62);
        b62.add(Box.createHorizontalStrut(5));

        // With low at 5000, dragging high to 5001 sets it back to 5002.
        m_slider61.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider61 value: " + m_slider61.getValue() + ", Slider62 Value: "
                        + m_slider62.getValue());

                if (m_slider61.getValueIsAdjusting()) {
                    plot_chart_bps_data.updateMaxThresholdChanges(m_slider61
                            .getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider61.getValue());
                    m_textfield61.setText(val.toString());

                }

                // Runs on every event, not only while dragging.
                if (m_slider61.getValue() < (m_slider62.getValue() + 2)) {
                    m_slider61.setValue(m_slider62.getValue() + 2);
                    m_slider61.updateUI();
                }
            }
        });

        // With high at 2000, dragging low to 1999 sets it back to 1998.
        m_slider62.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {

                Trace.warn("Slider61 value: " + m_slider61.getValue()
                        + ", Slider62 Value: " + m_slider62.getValue());

                if (m_slider62.getValueIsAdjusting()) {
                    plot_chart_bps_data.updateMinThresholdChanges(m_slider62
                            .getValue());
                    // set the text field value
                    Integer val = new Integer(m_slider62.getValue());
                    m_textfield62.setText(val.toString());

                }

                // Keeps low at or below high minus 2.
                if (m_slider62.getValue() > (m_slider61.getValue() - 2)) {
                    m_slider62.setValue(m_slider61.getValue() - 2);
                    m_slider62.updateUI();
                }
            }
        });

        m_label_textfield61 = new JLabel(HBAConstants.getString("High_"));
        m_label_textfield62 = new JLabel(HBAConstants.getString("Low_"));

        // Fields start at 10000 and 0.
        m_textfield61 = new JTextField();
        Integer high = new Integer(m_slider61.getValue());
        m_textfield61.setText(high.toString());
        m_textfield61.setMinimumSize(new Dimension(50, 20));
        m_textfield61.setMaximumSize(new Dimension(50, 20));
        m_textfield61.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        m_textfield62 = new JTextField();
        Integer low = new Integer(m_slider62.getValue());
        m_textfield62.setText(low.toString());
        m_textfield62.setMaximumSize(new Dimension(50, 20));
        m_textfield62.setMinimumSize(new Dimension(50, 20));
        // Only this field sets a column count; its minimum and maximum sizes still hold it at 50
        // by 20 inside the Box.
        m_textfield62.setColumns(7);
        m_textfield62.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                m_TextField_keyReleased(e);
            }
        });

        SwatchIcon icon = new SwatchIcon(10, 10);
        icon.setColor(plot_chart_bps.getDataView(0).getSeries(0).getStyle()
                .getLineStyle().getColor());
        m_color_chooser_label6 = new JLabel(QConstants
                .getString("chart_trace_color_2"), icon, JLabel.CENTER);
        m_color_chooser_label6.setBorder(m_EmptyBorder);

        // Same colour flow as the other charts, for the bytes per second trace.
        m_color_chooser_label6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

                Color color = Color.black;

                color = JColorChooser.showDialog(null, QConstants
                        .getString("chart_trace_color"), color);

                if (color != null) {
                    plot_chart_bps.getDataView(0).getSeries(0).getStyle()
                            .getLineStyle().setColor(color);

                    SwatchIcon icon = new SwatchIcon(10, 10);
                    icon.setColor(plot_chart_bps.getDataView(0).getSeries(0)
                            .getStyle().getLineStyle().getColor());
                    m_color_chooser_label6.setIcon(icon);
                }

            }
        });

        // Expand/collapse pair for the bytes per second chart.
        m_bps_expand_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_bps_expand_button.setPreferredSize(new Dimension(20,20));
        m_bps_expand_button.addActionListener(this);

        m_bps_collapse_button = new JButton(SkinConstants.CURRENT_PREFERRED_IMAGE);
        m_bps_collapse_button.addActionListener(this);

        Box b1 = Box.createHorizontalBox();

        b1.add(b62);
        b1.add(m_label_textfield61);
        b1.add(m_textfield61);
        b1.add(m_label_textfield62);
        b1.add(m_textfield62);
        b1.add(m_color_chooser_label6);
        b1.add(m_bps_expand_button);
        b1.add(Box.createHorizontalStrut(5));
        b1.add(m_bps_collapse_button);
        m_bps_panel.add(b1, HBAConstants.getString("South"));
        m_bps_expand_button.setVisible(true);
        m_bps_collapse_button.setVisible(false);
        // Sliders and captions are hidden here as well.
        m_slider61.setVisible(false);
        m_slider62.setVisible(false);
        m_labelh61.setVisible(false);
        m_labelh62.setVisible(false);

        // Double click with the left button enlarges the bytes per second panel.
        plot_chart_bps.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

                if ((e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK
                        && e.getClickCount() == 2) {

                    // only one chart will be drawn
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            m_pAllChartsPanel.removeAll();
                            m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                            m_pAllChartsPanel.add(m_bps_panel);

                            m_bps_expand_button.setVisible(false);
                            m_bps_collapse_button.setVisible(true);
                            m_pAllChartsPanel.validate();
                        }

                    });

                }
            }

        });

        // Last grid cell, completing the second row of three.
        m_pAllChartsPanel.add(m_bps_panel);

    }

    /**
     * This method validates the threshold values typed into the JTextfields
     */

    void m_TextField_keyReleased(KeyEvent e) {

        // Runs after every key release in any of the twelve threshold fields, with the event
        // source telling which field. It only rewrites the text of that field and never moves
        // sliders or changes data sources.
        int iValue = 0;
        // Cap applied to every field except m_textfield41.
        int iMaxValue = 500000000;
        try {

            // 127 and 8 are the AWT key codes KeyEvent.VK_DELETE and KeyEvent.VK_BACK_SPACE. After
            // one of these leaves a field empty, a high field is refilled with its low field's
            // value plus 2 (a low of "3" gives "5"), and a low field gets the localized string for
            // the key "0".
            if (e.getKeyCode() == 127 || e.getKeyCode() == 8) {

                // A delete that leaves some text behind changes nothing; the remaining text is not
                // parsed on this path.
                if (((JTextField) e.getSource()).getText().length() == 0) {

                    // If the low field's text does not parse, the exception goes to the catch
                    // block, which puts the key "0" string into this high field instead.
                    if (((JTextField) e.getSource()) == m_textfield11) {
                        m_textfield11.setText(Integer.toString(Integer
                                .parseInt(m_textfield12.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield21) {
                        m_textfield21.setText(Integer.toString(Integer
                                .parseInt(m_textfield22.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield31) {
                        m_textfield31.setText(Integer.toString(Integer
                                .parseInt(m_textfield32.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield41) {
                        m_textfield41.setText(Integer.toString(Integer
                                .parseInt(m_textfield42.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield51) {
                        m_textfield51.setText(Integer.toString(Integer
                                .parseInt(m_textfield52.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield61) {
                        m_textfield61.setText(Integer.toString(Integer
                                .parseInt(m_textfield62.getText().trim()) + 2));
                    } else if (((JTextField) e.getSource()) == m_textfield12) {
                        // Low fields are refilled from the localized string for the key "0", not
                        // from their high field.
                        m_textfield12.setText(HBAConstants.getString("0"));
                    } else if (((JTextField) e.getSource()) == m_textfield22) {
                        m_textfield22.setText(HBAConstants.getString("0"));
                    } else if (((JTextField) e.getSource()) == m_textfield32) {
                        m_textfield32.setText(HBAConstants.getString("0"));
                    } else if (((JTextField) e.getSource()) == m_textfield42) {
                        m_textfield42.setText(HBAConstants.getString("0"));
                    } else if (((JTextField) e.getSource()) == m_textfield52) {
                        m_textfield52.setText(HBAConstants.getString("0"));
                    } else if (((JTextField) e.getSource()) == m_textfield62) {
                        m_textfield62.setText(HBAConstants.getString("0"));
                    }

                }

            }

            // For any other key the whole text is parsed. Stray letters such as "12a", an empty
            // field after a Shift press, a lone "-", or a number beyond int range such as
            // "3000000000" all throw and land in the catch, which puts the key "0" string into the
            // field.
            if (e.getKeyCode() != 127 && e.getKeyCode() != 8) {
                // iValue is always within int range here, so the largest value m_textfield41 can
                // hold is Integer.MAX_VALUE.
                iValue = Integer
                        .parseInt(((JTextField) e.getSource()).getText());

                // the io count field has no upper limit
                if (((JTextField) e.getSource()) != m_textfield41
                        && iValue > iMaxValue) {
                    // Example: typing 600000000 in any field but m_textfield41 shows the error
                    // dialog and the text becomes 500000000.
                    JOptionPane
                            .showMessageDialog(
                                    this,
                                    HBAConstants.getString("Stats_Value_Threshold_500000"),
                                    HBAConstants.getString("Stats_Value_Threshold_Crossed"),
                                    JOptionPane.ERROR_MESSAGE);

                    // The field is rewritten with the capped number, so the next key release sees
                    // a value within range.
                    iValue = iMaxValue;
                    ((JTextField) e.getSource()).setText(new Integer(
                            iValue).toString());
                } else if (iValue < 0) {
                    // Example: "-5" parses to -5, shows the same error dialog, and is replaced by
                    // 0.
                    JOptionPane
                            .showMessageDialog(
                                    this,
                                    HBAConstants.getString("Stats_Value_Threshold_500000"),
                                    HBAConstants.getString("Stats_Value_Threshold_Crossed"),
                                    JOptionPane.ERROR_MESSAGE);
                    iValue = 0;
                    ((JTextField) e.getSource()).setText(new Integer(
                            iValue).toString());
                }
            }
        }

        catch (Exception ex) {

            ((JTextField) e.getSource()).setText(HBAConstants.getString("0"));
        }

    }

    /**
     * Registers a client to be notified of statistics updates and resets
     */

    public void register(StatisticsUpdated update) {
        // Vector.contains compares with equals, so a client equal to one already in the list is
        // not added again.
        if (!clients.contains(update)) {
            clients.add(update);
        }
    }

    /**
     * Removing a client that is not in the list does nothing; since register keeps at most one
     * equal entry, one call removes it completely.
     */
    public void deregister(StatisticsUpdated update) {
        if (clients.contains(update)) {
            clients.remove(update);
        }
    }

    /**
     * This is the actual timer invoked routine that issues real-time statistics
     * request Com packet to get the updated data From the agent.
     */

    private class HBAStatistics implements ActionListener, ComResponse {

        /**
         * Called by m_StatsTimer on the Swing event thread at the timer's current delay. While
         * iPause is 1 the tick is simply dropped, so after Start polling resumes with the next
         * tick and missed ticks are not made up.
         */
        public void actionPerformed(ActionEvent e) {
            if (iPause == 0) {

                issueStatsRequest();
            }
         
        }

        public void issueStatsRequest() {
            // At most one poll is outstanding: if the previous reply has not been handled, this
            // tick posts nothing, so a slow reply lowers the effective sampling rate rather than
            // piling up requests.
            if (!m_requestPending) {
                try {

                    StatisticsRequest request = new StatisticsRequest();
                    // The request names the adapter by its adapter number.
                    request.iAdapterNumber = m_Adapter.getAdapterNumber();

                    // Copies the local address text into acName from index 0, as many chars as the
                    // address string has; for an address of 11 chars that fills acName[0] to
                    // acName[10]. getLocalHost is looked up twice, once for the chars and once for
                    // the length.
                    System.arraycopy(InetAddress.getLocalHost()
                            .getHostAddress().toCharArray(), 0,
                            request.acName, 0, InetAddress.getLocalHost()
                            .getHostAddress().length());
                    // Request code 7 is the value response() below switches on; passing this makes
                    // the reply come back to this HBAStatistics instance, not to the outer panel.
                    Com comRequest = new Com(this, (short) 7, (short) 1,
                            request);
                    // Set before posting. response() clears it when the reply is handled.
                    m_requestPending = true;
                    m_Host.getCOM().postRequest(comRequest);
                } catch (Exception ex) {
                    // Any exception in the block, not only a failed host lookup, is reported with
                    // this message. If it happens before the pending flag is set, the flag stays
                    // false and the next tick tries again.
                    Trace
                            .warn("Unable to get Local Host Address!  "
                                    + "Exception:  " + ex.toString() + ".");
                }
            }
        }

        /**
         * Handles only poll replies. A reply with an error code or without an output object is
         * traced and also clears m_requestPending, so polling continues after a failed sample.
         */
        public void response(Com com) {
            if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
                switch (com.getRequest()) {
                case (short) 7: // PSTATEntry
                    // A code-7 reply carries a PSTATEntry whose value field holds the counters.
                    PSTATEntry statEntry = (PSTATEntry) com.getOutputObject();
                    // A null value means no data was returned; it is traced and nothing reaches
                    // the logger or clients.
                    if (statEntry.value != null) {
                        // A bad status is traced and dropped as well; only replies with a good
                        // status are processed further.
                        if (ComUtil.isGoodStatus(statEntry.value.status)) {
                            // Negative counters are set to 0 before any use, so clients and the
                            // CSV file never see values below zero; lInterrupt is clamped too,
                            // although it is neither logged nor used further in this class.
                            if (statEntry.value.lControllerError < 0)
                                statEntry.value.lControllerError = 0;
                            if (statEntry.value.lIOCount < 0)
                                statEntry.value.lIOCount = 0;
                            if (statEntry.value.lDeviceError < 0)
                                statEntry.value.lDeviceError = 0;
                            if (statEntry.value.lIOPerSec < 0)
                                statEntry.value.lIOPerSec = 0;
                            if (statEntry.value.lReset < 0)
                                statEntry.value.lReset = 0;
                            if (statEntry.value.lBytesPerSec < 0)
                                statEntry.value.lBytesPerSec = 0;
                            if (statEntry.value.lInterrupt < 0)
                                statEntry.value.lInterrupt = 0;

                            // Bytes per second are multiplied by 1024 * 1024 = 1048576 on Linux,
                            // on Mac OS X, and on Solaris when isStatFixedSolarisVersion rejects
                            // the adapter's driver version; a reported 3 becomes 3145728. Other
                            // hosts pass the value through unchanged.
                            int bps = statEntry.value.lBytesPerSec;
                            if (m_Host.isSolarisHost()
                                    && !SupportedVersions
                                            .isStatFixedSolarisVersion(m_Adapter
                                                    .getDeviceDriverVersion())) {
                                bps *= (1024 * 1024);
                            } else if (m_Host.isLinuxHost()) {
                                bps *= (1024 * 1024);
                            } else if (m_Host.isMacOSXHost()) {
                                bps *= (1024 * 1024);
                            }
                            // The scaled value is written back into the entry, so both the CSV row
                            // and the clients receive the scaled number.
                            statEntry.value.lBytesPerSec = bps;

                            // Logging is attempted only while the check box has created a logger.
                            if (m_RealTimeCSVLogger != null) {
                                // Column order is controller errors, device errors, resets, IO
                                // count, IO per second and bytes per second; lInterrupt is not
                                // written.
                                String[] values = new String[6];
                                values[0] = (new Integer(
                                        statEntry.value.lControllerError))
                                        .toString();
                                values[1] = (new Integer(
                                        statEntry.value.lDeviceError))
                                        .toString();
                                values[2] = (new Integer(
                                        statEntry.value.lReset)).toString();
                                values[3] = (new Integer(
                                        statEntry.value.lIOCount)).toString();
                                values[4] = (new Integer(
                                        statEntry.value.lIOPerSec))
                                        .toString();
                                values[5] = (new Integer(
                                        statEntry.value.lBytesPerSec)).toString();
                                // A false return is only traced; the logger stays in place and the
                                // next reply tries again.
                                if (!m_RealTimeCSVLogger.logRowOfData(values)) {

                                    Trace
                                            .warn("Unable to log data to the Logger file.");
                                }
                            }
                            // The anonymous Runnable below can only capture a final local, hence
                            // this copy of the entry.
                            final PSTATEntry realStatEntry = statEntry;

                            // Client updates are queued onto the event thread; clearing
                            // m_requestPending below does not wait for them, so the next poll can
                            // be posted before clients have handled this one.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Clients are called in registration order, each with the same
                                    // entry object.
                                    for (int i = 0; i < clients.size(); i++) {
                                        ((StatisticsUpdated) clients
                                                .elementAt(i))
                                                .updatedStatsChanges(realStatEntry);
                                    }
                                }
                            });
                        } // end of if(ComUtil.isGoodStatus(statEntry.value.status))
                        else {
                            // The reply arrived but its status is not good; the sample is
                            // discarded.
                            Trace.warn("Com request " + com.getRequest()
                                    + " Failed.");
                        }
                    } // end of if(statEntry.value != null)
                    else {
                        Trace
                                .warn("Com request "
                                        + com.getRequest()
                                        + " Failed with no data returned.");
                    }
                    System.out
                            .println("m_requestPending being set to 'false' from response #1");
                    // The pending flag is cleared here, and also in the else branch below for a
                    // reply with an error code or no output object. While it is set neither the
                    // timer tick nor the Reset button posts a request.
                    m_requestPending = false;

                    break;

                // Request codes other than 7 are not expected on this handler and are only traced.
                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
                } // end of switch(com.getRequest())

            } // end of if(com.getErrorCode() == 0 && com.getOutputObject() != null)
            else {

                // Both conditions are checked separately, so a reply with an error code and no
                // output object produces two trace lines.
                if (com.getErrorCode() != 0) {
                    Trace.warn("Com request " + com.getRequest()
                            + " Failed with error code:  "
                            + com.getErrorCode() + ".");
                }
                if (com.getOutputObject() == null) {
                    Trace.warn("Com request " + com.getRequest()
                            + " Failed with no data returned.");
                }
                // Clearing here as well as in the success path keeps a failed reply from stopping
                // all further polls.
                m_requestPending = false;

            }

        } // end of statistics response
    } // end of private class HBAStatistics

    /**
     * This is invoked when the object is destructed
     */

    protected void finalize() throws Throwable {

        // Runs only when the garbage collector finalizes the panel. It stops the stats timer and
        // drops its references to charts, widgets, borders and the logger before calling the
        // superclass finalize.
        Trace.traceAt(Trace.LEVEL_MEM, "in StatisticsChartTabPanel.finalize()");

        m_Host = null;
        m_Adapter = null;
        plot_chart_hbaporterrors_data = null;
        plot_chart_deviceerrors_data = null;
        plot_chart_reset_data = null;
        plot_chart_iocount_data = null;
        plot_chart_iops_data = null;
        plot_chart_bps_data = null;

        // Stopping the timer ends further ticks, so no poll is posted from this panel after this
        // point.
        if (m_StatsTimer != null) {
            m_StatsTimer.stop();
        }

        m_StatsTimer = null;

        // Chart, panel and button references are dropped; the components themselves are not
        // removed from any container here.
        plot_chart_hbaporterrors = null;
        plot_chart_deviceerrors = null;
        plot_chart_reset = null;
        plot_chart_iocount = null;
        plot_chart_iops = null;
        plot_chart_bps = null;
        m_hbaporterrors_panel = null;
        m_deviceerrors_panel = null;
        m_reset_panel = null;
        m_iocount_panel = null;
        m_iops_panel = null;
        m_bps_panel = null;
        m_hbaporterrors_expand_button = null;
        m_deviceerrors_expand_button = null;
        m_reset_expand_button = null;
        m_iocount_expand_button = null;
        m_iops_expand_button = null;
        m_bps_expand_button =null;
        m_hbaporterrors_collapse_button = null;
        m_deviceerrors_collapse_button = null;
        m_reset_collapse_button = null;
        m_iocount_collapse_button = null;
        m_iops_collapse_button = null;
        m_bps_collapse_button = null;
        start_b = null;
        stop_b = null;
        reset_b = null;
        timer_b = null;
        m_LogBox = null;
        // The logger reference is dropped without calling closeLoggerFile; that call happens only
        // when the log box is unchecked.
        m_RealTimeCSVLogger = null;
        m_HeaderPanel = null;
        m_slider11 = null;
        m_slider12 = null;
        m_slider21 = null;
        m_slider22 = null;
        m_slider31 = null;
        m_slider32 = null;
        m_slider41 = null;
        m_slider42 = null;
        m_slider51 = null;
        m_slider52 = null;
        m_slider61 = null;
        m_slider62 = null;
        m_labelh11 = null;
        m_labelh12 = null;
        m_labelh21 = null;
        m_labelh22 = null;
        m_labelh31 = null;
        m_labelh32 = null;
        m_labelh41 = null;
        m_labelh42 = null;
        m_labelh51 = null;
        m_labelh52 = null;
        m_labelh61 = null;
        m_labelh62 = null;
        m_textfield11 = null;
        m_textfield12 = null;
        m_textfield21 = null;
        m_textfield22 = null;
        m_textfield31 = null;
        m_textfield32 = null;
        m_textfield41 = null;
        m_textfield42 = null;
        m_textfield51 = null;
        m_textfield52 = null;
        m_textfield61 = null;
        m_textfield62 = null;
        m_label_textfield11 = null;
        m_label_textfield12 = null;
        m_label_textfield21 = null;
        m_label_textfield22 = null;
        m_label_textfield31 = null;
        m_label_textfield32 = null;
        m_label_textfield41 = null;
        m_label_textfield42 = null;
        m_label_textfield51 = null;
        m_label_textfield52 = null;
        m_label_textfield61 = null;
        m_label_textfield62 = null;
        m_color_chooser_label1 = null;
        m_color_chooser_label2 = null;
        m_color_chooser_label3 = null;
        m_color_chooser_label4 = null;
        m_color_chooser_label5 = null;
        m_color_chooser_label6 = null;
        m_EmptyBorder = null;
        m_hbaporterrors_green_border = null;
        m_hbaporterrors_red_border = null;
        m_deviceerrors_green_border = null;
        m_deviceerrors_red_border = null;
        m_reset_green_border = null;
        m_reset_red_border = null;
        m_iocount_green_border = null;
        m_iocount_red_border = null;
        m_iops_green_border = null;
        m_iops_red_border = null;
        m_bps_green_border = null;
        m_bps_red_border = null;
        m_pAllChartsPanel = null;

        // Called after the fields are cleared, with the trace lines on either side marking entry
        // and exit at the memory level.
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "out StatisticsChartPanel.finalize()");
    }

    /**
     * The component must be a JLabel, since the last statement casts it to set the caption. It is
     * made visible in bold 16-point type in black.
     */
    public void setupHeader(JComponent header, String caption) {
        header.setVisible(true);
        header.setFont(new Font(HBAConstants.getString("Font_SansSerif"), Font.BOLD, 16));
        header.setForeground(Color.black);
        ((JLabel) header).setText(caption);
    }

    /**
     * Makes a legend visible and opaque with the given border and background; the anchor and
     * orientation values are handed to JCLegend as they are written.
     */
    public void setupLegend(JCLegend chartLegend, Border border, Color backcolor) {

        chartLegend.setVisible(true);
        chartLegend.setOpaque(true);
        chartLegend.setAnchor(32);
        chartLegend.setOrientation(0);
        chartLegend.setBorder(border);
        chartLegend.setBackground(backcolor);

    }

    /**
     * Shared styling for all six charts. It goes through setupHeader, so chart.getHeader() must
     * return a JLabel for the title to be set.
     */
    public void setPlotChartAppearance(JCChart chart, Border rb, String titleString) {
        chart.setBackground(Color.WHITE);
        chart.setForeground(Color.blue);
        chart.setBorder(rb);
        // Outer border from the caller, inner lowered bevel on the chart area itself.
        chart.getChartArea().setBorder(BorderFactory.createLoweredBevelBorder());

        // Only the x axis gets a visible grid, drawn with a patterned line.
        JCAxis xaxis = chart.getDataView(0).getXAxis();
        xaxis.setGridVisible(true);
        xaxis.getGridStyle().getLineStyle().setPattern(3);
        chart.getChartArea().setAxisBoundingBox(true);
        setupHeader(chart.getHeader(), titleString);
        // Sets series 0's symbol shape through its symbol style, the same value jbInit gave series
        // 1 and 2 through setSymbolShape.
        chart.getDataView(0).getSeries(0).getStyle().getSymbolStyle().setShape(0);
    }

    /**
     * Only flips iPause; the timer keeps running and HBAStatistics checks the flag on each tick.
     */
    private void pause() {
        iPause = 1;
    }

    /**
     * Lets the next tick post a poll; nothing is posted immediately.
     */
    private void unpause() {
        iPause = 0;
    }

    /**
     * Dispatches on evt.getSource() with separate if blocks. Every source is a distinct object, so
     * each event runs exactly one block.
     */
    public void actionPerformed(ActionEvent evt) {

        // Sets up the action performed events for the UI components

        if (evt.getSource() == start_b) {
            // Start enables Stop and Reset, resumes polling and disables itself, so it cannot be
            // pressed twice in a row.
            stop_b.setEnabled(true);
            reset_b.setEnabled(true);
            Trace.traceAt(Trace.LEVEL_MEM, "Starting the stats timer...");
            unpause();
            start_b.setEnabled(false);
        }

        // Stop reverses Start: it re-enables Start, disables Stop and Reset, and pauses polling.
        if (evt.getSource() == stop_b) {
            start_b.setEnabled(true);
            stop_b.setEnabled(false);
            reset_b.setEnabled(false);
            pause();

            // Passes every slider's current value to its data source again. This picks up any
            // change made without the adjusting flag, which the slider listeners do not forward.
            plot_chart_hbaporterrors_data
                    .updateMaxThresholdChanges(m_slider11.getValue());
            plot_chart_hbaporterrors_data
                    .updateMinThresholdChanges(m_slider12.getValue());
            plot_chart_deviceerrors_data
                    .updateMaxThresholdChanges(m_slider21.getValue());
            plot_chart_deviceerrors_data
                    .updateMinThresholdChanges(m_slider22.getValue());
            plot_chart_reset_data
                    .updateMaxThresholdChanges(m_slider31.getValue());
            plot_chart_reset_data
                    .updateMinThresholdChanges(m_slider32.getValue());
            plot_chart_iocount_data
                    .updateMaxThresholdChanges(m_slider41.getValue());
            plot_chart_iocount_data
                    .updateMinThresholdChanges(m_slider42.getValue());
            plot_chart_iops_data
                    .updateMaxThresholdChanges(m_slider51.getValue());
            plot_chart_iops_data
                    .updateMinThresholdChanges(m_slider52.getValue());
            plot_chart_bps_data.updateMaxThresholdChanges(m_slider61
                    .getValue());
            plot_chart_bps_data.updateMinThresholdChanges(m_slider62
                    .getValue());

        }

        // Reset is only enabled while polling runs, so when this block executes iPause is 0 and
        // Stop stays enabled.
        if (evt.getSource() == reset_b) {

            // Reset leaves the pause state as it is, and Stop stays usable while polling.
            stop_b.setEnabled(iPause == 0);

            // The request is built before the pending check, so it is created even when it ends up
            // not being posted.
            StatisticsRequest request = new StatisticsRequest();
            request.iAdapterNumber = m_Adapter.getAdapterNumber();

            // The reset is posted only when no poll reply is outstanding. The reset itself does
            // not set m_requestPending, so polling continues while it is outstanding, and a click
            // that finds a poll pending is dropped with only a trace line.
            if (!m_requestPending) {
                Trace.traceAt(Trace.LEVEL_MEM,"m_requestPending is 'false', hence issuing reset Com request");
                try {

                    // Fills acName with the local address the same way the poll request does.
                    System.arraycopy(InetAddress.getLocalHost()
                            .getHostAddress().toCharArray(), 0,
                            request.acName, 0, InetAddress.getLocalHost()
                            .getHostAddress().length());

                    // Code 8 with this panel as the receiver, so the reply goes to the outer
                    // response(), not to HBAStatistics.
                    Com comRequest = new Com(this, (short) 8, (short) 0, request);
                    m_Host.getCOM().postRequest(comRequest);
                } catch (Exception ex) {
                    // If the address lookup or copy fails, no reset is sent and nothing else
                    // changes.
                    Trace
                            .warn("Unable to get Local Host Address!  "
                                    + "Exception:  " + ex.toString() + ".");
                }
            } else {
                Trace.traceAt(Trace.LEVEL_MEM,"m_requestPending is 'true', hence NOT issuing reset Com request");
            }

        }

        // Fires on both checking and unchecking the box; isSelected tells which.
        if (evt.getSource() == m_LogBox) {

            if (m_LogBox.isSelected()) {
                // confirm starts as YES_OPTION, so a file that does not exist yet is also opened
                // with bAppend true; only an existing file answered with No gives false.
                int confirm = JOptionPane.YES_OPTION;
                boolean bAppend = false;
                // The save dialog opens in the user's home directory.
                JFileChooser chooser = new JFileChooser(System
                        .getProperty("user.home"));

                // A single filter matching the lower- and upper-case CSV extensions, set as the
                // default choice below.
                FileFilter[] fileFilters = {
                        new ExtensionFilter(HBAConstants
                                .getString("Adapter_Stats_CSV_File"),
                                new String[] {
                                        HBAConstants.getString("CSV_Ext_Lower"),
                                        HBAConstants.getString("CSV_Ext_Upper"), }), };

                chooser.resetChoosableFileFilters();
                for (int i = 0; i < fileFilters.length; i++) {
                    chooser.addChoosableFileFilter(fileFilters[i]);
                }
                chooser.setFileFilter(fileFilters[0]);
                chooser.setMultiSelectionEnabled(false);
                // Centred on the application's main frame rather than on this panel.
                int result = chooser.showSaveDialog(MainFrame.instance());
                Trace
                        .traceAt(900, "Got the chooser result:  " + result
                                + ", Approve is:  "
                                + JFileChooser.APPROVE_OPTION + ".");
                // On cancel no logger is created, and the box is unchecked again.
                if (result == JFileChooser.APPROVE_OPTION) {
                    // getSelectedFile returns what the user typed or picked; the file may or may
                    // not exist yet.
                    File file = chooser.getSelectedFile();
                    // A name without any dot gets the lower-case CSV extension appended, so
                    // "stats" becomes "stats" plus that extension, while a name such as "my.data"
                    // is kept as typed.
                    if (file.getName().indexOf(".") == -1)
                        file = new File(file.getAbsolutePath()
                                + HBAConstants.getString("CSV_Ext_Lower"));
                    Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);

                    Trace.traceAt(Trace.LEVEL_TRACE,
                            "The File Name is: " + file.getName());
                    // Only an existing file triggers the append question; the question is asked
                    // after the extension has been added, so it checks the final name.
                    if (file.exists()) {

                        confirm = JOptionPane.showConfirmDialog(MainFrame
                                .instance(), HBAConstants
                                .getString("Append_File_Question"), 
                                HBAConstants.getString("Stats"), JOptionPane.YES_NO_OPTION);

                    }
                    if (confirm == JOptionPane.YES_OPTION) {
                        bAppend = true;
                    }
                    // Replaces any earlier reference; the checked box means this is the only
                    // logger in use.
                    m_RealTimeCSVLogger = new RealTimeCSVLogger(file, bAppend);
                } else {
                    // On cancel the box is unchecked again by code; setSelected does not fire an
                    // ActionEvent, so this handler is not re-entered.
                    m_LogBox.setSelected(false);
                }

            } else {
                // Unchecking with no logger, for example after a cancelled dialog, does nothing.
                if (m_RealTimeCSVLogger != null) {
                    if (!m_RealTimeCSVLogger.closeLoggerFile()) {
                        Trace.warn("Unable to close Logger file.");
                    }
                    // After this the poll reply handler stops writing rows.
                    m_RealTimeCSVLogger = null;
                }
            }
        }

        if (evt.getSource() == timer_b) {

            // The dialog is handed m_StatsTimer itself rather than a value to copy back
            // afterwards.
            PollIntervalDialog dlg = new PollIntervalDialog(null, HBAConstants
                    .getString("Statistics_Sampling"), true, m_StatsTimer, 1, 30);

            // show it centered on this window
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
        }

        // handle expand and collapse buttons
        if (evt.getSource() == m_hbaporterrors_expand_button) {

            // Same steps as a double click on the chart: show this panel alone in a 1 by 1 grid
            // and swap its buttons so collapse shows.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_hbaporterrors_panel);
                    m_hbaporterrors_expand_button.setVisible(false);
                    m_hbaporterrors_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });

        }

        // The expand handlers for the other five charts follow the same pattern, each showing its
        // own panel and flipping its own pair.
        if (evt.getSource() == m_deviceerrors_expand_button) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_deviceerrors_panel);
                    m_deviceerrors_expand_button.setVisible(false);
                    m_deviceerrors_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });

        }

        if (evt.getSource() == m_reset_expand_button) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_reset_panel);
                    m_reset_expand_button.setVisible(false);
                    m_reset_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });
        }

        if (evt.getSource() == m_iocount_expand_button) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_iocount_panel);
                    m_iocount_expand_button.setVisible(false);
                    m_iocount_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });
        }

        if (evt.getSource() == m_iops_expand_button) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_iops_panel);
                    m_iops_expand_button.setVisible(false);
                    m_iops_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });
        }

        if (evt.getSource() == m_bps_expand_button) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(1, 1));
                    m_pAllChartsPanel.add(m_bps_panel);
                    m_bps_expand_button.setVisible(false);
                    m_bps_collapse_button.setVisible(true);
                    m_pAllChartsPanel.validate();
                }
            });

        }

        // Any of the six collapse buttons returns the chart area to the full grid.
        if (evt.getSource() == m_hbaporterrors_collapse_button
                || evt.getSource() == m_deviceerrors_collapse_button
                || evt.getSource() == m_reset_collapse_button
                || evt.getSource() == m_iocount_collapse_button
                || evt.getSource() == m_iops_collapse_button
                || evt.getSource() == m_bps_collapse_button) {
            // Only the clicked chart's pair is flipped back to expand; the other five pairs are
            // already in the grid state, since only one chart can be enlarged at a time.
            if (evt.getSource() == m_hbaporterrors_collapse_button) {
                m_hbaporterrors_expand_button.setVisible(true);
                m_hbaporterrors_collapse_button.setVisible(false);
            } else if (evt.getSource() == m_deviceerrors_collapse_button) {
                m_deviceerrors_expand_button.setVisible(true);
                m_deviceerrors_collapse_button.setVisible(false);
            } else if (evt.getSource() == m_reset_collapse_button) {
                m_reset_expand_button.setVisible(true);
                m_reset_collapse_button.setVisible(false);
            }

            if (evt.getSource() == m_iocount_collapse_button) {
                m_iocount_expand_button.setVisible(true);
                m_iocount_collapse_button.setVisible(false);
            }

            if (evt.getSource() == m_iops_collapse_button) {
                m_iops_expand_button.setVisible(true);
                m_iops_collapse_button.setVisible(false);
            }

            if (evt.getSource() == m_bps_collapse_button) {
                m_bps_expand_button.setVisible(true);
                m_bps_collapse_button.setVisible(false);
            }

            // Rebuilds the grid in creation order. With GridLayout(2, 2) and six panels,
            // GridLayout keeps the two rows and derives three columns, giving two rows of three as
            // at startup.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    m_pAllChartsPanel.removeAll();
                    m_pAllChartsPanel.setLayout(new GridLayout(2, 2));
                    m_pAllChartsPanel.add(m_hbaporterrors_panel);
                    m_pAllChartsPanel.add(m_deviceerrors_panel);
                    m_pAllChartsPanel.add(m_reset_panel);

                    m_pAllChartsPanel.add(m_iocount_panel);
                    m_pAllChartsPanel.add(m_iops_panel);
                    m_pAllChartsPanel.add(m_bps_panel);
                    m_pAllChartsPanel.validate();
                }
            });

        }
    }

    /**
     * This method processes the statistics reset response received as COM and
     * resets the registered charts, sliders and text fields
     * 
     * @param com
     *            Com packet
     */

    public void response(Com com) {
        // Handles only reset replies (code 8). Unlike the poll handler it does not touch
        // m_requestPending, since posting the reset never set it; failures are only traced.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
            switch (com.getRequest()) {

            case (short) 8: // PStatus RESET

                // A reset reply carries a PStatus whose value is checked with isGoodStatus before
                // anything is reset.
                PStatus status = (PStatus) com.getOutputObject();
                // A null status value is traced as "no data returned" and leaves clients, sliders
                // and fields unchanged.
                if (status.value != null) {
                    if (ComUtil.isGoodStatus(status.value)) {
                        Trace.traceAt(Trace.LEVEL_LOW,"GraphPanel Stats reset successful");

                        // Client resets and slider and field updates are queued together onto the
                        // event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Each client is reset, marked as first and not updated, then
                                // given fresh thresholds: the max depends on getType() (3 gets
                                // 50000, 4 gets 1000, 5 gets 10000, any other type 10) and every
                                // min becomes 0. These direct calls are needed because the slider
                                // changes below happen without a drag, which the slider listeners
                                // do not forward.
                                for (int i = 0; i < clients.size(); i++) {
                                    ((StatisticsUpdated) clients
                                            .elementAt(i)).reset();
                                    ((StatisticsUpdated) clients
                                            .elementAt(i)).setbFirst(true);
                                    ((StatisticsUpdated) clients
                                            .elementAt(i)).setStatsUpdated(false);
                                    
                                    // The three special maxima equal the top of the IO count, IO
                                    // per second and bytes per second slider ranges, so thresholds
                                    // and sliders agree after a reset.
                                    if(((StatisticsUpdated) clients
                                            .elementAt(i)).getType()==3)
                                        ((StatisticsUpdated) clients
                                            .elementAt(i)).updateMaxThresholdChanges(50000);
                                    else if (((StatisticsUpdated) clients
                                            .elementAt(i)).getType()==4 )
                                        ((StatisticsUpdated) clients
                                                .elementAt(i)).updateMaxThresholdChanges(1000);
                                    else if (((StatisticsUpdated) clients
                                            .elementAt(i)).getType()==5)
                                        ((StatisticsUpdated) clients
                                                .elementAt(i)).updateMaxThresholdChanges(10000);
                                    else
                                        ((StatisticsUpdated) clients
                                            .elementAt(i)).updateMaxThresholdChanges(10); // Reset max threshold
                                    
                                    ((StatisticsUpdated) clients
                                            .elementAt(i)).updateMinThresholdChanges(0); // Reset min threshold
                             

                                }
                                
                                // Sliders go back to their construction ranges and positions, with
                                // high at the top and low at 0. Their listeners fire but push
                                // nothing, and the 2-step check passes because high is set to the
                                // maximum before low moves.
                                m_slider11.setMaximum(10);
                                m_slider11.setValue(10);
                                m_slider11.updateUI();
                                m_slider12.setMaximum(10);
                            
                                m_slider12.setValue(0);
                                m_slider12.updateUI();

                                m_slider21.setMaximum(10);
                                m_slider21.setValue(10);
                                m_slider21.updateUI();
                                m_slider22.setMaximum(10);
                                m_slider22.setValue(0);
                                m_slider22.updateUI();

                                m_slider31.setMaximum(10);
                                m_slider31.setValue(10);
                                m_slider31.updateUI();
                                m_slider32.setMaximum(10);
                                m_slider32.setValue(0);
                                m_slider32.updateUI();


                                // IO count restores the 0 to 50000 range, IO per second 0 to 1000
                                // and bytes per second 0 to 10000, the same values the create
                                // methods used.
                                m_slider41.setMaximum(50000);
                                m_slider41.setValue(50000);
                                m_slider41.updateUI();
                                m_slider42.setMaximum(50000);
                                m_slider42.setValue(0);
                                m_slider42.updateUI();


                                m_slider51.setMaximum(1000);
                                m_slider51.setValue(1000);
                                m_slider51.updateUI();
                                m_slider52.setMaximum(1000);
                                m_slider52.setValue(0);
                                m_slider52.updateUI();

                                m_slider61.setMaximum(10000);
                                m_slider61.setValue(10000);
                                m_slider61.updateUI();
                                m_slider62.setMaximum(10000);
                                m_slider62.setValue(0);
                                m_slider62.updateUI();

                                
                                // Fields are refilled from the sliders just set, so they read 10
                                // and 0 for the first three charts, then 50000/0, 1000/0 and
                                // 10000/0.
                                Integer high = new Integer(m_slider11.getValue());
                                m_textfield11.setText(high.toString());
                                Integer low = new Integer(m_slider12.getValue());
                                m_textfield12.setText(low.toString());
                                high = new Integer(m_slider21.getValue());
                                m_textfield21.setText(high.toString());
                                low = new Integer(m_slider22.getValue());
                                m_textfield22.setText(low.toString());
                                high = new Integer(m_slider31.getValue());
                                m_textfield31.setText(high.toString());
                                low = new Integer(m_slider32.getValue());
                                m_textfield32.setText(low.toString());
                                high = new Integer(m_slider41.getValue());
                                m_textfield41.setText(high.toString());
                                low = new Integer(m_slider42.getValue());
                                m_textfield42.setText(low.toString());
                                high = new Integer(m_slider51.getValue());
                                m_textfield51.setText(high.toString());
                                low = new Integer(m_slider52.getValue());
                                m_textfield52.setText(low.toString());
                                high = new Integer(m_slider61.getValue());
                                m_textfield61.setText(high.toString());
                                low = new Integer(m_slider62.getValue());
                                m_textfield62.setText(low.toString());

                               
                            }
                        });

                    } 
                    else
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                } 
                else
                    Trace.warn("Com request " + com.getRequest()+ " Failed with no data returned.");
                break;
            default:
                Trace.warn("Got Unhandled COM response!");
                break;
            }

        } 
        else {

            // Error code and missing output are traced separately; nothing is reset for a failed
            // reply.
            if (com.getErrorCode() != 0) 
                Trace.warn("Com request " + com.getRequest()
                        + " Failed with error code:  " + com.getErrorCode() + ".");
       
            if (com.getOutputObject() == null) 
                Trace.warn("Com request " + com.getRequest()
                        + " Failed with no data returned.");
        

        }
    }

    /**
     * Returns the host given to the constructor; it is null once finalize has run.
     */
    public Host getHost() {
        return m_Host;
    }

    /**
     * Returns the adapter given to the constructor, which jbInit has already required to be a
     * FibreAdapter; null after finalize.
     */
    public Adapter getAdapter() {
        return m_Adapter;
    }

    /**
     * The AncestorListener methods are empty, so ancestor events cause no action in this panel.
     */
    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
    }

    /**
     * Returns the live Stop button; its enabled state follows the Start, Stop and Reset rules in
     * actionPerformed.
     */
    public JButton getStopButton() {
        return stop_b;
    }

}
