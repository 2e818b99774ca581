/*
 * Lets a user pick persistent configuration entries from a list and delete them on a host. Whether
 * it works on adapter entries or device entries is set by a flag at construction. The Delete
 * handler gets a security context and parses each selected row into a number and a WWN. It then
 * sends one blocking request per row through the host's Com channel and passes each finished
 * request to response itself. response checks the returned status, unbinds matching devices, marks
 * adapter entries as unconfigured through ConfigWizardUtilities, disposes the dialog and shows an
 * information message once per click, tracked by a static flag.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog is both the ConfigurationListener registered on the host and the ComResponse given to
 * every Com it builds, so sending and result handling share this object's fields.
 */
public class PersistentConfigurationEditorDialog extends JDialog implements ConfigurationListener, ComResponse {


    JPanel m_MainjPanel = new JPanel();
    JPanel m_ListjPanel = new JPanel();
    JButton m_DeletejButton = new JButton();
    JButton m_CanceljButton = new JButton();
    Border m_Border;
    JPanel m_ButtonjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    JList m_jList = new JList();

    Host m_Host = null;

    /**
     * The rows shown in the list. The delete handler casts each selected row to String and expects
     * at least three tokens when split on spaces and colons, the second being an integer.
     */
    Vector m_WWNListVector = new Vector();

    /**
     * True selects adapter mode: request code 12, the adapter tooltip and the adapter failure
     * text. False selects request code 27 and the device variants.
     */
    boolean m_bAdapter = true;

    /**
     * Static, so it is shared by every instance. response sets it after the first success message,
     * and the end of each Delete click clears it, so one click that deletes several rows shows
     * that message once.
     */
    static boolean m_bShown = false;

    ConfigWizardUtilities utilities;

    public PersistentConfigurationEditorDialog(Frame frame, String title,
            boolean modal, Host host, Vector WWNListVector, boolean bAdapter) {
        super(frame, title, modal);

        // The constructor keeps the caller's Vector rather than the empty default, so the list
        // model and the caller see the same object.
        m_Host = host;
        m_WWNListVector = WWNListVector;
        m_bAdapter = bAdapter;

        // Registering before the UI is built means any configuration change reported by the host
        // disposes this dialog through configurationChanged.
        m_Host.addConfigurationListener(this);
        try {
            // Exceptions from building the UI are only printed, so construction still succeeds and
            // may leave a partly built layout.
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void jbInit() throws Exception {

        // Delete starts disabled and is enabled only by m_jList_valueChanged once at least one row
        // is selected.
        m_DeletejButton.setEnabled(false);

        // The same Vector passed to the constructor backs the list model, so the rows shown are
        // the ones the delete handler later parses.
        m_jList.setModel(new PersistentConfigurationEditListModel(m_WWNListVector));
        m_jList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                m_jList_valueChanged(e);
            }
        });
        
        String m_TooltipString = null;
        // The tooltip text is picked once here from the mode flag; changing m_bAdapter later would
        // not update it.
        if (m_bAdapter) {
            m_TooltipString = HBAConstants.getString("Select_adapter_s_to");
        } else {
             m_TooltipString = HBAConstants.getString("Select_device_s_to");
        }
        
        m_jList.setToolTipText(m_TooltipString);


        m_Border = BorderFactory.createRaisedBevelBorder();

        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_DeletejButton.setText(HBAConstants.getString("Delete"));

        // Button and window events go through small adapter classes that call back into the
        // handler methods of this instance.
        m_DeletejButton.addActionListener(new
                PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter(this));

        m_CanceljButton.setText(HBAConstants.getString("Cancel"));
        m_CanceljButton.addActionListener(new
                PersistentConfigurationEditorDialog_canceljButton_actionAdapter(this));

        this.addWindowListener(new PersistentConfigurationEditorDialog_this_windowAdapter(this));
        m_MainjPanel.setLayout(m_MainBorderLayout);

        // Twenty visible rows set the scroll pane's preferred height, which pack uses to size the
        // dialog.
        m_jList.setVisibleRowCount(20);
        JScrollPane scrollPane = new JScrollPane(m_jList);

        m_ListjPanel.add(scrollPane);
        m_MainjPanel.add(m_ListjPanel, BorderLayout.CENTER);
        m_MainjPanel.add(m_ButtonjPanel, BorderLayout.SOUTH);

        m_ButtonjPanel.add(m_DeletejButton);

        m_ButtonjPanel.add(m_CanceljButton);

        this.getContentPane().add(m_MainjPanel);

        // pack sizes the dialog from the preferred sizes of everything added above, so it must
        // stay after the last add.
        this.pack();

    }


    void m_DeletejButton_actionPerformed(ActionEvent e) {


        // With no selection nothing is sent, but m_bShown is still cleared at the end.
        if (m_jList.getSelectedValues().length > 0) {
            Object[] strings = m_jList.getSelectedValues();
            Com com;

            // One Security object is attached to every request in this click. It is either the
            // host's stored context or the fresh object handed to PasswordDialog when the host has
            // none.
            Security security = new Security();
            if (m_Host.getSecurityContext() == null) {
                PasswordDialog dlg = new PasswordDialog(m_Host, this, HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, security);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
            } else {
                security = m_Host.getSecurityContext();
            }
            
            // go through all selected entries
            for (int i = 0; i < strings.length; i++) {
                
                // Splitting on spaces and colons, a row such as "Entry 2: 2000abcd" yields the
                // tokens "Entry", "2" and "2000abcd". The first is ignored, the second becomes
                // iNumber 2 and the third is the WWN.
                String delims = " :";
                StringTokenizer tokenizer = new StringTokenizer((String) strings[i], delims);
                String junkString = null;
                String adapterNumberString = null;
                String adapterWWNString = null;
                int adapterNumber = 0;

                // A row with fewer than three tokens, a non-integer second token or a non-String
                // value throws here. The catch then reports that one row and the loop moves on to
                // the next.
                try {
                    junkString = tokenizer.nextToken(delims);
                    adapterNumberString = tokenizer.nextToken(delims);
                    adapterNumber = Integer.parseInt(adapterNumberString);
                    adapterWWNString = tokenizer.nextToken(delims);

                    // The packed WWN is copied into the start of entry.acWWN; System.arraycopy
                    // throws if it is longer than that array, which is also handled by the catch
                    // below.
                    char[] packedWWN = FibreAdapter.getPackedWWN(adapterWWNString);

                    WWNEntry entry = new WWNEntry();
                    entry.security = security;
                   
                    entry.iNumber = adapterNumber;
                    
                    System.arraycopy(packedWWN, 0, entry.acWWN, 0, packedWWN.length);
                    // The mode flag alone chooses the request code, 12 for adapter rows and 27 for
                    // device rows; response switches on the same two codes.
                    if (m_bAdapter) {
                        com = new Com(this, 12, 1, entry);
                    } else {
                        com = new Com(this, 27, 1, entry);
                    }


                    // Waits until the request completes or the wait limit of 40000 passes.
                    // response is then called directly on the same Com, so results are handled one
                    // row at a time.
                    m_Host.getCOM().postRequestAndWait(com, 40000L);
                    
                    // Check for a bad password 
                    response(com);
                                        
                    // This check runs whatever the error code. On status -3 the loop stops, so the
                    // remaining rows are not sent with a security context that response has
                    // already cleared.
                    if (com.getOutputObject() != null) {
                        PStatus status = (PStatus) com.getOutputObject();
                        if (status.value != null && status.value.iStatus == -3) {
                            m_Host.setSecurityContext(null);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    // Failures are reported per row, so a selection of three bad rows shows three
                    // error dialogs.
                    if (m_bAdapter) {
                        Trace.warn("Unable to delete Persistent Adapter Data, Exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(this,
                                                      (HBAConstants.getString("delete_adap_data_fail")),
                                                      (HBAConstants.getString("delete_error")),
                                                      JOptionPane.ERROR_MESSAGE);
                    } else {
                        Trace.warn("Unable to delete Persistent Device Data, Exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(this,
                                                      (HBAConstants.getString("delete_device_data_fail")),
                                                      (HBAConstants.getString("delete_error")),
                                                      JOptionPane.ERROR_MESSAGE);
                    }
                        
                }
                
            } // for loop

        }

        // Clearing the shared flag here lets the next click show its success message again.
        m_bShown = false;
    }


    void m_CanceljButton_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Called by the host on a configuration change; the list would be out of date, so the dialog
     * is closed instead of refreshed.
     */
    public void configurationChanged() {
        this.dispose();
    }

    void this_windowClosing(WindowEvent e) {
        this.dispose();
    }

    /**
     * Keeps Delete enabled exactly when the list has at least one selected row.
     */
    void m_jList_valueChanged(ListSelectionEvent e) {

        if (m_jList.getSelectedValues().length > 0) {
            m_DeletejButton.setEnabled(true);
        } else {
            m_DeletejButton.setEnabled(false);
        }
    }

    /**
     * Handles a completed request. Only a zero error code with a non-null output object reaches
     * the per-code branches; anything else is logged and shown as a generic failure. Each branch
     * reads the result as a PStatus and, on good status, walks the WWNEntry chain from the input
     * object, following next until null.
     */
    public void response(Com com) {
        if (com.getErrorCode() == 0 && com.getOutputObject() != null) { // OK

            switch (com.getRequest()) {
            
                case 12:
                    PStatus adapterdata = (PStatus) com.getOutputObject();
                
                    if (adapterdata.value != null) {
                    
                        if (ComUtil.isGoodStatus(adapterdata.value)) {
                       
                            // The input object is the entry built by the delete handler, so its
                            // acWWN holds the WWN that was just deleted.
                            WWNEntry updatedEntry = (WWNEntry) com.getInputObject();

                            while (updatedEntry != null) {
                                // Update Adapter State
		
                                Vector adapters = m_Host.getRealAdapterList();

                                Adapter adapter = null;
                                for (int i = 0; i < adapters.size(); i++) {
                                    adapter = (Adapter) adapters.elementAt(i);

                                    // Only a FibreAdapter whose port name equals the entry's WWN
                                    // string is updated; other adapters are left as they are.
                                    if (adapter instanceof FibreAdapter && ((FibreAdapter)adapter).getPortName().equals(FibreAdapter.getWWNString(updatedEntry.acWWN))) {

                                        Vector devices = adapter.getRealDeviceList();

                                        Device device = null;

                                        // And the devices...
                                        for (int j = 0; j < devices.size(); j++) {
                                            device = (Device) devices.elementAt(j);
						
                                            // Every device on the matched adapter is marked
                                            // unbound and the change applied, since deleting the
                                            // adapter entry affects all its devices.
                                            device.setBound(false);
                                            device.applyBind();
                                        }

                                    // The key is built from resource strings joined with the
                                    // adapter's port name, serial number and adapter number,
                                    // separated by the Period string.
                                    String searchString = null;        
                                    
                                    if (adapter instanceof FibreAdapter) {
                                        FibreAdapter fAdapter = (FibreAdapter) adapter;
                                        searchString = HBAConstants.getString("Adapter_Configured_Adapter_Key") + fAdapter.getPortName() + 
                                        HBAConstants.getString("Period") + fAdapter.getSerialNumber() + 
                                        HBAConstants.getString("Period") + fAdapter.getAdapterNumber() +  
                                        HBAConstants.getString("Adapter_Configured_Key");
		                
                                    } else  {
                                        searchString = HBAConstants.getString("Adapter_Configured_SCSI_Key") + adapter.getSerialNumber() + 
                                        HBAConstants.getString("Period") + adapter.getAdapterNumber() + 
                                        HBAConstants.getString("Adapter_Configured_Key");
		                    
                                    }	
                                        Trace.warn("Setting key:  " + searchString + ".");
                                        // Stores the "false" resource string under that key, so
                                        // ConfigWizardUtilities no longer records this adapter as
                                        // configured.
                                        ConfigWizardUtilities.setProperty(searchString, HBAConstants.getString("false"));
                                }
						
                            }
                            updatedEntry = updatedEntry.next;
                        } // while loop
      
                    // Disposing does not stop the caller's loop: later selected rows are still
                    // sent, and their responses still run against this object.
                    this.dispose();
                    // Only update if error code is good
                    if (!m_bShown) {
                        if (m_Host.isLinuxHost()) {
                            JOptionPane.showMessageDialog(this,
                                                          (HBAConstants.getString("linux_delete_adapter_config_reboot")),
                                                          (HBAConstants.getString("delete_config")),
                                                          JOptionPane.INFORMATION_MESSAGE);
                        } 
                        else {
                            JOptionPane.showMessageDialog(this,
                                                          (HBAConstants.getString("delete_adapter_config_reboot")),
                                                          (HBAConstants.getString("delete_config")),
                                                          JOptionPane.INFORMATION_MESSAGE);                        
                        }
                        m_bShown = true;                                                        
                    }
                }  else if (adapterdata.value.iStatus == -3){
                    // Status -3 clears the host's security context, so the next Delete click asks
                    // for credentials again through PasswordDialog.
                    m_Host.setSecurityContext(null);
                    JOptionPane.showMessageDialog(this,
                                                   (HBAConstants.getString("delete_failed_bad_pwd")),
                                                   (HBAConstants.getString("delete_config_cancelled")),
                                                   JOptionPane.ERROR_MESSAGE);
                        
                    Trace.warn("Com request " + com.getRequest() + " Failed.");
        
                    } // else if bad password
                else {
                    // Any other non-good status gets the adapter failure message and a trace line
                    // naming the request code.
                    JOptionPane.showMessageDialog(this,
                                                      (HBAConstants.getString("delete_adap_data_fail")),
                                                      (HBAConstants.getString("delete_error")),
                                                      JOptionPane.ERROR_MESSAGE);
                        
                    Trace.warn("Com request " + com.getRequest() + " Failed.");
                
                }
                
            }else {
                    // A PStatus with a null value is only traced; no dialog is shown and the
                    // dialog stays open.
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    
                }
                    
            break;
                    
            // The device branch mirrors the adapter branch, but it matches devices rather than
            // adapters.
            case 27:
                PStatus devicedata = (PStatus) com.getOutputObject();
                
                if (devicedata.value != null) {
                    
                        if (ComUtil.isGoodStatus(devicedata.value)) {

                            WWNEntry updateEntry = (WWNEntry) com.getInputObject();

                            while (updateEntry != null) {
                                // Update Device State

                                Vector adapters = m_Host.getRealAdapterList();

                                Adapter adapter = null;
                                // Device rows carry no adapter WWN, so every device on every
                                // adapter is scanned for each entry in the chain.
                                for (int i = 0; i < adapters.size(); i++) {
                                    adapter = (Adapter) adapters.elementAt(i);
                                    Vector devices = adapter.getRealDeviceList();
                                    Device device = null;
                                    for (int j = 0; j < devices.size(); j++) {
                                        device = (Device) devices.elementAt(j);
						
                                        // A device matches when its node name equals the entry's
                                        // WWN string, and only matching devices are unbound and
                                        // applied.
                                        if (device.getNodeName().equals(Device.getWWNString(updateEntry.acWWN))) {
                                            device.setBound(false);
                                            device.applyBind();
                                        }
                                    }
                                }
                            updateEntry = updateEntry.next;

                            }

                            // As with adapters, the dialog is closed before the once-per-click
                            // message, which still uses this as its parent.
                            this.dispose();

                            // Only update if error code is good
                            if (!m_bShown) {
			
                                if (m_Host.isLinuxHost()) {
                                    JOptionPane.showMessageDialog(this,
                                                          (HBAConstants.getString("linux_delete_device_config_reboot")),
                                                          (HBAConstants.getString("delete_config")),
                                                          JOptionPane.INFORMATION_MESSAGE);
                                } else {
                                    JOptionPane.showMessageDialog(this,
                                                          (HBAConstants.getString("delete_device_config_reboot")),
                                                          (HBAConstants.getString("delete_config")),
                                                          JOptionPane.INFORMATION_MESSAGE);
                                }
				m_bShown = true;
			
                            }
                            
                        } else if (devicedata.value.iStatus == -3){
                            // Same handling as the adapter path: status -3 clears the stored
                            // context and shows the cancelled-delete message.
                            m_Host.setSecurityContext(null);
                            JOptionPane.showMessageDialog(this,
                                                   (HBAConstants.getString("delete_failed_bad_pwd")),
                                                   (HBAConstants.getString("delete_config_cancelled")),
                                                   JOptionPane.ERROR_MESSAGE);
                        
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        } // else if bad password
                        else {
                            // Any other non-good device status shows the device failure text.
                            JOptionPane.showMessageDialog(this,
                                                      (HBAConstants.getString("delete_device_data_fail")),
                                                      (HBAConstants.getString("delete_error")),
                                                      JOptionPane.ERROR_MESSAGE);
                        
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        
                        }
                                
                    }else {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    
                    }
                    
                    break;
                
                // Only request codes 12 and 27 are handled; any other code is just traced.
                default:
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
                    break;
            }
        }else {
            // The error code and a missing output object are logged separately, so one failed
            // request can write two trace lines before the device failure dialog is shown for
            // either request code.
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
            
            // No password error or anything obvious, show generic error message
            JOptionPane.showMessageDialog(this,
                                          (HBAConstants.getString("delete_device_data_fail")),
                                          (HBAConstants.getString("delete_error")),
                                          JOptionPane.ERROR_MESSAGE);
            
        }
    }
    
}
