/*
 * A modal Swing dialog that lets the user pick a target file and then queues a background
 * operation that fetches a firmware diagnostic record from the selected host's primary adapter and
 * writes it to that file. The file-type code (4 crash record, 5 flash/NVRAM, 6 core dump) sets the
 * button texts and tooltips and is passed through to the operation. The caller calls
 * showFWDiagFileDialog, which blocks while the modal dialog is visible. Browse fills the text
 * field, and Save starts the operation with this dialog as its listener. operationComplete turns
 * the operation status into m_Result and disposes the dialog, which lets the blocked call return
 * that result.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RetrieveDiagFileOperation;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveFWDiagFileDialog extends JDialog
 implements WindowListener,
            ActionListener,
            OperationListener
{
   /**
    * Result codes returned by showFWDiagFileDialog. Only operationComplete sets SAVED, NONE or
    * ERROR, so closing without a finished save yields CANCELED.
    */
   public static final int SAVED    = 0;
   public static final int CANCELED = 1;
   public static final int ERROR    = 2;
   public static final int NONE     = 3;
   //------------------------------------------------------------------------
   // members
   //------------------------------------------------------------------------
   private JLabel	    m_FileLabel;
   private JTextField	    m_FileField;
   private JButton	    m_BrowseButton;
   private JButton          m_SaveButton;
   private JButton	    m_CloseButton;
   /**
    * Reset to CANCELED on every show and overwritten only when a RetrieveDiagFileOperation
    * completes.
    */
   private int		    m_Result       = CANCELED; 
   private String	    m_DialogTitle  = "";
   // File type codes: 4 = crash record, 5 = flash/NVRAM, 6 = core dump
   private int		    m_FileType	   = 4;

   // Button texts and tooltips for the select, save and browse buttons
   private static final String m_SELECT_BUTTON_TEXT_FLASH    
      = "Select filename for Flash/NVRAM";
   private static final String m_SELECT_BUTTON_TOOLTIP_FLASH 
      = "Select filename for Flash/NVRAM Record";
   private static final String m_SAVE_BUTTON_TEXT_FLASH      
      = "Save Flash/NVRAM To File";
   private static final String m_SAVE_BUTTON_TOOLTIP_FLASH   
      = "Save Retrieved Flash/NVRAM Record to File";
   private static final String m_BROWSE_BUTTON_TOOLTIP_FLASH 
      = "Browse to Select Directory & Filename to Save Flash/NVRAM Record";
   private static final String m_SELECT_BUTTON_TEXT_CORE     
      = "Select filename for Core Dump";
   private static final String m_SELECT_BUTTON_TOOLTIP_CORE  
      = "Select filename for Core Dump";
   private static final String m_SAVE_BUTTON_TEXT_CORE       
      = "Save Core Dump To File";
   private static final String m_SAVE_BUTTON_TOOLTIP_CORE    
      = "Save Retrieved Core Dump Record to File";
   private static final String m_BROWSE_BUTTON_TOOLTIP_CORE  
      = "Browse to Select Directory & Filename to Save Core Dump Record";
   private static final String m_SELECT_BUTTON_TEXT_CRASH    
      = "Select filename for Crash Record";
   private static final String m_SELECT_BUTTON_TOOLTIP_CRASH 
      = "Select filename for Crash Record";
   private static final String m_SAVE_BUTTON_TEXT_CRASH      
      = "Save Crash Record To File";
   private static final String m_SAVE_BUTTON_TOOLTIP_CRASH   
      = "Save Retrieved Crash Record to File";
   private static final String m_BROWSE_BUTTON_TOOLTIP_CRASH 
      = "Browse to Select Directory & Filename to Save Crash Record";

   
   /**
    * Builds a two-row grid: label, field and Browse on row 0, and a centred Save/Cancel panel on
    * row 1. All buttons and the window report to this object.
    */
   public SaveFWDiagFileDialog(Frame parent, String title, int fileType) 
   {
      // Modal is true, so setVisible(true) in showFWDiagFileDialog does not return until the
      // dialog is disposed.
      super(parent, title, true);
      m_DialogTitle = title;
      m_FileType    = fileType;
      
      // Create a new GridBagLayout
      getContentPane().setLayout(new GridBagLayout());
      
      // Panel for buttons
      JPanel buttonPanel = new JPanel(new GridLayout(1,2,10,10));

      // Controls
      m_FileLabel    = new JLabel("File:");
      // Width of 20 columns only affects the preferred size that pack uses. Any length of path can
      // be typed.
      m_FileField    = new JTextField(20); 
      m_BrowseButton = new JButton("Browse");
      m_CloseButton  = new JButton("Cancel");
      // The default branch gives any code other than 4, 5 or 6 the flash/NVRAM texts. The
      // unchanged code is still what gets passed to the operation.
      switch(m_FileType)
      {
	 case 4: // crash record
	    m_SaveButton = new JButton(m_SAVE_BUTTON_TEXT_CRASH );   
	    m_BrowseButton.setToolTipText( m_BROWSE_BUTTON_TOOLTIP_CRASH );
	    m_SaveButton.setToolTipText( m_SAVE_BUTTON_TOOLTIP_CRASH );
	 break;
	 
	 case 6: // core dump
	    m_SaveButton = new JButton(m_SAVE_BUTTON_TEXT_CORE  );    
	    m_BrowseButton.setToolTipText( m_BROWSE_BUTTON_TOOLTIP_CORE );
	    m_SaveButton.setToolTipText( m_SAVE_BUTTON_TOOLTIP_CORE );
	 break;
	 
	 case 5: // flash/NVRAM
	    m_SaveButton = new JButton(m_SAVE_BUTTON_TEXT_FLASH );    
	    m_BrowseButton.setToolTipText( m_BROWSE_BUTTON_TOOLTIP_FLASH );
	    m_SaveButton.setToolTipText( m_SAVE_BUTTON_TOOLTIP_FLASH );
	 break;
	 
	 default:
	    m_SaveButton = new JButton(m_SAVE_BUTTON_TEXT_FLASH  );   
	    m_BrowseButton.setToolTipText( m_BROWSE_BUTTON_TOOLTIP_FLASH );
	    m_SaveButton.setToolTipText( m_SAVE_BUTTON_TOOLTIP_FLASH );
	 break;
      }
      m_BrowseButton.setMnemonic(KeyEvent.VK_B);	 
      m_SaveButton  .setMnemonic(KeyEvent.VK_S);	 
      m_CloseButton .setMnemonic(KeyEvent.VK_C);	 

      // Used to set GUI layout
      GridBagConstraints gbc = new GridBagConstraints();

      // Add the file label first
      gbc.anchor    = GridBagConstraints.WEST;  
      // The same constraints object is reused for every add, so this 10-pixel margin applies to
      // all four cells.
      gbc.insets    = new Insets(10, 10, 10, 10);  
      
      gbc.gridx = 0;
      gbc.gridy = 0;
      getContentPane().add(m_FileLabel, gbc);   
      gbc.gridx = 1;	 
      getContentPane().add(m_FileField, gbc);   
      gbc.gridx = 2;	 
      getContentPane().add(m_BrowseButton, gbc); 

      // Now the bottom panel with buttons
      gbc.fill      = GridBagConstraints.NONE;  
      gbc.anchor    = GridBagConstraints.CENTER;  
      // Spanning three columns puts the button panel under label, field and Browse together, so
      // CENTER centres it under the whole row.
      gbc.gridwidth = 3;	 

      gbc.gridx = 0;
      gbc.gridy = 1;
      buttonPanel.add(m_SaveButton ); 
      buttonPanel.add(m_CloseButton ); 
      getContentPane().add(buttonPanel, gbc);    

      // Add window and button listeners
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);  
      m_BrowseButton.addActionListener(this);   
      m_SaveButton.addActionListener(this);   
      m_CloseButton.addActionListener(this); 
      addWindowListener(this);  

      // Sizes the dialog to its components' preferred sizes before it is first shown.
      pack();  

   }

   public int showFWDiagFileDialog() 
   {
      // Clears a result left from an earlier showing, so a reused dialog starts again from
      // CANCELED.
      m_Result = CANCELED;
      setVisible(true);
      
      return m_Result;
   }
   
   /**
    * Resolves the selected host and the primary HBA of the selected super-HBA, then queues the
    * retrieve operation. It returns right away. The outcome arrives later in operationComplete.
    */
   public void saveFWDiagFile(String fileName)
   {      
      IscsiTreeControl app = IscsiTreeControl.instance();
      FullHost rhost = IscsiTreeControl.instance()
			       .getIscsiWindow()
			       .getSelectedFullHost();
      HBA hba = 
	 app.getIscsiWindow().getSelectedSuperHBAinPath().getPrimaryHBA();
      int    hbaID      = 0;
      
      // With active interface 1 the adapter number identifies the HBA. Any other value uses the
      // instance number instead.
      if(rhost.getActiveInterface() == 1)
      {
         hbaID = hba.getAdapterNumber();
      }
      else
      {
         hbaID = hba.getInstanceNumber();
      }
	  
      RetrieveDiagFileOperation op = new RetrieveDiagFileOperation(hbaID, 
								   fileName, 
								   rhost, 
								   hba,
								   m_FileType);
      // The listener is registered before the operation is queued in addOperation, so its start
      // and completion events reach this dialog.
      op.addListener(this);
      
      // Disable buttons while dump record is saved to file
      m_BrowseButton.setEnabled(false);
      m_SaveButton .setEnabled(false);
      m_CloseButton.setEnabled(false);
     
      Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
      setCursor(wait);

      // The host is passed with the operation. This method does not wait for it to run.
      app.addOperation(op, rhost);   
   }
   
   /**
    * Sets the wait cursor again in case it was changed after saveFWDiagFile set it.
    */
   public void operationStarted(OperationEvent e)
   {
      Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

      if (getCursor() != wait)
      {
	 setCursor(wait);
      }
   }
   
   public void operationUpdate(OperationEvent e)
   {
   }
      
   public void operationComplete(OperationEvent e)
   {
      //update if the dump record was saved
      Object src = e.getSource();

      // Exact class match, so events from other operation types, including subclasses, are
      // ignored.
      if (src.getClass() == RetrieveDiagFileOperation.class)
      {
	 // SAVE_SUCCESSFUL maps to SAVED and NO_RECORD maps to NONE. Every other status maps to ERROR.
	 RetrieveDiagFileOperation op = (RetrieveDiagFileOperation)src;
	 
	 // Detaching here means a finished operation sends no further events to a dialog that is about
	 // to be disposed.
	 op.removeListener(this);
         
	 // Status codes: 0 = saved, 2 = nothing to save, otherwise error
	 if(op.getStatus() == RetrieveDiagFileOperation.SAVE_SUCCESSFUL)
	 {
	    m_Result = SAVED; 
	 }
	 else if(op.getStatus() == RetrieveDiagFileOperation.NO_RECORD)
	 {
	    m_Result = NONE; 
	 }
	 else
	 {
	    m_Result = ERROR; 
	 }
     
         // Enable buttons
	 m_BrowseButton.setEnabled(true);
	 m_SaveButton .setEnabled(true);
	 m_CloseButton.setEnabled(true);
     
         // Reset cursor
         setCursor(Cursor.getDefaultCursor());
	 
	 // Close dialog
	 dispose();
      }
   }

   //------------------------------------------------------------------------
   // ActionListener
   //------------------------------------------------------------------------
   public void actionPerformed(ActionEvent e) 
   {
      // Dispatch is by identity against the three button fields. Other sources are ignored.
      Object src = e.getSource();

      if ( src == m_BrowseButton ) 
      {
	 // A fresh chooser is made on each click, so it does not remember the folder chosen last time.
	 JFileChooser chooser = new JFileChooser();	 
	 int result = 0;

	 switch(m_FileType)
	 {
	    case 4: // crash record
	       chooser.setApproveButtonToolTipText( m_SELECT_BUTTON_TOOLTIP_CRASH );
	       chooser.setApproveButtonMnemonic(KeyEvent.VK_S);
	       // The second argument becomes the approve-button text. For crash and core the tooltip
	       // constant is used, which holds the same string as the matching select text.
	       result = chooser.showDialog(this, m_SELECT_BUTTON_TOOLTIP_CRASH);  
	    break;
	    
	    case 6: // core dump
	       chooser.setApproveButtonToolTipText( m_SELECT_BUTTON_TOOLTIP_CORE );
	       chooser.setApproveButtonMnemonic(KeyEvent.VK_S);
	       result = chooser.showDialog(this, m_SELECT_BUTTON_TOOLTIP_CORE);  
	    break;
	    
	    case 5: // flash/NVRAM
	       chooser.setApproveButtonToolTipText( m_SELECT_BUTTON_TOOLTIP_FLASH );
	       chooser.setApproveButtonMnemonic(KeyEvent.VK_S);
	       result = chooser.showDialog(this, m_SELECT_BUTTON_TEXT_FLASH );  
	    break;
	    
	    default:
	       chooser.setApproveButtonToolTipText( m_SELECT_BUTTON_TOOLTIP_FLASH );
	       chooser.setApproveButtonMnemonic(KeyEvent.VK_S);
	       result = chooser.showDialog(this, m_SELECT_BUTTON_TEXT_FLASH );  
	    break;
	 }
	 
	 // If a file is selected set it's pathname into the field
	 if (result == JFileChooser.APPROVE_OPTION)
	 {
	    File file = chooser.getSelectedFile();	      
	    // toString of a File gives its path as held by the chooser, normally absolute, and that
	    // text replaces whatever was typed.
	    m_FileField.setText(file.toString());
	 }
      }
      else if ( src == m_SaveButton  ) 
      {
	 // Blank or whitespace-only text is ignored silently. Otherwise the untrimmed text is used as
	 // the file name.
	 String file = m_FileField.getText();

	 // If a path and filename is in the field save the dump record
	 if (file != null && file.trim().length() > 0)
	 {
	    // Save the dump record to file
	    saveFWDiagFile( file );
	 }	 
      }
      else if ( src == m_CloseButton ) 
      {	
	 // Disposing here leaves m_Result at CANCELED unless a save has already completed.
	 dispose();	
      }	
   }

   //------------------------------------------------------------------------
   // WindowListener
   //------------------------------------------------------------------------
   public void windowClosing(WindowEvent e)       
   { 
      // Reached through DO_NOTHING_ON_CLOSE. It disposes the dialog whether or not a save is in
      // progress, and showFWDiagFileDialog then returns the current m_Result.
      dispose();   
   }   
   
   /**
    * The remaining WindowListener callbacks have no work to do.
    */
   public void windowClosed(WindowEvent e)        { }
   public void windowOpened(WindowEvent e)        { }
   public void windowIconified(WindowEvent e)     { }
   public void windowDeiconified(WindowEvent e)   { }
   public void windowDeactivated(WindowEvent e)   { }
   public void windowActivated(WindowEvent e)     { }
}
