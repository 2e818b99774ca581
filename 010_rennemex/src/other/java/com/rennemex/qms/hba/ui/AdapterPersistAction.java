/*
 * Fetches a linked list of WWN entries from a host through its communication object, turns each
 * entry into a display string of adapter number and formatted WWN, and keeps only the first string
 * for any given WWN. If the request yields no reply, the reply has no output, or no strings
 * result, an information message is shown and no editor opens. Otherwise a modal
 * PersistentConfigurationEditorDialog, placed relative to the action's component, is opened with
 * the host and the strings.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.rpc.WWNList;
import com.rennemex.ui.MainFrame;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public abstract class AdapterPersistAction extends PersistAction
{

	Host m_Host = null;

	Vector m_AdapterList = null;

	public AdapterPersistAction(Component comp)
	{
		super(comp);
	}
	
    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.ui.PersistAction#performAction(com.rennemex.qms.hba.Host)
     */
    public void performAction(Host host)
    {   
    	
        WWNList WWNList1 = null;
        Vector WWNListVector = new Vector();
        boolean bError = false;

    	m_AdapterList = host.getRealAdapterList();

    	Com com = new Com(null, 11, 2, null, 0);
    	// The request object is replaced by the reply; a null reply is treated as no
    	// configuration.
    	com = host.getCOM().postRequestAndWait(com, 5000L);

    	if (com != null)
    	{	
    	    WWNList1 = (WWNList)com.getOutputObject();
    	    WWNList tempWWNList = WWNList1;
    	    if (tempWWNList != null)
    	    {
    	        WWNEntry tempWWNEntry = tempWWNList.value;
    	        // Walks the linked entries through their next field until it is null.
    	        while (tempWWNEntry != null)
    		    {    
    	            // to prevent duplicate entries from being added to the list
    	                boolean bFound = false;
    	                // A WWN counts as a duplicate when its formatted text appears anywhere in
    	                // a stored string, so when entries 0 and 1 share a WWN only the entry for
    	                // 0 is kept.
    	                for (int i=0;i<WWNListVector.size();i++)
    	                {
                            String entryString = (String)WWNListVector.elementAt(i);
                            String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
    	                    if (entryString.indexOf(newEntryWWN) != -1)
    	                    {
    	                        bFound = true;
    	                        break;
    	                    }
    	                }
    	                // Each string is the localized adapter id text, the entry number, the
    	                // localized separator and the formatted WWN.
    	                if (!bFound)
    	                    WWNListVector.add(HBAConstants.getString("adapter_id")+tempWWNEntry.iNumber+HBAConstants.getString("KEY_:_One") + FibreAdapter.getWWNString(tempWWNEntry.acWWN));
    	        tempWWNEntry = tempWWNEntry.next;
    		    }
    	        if (WWNListVector.size() == 0)
            	{
    		JOptionPane.showMessageDialog(m_Comp,HBAConstants.getString("No_Persistent_Adapter"),HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
    		bError = true;
    	    	}
    	    }
    	    else
    	    {
                JOptionPane.showMessageDialog(m_Comp,HBAConstants.getString("No_Persistent_Adapter"),HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
                bError = true;
    	    }
    	}   	        
        else
        {
    		JOptionPane.showMessageDialog(m_Comp,HBAConstants.getString("No_Persistent_Adapter"),HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
            bError = true;
    	}    
		// The editor opens only when none of the three message branches ran.
		if (!bError)
    	{            
            PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(MainFrame.instance(),
                    HBAConstants.getString("Host_")+host.getHostName()+ HBAConstants.getString("_Fibre_Persistent"), true, host, WWNListVector,true);
            dlg.setLocationRelativeTo(m_Comp);
            dlg.setVisible(true);
        }
    }
}
