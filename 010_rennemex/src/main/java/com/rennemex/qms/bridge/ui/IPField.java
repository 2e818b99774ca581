package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.IPAddr;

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

/**
 * Component consisting of four WholeNumberFields with values ranging from
 * 0 to 255 for validity of an IP address.
 * 
 * The default value for the fields is 0.
 */
public class IPField extends JPanel implements KeyListener, FocusListener
{
	//constants
	/**
	 * No rule definition.
	 */
	public static final int VALIDATION_RULE_NONE = 0x00000000;

	/**
	 * This rule says the first value must be 1-255 but not 127, the
	 * second and third values 0-255 and the last value 1-254.
	 */
	public static final int VALIDATION_RULE_NORMAL = 0x00000001;
	
	/**
	 * This rule says a value 0-255 is valid.
	 */
	public static final int VALIDATION_RULE_0TO255 = 0x00000002;

	/**
	 * This rule says a value 0-255 is valid except for 127 as first value.
	 */
	public static final int VALIDATION_RULE_0TO255_NO127 = 0x00000004;

	/**
	 * This rule says fields with a value of zero are allowed.
	 */
	public static final int VALIDATION_RULE_ALLOW_EMPTY = 0x00000010;
	/**
	 * Normal validation rule combined with allowing zero fields.
	 */
	public static final int REGULAR_VALIDATION_RULE = VALIDATION_RULE_ALLOW_EMPTY |
	VALIDATION_RULE_NORMAL;

	//number of WholeNumberFields we expect to see
	/**
	 * Valid number of fields.
	 */
	public static final int VALID_TOKEN_COUNT = 4;
	/**
	 * Dot ip address seperator.
	 */
	public static final String TOKEN = ".";
	/**
	 * Maximum ip address value valid.
	 */
	public static final int MAX_VALUE = 255;
	/**
	 * Minimum ip address value valid.
	 */
	public static final int MIN_VALUE = 0;
	
	//variables
	private WholeNumberField[] m_Fields;
	/**
	 * Once overrideKeyListener sets this, no shown code clears it.
	 */
	private boolean m_Override = false;
	private WholeNumberField[] m_OtherFields;
	
    /**
     * Constructor
     */
    public IPField()
    {
        super(new GridBagLayout());
        m_Fields = new WholeNumberField[VALID_TOKEN_COUNT];
        //add some fields to lay out
        for (int i = 0; i < m_Fields.length; i++)
        {
            // Each field is bounded by MIN_VALUE and MAX_VALUE, 0 to 255, and starts at 0.
            m_Fields[i] = new WholeNumberField(0,3,3,MIN_VALUE,MAX_VALUE,true);
            m_Fields[i].setValue(0);
            // The panel handles its own fields' focus and key events; overrideKeyListener later
            // moves the key listener elsewhere.
            m_Fields[i].addFocusListener(this);
            m_Fields[i].addKeyListener(this);
        }
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Fields sit at gridx 0, 2 and 4, with dot labels at 1, 3 and 5.
        gbc.gridx=0; gbc.gridy=0;

        //layout the first n-1 fields
        for (int i=0; i<m_Fields.length-1; i++)
        {
            gbc.insets.right = 2;
            add(m_Fields[i],gbc);
            gbc.gridx++;
            JLabel dotLabel = new JLabel(TOKEN);
            gbc.insets.right = 3;
            add(dotLabel,gbc);
            gbc.gridx++;
        } 
        
        gbc.insets.right = 0;
        add(m_Fields[m_Fields.length - 1]);
    }
    
    /**
     * Adds the given listener to all fields.
     * @see TextEntryListener
     * @param l
     */
    public void addTextEntryListener(TextEntryListener l)
    {
    	for (int i = 0; i < m_Fields.length; i++)
    	  m_Fields[i].addTextEntryListener(l);
    }

    /**
     * Removes the given listener from all fields.
     * @see TextEntryListener
     * @param l
     */
    public void removeTextEntryListener(TextEntryListener l)
    {
    	for (int i = 0; i < m_Fields.length; i++)
    	  m_Fields[i].removeTextEntryListener(l);
    }

    /**
     * Get the address information represented by the GUI into an existing instance.
     * @param addr Instance to have address inserted into.
     * @return given instance with address inserted.
     */
    public IPAddr getAddress(IPAddr addr)
    {
    	// A null argument gets a new IPAddr; otherwise the given instance is filled and returned.
    	if (addr == null)
    		addr = new IPAddr();
    	short[] addrShorts = new short[16];
        for (int i=0; i < m_Fields.length; i++)
        {
        	addrShorts[i] = (short)m_Fields[i].getValue();
        }
        addr.setAddress(addrShorts);
        return addr;
    }

    /**
     * Get the address information represented by the GUI.
     * @return the address values of the fields.
     */
    public short[] getAddress()
    {
    	short[] addrShorts = new short[16];
        for (int i=0; i < m_Fields.length; i++)
        {
        	addrShorts[i] = (short)m_Fields[i].getValue();
        }
        return addrShorts;
    }

    /**
     * Set address information for this field.
     * @param iPAddrForMap the address to display in the field, or null for no selection
     */
    public void setAddress(IPAddr iPAddrForMap)
    {
    	// A null address, or one whose dotted form is null, resets all four fields to 0.
    	if (iPAddrForMap == null ||  iPAddrForMap.getDottedIPAddress() == null)
    	{
            for (int i = 0; i < m_Fields.length; i++)
                    m_Fields[i].setValue(0);
    	}
    	else
    	{
    		// Assumes the returned array has at least four entries.
    		short[] addr = iPAddrForMap.getAddress(null);
            for (int i = 0; i < m_Fields.length; i++)
                    m_Fields[i].setValue(addr[i]);
    	}
    }

    /**
     * Handle key pressing. 
     * If keyboard override is defined, copies the values of the other fields.
     * @param e
     */
    public void keyReleased(KeyEvent e)
    {
		if (m_Override)
		{
			if (m_OtherFields != null)
			{
				// In override mode, each key release in the other fields copies all four of their
				// values here, so this panel mirrors them. m_OtherFields needs at least four
				// entries.
				for (int i = 0; i < m_Fields.length; i++)
					m_Fields[i].setValue(m_OtherFields[i].getValue());
			}
		}
    }

    public void keyPressed(KeyEvent e)
    {
    }

    /**
     * Moves the focus to the next field when a dot is typed in one of the
     * first three fields.
     * @param e
     */
    public void keyTyped(KeyEvent e)
    {
        // Only a dot typed in one of this panel's first three fields is consumed and moves focus.
        // A dot in the last field, or in fields not in m_Fields, is left to the field.
        if (e.getKeyChar()=='.')
        {
            WholeNumberField field = null;
            Object src = e.getSource();
            for (int i = 0; i < m_Fields.length - 1; i++)
                if (src == m_Fields[i])
                {
                    field = m_Fields[i];
                    break;
                }

            //do focus stuff
            if (field != null)
            {
                e.consume();
                FocusManager.getCurrentManager().focusNextComponent(field);
            }
        }
    }

    /**
     * Selects the whole text of the focused field.
     * @param e
     */
    public void focusGained(FocusEvent e)
    {
		// Focus listeners are only registered on m_Fields, so the source is one of those fields.
		JTextField field = (JTextField)e.getSource();
		field.selectAll();
    }

    /**
     * Fills an empty field with the minimum value.
     * @param e
     */
    public void focusLost(FocusEvent e)
    {
		String text;
		JTextField field = (JTextField)e.getSource();
		text = field.getText();
		// Only a truly empty text becomes "0"; whitespace is left as is.
		if (text.length() < 1)
			field.setText(Integer.toString(MIN_VALUE));
    }

    public java.awt.Dimension getMinimumSize()
    {
        // Keeps layouts from shrinking the four fields below their preferred width.
        return getPreferredSize();
    }

    /**
     * @param editable True if GUI is to be editable.
    *
    */
    public void setEditable(boolean editable)
    {
    	for (int i = 0; i < m_Fields.length; i++)
    		m_Fields[i].setEditable(editable);
    }

    public void setIPBorder(Border bdr)
    {
    	for (int i = 0; i < m_Fields.length; i++)
    		m_Fields[i].setBorder(bdr);
    }
    
	/**
	 * This sets the Key Listener on the IP Fields referenced in the ipField[] 
	 * argument and removes the key listener from the other IPField instances and listens 
	 * to the given fields for override.
     *
     * @param otherIPField
	 */
	public void overrideKeyListener(WholeNumberField[] otherIPField)
	{
		// Moves key listening from this panel's fields to otherIPField, which must hold at least
		// four entries. After this, keyTyped never matches a source, so typing a dot no longer
		// advances focus in either panel.
		for (int i = 0; i < m_Fields.length; i++)
		{
			m_Fields[i].removeKeyListener(this);
			otherIPField[i].addKeyListener(this);
		}
		m_OtherFields = otherIPField;
		m_Override = true;
	}
	
	/**
	 * Get an array of WholeNumberField elements that represent the GUI fields.
	 * Note: This method should be used with care as the underlying elements are modifiable.
	 * @return an array of WholeNumberField instances that represent the GUI fields.
	 */
	public WholeNumberField[] getWholeNumberFields() { return m_Fields; }

	/**
	 * Set the background for the fields of this IPField.
	 *
	 * @param color
	 */
	public void setBackground(Color color) {
		if (m_Fields == null)
			return; // Called by the superclass constructor before the fields exist.
		for (int i = 0; i < m_Fields.length; i++) {
			m_Fields[i].setBackground(color);
		}
	}
	
	/**
	 * Returns true if an IP address is valid using the <BR>
	 * <code>REGULAR_VALIDATION_RULE</code> rule.<BR>
	 * i.e. Breaking down the fields individually, the first must be between 1 and 255 inclusive,
	 * but can't equal 127.  The second and third can be between 0 and 255.  The fourth must be
	 * between 1 and 254 inclusive.
	 * @return flag indicating IP address validity
	 */
	public boolean isValidIP()
	{
		return this.isValidIP(REGULAR_VALIDATION_RULE);
	}

	
	/**
	 * Returns true if an IP address is valid using the given rules.
	 * @param rules Indicates what rules should be applied to define IPAdress validity.
	 * @return flag indicating IP address validity
	 */
	private boolean isValidIP(int rules)
	{
		//ensure proper size
		if (m_Fields.length != VALID_TOKEN_COUNT) return false;
		int[] values = new int[VALID_TOKEN_COUNT];
		for(int i=0; i<VALID_TOKEN_COUNT; i++)
		{
			//reject zero fields unless empty fields are allowed
			if (((rules & IPField.VALIDATION_RULE_ALLOW_EMPTY) != IPField.VALIDATION_RULE_ALLOW_EMPTY) && m_Fields[i].getValue()==0)
				return false;
			values[i] = m_Fields[i].getValue();
		}

		// ALLOW_EMPTY on its own accepts any values.
		if (rules == IPField.VALIDATION_RULE_ALLOW_EMPTY)
			return true;

		// Any rule value without one of the 0TO255 flags falls through to the normal checks,
		// including VALIDATION_RULE_NONE.
		if (((rules & IPField.VALIDATION_RULE_0TO255) == IPField.VALIDATION_RULE_0TO255) || ((rules & IPField.VALIDATION_RULE_0TO255_NO127) == IPField.VALIDATION_RULE_0TO255_NO127))
		{
			for(int i=1; i<VALID_TOKEN_COUNT-1; i++)
				if(values[i] > MAX_VALUE)
					return false;
			if (((rules & IPField.VALIDATION_RULE_0TO255_NO127) == IPField.VALIDATION_RULE_0TO255_NO127) && (values[0] == 127))
				return false;
		}
		else
		{
			//first value must be 1-255 but not 127, last value 1-254
			if (values[0]<1 || values[0]>MAX_VALUE || values[0]==127) return false;
			for(int i=1; i<VALID_TOKEN_COUNT-1; i++)
				if(values[i] > MAX_VALUE)
					return false;

			if (values[VALID_TOKEN_COUNT-1] < 1 || values[VALID_TOKEN_COUNT-1]>MAX_VALUE-1) 
				return false;
		}
		return true;
	}

}
