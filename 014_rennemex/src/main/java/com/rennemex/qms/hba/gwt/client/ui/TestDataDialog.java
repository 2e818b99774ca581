/*
 * Builds a GWT dialog titled "Flash Data" with a text area and a label beside it. The label shows
 * the caret position and selection length, refreshed on every key release and click in the text
 * area. The constructor lays out the widgets through jbInit.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.i18n.client.Constants;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;

public class TestDataDialog  extends DialogBox
	{
Adapter m_Adapter = null;
/**
 * Root widget of the dialog, 750px by 600px; it holds the scroll panel and then hPanel.
 */
VerticalPanel m_MainPanel = new VerticalPanel();

    public TestDataDialog()
        {
        super();
        setText("Flash Data");
        // Any Throwable raised while building widgets is printed and swallowed, so the constructor
        // still returns a dialog, possibly only partly filled.
        try
            {
            jbInit();
            }
        catch (Throwable e)
            {
            e.printStackTrace();
            }
        }

    private void jbInit()
    {
        System.currentTimeMillis();
        m_MainPanel.setSize("750px","600px");
        HorizontalPanel hPanel = new HorizontalPanel();
        hPanel.setSize("720px","450px");
        ScrollPanel sp = new ScrollPanel();
        sp.setSize("750px","500px");
        sp.add(hPanel);
        sp.setVisible(true);
        sp.setAlwaysShowScrollBars(true);
        m_MainPanel.add(sp);
        hPanel.setSpacing(5);
        hPanel.setBorderWidth(6);
        hPanel.setHeight("600px");;
        hPanel.setWidth("200px");;
        // Later calls override earlier ones, so hPanel ends up 200px wide and 200px high with
        // spacing 4.
        hPanel.setHeight("200px");
        hPanel.setSpacing(4);
        hPanel.setBorderWidth(6);
        // Two line breaks reserve vertical space until the first update replaces them with plain
        // text.
        final HTML label = new HTML("<br>" + "<br>");
        final TextArea textArea = new TextArea();
        textArea.ensureDebugId("cwBasicText-textarea");
        textArea.setVisibleLines(5);
        textArea.setHeight("100px");
        // Key-up covers typing and arrow moves, while click covers caret moves made with the
        // mouse.
        textArea.addKeyUpHandler(new KeyUpHandler()
            {
            @Override
			public void onKeyUp(KeyUpEvent event)
                {
                updateSelectionLabel(textArea, label);
            }
            });
        textArea.addClickHandler(new ClickHandler()
            {
            @Override
			public void onClick(ClickEvent event)
                {
                updateSelectionLabel(textArea, label);
            }
            });
        hPanel.add(textArea);
        hPanel.add(label);
        // GWT detaches a widget from its current parent when it is added elsewhere, so hPanel
        // moves out of the scroll panel and sits below it.
        m_MainPanel.add(hPanel);
        setWidget(m_MainPanel);
    }

    /**
     * With the caret at 3 and two characters selected, the label reads "3, 2".
     */
    private void updateSelectionLabel(final TextBoxBase textBox, final Label label)
        {
        label.setText(textBox.getCursorPos() + ", " + textBox.getSelectionLength());
        }

    /**
     * Constants.
     */
    public interface CwConstants extends Constants
        {
        /**
         * GWT's Constants binding returns a localized string for each method, looked up by the
         * method's name.
         */
        String cwBasicTextAreaLabel();
        String cwBasicTextDescription();
        String cwBasicTextName();
        String cwBasicTextNormalLabel();
        String cwBasicTextPasswordLabel();
        String cwBasicTextReadOnly();
        String cwBasicTextSelected();
        }




	}
