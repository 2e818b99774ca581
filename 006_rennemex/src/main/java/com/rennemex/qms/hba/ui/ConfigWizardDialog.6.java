package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Configuration Wizard
 **/
public class ConfigWizardDialog extends JDialog implements ConnectionListener {

  /**
   * Inner class implementations for each wizard panel follows
   *
   **/
  
  public class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener {
    /**
     * Replaced with a new instance each time the confirmation panel is shown.
     */
    private AdapterInfoTopPanel m_HeaderPanel;
    private JTextArea m_ConfirmArea;
    private String m_ConfirmString;
    
    /**
     * Holds the header panel that componentShown swaps out.
     */
    JPanel north;
    
    /**
     * Rebuilds the header and the summary text each time the panel is shown, so they reflect the
     * current m_Adapter and m_FibreNVRAM values.
     */
    @Override
	public void componentShown( ComponentEvent e) {
      String strTrace = "ConfigWizardConfirmationPanel.componentShown";
      Trace.traceAt( 900, "IN " + strTrace + ".");
      Trace.warn( "Got Adapter:  " + m_Adapter.getAdapterNameString() + ".");
      
      // The old header is removed before a new one is added, so repeated showings leave only one
      // header in north.
      north.remove( m_HeaderPanel);
      m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), 
                                               true, 
                                               ((FibreAdapter)m_Adapter).isVirtualAdapter(), 
                                               ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
      
      north.add( m_HeaderPanel);
      m_HeaderPanel.setHostName( m_Host.getHostName());
      if ( m_Adapter.isSCSIAdapter()) {
        //Port field shows linear number.
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
      }
      else {
        m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
        m_HeaderPanel.setPort( m_Adapter.getRealPortNumber() + "", 
                               ((FibreAdapter)m_Adapter).isVirtualAdapter());
        m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName());
        m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName());
        m_HeaderPanel.setPortID( ((FibreAdapter)m_Adapter).getPortID());
        if  (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())  {
          m_HeaderPanel.setMAC( ((FibreAdapter)m_Adapter).getFCoEMAC());
        }
      }
      String loopString0 = HBAConstants.getString( "fibre_nvram_0_loop");
      String pointString1 = HBAConstants.getString( "fibre_nvram_1_point");
      String loopPointString2 = HBAConstants.getString( "fibre_nvram_2_loop");
      String specialPointString3 = HBAConstants.getString( "fibre_nvram_3_point");
      
      String dataRate0 = HBAConstants.getString( "fibre_nvram_0_data_rate");
      String dataRate1 = HBAConstants.getString( "fibre_nvram_1_data_rate");
      String dataRate2 = HBAConstants.getString( "fibre_nvram_2_data_rate");
      String dataRate3 = HBAConstants.getString( "fibre_nvram_3_data_rate");
      String dataRate4 = HBAConstants.getString( "fibre_nvram_4_data_rate");
      String dataRate5 = HBAConstants.getString( "fibre_nvram_5_data_rate");

      // The summary is restarted from scratch on every showing, so earlier text never accumulates.
      m_ConfirmString = "HBA Port\n" + "----\n" + "HBA:  " + m_Adapter.getAdapterNameString() + "\n";
      
      if ( (m_Adapter instanceof FibreAdapter)) {
        // Only adapters whose hardware type contains the 23xx string, 4G and 8G adapters, or the
        // m_bFibreLite case get a Data Rate line; all others list connection options only.
        if ( (m_Adapter.getHardwareType().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx")) == -1) && 
             (!AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)) && 
             (!AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)) && 
             (m_bFibreLite == false) ) {
          // adapters without a data rate setting -- only port name and connection options are shown.
          m_ConfirmString = m_ConfirmString + "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                              "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName() + "\n\n" + 
                                              "Connection Options Settings\n" + "----------------------------\n";
          m_ConfirmString = m_ConfirmString + "Connection Options:  ";
          // iP2P values 0 to 3 pick their connection option string. Any other value, such as -1 or
          // 4, is shown as the loop string.
          if ( m_FibreNVRAM.ext.iP2P == 0)
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 1)
            m_ConfirmString = m_ConfirmString + pointString1 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 2)
            m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 3)
            m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
          else
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
        }
        else {
          m_ConfirmString = m_ConfirmString + "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                              "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName() + "\n\n" + 
                                              "Connection Options Settings\n" + "----------------------------\n";
          m_ConfirmString = m_ConfirmString + "Connection Options:  ";
          if ( m_FibreNVRAM.ext.iP2P == 0)
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 1)
            m_ConfirmString = m_ConfirmString + pointString1 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 2)
            m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
          else if ( m_FibreNVRAM.ext.iP2P == 3)
            m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
          else
            m_ConfirmString = m_ConfirmString + loopString0 + "\n";
          // add in data rate settings also 
          m_ConfirmString = m_ConfirmString + "Data Rate:  ";
          // Values 0 to 5 map to their own data rate string. Values 6, 7 and 8 also show
          // dataRate5, and any other value shows dataRate0.
          if ( m_FibreNVRAM.ext.iDataRate == 0)
            m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 1)
            m_ConfirmString = m_ConfirmString + dataRate1 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 2)
            m_ConfirmString = m_ConfirmString + dataRate2 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 3)
            m_ConfirmString = m_ConfirmString + dataRate3 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 4)
            m_ConfirmString = m_ConfirmString + dataRate4 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 5)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 6) 
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 7)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else if ( m_FibreNVRAM.ext.iDataRate == 8)
            m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
          else
            m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
        }
      }
      else {
        // set up view for SCSI
        m_ConfirmString = m_ConfirmString + "Node Name:  N/A\n" +
                                            "Port Name:  N/A\n\n" +
                                            "Connection Options Settings\n" + "----------------------------\n";
        m_ConfirmString = m_ConfirmString + "Connection Options:  ";
        if ( m_FibreNVRAM.ext.iP2P == 0)
          m_ConfirmString = m_ConfirmString + loopString0 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 1)
          m_ConfirmString = m_ConfirmString + pointString1 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 2)
          m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
        else if ( m_FibreNVRAM.ext.iP2P == 3)
          m_ConfirmString = m_ConfirmString + specialPointString3 + "\n";
        else
          m_ConfirmString = m_ConfirmString + loopString0 + "\n";
      }
      // The target list is only built when the OS type does not contain "Novell" and neither the
      // QLC nor the Linux IOCTL module driver check matches. Otherwise a message explains why
      // binding is not offered.
      if ( (m_Host.getOSType().indexOf("Novell") == -1) && 
           (SupportedVersions.isQLCDriverVersion( m_Host, m_Adapter) == false) &&
           (SupportedVersions.isLinuxIOCTLModuleDriverVersion( m_Host, m_Adapter) == false)){
        m_ConfirmString = m_ConfirmString + "\nTarget Settings\n";
        m_ConfirmString = m_ConfirmString + "---------------------\n";
        // The column header row is added only when the device list is non-empty.
        if ( m_Adapter.getRealDeviceList().size() != 0) {
            m_ConfirmString = m_ConfirmString + "Node Name                 Port Name                 Target ID\n\n";
        }
        Device rd = null;
        for ( int i = 0; i < m_Adapter.getRealDeviceList().size(); i++) {
          rd = (Device) m_Adapter.getRealDeviceList().elementAt( i);
          // Devices that are unbound or not visible are left out of the summary.
          if ( !rd.isBound() || !rd.isVisible())
            continue;
          m_ConfirmString = m_ConfirmString + rd.getNodeName() + "   "
                          + rd.getPortName() + "   "
                          + rd.getTargetID() + "\n";
        }
        // This tests the whole list size, not the number of rows written above.
        if ( m_Adapter.getRealDeviceList().size() == 0) {
          m_ConfirmString = m_ConfirmString + "No Targets attached to this HBA...\n";
        }
      }
      else {
        // The messages are checked in this order, so a Novell host gets the Novell message even if
        // a driver check also matches.
        if( m_Host.isNovellHost())
          m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Novell Netware.\n";
        else if (SupportedVersions.isLinuxIOCTLModuleDriverVersion( m_Host, m_Adapter))
            m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Linux Inbox drivers.\n";
        else
          m_ConfirmString = m_ConfirmString + "Target persistent binding configuration is not support on Solaris QLC drivers.\n";
       }

      // A monospaced font keeps the node name, port name and target ID columns aligned.
      m_ConfirmArea.setFont(new Font("Courier", Font.PLAIN,12));
      m_ConfirmArea.setText( m_ConfirmString);
      // Moves the caret back to the start so the view opens at the top of the summary rather than
      // at the end of the new text.
      m_ConfirmArea.setCaretPosition(0);
      // Lays the panel out again because the header component in north was replaced.
      validate();
      Trace.traceAt( 900, "OUT " + strTrace + ".");
    }
    
  }

  
  public class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME;
    
    private Vector m_AdapterList;
    private AdapterInfoTopPanel m_HeaderPanel;    
    public TargetIdComboBoxEditor m_TargetIdComboBoxEditor;

    PersistentBindingTableModel m_PersistentBindingTableModel;
    JScrollPane m_ScrollPane;
    JPopupMenu popup;
    private JLabel m_FailoverLabel;
    JPanel north;
    JCheckBox m_EnableAllCheckBox;
      
    public SortModelAdapter m_sma;
  }
}
