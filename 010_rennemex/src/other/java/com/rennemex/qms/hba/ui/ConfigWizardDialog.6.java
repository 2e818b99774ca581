/*
 * Builds a plain-text summary of the chosen port, its connection settings and its bound targets
 * each time the confirmation step is shown. The step fills its header panel from the adapter, then
 * builds the summary string in sections: adapter name, node and port names, connection options, an
 * optional data rate, and target bindings. The summary is pushed into a monospaced text area.
 * Adapter, host, NVRAM and lite-mode values come from fields outside the panel and must be set
 * before the panel becomes visible.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.Trace;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import javax.swing.JDialog;
import javax.swing.JTextArea;

// Configuration wizard dialog. Its confirmation panel builds the summary text of the selected
// HBA port, its connection settings and its target bindings each time the panel is shown.
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
    /**
     * Wizard step that listens for its own component events, so the summary is rebuilt on every
     * showing and reflects any edits made on earlier steps.
     */
    public class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
    {       
        //  Called to update the summary panel.
        public void componentShown(ComponentEvent e) 
        {
            // Used only to tag the entry and exit trace lines.
            String strTrace = "ConfigWizardConfirmationPanel.componentShown";
            
            // Entry and exit are traced at level 900, so they bracket all the work below in the
            // trace output.
            Trace.traceAt (900, "IN " + strTrace + ".");
            
            // Logs the adapter name at warning level on every showing.
            Trace.warn ("Got Adapter:  " + m_Adapter.getAdapterNameString () + ".");
            
            //  Set the header
            m_HeaderPanel.setHostName (m_Host.getHostName ());
            // SCSI adapters set only the port number and hardware type. Every other adapter is
            // cast to FibreAdapter, so a non-SCSI adapter that is not a FibreAdapter would throw
            // ClassCastException here.
            if (m_Adapter.isSCSIAdapter ())
            {
				// Appending an empty string turns the numeric adapter number into the text the
				// header setter takes.
				m_HeaderPanel.setPort (m_Adapter.getAdapterNumber()+ "");
				m_HeaderPanel.setAdapterName (m_Adapter.getHardwareType ());
            }
            else 
            {
			    m_HeaderPanel.setAdapterName (m_Adapter.getHardwareType ());
                m_HeaderPanel.setPort (m_Adapter.getAdapterNumber() + "");
                m_HeaderPanel.setPortName (((FibreAdapter)m_Adapter).getPortName ());
                m_HeaderPanel.setNodeName (((FibreAdapter)m_Adapter).getNodeName ());
                m_HeaderPanel.setPortID (((FibreAdapter)m_Adapter).getPortID ());
            }
                        
            //  Initialize the strings to be used...
            String loopString0 = HBAConstants.getString ("fibre_nvram_0_loop");
            // Every label is looked up by key on each showing. Each NVRAM setting from 0 to 3
            // picks the label whose key carries that number.
            String pointString1 = HBAConstants.getString("fibre_nvram_1_point");
            String loopPointString2 = HBAConstants.getString("fibre_nvram_2_loop");
            String specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");
            // Data rate labels follow the same 0 to 3 key scheme as the connection labels above.
            String dataRate0 = HBAConstants.getString ("fibre_nvram_0_data_rate");
            String dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            String dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            String dataRate3 = HBAConstants.getString("fibre_nvram_3_data_rate");
         
            //  Add the adapter type information
            m_ConfirmString = "HBA Port\n----\nHBA:  " + m_Adapter.getAdapterNameString () + "\n";
            // The summary string is reassigned just above rather than appended to, so a repeat
            // showing starts over instead of stacking copies. Fibre adapters get real node and
            // port names; other adapters get N/A.
            if (m_Adapter instanceof FibreAdapter)
            {
               // The plain branch applies only when the hardware type lacks the 23xx label, the
               // adapter is not 4G and lite mode is off. It shows connection options only. A 23xx
               // or 4G adapter, or any adapter in lite mode, takes the else branch, which adds a
               // Data Rate line.
               if (m_Adapter.getHardwareType().indexOf (HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1 && !AdapterSubSystemIDUtils.is4GAdapter(m_Adapter)
                && !m_bFibreLite)
               {
                  //  Add the node and port name information
                  m_ConfirmString += "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                     "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName () + "\n\n" + 
                                     "Connection Options Settings\n" + 
                                     "----------------------------\n" + 
                                     "Connection Options:  ";
                                          
                  //  Set the connection options value
                  if (m_FibreNVRAM.ext.iP2P == 0)
                     m_ConfirmString += loopString0 + "\n";
                  else if (m_FibreNVRAM.ext.iP2P == 1)
                     m_ConfirmString += pointString1 + "\n";
                  else if (m_FibreNVRAM.ext.iP2P == 2)
                     m_ConfirmString += loopPointString2 + "\n";
               
                  else if (m_FibreNVRAM.ext.iP2P == 3)
                     m_ConfirmString += specialPointString3 + "\n";
                  else
                     m_ConfirmString += loopString0 + "\n";
               }
               else  /* Add the node and port name information */
               {
                  //  Add the node and port name information
                  m_ConfirmString += "Node Name:  " + ((FibreAdapter)m_Adapter).getNodeName() + "\n" + 
                                     "Port Name:  " + ((FibreAdapter)m_Adapter).getPortName () + "\n\n" + 
                                     "Connection Options Settings\n" + 
                                     "----------------------------\n" + 
                                     "Connection Options:  ";
                                          
                  //  Set the connection options value
                  if (m_FibreNVRAM.ext.iP2P == 0)
                     m_ConfirmString += loopString0 + "\n";
                  else if (m_FibreNVRAM.ext.iP2P == 1)
                     m_ConfirmString += pointString1 + "\n";
                  else if (m_FibreNVRAM.ext.iP2P == 2)
                     m_ConfirmString += loopPointString2 + "\n";
                  else if (m_FibreNVRAM.ext.iP2P == 3)
                     m_ConfirmString += specialPointString3 + "\n";
                  else
                     m_ConfirmString += loopString0 + "\n";
         
                  //  Set the data rate
                  m_ConfirmString += "Data Rate:  ";
                  // The data rate maps like the connection option. For example, iDataRate 2 shows
                  // the dataRate2 label, while 7 or -1 falls through to the dataRate0 label.
                  if (m_FibreNVRAM.ext.iDataRate == 0)
                     m_ConfirmString += dataRate0 + "\n";
                  else if (m_FibreNVRAM.ext.iDataRate == 1)
                     m_ConfirmString += dataRate1 + "\n";
                  else if (m_FibreNVRAM.ext.iDataRate == 2)
                     m_ConfirmString += dataRate2 + "\n";
                  else if (m_FibreNVRAM.ext.iDataRate == 3)
                     m_ConfirmString += dataRate3 + "\n";
                  else
                     m_ConfirmString += dataRate0 + "\n";     //  Fall back to the first data rate if the NVRAM setting is invalid
               }
            }
            else  //  Not fibre
            {
               // Non-fibre adapters still read the connection option from the same NVRAM field
               // with the same 0 to 3 mapping. An out-of-range value such as 5 shows the value-0
               // loop label. No data rate line is added.
               m_ConfirmString += "Node Name:  N/A\n" + 
                                  "Port Name:  N/A\n\n" + 
                                  "Connection Options Settings\n" + 
                                  "----------------------------\n" + 
                                  "Connection Options:  ";
                  
               //  Set the connection options...
               if (m_FibreNVRAM.ext.iP2P == 0)
                  m_ConfirmString += loopString0 + "\n";
               else if (m_FibreNVRAM.ext.iP2P == 1)
                  m_ConfirmString += pointString1 + "\n";
               else if (m_FibreNVRAM.ext.iP2P == 2)
                  m_ConfirmString += loopPointString2 + "\n";
               else if (m_FibreNVRAM.ext.iP2P == 3)
                  m_ConfirmString += specialPointString3 + "\n";
               else
                  m_ConfirmString += loopString0 + "\n";
            }
            
            //  Add the bound target information.
            //  Only show bound targets if they have actual bound targets...
            if ((m_Host.getOSType().indexOf("Novell") == -1) && 
               (!SupportedVersions.isQLCDriverVersion (m_Host,m_Adapter)) &&
               (!SupportedVersions.isLinuxIOCTLModuleDriverVersion (m_Host,m_Adapter)))
            {
               //  Add the section header
               m_ConfirmString += "\nTarget Settings\n";
               // The target section is written only when the host OS string does not contain
               // "Novell" and neither driver-version check matches. Otherwise the else branch
               // writes a single explanatory line.
               m_ConfirmString += "---------------------\n";
               // An empty device list gives the "No Targets" line. A non-empty list always gets
               // the column header, even if no device passes the filter, in which case only the
               // header appears.
               if (m_Adapter.getRealDeviceList().size () != 0)
               {
                  //  Add the header information
                  m_ConfirmString += "Node Name                 Port Name                 Target ID\n\n";
            
                  //  For all devices on the attached hba, find bound devices
                  Device theDevice = null;
                  // The device list is fetched again for each size check and element access
                  // instead of being held in a local.
                  for (int i = 0; i < m_Adapter.getRealDeviceList().size (); i++)
                  {
                     // Elements are cast to Device. Any other element type in the list would throw
                     // here.
                     theDevice = (Device)m_Adapter.getRealDeviceList().elementAt (i);
                     
                     // Only devices that are both bound and visible are listed, one per line. Node
                     // name, port name and target ID are separated by three spaces.
                     if (theDevice.isBound () && theDevice.isVisible())
                        m_ConfirmString += theDevice.getNodeName() + "   " +              
                                        theDevice.getPortName() + "   " +             
                                        theDevice.getTargetID() + "\n";
                  }
               }
               else
                  m_ConfirmString += "No Targets attached to this HBA...\n";
            }
            else
            {
               // The order matters. Novell is checked first, then the Linux module driver. The
               // last case is reached only when the QLC driver check was the one that matched.
               if (m_Host.getOSType().indexOf("Novell") != -1)   
                  m_ConfirmString += "Target persistent binding configuration is not support on Novell Netware.\n";
                     
               else if (SupportedVersions.isLinuxIOCTLModuleDriverVersion (m_Host,m_Adapter)) 
                         m_ConfirmString += "Target persistent binding configuration is not support on Linux Inbox drivers.\n";
                  
               else  /* QLC driver */
                         m_ConfirmString += "Target persistent binding configuration is not support on Solaris QLC drivers.\n";
            }
         
            //  Set the confirmstring
            m_ConfirmArea.setFont (new Font ("Courier", Font.PLAIN, 12));
            // The text area is given a 12-point Courier font just before this. The fixed-width
            // font keeps the header and device columns roughly aligned.
            m_ConfirmArea.setText (m_ConfirmString);
            // Moving the caret to 0 scrolls a long summary back to its top on every showing.
            m_ConfirmArea.setCaretPosition (0);
            
            //  validate
            validate ();
            
            // Paired with the IN trace at the same level.
            Trace.traceAt (900, "OUT " + strTrace + ".");
            
        } // componentShown()
        
        /**
		* Member variables...
		*/  
       
       	//  Used to display the host and adapter information in the header panel
        private AdapterInfoTopPanel m_HeaderPanel = null;
        
        //  Used to display the confirmation summary
        private JTextArea m_ConfirmArea = null;
        
        //  Holds the confirmation summary text
        private String m_ConfirmString = null;
        
    } // class ConfigWizardConfirmationPanel
}
