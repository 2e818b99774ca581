/*
 * Removes the persistent per-adapter data a host holds and then clears the matching local
 * configuration. performAction first sends request 11 over the host's Com channel, reads back a
 * list of adapter WWN entries and reduces it to one text entry per distinct WWN. It then sends one
 * delete request (12) per entry and passes each one to response, which on a good status unbinds
 * the devices of the matching fibre adapters and writes their configured-adapter property as
 * false, or shows an error dialog otherwise. The outcome is kept in m_bError, which both methods
 * write and getStatus reads, where true means failure.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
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
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.util.Trace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Deletes the persistent adapter data stored on a host.
 */

public class AdapterDeletePersistAction extends PersistAction implements ComResponse
{

    /**
     * Host whose adapters are queried and updated. Only performAction sets it, and response and
     * actionPerformed read it, so actionPerformed needs an earlier performAction call; otherwise
     * the null host fails at its first use.
     */
    Host m_Host = null;
    Vector m_AdapterList = null;
    /**
     * Security data copied into every delete request entry.
     */
    Security m_Security = null;
    ConfigWizardUtilities utilities;
    /**
     * True when the last reply or the whole delete run failed. It is reset at the start of each
     * response call and overwritten at the end of performAction.
     */
    boolean m_bError = false;
    
    public AdapterDeletePersistAction(Component comp, Security qSecurity)
    {
        super(comp);
        m_Security = qSecurity;
    }

    /**
     * Handles the reply to a delete request. Success needs a zero error code, an output object,
     * request number 12, a non-null status value and a good status per ComUtil. Every other path
     * sets m_bError, and all of them except a missing status value or an unknown request number
     * show an error dialog.
     */
    public void response (Com com)
    {
        m_bError = false;
        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
        {   
            switch (com.getRequest())
            {
                case 12:
                {

                    // The reply to request 12 carries a PStatus; any other output type makes this
                    // cast throw ClassCastException.
                    PStatus qPStatus = (PStatus)(com.getOutputObject());

                    if (qPStatus.value != null)
                    {
                        if (ComUtil.isGoodStatus (qPStatus.value) == true)
                        {

                            // For each entry sent in the request, find the local adapter with the same port name,
                            // unbind all of its devices and set its configured-adapter property to false.
                            WWNEntry entry = (WWNEntry)com.getInputObject();
                            // The input is walked as a linked list through next, and the host's
                            // adapter list is fetched again for each entry.
                            while ( entry != null )
                            {
                                // Get Adapter List
                                Vector adapterList = m_Host.getRealAdapterList();
                                Adapter adapter = null;
                                for(int curadapter = 0; curadapter < adapterList.size(); curadapter++)
                                {
                                    adapter = (Adapter)adapterList.elementAt(curadapter);
                                    // Matching compares the adapter's port name with the entry's
                                    // WWN turned to text. The loop does not stop at the first
                                    // match, so each fibre adapter with that port name is reset.
                                    if ( adapter instanceof FibreAdapter && ((FibreAdapter)adapter).getPortName().equals(FibreAdapter.getWWNString(entry.acWWN)) )
                                    {
                                        // Get Device List
                                        Vector deviceList = adapter.getRealDeviceList();
                                        Device device = null;
                                        for(int curdevice = 0; curdevice < deviceList.size(); curdevice++)
                                        {
                                            device = (Device)deviceList.elementAt(curdevice);
                                            // Each device is unbound and the change applied right
                                            // away, one device at a time.
                                            device.setBound(false);
                                            device.applyBind();
                                        }
                                        
                                        // Reset the adapter's configured property.

						                String adapterPropertyString = null;
						                
						                if(adapter instanceof FibreAdapter)
						                {
						                    FibreAdapter aFibreAdapter = (FibreAdapter) adapter;
						                    // The key joins the configured-adapter prefix, the
						                    // port name, the serial number and the adapter number,
						                    // with the Period string between the last three, then
						                    // the configured suffix. For example, port P, serial S
						                    // and number 2 give prefix + P + period + S + period +
						                    // 2 + suffix.
						                    adapterPropertyString = new StringBuffer()
						                        .append(HBAConstants.getString("Adapter_Configured_Adapter_Key"))
						                        .append(aFibreAdapter.getPortName())
						                        .append(HBAConstants.getString("Period"))
						                        .append(aFibreAdapter.getSerialNumber())
						                        .append(HBAConstants.getString("Period"))
						                        .append(aFibreAdapter.getAdapterNumber())
						                        .append(HBAConstants.getString("Adapter_Configured_Key"))
						                        .toString();
						                }
						                else
						                {
						                    adapterPropertyString = new StringBuffer()
						                        .append(HBAConstants.getString("Adapter_Configured_SCSI_Key"))
						                        .append(adapter.getSerialNumber())
						                        .append(HBAConstants.getString("Period"))
						                        .append(adapter.getAdapterNumber())
						                        .append(HBAConstants.getString("Adapter_Configured_Key"))
						                        .toString();
						                }
						                
						                Trace.warn(new StringBuffer()
						                    .append("Setting key:  ")
						                    .append(adapterPropertyString)
						                    .append(".")
						                    .toString());
						                // Stores the constants' false string under that key in the
						                // wizard's property store.
						                ConfigWizardUtilities.setProperty(
						                    adapterPropertyString, 
						                    HBAConstants.getString("false")
						                );
						                adapterPropertyString = null;
						                
                                    }
                                }
                                adapter = null;
                                adapterList = null;
                                entry = entry.next;
                            }
                            entry = null;
                        
                        }
                        else
                        {
                            // Status -3 gets its own bad-password message and title; any other
                            // failing status gets the general delete-failure dialog.
                            if (qPStatus.value.iStatus == -3)
                            {
                                JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("delete_failed_bad_pwd"), HBAConstants.getString("delete_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                                Trace.warn(new StringBuffer()
                                    .append("Com request ")
                                    .append(com.getRequest())
                                    .append(" Failed.")
                                    .toString());
                                m_bError = true; 
                            }
                            else
                            {
                                JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                                Trace.warn(new StringBuffer()
                                    .append("Com request ")
                                    .append(com.getRequest())
                                    .append(" Failed.")
                                    .toString());
                                m_bError = true; 
                            }
                        }
                        qPStatus = null;
                    }
                    else
                    {
                            // A reply with no status value is traced but shows no dialog.
                            Trace.warn(new StringBuffer()
                                .append("Com request ")
                                .append(com.getRequest())
                                .append(" Failed with no data returned.")
                                .toString());
                        m_bError = true;
                    }
                    break;
                }
                default:
                {
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
                    m_bError = true;
                    break;
                }
            }
        }
        else
        {
            // Both causes are checked on their own, so a reply with an error code and no output
            // logs two warnings before the single dialog.
            if (com.getErrorCode() != 0)
                Trace.warn(new StringBuffer()
                    .append("Com request ")
                    .append(com.getRequest())
                    .append(" Failed with error code:  ")
                    .append(com.getErrorCode())
                    .append(".")
                    .toString());
            if (com.getOutputObject() == null)
                Trace.warn(new StringBuffer()
                    .append("Com request ")
                    .append(com.getRequest())
                    .append(" Failed with no data returned.")
                    .toString());

            JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
            m_bError = true; 
        }
    }
    
    /**
     * Reports the outcome of the last run. True means an error; false means success, or that the
     * query found nothing and no delete was sent.
     */
    public boolean getStatus()
    {
        return m_bError;
    }
    
    /**
     * Reruns the delete on the host stored by the last performAction call.
     */
    public void actionPerformed(ActionEvent e)
    {
        performAction(m_Host);
    }
    
    /**
     * Runs the delete on one host: a query, then one delete request per distinct WWN, stopping at
     * the first reply that response marks as failed.
     */
    public void performAction(Host host)
    {
        Com com = null;
        WWNList wwnList = null;
        WWNEntry tempWWNEntry = null;
        WWNList tempWWNList = null;
        Vector WWNListVector = new Vector();
        boolean bError = false;

        m_Host = host;

        // Get Adapter List
        m_AdapterList = m_Host.getRealAdapterList();

        // Timeout for the query. Each delete request uses eight times this value, 40000 against
        // 5000.
        long Timeout = 5000 ;

        // Request 11 is answered with the WWNList read below.
        com = new Com(null, 11, 2, null, 0);

        // The request object returned by the wait replaces the local one, and a null result counts
        // as a failed query.
        com = host.getCOM().postRequestAndWait(com, Timeout);

        // Process results...
        if (com != null)
        {
            wwnList = (WWNList)com.getOutputObject();
            tempWWNList = wwnList;
            if(tempWWNList != null)
            {
                tempWWNEntry = tempWWNList.value;

                // Builds one text entry per distinct WWN from the linked list of returned entries.
                while (tempWWNEntry != null)
                {
                    // search array for any matches...
                    boolean bFound = false;
                    for(int x=0; x < WWNListVector.size(); x++)
                    {
                        String strEntry = (String)WWNListVector.elementAt(x);
                        String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
                        // Duplicates are found by substring search, so a WWN that appears anywhere
                        // in an earlier entry is skipped. When one WWN comes back under two
                        // adapter numbers, only the first number is kept.
                        if (strEntry.indexOf(newEntryWWN) != -1)
                        {
                            // No reason to add an existing entry.
                            bFound = true;
                            break;
                        }
                    }
                    if(bFound == false)
                    {
                        // add to list
                        WWNListVector.add(new StringBuffer()
                            .append(HBAConstants.getString("adapter_id"))
                            .append(tempWWNEntry.iNumber)
                            .append(HBAConstants.getString("KEY_:_One"))
                            .append(FibreAdapter.getWWNString(tempWWNEntry.acWWN))
                            .toString());
                    }
                    tempWWNEntry = tempWWNEntry.next;
                }
                // An empty list, like a null list or a null reply, ends the run without sending
                // any delete.
                if(WWNListVector.size() == 0)
                {
                    bError = true;
                }
            }
            else
            {
                bError = true;
            }
        }
        else
        {
            bError = true;
        }
        
        if (bError == false)
        {
            bError = false;
            // Parse each collected entry and send a delete request for it to the remote host.
            // Each entry holds two label tokens, the adapter number and the adapter WWN.
            for(int x=0; x < WWNListVector.size(); x++)
            {
                String delims = " :";
                StringTokenizer streamOfStrings = new StringTokenizer((String)WWNListVector.elementAt(x), delims);
                String sLabel =null;
                String sAdapterID = null;
                String sAdapterWWN = null;
                int iAdapterID=0;
                
                // Skip the label and read the adapter number.
                try
                {
                    sLabel = streamOfStrings.nextToken(delims);
                    sLabel = streamOfStrings.nextToken(delims);
                    sAdapterID = streamOfStrings.nextToken(delims);
                    // A non-numeric token here throws NumberFormatException, and too few tokens
                    // throw NoSuchElementException. Both go to the catch below, which shows a
                    // dialog but leaves bError unchanged, so the loop moves on to the next entry.
                    iAdapterID = Integer.parseInt(sAdapterID);

                    // Read the adapter WWN.
                    sAdapterWWN = streamOfStrings.nextToken(delims);
                    
                    // Pack the sAdapterWWN
                    char[] acWWN = FibreAdapter.getPackedWWN(sAdapterWWN);
                    
                    // Pack a WWN Entry Struct...
                    WWNEntry wwnArray = new WWNEntry();
                    wwnArray.security = m_Security;
                    wwnArray.iNumber = iAdapterID;
                    // Copies the packed WWN into the entry's own array. A packed value longer than
                    // that array makes arraycopy throw, which the catch below handles.
                    System.arraycopy(acWWN, 0, wwnArray.acWWN, 0, acWWN.length);
                    
                    // Now that we have a WWNEntry, we can now send the delete request to the remote host with that info.
                    com = new Com(this, 12, 1, wwnArray);

                    // The request object is then handed straight to response, and the m_bError it
                    // sets decides whether to stop.
                    m_Host.getCOM().postRequestAndWait(com, Timeout * 8);
                    response(com);
                    bError = m_bError;
                    if (m_bError == true)
                    {
                        break;
                    }
                }
                catch(Exception e)
                {
                    Trace.warn(new StringBuffer()
                        .append("Unable to delete Persistent Adapter Data, Exception:  ")
                        .append(e.toString())
                        .append(".")
                        .toString());
                    JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("delete_adap_data_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else
        {
            // A failed or empty query ends with false, the same status as a successful run.
            bError = false;
        }

        // Publishes the run's result for getStatus, replacing whatever response last set.
        m_bError = bError;
    }
    
}
