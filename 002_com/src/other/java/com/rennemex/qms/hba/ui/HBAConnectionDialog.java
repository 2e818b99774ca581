/*
 * Extends a base connection dialog with an auto-connect check box and, when the node_smis_enable
 * property is "true", SMIS credential, scheme, port and namespace fields. The dialog registers
 * with a HostBroadcast at construction and rebuilds its host combo box in hostFound. show,
 * hostFound and clear all fill the combo box from the HostManager singleton. Each check box writes
 * its state back into properties through Utilities.setProperty. The SMIS flag is stored per host
 * under "node.smis.hostname." plus the host name. Connecting copies the SMIS fields into static
 * fields, records the last connected host, starts a ConnectThread and hides the dialog.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Broadcast;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostListener;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/*
 ***************************************************************************
 *  Filename:
 *  ---------
 *  HBAConnectionDialog.java
 *
 *  Description:
 *  ------------
 *  This class extends the connection dialog box to specific our needs. In
 *  this case that implies adding a global network auto-connection option
 *  and SMIS connection options.
 *
 ***************************************************************************
 *
 *	Data Members:
 *  -------------
 *	m_Broadcast         - Host Broadcast Object
 *  m_InitialSelect     - Initial Selection Flag
 *  m_AutoConnectCheckBox-The auto-connect check box
 *  m_Connections       - The ConnectionManager
 *  m_userName          - The user name for SMIS
 *  m_passWord          - The password for SMIS
 *  m_smisPort          - The SMIS port
 *  m_namespace         - The namespace for SMIS
 *  
 ***************************************************************************
 */
public class HBAConnectionDialog extends ConnectionDialog 
implements HostListener {
    
    /**
     * Kept so that cancel can unregister this dialog from the same broadcaster it joined in the
     * constructor.
     */
    private HostBroadcast m_Broadcast = null;
    /**
     * Set to true each time hostFound rebuilds the host list.
     */
    private boolean m_InitialSelect = false;
    /**
     * Its state mirrors the auto-connect property; it is refreshed from that property in the
     * constructor and again on every show.
     */
    JCheckBox         m_AutoConnectCheckBox   = new JCheckBox();
    /**
     * Shared ConnectionManager singleton; its deleted host names are cleared whenever auto-connect
     * is switched on.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * The four static SMIS values are overwritten only when connectToHost runs with SMIS enabled
     * and its box checked. Otherwise they keep whatever an earlier connect stored, or null. Being
     * static, they are shared by every instance of the dialog.
     */
    public static String m_userName = null;
    public static String m_passWord = null;
    public static String m_smisPort = null;
    public static String m_namespace = null;
    
    /**
     ***********************************************************************
     *  Constructor For Class HBAConnectionDialog
     ***********************************************************************
     */    
    public HBAConnectionDialog (Frame frame, HostBroadcast broadcast) 
    {
        super (frame, HBAConstants.getString("Connect_to_Host"), true);
        
        m_Broadcast = broadcast;
        // Makes hostFound reachable from the broadcaster; cancel undoes this registration.
        broadcast.addHostListener(this);
             
        // Each action on the host combo box re-syncs the SMIS check box and panel with the flag
        // stored for the newly selected host.
        m_HostComboBox.addActionListener (
            new ActionListener () {
                public void actionPerformed ( ActionEvent ev )
                { 
                    hostComboBoxActivated (); 
                }
            });
        // Now define the "Enable Auto Connect" check box.
        m_AutoConnectCheckBox.setText(HBAConstants.getString("Enable_Auto_Connect"));
        m_SMISConnectCheckBox.setText(HBAConstants.getString("Enable_SMIS_Connect"));
      
        // The property is compared, ignoring case, against the HBAConstants "true" string, so any
        // other stored value leaves the box unchecked.
        boolean autoconnect = Utilities.getProperty(
           Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
        m_AutoConnectCheckBox.setSelected(autoconnect);
        
        m_AutoConnectCheckBox.addActionListener (
                new ActionListener () {
                    public void actionPerformed (ActionEvent e) {
                    	m_AutoConnectCheckBox_actionPerformed(e); 
                    }
                });
        m_SMISConnectCheckBox.addActionListener (
                new ActionListener () {
                    public void actionPerformed (ActionEvent e) {
                    	m_SMISConnectCheckBox_actionPerformed(e); 
                    }
                });      
        
        
        /*
         * Build the panels for the SMIS connection options
         */
        if (Utilities.getProperty(HBAConstants.getString("node_smis_enable"), 
        		 HBAConstants.getString("false")).equalsIgnoreCase("true")){
        	// In the SMIS layout both check boxes share m_checkBoxPanel; without SMIS only the
        	// auto-connect box is placed directly into the container.
        	m_checkBoxPanel.add(m_AutoConnectCheckBox, BorderLayout.NORTH);
        	m_checkBoxPanel.add(m_SMISConnectCheckBox, BorderLayout.CENTER);
        	
        	/*
        	 * Add Entries to the Connection Combo Box 
        	 */
        	m_PortComboBox.addItem(HBAConstants.getString("http"));
        	// Order matters: index 0 is http and index 1 is https, which is what
        	// setSelectedIndex(1) below relies on.
        	m_PortComboBox.addItem(HBAConstants.getString("https"));
        	
        	//add an event listener for when the select event occurs
        	m_PortComboBox.addItemListener(
        			new ItemListener(){
        	
        				public void itemStateChanged(ItemEvent e){
        					m_PortComboBox_itemStateChanged(e);
        				}
        	    
        			});
        	
        	/*
        	 * Set the Selected Item to Secure Socket Layers, therefore is https
        	 */
        	m_PortComboBox.setSelectedIndex(1);	
        	// The handler never reads its event argument, so passing null is harmless. This direct
        	// call guarantees the port field holds the https default when construction ends.
        	m_PortComboBox_itemStateChanged(null);

        	// Pre-fills the user and namespace fields from HBAConstants defaults; the password
        	// field starts empty.
        	m_UserNameTextField.setText(HBAConstants.getString("user_default"));
        	m_NamespaceTextField.setText(HBAConstants.getString("namespace_cmpi_default"));
        	
        	// Enter released in any of the four SMIS text fields calls connect, the same path as
        	// the dialog's own connect action.
        	m_UserNameTextField.addKeyListener(new KeyAdapter(){
        		public void keyReleased(KeyEvent e){
        			textField_keyReleased(e);
        		}
        	});
        	
            m_PasswordField.addKeyListener(new KeyAdapter(){
                public void keyReleased(KeyEvent e){
                	textField_keyReleased(e);
                }
            });
            
            m_PortTextField.addKeyListener(new KeyAdapter(){
                public void keyReleased(KeyEvent e){
                	textField_keyReleased(e);
                }
            });
            
            m_NamespaceTextField.addKeyListener(new KeyAdapter(){
                public void keyReleased(KeyEvent e){
                	textField_keyReleased(e);
                }
            });
            
            TitledBorder userCredentialBorder = 
        		new TitledBorder(HBAConstants.getString("User_"));

            // The credentials panel is laid out in two rows, with a label in column 0 and its
            // field spanning columns 1 and 2.
            m_credentialsPanel.setBorder(userCredentialBorder);

            GridBagConstraints panelC;
            panelC = new GridBagConstraints();
            panelC.anchor = GridBagConstraints.WEST;
            panelC.insets.left = 5;
            panelC.gridx = 0;
            panelC.gridy = 0;
            panelC.weighty = 1;
            panelC.weightx = 1;
            // One constraints object is reused for every add. Each add with a GridBagLayout stores
            // a copy, so later edits affect only components added after them.
            m_credentialsPanel.add(m_UserNameLabel, panelC);
           
            panelC.gridx = 1;
            panelC.gridwidth = 2;
            panelC.fill = GridBagConstraints.HORIZONTAL;
            m_credentialsPanel.add(m_UserNameTextField, panelC);
            
            // gridwidth and fill must be reset here, or the password label would inherit the
            // two-column span and horizontal stretch set for the user name field.
            panelC.gridx = 0;
            panelC.gridy = 1;
            panelC.gridwidth = 1;
            panelC.fill = GridBagConstraints.NONE;
            m_credentialsPanel.add(m_PasswordLabel, panelC);
            
            panelC.gridx = 1;
            panelC.gridwidth = 2;
            panelC.fill = GridBagConstraints.HORIZONTAL;
            m_credentialsPanel.add(m_PasswordField, panelC);
            
        	TitledBorder namespaceBorder = 
        		new TitledBorder(HBAConstants.getString("Namespace_"));
        	
        	m_nameSpacePanel.setBorder(namespaceBorder);
            

            // A fresh constraints object keeps the gridwidth and fill left over from the
            // credentials panel out of the namespace panel.
            panelC = new GridBagConstraints();
            panelC.anchor = GridBagConstraints.WEST;
            panelC.insets.left = 5;
            panelC.gridx = 0;
            panelC.gridy = 0;
            panelC.weighty = 1;
            panelC.weightx = 1;
            // Row 0 holds the port label, the scheme combo box and the port field in columns 0 to
            // 2. Row 1 holds the namespace label and a field spanning two columns.
            m_nameSpacePanel.add(m_PortLabel, panelC);
           
            panelC.gridx = 1;
            m_nameSpacePanel.add(m_PortComboBox, panelC);
            
            panelC.gridx = 2;
            m_nameSpacePanel.add(m_PortTextField, panelC);
            
            panelC.gridx = 0;
            panelC.gridy = 1;
            m_nameSpacePanel.add(m_namespaceLabel, panelC);
            
            panelC.gridx = 1;
            panelC.gridwidth = 2;
            panelC.fill = GridBagConstraints.HORIZONTAL;
            m_nameSpacePanel.add(m_NamespaceTextField, panelC);
        	
        	
            // The embedding panel groups both SMIS panels; hostComboBoxActivated and the SMIS
            // check box add it to or remove it from the SOUTH slot of m_checkBoxPanel.
            m_embeddingPanel.add(m_credentialsPanel, BorderLayout.NORTH);
        	m_embeddingPanel.add(m_nameSpacePanel, BorderLayout.SOUTH);
        	m_checkBoxPanel.add(m_embeddingPanel, BorderLayout.SOUTH);
        	
        	m_ContainerPanel.add(m_checkBoxPanel, BorderLayout.SOUTH);
        }
        else {
               m_ContainerPanel.add(m_AutoConnectCheckBox, BorderLayout.SOUTH);
        }
        // pack runs only after every component is added, so the dialog sizes to its final content;
        // the size is then fixed against user resizing.
        pack();
        setResizable(false);
    }
    //End Constructor for Host Connection Dialog
    
    public void hostComboBoxActivated () {
    	
    // This method does nothing unless SMIS is enabled. For a selected host "srv1" it reads
    // "node.smis.hostname.srv1", which defaults to "false" when unset. A value of "true" checks
    // the box and shows the panel; any other value unchecks it and removes the panel.
    if (Utilities.getProperty(HBAConstants.getString("node_smis_enable"), 
			 HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))){
       	// Prints the per-host property name being looked up to standard output.
       	System.out.println("Property name is: node.smis.hostname." + (String)m_HostComboBox.getSelectedItem());

   	if (Utilities.getProperty(("node.smis.hostname." + (String)m_HostComboBox.getSelectedItem()), 
			 HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))){
   		m_SMISConnectCheckBox.setSelected(true);
   		m_embeddingPanel.setVisible(true);
   		// Adding at BorderLayout.SOUTH replaces whatever held that slot, so repeated activations
   		// do not stack copies; pack then grows the dialog to fit.
   		m_checkBoxPanel.add(m_embeddingPanel, BorderLayout.SOUTH);
   		pack();
   	}
   	else if (Utilities.getProperty(("node.smis.hostname." + (String)m_HostComboBox.getSelectedItem()), 
			 HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("false"))){
   		m_SMISConnectCheckBox.setSelected(false);
   		m_embeddingPanel.setVisible(false);
   		// Removing the panel before pack lets the dialog shrink back to the check boxes alone.
   		m_checkBoxPanel.remove(m_embeddingPanel);
   		pack();
   	}
   	else {
   		// A stored value other than "true" or "false", for example "yes", is treated the same as
   		// "false".
   		m_SMISConnectCheckBox.setSelected(false);
   		m_embeddingPanel.setVisible(false);
   		m_checkBoxPanel.remove(m_embeddingPanel);
   		pack();
   	}
    } 
    }
    
    void m_AutoConnectCheckBox_actionPerformed(ActionEvent e) {
        if (m_AutoConnectCheckBox.isSelected()) {
            // Turning auto-connect on stores "true" and also clears the ConnectionManager's
            // deleted host names; turning it off only stores "false".
            Utilities.setProperty (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("true"));   
            m_Connections.clearDeletedHostNames();
        } 
        else {
            Utilities.setProperty (Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY, HBAConstants.getString("false"));
        }
    }
    //End Auto Connect pressed
    
	/**
	 ***********************************************************************
	 *          SMIS Connection check box action performed action called.
	 *
	 *  @param    e -  The action event type
	 *
	 *  @return    None
	 *
	 ***********************************************************************
	 */
	
    void m_SMISConnectCheckBox_actionPerformed(ActionEvent e) {
        if (m_SMISConnectCheckBox.isSelected()) {
            // The key is built from the host selected at the moment of the click, so the flag is
            // remembered per host and read back by hostComboBoxActivated.
            Utilities.setProperty (("node.smis.hostname." + (String)this.getSelectedItem()), HBAConstants.getString("true"));

            m_embeddingPanel.setVisible(true);
            m_checkBoxPanel.add(m_embeddingPanel, BorderLayout.SOUTH);
            pack();
        } 
        else {
            Utilities.setProperty(("node.smis.hostname." + (String)this.getSelectedItem()), HBAConstants.getString("false"));
            // Hiding and removing the panel mirrors the unchecked branch of hostComboBoxActivated,
            // so both paths leave the same layout.
            m_embeddingPanel.setVisible(false);
            m_checkBoxPanel.remove(m_embeddingPanel);
            pack();
        }
    }
    //End m_SMISConnectCheckBox_actionPerformed
	
	/**
	 ***********************************************************************
	 *          Set the default port for the selected connection type
	 *
	 *  @param    e -  The item event type
	 *
	 *  @return    None
	 *
	 ***********************************************************************
	 */
    void m_PortComboBox_itemStateChanged(ItemEvent e){
    	
    	//get the selected choice from the combo box
    	String connectionTypeString = (String)m_PortComboBox.getSelectedItem();
    	//change the port number to match the selected connection type
    	if(connectionTypeString.equalsIgnoreCase(HBAConstants.getString("http"))){
    		// The port field is set from the current selection rather than from the event. A
    		// change from http to https fires both a deselect and a select event, and both write
    		// the https default. A selection matching neither scheme leaves the text unchanged.
    		m_PortTextField.setText(HBAConstants.getString("http_port_default"));
    	}
    	else if(connectionTypeString.equalsIgnoreCase(HBAConstants.getString("https"))){
    		m_PortTextField.setText(HBAConstants.getString("https_port_default"));
    	}
    }
    //End PortComboBox change called
    
	/**
	 ***********************************************************************
	 *                  Process a key event
	 *
	 *  @param    ke -  The key event type
	 *
	 *  @return    None
	 *
	 ***********************************************************************
	 */
    void textField_keyReleased(KeyEvent ke){
    	
    	int keyCode;
    	// Only the Enter key triggers a connection; every other key release is ignored.
    	if((keyCode = ke.getKeyCode())== KeyEvent.VK_ENTER){
    		connect();
    	}
    }
    //End processing for key event

	/**
	 ***********************************************************************
	 *                  Process Host Found
	 *
	 *  @return    None
	 *
	 ***********************************************************************
	 */
    
    public void hostFound (String hostName) {
    	
        // The rebuild is queued onto the Swing event thread with invokeLater, so the combo box is
        // changed only there. The hostName argument itself is not used; the whole list is reloaded
        // from HostManager.
        SwingUtilities.invokeLater(new Runnable() {
        	
            public void run() {
                HostManager hostManager = HostManager.instance();
                
                HostEntry[] hosts = hostManager.getEntries();
                
                // The edited text is saved before removeAllItems and restored at the end, so text
                // the user is typing survives the rebuild.
                Object saveObj = getEditObj();
                Object localObj = HBAConstants.getString("localhost");
                
                removeAllItems ();
                enableComboBoxEditing (true);
                
                if (hosts != null) {
                    for (int i = 0; i < hosts.length; i++) {
                        // existsObj skips hosts already in the list, so a host repeated in the
                        // entries appears once.
                        if (!(existsObj (hosts[i].getHost()))) {
                            addItem (hosts[i].getHost());
                        }
                    }
                    sort();
                } 
                else {
                    // localhost is added only when HostManager returns no array at all.
                    if (!(existsObj (localObj))) {
                        addItem (localObj);
                    }
                }
                
                m_InitialSelect = true;
                // Restore the last-connected host as the selection.
                String host = Utilities.getProperty(HBAConstants.LAST_CONNECTED_HOST);
                // Re-selects the last connected host recorded by connectToHost.
                setSelectedItem(host);
                
                setEditObj(saveObj);
            }
        });
    }
    //End Process host found message
    
	/**
	 ***********************************************************************
	 *                  Connect to a host
	 *
	 *  @return    None
	 *
	 ***********************************************************************
	 */
	private void connectToHost(){
        //get all info needed for HBA API
        if (Utilities.getProperty(HBAConstants.getString("node_smis_enable"), 
	   			 HBAConstants.getString("false")).equalsIgnoreCase("true")){
        	if(m_SMISConnectCheckBox.isSelected()){
        		// User name, port and namespace are trimmed; the password is kept exactly as
        		// typed.
        		m_userName = m_UserNameTextField.getText().trim();
        		m_passWord = m_PasswordField.getText();
        		m_smisPort = m_PortTextField.getText().trim();
        		m_namespace = m_NamespaceTextField.getText().trim();
        	}
        }
        
        // The host name is saved as LAST_CONNECTED_HOST before the thread starts, so the next show
        // or hostFound pre-selects it.
        String s = (String) getSelectedItem();
        ConnectThread thread = new ConnectThread (s);
        
        // Now save this as the first node on the list so we can
        // use it as the default the next time Host Connection Dialog
        // pops up.
        Utilities.setProperty(HBAConstants.LAST_CONNECTED_HOST, s);
        
        // The connection runs on its own thread while the dialog is hidden later on the Swing
        // event thread, so the caller does not wait for the connect to finish.
        thread.start();
        
        //hide the dialog
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { setVisible (false); }
        });
        //end anonymous runnable
	}
    //End connectToHost
	
	/**
	 ***********************************************************************
	 *                  Connect to a host
	 *
	 *  @return   None
	 *
	 ***********************************************************************
	 */
    protected void connect () {
        // Entry and exit are traced at level 900 around the real work in connectToHost.
        Trace.traceAt (900, "in ConnectionDialog.connect ()");
        
        connectToHost();
        Trace.traceAt (900, "out ConnectionDialog.connect ()");
    }
    //End connect
    
    public void show () 
    {
        // Each show re-reads the auto-connect property and rebuilds the host list, so changes made
        // while the dialog was hidden appear.
        HostManager hostManager = HostManager.instance();
        
        boolean autoconnect = 
            Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(HBAConstants.getString("true"));
        m_AutoConnectCheckBox.setSelected(autoconnect);
        
        removeAllItems ();
        // localhost is added to HostManager before its entries are read, so it is among the
        // entries listed below.
        hostManager.addEntry(HBAConstants.getString("localhost"));
        enableComboBoxEditing (true);
        
        HostEntry[] hosts = hostManager.getEntries ();
        
        if (hosts != null) {
            for (int i = 0; i < hosts.length; i++) {
                addItem (hosts[i].getHost ());
            }
            sort();
        } 
        else {
            addItem (HBAConstants.getString("localhost"));
        }
        
        // Retrieve last-connected host from properties file, make it
        // the default in the combo box.
        String host = Utilities.getProperty(HBAConstants.LAST_CONNECTED_HOST);
        setSelectedItem(host);
        
        // The base show is called only after the list and selection are ready.
        super.show();
    }
    //End show
    protected void clear () {
        HostManager hostManager = HostManager.instance ();
        
        // Truncates the HostManager entries and then re-adds localhost, so after clear localhost
        // is the entry shown.
        hostManager.truncate ();
        
        removeAllItems ();
        
        Object localObj = HBAConstants.getString("localhost");
        hostManager.addEntry (localObj.toString());
        
        HostEntry[] hosts = hostManager.getEntries ();
        
        if (hosts != null) {
            for (int i = 0; i < hosts.length; i++) {
                addItem (hosts[i].getHost ());
            }
            sort ();
        } 
        else {
            addItem (localObj);
        }
        
        // Both the edit text and the selection are set to localhost, so nothing of the old host
        // remains in the combo box.
        setEditObj (localObj);
        setSelectedItem (localObj);
    }
    //End clear
    protected void cancel () {
        //remove listeners
        m_Broadcast.removeHostListener (this);
        
        // Only cancel unregisters the host listener; after connectToHost the dialog stays
        // registered and keeps receiving hostFound.
        setVisible (false);
    }
}
//End of HBAConnectionDialog
