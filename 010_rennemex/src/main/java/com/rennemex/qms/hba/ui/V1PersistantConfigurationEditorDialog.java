/*
 * Shows the persistent adapter entries from a caller-supplied vector in a list and lets the user
 * delete the selected ones from the host. The constructor stores the vector before jbInit builds
 * the list model from it, and selecting rows enables Delete. Delete shows a password dialog once.
 * Then, for each selected row, it parses an adapter number and a WWN, posts a request with code 12
 * through the host's COM object, waits up to 5000 ms and passes the finished request to
 * response(), which reports the status. The dialog is disposed after that loop, on Cancel and when
 * the window is closed.
 */
package com.rennemex.qms.hba.ui;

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

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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

/*
 * Dialog listing persistent adapter configuration entries, from which the
 * user can select entries and delete them from the host.
 */
public class V1PersistantConfigurationEditorDialog extends JDialog implements ComResponse
{

    JPanel     m_MainjPanel     = new JPanel();
    JPanel     m_ListjPanel     = new JPanel();
    JButton    m_DeletejButton  = new JButton();
    JButton    m_CanceljButton  = new JButton();
    Border     m_Border;
    JPanel     m_ButtonjPanel   = new JPanel();
    GridBagLayout m_MaingridBagLayout   = new GridBagLayout();

    GridLayout m_ButtongridLayout = new GridLayout();
    /**
     * The list's model wraps m_WWNListVector, and each selected value must be a String, because
     * the delete handler casts it to one before tokenizing.
     */
    JList m_jList = new JList();

    Host  m_Host = null;
    /**
     * Every constructor chains to the first one, which replaces this default with the caller's
     * vector before jbInit reads it.
     */
    Vector  m_WWNListVector = new Vector();
                  
    /**
     * Constructor the configuration dialog
     */
    public V1PersistantConfigurationEditorDialog(Frame tFrame, String sTitle, boolean bModal, Vector WWNListVector)
    {
        super(tFrame, sTitle, bModal);
        // This must be assigned before jbInit runs, because jbInit wraps this vector in the list
        // model; in the other order the list would show the default empty vector.
        m_WWNListVector = WWNListVector;
        try
        {
            jbInit();

        }
        catch(Exception e)
        {
            // An exception from jbInit is only printed, so construction still returns even if the
            // layout was left unfinished.
            e.printStackTrace();
        }


    }

    public V1PersistantConfigurationEditorDialog(Frame tFrame, String sTitle, Vector WWNListVector)
    {
        // Same as the first constructor, but non-modal.
        this(tFrame, sTitle, false, WWNListVector);

    }

    public V1PersistantConfigurationEditorDialog(Frame tFrame, Vector WWNListVector)
    {
        // Non-modal, with an empty title.
        this(tFrame, "", false, WWNListVector);

    }
    /**
     * Build the graphics for the dialog
     */
    private void jbInit() throws Exception
    {
        // Delete starts disabled and is enabled again only in m_jList_valueChanged, so it can be
        // clicked just while at least one row is selected.
        m_DeletejButton.setEnabled(false);
        m_jList.setModel(new V1PersistantConfigurationEditListModel(m_WWNListVector));
        m_jList.addListSelectionListener
        (
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    m_jList_valueChanged(e);
                }
            }
        );

        // The tooltip text is kept in a local because its measured pixel width later sets the
        // dialog's minimum width.
        String m_TooltipString = HBAConstants.getString("Select_adapter_s_to");
		m_jList.setToolTipText(m_TooltipString);
		m_Border = BorderFactory.createRaisedBevelBorder();
        m_ButtonjPanel.setLayout(m_ButtongridLayout);
        m_DeletejButton.setText(HBAConstants.getString("Delete"));
        m_DeletejButton.addActionListener(new V1PersistantConfigurationEditorDialog_m_DeletejButton_actionAdapter(this));
        m_CanceljButton.setText(HBAConstants.getString("Cancel"));  
        m_ButtongridLayout.setHgap(4);
        m_CanceljButton.addActionListener(new V1PersistantConfigurationEditorDialog_canceljButton_actionAdapter(this));
        this.addWindowListener
        (
            new V1PersistantConfigurationEditorDialog_this_windowAdapter(this)
        );
        m_MainjPanel.setLayout(m_MaingridBagLayout);
        m_MainjPanel.add(m_ListjPanel,        
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH
                        ,new Insets(0, 0, 0, 0), 0, 0));
                        
        m_ListjPanel.add(m_jList,  null);
        
        m_MainjPanel.add(m_ButtonjPanel,        
                         new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE
                        ,new Insets(4, 8, 4, 8), 0, 0));
                        
        m_ButtonjPanel.add(m_DeletejButton,  null);
        m_ButtonjPanel.add(m_CanceljButton,  null);
        this.getContentPane().add(m_MainjPanel);
		// pack() must run first so that getSize() returns the laid-out size that the width check
		// below compares against.
		this.pack();
		// Widen the dialog so the tooltip text fits
		FontMetrics m_Metrics = this.getFontMetrics(this.getFont());
		// If the tooltip measures 300 pixels, the dialog must be at least 375 wide: a packed width
		// of 320 is raised to 375 with the height kept, while a width of 400 is left alone.
		int iWidth = m_Metrics.charsWidth(m_TooltipString.toCharArray(), 0, m_TooltipString.length());
		Dimension m_Dim = this.getSize();
		if (m_Dim.getWidth() < (iWidth + 75))
		{
			this.setSize(new Dimension(iWidth + 75, (int) m_Dim.getHeight()));
		}
    }


    /**
     * Handle a response from a command.
     */
    public void response(Com com)
    {
        // Only a request with error code 0 and non-null output reaches the switch; otherwise each
        // of the two failures is logged on its own, so a request with both problems logs twice.
        if ((com.getErrorCode() == 0) &&
            (com.getOutputObject() != null))
        {
            switch(com.getRequest())
            {

                case 12:
                    // For request 12 the output is cast to PStatus, and a null value inside it is
                    // logged as no data returned.
                    PStatus tProStat = (PStatus)com.getOutputObject();
    
                    if (tProStat.value != null)
                    {
                        // A status that ComUtil.isGoodStatus accepts closes this dialog, status -3
                        // shows the bad-password message, and any other status shows the generic
                        // delete failure message.
                        if (ComUtil.isGoodStatus(tProStat.value))
                        {
                            dispose();
                        }
                        else if(tProStat.value.iStatus == -3)
                        {                    
                            JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_failed_bad_pwd"), 
                            HBAConstants.getString("delete_config_cancelled"), JOptionPane.ERROR_MESSAGE);
                            
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                        else
                        {                    
                            JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_adap_data_fail"), 
                            HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                            
                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                        }
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    break;
                    
                // Any other request code is only logged.
                default:
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
            }
        }
        else
        {
            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            
            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }        
    }

      
  void m_DeletejButton_actionPerformed(ActionEvent e)
  {
        // With nothing selected, the loop is skipped and the dialog is simply disposed below.
        if(m_jList.getSelectedValues().length > 0)
        {
            Object strings[] = (Object[])m_jList.getSelectedValues();
            Security tSecurity = new Security();
            

            // One Security object is handed to the password dialog and then attached to every
            // WWNEntry built below, so all deletions from this click share whatever the dialog
            // left in it.
            PasswordDialog dlg = new PasswordDialog
                          (this, HBAConstants.getString("secure_check_title_") + m_Host.getHostName(),
                           true, tSecurity);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            
            for (int i = 0; i < strings.length; i++)
            {
                String sDelims = " :";
                // Each entry string is split on spaces and colons: the first token is skipped, the
                // second must parse as an int adapter number and the third is the WWN text. For
                // example, tokens "X", "3", "W" give adapter 3 and WWN text "W". A missing token
                // or a non-numeric number throws, and the catch below handles it.
                StringTokenizer st = new StringTokenizer((String)strings[i], sDelims);
                String sJunkString = null;
                String sAdapterNumberString = null;
                String sAdapterWWNString = null;
                int iAdapterNumber = 0;
                
		        try
		        {
                    sJunkString = st.nextToken(sDelims);
                    sAdapterNumberString = st.nextToken(sDelims);
                    iAdapterNumber = Integer.parseInt(sAdapterNumberString);
                    sAdapterWWNString = st.nextToken(sDelims);
                    
                    // The packed WWN is copied into the entry's acWWN array, and arraycopy throws
                    // if the packed result is longer than that array, which the catch reports as a
                    // failed deletion.
                    char[] cWWNPort = FibreAdapter.getPackedWWN(sAdapterWWNString);
                    
                    WWNEntry tWWNEntry = new WWNEntry();
                    tWWNEntry.security = tSecurity;
                    tWWNEntry.iNumber = iAdapterNumber;
                    System.arraycopy(cWWNPort, 0, tWWNEntry.acWWN, 0, cWWNPort.length);
                    Com tCom = new Com(this, 12, 1, (Object)tWWNEntry);
                    // This blocks for up to 5000 ms waiting for the reply, and then response() is
                    // called directly to report the outcome for this entry.
                    m_Host.getCOM().postRequestAndWait(tCom, 5000L);
                    response(tCom);
                    
                    // Stop deleting further entries after a bad password
                    if (tCom.getOutputObject() != null)
                    {
                        PStatus tProStat = (PStatus)tCom.getOutputObject();
                        
                        // Status -3 is the case that response() just reported as a bad password,
                        // so the remaining selected entries are not attempted.
                        if ((tProStat.value != null) &&
                            (tProStat.value.iStatus == -3))
                        {
                            break;                            
                        }
                    }                    
                }
                catch (Exception e1)
                {
                    // A failure on one entry is logged and shown, and the loop then moves on to
                    // the next selected entry.
                    Trace.warn("Unable to delete Persistent Adapter Data, Exception:  " + e1.toString() + ".");
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_adap_data_fail"), 
                    HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
				}
			}
    	}
    // This is reached on every Delete click, including when nothing was selected.
    dispose();
  }

  void m_CanceljButton_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  /**
   * Closing the window behaves the same as Cancel.
   */
  void this_windowClosing(WindowEvent e)
  {
    dispose();
  }
  void m_jList_valueChanged(ListSelectionEvent e)
  {
    // This runs on every selection event, including those fired while a selection is still being
    // adjusted, and copies whether anything is selected onto the Delete button.
    if(m_jList.getSelectedValues().length > 0)
    {
        m_DeletejButton.setEnabled(true);
    }
    else
    {
        m_DeletejButton.setEnabled(false);
    }
  }  
}
