package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.rpc.QAPI_HEADER;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Dialog that writes the typed password into the caller's header buffer. Every way of closing it
 * writes that buffer before dispose, so the caller reads it once the dialog is gone.
 */
public class BridgePasswordDialog extends JDialog {
  JPanel buttonjPanel = new JPanel();
  JPanel buttonContainerjPanel = new JPanel();
  JPanel dialogPanel = new JPanel();
  JPanel passwordBevelPanel = new JPanel();
  JButton okjButton = new JButton();
  JLabel enterStaticPasswordjLabel = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  BorderLayout dialogBorderLayout = new BorderLayout();
  GridLayout buttonContainerGridLayout = new GridLayout();
  FlowLayout buttonFlowLayout = new FlowLayout();

	/**
	 * Header whose password buffer receives the entered password as a null terminated string.
	 * The buffer is left empty if the dialog is closed without submitting.
	 */
	 QAPI_HEADER m_sHeader = null;



	GridBagLayout passwordGridBagLayout = new GridBagLayout();


	/**
	 * Set to true when the password is submitted with the ok button or the enter key.
	 */
	boolean m_Process=false;


	public BridgePasswordDialog(Frame frame, String title, boolean modal, QAPI_HEADER sHeader) {
		super(frame, title, modal);
		init( sHeader );
	}


	public BridgePasswordDialog(Dialog dialog, String title, boolean modal, QAPI_HEADER sHeader) {
		super(dialog, title, modal);
		init( sHeader );
	}


	/**
	 * The header is stored before the components are built because every closing path writes into
	 * it. pack still runs when building throws, so the dialog always gets a size.
	 */
	private void init( QAPI_HEADER sHeader ) {
		m_sHeader = sHeader;
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		pack();
	}


	private void jbInit() throws Exception {
		dialogPanel.setLayout(dialogBorderLayout);
		passwordBevelPanel.setLayout(passwordGridBagLayout);
		okjButton.setText(BridgeConstants.getString("OK"));
		okjButton.addActionListener(new java.awt.event.ActionListener() {
																			public void actionPerformed(ActionEvent e) {
																				okjButton_actionPerformed(e);
																			}
		});
		enterStaticPasswordjLabel.setText(BridgeConstants.getString("enter_pwd_"));
		buttonContainerGridLayout.setVgap(4);
		buttonContainerGridLayout.setHgap(6);
		addWindowListener(new BridgePasswordDialog_this_windowAdapter(this));
		jPasswordField.addKeyListener(new KeyAdapter()
		{
		  public void keyPressed(KeyEvent e)
		  {
			jPasswordField_keyPressed(e);
		  }
		});
		jPasswordField.setColumns(10);
		buttonjPanel.add(buttonContainerjPanel);
		buttonContainerjPanel.setLayout(buttonContainerGridLayout);
		buttonjPanel.setLayout(buttonFlowLayout);
		dialogPanel.setSize(new Dimension(286, 125));

		passwordBevelPanel.add(enterStaticPasswordjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		passwordBevelPanel.add(jPasswordField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		dialogPanel.add(passwordBevelPanel, BorderLayout.CENTER);
		buttonContainerjPanel.add(okjButton);

		dialogPanel.add(buttonjPanel, BorderLayout.SOUTH);
		getContentPane().add(dialogPanel);
	    jPasswordField.requestFocus();

	}



	/**
	 * Setting m_Process before processPassword makes it copy the typed password rather than clear
	 * the buffer.
	 */
	void okjButton_actionPerformed(ActionEvent e) {
		Trace.traceAt( Trace.LEVEL_LOW, "IN BridgePasswordDialog.okjButton_actionPerformed." );
		m_Process = true;
		processPassword();
		Trace.traceAt( Trace.LEVEL_LOW, "OUT BridgePasswordDialog.okjButton_actionPerformed." );
		this.dispose();
	}


	/**
	 * Unless a submit already set m_Process, closing the window leaves the buffer holding a zero
	 * length string.
	 */
	void this_windowClosing(WindowEvent e) {
		System.out.println("Closing the windows...");
		processPassword();
		this.dispose();
	}


	 /**
	  * When submitted, copies the password and then a trailing null into acPassWord; a password
	  * too long for the buffer is cut to fit with its null. Otherwise only the first char is cleared, giving
	  * a zero length string.
	  */
	 private void processPassword(){
		 String strTrace = "BridgePasswordDialog.processPassword";
		 Trace.traceAt(Trace.LEVEL_LOW,"IN " + strTrace + ".");

		 String strPasswordEncrypted=null;

		 if( m_Process ){
			 String passwordString = new String(jPasswordField.getPassword());
			 int passwordLength = Math.min( passwordString.length(), m_sHeader.acPassWord.length - 1 );
			 System.arraycopy(passwordString.toCharArray(), 0, m_sHeader.acPassWord, 0, passwordLength );
			 m_sHeader.acPassWord[passwordLength] = '\0';                 // Add null terminator.
			 Trace.traceAt( Trace.LEVEL_LOW, strTrace + ": Security Password String:  *" + (Object) m_sHeader.acPassWord + "*" );
		 }else{
			 m_sHeader.acPassWord[0] = '\0';                                       // Null terminated, zero length.
		 }

		Trace.traceAt(Trace.LEVEL_LOW,"Out " + strTrace + ".");

	 }




   /**
	* Method that is called when a key is pressed emulates button push on enter if enter is
	* pressed.
	*/
   void jPasswordField_keyPressed(KeyEvent e) {
	 String strTrace = "BridgePasswordDialog.jPasswordField_keyPressed";
	 Trace.traceAt(Trace.LEVEL_LOW,"IN " + strTrace + ".");
	 // Enter acts like the ok button: it marks the password submitted, writes it and disposes the
	 // dialog. Other keys only trace.
	 if (e.getKeyCode() == KeyEvent.VK_ENTER){
	   m_Process = true;
	   processPassword();
	   this.dispose();
	 }

	 Trace.traceAt(Trace.LEVEL_LOW,"OUT " + strTrace + ".");
   }




}
