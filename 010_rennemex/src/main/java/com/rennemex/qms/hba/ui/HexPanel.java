/*
 * Builds a one-row Swing panel of eight two-character hex entry fields separated by labels, and
 * steers keyboard input across them so the row behaves like one continuous hex entry. Each field
 * has a keyPressed handler that moves the caret one place at a time with the arrow keys and hops
 * to the neighbouring field at an edge. Each also has a keyTyped handler that overtypes in place,
 * rejects non-hex characters with a beep, and spills a character typed past the end of a full
 * field into the start of the next one. setText fills the fields from an eight-element char array
 * through HexField.setValue, and getText joins the fields' text with single spaces. The handlers,
 * the focus chain in jbInit and setText/getText all rely on the same fixed left-to-right field
 * order.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

/**
 * Panel whose eight HexField children hold all of its editable state; values are read from and
 * written to them directly, with no separate model.
 */
public class HexPanel extends JPanel 
{
	/**
	 * The eight byte fields, left to right in display order. Each handler names its neighbours
	 * directly, so adding or reordering a field means editing the handlers of the fields on both
	 * sides as well.
	 */
	HexField jTextField1 = new HexField(0, 2);
	HexField jTextField2 = new HexField(0, 2);
	HexField jTextField3 = new HexField(0, 2);
	HexField jTextField4 = new HexField(0, 2);
	HexField jTextField5 = new HexField(0, 2);
	HexField jTextField6 = new HexField(0, 2);
	HexField jTextField7 = new HexField(0, 2);
	HexField jTextField8 = new HexField(0, 2);
	/**
	 * Separator labels placed between consecutive fields: seven labels for eight fields.
	 */
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	GridBagLayout m_HexGridBagLayout = new GridBagLayout();
	/**
	 * Fetched at the start of jbInit and used only for the beep that rejects a non-hex character
	 * in keyTyped.
	 */
	Toolkit toolkit = null;

	/**
	 * Builds the layout and listeners. Any exception from jbInit is printed and swallowed, which
	 * leaves the panel in whatever partly built state it had reached.
	 */
	public HexPanel() 
	{
		try 
		{
			jbInit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Configures each field in turn (focus successor, initial text, two-column width, key
	 * listener), sets the separator text, then places all fifteen components in a single
	 * GridBagLayout row.
	 */
	private void jbInit() throws Exception 
	{
		toolkit = Toolkit.getDefaultToolkit();
		
		this.setLayout(m_HexGridBagLayout);

		// Focus successors form the chain 1→2→…→8 that Tab traversal follows. The blocks below are
		// not written in display order, but only the targets matter.
		jTextField3.setNextFocusableComponent(jTextField4);
		// Every field starts with the text HBAConstants returns for the VI_00 key. The overtype
		// and caret logic below treats a field as normally holding two characters.
		jTextField3.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField3.setColumns(2);
		// Both listeners forward to per-field handlers: keyPressed deals with navigation keys and
		// keyTyped with characters. Swing delivers KEY_PRESSED before the matching KEY_TYPED, so a
		// navigation key consumed here never reaches the text field's own bindings.
		jTextField3.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField3_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField3_keyTyped(e);
			}
		});
		
		jTextField2.setNextFocusableComponent(jTextField3);
		jTextField2.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField2.setColumns(2);
		jTextField2.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField2_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField2_keyTyped(e);
			}
		});
		
		jTextField1.setNextFocusableComponent(jTextField2);
		jTextField1.setToolTipText(""); //$NON-NLS-1$
		jTextField1.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField1.setColumns(2);
		jTextField1.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField1_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField1_keyTyped(e);
			}
		});
		
		jTextField5.setNextFocusableComponent(jTextField6);
		jTextField5.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField5.setColumns(2);
		jTextField5.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField5_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField5_keyTyped(e);
			}
		});
		
		jTextField6.setNextFocusableComponent(jTextField7);
		jTextField6.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField6.setColumns(2);
		jTextField6.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField6_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField6_keyTyped(e);
			}
		});
	
		jTextField4.setNextFocusableComponent(jTextField5);
		jTextField4.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField4.setColumns(2);
		jTextField4.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField4_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField4_keyTyped(e);
			}
		});
		
		jTextField7.setNextFocusableComponent(jTextField8);
		jTextField7.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField7.setColumns(2);
		jTextField7.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField7_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField7_keyTyped(e);
			}
		});
		
		// Field 8 is last, so it has no focus successor, and its handlers have no forward hop or
		// spill.
		jTextField8.setText(HBAConstants.getString("VI_00")); //$NON-NLS-1$
		jTextField8.setColumns(2);
		jTextField8.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent e) 
			{
				jTextField8_keyPressed(e);
			}
			public void keyTyped(KeyEvent e) 
			{
				jTextField8_keyTyped(e);
			}
		});
		
		
		// All seven separators share the text looked up under the Dash key.
		jLabel1.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel2.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel3.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel4.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel5.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel6.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		jLabel7.setText(HBAConstants.getString("Dash")); //$NON-NLS-1$
		
		// Fields go in even grid columns 0 to 14 and labels in the odd columns between them, all
		// on row 0 with zero weight, no fill and no insets. The row therefore keeps its preferred
		// width and sits centred when the panel is larger.
		this.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField3, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel3, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField4, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel4, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField5, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel5, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField6, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel6, new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField7, new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jLabel7, new GridBagConstraints(13, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(jTextField8, new GridBagConstraints(14, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		

	}
	
	/**
	 * Overrides JPanel.setEnabled because JPanel does not cascade enablement to its children;
	 * disabling the panel here also disables every field so none can take input. The labels are
	 * left unchanged.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (enabled)
		{
			this.jTextField1.setEnabled(true);
			this.jTextField2.setEnabled(true);
			this.jTextField3.setEnabled(true);
			this.jTextField4.setEnabled(true);
			this.jTextField5.setEnabled(true);
			this.jTextField6.setEnabled(true);
			this.jTextField7.setEnabled(true);
			this.jTextField8.setEnabled(true);
		}
		else
		{
			this.jTextField1.setEnabled(false);
			this.jTextField2.setEnabled(false);
			this.jTextField3.setEnabled(false);
			this.jTextField4.setEnabled(false);
			this.jTextField5.setEnabled(false);
			this.jTextField6.setEnabled(false);
			this.jTextField7.setEnabled(false);
			this.jTextField8.setEnabled(false);
		}
	}

	/**
	 * Handles the first field's navigation keys. Only keys in iKeyCodes are acted on, and each of
	 * them is consumed, which stops the field's own key bindings. Plain arrow movement is
	 * therefore done here, and Backspace and Delete never edit text through this path. Field 1 has
	 * no left neighbour, so Left at position 0 does nothing.
	 */
	void jTextField1_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField1_keyPressed"); //$NON-NLS-1$
		// Locks on the field itself. Key events arrive on the event dispatch thread, so the lock
		// only has an effect if other code also synchronizes on the same field.
		synchronized(jTextField1)
		{
			char keyChar = e.getKeyChar();
			// Letters and digits are not in the list, so they fall through untouched here and are
			// handled by keyTyped.
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField1.getCaretPosition();
				// Left with the caret past the start. Because of the post-decrement, the two calls
				// set the caret to pos and then pos-1. For example, pos 2 gives 2 then 1, a net
				// move of one place left that replaces the consumed default move.
				if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField1.setCaretPosition(pos--);
					jTextField1.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					// Right with the caret at 0 or 1. The calls set pos and then pos+1, for
					// example 0 then 1, which is one place right.
					jTextField1.setCaretPosition(pos++);
					jTextField1.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					// Any other listed key with the caret at 2 or beyond reaches this branch. That
					// covers Right at the end, and also Backspace or Delete there. Focus passes to
					// field 2 with its caret at the start.
					jTextField2.requestFocus();
					jTextField2.setCaretPosition(0);
				}
				// Consumed in every branch, even when no branch matched, such as Left at position
				// 0 in this field.
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField1_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Works like field 1's handler, plus a backward hop: Left at position 0 moves focus to field 1
	 * with the caret at 2, the end of a two-character value.
	 */
	void jTextField2_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField2_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField2)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField2.getCaretPosition();
				// Tested before the general Left branch so that position 0 hops to the previous
				// field instead of moving within this one.
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField1.requestFocus();
					// setCaretPosition throws IllegalArgumentException if the previous field holds
					// fewer than two characters, so this relies on the fields being kept at two
					// characters.
					jTextField1.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField2.setCaretPosition(pos--);
					jTextField2.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField2.setCaretPosition(pos++);
					jTextField2.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField3.requestFocus();
					jTextField3.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField2_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 3's navigation: hops back to field 2 and forward to field 4, and otherwise works like
	 * field 2's handler.
	 */
	void jTextField3_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField3_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField3)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField3.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField2.requestFocus();
					jTextField2.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField3.setCaretPosition(pos--);
					jTextField3.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField3.setCaretPosition(pos++);
					jTextField3.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField4.requestFocus();
					jTextField4.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField3_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 4's navigation: hops back to field 3 and forward to field 5, and otherwise works like
	 * field 2's handler.
	 */
	void jTextField4_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField4_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField4)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField4.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField3.requestFocus();
					jTextField3.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField4.setCaretPosition(pos--);
					jTextField4.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField4.setCaretPosition(pos++);
					jTextField4.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField5.requestFocus();
					jTextField5.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField4_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 5's navigation: hops back to field 4 and forward to field 6, and otherwise works like
	 * field 2's handler.
	 */
	void jTextField5_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField5_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField5)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField5.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField4.requestFocus();
					jTextField4.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField5.setCaretPosition(pos--);
					jTextField5.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField5.setCaretPosition(pos++);
					jTextField5.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField6.requestFocus();
					jTextField6.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField5_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 6's navigation: hops back to field 5 and forward to field 7, and otherwise works like
	 * field 2's handler.
	 */
	void jTextField6_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField6_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField6)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField6.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField5.requestFocus();
					jTextField5.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField6.setCaretPosition(pos--);
					jTextField6.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField6.setCaretPosition(pos++);
					jTextField6.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField7.requestFocus();
					jTextField7.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField6_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 7's navigation: hops back to field 6 and forward to field 8, and otherwise works like
	 * field 2's handler.
	 */
	void jTextField7_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField7_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField7)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField7.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField6.requestFocus();
					jTextField6.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField7.setCaretPosition(pos--);
					jTextField7.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField7.setCaretPosition(pos++);
					jTextField7.setCaretPosition(pos++);
				}
				else if(pos >= 2)
				{
					jTextField8.requestFocus();
					jTextField8.setCaretPosition(0);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField7_keyPressed"); //$NON-NLS-1$
	}
	
	/**
	 * Field 8's navigation: hops back to field 7 but has no forward branch. Right, Backspace or
	 * Delete at position 2 are still consumed and do nothing.
	 */
	void jTextField8_keyPressed(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField8_keyPressed"); //$NON-NLS-1$
		synchronized(jTextField8)
		{
			char keyChar = e.getKeyChar();
			if(isControlKey(e.getKeyCode()))
			{
				int pos = jTextField8.getCaretPosition();
				if((pos == 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField7.requestFocus();
					jTextField7.setCaretPosition(2);
				}
				else if((pos != 0) && ((e.getKeyCode() == KeyEvent.VK_LEFT) || (e.getKeyCode() == KeyEvent.VK_KP_LEFT)))
				{
					jTextField8.setCaretPosition(pos--);
					jTextField8.setCaretPosition(pos--);
				}
				else if((pos <= 1) && ((e.getKeyCode() == KeyEvent.VK_RIGHT) || (e.getKeyCode() == KeyEvent.VK_KP_RIGHT)))
				{
					jTextField8.setCaretPosition(pos++);
					jTextField8.setCaretPosition(pos++);
				}
				e.consume();
			}
	
		}
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField8_keyPressed"); //$NON-NLS-1$
	}



	/**
	 * Handles characters typed into field 1 after keyPressed has run. There are three cases: a
	 * character at the end of a full field spills into field 2, a hex character anywhere else
	 * overtypes, and a non-hex character is beeped and dropped.
	 */
	void jTextField1_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField1_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		// The field is full and the caret is at the end. The default insert would make the field
		// longer than two characters, so the character goes to the front of the next field
		// instead.
		if (jTextField1.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField1.getCaretPosition() >= 2))
		{
			/* Send to next field:  least significant nibble */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			// Retargets the event source to the next field. The event is consumed below in either
			// case, so the current field never inserts the character.
			e.setSource(jTextField2);
			try
			{
				// A non-hex character in this case is only consumed, without the beep that the
				// overtype case gives.
				if (isHexChar(e.getKeyChar()))
				{
					jTextField2.requestFocus();
					// Overtypes the next field's first character. For example, if the next field
					// holds "34" and '7' is typed, remove(0,1) leaves "4" and the insert gives
					// "74". If the next field is empty, remove throws BadLocationException, the
					// catch swallows it, and the insert is skipped.
					jTextField2.getDocument().remove(0, 1);
					jTextField2.setCaretPosition(0);
					jTextField2.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character (overtype) */
			try
			{
				// Overtype: removing the character at the caret lets the field's default handling
				// insert the typed one in its place. For example, "00" with the caret at 0 and 'F'
				// typed becomes "0" and then "F0". At the end of a shorter field, remove throws
				// BadLocationException, which is ignored, so the character is simply inserted and
				// the field grows.
				if (isHexChar(e.getKeyChar()))
					jTextField1.getDocument().remove(jTextField1.getCaretPosition(), 1);
				else
				{
					// Consuming the event stops the default insert, so a rejected character leaves
					// the text unchanged.
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();
		
		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField1_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 3.
	 */
	void jTextField2_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField2_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField2.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField2.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField3);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField3.requestFocus();
					jTextField3.getDocument().remove(0, 1);
					jTextField3.setCaretPosition(0);
					jTextField3.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Overtype next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField2.getDocument().remove(jTextField2.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField2_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 4.
	 */
	void jTextField3_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField3_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField3.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField3.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField4);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField4.requestFocus();
					jTextField4.getDocument().remove(0, 1);
					jTextField4.setCaretPosition(0);
					jTextField4.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField3.getDocument().remove(jTextField3.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField3_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 5.
	 */
	void jTextField4_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField4_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField4.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField4.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField5);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField5.requestFocus();
					jTextField5.getDocument().remove(0, 1);
					jTextField5.setCaretPosition(0);
					jTextField5.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField4.getDocument().remove(jTextField4.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField4_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 6.
	 */
	void jTextField5_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField5_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField5.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField5.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField6);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField6.requestFocus();
					jTextField6.getDocument().remove(0, 1);
					jTextField6.setCaretPosition(0);
					jTextField6.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField5.getDocument().remove(jTextField5.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField5_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 7.
	 */
	void jTextField6_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField6_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField6.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField6.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField7);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField7.requestFocus();
					jTextField7.getDocument().remove(0, 1);
					jTextField7.setCaretPosition(0);
					jTextField7.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField6.getDocument().remove(jTextField6.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField6_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Same three cases as field 1's keyTyped, with the spill going to the front of field 8.
	 */
	void jTextField7_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField7_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField7.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField7.getCaretPosition() >= 2))
		{
			/* Send to next field */
			Trace.warn("***Too large, sending to next field!"); //$NON-NLS-1$
			
			e.setSource(jTextField8);
			try
			{
				if (isHexChar(e.getKeyChar()))
				{
					jTextField8.requestFocus();
					jTextField8.getDocument().remove(0, 1);
					jTextField8.setCaretPosition(0);
					jTextField8.getDocument().insertString(0,
							String.valueOf(e.getKeyChar()),
							null);
				}
			}
			catch (BadLocationException blex)
			{
			}
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Remove next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField7.getDocument().remove(jTextField7.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField7_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Field 8 applies the same overtype and reject rules. With no next field, a character typed at
	 * the end of a full last field is dropped without a beep.
	 */
	void jTextField8_keyTyped(KeyEvent e) 
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AdapterDiagnosticsPanel.jTextField8_keyTyped"); //$NON-NLS-1$

		Trace.traceAt(Trace.LEVEL_TRACE, "Got typed char:  '" + e.getKeyChar() + "'.");  //$NON-NLS-1$ //$NON-NLS-2$
		Trace.traceAt(Trace.LEVEL_TRACE,  "Got typed char code:  '" +  //$NON-NLS-1$
				e.getKeyCode() + "'."); //$NON-NLS-1$
		
		if (jTextField8.getText().length() >= 2 && !isControlKey(e.getKeyCode()) && (jTextField8.getCaretPosition() >= 2))
		{
			/* Consume */
			Trace.warn("***Too large, consuming"); //$NON-NLS-1$
			e.consume();
		}
		else if (!isControlKey(e.getKeyCode()))
		{
			/* Overtype next character */
			try
			{
				if (isHexChar(e.getKeyChar()))
					jTextField8.getDocument().remove(jTextField8.getCaretPosition(), 1);
				else
				{
					toolkit.beep();
					e.consume();
				}
			}
			catch (BadLocationException blex)
			{
			}
		}
		else
			e.consume();

		Trace.traceAt(Trace.LEVEL_TRACE, "Out AdapterDiagnosticsPanel.jTextField8_keyTyped"); //$NON-NLS-1$
	}
	
	/**
	 * Key codes treated as navigation and editing keys: both pairs of left and right arrows, plus
	 * Backspace and Delete. keyPressed acts on these and consumes them.
	 */
	public static final int[] iKeyCodes = {KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_KP_LEFT, KeyEvent.VK_KP_RIGHT, KeyEvent.VK_BACK_SPACE, KeyEvent.VK_DELETE}; 
	/**
	 * Linear search of iKeyCodes: returns true at the first match and false if no entry matches.
	 */
	private boolean isControlKey(int KeyCode)
	{
		boolean bFound = false;
		for(int i=0; i < iKeyCodes.length; i++)
		{
			if(iKeyCodes[i] == KeyCode)
			{
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/**
	 * Shows eight pattern bytes, one per field; any other length is ignored.
	 */
	public void setText(char[] value)
	{
		// Listed in display order so that value[i] lands in field i+1.
		HexField[] fields = { jTextField1, jTextField2, jTextField3, jTextField4,
				jTextField5, jTextField6, jTextField7, jTextField8 };
		// The length test sits in the loop condition, so an array of the wrong length skips the
		// loop entirely and leaves every field as it was. A null array throws NullPointerException
		// on value.length.
		for (int i = 0; value.length == fields.length && i < fields.length; i++)
			fields[i].setValue(value[i]);
	}

	/**
	 * Joins the eight fields' text left to right with single spaces, for example "1F 20 …" for
	 * fields holding "1F" and "20". The text is taken as it is, so a field with fewer than two
	 * characters gives a shorter group, and there are still seven separators.
	 */
	public String getText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.jTextField1.getText());
		sb.append(" ");
		sb.append(this.jTextField2.getText());
		sb.append(" ");
		sb.append(this.jTextField3.getText());
		sb.append(" ");
		sb.append(this.jTextField4.getText());
		sb.append(" ");
		sb.append(this.jTextField5.getText());
		sb.append(" ");
		sb.append(this.jTextField6.getText());
		sb.append(" ");
		sb.append(this.jTextField7.getText());
		sb.append(" ");
		sb.append(this.jTextField8.getText());
		
		return sb.toString();
	}
	
	/**
	 * Returns true for any character that Character.isDigit accepts or that isHexLetter matches.
	 */
	private boolean isHexChar(char c)
	{
		boolean bValid = true;
		
		if (!Character.isDigit(c) && !isHexLetter(c))
		{
			bValid = false;
		}

		return bValid;
	}
	
	/**
	 * Compares c with the first character of each string in HexField.hexLowerStrings and, at the
	 * same index, in hexUpperStrings. hexUpperStrings must therefore be at least as long as
	 * hexLowerStrings.
	 */
	private boolean isHexLetter(char c)
	{
		boolean bValid = false;
		for(int i=0; i<HexField.hexLowerStrings.length; i++)
		{
			// toCharArray builds a new array for each comparison, and only index 0 is used.
			if(HexField.hexLowerStrings[i].toCharArray()[0] == c ||
					HexField.hexUpperStrings[i].toCharArray()[0] == c)
			{
				bValid = true;
				break;
			}
		}
		return bValid;
	}
}
