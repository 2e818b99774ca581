/*
 * A Swing panel that edits a three-byte address as three hex whole-number fields separated by ":"
 * labels. The panel listens to its own fields. Typing "." jumps to the next field, leaving a field
 * refills an empty one with 0, and key presses and focus loss notify the registered
 * ActionListeners. getRawMAC and setMAC convert between the fields and a char array of byte
 * values. isValidMAC applies bit-flag rules to the current field values.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.qms.bridge.ui.TextEntryListener;
import com.rennemex.qms.bridge.ui.WholeNumberField;
import com.rennemex.qms.hba.vsan.WholeNumberFieldHex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class MACField extends JPanel implements KeyListener,FocusListener {
   /**
    * Bit flags that isValidMAC combines with OR and tests one at a time with AND.
    */
   public static final int VALIDATION_RULE_NONE =         0x00;
   public static final int VALIDATION_RULE_NORMAL =       0x01;
   public static final int VALIDATION_RULE_0TO255 =       0x02;
   public static final int VALIDATION_RULE_0TO255_NO127 = 0x04;
   public static final int VALIDATION_RULE_ALLOW_EMPTY =  0x10;

   /**
    * NORMAL plus ALLOW_EMPTY: zero fields pass the first check, and the range checks in the NORMAL
    * branch decide the result.
    */
   public static final int REGULAR_VALIDATION_RULE = (VALIDATION_RULE_NORMAL|VALIDATION_RULE_ALLOW_EMPTY);

   public static final int VALID_TOKEN_COUNT = 3;

   public static final String TOKEN = ".";

   public static final int MAX_VALUE = 255;
   public static final int MIN_VALUE = 0;


   /**
    * One editor per byte, always VALID_TOKEN_COUNT long; the array index matches the byte index in
    * getRawMAC and setMAC.
    */
   private WholeNumberFieldHex[ ]m_Fields = null;
   private boolean m_Override = false;
   /**
    * Source fields that keyReleased copies from when m_Override is true; while this is null the
    * copy is skipped.
    */
   private WholeNumberFieldHex[ ] m_OtherFields = null;
   private Vector m_listeners = new Vector();


   public MACField() {
      super(new GridBagLayout());

      m_Fields = new WholeNumberFieldHex[VALID_TOKEN_COUNT];

      for(int i = 0; i < m_Fields.length; i++) {
         m_Fields[i] = new WholeNumberFieldHex(0, 2, 2, MIN_VALUE, MAX_VALUE, true);
         m_Fields[i].setValue(MIN_VALUE);
         if ( i > 2) {
             m_Fields[i].setEditable(false);
         }
         m_Fields[i].addFocusListener(this);
         m_Fields[i].addKeyListener(this);
      }

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;

      // Adds every field except the last, each followed by a ":" label, so three fields get two
      // separators. The last field is added after the loop.
      for(int i = 0; i < m_Fields.length - 1; i++) {
         gbc.insets.right = 2;
         add(m_Fields[i], gbc);
         gbc.gridx++;

         JLabel dotLabel = new JLabel(":");

         gbc.insets.right = 3;
         add(dotLabel, gbc);
         gbc.gridx++;
      }

      gbc.insets.right = 0;
      add(m_Fields[m_Fields.length - 1]);
   }



   public void addTextEntryListener(TextEntryListener l) {
      for(int i = 0; i < m_Fields.length; i++) {
         m_Fields[i].addTextEntryListener(l);
      }
   }


   public void removeTextEntryListener(TextEntryListener l) {
      for(int i = 0; i < m_Fields.length; i++)
         m_Fields[i].removeTextEntryListener(l);

   }


   /**
    * Each field value is masked to its low 8 bits and stored in a char, giving one byte value per
    * element.
    */
   public char[ ] getRawMAC() {
      char[ ] wwnArray = new char[VALID_TOKEN_COUNT];

      for(int i = 0; i < m_Fields.length; i++)
         wwnArray[i] = (char)(m_Fields[i].getValue() & 0xFF);

      return wwnArray;
   }


   /**
    * A null array resets every field to 0. Otherwise mac needs at least VALID_TOKEN_COUNT
    * elements, and each element is masked to 0..255.
    */
   public void setMAC(char[ ] mac) {
      if(mac == null) {
         for(int i = 0; i < m_Fields.length; i++)
            m_Fields[i].setValue(MIN_VALUE);

         return;
      }

      for(int i = 0; i < m_Fields.length; i++)
         m_Fields[i].setValue((mac[i] & 0xFF));

   }


   /**
    * When overriding, every key release overwrites all three fields with the values of
    * m_OtherFields, by index.
    */
   public void keyReleased(KeyEvent e) {
      if (m_Override && m_OtherFields != null) {
         for(int i = 0; i < m_Fields.length; i++)
            m_Fields[i].setValue(m_OtherFields[i].getValue());

         return;
      }
   }


   /**
    * Fires on every key press from a WholeNumberField, before the typed character has reached the
    * field's text.
    */
   public void keyPressed(KeyEvent e){
        Object obj = e.getSource();
        if (obj instanceof WholeNumberField) {
            fireActionPerformed();
        }
   }

   public void keyTyped(KeyEvent e){
      if(e.getKeyChar() == '.') {
         WholeNumberFieldHex field = null;
         Object src = e.getSource();

         // Only the first two fields can jump forward. A "." in the last field is not consumed
         // here.
         for(int i = 0; i < m_Fields.length-1; i++)
            if(src == m_Fields[i]) {
             field = m_Fields[i];
             break;
            }

         if(field != null) {
            // The "." is consumed so it never reaches the field's text, and focus then moves to
            // the next component.
            e.consume();
            FocusManager.getCurrentManager().focusNextComponent(field);
         }

         return;
      }
   }



   public void focusGained(FocusEvent e) {
      JTextField field = (JTextField)e.getSource();
      field.selectAll();
   }


   /**
    * An emptied field is given "0" before listeners are notified, so they never see blank text.
    */
   public void focusLost(FocusEvent e) {
      JTextField field = (JTextField)e.getSource();
      String text = field.getText();

      if(text.length() < 1)
         field.setText(Integer.toString(MIN_VALUE));

      fireActionPerformed();
   }



   /**
    * Reports the preferred size as the minimum, so layouts never shrink the panel below it.
    */
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }


   public void setEditable(boolean editable) {
      for(int i = 0; i < m_Fields.length; i++){
         m_Fields[i].setEditable(editable);
      }
   }

   public void setMACBorder(Border bdr) {
        for ( int i=0; i<m_Fields.length;i ++ ) {
            m_Fields[i].setBorder( bdr );
        }
   }

    public void addActionListener(ActionListener listener) {
        m_listeners.add(listener);
    }

    public void removeActionListener(ActionListener actionlistener) {
        m_listeners.removeElement(actionlistener);
    }

    /**
     * Each listener gets its own ActionEvent with command "MACField", in registration order.
     */
    protected void fireActionPerformed() {
        for(int i=0; i<m_listeners.size(); i++) {
            ActionListener actionlistener1 = (ActionListener)m_listeners.elementAt(i);
            ActionEvent actionevent = new ActionEvent(this, 0, "MACField");
            actionlistener1.actionPerformed(actionevent);
        }

    }

    /**
     * Hands out the internal array itself, so callers that change it change this panel's fields.
     */
    public WholeNumberFieldHex[] getWholeNumberFields() {
        return m_Fields;
    }

    /**
     * The null check matters because the JPanel constructor can set the background before m_Fields
     * is assigned.
     */
    public void setBackground(Color color) {
        if (m_Fields != null) {
            for ( int i=0; i<m_Fields.length; i++ ) {
                m_Fields[i].setBackground(color);
            }
        }
    }

   public boolean isValidMAC() {
      return isValidMAC(REGULAR_VALIDATION_RULE);
   }


   /**
    * Without ALLOW_EMPTY, any field equal to 0 fails at once. A rule of exactly ALLOW_EMPTY
    * accepts any values after this loop.
    */
   private boolean isValidMAC(int rules) {
      if(m_Fields.length != VALID_TOKEN_COUNT) return false;

      int[] values = new int[VALID_TOKEN_COUNT];

      for(int i = 0; i < VALID_TOKEN_COUNT; i++) {
         if(((rules & VALIDATION_RULE_ALLOW_EMPTY) != VALIDATION_RULE_ALLOW_EMPTY)
            && (m_Fields[i].getValue() == 0)) {
            return false;
         }
         values[i] = m_Fields[i].getValue();
      }

      if(rules == VALIDATION_RULE_ALLOW_EMPTY)
         return true;

      // The 0TO255 rules check only the second and third values, and NO127 adds that the first
      // must not be 127.
      if(((rules & VALIDATION_RULE_0TO255) == VALIDATION_RULE_0TO255) ||
         ((rules & VALIDATION_RULE_0TO255_NO127) == VALIDATION_RULE_0TO255_NO127)) {
         for(int i = 1; i < 3; i++)
            if(values[i] > 255) return false;

         return ((rules & VALIDATION_RULE_0TO255_NO127) == VALIDATION_RULE_0TO255_NO127) ? values[0] != 127
                                                                                         : true;
      }

      // Under the regular rule the first value must be 1..255 and not 127. For example, 10:00:05
      // passes, while 127:00:05 and 10:00:00 fail.
      if((values[0] < 1) || (values[0] > 255) || (values[0] == 127)) return false;

      for(int i = 1; i < 3; i++)
          if(values[i] > 255) return false;


      // the last field must lie in 1..254
      return (values[VALID_TOKEN_COUNT - 1] >= 1) && (values[VALID_TOKEN_COUNT - 1] <= 254);
   }


   /**
    * Ignores its argument and always returns a fixed 200 by 15.
    */
   public Dimension getPreferredSize(Dimension rv) {
      return new Dimension(200, 15);
   }

}
