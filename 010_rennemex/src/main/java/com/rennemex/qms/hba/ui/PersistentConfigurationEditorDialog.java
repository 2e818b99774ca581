/*
 * Lists stored persistent adapter or device configurations by WWN and deletes the ones the user
 * selects on the host's agent. A Delete click asks once for a password, then sends one request per
 * selected entry and handles each reply in response(), which unbinds the matching devices and
 * shows one reboot notice for the whole click. The static m_bShown flag is what limits that notice
 * to one, and it is reset at the end of each click. The dialog closes itself on Cancel, on window
 * close, after a successful delete, or when the host reports a configuration change.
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
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves both as a host configuration listener and as the reply handler for the Com requests it
 * builds with itself as the target.
 */
public class PersistentConfigurationEditorDialog extends JDialog implements ConfigurationListener, ComResponse
{
    JPanel m_MainjPanel = new JPanel();
    JPanel m_ListjPanel = new JPanel();
    JButton m_DeletejButton = new JButton();
    JButton m_CanceljButton = new JButton();
    Border m_Border;
    JPanel m_ButtonjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    FlowLayout m_ButtonFlowLayout = new FlowLayout();
    /**
     * Each list value is a String such as "HBA 2:  <wwn>" or "Device 2:  <wwn>", and the Delete
     * handler depends on that layout.
     */
    JList m_jList = new JList();
    Host m_Host = null;
    Vector m_WWNListVector = new Vector();
    /**
     * Selects the mode: true deletes adapter data with request 12, false deletes device data with
     * request 27. It also picks the tooltip and the error texts.
     */
    boolean m_bAdapter = true;
    /**
     * Static, so all instances of the dialog share it. It is set after the first reboot notice in
     * response() and cleared when a Delete click finishes, so a click that deletes several entries
     * shows the notice only once.
     */
    static boolean m_bShown = false;
    /**
     * Only read in response() to store an adapter's "configured" property after a delete. Nothing
     * in this class assigns it.
     */
    ConfigWizardUtilities utilities;
    
    
    /**
     * The listener is registered before the components are built, so a host configuration change
     * disposes the dialog even if jbInit fails. Such a failure is only printed.
     */
    public PersistentConfigurationEditorDialog(Frame frame, String title, boolean modal, Host host, Vector WWNListVector, boolean bAdapter)
    {
        super(frame, title, modal);
        m_Host = host;
        m_WWNListVector = WWNListVector;
        m_bAdapter = bAdapter;
        m_Host.addConfigurationListener(this);
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }  
    
    // Component initialization.
    private void jbInit()
    throws Exception
    {
        // Stays disabled until m_jList_valueChanged sees a selection.
        m_DeletejButton.setEnabled(false);
        m_jList.setModel(new PersistentConfigurationEditListModel(m_WWNListVector));
        m_jList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                m_jList_valueChanged(evt);
        }});
        String m_TooltipString = null;
        if (m_bAdapter)
            m_TooltipString = HBAConstants.getString("Select_adapter_s_to");
        else
            m_TooltipString = HBAConstants.getString("Select_device_s_to");
        m_jList.setToolTipText(m_TooltipString);
        m_Border = BorderFactory.createRaisedBevelBorder();
        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_DeletejButton.setText(HBAConstants.getString("Delete"));
        m_DeletejButton.addActionListener(new PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter(this));
        m_CanceljButton.setText(HBAConstants.getString("Cancel"));
        m_CanceljButton.addActionListener(new PersistentConfigurationEditorDialog_canceljButton_actionAdapter(this));
        // Closing the window only disposes the dialog and sends no request.
        addWindowListener(new PersistentConfigurationEditorDialog_this_windowAdapter(this));
        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_ListjPanel.add(m_jList);
        m_MainjPanel.add(m_ListjPanel, "Center");
        m_MainjPanel.add(m_ButtonjPanel, "South");
        m_ButtonjPanel.add(m_DeletejButton);
        m_ButtonjPanel.add(m_CanceljButton);
        getContentPane().add(m_MainjPanel);
	pack();
    }
           
    
    /**
     * With nothing selected, this only clears m_bShown. Otherwise it collects the password once,
     * then parses each selection and posts a delete request. A failure on one entry shows an error
     * and moves on to the next, and only a bad-password status stops the loop early.
     */
    void m_DeletejButton_actionPerformed(ActionEvent e)
    {
        if(m_jList.getSelectedValues().length > 0)
        {
            // get user selected adapters/devices to delete
            Object[] strings = m_jList.getSelectedValues();
	    // One Security object is filled by the password dialog and then attached to every entry in
	    // this click, so the user is asked for the password only once.
	    Security security = new Security();
	    // prompt user for password
	    PasswordDialog dlg = new PasswordDialog(m_Host, this, HBAConstants.getString("secure_check_title_") + m_Host.getHostName(), true, security);
	    dlg.setLocationRelativeTo(this);
	    dlg.setVisible(true);
	    
	    for(int i=0; i < strings.length; i++)
            {
                // StringTokenizer splits on both spaces and colons. For "HBA 2:  <wwn>" the tokens
                // are "HBA", "2" and the WWN text. A WWN that contains a colon or space would be
                // cut at the first one.
                String delims = " :";
                StringTokenizer tokenizer = new StringTokenizer((String)strings[i], delims);
                String junkString = null;
                String adapterNumberString = null;
                String adapterWWNString = null;
                int adapterNumber = 0;
                // get adapter number and adapter/device WWN
                try
                {
                    // The entries read "HBA n:  WWN" or "Device n:  WWN": one leading token is
                    // skipped, then the number and the WWN follow. Too few tokens throws
                    // NoSuchElementException, which is caught below; an error is shown and the next
                    // selection is still processed.
                    junkString = tokenizer.nextToken(delims);

                    // A non-numeric token makes Integer.parseInt throw NumberFormatException,
                    // which the catch below reports like any other parse failure.
                    adapterNumberString = tokenizer.nextToken(delims);

                    // make sure string is a valid number format
		    adapterNumber = Integer.parseInt(adapterNumberString);

                    adapterWWNString = tokenizer.nextToken(delims);

                    // The packed form is what gets copied into the request entry. The list shows
                    // the WWN as text.
                    char[] packedWWN = FibreAdapter.getPackedWWN(adapterWWNString);

                    WWNEntry entry = new WWNEntry();
		    entry.security = security;

                    entry.iNumber = adapterNumber;
                    // Fills acWWN from index 0. If the packed WWN is longer than acWWN, arraycopy
                    // throws, and the catch shows the delete error for this entry.
                    System.arraycopy(packedWWN, 0, entry.acWWN, 0, packedWWN.length);

                    Com com = null;

                    // 12: delete adapter config, 27: delete device config
                    if(m_bAdapter)
                        com = new Com(this, 12, 1, entry);
                    else
                        com = new Com(this, 27, 1, entry);

                    // Blocks this thread until the request finishes or the 40000 wait limit
                    // passes. The reply is then handled right away on the next line.
                    m_Host.getCOM().postRequestAndWait(com, 40000L);
		    // response() reads the reply, shows any messages and updates the bindings before the
		    // status is checked here.
		    response(com);
		    if (com.getOutputObject() != null) {
			PStatus status = (PStatus) com.getOutputObject();
			// stop on security check failure (bad password)
			if (status.value != null && status.value.iStatus == -3) {
			    // Stops the remaining selections, because every entry carries the same rejected
			    // password. response() has already shown the bad-password message.
			    break;
			}
		    }
                }
                catch(Exception ex)
                {
                    // Catches parse and request failures for a single selection. The error text
                    // matches the dialog's mode, not the request that failed.
                    if(m_bAdapter)
                    {
                        Trace.warn("Unable to delete Persistent Adapter Data, Exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                    }

                    else
                    {
                        Trace.warn("Unable to delete Persistent Device Data, Exception:  " + ex.toString() + ".");
                        JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_device_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                    }

                }
            }
        }
        // Cleared last so that the next Delete click can show its reboot notice again.
        m_bShown = false;
    }
    
    void m_CanceljButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }
    
    public void configurationChanged()
    {
        dispose();
    }

    void this_windowClosing(WindowEvent e)
    {
        dispose();
    }

    /**
     * Enables Delete exactly when at least one list entry is selected.
     */
    void m_jList_valueChanged(ListSelectionEvent e)
    {
        if(m_jList.getSelectedValues().length > 0)
            m_DeletejButton.setEnabled(true);
        else
            m_DeletejButton.setEnabled(false);
    }    
    
    /**
     * Handles a finished delete request. The request code picks the branch, and the reply's
     * PStatus decides between success and failure. On success it walks the WWNEntry chain from the
     * request's input object and unbinds the matching devices, then closes the dialog and shows
     * the reboot notice if m_bShown is still false.
     */
    public void response(Com com)
    {
        WWNEntry entry = null;
        Adapter adapter = null;
        Vector copyAdapters = null;
        Vector copyDevices = null;
        FibreAdapter fAdapter = null;
        Device device = null;
        PStatus pstatus = null;
        String configKeyString = null;
        
        // Needs both a zero transport error code and a reply object. Otherwise the else branch
        // logs each failed condition and shows one error dialog.
        if(com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
            switch(com.getRequest())
            {
                // Delete Adapter Persistent Data
                case 12 :
                    
                    pstatus = (PStatus) com.getOutputObject();
                    if (pstatus.value != null) {
                        if(ComUtil.isGoodStatus(pstatus.value))
                        {
                            // get the deleted entries from the com object
                            entry = (WWNEntry)com.getInputObject();
                            // unbind the devices of each deleted adapter
                            while(entry != null)
                            {
                                // The host's adapter list is fetched again for each entry in the
                                // chain.
                                copyAdapters = m_Host.getRealAdapterList();
                                //
                                // Must find the adapter based on the Port Name
                                //
                                for (int i = 0; i < copyAdapters.size(); i++) {
                                    adapter = (Adapter)copyAdapters.elementAt(i);
                                    // Adapters are matched by comparing the port name with the
                                    // text form of the entry's WWN, because the adapter number
                                    // sent in the request may not equal the adapter's position in
                                    // this list.
                                    if (adapter instanceof FibreAdapter && ((FibreAdapter)adapter).getPortName().equals(FibreAdapter.getWWNString(entry.acWWN))) {
                                        //
                                        // Found the Adapter, its index in the list is not guaranteed to match
                                        // the transferred index.
                                        //
                                        copyDevices = adapter.getRealDeviceList();
                                        device = null;
                                        // Clears the binding on every device of the matched
                                        // adapter and applies each change at once.
                                        for (int j = 0; j < copyDevices.size(); j++) {
                                            device = (Device)copyDevices.elementAt(j);
                                            device.setBound(false);
                                            device.applyBind();
                                        }
                                        
                                        configKeyString = null;
                                        
                                        if (adapter instanceof FibreAdapter) {
                                            fAdapter = (FibreAdapter) adapter;
                                            // Builds the property key from the localized prefix,
                                            // the port name, the serial number and the adapter
                                            // number, joined with the localized "Period" text and
                                            // ending with the "configured" suffix.
                                            configKeyString = HBAConstants.getString("Adapter_Configured_Adapter_Key") +
                                                    fAdapter.getPortName() +
                                                    HBAConstants.getString("Period") +
                                                    fAdapter.getSerialNumber() +
                                                    HBAConstants.getString("Period") +
                                                    fAdapter.getAdapterNumber() +
                                                    HBAConstants.getString("Adapter_Configured_Key");
                                        } else {
                                            configKeyString = HBAConstants.getString("Adapter_Configured_SCSI_Key") +
                                                    adapter.getSerialNumber() +
                                                    HBAConstants.getString("Period") +
                                                    adapter.getAdapterNumber() +
                                                    HBAConstants.getString("Adapter_Configured_Key");
                                        }
                                        
                                        Trace.warn("Setting key:  " + configKeyString + ".");
                                        
                                        // Marks the adapter as no longer configured by storing the
                                        // localized "false" text under that key.
                                        utilities.setProperty(configKeyString,HBAConstants.getString("false"));
                                    }
                                }
                                // walk the list of WWN entries
                                entry = entry.next;
                            }
                            
                            // close dialog
                            dispose();
                            // This check and the later assignment mean that several deletes in one
                            // click produce a single notice. Linux hosts get their own reboot
                            // message.
                            if(m_bShown == false)
                            {
				if (m_Host.isLinuxHost()) {
				    JOptionPane.showMessageDialog(this, HBAConstants.getString("linux_delete_adapter_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE);
				} else {
				    JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_adapter_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE);
				}
                                m_bShown = true;
                            }
                            
                        }
                        else
                        {
                            // -3: security check failed
                            if (pstatus.value.iStatus == -3) {
				JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_failed_bad_pwd"),HBAConstants.getString("delete_config_cancelled"), JOptionPane.ERROR_MESSAGE);
				Trace.warn("Com request " + com.getRequest() + " Failed.");
			    } else {
				 JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
				 Trace.warn("Com request " + com.getRequest() + " Failed.");
			    }
                        }
                    } else {
			Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		    }
                    break;
                    
                    // Delete Device Persistent Data
                case 27 :
                    
                    pstatus = (PStatus)com.getOutputObject();
                    if (pstatus.value != null) {
                        if(ComUtil.isGoodStatus(pstatus.value))
                        {
                            // get the deleted entries from the com object
                            entry = (WWNEntry)com.getInputObject();
                            // unbind each deleted device
                            while(entry != null)
                            {
                                // Device requests carry no adapter, so every device of every
                                // adapter is checked against the entry's WWN by node name. Each
                                // device that matches is unbound, and there may be more than one.
                                copyAdapters = m_Host.getRealAdapterList();
                                //
                                // Must search the adapter devices and not just the ID
                                //
                                for (int i = 0; i < copyAdapters.size(); i++) {
                                    device = null;
                                    adapter = (Adapter)copyAdapters.elementAt(i);
                                    copyDevices = adapter.getRealDeviceList();
                                    for(int j = 0; j < copyDevices.size(); j++) {
                                        device = (Device)copyDevices.elementAt(j);
                                        //
                                        // Find the device based on its Node Name
                                        //
                                        if (device.getNodeName().equals(Device.getWWNString(entry.acWWN))) {
                                            device.setBound(false);
                                            device.applyBind();
                                        }
                                    }
                                }
                                // walk the list of WWN entries
                                entry = entry.next;
                            }
                            // close dialog
                            dispose();
                            // Uses the same once-per-click notice rule as the adapter branch, with
                            // device-specific texts.
                            if(m_bShown == false)
                            {
				if (m_Host.isLinuxHost()) {
				    JOptionPane.showMessageDialog(this, HBAConstants.getString("linux_delete_device_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE);
				} else {
				    JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_device_config_reboot"), HBAConstants.getString("delete_config"), JOptionPane.INFORMATION_MESSAGE);
				}
                                m_bShown= true;
                            }
                            
                        }
                        else
                        {
                            // -3: security check failed
                            if (pstatus.value.iStatus == -3) {
				JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_failed_bad_pwd"), HBAConstants.getString("delete_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                    Trace.warn("Com request " + com.getRequest() + " Failed.");
                } else {
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_device_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                    Trace.warn("Com request " + com.getRequest() + " Failed.");
                }                            
            }
        } else {
        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
    }
            
    break;
    default :
        
        // Any request code other than 12 or 27 is only logged. No dialog is shown and the dialog
        // stays open.
        Trace.warn(HBAConstants.getString("Unhandled_Com"));
        
    break;
    }                        
}
else
        {
            
            // Both warnings can be logged for the same reply when the error code is non-zero and
            // no reply object came back.
            if(com.getErrorCode() != 0)
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + String.valueOf(com.getErrorCode()) + ".");
            
            if(com.getOutputObject() == null)
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            
            // The message is chosen by the dialog's mode rather than by the request code.
            JOptionPane.showMessageDialog(this, HBAConstants.getString(m_bAdapter ? "delete_adap_data_fail" : "delete_device_data_fail"), HBAConstants.getString("delete_error") , JOptionPane.ERROR_MESSAGE);
        }
    }
}

/**
 * Forwards Delete button clicks to the dialog's package-private handler.
 */
class PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter implements java.awt.event.ActionListener
{
    PersistentConfigurationEditorDialog adaptee;

    PersistentConfigurationEditorDialog_m_DeletejButton_actionAdapter(PersistentConfigurationEditorDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.m_DeletejButton_actionPerformed(e);
    }
}

/**
 * Forwards Cancel button clicks, which only dispose the dialog.
 */
class PersistentConfigurationEditorDialog_canceljButton_actionAdapter implements java.awt.event.ActionListener
{
    PersistentConfigurationEditorDialog adaptee;

    PersistentConfigurationEditorDialog_canceljButton_actionAdapter(PersistentConfigurationEditorDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        adaptee.m_CanceljButton_actionPerformed(e);
    }
}

/**
 * Forwards the window-closing event so that closing the window disposes the dialog without sending
 * any request.
 */
class PersistentConfigurationEditorDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
    PersistentConfigurationEditorDialog adaptee;

    PersistentConfigurationEditorDialog_this_windowAdapter(PersistentConfigurationEditorDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void windowClosing(java.awt.event.WindowEvent e)
    {
        adaptee.this_windowClosing(e);
    }
}
