/*
 * A small "please wait" dialog with a Cancel button. The constructor builds the dialog but leaves
 * it hidden. makeVisible schedules the show on the Swing event thread, then polls until the dialog
 * appears or about two seconds pass. Pressing Cancel first notifies the WaitListener, then hides
 * the dialog without disposing it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WaitForGetJDialog extends JDialog {

  JLabel m_waitJLabel = null;
  JButton    m_cancelJButton = null;
  BorderLayout m_BorderLayout = new BorderLayout();
  /**
   * Counted in 100 ms polling steps, so 20 gives makeVisible a wait of about two seconds.
   */
  static final int MAKE_VISIBLE_TIMEOUT = 20;//sec * 10
  WaitListener m_Listener = null;
  JPanel m_ButtonPanel = new JPanel();
  JPanel m_LabelPanel = new JPanel();
  
    /**
     * WaitForGetJDialog constructor
     * 
     */
    public WaitForGetJDialog(JFrame frame, String title, boolean modal, WaitListener tListener )
    {
        super(frame, title, modal);
        m_Listener = tListener;
        Trace.traceAt(900, "In WaitForGetJDialog()");
        
        // Layout failures are traced and printed but do not stop construction, so the dialog may
        // end up only partly built.
        try {
            jbInit();
        }
        catch(Exception e) 
        { 
        	Trace.warn(new StringBuffer("Failed to init WaitForGetJDialog, exception: ").append(e).append(e.toString()).append(".").toString());
            e.printStackTrace(); 
        }
        Trace.traceAt(900, "out of WaitForGetJDialog()");
        
    }
      
    private void jbInit() throws Exception {
        Trace.traceAt(900, "In WaitForGetJDialog.jbInit()");
        this.getContentPane().setLayout(new BorderLayout());
        m_ButtonPanel.setLayout(new GridBagLayout());
        m_LabelPanel.setLayout(new GridBagLayout());
        // The preferred heights of 60 and 30 divide the fixed 300x100 window between the label row
        // and the button row. setResizable(false) keeps that split.
        m_ButtonPanel.setPreferredSize(new Dimension(150,30));
        m_LabelPanel.setPreferredSize(new Dimension(150,60));
        setSize(300,100);
        setResizable(false);
        m_cancelJButton = new JButton();
        m_cancelJButton.setText(HBAConstants.getString("Cancel"));
        m_cancelJButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e)  {
        	  cancel();
          }
        });   
        m_waitJLabel = new JLabel();
        m_waitJLabel.setText(HBAConstants.getString("please_wait"));
       
        

        // Each panel holds one GridBag cell with zero weights, so the component keeps its
        // preferred size and the grid is centred in its panel.
        m_ButtonPanel.add(m_cancelJButton, new GridBagConstraints(2, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        m_LabelPanel.add(m_waitJLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                
      
        getContentPane().add(m_LabelPanel, BorderLayout.CENTER);
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);
        setVisible(false);
        Trace.traceAt(900, "Out of WaitForGetJDialog.jbInit()");
    }

	void cancel()
  {
      // The dialog is hidden, not disposed, so the same instance can be shown again by
      // makeVisible.
      m_Listener.CancelButtonPressed();
      setVisible(false);
  }
	//Make Visable on the event thread, waiting briefly until shown
	void makeVisible()
	{
	
	    Runnable tRunnable = new Runnable()
	    {
	    	public void run()
	    	{
	    		setVisible(true);
	    	}
	    };
	    // setVisible runs later on the event thread. If makeVisible is itself called on that
	    // thread, the runnable cannot run until this method returns, so the loop below waits the
	    // full time.
	    SwingUtilities.invokeLater(tRunnable);
      int timeout = MAKE_VISIBLE_TIMEOUT;
      // The post-decrement checks the values 20 down to 1, so there are at most 20 sleeps of 100
      // ms. The loop ends early once isVisible is true, and an interrupt only skips to the next
      // check.
      while(timeout-- > 0 && !this.isVisible()) 
      {
          try 
          {
              Thread.sleep(100);
          }
          catch(InterruptedException e) {}
      }
	  

	}
	  
	
	
}
