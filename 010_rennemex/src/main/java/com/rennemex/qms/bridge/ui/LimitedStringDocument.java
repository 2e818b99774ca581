package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeTreeControl;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Implements a text document model which limits text entry length.
 *
*/
public class LimitedStringDocument extends PlainDocument {
	/** specified String maximum length */
	protected int m_maxLength = 0;

	/** field name to be displayed in error msg */
	protected String m_fieldName;

	/** JComponent that should display string in tool tip */
	protected JComponent m_component;

	/** boolean value to determine whether or not
 	   to update the @link #m_component tool tip */
	protected boolean m_setToolTip;

	/**
 	 *
 	 * LimitedStringDocument that limits the length of the string
 	 * that a user can enter in the associated component
 	 *
 	 * @param maxLength integer the max number of characters the component accepts
 	 * @param fieldName String a unique identifier returned in the error
	 *        dialog message if length is exceeded
 	 **/
	public LimitedStringDocument(int maxLength, String fieldName) {
		// This form never updates a tool tip.
		this(maxLength, fieldName, null, false);
	}	

	/**
	 *
	 * LimitedStringDocument that limits the length of the string
	 * that a user can enter in the associated component
	 * and displays the string entered dynamically in the tool
	 * tip text. Enhances user feedback of updated text data length
	 *
	 * @param maxLength integer the max number of characters the component accepts
	 * @param fieldName String a unique identifier returned in the error
	 *    dialog message if the length is exceeded
	 * @param component the component whose tip text should be updated
	 * @param setToolTip boolean true if the tool tip text should
	 *        dynamically change to the text value
	 **/

	public LimitedStringDocument(int maxLength, String fieldName, 
		JComponent component, boolean setToolTip) {

		super();

		m_maxLength = maxLength;
		m_fieldName = fieldName;
		m_setToolTip = setToolTip;
		m_component = component;
	}	
	/*
	 * All methods to modify the content of this Document
	 * eventually call this insertString method so this 
	 * is the only method that needs to be overridden
	 *
	 */
		public void insertString(int offset, String s, AttributeSet attributeSet)
            	throws BadLocationException {
		
		// The limit is checked against the length the text would have with s inserted. With a
		// limit of 10, a paste of 3 characters into 8 stored ones is rejected in full.
		int currentLength = getLength() + ((s != null) ? s.length() : 0);
		if (currentLength > m_maxLength) { // don't allow this insertion
			currentLength= getLength();
			// On rejection the document is unchanged, and its whole text is passed to the error
			// display.
			String currentText = getText(0, currentLength);
					BridgeTreeControl.instance().showStringLengthError(currentText, m_fieldName, m_maxLength);
		} else {
			super.insertString(offset,s,attributeSet);
		}
		// When m_setToolTip is true, m_component must not be null. The check currentLength > 1
		// skips the update when the text is a single character or empty.
		if (m_setToolTip && (currentLength > 1)) {
			// since super.insertString modifies the string of this document
			// we need to pull the lenth off the document
			m_component.setToolTipText(getText(0,currentLength));
		}
	}	
}
