/*
 * Shows support text for one adapter in a read-only text area inside a boxed inner panel. Both
 * constructors keep the adapter's host and the adapter, which must be a FibreAdapter, then build
 * the layout in jbInit. updateSupportData later replaces the placeholder text. The text area
 * exists only once jbInit has run, so updateSupportData relies on construction having finished.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.Host;

public class SupportTabPanel extends VerticalPanel
	{

	private Host m_Host;
	private FibreAdapter m_Adapter;

    VerticalPanel m_SupportPanel = new VerticalPanel();
    boolean m_bCreate = true;
    TextArea m_SupportTextArea = null;

    StringBuffer m_CurrentString = new StringBuffer("");
    String m_strData;

    public SupportTabPanel(Adapter adapter)
        {
        super();
        m_Host = adapter.getHost();
        // The cast runs outside the try block, so any other Adapter type makes construction throw
        // ClassCastException.
        m_Adapter = (FibreAdapter) adapter;
        try
            {
            jbInit();
            }
        catch ( Exception e )
            {
            e.printStackTrace();
            }
        }

    /**
     * Ignores the result on success and only prints the stack trace on failure.
     */
    final AsyncCallback callBackTrace = new AsyncCallback()
        {
        public void onSuccess(Object result)
            {

            }

        public void onFailure(Throwable caught)
            {
            caught.printStackTrace();
            }

        };

    public SupportTabPanel( Adapter adapter, boolean bCreate )
        {
        super();
        m_Host = adapter.getHost();
        m_Adapter = (FibreAdapter) adapter;
        m_bCreate = bCreate;
        try
            {
            jbInit();
            }
        catch ( Exception e )
            {
            e.printStackTrace();
            }
        }

public void setAdapter(Adapter adapter)
    {
    // Replaces the adapter only; the host and the displayed text stay as they were.
    m_Adapter = (FibreAdapter) adapter;
    }

protected void finalize() throws Throwable
    {
    m_Adapter = null;
    m_Host = null;
    m_SupportPanel = null;
    super.finalize();
    }


private void jbInit()
    {
    setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
    setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

    add(m_SupportPanel);
    m_SupportPanel.setWidth("100%");
    m_SupportPanel.setStyleName("sansurfer-BoxPanel");
    m_SupportPanel.setHeight("100%");
    m_SupportTextArea = new TextArea();

    m_SupportTextArea.setWidth("95%");
    m_SupportTextArea.setHeight("95%");
    m_SupportTextArea.setVisibleLines(15);
    m_SupportTextArea.setReadOnly(true);

    m_SupportTextArea.setStyleName("fv-TextArea-readonly");
    // Placeholder shown until updateSupportData supplies text.
    m_SupportTextArea.setText("Unable to get the HBA Port Support.");
    m_SupportPanel.add( m_SupportTextArea );
    // Gives the inner panel's cell 75% of this panel's height.
    setCellHeight(m_SupportPanel,"75%");

    }

    public void updateSupportData(String data)
        {
        // The whole text is replaced, not appended, and the string is also kept in m_strData.
        m_strData = data;
        m_SupportTextArea.setText(m_strData);
         }
	}
