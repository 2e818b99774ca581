/*
 * Shows the link error counters of one fibre adapter port in a table, under a header panel that
 * describes the host and port. The user can refresh totals, refresh or zero "current" counts, poll
 * on a timer and log each sample to a CSV file. Totals arrive asynchronously: a request with code
 * 13 is posted to the host's communication object, and the reply comes back through response(),
 * which hands the table and logger update to the event dispatch thread. Current counts are fetched
 * synchronously and shown as the difference from a per-row baseline captured by Reset Current. The
 * timer, the CSV logger and the last-chosen refresh mode are shared state; removeNotify stops and
 * releases the timer and logger, and addNotify resumes them.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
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
 * Serves both as the reply handler for the requests it posts and as the listener of its own poll
 * timer, so both paths come back into this object.
 */
public class FibreAdapterLinkStatusTabPanel extends JPanel implements ComResponse, ActionListener
{
	/**
	 * Starting delay of the poll timer in milliseconds, so auto polling samples once every five
	 * seconds.
	 */
	public static final int DEFAULT_STAT_POLL_INTERVAL = 5000;
    // variables used to identify the host and adapter this panel is
    // attached to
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
    GridLayout linkgridLayout = new GridLayout();
    JTable linkjTable = new JTable();
    JButton refreshCurrentjButton = new JButton(HBAConstants.getString("Refresh_Current"));
    JButton refreshTotaljButton = new JButton(HBAConstants.getString("Refresh_Total"));
    JButton resetCurrentjButton = new JButton(HBAConstants.getString("Reset_Current"));
    /**
     * Last list of link entries stored, either from an asynchronous total reply or from a
     * synchronous current fetch; Reset Current reads its counters as the new baseline, and it is
     * null until the first reply arrives.
     */
    LinkStatusList statusList = null;
    /**
     * Baseline counters with one row per table row and four columns, in the order link failure,
     * loss of sync, loss of signal and invalid CRC; sized to 1 + device count in jbInit and all
     * zero until Reset Current, so current counts equal the totals until then.
     */
    int current[][] = null;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    private JPanel m_CheckPanel = new JPanel();
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));
    private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
    private JButton m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private static final int DEFAULT_DELAY = DEFAULT_STAT_POLL_INTERVAL;
    /**
     * Each tick calls this panel's actionPerformed; it is started only by the auto checkbox or
     * addNotify, and stopped by unchecking that box or by removeNotify.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY,this);
    /**
     * Non-null only while logging is on and the panel is displayed; every refresh path checks it
     * before writing a row.
     */
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;
    /**
     * Kept apart from the logger so that addNotify can reopen the same file in append mode after
     * removeNotify has closed it.
     */
    private File m_LogFile = null;
    /**
     * Chooses which refresh the timer runs: it starts true, Refresh Total sets it true, and
     * Refresh Current and Reset Current set it false, so polling repeats whichever kind the user
     * chose last.
     */
    private boolean m_bAutoRefreshTotal = true;
    /**
     * Set when an asynchronous total request is posted, so repeated clicks or ticks do not queue
     * more. It is cleared in response() on any reply to request 13.
     */
    private boolean m_requestPending = false;
    
	/**
	 * Subsystem ID lookup used in jbInit to decide whether the initial request is posted.
	 */
	private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();


    /**
     * Host and adapter must be stored before jbInit, which reads both to build the table and post
     * the first request; an exception while building is only printed, leaving the panel partly
     * built.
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

    private void jbInit() throws Exception
    {
		// A null result, meaning an unknown subsystem device and vendor pair, also suppresses the
		// initial request below.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

		// The first fetch is posted only when the configured property text matches the "false"
		// string (case ignored) and the adapter is known and not an FCoE HBA; its reply is handled
		// in response() like any other reply to request 13.
		if (Utilities.getProperty(HBAConstants.getString("node_config_link_stats_initial_disable")).equalsIgnoreCase(HBAConstants.getString("false")) &&
			adapterSubSystemID != null && !adapterSubSystemID.isFcOEHBA())
		{
			Com com = new Com(this,
					13,
					2,
					new Integer(m_Adapter.getAdapterNumber()));
			m_Host.getCOM().postRequest(com);
		}
		
        //LINK -- set up the link panel
        current = new int[1+m_Adapter.getDeviceCount()][4];

        // Each button delegates to a handler method, which timer ticks also call, passing a null
        // event.
        refreshTotaljButton.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                         refreshTotaljButton_actionPerformed(e);
                }
            });

         refreshCurrentjButton.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                         refreshCurrentjButton_actionPerformed(e);
                }
            });

          resetCurrentjButton.addActionListener( new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                         resetCurrentjButton_actionPerformed(e);
                }
            });


           // Grid columns: rate button at 0, the current, total and reset buttons at 1 to 3,
           // nothing at 4, then the log and auto checkboxes at 5 and 6, anchored east.
           buttonjPanel.setLayout(gridBagLayout1);
           buttonjPanel.add(refreshCurrentjButton,   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
          buttonjPanel.add(refreshTotaljButton,   new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
          buttonjPanel.add(resetCurrentjButton,  new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
          buttonjPanel.add(m_SetRateButton,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
          buttonjPanel.add(m_LogBox,  new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
          buttonjPanel.add(m_PlotBox,  new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        this.setLayout(borderLayout1);

        TitledBorder statTitle = new TitledBorder(HBAConstants.getString("Statistics"));
        TitledBorder configTitle = new TitledBorder(HBAConstants.getString("Configuration"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder cb = new CompoundBorder(statTitle,spaceBorder);
        CompoundBorder cb2 = new CompoundBorder(configTitle,spaceBorder);

        // The model is built from the adapter; response() later replaces its data through
        // setLinkStatus, while the current-count methods write single cells through setValueAt.
        linkjTable.setModel(new FibreLinkStatusTableModel(m_Adapter));
        linkjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
        linkjTable.setShowHorizontalLines(false);
        linkjTable.setShowVerticalLines(false);
        TableColumnModel tcm = linkjTable.getColumnModel();
        // Column 0 gets its own renderer and a fixed 210-pixel minimum and preferred width; the
        // loop below left-aligns every other column.
        tcm.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());
        tcm.getColumn(0).setMinWidth(210);
        tcm.getColumn(0).setPreferredWidth(210);
        tcm.getColumn(0).setWidth(210);
        linkjTable.setRowHeight(linkjTable.getRowHeight()+5);
        //set button size
        Dimension dim = m_SetRateButton.getPreferredSize();
        Dimension temp = refreshCurrentjButton.getPreferredSize();
        dim.width = Math.max(dim.width,temp.width);
        dim.height = Math.max(dim.height,temp.height);
        temp = refreshTotaljButton.getPreferredSize();
        dim.width = Math.max(dim.width,temp.width);
        dim.height = Math.max(dim.height,temp.height);
        temp = resetCurrentjButton.getPreferredSize();
        dim.width = Math.max(dim.width,temp.width);
        dim.height = Math.max(dim.height,temp.height);
        refreshCurrentjButton.setPreferredSize(dim);
        refreshTotaljButton.setPreferredSize(dim);
        resetCurrentjButton.setPreferredSize(dim);
        //set up renderer to left justify data
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        // Starts at 1 so that column 0 keeps the renderer set above.
        for(int i=1;i<tcm.getColumnCount();i++)
        {
            tcm.getColumn(i).setCellRenderer(renderer);

        }

        // Matches the viewport to the table background so the area below the last row has the same
        // color.
        linkjScrollPane.getViewport().setBackground(linkjTable.getBackground());
        linkjTable.setIntercellSpacing(new Dimension(0,0));
        JTableHeader header = linkjTable.getTableHeader();
        header.setReorderingAllowed(false);
        linkjPanel.setLayout(new BorderLayout());
        graphicjPanel.setLayout(borderLayout4);
        add(graphicjPanel,  BorderLayout.SOUTH);
        Color imageBgColor = SkinConstants.getColor("fibre.link.background.color", SkinConstants.DEFAULT_COLOR);
        // The image position is a BorderLayout constraint taken from the skin; a null or empty
        // value falls back to CENTER.
        String appImageLoc = SkinConstants.getString("adapter.app.image.location");
        if(appImageLoc == null || appImageLoc.equalsIgnoreCase(""))
            appImageLoc = BorderLayout.CENTER;
        graphicjPanel.setBackground(imageBgColor);
        graphicjPanel.add(m_ImagejLabel, appImageLoc);
        add(linkjPanel, BorderLayout.CENTER);
        linkjPanel.add(linkjScrollPane, BorderLayout.CENTER);
        linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
        linkjScrollPane.getViewport().add(linkjTable, null);
      
       
        // Both casts require the adapter to be a FibreAdapter, even when isSCSIAdapter() is true.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, 
        		((FibreAdapter)m_Adapter).isVirtualAdapter(), ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
        add(m_HeaderPanel, BorderLayout.NORTH);
        
        //listener for the auto plot, log and poll rate controls
        ControlListener cl = new ControlListener();
        m_PlotBox.addActionListener(cl);
        m_LogBox.addActionListener(cl);
        m_SetRateButton.addActionListener(cl);
        // The rate button is usable only while auto polling is checked; the plot branch of
        // ControlListener toggles it.
        m_SetRateButton.setEnabled(false);  //activated with the autoplot checkbox
        // Called last, because it fills m_HeaderPanel, which exists only after the lines above.
        updateInformation();
    }

    /**
     * Both branches set the adapter name and the port, with the port number turned into text by
     * appending an empty string; only the non-SCSI branch adds the port name, node name and port
     * ID, plus the MAC for FCoE adapters.
     */
    private void updateInformation()
    {
        m_HeaderPanel.setHostName(m_Host.getHostName());

        if (m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
        }
        else
        {
        	m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
        	m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
        	m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
        	m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
            if(((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())
            	m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
        }
    }
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // On each timer tick, repeats the refresh chosen last. Refresh Total posts only when no
        // reply is pending, so ticks during a slow reply are dropped; Refresh Current waits for
        // its reply for up to 5000 ms on the event dispatch thread, where Swing timers fire.
        if(m_bAutoRefreshTotal)
            refreshTotaljButton_actionPerformed(null);
        else
            refreshCurrentjButton_actionPerformed(null);
    }
    /**
     * Handles the auto poll checkbox, the log checkbox and the rate button, switching the panel
     * between manual and timed refresh and opening or closing the CSV logger.
     */
    private class ControlListener implements ActionListener
    {
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            if(src == m_PlotBox)    //check if auto plot enabled
            {

                // While polling, the manual refresh buttons are disabled so only the timer drives
                // refreshes; Reset Current stays enabled so the baseline can be zeroed mid-run.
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

            else if(src == m_LogBox)     //log to file
            {
                
                if(m_LogBox.isSelected())
                {
                    // confirm starts at YES, so a file that does not exist yet also gets bAppend
                    // true; bAppend is false only when an existing file is chosen and the user
                    // answers No.
                    int confirm = JOptionPane.YES_OPTION;
                    boolean bAppend = false;
                    
                    // The save dialog opens in the user's home directory, with a single CSV filter
                    // that accepts either extension case.
                    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

                    FileFilter fileFilters[] = { new ExtensionFilter(HBAConstants.getString("Adapter_Stats_CSV_File"),new String[] {HBAConstants.getString("CSV_Ext_Lower"), HBAConstants.getString("CSV_Ext_Upper")}) };

                    chooser.resetChoosableFileFilters();

                    for (int i=0; i<fileFilters.length; i++)
                    {
                        chooser.addChoosableFileFilter(fileFilters[i]);
                    }
                    chooser.setFileFilter(fileFilters[0]);
                    chooser.setMultiSelectionEnabled(false);
                    final int result = chooser.showSaveDialog(MainFrame.instance());

                    Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result: " +
                                       " " + result + ", Approve is: " +
                                       " " + JFileChooser.APPROVE_OPTION +
                                       ".");
                    // If the dialog is cancelled, the else branch unchecks the box again, so a
                    // checked box always comes with a logger.
                    if(result == JFileChooser.APPROVE_OPTION)
                    {
                        File file = chooser.getSelectedFile();
                        // Only a name with no dot at all gets the lower-case CSV extension; for
                        // example "run" becomes "run" plus that extension, while "run.1" is kept
                        // as is.
                        if(file.getName().indexOf(".") == -1)
                        {
                            file = new File(file.getAbsolutePath() + HBAConstants.getString("CSV_Ext_Lower"));
                        }
                        Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);


                    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());

                    if (file.exists())
                    {
                        confirm = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                              HBAConstants.getString("Append_File_Question"),
                                              HBAConstants.getString("Stats"),
                                              JOptionPane.YES_NO_OPTION);
                    }
                    
                    if(confirm == JOptionPane.YES_OPTION)
                        bAppend = true;

                        m_RealTimeCSVLogger = new RealTimeCSVLogger(file, bAppend);
                        m_LogFile = file;

                    }
                    else
                        m_LogBox.setSelected(false);
                }
                else
                {
                    // The file is cleared as well as the logger, so that addNotify does not reopen
                    // it when logging was switched off by the user.
                    m_LogFile = null;
                    if(m_RealTimeCSVLogger != null)
                    {
                        if(!m_RealTimeCSVLogger.closeLoggerFile())
                        {
                            Trace.warn("Unable to close Logger file.");
                        }
                        m_RealTimeCSVLogger = null;
                    }
                }
            }
            else if(src == m_SetRateButton) //set poll rate
            {
                displayPollSettings();
            }
        }
    }
    private void displayPollSettings()
    {
        // The modal dialog receives the timer itself, with a null owner, and is centered over this
        // panel.
        PollIntervalDialog dlg = new PollIntervalDialog(null,HBAConstants.getString("Statistics_Sampling"),true,m_Timer);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true); 
    }

    public void addNotify()
    {
        // Recreates the logger in append mode on the remembered file if the box is still checked
        // and removeNotify had closed it, then restarts polling if auto is checked.
        super.addNotify();
        // Resume logging and polling that were active before the panel was removed.
        if(m_LogBox.isSelected() && m_LogFile != null && m_RealTimeCSVLogger == null)
            m_RealTimeCSVLogger = new RealTimeCSVLogger(m_LogFile, true);
        if(m_PlotBox.isSelected())
            m_Timer.start();
    }

    public void removeNotify()
    {
        // The timer is stopped first, so no tick can write to the logger while it is being closed;
        // both are brought back by addNotify.
        m_Timer.stop();
        if(m_RealTimeCSVLogger != null)
        {
            if(!m_RealTimeCSVLogger.closeLoggerFile())
                Trace.warn("Unable to close Logger file.");
            m_RealTimeCSVLogger = null;
        }
        super.removeNotify();
    }

    /**
     * Only request 13 is handled. A reply counts as successful only with error code 0 and an
     * output object; otherwise the error branch logs the problem and, for request 13, still clears
     * the pending flag so Refresh Total can post again.
     */
    public void response(Com com)
    {
        // now figure out which requeset this response is handling
        //  and then handle it

        // first chcek for any errors
        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
            switch (com.getRequest())
            {
                case 13:

                    m_requestPending = false;

                    LinkStatusEntry statusEntry = null;
                    int i = 0;

                    // Declared final so the Runnable below can capture it.
                    final LinkStatusList list = (LinkStatusList)com.getOutputObject();

                    if (list.value != null)
                    {
                        // A list whose status is not good is only logged, and the table keeps its
                        // previous values.
                        if (ComUtil.isGoodStatus(list.value.status))
                        {
                            // Table and logger updates run later on the event dispatch thread,
                            // which is also where the good reply is kept for Reset Current.
                            Runnable updateLinkStatus = new Runnable()
                            {
                                public void run()
                                {
                                    // statusList is replaced on the event dispatch thread, the
                                    // same thread on which Reset Current reads it.
                                    statusList = list;
                                    if(m_RealTimeCSVLogger != null)
                                    {
                                        // Logs raw totals: one CSV row per entry holding the loop
                                        // ID and the four counters, in the same column order as
                                        // the table.
                                        LinkStatusEntry statusEntry = statusList.value;
                                        String values[];
                                        while(statusEntry != null)
                                        {
                                            values = new String[5];
                                            values[0] = new Long(statusEntry.wLoopID).toString();
                                            values[1] = new Long(statusEntry.lLinkFailureCount).toString();
                                            values[2] = new Long(statusEntry.lLossOfSyncCount).toString();
                                            values[3] = new Long(statusEntry.lLossOfSignalCount).toString();
                                            values[4] = new Long(statusEntry.lInvalidCrcCount).toString();
                                            if(!m_RealTimeCSVLogger.logRowOfData(values))
                                            {
                                                Trace.warn("Unable to log data to the Logger file.");
                                            }
                                            statusEntry = statusEntry.next;
                                        }
                                    }
                                    ((FibreLinkStatusTableModel)linkjTable.getModel()).setLinkStatus(statusList);

                                    linkjTable.updateUI();
                                }
                            };

                            try
                            {
                                // The update is queued rather than run here, so the table is
                                // touched only on the event dispatch thread.
                                SwingUtilities.invokeLater(updateLinkStatus);
                            }
                            catch(Exception e)
                            {
                                Trace.warn("Unable to Update Link Status for Host: " + " " + m_Host.getHostName() + ".");
                            }
                        }
                        else
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }

                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }




                    break;

                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
            }
        }

        else    // handle errors 
        {
            // The flag is cleared on failed replies too, otherwise Refresh Total and timer ticks
            // in total mode would stop posting.
            if (com.getRequest() == 13)
                m_requestPending = false;

            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code: " + " " + com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null)
            {
                Trace.warn("Failed with no data returned.");
            }
        }
    }

   /**
    * Switches the timer to total mode even when a request is already pending, and in that case
    * posts nothing.
    */
   void refreshTotaljButton_actionPerformed(ActionEvent e)
   {
       m_bAutoRefreshTotal = true;
       if(!m_requestPending)
       {
           // Posts asynchronously with this panel as the responder, so the reply is handled in
           // response(); the flag is set only after posting.
           Com com = new Com(this, 13,
                                            1,
                                            new Integer(m_Adapter.getAdapterNumber()));
           m_Host.getCOM().postRequest(com);
           m_requestPending = true;
       }
    }

    /**
     * Zeroes the displayed counts by storing each entry's current counters as that row's baseline;
     * with no stored list it changes only the refresh mode.
     */
    void resetCurrentjButton_actionPerformed(ActionEvent e)
   {
       m_bAutoRefreshTotal = false;
       LinkStatusEntry statusEntry = null;
       int i = 0;
       if(statusList != null)
       {
            statusEntry = statusList.value;
            // Walks the table rows and the linked entries together; rows beyond the end of the
            // list each log a warning and keep their old baseline. The row index must stay below
            // the 1 + device count rows of current.
            for(i=0;i<linkjTable.getRowCount();i++)
            {
                if(statusEntry != null)
                {
                    current[i][0] = statusEntry.lLinkFailureCount;
                    current[i][1] = statusEntry.lLossOfSyncCount;
                    current[i][2] = statusEntry.lLossOfSignalCount;
                    current[i][3] = statusEntry.lInvalidCrcCount;
                    statusEntry = statusEntry.next;
                    // For example, if a row shows a link failure count of 7 at reset, the cell
                    // shows 0, and a later refresh that reads 10 shows 3.
                    linkjTable.setValueAt(new Long(0),i,1);
                    linkjTable.setValueAt(new Long(0),i,2);
                    linkjTable.setValueAt(new Long(0),i,3);
                    linkjTable.setValueAt(new Long(0),i,4);
                    linkjTable.updateUI();
                }
                else
                    Trace.warn("Failed, Not all data returned.");
            }
    }
}

    /**
     * Fetches counters synchronously and shows each row as the total minus the baseline from Reset
     * Current, logging the same differences when logging is on.
     */
    void refreshCurrentjButton_actionPerformed(ActionEvent e)
    {
        m_bAutoRefreshTotal = false;
        LinkStatusEntry statusEntry = null;
        int i = 0;
        // With no responder, the reply is not routed to response(); postRequestAndWait returns it
        // here instead, after a wait of up to 5000 ms.
        Com com = new Com(null, 13,
                                             2,
                                             new Integer(m_Adapter.getAdapterNumber()), 0);
        com = m_Host.getCOM().postRequestAndWait(com, 5000L);
        if (com.getOutputObject() != null)
        {
            // The stored list is replaced with this reply, so a later Reset Current takes its
            // baseline from these values.
            statusList= (LinkStatusList) com.getOutputObject();
            statusEntry = statusList.value;
            for(i=0;i<linkjTable.getRowCount();i++)
            {
                if(statusEntry != null)
                {
                    if(m_RealTimeCSVLogger != null)
                    {
                        String values[] = new String[5];
                        values[0] = new Long(statusEntry.wLoopID).toString();
                        // The logged values are differences, unlike the raw totals logged by
                        // response(); for example, a total of 12 with a baseline of 5 gives 7.
                        values[1] = new Long(statusEntry.lLinkFailureCount - current[i][0]).toString();
                        values[2] = new Long(statusEntry.lLossOfSyncCount - current[i][1]).toString();
                        values[3] = new Long(statusEntry.lLossOfSignalCount - current[i][2]).toString();
                        values[4] = new Long(statusEntry.lInvalidCrcCount - current[i][3]).toString();
                        if(!m_RealTimeCSVLogger.logRowOfData(values))
                        {
                            Trace.warn("Unable to log data to the Logger file.");
                        }

                    }
                    // Writes cells one at a time through the table, and the rows keep the order of
                    // the returned linked list.
                    linkjTable.setValueAt(new Long(statusEntry.lLinkFailureCount - current[i][0]),i,1);
                    linkjTable.setValueAt(new Long(statusEntry.lLossOfSyncCount   - current[i][1]),i,2);
                    linkjTable.setValueAt(new Long(statusEntry.lLossOfSignalCount - current[i][2]),i,3);
                    linkjTable.setValueAt(new Long(statusEntry.lInvalidCrcCount   - current[i][3]),i,4);
                    statusEntry = statusEntry.next;
                    linkjTable.updateUI();
                }
                else
                    Trace.warn("Com request " + com.getRequest() + " Failed, Not all data returned.");
            }
        }
    }
}
