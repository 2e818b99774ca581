/*
 * Shows network port statistics for one adapter in a Swing tab by asking the host's Com layer for
 * a block of counter data and printing it as text. jbInit fills a field table that maps byte
 * offsets in the reply to labels and decode types, builds the panel and posts the first request
 * for port 0. A combo-box change or the Refresh button posts the same request with a different
 * InfoContext and disables both controls. response() receives the reply, checks its status and
 * hands a copy of the data to PrintNSLStats on the Swing event thread. PrintNSLStats walks the
 * field table and sends each entry to a Print* helper, and response() re-enables the controls.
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
import com.rennemex.qms.hba.ui.FieldTableEntry;
import com.rennemex.util.Trace;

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
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Tab panel that is also the callback the Com layer invokes through response() when a posted
 * request completes.
 */
public class MenloNSLMonitoringTabPanel extends JPanel implements ComResponse
{
    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);
    private Adapter m_Adapter;
    private Host     m_Host;

    BorderLayout borderLayout1 = new BorderLayout();

    JPanel mainjPanel = new JPanel();
    GridLayout mainGridLayout = new GridLayout(1,1);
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
     * Starts true, so Refresh does nothing until the first response() has cleared it; the shown
     * code never sets it back to true.
     */
    boolean             m_RequestPending = true;
    private BorderLayout m_EthtStatsBorderLayout = new BorderLayout();
    private JTabbedPane m_EthtStatsViewjTabbedPane = new JTabbedPane();
    private JScrollPane m_StatsPane;
    private JPanel m_FCStatsjPanel = new JPanel();
    private JTextArea m_TextArea  = new JTextArea();

    /**
     * Lookup tables of the TreeMap kind that PrintByteTableData and PrintBitTableData read through
     * FieldTableEntry.m_LookupObject; they are not filled in the shown code.
     */
    TreeMap ExtIdentifierTbl = new TreeMap();
    TreeMap ConnectorTbl = new TreeMap();
    TreeMap EncodingTbl = new TreeMap();
    /**
     * Describes the reply buffer: each value holds an offset, a label and a type code, and
     * PrintNSLStats reads the entries in key order until it reaches the 0x10000000 key.
     */
    FieldTable NSLPortStatisticsTbl = new FieldTable(); 
    /**
     * Holds the combo text of the port last requested; it starts equal to the first combo item, so
     * selecting that item again does not post a new request.
     */
    private String m_PrevComboString = new String("Port Statistics (Port 0)");
 
    /** Constructor for the MenloNSLMonitoringTabPanel object */
    public MenloNSLMonitoringTabPanel(Host host, Adapter adapter)
    {
        Trace.traceAt(Trace.LEVEL_MEM,"in MenloNSLMonitoringTabPanel");
        m_Host = host;
        m_Adapter = adapter;
        try{
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM,"out MenloNSLMonitoringTabPanel created");
    }
    
    /**
     * Same as the two-argument constructor, except that the caller also sets m_bCreate.
     */
    public MenloNSLMonitoringTabPanel(Host host, Adapter adapter, boolean bCreate)
    {
        Trace.traceAt(Trace.LEVEL_MEM,"in MenloNSLMonitoringTabPanel");
        m_Host = host;
        m_Adapter = adapter;
        m_bCreate = bCreate;
    try {
            jbInit();
        }
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM,"out MenloNSLMonitoringTabPanel created");
    }
  /** Release the references held by this panel */
  protected void finalize() throws Throwable {
    Trace.traceAt(Trace.LEVEL_MEM,"in MenloNSLMonitoringTabPanel.finalize()");    
        m_FormatLayout = null;
        m_UpLayout = null;
        m_Adapter = null;
        m_Host = null;
        borderLayout1 = null;
        mainjPanel = null;
        m_InnerMainjPanel = null;
        m_BorderLayoutInnerMainjPanel = null;
        NSLPortStatisticsTbl = null;
        ExtIdentifierTbl = null;
        ConnectorTbl = null;
        EncodingTbl = null;
        m_StatsPane = null;
        super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM,"out MenloNSLMonitoringTabPanel.finalize()");
  }

  /** Create the NSL port statistics panel and request the initial statistics */
  private void jbInit() throws Exception
  {
    m_RefreshjButton.setEnabled( true );
    // Entries 0x00 to 0x32 are 51 counters at offsets 0x00 to 0x190, 8 bytes apart, all of type
    // 96, which PrintByteData decodes as 8-byte values. The leading newline in the first label
    // leaves a blank line under the date stamp.
    NSLPortStatisticsTbl.put(new Integer(0x00), new FieldTableEntry(0x00, "\nNumber of Transmitted Packets < 64 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x01), new FieldTableEntry(0x08, "Number of Transmitted Packets = 64 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x02), new FieldTableEntry(0x10, "Number of Transmitted Packets <= 127 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x03), new FieldTableEntry(0x18, "Number of Transmitted Packets <= 255 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x04), new FieldTableEntry(0x20, "Number of Transmitted Packets <= 511 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x05), new FieldTableEntry(0x28, "Number of Transmitted Packets <= 1023 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x06), new FieldTableEntry(0x30, "Number of Transmitted Packets <= 1518 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x07), new FieldTableEntry(0x38, "Number of Transmitted Packets <= 2047 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x08), new FieldTableEntry(0x40, "Number of Transmitted Packets <= 4095 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x09), new FieldTableEntry(0x48, "Number of Transmitted Packets <= 8191 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0a), new FieldTableEntry(0x50, "Number of Transmitted Packets <= 9215 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0b), new FieldTableEntry(0x58, "Number of Transmitted Packets >= 9216 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0c), new FieldTableEntry(0x60, "Total Number of Transmitted Packets (including those with error)",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0d), new FieldTableEntry(0x68, "Number of Transmitted Bytes for Good Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0e), new FieldTableEntry(0x70, "Number of Transmitted Good Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x0f), new FieldTableEntry(0x78, "Number of Transmitted Unicast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x10), new FieldTableEntry(0x80, "Number of Transmitted Multicast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x11), new FieldTableEntry(0x88, "Number of Transmitted Broadcast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x12), new FieldTableEntry(0x90, "Number of Transmitted Packets with VLAN tag",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x13), new FieldTableEntry(0x98, "Number of Transmitted 802.3x Pause Control Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x14), new FieldTableEntry(0xa0, "Number of Transmitted Per-Priority Pause Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x15), new FieldTableEntry(0xa8, "Number of Transmitted Packets with Error",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x16), new FieldTableEntry(0xb0, "Number of Received Packets < 64 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x17), new FieldTableEntry(0xb8, "Number of Received Packets = 64 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x18), new FieldTableEntry(0xc0, "Number of Received Packets <= 127 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x19),  new FieldTableEntry(0xc8, "Number of Received Packets <= 255 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1a),  new FieldTableEntry(0xd0, "Number of Received Packets <= 511 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1b), new FieldTableEntry(0xd8, "Number of Received Packets <= 1023 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1c), new FieldTableEntry(0xe0, "Number of Received Packets <= 1518 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1d), new FieldTableEntry(0xe8, "Number of Received Packets <= 2047 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1e), new FieldTableEntry(0xf0, "Number of Received Packets <= 4095 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x1f), new FieldTableEntry(0xf8, "Number of Received Packets <= 8191 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x20), new FieldTableEntry(0x100, "Number of Received Packets <= 9215 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x21), new FieldTableEntry(0x108, "Number of Received Packets >= 9216 bytes",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x22), new FieldTableEntry(0x110, "Total Number of Received Packets (including those with error)",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x23), new FieldTableEntry(0x118, "Number of Received Bytes for Good Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x24), new FieldTableEntry(0x120, "Number of Received Good Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x25), new FieldTableEntry(0x128, "Number of Received Unicast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x26), new FieldTableEntry(0x130, "Number of Received Multicast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x27), new FieldTableEntry(0x138, "Number of Received Broadcast Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x28), new FieldTableEntry(0x140, "Number of Received Packets with VLAN tag",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x29), new FieldTableEntry(0x148, "Number of Received Oversized Packets with Good CRC",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2a), new FieldTableEntry(0x150, "Number of Received Oversized Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2b), new FieldTableEntry(0x158, "Number of Received Packets Discarded by the MAC",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2c), new FieldTableEntry(0x160, "Number of Received Undersized Packets with Good CRC",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2d), new FieldTableEntry(0x168, "Number of Received Undersized Packets with Bad CRC",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2e), new FieldTableEntry(0x170, "Number of Received Packets with CRC Error",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x2f), new FieldTableEntry(0x178, "Number of Received Packets with Length Error",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x30), new FieldTableEntry(0x180, "Number of Received Oversized Packets with Bad CRC",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x31), new FieldTableEntry(0x188, "Number of Received 802.3x Pause Control Packets",null,1,96));
    NSLPortStatisticsTbl.put(new Integer(0x32), new FieldTableEntry(0x190, "Number of Received Per-Priority Pause Packets",null,1,96));
    // End marker: PrintNSLStats stops when it reaches this key and never prints this entry, so the
    // key must come after every real entry in keySet order.
    NSLPortStatisticsTbl.put(new Integer(0x10000000), new FieldTableEntry(0x10000000, null,null,0,99));
    P_REMOTE_MENLO_MGT menloMgt;

    // Builds the port 0 request (iParam 4, Operation 3, InfoDataType 3, InfoContext 2); response()
    // prints the data only when the reply's InfoDataType is 3.
    menloMgt = new P_REMOTE_MENLO_MGT();
    menloMgt.value= new REMOTE_MENLO_MGT(); 
    menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
    menloMgt.value.iParam = 4;
    menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
    menloMgt.value.MenloManageInfo.Operation = 3;
    menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
    menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
    menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 2;

    // Request code 3003 is the only case response() handles. The reply comes back asynchronously
    // through response(), with this panel as the callback.
    Com menloCom = new Com(this, 3003, 2, menloMgt.value);
    m_Host.getCOM().postRequest(menloCom);


    setLayout(borderLayout1);
    TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString("General_Information") );
    EmptyBorder spaceBorder = new EmptyBorder( 5,5,5,5 );
    new CompoundBorder( settingsTitle, spaceBorder );
    mainjPanel.setLayout(mainGridLayout);
    m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);
    SkinConstants.getColor( "adapter.background.color", SkinConstants.DEFAULT_COLOR );
    String  location = SkinConstants.getString("adapter.app.image.location");
    System.out.println("Got Location:  " + location+".");
    if (location == null || location.equalsIgnoreCase(""))
        location = BorderLayout.CENTER;
    // Placeholder text, which PrintNSLStats replaces when the first good reply arrives.
    m_TextArea.setText("Acquiring NSL Port Statistics for Port 0...");
    m_TextArea.setEditable(false);
    m_StatsPane = new JScrollPane(m_TextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The preferred height is 50 pixels more than HBATreeControl.DEFAULT_SIZE, while the minimum
    // size is DEFAULT_SIZE itself.
    Dimension dim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(), (int)HBATreeControl.DEFAULT_SIZE.getHeight());
    dim.setSize(dim.getWidth(), dim.getHeight()+50.0);
    m_StatsPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
    m_StatsPane.setPreferredSize(dim);

    m_RefreshjButton.setText("Refresh");
    m_RefreshjButton.addActionListener(new MenloNSLMonitoringTabPanel_m_RefreshjButton_actionAdapter(this));

    m_FCStatsjPanel.setLayout(m_EthtStatsBorderLayout);
    m_FCStatsjPanel.add(m_StatsPane, BorderLayout.CENTER);
    m_InnerMainjPanel.add(m_ButonjPanel, BorderLayout.SOUTH);
    m_TextArea.setMargin(new Insets(5,5,5,5));
    mainjPanel.add(m_InnerMainjPanel);
    m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
    add(mainjPanel, BorderLayout.CENTER);
    // The adapter must be a FibreAdapter, or this cast throws ClassCastException and the
    // constructor's catch swallows it.
    m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter());
    add(m_HeaderPanel, BorderLayout.NORTH);
    m_ButonjPanel.add(m_RefreshjButton, null);
    m_selectjLabel.setText(HBAConstants.getString("fibre_nvram_select_nvram"));
    m_selectionjPanel.add(m_selectjLabel, null);
    m_selectjComboBox.removeAllItems();
    // These strings must match exactly the ones tested in m_selectjComboBox_itemStateChanged and
    // m_RefreshjButton_actionPerformed, and the initial value of m_PrevComboString.
    m_selectjComboBox.addItem("Port Statistics (Port 0)");
    m_selectjComboBox.addItem("Port Statistics (Port 1)");
    m_selectjComboBox.addItemListener(
        new ItemListener()
        {
               public void itemStateChanged(ItemEvent e)
                {
                    m_selectjComboBox_itemStateChanged(e);
                }
        });
    m_selectionjPanel.add(m_selectjComboBox, null);
    m_InnerMainjPanel.add(m_selectionjPanel, BorderLayout.NORTH);
    m_InnerMainjPanel.add(m_EthtStatsViewjTabbedPane, BorderLayout.CENTER);
    m_EthtStatsViewjTabbedPane.add(m_FCStatsjPanel, HBAConstants.getString("Advanced"));
    updateInformation();
    // Runs last because m_HeaderPanel is created only a few lines above.
    m_TextArea.setBackground(m_HeaderPanel.getBackground());
  }

  /**
   * JComboBox fires one event for the deselected item and one for the newly selected item. For
   * example, changing from port 0 to port 1 sends "Port Statistics (Port 0)", which matches
   * m_PrevComboString and is ignored, then "Port Statistics (Port 1)", which posts a request.
   */
  void m_selectjComboBox_itemStateChanged(ItemEvent e)
    {
    P_REMOTE_MENLO_MGT menloMgt; 
    Com menloCom;
   // The comparison ignores case; a new item updates m_PrevComboString before the request is sent,
   // so its own deselection later is filtered out.
   if (!((String)e.getItem()).equalsIgnoreCase(m_PrevComboString))
       {
      m_PrevComboString = (String)e.getItem();
         menloMgt = new P_REMOTE_MENLO_MGT();
         menloMgt.value= new REMOTE_MENLO_MGT(); 
       menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
       menloMgt.value.iParam = 4;
       menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
         menloMgt.value.MenloManageInfo.Operation = 3;
       menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
       menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
       // Both controls stay disabled until response() re-enables them, whatever the outcome of the
       // request.
       m_selectjComboBox.setEnabled( false );
       m_RefreshjButton.setEnabled( false );
      // Only the port choice changes the request: InfoContext 2 for port 0 and 3 for port 1, with
      // InfoDataType 3 in both cases.
      if (((String)e.getItem()).equalsIgnoreCase("Port Statistics (Port 0)"))
        {
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 2; 
      }
      else if (((String)e.getItem()).equalsIgnoreCase("Port Statistics (Port 1)"))
        {
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
        menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 3; 
      }
       menloCom = new Com(this, 3003, 2, menloMgt.value);
       m_Host.getCOM().postRequest(menloCom);
       m_TextArea.setText(""); 
       m_TextArea.setText("Acquiring " + ((String)e.getItem()) +"...");
       m_StatsPane.validate();
       this.validate();    
       }
    }

    /**
     * Expects a buffer of BufSize bytes laid out as NSLPortStatisticsTbl describes; response()
     * passes 8*4096 = 32768 bytes. The text area is cleared and stamped with the current date
     * first.
     */
    public void PrintNSLStats(byte[] Buf, int BufSize)
    {   
      FieldTableEntry IndxTbl = null;
      Integer key;
      Set     treeSet;
      Iterator  iter;

    m_TextArea.setText(""); 
    m_TextArea.append((new Date()).toString() +("\n"));
    treeSet = NSLPortStatisticsTbl.keySet();
    iter = treeSet.iterator();
    // Takes the first key without checking hasNext, so the table must hold at least one entry.
    key = (Integer) iter.next();

    IndxTbl = (FieldTableEntry) NSLPortStatisticsTbl.get(key);
    // Walk the table until the end marker entry is reached
    do
    {
        // An entry whose offset lies outside the buffer ends the listing at once, so the validate
        // and caret reset below are skipped.
        if (IndxTbl.m_iOffset >= BufSize)
            return;

        // Type codes select the decoder: 92 prints only the label, 93 prints nothing, 94 prints
        // per-bit flags, 95 prints table lookups, 96/97/98 print 8/4/2-byte integers, 99 prints
        // raw hex, and 100 prints text.
        switch (IndxTbl.m_iType)
        {
            case 92: 
                m_TextArea.append(IndxTbl.m_DescrString+("\n"));
                break;
            case 93:
                break;
            case 94:
                PrintBitTableData(IndxTbl,Buf);  
                break;
            case 95:
                PrintByteTableData(IndxTbl,Buf,true);  
                break;
            case 96:
                PrintByteData(IndxTbl,Buf,8);  
                break;
            case 97:
                PrintByteData(IndxTbl,Buf,4);  
                break;
            case 98:
                PrintByteData(IndxTbl,Buf,2);  
                break;
            case 99:
                PrintRawData(IndxTbl,Buf,true); 
                break;
            case 100:
                PrintAsciiData(IndxTbl,Buf,true);
                break;
            default:
                m_TextArea.append("Incorrect Data Type\n");
                break;
    }

        // The next entry is fetched before the loop test, so the marker entry is read but never
        // printed.
        key = (Integer) iter.next();
        IndxTbl = (FieldTableEntry) NSLPortStatisticsTbl.get(key);
    }
    while (!key.equals(new Integer(0x10000000)));
  
    this.validate();
    // Scrolls back to the top of the freshly written text.
    m_TextArea.setCaretPosition(0);
  }


  /**
   * Reads m_iLength bytes from m_iOffset as two-digit hex, with each byte below 0x10 padded, so
   * 0x0a becomes "0a". In append mode it prints "0x0a " for each byte; otherwise it only builds
   * the hex string and returns it parsed as a Long.
   */
  public Long PrintRawData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
  {
    int    Cnt;
    Long longValue = new Long(0);
    String longValueString = "";

    if (IndxTbl == null)
        return longValue;
    if (bAppend)
   	 m_TextArea.append(IndxTbl.m_DescrString +(": "));


    for(Cnt = IndxTbl.m_iOffset;Cnt<IndxTbl.m_iOffset+IndxTbl.m_iLength;Cnt++)
    {
      if (bAppend)
	   m_TextArea.append("0x");


      if ( Integer.toHexString(Buf[Cnt] & 0xff).length() == 2)
    {
          longValueString += Long.toHexString(Buf[Cnt] & 0xff);	
          if (bAppend)
              m_TextArea.append(Long.toHexString(Buf[Cnt] & 0xff)+(" "));
    }
      else
    {
          longValueString += "0"+Long.toHexString(Buf[Cnt] & 0xff);
          if (bAppend)
              m_TextArea.append("0"+Long.toHexString(Buf[Cnt] & 0xff)+(" "));
    }
      // After every eighth byte that is not the last one, the listing wraps onto a new indented
      // line; for a 10-byte field the break falls between bytes 8 and 9.
      if ((Cnt-IndxTbl.m_iOffset+1) % 8 == 0)
    {
          if (Cnt != ((IndxTbl.m_iOffset+IndxTbl.m_iLength)-1))
        {
            if (bAppend)
                m_TextArea.append("\n                       ");
      }

    }
    }

    // The parse happens only when nothing is printed. If it fails, the error is logged through
    // Trace.warn and the method returns 0.
    if (!bAppend)
    {
        try
        {
            longValue = new Long(Long.parseLong(longValueString, 16));
        }
        catch(Exception ex)
        {
            Trace.warn("Unable to parse hex integer:  "+longValueString+", exception:  "+ex.toString()+".");
        }
    }

    if (bAppend)
        m_TextArea.append("\n");
    return longValue;
  }


  /**
   * Copies m_iLength bytes into a 32-byte scratch array, so fields longer than 32 bytes throw
   * ArrayIndexOutOfBoundsException. The bytes are decoded with the platform default charset, and
   * trim removes padding such as trailing NULs and spaces.
   */
  public String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
  {
    String FieldString = "";
    byte[] FieldStr = new byte[32];

    if (IndxTbl == null)
      return FieldString;
    if (bAppend)
   	  m_TextArea.append(IndxTbl.m_DescrString +(": "));

    System.arraycopy(Buf,IndxTbl.m_iOffset,FieldStr,0,IndxTbl.m_iLength);
    FieldString = new String(FieldStr).trim();

    if (bAppend)
      m_TextArea.append(FieldString+("\n"));
    return FieldString;
 }

  /**
   * Tests the byte at m_iOffset against each key of DataTable through m_iMask and returns the
   * label of the last key that shares a set bit with it. Keys are read only until the 0x10000000
   * marker, and an empty string means nothing matched.
   */
  public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable) 
  {
    String valueString = "";
    Integer valueInteger;
    Set valueSet;
    Iterator iter;

    
    if (IndxTbl == null)
        return valueString;

    if (DataTable != null)
    {
        valueSet = DataTable.keySet();
        iter = valueSet.iterator();
        while(iter.hasNext())
        {
            valueInteger = (Integer) iter.next();
            if (valueInteger.equals(new Integer(0x10000000)))
                return valueString;

            if ( (Buf[IndxTbl.m_iOffset]&IndxTbl.m_iMask&valueInteger.intValue()) > 0)
                valueString = (String)DataTable.get(valueInteger);
        }
    }
    return valueString;
}

  /**
   * Decodes one byte through the entry's lookup table. When m_iDecode is 1, every key that shares
   * a set bit with the masked byte is listed; otherwise only the key equal to the masked byte is
   * listed. Matches are joined with ", " in key order and returned, and they are also printed when
   * bAppend is set.
   */
  public String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
  {

    boolean bFirstPrint;
    String valueString = "";
    byte cmpByte = 0;
    boolean bSpecialCase = false;

    Integer valueInteger;
    Set valueSet;
    Iterator iter;

    if (IndxTbl == null)
        return valueString;

    cmpByte = Buf[IndxTbl.m_iOffset];
    TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

    if (bAppend)
   	  m_TextArea.append(IndxTbl.m_DescrString +(": "));

    // For the "FC Transmitter Tech" field only, the low two bits of the previous byte are ORed in.
    // For example, 0x40 followed by a previous byte of 0x03 compares as 0x43.
    if (IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech"))
        bSpecialCase = true;

    if (bSpecialCase)
    {
        cmpByte = (byte) (cmpByte | (Buf[IndxTbl.m_iOffset-1]&0x03));
    }

    if (DataTable != null)
    {
        valueSet = DataTable.keySet();
        iter = valueSet.iterator();
        bFirstPrint = true;
        while(iter.hasNext())
        {
            valueInteger = (Integer) iter.next();
            // The marker key ends the scan; only on this path does append mode end the line with a
            // newline.
            if (valueInteger.equals(new Integer(0x10000000)))
        {
            if (bAppend)
                    m_TextArea.append("\n");
                return valueString;
      }

            if (IndxTbl.m_iDecode==1)
        {
            if ( (cmpByte&IndxTbl.m_iMask&valueInteger.intValue()) > 0)
            {
                        if (bFirstPrint)
            {
                            bFirstPrint=false;
                            valueString += (String)DataTable.get(valueInteger);
                            if (bAppend)
                                m_TextArea.append((String)DataTable.get(valueInteger));
              }
                        else
                        {
                            valueString += (", "+(String)DataTable.get(valueInteger));
                            if (bAppend)
                                m_TextArea.append(", "+(String)DataTable.get(valueInteger));
              }
            }
          }
        else
        {
            if ( (cmpByte&IndxTbl.m_iMask) == valueInteger.intValue())
                {
                    if (bFirstPrint)
            {
                            bFirstPrint=false;
                            valueString += (String)DataTable.get(valueInteger);
                            if (bAppend)
                                m_TextArea.append((String)DataTable.get(valueInteger));
              }
                    else
            {
                            valueString += (", "+(String)DataTable.get(valueInteger));
                            if (bAppend)
                                m_TextArea.append(", "+(String)DataTable.get(valueInteger));
              }
            }
          }
        }
    }
    return valueString;
  }


  /**
   * Builds DataSize bytes, starting from the highest-addressed one, into a hex string and prints
   * it in decimal, so the bytes are read as little-endian. For example, 01 02 00 00 00 00 00 00
   * with DataSize 8 gives "0000000000000201", printed as 513.
   */
  public void PrintByteData(FieldTableEntry IndxTbl, byte[] Buf, int DataSize)
  {
    long templong;
    
    int    Cnt = 0;
    
    Long tempLong;
    String tempStr;
    m_TextArea.append(IndxTbl.m_DescrString +(": "));

    tempStr = new String();
    for(Cnt=DataSize-1;Cnt >= 0;Cnt--)
    {
        if ( Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xff).length() == 2)
      tempStr += Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xff);
    else
     tempStr += "0"+Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xff);

    }
    templong = Long.parseLong(tempStr, 16);
    tempLong = new Long(templong);
    m_TextArea.append(tempLong.toString());
    m_TextArea.append("\n");
}

  /**
   * Prints the label, then one indented "-label: 0x1" or "-label: 0x0" line for each key of the
   * lookup table, testing that key as a bit mask against the byte at m_iOffset. The first key is
   * read without a hasNext check, so the table must not be empty.
   */
  public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf)
  {
    Integer valueInteger;
    Set valueSet;
    Iterator iter;
    
    if (IndxTbl == null)
        return;

    TreeMap DataTable = (TreeMap)IndxTbl.m_LookupObject;

    m_TextArea.append(IndxTbl.m_DescrString +("\n"));

    if (DataTable != null)
    {
        valueSet = DataTable.keySet();
        iter = valueSet.iterator();
        valueInteger = (Integer) iter.next();
        while(iter.hasNext()&&(!valueInteger.equals(new Integer(0x10000000))))
        {
            m_TextArea.append("                      ");
            m_TextArea.append("-"+(String)DataTable.get(valueInteger)+": 0x");
            if ((Buf[IndxTbl.m_iOffset]&valueInteger.intValue()) != 0)
        {
          m_TextArea.append("1");
            }
            else
            {
          m_TextArea.append("0");
            }
            valueInteger = (Integer) iter.next();
            m_TextArea.append("\n");
        }
    }
  }

  /**
   * Copies the host name and the adapter's hardware type into the header panel.
   */
  public void updateInformation()
  {

    boolean bSCSI = m_Adapter.isSCSIAdapter();
    m_HeaderPanel.setHostName( m_Host.getHostName() );
    if( bSCSI )
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
    else
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
  }

  /** This will be called when a posted Menlo com request
  *  has completed.
  */

  public void response( Com com )
  {

    if(  com.getErrorCode() == 0  && com.getOutputObject() != null )
    {
    /* -- OK ProcessRequest the response returned -- */
    switch( com.getRequest() )
    {
	    case 3003:
            {
 	        // The reply status is carried in iReserved and is judged by ComUtil.isGoodStatus.
 	        final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT)com.getOutputObject();
            // The copy is taken inside the posted Runnable, so it reads DataBytes when the event
            // thread runs it, not when response() returns. DataBytes must hold at least 32768
            // bytes.
            final byte[] dataBytes = new byte[8*4096];
		      final Com responseCom = com;
                    Status status = new Status();
                    status.iStatus = menloReply.value.iReserved;
                if( ComUtil.isGoodStatus( status ) ) {
                    SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                            for (int Cnt=0;Cnt<8*4096;Cnt++)
                                dataBytes[Cnt] = (byte) (menloReply.value.MenloManageInfo.DataBytes[Cnt]&0xff);

                            // Only replies whose InfoDataType is 3, as every request in this class
                            // sets it, are printed; any other reply leaves the text unchanged.
                            if (menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 3)
                                PrintNSLStats(dataBytes, 8*4096);
                }
                    });
                } else {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Trace.warn( "Com request " + responseCom.getRequest() + " Failed with status:  " + menloReply.value.iReserved + "." );
                }
                    });
        }
		      break;
          }
      default:
		{
            Trace.warn( "Unhandled Com Response!" );
		      break;
		}
	    } //switch com request
    }
    else
    {
      /* -- Error processing --  */
      if( com.getErrorCode() !=  0 )
        Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
      if( com.getOutputObject() == null )
        Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
    }
	    // This runs for every reply, good or bad. It clears m_RequestPending so that Refresh works
	    // again, and re-enables both controls.
	    SwingUtilities.invokeLater(new Runnable() {
            public void run() {
	    m_RequestPending = false;
        m_RefreshjButton.setEnabled( true );
        m_selectjComboBox.setEnabled( true );
        m_RefreshjButton.setEnabled( true );
            }
        });
  }

  /**
   * Posts a request for the port currently selected in the combo box, unless a request is still
   * pending. Controls are disabled until response() runs.
   */
  void m_RefreshjButton_actionPerformed(ActionEvent e)
{
    P_REMOTE_MENLO_MGT menloMgt;
    Com menloCom;

    String selectedItemStr;

    if (m_RequestPending == false)
    {
        menloMgt = new P_REMOTE_MENLO_MGT();
        menloMgt.value= new REMOTE_MENLO_MGT();
        menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
        menloMgt.value.iParam = 4;
        menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
        menloMgt.value.MenloManageInfo.Operation = 3;
        menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
        menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
        m_selectjComboBox.setEnabled( false );
        m_RefreshjButton.setEnabled( false );

        // The selected item is one of the two strings added in jbInit, so exactly one of the
        // branches below sets InfoContext.
        selectedItemStr = (String)m_selectjComboBox.getSelectedItem();

        if (selectedItemStr.equalsIgnoreCase("Port Statistics (Port 0)"))
        {
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 2;
        }
        else if (selectedItemStr.equalsIgnoreCase("Port Statistics (Port 1)"))
        {
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
            menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 3;
        }
        menloCom = new Com(this, 3003, 2, menloMgt.value);
        m_Host.getCOM().postRequest(menloCom);


        m_TextArea.setText("");
        m_TextArea.setText("Acquiring "+selectedItemStr+"...");
        this.validate();
    }
}

}
