package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.TextEntryEvent;
import com.rennemex.qms.iscsi.TextEntryListener;
import com.rennemex.qms.iscsi.model.IPAddr;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *	A customized TextField which only permits legal entries for
 *	an IPAddress. It allows for standard key events, and
 *	restricts what the user can enter.
 */
public class IPv6IPField extends JTextField implements KeyListener,FocusListener {
    private static final int MAX_COLS = 27; // default number of columns
    private static final int NUM_DELIMIT = 8; //number of delimiter in the text field
    private static final int MAX_VALUE_PER_DELIMIT = 65535;// 0xffff per delimiter
    private static final int MIN_VALUE_PER_DELIMIT = 0;
    /**
     * Stays 0 in this class, and 0 turns off the length limit in insertString.
     */
    private int m_MaxLength;
    private int m_MaxValue;
    private int m_MinValue;
    private boolean m_Editable = true;
    private boolean m_Enabled = true;
    private Border m_IP_Addr_Border = (new JTextField()).getBorder();
    private Border m_IP_Addr_No_Border = new EmptyBorder(0,0,0,0);
    private boolean  m_Override = false;
    private IPv6IPField m_OtherFields;
    private int m_InsertOffset = -1;

     /**
     *	Construct a IP Address text field. The default
     *	number of columns is 27.
     */
    public  IPv6IPField( ) {
	this(MAX_COLS);
    }

    /**
     *	Construct a IP Address text field with a specified
     *	number of columns.
     */
    public  IPv6IPField( int numColumns ) {
	super( numColumns );
	setAutoscrolls( true );
	Insets thisInset = this.m_IP_Addr_Border.getBorderInsets(this);
	thisInset.bottom = 1;
	thisInset.top = 1;
	thisInset.right = 1;
	thisInset.left = 1;

	Dimension thisSize = this.getPreferredSize();
	// Maximum and minimum size are fixed at the preferred size made two pixels shorter, so the
	// field does not stretch vertically.
	thisSize.setSize( thisSize.width,  thisSize.height - 2 );
	this.setMaximumSize( thisSize );
	this.setMinimumSize( thisSize );
	addKeyListener( this );
	addFocusListener( this );
    }


    /**
     *	Return an IPAddr object made up of the fields.
     */
    public IPAddr getAddress( IPAddr address ) {
	IPAddr addr = address;
	if ( addr == null ) {
	    addr = new IPAddr(1);
	} else {
		// A passed-in address is reused and changed in place. A new one is created only for null.
		addr.setType(1);
	}

	short addressShorts[] = new short[16];

	String[] fromGUIAddr = new String[1];
	fromGUIAddr[0] = getText();

	// The raw text goes in untrimmed, unlike getAddress(), which trims.
	addr.setAddress(fromGUIAddr[0], false);

	return addr;
    }

    public String getAddress( )
	{
	String[] fromGUIAddr = new String[1];
	fromGUIAddr[0] = getText().trim();
	return fromGUIAddr[0];
	}

    public  void  setAddress( IPAddr address ) {
        // A null address, or one whose text is null, shows "::". That is the same value focusLost
        // puts into an emptied field.
        if (address == null || address.toString() == null)
	    setText( "::" );
        else  if (address != null) {
	    setText(address.toString());
	    }
	}

     public void 	setIPBorder(Border bdr) {
      	setBorder(bdr);
      }


    /**
     *	Overrides JTextField.setEditable() to enable/disable
     *  the borders depending upon the boolean edit.
     */
    public void setEditable( boolean editable ) {
	m_Editable = editable;
	fieldsOn( m_Enabled && m_Editable );
    }

   public void setEnabled(boolean enable)
	{
	// Editability and border follow both flags together. super.setEnabled is never called, so only
	// editing is switched off.
	this.m_Enabled = enable;
	this.fieldsOn( this.m_Enabled && this.m_Editable );
	}


      public void fieldsOn( boolean fieldsOn ) {
     	super.setEditable( fieldsOn );
      	setBordersOn( fieldsOn );
     }


     /**
     * Restores the border when the field is turned on.
     */
     public  void  setBordersOn(  boolean  boardersOn ) {
	if (boardersOn )  {
	      setIPBorder( m_IP_Addr_Border );
       }
     }


    /**
     *  Constructs the default Document model.
     */
    protected Document createDefaultModel() {
	// JTextField calls this from its own constructor, before this class's field initializers run.
	return new WholeNumberDocument();
    }

   /**
    *	Return true if the current text with the inserted
    *	characters added is a valid IPv6 address.
    */
    public boolean testValue( char[] inserts, int start, int end){
	boolean valid = true;
	StringBuffer buffer = new StringBuffer( getText());
	// The characters are checked at the pending insertion offset, or appended at the end when
	// none is set. The third argument is a length, and callers pass 0 and the count.
	if ( m_InsertOffset >= 0 )
	    buffer.insert(m_InsertOffset, inserts, start, end);
	else
	    buffer.append(inserts, start, end);
	try {
	    String inputValue = buffer.toString();
	    valid = ( IPAddr.isValidIPV6Address(inputValue, false));
	    if ( !valid ) {
		TextEntryEvent e = new TextEntryEvent(this,inputValue);
		// An invalid result is reported to listeners, and the false return makes insertString
		// refuse the insert.
		fireTextEntryEvent ( e );
		}
        }
        catch( Exception e ) {
		TextEntryEvent ev = new TextEntryEvent(this,new String(inserts) );
		fireTextEntryEvent ( ev );
       }
	return (valid);
    }

    /**
     *	Forward the event to any registered listeners.
     */
    public void fireTextEntryEvent( TextEntryEvent tee ) {
	Object[] listeners = listenerList.getListenerList();

	// EventListenerList stores class and listener pairs. Walking from the end notifies the most
	// recently added listener first.
	for (int i = listeners.length-2; i>=0; i-=2)
	    {
	    // The TextEntryListener class is looked up once and cached in a static field.
	    if (listeners[i]== (IPv6IPField.textEntryListenerClass==null ? (IPv6IPField.textEntryListenerClass=IPv6IPField.classForName("com.rennemex.qms.iscsi.TextEntryListener")) : IPv6IPField.textEntryListenerClass) )
		{
		((TextEntryListener)listeners[i+1]).invalidEntry(tee);
		}
	    }
	}

    /**
     *	Adds a listener for textfield events.
     *
     * @param tel the reference to the listening object
     */
    public void addTextEntryListener( TextEntryListener tel ) {
	listenerList.add( IPv6IPField.textEntryListenerClass==null ? (IPv6IPField.textEntryListenerClass=IPv6IPField.classForName("com.rennemex.qms.iscsi.TextEntryListener")) : IPv6IPField.textEntryListenerClass , tel );
	}

    /**
     *	Removes a listener for textfield events.
     */
    public void removeTextEntryListener( TextEntryListener l ) {
	listenerList.remove( IPv6IPField.textEntryListenerClass==null ? (IPv6IPField.textEntryListenerClass=IPv6IPField.classForName("com.rennemex.qms.iscsi.TextEntryListener")) : IPv6IPField.textEntryListenerClass, l );
	}

    /**
     *	A document implementation which allows only hexadecimal
     *  digits and colons.
     */
    protected class WholeNumberDocument extends PlainDocument {
	/**
	 *	The constructor calls the constructor of
	 *	its superclass PlainDocument.
	 */
	public WholeNumberDocument() {
	    super();
	}

    /**
     *  Inserts the leading run of hexadecimal digits and colons of
     *  the string into the document if the field does not exceed the
     *  maximum length and the resulting text is a valid IPv6 address.
     *
     *  param   offset  the position in the document to insert the text.
     *  param   text    the text to be inserted.
     *  param   attrs   the set of attributes for the text.
     *
     *  exception   if there is an error in the insertion, it throws BadLocationException.
     */
        public void insertString( int offset, String text, AttributeSet attrs )
		throws BadLocationException {

	char[]  source = text.toCharArray( );
	char[]  result = new char[ source.length ];
    	int     j = 0;

	StringBuffer errorMessageSB = new StringBuffer(0);
	errorMessageSB.setLength(0);
	// Once the document is at the limit, the whole insert is dropped and the attempted text is
	// reported.
	if ( m_MaxLength > 0 && getLength( ) >= m_MaxLength ) {

            errorMessageSB.append(IPv6IPField.this.getText());
            errorMessageSB.append(text);
	    TextEntryEvent ev = new TextEntryEvent(IPv6IPField.this,errorMessageSB.toString());
	    fireTextEntryEvent ( ev );
	return;
    	}

	// Only the leading run of hex digits and colons is kept. Pasting "fe8g0" reports the full
	// attempted text and then tries to insert just "fe8".
	for ( int i = 0; i < result.length; i++ ) {
	    if ( Character.isDigit( source[i] )  || source[i] == ':'
		||source[i] == 'a' || source[i] == 'A'
		||source[i] == 'b' || source[i] == 'B'
		||source[i] == 'c' || source[i] == 'C'
		||source[i] == 'd' || source[i] == 'D'
		||source[i] == 'e' || source[i] == 'E'
		||source[i] == 'f' || source[i] == 'F')
		result[ j++ ] = source[ i ];
	    else {
		errorMessageSB.append(IPv6IPField.this.getText());
            	errorMessageSB.append(text);
	    	TextEntryEvent ev = new TextEntryEvent(IPv6IPField.this,errorMessageSB.toString());
	    	fireTextEntryEvent ( ev );
	    	break;
		}
	}

	// Now check to see if the resulting text is a valid IPv6 address.
        boolean ok;
        m_InsertOffset = offset;
        try {
            ok = testValue(result, 0, j);
        } finally {
            m_InsertOffset = -1;
        }
        if( ok )
            super.insertString( offset, new String( result, 0, j ), attrs );

	}// end insertString
    } // end class WholeNumberDocument

	public void keyReleased(KeyEvent p1)
	{
	    if (this.m_Override) {
		if (m_OtherFields != null) {
		    this.setText(this.m_OtherFields.getText());
		}
	    }
	}

	public void keyPressed(KeyEvent p1)
	{
	}

	public void keyTyped(KeyEvent p1)
	{
	}


	public void overrideKeyListener( IPv6IPField otherIPField )
	{
	    removeKeyListener(this);
	    // This field stops watching its own keys and watches the other field's keys instead.
	    otherIPField.addKeyListener(this);
	    m_OtherFields = otherIPField;
	    m_Override = true;
	}

	public void focusGained(FocusEvent p1)
	{
		JTextField field = (JTextField)p1.getSource();
		// Selecting everything on focus lets typing replace the whole address.
		field.selectAll();
		return;
	}

	public void focusLost(FocusEvent p1)
	{
		JTextField field = (JTextField)p1.getSource();
		String text = field.getText();

		if (text.length() < 1)
		field.setText("::");
	}

	public Dimension getMinimumSize()
	{
		// Reports the preferred size as the minimum, so layouts never shrink the field, whatever
		// value the constructor set.
		return this.getPreferredSize();
	}

	 /**
        *     Bolds or unbolds the contents of the field.
        *     param     b set to true to bold the field, false to unbold
        */

        public void     setBold(     boolean  b ) {
              if ( b )
	 			super.setFont(getFont().deriveFont(Font.BOLD));
              else
		 		super.setFont (getFont().deriveFont(Font.PLAIN));
       }

	static Class textEntryListenerClass;


    static Class classForName(String p1)
	{
		try
		{
			return Class.forName(p1);
		}
		catch (ClassNotFoundException p0)
		{
		// A missing class becomes a NoClassDefFoundError with the original exception as its cause.
		throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(p0);
		}
	}
}
