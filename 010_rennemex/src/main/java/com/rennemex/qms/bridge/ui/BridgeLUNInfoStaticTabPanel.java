/*
 * Builds a read-only Swing panel describing one bridge LUN: a titled grid of vendor, product ID,
 * revision, LUN number, size and WWULN, a header of device details chosen by the target's runtime
 * type (FC or iSCSI), and optionally a skin image along the bottom. Both constructors store the
 * bridge, port, target and LUN and then call jbInit, which lays everything out and ends by calling
 * updateInformation to copy the LUN's values into the text fields. A LUN that is not discovered
 * also gets a table of mapped initiators beside the grid. After construction, compareLUNInfo can
 * recolour the fields whose values differ from those of another LUN.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.util.Rounding;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BridgeLUNInfoStaticTabPanel extends JPanel
{
    private BorderLayout m_MainLayout  =  new BorderLayout ();
    private BorderLayout m_GraphicLayout  =  new BorderLayout ();

    private Bridge m_Bridge = null;

    private BridgePort m_Port = null;
    private BridgeTarget m_Target = null;

    private BridgeLUN m_LUN = null;

    JPanel infojPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();

    JPanel graphicjPanel = new JPanel();

    JPanel m_HeaderPanel = null;

    BorderLayout borderLayout = new BorderLayout();

    JLabel m_ImageLabel = new JLabel();

    JLabel m_ProductVendorLabel = null;
    JLabel m_ProductIDLabel = null;
    JLabel m_ProductRevisionLabel = null;
    JLabel m_LUNLabel = null;
    JLabel m_WWULNLabel = null;
    JLabel m_SizeLabel = null;
    JTextField m_ProductVendorTextField = null;
    JTextField m_ProductIDTextField = null;
    JTextField m_ProductRevisionTextField = null;
    JTextField m_LUNTextField = null;
    JTextField m_WWULNTextField = null;
    JTextField m_SizeTextField = null;

    /**
     * When false, jbInit leaves the image panel out of the SOUTH region; only the five-argument
     * constructor can change it.
     */
    boolean m_bCreate = true;

    /**
     * Assigned only by createInitiatorListPanel, which jbInit calls only for undiscovered LUNs, so
     * for discovered LUNs this stays null.
     */
    private ScrollingTable m_Table;

    /**
     * These three labels are static finals, so they are looked up once when the class loads and
     * are shared by every instance of the panel.
     */
    private static final String HBA_ISCSI_NAME_LABEL = BridgeConstants.getString("label.device_iscsi_name",
            "Device iSCSI Name:");
    private static final String IP_ADDRESS_LABEL = BridgeConstants.getString( "label.device_ip_addr",
            "Device IP Address:");
    private static final String ISCSI_ALIAS_LABEL = BridgeConstants.getString( "label.device_iscsi_alias",
            "Device iSCSI Alias:");

    /**
     * The image panel is always added here because m_bCreate keeps its default of true. The lun
     * must be non-null, since jbInit calls isDiscovered on it. Any exception from jbInit is
     * printed and swallowed, so the constructor returns a panel with whatever had been built
     * before the failure.
     */
    public BridgeLUNInfoStaticTabPanel  (Bridge bridge, BridgePort port, BridgeTarget target, BridgeLUN lun)
    {
        Trace.traceAt (600, "in BridgeLUNInfoStaticTabPanel");

        m_Bridge = bridge;

        m_Port = port;
        m_Target = target;

        m_LUN = lun;

        try
        {

            jbInit ();
        }
        catch  (Exception e)
        {
            e.printStackTrace ();
        }

        Trace.traceAt (600, "out BridgeLUNInfoStaticTabPanel created");
    }

    /**
     * Same as the four-argument constructor, except that bCreate is stored before jbInit runs,
     * because jbInit reads it to decide whether to add the image panel.
     */
    public BridgeLUNInfoStaticTabPanel  (Bridge bridge, BridgePort port, BridgeTarget target, BridgeLUN lun, boolean bCreate)
    {
        Trace.traceAt (600, "in BridgeLUNInfoStaticTabPanel");

        m_Bridge = bridge;

        m_Port = port;
        m_Target = target;

        m_LUN = lun;

        m_bCreate = bCreate;

        try
        {

            jbInit ();
        }
        catch  (Exception e)
        {
            e.printStackTrace ();
        }

        Trace.traceAt (600, "out BridgeLUNInfoStaticTabPanel created");

    }

    /**
     * Clears the references to the layouts, the bridge, the sub-panels and the label and
     * text-field components, then calls JPanel's finalize, with trace lines on entry and exit.
     */
    protected void finalize  ()  throws Throwable
    {
        Trace.traceAt (600, "in LUNInfoStaticTabPanel.finalize()");

        m_MainLayout = null;
        m_GraphicLayout = null;

        m_Bridge = null;

        infojPanel = null;
        gridBagLayout = null;

        graphicjPanel = null;

        m_HeaderPanel = null;

        m_ProductVendorLabel = null;
        m_ProductIDLabel = null;
        m_ProductRevisionLabel = null;
        m_LUNLabel = null;
        m_WWULNLabel = null;
        m_SizeLabel = null;
        m_ProductVendorTextField = null;
        m_ProductIDTextField = null;
        m_ProductRevisionTextField = null;
        m_LUNTextField = null;
        m_WWULNTextField = null;
        m_SizeTextField = null;

        super.finalize  ();
        Trace.traceAt (600, "out LUNInfoStaticTabPanel.finalize()");

    }

    /**
     * The order of steps matters: the labels and fields are created first, then placed in the
     * grid, then the header is chosen, and updateInformation runs only after every text field
     * exists. validate lays out the finished tree.
     */
    private void jbInit  () throws Exception
    {
        setLayout  (m_MainLayout );

        TitledBorder settingsTitle = new TitledBorder  (BridgeConstants.getString ("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder  (5, 5, 5, 5);
        CompoundBorder  settingsBorder  =  new  CompoundBorder(settingsTitle, spaceBorder );

        m_ProductVendorLabel  = new JLabel  ();
        m_ProductIDLabel  = new JLabel  ();
        m_ProductRevisionLabel  = new JLabel  ();
        m_LUNLabel  = new JLabel  ();
        m_WWULNLabel = new JLabel ();
        m_SizeLabel = new JLabel ();
        m_ProductVendorLabel.setText  (BridgeConstants.getString ("vendor_"));
        m_ProductIDLabel.setText  (BridgeConstants.getString ("prod_id_"));
        m_ProductRevisionLabel.setText  (BridgeConstants.getString ("prod_rev_"));
        m_LUNLabel.setText  (BridgeConstants.getString ("lun__"));
        m_WWULNLabel.setText  (BridgeConstants.getString ("wwuln__"));
        m_SizeLabel.setText  (BridgeConstants.getString ("size_"));


        m_ProductVendorTextField  = new JTextField  ();
        m_ProductIDTextField  = new JTextField  ();
        m_ProductRevisionTextField  = new JTextField  ();
        m_LUNTextField  = new JTextField  ();
        m_WWULNTextField = new JTextField ();
        m_SizeTextField = new JTextField ();
        m_ProductVendorTextField.setEditable  (false);
        m_ProductIDTextField.setEditable  (false);
        m_ProductRevisionTextField.setEditable  (false);
        m_LUNTextField.setEditable  (false);
        m_WWULNTextField.setEditable  (false);
        m_SizeTextField.setEditable  (false);
        m_ProductVendorTextField.setBorder  (null);
        m_ProductIDTextField.setBorder  (null);
        m_ProductRevisionTextField.setBorder  (null);
        m_LUNTextField.setBorder  (null);
        m_WWULNTextField.setBorder  (null);
        m_SizeTextField.setBorder  (null);

        m_ProductVendorTextField.setColumns  (10);
        m_ProductIDTextField.setColumns  (10);
        m_ProductRevisionTextField.setColumns  (10);
        m_LUNTextField.setColumns  (10);
        m_WWULNTextField.setColumns (40);
        m_SizeTextField.setColumns (10);

        // The borders were removed above and the background now matches this panel, so the
        // read-only fields look like plain text. getBackground is read at this point, so a later
        // change to the panel background does not reach them.
        m_ProductVendorTextField.setBackground  (getBackground  ());
        m_ProductIDTextField.setBackground  (getBackground  ());
        m_ProductRevisionTextField.setBackground  (getBackground  ());
        m_LUNTextField.setBackground  (getBackground  ());
        m_WWULNTextField.setBackground  (getBackground  ());
        m_SizeTextField.setBackground  (getBackground  ());

        infojPanel.setLayout  (gridBagLayout );

            // An empty filler panel at column 0, row 0 has a horizontal weight, so it takes a
            // share of the spare width and pushes the label and value columns away from the left
            // edge.
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            infojPanel.add(new JPanel(), gbc);


            gbc.gridx=1;
            gbc.gridy=1;
            gbc.weightx=0; 
            // weighty is set once here and never reset, so every later cell also carries vertical
            // weight and spare height is spread across all the rows.
            gbc.weighty=1;
            gbc.anchor = gbc.WEST;
            gbc.fill = gbc.NONE;
            gbc.insets.top = 0;
            gbc.insets.bottom = 5;
            gbc.insets.left = 5;
            infojPanel.add(m_ProductVendorLabel, gbc);
            gbc.gridx=2; 
            gbc.weightx=1;
            infojPanel.add(m_ProductVendorTextField, gbc);

            gbc.insets.top =0;
            // For an undiscovered LUN, column 3 holds a heading on row 1 and the initiator table
            // on rows 2 to 5, filling both ways. Afterwards fill, gridheight and the bottom inset
            // are restored, so the rows that follow use the same constraints as the vendor row.
            if(!m_LUN.isDiscovered()) {
                JPanel initiatorList = createInitiatorListPanel();
                gbc.gridx = 3;
                gbc.gridy = 1;
                gbc.weightx = 1;
                gbc.insets.top = 0;
                gbc.insets.bottom = 0;
                // This heading is a literal string, unlike the other labels, which are looked up
                // through BridgeConstants.
                JLabel lb = new JLabel("Mapped Initiator List:");
                infojPanel.add(lb,gbc);
                gbc.gridy++;
                gbc.gridheight = 4;
                gbc.anchor = gbc.WEST;
                gbc.fill = gbc.BOTH;
                gbc.gridwidth = 1;
                infojPanel.add(initiatorList,gbc);
                gbc.fill = gbc.NONE;
                gbc.gridheight=1;
                gbc.insets.bottom = 5;
            }
            gbc.gridx=1;
            // gridy is set back to 2 explicitly because the undiscovered branch may have advanced
            // it. Each gridy++ below then gives revision row 3, LUN row 4, size row 5 and WWULN
            // row 6, which lies below the four rows taken by the initiator table.
            gbc.gridy=2;
            infojPanel.add(m_ProductIDLabel, gbc);
            gbc.gridx=2;
            gbc.weightx=1;
            infojPanel.add(m_ProductIDTextField, gbc);

            gbc.gridx=1; 
            gbc.gridy++;
            infojPanel.add(m_ProductRevisionLabel, gbc);

            gbc.gridx=2; 
            gbc.weightx=1; 
            infojPanel.add(m_ProductRevisionTextField, gbc);

            gbc.gridx=1; 
            gbc.gridy++; 
            infojPanel.add(m_LUNLabel, gbc);

            gbc.gridx=2; 
            gbc.weightx=1; 
            infojPanel.add(m_LUNTextField, gbc);

            gbc.gridx=1; 
            gbc.gridy++; 
            infojPanel.add(m_SizeLabel, gbc);

            gbc.gridx=2; 
            infojPanel.add(m_SizeTextField, gbc);

            gbc.gridx=1; 
            gbc.gridy++; 
            infojPanel.add(m_WWULNLabel, gbc);

            gbc.gridx=2; 
            // Spanning three columns lets the 40-column WWULN field reach under column 3, where
            // the initiator table sits when it is present.
            gbc.gridwidth =3; 
            infojPanel.add(m_WWULNTextField, gbc);



        // The header starts as an empty panel and is replaced only when the target is an
        // FCBridgeTarget or an IscsiTarget. Any other target type, or a null target, keeps this
        // empty header.
        m_HeaderPanel = new JPanel  ();
        m_HeaderPanel.setLayout  (borderLayout );

        if  (m_Target instanceof FCBridgeTarget)
        {
            m_HeaderPanel = createFCDeviceInfo  (m_Target);
        }
        else
        if  (m_Target instanceof IscsiTarget)
        {
            m_HeaderPanel = createiSCSIDeviceInfo  (m_Target);
        }

        infojPanel.setBorder  (settingsBorder );

        m_ImageLabel.setIcon  (SkinConstants.ADAPTER_INFO_IMAGE);

        Color color = SkinConstants.getColor  ("adapter.background.color",
                                                                SkinConstants.DEFAULT_COLOR);

        // The skin value is used directly as a BorderLayout constraint, and null or empty falls
        // back to "Center". Any other string must be a name that BorderLayout accepts; otherwise
        // the add below throws, and the constructor's catch block swallows the exception.
        String location = SkinConstants.getString  ("adapter.app.image.location");

        if   ( (location == null) || (location.equalsIgnoreCase  (""))
                )
        {
            location  =  "Center";
        }

        m_ImageLabel.setBackground  (color);
        graphicjPanel.setBackground  (color);
        graphicjPanel.setLayout  (m_GraphicLayout);
        graphicjPanel.add  (m_ImageLabel,  location);

        add  (infojPanel, BorderLayout.CENTER);
        add  (m_HeaderPanel, BorderLayout.NORTH );

        // The image panel is added only when m_bCreate is true. The info grid and the header are
        // always added.
        if  (m_bCreate == true)
            add  (graphicjPanel, BorderLayout.SOUTH );

        updateInformation ();

        validate ();
    }

    /**
     * Compares each displayed property of this panel's LUN with lun and paints only the differing
     * fields in color. Foregrounds are set but never reset, so a field coloured by an earlier call
     * stays coloured even if a later call finds equal values. The string getters on this panel's
     * LUN must return non-null values.
     */
    public void compareLUNInfo (BridgeLUN lun, Color color)
    {
        if  (m_LUN.getLunNumber  () != lun.getLunNumber ())
        {
            m_LUNTextField.setForeground  (color);
         }

        // equalsIgnoreCase means values that differ only in letter case, such as "abc" and "ABC",
        // are treated as equal and are not highlighted.
        if  (! m_LUN.getWWLUN ().equalsIgnoreCase  (lun.getWWLUN ()))
        {
            m_WWULNTextField.setForeground  (color);
         }

        if  (! m_LUN.getProductID ().equalsIgnoreCase  (lun.getProductID ()))
        {
            m_ProductIDTextField.setForeground  (color);
         }

        if  (! m_LUN.getVendorID ().equalsIgnoreCase  (lun.getVendorID ()))
        {
            m_ProductVendorTextField.setForeground  (color);
         }

        if  (! m_LUN.getRevisionLevel ().equalsIgnoreCase  (lun.getRevisionLevel ()))
        {
            m_ProductRevisionTextField.setForeground  (color);
         }

        // Sizes are compared raw, not as formatted. For example, 1024 and 1025 are both shown as
        // GB values near 1.00, yet the size field is still coloured.
        if  (m_LUN.getLunSize  () != lun.getLunSize ())
        {
            m_SizeTextField.setForeground  (color);
         }
    }

    /**
     * Reads the current values from m_LUN on every call, so calling it again after the LUN object
     * changes refreshes the text fields. It does not refresh the header labels, which hold values
     * captured when they were built.
     */
    public void updateInformation  ()
    {
        m_ProductVendorTextField.setText  (m_LUN.getVendorID ());
        m_ProductIDTextField.setText  (m_LUN.getProductID ());
        m_ProductRevisionTextField.setText  (m_LUN.getRevisionLevel ());
        m_LUNTextField.setText  (new Integer  (m_LUN.getLunNumber  ()).toString ());
        m_WWULNTextField.setText  (m_LUN.getWWLUN ());
        new Integer  ( (int)m_LUN.getLunSize ());
        String valueString  =  "";
        // The cast truncates the size to an int. The branches below treat the value as megabytes,
        // showing MB up to 999 and dividing by 1024 for GB.
        int iVal  =  (int)m_LUN.getLunSize  ();

        // -1 means unknown; sizes above 999 are shown in GB, otherwise in MB
        if  (iVal  ==  -1 )
        {
            valueString  =  BridgeConstants.getString ("Unknown");
         }
        else
        if  (iVal  >  999  )
        {
            // Worked example: 2048 becomes 2048 / 1024.0 = 2.0, which is formatted by
            // Rounding.toString with 2 as its second argument and then given the GB suffix. At the
            // boundary, 1000 becomes about 0.977 and is shown in GB, while 999 stays as "999" with
            // the MB suffix.
            double dvalue = iVal / 1024.0  ;

            valueString  =   (new StringBuffer  ()).append (Rounding.toString (dvalue, 2)).
                            append (BridgeConstants.getString ("LUN_Graphic_GB")).toString ();
        }
        else
        {
            valueString  =   (new StringBuffer  ()).append (Integer.toString (iVal)).
                            append (BridgeConstants.getString ("LUN_Graphic_MB")).toString ();
        }

        m_SizeTextField.setText  (valueString );
    }

    /**
     * Builds the FC header. Row 0 holds vendor, product ID and revision as label/value pairs
     * across columns 0 to 5. Node WWN, port WWN, port ID and port number follow on later rows,
     * with each label spanning columns 0 to 1 and its value starting at column 2. device is cast
     * to FCBridgeTarget, so the caller must pass one, and jbInit does this by checking instanceof
     * first.
     */
    private  JPanel createFCDeviceInfo  (BridgeTarget device)
    {
        JPanel panel = new JPanel (new GridBagLayout ());
        GridBagConstraints gbc;

        gbc = new GridBagConstraints  ();
        gbc.anchor =  GridBagConstraints.WEST;
        gbc.insets.left = 5;
        gbc.insets.top = 3;
        gbc.insets.bottom = 3;

        gbc.gridx=0;
        gbc.gridy=0;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Vendor")), gbc);

        JLabel valueLabel  =  new JLabel  (m_LUN.getVendorID  ());
        Font f = valueLabel.getFont  ();

        // A plain copy of the label font is shared by every value label below, so values draw
        // without the style of the default label font.
        Font f2 = new Font  (f.getName  (), Font.PLAIN, f.getSize  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.right = 15;
        panel.add  (valueLabel, gbc);

        gbc.gridx=2; gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Product_ID")), gbc);

        valueLabel  =  new JLabel  (m_LUN.getProductID  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=3; gbc.insets.right = 15;
        panel.add  (valueLabel, gbc);

        gbc.gridx=4; gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Product_Rev")), gbc);

        valueLabel  =  new JLabel  (m_LUN.getRevisionLevel  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=5; gbc.insets.right = 0;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;
        gbc.gridy=1;
        gbc.gridwidth=2;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Node_Name")), gbc);

        valueLabel  =  new JLabel  ( ( (FCBridgeTarget)device).getNodeWWN ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=2; gbc.insets.right = 0;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;
        gbc.gridy=2;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Port_Name")), gbc);

        valueLabel  =  new JLabel  ( ( (FCBridgeTarget)device).getPortWWN ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=2;
        panel.add  (valueLabel, gbc);
        gbc.insets.right = 0;

        gbc.gridx=0;
        gbc.gridwidth =2;
        gbc.gridy=3;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Port_ID")), gbc);

        valueLabel  =  new JLabel  ( ( (FCBridgeTarget)device).getPortID ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=2; gbc.insets.right = 0;
        panel.add  (valueLabel, gbc);

        // No component uses row 4. GridBagLayout gives an empty row no height, so the port row
        // sits directly under the port ID row.
        gbc.gridx=0;
        gbc.gridwidth =2;
        gbc.gridy=5;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Port")), gbc);

        valueLabel  =  new JLabel  (device.getPortNumberDisplayString ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=2; gbc.insets.right = 0;

        panel.add  (valueLabel, gbc);

        return panel;
    }

    /**
     * Builds the iSCSI header. It has the same vendor, product and revision row as the FC header,
     * then rows for IP address, alias, iSCSI name and port. device is cast to IscsiTarget, so only
     * an instance of that type may be passed.
     */
    private  JPanel createiSCSIDeviceInfo  (BridgeTarget device)
    {
        JPanel panel = new JPanel (new GridBagLayout ());
        GridBagConstraints gbc;

        gbc = new GridBagConstraints  ();
        gbc.anchor =  GridBagConstraints.WEST;
        gbc.insets.left = 30;
        gbc.insets.top = 3;
        gbc.insets.bottom = 3;

        // weightx is 1 for every cell in this header, so spare width is divided among all the
        // columns instead of collecting in one.
        gbc.weightx = 1;

        gbc.gridx=0;
        gbc.gridy=0;
        gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Vendor")), gbc);

        JLabel valueLabel  =  new JLabel  (m_LUN.getVendorID  ());
        Font f = valueLabel.getFont  ();

        Font f2 = new Font  (f.getName  (), Font.PLAIN, f.getSize  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.left = 0; gbc.insets.right = 15;
        panel.add  (valueLabel, gbc);

        gbc.gridx=2; gbc.insets.left = 0;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Product_ID")), gbc);

        valueLabel  =  new JLabel  (m_LUN.getProductID  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=3; gbc.insets.right = 15;
        panel.add  (valueLabel, gbc);

        gbc.gridx=4; gbc.insets.left = 0;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Product_Rev")), gbc);

        valueLabel  =  new JLabel  (m_LUN.getRevisionLevel  ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=5; gbc.insets.right = 0;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;
        gbc.gridy=1;
        gbc.gridwidth=1;
        gbc.insets.right = 5;
        // Only labels in column 0 get the 30-pixel left inset. Each value cell resets the left
        // inset to 0 and spans three columns, so long values such as the iSCSI name have room to
        // extend across the top row's columns.
        gbc.insets.left = 30;
        panel.add  (new JLabel  (IP_ADDRESS_LABEL), gbc);

        // The label shows whatever toString returns for the address object from getIpAddr, which
        // must be non-null.
        valueLabel  =  new JLabel  ( ( (IscsiTarget)device).getIpAddr ().toString());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.right = 15;   gbc.insets.left = 0; gbc.gridwidth=3;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;
        gbc.gridy=2; gbc.insets.right = 5;  gbc.insets.left = 30; gbc.gridwidth=1;
        panel.add  (new JLabel  (ISCSI_ALIAS_LABEL), gbc);

        valueLabel  =  new JLabel  ( ( (IscsiTarget)device).getIscsiAlias ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.right = 15;  gbc.insets.left = 0; gbc.gridwidth=3;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;
        gbc.gridy=3; gbc.insets.right = 5; gbc.gridwidth=1;  gbc.insets.left = 30;
        panel.add  (new JLabel  (HBA_ISCSI_NAME_LABEL), gbc);

        valueLabel  =  new JLabel  ( ( (IscsiTarget)device).getIscsiName ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.right = 15;  gbc.insets.left = 0; gbc.gridwidth=3;
        panel.add  (valueLabel, gbc);

        gbc.gridx=0;  gbc.gridwidth =1;
        gbc.gridy=4; gbc.insets.left = 30; gbc.insets.right = 5;
        panel.add  (new JLabel  (BridgeConstants.getString ("LUN_Static_Device_Port")), gbc);

        valueLabel  =  new JLabel  (device.getPortNumberDisplayString ());
        valueLabel.setForeground  (Color.black );
        valueLabel.setFont  (f2);
        gbc.gridx=1; gbc.insets.right = 0;  gbc.insets.left = 0;
        panel.add  (valueLabel, gbc);

        return panel;
    }
    /**
     * Wraps a new InitiatorListTableModel over m_LUN in a scrolling table and stores it in
     * m_Table, so calling this again replaces the previous table. The model must supply at least
     * two columns, because columns 0 and 1 are both sized here.
     */
    public JPanel createInitiatorListPanel()  {
        m_Table = new ScrollingTable(new InitiatorListTableModel(m_LUN));

        TableColumnModel tcm = m_Table.getColumnModel();

        // Column 0 prefers 80 pixels within a range of 25 to 210. Column 1 prefers 155 pixels
        // within a range of 40 to 690. Together their preferred widths come to 235 pixels,
        // narrower than the 310-pixel viewport set below.
        TableColumn tc = tcm.getColumn(0);
        tc.setMinWidth(25);
        tc.setWidth(80);
        tc.setPreferredWidth(80);
        tc.setMaxWidth(210);
        tc = tcm.getColumn(1);
        tc.setMinWidth(40);
        tc.setWidth(155);
        tc.setPreferredWidth(155);
        tc.setMaxWidth(690);

        // Right-aligns every cell that this table draws with its default Object renderer, and the
        // cast assumes that renderer is a DefaultTableCellRenderer.
        DefaultTableCellRenderer r = (DefaultTableCellRenderer)m_Table.getDefaultRenderer(Object.class);
        r.setHorizontalAlignment(SwingConstants.RIGHT);
        // Putting the table inside a JScrollPane is what makes its column header appear, and lets
        // rows beyond the viewport height scroll.
        JScrollPane pane = new JScrollPane(m_Table);
        // This preferred size of 310 by 115 pixels is what the scroll pane asks for, and it sets
        // the initial size of the table area in the grid's column 3.
        m_Table.setPreferredScrollableViewportSize(new Dimension(310, 115));
        JPanel thisPanel = new JPanel(new BorderLayout());
        thisPanel.setLayout(new BorderLayout());
        thisPanel.add(pane, BorderLayout.CENTER);
        return thisPanel;
    }
}
