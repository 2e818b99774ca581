/*
 * A Swing panel for entering an IPv4 address as four whole-number boxes, each limited to 0–255,
 * laid out in one row with dot labels between them. The panel listens to its own boxes: typing a
 * dot jumps focus to the next box, gaining focus selects the box's text, and leaving an empty box
 * writes 0 into it. getAddress and setAddress convert between the boxes and an IPAddr. After
 * overrideKeyListener is called, the panel instead copies another set of boxes into its own on
 * each key release.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPAddr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class IPField extends JPanel
    implements KeyListener, FocusListener
{
    static public final int VALID_TOKEN_COUNT = 4;
    static public final String TOKEN = ".";

    static public final int MAX_VALUE = 255;
    static public final int MIN_VALUE = 0;

    /**
     * The four octet boxes, with index 0 holding the first octet.
     */
    private WholeNumberField[] m_Fields;
    /**
     * Set by overrideKeyListener together with m_OtherFields; keyReleased copies values only when
     * both are set.
     */
    private boolean m_Override = false;
    private WholeNumberField[] m_OtherFields;

    /**
     * The boxes are editable only while both this flag and m_Enabled are true (see fieldsOn).
     */
    private boolean m_Editable = true;
    private boolean m_Enabled = true;

    /**
     * Taken from a fresh JTextField, so the boxes use the look-and-feel's text-field border while
     * editable; the empty border replaces it when they are read-only.
     */
    private Border m_IP_Addr_Border = new JTextField().getBorder();
    private Border m_IP_Addr_No_Border = new EmptyBorder(0,0,0,0);

    public IPField()
    {
        super(new GridBagLayout());

        m_Fields = new WholeNumberField[VALID_TOKEN_COUNT];
        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i] = new WholeNumberField( 0, 3, 3, MIN_VALUE, MAX_VALUE );
            m_Fields[i].setValue( 0 );
            // The panel listens to every box, for dot navigation and for focus handling.
            m_Fields[i].addFocusListener( this );
            m_Fields[i].addKeyListener( this );
        }

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        // Boxes go in even grid columns (0, 2, 4) and dot labels in odd ones (1, 3, 5), with 2
        // pixels before each dot and 3 after it; the loop stops one short so no dot follows the
        // last box.
        for ( int i = 0; i < m_Fields.length - 1; i++)
        {
            gbc.insets.right = 2;
            add( m_Fields[i], gbc );

            gbc.gridx++;

            JLabel dotLabel = new JLabel(TOKEN);
            gbc.insets.right = 3;
            add( dotLabel, gbc );

            gbc.gridx++;
        }

        gbc.insets.right = 0;
        add( m_Fields[ m_Fields.length - 1] );
    }

    /**
     * Registers the listener on every box, so it hears edits to any octet; removeTextEntryListener
     * undoes this box by box.
     */
    public void addTextEntryListener(TextEntryListener l)
    {
        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].addTextEntryListener( l );
        }
    }
    
    public void removeTextEntryListener(TextEntryListener l)
    {
        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].removeTextEntryListener( l );
        }
    }
    
    public IPAddr getAddress( IPAddr address )
    {
        IPAddr addr = address;
        if ( addr == null )
            addr = new IPAddr();
        
        // type 0 is IPv4
        addr.setType( 0 );

        short[] addressShorts = new short[16];

        for (int i = 0; i < m_Fields.length; i++)
            addressShorts[i] = (short) m_Fields[i].getValue();

        addr.setAddress( addressShorts );
        return addr;
    }

    /**
     * A null address, or one without a dotted form, resets every box to 0; otherwise the first
     * four entries of getAddress(null) are copied in, so that array must hold at least four
     * values.
     */
    public void setAddress( IPAddr address )
    {
        if ( address == null )
        {
            for (int i = 0; i < m_Fields.length; i++)
            {
                m_Fields[i].setValue( 0 );
            }
        }
        else
        {
            if ( address.getDottedIPAddress() == null )
            {
                for (int i = 0; i < m_Fields.length; i++)
                {
                    m_Fields[i].setValue( 0 );
                }
            }
            else
            {
                 short[] addr = address.getAddress( null );

                 for (int i = 0; i < m_Fields.length; i++)
                {
                    m_Fields[i].setValue( addr[i] );
                }
            }
        }
    }

    /**
     * Acts only after overrideKeyListener: each key release in the other boxes copies their
     * current values here, so this panel echoes the other field as the user types.
     */
    public void keyReleased(KeyEvent e)
    {
        if ( m_Override && (m_OtherFields != null) )
        {
            for ( int i = 0; i < m_Fields.length; i++)
            {
                m_Fields[i].setValue( m_OtherFields[i].getValue() );
            }
        }
    }

    public void keyPressed(KeyEvent e) {}

    /**
     * A dot typed in one of the first three boxes is consumed and moves focus to the next
     * component. A dot in the last box, or from boxes outside m_Fields (as happens after
     * overrideKeyListener), is left alone.
     */
    public void keyTyped(KeyEvent e)
    {
        if (e.getKeyChar() == TOKEN.charAt(0))
        {
            WholeNumberField field = null;
            Object src = e.getSource();

            for (int i = 0; i < m_Fields.length - 1; i++)
            {
                if (src == m_Fields[i])
                {
                    field = m_Fields[i];
                    break;
                }
            }

            if (field != null)
            {
                e.consume();
                FocusManager.getCurrentManager().focusNextComponent(field);
            }
        }
    }

    /**
     * Selecting everything on focus lets the next keystrokes replace the old octet.
     */
    public void focusGained(FocusEvent e)
    {
        JTextField field = (JTextField) e.getSource();
        field.selectAll();
    }

    /**
     * An emptied box is reset to "0" when focus leaves it, so it never stays blank.
     */
    public void focusLost(FocusEvent e)
    {
        JTextField field = (JTextField) e.getSource();

        String text = field.getText();

        if (text.length() < 1)
        {
            field.setText( Integer.toString(0) );
        }
    }

    /**
     * Reporting the preferred size as the minimum keeps layouts from squeezing the boxes.
     */
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * The boxes are editable and bordered only when the panel is both enabled and editable; for
     * example, setEnabled(false) followed by setEditable(true) still leaves them read-only and
     * borderless.
     */
    public void setEditable(boolean editable)
    {
        m_Editable = editable;
        fieldsOn(m_Enabled && m_Editable);
    }

    public void setEnabled(boolean enable)
    {
        m_Enabled = enable;
        fieldsOn(m_Enabled && m_Editable);
    }

    public void fieldsOn(boolean fieldsOn)
    {
        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].setEditable(fieldsOn);
        }

        setBordersOn(fieldsOn);
    }

    public void setBordersOn(boolean boardersOn)
    {
        if ( boardersOn )
        {
            setIPBorder(m_IP_Addr_Border);
        }
        else
        {
            setIPBorder(m_IP_Addr_No_Border);
        }
    }

    public void setIPBorder(Border bdr)
    {
        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].setBorder( bdr );
        }
    }

    /**
     * Moves this panel's key listener from its own boxes to otherIPField, which needs at least
     * four entries. From then on keyReleased mirrors those boxes, and this panel's own boxes lose
     * dot navigation.
     */
    public void overrideKeyListener(WholeNumberField[] otherIPField)
    {
        for ( int i = 0; i < m_Fields.length; i++ )
        {
            m_Fields[i].removeKeyListener(this);
            otherIPField[i].addKeyListener(this);
        }

        m_OtherFields = otherIPField;
        m_Override = true;
    }

    /**
     * Returns the live array, so changes made to these boxes show in this panel.
     */
    public WholeNumberField[] getWholeNumberFields()
    {
        return m_Fields;
    }

    /**
     * The null check is needed because the JPanel constructor applies look-and-feel colours before
     * m_Fields is assigned. Only the boxes are recoloured, not the panel itself.
     */
    public void setBackground(Color color)
    {
        if (m_Fields == null)
            return;

        for (int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].setBackground(color);
        }
    }

    public void setForeground(Color color)
    {
        if ( m_Fields == null )
            return;

        for ( int i = 0; i < m_Fields.length; i++)
        {
            m_Fields[i].setForeground( color );
        }
    }

    /**
     * Indexes outside 0–3 are ignored.
     */
    public void setFocusField(int field)
    {
        if ( (field >= 0) && (field < m_Fields.length) )
        {
            m_Fields[field].grabFocus();
        }
    }
}
