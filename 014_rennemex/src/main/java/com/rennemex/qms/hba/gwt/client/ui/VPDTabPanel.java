/*
 * Shows an adapter's VPD as text inside a boxed text area on a vertical panel. On construction it
 * decodes whatever VPD bytes the adapter already holds through VPD.printVpd, or shows a fixed
 * message when there are none. setAdapter later asks the FlashValidator service for fresh raw VPD.
 * It stores the reply on the adapter that was requested and redraws the text only if that adapter
 * is still the current one. jbInit must run before updateVPDData, because it creates the text area
 * that updateVPDData writes to.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.Host;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;

public class VPDTabPanel extends VerticalPanel {

    private FibreAdapter m_Adapter ;

    private Host m_Host ;

    SansurferBoxPanel vpdjPanel = new SansurferBoxPanel();

    boolean m_bCreate = true;

    SANsurferTextArea m_VPDTextArea = null ;

    StringBuffer m_CurrentString = new StringBuffer("");

    String m_strData ;

    public VPDTabPanel(Adapter adapter) {

        m_Host = adapter.getHost();
        // The adapter must be a FibreAdapter, or this cast throws ClassCastException.
        m_Adapter = (FibreAdapter) adapter;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    

	/**
	 * Callback that ignores successful results and only prints failures.
	 */
	final AsyncCallback callBackTrace = new AsyncCallback() {
		public void onSuccess(Object result) {
		}

		public void onFailure(Throwable caught) {
			 caught.printStackTrace();
		}
	};
    
    public VPDTabPanel(Adapter adapter , boolean bCreate) {

        m_Host = adapter.getHost();
        m_Adapter = (FibreAdapter) adapter;
        m_bCreate = bCreate ;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(Adapter adapter) {
        m_Adapter = (FibreAdapter) adapter;
        // Captured so the callback can tell whether another setAdapter call replaced m_Adapter
        // while this request was in flight.
        final FibreAdapter requested = m_Adapter;

        FlashValidator.getService().getVPD(m_Host.getHostName(),
                new Integer(adapter.getAdapterNumber()),
                new AsyncCallback<RawVPDReply> () {

                    public void onFailure(Throwable arg0) {
                        // The host counter is decremented on failure as well as on success, so
                        // each reply lowers it exactly once.
                        m_Host.iVPDCount -- ;
                    }

                    public void onSuccess(RawVPDReply rawVPDReply) {
                        m_Host.iVPDCount -- ;
                        if (rawVPDReply != null) {

                            // The reply is stored on the requested adapter even when it is no
                            // longer current, so the data is kept and only the redraw is skipped.
                            requested.setVPD(rawVPDReply.VPDData.data);
                            byte[] vpdData = requested.getVPDData();
                            if (requested != m_Adapter) {
                                return;
                            }
                            VPD vpd = new VPD(vpdData);
                            StringBuffer vpdAsString = vpd.printVpd();
                            updateVPDData(vpdAsString.toString()) ;
                        }
                    }
                });
    }

    @Override
    protected void finalize() throws Throwable {
        m_Adapter = null;
        m_Host = null;
        vpdjPanel = null;
        super.finalize();
    }

    private void jbInit() {
        // get VPD data and print it

		this.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
		this.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		this.add(vpdjPanel);

		vpdjPanel.setHeight("98%");

        m_VPDTextArea = new SANsurferTextArea(true);

        // Uses the VPD already cached on the adapter; null sends the panel to the fallback message
        // below.
        byte[] vpd = m_Adapter.getVPDData();

        if (vpd != null) {

            m_CurrentString = new StringBuffer("");
            VPD vpdObj = new VPD(vpd);
            m_CurrentString = vpdObj.printVpd();
            m_strData = m_CurrentString.toString();
            m_VPDTextArea.setText(m_strData);
            vpdjPanel.add(m_VPDTextArea);
        } else {

            m_VPDTextArea.setText("Unable to get the HBA Port VPD.");
            vpdjPanel.add(m_VPDTextArea);
        }
        
		this.setCellHeight(this.vpdjPanel, "75%");
        vpdjPanel.setCellHorizontalAlignment(m_VPDTextArea, HasHorizontalAlignment.ALIGN_CENTER) ;
    }

    public void updateVPDData(String data) {
        
        // A null string becomes empty, so the text area is cleared rather than handed null.
        if(data == null)
        {
            data = "" ;
        }
        
        m_strData = data ;
        m_VPDTextArea.setText(m_strData);
    }
}
