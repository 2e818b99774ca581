package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The CompareHostSearchDialog class is a Dialog used to get the text to
 * be searched from the user.  If the Cancel button is used the search
 * string is cleared, if the OK button is hit the entered text is kept.
 */
public class CompareHostSearchDialog extends JDialog
  implements ActionListener, WindowListener {

  //Private OK/Cancel buttons
  private JButton m_OKjButton = new JButton(HBAConstants.getString("OK"));
  private JButton m_CanceljButton = new JButton(HBAConstants.getString("Cancel"));

  //Private variables all other instances
  private String m_SearchString = null;
  /**
   * Holds the initial text, then the field text after OK. It becomes null after Cancel or window
   * close.
   */
  private String m_MessageString = null;
  
  private JTextField              m_SearchjTextField = null;
  private JLabel	              m_MessagejLabel = null;
  private BorderLayout            m_BorderLayout = new BorderLayout();
  private JPanel                  m_ButtonPanel = new JPanel();
  private JPanel                  m_CenterPanel = new JPanel();

  /**
   * Constructor
   */
  public CompareHostSearchDialog(Frame frame,
  			                     String title,
  						         boolean modal,
  						         String message,
  						         String initialString) {
    super(frame, title, modal);
    //Diagnostics
    Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostSearchDialog.");
    
    //Set private variables up here
    m_SearchString = initialString;
    m_MessageString = message;

    try	{
      jbInit();
      pack();
    }
    catch(Exception ex)	{
      ex.printStackTrace();
    }

    //Diagnostics
    Trace.traceAt(Trace.LEVEL_MEM, "CompareHostSearchDialog Created.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostSearchDialog.");
  }

  /**
   * The jbInit method builds the layout of the dialog and is called from the 
   * constructor.
   */
  void jbInit() throws Exception    {
    //Set the basic Layout of the dialog
    getContentPane().setLayout(m_BorderLayout);

    //Create our label and text field
    m_MessagejLabel = new JLabel(m_MessageString);
    // The 10 is a column width for layout, not a limit on input length.
    m_SearchjTextField = new JTextField(10);

    //Add our OK and Cancel buttons to the ButtonPanel
    m_ButtonPanel.add(m_OKjButton);
    m_ButtonPanel.add(m_CanceljButton);

    //Add components to the CenterPanel
    m_CenterPanel.add(m_MessagejLabel);
    m_CenterPanel.add(m_SearchjTextField);

    //Add the panels to the dialog
    this.getContentPane().add(m_CenterPanel, BorderLayout.CENTER);
    this.getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

    //If we were passed an initial search string put it in the textfield
    if (m_SearchString != null ) {
      // A null initial string leaves the field empty.
      m_SearchjTextField.setText(m_SearchString);
    }
    
    // Pressing Enter in the field acts the same as the OK button.
    m_SearchjTextField.addKeyListener(
  		    new KeyAdapter() {
  			  public void keyPressed(KeyEvent e) {
  			  	searchjTextField_keyPressed(e);
  			  }
  		    }
  		  );

    //Add some rules to the buttons
    m_OKjButton.addActionListener(this);
    m_CanceljButton.addActionListener(this);
    this.addWindowListener(this);

    //Set the default options
    this.setResizable(false);//The dialog is not resizable
  }
  
  public void searchjTextField_keyPressed(KeyEvent e) {
  	// Every other key goes to the text field unchanged.
  	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
  	  okPressed();
  	}
  }


  /**
   * Keeps the text the user entered and hides the dialog
   */
  private void okPressed() {
    // An empty field yields an empty string, not null, so callers can tell an empty entry from a
    // cancel.
    m_SearchString = m_SearchjTextField.getText();
    // The dialog is hidden, not disposed. When it is modal, control returns to the code that
    // showed it, which then reads getSearchString.
    this.setVisible(false);
  }

  /**
   * Handles the action of the Cancel Button being pushed
   */
  private void cancelPressed() {
	// Null is the only signal that the user cancelled.
	m_SearchString = null;
    this.setVisible(false);
  }

  /**
   * Get the search text the user entered, null if cancelled
   * @return String 
   */
  public String getSearchString() {
    // Returns the initial string if neither OK nor Cancel has run yet.
    return m_SearchString;
  }	

   //---------------------------------------------------------------------------
   /**
    * actionPerformed event handler
    * @param e  ActionEvent
    */
   public void actionPerformed(ActionEvent e) {
   	Object obj = e.getSource();

   	if (obj == m_OKjButton) {
   		okPressed();
  	  } else if (obj == m_CanceljButton) {
  	  	cancelPressed();
  	  }
   }

   //---------------------------------------------------------------------------
   /**
    * Window events for dialog closing etc.
    */
   public void windowClosing(WindowEvent e)    {
      // Closing the window counts as Cancel, so the search string becomes null.
      cancelPressed();
   }
   
   //---------------------------------------------------------------------------
   /**
    * Other Window events for dialog closing etc.
    */
   public void windowOpened(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}

   /**
   * protect finalize
   * @exception Throwable
   */
  protected void finalize() throws Throwable
  {
    //diagnostics
	Trace.traceAt(Trace.LEVEL_LOW, "In CompareHostSearchDialog.finalize.");
    //Clean up
    super.finalize();

    //diagnostics
    Trace.traceAt(Trace.LEVEL_MEM, "CompareHostSearchDialog Freed.");
    Trace.traceAt(Trace.LEVEL_LOW, "Out CompareHostSearchDialog.finalize.");
  }

}
