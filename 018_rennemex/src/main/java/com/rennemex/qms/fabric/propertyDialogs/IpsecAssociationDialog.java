/*
 * Modal-style Swing dialog that edits one IPsec association in place and checks the entered values
 * before storing them. The constructor keeps the association, its owning Ipsec and the original
 * name, then jbinit builds a three-column grid of rows, loads the fields with fillData and sets
 * markers and enabled states with setEnables. Every combo box change calls setEnables again, which
 * passes the selected indices into the two key fields; those fields recolor their labels on every
 * keystroke through their validating document. OK runs getData, which checks fields top to bottom
 * and writes each accepted value into the association before moving on to the next check.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecAssociation;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IpsecAssociationDialog extends QDialog implements ActionListener
{

   /**
    * Owner of the association; getData uses it to look up an existing association by name for the
    * duplicate-name check.
    */
   Ipsec                ipsec ;

   /**
    * Name at construction time, so keeping the same name is not reported as a duplicate of this
    * association itself.
    */
   String               namePassed ;

   // ok is set to true once the OK button has validated
   // and stored the entered data in the association
   boolean              ok = false ;

   // This is the object we will be editing
   IpsecAssociation     assoc;
   private JTextField nameField;
   private JTextField descriptionField;
   private JTextField sourceAddressField;
   private JTextField destinationAddressField;
   private JComboBox protocolBox;
   private JTextField spiField;
   private JComboBox authenticationBox;
   /**
    * Key field that turns its label red while the typed key does not fit the selected
    * authentication.
    */
   private AuthenticationKeyField  authenticationKeyField;
   private JLabel authenticationKeyLabel;
   private JComboBox encryptionBox;
   /**
    * Kept as a field so setEnables can grey the label out together with the encryption combo box.
    */
   private JLabel encryptionLabel;
   private EncryptionKeyField  encryptionKeyField;
   private JLabel encryptionKeyLabel;

   /**
    * Base title, extended with a read-only suffix in jbinit before it is shown.
    */
   private String title;
   /**
    * These four required-field markers are fields because setEnables shows or hides them as
    * selections change; the other markers are always visible.
    */
   JLabel reqFldLabelAuthentication;
   JLabel reqFldLabelAuthenticationKey;
   JLabel reqFldLabelEncryption;
   JLabel reqFldLabelEncryptionKey;



  /**
   *
   * Creates a new IPsecAssociation Dialog Box
   *
   */
  public IpsecAssociationDialog( QDialog parent, Ipsec ipsec, IpsecAssociation assoc, String title ) {
     super( parent, true ) ;
     this.assoc = assoc ;
     this.ipsec = ipsec ;
     // Captured before any editing, because getData calls setName before its later checks; if a
     // later check fails and OK is pressed again, the comparison still uses this original name.
     this.namePassed = assoc.getName() ;
     this.title = title ;
     try
     {
        jbinit();
     }
     catch( Exception e )
     {
        // A failure in jbinit is only printed, so the dialog can be returned partly built and
        // unfilled.
        e.printStackTrace();
     }
  }

  /**
   *
   * This method returns true if the OK button has been pressed*/
  public boolean ok()
  {

    // Stays false for a read-only association even after OK, because getData returns true there
    // without setting the flag; Cancel also leaves it false.
    return ok;

  }


   /**
    * Builds the layout, sizes it with pack, loads the data, applies setEnables and finally centres
    * the window; pack runs before fillData, so the size does not depend on the loaded text.
    */
   public void jbinit()
   {

      // if it is read only, then put in (readonly)
      if ( assoc.isReadOnly() )
      {
         String txt = FabricTreeControl.getResource ( "IpsecAssociationDialog.readonly" );
         // For example a title "Edit" with the resource text "read only" becomes "Edit(read
         // only)", with no space added.
         title = title + "(" +txt+ ")";
      }
      setTitle( title);

      // setup the content pane
      getContentPane().setLayout(new GridBagLayout());

      JPanel base = new JPanel();
      base.setLayout(new GridBagLayout());

      // One icon instance is shared by every marker label.
      ImageIcon image = new ImageIcon(ImageLoader.getImage("redstar.png"));

      JLabel nameMark = new JLabel(image);
      JLabel sourceAddressMark = new JLabel(image);
      JLabel destinationAddressMark = new JLabel(image);
      JLabel protocolMark = new JLabel(image);
      JLabel spiMark = new JLabel(image);
      JLabel requiredFieldsMark = new JLabel(image);
      reqFldLabelAuthentication =new JLabel(image);
      reqFldLabelAuthenticationKey =new JLabel(image);
      reqFldLabelEncryption =new JLabel(image);
      reqFldLabelEncryptionKey =new JLabel(image);
      
      // Each row puts a marker in column 0, a caption in column 1 and the input in column 2 with
      // weightx 1.0, so only the inputs stretch; row++ on the input's constraint moves to the next
      // row after the input is added.
      int row = 0;
      base.add(nameMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      nameField = new JTextField();
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.name")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(nameField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      // The description row has no column-0 marker because an empty description is accepted.
      descriptionField = new JTextField();
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.description")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(descriptionField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(sourceAddressMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      sourceAddressField = new JTextField();
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.sourceAddress")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(sourceAddressField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(destinationAddressMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      destinationAddressField = new JTextField();
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.destinationAddress")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(destinationAddressField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(protocolMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      // The selected index, not the item, is what getData stores with setProtocol, so option order
      // must match the index meaning in IpsecAssociation.
      protocolBox = new JComboBox(IpsecAssociation.protocolOptions);
      // Registered before fillData, so loading a selection there can already run setEnables
      // through actionPerformed.
      protocolBox.addActionListener(this) ;
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.protocol")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(protocolBox, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(spiMark, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      spiField = new JTextField();
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.spi")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(spiField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      // Index 4 in this list is treated as "no authentication" by getData, setEnables and
      // AuthenticationKeyField.
      authenticationBox = new JComboBox(IpsecAssociation.authenticationOptions);
      authenticationBox.addActionListener(this) ;
      base.add(reqFldLabelAuthentication, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      base.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.authentication")), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(authenticationBox, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(reqFldLabelAuthenticationKey, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      authenticationKeyLabel = new JLabel( FabricTreeControl.getResource( "IpsecAssociationDialog.authenticationKey"));
      // The field holds its caption label so it can append the allowed key length and recolor it.
      authenticationKeyField = new AuthenticationKeyField(authenticationKeyLabel);
      base.add(authenticationKeyLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      base.add(authenticationKeyField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(reqFldLabelEncryption, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      encryptionLabel = new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.encryption"));
      // Index 2 in this list is treated as null encryption by setEnables, which then disables the
      // key field.
      encryptionBox = new JComboBox(IpsecAssociation.encryptionOptions);
      encryptionBox.addActionListener(this) ;
      base.add(encryptionLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 30), 0, 0));
      base.add(encryptionBox, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
      base.add(reqFldLabelEncryptionKey, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0
          ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      encryptionKeyLabel = new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.encryptionKey"));
      encryptionKeyField = new EncryptionKeyField(encryptionKeyLabel);
      base.add(encryptionKeyLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      base.add(encryptionKeyField, new GridBagConstraints(2, row++, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

      // put in the required fields marker
      JPanel requiredFieldsPanel = new JPanel();
      requiredFieldsPanel.setLayout(new GridBagLayout());
      requiredFieldsPanel.add(requiredFieldsMark, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      requiredFieldsPanel.add(new JLabel(FabricTreeControl.getResource( "IpsecAssociationDialog.requiredFields")), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

      // put in the button box
      setContextHelpFile( QHelpUtilities.getResource("QDialog.ipsecAssociationDialog") );
      // The OK action closes only when getData accepts the data; Cancel always closes.
      QButton okBtn = new QButton( new OkRunnable() ) ;
      QButton cancelBtn = new QButton( new CancelRunnable() ) ;
      // helpContextButton is not declared here, so it is inherited from QDialog;
      // setContextHelpFile is called just before to give it its help topic.
      JPanel cmdBtnPanel =
        QUIUtils.createCmdBtnPanel(new QButton[] {okBtn, cancelBtn,helpContextButton});

      // add the 2 panels and the buttons to the pane
      getContentPane().add(base, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 10, 10));
      getContentPane().add(requiredFieldsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 10, 10));
      getContentPane().add(cmdBtnPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 200, 2, 2), 5, 5));
      
      pack() ;
      validate();

      // fillData must follow component creation, and setEnables follows it so markers and enabled
      // states reflect the loaded selections even if loading fired no combo box event.
      fillData();
      setEnables();

      Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the window, e.g. a 1920x1080 screen and a 500x400 dialog give a location of (710,
      // 340).
      setLocation( (sz.width - this.getWidth()) / 2, (sz.height - this.getHeight())/2);
   }

   /**
    * Copies each association value into its control; the stored combo indices are used directly,
    * so an index of -1 clears the selection and an index outside the option list makes
    * setSelectedIndex throw.
    */
   private void fillData()
   {

      nameField.setText( assoc.getName() );
      descriptionField.setText( assoc.getDescription() );
      sourceAddressField.setText( assoc.getSourceAddress() );
      destinationAddressField.setText( assoc.getDestinationAddress() );
      protocolBox.setSelectedIndex( assoc.getProtocol() ) ;
      spiField.setText( assoc.getSpi() );

      authenticationBox.setSelectedIndex( assoc.getAuthentication() ) ;
      authenticationKeyField.setText( assoc.getAuthenticationKey() );

      // An association saved without encryption holds -1 here (set in getData), which leaves the
      // encryption box with no selection.
      encryptionBox.setSelectedIndex( assoc.getEncryption() ) ;
      encryptionKeyField.setText( assoc.getEncryptionKey() );

   }



   /**
    * Validates fields in screen order; on the first failure it shows an error, focuses the field
    * and returns false, leaving values accepted earlier in this call already written to the
    * association. Returns true only after every check passes.
    */
   private boolean getData()
   {

   	// if it is read only, then we do nothing here 
    if( !assoc.isReadOnly() )
    {
        try
        {
           // Check for a valid name
           String n = nameField.getText() ;
           if ( !Ipsec.isValidName(n) )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidName");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              nameField.requestFocus();
              return false;
           }
           // a changed name must not already be used by another association
           if ( !n.equals( namePassed )  && ipsec.getAssociation(n) != null )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.nameAlreadyExists");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              nameField.requestFocus();
              return false;
           }
           assoc.setName( n ) ;
           
           // Check for a valid description
           if( descriptionField.getText().length() > 127 )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidDescription");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              descriptionField.requestFocus();
              return false;
           }
           assoc.setDescription( descriptionField.getText() );
           
           // Check for a valid source address
           String sourceAddress = sourceAddressField.getText();
           // Empty text is refused before isValidAddress is called.
           if( sourceAddress.length() == 0 || !Ipsec.isValidAddress(sourceAddress) )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidSourceAddress");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              sourceAddressField.requestFocus();
              return false;
           }
           assoc.setSourceAddress( sourceAddress );
           
           
           // Check for a valid destination address
           String destinationAddress = destinationAddressField.getText();
           if( destinationAddress.length() == 0 || !Ipsec.isValidAddress(destinationAddress) )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidDestinationAddress");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              destinationAddressField.requestFocus();
              return false;
           }
           
           //	Both addresses must be of the same type
           if( !IpAddress.areAddressesOfSameType(sourceAddress, destinationAddress ) )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.addressesAreNotOfSameType");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              destinationAddressField.requestFocus();
              return false;
           }
           
           assoc.setDestinationAddress( destinationAddress );
           
           
           // getSelectedIndex returns -1 when the combo box has no selection.
           if( protocolBox.getSelectedIndex() == -1 )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidProtocol");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              protocolBox.requestFocus();
              return false;
           }
           assoc.setProtocol( protocolBox.getSelectedIndex() );
           
           //SPI
           if( spiField.getText().length() == 0 )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidSpi");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              spiField.requestFocus();
              return false;
           }
           // The accepted range is 256 to 4294967295 in decimal; text such as "0x100" or "255" is
           // refused, and the SPI is stored as the text typed.
           if( !isValidNumber(spiField, 0x100, 0xFFFFFFFFL, "IpsecAssociationDialog.invalidSpi" ) )
           {
              spiField.requestFocus();
              return false;
           }
           assoc.setSpi( spiField.getText() );
           
           // Authentication (index 4 means no authentication)
           if (  assoc.associationRequired() &&
                ( authenticationBox.getSelectedIndex() == -1 ||
                  authenticationBox.getSelectedIndex() == 4 )
              )
           {
              String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidAuthentication");
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              authenticationBox.requestFocus();
              return false;
           }
           assoc.setAuthentication( authenticationBox.getSelectedIndex() );
           
           
           // NOTE : We allow them to type any length and then check the data in case
           //        they change the state....
           String authKey = authenticationKeyField.getText() ;
           // The key is checked against the authentication just stored, not against the combo box,
           // so a key typed under another choice is checked again here.
           if ( !IpsecAssociation.isAuthKeyGood(assoc.getAuthentication(), authKey) )
           {
              String body = FabricTreeControl.getResource("IpsecAssociationDialog.invalidAuthenticationKey");
              // The allowed length range is inserted into the localized message through
              // formatString.
              String lengthRange = IpsecAssociation.getAuthenticationKeyLengthRange( assoc.getAuthentication() ) ;
              Object[] args = {lengthRange};
              String msg = StringUtilities.formatString( body, args );
              JOptionPane.showMessageDialog( this, msg,
                 FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                 JOptionPane.ERROR_MESSAGE);
              authenticationKeyField.requestFocus();
              return false;
           }
           assoc.setAuthenticationKey( authKey );
           
           // Encrption
           if( assoc.encryptionRequired() )
           {
              if( encryptionBox.getSelectedIndex() == -1 )
              {
                 String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidEncryption");
                 JOptionPane.showMessageDialog( this, msg,
                    FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                    JOptionPane.ERROR_MESSAGE);
                 encryptionBox.requestFocus();
                 return false;
              }
              assoc.setEncryption( encryptionBox.getSelectedIndex() );
              
              
              // NOTE : We allow them to type any length and then check the data in case
              //        they change the state....
              String encrptionKey = encryptionKeyField.getText() ;
              if ( !IpsecAssociation.isEncryptionKeyGood(assoc.getEncryption(), encrptionKey) )
              {
                 String body = FabricTreeControl.getResource("IpsecAssociationDialog.invalidEncryptionKey");
                 String lengthRange = IpsecAssociation.getEncrptionKeyLengthRange( assoc.getEncryption() ) ;
                 Object[] args = {lengthRange};
                 String msg = StringUtilities.formatString( body, args );
                 JOptionPane.showMessageDialog( this, msg,
                    FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
                    JOptionPane.ERROR_MESSAGE);
                 encryptionKeyField.requestFocus();
                 return false;
              }
              assoc.setEncryptionKey( encrptionKey );
           }
           else
           {
              // encryption is not used
              assoc.setEncryption( -1 );
              assoc.setEncryptionKey( "" );
           }

           // Reached only when every check above passed.
           ok = true;
           return true ;
           
        }
        catch( Exception e )
        {
           // show the generic error followed by the exception's message
           String msg = FabricTreeControl.getResource("IpsecAssociationDialog.invalidData");
           // The exception text is appended directly to the generic message, with no separator
           // added here.
           msg = msg + e.getMessage();
           JOptionPane.showMessageDialog( this, msg,
              FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
              JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    // If it is in a read only state, then treat it as if we return true
    return true ;
   }

   // returns true if it is a valid number
   private boolean isValidNumber( JTextField fld, long min, long max, String errMsg )
   {

      String val = fld.getText();
      if( val.length() > 0 )
      {
         long number = 0;
         try { number = Long.parseLong(val); } catch ( Exception e ) { number = min - 1; }
         // Also refuses values above max, e.g. 4294967296 for the SPI, and negative numbers.
         if( number < min || number > max )
         {
            JOptionPane.showMessageDialog( this, FabricTreeControl.getResource(errMsg),
               FabricTreeControl.getResource("IpsecAssociationDialog.invalidDataTitle"),
               JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }
      return true ;

   }


   //  runnables
   class OkRunnable extends AbstractAction
   {
     public OkRunnable()
     {
       super( FabricTreeControl.getResource( "IpsecDialog.ok" ) ) ;
     }


     /**
      * A false result from getData keeps the dialog open with focus on the failing field.
      */
     public void actionPerformed( ActionEvent e )
     {
        if( getData() )
        {
          setVisible(false) ;
        }
     }
   }



   class CancelRunnable extends AbstractAction
   {
     public CancelRunnable()
     {
       super( FabricTreeControl.getResource( "IpsecDialog.cancel" ) ) ;
     }

     /**
      * Only hides the dialog; values written to the association by an earlier OK press that
      * stopped at a later check stay there.
      */
     public void actionPerformed( ActionEvent e )
     {
        setVisible(false) ;
     }
   }


   // called when a combo box selection changes
   public void actionPerformed( ActionEvent e )
   {
      setEnables();
   }

   // update the required markers and enables after a selection change
   private void setEnables()
   {
      int protocol = protocolBox.getSelectedIndex() ;
      // Uses the static form with the combo box index, so the marker follows the screen before
      // anything is stored.
      reqFldLabelAuthentication.setVisible( IpsecAssociation.associationRequired(protocol) );

      // authentication key is required unless no authentication (index 4) is selected
      int authentication = authenticationBox.getSelectedIndex();
      // An index of -1 (no selection) still shows the marker; only index 4 hides it.
      reqFldLabelAuthenticationKey.setVisible( authentication != 4 ) ;

      // encrypt box is enabled only if the protocol requires encryption
      boolean er = IpsecAssociation.encryptionRequired(protocol);
      reqFldLabelEncryption.setVisible( er ) ;
      reqFldLabelEncryptionKey.setVisible( er && encryptionBox.getSelectedIndex() != 2) ;
      encryptionBox.setEnabled( er );
      encryptionLabel.setEnabled( encryptionBox.isEnabled() );

      // encryption key is enabled only if encryption is required and index 2 (null encryption) is not selected
      int  encrption = encryptionBox.getSelectedIndex();
      // Must be set before setEncryption below, which uses this enabled state to pick the label
      // text and whether to clear the key.
      encryptionKeyField.setEnabled( er && encrption != 2) ;
      encryptionKeyLabel.setEnabled( encryptionKeyField.isEnabled() );

      // If encyption is disabled, then clear the encryptoin key
      if( !encryptionKeyField.isEnabled() )
      {
         // Clearing fires the document's remove, which re-runs checkData on the empty text.
         encryptionKeyField.setText( "" );
      }

      // Besides storing the index, this enables or disables the authentication key field itself,
      // unlike setEncryption.
      authenticationKeyField.setAuthentication(authentication) ;
      encryptionKeyField.setEncryption(encrption) ;

      /* If Read Only, then we should be reading only. */
      if ( assoc.isReadOnly() )
      {
         // Repeated on every call because setAuthentication above can re-enable the authentication
         // key field.
         nameField.setEnabled(false);
         descriptionField .setEnabled(false);
         sourceAddressField .setEnabled(false);
         destinationAddressField .setEnabled(false);
         protocolBox.setEnabled(false);
         spiField.setEnabled(false);
         authenticationBox.setEnabled(false);
         authenticationKeyField.setEnabled(false);
         encryptionBox.setEnabled(false);
         encryptionKeyField.setEnabled(false);
      }
   }


   /* Show if an Authentication key is good or bad, depending on the authentication selected */
   class AuthenticationKeyField extends CheckField
   {
      String goodText ;
      JLabel label ;
      int auth ;
      Color  goodColor ;

      public AuthenticationKeyField( JLabel lbl )
      {
         // Caption and color are saved before any length suffix is added, so later calls rebuild
         // the text from this base instead of appending again.
         goodText = lbl.getText() ;
         goodColor = lbl.getForeground() ;
         label = lbl ;
      }

      public void checkData( String s )
      {
         // A disabled field always shows the normal color, whatever text it holds.
         if ( isEnabled() )
         {
            if ( IpsecAssociation.isAuthKeyGood( auth, s ) )
            {
               label.setForeground( goodColor ) ;
            }
            else
            {
               label.setForeground( Color.red ) ;
            }
         }
         else
         {
            label.setForeground( goodColor ) ;
         }
      }

      public void setAuthentication( int auth )
      {
         this.auth = auth ;
         // Disabled both for index 4 and for no selection (-1).
         setEnabled( auth != 4 && auth != -1 ) ;
         label.setEnabled( isEnabled() ) ;
         if ( isEnabled() )
         {
            String lengthRange = IpsecAssociation.getAuthenticationKeyLengthRange( auth ) ;
            label.setText( goodText + "(" + lengthRange + ")" ) ;
         }
         else
         {
            label.setText( goodText ) ;
            // Clearing the key when disabled means a key is never kept for a choice that does not
            // use one.
            setText( "" ) ;
         }
         // Re-checks the current text because the rule changed even though the text may not have.
         checkData( getText() ) ;
      }


   }

   /* Show if an Encrption key is good or bad, depending on the encrption selected */
   class EncryptionKeyField extends CheckField
   {
      String goodText ;
      JLabel label ;
      int encrpt ;
      Color  goodColor ;

      public EncryptionKeyField( JLabel lbl )
      {
         goodText = lbl.getText() ;
         goodColor = lbl.getForeground() ;
         label = lbl ;
      }

      public void checkData( String s )
      {
         if ( isEnabled() )
         {
            if ( IpsecAssociation.isEncryptionKeyGood( encrpt, s ) )
            {
               label.setForeground( goodColor ) ;
            }
            else
            {
               label.setForeground( Color.red ) ;
            }
         }
         else
         {
            label.setForeground( goodColor ) ;
         }
      }

      public void setEncryption( int encrpt )
      {
         this.encrpt = encrpt ;
         // Reads the enabled state setEnables just set, so calling this first would use the
         // previous state.
         if ( isEnabled() )
         {
            // For example, a caption "Key" with a range text "8-16" becomes "Key(8-16)".
            String lengthRange = IpsecAssociation.getEncrptionKeyLengthRange( encrpt ) ;
            label.setText( goodText + "(" + lengthRange + ")" ) ;
         }
         else
         {
            label.setText( goodText ) ;
            setText( "" ) ;
         }
         // Re-runs the check because the selected encryption may have changed.
         checkData( getText() ) ;
      }
   }


   /* Called everytime a character is entered, taken out, whatever.
      This gives use a good time to check for a key being valid. */
   abstract class CheckField extends JTextField
   {
      public CheckField()
      {
         super();
         // Replaces the default document; no text is inserted during construction, so checkData is
         // not reached before a subclass sets its label.
         setDocument( new ValidatedDocument() );
      }

      /* Override this to check the data. Called everytime data changes. */
      public abstract void checkData( String txt );

      /**
       * Inner, not static, so its calls to checkData reach the enclosing field's override.
       */
      class ValidatedDocument extends PlainDocument
      {
         public ValidatedDocument()
         {
         }

         public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException
         {
             super.insertString( offs, str, a );
             // The whole text is re-read after the change, so checkData always sees the complete
             // value, not just the inserted piece.
             String s = getText(0, getLength());
             checkData(s);
         }

         public void remove( int offs, int len ) throws BadLocationException
         {
             // A setText call may first remove the old text and then insert the new one, so
             // checkData can run twice, once on the empty text.
             super.remove(offs,len);
             String s = getText(0, getLength());
             checkData(s);
         }
      }
   }

}
