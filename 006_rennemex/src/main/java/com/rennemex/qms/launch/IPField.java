/*
 * Edits a dotted four-part address as a Swing panel of four WholeNumberField boxes laid out left
 * to right, with "." labels between them. The panel registers itself as the key and focus listener
 * of every box. Typing "." moves focus onward, gaining focus selects the box's text, and losing
 * focus refills an empty box with 0. Key presses, typed keys and focus loss all notify the
 * ActionListeners held in m_listeners. getAddress and setAddress move values between the boxes and
 * an IPAddr or a short array, and isValidIP checks the current values.
 */
package com.rennemex.qms.launch;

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

public class IPField extends JPanel implements KeyListener, FocusListener
{
	public static final int VALIDATION_RULE_NONE = 		0;
	public static final int VALIDATION_RULE_NORMAL = 	1;
	public static final int VALIDATION_RULE_0TO255 = 	2;
	public static final int VALIDATION_RULE_0TO255_NO127 = 4;
	public static final int VALIDATION_RULE_ALLOW_EMPTY = 16;
	public static final int REGULAR_VALIDATION_RULE = VALIDATION_RULE_ALLOW_EMPTY | VALIDATION_RULE_NORMAL;
	public final static int VALID_TOKEN_COUNT = 4;
	public final static String TOKEN = ".";
	public final static int MAX_VALUE = 255;
	public final static int MIN_VALUE = 0;
	private WholeNumberField[] m_Fields;
	private boolean m_Override = false;
	private WholeNumberField[] m_OtherFields;
	private Vector m_listeners = new Vector();

	public IPField()
	{
		super(new GridBagLayout());
		m_Fields = new WholeNumberField[VALID_TOKEN_COUNT];
		for (int i = 0; i < m_Fields.length; i++)
		{
			m_Fields[i] = new WholeNumberField(0, 3,
				 3, 0, MAX_VALUE, true );
			m_Fields[i].setValue(0);
			m_Fields[i].addFocusListener(this);
			m_Fields[i].addKeyListener(this);
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The loop stops one short, so each of the first three boxes is followed by a dot label,
		// giving the columns box, dot, box, dot, box, dot.
		for (int i = 0; i < m_Fields.length - 1; i++)
		{
			gbc.insets.right = 2;
			add (m_Fields[i], gbc);
			gbc.gridx ++;
			JLabel dotLabel = new JLabel(TOKEN);
			gbc.insets.right = 3;
			add (dotLabel, gbc);
			gbc.gridx++;
		}
		gbc.insets.right = 0;
		add (m_Fields[m_Fields.length - 1]);
	}
	public void addTextEntryListener (TextEntryListener l)
	{
		for (int i = 0; i < m_Fields.length; i++)
			m_Fields[i].addTextEntryListener(l);
	}
	public void removeTextEntryListener (TextEntryListener l)
	{
		for (int i = 0; i < m_Fields.length; i++)
			m_Fields[i].removeTextEntryListener(l);
	}
	public IPAddr getAddress(IPAddr address)
	{
		IPAddr addr;
		if(address==null){
			addr = new IPAddr();
		}else{
			addr=address;
		}
		// Only the first four entries are filled from the boxes; the other twelve stay 0.
		short[] addressShorts = new short[16];
		for(int i=0; i<m_Fields.length; i++){
			addressShorts[i]=(short)m_Fields[i].getValue();
		}
		addr.setAddress(addressShorts);
		return addr;
	}
	public short[] getAddress(){
		short[] addressShorts = new short[16];
		for(int i=0; i<m_Fields.length; i++){
			addressShorts[i]=(short)m_Fields[i].getValue();
		}
		return addressShorts;
	}

	public void setAddress(IPAddr address)
	{
		if (address != null && address.getDottedIPAddress() != null)
		{
			// Only the first four entries of the returned array are read; a null address, or one
			// with no dotted form, resets every box to 0.
			short[] addr = address.getAddress(null);
			for (int i=0; i < m_Fields.length; i++)
				m_Fields[i].setValue(addr[i]);
		}
		else
		{
			for (int i=0; i < m_Fields.length; i++)
				m_Fields[i].setValue(0);
		}
	}

	public void keyReleased(KeyEvent e)
	{
		// m_OtherFields is read only while m_Override is true; then each key release copies the
		// other boxes' values into these boxes, index by index.
		if (m_Override)
		{
			if (m_OtherFields != null)
			{
				for (int i = 0; i < m_Fields.length; i++)
				{
					m_Fields[i].setValue(m_OtherFields[i].getValue());
				}
			}
		}
	}

	public void keyPressed(KeyEvent e)
	{
		Object obj = e.getSource();
		if (obj instanceof WholeNumberField)
		{
			fireActionPerformed();
		}

	}
	public void keyTyped(KeyEvent e)
	{
		if (e.getKeyChar() == TOKEN.charAt(0))
		{
			WholeNumberField field = null;
			Object src = e.getSource();
			// The bound is length - 1, so a "." typed in the last box is not consumed and focus
			// stays there.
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
				// move focus.
				e.consume();
				FocusManager.getCurrentManager().focusNextComponent(field);
			}
		}
		// Listeners are notified for every typed key, whether or not it was a dot.
		fireActionPerformed();
	}

	public void focusGained(FocusEvent e)
	{
		JTextField field = (JTextField)e.getSource();
		field.selectAll();
	}
	public void focusLost(FocusEvent e)
	{
		JTextField field = (JTextField)e.getSource();
		String text = field.getText();
		// An empty box becomes "0" before listeners are told, so they never see blank text after
		// focus leaves.
		if (text.length() < 1)
		{
			field.setText(Integer.toString(0));
		}
		fireActionPerformed();
	}
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
	public void setEditable(boolean editable)
	{
		for (int i = 0; i < m_Fields.length; i++)
		{
			m_Fields[i].setEditable(editable);
		}
	}
	public void setEnabled(boolean enable)
	{
		for (int i = 0; i < m_Fields.length; i++)
		{
			m_Fields[i].setEnabled(enable);
		}
		// Enabling also makes the boxes editable again, and disabling makes them read-only.
		setEditable(enable);
	}
	public void setIPBorder(Border bdr)
	{
		for (int i = 0; i < m_Fields.length; i++)
		{
			m_Fields[i].setBorder(bdr);
		}
	}
	public void addActionListener(ActionListener listener)
	{
		m_listeners.add(listener);
	}
	public void removeActionListener(ActionListener actionlistener)
	{
		m_listeners.removeElement(actionlistener);
	}
	protected void fireActionPerformed()
	{
		for(int i = 0; i < m_listeners.size(); i++)
		{
			ActionListener actionlistener = (ActionListener)m_listeners.elementAt(i);
			// Each listener gets its own event, with id 0 and the command "IPField".
			actionlistener.actionPerformed(new ActionEvent(this, 0, "IPField"));
		}
	}
	public WholeNumberField[] getWholeNumberFields(){
		return m_Fields;
	}
	public void setBackground(Color color){
		// JPanel's constructor can call this override before m_Fields is assigned, so the null
		// check avoids a failure during construction.
		if(m_Fields==null)return;
		for(int x=0; x<m_Fields.length; x++){
			m_Fields[x].setBackground(color);
		}
	}
	public boolean isValidIP(){
		return isValidIP(VALIDATION_RULE_ALLOW_EMPTY | VALIDATION_RULE_NORMAL);
	}
	private boolean isValidIP(int rule){
		int[] values;
		if(m_Fields.length!=4) return false;
		values = new int[4];
		for(int j=0; j<4; j++){
			// Without the ALLOW_EMPTY bit, any box holding 0 fails the check.
			if((rule & VALIDATION_RULE_ALLOW_EMPTY)!=VALIDATION_RULE_ALLOW_EMPTY){
				if(m_Fields[j].getValue()==0)
					return false;
			}
			values[j] = m_Fields[j].getValue();
		}
		if(rule==VALIDATION_RULE_ALLOW_EMPTY)return true;
		// Under either 0-to-255 rule only indices 1 and 2 are range-checked, and NO127 also
		// rejects a first part of 127.
		if((rule & VALIDATION_RULE_0TO255)==VALIDATION_RULE_0TO255 || (rule & VALIDATION_RULE_0TO255_NO127)==VALIDATION_RULE_0TO255_NO127){
			for(int k=1; k<3; k++){
				if(values[k]>255)return false;
			}
			return (rule & VALIDATION_RULE_0TO255_NO127)!=VALIDATION_RULE_0TO255_NO127 || !(values[0]==127);
		}
		if(values[0]<1 || values[0]>255 || values[0]==127)
			return false;
		for(int l=1; l<3; l++){
			if(values[l]>255)return false;
		}
		if(values[3]<1 || values[3]>254)
			return false;
		return true;
	}
	public Dimension getPreferredSize(Dimension rv){
		// Ignores rv and always returns 200 by 15.
		return new Dimension(200, 15);
	}
}
