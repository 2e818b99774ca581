/*
 * Wraps a single iSNSOptionPanel in a padded one-column grid and hands it the load, store and
 * change checks. setData attaches an HBA, forwards it to the inner panel and marks the data valid;
 * until then haveSettingsChanged reports no change. Invalid text entries raised by fields are
 * routed to IscsiTreeControl, which shows an IPv6 or IP error depending on the exact class of the
 * field that raised them.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Panel holding the auto discovery (iSNS) options.
 */
public class AutoDiscoverPanel extends JPanel implements TextEntryListener, 
            ActionListener {
    private volatile int m_TcpOptions;
    private int m_OldTcpOptions;

    private iSNSOptionPanel        m_iSNS_Panel;

        
    /**
     * Null when the one-argument constructor is used.
     */
    private HBAPortOptionsPanel m_parentPanel = null;

    /**
     * Set by setMultiHBAMode and setSingleHBAMode, and reapplied unchanged by setData.
     */
    private boolean        m_MultiHBAMode ;
    
    /* 
     * Warning messages for disabling DHCP in the boot code.
     */
    private static final String BIOS_DHCP_WARNING_MESSAGE1 = 
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.message1");
    private static final String BIOS_DHCP_WARNING_MESSAGE2 = 
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.message2");
    private static final String BIOS_DHCP_WARNING_MESSAGE3 = 
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.message3");
    private static final String BIOS_DHCP_WARNING_MESSAGE4 = 
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.message4");
    private static final String BIOS_DHCP_WARNING_MESSAGE5 = 
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.message5");

	private static final String BIOS_DHCP_WARNING_TITLE =
		iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.title");
	
    private static String dhcpOpStr = null;
    private static String slpOpStr  = null;
    private static String dnsOpStr = null;

    /**
     * Copies the border of a fresh text field so it can be swapped with the empty border.
     */
    private Border m_IP_Addr_Border = (new JTextField()).getBorder(); 
    private Border m_IP_Addr_No_Border = new EmptyBorder(0,0,0,0);
    private boolean m_CompareDialog = false;
    private HBA m_Hba;

    public static String DEFAULT_NET_MASK = "255.255.255.0";

    /**
     * False until the first setData call.
     */
    private boolean m_ValidData ;

    // Cached class objects
    static Class hexNumberFieldClass;
    static Class ipv6IPFieldClass;

    /**
     * The default constructor.
     *   Supports/includes auto configuration options
     */
    public AutoDiscoverPanel( boolean compareDialog ) {
        this(compareDialog,null);
    }
    
    public AutoDiscoverPanel( boolean compareDialog, HBAPortOptionsPanel parent )  {
	 	super( new BorderLayout() );
	 	m_CompareDialog = compareDialog;
	 	m_parentPanel = parent ;
	 	m_MultiHBAMode = false;
	 	
	    JPanel panel = new JPanel( new GridLayout( 0, 1 ) );
	    panel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

	    boolean displayDHCPiSNSOption = true ;
	    boolean displayHostname = false ;	    
	    boolean wizardImmediateModelUpdate = false ;
	    boolean boarderOn = false ;
	    // The inner panel is fixed to show the DHCP iSNS option, hide the hostname, defer model
	    // updates and draw no border.
	    m_iSNS_Panel = new iSNSOptionPanel( compareDialog, displayDHCPiSNSOption, displayHostname,
	    				wizardImmediateModelUpdate, boarderOn);	    
	    panel.add( m_iSNS_Panel );
	
	    this.add( panel, BorderLayout.CENTER );

	    int width = 370;
	    int height = 165;
	    // Preferred and minimum size are both 370 by 165.
	    this.setPreferredSize( new Dimension( width, height ) );
	    this.setMinimumSize(new Dimension( width, height ) );
	}

    public void setMultiHBAMode( ) {
    	m_MultiHBAMode = true ;
    }
    
    public void setSingleHBAMode( ) {
    	m_MultiHBAMode = false ;
    }
    
    public boolean haveSettingsChanged( HBA hba ) {
        // Before any data is loaded, the panel always reports no change.
        if (!m_ValidData){
	    	return false;
    	}

    	boolean same;
    	
    	// The inner panel's answer is negated twice here, so the result equals
    	// iSNSOptionPanel.haveSettingsChanged.
    	same = !m_iSNS_Panel.haveSettingsChanged( hba );
    	
    	return (!same );
    }

    public void getData( HBA hbaData ) {
    	m_iSNS_Panel.getData( hbaData );
    }
    
    public boolean hasValidData() {
	    return m_ValidData ;
    }
    
    public void setData( HBA hba ) {
		m_ValidData = true;
		m_Hba = hba ;
		
    	m_iSNS_Panel.setData( hba ) ;
    	
		if (m_MultiHBAMode) {
		    setMultiHBAMode() ;
		} else {		    
		    setSingleHBAMode() ;
		}
	    
    }
 // TextEntryListener So that the User gets notified .... 
    public void invalidEntry(TextEntryEvent evnt)
    {
		// The class must match exactly, so a subclass of either field type falls through to the IP
		// error instead of the IPv6 error.
		if (evnt.getSource().getClass() == 
		        	(hexNumberFieldClass == null ? (hexNumberFieldClass = classForName("com.rennemex.qms.iscsi.ui.HexNumberField")) : hexNumberFieldClass) || 
						(evnt.getSource().getClass() == 
		        	(ipv6IPFieldClass == null ? (ipv6IPFieldClass = classForName("com.rennemex.qms.iscsi.ui.IPv6IPField")) : ipv6IPFieldClass)))
		 {
		 	IscsiTreeControl.instance().showIPV6EntryError(evnt.getEntry());
		 }
		else
		{
	    	IscsiTreeControl.instance().showIPEntryError(evnt.getEntry());
		}
	}
	
	/**
	 *
	 * Handles events for the actions on the panel
	 */
	public void actionPerformed(ActionEvent e) {
	
	    Object obj = e.getSource();
	    setAction(obj);
	}

	private void setAction(Object obj )
	{
		
	}
	//=====================================
	// Private implementation related methods
	//=====================================
	class CheckBoxListener implements ItemListener {
	    public void itemStateChanged( ItemEvent e ) {
	    }
	}
	// Generated Helper routine
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError with the original exception kept
            // as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	// End Generated Helper routine
}
