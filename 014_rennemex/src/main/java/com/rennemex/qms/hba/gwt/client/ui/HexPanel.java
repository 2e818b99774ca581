/*
 * Builds a row of eight two-character text boxes with seven labels between them, and filters
 * typing so each box holds only hex characters. Every box has its own key-press handler. A hex
 * character typed at cursor position 0 or 1 overwrites that character in place, and the browser's
 * own insertion is cancelled. Typing into a full box at position 2 moves focus to the next box and
 * overwrites that box's first character; the eighth box wraps to the first. Arrow keys move the
 * cursor and cross between neighbouring boxes at the edges. getText, getShortArray, setShortArray
 * and setText treat the eight boxes in fixed order as one value.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

/**
 * Custom GUI component used to display a 64bit value in Hex. The individual 
 * byte fields can be modified by the user. <br>
 * <i>Example:</i><br><code>01 fe 5c 00 bb cc dd ee</code>
 */
public class HexPanel extends HorizontalPanel 
{
	/**
	 * The eight byte boxes, in display order. Their order fixes the array index each one maps to
	 * in getShortArray, setShortArray and setText, and the box each handler passes focus to.
	 */
	HexField jTextField1 = new HexField();
	HexField jTextField2 = new HexField();
	HexField jTextField3 = new HexField();
	HexField jTextField4 = new HexField();
	HexField jTextField5 = new HexField();
	HexField jTextField6 = new HexField();
	HexField jTextField7 = new HexField();
	HexField jTextField8 = new HexField();
	/**
	 * Separators shown between neighbouring boxes; seven labels for eight boxes, so none follows
	 * the last box.
	 */
	Label jLabel1 = new Label();
	Label jLabel2 = new Label();
	Label jLabel3 = new Label();
	Label jLabel4 = new Label();
	Label jLabel5 = new Label();
	Label jLabel6 = new Label();
	Label jLabel7 = new Label();
    /**
     * Key codes that isControlKey accepts when a key press carries a control char code. The array
     * is final, but its five entries can still be changed from outside because the field is
     * public.
     */
    public final int[] iKeyCodes = new int[5];

    /**
     * Number of boxes, and the exact array length that setShortArray and setText accept.
     */
    public static final int HEXPANEL_FIELD_COUNT = 8;
    
	/**
	 * Any exception from jbInit is only printed, so a failure partway leaves a panel with whatever
	 * widgets were already added.
	 */
	public HexPanel() 
	{
		try 
		{
			jbInit();
		} 
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Fills the control-key table, sizes and initializes every box, attaches one key-press handler
	 * per box, and adds the widgets. Must run before any key press arrives, because the handlers
	 * read iKeyCodes through isControlKey.
	 */
	private void jbInit() 
	{
		// Filled in before any handler is attached, so isControlKey never sees an unset zero entry
		// in use.
		iKeyCodes[0] = KeyCodes.KEY_BACKSPACE;
		iKeyCodes[1] = KeyCodes.KEY_DELETE;
		iKeyCodes[2] = KeyCodes.KEY_LEFT;
		iKeyCodes[3] = KeyCodes.KEY_RIGHT;
		iKeyCodes[4] = KeyCodes.KEY_TAB;
		
		// All boxes share one fixed size, 25 by 20 pixels, for a two-character hex byte.
		jTextField1.setPixelSize(25,20);
		jTextField2.setPixelSize(25,20);
		jTextField3.setPixelSize(25,20);
		jTextField4.setPixelSize(25,20);
		jTextField5.setPixelSize(25,20);
		jTextField6.setPixelSize(25,20);
		jTextField7.setPixelSize(25,20);
		jTextField8.setPixelSize(25,20);
		
		jTextField1.setTitle("");
		// Each box starts with the same text from HBAConstants and is capped at two characters.
		// The handlers below rely on that cap: their cursor checks only cover positions 0, 1 and
		// 2.
		jTextField1.setValue(HBAConstants.getString("VI_00"));		
		jTextField1.setMaxLength(2);
		
		// Each box's key-press handler calls the method named after that box. Box 1 also gets a
		// key-down handler.
		jTextField1.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField1_keyPressed(ev);
			}
		});
		jTextField1.addKeyDownHandler(new KeyDownHandler() 
		{
			public void onKeyDown(KeyDownEvent ev) 
			{
				jTextField1_keyTyped(ev);
			}
		});
		jTextField2.setValue(HBAConstants.getString("VI_00"));
		jTextField2.setMaxLength(2);
		jTextField2.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField2_keyPressed(ev);
			}
		});
		jTextField3.setValue(HBAConstants.getString("VI_00"));
		jTextField3.setMaxLength(2);
		jTextField3.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField3_keyPressed(ev);
			}
		});
		jTextField4.setValue(HBAConstants.getString("VI_00"));
		jTextField4.setMaxLength(2);
		jTextField4.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField4_keyPressed(ev);
			}
		});
		jTextField5.setValue(HBAConstants.getString("VI_00"));
		jTextField5.setMaxLength(2);
		jTextField5.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField5_keyPressed(ev);
			}
		});
		jTextField6.setValue(HBAConstants.getString("VI_00"));
		jTextField6.setMaxLength(2);
		jTextField6.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField6_keyPressed(ev);
			}
		});
		jTextField7.setValue(HBAConstants.getString("VI_00"));
		jTextField7.setMaxLength(2);
		jTextField7.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField7_keyPressed(ev);
			}
		});
		jTextField8.setValue(HBAConstants.getString("VI_00"));
		jTextField8.setMaxLength(2);
		jTextField8.addKeyPressHandler(new KeyPressHandler() 
		{
			public void onKeyPress(KeyPressEvent ev) 
			{
				jTextField8_keyPressed(ev);
			}
		});
		// Separator text comes from HBAConstants under the key "Dash" and is the same for all
		// seven labels.
		jLabel1.setText(HBAConstants.getString("Dash"));
		jLabel2.setText(HBAConstants.getString("Dash"));
		jLabel3.setText(HBAConstants.getString("Dash"));
		jLabel4.setText(HBAConstants.getString("Dash"));
		jLabel5.setText(HBAConstants.getString("Dash"));
		jLabel6.setText(HBAConstants.getString("Dash"));
		jLabel7.setText(HBAConstants.getString("Dash"));

		// Widgets are added alternating box, label, box, so the row reads box 1 through box 8 left
		// to right, with a separator between each pair.
		this.add(jTextField1);
		this.add(jLabel1);
		this.add(jTextField2);
		this.add(jLabel2);
		this.add(jTextField3);
		this.add(jLabel3);
		this.add(jTextField4);
		this.add(jLabel4);
		this.add(jTextField5);
		this.add(jLabel5);
		this.add(jTextField6);
		this.add(jLabel6);
		this.add(jTextField7);
		this.add(jLabel7);
		this.add(jTextField8);
	}
	/**
	 * Applies the flag to the eight boxes only; the separator labels keep their state.
	 */
	public void setEnabled(boolean enabled)
	{
		if(enabled != true)
		{
			jTextField1.setEnabled(false);
			jTextField2.setEnabled(false);
			jTextField3.setEnabled(false);
			jTextField4.setEnabled(false);
			jTextField5.setEnabled(false);
			jTextField6.setEnabled(false);
			jTextField7.setEnabled(false);
			jTextField8.setEnabled(false);
		}
		else
		{
			jTextField1.setEnabled(true);
			jTextField2.setEnabled(true);
			jTextField3.setEnabled(true);
			jTextField4.setEnabled(true);
			jTextField5.setEnabled(true);
			jTextField6.setEnabled(true);
			jTextField7.setEnabled(true);
			jTextField8.setEnabled(true);
		}
	}
	
	/**
	 * Handles every key press in box 1 in three stages. A hex key at the end of a full box spills
	 * into box 2. Any other printable key is written over the character under the cursor or
	 * rejected. A control key moves the cursor, with box 1 having no left neighbour.
	 */
	void jTextField1_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField1) 
		{
			// Full box with the cursor after its second character: the key cannot fit here, so it
			// is cancelled in this box whether or not it is hex.
			if (jTextField1.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField1.getCursorPos() >= 2) 
			{	
				try
				{ 	
					if (isHexChar(e.getCharCode())) 
					{
						jTextField2.setFocus(true);
						// Replaces the first character of box 2 and keeps its second; for example,
						// "bb" with 'f' typed becomes "fb" with the cursor at 1. If box 2's
						// trimmed text is empty, substring(1) throws after focus has moved, and
						// the catch only prints it.
						jTextField2.setText((String.valueOf (e.getCharCode())) + jTextField2.getText().trim().substring(1));
						jTextField2.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try
				{
					if (isHexChar(e.getCharCode())) 
					{
						// Overwrite mode: the typed character replaces position 0 and keeps the
						// rest. On an empty box, substring(1) throws before cancelKey is reached,
						// so the key then goes through to the box unhandled.
						if (jTextField1.getCursorPos() == 0) 
						{
							jTextField1.setText((String.valueOf (e.getCharCode())) + jTextField1.getText().trim().substring(1));
							jTextField1.setCursorPos(1);
						}
						else if (jTextField1.getCursorPos() == 1) 
						{
							// Cursor at 1, for example "5c" with 'A' typed: substring(0,1) keeps
							// "5", the text becomes "5A", and the cursor goes to 2. The typed
							// character keeps the case it was typed in.
							jTextField1.setText((jTextField1.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField1.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			// Runs separately from the two branches above, which only act on non-control keys.
			// keyCodeOf is used here because navigation keys can arrive with char code 0.
			if (isControlKey(e.getCharCode())) 
			{
				// Backspace and delete are cancelled, so these key presses cannot remove
				// characters. Returning early also skips stopPropagation.
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				// Left moves back one position when not at 0. Right moves forward at positions 0
				// and 1. Box 1 has no left-edge branch, so Left at position 0 changes nothing.
				int position = jTextField1.getCursorPos();
				if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField1.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField1.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					// Reached at position 2 by Right or by any other control key that is not Left,
					// including tab. Focus then moves to the start of box 2.
					jTextField2.setFocus(true);
					jTextField2.setCursorPos(0);
				}
				// Keeps the key press from reaching handlers on enclosing widgets. It does not
				// cancel the key's default action.
				e.stopPropagation();
			}
		}
	}
	
	
	/**
	 * Same handling as box 1, with box 3 as the spill-over target. Left at position 0 jumps back
	 * to box 1 and places the cursor at box 1's current text length, not at a fixed position.
	 */
	void jTextField2_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField2) 
		{
			if (jTextField2.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField2.getCursorPos() >= 2) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						jTextField3.setFocus(true);
						jTextField3.setText((String.valueOf (e.getCharCode())) + jTextField3.getText().trim().substring(1));
						jTextField3.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField2.getCursorPos() == 0) 
						{
							jTextField2.setText((String.valueOf (e.getCharCode())) + jTextField2.getText().trim().substring(1));
							jTextField2.setCursorPos(1);
						}
						else if (jTextField2.getCursorPos() == 1) 
						{
							jTextField2.setText((jTextField2.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField2.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					} 
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField2.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					// Uses the text length, so a box 1 holding one character puts the cursor at 1.
					jTextField1.setFocus(true);
					jTextField1.setCursorPos(jTextField1.getText().length());
				} 
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField2.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField2.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField3.setFocus(true);
					jTextField3.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}

	
	/**
	 * Same handling as box 2, with box 4 as the spill-over target. Left at position 0 lands at the
	 * fixed position 2 of box 2.
	 */
	void jTextField3_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField3) 
		{
			if (jTextField3.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField3.getCursorPos() >= 2) 
			{
				try 
				{ 	
					if (isHexChar(e.getCharCode())) 
					{
						jTextField4.setFocus(true);
						jTextField4.setText((String.valueOf (e.getCharCode())) + jTextField4.getText().trim().substring(1));
						jTextField4.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField3.getCursorPos() == 0) 
						{
							jTextField3.setText((String.valueOf (e.getCharCode())) + jTextField3.getText().trim().substring(1));
							jTextField3.setCursorPos(1);
						}
						else if (jTextField3.getCursorPos() == 1) 
						{
							jTextField3.setText((jTextField3.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField3.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField3.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField2.setFocus(true);
					jTextField2.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField3.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField3.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField4.setFocus(true);
					jTextField4.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}

	
	/**
	 * Mirrors the box 3 handler one step along: spill-over and Right at the end go to box 5, and
	 * Left at the start goes to position 2 of box 3.
	 */
	void jTextField4_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField4) 
		{
			if (jTextField4.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField4.getCursorPos() >= 2) 
			{
				try
				{ 
					if (isHexChar(e.getCharCode())) 
					{
						jTextField5.setFocus(true);
						jTextField5.setText((String.valueOf (e.getCharCode())) + jTextField5.getText().trim().substring(1));
						jTextField5.setCursorPos(1);
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			} 
			else if(!isControlKey(e.getCharCode())) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField4.getCursorPos() == 0) 
						{
							jTextField4.setText((String.valueOf (e.getCharCode())) + jTextField4.getText().trim().substring(1));
							jTextField4.setCursorPos(1);	
						}
						else if (jTextField4.getCursorPos() == 1) 
						{
							jTextField4.setText((jTextField4.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField4.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField4.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField3.setFocus(true);
					jTextField3.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField4.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField4.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField5.setFocus(true);
					jTextField5.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}
	
	/**
	 * Mirrors the box 3 handler one step along: spill-over and Right at the end go to box 6, and
	 * Left at the start goes to position 2 of box 4.
	 */
	void jTextField5_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField5) 
		{
			if (jTextField5.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField5.getCursorPos() >= 2) 
			{
				try 
				{	
					if (isHexChar(e.getCharCode())) 
					{
						jTextField6.setFocus(true);
						jTextField6.setText((String.valueOf (e.getCharCode())) + jTextField6.getText().trim().substring(1));
						jTextField6.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField5.getCursorPos() == 0) 
						{
							jTextField5.setText((String.valueOf (e.getCharCode())) + jTextField5.getText().trim().substring(1));
							jTextField5.setCursorPos(1);
						}
						else if (jTextField5.getCursorPos() == 1) 
						{
							jTextField5.setText((jTextField5.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField5.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField5.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField4.setFocus(true);
					jTextField4.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField5.setCursorPos(position); 
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField5.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField6.setFocus(true);
					jTextField6.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}
	
	/**
	 * Mirrors the box 3 handler one step along: spill-over and Right at the end go to box 7, and
	 * Left at the start goes to position 2 of box 5.
	 */
	void jTextField6_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField6) 
		{
			if (jTextField6.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField6.getCursorPos() >= 2) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						jTextField7.setFocus(true);
						jTextField7.setText((String.valueOf (e.getCharCode())) + jTextField7.getText().trim().substring(1));
						jTextField7.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField6.getCursorPos() == 0) 
						{
							jTextField6.setText((String.valueOf (e.getCharCode())) + jTextField6.getText().trim().substring(1));
							jTextField6.setCursorPos(1);
						}
						else if (jTextField6.getCursorPos() == 1) 
						{
							jTextField6.setText((jTextField6.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField6.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField6.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField5.setFocus(true);
					jTextField5.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField6.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField6.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField7.setFocus(true);
					jTextField7.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}
	
	/**
	 * Mirrors the box 3 handler one step along: spill-over and Right at the end go to box 8, and
	 * Left at the start goes to position 2 of box 6.
	 */
	void jTextField7_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField7) 
		{
			if (jTextField7.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField7.getCursorPos() >= 2) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						jTextField8.setFocus(true);
						jTextField8.setText((String.valueOf (e.getCharCode())) + jTextField8.getText().trim().substring(1));
						jTextField8.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField7.getCursorPos() == 0) 
						{
							jTextField7.setText((String.valueOf (e.getCharCode())) + jTextField7.getText().trim().substring(1));
							jTextField7.setCursorPos(1);
						}
						else if (jTextField7.getCursorPos() == 1) 
						{
							jTextField7.setText((jTextField7.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField7.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				} 
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField7.getCursorPos();
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField6.setFocus(true);
					jTextField6.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField7.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField7.setCursorPos(position);
				}
				else if (position >= 2) 
				{
					jTextField8.setFocus(true);
					jTextField8.setCursorPos(0);
				}
				e.stopPropagation();
			}
		}
	}
	
	/**
	 * Last box. A hex key typed at the end of a full box 8 wraps to the first character of box 1.
	 * Navigation has no right-edge branch, so Right or tab at position 2 leaves focus in box 8.
	 */
	void jTextField8_keyPressed(KeyPressEvent e) 
	{
		synchronized (jTextField8) 
		{
			if (jTextField8.getText().length() >= 2 && !isControlKey(e.getCharCode()) && jTextField8.getCursorPos() >= 2) 
			{
				try 
				{
					if (isHexChar(e.getCharCode())) 
					{
						// Wrap-around target: focus returns to box 1, whose first character is
						// overwritten, as in the other spill-over steps.
						jTextField1.setFocus(true);
						jTextField1.setText((String.valueOf (e.getCharCode())) + jTextField1.getText().trim().substring(1));
						jTextField1.setCursorPos(1);
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
				((TextBox)e.getSource()).cancelKey();
			}
			else if(!isControlKey(e.getCharCode())) 
			{
				try
				{
					if (isHexChar(e.getCharCode())) 
					{
						if (jTextField8.getCursorPos() == 0) 
						{
							jTextField8.setText((String.valueOf (e.getCharCode())) + jTextField8.getText().trim().substring(1));
							jTextField8.setCursorPos(1);
						}
						else if (jTextField8.getCursorPos() == 1) 
						{
							jTextField8.setText((jTextField8.getText().trim().substring(0,1)) + (String.valueOf (e.getCharCode())));
							jTextField8.setCursorPos(2);
						}
						((TextBox)e.getSource()).cancelKey();
					}
					else 
					{
						((TextBox)e.getSource()).cancelKey();
					}
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			if (isControlKey(e.getCharCode())) 
			{
				if (keyCodeOf(e) == KeyCodes.KEY_BACKSPACE || keyCodeOf(e) == KeyCodes.KEY_DELETE) 
				{
					((TextBox)e.getSource()).cancelKey();
					return;
				}
				int position = jTextField8.getCursorPos();
				// Left at position 0 goes to position 2 of box 7, as in boxes 3 to 7.
				if (position == 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					jTextField7.setFocus(true);
					jTextField7.setCursorPos(2);
				}
				else if (position != 0 && keyCodeOf(e) == KeyCodes.KEY_LEFT) 
				{
					position--;
					jTextField8.setCursorPos(position);
				}
				else if (position <= 1 && keyCodeOf(e) == KeyCodes.KEY_RIGHT) 
				{
					position++;
					jTextField8.setCursorPos(position);
				}
				
				// Reached after every navigation key except backspace and delete, even when no
				// branch above moved the cursor.
				e.stopPropagation();
			}
		}
	}
	
	/**
	 *  Returns the char code of the key press, or the native key code when the
	 *  browser reports char code 0 for a key that types no character.
	 */
	private int keyCodeOf(KeyPressEvent e) 
	{
		// For example, a key press with char code 0 whose native key code equals KeyCodes.KEY_LEFT
		// is compared as KEY_LEFT by the navigation branches.
		int charCode = e.getCharCode();
		return (charCode != 0) ? charCode : e.getNativeEvent().getKeyCode();
	}

	void jTextField1_keyTyped(KeyDownEvent e) {

	}

	/**
	 *  Compares the passed value with all of the valid
	 *  values stored in "iKeyCodes".
	 * 
	 * @param KeyCode - The int to compare with valid KeyCodes.
	 * @return true if a valid KeyCode, otherwise false
	 */
	private boolean isControlKey(int KeyCode) 
	{
		// A char code of 0 comes from a key that types no character and counts as a control key;
		// a printable char code never does. Other char codes are matched against the five entries
		// of iKeyCodes. Editing that array changes which keys every field treats as navigation
		// rather than input.
		if (KeyCode == 0) 
		{
			return true;
		}
		// Worked cases: char code 9 (tab) passes this check and matches an iKeyCodes entry. Char
		// code 46, the '.' character, returns false here before the loop is reached. Char code 0
		// has already returned true above.
		if (KeyCode >= ' ') 
		{
			return false;
		}
		boolean bFound = false;
		for (int i = 0; i < iKeyCodes.length; i++) 
		{
			if (iKeyCodes[i] == KeyCode) 
			{
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	//  GET, SET
	/**
	 *  Returns a String of all exiting values
	 *  in this objects components.
	 */
	public String getText() 
	{
		// Joins the raw text of each box with a single space and does not trim it. An empty box
		// therefore shows up as two adjacent spaces.
		StringBuffer buffer = new StringBuffer();
			buffer.append( jTextField1.getText() );
		buffer.append ( " " );
		buffer.append( jTextField2.getText() );
		buffer.append ( " " );
		buffer.append( jTextField3.getText() );
		buffer.append ( " " );
		buffer.append( jTextField4.getText() );
		buffer.append ( " " );
		buffer.append( jTextField5.getText() );
		buffer.append ( " " );
		buffer.append( jTextField6.getText() );
		buffer.append ( " " );
		buffer.append( jTextField7.getText() );
		buffer.append ( " " );
		buffer.append( jTextField8.getText() );
		return buffer.toString();
	}

   /**
    * Get the current value of this object as an array
    * of short values(0-255).
    * 
    * @return short[] - The current value.
    */
	public short[] getShortArray()
	{
		// Element i comes from box i+1. The conversion of each box's text to a number is done by
		// HexField.getShortValue.
		short[] rval = new short[HEXPANEL_FIELD_COUNT];

		rval[0] = jTextField1.getShortValue();
		rval[1] = jTextField2.getShortValue();
		rval[2] = jTextField3.getShortValue();
		rval[3] = jTextField4.getShortValue();
		rval[4] = jTextField5.getShortValue();
		rval[5] = jTextField6.getShortValue();
		rval[6] = jTextField7.getShortValue();
		rval[7] = jTextField8.getShortValue();		
		return rval;
	}

	/**
	 * Writes element i into box i+1. Any array whose length is not exactly 8 is ignored without
	 * notice, and a null array throws NullPointerException when its length is read.
	 */
	public void setShortArray(short[] value) 
	{	
		if (value.length == HEXPANEL_FIELD_COUNT) 
		{
			jTextField1.setValue(value[0]);
			jTextField2.setValue(value[1]);	
			jTextField3.setValue(value[2]);
			jTextField4.setValue(value[3]);
			jTextField5.setValue(value[4]);
			jTextField6.setValue(value[5]);
			jTextField7.setValue(value[6]);
			jTextField8.setValue(value[7]);
		}
	}

	/**
	 * Same length rule as setShortArray: exactly eight chars, one per box, or nothing is changed.
	 * Each char goes to the char overload of HexField.setValue.
	 */
	public void setText(char[] value) 
	{
		if (value.length == HEXPANEL_FIELD_COUNT) 
		{
			jTextField1.setValue(value[0]);
			jTextField2.setValue(value[1]);	
			jTextField3.setValue(value[2]);
			jTextField4.setValue(value[3]);
			jTextField5.setValue(value[4]);
			jTextField6.setValue(value[5]);
			jTextField7.setValue(value[6]);
			jTextField8.setValue(value[7]);
		}
	}
	
	/**
	 * Accepts whatever Character.isDigit accepts, then falls back to isHexLetter. Used by every
	 * handler to decide whether a printable key is written or rejected.
	 */
	private boolean isHexChar(char c) 
	{
		boolean bValid = true;
		if ((bValid = Character.isDigit(c))) 
		{
			return bValid;
		} 
		else if ((bValid = this.isHexLetter(c))) 
		{
			return bValid;
		}
		bValid = false;
		return bValid;
	}

	private boolean isHexLetter(char c) 
	{
		boolean bValid = false;
		// Compares c with the first character of each entry in HexField's lower and upper tables
		// at the same index. The loop bound comes from the lower table, so the upper table must be
		// at least as long.
		for (int i = 0; i < HexField.hexLowerStrings.length; i++) 
		{
			if (HexField.hexLowerStrings[i].toCharArray()[0] == c || HexField.hexUpperStrings[i].toCharArray()[0] == c) 
			{
				bValid = true;
				break;
			}
		}
		return bValid;
	}
}
