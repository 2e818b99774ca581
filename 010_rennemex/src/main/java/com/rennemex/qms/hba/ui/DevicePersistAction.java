/*
 * Asks a host's communication channel for persistent-binding data and shows it in a modal editor
 * dialog. performAction stores the host and posts a request, with this object as the callback.
 * response later receives the result and logs any error code or missing output. On success it
 * walks the returned linked list of WWN entries into a vector of display strings, dropping entries
 * whose WWN is already present. A non-empty vector is passed to a dialog built on the Swing event
 * thread; otherwise an information message is shown.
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

/**
 * This action retrieves the persistent binding from the HBA target
 * devices.
 *
 */
public abstract class DevicePersistAction extends PersistAction
    implements ComResponse
{

   /* ///////////////////////////////////////////////////////////// */
	// #############################################################
	//                      CLASS VARIABLES
	// #############################################################
	/* \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\ */
   Host m_Host = null;
   /**
    * Refilled from the host's real adapter list each time performAction runs.
    */
   Vector m_AdapterList = null;
   /**
    * Rebuilt on every successful request-26 response and passed to the editor dialog, so a later
    * response replaces it.
    */
   Vector WWNListVector = null;

   /* ///////////////////////////////////////////////////////////// */
	// #############################################################
	//                      CONSTRUCTOR(S)
	// #############################################################
	/* \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\ */

   public DevicePersistAction(Component comp)
   {
       super(comp);
   }

   /* ///////////////////////////////////////////////////////////// */
	// #############################################################
	//                  IMPLEMENTED MEMBER FUNCTION(S)
	// #############################################################
	/* \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\ */

    public void response(Com com)
    {
		// Either a failure code or missing output stops processing here; the user sees nothing and
		// only trace warnings are written.
		if (com.getErrorCode() != 0 || (com.getOutputObject() == null))
        {
			// response error
			if (com.getErrorCode() != 0)
            {
				Trace.warn("Com request "+ com.getRequest() +
   									  " Failed with error code:  "+
    								  com.getErrorCode() +
									  ".");
			}
			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request "+ com.getRequest() +
    									  " Failed with no data returned.");
			}
		}
		else
		{
			switch(com.getRequest())
			{
				case 26: // persistent info request
					{
					WWNList wwnList = null;
					WWNListVector = new Vector();
					String newWWNTempString = null;
					String entryString = null;
					String newEntryWWN = null;
               WWNList tempWWNList = null;
					WWNEntry tempWWNEntry = null;
					boolean bFound = false;
					boolean bError = false;

					wwnList = (WWNList) com.getOutputObject();
					tempWWNList = wwnList;
					if (tempWWNList != null)
					{
						tempWWNEntry = tempWWNList.value;

						while (tempWWNEntry != null)
						{
							bFound = false;

							// Linear search of the strings built so far; when two entries carry
							// the same WWN, only the first entry's number is kept.
							for (int i=0; i < WWNListVector.size(); i++)
							{
								entryString = (String) WWNListVector.elementAt(i);
								newEntryWWN = FibreAdapter.getWWNString(tempWWNEntry.acWWN);

								// Substring match rather than equality, because each stored string
								// holds the device label and number before the WWN.
								if (entryString.indexOf(newEntryWWN) != -1)
								{
									bFound = true;
									break;
								}
							}

							if (bFound == false)
							{
								// For example, an entry numbered 3 yields the "Device" text, the
								// space, 3, the separator text, then that entry's WWN string.
								newWWNTempString = HBAConstants.getString("Device")
								+ HBAConstants.getString("Space")
								+ tempWWNEntry.iNumber
								+ HBAConstants.getString("KEY_:_One")
								+ FibreAdapter.getWWNString(tempWWNEntry.acWWN);

								WWNListVector.add(newWWNTempString);
							}
							tempWWNEntry = tempWWNEntry.next;
						}

						// The loop adds every entry whose WWN is new, so an empty vector here
						// means the list had no entries.
						if (WWNListVector.size() == 0)
						{
							JOptionPane.showMessageDialog(m_Comp,
                                    HBAConstants.getString("No_Persistent_Device"),
                                    HBAConstants.getString("No_Configuration"),
                                    JOptionPane.INFORMATION_MESSAGE);

							// Keeps the editor dialog below from being opened.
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

					if (bError == false)
					{
						// Deferred to the Swing event thread; the runnable reads m_Host and
						// WWNListVector when it runs, not when it is queued.
						SwingUtilities.invokeLater(
						new Runnable()
	                    {
	                        public void run()
	                        {
								PersistentConfigurationEditorDialog dlg = new PersistentConfigurationEditorDialog(
								    MainFrame.instance(),
                                    HBAConstants.getString("Host_") + m_Host.getHostName() + HBAConstants.getString("_Fibre_Persistent"),
                                    true,
                                    m_Host,
                                    WWNListVector,
                                    false);

								dlg.setLocationRelativeTo(m_Comp);
								dlg.setVisible(true);
							}});
					}
				}
				break;

				default:
					Trace.warn("Unhandled Com Response!");
				break;
			}
		}
	}

	/**
	 * Must run before response arrives, since the dialog title is built from the m_Host stored
	 * here.
	 */
	public void performAction(Host host)
    {
		// get persistent information from ALL devices on ALL adapters on this host
		m_Host = host;
		m_AdapterList = host.getRealAdapterList();

		// Request id 26 is the only case response handles; any other id would just log an
		// unhandled-response warning.
		Com com = new Com(this, 26, 2, null, 0);
		host.getCOM().postRequest(com);
   }
}
