/*
 * Shows one host adapter's statistics as a rolling line chart, fed by request code 7 sent through
 * the host's COM object. A Swing timer tick or the Update button calls issueStatsRequest, and the
 * reply comes back through response(Com). Good replies are clamped and handed to StatsRunnable,
 * which runs on the event thread to update the chart, date label, counter fields and the optional
 * CSV logger. The m_requestPending flag allows only one code 7 request at a time. The Reset button
 * zeroes the chart locally and sends code 8.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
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
import com.rennemex.ui.tools.chart.ChartData;
import com.rennemex.ui.tools.chart.ChartKey;
import com.rennemex.ui.tools.chart.ChartTrace;
import com.rennemex.ui.tools.chart.LineChart;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as its own timer listener and as the COM reply target, so both timer ticks and replies
 * arrive through methods of this instance.
 */
public class AdapterStatisticsTabPanel extends JPanel implements ActionListener, ComResponse
{
    /**
     * Initial timer delay in milliseconds (5 seconds). The same Timer object is later handed to
     * PollIntervalDialog from the Set Rate button.
     */
    private static final int DEFAULT_DELAY = 5000;
    /**
     * Number of samples each trace keeps. clearStats rolls the data this many times so that every
     * earlier sample is pushed out.
     */
    private static final int POINTS = 8;

    private Host m_Host = null;
    private Adapter m_Adapter = null;

    private LineChart m_Chart;
    private ChartData m_Aggregator;

    /**
     * Holds a single space instead of empty text, so the label keeps its line height before the
     * first sample; clearStats puts the same space back.
     */
    private JLabel m_DateLabel = new JLabel(" ", SwingConstants.CENTER);
    private DateFormat m_DateFormat = DateFormat.getDateInstance();
    private DateFormat m_TimeFormat = DateFormat.getTimeInstance();

    private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
    private JButton m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
    private JButton m_UpdateButton = new JButton(HBAConstants.getString("stat_update"));
    private JButton m_ResetButton = new JButton(HBAConstants.getString("stat_reset"));

    /**
     * Hold the latest value of each counter as text. They are written only by StatsRunnable.run
     * and clearStats.
     */
    private JTextField adapErrField = new JTextField(8);
    private JTextField ioField = new JTextField(8);
    private JTextField iopsField = new JTextField(8);
    private JTextField itrptField = new JTextField(8);
    private JTextField devErrField = new JTextField(8);
    private JTextField resetField = new JTextField(8);
    private JTextField bpsField = new JTextField(8);

    private AdapterInfoTopPanel m_HeaderPanel = null;

    /**
     * Each tick calls this panel's actionPerformed, which posts a statistics request. The timer is
     * not started until the auto-plot box is checked.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
    /**
     * True from posting a request until a code 7 reply is handled; ticks and Update clicks in
     * between post nothing.
     */
    private boolean m_requestPending = false;
    /**
     * Null while logging is off. ControlListener sets it when the log box is checked and closes
     * and nulls it when the box is unchecked. StatsRunnable reads it on the event thread.
     */
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;
    private JPanel m_CheckPanel = new JPanel();
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));

    /**
     * Builds the chart, the header and the control bar. The adapter's SCSI flag decides whether
     * the chart has six or seven traces.
     */
    public AdapterStatisticsTabPanel(Host host, Adapter adapter)
    {
        super(new BorderLayout());
        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_MEM, "in AdapterStatisticsTabPanel");

        m_Host = host;
        m_Adapter = adapter;

// Create the chart contents here.
        String[] legends;

        // The legend order fixes the trace indices that StatsRunnable.run writes: 0 adapter
        // errors, 1 device errors, 2 resets, 3 I/O count, 4 IOPS, 5 bytes/sec, and 6 interrupts on
        // SCSI adapters only.
        if (m_Adapter.isSCSIAdapter())
        {
            legends = new String[] { HBAConstants.getString("stat_ad_err"),
                                     HBAConstants.getString("stat_dev_err"),
                                     HBAConstants.getString("stat_reset"),
                                     HBAConstants.getString("stat_ioc"),
                                     HBAConstants.getString("stat_iops"),
                                     HBAConstants.getString("stat_bps"),
                                     HBAConstants.getString("stat_itp") };
        }
        else
        {
            legends = new String[] { HBAConstants.getString("stat_ad_err"),
                                     HBAConstants.getString("stat_dev_err"),
                                     HBAConstants.getString("stat_reset"),
                                     HBAConstants.getString("stat_ioc"),
                                     HBAConstants.getString("stat_iops"),
                                     HBAConstants.getString("stat_bps") };
        }

        // The trace count follows the legend array (6 or 7), and each trace holds POINTS samples.
        m_Aggregator = new ChartData(legends.length, POINTS);
        m_Chart = new LineChart(m_Aggregator);

        // Seven colours, one per trace index, enough for the SCSI layout; the six-trace layout
        // uses the first six. Adding a trace needs another colour, or colors[i] throws.
        Color colors[] = { new Color(0,255,0),
                           new Color(255,30,19),
                           new Color(0,0,255),
                           new Color(155,72,174),
                           new Color(255,255,255),
                           new Color(5,171,9),
                           new Color(130,130,130) };

        m_Chart.setChartColor(new Color(220,220,220));
        m_Chart.setGridColor(new Color(180,180,180));

        // Gives every trace its colour and legend text by index, so the colours and legends must
        // stay in the same order.
        for (int i = 0; i < m_Aggregator.getTraceCount(); i++)
        {
            ChartTrace trace = m_Aggregator.getTrace(i);
            trace.setColor(colors[i]);
            trace.setName(legends[i]);
        }

        JPanel chartPanel = new JPanel(new BorderLayout());
        chartPanel.setBorder(new EtchedBorder());

        chartPanel.add(m_DateLabel, BorderLayout.NORTH);
            chartPanel.add(m_Chart, BorderLayout.CENTER);
            chartPanel.add(createDataFields(), BorderLayout.SOUTH);

            chartPanel.setPreferredSize(HBATreeControl.DEFAULT_SIZE);

// Create the information panel here.
            m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true,
                ((FibreAdapter) m_Adapter).isVirtualAdapter());
            // Must run after m_HeaderPanel is created above, because it fills that panel's fields.
            updateInformation();

// Box it all up.
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());

        mainPanel.add(m_HeaderPanel, BorderLayout.NORTH);
            mainPanel.add(new JScrollPane(chartPanel), BorderLayout.CENTER);
            mainPanel.add(createControls(), BorderLayout.SOUTH);

        // The whole content is wrapped in a second scroll pane, so the panel can shrink below the
        // chart panel's preferred size.
        JScrollPane mainScroll = new JScrollPane(mainPanel);
        add(mainScroll, BorderLayout.CENTER);

        // A component shows tooltips only after it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(m_Chart);

        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_MEM, "out AdapterStatisticsTabPanel created");
    }

    /**
     * Runs only when the collector reclaims the panel. It nulls references, traces entry and exit
     * at LEVEL_MEM and calls super.finalize last.
     */
    @SuppressWarnings("deprecation")
    protected void finalize() throws Throwable
    {
        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_MEM, "in AdapterStatisticsTabPanel.finalize()");
        m_Host = null;
        m_Adapter = null;
        m_Chart = null;
        m_Aggregator = null;
        m_DateLabel = null;
        m_DateFormat = null;
        m_TimeFormat = null;

        m_PlotBox = null;
        m_LogBox = null;
        m_SetRateButton = null;
        m_UpdateButton = null;
        m_ResetButton = null;

        adapErrField = null;
        ioField = null;
        iopsField = null;
        itrptField = null;
        devErrField = null;
        resetField = null;
        bpsField = null;

        m_HeaderPanel = null;
        m_Timer = null;

        super.finalize();
        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_MEM, "out AdapterStatisticsTabPanel.finalize()");
    }

    /**
     * The ChartKey is built on the same ChartData as the line chart, so it reflects the same
     * traces.
     */
    private JPanel createDataFields()
    {
        ChartKey panel = new ChartKey(m_Aggregator);

        return panel;
    }

    /**
     * Builds the bottom bar with the three buttons and a panel holding the log and auto-plot check
     * boxes, all wired to one ControlListener.
     */
    private JPanel createControls()
    {
        JPanel controls = new JPanel(new GridBagLayout());

        Insets margin = new Insets(0,0,0,0);

        m_SetRateButton.setMargin(margin);
        m_UpdateButton.setMargin(margin);
        m_ResetButton.setMargin(margin);

        // Takes the widest width and tallest height among the three preferred sizes and applies
        // them to every button. For example, 80x22, 70x24 and 90x20 give 90x24 for all three.
        Dimension dim = m_SetRateButton.getPreferredSize();
        Dimension temp = m_UpdateButton.getPreferredSize();
        dim.width = Math.max(dim.width, temp.width);
        dim.height = Math.max(dim.height, temp.height);

        temp = m_ResetButton.getPreferredSize();
        dim.width = Math.max(dim.width, temp.width);
        dim.height = Math.max (dim.height, temp.height);

        m_SetRateButton.setPreferredSize(dim);
        m_UpdateButton.setPreferredSize(dim);
        m_ResetButton.setPreferredSize(dim);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        // Extra width is split 2:0:1:1 across the four columns, because Reset's weight of 1.0
        // carries over to the check-box column. Set Rate sits at the right of its wide cell, so
        // the buttons cluster together.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 2.0;
        gbc.anchor = GridBagConstraints.EAST;
        controls.add(m_SetRateButton, gbc);

        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx++;
        controls.add(m_UpdateButton, gbc);

        gbc.weightx = 1.0;
        gbc.gridx++;
        controls.add(m_ResetButton, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.EAST;
        m_CheckPanel.add(m_LogBox);
        m_CheckPanel.add(m_PlotBox);
        controls.add(m_CheckPanel, gbc);

        // Set Rate starts disabled to match the unchecked auto-plot box; it is enabled only while
        // the timer runs.
        ControlListener listener = new ControlListener();
        m_PlotBox.addActionListener(listener);
        m_LogBox.addActionListener(listener);
        m_SetRateButton.addActionListener(listener);
        m_UpdateButton.addActionListener(listener);
        m_ResetButton.addActionListener(listener);
        m_SetRateButton.setEnabled(false);

        controls.setBorder(new EtchedBorder());
        return controls;
    }

    /**
     * Timer tick: posts a request unless one is already pending.
     */
    public void actionPerformed(ActionEvent e)
    {
        issueStatsRequest();
    }

    /**
     * Zeroes every trace and rolls the data POINTS times with null labels, so all samples shown
     * before are replaced by zeros. With resetAdapterStats true it also asks the host to reset its
     * counters with request code 8.
     */
    public void clearStats(boolean resetAdapterStats)
    {
        for (int i = 0; i < POINTS; i++)
        {
            for (int j = 0; j < m_Aggregator.getTraceCount(); j++)
            {
                m_Aggregator.setData(j, 0.0);
            }

            m_Aggregator.addLabel(null);
            m_Aggregator.rollData();
        }

        m_DateLabel.setText(" ");

        adapErrField.setText(Integer.toString(0));
        ioField.setText(Integer.toString(0));
        iopsField.setText(Integer.toString(0));
        itrptField.setText(Integer.toString(0));
        devErrField.setText(Integer.toString(0));
        resetField.setText(Integer.toString(0));
        bpsField.setText(Integer.toString(0));

        if (resetAdapterStats)
        {
            StatisticsRequest request = new StatisticsRequest();
            request.iAdapterNumber = m_Adapter.getAdapterNumber();
            try
            {
                // Copies the local host's address text into the request's name buffer. If acName
                // is shorter than that text, arraycopy throws, the catch below logs a warning, and
                // no request is sent.
                System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(), 0, request.acName, 0, InetAddress.getLocalHost().getHostAddress().length());

                // The reply arrives at response(Com) with request code 8. The chart has already
                // been zeroed at this point.
                Com com = new Com(this, 8, 1, request);
                m_Host.getCOM().postRequest(com);
            }
            catch (Exception ex)
            {
                com.rennemex.util.Trace.warn("Unable to get Local Host Address!  Exception:  " + ex.toString() + ".");
            }
        }
    }

    /**
     * Posts one request code 7 for the adapter. Calls are dropped while a request is pending, so
     * fast ticks or Update clicks do not queue up.
     */
    public void issueStatsRequest()
    {
        if (!m_requestPending)
        {
            try
            {
                StatisticsRequest request = new StatisticsRequest();
                request.iAdapterNumber = m_Adapter.getAdapterNumber();
                // If the address lookup or copy throws here, the pending flag has not been set
                // yet, so the next tick can try again.
                System.arraycopy(InetAddress.getLocalHost().getHostAddress().toCharArray(), 0, request.acName, 0, InetAddress.getLocalHost().getHostAddress().length());

                Com com = new Com(this, 7, 1, request);
                // Set before posting, so a reply handled before postRequest returns clears the
                // flag and is not overwritten afterwards.
                m_requestPending = true;
                m_Host.getCOM().postRequest(com);
            }
            catch (Exception ex)
            {
                com.rennemex.util.Trace.warn("Unable to get Local Host Address!  Exception:  " + ex.toString() + ".");
            }
        }
    }

    /**
     * The chart and fields are only updated through SwingUtilities.invokeLater, so this handler
     * does not rely on running on the event thread. A reply with an error code or no output is
     * logged, both warnings can appear for the same reply, and a code 7 reply clears
     * m_requestPending.
     */
    public void response(Com com)
    {
        if (com.getErrorCode() != 0 || com.getOutputObject() == null)
        {
            // The flag is cleared on failure too; otherwise a single failed reply would stop all
            // later polling.
            if (com.getRequest() == 7)
            {
                m_requestPending = false;
            }
            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
        else
        {
            switch (com.getRequest())
            {
                case 7:
                    {
                        m_requestPending = false;

                        // For code 7 the output is a PSTATEntry whose value holds the counters and
                        // a status.
                        PSTATEntry statEntry = (PSTATEntry) com.getOutputObject();
                        if (statEntry.value != null)
                        {
                            if (ComUtil.isGoodStatus(statEntry.value.status))
                            {
                                // clamp negative counts to zero
                                if(statEntry.value.lControllerError < 0)
                                {
                                    statEntry.value.lControllerError = 0;
                                }

                                if(statEntry.value.lIOCount < 0)
                                {
                                    statEntry.value.lIOCount = 0;
                                }

                                if(statEntry.value.lDeviceError < 0)
                                {
                                    statEntry.value.lDeviceError = 0;
                                }

                                if(statEntry.value.lIOPerSec < 0)
                                {
                                    statEntry.value.lIOPerSec = 0;
                                }

                                if(statEntry.value.lReset < 0)
                                {
                                    statEntry.value.lReset = 0;
                                }

                                if(statEntry.value.lBytesPerSec < 0)
                                {
                                    statEntry.value.lBytesPerSec = 0;
                                }

                                if(statEntry.value.lInterrupt < 0)
                                {
                                    statEntry.value.lInterrupt = 0;
                                }
                                // The counters are passed as int copies, so the later Swing update
                                // does not read statEntry again.
                                StatsRunnable statUpdate = new StatsRunnable(statEntry.value.lControllerError, statEntry.value.lIOCount, statEntry.value.lDeviceError,
                                                                             statEntry.value.lIOPerSec, statEntry.value.lReset, statEntry.value.lBytesPerSec, statEntry.value.lInterrupt);
                                // The chart, label and fields are changed only on the event
                                // thread.
                                SwingUtilities.invokeLater(statUpdate);
                            }
                            else
                            {
                                Trace.warn("Com request " + com.getRequest() + " Failed.");
                            }
                        }
                        else
                        {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                        }
                    }
                    break;

                // A code 8 reply only logs success or failure; nothing on screen changes here.
                case 8:
                    {
                        PStatus status = (PStatus) com.getOutputObject();
                        if (status.value != null)
                        {
                            if (ComUtil.isGoodStatus(status.value))
                            {
                                Trace.traceAt(Trace.LEVEL_LOW, "GraphPanel Stats reset");
                            }
                            else
                            {
                                Trace.warn("Com request " + com.getRequest() + " Failed.");
                            }
                        }
                        else
                        {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                        }
                    }
                    break;

                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
            }
        }
    }

    /**
     * Holds one statistics sample. Its run method pushes the sample into the chart, the fields and
     * the logger on the event thread.
     */
    private class StatsRunnable implements Runnable
    {
        private int m_adapterErrors;
        private int m_ioCount;
        private int m_deviceErrors;
        private int m_iops;
        private int m_resets;
        private int m_bps;
        private int m_interruptCount;

        public StatsRunnable(int ade, int ioc, int dve, int iop, int r, int bp, int itc)
        {
            m_adapterErrors = ade;
            m_ioCount = ioc;
            m_deviceErrors = dve;
            m_iops = iop;
            m_resets = r;
            m_bps = bp;
            m_interruptCount = itc;

            // Bytes/sec is scaled by 1024*1024 on Linux, on macOS, and on Solaris when the driver
            // version is not in the stat-fixed set. For example, 3 becomes 3,145,728. Values of
            // 2048 or more exceed int range and wrap.
            if ((m_Host.isSolarisHost() && (!SupportedVersions.isStatFixedSolarisVersion(m_Adapter.getDeviceDriverVersion())))   ||
                      m_Host.isLinuxHost() || m_Host.isMacOSXHost())
            {
                m_bps *= 1024*1024;
            }
        }
        /**
         * Writes the sample into traces in legend order, then adds the time label and rolls, the
         * same set-label-roll order that clearStats uses.
         */
        public void run()
        {
            m_Aggregator.setData(0, m_adapterErrors);
            m_Aggregator.setData(1, m_deviceErrors);
            m_Aggregator.setData(2, m_resets);
            m_Aggregator.setData(3, m_ioCount);
            m_Aggregator.setData(4, m_iops);
            m_Aggregator.setData(5, m_bps);

            // The logger gets the first six values in chart order; the interrupt count is never
            // logged.
            if (m_RealTimeCSVLogger != null)
            {
                String[] values = new String[6];
                values[0] = new Integer(m_adapterErrors).toString();
                values[1] = new Integer(m_deviceErrors).toString();
                values[2] = new Integer(m_resets).toString();
                values[3] = new Integer(m_ioCount).toString();
                values[4] = new Integer(m_iops).toString();
                values[5] = new Integer(m_bps).toString();

                if (!m_RealTimeCSVLogger.logRowOfData(values))
                {
                    com.rennemex.util.Trace.warn("Unable to log data to the Logger file.");
                }
            }

            // Trace 6 exists only in the seven-trace SCSI layout.
            if (m_Adapter.isSCSIAdapter())
            {
                m_Aggregator.setData(6, m_interruptCount);
            }

            // One Date supplies both the time label under this sample and the date shown above the
            // chart.
            Date time = new Date();
            m_Aggregator.addLabel(m_TimeFormat.format(time));
            m_DateLabel.setText(m_DateFormat.format(time));
            m_Aggregator.rollData();

            adapErrField.setText(Integer.toString(m_adapterErrors));
            ioField.setText(Integer.toString(m_ioCount));
            iopsField.setText(Integer.toString(m_iops));
            // The interrupt field is set for every adapter type, even though only SCSI adapters
            // chart interrupts.
            itrptField.setText(Integer.toString(m_interruptCount));
            devErrField.setText(Integer.toString(m_deviceErrors));
            resetField.setText(Integer.toString(m_resets));
            bpsField.setText(Integer.toString(m_bps));
        }
    }

    /**
     * Fills the header from the host and adapter. SCSI adapters get only name and port; other
     * adapters also get port name, node name and port ID from the FibreAdapter view.
     */
    private void updateInformation()
    {
        m_HeaderPanel.setHostName(m_Host.getHostName());

        if (m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
        }
        else
        {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
        }
    }

    /**
     * Hands the shared timer to PollIntervalDialog and places the dialog relative to this panel.
     */
    private void displayPollSettings()
    {
        PollIntervalDialog dlg = new PollIntervalDialog(null, HBAConstants.getString("Statistics_Sampling"), true, m_Timer);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Handles the two check boxes and three buttons by comparing the event source with each field.
     */
    private class ControlListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            // Auto mode swaps which button is enabled. Timer.start gives the first tick only after
            // the timer's initial delay, not immediately.
            if (src == m_PlotBox)
            {
                if (m_PlotBox.isSelected())
                {
                    m_SetRateButton.setEnabled(true);
                    m_UpdateButton.setEnabled(false);
                    m_Timer.start();
                }
                else
                {
                    m_SetRateButton.setEnabled(false);
                    m_UpdateButton.setEnabled(true);
                    m_Timer.stop();
                }
            }
            else if (src == m_LogBox)
            {
                // Checking the box asks for a CSV file. Cancelling unchecks the box again;
                // setSelected fires no ActionEvent, so this handler is not re-entered.
                if (m_LogBox.isSelected())
                {
                    int result, confirm = JOptionPane.YES_OPTION;
                    boolean bAppend = false;
                    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

                    FileFilter[] fileFilters =
                    {
                        new ExtensionFilter(HBAConstants.getString("Adapter_Stats_CSV_File"), new String[]{HBAConstants.getString("CSV_Ext_Lower"), HBAConstants.getString("CSV_Ext_Upper")}),
                    };
                    chooser.resetChoosableFileFilters();
                    for (int i=0; i<fileFilters.length; i++)
                    {
                        chooser.addChoosableFileFilter(fileFilters[i]);
                    }

                    // Set up the default filter
                    chooser.setFileFilter(fileFilters[0]);
                    chooser.setMultiSelectionEnabled(false);

                    result = chooser.showSaveDialog( MainFrame.instance() );
                    com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_LOW, "Got the chooser result:  " + result + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");
                    if (result == JFileChooser.APPROVE_OPTION)
                    {
                        File file = chooser.getSelectedFile();
                        // A name without a dot gets the lower-case CSV extension; a name like
                        // "run.data" is kept as typed.
                        if (file.getName().indexOf(".") == -1)
                        {
                            file = new File(file.getAbsolutePath() + HBAConstants.getString("CSV_Ext_Lower"));
                        }
                        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_LOW, "getSelectedFile returns " + file);
                        com.rennemex.util.Trace.traceAt(com.rennemex.util.Trace.LEVEL_TRACE, "The File Name is: " + file.getName());

                        // confirm starts as YES, so a new file gets bAppend true. An existing file
                        // gets false if the user answers No or closes the dialog.
                        if(file.exists())
                        {
                            confirm = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("Append_File_Question"), HBAConstants.getString("Stats"), JOptionPane.YES_NO_OPTION);
                        }
                        if (confirm ==JOptionPane.YES_OPTION)
                        {
                            bAppend = true;
                        }
                        // Only reached on the unchecked-to-checked transition, and unchecking
                        // closes the logger, so at most one logger is open at a time.
                        m_RealTimeCSVLogger = new RealTimeCSVLogger(file,bAppend);
                    }
                    else
                    {
                        m_LogBox.setSelected(false);
                    }

                    // Return so the close code below runs only when the box is unchecked.
                    return;
                }

                // Unchecking closes and drops the logger. Later samples see null and skip logging.
                if (m_RealTimeCSVLogger != null)
                {
                    if (!m_RealTimeCSVLogger.closeLoggerFile())
                    {
                        com.rennemex.util.Trace.warn("Unable to close Logger file.");
                    }

                    m_RealTimeCSVLogger = null;
                }
            }
            else if (src == m_SetRateButton)
            {
                displayPollSettings();
            }
            else if (src == m_UpdateButton)
            {
                // The Update button is enabled only while auto-plot is off, and it still honours
                // the pending-request guard.
                issueStatsRequest();
            }
            else if (src == m_ResetButton)
            {
                // Zeroes the chart and fields, then requests a counter reset on the host.
                clearStats(true);
            }
        }
    }
}
