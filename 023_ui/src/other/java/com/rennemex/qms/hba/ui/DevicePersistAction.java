/*
 * Loads a host's persistent device list and opens the fibre persistent configuration editor for
 * it. performAction records the host and posts a request with code 26 to the host's COM channel,
 * passing this object as the ComResponse. The result comes back through response, which turns the
 * returned WWN linked list into unique display strings. It then either shows an informational
 * message when no devices exist or opens the editor dialog with that list. performAction must run
 * before a response arrives, because response reads m_Host.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class DevicePersistAction extends PersistAction implements ComResponse
{
    /**
     * Set by performAction; response uses it for the dialog title and passes it to the editor.
     */
    Host m_Host = null;
    Vector m_AdapterList = null;
    // List of WWN
    Vector WWNListVector = null;

    public DevicePersistAction(Component comp)
    {
        super(comp);
    }
    
    public void response(Com result)
    {
        // Only a zero error code with output present is processed; any other result is only traced
        // below.
        if (result.getErrorCode() == 0 && result.getOutputObject() != null)
        {
            switch (result.getRequest())
            {
                // Matches the request code posted in performAction.
                case 26 : // response to get WWN list
                {
                    WWNList wwnList = null;
                    WWNEntry tempWWNEntry = null;
                    int iI;
                    boolean bFound;
                    WWNListVector = new Vector();
                    boolean bError = false;
                                 
                    wwnList = (WWNList) result.getOutputObject();
                    WWNList tempWWNList = (WWNList) wwnList;
                    if (tempWWNList != null )
                    {
                        // Walks the returned entries as a singly linked list through next.
                        tempWWNEntry = tempWWNList.value;
                        while (tempWWNEntry != null)
                        {
                            bFound = false;
                            // An entry counts as a duplicate if its WWN string appears anywhere
                            // inside an existing display string, so only the first device number
                            // seen for a WWN is kept. For example, entries for device 1 and device
                            // 2 with the same WWN produce only the device 1 string.
                            for (iI = 0; iI < WWNListVector.size(); iI++)
                            {
                                String entryString = (String)WWNListVector.elementAt(iI);
                                String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
                                if (entryString.indexOf(newEntryWWN) != -1)
                                {
                                    bFound = true;
                                    break;
                                }
                            }
                            
                            if (bFound != true)
                            {
                                WWNListVector.add(HBAConstants.getString("Device")+ " "
                                        + tempWWNEntry.iNumber
                                        + HBAConstants.getString("KEY")
                                        + FibreAdapter.getWWNString(tempWWNEntry.acWWN));
                            }
    
                            tempWWNEntry = tempWWNEntry.next;
                        }
    
                        // The first entry is always added, so the vector can be empty only when
                        // the list had no entries at all.
                        if (WWNListVector.size() == 0)
                        {
                            JOptionPane.showMessageDialog(m_Comp,
                                HBAConstants.getString("No_Persistent_Device"),
                                HBAConstants.getString("No_Configuration"),
                                JOptionPane.INFORMATION_MESSAGE);                        
                            bError = true;
                        }
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(m_Comp,
                            HBAConstants.getString("No_Persistent_Device"),
                            HBAConstants.getString("No_Configuration"),
                            JOptionPane.INFORMATION_MESSAGE);                        
                        bError = true;
                    }
                    // bError is set on both "no device" paths, so the editor opens only when at
                    // least one device string exists.
                    if (bError != true)
                    {
                        // Builds and shows the modal editor dialog on the Swing event dispatch
                        // thread.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(MainFrame.instance(), HBAConstants.getString("Host_")
                                    + m_Host.getHostName() + HBAConstants.getString("_Fibre_Persistent"), true, m_Host, WWNListVector, false);
                                    dlg.setLocationRelativeTo(m_Comp);
                                    dlg.setVisible(true);
                            }

                        });
                                     
                    }
                    break;
                }
                    
                // Any other request code is only logged; nothing is shown to the user.
                default:
                    Trace.warn("Unhandled Com Response!");
            }
        }
        else
        {
            // Both checks run independently, so a result with an error code and no output logs two
            // warnings.
            if (result.getErrorCode() != 0)
            {
                Trace.warn("Com request " + result.getRequest() + " Failed with error code:  "
                        + result.getErrorCode() + ".");
            }
            
            if (result.getOutputObject() == null)
            {
                Trace.warn("Com request " + result.getRequest() + " Failed with no data returned.");
            }
        }
    }

    public void performAction(Host host)
    {
        m_Host = host;
        m_AdapterList = host.getRealAdapterList();
        // The result is delivered to response, which recognizes it by code 26.
        Com request = new Com(this, 26, 2, null, 0);
        host.getCOM().postRequest(request);
    }
}
