/*
 * Shows the per-port link error counters of one fibre adapter in a tab, fetched through the host's
 * COM channel with request 13, and can poll them on a Swing timer and write them to a CSV log.
 * Total counts arrive asynchronously: refreshTotaljButton_actionPerformed posts a request, and
 * response hands the reply to the Swing thread, which stores it in statusList and fills the
 * tables. Current counts are read synchronously by refreshCurrentjButton_actionPerformed and shown
 * as differences from the per-row baselines in current, which resetCurrentjButton_actionPerformed
 * takes from the last statusList. When m_bSchultz is set, the first entry of a total reply is
 * shown in a separate FCoE table and the remaining entries in the link table. The timer calls
 * actionPerformed, which repeats whichever kind of refresh the last button choice selected.
 * addNotify and removeNotify resume and suspend the timer and the log file as the panel is added
 * to or removed from a displayable container.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LinkStatusEntry;
import com.rennemex.qms.hba.rpc.LinkStatusList;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Acts as both the COM reply target (response) and the timer's listener (actionPerformed); every
 * other control is handled by the inner ControlListener or by the anonymous listeners on the three
 * refresh/reset buttons.
 */
public class FibreAdapterLinkStatusTabPanel extends JPanel implements ComResponse, ActionListener
{
    /**
     * Passed with every synchronous current-count request in
     * refreshCurrentjButton_actionPerformed; the timer's delay comes from DEFAULT_DELAY instead.
     */
    public static final int DEFAULT_STAT_POLL_INTERVAL = 5000;

    private Adapter m_Adapter;
    private Host m_Host;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel linkjPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    JPanel buttonjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel m_ImagejLabel = new JLabel();
    JScrollPane linkjScrollPane = new JScrollPane();
    JScrollPane fcoejScrollPane = new JScrollPane();
    GridLayout linkgridLayout = new GridLayout();
    JTable linkjTable = new JTable();
    JTable fcoejTable = new JTable();
    JButton refreshCurrentjButton = new JButton(HBAConstants.getString("Refresh_Current"));
    JButton refreshTotaljButton = new JButton(HBAConstants.getString("Refresh_Total"));
    JButton resetCurrentjButton = new JButton(HBAConstants.getString("Reset_Current"));
    /**
     * Last good link status reading, taken from either the asynchronous total reply or a
     * synchronous current read; resetCurrentjButton_actionPerformed takes its baselines from it
     * and does nothing while it is still null.
     */
    LinkStatusList    statusList = null;
    /**
     * Baseline counters captured by Reset Current, four per row in the order of table columns 1 to
     * 4. In FCoE mode row 0 holds the FCoE baseline and link rows are shifted down by one. All
     * zeros until the first reset, so current reads show raw totals until then.
     */
    int[][]    current = null;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    private JPanel m_CheckPanel = new JPanel();
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));
    private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
    private JButton   m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Initial timer delay in milliseconds, used when m_Timer is built as a field.
     */
    private final static int DEFAULT_DELAY = 5000;
    /**
     * Built with this panel as its listener, so each tick runs actionPerformed on the Swing
     * thread; it is started only by the auto-poll checkbox, or by addNotify while that box is
     * still checked.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
    /**
     * Non-null only while logging is on and the panel is displayable; removeNotify closes and
     * drops it, and addNotify reopens m_LogFile in append mode.
     */
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;
    /**
     * Kept after removeNotify so that addNotify can reopen the same file; it is cleared only when
     * the log box is unchecked.
     */
    private File m_LogFile = null;
    /**
     * Chooses what a timer tick does. It is true initially and after Refresh Total, so ticks post
     * an asynchronous total request. It is false after Refresh Current or Reset Current, so ticks
     * run a synchronous current read that shows differences from the baseline.
     */
    private boolean m_bAutoRefreshTotal = true;
    /**
     * Set when Refresh Total posts its request and cleared by any request-13 reply in response, so
     * that button has at most one request outstanding; the initial request from jbInit does not
     * set it.
     */
    private boolean m_requestPending = false;
    /**
     * Transient, so Java serialization of the panel skips it; jbInit uses it to look up the
     * adapter's subsystem ID.
     */
    private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Set at most once, in jbInit. When it is true the panel shows the extra FCoE table and treats
     * the first entry of each total reply as the FCoE counters.
     */
    private boolean m_bSchultz = false;

    /**
     * The adapter must be a FibreAdapter, because jbInit and updateInformation cast m_Adapter to
     * it; any exception while building the UI is only printed, which leaves a partly built panel.
     */
    public FibreAdapterLinkStatusTabPanel(Host host, Adapter adapter)
    {
        m_Host = host;
        m_Adapter = adapter;
        
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the whole tab. It decides from the subsystem ID and firmware whether the FCoE layout
     * is used, may post an initial count request, wires the listeners, and lays out both tables
     * and the button row. The header is filled last because updateInformation needs m_HeaderPanel
     * to exist.
     */
    private void jbInit() throws Exception
    {
        // test to see if we know that this card doesn't support link stats at all.  If not, request link stat info:
	AdapterSubSystemID adapterSubSystemID 
	    = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
							   m_Adapter.getSubSystemVendorID());
	// The initial request is posted only when three things hold: the configured property text
	// equals the localized false string (case ignored), the subsystem ID is known, and the adapter
	// is not flagged by isFcOEHBA. An unknown subsystem ID means no initial request and no FCoE
	// layout.
	if ((Utilities.getProperty(HBAConstants.getString("node_config_link_stats_initial_disable")).
	     equalsIgnoreCase(HBAConstants.getString("false"))) && 
	    (adapterSubSystemID != null) && 
	    (! adapterSubSystemID.isFcOEHBA()))
        {
            // Passing this makes response receive the reply later, so the tables fill without a
            // button press; m_requestPending stays false, so Refresh Total can still post while
            // this request is outstanding.
            Com com = new Com(this, 13, 2, 
                              new Integer(m_Adapter.getAdapterNumber()));
            m_Host.getCOM().postRequest(com);
        }
        
	// FCoE layout is chosen in two cases: when the firmware supports FCoE link stats and either
	// isSchultzFcOEHBA or isFcOEHBA is true, or whenever isP3PFcOEHBA is true, whatever the
	// firmware.
	if ((adapterSubSystemID != null) && 
	    ((SupportedVersions.isFCoELinkStatsSupported(m_Adapter.getFirmwareVersion()) && 
	      (adapterSubSystemID.isSchultzFcOEHBA() || adapterSubSystemID.isFcOEHBA())) 
	     || adapterSubSystemID.isP3PFcOEHBA()
	    ))
        {
	    // FCoE
	    m_bSchultz = true;
        }

	// With three devices this gives 4 rows. In FCoE mode row 0 is the FCoE baseline and link rows
	// 0 to 2 use rows 1 to 3; otherwise link rows use rows 0 to 2 directly.
	current = new int[1 + m_Adapter.getDeviceCount()][4];
        //We will get the Link status for all the ports when we press the Refresh button

        refreshTotaljButton.addActionListener(new java.awt.event.ActionListener()
			{
			    public void actionPerformed(java.awt.event.ActionEvent e) 
			    {
				refreshTotaljButton_actionPerformed(e);
			    }});
        refreshCurrentjButton.addActionListener(new java.awt.event.ActionListener()
				  {
				      public void actionPerformed(java.awt.event.ActionEvent e) 
				      {
					  refreshCurrentjButton_actionPerformed(e);
				      }});
        resetCurrentjButton.addActionListener(new java.awt.event.ActionListener()
				  {
				      public void actionPerformed(java.awt.event.ActionEvent e) 
				      {
					  resetCurrentjButton_actionPerformed(e);
				      }});
        // All controls sit in one row: Set Rate at grid x 0, Refresh Current, Refresh Total and
        // Reset Current at 1 to 3, and the two checkboxes at 5 and 6 anchored east; x 4 is left
        // empty.
        buttonjPanel.setLayout(gridBagLayout1);
        buttonjPanel.add(refreshCurrentjButton, new  GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
		new Insets(2,2,2,2), 0, 0));
        buttonjPanel.add(refreshTotaljButton, new  GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
		new Insets(2,2,2,2), 0, 0));
        buttonjPanel.add(resetCurrentjButton, new  GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
		new Insets(2,2,2,2), 0, 0));
        buttonjPanel.add(m_SetRateButton, new  GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2,2,2,2), 0, 0));
	// add in the Logging checkbox.
	buttonjPanel.add(m_LogBox, 
                         new  GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                                 new Insets(2,2,2,2), 0, 0));
	// add in the plot checkbox.
	buttonjPanel.add(m_PlotBox, 
                         new  GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                                                 ,GridBagConstraints.EAST, GridBagConstraints.NONE, 
                                                 new Insets(2,2,2,2), 0, 0));
        this.setLayout(borderLayout1);

        TitledBorder  statTitle   = new TitledBorder(HBAConstants.getString("Statistics"));
        TitledBorder  configTitle = new TitledBorder(HBAConstants.getString("Configuration"));
        EmptyBorder   spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder statBorder = new CompoundBorder(statTitle, spaceBorder);
        CompoundBorder conBorder  = new CompoundBorder(configTitle, spaceBorder);
        
        linkjTable.setModel(new FibreLinkStatusTableModel(m_Adapter));
        linkjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
        linkjTable.setShowHorizontalLines(false);
        linkjTable.setShowVerticalLines(false);

        TableColumnModel columnModel = linkjTable.getColumnModel();
        // In FCoE mode the link table's first column gets the FCoE-specific renderer; in either
        // mode that column is then pinned to 210 pixels of minimum and preferred width.
        if (m_bSchultz) 
        {
            columnModel.getColumn(0).setCellRenderer(new FCoEAdapterLinkStatusCellRenderer());
        }
        else
        {
            columnModel.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());
        }
        columnModel.getColumn(0).setMinWidth(210);
        columnModel.getColumn(0).setPreferredWidth(210);
        columnModel.getColumn(0).setWidth(210);

        //Increase the size of the row by 5 pixels
        linkjTable.setRowHeight(linkjTable.getRowHeight() + 5);

	// set up the FCoE table
	fcoejTable.setModel(new FCoELinkStatusTableModel(m_Adapter));
	fcoejTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
	fcoejTable.setShowHorizontalLines(false);
	fcoejTable.setShowVerticalLines(false);
	
	// columnModel now refers to the FCoE table's columns and keeps that value for the rest of
	// jbInit, so the left-aligned renderer loop below applies to that table's columns 1 onward.
	// The FCoE row height is taken from linkjTable's already raised height: with a default of 16,
	// link rows get 21 and FCoE rows 26.
	columnModel = fcoejTable.getColumnModel();
	columnModel.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());
	columnModel.getColumn(0).setMinWidth(210);
	columnModel.getColumn(0).setPreferredWidth(210);
	columnModel.getColumn(0).setWidth(210);
	
	//Increase the size of the row by 5 pixels
	fcoejTable.setRowHeight(linkjTable.getRowHeight() + 5);
	

        //Set the dimension of all the buttons to be the maximum width
        Dimension dim = m_SetRateButton.getPreferredSize();
        // dim ends up with the largest width and the largest height among the four buttons, each
        // taken separately; for example, sizes 90x25 and 110x22 give 110x25.
        Dimension temp = refreshCurrentjButton.getPreferredSize();
        dim.width = Math.max(dim.width, temp.width);
        dim.height = Math.max(dim.height, temp.height);
        temp = refreshTotaljButton.getPreferredSize();
        dim.width = Math.max(dim.width, temp.width);
        dim.height = Math.max(dim.height, temp.height);
        temp = resetCurrentjButton.getPreferredSize();
        dim.width = Math.max(dim.width, temp.width);
        dim.height = Math.max(dim.height, temp.height);
        // The refresh and Reset Current buttons receive the combined size; the Set Rate button
        // keeps its own.
        refreshCurrentjButton.setPreferredSize(dim);
        refreshTotaljButton.setPreferredSize(dim);
        resetCurrentjButton.setPreferredSize(dim);

        //Left justify the data in the cell.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);

        // Starts at 1 so that the status renderer set on column 0 is kept.
        for(int i = 1; i < columnModel.getColumnCount(); i++)
        {
            columnModel.getColumn(i).setCellRenderer(renderer);
        }

        //Set the color of the viewport
        linkjScrollPane.getViewport().setBackground(linkjTable.getBackground());
	// Paints each viewport in its table's background so that the space below the last row matches
	// the rows.
	fcoejScrollPane.getViewport().setBackground(fcoejTable.getBackground());

        linkjTable.setIntercellSpacing(new Dimension(0, 0));
	fcoejTable.setIntercellSpacing(new Dimension(0, 0));
        
        // Column order is fixed because the refresh and reset methods write counters by view
        // column index 1 to 4.
        JTableHeader header = linkjTable.getTableHeader();
        header.setReorderingAllowed(false);

	header = fcoejTable.getTableHeader();
        header.setReorderingAllowed(false);
        
        linkjPanel.setLayout(new BorderLayout());
        
        graphicjPanel.setLayout(borderLayout4);

	add(graphicjPanel, BorderLayout.SOUTH);

        Color color = SkinConstants.getColor("fibre.link.background.color", SkinConstants.DEFAULT_COLOR);
        String location = SkinConstants.getString("adapter.app.image.location");
        
        // A missing or empty skin location falls back to the centre of graphicjPanel's
        // BorderLayout; any other value is used directly as a BorderLayout constraint.
        if((location == null) || (location.equalsIgnoreCase("")))
        {
            location = BorderLayout.CENTER;
        }
        
        graphicjPanel.setBackground(color);
        graphicjPanel.add(m_ImagejLabel, location);

	add(linkjPanel, BorderLayout.CENTER);
	// Without FCoE only the link table is shown. With FCoE a two-row grid puts the FCoE table
	// above the link table, each in its own scroll pane. The button row sits below in both cases.
	if (!m_bSchultz) {
	        linkjPanel.add(linkjScrollPane, BorderLayout.CENTER);
        	linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
	        linkjScrollPane.getViewport().add(linkjTable, null);
	} else {
	        JPanel combinedjPanel = new JPanel();
		combinedjPanel.setLayout(new GridLayout(2,1));
		combinedjPanel.add(fcoejScrollPane);
		combinedjPanel.add(linkjScrollPane);
	        linkjPanel.add(combinedjPanel, BorderLayout.CENTER);
        	linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
	        linkjScrollPane.getViewport().add(linkjTable, null);
		fcoejScrollPane.getViewport().add(fcoejTable, null);
	}

        // The casts to FibreAdapter here and in updateInformation throw ClassCastException for any
        // other Adapter; the constructor catches it and prints it.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true
                                                ,((FibreAdapter) m_Adapter).isVirtualAdapter()
                                                ,((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()
                                                );
        add(m_HeaderPanel, java.awt.BorderLayout.NORTH);
        
	ControlListener controlListener = new ControlListener();
	m_PlotBox.addActionListener(controlListener);
	m_LogBox.addActionListener(controlListener);
	m_SetRateButton.addActionListener(controlListener);

	// Set Rate stays disabled until auto polling is turned on, so the sampling dialog can be
	// reached only while the timer runs.
	m_SetRateButton.setEnabled(false);

        // Must run after m_HeaderPanel is created above.
        updateInformation();
    }
    

    /**
     * Copies host and adapter identity into the header panel. This class calls it only from
     * jbInit, so later changes to the adapter do not reach the header.
     */
    private void updateInformation()
    {
        m_HeaderPanel.setHostName(m_Host.getHostName());
        
        // Both branches set the adapter name and port. Only non-SCSI adapters also get port name,
        // node name and port ID, plus the FCoE MAC when the adapter reports the FCoE flag.
        if(m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", 
                                  ((FibreAdapter) m_Adapter).isVirtualAdapter());
        }
        else
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", 
                                  ((FibreAdapter) m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
	    if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()) {
		m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter).getFCoEMAC());
	    }
        }
    }
    
    /**
     * Timer tick handler, run on the Swing thread. The current read waits for postRequestAndWait
     * here, so the Swing thread is busy until that call returns.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
	if (m_bAutoRefreshTotal) 
        {
            refreshTotaljButton_actionPerformed(null);
        }
       	else 
        {
            refreshCurrentjButton_actionPerformed(null);
        }
    }

    /**
     * Handles the auto-poll checkbox, the log checkbox and the Set Rate button, telling them apart
     * by event source.
     */
    private class ControlListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            
            if (src == m_PlotBox)
            {
                // While auto polling is on, the manual refresh buttons are disabled so that only
                // the timer drives reads; Reset Current stays enabled so a new baseline can be
                // set. Unchecking restores the buttons and stops the timer.
                if(m_PlotBox.isSelected())
                {
                    m_SetRateButton.setEnabled(true);
                    refreshCurrentjButton.setEnabled(false);
                    refreshTotaljButton.setEnabled(false);
                    resetCurrentjButton.setEnabled(true);
                    m_Timer.start();
                }
                else
                {
                    m_SetRateButton.setEnabled(false);
                    refreshCurrentjButton.setEnabled(true);
                    refreshTotaljButton.setEnabled(true);
                    resetCurrentjButton.setEnabled(true);
                    m_Timer.stop();
                }
            }
            else if (src == m_LogBox)
            {
                if(m_LogBox.isSelected())
                {
                    // confirm starts as YES, so a file that does not exist yet is opened with
                    // append true; only an existing file triggers the question, and answering No
                    // opens it with append false.
                    int confirm = JOptionPane.YES_OPTION;
                    boolean bAppend = false;
                    
                    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
                    FileFilter[] fileFilters =
                    {
                        new ExtensionFilter(HBAConstants.getString("Adapter_Stats_CSV_File")
                                            ,new String[] 
                                            {HBAConstants.getString("CSV_Ext_Lower")
                                             ,HBAConstants.getString("CSV_Ext_Upper")
                                            })
                    };
                    
                    // Replaces the chooser's default filters with the single CSV filter and
                    // selects it.
                    chooser.resetChoosableFileFilters();

                    for (int i = 0; i < fileFilters.length; i++)
                    {
                        chooser.addChoosableFileFilter(fileFilters[i]);
                    }
                    chooser.setFileFilter(fileFilters[0]);

                    chooser.setMultiSelectionEnabled(false);
                    int result = chooser.showSaveDialog(MainFrame.instance());

		    Trace.traceAt(900,"Got the chooser result: " + " " + result 
				  + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");

                    // A cancelled chooser creates no logger and unchecks the box, and the early
                    // return keeps the existing-logger close below from running.
                    if (result == JFileChooser.APPROVE_OPTION)
                    {
                        File file = chooser.getSelectedFile();
                        
                        // A name without any dot gets the lower-case CSV extension from
                        // HBAConstants appended. A name such as stats.v1 already has a dot and is
                        // kept as typed.
                        if (file.getName().indexOf(".") == -1)
                        {
                            file = new File(file.getAbsolutePath() + HBAConstants.getString("CSV_Ext_Lower"));
                        }

	    		Trace.traceAt(900,"getSelectedFile returns " + file);
			Trace.traceAt(400,"The File Name is: "  + file.getName()); 
                        
                        if(file.exists())
                        {
                            confirm = JOptionPane.showConfirmDialog(MainFrame.instance()
                                                    ,HBAConstants.getString("Append_File_Question")
                                                    ,HBAConstants.getString("Stats")
                                                    ,JOptionPane.YES_NO_OPTION);
                        }
                        
                        if(confirm == JOptionPane.YES_OPTION)
                        {
                            bAppend = true;
                        }

                        // The logger is only opened here. Rows are written later by the response
                        // Runnable, as raw totals, and by refreshCurrentjButton_actionPerformed,
                        // as differences from the baseline.
                        m_RealTimeCSVLogger = new RealTimeCSVLogger(file, bAppend);
                        m_LogFile = file;
                    }
                    else
                    {
                        m_LogBox.setSelected(false);
                    }
		    return;
		}
		// Reached only when the box is unchecked. It forgets the file so that addNotify will not
		// reopen it, then closes the open logger and warns if closing fails.
		m_LogFile = null;
		if (m_RealTimeCSVLogger != null)
                {
                    if (!m_RealTimeCSVLogger.closeLoggerFile())
                    {
                        Trace.warn("Unable to close Logger file.");
                    }
		    m_RealTimeCSVLogger = null;
		}
	    }
            else if (src == m_SetRateButton)
            {
                displayPollSettings();
            }
	}
    }



    /**
     * Shows the sampling dialog with no owner frame, centred on this panel, and hands it this
     * panel's own timer.
     */
    private void displayPollSettings()
    {
        PollIntervalDialog dlg = new PollIntervalDialog(null, HBAConstants.getString("Statistics_Sampling"), true, m_Timer);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    /**
     * Swing calls this when the panel is added to a displayable container; super.addNotify runs
     * first.
     */
    public void addNotify()
    {
        super.addNotify();
        // Resume logging and polling that were active before the panel was removed.
        if (m_LogBox.isSelected() && m_LogFile != null && m_RealTimeCSVLogger == null)
        {
            // Reopened in append mode so rows written before the panel was removed are kept.
            m_RealTimeCSVLogger = new RealTimeCSVLogger(m_LogFile, true);
        }
        if (m_PlotBox.isSelected())
        {
            m_Timer.start();
        }
    }

    /**
     * Counterpart of addNotify. It stops polling and closes the log while the panel is not
     * displayable, but keeps both checkbox states and m_LogFile so that addNotify can resume them.
     */
    public void removeNotify()
    {
        m_Timer.stop();
        if (m_RealTimeCSVLogger != null)
        {
            if (!m_RealTimeCSVLogger.closeLoggerFile())
            {
                Trace.warn("Unable to close Logger file.");
            }
            m_RealTimeCSVLogger = null;
        }
        super.removeNotify();
    }





    /**
     * COM reply callback for requests posted with this panel as target, and only request 13 is
     * handled. The reply is checked here, but statusList and the tables change only inside the
     * Runnable given to SwingUtilities.invokeLater, so that work runs on the Swing thread
     * whichever thread delivers the reply.
     */
    public void response(Com com)
    {
       	LinkStatusEntry	statusEntry = null;
	int 		i = 0;
        
        // A reply with a non-zero error code or no output object goes to the else branch, which
        // only clears the pending flag and logs.
        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
        {
            
            switch (com.getRequest())
            {
                case 13:
                {
                    // Cleared by any request-13 reply, including the initial one posted from
                    // jbInit, even if its status then proves bad; a reply with an error code or no
                    // output clears it below.
                    m_requestPending = false;
                    
                    final LinkStatusList list = (LinkStatusList) com.getOutputObject();
	    		
                    // A reply with no first entry, or with a bad status on that first entry,
                    // leaves statusList and the tables as they were.
                    if(list.value == null)
                    {
                        Trace.warn("Com request " + com.getRequest() 
                                   + " Failed with no data returned.");
                        break;
                    }
                    
                    if (!ComUtil.isGoodStatus(list.value.status))
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                        break;
                    }
                    
		    //We have the latest and the greatest status list so let's just set it into the table on the swing thread
                    
                    Runnable updateLinkStatus = new Runnable()
                    {
                        // Runs later on the Swing thread, where the good reply is also kept for
                        // Reset Current. CSV rows written here are raw totals, not differences
                        // from the baseline.
                        public void run()
                        {
                            statusList = list;
                            if (m_RealTimeCSVLogger != null) 
                            {
                                LinkStatusEntry file_entry  = statusList.value;
                                int iIndex = 0;
                                while (file_entry != null)
                                {
                                    String[] values = new String[5];
                                    
                                    // With FCoE, the first CSV row's fourth value is the primitive
                                    // sequence protocol error count, while every later row uses
                                    // loss of signal, matching the columns of the two tables.
                                    if(m_bSchultz && (iIndex == 0))
                                    {
                                        values[0] = new Long(file_entry.wLoopID).toString();
                                        values[1] = new Long(file_entry.lLinkFailureCount).toString();
                                        values[2] = new Long(file_entry.lLossOfSyncCount).toString();
                                        values[3] = new Long(file_entry.lPrimitiveSequenceProtocolErrorCount).toString();
                                        values[4] = new Long(file_entry.lInvalidCrcCount).toString();
                                    }
                                    else
                                    {
                                        values[0] = new Long(file_entry.wLoopID).toString();
                                        values[1] = new Long(file_entry.lLinkFailureCount).toString();
                                        values[2] = new Long(file_entry.lLossOfSyncCount).toString();
                                        values[3] = new Long(file_entry.lLossOfSignalCount).toString();
                                        values[4] = new Long(file_entry.lInvalidCrcCount).toString();
                                    }
                                    
                                    if(!m_RealTimeCSVLogger.logRowOfData(values))
                                    {
                                        Trace.warn("Unable to log data to the Logger file.");
                                    }
                                    file_entry = file_entry.next;
                                    iIndex++;
                                }
                            }

                            // update the fcoe:
                            if (m_bSchultz)
                            {
                                // The first entry becomes a one-entry list for the FCoE table; its
                                // wLoopID is not copied into the new entry.
                                LinkStatusList fcoe_list = new LinkStatusList();
                                LinkStatusEntry fcoe_entry = new LinkStatusEntry();
                                
                                fcoe_entry.lInvalidCrcCount = statusList.value.lInvalidCrcCount;
                                fcoe_entry.lInvalidTransmissionWordCount = statusList.value.lInvalidTransmissionWordCount;
                                fcoe_entry.lLinkFailureCount = statusList.value.lLinkFailureCount;
                                fcoe_entry.lLossOfSignalCount = statusList.value.lLossOfSignalCount;
                                fcoe_entry.lLossOfSyncCount = statusList.value.lLossOfSyncCount;
                                fcoe_entry.lPrimitiveSequenceProtocolErrorCount 
                                = statusList.value.lPrimitiveSequenceProtocolErrorCount;
                                
                                fcoe_list.value = fcoe_entry;
                                ((FCoELinkStatusTableModel) fcoejTable.getModel()).
				    setLinkStatus(fcoe_list);
                                fcoejTable.updateUI();
                                
                                // setup for FC
                                LinkStatusList new_list = new LinkStatusList();
                                LinkStatusEntry new_entry = new LinkStatusEntry();
                                new_list.value = new_entry;
                                
                                // Copies entries two onward into a fresh list for the link table,
                                // appending a new entry only while another source entry follows,
                                // so the copy has no trailing blank. For a reply A, B, C the FCoE
                                // table gets A and the link table gets B and C; a reply with only
                                // A leaves the link table with one freshly constructed entry.
                                LinkStatusEntry old_entry = statusList.value;
                                // skip first entry
                                for (old_entry = old_entry.next; old_entry != null; 
                                     old_entry = old_entry.next)
                                {
                                    new_entry.wLoopID = old_entry.wLoopID;
                                    new_entry.lInvalidCrcCount = old_entry.lInvalidCrcCount;
                                    new_entry.lInvalidTransmissionWordCount 
                                    = old_entry.lInvalidTransmissionWordCount;
                                    new_entry.lLinkFailureCount = old_entry.lLinkFailureCount;
                                    new_entry.lLossOfSignalCount = old_entry.lLossOfSignalCount;
                                    new_entry.lLossOfSyncCount = old_entry.lLossOfSyncCount;
                                    new_entry.lPrimitiveSequenceProtocolErrorCount 
                                    = old_entry.lPrimitiveSequenceProtocolErrorCount;
                                    if (old_entry.next != null) 
                                    {
                                        new_entry.next = new LinkStatusEntry();
                                        new_entry = new_entry.next;
                                    }
                                }
                                
                                ((FibreLinkStatusTableModel) linkjTable.getModel()).setLinkStatus(new_list);
                                linkjTable.updateUI();
                            }

                            else
                            {
                                ((FibreLinkStatusTableModel) linkjTable.getModel()).setLinkStatus(statusList);
                                linkjTable.updateUI();
                            }
                        }
                    };
                    
                    try
                    {
                        SwingUtilities.invokeLater(updateLinkStatus);
                    }
                    catch(Exception e)
                    {
                        Trace.warn("Unable to Update Link Status for Host:  " + m_Host.getHostName() + ".");
                    }
                    break;
                }
                // Any other request number is only logged.
                default:
                {
                    Trace.warn("Got Unhandled COM response!");
                    break;
                }
            }
        }
        else
        {
            // Clearing the flag here as well keeps Refresh Total usable after a failed reply.
            if (com.getRequest() == 13)
            {
                m_requestPending = false;
            }
            if (com.getErrorCode() != 0) 
            {
                Trace.warn("Com request " + com.getRequest() 
                           + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) 
            {
                Trace.warn("Failed with no data returned.");
            }
            
        }
    }

    /**
     * Switches timer ticks to total reads and posts an asynchronous request 13 whose reply arrives
     * in response; clicks while that request is pending are ignored. Unlike the initial request
     * from jbInit, this one passes 1 as the second argument.
     */
    void refreshTotaljButton_actionPerformed(ActionEvent e)
    {
        m_bAutoRefreshTotal = true;
        
        if (!m_requestPending)
        {
            Com com = new Com(this, 13, 1, 
                             new Integer(m_Adapter.getAdapterNumber()));
            m_Host.getCOM().postRequest(com);
            m_requestPending = true;
        }
    }

    /**
     * Takes the last stored reading as the new baseline and shows zeros in counter columns 1 to 4,
     * and later current reads subtract these baselines. For example, a link failure count of 7 at
     * reset and 10 at the next current read displays 3. No request is sent, so the baseline is
     * only as fresh as statusList; timer ticks switch to current reads.
     */
    void resetCurrentjButton_actionPerformed(ActionEvent e)
    {
        m_bAutoRefreshTotal = false;
        LinkStatusEntry	statusEntry = null;
        int i = 0;
        
        // With no stored reading yet, the button only switches the tick mode.
        if(statusList != null)
        {
            statusEntry = statusList.value;

            if (m_bSchultz) 
            {
                // The FCoE table takes entries first, one per row, into baseline rows starting at
                // 0; the link loop continues from the next entry and stores into current[i+1]. The
                // FCoE third counter is the primitive sequence protocol error count, and the link
                // one is loss of signal.
                for (i = 0; i < fcoejTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
                        current[i][0] = statusEntry.lLinkFailureCount;			
                        current[i][1] = statusEntry.lLossOfSyncCount;
                        current[i][2] = statusEntry.lPrimitiveSequenceProtocolErrorCount;
                        current[i][3] = statusEntry.lInvalidCrcCount;
                        statusEntry = statusEntry.next;
                        fcoejTable.setValueAt(new Long(0), i, 1);
                        fcoejTable.setValueAt(new Long(0), i, 2);
                        fcoejTable.setValueAt(new Long(0), i, 3);
                        fcoejTable.setValueAt(new Long(0), i, 4);
                        fcoejTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Failed, Not all data returned in FCoE table.");
                    }
                }
                for (i = 0; i < linkjTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
                        current[i+1][0] = statusEntry.lLinkFailureCount;
                        current[i+1][1] = statusEntry.lLossOfSyncCount;
                        current[i+1][2] = statusEntry.lLossOfSignalCount;
                        current[i+1][3] = statusEntry.lInvalidCrcCount;
                        statusEntry = statusEntry.next;
                        linkjTable.setValueAt(new Long(0), i, 1);
                        linkjTable.setValueAt(new Long(0), i, 2);
                        linkjTable.setValueAt(new Long(0), i, 3);
                        linkjTable.setValueAt(new Long(0), i, 4);
                        linkjTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Failed, Not all data returned in Link Table.");
                    }
                }
            }
            else 
            {
                // Without FCoE, link row i maps straight to current[i]; a row with no matching
                // entry only logs a warning and keeps its old baseline and display.
                for (i = 0; i < linkjTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
                        current[i][0] = statusEntry.lLinkFailureCount;
                        current[i][1] = statusEntry.lLossOfSyncCount;
                        current[i][2] = statusEntry.lLossOfSignalCount;
                        current[i][3] = statusEntry.lInvalidCrcCount;
                        statusEntry = statusEntry.next;
                        linkjTable.setValueAt(new Long(0), i, 1);
                        linkjTable.setValueAt(new Long(0), i, 2);
                        linkjTable.setValueAt(new Long(0), i, 3);
                        linkjTable.setValueAt(new Long(0), i, 4);
                        linkjTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Failed, Not all data returned.");
                    }
                }
            }
        }

    }


    /**
     * Reads counters synchronously, shows each as the difference from its Reset Current baseline,
     * and logs those differences. The request has no reply target, so response is not involved and
     * m_requestPending is not touched. The returned reading replaces statusList, so a later Reset
     * Current uses it.
     */
    void refreshCurrentjButton_actionPerformed(ActionEvent e)
    {
        m_bAutoRefreshTotal = false;
        LinkStatusEntry	statusEntry = null;
        int i = 0;

        // Passes null as the target and an extra 0 argument, unlike the asynchronous requests.
        Com com = new Com(null, 13, 2, 
			  new Integer(m_Adapter.getAdapterNumber()),
			  0);

             // The Com returned by postRequestAndWait replaces the request object; a null output
             // object skips all updates and leaves statusList as it was.
             com = m_Host.getCOM().postRequestAndWait(com,DEFAULT_STAT_POLL_INTERVAL);

            if(com.getOutputObject() != null)
            {
                statusList = (LinkStatusList) com.getOutputObject();
                statusEntry = statusList.value;
   
            if (m_bSchultz) 
            {
                // Entries are taken in order: first one per FCoE table row against current[i],
                // then one per link row against current[i+1], the same split that
                // resetCurrentjButton_actionPerformed uses.
                for (i = 0; i < fcoejTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
                        if (m_RealTimeCSVLogger != null) 
                        {
                            String[] values = new String[5];
                            values[0] = new Long(statusEntry.wLoopID).toString();
                            // Each counter is reading minus baseline, so a baseline of 4 and a
                            // reading of 9 gives 5; before any reset the baseline is 0 and the raw
                            // count is shown.
                            values[1] = new Long(statusEntry.lLinkFailureCount - current[i][0]).toString();
                            values[2] = new Long(statusEntry.lLossOfSyncCount - current[i][1]).toString();
                            values[3] = new Long(statusEntry.lPrimitiveSequenceProtocolErrorCount - current[i][2]).toString();
                            values[4] = new Long(statusEntry.lInvalidCrcCount - current[i][3]).toString();
                            
                            if(!m_RealTimeCSVLogger.logRowOfData(values))
                            {
                                Trace.warn("Unable to log data to the Logger file.");
                            }
                        }   
                        fcoejTable.setValueAt(new Long(statusEntry.lLinkFailureCount - current[i][0]), i, 1);
                        fcoejTable.setValueAt(new Long(statusEntry.lLossOfSyncCount - current[i][1]), i, 2);
                        fcoejTable.setValueAt(new Long(statusEntry.lPrimitiveSequenceProtocolErrorCount - current[i][2]), i, 3);
                        fcoejTable.setValueAt(new Long(statusEntry.lInvalidCrcCount - current[i][3]), i, 4);
                        statusEntry = statusEntry.next;
                        fcoejTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed, Not all data returned.");
                    }
                }
                for (i = 0; i < linkjTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
                        if (m_RealTimeCSVLogger != null) 
                        {
                            String[] values = new String[5];
                            values[0] = new Long(statusEntry.wLoopID).toString();
                            values[1] = new Long(statusEntry.lLinkFailureCount - current[i+1][0]).toString();
                            values[2] = new Long(statusEntry.lLossOfSyncCount - current[i+1][1]).toString();
                            values[3] = new Long(statusEntry.lLossOfSignalCount - current[i+1][2]).toString();
                            values[4] = new Long(statusEntry.lInvalidCrcCount - current[i+1][3]).toString();
                            
                            if(!m_RealTimeCSVLogger.logRowOfData(values))
                            {
                                Trace.warn("Unable to log data to the Logger file.");
                            }
                        }   
                        linkjTable.setValueAt(new Long(statusEntry.lLinkFailureCount - current[i+1][0]), i, 1);
                        linkjTable.setValueAt(new Long(statusEntry.lLossOfSyncCount - current[i+1][1]), i, 2);
                        linkjTable.setValueAt(new Long(statusEntry.lLossOfSignalCount - current[i+1][2]), i, 3);
                        linkjTable.setValueAt(new Long(statusEntry.lInvalidCrcCount - current[i+1][3]), i, 4);
                        statusEntry = statusEntry.next;
                        linkjTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed, Not all data returned.");
                    }
                }
            }   
            else 
            {
                // Without FCoE, each link row i pairs with the i-th entry and current[i]; rows
                // beyond the reply's entries only log a warning and keep their old values.
                for (i = 0; i < linkjTable.getRowCount(); i++)
                {
                    if(statusEntry != null)
                    {
		        if (m_RealTimeCSVLogger != null) 
                        {
                            String[] values = new String[5];
		            values[0] = new Long(statusEntry.wLoopID).toString();
		            values[1] = new Long(statusEntry.lLinkFailureCount - current[i][0]).toString();
                            values[2] = new Long(statusEntry.lLossOfSyncCount - current[i][1]).toString();
		            values[3] = new Long(statusEntry.lLossOfSignalCount - current[i][2]).toString();
                            values[4] = new Long(statusEntry.lInvalidCrcCount - current[i][3]).toString();

                            if(!m_RealTimeCSVLogger.logRowOfData(values))
                            {
                                Trace.warn("Unable to log data to the Logger file.");
                            }
                        }
                        linkjTable.setValueAt(new Long(statusEntry.lLinkFailureCount - current[i][0]), i, 1);
                        linkjTable.setValueAt(new Long(statusEntry.lLossOfSyncCount - current[i][1]), i, 2);
                        linkjTable.setValueAt(new Long(statusEntry.lLossOfSignalCount - current[i][2]), i, 3);
                        linkjTable.setValueAt(new Long(statusEntry.lInvalidCrcCount - current[i][3]), i, 4);
                        statusEntry = statusEntry.next;
                        linkjTable.updateUI();
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed, Not all data returned.");
                    }
                }
            }
	}
    }
}
