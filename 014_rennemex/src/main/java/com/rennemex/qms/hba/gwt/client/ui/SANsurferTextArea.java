/*
 * A TextArea that, when built for a VPD tab, becomes a read-only monospace box of 15 lines, and
 * that can add text to its end.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.TextArea;

public class SANsurferTextArea extends TextArea {
	public SANsurferTextArea() {
	
	}
	
	public SANsurferTextArea(boolean isVPDTab)
	{
		super();
		if(isVPDTab)
		{
			getElement().getStyle().setProperty("fontFamily", "monospace");
			setWidth("99.5%");
			setVisibleLines(15);
			setReadOnly(true);
			
		}
		
	}
	
	  public void append(String str) {
		    
		    setText(getText() + str);
		  }
}
