/*
 * Fetches a host's persistent WWN list and opens an editor dialog for it, or reports that no
 * persistent configuration exists. performAction posts a request through the host's Com channel,
 * waits for the reply and then walks the returned linked list of WWN entries. It builds one
 * display string per distinct WWN. If the reply is missing or the list is empty, it shows an
 * information message. Otherwise it passes the strings to PersistentConfigurationEditorDialog.
 * Subclasses inherit this flow from PersistAction.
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
  /**
   * Refreshed from host.getRealAdapterList() on every performAction call.
   */
  Vector m_AdapterList = null;

  public AdapterPersistAction(Component comp)
  {
    super(comp);
  }

   /**
   * Function is called to complete the action
   *
   * @param host - Views host
   * 
   **/
  public void performAction(Host host)
  {
    WWNList wwnList = null;
    WWNList tempWWNList = null;
    WWNEntry tempWWNEntry = null;

    // request the persistent WWN list from the host
    Vector WWNListVector = new Vector();
    boolean bError = false;
    
    m_AdapterList = host.getRealAdapterList();

    // If the reply is null, wwnList stays null and the "no persistent adapter" message is shown.
    Com request = new Com(null, 11, 2, null, 0);
    request = host.getCOM().postRequestAndWait(request, 5000L);

    if(request != null) {
      wwnList = (WWNList)request.getOutputObject();
    }

    tempWWNList = wwnList;
    if(tempWWNList != null) {
      tempWWNEntry = tempWWNList.value;
      // Follows the next links until null. Each WWNEntry carries an HBA number and a raw WWN.
      while(tempWWNEntry != null) {
        boolean bFound = false;
        // find out if it exists yet ( may be from another HBA)
        for(int i = 0; i < WWNListVector.size(); i++) {
          String entryString = (String)WWNListVector.elementAt(i);
          String newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);
          if(entryString.indexOf(newEntryWWN) != -1)
          {
            bFound = true;
            break;
          }
        }
        if(!bFound)
        {
          // add new entry to WWN Vector
          WWNListVector.add(HBAConstants.getString("HBA_") + tempWWNEntry.iNumber + HBAConstants.getString("KEY_:_One") + FibreAdapter.getWWNString(tempWWNEntry.acWWN));
        }
        tempWWNEntry = tempWWNEntry.next;
      }

      // This can only happen when the list head is null, because the first non-null entry is
      // always added.
      if(WWNListVector.size() == 0) {
        JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("No_Persistent_Adapter"), HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
        bError = true;
      }
    } else {
      JOptionPane.showMessageDialog(m_Comp, HBAConstants.getString("No_Persistent_Adapter"), HBAConstants.getString("No_Configuration"), JOptionPane.INFORMATION_MESSAGE);
      bError = true;
    }
    
    // The dialog is given the deduplicated string list, with MainFrame as its owner and positioned
    // relative to m_Comp.
    if(!bError) {
      PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(MainFrame.instance(), HBAConstants.getString("Host_") + host.getHostName() + HBAConstants.getString("_Fibre_Persistent"), true, host, WWNListVector, true);  
      dlg.setLocationRelativeTo(m_Comp);
      dlg.setVisible(true);
    }
    
  }
}
