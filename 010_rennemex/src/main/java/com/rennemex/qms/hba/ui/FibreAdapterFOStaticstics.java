/*
 * Displays live failover I/O statistics for every adapter of one host, with one
 * FibreAdapterFOPanel per adapter stacked in a single column. Statistics are fetched with request
 * 21, either once from the Update button or on each Swing Timer tick while automatic plotting is
 * checked; the reply comes back through response(). A good reply is handed to StatsRunnable on the
 * event thread. It works out the seconds since the previous update, finds the peak I/O and KB
 * rates across all adapters, then passes each entry, those peaks and the optional CSV logger to
 * its panel. The issuedRequest flag is shared by the timer handler, response() and StatsRunnable
 * so that timer ticks never stack requests.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FOSTATEntry;
import com.rennemex.qms.hba.rpc.FOSTATEntryList;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as its own timer listener through actionPerformed and as the receiver of request replies
 * through ComResponse.response, so both polling and results run through this one object.
 */
public class FibreAdapterFOStaticstics extends JPanel implements ActionListener, ComResponse
{
    /**
     * Starting poll period in milliseconds, used until the poll interval dialog changes the timer.
     */
    private static final int DEFAULT_DELAY = 5000; // Milliseconds.
    private static final int POINTS = 12;

    private Host m_Host = null;
    private JButton m_SetRateButton = new JButton(HBAConstants.getString("stat_rate"));
    private JButton m_UpdateButton = new JButton(HBAConstants.getString("stat_update"));
    private JCheckBox m_PlotBox = new JCheckBox(HBAConstants.getString("stat_auto"));
    private JTextField m_HostField = new JTextField();
    /**
     * The timer calls actionPerformed on this panel; it is created stopped and runs only while the
     * auto box is checked.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel m_AdapterjPanel = new JPanel();
    GridLayout gridLayout1 = null;

    //Adapter panels keyed by adapter number.
    HashMap m_PanelHash = new HashMap();
    
    //We need this to throttle these commands down.
    boolean issuedRequest = false;
    
    //This is used to calculate our own rates.
    Date start;
    Date ioStart;
    /**
     * Each StatsRunnable run sets end to now and copies it into start, so start always holds the
     * time of the previously applied update.
     */
    Date end;
    
    //Used for logging this stuff.
    private RealTimeCSVLogger m_RealTimeCSVLogger = null;
    
    /**
     * Holds the log and auto-plot check boxes, placed east of the buttons.
     */
    private JPanel m_CheckPanel = new JPanel();
    private JCheckBox m_LogBox = new JCheckBox(HBAConstants.getString("stat_log"));

    /**
     * Constructor.
     * @param host  The host to query for information.
     */
    public FibreAdapterFOStaticstics(Host host)
    {
        super(new BorderLayout());
        m_Host = host;
        try
        {
            // Builds the panels from the host's adapter list; an exception is only printed, so the
            // view may be left partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace(); //Unlikely to happen in this one.
        }
    }
    
    private void jbInit() throws Exception 
    {
        //Keep track of the number of adapters.
        int iAdapters = 0;

        // The adapter set is read once here, so panels are fixed for the life of the view; later
        // statistics for any other adapter number only log a warning.
        Adapter[] adapters = m_Host.getAdapterList();

        for(int i=0; i<adapters.length; ++i)
        {
            Adapter adapter = adapters[i];
            FibreAdapterFOPanel panel = new FibreAdapterFOPanel(adapter, true);
            // Keyed by the boxed adapter number, which StatsRunnable looks up with an equal
            // Integer. A duplicate adapter number would replace the earlier map entry while both
            // panels stay in the layout.
            m_PanelHash.put(new Integer(adapter.getAdapterNumber()),panel);
            m_AdapterjPanel.add(panel);
            //Bump this upwards to get the number of adapters.
            ++iAdapters;
        }

        m_HostField.setText(m_Host.getHostName());
        // One row per adapter in a single column; with no adapters the row count is 0, which
        // GridLayout accepts because the column count is 1.
        gridLayout1 = new GridLayout(iAdapters,1);
        this.setLayout(borderLayout1);
        m_AdapterjPanel.setLayout(gridLayout1);
        this.add(createInfoLabels(), BorderLayout.NORTH);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(createControls(), BorderLayout.SOUTH);
        this.add(bottomPanel,BorderLayout.SOUTH);
        this.add(m_AdapterjPanel,BorderLayout.CENTER);
    }
    
    private JPanel createInfoLabels()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        m_HostField.setBorder(null);
        m_HostField.setEditable(false);
        m_HostField.setColumns(10);
        GridBagConstraints gbc = new GridBagConstraints();
        panel.add(new JLabel(HBAConstants.getString("Host_")),gbc);
        gbc.gridx = 1;
        panel.add(m_HostField,gbc);
        return panel;
    }

    private JPanel createControls()
    {
        JPanel panel = new JPanel(new BorderLayout());
        // One row of three cells with a 5 pixel gap, of which the two buttons fill two.
        JPanel controls = new JPanel(new GridLayout(1,3,5,0));
        controls.add(m_SetRateButton);
        controls.add(m_UpdateButton);

        JPanel flowPanel = new JPanel();
        flowPanel.add(controls);

        m_CheckPanel.add(m_LogBox);
        m_CheckPanel.add(m_PlotBox);

        panel.add(m_CheckPanel,BorderLayout.EAST);

        panel.add(flowPanel,BorderLayout.CENTER);
        // A single listener serves all four controls and tells them apart by event source.
        ControlListener cl = new ControlListener();
        m_PlotBox.addActionListener(cl);
        m_LogBox.addActionListener(cl);
        m_SetRateButton.addActionListener(cl);
        m_UpdateButton.addActionListener(cl);
        // Set rate only changes the timer, so it stays disabled until automatic plotting is turned
        // on.
        m_SetRateButton.setEnabled(false);
        panel.setBorder(new EtchedBorder());
        return panel;
    }

    //This is the timer listener!
    public void actionPerformed(ActionEvent e)
    {
        // Timer ticks are dropped while a request is outstanding. The flag is cleared when any
        // response arrives, so a failed response does not stop polling.
        if(!issuedRequest)
        {
            // The flag is set before posting, so ticks that arrive while this request is pending
            // are ignored.
            issuedRequest = true;
            this.issueStatsRequest();
        }
    }

    //This gets called to issue the stats calls.
    public void issueStatsRequest()
    {
        //Request 21 fetches the failover statistics of all adapters.
        Com com = new Com(this,21,1,null);
        // The reply is delivered to response(Com) because this panel passed itself as the
        // ComResponse.
        m_Host.getCOM().postRequest(com);
    }

    //Used to process com responses.
    public void response(Com com)
    {
        // Cleared first, for every reply including errors and unexpected request codes, so the
        // next timer tick can poll again.
        issuedRequest = false;
        if(com.getErrorCode()==0 && com.getOutputObject() != null )
        {
            switch(com.getRequest())
            {
                case 21:
                    // For request 21 the output is a FOSTATEntryList whose value is the head of a
                    // list of FOSTATEntry chained through next, one entry per adapter.
                    FOSTATEntryList statList = (FOSTATEntryList)com.getOutputObject();
                    if(statList.value != null)
                    {
                        if(ComUtil.isGoodStatus(statList.value.status))
                        {
                            // Panels are touched only on the event thread, so the map and the list
                            // head are passed to a runnable queued there.
                            Runnable statUpdate = new StatsRunnable(m_PanelHash,statList.value);
                            SwingUtilities.invokeLater(statUpdate);
                        }
                        else
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                    else
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    break;
                default:
                    Trace.warn("Got Unhandled COM response!");
                    break;
            }
        }
        else
        {
            // The two checks are separate, so a reply with both an error code and no data logs two
            // warnings.
            if(com.getErrorCode() != 0)
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            if(com.getOutputObject() == null)
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
        }
    }

    //Update the stats panel.
    private class StatsRunnable implements Runnable
    {
        FOSTATEntry m_Stat = null;
        HashMap m_Panels = null;
        
        /**
         * Construtor.
         * @param panels  The adapter panels keyed by adapter number.
         * @param stat  The stat to render.
         */
        public StatsRunnable(HashMap panels, FOSTATEntry stat)
        {
            m_Panels = panels;
            m_Stat = stat;

        }
        
        /**
         * Runs the call on the EDT.
         */
        public void run()
        {            
            // Elapsed whole seconds since the previous update, truncated by integer division. For
            // example, 4.9 s gives 4; under one second, or the first update, gives 1, so later
            // divisions never divide by zero.
            end = new Date();
            //Calculate the time of execution.
            long seconds = 0;
            if(start != null)
            {
                seconds = (end.getTime() - start.getTime())/1000;
                if(seconds <= 0)
                {
                    seconds = 1;
                }                
            }
            else
                seconds = 1;
            
            //Update the start time.
            start = end;
            //clear the issued request flag.
            issuedRequest = false;
            // Two passes over the list: this one finds the peak rates over all adapters, so that
            // the second can give every panel the same scale.
            FOSTATEntry tmpStat = m_Stat;
            FibreAdapterFOPanel panel = null;
            long lMaxIO = 0;
            long lMaxKB = 0;
            //Lets go get the peak values.
            long tmp = 0;
            long tmpIO = 0;
            //Lets get all the maxes.
            while(tmpStat != null)
            {
                //Get the panel.
                panel = (FibreAdapterFOPanel)m_Panels.get(new Integer(tmpStat.iAdapterNumber));
                if(panel != null)
                {
                    // Each 64-bit counter arrives as high and low halves. The high half is shifted
                    // 32 bits left and the low half ORed in, so high 1 and low 5 give 4294967301.
                    // A previous value of -1 means the panel has no earlier sample, and the rate
                    // is skipped.
                    tmp = (long)tmpStat.lIosRequestedHigh;
                    // The rate is the counter change divided by seconds, taken through calcMax. A
                    // counter going from 1000 to 1600 over 4 s gives 150 per second, which raises
                    // lMaxIO if larger.
                    tmpIO = tmp << 32;
                    tmpIO |=(long) tmpStat.lIosRequestedLow;
                    //This should get rid of the minus value.
                    if(panel.getPrevReqIO() != -1 && panel.calcMax((tmpIO-panel.getPrevReqIO())/seconds) > lMaxIO)
                        lMaxIO = panel.calcMax((tmpIO-panel.getPrevReqIO())/seconds);

                    // Executed I/Os feed the same lMaxIO peak as requested I/Os, so both I/O
                    // graphs share one maximum.
                    tmp = (long)tmpStat.lIosExecutedHigh;
                    tmpIO = tmp << 32;
                    tmpIO |=(long) tmpStat.lIosExecutedLow;
                    //This should get rid of the minus value.                    
                    if(panel.getPrevExecIO() != -1 && panel.calcMax((tmpIO - panel.getPrevExecIO())/seconds) > lMaxIO)
                        lMaxIO = panel.calcMax((tmpIO - panel.getPrevExecIO())/seconds);

                    // Byte counters are turned into KB by dividing by 1024 before dividing by
                    // seconds. For example, 2097152 bytes over 2 s gives 1024 KB/s. Requested and
                    // executed bytes both feed lMaxKB.
                    tmp = (long)tmpStat.lBytesRequestedHigh;
                    tmpIO = tmp << 32;
                    tmpIO |=(long) tmpStat.lBytesRequestedLow;
                    //This should get rid of the minus value.                    
                    if(panel.getPrevReqKB() != -1 && panel.calcMax((tmpIO - panel.getPrevReqKB())/1024/seconds) > lMaxKB)
                        lMaxKB = panel.calcMax((tmpIO - panel.getPrevReqKB())/1024/seconds);

                    tmp = (long)tmpStat.lBytesExecutedHigh;
                    tmpIO = tmp << 32;
                    tmpIO |=(long) tmpStat.lBytesExecutedLow;
                    //This should get rid of the minus value.                    
                    if(panel.getPrevExecKB() != -1 && panel.calcMax((tmpIO - panel.getPrevExecKB())/1024/seconds) > lMaxKB)
                        lMaxKB = panel.calcMax((tmpIO - panel.getPrevExecKB())/1024/seconds);
                }
                else
                    Trace.warn("Unable to find panel for Adapter:  " + tmpStat.iAdapterNumber + ".");
                
                // Walk to the next adapter's entry; a null next ends the pass.
                tmpStat = tmpStat.next;
            }
            
            //Need to reset this value.
            tmpStat = m_Stat;
            //Now push each stat to its panel.
            while(tmpStat != null)
            {
                //Get the panel.
                panel = (FibreAdapterFOPanel)m_Panels.get(new Integer(tmpStat.iAdapterNumber));
                // Every panel gets the same peaks and seconds, and also the logger, which is null
                // while logging is off.
                if(panel != null)
                    panel.updateStat(tmpStat,lMaxIO,lMaxKB,seconds, m_RealTimeCSVLogger);
                else
                    Trace.warn("Unable to find panel for Adapter:  " + tmpStat.iAdapterNumber + ".");
                tmpStat = tmpStat.next;
            }
        }
    }

    
    private void displayPollSettings()
    {
        PollIntervalDialog dlg = null;
        // The dialog is given the live timer object itself, so no delay value is read back here.
        dlg = new PollIntervalDialog(null,HBAConstants.getString("Statistics_Sampling"),true,m_Timer,1,30);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    private class ControlListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            // The buttons are toggled opposite to each other: Set rate works only in auto mode,
            // and Update works only in manual mode.
            if(src == m_PlotBox)
            {
                if(m_PlotBox.isSelected())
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
            else if(src == m_LogBox)
            {
                if(m_LogBox.isSelected()) //Lets open the logger file....
                {
                    int confirm = 0;
                    boolean bAppend = false;

                    // The chooser starts in the directory named by the system property whose key
                    // comes from the resource strings.
                    JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
                    FileFilter[] fileFilters = new FileFilter[]
                       {
                          new ExtensionFilter(HBAConstants.getString("Host_Stats_File_Chooser_File_Type")
                          ,new String[] {HBAConstants.getString("CSV_Ext_Lower"),HBAConstants.getString("CSV_Ext_Upper")})

                       };
                    chooser.resetChoosableFileFilters();
                    for(int i=0; i<fileFilters.length; ++i)
                    {
                        chooser.addChoosableFileFilter(fileFilters[i]);
                    }
                    // The single CSV filter is preselected so the dialog shows CSV files first.
                    chooser.setFileFilter(fileFilters[0]);

                    chooser.setMultiSelectionEnabled(false);
                    int result = chooser.showSaveDialog(MainFrame.instance());

                    Trace.traceAt(Trace.LEVEL_LOW,"Got the chooser result:  " + result + ", Approve is:  " + JFileChooser.APPROVE_OPTION + ".");

                    if(result == JFileChooser.APPROVE_OPTION)
                    {
                        //Save everything to the specified file.
                        File file = chooser.getSelectedFile();
                        //Add the CSV extension when none was given.

                        if(file.getName().indexOf(".") == -1)
                        {
                            // A name without any dot gets the lower-case CSV extension appended; a
                            // name such as my.stats is kept as typed.
                            file = new File(file.getAbsolutePath() + HBAConstants.getString("CSV_Ext_Lower"));
                        }
                        Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns " + file);
                        Trace.traceAt(Trace.LEVEL_TRACE,"The File Name is: " + file.getName());

                        if(file.exists())
                            confirm = JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                                    HBAConstants.getString("Append_File_Question"),
                                                                    HBAConstants.getString("Stats"),
                                                                    JOptionPane.YES_NO_OPTION);

                        // confirm starts at 0, the same value as OK_OPTION and YES_OPTION. So
                        // bAppend is true both when the user answers Yes and when the file does
                        // not exist yet; only No on an existing file gives false.
                        if(confirm == JOptionPane.OK_OPTION)
                        {
                            bAppend=true;
                        }
                        // StatsRunnable reads this field on each update, so logging starts with
                        // the next statistics update.
                        m_RealTimeCSVLogger = new RealTimeCSVLogger(file, bAppend);                      
                    }
                    else
                    {
                        // On cancel the box is unchecked again so its state matches the absence of
                        // a logger.
                        m_LogBox.setSelected(false);
                        return;
                    }
                }
                else //If we have one get rid of it.
                {
                    // Unchecking can happen without a logger, for example after a cancelled
                    // chooser reset the box, so the null check guards the close.
                    if(m_RealTimeCSVLogger != null)
                    {
                        if(!m_RealTimeCSVLogger.closeLoggerFile())
                        {
                            Trace.warn("Unable to close Logger file.");
                        }
                        // Set to null so later updates pass no logger to the panels.
                        m_RealTimeCSVLogger = null;
                    }
                }
            }
            else if(src == m_SetRateButton)
            {
                displayPollSettings();
            }
            else if(src== m_UpdateButton)
            {
                // A manual fetch does not set or check issuedRequest. It is reachable only in
                // manual mode, since the button is disabled while the timer runs.
                issueStatsRequest();
            }
        }
    }

}
