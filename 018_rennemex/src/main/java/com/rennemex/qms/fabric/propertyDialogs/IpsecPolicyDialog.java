/*
 * Edits an IpsecPolicy in a dialog. The constructor records the name on entry and builds the form,
 * and fillData copies the policy into the controls. OK runs getData, which checks the fields in a
 * fixed order and writes them all back only if each check passes. The first failing check shows a
 * message and focuses its control, and the dialog stays open. Cancel hides the dialog without
 * writing, and a read-only policy gets disabled controls and a marked title.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Ipsec;
import com.rennemex.device.fcfabric.IpsecPolicy;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates or edits one IPsec policy: which traffic (addresses, prefix lengths, ports, protocol)
 * in which direction gets which action and protection. The policy is written only when every
 * check passes on OK.
 */
public class IpsecPolicyDialog extends QDialog
{
   Ipsec ipsec;
   IpsecPolicy policy;
   // The name on entry, so keeping it is not reported as already in use.
   String namePassed;
   /**
    * Set only by a successful getData; Cancel and OK on a read-only policy both leave it false.
    */
   boolean ok = false;

   private JTextField nameField = new JTextField();
   private JTextField descriptionField = new JTextField();
   private JTextField sourceAddressField = new JTextField();
   private JTextField sourcePrefixLenField = new JTextField();
   private JTextField sourcePortField = new JTextField();
   private JTextField destinationAddressField = new JTextField();
   private JTextField destinationPrefixLenField = new JTextField();
   private JTextField destinationPortField = new JTextField();
   // The protocol box takes one of the named protocols or a protocol number.
   private JComboBox protocolBox = new JComboBox(IpsecPolicy.protocolOptions);
   private JTextField icmpV6TypeField = new JTextField();
   private JComboBox directionBox = new JComboBox(IpsecPolicy.directionOptions);
   private JTextField priorityField = new JTextField();
   private JComboBox actionBox = new JComboBox(IpsecPolicy.actionOptions);
   private JComboBox protectionBox = new JComboBox(IpsecPolicy.protectionOptions);
   private JComboBox ahRuleBox = new JComboBox(IpsecPolicy.ruleOptions);
   private JComboBox espRuleBox = new JComboBox(IpsecPolicy.ruleOptions);

   public IpsecPolicyDialog( QDialog parent, Ipsec ipsec, IpsecPolicy policy, String title )
   {
      super( parent, true );
      this.ipsec = ipsec;
      this.policy = policy;
      this.namePassed = policy.getName();
      // A read-only policy changes only the title here; jbInit disables every control and getData
      // writes nothing.
      if ( policy.isReadOnly() )
         title = title + "(" + FabricTreeControl.getResource( "IpsecPolicyDialog.readonly" ) + ")";
      setTitle( title );
      jbInit();
   }

   /**
    * True only after OK has passed every check.
    */
   public boolean ok()
   {
      return ok;
   }

   private void jbInit()
   {
      getContentPane().setLayout( new GridBagLayout() );
      JPanel base = new JPanel( new GridBagLayout() );
      // Editable so a protocol number can be typed in. getData parses text that matches no list
      // item as a number from 0 to 255.
      protocolBox.setEditable( true );
      // keys and fields run in step: row i pairs the label found under "IpsecPolicyDialog." plus
      // keys[i] with fields[i], so a new control needs an entry in both arrays at the same
      // position.
      String[] keys = { "name", "description", "sourceAddress", "sourcePrefixLen", "sourcePort",
            "destinationAddress", "destinationPrefixLen", "destinationPort", "protocol", "icmpV6Type",
            "direction", "priority", "action", "protection", "ahRule", "espRule" };
      JComponent[] fields = { nameField, descriptionField, sourceAddressField, sourcePrefixLenField,
            sourcePortField, destinationAddressField, destinationPrefixLenField, destinationPortField,
            protocolBox, icmpV6TypeField, directionBox, priorityField, actionBox, protectionBox,
            ahRuleBox, espRuleBox };
      for ( int row = 0; row < keys.length; row++ )
      {
         base.add( new JLabel( FabricTreeControl.getResource( "IpsecPolicyDialog." + keys[row] ) ),
               new GridBagConstraints( 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                     GridBagConstraints.NONE, new Insets( 2, 2, 2, 30 ), 0, 0 ) );
         base.add( fields[row], new GridBagConstraints( 1, row, 1, 1, 1.0, 0.0,
               GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 2, 2, 2, 2 ), 0, 0 ) );
         fields[row].setEnabled( !policy.isReadOnly() );
      }
      setContextHelpFile( QHelpUtilities.getResource( "QDialog.ipsecPolicyDialog" ) );
      JPanel cmdBtnPanel = QUIUtils.createCmdBtnPanel( new QButton[] {
            new QButton( new OkRunnable() ), new QButton( new CancelRunnable() ), helpContextButton } );
      getContentPane().add( base, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( 2, 2, 2, 2 ), 10, 10 ) );
      getContentPane().add( cmdBtnPanel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 2, 200, 2, 2 ), 5, 5 ) );
      // The controls are filled before pack, so the text fields are sized to the policy's values.
      fillData();
      pack();
      Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
      // Centers the dialog on the screen: on a 1280 by 1024 screen, a 400 by 300 dialog goes to
      // (440, 362).
      setLocation( ( sz.width - getWidth() ) / 2, ( sz.height - getHeight() ) / 2 );
   }

   private void fillData()
   {
      nameField.setText( policy.getName() );
      descriptionField.setText( policy.getDescription() );
      sourceAddressField.setText( policy.getSourceAddress() );
      sourcePrefixLenField.setText( policy.getSourcePrefixLen() );
      sourcePortField.setText( policy.getSourcePort() );
      destinationAddressField.setText( policy.getDestinationAddress() );
      destinationPrefixLenField.setText( policy.getDestinationPrefixLen() );
      destinationPortField.setText( policy.getDestinationPort() );
      // Set by text rather than by index; because the box is editable, a value that is not among
      // the named protocols still shows.
      protocolBox.setSelectedItem( policy.getProtocolStr() );
      icmpV6TypeField.setText( policy.getIcmpV6Type() );
      // The direction, action, protection and rule boxes are set by index, so an index outside the
      // matching IpsecPolicy option array makes setSelectedIndex throw.
      directionBox.setSelectedIndex( policy.getDirection() );
      priorityField.setText( policy.getPriority() );
      actionBox.setSelectedIndex( policy.getAction() );
      protectionBox.setSelectedIndex( policy.getProtectionDesired() );
      ahRuleBox.setSelectedIndex( policy.getAhLevelRule() );
      espRuleBox.setSelectedIndex( policy.getEspLevelRule() );
   }

   /**
    * Checks every field and then writes them all to the policy; a failed check names the field,
    * focuses it and writes nothing.
    */
   private boolean getData()
   {
      // Returns true so OK closes the dialog, but ok stays false and the policy is left as it was.
      if ( policy.isReadOnly() )
         return true;
      String name = nameField.getText();
      if ( !Ipsec.isValidName( name ) )
         return invalid( nameField, "invalidName" );
      if ( !name.equals( namePassed ) && ipsec.getPolicy( name ) != null )
         return invalid( nameField, "nameAlreadyExists" );
      // Up to 127 characters; an empty description passes.
      if ( descriptionField.getText().length() > 127 )
         return invalid( descriptionField, "invalidDescription" );
      String source = sourceAddressField.getText();
      if ( !Ipsec.isValidAddress( source ) )
         return invalid( sourceAddressField, "invalidSourceAddress" );
      String destination = destinationAddressField.getText();
      if ( !Ipsec.isValidAddress( destination ) )
         return invalid( destinationAddressField, "invalidDestinationAddress" );
      // Runs only after both addresses have passed; a mismatch is reported on the destination
      // field.
      if ( !IpAddress.areAddressesOfSameType( source, destination ) )
         return invalid( destinationAddressField, "addressesAreNotOfSameType" );
      // Both prefix lengths use the range 0 to 128, whatever the address type.
      if ( !isNumberIn( sourcePrefixLenField, 0, 128 ) )
         return invalid( sourcePrefixLenField, "invalidPrefixLen" );
      if ( !isNumberIn( destinationPrefixLenField, 0, 128 ) )
         return invalid( destinationPrefixLenField, "invalidPrefixLen" );
      if ( !isNumberIn( sourcePortField, 0, 65535 ) )
         return invalid( sourcePortField, "invalidPort" );
      if ( !isNumberIn( destinationPortField, 0, 65535 ) )
         return invalid( destinationPortField, "invalidPort" );
      // A listed protocol at index i becomes -i-2, so index 0 gives -2 and index 3 gives -5. This
      // keeps named protocols apart from typed numbers 0 to 255 and from the -1 that parseNumber
      // returns for bad text. Typed text that equals a list item counts as that item.
      int protocol = protocolBox.getSelectedIndex() >= 0 ? -protocolBox.getSelectedIndex() - 2
            : parseNumber( String.valueOf( protocolBox.getSelectedItem() ), 0, 255 );
      if ( protocol == IpsecPolicy.PROTOCOL_UNKNOWN )
         return invalid( protocolBox, "invalidProtocol" );
      if ( directionBox.getSelectedIndex() == -1 )
         return invalid( directionBox, "invalidDirection" );
      if ( !isNumberIn( priorityField, 0, 65535 ) )
         return invalid( priorityField, "invalidPriority" );
      if ( actionBox.getSelectedIndex() == -1 )
         return invalid( actionBox, "invalidAction" );
      // Text fields are stored as typed and untrimmed, even though parseNumber checked their
      // trimmed value; an empty field is stored empty.
      policy.setName( name );
      policy.setDescription( descriptionField.getText() );
      policy.setSourceAddress( source );
      policy.setSourcePrefixLen( sourcePrefixLenField.getText() );
      policy.setSourcePort( sourcePortField.getText() );
      policy.setDestinationAddress( destination );
      policy.setDestinationPrefixLen( destinationPrefixLenField.getText() );
      policy.setDestinationPort( destinationPortField.getText() );
      policy.setProtocol( protocol );
      policy.setIcmpV6Type( icmpV6TypeField.getText() );
      policy.setDirection( directionBox.getSelectedIndex() );
      policy.setPriority( priorityField.getText() );
      policy.setAction( actionBox.getSelectedIndex() );
      policy.setProtectionDesired( protectionBox.getSelectedIndex() );
      policy.setAhLevelRule( ahRuleBox.getSelectedIndex() );
      policy.setEspLevelRule( espRuleBox.getSelectedIndex() );
      // Set last, so ok() is true only when every setter above has run.
      ok = true;
      return true;
   }

   /**
    * Always returns false, so each check in getData can end with return invalid(...).
    */
   private boolean invalid( JComponent field, String key )
   {
      JOptionPane.showMessageDialog( this, FabricTreeControl.getResource( "IpsecPolicyDialog." + key ),
            FabricTreeControl.getResource( "IpsecPolicyDialog.invalidDataTitle" ), JOptionPane.ERROR_MESSAGE );
      field.requestFocus();
      return false;
   }

   // An empty field is allowed; it leaves the value to the switch.
   private static boolean isNumberIn( JTextField field, int min, int max )
   {
      // Only a truly empty field skips parsing; a field holding only spaces is parsed, trims to
      // nothing and fails.
      return field.getText().length() == 0 || parseNumber( field.getText(), min, max ) != -1;
   }

   // -1 for text that is no decimal number from min to max.
   private static int parseNumber( String text, int min, int max )
   {
      try
      {
         // Trimming lets " 80 " pass as 80. With max 65535, both "70000" and "8a" give -1.
         int number = Integer.parseInt( text.trim() );
         return number < min || number > max ? -1 : number;
      }
      catch ( NumberFormatException e )
      {
         return -1;
      }
   }

   class OkRunnable extends AbstractAction
   {
      public OkRunnable()
      {
         super( FabricTreeControl.getResource( "IpsecDialog.ok" ) );
      }

      public void actionPerformed( ActionEvent e )
      {
         // A failed check leaves the dialog open with the faulty field focused.
         if ( getData() )
            setVisible( false );
      }
   }

   class CancelRunnable extends AbstractAction
   {
      public CancelRunnable()
      {
         super( FabricTreeControl.getResource( "IpsecDialog.cancel" ) );
      }

      public void actionPerformed( ActionEvent e )
      {
         // Hides without calling getData, so nothing typed reaches the policy and ok keeps its
         // value.
         setVisible( false );
      }
   }
}
