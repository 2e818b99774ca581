/*
 * A dialog showing a caption, a loading image and a message, with a Close button that hides it.
 * Every constructor ends in init, which builds the layout from m_strToDisplay and m_strLabelTitle,
 * so only the two-string constructor shows text at once; the others rely on setTitle and
 * setTextToDisplay. The button starts disabled with the image visible, and enableCloseBtn is the
 * only method here that enables it, hiding the image at the same time.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.VerticalPanel;

public class MessageDisplayDialog extends DialogBox
{
	VerticalPanel mainPanel = new VerticalPanel();
	VerticalPanel vp = new VerticalPanel();
    SansurferLabel labelTextToDisplay = new SansurferLabel();
    Image loadingImg = new Image("com.rennemex.qms.hba.gwt.FlashValidator/bloading.gif");
    HorizontalPanel buttonPanel = new HorizontalPanel();
    SANsurferButton closeButton = new SANsurferButton();
    String m_strToDisplay = "";
    String m_strLabelTitle = "";
    boolean m_bDisplayCompletionMsg = false;
	
    public MessageDisplayDialog()
	{
		super();
		init();
	}
	/**
	 * Modality is set before init builds the content.
	 */
	public MessageDisplayDialog(boolean modal)
	{
		super();
		setModal(modal);
		init();
	}
	
	public MessageDisplayDialog(String strLabelTitle,String strMsg)
	{
		super();
		
		// The strings are stored before init because init copies them into the label and caption.
		m_strToDisplay = strMsg;
		m_strLabelTitle = strLabelTitle;

		init();
	}

	public boolean isDisplayCompletionMsg() {
		return m_bDisplayCompletionMsg;
	}
	public void setDisplayCompletionMsg(boolean completionMsg) {
		this.m_bDisplayCompletionMsg = completionMsg;
	}
	
	
	/**
	 * Sets the dialog caption through setText instead of the element's tooltip title.
	 */
	@Override
	public void setTitle(String strLabelTitle) 
	{
		setText(strLabelTitle);
	}
	
    public void enableCloseBtn(boolean bEnable)
    {
    	
        if(bEnable)
            loadingImg.setVisible(false);
        else
        	loadingImg.setVisible(true);
        
        closeButton.setEnabled(bEnable);
    }
    
    public void setTextToDisplay(String strToDisplay)
    {
    	labelTextToDisplay.setText((strToDisplay));
    }
    
    public void init() 
    {
    	closeButton.setEnabled(false);
    	mainPanel.setSize("400", "120");
    	
    	labelTextToDisplay.setText(m_strToDisplay);
    	
    	setText(m_strLabelTitle);
    	
    	vp.add(loadingImg);	
    	vp.add(labelTextToDisplay);
    	
    	
    	vp.setCellHorizontalAlignment(labelTextToDisplay,HasHorizontalAlignment.ALIGN_CENTER);
    	vp.setCellHorizontalAlignment(loadingImg,HasHorizontalAlignment.ALIGN_CENTER);
    	
    	vp.setWidth("100%");
    	
    	
    	closeButton.setText("Close");
    	
    	buttonPanel.add(closeButton);
    	buttonPanel.setWidth("100%");
    	buttonPanel.setCellVerticalAlignment(closeButton,HasVerticalAlignment.ALIGN_BOTTOM);
    	buttonPanel.setCellHorizontalAlignment(closeButton,HasHorizontalAlignment.ALIGN_RIGHT);
    
    	
    	mainPanel.add(vp);
    	mainPanel.add(buttonPanel);
    	
    	setWidget(mainPanel);
    	
    	
    	closeButton.addClickHandler(new ClickHandler()
    	{
    		public void onClick(ClickEvent event) 
    		{
    			// Only hides the dialog, so it can be shown again with its current message and
    			// button state.
    			hide();
    		}
    	}
    	);
    }
}
