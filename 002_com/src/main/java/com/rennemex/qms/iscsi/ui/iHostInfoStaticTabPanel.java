/*
 * Shows read-only host details as six label and value rows in a titled, padded grid, with a
 * skin-coloured image strip below and a header strip above. The constructor stores the FullHost
 * and the Host it returns, then jbInit builds the components and ends by calling
 * updateInformation. updateInformation fills the three host fields from the Host and the three
 * version fields from the FullHost. setData swaps in another FullHost and refreshes the same
 * fields, so it needs jbInit to have created the text fields first.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/*****************************************************************************
* Panel containing static host information
*
*****************************************************************************/
public class iHostInfoStaticTabPanel
    extends JPanel {
    private BorderLayout m_MainLayout = new BorderLayout();
    private BorderLayout m_GraphicLayout = new BorderLayout();

    /**
     * Always taken from m_RHost.getHost(), by both the constructor and setData, so the two
     * references describe the same host.
     */
    private Host m_Host = null;
    protected FullHost m_RHost = null;

    private JButton m_RefreshButton = null;
    JPanel infojPanel = new JPanel();
    GridBagLayout gridBagLayout = new GridBagLayout();

    JPanel graphicjPanel = new JPanel();

    JPanel m_HeaderPanel = new JPanel();

    JLabel m_ImageLabel = new JLabel();
    JLabel m_HostNameLabel = new JLabel();
    JLabel m_OSTypeLabel = new JLabel();
    JLabel m_OSVersionLabel = new JLabel();
    JLabel m_AgentVersionLabel = new JLabel();
    JLabel m_SDMAPIVersionLabel = new JLabel();
    JLabel m_IOCTLVersionLabel = new JLabel();

    /**
     * Stay null until jbInit creates them; updateInformation dereferences them without a check, so
     * it throws if it runs before jbInit finishes.
     */
    JTextField m_HostNameTextField = null;
    JTextField m_OSTypeTextField = null;
    JTextField m_OSVersionTextField = null;
    JTextField m_AgentVersionTextField = null;
    JTextField m_SDMAPIVersionTextField = null;
    JTextField m_IOCTLVersionTextField = null;
    
    /**
     * Point size handed to deriveFont for the demo banner, which keeps the host label font's
     * family and style.
     */
    public final static float DEMO_FONT_SIZE = 48f;
    public final static Color DEMO_FONT_COLOR = Color.YELLOW;
    /**
     * Resolved once, when the class loads, and shared by every instance.
     */
    private static final String HOST_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.host");
    private static final String OS_TYPE_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.os_type");
    private static final String OS_VER_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.os_ver");
    private static final String AGENT_VER_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.agent_ver");
    private static final String SDM_VER_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.isdmapi_ver");
    private static final String IOCTL_VER_LABEL = iSCSIConstants.getExtString("iscsi.host.infopanel.label.ext_ioctl");

    /**
     * rhost must be non-null, because getHost is called on it before the try block; an exception
     * from jbInit is only printed, so the panel can come back partly built.
     */
    public iHostInfoStaticTabPanel(FullHost rhost) {
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel");
        m_RHost = rhost;
        m_Host = m_RHost.getHost();

         try {
             this.jbInit();
         }
         catch(Exception e) {
             e.printStackTrace();
         }
        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel created");
     }

     /**
      * Clears every reference before super.finalize, with LEVEL_MEM trace lines around the
      * cleanup.
      */
     protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel.finalize()");
        m_MainLayout = null;
        m_GraphicLayout = null;
        m_Host = null;
        m_RHost = null;
        m_RefreshButton = null;
        infojPanel = null;
        gridBagLayout = null;
        graphicjPanel = null;
        m_HeaderPanel = null;
        m_ImageLabel = null;
        m_HostNameLabel = null;
        m_OSTypeLabel = null;
        m_OSVersionLabel = null;
        m_AgentVersionLabel = null;
        m_SDMAPIVersionLabel = null;
        m_IOCTLVersionLabel = null;
        m_HostNameTextField = null;
        m_OSTypeTextField = null;
        m_OSVersionTextField = null;
        m_AgentVersionTextField = null;
        m_SDMAPIVersionTextField = null;
        m_IOCTLVersionTextField = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel.finalize()");
     }

     private void jbInit() throws Exception {
         setLayout(m_MainLayout);

         // The title border sits outside and the 5-pixel empty border inside, so the rows keep a
         // gap from the titled frame.
         TitledBorder settingsTitle
             = new TitledBorder(iSCSIConstants.getExtString("iscsi.tabs.general_information"));
         EmptyBorder spaceBorder
             = new EmptyBorder(5, 5, 5, 5);
         CompoundBorder settingsBorder
             = new CompoundBorder(settingsTitle, spaceBorder);

         m_HostNameLabel.setText(HOST_LABEL);
         m_OSTypeLabel.setText(OS_TYPE_LABEL);
         m_OSVersionLabel.setText(OS_VER_LABEL);
         m_AgentVersionLabel.setText(AGENT_VER_LABEL);
         m_SDMAPIVersionLabel.setText(SDM_VER_LABEL);
         m_IOCTLVersionLabel.setText(IOCTL_VER_LABEL);

         m_HostNameTextField = new JTextField();
         m_OSTypeTextField = new JTextField();
         m_OSVersionTextField = new JTextField();
         m_AgentVersionTextField = new JTextField();
         m_SDMAPIVersionTextField = new JTextField();
         m_IOCTLVersionTextField = new JTextField();

         m_HostNameTextField.setEditable(false);
         m_OSTypeTextField.setEditable(false);
         m_OSVersionTextField.setEditable(false);
         m_AgentVersionTextField.setEditable(false);
         m_SDMAPIVersionTextField.setEditable(false);
         m_IOCTLVersionTextField.setEditable(false);

         // With no border and the panel's own background, the non-editable fields look like plain
         // text.
         m_HostNameTextField.setBorder(null);
         m_OSTypeTextField.setBorder(null);
         m_OSVersionTextField.setBorder(null);
         m_AgentVersionTextField.setBorder(null);
         m_SDMAPIVersionTextField.setBorder(null);
         m_IOCTLVersionTextField.setBorder(null);

         // Gives each field a preferred width of about 35 columns of its font.
         m_HostNameTextField.setColumns(35);
         m_OSTypeTextField.setColumns(35);
         m_OSVersionTextField.setColumns(35);
         m_AgentVersionTextField.setColumns(35);
         m_SDMAPIVersionTextField.setColumns(35);
         m_IOCTLVersionTextField.setColumns(35);

         m_HostNameTextField.setBackground(this.getBackground());
         m_OSTypeTextField.setBackground(this.getBackground());
         m_OSVersionTextField.setBackground(this.getBackground());
         m_AgentVersionTextField.setBackground(this.getBackground());
         m_SDMAPIVersionTextField.setBackground(this.getBackground());
         m_IOCTLVersionTextField.setBackground(this.getBackground());

         infojPanel.setLayout(gridBagLayout);
         // One constraints object is reused for every add, so any value left set carries over to
         // later components unless it is overwritten.
         GridBagConstraints gbc = new GridBagConstraints();

         // left border
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1.0;
         gbc.gridwidth = 1;
         gbc.gridheight = 1;
         infojPanel.add(new JPanel(), gbc);

         // host name
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.weightx = 0.0;
         // weighty 1.0 is never reset, so all six rows get it and share spare height equally.
         gbc.weighty = 1.0;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.fill = GridBagConstraints.NONE;
         infojPanel.add(m_HostNameLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_HostNameTextField, gbc);

         // OS Type
         gbc.gridx = 1;
         gbc.gridy = 1;
         infojPanel.add(m_OSTypeLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_OSTypeTextField, gbc);

         // OS version
         gbc.gridx = 1;
         gbc.gridy = 2;
         infojPanel.add(m_OSVersionLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_OSVersionTextField, gbc);

         // Agent version
         gbc.gridx = 1;
         gbc.gridy = 3;
         infojPanel.add(m_AgentVersionLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_AgentVersionTextField, gbc);

         // SDM API version
         gbc.gridx = 1;
         gbc.gridy = 4;
         infojPanel.add(m_SDMAPIVersionLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_SDMAPIVersionTextField, gbc);

         // Extended IOCTL version
         gbc.gridx = 1;
         gbc.gridy = 5;
         infojPanel.add(m_IOCTLVersionLabel, gbc);

         gbc.gridx = 2;
         gbc.weightx = 1.0;
         infojPanel.add(m_IOCTLVersionTextField, gbc);

         gbc.gridx = 1;
         gbc.gridy = 6;

         infojPanel.setBorder(settingsBorder);

         m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
         Color color = SkinConstants.getColor("adapter.background.color",
                                               SkinConstants.DEFAULT_COLOR);
         // This string is used later as the BorderLayout constraint for the image label.
         String location = SkinConstants.getString("adapter.app.image.location");

         Trace.traceAt(Trace.LEVEL_TRACE, "Got Host Location:  "
                            + location
                            + ".");

         Trace.traceAt(Trace.LEVEL_TRACE, "Got Host Color:  "
                            + color
                            + ".");

         // A missing or empty setting falls back to CENTER; any other value must be a BorderLayout
         // constraint name, or the add of the image label throws IllegalArgumentException.
         if(location == null || location.equalsIgnoreCase("")) {
            location = BorderLayout.CENTER;
         }

         m_ImageLabel.setBackground(color);
         graphicjPanel.setBackground(color);

         this.add(infojPanel, BorderLayout.CENTER);

         // The header goes in NORTH, so BorderLayout stretches it to full width and only the
         // preferred height counts: 60 pixels to fit the 48-point banner in demo mode, 33
         // otherwise.
         if (iSCSIConstants.IS_DEMO_MODE) {
		    m_HeaderPanel.setPreferredSize(new Dimension(100,60));	 
		     
	        JLabel demolabel =  new JLabel(iSCSIConstants.DEMO_TEXT);
	        demolabel.setFont(m_HostNameLabel.getFont().deriveFont(DEMO_FONT_SIZE));
	        demolabel.setForeground(DEMO_FONT_COLOR);
	        
	        m_HeaderPanel.add(demolabel,BorderLayout.CENTER);
		} else {
		   m_HeaderPanel.setPreferredSize(new Dimension(100,33));
		}

         graphicjPanel.setLayout(m_GraphicLayout);
         graphicjPanel.add(m_ImageLabel, location);
         this.add(graphicjPanel, BorderLayout.SOUTH);
         this.add(m_HeaderPanel, BorderLayout.NORTH);

         // Runs last, once all six text fields exist, so the panel shows data as soon as it is
         // built.
         this.updateInformation();
     }

     /**
      * Does not check either source for null, so m_Host and m_RHost must both be set. It reads
      * directly from both objects on every call, so values shown are only as fresh as the last
      * call.
      */
     public void updateInformation() {
        m_HostNameTextField.setText(m_Host.getHostName());
        m_OSTypeTextField.setText(m_Host.getOSType());
        m_OSVersionTextField.setText(m_Host.getOSVersion());
        m_AgentVersionTextField.setText(m_RHost.getAgentVersion());
        m_SDMAPIVersionTextField.setText(m_RHost.getSDMAPIVersion());
        m_IOCTLVersionTextField.setText(m_RHost.getIOCTLVersion());
     }

     /**
      * The getHost call sits outside the try block, so a null rhost throws to the caller.
      * Exceptions raised while refreshing the fields are printed and swallowed, which can leave
      * some fields showing the previous host.
      */
     public void setData(FullHost rhost) {
        m_RHost = rhost;
        m_Host = m_RHost.getHost();

         try {
             this.updateInformation();
         }
         catch(Exception e) {
             e.printStackTrace();
         }
     }

    
}
