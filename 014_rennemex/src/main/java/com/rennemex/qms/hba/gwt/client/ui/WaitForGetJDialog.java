/*
 * Builds a dialog with a "please wait" label and a Cancel button, hidden until makeVisible is
 * called. Both the constructor and jbInit send level-900 trace messages through the FlashValidator
 * service on entry and exit, and a failure during init is reported with warn. Pressing Cancel
 * notifies the WaitListener and then hides the dialog. jbInit hides the Cancel button, so that
 * path runs only if the button is made visible again.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

public class WaitForGetJDialog extends DialogBox  {
	 
	Label m_waitLabel = null ;
	SANsurferButton m_cancelButton = null ;

    /**
     * Upper bound on how many times makeVisible checks isVisible.
     */
    static final int MAKE_VISIBLE_TIMEOUT = 20 ;

    // Notified when the cancel button is pressed
    //
    WaitListener m_Listener = null ;
    
    
    
    HorizontalPanel m_ButtonPanel = new HorizontalPanel() ;
    HorizontalPanel m_LabelPanel = new HorizontalPanel() ;
    HorizontalPanel m_MainPanel = new HorizontalPanel() ;
    
    
	/**
	 * Shared callback for the trace and warn calls; results are ignored and failures are printed.
	 */
	final AsyncCallback callBackTraceAt = new AsyncCallback() {
		public void onSuccess(Object result) {
		}

		public void onFailure(Throwable caught) {
			 caught.printStackTrace();
		}
	};

	public WaitForGetJDialog( String title, boolean modal, WaitListener tListener ) {

		m_Listener = tListener ;
		
		FlashValidator.getService().traceAt(900, "In WaitForGetJDialog()" ,
		                callBackTraceAt) ;
		
		try {
			jbInit();
		} catch (Exception e) {
            
            FlashValidator.getService().warn(
                    "Failed to init WaitForGetJDialog, exception: " +
                    e + e.toString() + ".", callBackTraceAt);
            
			e.printStackTrace();
		}
		
        FlashValidator.getService().traceAt(900, "out of WaitForGetJDialog()" ,
	                callBackTraceAt) ;
    }

	private void jbInit() {
		
        FlashValidator.getService().traceAt(900, "In WaitForGetJDialog.jbInit()" ,
              callBackTraceAt) ;
		
        m_cancelButton = new SANsurferButton();
		m_cancelButton.setText(HBAConstants.getString("Cancel"));
        m_cancelButton.addClickHandler(new ClickHandler() {
        	public void onClick(ClickEvent event) {
        		cancel();
        	}
        });
		m_waitLabel = new Label();
		m_waitLabel.setText(HBAConstants.getString("please_wait"));

        m_ButtonPanel.add(m_cancelButton) ;
        m_LabelPanel.add(m_waitLabel) ;
        m_MainPanel.add(m_LabelPanel) ;
        m_MainPanel.add(m_ButtonPanel) ;
        add(m_MainPanel) ;
        // The dialog starts hidden; makeVisible is what shows it.
        setVisible(false) ;
        
        FlashValidator.getService().traceAt(900, "Out of WaitForGetJDialog.jbInit()" ,
	              callBackTraceAt) ;
        // Abort is not offered
        m_cancelButton.setVisible(false);

	}

	void cancel() {
	   // m_Listener must be non-null here, or pressing Cancel throws NullPointerException.
	   m_Listener.cancelButtonPressed() ;
       setVisible(false) ;
	}

	void makeVisible()
	{

	    // The Runnable is run at once on the calling thread, which is the same as calling
	    // setVisible(true) directly.
	    new Runnable() {
	        public void run() {
	            setVisible(true) ;
	        }
	    }.run() ;

	    int timeout = MAKE_VISIBLE_TIMEOUT ;
	    // Stops as soon as isVisible is true or after 20 checks; the body is empty, so nothing
	    // pauses between checks.
	    while (timeout-- > 0 && !isVisible() ) {

	    } ;
	}
}
