package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog for configuring CHAP authentication settings.
 */
public class AuthenticationConfigWindow extends JDialog implements WindowListener, ActionListener  {

    // Window Constants
    public static final int WINDOW_WIDTH = 825; 
    public static final int WINDOW_HEIGHT = 580; 

    //Button states
    public static final int OK_PRESSED = 0;
    public static final int CANCEL_PRESSED = 1;

    private ScrollingTable m_Table;
    /**
     * Defaults to cancel so that closing by any route other than OK reports cancel.
     */
    private int m_State = CANCEL_PRESSED; //Will be updated as soon as it's closed.

    // Authentication TAB constants:
    public static final String CHAP_TABS = "CHAP";
    // These are members used in the tab panel
    private CHAPInformationPanel m_CHAPInfoTab;

    private JPanel m_AuthenticationPanel;
    private JTabbedPane m_AuthTabPane;

    // Card Layout.
    private CardLayout m_CardLayout;

    //ONly a single tab
    private Component m_CurrentTabSet = null;
  
    // Buttons
    private JButton m_CancelButton;
    private JButton m_OKButton;

    /**
     * The default constructor.
     * This constructor will build the panel itself and its buttons.
     */
    public AuthenticationConfigWindow(JFrame parent, String title) {
        // true makes the dialog modal, so the caller's setVisible(true) blocks until it is hidden
        // or disposed.
        super(parent, title, true);
        m_CardLayout = new CardLayout();

        // ========== m_AuthenticationPanel  ==================
        m_AuthenticationPanel = new JPanel( m_CardLayout, true );
        // ================================================
        // ==== Tabbed Pane
        m_AuthTabPane = new JTabbedPane();
        // Added to Tab Pane in the Order they are defined.
        m_CHAPInfoTab = new CHAPInformationPanel(false);
        m_AuthTabPane.add(CHAP_TABS, m_CHAPInfoTab );
        
        // The card key matches the tab title; the card panel holds just this one tabbed pane.
        m_AuthenticationPanel.add( m_AuthTabPane, CHAP_TABS);

        // ====== Buttons ================
        m_OKButton        = new JButton("OK");
        m_CancelButton      = new JButton("Cancel");
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( m_OKButton);

        buttonPanel.add( m_CancelButton );

        // Fixing the minimum at its current computed value keeps later content changes from
        // altering it.
        m_AuthenticationPanel.setMinimumSize(m_AuthenticationPanel.getMinimumSize());
        getContentPane().add(m_AuthenticationPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        m_CurrentTabSet = m_CHAPInfoTab;

        // Add ActionListeners
        m_OKButton.addActionListener(this);
        m_CancelButton.addActionListener(this);

        // Add Window Listener
        addWindowListener(this);
    }

    /**
     * Listens to the button events
     *
     * @param e       the button event.
     */
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();
		IscsiTreeControl.instance();

        if (src == m_CancelButton)
        {
            setState(CANCEL_PRESSED);  
            setVisible(false);
            dispose();    
        }
		else if (src == m_OKButton)
        {
            // Any cell still being edited is committed before the CHAP names are checked, or the
            // last typed value would be missed.
            if ( m_CurrentTabSet == m_CHAPInfoTab )
            {
				//Validate data here...
				m_CHAPInfoTab.stopEditing();
				//Validate all the entries ....
				boolean valid = m_CHAPInfoTab.checkChapNames();
				if (! valid)
				{
					int response = showChapNameWarning();
					// Anything but Yes, including closing the prompt, leaves the dialog open with
					// the state unchanged.
					if (response != JOptionPane.YES_OPTION)
						return; //User chose not to continue
					//Disable all the names that are incorrect ...
					m_CHAPInfoTab.disableEmptyChapNames();
				}
			}
			
			// State is set before hiding, since hiding a modal dialog returns control to the
			// caller, which then reads getState.
			setState(OK_PRESSED);
			setVisible(false);
			dispose();
		}
    }

  /**
   * Tells if the settings have been modified
   *
   */
    public boolean haveSettingsChanged() {
	return m_CHAPInfoTab.haveSettingsChanged();    
    }

	public boolean haveChapSettingsChanged()
	{
		return m_CHAPInfoTab.haveChapSettingsChanged();
	}
	
  /**
   * Get the data from the dialog (serverDBEntry) and
   * associated chap entries
   *
   */
  public void getData(	DevDBEntry serverDbEntry[], Vector cmpChapEntries, ArrayList removedChaps ) {
    m_CHAPInfoTab.getData(serverDbEntry,cmpChapEntries, removedChaps );
  }
  /**
   * Set the data onthe dialog (serverDBEntry) and
   * associated chap entries
   *
   */
  public void setData(	DevDBEntry serverDbEntry[], Vector cmpChapEntries, ArrayList removedChaps ) {
    m_CHAPInfoTab.setData(serverDbEntry, cmpChapEntries, removedChaps );
  }

    //============================================================
    // Methods for WindowListener Implementation.
    //  We listen so that the user can close the window, from the close box
    //============================================================
    /**
     *
     * This is where we do some things upon window close.
     *
     * @param winevt The close box of the window was clicked.
     */
    public void windowClosing(WindowEvent winevt) {

        setState(CANCEL_PRESSED);
        // Closing from the title bar counts as cancel and releases the dialog.
        dispose();
    }

    public int showChapNameWarning()
    {
		int results = 0;
		// Parented to the main window rather than this dialog; returns YES_OPTION, NO_OPTION or
		// CLOSED_OPTION.
		results = JOptionPane.showConfirmDialog(
				IscsiTreeControl.instance().getMainWindow(),
				"A CHAP entry has been configured without a CHAP Name. \nCHAP will be disabled on any such entry.\nDo you want to continue?",
				iSCSIConstants.ISCSI_APP_NAME,
				JOptionPane.YES_NO_OPTION);
		
		return results;
	}
    public void windowClosed(WindowEvent winevt) {
    }

    public void windowOpened(WindowEvent winevt) {
    }

    public void windowIconified(WindowEvent winevt) {
    }

    public void windowDeiconified(WindowEvent winevt) {
    }

    public void windowDeactivated(WindowEvent winevt) {
    }

    public void windowActivated(WindowEvent winevt) {
    }

    //================================================================
    // Getters and Setters
    //================================================================
    public int getState() {
        return m_State;
    }

      private void setState(int state)
      {
          m_State = state;
      }

}
