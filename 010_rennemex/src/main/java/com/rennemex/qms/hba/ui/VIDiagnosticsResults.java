/*
 * Shows a 500 by 400 results window for a VI connection diagnostics run, with a read-only text
 * area pre-filled with two start-up messages. The owning AdapterVIDiagnosticsPanel adds further
 * output through modifyResults. Pressing Close tells that panel to stop before the window is
 * hidden and disposed.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*
 * VI Diagnostics Results Dialog
 * The VI Diagnostics Panel is used to configure and start a
 * VI Connection Diagnostics operation.  This Dialog box
 * is the output window.
 */
public class VIDiagnosticsResults extends JDialog 
{
	BorderLayout m_BorderLayout = new BorderLayout();
    JPanel m_ButtonPanel = new JPanel();
    JButton m_ClosejButton = new JButton();
    JTextArea m_TextjTextArea = new JTextArea();
    JScrollPane m_TextjScrollPane = new JScrollPane();
    
    /**
     * Set by the constructor and used only when Close is pressed, so it must be non-null by then.
     */
    AdapterVIDiagnosticsPanel m_tMyParent = null;
  	
    
  public VIDiagnosticsResults(JFrame tFrame, String sTitle, boolean bModal,
                              AdapterVIDiagnosticsPanel tParent)
  {
    super(tFrame, sTitle, bModal);
	m_tMyParent=tParent;
    try
    {
      jbInit();
      // The size is applied after jbInit and is skipped if jbInit throws.
      this.setSize(500, 400);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(m_BorderLayout);
    m_ClosejButton.setText(HBAConstants.getString("Close"));
    m_ClosejButton.addActionListener
    (
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                m_ClosejButton_actionPerformed(e);
            }
        }
    );
    m_TextjScrollPane.getViewport().add(m_TextjTextArea,  null);
    this.getContentPane().add(m_TextjScrollPane,  BorderLayout.CENTER);
    this.getContentPane().add(m_ButtonPanel,  BorderLayout.SOUTH);
    m_ButtonPanel.add(m_ClosejButton,  null);
    m_TextjTextArea.append(HBAConstants.getString("VI_Diagnostics_Start_Test"));   
    m_TextjTextArea.append(HBAConstants.getString("VI_Waiting_Peer_Connect"));   
    // Being non-editable only blocks the user; append() from modifyResults still adds text.
    m_TextjTextArea.setEditable(false);
  }

  void m_ClosejButton_actionPerformed(ActionEvent e)
  {
	m_tMyParent.StopButtonPressed();
    this.setVisible(false);
    this.dispose();
  }
  
  public void modifyResults(String sMoreResults)
  {
  	// Each call adds the text followed by the string stored under the "_n" key, so successive
  	// results are separated by that string.
  	m_TextjTextArea.append(sMoreResults + HBAConstants.getString("_n"));
  }
}
