/*
 * Shows the diagnostic data read from one adapter port's optical transceiver. Building the panel
 * fills label lookup tables and a position-keyed field table, posts request 57 for the adapter,
 * and lays out two tabs: a Basic tab with a media summary and a diagnostic table, and an Advanced
 * tab with a text dump. When the reply reaches response, its two 256-byte pages are joined into
 * one 512-byte buffer. PrintSFP walks that buffer field by field into the text area, while
 * GetFieldString and BuildMediaType fill the summary fields. m_RequestPending and the Refresh
 * button allow only one of this panel's requests to be outstanding at a time.
 */
package com.rennemex.qms.hba.ui;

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
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.JTableHeader;

/**
 * Acts as its own ComResponse, so the request posted in jbInit and on Refresh calls back into
 * response on this same instance.
 */
public class PortDMITabPanel extends JPanel implements ComResponse
{
    private BorderLayout m_FormatLayout = new BorderLayout(10,0);
    private BorderLayout m_UpLayout = new BorderLayout(0,15);
    private Adapter m_Adapter;
    private Host m_Host;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel dmijPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GridBagLayout optionROMGridBagLayout =   new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout(1,1);
    BorderLayout borderLayout2 = new BorderLayout();
    AdapterInfoTopPanel m_HeaderPanel = null;
    JPanel graphicjPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    /**
     * Set only by the three-argument constructor; the two-argument constructor leaves it true.
     */
    boolean m_bCreate = true;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs =
    AdapterSubSystemIDs.instance();
    JTextArea m_DMITextArea = new JTextArea();      
      
    /**
     * Each lookup table maps a byte value or a single bit flag to a label. Every table ends with
     * key 0x10000000, which sorts after all real keys, and the print routines stop when they reach
     * it.
     */
    TreeMap OptionsTbl=new TreeMap();
    TreeMap DiagMonitorTbl=new TreeMap();
    TreeMap StatusCtrl110Tbl=new TreeMap();
    TreeMap StatusCtrl112Tbl=new TreeMap();
    TreeMap StatusCtrl113Tbl=new TreeMap();
    TreeMap StatusCtrl116Tbl=new TreeMap();
    TreeMap StatusCtrl117Tbl=new TreeMap();
    TreeMap EnhancedOptTbl=new TreeMap();
    TreeMap SFF8472Tble=new TreeMap();
    TreeMap IdentifierTbl=new TreeMap();
    TreeMap ExtIdentifierTbl=new TreeMap();
    TreeMap ConnectorTbl=new TreeMap();
    TreeMap EncodingTbl=new TreeMap();
    /**
     * Field layout of the 512-byte buffer, walked in ascending key order by PrintSFP,
     * GetFieldString and GetFieldEntry; its key 0x10000000 ends every walk.
     */
    FieldTable FieldIndxTable = new FieldTable();      
    TreeMap fcLinkLengthTbl=new TreeMap();
    TreeMap fcTransmitterTechTbl=new TreeMap();
    TreeMap fcTransmissionMediaTbl=new TreeMap();
    TreeMap fcSpeedTbl=new TreeMap();
    TreeMap fcLinkLengthCodeTbl=new TreeMap();
    TreeMap fcTransmitterTechCodeTbl=new TreeMap();
    TreeMap fcTransmissionMediaCodeTbl=new TreeMap();
    /**
     * Used as the mask on the transmission-media entry: 0xFD clears only bit 0x02, the "Reserved"
     * media flag, so that bit never matches a label.
     */
    int ifcTransmissionMediaCodeMask=0xFD;
    TreeMap fcSpeedCodeTbl=new TreeMap();
    /**
     * Used as the mask on the speed entry: 0x55 keeps bits 0x01, 0x04, 0x10 and 0x40 (100, 200,
     * 400 and 800) and drops the four "Reserved" bits between them.
     */
    int ifcSpeedCodeMask=0x55;
      
    private JScrollPane m_DMIPane;
    JPanel m_ButonjPanel = new JPanel();
    JButton m_RefreshjButton = new JButton();
    /**
     * Starts true because jbInit posts the first request, so Refresh is ignored until response
     * clears this flag.
     */
    boolean m_RequestPending = true;
    JTabbedPane m_DMIViewjTabbedPane = new JTabbedPane();
    JPanel m_BasicjPanel = new JPanel();
    GridLayout m_BasicGridLayout = new GridLayout();
    JPanel m_AdvancedjPanel = new JPanel();
    BorderLayout m_AdvancedBorderLayout = new BorderLayout();
    JPanel m_MediaInfojPanel = new JPanel();
    JPanel m_DiagDatajPanel = new JPanel();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    GridBagLayout m_MediaInfoGridBagLayout = new GridBagLayout();
    BorderLayout m_DiagDataBorderLayout = new BorderLayout();
    JTable m_DiagDatajTable = new JTable();
    JLabel m_MediaVendorjLabel = new JLabel();
    JTextField m_MediaVendorValuejTextField = new JTextField();
    JLabel m_MediaPartNumberjLabel = new JLabel();
    JTextField m_MediaPartNumberValuejTextField = new JTextField();
    JLabel m_MediaRevisionjLabel = new JLabel();
    JTextField m_MediaRevisionValuejTextField = new JTextField();
    JLabel m_MediaSerialNumberjLabel = new JLabel();
    JTextField m_MediaSerialNumberValuejTextField = new JTextField();
    JLabel m_MediaSpeedjLabel = new JLabel();
    JTextField m_MediaSpeedValuejTextField = new JTextField();
    JLabel m_MediaTypejLabel = new JLabel();
    JTextField m_MediaTypeValuejTextField = new JTextField();

    /**
     * Caches the JTextField class looked up through classForName, so the lookup runs once per JVM
     * rather than once per panel.
     */
    static Class jTextFieldClass;

    /**
     * Any exception from jbInit is printed and swallowed, so construction still finishes, possibly
     * with a partly built panel.
     */
    public PortDMITabPanel(Host host, Adapter adapter) {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortDMITabPanel");
        m_Host = host;
        m_Adapter = adapter;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out PortDMITabPanel created");
    }

    /**
     * Same as the other constructor, except that it stores bCreate before building.
     */
    public PortDMITabPanel(Host host, Adapter adapter, boolean bCreate) {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortDMITabPanel");
        m_Host = host;
        m_Adapter = adapter;
        m_bCreate = bCreate;
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out PortDMITabPanel created");
    }

    /**
     * Only traces and drops references before calling super.finalize, so it changes nothing
     * visible on screen.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortDMITabPanel.finalize()");
        m_FormatLayout = null;
        m_UpLayout = null;
        m_Adapter = null;
        m_Host = null;
        borderLayout1 = null;
        mainjPanel = null;
        dmijPanel = null;
        borderLayout3 = null;
        graphicjPanel = null;
        m_ImageLabel = null;
        borderLayout2 = null;
        OptionsTbl=null;
        DiagMonitorTbl=null;
        StatusCtrl110Tbl=null;
        StatusCtrl112Tbl=null;
        StatusCtrl113Tbl=null;
        StatusCtrl116Tbl=null;
        StatusCtrl117Tbl=null;
        EnhancedOptTbl=null;
        SFF8472Tble=null;
        IdentifierTbl=null;
        ExtIdentifierTbl=null;
        ConnectorTbl=null;
        EncodingTbl=null;
        FieldIndxTable = null;
        m_DMIPane = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out PortDMITabPanel.finalize()");
    }

    /**
     * Order matters near the end: m_HeaderPanel must be created before updateInformation and the
     * closing setBackground call, since both dereference it.
     */
    private void jbInit() throws Exception
    {
      // Both titled panels get the same lowered bevel with white highlights and gray shadows.
      border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(115, 114, 105),new Color(165, 163, 151));
      titledBorder1 = new TitledBorder(border1,"Media Information");
      border2 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(115, 114, 105),new Color(165, 163, 151));
      titledBorder2 = new TitledBorder(border2,"Diagnostic Data");
      m_RefreshjButton.setEnabled(true); 
      // A reply value with no entry here prints nothing for PrintByteTableData, rather than
      // falling back to the "Reserved" label stored under the end marker.
      EncodingTbl.put(new Integer(0),"Unspecified");
      EncodingTbl.put(new Integer(1),"8B10B");
      EncodingTbl.put(new Integer(2),"4B5B");
      EncodingTbl.put(new Integer(3),"NRZ");
      EncodingTbl.put(new Integer(4),"Manchester");
      EncodingTbl.put(new Integer(5),"SONET Scrambled");
      EncodingTbl.put(new Integer(0x10000000),"Reserved");
      ConnectorTbl.put(new Integer(0),"Unknown or unspecified");
      ConnectorTbl.put(new Integer(1),"SC");
      ConnectorTbl.put(new Integer(2),"Fibre Channel Style 1 copper connector");
      ConnectorTbl.put(new Integer(3),"Fibre Channel Style 2 copper connector");
      ConnectorTbl.put(new Integer(4),"BNC/TNC");
      ConnectorTbl.put(new Integer(5),"Fibre Channel coaxial headers");
      ConnectorTbl.put(new Integer(6),"FibreJack");
      ConnectorTbl.put(new Integer(7),"LC");
      ConnectorTbl.put(new Integer(8),"MT-RJ");
      ConnectorTbl.put(new Integer(9),"MU");
      ConnectorTbl.put(new Integer(10),"SG");
      ConnectorTbl.put(new Integer(11),"Optical pigtail");
      ConnectorTbl.put(new Integer(32),"HSSDC II");
      ConnectorTbl.put(new Integer(33),"Copper Pigtail");
      ConnectorTbl.put(new Integer(0x10000000),"Reserved or Vendor specific");
      ExtIdentifierTbl.put(new Integer(0),"GBIC definition is not specified");
      ExtIdentifierTbl.put(new Integer(1),"GBIC is compliant with MOD_DEF 1");
      ExtIdentifierTbl.put(new Integer(2),"GBIC is compliant with MOD_DEF 2");
      ExtIdentifierTbl.put(new Integer(3),"GBIC is compliant with MOD_DEF 3");
      ExtIdentifierTbl.put(new Integer(4),"GBIC/SFP defined by serial ID only");
      ExtIdentifierTbl.put(new Integer(5),"GBIC is compliant with MOD_DEF 5");
      ExtIdentifierTbl.put(new Integer(6),"GBIC is compliant with MOD_DEF 6");
      ExtIdentifierTbl.put(new Integer(7),"GBIC is compliant with MOD_DEF 7");
      ExtIdentifierTbl.put(new Integer(0x10000000),"Reserved");
      IdentifierTbl.put(new Integer(0),"Unknown or unspecified");
      IdentifierTbl.put(new Integer(1),"GBIC");
      IdentifierTbl.put(new Integer(2),"Module/connector soldered to motherboard");
      IdentifierTbl.put(new Integer(3),"SFP");
      IdentifierTbl.put(new Integer(0x10000000),"Reserved or Vendor specific");
      SFF8472Tble.put(new Integer(0),"Digital diag not included or undefined");
      SFF8472Tble.put(new Integer(1),"Includes functionality of Rev 9.3 SFF-8472");
      SFF8472Tble.put(new Integer(2),"TBD");
      SFF8472Tble.put(new Integer(3),"TBD");
      SFF8472Tble.put(new Integer(0x10000000),"Not Defined");
      // The bit-flag tables that follow are tested bit by bit, so one byte can turn on several
      // labels at once.
      EnhancedOptTbl.put(new Integer(0x8),"Soft RATE_SELECT ctrl & monitoring");
      EnhancedOptTbl.put(new Integer(0x10),"Soft RX_LOS monitoring");
      EnhancedOptTbl.put(new Integer(0x20),"Soft TX_FAULT monitoring");
      EnhancedOptTbl.put(new Integer(0x40),"Soft TX_DISABLE ctrl & monitoring");
      EnhancedOptTbl.put(new Integer(0x80),"Alarm/warning flags");
      EnhancedOptTbl.put(new Integer(0x10000000),"");
      StatusCtrl117Tbl.put(new Integer(0x1),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x02),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x04),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x8),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x10),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x20),"Reserved Warning");
      StatusCtrl117Tbl.put(new Integer(0x40),"RX Signal Power Low Warning");
      StatusCtrl117Tbl.put(new Integer(0x80),"RX Signal Power High Warning");
      StatusCtrl117Tbl.put(new Integer(0x10000000),"");
      StatusCtrl116Tbl.put(new Integer(0x1),"TX Signal Power Low Warning");
      StatusCtrl116Tbl.put(new Integer(0x02),"TX Signal Power High Warning");
      StatusCtrl116Tbl.put(new Integer(0x04),"TX Bias Low Warning");
      StatusCtrl116Tbl.put(new Integer(0x8),"TX Bias High Warning");
      StatusCtrl116Tbl.put(new Integer(0x10),"Vcc Low Warning");
      StatusCtrl116Tbl.put(new Integer(0x20),"Vcc High Warning");
      StatusCtrl116Tbl.put(new Integer(0x40),"Temp Low Warning");
      StatusCtrl116Tbl.put(new Integer(0x80),"Temp High Warning");
      StatusCtrl116Tbl.put(new Integer(0x10000000),"");
      StatusCtrl113Tbl.put(new Integer(0x40),"RX Signal Power Low Alarm");
      StatusCtrl113Tbl.put(new Integer(0x80),"RX Signal Power High Alarm");
      StatusCtrl113Tbl.put(new Integer(0x10000000),"");
      StatusCtrl112Tbl.put(new Integer(0x1),"TX Signal Power Low Alarm");
      StatusCtrl112Tbl.put(new Integer(0x02),"TX Signal Power High Alarm");
      StatusCtrl112Tbl.put(new Integer(0x04),"TX Bias Low Alarm");
      StatusCtrl112Tbl.put(new Integer(0x8),"TX Bias High Alarm");
      StatusCtrl112Tbl.put(new Integer(0x10),"Vcc Low Alarm");
      StatusCtrl112Tbl.put(new Integer(0x20),"Vcc High Alarm");
      StatusCtrl112Tbl.put(new Integer(0x40),"Temp Low Alarm");
      StatusCtrl112Tbl.put(new Integer(0x80),"Temp High Alarm");
      StatusCtrl112Tbl.put(new Integer(0x10000000),"");
      StatusCtrl110Tbl.put(new Integer(0x1),"Data_Ready_Bar");
      StatusCtrl110Tbl.put(new Integer(0x02),"LOS");
      StatusCtrl110Tbl.put(new Integer(0x04),"TX Fault");
      StatusCtrl110Tbl.put(new Integer(0x08),"Soft RX Rate Select");
      StatusCtrl110Tbl.put(new Integer(0x10),"RX Rate Select State");
      StatusCtrl110Tbl.put(new Integer(0x40),"Soft TX Disable");
      StatusCtrl110Tbl.put(new Integer(0x80),"TX Disable State");
      StatusCtrl110Tbl.put(new Integer(0x10000000),"");
      DiagMonitorTbl.put(new Integer(0x04),"Address change required");
      DiagMonitorTbl.put(new Integer(0x08),"Power Measurement");
      DiagMonitorTbl.put(new Integer(0x10),"Externally Calibrated");
      DiagMonitorTbl.put(new Integer(0x20),"Internally Calibrated");
      DiagMonitorTbl.put(new Integer(0x40),"Digital diag monitoring");
      DiagMonitorTbl.put(new Integer(0x80),"Legacy diagnostic");
      DiagMonitorTbl.put(new Integer(0x10000000),"");
      OptionsTbl.put(new Integer(0x02),"Signal Loss, as defined in SFP MSA");
      OptionsTbl.put(new Integer(0x04),"Signal Loss, inverted from SFP MSA");
      OptionsTbl.put(new Integer(0x08),"TX_FAULT signal implemented");
      OptionsTbl.put(new Integer(0x10),"TX_DISABLE implemented & disables serial o/p");
      OptionsTbl.put(new Integer(0x20),"RATE_SELECT implemented");
      OptionsTbl.put(new Integer(0x10000000),"");
      fcLinkLengthTbl.put(new Integer(0x01),"Electrical inter-close (EL)");
      fcLinkLengthTbl.put(new Integer(0x02),"Longwave laster (LC)");
      fcLinkLengthTbl.put(new Integer(0x04),"Reserved");
      fcLinkLengthTbl.put(new Integer(0x08),"Reserved");
      fcLinkLengthTbl.put(new Integer(0x10),"long distance (L)");
      fcLinkLengthTbl.put(new Integer(0x20),"intermediate distance (I)");
      fcLinkLengthTbl.put(new Integer(0x40),"short distance (S)");
      fcLinkLengthTbl.put(new Integer(0x80),"very long distance (V)");
      fcLinkLengthTbl.put(new Integer(0x10000000),"");
      // Short codes used by BuildMediaType; a code of "-1" is copied into the media string as it
      // is.
      fcLinkLengthCodeTbl.put(new Integer(0x01),"EL");
      fcLinkLengthCodeTbl.put(new Integer(0x02),"LC");
      fcLinkLengthCodeTbl.put(new Integer(0x04),"-1");
      fcLinkLengthCodeTbl.put(new Integer(0x08),"-1");
      fcLinkLengthCodeTbl.put(new Integer(0x10),"L");
      fcLinkLengthCodeTbl.put(new Integer(0x20),"I");
      fcLinkLengthCodeTbl.put(new Integer(0x40),"S");
      fcLinkLengthCodeTbl.put(new Integer(0x80),"V");
      fcLinkLengthCodeTbl.put(new Integer(0x10000000),"");
      fcTransmitterTechTbl.put(new Integer(0x01),"Electrical inter-close (EL)");
      fcTransmitterTechTbl.put(new Integer(0x02),"Longwave laster (LC)");
      fcTransmitterTechTbl.put(new Integer(0x04),"Reserved");
      fcTransmitterTechTbl.put(new Integer(0x08),"Reserved");
      fcTransmitterTechTbl.put(new Integer(0x10),"Longwave laser (LL)");
      fcTransmitterTechTbl.put(new Integer(0x20),"Shortwave laser w/ OFC (SL)");
      fcTransmitterTechTbl.put(new Integer(0x40),"Shortwave laser w/o OFC (SN)");
      fcTransmitterTechTbl.put(new Integer(0x80),"Electrical intra-close (EL)");
      fcTransmitterTechTbl.put(new Integer(0x10000000),"");

      fcTransmitterTechCodeTbl.put(new Integer(0x01),"-1");
      fcTransmitterTechCodeTbl.put(new Integer(0x02),"-1");
      fcTransmitterTechCodeTbl.put(new Integer(0x04),"-1");
      fcTransmitterTechCodeTbl.put(new Integer(0x08),"-1");
      fcTransmitterTechCodeTbl.put(new Integer(0x10),"LL");
      fcTransmitterTechCodeTbl.put(new Integer(0x20),"SL");
      fcTransmitterTechCodeTbl.put(new Integer(0x40),"SN");
      fcTransmitterTechCodeTbl.put(new Integer(0x80),"EL");
      fcTransmitterTechCodeTbl.put(new Integer(0x10000000),"");

      fcTransmissionMediaTbl.put(new Integer(0x80),"Twin Axial Pair (TW)");
      fcTransmissionMediaTbl.put(new Integer(0x40),"Shielded Twisted Pair (TP)");
      fcTransmissionMediaTbl.put(new Integer(0x20),"Miniature Coax (MI)");
      fcTransmissionMediaTbl.put(new Integer(0x10),"Video Coax (TV)");
      fcTransmissionMediaTbl.put(new Integer(0x08),"Multi-mode 62.5m (M6)");
      fcTransmissionMediaTbl.put(new Integer(0x04),"Multi-mode 50m (M5)");
      fcTransmissionMediaTbl.put(new Integer(0x02),"Reserved");
      fcTransmissionMediaTbl.put(new Integer(0x01),"Single Mode (SM)");
      fcTransmissionMediaTbl.put(new Integer(0x10000000),"");
      fcTransmissionMediaCodeTbl.put(new Integer(0x80),"TW");
      fcTransmissionMediaCodeTbl.put(new Integer(0x40),"TP");
      fcTransmissionMediaCodeTbl.put(new Integer(0x20),"MI");
      fcTransmissionMediaCodeTbl.put(new Integer(0x10),"TV");
      fcTransmissionMediaCodeTbl.put(new Integer(0x08),"M6");
      fcTransmissionMediaCodeTbl.put(new Integer(0x04),"M5");
      fcTransmissionMediaCodeTbl.put(new Integer(0x02),"-1");
      fcTransmissionMediaCodeTbl.put(new Integer(0x01),"SM");
      fcTransmissionMediaCodeTbl.put(new Integer(0x10000000),"");

      fcSpeedTbl.put(new Integer(0x80),"Reserved");
      fcSpeedTbl.put(new Integer(0x40),"800 MBytes/Sec");
      fcSpeedTbl.put(new Integer(0x20),"Reserved");
      fcSpeedTbl.put(new Integer(0x10),"400 MBytes/Sec");
      fcSpeedTbl.put(new Integer(0x08),"Reserved");
      fcSpeedTbl.put(new Integer(0x04),"200 MBytes/Sec");
      fcSpeedTbl.put(new Integer(0x02),"Reserved");
      fcSpeedTbl.put(new Integer(0x01),"100 MBytes/Sec");
      fcSpeedTbl.put(new Integer(0x10000000),"");

      fcSpeedCodeTbl.put(new Integer(0x80),"-1");
      fcSpeedCodeTbl.put(new Integer(0x40),"800");
      fcSpeedCodeTbl.put(new Integer(0x20),"-1");
      fcSpeedCodeTbl.put(new Integer(0x10),"400");
      fcSpeedCodeTbl.put(new Integer(0x08),"-1");
      fcSpeedCodeTbl.put(new Integer(0x04),"200");
      fcSpeedCodeTbl.put(new Integer(0x02),"-1");
      fcSpeedCodeTbl.put(new Integer(0x01),"100");
      fcSpeedCodeTbl.put(new Integer(0x10000000),"");
      
      // Field types: 93 header, 94 reserved, 95 bit table, 96 byte table lookup,
      // 97 4-byte value, 98 2-byte value, 99 raw hex, 100 ASCII
      FieldIndxTable.put(new Integer(-2) ,new FieldTableEntry(-2,"Optical Transceiver Digital Diagnostic Data:",null,0,93));
      FieldIndxTable.put(new Integer(-1) ,new FieldTableEntry(-1,"\nAddress A0",null,0,93));
      FieldIndxTable.put(new Integer(0) ,new FieldTableEntry(0,"Identifier",IdentifierTbl,1,96));
      FieldIndxTable.put(new Integer(1) ,new FieldTableEntry(1,"Ext. Identifier",ExtIdentifierTbl,1,96));
      FieldIndxTable.put(new Integer(2) ,new FieldTableEntry(2,"Connector",ConnectorTbl,1,96));
      FieldIndxTable.put(new Integer(3) ,new FieldTableEntry(3,"Transceiver Data",null,0,93));
      FieldIndxTable.put(new Integer(4) ,new FieldTableEntry(3,"Compliance",null,4,99));
      FieldIndxTable.put(new Integer(6) ,new FieldTableEntry(7,"FC Link Length",fcLinkLengthTbl,1,96));
      FieldIndxTable.put(new Integer(8) ,new FieldTableEntry(8,"FC Transmitter Tech",fcTransmitterTechTbl,1,96));
      // This entry and the next pass an explicit mask and decode value of 1, so PrintByteTableData
      // matches each masked bit instead of the whole byte.
      FieldIndxTable.put(new Integer(9) ,new FieldTableEntry(9,"FC Transmission Media",fcTransmissionMediaTbl,1,96,ifcTransmissionMediaCodeMask,1));
      FieldIndxTable.put(new Integer(10),new FieldTableEntry(10,"FC Speed",fcSpeedTbl,1,96,ifcSpeedCodeMask,1));
      FieldIndxTable.put(new Integer(11),new FieldTableEntry(11,"Encoding",EncodingTbl,1,96));
      FieldIndxTable.put(new Integer(12),new FieldTableEntry(12,"BR, Nominal",null,1,99));
      FieldIndxTable.put(new Integer(13),new FieldTableEntry(13,"",null,1,94));
      FieldIndxTable.put(new Integer(14),new FieldTableEntry(14,"Length (9um) - km",null,1,99));
      FieldIndxTable.put(new Integer(15),new FieldTableEntry(15,"Length (9um)",null,1,99));
      FieldIndxTable.put(new Integer(16),new FieldTableEntry(16,"Length (50um)",null,1,99));
      FieldIndxTable.put(new Integer(17),new FieldTableEntry(17,"Length (62.5um)",null,1,99));
      FieldIndxTable.put(new Integer(18),new FieldTableEntry(18,"Length (Copper)",null,1,99));
      FieldIndxTable.put(new Integer(19),new FieldTableEntry(19,"",null,1,94));
      FieldIndxTable.put(new Integer(20),new FieldTableEntry(20,"Vendor name",null,16,100));
      FieldIndxTable.put(new Integer(36),new FieldTableEntry(36,"",null,1,94));
      FieldIndxTable.put(new Integer(37),new FieldTableEntry(37,"Vendor OUI",null,3,99));
      FieldIndxTable.put(new Integer(40),new FieldTableEntry(40,"Vendor PN",null,16,100));
      FieldIndxTable.put(new Integer(56),new FieldTableEntry(56,"Vendor rev",null,4,100));
      FieldIndxTable.put(new Integer(60),new FieldTableEntry(60,"Wavelength",null,2,98));
      FieldIndxTable.put(new Integer(62),new FieldTableEntry(62,"",null,1,94));
      FieldIndxTable.put(new Integer(63),new FieldTableEntry(63,"CC_BASE",null,1,99));
      FieldIndxTable.put(new Integer(64),new FieldTableEntry(64,"",null,1,94));
      FieldIndxTable.put(new Integer(65),new FieldTableEntry(65,"Options:",OptionsTbl,1,95));
      FieldIndxTable.put(new Integer(66),new FieldTableEntry(66,"BR, max",null,1,99));
      FieldIndxTable.put(new Integer(67),new FieldTableEntry(67,"BR, min",null,1,99));
      FieldIndxTable.put(new Integer(68),new FieldTableEntry(68,"Vendor SN",null,16,100));
      FieldIndxTable.put(new Integer(84),new FieldTableEntry(84,"Date code",null,8,100));
      FieldIndxTable.put(new Integer(92),new FieldTableEntry(92,"Diag Monitoring Type:",DiagMonitorTbl,1,95));
      FieldIndxTable.put(new Integer(93),new FieldTableEntry(93,"Enhanced Options:",EnhancedOptTbl,1,95));
      FieldIndxTable.put(new Integer(94),new FieldTableEntry(94,"SFF-8472 Compliance",SFF8472Tble,1,96));
      FieldIndxTable.put(new Integer(95),new FieldTableEntry(95,"CC_EXT",null,1,99));
      FieldIndxTable.put(new Integer(96),new FieldTableEntry(96,"Vendor Specific",null,32,99));
      FieldIndxTable.put(new Integer(255),new FieldTableEntry(255,"\nAddress A2",null,0,93));
      FieldIndxTable.put(new Integer(256),new FieldTableEntry(256,"Temp High Alarm",null,2,98));
      FieldIndxTable.put(new Integer(258),new FieldTableEntry(258,"Temp Low Alarm",null,2,98));
      FieldIndxTable.put(new Integer(260),new FieldTableEntry(260,"Temp High Warning",null,2,98));
      FieldIndxTable.put(new Integer(262),new FieldTableEntry(262,"Temp Low Warning",null,2,98));
      FieldIndxTable.put(new Integer(264),new FieldTableEntry(264,"Voltage High Alarm",null,2,98));
      FieldIndxTable.put(new Integer(266),new FieldTableEntry(266,"Voltage Low Alarm",null,2,98));
      FieldIndxTable.put(new Integer(268),new FieldTableEntry(268,"Voltage High Warning",null,2,98));
      FieldIndxTable.put(new Integer(270),new FieldTableEntry(270,"Voltage Low Warning",null,2,98));
      FieldIndxTable.put(new Integer(272),new FieldTableEntry(272,"Bias High Alarm",null,2,98));
      FieldIndxTable.put(new Integer(274),new FieldTableEntry(274,"Bias Low Alarm",null,2,98));
      FieldIndxTable.put(new Integer(276),new FieldTableEntry(276,"Bias High Warning",null,2,98));
      FieldIndxTable.put(new Integer(278),new FieldTableEntry(278,"Bias Low Warning",null,2,98));
      FieldIndxTable.put(new Integer(280),new FieldTableEntry(280,"TX Signal Power High Alarm",null,2,98));
      FieldIndxTable.put(new Integer(282),new FieldTableEntry(282,"TX Signal Power Low Alarm",null,2,98));
      FieldIndxTable.put(new Integer(284),new FieldTableEntry(284,"TX Signal Power High Warning",null,2,98));
      FieldIndxTable.put(new Integer(286),new FieldTableEntry(286,"TX Signal Power Low Warning",null,2,98));
      FieldIndxTable.put(new Integer(288),new FieldTableEntry(288,"RX Signal Power High Alarm",null,2,98));
      FieldIndxTable.put(new Integer(290),new FieldTableEntry(290,"RX Signal Power Low Alarm",null,2,98));
      FieldIndxTable.put(new Integer(292),new FieldTableEntry(292,"RX Signal Power High Warning",null,2,98));
      FieldIndxTable.put(new Integer(294),new FieldTableEntry(294,"RX Signal Power Low Warning",null,2,98));
      FieldIndxTable.put(new Integer(296),new FieldTableEntry(296,"",null,16,94));
      FieldIndxTable.put(new Integer(312),new FieldTableEntry(312,"Rx_PWR(4)",null,4,97));
      FieldIndxTable.put(new Integer(316),new FieldTableEntry(316,"Rx_PWR(3)",null,4,97));
      FieldIndxTable.put(new Integer(320),new FieldTableEntry(320,"Rx_PWR(2)",null,4,97));
      FieldIndxTable.put(new Integer(324),new FieldTableEntry(324,"Rx_PWR(1)",null,4,97));
      FieldIndxTable.put(new Integer(328),new FieldTableEntry(328,"Rx_PWR(0)",null,4,97));
      FieldIndxTable.put(new Integer(332),new FieldTableEntry(332,"Tx_I(Slope)",null,2,98));
      FieldIndxTable.put(new Integer(334),new FieldTableEntry(334,"Tx_I(Offset)",null,2,98));
      FieldIndxTable.put(new Integer(336),new FieldTableEntry(336,"Tx_PWR(Slope)",null,2,98));
      FieldIndxTable.put(new Integer(338),new FieldTableEntry(338,"Tx_PWR(Offset)",null,2,98));
      FieldIndxTable.put(new Integer(340),new FieldTableEntry(340,"T(Slope)",null,2,98));
      FieldIndxTable.put(new Integer(342),new FieldTableEntry(342,"T(Offset)",null,2,98));
      FieldIndxTable.put(new Integer(344),new FieldTableEntry(344,"V(Slope)",null,2,98));
      FieldIndxTable.put(new Integer(346),new FieldTableEntry(346,"V(Offset)",null,2,98));
      FieldIndxTable.put(new Integer(348),new FieldTableEntry(348,"",null,3,94));
      FieldIndxTable.put(new Integer(351),new FieldTableEntry(351,"Checksum",null,1,99));
      FieldIndxTable.put(new Integer(352),new FieldTableEntry(352,"Temperature MSB",null,1,99));
      FieldIndxTable.put(new Integer(353),new FieldTableEntry(353,"Temperature LSB",null,1,99));
      FieldIndxTable.put(new Integer(354),new FieldTableEntry(354,"Vcc MSB",null,1,99));
      FieldIndxTable.put(new Integer(355),new FieldTableEntry(355,"Vcc LSB",null,1,99));
      FieldIndxTable.put(new Integer(356),new FieldTableEntry(356,"TX Bias MSB",null,1,99));
      FieldIndxTable.put(new Integer(357),new FieldTableEntry(357,"TX Bias LSB",null,1,99));
      FieldIndxTable.put(new Integer(358),new FieldTableEntry(358,"TX Signal Power MSB",null,1,99));
      FieldIndxTable.put(new Integer(359),new FieldTableEntry(359,"TX Signal Power LSB",null,1,99));
      FieldIndxTable.put(new Integer(360),new FieldTableEntry(360,"RX Signal Power MSB",null,1,99));
      FieldIndxTable.put(new Integer(361),new FieldTableEntry(361,"RX Signal Power LSB",null,1,99));
      FieldIndxTable.put(new Integer(362),new FieldTableEntry(362,"Reserved MSB",null,1,99));
      FieldIndxTable.put(new Integer(363),new FieldTableEntry(363,"Reserved LSB",null,1,99));
      FieldIndxTable.put(new Integer(364),new FieldTableEntry(364,"Reserved MSB",null,1,99));
      FieldIndxTable.put(new Integer(365),new FieldTableEntry(365,"Reserved LSB",null,1,99));
      FieldIndxTable.put(new Integer(366),new FieldTableEntry(366,"Status/Control Bits:",StatusCtrl110Tbl,1,95));
      FieldIndxTable.put(new Integer(367),new FieldTableEntry(367,"",null,1,94));
      // This put reuses key 367, so its bit-table entry replaces the reserved entry placed under
      // that key just above.
      FieldIndxTable.put(new Integer(367),new FieldTableEntry(368,"",StatusCtrl112Tbl,1,95));
      FieldIndxTable.put(new Integer(369),new FieldTableEntry(369,"",StatusCtrl113Tbl,1,95));
      FieldIndxTable.put(new Integer(370),new FieldTableEntry(370,"",null,1,94));
      FieldIndxTable.put(new Integer(371),new FieldTableEntry(371,"",null,1,94));
      FieldIndxTable.put(new Integer(372),new FieldTableEntry(372,"",StatusCtrl116Tbl,1,95));
      FieldIndxTable.put(new Integer(373),new FieldTableEntry(373,"",StatusCtrl117Tbl,1,95));
      FieldIndxTable.put(new Integer(374),new FieldTableEntry(374,"",null,1,94));
      FieldIndxTable.put(new Integer(375),new FieldTableEntry(375,"",null,1,94));
      FieldIndxTable.put(new Integer(376),new FieldTableEntry(376,"Vendor Specific",null,8,99));
      // End marker: it is the largest key, and its first argument is far beyond 512, so every walk
      // stops here whichever test it reaches first.
      FieldIndxTable.put(new Integer(0x10000000),new FieldTableEntry(0x10000000  ,null,null,0,99));

      // The first request is posted before any widget is laid out; request code 57 is the one that
      // response decodes as a diagnostic reply.
      Com dmiCom = new Com(this, 57, 2, new Integer(m_Adapter.getAdapterNumber()));
      m_Host.getCOM().postRequest(dmiCom);
      
		setLayout(borderLayout1);
		TitledBorder settingsTitle = new TitledBorder(
			HBAConstants.getString("General_Information"));

		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder cb = new CompoundBorder(settingsTitle, spaceBorder);
		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
		mainjPanel.setLayout(mainGridLayout);
		dmijPanel.setLayout(borderLayout3);
		Color newColor = SkinConstants.getColor("adapter.background.color",
			SkinConstants.DEFAULT_COLOR);
		// Falls back to BorderLayout.CENTER when the skin gives no location or an empty one, so
		// the add call on the image label always gets a valid constraint.
		String location = SkinConstants.getString("adapter.app.image.location");
      System.out.println("Got Location:  " + location + "." );
		if ((location == null) || location.equalsIgnoreCase("")){
			location = BorderLayout.CENTER;
		}

		graphicjPanel.setLayout(borderLayout2);
		m_ImageLabel.setBackground(newColor);
		graphicjPanel.setBackground(newColor);
      m_DMITextArea.setText("Aquiring DMI Diagnostic Information.");
      m_DMITextArea.setEditable(false);
      m_DMIPane = new JScrollPane(m_DMITextArea	, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // Preferred size is the tree control's default size plus 50 pixels of height, and minimum
      // size is the default itself; for example, a 300x400 default gives a preferred size of
      // 300x450.
      Dimension currentDim = new Dimension((int)HBATreeControl.DEFAULT_SIZE.getWidth(), (int)HBATreeControl.DEFAULT_SIZE.getHeight());
      currentDim.setSize(currentDim.getWidth(), currentDim.getHeight() + 50);
      m_DMIPane.setMinimumSize(HBATreeControl.DEFAULT_SIZE);
      m_DMIPane.setPreferredSize(currentDim);
      m_RefreshjButton.setText("Refresh");
      // Refresh clicks are routed through the adapter class to m_RefreshjButton_actionPerformed.
      m_RefreshjButton.addActionListener(new PortDMITabPanel_m_RefreshjButton_actionAdapter(this));

      m_BasicjPanel.setLayout(m_BasicGridLayout);
      m_AdvancedjPanel.setLayout(m_AdvancedBorderLayout);
      // The Basic tab stacks two rows, with the media information grid above the diagnostic data
      // table.
      m_BasicGridLayout.setRows(2);
      m_BasicGridLayout.setVgap(0);
      m_MediaInfojPanel.setBorder(titledBorder1);
      m_MediaInfojPanel.setLayout(m_MediaInfoGridBagLayout);
      m_DiagDatajPanel.setBorder(titledBorder2);
      m_DiagDatajPanel.setLayout(m_DiagDataBorderLayout);
      m_MediaVendorjLabel.setToolTipText("");
      m_MediaVendorjLabel.setText("Vendor:  ");
      m_MediaVendorValuejTextField.setText("");
      m_MediaPartNumberjLabel.setText("Part Number:  ");
      m_MediaPartNumberValuejTextField.setText("");
      m_MediaRevisionjLabel.setToolTipText("");
      m_MediaRevisionjLabel.setText("Revision:  ");
      m_MediaRevisionValuejTextField.setText("");
      m_MediaSerialNumberjLabel.setToolTipText("");
      m_MediaSerialNumberjLabel.setText("Serial Number:  ");
      m_MediaSerialNumberValuejTextField.setText("");
      m_MediaSpeedjLabel.setToolTipText("");
      m_MediaSpeedjLabel.setText("Speed:  ");
      m_MediaTypejLabel.setToolTipText("");
      m_MediaTypejLabel.setText("Type:  ");
      m_MediaTypeValuejTextField.setText("");
      m_AdvancedjPanel.add(m_DMIPane, BorderLayout.CENTER);
      m_MediaVendorValuejTextField.setBorder(null);
      m_MediaPartNumberValuejTextField.setBorder(null);
      m_MediaRevisionValuejTextField.setBorder(null);
      m_MediaSerialNumberValuejTextField.setBorder(null);
      m_MediaTypeValuejTextField.setBorder(null);
      m_MediaSpeedValuejTextField.setBorder(null);
      m_MediaVendorValuejTextField.setEditable(false);
      m_MediaPartNumberValuejTextField.setEditable(false);
      m_MediaRevisionValuejTextField.setEditable(false);
      m_MediaSerialNumberValuejTextField.setEditable(false);
      m_MediaTypeValuejTextField.setEditable(false);
      m_MediaSpeedValuejTextField.setEditable(false);
      m_MediaPartNumberValuejTextField.setColumns(20);
      m_MediaSerialNumberValuejTextField.setColumns(15);
      m_MediaRevisionValuejTextField.setColumns(15);
      m_MediaVendorValuejTextField.setColumns(15);
      m_MediaTypeValuejTextField.setColumns(30);
      m_MediaSpeedValuejTextField.setColumns(30);
      // Borderless, read-only fields with the panel's background make the values look like plain
      // labels while still letting users select and copy the text.
      m_MediaVendorValuejTextField.setBackground(this.getBackground());
      m_MediaPartNumberValuejTextField.setBackground(this.getBackground());
      m_MediaRevisionValuejTextField.setBackground(this.getBackground());
      m_MediaSerialNumberValuejTextField.setBackground(this.getBackground());
      m_MediaTypeValuejTextField.setBackground(this.getBackground());
      m_MediaSpeedValuejTextField.setBackground(this.getBackground());

      dmijPanel.add(m_ButonjPanel, BorderLayout.SOUTH);
		m_DMITextArea.setMargin(new Insets(5,5,5,5)); //margins for settings text

		
		mainjPanel.add(dmijPanel);
		m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		add(mainjPanel, BorderLayout.CENTER);
		// Requires the adapter to be a FibreAdapter; any other type throws ClassCastException
		// here, and the constructor's catch prints it.
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), 
			true, ((FibreAdapter) m_Adapter).isVirtualAdapter()); 
		add(m_HeaderPanel, BorderLayout.NORTH);
		graphicjPanel.add(m_ImageLabel, location);
      m_ButonjPanel.add(m_RefreshjButton, null);
      
      dmijPanel.add(m_DMIViewjTabbedPane, BorderLayout.CENTER);
      m_DMIViewjTabbedPane.add(m_BasicjPanel,  HBAConstants.getString("Basic"));
      m_BasicjPanel.add(m_MediaInfojPanel, null);
      m_BasicjPanel.add(m_DiagDatajPanel, null);
      m_DMIViewjTabbedPane.add(m_AdvancedjPanel,  HBAConstants.getString("Advanced"));
      DMIDiagnosticDataModel DiagModel = new DMIDiagnosticDataModel(this);
      m_DiagDatajTable.setModel(DiagModel); 
      // Cells whose column class is JTextField are drawn by PortDMICellRenderer; the class object
      // is looked up once and cached in jTextFieldClass.
      m_DiagDatajTable.setDefaultRenderer((jTextFieldClass == null) ?
                               jTextFieldClass = classForName("javax.swing.JTextField") :
                               jTextFieldClass, new PortDMICellRenderer());
      JTableHeader theHeader = m_DiagDatajTable.getTableHeader();
      theHeader.setReorderingAllowed(false);
      theHeader.setVisible(true);
      JScrollPane picture = new JScrollPane(m_DiagDatajTable);
      picture.getViewport().setPreferredSize(new Dimension(50,50));
      m_DiagDatajPanel.add(picture, BorderLayout.CENTER);
      // Labels sit in grid columns 0 and 2 and their values in columns 1 and 3, giving two label
      // and value pairs per row: vendor with type, and part number with speed.
      m_MediaInfojPanel.add(m_MediaVendorjLabel, new GridBagConstraints(0, 0, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaVendorValuejTextField, new GridBagConstraints(1, 0, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaPartNumberjLabel, new GridBagConstraints(0, 1, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaPartNumberValuejTextField, new GridBagConstraints(1, 1, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaRevisionjLabel, new GridBagConstraints(0, 2, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaRevisionValuejTextField, new GridBagConstraints(1, 2, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaSerialNumberjLabel, new GridBagConstraints(0, 3, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaSerialNumberValuejTextField, new GridBagConstraints(1, 3, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaTypejLabel, new GridBagConstraints(2, 0, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaTypeValuejTextField, new GridBagConstraints(3, 0, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaSpeedjLabel, new GridBagConstraints(2, 1, 1, 1, 0.25, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      m_MediaInfojPanel.add(m_MediaSpeedValuejTextField, new GridBagConstraints(3, 1, 1, 1, 0.15, 0.1
                                               ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      updateInformation();
        m_DMITextArea.setBackground(m_HeaderPanel.getBackground());
	}

    /**
     * Joins four short codes with hyphens, in the order speed, transmission media, transmitter
     * tech and link length. For example, a speed byte of 0x15 masked by 0x55 matches 0x01, 0x04
     * and 0x10, and the last match wins, giving "400". A field with no matching bit adds "" and
     * leaves only its hyphen.
     */
    public String BuildMediaType(byte [] Buf,     int BufSize){
        String mediaString ="";
        mediaString +=PrintByteTableDataCode(GetFieldEntry(Buf,BufSize,"FC Speed"),Buf,fcSpeedCodeTbl);
        mediaString +="-";
        mediaString +=PrintByteTableDataCode(GetFieldEntry(Buf,BufSize,"FC Transmission Media"),Buf,fcTransmissionMediaCodeTbl);
        mediaString +="-";
        mediaString +=PrintByteTableDataCode(GetFieldEntry(Buf,BufSize,"FC Transmitter Tech"),Buf,fcTransmitterTechCodeTbl);
        mediaString +="-";
        mediaString +=PrintByteTableDataCode(GetFieldEntry(Buf,BufSize,"FC Link Length"),Buf,fcLinkLengthCodeTbl);

       return mediaString;
    }

    /**
     * Returns the text of the first entry whose label matches, ignoring case. Only byte-table
     * entries (96) and ASCII entries (100) produce text, so a match of any other type, or no match
     * before the end marker, gives "". Nothing is appended to the text area.
     */
    public String GetFieldString(byte [] Buf,     int BufSize, String fieldString){
        String fieldValueString="";
        Set FieldSet = FieldIndxTable.keySet();
        Iterator FieldIterator = FieldSet.iterator();
        Integer FieldIndx = (Integer)FieldIterator.next();
        FieldTableEntry fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));

        // The walk stops at the first entry whose offset is not below BufSize.
        while (fieldEntry.m_iOffset<BufSize){
      if (fieldEntry.m_DescrString.equalsIgnoreCase(fieldString)) {
           switch (fieldEntry.m_iType) {
              case 95:
                 break;

              case 99:
                 break;

              case 96:
                 fieldValueString = PrintByteTableData(fieldEntry,Buf,false);
                 break;

              case 100:
                 fieldValueString = PrintAsciiData(fieldEntry, Buf,false);
                 break;

              case 94:
                 break;

              case 97:
                 break;

              case 93:
                 break;

              default:
           }
            return fieldValueString;
      }
      FieldIndx = (Integer)FieldIterator.next();
      fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));
     if (FieldIndx.equals(new Integer(0x10000000))){
         return fieldValueString;
        }
        }
        return fieldValueString;
    }

    /**
     * Finds an entry by label, ignoring case. If no label matches, it returns the end-marker entry
     * instead of null. Callers must treat that entry as "not found", since its offset lies outside
     * any buffer.
     */
    public FieldTableEntry GetFieldEntry(byte [] Buf,     int BufSize, String fieldString){
        Set FieldSet = FieldIndxTable.keySet();
        Iterator FieldIterator = FieldSet.iterator();
        Integer FieldIndx = (Integer)FieldIterator.next();

        FieldTableEntry fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));

        while (fieldEntry.m_iOffset<BufSize){
      if (fieldEntry.m_DescrString.equalsIgnoreCase(fieldString)) {
            return fieldEntry;
                }
        FieldIndx = (Integer)FieldIterator.next();
        fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));
     if (FieldIndx.equals(new Integer(0x10000000))){
         return fieldEntry;
        }
        }
        return fieldEntry;
    }


    /**
     * Rebuilds the Advanced text dump from scratch, choosing a print routine by each entry's type
     * code. Reserved entries (94) print nothing, and an unknown code prints an error line.
     * validate runs once, after the end marker is reached.
     */
    public void PrintSFP(byte [] Buf,     int BufSize){
        m_DMITextArea.setText("");//clear text area

        Set FieldSet = FieldIndxTable.keySet();
        Iterator FieldIterator = FieldSet.iterator();
        Integer FieldIndx = (Integer)FieldIterator.next();

        FieldTableEntry fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));

        while (fieldEntry.m_iOffset<BufSize){

           switch (fieldEntry.m_iType) {
              case 95:
                 PrintBitTableData(fieldEntry, Buf);
                 break;

              case 99:
                 PrintRawData(fieldEntry, Buf, true);
                 break;

              case 96:
                 PrintByteTableData(fieldEntry,Buf,true);
                 break;

              case 100:
                 PrintAsciiData(fieldEntry, Buf,true);
                 break;

              case 94:
                 break;

              case 97:
                 PrintByteData(fieldEntry, Buf,4);
                break;

              case 98:
                 PrintByteData(fieldEntry, Buf,2);
                break;

              case 93:
                  m_DMITextArea.append(fieldEntry.m_DescrString + "\n");
                  break;

              default:
                 m_DMITextArea.append("Incorrect Data Type\n");
                 break;
           }/* end switch(m_iType)*/
      FieldIndx = (Integer)FieldIterator.next();
      fieldEntry =((FieldTableEntry)FieldIndxTable.get(FieldIndx));
     if (FieldIndx.equals(new Integer(0x10000000))){
         validate();
         return;
        }
        }
    }

    /**
     * Prints m_iLength bytes as zero-padded hex pairs. For example, 0x0A and 0xFF become "0x0a
     * 0xff". A line break is inserted after every eighth byte unless it is the last one. With
     * bAppend false nothing is printed; instead, the joined digits are parsed as one number.
     */
    public Integer PrintRawData (FieldTableEntry IndxTbl, byte [] Buf, boolean bAppend)
    {
       Integer intValue = new Integer(0);

       if (IndxTbl == null)
          return intValue;

       if (bAppend)
           m_DMITextArea.append(IndxTbl.m_DescrString+": ");

       int Cnt;
       String intValueString = "";

       for (Cnt=IndxTbl.m_iOffset;Cnt<(IndxTbl.m_iOffset+IndxTbl.m_iLength); Cnt++)
       {
          if (bAppend)
              m_DMITextArea.append("0x");

          // toHexString drops leading zeros, so a single-digit result is padded with "0" to keep
          // every byte two characters wide.
          if (Integer.toHexString(Buf[Cnt]&0xFF).length() == 2)
          {
             intValueString += Integer.toHexString(Buf[Cnt]&0xFF);

             if (bAppend)
                 m_DMITextArea.append(Integer.toHexString(Buf[Cnt]&0xFF)+" ");
          }
          else
          {
    	     intValueString +="0"+Integer.toHexString(Buf[Cnt]&0xFF);

             if (bAppend)
                 m_DMITextArea.append("0"+Integer.toHexString(Buf[Cnt]&0xFF)+" ");
          }

          // The line-break text is indented with spaces so that wrapped bytes line up under the
          // first value.
          if ((Cnt-IndxTbl.m_iOffset+1) % 8 == 0 && Cnt != (IndxTbl.m_iOffset+IndxTbl.m_iLength-1))
          {
	         if (bAppend)
                m_DMITextArea.append("\n                       ");
          }
       }

	   if (!bAppend)
	   {
	     // More than eight hex digits, or a value above 0x7fffffff, makes parseInt fail; the
	     // warning is logged and 0 is returned.
	     try{
	          intValue = new Integer(Integer.parseInt(intValueString, 16));
	     }
	     catch(Exception ex){
	          Trace.warn("Unable to parse hex integer:  " + intValueString + ", exception:  " + ex.toString() + ".");
	     }
       }

       if (bAppend)
           m_DMITextArea.append("\n");

  	   return intValue;
    }

    /**
     * Copies the field into a zeroed 32-byte buffer and trims it. trim removes trailing spaces and
     * the zero fill, so padded text comes back short. Fields longer than 32 bytes would overflow
     * the copy; every ASCII entry in the table is 16 bytes or fewer.
     */
    public String PrintAsciiData (FieldTableEntry IndxTbl, byte [] Buf, boolean bAppend)
    {
       String FieldString="";
       byte [] FieldStr=new byte[32];

        if (IndxTbl == null)
           return FieldString;

      if (bAppend)
         m_DMITextArea.append(IndxTbl.m_DescrString+": ");

      System.arraycopy(Buf, IndxTbl.m_iOffset, FieldStr,  0, IndxTbl.m_iLength);
      FieldString =new String(FieldStr).trim();

      if (bAppend)
      	m_DMITextArea.append(FieldString+"\n");
      
      return FieldString;
    }

    /**
     * Scans the code table in ascending key order and overwrites the result on each bit set in the
     * masked byte, so the highest matching bit wins. For example, 0x05 under mask 0x55 first
     * matches "100", then "200", and returns "200". It returns "" when no bit matches.
     */
    public String PrintByteTableDataCode(FieldTableEntry IndxTbl, byte [] Buf, TreeMap DataTable){
       String valueString = "";

       if (IndxTbl == null)
          return valueString;

       if (DataTable != null)
       {
          Set valueSet = DataTable.keySet();
          Iterator iter = valueSet.iterator();

          while (iter.hasNext())
          {
             Integer valueInteger = (Integer)iter.next();

             if (valueInteger.equals(new Integer(0x10000000)))
                return valueString;

             if (((Buf[IndxTbl.m_iOffset]&IndxTbl.m_iMask)&valueInteger.intValue())>0){
                valueString = (String)DataTable.get(valueInteger);
             }
          }
        }
        return valueString;
    }

    /**
     * Collects labels for the field's byte, separated by commas, and optionally appends them to
     * the text area. With decode 1, each table key is a bit flag: a byte of 0x14 with an all-bits
     * mask yields the 0x04 and 0x10 labels, in ascending key order. Otherwise the masked byte must
     * equal a key exactly, so at most one label matches.
     */
    public String PrintByteTableData(FieldTableEntry IndxTbl, byte [] Buf, boolean bAppend){
       String valueString = "";
       boolean bSpecialCase=false;

       if (IndxTbl == null)
          return valueString;

       byte cmpByte=Buf[IndxTbl.m_iOffset];
       TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;

      if (bAppend)
     	m_DMITextArea.append(IndxTbl.m_DescrString+": ");

       // Transmitter tech merges in the low two bits of the preceding byte, so that this table's
       // 0x01 and 0x02 entries reflect those bits.
       if (IndxTbl.m_DescrString.equalsIgnoreCase("FC Transmitter Tech")){
            bSpecialCase=true;
            cmpByte|=Buf[IndxTbl.m_iOffset-1]&0x3;
   		}

       if (DataTable != null)
       {
          Set valueSet = DataTable.keySet();
          Iterator iter = valueSet.iterator();
          boolean bFirstPrint = true;

          while (iter.hasNext())
          {
             Integer valueInteger = (Integer)iter.next();

             // Reaching the end marker ends the line in the text area and returns the labels
             // gathered so far.
             if (valueInteger.equals(new Integer(0x10000000)))
             {
           	   if (bAppend)
	               m_DMITextArea.append("\n");
					
               return valueString;
             }
				
             if (IndxTbl.m_iDecode == 1)
             {  //table lookup
                 if (((cmpByte&IndxTbl.m_iMask)&valueInteger.intValue())>0)
                 {
                     if (bFirstPrint)
                     {
                        bFirstPrint = false;
                        valueString += (String)DataTable.get(valueInteger);

         		       if (bAppend)
            		      m_DMITextArea.append((String)DataTable.get(valueInteger));
                     }
                     else
                     {
                         valueString += (", "+(String)DataTable.get(valueInteger));

        			   if (bAppend)
           	 				m_DMITextArea.append(", "+(String)DataTable.get(valueInteger));
                     }
                  }
             }
             else
             {
                if ((cmpByte&IndxTbl.m_iMask) == valueInteger.intValue())
                {
                    if (bFirstPrint)
                    {
            		    bFirstPrint = false;
                        valueString +=(String)DataTable.get(valueInteger);
	                    
        		       if (bAppend)
	            	      m_DMITextArea.append((String)DataTable.get(valueInteger));
                    }
                    else
                    {
                        valueString +=(", "+(String)DataTable.get(valueInteger));

        			   if (bAppend)
     	                 	m_DMITextArea.append(", "+(String)DataTable.get(valueInteger));
                    }

                }
             }
          }
       }

       return valueString;
    }

    /**
     * Prints DataSize bytes as one hex number, in buffer order with no separators. For example,
     * 0x01 and 0x2C print as "0x012c". Unlike the other print routines, this one has no null check
     * on the entry.
     */
    public void PrintByteData (FieldTableEntry IndxTbl, byte [] Buf, int DataSize){

     m_DMITextArea.append(IndxTbl.m_DescrString+": ");

   		m_DMITextArea.append("0x");

     for (int Cnt=0; Cnt < DataSize; Cnt++)
     {
        if (Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF).length() == 2)
        {
          m_DMITextArea.append(Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF));
        }
        else
        {
         m_DMITextArea.append("0"+Integer.toHexString(Buf[IndxTbl.m_iOffset+Cnt]&0xFF));
        }
     }

     m_DMITextArea.append("\n");
    }


    /**
     * Prints the field's label on its own line, then one indented line per flag in the table,
     * showing 0x1 or 0x0 for whether that bit is set in the byte. It stops before the end marker,
     * so a table holding only the marker prints just the label.
     */
    public void PrintBitTableData (FieldTableEntry IndxTbl, byte [] Buf)
    {
       if (IndxTbl == null)
          return;

       TreeMap DataTable = (TreeMap) IndxTbl.m_LookupObject;
   		m_DMITextArea.append(IndxTbl.m_DescrString+"\n");

       if (DataTable != null)
       {
          Set set = DataTable.keySet();
          Iterator iter = set.iterator();

          Integer valueInteger = (Integer)iter.next();
          while (iter.hasNext() && !valueInteger.equals(new Integer(0x10000000)))
          {
  		         m_DMITextArea.append("                      ");
		         m_DMITextArea.append("-"+(String)DataTable.get(valueInteger)+": 0x");
             
             if ((Buf[IndxTbl.m_iOffset] & valueInteger.intValue()) != 0)
             {
             m_DMITextArea.append("1");
         	}
             else 
             {
            	 m_DMITextArea.append("0");
             }
             valueInteger = (Integer)iter.next();
				m_DMITextArea.append("\n");
          }
       }
    }
    

	/**
	 * Fills the header panel from the adapter. Both branches set the adapter name and port; only
	 * the non-SCSI branch also sets port name, node name and port ID. Both branches cast to
	 * FibreAdapter.
	 */
	public void updateInformation(){
		boolean bSCSI = m_Adapter.isSCSIAdapter();


		m_HeaderPanel.setHostName(m_Host.getHostName());
   

		if(bSCSI){
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() +"", ((FibreAdapter) m_Adapter).isVirtualAdapter());
		}
		else{
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() +"", 
				((FibreAdapter) m_Adapter).isVirtualAdapter());
			m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
		}
	}
    /**
     * Handles the reply to request 57. On an error code, missing output or a bad reply status, it
     * only logs a warning. Otherwise it hands decoding and widget updates to the event thread.
     * Whatever the outcome, it then clears m_RequestPending and re-enables Refresh, so a failed
     * request never blocks another.
     */
    public void response(Com com){
        final Com responseCom = com;
        PRawDMIReply dmiReply;
        // 512 bytes hold both pages: page A0 at positions 0 to 255 and page A2 at positions 256 to
        // 511, which matches the field table's second block of keys.
        byte [] rawData = new byte[512];
        int errCode = com.getErrorCode();

        if ((errCode != 0) || (com.getOutputObject() == null))
        {
            if (errCode != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
                                        + com.getErrorCode() + ".");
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
                case 57:
                {
                    dmiReply= (PRawDMIReply)com.getOutputObject();
                    if(!ComUtil.isGoodStatus(dmiReply.value.status)){
                        /*
                            GUI display operations from this thread are queued with
                            SwingUtilities.invokeLater, as this may not be the Event Dispatch thread.
                        */
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run()
                            {
                                Trace.warn("Com request " + responseCom.getRequest()
                                                        + " Failed with error code:  "
                                                        + responseCom.getErrorCode() + ".");
                            }
                        });
                        break;
                    }
                    else{
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run()
                            {
                                // The copy runs inside the queued task, so it reads the reply only
                                // when the event thread gets to it.
                                for (int i=0;i<256;i++)
                                    rawData[i]=(byte) (dmiReply.value.DMIData.dataA0[i]&0xFF);

                                for (int i=0;i<256;i++)
                                    rawData[256+i]=(byte) (dmiReply.value.DMIData.dataA2[i]&0xFF);

                                // The summary fields reuse the same field table walk: the four
                                // vendor fields are ASCII entries, and speed is the byte-table
                                // entry, which lists every set bit separated by commas.
                                PrintSFP(rawData, 512);
                                m_MediaVendorValuejTextField.setText(GetFieldString(rawData,512, "Vendor name"));
                                m_MediaPartNumberValuejTextField.setText(GetFieldString(rawData,512,"Vendor PN"));
                                String revString=GetFieldString(rawData,512,"Vendor rev");
                                // An empty revision is shown as "0" rather than a blank field.
                                if (revString.length() == 0)
                                    revString = "0";

                                m_MediaRevisionValuejTextField.setText(revString);
                                m_MediaSerialNumberValuejTextField.setText(GetFieldString(rawData,512,"Vendor SN"));
                                m_MediaTypeValuejTextField.setText(BuildMediaType(rawData,512));
                                m_MediaSpeedValuejTextField.setText(GetFieldString(rawData,512,"FC Speed"));
                                ((DMIDiagnosticDataModel) m_DiagDatajTable.getModel()).setDMIData(rawData, 512);
                           	    m_DiagDatajTable.updateUI();
                            }
                        });
                    }
                }
                break;

                default:
                {
                    Trace.warn("Unhandled Com Response!");
                }
            }
        }

        m_RequestPending = false;
        m_RefreshjButton.setEnabled(true);
    }
    
    /**
     * Ignored while a request is pending. Otherwise it shows the acquiring message, posts a fresh
     * request 57, and disables the button until response re-enables it.
     */
    void m_RefreshjButton_actionPerformed(ActionEvent e) {
       if (!m_RequestPending)
       {
          m_DMITextArea.setText("Aquiring DMI Diagnostic Information.");
       		Com dmiCom = new Com(this, 57, 2, new Integer(m_Adapter.getAdapterNumber()));
            m_Host.getCOM().postRequest(dmiCom);
            m_RequestPending = true;
            m_RefreshjButton.setEnabled(false);
             validate();
        }
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError, so a failed lookup surfaces as
     * an unchecked error instead of a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
 }
