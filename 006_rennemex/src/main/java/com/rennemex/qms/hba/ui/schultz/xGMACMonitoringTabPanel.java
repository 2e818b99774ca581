/*
 * Shows one adapter's per-port Ethernet counters in a sortable two-column table, filled from
 * replies to request code 3003 that are posted through the host's Com channel and come back
 * through response. jbInit builds two offset tables, one with 8-byte and one with 4-byte counters,
 * posts a first request, lays out the panel and fills the header. A Swing Timer, started and
 * stopped by the Start and Stop buttons, then calls issueStatsRequest on each tick, which posts
 * only while no reply is outstanding. On the Swing thread, response picks the offset table whose
 * size matches the reply's byte count, copies the reply bytes and hands them to
 * xGMACListTableModel. The model keeps the latest, previous and baseline buffers and turns them
 * into absolute values, per-second rates or differences since the baseline, by the mode chosen in
 * the combo box, decoding bytes through the panel's GetByteData methods.
 */
package com.rennemex.qms.hba.ui.schultz;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.P_REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_ACCESS_PARAMETERS;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MANAGE_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_MENLO_MGT;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.qms.hba.ui.FieldTable;
import com.rennemex.qms.hba.ui.FieldTableEntry;
import com.rennemex.qms.hba.ui.PollIntervalDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.math.BigInteger;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Implements ActionListener for its own timer and ComResponse so the Com layer can hand each reply
 * to response. The adapter passed in must be a FibreAdapter, because jbInit and updateInformation
 * cast it.
 */
public class xGMACMonitoringTabPanel
	extends JPanel
	implements ActionListener, ComResponse
{
	// the default update rate (in milliseconds)
	private static final int		DEFAULT_DELAY = 5000;
	
	private BorderLayout	m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout	m_UpLayout = new BorderLayout(0, 15);

	/**
	 * Adapter whose number goes into every request and whose details fill the header.
	 */
	private Adapter			m_Adapter;
	/**
	 * Host whose Com channel carries the requests and whose name is shown in the header.
	 */
	private Host			m_Host;

	BorderLayout				borderLayout1 = new BorderLayout();
	/**
	 * Fills the center of this panel with a single grid cell holding m_InnerMainjPanel, which has
	 * the tabbed statistics view in its center and the Start, Stop and Set Rate buttons at the
	 * south.
	 */
	JPanel						mainjPanel = new JPanel();
	GridLayout					mainGridLayout = new GridLayout(1, 1);
	JPanel						m_InnerMainjPanel = new JPanel();
	BorderLayout				m_BorderLayoutInnerMainjPanel = new BorderLayout();
	/**
	 * Created in jbInit before updateInformation writes into it; null until then.
	 */
	AdapterInfoTopPanel			m_HeaderPanel = null;
	boolean						m_bCreate = true;
	private AdapterSubSystemIDs	m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	private JPanel				m_ButonjPanel = new JPanel();
    /**
     * Read only by m_RefreshjButton_actionPerformed. It starts true and is cleared at the end of
     * every response, so that method posts nothing before the first reply has come back.
     */
    boolean						m_RequestPending = true;

    private BorderLayout		m_EthtStatsBorderLayout = new BorderLayout();
	private JTabbedPane			m_EthtStatsViewjTabbedPane = new JTabbedPane();
	/**
	 * Scroll pane around the counter table, placed in the center of m_FCStatsjPanel.
	 */
	private JScrollPane			m_StatsPane;
	/**
	 * Content of the single tab: the mode and timing controls at the north and the counter table
	 * in the center.
	 */
	private JPanel				m_FCStatsjPanel = new JPanel();

    TreeMap 					ExtIdentifierTbl = new TreeMap();
    TreeMap 					ConnectorTbl = new TreeMap();
    TreeMap 					EncodingTbl = new TreeMap();
    /**
     * True while the model shows the 8-byte counter table; it starts true because jbInit gives the
     * model EthPortStatisticsTbl. It is read and changed only inside the Runnable that response
     * queues, so on the Swing thread.
     */
    boolean						m_b64 = true;
    /**
     * Counter layout used for 712-byte replies: 8 bytes per counter slot, type code 96.
     */
    FieldTable 					EthPortStatisticsTbl = new FieldTable();
    /**
     * Counter layout used for 356-byte replies: 4 bytes per counter slot, type code 97.
     */
    FieldTable 					EthPortStatistics32Tbl = new FieldTable();

	//variable for PortStatistics
	JTable m_xGMACListTable = null;
	/**
	 * Holds the sample buffers and the mode; response feeds it, the combo box sets its mode, and
	 * the table reads it through m_sma.
	 */
	xGMACListTableModel m_xGMACListTableModel = null;
	/**
	 * Each tick calls actionPerformed on this panel. The timer is created stopped; the Start
	 * button, and addNotify when polling was on, start it. The Set Rate dialog receives this
	 * timer, and issueStatsRequest and response read its delay each time they run.
	 */
	private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
	/**
	 * Gates the timer path in issueStatsRequest. It is set when a request is posted and cleared
	 * when any reply arrives.
	 */
	private boolean m_requestPending = false;
	/**
	 * Sort wrapper between the model and the JTable. The JTable's model is this wrapper, so
	 * response signals new data by firing on it rather than on the model.
	 */
	public SortModelAdapter m_sma = null;
    JPanel m_ControljPanel = new JPanel();
    JPanel m_SelectionjPanel = new JPanel();
    /**
     * Enabled only in Baseline mode by m_TypejComboBox_itemStateChanged.
     */
    JButton m_BaselineClearjButton = new JButton();
    /**
     * Index 0 is Absolute, 1 Rate and 2 Baseline, by the order of the items added in jbInit; the
     * same index is passed to the model as its mode and tested in issueStatsRequest.
     */
    JComboBox m_TypejComboBox = new JComboBox();
    JPanel m_TimingjPanel = new JPanel();
    GridLayout m_ControlGridLayout = new GridLayout();
    GridBagLayout m_TimingGridBagLayout = new GridBagLayout();
    TitledBorder titledBorder1;
    JLabel m_StartTimejLabel = new JLabel();
    JLabel m_StartTimeValuejLabel = new JLabel();
    JLabel m_StopTimejLabel = new JLabel();
    JLabel m_StopTimeValuejLabel = new JLabel();
    JLabel m_TotalTimejLabel = new JLabel();
    JLabel m_TotalTimeValejLabel = new JLabel();
    JButton m_SetRatejButton = new JButton();
    /**
     * Rate window shown in the Timing labels: on each tick in Rate mode the start becomes now and
     * the stop becomes now plus the timer delay.
     */
    Date m_RateStartDate = null;
    Date m_RateStopDate = null;
    /**
     * Baseline window: the start is taken on the first tick in Baseline mode and kept until Clear
     * Baseline sets it back to null, while the stop moves to now plus the delay on each tick.
     */
    Date m_BaseStartDate = null;
    Date m_BaseStopDate = null;
    /**
     * The enable states of Start and Stop mirror whether polling is meant to run; addNotify reads
     * the Stop button's state to decide whether to restart the timer.
     */
    JButton m_StopjButton = new JButton();
    JButton m_StartjButton = new JButton();
    
/**
 * Builds the panel and posts the first request through jbInit. An exception from jbInit is only
 * printed, so the panel can be left partly built.
 */
public xGMACMonitoringTabPanel( Host host, Adapter adapter )
{
    Trace.traceAt( Trace.LEVEL_MEM, "in xGMACMonitoringTabPanel");
	m_Host = host;
	m_Adapter = adapter;

    // Initialization
    try
    {
        jbInit();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    Trace.traceAt( Trace.LEVEL_MEM, "out xGMACMonitoringTabPanel created");
}

/**
 * Same as the other constructor, but also stores bCreate in m_bCreate before jbInit runs.
 */
public xGMACMonitoringTabPanel( Host host, Adapter adapter, boolean bCreate )
{
    Trace.traceAt( Trace.LEVEL_MEM, "in xGMACMonitoringTabPanel");
	m_Host = host;
	m_Adapter = adapter;
	m_bCreate = bCreate;

    // Initialization
    try
    {
        jbInit();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

    Trace.traceAt( Trace.LEVEL_MEM, "out xGMACMonitoringTabPanel created");
}

/**
 * Timer ticks land here, because m_Timer is created with this panel as its listener.
 */
public void actionPerformed(ActionEvent e)
{
	issueStatsRequest();
}
	

/**
 * Posts one request when none is outstanding; ticks that come while a reply is awaited are
 * dropped, not queued. Before posting it updates the Timing labels for the selected mode.
 */
public void issueStatsRequest(){
	if ( !m_requestPending )
	{
        try
        {
    		// send request to driver
    		P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
    		menloMgt.value = new REMOTE_MENLO_MGT();
    		menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
    	    menloMgt.value.iParam = 4;
    	    menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
    	    menloMgt.value.MenloManageInfo.Operation = 3;
    	    menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
    	    menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
    	    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
    	    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
    	    Com menloCom = new Com(this, 3003, 2, menloMgt.value);
    		// Set before posting, so a reply delivered during postRequest, which clears the flag,
    		// is not overwritten afterwards.
    		m_requestPending = true;
    		
    		// Rate mode: the window runs from now to one timer delay later. With the default 5000
    		// ms delay the total reads 5 seconds; integer division makes a 1500 ms delay read 1
    		// second.
    		if (m_TypejComboBox.getSelectedIndex() == 1){
    			m_RateStartDate = new Date();
    			m_RateStopDate = (Date)m_RateStartDate.clone();
    			long iTime = m_RateStopDate.getTime();
    			iTime += m_Timer.getDelay();
    			m_RateStopDate.setTime(iTime);
    			m_StartTimeValuejLabel.setText(m_RateStartDate.toString());
    			m_StopTimeValuejLabel.setText(m_RateStopDate.toString());
    			m_TotalTimeValejLabel.setText((m_Timer.getDelay()/1000) + " seconds");
    		}
    		else if (m_TypejComboBox.getSelectedIndex() == 2){
    			if ( m_BaseStartDate == null ){
        			m_BaseStartDate = new Date();
    			}
    			m_BaseStopDate = new Date();
    			long iTime = m_BaseStopDate.getTime();
    			iTime += m_Timer.getDelay();
    			m_BaseStopDate.setTime(iTime);
    			m_StartTimeValuejLabel.setText(m_BaseStartDate.toString());
    			m_StopTimeValuejLabel.setText(m_BaseStopDate.toString());
    			long iStop = m_BaseStopDate.getTime();
    			long iStart = m_BaseStartDate.getTime();
    			long iSeconds = ((iStop-iStart)/1000);
    			m_TotalTimeValejLabel.setText(iSeconds + " seconds");
    		}

    		m_Host.getCOM().postRequest( menloCom );
        }
        catch (Exception ex)
        {
              // Any exception while building or posting the request is only traced with this
              // message, and the method returns.
              Trace.warn("Unable to get Local Host Address!  Exception:  " + ex.toString() + ".");
        }
	}
}

/**
 *  This method is called by the garbage collector on an object when garbage
 *  collection determines that there are no more references to the object.
 */
protected void finalize()
        throws Throwable
{
    // Only clears fields; nothing is posted, stopped or released through the Com channel here.
    Trace.traceAt( Trace.LEVEL_MEM, "in xGMACMonitoringTabPanel.finalize()");

	m_FormatLayout = null;
	m_UpLayout = null;

	m_Adapter = null;
	m_Host = null;

    borderLayout1 = null;
	mainjPanel = null;
	m_InnerMainjPanel = null;
	m_BorderLayoutInnerMainjPanel = null;


	EthPortStatisticsTbl = null;
	ExtIdentifierTbl = null;
	ConnectorTbl = null;
	EncodingTbl = null;
	// Free up objects.
	m_StatsPane = null;

    super.finalize();

    Trace.traceAt( Trace.LEVEL_MEM, "out xGMACMonitoringTabPanel.finalize()");
}

/**
 * Fills both counter tables, posts the first request, then builds and lays out the controls and
 * ends by filling the header. The model must exist before the combo box items are added, because
 * adding the first item selects it and reaches m_TypejComboBox_itemStateChanged, which calls the
 * model.
 */
private void jbInit()
        throws Exception
{
	// Type code stored in each entry of the first table; the switch in PrintEthtStatEntryValue
	// reads 96 as an 8-byte counter.
	int iStatSize = 96;
	// Running byte offset; it grows by 8 after every key, so key k sits at offset k*8.
	int iValue = 0;
	
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"Timing");	//initialize EthtPortStatisticsTbl
	//integer key to be an enumeration
	EthPortStatisticsTbl.put( new Integer(0), new FieldTableEntry((0 + iValue), "Transmit Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(1), new FieldTableEntry((0 + iValue), "Transmit Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(2), new FieldTableEntry((0 + iValue), "Transmit Multicast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(3), new FieldTableEntry((0 + iValue), "Transmit Broadcast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(4), new FieldTableEntry((0 + iValue), "Transmit Unicast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(5), new FieldTableEntry((0 + iValue), "Transmit Control Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(6), new FieldTableEntry((0 + iValue), "Transmit Pause Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(7), new FieldTableEntry((0 + iValue), "Transmit Packets 64 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(8), new FieldTableEntry((0 + iValue), "Transmit Packets 65to127 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(9), new FieldTableEntry((0 + iValue), "Transmit Packets 128to255 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(10), new FieldTableEntry((0 + iValue), "Transmit Packets 256to511 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(11), new FieldTableEntry((0 + iValue), "Transmit Packets 512to1023 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(12), new FieldTableEntry((0 + iValue), "Transmit Packets 1024to1518 Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(13), new FieldTableEntry((0 + iValue), "Transmit Packets 1519toMax Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(14), new FieldTableEntry((0 + iValue), "Transmit Undersize Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(15), new FieldTableEntry((0 + iValue), "Transmit Oversize Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(16), new FieldTableEntry((0 + iValue), "Receive Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(17), new FieldTableEntry((0 + iValue), "Receive Octets Ok", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(18), new FieldTableEntry((0 + iValue), "Receive Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(19), new FieldTableEntry((0 + iValue), "Receive Packets Ok", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(20), new FieldTableEntry((0 + iValue), "Receive Broadcast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(21), new FieldTableEntry((0 + iValue), "Receive Multicast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(22), new FieldTableEntry((0 + iValue), "Receive Unicast Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(23), new FieldTableEntry((0 + iValue), "Receive Undersize Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(24), new FieldTableEntry((0 + iValue), "Receive Oversize Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(25), new FieldTableEntry((0 + iValue), "Receive Jabber Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(26), new FieldTableEntry((0 + iValue), "Receive Undersize FCS error Packets", null,  1, iStatSize));
	// Keys 27 to 31 get no entry, but the offset still moves past them, so key 32 lands at 256 =
	// 32*8.
	iValue += 8;
	iValue += 8;
	iValue += 8;
	iValue += 8;
	iValue += 8;
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(32), new FieldTableEntry((0 + iValue), "Receive Control Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(33), new FieldTableEntry((0 + iValue), "Receive Pause Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(34), new FieldTableEntry((0 + iValue), "Receive Packets 64Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(35), new FieldTableEntry((0 + iValue), "Receive Packets 65to127Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(36), new FieldTableEntry((0 + iValue), "Receive Packets 128to255Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(37), new FieldTableEntry((0 + iValue), "Receive Packets 256to511Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(38), new FieldTableEntry((0 + iValue), "Receive Packets 512to1023Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(39), new FieldTableEntry((0 + iValue), "Receive Packets 1024to1518Octets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(40), new FieldTableEntry((0 + iValue), "Receive Packets 1519toMaxOctets", null,  1, iStatSize));
	// Key 41 is skipped the same way, so key 42 sits at 336.
	iValue += 8;
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(42), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 0", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(43), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 1", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(44), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 2", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(45), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 3", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(46), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 4", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(47), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 5", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(48), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 6", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(49), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 7", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(50), new FieldTableEntry((0 + iValue), "Transmit FCoE Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(51), new FieldTableEntry((0 + iValue), "Transmit Mgmt Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(52), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 0", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(53), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 1", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(54), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 2", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(55), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 3", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(56), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 4", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(57), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 5", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(58), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 6", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(59), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 7", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(60), new FieldTableEntry((0 + iValue), "Receive FCoE Packets", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(61), new FieldTableEntry((0 + iValue), "Receive Mgmt Packets", null,  1, iStatSize));
	// Keys 62 to 64 are skipped, so key 65 sits at 520.
	iValue += 8;
	iValue += 8;
	iValue += 8;
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(65), new FieldTableEntry((0 + iValue), "Receive Packets Priority 0", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(66), new FieldTableEntry((0 + iValue), "Receive Packets Priority 1", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(67), new FieldTableEntry((0 + iValue), "Receive Packets Priority 2", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(68), new FieldTableEntry((0 + iValue), "Receive Packets Priority 3", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(69), new FieldTableEntry((0 + iValue), "Receive Packets Priority 4", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(70), new FieldTableEntry((0 + iValue), "Receive Packets Priority 5", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(71), new FieldTableEntry((0 + iValue), "Receive Packets Priority 6", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(72), new FieldTableEntry((0 + iValue), "Receive Packets Priority 7", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(73), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 0", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(74), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 1", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(75), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 2", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(76), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 3", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(77), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 4", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(78), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 5", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(79), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 6", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(80), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 7", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(81), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 0", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(82), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 1", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(83), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 2", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(84), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 3", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(85), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 4", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(86), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 5", null,  1, iStatSize));
	iValue += 8;
	EthPortStatisticsTbl.put( new Integer(87), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 6", null,  1, iStatSize));
	iValue += 8;
	// Key 88, the last counter, sits at 704, so this table spans 712 bytes, the reply size
	// response maps to it.
	EthPortStatisticsTbl.put( new Integer(88), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 7", null,  1, iStatSize));
	// End entry with a key above every counter key and type 0; getRowCount leaves one entry out so
	// only the counters count as rows.
	EthPortStatisticsTbl.put( new Integer(0x10000000), new FieldTableEntry((0x10000000), null,  null,  0, 99));

	// Type code the model reads as a 4-byte counter.
	iStatSize = 97;

	// Offsets restart at 0 and grow by 4, so key k sits at k*4, with the same skipped keys as the
	// first table.
	iValue = 0;
	EthPortStatistics32Tbl.put( new Integer(0), new FieldTableEntry((0 + iValue), "Transmit Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(1), new FieldTableEntry((0 + iValue), "Transmit Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(2), new FieldTableEntry((0 + iValue), "Transmit Multicast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(3), new FieldTableEntry((0 + iValue), "Transmit Broadcast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(4), new FieldTableEntry((0 + iValue), "Transmit Unicast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(5), new FieldTableEntry((0 + iValue), "Transmit Control Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(6), new FieldTableEntry((0 + iValue), "Transmit Pause Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(7), new FieldTableEntry((0 + iValue), "Transmit Packets 64 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(8), new FieldTableEntry((0 + iValue), "Transmit Packets 65to127 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(9), new FieldTableEntry((0 + iValue), "Transmit Packets 128to255 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(10), new FieldTableEntry((0 + iValue), "Transmit Packets 256to511 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(11), new FieldTableEntry((0 + iValue), "Transmit Packets 512to1023 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(12), new FieldTableEntry((0 + iValue), "Transmit Packets 1024to1518 Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(13), new FieldTableEntry((0 + iValue), "Transmit Packets 1519toMax Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(14), new FieldTableEntry((0 + iValue), "Transmit Undersize Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(15), new FieldTableEntry((0 + iValue), "Transmit Oversize Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(16), new FieldTableEntry((0 + iValue), "Receive Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(17), new FieldTableEntry((0 + iValue), "Receive Octets Ok", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(18), new FieldTableEntry((0 + iValue), "Receive Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(19), new FieldTableEntry((0 + iValue), "Receive Packets Ok", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(20), new FieldTableEntry((0 + iValue), "Receive Broadcast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(21), new FieldTableEntry((0 + iValue), "Receive Multicast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(22), new FieldTableEntry((0 + iValue), "Receive Unicast Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(23), new FieldTableEntry((0 + iValue), "Receive Undersize Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(24), new FieldTableEntry((0 + iValue), "Receive Oversize Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(25), new FieldTableEntry((0 + iValue), "Receive Jabber Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(26), new FieldTableEntry((0 + iValue), "Receive Undersize FCS error Packets", null,  1, iStatSize));
	iValue += 4;
	iValue += 4;
	iValue += 4;
	iValue += 4;
	iValue += 4;
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(32), new FieldTableEntry((0 + iValue), "Receive Control Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(33), new FieldTableEntry((0 + iValue), "Receive Pause Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(34), new FieldTableEntry((0 + iValue), "Receive Packets 64Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(35), new FieldTableEntry((0 + iValue), "Receive Packets 65to127Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(36), new FieldTableEntry((0 + iValue), "Receive Packets 128to255Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(37), new FieldTableEntry((0 + iValue), "Receive Packets 256to511Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(38), new FieldTableEntry((0 + iValue), "Receive Packets 512to1023Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(39), new FieldTableEntry((0 + iValue), "Receive Packets 1024to1518Octets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(40), new FieldTableEntry((0 + iValue), "Receive Packets 1519toMaxOctets", null,  1, iStatSize));
	iValue += 4;
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(42), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 0", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(43), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 1", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(44), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 2", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(45), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 3", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(46), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 4", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(47), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 5", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(48), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 6", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(49), new FieldTableEntry((0 + iValue), "Transmit CBFC Pause Frames 7", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(50), new FieldTableEntry((0 + iValue), "Transmit FCoE Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(51), new FieldTableEntry((0 + iValue), "Transmit Mgmt Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(52), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 0", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(53), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 1", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(54), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 2", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(55), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 3", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(56), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 4", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(57), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 5", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(58), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 6", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(59), new FieldTableEntry((0 + iValue), "Receive CBFC Pause Frames 7", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(60), new FieldTableEntry((0 + iValue), "Receive FCoE Packets", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(61), new FieldTableEntry((0 + iValue), "Receive Mgmt Packets", null,  1, iStatSize));
	iValue += 4;
	iValue += 4;
	iValue += 4;
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(65), new FieldTableEntry((0 + iValue), "Receive Packets Priority 0", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(66), new FieldTableEntry((0 + iValue), "Receive Packets Priority 1", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(67), new FieldTableEntry((0 + iValue), "Receive Packets Priority 2", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(68), new FieldTableEntry((0 + iValue), "Receive Packets Priority 3", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(69), new FieldTableEntry((0 + iValue), "Receive Packets Priority 4", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(70), new FieldTableEntry((0 + iValue), "Receive Packets Priority 5", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(71), new FieldTableEntry((0 + iValue), "Receive Packets Priority 6", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(72), new FieldTableEntry((0 + iValue), "Receive Packets Priority 7", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(73), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 0", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(74), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 1", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(75), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 2", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(76), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 3", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(77), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 4", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(78), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 5", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(79), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 6", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(80), new FieldTableEntry((0 + iValue), "Transmit Packets Priority 7", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(81), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 0", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(82), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 1", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(83), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 2", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(84), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 3", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(85), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 4", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(86), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 5", null,  1, iStatSize));
	iValue += 4;
	EthPortStatistics32Tbl.put( new Integer(87), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 6", null,  1, iStatSize));
	iValue += 4;
	// Key 88 sits at 352, so this table spans 356 bytes, the reply size response maps to it.
	EthPortStatistics32Tbl.put( new Integer(88), new FieldTableEntry((0 + iValue), "Receive Packets Discarded Priority 7", null,  1, iStatSize));
	EthPortStatistics32Tbl.put( new Integer(0x10000000), new FieldTableEntry((0x10000000), null,  null,  0, 99));


	//issue request
    P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
    menloMgt.value = new REMOTE_MENLO_MGT();
	menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
    menloMgt.value.iParam = 4;
    menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
    menloMgt.value.MenloManageInfo.Operation = 3;
    menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
    menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
    Com menloCom = new Com(this, 3003, 2, menloMgt.value);
    m_Host.getCOM().postRequest( menloCom );

    //end of issue

	// Setup this panel and its layout.

    this.setLayout(borderLayout1);
	TitledBorder tb = new TitledBorder(HBAConstants.getString("General_Information"));
	EmptyBorder eb = new EmptyBorder( 5, 5, 5, 5 );

	mainjPanel.setLayout(mainGridLayout);
	m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);

	String location = SkinConstants.getString("adapter.app.image.location");
	System.out.println("Got Location:  " + location + ".");
	if( location == null || location.equalsIgnoreCase("") )
	{
		location = BorderLayout.CENTER;
	}

    // Detailed Information
	m_xGMACListTable = new JTable();
	// The model starts with the 8-byte table, matching the initial true of m_b64.
	m_xGMACListTableModel = new xGMACListTableModel(this, m_xGMACListTable, EthPortStatisticsTbl);
    m_sma = new SortModelAdapter(m_xGMACListTableModel);
    SortControl sc = new SortControl();
    sc.setSortableModel(m_sma);
    sc.install( m_xGMACListTable , 0 );	// setup the model into the table
    // The JTable reads through the sort wrapper, not the model directly.
    m_xGMACListTable.setModel(m_sma);
    m_xGMACListTable.setPreferredScrollableViewportSize(new Dimension(585, 200));

	// create the scroll pane to hold the statistics table
	m_StatsPane = new JScrollPane(m_xGMACListTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	// Preferred height is the tree control's default height plus 50 pixels; the minimum size is
	// the default itself.
	Dimension dim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(), (int)HBATreeControl.DEFAULT_SIZE.getHeight() );
	dim.setSize( dim.getWidth(), dim.getHeight() + 50.0 );
	m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
	m_StatsPane.setPreferredSize(dim);

    m_FCStatsjPanel.setLayout(m_EthtStatsBorderLayout);
	
    m_BaselineClearjButton.setText("Clear Baseline");
    m_BaselineClearjButton.addActionListener(new xGMACMonitoringTabPanel_m_BaselineClearjButton_actionAdapter(this));
    m_ControljPanel.setLayout(m_ControlGridLayout);
    m_TimingjPanel.setLayout(m_TimingGridBagLayout);
    m_TimingjPanel.setBorder(titledBorder1);
    // Two columns: the mode selector with Clear Baseline on the left and the Timing box on the
    // right, in the order they are added below.
    m_ControlGridLayout.setColumns(2);
    m_StartTimejLabel.setText("Start Time:  ");
    m_StopTimejLabel.setText("Stop Time:  ");
    m_TotalTimejLabel.setText("Total Time:  ");
    m_StopTimeValuejLabel.setText("");
    m_TotalTimeValejLabel.setText("");
    m_TypejComboBox.addItemListener(new xGMACMonitoringTabPanel_m_TypejComboBox_itemAdapter(this));
    m_SetRatejButton.setText("Set Rate");
    m_SetRatejButton.addActionListener(new xGMACMonitoringTabPanel_m_SetRatejButton_actionAdapter(this));
    m_StopjButton.setText("Stop");
    m_StopjButton.addActionListener(new xGMACMonitoringTabPanel_m_StopjButton_actionAdapter(this));
    m_StartjButton.setText("Start");
    m_StartjButton.addActionListener(new xGMACMonitoringTabPanel_m_StartjButton_actionAdapter(this));

    m_ControljPanel.add(m_SelectionjPanel, null);
    m_ControljPanel.add(m_TimingjPanel, null);
    m_FCStatsjPanel.add(m_StatsPane, "Center");
    m_FCStatsjPanel.add(m_ControljPanel, BorderLayout.NORTH);

	// add the buttons' panel to the main panel
    m_InnerMainjPanel.add(m_ButonjPanel, BorderLayout.SOUTH);
    m_ButonjPanel.add(m_StartjButton, null);
    m_ButonjPanel.add(m_StopjButton, null);
    m_ButonjPanel.add(m_SetRatejButton, null);
    // The timer is stopped at this point, so Start is enabled and Stop disabled; addNotify relies
    // on this pairing.
    m_StartjButton.setEnabled(true);
    m_StopjButton.setEnabled(false);
	//////////////
    // Add Panels to Main jPanel
	////////////
	mainjPanel.add( m_InnerMainjPanel );
	this.add( mainjPanel, BorderLayout.CENTER );

    // Casts the adapter to FibreAdapter, so an adapter of another class throws here, after the
    // first request has already been posted; the constructor only prints that exception.
    m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(),
    										true,
    										((FibreAdapter)m_Adapter).isVirtualAdapter(),
    										((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
    this.add( m_HeaderPanel, BorderLayout.NORTH );

	m_InnerMainjPanel.add( m_EthtStatsViewjTabbedPane, BorderLayout.CENTER );
	m_EthtStatsViewjTabbedPane.add( m_FCStatsjPanel, HBAConstants.getString("Advanced") );
	// The order of these items fixes the mode indices 0, 1 and 2 used across the panel and the
	// model.
	m_TypejComboBox.addItem("Absolute");
	m_TypejComboBox.addItem("Rate (per second)");
	m_TypejComboBox.addItem("Baseline");
	m_SelectionjPanel.add(m_TypejComboBox, null);
	m_SelectionjPanel.add(m_BaselineClearjButton, null);
	// Two-column grid: names in column 0 and values in column 1, rows 0 to 2 for start, stop and
	// total.
	m_TimingjPanel.add(m_StartTimejLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_TimingjPanel.add(m_StartTimeValuejLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_TimingjPanel.add(m_StopTimejLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_TimingjPanel.add(m_StopTimeValuejLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_TimingjPanel.add(m_TotalTimejLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	m_TimingjPanel.add(m_TotalTimeValejLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Set the values for the information displayed
    updateInformation();
}

    // Reads DataSize bytes at the entry's offset, last byte most significant, and gives back the Long value.
    public Long GetByteDataLong(FieldTableEntry IndxTbl, byte[] Buf, int DataSize) {
		// Each byte, read from the highest address down, is appended as two hex digits, so bytes
		// 34 12 00 00 become "00001234", which parses to 4660. With the 4 bytes used in this file
		// the result lies between 0 and 4294967295, and the entry's offset plus DataSize must stay
		// within Buf.
		String tempStr = "";
		for (int Cnt=DataSize-1;Cnt>=0; Cnt--) {
			// A byte below 0x10 gives a single hex digit, so a 0 is put in front to keep every
			// byte at two digits.
			if (Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF).length()==2) {
				tempStr = tempStr + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
			} else {
				tempStr = tempStr + "0" + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
			}	
		}
		long templong = Long.parseLong(tempStr,16);
		return new Long(templong);
    }

// Get data from buffer by offset and give back the Big Integer Value.
public BigInteger GetByteDataBigInteger(FieldTableEntry IndxTbl, byte[] Buf, int DataSize) {
	// Builds the same digits as GetByteDataLong; the BigInteger parse gives a non-negative value,
	// so 8 bytes of FF give 18446744073709551615, which a long cannot hold.
	String tempStr = new String();
	for (int Cnt=DataSize-1;Cnt>=0; Cnt--) {
		if (Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF).length()==2) {
			tempStr = tempStr + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
		} else {
			tempStr = tempStr + "0" + Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF);
		}	
	}
	return new BigInteger(tempStr,16);
}

/**
 * Fills the header from the host and the adapter. Both branches cast to FibreAdapter; the non-SCSI
 * branch also sets the port name, node name and port ID, and the MAC when the adapter reports
 * FCoE.
 */
public void updateInformation()
{
    boolean bSCSI = m_Adapter.isSCSIAdapter();

    // set the common information fields
    m_HeaderPanel.setHostName( m_Host.getHostName() );

    if( bSCSI )
    {
    	// only set the adapter name and port
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
        					   ((FibreAdapter)m_Adapter).isVirtualAdapter () );
    }
    else
    {
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "",
        					   ((FibreAdapter)m_Adapter).isVirtualAdapter () );
        m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
        m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName() );
        m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID() );
        if( ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter() )
        	m_HeaderPanel.setMAC( ((FibreAdapter)m_Adapter).getFCoEMAC() );
    }
}

/**
 * Handles only request 3003. The table choice and update are queued to the Swing event thread,
 * while the pending flag is changed on the calling thread.
 */
public void response( Com com )
{
	// Only a reply with no error code and an output object is examined; the else branch logs each
	// failing condition on its own.
	if ( (com.getErrorCode() == 0) &&
		 (com.getOutputObject() != null) )
	{
		switch (com.getRequest())
		{
            case 3003:{
                // Cleared as soon as any 3003 reply with output arrives, good status or not, so
                // the next timer tick can post again. A reply with an error code or no output
                // clears it at the end of this method.
                m_requestPending = false;
                // The reply and the copy array are final so the queued Runnable can still use them
                // after this method returns.
                final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT)com.getOutputObject();
                // A new array for every reply matters: the model keeps references to earlier
                // buffers for rate and baseline, so reusing one array would make the previous and
                // current samples identical.
                final byte[] dataBytes = new byte[32768];
                final Com responseCom = com;

				Status status = new Status();
                // The reply's status comes from iReserved and is judged by ComUtil.isGoodStatus.
                status.iStatus = menloReply.value.iReserved;
                  // check for good status for the rest of information

                if ( ComUtil.isGoodStatus( status ) ){

                    SwingUtilities.invokeLater(new Runnable(){
                    	public void run() {
                    		// pick the counter table matching the size of the reply
                    		if ((menloReply.value.MenloManageInfo.TotalByteCount==356) && (m_b64)){
                    			m_b64 = false;
                    			// switch to 32 bit counter
                    			m_xGMACListTableModel.setTable(EthPortStatistics32Tbl);
                    		} else if ((menloReply.value.MenloManageInfo.TotalByteCount==712) && (!m_b64)){
                    			m_b64 = true;
                    			// switch to 64 bit counter.
                    			m_xGMACListTableModel.setTable(EthPortStatisticsTbl);
                    		}
                    		// Copies exactly 32768 bytes, so DataBytes must be at least that long;
                    		// the mask and cast leave each byte value unchanged.
                    		for (int i = 0; i < 32768; i++)
        					{
                    			dataBytes[i] = (byte)(menloReply.value.MenloManageInfo.DataBytes[i] & 0xFF);
        					}
                    		// The delay in whole seconds becomes the rate divisor; a delay under
                    		// 1000 ms gives 0, and the model then shows rates of 0.
                    		m_xGMACListTableModel.setStatBuf(m_Timer.getDelay()/1000, dataBytes);
                    		// Fired on the sort wrapper because that is the table's model.
                    		m_sma.fireTableDataChanged();
                        }
                    });
                    
                	
                }
                else
                {
                    // A bad status is only traced, on the Swing thread; the model keeps its last
                    // buffers.
                    SwingUtilities.invokeLater(new Runnable(){
                    	public void run() {
                    		Trace.warn("Com request " + responseCom.getRequest() +
                                    " Failed with status:  " + menloReply.value.iReserved + ".");
                        }
                    });
                }
            }

            break;

            // Other request codes are traced and otherwise ignored.
            default:
                Trace.warn("Unhandled Com Response!");
				break;
		}
	}
	else
	{
		// log an error
		if (com.getErrorCode() != 0)
		{
			Trace.warn("Com request " + com.getRequest() +
					   " Failed with error code:  " + com.getErrorCode() + ".");
		}

		// else log that no data came back
		if (com.getOutputObject() == null)
		{
			Trace.warn("Com request " + com.getRequest() +
					   " Failed with no data returned.");
		}
	}

    // Both flags are cleared here whatever the checks above found, so the timer path and the
    // refresh handler can post again after any reply.
    m_RequestPending = false;
    m_requestPending = false;
}

/**
 * Posts a request unless m_RequestPending is set; it does not set that flag itself, so several
 * calls before a reply each post one. validate then lays the panel out again.
 */
void m_RefreshjButton_actionPerformed(ActionEvent e) {
    if( !m_RequestPending)
	{
	    P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
	    menloMgt.value = new REMOTE_MENLO_MGT();
		menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
	    menloMgt.value.iParam = 4;
	    menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
	    menloMgt.value.MenloManageInfo.Operation = 3;
	    menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
	    menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
	    Com menloCom = new Com(this, 3003, 2, menloMgt.value);
	    m_Host.getCOM().postRequest( menloCom );

	    validate();

	}
}

/**
 * Runs on every item event, including both the deselect and the select of a single change; each
 * call reads the current index, so the outcome is the same. It blanks the Timing values and passes
 * the index to the model as its mode.
 */
void m_TypejComboBox_itemStateChanged(ItemEvent e) {
    int iIndex = m_TypejComboBox.getSelectedIndex();
    m_StartTimeValuejLabel.setText(" ");
    m_StopTimeValuejLabel.setText(" ");
    m_TotalTimeValejLabel.setText(" ");
    m_xGMACListTableModel.setType(iIndex);
    // Absolute: the Timing box and Clear Baseline are greyed out.
    if (iIndex == 0){
        m_BaselineClearjButton.setEnabled(false);
    	m_StartTimejLabel.setEnabled(false);
    	m_StartTimeValuejLabel.setEnabled(false);
    	m_StopTimejLabel.setEnabled(false);
    	m_StopTimeValuejLabel.setEnabled(false);
    	m_TotalTimejLabel.setEnabled(false);
    	m_TotalTimeValejLabel.setEnabled(false);
    }
    else if (iIndex == 1){
    	// Rate: start and stop both show now until the next tick writes the real window in
    	// issueStatsRequest.
    	m_StartTimeValuejLabel.setText(new Date().toString());
    	m_StopTimeValuejLabel.setText(new Date().toString());
        m_BaselineClearjButton.setEnabled(false); //DIsable the clear baseline button for rate and absolute.
    	m_StartTimejLabel.setEnabled(true);
    	m_StartTimeValuejLabel.setEnabled(true);
    	m_StopTimejLabel.setEnabled(true);
    	m_StopTimeValuejLabel.setEnabled(true);
    	m_TotalTimejLabel.setEnabled(true);
    	m_TotalTimeValejLabel.setEnabled(true);
    }
    else if (iIndex == 2){
        // Baseline: a baseline the model kept from earlier survives switching away and back, so
        // the start label is only set here when the model holds none; otherwise it stays blank
        // until the next tick writes m_BaseStartDate.
        if(!m_xGMACListTableModel.isBaseLineActive()){
	        m_StartTimeValuejLabel.setText(new Date().toString());
        }
        m_BaselineClearjButton.setEnabled(true);
    	m_StartTimejLabel.setEnabled(true);
    	m_StartTimeValuejLabel.setEnabled(true);
    	m_StopTimejLabel.setEnabled(true);
    	m_StopTimeValuejLabel.setEnabled(true);
    	m_TotalTimejLabel.setEnabled(true);
    	m_TotalTimeValejLabel.setEnabled(true);
    }
}

/**
 * Opens the modal sampling dialog with the timer itself, so a delay set on it there is what
 * issueStatsRequest and response read from then on.
 */
void m_SetRatejButton_actionPerformed(ActionEvent e) {
	PollIntervalDialog dlg = new PollIntervalDialog(
			null,
			HBAConstants.getString("Statistics_Sampling"),
			true,
			m_Timer );
	dlg.setLocationRelativeTo(this);
	dlg.setVisible(true);
}

/**
 * Nulling m_BaseStartDate makes the next Baseline tick take a new start time, and clearing the
 * model's baseline makes the next reply in Baseline mode the new baseline. Until that reply,
 * baseline values read 0.
 */
void m_BaselineClearjButton_actionPerformed(ActionEvent e) {
    m_BaseStartDate = null;
	m_xGMACListTableModel.clearBaseLine();
}

/**
 * Starts polling; the first tick comes after the timer's initial delay, which its constructor set
 * to DEFAULT_DELAY.
 */
void m_StartjButton_actionPerformed(ActionEvent e) {
    m_StartjButton.setEnabled(false);
    m_StopjButton.setEnabled(true);
    m_Timer.start();
}


/**
 * Stops polling; a request already posted still has its reply handled by response.
 */
void m_StopjButton_actionPerformed(ActionEvent e) {
    m_StartjButton.setEnabled(true);
    m_StopjButton.setEnabled(false);
    m_Timer.stop();
}

/**
 * Restarts the timer when the panel is shown again if Stop is enabled, meaning polling had been
 * started; removeNotify stops the timer but leaves the buttons as they were.
 */
public void addNotify() {
    super.addNotify();
    // resume polling that was running when the panel was taken off screen
    if (m_StopjButton.isEnabled() && !m_Timer.isRunning()) {
        m_Timer.start();
    }
}

/**
 * Stops the timer when the panel leaves the component hierarchy, so no requests are posted while
 * it is not displayed.
 */
public void removeNotify() {
    m_Timer.stop();
    super.removeNotify();
}


/**
 * Table model for the counter rows. It keeps the latest sample in Buf, the previous sample in
 * RateBuf and the baseline in BaseBuf, and by iType shows absolute values (0), per-second rates
 * (1) or differences since the baseline (2).
 */
public static class xGMACListTableModel extends AbstractTableModel
{
	JTable m_Table;
	FieldTable 					m_EthPortStatisticsTbl;
	/**
	 * Latest reply bytes; null until the first setStatBuf, and every value reads 0 until then.
	 */
	byte[]						Buf;
	/**
	 * First sample taken in Baseline mode after the baseline was last cleared; null when there is
	 * none.
	 */
	byte[]						BaseBuf;
	/**
	 * Sample taken before Buf, updated only while in Rate mode.
	 */
	byte[]						RateBuf;
	/**
	 * Mode index from the combo box.
	 */
	int iType;
	/**
	 * Timer delay in whole seconds at the last sample; divides rate differences.
	 */
	int iTime;
	
    private String[] columnNames = {
    		HBAConstants.getString("xGMAC_Name"),
    		HBAConstants.getString("xGMAC_Value")
    };

    /**
     * The value column is typed BigInteger, matching what PrintEthtStatEntryValue returns.
     */
    private Class[] columnClasses = {
    		String.class,
		    BigInteger.class
    };

    // the panel that decodes the counter bytes
    private final xGMACMonitoringTabPanel m_Panel;

    /**
     * Takes the panel used for byte decoding, the JTable and the first counter table; the mode
     * starts at Absolute with no buffers.
     */
    public xGMACListTableModel(xGMACMonitoringTabPanel panel, JTable table, FieldTable EthPortStatisticsTbl)
    {
		m_Panel = panel;
		m_Table = null;
		m_EthPortStatisticsTbl = null;
	    Buf = null;
	    BaseBuf = null;
	    RateBuf = null;
	    iType = 0;
	    iTime = 0;

		m_Table= table;
		m_EthPortStatisticsTbl= EthPortStatisticsTbl;

    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * With 80 counter keys plus the end entry, either table gives 80 rows.
     */
    public int getRowCount()
    {
        int iRow = 0;
		// we do not want END_OF_LIST
		iRow = m_EthPortStatisticsTbl.size()-1;



        return iRow;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    /**
     * Column 0 gives the description, column 1 the decoded value; any other column gives null.
     */
    public Object getValueAt(int row, int col)
    {
    	switch (col)
    	{
		case 0:	// name
   			return PrintEthtStatEntryName( row );
   		case 1:	// value
				return PrintEthtStatEntryValue(row);
		}
    	return null;
    }

    /**
     * Called from response when the reply size changes; a baseline taken under the other layout
     * has different offsets.
     */
    public void setTable(FieldTable newEthPortStatisticsTbl)
    {
    	m_EthPortStatisticsTbl = newEthPortStatisticsTbl;
    	// if table changes give up on baseline.
    	BaseBuf = null;
    }

	/**
	 * Order matters: RateBuf must take the old Buf before Buf is replaced. Example in Rate mode:
	 * samples A then B leave RateBuf = A and Buf = B, so rates come from B minus A. In Baseline
	 * mode only the first sample after a clear becomes BaseBuf.
	 */
	public void setStatBuf(int time, byte[] statBuf){
		iTime = time;
		if (iType == 1){
			RateBuf = Buf;
		}
		Buf = statBuf;
		if (iType == 2){
			if (BaseBuf == null){
				BaseBuf = statBuf;
			}
				
		}
	}
	
	/**
	 * Changes only the mode; the buffers are kept, so a baseline survives switching modes.
	 */
	public void setType(int type)
	{
		iType = type;
	}
	
	/**
	 * The next setStatBuf in Baseline mode takes a new baseline.
	 */
	public void clearBaseLine()
	{
		BaseBuf = null;
	}
	
	/**
	 * True once a baseline buffer is held; m_TypejComboBox_itemStateChanged uses it to keep the
	 * shown start time.
	 */
	public boolean isBaseLineActive()
	{
		boolean bBaseLine = false;
		if (BaseBuf != null){
			bBaseLine = true;
		}
		return bBaseLine;
	}
	
    /**
     * Walks the key set to the iStats-th key, then decodes that entry from the buffers for the
     * current mode. A row past the last key makes the iterator throw. The walk is linear in the
     * row number and runs for every value cell drawn.
     */
    public BigInteger PrintEthtStatEntryValue(int iStats)
    {
    	//Find the nth entry in the table.
        Set set = m_EthPortStatisticsTbl.keySet();
        Iterator iter = set.iterator();
        Integer entryOffsetInteger = null;
        entryOffsetInteger = (Integer) iter.next();
        for ( int i=0; i < iStats; i++) {
    		entryOffsetInteger = (Integer) iter.next();
        }
    	//get the FieldTableEntry
    	FieldTableEntry entry = (FieldTableEntry)m_EthPortStatisticsTbl.get(entryOffsetInteger);
         		
    	// the value returned to the table
        BigInteger valueBigInteger = BigInteger.valueOf(0);
        // if the Buffer is null we have not received any data
        if (Buf != null)
		{
	    	// The entry's type code picks the width: 96 for 8 bytes, 97 for 4 bytes; any other
	    	// type gives null.
	    	switch (entry.m_iType)
			{
			case 96:{// 64 bit counter.
				// Rate: (current - previous) / seconds. Example: previous 1000, current 6000 and 5
				// seconds give 1000; a zero or negative difference, or 0 seconds, gives 0. Before
				// a second sample exists RateBuf is null and the value is 0.
				if (iType == 1){
					if (RateBuf != null){
						BigInteger baseValueLong = m_Panel.GetByteDataBigInteger(entry, RateBuf, 8);
						BigInteger currentValueLong = m_Panel.GetByteDataBigInteger(entry, Buf, 8);
						// read previous and current values and calculate difference / secs.
						long newValue = (currentValueLong.subtract(baseValueLong)).longValue();
						if (newValue > 0  && iTime > 0){
							newValue = newValue/iTime;
						}
						else{
							newValue = 0;
						}
						valueBigInteger = BigInteger.valueOf(newValue);
					}
					else{
						valueBigInteger = BigInteger.valueOf(0);
					}
				}
				else if (iType == 2){
					// Baseline, 8-byte: the two values are compared as signed longs; when the
					// baseline is the larger one, 2^64 minus the baseline is added to the current
					// value, otherwise the baseline is subtracted from it.
					if (BaseBuf != null){
						BigInteger baseValueLong = m_Panel.GetByteDataBigInteger(entry, BaseBuf, 8);
						BigInteger currentValueLong = m_Panel.GetByteDataBigInteger(entry, Buf, 8);
						
						// read baseline and current values and calculate difference
						long newValue = 0;
						// detect wrap condition and handle as needed.
						if (baseValueLong.longValue() > currentValueLong.longValue()){
							// we wrapped.
							BigInteger maxBigInteger = new BigInteger("18446744073709551616");
							long base = (maxBigInteger.subtract(baseValueLong)).longValue();
							BigInteger baseBigInteger = BigInteger.valueOf(base);
							newValue = (currentValueLong.add(baseBigInteger).longValue());
						}
						else{
							// else do the subtraction of baseline & current.
							newValue = (currentValueLong.subtract(baseValueLong)).longValue();
						}
						valueBigInteger = BigInteger.valueOf(newValue);
					}
					else{
						valueBigInteger = BigInteger.valueOf(0);
					}
				}
		    	else{
		    		// We are in absolute mode so take current values as shown.
					BigInteger currentValueLong = m_Panel.GetByteDataBigInteger(entry, Buf, 8);
					valueBigInteger = currentValueLong;
				}
			}
		    	break;
			case 97:{// 32 bit counter.
				// Rate, 4-byte: same formula; both values are at most 4294967295, so the
				// difference fits a long.
				if (iType == 1){
					if (RateBuf != null){
						Long baseValueLong = m_Panel.GetByteDataLong(entry, RateBuf, 4);
						Long currentValueLong = m_Panel.GetByteDataLong(entry, Buf, 4);
						// read previous and current values and calculate difference / secs.
						long newValue = (currentValueLong - baseValueLong);
						if (newValue > 0 && iTime > 0){
							newValue = newValue/iTime;
						}
						else{
							newValue = 0;
						}
						valueBigInteger = BigInteger.valueOf(newValue);
					}
					else{
						valueBigInteger = BigInteger.valueOf(0);
					}
				}
				else if (iType == 2){
					// Baseline, 4-byte wrap: with baseline 4294967290 and current 10, 4294967296 -
					// 4294967290 = 6, plus 10 gives 16 counts since the baseline.
					if (BaseBuf != null){
						Long baseValueLong = m_Panel.GetByteDataLong(entry, BaseBuf, 4);
						Long currentValueLong = m_Panel.GetByteDataLong(entry, Buf, 4);
						// read baseline and current values and calculate difference
						long newValue = 0;
						// detect wrap condition and handle as needed.
						if (baseValueLong > currentValueLong){
							// we wrapped.
							long lMax = 4294967296L;
							long base = (lMax - baseValueLong);
							newValue = (currentValueLong + base);
						}
						else{
							// we did not wrap.
							newValue = (currentValueLong - baseValueLong);
						}
						valueBigInteger = BigInteger.valueOf(newValue);
					}
					else{
						valueBigInteger = BigInteger.valueOf(0);
					}
				}
		    	else{
		    		// We are in absolute mode so take current values as shown.
					Long absValueLong = m_Panel.GetByteDataLong(entry, Buf, 4);
					valueBigInteger = BigInteger.valueOf(absValueLong);
				}

			}
			    break;
			default:
				return null;
			}
		}
        return valueBigInteger;
    }

    /**
     * Same key walk as PrintEthtStatEntryValue; the description it returns does not depend on any
     * buffer or mode.
     */
    public String PrintEthtStatEntryName(int iStats)
    {
		// we need to cycle all the entries to
		// get the desired entry number
        Set set = m_EthPortStatisticsTbl.keySet();
        Iterator iter = set.iterator();
        Integer entryOffsetInteger = null;
        entryOffsetInteger = (Integer) iter.next();
        for ( int i=0; i < iStats; i++) {
    		entryOffsetInteger = (Integer) iter.next();
        }
    	//get the FieldTableEntry
    	FieldTableEntry entry = (FieldTableEntry)m_EthPortStatisticsTbl.get(entryOffsetInteger);
    	//get its name
    	return entry.m_DescrString;
    }
}
}

/**
 * Forwards Set Rate clicks to the panel's handler.
 */
class xGMACMonitoringTabPanel_m_SetRatejButton_actionAdapter implements java.awt.event.ActionListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_SetRatejButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_SetRatejButton_actionPerformed(e);
  }
}

/**
 * Forwards Start clicks to the panel's handler.
 */
class xGMACMonitoringTabPanel_m_StartjButton_actionAdapter implements java.awt.event.ActionListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_StartjButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_StartjButton_actionPerformed(e);
  }
}

/**
 * Forwards Stop clicks to the panel's handler.
 */
class xGMACMonitoringTabPanel_m_StopjButton_actionAdapter implements java.awt.event.ActionListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_StopjButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_StopjButton_actionPerformed(e);
  }
}

/**
 * Forwards every item event of the mode combo box, select and deselect alike, to the panel's
 * handler.
 */
class xGMACMonitoringTabPanel_m_TypejComboBox_itemAdapter implements java.awt.event.ItemListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_TypejComboBox_itemAdapter(xGMACMonitoringTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.m_TypejComboBox_itemStateChanged(e);
  }
}

/**
 * Forwards Clear Baseline clicks to the panel's handler.
 */
class xGMACMonitoringTabPanel_m_BaselineClearjButton_actionAdapter implements java.awt.event.ActionListener {
	xGMACMonitoringTabPanel adaptee;

	xGMACMonitoringTabPanel_m_BaselineClearjButton_actionAdapter(xGMACMonitoringTabPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.m_BaselineClearjButton_actionPerformed(e);
  }
}
