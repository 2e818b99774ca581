/*
 * Builds a read-only Swing tab for one FC bridge port. It shows the port's node and port names,
 * port ID, driver and firmware versions, link status, connection mode and speed, and has a
 * checkbox that switches the port's beacon. The constructor runs jbInit, which lays out labels and
 * borderless text fields in a GridBagLayout and then calls updateInformation to fill them from the
 * FCBridgePort. Toggling the checkbox goes through the inner adapter to m_Beacon_actionPerformed,
 * which posts a beacon request on the bridge's Com queue. response handles a finished Com, and
 * update re-syncs the checkbox from the port.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The two interface callbacks are response, which only shows an error dialog and logs, and update,
 * which only refreshes the beacon checkbox.
 */
public class FCPortInfoTabPanel extends JPanel implements ComResponse, UpdateBeacon
{
    private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
    private BorderLayout m_UpLayout = new BorderLayout(0, 15);

    private FCBridgePort m_Port;
    private Bridge m_Bridge;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout(2,1);
    JLabel jLabel3 = new JLabel();
    JTextField portNamejTextField = new JTextField();
    JLabel nodeNamejLabel = new JLabel();
    JTextField nodeNamejTextField = new JTextField();
    JLabel portIDjLabel = new JLabel();
    JTextField portIDjTextField = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField deviceDriverjTextField = new JTextField();
    JLabel jLabel5 = new JLabel();
    JTextField firmwareVersionjTextField = new JTextField();
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel6 = new JLabel();
    JLabel m_TrueConnectionjLabel = new JLabel();
    JTextField m_TrueConnectionjTextField = new JTextField();
    JLabel m_TruePortSpeedjLabel = new JLabel();
    JTextField m_TruePortSpeedjTextField = new JTextField();
    /**
     * When true, jbInit adds graphicjPanel along the SOUTH edge.
     */
    boolean m_bCreate = true;
    /**
     * Set from m_Port.isBeaconFlashing() when the panel is built and on each update call; a user
     * click sends the new state to the bridge.
     */
    private JCheckBox m_Beacon = new JCheckBox();
    private static final String PORT_STATUS_LABEL = BridgeConstants.getString("label.port_status",
                                                                              "Port Status:");
    private JLabel m_TitleLinkStatusLabel = new JLabel(PORT_STATUS_LABEL);

    /**
     * Holds Online or Offline, computed once in jbInit from the port's link status;
     * updateInformation does not refresh it.
     */
    private JLabel m_LinkStatusLabel = new JLabel();


    public FCPortInfoTabPanel(Bridge bridge, FCBridgePort port)
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in FCPortInfoTabPanel");

        m_Bridge = bridge;
        m_Port = port;
        // Any exception from jbInit is printed and swallowed, so the constructor always returns,
        // with the panel holding whatever was added before the failure.
        try
        {
        	jbInit();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out FCPortInfoTabPanel created");
    }

    /**
     * Ignores iBeacon and re-reads the flashing state from the port, so the checkbox follows the
     * port object. setSelected fires no ActionEvent, so this does not send another beacon request.
     */
    public void update(int iBeacon)
    {
      m_Beacon.setSelected(m_Port.isBeaconFlashing());
      return;
    }

    /**
     * Clears the references the panel holds before the superclass finalizer runs, with LEVEL_MEM
     * traces around the call.
     */
    protected void finalize() throws Throwable
    {
      Trace.traceAt(Trace.LEVEL_MEM, "in FCPortInfoTabPanel.finalize()");

      m_FormatLayout = null;
      m_UpLayout = null;
      
      
      m_Port = null;
      m_Bridge = null;
      borderLayout1 = null;
      mainjPanel = null;
      infojPanel = null;
      graphicjPanel = null;
      gridBagLayout2 = null;
      jLabel3 = null;
      portNamejTextField  = null;
      nodeNamejLabel = null;
      nodeNamejTextField = null;
      portIDjLabel = null;
      portIDjTextField = null;
      jLabel4 = null;
      deviceDriverjTextField = null;
      jLabel5 = null;
      firmwareVersionjTextField = null;
      m_ImageLabel = null;
      borderLayout2 = null;
      jLabel6 = null;
      m_TrueConnectionjLabel = null;
      m_TrueConnectionjTextField = null;
      m_TruePortSpeedjLabel = null;
      m_TruePortSpeedjTextField = null;    
      
      super.finalize();
      Trace.traceAt(Trace.LEVEL_MEM, "out FCPortInfoTabPanel.finalize()");      
    }
    
    /**
     * m_Port must already be set, because this reads link status and beacon state and ends by
     * calling updateInformation.
     */
    private void jbInit() throws Exception
    {
    	setLayout(borderLayout1);

        //Viewing Panel code
        TitledBorder settingsTitle = new TitledBorder(BridgeConstants.getString("Port_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        EmptyBorder emptyBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        mainjPanel.setLayout(mainGridLayout);
        infojPanel.setLayout(gridBagLayout2);
        m_TrueConnectionjLabel.setText(BridgeConstants.getString("fibre_nvram_true_conn_options"));
        m_TruePortSpeedjLabel.setText(BridgeConstants.getString("fibre_nvram_true_port_speed"));
        nodeNamejLabel.setText(BridgeConstants.getString("Node_Name_"));
        jLabel3.setText(BridgeConstants.getString("Port_Name_"));
        portIDjLabel.setText(BridgeConstants.getString("Port_ID_"));
        jLabel4.setText(BridgeConstants.getString("Driver_Version_"));
        jLabel5.setText(BridgeConstants.getString("Firmware_Version_Info"));

        m_Beacon.setText(BridgeConstants.getString("label.iscsi_beacon",
                                                                "Beacon (On/Off):"));
        m_Beacon.addActionListener(new FCPortInfoPanel_m_Beacon_actionAdapter(this));
        // With no border, the panel's background and editing turned off, these text fields look
        // like labels while still letting the user select and copy their text.
        nodeNamejTextField.setBorder(null);
        portNamejTextField.setBorder(null);
        portIDjTextField.setBorder(null);
        deviceDriverjTextField.setBorder(null);
        firmwareVersionjTextField.setBorder(null);

        m_TrueConnectionjTextField.setBorder(null);
        m_TruePortSpeedjTextField.setBorder(null);

        nodeNamejTextField.setBackground(this.getBackground());
        portNamejTextField.setBackground(this.getBackground());
        portIDjTextField.setBackground(this.getBackground());
        deviceDriverjTextField.setBackground(this.getBackground());
        firmwareVersionjTextField.setBackground(this.getBackground());

        m_TrueConnectionjTextField.setBackground(this.getBackground());
        m_TruePortSpeedjTextField.setBackground(this.getBackground());

        m_TrueConnectionjTextField.setEditable(false);
        m_TruePortSpeedjTextField.setEditable(false);

        // Column counts set preferred widths in characters: 10 for the short values and 20 for
        // names and the driver version.
        m_TruePortSpeedjTextField.setColumns(10);
        m_TrueConnectionjTextField.setColumns(10);

        nodeNamejTextField.setEditable(false);
        portNamejTextField.setEditable(false);
        portIDjTextField.setEditable(false);
        nodeNamejTextField.setColumns(20);
        portNamejTextField.setColumns(20);
        portIDjTextField.setColumns(10);
        deviceDriverjTextField.setEditable(false);
        deviceDriverjTextField.setColumns(20);
        firmwareVersionjTextField.setEditable(false);

        graphicjPanel.setLayout(borderLayout2);


        String linkStatusValue;
        // link status 1 means the port is online
        if (m_Port.getLinkStatus() == 1)
        {
          linkStatusValue = "Online";
        }
        else
        {
          linkStatusValue = "Offline";
        }

        m_LinkStatusLabel.setText(linkStatusValue);

        //Making the graphicjPanel        
        infojPanel.setBorder(settingsBorder);
        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);
        Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
        String location = SkinConstants.getString("adapter.app.image.location");
        System.out.println("Got Location:  " + location + ".");
        // A missing or empty skin setting falls back to BorderLayout.CENTER. Otherwise the string
        // is used directly as the image's BorderLayout constraint, so it must be one of
        // BorderLayout's position names or the add will throw.
        if ((location == null) || (location.equalsIgnoreCase("")))
        {
        	location = BorderLayout.CENTER;
        }
        
        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);
        
        mainjPanel.add(infojPanel);
		mainjPanel.add(infojPanel);
		// Replaces the 2x1 grid set at the start of jbInit with a single cell, so infojPanel fills
		// mainjPanel.
		mainjPanel.setLayout(new GridLayout(1,1));        
        graphicjPanel.add(m_ImageLabel, location);  	
        add(mainjPanel, BorderLayout.CENTER);
        
        // Column 0 holds an empty JPanel with weightx 1.0 that soaks up spare width. Columns 1 and
        // 2 hold label/value pairs for rows 0 to 4, and columns 3 and 4 hold extras on rows 0 and
        // 1. gbc is reused, so each add inherits every field not reset just before it.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0; gbc.gridy = 0; gbc.weightx = 1.0; gbc.gridwidth = 1;
        gbc.gridheight = 1;
        infojPanel.add(new JPanel(), gbc);
        

        // The WEST anchor and NONE fill set here stay in force for every later add that uses this
        // constraints object.
        gbc.gridx = 1; gbc.gridy = 0; gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST; gbc.fill =
            GridBagConstraints.NONE;
        infojPanel.add(nodeNamejLabel, gbc);
        gbc.gridx = 2; gbc.weightx = 1.0; gbc.gridwidth = 1;
        gbc.gridy = 0;
        infojPanel.add(nodeNamejTextField, gbc);

        // The link status title and value sit to the right of the node name on row 0 and inherit
        // weightx 1.0 from the line before.
        gbc.gridx = 3;
        infojPanel.add(m_TitleLinkStatusLabel,gbc);

        gbc.gridx = 4;
        infojPanel.add(m_LinkStatusLabel,gbc);
        
        gbc.gridx = 1; gbc.gridy = 1; gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = 1;
        infojPanel.add(jLabel3, gbc);
        gbc.gridx = 2; gbc.weightx = 1.0;
        infojPanel.add(portNamejTextField, gbc);

        gbc.gridx = 3;
        // The beacon checkbox takes column 3 of row 1, beside the port name.
        infojPanel.add(m_Beacon, gbc);
        
        gbc.gridx = 1; gbc.gridy = 2; gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.gridwidth = 1;
        infojPanel.add(portIDjLabel, gbc);
        gbc.gridx = 2; gbc.weightx = 1.0;
        infojPanel.add(portIDjTextField, gbc);

        gbc.gridy = 1; gbc.gridx = 3; gbc.weightx = 0.0; 
        gbc.gridy = 1; gbc.gridx = 4; gbc.gridwidth = 2; gbc.weightx = 1.0;

        gbc.gridx = 3; gbc.gridy = 2; gbc.gridwidth = 1; gbc.weightx = 0.0; 
        gbc.gridx = 4;

        // The line just above left gridwidth 1 and weightx 0.0, so the labels and fields in rows 3
        // and 4 all get weightx 0.0, weighty 1.0, WEST anchor and no fill. gridx++ moves each
        // value from column 1 to column 2.
        gbc.gridx = 1; gbc.gridy = 3; 
        infojPanel.add(m_TrueConnectionjLabel, gbc);
        gbc.gridx++;
        infojPanel.add(m_TrueConnectionjTextField, gbc);

		gbc.gridx = 1; gbc.gridy = 4; 
        infojPanel.add(m_TruePortSpeedjLabel, gbc);
        gbc.gridx++;
        infojPanel.add(m_TruePortSpeedjTextField, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx=0; gbc.gridy = 0; gbc.weightx = 1.0; gbc.gridwidth = 1;
        gbc.gridheight = 1;    
        gbc.insets.left = 10;    

        gbc.gridx = 1; gbc.gridy = 0; gbc.weightx = 0.0; gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST; gbc.fill =
            GridBagConstraints.NONE;

        gbc.gridx = 2; gbc.weightx = 1.0; gbc.gridwidth = 2;
        
        
        
        // Only the graphicjPanel add depends on m_bCreate; the next statement lies outside the if
        // and always sets the checkbox from the port.
        if(m_bCreate)
          add(graphicjPanel, BorderLayout.SOUTH);
          m_Beacon.setSelected(m_Port.isBeaconFlashing() );
        
        updateInformation();
    }

    /**
     * A Com with a null output object queues an error dialog through invokeLater, so the dialog is
     * shown on the Swing event thread whichever thread delivers this callback. The request code is
     * then logged, along with the error code when it is nonzero.
     */
    public void response(Com com)
    {
        if(com.getOutputObject() != null)
        {
            int reqCode = com.getRequest();
        }
        else
        {
          SwingUtilities.invokeLater(new Runnable()
                                     {
              public void run()
              {
            	  JOptionPane.showMessageDialog(MainFrame.instance(),
                      BridgeConstants.getString("Unable_to_complete"),
                      BridgeConstants.getString("Utility_Operation"),
                      JOptionPane.ERROR_MESSAGE);
              }
          });
            if(com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() +
                      " Failed with error code:  " +
                      com.getErrorCode() + ".");
            }
            if(com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() +
                      " Failed with no data returned.");
            }
        }
    }

    /**
     * Turns the checkbox's new state into the control value: 1 when checked, 0 when cleared.
     */
    void m_Beacon_actionPerformed(ActionEvent e)
    {
      int iControl = 0;
      if (m_Beacon.isSelected())
      {
        iControl = 1;
      }
      
      // just send the set beacon request
      QAPI_BEACON_CONTROL beaconControl = new QAPI_BEACON_CONTROL();
      // 'd' leaves the beacon of that port unchanged
      for (int i = 0; i < 2; i++)
      {
        beaconControl.acFcBeaconEnable[i] = 'd';
      }
      for (int i = 0; i < 2; i++)
      {
        beaconControl.acIsBeaconEnable[i] = 'd';
      }
      // set the overall bridge beacon
      beaconControl.iBridgeBeaconEnable   = 100;

      // now set the beacon of this port
      beaconControl.acFcBeaconEnable[m_Port.getPortNumber()] = (char) iControl;

      Com com = new Com (m_Bridge, 34,
                         1,
                         beaconControl, 3);
      // The port is attached as the request's context object before the request is queued on the
      // bridge's Com; this method neither waits for nor checks a result.
      com.setContextObject(m_Port);

      m_Bridge.getCOM().postRequest(com);

    }

    /**
     * Both lookup tables are rebuilt on each call and indexed with values from the port.
     * Connection mode 0 maps to fibre_nvram_loop, 1 to fibre_nvram_point and 2 through 5 to
     * Unknown, so getTrueConnectionMode() must return a value from 0 to 5.
     */
    public void updateInformation()
    {
        // Make a string representing connection status;
        String [] connectionOptionStrings = { BridgeConstants.getString("fibre_nvram_loop"),
                                              BridgeConstants.getString("fibre_nvram_point"),
                                              BridgeConstants.getString("Unknown"),
                                              BridgeConstants.getString("Unknown"),
                                              BridgeConstants.getString("Unknown"),
                                              BridgeConstants.getString("Unknown")
                                            };

        // Make a string representing port speed.
        String [] dataRateStrings = { BridgeConstants.getString("Unknown"),
                                      BridgeConstants.getString("fibre_nvram_0_data_rate"),
                                      BridgeConstants.getString("fibre_nvram_1_data_rate"),
                                      BridgeConstants.getString("fibre_nvram_3_data_rate")
                                      };

        m_TrueConnectionjTextField.setText(connectionOptionStrings[m_Port.getTrueConnectionMode()]);
        // Logs the raw mode and speed at warn level on every refresh.
        Trace.warn("The true connetion mode is:  " + m_Port.getTrueConnectionMode());
        Trace.warn("The true port speed is:  " + m_Port.getTruePortSpeed());
        // Speeds 0 to 3 index dataRateStrings directly; for example, 2 gives
        // fibre_nvram_1_data_rate. A speed of 4 or more shows Unknown through entry 0.
        if (m_Port.getTruePortSpeed() < 4)
        {
          m_TruePortSpeedjTextField.setText(dataRateStrings[m_Port.getTruePortSpeed()]);
        }
        else
        {
          m_TruePortSpeedjTextField.setText(dataRateStrings[0]);
        }
        // The remaining fields are copied straight from the port's getters.
        nodeNamejTextField.setText(m_Port.getNodeName());
        portNamejTextField.setText(m_Port.getPortName());

        portIDjTextField.setText(m_Port.getPortID());
        deviceDriverjTextField.setText(m_Port.getDeviceDriverVersion());
        firmwareVersionjTextField.setText(m_Port.getFirmwareVersion());
    }

    /**
     * Forwards checkbox action events to the enclosing panel's m_Beacon_actionPerformed; jbInit
     * registers it on m_Beacon.
     */
    class FCPortInfoPanel_m_Beacon_actionAdapter implements ActionListener
    {
        FCPortInfoTabPanel adaptee;

        FCPortInfoPanel_m_Beacon_actionAdapter(FCPortInfoTabPanel adaptee)
        {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e)
        {
            adaptee.m_Beacon_actionPerformed(e);
        }
    }

}
