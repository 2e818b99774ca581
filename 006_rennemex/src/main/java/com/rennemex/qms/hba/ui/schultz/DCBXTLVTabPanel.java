/*
 * Swing tab that fetches a 64-byte DCBX TLV block for one adapter and shows it two ways: decoded
 * field by field on one tab, and as a hex dump on the other. jbInit fills DCBXTLVDataTbl with one
 * FieldTableEntry per offset, posts request code 74 through the host's Com object, and then builds
 * the header, the tabbed pane and the Refresh button. When the Com layer calls response(), the
 * reply is copied into a zero-padded buffer and, on the Swing thread, handed to PrintDCBXTLVData
 * and PrintDCBXTLVData2. PrintDCBXTLVData walks the table and dispatches each entry by its type to
 * a Print* helper. m_RequestPending and the Refresh button's enabled state hold back further
 * requests until a reply has been handled.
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
import com.rennemex.qms.hba.rpc.DCBXRequest;
import com.rennemex.qms.hba.rpc.PDCBXResponse;
import com.rennemex.qms.hba.rpc.Status;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.qms.hba.ui.FieldTable;
import com.rennemex.qms.hba.ui.FieldTableEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse so the Com objects posted by jbInit and by the Refresh handler can call
 * response() back. The offset table must be filled before any reply is printed, because printing
 * walks it.
 */
public class DCBXTLVTabPanel extends JPanel implements ComResponse
{
    //Margins
    private BorderLayout m_FormatLayout =  new BorderLayout(10, 0);
    private BorderLayout m_UpLayout =  new BorderLayout(0, 15);

    /**
     * Number of bytes in the hex dump, and the minimum size of the buffer response() allocates.
     * The table's data offsets run from 0 to 63, all inside this count.
     */
    private static final int DCBX_TLV_BYTE_COUNT = 64;

    /**
     * the selected adapter
     */

    private Adapter m_Adapter;

    /**
     * the selected host
     */

    private Host m_Host;
    /**
     * Layout of this panel itself: the adapter header goes NORTH and mainjPanel goes CENTER.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    /**
     * A one-cell grid, so m_InnerMainjPanel fills all of mainjPanel.
     */
    GridLayout mainGridLayout = new GridLayout(1, 1);
    JPanel m_InnerMainjPanel = new JPanel();
    /**
     * Puts the tabbed pane in the center of the inner panel and the Refresh button panel at its
     * bottom.
     */
    BorderLayout m_BorderLayoutInnerMainjPanel = new BorderLayout();

    /**
     * Created in jbInit only after the Com request is posted. updateInformation and the text-area
     * background calls both need it to be non-null.
     */
    AdapterInfoTopPanel
    m_HeaderPanel = null;

    /**
     * Set only by the three-argument constructor; it defaults to true.
     */
    boolean m_bCreate = true;

    /**
     * Adapter subsystem IDs
     */

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * JButtons
     */

    private JPanel m_ButonjPanel = new JPanel();
    /**
     * Disabled while a DCBX request is outstanding. response() re-enables it on the Swing thread.
     */
    private JButton m_RefreshjButton = new JButton();

    /**
     * request state
     */

    boolean
    m_RequestPending=true;

    /**
     * data panel
     */

    private BorderLayout m_DCBXTLVBorderLayout =
	new BorderLayout();

    private BorderLayout m_DCBXTLVBorderLayout2 =
	new BorderLayout();

    /**
     * Holds two tabs: the parsed view in m_TLVParsedjPanel and the hex dump in m_TLVRawjPanel.
     */
    private JTabbedPane m_DCBXTLVjTabbedPane = new JTabbedPane();
    private JScrollPane m_DCBXTLVPane;
    private JScrollPane m_DCBXTLVPane2;
    private JPanel m_TLVParsedjPanel = new JPanel();
    private JPanel m_TLVRawjPanel = new JPanel();
    /**
     * Receives the parsed output written by PrintDCBXTLVData and the Print* helpers it calls.
     */
    private JTextArea m_TextArea = new JTextArea();
    private JTextArea m_TextArea2 = new JTextArea();

    /**
     * Maps an Integer offset key to the FieldTableEntry that describes how to print the bytes at
     * that offset. Keys -2 and -1 are heading lines, 0 to 63 are data fields in the 64-byte block,
     * and key 268435456 ends the walk in PrintDCBXTLVData.
     */
    FieldTable      DCBXTLVDataTbl = new FieldTable();


    /**
     * constructor:
     * @param Host - host
     * @param Adapter - adapter
     */

    public DCBXTLVTabPanel(Host Host, Adapter Adapter)
    {
	// jbInit failures are caught and printed here rather than thrown to the caller. Construction
	// therefore always returns, even if the panel was only partly built or the first request was
	// never posted.
	Trace.traceAt(Trace.LEVEL_MEM, "in DCBXTLVTabPanel");

	m_Host = Host;
	m_Adapter = Adapter;

	try
	{
	    jbInit();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}

	Trace.traceAt(Trace.LEVEL_MEM, "out DCBXTLVTabPanel created");
    }

    /**
     * constructor:
     * @param Host - host
     * @param Adapter - adapter
     * @param bCreate - true when being created
     */

   public DCBXTLVTabPanel(Host Host, Adapter Adapter,
			    boolean bCreate)
    {
	Trace.traceAt(Trace.LEVEL_MEM, "in DCBXTLVTabPanel");

	m_Host = Host;
	m_Adapter = Adapter;
	// Apart from storing m_bCreate, this constructor does the same work as the two-argument one.
	m_bCreate = bCreate;

	try
	{
	    jbInit();
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}

	Trace.traceAt(Trace.LEVEL_MEM, "out DCBXTLVTabPanel created");
    }


    /**
     * finalize
     *
     */


    protected void finalize()
	throws Throwable
    {
	// Clears the references to the layouts, adapter, host, offset table and scroll panes, then
	// chains to the superclass finalizer.
	Trace.traceAt(Trace.LEVEL_MEM, "in DCBXTLVTabPanel.finalize()");

	// free up all the objects:

	m_FormatLayout = null;
	m_UpLayout = null;

	m_Adapter = null;
	m_Host = null;

	borderLayout1 = null;
	mainjPanel = null;

	m_InnerMainjPanel = null;
	m_BorderLayoutInnerMainjPanel = null;

        DCBXTLVDataTbl = null;
        m_DCBXTLVPane = null;
        m_DCBXTLVPane2 = null;

	super.finalize();

	Trace.traceAt(Trace.LEVEL_MEM, "out DCBXTLVTabPanel.finalize()");
    }

    /**
     * jbInit - initialize the UI
     *@throws Exception - thrown by other user interface methods
     */

    private void jbInit()
	throws Exception
    {
	String ImageLocation;
	TitledBorder titledBorder1;
	EmptyBorder emptyBorder1;

	m_RefreshjButton.setEnabled(true);

        //"Type-Length-Value (TLV) Data
        //==================================

        DCBXTLVDataTbl.put( new Integer(-2), new FieldTableEntry(-2,
        "\nDCBX TLV (Type-Length-Value) Data", null, 0,
        92));

        // Both heading rows carry offset -2 inside the entry, while their map keys are -2 and -1.
        // A negative offset always passes the offset-below-BufSize check in PrintDCBXTLVData.
        DCBXTLVDataTbl.put( new Integer(-1), new FieldTableEntry(-2,
        "=================================", null, 0,
        92));

       // Field widths are taken from the low bit upward. For bytes 0x05,0x02 at offset 0,
       // PrintTwoByteData forms 0x0205, takes the low 9 bits as the length (5) and the next 7 bits
       // as the type (1). The widths 9 and 7 add up to the 16 bits of the two-byte value.
       String[] fieldNames32_byte = {"DCBX Parameter Length","DCBX Parameter Type"};
       int[] fieldLengths32_byte = {9 , 7};

       // 98 is the switch value that PrintDCBXTLVData routes to PrintTwoByteData. The field count
       // 2 must match the length of both arrays, because the bit loop indexes them up to that
       // count.
       DCBXTLVDataTbl.put( new Integer(0), new FieldTableEntry(0,
       "DCBX Parameter Type and Length\n",null,1,
       98, true, 2, fieldLengths32_byte,
       fieldNames32_byte ));

       String[] fieldNames16_byte = {"Parameter Type","Pad Byte Present",
       							"DCBX Parameter Valid","Reserved"};

       // Widths 2, 1, 1 and 12 cover bits 0-1, bit 2, bit 3 and bits 4-15 of the little-endian
       // word. PrintTwoByteData gives readable values to the first three fields by matching these
       // exact names.
       int[] fieldLengths16_byte = {2 , 1, 1, 12};

      DCBXTLVDataTbl.put( new Integer(2), new FieldTableEntry(2,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths16_byte,
      fieldNames16_byte ));

      String[] fieldNames8_byte = {"Priority Group ID of Priority 1",
      					"Priority Group ID of Priority 0"};

      int[] fieldLengths8_byte = {4 , 4};

      // 101 routes to PrintByteData with one byte. The first name gets the low nibble, so byte
      // 0x31 prints Priority 1 as 1 and Priority 0 as 3.
      DCBXTLVDataTbl.put( new Integer(4), new FieldTableEntry(4,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 3",
				       "Priority Group ID of Priority 2"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(5), new FieldTableEntry(5,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 5",
				       "Priority Group ID of Priority 4"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(6), new FieldTableEntry(6,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 7",
				       "Priority Group ID of Priority 6"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(7), new FieldTableEntry(7,
      "",null, 1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      // Entries without field arrays print the descriptor followed by the byte's unsigned decimal
      // value; for example, byte 0x32 prints 50.
      DCBXTLVDataTbl.put( new Integer(8), new FieldTableEntry(8,
      "\tPriority Group 0 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(9), new FieldTableEntry(9,
      "\tPriority Group 1 Percentage: ", null, 1,
      101));

      DCBXTLVDataTbl.put( new Integer(10), new FieldTableEntry(10,
      "\tPriority Group 2 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(11), new FieldTableEntry(11,
      "\tPriority Group 3 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(12), new FieldTableEntry(12,
      "\tPriority Group 4 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(13), new FieldTableEntry(13,
      "\tPriority Group 5 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(14), new FieldTableEntry(14,
      "\tPriority Group 6 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(15), new FieldTableEntry(15,
      "\tPriority Group 7 Percentage: ",null, 1,
      101 ));

      // Offset 17 has no entry, so that byte is left out of the parsed view; it still appears in
      // the raw dump.
      DCBXTLVDataTbl.put( new Integer(16), new FieldTableEntry(16,
      "\n\tNumber of Traffic Classes Supported: ",null, 1,
      101 ));

      fieldNames16_byte = new String[] {"Parameter Type","Pad Byte Present",
      							"DCBX Parameter Valid",
      							"Reserved"};

      fieldLengths16_byte= new int[] {2 , 1, 1, 12};

      // Offsets 18 to 32 repeat the layout of offsets 2 to 16, shifted sixteen bytes later.
      DCBXTLVDataTbl.put( new Integer(18), new FieldTableEntry(18,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths16_byte,
      fieldNames16_byte ));


      fieldNames8_byte = new String[] {"Priority Group ID of Priority 1",
				       "Priority Group ID of Priority 0"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(20), new FieldTableEntry(20,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 3",
				       "Priority Group ID of Priority 2"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(21), new FieldTableEntry(21,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 5",
				       "Priority Group ID of Priority 4"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(22), new FieldTableEntry(22,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 7",
				       "Priority Group ID of Priority 6"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(23), new FieldTableEntry(23,
      "",null, 1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      DCBXTLVDataTbl.put( new Integer(24), new FieldTableEntry(24,
      "\tPriority Group 0 Percentage: ",null, 1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(25), new FieldTableEntry(25,
      "\tPriority Group 1 Percentage: ",null, 1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(26), new FieldTableEntry(26,
      "\tPriority Group 2 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(27), new FieldTableEntry(27,
      "\tPriority Group 3 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(28), new FieldTableEntry(28,
      "\tPriority Group 4 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(29), new FieldTableEntry(29,
      "\tPriority Group 5 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(30), new FieldTableEntry(30,
      "\tPriority Group 6 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(31), new FieldTableEntry(31,
      "\tPriority Group 7 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(32), new FieldTableEntry(32,
      "\n\tNumber of Traffic Classes Supported: ",null, 1,
      101 ));

      /*****************************************/

      fieldNames16_byte = new String[] {"Parameter Type","Pad Byte Present",
      							"DCBX Parameter Valid",
      							"Reserved"};

      fieldLengths16_byte= new int[] {2 , 1, 1, 12};

      // A third copy of the same block, at offsets 34 to 48. Offset 49 has no entry.
      DCBXTLVDataTbl.put( new Integer(34), new FieldTableEntry(34,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths16_byte,
      fieldNames16_byte ));


      fieldNames8_byte = new String[] {"Priority Group ID of Priority 1",
				       "Priority Group ID of Priority 0"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(36), new FieldTableEntry(36,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 3",
				       "Priority Group ID of Priority 2"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(37), new FieldTableEntry(37,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 5",
				       "Priority Group ID of Priority 4"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(38), new FieldTableEntry(38,
      "",null,1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Priority Group ID of Priority 7",
				       "Priority Group ID of Priority 6"};

      fieldLengths8_byte= new int[] {4 , 4};

      DCBXTLVDataTbl.put( new Integer(39), new FieldTableEntry(39,
      "",null, 1,
      101, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      DCBXTLVDataTbl.put( new Integer(40), new FieldTableEntry(40,
      "\tPriority Group 0 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(41), new FieldTableEntry(41,
      "\tPriority Group 1 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(42), new FieldTableEntry(42,
      "\tPriority Group 2 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(43), new FieldTableEntry(43,
      "\tPriority Group 3 Percentage: ", null, 1,
      101));

      DCBXTLVDataTbl.put( new Integer(44), new FieldTableEntry(44,
      "\tPriority Group 4 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(45), new FieldTableEntry(45,
      "\tPriority Group 5 Percentage: ", null, 1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(46), new FieldTableEntry(46,
      "\tPriority Group 6 Percentage: ",null,1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(47), new FieldTableEntry(47,
      "\tPriority Group 7 Percentage: ",null, 1,
      101 ));

      DCBXTLVDataTbl.put( new Integer(48), new FieldTableEntry(48,
      "\n\tNumber of Traffic Classes Supported: ",null, 1,
      101 ));

//======================
//PFC
//======================
      fieldNames8_byte = new String[] {"DCBX Parameter Length",
      					"DCBX Parameter Type"};

      fieldLengths8_byte= new int[] {9 , 7};

      // A second type-and-length word at offsets 50-51 opens the PFC part. It is decoded the same
      // way as offsets 0-1.
      DCBXTLVDataTbl.put( new Integer(50), new FieldTableEntry(50,
      "\n\nDCBX Parameter Type and Length\n",null,1,
      98, true, 2, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"Parameter Type","Pad Byte Present",
      							"DCBX Parameter Valid",
      							"Reserved"};

      fieldLengths8_byte = new int[] {2 , 1, 1, 12};

      DCBXTLVDataTbl.put( new Integer(52), new FieldTableEntry(52,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths8_byte,
      fieldNames8_byte ));

      // Eight one-bit fields, with bit 0 first. PrintByteData maps any name containing PFC Enabled
      // on Priority to No or Yes, so byte 0x05 prints Yes for priorities 0 and 2 and No for the
      // rest.
      fieldNames8_byte = new String[] {"PFC Enabled on Priority 0",
      				"PFC Enabled on Priority 1",
      				"PFC Enabled on Priority 2",
      				"PFC Enabled on Priority 3",
      				"PFC Enabled on Priority 4",
      				"PFC Enabled on Priority 5",
      				"PFC Enabled on Priority 6",
      				"PFC Enabled on Priority 7"};

      fieldLengths8_byte = new int[] {1 , 1, 1, 1, 1, 1, 1, 1};

      // The field count 8 matches the eight widths, which together cover the full byte.
      DCBXTLVDataTbl.put( new Integer(54), new FieldTableEntry(54,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 8, fieldLengths8_byte,
      fieldNames8_byte ));


      DCBXTLVDataTbl.put( new Integer(55), new FieldTableEntry(55,
      "\tNumber of Traffic Classes Supported: ",null,1,
      101 ));

      fieldNames8_byte = new String[] {"Parameter Type","Pad Byte Present",
							"DCBX Parameter Valid",
							"Reserved"};

      fieldLengths8_byte = new int[] {2 , 1, 1, 12};

      // Offsets 56-59 and 60-63 repeat the four-byte PFC block that starts at offset 52.
      DCBXTLVDataTbl.put( new Integer(56), new FieldTableEntry(56,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"PFC Enabled on Priority 0",
      				"PFC Enabled on Priority 1",
      				"PFC Enabled on Priority 2",
      				"PFC Enabled on Priority 3",
      				"PFC Enabled on Priority 4",
      				"PFC Enabled on Priority 5",
      				"PFC Enabled on Priority 6",
      				"PFC Enabled on Priority 7"};

      fieldLengths8_byte = new int[] {1 , 1, 1, 1, 1, 1, 1, 1};

      DCBXTLVDataTbl.put( new Integer(58), new FieldTableEntry(58,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 8, fieldLengths8_byte,
      fieldNames8_byte ));

      DCBXTLVDataTbl.put( new Integer(59), new FieldTableEntry(59,
      "\tNumber of Traffic Classes Supported: ",null,1,
      101 ));

      fieldNames8_byte = new String[] {"Parameter Type","Pad Byte Present",
							"DCBX Parameter Valid",
							"Reserved"};

      fieldLengths8_byte = new int[] {2 , 1, 1, 12};

      DCBXTLVDataTbl.put( new Integer(60), new FieldTableEntry(60,
      "\nDCBX Parameter Information\n",null,1,
      98, true, 4, fieldLengths8_byte,
      fieldNames8_byte ));

      fieldNames8_byte = new String[] {"PFC Enabled on Priority 0",
      				"PFC Enabled on Priority 1",
      				"PFC Enabled on Priority 2",
      				"PFC Enabled on Priority 3",
      				"PFC Enabled on Priority 4",
      				"PFC Enabled on Priority 5",
      				"PFC Enabled on Priority 6",
      				"PFC Enabled on Priority 7"};

      fieldLengths8_byte = new int[] {1 , 1, 1, 1, 1, 1, 1, 1};

      DCBXTLVDataTbl.put( new Integer(62), new FieldTableEntry(62,
      "\nDCBX Parameter Data\n",null,1,
      101, true, 8, fieldLengths8_byte,
      fieldNames8_byte ));

      // Offset 63 is the last byte inside the 64-byte buffer. The entry after it uses key
      // 268435456; PrintDCBXTLVData stops on that key without printing it, and the lookup-table
      // printers treat the same key as the end of their tables.
      DCBXTLVDataTbl.put( new Integer(63), new FieldTableEntry(63,
      "\tNumber of Traffic Classes Supported: ",null,1,
      101 ));

      // End-of-table marker
      DCBXTLVDataTbl.put( new Integer(268435456), new FieldTableEntry(
	  268435456, null, null, 0,
	  99 ));



/********************************************/

      // Request DCBX TLV data
      DCBXRequest request = new DCBXRequest();
      // The table above must be complete before this request is posted, because the reply is
      // printed by walking it.
      request.iAdapter = m_Adapter.getAdapterNumber ();

      m_RefreshjButton.setEnabled( false );
      // Request code 74 is the value response() switches on. The button stays disabled until
      // response() runs its final invokeLater.
      Com dcbxCom = new Com(this, 74, 2, request);
      m_Host.getCOM().postRequest( dcbxCom );


      /*UI addition*/

	setLayout(borderLayout1);

	String titleStr = HBAConstants.getString("General_Information");

	titledBorder1 = new TitledBorder(titleStr);

	int top = 5;
	int left = 5;
	int bottom = 5;
	int right = 5;

	emptyBorder1  = new EmptyBorder(top, left, bottom, right);

	mainjPanel.setLayout(mainGridLayout);
	m_InnerMainjPanel.setLayout(m_BorderLayoutInnerMainjPanel);

       // Logo
       // =====

        ImageLocation = SkinConstants.getString("adapter.app.image.location");
          System.out.println(
	"Got Location:  " + ImageLocation + ".");

        if ( (ImageLocation == null)||(ImageLocation.equalsIgnoreCase("")) ) {
            ImageLocation = "Center";
        }

        // Both areas show this placeholder until response() replaces it or appends to it.
        m_TextArea.setText("Acquiring DCBX TLV Information...");
        m_TextArea.setEditable(false);
        m_TextArea2.setText("Acquiring DCBX TLV Information...");
        m_TextArea2.setEditable(false);

	// Scroll panes for the parsed and raw views
	//
        m_DCBXTLVPane = new JScrollPane(m_TextArea,
                            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        m_DCBXTLVPane2 = new JScrollPane(m_TextArea2,
                            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The preferred size is the tree control's default size made 50 pixels taller; for
        // example, 400 by 300 becomes 400 by 350. The unchanged default size serves as the
        // minimum.
        Dimension redSize =
        new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(),
                    (int)HBATreeControl.DEFAULT_SIZE.getHeight());

        redSize.setSize(redSize.getWidth(),  redSize.getHeight() + 50 );
        m_DCBXTLVPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
        m_DCBXTLVPane.setPreferredSize(redSize);
        m_DCBXTLVPane2.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
        m_DCBXTLVPane2.setPreferredSize(redSize);
        m_RefreshjButton.setText("Refresh");
        // The adapter class forwards each click to m_RefreshjButton_actionPerformed.
        m_RefreshjButton.addActionListener(new
                    DCBXTLVTabPanel_m_RefreshjButton_actionAdapter(this));
        m_TLVParsedjPanel.setLayout(m_DCBXTLVBorderLayout);
        m_TLVParsedjPanel.add(m_DCBXTLVPane, BorderLayout.CENTER);
        m_TLVRawjPanel.setLayout(m_DCBXTLVBorderLayout2);
        m_TLVRawjPanel.add(m_DCBXTLVPane2, BorderLayout.CENTER);
	m_InnerMainjPanel.add(m_ButonjPanel, BorderLayout.SOUTH);
        m_TextArea.setMargin(new Insets(5, 5, 5, 5));
        m_TextArea2.setMargin(new Insets(5, 5, 5, 5));

         // Layout the main panel:
	mainjPanel.add(m_InnerMainjPanel);

        // Layout the main panel:
        add(mainjPanel, BorderLayout.CENTER);


        // Both casts require m_Adapter to be a FibreAdapter, even when it reports itself as a SCSI
        // adapter; updateInformation relies on the same cast.
        m_HeaderPanel = new AdapterInfoTopPanel(
                            m_Adapter.isSCSIAdapter(), true,
                            ((FibreAdapter) m_Adapter).isVirtualAdapter(),
			    ((FibreAdapter) m_Adapter).isSchultzFCoEAdapter());
        // The header must exist before updateInformation is called below, because that call fills
        // m_HeaderPanel's fields.
        add(m_HeaderPanel, BorderLayout.NORTH);

        m_ButonjPanel.add(m_RefreshjButton,null);
        m_InnerMainjPanel.add(m_DCBXTLVjTabbedPane, BorderLayout.CENTER);

        // The parsed view comes first, under the localized Advanced label, and the hex dump
        // second, under Raw.
        m_DCBXTLVjTabbedPane.add(m_TLVParsedjPanel,
                HBAConstants.getString("Advanced"));
                m_DCBXTLVjTabbedPane.add(m_TLVRawjPanel, "Raw");

	/*UI addition*/

	// pull in the adapter data

	updateInformation();

	// set header background to match text area:

	m_TextArea.setBackground( m_HeaderPanel.getBackground());
	m_TextArea2.setBackground( m_HeaderPanel.getBackground());

    }

    /**
    * PrintDCBXTLVData2 - print data in raw format
    * @param Buf - raw buffer
    * @param BufSize - buffer size (the first 64 bytes are always printed)
    */

    public void PrintDCBXTLVData2(byte[] Buf, int BufSize)
    {
        // BufSize is not used here: exactly DCBX_TLV_BYTE_COUNT bytes are dumped, so Buf must hold
        // at least 64 bytes.
        String  tempStr = "";
        // Counts from 1 so that a newline follows every eighth byte, giving eight rows of eight
        // bytes for the 64-byte block.
        int count = 1;


        m_TextArea2.setText("");
        //append the time
        m_TextArea2.append(new Date().toString() + "\n\n");

        // Header of the raw data:
        m_TextArea2.append("DCBX TLV (Type-Length-Value) Data\n");
        m_TextArea2.append("=================================\n");

        for(int i=0; i<DCBX_TLV_BYTE_COUNT; i++)
        {
            tempStr = "";

            // Each byte is masked to the range 0..255 and padded to two lowercase hex digits, so
            // 10 prints as 0a and -1 prints as ff.
            if ((Integer.toHexString(Buf[i]&0xFF)).length() == 2) {
                // Needs two chars:
                tempStr = tempStr + (Integer.toHexString(Buf[i]&0xFF));
            } else {
                // Only one char; add a leading zero
                tempStr = tempStr + "0" + (Integer.toHexString(Buf[i]&0xFF));
            }
            m_TextArea2.append(tempStr+" ");
            // Line break
            if ((count%8) == 0) m_TextArea2.append("\n");
            count++;
        }
    }

    /**
     * PrintDCBXTLVData - print DCBX TLV data in parsed format
     * @param Buf - buffer
     * @param BufSize - buffer size
     */


    public void PrintDCBXTLVData(byte[] Buf, int BufSize)
    {
        FieldTableEntry currentIndx;
        // Clears the area itself, so any date line a caller wrote just before this is replaced by
        // this one.
        m_TextArea.setText("");
        m_TextArea.append(new Date().toString() + "\n");

        // Walk the table, and print descriptive formatting info

        Set s = DCBXTLVDataTbl.keySet();
        Iterator it = s.iterator();

        // The first key is taken before the loop, so an empty table would throw
        // NoSuchElementException here.
        Integer offset = (Integer)it.next();
        currentIndx = (FieldTableEntry) DCBXTLVDataTbl.get(offset);

        // If an entry's offset is at least BufSize, the method returns at once, skipping validate
        // and the caret reset at the end. With BufSize 64, every data entry here lies below 64, so
        // in practice the walk ends on the marker key instead.
        while (true)
        {
            // Stop once an entry lies beyond the buffer
            if (currentIndx.m_iOffset >= BufSize) {
                return;
            }

            switch(currentIndx.m_iType)
            {
                case 100: // ASCII
                {
                    PrintAsciiData(currentIndx, Buf, true);
                    break;
                }
                case 99: // raw
                {
                    PrintRawData(currentIndx, Buf, true);
                    break;
                }
                case 92: {

                    // Direct descriptor-to-string (length 0)
                    //

                    m_TextArea.append(currentIndx.m_DescrString + "\n");

                    break;
                }
                case 101: // one byte
                {
                    PrintByteData(currentIndx, Buf,1);
                    break;
                }
                case 98: // two bytes
                {
                    PrintTwoByteData (currentIndx, Buf,2);
                    break;
                }
                case 95: // byte table
                {
                    PrintByteTableData(currentIndx, Buf, true);
                    break;
                }
                case 97: // four bytes
                {
                    PrintByteData(currentIndx, Buf,4);
                    break;
                }
                case 96: // eight bytes
                {
                    PrintByteData(currentIndx, Buf,8);
                    break;
                }
                case 94: // bit table
                {
                    PrintBitTableData(currentIndx, Buf);
                    break;
                }

                // Type 93 prints nothing and the walk moves on to the next key.
                case 93:
                {
                    break;
                }
                default:
                {
                    m_TextArea.append("Incorrect Data Type\n");
                    break;
                }
            }

            // next() is called without hasNext(), so a table without the 268435456 key would run
            // past its end and throw NoSuchElementException.
            offset = (Integer)it.next();
            currentIndx = (FieldTableEntry) DCBXTLVDataTbl.get(offset);

            // The marker test comes after the fetch, so the marker's entry is never dispatched to
            // a printer.
            if (offset.equals(new Integer(268435456)) ) {
                break;
            }
        }

        // Make sure the newly written text is visible to the user.
        validate();
        //scroll up:
       m_TextArea.setCaretPosition(0);
    }


    /**
     * Appends rather than replaces, so the message appears after the placeholder text already in
     * both areas.
     */
    public void PrintNoDataReturned() {
        m_TextArea.append("\n\nNo DCBX TLV data returned!\n");
        m_TextArea2.append("\n\nNo DCBX TLV data returned!\n");
    }

    /**
     * PrintRawData - print the raw data
     * @param IndxTbl - index table (contains offset, length, description)
     * @param Buf - the buffer
     * @param bAppend - true when appending
     * @return - the value, as a long
     */

    public Long PrintRawData(FieldTableEntry IndxTbl, byte[] Buf,
				boolean bAppend)
    {
       // Returns 0 in three cases: IndxTbl is null, bAppend is true (no parsing happens in that
       // mode), or the hex string fails to parse.
       Long  longValue = new Long(0);

        if (IndxTbl == null) return longValue;

        // If the index entry has a descriptive header string, print it
        if (bAppend) {
            m_TextArea.append(IndxTbl.m_DescrString + ": ");
        };

        String longValueString = "";

        // Reads m_iLength bytes starting at m_iOffset; the caller must make sure that whole range
        // lies inside Buf.
        for (int Cnt=IndxTbl.m_iOffset;
        Cnt < (IndxTbl.m_iOffset + IndxTbl.m_iLength);
        Cnt++)
        {
            // print as a hex byte:
            if (bAppend) m_TextArea.append("0x");
            if ((Integer.toHexString(Buf[Cnt]&0xFF)).length() == 2)
            {
                //needs two chars

		longValueString = longValueString + ( Long.toHexString(Buf[Cnt]&0xFF) );

                if (bAppend) m_TextArea.append(
                                Long.toHexString(Buf[Cnt]&0xFF) + " ");

            } else {
                // Only one char; add a leading zero

		longValueString = longValueString + "0" + ( Long.toHexString(Buf[Cnt]&0xFF) );

                if (bAppend) m_TextArea.append("0"
                                + Long.toHexString(Buf[Cnt]&0xFF) + " ");

            }
            // Line break
            if ( (((Cnt-IndxTbl.m_iOffset)+1)%8==0) &&
                (Cnt != (IndxTbl.m_iOffset + IndxTbl.m_iLength) - 1) ) {
                // A continuation line starts after every eighth byte of the field, but not after
                // its last byte. A 16-byte field therefore prints two rows and no empty row.
                if (bAppend) m_TextArea.append("\n                       ");
            }
        }

        // The hex digits are parsed only in non-printing mode; bytes 0x01,0xA0 give 01a0, which is
        // 416. A zero-length field gives an empty string, and a value above Long.MAX_VALUE
        // overflows; either one traces a warning and returns 0.
        if (bAppend == false) {

            try {

                longValue = new Long( Long.parseLong(longValueString, 16) );

            } catch(Exception ex) {

                Trace.warn( "Unable to parse hex integer:  " +
                        longValueString + ", exception:  " +
                        ex.toString() + ".");

            }

        }

        // Finish off with a line break
        if (bAppend) m_TextArea.append("\n");

        return longValue;
    }

    /**
     * PrintAsciiData - print ASCII field
     * @param IndxTbl - index table
     * @param Buf - buffer
     * @param bAppend - true when appending
     */

    public String PrintAsciiData(FieldTableEntry IndxTbl, byte[] Buf,
				        boolean bAppend)
    {
        String FieldString = "";
        // A fixed 32-byte scratch buffer: a field longer than 32 bytes makes arraycopy throw
        // IndexOutOfBoundsException. Shorter fields leave trailing zero bytes, which trim() then
        // drops along with spaces. The bytes are decoded with the platform's default charset.
        byte FieldStr[] = new byte[32];

        if (IndxTbl == null) return FieldString;

        // If the index entry has a descriptive header string, print it
        if (bAppend) {
            m_TextArea.append(IndxTbl.m_DescrString + ": ");
        }
        //copy the length into the fieldStr
        System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr,
                                                0, IndxTbl.m_iLength);
        //convert to string, and strip surrounding whitespace.
        FieldString = new String(FieldStr).trim();
        // Print the field string value and a line break
        if (bAppend) {
            m_TextArea.append(FieldString + "\n");
        }

        return FieldString;
    }

    /**
     * PrintByteTableDataCode - return value in table
     * @param IndxTbl - index table entry (containing TreeMap)
     * @param Buf - input buffer
     * @param DataTable - table of values
     */

    public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte[] Buf,
						TreeMap DataTable)
    {
        // Walks the TreeMap keys in ascending order and keeps the last key whose bits overlap both
        // the byte at m_iOffset and m_iMask. With keys 1 and 4 and byte 0x05, the name for 4 wins.
        // Returns an empty string when nothing matches or DataTable is null, and stops at key
        // 268435456.
        String value = "";

        if (IndxTbl == null) return value;

        if (DataTable != null) {

            Set s = DataTable.keySet();
            Iterator it = s.iterator();

            while (it.hasNext()) {

                Integer currentVal = (Integer)it.next();

                if (currentVal.equals( new Integer(268435456) ))
                {
                   return value;
                }

                if ( ( Buf[IndxTbl.m_iOffset]
                    & IndxTbl.m_iMask
                    & currentVal.intValue() ) > 0 ) {
                    // This is a candidate for the best match:
                    value = (String) DataTable.get( currentVal );
                }
            }

        }

        // Return the best match
        return value;
    }

    /**
     * PrintByteTableData - print the data
     * @param IndxTbl - index entry
     * @param Buf - buffer
     * @param bAppend - true when appending
     */

    public String PrintByteTableData(FieldTableEntry IndxTbl,
				        byte[] Buf, boolean bAppend)
    {
        String value = "";
        boolean bSpecialCase = false;
        if (IndxTbl == null) return value;
        byte cmpByte = Buf[IndxTbl.m_iOffset];

        TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;

         // If the index entry has a descriptive header string, print it
        if (bAppend) {
            m_TextArea.append(IndxTbl.m_DescrString + ": ");
        }


	/**
         * Special case for FC transmitter technology
         */

        if (IndxTbl.m_DescrString.equalsIgnoreCase(
                "FC Transmitter Tech")) {

            // For an entry described as FC Transmitter Tech, the low two bits of the previous byte
            // are OR'd into bits 0-1 of the compare byte. A previous byte of 0x02 and a current
            // byte of 0x40 compare as 0x42. m_iOffset must then be at least 1.
            bSpecialCase = true;

	    /**
	     * Merge the low two bits of the previous byte
	     * into the compare byte.
	     */

            cmpByte |= (Buf[IndxTbl.m_iOffset -1] & 0x03);

	}

        if (DataTable != null) {

            Set s = DataTable.keySet();
            Iterator it = s.iterator();
	    boolean bFirstPrint = true;

            while ( it.hasNext()) {

                Integer currentVal = (Integer)it.next();

                if (currentVal.equals( new Integer(268435456) ))
                {
		    // Line break (need this):
                    if (bAppend) m_TextArea.append("\n");
                    // Only this marker path ends the printed line; a table without key 268435456
                    // returns with no trailing newline.
                    return value;
                }

                // When m_iDecode is 1, every key that shares a set bit with the masked byte is
                // listed; any other value lists only keys equal to the masked byte. Keys come in
                // ascending order, so byte 0x06 with mask 0xFF and keys 2 and 4 under decode 1
                // yields the name for 2, a comma, then the name for 4.
                if ( IndxTbl.m_iDecode == 1) {
                    if ( ( cmpByte & IndxTbl.m_iMask & currentVal.intValue() ) >0) {
                        //
                        // This is a candidate for the best match:
                        if (bFirstPrint) {
                            bFirstPrint = false;
                            value = value + (String) DataTable.get( currentVal );
                            // If the index entry has a descriptive header string, print it
                            if (bAppend) {
                                m_TextArea.append( (String) DataTable.get(currentVal) );
                            }
                        } else {
                            value = value + ", " + (String) DataTable.get( currentVal );
                            if (bAppend) {
                                m_TextArea.append(", " +
                                    (String) DataTable.get( currentVal ) );
                            }
                        }
                    }
                } else if ( (cmpByte & IndxTbl.m_iMask) == currentVal.intValue() ) {

                    // This is a candidate for the best match:
                    if (bFirstPrint) {
                        bFirstPrint = false;
                        value = value + (String) DataTable.get( currentVal );
                        // If the index entry has a descriptive header string, print it
                        if (bAppend) {
                            m_TextArea.append( (String) DataTable.get(currentVal) );
                        }

                    } else {
                        value = value + ", " + (String) DataTable.get( currentVal );
                        if (bAppend) {
                            m_TextArea.append( ", " +
                                (String) DataTable.get(currentVal) );}
                    }

                }
            }
        }

        // Return the best match
        return value;
    }

    /**
     * Appends the descriptor, then prints one of two forms. Non-composite entries print the
     * unsigned decimal value of each of DataSize bytes run together with no separator, so bytes 1
     * and 2 print 12. Composite entries print the bit fields of the single byte at m_iOffset, and
     * DataSize is ignored. Output always ends with a newline.
     */
    public void PrintByteData(FieldTableEntry tblEntry, byte[] Buf,
    					int DataSize)
    {
        m_TextArea.append(tblEntry.m_DescrString);

       if (!( tblEntry.m_isComposite)) {

            for (int Cnt = 0; Cnt < DataSize; Cnt++)
            {
                m_TextArea.append(Integer.toString(Buf[tblEntry.m_iOffset + Cnt]&0xff));
            }

        } else {

	    // Split the byte into its bit fields
	    int firstByte  = 0;

	    firstByte  = (0xFF & Buf[tblEntry.m_iOffset]);
            char unsignedShortVal = (char) firstByte;
	    char temp = unsignedShortVal;
	    int mask = 0;
	    int shift = 0;
	    int fieldLength;

	    for (int i = 0; i< tblEntry.m_numFields; i++)
	    {
	         fieldLength  = tblEntry.m_fieldLengths[i];
		 // Builds a mask of fieldLength low one-bits: a width of 4 gives 0xF and a width of 1
		 // gives 0x1. A width of 0 still yields a mask of 1.
		 mask = 1;
		 int tempMask = 0;

		 for (int j = 0; j < fieldLength-1; j++)
		 {
		     tempMask = mask<<1;
		     mask |= tempMask;
		 }

		 // The mask, shift and value of every field are also written to standard output.
		 System.out.println("Value of mask: " + mask);

		 shift = 0;

		 // The shift is the sum of the widths before field i, so fields are taken from bit 0
		 // upward in the order of their names.
		 for (int j = 0; j< i; j++){
		     shift+=tblEntry.m_fieldLengths[j];
		 }

		 System.out.println("Shift by: " + shift + " bits");

		 // temp is reset to the whole byte at the end of each pass, so each field is shifted out
		 // of the original value rather than out of the previous field's result.
		 temp = (char)(temp>>shift);
		 temp =(char)(temp & mask);

		 System.out.println("Value of " + tblEntry.m_fieldNames[i] +": " + (int) temp);
		 boolean bDescAppended = false;

		 String desc=null;
		 // A name containing PFC Enabled on Priority maps 0 to No and 1 to Yes. In this table such
		 // fields are one bit wide, so no other value can reach them.
		 if( tblEntry.m_fieldNames[i].indexOf("PFC Enabled on Priority") != -1 )
		 {
		      if( temp == (char)0x00 )
			  desc = "No";
		      else if( temp == (char) 0x01 )
			   desc = "Yes";
		      else
		      	   desc = "Unknown!";

		      m_TextArea.append("\t" + tblEntry.m_fieldNames[i] + ": " + desc + " \n");
		      bDescAppended = true;
		 }

		 if (!bDescAppended)
		 {
		      m_TextArea.append("\t" + tblEntry.m_fieldNames[i] + ": " + (int) temp + " \n");
		 }

		 temp = unsignedShortVal;
	     }
        }

	// line break:
	m_TextArea.append("\n");
    }

    /**
     * Non-composite entries read DataSize bytes highest address first, so bytes 0x34,0x12 form hex
     * 1234 and print 4660. Composite entries always use exactly two bytes, little-endian, and
     * print each bit field on its own line.
     */
    public void PrintTwoByteData(FieldTableEntry tblEntry, byte[] Buf,
    								int DataSize)
    {
        m_TextArea.append(tblEntry.m_DescrString);

        if (!(tblEntry.m_isComposite)) {

            String tempStr = "";

            for (int Cnt = DataSize-1; Cnt >= 0; Cnt--)
            {
                if ((Integer.toHexString(Buf[tblEntry.m_iOffset+Cnt]&0xFF)).length() == 2)
                {
                    //needs two chars

                    tempStr = tempStr +( Integer.toHexString(Buf[tblEntry.m_iOffset+Cnt]&0xFF) );

                }
                else
                {
                    // Only one char; add a leading zero

                    tempStr = tempStr + "0" + ( Integer.toHexString(Buf[tblEntry.m_iOffset+Cnt]&0xFF) );
                }

            }

            // Parse the string to get its long value

            long templong = Long.parseLong(tempStr, 16);
	    Long tempLong = new Long(templong);
	    m_TextArea.append(tempLong.toString());
	    m_TextArea.append("\n");

	    return;

        } else {

            // Combine two little-endian bytes and split into bit fields
            int firstByte  = 0;
            int secondByte = 0;

            firstByte  = (0xFF & Buf[tblEntry.m_iOffset]);
            secondByte = (0xFF & Buf[tblEntry.m_iOffset+1]);

            // The byte at m_iOffset is the low byte, so 0x0A followed by 0x01 gives 0x010A. The
            // char cast keeps the value unsigned, so right shifts bring in zeros.
            char unsignedShortVal = (char) ((secondByte << 8) | firstByte);
            char temp = unsignedShortVal;
            int mask = 0;
            int shift = 0;
            int fieldLength;

            for (int i = 0; i< tblEntry.m_numFields; i++)
            {
            fieldLength  = tblEntry.m_fieldLengths[i];
            mask = 1;

            int tempMask = 0;

            for (int j = 0; j < fieldLength-1; j++)
            {
                tempMask =mask <<1;
                mask |= tempMask;
            }

            System.out.println("Value of mask: "+ mask);

            shift = 0;
            for (int j = 0; j < i; j++){
                shift +=tblEntry.m_fieldLengths[j];
            }

            System.out.println("Shift by: "+ shift + " bits");

            temp = (char)(temp >> shift);
            temp = (char)(temp & mask);

            System.out.println("Value of " + tblEntry.m_fieldNames[i] +": "+
            					(int) temp);
	    boolean bDescAppended = false;

	    String desc = null;

	    // Name matching is exact but ignores case. Parameter Type prints 0 as Local, 1 as Remote,
	    // 2 as Current, and 3, its only other 2-bit value, as Unknown!.
	    if ( tblEntry.m_fieldNames[i].equalsIgnoreCase("Parameter Type") )
	    {
                if( temp == (char) 0x00 )
                    desc = "Local";
                else if( temp == (char) 0x01 )
                    desc = "Remote";
                else if( temp == (char) 0x02 )
                    desc = "Current";
                else
                    desc = "Unknown!";

                m_TextArea.append("\t" + tblEntry.m_fieldNames[i] +
					": " + desc + " \n");
                bDescAppended = true;
	    }
	    else if ( tblEntry.m_fieldNames[i].equalsIgnoreCase(
						"Pad Byte Present") )
	    {
                // Pad Byte Present and DCBX Parameter Valid are one-bit fields in this table,
                // printed as No for 0 and Yes for 1.
                if( temp == (char) 0x00 )
                    desc = "No";
                else if( temp == (char) 0x01 )
                    desc = "Yes";
                else
                    desc = "Unknown!";

                m_TextArea.append("\t" + tblEntry.m_fieldNames[i] +
					": " + desc + " \n");
                bDescAppended = true;
            }
            else if ( tblEntry.m_fieldNames[i].equalsIgnoreCase(
						"DCBX Parameter Valid") )
	    {
                if( temp == (char) 0x00 )
                    desc = "No";
                else if( temp == (char) 0x01 )
                    desc = "Yes";
		else
                    desc = "Unknown!";

                m_TextArea.append("\t" + tblEntry.m_fieldNames[i] + ": " +
					desc + " \n");
                bDescAppended = true;
             }

	     // Fields with no named decoding, such as Reserved or the length and type fields, print as
	     // plain decimal.
	     if (!bDescAppended)
	     {
		   m_TextArea.append("\t" + tblEntry.m_fieldNames[i] +
					": " + (int) temp + " \n");
	     }

	     temp = unsignedShortVal;
             }
        }
    }

    /**
     * PrintBitTableData - print the table data
     * @param IndxTbl - index table
     * @param Buf - buffer
     */

    public void PrintBitTableData(FieldTableEntry IndxTbl, byte[] Buf)
    {
        if (IndxTbl == null) return;

        TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;

        // Print the heading
        m_TextArea.append(IndxTbl.m_DescrString + "\n");

        if (DataTable != null) {

            Set s = DataTable.keySet();
            Iterator it = s.iterator();

            // The first key is read without a hasNext check, so an empty DataTable throws
            // NoSuchElementException.
            Integer currentVal = (Integer)it.next();

            // hasNext is tested before the current key is printed, so the map's final key is never
            // printed, whether or not it is 268435456. With keys 1, 2 and the marker, two lines
            // appear; with keys 1 and 2 only, one line appears.
            while (it.hasNext() && !(currentVal.equals( new Integer(268435456) ) ))
            {
               m_TextArea.append("                      ");// 22 spaces needed

               // -VIR:  0x1
	       m_TextArea.append("-"+(String) DataTable.get( currentVal ) + ": 0x");
               // Shows 0x1 when the byte at m_iOffset has any bit of the key set and 0x0
               // otherwise; key 0x40 against byte 0xC0 shows 0x1.
               if  ((( Buf[IndxTbl.m_iOffset] & currentVal.intValue()) != 0)) {
                   m_TextArea.append("1");
               } else {
                   m_TextArea.append("0");
               }

               currentVal = (Integer)it.next();

               // Line break
               m_TextArea.append("\n");
           }
        }
    }

    /**
     * updateInformation - updates the UI
     */


   public void updateInformation ()
   {
        // Both branches cast m_Adapter to FibreAdapter for the virtual flag. The SCSI branch shows
        // only the name and port; the other branch also fills the port name, node name and port
        // ID, plus the MAC for FCoE adapters.
        boolean bSCSI = m_Adapter.isSCSIAdapter();

	// Host name:

	m_HeaderPanel.setHostName(m_Host.getHostName());

	// if a SCSI adapter
	// Adapter name:

	if (bSCSI)
	{
            m_HeaderPanel.setAdapterName (m_Adapter.getHardwareType());
            m_HeaderPanel.setPort("" + m_Adapter.getRealPortNumber(),
		    ((FibreAdapter) m_Adapter).isVirtualAdapter());
	}

	// if a FC adapter:

	else
	{
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());

	    m_HeaderPanel.setPort("" + m_Adapter.getRealPortNumber(),
		    ((FibreAdapter) m_Adapter).isVirtualAdapter());

            m_HeaderPanel.setPortName(
                ((FibreAdapter) m_Adapter).getPortName() );

            m_HeaderPanel.setNodeName(
                    ((FibreAdapter) m_Adapter).getNodeName() );

            m_HeaderPanel.setPortID(
                    ((FibreAdapter) m_Adapter).getPortID() );

            // Add FCoE MAC address, if it's a FCoE adapter:
	    if ( ((FibreAdapter) m_Adapter).isSchultzFCoEAdapter() ) {

	        m_HeaderPanel.setMAC(
		        ((FibreAdapter) m_Adapter).getFCoEMAC() );
	    }

	}
    }

    /**
     * response - callback
     * @param com - completed Com object
     */
    public void response( Com com )
    {
        // A non-zero error code or a null output object skips all printing; the pending flag and
        // the button are still reset at the end.
        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
        {
            switch (com.getRequest())
            {
                case 74: // DCBX request
                {
                    final PDCBXResponse dcbxReply = (PDCBXResponse) com.getOutputObject();

                    // An iSize of 0 is treated as no data: both areas get the no-data message and
                    // nothing is parsed.
                    if (dcbxReply.value.iSize != 0)
                    {
                        // With iSize 100 the array holds 100 bytes, but the printers below show
                        // only the first 64.
                        final byte dataBytes[] = new byte[Math.max(dcbxReply.value.iSize, DCBX_TLV_BYTE_COUNT)];
                        // Copied into final locals so the anonymous Runnables can use them after
                        // response() returns.
                        final Com responseCom = com;

                        final Status status = new Status();
                        // The adapter status arrives in the reply's iReserved field and is checked
                        // with ComUtil.isGoodStatus before any data is shown.
                        status.iStatus = dcbxReply.value.iReserved;

                        if( ComUtil.isGoodStatus(status) )  {
                            // The text-area updates and the button re-enable at the end are
                            // deferred to the Swing event thread through invokeLater. The no-data
                            // branch below runs on whatever thread calls response().
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                    // Date stamp the data:

                                    m_TextArea.setText("");
                                    m_TextArea.append(new Date().toString() + "\n");

                                    for (int i=0;i<dcbxReply.value.iSize;i++)
                                    {
                                       // Keeps the low eight bits of each element as it is copied
                                       // into the zero-filled buffer.
                                       dataBytes[i] = (byte)(dcbxReply.value.DCBXData.data[i]&0xFF);
                                    }

                                    // Both printers get a fixed size of 64, so they index up to
                                    // byte 63 of dataBytes. dataBytes holds at least 64
                                    // elements; bytes past iSize stay zero.
                                    PrintDCBXTLVData( dataBytes,64);//Fixed length
                                    PrintDCBXTLVData2(dataBytes,64);
                                }
                            });
                        } else {
                                // On a bad status, both areas are replaced with the numeric
                                // status, which is also traced as a warning.
                                SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // Uh oh; something went wrong
                                    Trace.warn(
                                        "Com request " + responseCom.getRequest() +
                                        " Failed with error code:  " +
                                        status.iStatus + ".");
                                    m_TextArea.setText("DCBX TLV request failed with status: " + status.iStatus);
                                    m_TextArea2.setText("DCBX TLV request failed with status: " + status.iStatus);
                                }
                            });
                        }
                    } else {
                        // error message:
                        Trace.warn("dcbxReply.value.iSize is 0; won't populate DCBX TLV panels!");
                        PrintNoDataReturned();
                    }
                    break;
                }

                // Only request code 74 is handled; any other code just traces a warning.
                default:
                {
                Trace.warn("Unhandled Com Response!");
                break;
                }
            }
        } else {

            if (com.getErrorCode() != 0) {
                Trace.warn(
                    "Com request " + com.getRequest() + " Failed with error code:  " +
                    com.getErrorCode() + ".");
            }

            if (com.getOutputObject() == null) {
                Trace.warn(
                    "Com request " + com.getRequest() + " Failed with no data returned." );
            }

        }

        // Queued last, so on the Swing thread it runs after any display Runnable queued above.
        // This is the only place m_RequestPending becomes false, which is what allows Refresh to
        // post again.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
        m_RequestPending = false;
        m_RefreshjButton.setEnabled(true);
            }
        });
     }

     /**
     * m_RefreshjButton_actionPerformed - post a Com request
     * @param e - action event
     */

    void m_RefreshjButton_actionPerformed(ActionEvent e)
    {
        // Ignored while m_RequestPending is true, which covers the time from construction until
        // the first reply arrives. The button is disabled here and re-enabled only when response()
        // runs.
        if (m_RequestPending == false)
        {
            // Request DCBX TLV data
            DCBXRequest request = new DCBXRequest();
            request.iAdapter = m_Adapter.getAdapterNumber ();

            m_RefreshjButton.setEnabled( false );
            Com dcbxCom = new Com(this, 74, 2, request);
            m_Host.getCOM().postRequest( dcbxCom );
            // Only the parsed area gets the placeholder; the raw area keeps the previous dump
            // until a good reply replaces it.
            m_TextArea.setText("");
            m_TextArea.setText("Acquiring DCBX TLV Info...");
            this.validate();
        }
    }

}

/**
 * Forwards each Refresh click to the panel's package-private handler; jbInit registers one
 * instance of it.
 */
class DCBXTLVTabPanel_m_RefreshjButton_actionAdapter implements
                                      java.awt.event.ActionListener
{
   DCBXTLVTabPanel adaptee = null;

   DCBXTLVTabPanel_m_RefreshjButton_actionAdapter(DCBXTLVTabPanel adaptee)
   {
       this.adaptee = adaptee;
   }

   public void actionPerformed(java.awt.event.ActionEvent e)
   {
       adaptee.m_RefreshjButton_actionPerformed(e);
   }
}
