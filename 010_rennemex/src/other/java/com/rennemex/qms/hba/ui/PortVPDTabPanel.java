/*
 * Shows an adapter's raw VPD bytes as a read-only text listing, under a header panel with host and
 * adapter details and, optionally, an image panel below it. Both constructors store the host and
 * adapter and then call jbInit. jbInit lays out the panels, walks the VPD bytes through PrintVpd,
 * fills the header through updateInformation, and registers with a FibreAdapter for later changes.
 * PrintVpd splits the bytes into fields, and PrintField turns each field into a labelled line
 * using parseResourceFieldName or parseVPDKeywordName. updatedVPD clears the text area and
 * reprints it; finalize deregisters the panel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implementing UpdatedVPD lets a FibreAdapter call updatedVPD on this panel once jbInit has
 * registered it.
 */
public class PortVPDTabPanel extends JPanel implements UpdatedVPD
{

    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);
    private Adapter m_Adapter;
    private Host m_Host;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel vpdjPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GridBagLayout optionROMGridBagLayout = new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout(1, 1);
    BorderLayout borderLayout2 = new BorderLayout();
    AdapterInfoTopPanel m_HeaderPanel = null;
    JPanel graphicjPanel = new JPanel();
    JLabel m_ImageLabel = new JLabel();
    /**
     * Decides whether jbInit adds the image panel at the bottom; only the second constructor can
     * turn it off.
     */
    boolean m_bCreate = true;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    /**
     * Every VPD line is appended here, so the area has to be cleared before the VPD is printed
     * again.
     */
    JTextArea m_VPDTextArea = new JTextArea();
    
    //1st constructor
    public PortVPDTabPanel(Host host, Adapter adapter)
    {
        Trace.traceAt(600, "in PortVPDTabPanel");
        m_Host = host;
        m_Adapter = adapter;

        // If jbInit throws, the trace is printed and the panel stays only partly built.
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Trace.traceAt(600, "out PortVPDTabPanel created");
    }
    
    /*
     * Invoked when the adapter's VPD data has been updated;
     * reprints the VPD information.
     */
    public void updatedVPD(Host newHost, Adapter newAdapter)
    {
    	// PrintVpd only appends, so the area is cleared first to replace the old listing. The
    	// arguments are not used; the VPD comes from the stored adapter.
    	m_VPDTextArea.setText("");
    	PrintVpd(((FibreAdapter) m_Adapter).getVPDData());
    }
    //2nd constructor - optionally without the graphic panel
    public PortVPDTabPanel(Host host, Adapter adapter, boolean bCreate)
    {
        Trace.traceAt(600, "in PortInfoTabPanel");
        m_Host = host;
        m_Adapter = adapter;
        // A false value makes jbInit skip adding graphicjPanel, so no image is shown.
        m_bCreate = bCreate;
        try
        {
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        Trace.traceAt(600, "out PortInfoTabPanel created");
    }

    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in PortVPDTabPanel.finalize()");
        // Deregistering stops the adapter from calling updatedVPD on a panel that is being
        // collected.
        if(m_Adapter instanceof FibreAdapter)
        {
        	((FibreAdapter) m_Adapter).deregisterForVPDUpdates(this);
        }
        m_FormatLayout = null;
        m_UpLayout = null;
        m_Adapter = null;
        m_Host = null;
        borderLayout1 = null;
        mainjPanel = null;
        vpdjPanel = null;
        borderLayout3 = null;
        graphicjPanel = null;
        m_ImageLabel = null;
        borderLayout2 = null;
        super.finalize();
        Trace.traceAt(600, "out PortInfoTabPanel.finalize()");
    }

    
    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);

        TitledBorder settingsTitle = new TitledBorder(HBAConstants
                .getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder compoundBorder = new CompoundBorder(settingsTitle,
                spaceBorder);

        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        mainjPanel.setLayout(mainGridLayout);
        vpdjPanel.setLayout(borderLayout3);
        Color color;
        String location;
        
        color = SkinConstants.getColor("adapter.background.color",
                                                     SkinConstants.DEFAULT_COLOR);

        // The skin value is used at the image label's add call as its BorderLayout constraint, so
        // it must name a BorderLayout region.
        location = SkinConstants.getString("adapter.app.image.location");

        System.out.println("Got Location:  " + location + ".");

        //
        // Null and empty string are a legal values in some properties.
        //
        if ((null == location) || (location.equalsIgnoreCase("")))
        {
            // A missing or empty location places the image in the centre of graphicjPanel.
            location = BorderLayout.CENTER;
        }

        graphicjPanel.setLayout(borderLayout2);

        //
        // Set the color of our image and text.
        //
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);        

        m_VPDTextArea.setText("");
        m_VPDTextArea.setEditable(false);
        /*
         * Update VPD
         */
        PrintVpd(((FibreAdapter) m_Adapter).getVPDData());
        vpdjPanel.add(m_VPDTextArea, BorderLayout.CENTER);
        mainjPanel.add(vpdjPanel);
        m_AdapterSubSystemIDs
                .findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                                        m_Adapter.getSubSystemVendorID());

        this.add(mainjPanel, BorderLayout.CENTER);

        // The header panel must exist before updateInformation runs and before its background is
        // copied below.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true);        

        this.add(m_HeaderPanel, BorderLayout.NORTH);
        graphicjPanel.add(m_ImageLabel, location);
        if(m_bCreate)
        {
            this.add(graphicjPanel, BorderLayout.SOUTH);            
        }
        
        updateInformation();

        // Giving the text area the header's background makes the two look like one surface.
        m_VPDTextArea.setBackground(m_HeaderPanel.getBackground());
        //
        // Register for any change in the adapter's VPD so that we may update
        // our GUI.
        //
        if(m_Adapter instanceof FibreAdapter)
        {
        	((FibreAdapter) m_Adapter).registerForVPDUpdates(this);
        }
        
    }
    /*
     * Field and Keyword Parsing functions 
     */
    private String parseResourceFieldName(int id)
    {
        String name = null;

        /*
         * Select/Case depending on the first value (1 byte) of the field.
         */
        switch (id & 0x000000ff)
        {
            // The id is masked to its low byte, so a sign-extended byte value such as -126 is
            // matched as 0x82.
            case 0x0078:
                {
                    name = new String("  End Tag\t\t\t");
                }
                break;

            case 0x0082:
                {
                    name = new String("  Product Identifier:\t\t");
                }
                break;

            case 0x0090:
                {
                    name = new String("  VPD-R Tag:\t\t\t");
                }
                break;

            case 0x0091:
                {
                    name = new String("  VPD-W Tag\t\t\t");
                }
                break;

            default:
                {
                    // Callers treat "UNKNOWN" as a marker and append nothing for it.
                    name = new String("UNKNOWN");
                }
                break;

        }
        return name;
    }

    /*
     * Parse a particular VPD keyword and returns that keywords name.
     * 
     * 
     * @return String
     *              a string containing the given keyword's name.
     */

    private String parseVPDKeywordName(String code)
    {
        String name = null;

        // Two-letter keywords are matched ignoring case. Each label ends in tabs so that the
        // values line up in the text area.
        if (code.equalsIgnoreCase("PN"))
            name = new String("  Part Number:\t\t\t");
        else if (code.equalsIgnoreCase("EC"))
            name = new String("  Engineering Date Code:\t\t");
        else if (code.equalsIgnoreCase("SN"))
            name = new String("  Serial Number:\t\t");
        else if (code.equalsIgnoreCase("V0"))
            name = new String("  Misc. Information:\t\t");
        else if (code.equalsIgnoreCase("V2"))
            name = new String("  Manufacturing Date Code:\t\t");
        else if (code.equalsIgnoreCase("MN"))
            name = new String("  Manufacturing Id:\t\t");
        else if (code.equalsIgnoreCase("RV"))
            name = new String("  Checksum & Reserved:\t\t\t");
        else if (code.equalsIgnoreCase("V1"))
            name = new String("  EFI Driver Version:\t\t");
        else if (code.equalsIgnoreCase("V3"))
            name = new String("  Firmware Version:\t\t");
        else if (code.equalsIgnoreCase("V4"))
            name = new String("  BIOS Version:   \t\t");
        else if (code.equalsIgnoreCase("V5"))
            name = new String("  FCode Version:\t\t");
        else if (code.equalsIgnoreCase("YA"))
            name = new String("  Asset Tag:\t\t\t");
        else if (code.equalsIgnoreCase("RW"))
            name = new String("  Remaining RW Data:\t\t\t");
        else
            name = new String("UNKNOWN");

        return name;
    }

    /*
     * Appends a particular field to the VPD text area
     * 
     * @param vpd
     *            the raw VPD data
     * @param opcodeoffset
     *            offset of the field's tag or keyword
     * @param offset
     *            offset of the field's value
     * @param len_value
     *            length of the field's value
     * @return void
     */

    private void PrintField(byte vpd[], int opcodeoffset, int offset,
            int len_value)
    {
        // The two bytes at the field start are read as the keyword text. Only the keyword branches
        // use it; tag bytes are tested separately.
        String rwvalue = new String(vpd, opcodeoffset, 2);
        String name;
        String value;
        String line;

        /* Is this a Resource Identifier field? */
        if ((vpd[opcodeoffset] & 0x000000FF) == 0x0082)
        {
            name = parseResourceFieldName(vpd[opcodeoffset] & 0xff);
            // The value spans len_value bytes from offset. A length that runs past the array makes
            // this String constructor throw IndexOutOfBoundsException.
            value = new String(vpd, offset, len_value);
            line = "" + name + " " + value + "\n";

            if (!name.equalsIgnoreCase("UNKNOWN"))
            {
                m_VPDTextArea.append(line);
            }

        } /*
             * Is this a Resource field? Resource Tag -OR- End Tag
             */
        else if ((vpd[opcodeoffset] & 0x000000FF) == 0x0090
                || (vpd[opcodeoffset] & 0x000000FF) == 0x0091
                || (vpd[opcodeoffset] & 0x000000FF) == 0x0078)
        {

            // Tags with no value print only their label.
            name = parseResourceFieldName(((int) vpd[opcodeoffset]) & 0xff);
            line = "" + name + "\n";

            if (!name.equalsIgnoreCase("UNKNOWN"))
            {
                m_VPDTextArea.append(line);
            }

        } else if (rwvalue.equalsIgnoreCase("RV")
                || rwvalue.equalsIgnoreCase("RW"))
        {
            /* RV and RW fields are not displayed */
            name = parseVPDKeywordName(rwvalue);
            // Only the first value byte is formatted, in hex after masking, so a byte of -1 shows
            // as "ff".
            line = "" + name + " " + "0x"
                    + Integer.toHexString(0x000000ff & ((int) vpd[offset]))
                    + "\n";

        } else
        {
            name = parseVPDKeywordName(rwvalue);
            value = new String(vpd, offset, len_value);
            // trim drops the padding spaces around keyword values before the line is appended.
            line = "" + name + " " + value.trim() + "\n";

            if (!name.equalsIgnoreCase("UNKNOWN"))
            {
                m_VPDTextArea.append(line);
            }
        }//end else

    }

    /*
     * Print the entire VPD in a readable format
     */
    private void PrintVpd(byte vpd[])
    {
        // i is the offset of the current field's header. The loop runs only while the three header
        // bytes at i, i+1 and i+2 lie inside the array.
        int i = 0;
        int vpd_len;
        int len_value = 0;

        // A blank line separates this listing from anything printed before it.
        m_VPDTextArea.append("\n");

        /*
         * Loop through the entire VPD
         */
        while ((i + 2) < vpd.length)
        {

            /* Resource End Tag? */
            if ((vpd[i] & 0x000000FF) == 0x0078)
            {
                // The end tag stops the walk; any bytes after it are ignored.
                len_value = 0;
                PrintField(vpd, i, i + 3, len_value);
                break; /* End of VPD */
            }
            /* Resource Tag? */
            else if ((vpd[i] & 0x000000FF) == 0x0090
                    || (vpd[i] & 0x000000FF) == 0x0091)
            {
                // Resource tags take up just their three header bytes, so the next field starts at
                // i + 3.
                len_value = 0; /* Resource Tags have no values */
                PrintField(vpd, i, i + 3, len_value);

            } /* Resource Identifier? */
            else if ((vpd[i] & 0x000000FF) == 0x0082)
            {
                // This length is read from the two bytes after the tag, low byte first. For
                // example, 0x10 and 0x00 give 16.
                len_value = (vpd[i + 1] & 0x000000FF) + (vpd[i + 2] & 0x000000FF) * 256;
                PrintField(vpd, i, i + 3, len_value);
            } /* Keyword field */
            else
            {
                // A keyword field has two keyword bytes, then one length byte at i+2. For example,
                // "PN" with length 10 has its value in bytes i+3 to i+12.
                len_value = ((int) vpd[i + 2]) & 0xff;
                PrintField(vpd, i, i + 3, len_value);
            }

            /* Add size of Resource Identifier, and value to i. */
            vpd_len = 3 + len_value;
            // The next field starts after the 3 header bytes plus the value. For example, a field
            // at 0 with length 16 moves i to 19.
            i += vpd_len;
        }

    }

    public void updateInformation()
    {   	
        // Both branches set the adapter name and number; only the non-SCSI branch casts to
        // FibreAdapter for the fibre-only fields.
        boolean bSCSI = m_Adapter.isSCSIAdapter();
        
        // The host name is set first because it applies to both adapter kinds.
        m_HeaderPanel.setHostName(m_Host.getHostName());
       
        /*
         * Update the Adapter Information
         */
        if(bSCSI)
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());            
            m_HeaderPanel.setPort(m_Adapter.getAdapterNumber() + ""); 
        }
        else
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getAdapterNumber() + ""); 
            // Port name, node name and port ID come only from a FibreAdapter, so this cast assumes
            // every non-SCSI adapter is one.
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }       
        
    }//end updateInformation();
    
    }//end class
