/*
 * Shows an adapter's MPI configuration data as read-only text under a label that reports whether
 * its checksum is valid. updateMPICFG validates the raw bytes, sets the label, and passes the
 * bytes and this panel to a new CNAMPIConfigByteToFile. Text later reaches the area either through
 * callBackDat, which getCallBackDat exposes, or through updateResults. callBackDat works on the
 * converter created by the latest updateMPICFG call, so it must not complete before that call.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.Host;

import java.util.Vector;

public class MPICFGTabPanel extends VerticalPanel implements GetDatAsyncInterface {

    public Host m_Host = null;
    public Adapter m_Adapter = null;
    TextAreaGWT m_MPICFGTextArea = null;
    StringBuffer m_CurrentString = new StringBuffer("");
    CNAMPIConfigByteToFile tMPIConfigTableByteToFile = null;
    private final Label m_MPICFGValidjLabel = new Label();

    byte[] m_Data;

    public MPICFGTabPanel(FibreAdapter adapter) {
        m_Adapter = adapter;
        m_Host = adapter.getHost();

        // An exception while building the layout is only printed, leaving the panel partly built.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    private void jbInit() {
        VerticalPanel mainPanel = new VerticalPanel();
        mainPanel.setSize("100%", "100%");
        mainPanel.setStyleName("sansurfer-BoxPanel");
        m_MPICFGValidjLabel.setWidth("150px");
        m_MPICFGValidjLabel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.add(m_MPICFGValidjLabel);
        mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHorizontalAlignment(m_MPICFGValidjLabel, HasHorizontalAlignment.ALIGN_CENTER);
        mainPanel.setCellHeight(m_MPICFGValidjLabel, "50px");

        m_MPICFGTextArea = new TextAreaGWT();

        m_MPICFGTextArea.setVisibleLines(45);
        m_MPICFGTextArea.setReadOnly(true);
        m_MPICFGTextArea.setWidth("100%");
        m_MPICFGTextArea.setHeight("95%");
        m_MPICFGTextArea.setText("");
        m_MPICFGTextArea.setStyleName("fv-TextArea-readonly");
        mainPanel.setCellHeight(m_MPICFGTextArea, "85%");
        mainPanel.add(m_MPICFGTextArea);
        mainPanel.setCellHorizontalAlignment(m_MPICFGTextArea, HasHorizontalAlignment.ALIGN_CENTER);

        setCellHorizontalAlignment(mainPanel, HasHorizontalAlignment.ALIGN_CENTER);
        setCellVerticalAlignment(mainPanel, HasVerticalAlignment.ALIGN_TOP);

        ScrollPanel sp = new ScrollPanel();
        sp.setSize("100%", "100%");
        sp.add(mainPanel);
        add(sp);
        setSpacing(6);
    }

    public void setAdapter(Adapter adapter) {
        m_Adapter = adapter;
    }

    public void updateMPICFG(byte[] data) {
        // No conversion is started for a null buffer.
        if (data == null) {
            m_MPICFGTextArea.setText(" ");
            m_MPICFGValidjLabel.setText("Invalid Checksum");
            return;
        }

        // validateChecksumMPI reads bytes 0 to 4351 whatever the buffer length, so a shorter
        // buffer throws ArrayIndexOutOfBoundsException here.
        if (validateChecksumMPI(data, data.length))
            m_MPICFGValidjLabel.setText("Valid Checksum");
        else
            m_MPICFGValidjLabel.setText("Invalid Checksum");

        tMPIConfigTableByteToFile = new CNAMPIConfigByteToFile();
        tMPIConfigTableByteToFile.setBuffer(data, this);

    }

    @Override
    public AsyncCallback<String> getCallBackDat() {
        return callBackDat;
    }

    /**
     * A null buffer shows an error message instead of clearing the area.
     */
    public void updateResults(StringBuffer buffer) {
        if (buffer != null) {
            m_MPICFGTextArea.setText(buffer.toString());
        } else {
            m_MPICFGTextArea.setText("Unable to get MPICFG data");
        }
    }

    /**
     * Raw AsyncCallback, so onSuccess receives an Object that must really be a byte[]. The bytes
     * are turned into a String and parsed, and the result is shown only when convert2 returns
     * non-null. If convert2 returns null, the text area keeps its previous content.
     */
    public final AsyncCallback<String> callBackDat = new AsyncCallback() {
        public void onSuccess(Object result) {
            byte[] data = (byte[]) result;
            Vector lineVector;

            tMPIConfigTableByteToFile.examineFileContents(new String(data));
            lineVector = tMPIConfigTableByteToFile.convert2();

            if (lineVector != null) {
                StringBuffer buffer = tMPIConfigTableByteToFile.writeVectorStringsToStringBuffer();
                if (buffer != null) {
                    m_MPICFGTextArea.setText(buffer.toString());
                } else {
                    m_MPICFGTextArea.setText("Unable to get MPICFG data");
                }

            }
        }

        public void onFailure(Throwable caught) {
            caught.printStackTrace();
            m_MPICFGTextArea.setText("Unable to get MPICFG data");
        }
    };

    // Each of the three sections must sum to zero as little-endian 32-bit words.
    public boolean validateChecksumMPI(byte[] data, int byteBufLen) {
        long realchecksum;
        int checksum = 0;
        int iValue = 0;

        // First section: words at offsets 0 to 1276, covering bytes 0 to 1279. The int sum wraps,
        // so the test works modulo 2^32; words 0x00000001 and 0xFFFFFFFF together sum to 0.
        for (int index = 0; index < 1279; index += 4) {
            iValue = 0;
            // Little-endian assembly with each byte masked to avoid sign extension: bytes 78 56 34
            // 12 give 0x12345678.
            iValue = (data[index] & 0xff) | ((data[index + 1] & 0xff) << 8) | (data[index + 2] & 0xff) << 16
                    | (data[index + 3] & 0xff) << 24;
            checksum += iValue;
        }

        // 0xffffffff is the int -1, so the mask leaves checksum unchanged and the long holds its
        // sign-extended value; it is zero exactly when the wrapped sum is zero.
        realchecksum = checksum & 0xffffffff;

        if (realchecksum != 0) {
            return false;
        }

        checksum = 0;

        // Second section: 384 words covering bytes 1280 to 2815.
        for (int index = 1280; index < 2815; index += 4) {
            iValue = 0;
            iValue = (data[index] & 0xff) | ((data[index + 1] & 0xff) << 8) | (data[index + 2] & 0xff) << 16
                    | (data[index + 3] & 0xff) << 24;
            checksum += iValue;
        }

        realchecksum = checksum & 0xffffffff;

        if (realchecksum != 0) {
            return false;
        }

        checksum = 0;

        // Third section: 384 words covering bytes 2816 to 4351; all three sections must sum to
        // zero for the method to return true.
        for (int index = 2816; index < 4352; index += 4) {
            iValue = 0;
            iValue = (data[index] & 0xff) | ((data[index + 1] & 0xff) << 8) | (data[index + 2] & 0xff) << 16
                    | (data[index + 3] & 0xff) << 24;
            checksum += iValue;
        }

        realchecksum = checksum & 0xffffffff;

        if (realchecksum != 0) {
            return false;
        }

        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        m_Adapter = null;
        m_Host = null;
        super.finalize();
    }

}
