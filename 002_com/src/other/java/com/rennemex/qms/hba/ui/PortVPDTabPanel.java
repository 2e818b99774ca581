/*
 * Shows an adapter's vital product data as read-only text under a header of host and port
 * identifiers, with an optional skin image at the bottom. jbInit builds the layout, fills the text
 * and calls updateInformation for the header. It then registers the panel with the FibreAdapter,
 * whose later calls to updatedVPD replace the text; finalize removes that registration. The
 * adapter is cast to FibreAdapter throughout, so every panel needs one.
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
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PortVPDTabPanel extends JPanel implements UpdatedVPD {

    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);

    private BorderLayout m_UpLayout = new BorderLayout(0, 15);

    /**
     * The current adapter.
     */
    private Adapter m_Adapter;

    /**
     * The current host.
     */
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
     * When false, the image panel is built but never added, so no graphic appears below the text.
     */
    boolean m_bCreate = true;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    JTextArea m_VPDTextArea = new JTextArea();

    
    public void updatedVPD(Host host, Adapter adapter) {
        // On a non-SMIS host the text is refreshed only for the adapter this panel shows, by
        // decoding its raw VPD data with VPD.PrintVpd. On an SMIS host the given adapter's
        // m_vpdString is shown as is, without the adapter comparison and without the line
        // splitting that jbInit applies.
        if (adapter.basicEquals(m_Adapter) && !host.isSMISHost()) {
           VPD myvpd = new VPD(((FibreAdapter)adapter).getVPDData());
           StringBuffer sb = myvpd.PrintVpd();
           m_VPDTextArea.setText(sb.toString());
           this.validate();
       } else if (host.isSMISHost()) { 
          m_VPDTextArea.setText(((FibreAdapter)adapter).m_vpdString);
          
          this.validate();
       }
    }
    
    /**
     * Creates the panel for the given host and adapter.
     */
    public PortVPDTabPanel(Host host, Adapter adapter) {
        Trace.traceAt(600, "in PortVPDTabPanel");

        m_Host = host;
        m_Adapter = adapter;

        //Initialize the GUI
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out PortVPDTabPanel created");

    }
 
    /**
     * Same as the two-argument constructor, which leaves bCreate true, but lets the caller leave
     * out the image panel.
     */
    public PortVPDTabPanel(Host host, Adapter adapter, boolean bCreate) {
        Trace.traceAt(600, "in PortInfoTabPanel");

        m_Host = host;
        m_Adapter = adapter;
        m_bCreate = bCreate;

        //Initialize the GUI
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out PortInfoTabPanel created");

    }

    /**
     * Undoes the VPD registration made at the end of jbInit and drops the panel's field
     * references.
     */
    protected void finalize() throws Throwable {

        Trace.traceAt(600, "in PortVPDTabPanel.finalize()");

  	if (m_Adapter instanceof FibreAdapter) {
            ((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);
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


    /**
     * Initializes the GUI.
     *
     * @exception Exception
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        new CompoundBorder(settingsTitle, spaceBorder);

        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
        mainjPanel.setLayout(mainGridLayout);
        vpdjPanel.setLayout(borderLayout3);
        Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);

        // Border layout position of the image inside graphicjPanel; null or empty falls back to
        // CENTER.
        String location = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  " + location + ".");
        if (location == null || location.equalsIgnoreCase("")) {
            location = BorderLayout.CENTER;
        }

        graphicjPanel.setLayout(borderLayout2);

        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);


        
        m_VPDTextArea.setEditable(false);

        // SMIS hosts supply VPD as a semicolon-separated string, which is put one item per line,
        // each line starting with a space. For "A;B" the text becomes "\n A\n B\n ".
        if (m_Host.isSMISHost()) {
           String temp = "\n ";
           String delimsVPD = new String(";");
           StringTokenizer tokenizerVPD = new StringTokenizer(((FibreAdapter)m_Adapter).m_vpdString, delimsVPD);
           while (tokenizerVPD.hasMoreTokens()) {
               String vpdSubString = tokenizerVPD.nextToken(delimsVPD);
               temp += vpdSubString;
               temp += "\n ";
           }
           m_VPDTextArea.setText(temp);
        
        } else {
        // Other hosts provide raw VPD data, which VPD.PrintVpd formats into text.
        VPD vpd = new VPD(((FibreAdapter)m_Adapter).getVPDData());
        StringBuffer sb = vpd.PrintVpd();
        m_VPDTextArea.setText(sb.toString());
        }


        vpdjPanel.add(m_VPDTextArea, BorderLayout.CENTER);
        mainjPanel.add(vpdjPanel);
        
  	m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
        this.add(mainjPanel, BorderLayout.CENTER);
	
        // The header must exist before updateInformation fills it and before its background is
        // copied to the text area below.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter(), ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
        this.add(m_HeaderPanel, BorderLayout.NORTH);
		
        graphicjPanel.add(m_ImageLabel, location);
        if (m_bCreate) {
            this.add(graphicjPanel, BorderLayout.SOUTH);
        }

        updateInformation();
     
        m_VPDTextArea.setBackground(m_HeaderPanel.getBackground());

  	// Registered last, after the text and header are in place; finalize removes this registration.
  	if (m_Adapter instanceof FibreAdapter) {
	        ((FibreAdapter)m_Adapter).registerForVPDUpdates(this);
	}
    }
    
    /**
     * Updates the panel with the information in <code>m_Adapter</code>.
     */
    public void updateInformation() {
        // Host name, hardware type and port number are set for every adapter. Port name, node name
        // and port ID are set only for non-SCSI adapters, plus the MAC for FCoE adapters. Both
        // branches cast to FibreAdapter for the virtual-adapter flag.
        final boolean bSCSI = m_Adapter.isSCSIAdapter();

        m_HeaderPanel.setHostName(m_Host.getHostName());
        if(bSCSI) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
            
        } else {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType()); // FibreAdapter
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber ()  + "",  ((FibreAdapter)m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName()); // FibreAdapter
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
            if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()) {
                    m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter).getFCoEMAC());
                

            }
        }
    }
}
