/*
 * Shows the no-HBA-detected message and offers only a Finish button to quit. setupUI builds the
 * message pane and a right-aligned Finish button that starts disabled. panelIsDisplayed fills the
 * message, enables Finish, and disables Next and Previous. Pressing Finish aborts the installation
 * with argument 0 and sets CustomJumpToCleanupRule's jump-to-cleanup flag.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class CustomNoHBAFoundPanel extends CustomCodePanel implements ActionListener
{                               	  
//	Proxy and gui are set in setupUI
	CustomCodePanelProxy   m_ip;
	GUIAccess gui = null;
	JTextPane m_TextPane = null;
	static Class guiAccessClass;
	/**
	 * Created with the instance; setupUI adds it, disabled, and panelIsDisplayed enables it.
	 */
	JButton finishButton = new JButton(FLWConstants.getString("finish"));	
	
	public boolean setupUI(CustomCodePanelProxy ip)
    {      
        System.out.println("**********Inside CustomNoHBAFoundPanel ********");
		this.m_ip = ip;
		// Loads GUIAccess only on the first call; later calls reuse the static Class.
		gui = (GUIAccess) ip.getService(guiAccessClass == null ? (guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);
		
		removeAll();
		
		m_TextPane = FLWUtilities.createTextPane();						// Adding Display Message Area

		m_TextPane.setEditable(false);
		m_TextPane.setPreferredSize(new Dimension(20,160));
		m_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		JScrollPane sp = new JScrollPane(m_TextPane);
		
		setLayout(new GridBagLayout());
		add(sp, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));

        // The glue takes up the spare width, pushing Finish to the right; grid row 3 places it
        // below the pane in row 0.
        Box buttonBox = Box.createHorizontalBox();						// Adds Finish button to the panel 
        buttonBox.add(Box.createGlue());
        buttonBox.add(finishButton);
		add(buttonBox, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Stays disabled until panelIsDisplayed has shown the message.
		finishButton.setEnabled(false);
		finishButton.addActionListener(this);	

        return true;
    }   
    
    public void panelIsDisplayed()
    {      	
    	m_TextPane.setText("");					// reset the text pane to no message.

    	// Three strings paired by index with bold, regular and bold styles.
    	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
        		new String[] { FLWConstants.getString("no_rennemex_hba_detected"), "\n\n",
        						FLWConstants.getString("press_finish_to_exit") },
        		new String[] { "BoldStyle", "RegularStyle",
        						"BoldStyle"});	  
    	
		finishButton.setEnabled(true);									// The user can press finish if they want
		// Next and Previous stay disabled, leaving Finish as the only control that ends the panel.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
    }	       
    
    public void actionPerformed(ActionEvent evt)
	{
    	if (evt.getSource() ==  finishButton)									// The user has pressed the finish button; set flag to jump to Cleanup panel
    	{
    		// Runs only for finishButton events; aborts first, then sets the static cleanup flag.
    		System.out.println("Quit Wizard Pressed...");                  						
    		m_ip.abortInstallation(0);
    		CustomJumpToCleanupRule.setJumpToCleanup(true);
    	}	
	} 

//
// Class loader for gui service
//
    static Class loadClass(String className)
    {
        try
        {
            // Wraps ClassNotFoundException as NoClassDefFoundError so setupUI needs no try block.
            return Class.forName(className);
        } catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
