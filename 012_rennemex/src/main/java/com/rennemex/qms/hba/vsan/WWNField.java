package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.bridge.ui.TextEntryListener;
import com.rennemex.qms.bridge.ui.WholeNumberField;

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

/**
 * Field to display / input the world wide name (or node name).
 */
public class WWNField extends JPanel implements KeyListener, FocusListener {

    /**
     * No validation flags set.
     */
    public static final int VALIDATION_RULE_NONE = 0;

    /**
     * Normal validation rules. First byte not 127, first byte and fourth byte not zero. None of the bytes should
     * be bigger than 255.
     */
    public static final int VALIDATION_RULE_NORMAL = 1;

    /**
     * All of the bytes must be within range 255 and 0 (inclusive).
     */
    public static final int VALIDATION_RULE_0TO255 = 2;

    /**
     * Reject values whose first byte is 127.
     */
    public static final int VALIDATION_RULE_0TO255_NO127 = 4;

    /**
     * Allow a zero entry for the address.
     */
    public static final int VALIDATION_RULE_ALLOW_EMPTY = 16;

    /**
     * This is a normal validation meaning first byte not 0 or 127 and fourth byte not zero or 255
     */
    public static final int REGULAR_VALIDATION_RULE = VALIDATION_RULE_NONE | VALIDATION_RULE_NORMAL | VALIDATION_RULE_ALLOW_EMPTY;

    /**
     * One field per WWN byte. getRawWWN and setWWN index exactly this many, so setWWN needs an
     * array of at least 8.
     */
    public static final int VALID_TOKEN_COUNT = 8;
    /**
     * Typing this character jumps to the next field instead of entering text, although the
     * separator drawn between fields is ":".
     */
    public static final String TOKEN = ".";
    public static final int MAX_VALUE = 0xff;
    public static final int MIN_VALUE = 0;

    private WholeNumberFieldHex[] m_Fields;
    private boolean m_Override = false;
    private WholeNumberFieldHex[] m_OtherFields;

    private Vector m_listeners = new java.util.Vector();

    /**
     * Construct a WWN field.
     */
    public WWNField() {
        super(new GridBagLayout());
        // 3 possible characters to display each field
        int maxValue = 0xff;
        m_Fields = new WholeNumberFieldHex[VALID_TOKEN_COUNT];
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i] = new WholeNumberFieldHex(0, 3, 3, 0, maxValue, true);
            m_Fields[i].setValue(0);
            // Only the second field starts editable. setEditable(true) later opens all eight.
            if (i != 1) {
                m_Fields[i].setEditable(false);
            }
            m_Fields[i].addFocusListener(this);
            m_Fields[i].addKeyListener(this);
        }
        // layout

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The first seven fields each get a trailing ":" label. The last field is added after the
        // loop, with no separator.
        for (int i = 0; i < m_Fields.length - 1; i++) {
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

    /**
     * Add a {@link TextEntryListener} to this field. Some user data has changed in one of the fields.
     * 
     * @param l
     *            the listener
     */
    public void addTextEntryListener(TextEntryListener l) {
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].addTextEntryListener(l);
        }
    }

    /**
     * Remove a {@link TextEntryListener} from this field.
     * 
     * @param l
     *            the listener
     */
    public void removeTextEntryListener(TextEntryListener l) {
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].removeTextEntryListener(l);
        }
    }

    /**
     * Returns the wwn as an array of chars.
     * 
     */
    public char[] getRawWWN() {
        char[] wwnArray = new char[VALID_TOKEN_COUNT];
        for (int i = 0; i < m_Fields.length; i++) {
            // Masking keeps each char in 0..255 even if a field holds more, e.g. 0x1A3 becomes
            // 0xA3.
            wwnArray[i] = (char) (m_Fields[i].getValue() & 0xFF);
        }
        return wwnArray;
    }

    /**
     * Sets the fields from the given wwn; null clears them all to zero.
     */
    public void setWWN(char[] wwn) {
        if (wwn == null) {
            for (int i = 0; i < m_Fields.length; i++) {
                m_Fields[i].setValue(0);
            }
            return;
        }
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].setValue(wwn[i] & 0xFF);
        }
    }

    public void keyReleased(KeyEvent e) {
        // While the override is on, every key release copies m_OtherFields back over all fields,
        // so typed input does not stay.
        if (m_Override) {
            if (m_OtherFields == null) {
                return;
            }
            for (int i = 0; i < m_Fields.length; i++) {
                m_Fields[i].setValue(m_OtherFields[i].getValue());
            }
        }
    }

    public void keyPressed(KeyEvent e) {
        Object obj = e.getSource();
        if (obj instanceof WholeNumberFieldHex) {
            // Fires on key press, before the key has changed the field text, so listeners see the
            // old value.
            fireActionPerformed();
        }
    }

    public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == TOKEN.charAt(0)) {
            WholeNumberFieldHex field = null;
            Object src = e.getSource();
            // Stops before the last field, so a '.' typed there is not consumed and reaches that
            // field.
            for (int i = 0; i < m_Fields.length - 1; i++) {
                if (src == m_Fields[i]) {
                    field = m_Fields[i];
                    break;
                }
            }
            if (field != null) {
                e.consume();
                FocusManager.getCurrentManager().focusNextComponent(field);
            }

        }
    }

    public void focusGained(FocusEvent e) {
        // Only the m_Fields register this listener, so the source is one of them.
        JTextField field = (JTextField) e.getSource();
        field.selectAll();
    }

    public void focusLost(FocusEvent e) {
        JTextField field = (JTextField) e.getSource();
        String text = field.getText();
        // A field left blank is reset to "0" when focus leaves.
        if (text.length() < 1) {
            field.setText(Integer.toString(MIN_VALUE));
        }
        fireActionPerformed();
    }

    public Dimension getMinimumSize() {
        // Never lets a layout shrink the field below its preferred size.
        return getPreferredSize();
    }

    public void setEditable(boolean editable) {
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].setEditable(editable);
        }
    }

    public void setWWNBorder(Border bdr) {
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].setBorder(bdr);
        }
    }

    public void addActionListener(ActionListener listener) {
        m_listeners.add(listener);
    }

    public void removeActionListener(ActionListener actionlistener) {
        m_listeners.removeElement(actionlistener);
    }

    protected void fireActionPerformed() {
        for (int i = 0; i < m_listeners.size(); i++) {
            ActionListener actionlistener = (ActionListener) m_listeners.elementAt(i);
            actionlistener.actionPerformed(new ActionEvent(this, 0, "WWNField"));
        }

    }

    public WholeNumberFieldHex[] getWholeNumberFields() {
        return m_Fields;
    }

    public void setBackground(Color color) {
        // JPanel's constructor can set the background through the look and feel before m_Fields is
        // assigned.
        if (m_Fields == null) {
            return;
        }
        for (int i = 0; i < m_Fields.length; i++) {
            m_Fields[i].setBackground(color);
        }
    }

    public boolean isValidWWN() {
        return isValidWWN(REGULAR_VALIDATION_RULE);
    }

    /**
     * Checks the field values against the given validation rule. Under the normal
     * rule the first byte is not zero or 127 and the fourth is not zero or 255.
     * 
     * @param validationRule
     * @return
     */
    private boolean isValidWWN(int validationRule) {
        if (m_Fields.length != VALID_TOKEN_COUNT) {
            return false;
        }
        int octs[] = new int[VALID_TOKEN_COUNT];
        for (int i = 0; i < VALID_TOKEN_COUNT; i++) {
            // Without ALLOW_EMPTY, any zero byte fails. REGULAR_VALIDATION_RULE includes
            // ALLOW_EMPTY, so zeros pass this loop.
            if ((validationRule & VALIDATION_RULE_ALLOW_EMPTY) != VALIDATION_RULE_ALLOW_EMPTY) {
                if (m_Fields[i].getValue() == 0) {
                    return false;
                }
            }
            octs[i] = m_Fields[i].getValue();
        }

        // ALLOW_EMPTY on its own accepts any values, with no range checks.
        if (validationRule == VALIDATION_RULE_ALLOW_EMPTY) {
            return true;
        }

        // is it 0 to 255 all the way through?
        if ((validationRule & VALIDATION_RULE_0TO255) == VALIDATION_RULE_0TO255 || (validationRule & VALIDATION_RULE_0TO255_NO127) == VALIDATION_RULE_0TO255_NO127) {
            // Only bytes 1 and 2 are range-checked here. Byte 0 is checked only against 127.
            for (int i = 1; i < 3; i++) {
                if (octs[i] > 255) {
                    return false;
                }
            }

            if ((validationRule & VALIDATION_RULE_0TO255_NO127) != VALIDATION_RULE_0TO255_NO127) {
                return true;
            }

            return (octs[0] != 127);
        }

        // first byte has to be 1-255 and not 127
        if (octs[0] < 1 || octs[0] > 255 || octs[0] == 127) {
            return false;
        }

        // the second and third have to be 0 - 255
        for (int i = 1; i < 3; i++) {
            if (octs[i] > 255) {
                return false;
            }
        }

        // fourth byte can't be 0 or 255
        return (octs[3] >= 1 && octs[3] <= 254);
    }

    /**
     * Returns the preferred size of this component.
     * 
     * @see #getPreferredSize
     */
    public Dimension getPreferredSize(Dimension rv) {
        // This overload ignores rv and always returns 200x15. Layout managers call the no-argument
        // getPreferredSize, which this does not override.
        return new Dimension(200, 15);
    }

}
