/*
 * Prompts for the default-file password in one of two modes, chosen by the flag passed to the
 * constructor. AUTO_LOAD_FLAG shows one password field with OK and cancel buttons. AUTO_SAVE_FLAG
 * adds a confirmation field and an opt-out button. The constructor builds the layout through
 * jbInit, then packs and centres the dialog; after that, ButtonListener and processWindowEvent set
 * password and state and hide the dialog. A caller reads getPassword and getState after the dialog
 * is hidden to learn what was chosen.
 */
package com.rennemex.qms.fabric;

import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DefaultFilePasswordDialog extends QDialog
{
  JPanel displayPanel = new JPanel();
  GridBagLayout displayPanelLayout = new GridBagLayout();
  JLabel passwordLabel = new JLabel(
            FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.defaultFilePassword"
            )
      );
  JLabel confirmPasswordLabel = new JLabel(
            FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.confirmFilePassword"
            )
      );


  QPasswordField passwordField = null;
  QPasswordField confirmPasswordField = null;

  JPanel buttonPanel;
  QButton okButton;
  QButton cancelButton;
  QButton optOutButton; // used only by the save default password dialog
  JLabel autoLoadLabel=null;
  JLabel autoSaveLabel=null;
  /**
   * These are the two allowed values for loadOrSaveFlag. Any other value leaves okButton null, so
   * jbInit fails at addActionListener and the constructor's catch only prints the stack trace.
   */
  public static final int AUTO_LOAD_FLAG = 0x0001;
  public static final int AUTO_SAVE_FLAG = 0x0002;
  private int loadOrSaveFlag;
  private String password;

  Frame frame;


  public DefaultFilePasswordDialog(Frame frame,  int loadOrSaveFlag) 
  {
    super(frame, true);
    // constructor initializes the dialog variables
    this.passwordField = new QPasswordField();
    this.confirmPasswordField = new QPasswordField();
    this.loadOrSaveFlag = loadOrSaveFlag;
    this.frame=frame;
    // When a vendor title-bar icon is configured, it is set on the owner frame, not on this
    // dialog.
    String iconfile = VendorProperties.getTitleBarIconFile();
    if( iconfile  != null)
        this.frame.setIconImage( ImageLoader.getImage( iconfile));
    try 
    {
      jbInit();
      // pack runs after jbInit so the dialog has its final size before it is centred.
      pack();
      // This centres the dialog on the whole screen, not on the owner frame. For example, a 1280
      // by 1024 screen and a 400 by 200 dialog give the location (440, 412).
      Dimension frameSize=  Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation(  
              ( frameSize.width - this.getWidth()) / 2,
              ( frameSize.height - this.getHeight()) / 2
              ); 
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * Method that actually sets the dialog components
   */  
  void jbInit() throws Exception 
  {
    // Load and save modes differ in title and button text. Only save mode creates optOutButton, so
    // it stays null in load mode.
    if( loadOrSaveFlag == AUTO_LOAD_FLAG)
    {
        this.setTitle(
            FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.load.titleBarText"
            )
          );
        okButton = new QButton(FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.autoLoad.okButton"
            )
          );
        cancelButton = new QButton(FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.autoLoad.cancelButton"
            )
          );
    }
    else if( loadOrSaveFlag == AUTO_SAVE_FLAG)
    {
        this.setTitle(
            FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.save.titleBarText"
            )
          );
        okButton = new QButton(FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.autoSave.okButton"
            )
          );
        cancelButton = new QButton(FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.autoSave.cancelButton"
            )
          );
        optOutButton=new QButton(FabricTreeControl.getResource(
            "DefaultFilePasswordDialog.autoSave.optOutButton"
            )
          );
    }
    ActionListener buttonListener = new ButtonListener();
    okButton.addActionListener(buttonListener);
    cancelButton.addActionListener(buttonListener);
    // The command panel and help file also follow the mode. Save mode places the opt-out button
    // between cancel and help.
    if( loadOrSaveFlag == AUTO_SAVE_FLAG)
    {
        optOutButton.addActionListener(buttonListener);
        buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[]{okButton, cancelButton, optOutButton, helpContextButton});
        setContextHelpFile(QHelpUtilities.getResource("QDialog.exitSaveDialogHelp"));
    }
    else
    {
        buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[]{okButton, cancelButton, helpContextButton});
        setContextHelpFile(QHelpUtilities.getResource("QDialog.defaultFilePasswordDialogHelp"));
    }
    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    
    this.getContentPane().add(displayPanel, BorderLayout.CENTER);

    displayPanel.setLayout(displayPanelLayout);
    JPanel labelPanel = new JPanel();
    // Shared constraints for the explanatory text: cell (0,0) inside labelPanel, two rows tall,
    // filled horizontally.
    GridBagConstraints labelPanelConstraints = 
        new GridBagConstraints(
                 0,0,
                 1, 2,
                 2, 1,
                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                 new Insets( 2, 2, 2, 2), 
                 0, 0
              );
    labelPanel.setLayout( new GridBagLayout());
    //LABEL TEXT
    if( this.loadOrSaveFlag == DefaultFilePasswordDialog.AUTO_LOAD_FLAG)
    {
        QMultiLineLabel labelText = new QMultiLineLabel( this,
            FabricTreeControl.getResource("DefaultFilePasswordDialog.autoLoad"));

	    // The text gets a plain Dialog font at the label's existing size, drawn black on white to
	    // match the white panel.
	    int fontSize = labelText.getFont().getSize();
	    labelText.setFont(new Font("Dialog", Font.PLAIN, fontSize));
        labelText.setForeground(Color.black);
        labelText.setBackground(Color.white);
        labelPanel.add(labelText, labelPanelConstraints);
    }
    else if( this.loadOrSaveFlag == DefaultFilePasswordDialog.AUTO_SAVE_FLAG)
    {
        QMultiLineLabel labelText = new QMultiLineLabel( this,
            FabricTreeControl.getResource("DefaultFilePasswordDialog.autoSave"));
        
        int fontSize = labelText.getFont().getSize();
        labelText.setFont(new Font("Dialog", Font.PLAIN, fontSize));
        labelText.setForeground(Color.black);
        labelText.setBackground(Color.white);
        labelPanel.add(labelText, labelPanelConstraints);
    }
    //BORDER
    labelPanel.setBackground( Color.white);
    // The white, etched panel goes into row 0 of displayPanel with a 12 pixel margin on every
    // side.
    labelPanel.setBorder( BorderFactory.createEtchedBorder());
    //END LABEL
    displayPanel.add(
        labelPanel,
          new GridBagConstraints(
                 0,0,
                 1, 1,
                 1, 0,
                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                 new Insets(12, 12, 12, 12), // 12 pixel border
                 0, 0
              )
        );

    // Set the number of columns for the password field
    passwordField.setColumns(12);
    confirmPasswordField.setColumns(12);
    JPanel passwordPanel = new JPanel();
    passwordPanel.setLayout(new GridBagLayout());
    // One constraints object is reused for each cell. GridBagLayout copies the constraints when a
    // component is added, so later changes do not move components already placed.
    GridBagConstraints passwordPanelConstraints = new GridBagConstraints();
    passwordPanelConstraints.gridx = 0;
    passwordPanelConstraints.gridy = 0;
    passwordPanelConstraints.gridwidth = 1;
    passwordPanelConstraints.gridheight = 1;
    passwordPanelConstraints.weightx = 0.0;
    passwordPanelConstraints.weighty = 0.0;               // Avoid extra height
    passwordPanelConstraints.anchor = GridBagConstraints.WEST;
    passwordPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    passwordPanelConstraints.insets = new Insets(0, 0, 4, 4);   // Put a pixel of padding in
    // Labels go in column 0 and fields in column 1 of the same row.
    passwordPanel.add(passwordLabel, passwordPanelConstraints);
    passwordPanelConstraints.gridx = 1;
    passwordPanelConstraints.anchor = GridBagConstraints.EAST;
    passwordPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    passwordPanelConstraints.insets = new Insets(0, 0, 0, 0);
    passwordPanel.add(passwordField, passwordPanelConstraints);
    
    // Only save mode adds a second row holding the confirmation label and field. In load mode,
    // confirmPasswordField is created but never shown.
    if( this.loadOrSaveFlag == DefaultFilePasswordDialog.AUTO_SAVE_FLAG)
    {
        passwordPanelConstraints.gridx = 0;
        passwordPanelConstraints.gridy = 1;
        passwordPanelConstraints.gridwidth = 1;
        passwordPanelConstraints.gridheight = 1;
        passwordPanelConstraints.weightx = 0.0;
        passwordPanelConstraints.weighty = 0.0;               // Avoid extra height
        passwordPanelConstraints.anchor = GridBagConstraints.WEST;
        passwordPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        passwordPanelConstraints.insets = new Insets(0, 0, 4, 4);   // Put a pixel of padding in
        passwordPanel.add(confirmPasswordLabel, passwordPanelConstraints);
        passwordPanelConstraints.gridx = 1;
        passwordPanelConstraints.anchor = GridBagConstraints.EAST;
        passwordPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        passwordPanelConstraints.insets = new Insets(0, 0, 0, 0);
        passwordPanel.add(confirmPasswordField, passwordPanelConstraints);
    }
    
    // displayPanel rows are: text at 0, password fields at 1, and buttons at 2. The buttons are
    // right-aligned and not stretched.
    displayPanel.add(
             passwordPanel,
              new GridBagConstraints(
                     0,1,
                     1, 1,
                     1, 0,
                     GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                     new Insets( 8, 12, 0, 12), 0, 0
                  )
        );
   

    displayPanel.add(
        buttonPanel,
          new GridBagConstraints(
                 0,2,
                 2, 1,
                 1, 0,
                 GridBagConstraints.EAST, GridBagConstraints.NONE,
                 new Insets(0, 0, 0, 0), 0, 0
              )
        );

    // Pressing Enter in the dialog triggers OK.
    getRootPane().setDefaultButton(okButton);
  }

  /**
   * Button Listener that will listen to ok, cancel and opt-out buttons
   */  
  class ButtonListener implements ActionListener 
  {

    public void actionPerformed(ActionEvent e )
    {
        Object source= e.getSource();
        if( source== DefaultFilePasswordDialog.this.okButton)
        {
            // OK always reads the first field. In save mode, the confirmation must match it
            // exactly before the dialog closes.
            DefaultFilePasswordDialog.this.password= (new String( passwordField.getPassword()));
            if( DefaultFilePasswordDialog.this.loadOrSaveFlag == 
                DefaultFilePasswordDialog.AUTO_SAVE_FLAG
            )
            {
                String tmpString= new String( confirmPasswordField.getPassword());
                if(  !(DefaultFilePasswordDialog.this.password.equals( tmpString) ) )
                {
                    // On a mismatch, the password is cleared and an error popup is shown. The
                    // dialog stays open with state unchanged, so the user can retype.
                    DefaultFilePasswordDialog.this.password="";
                    PopupDialog.showDialog(
                        DefaultFilePasswordDialog.this.frame,
                        3,
                        FabricTreeControl.getResource(
                        "DefaultFilePasswordDialog.inconsistent")
                    );
                }
                else
                {
                    DefaultFilePasswordDialog.this.state= 0;
                    DefaultFilePasswordDialog.this.setVisible( false );
                }
            }
            else
            {
                DefaultFilePasswordDialog.this.state= 0;
                DefaultFilePasswordDialog.this.setVisible( false );
            }
        }
        else if( source==DefaultFilePasswordDialog.this.cancelButton)
        {
            DefaultFilePasswordDialog.this.state= 2;
            DefaultFilePasswordDialog.this.password="";
            DefaultFilePasswordDialog.this.setVisible( false );
        }
        else if( source==DefaultFilePasswordDialog.this.optOutButton)
        {
            // This branch is reachable only in save mode, because optOutButton is null in load
            // mode and no event source equals null.
            DefaultFilePasswordDialog.this.state= 1;
            DefaultFilePasswordDialog.this.password="";
            DefaultFilePasswordDialog.this.setVisible( false );
        }
    }
  }
  /**
   * Returns null if read before any choice is made. After cancel, opt-out or a window close, it
   * returns an empty string.
   */
  public String getPassword()
  {
      return this.password;
  }
  // 0 = ok, 1 = opt out, 2 = cancel, -1 = closed without a choice
  private int state= -1;
  /**
   * Read this together with getPassword after the dialog is hidden. State stays -1 if nothing has
   * set it.
   */
  public int getState()
  {
      return this.state;
  }
	protected void processWindowEvent(WindowEvent event)
	{
		// Closing the window counts as opt-out in save mode (state 1) but leaves state -1 in load
		// mode. Either way, the password is emptied and the dialog hidden.
		if (event.getID() == WindowEvent.WINDOW_CLOSING)
		{
            if( this.loadOrSaveFlag == this.AUTO_SAVE_FLAG )
            {
                this.state= 1;
                this.password="";
                this.setVisible( false );
            }
            else if( this.loadOrSaveFlag == this.AUTO_LOAD_FLAG )
            {
                this.state= -1;
                this.password="";
                this.setVisible( false );
            }
		}
		return;
	}


}
