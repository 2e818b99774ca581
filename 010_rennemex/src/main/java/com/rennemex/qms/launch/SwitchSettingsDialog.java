/*
 * Provides a modal Swing dialog that shows a switch's current symbolic name and domain ID and lets
 * the user request new values from the switch through the host's Com channel. The constructor
 * fills the fields from the Switch. The two key-release handlers keep the decimal and hex domain
 * ID fields in step and clamp them to 0–255. The OK handler asks for a password, builds one
 * request per changed value and posts it with this dialog as the ComResponse target. response()
 * then copies accepted values into the shared Switch object, and hostDisconnected() closes the
 * dialog if its host goes away.
 */
package com.rennemex.qms.launch;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * Serves as both the response target for the requests it posts and a ConnectionListener, so it
 * must stay alive after being hidden until the replies arrive.
 */
public class SwitchSettingsDialog extends JDialog implements ComResponse, ConnectionListener 
{
 
    JPanel m_MainjPanel = new JPanel();
    BorderLayout m_MainBorderLayout = new BorderLayout();
    JPanel m_ButtonjPanel = new JPanel();
    JPanel m_ImagejPanel = new JPanel();
    JPanel m_InfojPanel = new JPanel();
    GridBagLayout m_InfoGridBagLayout = new GridBagLayout();
    JLabel m_ImagejLabel = new JLabel();
    JButton m_OKjButton = new JButton();
    
	/*
	 * LABELS:
	 */	
	JLabel m_NewDomainIDjLabel = new JLabel();
	JLabel m_NewSymbolicNamejLabel = new JLabel();
	JLabel m_CurrentSymbolicNamejLabel = new JLabel();	

	// VALUES:
	JLabel m_CurrentSymbolicNameValuejLabel = new JLabel();
	JTextField m_NewSymbolicNamejTextField = new JTextField();
	JTextField m_NewDomainIDjTextField = new JTextField();
	JLabel m_HexjLabel = new JLabel();
	
    // HOST AND SWITCH:
    Switch m_Switch = null; 
    Host m_Host = null;
      
    BorderLayout m_ImageBorderLayout = new BorderLayout();
    JButton m_CanceljButton = new JButton();    
    /**
     * Shared connection manager singleton; jbInit registers this dialog with it and finalize
     * removes it again.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();

    // set when the corresponding request has been posted
     boolean bIssuedDomainID = false;
     boolean bIssuedSymbolicName = false;
     JLabel jLabel1 = new JLabel();
     JTextField m_NewDomainIDHexjTextField = new JTextField();
    
    public SwitchSettingsDialog(Frame owner, String title, boolean modal,
			 Host h, Switch sw) 
    {
        // Both h and sw must be non-null, because jbInit reads the switch's current values and
        // hostDisconnected compares against the host's name.
        super( owner, title, modal );

        m_Host = h;
        m_Switch = sw;

        try 
        {
        	setDefaultCloseOperation( DISPOSE_ON_CLOSE );
            // If jbInit throws, the stack trace is printed and the half-built dialog is still
            // returned to the caller.
            jbInit();     

            /* 
             * pack the dialog so that its 'computed' methods will
			 * return valid values; it is important to do this before
			 * setting the dialog to visible
             */
            pack(); 
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
 
    protected void finalize( ) throws Throwable 
    {
    	// Unregisters from the connection manager when the dialog object is collected, then drops
    	// the host and switch references.
    	m_Connections.removeConnectionListener( this );
        m_Host = null;
        m_Switch = null;
        super.finalize( );
    }
  
    private void jbInit() throws Exception 
    {
        // Registers for connection events before any layout work, so a disconnect of this host can
        // close the dialog.
        m_Connections.addConnectionListener( this );
        m_MainjPanel.setLayout(m_MainBorderLayout);
        m_InfojPanel.setLayout(m_InfoGridBagLayout);     
    	m_OKjButton.setText( "OK" );
    	m_OKjButton.addActionListener(new SwitchSettingsDialog_m_OKjButton_actionAdapter(this));
    	m_NewDomainIDjLabel.setText( "New Domain ID:    " );
    	m_NewSymbolicNamejLabel.setText( "New Symbolic Name:  " );
    	m_CurrentSymbolicNamejLabel.setText( "Current Symbolic Name:   " );
        m_ImagejPanel.setLayout(m_ImageBorderLayout);
        m_ImagejPanel.setBackground(Color.white);
        m_CanceljButton.setText("Cancel");
        m_CanceljButton.addActionListener(new SwitchSettingsDialog_m_CanceljButton_actionAdapter(this));
        m_MainBorderLayout.setHgap(0);
        m_NewSymbolicNamejTextField.setColumns(20);
        m_NewDomainIDjTextField.setColumns(10);
        m_NewDomainIDjTextField.addKeyListener(new SwitchSettingsDialog_m_NewDomainIDjTextField_keyAdapter(this));
        m_HexjLabel.setText("0x");
        m_NewDomainIDHexjTextField.setText("");
        m_NewDomainIDHexjTextField.setColumns(10);
        m_NewDomainIDHexjTextField.addKeyListener(new SwitchSettingsDialog_m_NewDomainIDHexjTextField_keyAdapter(this));
        this.getContentPane().add(m_MainjPanel);
        m_ButtonjPanel.add(m_OKjButton);
        m_ButtonjPanel.add(m_CanceljButton);
        m_MainjPanel.add(m_ImagejPanel, BorderLayout.NORTH);
        m_ImagejPanel.add(m_ImagejLabel, BorderLayout.CENTER);
        m_MainjPanel.add(m_InfojPanel, BorderLayout.CENTER);
        getContentPane().add(m_ButtonjPanel, BorderLayout.SOUTH);      
    	
        //add the input fields

        m_InfojPanel.add(
        	    m_CurrentSymbolicNamejLabel,
        	    new GridBagConstraints(
        	        0, 0, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 10, 10, 10, 0 ), 0, 0));
        
        // The value label spans grid columns 1–3 so that it lines up with the decimal field, the
        // "0x" label and the hex field in the domain ID row below.
        m_InfojPanel.add(
        	    m_CurrentSymbolicNameValuejLabel,
        	    new GridBagConstraints(
        	        1, 0, 3, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 10, 0, 10, 10 ), 0, 0));
        
        m_InfojPanel.add(
        	    m_NewSymbolicNamejLabel,
        	    new GridBagConstraints(
        	        0, 1, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 10, 10, 0 ), 0, 0));    
        
        m_InfojPanel.add(
        	    m_NewSymbolicNamejTextField,
        	    new GridBagConstraints(
        	        1, 1, 3, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 0, 10, 10 ), 0, 0));
              
        // The domain ID row uses gridy 3 and no component sits in row 2, so GridBagLayout gives
        // row 2 no height.
        m_InfojPanel.add(
        	    m_NewDomainIDjLabel,
        	    new GridBagConstraints(
        	        0, 3, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 10, 10, 0 ), 0, 0));
        
        m_InfojPanel.add(
        	    m_NewDomainIDjTextField,
        	    new GridBagConstraints(
        	        1, 3, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.WEST,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 0, 10, 0 ), 0, 0));   
        
        m_InfojPanel.add(
        	    m_HexjLabel,
        	    new GridBagConstraints(
        	        2, 3, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.CENTER,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 10, 10, 0 ), 0, 0));
        
        m_InfojPanel.add(
        	    m_NewDomainIDHexjTextField,
        	    new GridBagConstraints(
        	        3, 3, 1, 1, 0.0, 0.0,
        	        GridBagConstraints.CENTER,
        	        GridBagConstraints.NONE,
        	        new Insets( 0, 10, 10, 0 ), 0, 0)); 
        
        //insert existing values
        m_CurrentSymbolicNameValuejLabel.setText(m_Switch.getSwitchSymbolicName());
		// Seeds both domain ID fields from the same value, for example 10 becomes "10" and "a", so
		// they start consistent before any key handler runs.
		m_NewDomainIDjTextField.setText(Integer.toString(m_Switch.getSwitchDomainID()));
	    m_NewDomainIDHexjTextField.setText(Integer.toHexString(m_Switch.getSwitchDomainID()));
		
        m_ImagejLabel.setIcon(SkinConstants.SWITCH_SETTINGS_ICON);
        m_ImagejLabel.setHorizontalAlignment(SwingConstants.CENTER);
        m_ImagejPanel.setBorder(
				new BevelBorder( BevelBorder.RAISED, Color.black, Color.white ));
        m_InfojPanel.setBorder(
				new EtchedBorder( EtchedBorder.RAISED, Color.black, Color.white ));
        // Fixing the size keeps the layout computed by pack() in the constructor.
        setResizable(false);
    } // jbInit
 
    /* 
     * implementation of ConnectionListener interface
     */
    public void hostConnected( Host h ) 
    {
    	;
    } // hostConnected
 
    /**
     * Host names are compared ignoring case, and only a disconnect of the host this dialog was
     * opened for closes it.
     */
    public void hostDisconnected( Host h ) 
    {
    	/*
    	 * when disconnected, hide this dialog so someone doesn't wonder
		 * what they can do in here
    	 */
    	if ( h.getHostName().equalsIgnoreCase( m_Host.getHostName() ) )
    	{
    	    this.setVisible( false );
    		dispose();  
    	}
    } // hostDisconnected
 
    /* 
     * implementation of ComResponse interface
     */
    public void response( Com com ) 
    {
        // A non-zero error code or a missing output object is only logged; the switch is left
        // unchanged and no message box is shown.
        if( com.getErrorCode() != 0 ||
		com.getOutputObject() == null )
		{
			if ( com.getErrorCode() != 0 )
			{
				Trace.warn( "Com request " + com.getRequest() +
				    " Failed with error code:  " + com.getErrorCode() + "." );
			}
			if ( com.getOutputObject() == null )
			{
				Trace.warn( "Com request " + com.getRequest() +
				    " Failed with no data returned." );
			}
		} 
        else 
        {
			PStatus		pStatus;	
			
			// Each posted Com carries its request code, so a single callback can handle the
			// symbolic name and domain ID replies even when both were sent from one OK click.
			switch( com.getRequest() ) 
			{
			case 1007: // symbolic name request
				System.out.println(
					"----Get Switch Symbolic Name.----" );
				// The reply holds only a status, so on success the new name is read back from the
				// input object that was sent with the request.
				pStatus = (PStatus)com.getOutputObject();
				Remote_SwitchCommonInput rsiSymbolic = 
            		(Remote_SwitchCommonInput)com.getInputObject();
				if( ComUtil.isGoodStatus( pStatus.value) ) 
                {
					m_Switch.setSwitchSymbolicName(new String(rsiSymbolic.symbolicName).trim());
					JOptionPane.showMessageDialog(MainFrame.instance(),  "Set the switch  Symbolic Name for switch '"+m_Switch.getSwitchName()+"'.", "Switch Symbolic Name", JOptionPane.INFORMATION_MESSAGE);
				} 
                else 
                {
					JOptionPane.showMessageDialog(MainFrame.instance(),  "Unable to set the switch  Symbolic Name for switch '"+m_Switch.getSwitchName()+"'.", "Switch Symbolic Name", JOptionPane.ERROR_MESSAGE);
				}
			break;
			case 1009: // domain ID request

				System.out.println(
					"----Set Switch Domain ID.----" );
				pStatus = (PStatus)com.getOutputObject();
				Remote_SwitchCommonInput rsiDomainID = 
            		(Remote_SwitchCommonInput)com.getInputObject();
				if( ComUtil.isGoodStatus( pStatus.value) ) 
                {
					// Writes the field directly rather than through a setter, so the Switch now
					// reports the domain ID that was requested.
					m_Switch.m_SwitchDomainID = rsiDomainID.domainid;  // save new domain ID
					JOptionPane.showMessageDialog(MainFrame.instance(),  "Set the switch  Domain ID for switch '"+m_Switch.getSwitchName()+"'.", "Switch Domain ID", JOptionPane.INFORMATION_MESSAGE);
				} 
                else 
                {
					JOptionPane.showMessageDialog(MainFrame.instance(),  "Unable to set the switch  Domain ID for switch '"+m_Switch.getSwitchName()+"'.", "Switch Domain ID", JOptionPane.ERROR_MESSAGE);
				}
			break;			
			default:
				Trace.warn( "Unhandled Com Response!" );
			}
		} // else
    } 

    /*
     * This function formats a packed wwpn as hex bytes separated by dashes
     */
   public static String getWWNString( char[] a_packedWWN )
    {
        /*
         * initialize our output variables to null.
         */
        String formattedString = null;  
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;  
        
        /*
         * Apply an HexString Integer.
         */
        index0 = Integer.toHexString(a_packedWWN[0] & 0xff);
       	index1 = Integer.toHexString(a_packedWWN[1] & 0xff);
       	index2 = Integer.toHexString(a_packedWWN[2] & 0xff);
       	index3 = Integer.toHexString(a_packedWWN[3] & 0xff);
       	index4 = Integer.toHexString(a_packedWWN[4] & 0xff);
       	index5 = Integer.toHexString(a_packedWWN[5] & 0xff);
       	index6 = Integer.toHexString(a_packedWWN[6] & 0xff);
       	index7 = Integer.toHexString(a_packedWWN[7] & 0xff);
       	
       	// A single-digit result gets a leading zero so every field is exactly two characters; for
       	// example 0x5 becomes "05".
       	if(index0.length() == 1)
       	{
       	    index0 = new StringBuffer().append("0").append(index0).toString(); 
       	}
        if(index1.length() == 1)
       	{
       	    index1 = new StringBuffer().append("0").append(index1).toString(); 
       	}
        if(index2.length() == 1)
       	{
       	    index2 = new StringBuffer().append("0").append(index2).toString(); 
       	}
        if(index3.length() == 1)
       	{
       	    index3 = new StringBuffer().append("0").append(index3).toString(); 
       	}
        if(index4.length() == 1)
       	{
       	    index4 = new StringBuffer().append("0").append(index4).toString(); 
       	}
        if(index5.length() == 1)
       	{
       	    index5 = new StringBuffer().append("0").append(index5).toString(); 
       	}
        if(index6.length() == 1)
       	{
       	    index6 = new StringBuffer().append("0").append(index6).toString(); 
       	}
        if(index7.length() == 1)
       	{
       	    index7 = new StringBuffer().append("0").append(index7).toString(); 
       	}  
       
       	/*
       	 * Build the string with the elements seperated by '-'.
       	 */
        formattedString = 
            		new StringBuffer(). 
            		  append(index0).append("-"). 
            		  append(index1).append("-"). 
            		  append(index2).append("-"). 
            		  append(index3).append("-"). 
            		  append(index4).append("-"). 
            		  append(index5).append("-"). 
            		  append(index6).append("-"). 
            		  append(index7).toString();
        
        
        // Upper-casing happens once at the end, so "e0" is emitted as "E0".
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }    

   /* ---------------------------------------------------------------------*/
   public static String getSizedWWNString( char[]  a_packedWWN,int a_iSize,boolean a_doSeparateFields)
   /* ---------------------------------------------------------------------*/
   {
       /*
        * initialize our output variable to an empty string.
        */
       String formattedString = "";  
       String[] indexes = new String[a_iSize];
       
     /*
      * Apply an HexString Integer.
      */       
       for(int i=0;i<a_iSize;i++)
       {
           indexes[i] = Integer.toHexString(a_packedWWN[i] & 0xff);
           if(indexes[i].length() == 1)
           {
               indexes[i] = new StringBuffer().append("0").append(indexes[i]).toString(); 
           }
           if(a_doSeparateFields)
           {
               formattedString = new StringBuffer().append(formattedString).append(indexes[i]).toString();
              // The dash is appended only between fields, so no trailing separator follows the
              // last byte.
              if(i<a_iSize-1)
              {
                  formattedString = new StringBuffer().append(formattedString).append("-").toString();
              }
           }
           else
           {
               formattedString = new StringBuffer().append(formattedString).append(indexes[i]).toString();
           }
       }
       formattedString = formattedString.toUpperCase();
       return formattedString;
   }   
   
	/**
	 * Sends up to two independent requests, one per changed value; if neither value changed,
	 * nothing happens and the dialog stays open.
	 */
	void m_OKjButton_actionPerformed(ActionEvent e) 
	{
		Remote_SwitchCommonInput rsiDomain = new Remote_SwitchCommonInput();	
		Remote_SwitchCommonInput rsiSymbolic = new Remote_SwitchCommonInput();			
		boolean bSymbolicChanges = false;
		boolean bDomainIDChanges = false;
		String newSymbolicNameString = m_NewSymbolicNamejTextField.getText();
		int iNewDomainID = 0;
		
		//check for changed values.
		if(!newSymbolicNameString.equals(m_CurrentSymbolicNameValuejLabel.getText()) &&
		        !newSymbolicNameString.equals(""))
		    bSymbolicChanges = true;
		
		try
		{
		    // A non-numeric or empty domain field makes parseInt throw and is treated as
		    // unchanged. The key handlers keep the field within 0–255 or empty.
		    iNewDomainID = Integer.parseInt(m_NewDomainIDjTextField.getText());
		    if(iNewDomainID != m_Switch.getSwitchDomainID())   
		        bDomainIDChanges = true;
		}
		catch(Exception x)
		{
		    bDomainIDChanges = false;
		}
		
		if(bSymbolicChanges || bDomainIDChanges)
		{
			Com com = null;

			// ask for the switch admin password
			SwitchGetPasswordDialog dlg = 
						new SwitchGetPasswordDialog(MainFrame.instance(), 
								"Enter Switch Admin Password", true, m_Host,m_Switch);
			dlg.setLocationRelativeTo( this ); 
			dlg.setVisible( true );
			String password = dlg.getPassword();
			dlg.dispose();
			// Only hidden, not disposed, because this dialog is the ComResponse target for the
			// requests posted below and shows their outcome.
			this.setVisible(false);
			
			if(bSymbolicChanges)
			{
                // The user name is fixed as "admin". Each copied string must be no longer than its
                // target array in the request structure, or System.arraycopy throws
                // IndexOutOfBoundsException.
                System.arraycopy(new String("admin").toCharArray(), 0, rsiSymbolic.userName, 0, (new String("admin").toCharArray()).length);
                System.arraycopy(password.toCharArray(), 0, rsiSymbolic.userPassword, 0, (password.toCharArray()).length);
                System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(), 0, rsiSymbolic.worldWideName, 0, ((m_Switch.getSwitchWWPN()).toCharArray()).length); 
                
                char ip[] = m_Switch.getSwitchManagementIP().toCharArray();
                System.arraycopy(ip, 0, rsiSymbolic.ipAddress, 0, ip.length);
    
                System.arraycopy(newSymbolicNameString.toCharArray(), 0, rsiSymbolic.symbolicName, 0, newSymbolicNameString.toCharArray().length);
                
                // Request code 1007 matches the symbolic name branch in response(); the returned
                // status is paired with this same input object.
                com =  new Com(this, 1007, 2, rsiSymbolic);
                bIssuedSymbolicName = true;
                // Requests are posted only when the host is not a Mac OS X host; otherwise the Com
                // is built but never sent, so no response arrives.
                if(!m_Host.isMacOSXHost()){
                    m_Host.getCOM().postRequest( com );
                }
			}
			
			if(bDomainIDChanges)
			{
                System.arraycopy(new String("admin").toCharArray(), 0, rsiDomain.userName, 0, (new String("admin").toCharArray()).length);
                System.arraycopy(password.toCharArray(), 0, rsiDomain.userPassword, 0, (password.toCharArray()).length);
                System.arraycopy(m_Switch.getSwitchWWPN().toCharArray(), 0, rsiDomain.worldWideName, 0, ((m_Switch.getSwitchWWPN()).toCharArray()).length); 
                
                char ip[] = m_Switch.getSwitchManagementIP().toCharArray();
                System.arraycopy(ip, 0, rsiDomain.ipAddress, 0, ip.length);
    
                // The domain ID goes as an int field rather than a char array, and response()
                // copies it back into the Switch on success.
                rsiDomain.domainid = iNewDomainID;       
                
                // Request code 1009 matches the domain ID branch in response().
                com =  new Com(this, 1009, 2, rsiDomain);
                bIssuedDomainID = true;
                if(!m_Host.isMacOSXHost()){
                    m_Host.getCOM().postRequest( com );
                }
			}
		}
	}

	/**
	 * Closes without sending anything; values already applied to the Switch by earlier responses
	 * stay as they are.
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e)
	{
		this.setVisible( false );
		this.dispose();
	}

	void m_NewDomainIDjTextField_keyTyped(KeyEvent e)
	{

	}

	void m_NewDomainIDHexjTextField_keyTyped(KeyEvent e) {
		
	}

	/**
	 * Parses the hex field on each key release and mirrors it into the decimal field. For example,
	 * "1A" parses to 26 and sets the decimal field to "26".
	 */
	void m_NewDomainIDHexjTextField_keyReleased(KeyEvent e)
	 {
        int iNewValue = m_Switch.getSwitchDomainID();

        try
        {
        	iNewValue = Integer.parseInt(m_NewDomainIDHexjTextField.getText(), 16); //Hex
        	
        	// Domain IDs are kept within 0–255. Out-of-range input is clamped and both fields are
        	// rewritten.
        	if((iNewValue >= 0) && (iNewValue <= 255))  //validate and set
        	{
        		m_NewDomainIDjTextField.setText(Integer.toString(iNewValue));
        	}
        	else //value is too big or too small.
        	{
        		//Then we go ahead and set the integer value of the DomainID to the min or max for it.
        		if(iNewValue < 0)
        		{
        			// A negative entry such as "-5" parses to -5 and resets both fields to zero.
        			m_NewDomainIDHexjTextField.setText("0");
        			m_NewDomainIDjTextField.setText("0");
        		}
        		else
        		{ 	
        			// An entry such as "1FF" is 511, so both fields become the maximum, hex "ff"
        			// and decimal "255".
        			m_NewDomainIDHexjTextField.setText(Integer.toHexString(255));
        			m_NewDomainIDjTextField.setText("255");
        		}
        	}
        }
        catch(Exception x)  //entered text is invalidated.
        {  
        	//clear the text fields if entered value is invalid.
        	m_NewDomainIDHexjTextField.setText("");
        	// Clearing both fields on empty or non-hex text makes the OK handler's parse fail, so
        	// no domain ID request is sent.
        	m_NewDomainIDjTextField.setText("");
        }
	 }
	
	/**
	 * Decimal counterpart of the hex handler: it parses base 10 and writes the lower-case hex
	 * form. For example, "300" is clamped to "255" and "ff", and "12" sets the hex field to "c".
	 */
	void m_NewDomainIDjTextField_keyReleased(KeyEvent e)
	{
	    int iNewValue = m_Switch.getSwitchDomainID();	

        try
        {
        	iNewValue = Integer.parseInt(m_NewDomainIDjTextField.getText());
        	if((iNewValue >= 0) && (iNewValue <= 255))  //validate and set
        	{    //Update the HexDomainID text field for this new value.
        		m_NewDomainIDHexjTextField.setText(Integer.toHexString(iNewValue));
        	}
        	else //value is too big or too small.
        	{
        		//Then we go ahead and set the int value of the textfield for it.
        		if(iNewValue < 0)
        		{
        			// For a negative decimal entry both fields become "0", because domain IDs
        			// below zero are not accepted.
        			m_NewDomainIDHexjTextField.setText("0");
        			m_NewDomainIDjTextField.setText("0");
        		}
        		else
        		{ 	
        			m_NewDomainIDHexjTextField.setText(Integer.toHexString(255));
        			m_NewDomainIDjTextField.setText("255");
        		}
        	}
        }
        catch(Exception x)  //entered text is invalidated.
        {  
        	//clear the text fields if entered value is invalid.
        	m_NewDomainIDHexjTextField.setText("");
        	// Clearing both fields here mirrors the hex handler, so a later OK click treats the
        	// domain ID as unchanged.
        	m_NewDomainIDjTextField.setText("");
        }
	}
}
