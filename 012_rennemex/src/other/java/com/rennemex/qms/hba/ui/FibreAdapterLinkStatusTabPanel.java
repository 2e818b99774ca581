/*
 * Shows a table of fibre link error counters for one adapter, fed by request 13 sent through the
 * host's Com object. Refresh Total posts the request asynchronously and gets the reply in
 * response(), which hands the raw totals to the table model on the event thread. Refresh Current
 * waits for the reply and shows each counter minus a per-row baseline, and Reset Current copies
 * the last reply into that baseline. A Swing timer, started by the auto-refresh box, repeats
 * whichever refresh mode was used last. Rows can also be written to a CSV logger, which is closed
 * when the panel leaves the hierarchy and reopened for appending when it returns.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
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
 * Panel for the link status tab; it is its own timer listener and its own Com reply handler.
 */
public class FibreAdapterLinkStatusTabPanel extends JPanel implements ComResponse, ActionListener
{
    public static final int DEFAULT_STAT_POLL_INTERVAL = 5000;
	private Adapter m_Adapter;
	private Host m_Host;

	/**
	 * Both arguments are kept before jbInit runs, because jbInit reads them; an exception while
	 * building is only printed, so the panel may be left partly built.
	 */
	public FibreAdapterLinkStatusTabPanel(Host host, Adapter adap)
	{
		m_Host = host;
		m_Adapter = adap;
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		} // end of catch
	} // end of constructor FibreAdapterLinkStatusTabPanel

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
	 * Last good reply, set by the asynchronous total path and by Refresh Current; Reset Current
	 * reads its raw counts as the new baseline.
	 */
	LinkStatusList statusList = null;
	/**
	 * Baseline counters, one row per table row and four columns in the order link failure, loss of
	 * sync, loss of signal, invalid CRC.
	 */
	int current[][] = null;
	private AdapterInfoTopPanel m_HeaderPanel = null;
    private JPanel m_CheckPanel = new JPanel();
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));
    private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
    private JButton m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    private static final int DEFAULT_DELAY = 5000;
    /**
     * The field initializer can pass this because instance fields are set up before the
     * constructor body runs; the timer calls actionPerformed below every 5000 ms until the poll
     * dialog changes it.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;
    private File m_LogFile = null;
    /**
     * Picks the mode the timer repeats: true after Refresh Total, false after Refresh Current or
     * Reset Current.
     */
    private boolean m_bAutoRefreshTotal = true;
    /**
     * Set only after a Refresh Total post and cleared by any reply to request 13, so clicks or
     * timer ticks during a wait post nothing.
     */
    private boolean m_requestPending= false;	
	/**
	 * Builds the layout, wires the listeners and fills the header; the adapter must be a
	 * FibreAdapter, since it is cast without a check.
	 */
	private void jbInit() throws Exception
	{
		// Start continuous link status polling unless disabled in the properties file.
		if( Utilities.getProperty( HBAConstants.getString( 
		        "node_config_link_stats_initial_disable" ) ).
		        equalsIgnoreCase( HBAConstants.getString( "false" ) ) )
		{
		    // This first request passes 2 where the buttons pass 1, and it does not set
		    // m_requestPending, so its reply is handled by response like any other.
		    Com c = new Com( this, 
		            13, 
		            2,
		            new Integer( m_Adapter.getAdapterNumber() ) );
	        m_Host.getCOM().postRequest( c );
		} // end of if
		
		// Rows are one more than the device count; the loops below index this by table row, so the
		// model must not have more rows than that.
		current = new int[ 1 + m_Adapter.getDeviceCount() ][ 4 ];

		refreshTotaljButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				refreshTotaljButton_actionPerformed( e );
			} // end of actionPerformed
		} ); // end of addActionListener
		
		refreshCurrentjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				refreshCurrentjButton_actionPerformed( e );
			} // end of actionPerformed
		} );

		resetCurrentjButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e)
			{
				resetCurrentjButton_actionPerformed (e);
			} // end of actionPerformed
		} ); // end of addActionListener
		
		// Grid columns run Set Rate 0, Refresh Current 1, Refresh Total 2, Reset Current 3, then
		// the check boxes at 5 and 6.
		buttonjPanel.setLayout(gridBagLayout1);
		buttonjPanel.add(refreshCurrentjButton, 
                       new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, 
                            GridBagConstraints.NONE, 
                            new Insets(2, 2, 2, 2), 0, 0));
		buttonjPanel.add(refreshTotaljButton, 
                       new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, 
		                      GridBagConstraints.CENTER, 
		                      GridBagConstraints.NONE, 
                              new Insets(2, 2, 2, 2), 0, 0));
		buttonjPanel.add(resetCurrentjButton, 
                       new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, 
                            GridBagConstraints.NONE, 
                            new Insets(2, 2, 2, 2), 0, 0));
		buttonjPanel.add(m_SetRateButton, 
                new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                     GridBagConstraints.CENTER, 
                     GridBagConstraints.NONE, 
                     new Insets(2, 2, 2, 2), 0, 0));
        buttonjPanel.add(m_LogBox, 
                new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, 
                       GridBagConstraints.EAST,
                       GridBagConstraints.NONE, 
                       new Insets(2, 2, 2, 2), 0, 0));
        buttonjPanel.add(m_PlotBox, 
                new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, 
                       GridBagConstraints.EAST,
                       GridBagConstraints.NONE, 
                       new Insets(2, 2, 2, 2), 0, 0));
		this.setLayout(borderLayout1);
		TitledBorder statTitle = new TitledBorder(HBAConstants.getString("Statistics"));
		TitledBorder configTitle = new TitledBorder(HBAConstants.getString("Configuration"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		new CompoundBorder(statTitle, spaceBorder);
		new CompoundBorder(configTitle, spaceBorder);
		// The model receives the adapter, and the total path updates it later through
		// setLinkStatus.
		linkjTable.setModel(new FibreLinkStatusTableModel(m_Adapter));
		linkjTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
		linkjTable.setShowHorizontalLines(false);
		linkjTable.setShowVerticalLines(false);

		// Column 0 gets its own renderer and a fixed width of 210; columns 1 to 4 hold the four
		// counters written below.
		TableColumnModel tcm = linkjTable.getColumnModel();
		tcm.getColumn(0).setCellRenderer(new FibreAdapterLinkStatusCellRenderer());
		tcm.getColumn(0).setMinWidth(210);
		tcm.getColumn(0).setPreferredWidth(210);
		tcm.getColumn(0).setWidth(210);
		linkjTable.setRowHeight(linkjTable.getRowHeight() + 5);

		// The three refresh and reset buttons get one shared size, the largest width and height
		// among all four buttons; widths 80, 95, 90 and 70 give 95 for each.
		Dimension dim = m_SetRateButton.getPreferredSize();
		Dimension temp = refreshCurrentjButton.getPreferredSize();
		dim.width = Math.max(dim.width, temp.width);
		dim.height = Math.max(dim.height, temp.height);
		temp = refreshTotaljButton.getPreferredSize();
		dim.width = Math.max(dim.width, temp.width);
		dim.height = Math.max(dim.height, temp.height);
		temp = resetCurrentjButton.getPreferredSize();
		dim.width = Math.max(dim.width, temp.width);
		dim.height = Math.max(dim.height, temp.height);
		refreshCurrentjButton.setPreferredSize(dim);
		refreshTotaljButton.setPreferredSize(dim);
		resetCurrentjButton.setPreferredSize(dim);

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(); 
		renderer.setHorizontalAlignment(SwingConstants.LEFT);
		for( int i=1; i < tcm.getColumnCount(); i++ )
			tcm.getColumn(i).setCellRenderer( renderer );

		linkjScrollPane.getViewport().setBackground(linkjTable.getBackground());
		linkjTable.setIntercellSpacing(new Dimension(0, 0));
		JTableHeader header = linkjTable.getTableHeader();
		header.setReorderingAllowed(false);
		linkjPanel.setLayout(new BorderLayout());
		graphicjPanel.setLayout(borderLayout4);
		add(graphicjPanel, BorderLayout.SOUTH);
		Color color = SkinConstants.getColor("fibre.link.background.color",
                                             SkinConstants.DEFAULT_COLOR);
		// The skin can place the image label in any BorderLayout region; a missing or empty
		// setting falls back to CENTER.
		String location = SkinConstants.getString("adapter.app.image.location");
		if((location == null) || (location.equalsIgnoreCase("")))
			location = BorderLayout.CENTER;
		graphicjPanel.setBackground(color);
		graphicjPanel.add(m_ImagejLabel,location);
		add(linkjPanel, BorderLayout.CENTER);
		linkjPanel.add(linkjScrollPane, BorderLayout.CENTER);
		linkjPanel.add(buttonjPanel, BorderLayout.SOUTH);
		linkjScrollPane.getViewport().add(linkjTable, null);
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true,
				((FibreAdapter)m_Adapter).isVirtualAdapter());
		add(m_HeaderPanel, BorderLayout.NORTH);

        ControlListener cl = new ControlListener();
		m_PlotBox.addActionListener(cl);
		m_LogBox.addActionListener(cl);
		m_SetRateButton.addActionListener(cl);
		// Set Rate stays disabled until auto-refresh is checked, because it only edits the timer's
		// interval.
		m_SetRateButton.setEnabled(false);
		// Runs last, after m_HeaderPanel exists, since it writes into that panel.
		updateInformation();
	} // end of jbInit

	/**
	 * Both branches set adapter name and port; only the non-SCSI branch adds port name, node name
	 * and port ID. The port number becomes text by appending to an empty string, so 1 becomes "1".
	 */
	private void updateInformation()
	{
		m_HeaderPanel.setHostName(m_Host.getHostName());
		if( m_Adapter.isSCSIAdapter() )
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
			    new StringBuffer().append(m_Adapter.getRealPortNumber()).append("").toString(), 
			        ((FibreAdapter)m_Adapter).isVirtualAdapter());
		} // end of if
		else
		{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(
			    new StringBuffer().append(m_Adapter.getRealPortNumber()).append("").toString(),
			        ((FibreAdapter)m_Adapter).isVirtualAdapter());
			m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
		} // end of else
	} // end of updateInformation

    /**
     * Timer tick: repeats the mode of the last button, so pressing Reset Current while
     * auto-refresh runs switches the timer to current values.
     */
    public void actionPerformed(ActionEvent e)
    {
        if( m_bAutoRefreshTotal )
            refreshTotaljButton_actionPerformed( null );
        else
            refreshCurrentjButton_actionPerformed( null );
    }

    /**
     * Handles the auto-refresh box, the log box and the Set Rate button, told apart by event
     * source.
     */
    private class ControlListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            if(src == m_PlotBox)
            {
                // While the timer runs both refresh buttons are disabled, but Reset Current stays
                // usable to move the baseline.
                if(m_PlotBox.isSelected())
                {
                    m_SetRateButton.setEnabled(true);
                    refreshCurrentjButton.setEnabled( false );
                    refreshTotaljButton.setEnabled( false );
                    resetCurrentjButton.setEnabled( true );
                    m_Timer.start();
                }
                else
                {
                    m_SetRateButton.setEnabled(false);
                    refreshCurrentjButton.setEnabled( true );
                    refreshTotaljButton.setEnabled( true );
                    resetCurrentjButton.setEnabled( true );
                    m_Timer.stop();
                }
            }
            else if(src == m_LogBox)
            {
                if(m_LogBox.isSelected())
                {
                    int confirm = JOptionPane.YES_OPTION;
                    boolean bAppend = false;

                    // The dialog opens in the user's home folder and offers one CSV filter, with
                    // the lowercase and uppercase extensions.
                    JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

                    FileFilter[] fileFilters = {
                          new ExtensionFilter(HBAConstants.getString("Adapter_Stats_CSV_File"),
                                new String[] {HBAConstants.getString("CSV_Ext_Lower"),
                                      HBAConstants.getString("CSV_Ext_Upper")}
                                              )
                    };
                    chooser.resetChoosableFileFilters ();
                    for (int i = 0; i < fileFilters.length; i++)
                        chooser.addChoosableFileFilter (fileFilters[i]);
                    chooser.setFileFilter (fileFilters[0]);
                    chooser.setMultiSelectionEnabled (false);

					int result = chooser.showSaveDialog(MainFrame.instance());

					Trace.traceAt (900, "Got the chooser result:  " + result
								   + ", Approve is:  "
								   + JFileChooser.APPROVE_OPTION + ".");
					// If the chooser is cancelled, the box is unchecked again.
					if (result == JFileChooser.APPROVE_OPTION)
					{
                        // The name is checked for any dot, so "stats" gets the lowercase CSV
                        // extension added while "stats.txt" is kept as is.
                        File file = chooser.getSelectedFile();

                        // Add the CSV extension when none was given
                        if (file.getName().indexOf(".") == -1)
                            file = new File(file.getAbsolutePath() +
                                            HBAConstants.getString("CSV_Ext_Lower"));

						Trace.traceAt (900, "getSelectedFile returns "
									   + file);
						Trace.traceAt (400, "The File Name is: "
									   + file.getName ());

						// confirm starts as YES_OPTION, so a new file is opened with append true
						// and only an existing file whose question is answered No gets false.
						if (file.exists ())
							confirm = JOptionPane.showConfirmDialog (
									MainFrame.instance (),
									HBAConstants.getString (
												"Append_File_Question"),
									HBAConstants.getString ("Stats"),
									JOptionPane.YES_NO_OPTION);

						if (confirm == JOptionPane.YES_OPTION)
					   		bAppend = true;
                        m_RealTimeCSVLogger = new RealTimeCSVLogger(file,bAppend);
                        // The file is kept so addNotify can reopen the same log after the panel is
                        // hidden and shown again.
                        m_LogFile = file;
                    } // end of if
                    else
                        m_LogBox.setSelected(false);
                } // end of if
                else
                {
                    // Stop logging and close the file
                    m_LogFile = null;
                    // The logger can already be null if removeNotify closed it while the box
                    // stayed checked.
                    if(m_RealTimeCSVLogger != null)
                    {
                        if(!m_RealTimeCSVLogger.closeLoggerFile ())
                            Trace.warn("Unable to close Logger file.");
                        m_RealTimeCSVLogger = null;
                    } // end of if
                } // end of else
            } // end of if
            else if(src == m_SetRateButton)
                displayPollSettings ();
         } // end of actionPerformed
    } // end of class ControlListener

    /**
     * The modal dialog gets the timer itself and so changes the interval used by later ticks.
     */
    private void displayPollSettings()
    {
        PollIntervalDialog dlg = new PollIntervalDialog( null,
                HBAConstants.getString("Statistics_Sampling"),
                                                         true, m_Timer );
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    } // end of displayPollSettings

    /**
     * A logger closed by removeNotify is reopened in append mode, so rows logged after the return
     * follow the earlier ones in the same file.
     */
    public void addNotify()
    {
        super.addNotify();
        // Resume logging and polling that were active before the panel was removed.
        if(m_LogBox.isSelected() && m_LogFile != null && m_RealTimeCSVLogger == null)
            m_RealTimeCSVLogger = new RealTimeCSVLogger(m_LogFile, true);
        if(m_PlotBox.isSelected())
            m_Timer.start();
    } // end of addNotify

    /**
     * Stops the timer and closes the log before the component is detached, so nothing is polled or
     * written while the tab is not shown.
     */
    public void removeNotify()
    {
        m_Timer.stop();
        if(m_RealTimeCSVLogger != null)
        {
            if(!m_RealTimeCSVLogger.closeLoggerFile ())
                Trace.warn("Unable to close Logger file.");
            m_RealTimeCSVLogger = null;
        } // end of if
        super.removeNotify();
    } // end of removeNotify

	//implement ComResponse interface
	public void response(Com com)
	{
		// A reply with an error code or no output is only traced, and the table keeps its last
		// values; a reply to request 13 still clears the pending flag.
		if( com.getErrorCode() == 0
				&& com.getOutputObject() != null )
		{
			// Only request 13 is handled; replies to any other request are traced and dropped.
			switch( com.getRequest() )
			{
				case 13:
					// Cleared before the reply is checked, so a failed status or empty list still
					// lets the next Refresh Total post.
					m_requestPending = false;
					LinkStatusEntry statusEntry = null;
					int i = 0;

					// The list is a chain of entries reached through value and next, one per loop
					// ID.
					final LinkStatusList list = (LinkStatusList)com.getOutputObject();
					if( list.value != null )
					{
						if(ComUtil.isGoodStatus(list.value.status) )
						{
						    // The reply may arrive off the event dispatch thread, so the table and
						    // logger are updated through invokeLater, where the good reply is also
						    // kept for Reset Current.
						    Runnable updateLinkStatus = new Runnable()
						    {
						        public void run()
						        {
									// Stores the raw totals for a later Reset Current; the CSV
									// rows here hold raw counts, while Refresh Current logs values
									// minus the baseline.
									statusList = list;
									if(m_RealTimeCSVLogger != null)
									{
									    // Each entry becomes a row of loop ID and four counters; a
									    // failed write is traced and the next entry is still
									    // logged.
									    for(LinkStatusEntry entry = statusList.value;
									        entry != null;
									        entry = entry.next)
									    {
											String[] values = new String[5];
											values[0] = (new Integer(entry.wLoopID)).toString();
											values[1] = (new Integer(entry.lLinkFailureCount)).toString();
											values[2] = (new Integer(entry.lLossOfSyncCount)).toString();
											values[3] = (new Integer(entry.lLossOfSignalCount)).toString();
											values[4] = (new Integer(entry.lInvalidCrcCount)).toString();

											if(!m_RealTimeCSVLogger.logRowOfData(values))
											    Trace.warn("Unable to log data to the Logger file.");
									    } // end of for
									} // end of if

									((FibreLinkStatusTableModel)linkjTable.getModel()).
									    setLinkStatus(statusList);
									// Redraws the table after the model changed.
									linkjTable.updateUI();
						        } // end of run
						    }; // end of Runnable

						    try
						    {
						        // Only schedules the update; this catch covers a failure to queue
						        // it, not errors inside run.
						        SwingUtilities.invokeLater(updateLinkStatus);
						    } // end of try
						    catch(Exception ex)
						    {
						        Trace.warn("Unable to Update Link Status for Host:  " +
						                    m_Host.getHostName() +
						                    ".");
						    } // end of catch
						} // end of if
						else
						{
						    Trace.warn("Com request " +
								   com.getRequest() +
									" Failed.");
						} // end of else
					} // end of if
					else
					{
						Trace.warn("Com request " +
								   com.getRequest() +
								" Failed with no data returned.");
					} // end of else
					break;
				default:
					Trace.warn("Got Unhandled COM response!");
					break;
			} // end of switch
		} // end of if
		else
		{
			// Request 13 clears the pending flag here too, so a reply with an error does not block
			// later Refresh Total clicks.
			if( com.getRequest() == 13 )
				m_requestPending = false;
			if( com.getErrorCode() != 0 )
			{
				Trace.warn("Com request " +
						   com.getRequest() +
						   " Failed with error code:  " +
						   com.getErrorCode() +
						   ".");
			} // end of if
			if( com.getOutputObject() == null )
				Trace.warn("Failed with no data returned.");
		} // end of else
		return;
	} // end of response


	/**
	 * Skipped while an earlier post is unanswered, but the mode flag is still set, so the timer
	 * switches to totals at once.
	 */
	void refreshTotaljButton_actionPerformed(ActionEvent e)
	{
	    m_bAutoRefreshTotal = true;
	    if( ! m_requestPending )
	    {
			Com c = new Com(this,
							13,
							1,
							new Integer(m_Adapter.getAdapterNumber()));
			m_Host.getCOM().postRequest(c);
			m_requestPending = true;
	    } // end of if
	} // end of refreshTotaljButton_actionPerformed

	/**
	 * Copies each counter of the last reply into the baseline and shows 0 in that row; with 12
	 * link failures at reset, a later current refresh that reads 15 shows 3.
	 */
	void resetCurrentjButton_actionPerformed(ActionEvent e)
	{
	    m_bAutoRefreshTotal = false;
		LinkStatusEntry statusEntry = null;
		int i = 0;

		// Nothing happens before a good reply has been stored, though the mode flag has already
		// changed.
		if(statusList != null)
		{
			statusEntry = statusList.value;
			// Rows past the end of the reply chain keep their old baseline and only trace a
			// warning, one per missing row.
			for( i = 0; i < linkjTable.getRowCount(); i++ )
			{
				if(statusEntry != null)
				{
					current[i][0] = statusEntry.lLinkFailureCount;
					current[i][1] = statusEntry.lLossOfSyncCount;
					current[i][2] = statusEntry.lLossOfSignalCount;
					current[i][3] = statusEntry.lInvalidCrcCount;
					statusEntry = statusEntry.next;
					//LinkFailurecount
					linkjTable.setValueAt(new Integer(0), i, 1);
					//LossSyncCount
					linkjTable.setValueAt(new Integer(0), i, 2);
					//LossSignalCount
					linkjTable.setValueAt(new Integer(0), i, 3);
					//InvalidCRCCount
					linkjTable.setValueAt(new Integer(0), i, 4);
					linkjTable.updateUI();
				} // end of if
				else
				{
					Trace.warn("Failed, Not all data returned.");
				} // end of else
			} // end of for
		} // end of if
	} // end of resetCurrentjButton_actionPerformed

	/**
	 * Reads the counters by waiting on the reply rather than through response, so when run from
	 * the button or the Swing timer the wait happens on the event thread.
	 */
	void refreshCurrentjButton_actionPerformed(ActionEvent e)
	{
		 m_bAutoRefreshTotal = false;
		LinkStatusEntry statusEntry = null;
		int i = 0;
		// No handler is passed, since the reply comes back from the waiting call instead of
		// through response.
		Com c = new Com(null, 13,
									1,
									new Integer(m_Adapter.getAdapterNumber()),
									0);
		c = m_Host.getCOM().postRequestAndWait(c ,DEFAULT_STAT_POLL_INTERVAL);
		// With no output the table and log are left unchanged; any reply with output replaces
		// statusList, so Reset Current then uses these raw counts.
		if(c.getOutputObject() != null)
		{
			statusList = (LinkStatusList)c.getOutputObject();
			statusEntry = statusList.value;
			// Row i pairs with the i-th entry in the chain and with baseline row i; rows with no
			// entry left are traced and skipped.
			for( i = 0; i < linkjTable.getRowCount(); i++ )
			{
				if(statusEntry != null)
				{
					if(m_RealTimeCSVLogger != null)
					{
						String[] values = new String[5];
						values[0] = (new Integer(statusEntry.wLoopID)).toString();
						// Each logged counter is the raw value minus the baseline, the same number
						// written to the table below; a raw 15 against a baseline of 12 logs 3.
						values[1] = (new Integer(
						                statusEntry.lLinkFailureCount -
						                    current[i][0])).toString();
						values[2] = (new Integer(
						                statusEntry.lLossOfSyncCount -
						                    current[i][1])).toString();
						values[3] = (new Integer(
						                statusEntry.lLossOfSignalCount -
						                    current[i][2])).toString();
						values[4] = (new Integer(
						                statusEntry.lInvalidCrcCount -
						                    current[i][3])).toString();

						if(!m_RealTimeCSVLogger.logRowOfData(values))
						    Trace.warn("Unable to log data to the Logger file.");
					} // end of if

					//LinkFailurecount
					linkjTable.setValueAt(new Integer(statusEntry.lLinkFailureCount -
												current[i][0]), i, 1);
					//LossSyncCount
					linkjTable.setValueAt(new Integer(statusEntry.lLossOfSyncCount -
												current[i][1]), i, 2);
					//LossSignalCount
					linkjTable.setValueAt(new Integer(statusEntry.lLossOfSignalCount -
												current[i][2]), i, 3);
					//InvalidCRCCount
					linkjTable.setValueAt(new Integer(statusEntry.lInvalidCrcCount -
												current[i][3]), i, 4);
					// Moving to the next entry only after all four columns are written keeps the
					// chain and the row index in step.
					statusEntry = statusEntry.next;
					linkjTable.updateUI();
				} // end of if
				else
				{
					Trace.warn("Com request " +
					   c.getRequest() +
					   " Failed, Not all data returned.");
				} // end of else
			} // end of for
		} // end of if
		return;
	} // end of refreshCurrentjButton_actionPerformed
} // end of class FibreAdapterLinkStatusTabPanel
