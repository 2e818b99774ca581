/*
 * Event carrying the text a number field rejected, with the field as its source.
 */
package com.rennemex.qms.launch;

import java.util.EventObject;

public class TextEntryEvent extends EventObject 
{
	private String m_Entry;

	public TextEntryEvent(Object source, String entry) 
	{
        super(source);
        m_Entry = entry;
    }
    
    public String getEntry() 
    {
    	return( m_Entry );
    }

}
