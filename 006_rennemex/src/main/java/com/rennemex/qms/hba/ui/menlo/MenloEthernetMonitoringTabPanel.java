/*
 * Shows Ethernet port or LIF statistics for one Menlo adapter in a Swing text area. The
 * constructor runs jbInit, which fills two field tables, posts a request 3003 for port 0 port
 * statistics through the host's COM queue and builds the layout. When the reply arrives,
 * response(Com) hands the 32768-byte payload, on the Swing event thread, to PrintEthtStats or
 * PrintEthLIFStats. Each of these walks its table and formats every entry with a Print helper
 * chosen by the entry's type. Changing the combo selection or pressing Refresh posts a new request
 * and disables both controls until response() enables them again.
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
 *  Tab panel that shows the Ethernet port and LIF statistics of a Menlo adapter.
 */
public class MenloEthernetMonitoringTabPanel extends JPanel implements ComResponse {
	 
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);

	/**
	 * Supplies the adapter number for every request, plus the hardware type and the SCSI and
	 * virtual flags that the header panel shows.
	 */
	private Adapter m_Adapter = null;
	/**
	 * Its getCOM() queue carries every statistics request, and its host name is written into the
	 * header panel.
	 */
	private Host    m_Host = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    GridLayout mainGridLayout = new GridLayout( 1, 1 );
    JPanel m_InnerMainjPanel = new JPanel();
   
    BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();

    /**
     * Stays null until jbInit creates it, so updateInformation and the text-area background step
     * must run after that point.
     */
    MenloInfoTopPanel m_HeaderPanel = null;
    JPanel m_selectionjPanel = new JPanel();
    JLabel m_selectjLabel = new JLabel();
    /**
     * The item strings are compared literally in the selection listener and the Refresh handler,
     * so renaming an item means changing those comparisons as well.
     */
    JComboBox m_selectjComboBox = new JComboBox();
  
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;
    
    private JPanel m_ButonjPanel = new JPanel();
    private JButton m_RefreshjButton = new JButton();
    /**
     * Starts true, so Refresh does nothing until the first response() clears it; nothing in this
     * class sets it back to true, so later overlapping requests are held off only by disabling the
     * button and combo.
     */
    boolean m_RequestPending = true;
    
    private BorderLayout m_EthtStatsBorderLayout = new BorderLayout();
	private JTabbedPane m_EthtStatsViewjTabbedPane = new JTabbedPane();
	private JScrollPane m_StatsPane;
	private JPanel  m_FCStatsjPanel = new JPanel();
	/**
	 * Sole output surface: every Print method appends to it, and the two table walkers clear it
	 * first.
	 */
	private JTextArea   m_TextArea = new JTextArea();
	 
	TreeMap ExtIdentifierTbl = new TreeMap();
	TreeMap ConnectorTbl = new TreeMap();
	TreeMap EncodingTbl = new TreeMap();

	/**
	 * Port statistics layout, walked in key order by PrintEthtStats; the entry keyed 0x10000000
	 * marks the end and must stay the largest key.
	 */
	FieldTable EthPortStatisticsTbl = new FieldTable();
	/**
	 * LIF statistics layout, walked the same way by PrintEthLIFStats and ended by the same
	 * 0x10000000 key.
	 */
	FieldTable EthLIFStatisticsTbl = new FieldTable();
	boolean m_bCreate = true;

  // Constructor 
	public MenloEthernetMonitoringTabPanel( Host host, Adapter adapter )
	{

		Trace.traceAt( Trace.LEVEL_MEM, "in MenloEthernetMonitoringTabPanel" );
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		m_Host = host;
		m_Adapter = adapter;
		try {
			// An exception here is only printed, so the object is still constructed but may be
			// missing its layout or its first request.
			jbInit();
			} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloEthernetMonitoringTabPanel created" );

	} // Constructor

	/**
	 * Same as the first constructor, except that bCreate is also stored in m_bCreate.
	 */
	public MenloEthernetMonitoringTabPanel( Host host, Adapter adapter, boolean bCreate )
	{

		Trace.traceAt( Trace.LEVEL_MEM, "in MenloEthernetMonitoringTabPanel" );
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();        
		m_Host = host;
		m_Adapter = adapter;
		m_bCreate = bCreate;
		try {
			jbInit();
			} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloEthernetMonitoringTabPanel created" );
} // Constructor

    /**
     * Runs only if the garbage collector finalizes this panel; it drops references to layouts,
     * tables and the adapter and host, then chains to the superclass finalize.
     */
    protected void finalize () throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in MenloEthernetMonitoringTabPanel.finalize()" );
        // This will hopefully mark these things for garbage collection
        // when this instance is finalized.
		m_FormatLayout = null;
		m_UpLayout = null;

		m_Adapter = null;
		m_Host = null;
        borderLayout1 = null;
        mainjPanel = null;
        m_InnerMainjPanel = null;
       
        m_BorderLayoutInnerMainjPanel = null;
		
		EthPortStatisticsTbl = null;
		EthLIFStatisticsTbl = null;
		
		ExtIdentifierTbl = null;
		ConnectorTbl = null;
		EncodingTbl = null;
		m_StatsPane = null;		
         super.finalize();
        Trace.traceAt( Trace.LEVEL_MEM, "out MenloEthernetMonitoringTabPanel.finalize()" );
    } // finalize

  // Component initialization
    private void jbInit() throws Exception
    {
       
        m_RefreshjButton.setEnabled( true);
    
        
	/*
	 * Ethernet Port Statistics Table
	 */
	EthPortStatisticsTbl.put( new Integer( 0x000 ), 
		      new FieldTableEntry( 0x000, "\nNumber of Transmitted Packets < 64 bytes", null, 1, 96));
	// Keys 0x000 to 0x032 set the print order. Each entry's first argument rises by 8 (0x000,
	// 0x008, 0x010, ...), matching the 8 bytes that type 96 reads per counter. The leading newline
	// on the first description leaves a blank line under the timestamp.
	EthPortStatisticsTbl.put( new Integer( 0x001 ), 
				  new FieldTableEntry( 0x008, "Number of Transmitted Packets = 64 bytes", null, 1, 96));
	EthPortStatisticsTbl.put( new Integer( 0x002 ), 
				 new FieldTableEntry( 0x010, "Number of Transmitted Packets <= 127 bytes", null, 1, 96));
	EthPortStatisticsTbl.put( new Integer( 0x003 ), 
				 new FieldTableEntry( 0x018, "Number of Transmitted Packets <= 255 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x004 ), 
    			new FieldTableEntry( 0x020, "Number of Transmitted Packets <= 511 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x005 ), 
    			new FieldTableEntry( 0x028, "Number of Transmitted Packets <= 1023 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x006 ), 
    			new FieldTableEntry( 0x030, "Number of Transmitted Packets <= 1518 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x007 ), 
    			new FieldTableEntry( 0x038, "Number of Transmitted Packets <= 2047 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x008 ), 
    			new FieldTableEntry( 0x040, "Number of Transmitted Packets <= 4095 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x009 ), 
    			new FieldTableEntry( 0x048, "Number of Transmitted Packets <= 8191 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00a ), 
   			new FieldTableEntry( 0x050, "Number of Transmitted Packets <= 9215 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00b ), 
   			new FieldTableEntry( 0x058, "Number of Transmitted Packets >= 9216 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00c ), 
   			new FieldTableEntry( 0x060, "Total Number of Transmitted Packets (including those with error)", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00d ), 
   			new FieldTableEntry( 0x068, "Number of Transmitted Bytes for Good Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00e ), 
   			new FieldTableEntry( 0x070, "Number of Transmitted Good Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x00f ), 
   			new FieldTableEntry( 0x078, "Number of Transmitted Unicast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x010 ), 
   			new FieldTableEntry( 0x080, "Number of Transmitted Multicast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x011 ), 
   			new FieldTableEntry( 0x088, "Number of Transmitted Broadcast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x012 ), 
   			new FieldTableEntry( 0x090, "Number of Transmitted Packets with VLAN tag", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x013 ), 
   			new FieldTableEntry( 0x098, "Number of Transmitted 802.3x Pause Control Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x014 ), 
   			new FieldTableEntry( 0x0a0, "Number of Transmitted Per-Priority Pause Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x015 ), 
   			new FieldTableEntry( 0x0a8, "Number of Transmitted Packets with Error", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x016 ), 
   			new FieldTableEntry( 0x0b0, "Number of Received Packets < 64 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x017 ), 
   			new FieldTableEntry( 0x0b8, "Number of Received Packets = 64 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x018 ), 
   			new FieldTableEntry( 0x0c0, "Number of Received Packets <= 127 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x019 ), 
   			new FieldTableEntry( 0x0c8, "Number of Received Packets <= 255 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01a ), 
   			new FieldTableEntry( 0x0d0, "Number of Received Packets <= 511 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01b ), 
   			new FieldTableEntry( 0x0d8, "Number of Received Packets <= 1023 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01c ), 
   			new FieldTableEntry( 0x0e0, "Number of Received Packets <= 1518 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01d ), 
   			new FieldTableEntry( 0x0e8, "Number of Received Packets <= 2047 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01e ), 
   			new FieldTableEntry( 0x0f0, "Number of Received Packets <= 4095 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x01f ), 
   			new FieldTableEntry( 0x0f8, "Number of Received Packets <= 8191 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x020 ), 
   			new FieldTableEntry( 0x100, "Number of Received Packets <= 9215 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x021 ), 
   			new FieldTableEntry( 0x108, "Number of Received Packets >= 9216 bytes", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x022 ), 
   			new FieldTableEntry( 0x110, "Total Number of Received Packets (including those with error)", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x023 ), 
   			new FieldTableEntry( 0x118, "Number of Received Bytes for Good Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x024 ), 
   			new FieldTableEntry( 0x120, "Number of Received Good Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x025 ), 
   			new FieldTableEntry( 0x128, "Number of Received Unicast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x026 ), 
   			new FieldTableEntry( 0x130, "Number of Received Multicast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x027), 
   			new FieldTableEntry( 0x138, "Number of Received Broadcast Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x028 ), 
   			new FieldTableEntry( 0x140, "Number of Received Packets with VLAN tag", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x029 ), 
   			new FieldTableEntry( 0x148, "Number of Received Oversized Packets with Good CRC", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02a ), 
   			new FieldTableEntry( 0x150, "Number of Received Oversized Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02b ), 
   			new FieldTableEntry( 0x158, "Number of Received Packets Discarded by the MAC", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02c ), 
   			new FieldTableEntry( 0x160, "Number of Received Undersized Packets with Good CRC", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02d ), 
   			new FieldTableEntry( 0x168, "Number of Received Undersized Packets with Bad CRC", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02e ), 
   			new FieldTableEntry( 0x170, "Number of Received Packets with CRC Error", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x02f ), 
   			new FieldTableEntry( 0x178, "Number of Received Packets with Length Error", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x030 ), 
   			new FieldTableEntry( 0x180, "Number of Received Oversized Packets with Bad CRC", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x031 ), 
   			new FieldTableEntry( 0x188, "Number of Received 802.3x Pause Control Packets", null, 1, 96));
    EthPortStatisticsTbl.put( new Integer( 0x032 ), 
   			new FieldTableEntry( 0x190, "Number of Received Per-Priority Pause Packets", null, 1, 96));
    // End marker: the walker stops when it fetches key 0x10000000, so this entry is looked up but
    // never printed.
    EthPortStatisticsTbl.put( new Integer( 0x10000000 ), 
   			new FieldTableEntry( 0x10000000, null, null, 0, 99));
    
    
	/*
	 * Ethernet LIF Statistics Table
	 */
    EthLIFStatisticsTbl.put( new Integer( 0x000 ), 
    			new FieldTableEntry( 0x000, "\nNumber of Packets (Egress)", null, 1, 96));
	// As in the port table, every counter uses type 96 and is read as an 8-byte little-endian
	// value.
	EthLIFStatisticsTbl.put( new Integer( 0x001 ), 
   			new FieldTableEntry( 0x008, "Number of Packets (Ingress)", null, 1, 96));
	EthLIFStatisticsTbl.put( new Integer( 0x002 ), 
			new FieldTableEntry( 0x010, "Number of Bytes (Egress)", null, 1, 96));
	EthLIFStatisticsTbl.put( new Integer( 0x003), 
			new FieldTableEntry( 0x018, "Number of Bytes (Ingress)", null, 1, 96));
	// The leading newline sets the error and drop counters apart from the traffic counters with a
	// blank line.
	EthLIFStatisticsTbl.put( new Integer( 0x004 ), 
			new FieldTableEntry( 0x020, "\nNumber of Errors (Egress)", null, 1, 96));
	EthLIFStatisticsTbl.put( new Integer( 0x005), 
			new FieldTableEntry( 0x028, "Number of Errors (Ingress)", null, 1, 96));
	EthLIFStatisticsTbl.put( new Integer( 0x006 ), 
			new FieldTableEntry( 0x030, "Number of Dropped Packets (Egress)", null, 1, 96));
	EthLIFStatisticsTbl.put( new Integer( 0x007), 
			new FieldTableEntry( 0x038, "Number of Dropped Packets (Ingress)", null, 1, 96));
	// End marker for the LIF walk; it must stay above the last real key for every counter to
	// print.
	EthLIFStatisticsTbl.put( new Integer( 0x10000000), 
			new FieldTableEntry( 0x10000000, null, null, 0, 99));

	    
	// Request the Ethernet port statistics for port 0.

	P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
	// The combo listener and the Refresh handler build the same request; only InfoDataType and
	// InfoContext change. response() picks its printer from InfoDataType: 3 prints port
	// statistics, 4 prints LIF statistics.
	menloMgt.value = new REMOTE_MENLO_MGT();
	menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
	menloMgt.value.iParam = 4;

	menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
	menloMgt.value.MenloManageInfo.Operation = 3;
	menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
	menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();

	// Set the data type
	menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
	// Context 0 matches the combo's first item, "Port Statistics (Port 0)", which is the initial
	// selection and the starting value of m_PrevComboString.
	menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;

        // Registers this panel as the ComResponse callback; response() only handles request 3003,
        // so the code must stay in step with that switch.
        Com menloCom = new Com(this, 3003, 2, menloMgt.value);
		// Posted before the layout exists. response() defers all its UI work through
		// SwingUtilities.invokeLater, and the text area and button it touches are created at field
		// initialisation, so an early reply still has live targets.
		m_Host.getCOM().postRequest(menloCom);
        setLayout(borderLayout1);

        TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString ( "General_Information" )) ;
        EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );

        CompoundBorder compoundBorder = new CompoundBorder( settingsTitle, spaceBorder );
        
        mainjPanel.setLayout( mainGridLayout );
        m_InnerMainjPanel.setLayout( m_BorderLayoutInnerMainjPanel );
        
        SkinConstants.getColor( "adapter.background.color", SkinConstants.DEFAULT_COLOR );
        
        // Determine which image to use.
        String location = SkinConstants.getString( "adapter.app.image.location" );
            
        System.out.println( "Got Location:  " + location + "." );
        
        if ( location == null || location.equalsIgnoreCase( "" ) )
        	location = "Center";
              
        // Placeholder shown until the first successful reply, which clears the area.
        m_TextArea.setText( "Acquiring Ethernet Port Statistics for Port 0..." );
        m_TextArea.setEditable(false);

        m_StatsPane = new JScrollPane( m_TextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
        		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
                
        Dimension dim = new Dimension( (int)HBATreeControl.DEFAULT_SIZE.getWidth(), (int)HBATreeControl.DEFAULT_SIZE.getHeight() );
        // Preferred height is 50 pixels taller than HBATreeControl.DEFAULT_SIZE, while the minimum
        // stays exactly that size.
        dim.setSize( dim.getWidth(), dim.getHeight() + 50.0 );
        
        m_StatsPane.setMinimumSize( HBATreeControl.DEFAULT_SIZE );
        m_StatsPane.setPreferredSize( dim );
		m_RefreshjButton.setText( "Refresh" );
        
        // The named adapter class at the end of this file forwards clicks to
        // m_RefreshjButton_actionPerformed.
        m_RefreshjButton.addActionListener( new MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter( this ));
          
        m_FCStatsjPanel.setLayout( m_EthtStatsBorderLayout );
		m_FCStatsjPanel.add( m_StatsPane, BorderLayout.CENTER );
                
        m_InnerMainjPanel.add( m_ButonjPanel, BorderLayout.SOUTH);
            
        m_TextArea.setMargin( new Insets ( 5, 5, 5, 5 ) );
        
        mainjPanel.add( m_InnerMainjPanel );
        m_AdapterSubSystemIDs.findAdapterSubSystemID( m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID() );

        add( mainjPanel, BorderLayout.CENTER );
        // The cast requires the adapter to be a FibreAdapter; anything else throws
        // ClassCastException out of jbInit, which the constructor catches, leaving the rest of the
        // layout unbuilt.
        m_HeaderPanel = new MenloInfoTopPanel(m_Adapter.isSCSIAdapter(), ((FibreAdapter)m_Adapter).isVirtualAdapter()); 
       
        add( m_HeaderPanel, BorderLayout.NORTH );
        m_ButonjPanel.add(m_RefreshjButton, null);
       
        m_selectjLabel.setText( HBAConstants.getString( "fibre_nvram_select_nvram" ) );
        m_selectionjPanel.add(m_selectjLabel, null);        
       
        // The two port items are always offered; the LIF items depend on the property check below.
        // Items are added before any listener exists.
        m_selectjComboBox.removeAllItems();
        m_selectjComboBox.addItem(  "Port Statistics (Port 0)" );
        m_selectjComboBox.addItem(  "Port Statistics (Port 1)" );
        
        // LIF statistics are offered only when the node_menlo_stats property is enabled
        if( Utilities.getProperty(HBAConstants.getString("node_menlo_stats"), 
		HBAConstants.getString("false") ).equalsIgnoreCase(HBAConstants.getString("true")) ) {
          
        	m_selectjComboBox.addItem(  "LIF Statistics (Port 0)" );
        	m_selectjComboBox.addItem(  "LIF Statistics (Port 1)" );
        
		}

        // Added after the items on purpose: adding the first item to an empty JComboBox selects it
        // and fires an item event, which this listener would otherwise see and answer with a
        // duplicate request.
        m_selectjComboBox.addItemListener(new ItemListener() {
	        public void itemStateChanged(ItemEvent e) {
		    m_selectjComboBox_itemStateChanged(e);
		}
	    });
		
        m_selectionjPanel.add(m_selectjComboBox, null);
		m_InnerMainjPanel.add( m_selectionjPanel, BorderLayout.NORTH);
		m_InnerMainjPanel.add( m_EthtStatsViewjTabbedPane, BorderLayout.CENTER);
		m_EthtStatsViewjTabbedPane.add(m_FCStatsjPanel, HBAConstants.getString( "Advanced"));
        // Needs m_HeaderPanel, which is created above, to fill in the host and adapter names.
        updateInformation();    
        
        // Gives the statistics text the same background as the header panel.
        m_TextArea.setBackground( m_HeaderPanel.getBackground() );
	}
	
	/**
	 * Tracks the last handled selection. It starts at the combo's initial item so the first real
	 * change is seen as a change.
	 */
	private String m_PrevComboString = new String("Port Statistics (Port 0)");
	void m_selectjComboBox_itemStateChanged(ItemEvent e) 
	{
		// JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new
		// one. Switching from Port 0 to Port 1: DESELECTED(Port 0) equals m_PrevComboString and is
		// ignored; SELECTED(Port 1) differs, so one request goes out and Port 1 becomes the new
		// previous value.
		if (!((String) e.getItem()).equalsIgnoreCase( m_PrevComboString ))
		{
			m_PrevComboString = (String) e.getItem();
			P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
			menloMgt.value = new REMOTE_MENLO_MGT();
			menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
			menloMgt.value.iParam = 4;
	
			menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
			menloMgt.value.MenloManageInfo.Operation = 3;
			menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
			menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
	
			// stop further menlo statistics requests
			m_selectjComboBox.setEnabled( false );
        	m_RefreshjButton.setEnabled(false );
        
			// Set the data type
			if ( ((String) e.getItem()).equalsIgnoreCase( "Port Statistics (Port 0)" ) )
			{
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
			}
			else if ( ((String) e.getItem()).equalsIgnoreCase( "Port Statistics (Port 1)" ) )
			{
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 1;
			}
			else if ( ((String) e.getItem()).equalsIgnoreCase( "LIF Statistics (Port 0)" ) )
			{
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
			}
			else if ( ((String) e.getItem()).equalsIgnoreCase( "LIF Statistics (Port 1)" ) )
			{
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
				menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 1;
			}
	
			// The controls disabled above stay off until response() enables them again, whatever
			// the outcome of the request.
			Com menloCom = new Com(this, 3003, 2, menloMgt.value);
	        	m_Host.getCOM().postRequest(menloCom);
			        	
			m_TextArea.setText( "" );
			// Placeholder naming the chosen view; a successful reply replaces it.
			m_TextArea.setText( "Acquiring " + (String) e.getItem() + "..." );
        
			m_StatsPane.validate();
			this.validate();
		}
	}
	
	/**
	 * Clears the text area, writes a timestamp line, then walks EthPortStatisticsTbl in key order
	 * and formats each entry from Buf by its type. The walk stops at the 0x10000000 key, or at the
	 * first entry whose offset is at or past BufSize.
	 */
	public void PrintEthtStats ( byte[] Buf, int BufSize )
	{
		FieldTableEntry indxTbl;
		Set set;
		Iterator   iter;
		Integer entryOffsetInteger;
		
		m_TextArea.setText("");
		m_TextArea.append(new Date().toString() + "\n");
		set = EthPortStatisticsTbl.keySet();
		iter = set.iterator();  /* 0 */
		// Reading the first key needs a non-empty table; the loop then needs the 0x10000000 key,
		// or iter.next() runs out and throws NoSuchElementException.
		entryOffsetInteger = (Integer) iter.next();

		indxTbl = ((FieldTableEntry) EthPortStatisticsTbl.get( entryOffsetInteger ) );
	
		
		/*
		 *  The entries are assumed to be in ascending order of offsets;
		 *  the table ends with the 0x10000000 entry.
		 */
		do {
			
			// Check if done
			if ( indxTbl.m_iOffset >= BufSize ) return;	  // Done if at end of data	
	
			// Leaving through the return above also skips validate and the caret reset. response()
			// always passes BufSize 32768.
			switch( indxTbl.m_iType )
			{
				// Type 92 prints only the description as a heading line, and type 93 prints
				// nothing. Types 96, 97 and 98 read 8, 4 and 2 bytes.
				case 92:
					m_TextArea.append ( indxTbl.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(indxTbl, Buf);
					break;
				case 95:
					PrintByteTableData(indxTbl, Buf, true);
					break;
				case 96:    // UNSIGNED 64_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 8);					
					break;
				case 97:    // UNSIGNED 32_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 4);
					break;
				case 98:    // UNSIGNED 16_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 2);		
					break;
				case 99:                  	
					PrintRawData( indxTbl, Buf, true );
					break; 
				case 100:
					PrintAsciiData( indxTbl, Buf, true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type\n");
					break;
			}
			// The next key is fetched before the loop test, so reaching 0x10000000 ends the loop
			// without running that entry's case.
			entryOffsetInteger = (Integer) iter.next();
	
			indxTbl = ((FieldTableEntry) EthPortStatisticsTbl.get( entryOffsetInteger ) );
	
		} while (!entryOffsetInteger.equals(new Integer( 0x10000000)));
				
		
		this.validate();
		// Moves the caret to the start so the view shows the newest output from the top after all
		// the appends.
		m_TextArea.setCaretPosition( 0 );
		
	} /* PrintEthtStats */
	

	/**
	 * Same walk as PrintEthtStats over EthLIFStatisticsTbl, with the same end rules, but it does
	 * not move the caret back to the start.
	 */
	public void PrintEthLIFStats ( byte[] Buf, int BufSize )
	{
		FieldTableEntry indxTbl;
		Set set;
		Iterator   iter;
		Integer entryOffsetInteger;
		
		m_TextArea.setText("");
		m_TextArea.append(new Date().toString() + "\n");
		
		set = EthLIFStatisticsTbl.keySet();
		iter = set.iterator();  /* 0 */
		entryOffsetInteger = (Integer) iter.next();

		indxTbl = ((FieldTableEntry) EthLIFStatisticsTbl.get( entryOffsetInteger ) );
	
		
		/*
		 *  The entries are assumed to be in ascending order of offsets;
		 *  the table ends with the 0x10000000 entry.
		 */
		do {
			
			// Check if done
			if ( indxTbl.m_iOffset >= BufSize ) return;	  // Done if at end of data	
	
			switch( indxTbl.m_iType )
			{
				case 92:
					m_TextArea.append ( indxTbl.m_DescrString + "\n");
					break;
				case 93:
					break;
				case 94:
					PrintBitTableData(indxTbl, Buf);
					break;
				case 95:
					PrintByteTableData(indxTbl, Buf, true);
					break;
				case 96:    // UNSIGNED 64_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 8);					
					break;
				case 97:    // UNSIGNED 32_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 4);
					break;
				case 98:    // UNSIGNED 16_bit INTEGER type  
					PrintByteData(indxTbl, Buf, 2);		
					break;
				case 99:                  	
					PrintRawData( indxTbl, Buf, true );
					break; 
				case 100:
					PrintAsciiData( indxTbl, Buf, true);
					break;
				default:
					m_TextArea.append("Incorrect Data Type\n");
					break;
			}
			entryOffsetInteger = (Integer) iter.next();
	
			indxTbl = ((FieldTableEntry) EthLIFStatisticsTbl.get( entryOffsetInteger ) );
	
		} while (!entryOffsetInteger.equals(new Integer( 0x10000000)));
				
		
		this.validate();
		
	} /* PrintEthLIFStats */

	
    /**
     * Prints IndxTbl.m_iLength bytes from m_iOffset as "0x.." pairs, eight per line, and builds
     * one hex string of all the bytes in buffer order. The string is parsed into the return value
     * only when bAppend is false, so with bAppend true the result is always 0. A null entry also
     * returns 0.
     */
    public Long PrintRawData( FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
    {
    	Long longValue = new Long( 0 );
    	String longValueString;
    	
    	if ( IndxTbl == null ) return longValue;    	
    	if ( bAppend )
	    	m_TextArea.append(IndxTbl.m_DescrString + ": ");
    	
    	int Cnt;
    	
    	longValueString = "";
    	
	   	for (Cnt = IndxTbl.m_iOffset; (Cnt < (IndxTbl.m_iOffset + IndxTbl.m_iLength)); Cnt ++ )
		{
	   		if ( bAppend )
	   			m_TextArea.append( "0x" );
	   		
	   		// Pads single-digit bytes with a leading zero so each byte adds exactly two hex
	   		// digits; for example 0x0A becomes "0a".
	   		if (Integer.toHexString(Buf[Cnt] & 0xFF).length() == 2)
	   		{
	   			longValueString = longValueString + Long.toHexString(Buf[Cnt] & 0xFF);
	   			
	   			if ( bAppend )
		   			m_TextArea.append(Long.toHexString(Buf[Cnt] & 0xFF) + " ");
	   		}
	   		else
	   		{
	   			longValueString = longValueString + "0" + Long.toHexString(Buf[Cnt] & 0xFF);
	   			
	   			if ( bAppend )
		   			m_TextArea.append("0" + Long.toHexString(Buf[Cnt] & 0xFF) + " ");
	   		}
	   		
	   		// Start a newline after 8 printed bytes.
	   		if ( ((Cnt - IndxTbl.m_iOffset + 1 ) % 8 == 0 ) && (Cnt != ( IndxTbl.m_iOffset + IndxTbl.m_iLength -1 ) ) )
	   		{
	   			// With offset 0 and length 16, a break follows Cnt 7, because 8 % 8 == 0 and 7 is
	   			// not the last index. None follows Cnt 15, which is the last byte. The indent
	   			// lines continuation rows up under the first row.
	   			if ( bAppend )
	   				m_TextArea.append("\n                       ");
	   		}
	   			   			   		
	   	} // for
	   	
	   	if ( !bAppend )
	   	{
		   	try
		   	{
		   		// Bytes are read big-endian: 0x01, 0xAB gives "01ab", which is 427. More than 8
		   		// bytes, or 8 bytes with the top bit set, overflow Long and land in the catch
		   		// below, which leaves the result at 0.
		   		longValue = new Long( Long.parseLong( longValueString, 16 ) );
		   	}
		   	catch ( Exception ex )
		   	{
		   		Trace.warn ("Unable to parse hex integer:  " + longValueString + ", exception:  " + ex.toString() + "." );
		   	}
	   	}
	   	
    	if ( bAppend )
    		m_TextArea.append( "\n" );
    	return longValue;
    	
    } // PrintRawData

    /**
     * Copies the field's bytes into a 32-byte scratch buffer and turns them into a trimmed string,
     * optionally appending it after the description. A null entry returns an empty string.
     */
    public String PrintAsciiData( FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
    {
    	String FieldString;
    	byte[] FieldStr =  new byte[32];
    	
    	FieldString = "";
    	if ( IndxTbl == null ) return FieldString;    	
    	if ( bAppend )
    		m_TextArea.append(IndxTbl.m_DescrString + ": ");
	   	// m_iLength above 32 makes arraycopy throw IndexOutOfBoundsException. Bytes not copied
	   	// stay zero.
	   	System.arraycopy( Buf, IndxTbl.m_iOffset, FieldStr, 0, IndxTbl.m_iLength );	
    	// Decoded with the platform default charset; trim also removes the zero bytes that pad the
    	// buffer, since trim strips characters at or below U+0020.
    	FieldString = (new String(FieldStr)).trim();
    	
    	if ( bAppend )
    		m_TextArea.append( FieldString + "\n" );
	   	return FieldString;	
    }  // PrintAsciiData

    /**
     * Returns the text for the entry's byte after matching it against the lookup table, without
     * writing to the text area. Keys are visited in ascending order up to the 0x10000000 marker,
     * and each match overwrites the result. For byte 0x06, mask 0xFF and keys 0x02 and 0x04, the
     * text for 0x04 wins.
     */
    public String PrintByteTableDataCode( FieldTableEntry IndxTbl, byte[] Buf, TreeMap DataTable)
    {
    	String valueString;
    	valueString = "";
    	
    	if ( IndxTbl == null ) return valueString;    	

    	
		if ( DataTable != null )
		{
			Set valueSet;
			Iterator iter;
			Integer valueInteger;
			valueSet = DataTable.keySet();
			iter = valueSet.iterator();
			
			while ( iter.hasNext() )
			{
				valueInteger = (Integer) iter.next() ;
				if ( valueInteger.equals( new Integer( 0x10000000) ) ) 
				{
	    		return valueString;
				}
	
				// The byte is sign-extended to int, so a byte of 0x80 or higher sets bits above
				// 0xFF, but only where the mask and the key also have them.
				if ( (Buf[IndxTbl.m_iOffset] & IndxTbl.m_iMask & valueInteger.intValue() ) > 0 )
				{
					valueString = (String) DataTable.get( valueInteger );
				}
			}
			return valueString;
		}	
		else
		{
			return valueString;
		}
    }  // PrintByteTableDataCode

    /**
     * Decodes one byte through the TreeMap held in m_LookupObject and optionally prints the
     * result. When m_iDecode is 1, every key sharing a set bit with the masked byte is listed with
     * commas. Otherwise only a key equal to the masked byte is printed. The joined text is
     * returned.
     */
    public String PrintByteTableData(FieldTableEntry IndxTbl, byte[] Buf, boolean bAppend)
    {
    	String valueString;
    	valueString = "";
    	boolean bSpecialCase = false;
    	
    	if ( IndxTbl == null ) return valueString;    	
    	byte cmpByte = Buf[IndxTbl.m_iOffset];
		TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;
    	if ( bAppend )
    		m_TextArea.append(IndxTbl.m_DescrString + ": ");
    	
    	if ( IndxTbl.m_DescrString.equalsIgnoreCase( "FC Transmitter Tech" ) )
    	{
    		bSpecialCase = true;
    		// For the "FC Transmitter Tech" field, the low two bits of the preceding byte are
    		// merged into the compared value, so the entry's offset must be at least 1.
    		cmpByte |= Buf[IndxTbl.m_iOffset - 1 ] & 0x3;
    	}
    	
		if ( DataTable != null )
		{
			Set valueSet;
			Iterator iter;
			Integer valueInteger;
			valueSet = DataTable.keySet();
			iter = valueSet.iterator();
			boolean bFirstPrint = true;
			
			while ( iter.hasNext() )
			{
				valueInteger = (Integer) iter.next() ;
				// Reaching the marker ends the line with a newline; a table without a marker
				// returns after the loop with no newline.
				if ( valueInteger.equals( new Integer( 0x10000000) ) ) 
				{
	    		if ( bAppend )
	    			m_TextArea.append( "\n" );
	    		return valueString;
				}
	
				// Bit decoding lists every matching bit, otherwise the masked value must match exactly
				if ( IndxTbl.m_iDecode == 1 )
				{
					// Bit mode: masked byte 0x05 against keys 0x01 and 0x04 matches both and
					// yields "textFor1, textFor4".
					if ( (cmpByte & IndxTbl.m_iMask & valueInteger.intValue() ) > 0 )
					{
						if ( bFirstPrint )
						{	
							bFirstPrint = false;
							valueString = valueString + (String) (DataTable.get( valueInteger ));
				    		if ( bAppend )
				    			m_TextArea.append( (String) (DataTable.get( valueInteger )) );
						}
						else
						{
							valueString = valueString + ", " +  (String) (DataTable.get( valueInteger ));
				    		if ( bAppend )
				    			m_TextArea.append( ", " + (String) (DataTable.get( valueInteger )) );
						}
					}
				}
				else
				{
					// Exact mode: byte 0x23 with mask 0x0F gives 0x03, so only key 3 matches.
					if ( (cmpByte & IndxTbl.m_iMask ) == valueInteger.intValue() )
					{
					
						if ( bFirstPrint )
						{	
							bFirstPrint = false;
							valueString = valueString + (String) (DataTable.get( valueInteger ));
				    		if ( bAppend )
				    			m_TextArea.append( (String) (DataTable.get( valueInteger )) );
						}
						else
						{
							valueString = valueString + ", " +  (String) (DataTable.get( valueInteger ));
				    		if ( bAppend )
				    			m_TextArea.append( ", " + (String) (DataTable.get( valueInteger )) );
						}
					}
				}
			} // while
			
			return valueString;
		}	
		else
		{
			// With no lookup table, only the description has been printed, and an empty string
			// comes back.
			return valueString;
		}
    }  // PrintByteTableData
    
    /**
     * Prints the description, then a DataSize-byte unsigned integer at m_iOffset as a decimal
     * number. This helper has no null check on the entry.
     */
    public void PrintByteData(FieldTableEntry IndxTbl, byte[] Buf, int DataSize)
    {
    	m_TextArea.append(IndxTbl.m_DescrString + ": ");
    	String tempStr = new String();
    	int Cnt;

    	// Bytes are little-endian; build the hex string from the most significant byte down
    	for ( Cnt = DataSize -1; Cnt >= 0 ; Cnt-- )
    	{
    		if (Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xFF).length() == 2)
    		tempStr = tempStr + Integer.toHexString(Buf[IndxTbl.m_iOffset + Cnt] & 0xFF);
    		else
    		tempStr = tempStr + "0" + Integer.toHexString((int)Buf[IndxTbl.m_iOffset + Cnt] & 0xFF);
    	}

    	// Example with 8 bytes 2A 01 00 00 00 00 00 00: the string is "000000000000012a", which
    	// prints as 298. If the most significant byte is 0x80 or higher, the value passes
    	// Long.MAX_VALUE and parseLong throws NumberFormatException, which is not caught here or
    	// in the table walkers.
    	long templong = Long.parseLong(tempStr, 16);
    	Long tempLong = new Long(templong);

    	m_TextArea.append(tempLong.toString());
    	m_TextArea.append("\n");
    }
	
	
    
    /**
     * Prints the description, then one indented "-name: 0x1" or "0x0" line per lookup key, testing
     * that key's bits in the entry's byte. A null entry prints nothing.
     */
    public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf)
    {
    	if ( IndxTbl == null ) return ;    	

		TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;
	    m_TextArea.append(IndxTbl.m_DescrString + "\n");

		if ( DataTable != null )
		{
			Set valueSet;
			Iterator iter;
			Integer valueInteger;
			valueSet = DataTable.keySet();
			iter = valueSet.iterator();
			
			valueInteger = (Integer) iter.next();
				
			// The loop looks one key ahead: it stops when the current key is the 0x10000000 marker
			// or when no key follows it. A table's last real key therefore prints only if the
			// marker comes after it, and an empty table makes the first next() throw.
			while ( iter.hasNext() && (!valueInteger.equals( new Integer( 0x10000000) )))
			{
				m_TextArea.append( "                      ");
				m_TextArea.append( "-" + (String) (DataTable.get( valueInteger )) + ": 0x");
				
				// Any overlap between the byte and the key's bits counts as 1, so a key with
				// several bits prints 1 when any one of them is set.
				if ((Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0)
					m_TextArea.append("1");
				else
					m_TextArea.append("0");
				
				valueInteger = (Integer) iter.next();
				m_TextArea.append("\n");
				}
			}
		}
	/**
	 * update information
	 */
	public void updateInformation(){
		// Writes the host name and the adapter's hardware type into the header panel; the SCSI
		// flag does not change what is shown.
		boolean bSCSI = m_Adapter.isSCSIAdapter();
		m_HeaderPanel.setHostName (m_Host.getHostName() ); 
		if (bSCSI)
			m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
		else {
			m_HeaderPanel.setAdapterName ( m_Adapter.getHardwareType() ); 
		}
	 
	}
      
	
	/**
	   Processes the response from COM.
	   @param com Com Object representing One request to be processed.
	*/
	public void response(Com com) {
       	// A failed request or a missing payload is only logged. The controls are still enabled
       	// again at the end of this method.
       	if( (com.getErrorCode() != 0) || (com.getOutputObject() == null) )
	   	{  /* Error case. */
	   		if ( com.getErrorCode() != 0 )
	   		 	Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +  com.getErrorCode() + ".");
	     	if ( com.getOutputObject() == null )
	     		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
	 	}
	
	 	else /* No Com error, valid reply. */
		{  
	   		switch ( com.getRequest() ) {
    			case 3003:
    			{
					final Com responseCom = com; 
	       			final P_REMOTE_MENLO_MGT menloReply = (P_REMOTE_MENLO_MGT) com.getOutputObject();
	           		// Fresh buffer for each reply; the copy loop below reads exactly this many
	           		// bytes from the reply's DataBytes.
	           		final byte[] dataBytes =  new byte[ 32768 ];

					Status status = new Status();
            		
            		// The reply's iReserved field carries the status checked by
            		// ComUtil.isGoodStatus.
            		status.iStatus = menloReply.value.iReserved;

					if ( ComUtil.isGoodStatus ( status ) )
					{
				    	// Copying and printing run on the Swing event thread because they touch
				    	// the text area. This runnable is queued before the one that enables the
				    	// controls, so it runs first.
				    	SwingUtilities.invokeLater(new Runnable() {
						  public void run() {

						    int i;
								
						    // Reads the full 32768 bytes whatever the reply holds, so DataBytes
						    // must be at least that long.
						    for ( i = 0; i < 32768; i ++ )
						    {
								dataBytes[ i ] = ( byte ) ( menloReply.value.MenloManageInfo.DataBytes[ i ] & 0xff );				  
						    }
						    
						    // The printer is chosen from the InfoDataType in the reply. Any value
						    // other than 3 or 4 prints nothing and leaves the "Acquiring..." text
						    // in place.
						    if ( menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 3 )
							PrintEthtStats(dataBytes, 32768);
						    else if ( menloReply.value.MenloManageInfo.Parameters.info_param.InfoDataType == 4 )
						    	PrintEthLIFStats(dataBytes, 32768);
						  }
				    	});
					}
					else
					{
						SwingUtilities.invokeLater(new Runnable() {
							  public void run() {
							    Trace.warn( "Com request " + responseCom.getRequest() + " Failed with status:  " + menloReply.value.iReserved + "."); 
							  }	
			       		});
					}
					
					break;
				}
    			default:
				{
					Trace.warn( "Unhandled Com Response!" );
				}
			}
		}
		
		// Queued on every path, including errors and unknown requests. It clears m_RequestPending
		// and enables the Refresh button and the combo so the user can ask again.
		SwingUtilities.invokeLater(new Runnable() {
		  public void run() {
		m_RequestPending = false;
   		m_RefreshjButton.setEnabled( true );
   		
   		// We should be able to change the selection now
   		m_selectjComboBox.setEnabled( true );
   		
   		m_RefreshjButton.setEnabled( true );
		  }
		});
	}// response
	

	/**
	 * Re-requests whichever view the combo currently shows, with the same disable-then-post
	 * sequence as a selection change.
	 */
	void m_RefreshjButton_actionPerformed(ActionEvent e) {
  
    	// Ignored until the first response() has cleared m_RequestPending.
    	if ( !m_RequestPending )
    	{
    	   	P_REMOTE_MENLO_MGT menloMgt = new P_REMOTE_MENLO_MGT();
    		menloMgt.value = new REMOTE_MENLO_MGT();
    		menloMgt.value.iAdapter = m_Adapter.getAdapterNumber();
    		menloMgt.value.iParam = 4;
    	
    		menloMgt.value.MenloManageInfo = new REMOTE_MENLO_MANAGE_INFO();
    		menloMgt.value.MenloManageInfo.Operation = 3;
    		menloMgt.value.MenloManageInfo.Parameters = new REMOTE_MENLO_ACCESS_PARAMETERS();
    		menloMgt.value.MenloManageInfo.Parameters.info_param = new REMOTE_MENLO_INFO();
    	
    		// stop further menlo statistics requests
    		m_selectjComboBox.setEnabled( false );
        	m_RefreshjButton.setEnabled(false );
        
    		// Refresh reads the live selection rather than m_PrevComboString; both name the same
    		// item once the listener has run.
    		String selectedItemStr = (String) m_selectjComboBox.getSelectedItem();
    		
    		// Set the data type
    		if ( selectedItemStr.equalsIgnoreCase( "Port Statistics (Port 0)" ) )
    		{
    			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
    			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
    		}
    		else if (  selectedItemStr.equalsIgnoreCase( "Port Statistics (Port 1)" ) )
    		{
    			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 3;
		    	menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 1;
    		}
    		else if ( selectedItemStr.equalsIgnoreCase( "LIF Statistics (Port 0)" ) )
    		{
    			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
		    	menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 0;
    		}
    		else if ( selectedItemStr.equalsIgnoreCase( "LIF Statistics (Port 1)" ) )
    		{
    			menloMgt.value.MenloManageInfo.Parameters.info_param.InfoDataType = 4;
		    	menloMgt.value.MenloManageInfo.Parameters.info_param.InfoContext = 1;
    		}
    		
    		Com menloCom = new Com(this, 3003, 2, menloMgt.value);
    		m_Host.getCOM().postRequest(menloCom);
    		                
			m_TextArea.setText( "" );
			m_TextArea.setText( "Acquiring " + selectedItemStr + "..." );
            this.validate();
   		}      	
  	}
} // End class


/**
 * Forwards Refresh button clicks to the panel's package-private handler, which keeps the handler
 * callable only from this package.
 */
class MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter implements java.awt.event.ActionListener {
  MenloEthernetMonitoringTabPanel m_adaptee;

  MenloEthernetMonitoringTabPanel_m_RefreshjButton_actionAdapter(MenloEthernetMonitoringTabPanel adaptee) {
    m_adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    m_adaptee.m_RefreshjButton_actionPerformed(e);
  }
}
