/*
 * Builds an entry strip of FIELD_COUNT two-character hex fields separated by dash labels, and
 * moves the caret and focus between them from the keyboard. Each field gets its own HexListener,
 * which replaces the typed digit in place instead of letting the text component insert it, so
 * fields keep two characters. keyPressed handles the arrow keys and swallows backspace and delete,
 * while keyTyped writes hex digits and beeps on anything else. getText and getData read the fields
 * back as spaced text or as one char per field, and setData writes them from a char array.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HexPanel extends JPanel
  {
    /**
     * The arrays, the layout and every loop in this class are sized from this count, which is read
     * again on each call.
     */
    public static int FIELD_COUNT = 8;
    private JTextField []m_hexFields;
    private JLabel []m_DashLabels;


    Toolkit toolkit = null;
    public HexPanel()
      {
        super();
        toolkit = Toolkit.getDefaultToolkit();
        
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        m_hexFields = new JTextField[FIELD_COUNT];
        // Dashes sit only between fields, so there is one fewer of them than fields.
        m_DashLabels = new JLabel[FIELD_COUNT-1]; // one less than hex fields

        for (int i = 0; i < FIELD_COUNT; i++)
          {
            // Each field starts as two zeros; the listener pads shorter text with zeros before it
            // reads the second character.
            m_hexFields[i] = new JTextField("00", 2);
            m_hexFields[i].setEditable(true);
            m_hexFields[i].addKeyListener(new HexListener());
          } // end of creating the text fields

        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        
        for (int i=0;i<FIELD_COUNT-1;i++)
          {
            // gridx starts at GridBagConstraints.RELATIVE, which is -1, so the first increment
            // places field 0 at column 0; fields land on even columns and dashes on odd ones.
            gbc.gridx++;
            add(m_hexFields[i], gbc);

            m_DashLabels[i] = new JLabel("-");
            gbc.gridx++;
            add(m_DashLabels[i], gbc);
          } // end of loop;

        // The last field has no dash after it; with eight fields it lands at column 14.
        gbc.gridx++;
        add(m_hexFields[FIELD_COUNT-1], gbc);
      } // HexPanel


    /**
     * Parallel arrays: index i holds the lower and upper case form of the same letter, which
     * isHexLetter checks together.
     */
    static final String [] hexLowerStrings = { "a", "b", "c", "d", "e", "f" };
    static final String [] hexUpperStrings = { "A", "B", "C", "D", "E", "F" };


    private class HexListener extends KeyAdapter
      {
        public void keyReleased(KeyEvent e)
          {
          }


        /**
         * The caret position picks which digit the typed key replaces: at 0 the first, at 1 the
         * second followed by a jump to the next field, and at 2 the caret only returns to 0. For
         * example, "3F" with the caret at 0 and key 'a' becomes "aF" with the caret at 1. Letters
         * are stored in the case typed.
         */
        public void keyTyped(KeyEvent e)
          {
            JTextField thisField = ((JTextField)e.getSource());
            int caretp = thisField.getCaretPosition();
            if (! isControlKey(e.getKeyCode()))
              {
                if (isHexChar(e.getKeyChar()))
                  {
                    String currentText = thisField.getText();
                    while (currentText.length() < 2) currentText += "0";
                    if (caretp == 0)
                      {
                        String newString = ""+e.getKeyChar()+currentText.charAt(1);
                        thisField.setText(newString);
                        thisField.setCaretPosition(1); // advance the caret
                      } // if we're before char 0
                    else
                      if (caretp == 1)
                        {
                          thisField.setText(""+currentText.charAt(0)+e.getKeyChar());
                          // After the second digit of a field, focus goes to the next component
                          // and that field's caret to 0; from the last field it wraps to the
                          // first.
                          if (thisField != m_hexFields[FIELD_COUNT-1])
                            {
                              FocusManager fm = FocusManager.getCurrentManager();
                              fm.focusNextComponent(thisField);
                              for (int i = 0; i < FIELD_COUNT; i++)
                                {
                                  if (thisField == m_hexFields[i])
                                    {
                                      // The last field is excluded by the check above, so i+1
                                      // stays within the array.
                                      m_hexFields[i+1].setCaretPosition(0);
                                      break;
                                    }
                                } // end of looping through m_hexFields
                            } // end of testing for reference of thisField going to first available
                          else // reached LAST field forward!
                            {
                              m_hexFields[0].requestFocus();
                              m_hexFields[0].setCaretPosition(0);
                            } // end of catching last field
                        } // caretp == 1, we bounce to next field
                      else
                        {
                          thisField.setCaretPosition(0);
                        }
                  }
                else
                  {
                    toolkit.beep();
                  }
                // Consuming the key stops the text component from inserting the character itself,
                // so the field text changes only through the setText calls above.
                e.consume();
              }
          }


        /**
         * Handles caret movement for arrow keys; backspace and delete reach the final consume
         * without any other action, so characters can't be removed.
         */
        public void keyPressed(KeyEvent e)
          {
            JTextField thisField = ((JTextField)e.getSource());
            synchronized (thisField)
              {
                char keyChar = e.getKeyChar();
                if (isControlKey(e.getKeyCode()))
                  {
                    int position = thisField.getCaretPosition();
                    // left at the start of a field moves to the previous field
                    if ((position == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
                      {
                        // Left at position 0 of field i moves to field i-1 with the caret at 1; in
                        // the first field nothing happens.
                        for (int i = 0; i < FIELD_COUNT; i++)
                          {
                            if (thisField == m_hexFields[i])
                              {
                                if (i == 0)
                                  ;
                                else
                                  {
                                    m_hexFields[i-1].requestFocus();
                                    m_hexFields[i-1].setCaretPosition(1);
                                    break;
                                  }
                              } // end of matching thisField to same in m_hexFields
                          } // end of looping through hexfields
                      } // end of detecting left arrow at left hand position in field

                    if ((position != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
                      {
                        // With post-decrement, the first call sets the caret to its current spot
                        // and the second to one less, e.g. from 2 to 1.
                        thisField.setCaretPosition(position--);
                        thisField.setCaretPosition(position--);
                      } // end of handling regular left move
                    else
                      if ((position <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
                        {
                          // Same pattern moving right: from 1 the caret ends at 2.
                          thisField.setCaretPosition(position++);
                          thisField.setCaretPosition(position++);
                        } // end of handling right
                      else
                        if ((position >= 2) && (thisField != m_hexFields[FIELD_COUNT-1]) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
                          {
                            // A caret at the end of any field but the last hands focus to the next
                            // component; in the last field the key is only consumed.
                            thisField.setCaretPosition(0);
                            FocusManager fm = FocusManager.getCurrentManager();
                            fm.focusNextComponent(thisField);
                          } // caret at the end of the field, move on to the next field
                    // Consuming stops the text component's own handling of these keys from acting
                    // on top of the moves above.
                    e.consume();
                  } // end of testing for control key
              } // close synchronized block
          } // end of key pressed
      } // HexListener


    /**
     * The keys isControlKey recognises; keyPressed acts only on these.
     */
    public final static int [] iKeyCodes = {
        KeyEvent.VK_LEFT,
        KeyEvent.VK_RIGHT,
        KeyEvent.VK_KP_LEFT,
        KeyEvent.VK_KP_RIGHT,
        KeyEvent.VK_BACK_SPACE,
        KeyEvent.VK_DELETE};


    private boolean isControlKey(int KeyCode)
      {
        boolean bFound = false;

        for (int i = 0; i < iKeyCodes.length; i++)
          {
            if (iKeyCodes[i] == KeyCode)
              {
                bFound = true;
                break;
              } // end of comparison
          } // end of for loop

        return bFound;
      } // isControlKey


    /**
     * Joins the field texts with single spaces, e.g. "00 1A 00 00 00 00 00 FF", giving
     * FIELD_COUNT-1 spaces.
     */
    public String getText()
      {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < FIELD_COUNT-1; i++)
          {
            buffer.append(m_hexFields[i].getText());
            buffer.append(" ");
          } // end of loop

        buffer.append(m_hexFields[FIELD_COUNT-1].getText());
        return buffer.toString();
      } // getText


    /**
     * Stores each field's value as one char, e.g. "3F" becomes 63; pattern needs at least
     * FIELD_COUNT slots, and a field that is not hex text makes Short.parseShort throw
     * NumberFormatException.
     */
    public void getData(char[] pattern)
      {
        for (int j = 0; j < FIELD_COUNT; j++)
          {
            String tempString = m_hexFields[j].getText();
            short shortField = Short.parseShort(tempString,16);
            pattern[j] = (char)shortField;
          }
      } // getData


    /**
     * Repeats the same field values in blocks of eight starting at 0, 8, 16 and so on while the
     * start is below size; each block is written whole, so size 20 writes indexes 0 to 23 and
     * pattern must hold 24.
     */
    public void getData(char []pattern,int size)
      {
        for (int i=0;i<size;i+=8)
          {
            for (int j = 0; j < FIELD_COUNT; j++)
              {
                short shortField = Short.parseShort(m_hexFields[j].getText(),16);
                pattern[i+j] = (char)shortField;
              } // end of looping through fields for each cycle
          } // end of outer loop
        
      } // getData(char [],int)


    /**
     * Writes the first FIELD_COUNT chars as two lowercase hex digits each; values from 0 to 255
     * give exactly two digits.
     */
    public void setData(char []pattern)
      {
        for (int j = 0; j < FIELD_COUNT; j++)
          {
            StringBuffer tempString = new StringBuffer();
            int tempInt = pattern[j];
            // Values below 16 need a leading zero, e.g. 10 becomes "0a".
            if (tempInt < 16)
              {
                tempString.append("0");
                tempString.append(Character.forDigit(tempInt, 16));
              }
            else
              {
                // Splits the value into high and low nibble, e.g. 171 gives 10 and 11, written
                // "ab".
                int upper = tempInt / 16;
                int lower = tempInt % 16;
                tempString.append(Character.forDigit(upper, 16));
                tempString.append(Character.forDigit(lower, 16));
              }
            m_hexFields[j].setText(tempString.toString());
          }
      } // setData


    private boolean isHexChar(char c)
      {
        boolean bValid = true;
        if (Character.isDigit(c) || isHexLetter(c))
          ; // valid, nothing to do!
        else
          bValid = false;
        return bValid;
      } // isHexChar(char c)


    /**
     * Compares c with the first char of each lower and upper string, so only a to f in either case
     * match.
     */
    private boolean isHexLetter(char c)
      {
        boolean bValid = false;
        for (int i=0;i<hexLowerStrings.length;i++)
          {
            if((hexLowerStrings[i].toCharArray())[0] == c ||
                (hexUpperStrings[i].toCharArray())[0] == c )
              {
                bValid = true;
                break;
              }
          } // end of looping through a-f,A-F chars
        return bValid;
      } // isHexLetter(char c)


    /**
     * Passes the state on to every field so the child fields follow the panel.
     */
    public void setEnabled(boolean enabled)
      {
        super.setEnabled(enabled);

        for (int i=0;i<FIELD_COUNT;i++)
          {
            m_hexFields[i].setEnabled(enabled);
          } // end of looping through fields
      } // setEnabled(boolean enabled)

  } // HexPanel
