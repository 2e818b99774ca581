/*
 * Shows log data held by an adapter in a Swing panel, reading it through request/reply messages
 * sent over the host's COM channel. A first request asks for a log header, and response() hands
 * the reply to PopulateLogTableEntries. That method decodes up to twenty fixed-size descriptors
 * into LogTbl, sets m_iTotalNumLogs and fills the selection combo box with log names. Choosing a
 * name, or pressing Refresh, looks up that log's ID in LogTbl and posts a data request for it. Its
 * reply goes to DisplayLogData, which prints the entries of the circular log, oldest first, into
 * the text area. The header reply must be handled before any data request is useful, because every
 * ID lookup and the data display only walk the first m_iTotalNumLogs slots of LogTbl.
 */
package com.rennemex.qms.hba.ui.menlo;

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
import com.rennemex.qms.hba.ui.FieldTable;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel that is also a ComResponse, so each request it posts with new Com(this, ...) is answered
 * by a call to response(Com) on this object.
 */
public class MenloLogs
        extends JPanel
        implements ComResponse {

    /**
     * Width of one log descriptor record in the header reply. Record i starts at OFFSET_LOG_ENTRY
     * + i * 28, so record 2 starts at byte 4 + 56 = 60.
     */
    public static final int LOG_ENTRY_SIZE = 28;
    /**
     * Start of the first descriptor record in the header reply, and of the first log entry in a
     * data reply. In both replies the two bytes before this hold a little-endian count or head
     * index.
     */
    public static final int OFFSET_LOG_ENTRY = 4;
    public static final int OFFSET_NUM_LOGS = 2;
    /**
     * These offsets count from the start of one 28-byte descriptor record, not from the whole
     * reply. The log ID is in bytes 0-1, the entry count in bytes 2-3, the entry size in bytes
     * 4-5, and the name starts at byte 8.
     */
    public static final int OFFSET_NUM_ENTRIES = 2;
    public static final int OFFSET_LOG_ID = 0;
    public static final int OFFSET_ENTRY_SIZE = 4;
    public static final int OFFSET_LOG_NAME = 8;
    public static final int OFFSET_LOG_DATA = 32;

    /**
     * Widths of the descriptor fields in bytes. Each two-byte field is little-endian: the parsers
     * loop Cnt from width-1 down to 0, so the byte at the higher index becomes the high hex
     * digits.
     */
    public static final int BYTES_NUM_LOGS = 2;
    public static final int BYTES_NUM_ENTRIES = 2;
    public static final int BYTES_LOG_ID = 2;
    public static final int BYTES_ENTRY_SIZE = 2;
    /**
     * Name field width. The 15 bytes are decoded and trimmed, so NUL or space padding at either
     * end is dropped.
     */
    public static final int BYTES_LOG_NAME = 15;

    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);
    
    private Adapter m_Adapter;
    private Host m_Host;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    GridLayout mainGridLayout = new GridLayout(1, 1);
    JPanel m_InnerMainjPanel = new JPanel();
    BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();
    MenloInfoTopPanel m_HeaderPanel = null;

    JPanel m_selectionjPanel = new JPanel();
    JLabel m_selectjLabel = new JLabel();
    JComboBox m_selectjComboBox = new JComboBox();
    boolean m_bCreate = true;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    private JPanel m_ButonjPanel = new JPanel();
    private JButton m_RefreshjButton = new JButton();

    /**
     * Starts true and is cleared only inside response(). Refresh therefore does nothing until the
     * first reply, normally the header, has come back.
     */
    boolean m_RequestPending = true;

    private BorderLayout m_FCPortStatsBorderLayout = new BorderLayout();
    private JTabbedPane m_FCPortStatsViewjTabbedPane = new JTabbedPane();
    private JScrollPane m_StatsPane;
    private JPanel m_FCStatsjPanel = new JPanel();

    private JTextArea m_TextArea = new JTextArea();

    /**
     * Descriptor slots keyed 0..19, plus one extra key. The parser and all lookups take the i-th
     * element of LogTbl's key-set iterator as descriptor i, and they stop after m_iTotalNumLogs
     * steps.
     */
    FieldTable LogTbl = new FieldTable();
    
    /**
     * Log count decoded from the header reply. While it is 0, every lookup loop runs zero times,
     * so a name lookup yields ID 0 and DisplayLogData finds no match.
     */
    private int m_iTotalNumLogs = 0;
    /**
     * Name of the log last requested through the combo box. Item events that carry this same
     * string (case-insensitive) are ignored, which drops the deselect event of the previous
     * choice.
     */
    private String m_PrevComboString = new String("");
    
    /**
     * MenloLogs
     *
     * @param host Host
     * @param adapter Adapter
     */
    public MenloLogs(Host host,
                     Adapter adapter) {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloLogs");

        // model
        m_Host = host;
        m_Adapter = adapter;

        // user interface
        try {
            // jbInit posts the header request and builds the widgets. Any exception is only
            // printed, so the constructor still returns and the layout may be partly built.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out MenloLogs created");
    }

    /**
     * MenloLogs
     *
     * @param host Host
     * @param adapter Adapter
     * @param bCreate boolean
     */
    public MenloLogs(Host host,
                     Adapter adapter,
                     boolean bCreate) {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloLogs");

        // model
        m_Host = host;
        m_Adapter = adapter;

        // Stored before jbInit runs, so anything in jbInit that reads m_bCreate sees the caller's
        // value.
        m_bCreate = bCreate;

        // user interface
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out MenloLogs created");
    }

    /**
     * Drops the panel's references to the model and layout objects and then calls JPanel's
     * finalize. It runs only if the garbage collector invokes it.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in MenloLogs.finalize()");

        m_FormatLayout = null;
        m_UpLayout = null;
        m_Adapter = null;
        m_Host = null;

        borderLayout1 = null;
        mainjPanel = null;
        m_InnerMainjPanel = null;
        m_BorderLayoutInnerMainjPanel = null;

        LogTbl = null;

        m_StatsPane = null;
        super.finalize();

        Trace.traceAt(Trace.LEVEL_MEM, "out MenloLogs.finalize()");
    }

    /**
     * Fills LogTbl with blank descriptor slots first, whose first constructor argument is record
     * n's offset OFFSET_LOG_ENTRY + n * LOG_ENTRY_SIZE. Next it posts the header request, and then
     * it builds the layout. The header reply is applied later, through response() and invokeLater,
     * to the combo box and table created here.
     */
    private void jbInit() throws Exception {

        // refresh button
        m_RefreshjButton.setEnabled(true);
        
        // 0
        LogTbl.put(new Integer(0),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 1
        LogTbl.put(new Integer(1),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    1 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 2
        LogTbl.put(new Integer(2),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    2 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 3
        LogTbl.put(new Integer(3),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    3 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 4
        LogTbl.put(new Integer(4),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    4 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 5
        LogTbl.put(new Integer(5),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    5 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 6
        LogTbl.put(new Integer(6),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    6 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 7
        LogTbl.put(new Integer(7),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    7 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 8
        LogTbl.put(new Integer(8),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    8 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 9
        LogTbl.put(new Integer(9),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    9 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 10
        LogTbl.put(new Integer(10),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    10 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 11
        LogTbl.put(new Integer(11),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    11 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 12
        LogTbl.put(new Integer(12),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    12 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 13
        LogTbl.put(new Integer(13),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    13 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 14
        LogTbl.put(new Integer(14),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    14 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 15
        LogTbl.put(new Integer(15),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    15 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 16
        LogTbl.put(new Integer(16),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    16 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 17
        LogTbl.put(new Integer(17),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    17 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 18
        LogTbl.put(new Integer(18),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    18 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        // 19
        LogTbl.put(new Integer(19),
                   new MenloLogType(MenloLogs.OFFSET_LOG_ENTRY +
                                    19 * MenloLogs.LOG_ENTRY_SIZE,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));
        
        // Invalid used to report no setting is available.
        LogTbl.put(new Integer(268435456),
                   new MenloLogType(268435456,
                                    0,
                                    0,
                                    0,
                                    null,
                                    99));

        /*
         * Request the log header from the adapter.
         */
        P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();

        // Header request: iParam 4, Operation 3 and InfoDataType 1. The data requests built for
        // the combo box and for Refresh use the same fields, but with InfoDataType 2 and the log
        // ID in InfoContext.
        menloMgt.value = new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo =
            new REMOTE_MENLO_MANAGE_INFO();
        
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters =
            new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param =
            new REMOTE_MENLO_INFO();
        // log header
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType =
            1;

        // Request code 3003 is the only case response() handles; a reply with any other code is
        // only traced as unhandled.
        Com menloCom =
            new Com(this,
                    3003,
                    2,
                    menloMgt.value);
        // Hands the request to the host's COM channel; the reply comes back through response().
        m_Host.getCOM().postRequest(menloCom);

        setLayout(borderLayout1);

        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        new CompoundBorder(settingsTitle, spaceBorder);

        mainjPanel.setLayout(mainGridLayout);
        m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);

        String BGLoc;

        SkinConstants.getColor("adapter.background.color",
                               SkinConstants.DEFAULT_COLOR);
        BGLoc = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  " + BGLoc + ".");
        if (BGLoc == null ||
            BGLoc.equalsIgnoreCase("")) {
            BGLoc = new String(BorderLayout.CENTER);
        }

        m_TextArea.setText("");
        m_TextArea.setEditable(false);

        m_StatsPane = new JScrollPane(m_TextArea,
                                      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        /*
         * Create the main window dimension, using the default settings
         * size.
         */
        Dimension dim = new Dimension((int) HBATreeControl.DEFAULT_SIZE.getWidth(),
                                      (int) HBATreeControl.DEFAULT_SIZE.getHeight());
        // The preferred height is the tree control's default height plus 50, and the minimum size
        // is the plain default.
        dim.setSize(dim.getWidth(),
                    dim.getHeight() + 50);
        m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
        m_StatsPane.setPreferredSize(dim);

        m_RefreshjButton.setText("Refresh");
        m_RefreshjButton.addActionListener(new
            MenloLogs_m_RefreshjButton_actionAdapter(this));

        m_FCStatsjPanel.setLayout(m_FCPortStatsBorderLayout);
        m_FCStatsjPanel.add(m_StatsPane,
                            BorderLayout.CENTER);

        m_InnerMainjPanel.add(m_ButonjPanel,
                              BorderLayout.SOUTH);
        m_TextArea.setMargin(new Insets(5, 5, 5, 5)); // top/left/bottom/right
        mainjPanel.add(m_InnerMainjPanel);

        m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.
            getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        
        add(mainjPanel,
            BorderLayout.CENTER);

        // menlo information
        m_HeaderPanel = new MenloInfoTopPanel( m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter() );
        // The panel created just above casts m_Adapter to FibreAdapter. Any other adapter type
        // throws ClassCastException there, which the constructor catches, so the rest of this
        // layout is never built.
        add(m_HeaderPanel,
            BorderLayout.NORTH);

        m_ButonjPanel.add(m_RefreshjButton,
                          null);
        m_selectjLabel.setText(HBAConstants.getString(
            "fibre_nvram_select_nvram"));
        m_selectionjPanel.add(m_selectjLabel,
                              null);
        // The combo box starts empty and its listener is attached before any names exist. Names
        // are added only by PopulateLogTableEntries once the header reply is parsed.
        m_selectjComboBox.removeAllItems();
        m_selectjComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                m_selectjComboBox_itemStateChanged(e);
            }
        });
        m_selectionjPanel.add(m_selectjComboBox,
                              null);

        m_InnerMainjPanel.add(m_selectionjPanel,
                              BorderLayout.NORTH);
        m_InnerMainjPanel.add(m_FCPortStatsViewjTabbedPane,
                              BorderLayout.CENTER);

        // The scrolling text area is the only content of the single tab.
        m_FCPortStatsViewjTabbedPane.add(m_FCStatsjPanel,
                                         HBAConstants.getString(
            "Advanced"));

        // Fills the host and adapter names in the header panel; the text area then copies that
        // panel's background.
        updateInformation();

        // the text area background needs to be set 
        m_TextArea.setBackground( m_HeaderPanel.getBackground() );

    }

    /**
     * updateInformation
     */
    public void updateInformation() {
        // Sets the host name and the adapter name on the header panel. The SCSI and non-SCSI
        // branches both use getHardwareType.
        boolean bSCSI = m_Adapter.isSCSIAdapter();

        m_HeaderPanel.setHostName(m_Host.getHostName());
        if (bSCSI == true) {
            m_HeaderPanel.setAdapterName(m_Adapter.
                                         getHardwareType());
        } else {
            m_HeaderPanel.setAdapterName(m_Adapter.
                                         getHardwareType());
        }
    }
    
    /**
     * An ItemListener hears both deselect and select. When the choice moves from A to B, the
     * deselect event carries A, which equals m_PrevComboString and is skipped, so only one request
     * is sent, for B. Adding the first item to an empty JComboBox selects it, so filling the list
     * requests the first listed log at once.
     */
    void m_selectjComboBox_itemStateChanged(ItemEvent e) {
        if( !((String)e.getItem()).equalsIgnoreCase( m_PrevComboString ) ) {
            m_PrevComboString = (String)e.getItem();
            int logID = 0;
            boolean logIDFound = false;
            
            // Walks LogTbl in iterator order for m_iTotalNumLogs steps and compares names
            // case-insensitively. If no name matches, logID stays 0 and 0 is what the request
            // carries.
            Set set = LogTbl.keySet();
            Iterator iter = set.iterator();
            Integer entryOffsetInteger = (Integer)iter.next();        
            /*
             * Find the matching log ID based on the selected log name.
             */
            MenloLogType entry = (MenloLogType)LogTbl.get(entryOffsetInteger); 
            for( int i = 0; i < m_iTotalNumLogs; i++ ) {
                    if (((String)e.getItem()).equalsIgnoreCase( entry.m_LogName)) {
                    System.out.println( "m_selectjComboBox_itemStateChanged called; logname: "+entry.m_LogName );
                        logID = entry.m_LogID;
                        logIDFound = true;
                        break;                        
                    }
                    entryOffsetInteger = (Integer)iter.next();        
                    entry = (MenloLogType)LogTbl.get(entryOffsetInteger);                    
            }
                 
            System.out.println("Log ID found: "+logID );
            
            // Builds the data request the same way as the header request, except that InfoDataType
            // is 2 and InfoContext carries the chosen log ID. response() passes that ID to
            // DisplayLogData.
            P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();

            menloMgt.value = new REMOTE_MENLO_MGT();
            menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
            menloMgt.value.iParam = 4;
            menloMgt.value.MenloManageInfo =
                new REMOTE_MENLO_MANAGE_INFO();
            
            menloMgt.value.MenloManageInfo.Operation = 3;
            menloMgt.value.MenloManageInfo.Parameters =
                new REMOTE_MENLO_ACCESS_PARAMETERS();
            menloMgt.value.MenloManageInfo.Parameters.info_param =
                new REMOTE_MENLO_INFO();
            // log data
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType =
                2;
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = logID;
            // Disable UI items while pending.
            m_selectjComboBox.setEnabled(false);
            m_RefreshjButton.setEnabled(false);
            
            Com menloCom =
                new Com(this,
                        3003,
                        2,
                        menloMgt.value);
            
            m_Host.getCOM().
                postRequest(menloCom);        
            
            // Placeholder text; DisplayLogData replaces it when a matching reply arrives. If no
            // reply comes, or it fails, the text stays.
            m_TextArea.setText("");
            m_TextArea.setText("Acquiring " + (String)e.getItem()+"...");    // show the string now; will be updated when the request completes.
            m_StatsPane.validate();
            validate();
                    
        } // end if
    }
            
    /**
     * Decodes the header reply into LogTbl and fills the combo box. The reply is a two-byte count
     * followed by 28-byte descriptor records starting at byte 4.
     */
    void PopulateLogTableEntries( byte[] Buf ) {
        int tempint = 0;
        String tempStr = new String();

        // Reads the count from Buf[1] (high byte) and then Buf[0] (low byte) as hex text. For
        // example, Buf[0] = 0x03 and Buf[1] = 0x00 give "0003", which parses as 3. The largest
        // value, 0xFFFF = 65535, fits an int.
        for (int Cnt = BYTES_NUM_LOGS - 1; Cnt >= 0; Cnt--) {
            tempStr = tempStr +
                      String.format("%02x", Buf[Cnt] & 0xFF);
        }
        tempint = Integer.parseInt(tempStr, 0x10);
        m_iTotalNumLogs = tempint;
        tempStr = null;
        System.out.println( "=========TOTAL #LOGS: " + m_iTotalNumLogs );
        
        // Each record writes into the next slot in iterator order and then takes one more
        // iter.next(). With the 21 keys in LogTbl, a count above 20 makes that call throw
        // NoSuchElementException.
        Set set = LogTbl.keySet();
        Iterator iter = set.iterator();
        Integer entryOffsetInteger = (Integer)iter.next();
        
        MenloLogType entry = (MenloLogType)LogTbl.get(entryOffsetInteger);
        
        byte[] tempBuf = new byte[MenloLogs.LOG_ENTRY_SIZE];
        
        for( int i = 0; i < m_iTotalNumLogs; i++ ) {
            
            // Copies record i into tempBuf; for example, record 1 covers bytes 32 through 59 of
            // the reply.
            System.arraycopy(Buf, MenloLogs.OFFSET_LOG_ENTRY + i * MenloLogs.LOG_ENTRY_SIZE, tempBuf, 0, MenloLogs.LOG_ENTRY_SIZE);
            tempStr = new String();            
            
            //# Entries
            for (int Cnt = BYTES_NUM_ENTRIES - 1; Cnt >= 0; Cnt--) {
                // Same little-endian decode as the count. Record bytes 2 = 0x40 and 3 = 0x00 give
                // "0040", which is 64 entries.
                tempStr = tempStr + String.format("%02x", tempBuf[OFFSET_NUM_ENTRIES + Cnt] & 0xFF);
            }
            tempint = Integer.parseInt(tempStr, 0x10);
            entry.setNumEntries( tempint);
            tempStr = null;
                        
            //Log ID
            tempStr = new String();
            for (int Cnt = BYTES_LOG_ID - 1; Cnt >= 0; Cnt--) {
                tempStr = tempStr + String.format("%02x", tempBuf[OFFSET_LOG_ID + Cnt] & 0xFF);
            }
            tempint = Integer.parseInt(tempStr, 0x10);
            entry.setLogID(tempint);
            tempStr = null;
                        
            //Entry Size
            tempStr = new String();
            for (int Cnt = BYTES_ENTRY_SIZE - 1; Cnt >= 0; Cnt--) {
                tempStr = tempStr + String.format("%02x", tempBuf[OFFSET_ENTRY_SIZE + Cnt] & 0xFF);
            }
            tempint = Integer.parseInt(tempStr, 0x10);
            entry.setEntrySize(tempint);
            tempStr = null;
                        
            //Log Name
            byte[] logName = new byte[BYTES_LOG_NAME];
            System.arraycopy( tempBuf, OFFSET_LOG_NAME, logName, 0, BYTES_LOG_NAME);
            // Decodes with the platform default charset. trim() removes leading and trailing
            // characters up to and including space, so NUL padding in the 15-byte field
            // disappears.
            String logNameString = new String(logName).trim();
            entry.setLogName(logNameString);           
            
            entryOffsetInteger = (Integer)iter.next();                
            entry = (MenloLogType)LogTbl.get(entryOffsetInteger);            
            
        } // end for
    
        // debug output of the parsed log table
        set = LogTbl.keySet();
        iter = set.iterator();
        entryOffsetInteger = (Integer)iter.next();        
        entry = (MenloLogType)LogTbl.get(entryOffsetInteger); 
        for( int i = 0; i < m_iTotalNumLogs; i++ ) {
            System.out.println("Num Entries: "+entry.m_NumEntries );        
            System.out.println( "Log ID: "+entry.m_LogID);   
            System.out.println("Entry Size: "+entry.m_EntrySize);
            System.out.println("Log Name: "+entry.m_LogName); 
            entryOffsetInteger = (Integer)iter.next();        
            entry = (MenloLogType)LogTbl.get(entryOffsetInteger);
        }

        // load available log names into the choice list
        set = LogTbl.keySet();
        iter = set.iterator();
        entryOffsetInteger = (Integer)iter.next();        
        entry = (MenloLogType)LogTbl.get(entryOffsetInteger);
        
        // Reads the node_menlo_logs property, defaulting to false. Unless it equals "true", only
        // the logs named DCX, DCBX or Link Events are offered; otherwise every parsed name is
        // listed.
        boolean bStats = Utilities.getProperty(HBAConstants.getString("node_menlo_logs"), HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"));
        for( int i = 0; i < m_iTotalNumLogs; i++ ) {
            if( !bStats ) {
                if( entry.m_LogName.equalsIgnoreCase("DCX") ||
                    entry.m_LogName.equalsIgnoreCase("DCBX") || 
                    entry.m_LogName.equalsIgnoreCase("Link Events")
                   ) {
                    // Adding the first name to the still empty combo box selects it and fires
                    // m_selectjComboBox_itemStateChanged, which posts the first data request.
                    m_selectjComboBox.addItem( new String (entry.m_LogName) );
                }                                    
            } else {
                m_selectjComboBox.addItem( new String (entry.m_LogName) );                
            } // end if
            entryOffsetInteger = (Integer)iter.next();        
            entry = (MenloLogType)LogTbl.get(entryOffsetInteger);                
        } // end for
        
        validate();
    }    
    
    /**
     * Shows one log's data reply. Buf holds a two-byte head index and then entries of the
     * descriptor's entry size, starting at byte 4. The entry count and entry size come from the
     * descriptor found by logID.
     */
    void DisplayLogData( byte[] Buf, int logID ) {
        
        long entryOffset = MenloLogs.OFFSET_LOG_ENTRY;
        boolean bLogEntryFound = false;
        
        Set set = LogTbl.keySet();
        Iterator iter = set.iterator();
        Integer entryOffsetInteger = (Integer)iter.next();        
        MenloLogType entry = (MenloLogType)LogTbl.get(entryOffsetInteger); 
        
        for( int i = 0; i < m_iTotalNumLogs; i++ ) {
            
            // The descriptor must come from an earlier header reply. Without a match the method
            // warns and returns, leaving the "Acquiring" text in place.
            if (entry.m_LogID == logID) {
                bLogEntryFound = true;
                break;
            }
            entryOffsetInteger = (Integer)iter.next();        
            entry = (MenloLogType)LogTbl.get(entryOffsetInteger);                
        } // end for
                
        if(!bLogEntryFound) {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          "Could not find matching Log ID in database!\n\n" +
                                          "Unable to display log data.",
                                          "Invalid Log ID" + m_Host.getHostName(),
                                          JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        int iHead = 0;
        // Little-endian head index, computed with shifts rather than hex text. For example, Buf[0]
        // = 0x05 and Buf[1] = 0x01 give 0x0105 = 261.
        iHead = (Buf[1] & 0xff) << 8 | Buf[0] & 0xff;
        
        Trace.warn("The Log head is:  " + iHead + ".");

        Trace.warn("The Log entry count is:  " + entry.m_NumEntries + ".");

        Trace.warn("The Log entry size is:  " + entry.m_EntrySize + ".");

        m_TextArea.setText("");
        m_TextArea.append(new Date().toString() + "\n");

        // entries from the head to the end, then the wrapped ones before the head
        for( int i = iHead; i < entry.m_NumEntries; i++ ) {
            byte[] tempBuf2 = new byte[entry.m_EntrySize];                        
            System.arraycopy(Buf, (int)(entryOffset + i * entry.m_EntrySize), tempBuf2, 0, entry.m_EntrySize);    
            String tempStr = new String( tempBuf2 ).trim();
            // Entries that are empty after trim, such as all-NUL slots, are left out of the text
            // area.
            if( tempStr.length() > 0) {
                Trace.warn("Adding from Head log:  " + i + ":  " + tempStr + ".");                
                m_TextArea.append(tempStr + "\n");
            }
        }
        
        for( int i = 0; i < iHead; i++ ) {
            byte[] tempBuf2 = new byte[entry.m_EntrySize];
            System.arraycopy(Buf, (int)(entryOffset + i * entry.m_EntrySize), tempBuf2, 0, entry.m_EntrySize);
            String tempStr = new String( tempBuf2 ).trim();
            if( tempStr.length() > 0) {
                Trace.warn("Adding log:  " + i + ":  " + tempStr + ".");                
                m_TextArea.append(tempStr + "\n");
            }
        }      
        
        // Moves the caret to the start so the view shows the first (oldest) lines instead of the
        // end of the appended text.
        m_TextArea.setCaretPosition(0);
    }

    /**
     * Called with each reply to the requests posted by this panel. Swing work is queued with
     * SwingUtilities.invokeLater so that it runs on the event dispatch thread.
     */
    public void response(Com com) {
        Com responseCom = com;

        // A reply is processed only if it has error code 0 and a non-null output object; otherwise
        // each failing condition is traced separately.
        if (com.getErrorCode() == 0 &&
            com.getOutputObject() != null) {
            // Handle the response
            switch (com.getRequest()) {
            case 3003:
                final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT)com.getOutputObject();

                // Buffer of 4096 * 8 = 32768 bytes. The copy loop reads that many elements of
                // DataBytes, so a shorter array throws ArrayIndexOutOfBoundsException inside the
                // queued task.
                final byte[] dataBytes = new byte[4096 * 8]; 

                // Get the return status from the driver
                final Status status = new Status();
                // The driver's status comes back in iReserved, and ComUtil.isGoodStatus decides
                // whether the data is used.
                status.iStatus = menloReply.value.iReserved;

                if (ComUtil.isGoodStatus(status)) {
                    // Dispatches on the InfoDataType echoed in the reply: 1 goes to the header
                    // parser and 2 to the data display. Any other value is ignored.
                    if( menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 1 ) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                for( int i = 0; i < 4096 * 8; i ++ ) {
                                    dataBytes[i] = (byte)(menloReply.value.MenloManageInfo.DataBytes[i]&0xff);                        
                                } 
                                PopulateLogTableEntries( dataBytes );
                            }
                        });                        
                    } else if( menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 2 ) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                for( int i = 0; i < 4096 * 8; i ++ ) {
                                    dataBytes[i] = (byte)(menloReply.value.MenloManageInfo.DataBytes[i]&0xff);                        
                                } 
                                /*
                                 * Display the requested Log.
                                 */
                                DisplayLogData( dataBytes, menloReply.value.MenloManageInfo.Parameters.info_param.InfoContext );                                
                            }
                        });                                                
                    }
                    
                } else {
                    // A bad driver status is only traced; the text area keeps its placeholder.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // At this point we've finished and have no valid data.
                            Trace.warn("Com request " + responseCom.getRequest() +
                                       " Failed with status:  " + menloReply.value.iReserved + ".");
                        }
                    });
                }
                
                break;
            default:
                // Only request code 3003 is understood here.
                Trace.warn("Unhandled Com Response!");
            }

        } else {
            // Report the error.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() +
                            " Failed with error code:  " + com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() +
                            " Failed with no data returned.");
            }
        }
        
        // Enable UI items when complete.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Queued for every reply, success or failure, after any display task. Because
                // invokeLater tasks run in order, the controls come back only after the new log
                // text is shown. Clearing m_RequestPending here is what first enables Refresh.
                m_RequestPending = false;
                m_RefreshjButton.setEnabled(true);
                m_selectjComboBox.setEnabled(true);
                m_RefreshjButton.setEnabled(true);
            }
        });
    }

    /**
     * Re-requests the log currently selected in the combo box. Reselecting the same name would not
     * do this, because m_PrevComboString suppresses it. Nothing happens before the first reply or
     * while no item is selected.
     */
    void m_RefreshjButton_actionPerformed(ActionEvent e) {
        if (!m_RequestPending && m_selectjComboBox.getSelectedItem() != null) {
            int logID = 0;
            boolean logIDFound = false;
            
            Set set = LogTbl.keySet();
            Iterator iter = set.iterator();
            Integer entryOffsetInteger = (Integer)iter.next();        
            /*
             * Find the matching log ID based on the selected log name.
             */
            MenloLogType entry = (MenloLogType)LogTbl.get(entryOffsetInteger); 
            // Same name-to-ID lookup as the combo handler. An unmatched name leaves logID at 0,
            // and 0 is what the request carries.
            for( int i = 0; i < m_iTotalNumLogs; i++ ) {
                    if (((String)m_selectjComboBox.getSelectedItem()).equalsIgnoreCase( entry.m_LogName)) {
                        logID = entry.m_LogID;
                        logIDFound = true;
                        break;                        
                    }
                    entryOffsetInteger = (Integer)iter.next();        
                    entry = (MenloLogType)LogTbl.get(entryOffsetInteger);                    
            }
            
            // Same data request as the combo handler: InfoDataType 2 with the log ID in
            // InfoContext, under request code 3003.
            P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();

            menloMgt.value = new REMOTE_MENLO_MGT();
            menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
            menloMgt.value.iParam = 4;
            menloMgt.value.MenloManageInfo =
                new REMOTE_MENLO_MANAGE_INFO();
            
            menloMgt.value.MenloManageInfo.Operation = 3;
            menloMgt.value.MenloManageInfo.Parameters =
                new REMOTE_MENLO_ACCESS_PARAMETERS();
            menloMgt.value.MenloManageInfo.Parameters.info_param =
                new REMOTE_MENLO_INFO();
            // log data
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType =
                2;
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = logID;

            // Disable UI items while pending.
            m_selectjComboBox.setEnabled(false);
            m_RefreshjButton.setEnabled(false);

            // The selected name is kept so the placeholder text shows which log is being fetched.
            String selectedItemStr = (String)m_selectjComboBox.getSelectedItem();
            
            Com menloCom =
                new Com(this,
                        3003,
                        2,
                        menloMgt.value);

            m_Host.getCOM().
                postRequest(menloCom);
            m_TextArea.setText("");
            m_TextArea.setText("Acquiring " + selectedItemStr+"...");    // show the string now; will be updated when the request completes.
            validate();
                    
        }
    }
}


/**
 * ActionListener attached to the Refresh button. It forwards each click to the owning panel's
 * m_RefreshjButton_actionPerformed.
 */
class MenloLogs_m_RefreshjButton_actionAdapter
        implements java.awt.event.ActionListener {
    MenloLogs adaptee;

    MenloLogs_m_RefreshjButton_actionAdapter(MenloLogs adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the event through unchanged; all checks happen in the panel's handler.
        adaptee.m_RefreshjButton_actionPerformed(e);
    }
}
