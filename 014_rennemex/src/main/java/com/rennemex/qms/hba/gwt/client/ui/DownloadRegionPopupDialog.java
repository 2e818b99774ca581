/*
 * Dialog that shows a download link, a line of text and a Close button. The three-argument
 * constructor builds the anchor HTML and caption before init, while the other constructors start
 * with an empty link that init creates. init builds the whole layout and attaches the close
 * handler, so it should run once per instance: every call adds the widgets and another handler
 * again.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Dialog that displays a region download link to the user.
 *
 */
public class DownloadRegionPopupDialog extends DialogBox
{
    VerticalPanel mainPanel = new VerticalPanel();
    VerticalPanel vp = new VerticalPanel();
    //Description label and text to display in the dialog box
    SANsurferValueLabel labelTextToDisplay = new SANsurferValueLabel();
    /**
     * Set by the three-argument constructor. If it is still null, init creates an empty one.
     */
    SansurferHtml m_DownloadLink = null;
    SANsurferValueLabel m_Label = null;
    HorizontalPanel buttonPanel = new HorizontalPanel();
   
    SANsurferButton closeButton = new SANsurferButton();
    String m_strToDisplay = ""; 
    String m_strLabelTitle = "";
    /**
     * Only stored here; callers read it through isDisplayCompletionMsg.
     */
    boolean m_bDisplayCompletionMsg = false;
   
    public DownloadRegionPopupDialog()
    {
        init();
    }
    
    public DownloadRegionPopupDialog(boolean modal)
    {
        // Modality is set before init builds the content.
        this.setModal(modal);
        init();
    }
    
    
    public DownloadRegionPopupDialog( String strLabelTitle, String url, String strRegion)
    {
        m_strToDisplay = url;
        m_strLabelTitle = strLabelTitle;
        
        // Example: url "r2.bin" and strRegion "2" give <a href='r2.bin'>Click here to download
        // Region 2.</a>. Both values go into the HTML without escaping.
        String link = "<a href='" + url + "'>" + "Click here to download Region " + 
                        strRegion + "." + "</a>";
        
        m_DownloadLink = new SansurferHtml(link);
        // Created from the url but never added to any panel here.
        m_Label  = new SANsurferValueLabel(url);
        
        setText(strLabelTitle);
        init();
    }
    
    /**
     * Flag to trigger download completion message
     * @return true if the download completion message is to be displayed
     */
    public boolean isDisplayCompletionMsg()
    {
        return m_bDisplayCompletionMsg;
    }

    /**
     * Sets the flag that triggers the download completion message
     * @param bDisplayCompletionMsg
     */
    public void setDisplayCompletionMsg(boolean bDisplayCompletionMsg)
    {
        m_bDisplayCompletionMsg = bDisplayCompletionMsg;
    }
    
    
    /**
     * Sets the dialog caption text 
     */
    @Override
    public void setTitle(String strLabelTitle)
    {
        // Redirects setTitle to the caption (DialogBox.setText) instead of the tooltip title that
        // UIObject.setTitle would set.
        setText(strLabelTitle);
    }
    
    
    public void enableCloseBtn(boolean bEnable)
    {
        closeButton.setEnabled(bEnable);
    }
    
    
    public void setTextToDisplay(String strToDisplay)
    {
        labelTextToDisplay.setText(strToDisplay);      
    }
    
    
    public void init()
    {
        // Keep a download link already built by the constructor
        if (m_DownloadLink == null)
        {
            m_DownloadLink = new SansurferHtml("");
        }
        
        mainPanel.setSize("400", "150");

        // Add valueLabel to panel
        vp.add(m_DownloadLink);
        m_DownloadLink.setAutoHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        // In the three-argument case this shows the raw url under the link; otherwise it shows an
        // empty string until setTextToDisplay is called.
        labelTextToDisplay.setText(m_strToDisplay);
        // Reapplies the stored title, which is empty for the no-title constructors and so blanks
        // any caption set earlier.
        setText(m_strLabelTitle );
        vp.add(labelTextToDisplay);
        vp.setCellHorizontalAlignment(labelTextToDisplay, HasHorizontalAlignment.ALIGN_CENTER);

        // Close Button
        closeButton.setText("Close");
        buttonPanel.add(closeButton);        
        buttonPanel.setCellVerticalAlignment(closeButton, HasVerticalAlignment.ALIGN_MIDDLE);
        buttonPanel.setCellHorizontalAlignment(closeButton, HasHorizontalAlignment.ALIGN_CENTER);
        buttonPanel.setSize("100%", "100%");
        
        vp.setSpacing(10);
        mainPanel.add(vp);                      
        mainPanel.add(buttonPanel);

        setWidget(mainPanel);

        //Add Button Handler
        closeButton.addClickHandler(new ClickHandler()
        {
            // Close only hides the dialog; the widgets stay built, so show() can display it again.
            public void onClick(ClickEvent event)
            {
                hide();
            }
        });
                
    }
}
